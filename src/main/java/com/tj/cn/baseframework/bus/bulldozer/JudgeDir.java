/*
 * Tracks travel-direction reversals and the path of the previous pass so that distances to it can
 * be measured. The constructor decodes a pass number: last 5 gives changeCount 2 and direction 1,
 * and judgeDir encodes it back the same way. judgeDis must be called once per point. On a
 * direction change it closes the current line, starts a new one at this point and makes the closed
 * line lastLine; otherwise it extends the current line. Until the first change, the queued line is
 * lastLine itself.
 */
package com.tj.cn.baseframework.bus.bulldozer;

import com.tj.cn.commonutils.utils.JtsUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

/*
** 获取当前工作方向
*/
public class JudgeDir
{
    private int changeCount;
    private int lastDir;
    private JtsUtil.Line lastLine;
    private LinkedBlockingQueue<JtsUtil.Line>  queue=new LinkedBlockingQueue<>(3);

    public JudgeDir(int last, JtsUtil.Line line)
    {
        this.changeCount = last/2;
        this.lastDir = last%2 == 0 ? 0 : 1;
        if(line==null)
        {
            List<JtsUtil.Pt> pts=new ArrayList<>();
            this.lastLine = new JtsUtil.Line(pts);
        }else
        {
            this.lastLine=line;
        }

        if (queue.isEmpty()) {
            queue.add(lastLine);
        }
    }

    public int judgeDir(int dir)
    {
        return changeCount*2 + (dir == 0 ? 0 : 1);
    }

    public double judgeDis(double x, double y, int dir)
    {
        JtsUtil.Line line = queue.peek();
        if(dir!=lastDir)
        {
            changeCount++;
            lastDir = dir;
            if(line!=null)
            {
               line.buildLine();
            }
            JtsUtil.Pt pt = new JtsUtil.Pt( x,  y);
            List<JtsUtil.Pt> pts=new ArrayList<>();
            pts.add( pt);
            JtsUtil.Line newLine = new JtsUtil.Line(pts);
            lastLine = queue.poll();
            if (queue.isEmpty()) {
                queue.add(newLine);
            }
        }else
        {
            if(line!=null)
            {
                line.addPt(x,  y);
            }
        }
        return JtsUtil.ptWithLineDis(x,  y,  lastLine);
    }
}

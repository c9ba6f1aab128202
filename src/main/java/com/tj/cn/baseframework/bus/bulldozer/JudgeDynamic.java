/*
 * Classifies the filtered value into rolling states: 0 when disabled or outside heavyMin to
 * weakMax, 1 inside the weak band, and 2 for anything else in range. Example with heavyMin 5,
 * weakMin 20, weakMax 30: 25 gives 1, 10 gives 2, and 40 gives 0.
 */
package com.tj.cn.baseframework.bus.bulldozer;

import com.tj.cn.commonutils.utils.filter.RecycleQueue;

/**
 * 动静碾压计算器
 */
public class JudgeDynamic
{
    private boolean isOpenFre;//是否启用动静判定
    private float weakMin;//静压区间
    private float weakMax;
    private float heavyMin;//强压区间
    private float heavyMax;
    private RecycleQueue filterQueue;
    public JudgeDynamic(boolean isOpenFre,float weakMin,float weakMax,float heavyMin,float heavyMax)
    {
        this.isOpenFre=isOpenFre;
        this.weakMin=weakMin;
        this.weakMax=weakMax;
        this.heavyMin=heavyMin;
        this.heavyMax=heavyMax;
        filterQueue = new RecycleQueue(5, 3);
    }

    public int judge(float fre)
    {
        fre= (float) filterQueue.autoFilter(fre);

        if(!isOpenFre||fre< heavyMin||fre>weakMax)
        {
           //未启用或超出区间则认为是无效数据
            return 0;
        }else if(fre>=weakMin&&fre<=weakMax)
        {
            return 1;
        }else
        {
            return 2;
        }
    }
}

/*
 * Checks the common utilities against fixed numbers: zone projection with offsets and height,
 * angle results, lever-arm rotation, point-to-line distance, locale-independent formatting,
 * transport codes, deep copies, spike filtering and CSV road rows with chainage. The tests share
 * no state. The one that changes the JVM default locale restores it in finally.
 */
package com.tj.cn.commonutils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import com.tj.cn.baseframework.po.SysTrackModel;
import com.tj.cn.commonutils.coord.Convertor;
import com.tj.cn.commonutils.coord.oberver.CoordObserverType;
import com.tj.cn.commonutils.track.base.module.Point2D;
import com.tj.cn.commonutils.utils.JtsUtil;
import com.tj.cn.commonutils.utils.SINS;
import com.tj.cn.commonutils.utils.MileUtil;
import com.tj.cn.commonutils.utils.byteHelper.DeepClone;
import com.tj.cn.commonutils.utils.fileHelper.LoadExcelUtil;
import com.tj.cn.commonutils.utils.filter.RecycleQueue;
import com.tj.cn.commonutils.utils.mathHelper.DecimalConvert;
import com.tj.cn.commonutils.utils.mathHelper.HelpFunction;
import com.tj.cn.commonutils.vo.DeviceTransEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    @Test
    public void projectsOnCgcs2000ThreeDegreeZones() {
        // Longitude 114 lies on a 3-degree central meridian, so the easting is exactly the 500000
        // m false easting.
        double[] p = project(30, 114, 0, 0, 0, 0);
        assertEquals(3320113.398, p[0], 0.01);
        assertEquals(500000.000, p[1], 0.01);
        // One degree east of that meridian at latitude 30 adds about 96488.748 m of easting.
        p = project(30, 115, 0, 0, 0, 0);
        assertEquals(3320534.436, p[0], 0.01);
        assertEquals(596488.748, p[1], 0.01);
        // The nearest 3-degree central meridian to 116.4 is 117, so the point lies west of it and
        // the easting falls below 500000.
        p = project(39.9, 116.4, 0, 0, 0, 0);
        assertEquals(4418598.001, p[0], 0.01);
        assertEquals(448688.856, p[1], 0.01);
        // offsets and height: h = alt + anomaly + dZ
        p = project(39.9, 116.4, 10, 2, 3, 4);
        // dX is added to x and dY to y as plain offsets: 4418598.001+2 and 448688.856+3.
        assertEquals(4418598.001 + 2, p[0], 0.01);
        assertEquals(448688.856 + 3, p[1], 0.01);
        // Traced: an altitude of 10 plus an anomaly of 5 (passed by project because alt is not 0)
        // plus dZ of 4 gives 19.
        assertEquals(10 + 5 + 4, p[2], 1e-9);
    }

    private static double[] project(double lat, double lng, double alt, double dX, double dY, double dZ) {
        // The anomaly argument is 5 only when alt is non-zero, so the three zero-altitude cases
        // carry no anomaly.
        return Convertor.BLHtoxyh(lat, lng, alt, 4, alt == 0 ? 0 : 5, 0, 0, dX, dY, dZ, 0L,
                CoordObserverType.GPS1);
    }

    @Test
    public void pathAngleAndDirection() {
        assertEquals(45, HelpFunction.PathAngle_Process(new Point2D(0, 0), new Point2D(1, 1)), 1e-9);
        // Results lie in [0, 360), so the direction (0,-1) gives 270 rather than -90.
        assertEquals(270, HelpFunction.PathAngle_Process(new Point2D(0, 0), new Point2D(0, -1)), 1e-9);
        // 10 and 350 are 20 degrees apart across zero and give 1; 10 and 200 are 170 degrees apart
        // and give 0.
        assertEquals(1, HelpFunction.getDirction(10, 350));
        assertEquals(0, HelpFunction.getDirction(10, 200));
    }

    @Test
    public void leverArmTurnsWithHeading() {
        double[] bn = SINS.An2Bn(new double[]{0, 0, 0}, new double[]{1, 0, 0}, new double[]{0, 0, 90});
        // The arm (1,0,0) at a heading of 90 comes out as (0,-1,0), with both angles zero and no
        // offset.
        assertArrayEquals(new double[]{0, -1, 0}, bn, 1e-9);
    }

    @Test
    public void distanceOnlyToBuiltLine() {
        JtsUtil.Line line = new JtsUtil.Line(new ArrayList<JtsUtil.Pt>());
        line.addPt(0, 0);
        line.addPt(0, 10);
        // Before buildLine the distance is -1. After it, (3,5) lies 3 from the segment x=0, y from
        // 0 to 10.
        assertEquals(-1, JtsUtil.ptWithLineDis(3, 5, line), 0);
        line.buildLine();
        assertEquals(3, JtsUtil.ptWithLineDis(3, 5, line), 1e-9);
    }

    @Test
    public void numbersKeepDotUnderGermanLocale() {
        // The default locale is JVM-wide, so it is saved and restored. Under GERMANY, default
        // formatting would give "50,00%".
        Locale previous = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("50.00%", DecimalConvert.numberFormat(0.5, "0.00%"));
            // The pattern "00" pads 5 to "05", and the literal suffix "km/h" in the next pattern
            // is kept as written.
            assertEquals("05", DecimalConvert.numberFormat(5, "00"));
            assertEquals("1.50km/h", DecimalConvert.numberFormat(1.5f, "0.00km/h"));
        } finally {
            Locale.setDefault(previous);
        }
    }

    @Test
    public void transportCodesMatchSpinnerPositions() {
        // A spinner position equals the enum code because fromInt(i).getType() returns i for every
        // index of toArray.
        String[] names = DeviceTransEnum.toArray();
        assertEquals(DeviceTransEnum.values().length, names.length);
        for (int i = 0; i < names.length; i++) {
            assertEquals(i, DeviceTransEnum.fromInt(i).getType());
        }
        assertEquals(DeviceTransEnum.CLOSE, DeviceTransEnum.fromInt(0));
        // An unknown code such as 99 falls back to CLOSE, the same as code 0.
        assertEquals(DeviceTransEnum.CLOSE, DeviceTransEnum.fromInt(99));
    }

    @Test
    public void deepCloneKeepsTransientFields() {
        SysTrackModel model = new SysTrackModel();
        model.SiteIntervalId = "7";
        model.CoordH = 1.5f;
        model.ID = 3;
        // The copy must be a distinct object that still carries all three set fields.
        SysTrackModel copy = (SysTrackModel) DeepClone.deepClone(model);
        assertNotSame(model, copy);
        assertEquals("7", copy.SiteIntervalId);
        assertEquals(1.5f, copy.CoordH, 0);
        assertEquals(3, copy.ID);
    }

    @Test
    public void filterDropsSpikesOnceEnoughValues() {
        RecycleQueue queue = new RecycleQueue(5, 3);
        // The first values come back unchanged because the queue does not yet hold enough to
        // filter.
        assertEquals(1, queue.autoFilter(1), 0);
        assertEquals(2, queue.autoFilter(2), 0);
        queue.autoFilter(100);
        queue.autoFilter(3);
        // The 100 does not pull the result up: after 1, 2, 100, 3, 4 the filter returns 3.
        assertEquals(3, queue.autoFilter(4), 1e-9);
        // the oldest value (1) leaves the ring: 2, 100, 3, 4, 5 -> mean of 3, 4, 5
        assertEquals(4, queue.autoFilter(5), 1e-9);
    }

    @Test
    public void roadCsvRowsByHeaderAndChainage() throws Exception {
        File csv = File.createTempFile("road", ".csv");
        // Besides the good row, the text holds a blank line, a row with an empty LX and a line
        // without a comma. The good row's " 3.5" must come back trimmed as "3.5".
        Files.write(csv.toPath(), "Mile,LX\nK1+200.5, 3.5\n\nK0+900,\nbroken\n".getBytes(StandardCharsets.UTF_8));
        final List<HashMap<String, String>> rows = new ArrayList<>();
        final List<String> errors = new ArrayList<>();
        LoadExcelUtil.readCsv(csv.getPath(), new LoadExcelUtil.loadCVSCallBack() {
            @Override
            public void load(HashMap<String, String> csvRecord) {
                // parseDouble is used as a check: a row whose LX does not parse throws inside
                // load, so it is not added. The test expects one row and two errors.
                Double.parseDouble(csvRecord.get("LX"));
                rows.add(csvRecord);
            }

            @Override
            public void error(String error) {
                errors.add(error);
            }
        });
        csv.delete();
        assertEquals(1, rows.size());
        assertEquals("3.5", rows.get(0).get("LX"));
        assertEquals(2, errors.size());
        // Traced: "K1+200.5" means 1 km plus 200.5 m, giving 1200.5. Text that is not a chainage
        // gives 0.
        assertEquals(1200.5, MileUtil.toValue(rows.get(0).get("Mile")), 1e-9);
        assertEquals(0, MileUtil.toValue("broken"), 0);
    }
}

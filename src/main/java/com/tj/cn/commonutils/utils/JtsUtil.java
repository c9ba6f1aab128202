/*
 * Builds a JTS geometry from a list of points and measures the planar distance from a point to it.
 * A Line gathers points through addPt and turns them into geometry only when buildLine is called.
 * ptWithLineDis reads that stored geometry, so points added after the last build are not measured
 * until buildLine runs again.
 */
package com.tj.cn.commonutils.utils;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;

import java.util.List;

/**
 * Pass lines and distances to them.
 */
public class JtsUtil {
    /**
     * One shared factory with default floating precision and SRID 0 creates every point and line
     * here.
     */
    private static final GeometryFactory FACTORY = new GeometryFactory();

    private JtsUtil() {
    }

    /**
     * @return the distance from (x, y) to the line as last built, or -1 when it has not been built
     */
    public static double ptWithLineDis(double x, double y, Line line) {
        if (line.geometry == null) {
            return -1;
        }
        // For a line string this is the shortest distance to any of its segments; for a one-point
        // geometry it is the straight distance to that point.
        return line.geometry.distance(FACTORY.createPoint(new Coordinate(x, y)));
    }

    public static class Pt {
        public double x;
        public double y;

        public Pt(double x, double y) {
            this.x = x;
            this.y = y;
        }
    }

    /**
     * Collects points; buildLine() fixes the geometry from the points held at that moment.
     */
    public static class Line {
        private final List<Pt> pts;
        private Geometry geometry;

        public Line(List<Pt> pts) {
            // The list is kept, not copied, so the caller's later changes to it show up in the
            // next build.
            this.pts = pts;
        }

        public void addPt(double x, double y) {
            pts.add(new Pt(x, y));
        }

        public void buildLine() {
            Coordinate[] coordinates = new Coordinate[pts.size()];
            for (int i = 0; i < coordinates.length; i++) {
                coordinates[i] = new Coordinate(pts.get(i).x, pts.get(i).y);
            }
            // Two or more points make a line string, one point makes a point geometry, and none
            // leaves no geometry so distances return -1; e.g. three points give a line of two
            // segments.
            if (coordinates.length >= 2) {
                geometry = FACTORY.createLineString(coordinates);
            } else if (coordinates.length == 1) {
                geometry = FACTORY.createPoint(coordinates[0]);
            } else {
                geometry = null;
            }
        }
    }
}

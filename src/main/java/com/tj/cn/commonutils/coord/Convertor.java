/*
 * Projects geodetic positions to plane coordinates using the shared static mDatumPar. BLHtoxyh
 * picks the central meridian, runs gaussKruger and adds the false easting. It then applies the
 * four-parameter transform when selected, and adds the caller's offsets last. Height gets only
 * additive corrections.
 */
package com.tj.cn.commonutils.coord;

import com.tj.cn.commonutils.coord.oberver.CoordObserverType;

/**
 * Latitude/longitude/height to plane coordinates of the datum in mDatumPar: Gauss-Krueger
 * projection (scale 1, false easting 500000 m), then the datum's plane transform, then the
 * offsets. x is northing, y easting.
 */
public class Convertor {
    /**
     * Shared and mutable: replacing it or changing its fields changes every later conversion.
     */
    public static DatumPar mDatumPar = new DatumPar();

    private Convertor() {
    }

    /**
     * @return {x, y, h}; h = alt + heightAnomaly - antennaHeight + dZ. gpsQuality, azimuth,
     * timestamp and type do not change the result.
     */
    public static double[] BLHtoxyh(double lat, double lng, double alt, int gpsQuality, double heightAnomaly,
                                    double antennaHeight, double azimuth, double dX, double dY, double dZ,
                                    long timestamp, CoordObserverType type) {
        DatumPar datum = mDatumPar;
        // With no fixed meridian, the zone is the nearest multiple of 3 degrees. For example, lng
        // 116.4 gives 3 * round(38.8) = 117, so lambda is -0.6 degrees.
        double l0 = Double.isNaN(datum.centralMeridian) ? 3 * Math.round(lng / 3) : datum.centralMeridian;
        double[] xy = gaussKruger(datum.a, 1 / datum.invF, Math.toRadians(lat), Math.toRadians(lng - l0));
        double x = xy[0];
        double y = xy[1] + 500000;
        if (datum.getPaneModel() == 1) {
            FourParameter fp = datum.FPs;
            double cos = Math.cos(fp.t);
            double sin = Math.sin(fp.t);
            // x1 holds the new x so that the y line still uses the old x. The transform rotates by
            // t, scales by k and then shifts.
            double x1 = fp.dx + fp.k * (x * cos - y * sin);
            y = fp.dy + fp.k * (x * sin + y * cos);
            x = x1;
        }
        return new double[]{x + dX, y + dY, alt + heightAnomaly - antennaHeight + dZ};
    }

    /**
     * Krueger's series in the third flattening n (to n^4).
     *
     * @return {northing, easting from the central meridian}
     */
    private static double[] gaussKruger(double a, double f, double phi, double lambda) {
        // For the default ellipsoid, f is about 0.0033528, which gives n about 0.0016792.
        double n = f / (2 - f);
        double n2 = n * n;
        double n3 = n2 * n;
        double n4 = n3 * n;
        // Rectifying radius: the series turns the normalised coordinates into metres.
        double bigA = a / (1 + n) * (1 + n2 / 4 + n4 / 64);
        double[] alpha = {
                n / 2 - 2 * n2 / 3 + 5 * n3 / 16 + 41 * n4 / 180,
                13 * n2 / 48 - 3 * n3 / 5 + 557 * n4 / 1440,
                61 * n3 / 240 - 103 * n4 / 140,
                49561 * n4 / 161280};
        // This equals the first eccentricity e, since e squared is 4n / (1 + n) squared, which
        // equals f(2 - f).
        double e2n = 2 * Math.sqrt(n) / (1 + n);
        double sinPhi = Math.sin(phi);
        // t is the tangent of the conformal latitude.
        double t = Math.sinh(atanh(sinPhi) - e2n * atanh(e2n * sinPhi));
        double xi = Math.atan2(t, Math.cos(lambda));
        double eta = atanh(Math.sin(lambda) / Math.sqrt(1 + t * t));
        double north = xi;
        double east = eta;
        // Adds the four series terms. On the central meridian, eta is 0, so east stays 0 and north
        // becomes the meridian arc.
        for (int j = 1; j <= alpha.length; j++) {
            north += alpha[j - 1] * Math.sin(2 * j * xi) * Math.cosh(2 * j * eta);
            east += alpha[j - 1] * Math.cos(2 * j * xi) * Math.sinh(2 * j * eta);
        }
        return new double[]{bigA * north, bigA * east};
    }

    /**
     * Defined only for |v| < 1; at a pole, sinPhi is 1 and the result is infinite.
     */
    private static double atanh(double v) {
        return 0.5 * Math.log((1 + v) / (1 - v));
    }
}

/*
 * Holds the parameters Convertor.BLHtoxyh reads. Apart from the public FPs, the fields are
 * package-private, so only code in this package sets them.
 */
package com.tj.cn.commonutils.coord;

/**
 * Datum of the projection: ellipsoid (CGCS2000 by default), central meridian (NaN: the 3-degree
 * zone of each point) and the optional plane transform (paneModel 1 applies FPs).
 */
public class DatumPar {
    double a = 6378137.0;
    double invF = 298.257222101;
    double centralMeridian = Double.NaN;
    int paneModel;
    public FourParameter FPs = new FourParameter();

    public int getPaneModel() {
        return paneModel;
    }
}

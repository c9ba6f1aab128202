/*
 * Groups beam data for one satellite: an int satelliteId, a double satellitePos, a list of
 * LssrBeamInfo entries and a list of LssrBeamCellInfo entries. LssrBeamInfo holds per-beam longs:
 * a satMask, presentFreq, presentBuadrate, updateFreq, updateBuadrate, and start and end validity
 * bounds each split into a week part and a week-second part. LssrBeamCellInfo holds a cell id, a
 * beamMask, and a start and step pair for longitude and latitude. All three classes only store and
 * return what callers set, and none of them validates a field or relates one field to another.
 */
package com.melvelia.sdk.model;

import java.util.List;

/**
 * 波束频率、波束覆盖信息
 */

public final class LssrBeamSatInfo {

    private int satelliteId;
    /**
     * Kept as a double, unlike the long fields of the nested classes, and the class gives it no
     * unit or range.
     */
    private double satellitePos;
    private List<LssrBeamInfo> lssrBeamInfos;
    private List<LssrBeamCellInfo> lssrBeamCellInfos;

    public LssrBeamSatInfo() {
    }

    /**
     * Stores both lists by reference without copying, so the caller and this object share them;
     * passing null makes the matching getter return null.
     */
    public LssrBeamSatInfo(int satelliteId, double satellitePos, List<LssrBeamInfo> lssrBeamInfos, List<LssrBeamCellInfo> lssrBeamCellInfos) {
        this.satelliteId = satelliteId;
        this.satellitePos = satellitePos;
        this.lssrBeamInfos = lssrBeamInfos;
        this.lssrBeamCellInfos = lssrBeamCellInfos;
    }

    public int getSatelliteId() {
        return satelliteId;
    }

    public void setSatelliteId(int satelliteId) {
        this.satelliteId = satelliteId;
    }

    public double getSatellitePos() {
        return satellitePos;
    }

    public void setSatellitePos(double satellitePos) {
        this.satellitePos = satellitePos;
    }

    public List<LssrBeamInfo> getLssrBeamInfos() {
        return lssrBeamInfos;
    }

    public void setLssrBeamInfos(List<LssrBeamInfo> lssrBeamInfos) {
        this.lssrBeamInfos = lssrBeamInfos;
    }

    public List<LssrBeamCellInfo> getLssrBeamCellInfos() {
        return lssrBeamCellInfos;
    }

    public void setLssrBeamCellInfos(List<LssrBeamCellInfo> lssrBeamCellInfos) {
        this.lssrBeamCellInfos = lssrBeamCellInfos;
    }

    /**
     * Prints both lists through the nested toString methods, so one call logs every beam and cell
     * entry, and long lists give long output.
     */
    @Override
    public String toString() {
        return "LssrBeamSatInfo{" +
                "satelliteId=" + satelliteId +
                ", satellitePos=" + satellitePos +
                ", lssrBeamInfos=" + lssrBeamInfos +
                ", lssrBeamCellInfos=" + lssrBeamCellInfos +
                '}';
    }

    /**
     * One cell entry. Its four coordinate doubles are independent: nothing here derives further
     * points from them or looks at the step values.
     */
    public static class LssrBeamCellInfo {
        private long cellId;
        /**
         * Held whole in a 64-bit long; this class does not test or split its bits.
         */
        private long beamMask;
        private double startLon;
        private double startLat;
        private double stepLon;
        private double stepLat;

        public LssrBeamCellInfo() {
        }

        /**
         * Takes the six values in field order: cellId, beamMask, startLon, startLat, stepLon,
         * stepLat. Swapping a lon argument with a lat argument still compiles, because all four
         * are doubles.
         */
        public LssrBeamCellInfo(long cellId, long beamMask, double startLon, double startLat, double stepLon, double stepLat) {
            this.cellId = cellId;
            this.beamMask = beamMask;
            this.startLon = startLon;
            this.startLat = startLat;
            this.stepLon = stepLon;
            this.stepLat = stepLat;
        }

        public long getCellId() {
            return cellId;
        }

        public void setCellId(long cellId) {
            this.cellId = cellId;
        }

        public long getBeamMask() {
            return beamMask;
        }

        public void setBeamMask(long beamMask) {
            this.beamMask = beamMask;
        }

        public double getStartLon() {
            return startLon;
        }

        public void setStartLon(double startLon) {
            this.startLon = startLon;
        }

        public double getStartLat() {
            return startLat;
        }

        public void setStartLat(double startLat) {
            this.startLat = startLat;
        }

        public double getStepLon() {
            return stepLon;
        }

        public void setStepLon(double stepLon) {
            this.stepLon = stepLon;
        }

        public double getStepLat() {
            return stepLat;
        }

        public void setStepLat(double stepLat) {
            this.stepLat = stepLat;
        }

        /**
         * Prints the coordinates with Java's default double formatting, so 0.5 shows as 0.5 but
         * 0.0001 shows as 1.0E-4.
         */
        @Override
        public String toString() {
            return "LssrBeamCellInfo{" +
                    "cellId=" + cellId +
                    ", beamMask=" + beamMask +
                    ", startLon=" + startLon +
                    ", startLat=" + startLat +
                    ", stepLon=" + stepLon +
                    ", stepLat=" + stepLat +
                    '}';
        }
    }

    /**
     * One beam entry with an int beamId and nine long fields; every value is stored as passed, and
     * none is derived from another.
     */
    public static class LssrBeamInfo {
        private int beamId;
        /**
         * Held whole in a 64-bit long, like beamMask in LssrBeamCellInfo; no bit is read or set
         * here.
         */
        private long satMask;
        /**
         * The present pair (presentFreq, presentBuadrate) and the update pair (updateFreq,
         * updateBuadrate) are stored side by side, and the class never copies one pair into the
         * other.
         */
        private long presentFreq;
        private long presentBuadrate;
        /**
         * Each validity bound is split across two longs, a week field and a week-second field. The
         * class never compares start with end, so an end before the start is kept as given.
         */
        private long validWeekStart;
        private long validWeekSecondStart;
        private long validWeekEnd;
        private long validWeekSecondEnd;
        private long updateFreq;
        private long updateBuadrate;

        public LssrBeamInfo() {
        }

        /**
         * The ten arguments follow field order exactly. All but beamId are long, so a swapped
         * pair, such as validWeekStart with validWeekSecondStart, compiles and stores the values
         * in the wrong fields.
         */
        public LssrBeamInfo(int beamId, long satMask, long presentFreq, long presentBuadrate, long validWeekStart, long validWeekSecondStart, long validWeekEnd, long validWeekSecondEnd, long updateFreq, long updateBuadrate) {
            this.beamId = beamId;
            this.satMask = satMask;
            this.presentFreq = presentFreq;
            this.presentBuadrate = presentBuadrate;
            this.validWeekStart = validWeekStart;
            this.validWeekSecondStart = validWeekSecondStart;
            this.validWeekEnd = validWeekEnd;
            this.validWeekSecondEnd = validWeekSecondEnd;
            this.updateFreq = updateFreq;
            this.updateBuadrate = updateBuadrate;
        }

        public int getBeamId() {
            return beamId;
        }

        public void setBeamId(int beamId) {
            this.beamId = beamId;
        }

        public long getSatMask() {
            return satMask;
        }

        public void setSatMask(long satMask) {
            this.satMask = satMask;
        }

        public long getPresentFreq() {
            return presentFreq;
        }

        public void setPresentFreq(long presentFreq) {
            this.presentFreq = presentFreq;
        }

        public long getPresentBuadrate() {
            return presentBuadrate;
        }

        public void setPresentBuadrate(long presentBuadrate) {
            this.presentBuadrate = presentBuadrate;
        }

        public long getValidWeekStart() {
            return validWeekStart;
        }

        public void setValidWeekStart(long validWeekStart) {
            this.validWeekStart = validWeekStart;
        }

        public long getValidWeekSecondStart() {
            return validWeekSecondStart;
        }

        public void setValidWeekSecondStart(long validWeekSecondStart) {
            this.validWeekSecondStart = validWeekSecondStart;
        }

        public long getValidWeekEnd() {
            return validWeekEnd;
        }

        public void setValidWeekEnd(long validWeekEnd) {
            this.validWeekEnd = validWeekEnd;
        }

        public long getValidWeekSecondEnd() {
            return validWeekSecondEnd;
        }

        public void setValidWeekSecondEnd(long validWeekSecondEnd) {
            this.validWeekSecondEnd = validWeekSecondEnd;
        }

        public long getUpdateFreq() {
            return updateFreq;
        }

        public void setUpdateFreq(long updateFreq) {
            this.updateFreq = updateFreq;
        }

        public long getUpdateBuadrate() {
            return updateBuadrate;
        }

        public void setUpdateBuadrate(long updateBuadrate) {
            this.updateBuadrate = updateBuadrate;
        }

        /**
         * Prints all ten fields in declaration order, keeping the Buadrate spelling in the labels.
         */
        @Override
        public String toString() {
            return "LssrBeamInfo{" +
                    "beamId=" + beamId +
                    ", satMask=" + satMask +
                    ", presentFreq=" + presentFreq +
                    ", presentBuadrate=" + presentBuadrate +
                    ", validWeekStart=" + validWeekStart +
                    ", validWeekSecondStart=" + validWeekSecondStart +
                    ", validWeekEnd=" + validWeekEnd +
                    ", validWeekSecondEnd=" + validWeekSecondEnd +
                    ", updateFreq=" + updateFreq +
                    ", updateBuadrate=" + updateBuadrate +
                    '}';
        }
    }
}

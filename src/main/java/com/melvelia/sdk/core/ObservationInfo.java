/*
 * Holds one batch of observation data as a mutable bean: an outer record with time, sec, gloFreq,
 * numObs and numAll, plus a list of nested Observation entries that each carry their own arrays.
 * Both classes store and return arrays and the list by reference, so a caller that edits a
 * returned array or list edits the held object too. The counts numObs and numAll are set
 * independently of the list, so they match its size only if the caller keeps them so. toString is
 * the only method with logic.
 */
package com.melvelia.sdk.core;

import java.util.Arrays;
import java.util.List;

public final class ObservationInfo {

    private long time;
    private double sec;
    private byte[] gloFreq;
    private int numObs;
    private int numAll;
    private List<Observation> observations;

    /**
     * Leaves every field at its default, zero for the numbers and null for gloFreq and
     * observations, so getters may return null until the setters run.
     */
    public ObservationInfo() {
    }

    /**
     * Stores gloFreq and observations as the references passed in, without copying, so later
     * changes the caller makes to them show through this object.
     */
    public ObservationInfo(long time, double sec, byte[] gloFreq, int numObs, int numAll, List<Observation> observations) {
        this.time = time;
        this.sec = sec;
        this.gloFreq = gloFreq;
        this.numObs = numObs;
        this.numAll = numAll;
        this.observations = observations;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public double getSec() {
        return sec;
    }

    public void setSec(double sec) {
        this.sec = sec;
    }

    public byte[] getGloFreq() {
        return gloFreq;
    }

    public void setGloFreq(byte[] gloFreq) {
        this.gloFreq = gloFreq;
    }

    public int getNumObs() {
        return numObs;
    }

    public void setNumObs(int numObs) {
        this.numObs = numObs;
    }

    public int getNumAll() {
        return numAll;
    }

    public void setNumAll(int numAll) {
        this.numAll = numAll;
    }

    public List<Observation> getObservations() {
        return observations;
    }

    public void setObservations(List<Observation> observations) {
        this.observations = observations;
    }

    @Override
    public String toString() {
        // Arrays.toString prints gloFreq element by element, or null when unset; the list prints
        // through its own toString, which calls Observation.toString on each entry.
        return "ObservationInfo{" +
                "time=" + time +
                ", sec=" + sec +
                ", gloFreq=" + Arrays.toString(gloFreq) +
                ", numObs=" + numObs +
                ", numAll=" + numAll +
                ", observations=" + observations +
                '}';
    }

    /**
     * Static nested, so an Observation can be built without an ObservationInfo; it has no link
     * back to the outer record except by being in its list.
     */
    public static class Observation {
        private byte obsSatSys;
        private byte obsPrn;
        private byte[] obsCode;
        private double[] obsL;
        private double[] obsP;
        private float[] obsDF;
        private byte[] obsSigStrength;
        private byte[] obsLostLI;

        public Observation() {
        }

        /**
         * Like the outer constructor, keeps every array by reference and checks no length, so the
         * arrays may differ in size from one another.
         */
        public Observation(byte obsSatSys, byte obsPrn, byte[] obsCode, double[] obsL, double[] obsP, float[] obsDF, byte[] obsSigStrength, byte[] obsLostLI) {
            this.obsSatSys = obsSatSys;
            this.obsPrn = obsPrn;
            this.obsCode = obsCode;
            this.obsL = obsL;
            this.obsP = obsP;
            this.obsDF = obsDF;
            this.obsSigStrength = obsSigStrength;
            this.obsLostLI = obsLostLI;
        }

        public byte getObsSatSys() {
            return obsSatSys;
        }

        public void setObsSatSys(byte obsSatSys) {
            this.obsSatSys = obsSatSys;
        }

        public byte getObsPrn() {
            return obsPrn;
        }

        public void setObsPrn(byte obsPrn) {
            this.obsPrn = obsPrn;
        }

        public byte[] getObsCode() {
            return obsCode;
        }

        public void setObsCode(byte[] obsCode) {
            this.obsCode = obsCode;
        }

        public double[] getObsL() {
            return obsL;
        }

        public void setObsL(double[] obsL) {
            this.obsL = obsL;
        }

        public double[] getObsP() {
            return obsP;
        }

        public void setObsP(double[] obsP) {
            this.obsP = obsP;
        }

        public float[] getObsDF() {
            return obsDF;
        }

        public void setObsDF(float[] obsDF) {
            this.obsDF = obsDF;
        }

        public byte[] getObsSigStrength() {
            return obsSigStrength;
        }

        public void setObsSigStrength(byte[] obsSigStrength) {
            this.obsSigStrength = obsSigStrength;
        }

        public byte[] getObsLostLI() {
            return obsLostLI;
        }

        public void setObsLostLI(byte[] obsLostLI) {
            this.obsLostLI = obsLostLI;
        }

        @Override
        public String toString() {
            // Each array goes through Arrays.toString, so an unset one prints as null instead of
            // throwing.
            return "Observation{" +
                    "obsSatSys=" + obsSatSys +
                    ", obsPrn=" + obsPrn +
                    ", obsCode=" + Arrays.toString(obsCode) +
                    ", obsL=" + Arrays.toString(obsL) +
                    ", obsP=" + Arrays.toString(obsP) +
                    ", obsDF=" + Arrays.toString(obsDF) +
                    ", obsSigStrength=" + Arrays.toString(obsSigStrength) +
                    ", obsLostLI=" + Arrays.toString(obsLostLI) +
                    '}';
        }
    }
}

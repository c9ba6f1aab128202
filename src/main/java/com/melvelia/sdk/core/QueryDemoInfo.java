/*
 * Carries the trial state reported for the SDK as a mutable bean with one getter and setter per
 * field and a toString for logging. With only the default constructor, every field starts at zero
 * until its setter is called, and no method checks one field against another, such as remaining
 * count against total or start against end.
 */
package com.melvelia.sdk.core;

public final class QueryDemoInfo {

    private int demoStatus;                             /**SDK试用状态*/
    /**
     * Stored as a byte rather than a boolean, so any value from -128 to 127 can be set; the class
     * does not limit it to 0 or 1.
     */
    private byte is_allow_trial;                         /**SDK是否允许试用*/
    private int refuseCode;                             /**SDK禁止试用的原因*/
    /**
     * The two counters are Java bytes, so they are signed and hold -128 to 127; a larger count set
     * through a cast wraps, for example (byte) 200 reads back as -56.
     */
    private byte demoRemainTimes;                       /**SDK剩余试用次数*/
    private byte demoTotalTimes;                        /**SDK总试用次数*/
    /**
     * The three long fields are independent; the class does not derive the end from the start plus
     * the per-time length, so a caller must set all three.
     */
    private long demoSecondsPerTime;                /**单次试用时长*/
    private long demoStartSeconds;                   /**SDK此次试用的开始时间*/
    private long demoEndSeconds;                     /**SDK此次试用的结束时间*/
    public int getDemoStatus() {
        return demoStatus;
    }

    public void setDemoStatus(int demoStatus) {
        this.demoStatus = demoStatus;
    }

    public byte getIs_allow_trial() {
        return is_allow_trial;
    }

    public void setIs_allow_trial(byte is_allow_trial) {
        this.is_allow_trial = is_allow_trial;
    }

    public int getRefuseCode() {
        return refuseCode;
    }

    public void setRefuseCode(int refuseCode) {
        this.refuseCode = refuseCode;
    }

    public byte getDemoRemainTimes() {
        return demoRemainTimes;
    }

    public void setDemoRemainTimes(byte demoRemainTimes) {
        this.demoRemainTimes = demoRemainTimes;
    }

    public byte getDemoTotalTimes() {
        return demoTotalTimes;
    }

    public void setDemoTotalTimes(byte demoTotalTimes) {
        this.demoTotalTimes = demoTotalTimes;
    }

    public long getDemoSecondsPerTime() {
        return demoSecondsPerTime;
    }

    public void setDemoSecondsPerTime(long demoSecondsPerTime) {
        this.demoSecondsPerTime = demoSecondsPerTime;
    }

    public long getDemoStartSeconds() {
        return demoStartSeconds;
    }

    public void setDemoStartSeconds(long demoStartSeconds) {
        this.demoStartSeconds = demoStartSeconds;
    }

    public long getDemoEndSeconds() {
        return demoEndSeconds;
    }

    public void setDemoEndSeconds(long demoEndSeconds) {
        this.demoEndSeconds = demoEndSeconds;
    }

    @Override
    public String toString() {
        // Prints all eight fields in declaration order, with the byte fields shown as signed
        // decimal numbers.
        return "QueryDemoInfo{" +
                "demoStatus=" + demoStatus +
                ", is_allow_trial=" + is_allow_trial +
                ", refuseCode=" + refuseCode +
                ", demoRemainTimes=" + demoRemainTimes +
                ", demoTotalTimes=" + demoTotalTimes +
                ", demoSecondsPerTime=" + demoSecondsPerTime +
                ", demoStartSeconds=" + demoStartSeconds +
                ", demoEndSeconds=" + demoEndSeconds +
                '}';
    }
}

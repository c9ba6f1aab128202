/*
 * Plain holder for one capability's authorization status: an int capId, a long expireTime and five
 * byte fields (state, actMethod, level, serviceArea, sgi), set and read through accessors without
 * checks.
 */
package com.melvelia.sdk.model;

/**
 * LBAND  工作授权状态
 */


public class LssrCapInfo {
    // 能力id
    private int capId;
    // 状态
    private byte state;
    /**
     * Byte fields hold -128 to 127. A caller casting an int such as 200 to byte stores -56, and
     * both the getter and toString then show -56.
     */
    private byte actMethod;
    // 有效期截止时间
    private long expireTime;
    private byte level;
    private byte serviceArea;
    private byte sgi;

    public int getCapId() {
        return capId;
    }

    public void setCapId(int capId) {
        this.capId = capId;
    }

    public byte getState() {
        return state;
    }

    public void setState(byte state) {
        this.state = state;
    }

    public byte getActMethod() {
        return actMethod;
    }

    public void setActMethod(byte actMethod) {
        this.actMethod = actMethod;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public byte getLevel() {
        return level;
    }

    public void setLevel(byte level) {
        this.level = level;
    }

    public byte getServiceArea() {
        return serviceArea;
    }

    public void setServiceArea(byte serviceArea) {
        this.serviceArea = serviceArea;
    }

    public byte getSgi() {
        return sgi;
    }

    public void setSgi(byte sgi) {
        this.sgi = sgi;
    }

    /**
     * Prints each byte as a signed decimal number, not as a character or hex.
     */
    @Override
    public String toString() {
        return "LssrCapInfo{" +
                "capId=" + capId +
                ", state=" + state +
                ", actMethod=" + actMethod +
                ", expireTime=" + expireTime +
                ", level=" + level +
                ", serviceArea=" + serviceArea +
                ", sgi=" + sgi +
                '}';
    }
}

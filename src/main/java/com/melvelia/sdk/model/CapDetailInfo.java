/*
 * Plain holder for one capability's record: an int id, type and state, four long timestamps and an
 * AccountDurate value, all set and read through paired accessors with no checks. Nothing here
 * converts or compares the times, so their unit and any order between the create, active and
 * expire times depend entirely on whoever fills the object.
 */
package com.melvelia.sdk.model;

/**
 * 对应单个能力的信息
 */
public class CapDetailInfo {

    // 能力id
    private int capId;

    // 能力类型
    private int capType;

    // 状态
    private int capState;

    // 创建时间
    private long createTime;

    // 激活时间
    private long forceActiveTime;

    // 激活时间
    private long activeTime;

    // 有效期截止时间
    private long expireTime;

    // 激活后有效期
    private AccountDurate durateValue;

    public int getCapId() {
        return capId;
    }

    public void setCapId(int capId) {
        this.capId = capId;
    }

    public int getCapType() {
        return capType;
    }

    public void setCapType(int capType) {
        this.capType = capType;
    }

    public int getCapState() {
        return capState;
    }

    public void setCapState(int capState) {
        this.capState = capState;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getForceActiveTime() {
        return forceActiveTime;
    }

    public void setForceActiveTime(long forceActiveTime) {
        this.forceActiveTime = forceActiveTime;
    }

    public long getActiveTime() {
        return activeTime;
    }

    public void setActiveTime(long activeTime) {
        this.activeTime = activeTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    /**
     * Returns the stored reference itself, so changes made through it are seen by this object; it
     * is null until setDurateValue is called.
     */
    public AccountDurate getDurateValue() {
        return durateValue;
    }

    public void setDurateValue(AccountDurate durateValue) {
        this.durateValue = durateValue;
    }

    /**
     * The nested durateValue is printed through its own toString and shows as null when unset.
     * Numeric fields print as raw values, with unset ones shown as 0.
     */
    @Override
    public String toString() {
        return "CapDetailInfo{" +
                "capId=" + capId +
                ", capType=" + capType +
                ", capState=" + capState +
                ", createTime=" + createTime +
                ", forceActiveTime=" + forceActiveTime +
                ", activeTime=" + activeTime +
                ", expireTime=" + expireTime +
                ", durateValue=" + durateValue +
                '}';
    }
}

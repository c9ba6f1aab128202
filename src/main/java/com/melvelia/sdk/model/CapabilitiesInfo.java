/*
 * Plain holder for one device account's capability record: identifiers (siId, sik, ak, dsk,
 * deviceId, deviceType), a dskState, four long timestamps, an AccountDurate and a list of
 * per-capability CapDetailInfo entries. Every field is read and written only through its own
 * getter and setter, with no validation, no defaults beyond Java's 0 or null, and no links between
 * fields. The list and the AccountDurate are held by reference, so whoever fills this object and
 * any reader share those instances.
 */
package com.melvelia.sdk.model;

import java.util.List;

/**
 * Field names are kept as spelled, such as lifecycleDimenstions and createtime, and their getters
 * and setters use the same spelling, so code that refers to them must use these exact forms.
 */
public class CapabilitiesInfo {

    // 设备接入者SI唯一标识（System identification）
    private long siId;

    // 服务接入点标识号（Service Identification Key）
    private String sik;

    // 内部账户唯一标识（Account Key）
    private String ak;

    private int lifecycleDimenstions;

    // 设备密钥，用于获取服务
    private String dsk;

    // 设备ID
    private String deviceId;

    // 设备类型
    private String deviceType;

    // dsk状态
    private int dskState;

    // 创建时间
    private long createtime;

    // 立即生效时间
    private long forceActiveTime;

    // 生效时间
    private long activeTime;

    // 失效时间
    private long expireTime;

    // 账号有效时间
    private AccountDurate accountDurate;

    // capdetailinfo集合
    private List<CapDetailInfo> capDetailInfos;

    public long getSiId() {
        return siId;
    }

    public void setSiId(long siId) {
        this.siId = siId;
    }

    public String getSik() {
        return sik;
    }

    public void setSik(String sik) {
        this.sik = sik;
    }

    public String getAk() {
        return ak;
    }

    public void setAk(String ak) {
        this.ak = ak;
    }

    public int getLifecycleDimenstions() {
        return lifecycleDimenstions;
    }

    public void setLifecycleDimenstions(int lifecycleDimenstions) {
        this.lifecycleDimenstions = lifecycleDimenstions;
    }

    public String getDsk() {
        return dsk;
    }

    public void setDsk(String dsk) {
        this.dsk = dsk;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public int getDskState() {
        return dskState;
    }

    public void setDskState(int dskState) {
        this.dskState = dskState;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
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

    public AccountDurate getAccountDurate() {
        return accountDurate;
    }

    public void setAccountDurate(AccountDurate accountDurate) {
        this.accountDurate = accountDurate;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through it changes
     * this object. The result is null if setCapDetailInfos was never called.
     */
    public List<CapDetailInfo> getCapDetailInfos() {
        return capDetailInfos;
    }

    public void setCapDetailInfos(List<CapDetailInfo> capDetailInfos) {
        this.capDetailInfos = capDetailInfos;
    }

    /**
     * Prints every field, with the String ones wrapped in single quotes, so a null String shows as
     * 'null' inside quotes. The list prints each CapDetailInfo through its own toString.
     */
    @Override
    public String toString() {
        return "CapabilitiesInfo{" +
                "siId=" + siId +
                ", sik='" + sik + '\'' +
                ", ak='" + ak + '\'' +
                ", lifecycleDimenstions=" + lifecycleDimenstions +
                ", dsk='" + dsk + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", dskState=" + dskState +
                ", createtime=" + createtime +
                ", forceActiveTime=" + forceActiveTime +
                ", activeTime=" + activeTime +
                ", expireTime=" + expireTime +
                ", accountDurate=" + accountDurate +
                ", capDetailInfos=" + capDetailInfos +
                '}';
    }
}

/*
 * Holds the account and mount point that NtripDevice uses to build its request. All three fields
 * start as empty strings rather than null, so an unset value becomes empty text in the request
 * line and the credentials.
 */
package com.tj.cn.baseframework.bus.sensor.expand.cros;

/**
 * Caster account and mount point of the NTRIP client.
 */
public class NtripParam {
    private String userId = "";
    private String pwd = "";
    private String mountpoint = "";

    public NtripParam() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getMountpoint() {
        return mountpoint;
    }

    public void setMountpoint(String mountpoint) {
        this.mountpoint = mountpoint;
    }
}

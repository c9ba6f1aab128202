/*
 * Carries the SDK's connection data. It extends ConnectionParam, so it can be passed where a
 * connection is expected. The address goes to the base class.
 */
package com.tj.cn.baseframework.bus.sensor.expand.sdkcors;

import com.tj.cn.baseframework.bus.sensor.base.SD.ConnectionParam;

/**
 * Connection of the correction SDK: API host:port as address, plus mount point, device type,
 * serial number and the key pair.
 */
public class SdkCorsParam extends ConnectionParam {
    /**
     * Unlike NtripParam, these fields start as null, or 0 for type, until their setters run.
     */
    private String mountpoint;
    private int type;
    private String sn;
    private String ak;
    private String as;

    public SdkCorsParam(String address) {
        super(address);
    }

    public String getMountpoint() {
        return mountpoint;
    }

    public void setMountpoint(String mountpoint) {
        this.mountpoint = mountpoint;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getAk() {
        return ak;
    }

    public void setAk(String ak) {
        this.ak = ak;
    }

    public String getAs() {
        return as;
    }

    public void setAs(String as) {
        this.as = as;
    }
}

/*
 * The code is a String, so success means the exact text "200".
 */
package com.tj.cn.baseframework.bean;

/**
 * Reply to a history upload: code "200" on success.
 */
public class RespSysTrackBean {

    private String code;

    public String getCode() {
        return code;
    }
}

/*
 * Request description holding an operation code, a URL, a parameter map that starts as an empty
 * HashMap and can be replaced, and a token that has no setter in this class.
 */
package com.tj.cn.baseframework.bus.sensor.base.wrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * HTTP请求。hashCode不覆盖：对象的hashCode就是请求TAG
 */
public class HttpWrapper extends Wrapper {
    private String url;
    /**
     * setMap may replace this map with null, and getMap then returns null.
     */
    private Map<String, String> map = new HashMap<>();
    private String token;

    public HttpWrapper(int method) {
        super(method);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }

    public String getToken() {
        return token;
    }
}

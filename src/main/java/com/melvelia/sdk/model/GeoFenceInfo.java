/*
 * Holds a geofence set: two long values, validAfter and lifePeriod, plus two lists of GeoFenceData
 * entries, one named for enabling and one for disabling. Each GeoFenceData is a flat group of five
 * strings (an id, region name, version, url and md5 value) filled through setters. The class
 * passes the lists through by reference and does not check, compare or merge entries between the
 * two lists.
 */
package com.melvelia.sdk.model;

import java.util.List;

/**
 * 电子围栏信息
 */

public class GeoFenceInfo {

    private long validAfter;
    private long lifePeriod;
    private List<GeoFenceData> enableArrays;
    private List<GeoFenceData> disableArrays;

    public GeoFenceInfo() {
    }

    /**
     * Keeps the given lists as they are, so later changes the caller makes to them show up here.
     * Null lists are accepted and stay null.
     */
    public GeoFenceInfo(long validAfter, long lifePeriod, List<GeoFenceData> enableArrays, List<GeoFenceData> disableArrays) {
        this.validAfter = validAfter;
        this.lifePeriod = lifePeriod;
        this.enableArrays = enableArrays;
        this.disableArrays = disableArrays;
    }

    public long getValidAfter() {
        return validAfter;
    }

    public void setValidAfter(long validAfter) {
        this.validAfter = validAfter;
    }

    public long getLifePeriod() {
        return lifePeriod;
    }

    public void setLifePeriod(long lifePeriod) {
        this.lifePeriod = lifePeriod;
    }

    public List<GeoFenceData> getEnableArrays() {
        return enableArrays;
    }

    public void setEnableArrays(List<GeoFenceData> enableArrays) {
        this.enableArrays = enableArrays;
    }

    public List<GeoFenceData> getDisableArrays() {
        return disableArrays;
    }

    public void setDisableArrays(List<GeoFenceData> disableArrays) {
        this.disableArrays = disableArrays;
    }

    /**
     * Each list prints through GeoFenceData's toString, giving nested braces, and a null list
     * prints as null.
     */
    @Override
    public String toString() {
        return "GeoFenceInfo{" +
                "validAfter=" + validAfter +
                ", lifePeriod=" + lifePeriod +
                ", enableArrays=" + enableArrays +
                ", disableArrays=" + disableArrays +
                '}';
    }

    /**
     * Has only the implicit no-argument constructor, so each entry is built empty and filled with
     * setters. The md5 string is stored as given; nothing here computes it or checks it against
     * the url.
     */
    public static class GeoFenceData {
        private String id;
        private String regionName;
        private String version;
        private String url;
        private String md5;


        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getRegionName() {
            return regionName;
        }

        public void setRegionName(String regionName) {
            this.regionName = regionName;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        @Override
        public String toString() {
            return "GeoFenceData{" +
                    "id='" + id + '\'' +
                    ", regionName='" + regionName + '\'' +
                    ", version='" + version + '\'' +
                    ", url='" + url + '\'' +
                    ", md5='" + md5 + '\'' +
                    '}';
        }
    }


}

/*
 * Holds a coordinate-frame and epoch state: a long configLevel, a long coordFrameValue, an epoch
 * string and a list of NssrCoordFrame entries, each pairing a long value with a desc string.
 * Values are stored and returned as given, and the list is held by reference, so edits made
 * through getEnableCoordFrames change this object.
 */
package com.melvelia.sdk.model;

import java.util.List;

/**
 * Nssr业务参考框架、历元，历元配置是level
 */
public final class NssrCoordEpochInfo {
    private long configLevel;
    /**
     * Long here but int in NssrCoordEpochConfig, so copying a value across needs a narrowing cast
     * that keeps only the low 32 bits.
     */
    private long coordFrameValue;
    private String epoch;
    private List<NssrCoordFrame> enableCoordFrames;

    public long getConfigLevel() {
        return configLevel;
    }

    public void setConfigLevel(long configLevel) {
        this.configLevel = configLevel;
    }

    public long getCoordFrameValue() {
        return coordFrameValue;
    }

    public void setCoordFrameValue(long coordFrameValue) {
        this.coordFrameValue = coordFrameValue;
    }

    public String getEpoch() {
        return epoch;
    }

    public void setEpoch(String epoch) {
        this.epoch = epoch;
    }

    public List<NssrCoordFrame> getEnableCoordFrames() {
        return enableCoordFrames;
    }

    /**
     * Named setEnableCoordFrame, singular, while the getter is getEnableCoordFrames, so callers
     * must use these exact names.
     */
    public void setEnableCoordFrame(List<NssrCoordFrame> enableCoordFrames) {
        this.enableCoordFrames = enableCoordFrames;
    }

    @Override
    public String toString() {
        return "NssrCoordEpochInfo{" +
                "configLevel=" + configLevel +
                ", coordFrameValue=" + coordFrameValue +
                ", epoch='" + epoch + '\'' +
                ", enableCoordFrame=" + enableCoordFrames +
                '}';
    }

    public static class NssrCoordFrame {
        private long value;
        private String desc;

        public long getValue() {
            return value;
        }

        public void setValue(long value) {
            this.value = value;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        @Override
        public String toString() {
            return "NssrCoordFrame{" +
                    "value=" + value +
                    ", desc='" + desc + '\'' +
                    '}';
        }
    }

}

/*
 * Holds a coordinate-frame and epoch state: a long serviceConfigStatus, a long coordFrameValue, an
 * epoch string and a list of NosrCoordFrame entries, each pairing a long value with a desc string.
 * The fields are only stored and returned, and nothing here checks that coordFrameValue matches
 * the value of any entry in the list.
 */
package com.melvelia.sdk.model;

import java.util.List;

/**
 * Nossr业务参考框架、历元
 */
public final class NosrCoordEpochInfo {
    private long serviceConfigStatus;
    /**
     * Kept as long here while NosrCoordEpochConfig uses int, so moving a value into that class
     * needs a narrowing cast that keeps only the low 32 bits; for example, 4294967297L becomes 1.
     */
    private long coordFrameValue;
    private String epoch;
    private List<NosrCoordFrame> enableCoordFrames;

    public long getServiceConfigStatus() {
        return serviceConfigStatus;
    }

    public void setServiceConfigStatus(long serviceConfigStatus) {
        this.serviceConfigStatus = serviceConfigStatus;
    }

    public long getCoordFrameValue() {
        return coordFrameValue;
    }

    public void setCoordFrameValue(long coordFrameValue) {
        this.coordFrameValue = coordFrameValue;
    }

    public void setEnableCoordFrames(List<NosrCoordFrame> enableCoordFrames) {
        this.enableCoordFrames = enableCoordFrames;
    }

    public String getEpoch() {
        return epoch;
    }

    public void setEpoch(String epoch) {
        this.epoch = epoch;
    }

    public List<NosrCoordFrame> getEnableCoordFrames() {
        return enableCoordFrames;
    }

    /**
     * The list is printed under the label enableCoordFrame, without the trailing s of the field
     * name.
     */
    @Override
    public String toString() {
        return "NosrCoordEpochInfo{" +
                "serviceConfigStatus=" + serviceConfigStatus +
                ", coordFrameValue=" + coordFrameValue +
                ", epoch='" + epoch + '\'' +
                ", enableCoordFrame=" + enableCoordFrames +
                '}';
    }

    public static class NosrCoordFrame {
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
            return "NosrCoordFrame{" +
                    "value=" + value +
                    ", desc='" + desc + '\'' +
                    '}';
        }
    }
}

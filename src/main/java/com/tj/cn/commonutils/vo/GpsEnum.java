/*
 * Groups enums of fix quality. Gps1PositionType maps the integer qualities 0 to 8 to constants
 * that carry display labels.
 */
package com.tj.cn.commonutils.vo;

/**
 * GNSS fix qualities.
 */
public class GpsEnum {
    private GpsEnum() {
    }

    /**
     * GGA fix quality of the first antenna and its label.
     */
    public enum Gps1PositionType {
        None(0, "未定位"), Single(1, "单点定位"), Differential(2, "差分定位"), Pps(3, "PPS"), Fixed(4, "固定解"),
        Float(5, "浮点解"), DeadReckoning(6, "航位推算"), Manual(7, "手动输入"), Simulation(8, "模拟");

        private final int quality;
        private final String name;

        Gps1PositionType(int quality, String name) {
            this.quality = quality;
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /**
         * @return the type of quality, None for an unknown quality
         */
        public static Gps1PositionType fromInt(int quality) {
            // Searches the nine constants in order; any quality outside 0 to 8 reads as None, so
            // unknown input shows the label for no fix.
            for (Gps1PositionType value : values()) {
                if (value.quality == quality) {
                    return value;
                }
            }
            return None;
        }
    }
}

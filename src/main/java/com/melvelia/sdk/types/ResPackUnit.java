/*
 * Gives the time units minute through year the codes 1 to 5, uses 0 for unknown, and maps a code
 * back to its constant.
 */
package com.melvelia.sdk.types;

public enum ResPackUnit {
    QXWZ_SDK_RES_PACK_UNIT_UNKNOWN(0),
    QXWZ_SDK_RES_PACK_UNIT_MINUTE(1),
    QXWZ_SDK_RES_PACK_UNIT_DAY(2),
    QXWZ_SDK_RES_PACK_UNIT_MONTH(3),
    QXWZ_SDK_RES_PACK_UNIT_SEASON(4),
    QXWZ_SDK_RES_PACK_UNIT_YEAR(5);

    private final int value;

    private ResPackUnit(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Codes outside 0 to 5 return null rather than the unknown constant, so a caller can get
     * either null or UNKNOWN for a code it cannot use.
     */
    public ResPackUnit valueOf(int value) {
        switch (value) {
            case 0:
                return QXWZ_SDK_RES_PACK_UNIT_UNKNOWN;
            case 1:
                return QXWZ_SDK_RES_PACK_UNIT_MINUTE;
            case 2:
                return QXWZ_SDK_RES_PACK_UNIT_DAY;
            case 3:
                return QXWZ_SDK_RES_PACK_UNIT_MONTH;
            case 4:
                return QXWZ_SDK_RES_PACK_UNIT_SEASON;
            case 5:
                return QXWZ_SDK_RES_PACK_UNIT_YEAR;
            default:
                return null;
        }
    }
}

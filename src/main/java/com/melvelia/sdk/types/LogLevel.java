/*
 * Gives log-severity constants the codes 0 to 6, from none up to verbose, and turns a code back
 * into a constant or a one-letter tag. LogUtil passes these codes to its file writer, and its
 * native-log dispatcher uses the same numbering.
 */
package com.melvelia.sdk.types;

public enum LogLevel {
    QXWZ_SDK_LOG_LEVEL_NONE(0),
    QXWZ_SDK_LOG_LEVEL_FATAL(1),
    QXWZ_SDK_LOG_LEVEL_ERROR(2),
    QXWZ_SDK_LOG_LEVEL_WARNING(3),
    QXWZ_SDK_LOG_LEVEL_INFO(4),
    QXWZ_SDK_LOG_LEVEL_DEBUG(5),
    QXWZ_SDK_LOG_LEVEL_VERBOSE(6);

    private final int value;

    private LogLevel(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns the constant whose code matches, or null for any code outside 0 to 6.
     */
    public LogLevel valueOf(int value) {
        switch (value) {
            case 0:
                return QXWZ_SDK_LOG_LEVEL_NONE;
            case 1:
                return QXWZ_SDK_LOG_LEVEL_FATAL;
            case 2:
                return QXWZ_SDK_LOG_LEVEL_ERROR;
            case 3:
                return QXWZ_SDK_LOG_LEVEL_WARNING;
            case 4:
                return QXWZ_SDK_LOG_LEVEL_INFO;
            case 5:
                return QXWZ_SDK_LOG_LEVEL_DEBUG;
            case 6:
                return QXWZ_SDK_LOG_LEVEL_VERBOSE;
            default:
                return null;
        }
    }

    /**
     * Works on the argument, not on the constant it is called on: getLevelStr(3) gives "W" from
     * any constant, and codes outside 0 to 6 give null.
     */
    public String getLevelStr(int value) {
        switch (value) {
            case 0:
                return "N";
            case 1:
                return "F";
            case 2:
                return "E";
            case 3:
                return "W";
            case 4:
                return "I";
            case 5:
                return "D";
            case 6:
                return "V";
            default:
                return null;
        }
    }
}

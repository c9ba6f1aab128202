/*
 * Names where log output goes, with codes 0 to 3; LogUtil writes to file for codes above 1 (file
 * or all) and to logcat for 1 or 3.
 */
package com.melvelia.sdk.types;

public enum LogType {
    QXWZ_SDK_LOG_TYPE_NONE(0),
    QXWZ_SDK_LOG_TYPE_CONSOLE(1),
    QXWZ_SDK_LOG_TYPE_FILE(2),
    QXWZ_SDK_LOG_TYPE_ALL(3);

    private final int value;

    private LogType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns null for any code outside 0 to 3.
     */
    public LogType valueOf(int value) {
        switch (value) {
            case 0:
                return QXWZ_SDK_LOG_TYPE_NONE;
            case 1:
                return QXWZ_SDK_LOG_TYPE_CONSOLE;
            case 2:
                return QXWZ_SDK_LOG_TYPE_FILE;
            case 3:
                return QXWZ_SDK_LOG_TYPE_ALL;
            default:
                return null;
        }
    }
}

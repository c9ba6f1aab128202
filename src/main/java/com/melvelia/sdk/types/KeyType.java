/*
 * Maps key-type constants to the fixed integer codes 1, 2, 5 and 6, and maps those codes back;
 * codes 3 and 4 have no constant.
 */
package com.melvelia.sdk.types;

public enum KeyType {
    QXWZ_SDK_KEY_TYPE_AK(1),
    QXWZ_SDK_KEY_TYPE_DSK(2),
    QXWZ_SDK_KEY_TYPE_EXTERNAL(5),
    QXWZ_SDK_KEY_TYPE_EXTERNAL_KEY(6);

    private final int value;

    private KeyType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Any code without a constant, such as 3, yields null. This is an instance method, so it is
     * called through an existing constant.
     */
    public KeyType valueOf(int value) {
        switch (value) {
            case 1:
                return QXWZ_SDK_KEY_TYPE_AK;
            case 2:
                return QXWZ_SDK_KEY_TYPE_DSK;
            case 5:
                return QXWZ_SDK_KEY_TYPE_EXTERNAL;
            case 6:
                return QXWZ_SDK_KEY_TYPE_EXTERNAL_KEY;
            default:
                return null;
        }
    }
}

/*
 * Enum whose constants each carry an int code, which getValue returns.
 */
package com.melvelia.sdk.types;

public enum BdsFormat {
    ;

    private final int value;

    private BdsFormat(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

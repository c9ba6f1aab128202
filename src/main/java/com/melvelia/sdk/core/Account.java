/*
 * Holds only an error code, written through its setter.
 */
package com.melvelia.sdk.core;

/**
 * SDK base account information.
 */
public final class Account {
    private int errorCode;

    public Account() {
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}

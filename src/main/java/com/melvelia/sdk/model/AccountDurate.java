package com.melvelia.sdk.model;

/**
 * Account duration.
 */
public final class AccountDurate {
}

package com.melvelia.sdk.core;

/**
 * Result of an offline LSSR registration code update, filled by the native side.
 */
public final class UpdateLssrRegCodeResult {
}

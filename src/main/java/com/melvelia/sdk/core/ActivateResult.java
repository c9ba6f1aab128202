package com.melvelia.sdk.core;

/**
 * Result of one capability activation.
 */
public final class ActivateResult {
}

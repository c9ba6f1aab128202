package com.melvelia.sdk.core;

/**
 * StarX configuration.
 */
public final class StarXConfig {
}

package com.melvelia.sdk.model;

/**
 * Execution strategy.
 */
public final class ExecStrategy {
}

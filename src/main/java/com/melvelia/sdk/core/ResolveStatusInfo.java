package com.melvelia.sdk.core;

/**
 * Resolve status report.
 */
public final class ResolveStatusInfo {
}

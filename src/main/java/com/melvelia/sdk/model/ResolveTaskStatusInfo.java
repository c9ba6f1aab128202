package com.melvelia.sdk.model;

/**
 * Resolve task status.
 */
public final class ResolveTaskStatusInfo {
}

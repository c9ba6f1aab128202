package com.melvelia.sdk.model;

/**
 * Resolve task result.
 */
public final class ResolveTaskResultInfo {
}

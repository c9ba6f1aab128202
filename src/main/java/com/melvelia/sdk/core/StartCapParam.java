package com.melvelia.sdk.core;

/**
 * Parameters of a capability start.
 */
public final class StartCapParam {
}

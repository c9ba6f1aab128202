package com.melvelia.sdk.core;

/**
 * Coordinate system information.
 */
public final class CoordSysInfo {
}

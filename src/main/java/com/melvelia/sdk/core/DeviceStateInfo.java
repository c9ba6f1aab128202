package com.melvelia.sdk.core;

/**
 * Device state information.
 */
public final class DeviceStateInfo {
}

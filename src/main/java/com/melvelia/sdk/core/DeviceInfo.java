package com.melvelia.sdk.core;

/**
 * Device information.
 */
public final class DeviceInfo {
}

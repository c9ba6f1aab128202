package com.melvelia.sdk.core;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.melvelia.sdk.core";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "normal";
  public static final int VERSION_CODE = 5;
  public static final String VERSION_NAME = "1.9.0";
  public static final boolean CONFIG_IONO = false;
  public static final boolean CONFIG_OFFLINE_LSSR_REG_CODE = false;
}

package com.gartavia.toufang.jrtt;

public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String LIBRARY_PACKAGE_NAME = "com.gartavia.toufang.jrtt";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  // Fields from default config.
  @Deprecated
  public static final String APPLICATION_ID = "com.gartavia.toufang.jrtt";
}

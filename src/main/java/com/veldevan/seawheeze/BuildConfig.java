package com.veldevan.seawheeze;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.veldevan.seawheeze";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "global";
  public static final int VERSION_CODE = 66;
  public static final String VERSION_NAME = "3.0";
}

package com.bt42.drawingcourse;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bt42.drawingcourse";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 20200925;
  public static final String VERSION_NAME = "6.2";
}

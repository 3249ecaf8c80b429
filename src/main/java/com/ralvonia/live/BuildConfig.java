package com.ralvonia.live;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ralvonia.live";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "hospital";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final int ENV = 3;
}

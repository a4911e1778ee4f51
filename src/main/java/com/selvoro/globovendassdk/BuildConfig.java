package com.selvoro.globovendassdk;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.selvoro.globovendassdk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "mobile";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "5.0.17";
}

package br.com.alsavel.android.philos.data;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "br.com.alsavel.android.philos.data";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String DEVICE_BASE_URL = "https://devices.example/v2/app/";
  public static final String AUTH_BASE_URL = "https://login.example/api/device/";
  public static final String GSAT_MULTI_BASE_URL = "https://multi.example/";
  public static final String PHILOS_BASE_URL = "http://app.example/api/";
}

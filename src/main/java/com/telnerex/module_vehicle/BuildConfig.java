package com.telnerex.module_vehicle;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.telnerex.module_vehicle";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  // Field from build type: release
  public static final String OLDER_SERVER_URL = "https://api.example:9120/";
  public static final String SERVER_URL = "https://api.example:9120/";
  public static final String SHORT_TERM_RENT_URL = "http://web.example/#/";
}

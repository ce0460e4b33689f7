package com.renrirex.carsharing;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.telnerex.hainan";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 65;
  public static final String VERSION_NAME = "6.0.2";
  public static final String SA_CONFIGURE_URL = "http://203.0.113.10:8106/config/?project=production";
  public static final String SA_SERVER_URL = "http://203.0.113.10:8106/sa?project=production";
  public static final boolean SECURITY_ON = false;
  public static final String YIGUAN_KEY = "YOUR_YIGUAN_KEY";
  public static final String MQTT_SERVER_URL = "tcp://mqtt.example:3883";
  public static final String OLDER_SERVER_URL = "https://server.example:9120/";
  public static final String SERVER_URL = "https://server.example:9120/";
  public static final String SHORT_TERM_RENT_URL = "http://rental.example/#/";
}

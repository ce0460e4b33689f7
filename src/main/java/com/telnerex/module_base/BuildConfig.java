package com.telnerex.module_base;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.telnerex.module_base";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
    public static final boolean APP_EVENT_ON = true;
    public static final String MQTT_SERVER_URL = "tcp://mq-service.example:3883";
    public static final String REPORT_SERVER_URL = "http://log-collector.example/applog-collector/api/record/";
    public static final String SERVER_URL = "https://charge-service.example:9120/";
    public static final String OLDER_SERVER_URL = "https://charge-service.example:9120/";
    public static final String SHORT_TERM_RENT_URL = "http://rental-service.example/#/";
}

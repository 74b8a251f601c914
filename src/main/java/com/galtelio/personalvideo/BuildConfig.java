package com.galtelio.personalvideo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.galtelio.personalvideo";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Staging";
  public static final String BASE_URL = "https://staging.backend.example/api/";
  public static final String WEB_URL = "https://staging.backend.example/";
  public static final String API_BASE_URL = "https://staging.backend.example/api/";
  public static final String APP_TIER = "PREMIUM_PLUS";
}

package com.zalvenex.chrismayson;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.zalvenex.chrismayson";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Production";
  public static final int VERSION_CODE = 7;
  public static final String VERSION_NAME = " ()";
  public static final String API_BASE_URL = "https://academy.example/api/";
  public static final String AWS_BASE_URL = "https://cdn.vendor.example";
  public static final String BASE_URL = "https://academy.example/api/";
  public static final String APP_TIER = "PREMIUM_PLUS";
  public static final String WEB_URL = "https://academy.example/";
}

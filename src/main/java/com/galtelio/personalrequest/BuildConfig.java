package com.galtelio.personalrequest;

@SuppressWarnings("ALL")
public final class BuildConfig {
	public static final boolean DEBUG = false;
	@Deprecated
	public static final String APPLICATION_ID = "com.galtelio.personalrequest";
	public static final String BUILD_TYPE = "release";
	public static final String FLAVOR = "Staging";
	public static final int VERSION_CODE = 1;
	public static final String VERSION_NAME = "1.0.1";
	public static final String API_BASE_URL = "https://staging.backend.example/api/";
	public static final String APP_TIER = "PREMIUM_PLUS";
	public static final String BASE_URL = "https://staging.backend.example/api/";
	public static final String LIBRARY_PACKAGE_NAME = "com.galtelio.personalrequest";
	public static final String WEB_URL = "https://staging.backend.example/";
}

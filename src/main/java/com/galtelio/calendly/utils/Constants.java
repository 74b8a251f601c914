/*
 * Holds the keys for values stored in Hawk, including the API base URL and the tokens.
 */
package com.galtelio.calendly.utils;

public class Constants {

    public static final String ACCESS_TOKEN = "accessToken";
    public static final String DEVICE_TYPE = "deviceType";
    //Keys
    public static final String WEB_URL = "WEB_URL";

    public static final String API_BASE_URL = "API_BASE_URL";
    public static final String UPDATE_AVAILABLE = "update_available";


    // Constants holder only, not meant to be instantiated
    private Constants() {
    }


    /**
     * These names serve both as Hawk storage keys and as the request header names that ApiClient
     * sends.
     */
    public interface StorageKeys {
        String ACCESS_TOKEN = "accessToken", USER_TOKEN = "userToken";
    }

}

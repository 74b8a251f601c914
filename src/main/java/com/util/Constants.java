/*
 * Shared, mutable static strings: module names and subscription product ids that other code
 * overwrites at runtime, plus the string flag values for show and hide.
 */
package com.util;

/**
 * Module names and in-app product ids. The module names start from their defaults and are replaced
 * at runtime by the titles of the configured modules; the product ids come from the server's
 * subscription packages.
 */
public class Constants {

    public static String HOME_SCREEN_MODULE_NAME = "Forum";
    public static String NOTIFICATION_MODULE_NAME = "Notifications";
    public static String INSTRUCTOR_MODULE_NAME = "Instructors";
    public static String LIBRARY_MODULE_NAME = "Swing Locker";
    public static String MY_BOOKING_MODULE_NAME = "My Bookings";
    public static String INPERSON_MODULE_NAME = "In-Person";
    public static String SETTINGS_MODULE_NAME = "More";

    /**
     * Both start empty, so any code that reads them before they are assigned gets an empty id.
     */
    public static String INAPP_SUBSCRIPTION_MONTHLY_SKU = "";
    public static String INAPP_SUBSCRIPTION_YEARLY_SKU = "";

    public static final String SHOW = "1";
    public static final String HIDE = "0";
}

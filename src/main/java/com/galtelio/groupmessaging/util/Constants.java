/*
 * Groups string constants into nested interfaces by purpose: storage keys, broadcast names, module
 * labels, navigation type values and extra names. Fields declared in an interface are implicitly
 * public, static and final, so callers read them as Constants.StorageKeys.SITE_ID without creating
 * an instance. Nothing here holds mutable state or needs any call order.
 */
package com.galtelio.groupmessaging.util;

public class Constants {
    /**
     * The value of each constant, not its Java name, is the actual key text, so changing a value
     * stops anything saved or sent under the old text from being found. Several names differ from
     * their values, for example HOME_SITES is "homeSite" and USER_SUBSCRIPTION is "isSubscribed".
     */
    public interface StorageKeys {

        String SITE_ID = "siteId";

        String FOOD_HOME_SITE_ID = "food_homesite_id";
        String FOOD_HOME_SITE_NAME = "food_homesite_name";
        String INSTRUCTOR_HOME_SITE_ID = "instructor_homesite_id";
        String INSTRUCTOR_HOME_SITE_NAME = "instructor_homesite_name";
        String NOTIFICATION_GEOFENCE="notification_geofence";

        String SITE_NAME = "siteName";

        String MESSAGE = "message";
        String GROUP_ID = "groupId";
        String IS_SR_APP = "isSRApp";
        String IS_MF_APP = "isMFApp";
        String IS_ALL_SITE_SELECTED = "isAllsiteSelected";

        String USER_ID = "userId";
        String ACCESS_TOKEN = "accessToken";
        String STRIPE_KEY = "stripeKey";
        String DEVICE_TYPE = "deviceType";

        String HOME_SITES = "homeSite";
        String USER_SITES = "userSites";
        String USER_SUBSCRIPTION = "isSubscribed";
        String USER_PREMIUM_PLUS_SUBSCRIPTION = "isPremiumPlusSubscribed";
        String USER_TOKEN = "userToken";
        String PURCHASE_STATUS = "purchaseStatus";
        String PURCHASE_MF_STATUS = "purchase_forum_status";
        String DATA="data";
        /**
         * Unlike its neighbours, this value is upper case and identical to the constant's own
         * name.
         */
        String FREE_FORUM="FREE_FORUM";
        String FREE_FORUM_SUBSCRIPTION_STATUS="subscriptionStatus";
        String USER_DATA="user_data";
        String ID="id";
        String IS_GEOFENCE_TOGGLE_ENABLED="is_geofence_toggle_enabled";
        String NOTIFICATION_DATA="notification_data";
    }

    public interface BroadcastName {
        String PROFILE_BROADCAST = "profile_broadcast";
        String SITE_DETAILS_BROADCAST = "site_details_broadcast";
    }

    public interface ModuleName {
            /**
             * These values are display labels with spaces and mixed case, so any string comparison
             * against them must match exactly, including case.
             */
            String HOME_SCREEN_MODULE_NAME = "Forum";
            String NOTIFICATION_MODULE_NAME = "Notifications";
            String INSTRUCTOR_MODULE_NAME = "Instructors";
            String LIBRARY_MODULE_NAME = "Swing Locker";
            String MY_BOOKING_MODULE_NAME = "My Bookings";
            String INPERSON_MODULE_NAME = "In-Person";
            String SETTINGS_MODULE_NAME = "More";

    }

    /**
     * All values here are lower snake case and distinct from one another.
     */
    public interface NavigationTypes{
        String USER_IN_GEOFENCE_TYPE = "user_in_geofence";
        String UPCOMING_SESSION_TYPE = "upcoming_session";
        String POST_EDIT_TYPE = "post_edit";
        String POST_TAG_TYPE = "post_tag";
        String REMOVE_POST_TAG_TYPE = "remove_post_tag";
        String POST_LIKE_TYPE = "post_like";
        String POST_COMMENT_TYPE = "post_comment";
        String NEWS_POST_CREATED_TYPE = "news_post_created";
        String INSTRUCTOR_DELETE_TYPE = "instructor_delete";
        String CUSTOM_NOTIFICATION_TYPE = "custom_notification";
    }

    public interface Extras{
        /**
         * These two keys differ only in their prefix and keep a capital G, unlike the other
         * all-lower-case values in this group.
         */
        String ENTERED_GEOFENCE_DATA_EXTRAS = "entered_Geofence_data";
        String EXITED_GEOFENCE_DATA_EXTRAS = "exited_Geofence_data";
        String GEOFENCE_LIST_DATA_EXTRAS = "geofence_list_data";
        String GEOFENCE_NAV_EXTRA = "geofence_nav_extra";
        String IS_COMING_FROM_HELLO_FILE = "is_coming_from_hello_file";

    }
}

/*
 * Holds string keys, int codes and fixed values shared across the app. The shown code uses
 * WEB_URL, API_BASE_URL, APP_TIER, DEVICE_TOKEN and UPDATE_AVAILABLE as Hawk storage keys. Every
 * field is a compile-time constant, so the Java compiler copies its value into each class that
 * uses it, and changing a value means rebuilding those classes. Several names share one value, so
 * a lookup by one name also finds data stored under the other.
 */
package com.galtelio.swingbyswing;

public class Constants {
    /**
     * Web Constants
     */
    public static final String WEB_URL = "WEB_URL";


    /**
     * SocialMedia
     */
    public static final String FACEBOOK = "facebook";
    public static final String ID="id";
    public static final String PHOTO_URL = "photo_url";
    public static final String EMAIL = "email";
    public static final String SOCIAL_ID = "social_id";
    public static final String IS_FACEBOOK = "is_facebook";
    public static final String SOCIAL_NAME = "social_name";
    public static final String IS_NEW_USER = "is_new_user";
   /**
    * INSTRUCTOR
    */
    public static final String INSTRUCTOR_ACCOMP = "accom";
    /**
     * Same value as EMAIL's neighbour keys do not share, but "name" is generic, so any map holding
     * it must not also use a plain "name" key for something else.
     */
    public static final String INSTRUCTOR_NAME = "name";

    public static final String INSTRUCTOR_PHYL  = "phylo";
    public static final String FIRST_TIME_SEE   = "fts";
    /**
     * Differs from FIRST_TIME_SEE, so the two flags are stored separately.
     */
    public static final String FIRST_TIME = "first_time";


    public static final String GOOGLE = "google";
    public static final String SOCIAL = "social";


     public static final int DEVICE_TYPE = 2;
    public static final String THUMBNAIL_URL = "http://thumbnails.example/wp-content/uploads/2011/04/DefaultVideoThumbnail.jpg";
    public static final String CANVAS_URL = "https://thumb7.shutterstock.com/display_pic_with_logo/2526499/384118669/stock-photo-dollars-sign-icon-usd-currency-symbol-money-label-flat-style-icon-on-transparent-background-384118669.jpg";

    /**
     * The value differs from the name, and from the literal "API_BASE_URL" that resetCache also
     * keeps, so these are two separate Hawk entries. setBaseUrl and CommonSwingApp.onCreate both
     * write this one.
     */
    public static final String API_BASE_URL = "LOGIN_API_BASE_URL";
    /**
     * getAppTier reads it with an empty-string default, and resetCache keeps it.
     */
    public static final String APP_TIER = "appTier";
    /**
     * Not among KEPT_KEYS, so resetCache deletes anything stored under it.
     */
    public static final String ACCESS_TOKEN = "accessToken";

    /**
     * Request codes
     */
    public interface REQUEST_CODE {
        int REQUEST_CODE_GOOGLE_LOGIN = 106;
        int CHANGE_PASSWORD = 200;
    }

    /**
     * LOGIN Screen from static id
     */
    public static final String LOGIN_FROM_REQUEST = "login";
    /**
     * The int codes here, 100, 102, 106, 200, 1001, 1022 and 1986, are all different, and each
     * fits in 16 bits, the limit FragmentActivity places on request codes.
     */
    public static final int SUBSCRIPTION_REQUEST_CODE = 1001;
    public static final String LOGIN_FROM_VIDEO = "login_from_video";



    /**
     * Bundles
     */
    public interface BundleKey {
        String SCREEN_TYPE = "screenType";
        String LAYOUT_ID = "layoutResId";
        String INDEX = "INDEX";
    }

    /**
     * Each of the two enums has a single constant.
     */
    public enum FRAGMENTS {
        TEST_FRAGMENT
    }

    public enum ACTIVITIES {
        SWITCH_ACTIVITY
    }

    /**
     * Private, so the class cannot be instantiated.
     */
    private Constants() {
        // not called
    }

    public final static int FILTER_ACTIVITY = 100;
    public final static String IMAGE_PREVIEW = "image_preview";
    public final static String IMAGE_PREVIEW_DETAILS = "image_preview_details";
    public final static String FROM_CAMERA = "camera";
    public final static String FROM_SETTING_INSTRUCTION = "fs_instruction";
    public final static String VOD_SUBS_FLAG = "vod_subs_flag";
    public final static String SUBS_VOD = "subs_vod";
    public final static String SUBS_VOD_DATA = "subs_vod_data";
    public final static String DATE_FROM = "date_from";
    public final static String DATE_TO = "date_to";
    public final static String SELECTED_CATEGORY = "selected_category";
    public final static String FILTER_SAVE_DATA = "save_data";
    public final static int SELECT_CATEGORY_ACTIVITY = 1986;
    public final static String SUBCATEGORY_LIST = "subcategory_list";
    public final static String CATEGORY_TAB_ITEM_LIST = "list";
    public final static String FILTER_RESET = "filter_reset";

    public final static String FOR_EDIT_CATEGORY = "for_edit_category";
    public final static String REQUEST_SCREEN = "request_screen";
    public final static int REQUEST_SCREEN_RESULT_CODE = 102;
    public final static String LIST_DATA = "list_data";
    public final static String FROM_CREATE = "create";
    public final static String REQUEST_ITEM_REFRESH = "refresh_item";
    public static final String FOR_EDIT_CATEGORY_ARRAY = "array_category";
    public final static String REQUEST_ID = "request_id";
    public final static String CHANGE_PASSWORD = "change_password";
    public final static String TNC = "tnc";
    public final static String PRIVACY_POLICY = "privacy_policy";
    public final static String FROM_SETTING = "setting";
    public final static String SET_NOTIFICATION_COUNT = "noti_count";
    public final static String SENT_NOTIFICATION = "notification_count";
    public final static boolean SETUP = true;
    public static final String PROFILE_PIC = "pic";
    public final static String LOGIN_FROM_SETTING = "from_setting";
    public final static int LOGIN_REQUEST_CODE = 1022;
    /**
     * Kept by resetCache, unlike PREFS_DEVICE_TOKEN, which has a different value.
     */
    public final static String DEVICE_TOKEN = "device_token";

    public final static String USER_DATA = "user_data";
    public final static String PROFILE_DONE = "profile_check";
    public final static String SEE_DETAIL_NOTIFICATION = "see_detail";
    public final static String SUBSCRIPTION_DATA = "subscription_data";


    /*###----------------Video related Constants----------------###*/
    public static final String PATH_VIDEO = "path";

    public static final String PATH_CANVAS = "canvas";
    //Need this variable for thumbnail
    public static final String PATH_THUMB = "thumb";
    public static final String PROFILE_SCREEN ="profile" ;
    /**
     * Same value as PATH_VIDEO.
     */
    public static final String PREVIEW_VIDEO_PATH = "path";
    /**
     * Same value as FROM_CREATE.
     */
    public static final String CREATE_PROFILE = "create";
    public static final String GREEN_INDICATOR = "green_indicator";
    public static final String WHITE_INDICATOR = "white_indicator";
    public static final String POSITION = "position";

    /**
     * Keys are case-sensitive, so the mixed case in this value must match exactly.
     */
    public static final String UPGRADE_BUTTON_CLICK = "button_Click";
    public static final String FREE_TRIAL_AVAILABLE = "free_trial_available";

    /**
     * Read in BaseActivity.onResume with a default of false.
     */
    public static final String UPDATE_AVAILABLE = "update_available";

    public static final String FROM_DETAILS_RESPONSE = "response";

    public final static String FROM_INSTRUCTION_SLIDER = "slider";

    public final static String SELECTED_VIDEO_URL = "selected_video_url";
    public static final String LOGIN_USER_DATA = "login_user_data";
    public final static String USER_ID = "user_id";
    public final static String LOAD_MORE = "loadmore";

    /**
     * These values do not follow their names, for example SELECTED_VIDEO_URL_NAME is
     * "library_video_name", so match on the value.
     */
    public final static String SELECTED_VIDEO_ID = "library_video_id";
    public final static String SELECTED_VIDEO_THUMB = "library_video_thumb";
    public final static String SELECTED_VIDEO_URL_NAME = "library_video_name";
    public final static String SELECTED_VIDEO_THUMB_NAME = "library_video_thumb_name";

    public static final String FROM_INTRO_SCREEN  = "intro_screen";
    public static final String IS_SIGNUP = "is_signup";

    /* Extra string used to notification clicked status */
    public static final String EXTRA_NOTIFICATION_CLICKED = "extra_notification_clicked";

    public final static String NETWORK_TYPE = "n_type";
    public final static String WIFI_NETWORK = "wifi";
    public final static String ALL_NETWORK = "all";
    public final static String NEVER_NETWORK = "never";
    public final static String LABELS_KEY = "labels_key";

    public static final String PREFS_DEVICE_TOKEN = "prefs_device_token";
    /**
     * Distinct from REQUEST_ITEM_REFRESH and NOTIFICATION_ITEM_REFRESH, so each refresh signal
     * needs its own key.
     */
    public final static String ARCHIEVE_ITEM_REFRESH = "arefresh";
    public final static String NOTIFICATION_ITEM_REFRESH = "nrefresh";
    public static final String FROM_NOTIFICATION = "notify";
    public static final String FROM_DETAILS_SCREEN = "details";
    /**
     * The generic value "key" is easy to collide with elsewhere.
     */
    public final static String NETWORK_KEY = "key";
    public final static String ARCHIVE_MSG = "archive";
    public final static String UNARCHIVE_MSG = "unarchive";
    public static final String FROM_VOD = "vod";
    public final static String FINISH_ACTIVITY = "finish";
    public static final String AUTO_PLAY_MESSEGE = "auto";
    public final static String WHITE_INDICATOR_COACH_MARK = "coach";
    /**
     * These three values are capitalised and differ from the lower-case FACEBOOK key.
     */
    public static final String TWITTER_NAME = "Twitter";
    public static final String INSTAGRAM_NAME = "Instagram";
    public static final String FACEBOOK_NAME = "Facebook";

    public final static String KEY_COUNT = "count";
    public final static String KEY_MSG = "key_msg";
    public static final String KEY_FROM = "key_from";

}

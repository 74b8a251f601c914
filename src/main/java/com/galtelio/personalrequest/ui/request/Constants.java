/*
 * Holds shared values for the request screens: Intent extra and Bundle keys, values placed under
 * those keys, request and result codes, and two enums. The key strings are the contract between
 * sender and receiver, so both sides must use the same constant. CommentAdapter, for example, puts
 * PROFILE_PIC, INSTRUCTOR_NAME, KEY_MSG, PATH_THUMB and PATH_VIDEO into Intents. Several constants
 * share one value, so changing one can silently stop matching another.
 */
package com.galtelio.personalrequest.ui.request;

@SuppressWarnings("ALL")
public class Constants {

    /**
     * Private so that only the static members are used and no instance is created.
     */
    private Constants() { }

    //Activities used in project. It must be in caps.
    public enum  ACTIVITIES {
        /**
         * Entry names are kept in capitals, as the comment above requires.
         */
        SWITCH_ACTIVITY
    }

    //Fragments used in project. It must be in caps.
    public enum FRAGMENTS{
        TEST_FRAGMENT
    }

    //View pager fragment bundle keys.
    public interface BundleKey {
        /**
         * INDEX's key equals its name, but the other two keys use camelCase strings that differ
         * from their constant names.
         */
        String INDEX = "INDEX";
        String LAYOUT_ID = "layoutResId";
        String SCREEN_TYPE = "screenType";
    }

    //Project request code. It must be int.
    public interface REQUEST_CODE {
        /**
         * CHANGE_PASSWORD has the same value, 200, as SUB_CATEGORY_FILTER_ACTIVITY below. The two
         * cannot be told apart by code alone if one screen starts both.
         */
        int CHANGE_PASSWORD = 200;
        int REQUEST_CODE_GOOGLE_LOGIN = 106;
    }

    //Project constants.
    public static final String API_BASE_URL = "API_BASE_URL";
    public static final String WEB_URL = "WEB_URL";
    public static final String ACCESS_TOKEN = "accessToken";
    public static final int DEVICE_TYPE = 2;
    public static final String DEVICE_NAME = "deviceName";
    public static final String LOGIN_FROM_REQUEST = "login";
    public static final String LOGIN_FROM_VIDEO = "login_from_video";
    public static final String REQUEST_ITEM_REFRESH = "refresh_item";
    public static final String NOTIFICATION_ITEM_REFRESH = "nrefresh";
    public static final String ARCHIEVE_ITEM_REFRESH = "arefresh";
    public static final String FROM_INSTRUCTION_SLIDER = "slider";
    /**
     * Sent as the value of KEY_MSG, not used as a key; CommentAdapter sends it when opening a
     * video from a comment.
     */
    public static final String FROM_DETAILS_SCREEN = "details";
    public static final String KEY_MSG = "key_msg";
    public static final String FIRSTVIDEOTYPE = "firstvideotype";
    public static final String SECONDVIDEOTYPE = "secondvideotype";
    public static final String LIBRARYVIDID1 = "libraryvideoid1";
    public static final String LIBRARYVIDID2 = "libraryvideoid2";
    public static final String FROM_SETTING_INSTRUCTION = "fs_instruction";
    public static final String GREEN_INDICATOR = "green_indicator";
    public static final String WHITE_INDICATOR = "white_indicator";
    public static final String WHITE_INDICATOR_COACH_MARK = "coach";
    public static final String ID = "id";
    /**
     * "path" is also the value of PREVIEW_VIDEO_PATH, so both constants read and write the same
     * extra.
     */
    public static final String PATH_VIDEO="path";
    public static final String SENDDATA ="senddata";
    public static final String PATH_THUMB="thumb";
    public static final String IMAGE_PREVIEW = "image_preview";
    /**
     * Sent under KEY_MSG when CommentAdapter opens an image comment in VideoPlayerActivity.
     */
    public static final String IMAGE_PREVIEW_DETAILS = "image_preview_details";
    public static final String LABELS1 = "labels1";
    public static final String LABELS2 = "labels2";
    public static final String TOPICNAME = "topicname";
    public static final String LESSONNAME = "lessonname";
    public static final String VIDEOTHUMB1="videothumb1";
    public static final String VIDEOTHUMB2="videothumb2";
    public static final String VIDEONAME1="videoname1";
    public static final String VIDEONAME2="videoname2";
    public static final String PREVIEW_VIDEO_PATH = "path";
    public static final String FROM_CREATE = "create";
    public static final String PATH_CANVAS = "canvas";
    public static final String FROM_DETAILS_RESPONSE = "response";
    public static final String FROM_CAMERA = "camera";
    public static final String FROM_INTRO_SCREEN = "intro_screen";
    /**
     * These four extras carry the instructor's picture, name, accomplishments and teaching
     * philosophy to InstructorProfileActivity.
     */
    public static final String PROFILE_PIC = "pic";
    public static final String INSTRUCTOR_NAME = "name";
    public static final String INSTRUCTOR_ACCOMP = "accom";
    public static final String INSTRUCTOR_PHYL = "phylo";
    public static final String LABELS_KEY = "labels_key";
    public static final String LESSON_LINK_URL_FIRST = "link_url_one";
    public static final String LESSON_LINK_URL_SECOND = "link_url_two";

    // video count

    public static final String SHOW_VIDEO_CATEGORIES = "show_video_category";

    public static final String UPLOAD_VIDEO_COUNT = "upload_video_count";

    public static final String REQUEST_SCREEN = "request_screen";
    public static final String SENT_NOTIFICATION = "notification_count";


    /**
     * Result code, unlike the request codes in REQUEST_CODE and at the end of this class.
     */
    public static final int REQUEST_SCREEN_RESULT_CODE = 102;

    public static final String IS_NEW_USER = "is_new_user";

    // Notification

    public static final String UPDATE_AVAILABLE = "update_available";
    public static final String LIST_DATA = "list_data";
    public static final String UPGRADE_SCREEN = "upgradeScreen";
    public static final String SEE_DETAIL_NOTIFICATION = "see_detail";


    public static final String FILTER_SAVE_DATA = "save_data";


    public static final String FILTER_RESET = "filter_reset";

    public static final String PDF = "pdf";

    public static final String REQUEST_ID = "request_id";

    /**
     * Unlike most members, PREMIUM_VIDEO and PREMIUM_PLUS_VIDEO hold full stream URLs rather than
     * key names.
     */
    public static final String PREMIUM_VIDEO = "https://video.example/9268491285b43664264b875b43664264c2e/index.m3u8";

    public static final String PREMIUM_PLUS_VIDEO = "https://video.example/6650996065b4367db08cd95b4367db08d84/index.m3u8";

    public static final String DATE_FROM = "date_from";

    public static final String DATE_TO = "date_to";

    public static final String FINISH_ACTIVITY = "finish";

    public static final String SELECTED_VIDEO_URL = "selected_video_url";

    public static final String SELECTED_VIDEO_URL_NAME = "library_video_name";
    public static final String SELECTED_VIDEO_THUMB_NAME="library_video_thumb_name";

    public static final String SELECTED_VIDEO_ID="library_video_id";

    public static final String SELECTED_VIDEO_THUMB="library_video_thumb";



    public static final String CATEGORY_NAME="category_name";

    public static final String SUB_CATEGORY_NAME="sub_category_name";
    public static final String SUBCATEGORY_LIST="subcategory_list";

    public static final String SHOW_CURRENCY_SYMBOL="show_currency_symbol";

    /**
     * The value is capitalised, so any comparison against it must match case.
     */
    public static final String FROM_LESSON = "Lessons";

    public static final String FOR_EDIT_CATEGORY = "for_edit_category";

    public static final String FOR_EDIT_CATEGORY_ARRAY = "array_category";




    // Activity Result Code

    public static final int SUB_CATEGORY_FILTER_ACTIVITY = 200;
    public static final int FILTER_ACTIVITY = 100;
    public static final int SELECT_CATEGORY_ACTIVITY = 1986;

    public static final String UPGRADE_VIDEO = "upgradevideo";

}

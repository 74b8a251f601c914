/*
 * Retrofit service interface for sign-in, sign-up, profile, logout, password, device-token and
 * subscription calls, along with a table of endpoint paths. Retrofit builds the implementation;
 * each method returns a Call that hits its endpoint only once it is executed or enqueued, and JSON
 * bodies and replies map to the request and response model classes. Most constants are relative
 * paths resolved against the base URL set on the Retrofit instance. Several constants are not
 * bound to any method in this interface.
 */
package com.galtelio.swingbyswing.network.retrofit;

import com.galtelio.swingbyswing.network.BaseResponse;
import com.galtelio.swingbyswing.network.request.auth.ChangePasswordRequest;
import com.network.models.LoginRequest;
import com.galtelio.swingbyswing.network.request.auth.LogoutRequest;
import com.galtelio.swingbyswing.network.request.auth.UpdateDeviceToken;
import com.galtelio.swingbyswing.network.request.profile.ProfileRequest;
import com.galtelio.swingbyswing.network.request.subscription.SubscriptionParam;
import com.galtelio.swingbyswing.network.response.model.auth.ChangePasswordResponse;
import com.galtelio.swingbyswing.network.response.model.auth.LoginResponse;
import com.galtelio.swingbyswing.network.response.model.auth.LogoutResponse;
import com.galtelio.swingbyswing.network.response.model.profile.ProfileResponse;
import com.galtelio.swingbyswing.network.response.model.profile.SubscriptionRequest;
import com.galtelio.swingbyswing.network.response.model.subscription.SubscriptionDetailsResponse;
import com.galtelio.swingbyswing.network.response.model.subscription.SubscriptionResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface AuthWebServices {

    String UPDATE_DEVICE_TOKEN = "student/update-device-token";
    String UPDATE_INSTRUCTOR_DEVICE_TOKEN = "instructor/update-device-token";

    String SIGNUP_URL = "student/signup";
    String SIGNIN_URL = "login";
    String PROFILE_URL = "student/create-profile";
    String LOGOUT_URL = "student/logout";
    String CHANGE_PASSWORD = "student/change-password";
    /**
     * A full URL rather than a relative path, so Retrofit would not join it to the base URL.
     */
    String FORGOT_URL = "https://api.teeline.example/v1/login/forgotpassword/";

    String FEED_CATEGORY_FILTER_LIST = "feed/categories";
    String FEED_CATEGORY_LIST = "student/feed/list";
    String GET_CATEGORY_DATA = "student/labels";
    String GET_PROFILE_DATA = "student/profile";
    String VOD_CATEGORY_LIST = "student/categories";
    String VOD_LIST = "student/vod";
    String UPLOAD_VIDEO = "student/request-resource";
    String TOPIC_LESSON_URL = "student/lessons";
    String CREATE_LESSON = "student/create-request-new";
    String COMMENT_LIST = "student/request/comments";
    String ADD_COMMENT = "student/request/comment";
    String LEARNING_REQUEST_LIST = "student/request";
    String REQUEST_DETAILS = "student/request/details";
    String SUBSCRIPTION_URL = "student/subscription-packages";
    String PAY_VIA_WEBSITE = "student/landing";
    String STUDENT_SUBSCRIPTION = "student/subscription/android";
    String CURRENT_NOTIFICATION = "student/current-notification";
    String NOTIFICATION_COUNT = "student/new-notifications-count";
    String DELETE_NOTIFICATION = "student/delete-notifications";
    String ARCHIVE_NOTIFICATION = "student/archive-notification";
    String DEEPLINKING_URL = "feed/share";
    String DELETE_LIBRARY_ITEM = "student/delete-library";
    String GET_LIBRARY_VIDEO_DATA = "student/library";
    String CANCEL_SUBSCRIPTION = "student/cancel-subscription";
    String SUBSCRIPTION_DETAILS = "student/subscription/get_subscription_detail";

    /**
     * Full web page addresses, not API paths.
     */
    String TERMS_N_CONDITION = "http://web.teeline.example/terms-of-service/";
    String PRIVACY_POLICY = "http://web.teeline.example/privacy-policy/";

    @POST(SIGNIN_URL)
    Call<LoginResponse> userAuthenticateSignIn(@Body LoginRequest loginRequest);

    @POST(SIGNUP_URL)
    Call<LoginResponse> userAuthenticateSignUP(@Body LoginRequest loginRequest);

    /**
     * A GET with no parameters whose reply is parsed as a LoginResponse rather than a
     * ProfileResponse, so it shares the login reply model.
     */
    @GET(GET_PROFILE_DATA)
    Call<LoginResponse> getProfileData();

    @POST(LOGOUT_URL)
    Call<LogoutResponse> userLogout(@Body LogoutRequest request);

    /**
     * Cancels the current subscription through a parameterless GET and reads only the common
     * BaseResponse fields.
     */
    @GET(CANCEL_SUBSCRIPTION)
    Call<BaseResponse> getCancelSubscription();

    @POST(CHANGE_PASSWORD)
    Call<ChangePasswordResponse> callChangePassword(@Body ChangePasswordRequest changePasswordRequest);

    @POST(PROFILE_URL)
    Call<ProfileResponse> userProfile(@Body ProfileRequest profileRequest);

    /**
     * Posts the user id and gets back a ProfileResponse whose premiumPackages and
     * premiumPlusPackages lists hold the purchasable plans.
     */
    @POST(SUBSCRIPTION_URL)
    Call<ProfileResponse> userSubscription(@Body SubscriptionRequest subscriptionRequest);

    /**
     * Records a subscription on the Android subscription endpoint and returns the resulting
     * SubscriptionDetail inside a SubscriptionResponse.
     */
    @POST(STUDENT_SUBSCRIPTION)
    Call<SubscriptionResponse> makeSubscription(@Body SubscriptionParam subscriptionParam);

    /**
     * The student and instructor token updates take the same UpdateDeviceToken body and differ
     * only in their path.
     */
    @POST(UPDATE_DEVICE_TOKEN)
    Call<BaseResponse> updateDeviceToken(@Body UpdateDeviceToken tokenParam);

    @POST(UPDATE_INSTRUCTOR_DEVICE_TOKEN)
    Call<BaseResponse> updateInstructorDeviceToken(@Body UpdateDeviceToken tokenParam);

    /**
     * Reads the current subscriptions as a list of SubscriptionData plus the premium-plus flag.
     */
    @GET(SUBSCRIPTION_DETAILS)
    Call<SubscriptionDetailsResponse> checkSubscription();
}

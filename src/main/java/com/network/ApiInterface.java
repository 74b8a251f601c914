package com.network;

import com.google.gson.JsonObject;
import com.model.AddressModel;
import com.model.AddressResponse;
import com.model.LinkModel;
import com.model.SubscriptionResponse;
import com.model.configResponse.ConfigResponse;
import com.network.models.LoginRequest;
import com.network.models.PaymentTerms;
import com.network.models.PrivacyPolicy;
import com.network.models.SignUpRequest;
import com.network.models.SiteModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Interface containing the list of API calls and the end points and the type of call to be made
 * to the end points
 */

public interface ApiInterface {

    // sign up api url
    @POST("registerUser")
    Call<JsonObject> userSignUp(@Body SignUpRequest signUpRequest);

    // sign in api url
    @POST("login")
    Call<JsonObject> userSignIn(@Body LoginRequest loginRequest);

    // forgot password api url
    @POST("forgetPasswordMail")
    Call<JsonObject> forgotPassword(@Body JsonObject json);

    // change password api url
    @POST("changePassword")
    Call<JsonObject> changePassword(@Body JsonObject json);

    // update profile api url
    @POST("editUserProfile")
    Call<JsonObject> updatePlayerDetails(@Body JsonObject json);

    // logout api url
    @Headers("Content-Type: application/json")
    @POST("logout")
    Call<JsonObject> logoutUser(@Header("accessToken") String accesstoken);

    // get player profile api url
    @GET("student/profile")
    Call<JsonObject> getPlayerProfile();

    // get subscription packages api url
    @POST("student/subscription-packages")
    Call<SubscriptionResponse> getSubscriptionPackage();

    // get list of site api url
    @GET("getSiteList")
    Call<SiteModel> getSiteList();

    // set home site api call
    @POST("updateHomesite")
    Call<JsonObject> setSiteList(@Body JsonObject jsonObject);

    // get address list api url
    @GET("getAddress")
    Call<AddressResponse> getAddress();

    // set address api url
    @POST("setAddress")
    Call<AddressResponse> setAddress(@Body AddressModel addressModel);

    // get privacy policy api url
    @GET("privacy")
    Call<PrivacyPolicy> getPrivacyPolicy();

    // get terms and condition api url
    @GET("terms")
    Call<PrivacyPolicy> getTermsAndConditions();

    // get uncommon links api call
    @GET("cmsPages")
    Call<LinkModel> getLinks();

    // get passcode validation api url
    @GET("passcode")
    Call<JsonObject> validatePasscode(@Query("digits") String digits, @Query("app-tier") String url);

    // get payment terms api url
    @GET("payment-terms")
    Call<PaymentTerms> getPaymentTerms();

    // get passcode status enabled api url
    @GET("passcode-enabled")
    Call<JsonObject> getPasscodeStatus();

    // get free forum status
    @GET("v2/config")
    Call<ConfigResponse> getFreeForumStatus();

    // free forum link user status
    @POST("student/subscription/link-user")
    Call<JsonObject> linkUser(@Body JsonObject json);

    // send android subscription
    @POST("student/subscription/android")
    Call<JsonObject> sendSubscription(@Body JsonObject json);

    // get new notifications count
    @GET("student/new-notifications-count")
    Call<JsonObject> getNotificationCount();
}

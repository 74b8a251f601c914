/*
 * Declares the VOD HTTP API as a Retrofit interface. Each method maps to one relative path held in
 * a string constant, and Retrofit generates the implementation. Calling a method only builds a
 * Call, and nothing reaches the network until the caller executes or enqueues it. POST methods
 * send their argument as the request body through the converter Retrofit was built with, while GET
 * methods put their parameters in the query string.
 */
package com.galtelio.vod.network.retrofit;

import com.fasterxml.jackson.databind.JsonNode;
import com.galtelio.swingbyswing.network.response.model.subscription.SubscriptionDetailsResponse;
import com.galtelio.vod.network.BaseResponse;
import com.galtelio.vod.network.request.AddFavouriteData;
import com.galtelio.vod.network.request.CouponRequest;
import com.galtelio.vod.network.request.SubscriptionValidationRequest;
import com.galtelio.vod.network.request.VodListRequest;
import com.galtelio.vod.network.response.CategoryResponse;
import com.galtelio.vod.network.response.CouponResponse;
import com.galtelio.vod.network.response.EphemeralKeyData;
import com.galtelio.vod.network.response.EphemeralKeyResponse;
import com.galtelio.vod.network.response.FeedsResponse;
import com.galtelio.vod.network.response.SeriesDetailsResponse;
import com.galtelio.vod.network.response.StripeSecretKeyResponse;
import com.galtelio.vod.network.response.SubscriptionPackages;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The paths have no leading slash, so Retrofit resolves them relative to the base URL, which must
 * end in a slash.
 */
public interface AuthWebServices {

    /* constants */
    String VOD_AND_CATEGORIES = "student/featured-vod-and-categories";
    String VOD_CATEGORY_LIST = "student/category-list";
    String VOD_LIST = "student/vod";
    String GET_FAVOURITE_LIST = "student/favourite-list-vod";
    String ADD_FAVOURITE_LIST = "student/add-favourite-list";
    String DELETE_FAVOURITE_LIST = "student/delete-favourite-list";

    String VOD_STRIPE_EPHEMERAL_KEY = "student/ephemeral-key";

    /**
     * Paths under student/series take a series identifier, either in the request body or as the
     * seriesId query parameter.
     */
    String VOD_SUBSCRIPTION_VALIDATION = "student/series/validate-subscription";
    String VOD_SUBSCRIPTION_PAYMENT_INTENT = "student/create_payment_intent";
    String VOD_SUBSCRIPTION_PACKAGES = "student/series/subscription-packages";
    String SERIES_DETAILS = "student/series/info";//get

    String VOD_STRIPE_COUPON_CODE_VALIDATION = "student/validate-coupon";

    String SUBSCRIPTION_DETAILS = "student/subscription/get_subscription_detail";//get

    /**
     * The response stays an untyped Jackson tree, so the caller reads its fields by name.
     */
    @POST(VOD_AND_CATEGORIES)
    Call<JsonNode> postVodAndCategories(@Body VodListRequest vodListRequest);

    /**
     * Retrofit leaves a null query value out of the URL, so a null categoryId sends the request
     * with no category_id parameter.
     */
    @GET(VOD_CATEGORY_LIST)
    Call<CategoryResponse> getVodCategoryList(@Query("category_id")String categoryId);

    @POST(VOD_LIST)
    Call<FeedsResponse> getVodList(@Body VodListRequest vodListRequest);

    /**
     * Uses the same request type and response model as getVodList, but a different path.
     */
    @POST(GET_FAVOURITE_LIST)
    Call<FeedsResponse> getFavouriteVODList(@Body VodListRequest vodListRequest);

    /**
     * Adding and removing share the AddFavouriteData body and the BaseResponse reply, and only the
     * path tells them apart.
     */
    @POST(ADD_FAVOURITE_LIST)
    Call<BaseResponse> addFavouriteItem(@Body AddFavouriteData params);

    @POST(DELETE_FAVOURITE_LIST)
    Call<BaseResponse> removeFavouriteItem(@Body AddFavouriteData params);

    @POST(VOD_STRIPE_EPHEMERAL_KEY)
    Call<EphemeralKeyResponse> getEphemeralStripeKey(@Body EphemeralKeyData params);

    @GET(SUBSCRIPTION_DETAILS)
    Call<SubscriptionDetailsResponse> checkSubscription();

    /**
     * Validation and payment-intent creation send the same request type, and only the reply model
     * differs.
     */
    @POST(VOD_SUBSCRIPTION_VALIDATION)
    Call<BaseResponse> checkSubscriptionValidation(@Body SubscriptionValidationRequest subscriptionValidationRequest);

    @POST(VOD_SUBSCRIPTION_PAYMENT_INTENT)
    Call<StripeSecretKeyResponse> checkSubscriptionPaymentMethod(@Body SubscriptionValidationRequest subscriptionValidationRequest);

    /**
     * The series id goes out as a String here but as an int in getSeriesDetails, under the same
     * seriesId parameter name.
     */
    @GET(VOD_SUBSCRIPTION_PACKAGES)
    Call<SubscriptionPackages> getVodSubscriptionPackages(@Query("seriesId") String series_id);

    @GET(SERIES_DETAILS)
    Call<SeriesDetailsResponse> getSeriesDetails(@Query("seriesId") int series_id);

    @POST(VOD_STRIPE_COUPON_CODE_VALIDATION)
    Call<CouponResponse> validateCoupon(@Body CouponRequest couponRequest);
}

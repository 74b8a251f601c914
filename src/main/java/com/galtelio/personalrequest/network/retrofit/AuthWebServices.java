/*
 * Declares the student-side HTTP endpoints as a Retrofit interface, so a Retrofit instance can
 * build an implementation that resolves each relative path against its base URL. Video uploads are
 * multipart forms and all go to one path; the rest send a JSON-style body, query parameters or
 * nothing, and each returns a typed Call. The calls cover lesson requests and their comments,
 * lessons and labels, and a subscription flow of packages, validation, payment intent, ephemeral
 * key and coupon check. Nothing runs until the caller executes or enqueues the returned Call.
 */
package com.galtelio.personalrequest.network.retrofit;

import com.galtelio.personalrequest.network.BaseResponse;
import com.galtelio.personalrequest.network.request.CommentRequest;
import com.galtelio.personalrequest.network.request.CouponRequest;
import com.galtelio.personalrequest.network.request.CreateLessonRequest;
import com.galtelio.personalrequest.network.request.EphemeralKeyData;
import com.galtelio.personalrequest.network.request.LearningListRequest;
import com.galtelio.personalrequest.network.request.SubscriptionValidationRequest;
import com.galtelio.personalrequest.network.request.TopicLessonRequest;
import com.galtelio.personalrequest.network.request.ViewVideoRequest;
import com.galtelio.personalrequest.network.response.AddCommentResponse;
import com.galtelio.personalrequest.network.response.CategoryItemData;
import com.galtelio.personalrequest.network.response.CommentListResponse;
import com.galtelio.personalrequest.network.response.CouponResponse;
import com.galtelio.personalrequest.network.response.CreateLessonResponse;
import com.galtelio.personalrequest.network.response.EphemeralKeyResponse;
import com.galtelio.personalrequest.network.response.LearningListDetailsReasponse;
import com.galtelio.personalrequest.network.response.LearningListResponse;
import com.galtelio.personalrequest.network.response.StripeSecretKeyResponse;
import com.galtelio.personalrequest.network.response.SubscriptionPackages;
import com.galtelio.personalrequest.network.response.TopicLessonResponse;
import com.galtelio.personalrequest.network.response.UploadVideoResponse;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface AuthWebServices {

    /**
     * The three upload methods below all post here and differ only in which form parts they send:
     * comment uploads add isComment and requestId, library uploads add isLibrary and libraryId.
     */
    String UPLOAD_VIDEO = "student/request-resource";
    String CREATE_LESSON = "student/create-request-new";
    String REQUEST_DETAILS = "student/request/details";
    String COMMENT_LIST = "student/request/comments";
    String ADD_COMMENT = "student/request/comment";

    String VIEW_REQUEST_RESPONSE = "student/view-request-response";

    String TOPIC_LESSON_URL = "student/lessons";

    String LEARNING_REQUEST_LIST = "student/request";

    String GET_CATEGORY_DATA = "student/labels";

    String LESSON_SUBSCRIPTION_PACKAGES = "student/lesson-subscription-packages";

    String LESSON_SUBSCRIPTION_VALIDATION = "student/validate-lesson-subscription";

    String LESSON_SUBSCRIPTION_PAYMENT_INTENT = "student/create_payment_intent";

    String LESSON_STRIPE_EPHEMERAL_KEY = "student/ephemeral-key";

    String LESSON_STRIPE_COUPON_CODE_VALIDATION = "student/validate-coupon";


    @Multipart
    @POST(UPLOAD_VIDEO)
    Call<UploadVideoResponse> uploadVideo(@Part("file_key") RequestBody fileKey);


    @Multipart
    @POST(UPLOAD_VIDEO)
    Call<UploadVideoResponse> uploadVideoFromRequest(@Part("file_key") RequestBody fileKey,@Part("isComment") RequestBody isComment,@Part("requestId") RequestBody requestId,@Part("labels[0]") RequestBody label0,@Part("labels[1]") RequestBody label1,@Part("labels[2]") RequestBody label2,@Part("labels[3]") RequestBody label3);

    /**
     * Same label slots as the comment variant, but it is tagged with isLibrary and a libraryId
     * instead of a request id.
     */
    @Multipart
    @POST(UPLOAD_VIDEO)
    Call<UploadVideoResponse> uploadVideoLibrary(@Part("file_key") RequestBody fileKey,@Part("isLibrary") RequestBody isLibrary,@Part("labels[0]") RequestBody label0,@Part("labels[1]") RequestBody label1,@Part("labels[2]") RequestBody label2,@Part("labels[3]") RequestBody label3,@Part("libraryId") RequestBody libraryId);
    @POST(CREATE_LESSON)
    Call<CreateLessonResponse> createRequest(@Body CreateLessonRequest registerRequest);

    /**
     * The request id goes out as a String query parameter here, while getCommentList takes it as
     * an int.
     */
    @GET(REQUEST_DETAILS)
    Call<LearningListDetailsReasponse> getLearningRequestDetails(@Query("requestId") String requestId);

    @POST(ADD_COMMENT)
    Call<AddCommentResponse> addComment(@Body CommentRequest request);
    /**
     * Both values are sent as query parameters, e.g. requestId=12 and all_record=1 for a request
     * with id 12.
     */
    @GET(COMMENT_LIST)
    Call<CommentListResponse> getCommentList(@Query("requestId") int requestId, @Query("all_record") int all_record);

    @POST(VIEW_REQUEST_RESPONSE)
    Call<BaseResponse> viewItem(@Body ViewVideoRequest request);

    @POST(TOPIC_LESSON_URL)
    Call<TopicLessonResponse> getTopicLesson(@Body TopicLessonRequest topicLessonRequest);

    /**
     * Posted with no body; the server returns the label data from the path alone.
     */
    @POST(GET_CATEGORY_DATA)
    Call<CategoryItemData> getCategoryItemData();

    @POST(LEARNING_REQUEST_LIST)
    Call<LearningListResponse> getLearningRequestList(@Body LearningListRequest requestData);

    @POST(LESSON_SUBSCRIPTION_PACKAGES)
    Call<SubscriptionPackages> getLessonSubscriptionPackages();

    /**
     * Validation and payment intent take the same request type, so one
     * SubscriptionValidationRequest can be built once and reused for both calls.
     */
    @POST(LESSON_SUBSCRIPTION_VALIDATION)
    Call<BaseResponse> checkSubscriptionValidation(@Body SubscriptionValidationRequest subscriptionValidationRequest);

    @POST(LESSON_SUBSCRIPTION_PAYMENT_INTENT)
    Call<StripeSecretKeyResponse> checkSubscriptionPaymentMethod(@Body SubscriptionValidationRequest subscriptionValidationRequest);

    /**
     * Returns the key data that the Stripe client flow needs, keyed by the fields in
     * EphemeralKeyData.
     */
    @POST(LESSON_STRIPE_EPHEMERAL_KEY)
    Call<EphemeralKeyResponse> getEphemeralStripeKey(@Body EphemeralKeyData ephemeralKeyData);

    @POST(LESSON_STRIPE_COUPON_CODE_VALIDATION)
    Call<CouponResponse> validateCoupon(@Body CouponRequest couponRequest);
}

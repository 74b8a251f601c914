/*
 * Declares the Retrofit endpoints for a student's video library: listing items, deleting one,
 * fetching category labels and uploading a resource. Each path constant is relative, so Retrofit
 * resolves it against the base URL of the instance that builds this interface. Every method here
 * is a POST. Calling a method only returns a Call, and nothing is sent until the caller executes
 * or enqueues it.
 */
package com.galtelio.personalvideo.network.retrofit;

import com.galtelio.personalvideo.network.request.DeleteRequest;
import com.galtelio.personalvideo.network.request.VideoLibraryListRequest;
import com.galtelio.personalvideo.network.response.CategoryItemData;
import com.galtelio.personalvideo.network.response.DeleteResponse;
import com.galtelio.personalvideo.network.response.UploadVideoResponse;
import com.galtelio.personalvideo.network.response.VideoLibraryListResponse;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface AuthWebServices {

    String GET_LIBRARY_VIDEO_DATA = "student/library";
    String DELETE_LIBRARY_ITEM = "student/delete-library";
    String GET_CATEGORY_DATA = "student/labels";
    String UPLOAD_VIDEO = "student/request-resource";
    String SUBSCRIPTION_DETAILS = "student/subscription/get_subscription_detail";
    String STUDENT_SUBSCRIPTION = "student/subscription/android";


        @POST(GET_LIBRARY_VIDEO_DATA)
    Call<VideoLibraryListResponse> getVideoLibraryList(@Body VideoLibraryListRequest request);
    
    @POST(DELETE_LIBRARY_ITEM)
    Call<DeleteResponse> deleteItem(@Body DeleteRequest request);

    @POST(GET_CATEGORY_DATA)
    Call<CategoryItemData> getCategoryItemData();

    @Multipart
    @POST(UPLOAD_VIDEO)
    Call<UploadVideoResponse> uploadVideoLibrary(@Part("file_key") RequestBody file_key,
                                                 @Part("isLibrary") RequestBody isLibrary,
                                                 @Part("labels[0]") RequestBody label1,
                                                 @Part("labels[1]") RequestBody label2,
                                                 @Part("labels[2]") RequestBody label3,
                                                 @Part("labels[3]") RequestBody label4,
                                                 @Part("libraryId") RequestBody libraryId);

}

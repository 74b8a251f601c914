/*
 * Declares the group messaging endpoints as Retrofit calls, with paths relative to the base URL
 * that ApiClient supplies. Each method returns a Call that does nothing until it is executed or
 * enqueued. Request bodies are Gson JsonObjects sent as JSON, and replies are parsed into
 * BaseResponse, GroupDetails, GroupList or SearchList.
 */
package com.galtelio.groupmessaging.network;

import com.google.gson.JsonObject;
import com.galtelio.groupmessaging.network.model.BaseResponse;
import com.galtelio.groupmessaging.network.response.GroupDetails;
import com.galtelio.groupmessaging.network.response.GroupList;
import com.galtelio.groupmessaging.network.response.SearchList;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiInterface {

    @POST("group/create")
    Call<GroupDetails> createGroup(@Body JsonObject object);

    @POST("group/message/send")
    Call<BaseResponse> sendMessage(@Body JsonObject object);

    @POST("group/message/list")
    Call<GroupList> getGroupList(@Body JsonObject object);

    @GET("group/list")
    Call<GroupList> getAllGroups();

    @POST("group/status/mark-read")
    Call<BaseResponse> markAsRead(@Body JsonObject object);

    @POST("group/update")
    Call<GroupDetails> updateGroup(@Body JsonObject object);

    @POST("group/member/add")
    Call<BaseResponse> addMember(@Body JsonObject object);

    @POST("group/member/remove")
    Call<BaseResponse> removeMember(@Body JsonObject object);

    /**
     * GET requests carry their input as query parameters; for example, userGroupId 5 yields
     * group/info?userGroupId=5.
     */
    @GET("group/info")
    Call<GroupDetails> getGroupInfo(@Query("userGroupId") int userGroupId);

    @POST("group/delete")
    Call<BaseResponse> deleteGroup(@Body JsonObject object);

    @POST("group/message/delete")
    Call<BaseResponse> deleteMessage(@Body JsonObject object);

    @GET("group/member/search")
    Call<SearchList> searchMembers(@Query("keyword") String keyword);

    /**
     * Sends statusName in the query string and the other fields in the JSON body of the same
     * request.
     */
    @POST("group/status")
    Call<BaseResponse> updateGroupStatus(@Query("statusName") String statusName, @Body JsonObject object);
}

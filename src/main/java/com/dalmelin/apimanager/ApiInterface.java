/*
 * Retrofit service for the event and attendee calls. Each call sends the user token in the
 * userToken header and returns the raw Gson JsonObject, so callers parse the response themselves.
 * Paths come from the APIs constants and resolve relative to the Retrofit base URL.
 */
package com.dalmelin.apimanager;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface ApiInterface {

    //User
    @Headers("Content-Type: application/json")
    @POST(APIs.addattendeesapi)
    Call<JsonObject> getAttendees(@Header(APIs.userToken) String userToken, @Body JsonObject jsonObject);

    //Event
    @Headers("Content-Type: application/json")
    @POST(APIs.geteventlist)
    Call<JsonObject> getEventList(@Header(APIs.userToken) String userToken, @Body JsonObject jsonObject);

    /**
     * The POST calls send a JSON body built by the caller; its fields are not typed here.
     */
    @Headers("Content-Type: application/json")
    @POST(APIs.getEventById)
    Call<JsonObject> getEventById(@Header(APIs.userToken) String userToken,@Body JsonObject jsonObject);

    @Headers("Content-Type: application/json")
    @POST(APIs.geteventlistbyuser)
    Call<JsonObject> getEventListByUser(@Header(APIs.userToken) String userToken,@Body JsonObject jsonObject);

    /**
     * Posts to the removeattendeesapi path, while getAttendees posts to addattendeesapi.
     */
    @Headers("Content-Type: application/json")
    @POST(APIs.unRegisterEvent)
    Call<JsonObject> unRegisterEvent(@Header(APIs.userToken) String userToken,@Body JsonObject jsonObject);

    /**
     * The GET calls carry no body, only the token header.
     */
    @Headers("Content-Type: application/json")
    @GET(APIs.getEventTypeList)
    Call<JsonObject> getEventTypeList(@Header(APIs.userToken) String userToken);

    @Headers("Content-Type: application/json")
    @GET(APIs.getEventLocationList)
    Call<JsonObject> getEventLocationList(@Header(APIs.userToken) String userToken);

}

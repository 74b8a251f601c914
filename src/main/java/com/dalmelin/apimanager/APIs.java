/*
 * Endpoint path and key string constants; as interface fields they are compile-time constants,
 * which the Retrofit annotations in ApiInterface require.
 */
package com.dalmelin.apimanager;

public interface APIs {
    String userToken = "userToken";
    String userData = "user_data";

    //User
    String addattendeesapi = "addattendeesapi";

    //Event
    String geteventlist = "geteventlist";
    String getEventById = "geteventbyid";
    String geteventlistbyuser = "geteventlistbyuser";
    String getEventTypeList = "geteventtypelist";
    String getEventLocationList = "geteventlocationlist";




    String unRegisterEvent = "removeattendeesapi";


}

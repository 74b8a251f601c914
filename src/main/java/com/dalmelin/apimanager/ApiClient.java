/*
 * Returns one shared Retrofit instance with a lenient Gson converter. It rebuilds that instance
 * whenever the base URL stored in Hawk differs from the current one's string form, so a changed
 * URL takes effect on the next getClient call.
 */
package com.dalmelin.apimanager;

import com.google.gson.GsonBuilder;
import com.orhanobut.hawk.Hawk;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client of the events backend: the app's base URL stored in Hawk "API_BASE_URL"
 * (ending in "/"). Each call sends its own userToken header.
 */
public class ApiClient {

    private static Retrofit retrofit;

    public static Retrofit getClient() {
        String baseUrl = Hawk.get("API_BASE_URL");
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                    .build();
        }
        return retrofit;
    }
}

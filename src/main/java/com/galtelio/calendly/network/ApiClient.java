/*
 * Builds and caches one Retrofit instance for the base URL kept in Hawk storage, and rebuilds it
 * when the stored URL no longer matches the cached one. Each built client adds the stored access
 * and user tokens and fixed client headers to every request through a network interceptor. It also
 * decodes bodies with a lenient Gson. getClient and getClientForProfile read and replace the same
 * cached field.
 */
package com.galtelio.calendly.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.orhanobut.hawk.Hawk;
import com.galtelio.calendly.utils.Constants;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    private static Retrofit retrofit;

    // Utility class, not meant to be instantiated
    private ApiClient() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * The cached client's base URL is compared as text with the stored value, so a changed
     * API_BASE_URL takes effect on the next call.
     */
    public static Retrofit getClient() {
        if (retrofit == null) {
            retrofit = buildRetrofit(Hawk.get(Constants.API_BASE_URL));
        } else if (!retrofit.baseUrl().toString().equals(Hawk.get(Constants.API_BASE_URL))) {
            retrofit = buildRetrofit(Hawk.get(Constants.API_BASE_URL));
        }

        return retrofit;
    }

    private static Retrofit buildRetrofit(final String url) {
        OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
        // Connecting and reading may each wait up to five minutes before the call fails.
        okHttpClient.connectTimeout(5, TimeUnit.MINUTES);
        okHttpClient.readTimeout(5, TimeUnit.MINUTES);

        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // NONE level keeps request and response contents out of the device log.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        okHttpClient.interceptors().add(httpLoggingInterceptor);

        // Adds the auth and client headers to every request
        okHttpClient.addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // Token values are read from Hawk on every request rather than when the client is
                // built, so a new token applies without a rebuild. A missing token is sent as the
                // text "null" because of the string concatenation.
                Request.Builder builder = chain.request().newBuilder()
                        .addHeader(Constants.StorageKeys.ACCESS_TOKEN, "" + Hawk.get(Constants.StorageKeys.ACCESS_TOKEN))
                        .addHeader(Constants.StorageKeys.USER_TOKEN, "" + Hawk.get(Constants.StorageKeys.USER_TOKEN))
                        .addHeader("deviceType", "2")
                        .addHeader("Accept", "application/json");
                Request request = builder.build();
                return chain.proceed(request);
            }
        });

        // Lenient mode lets Gson accept slightly malformed JSON that strict parsing would reject.
        Gson gsonLocal = new GsonBuilder()
                .setLenient()
                .create();

        return new Retrofit.Builder()
                .client(okHttpClient.build())
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create(gsonLocal))
                .build();
    }

    /**
     * The profile calls go to the same stored base URL as getClient.
     */
    public static Retrofit getClientForProfile() {
        // This shares the retrofit field with getClient, so a call to either method may replace
        // the instance the other returned earlier.
        if (retrofit == null) {
            retrofit = buildRetrofit(Hawk.get(Constants.API_BASE_URL));
        } else if (!retrofit.baseUrl().toString().equals(Hawk.get(Constants.API_BASE_URL))) {
            retrofit = buildRetrofit(Hawk.get(Constants.API_BASE_URL));
        }

        return retrofit;
    }

}

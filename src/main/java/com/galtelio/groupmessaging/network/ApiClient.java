/*
 * Keeps one Retrofit instance for the app, built against a base URL read from Hawk storage, and
 * rebuilds it when the stored URL no longer matches. Each build makes a new OkHttp client with
 * long timeouts, a logging interceptor, and a network interceptor that adds auth and device
 * headers to every request. Responses are read through a lenient Gson converter.
 */
package com.galtelio.groupmessaging.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.orhanobut.hawk.Hawk;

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

    private static Retrofit retrofit = null;

    private ApiClient() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * Returns the shared Retrofit instance, building it when missing or pointing at another base URL.
     */
    public static Retrofit getClient() {
        // Built on first use, and again when the stored base URL has changed.
        String baseUrl = Hawk.get("API_BASE_URL");
        if (retrofit == null) {
            retrofit = buildRetrofit(baseUrl);
        } else if (!retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = buildRetrofit(baseUrl);
        }
        return retrofit;
    }

    private static Retrofit buildRetrofit(String baseUrl) {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // Five-minute connect and read limits let slow calls finish instead of failing at OkHttp's
        // much shorter defaults.
        httpClient.connectTimeout(5, TimeUnit.MINUTES);
        httpClient.readTimeout(5, TimeUnit.MINUTES);

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // NONE level keeps request and response contents out of the device log.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);

        httpClient.interceptors().add(logging);

        // A network interceptor runs for each request actually sent and reads Hawk at that moment,
        // so a token saved after the client was built is still used.
        httpClient.addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Request.Builder builder = request.newBuilder()
                        .addHeader("accessToken", "" + Hawk.get("accessToken"))
                        .addHeader("userToken", "" + Hawk.get("accessToken"))
                        .addHeader("deviceType", "2")
                        .addHeader("Accept", "application/json");
                request = builder.build();
                return chain.proceed(request);
            }
        });

        // Lenient parsing accepts slightly malformed JSON that strict Gson would reject.
        Gson gson = new GsonBuilder().setLenient().create();


        return new Retrofit
                .Builder()
                .client(httpClient.build())
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

}

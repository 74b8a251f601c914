/*
 * Holds one shared object that builds Retrofit service proxies with Jackson conversion against a
 * base URL read from Hawk. Each createService call builds a fresh OkHttpClient, optionally adding
 * accessToken and deviceType headers. It installs that client on the one shared Retrofit builder
 * and keeps the resulting Retrofit, which parseError later uses to decode error bodies.
 * createService must therefore run before parseError.
 */
package com.galtelio.personalvideo.network;

import android.content.Context;

import com.galtelio.personalvideo.BuildConfig;
import com.orhanobut.hawk.Hawk;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * Singleton Class for all Client Request Classes..
 * return via retrofit
 * get method for retrofit
 */
public final class RequestController {
    private static RequestController mInstance;
    /**
     * Evaluated when the singleton is constructed, so Hawk must already hold API_BASE_URL;
     * toString on a missing value would throw.
     */
    private Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
            .baseUrl(Hawk.get("API_BASE_URL").toString())
            .addConverterFactory(JacksonConverterFactory.create());
    private static Context mContext;

    private Retrofit retrofit;

    /**
     * This method creates new Object if and only if not initialised previously,
     * else it return Previous Object
     */
    public static synchronized RequestController getInstance(Context context) {
        // Replaced on every call, even when the instance already exists.
        mContext = context;

        if (mInstance == null) {
            mInstance = new RequestController();
        }

        return mInstance;
    }

    public <S> S createService(Class<S> Interface) {
        return createService(Interface, false);
    }

    public <S> S createService(Class<S> Interface, boolean hasNewBaseUrl) {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        // Ten-minute connect and read timeouts apply to every service built here.
        httpClient.connectTimeout(10, TimeUnit.MINUTES);
        httpClient.readTimeout(10, TimeUnit.MINUTES);

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // Bodies are logged only in debug builds; release builds log nothing.
        interceptor.setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        httpClient.interceptors().add(interceptor);

        // Passing true only drops the two headers; the base URL still comes from the shared
        // builder.
        if (!hasNewBaseUrl) {
            // attach the stored access token and device type to every request
            httpClient.addNetworkInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request original = chain.request();
                    // The token is read from Hawk per request, so a new token takes effect without
                    // rebuilding the service, and a missing token is sent as the text null. The
                    // Object cast makes String.valueOf pick its Object overload rather than the
                    // char[] one.
                    Request request = original.newBuilder()
                            .addHeader("accessToken", String.valueOf((Object) Hawk.get("accessToken")))
                            .addHeader("deviceType", String.valueOf(2))
                            .build();

                    return chain.proceed(request);
                }
            });
        }

        // Overwrites the kept Retrofit on each call, so getRetrofit returns the one from the
        // latest createService.
        retrofit = retrofitBuilder.client(httpClient.build()).build();
        return retrofit.create(Interface);
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    /**
     * Decodes an error body into BaseResponse with the latest Retrofit's converter; getRetrofit is
     * null until createService has run. An IOException yields an empty BaseResponse instead.
     */
    public BaseResponse parseError(retrofit2.Response<?> response) {
        Converter<ResponseBody, BaseResponse> converter =
                getRetrofit().responseBodyConverter(BaseResponse.class, new Annotation[0]);

        BaseResponse error;

        try {
            error = converter.convert(response.errorBody());
        } catch (IOException e) {
            return new BaseResponse();
        }
        return error;
    }
}

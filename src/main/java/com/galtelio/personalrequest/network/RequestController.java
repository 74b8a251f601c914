/*
 * Singleton that builds Retrofit service proxies against the base URL stored in Hawk, using
 * Jackson to convert bodies. Each createService call makes a fresh OkHttpClient with ten-minute
 * timeouts and logging, and unless told to skip it, an interceptor that adds session and device
 * headers. It then keeps the Retrofit it built so that parseError can reuse its converter.
 */
package com.galtelio.personalrequest.network;

import android.content.Context;

import com.galtelio.personalrequest.BuildConfig;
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

public final class RequestController {

    private static RequestController mInstance;
    private static Context mContext;
    private Retrofit retrofit;
    /**
     * Evaluated once, when the singleton is first constructed, so API_BASE_URL must already be in
     * Hawk by then, and a later change to it is not picked up.
     */
    private Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
            .baseUrl(Hawk.get("API_BASE_URL").toString())
            .addConverterFactory(JacksonConverterFactory.create());


    /**
     * Replaces the stored context on every call but constructs the controller only the first time.
     */
    public static synchronized RequestController getInstance(Context context) {


        mContext = context;

        if (mInstance == null)
            mInstance = new RequestController();


        return mInstance;
    }

    public <S> S createService(Class<S> serviceClass) {
        return createService(serviceClass, false);
    }

    public <S> S createService(Class<S> serviceClass, boolean shouldSkipXToken) {
        OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
        okHttpClient.connectTimeout(10, TimeUnit.MINUTES);
        okHttpClient.readTimeout(10, TimeUnit.MINUTES);
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);


        System.out.println("accessToken : " + (Hawk.get("accessToken") != null ? "<set>" : "null"));
        System.out.println("Base url : " + Hawk.get("API_BASE_URL"));

        okHttpClient.interceptors().add(logging);
        if (!shouldSkipXToken) {
            // Adds the session and device headers to every request
            okHttpClient.addNetworkInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();

                    // Hawk is read on each request, so a token saved after the service was created
                    // is still sent; a missing token is sent as the text null through string
                    // concatenation, and deviceType is always 2.
                    Request.Builder builder = request.newBuilder()
                            .addHeader("accessToken", Hawk.get("accessToken") + "")
                            .addHeader("deviceType", 2 + "")
                            .addHeader("deviceName", getDeviceName());

                    request = builder.build();
                    return chain.proceed(request);
                }
            });
        }

        // Overwrites the previous Retrofit, so getRetrofit and parseError use whichever client was
        // built last.
        retrofit = retrofitBuilder.client(okHttpClient.build()).build();
        return retrofit.create(serviceClass);
    }

    /**
     * Falls back to the text null when Hawk holds no device name.
     */
    private String getDeviceName() {
        String deviceId = "null";
        if (Hawk.get("deviceName") != null) {
            deviceId = (String) Hawk.get("deviceName");
        }
        return deviceId;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    /**
     * Needs an earlier createService call, because it reads the error body with that Retrofit's
     * Jackson converter; an IOException while reading yields an empty BaseResponse.
     */
    public BaseResponse parseError(retrofit2.Response<?> response) {
        Converter<ResponseBody, BaseResponse> converter = getRetrofit().responseBodyConverter(BaseResponse.class, new Annotation[0]);
        try {
            BaseResponse error = converter.convert(response.errorBody());
            return error;
        } catch (IOException e) {
            return new BaseResponse();
        }

    }
}

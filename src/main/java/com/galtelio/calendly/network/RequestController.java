package com.galtelio.calendly.network;

import android.content.Context;

import com.orhanobut.hawk.Hawk;
import com.galtelio.calendly.models.BaseResponse;
import com.galtelio.calendly.utils.Constants;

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
 * Singleton holding one Retrofit.Builder. The base URL is read from Hawk only once, when the
 * instance is built, so later changes to API_BASE_URL are not picked up.
 */
public final class RequestController {
    private static RequestController mInstance;
    private static Context mContext;
    private Retrofit retrofit;
    private Retrofit.Builder retrofitBuilder;

    /**
     * API_BASE_URL must be stored in Hawk before the first getInstance call, or toString is called
     * on null and throws.
     */
    public RequestController() {
        retrofitBuilder = new Retrofit.Builder()
                .baseUrl(Hawk.get(Constants.API_BASE_URL).toString())
                // we need to add converter factory to
                // convert JSON object to Java object
                .addConverterFactory(JacksonConverterFactory.create());
    }

    public static synchronized RequestController getInstance(Context context) {
        // Every call replaces the stored context, even when the instance already exists.
        mContext = context;
        if (null == mInstance) {
            mInstance = new RequestController();
        }

        return mInstance;
    }


    public <S> S createService(Class<S> serviceClass) {
        return createService(serviceClass, false);
    }

    /**
     * Create an def implementation of a API endpoints defined by the service interface.
     *
     * @param serviceClass the interface to implement
     * @param isGlobal     when true, no token header is added to the requests
     * @return a def implementation of the API endpoints defined by the {@code service} interface
     */
    public <S> S createService(Class<S> serviceClass, boolean isGlobal) {
        // A fresh OkHttpClient is built on each call, and the shared builder gets the new client,
        // so getRetrofit returns the Retrofit behind the most recently created service.
        OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
        okHttpClient.connectTimeout(10, TimeUnit.MINUTES);
        okHttpClient.readTimeout(10, TimeUnit.MINUTES);
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // NONE level keeps request and response contents out of the device log.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        okHttpClient.interceptors().add(httpLoggingInterceptor);
        //for some api we should not send token
        if (!isGlobal) {
            okHttpClient.addNetworkInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request.Builder builder = chain.request().newBuilder()
                            .addHeader(Constants.StorageKeys.ACCESS_TOKEN, "" + Hawk.get(Constants.StorageKeys.ACCESS_TOKEN))
                            .addHeader("deviceType", "deviceType");

                    Request request = builder.build();
                    return chain.proceed(request);
                }
            });
        }


        retrofit = retrofitBuilder.client(okHttpClient.build()).build();
        return retrofit.create(serviceClass);
    }


    public Retrofit getRetrofit() {
        return retrofit;
    }

    /**
     * Uses the converter of the last-built Retrofit, so createService must have run first. A read
     * failure returns an empty BaseResponse, with statusCode 0 and null strings.
     */
    public BaseResponse parseError(retrofit2.Response<?> response) {
        Converter<ResponseBody, BaseResponse> converter = getRetrofit().responseBodyConverter(BaseResponse.class, new Annotation[0]);
        try {
            return converter.convert(response.errorBody());
        } catch (IOException e) {
            return new BaseResponse();
        }
    }

}

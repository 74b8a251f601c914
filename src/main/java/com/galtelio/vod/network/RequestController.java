package com.galtelio.vod.network;

import android.content.Context;

import com.galtelio.vod.BuildConfig;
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
 * Singleton that builds Retrofit services against the base URL stored in Hawk under
 * "API_BASE_URL".
 */
public final class RequestController {
    private static RequestController mInstance;
    private static Context mContext;
    /**
     * The URL is read once, when the instance is created. Hawk must hold "API_BASE_URL" by then or
     * toString() throws, and later changes to it are not seen.
     */
    private final Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
            .baseUrl(Hawk.get("API_BASE_URL").toString())
            .addConverterFactory(JacksonConverterFactory.create());
    private Retrofit retrofit;

    public static synchronized RequestController getInstance(final Context context) {
        // Every call replaces the stored context, but the instance is only built on the first
        // call.
        mContext = context;
        if (mInstance == null) {
            mInstance = new RequestController();
        }

        return mInstance;
    }


    /**
     * This method creates a service with required interceptors if needed.
     * A network interceptor attaches the access token to headers of all outgoing requests.
     * <p/>
     * if request does not require auth token then second parameter is set to true
     * so auth token is not attached in that case.
     *
     * @param serviceClass        Interface responsible for service request
     * @param <S>                 Type of interface
     * @return <T> auth implemented client
     */
    public <S> S createService(final Class<S> serviceClass) {
        return createService(serviceClass, false);
    }

    /**
     * This method creates a service with required interceptors if needed.
     * A network interceptor attaches the access token to headers of all outgoing requests.
     * <p/>
     * if request does not require auth token then second parameter is set to true
     * so auth token is not attached in that case.
     *
     * @param serviceClass        Interface responsible for service request
     * @param authTokenNotRequired a boolean parameter indicating ingnore auth token from the request or not.
     * @param <S>                 Type of interface
     * @return <T> auth implemented client
     */
    public <S> S createService(final Class<S> serviceClass, boolean authTokenNotRequired) {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        // Both the connect and read timeouts are ten minutes.
        httpClient.connectTimeout(10, TimeUnit.MINUTES);
        httpClient.readTimeout(10, TimeUnit.MINUTES);


        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // As an application interceptor this logs the request before the network interceptor below
        // adds its headers.
        loggingInterceptor.setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        httpClient.interceptors().add(loggingInterceptor);
        if(!authTokenNotRequired) {
            // Network interceptors run for every network request, redirects included. A missing
            // token is sent as the text "null", because "" + null gives "null". deviceType is
            // always "2".
            httpClient.addNetworkInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    Request newRequest = request.newBuilder()
                            .addHeader("accessToken", "" + Hawk.get("accessToken"))
                            .addHeader("deviceType", String.valueOf(2))
                            .build();

                    return chain.proceed(newRequest);
                }
            });
        }
        // The shared builder and the retrofit field are replaced on every call, so getRetrofit and
        // parseError use the client from the most recent createService call.
        retrofit = retrofitBuilder.client(httpClient.build()).build();


        return retrofit.create(serviceClass);
    }


    /**
     * Null until createService has been called at least once.
     */
    public Retrofit getRetrofit() {
        return retrofit;
    }


    /**
     * This method parses error response if serve side response is not
     * successful
     *
     * @param response       Response object from retrofit contructor
     * @return BaseResponse Base response model
     */
    public BaseResponse parseError(retrofit2.Response<?> response) {
        // Needs createService to have run first. An unreadable error body gives an empty
        // BaseResponse rather than an exception.
        Converter<ResponseBody, BaseResponse> converter = getRetrofit().responseBodyConverter(BaseResponse.class, new Annotation[0]);

        try {
            return converter.convert(response.errorBody());
        } catch (IOException e) {
            return new BaseResponse();
        }
    }



}

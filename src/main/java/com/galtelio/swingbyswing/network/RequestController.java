/*
 * Builds Retrofit service proxies for the app's API, using a base URL read from Hawk storage and
 * Jackson for JSON. getInstance returns one shared instance. Each createService call builds a
 * fresh OkHttp client with ten-minute timeouts and body logging in debug builds. Unless skipAuth
 * is set, that client also gets an interceptor that adds the stored access token and a device type
 * header. The last Retrofit built is kept so that parseError can convert an error body with the
 * same converter.
 */
package com.galtelio.swingbyswing.network;

import android.content.Context;

import com.galtelio.swingbyswing.BuildConfig;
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
    private static Context mContext;
    /**
     * This field is initialised when the single instance is constructed, so the value stored under
     * LOGIN_API_BASE_URL must already be in Hawk before the first getInstance call.
     */
    private Retrofit.Builder retrofitBuilder =
            new Retrofit.Builder().baseUrl(Hawk.get("LOGIN_API_BASE_URL").toString())
                    .addConverterFactory(JacksonConverterFactory.create());
    private Retrofit retrofit;

    private static RequestController mInstance = null;

    public synchronized static RequestController getInstance(Context context) {
        mContext = context;
        if (mInstance == null) {
            mInstance = new RequestController();
        }
        return mInstance;

    }

    public <S> S createService(Class<S> serviceClass) {
        return createService(serviceClass, false);
    }

    public <S> S createService(Class<S> serviceClass, final boolean skipAuth) {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.connectTimeout(10, TimeUnit.MINUTES);
        httpClient.readTimeout(10, TimeUnit.MINUTES);
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

        httpClient.interceptors().add(logging);

        if (!skipAuth) {
            httpClient.addNetworkInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request original = chain.request();

                    // OkHttp requests cannot be changed, so the headers are added to a new builder
                    // copied from the original request.
                    Request.Builder requestBuilder = original.newBuilder()
                            .addHeader("accessToken", "" + Hawk.get("accessToken"))
                            .addHeader("deviceType", String.valueOf(2));

                    Request request = requestBuilder.build();
                    return chain.proceed(request);
                }
            });
        }

        OkHttpClient client = httpClient.build();
        // Replaces the shared retrofit field, so getRetrofit and parseError use whichever client
        // the most recent createService call built.
        retrofit = retrofitBuilder.client(client).build();


        return retrofit.create(serviceClass);
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    /**
     * Call this only after at least one createService call, since retrofit is null until then. An
     * IOException while reading the error body returns an empty BaseResponse.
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

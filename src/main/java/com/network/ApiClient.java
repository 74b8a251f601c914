/*
 * Builds and caches one Retrofit instance for the app's API. It runs on an OkHttp client with a
 * disk cache, five-minute timeouts, basic logging and a network interceptor that adds session and
 * device headers from Hawk. Both getters read the base URL from Hawk on each call and rebuild only
 * when it differs from the cached instance's URL.
 */
package com.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.orhanobut.hawk.Hawk;
import com.ui.ApplicationClass;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
	private static Retrofit retrofit;

	private ApiClient() {
		throw new IllegalStateException("Utility class");
	}

	public static Retrofit getClient() {
		String baseUrl = Hawk.get("API_BASE_URL", "https://golfcoach.example/api/");
		if (retrofit == null) {
			retrofit = buildRetrofit(baseUrl);
		} else if (!retrofit.baseUrl().toString().equals(baseUrl)) {
			retrofit = buildRetrofit(baseUrl);
		}
		return retrofit;
	}


	private static Retrofit buildRetrofit(String baseUrl) {

		// 10 * 1024 * 1024 = 10,485,760 bytes, stored in HttpCache under the app's cache
		// directory, so the application instance must exist before the first build.
		Cache cache = new Cache(new File(ApplicationClass.getInstance().getCacheDir(), "HttpCache"), 10 * 1024 * 1024);

		OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
		httpClient.connectTimeout(5, TimeUnit.MINUTES)
			.readTimeout(5, TimeUnit.MINUTES);

		httpClient.cache(cache);

		HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
		logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
		httpClient.interceptors().add(logging);

		// Registered as a network interceptor, so it runs for requests that reach the network.
		// Because it reads Hawk on each request, token changes apply without a rebuild. addHeader
		// appends rather than replaces.
		httpClient.addNetworkInterceptor(new Interceptor() {
			@Override
			public Response intercept(Chain chain) throws IOException {
				Request request = chain.request().newBuilder()
					.addHeader("clientId", "" + Hawk.get("clientId"))
					.addHeader("accessToken", "" + Hawk.get("accessToken"))
					.addHeader("userToken", "" + Hawk.get("accessToken"))
					.addHeader("deviceType", "2")
					.addHeader("deviceName", Hawk.get("deviceName", ""))
					.addHeader("Accept", "application/json")
					.build();

				return chain.proceed(request);
			}
		});

		Gson gson = new GsonBuilder()
			.setLenient()
			.create();

		return new Retrofit.Builder()
			.client(httpClient.build())
			.baseUrl(baseUrl)
			.addConverterFactory(GsonConverterFactory.create(gson))
			.build();
	}

	public static Retrofit getClientForProfile() {
		String baseUrl = Hawk.get("API_BASE_URL", "https://golfcoach.example/api/");
		if (retrofit == null) {
			retrofit = buildRetrofit(baseUrl);
		} else if (!retrofit.baseUrl().toString().equals(baseUrl)) {
			retrofit = buildRetrofit(baseUrl);
		}
		return retrofit;
	}
}

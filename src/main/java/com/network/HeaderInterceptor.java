/*
 * An OkHttp interceptor that rebuilds each request with the same method and body. It sets
 * userToken from Hawk when one is stored, and in both branches sets Content-Type to
 * application/json, replacing any value already on the request.
 */
package com.network;

import com.orhanobut.hawk.Hawk;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {

	@Override
	public Response intercept(Chain chain) throws IOException {
		Response response;

		Request original = chain.request();

		Request.Builder requestBuilder = null;

		if (Hawk.get("userToken") != null) {

			// The cast assumes the stored userToken is a String; a value of another type throws
			// ClassCastException.
			requestBuilder = original.newBuilder()
				.header("userToken", (String) Hawk.get("userToken"))
				.method(original.method(), original.body());

		} else {
			requestBuilder = original.newBuilder()
				.method(original.method(), original.body());
		}

		Request request = null;
		if (requestBuilder != null) {
			requestBuilder.header("Content-Type", "application/json");

			request = requestBuilder.build();
		}

		response = chain.proceed(request);
		return response;
	}

}

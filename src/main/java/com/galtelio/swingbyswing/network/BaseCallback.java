/*
 * Adapts Retrofit's Callback to a simpler success and failure pair for responses that extend
 * BaseResponse. onResponse sends any response with a parsed body to onSuccess, whatever its HTTP
 * status, and every other response to onFail. Network or conversion errors reach onFail with a
 * null response.
 */
package com.galtelio.swingbyswing.network;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseCallback<T extends BaseResponse> implements Callback<T> {

    public static final String TAG = "BaseCallback";

    private static final int HTTP_OK = 200;

    private static final int INVALID_SESSION = 401;

    private static final int REFRESH_TOKEN = 440;

    /**
     * Held weakly so that a pending call does not keep the creating activity alive after it is
     * destroyed.
     */
    private WeakReference<FragmentActivity> ref;

    public BaseCallback(FragmentActivity activity) {
        ref = new WeakReference<FragmentActivity>(activity);
    }

    /**
     * On Success handled by activities/Fragments which are creating this callback
     *
     * @param responseBody
     */

    public abstract void onSuccess(T responseBody);

    /**
     * In case of failure, handle it in this abstract method
     *
     * @param response
     */

    public abstract void onFail(Call<T> call, Response<T> response);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.body() != null) {
            onSuccess(response.body());
        } else {
            onFail(call, response);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onFail(call, null);
    }

    private void refreshToken(Call<T> call) {


    }
}

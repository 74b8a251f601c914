/*
 * Retrofit callback base that sends every outcome to two abstract hooks: onSuccess gets a parsed
 * body, and onFail gets the call plus either the raw response or null.
 */
package com.galtelio.personalrequest.network;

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
     * Held weakly so a pending request does not keep the activity alive.
     */
    private WeakReference<FragmentActivity> ref;


    public BaseCallback(FragmentActivity ref) {
        this.ref = new WeakReference<>(ref);
    }

    public abstract void onSuccess(T response);

    public abstract void onFail(Call<T> call, Response<T> response);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.body() != null) {
            onSuccess(response.body());
        } else {
            // Retrofit leaves the body null for non-2xx statuses, so error responses reach onFail
            // with their response intact.
            onFail(call, response);
        }


    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {

        // Network or conversion failures pass a null response, so onFail implementations must
        // check for it.
        onFail(call, null);
    }

    private void refreshToken(Call<T> call) {

    }
}

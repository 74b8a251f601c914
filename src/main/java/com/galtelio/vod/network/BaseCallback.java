/*
 * Retrofit callback base that splits results into two abstract hooks. A non-null body goes to
 * onSuccess. A null body, which Retrofit gives for non-2xx replies, goes to onFail with the
 * Response. A transport failure also goes to onFail, but with a null Response, so subclasses must
 * check it before reading the status or error body. The activity is held only by weak reference.
 */
package com.galtelio.vod.network;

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
    private WeakReference<FragmentActivity> ref;

    public BaseCallback(FragmentActivity activity) {
        ref = new WeakReference<>(activity);
    }


    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.body() != null){
            onSuccess(response.body());
        }else{
            onFail(call, response);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onFail(call, null);
    }

    public abstract void onSuccess(T response);

    public abstract void onFail(Call<T> call, Response<T> response);

    private void refreshToken(Call<T> call) {}
}

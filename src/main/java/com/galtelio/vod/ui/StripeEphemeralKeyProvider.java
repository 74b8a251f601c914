/*
 * Implements Stripe's EphemeralKeyProvider by asking the app's own backend, through
 * AuthWebServices, for a key. createEphemeralKey sends the request asynchronously. On a response,
 * the callback turns the body back into JSON with Gson and gives that string to the listener; on a
 * network failure, it reports the failure. Both outcomes hide the progress dialog from Alert.
 */
package com.galtelio.vod.ui;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.stripe.android.EphemeralKeyProvider;
import com.stripe.android.EphemeralKeyUpdateListener;
import com.stripe.android.Stripe;
import com.galtelio.vod.R;
import com.galtelio.vod.network.RequestController;
import com.galtelio.vod.network.response.EphemeralKeyData;
import com.galtelio.vod.network.response.EphemeralKeyResponse;
import com.galtelio.vod.network.retrofit.AuthWebServices;
import com.galtelio.personalvideo.util.Alert;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StripeEphemeralKeyProvider implements EphemeralKeyProvider{
    Context mContext;

    StripeEphemeralKeyProvider(Context context) {
        mContext = context;
    }

    @Override
    public void createEphemeralKey(String apiVersion,
                                   EphemeralKeyUpdateListener keyUpdateListener) {
        EphemeralKeyData ephemeralKeyData = new EphemeralKeyData();
        // The version sent is the SDK's own Stripe.API_VERSION, not the apiVersion argument passed
        // in.
        ephemeralKeyData.setApiVersion(Stripe.API_VERSION);
        RequestController.getInstance(mContext).createService(AuthWebServices.class).getEphemeralStripeKey(ephemeralKeyData).enqueue(new Callback<EphemeralKeyResponse>() {
            @Override
            public void onResponse(Call<EphemeralKeyResponse> call, Response<EphemeralKeyResponse> response) {

                Log.d("stripe success", "stripe success : ");
                // If converting the body throws, the exception is only printed, and the listener
                // receives neither callback.
                try {
                    EphemeralKeyResponse ephemeralKeyResponse = response.body();
                    Gson gson = new Gson();
                    String data = gson.toJson(ephemeralKeyResponse);
                    keyUpdateListener.onKeyUpdate(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Alert.hideProgressDialog();
            }

            // On network failure the user sees a snackbar, and keyUpdateListener is told the key
            // update failed.
            @Override
            public void onFailure(Call<EphemeralKeyResponse> call, Throwable t) {
                Log.d("stripe failure", "stripe failure : ");
                // Failure is reported with code 0, and with an empty message when the throwable
                // has none.
                keyUpdateListener.onKeyUpdateFailure(0, t.getMessage() != null ? t.getMessage() : "");
                Alert.hideProgressDialog();
                Alert.showSnackBar(mContext,mContext.getResources().getString(R.string.text_something_went_wrong));
            }
        });
    }
}

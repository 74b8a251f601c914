/*
 * Supplies the Stripe SDK with ephemeral keys by asking the backend through a Retrofit service,
 * sending the SDK's API version. On a response, the body is serialised back to JSON with Gson and
 * handed to the listener as the raw key string. Both outcomes hide the progress dialog, and a
 * failure also reports to the listener and shows a snackbar.
 */
package com.galtelio.personalrequest.ui.request;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.stripe.android.EphemeralKeyProvider;
import com.stripe.android.EphemeralKeyUpdateListener;
import com.stripe.android.Stripe;
import com.galtelio.personalrequest.R;
import com.galtelio.personalrequest.network.RequestController;
import com.galtelio.personalrequest.network.request.EphemeralKeyData;
import com.galtelio.personalrequest.network.response.EphemeralKeyResponse;
import com.galtelio.personalrequest.network.retrofit.AuthWebServices;
import com.galtelio.personalvideo.util.Alert;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StripeEphemeralKeyProvider implements EphemeralKeyProvider {
    /**
     * Used both to get the RequestController service and to load the snackbar text on failure.
     */
    Context mContext;

    StripeEphemeralKeyProvider(Context context) {
        this.mContext = context;
    }

    @Override
    public void createEphemeralKey(String s, final EphemeralKeyUpdateListener keyUpdateListener) {
        EphemeralKeyData ephemeralKeyData = new EphemeralKeyData();
        // The version sent is the SDK's own Stripe.API_VERSION constant. The method's String
        // argument is not used.
        ephemeralKeyData.setApiVersion(Stripe.API_VERSION);
        RequestController.getInstance(mContext).createService(AuthWebServices.class).getEphemeralStripeKey(ephemeralKeyData).enqueue(new Callback<EphemeralKeyResponse>() {
            @Override
            public void onResponse(Call<EphemeralKeyResponse> call, Response<EphemeralKeyResponse> response) {
                Log.d("stripe success", "stripe success : ");

                try {
                    EphemeralKeyResponse ephemeralKeyResponse = response.body();
                    // Any exception from reading or converting the body is caught and printed. In
                    // that case the listener gets neither onKeyUpdate nor onKeyUpdateFailure.
                    String rawKey = new Gson().toJson(ephemeralKeyResponse);
                    keyUpdateListener.onKeyUpdate(rawKey);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs whether or not the key update threw, because it sits after the try/catch.
                Alert.hideProgressDialog();
            }

            @Override
            public void onFailure(Call<EphemeralKeyResponse> call, Throwable t) {
                Log.d("stripe failure", "stripe failure : ");

                // On failure the listener is told the key update failed. The dialog is hidden and
                // a generic snackbar is shown.
                keyUpdateListener.onKeyUpdateFailure(0, t.getMessage() != null ? t.getMessage() : "");
                Alert.hideProgressDialog();
                Alert.showSnackBar(mContext, mContext.getResources().getString(R.string.text_something_went_wrong));

            }
        });
    }
}

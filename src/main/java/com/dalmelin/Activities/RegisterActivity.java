/*
 * Reads the event id, price and payment flag from the launching intent once, in onCreate, and uses
 * them to label the screen. A submit tap posts the event id with the stored user token. The reply
 * arrives on the Retrofit callback, where the progress dialog is always stopped first.
 */
package com.dalmelin.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmelin.Application.AppController;
import com.dalmelin.R;
import com.dalmelin.Utills.ConnectionDetector;
import com.dalmelin.Utills.Utils;
import com.dalmelin.apimanager.ApiClient;
import com.dalmelin.apimanager.ApiInterface;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers the user for the event EventDetail passes ("eventid", "price", "isPayEnable") with
 * addattendeesapi. A paid event is registered only once its payment is on record; the reply's
 * message tells the user otherwise.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    ImageView backBtn;
    TextView registerPriceTv, registerSubmitBtn;
    String eventId, price, isPayEnable;
    ConnectionDetector cd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        backBtn = findViewById(R.id.backBtnRegister);
        registerPriceTv = findViewById(R.id.registerPriceTv);
        registerSubmitBtn = findViewById(R.id.registerSubmitBtn);
        cd = new ConnectionDetector(this);

        eventId = getIntent().getStringExtra("eventid");
        price = getIntent().getStringExtra("price");
        isPayEnable = getIntent().getStringExtra("isPayEnable");

        // Only the word Disable, in any case, hides the price; a null or any other value takes the
        // paid branch.
        if ("Disable".equalsIgnoreCase(isPayEnable)) {
            registerPriceTv.setVisibility(View.GONE);
            registerSubmitBtn.setText("Register Now");
        } else {
            registerPriceTv.setText("$" + price);
            registerSubmitBtn.setText("Register Now - $" + price);
        }
        backBtn.setOnClickListener(this);
        registerSubmitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backBtnRegister) {
            finish();
        } else if (v.getId() == R.id.registerSubmitBtn) {
            callRegisterApi();
        }
    }

    private void callRegisterApi() {
        // With no active network the tap does nothing: no dialog and no message.
        if (!cd.isConnectingToInternet()) {
            return;
        }
        JsonObject module = new JsonObject();
        module.addProperty("eventId", eventId);
        // The dialog started here is stopped at the top of both callbacks, so every reply path
        // closes it, including a null body or a parse error.
        AppController.DialogStart(RegisterActivity.this);
        Call<JsonObject> call = ApiClient.getClient().create(ApiInterface.class).getAttendees((String) Hawk.get("userToken"), module);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                AppController.DialogStop();
                try {
                    // Retrofit leaves the body null for a non-2xx HTTP status, so such a reply is
                    // dropped silently once the dialog closes.
                    if (response.body() == null) {
                        return;
                    }
                    // Re-parses the Gson tree as org.json so that the optX getters supply
                    // defaults: a missing statusCode reads as 0 and a missing message as an empty
                    // string.
                    JSONObject rootObject = new JSONObject(response.body().toString());
                    // A 401 goes to the session-expiry dialog and skips the toast and the finish.
                    if (rootObject.optInt("statusCode") == 401) {
                        Utils.getAlertDialog(RegisterActivity.this, rootObject.optString("message"));
                        return;
                    }
                    Toast.makeText(getApplicationContext(), rootObject.optString("message"), Toast.LENGTH_SHORT).show();
                    // Back to EventDetail, which reloads the event and shows the registration.
                    if (rootObject.optInt("statusCode") == 200 && "Success".equalsIgnoreCase(rootObject.optString("status"))) {
                        finish();
                    }
                } catch (Exception e) {
                    // A parse failure is only logged, and the screen stays open.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable exception) {
                // A transport failure shows the throwable's text and leaves the screen open, so
                // the user can tap submit again.
                AppController.DialogStop();
                Toast.makeText(getApplicationContext(), exception.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}

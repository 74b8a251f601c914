/*
 * Shows and edits the signed-in user's name, email and password, and opens the address screen.
 * onCreate looks up the views, shows the address row only when the application config enables it,
 * and starts getProfile. Taps go through onClick to saveProfile, changePassword or the address
 * screen. Each request shows the shared progress bar, and both of its callbacks hide it again.
 * Replies go through three helpers: result picks the result object of a success, message pulls a
 * readable error from an error body, and string reads a field with an empty fallback.
 */
package com.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zalvenex.chrismayson.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.model.Config;
import com.network.ApiClient;
import com.network.ApiInterface;
import com.orhanobut.hawk.Hawk;
import com.ui.ApplicationClass;
import com.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Account info (from the More tab): the profile of GET student/profile, saved with POST
 * editUserProfile {name, email}; the password changed with POST changePassword {oldPassword,
 * newPassword}; the address screen when the config's setAccountAddress is on. A saved profile
 * updates Hawk "user_data" and sends "profile_broadcast" so the side-menu header shows it.
 */
public class AccountInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Form fields and the progress bar, looked up once in onCreate and used by every request
     * callback.
     */
    TextInputEditText nameEt;
    TextInputEditText emailEt;
    TextInputEditText oldPasswordEt;
    TextInputEditText newPasswordEt;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_info);
        ImageView backImage = findViewById(R.id.backImage);
        ((TextView) findViewById(com.galtelio.vod.R.id.headerTitleText)).setText(R.string.text_account_info);
        nameEt = findViewById(R.id.nameEt);
        emailEt = findViewById(R.id.emailEt);
        oldPasswordEt = findViewById(R.id.oldPasswordEt);
        newPasswordEt = findViewById(R.id.newPasswordEt);
        progressBar = findViewById(com.galtelio.calendly.R.id.progressbar_loading);
        backImage.setVisibility(View.VISIBLE);
        backImage.setOnClickListener(this);
        findViewById(R.id.saveProfileBtn).setOnClickListener(this);
        findViewById(R.id.changePasswordBtn).setOnClickListener(this);
        View addressLayout = findViewById(R.id.addressLayout);
        Config config = ((ApplicationClass) getApplication()).getConfig();
        // A null config hides the address row, just as a disabled one does.
        addressLayout.setVisibility(config != null && config.isEnableAddress() ? View.VISIBLE : View.GONE);
        addressLayout.setOnClickListener(this);
        // The fetch runs on every create, and its reply overwrites the name and email fields when
        // it arrives.
        getProfile();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.backImage) {
            finish();
        } else if (id == R.id.saveProfileBtn) {
            saveProfile();
        } else if (id == R.id.changePasswordBtn) {
            changePassword();
        } else if (id == R.id.addressLayout) {
            startActivity(new Intent(this, AddressInfoActivity.class));
        }
    }

    private void getProfile() {
        progressBar.setVisibility(View.VISIBLE);
        ApiClient.getClient().create(ApiInterface.class).getPlayerProfile().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progressBar.setVisibility(View.GONE);
                // A reply without a result object, including an error reply, leaves the fields as
                // they are and shows no message.
                JsonObject user = result(response);
                if (user != null) {
                    nameEt.setText(string(user, "name"));
                    emailEt.setText(string(user, "email"));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                showWarningSnackBar(getString(R.string.text_something_went_wrong));
            }
        });
    }

    private void saveProfile() {
        // Missing text counts as empty, and surrounding spaces are dropped before checking and
        // sending.
        String name = nameEt.getText() == null ? "" : nameEt.getText().toString().trim();
        String email = emailEt.getText() == null ? "" : emailEt.getText().toString().trim();
        // Name is checked before email and only the first failure is marked; nothing is sent until
        // both pass.
        if (TextUtils.isEmpty(name)) {
            nameEt.setError(getString(R.string.full_name_field_text));
            return;
        }
        if (!Utils.isEmailValid(email)) {
            emailEt.setError(getString(R.string.email_validation));
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("name", name);
        body.addProperty("email", email);
        progressBar.setVisibility(View.VISIBLE);
        ApiClient.getClient().create(ApiInterface.class).updatePlayerDetails(body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progressBar.setVisibility(View.GONE);
                JsonObject user = result(response);
                if (user == null) {
                    showWarningSnackBar(message(response));
                    return;
                }
                // Merges into the stored user_data, keeping keys other than name and email. When
                // nothing is stored, a new object holds just these two keys.
                JSONObject userData = Hawk.get("user_data", null);
                try {
                    if (userData == null) {
                        userData = new JSONObject();
                    }
                    userData.put("name", string(user, "name"));
                    userData.put("email", string(user, "email"));
                    Hawk.put("user_data", userData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The broadcast goes out after Hawk is updated, so a receiver that reads user_data
                // sees the new values.
                LocalBroadcastManager.getInstance(AccountInfoActivity.this).sendBroadcast(new Intent("profile_broadcast"));
                // result returned non-null, so the reply was successful and its body is present
                // here.
                showSuccessSnackBar(response.body().get("message").getAsString());
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                showWarningSnackBar(getString(R.string.text_something_went_wrong));
            }
        });
    }

    private void changePassword() {
        // Passwords are not trimmed, unlike name and email, so spaces count as characters.
        String oldPassword = oldPasswordEt.getText() == null ? "" : oldPasswordEt.getText().toString();
        String newPassword = newPasswordEt.getText() == null ? "" : newPasswordEt.getText().toString();
        if (TextUtils.isEmpty(oldPassword)) {
            oldPasswordEt.setError(getString(R.string.field_required, getString(R.string.text_current_password)));
            return;
        }
        // The old password only has to be non-empty, while the new one must pass
        // Utils.isPasswordLengthValid; only the first failing field gets an error.
        if (!Utils.isPasswordLengthValid(newPassword)) {
            newPasswordEt.setError(getString(R.string.text_password_length_validation_characters));
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("oldPassword", oldPassword);
        body.addProperty("newPassword", newPassword);
        progressBar.setVisibility(View.VISIBLE);
        ApiClient.getClient().create(ApiInterface.class).changePassword(body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progressBar.setVisibility(View.GONE);
                // Any 2xx reply with a body counts as success here, without looking for a result
                // object.
                if (response.isSuccessful() && response.body() != null) {
                    // Both fields are cleared only on success, so a failed attempt keeps what was
                    // typed.
                    oldPasswordEt.setText("");
                    newPasswordEt.setText("");
                    showSuccessSnackBar(response.body().get("message").getAsString());
                } else {
                    showWarningSnackBar(message(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                showWarningSnackBar(getString(R.string.text_something_went_wrong));
            }
        });
    }

    /** The "result" object of a 200/201 reply, else null. */
    private static JsonObject result(Response<JsonObject> response) {
        JsonObject body = response.body();
        // isSuccessful accepts every 2xx code, and result must be a JSON object; a missing, null,
        // array or plain-value result gives null.
        if (response.isSuccessful() && body != null && body.has("result") && body.get("result").isJsonObject()) {
            return body.getAsJsonObject("result");
        }
        return null;
    }

    /** The first field error of an error reply (errors {field: [message]}), else its message. */
    private String message(Response<JsonObject> response) {
        try {
            // errorBody() is null on a 2xx reply, so this throws and the catch returns the generic
            // text. saveProfile reaches that case when a success reply has no result object.
            JsonObject error = com.google.gson.JsonParser.parseString(response.errorBody().string()).getAsJsonObject();
            if (error.has("errors")) {
                // The loop returns on its first entry, so only the first listed field's first
                // message is shown; for errors {"email": ["taken"]} the text is "taken".
                for (java.util.Map.Entry<String, JsonElement> e : error.getAsJsonObject("errors").entrySet()) {
                    return e.getValue().getAsJsonArray().get(0).getAsString();
                }
            }
            // Without errors the top-level message is used; any missing key, wrong JSON type or
            // unreadable body ends in the catch.
            return error.get("message").getAsString();
        } catch (Exception e) {
            return getString(R.string.text_something_went_wrong);
        }
    }

    private static String string(JsonObject o, String key) {
        // A missing key or a JSON null gives an empty string, so setText and JSONObject.put never
        // receive null from here.
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}

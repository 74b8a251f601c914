/*
 * Collects an e-mail and password, checks them locally and sends them to the login endpoint, or
 * sends the e-mail alone to request a password reset. onCreate binds the views, reads the optional
 * passcode and builds the sign-up link. Both buttons go through onViewClick, which validates the
 * e-mail first and then branches. A successful login caches the result through
 * SignUpActivity.cacheUserDetails and starts HomeActivity on a fresh task; any other reply goes
 * through showErrors, which turns the server's error JSON into warnings.
 */
package com.ui.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.JsonObject;
import com.network.ApiClient;
import com.network.ApiInterface;
import com.network.models.LoginRequest;
import com.util.NetworkMonitor;
import com.util.Utils;
import com.zalvenex.chrismayson.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * E-mail login. A passcode entered on sign-up comes in as extra "passCodeValue" and is sent with
 * the login. Forgot password mails a reset link to the entered address.
 */
public class LoginActivity extends BaseActivity {

    @BindView(com.galtelio.vod.R.id.headerTitleText)
    TextView headerTitleText;
    @BindView(R.id.backImage)
    ImageView backImage;
    @BindView(com.galtelio.vod.R.id.email_address_text)
    TextInputEditText emailAddress;
    @BindView(com.galtelio.vod.R.id.password_text)
    TextInputEditText password;
    @BindView(R.id.login_view)
    RelativeLayout loginButton;
    @BindView(com.galtelio.vod.R.id.forgot_btn)
    TextView forgotPassword;
    @BindView(R.id.copy_right)
    TextView copyRightText;
    @BindView(R.id.signUp)
    TextView signUp;

    /**
     * Empty unless the starting intent carried a passcode; empty also marks the login as not a
     * passcode subscription.
     */
    private String passCodeValue = "";
    Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_email);
        unbinder = ButterKnife.bind(this);
        if (getIntent().getStringExtra("passCodeValue") != null) {
            passCodeValue = getIntent().getStringExtra("passCodeValue");
        }
        headerTitleText.setText(R.string.text_log_in);
        backImage.setVisibility(View.GONE);
        copyRightText.setText(R.string.copyrightText);
        setSignUpLink();
    }

    private void setSignUpLink() {
        String text = getString(R.string.text_no_account);
        String link = getString(R.string.text_sign_up);
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        // The span covers only the sign-up words inside the longer sentence, so the link string
        // must occur in the text: otherwise indexOf gives -1 and setSpan rejects the range.
        // Example: text "No account? Sign up" and link "Sign up" give the range 12 to 19.
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(new Intent(LoginActivity.this, SignUpActivity.class));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Drops the default underline and draws the link bold in link_color.
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.link_color));
                ds.setTypeface(Typeface.DEFAULT_BOLD);
            }
        }, text.indexOf(link), text.indexOf(link) + link.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        signUp.setText(spannable);
        // Without a link movement method the TextView ignores touches on a ClickableSpan and the
        // link would not open.
        signUp.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @OnClick({R.id.login_view, com.galtelio.vod.R.id.forgot_btn})
    public void onViewClick(View view) {
        showKeyboard(false);
        // The e-mail check runs for both buttons; the forgot-password path needs nothing else,
        // while login also needs a password and a network connection.
        String email = emailAddress.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            showWarningSnackBar(getString(R.string.email_field_text));
            return;
        } else if (!Utils.isEmailValid(email)) {
            showWarningSnackBar(getString(R.string.email_validation));
            return;
        }
        if (view.getId() == com.galtelio.vod.R.id.forgot_btn) {
            sendForgotPassword(email);
            return;
        }
        // The password is not trimmed, so spaces are sent as typed and only a completely empty
        // field is rejected.
        String inputPassword = password.getText().toString();
        if (TextUtils.isEmpty(inputPassword)) {
            showWarningSnackBar(getString(R.string.password_field_text));
        } else if (!NetworkMonitor.isNetworkAvailable(this)) {
            showWarningSnackBar(getString(R.string.network_error));
        } else {
            sendUserCredentials(email, inputPassword);
        }
    }

    private void sendUserCredentials(String userEmail, String userPassword) {
        // Falls back to the device's ANDROID_ID when no device token is available, so the request
        // still carries an identifier.
        String mDeviceToken = Utils.getDeviceToken();
        if (TextUtils.isEmpty(mDeviceToken)) {
            mDeviceToken = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        LoginRequest request = new LoginRequest();
        request.setEmail(userEmail);
        request.setPassword(userPassword);
        request.setType("email");
        request.setAppTier(Utils.getAppTier());
        request.setDeviceToken(mDeviceToken);
        request.setPurchaseToken(Utils.getPurchaseToken());
        request.setPasscode(passCodeValue);
        // True only when a passcode came in: "1234" gives true, "" gives false.
        request.setPasscodeSubscription(!TextUtils.isEmpty(passCodeValue));
        // Disabled while the request is in flight to stop a second submit; both callbacks enable
        // it again.
        loginButton.setEnabled(false);
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        apiService.userSignIn(request).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                loginButton.setEnabled(true);
                JsonObject object = response.body();
                // Success needs a body whose "success" field is true; a body with success false
                // and an HTTP error reply both go to showErrors.
                if (object != null && object.getAsJsonPrimitive("success").getAsBoolean()) {
                    SignUpActivity.cacheUserDetails(object.get("result"));
                    Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                    // Clearing the task means Back from home cannot return to this screen or
                    // anything opened before it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    showErrors(response);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                loginButton.setEnabled(true);
                showWarningSnackBar(getString(R.string.text_something_went_wrong));
            }
        });
    }

    private void sendForgotPassword(String email) {
        JsonObject json = new JsonObject();
        json.addProperty("email", email);
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        apiService.forgotPassword(json).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Any body counts as success and its "message" is shown; an HTTP error leaves the
                // body null, and the error body is parsed instead.
                if (response.body() != null) {
                    showSuccessSnackBar(response.body().get("message").getAsString());
                } else {
                    showErrors(response);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                showWarningSnackBar(getString(R.string.text_something_went_wrong));
            }
        });
    }

    /**
     * Shows the first message of each field in the reply's "errors" (or its "message").
     */
    private void showErrors(Response<JsonObject> response) {
        try {
            // A non-null body is a successful HTTP reply that reported failure; otherwise the text
            // comes from the error body.
            JSONObject body = response.body() != null ? new JSONObject(response.body().toString())
                    : new JSONObject(response.errorBody().string());
            JSONObject errors = body.optJSONObject("errors");
            // Without an "errors" object the top-level "message" is shown; if that is missing too,
            // getString throws and the generic warning appears.
            if (errors == null) {
                showWarningSnackBar(body.getString("message"));
                return;
            }
            // One warning per field, each the first message of that field's array:
            // {"errors":{"email":["taken"],"password":["too short"]}} gives "taken" and "too
            // short".
            Iterator<String> keys = errors.keys();
            while (keys.hasNext()) {
                JSONArray messages = errors.getJSONArray(keys.next());
                showWarningSnackBar(messages.get(0).toString());
            }
        } catch (Exception e) {
            showWarningSnackBar(getString(R.string.text_something_went_wrong));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the bound views once the activity is destroyed.
        unbinder.unbind();
    }
}

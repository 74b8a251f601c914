package com.galtelio.swingbyswing.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.galtelio.swingbyswing.BaseActivity;
import com.galtelio.swingbyswing.interfaces.SubscriptionListener;
import com.galtelio.swingbyswing.network.BaseResponse;
import com.galtelio.swingbyswing.network.RequestController;
import com.galtelio.swingbyswing.network.request.auth.UpdateDeviceToken;
import com.galtelio.swingbyswing.network.retrofit.AuthWebServices;
import com.galtelio.swingbyswing.ui.auth.LoginActivity;

import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Validation, device-token and session-expiry helpers of the login and profile screens.
 */
public class Utils {

    /** User type of an instructor; students are 3. */
    public static final int USER_TYPE_INSTRUCTOR = 2;

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9.\\-]+\\.[A-Za-z]{2,}$");

    private static final int PASSWORD_MIN_LENGTH = 6;

    public static boolean isEmailValid(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    public static boolean isPasswordValid(String password) {
        return password != null && password.trim().length() >= PASSWORD_MIN_LENGTH;
    }

    public static CharSequence getHtmlTextToString(String text) {
        if (text == null) {
            return "";
        }
        return Html.fromHtml(text).toString().trim();
    }

    /**
     * Sends the push token to the path of the user's type; the answer is not needed.
     */
    public static void sendDeviceTokenToServer(Context context, String deviceToken, int userType) {
        if (TextUtils.isEmpty(deviceToken)) {
            return;
        }
        AuthWebServices service = RequestController.getInstance(context).createService(AuthWebServices.class);
        UpdateDeviceToken param = new UpdateDeviceToken(deviceToken);
        Call<BaseResponse> call = userType == USER_TYPE_INSTRUCTOR
                ? service.updateInstructorDeviceToken(param) : service.updateDeviceToken(param);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
            }
        });
    }

    /**
     * The session has expired (401): tells the user, then hands over to the app's listener, or,
     * with none registered, clears the session and opens the login screen.
     */
    public static void getAlertDialog(final Activity activity, String message) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final String text = TextUtils.isEmpty(message) ? "Your session has expired. Please log in again." : message;
        new AlertDialog.Builder(activity)
                .setMessage(text)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SubscriptionListener listener = BaseActivity.getSubscriptionListener();
                        if (listener != null) {
                            listener.onTokenExpires(text);
                            return;
                        }
                        BaseActivity.resetCache();
                        Intent intent = new Intent(activity, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                })
                .show();
    }
}

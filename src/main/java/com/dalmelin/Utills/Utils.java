/*
 * Shows a non-cancelable dialog whose only exit is OK. OK dismisses the dialog and then passes the
 * same message to the listener registered on BaseActivity, if there is one.
 */
package com.dalmelin.Utills;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.dalmelin.Activities.BaseActivity;

/**
 * Dialog helper for the events screens.
 */
public class Utils {

    /**
     * Shows the server's message for a rejected session (statusCode 401); OK hands the expiry to
     * the host app's listener, which signs the user out.
     */
    public static void getAlertDialog(Activity activity, final String message) {
        // A null or finishing activity can no longer show a window, so the dialog is skipped and
        // the listener is never called.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (BaseActivity.getSubscriptionListener() != null) {
                            BaseActivity.getSubscriptionListener().onTokenExpires(message);
                        }
                    }
                })
                .show();
    }
}

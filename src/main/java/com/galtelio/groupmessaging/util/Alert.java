/*
 * Keeps at most one progress dialog and one snackbar in static fields. Each show call first
 * dismisses the previous one, and hide clears the field. Errors from showing or dismissing the
 * dialog, such as a context that is no longer valid, are caught and printed rather than thrown.
 */
package com.galtelio.groupmessaging.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * Static helpers for one progress dialog and one snackbar; a new one replaces the old.
 */
public class Alert {

    private static ProgressDialog mProgressDialog;
    private static Snackbar s_SnackBar;

    public static void showProgressBar(Context context, String msg) {
        hideProgressDialog();
        try {
            // Indeterminate and not cancelable, so it stays up until hideProgressDialog is called.
            mProgressDialog = ProgressDialog.show(context, null, msg, true, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void hideProgressDialog() {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared even when dismiss threw, so the next show never touches the old dialog.
        mProgressDialog = null;
    }

    public static void showSnackBar(View view, String text) {
        // Null or empty text shows nothing.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (s_SnackBar != null) {
            s_SnackBar.dismiss();
        }
        s_SnackBar = Snackbar.make(view, text, 3000);
        s_SnackBar.show();
    }

    public static void showWarningSnackBar(View view, String text) {
        showSnackBar(view, text);
        // The red background marks warnings.
        if (s_SnackBar != null && !TextUtils.isEmpty(text)) {
            s_SnackBar.getView().setBackgroundColor(Color.RED);
        }
    }
}

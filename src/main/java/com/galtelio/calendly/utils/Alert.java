package com.galtelio.calendly.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.ContextThemeWrapper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;
import com.galtelio.calendly.R;
import com.galtelio.calendly.activities.BaseActivity;
import com.galtelio.swingbyswing.util.StringUtils;

/**
 * Static helpers for dialogs, snackbars and one shared progress dialog.
 */
public class Alert {

    /**
     * Only one snackbar is tracked; showing a new one dismisses the previous one first.
     */
    private static Snackbar s_SnackBar;

    /**
     * Creates simple alert dialog with provided text and title
     *
     * @param context
     * @param title
     * @param message
     * @return
     */
    public static AlertDialog.Builder createAlert(Context context, String title, String message) {
        // A null title becomes "Information"; the message is used as given.
        AlertDialog.Builder b = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.CustomAlertDialogTheme));

        if (title != null)
            b.setTitle(title);
        else
            b.setTitle("Information");
        b.setMessage(message);
        return b;
    }

    /**
     * Creates simple alert dialog for Yes No buttons with provided text and title
     *
     * @param context
     * @param title
     * @param message
     * @return
     */
    public static AlertDialog.Builder createYesNoAlert(Context context, String title, String message, final OnAlertClickListener listener) {
        // The listener may be null; the buttons then only close the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.CustomAlertDialogTheme));
        if (title != null)
            builder.setTitle(title);
        else
            builder.setTitle("Information");
        builder.setMessage(message);

        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                if (listener != null)
                    listener.onPositive(dialog);
            }
        });
        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null)
                    listener.onNegative(dialog);
            }
        });

        return builder;

    }

    /**
     * @param activity  Context to show alert
     * @param title
     * @param message
     * @param negativeText
     * @param defaultHandler
     * @param positiveText
     * @param alternativeHandler
     * @param showIcon
     * @param cancelAble
     * @return
     */
    public static AlertDialog alert(final BaseActivity activity, String title, final String message, final String negativeText,
                                    final Runnable defaultHandler, final String positiveText, final Runnable alternativeHandler, boolean showIcon, boolean cancelAble) {
        // The negative button cancels the dialog before running defaultHandler, and the positive
        // one dismisses it before alternativeHandler; either handler may be null.
        androidx.appcompat.app.AlertDialog.Builder builderSingle = createAlert(activity, title, message);
        builderSingle.setCancelable(cancelAble);
        builderSingle.setNegativeButton(negativeText,

                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        if (defaultHandler != null)
                            defaultHandler.run();
                    }
                });


        // With no positiveText the dialog has only the negative button.
        if (positiveText != null)
            builderSingle.setPositiveButton(positiveText, new android.content.DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    if (alternativeHandler != null) {
                        alternativeHandler.run();
                    }
                }
            });

        if (showIcon)
            builderSingle.setIcon(R.mipmap.app_icon);

        return builderSingle.show();
    }

    /**
     * @param activity  Context to show alert
     * @param title
     * @param message
     * @param defaultHandler
     */
    public static void alert(final BaseActivity activity, String title, final String message, final Runnable defaultHandler) {
        // The button text comes from the platform's localized "OK" string.
        alert(activity, title, message, activity.getString(android.R.string.ok), defaultHandler);

    }

    /**
     * @param activity     Context to show alert
     * @param title
     * @param message
     * @param buttonText You can pass ok rather than simply passing okay which is more user friendly
     * @param handler
     */
    public static void alert(final BaseActivity activity, String title, final String message, String buttonText, final Runnable handler) {
        alert(activity, title, message, buttonText, handler, null, null, false, true);
    }

    /**
     * @param activity Context to show alert
     * @param title
     * @param message
     */
    public static void alert(final BaseActivity activity, String title, final String message) {
        // Unlike the overload above, this one passes a fixed "OK" rather than a localized string.
        alert(activity, title, message, "OK", null, null, null, false, true);
    }

    public interface OnAlertClickListener {
        void onNegative(DialogInterface dialog);

        void onPositive(DialogInterface dialog);
    }

    /**
     * Clearing the reference keeps a later call from dismissing a snackbar that is already gone.
     */
    public static void dismissSnackBar() {
        if (s_SnackBar != null) {
            s_SnackBar.dismiss();
            s_SnackBar = null;
        }
    }

    static Snackbar getSnackBar(View view, String text) {
        dismissSnackBar();
        // Duration is 3000 ms; showSnackBar overrides it to stay until dismissed.
        s_SnackBar = Snackbar.make(view, text, 3000);
        return s_SnackBar;
    }

    public static void showWarningSnackBar(View view, String text) {
        s_SnackBar = getSnackBar(view, text);
        // The red background marks warnings; the success variant keeps the default look.
        s_SnackBar.getView().setBackgroundColor(Color.RED);
        s_SnackBar.show();
    }

    public static void showSuccessSnackBar(View view, String text) {
        s_SnackBar = getSnackBar(view, text);
        s_SnackBar.show();
    }

    public static void showSnackBar(View view, String text, String actionName, View.OnClickListener listener) {
        // Null or empty text shows nothing and leaves any current snackbar on screen.
        if (StringUtils.isNullOrEmpty(text)) {
            return;
        }
        s_SnackBar = getSnackBar(view, text);
        s_SnackBar.setAction(actionName, listener);
        s_SnackBar.setDuration(Snackbar.LENGTH_INDEFINITE);
        s_SnackBar.show();
    }

    /**
     * Single shared dialog: showProgressBar replaces it and hideProgressDialog clears it.
     */
    private static ProgressDialog mProgressDialog;

    public static void showProgressBar(Context context, String msg) {
        showProgressBar(context, null, msg, null, 0);
    }

    public void showProgressBar(Context context, String msg, int style) {
        showProgressBar(context, null, msg, null, style);
    }

    /**
     * Shows a single non-cancelable progress dialog, dismissing any one already shown.
     *
     * @param context The {@link Context} of the Dialog.
     * @param title   An optional title of the Dialog (Set to null if not used).
     * @param message The message of the Dialog.
     */
    public static void showProgressBar(Context context, String title, String message, View submitView, int style) {
        // Both branches show the same dialog; dismissing the old one first keeps only one on
        // screen.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = ProgressDialog.show(new androidx.appcompat.view.ContextThemeWrapper(context, R.style.ProgressBarTheme), title, message,
                    true, false);
            mProgressDialog.setCancelable(false);
        } else {
            mProgressDialog = ProgressDialog.show(new androidx.appcompat.view.ContextThemeWrapper(context, R.style.ProgressBarTheme), title, message,
                    true, false);
            mProgressDialog.setCancelable(false);
        }

    }

    public static void hideProgressDialog() {
        try {
            // The reference is cleared only when the dialog is showing; a hidden one stays
            // referenced.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a non-cancelable progress dialog, optionally with a custom content view.
     *
     * @param context The {@link Context} of the Dialog.
     * @param title   An optional title of the Dialog (Set to null if not used).
     * @param message The message of the Dialog.
     */
    public static void showProgressDialog(Context context, String title, String message, View submitView) {
        try {
            hideProgressDialog();
            mProgressDialog = ProgressDialog.show(new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light),
                    title, message, true, false);
            mProgressDialog.setCancelable(false);
            if (submitView != null) {
                // The custom view replaces the default spinner and message layout.
                mProgressDialog.setContentView(submitView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Static helpers for user feedback: themed alert dialogs, snackbars, toasts and a modal progress
 * dialog. Static fields hold at most one snackbar, one toast and one progress dialog, and each new
 * one replaces the last, so this state is shared by every screen and the helpers belong on the
 * main thread. showProgressBar can defer its dialog through a Handler. hideProgressDialog removes
 * that pending show as well as dismissing a visible dialog, so work that ends before the delay
 * never shows one.
 */
package com.galtelio.personalvideo.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;
import com.galtelio.personalvideo.videolibrary.BaseActivity;
import com.galtelio.swingbyswing.R;
import com.galtelio.swingbyswing.util.StringUtils;

public class Alert {

    private static Snackbar s_SnackBar;
    private static ProgressDialog mProgressDialog;
    private static Handler s_ProgressHandler;
    private static Runnable s_PendingProgress;
    private static Toast mToast;

    /**
     * Returns an unshown builder themed with CustomAlertDialogTheme. A null title falls back to
     * "Information", while the message is passed through as given.
     */
    public static AlertDialog.Builder createAlert(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.CustomAlertDialogTheme));
        if (title != null)
            builder.setTitle(title);
        else
            builder.setTitle("Information");

        builder.setMessage(message);
        return builder;
    }

    public interface OnAlertClickListener {
        void onPositive(DialogInterface dialog);

        void onNegative(DialogInterface dialog);
    }

    /**
     * Yes and No use the platform strings. With a null listener, either button only closes the
     * dialog; otherwise the listener gets the dialog to act on.
     */
    public static AlertDialog.Builder createYesNoAlert(
            Context context, String title, String message,
            final OnAlertClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.CustomAlertDialogTheme));

        if (title != null)
            builder.setTitle(title);
        else
            builder.setTitle("Information");

        builder.setMessage(message);

        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onPositive(dialog);
                }
            }
        });

        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onNegative(dialog);
                }
            }
        });
        return builder;
    }

    /**
     * Returns the shown dialog, or null when the activity is not active or show throws. The
     * default button fills the negative slot and cancels the dialog before its handler runs. The
     * alternative button is added in the positive slot only for a non-null title, and it dismisses
     * the dialog before its handler runs.
     */
    public static AlertDialog alert(final BaseActivity activity, final String title,
                                    final String message, final String defaultTitle, final Runnable defaultHandler,
                                    final String alternativeTitle, final Runnable alternativeHandler, boolean bIcon, boolean cancelable) {

        if (!activity.isActive())
            return null;

        AlertDialog.Builder builder = createAlert(activity, title, message);
        builder.setCancelable(cancelable);

        builder.setNegativeButton(defaultTitle, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                if (defaultHandler != null)
                    defaultHandler.run();
            }
        });
        if (alternativeTitle != null) {
            builder.setPositiveButton(alternativeTitle, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    if (alternativeHandler != null)
                        alternativeHandler.run();
                }
            });
        }
        if (bIcon) {
            builder.setIcon(R.mipmap.app_icon);
        }
        AlertDialog alert = null;
        try {
            // Activity state is checked again right before show. Any exception from show is
            // swallowed and leaves alert null.
            if (activity.isActive())
                alert = builder.show();
        } catch (Exception e) {

        }
        return alert;
    }


    /**
     * Uses the platform OK string as the label, while the three-argument overload passes a literal
     * "OK". Both overloads build a cancelable dialog with no icon.
     */
    public static void alert(final BaseActivity activity, String title, String message,
                             final Runnable handler) {

        alert(activity, title, message, activity.getString(android.R.string.ok), handler);
    }

    public static void alert(final BaseActivity activity, String title, String message,
                             final String defaultTitle, final Runnable handler) {

        alert(activity, title, message, defaultTitle, handler, null, null, false, true);
    }


    public static void alert(final BaseActivity activity, String title, String message) {

        alert(activity, title, message, "OK", null, null, null, false, true);
    }


    /**
     * The context must be an Activity. Any other context throws inside the try, the trace is
     * printed and nothing is shown.
     */
    public static void showSnackBar(Context context, String message, String buttontext, View.OnClickListener clickListener) {
        try {
            showSnackBar(((Activity) context).findViewById(android.R.id.content), message, buttontext, clickListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showSnackBar(Context context, String message) {
        try {
            showSnackBar(((Activity) context).findViewById(android.R.id.content), message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dismissSnackBar() {
        if (s_SnackBar != null) {
            s_SnackBar.dismiss();
            s_SnackBar = null;
        }
    }


    /**
     * Any current snackbar is dismissed first, so only one is tracked. The new one lasts 3000 ms
     * unless the caller changes its duration.
     */
    static Snackbar getSnackBar(View rootView, String message) {

        dismissSnackBar();
        s_SnackBar = Snackbar.make(rootView, message, 3000);
        return s_SnackBar;
    }


    public static void showSnackBar(View rootview, String message) {


        // A null or empty message returns before getSnackBar, so a snackbar already showing stays
        // up.
        if (StringUtils.isNullOrEmpty(message)) return;

        s_SnackBar = getSnackBar(rootview, message);
        s_SnackBar.show();
    }

    public static void showSnackBar(View rootView, String message, String buttontext, View.OnClickListener clickListener) {

        if (StringUtils.isNullOrEmpty(message)) return;

        s_SnackBar = getSnackBar(rootView, message);
        s_SnackBar.setAction(buttontext, clickListener);
        // An action snackbar stays until its action is pressed, another snackbar replaces it, or
        // dismissSnackBar is called.
        s_SnackBar.setDuration(Snackbar.LENGTH_INDEFINITE);
        s_SnackBar.show();
    }

    public static void showProgressBar(Context context) {

        showProgressBar(context, null, null, null, 0);
    }

    public static void showProgressBar(Context context, int delayMilliseconds) {

        showProgressBar(context, null, null, null, delayMilliseconds);
    }

    public static void showProgressBar(Context context, String message) {

        showProgressBar(context, null, message, null, 0);
    }

    public static void showProgressBar(Context context, String message, int delayMilliseconds) {

        showProgressBar(context, null, message, null, delayMilliseconds);
    }

    /**
     * Any held dialog is hidden first. A positive delay defers the show, while a delay of zero or
     * less shows it at once.
     */
    public static void showProgressBar(final Context mContext, final String title, final String msg, final View anchor, int delayMilliseconds) {

        if (mProgressDialog != null)
            hideProgressDialog();

        if (delayMilliseconds > 0) {
            s_PendingProgress = new Runnable() {
                @Override
                public void run() {
                    // Clears the pending field before showing, so a later hideProgressDialog
                    // dismisses the dialog instead of trying to cancel a show that already ran.
                    s_PendingProgress = null;
                    showProgressDialog(mContext, title, msg, anchor);
                }
            };
            // new Handler() binds to the calling thread's Looper, so a delayed show needs a thread
            // that has one.
            s_ProgressHandler = new Handler();
            s_ProgressHandler.postDelayed(s_PendingProgress, delayMilliseconds);
        } else {
            showProgressDialog(mContext, title, msg, anchor);
        }
    }

    /**
     * Cancelling the previous toast keeps rapid calls from lining up toasts one after another.
     */
    public static void showToast(Context mContext, String msg) {
        if (mToast != null)
            mToast.cancel();

        int duration = Toast.LENGTH_SHORT;
        mToast = Toast.makeText(mContext, msg, duration);
        mToast.show();
    }

    /**
     * Both branches build the same indeterminate, non-cancelable dialog themed with
     * ProgressBarTheme, and the first also dismisses the dialog already held. Exceptions are
     * printed and swallowed.
     */
    public static void showProgressDialog(Context mContext, String title, String msg, View anchor) {
        try {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = ProgressDialog.show(new androidx.appcompat.view.ContextThemeWrapper(mContext,
                                com.galtelio.personalvideo.R.style.ProgressBarTheme),
                        title, msg, true, false);
                mProgressDialog.setCancelable(false);
            } else {
                mProgressDialog = ProgressDialog.show(new androidx.appcompat.view.ContextThemeWrapper(mContext,
                                com.galtelio.personalvideo.R.style.ProgressBarTheme),
                        title, msg, true, false);
                mProgressDialog.setCancelable(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void hideProgressDialog() {
        try {
            // A delayed show that is still waiting is removed, so it cannot appear after this
            // hide.
            if (s_PendingProgress != null) {
                s_ProgressHandler.removeCallbacks(s_PendingProgress);
                s_PendingProgress = null;
            }

            // Only a dialog that is showing is dismissed and cleared; a held dialog that is not
            // showing keeps its reference.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showProgressDialog(Activity activity) {
        showProgressDialog(activity, null, null, null);
    }

    public static void hideProgressDialog(Activity activity) {
        hideProgressDialog();
    }
}

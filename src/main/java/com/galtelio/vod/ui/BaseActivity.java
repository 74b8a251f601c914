/*
 * Gives every screen a common base. It tracks whether the activity is started and resumed, turns
 * lifecycle callbacks into onActive and onInactive hooks, and keeps one progress dialog and one
 * toast at a time. On API 24 and above the hooks follow onStart and onStop, and below that
 * onResume and onPause, so each active call is matched by one inactive call. Static fields hold a
 * category id and a subscription listener shared by all instances, and the Hawk helpers read and
 * write values that outlive any one activity.
 */
package com.galtelio.vod.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;

import com.orhanobut.hawk.Hawk;
import com.galtelio.swingbyswing.interfaces.SubscriptionListener;
import com.galtelio.personalvideo.util.Alert;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * True from onStart or onRestart until onStop.
     */
    private boolean mActive;
    /**
     * Set only in onResume and cleared in onDestroy. It is false during the first onCreate and
     * onStart, so a progress bar requested then is never shown.
     */
    protected boolean mAlive;
    private ProgressDialog mProgressDialog;
    /**
     * Holds every delayed dialog show, so the single removeCallbacksAndMessages call in
     * hideProgressDialog cancels all of them.
     */
    private final Handler mProgressHandler = new Handler();
    private Toast mToast;
    /**
     * Static, so one listener is shared by every BaseActivity instance and stays set after the
     * activity that stored it is destroyed.
     */
    private static SubscriptionListener mSubscriptionListener;
    /**
     * Zero until setCategoryId is called, and shared by all instances.
     */
    private static int categoryId;

    public static int getCategoryId() {
        return categoryId;
    }

    public static void setCategoryId(int categoryId) {
        BaseActivity.categoryId = categoryId;
    }

    protected boolean isSubscribed;

    public static void setSubscriptionListener(SubscriptionListener listener) {
        BaseActivity.mSubscriptionListener = listener;
    }

    public static SubscriptionListener getSubscriptionListener() {
        return mSubscriptionListener;
    }

    /**
     * The snack bar is anchored to the content root, so it works whatever layout the subclass
     * sets.
     */
    public void showSnackBar(String message) {
        Alert.showSnackBar(findViewById(android.R.id.content), message);
    }

    public void showSnackBar(String message, String actionLabel, View.OnClickListener listener) {
        Alert.showSnackBar(findViewById(android.R.id.content), message, actionLabel, listener);
    }

    /**
     * Tells if the BaseActivity is in foreground.
     *
     * @return true if in foreground and false otherwise
     */
    public boolean isActive() {
        return mActive;
    }

    /**
     * Tells if the BaseActivity is alive.
     *
     * @return true if alive and false otherwise
     */
    public boolean isAlive() {
        return mAlive;
    }

    @Override
    protected void onDestroy() {
        // Hiding first also clears pending delayed shows, so no queued runnable shows a dialog
        // after this point.
        hideProgressDialog();
        mAlive = false;
        Alert.dismissSnackBar();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mActive = true;
        // Below API 24 the same hook runs from onResume instead. From API 24, an activity that is
        // visible but paused, as in multi-window mode, still counts as active.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            onActive();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStart follows onRestart and sets the flag again, so this assignment only matters
        // between the two calls.
        mActive = true;
    }

    @Override
    protected void onStop() {
        mActive = false;
        super.onStop();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            onInactive();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAlive = true;

        // Paired with activityPaused in onPause, so the two calls alternate with each resume and
        // pause.
        VODApp.activityResumed();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            onActive();
        }

        if (Hawk.get(Constants.UPDATE_AVAILABLE, false)) {

        }
    }

    /**
     * Every short overload funnels into the four-argument form with a null title and view, and a
     * delay of 0 shows the dialog at once.
     */
    public void showProgressBar() {
        showProgressBar(null, null, null, 0);
    }

    public void showProgressBar(int delay) {
        showProgressBar(null, null, null, delay);
    }

    public void showProgressBar(String msg) {
        showProgressBar(null, msg, null, 0);
    }

    public void showProgressBar(String msg, int delay) {
        showProgressBar(null, msg, null, delay);
    }

    /**
     * Any tracked dialog is dismissed first, so only one is ever referenced. isAlive is checked
     * only when the call is made; the delayed runnable shows the dialog without checking again. A
     * hideProgressDialog during the delay cancels the pending show.
     */
    public void showProgressBar(String title, String msg, View view, int delay) {
        if (mProgressDialog != null) {
            hideProgressDialog();
        }
        if (isAlive()) {
            // Any delay of zero or below takes the immediate branch.
            if (delay > 0) {
                // The handler is bound to the looper of the thread that constructed the activity,
                // normally the main thread.
                mProgressHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showProgressDialog(title, msg, view);
                    }
                }, delay);
            } else {
                showProgressDialog(title, msg, view);
            }
        }
    }


    /**
     * A dialog that is still showing is dismissed before a new one replaces the reference. If
     * anything throws, the exception is swallowed and mProgressDialog keeps its previous value.
     */
    public void showProgressDialog(String title, String msg, View view) {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            // The two booleans make the spinner indeterminate and the dialog not cancelable, and
            // setCancelable(false) below repeats the second.
            mProgressDialog = ProgressDialog.show(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light), title, msg, true, false);
            mProgressDialog.setCancelable(false);
            if (view != null) {
                // A supplied view replaces the dialog's whole content, including its title and
                // message.
                mProgressDialog.setContentView(view);
            }
        } catch (Exception ignored) {
        }
    }

    public void hideProgressDialog() {
        // A null token removes every pending runnable and message on this handler, so any delayed
        // show that has not yet run is dropped.
        mProgressHandler.removeCallbacksAndMessages(null);
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            // Cleared even when the dialog was not showing, so the next show starts with no
            // tracked dialog.
            mProgressDialog = null;
        } catch (Exception ignored) {
        }
    }

    /**
     * Cancelling the previous toast makes rapid calls replace each other instead of queueing.
     */
    public void showToast(String msg) {
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        mToast.show();
    }

    /**
     * getCurrentFocus returns null when nothing has focus, and the overload then does nothing.
     */
    public void hideKeyboard() {
        try {
            hideKeyboard(getCurrentFocus());
        } catch (Exception ignored) {
            /* consume exception */
        }
    }

    public void hideKeyboard(final View view) {
        if (view != null) {
            try {
                view.clearFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // HIDE_NOT_ALWAYS hides the keyboard only if the user did not open it explicitly.
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception ignored) {

            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        VODApp.activityPaused();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            onInactive();
        }
    }

    /**
     * Called when the BaseActivity is in foreground.
     */
    protected void onActive() {
        // Do nothing here. Needs to be implemented in the child classes.
    }

    /**
     * Called when the BaseActivity is in background.
     */
    protected void onInactive() {
        // Do nothing here. Needs to be implemented in the child classes.
    }

    /**
     * Must run before any other Hawk access here, including setBaseUrl, getCurrencySymbol and the
     * flag check in onResume.
     */
    public static void initHawk(Context context) {
        Hawk.init(context).build();
    }

    /**
     * Both values are persisted in Hawk under fixed keys and stay until they are overwritten.
     */
    public static void setBaseUrl(String apiBaseUrl, String webUrl) {
        Hawk.put(Constants.API_BASE_URL, apiBaseUrl);
        Hawk.put(Constants.WEB_URL, webUrl);
    }


    /**
     * Per instance and stored by reference, and the setter does not copy it.
     */
    FilteredData filteredData;

    public void setFilteredData(FilteredData filteredData) {
        this.filteredData = filteredData;
    }

    public FilteredData getFilteredData() {
        return filteredData;
    }

    public static void setCallback(final String callback) {
        com.galtelio.swingbyswing.BaseActivity.setCallbackClass(callback);
    }
    /**
     * Returns an empty string when no symbol has been stored.
     */
    public static String getCurrencySymbol() {
        return  Hawk.get(Constants.SHOW_CURRENCY_SYMBOL, "");
    }

}

/*
 * Abstract activity that tracks lifecycle flags, shows an optionally delayed progress dialog,
 * toasts, snackbars and keyboard hiding, and has static helpers over Hawk storage and reflective
 * navigation. mActive is true from onStart until onStop. mAlive is true from onResume until
 * onDestroy. The onActive and onInactive hooks follow start and stop on API 24 and above, and
 * resume and pause below that. mProgressDialog, mProgressHandler and mProgressRunnable are shared
 * by showProgressBar and hideProgressDialog, and every show hides what came before it.
 * callbackClass and the subscription listener are static, so all activities share them.
 */
package com.galtelio.swingbyswing;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
     * Fully qualified class name used by returnCallbacktoModule; while it is empty, Class.forName
     * throws ClassNotFoundException, which is caught and printed.
     */
    private static String callbackClass = "";
    private boolean mActive;
    /**
     * Set in onResume rather than onCreate, so before the first resume isAlive() is false and
     * showProgressBar shows nothing.
     */
    protected boolean mAlive;
    private ProgressDialog mProgressDialog;
    private Handler mProgressHandler;
    private Runnable mProgressRunnable;
    private Toast mToast;
    /**
     * Static, so it outlives any one activity and holds whatever was last passed until it is
     * replaced.
     */
    private static SubscriptionListener mSubscriptionListener;
    protected boolean isSubscribed;


    public static void setSubscriptionListener(SubscriptionListener listener) {
        mSubscriptionListener = listener;
    }

    public static SubscriptionListener getSubscriptionListener() {
        return mSubscriptionListener;
    }


    public void showSnackBar(String message) {
        Alert.showSnackBar(findViewById(android.R.id.content), message);
    }

    /**
     * Displays a snackbar with an action button. Clicking on this button will call runnableToCallOnRetry.
     *  @param runnableToCallOnRetry A listener which is run if the user presses the button on the snackbar
     */
    public void showSnackBar(String messageString, String buttonString, View.OnClickListener runnableToCallOnRetry) {
        Alert.showSnackBar(findViewById(android.R.id.content), messageString, buttonString, runnableToCallOnRetry);
    }

    /**
     * @return If the activity is not paused, stopped or destroyed and the activity is not part of lifecycle is active.
     */
    public boolean isActive(){
        return mActive;
    }

    /**
     * @return If activity is not destroyed the value will be true
     */
    public boolean isAlive() {
        return mAlive;
    }

    @Override
    protected void onDestroy() {
        hideProgressDialog();
        mAlive = false;
        Alert.dismissSnackBar();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mActive = true;
        // On API 24 and above, being active follows start and stop, so an activity that is started
        // but paused still counts as active.
        if(Build.VERSION.SDK_INT >= 24) {
            onActive();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart is always followed by onStart, which sets the flag again.
        mActive = true;
    }

    @Override
    protected void onStop() {
        mActive = false;
        super.onStop();
        if(Build.VERSION.SDK_INT >= 24) {
            onInactive();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAlive = true;
        // Paired with activityPaused in onPause; when one activity replaces another, the new
        // onResume runs after the old onPause, so the app-wide flag ends up true.
        CommonSwingApp.activityResumed();
        if(Build.VERSION.SDK_INT < 24) {
            onActive();
        }
        Hawk.get(Constants.UPDATE_AVAILABLE, false);
    }

    public void showProgressBar() {
        showProgressBar(null, null, null, 0);
    }

    public void showProgressBar(int millis) {
        showProgressBar(null, null, null, millis);
    }

    public void showProgressBar(String msg) {
        showProgressBar(null, msg, null, 0);
    }

    public void showProgressBar(String msg, int millis) {
        showProgressBar(null, msg, null, millis);
    }

    /**
     * First cancels any shown or pending dialog. Then, only while alive, it shows at once or posts
     * the show after millis. Example: showProgressBar("Loading", 500) shows the dialog 500 ms
     * later unless hideProgressDialog runs first and removes the runnable. A zero or negative
     * millis shows at once.
     */
    public void showProgressBar(final String title, final String msg, final View view, int millis) {
        if (mProgressDialog != null || mProgressRunnable != null)
            hideProgressDialog();

        if (isAlive()) {
            if (millis > 0) {
                // A Handler made this way binds to the calling thread's Looper, so this path must
                // run on a thread that has one, such as the main thread.
                mProgressHandler = new Handler();
                mProgressRunnable = new Runnable() {
                    @Override
                    public void run() {
                        showProgressDialog(title, msg, view);
                    }
                };
                mProgressHandler.postDelayed(mProgressRunnable, millis);
            } else {
                showProgressDialog(title, msg, view);
            }
        }
    }

    public void showProgressDialog(String title, String msg, View view) {
        try {
            // Indeterminate and not cancelable, themed with Holo Light; any exception is ignored
            // and leaves no dialog.
            mProgressDialog = ProgressDialog.show(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light), title, msg, true, false);
            mProgressDialog.setCancelable(false);

            // setContentView replaces the dialog's standard layout with the caller's view.
            if (view != null)
                mProgressDialog.setContentView(view);
        } catch (Exception e) {
        }
    }

    public void hideProgressDialog() {
        try
        {
            // Removing the pending runnable first ensures that a delayed show cannot fire after a
            // hide.
            if (mProgressHandler != null && mProgressRunnable != null)
                mProgressHandler.removeCallbacks(mProgressRunnable);
            mProgressRunnable = null;
            if (mProgressDialog != null && mProgressDialog.isShowing())
            {
                mProgressDialog.dismiss();
            }
            // Cleared whether or not the dialog was showing, so the next show starts from nothing.
            mProgressDialog = null;
        }
        catch (Exception e)
        {
        }
    }

    public void showToast(String msg) {
        // Cancelling the previous toast makes quick calls replace each other instead of queueing.
        if (mToast != null)
            mToast.cancel();

        mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        mToast.show();
    }

    public void hideKeyboard() {
        try {
            // getCurrentFocus can return null, which the overload ignores.
            hideKeyboard(getCurrentFocus());
        } catch (Exception e) {
        }
    }

    public void hideKeyboard(View view) {
        if (view != null) {
            try {
                view.clearFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // HIDE_NOT_ALWAYS hides the keyboard only if the user did not open it explicitly.
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        CommonSwingApp.activityPaused();
        if(Build.VERSION.SDK_INT < 24) {
            onInactive();
        }
    }

    /**
     * Empty hooks for subclasses; when they run depends on the API level, as set out in onStart,
     * onStop, onResume and onPause.
     */
    protected void onActive() {

    }

    protected void onInactive() {

    }

    /**
     * Hawk must be initialised before any get or put; CommonSwingApp.onCreate also does this.
     */
    public static void initHawk(Context context) {
        Hawk.init(context).build();
    }

    public static void setBaseUrl(String url) {
        // CommonSwingApp.onCreate overwrites this key with the build's value on every process
        // start.
        Hawk.put(Constants.API_BASE_URL, url);
    }

    public static void setAppTier(String appTier) {
        Hawk.put(Constants.APP_TIER, appTier);
    }

    public static String getAppTier() {
        return Hawk.get(Constants.APP_TIER, "");
    }

    public static String getCallbackClass() {
        return callbackClass;
    }

    public static void setCallbackClass(String mCallbackClass) {
        callbackClass = mCallbackClass;
    }

    /**
     * The class must be an AppCompatActivity subclass with a public no-argument constructor; the
     * instance is made only to obtain its class. This activity finishes only after the start
     * succeeds.
     */
    public void returnCallbacktoModule() {
        try {
            Class<?> clazz = Class.forName(getCallbackClass());
            AppCompatActivity activity= (AppCompatActivity) clazz.newInstance();
            startActivity(new Intent(this,activity.getClass()));
            finish();
        } catch (InstantiationException | IllegalAccessException | ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Settings the rest of the app keeps across a login (base URLs, tier, push token, menus, the
     * library's trim limit); resetCache drops everything else, the session among it.
     */
    private static final String[] KEPT_KEYS = {Constants.API_BASE_URL, Constants.APP_TIER, "API_BASE_URL",
            Constants.WEB_URL, Constants.DEVICE_TOKEN, "deviceName", "purchase_forum_status", "home_tab_menu",
            "more_tab_menu", "isMFApp", "isSRApp", "headerShadow", "VIDEO_TRIM_LIMIT"};

    /**
     * Copies the non-null values of KEPT_KEYS, wipes Hawk, then writes those values back; missing
     * keys stay missing. Example: with APP_TIER and ACCESS_TOKEN stored, only APP_TIER is left
     * afterwards.
     */
    public static void resetCache() {
        java.util.Map<String, Object> kept = new java.util.HashMap<>();
        for (String key : KEPT_KEYS) {
            Object value = Hawk.get(key);
            if (value != null) {
                kept.put(key, value);
            }
        }
        Hawk.deleteAll();
        for (java.util.Map.Entry<String, Object> e : kept.entrySet()) {
            Hawk.put(e.getKey(), e.getValue());
        }
    }
}

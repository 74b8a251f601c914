package com.galtelio.personalrequest.ui.request;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.orhanobut.hawk.Hawk;
import com.galtelio.personalvideo.util.Alert;
import com.galtelio.swingbyswing.interfaces.SubscriptionListener;
import com.galtelio.swingbyswing.ui.auth.LoginActivity;

/**
 * Common activity for all
 *
 */
public abstract class BaseActivity extends AppCompatActivity implements SubscriptionListener {

    /**
     * mActive is true from onStart or onRestart until onStop. mAlive becomes true only at onResume
     * and false at onDestroy, so it is still false before the first resume.
     */
    private boolean mActive;
    protected boolean mAlive;
    protected boolean isSubscribed;
    private static SubscriptionListener mSubscriptionListener;

    public static void setSubscriptionListener(SubscriptionListener subscriptionListener) {
        mSubscriptionListener = subscriptionListener;
    }

    public static SubscriptionListener getSubscriptionListener() {
        return mSubscriptionListener;
    }

    public boolean isActive() {
        return mActive;
    }

    public boolean isAlive() {
        return mAlive;
    }

    @Override
    public void onSubscriptionClick(String message) {
        // Opens the portal (the backend's site) in an external viewer, and the message is not used. Subclasses may
        // override this to handle subscription prompts themselves.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(Hawk.get("API_BASE_URL", "").replaceFirst("api/?$", "")));
        startActivity(i);
    }

    public void onTokenExpires(String message) {
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity in the task, so pressing back
        // after login cannot return to screens that relied on the expired session.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        mAlive = false;
        Alert.dismissSnackBar();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mActive = true;
        // From Android N on, onActive and onInactive follow start and stop, because in
        // multi-window mode a paused activity can still be visible. Below N they follow resume and
        // pause. Each side must use the same rule, or the calls stop pairing up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            onActive();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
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
        PersonalRequestApp.activityResumed();
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            onActive();
        }
        Hawk.get("update_available", false);
    }

    /**
     * Hide keyboard.
     */
    public void hideKeyboard() {
        // Any exception is swallowed. With no focused view, nothing happens.
        try {
            hideKeyboard(getCurrentFocus());
        } catch (Exception e) {
        }
    }

    /**
     * Hides the soft keyboard
     */
    public void hideKeyboard(View view) {
        try {
            if (view != null) {
                view.clearFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        PersonalRequestApp.activityPaused();
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            onInactive();
        }
    }

    protected void onActive() {

    }

    protected void onInactive() {

    }

    /**
     * Initialize Library
     *
     * @param context
     */
    public static void initHawk(Context context) {
        // Must run before any of the Hawk get or put calls in this class.
        Hawk.init(context).build();
    }

    /**
     * To pass base url as a {@link String} value
     *
     * @param baseUrl = Server Base URL
     */
    public static void setBaseUrl(String baseUrl) {
        // Values are stored in Hawk under these exact keys and persist across launches. Code that
        // reads them relies on the same key strings.
        Hawk.put("API_BASE_URL", baseUrl);
    }

    /**
     * To Pass Movement URL as a {@link String} value
     *
     * @param movementOneUrl = First movement link URL
     * @param movementTwoUrl = Second movement link URL
     */
    public static void setMovementUrl(String movementOneUrl, String movementTwoUrl) {
        Hawk.put("link_url_one", movementOneUrl);
        Hawk.put("link_url_two", movementTwoUrl);
    }

    /**
     * To pass callback class as a {@link String} value
     *
     * @param callbackclass = Name of the callback class
     */
    public static void setCallback(String callbackclass) {
        // Delegates to the swingbyswing BaseActivity, so the callback class name is held there
        // rather than here.
        com.galtelio.swingbyswing.BaseActivity.setCallbackClass(callbackclass);
    }

    /**
     * To hide Soft Keyboard
     *
     * @param activity = Current Activity
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // check if no view has focus:
        View view = activity.getCurrentFocus();
        if (view == null) {
            // Replaces a null focus with a fresh view so that getWindowToken is never called on
            // null. An unattached view has no window token.
            view = new View(activity);
        }
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Stores whether the upgrade screen should be shown.
     *
     * @param isShown = true to show the upgrade screen, else false
     */

    public static void setUpgradeScreen(boolean isShown) {
        Hawk.put("upgradeScreen", isShown);
    }

    public static boolean getUpgradeScreen() {
        Boolean isExpired = Hawk.get("upgradeScreen", false);
        return isExpired;
    }
    public static void setUpgradeVideo(String videoURL) {
        Hawk.put("upgradevideo", videoURL);
    }

  public static String getUpgradeVideo() {
    String videoURL = Hawk.get("upgradevideo", "");
    return videoURL;
  }

    public static void setUploadVideoCount(int videoUploadCount) {
        Hawk.put("upload_video_count", videoUploadCount);
    }

  public static int getUploadVideoCount() {
    // Returns 2 when no count has been stored.
    Integer videoCount = Hawk.get("upload_video_count", 2);
    return videoCount;
  }

  public static void setCategoryVisibility(boolean isShown) {
    Hawk.put("show_video_category", isShown);
  }

  public static boolean getCategoryVisibility() {
    // Defaults: categories are shown when nothing is stored, and the currency symbol is an empty
    // string.
    Boolean isShownCategory = Hawk.get("show_video_category",true);
    return isShownCategory;
  }

  public static String getCurrencySymbol() {
        String currencySymbol = Hawk.get("show_currency_symbol", "");
        return currencySymbol;
    }
}

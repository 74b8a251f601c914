/*
 * Common base for the app's activities. It tracks whether one of them is in the foreground,
 * registers itself as the subscription listener of several library BaseActivity classes, and pins
 * the font scale to 1 so text ignores the system font size. A subscription tap opens
 * PaymentHomeActivity, and an expired token wipes stored data and restarts at LoginActivity in a
 * fresh task. The remaining methods are thin accessors over Hawk keys for app tier, device token,
 * forum status, menus and disclaimer text, plus snackbar, progress and keyboard helpers.
 */
package com.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.model.FreeForum;
import com.model.HomeMenuModel;
import com.orhanobut.hawk.Hawk;
import com.galtelio.swingbyswing.interfaces.SubscriptionListener;
import com.ui.ApplicationClass;
import com.galtelio.calendly.utils.Alert;
import com.util.Utils;

import java.util.List;

public class BaseActivity extends AppCompatActivity implements SubscriptionListener {

    /**
     * Static, so it is shared by every subclass instance: onCreate and onResume set it true, and
     * onPause sets it false. Moving between activities runs the old one's onPause before the new
     * one's onResume, so the flag ends true while any of them is showing.
     */
    private static boolean isVisible = false;

    public static boolean isVisible() {
        return isVisible;
    }

    public static void setVisibility(boolean visibility) {
        isVisible = visibility;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BaseActivity.setVisibility(true);
        com.galtelio.vod.ui.BaseActivity.setSubscriptionListener(this);
        com.galtelio.personalvideo.videolibrary.BaseActivity.setSubscriptionListener(this);
        com.galtelio.personalvideo.videolibrary.BaseActivity.setBackMenuOption(false);
        com.galtelio.personalrequest.ui.request.BaseActivity.setSubscriptionListener(this);
        com.galtelio.personalrequest.ui.request.BaseActivity.setUpgradeScreen(false);
        com.galtelio.personalrequest.ui.request.BaseActivity.setUpgradeVideo("https://mediahls.example/6650996065b4367db08cd95b4367db08d84/index.m3u8");
        com.dalmelin.Activities.BaseActivity.setSubscriptionListener(this);
        com.galtelio.personalvideo.videolibrary.BaseActivity.setTrimVideoLength(15);
        com.galtelio.personalvideo.videolibrary.BaseActivity.setLibraryFilterVisibility(false);
        com.galtelio.personalvideo.videolibrary.BaseActivity.setLibraryHeaderVisibility(true);

        // Forces the current resources to font scale 1 as well; attachBaseContext has already
        // overridden it for this context.
        adjustFontScale(getResources().getConfiguration());
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseActivity.setVisibility(true);
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);

        // Copies the incoming configuration and changes only fontScale. applyOverrideConfiguration
        // must be called before the activity's resources are first used, which is why it runs here
        // and not in onCreate.
        Configuration override = new Configuration(newBase.getResources().getConfiguration());
        override.fontScale = 1f;
        applyOverrideConfiguration(override);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        BaseActivity.setVisibility(false);
    }

    @Override
    public void onSubscriptionClick(String tier) {
        Intent intent = new Intent(this, PaymentHomeActivity.class);
        startActivity(intent);
    }

    @Override
    public void onTokenExpires(String error) {
        // Stored data is wiped and URL configs are reset before LoginActivity starts. NEW_TASK
        // with CLEAR_TASK removes every activity in the task, so Back cannot return to a signed-in
        // screen.
        Utils.clearData();
        ApplicationClass.getInstance().setURLConfigs();
        Intent intentLogin = new Intent(this, LoginActivity.class);
        intentLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intentLogin);
        finish();
    }

    public static void setAppTier(String isAppTierUpdated) {
        Hawk.put("appTier", isAppTierUpdated);
    }

    public static String getAppTier() {
        return Hawk.get("appTier", "");
    }

    public static String getDeviceToken() {
        return Hawk.get("device_token", "");
    }

    public static void setDeviceToken(String deviceToken) {
        Hawk.put("device_token", deviceToken);
    }

    public void showSuccessSnackBar(String message) {
        Alert.showSuccessSnackBar(findViewById(android.R.id.content), message);
    }

    public void showWarningSnackBar(String message) {
        Alert.showWarningSnackBar(findViewById(android.R.id.content), message);
    }

    /**
     * Show keyboard
     */
    public void showKeyboard(boolean isShown) {
        try {
            // getCurrentFocus returns null when nothing has focus; hideKeyboard then does nothing.
            View view = getCurrentFocus();
            hideKeyboard(view, isShown);
        } catch (Exception e) {
            //capture any exception occur if any
        }
    }

    /**
     * Show or hide the keyboard for the given view
     */
    public void hideKeyboard(View v, boolean isShown) {
        // With isShown true, the soft keyboard is forced up for v. With false, v first loses focus
        // and the keyboard is hidden through v's window token.
        if (v != null) {
            try {
                // Focus is cleared before hiding.
                if (!isShown) {
                    v.clearFocus();
                }
                InputMethodManager immHide = (InputMethodManager)
                        getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (isShown) {
                    immHide.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                } else {
                    immHide.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            } catch (Exception e) {

                e.printStackTrace();

            }
        }
    }

    public void showProgressBar(String message) {
        Alert.showProgressBar(this, null, message, null, 0);
    }

    public FreeForum getFreeForumStatus() {
        return Hawk.get("purchase_forum_status", null);
    }

    public boolean isSubscribedUser() {
        // Stored as an int; only 1 counts as subscribed, and an unset key reads as 0, which gives
        // false.
        return Hawk.get("isSubscribed", 0) == 1;
    }

    public void setDisclaimer(FreeForum freeForum) {
        // Only non-null fields are written, so a field missing from freeForum leaves the value
        // saved by an earlier call in place.
        if (freeForum.should_display_disclaimer != null) {
            Hawk.put("should_display_disclaimer", freeForum.should_display_disclaimer);
        }

        if (freeForum.disclaimer_title != null) {
            Hawk.put("disclaimer_title", freeForum.disclaimer_title);
        }

        if (freeForum.disclaimer_subtitle != null) {
            Hawk.put("disclaimer_subtitle", freeForum.disclaimer_subtitle);
        }

        if (freeForum.disclaimer_text != null) {
            Hawk.put("disclaimer_text", freeForum.disclaimer_text);
        }
    }

    public void setFreeForumStatus(FreeForum status) {
        // The status is saved even when null, but the two derived flags change only for a non-null
        // status, so after a null they keep their old values.
        Hawk.put("purchase_forum_status", status);
        if (status != null) {
            Hawk.put("isMFApp", status.getSettings().getMfPurchaseRequired());
            Hawk.put("isSRApp", status.getSettings().getNoPaywallSr());
        }
    }

    public void setClientId(String clientId) {
        Hawk.put("clientId", clientId);
    }

    public void setHomeMenu(List<HomeMenuModel> menu) {
        Hawk.put("home_tab_menu", menu);
    }

    public void setMoreMenu(List<HomeMenuModel> menu) {
        Hawk.put("more_tab_menu", menu);
    }

    public void setCurrencySymbol(String showCurrencySymbol) {
        Hawk.put("show_currency_symbol", showCurrencySymbol);
    }

    public List<HomeMenuModel> getHomeMenu() {
        return Hawk.get("home_tab_menu", null);
    }

    public List<HomeMenuModel> getMoreMenu() {
        return Hawk.get("more_tab_menu", null);
    }

    public void adjustFontScale(Configuration configuration) {
        // Example: with density 2.0 and a user font scale of 1.3, scaledDensity would be 2.6. Here
        // it becomes 1 × 2.0 = 2.0, so sp sizes render like dp.
        configuration.fontScale = (float) 1;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        getBaseContext().getResources().updateConfiguration(configuration, metrics);
    }
}

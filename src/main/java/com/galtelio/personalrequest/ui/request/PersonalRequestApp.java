/*
 * Sets up app-wide services when the process starts and keeps a few static helpers for screens to
 * use. onCreate saves the application context, starts NetworkMonitor, Hawk storage and Branch,
 * then builds the API and web URLs from a system property. It stores both URLs and a device name
 * in Hawk and passes the API URL and tier to the swingbyswing BaseActivity. Screens share one
 * static progress dialog through DialogStart, DialogStartSubmit and DialogStop. They also share a
 * visibility flag that is set only when callers invoke activityResumed and activityPaused.
 */
package com.galtelio.personalrequest.ui.request;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.WindowManager.LayoutParams;

import androidx.multidex.MultiDexApplication;

import com.orhanobut.hawk.Hawk;
import com.galtelio.personalrequest.R;
import com.galtelio.personalvideo.util.NetworkMonitor;

import io.branch.referral.Branch;

public class PersonalRequestApp extends MultiDexApplication {

    /**
     * The one dialog that both start methods replace and DialogStop dismisses; being static, it
     * keeps the activity it was built with.
     */
    private static Dialog dialogspinner;
    private static Context mAppContext;
    private static boolean activityVisible;

    /**
     * Returns null if called before onCreate has run.
     */
    public static Context getAppContext() {
        return PersonalRequestApp.mAppContext;
    }


    public PersonalRequestApp() {
        super();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PersonalRequestApp.mAppContext = this.getApplicationContext();

        NetworkMonitor.initialize(this);
        // Hawk needs initialising before any of the put calls below.
        Hawk.init(mAppContext).build();

        // Instantiate Branch.
        Branch.getAutoInstance(this);

        // The setting "api_base_url" points the module at the app's backend, as ApplicationClass does.
        String api_base_url = System.getProperty("api_base_url", "https://staging.portal.example/api/");
        // A trailing "api" or "api/" is removed, so a base ending in "/api/" gives the same URL
        // ending in "/"; a value without that ending is stored unchanged.
        String web_url = api_base_url.replaceFirst("api/?$", "");

        Hawk.put("WEB_URL", web_url);// Store Web URL here...
        Hawk.put("API_BASE_URL", api_base_url);// Store API URL here...

        com.galtelio.swingbyswing.BaseActivity.setBaseUrl(api_base_url);// used swing by swing library file BaseActivity.java
        com.galtelio.swingbyswing.BaseActivity.setAppTier("PREMIUM_PLUS");// used swing by swing library file BaseActivity.java

        // Device name from phone type and Build.DEVICE
        TelephonyManager manager = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        // An early return here skips only the deviceName write; everything above has already run.
        if(Build.DEVICE==null)
            return;
        // A device with no phone radio counts as a tablet, so DEVICE "abc" is stored as "Android
        // Tablet-abc".
        if(manager.getPhoneType()==TelephonyManager.PHONE_TYPE_NONE)
            Hawk.put("deviceName","Android Tablet-"+Build.DEVICE);
        else
            Hawk.put("deviceName","Android Phone-"+Build.DEVICE);
    }

    /**
     * con must be an Activity, because the cast throws otherwise; a null or finishing activity
     * only dismisses the previous dialog.
     */
    public static void DialogStart(Context con) {
        DialogStop();
        if (con != null) {
            Activity activity = (Activity) con;
            if (!activity.isFinishing()) {
                // Build a Dialog
                dialogspinner = new Dialog(con, R.style.startdialog);
                // The window stays unfocusable while shown and takes the activity's system UI
                // flags, then focus is restored, so showing it does not reset the activity's
                // system bars.
                dialogspinner.getWindow().setFlags(LayoutParams.FLAG_NOT_FOCUSABLE,
                        LayoutParams.FLAG_NOT_FOCUSABLE);
                dialogspinner.setContentView(R.layout.progressbar);
                // -1 is MATCH_PARENT, so the dialog fills the whole window.
                dialogspinner.getWindow().getAttributes().width = -1;
                dialogspinner.getWindow().getAttributes().height = -1;
                // The back key can't close it; only DialogStop can.
                dialogspinner.setCancelable(false);
                dialogspinner.show();
                dialogspinner.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
                dialogspinner.getWindow().clearFlags(LayoutParams.FLAG_NOT_FOCUSABLE);
            }
        }
    }

    /**
     * Works like DialogStart but uses the submitting layout.
     */
    public static void DialogStartSubmit(Context con) {
        DialogStop();
        if (con != null) {
            Activity activity = (Activity) con;
            if (!activity.isFinishing()) {
                // Build a Dialog
                dialogspinner = new Dialog(con, R.style.startdialog);
                dialogspinner.getWindow().setFlags(LayoutParams.FLAG_NOT_FOCUSABLE,
                        LayoutParams.FLAG_NOT_FOCUSABLE);
                dialogspinner.setContentView(R.layout.submiting_layout);
                dialogspinner.getWindow().getAttributes().width = -1;
                dialogspinner.getWindow().getAttributes().height = -1;
                dialogspinner.setCancelable(false);
                dialogspinner.show();
                dialogspinner.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
                dialogspinner.getWindow().clearFlags(LayoutParams.FLAG_NOT_FOCUSABLE);
            }
        }
    }

    /**
     * Keeps the reference after dismissing, so repeated calls do nothing.
     */
    public static void DialogStop() {
        // Stop showing Dialog
        if ((dialogspinner != null) && dialogspinner.isShowing()) {
            dialogspinner.dismiss();
        }
    }

    //Current visible Activity checking
    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }
}

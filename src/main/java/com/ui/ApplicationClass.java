/*
 * Application subclass that, at startup, initializes the Hawk key-value store, the Toro library
 * and analytics, publishes itself through a static getter, and writes backend URLs, a device name
 * and other settings into Hawk. Tokens and subscription status are read and written through Hawk
 * keys. The push notification count lives in a lazily created LiveData, and the config is held in
 * a plain field. The Hawk.init call in onCreate must run before any Hawk getter or setter here is
 * used. Static helpers for day differences, two-decimal truncation and hiding the soft keyboard
 * sit alongside.
 */
package com.ui;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.lifecycle.MutableLiveData;
import androidx.multidex.MultiDexApplication;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.model.Config;
import com.model.CurrentUserModel;
import com.orhanobut.hawk.Hawk;
import com.galtelio.swingbyswing.BaseActivity;
import com.galtelio.swingbyswing.CommonSwingApp;
import com.util.AnalyticsHelper;
import com.util.Utils;

import im.ene.toro.Toro;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ApplicationClass extends MultiDexApplication {
    
    /**
     * Set in onCreate through setInstance, and null until the application has been created.
     */
    private static ApplicationClass mInstance;

    /**
     * Whichever accessor runs first creates it, so the getter and the setter always share one
     * LiveData.
     */
    private MutableLiveData<Integer> lessonPushNotificationCount;
    
    private ApplicationClass mApplicationInstance;

    static CurrentUserModel currentUserModel;
    
    //Get and Set functions for push notification count
    public MutableLiveData<Integer> getPushNotificationCount() {
        if (lessonPushNotificationCount == null) {
            lessonPushNotificationCount = new MutableLiveData<>();
        }
        return lessonPushNotificationCount;
    }
    
    public void setPushNotificationCount(int currentCount) {
        if (lessonPushNotificationCount == null) {
            lessonPushNotificationCount = new MutableLiveData<>();
        }
        // postValue lets callers off the main thread update the count; observers see it once the
        // main thread runs, and rapid posts may collapse into the last value.
        lessonPushNotificationCount.postValue(currentCount);
    }
    
    /**
     * Returns an empty string, not null, when nothing has been stored.
     */
    public String getAccessToken() {
        return Hawk.get("accessToken", "");  // get saved accessToken.
    }
    
    public void setAccessToken(String accessToken) {
        Hawk.put("accessToken", accessToken);
    }
    
    public String getUserToken() {
        return Hawk.get("userToken", "");
    }
    
    public void setUserToken(String token) {
        Hawk.put("userToken", token);
    }
    
    public static ApplicationClass getInstance() {
        return mInstance;
    }
    
    public static void setInstance(ApplicationClass mInstance) {
        ApplicationClass.mInstance = mInstance;
    }
    
    /**
     * True only when a config has been set and it enables the CMS link; a null config gives false.
     */
    public boolean isCMSLinnEnabled() {
        return (getConfig() != null && mConfig.isEnableCMSLink());
    }
    
    
    @Override
    public void onCreate() {
        super.onCreate();

        // This must come before every Hawk call below, including those in setURLConfigs and the
        // deviceName write.
        Hawk.init(this).build();

        Toro.init(this);
        
        // Throwable is caught so that a failing analytics setup does not stop the rest of startup.
        try {
            registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            AnalyticsHelper.initFacebook(this);
            AnalyticsHelper.initAnalytics(this);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        mApplicationInstance = this;
        
        ApplicationClass.setInstance(this);

        setURLConfigs();
        
        // Phone type NONE, a device with no telephony radio, is labelled as a tablet, and every
        // other type as a phone; both labels end with Build.DEVICE.
        TelephonyManager manager=(TelephonyManager)getApplicationContext().getSystemService(TELEPHONY_SERVICE);
        int phoneType=manager.getPhoneType();

        switch(phoneType){
            case (TelephonyManager.PHONE_TYPE_NONE):
                Hawk.put("deviceName", "Android Tablet-"+Build.DEVICE);
                break;
            default:
                Hawk.put("deviceName", "Android Phone-"+Build.DEVICE);
        }

    }
    
    // Api And Url Configurations
    public void setURLConfigs() {

       // The setting "api_base_url" points the app at another backend (the default is the app's own).
       String apiBaseUrl = System.getProperty("api_base_url", "https://api.golfcoach.example/api/");
       Hawk.put("API_BASE_URL", apiBaseUrl);
       // The web pages (legal pages) live beside the API, on the same host.
       Hawk.put("WEB_URL", apiBaseUrl.replaceFirst("api/$", ""));
       // The tier sent with login; set here so it is back after a session end clears the store.
       Utils.setAppTier(com.zalvenex.chrismayson.BuildConfig.APP_TIER);
       // BaseActivity receives the same base URL that is stored under API_BASE_URL.
       BaseActivity.setBaseUrl(apiBaseUrl);

        // This is written on every start, so it overwrites any value stored earlier.
        Hawk.put("headerShadow", false);

        // The payment screen is named by a class-name string, so moving or renaming that activity
        // means changing this string too.
        CommonSwingApp.setSubscriptionClass("com.ui.activity.PaymentHomeActivity");

    }

    /**
     * Stays null when FirebaseAnalytics.getInstance threw during onCreate.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    public FirebaseAnalytics getFirebaseAnalytics() {
        return mFirebaseAnalytics;
    }
    
    /**
     * Set by callers; isCMSLinnEnabled treats a null config as disabled.
     */
    private Config mConfig;

    public void setConfig(Config mConfig) {
        this.mConfig = mConfig;
    }

    public Config getConfig() {
        return mConfig;
    }

    /**
     * Starts at -1 until a caller sets an id.
     */
    private int mEnteredNotificationId = -1;

    public void setEnteredNotificationId(int mEnteredNotificationId) {
        this.mEnteredNotificationId = mEnteredNotificationId;
    }

    public int getmEnteredNotificationId() {
        return mEnteredNotificationId;
    }

    public int getPremiumPlusSubscriptionStatus() {
        // Returns 0 when the flag has never been stored.
        return Hawk.get("isPremiumPlusSubscribed", 0);
    }
    
    public void setSubscription(Activity context) {
    }
    
    public ApplicationClass getApplicationInstance() {
        return mApplicationInstance;
    }

    private static final class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity  activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    public static void PrintLogError(String TAG, String msg) {
    }

    /**
     * Returns whole days from startDate to endDate, truncated toward zero: two times 36 hours
     * apart give 129600000 ms / 86400000 = 1. An endDate before startDate gives a negative count.
     * Null, empty or unparseable input returns 0.
     */
    public static long getDaysDifference(String startDate , String endDate) {
        long diff = 0;
        if (startDate != null && endDate != null && !startDate.equalsIgnoreCase("") && !endDate.equalsIgnoreCase("")) {
            try {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                // From API 24 on, the X pattern is used, which reads ISO 8601 offsets such as a
                // trailing Z or +05:30; below that, the Z pattern reads offsets written like
                // +0530.
                if (android.os.Build.VERSION.SDK_INT >= 24) {
                    formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX");
                } 

                Date date1 = formatter.parse(startDate);
                Date date2 = formatter.parse(endDate);
                long endTime = date2.getTime();
                long startTime = date1.getTime();
                diff = (endTime - startTime) / (1000 * 60 * 60 * 24);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return diff;
    }

    public static double RoundTo2Decimals(double val) {
        try {
            // DOWN truncates rather than rounds, so 3.456 becomes 3.45 and -1.239 becomes -1.23.
            // US symbols keep a dot as the separator, so Double.valueOf can read the text back in
            // any locale.
            DecimalFormat df2 = new DecimalFormat("##.00", DecimalFormatSymbols.getInstance(Locale.US));
            df2.setRoundingMode(RoundingMode.DOWN);
            val = Double.valueOf(df2.format(val));
        } catch (Exception e) {
            // keep the unrounded value if the formatted text cannot be parsed
        }
        return val;
    }
    
    /**
     * Uses the focused view's window token; with no focus, a new unattached View is created so the
     * call still has a view to read a token from.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (null == view) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    
    
}

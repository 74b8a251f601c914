/*
 * Application subclass that, when the process starts, sets up Stetho debugging and the Hawk
 * key-value store. It seeds Hawk with the web and API base URLs, and hands the API URL and an app
 * tier to the shared base activity class. It also holds process-wide static state, read and
 * written through static accessors: the application context, a visibility flag that activities
 * flip from their resume and pause callbacks, and the title and position of the current module.
 */
package com.galtelio.personalvideo.videolibrary;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

import com.facebook.stetho.Stetho;
import com.orhanobut.hawk.Hawk;

public class PersonalVideoApp extends MultiDexApplication {

    private static Context mAppContext;
    private static PersonalVideoApp mPersonalVideoApp;
    private static boolean activityVisible;
    public static String currentModuleTitle = "";
    public static int currentModulePosition;

    public static Context getAppContext() {
        return mAppContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Stetho.initializeWithDefaults(this);

        // The context is stored first so getAppContext works from code that has no context of its
        // own, and so Hawk can be initialized with it; before onCreate runs, getAppContext returns
        // null.
        mAppContext = getApplicationContext();
        // Hawk must be built before the put calls below, and before any Hawk.get elsewhere, such
        // as isHeaderShadowVisible.
        Hawk.init(mAppContext).build();
        Hawk.put("WEB_URL","https://staging.videoplatform.example/");
        Hawk.put("API_BASE_URL","https://staging.videoplatform.example/api/");
        com.galtelio.swingbyswing.BaseActivity.setBaseUrl("https://staging.videoplatform.example/api/");
        com.galtelio.swingbyswing.BaseActivity.setAppTier("PREMIUM_PLUS");
    }


    public static PersonalVideoApp getInstance() {
        if (mPersonalVideoApp == null)
            mPersonalVideoApp = new PersonalVideoApp();
        return mPersonalVideoApp;
    }


    public boolean isHeaderShadowVisible() {
        // Returns false when the "headerShadow" key has never been stored.
        return Hawk.get("headerShadow", false);
    }

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    /**
     * The flag keeps only the most recent resume or pause call and does not count activities.
     */
    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }

    public static String getCurrentModuleTitle() {
        return currentModuleTitle;
    }

    public static void setCurrentModuleTitle(String currentModuleTitles) {
        currentModuleTitle = currentModuleTitles;
    }

    public static int getCurrentModulePosition() {
        return currentModulePosition;
    }

    public static void setCurrentModulePosition(int currentModulePositions) {
        currentModulePosition = currentModulePositions;
    }

}

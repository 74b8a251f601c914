package com.galtelio.vod.ui;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

import com.orhanobut.hawk.Hawk;
import com.util.NetworkMonitor;

import im.ene.toro.Toro;

public class VODApp extends MultiDexApplication {

    private static boolean activityVisible;
    private static Context mAppContext;
    private static VODApp mVODApp;

    public static Context getAppContext() {
        return mAppContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mAppContext = getApplicationContext();
        mVODApp = this;
        NetworkMonitor.initialize(this);
        Toro.init(this);
        // Hawk must be initialised before the Hawk.put calls that follow.
        Hawk.init(mAppContext).build();
        // The setting "api_base_url" points the module at another backend, as in ApplicationClass.
        String apiBaseUrl = System.getProperty("api_base_url", "https://dev.backend.example/api/");
        Hawk.put("WEB_URL", apiBaseUrl);
        Hawk.put("API_BASE_URL", apiBaseUrl);
        com.galtelio.swingbyswing.BaseActivity.setBaseUrl(apiBaseUrl);
        com.galtelio.swingbyswing.BaseActivity.setAppTier("PREMIUM_PLUS");
    }

    /**
     * mVODApp is assigned in onCreate to the instance Android created. Plain construction here is
     * only a fallback for calls made before onCreate.
     */
    public static VODApp getInstance() {
        if (mVODApp == null) {
            mVODApp = new VODApp();
        }
        return mVODApp;
    }

    public boolean isHeaderShadowVisible() {
        return Hawk.get("headerShadow", false);
    }

    /**
     * A single static flag shared by all activities. The last activityResumed or activityPaused
     * call wins.
     */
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

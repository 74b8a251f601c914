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
        NetworkMonitor.initialize(this);
        Toro.init(this);
        // Hawk must be initialised before the Hawk.put calls that follow.
        Hawk.init(mAppContext).build();
        Hawk.put("WEB_URL", "https://dev.backend.example/api/");
        Hawk.put("API_BASE_URL", "https://dev.backend.example/api/");
        com.galtelio.swingbyswing.BaseActivity.setBaseUrl("https://dev.backend.example/api/");
        com.galtelio.swingbyswing.BaseActivity.setAppTier("PREMIUM_PLUS");
    }

    /**
     * mVODApp is only assigned here, by plain construction. It is not the instance Android created
     * and ran onCreate on.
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

/*
 * Application subclass that sets up process-wide services in onCreate and holds static state: the
 * app context, the instance, a visibility flag driven by BaseActivity's onResume and onPause, and
 * the name of a subscription activity class launched by reflection. onCreate stores the context
 * before Hawk.init reads it through getAppContext, and initialises Hawk before any put. Each
 * process start writes WEB_URL and API_BASE_URL from BuildConfig, so a value stored through
 * setBaseUrl lasts only until the process restarts.
 */
package com.galtelio.swingbyswing;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.multidex.MultiDexApplication;

import com.facebook.stetho.Stetho;
import com.orhanobut.hawk.Hawk;
import com.galtelio.personalvideo.util.NetworkMonitor;

import io.branch.referral.Branch;

public class CommonSwingApp extends MultiDexApplication {

    /**
     * Null until onCreate runs.
     */
    private static Context mAppContext;
    private static CommonSwingApp instance;
    private static boolean activityVisible = false;
    private static String subscriptionClass = "";


    public static Context getAppContext() {
        return mAppContext;
    }

    public static CommonSwingApp getInstance() {
        return instance;
    }

    public static void setInstance(CommonSwingApp instance) {
        CommonSwingApp.instance = instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        if (BuildConfig.DEBUG) {
            // Stetho is set up only in debug builds.
            Stetho.initializeWithDefaults(this);
        }
        mAppContext = getApplicationContext();
        NetworkMonitor.initialize(this);

        Hawk.init(getAppContext()).build();

        setInstance(this);
        Branch.getAutoInstance(this);
        Hawk.put(Constants.WEB_URL, BuildConfig.WEB_URL);
        Hawk.put(Constants.API_BASE_URL, BuildConfig.API_BASE_URL);

    }



    /**
     * True only from a BaseActivity's onResume until its onPause.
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

    public static String getSubscriptionClass() {
        return subscriptionClass;
    }

    public static void setSubscriptionClass(String mSubscriptionClass) {
        subscriptionClass = mSubscriptionClass;
    }

    /**
     * The class must be an AppCompatActivity subclass with a public no-argument constructor; while
     * the name is empty, ClassNotFoundException is caught and printed.
     */
    public void invokeSubscription(){
        try {
            Class<?> clazz = Class.forName(getSubscriptionClass());
            AppCompatActivity activity= (AppCompatActivity) clazz.newInstance();

            // FLAG_ACTIVITY_NEW_TASK is required because the start comes from the application
            // context, not from an activity.
            startActivity(new Intent(getApplicationContext(),activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (InstantiationException | IllegalAccessException | ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}

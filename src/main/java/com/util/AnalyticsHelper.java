/*
 * Sends named funnel events to as many as two analytics back ends, held in static fields. Each
 * init method must run before its back end counts anything. logEvent checks each logger for null
 * and skips any that was never set up or failed to start, so events logged earlier are dropped
 * without error.
 */
package com.util;

import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Logs the app's funnel events (paywall, purchases, sign-up) to Firebase Analytics and Facebook
 * app events. A service that isn't set up is skipped.
 */
public class AnalyticsHelper {

    /**
     * Event names passed to logEvent; both back ends receive the same string.
     */
    public static final String ACTION_PAYWALL_SCREEN = "paywall_screen";
    public static final String ACTION_MONTHLY_INITIATED = "monthly_subscription_initiated";
    public static final String ACTION_YEARLY_INITIATED = "yearly_subscription_initiated";
    public static final String ACTION_MONTHLY_RENEWAL = "monthly_subscription_renewal";
    public static final String ACTION_YEARLY_RENEWAL = "yearly_subscription_renewal";
    public static final String ACTION_REGISTER_EMAIL_SIGNUP = "register_email_signup";

    /**
     * Stays null when Facebook initialisation throws, which turns off that half of logEvent.
     */
    private static AppEventsLogger facebookLogger;
    private static FirebaseAnalytics firebaseAnalytics;

    public static void initFacebook(Application application) {
        try {
            // No activateApp: the manifest turns the SDK's automatic app events off.
            FacebookSdk.sdkInitialize(application);
            facebookLogger = AppEventsLogger.newLogger(application);
        } catch (RuntimeException e) {
            // no Facebook app id: events go to Firebase only
            Log.i("AnalyticsHelper", "Facebook app events off: " + e.getMessage());
        }
    }

    public static void initAnalytics(Application application) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(application);
    }

    /**
     * No parameters are attached to either event; Firebase gets an empty bundle.
     */
    public static void logEvent(String action) {
        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent(action, new Bundle());
        }
        if (facebookLogger != null) {
            facebookLogger.logEvent(action);
        }
    }
}

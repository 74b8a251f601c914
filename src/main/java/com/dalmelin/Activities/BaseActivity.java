/*
 * Keeps one process-wide SubscriptionListener in a static field that every subclass screen reads
 * through the getter. The last setter call wins, and the getter returns null until one is set.
 */
package com.dalmelin.Activities;

import androidx.appcompat.app.AppCompatActivity;

import com.galtelio.swingbyswing.interfaces.SubscriptionListener;

/**
 * Base for the events screens. The host app registers one listener, shared by every screen, that
 * handles an expired token and a subscription action.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private static SubscriptionListener mSubscriptionListener;

    public static void setSubscriptionListener(SubscriptionListener listener) {
        BaseActivity.mSubscriptionListener = listener;
    }

    public static SubscriptionListener getSubscriptionListener() {
        return mSubscriptionListener;
    }
}

/*
 * Gives every VOD test the same backend port, a logged-in user and settings in Hawk, plus helpers
 * that step Robolectric's main looper. The port is found once per JVM and written to api_base_url
 * before the application exists. Each @Before then starts a new BackendServer on that port, clears
 * RequestController's cached client and writes the token and keys the screens read. The helpers
 * poll views through the main looper, so subclasses wait for network answers with waitFor instead
 * of fixed sleeps.
 */
package com.galtelio.vod;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galtelio.vod.network.RequestController;
import com.orhanobut.hawk.Hawk;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Shared set-up of the VOD tests: the app's Application (com.ui.ApplicationClass) with the setting
 * pointing at the backend stand-in, a fresh stand-in for each test (always on the same port,
 * because the module's RequestController reads the base URL once per process), and user 1
 * (data/users.json) logged in as the login leaves Hawk.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class VodTestBase {

    /**
     * Stays zero until the first class runs; because it is static, the port found then is reused
     * by every later test class in the same JVM.
     */
    private static int port;
    protected static BackendServer server;

    /** The setting, before Robolectric creates com.ui.ApplicationClass, which stores it in Hawk. */
    @BeforeClass
    public static void setting() {
        // Starting on port 0 lets the OS pick a free port; the probe is stopped at once and only
        // its number is kept.
        if (port == 0) {
            BackendServer probe = BackendServer.start(0);
            port = probe.port();
            probe.stop();
        }
        // Set as a system property so that it is in place whenever Robolectric next creates the
        // application.
        System.setProperty("api_base_url", "http://127.0.0.1:" + port + "/api/");
    }

    @Before
    public void logIn() throws Exception {
        // Started on the port chosen in setting(), so the URL already in the property points at
        // it.
        server = BackendServer.start(port);
        // The module's client keeps the base URL it was built with; another area's test may have
        // built it against its own backend.
        Field client = RequestController.class.getDeclaredField("mInstance");
        client.setAccessible(true);
        client.set(null, null);
        // The backend's store issues the token for user 1, so the screens' requests are made as
        // that user.
        Hawk.put("accessToken", server.store().issueToken(1));
        Hawk.put("show_currency_symbol", "$");
        Hawk.put("stripeKey", "pk_test_vodtests");
        // Tests start subscribed; a test that needs the gate calls subscribed(false) before
        // building its activity.
        subscribed(true);
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** The subscription flags the VOD list reads from Hawk user_data. */
    protected static void subscribed(boolean subscribed) throws Exception {
        // isSubscribed is written as 1 or 0, while isPremiumPlusSubscribed is always 0.
        Hawk.put("user_data", new JSONObject().put("name", "Sam Carter")
                .put("isSubscribed", subscribed ? 1 : 0).put("isPremiumPlusSubscribed", 0));
    }

    /** Runs the main looper until the condition holds, for at most 5 s. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // Each round idles the looper, tests the condition and sleeps 20 ms, so about 250 rounds
        // fit in the 5 s; the sleep gives other threads, such as network replies, time to finish.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // fail throws, so a condition that never holds ends the test with the label in the
        // message.
        fail("timed out waiting for " + what);
    }

    protected static int count(RecyclerView list) {
        // A list with no adapter, as on the gated screen, counts as empty instead of throwing.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Lays the list out (Robolectric gives views no size until measured) so its rows exist. */
    protected static void layout(View root) {
        // Exact specs of 1080 by 4000 pixels give the tree a fixed size whatever its layout params
        // ask for, and the idle then runs work posted during layout.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static Intent next(Activity activity) {
        // Removes the intent from the activity's queue of started activities, so each call returns
        // the next one, and null once none are left.
        return shadowOf(activity).getNextStartedActivity();
    }
}

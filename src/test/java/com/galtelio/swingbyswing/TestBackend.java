/*
 * Keeps one shared backend server for the test classes and makes the app talk to it. start
 * launches a server on a free port and publishes its URL as a system property. pointApp stops that
 * server and starts a new one, writes the new URL into Hawk under both base-URL keys, optionally
 * stores an access token, and clears both modules' cached RequestController instances. waitFor
 * lets asynchronous replies land on the main thread. pointApp must follow start, because it stops
 * the current server first.
 */
package com.galtelio.swingbyswing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.orhanobut.hawk.Hawk;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * The backend stand-in for the swingbyswing and personalvideo tests, with the base URLs stored as
 * ApplicationClass.setURLConfigs stores them.
 */
public final class TestBackend {

    /**
     * Replaced on every pointApp call, so tests must read it after setup rather than keep an
     * earlier reference.
     */
    public static BackendServer server;

    private TestBackend() {
    }

    /** Call from @BeforeClass, before the app is created. */
    public static void start() {
        // Port 0 lets the system pick a free port, so runs never clash over a fixed one.
        server = BackendServer.start(0);
        System.setProperty("api_base_url", server.baseUrl());
    }

    /** A fresh server for the test, both modules' clients pointed at it, the user signed in (0: nobody). */
    public static void pointApp(int userId) throws Exception {
        server.stop();
        server = BackendServer.start(0);
        System.setProperty("api_base_url", server.baseUrl());
        Hawk.put("LOGIN_API_BASE_URL", server.baseUrl());
        Hawk.put("API_BASE_URL", server.baseUrl());
        // A userId of 0 or less writes no token, but it also does not remove one left in Hawk by
        // an earlier test.
        if (userId > 0) {
            Hawk.put("accessToken", server.store().issueToken(userId));
        }
        // Each client reads its base URL once, when first built.
        for (Class<?> c : new Class<?>[]{com.galtelio.swingbyswing.network.RequestController.class,
                com.galtelio.personalvideo.network.RequestController.class}) {
            // Nulling the static field by reflection makes the next use build a new client that
            // reads the new URL; getDeclaredField throws NoSuchFieldException if the field is
            // renamed.
            Field f = c.getDeclaredField("mInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** Runs the main looper until the condition holds (callbacks come from OkHttp's threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Five-second deadline; the first idle lets a condition already met by queued tasks pass
        // without sleeping.
        long end = System.currentTimeMillis() + 5000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // The pause gives OkHttp's threads time to post their callbacks, and each idle then
            // runs them on the main looper.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked again after the loop, so a timeout fails with this message rather than passing
        // silently.
        assertTrue("condition not reached in time", condition.getAsBoolean());
    }
}

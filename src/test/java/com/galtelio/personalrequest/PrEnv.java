/*
 * Shared fixture for the module's Robolectric tests. start launches a BackendServer on port 0 and
 * publishes its baseUrl as the api_base_url system property. signIn writes the Hawk values the
 * screens read and clears RequestController's cached instance, so the next use rebuilds it for the
 * current server. waitFor pumps the main looper while polling a condition, and record reads a row
 * back from the server's store. start must come before signIn and record, because both dereference
 * server.
 */
package com.galtelio.personalrequest;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galtelio.personalrequest.network.RequestController;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** The backend stand-in and a signed-in student, as the app's login leaves them. */
public final class PrEnv {

    /**
     * Holds the server from the most recent start call, shared by every test class in the same
     * JVM.
     */
    public static BackendServer server;

    public static void start() {
        server = BackendServer.start(0);
        System.setProperty("api_base_url", server.baseUrl());
    }

    public static void stop() {
        server.stop();
    }

    /** Student userId signed in (token from the store, user_data as the login stores it). */
    public static void signIn(int userId, int isSubscribed, int isPremiumPlus) throws Exception {
        Hawk.init(RuntimeEnvironment.getApplication()).build();
        Hawk.put("API_BASE_URL", server.baseUrl());
        Hawk.put("upgradeScreen", false);
        // A userId of 0 or less stores no token, so an accessToken left by an earlier sign-in
        // stays in Hawk unless the caller deletes it.
        if (userId > 0) {
            Hawk.put("accessToken", server.store().issueToken(userId));
        }
        JSONObject userData = new JSONObject();
        userData.put("isSubscribed", isSubscribed);
        userData.put("isPremiumPlusSubscribed", isPremiumPlus);
        Hawk.put("user_data", userData);
        // The client keeps its base URL from its first use; each test class has its own server.
        Field instance = RequestController.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The budget is five seconds. The looper is idled and the condition checked before the
        // deadline is tested, so a condition that already holds never times out.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    public static JsonObject record(String table, int id) {
        return server.store().byId(table, id);
    }
}

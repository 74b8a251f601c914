/*
 * Gives screen tests a fresh backend for each test and stops it afterwards. Its base URL goes into
 * the api_base_url system property before ApplicationClass.setURLConfigs reads that property
 * again. logIn posts credentials to the backend's login endpoint and copies the returned user into
 * Hawk. startHome runs SplashActivity until it asks to start its next screen, then builds
 * HomeActivity from that intent. The static helpers idle the Robolectric main looper so posted
 * work and network callbacks have run before a test asserts. server is static and replaced before
 * every test, so subclasses always reach the current test's backend through it.
 */
package com.ui;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.orhanobut.hawk.Hawk;
import com.ui.activity.HomeActivity;
import com.ui.activity.SplashActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Starts a backend stand-in for each test and points the app at it, logs a user in against it
 * (storing what the login screen stores) and opens HomeActivity the way SplashActivity starts it.
 */
public abstract class ShellTestBase {

    /**
     * Static so the static helpers and subclasses reach it; startBackend replaces it before each
     * test, so it only ever holds the current test's server.
     */
    protected static BackendServer server;

    /** A fresh backend for each test; the setting points at it (read again by ApplicationClass). */
    @Before
    public void startBackend() throws Exception {
        // Port 0 is passed to start; the address actually used is read back through baseUrl rather
        // than assumed.
        server = BackendServer.start(0);
        // The property has to be set before setURLConfigs runs, since that call reads it; in the
        // other order the app would stay on the previous test's stopped server.
        System.setProperty("api_base_url", server.baseUrl());
        ((ApplicationClass) RuntimeEnvironment.getApplication()).setURLConfigs();
        // granted as on a device where the user allowed them before
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void stopBackend() {
        // Runs even when the test fails, so each test's server is stopped before the next @Before
        // starts another.
        server.stop();
    }

    /** POST login, then the Hawk keys SignUpActivity.cacheUserDetails writes. */
    protected JsonObject logIn(String email, String password) throws Exception {
        String body = "{\"email\":\"" + email + "\",\"password\":\"" + password + "\",\"type\":\"email\"}";
        Request request = new Request.Builder().url(server.baseUrl() + "login")
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build();
        // The call runs synchronously on the test thread; a reply without a result object makes
        // the next line throw a NullPointerException rather than an assertion error.
        JsonObject reply = JsonParser.parseString(new OkHttpClient().newCall(request).execute().body().string()).getAsJsonObject();
        JsonObject user = reply.getAsJsonObject("result");
        Hawk.put("id", user.get("id").getAsInt());
        Hawk.put("userToken", user.get("userToken").getAsString());
        // accessToken gets the same userToken value, so after login both keys hold one token.
        Hawk.put("accessToken", user.get("userToken").getAsString());
        // Stored as an org.json JSONObject rebuilt from the Gson text, the type the tests cast
        // user_data to when they read it back.
        Hawk.put("user_data", new JSONObject(user.toString()));
        Hawk.put("isSubscribed", user.get("isSubscribed").getAsInt());
        Hawk.put("isPremiumPlusSubscribed", user.get("isPremiumPlusSubscribed").getAsInt());
        // The returned user lets callers assert on fields that are not copied into Hawk.
        return user;
    }

    /** The intent SplashActivity starts HomeActivity with (after v2/config), with the launch extras. */
    protected Intent homeIntentFromSplash(Intent launch) {
        // setup() takes the splash through create, start and resume, so its config request begins
        // at once.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        // A one-element array lets the lambda hand the intent out, because captured locals must be
        // effectively final.
        final Intent[] next = new Intent[1];
        waitFor(() -> {
            // Each poll moves the looper clock on by 500 ms, so delayed posts in the splash fire
            // as well as immediate ones; waitFor adds its own idle before every check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            next[0] = shadowOf(splash.get()).getNextStartedActivity();
            return next[0] != null;
        });
        // Non-null here, since waitFor only returns once the condition has seen an intent and
        // otherwise throws after 5 s.
        return next[0];
    }

    protected ActivityController<HomeActivity> startHome(Intent launch) {
        Intent intent = homeIntentFromSplash(launch);
        // A splash that routes anywhere else fails here, naming the component it opened, instead
        // of a HomeActivity being built from the wrong intent.
        if (!HomeActivity.class.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("Splash opened " + intent.getComponent());
        }
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        idle();
        // what was started so far (the splash's own start of this screen) is no longer looked at
        while (shadowOf(home.get()).getNextStartedActivityForResult() != null) {
            shadowOf(home.get()).getNextStartedActivity();
        }
        return home;
    }

    /** A tap, then the main looper runs (ButterKnife takes the next tap only after that). */
    protected static void click(android.view.View view) {
        // performClick runs the listener synchronously; the idle then lets anything the listener
        // posted run before the caller asserts.
        view.performClick();
        idle();
    }

    protected static Fragment shown(HomeActivity home) {
        // The fragment currently in the mainframe container, or null when none has been added.
        return home.getSupportFragmentManager().findFragmentById(com.zalvenex.chrismayson.R.id.mainframe);
    }

    protected static void idle() {
        // Runs only tasks that are already due; unlike idleFor it does not move the clock on, so
        // delayed posts stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Polls (idling the main looper) until the condition holds, at most 5 s. */
    protected static void waitFor(BooleanSupplier condition) {
        // A wall-clock deadline, because background work such as network calls runs on real
        // threads and looper time says nothing about it.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            // Idles before every check so results posted back to the main thread are applied; the
            // condition is checked once more even after the deadline has passed.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 5 s");
            }
            try {
                // A short real sleep gives background threads time to post their results.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}

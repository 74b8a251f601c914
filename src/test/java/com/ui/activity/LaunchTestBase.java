/*
 * Shares one backend per test class. It is started in @BeforeClass, with its URL in api_base_url
 * before the application reads that property, and stopped in @AfterClass. The other members are
 * static helpers: open builds whatever activity an intent names, waitFor and nextStarted poll the
 * main looper while background work completes, and snackbar finds the snackbar's text view by
 * resource name. Tests chain them: launch or started routes the app through the splash,
 * nextStarted takes the resulting start off the queue, and open turns that intent into the next
 * screen.
 */
package com.ui.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * The backend stand-in for a test class (started before Robolectric creates ApplicationClass, which
 * reads the setting), and the waits and look-ups the shell's screen tests share.
 */
public abstract class LaunchTestBase {

    /**
     * Static and set once per class, so every test in a class shares one store, and a setting a
     * test changes persists unless the test puts it back.
     */
    protected static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        // Runs in @BeforeClass, before the application for each test is created, so the app reads
        // this URL when it starts.
        server = BackendServer.start(0);
        System.setProperty("api_base_url", server.baseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper (20 ms of app time a round) until the condition holds; at most ~6 s. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // Checks before idling, so a condition that already holds costs nothing; 300 rounds of 20
        // ms looper time plus a 20 ms sleep each cap the wait at about 6 s of real time.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            // idleFor moves the looper clock on, so delayed posts fire as well as those already
            // due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Checked once more after the loop, so the last round's idle counts; the message names
        // what was awaited.
        assertTrue("waited in vain for " + what, condition.getAsBoolean());
    }

    /** The next activity the app asked to start, once it has asked. */
    protected static Intent nextStarted() {
        // Peeks so that waiting does not consume the intent; the getter below then removes it, so
        // each start is returned exactly once.
        waitFor("an activity start", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static void assertStarts(Class<?> screen) {
        Intent intent = nextStarted();
        // Compares class names, so an intent without a component throws before the assertion is
        // reached.
        assertTrue("started " + intent.getComponent(), intent.getComponent().getClassName().equals(screen.getName()));
    }

    /** Starts the screen as the system does for that intent. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) {
        try {
            // The activity type is taken from the intent's component at run time; the unchecked
            // cast holds only if the caller's T matches that class.
            Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity to resumed, so the returned screen has already handled
            // its intent and started any requests.
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the app's launcher activity through its launcher intent. */
    protected static SplashActivity launch() {
        return open(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    /** The app started and routed (its first screen after the splash not opened). */
    protected static Intent started() {
        // Runs the splash and returns its first start without opening it, so the caller can either
        // open the screen or only inspect the intent.
        launch();
        return nextStarted();
    }

    protected static <T extends Activity> T open(Class<T> screen) {
        return open(new Intent(app(), screen));
    }

    /** A tap; the looper then runs, so ButterKnife's shared debouncing lets the next tap through. */
    protected static void click(Activity activity, int id) {
        // Asserts the view has a click listener, because performClick returns false when it has
        // none.
        assertTrue(activity.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the snackbar shown now, or null. */
    protected static String snackbar(Activity activity) {
        // The id is looked up by name at run time, so no compile-time R field is needed for it.
        int id = activity.getResources().getIdentifier("snackbar_text", "id", activity.getPackageName());
        View view = activity.getWindow().getDecorView().findViewById(id);
        // Null when no snackbar is in the decor view; a view found with that id is taken to be a
        // TextView.
        return view == null ? null : ((TextView) view).getText().toString();
    }

    protected static void waitForSnackbar(Activity activity, String text) {
        // The currently shown text in the failure message is read once, when the message is built
        // before waiting, not at the moment of failure.
        waitFor("snackbar \"" + text + "\" (shown: " + snackbar(activity) + ")", () -> text.equals(snackbar(activity)));
    }

    protected static TextView text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        assertNotNull(view);
        return view;
    }
}

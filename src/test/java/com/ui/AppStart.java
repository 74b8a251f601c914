/*
 * Starts the app under Robolectric as a launcher would and follows, with no input, the screens it
 * opens by itself. main() starts a BackendServer on a free port, points api_base_url at it and
 * runs the start test through JUnitCore. start() follows the launch intent and then each intent
 * the application queues. For each screen, settle() runs the main looper until the app asks for a
 * new activity or its visible texts stop changing. show() then prints the screen and draws its
 * decor view to a PNG.
 */
package com.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/**
 * The start (README "The start"): the app started as its host starts it. The backend stand-in runs
 * and the setting api_base_url points at it; Robolectric creates the manifest's Application and
 * starts the activity of the launcher intent; each activity the app then asks for is started the
 * same way. Each screen is shown once the app has settled on it: printed (activity, fragments,
 * visible texts) and written as target/start/NN-Activity.png. No taps: it does the host's part only.
 * Run with {@code mvn -B -q test-compile exec:java} (not a test: surefire's name patterns skip it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * Caps the walk so that an app which keeps starting activities still comes to an end.
     */
    private static final int MAX_SCREENS = 10;

    public static void main(String[] args) {
        // Port 0 lets the OS choose a free port; the URL is set before JUnitCore runs the class,
        // so Robolectric's application is created with it.
        BackendServer server = BackendServer.start(0);
        System.setProperty("api_base_url", server.baseUrl());
        System.out.println("backend stand-in: " + server.baseUrl());
        Result result = new JUnitCore().run(AppStart.class);
        server.stop();
        // Failures are only printed here; the exit code below carries the outcome.
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Robolectric's looper threads are not daemons: the JVM ends here, with the start's status.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // Retrofit answers on the main looper, as on a device: it looks for Dalvik once.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        Class.forName("retrofit2.Platform");
        System.setProperty("java.vm.name", vm);
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        // The package manager's launcher intent is the first screen; if it is null the loop shows
        // no screen at all.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int screen = 1; intent != null && screen <= MAX_SCREENS; screen++) {
            // Each intent names its activity class, which is loaded by name and built with the
            // intent itself so its extras reach the activity.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            settle(activity);
            show(screen, activity);
            // Taking the intent from the application's queue removes it, so each turn sees only
            // what the last screen asked for; null ends the walk.
            intent = shadowOf(app).getNextStartedActivity();
        }
    }

    /** Runs the main looper until the app asks for another screen or its screen stays the same for 2 s (at most 15 s). */
    private static void settle(Activity activity) throws InterruptedException {
        // last holds the joined texts of the previous round, and quiet counts rounds in a row with
        // the same texts.
        String last = "";
        int quiet = 0;
        for (int round = 0; round < 300 && quiet < 40; round++) {
            // Each round moves the looper clock on 50 ms and also sleeps 50 ms of real time for
            // work on other threads, such as network replies.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            // peek leaves the intent in the queue, so start() can still take it.
            if (shadowOf(activity.getApplication()).peekNextStartedActivity() != null) {
                return;
            }
            String now = String.join("|", texts(activity.getWindow().getDecorView(), new ArrayList<>()));
            // Any change resets quiet to 0; 40 unchanged rounds of 50 ms make up the 2 s, and 300
            // rounds make the 15 s limit.
            quiet = now.equals(last) ? quiet + 1 : 0;
            last = now;
        }
    }

    private static void show(int screen, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== screen " + screen + ": " + activity.getClass().getName()
                + (activity.isFinishing() ? " (finishing)" : ""));
        if (activity instanceof FragmentActivity) {
            List<String> fragments = new ArrayList<>();
            fragments(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), fragments);
            System.out.println("   fragments: " + fragments);
        }
        System.out.println("   texts: " + texts(root, new ArrayList<>()));
        // Only the most recent dialog is printed, and only while it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("   dialog: " + texts(dialog.getWindow().getDecorView(), new ArrayList<>()));
        }
        File dir = new File(System.getProperty("user.dir"), "target/start");
        dir.mkdirs();
        // %02d pads the screen number, so screen 3 gives a name starting 03- followed by the class
        // name, which keeps the files sorted in order.
        File png = new File(dir, String.format("%02d-%s.png", screen, activity.getClass().getSimpleName()));
        // createBitmap rejects a zero width or height, so a view that was never laid out still
        // gives a 1 by 1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            // The quality of 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   png: " + png);
    }

    private static void fragments(List<Fragment> list, List<String> names) {
        for (Fragment fragment : list) {
            // A hidden fragment is skipped along with its children; a visible one's child
            // fragments are listed right after it.
            if (fragment.isVisible()) {
                names.add(fragment.getClass().getSimpleName());
                fragments(fragment.getChildFragmentManager().getFragments(), names);
            }
        }
    }

    private static List<String> texts(View view, List<String> out) {
        // A view that is INVISIBLE or GONE is skipped with everything inside it, so texts are
        // collected depth first from visible views only.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        // Empty texts are left out, so blank labels never count as a screen change in settle().
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}

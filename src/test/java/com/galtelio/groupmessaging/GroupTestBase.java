/*
 * Shared set-up for the group-messaging tests. Before each test it aligns the shadowed clock with
 * real time, starts a new BackendServer, points the app at it and fills Hawk with user 1's login.
 * After each test the server is stopped, so store changes never carry over to the next test. The
 * helpers insert groups, messages and users straight into the server's store and pump the main
 * looper while waiting for replies. Others lay out a RecyclerView to reach a row and read texts
 * and the snackbar.
 */
package com.galtelio.groupmessaging;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.time.Instant;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import com.ui.ApplicationClass;

/**
 * Shared set-up of the group-messaging tests: a fresh backend stand-in on a free port, the
 * setting pointing at it, and user 1 (Sam Carter, data/users.json) logged in as login leaves Hawk.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GroupTestBase {

    /**
     * Static so the static helpers can reach it, but reassigned before every test.
     */
    protected static BackendServer server;

    @Before
    public void logIn() throws Exception {
        // The app's clock shows the backend's time, so "today" is the same day for both.
        ShadowSystemClock.advanceBy(Duration.ofMillis(Instant.now().toEpochMilli() - ShadowSystem.currentTimeMillis()));
        // A fresh backend for each test: the setting points at it, read again by the app's
        // ApplicationClass (created before this runs); Hawk as the login leaves it.
        server = BackendServer.start(0);
        // Must be set before the following setURLConfigs call reads it again into the application
        // that already exists.
        System.setProperty("api_base_url", server.baseUrl());
        ((ApplicationClass) RuntimeEnvironment.getApplication()).setURLConfigs();
        // The token is issued by this test's own server, so it is valid only there.
        Hawk.put("accessToken", server.store().issueToken(1));
        Hawk.put("id", 1);
        Hawk.put("user_data", new JSONObject().put("name", "Sam Carter"));
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** A group in the store, created by the first member. */
    protected static int group(String name, int[] members, String createdAt) {
        JsonObject g = new JsonObject();
        g.addProperty("name", name);
        // The first member becomes the creator, and an empty members array throws
        // ArrayIndexOutOfBoundsException here.
        g.addProperty("createdUserId", members[0]);
        JsonArray ids = new JsonArray();
        for (int m : members) {
            ids.add(m);
        }
        g.add("memberIds", ids);
        // An empty deletedBy and an empty readUpTo mean no member has deleted or read the group
        // yet.
        g.add("deletedBy", new JsonArray());
        g.add("readUpTo", new JsonObject());
        g.addProperty("createdAt", createdAt);
        // The store assigns the id, which is read back from the inserted object.
        return server.store().insert("groups", g).get("id").getAsInt();
    }

    protected static void message(int groupId, int sender, String text, String createdAt) {
        JsonObject m = new JsonObject();
        m.addProperty("groupId", groupId);
        m.addProperty("sentUserId", sender);
        m.addProperty("message", text);
        m.addProperty("fileKey", "");
        m.addProperty("createdAt", createdAt);
        server.store().insert("groupMessages", m);
    }

    protected static void addUser(String name) {
        JsonObject u = new JsonObject();
        u.addProperty("name", name);
        // The email is the name with spaces turned into dots and lower-cased, followed by a fixed
        // domain.
        u.addProperty("email", name.replace(' ', '.').toLowerCase() + "@golfacademy.test");
        server.store().insert("users", u);
    }

    /** Runs the main looper until the condition holds (the backend answers on its own threads). */
    protected static void waitFor(BooleanSupplier condition) {
        // A 10 s deadline; the condition is checked after each idle, so a condition that already
        // holds returns without sleeping.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws, which ends the loop.
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interruption becomes a test failure.
                throw new AssertionError(e);
            }
        }
    }

    protected static View row(RecyclerView list, int position) {
        // An exact 1080 by 4000 pixel measure and layout makes the list create view holders for
        // the rows that fit; for any other position findViewHolderForAdapterPosition returns null
        // and this line throws NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String snackbar(Activity activity) {
        TextView t = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        // Returns null when no snackbar is shown in the window.
        return t == null ? null : t.getText().toString();
    }
}

/*
 * Drives the request module's screens under Robolectric against a backend that PrEnv starts once
 * for the class and stops after it. Each test signs in through PrEnv, builds activities with
 * Robolectric, clicks their views, and reads the intents they start and the results they set
 * through shadows. The recording test follows a take from the recorder to the preview and back,
 * and checks the result code each preview button returns. Other tests cover a preview closed
 * before its player exists, the instruction and intro pagers, and how the host reacts to a missing
 * access token with and without a subscription listener.
 */
package com.galtelio.personalrequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.ui.PlayerView;
import com.galtelio.personalrequest.ui.intro.LessonCreateInroActivity;
import com.galtelio.personalrequest.ui.request.BaseActivity;
import com.galtelio.personalrequest.ui.request.CreateRequestActivity;
import com.galtelio.personalrequest.ui.request.HomeActivity;
import com.galtelio.personalrequest.ui.request.InstructionActivity;
import com.galtelio.personalrequest.ui.request.PreviewActivity;
import com.galtelio.personalrequest.ui.request.VideoRecordingActivity;
import com.galtelio.swingbyswing.interfaces.SubscriptionListener;
import com.galtelio.swingbyswing.ui.auth.LoginActivity;
import com.orhanobut.hawk.Hawk;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Recording on the camera stand-in, the preview, the intro and instruction slides, the module's host. */
@RunWith(RobolectricTestRunner.class)
public class RecordAndIntroTest {

    @BeforeClass
    public static void startBackend() {
        PrEnv.start();
    }

    @AfterClass
    public static void stopBackend() {
        PrEnv.stop();
    }

    @Test
    public void aRecordedTakeIsPreviewedAndHandedBack() throws Exception {
        PrEnv.signIn(2, 1, 1);
        // Both permissions are granted before the recorder is built, and the next assertion checks
        // that the recorder did not finish during setup.
        shadowOf((Application) org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        VideoRecordingActivity recorder = Robolectric.buildActivity(VideoRecordingActivity.class).setup().get();
        assertFalse(recorder.isFinishing());
        // The first click starts a take and the second click stops it. Stopping the take makes the
        // recorder start PreviewActivity, so the test polls for a started activity before reading
        // it.
        recorder.findViewById(R.id.record_button).performClick();
        PrEnv.waitFor(() -> true);
        recorder.findViewById(R.id.record_button).performClick();
        PrEnv.waitFor(() -> shadowOf(recorder).peekNextStartedActivity() != null);
        Intent preview = shadowOf(recorder).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The recorded file reaches the preview under the "path" extra, and the test expects that
        // path to contain "clubby".
        String path = preview.getStringExtra("path");
        assertTrue(path.contains("clubby"));

        // Each pass builds a fresh preview from the same intent and clicks one button, in the
        // order done, retake, close. So the codes checked below are 102 for done, 103 for retake
        // and 104 for close, and only done also returns the path.
        int[] results = new int[3];
        int[] buttons = {R.id.text_done_video, R.id.text_retake_video, R.id.btn_cross};
        for (int i = 0; i < 3; i++) {
            PreviewActivity shown = Robolectric.buildActivity(PreviewActivity.class, preview).setup().get();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the player loads
            shown.findViewById(buttons[i]).performClick();
            results[i] = shadowOf(shown).getResultCode();
            if (i == 0) assertEquals(path, shadowOf(shown).getResultIntent().getStringExtra("path"));
        }
        assertEquals(102, results[0]);
        assertEquals(103, results[1]);
        assertEquals(104, results[2]);

        // When the done code is fed back, the recorder finishes with that same code and passes the
        // preview's choice on to its own caller.
        shadowOf(recorder).receiveResult(preview, 102, new Intent().putExtra("path", path));
        assertTrue(recorder.isFinishing());
        assertEquals(102, shadowOf(recorder).getResultCode());
    }

    @Test
    public void closingThePreviewInItsFirstSecondBuildsNoPlayer() throws Exception {
        PrEnv.signIn(2, 1, 1);
        // An empty temp file is enough here, because the screen is closed and destroyed before the
        // clock advances.
        java.io.File take = java.io.File.createTempFile("clubby", ".mp4");
        ActivityController<PreviewActivity> controller =
                Robolectric.buildActivity(PreviewActivity.class, new Intent().putExtra("path", take.getPath())).setup();
        PreviewActivity shown = controller.get();
        // The close click and the full teardown both happen while the main clock is paused, so
        // nothing posted with a delay during setup has run yet.
        shown.findViewById(R.id.btn_cross).performClick();
        controller.pause().stop().destroy();
        // Advancing the paused clock two seconds runs any delayed work. The checks then show that
        // the loading layout was never hidden and that no player was attached to the PlayerView.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, shown.findViewById(R.id.loading_layout).getVisibility());
        assertNull(((PlayerView) shown.findViewById(R.id.idExoPlayerVIew)).getPlayer());
    }

    @Test
    public void instructionsLeadToANewRequestAndTheIntroAnswers() throws Exception {
        PrEnv.signIn(2, 1, 1);
        InstructionActivity instructions = Robolectric.buildActivity(InstructionActivity.class).setup().get();
        ViewPager pager = instructions.findViewById(R.id.viewPager);
        // The instruction pager holds two pages, and next moves it from page 0 to page 1.
        assertEquals(2, pager.getAdapter().getCount());
        instructions.findViewById(R.id.next).performClick();
        assertEquals(1, pager.getCurrentItem());
        // A second instance tests skip on its own, because the first one has already moved on.
        // Skip starts CreateRequestActivity directly.
        InstructionActivity skipped = Robolectric.buildActivity(InstructionActivity.class).setup().get();
        skipped.findViewById(R.id.skip).performClick();
        assertEquals(CreateRequestActivity.class.getName(), shadowOf(skipped).getNextStartedActivity().getComponent().getClassName());

        LessonCreateInroActivity intro = Robolectric.buildActivity(LessonCreateInroActivity.class).setup().get();
        // The intro pager has five pages. The upgrade button ends it with RESULT_OK and the cross
        // ends it with RESULT_CANCELED, each on its own instance because both set the result.
        assertEquals(5, ((ViewPager) intro.findViewById(R.id.viewPager)).getAdapter().getCount());
        intro.findViewById(R.id.upgradeButton).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(intro).getResultCode());
        LessonCreateInroActivity closed = Robolectric.buildActivity(LessonCreateInroActivity.class).setup().get();
        closed.findViewById(R.id.imageCross).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(closed).getResultCode());
    }

    @Test
    public void hostSendsExpiredSessionsToTheShellOrToLogin() throws Exception {
        PrEnv.signIn(0, 0, 0);
        // Deleting the stored access token after sign-in is what makes HomeActivity report the
        // session as expired during setup.
        Hawk.delete("accessToken");
        List<String> calls = new ArrayList<>();
        // The listener is static on BaseActivity, so it outlives this test. Here it only records
        // each callback together with its message.
        BaseActivity.setSubscriptionListener(new SubscriptionListener() {
            @Override
            public void onTokenExpires(String message) {
                calls.add("expired:" + message);
            }

            @Override
            public void onSubscriptionClick(String message) {
                calls.add("subscribe:" + message);
            }
        });
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Only the first recorded call is checked: it must be the expired callback with the
        // message "Lesson".
        assertEquals("expired:Lesson", calls.get(0));

        // Clearing the listener resets the shared static and also tests the fallback. With no
        // listener, HomeActivity starts LoginActivity and finishes itself.
        BaseActivity.setSubscriptionListener(null);
        HomeActivity alone = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(alone).getNextStartedActivity().getComponent().getClassName());
        assertTrue(alone.isFinishing());
    }
}

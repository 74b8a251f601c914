/*
 * Covers the personal-request flow, with a BackendServer started once for the class through PrEnv.
 * CreateRequestActivity fills video slots from a bottom sheet: the library returns an id and
 * names, while the camera returns a file path that goes on to SelectVideoCategoryActivity for
 * labels. Next uploads the recorded file and starts SubmitDataActivity with numbered extras for
 * each slot; that form sends the lesson request only once a goal is typed.
 * SelectVideoCategoryActivity is also tested directly: labels come from SubFilterActivity for each
 * category, and a long gallery clip is sent to TrimmerActivity. Started screens are never run;
 * their results are fed back with receiveResult.
 */
package com.galtelio.personalrequest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galtelio.personalrequest.ui.request.CreateRequestActivity;
import com.galtelio.personalrequest.ui.request.SelectVideoCategoryActivity;
import com.galtelio.personalrequest.ui.request.SubFilterActivity;
import com.galtelio.personalrequest.ui.request.SubmitDataActivity;
import com.galtelio.personalrequest.ui.request.VideoRecordingActivity;
import com.galtelio.personalvideo.videolibrary.HomeActivityLib;
import com.galtelio.personalvideo.videolibrary.TrimmerActivity;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

/** A new lesson request: videos (library, camera, gallery), labels, the form and its submission. */
@RunWith(RobolectricTestRunner.class)
public class CreateRequestTest {

    /**
     * Shared by the three tests; each test signs in with PrEnv.signIn first and filters the store
     * by student id 2 where it checks requests.
     */
    @BeforeClass
    public static void startBackend() {
        PrEnv.start();
    }

    @AfterClass
    public static void stopBackend() {
        PrEnv.stop();
    }

    /** Taps a row of the bottom sheet the screen has open. */
    private static void pickFromSheet(int position) {
        // Works only while the sheet is the latest dialog, so it must directly follow the tap that
        // opens the sheet.
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView rows = sheet.findViewById(R.id.recyclerView);
        // Laying the rows out at 480 by 800 creates their view holders; a position outside them
        // gives null and a NullPointerException.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void twoVideosFromLibraryAndCameraAreUploadedAndPassedToTheForm() throws Exception {
        PrEnv.signIn(2, 1, 1);
        CreateRequestActivity screen = Robolectric.buildActivity(CreateRequestActivity.class).setup().get();

        screen.findViewById(R.id.video_slot1).performClick();
        // Row 0 of the sheet leads to the video library in selection mode.
        pickFromSheet(0);
        Intent library = shadowOf(screen).getNextStartedActivity();
        assertEquals(HomeActivityLib.class.getName(), library.getComponent().getClassName());
        assertTrue(library.getBooleanExtra("selectVid", false));
        shadowOf(screen).receiveResult(library, Activity.RESULT_OK, new Intent()
                .putExtra("library_video_id", 9).putExtra("library_video_name", "lib9.mp4").putExtra("library_video_thumb_name", "lib9.jpg"));

        screen.findViewById(R.id.video_slot2).performClick();
        // Row 2 of the sheet leads to the in-app recorder.
        pickFromSheet(2);
        Intent camera = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoRecordingActivity.class.getName(), camera.getComponent().getClassName());
        java.io.File take = java.io.File.createTempFile("clubby77", ".mp4");
        // Eight bytes are written so the size of the upload can be checked on the server.
        java.nio.file.Files.write(take.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // The recorder's result comes back with code 102 and the path of the take.
        shadowOf(screen).receiveResult(camera, 102, new Intent().putExtra("path", take.getPath()));
        // A recorded take is passed on for labels at once.
        Intent labels = shadowOf(screen).getNextStartedActivity();
        assertEquals(SelectVideoCategoryActivity.class.getName(), labels.getComponent().getClassName());
        assertEquals(take.getPath(), labels.getStringExtra("videopath"));
        // Four label places, one per category; unchosen places are null.
        String[] chosen = {"Face on", "Driver", null, null};
        shadowOf(screen).receiveResult(labels, Activity.RESULT_OK, new Intent()
                .putExtra("videopath", take.getPath()).putExtra("labels_key", chosen).putExtra("item_selected", "video"));

        screen.findViewById(R.id.txt_next_button).performClick();
        // Next uploads the take first, so the form starts only after the reply; peeking leaves the
        // intent for the next line to take.
        PrEnv.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent form = shadowOf(screen).getNextStartedActivity();
        assertEquals(SubmitDataActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(9, form.getIntExtra("libraryvideoid1", 0));
        assertEquals("lib9.mp4", form.getStringExtra("videoname1"));
        String stored = form.getStringExtra("videoname2"); // the storage's key of the take
        // The stored file holds the 8 bytes written above.
        assertEquals(8, PrEnv.server.store().file(stored).data.length);
        assertNull(form.getStringExtra("videothumb2")); // the storage holds no thumbnail of it
        // The labels reach the form unchanged, nulls included.
        assertArrayEquals(chosen, form.getStringArrayExtra("labels2"));
        // Exactly one lesson resource row refers to the stored key.
        assertEquals(1, PrEnv.server.store().where("lessonResources", r -> stored.equals(r.get("resource").getAsString())).size());

        shadowOf(screen).receiveResult(form, Activity.RESULT_OK, new Intent());
        // An OK result from the form finishes the screen.
        assertTrue(screen.isFinishing());
    }

    private static Intent oneVideoForm() {
        // Slot 1 comes already filled: library id 0 with file and thumbnail names, type "video"
        // and one label.
        return new Intent().putExtra("libraryvideoid1", 0).putExtra("videoname1", "clip.mp4").putExtra("videothumb1", "clip.jpg")
                .putExtra("firstvideotype", "video").putExtra("labels1", new String[]{"Face on", null, null, null});
    }

    @Test
    public void oneVideoRequestIsSentOnlyWithAGoal() throws Exception {
        PrEnv.signIn(2, 1, 1);
        SubmitDataActivity form = Robolectric.buildActivity(SubmitDataActivity.class, oneVideoForm()).setup().get();
        // The "senddata" broadcast picks lesson id 12; LocalBroadcastManager delivers it through
        // the main looper, hence the idle that follows.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(form).sendBroadcast(
                new Intent("senddata").putExtra("id", 12).putExtra("lessonname", "Irons").putExtra("topicname", "Full Swing"));
        // With a condition that already holds, this only idles the main looper once.
        PrEnv.waitFor(() -> true);

        form.findViewById(R.id.submitBtn).performClick(); // no goal: nothing is sent
        // Gives any request time to reach the server on another thread before the store is checked
        // for none.
        Thread.sleep(200);
        PrEnv.waitFor(() -> true);
        assertTrue(PrEnv.server.store().where("lessonRequests", r -> r.get("studentId").getAsInt() == 2).isEmpty());

        ((TextView) form.findViewById(R.id.goalEt)).setText("Stop hitting it thin");
        form.findViewById(R.id.submitBtn).performClick();
        // The success layout shows once the server has accepted the request.
        PrEnv.waitFor(() -> form.findViewById(R.id.successLayout).getVisibility() == View.VISIBLE);
        List<JsonObject> sent = PrEnv.server.store().where("lessonRequests", r -> r.get("studentId").getAsInt() == 2);
        assertEquals(1, sent.size());
        assertEquals("Stop hitting it thin", sent.get(0).get("goal").getAsString());
        // The lesson id is the one from the broadcast.
        assertEquals(12, sent.get(0).get("golfLessonId").getAsInt());
        // Slot 1's first label is sent as the video's cameraView.
        assertEquals("Face on", sent.get(0).getAsJsonArray("videos").get(0).getAsJsonObject().get("cameraView").getAsString());

        form.findViewById(R.id.doneBtn).performClick();
        // Done ends the form with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
    }

    @Test
    public void labelsAreChosenPerCategoryAndALongGalleryClipIsTrimmed() throws Exception {
        PrEnv.signIn(2, 1, 1);
        // This starting path is replaced by the trimmed one before save.
        Intent start = new Intent().putExtra("videopath", "/data/clubby78.mp4");
        SelectVideoCategoryActivity screen = Robolectric.buildActivity(SelectVideoCategoryActivity.class, start).setup().get();
        RecyclerView categories = screen.findViewById(R.id.filterCategoryList);
        // The categories load asynchronously, and four are expected.
        PrEnv.waitFor(() -> categories.getAdapter().getItemCount() == 4);
        categories.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        categories.layout(0, 0, 480, 800);
        categories.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.filterRelativeLayout).performClick();
        Intent sub = shadowOf(screen).getNextStartedActivity();
        assertEquals(SubFilterActivity.class.getName(), sub.getComponent().getClassName());
        // Category 0 is "Camera View", and its sub-filter screen is started with that name.
        assertEquals("Camera View", sub.getStringExtra("category_name"));
        shadowOf(screen).receiveResult(sub, Activity.RESULT_OK, new Intent().putExtra("category_name", "Camera View").putExtra("sub_category_name", "Face on"));

        screen.findViewById(R.id.retakeVideoBtn).performClick();
        // Row 1 of the sheet opens the gallery picker.
        pickFromSheet(1);
        Intent gallery = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, gallery.getData());
        // A 40 s clip is over the 25 s limit: it goes to the trimmer, whose cut replaces the video.
        java.io.File clip = java.io.File.createTempFile("gallery", ".mp4");
        // The 40000 ms duration is registered under both the file path and the data source made
        // from its Uri, so the screen finds it whichever way it reads the clip.
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "40000");
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(screen, Uri.fromFile(clip)), MediaMetadataRetriever.METADATA_KEY_DURATION, "40000");
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        Intent trim = shadowOf(screen).getNextStartedActivity();
        assertEquals(TrimmerActivity.class.getName(), trim.getComponent().getClassName());
        // The trimmer receives the file path taken from the picked Uri.
        assertEquals(clip.getPath(), trim.getStringExtra("EXTRA_VIDEO_PATH"));
        shadowOf(screen).receiveResult(trim, Activity.RESULT_OK, new Intent().putExtra("videopath", "/data/trimmed.mp4"));

        screen.findViewById(R.id.textSave).performClick();
        // Save returns the labels and the current video path as the activity's result.
        Intent saved = shadowOf(screen).getResultIntent();
        assertEquals("Face on", saved.getStringArrayExtra("labels_key")[0]);
        // Only the first category was chosen, so the second place stays null.
        assertNull(saved.getStringArrayExtra("labels_key")[1]);
        assertEquals("/data/trimmed.mp4", saved.getStringExtra("videopath"));
    }
}

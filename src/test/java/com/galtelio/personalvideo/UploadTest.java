/*
 * Walks a clip through the video library's upload flow against TestBackend, and checks the label
 * screens on their own. Before each test, TestBackend.pointApp(1) runs and the trim limit is set
 * to 15 seconds; that limit decides whether a finished preview goes to the trimmer or straight to
 * labelling. pickClip and preview drive HomeActivityLib's picker result and wait for the
 * PreviewActivity it starts. The tests then feed results back into the library by hand to move
 * from preview to trimming, labelling and upload. The uploaded record and file are read back from
 * the backend's store and matched against CLIP and the chosen labels.
 */
package com.galtelio.personalvideo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galtelio.personalvideo.videolibrary.BaseActivity;
import com.galtelio.personalvideo.videolibrary.HomeActivityLib;
import com.galtelio.personalvideo.videolibrary.PreviewActivity;
import com.galtelio.personalvideo.videolibrary.SelectVideoCategoryActivity;
import com.galtelio.personalvideo.videolibrary.SubFilterActivity;
import com.galtelio.personalvideo.videolibrary.TrimmerActivity;
import com.galtelio.swingbyswing.TestBackend;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Adding a clip to the library: pick, preview, trim limit, labels, upload; and the label screens. */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {

    /**
     * These bytes need not be valid video, because the tests only copy, upload and compare them
     * byte for byte.
     */
    private static final byte[] CLIP = "not really an mp4, but bytes to keep".getBytes(StandardCharsets.UTF_8);

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    @Before
    public void pointApp() throws Exception {
        TestBackend.pointApp(1);
        // setTrimVideoLength is static on BaseActivity, so it is set again before every test.
        BaseActivity.setTrimVideoLength(15);
    }

    /** Opens the library, picks a clip and returns the preview screen's intent. */
    private static Intent pickClip(HomeActivityLib activity) throws Exception {
        LibraryTest.loadedList(activity, 10);
        activity.findViewById(R.id.uploadBtn).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        // The upload button starts an ACTION_GET_CONTENT picker. The clip is written into the
        // cache directory as range.mp4 and returned as a file Uri in the picker's result.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File clip = new File(activity.getCacheDir(), "range.mp4");
        Files.write(clip.toPath(), CLIP);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        return preview(activity);
    }

    /** The preview screen's intent, once the picked clip is copied. */
    private static Intent preview(HomeActivityLib activity) throws Exception {
        // The preview starts only after the picked clip has been copied, so the test polls for the
        // start.
        TestBackend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        return preview;
    }

    @Test
    public void pickedClipIsCopiedOffTheMainThread() throws Exception {
        HomeActivityLib activity = Robolectric.buildActivity(HomeActivityLib.class).setup().get();
        LibraryTest.loadedList(activity, 10);
        activity.findViewById(R.id.uploadBtn).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        Uri clip = Uri.parse("content://media/external/video/media/7");
        List<Thread> readers = new ArrayList<>();
        // The registered stream records the thread of each read, so the test can show where the
        // copy ran.
        shadowOf(activity.getContentResolver()).registerInputStream(clip, new java.io.ByteArrayInputStream(CLIP) {
            @Override
            public synchronized int read(byte[] b, int off, int len) {
                readers.add(Thread.currentThread());
                return super.read(b, off, len);
            }
        });
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(clip));
        String path = preview(activity).getStringExtra("path");
        assertArrayEquals(CLIP, Files.readAllBytes(new File(path).toPath()));
        // The copy must keep every byte. At least one read must have happened, and none of them on
        // the main looper's thread.
        assertTrue(readers.size() > 0 && !readers.contains(Looper.getMainLooper().getThread()));
    }

    /**
     * Builds the result PreviewActivity returns on done: the clip path, and its length in
     * milliseconds, which the library compares with the trim limit.
     */
    private static Intent previewDone(String path, long durationMs) {
        return new Intent().putExtra("path", path).putExtra("duration", durationMs);
    }

    @Test
    public void labelledClipIsUploadedIntoTheLibrary() throws Exception {
        HomeActivityLib activity = Robolectric.buildActivity(HomeActivityLib.class).setup().get();
        Intent preview = pickClip(activity);
        String path = preview.getStringExtra("path");
        // 8000 ms is under the 15 s limit, so the library goes straight to the label screen.
        shadowOf(activity).receiveResult(preview, PreviewActivity.RESULT_DONE, previewDone(path, 8000));
        Intent labels = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectVideoCategoryActivity.class.getName(), labels.getComponent().getClassName());

        String[] chosen = {"Face on", "Driver", "Draw", "High"};
        // Returning four labels starts the upload. The new clip appears as lessonResources record
        // 113, holding the clip's bytes and the labels as a JSON array in the order given.
        shadowOf(activity).receiveResult(labels, Activity.RESULT_OK, new Intent().putExtra("labels_key", chosen));
        RecyclerView list = LibraryTest.loadedList(activity, 10);
        TestBackend.waitFor(() -> TestBackend.server.store().byId("lessonResources", 113) != null);
        JsonObject added = TestBackend.server.store().byId("lessonResources", 113);
        assertArrayEquals(CLIP, TestBackend.server.store().file(added.get("resource").getAsString()).data);
        assertEquals("[\"Face on\",\"Driver\",\"Draw\",\"High\"]", added.get("labels").toString());
        // The list shows the new clip first, with its club label and a date that starts with today
        // in the US-English form MMM dd, yyyy.
        TestBackend.waitFor(() -> list.getChildCount() > 0
                && "Driver".equals(((TextView) list.getChildAt(0).findViewById(R.id.clubLabelText)).getText().toString()));
        String today = new java.text.SimpleDateFormat("MMM dd, yyyy", java.util.Locale.US).format(new java.util.Date());
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.videoDateTime)).getText().toString().startsWith(today));

        // A date filter whose range covers today keeps the new clip (and only it).
        activity.findViewById(R.id.filterBtn).performClick();
        Intent filter = shadowOf(activity).getNextStartedActivity();
        java.time.LocalDate day = java.time.LocalDate.now();
        // All four categories are "All" and the range runs from yesterday to tomorrow as ISO
        // dates. The list therefore narrows to one clip, the new one.
        shadowOf(activity).receiveResult(filter, Activity.RESULT_OK, new Intent().putExtra("labels_key", new String[]{"All", "All", "All", "All"})
                .putExtra("date_from", day.minusDays(1).toString()).putExtra("date_to", day.plusDays(1).toString()).putExtra("save_data", "{}"));
        RecyclerView filtered = LibraryTest.loadedList(activity, 1);
        assertEquals("Driver", ((TextView) filtered.getChildAt(0).findViewById(R.id.clubLabelText)).getText().toString());
    }

    @Test
    public void clipLongerThanTheTrimLimitIsTrimmedFirst() throws Exception {
        HomeActivityLib activity = Robolectric.buildActivity(HomeActivityLib.class).setup().get();
        Intent preview = pickClip(activity);
        String path = preview.getStringExtra("path");
        // 15500 ms exceeds the 15 s limit by half a second, so the trimmer starts with the clip
        // path in EXTRA_VIDEO_PATH.
        shadowOf(activity).receiveResult(preview, PreviewActivity.RESULT_DONE, previewDone(path, 15500));
        Intent trim = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrimmerActivity.class.getName(), trim.getComponent().getClassName());
        assertEquals(path, trim.getStringExtra("EXTRA_VIDEO_PATH"));

        TrimmerActivity trimmer = Robolectric.buildActivity(TrimmerActivity.class, trim).setup().get();
        // The trimmer's timeline shows the limit. texts collects every TextView text inside it so
        // the "max 15 s" check can search them.
        assertTrue(texts(trimmer.findViewById(R.id.timeLine)).toString().contains("max 15 s"));

        // A trimmed path returned with RESULT_OK leads on to the label screen, just as a clip
        // under the limit does.
        shadowOf(activity).receiveResult(trim, Activity.RESULT_OK, new Intent().putExtra("videopath", path));
        assertEquals(SelectVideoCategoryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void previewDoneReturnsThePathAndLength() throws Exception {
        File clip = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "preview.mp4");
        Files.write(clip.toPath(), CLIP);
        Intent intent = new Intent().putExtra("path", clip.getAbsolutePath());
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Done finishes the screen with RESULT_DONE and returns the same absolute path it was
        // given.
        preview.findViewById(R.id.text_done_video).performClick();
        assertTrue(preview.isFinishing());
        assertEquals(PreviewActivity.RESULT_DONE, shadowOf(preview).getResultCode());
        assertEquals(clip.getAbsolutePath(), shadowOf(preview).getResultIntent().getStringExtra("path"));
    }

    @Test
    public void labelScreenReturnsTheSubCategoryPicked() throws Exception {
        // Four empty slots mean no label is chosen yet. The screen lists four groups, and index 1
        // is Club.
        Intent intent = new Intent().putExtra("array_category", new String[4]);
        SelectVideoCategoryActivity labels = Robolectric.buildActivity(SelectVideoCategoryActivity.class, intent).setup().get();
        RecyclerView groups = labels.findViewById(R.id.filterCategoryList);
        TestBackend.waitFor(() -> groups.getChildCount() == 4);
        groups.getChildAt(1).findViewById(R.id.filterRelativeLayout).performClick();
        Intent open = shadowOf(labels).getNextStartedActivity();
        assertEquals(SubFilterActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Club", open.getStringExtra("category_name"));

        SubFilterActivity sub = Robolectric.buildActivity(SubFilterActivity.class, open).setup().get();
        RecyclerView clubs = sub.findViewById(R.id.subCategoryList);
        // Idling the main looper lets the sub-category rows bind before the test searches them by
        // name.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < clubs.getChildCount(); i++) {
            View row = clubs.getChildAt(i);
            if ("Driver".equals(((TextView) row.findViewById(R.id.categoryName)).getText().toString())) {
                // Clicks every row named Driver. If no row matches, nothing finishes and the
                // checks below fail.
                row.findViewById(R.id.relativeLayout).performClick();
            }
        }
        // The main clock is advanced 300 ms so that any delayed finish from the click has run
        // before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(sub.isFinishing());
        assertEquals("Driver", shadowOf(sub).getResultIntent().getStringExtra("sub_category_name"));

        // The sub screen's result is handed back to the label screen by hand. Save then returns
        // labels_key with Driver in slot 1, the Club group's index, and the other slots still
        // null.
        shadowOf(labels).receiveResult(open, Activity.RESULT_OK, shadowOf(sub).getResultIntent());
        labels.findViewById(R.id.textSave).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(labels).getResultCode());
        assertArrayEquals(new String[]{null, "Driver", null, null}, shadowOf(labels).getResultIntent().getStringArrayExtra("labels_key"));
    }

    /**
     * Collects TextView texts depth-first in child order. Views that are neither TextViews nor
     * ViewGroups add nothing.
     */
    private static List<CharSequence> texts(View view) {
        List<CharSequence> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}

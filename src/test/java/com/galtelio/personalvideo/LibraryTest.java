/*
 * Drives the video library screens through Robolectric against the TestBackend server, which is
 * started once per class and re-pointed before each test. Each test builds HomeActivityLib,
 * FilterActivity or a host holding VideoLibraryFragment, waits with loadedList until the adapter
 * reaches an expected row count, then clicks views and reads started intents, result intents,
 * dialogs and server records. BaseActivity settings are static, so setup restores the header and
 * filter flags, and tests that change the listener or the back option set them back at the end.
 * Robolectric's getNextStartedActivity consumes each recorded intent, so reads must follow the
 * order in which screens start activities.
 */
package com.galtelio.personalvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galtelio.personalvideo.videolibrary.BaseActivity;
import com.galtelio.personalvideo.videolibrary.FilterActivity;
import com.galtelio.personalvideo.videolibrary.HomeActivityLib;
import com.galtelio.personalvideo.videolibrary.VideoLibraryFragment;
import com.galtelio.swingbyswing.TestBackend;
import com.galtelio.swingbyswing.VideoPlayerActivity;
import com.galtelio.swingbyswing.interfaces.SubscriptionListener;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The swing-video library: paged list, load more, delete, play, select mode, filter and settings. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    @BeforeClass
    public static void startBackend() {
        // Runs once for the class, so every test works against the same server and its store.
        TestBackend.start();
    }

    @Before
    public void pointApp() throws Exception {
        // Re-pointing happens before every test; the expired-session test calls pointApp(0) itself
        // after this to get a different outcome.
        TestBackend.pointApp(1);
        // These flags are static on BaseActivity and survive between tests, so both are forced
        // back to visible after librarySettingsHideHeaderAndFilter turns them off.
        BaseActivity.setLibraryFilterVisibility(true);
        BaseActivity.setLibraryHeaderVisibility(true);
    }

    /**
     * Shared with UploadTest; returns only once the adapter holds exactly rows items and at least
     * one row view exists, so callers can read child 0 straight away.
     */
    static RecyclerView loadedList(Activity activity, int rows) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.videoList);
        // Checking the child count as well as the adapter count means the returned list has rows
        // laid out, not just adapter data.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == rows && list.getChildCount() > 0);
        return list;
    }

    @Test
    public void listShowsTheFirstPageAndLoadsTheNextAtTheEnd() throws Exception {
        HomeActivityLib activity = Robolectric.buildActivity(HomeActivityLib.class).setup().get();
        // The first page holds 10 rows, newest first, with row 0 dated Mar 22, 2024.
        RecyclerView list = loadedList(activity, 10);
        TextView firstDate = list.getChildAt(0).findViewById(R.id.videoDateTime);
        assertTrue(firstDate.getText().toString().startsWith("Mar 22, 2024"));
        // Scrolling to the last of the 10 rows brings in the next page, which here takes the total
        // to 12.
        list.scrollToPosition(9);
        loadedList(activity, 12);
    }

    @Test
    public void deleteRemovesTheVideoFromListAndServer() throws Exception {
        HomeActivityLib activity = Robolectric.buildActivity(HomeActivityLib.class).setup().get();
        RecyclerView list = loadedList(activity, 10);
        // The edit button on row 0 opens a confirmation AlertDialog, and its positive button
        // confirms the delete.
        list.getChildAt(0).findViewById(R.id.videoEditBtn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Row 0 is record 112, so its server record disappears first and the list then drops from
        // 10 to 9 rows.
        TestBackend.waitFor(() -> TestBackend.server.store().byId("lessonResources", 112) == null);
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 9);
    }

    @Test
    public void tapPlaysTheVideo() throws Exception {
        HomeActivityLib activity = Robolectric.buildActivity(HomeActivityLib.class).setup().get();
        RecyclerView list = loadedList(activity, 10);
        // Tapping the preview starts VideoPlayerActivity with the record's file URL in the path
        // extra.
        list.getChildAt(0).findViewById(R.id.preview_video1).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(TestBackend.server.fileUrl("swing-112.mp4"), play.getStringExtra("path"));
    }

    @Test
    public void selectModeReturnsTheTappedVideoId() throws Exception {
        // selectVid puts the list into pick mode: edit buttons are hidden and a tap returns the
        // video instead of playing it.
        Intent intent = new Intent().putExtra("selectVid", true).putExtra("isLessonSelected", true);
        HomeActivityLib activity = Robolectric.buildActivity(HomeActivityLib.class, intent).setup().get();
        RecyclerView list = loadedList(activity, 10);
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.videoEditBtn).getVisibility());
        // Row 1 is record 111, one below the newest, so the result carries 111 and its file URL
        // and the activity finishes with RESULT_OK.
        list.getChildAt(1).findViewById(R.id.image_play1).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(111, result.getIntExtra("library_video_id", -1));
        assertEquals(TestBackend.server.fileUrl("swing-111.mp4"), result.getStringExtra("selected_video_url"));
    }

    @Test
    public void labelChosenAfterResetFiltersTheList() throws Exception {
        HomeActivityLib activity = Robolectric.buildActivity(HomeActivityLib.class).setup().get();
        loadedList(activity, 10);
        // The filter button starts FilterActivity; its intent is kept so the result can later be
        // delivered against it.
        activity.findViewById(R.id.filterBtn).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(FilterActivity.class.getName(), open.getComponent().getClassName());

        // The filter screen is built from the captured intent so it sees the same extras the
        // library sent.
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, open).setup().get();
        RecyclerView cameraViews = filter.findViewById(R.id.swingViewSubCategoryList);
        // The three camera-view rows must be loaded before reset and the label search can act on
        // them.
        TestBackend.waitFor(() -> cameraViews.getChildCount() == 3);
        filter.findViewById(R.id.reset).performClick();
        // Advances the main looper one second so delayed work queued by the reset runs before the
        // rows are searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Rows are matched by their shown text rather than position; if none reads Face on, faceOn
        // stays null and the click below throws.
        View faceOn = null;
        for (int i = 0; i < cameraViews.getChildCount(); i++) {
            TextView name = cameraViews.getChildAt(i).findViewById(R.id.subCategoryText);
            if ("Face on".equals(name.getText().toString())) {
                faceOn = cameraViews.getChildAt(i).findViewById(R.id.relativeLayout);
            }
        }
        faceOn.performClick();
        filter.findViewById(R.id.seeSwingVideoButton).performClick();
        // labels_key holds one label per group, here Face on at index 0 and All at index 1 after
        // the reset.
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        Intent result = shadowOf(filter).getResultIntent();
        assertEquals("Face on", result.getStringArrayExtra("labels_key")[0]);
        assertEquals("All", result.getStringArrayExtra("labels_key")[1]);

        // Handing the filter result back reloads the list with only Face on videos: 6 rows, each
        // labelled Face on.
        shadowOf(activity).receiveResult(open, Activity.RESULT_OK, result);
        RecyclerView list = loadedList(activity, 6);
        // Only laid-out children are checked, which may be fewer than the 6 adapter rows.
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals("Face on", ((TextView) list.getChildAt(i).findViewById(R.id.cameraLabelText)).getText().toString());
        }
    }

    @Test
    public void fromDialogIsBoundedByTheToDate() throws Exception {
        // Built without an intent, so it starts with no saved filter state.
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class).setup().get();
        RecyclerView cameraViews = filter.findViewById(R.id.swingViewSubCategoryList);
        TestBackend.waitFor(() -> cameraViews.getChildCount() == 3);
        // DatePickerDialog months are zero-based, so month 1 is February: the to date becomes 20
        // February, then the from date 10 February.
        pickDate(filter, R.id.toRelativeLayout, 2024, 1, 20);
        pickDate(filter, R.id.fromRelativeLayout, 2024, 1, 10);
        // Reopening the from picker once the to date is set must cap it at that day, 2024-02-20.
        filter.findViewById(R.id.fromRelativeLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getMaxDate is in milliseconds; formatting it in the default time zone yields the
        // calendar day.
        long max = ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker().getMaxDate();
        assertEquals("2024-02-20", new SimpleDateFormat("yyyy-MM-dd").format(new Date(max)));
    }

    /**
     * Opens the date dialog for the given field, sets the date and confirms it; each idle lets the
     * click's queued work run, so the dialog exists before it is read and the choice is applied
     * before the next step.
     */
    private static void pickDate(FilterActivity filter, int field, int year, int month, int day) {
        filter.findViewById(field).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dateFilterAndResetReloadTheList() throws Exception {
        HomeActivityLib activity = Robolectric.buildActivity(HomeActivityLib.class).setup().get();
        loadedList(activity, 10);
        activity.findViewById(R.id.filterBtn).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        // Four All labels with a February 2024 range leave 4 videos, the newest dated Feb 22,
        // 2024; unpadded dates such as 2024-2-1 are accepted.
        String[] any = {"All", "All", "All", "All"};
        shadowOf(activity).receiveResult(open, Activity.RESULT_OK, new Intent().putExtra("labels_key", any)
                .putExtra("date_from", "2024-2-1").putExtra("date_to", "2024-2-29").putExtra("save_data", "{}"));
        RecyclerView list = loadedList(activity, 4);
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.videoDateTime)).getText().toString().startsWith("Feb 22, 2024"));

        // Opening the filter again must pass back the save_data string the previous result
        // returned.
        activity.findViewById(R.id.filterBtn).performClick();
        Intent again = shadowOf(activity).getNextStartedActivity();
        assertEquals("{}", again.getStringExtra("save_data"));
        // filter_reset with an empty save_data returns the list to the unfiltered first page of 10
        // rows.
        shadowOf(activity).receiveResult(again, Activity.RESULT_OK, new Intent().putExtra("filter_reset", true).putExtra("save_data", ""));
        loadedList(activity, 10);
    }

    @Test
    public void expiredSessionIsHandedToTheAppListener() throws Exception {
        // Called after the per-test setup; with this the library's first load ends in a dialog
        // rather than rows.
        TestBackend.pointApp(0);
        final String[] expired = new String[1];
        // The listener is static on BaseActivity; only onTokenExpires records anything, through
        // the one-slot array because the anonymous class can only capture effectively final
        // locals.
        BaseActivity.setSubscriptionListener(new SubscriptionListener() {
            @Override
            public void onSubscriptionClick(String tier) {
            }

            @Override
            public void onTokenExpires(String error) {
                expired[0] = error;
            }
        });
        Robolectric.buildActivity(HomeActivityLib.class).setup();
        // The dialog appears only after the failing load returns, so the test polls for it before
        // pressing its positive button.
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The listener receives the server's message after the dialog is confirmed.
        TestBackend.waitFor(() -> expired[0] != null);
        assertEquals("Your session has expired. Please log in again.", expired[0]);
        // Cleared so later tests do not report into this listener.
        BaseActivity.setSubscriptionListener(null);
    }

    @Test
    public void librarySettingsHideHeaderAndFilter() throws Exception {
        // Each setting is checked on a newly built activity: hiding only the filter leaves the
        // header visible, and hiding the header too removes it.
        BaseActivity.setLibraryFilterVisibility(false);
        HomeActivityLib activity = Robolectric.buildActivity(HomeActivityLib.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.filterBtn).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.headerLayout).getVisibility());
        BaseActivity.setLibraryHeaderVisibility(false);
        HomeActivityLib hidden = Robolectric.buildActivity(HomeActivityLib.class).setup().get();
        assertEquals(View.GONE, hidden.findViewById(R.id.headerLayout).getVisibility());
        // Setting up with both hidden starts no other activity.
        assertNull(shadowOf(hidden).getNextStartedActivity());

        // As a tab of the app the library has no back button unless the app asks for one.
        BaseActivity.setLibraryHeaderVisibility(true);
        assertEquals(View.GONE, inTab().findViewById(R.id.backBtn).getVisibility());
        // setBackMenuOption is static as well and is reset to false right after the check.
        BaseActivity.setBackMenuOption(true);
        assertEquals(View.VISIBLE, inTab().findViewById(R.id.backBtn).getVisibility());
        BaseActivity.setBackMenuOption(false);
    }

    /**
     * Hosts VideoLibraryFragment in a plain AppCompatActivity, as when the library is a tab;
     * commitNow attaches it synchronously so its header exists before findViewById, and the back
     * button is then looked up inside that header.
     */
    private static View inTab() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new VideoLibraryFragment()).commitNow();
        return host.findViewById(R.id.headerLayout);
    }
}

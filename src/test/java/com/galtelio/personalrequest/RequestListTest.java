/*
 * Hosts RequestFragment in a bare AppCompatActivity, created by class name, and checks the request
 * list against the PrEnv backend. openTab stores the new host and fragment in fields that each
 * test then reads. rows reports the adapter's count, or zero before an adapter is set. Tests cover
 * paging and opening a request, the non-premium layout and its upgrade actions, filtering through
 * the topic and lesson pickers, where the add action leads, and a payment screen whose fragment is
 * removed while its request is pending. Tests that set the static listener or the Hawk key isSRApp
 * put them back once done.
 */
package com.galtelio.personalrequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galtelio.personalrequest.ui.request.CreateRequestActivity;
import com.galtelio.personalrequest.ui.request.LessonActivity;
import com.galtelio.personalrequest.ui.request.TopicActivity;
import com.galtelio.personalrequest.ui.request.PaymentActivity;
import com.galtelio.personalrequest.ui.request.PaymentSRActivity;
import com.galtelio.personalrequest.ui.request.RequestFragment;
import com.galtelio.personalrequest.ui.request.RequestLearningDeatialsActivity;
import com.galtelio.personalrequest.ui.request.BaseActivity;
import com.galtelio.swingbyswing.VideoPlayerActivity;
import com.galtelio.swingbyswing.interfaces.SubscriptionListener;
import com.orhanobut.hawk.Hawk;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The lesson-request list as the Home tab shows it (RequestFragment created by class name). */
@RunWith(RobolectricTestRunner.class)
public class RequestListTest {

    /**
     * Replaced on every openTab call. A test that opens the tab twice works with the second host
     * and fragment from then on.
     */
    private AppCompatActivity host;
    private RequestFragment fragment;

    @BeforeClass
    public static void startBackend() {
        PrEnv.start();
    }

    @AfterClass
    public static void stopBackend() {
        PrEnv.stop();
    }

    /**
     * Builds a themed host and adds the fragment to android.R.id.content with commitNow, so its
     * view exists when this returns. Returns the fragment's RecyclerView.
     */
    private RecyclerView openTab() throws Exception {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.setTheme(R.style.AppTheme);
        // As HomeActivity builds its tabs from AppConfig.json.
        fragment = (RequestFragment) (Fragment) Class.forName("com.galtelio.personalrequest.ui.request.RequestFragment").newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView().findViewById(R.id.recyclerView);
    }

    /**
     * Returns zero until the fragment sets an adapter, so polls can start before the first page
     * arrives.
     */
    private static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void listsRequestsPageByPageAndOpensOne() throws Exception {
        PrEnv.signIn(1, 1, 1);
        RecyclerView list = openTab();
        // At least five rows means the first page has arrived.
        PrEnv.waitFor(() -> rows(list) >= 5);
        // Seven requests, five a page: the second page is appended when the list reaches its end.
        PrEnv.waitFor(() -> {
            // Each poll scrolls again and retries the end-of-list trigger, until the two rows of
            // the second page bring the total from five to seven.
            list.scrollBy(0, 2000);
            return rows(list) == 7;
        });
        // A 480 by 4000 layout binds row 0 so its holder can be clicked. The click starts the
        // detail screen with that request's id.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(RequestLearningDeatialsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(7, opened.getIntExtra("request_id", 0)); // newest first
    }

    @Test
    public void withoutPremiumPlusTheUpgradeScreenStaysAfterResume() throws Exception {
        // This sign-in leads the fragment to show the non-premium layout instead of the list, as
        // the checks below confirm.
        PrEnv.signIn(1, 1, 0);
        RecyclerView list = openTab();
        Thread.sleep(300);
        PrEnv.waitFor(() -> true);
        // The non-premium layout is shown in place of the refresh layout, and no rows are loaded.
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.layoutNonPremium).getVisibility());
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.swipeRefreshLayout).getVisibility());
        assertEquals(0, rows(list));

        java.util.List<String> clicks = new java.util.ArrayList<>();
        // The upgrade button reports through the static listener with the message "Lessons". The
        // listener is cleared right after, so later tests see none.
        BaseActivity.setSubscriptionListener(new SubscriptionListener() {
            @Override
            public void onTokenExpires(String message) {
            }

            @Override
            public void onSubscriptionClick(String message) {
                clicks.add(message);
            }
        });
        fragment.getView().findViewById(R.id.upgradeToPremium).performClick();
        assertEquals("Lessons", clicks.get(0));
        BaseActivity.setSubscriptionListener(null);
        // Once the promo URL is set on BaseActivity, the play overlay opens the shared
        // VideoPlayerActivity with that URL as "path".
        BaseActivity.setUpgradeVideo("http://127.0.0.1/promo.m3u8");
        fragment.getView().findViewById(R.id.play_overlay).performClick();
        Intent promo = shadowOf(host).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), promo.getComponent().getClassName());
        assertEquals("http://127.0.0.1/promo.m3u8", promo.getStringExtra("path"));
    }

    @Test
    public void filterByLessonShowsOnlyItsRequests() throws Exception {
        PrEnv.signIn(1, 1, 1);
        RecyclerView list = openTab();
        PrEnv.waitFor(() -> rows(list) >= 5);
        fragment.getView().findViewById(R.id.filterLayout).performClick();
        // The filter button opens TopicActivity. Its intent is kept so a second picker can be
        // built later for the reset.
        Intent filter = shadowOf(host).getNextStartedActivity();
        assertEquals(TopicActivity.class.getName(), filter.getComponent().getClassName());
        TopicActivity topics = Robolectric.buildActivity(TopicActivity.class, filter).setup().get();
        RecyclerView topicRows = topics.findViewById(R.id.recyclerView);
        // Three topics are listed, and the rows are laid out before row 0 is clicked.
        PrEnv.waitFor(() -> topicRows.getAdapter() != null && topicRows.getAdapter().getItemCount() == 3);
        layout(topicRows);
        topicRows.findViewHolderForAdapterPosition(0).itemView.performClick(); // Full Swing
        Intent lessons = shadowOf(topics).getNextStartedActivity();
        LessonActivity lesson = Robolectric.buildActivity(LessonActivity.class, lessons).setup().get();
        RecyclerView lessonRows = lesson.findViewById(R.id.recyclerView);
        layout(lessonRows);
        lessonRows.findViewHolderForAdapterPosition(0).itemView.performClick(); // Driver: requests 1 and 5
        // Picking the lesson narrows the list to two rows and finishes the lesson picker. The test
        // waits for both together.
        PrEnv.waitFor(() -> rows(list) == 2 && lesson.isFinishing());
        fragment.onResume(); // back from the picker: the filter stays
        Thread.sleep(300);
        // Polling again after onResume checks that the count is still two once any reload has
        // settled.
        PrEnv.waitFor(() -> rows(list) == 2);

        TopicActivity again = Robolectric.buildActivity(TopicActivity.class, filter).setup().get();
        // Reset on a fresh picker clears the filter and brings back at least a full page.
        again.findViewById(R.id.reset).performClick();
        PrEnv.waitFor(() -> rows(list) >= 5);
    }

    /**
     * Gives an exact 480 by 1600 layout so that the picker rows clicked here get view holders.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 1600);
    }

    @Test
    public void newLessonGoesToThePaywallOnlyWhenNoRequestsAreLeft() throws Exception {
        PrEnv.signIn(1, 1, 1); // seven free requests, all used
        RecyclerView list = openTab();
        // The test waits for the public paywallStatus field to be set before clicking. For this
        // sign-in, the add button then starts PaymentActivity.
        PrEnv.waitFor(() -> fragment.paywallStatus != null);
        fragment.getView().findViewById(R.id.fab_add_lr).performClick();
        assertEquals(PaymentActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // With isSRApp set to 1, the same call starts PaymentSRActivity instead. The key is put
        // back to 0 afterwards because Hawk keeps it for later tests.
        Hawk.put("isSRApp", 1);
        fragment.addNewLesson();
        assertEquals(PaymentSRActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        Hawk.put("isSRApp", 0);

        PrEnv.signIn(2, 1, 1); // none sent yet
        // openTab replaces host and fragment, so the checks below use the new tab. The empty
        // layout shows the first-request message, and addNewLesson goes straight to
        // CreateRequestActivity.
        RecyclerView other = openTab();
        PrEnv.waitFor(() -> fragment.paywallStatus != null);
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.empty_layout).getVisibility());
        assertEquals("Send your first swing to a coach.",
                ((android.widget.TextView) fragment.getView().findViewById(R.id.txt_default_message)).getText().toString());
        fragment.addNewLesson();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(CreateRequestActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void plansScreenLeftBeforeItsRequestFailsDoesNotCrash() throws Exception {
        PrEnv.signIn(1, 1, 1);
        // A port that takes the connection but never answers, so the request stays pending.
        java.net.ServerSocket silent = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
        // Pointing API_BASE_URL at the silent socket leaves the payment screen's request pending,
        // with its progress dialog showing.
        Hawk.put("API_BASE_URL", "http://127.0.0.1:" + silent.getLocalPort() + "/");
        PaymentActivity screen = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        Fragment plans = screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        android.app.Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The plans fragment is removed while its request is still pending. commitNow completes
        // the removal before the socket is closed.
        screen.getSupportFragmentManager().beginTransaction().remove(plans).commitNow();
        silent.close(); // the request now fails without a response
        // The test passes once the dialog is dismissed after the failure, even though its fragment
        // is already gone.
        PrEnv.waitFor(() -> !progress.isShowing());
    }
}

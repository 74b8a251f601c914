/*
 * Drives the VOD home fragment inside HomeActivity with Robolectric against the test server that
 * VodTestBase provides. It checks which carousels a module shows, where taps on buttons and
 * category rows lead, and how an expired token and a failed or late reply are handled. Every
 * screen test first sets the module through the static BaseActivity.setCategoryId and only then
 * builds the activity. The subscription listener is also static, so it is cleared after each test.
 * One test exercises CategoryAdapter directly on a list it shares with the caller.
 */
package com.galtelio.vod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galtelio.swingbyswing.interfaces.SubscriptionListener;
import com.galtelio.vod.ui.BaseActivity;
import com.galtelio.vod.ui.CategoryAdapter;
import com.galtelio.vod.ui.HomeActivity;
import com.galtelio.vod.ui.SubCategoryFilterActivity;
import com.galtelio.vod.ui.VODHomeFragment;
import com.galtelio.vod.ui.VodActivity;
import com.galtelio.vod.network.response.CategoryData;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The VOD home tab (VODHomeFragment) in the module host, after setCategoryId as the shell does. */
public class VodHomeTest extends VodTestBase {

    /**
     * The listener is static on BaseActivity, so clearing it keeps one test's listener from
     * receiving callbacks in the next.
     */
    @After
    public void noListener() {
        BaseActivity.setSubscriptionListener(null);
    }

    /**
     * Sets the module id before setup() runs the activity through create, start and resume. In the
     * tests below, module 1 yields the series and category feed and module 2 the episode carousel.
     */
    private HomeActivity home(int categoryId) {
        BaseActivity.setCategoryId(categoryId);
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /**
     * Assumes the home fragment is the first fragment the activity's manager holds; index 0 would
     * name another fragment if one were added earlier.
     */
    private static VODHomeFragment fragment(HomeActivity home) {
        return (VODHomeFragment) home.getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void homeShowsSeriesUnlockAllAndCategoriesThenOpensAllVideos() {
        HomeActivity home = home(1);
        RecyclerView series = home.findViewById(R.id.rvVideoSeries);
        RecyclerView categories = home.findViewById(R.id.rvDrillCategories);
        // Polls until both lists have bound their three rows, since the feed arrives from the
        // server asynchronously.
        waitFor("home feed", () -> count(series) == 3 && count(categories) == 3);
        assertEquals(View.VISIBLE, home.findViewById(R.id.layoutVideosSeries).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.btnUnlockAllSeries).getVisibility());

        // next(home) reads the intent the click started; allVideo set to true asks VodActivity for
        // the whole module rather than one category.
        home.findViewById(R.id.btnAllVideos).performClick();
        Intent all = next(home);
        assertEquals(VodActivity.class.getName(), all.getComponent().getClassName());
        assertTrue(all.getBooleanExtra("allVideo", false));
    }

    @Test
    public void episodeModuleShowsTheEpisodeCarousel() {
        HomeActivity home = home(2);
        RecyclerView episodes = home.findViewById(R.id.rvVideosForYou);
        waitFor("episodes", () -> count(episodes) == 2);
        assertEquals(View.VISIBLE, home.findViewById(R.id.layoutVideosForYou).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.layoutVideosSeries).getVisibility());
    }

    @Test
    public void categoryOpensTheListOrItsSubCategories() {
        HomeActivity home = home(1);
        RecyclerView categories = home.findViewById(R.id.rvDrillCategories);
        waitFor("categories", () -> count(categories) == 3);
        // Lays out the decor view so the category rows get view holders; without it
        // findViewHolderForAdapterPosition can return null.
        layout(home.getWindow().getDecorView());

        // "Full swing" has sub-categories: the sub-category filter, for result 300.
        categories.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layoutData).performClick();
        Intent sub = next(home);
        assertEquals(SubCategoryFilterActivity.class.getName(), sub.getComponent().getClassName());
        assertEquals("Full swing", ((CategoryData) sub.getParcelableExtra("category_filter")).category);

        // "Rules" has none: straight to the list, filtered to it.
        categories.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.layoutData).performClick();
        Intent list = next(home);
        assertEquals(VodActivity.class.getName(), list.getComponent().getClassName());
        // Id 15 is the "Rules" category in the server's data, carried to the list as the
        // selected_category parcelable.
        assertEquals(15, ((CategoryData) list.getParcelableExtra("selected_category")).id);
    }

    @Test
    public void expiredSessionShowsTheDialogAndHandsExpiryToTheListener() {
        List<String> expired = new ArrayList<>();
        BaseActivity.setSubscriptionListener(new SubscriptionListener() {
            @Override
            public void onTokenExpires(String message) {
                expired.add(message);
            }

            @Override
            public void onSubscriptionClick(String message) {
            }
        });
        // The server does not know this token, so the home request fails with 401 and the
        // session-expired dialog opens.
        Hawk.put("accessToken", "expired-token");
        HomeActivity home = home(1);
        waitFor("dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Session expired! Please login again.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Pressing OK and idling the main looper runs the button's handler, which must pass the
        // expiry to the listener exactly once.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, expired.size());
        assertEquals(View.VISIBLE, home.findViewById(R.id.layoutVideosForYou).getVisibility());
    }

    @Test
    public void categoryCountFollowsTheSharedListAfterItGrows() {
        List<CategoryData> list = new ArrayList<>();
        // The adapter counts the list it was given, so three rows added afterwards show as 3
        // without building a new adapter.
        CategoryAdapter adapter = new CategoryAdapter(RuntimeEnvironment.getApplication(), list, 5, null);
        assertEquals(0, adapter.getItemCount());
        for (int i = 0; i < 3; i++) {
            list.add(new CategoryData());
        }
        adapter.notifyDataSetChanged();
        assertEquals(3, adapter.getItemCount());
    }

    @Test
    public void failedRefreshStopsTheSpinner() {
        HomeActivity home = home(1);
        RecyclerView categories = home.findViewById(R.id.rvDrillCategories);
        waitFor("home feed", () -> count(categories) == 3);
        // With the server stopped, the next request fails at the connection, so only the failure
        // path can turn the spinner off.
        server.stop();

        // What a pull does: the spinner turns, then the refresh listener runs.
        SwipeRefreshLayout swipe = home.findViewById(R.id.swipeRefreshLayout);
        // Setting the spinner and then calling getHomeScreenData repeats what a swipe gesture
        // does, without simulating touch.
        swipe.setRefreshing(true);
        fragment(home).getHomeScreenData();
        waitFor("refresh to stop", () -> !swipe.isRefreshing());
    }

    @Test
    public void replyAfterTheFragmentIsRemovedIsIgnored() {
        HomeActivity home = home(1);
        RecyclerView categories = home.findViewById(R.id.rvDrillCategories);
        waitFor("home feed", () -> count(categories) == 3);
        SwipeRefreshLayout swipe = home.findViewById(R.id.swipeRefreshLayout);
        swipe.setRefreshing(true);

        // A 401 reaches a fragment without an activity, whose else branch asks for a string.
        // Replies reach the main looper only when it runs, so the removal comes first.
        Hawk.put("accessToken", "expired-token");
        VODHomeFragment fragment = fragment(home);
        fragment.getHomeScreenData();
        home.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        // The spinner stopping shows the reply was handled; the test then confirms the fragment
        // stayed detached and that handling the reply did not throw.
        waitFor("reply", () -> !swipe.isRefreshing());
        assertFalse(fragment.isAdded());
    }
}

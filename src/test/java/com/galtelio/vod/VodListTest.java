/*
 * Runs the VOD list screen, VodActivity, opened the way the home screen's All videos button opens
 * it, against the test server. It checks paging, search, saved videos, category and sub-category
 * filters, the premium gate and a refused reply. Each test pins the module to 1 before building
 * the activity and clears the static subscription listener afterwards. Several tests change the
 * server's store or add a handler before the activity is built, because the first page is
 * requested as soon as the activity starts. The title helper scrolls and idles so that a row has a
 * bound view holder before its text is read.
 */
package com.galtelio.vod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.galtelio.swingbyswing.interfaces.SubscriptionListener;
import com.galtelio.vod.network.response.CategoryData;
import com.galtelio.vod.network.response.FeedData;
import com.galtelio.vod.network.response.SubCategoryData;
import com.galtelio.vod.ui.BaseActivity;
import com.galtelio.vod.ui.FilterActivity;
import com.galtelio.vod.ui.SubCategoryFilterActivity;
import com.galtelio.vod.ui.VODDetailActivity;
import com.galtelio.vod.ui.VodActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Reply;

/** The video list (VodActivity) as the home screen opens it, its filters and its premium gate. */
public class VodListTest extends VodTestBase {

    @Before
    public void module() {
        // The module id is static, so it is set before each activity is built; module 1 is the one
        // whose videos these tests count.
        BaseActivity.setCategoryId(1);
    }

    @After
    public void noListener() {
        BaseActivity.setSubscriptionListener(null);
    }

    private VodActivity allVideos() {
        // Uses the two extras the home screen's button sends: allVideo for the whole module and
        // fromHome.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VodActivity.class)
                .putExtra("allVideo", true).putExtra("fromHome", true);
        return Robolectric.buildActivity(VodActivity.class, intent).setup().get();
    }

    private static String title(RecyclerView list, int position) {
        // Scrolling only requests a layout; idling the main looper runs it, so the row at that
        // position is bound before it is read.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.header_text)).getText().toString();
    }

    @Test
    public void listShowsTheModulesVideosAndOpensTheTappedOne() {
        VodActivity vod = allVideos();
        RecyclerView list = vod.findViewById(R.id.recycler_view_vod);
        // Waits for at least ten rows, which is one full first page.
        waitFor("first page", () -> count(list) >= 10);
        assertEquals("Slow play rules", title(list, 0));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.linear).performClick();
        // The detail screen receives the whole list plus the tapped index, so position 0 must map
        // to video id 112, "Slow play rules".
        Intent detail = next(vod);
        assertEquals(VODDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(0, detail.getIntExtra("position", -1));
        assertEquals("112", ((List<FeedData>) detail.getSerializableExtra("vod_items")).get(0).id);
    }

    @Test
    public void searchShowsOnlyMatchingVideosAfterTypingPauses() {
        VodActivity vod = allVideos();
        RecyclerView list = vod.findViewById(R.id.recycler_view_vod);
        waitFor("first page", () -> count(list) >= 10);

        // Opens the search field before a query is set.
        vod.findViewById(R.id.search).performClick();
        ((SearchView) vod.findViewById(R.id.searchView)).setQuery("bunker", false);
        // Advancing the clock a full second lets the typing pause elapse so the delayed search
        // runs; without it the list would stay unfiltered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        waitFor("search result", () -> count(list) == 1);
        assertEquals("Bunker basics", title(list, 0));
    }

    @Test
    public void nextPageIsAddedWithoutDuplicates() {
        VodActivity vod = allVideos();
        RecyclerView list = vod.findViewById(R.id.recycler_view_vod);
        // Waits for exactly ten rows so the page boundary is fixed before the store changes.
        waitFor("first page", () -> count(list) == 10);
        // A newer video moves every later one a place down, so page 2 repeats the last of page 1.
        JsonObject video = server.store().byId("vodVideos", 101).deepCopy();
        video.addProperty("id", 150);
        video.addProperty("createdAt", "2025-01-01 10:00:00");
        server.store().insert("vodVideos", video);

        // Scrolling to the last loaded row triggers the request for the next page.
        list.scrollToPosition(9);
        waitFor("second page", () -> count(list) > 10);
        // 12 videos in the module, each once.
        assertEquals(12, count(list));
    }

    @Test
    public void withoutSubscriptionTheListIsGatedAndUpgradeGoesToTheListener() throws Exception {
        // Marks the user as unsubscribed before the activity starts, so the gate is shown as soon
        // as the screen is created.
        subscribed(false);
        List<String> clicks = new ArrayList<>();
        BaseActivity.setSubscriptionListener(new SubscriptionListener() {
            @Override
            public void onTokenExpires(String message) {
            }

            @Override
            public void onSubscriptionClick(String message) {
                clicks.add(message);
            }
        });
        VodActivity vod = allVideos();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, vod.findViewById(R.id.layoutNonPremium).getVisibility());
        assertEquals(View.GONE, vod.findViewById(R.id.viewLinear).getVisibility());
        // With the gate up, no adapter is attached to the list, so no rows are bound.
        assertEquals(null, ((RecyclerView) vod.findViewById(R.id.recycler_view_vod)).getAdapter());

        vod.findViewById(R.id.upgradeToPremiumButton).performClick();
        // The listener gets exactly one call, with the string "vod".
        assertEquals(List.of("vod"), clicks);
    }

    @Test
    public void savedToggleShowsTheSavedVideos() {
        // Saved videos come from the vodFavourites store. Inserting user 1's favourite for video
        // 105 before the screen starts makes the saved view hold exactly that one row.
        JsonObject saved = new JsonObject();
        saved.addProperty("userId", 1);
        saved.addProperty("videoId", 105);
        server.store().insert("vodFavourites", saved);
        VodActivity vod = allVideos();
        RecyclerView list = vod.findViewById(R.id.recycler_view_vod);
        waitFor("first page", () -> count(list) >= 10);

        ((ToggleButton) vod.findViewById(R.id.showSavedToggleButton)).setChecked(true);
        waitFor("saved list", () -> count(list) == 1);
        assertEquals("Bunker basics", title(list, 0));
    }

    @Test
    public void filterChoiceReloadsTheList() {
        VodActivity vod = allVideos();
        RecyclerView list = vod.findViewById(R.id.recycler_view_vod);
        waitFor("first page", () -> count(list) >= 10);

        vod.findViewById(R.id.filter).performClick();
        // next(vod) returns the intent the filter button started for a result.
        Intent toFilter = next(vod);
        assertEquals(FilterActivity.class.getName(), toFilter.getComponent().getClassName());
        // The filter activity is built from the intent the list sent, so it sees the same extras a
        // real launch would.
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, toFilter).setup().get();
        RecyclerView categories = filter.findViewById(R.id.categoryList);
        waitFor("categories", () -> count(categories) == 3);
        // "Rules", a category without sub-categories, is applied at once.
        categories.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.relativeLayout).performClick();
        // A category without sub-categories finishes the filter at once, with its result already
        // set.
        assertTrue(filter.isFinishing());

        // Robolectric does not pass results between activities by itself, so the filter's result
        // intent is handed back to the list together with the original request.
        shadowOf(vod).receiveResult(toFilter, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        // The Rules category holds three videos. Their order is not asserted, only membership.
        waitFor("filtered list", () -> count(list) == 3);
        for (int i = 0; i < 3; i++) {
            // The title is also the failure message, so a wrong row names itself when the
            // assertion fails.
            assertTrue(title(list, i), List.of("Slow play rules", "Penalty areas", "Relief from a cart path").contains(title(list, i)));
        }
    }

    @Test
    public void subCategoryChoiceReturnsTheTickedRowsOnly() {
        // Builds a category in the test with two sub-categories: 12 "Driver" and 13 "Irons".
        CategoryData fullSwing = new CategoryData();
        fullSwing.id = 11;
        fullSwing.category = "Full swing";
        fullSwing.subCategory = new ArrayList<>();
        for (int id : new int[]{12, 13}) {
            SubCategoryData sub = new SubCategoryData();
            sub.id = id;
            sub.category = id == 12 ? "Driver" : "Irons";
            fullSwing.subCategory.add(sub);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubCategoryFilterActivity.class)
                .putExtra("category_filter", fullSwing).putExtra("show_saved", false).putExtra("fromHome", true);
        SubCategoryFilterActivity sub = Robolectric.buildActivity(SubCategoryFilterActivity.class, intent).setup().get();
        RecyclerView rows = sub.findViewById(R.id.subCategoryList);
        // The list has one row more than the two sub-categories, and Driver sits at position 1, as
        // the result below confirms.
        assertEquals(3, count(rows));
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.relativeLayout).performClick();
        // Save returns only the ticked rows in the subcategory_list extra; the unticked Irons row
        // and the additional row are left out.
        sub.findViewById(R.id.textSave).performClick();

        ArrayList<SubCategoryData> chosen = shadowOf(sub).getResultIntent().getParcelableArrayListExtra("subcategory_list");
        assertEquals(1, chosen.size());
        assertEquals("Driver", chosen.get(0).category);
    }

    @Test
    public void replyWithSuccessFalseShowsItsMessageAndEndsTheLoad() {
        // The stand-in's own list handler refuses the unknown token (401), so the one added here
        // answers instead: HTTP 200 with success false.
        Hawk.put("accessToken", "unknown-token");
        // Reply.envelope builds a 200 reply carrying the message. Setting success to false then
        // makes the app take its error branch even though the HTTP status is a success.
        JsonObject refused = Reply.envelope(200, "List unavailable.");
        refused.addProperty("success", false);
        server.post("student/vod", req -> Reply.json(refused));

        allVideos();
        // The progress dialog closing marks the end of the load, even though no rows arrived.
        waitFor("progress dialog hidden", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("List unavailable.", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Opens VODDetailActivity with the exact intents the list and the home series carousel send, by
 * driving those screens and taking the next activity they start. The tests then check a single
 * video's detail, landscape layout, favourites, Facebook and Instagram sharing, locked and free
 * series, and the instructor and upgrade screens. server, count, text, layout, next and waitFor
 * come from VodTestBase.
 */
package com.galtelio.vod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookActivity;
import com.galtelio.vod.ui.BaseActivity;
import com.galtelio.vod.ui.ExternalLinkActivity;
import com.galtelio.vod.ui.HomeActivity;
import com.galtelio.vod.ui.InstructorProfileActivity;
import com.galtelio.vod.ui.PaymentVODActivity;
import com.galtelio.vod.ui.UpgradeToPremiumActivity;
import com.galtelio.vod.ui.VODDetailActivity;
import com.galtelio.vod.ui.VodActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

/** The detail and player screen, opened as the list and the home carousel open it. */
public class VodDetailTest extends VodTestBase {

    /** The detail intent the list sends for the video with that title. */
    private Intent fromList(String title) {
        // Category 1 is the module whose list holds at least the ten videos waited for below.
        BaseActivity.setCategoryId(1);
        Intent all = new Intent(RuntimeEnvironment.getApplication(), VodActivity.class)
                .putExtra("allVideo", true).putExtra("fromHome", true);
        VodActivity vod = Robolectric.buildActivity(VodActivity.class, all).setup().get();
        RecyclerView list = vod.findViewById(R.id.recycler_view_vod);
        // The list is loaded before searching, so the later count of 1 comes from filtering and
        // not from a partly loaded list.
        waitFor("list", () -> count(list) >= 10);
        vod.findViewById(R.id.search).performClick();
        ((androidx.appcompat.widget.SearchView) vod.findViewById(R.id.searchView)).setQuery(title, false);
        // Advances the main looper's clock by a second so delayed search work runs; the row count
        // is then awaited until exactly one video matches.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
        waitFor("search", () -> count(list) == 1);
        // Clicks the only remaining row through its R.id.linear view and returns the intent that
        // click started.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.linear).performClick();
        return next(vod);
    }

    /** The detail intent the home series carousel sends for the series at that position. */
    private Intent fromHome(int position) {
        BaseActivity.setCategoryId(1);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView series = home.findViewById(R.id.rvVideoSeries);
        waitFor("series", () -> count(series) == 3);
        // Scrolling and idling binds the holder at that position; without it
        // findViewHolderForAdapterPosition can return null for an off-screen card.
        series.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        series.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.VideosCard).performClick();
        return next(home);
    }

    @Test
    public void videoDetailShowsTheVideoPlaysItAndSwapsToARelatedOne() {
        // The controller is kept so the same activity can receive a configuration change later.
        ActivityController<VODDetailActivity> controller = Robolectric.buildActivity(VODDetailActivity.class, fromList("Driver setup")).setup();
        VODDetailActivity detail = controller.get();
        assertEquals("Driver setup", text(detail, R.id.header_text));
        assertEquals("Mar 01, 2024", text(detail, R.id.text_date));
        assertEquals("Ball position and stance width for the driver.", text(detail, R.id.text_detail_description).trim());
        assertEquals("Book a lesson", text(detail, R.id.navigateToSite));
        // Autoplay hides the preview and its play button.
        assertEquals(View.GONE, detail.findViewById(R.id.image_play1).getVisibility());
        // A single video opens with an empty related list.
        assertEquals(0, count(detail.findViewById(R.id.relatedItemsList)));

        // Turning the device gives the video the whole screen.
        Configuration land = new Configuration(detail.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Delivers landscape to the running activity: the scroll area hides and the video layout's
        // height becomes MATCH_PARENT.
        controller.configurationChange(land);
        assertEquals(View.GONE, detail.findViewById(R.id.nestedScrollView).getVisibility());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, detail.findViewById(R.id.videoLayout).getLayoutParams().height);

        detail.findViewById(R.id.navigateToSite).performClick();
        Intent link = next(detail);
        assertEquals(ExternalLinkActivity.class.getName(), link.getComponent().getClassName());
        // The call-to-action link is the server's root URL plus the CTA path, and
        // ExternalLinkActivity must load exactly that URL in its WebView.
        assertEquals(server.rootUrl() + "vod/cta/book-a-lesson", link.getStringExtra("link_url"));
        ExternalLinkActivity page = Robolectric.buildActivity(ExternalLinkActivity.class, link).setup().get();
        assertEquals(link.getStringExtra("link_url"), shadowOf((WebView) page.findViewById(R.id.internalLinkWebView)).getLastLoadedUrl());
    }

    @Test
    public void favouriteTogglesOnTheServerAndOnTheLabel() {
        VODDetailActivity detail = Robolectric.buildActivity(VODDetailActivity.class, fromList("Driver setup")).setup().get();
        String save = detail.getString(R.string.save);
        String saved = detail.getString(R.string.saved);
        assertEquals(save, text(detail, R.id.text_save));

        // The first tap adds one favourites row for videoId 101. The label changes only after the
        // server replies, so it is awaited.
        detail.findViewById(R.id.saveLayout).performClick();
        waitFor("saved", () -> text(detail, R.id.text_save).equals(saved));
        assertEquals(1, server.store().where("vodFavourites", r -> r.get("videoId").getAsInt() == 101).size());

        // A second tap removes the row and restores the save label, leaving the table empty.
        detail.findViewById(R.id.saveLayout).performClick();
        waitFor("unsaved", () -> text(detail, R.id.text_save).equals(save));
        assertTrue(server.store().table("vodFavourites").isEmpty());
    }

    @Test
    public void shareOnFacebookHandsOverToFacebooksShareScreenAndBackReturnsToTheVideo() {
        VODDetailActivity detail = Robolectric.buildActivity(VODDetailActivity.class, fromList("Driver setup")).setup().get();
        detail.findViewById(R.id.shareLayout).performClick();
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        RecyclerView targets = sheet.findViewById(R.id.recyclerView);
        // Three share targets: position 0 leads to Facebook and position 2 to Instagram.
        assertEquals(3, count(targets));
        layout(targets);
        shadowOf(detail.getApplication()).grantPermissions(android.Manifest.permission.INTERNET); // granted at install
        targets.findViewHolderForAdapterPosition(0).itemView.performClick();

        // Facebook's share screen (its web dialog here); Back there returns to the video.
        Intent facebook = next(detail);
        assertEquals(FacebookActivity.class.getName(), facebook.getComponent().getClassName());
        FacebookActivity share = Robolectric.buildActivity(FacebookActivity.class, facebook).setup().get();
        // Back on Facebook's dialog finishes FacebookActivity. Its result code and intent are
        // handed to the detail screen, which must stay open on the same video.
        ShadowDialog.getLatestDialog().onBackPressed();
        assertTrue(share.isFinishing());
        shadowOf(detail).receiveResult(facebook, shadowOf(share).getResultCode(), shadowOf(share).getResultIntent());
        assertFalse(detail.isFinishing());
        assertEquals("Driver setup", text(detail, R.id.header_text));
    }

    @Test
    public void shareOnInstagramDownloadsTheThumbnailThenOffersInstagram() {
        VODDetailActivity detail = Robolectric.buildActivity(VODDetailActivity.class, fromList("Driver setup")).setup().get();
        detail.findViewById(R.id.shareLayout).performClick();
        RecyclerView targets = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        layout(targets);
        targets.findViewHolderForAdapterPosition(2).itemView.performClick();

        ShadowDownloadManager downloads = shadowOf((DownloadManager) detail.getSystemService(Context.DOWNLOAD_SERVICE));
        // Instagram sharing starts exactly one download, for the video's thumbnail under the
        // server's files path.
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request thumb = downloads.getRequest(0);
        assertEquals(server.rootUrl() + "files/vod/thumb-101.jpg", shadowOf(thumb).getUri().toString());
        // The download system saves the thumbnail and announces it.
        Uri saved = Uri.parse("file:///sdcard/Download/thumb-101.jpg");
        // The test acts as the download system: it sets where the file landed, then broadcasts
        // completion with id 0 to match the request read with getRequest(0). Idling runs the
        // receiver.
        thumb.setDestinationUri(saved);
        detail.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = next(detail);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The chooser wraps a share intent limited to Instagram's package, whose stream is the
        // saved thumbnail URI.
        assertEquals("com.instagram.android", share.getPackage());
        assertEquals(saved, share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void lockedSeriesOffersPurchaseAndDoesNotPlay() {
        VODDetailActivity detail = Robolectric.buildActivity(VODDetailActivity.class, fromHome(2)).setup().get();
        // Carousel position 2 is a locked series with two episodes; their count only appears once
        // the series info has loaded.
        waitFor("series info", () -> count(detail.findViewById(R.id.relatedItemsList)) == 2);
        assertEquals("Bunker basics", text(detail, R.id.header_text));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.txtPurchase).getVisibility());
        // Tapping play on a locked series leaves the play button showing, so nothing starts
        // playing.
        detail.findViewById(R.id.image_play1).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.image_play1).getVisibility());

        detail.findViewById(R.id.txtPurchase).performClick();
        Intent purchase = next(detail);
        assertEquals(PaymentVODActivity.class.getName(), purchase.getComponent().getClassName());
        // The purchase screen gets series id 33 and its count of 3.
        assertEquals(33, purchase.getIntExtra("vod_series_id", 0));
        assertEquals(3, purchase.getIntExtra("vod_series_count", 0));
    }

    @Test
    public void freeSeriesPlaysItsFirstEpisode() {
        // Position 1 is a free series with one episode: the purchase button is hidden and autoplay
        // hides the play button.
        VODDetailActivity detail = Robolectric.buildActivity(VODDetailActivity.class, fromHome(1)).setup().get();
        waitFor("series info", () -> count(detail.findViewById(R.id.relatedItemsList)) == 1);
        assertEquals("Relief from a cart path", text(detail, R.id.header_text));
        assertEquals(View.GONE, detail.findViewById(R.id.txtPurchase).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.image_play1).getVisibility());
    }

    @Test
    public void seriesWithoutEpisodesOpensEmpty() {
        // Empties the topics of series 32, the one this test reaches at position 1; Gson's add
        // replaces the existing member.
        server.store().byId("vodSeries", 32).add("topics", new JsonArray());
        VODDetailActivity detail = Robolectric.buildActivity(VODDetailActivity.class, fromHome(1)).setup().get();
        RecyclerView episodes = detail.findViewById(R.id.relatedItemsList);
        // An adapter being set shows that the reply was handled, even though its count stays 0.
        waitFor("series info", () -> episodes.getAdapter() != null);
        assertEquals(0, count(episodes));
        // An empty series must not close the screen.
        assertFalse(detail.isFinishing());
    }

    @Test
    public void instructorProfileAndUpgradeScreensOpenFromTheirIntents() {
        // The HTML accomplishments extra shows as plain text, the empty philosophy extra falls
        // back to not_avail, and the picture extra is empty.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InstructorProfileActivity.class)
                .putExtra("name", "Jordan Reyes").putExtra("accom", "<b>PGA professional</b>").putExtra("phylo", "")
                .putExtra("pic", "");
        InstructorProfileActivity profile = Robolectric.buildActivity(InstructorProfileActivity.class, intent).setup().get();
        assertEquals("Jordan Reyes", text(profile, R.id.text_instructor_name));
        assertEquals("PGA professional", text(profile, R.id.accomp_text));
        assertEquals(profile.getString(R.string.not_avail), text(profile, R.id.phylosphy_text));

        // The upgrade screen only has to build without any extras.
        assertNotNull(Robolectric.buildActivity(UpgradeToPremiumActivity.class).setup().get());
    }
}

/*
 * Drives HomeActivity under Robolectric with a logged-in user and checks the bottom bar, the side
 * menu, the paywalls, push handling and the JavaScript bridges of the forum and lessons pages.
 * Each test logs in through the shared base class and starts the home screen. It then acts by
 * tapping bar items, posting bridge messages, or feeding results back through the activity shadow.
 * Activities that get started are only recorded, so each follow-up screen is either checked as an
 * intent or built by hand. The helpers find bar items by child position, so they depend on each
 * item keeping its icon frame at child 0, its label at child 1 and its badge as the frame's second
 * child.
 */
package com.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galtelio.bottomnavigationbar.BottomNavigationBar;
import com.model.FreeForum;
import com.orhanobut.hawk.Hawk;
import com.ui.activity.HomeActivity;
import com.ui.activity.SwingLockerActivity;
import com.ui.fragment.ForumFragment;
import com.ui.fragment.LessonsFragment;
import com.zalvenex.chrismayson.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** The home screen as SplashActivity opens it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends ShellTestBase {

    private static BottomNavigationBar bar(HomeActivity home) {
        return home.findViewById(R.id.bottom_navigation);
    }

    /**
     * Reads every label in bar order, so the test can compare the tab order the server chose with
     * a plain list.
     */
    private static List<String> tabs(HomeActivity home) {
        List<String> list = new ArrayList<>();
        BottomNavigationBar bar = bar(home);
        for (int i = 0; i < bar.getChildCount(); i++) {
            list.add(((TextView) ((ViewGroup) bar.getChildAt(i)).getChildAt(1)).getText().toString());
        }
        return list;
    }

    /**
     * Returns an empty string when the badge is hidden, so tests can check for "no badge" and for
     * a count with one string comparison.
     */
    private static String badge(HomeActivity home, int position) {
        TextView badge = (TextView) ((FrameLayout) ((ViewGroup) bar(home).getChildAt(position)).getChildAt(0)).getChildAt(1);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    private static void tap(HomeActivity home, int position) {
        click(bar(home).getChildAt(position));
    }

    /**
     * The bridge is fetched by its JavaScript name and its class is not known to the test, so
     * postMessage is called by reflection. The idle call afterwards runs the work the bridge
     * posted to the main looper before any assertion looks at the screen.
     */
    private static void post(Object bridge, String message) throws Exception {
        bridge.getClass().getMethod("postMessage", String.class).invoke(bridge, message);
        idle();
    }

    @Test
    public void homeShowsServerOrderedTabsAndTheForumWithTheToken() throws Exception {
        logIn("sam@golfacademy.test", "swing2024");
        // The empty intent carries no push data, so the home screen opens on its default first
        // tab.
        HomeActivity home = startHome(new Intent()).get();

        assertEquals(Arrays.asList("Forum", "Lessons", "Videos", "Swing Locker", "More"), tabs(home));
        ForumFragment forum = (ForumFragment) shown(home);
        // The forum URL carries no token in its query; the token goes with the request instead, as
        // forumBridgeAndLinks shows.
        assertEquals(server.rootUrl() + "student/studentForum", shadowOf(forum.getInternalLinkWebView()).getLastLoadedUrl());

        // Position 4 is the last bar item, the More tab, which the settings tests also reach this
        // way.
        tap(home, 4);
        assertEquals("SettingsFragment", shown(home).getClass().getSimpleName());
    }

    @Test
    public void sideMenuShowsTheUserAndOpensActivityModules() throws Exception {
        logIn("sam@golfacademy.test", "swing2024");
        HomeActivity home = startHome(new Intent()).get();

        assertEquals("Sam Carter", ((TextView) home.findViewById(R.id.user_name)).getText().toString());
        assertEquals("sam@golfacademy.test", ((TextView) home.findViewById(R.id.user_email)).getText().toString());
        RecyclerView list = home.findViewById(R.id.list);
        // This user has exactly one side-menu module, and it is reached at adapter position 0.
        assertEquals(1, list.getAdapter().getItemCount());

        // "My Swings" is a side-menu activity module
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.AT_MOST));
        // A RecyclerView creates view holders only after a measure and layout pass; without these
        // two steps findViewHolderForAdapterPosition would return null.
        list.layout(0, 0, 800, 1600);
        click(list.findViewHolderForAdapterPosition(0).itemView);
        Intent locker = shadowOf(home).getNextStartedActivity();
        assertEquals("com.ui.activity.SwingLockerActivity", locker.getComponent().getClassName());
        // Robolectric only records the started intent, so the locker screen is built from it here
        // to check which fragment it shows first.
        SwingLockerActivity host = Robolectric.buildActivity(SwingLockerActivity.class, locker).setup().get();
        idle();
        assertEquals("VideoLibraryFragment", host.getSupportFragmentManager().findFragmentById(R.id.frameLayout).getClass().getSimpleName());

        org.json.JSONObject user = Hawk.get("user_data");
        user.put("name", "Sam C. Carter");
        Hawk.put("user_data", user);
        // Changing the stored user alone does not update the header. The local broadcast tells the
        // home screen to read the user data again, which is why the new name appears only after
        // this broadcast and the idle call.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("profile_broadcast"));
        idle();
        assertEquals("Sam C. Carter", ((TextView) home.findViewById(R.id.user_name)).getText().toString());
    }

    @Test
    public void paidTabOpensThePaywallAndASubscriptionOpensIt() throws Exception {
        logIn("sam@golfacademy.test", "swing2024");
        HomeActivity home = startHome(new Intent()).get();
        ShadowActivity shadow = shadowOf(home);

        // Swing Locker: bar position 3, module 4 (the side-menu module comes before it)
        tap(home, 3);
        ShadowActivity.IntentForResult paywall = shadow.getNextStartedActivityForResult();
        assertEquals("com.ui.activity.PaymentHomeActivity", paywall.intent.getComponent().getClassName());
        // Request code 105 is the one bottom-bar modules use for their paywall; More-menu modules
        // use 106.
        assertEquals(105, paywall.requestCode);
        // A successful result with subscriptionStatus true must both open the module that was
        // tapped and save isSubscribed as 1.
        shadow.receiveResult(paywall.intent, Activity.RESULT_OK, new Intent().putExtra("subscriptionStatus", true));
        idle();
        assertEquals("VideoLibraryFragment", shown(home).getClass().getSimpleName());
        assertEquals(1, (int) Hawk.get("isSubscribed", 0));
    }

    @Test
    public void seriesPurchaseResultReloadsTheVideosTab() throws Exception {
        logIn("sam@golfacademy.test", "swing2024");
        // Marking the user as subscribed before start lets the Videos tab open at once, without
        // the paywall.
        Hawk.put("isSubscribed", 1);
        HomeActivity home = startHome(new Intent()).get();
        tap(home, 2);
        RecyclerView categories = home.findViewById(R.id.rvDrillCategories);
        // The categories arrive from the server after the tab opens, so the test waits for a
        // non-empty adapter before it takes the count.
        waitFor(() -> categories.getAdapter() != null && categories.getAdapter().getItemCount() > 0);
        int before = categories.getAdapter().getItemCount();

        // Each level-1 category is copied without its id and inserted again, so the server now
        // returns more categories than the screen is showing.
        for (com.google.gson.JsonObject c : server.store().where("vodCategories", c -> c.get("level").getAsInt() == 1)) {
            com.google.gson.JsonObject copy = c.deepCopy();
            copy.remove("id");
            server.store().insert("vodCategories", copy);
        }
        click(home.findViewById(R.id.btnUnlockAllSeries));
        ShadowActivity.IntentForResult purchase = shadowOf(home).getNextStartedActivityForResult();
        assertEquals("com.galtelio.vod.ui.PaymentVODActivity", purchase.intent.getComponent().getClassName());
        // An OK result from the series purchase, even with an empty intent, has to make the tab
        // fetch its categories again; the wait only ends once the adapter count differs from the
        // earlier one.
        shadowOf(home).receiveResult(purchase.intent, Activity.RESULT_OK, new Intent());
        waitFor(() -> categories.getAdapter().getItemCount() != before);
    }

    @Test
    public void paywallWithoutSubscriptionGoesBackHome() throws Exception {
        logIn("sam@golfacademy.test", "swing2024");
        HomeActivity home = startHome(new Intent()).get();
        ShadowActivity shadow = shadowOf(home);

        // Videos is bar position 2 but module 3 (the side-menu module comes before it)
        tap(home, 2);
        ShadowActivity.IntentForResult paywall = shadow.getNextStartedActivityForResult();
        assertEquals("com.ui.activity.PaymentHomeActivity", paywall.intent.getComponent().getClassName());
        // A cancelled paywall with a null data intent must send the user back to the forum tab and
        // re-select its bar item, so the bar never stays on a locked tab.
        shadow.receiveResult(paywall.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertTrue(shown(home) instanceof ForumFragment);
        assertTrue(bar(home).getChildAt(0).isSelected());
        assertEquals(0, (int) Hawk.get("isSubscribed", 0));

        tap(home, 0);
        // The forum is free, so tapping it starts no paywall.
        assertEquals(null, shadow.getNextStartedActivityForResult());
        click(home.findViewById(R.id.toolbar_upgrade));
        // The toolbar upgrade button opens the same paywall with a plain start, not for a result.
        assertEquals("com.ui.activity.PaymentHomeActivity", shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void paywallSettingWithoutIncludesOpensTheSrPaywall() throws Exception {
        logIn("sam@golfacademy.test", "swing2024");
        HomeActivity home = startHome(new Intent()).get();
        FreeForum status = Hawk.get("purchase_forum_status");
        // The setting is changed after the home screen has started, so the paywall choice must be
        // read at tap time, not when the screen opens.
        status.getSettings().getFreeForumSettings().setShow_paywall("notification_no_paywall");
        Hawk.put("purchase_forum_status", status);

        tap(home, 3);
        ShadowActivity.IntentForResult paywall = shadowOf(home).getNextStartedActivityForResult();
        assertEquals("com.galtelio.personalrequest.ui.request.PaymentSRActivity", paywall.intent.getComponent().getClassName());
        // The paywall screen changes with the setting, but the request code stays 105.
        assertEquals(105, paywall.requestCode);
    }

    @Test
    public void lessonPushOpensTheLessonsTabAndTheCountSetsItsBadge() throws Exception {
        logIn("sam@golfacademy.test", "swing2024");
        HashMap<String, String> data = new HashMap<>();
        data.put("request_id", "7");
        data.put("post_id", "2");
        data.put("comment_id", "5");
        // A push payload in the "data" extra with request, post and comment ids sends the home
        // screen to the Lessons tab and keeps the post id for the forum.
        HomeActivity home = startHome(new Intent().putExtra("data", data)).get();

        assertTrue(shown(home) instanceof LessonsFragment);
        assertTrue(bar(home).getChildAt(1).isSelected());
        assertEquals("2", home.getPostId());
        ApplicationClass.getInstance().setPushNotificationCount(3);
        idle();
        assertEquals("3", badge(home, 1));
        // A count of 0 hides the badge instead of showing "0".
        ApplicationClass.getInstance().setPushNotificationCount(0);
        idle();
        assertEquals("", badge(home, 1));

        // the forum, once its page has loaded, scrolls to the pushed post and comment
        tap(home, 0);
        WebView web = ((ForumFragment) shown(home)).getInternalLinkWebView();
        // Robolectric's WebView loads nothing, so the page-finished callback is called by hand.
        // The forum then scrolls using the post id and comment id from the push.
        shadowOf(web).getWebViewClient().onPageFinished(web, server.rootUrl() + "student/studentForum");
        assertEquals("scrollToPost(2,5)", shadowOf(web).getLastEvaluatedJavascript());
    }

    @Test
    public void forumBridgeAndLinks() throws Exception {
        logIn("sam@golfacademy.test", "swing2024");
        HomeActivity home = startHome(new Intent()).get();
        WebView web = ((ForumFragment) shown(home)).getInternalLinkWebView();
        // the first page is fetched with the user's token in the accessToken header
        Uri forumUrl = Uri.parse(server.rootUrl() + "student/studentForum");
        // The request is built with no headers at all. The page can only show the signed-in user
        // if the WebViewClient fetches it itself and adds the token.
        WebResourceResponse page = shadowOf(web).getWebViewClient().shouldInterceptRequest(web, new WebResourceRequest() {
            public Uri getUrl() { return forumUrl; }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        });
        String html = new String(page.getData().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        assertTrue(html.contains("Signed in as Sam Carter"));
        // The served page calls the bridge under the name "Android", which is the same name the
        // test uses to look it up.
        assertTrue(html.contains("Android.postMessage('showNativeGroupMessaging')"));
        Object bridge = shadowOf(web).getJavascriptInterface("Android");

        // The forum bridge takes plain key=value strings or bare command words, unlike the lessons
        // bridge below, which takes JSON.
        post(bridge, "tabbar=false");
        assertEquals(View.GONE, bar(home).getVisibility());
        post(bridge, "tabbar=true");
        assertEquals(View.VISIBLE, bar(home).getVisibility());
        post(bridge, "landscape=true");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, home.getRequestedOrientation());
        post(bridge, "showNativeGroupMessaging");
        assertEquals("com.galtelio.groupmessaging.ui.GroupListActivity", shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // A PDF link is handed to another app as an intent typed application/pdf instead of being
        // loaded in the WebView.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.rootUrl() + "files/rules.pdf");
        Intent pdf = shadowOf(home).getNextStartedActivity();
        assertEquals("application/pdf", pdf.getType());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://golf.test/tips");
        Intent tab = shadowOf(home).getNextStartedActivity();
        assertEquals(Uri.parse("https://golf.test/tips"), tab.getData());
        // Other external links open as a Custom Tabs intent, which the session extra marks.
        assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"));
    }

    @Test
    public void lessonsPageBridgePaysAndRefreshesTheBadge() throws Exception {
        String token = logIn("sam@golfacademy.test", "swing2024").get("userToken").getAsString();
        Hawk.put("isSubscribed", 1);
        HomeActivity home = startHome(new Intent()).get();
        tap(home, 1);
        LessonsFragment lessons = (LessonsFragment) shown(home);
        WebView web = home.findViewById(R.id.lessonsWebView);
        // Unlike the forum, the lessons page carries the token as an accessToken query parameter.
        assertEquals(server.rootUrl() + "student/lessons?accessToken=" + token, shadowOf(web).getLastLoadedUrl());
        Object bridge = shadowOf(web).getJavascriptInterface("Android");

        // Lessons bridge messages are JSON objects with an action and a payload; the payload here
        // is empty because the action needs no argument.
        post(bridge, "{\"action\":\"open_lesson_paywall\",\"payload\":\"\"}");
        ShadowActivity.IntentForResult payment = shadowOf(home).getNextStartedActivityForResult();
        assertEquals("com.galtelio.personalrequest.ui.request.PaymentActivity", payment.intent.getComponent().getClassName());
        // A successful payment result is passed back to the page by evaluating purchaseComplete().
        shadowOf(home).receiveResult(payment.intent, Activity.RESULT_OK, new Intent().putExtra("paymentSucceeded", true));
        idle();
        assertEquals("purchaseComplete()", shadowOf(web).getLastEvaluatedJavascript());

        post(bridge, "{\"action\":\"select_from_swing_locker\",\"payload\":\"\"}");
        ShadowActivity.IntentForResult library = shadowOf(home).getNextStartedActivityForResult();
        assertEquals("com.galtelio.personalvideo.videolibrary.HomeActivityLib", library.intent.getComponent().getClassName());
        assertTrue(library.intent.getBooleanExtra("selectVid", false));
        // The library video id from the result is handed to the page as the argument of
        // swingLockerVideoSelected; 5 in gives swingLockerVideoSelected(5).
        shadowOf(home).receiveResult(library.intent, Activity.RESULT_OK, new Intent().putExtra("library_video_id", 5));
        idle();
        assertEquals("swingLockerVideoSelected(5)", shadowOf(web).getLastEvaluatedJavascript());

        // For open_browser the payload is the URL itself, and a PDF URL follows the same
        // typed-intent path as a PDF link in the forum.
        post(bridge, "{\"action\":\"open_browser\",\"payload\":\"" + server.rootUrl() + "files/notes.pdf\"}");
        assertEquals("application/pdf", shadowOf(home).getNextStartedActivity().getType());

        post(bridge, "{\"action\":\"update_notification_badge\",\"payload\":\"\"}");
        // The badge refresh fetches the count from the server, so the test waits for the badge to
        // show "2" instead of checking right away.
        waitFor(() -> "2".equals(badge(home, 1)));
    }

    /**
     * Builds file-chooser parameters that accept one MIME type, so each test chooses which branch
     * of the chooser runs.
     */
    private static WebChromeClient.FileChooserParams accepting(String type) {
        return new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{type}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType(type); }
        };
    }

    @Test
    public void forumFileChooserOffersPdfOrCameraVideoGallery() throws Exception {
        logIn("sam@golfacademy.test", "swing2024");
        HomeActivity home = startHome(new Intent()).get();
        WebView web = ((ForumFragment) shown(home)).getInternalLinkWebView();
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();

        chrome.onShowFileChooser(web, uris -> { }, accepting("application/pdf"));
        ShadowActivity.IntentForResult pdf = shadowOf(home).getNextStartedActivityForResult();
        assertEquals("application/pdf", pdf.intent.getType());
        // A PDF-only chooser starts the picker directly with request code 100 and shows no option
        // dialog.
        assertEquals(100, pdf.requestCode);

        shadowOf(home.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.camera", "com.camera.Capture"));
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        // The camera activity needs the DEFAULT category on its filter, because implicit intents
        // are resolved only against filters that have it. Without this registration the camera
        // option would not be offered.
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(new ComponentName("com.camera", "com.camera.Capture"), capture);
        chrome.onShowFileChooser(web, uris -> { }, accepting("image/*"));
        idle();
        RecyclerView options = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        // With a camera available, an image chooser shows a dialog of three options, and the
        // camera is the first.
        assertEquals(3, options.getAdapter().getItemCount());
        options.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.AT_MOST));
        options.layout(0, 0, 800, 1600);
        click(options.findViewHolderForAdapterPosition(0).itemView);
        ShadowActivity.IntentForResult camera = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The capture writes into a content URI from the app's file provider, not a file path.
        assertEquals("com.zalvenex.app.provider", output.getAuthority());
    }
}

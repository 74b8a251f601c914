/*
 * Drives the app from its launcher intent against a backend started once for the whole class. The
 * tests check where SplashActivity routes for given config values, what the onboarding pager's
 * buttons and links start, and what a session end clears. Several tests change the backend's
 * paywall settings in place and put the old value back in finally. The server and its store live
 * for the whole class, so a leftover value would change the routing of later tests.
 */
package com.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.model.FreeForum;
import com.orhanobut.hawk.Hawk;
import com.ui.ApplicationClass;
import com.zalvenex.chrismayson.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** The app's start, the launch routing, the onboarding pager, session end. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends LaunchTestBase {

    /**
     * Tests change the returned object and set the value back in finally, so a change never
     * outlives its test.
     */
    private static JsonObject paywall() {
        return server.store().settings("config").getAsJsonObject("paywall_settings");
    }

    @Test
    public void applicationStartsPointedAtTheBackend() {
        // The Robolectric application is the same object that ApplicationClass.getInstance
        // returns, so the runner's application is the app's singleton.
        assertSame(app(), ApplicationClass.getInstance());
        // Both URLs stored in Hawk derive from the api_base_url property that LaunchTestBase set
        // before the application was created.
        assertEquals(server.baseUrl(), Hawk.get("API_BASE_URL"));
        assertEquals(server.rootUrl(), Hawk.get("WEB_URL"));
        assertEquals("PREMIUM_PLUS", Hawk.get("appTier"));
        assertTrue(Hawk.get("deviceName", "").startsWith("Android "));
    }

    @Test
    public void launcherStoresTheConfigAndOpensOnboardingWhenPurchaseIsRequired() {
        // With the default config, where mf_purchase_required is 1, the splash routes to the
        // onboarding pager.
        launch();
        assertStarts(PagerHomeActivity.class);
        // After routing, the parsed config's first module is FORUM, and the paywall flags are
        // cached in Hawk as a FreeForum.
        assertEquals("FORUM", ApplicationClass.getInstance().getConfig().getModules().get(0).getModule());
        FreeForum forum = Hawk.get("purchase_forum_status");
        assertEquals(1, forum.getSettings().getMfPurchaseRequired());
        assertEquals("academy-android", Hawk.get("clientId"));
        assertFalse(((java.util.List<?>) Hawk.get("home_tab_menu")).isEmpty());
    }

    @Test
    public void noPaywallFlagsMeanLogin() {
        // Set as the string "0", the same type the finally block writes back.
        paywall().addProperty("mf_purchase_required", "0");
        try {
            launch();
            assertStarts(LoginActivity.class);
        } finally {
            paywall().addProperty("mf_purchase_required", "1");
        }
    }

    @Test
    public void storedTokenGoesHomeWithTheLaunchExtras() {
        // A stored token on its own is enough for the splash to route to Home.
        Hawk.put("userToken", "t-1");
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // Extras on the launcher intent have to reach HomeActivity; post_id is the one checked.
        launcher.putExtra("post_id", "7");
        open(launcher);
        Intent home = nextStarted();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("7", home.getStringExtra("post_id"));
    }

    @Test
    public void unreachableConfigShowsLoginInsteadOfHanging() {
        // Starting and then stopping a server yields an address where nothing listens, so the
        // config request fails with a connection error.
        BackendServer stopped = BackendServer.start(0);
        stopped.stop();
        System.setProperty("api_base_url", stopped.baseUrl());
        try {
            // setURLConfigs reads the property again; without this call the app would keep the URL
            // of the class's live server.
            ApplicationClass.getInstance().setURLConfigs();
            SplashActivity splash = launch();
            assertStarts(LoginActivity.class);
            assertTrue(snackbar(splash).startsWith("Failed to connect"));
            // A failed config request leaves no paywall flags cached.
            assertFalse(Hawk.contains("purchase_forum_status"));
        } finally {
            // Restores the property so later tests in this class reach the class's server again.
            System.setProperty("api_base_url", server.baseUrl());
        }
    }

    @Test
    public void onboardingPagerLeadsToThePaywallLoginAndSignUp() {
        PagerHomeActivity pager = open(started());
        // Four onboarding pages, with one indicator view per page.
        assertEquals(4, ((ViewPager) pager.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals(4, ((android.view.ViewGroup) pager.findViewById(R.id.pageIndicatorView)).getChildCount());

        View help = pager.findViewById(R.id.frameHelp);
        // left_menu toggles the help frame, so two taps return it to GONE.
        click(pager, R.id.left_menu);
        assertEquals(View.VISIBLE, help.getVisibility());
        click(pager, R.id.left_menu);
        assertEquals(View.GONE, help.getVisibility());

        // Get started opens the paywall and right_menu opens login; the two links are
        // ClickableSpans, so they are tapped through clickSpan rather than performClick.
        click(pager, R.id.linerGetStarted);
        assertStarts(PaymentHomeActivity.class);
        click(pager, R.id.right_menu);
        assertStarts(LoginActivity.class);
        clickSpan(text(pager, R.id.btnPasscodeLink));
        assertStarts(SignUpActivity.class);
        clickSpan(text(pager, R.id.btnContactSupportLink));
        // The contact link starts a mailto intent; only its data string is checked.
        assertEquals("mailto:support@academy.example", nextStarted().getDataString());
    }

    @Test
    public void loginFirstPagerHasTheExtraPageAndGetStartedLogsIn() {
        // With no_paywall_sr set to 1 there are five pages, right_menu is hidden and Get started
        // leads to login instead of the paywall.
        paywall().addProperty("no_paywall_sr", "1");
        try {
            PagerHomeActivity pager = open(started());
            assertEquals(5, ((ViewPager) pager.findViewById(R.id.viewPager)).getAdapter().getCount());
            assertEquals(View.GONE, pager.findViewById(R.id.right_menu).getVisibility());
            click(pager, R.id.linerGetStarted);
            assertStarts(LoginActivity.class);
        } finally {
            paywall().addProperty("no_paywall_sr", "0");
        }
    }

    @Test
    public void sessionEndClearsTheUserAndRestartsAtLogin() {
        PagerHomeActivity screen = open(started());
        // device_token is set so the test can show that it survives the clearing.
        Hawk.put("userToken", "t-2");
        Hawk.put("accessToken", "t-2");
        Hawk.put("device_token", "fcm-2");
        // Called directly rather than through a rejected request; the string is the message passed
        // in.
        screen.onTokenExpires("expired");
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Exact equality, so no other flags may be set; NEW_TASK together with CLEAR_TASK drops
        // the back stack.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertFalse(Hawk.contains("userToken"));
        // The session end removes the user's keys but keeps the push token, the API URL and the
        // cached paywall flags.
        assertEquals("fcm-2", Hawk.get("device_token"));
        assertEquals(server.baseUrl(), Hawk.get("API_BASE_URL"));
        assertNotNull(Hawk.get("purchase_forum_status"));
        assertTrue(screen.isFinishing());
    }

    /** Taps the first link of a text view, as LinkMovementMethod does. */
    static void clickSpan(android.widget.TextView view) {
        android.text.Spanned text = (android.text.Spanned) view.getText();
        // Takes index 0 of the spans over the whole text, so a view with no ClickableSpan throws
        // ArrayIndexOutOfBoundsException.
        text.getSpans(0, text.length(), android.text.style.ClickableSpan.class)[0].onClick(view);
    }
}

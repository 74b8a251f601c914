/*
 * Robolectric tests for the paywall, its purchase and restore paths, its failure broadcast and the
 * in-app web page. Most tests reach the paywall through the onboarding pager, then feed it fake
 * Play purchases. A purchase is either passed straight to the billing client's own update
 * listener, found by reflection, or handed to the restore callback. Outcomes are checked against
 * the test backend's store, whose "playPurchases" records decide which tokens are accepted, and
 * against the token kept in Hawk. One test edits the shared paywall config and puts it back in a
 * finally block so that later tests see the default.
 */
package com.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;
import com.util.Constants;
import com.zalvenex.chrismayson.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.Collections;

/** The paywall, purchase, restore and broadcasts, and the in-app web page. */
@RunWith(RobolectricTestRunner.class)
public class PaymentHomeTest extends LaunchTestBase {

    /** The paywall as the onboarding pager's "Get started" opens it, with its plans loaded. */
    private static PaymentHomeActivity paywall() {
        PagerHomeActivity pager = open(started());
        click(pager, R.id.linerGetStarted);
        PaymentHomeActivity paywall = open(nextStarted());
        // Plans count as loaded once the first plan button is enabled; clicking or delivering
        // earlier could race the backend reply.
        waitFor("the plans", () -> paywall.findViewById(R.id.firstSelection).isEnabled());
        return paywall;
    }

    private static Purchase purchase(String packageName, String sku, String token) throws Exception {
        // The signature is empty and purchaseState 1 is Play's purchased state, so the app's own
        // backend check is what accepts or refuses the purchase.
        return new Purchase("{\"orderId\":\"GPA.3301\",\"packageName\":\"" + packageName + "\",\"productId\":\"" + sku
                + "\",\"purchaseToken\":\"" + token + "\",\"purchaseState\":1,\"purchaseTime\":1}", "");
    }

    /** Hands a purchase to the app's Play Billing listener, as Play would after a payment. */
    private static void deliver(PaymentHomeActivity paywall, Purchase purchase) throws Exception {
        // The listener sits somewhere inside the billing client's object graph; a depth of 3 lets
        // the search go four objects deep.
        PurchasesUpdatedListener listener = find(paywall.mBillingClient, PurchasesUpdatedListener.class, 3);
        // Response code 0 is Play Billing's OK, so the app takes the list as a completed payment.
        listener.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(), Collections.singletonList(purchase));
    }

    /**
     * Searches the declared fields of o's class and its superclasses, returning the first field
     * value of the wanted type. If nothing matches within depth, it returns null, and deliver
     * would then fail on the null listener.
     */
    private static <T> T find(Object o, Class<T> type, int depth) throws IllegalAccessException {
        for (Class<?> c = o.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                f.setAccessible(true);
                Object v = f.get(o);
                if (type.isInstance(v)) {
                    return type.cast(v);
                }
                // The search descends only into non-null fields whose declared type is a billing
                // library class, so fields declared as Object or as app types are never searched.
                if (v != null && depth > 0 && !f.getType().isPrimitive() && f.getType().getName().startsWith("com.android.billingclient")) {
                    T found = find(v, type, depth - 1);
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        return null;
    }

    private static void addPlayPurchase(String token, String sku) {
        JsonObject p = new JsonObject();
        p.addProperty("purchaseToken", token);
        p.addProperty("productId", sku);
        // A token is accepted only if the backend finds a record for it here, which is how the
        // tests separate genuine purchases from forged ones.
        server.store().insert("playPurchases", p);
    }

    @Test
    public void paywallShowsTermsPlansAndLegalPages() {
        PaymentHomeActivity paywall = paywall();
        assertEquals("$9.99 / month", text(paywall, R.id.btnHeaderOne).getText().toString());
        assertEquals("$79.99 / year", text(paywall, R.id.btnHeaderThree).getText().toString());
        // The yearly SKU is checked here because the purchase tests below rely on the literal
        // "academy_yearly".
        assertEquals("academy_yearly", Constants.INAPP_SUBSCRIPTION_YEARLY_SKU);
        String terms = text(paywall, R.id.terms_contents).getText().toString();
        // The terms must include their heading and must not carry the gray inline style.
        assertTrue(terms.contains("Subscription terms") && !terms.contains("color:gray"));

        click(paywall, R.id.privacy_policy);
        Intent web = nextStarted();
        assertEquals(server.rootUrl() + "privacy-policy/", web.getStringExtra("weblink"));
        WebViewActivity page = open(web);
        // The header title id comes from a different R class than the rest of the layout ids.
        assertEquals(page.getString(R.string.privacy_policy), text(page, com.galtelio.vod.R.id.headerTitleText).getText().toString());

        // In the onboarding flow the back control goes to the pager rather than just closing.
        click(paywall, R.id.left_menu);
        assertStarts(PagerHomeActivity.class);
    }

    @Test
    public void paywallLeftBeforeItsTermsArriveIsSafe() {
        PagerHomeActivity pager = open(started());
        click(pager, R.id.linerGetStarted);
        Intent paywall = nextStarted();
        // The backend answers nothing while its store is held, so the terms come after destroy.
        synchronized (server.store()) {
            // The activity is taken through its whole lifecycle and destroyed before the lock is
            // released, so the terms reply can only arrive afterwards.
            org.robolectric.Robolectric.buildActivity(PaymentHomeActivity.class, paywall).setup().pause().stop().destroy();
        }
        okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) com.network.ApiClient.getClient().callFactory()).dispatcher();
        // Waits until OkHttp has no running calls, meaning the late reply has been received.
        waitFor("the terms reply", () -> calls.runningCallsCount() == 0);
        // Running the main looper delivers the late callback to the destroyed activity; the test
        // passes if nothing throws.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void moduleUpgradePromptOpensThePaywallWhichClosesBackForAUser() {
        PagerHomeActivity screen = open(started());
        // With a user token saved, the paywall acts for a signed-in user: the right menu is hidden
        // and back only closes it.
        Hawk.put("userToken", "t-5");
        screen.onSubscriptionClick("vod");
        PaymentHomeActivity paywall = open(nextStarted());
        assertEquals(View.INVISIBLE, paywall.findViewById(R.id.right_menu).getVisibility());
        waitFor("the plans", () -> paywall.findViewById(R.id.left_menu).isEnabled());
        click(paywall, R.id.left_menu);
        assertTrue(paywall.isFinishing());
        // Nothing further is started, unlike the onboarding case above, where back opens the
        // pager.
        assertNull(shadowOf(paywall).peekNextStartedActivity());
    }

    @Test
    public void buyingWithoutPlayStaysUnpaid() {
        PaymentHomeActivity paywall = paywall();
        click(paywall, R.id.firstSelection);
        // Robolectric has no Play service, so billing reports the request type as unsupported and
        // no token is stored.
        waitForSnackbar(paywall, "Billing not supported for the type requested");
        assertFalse(paywall.isFinishing());
        assertFalse(Hawk.contains("purchaseToken"));
    }

    @Test
    public void unknownPurchaseTokenIsRefused() throws Exception {
        PaymentHomeActivity paywall = paywall();
        // This token has no record in the backend store, so verification fails and no result is
        // set.
        deliver(paywall, purchase(paywall.getPackageName(), "academy_monthly", "forged-token"));
        waitForSnackbar(paywall, "The purchase could not be verified.");
        assertNotEquals(Activity.RESULT_OK, shadowOf(paywall).getResultCode());
        assertFalse(Hawk.contains("purchaseToken"));
    }

    @Test
    public void acceptedPurchaseReturnsSubscribed() throws Exception {
        addPlayPurchase("play-token-1", "academy_monthly");
        PaymentHomeActivity paywall = paywall();
        deliver(paywall, purchase(paywall.getPackageName(), "academy_monthly", "play-token-1"));
        waitFor("the paywall's result", paywall::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(paywall).getResultCode());
        assertTrue(shadowOf(paywall).getResultIntent().getBooleanExtra("subscriptionStatus", false));
        // The accepted token is kept in Hawk for later checks.
        assertEquals("play-token-1", Hawk.get("purchaseToken"));
    }

    @Test
    public void acceptedPurchaseWithoutFreeForumLeadsToSignUpOrLogin() throws Exception {
        // This object belongs to the shared backend settings, so the change is reverted in the
        // finally block.
        JsonObject paywallSettings = server.store().settings("config").getAsJsonObject("paywall_settings");
        paywallSettings.addProperty("free_forum", "0");
        try {
            addPlayPurchase("play-token-2", "academy_yearly");
            PaymentHomeActivity paywall = paywall();
            deliver(paywall, purchase(paywall.getPackageName(), "academy_yearly", "play-token-2"));
            Intent signUp = nextStarted();
            assertEquals(SignUpActivity.class.getName(), signUp.getComponent().getClassName());
            assertTrue(signUp.getBooleanExtra("throughPaywall", false));

            // Giving the record a userId marks the purchase as linked to an account, so the same
            // delivery now leads to login instead of sign-up.
            server.store().find("playPurchases", "purchaseToken", "play-token-2").addProperty("userId", 2);
            deliver(paywall, purchase(paywall.getPackageName(), "academy_yearly", "play-token-2"));
            assertStarts(LoginActivity.class);
        } finally {
            paywallSettings.addProperty("free_forum", "1");
        }
    }

    @Test
    public void restoreMatchesOnlyThisAppsPlans() throws Exception {
        PaymentHomeActivity paywall = paywall();
        // An empty list means no subscription; a purchase from another package is ignored, so the
        // plans stay visible.
        paywall.onPurchaseListReceived(Collections.emptyList());
        waitForSnackbar(paywall, paywall.getString(R.string.not_subscribed));
        paywall.onPurchaseListReceived(Collections.singletonList(purchase("com.other.app", "academy_monthly", "x")));
        assertEquals(View.VISIBLE, paywall.findViewById(R.id.firstSelection).getVisibility());

        // A purchase of this app's yearly plan counts as a restore: the plans are hidden and the
        // second button leads to login.
        paywall.onPurchaseListReceived(Collections.singletonList(purchase(paywall.getPackageName(), "academy_yearly", "y")));
        waitForSnackbar(paywall, paywall.getString(R.string.already_subscribed));
        assertEquals(View.INVISIBLE, paywall.findViewById(R.id.firstSelection).getVisibility());
        click(paywall, R.id.secondSelection);
        assertStarts(LoginActivity.class);
    }

    @Test
    public void purchaseFailureBroadcastShowsItsMessage() {
        PaymentHomeActivity paywall = paywall();
        // The action must match the one the paywall registered for, and its "message" extra is
        // shown as is.
        Intent failure = new Intent("com.swingbyswing.PurchaseFailure").putExtra("message", "Subscription canceled");
        LocalBroadcastManager.getInstance(app()).sendBroadcast(failure);
        waitForSnackbar(paywall, "Subscription canceled");
        // Restore also needs Play, so it hits the same unsupported-billing snackbar.
        click(paywall, R.id.restore);
        waitForSnackbar(paywall, "Billing not supported for the type requested");
    }

    @Test
    public void webPageSendsTheTokenForTheProfileAndClosesOnTheAppMessage() {
        started();
        // The stored access token must be sent with the page load as the "userToken" header.
        Hawk.put("accessToken", "tok-9");
        String url = server.rootUrl() + "student/enhanced-profile/1";
        WebViewActivity page = open(new Intent(app(), WebViewActivity.class)
                .putExtra("weblink", url).putExtra("enhanced_profile", true));
        assertEquals(page.getString(R.string.enhanced_profile), text(page, com.galtelio.vod.R.id.headerTitleText).getText().toString());
        ShadowWebView web = shadowOf((android.webkit.WebView) page.findViewById(R.id.webview_link));
        assertEquals(url, web.getLastLoadedUrl());
        assertEquals("tok-9", web.getLastAdditionalHttpHeaders().get("userToken"));
        ((WebViewActivity.WebAppInterface) web.getJavascriptInterface("Android")).postMessage("{\"action\":\"show_account_info\"}");
        // The "show_account_info" message from the page closes the activity straight away.
        assertTrue(page.isFinishing());
    }
}

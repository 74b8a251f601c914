/*
 * Signs in through ShellTestBase, opens the More tab of the shell's HomeActivity and follows its
 * menu rows, CMS links, and the account, address, privacy, logout and site screens against the
 * test server. Results are read back from both the views and the server's store. Paid menu entries
 * start a payment screen for a result, so the tests deliver that result by hand and check which
 * fragment HomeActivity shows afterwards. Back presses are followed by idle() so fragment
 * transactions settle before the shown fragment is read. The row helper measures and lays out each
 * list itself before rows are read.
 */
package com.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.JsonObject;
import com.model.FreeForum;
import com.orhanobut.hawk.Hawk;
import com.ui.activity.AccountInfoActivity;
import com.ui.activity.AddressInfoActivity;
import com.ui.activity.HomeActivity;
import com.ui.activity.SiteSelectionActivity;
import com.ui.activity.TermsConditionsActivity;
import com.ui.fragment.LinkMenuFragment;
import com.ui.fragment.SettingsFragment;
import com.zalvenex.chrismayson.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The More tab and the screens it opens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest extends ShellTestBase {

    /**
     * Child 4 of the bottom navigation is the More tab; it can only be clicked once startHome has
     * built the activity.
     */
    private HomeActivity moreTab(String email, String password) throws Exception {
        logIn(email, password);
        HomeActivity home = startHome(new Intent()).get();
        click(((android.view.ViewGroup) home.findViewById(R.id.bottom_navigation)).getChildAt(4));
        return home;
    }

    /** The row views of a list, laid out. */
    private static View row(RecyclerView list, int position) {
        // Measuring 800 wide and at most 3000 high, then laying out, binds the rows these lists
        // hold; a row below that height would have no view holder and return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 800, 3000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void moreMenuFollowsTheServerAndKeepsPaidModulesBehindThePaywall() throws Exception {
        HomeActivity home = moreTab("sam@golfacademy.test", "swing2024");
        RecyclerView more = home.findViewById(R.id.moreRecyclerMenu);
        // The menu has five entries for this user; entries 0 and 2 are checked by their titles.
        assertEquals(5, more.getAdapter().getItemCount());
        assertEquals("Book a Lesson", title(more, 0));
        assertEquals("Lesson Requests", title(more, 2));

        // Row 4 is a web page that opens inside the app as InternalLinkFragment with the server's
        // pages/about URL, so no activity is started.
        click(row(more, 4).findViewById(R.id.relativeTitle));
        assertNull(shadowOf(home).getNextStartedActivityForResult());
        assertEquals("InternalLinkFragment", shown(home).getClass().getSimpleName());
        assertEquals(server.rootUrl() + "pages/about", shown(home).getArguments().getString("link_url"));
        // onBackPressed then idle lets the fragment pop finish before the next row is tapped.
        home.onBackPressed();
        idle();
        click(row(more, 1).findViewById(R.id.relativeTitle));
        assertEquals("EventsFragment", shown(home).getClass().getSimpleName());
        home.onBackPressed();
        idle();

        // Lesson Requests is gated: tapping it starts PaymentHomeActivity with request code 106
        // and leaves the More tab shown until a result comes back.
        click(row(more, 2).findViewById(R.id.relativeTitle));
        ShadowActivity.IntentForResult paywall = shadowOf(home).getNextStartedActivityForResult();
        assertEquals("com.ui.activity.PaymentHomeActivity", paywall.intent.getComponent().getClassName());
        assertEquals(106, paywall.requestCode);
        assertTrue(shown(home) instanceof SettingsFragment);

        // A RESULT_OK carrying subscriptionStatus true makes HomeActivity store isSubscribed as 1
        // in Hawk and then open the gated module, RequestFragment.
        shadowOf(home).receiveResult(paywall.intent, Activity.RESULT_OK, new Intent().putExtra("subscriptionStatus", true));
        idle();
        assertEquals(1, (int) Hawk.get("isSubscribed", 0));
        assertEquals("RequestFragment", shown(home).getClass().getSimpleName());

        // back from a More-menu module returns to the More tab
        home.onBackPressed();
        idle();
        assertTrue(shown(home) instanceof SettingsFragment);
    }

    @Test
    public void srPaywallSettingSendsEveryModuleToTheSrScreen() throws Exception {
        HomeActivity home = moreTab("sam@golfacademy.test", "swing2024");
        FreeForum status = Hawk.get("purchase_forum_status");
        // Setting show_paywall to notification_no_paywall in the stored forum status reroutes paid
        // modules, so row 1, which opened freely in the test above, now starts PaymentSRActivity.
        status.getSettings().getFreeForumSettings().setShow_paywall("notification_no_paywall");
        Hawk.put("purchase_forum_status", status);

        RecyclerView more = home.findViewById(R.id.moreRecyclerMenu);
        click(row(more, 1).findViewById(R.id.relativeTitle));
        ShadowActivity.IntentForResult paywall = shadowOf(home).getNextStartedActivityForResult();
        assertEquals("com.galtelio.personalrequest.ui.request.PaymentSRActivity", paywall.intent.getComponent().getClassName());
        // A cancelled result with no data leaves the More tab in place.
        shadowOf(home).receiveResult(paywall.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertTrue(shown(home) instanceof SettingsFragment);
    }

    @Test
    public void cmsLinksOpenPagesOrApps() throws Exception {
        HomeActivity home = moreTab("sam@golfacademy.test", "swing2024");
        RecyclerView links = home.findViewById(R.id.linkRecyclerMenu);
        // The link list loads from its own request, so the test waits for its two rows; the list
        // is also cached under link_menu in Hawk.
        waitFor(() -> links.getAdapter() != null && links.getAdapter().getItemCount() == 2);
        assertTrue(Hawk.contains("link_menu"));

        // Row 1 is an app link, so it starts an activity with a store URI instead of showing a
        // fragment.
        click(row(links, 1).findViewById(R.id.relativeTitle));
        Intent app = shadowOf(home).getNextStartedActivity();
        assertEquals("market://details?id=com.swingbyswing", app.getDataString());

        click(row(links, 0).findViewById(R.id.relativeTitle));
        LinkMenuFragment page = (LinkMenuFragment) shown(home);
        // Row 0 loads the about page into the fragment's web view and puts the link's title in the
        // toolbar.
        assertEquals(server.rootUrl() + "pages/about", shadowOf(page.getLinkWebView()).getLastLoadedUrl());
        assertEquals("About the Academy", ((TextView) home.findViewById(R.id.toolbar_title)).getText().toString());

        home.onBackPressed();
        idle();
        assertTrue(shown(home) instanceof SettingsFragment);
    }

    @Test
    public void accountInfoEditsTheProfileAndPassword() throws Exception {
        HomeActivity home = moreTab("sam@golfacademy.test", "swing2024");
        click(home.findViewById(R.id.accountInfoLayout));
        // The account row starts AccountInfoActivity; the test builds it from that intent because
        // Robolectric only records the start.
        Intent intent = shadowOf(home).getNextStartedActivity();
        AccountInfoActivity account = Robolectric.buildActivity(AccountInfoActivity.class, intent).setup().get();
        TextInputEditText name = account.findViewById(R.id.nameEt);
        // The name field is filled from the profile request, so the test waits for it.
        waitFor(() -> "Sam Carter".equals(name.getText().toString()));
        click(account.findViewById(R.id.addressLayout));
        assertEquals(AddressInfoActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());

        name.setText("Samuel Carter");
        click(account.findViewById(R.id.saveProfileBtn));
        JsonObject user = server.store().byId("users", 1);
        // The saved name must reach the server's users row and also appear in the home screen's
        // header.
        waitFor(() -> "Samuel Carter".equals(user.get("name").getAsString()));
        waitFor(() -> "Samuel Carter".equals(((TextView) home.findViewById(R.id.user_name)).getText().toString()));

        ((TextInputEditText) account.findViewById(R.id.oldPasswordEt)).setText("wrong-one");
        ((TextInputEditText) account.findViewById(R.id.newPasswordEt)).setText("putting2025");
        // A wrong old password is sent first. The spinner disappearing marks the reply, and the
        // stored password must stay unchanged.
        click(account.findViewById(R.id.changePasswordBtn));
        View progress = account.findViewById(com.galtelio.calendly.R.id.progressbar_loading);
        waitFor(() -> progress.getVisibility() == View.GONE);
        assertEquals("swing2024", user.get("password").getAsString());
        ((TextInputEditText) account.findViewById(R.id.oldPasswordEt)).setText("swing2024");
        click(account.findViewById(R.id.changePasswordBtn));
        // With the correct old password, the new one replaces it in the store.
        waitFor(() -> "putting2025".equals(user.get("password").getAsString()));
    }

    @Test
    public void backFromABookingPageReturnsToTheInstructorsThenToMore() throws Exception {
        HomeActivity home = moreTab("sam@golfacademy.test", "swing2024");
        RecyclerView more = home.findViewById(R.id.moreRecyclerMenu);
        click(row(more, 0).findViewById(R.id.relativeTitle));
        // Row 0 opens the booking fragment, whose instructor list loads three rows from the
        // server.
        RecyclerView instructors = shown(home).getView().findViewById(R.id.instructorRecyclerView);
        waitFor(() -> instructors.getAdapter().getItemCount() == 3);
        click(row(instructors, 0));
        assertEquals("InpersonDetailsFragment", shown(home).getClass().getSimpleName());
        // Two back presses unwind two levels: from the details back to the instructor list, then
        // from the list back to More.
        home.onBackPressed();
        idle();
        assertEquals("InpersonFragment", shown(home).getClass().getSimpleName());
        home.onBackPressed();
        idle();
        assertEquals("SettingsFragment", shown(home).getClass().getSimpleName());
    }

    @Test
    public void addressNeedsItsFieldsAndIsSaved() throws Exception {
        logIn("alex@golfacademy.test", "fairway2024");
        // Built without an intent, the screen loads the signed-in user's stored address.
        AddressInfoActivity address = Robolectric.buildActivity(AddressInfoActivity.class).setup().get();
        TextInputEditText city = address.findViewById(R.id.cityEt);
        waitFor(() -> "Atlanta".equals(city.getText().toString()));
        assertEquals("United States", ((TextView) address.findViewById(R.id.countryText)).getText().toString());
        assertEquals("Georgia", ((TextView) address.findViewById(R.id.stateText)).getText().toString());

        city.setText("");
        click(address.findViewById(R.id.saveBtn));
        // An empty city stops the save and sets the field error.
        assertEquals("City is required.", city.getError().toString());

        city.setText("Toronto");
        click(address.findViewById(R.id.setCountryLayout));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The country picker is a dialog, so its list is found by walking the dialog's view tree;
        // row 1 is Canada.
        RecyclerView countries = findList(dialog.getWindow().getDecorView());
        click(row(countries, 1).findViewById(R.id.relativeLayout));
        assertEquals("Canada", ((TextView) address.findViewById(R.id.countryText)).getText().toString());
        TextInputEditText state = address.findViewById(R.id.stateEt);
        // Choosing Canada shows the state field, and saving without a state sets its error.
        assertEquals(View.VISIBLE, address.findViewById(R.id.stateInputLayout).getVisibility());
        click(address.findViewById(R.id.saveBtn));
        assertTrue(state.getError() != null);

        state.setText("ON");
        ((TextInputEditText) address.findViewById(R.id.postalCodeEt)).setText("M5V 2T6");
        click(address.findViewById(R.id.saveBtn));
        JsonObject saved = server.store().find("addresses", "userId", "2");
        // The store keeps the country code CA while the screen shows Canada; the test waits
        // because the save is asynchronous.
        waitFor(() -> "CA".equals(saved.get("country").getAsString()));
        assertEquals("ON", saved.get("state").getAsString());
        assertEquals("Toronto", saved.get("city").getAsString());
    }

    @Test
    public void leavingTheAddressScreenBeforeItsReplyIsSafe() throws Exception {
        logIn("alex@golfacademy.test", "fairway2024");
        // The backend answers nothing while its store is held, so the reply comes after destroy.
        synchronized (server.store()) {
            Robolectric.buildActivity(AddressInfoActivity.class).setup().pause().stop().destroy();
        }
        // Reads the app's OkHttp dispatcher to learn when the held call has ended. idle then runs
        // any callback it posted to the main looper, and the test passes if that does not throw.
        okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) com.network.ApiClient.getClient().callFactory()).dispatcher();
        waitFor(() -> calls.runningCallsCount() == 0);
        idle();
    }

    /**
     * Depth-first search that returns the first RecyclerView in the tree, or null when there is
     * none.
     */
    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void privacyPolicyShowsTheServerText() throws Exception {
        HomeActivity home = moreTab("sam@golfacademy.test", "swing2024");
        click(home.findViewById(R.id.privacypolicy));
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The same TermsConditionsActivity shows either the terms or the privacy policy; the
        // isPrivacyPolicy extra selects the privacy policy.
        assertTrue(intent.getBooleanExtra("isPrivacyPolicy", false));
        TermsConditionsActivity terms = Robolectric.buildActivity(TermsConditionsActivity.class, intent).setup().get();
        TextView text = terms.findViewById(R.id.privacy_policy);
        waitFor(() -> text.getText().toString().contains("We keep your profile"));
    }

    @Test
    public void logoutEndsTheSessionAndUpgradeOpensThePaywall() throws Exception {
        HomeActivity home = moreTab("sam@golfacademy.test", "swing2024");
        // The token is read before logout because logout clears it.
        String token = Hawk.get("accessToken");
        // The subscription row is visible for this user, and its upgrade button starts
        // PaymentHomeActivity.
        assertEquals(View.VISIBLE, home.findViewById(R.id.subscriptionLayout).getVisibility());
        click(home.findViewById(R.id.btnUpgrade));
        assertEquals("com.ui.activity.PaymentHomeActivity", shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Logout must remove the token on the server and userToken from Hawk before the login
        // screen is started.
        click(home.findViewById(R.id.logoutBtn));
        waitFor(() -> server.store().userForToken(token) == null);
        waitFor(() -> Hawk.get("userToken") == null);
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals("com.ui.activity.LoginActivity", login.getComponent().getClassName());
    }

    @Test
    public void premiumPlusUserHasNoSubscriptionRow() throws Exception {
        logIn("sam@golfacademy.test", "swing2024");
        // Set after logIn and before the home screen is built, so the More tab sees it when it
        // first appears.
        Hawk.put("isPremiumPlusSubscribed", 1);
        HomeActivity home = startHome(new Intent()).get();
        click(((android.view.ViewGroup) home.findViewById(R.id.bottom_navigation)).getChildAt(4));
        assertEquals(View.GONE, home.findViewById(R.id.subscriptionLayout).getVisibility());
    }

    @Test
    public void siteSelectionSetsTheHomeSite() throws Exception {
        logIn("sam@golfacademy.test", "swing2024");
        SiteSelectionActivity sites = Robolectric.buildActivity(SiteSelectionActivity.class).setup().get();
        RecyclerView list = sites.findViewById(R.id.siteListRecyclerMenu);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);

        // Row 1 selects the second site and right_menu saves it. The user's first userSites entry
        // must become site 2 before the screen finishes and starts HomeActivity.
        click(row(list, 1).findViewById(R.id.linearLayout));
        click(sites.findViewById(R.id.right_menu));
        JsonObject user = server.store().byId("users", 1);
        waitFor(() -> user.getAsJsonArray("userSites").get(0).getAsJsonObject().get("siteId").getAsInt() == 2);
        waitFor(() -> sites.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(sites).getNextStartedActivity().getComponent().getClassName());
    }
}

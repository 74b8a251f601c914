/*
 * Exercises login, forgot password, the passcode gate on sign-up, sign-up with and without a
 * photo, purchase linking and coach selection. Each test uses the class's backend and real
 * activities built from intents. Every test first calls started(), so the app has gone through the
 * splash's config request as it would on a device. fillForm opens sign-up with the passcode gate
 * switched off only while the activity opens, then fills and submits the form. Results are checked
 * on screen, through snackbars and the next started activity, and also in the server's store and
 * in Hawk. Store settings a test changes are switched back, since the store is shared by the whole
 * class.
 */
package com.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;
import com.zalvenex.chrismayson.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** Login, forgot password, the sign-up passcode gate, sign-up, coach selection. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends LaunchTestBase {

    /**
     * Opens a fresh LoginActivity on every call, fills both fields and taps login; the caller
     * waits for whatever outcome it expects.
     */
    private static LoginActivity login(String email, String password) {
        LoginActivity login = open(LoginActivity.class);
        ((EditText) login.findViewById(com.galtelio.vod.R.id.email_address_text)).setText(email);
        ((EditText) login.findViewById(com.galtelio.vod.R.id.password_text)).setText(password);
        click(login, R.id.login_view);
        return login;
    }

    @Test
    public void loginStoresTheUserAndOpensHome() throws Exception {
        // started() routes the app first and consumes that start, so the next start seen is the
        // one login makes.
        started();
        login("sam@golfacademy.test", "swing2024");
        Intent home = nextStarted();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        String token = Hawk.get("userToken");
        // The stored token is resolved back through the store to check that it belongs to the
        // account that logged in.
        assertEquals("Sam Carter", server.store().userForToken(token).get("name").getAsString());
        assertEquals(token, Hawk.get("accessToken"));
        // Hawk holds the id as an Integer; the cast unboxes it for assertEquals.
        assertEquals(1, (int) Hawk.get("id"));
        // homeSite comes back as the string "1" in the stored user_data.
        assertEquals("1", ((JSONObject) Hawk.get("user_data")).getString("homeSite"));
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() {
        started();
        LoginActivity login = login("sam@golfacademy.test", "wrong-pass");
        // The server's error text is shown unchanged, and no token is stored when login fails.
        waitForSnackbar(login, "These credentials do not match our records.");
        assertFalse(Hawk.contains("userToken"));
    }

    @Test
    public void emptyOrBadFieldsAreRefusedBeforeAnyCall() {
        started();
        // The fields are checked in order: empty email, malformed email, empty password. Each
        // refusal is shown synchronously, so the snackbar is read without waiting.
        LoginActivity login = login("", "x");
        assertEquals(login.getString(R.string.email_field_text), snackbar(login));
        login = login("sam@golf", "x");
        assertEquals(login.getString(R.string.email_validation), snackbar(login));
        login = login("sam@golfacademy.test", "");
        assertEquals(login.getString(R.string.password_field_text), snackbar(login));
    }

    @Test
    public void forgotPasswordMailsAKnownAddress() {
        started();
        LoginActivity login = open(LoginActivity.class);
        ((EditText) login.findViewById(com.galtelio.vod.R.id.email_address_text)).setText("alex@golfacademy.test");
        click(login, com.galtelio.vod.R.id.forgot_btn);
        waitForSnackbar(login, "We have emailed your password reset link.");
        // The reset request is recorded in the store's passwordResets table; entry 0 is the first
        // one made against this class's store.
        assertEquals("alex@golfacademy.test", server.store().table("passwordResets").get(0).getAsJsonObject().get("email").getAsString());
    }

    private static SignUpActivity passcodePage() {
        started();
        SignUpActivity signUp = open(SignUpActivity.class);
        // The passcode page lives in mainframe, and the sign-up form stays hidden until a code is
        // accepted.
        waitFor("the passcode page", () -> signUp.findViewById(R.id.mainframe).getVisibility() == View.VISIBLE);
        return signUp;
    }

    @Test
    public void passcodeGateLetsOnlyAnActiveCodeThrough() {
        SignUpActivity signUp = passcodePage();
        EditText pin = signUp.findViewById(R.id.passcodeFiled);
        // A text change alone triggers the check, with no button; 1111 gets the
        // text_passcode_valid_text snackbar and leaves the form hidden, while 4827 brings the form
        // up.
        pin.setText("1111");
        waitForSnackbar(signUp, signUp.getString(R.string.text_passcode_valid_text));
        assertEquals(View.GONE, signUp.findViewById(R.id.signupLayout).getVisibility());
        pin.setText("4827");
        waitFor("the sign-up form", () -> signUp.findViewById(R.id.signupLayout).getVisibility() == View.VISIBLE);
    }

    private static SignUpActivity fillForm(String name, String email, String password) {
        started();
        // The gate is off only while the activity opens and is switched back on straight away, so
        // sign-up shows the form directly and later tests find the gate enabled.
        server.store().settings("passcodeSettings").addProperty("enabled", false);
        SignUpActivity signUp = open(SignUpActivity.class);
        server.store().settings("passcodeSettings").addProperty("enabled", true);
        waitFor("the sign-up form", () -> signUp.findViewById(R.id.signupLayout).getVisibility() == View.VISIBLE);
        ((EditText) signUp.findViewById(R.id.firstNameEt)).setText(name);
        ((EditText) signUp.findViewById(R.id.emailAddressEt)).setText(email);
        ((EditText) signUp.findViewById(R.id.passwordEt)).setText(password);
        // Taps submit; the caller decides whether to wait for a snackbar or for a started
        // activity.
        click(signUp, R.id.sighnup_view);
        return signUp;
    }

    @Test
    public void signUpWithPhotoRegistersLogsInAndOpensHome() throws Exception {
        started();
        server.store().settings("passcodeSettings").addProperty("enabled", false);
        SignUpActivity signUp = open(SignUpActivity.class);
        waitFor("the sign-up form", () -> signUp.findViewById(R.id.signupLayout).getVisibility() == View.VISIBLE);
        server.store().settings("passcodeSettings").addProperty("enabled", true);
        // Camera permission is granted so the camera option can go straight to the capture intent.
        shadowOf((android.app.Application) app()).grantPermissions(android.Manifest.permission.CAMERA);
        click(signUp, R.id.floatingActionButton);
        androidx.recyclerview.widget.RecyclerView sheet = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        // Without a measure and layout pass the dialog's RecyclerView creates no view holders, so
        // findViewHolderForAdapterPosition would return null.
        sheet.measure(0, 0);
        sheet.layout(0, 0, 320, 400);
        assertEquals(2, sheet.getAdapter().getItemCount());
        // Position 1 is the camera entry, as the assertion on ACTION_IMAGE_CAPTURE that follows
        // shows.
        sheet.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent camera = nextStarted();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // An 8 by 8 bitmap under the data extra mimics the thumbnail a camera returns.
        Intent photo = new Intent().putExtra("data", android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888));
        // receiveResult delivers this result to the activity for the camera intent recorded above.
        shadowOf(signUp).receiveResult(camera, android.app.Activity.RESULT_OK, photo);

        ((EditText) signUp.findViewById(R.id.firstNameEt)).setText("Robin Lee");
        ((EditText) signUp.findViewById(R.id.emailAddressEt)).setText("robin@golfacademy.test");
        ((EditText) signUp.findViewById(R.id.passwordEt)).setText("putting2024");
        click(signUp, R.id.sighnup_view);
        Intent next = nextStarted();
        // A new user has no home site yet: site selection comes before Home.
        assertEquals(SiteSelectionActivity.class.getName(), next.getComponent().getClassName());
        // The new account is looked up by email in the store, which also checks the upload: its
        // image URL points under the server's files/ path.
        JsonObject user = server.store().find("users", "email", "robin@golfacademy.test");
        assertEquals("Robin Lee", user.get("name").getAsString());
        assertTrue(user.get("image").getAsString().startsWith(server.rootUrl() + "files/"));
        assertEquals(user.get("id").getAsInt(), (int) Hawk.get("id"));
        // isAllsiteSelected is read as a boolean from the stored user_data.
        assertTrue(((JSONObject) Hawk.get("user_data")).getBoolean("isAllsiteSelected"));
    }

    @Test
    public void signUpFormChecksItsFieldsAndShowsServerErrors() {
        // A short password is refused on the client with the length message before any request is
        // made.
        SignUpActivity signUp = fillForm("Robin", "robin@golfacademy.test", "short");
        assertEquals(signUp.getString(R.string.text_password_length_validation_characters), snackbar(signUp));
        LaunchTest.clickSpan(text(signUp, R.id.terms_condition));
        Intent terms = nextStarted();
        assertEquals(TermsConditionsActivity.class.getName(), terms.getComponent().getClassName());
        // The default is true, so a false result shows the extra was set to false rather than left
        // absent.
        assertFalse(terms.getBooleanExtra("isPrivacyPolicy", true));
        LaunchTest.clickSpan(text(signUp, R.id.already_account));
        assertStarts(LoginActivity.class);
        // An address already registered in the store gets the server's already-taken message.
        signUp = fillForm("Sam", "sam@golfacademy.test", "swing2024!");
        waitForSnackbar(signUp, "The email has already been taken.");
    }

    @Test
    public void purchaseMadeBeforeSignUpMakesTheNewUserPaid() {
        JsonObject purchase = new JsonObject();
        purchase.addProperty("purchaseToken", "play-token-7");
        purchase.addProperty("productId", "academy_monthly");
        // The store knows this Play token before any account exists.
        server.store().insert("playPurchases", purchase);
        Hawk.put("purchaseToken", "play-token-7"); // kept by the paywall's purchase check before an account
        // Sign-up is expected to link the purchase token kept in Hawk to the new account.
        fillForm("Lee Ford", "lee@golfacademy.test", "driving2024");
        SiteSelectionActivity sites = open(nextStarted());
        // left_menu on site selection goes on to Home.
        click(sites, R.id.left_menu);
        HomeActivity home = open(nextStarted());
        // Child 2 of the bottom navigation is the Videos tab; the wait below looks for its drill
        // category list.
        assertTrue(((android.view.ViewGroup) home.findViewById(R.id.bottom_navigation)).getChildAt(2).performClick());
        waitFor("the Videos tab", () -> home.findViewById(com.galtelio.vod.R.id.rvDrillCategories) != null);
        // Drains every start the Home screen made; none of them may be the paywall, since the new
        // user counts as paid.
        for (Intent started; (started = shadowOf(home).getNextStartedActivity()) != null; ) {
            assertFalse(String.valueOf(started.getComponent()).contains(PaymentHomeActivity.class.getName()));
        }

        // The token is now linked: Sam's login with it leaves Sam unpaid.
        login("sam@golfacademy.test", "swing2024");
        // The same token, now tied to the new account, leaves the other user's isSubscribed at 0;
        // a -1 would mean the key was never written.
        assertStarts(HomeActivity.class);
        assertEquals(0, (int) Hawk.get("isSubscribed", -1));
    }

    @Test
    public void coachSelectionFollowsSignUpWhenTheConfigListsCoaches() {
        JsonObject coach = new JsonObject();
        coach.addProperty("id", 12);
        coach.addProperty("name", "Chris Mayson");
        coach.addProperty("siteId", 3);
        coach.addProperty("siteName", "Lakeside");
        coach.addProperty("siteCity", "Austin");
        coach.addProperty("siteState", "TX");
        JsonArray coaches = new JsonArray();
        coaches.add(coach);
        // A non-empty available_coaches list in the config sends sign-up to coach selection;
        // finally removes it again for later tests.
        server.store().settings("config").add("available_coaches", coaches);
        try {
            fillForm("Kim Park", "kim@golfacademy.test", "chipping2024");
            LocationCoachSelectionActivity selection = open(nextStarted());
            android.widget.ListView list = selection.findViewById(R.id.coachList);
            // The adapter fills asynchronously; one coach in the config gives a count of 1.
            waitFor("the coach list", () -> list.getAdapter().getCount() == 1);
            // performItemClick with a null view still calls the list's item listener for position
            // 0.
            list.performItemClick(null, 0, 0);
            assertStarts(HomeActivity.class);
            // user_data is read through toString and parsed again, so the check does not depend on
            // which JSON type Hawk holds.
            assertEquals("Lakeside", new JSONObject(Hawk.get("user_data").toString()).getString("instructor_homesite_name"));
            assertNotNull(Hawk.get("userToken"));
        } catch (org.json.JSONException e) {
            // JSONException is checked, so it is rethrown as an AssertionError to fail the test.
            throw new AssertionError(e);
        } finally {
            server.store().settings("config").remove("available_coaches");
        }
    }
}

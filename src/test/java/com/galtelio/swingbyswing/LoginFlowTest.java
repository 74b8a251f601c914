/*
 * Exercises the sign-in screens: the entry screen, the login-type chooser, Facebook's login
 * activity, and the e-mail form for both login and sign-up. Each test builds one activity with
 * Robolectric, clicks through it and checks the next started intent, dialog text, error fields,
 * values saved through Hawk, or users in TestBackend's store. The server is started once and
 * re-pointed with pointApp(0) before each test, and BaseActivity's callback class and app tier are
 * static settings set before the screen is built. Successful logins and sign-ups are awaited by
 * polling isFinishing, since the network call completes asynchronously.
 */
package com.galtelio.swingbyswing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.facebook.FacebookActivity;
import com.galtelio.swingbyswing.network.response.model.auth.LoginResponse;
import com.galtelio.swingbyswing.ui.auth.LoginActivity;
import com.galtelio.swingbyswing.ui.auth.LoginScreenActivity;
import com.galtelio.swingbyswing.ui.auth.LoginTypeActivity;
import com.galtelio.swingbyswing.ui.profile.SetUpProfileActivity;
import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Login entry, the login-type chooser and e-mail login / sign-up against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    @Before
    public void pointApp() throws Exception {
        TestBackend.pointApp(0);
    }

    @Test
    public void loginEntryOpensLoginTypeForLoginAndSignUp() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.login_btn).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginTypeActivity.class.getName(), login.getComponent().getClassName());
        // The default passed to getBooleanExtra is the opposite of the expected value, so each
        // assertion passes only if the extra is actually set.
        assertFalse(login.getBooleanExtra("is_signup", true));
        activity.findViewById(R.id.signup_button).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getBooleanExtra("is_signup", false));
    }

    @Test
    public void loginTypeOpensEmailScreenAndFacebooksLoginScreenWhichCancelsBackToIt() throws Exception {
        Intent intent = new Intent().putExtra("is_signup", true);
        LoginTypeActivity activity = Robolectric.buildActivity(LoginTypeActivity.class, intent).setup().get();
        activity.findViewById(R.id.email_btn).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginScreenActivity.class.getName(), next.getComponent().getClassName());
        // is_signup is forwarded unchanged from the chooser to the e-mail screen.
        assertTrue(next.getBooleanExtra("is_signup", false));

        // Facebook's own login screen (its web dialog here); Back there cancels the login.
        activity.findViewById(R.id.facebook_btn).performClick();
        Intent facebook = shadowOf(activity).getNextStartedActivity();
        assertEquals(FacebookActivity.class.getName(), facebook.getComponent().getClassName());
        ActivityController<FacebookActivity> started = Robolectric.buildActivity(FacebookActivity.class, facebook);
        // Recorded as started by the chooser, as through startActivityForResult, before setup runs
        // the login.
        shadowOf(started.get()).setCallingActivity(activity.getComponentName());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.INTERNET); // granted at install
        FacebookActivity login = started.setup().get();
        ShadowDialog.getLatestDialog().onBackPressed();
        assertTrue(login.isFinishing());
        // The cancelled result is replayed into the chooser, which reports Cancelled. in a
        // snackbar and stays open.
        shadowOf(activity).receiveResult(facebook, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        // The snackbar is added after the result is handled, so its text view is polled for.
        TestBackend.waitFor(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals("Cancelled.", ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void validationMarksTheFirstBadFieldAndSendsNothing() {
        LoginScreenActivity activity = Robolectric.buildActivity(LoginScreenActivity.class).setup().get();
        TextView email = activity.findViewById(R.id.email_address_text);
        TextView password = activity.findViewById(R.id.password_text);
        TextView emailError = activity.findViewById(R.id.email_error_text);
        TextView passwordError = activity.findViewById(R.id.password_error_text);
        View login = activity.findViewById(R.id.login_btn);

        // With both fields empty only the e-mail error is set, to the field-required message.
        login.performClick();
        assertEquals(activity.getString(R.string.email_field_text), emailError.getText().toString());
        // An address without a top-level domain, like sam@golfacademy, is rejected with the format
        // message.
        email.setText("sam@golfacademy");
        login.performClick();
        assertEquals(activity.getString(R.string.email_validation), emailError.getText().toString());
        email.setText("sam@golfacademy.test");
        // With a valid address the e-mail error is hidden and the 3-character password fails the
        // length check; the screen stays open.
        password.setText("abc");
        login.performClick();
        assertEquals(View.GONE, emailError.getVisibility());
        assertEquals(activity.getString(R.string.password_length_validation), passwordError.getText().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void loginWithCompleteProfileReturnsToTheModule() throws Exception {
        // Static settings: after login the screen starts the named callback class, and the server
        // records this tier for the user.
        BaseActivity.setCallbackClass(LoginActivity.class.getName());
        BaseActivity.setAppTier("PREMIUM_PLUS");
        LoginScreenActivity activity = Robolectric.buildActivity(LoginScreenActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.email_address_text)).setText("sam@golfacademy.test");
        ((TextView) activity.findViewById(R.id.password_text)).setText("swing2024");
        activity.findViewById(R.id.login_btn).performClick();
        // Polls until the login round trip finishes the screen.
        TestBackend.waitFor(activity::isFinishing);

        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Hawk keeps the login response under login_user_data and the token under accessToken;
        // that token maps back to the server user, whose appTier equals the tier set above.
        LoginResponse stored = Hawk.get("login_user_data");
        assertEquals("sam@golfacademy.test", stored.user.getEmail());
        JsonObject user = TestBackend.server.store().userForToken(Hawk.get("accessToken"));
        assertEquals("PREMIUM_PLUS", user.get("appTier").getAsString());
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() throws Exception {
        LoginScreenActivity activity = Robolectric.buildActivity(LoginScreenActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.email_address_text)).setText("sam@golfacademy.test");
        ((TextView) activity.findViewById(R.id.password_text)).setText("wrong-password");
        activity.findViewById(R.id.login_btn).performClick();
        TextView emailError = activity.findViewById(R.id.email_error_text);
        // The error appears only after the server replies, so its visibility is awaited; the
        // server's own message is shown in the e-mail error field.
        TestBackend.waitFor(() -> emailError.getVisibility() == View.VISIBLE);
        assertEquals("These credentials do not match our records.", emailError.getText().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void forgotPasswordOpensTheResetPageBesideTheApi() {
        LoginScreenActivity activity = Robolectric.buildActivity(LoginScreenActivity.class).setup().get();
        activity.findViewById(R.id.forgot_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so any work queued by the click runs before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The reset page URL is the server root plus login/forgotpassword/.
        assertEquals(TestBackend.server.rootUrl() + "login/forgotpassword/", page.getDataString());
    }

    @Test
    public void signUpCreatesTheUserAndOpensProfileSetUp() throws Exception {
        // Stored before sign-up; the new user's deviceToken is expected to become this value.
        Hawk.put("device_token", "push-token-1");
        Intent intent = new Intent().putExtra("is_signup", true);
        LoginScreenActivity activity = Robolectric.buildActivity(LoginScreenActivity.class, intent).setup().get();
        ((TextView) activity.findViewById(R.id.email_address_text)).setText("new.golfer@golfacademy.test");
        ((TextView) activity.findViewById(R.id.password_text)).setText("birdie99");
        activity.findViewById(R.id.login_btn).performClick();
        TestBackend.waitFor(activity::isFinishing);

        // A new account goes on to profile setup.
        assertEquals(SetUpProfileActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        JsonObject user = TestBackend.server.store().find("users", "email", "new.golfer@golfacademy.test");
        assertNotNull(user);
        // The token is polled for because it may reach the user record after the screen has
        // finished.
        TestBackend.waitFor(() -> user.has("deviceToken") && "push-token-1".equals(user.get("deviceToken").getAsString()));
    }
}

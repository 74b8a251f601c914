/*
 * Drives the swingbyswing profile screens, the video player and the session reset through
 * Robolectric against a local backend server that is replaced before every test. The class-level
 * start publishes the server's URL before the app exists. Each test's setup then points both
 * network clients at a fresh server and signs user 2 in. Tests click real views and answer started
 * intents with receiveResult. Where a result arrives over the network they spin the main looper
 * with TestBackend.waitFor, then check both the screen and the server's store.
 */
package com.galtelio.swingbyswing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.galtelio.swingbyswing.ui.auth.LoginActivity;
import com.galtelio.swingbyswing.ui.profile.CreateProfileActivity;
import com.galtelio.swingbyswing.ui.profile.SetUpProfileActivity;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** Profile set-up, create and edit, the video player and the session reset the login screen does. */
@RunWith(RobolectricTestRunner.class)
public class ProfileAndPlayerTest {

    /**
     * Runs once, before Robolectric creates the application for the first test, so the base URL
     * property is already set when the app reads it.
     */
    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    @Before
    public void pointApp() throws Exception {
        // Every test starts signed in as user 2 on a new server; the edit-mode test re-points as
        // user 1 itself.
        TestBackend.pointApp(2);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the start's mode: BitmapFactory really decodes the files
    public void createProfileSavesTheFormAndPhotoAndShowsThemOnReturn() throws Exception {
        SetUpProfileActivity setUp = Robolectric.buildActivity(SetUpProfileActivity.class).setup().get();
        setUp.findViewById(R.id.set_up_btn).performClick();
        Intent create = shadowOf(setUp).getNextStartedActivity();
        assertEquals(CreateProfileActivity.class.getName(), create.getComponent().getClassName());

        BaseActivity.setCallbackClass(LoginActivity.class.getName());
        CreateProfileActivity activity = Robolectric.buildActivity(CreateProfileActivity.class, create).setup().get();
        ((TextView) activity.findViewById(R.id.full_name_text)).setText("Alex Morgan");
        ((TextView) activity.findViewById(R.id.zipcode_text)).setText("10001");
        activity.findViewById(R.id.spinner).performClick();
        AlertDialog rounds = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(rounds).clickOnItem(0);
        ((TextView) activity.findViewById(R.id.handicap_text)).setText("12.5");

        // Photo from the gallery: the picked file is scaled, cropped by the crop app, then shown.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.profile_image).performClick();
        // The picker dialog's RecyclerView has no size until measured and laid out, and without
        // that findViewHolderForAdapterPosition returns null; position 0 is the gallery option, as
        // the ACTION_PICK check confirms.
        RecyclerView sheet = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        sheet.measure(0, 0);
        sheet.layout(0, 0, 320, 400);
        sheet.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        File picked = new File(activity.getCacheDir(), "gallery.jpg");
        // A 1600x1200 picture gives the app a real image to scale; the crop intent's data
        // containing "/scaled_" proves the app hands the crop its scaled copy, not the picked
        // file.
        writeJpeg(picked, 1600, 1200);
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertTrue("the scaled copy is cropped", crop.getDataString().contains("/scaled_"));
        // The test plays the crop app: it writes a 256x256 JPEG where EXTRA_OUTPUT points,
        // creating parent folders first because that path may be new. An empty result intent then
        // makes the app read the file itself.
        File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        cropped.getParentFile().mkdirs();
        writeJpeg(cropped, 256, 256);
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The label switching to edit_photo is the sign that the cropped file was accepted.
        assertEquals(activity.getString(R.string.edit_photo), ((TextView) activity.findViewById(R.id.add_photo)).getText().toString());
        activity.findViewById(R.id.create_profile_btn).performClick();
        // Saving goes over OkHttp, so the looper is spun, for up to 5 seconds, until the screen
        // finishes after the server answers.
        TestBackend.waitFor(activity::isFinishing);

        JsonObject user = TestBackend.server.store().byId("users", 2);
        assertEquals("Alex Morgan", user.get("name").getAsString());
        assertEquals("10001", user.get("zipcode").getAsString());
        assertEquals("12.5", user.get("handicap").getAsString());
        assertEquals(activity.getString(R.string.every_day), user.get("roundsPlay").getAsString());
        // The photo is uploaded too, and the user record keeps a URL under the server's files/
        // path.
        assertTrue(user.get("profilePic").getAsString().startsWith(TestBackend.server.rootUrl() + "files/"));
        // The profile flag is stored in Hawk, while user_data must stay null.
        assertTrue(Hawk.get("profile", false));
        assertNull("the app's own user_data is left alone", Hawk.get("user_data"));

        // Opened again, the form shows the saved name and e-mail in their own fields.
        CreateProfileActivity again = Robolectric.buildActivity(CreateProfileActivity.class).setup().get();
        assertEquals("Alex Morgan", ((TextView) again.findViewById(R.id.full_name_text)).getText().toString());
        assertEquals(user.get("email").getAsString(), ((TextView) again.findViewById(R.id.email_text)).getText().toString());
    }

    /**
     * Writes a blank ARGB_8888 bitmap of the given size as a JPEG at quality 90; only the
     * dimensions matter. The stream is closed even if compress throws.
     */
    private static void writeJpeg(File file, int width, int height) throws Exception {
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test
    public void handicapOfOnlyAMinusSignIsRejectedNotSent() {
        CreateProfileActivity activity = Robolectric.buildActivity(CreateProfileActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.full_name_text)).setText("Alex Morgan");
        ((TextView) activity.findViewById(R.id.zipcode_text)).setText("10001");
        activity.findViewById(R.id.spinner).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ((TextView) activity.findViewById(R.id.handicap_text)).setText("-");
        // Every other field is valid, so a lone "-" is the only reason to refuse. The screen shows
        // decimal_limit_text and does not finish, which means no request was sent.
        activity.findViewById(R.id.create_profile_btn).performClick();
        TextView error = activity.findViewById(R.id.handicap_error_text);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(activity.getString(R.string.decimal_limit_text), error.getText().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void profileMessageKeyOpensEditModeFilledFromTheServer() throws Exception {
        // Overrides the @Before sign-in so edit mode loads user 1's record.
        TestBackend.pointApp(1);
        // KEY_MSG set to PROFILE_SCREEN turns the form into edit mode: the edit header shows and
        // the create field is hidden.
        Intent intent = new Intent().putExtra(Constants.KEY_MSG, Constants.PROFILE_SCREEN);
        CreateProfileActivity activity = Robolectric.buildActivity(CreateProfileActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.edit_header_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.create_profile_field).getVisibility());
        TextView fullName = activity.findViewById(R.id.full_name_text);
        // The name arrives only after the server's reply, so the test waits for it instead of
        // asserting at once.
        TestBackend.waitFor(() -> "Sam Carter".equals(fullName.getText().toString()));
        assertEquals("sam@golfacademy.test", ((TextView) activity.findViewById(R.id.email_text)).getText().toString());
    }

    @Test
    public void playerPlaysThePathAndClosesAtTheEnd() {
        String url = TestBackend.server.fileUrl("swing-101.mp4");
        // An empty thumbnail path is passed; the test only checks the video URI.
        Intent intent = new Intent().putExtra(Constants.PATH_VIDEO, url).putExtra(Constants.PATH_THUMB, "");
        VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        VideoView video = activity.findViewById(R.id.video_preview);
        assertEquals(url, shadowOf(video).getVideoURIString());
        // Fires the completion listener directly with a null player; reaching the end of the video
        // must close the screen.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resetCacheEndsTheSessionButKeepsTheAppSettings() {
        // Seeds values that the reset must treat differently. The device token and both base URLs
        // written by pointApp survive, while accessToken and login_user_data are cleared.
        Hawk.put("device_token", "push-token-2");
        Hawk.put("login_user_data", "cached");
        BaseActivity.resetCache();
        assertNull(Hawk.get("accessToken"));
        assertNull(Hawk.get("login_user_data"));
        assertEquals("push-token-2", Hawk.get("device_token"));
        assertEquals(TestBackend.server.baseUrl(), Hawk.get("API_BASE_URL"));
        assertEquals(TestBackend.server.baseUrl(), Hawk.get("LOGIN_API_BASE_URL"));
    }
}

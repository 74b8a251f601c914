/*
 * Starts one BackendServer for the whole class and points the "api_base_url" system property at
 * it. Each calendly page is then built the way the app builds it: a host AppCompatActivity, the
 * fragment created by reflection from its class name, and a "link_url" argument. Tests check the
 * WebView's last loaded URL or the rows of the instructor list. Because the list's reply arrives
 * on other threads, waitFor pumps the main looper until the rows appear. A last test shows an
 * Alert dialog on a BaseActivity and closes it with its negative button.
 */
package com.galtelio.calendly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galtelio.calendly.activities.BaseActivity;
import com.galtelio.calendly.fragment.InpersonDetailsFragment;
import com.galtelio.calendly.utils.Alert;
import com.orhanobut.hawk.Hawk;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** The calendly pages as the home screen and the More menu create them: by class name, with "link_url". */
@RunWith(RobolectricTestRunner.class)
public class CalendlyPagesTest {

    /**
     * Shared by all tests of the class: it is started once before them and stopped after the last,
     * so store changes made by one test stay visible to later ones.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        server = BackendServer.start(0);
        // Set before any page is created, so the app reads this server's address.
        System.setProperty("api_base_url", server.baseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    private AppCompatActivity host;

    /** Creates the module by class name, as HomeActivity.setupData and SettingsFragment.loadFragments do. */
    private Fragment open(String className, String linkUrl) throws Exception {
        // A fresh host is built on every call, and the field keeps the latest one so a test can
        // later look up which fragment replaced the first.
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The class needs a public no-argument constructor, as the app's own creation by name
        // does.
        Fragment fragment = (Fragment) Class.forName(className).newInstance();
        Bundle args = new Bundle();
        args.putString("link_url", linkUrl);
        fragment.setArguments(args);
        // commitNow runs the transaction synchronously, so the fragment's view exists when this
        // returns; the tag is the simple class name.
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment, fragment.getClass().getSimpleName()).commitNow();
        return fragment;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 250 rounds of 20 ms each, about 5 s, and idles the main looper after each
        // sleep so posted callbacks run; the final assert fails the test if the condition still
        // does not hold.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void calendlyAndInternalLinkPagesShowTheirLinkUrl() throws Exception {
        for (String name : new String[]{"com.galtelio.calendly.fragment.CalendlyFragment", "com.galtelio.calendly.fragment.InternalLinkFragment"}) {
            // The same URL is passed in and expected back, so each page must load its "link_url"
            // unchanged.
            String url = server.rootUrl() + "booking/1";
            Fragment page = open(name, url);
            WebView webView = page.getView().findViewById(R.id.calendlyWebView);
            assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        }
    }

    @Test
    public void inPersonListsInstructorsAndOpensTheBookingPage() throws Exception {
        String token = server.store().issueToken(1);
        // Stores the token for user 1 under the key the list's request reads.
        Hawk.put("accessToken", token);
        Fragment list = open("com.galtelio.calendly.fragment.InpersonFragment", null);
        RecyclerView rv = list.getView().findViewById(R.id.instructorRecyclerView);
        // Also waiting on getChildCount ensures a row view has been laid out before getChildAt(0)
        // is used.
        waitFor(() -> rv.getAdapter().getItemCount() == 3 && rv.getChildCount() > 0);
        View first = rv.getChildAt(0);
        assertEquals("Jordan Blake", ((TextView) first.findViewById(R.id.instructorName)).getText().toString());

        first.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping a row replaces the list in the same container, so the container now holds the
        // details page.
        Fragment shown = host.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(shown instanceof InpersonDetailsFragment);
        assertEquals("InpersonDetailsFragment", shown.getTag());
        WebView webView = shown.getView().findViewById(R.id.calendlyWebView);
        assertEquals(server.rootUrl() + "booking/1", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void inPersonWithoutLoginSaysTheListCouldNotLoad() throws Exception {
        // This test puts no token into Hawk, and the list is expected to show the info text
        // instead of rows.
        Fragment list = open("com.galtelio.calendly.fragment.InpersonFragment", null);
        TextView info = list.getView().findViewById(R.id.infoTxt);
        waitFor(() -> info.getVisibility() == View.VISIBLE);
        assertEquals(list.getString(R.string.instructors_not_loaded), info.getText().toString());
    }

    /**
     * A concrete public subclass, so Robolectric can build BaseActivity as an activity.
     */
    public static class Screen extends BaseActivity {
    }

    @Test
    public void alertShowsItsDialogUntilItsButtonIsTapped() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        Alert.alert(screen, "Booking", "Your lesson is booked.");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling lets any work the click posted run before the dialog is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}

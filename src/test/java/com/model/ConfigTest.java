/*
 * Checks Config.buildFromJson on the AppConfig.json asset, which is read again for every case so
 * each test can change its copy without affecting the others. A valid JSON gives a Config whose
 * modules, custom URLs, font string and colour string are asserted. An invalid one must throw
 * ConfigException with a message naming what was wrong, which assertRejected checks.
 */
package com.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.util.ConfigException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** The rules of Config.buildFromJson, on the AppConfig.json the app ships. */
@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    private static JSONObject shipped() throws Exception {
        // Robolectric's application gives access to the app's assets; try-with-resources closes
        // the stream, and the bytes are decoded as UTF-8.
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("AppConfig.json")) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private static void assertRejected(JSONObject json, String message) {
        try {
            Config.buildFromJson(json);
            // fail throws an AssertionError, not a ConfigException, so an accepted JSON escapes
            // the catch below and ends the test.
            fail("accepted: " + json);
        } catch (ConfigException e) {
            // The message only has to contain the expected text; if it does not, the whole message
            // is shown.
            assertTrue(e.getMessage(), e.getMessage().contains(message));
        }
    }

    @Test
    public void shippedConfigBuildsWithModulesAndUrls() throws Exception {
        JSONObject json = shipped();
        Config config = Config.buildFromJson(json);
        // There is one Module per entry of the modules array, in order, so index 0 is the first
        // entry.
        assertEquals(json.getJSONArray("modules").length(), config.getModules().size());
        assertEquals("Forum", config.getModules().get(0).getTitle());
        assertEquals("BOTH", config.getModules().get(0).getViewType());
        assertEquals("Sessions", config.getCustomURLs().get(0).getTitle());
        // The shipped fonts give no pairs, so the font string is empty.
        assertEquals("", config.getFontData());
    }

    @Test
    public void fontsAndColoursBecomeHeaderPairs() throws Exception {
        JSONObject json = shipped();
        // Five fonts go in and two pairs come out: blank values are dropped, " Arial " is trimmed,
        // and sideMenuFont gives no pair.
        json.put("CustomFonts", new JSONObject().put("buttonTextFont", " Arial ").put("lableInputFieldFont", "")
                .put("pageTitleFont", "Roboto").put("popupHeaderFont", "").put("sideMenuFont", "roboto_regular.ttf"));
        json.put("CustomColors", new JSONObject().put("headerTextColor", "#FFFFFF").put("headerBackground", "#1B5E20")
                .put("appBackground", "").put("primaryButtonColor", "#2E7D32").put("linkColor", "#1565C0")
                .put("logoHeight", "").put("logoMarginLeft", "").put("logoMarginTop", "").put("isWhiteApp", "0"));
        Config config = Config.buildFromJson(json);
        // Every pair ends with "&", the last one included.
        assertEquals("buttonTextFont=Arial&pageTitleFont=Roboto&", config.getFontData());
        String colours = config.getColorData();
        // Colours come out in Config's own order, with headerBackground before headerTextColor
        // even though they were inserted the other way round; the string also holds isWhiteApp and
        // an appName pair.
        assertTrue(colours, colours.startsWith("headerBackground=#1B5E20&headerTextColor=#FFFFFF&primaryButtonColor=#2E7D32&linkColor=#1565C0&"));
        assertTrue(colours, colours.contains("isWhiteApp=0&") && colours.contains("appName=Golf Academy&"));
    }

    @Test
    public void customLinkKeepsItsCase() throws Exception {
        JSONObject json = shipped();
        // Surrounding spaces are trimmed, but the capital letters in the path and query stay as
        // written.
        json.getJSONArray("CustomURLs").getJSONObject(0).put("externalURL", " https://golfacademy.test/book/Lesson?coach=sam ");
        Config config = Config.buildFromJson(json);
        assertEquals("https://golfacademy.test/book/Lesson?coach=sam", config.getCustomURLs().get(0).getURL());
    }

    @Test
    public void missingKeysEmptyListsAndUntitledLinksAreRejected() throws Exception {
        JSONObject noKey = shipped();
        noKey.remove("stripeKey");
        assertRejected(noKey, "stripeKey");
        assertRejected(shipped().put("modules", new JSONArray()), "No modules found");
        // An empty CustomURLs array is rejected with the same "No modules found" message as an
        // empty modules array.
        assertRejected(shipped().put("CustomURLs", new JSONArray()), "No modules found");
        JSONObject untitled = shipped();
        // A title made only of spaces counts as empty.
        untitled.getJSONArray("CustomURLs").getJSONObject(0).put("title", "  ");
        assertRejected(untitled, "title can not be empty");
        JSONObject badModule = shipped();
        // A module without isHybrid is rejected with a message naming that key.
        badModule.getJSONArray("modules").getJSONObject(0).remove("isHybrid");
        assertRejected(badModule, "isHybrid");
    }
}

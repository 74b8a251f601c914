/*
 * Exercises the rules in com.util.Utils under Robolectric: email and password checks, picking the
 * first site from a JSON site list, turning a Gson-parsed ConfigResponse into the FreeForum
 * paywall record, and clearing stored data. Each test builds its input inline and asserts only on
 * returned values or on what Hawk holds afterwards. The clearData test writes to and reads from
 * Hawk directly, so it initialises Hawk first.
 */
package com.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;
import com.model.FreeForum;
import com.model.SiteData;
import com.model.configResponse.ConfigResponse;
import com.orhanobut.hawk.Hawk;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The shell's validation and conversion rules (com.util.Utils). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilsTest {

    @Test
    public void emailNeedsNameAtDomainAndShortSuffix() {
        assertTrue(Utils.isEmailValid("sam@golfacademy.test"));
        assertFalse(Utils.isEmailValid("sam@golfacademy"));
        assertFalse(Utils.isEmailValid("sam golf@academy.test"));
        // A four-letter suffix passes but a ten-letter one fails, so the suffix length is capped
        // somewhere between the two.
        assertFalse(Utils.isEmailValid("sam@academy.technology"));
    }

    @Test
    public void passwordLengthCountsAfterTrimFrom8To20() {
        assertTrue(Utils.isPasswordLengthValid("abcdefgh"));
        assertTrue(Utils.isPasswordLengthValid("abcdefghijklmnopqrst"));
        // This is eleven characters raw but seven after trimming, so it fails: surrounding spaces
        // don't count toward the length.
        assertFalse(Utils.isPasswordLengthValid("  abcdefg  "));
        assertFalse(Utils.isPasswordLengthValid("abcdefghijklmnopqrstu"));
    }

    @Test
    public void firstSiteIsFirstByNameAndBadEntriesStopParsing() throws Exception {
        // Bay would sort first, but it follows Hill, which has no siteId, and parsing stops there.
        // Only Riverside and Lakeside are compared, so Lakeside wins by name and carries id 9.
        SiteData first = Utils.getFirstSelectedSite(new JSONArray(
                "[{\"siteId\":4,\"siteName\":\"Riverside\"},{\"siteId\":9,\"siteName\":\"Lakeside\"},{\"siteName\":\"Hill\"},{\"siteId\":2,\"siteName\":\"Bay\"}]"));
        assertEquals(9, first.getSiteId());
        assertEquals("Lakeside", first.getSiteName());
        assertNull(Utils.getFirstSelectedSite(new JSONArray("[{\"siteName\":\"Hill\"}]")));
    }

    @Test
    public void configConvertsToPaywallSettingsAndCoachSelection() {
        String json = "{\"statusCode\":200,\"clientId\":\"academy\",\"api_version\":\"2\","
                + "\"paywall_settings\":{\"free_forum\":\"1\",\"mf_purchase_required\":\"1\",\"no_paywall_sr\":\"0\"},"
                + "\"modules\":[{\"module_id\":\"vod\",\"label\":\"Videos\",\"order\":3,\"api_category\":\"1\"}]}";
        FreeForum forum = Utils.convertConfigResponseToFreeForum(new Gson().fromJson(json, ConfigResponse.class));
        assertEquals(1, forum.getSettings().getMfPurchaseRequired());
        assertEquals(0, forum.getSettings().getNoPaywallSr());
        assertEquals("academy", forum.clientId);
        assertEquals(Constants.HIDE, forum.show_coach_selection);
        assertEquals("vod", forum.app_display_order.get(0).getModule());
        assertEquals("FREE_FORUM", forum.data.get(0).getSettingkey());
        assertEquals("1", forum.data.get(0).getSettingvalue());
        // The data list holds key/value pairs: FREE_FORUM with free_forum's "1" comes first, and
        // the second entry's value "2" can only come from api_version.
        assertEquals("2", forum.data.get(1).getSettingvalue());

        // An empty available_coaches array still turns coach selection on, so the array's presence
        // decides, not its size. With no paywall_settings, the settings stay null.
        FreeForum withCoaches = Utils.convertConfigResponseToFreeForum(
                new Gson().fromJson("{\"available_coaches\":[]}", ConfigResponse.class));
        assertEquals(Constants.SHOW, withCoaches.show_coach_selection);
        assertNull(withCoaches.getSettings());
    }

    @Test
    public void clearDataKeepsDeviceAndConfigButDropsTheSession() {
        Hawk.init(RuntimeEnvironment.getApplication()).build();
        FreeForum forum = Utils.convertConfigResponseToFreeForum(new Gson().fromJson(
                "{\"paywall_settings\":{\"free_forum\":\"1\",\"mf_purchase_required\":\"1\",\"no_paywall_sr\":\"1\"}}",
                ConfigResponse.class));
        Hawk.put("purchase_forum_status", forum);
        Hawk.put("device_token", "fcm-1");
        Hawk.put("deviceName", "Android Phone-robo");
        Hawk.put("userToken", "secret");
        Hawk.put("isSubscribed", 1);

        Utils.clearData();

        assertEquals("fcm-1", Utils.getDeviceToken());
        assertEquals("Android Phone-robo", Hawk.get("deviceName"));
        assertEquals(1, ((FreeForum) Hawk.get("purchase_forum_status")).getSettings().getNoPaywallSr());
        // isSRApp was never put, yet it reads 1 afterwards, which matches the no_paywall_sr of 1
        // in the config that clearData keeps.
        assertEquals(1, (int) Hawk.get("isSRApp", 0));
        assertFalse(Hawk.contains("userToken"));
        assertEquals(0, (int) Hawk.get("isSubscribed", 0));
    }
}

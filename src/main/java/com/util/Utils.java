/*
 * Static helpers for display width in density-independent pixels, Hawk-backed session values,
 * input validation, site selection from JSON, and conversion of a ConfigResponse into the
 * FreeForum model. convertConfigResponseToFreeForum is the entry point of the conversion. It
 * delegates to private converters for paywall settings, tab modules, more-menu options and a
 * key/value data list, and these copy mostly non-null fields so that model defaults survive.
 * clearData wipes Hawk storage after first saving a small keep-list of values, then restores that
 * list and resets the base URLs.
 */
package com.util;

import android.content.Context;
import android.util.DisplayMetrics;

import com.model.ForumModel;
import com.model.FreeForum;
import com.model.FreeForumData;
import com.model.HomeMenuModel;
import com.model.SiteData;
import com.model.SiteNameComparator;
import com.model.configResponse.ConfigResponse;
import com.model.configResponse.ModulesItem;
import com.model.configResponse.MoreOptionsListItem;
import com.model.configResponse.PaywallSettings;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    /**
     * Throws so the class cannot be instantiated, even through reflection.
     */
    private Utils() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * Divides pixel width by density to give the width in dp; for example, 1080 px at density 3.0
     * returns 360.
     */
    public static float getDeviceWidth(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (displayMetrics.widthPixels / displayMetrics.density);
    }

    /**
     * The keep-list must be read before deleteAll. Anything not put back below, such as
     * purchaseToken or appTier, is lost.
     */
    public static void clearData() {
        String deviceToken = Hawk.get("device_token");
        String loginApiUrl = Hawk.get("LOGIN_API_BASE_URL");
        FreeForum forumModel = Hawk.get("purchase_forum_status");
        List<HomeMenuModel> list = Hawk.get("home_tab_menu");
        List<HomeMenuModel> listSecond = Hawk.get("more_tab_menu");
        String deviceName = Hawk.get("deviceName", "");
        Hawk.deleteAll();
        Hawk.put("device_token", deviceToken);
        Hawk.put("LOGIN_API_BASE_URL", loginApiUrl);
        // The API and web base URLs are reset to fixed values instead of being preserved.
        Hawk.put("API_BASE_URL", "https://coach.example/api/");
        Hawk.put("WEB_URL", "https://coach.example/");
        Hawk.put("purchase_forum_status", forumModel);
        Hawk.put("home_tab_menu", list);
        Hawk.put("more_tab_menu", listSecond);
        Hawk.put("deviceName", deviceName);

        // isMFApp and isSRApp are restored from the saved forum settings only when a forum status
        // existed; otherwise they stay absent after the wipe.
        if (forumModel != null){
            Hawk.put("isMFApp",forumModel.getSettings().getMfPurchaseRequired());
            Hawk.put("isSRApp",forumModel.getSettings().getNoPaywallSr());
        }
    }

    /**
     * The Hawk getters in this class default to an empty string when the key is absent.
     */
    public static String getPurchaseToken() {
        return Hawk.get("purchaseToken", "");
    }

    public static void setAppTier(String appTier) {
        Hawk.put("appTier", appTier);
    }

    public static String getAppTier() {
        return Hawk.get("appTier", "");
    }

    public static String getDeviceToken(){
        return Hawk.get("device_token", "");
    }

    public static void setDeviceToken(String deviceToken){
        Hawk.put("device_token", deviceToken);
    }

    /**
     * The whole string must match: a local part, one @, a domain, and a final alphabetic suffix of
     * 2 to 4 letters. A 6-letter suffix fails, because the last dot must be followed by at most 4
     * letters.
     */
    public static boolean isEmailValid(String email) {
        String regExpn =
                "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}";

        CharSequence inputStr = email;

        Pattern pattern = Pattern.compile(regExpn);
        Matcher matcher = pattern.matcher(inputStr);

        if (matcher.matches()) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isPasswordValid(String password) {
        // Trims before counting, so leading and trailing spaces do not count toward the
        // 8-character minimum.
        return password.trim().length() >= 8;
    }

    public static boolean isPasswordLengthValid(String password) {
        // Both bounds are inclusive and apply after trimming: 8 to 20 characters pass, and 21
        // fail.
        return (password.trim().length() >= 8)
                && (password.trim().length() <= 20);
    }

    /**
     * Parses each object into a SiteData, sorts the list with SiteNameComparator and returns the
     * first entry, or null when the list is empty. A JSONException stops parsing but keeps the
     * sites read so far, so a malformed entry still yields a pick from the earlier ones.
     */
    public static SiteData getFirstSelectedSite(JSONArray jsonArray) {
        List<SiteData> siteList = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                SiteData data = new SiteData();
                data.setSiteId(jsonObject.getInt("siteId"));
                data.setSiteName(jsonObject.getString("siteName"));
                siteList.add(data);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        Collections.sort(siteList, new SiteNameComparator());
        if (!siteList.isEmpty()) {
            return siteList.get(0);
        }
        return null;
    }

    /**
     * Fields stay at their model defaults when the config value is null. show_coach_selection is
     * always set: HIDE only when getAvailableCoaches() is null, and SHOW for any non-null value.
     */
    public static FreeForum convertConfigResponseToFreeForum(ConfigResponse configResponse){
        FreeForum freeForum = new FreeForum();

        if (configResponse.getClientId() != null){
            freeForum.clientId = configResponse.getClientId();
        }

        if (configResponse.getSplashScreenDelay() != null){
            freeForum.splash_screen_delay = configResponse.getSplashScreenDelay();
        }

        if (configResponse.getCurrency() != null){
            freeForum.currency = configResponse.getCurrency();
        }

        if (configResponse.getAvailableCoaches() == null){
            freeForum.show_coach_selection = Constants.HIDE;
        }else {
            freeForum.show_coach_selection = Constants.SHOW;
        }

        if (configResponse.getDisclaimerTitle() != null){
            freeForum.disclaimer_title = configResponse.getDisclaimerTitle();
        }
        if (configResponse.getDisclaimerSubtitle() != null){
            freeForum.disclaimer_subtitle = configResponse.getDisclaimerSubtitle();
        }
        if (configResponse.getDisclaimerText() != null){
            freeForum.disclaimer_text = configResponse.getDisclaimerText();
        }
        if (configResponse.getShouldDisplayDisclaimer() != null){
            freeForum.should_display_disclaimer = configResponse.getShouldDisplayDisclaimer();
        }

        if (configResponse.getPaywallSettings() != null){
            freeForum.setSettings(convertPaywallSettingToSettings(configResponse.getPaywallSettings()));
        }

        if (configResponse.getModules() != null) {
            freeForum.app_display_order = convertModulesToAppDisplayOrder(configResponse.getModules());
        }

        if (configResponse.getMoreOptionsList() != null){
            freeForum.app_more_order = convertMoreOptionListToAppMoreOrder(configResponse.getMoreOptionsList());
        }

        // data is set even when the config is otherwise empty, because convertFreeForumData always
        // returns two entries.
        freeForum.data = convertFreeForumData(configResponse);

        return freeForum;
    }

    /**
     * Returns exactly two entries, FREE_FORUM first and API_VERSION second. A missing config value
     * leaves that entry's settingvalue unset; the entry itself is still added.
     */
    private static List<FreeForumData> convertFreeForumData(ConfigResponse configResponse){
        List<FreeForumData> freeForumDataList = new ArrayList<>();
        FreeForumData freeForumData = new FreeForumData();
        freeForumData.setSettingkey("FREE_FORUM");
        if (configResponse.getPaywallSettings() != null && configResponse.getPaywallSettings().getFreeForum() != null) {
            freeForumData.setSettingvalue(configResponse.getPaywallSettings().getFreeForum());
        }
        freeForumDataList.add(freeForumData);
        FreeForumData freeForumData2 = new FreeForumData();
        freeForumData2.setSettingkey("API_VERSION");
        if (configResponse.getApiVersion() != null) {
            freeForumData2.setSettingvalue(configResponse.getApiVersion());
        }
        freeForumDataList.add(freeForumData2);
        return freeForumDataList;
    }

    /**
     * Copies each option into a HomeMenuModel in list order. order and id are copied
     * unconditionally, and id becomes a string through concatenation, so 7 gives "7".
     */
    private static List<HomeMenuModel> convertMoreOptionListToAppMoreOrder(List<MoreOptionsListItem> moreOptionsListItems){
        List<HomeMenuModel> homeMenuModels = new ArrayList<>();
        for (int i=0; i<moreOptionsListItems.size(); i++){
            HomeMenuModel homeMenuModel = new HomeMenuModel();
            if (moreOptionsListItems.get(i).getSiteOtherInfoId() != null){
                homeMenuModel.setSite_other_info_id(moreOptionsListItems.get(i).getSiteOtherInfoId());
            }
            if (moreOptionsListItems.get(i).getPageUrl() != null){
                homeMenuModel.setPage_url(moreOptionsListItems.get(i).getPageUrl());
            }
            if (moreOptionsListItems.get(i).getPackageName() != null){
                homeMenuModel.setPackage_name(moreOptionsListItems.get(i).getPackageName());
            }
            if (moreOptionsListItems.get(i).getScheme() != null){
                homeMenuModel.setScheme(moreOptionsListItems.get(i).getScheme());
            }
            if (moreOptionsListItems.get(i).getModuleId() != null){
                homeMenuModel.setModule(moreOptionsListItems.get(i).getModuleId());
            }
            if (moreOptionsListItems.get(i).getLabel() != null){
                homeMenuModel.setLabel(moreOptionsListItems.get(i).getLabel());
            }
            if (moreOptionsListItems.get(i).getCmId() != null){
                homeMenuModel.setCm_id(moreOptionsListItems.get(i).getCmId());
            }
            homeMenuModel.setOrder(moreOptionsListItems.get(i).getOrder());
            if (moreOptionsListItems.get(i).getApiCategory() != null){
                // apiCategory arrives as text. Integer.parseInt throws NumberFormatException for
                // non-numeric text, and that aborts the whole conversion.
                homeMenuModel.setApi_category(Integer.parseInt(moreOptionsListItems.get(i).getApiCategory()));
            }
            homeMenuModel.setList_id(moreOptionsListItems.get(i).getId() + "");

            homeMenuModels.add(homeMenuModel);
        }
        return homeMenuModels;
    }

    /**
     * Applies the same field mapping as convertMoreOptionListToAppMoreOrder to the tab modules, so
     * both menus build identical HomeMenuModel shapes.
     */
    private static List<HomeMenuModel> convertModulesToAppDisplayOrder(List<ModulesItem> modulesItems){
        List<HomeMenuModel> homeMenuModels = new ArrayList<>();
        for (int i=0; i<modulesItems.size(); i++){
            HomeMenuModel homeMenuModel = new HomeMenuModel();
            if (modulesItems.get(i).getSiteOtherInfoId() != null){
                homeMenuModel.setSite_other_info_id(modulesItems.get(i).getSiteOtherInfoId());
            }
            if (modulesItems.get(i).getPageUrl() != null){
                homeMenuModel.setPage_url(modulesItems.get(i).getPageUrl());
            }
            if (modulesItems.get(i).getPackageName() != null){
                homeMenuModel.setPackage_name(modulesItems.get(i).getPackageName());
            }
            if (modulesItems.get(i).getScheme() != null){
                homeMenuModel.setScheme(modulesItems.get(i).getScheme());
            }
            if (modulesItems.get(i).getModuleId() != null){
                homeMenuModel.setModule(modulesItems.get(i).getModuleId());
            }
            if (modulesItems.get(i).getLabel() != null){
                homeMenuModel.setLabel(modulesItems.get(i).getLabel());
            }
            if (modulesItems.get(i).getCmId() != null){
                homeMenuModel.setCm_id(modulesItems.get(i).getCmId());
            }
            homeMenuModel.setOrder(modulesItems.get(i).getOrder());
            if (modulesItems.get(i).getApiCategory() != null){
                homeMenuModel.setApi_category(Integer.parseInt(modulesItems.get(i).getApiCategory()));
            }
            homeMenuModel.setList_id(modulesItems.get(i).getId() + "");
            homeMenuModels.add(homeMenuModel);
        }
        return homeMenuModels;
    }

    /**
     * The three flag fields arrive as strings and are parsed to int, so each must be numeric text,
     * such as "0" or "1", when present. freeForumSettings is copied as it is.
     */
    private static ForumModel convertPaywallSettingToSettings(PaywallSettings paywallSettings){
        ForumModel forumModel = new ForumModel();
        if (paywallSettings.getFreeForum() != null){
            forumModel.setFreeForum(Integer.parseInt(paywallSettings.getFreeForum()));
        }
        if (paywallSettings.getMfPurchaseRequired() != null){
            forumModel.setMfPurchaseRequired(Integer.parseInt(paywallSettings.getMfPurchaseRequired()));
        }
        if (paywallSettings.getNoPaywallSr() != null){
            forumModel.setNoPaywallSr(Integer.parseInt(paywallSettings.getNoPaywallSr()));
        }
        if (paywallSettings.getFreeForumSettings() != null){
            forumModel.setFreeForumSettings(paywallSettings.getFreeForumSettings());
        }
        return forumModel;
    }
}

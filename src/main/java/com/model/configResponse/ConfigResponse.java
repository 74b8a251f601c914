/*
 * Models the body of the app configuration call: top-level texts and flags, plus nested objects
 * for colours, paywall rules, a coach list and two module lists, each exposed by a getter only.
 * Gson maps the JSON keys named in @SerializedName onto the private fields. A key missing from the
 * JSON leaves its field at the Java default, so Strings, lists and nested objects may be null,
 * ints 0 and the boolean false, and callers must check before dereferencing.
 */
package com.model.configResponse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ConfigResponse {

	@SerializedName("disclaimer_title")
	private String disclaimerTitle;

	public String getDisclaimerTitle() {
		return disclaimerTitle;
	}

	//region properties

	@SerializedName("available_coaches")
	private List<AvailableCoachesItem> availableCoaches;

	/**
	 * Each element is built as an AvailableCoachesItem; an empty JSON array gives an empty list,
	 * and a missing key gives null.
	 */
	public List<AvailableCoachesItem> getAvailableCoaches() {
		return availableCoaches;
	}

	@SerializedName("welcome_screen_message")
	private String welcomeScreenMessage;

	public String getWelcomeScreenMessage() {
		return welcomeScreenMessage;
	}

	public String getTitle() {
		return title;
	}

	public PaywallSettings getPaywallSettings() {
		return paywallSettings;
	}

	public String getSplashScreenDelay() {
		return splashScreenDelay;
	}

	public List<MoreOptionsListItem> getMoreOptionsList() {
		return moreOptionsList;
	}

	public String getCurrency() {
		return currency;
	}

	public String getDisclaimerText() {
		return disclaimerText;
	}

	public LayoutColors getLayoutColors() {
		return layoutColors;
	}

	public String getClientId() {
		return clientId;
	}

	public String getCurrencySymbol() {
		return currencySymbol;
	}

	public String getDisclaimerSubtitle() {
		return disclaimerSubtitle;
	}

	public String getShouldDisplayDisclaimer() {
		return shouldDisplayDisclaimer;
	}

	public String getAppHeaderHeight() {
		return appHeaderHeight;
	}

	public String getAllowsAdvancedProfileEditing() {
		return allowsAdvancedProfileEditing;
	}

	public String getApiVersion() {
		return apiVersion;
	}

	public String getMessage() {
		return message;
	}

	public String getLessonRequestUploadTopText() {
		return lessonRequestUploadTopText;
	}

	public List<ModulesItem> getModules() {
		return modules;
	}

	public String getAppName() {
		return appName;
	}

	public String getAndroidPackageName() {
		return androidPackageName;
	}

	public String getLogoIcon() {
		return logoIcon;
	}

	public boolean isSuccess() {
		return success;
	}

	public int getStatusCode() {
		return statusCode;
	}

	@SerializedName("title")
	private String title;

	@SerializedName("paywall_settings")
	private PaywallSettings paywallSettings;

	/**
	 * Several values that look numeric or boolean, such as this delay and the flags below, are
	 * typed as String. Gson's String reading also accepts JSON numbers and booleans, so 3 arrives
	 * as "3" and true as "true", and nothing here converts them back.
	 */
	@SerializedName("splash_screen_delay")
	private String splashScreenDelay;

	@SerializedName("more_options_list")
	private List<MoreOptionsListItem> moreOptionsList;

	@SerializedName("currency")
	private String currency;

	@SerializedName("disclaimer_text")
	private String disclaimerText;

	@SerializedName("layout_colors")
	private LayoutColors layoutColors;

	/**
	 * Unlike most keys here, clientId and statusCode are camelCase in the JSON, so changing the
	 * annotation string to match the others breaks the mapping.
	 */
	@SerializedName("clientId")
	private String clientId;

	@SerializedName("currency_symbol")
	private String currencySymbol;

	@SerializedName("disclaimer_subtitle")
	private String disclaimerSubtitle;

	@SerializedName("should_display_disclaimer")
	private String shouldDisplayDisclaimer;

	@SerializedName("app_header_height")
	private String appHeaderHeight;

	@SerializedName("allows_advanced_profile_editing")
	private String allowsAdvancedProfileEditing;

	@SerializedName("api_version")
	private String apiVersion;

	@SerializedName("message")
	private String message;

	@SerializedName("lesson_request_upload_top_text")
	private String lessonRequestUploadTopText;

	@SerializedName("modules")
	private List<ModulesItem> modules;

	@SerializedName("app_name")
	private String appName;

	@SerializedName("android_package_name")
	private String androidPackageName;

	@SerializedName("logo_icon")
	private String logoIcon;

	/**
	 * success and statusCode are primitives, so an absent key cannot be told apart from an
	 * explicit false or 0.
	 */
	@SerializedName("success")
	private boolean success;

	@SerializedName("statusCode")
	private int statusCode;

	//endregion

}

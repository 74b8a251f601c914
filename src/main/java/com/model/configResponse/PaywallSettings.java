/*
 * Holds the paywall part of the configuration response: header and body texts, a header URL,
 * several flags kept as strings, and a nested free-forum settings object whose type is defined
 * inside ForumModel.
 */
package com.model.configResponse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.SerializedName;
import com.model.ForumModel;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PaywallSettings {

	public String getNoPaywallSr() {
		return noPaywallSr;
	}

	public String getPaywallHeaderText() {
		return paywallHeaderText;
	}

	public String getFreeForum() {
		return freeForum;
	}

	public String getMfPurchaseRequired() {
		return mfPurchaseRequired;
	}

	public String getPaywallHeaderUrl() {
		return paywallHeaderUrl;
	}

	public ForumModel.FreeForumSettings getFreeForumSettings() {
		return freeForumSettings;
	}

	public String getPaywallText() {
		return paywallText;
	}

	@SerializedName("free_forum")
	private String freeForum;

	@SerializedName("mf_purchase_required")
	private String mfPurchaseRequired;

	@SerializedName("no_paywall_sr")
	private String noPaywallSr;

	@SerializedName("paywall_header_text")
	private String paywallHeaderText;

	@SerializedName("paywall_text")
	private String paywallText;

	@SerializedName("paywall_header_url")
	private String paywallHeaderUrl;

	/**
	 * This key is camelCase, unlike its siblings. If it is absent the getter returns null;
	 * otherwise the contents are mapped by the nested class's own field annotations.
	 */
	@SerializedName("freeForumSettings")
	private ForumModel.FreeForumSettings freeForumSettings;
}

/*
 * Carries the colour values for the app header and the site's primary shades as the raw strings
 * sent in the configuration response. Nothing here parses or validates them, so whatever format
 * the server sends is passed through, and a missing key makes its getter return null.
 */
package com.model.configResponse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LayoutColors {

	public String getSitePrimaryDarker() {
		return sitePrimaryDarker;
	}

	public String getSitePrimaryColor() {
		return sitePrimaryColor;
	}

	public String getSitePrimaryLighter() {
		return sitePrimaryLighter;
	}

	public String getAppHeaderTextColor() {
		return appHeaderTextColor;
	}

	public String getAppHeaderColor() {
		return appHeaderColor;
	}

	@SerializedName("app_header_color")
	private String appHeaderColor;

	@SerializedName("site_primary_darker")
	private String sitePrimaryDarker;

	@SerializedName("app_header_text_color")
	private String appHeaderTextColor;

	@SerializedName("site_primary_color")
	private String sitePrimaryColor;

	@SerializedName("site_primary_lighter")
	private String sitePrimaryLighter;
}

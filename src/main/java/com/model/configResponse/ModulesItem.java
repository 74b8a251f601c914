/*
 * Describes one module entry from the configuration response's modules list, with identifiers,
 * label, icon, sort order and link fields exposed through getters. Gson fills the private fields
 * from the snake_case keys; absent keys leave Strings null and ints 0.
 */
package com.model.configResponse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModulesItem {

	public String getModuleId() {
		return moduleId;
	}

	@SerializedName("module_id")
	private String moduleId;

	public String getCmId() {
		return cmId;
	}

	public String getTabIcon() {
		return tabIcon;
	}

	public String getLabel() {
		return label;
	}

	public int getOrder() {
		return order;
	}

	public String getApiCategory() {
		return apiCategory;
	}

	public String getPageUrl() {
		return pageUrl;
	}

	public String getScheme() {
		return scheme;
	}

	public String getPackageName() {
		return packageName;
	}

	@SerializedName("id")
	private int id;

	@SerializedName("cm_id")
	private String cmId;

	/**
	 * Typed as Object, so Gson picks the Java type from the JSON value: a number becomes a Double,
	 * a string a String, and an object or array becomes a map or list, while null stays null.
	 * Callers must check the type before casting.
	 */
	@SerializedName("apple_id")
	private Object appleId;

	@SerializedName("title")
	private String title;

	@SerializedName("tab_icon")
	private String tabIcon;

	@SerializedName("site_other_info_id")
	private String siteOtherInfoId;

	@SerializedName("label")
	private String label;

	@SerializedName("order")
	private int order;

	@SerializedName("api_category")
	private String apiCategory;

	@SerializedName("page_url")
	private String pageUrl;

	@SerializedName("scheme")
	private String scheme;

	@SerializedName("package_name")
	private String packageName;

	public int getId() {
		return id;
	}

	public Object getAppleId() {
		return appleId;
	}

	public String getTitle() {
		return title;
	}

	public String getSiteOtherInfoId() {
		return siteOtherInfoId;
	}
}

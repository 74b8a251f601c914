/*
 * Describes one entry of the configuration response's more-options list. It carries the same
 * thirteen keys as a module entry, read through getters after Gson fills the private fields.
 */
package com.model.configResponse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MoreOptionsListItem {

	public String getPageUrl() {
		return pageUrl;
	}

	public String getModuleId() {
		return moduleId;
	}

	public String getScheme() {
		return scheme;
	}

	public String getCmId() {
		return cmId;
	}

	public String getTabIcon() {
		return tabIcon;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getLabel() {
		return label;
	}

	public int getId() {
		return id;
	}

	public String getAppleId() {
		return appleId;
	}

	public String getTitle() {
		return title;
	}

	public String getSiteOtherInfoId() {
		return siteOtherInfoId;
	}

	public int getOrder() {
		return order;
	}

	public String getApiCategory() {
		return apiCategory;
	}

	@SerializedName("page_url")
	private String pageUrl;

	@SerializedName("module_id")
	private String moduleId;

	@SerializedName("scheme")
	private String scheme;

	@SerializedName("cm_id")
	private String cmId;

	@SerializedName("tab_icon")
	private String tabIcon;

	@SerializedName("package_name")
	private String packageName;

	@SerializedName("label")
	private String label;

	@SerializedName("id")
	private int id;

	/**
	 * Here apple_id is a String rather than the Object used by the module entry. Gson therefore
	 * turns a JSON number into its text, so 123 becomes "123" instead of a Double, and a JSON
	 * object or array in this key makes deserialization fail.
	 */
	@SerializedName("apple_id")
	private String appleId;

	@SerializedName("title")
	private String title;

	@SerializedName("site_other_info_id")
	private String siteOtherInfoId;

	/**
	 * A missing order key leaves 0, which cannot be told apart from an explicit 0.
	 */
	@SerializedName("order")
	private int order;

	@SerializedName("api_category")
	private String apiCategory;
}

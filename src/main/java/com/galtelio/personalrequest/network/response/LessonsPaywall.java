/*
 * Paywall settings parsed from the response: whether the paywall is enabled and a usage count,
 * each read-only through its getter.
 */
package com.galtelio.personalrequest.network.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LessonsPaywall{

	@SerializedName("enablePaywall")
	private boolean enablePaywall;

	@SerializedName("usageCount")
	private int usageCount;

	@SerializedName("subscriptionId")
	private int subscriptionId;

	public boolean isEnablePaywall(){
		return enablePaywall;
	}

	public int getUsageCount(){
		return usageCount;
	}

}

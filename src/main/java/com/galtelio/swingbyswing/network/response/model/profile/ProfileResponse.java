/*
 * Jackson-mapped reply that wraps a user's profile data together with a trial flag and the premium
 * and premium-plus package lists, ignoring unknown JSON fields.
 */
package com.galtelio.swingbyswing.network.response.model.profile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.galtelio.swingbyswing.network.BaseResponse;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProfileResponse extends BaseResponse {

    public ProfileResponseData response;
    public int trialAvailed;

    public ArrayList<SubscriptionPackageData> premiumPackages;
    public ArrayList<SubscriptionPackageData> premiumPlusPackages;
}

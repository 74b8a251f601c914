/*
 * Profile record read by Jackson with unknown fields ignored; flags such as status, userType and
 * isSubscribed arrive as ints, while age, handicap and roundsPlay are kept as strings.
 */
package com.galtelio.swingbyswing.network.response.model.profile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProfileResponseData {

    public int id;
    public String age;
    public int status;
    public String fbId;
    public String name;
    public int userType;
    public String handicap;
    public String zipcode;
    public String deletedAt;
    public String lastLogin;
    public int isSubscribed;
    public String profilePic;
    public String googlePlusId;
    public String roundsPlay;
    public int resetPassword;
    public int subscriptionId;
    public String email;
}

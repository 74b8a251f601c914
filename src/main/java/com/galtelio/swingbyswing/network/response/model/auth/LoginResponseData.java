/*
 * Holds the user profile returned at login, read by Jackson with unknown JSON fields ignored. Most
 * fields can only be read through getters. Only age, the two subscription flags and the trial flag
 * have setters, so those are the only values callers can change after parsing.
 */
package com.galtelio.swingbyswing.network.response.model.auth;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginResponseData {

    private String email;
    private String name;
    private String profilePic;
    private String zipcode;
    private String roundsPlay;
    private String handicap;
    /**
     * The int fields, including the subscription and trial flags, read as 0 when the JSON leaves
     * them out, while missing String fields stay null.
     */
    private int status;
    private int id;
    private String age;
    private String lastLogin;
    private int userType;
    private int resetPassword;
    private String createdAt;

    //user subscription status
    private int isSubscribed;
    private int isPremiumPlusSubscribed;

    /**
     * These social account ids stay null when the JSON has no such field.
     */
    private String fbId;
    private String googlePlusId;
    private int trialAvailed;

    public int getIsSubscribed() {
        return isSubscribed;
    }

    public void setIsSubscribed(int isSubscribed) {
        this.isSubscribed = isSubscribed;
    }

    public int getIsPremiumPlusSubscribed() {
        return isPremiumPlusSubscribed;
    }

    public void setIsPremiumPlusSubscribed(int isPremiumPlusSubscribed) {
        this.isPremiumPlusSubscribed = isPremiumPlusSubscribed;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public int getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public int getUserType() {
        return userType;
    }

    public String getFbId() {
        return fbId;
    }

    public String getGooglePlusId() {
        return googlePlusId;
    }

    public String getName() {
        return name;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public String getZipcode() {
        return zipcode;
    }

    public String getRoundsPlay() {
        return roundsPlay;
    }

    public String getHandicap() {
        return handicap;
    }

    public int getStatus() {
        return status;
    }

    public String getLastLogin() {
        return lastLogin;
    }

    public int getResetPassword() {
        return resetPassword;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getTrialAvailed() {
        return trialAvailed;
    }

    public void setTrialAvailed(int trialAvailed) {
        this.trialAvailed = trialAvailed;
    }
}

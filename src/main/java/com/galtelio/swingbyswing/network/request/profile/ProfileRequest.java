/*
 * Six profile fields held as strings, each with a plain getter and setter and no validation.
 * Numeric values such as handicap, rounds played and age therefore travel as text, and any unset
 * field stays null.
 */
package com.galtelio.swingbyswing.network.request.profile;

/**
 * Body of student/create-profile; the photo is a Base64 JPEG.
 */
public class ProfileRequest {

    /**
     * Holds the encoded image text itself, not a file path.
     */
    private String profilePic;
    private String fullName;
    private String zipCode;
    /**
     * Handicap, rounds and age are strings here, so any format or range rule has to be applied
     * wherever this object is filled.
     */
    private String handicap;
    private String roundsPlay;
    private String age;

    public String getProfilePic() {
        return profilePic;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getHandicap() {
        return handicap;
    }

    public void setHandicap(String handicap) {
        this.handicap = handicap;
    }

    public String getRoundsPlay() {
        return roundsPlay;
    }

    public void setRoundsPlay(String roundsPlay) {
        this.roundsPlay = roundsPlay;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }
}

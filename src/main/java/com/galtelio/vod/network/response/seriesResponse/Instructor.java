/*
 * Maps a user record nested in a media entry: account status and flags, membership and trial
 * details, card hints, notification switches, profile images, social ids and a list of RolesItem.
 * Gson binds each field to the key in its SerializedName. Jackson does not read those annotations;
 * it binds through the getter and setter names, which spell the same keys here. Every accessor
 * only reads or writes its own field.
 */
package com.galtelio.vod.network.response.seriesResponse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * With ignoreUnknown set, Jackson drops JSON properties that have no setter here instead of
 * throwing, so added keys in the record do not break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Instructor{

	/**
	 * Timestamps such as lastLogin, createdAt, updatedAt, deletedAt and trialEndsAt are raw
	 * strings; no date parsing happens here, so their format is whatever the JSON holds, and a
	 * missing key gives null.
	 */
	@SerializedName("lastLogin")
	private String lastLogin;

	/**
	 * resetPassword is a number while resetPasswordToken further down is a String; the two are
	 * bound to separate keys and neither is ever set from the other.
	 */
	@SerializedName("resetPassword")
	private int resetPassword;

	/**
	 * The ...Flag fields and the int is... fields are numeric switches; nothing restricts them to
	 * 0 and 1, and an absent key leaves 0, which reads the same as an explicit 0.
	 */
	@SerializedName("reminderNotificationFlag")
	private int reminderNotificationFlag;

	@SerializedName("isFeedBlocked")
	private int isFeedBlocked;

	@SerializedName("createdAt")
	private String createdAt;

	@SerializedName("memberSince")
	private String memberSince;

	/**
	 * The only boolean in the record, unlike the int flags around it and unlike the int
	 * isSubscribed in MediaItem; its getter is named isIsSubscribed, which Jackson maps back to
	 * the property isSubscribed by stripping the is prefix.
	 */
	@SerializedName("isSubscribed")
	private boolean isSubscribed;

	/**
	 * Expiry year and month come as two separate strings (membershipExpireMonth is declared
	 * further down); turning them into a date is left to callers.
	 */
	@SerializedName("membershipExpireYear")
	private String membershipExpireYear;

	@SerializedName("isTaggingDisabled")
	private int isTaggingDisabled;

	@SerializedName("isTestUser")
	private int isTestUser;

	@SerializedName("id")
	private int id;

	/**
	 * videoAutoplay and isVideoAutoplayFlag further down are separate ints bound to different
	 * keys, so they can disagree, and neither is derived from the other.
	 */
	@SerializedName("videoAutoplay")
	private int videoAutoplay;

	/**
	 * cardBrand and cardLastFour are text; keeping cardLastFour a String preserves any leading
	 * zeros in it.
	 */
	@SerializedName("cardBrand")
	private String cardBrand;

	/**
	 * rewardPoints, handicap and roundsPlay are Strings, so no numeric conversion or range check
	 * happens on them here.
	 */
	@SerializedName("rewardPoints")
	private String rewardPoints;

	@SerializedName("updatedAt")
	private String updatedAt;

	/**
	 * The four picture values, image, profileImageSmall, profileImageOriginal and profilePic, are
	 * separate Strings; none is filled from another when its key is missing.
	 */
	@SerializedName("image")
	private String image;

	@SerializedName("profileImageSmall")
	private String profileImageSmall;

	/**
	 * Numeric ids such as this one, subscriptionId, playerId and membershipNumber are ints, so 0
	 * stands for a missing key, and a JSON number beyond the int range makes the parse fail.
	 */
	@SerializedName("lessonPaywallCustomerId")
	private int lessonPaywallCustomerId;

	@SerializedName("handicap")
	private String handicap;

	@SerializedName("eventNotificationFlag")
	private int eventNotificationFlag;

	@SerializedName("cardLastFour")
	private String cardLastFour;

	@SerializedName("roundsPlay")
	private String roundsPlay;

	@SerializedName("zipcode")
	private String zipcode;

	@SerializedName("deletedAt")
	private String deletedAt;

	/**
	 * Like age further down, this stays 0 when the key is absent, the same as an explicit 0.
	 */
	@SerializedName("numberOfChildren")
	private int numberOfChildren;

	/**
	 * External account ids, stripeId here and fbId and googlePlusId further down, are Strings and
	 * are null when absent.
	 */
	@SerializedName("stripeId")
	private String stripeId;

	@SerializedName("allNotificationFlag")
	private int allNotificationFlag;

	@SerializedName("name")
	private String name;

	/**
	 * userType and status are bare ints with no constants or checks in this class, so what their
	 * values mean is decided by the code that reads them.
	 */
	@SerializedName("userType")
	private int userType;

	@SerializedName("subscriptionId")
	private int subscriptionId;

	@SerializedName("maritalStatus")
	private String maritalStatus;

	@SerializedName("status")
	private int status;

	@SerializedName("membershipType")
	private String membershipType;

	@SerializedName("homeSite")
	private String homeSite;

	@SerializedName("isVerified")
	private int isVerified;

	/**
	 * The list is stored by reference, not copied, and is null when the key is missing, so
	 * iterating it needs a null check.
	 */
	@SerializedName("roles")
	private List<RolesItem> roles;

	@SerializedName("membershipExpireMonth")
	private String membershipExpireMonth;

	@SerializedName("trialEndsAt")
	private String trialEndsAt;

	@SerializedName("fbId")
	private String fbId;

	@SerializedName("locationNotificationFlag")
	private int locationNotificationFlag;

	@SerializedName("email")
	private String email;

	@SerializedName("isVideoAutoplayFlag")
	private int isVideoAutoplayFlag;

	@SerializedName("playerId")
	private int playerId;

	@SerializedName("profileImageOriginal")
	private String profileImageOriginal;

	@SerializedName("hometown")
	private String hometown;

	/**
	 * Kept as a String, so callers compare text rather than a boolean.
	 */
	@SerializedName("trialAvailed")
	private String trialAvailed;

	@SerializedName("profilePic")
	private String profilePic;

	@SerializedName("googlePlusId")
	private String googlePlusId;

	@SerializedName("coachMarksShown")
	private int coachMarksShown;

	@SerializedName("membershipNumber")
	private int membershipNumber;

	@SerializedName("resetPasswordToken")
	private String resetPasswordToken;

	/**
	 * Held as one String; any structure inside it is not parsed here.
	 */
	@SerializedName("profileData")
	private String profileData;

	@SerializedName("age")
	private int age;

	/**
	 * Setters assign without checks, so a caller can store values the parser never would, such as
	 * a negative age or a null list.
	 */
	public void setLastLogin(String lastLogin){
		this.lastLogin = lastLogin;
	}

	public String getLastLogin(){
		return lastLogin;
	}

	public void setResetPassword(int resetPassword){
		this.resetPassword = resetPassword;
	}

	public int getResetPassword(){
		return resetPassword;
	}

	public void setReminderNotificationFlag(int reminderNotificationFlag){
		this.reminderNotificationFlag = reminderNotificationFlag;
	}

	public int getReminderNotificationFlag(){
		return reminderNotificationFlag;
	}

	public void setIsFeedBlocked(int isFeedBlocked){
		this.isFeedBlocked = isFeedBlocked;
	}

	public int getIsFeedBlocked(){
		return isFeedBlocked;
	}

	public void setCreatedAt(String createdAt){
		this.createdAt = createdAt;
	}

	public String getCreatedAt(){
		return createdAt;
	}

	public void setMemberSince(String memberSince){
		this.memberSince = memberSince;
	}

	public String getMemberSince(){
		return memberSince;
	}

	public void setIsSubscribed(boolean isSubscribed){
		this.isSubscribed = isSubscribed;
	}

	public boolean isIsSubscribed(){
		return isSubscribed;
	}

	public void setMembershipExpireYear(String membershipExpireYear){
		this.membershipExpireYear = membershipExpireYear;
	}

	public String getMembershipExpireYear(){
		return membershipExpireYear;
	}

	public void setIsTaggingDisabled(int isTaggingDisabled){
		this.isTaggingDisabled = isTaggingDisabled;
	}

	public int getIsTaggingDisabled(){
		return isTaggingDisabled;
	}

	public void setIsTestUser(int isTestUser){
		this.isTestUser = isTestUser;
	}

	public int getIsTestUser(){
		return isTestUser;
	}

	public void setId(int id){
		this.id = id;
	}

	public int getId(){
		return id;
	}

	public void setVideoAutoplay(int videoAutoplay){
		this.videoAutoplay = videoAutoplay;
	}

	public int getVideoAutoplay(){
		return videoAutoplay;
	}

	public void setCardBrand(String cardBrand){
		this.cardBrand = cardBrand;
	}

	public String getCardBrand(){
		return cardBrand;
	}

	public void setRewardPoints(String rewardPoints){
		this.rewardPoints = rewardPoints;
	}

	public String getRewardPoints(){
		return rewardPoints;
	}

	public void setUpdatedAt(String updatedAt){
		this.updatedAt = updatedAt;
	}

	public String getUpdatedAt(){
		return updatedAt;
	}

	public void setImage(String image){
		this.image = image;
	}

	public String getImage(){
		return image;
	}

	public void setProfileImageSmall(String profileImageSmall){
		this.profileImageSmall = profileImageSmall;
	}

	public String getProfileImageSmall(){
		return profileImageSmall;
	}

	public void setLessonPaywallCustomerId(int lessonPaywallCustomerId){
		this.lessonPaywallCustomerId = lessonPaywallCustomerId;
	}

	public int getLessonPaywallCustomerId(){
		return lessonPaywallCustomerId;
	}

	public void setHandicap(String handicap){
		this.handicap = handicap;
	}

	public String getHandicap(){
		return handicap;
	}

	public void setEventNotificationFlag(int eventNotificationFlag){
		this.eventNotificationFlag = eventNotificationFlag;
	}

	public int getEventNotificationFlag(){
		return eventNotificationFlag;
	}

	public void setCardLastFour(String cardLastFour){
		this.cardLastFour = cardLastFour;
	}

	public String getCardLastFour(){
		return cardLastFour;
	}

	public void setRoundsPlay(String roundsPlay){
		this.roundsPlay = roundsPlay;
	}

	public String getRoundsPlay(){
		return roundsPlay;
	}

	public void setZipcode(String zipcode){
		this.zipcode = zipcode;
	}

	public String getZipcode(){
		return zipcode;
	}

	public void setDeletedAt(String deletedAt){
		this.deletedAt = deletedAt;
	}

	public String getDeletedAt(){
		return deletedAt;
	}

	public void setNumberOfChildren(int numberOfChildren){
		this.numberOfChildren = numberOfChildren;
	}

	public int getNumberOfChildren(){
		return numberOfChildren;
	}

	public void setStripeId(String stripeId){
		this.stripeId = stripeId;
	}

	public String getStripeId(){
		return stripeId;
	}

	public void setAllNotificationFlag(int allNotificationFlag){
		this.allNotificationFlag = allNotificationFlag;
	}

	public int getAllNotificationFlag(){
		return allNotificationFlag;
	}

	public void setName(String name){
		this.name = name;
	}

	public String getName(){
		return name;
	}

	public void setUserType(int userType){
		this.userType = userType;
	}

	public int getUserType(){
		return userType;
	}

	public void setSubscriptionId(int subscriptionId){
		this.subscriptionId = subscriptionId;
	}

	public int getSubscriptionId(){
		return subscriptionId;
	}

	public void setMaritalStatus(String maritalStatus){
		this.maritalStatus = maritalStatus;
	}

	public String getMaritalStatus(){
		return maritalStatus;
	}

	public void setStatus(int status){
		this.status = status;
	}

	public int getStatus(){
		return status;
	}

	public void setMembershipType(String membershipType){
		this.membershipType = membershipType;
	}

	public String getMembershipType(){
		return membershipType;
	}

	public void setHomeSite(String homeSite){
		this.homeSite = homeSite;
	}

	public String getHomeSite(){
		return homeSite;
	}

	public void setIsVerified(int isVerified){
		this.isVerified = isVerified;
	}

	public int getIsVerified(){
		return isVerified;
	}

	public void setRoles(List<RolesItem> roles){
		this.roles = roles;
	}

	public List<RolesItem> getRoles(){
		return roles;
	}

	public void setMembershipExpireMonth(String membershipExpireMonth){
		this.membershipExpireMonth = membershipExpireMonth;
	}

	public String getMembershipExpireMonth(){
		return membershipExpireMonth;
	}

	public void setTrialEndsAt(String trialEndsAt){
		this.trialEndsAt = trialEndsAt;
	}

	public String getTrialEndsAt(){
		return trialEndsAt;
	}

	public void setFbId(String fbId){
		this.fbId = fbId;
	}

	public String getFbId(){
		return fbId;
	}

	public void setLocationNotificationFlag(int locationNotificationFlag){
		this.locationNotificationFlag = locationNotificationFlag;
	}

	public int getLocationNotificationFlag(){
		return locationNotificationFlag;
	}

	public void setEmail(String email){
		this.email = email;
	}

	public String getEmail(){
		return email;
	}

	public void setIsVideoAutoplayFlag(int isVideoAutoplayFlag){
		this.isVideoAutoplayFlag = isVideoAutoplayFlag;
	}

	public int getIsVideoAutoplayFlag(){
		return isVideoAutoplayFlag;
	}

	public void setPlayerId(int playerId){
		this.playerId = playerId;
	}

	public int getPlayerId(){
		return playerId;
	}

	public void setProfileImageOriginal(String profileImageOriginal){
		this.profileImageOriginal = profileImageOriginal;
	}

	public String getProfileImageOriginal(){
		return profileImageOriginal;
	}

	public void setHometown(String hometown){
		this.hometown = hometown;
	}

	public String getHometown(){
		return hometown;
	}

	public void setTrialAvailed(String trialAvailed){
		this.trialAvailed = trialAvailed;
	}

	public String getTrialAvailed(){
		return trialAvailed;
	}

	public void setProfilePic(String profilePic){
		this.profilePic = profilePic;
	}

	public String getProfilePic(){
		return profilePic;
	}

	public void setGooglePlusId(String googlePlusId){
		this.googlePlusId = googlePlusId;
	}

	public String getGooglePlusId(){
		return googlePlusId;
	}

	public void setCoachMarksShown(int coachMarksShown){
		this.coachMarksShown = coachMarksShown;
	}

	public int getCoachMarksShown(){
		return coachMarksShown;
	}

	public void setMembershipNumber(int membershipNumber){
		this.membershipNumber = membershipNumber;
	}

	public int getMembershipNumber(){
		return membershipNumber;
	}

	public void setResetPasswordToken(String resetPasswordToken){
		this.resetPasswordToken = resetPasswordToken;
	}

	public String getResetPasswordToken(){
		return resetPasswordToken;
	}

	public void setProfileData(String profileData){
		this.profileData = profileData;
	}

	public String getProfileData(){
		return profileData;
	}

	public void setAge(int age){
		this.age = age;
	}

	public int getAge(){
		return age;
	}
}

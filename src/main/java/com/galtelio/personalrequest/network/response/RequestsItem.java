/*
 * Holds one request entry as private fields with a getter and setter each, annotated for both Gson
 * and Jackson. Gson maps keys through the @SerializedName strings, while Jackson ignores those and
 * derives property names from the accessor names, so a key binds under both only while annotation,
 * field and accessor spelling agree, which holds for every field here. Ints read 0 and strings
 * null when a key is absent.
 */
package com.galtelio.personalrequest.network.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RequestsItem {
	@SerializedName("coachName")
	private String coachName;

	@SerializedName("golfLessonId")
	private int golfLessonId;

	@SerializedName("goal")
	private String goal;

	@SerializedName("profilePic")
	private String profilePic;

	@SerializedName("requestDescription")
	private String requestDescription;

	/**
	 * lastActivityBy is an int while lastActvityByUser is a separate string key; the class reads
	 * them independently and keeps no link between them.
	 */
	@SerializedName("lastActivityBy")
	private int lastActivityBy;

	@SerializedName("lessonName")
	private String lessonName;

	@SerializedName("studentId")
	private int studentId;

	@SerializedName("studentReadStatus")
	private int studentReadStatus;

	/**
	 * Dates arrive as raw strings with no parsing or format check here, so callers parse
	 * createdAt, lastActivityDate, requestCompletionDate and updatedAt themselves.
	 */
	@SerializedName("createdAt")
	private String createdAt;

	@SerializedName("instructorProfilePic")
	private String instructorProfilePic;

	@SerializedName("lastActivityDate")
	private String lastActivityDate;

	/**
	 * This spelling appears in the annotation, the field and both accessors; changing any one
	 * unbinds the key for Gson or Jackson, so all must match the JSON key.
	 */
	@SerializedName("lastActvityByUser")
	private String lastActvityByUser;

	@SerializedName("name")
	private String name;

	@SerializedName("topicName")
	private String topicName;

	@SerializedName("lastComment")
	private String lastComment;

	/**
	 * id is separate from golfLessonId, studentId and instructorId; all four are ints, so a
	 * missing key reads as 0 and cannot be told apart from a real 0.
	 */
	@SerializedName("id")
	private int id;

	@SerializedName("instructorId")
	private int instructorId;

	@SerializedName("status")
	private int status;

	/**
	 * An int rather than a boolean, so getIsUnanswered returns the raw number; Jackson names the
	 * property isUnanswered from that getter, matching the annotation.
	 */
	@SerializedName("isUnanswered")
	private int isUnanswered;

	@SerializedName("lastRespondedBy")
	private int lastRespondedBy;

	@SerializedName("requestCompletionDate")
	private String requestCompletionDate;

	@SerializedName("updatedAt")
	private String updatedAt;

	/**
	 * Setters store values unchanged; Jackson deserializes through them, so adding logic here also
	 * changes parsing.
	 */
	public void setCoachName(String coachName){
		this.coachName = coachName;
	}

	public void setGolfLessonId(int golfLessonId){
		this.golfLessonId = golfLessonId;
	}

	public void setGoal(String goal){
		this.goal = goal;
	}

	public void setProfilePic(String profilePic){
		this.profilePic = profilePic;
	}

	public void setRequestDescription(String requestDescription){
		this.requestDescription = requestDescription;
	}

	public void setLastActivityBy(int lastActivityBy){
		this.lastActivityBy = lastActivityBy;
	}

	public void setLessonName(String lessonName){
		this.lessonName = lessonName;
	}

	public void setStudentId(int studentId){
		this.studentId = studentId;
	}

	public void setStudentReadStatus(int studentReadStatus){
		this.studentReadStatus = studentReadStatus;
	}

	public void setCreatedAt(String createdAt){
		this.createdAt = createdAt;
	}

	public void setInstructorProfilePic(String instructorProfilePic){
		this.instructorProfilePic = instructorProfilePic;
	}

	public void setLastActivityDate(String lastActivityDate){
		this.lastActivityDate = lastActivityDate;
	}

	public void setLastActvityByUser(String lastActvityByUser){
		this.lastActvityByUser = lastActvityByUser;
	}

	public void setName(String name){
		this.name = name;
	}

	public void setTopicName(String topicName){
		this.topicName = topicName;
	}

	public void setLastComment(String lastComment){
		this.lastComment = lastComment;
	}

	public void setId(int id){
		this.id = id;
	}

	public void setIsUnanswered(int isUnanswered){
		this.isUnanswered = isUnanswered;
	}

	public void setRequestCompletionDate(String requestCompletionDate){
		this.requestCompletionDate = requestCompletionDate;
	}

	public void setInstructorId(int instructorId){
		this.instructorId = instructorId;
	}

	public void setStatus(int status){
		this.status = status;
	}

	public void setLastRespondedBy(int lastRespondedBy){
		this.lastRespondedBy = lastRespondedBy;
	}

	public void setUpdatedAt(String updatedAt){
		this.updatedAt = updatedAt;
	}

	/**
	 * Getters return fields as stored, so string results may be null.
	 */
	public String getCoachName(){
		return coachName;
	}

	public int getGolfLessonId(){
		return golfLessonId;
	}

	public String getGoal(){
		return goal;
	}

	public String getProfilePic(){
		return profilePic;
	}

	public String getRequestDescription(){
		return requestDescription;
	}

	public int getLastActivityBy(){
		return lastActivityBy;
	}

	public String getLessonName(){
		return lessonName;
	}

	public int getStudentId(){
		return studentId;
	}

	public int getStudentReadStatus(){
		return studentReadStatus;
	}

	public String getCreatedAt(){
		return createdAt;
	}

	public String getInstructorProfilePic(){
		return instructorProfilePic;
	}

	public String getLastActivityDate(){
		return lastActivityDate;
	}

	public String getLastActvityByUser(){
		return lastActvityByUser;
	}

	public String getName(){
		return name;
	}

	public String getTopicName(){
		return topicName;
	}

	public String getLastComment(){
		return lastComment;
	}

	public int getId(){
		return id;
	}

	public int getIsUnanswered(){
		return isUnanswered;
	}

	public String getRequestCompletionDate(){
		return requestCompletionDate;
	}

	public int getInstructorId(){
		return instructorId;
	}

	public int getStatus(){
		return status;
	}

	public int getLastRespondedBy(){
		return lastRespondedBy;
	}

	public String getUpdatedAt(){
		return updatedAt;
	}
}

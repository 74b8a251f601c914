package com.galtelio.groupmessaging.network.model;

/**
 * Response error payload. Fields are boxed, so each stays null until set.
 */
public class Error {
    private String message;
    /**
     * Unboxing getSuccess() or getUserGroupId() while still null throws NullPointerException, so
     * check for null first.
     */
    private Boolean success;
    private Integer userGroupId;

    /**
     * 
     * @return
     *     The message
     */
    public String getMessage() {
        return message;
    }

    /**
     * 
     * @param message
     *     The message
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * 
     * @return
     *     The userGroupId
     */
    public Integer getUserGroupId() {
        return userGroupId;
    }

    /**
     * 
     * @param userGroupId
     *     The userGroupId
     */
    public void setUserGroupId(Integer userGroupId) {
        this.userGroupId = userGroupId;
    }

    /**
     * 
     * @return
     *     The success
     */
    public Boolean getSuccess() {
        return success;
    }

    /**
     * 
     * @param success
     *     The success
     */
    public void setSuccess(Boolean success) {
        this.success = success;
    }

}

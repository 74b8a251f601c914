/*
 * Holds the old and new password strings for the request body, written through setters and read
 * through getters with no checks. Both stay null until they are set.
 */
package com.galtelio.swingbyswing.network.request.auth;

/**
 * Body of student/change-password.
 */
public class ChangePasswordRequest {

    private String oldPassword;
    private String newPassword;

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}

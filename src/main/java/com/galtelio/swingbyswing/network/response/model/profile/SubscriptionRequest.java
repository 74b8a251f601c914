/*
 * Request body carrying only the user id, posted to fetch subscription packages.
 */
package com.galtelio.swingbyswing.network.response.model.profile;

public class SubscriptionRequest {

    public int user_id;

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}

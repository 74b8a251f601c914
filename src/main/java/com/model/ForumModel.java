/*
 * Groups forum settings: three int values and a nested FreeForumSettings holding two string
 * values. It only stores values through plain getters and setters and has no logic of its own.
 * FreeForum exposes an instance through getSettings.
 */
package com.model;

public class ForumModel {

    int freeForum;
    int mfPurchaseRequired;
    int noPaywallSr;
    FreeForumSettings freeForumSettings;

    public int getFreeForum() {
        return freeForum;
    }

    public void setFreeForum(int freeForum) {
        this.freeForum = freeForum;
    }

    public void setMfPurchaseRequired(int mfPurchaseRequired) {
        this.mfPurchaseRequired = mfPurchaseRequired;
    }

    public void setNoPaywallSr(int noPaywallSr) {
        this.noPaywallSr = noPaywallSr;
    }

    public void setFreeForumSettings(FreeForumSettings freeForumSettings) {
        this.freeForumSettings = freeForumSettings;
    }

    public int getMfPurchaseRequired() {
        return mfPurchaseRequired;
    }

    public int getNoPaywallSr() {
        return noPaywallSr;
    }

    public FreeForumSettings getFreeForumSettings() {
        return freeForumSettings;
    }

    /**
     * Non-static inner class, so each instance belongs to an enclosing ForumModel and must be
     * created through one, as in forumModel.new FreeForumSettings(). Both values are kept as
     * strings, not booleans.
     */
    public class FreeForumSettings {
        String paid;
        String show_paywall;

        public String getPaid() {
            return paid;
        }

        public String getShow_paywall() {
            return show_paywall;
        }

        public void setPaid(String paid) {
            this.paid = paid;
        }

        public void setShow_paywall(String show_paywall) {
            this.show_paywall = show_paywall;
        }
    }
}

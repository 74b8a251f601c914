/*
 * Subscription entry that Jackson fills from the subscription-details reply and that Android
 * components can pass to each other as a Parcelable. A Parcel is read back by position, so
 * writeToParcel and the Parcel constructor must handle the four fields in the same order: two
 * ints, then two strings. Android uses CREATOR to rebuild single instances and arrays from a
 * Parcel.
 */
package com.galtelio.swingbyswing.network.response.model.subscription;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SubscriptionData implements Parcelable {

    public int planId;
    public String subscriptionType;
    public int isPremiumPlus;
    public String expiresAt;

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public int getIsPremiumPlus() {
        return isPremiumPlus;
    }

    public void setIsPremiumPlus(int isPremiumPlus) {
        this.isPremiumPlus = isPremiumPlus;
    }

    public String getExpiresAt() {
        return expiresAt;
    }

    public void setExpiresAt(String expiresAt) {
        this.expiresAt = expiresAt;
    }

    public String getSubscriptionType() {
        return subscriptionType;
    }

    public void setSubscriptionType(String subscriptionType) {
        this.subscriptionType = subscriptionType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is planId, isPremiumPlus, expiresAt, subscriptionType, which differs from
        // declaration order; any new field must go in at the same position in both methods.
        dest.writeInt(this.planId);
        dest.writeInt(this.isPremiumPlus);
        dest.writeString(this.expiresAt);
        dest.writeString(this.subscriptionType);
    }

    /**
     * No-argument constructor that lets Jackson create the object before it sets the fields.
     */
    public SubscriptionData() {
    }

    protected SubscriptionData(Parcel in) {
        this.planId = in.readInt();
        this.isPremiumPlus = in.readInt();
        this.expiresAt = in.readString();
        this.subscriptionType = in.readString();
    }

    public static final Parcelable.Creator<SubscriptionData> CREATOR = new Parcelable.Creator<SubscriptionData>() {
        @Override
        public SubscriptionData createFromParcel(Parcel source) {
            return new SubscriptionData(source);
        }

        @Override
        public SubscriptionData[] newArray(int size) {
            return new SubscriptionData[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written into the Parcel.
        return 0;
    }
}

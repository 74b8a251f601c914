/*
 * Sub-category record that Jackson fills from JSON and that can also be written to a Parcel and
 * rebuilt from one. writeToParcel and the Parcel constructor must handle the ten fields in the
 * same order and with the same types. A single swap, for example of level and videoCount, silently
 * exchanges their values, and a type mismatch misreads every field after it. The selection flag
 * travels as one byte, 1 for true and 0 for anything else read back.
 */
package com.galtelio.vod.network.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Parcelable for the filter screens' extras; also Serializable, because it sits inside
 * TopicCategoryData, which travels with the Serializable FeedData.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SubCategoryData implements Parcelable, Serializable {

    public int id,level, videoCount, displayorder, newOrder, isDisable;
    public String category, createdAt, updatedAt;
    public boolean isSelected;

    /**
     * Must stay public, static and named CREATOR, or the platform cannot rebuild instances from a
     * Parcel.
     */
    public static final Parcelable.Creator<SubCategoryData> CREATOR = new Parcelable.Creator<SubCategoryData>() {
        @Override
        public SubCategoryData createFromParcel(Parcel in) {
            return new SubCategoryData(in);
        }

        @Override
        public SubCategoryData[] newArray(int size) {
            return new SubCategoryData[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.level);
        dest.writeInt(this.videoCount);
        dest.writeInt(this.displayorder);
        dest.writeInt(this.newOrder);
        dest.writeInt(this.isDisable);
        dest.writeString(this.category);
        dest.writeString(this.createdAt);
        dest.writeString(this.updatedAt);
        dest.writeByte(this.isSelected ? (byte)1 : (byte)0);
    }

    /**
     * Jackson needs this no-argument constructor because the Parcel constructor also exists.
     */
    public SubCategoryData() {
    }

    protected SubCategoryData(Parcel in) {
        this.id = in.readInt();
        this.level = in.readInt();
        this.videoCount = in.readInt();
        this.displayorder = in.readInt();
        this.newOrder = in.readInt();
        this.isDisable = in.readInt();
        this.category = in.readString();
        this.createdAt = in.readString();
        this.updatedAt = in.readString();
        this.isSelected = in.readByte() != 0;
    }
}

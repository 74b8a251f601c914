package com.galtelio.vod.network.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CategoryData implements Parcelable {

    public int id, level, displayorder, newOrder, isDisable, videoCount;
    public String category, createdAt, updatedAt;
    /**
     * "true" or "false" as text; null means not selected.
     */
    public String isSelected;
    public ArrayList<Integer> subCategoriesId;
    public ArrayList<SubCategoryData> subCategory;

    public static final Parcelable.Creator<CategoryData> CREATOR = new Parcelable.Creator<CategoryData>() {
        @Override
        public CategoryData createFromParcel(Parcel in) {
            return new CategoryData(in);
        }

        @Override
        public CategoryData[] newArray(int size) {
            return new CategoryData[size];
        }
    };

    public CategoryData() {
    }

    protected CategoryData(Parcel in) {
        this.id = in.readInt();
        this.level = in.readInt();
        this.displayorder = in.readInt();
        this.newOrder = in.readInt();
        this.isDisable = in.readInt();
        this.videoCount = in.readInt();
        this.category = in.readString();
        this.createdAt = in.readString();
        this.updatedAt = in.readString();
        this.isSelected = in.readString();
        this.subCategoriesId = (ArrayList<Integer>) in.readSerializable();
        this.subCategory = in.createTypedArrayList(SubCategoryData.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.level);
        dest.writeInt(this.displayorder);
        dest.writeInt(this.newOrder);
        dest.writeInt(this.isDisable);
        dest.writeInt(this.videoCount);
        dest.writeString(this.category);
        dest.writeString(this.createdAt);
        dest.writeString(this.updatedAt);
        dest.writeString(this.isSelected);
        dest.writeSerializable(this.subCategoriesId);
        dest.writeTypedList(this.subCategory);
    }

    public int getId() {
        return id;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public ArrayList<SubCategoryData> getSubCategory() {
        return subCategory;
    }
}

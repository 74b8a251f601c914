/*
 * Lesson category record that Jackson builds through the public no-argument constructor and that
 * Android can pass between components as a Parcelable.
 */
package com.galtelio.personalrequest.network.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LessonsData implements Parcelable {

    public int id;
    public String name;
    public int parentId;
    public String createdAt;
    public String updatedAt;
    public boolean selectItem;

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other scrambles every field after the change.
     */
    protected LessonsData(Parcel in) {
        id = in.readInt();
        name = in.readString();
        parentId = in.readInt();
        createdAt = in.readString();
        updatedAt = in.readString();
        // The boolean travels as a byte, 1 for true and 0 for false.
        selectItem = in.readByte() != 0;

    }

    public LessonsData(){

    }


    public static final Creator<LessonsData> CREATOR = new Creator<LessonsData>() {
        @Override
        public LessonsData createFromParcel(Parcel in) {
            return new LessonsData(in);
        }

        @Override
        public LessonsData[] newArray(int size) {
            return new LessonsData[size];
        }
    };

    /**
     * Zero means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(name);
        parcel.writeInt(parentId);
        parcel.writeString(createdAt);
        parcel.writeString(updatedAt);
        parcel.writeByte((byte) (selectItem ? 1 : 0));
    }
}

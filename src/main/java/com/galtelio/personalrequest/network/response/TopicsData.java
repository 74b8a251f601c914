/*
 * Describes a topic with nested lessons, bound from JSON and parcelable between Android
 * components. writeToParcel emits id, name, parentId, the two date strings, the selectItem flag
 * and then lessons, and the Parcel constructor reads them back in that same order.
 */
package com.galtelio.personalrequest.network.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TopicsData implements Parcelable {
    public int id;
    public String name;
    public int parentId;
    public String createdAt;
    public String updatedAt;
    public ArrayList<LessonsData> lessons;
    public boolean selectItem;

    protected TopicsData(Parcel in) {
        id = in.readInt();
        name = in.readString();
        parentId = in.readInt();
        createdAt = in.readString();
        updatedAt = in.readString();
        // The boolean travels as a byte: true is written as 1, and any nonzero byte reads back as
        // true.
        selectItem = in.readByte() != 0;
        // Lessons are rebuilt through LessonsData.CREATOR; a null list written by writeTypedList
        // comes back null, not empty.
        lessons = in.createTypedArrayList(LessonsData.CREATOR);
    }

    public static final Creator<TopicsData> CREATOR = new Creator<TopicsData>() {
        @Override
        public TopicsData createFromParcel(Parcel in) {
            return new TopicsData(in);
        }

        @Override
        public TopicsData[] newArray(int size) {
            return new TopicsData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public TopicsData() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(parentId);
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
        dest.writeByte((byte) (selectItem ? 1 : 0));
        dest.writeTypedList(lessons);
    }
}

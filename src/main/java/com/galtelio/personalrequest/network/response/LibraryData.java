/*
 * Carries one media record parsed from JSON and flattens it into an Android Parcel so it can pass
 * between components. CREATOR rebuilds an instance through the protected Parcel constructor, which
 * must read the two ints and nine strings in exactly the order writeToParcel writes them, since a
 * mismatch shifts every later value. Unknown JSON keys are skipped, and the empty constructor lets
 * Jackson create the object before filling the public fields.
 */
package com.galtelio.personalrequest.network.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LibraryData implements Parcelable {

    public int id;
    public int userId;
    public String media;
    public String mediaThumb;
    public String madiaName;
    public String mediaThumbName;
    public String cameraView;
    public String ballFlight;
    public String ballTrajectory;
    public String clubUsed;
    public String createdAt;

    public static final Creator<LibraryData> CREATOR = new Creator<LibraryData>() {
        @Override
        public LibraryData createFromParcel(Parcel in) {
            return new LibraryData(in);
        }

        @Override
        public LibraryData[] newArray(int size) {
            return new LibraryData[size];
        }
    };

    /**
     * String fields may come back null, because readString returns null for a null that
     * writeString wrote.
     */
    protected LibraryData(Parcel in) {
        id = in.readInt();
        userId = in.readInt();
        media = in.readString();
        mediaThumb = in.readString();
        madiaName = in.readString();
        mediaThumbName = in.readString();
        cameraView = in.readString();
        ballFlight = in.readString();
        ballTrajectory = in.readString();
        clubUsed = in.readString();
        createdAt = in.readString();
    }

    public LibraryData() {

    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads
        dest.writeInt(id);
        dest.writeInt(userId);
        dest.writeString(media);
        dest.writeString(mediaThumb);
        dest.writeString(madiaName);
        dest.writeString(mediaThumbName);
        dest.writeString(cameraView);
        dest.writeString(ballFlight);
        dest.writeString(ballTrajectory);
        dest.writeString(clubUsed);
        dest.writeString(createdAt);
    }
}

/*
 * Video library entry bound from JSON by its public field names, ignoring unknown keys, and
 * passable between Android components as a Parcelable.
 */
package com.galtelio.personalvideo.network.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LibraryData implements Parcelable {
    public int id;
    public int userId;
    public String media;
    public String cameraView;
    public String ballFlight;
    public String ballTrajectory;
    public String clubUsed;
    public String createdAt;
    public String mediaThumb;
    public String madiaName;
    public String mediaThumbName;

    /**
     * Lets Jackson create the object before it sets the fields.
     */
    public LibraryData() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, which differs from declaration
     * order. Adding or moving a field means changing both methods the same way.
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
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

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    /**
     * Required by Parcelable; VideoLibraryListResponse also uses it to rebuild its list.
     */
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
}

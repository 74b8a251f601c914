/*
 * Paged library listing with a total, a page size and the entries, parcelled so a whole page can
 * pass between Android components.
 */
package com.galtelio.personalvideo.network.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.galtelio.personalvideo.network.BaseResponse;

import java.util.ArrayList;

public class VideoLibraryListResponse extends BaseResponse implements Parcelable {
    public int total;
    public int perPage;
    public ArrayList<LibraryData> library;

    public VideoLibraryListResponse() {
    }

    /**
     * Only these three fields are parcelled; anything inherited from BaseResponse is not carried
     * across a Parcel.
     */
    protected VideoLibraryListResponse(Parcel in) {
        total = in.readInt();
        perPage = in.readInt();
        library = in.createTypedArrayList(LibraryData.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(total);
        dest.writeInt(perPage);
        // A null list is written as -1, and createTypedArrayList reads that back as null, so a
        // null list survives the round trip.
        dest.writeTypedList(library);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VideoLibraryListResponse> CREATOR = new Creator<VideoLibraryListResponse>() {
        @Override
        public VideoLibraryListResponse createFromParcel(Parcel in) {
            return new VideoLibraryListResponse(in);
        }

        @Override
        public VideoLibraryListResponse[] newArray(int size) {
            return new VideoLibraryListResponse[size];
        }
    };
}

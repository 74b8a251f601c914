/*
 * Holds a title, icon and external URL for one link entry, built from JSON by buildFromJson or
 * restored from a Parcel through CREATOR. Unlike CustomFont, JSON problems surface as a
 * ConfigException instead of being logged. Only getters exist, so values are fixed once
 * constructed.
 */
package com.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.util.ConfigException;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomURLs implements Parcelable {

    private String mTitle;
    private String mIcon;
    private String mURL;

    // getters
    public String getTitle() {
        return mTitle;
    }

    public String getIcon() {
        return mIcon;
    }

    public String getURL() {
        return mURL;
    }

    // Parcelable code
    public static final Creator<CustomURLs> CREATOR = new Creator<CustomURLs>() {
        @Override
        public CustomURLs createFromParcel(Parcel in) {
            return new CustomURLs(in);
        }

        @Override
        public CustomURLs[] newArray(int size) {
            return new CustomURLs[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Title, icon, URL order must match the Parcel constructor below.
        dest.writeString(mTitle);
        dest.writeString(mIcon);
        dest.writeString(mURL);
    }

    /**
     * Stores the values exactly as given, without the trimming and title check that buildFromJson
     * applies.
     */
    public CustomURLs(String mTitle, String mIcon, String mURL) {
        super();
        this.mTitle = mTitle;
        this.mIcon = mIcon;
        this.mURL = mURL;
    }

    protected CustomURLs(Parcel in) {
        mTitle = in.readString();
        mIcon = in.readString();
        mURL = in.readString();
    }

    /**
     * Reads title, icon and externalURL, trimming each. A missing key raises JSONException, which
     * is rethrown as ConfigException with its message. A title that is blank after trimming, such
     * as "  ", is rejected, while an empty icon or URL is accepted.
     */
    public static CustomURLs buildFromJson(JSONObject URL) throws ConfigException {
        try {
            String title = URL.getString("title").trim();
            String icon = URL.getString("icon").trim();
            String URLString = URL.getString("externalURL").trim();

            String errorMessage = null;
            if (title.isEmpty()) {
                errorMessage = "title can not be empty";
            }

            if (errorMessage != null) {
                throw new ConfigException(errorMessage);
            }

            return new CustomURLs(title, icon, URLString);
        } catch (JSONException e) {
            throw new ConfigException(e.getLocalizedMessage());
        }
    }
}

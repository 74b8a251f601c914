/*
 * Holds five font-name strings for different screen elements, filled either from a JSON object by
 * buildFromJson or from a Parcel through CREATOR. The Parcel constructor reads the fields in
 * exactly the order writeToParcel writes them, so the two must change together. buildFromJson does
 * not throw on bad JSON: it logs the error and returns a partly filled object.
 */
package com.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomFont implements Parcelable {
    /**
     * Tag for the Log call in buildFromJson; it is the fully qualified class name.
     */
    private static String TAG = CustomFont.class.getName();
    private String mButtonTextFont;
    private String mLableInputFieldFont;
    private String mPageTitleFont;
    private String mPopupHeaderFont;
    private String mSideMenuFont;

    public String getButtonTextFont() {
        return mButtonTextFont;
    }

    public void setButtonTextFont(String mButtonTextFont) {
        this.mButtonTextFont = mButtonTextFont;
    }

    public String getLableInputFieldFont() {
        return mLableInputFieldFont;
    }

    public void setLableInputFieldFont(String mLableInputFieldFont) {
        this.mLableInputFieldFont = mLableInputFieldFont;
    }

    public String getPageTitleFont() {
        return mPageTitleFont;
    }

    public void setPageTitleFont(String mPageTitleFont) {
        this.mPageTitleFont = mPageTitleFont;
    }

    public String getPopupHeaderFont() {
        return mPopupHeaderFont;
    }

    public void setPopupHeaderFont(String mPopupHeaderFont) {
        this.mPopupHeaderFont = mPopupHeaderFont;
    }

    public String getSideMenuFont() {
        return mSideMenuFont;
    }

    public void setSideMenuFont(String mSideMenuFont) {
        this.mSideMenuFont = mSideMenuFont;
    }

    /**
     * Reads the keys buttonTextFont, lableInputFieldFont, pageTitleFont, popupHeaderFont and
     * sideMenuFont in that order. getString throws on the first missing key, so that field and
     * every later one stay null. The instance is created before any key is read, so a non-null
     * argument always yields a non-null result, even for an empty JSON object.
     */
    public static CustomFont buildFromJson(JSONObject customFont) {
        CustomFont mCustomFont = null;
        try {
            mCustomFont = new CustomFont();
            mCustomFont.setButtonTextFont(customFont.getString("buttonTextFont"));

            mCustomFont.setLableInputFieldFont(customFont.getString("lableInputFieldFont"));

            mCustomFont.setPageTitleFont(customFont.getString("pageTitleFont"));

            mCustomFont.setPopupHeaderFont(customFont.getString("popupHeaderFont"));

            mCustomFont.setSideMenuFont(customFont.getString("sideMenuFont"));
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }
        return mCustomFont;
    }

    public static final Creator<CustomFont> CREATOR = new Creator<CustomFont>() {
        @Override
        public CustomFont createFromParcel(Parcel in) {
            return new CustomFont(in);
        }

        @Override
        public CustomFont[] newArray(int size) {
            return new CustomFont[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mButtonTextFont);
        dest.writeString(mLableInputFieldFont);
        dest.writeString(mPageTitleFont);
        dest.writeString(mPopupHeaderFont);
        dest.writeString(mSideMenuFont);
    }

    /**
     * No-argument constructor that leaves all five fields null until the setters fill them, as
     * buildFromJson does.
     */
    public CustomFont() {

    }


    /**
     * Restores the fields in writeToParcel's order; CREATOR calls it when unparcelling.
     */
    protected CustomFont(Parcel in) {
        mButtonTextFont = in.readString();
        mLableInputFieldFont = in.readString();
        mPageTitleFont = in.readString();
        mPopupHeaderFont = in.readString();
        mSideMenuFont = in.readString();
    }
}

/*
 * Holds ten theme settings as strings: five colors, the logo height and margins, a white-app flag
 * and a filter flag. They are read from a JSON block and carried through an Android Parcel.
 * buildFromJson fills them in a fixed order and stops at the first missing key, and
 * Config.getColorData later skips any that are null or blank.
 */
package com.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class for CustomColor.
 *
 */
public class CustomColor implements Parcelable {
    /**
     * Log tag for JSON parse failures in buildFromJson.
     */
    private static final String TAG = CustomColor.class.getCanonicalName();

    private String mHeaderTextColor;
    private String mHeaderBackground;
    private String mAppBackground;
    private String mPrimaryButtonColor;
    private String mLinkColor;

    /**
     * Logo sizes are kept as the JSON strings; no numeric parsing happens here.
     */
    private String mlogoHeight;
    private String mlogoMarginTop;
    private String mlogoMarginLeft;
    private String isWhiteApp;
    /**
     * Exposed as getFilterStatus and setFilterStatus; the JSON key and the name Config emits are
     * both hideFilter.
     */
    private String hideFilter;

    public String getLogoHeight() {
        return mlogoHeight;
    }

    public void setLogoHeight(String logoHeight) {
        mlogoHeight = logoHeight;
    }

    public String getLogoMarginTop() {
        return mlogoMarginTop;
    }

    public void setLogoMarginTop(String logoMarginTop) {
        mlogoMarginTop = logoMarginTop;
    }

    public String getLogoMarginLeft() {
        return mlogoMarginLeft;
    }

    public void setLogoMarginLeft(String logoMarginLeft) {
        mlogoMarginLeft = logoMarginLeft;
    }

    public String getIsWhiteApp() {
        return isWhiteApp;
    }

    public void setIsWhiteApp(String isWhiteApp) {
        this.isWhiteApp = isWhiteApp;
    }

    public String getFilterStatus() {
        return hideFilter;
    }

    public void setFilterStatus(String filterStatus) {
        hideFilter = filterStatus;
    }



    public String getPrimaryButtonColor() {
        return mPrimaryButtonColor;
    }

    public void setPrimaryButtonColor(String primaryButtonColor) {
        mPrimaryButtonColor = primaryButtonColor;
    }

    public String getLinkColor() {
        return mLinkColor;
    }

    public void setLinkColor(String linkColor) {
        mLinkColor = linkColor;
    }

    public String getHeaderTextColor() {
        return mHeaderTextColor;
    }

    public void setHeaderTextColor(String headerTextColor) {
        mHeaderTextColor = headerTextColor;
    }

    public String getHeaderBackground() {
        return mHeaderBackground;
    }

    public void setHeaderBackground(String headerBackground) {
        mHeaderBackground = headerBackground;
    }

    public String getAppBackground() {
        return mAppBackground;
    }

    public void setAppBackground(String appBackground) {
        mAppBackground = appBackground;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mHeaderTextColor);
        parcel.writeString(mHeaderBackground);
        parcel.writeString(mAppBackground);
        parcel.writeString(mPrimaryButtonColor);
        parcel.writeString(mLinkColor);

        parcel.writeString(mlogoHeight);
        parcel.writeString(mlogoMarginTop);
        parcel.writeString(mlogoMarginLeft);
        parcel.writeString(isWhiteApp);
        parcel.writeString(hideFilter);

    }

    /**
     * Reads the ten strings in writeToParcel's order; a mismatch would shift every later field.
     */
    protected CustomColor(Parcel in) {
        mHeaderTextColor = in.readString();
        mHeaderBackground = in.readString();
        mAppBackground = in.readString();
        mPrimaryButtonColor = in.readString();
        mLinkColor = in.readString();

        mlogoHeight = in.readString();
        mlogoMarginTop = in.readString();
        mlogoMarginLeft = in.readString();
        isWhiteApp = in.readString();
        hideFilter = in.readString();

    }

    /**
     * buildFromJson starts from this constructor, which leaves every field null.
     */
    public CustomColor() {
    }

    /**
     * Android calls this to rebuild instances from a Parcel; it delegates to the Parcel
     * constructor.
     */
    public static final Creator<CustomColor> CREATOR = new Creator<CustomColor>() {
        @Override
        public CustomColor createFromParcel(Parcel in) {
            return new CustomColor(in);
        }

        @Override
        public CustomColor[] newArray(int size) {
            return new CustomColor[size];
        }
    };

    /**
     * @return An instance of {@link CustomColor}
     */
    public static CustomColor buildFromJson(JSONObject obj) {
        CustomColor customColor = null;
        try {
            // The object is created before any key is read, so the method returns a non-null
            // result even when parsing fails.
            customColor = new CustomColor();
            // Every key is required. getString throws at the first missing one, so earlier setters
            // keep their values and the later fields stay null. For example, a block without
            // "logoHeight" yields the five colors set while the logo, white-app and filter fields
            // stay null.
            customColor.setHeaderTextColor(obj.getString("headerTextColor"));
            customColor.setHeaderBackground(obj.getString("headerBackground"));
            customColor.setAppBackground(obj.getString("appBackground"));
            customColor.setPrimaryButtonColor(obj.getString("primaryButtonColor"));
            customColor.setLinkColor(obj.getString("linkColor"));


            customColor.setLogoHeight(obj.getString("logoHeight"));
            customColor.setLogoMarginLeft(obj.getString("logoMarginLeft"));
            customColor.setLogoMarginTop(obj.getString("logoMarginTop"));

            customColor.setIsWhiteApp(obj.getString("isWhiteApp"));
            customColor.setFilterStatus(obj.getString("hideFilter"));

        } catch (JSONException ex) {
            // The error is logged, not thrown, so callers get a partly filled object with no sign
            // of the failure. A null obj throws NullPointerException, which is not caught here.
            Log.e(TAG, ex.getMessage());
        }
        return customColor;
    }
}

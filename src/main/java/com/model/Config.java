/*
 * Parses a remote configuration JSON into a Parcelable holder of a version number, three feature
 * flags, a payment key, font and color themes, a module list and custom URLs. It also turns the
 * font and color themes into ampersand-joined name=value strings. buildFromJson is the full
 * parser: it requires the scalar keys and non-empty modules and CustomURLs arrays, treats the font
 * and color blocks as optional, and wraps JSON errors in ConfigException. The narrower builders
 * and getExternalURL fill only part of the object and leave the rest at defaults. Instances travel
 * between components through the Parcel constructor and writeToParcel, which must keep the same
 * field order.
 */
package com.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.ui.ApplicationClass;
import com.util.ConfigException;

import im.ene.toro.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class for configuration
 */
public class Config implements Parcelable {
    /**
     * Log tag for failures while parsing the optional font and color blocks.
     */
    private static final String TAG = Config.class.getCanonicalName();

    /**
     * Color block key, shared by the three JSON readers in this class.
     */
    private static final String CUSTOM_COLOR_KEY = "CustomColors";

    private int mConfigVersion;
    /**
     * Filled from the JSON key mfPurchaseRequired and read back through isEnableSubscription.
     */
    private boolean mEnableSubscription;
    private boolean cmsLinks;
    /**
     * Filled from setAccountAddress in the JSON and read back through isEnableAddress.
     */
    private boolean setAccountAddress;

    private String stripeKey;
    /**
     * Field initializers run for every constructor, so configs built by the partial constructors
     * or by new Config() return an empty list from getModules; the full and Parcel constructors
     * replace it.
     */
    private ArrayList<Module> mModules = new ArrayList<>();
    /**
     * Stays null unless set by the full constructor, the URL-only constructor or the Parcel
     * constructor.
     */
    private ArrayList<CustomURLs> mCustomURLs;
    private CustomFont mCustomFont;
    private CustomColor mCustomColor;

    public Config() {
    }

    /**
     * Called only by buildFromJson; addressVerification is stored in setAccountAddress and
     * enableSubscription carries the mfPurchaseRequired value.
     */
    private Config(int configVersion, boolean enableSubscription, boolean cmsLinks, boolean addressVerification, String stripeKey, CustomFont customFont, CustomColor customColor, ArrayList<Module> modules, ArrayList<CustomURLs> customURLs) {
        mConfigVersion = configVersion;
        mEnableSubscription = enableSubscription;
        this.cmsLinks = cmsLinks;
        this.setAccountAddress = addressVerification;
        this.stripeKey = stripeKey;
        mCustomFont = customFont;
        mCustomColor = customColor;
        mModules = modules;
        mCustomURLs = customURLs;
    }

    /**
     * Partial constructors leave the fields they don't set at Java defaults (0, false, null),
     * except mModules, which keeps its empty list.
     */
    private Config(CustomFont customFont, CustomColor customColor) {
        mCustomFont = customFont;
        mCustomColor = customColor;
    }
    private Config(CustomFont customFont) {
        mCustomFont = customFont;
    }

    private Config(CustomColor customColor) {
        mCustomColor = customColor;
    }

    private Config(ArrayList<CustomURLs> mCustomURLs) {
        this.mCustomURLs = mCustomURLs;
    }

    public CustomFont getCustomFont() {
        return mCustomFont;
    }

    public CustomColor getCustomColor() {
        return mCustomColor;
    }

    public ArrayList<CustomURLs> getCustomURLs() {
        return mCustomURLs;
    }

    /**
     * Appends name=value& for each font entry that is non-null and not blank after trimming, in a
     * fixed order. For example, buttonTextFont " Arial " with pageTitleFont "Roboto" gives
     * "buttonTextFont=Arial&pageTitleFont=Roboto&". The trailing ampersand is kept, and the result
     * is "" when there is no font block or every entry is blank.
     */
    public String getFontData() {
        String headerValue = "";
        if (mCustomFont != null) {
            if (mCustomFont.getButtonTextFont() != null
                    && !mCustomFont.getButtonTextFont().trim().equals("")) {
                headerValue = headerValue + "buttonTextFont=" + mCustomFont.getButtonTextFont().trim() + "&";
            }
            if (mCustomFont.getLableInputFieldFont() != null
                    && !mCustomFont.getLableInputFieldFont().trim().equals("")) {
                headerValue = headerValue + "lableInputFieldFont=" + mCustomFont.getLableInputFieldFont().trim() + "&";
            }
            if (mCustomFont.getPageTitleFont() != null
                    && !mCustomFont.getPageTitleFont().trim().equals("")) {
                headerValue = headerValue + "pageTitleFont=" + mCustomFont.getPageTitleFont().trim() + "&";
            }
            if (mCustomFont.getPopupHeaderFont() != null
                    && !mCustomFont.getPopupHeaderFont().trim().equals("")) {
                headerValue = headerValue + "popupHeaderFont=" + mCustomFont.getPopupHeaderFont().trim() + "&";
            }
        }
        return headerValue;
    }

    /**
     * Works like getFontData over the nine color and layout entries; the filter flag is emitted
     * under the name hideFilter. Values are only trimmed before they are concatenated.
     */
    public String getColorData() {
        String headerValue = "";
        if (mCustomColor != null) {
            if (mCustomColor.getAppBackground() != null
                    && !mCustomColor.getAppBackground().trim().equals("")) {
                headerValue = headerValue + "appBackground=" + mCustomColor.getAppBackground().trim() + "&";
            }
            if (mCustomColor.getHeaderBackground() != null
                    && !mCustomColor.getHeaderBackground().trim().equals("")) {
                headerValue = headerValue + "headerBackground=" + mCustomColor.getHeaderBackground().trim() + "&";
            }
            if (mCustomColor.getHeaderTextColor() != null
                    && !mCustomColor.getHeaderTextColor().trim().equals("")) {
                headerValue = headerValue + "headerTextColor=" + mCustomColor.getHeaderTextColor().trim() + "&";
            }
            if (mCustomColor.getPrimaryButtonColor() != null
                    && !mCustomColor.getPrimaryButtonColor().trim().equals("")) {
                headerValue = headerValue + "primaryButtonColor=" + mCustomColor.getPrimaryButtonColor().trim() + "&";
            }
            if (mCustomColor.getLinkColor() != null
                    && !mCustomColor.getLinkColor().trim().equals("")) {
                headerValue = headerValue + "linkColor=" + mCustomColor.getLinkColor().trim() + "&";
            }
            if (mCustomColor.getLogoHeight() != null
                    && !mCustomColor.getLogoHeight().trim().equals("")) {
                headerValue = headerValue + "logoHeight=" + mCustomColor.getLogoHeight().trim() + "&";
            }
            if (mCustomColor.getLogoMarginTop() != null
                    && !mCustomColor.getLogoMarginTop().trim().equals("")) {
                headerValue = headerValue + "logoMarginTop=" + mCustomColor.getLogoMarginTop().trim() + "&";
            }
            if (mCustomColor.getLogoMarginLeft() != null
                    && !mCustomColor.getLogoMarginLeft().trim().equals("")) {
                headerValue = headerValue + "logoMarginLeft=" + mCustomColor.getLogoMarginLeft().trim() + "&";
            }
            if (mCustomColor.getIsWhiteApp() != null
                    && !mCustomColor.getIsWhiteApp().trim().equals("")) {
                headerValue = headerValue + "isWhiteApp=" + mCustomColor.getIsWhiteApp().trim() + "&";
            }
            if (mCustomColor.getFilterStatus() != null
                    && !mCustomColor.getFilterStatus().trim().equals("")) {
                headerValue = headerValue + "hideFilter=" + mCustomColor.getFilterStatus().trim() + "&";
            }
            headerValue = headerValue + "appName=" + ApplicationClass.getInstance().getResources().getString(R.string.app_name) + "&";
            headerValue = headerValue + "copyrightText=" + ApplicationClass.getInstance().getResources().getString(com.zalvenex.chrismayson.R.string.copyrightText) + "&";
        }
        return headerValue;
    }

    /**
     * @return an instance of {@link Config}
     * @throws ConfigException if the custom fonts are missing
     */
    public static Config buildCustomFontColorFromJson(JSONObject obj) throws ConfigException {
        try {
            // The font block is required here: a missing CustomFonts key throws JSONException,
            // which becomes ConfigException below.
            CustomFont customFont = CustomFont.buildFromJson(obj.getJSONObject("CustomFonts"));

            CustomColor customColor = null;
            // The color block is optional: a failure is only logged and customColor stays null.
            try {
                JSONObject jsonObject = obj.getJSONObject(CUSTOM_COLOR_KEY);
                customColor = CustomColor.buildFromJson(jsonObject);
            } catch (JSONException jsonException) {
                Log.e(TAG, jsonException.getMessage());
            }
            // The result carries only the font and color; modules, URLs, flags and the key stay at
            // their defaults.
            return new Config(customFont, customColor);

        } catch (JSONException e) {
            throw new ConfigException(e.getMessage());
        }
    }

    /**
     * @return an instance of {@link Config}
     * @throws ConfigException if the custom colors are missing
     */
    public static Config buildCustomColorFromJson(JSONObject obj) throws ConfigException {
        try {
            // Unlike the font builder, this one treats a missing color block as fatal.
            CustomColor customColor = CustomColor.buildFromJson(obj.getJSONObject(CUSTOM_COLOR_KEY));
            return new Config(customColor);
        } catch (JSONException e) {
            throw new ConfigException(e.getMessage());
        }
    }

    /**
     * @return an instance of {@link Config}
     * @throws ConfigException if the configuration is invalid
     */
    public static Config buildFromJson(JSONObject obj) throws ConfigException {
        try {
            // Each getter throws JSONException when its key is missing or has the wrong type, and
            // that aborts the whole parse as ConfigException.
            int configVersion = obj.getInt("configVersion");
            boolean isPurchasePreviewEnabled = obj.getBoolean("mfPurchaseRequired");
            boolean isEnableCMS = obj.getBoolean("cmsLinks");
            boolean addressVerification = obj.getBoolean("setAccountAddress");
            String stripeKey = obj.getString("stripeKey");

            // The font and color blocks are optional and independent: either can fail, be logged
            // and stay null while the parse continues.
            CustomFont customFont = null;
            try {
                JSONObject jsonObject = obj.getJSONObject("CustomFonts");
                customFont = CustomFont.buildFromJson(jsonObject);

            } catch (JSONException jsonException) {
                Log.e(TAG, jsonException.getMessage());
            }
            CustomColor customColor = null;
            try {
                JSONObject jsonObject = obj.getJSONObject(CUSTOM_COLOR_KEY);
                customColor = CustomColor.buildFromJson(jsonObject);

            } catch (JSONException jsonException) {
                Log.e(TAG, jsonException.getMessage());
            }

            ArrayList<Module> modules = new ArrayList<>();
            // The modules key is required; getJSONArray throws when it is absent.
            JSONArray arr = obj.getJSONArray("modules");

            // An empty modules array is rejected outright rather than producing a config with no
            // modules.
            if (arr.length() == 0) {
                throw new ConfigException("No modules found in configuration.");
            }

            // An element that is not an object, or that Module.buildFromJson rejects, stops the
            // whole parse; no partial module list is returned.
            for (int i = 0; i < arr.length(); i++) {
                try {
                    JSONObject moduleObject = arr.getJSONObject(i);
                    Module module = Module.buildFromJson(moduleObject);
                    modules.add(module);
                } catch (ConfigException ex) {
                    throw ex;
                }
            }
            if (modules.isEmpty()) {
                throw new ConfigException("No valid modules found to be added.");
            }


            ArrayList<CustomURLs> customURLs = new ArrayList<>();

            // CustomURLs is also required and must be non-empty, so {"CustomURLs": []} ends in
            // ConfigException.
            JSONArray arrURl = obj.getJSONArray("CustomURLs");

            if (arrURl.length() == 0) {
                throw new ConfigException("No modules found in configuration.");
            }

            for (int i = 0; i < arrURl.length(); i++) {
                try {
                    JSONObject moduleObject = arrURl.getJSONObject(i);
                    CustomURLs url = CustomURLs.buildFromJson(moduleObject);
                    customURLs.add(url);
                } catch (ConfigException ex) {
                    throw ex;
                }
            }
            if (customURLs.isEmpty()) {
                throw new ConfigException("No valid url's found to be added.");
            }


            // For example, configVersion 3 and mfPurchaseRequired true give getConfigVersion() 3
            // and isEnableSubscription() true.
            return new Config(configVersion, isPurchasePreviewEnabled, isEnableCMS,addressVerification,
                    stripeKey, customFont, customColor, modules, customURLs);
        } catch (JSONException ex) {
            throw new ConfigException(ex.getMessage());
        }
    }

    /**
     * Ignores this instance's state: it parses only the CustomURLs array and returns a new Config
     * holding just those URLs. Every exception is caught and printed, so a missing key, an empty
     * array or a bad element yields null instead of an exception.
     */
    public Config getExternalURL(JSONObject obj){

        Config config = null;
        try {

            ArrayList<CustomURLs> customURLs = new ArrayList<>();

            JSONArray arrURl = obj.getJSONArray("CustomURLs");

            if (arrURl.length() == 0) {
                throw new ConfigException("No modules found in configuration.");
            }

            for (int i = 0; i < arrURl.length(); i++) {
                try {
                    JSONObject moduleObject = arrURl.getJSONObject(i);
                    CustomURLs url = CustomURLs.buildFromJson(moduleObject);
                    customURLs.add(url);
                } catch (ConfigException ex) {
                    throw ex;
                }
            }
            if (customURLs.isEmpty()) {
                throw new ConfigException("No valid url's found to be added.");
            }

            config = new Config(customURLs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  config;
    }
    /**
     * Returns the mfPurchaseRequired value from the JSON.
     */
    public boolean isEnableSubscription() {
        return mEnableSubscription;
    }

    public boolean isEnableCMSLink() {
        return cmsLinks;
    }

    public boolean isEnableAddress() {
        return setAccountAddress;
    }

    public int getConfigVersion() {
        return mConfigVersion;
    }

    public String getStripeKey() {
        return stripeKey;
    }

    /**
     * The version and modules can still be replaced after parsing; the other fields have no
     * setters.
     */
    public void setConfigVersion(int configVersion) {
        mConfigVersion = configVersion;
    }

    public ArrayList<Module> getModules() {
        return mModules;
    }

    public void setModules(ArrayList<Module> modules) {
        mModules = modules;
    }

    /**
     * Reads the sequence writeToParcel writes: an int, three flag bytes, the key string, the font
     * parcelable, then the module and URL lists. Reordering either side misreads every later
     * field.
     */
    protected Config(Parcel in) {
        mConfigVersion = in.readInt();
        // Booleans travel as bytes 1 or 0, so any non-zero byte reads as true.
        mEnableSubscription = in.readByte() != 0;
        cmsLinks = in.readByte() != 0;
        setAccountAddress = in.readByte() != 0;
        stripeKey = in.readString();
        mCustomFont = in.readParcelable(CustomFont.class.getClassLoader());
        mModules = in.createTypedArrayList(Module.CREATOR);
        mCustomURLs = in.createTypedArrayList(CustomURLs.CREATOR);
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mConfigVersion);
        dest.writeByte((byte) (mEnableSubscription ? 1 : 0));
        dest.writeByte((byte) (cmsLinks ? 1 : 0));
        dest.writeByte((byte) (setAccountAddress ? 1 : 0));
        dest.writeString(stripeKey);
        dest.writeParcelable(mCustomFont, flags);
        dest.writeTypedList(mModules);
        dest.writeTypedList(mCustomURLs);
    }

    /**
     * Android calls this to rebuild instances from a Parcel; it delegates to the Parcel
     * constructor.
     */
    public static final Creator<Config> CREATOR = new Creator<Config>() {
        @Override
        public Config createFromParcel(Parcel in) {
            return new Config(in);
        }

        @Override
        public Config[] newArray(int size) {
            return new Config[size];
        }
    };
}

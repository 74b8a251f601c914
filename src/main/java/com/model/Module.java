/*
 * Describes a configurable module: title, icon, view type, file path and name, module kind,
 * activity and hybrid flags, an API category and several string identifiers. buildFromJson
 * validates a JSON object and throws ConfigException on the first problem it finds. writeToParcel
 * and the Parcel constructor move all fifteen fields in one fixed order, so any new field must be
 * written and read at the same position. Setters let callers fill an instance made by the
 * no-argument constructor.
 */
package com.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.util.ConfigException;

import org.json.JSONException;
import org.json.JSONObject;

public class Module implements Parcelable {

    private String mTitle;
    private String mIcon;
    /**
     * buildFromJson stores only BOTH, SLIDE or TAB here, but setViewType accepts any value.
     */
    private String mViewType;
    private String mFilePath;
    private String mFileName;
    private boolean mIsActivity;
    private boolean mIsHybrid;
    private String mModule;
    /**
     * Neither buildFromJson nor the private constructor sets this, so it stays 0 unless
     * setApiCategory is called or a Parcel supplies it.
     */
    private int mApiCategory;
    private String site_other_info_id;
    private String page_url;
    private String package_name;
    private String scheme;
    /**
     * Filled only by setCmId or a Parcel; JSON building leaves it null.
     */
    private String cm_id;
    private String list_id;


    /**
     * Leaves every field null, false or 0 until the setters are used.
     */
    public Module() {
    }

    // getter/setter
    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getViewType() {
        return mViewType;
    }

    public void setViewType(String mViewType) {
        this.mViewType = mViewType;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public void setFilePath(String mFilePath) {
        this.mFilePath = mFilePath;
    }

    public String getFileName() {
        return mFileName;
    }

    public void setFileName(String mFileName) {
        this.mFileName = mFileName;
    }

    public boolean isActivity() {
        return mIsActivity;
    }

    public void setActivity(boolean mIsActivity) {
        this.mIsActivity = mIsActivity;
    }

    public boolean isHybrid() {
        return mIsHybrid;
    }

    public void setHybrid(boolean mIsHybrid) {
        this.mIsHybrid = mIsHybrid;
    }

    public String getIcon() {
        return mIcon;
    }

    public void setIcon(String mIcon) {
        this.mIcon = mIcon;
    }

    public String getModule() {
        return mModule;
    }

    /**
     * Stores the module kind returned by getModule.
     */
    public void setmModule(String mModule) {
        this.mModule = mModule;
    }

    public int getApiCategory() {
        return mApiCategory;
    }

    public void setApiCategory(int mApiCategory) {
        this.mApiCategory = mApiCategory;
    }

    public String getSite_other_info_id(){
        return this.site_other_info_id;
    }

    public void setSite_other_info_id(String id){
        this.site_other_info_id = id;
    }

    public String getPage_url(){
        return this.page_url;
    }

    public void setPage_url(String page_url){
        this.page_url = page_url;
    }

    public String getPackage_name(){
        return this.package_name;
    }

    public void setPackage_name(String name){
        this.package_name = name;
    }

    public String getScheme(){
        return this.scheme;
    }
    public void setScheme(String scheme){
        this.scheme = scheme;
    }

    public String getCmId(){
        return this.cm_id;
    }

    public void setCmId(String cm_id){
        this.cm_id = cm_id;
    }

    public String getList_id(){
        return this.list_id;
    }

    public void setList_id(String id){
        this.list_id = id;
    }

    // Parcelable code
    public static final Creator<Module> CREATOR = new Creator<Module>() {
        @Override
        public Module createFromParcel(Parcel in) {
            return new Module(in);
        }

        @Override
        public Module[] newArray(int size) {
            return new Module[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes twelve strings, then mApiCategory as an int, then the two flags. list_id is written
     * before cm_id, and the Parcel constructor reads in that same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTitle);
        dest.writeString(mIcon);
        dest.writeString(mViewType);
        dest.writeString(mFilePath);
        dest.writeString(mFileName);
        dest.writeString(mModule);
        dest.writeString(site_other_info_id);
        dest.writeString(page_url);
        dest.writeString(package_name);
        dest.writeString(scheme);
        dest.writeString(list_id);
        dest.writeString(cm_id);
        dest.writeInt(mApiCategory);
        // Each flag takes one byte: true becomes 1 and false becomes 0.
        dest.writeByte((byte) (mIsActivity ? 1 : 0));
        dest.writeByte((byte) (mIsHybrid ? 1 : 0));
    }

    /**
     * Private, reached only through buildFromJson. The fileType argument lands in mModule.
     */
    private Module(String title, String icon, String viewType, String filePath, String fileName, String fileType,
                   boolean active, boolean hybrid, String site_other_info_id, String page_url, String package_name, String scheme, String list_id) {
        super();
        this.mTitle = title;
        this.mIcon = icon;
        this.mViewType = viewType;
        this.mFilePath = filePath;
        this.mFileName = fileName;
        this.mModule = fileType;
        this.mIsActivity = active;
        this.mIsHybrid = hybrid;
        this.site_other_info_id = site_other_info_id;
        this.page_url = page_url;
        this.package_name = package_name;
        this.scheme = scheme;
        this.list_id = list_id;
    }

    /**
     * Reads twelve strings, one int and then two bytes, mirroring writeToParcel. Any byte that is not 0
     * reads as true.
     */
    protected Module(Parcel in) {
        mTitle = in.readString();
        mIcon = in.readString();
        mViewType = in.readString();
        mFilePath = in.readString();
        mFileName = in.readString();
        mModule = in.readString();
        site_other_info_id = in.readString();
        page_url = in.readString();
        package_name = in.readString();
        scheme = in.readString();
        list_id = in.readString();
        cm_id = in.readString();
        mApiCategory = in.readInt();
        mIsActivity = in.readByte() != 0;
        mIsHybrid = in.readByte() != 0;
    }

    /**
     * Reads eleven string keys and two boolean keys, and every key must be present. getString or
     * getBoolean throws JSONException on a missing key, which is rethrown as ConfigException.
     * Strings are trimmed and viewType is upper-cased, so " tab " becomes "TAB".
     */
    public static Module buildFromJson(JSONObject module) throws ConfigException {
        try {
            String name = module.getString("title").trim();
            String icon = module.getString("icon").trim();
            String viewType = module.getString("viewType").trim().toUpperCase();
            String filePath = module.getString("filePath").trim();
            String fileName = module.getString("fileName").trim();
            String fileType = module.getString("module").trim();
            String site_other_info_Id = module.getString("site_other_info_id").trim();
            String page_url = module.getString("page_url").trim();
            String package_name = module.getString("package_name").trim();
            String scheme = module.getString("scheme").trim();
            String list_id = module.getString("list_id").trim();

            boolean isActivity = module.getBoolean("isActivity");
            boolean isHybrid = module.getBoolean("isHybrid");

            // Checks run in order and only the first failure is reported. For example, an empty
            // title together with an empty fileName yields just "title can not be empty". The
            // icon, module and identifier strings may be empty.
            String errorMessage = null;
            if (name.isEmpty()) {
                errorMessage = "title can not be empty";
            } else if (viewType.isEmpty()) {
                errorMessage = "viewType can not be empty";
            } else if(!viewType.equals("BOTH") && !viewType.equals("SLIDE") && !viewType.equals("TAB")){
                errorMessage = "viewType must be of types (BOTH, SLIDE, TAB)";
            } else if (filePath.isEmpty()) {
                errorMessage = "filePath can not be empty";
            } else if (fileName.isEmpty()) {
                errorMessage = "fileName can not be empty";
            }

            if (errorMessage != null) {
                throw new ConfigException(errorMessage);
            }

            // cm_id and mApiCategory are not read from JSON, so they stay null and 0 in the
            // result.
            return new Module(name, icon, viewType.toUpperCase(), filePath, fileName, fileType, isActivity,
                    isHybrid, site_other_info_Id, page_url, package_name, scheme, list_id);
        } catch (JSONException e) {
            // Converts JSON errors to ConfigException with their localized message, so callers
            // handle a single exception type.
            throw new ConfigException(e.getLocalizedMessage());
        }

    }
}

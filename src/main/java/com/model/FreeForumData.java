/*
 * One setting as a key/value pair of strings; FreeForum holds a list of these rows in its data
 * field.
 */
package com.model;

public class FreeForumData {

    private String settingkey;
    private String settingvalue;

    public String getSettingkey() {
        return settingkey;
    }

    public String getSettingvalue() {
        return settingvalue;
    }

    public void setSettingkey(String settingkey) {
        this.settingkey = settingkey;
    }

    public void setSettingvalue(String settingvalue) {
        this.settingvalue = settingvalue;
    }
}

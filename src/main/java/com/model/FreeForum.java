/*
 * Response type extending BaseResponse that carries app configuration: disclaimer fields,
 * currency, splash delay, a list of FreeForumData key/value rows, a ForumModel of forum settings,
 * and two HomeMenuModel lists. The scalar values are all strings.
 */
package com.model;

import com.network.models.BaseResponse;

import java.util.List;

public class FreeForum extends BaseResponse{

    public String clientId;
    public String show_coach_selection;
    public String should_display_disclaimer;
    public String disclaimer_title;
    public String disclaimer_subtitle;
    public String disclaimer_text;
    public String currency;
    /**
     * Kept as a string, so callers must parse it before using it as a number.
     */
    public String splash_screen_delay;
    public List<FreeForumData> data;
    ForumModel settings;
    public List<HomeMenuModel> app_display_order;
    public List<HomeMenuModel> app_more_order;

    public ForumModel getSettings() {
        return settings;
    }

    public void setSettings(ForumModel settings) {
        this.settings = settings;
    }

    public List<FreeForumData> getData() {
        return data;
    }
}

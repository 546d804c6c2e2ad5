/*
 * Gson-mapped, read-only set of four integer UI settings; any key missing from the JSON leaves its
 * field at the default 0.
 */
package com.bt42.drawingcourse.model;

import com.google.gson.annotations.SerializedName;

public class ConfModel {
    @SerializedName("ui_tab_video")
    private int uiTabVideo;

    @SerializedName("ui_tab_category")
    private int uiTabCategory;

    @SerializedName("ui_detail")
    private int uiDetail;

    @SerializedName("ui_tab_favorite")
    private int uiTabFav;

    public int getUiTabVideo() {
        return uiTabVideo;
    }

    public int getUiTabCategory() {
        return uiTabCategory;
    }

    public int getUiTabFav() {
        return uiTabFav;
    }

    public int getUiDetail() {
        return uiDetail;
    }
}

/*
 * Gson-mapped app entry that adds a package string and an animated-image URL to the fields
 * inherited from AbstractModel.
 */
package com.bt42.drawingcourse.model;

import com.google.gson.annotations.SerializedName;

public class AppModel extends AbstractModel {
    @SerializedName("pkg")
    private String pkg;

    @SerializedName("img_anim")
    private String imgAnimUrl;

    /**
     * pkg and imgAnimUrl stay null until Gson fills them or setPkg is called.
     */
    public AppModel(long id, String name, String img) {
        super(id, name, img);
    }

    public String getPkg() {
        return pkg;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public String getImgAnimUrl() {
        return imgAnimUrl;
    }
}

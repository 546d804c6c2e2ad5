/*
 * Gson-mapped holder for one package string read from the JSON key pkg, with no setter.
 */
package com.bt42.drawingcourse.model;

import com.google.gson.annotations.SerializedName;

public class PkgModel {

    @SerializedName("pkg")
    private String pkg;

    public String getPkg() {
        return pkg;
    }
}

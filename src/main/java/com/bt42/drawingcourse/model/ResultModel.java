/*
 * Gson fills status and data from a list response; callers check isResultOk, true only for status
 * 200, before reading listModels.
 */
package com.bt42.drawingcourse.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson target of a list response: {"status": 200, "data": [ ... ]}.
 */
public class ResultModel<T> {
    @SerializedName("status")
    private int status;

    @SerializedName("data")
    private ArrayList<T> listModels;

    public boolean isResultOk() {
        return status == 200;
    }

    public ArrayList<T> getListModels() {
        return listModels;
    }
}

// Stand-in for com.google.firebase.database.DataSnapshot (firebase-database is not served here).
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The JSON value read at a location. The children of an object keep its entry order; the children
 * of an array are its non-null elements.
 */
public class DataSnapshot {
    private static final Gson sGson = new Gson();

    private final JsonElement mValue;

    DataSnapshot(JsonElement value) {
        mValue = value;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (mValue instanceof JsonObject) {
            for (Map.Entry<String, JsonElement> e : ((JsonObject) mValue).entrySet()) {
                children.add(new DataSnapshot(e.getValue()));
            }
        } else if (mValue instanceof JsonArray) {
            for (JsonElement e : (JsonArray) mValue) {
                if (!e.isJsonNull()) children.add(new DataSnapshot(e));
            }
        }
        return children;
    }

    /**
     * Maps the value with Gson, so @SerializedName keys and plain field names apply; null when there
     * is no value.
     */
    public <T> T getValue(Class<T> clazz) {
        if (mValue == null || mValue.isJsonNull()) return null;
        return sGson.fromJson(mValue, clazz);
    }
}

// Stand-in for com.google.firebase.database.Query (firebase-database is not served here). A value
// listener reads "<url>/<path>.json" once over HTTP with OkHttp and gets the filtered children.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.util.ArrayList;
import java.util.AbstractMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * An immutable query: each ordering, filter or limit method returns a new Query. Filters compare
 * the orderByChild value of each child (null &lt; false &lt; true &lt; numbers &lt; strings &lt;
 * objects); children without that value sort first.
 */
public class Query {
    private static final OkHttpClient sClient = new OkHttpClient();
    private static final Gson sGson = new Gson();

    private final FirebaseDatabase mDatabase;
    private final String mPath;
    private final Set<ValueEventListener> mListeners = new CopyOnWriteArraySet<>();
    private String mOrderChild;
    private JsonPrimitive mStart;
    private JsonPrimitive mEnd;
    private int mLimit;
    private boolean mLimitLast;

    Query(FirebaseDatabase db, String path) {
        mDatabase = db;
        mPath = path;
    }

    private Query copy() {
        Query q = new Query(mDatabase, mPath);
        q.mOrderChild = mOrderChild;
        q.mStart = mStart;
        q.mEnd = mEnd;
        q.mLimit = mLimit;
        q.mLimitLast = mLimitLast;
        return q;
    }

    FirebaseDatabase getDatabase() {
        return mDatabase;
    }

    String getPath() {
        return mPath;
    }

    /**
     * Does nothing: there is no local copy to keep.
     */
    public void keepSynced(boolean keepSynced) {
    }

    /**
     * This replaces any earlier ordering child, whereas the Firebase client throws
     * IllegalArgumentException when a second orderBy call is made on one query.
     */
    public Query orderByChild(String child) {
        Query q = copy();
        q.mOrderChild = child;
        return q;
    }

    public Query equalTo(double value) {
        return equalTo(new JsonPrimitive(value));
    }

    public Query equalTo(String value) {
        return equalTo(new JsonPrimitive(value));
    }

    /**
     * Both bounds are set without checking for an earlier startAt or endAt, whereas the Firebase
     * client rejects that combination with IllegalArgumentException.
     */
    private Query equalTo(JsonPrimitive value) {
        Query q = copy();
        q.mStart = value;
        q.mEnd = value;
        return q;
    }

    public Query startAt(String value) {
        Query q = copy();
        q.mStart = new JsonPrimitive(value);
        return q;
    }

    public Query endAt(String value) {
        Query q = copy();
        q.mEnd = new JsonPrimitive(value);
        return q;
    }

    /**
     * Any limit is accepted and replaces an earlier one, and select ignores a limit of zero or
     * less. Firebase throws IllegalArgumentException for a limit that is not positive or that was
     * already set.
     */
    public Query limitToFirst(int limit) {
        Query q = copy();
        q.mLimit = limit;
        q.mLimitLast = false;
        return q;
    }

    public Query limitToLast(int limit) {
        Query q = copy();
        q.mLimit = limit;
        q.mLimitLast = true;
        return q;
    }

    /**
     * Starts one read on a background thread; the result reaches the listener on the main thread
     * unless it has been removed by then.
     */
    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        mListeners.add(listener);
        String url = mDatabase.getUrl();
        if (url == null || url.isEmpty()) {
            deliver(listener, null, "No database URL");
            return listener;
        }
        while (url.endsWith("/")) url = url.substring(0, url.length() - 1);
        Request request;
        try {
            request = new Request.Builder().url(url + "/" + mPath + ".json").build();
        } catch (IllegalArgumentException e) {
            deliver(listener, null, e.getMessage());
            return listener;
        }
        sClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is reported through onCancelled here. The Firebase client
                // instead waits for a connection and cancels only on errors such as a denied
                // permission.
                deliver(listener, null, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        deliver(listener, null, "HTTP " + response.code() + " " + response.message());
                        return;
                    }
                    // The strict adapter rejects bodies that are not JSON.
                    JsonElement root = sGson.getAdapter(JsonElement.class).fromJson(body.string());
                    deliver(listener, new DataSnapshot(select(root)), null);
                } catch (Exception e) {
                    deliver(listener, null, "Bad data: " + e.getMessage());
                }
            }
        });
        return listener;
    }

    /**
     * Only this Query object's own set is changed, and child() and every query method build new
     * objects. So removing through another object for the same location leaves the listener
     * registered here. Firebase matches registrations by listener and query, not by object.
     */
    public void removeEventListener(ValueEventListener listener) {
        mListeners.remove(listener);
    }

    private void deliver(final ValueEventListener listener, final DataSnapshot snapshot, final String error) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!mListeners.contains(listener)) return;
            if (error != null) {
                listener.onCancelled(new DatabaseError(error));
            } else {
                listener.onDataChange(snapshot);
            }
        });
    }

    /**
     * The children of root in key order (array elements by index), then ordered, filtered and
     * limited by this query. A value that has no children is returned as it is.
     */
    private JsonElement select(JsonElement root) {
        List<Map.Entry<String, JsonElement>> children = new ArrayList<>();
        if (root instanceof JsonObject) {
            children.addAll(((JsonObject) root).entrySet());
            children.sort((a, b) -> compareKeys(a.getKey(), b.getKey()));
        } else if (root instanceof JsonArray) {
            JsonArray array = (JsonArray) root;
            for (int i = 0; i < array.size(); i++) {
                if (!array.get(i).isJsonNull()) {
                    children.add(new AbstractMap.SimpleEntry<>(String.valueOf(i), array.get(i)));
                }
            }
        } else {
            return root;
        }
        if (mOrderChild != null) {
            // List.sort is stable, so equal values stay in key order.
            children.sort((a, b) -> compareValues(orderValue(a.getValue()), orderValue(b.getValue())));
        }
        List<Map.Entry<String, JsonElement>> kept = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : children) {
            JsonElement v = orderValue(e.getValue());
            if (mStart != null && compareValues(v, mStart) < 0) continue;
            if (mEnd != null && compareValues(v, mEnd) > 0) continue;
            kept.add(e);
        }
        if (mLimit > 0 && kept.size() > mLimit) {
            kept = mLimitLast ? kept.subList(kept.size() - mLimit, kept.size()) : kept.subList(0, mLimit);
        }
        JsonObject result = new JsonObject();
        for (Map.Entry<String, JsonElement> e : kept) {
            result.add(e.getKey(), e.getValue());
        }
        return result;
    }

    private JsonElement orderValue(JsonElement child) {
        if (mOrderChild == null || !(child instanceof JsonObject)) return null;
        return ((JsonObject) child).get(mOrderChild);
    }

    /**
     * Integer keys first, numerically; then the other keys as strings.
     */
    private static int compareKeys(String a, String b) {
        Integer ia = intKey(a);
        Integer ib = intKey(b);
        if (ia != null && ib != null) return Integer.compare(ia, ib);
        if (ia != null) return -1;
        if (ib != null) return 1;
        return a.compareTo(b);
    }

    private static Integer intKey(String key) {
        try {
            return Integer.parseInt(key);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static int compareValues(JsonElement a, JsonElement b) {
        int ra = rank(a);
        int rb = rank(b);
        if (ra != rb) return Integer.compare(ra, rb);
        if (ra == 3) return Double.compare(a.getAsDouble(), b.getAsDouble());
        if (ra == 4) return a.getAsString().compareTo(b.getAsString());
        return 0;
    }

    private static int rank(JsonElement v) {
        if (v == null || v.isJsonNull()) return 0;
        if (!v.isJsonPrimitive()) return 5;
        JsonPrimitive p = v.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean() ? 2 : 1;
        return p.isNumber() ? 3 : 4;
    }
}

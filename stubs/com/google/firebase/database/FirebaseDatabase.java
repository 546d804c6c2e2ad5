// Stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database), which
// is not served here. Reads data over plain HTTP from "<url>/<path>.json" (the Firebase REST layout).
package com.google.firebase.database;

import java.util.HashMap;
import java.util.Map;

/**
 * One database, identified by its URL.
 */
public class FirebaseDatabase {
    private static final Map<String, FirebaseDatabase> sInstances = new HashMap<>();
    private static FirebaseDatabase sDefault;

    private final String mUrl;
    private boolean mPersistenceEnabled;

    private FirebaseDatabase(String url) {
        mUrl = url;
    }

    /**
     * The default instance; it has no URL, so reads through it fail with onCancelled.
     */
    public static synchronized FirebaseDatabase getInstance() {
        if (sDefault == null) {
            sDefault = new FirebaseDatabase(null);
        }
        return sDefault;
    }

    /**
     * The instance for url, e.g. "http://localhost:18642/db".
     */
    public static synchronized FirebaseDatabase getInstance(String url) {
        FirebaseDatabase db = sInstances.get(url);
        if (db == null) {
            db = new FirebaseDatabase(url);
            sInstances.put(url, db);
        }
        return db;
    }

    /**
     * Only records the flag: nothing is cached on disk.
     */
    public void setPersistenceEnabled(boolean enabled) {
        mPersistenceEnabled = enabled;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    String getUrl() {
        return mUrl;
    }
}

// Stand-in for com.google.firebase.database.DatabaseReference (firebase-database is not served here).
package com.google.firebase.database;

/**
 * A location in the database: a query with no ordering, filter or limit.
 */
public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase db, String path) {
        super(db, path);
    }

    /**
     * The location path below this one, e.g. child("videos") or child("a/b").
     */
    public DatabaseReference child(String path) {
        String sub = trimSlashes(path);
        String base = getPath();
        return new DatabaseReference(getDatabase(), base.isEmpty() ? sub : base + "/" + sub);
    }

    private static String trimSlashes(String path) {
        String p = path == null ? "" : path;
        while (p.startsWith("/")) p = p.substring(1);
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p;
    }
}

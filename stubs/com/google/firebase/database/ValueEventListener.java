// Stand-in for com.google.firebase.database.ValueEventListener (firebase-database is not served here).
package com.google.firebase.database;

/**
 * Receives the data of a query, or the reason it could not be read.
 */
public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}

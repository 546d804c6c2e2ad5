// Stand-in for com.google.firebase.database.DatabaseError (firebase-database is not served here).
package com.google.firebase.database;

/**
 * Why a read failed: no connection, an HTTP error or a body that is not JSON.
 */
public class DatabaseError {
    private final String mMessage;

    DatabaseError(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + mMessage;
    }
}

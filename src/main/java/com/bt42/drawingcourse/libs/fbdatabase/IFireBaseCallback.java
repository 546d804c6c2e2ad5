/*
 * Receives a list read's outcome: the mapped items on success, or the database error.
 */
package com.bt42.drawingcourse.libs.fbdatabase;

import com.google.firebase.database.DatabaseError;

import java.util.ArrayList;

public interface IFireBaseCallback<T> {
    void onSuccess(ArrayList<T> datas);
    void onError(DatabaseError databaseError);
}

/*
 * Reads lists of records from a Firebase Realtime Database node and passes them to an
 * IFireBaseCallback. The public findListModels overloads fill in defaults and forward to one of
 * two private builders: one matches a child exactly against a number, the other matches a string
 * prefix. Both list the whole node when no child is named. getListModelWithQuery attaches a value
 * listener, maps every child snapshot to the requested class, detaches after the first result and
 * reports success or error. enableCache switches disk persistence on the default instance, which
 * is separate from the URL-selected instances the queries use.
 */
package com.bt42.drawingcourse.libs.fbdatabase;

import android.text.TextUtils;

import com.bt42.drawingcourse.libs.utils.AppLog;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

public class FireBaseDatabase {

    /**
     * Handles one snapshot's children; after a successful mapping the listener removes itself, so
     * later changes to the data do not call back again.
     */
    private static <T> void getListModelWithQuery(Query query, final Class<T> clazz, final IFireBaseCallback<T> callback){
        // A null query returns without ever invoking the callback.
        if (query == null) return;
        try {
            query.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    ArrayList<T> datas = new ArrayList<>();
                    try {
                        for (DataSnapshot shot : snapshot.getChildren()) {
                            datas.add(shot.getValue(clazz));
                        }
                        query.removeEventListener(this);
                        AppLog.e("APP", "======> getListModelWithQuery datas=" + datas.size());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // Runs even when mapping threw, so the callback then gets the items gathered
                    // before the failure.
                    if (callback != null) callback.onSuccess(datas);
                }

                @Override
                public void onCancelled(DatabaseError error) {
                    query.removeEventListener(this);
                    if (callback != null) callback.onError(error);
                    AppLog.e("APP", "======> getListModelWithQuery error=" + error.getMessage());
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void enableCache(boolean enable) {
        try {
            // Firebase accepts this only before the instance is first used; a later call throws,
            // and the exception is only printed here.
            FirebaseDatabase.getInstance().setPersistenceEnabled(enable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static <T> void findListModels(String databaseUrl, String modelRef, String orderChild, long equalToValue, boolean isLast, final Class<T> clazz, int limit, final IFireBaseCallback<T> callback) {
        try {
            // An empty node path returns without invoking the callback.
            if (TextUtils.isEmpty(modelRef)) return;
            DatabaseReference db = FirebaseDatabase.getInstance(databaseUrl).getReference().child(modelRef);
            // Keeps the node's local copy synced with the server even while no listener is
            // attached.
            db.keepSynced(true);
            if(!TextUtils.isEmpty(orderChild)) {
                // The numeric overload matches the value exactly.
                Query query = db.orderByChild(orderChild).equalTo(equalToValue);
                if (limit > 0) {
                    if (isLast) {
                        query.limitToLast(limit);
                    } else {
                        query.limitToFirst(limit);
                    }
                }

                getListModelWithQuery(query, clazz, callback);
            } else {
                // A DatabaseReference is itself a Query, so without a child name every record
                // under the node is listed.
                getListModelWithQuery(db, clazz, callback);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static <T> void findListModels(String databaseUrl, String modelRef, String orderChild, String startAtValue, boolean isLast, final Class<T> clazz, int limit, final IFireBaseCallback<T> callback) {
        try {
            if (TextUtils.isEmpty(modelRef)) return;
            DatabaseReference db = FirebaseDatabase.getInstance(databaseUrl).getReference().child(modelRef);
            db.keepSynced(true);
            if(!TextUtils.isEmpty(orderChild)) {
                Query query = db.orderByChild(orderChild);
                // With an empty prefix the query is only ordered by the child, so all records come
                // back.
                if (!TextUtils.isEmpty(startAtValue)) {
                    // prefix match: every value starting with startAtValue
                    query = query.startAt(startAtValue).endAt(startAtValue + "\uf8ff");
                    if (limit > 0) {
                        if (isLast) {
                            query.limitToLast(limit);
                        } else {
                            query.limitToFirst(limit);
                        }
                    }
                }
                getListModelWithQuery(query, clazz, callback);
            } else {
                getListModelWithQuery(db, clazz, callback);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static <T> void findListModels(String databaseUrl, String modelRef, final Class<T> clazz, final IFireBaseCallback<T> callback) {
        // The null arguments pick the String overload, because a long parameter cannot take null;
        // with no child name the whole node is listed.
        findListModels(databaseUrl, modelRef, null, null, false, clazz, 0, callback);
    }

    public static <T> void findListModels(String databaseUrl, String modelRef, String orderChild, String startAtValue, final Class<T> clazz, IFireBaseCallback<T> callback){
        findListModels(databaseUrl, modelRef, orderChild, startAtValue, false, clazz, 0, callback);
    }

    public static <T> void findListModels(String databaseUrl, String modelRef, String orderChild, String startAtValue, boolean isLast, final Class<T> clazz, IFireBaseCallback<T> callback){
        findListModels(databaseUrl, modelRef, orderChild, startAtValue, isLast, clazz, 0, callback);
    }

    public static <T> void findListModels(String databaseUrl, String modelRef, String orderChild, long equalToValue, final Class<T> clazz, IFireBaseCallback<T> callback){
        // A long value routes to the exact-match builder; for example, child "level" with 3 lists
        // the records whose level equals 3.
        findListModels(databaseUrl, modelRef, orderChild, equalToValue, false, clazz, 0, callback);
    }

    public static <T> void findListModels(String databaseUrl, String modelRef, String orderChild, long equalToValue, boolean isLast, final Class<T> clazz, IFireBaseCallback<T> callback){
        findListModels(databaseUrl, modelRef, orderChild, equalToValue, isLast, clazz, 0, callback);
    }
}

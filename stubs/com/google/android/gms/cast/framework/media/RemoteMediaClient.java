// Stand-in for the Google Cast SDK (com.google.android.gms.cast.framework.media): the client of
// a test cast session. Nothing is played; the queue it is sent is kept.
package com.google.android.gms.cast.framework.media;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the queue like a receiver: items get ids 1, 2, … as they enter it, and the current item
 * id follows the loads and "insert and play". After each change the callbacks get
 * onQueueStatusUpdated and onStatusUpdated, on the main looper.
 */
public class RemoteMediaClient {
    private final List<MediaQueueItem> mQueue = new ArrayList<>();
    private final List<Callback> mCallbacks = new ArrayList<>();
    private int mCurrentItemId = MediaQueueItem.INVALID_ITEM_ID;
    private int mNextItemId = 1;

    public RemoteMediaClient() {
    }

    /**
     * Replaces the queue; the item at startIndex becomes current.
     */
    public void queueLoad(MediaQueueItem[] items, int startIndex, int repeatMode, JSONObject customData) {
        mQueue.clear();
        mCurrentItemId = MediaQueueItem.INVALID_ITEM_ID;
        insert(items, mQueue.size());
        if (!mQueue.isEmpty()) {
            mCurrentItemId = mQueue.get(Math.max(0, Math.min(startIndex, mQueue.size() - 1))).getItemId();
        }
        notifyChanged();
    }

    /**
     * Inserts the item before the given item id (at the end when unknown) and makes it current.
     */
    public void queueInsertAndPlayItem(MediaQueueItem item, int insertBeforeItemId, JSONObject customData) {
        int index = indexOf(insertBeforeItemId);
        insert(new MediaQueueItem[]{item}, index);
        mCurrentItemId = mQueue.get(index).getItemId();
        notifyChanged();
    }

    public void queueAppendItem(MediaQueueItem item, JSONObject customData) {
        insert(new MediaQueueItem[]{item}, mQueue.size());
        notifyChanged();
    }

    /**
     * Inserts the items before the given item id (at the end when unknown).
     */
    public void queueInsertItems(MediaQueueItem[] items, int insertBeforeItemId, JSONObject customData) {
        insert(items, indexOf(insertBeforeItemId));
        notifyChanged();
    }

    /** The current queue, or null before anything was loaded. */
    public MediaStatus getMediaStatus() {
        return mQueue.isEmpty() ? null : new MediaStatus(mQueue, mCurrentItemId);
    }

    public void registerCallback(Callback callback) {
        if (callback != null && !mCallbacks.contains(callback)) mCallbacks.add(callback);
    }

    public void unregisterCallback(Callback callback) {
        mCallbacks.remove(callback);
    }

    private void insert(MediaQueueItem[] items, int index) {
        for (MediaQueueItem item : items) {
            mQueue.add(index++, new MediaQueueItem.Builder(item).setItemId(mNextItemId++).build());
        }
    }

    private int indexOf(int itemId) {
        for (int i = 0; i < mQueue.size(); i++) {
            if (mQueue.get(i).getItemId() == itemId) return i;
        }
        return mQueue.size();
    }

    private void notifyChanged() {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (Callback callback : new ArrayList<>(mCallbacks)) {
                callback.onQueueStatusUpdated();
                callback.onStatusUpdated();
            }
        });
    }

    public abstract static class Callback {
        public void onStatusUpdated() {
        }

        public void onQueueStatusUpdated() {
        }
    }
}

// Stand-in for the Google Cast SDK (com.google.android.gms.cast): a snapshot of the remote queue.
package com.google.android.gms.cast;

import java.util.ArrayList;
import java.util.List;

public class MediaStatus {
    public static final int REPEAT_MODE_REPEAT_OFF = 0;

    private final List<MediaQueueItem> mQueueItems;
    private final int mCurrentItemId;

    /** Made by the stand-in RemoteMediaClient. */
    public MediaStatus(List<MediaQueueItem> queueItems, int currentItemId) {
        mQueueItems = new ArrayList<>(queueItems);
        mCurrentItemId = currentItemId;
    }

    public List<MediaQueueItem> getQueueItems() {
        return mQueueItems;
    }

    public int getCurrentItemId() {
        return mCurrentItemId;
    }

    public MediaQueueItem getQueueItemById(int itemId) {
        for (MediaQueueItem item : mQueueItems) {
            if (item.getItemId() == itemId) return item;
        }
        return null;
    }
}

package com.bt42.drawingcourse.libs.googlecast.queue;

import com.google.android.gms.cast.MediaQueueItem;

import java.util.List;

/**
 * Helpers for building cast queues.
 */
public final class QueueUtils {
    private QueueUtils() {
    }

    /**
     * Copies the items without their ids (the receiver assigns new ones on load) and appends the
     * new item at the end.
     */
    public static MediaQueueItem[] rebuildQueueAndAppend(List<MediaQueueItem> items, MediaQueueItem newItem) {
        int size = items != null ? items.size() : 0;
        MediaQueueItem[] result = new MediaQueueItem[size + 1];
        for (int i = 0; i < size; i++) {
            result[i] = new MediaQueueItem.Builder(items.get(i)).clearItemId().build();
        }
        result[size] = newItem;
        return result;
    }
}

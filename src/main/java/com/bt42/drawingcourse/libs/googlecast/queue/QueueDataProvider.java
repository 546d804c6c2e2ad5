package com.bt42.drawingcourse.libs.googlecast.queue;

import android.content.Context;

import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Local view of the remote cast queue, one per application. It follows the current session's
 * remote client through its status callbacks. When the remote side has no queue (or no session),
 * the last known items are kept and the queue is marked detached, so it can be rebuilt.
 */
public class QueueDataProvider {
    private static QueueDataProvider instance;

    private final Context mAppContext;
    private final List<MediaQueueItem> mItems = new ArrayList<>();
    private int mCurrentItemId;
    private boolean mDetached = true;
    private RemoteMediaClient mRemoteClient;

    private final RemoteMediaClient.Callback mCallback = new RemoteMediaClient.Callback() {
        @Override
        public void onStatusUpdated() {
            syncWithRemote();
        }

        @Override
        public void onQueueStatusUpdated() {
            syncWithRemote();
        }
    };

    private QueueDataProvider(Context context) {
        mAppContext = context.getApplicationContext();
    }

    /**
     * Returns the single provider and attaches it to the current session's remote client.
     */
    public static synchronized QueueDataProvider getInstance(Context context) {
        if (instance == null) {
            instance = new QueueDataProvider(context);
        }
        instance.attachToCurrentClient();
        return instance;
    }

    /**
     * Moves the callback to the current remote client when the session has changed, then reads
     * its status (every time, so a view cleared by removeAll follows the remote queue again).
     */
    private void attachToCurrentClient() {
        RemoteMediaClient client = null;
        try {
            CastSession session = CastContext.getSharedInstance(mAppContext).getSessionManager().getCurrentCastSession();
            if (session != null && session.isConnected()) {
                client = session.getRemoteMediaClient();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (client == mRemoteClient) {
            syncWithRemote();
            return;
        }
        if (mRemoteClient != null) {
            mRemoteClient.unregisterCallback(mCallback);
        }
        mRemoteClient = client;
        if (client != null) {
            client.registerCallback(mCallback);
        }
        syncWithRemote();
    }

    private void syncWithRemote() {
        MediaStatus status = mRemoteClient != null ? mRemoteClient.getMediaStatus() : null;
        List<MediaQueueItem> remoteItems = status != null ? status.getQueueItems() : null;
        if (remoteItems == null || remoteItems.isEmpty()) {
            mDetached = true;
            return;
        }
        mItems.clear();
        mItems.addAll(remoteItems);
        mCurrentItemId = status.getCurrentItemId();
        mDetached = false;
    }

    /**
     * Clears the local view only; the remote queue is not changed.
     */
    public void removeAll() {
        mItems.clear();
        mCurrentItemId = 0;
    }

    public boolean isQueueDetached() {
        return mDetached;
    }

    public int getCount() {
        return mItems.size();
    }

    public List<MediaQueueItem> getItems() {
        return mItems;
    }

    public MediaQueueItem getItem(int position) {
        return mItems.get(position);
    }

    public int getCurrentItemId() {
        return mCurrentItemId;
    }

    /**
     * Position of the item with this id in the local view, or -1 when absent.
     */
    public int getPositionByItemId(int itemId) {
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i).getItemId() == itemId) {
                return i;
            }
        }
        return -1;
    }
}

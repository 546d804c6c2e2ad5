// Stand-in for the Google Cast SDK (com.google.android.gms.cast): one item of a cast queue.
package com.google.android.gms.cast;

/**
 * The item id is given by the receiver (here the stand-in RemoteMediaClient) when the item
 * enters its queue; before that it is {@link #INVALID_ITEM_ID}.
 */
public class MediaQueueItem {
    public static final int INVALID_ITEM_ID = 0;

    private final MediaInfo mMedia;
    private final boolean mAutoplay;
    private final double mPreloadTime;
    private final int mItemId;

    private MediaQueueItem(MediaInfo media, boolean autoplay, double preloadTime, int itemId) {
        mMedia = media;
        mAutoplay = autoplay;
        mPreloadTime = preloadTime;
        mItemId = itemId;
    }

    public MediaInfo getMedia() {
        return mMedia;
    }

    public boolean getAutoplay() {
        return mAutoplay;
    }

    public double getPreloadTime() {
        return mPreloadTime;
    }

    public int getItemId() {
        return mItemId;
    }

    public static class Builder {
        private final MediaInfo mMedia;
        private boolean mAutoplay = true;
        private double mPreloadTime;
        private int mItemId = INVALID_ITEM_ID;

        public Builder(MediaInfo media) {
            mMedia = media;
        }

        /** A copy of the item, id included. */
        public Builder(MediaQueueItem item) {
            mMedia = item.mMedia;
            mAutoplay = item.mAutoplay;
            mPreloadTime = item.mPreloadTime;
            mItemId = item.mItemId;
        }

        public Builder setAutoplay(boolean autoplay) {
            mAutoplay = autoplay;
            return this;
        }

        public Builder setPreloadTime(double preloadTime) {
            mPreloadTime = preloadTime;
            return this;
        }

        /** Used by the stand-in RemoteMediaClient when the item enters its queue. */
        public Builder setItemId(int itemId) {
            mItemId = itemId;
            return this;
        }

        public Builder clearItemId() {
            mItemId = INVALID_ITEM_ID;
            return this;
        }

        public MediaQueueItem build() {
            return new MediaQueueItem(mMedia, mAutoplay, mPreloadTime, mItemId);
        }
    }
}

// Stand-in for the Google Cast SDK (com.google.android.gms.cast): what a queue item plays.
package com.google.android.gms.cast;

public class MediaInfo {
    public static final int STREAM_TYPE_BUFFERED = 1;

    private final String mContentId;
    private final int mStreamType;
    private final String mContentType;
    private final MediaMetadata mMetadata;

    private MediaInfo(String contentId, int streamType, String contentType, MediaMetadata metadata) {
        mContentId = contentId;
        mStreamType = streamType;
        mContentType = contentType;
        mMetadata = metadata;
    }

    public String getContentId() {
        return mContentId;
    }

    /** The content id is the URL here. */
    public String getContentUrl() {
        // Unlike the Cast SDK, where the content URL is its own field set through the builder's
        // setContentUrl and can differ from the content id, this stub has no such field.
        return mContentId;
    }

    public int getStreamType() {
        return mStreamType;
    }

    public String getContentType() {
        return mContentType;
    }

    public MediaMetadata getMetadata() {
        return mMetadata;
    }

    public static class Builder {
        private final String mContentId;
        private int mStreamType;
        private String mContentType;
        private MediaMetadata mMetadata;

        public Builder(String contentId) {
            mContentId = contentId;
        }

        public Builder setStreamType(int streamType) {
            mStreamType = streamType;
            return this;
        }

        public Builder setContentType(String contentType) {
            mContentType = contentType;
            return this;
        }

        public Builder setMetadata(MediaMetadata metadata) {
            mMetadata = metadata;
            return this;
        }

        public MediaInfo build() {
            return new MediaInfo(mContentId, mStreamType, mContentType, mMetadata);
        }
    }
}

// Stand-in for the Google Cast SDK (com.google.android.gms.cast): media metadata.
package com.google.android.gms.cast;

import com.google.android.gms.common.images.WebImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaMetadata {
    public static final int MEDIA_TYPE_MOVIE = 1;
    public static final String KEY_TITLE = "com.google.android.gms.cast.metadata.TITLE";
    public static final String KEY_SUBTITLE = "com.google.android.gms.cast.metadata.SUBTITLE";
    public static final String KEY_ARTIST = "com.google.android.gms.cast.metadata.ARTIST";

    private final int mMediaType;
    private final Map<String, String> mStrings = new HashMap<>();
    private final List<WebImage> mImages = new ArrayList<>();

    public MediaMetadata(int mediaType) {
        mMediaType = mediaType;
    }

    public int getMediaType() {
        return mMediaType;
    }

    /**
     * Any key is stored here. The Cast SDK's putString throws IllegalArgumentException for a
     * well-known key whose value type is not a string.
     */
    public void putString(String key, String value) {
        mStrings.put(key, value);
    }

    public String getString(String key) {
        return mStrings.get(key);
    }

    public void addImage(WebImage image) {
        mImages.add(image);
    }

    public List<WebImage> getImages() {
        return mImages;
    }
}

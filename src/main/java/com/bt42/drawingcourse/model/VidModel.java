/*
 * Video entry that Gson fills from JSON, that Android can pass between components as a Parcelable,
 * and that can turn itself into a Cast MediaInfo for remote playback. The Parcel layout writes the
 * parent's fields first and then link, du, path and desc, and the Parcel constructor reads them
 * back in that same order, so the two must always change together. cloneObject copies every field
 * declared here plus the favorite flag.
 */
package com.bt42.drawingcourse.model;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.bt42.drawingcourse.R;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.common.images.WebImage;
import com.google.gson.annotations.SerializedName;

public class VidModel extends AbstractModel implements Parcelable {
    @SerializedName("link")
    private String link;

    @SerializedName("du")
    private String du;

    @SerializedName("desc")
    private String desc;

    @SerializedName("path")
    private String path;

    public VidModel() {
    }

    public VidModel(long id, String name, String img) {
        super(id, name, img);
    }

    public String getLink() {
        return link;
    }

    /**
     * Ignores the context and returns the same value as getLink.
     */
    public String getLinkPlay(Context context) {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getDu() {
        return du;
    }

    public void setDu(String du) {
        this.du = du;
    }

    @Override
    public VidModel cloneObject() {
        VidModel vidModel = new VidModel(id, name, img);
        vidModel.setDu(du);
        vidModel.setLink(link);
        vidModel.setPath(path);
        vidModel.setDesc(desc);
        // The favorite flag comes from the parent, so it is copied through its accessor and
        // setter.
        vidModel.setFavorite(isFavorite());
        return vidModel;
    }

    /**
     * Returns null when link is null or empty, so callers must handle that case before casting.
     */
    public MediaInfo getMediaInfo(Context context) {
        String url = link;
        if (!TextUtils.isEmpty(url)) {
            MediaMetadata movieMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
            // The title is set from name even when name is empty; only the subtitle and artist
            // fall back to the app name string.
            movieMetadata.putString(MediaMetadata.KEY_TITLE, name);
            if (!TextUtils.isEmpty(name)) {
                movieMetadata.putString(MediaMetadata.KEY_SUBTITLE, name);
                movieMetadata.putString(MediaMetadata.KEY_ARTIST, name);
            } else {
                movieMetadata.putString(MediaMetadata.KEY_SUBTITLE, context.getString(R.string.app_name));
                movieMetadata.putString(MediaMetadata.KEY_ARTIST, context.getString(R.string.app_name));
            }
            // Only an img starting with http, which also covers https, is handed to the cast
            // metadata; any other value, such as a local path, is replaced by a fixed remote
            // image.
            if (!TextUtils.isEmpty(img) && img.startsWith("http")) {
                movieMetadata.addImage(new WebImage(Uri.parse(img)));
                movieMetadata.addImage(new WebImage(Uri.parse(img)));
            } else {
                movieMetadata.addImage(new WebImage(Uri.parse("https://lh3.googleusercontent.com/lyKoaaWhvlgxMdjFdjuF9y7onxFpICwNGwRJV7ScdLeG_OVgLQvyO2rYLdjo5ol09JzD=s360-rw")));
                movieMetadata.addImage(new WebImage(Uri.parse("https://lh3.googleusercontent.com/lyKoaaWhvlgxMdjFdjuF9y7onxFpICwNGwRJV7ScdLeG_OVgLQvyO2rYLdjo5ol09JzD=s360-rw")));
            }
            MediaInfo.Builder mediaInfoBuilder = new MediaInfo.Builder(url)
                    .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                    .setMetadata(movieMetadata);
            // The content type is chosen from the URL text: a link ending in /index.M3U8 contains
            // .m3u8 after lowercasing and is sent as HLS, and anything else is sent as MP4.
            if (url.toLowerCase().contains(".m3u8")) {
                mediaInfoBuilder.setContentType("application/x-mpegurl");
            } else {
                mediaInfoBuilder.setContentType("video/mp4");
            }
            return mediaInfoBuilder.build();
        }
        return null;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isOffline() {
        // A null or empty path both count as not offline.
        return !TextUtils.isEmpty(path);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent writes its fields first; the order of the four writes below must match the
        // reads in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(this.link);
        dest.writeString(this.du);
        dest.writeString(this.path);
        dest.writeString(this.desc);
    }

    protected VidModel(Parcel in) {
        super(in);
        this.link = in.readString();
        this.du = in.readString();
        this.path = in.readString();
        this.desc = in.readString();
    }

    /**
     * Used by Android to rebuild VidModel instances and arrays from a Parcel.
     */
    public static final Creator<VidModel> CREATOR = new Creator<VidModel>() {
        @Override
        public VidModel createFromParcel(Parcel source) {
            return new VidModel(source);
        }

        @Override
        public VidModel[] newArray(int size) {
            return new VidModel[size];
        }
    };
}

package com.bt42.drawingcourse.model;

import android.os.Parcel;

/**
 * Common id, name and image of the app's models. The JSON keys are the field names "id", "name"
 * and "img". The favorite flag is transient: Gson neither writes nor reads it, and it is set
 * again from the favorite cache after loading. Equality stays identity.
 */
public abstract class AbstractModel {
    public long id;
    public String name;
    public String img;
    private transient boolean isFavorite;

    public AbstractModel() {
    }

    public AbstractModel(long id, String name, String img) {
        this.id = id;
        this.name = name;
        this.img = img;
    }

    /**
     * Reads id, name and img in the order writeToParcel writes them.
     */
    protected AbstractModel(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.img = in.readString();
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.img);
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    /**
     * The artwork is the same image as getImg.
     */
    public String getArtWork() {
        return img;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    /**
     * Subclasses that can be copied override this; the default returns null.
     */
    public AbstractModel cloneObject() {
        return null;
    }
}

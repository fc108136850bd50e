/*
 * Holds one saved item and is Parcelable, so it can travel in intents and bundles. writeToParcel
 * and the Parcel constructor must handle the fields in the same order, id, path, name, dateAdded;
 * a new field has to go in at the same place in both.
 */
package com.velradex.name.art.photo.editor.media;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One saved creation: its MediaStore id, its path (a content URI), name and date added.
 */
public class Media implements Parcelable {

    private long id;
    private String path;
    private String name;
    private Long dateAdded;

    public Media() {
    }

    protected Media(Parcel in) {
        id = in.readLong();
        path = in.readString();
        name = in.readString();
        // readValue pairs with writeValue below, so a dateAdded that was never set comes back as
        // null.
        dateAdded = (Long) in.readValue(Long.class.getClassLoader());
    }

    /**
     * Android uses this to rebuild single Media objects and arrays of them from a Parcel.
     */
    public static final Creator<Media> CREATOR = new Creator<Media>() {
        @Override
        public Media createFromParcel(Parcel in) {
            return new Media(in);
        }

        @Override
        public Media[] newArray(int size) {
            return new Media[size];
        }
    };

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Null until setDateAdded is called, so callers that unbox it must check first.
     */
    public Long getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(path);
        dest.writeString(name);
        dest.writeValue(dateAdded);
    }
}

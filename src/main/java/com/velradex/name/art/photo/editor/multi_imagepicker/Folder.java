/*
 * Mutable container that PhotoLoader fills in query order; getPhotos returns the list itself, so
 * additions through it are seen by every holder.
 */
package com.velradex.name.art.photo.editor.multi_imagepicker;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder of the picker: its name, its cover photo and its photos, newest first.
 */
public class Folder {

    private final String name;
    /**
     * Null until setCoverPath is called.
     */
    private String coverPath;
    private final List<Photo> photos = new ArrayList<>();

    public Folder(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public List<Photo> getPhotos() {
        return photos;
    }
}

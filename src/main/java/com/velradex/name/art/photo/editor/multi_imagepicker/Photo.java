/*
 * Immutable: id and path are fixed at construction, and only the path can be read.
 */
package com.velradex.name.art.photo.editor.multi_imagepicker;

/**
 * A photo of the picker: its id and file path.
 */
public class Photo {

    private final int id;
    private final String path;

    public Photo(int id, String path) {
        this.id = id;
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}

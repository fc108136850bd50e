/*
 * Adds nothing to PhotoAdapter, which starts on folder index 0, where PhotoLoader puts the folder
 * of all photos.
 */
package com.velradex.name.art.photo.editor.multi_imagepicker;

import android.content.Context;

import java.util.List;

/**
 * The grid of every photo: the first folder, which holds them all.
 */
public class AllPhotosAdapter extends PhotoAdapter {

    public AllPhotosAdapter(Context context, List<Folder> folders) {
        super(context, folders);
    }
}

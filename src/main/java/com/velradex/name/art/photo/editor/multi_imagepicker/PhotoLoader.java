/*
 * Queries MediaStore once for every image's id, file path and album name, sorted by date added
 * descending, and sorts the rows into folders in one pass. Each photo goes into its album's folder
 * and into the all-photos folder, so both keep newest-first order and each cover is the newest
 * photo. The result always starts with the all-photos folder, even when no rows come back.
 */
package com.velradex.name.art.photo.editor.multi_imagepicker;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's images from MediaStore into folders: first one holding every photo, then
 * one per album, each newest first.
 */
public class PhotoLoader {

    private final Context context;

    public PhotoLoader(Context context) {
        this.context = context;
    }

    public List<Folder> load() {
        Folder allPhotos = new Folder("All Photos");
        // LinkedHashMap keeps albums in the order their first row appears, so albums are ordered
        // by their newest photo.
        Map<String, Folder> albums = new LinkedHashMap<>();
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        // try-with-resources closes the cursor and skips the close when query returns null, which
        // the loop check below also handles.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                // Columns are read by position in projection: 0 id, 1 path, 2 album name.
                Photo photo = new Photo(cursor.getInt(0), cursor.getString(1));
                // A null album name is a valid HashMap key, so such photos share one folder with a
                // null name.
                String albumName = cursor.getString(2);
                Folder album = albums.get(albumName);
                if (album == null) {
                    album = new Folder(albumName);
                    album.setCoverPath(photo.getPath());
                    albums.put(albumName, album);
                }
                album.getPhotos().add(photo);
                if (allPhotos.getCoverPath() == null) {
                    allPhotos.setCoverPath(photo.getPath());
                }
                allPhotos.getPhotos().add(photo);
            }
        }
        List<Folder> folders = new ArrayList<>();
        folders.add(allPhotos);
        folders.addAll(albums.values());
        return folders;
    }
}

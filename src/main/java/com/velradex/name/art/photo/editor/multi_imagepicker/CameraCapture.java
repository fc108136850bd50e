/*
 * Carries a camera photo's file path through activity recreation: the owning screen calls
 * saveState from onSaveInstanceState, restoreState with the saved bundle, and onCaptured when the
 * camera returns.
 */
package com.velradex.name.art.photo.editor.multi_imagepicker;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Bundle;

/**
 * Keeps the path of the photo taken with the camera across a recreation, and adds it to the
 * gallery once taken.
 */
public class CameraCapture {

    private static final String KEY_PHOTO_PATH = "photoPath";

    private final Context context;
    private String photoPath;

    public CameraCapture(Context context) {
        this.context = context;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    /** Adds the taken photo to the device's media; {@code data} is the camera's result intent. */
    public void onCaptured(android.content.Intent data) {
        if (photoPath != null) {
            // The scan gets the media store to index the file so it appears in galleries; the null
            // callback means no notice when it finishes.
            MediaScannerConnection.scanFile(context, new String[]{photoPath}, null, null);
        }
    }

    public void saveState(Bundle outState) {
        // With no path set nothing is written, and restoreState then leaves the field unchanged.
        if (photoPath != null) {
            outState.putString(KEY_PHOTO_PATH, photoPath);
        }
    }

    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_PHOTO_PATH)) {
            photoPath = savedInstanceState.getString(KEY_PHOTO_PATH);
        }
    }
}

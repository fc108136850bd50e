/*
 * Asks the media scanner to rescan one path, doing all of its work in the constructor.
 */
package app.resources;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Tells the media index that the file at a path changed (saved or deleted), so the gallery and
 * the creations list show it as it now is.
 */
public class FileDeleter {

    public FileDeleter(Context context, String path) {
        // No MIME type and no completion callback are given; the scan runs asynchronously.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}

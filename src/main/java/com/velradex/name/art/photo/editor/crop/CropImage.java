/*
 * Decodes the picture named by the intent and hands it to a CropImageView with the intent's
 * aspect, fixed-ratio and guideline flags, then builds the screen in code: the crop view above a
 * row of Cancel and OK buttons. OK calls save(), which compresses the view's cut-out to a JPEG in
 * the cache folder and returns its location. Any load or save failure ends the screen with
 * RESULT_CANCELED.
 */
package com.velradex.name.art.photo.editor.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.velradex.name.art.photo.editor.crop_image.CropImageView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crop screen. Input: the picture as "image-path" extra (a file path or a content uri) or as the intent's data uri, and the
 * aspect as "aspectX"/"aspectY" (fixed unless "fixAspectRatio" is false). "Done" writes the cut-out
 * as a JPEG into the cache folder and returns RESULT_OK with its path in "save_path" and its uri as
 * data; "Cancel" or an unreadable picture returns RESULT_CANCELED.
 */
public class CropImage extends Activity {
    private CropImageView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bitmap bitmap = null;
        try {
            String path = intent.getStringExtra("image-path");
            // A plain file path parses to a uri with no scheme and is read as a file below, while
            // a content uri goes through the content resolver. When neither input is given, uri is
            // null, the next line throws, and the catch leads to the cancel branch.
            Uri uri = path != null ? Uri.parse(path) : intent.getData();
            try (InputStream in = uri.getScheme() == null ? new FileInputStream(path) : getContentResolver().openInputStream(uri)) {
                // decodeStream returns null for data it cannot decode, which also ends in the
                // cancel branch.
                bitmap = BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning here keeps the rest of onCreate from using a null bitmap; no buttons are
        // built, so save can never run with cropView unset.
        if (bitmap == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        cropView = new CropImageView(this);
        // Missing extras default to no aspect, fixed ratio asked and no guidelines; setImage
        // itself drops the fixed flag when either aspect part is 0.
        cropView.setImage(bitmap, intent.getIntExtra("aspectX", 0), intent.getIntExtra("aspectY", 0),
                intent.getBooleanExtra("fixAspectRatio", true), intent.getBooleanExtra("guidelines", false));
        Button cancel = new Button(this);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        Button done = new Button(this);
        done.setText(android.R.string.ok);
        done.setOnClickListener(v -> save());
        LinearLayout buttons = new LinearLayout(this);
        // Width 0 with weight 1 splits the row evenly between the two buttons; -2 is WRAP_CONTENT.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, -2, 1));
        buttons.addView(done, new LinearLayout.LayoutParams(0, -2, 1));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // MATCH_PARENT width and height 0 with weight 1 give the crop view all the height the
        // button row leaves.
        root.addView(cropView, new LinearLayout.LayoutParams(-1, 0, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(-1, -2));
        setContentView(root);
    }

    private void save() {
        // The millisecond timestamp gives each save its own file name in the cache folder.
        File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
            // Quality 95 of 100; try-with-resources closes the stream before the result is built,
            // so the file is complete when the caller reads it.
            cropView.getCroppedImage().compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (Exception e) {
            e.printStackTrace();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent result = new Intent();
        // The same file is returned twice: as a file uri in data and as an absolute path in
        // "save_path".
        result.setData(Uri.fromFile(file));
        result.putExtra("save_path", file.getAbsolutePath());
        setResult(RESULT_OK, result);
        finish();
    }
}

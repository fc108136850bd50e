/*
 * Builds the crop screen's intent step by step: each setter stores one extra under the key
 * crop.CropImage reads, and start names that screen and launches it. Setters may be called in any
 * order before start; those left out fall back to the screen's defaults.
 */
package com.velradex.name.art.photo.editor.crop_image;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Starts the crop screen (crop.CropImage) for a picture uri with request code 203. The result
 * holds the cropped file as its data uri and as the "save_path" extra.
 */
public class CropImage {
    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    public static class ActivityBuilder {
        private final Intent intent = new Intent();

        ActivityBuilder(Uri uri) {
            intent.setData(uri);
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            // Only ON stores true; a null argument stores false.
            intent.putExtra("guidelines", guidelines == CropImageView.Guidelines.ON);
            return this;
        }

        public ActivityBuilder setAspectRatio(int aspectX, int aspectY) {
            intent.putExtra("aspectX", aspectX);
            intent.putExtra("aspectY", aspectY);
            return this;
        }

        public ActivityBuilder setFixAspectRatio(boolean fixed) {
            intent.putExtra("fixAspectRatio", fixed);
            return this;
        }

        public void start(Activity activity) {
            intent.setClass(activity, com.velradex.name.art.photo.editor.crop.CropImage.class);
            // The caller's onActivityResult receives request code 203 together with the crop
            // screen's result.
            activity.startActivityForResult(intent, 203);
        }
    }
}

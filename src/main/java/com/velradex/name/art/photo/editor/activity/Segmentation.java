/*
 * Runs image segmentation on a bitmap delivered through the Rx observer and animates the cut-out
 * foreground into the owning activity. onNext hands the bitmap to segmentImage, which shows the
 * original image and starts asynchronous analysis. On success, prepareReveal posts revealResult.
 * That method starts a circular reveal and, 2.5 s later, calls showSticker to hide the progress
 * layouts and add the foreground as a sticker. Analysis failures and stream errors both go to
 * showError. Every view change goes through fields of the shared owner activity.
 */
package com.velradex.name.art.photo.editor.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.Toast;

import com.huawei.hms.mlsdk.MLAnalyzerFactory;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentation;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationSetting;

import io.reactivex.observers.DisposableObserver;

import app.resources.ResourceIds;
import app.resources.StringRes;

class Segmentation extends DisposableObserver {
    /**
     * Activity whose views and bitmaps every method reads and changes; set once in the
     * constructor.
     */
    final SmokeArtActivity owner;

    private void showOriginalImages() {
        owner.backgroundImage.setImageBitmap(owner.loadedBitmap);
        owner.imageView.setImageBitmap(owner.loadedBitmap);
        owner.canvasFrame.setBackgroundResource(ResourceIds.frame_background);
    }

    /**
     * Called after the reveal animation has run.
     * Hides the progress views and adds the segmented
     * foreground as a sticker, or shows a message
     * when the foreground is empty.
     */
    private void showSticker(MLImageSegmentation segmentationResult) {
        try {
            owner.editorLayout.setVisibility(View.GONE);
            owner.previewLayout.setVisibility(View.GONE);
            owner.backgroundLayout.setVisibility(View.VISIBLE);
            // A null result still switches the layouts but leaves both image views unchanged.
            if (segmentationResult != null) {

                owner.backgroundImage.setImageBitmap(null);
                owner.imageView.setImageBitmap(null);
                Bitmap foreground = segmentationResult.getForeground();
                // A zero-width or zero-height foreground counts as empty, so it gets the toast
                // instead of a sticker.
                if (foreground != null && foreground.getWidth() > 0 && foreground.getHeight() > 0) {
                    owner.addStickerView(0, foreground, "Crop_Sticker");
                } else {
                    Toast.makeText(owner.getApplicationContext(), owner.getString(StringRes.segmentation_empty), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void revealResult(MLImageSegmentation segmentationResult) {
        // Skips the animation if the activity is finishing, being recreated or destroyed.
        if (owner.isFinishing() || owner.isChangingConfigurations() || owner.isDestroyed()) {
            return;
        }
        // The reveal is centred at (cx, 0), the middle of the top edge, and its end radius is
        // three times the height: for a 400 px tall frame, cy is 1200.
        int cx = owner.frameTwo.getWidth() / 2;
        int cy = owner.frameTwo.getHeight() * 3;
        owner.animator = ViewAnimationUtils.createCircularReveal(owner.frameTwo, cx, 0, (-2) * owner.frameTwo.getWidth(), cy);
        // The sticker step is posted for 2500 ms, so it runs while this 4000 ms animation is still
        // playing.
        owner.animator.setDuration(4000);
        owner.frameTwo.setVisibility(View.VISIBLE);
        owner.animator.start();
        if (segmentationResult != null) {
            owner.backgroundImage.setImageBitmap(segmentationResult.getForeground());
        }
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> showSticker(segmentationResult), 2500);
    }

    private void prepareReveal(MLImageSegmentation segmentationResult) {
        owner.frameTwo.bringToFront();
        owner.frameTwo.setVisibility(View.INVISIBLE);
        // Posting to the view's queue defers the reveal until queued layout has run, so frameTwo's
        // width and height are available.
        owner.frameTwo.post(() -> revealResult(segmentationResult));
    }

    private void showError(Exception e) {
        owner.editorLayout.setVisibility(View.GONE);
        owner.previewLayout.setVisibility(View.GONE);
        owner.backgroundLayout.setVisibility(View.VISIBLE);
        Toast.makeText(owner.getApplicationContext(), owner.context.getResources().getString(StringRes.segmentation_failed), Toast.LENGTH_SHORT).show();
    }

    public void segmentImage(Bitmap bitmap) {
        // Both steps depend only on loadedBitmap; the bitmap being segmented is the argument.
        if (owner.loadedBitmap != null) {
            owner.runOnUiThread(this::showOriginalImages);
        }
        if (owner.loadedBitmap != null) {
            owner.editorLayout.setVisibility(View.VISIBLE);
        }
        // Analyzer type 0 with exact segmentation enabled.
        MLImageSegmentationSetting setting = new MLImageSegmentationSetting.Factory()
                .setAnalyzerType(0)
                .setExact(true)
                .create();
        // Success passes the MLImageSegmentation result to prepareReveal; the complete listener
        // does nothing.
        MLAnalyzerFactory.getInstance().getImageSegmentationAnalyzer(setting)
                .asyncAnalyseFrame(new MLFrame.Creator().setBitmap(bitmap).create())
                .addOnSuccessListener(this::prepareReveal)
                .addOnFailureListener(this::showError)
                .addOnCompleteListener(j ->
                {
                });
    }

    Segmentation(SmokeArtActivity activity) {
        super();
        owner = activity;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {
        // Wraps a non-Exception throwable to fit showError's parameter.
        showError(e instanceof Exception ? (Exception) e : new Exception(e));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onNext(Object o) {
        segmentImage((Bitmap) o);
    }
}

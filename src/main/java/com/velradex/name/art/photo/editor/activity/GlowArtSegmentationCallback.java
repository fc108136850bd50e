/*
 * Takes bitmaps from an RxJava stream, cuts out their foreground with the HMS ML Kit image
 * segmentation analyzer, and adds the cut-out to GlowArtActivity as a sticker after a reveal
 * animation. segment starts an asynchronous analysis. On success, prepareReveal hides the overlay
 * frame and posts scheduleReveal, which starts a 4-second circular reveal and, 2.5 seconds later
 * on the main looper, calls applyForeground to switch layouts and attach the sticker. Stream
 * errors and analysis failures both end in showSegmentationError. All view state is read from and
 * written to the owner's fields.
 */
package com.velradex.name.art.photo.editor.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.Toast;

import com.huawei.hmf.tasks.Task;

import com.huawei.hms.mlsdk.MLAnalyzerFactory;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentation;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationAnalyzer;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationSetting;

import io.reactivex.observers.DisposableObserver;

import app.resources.ResourceIds;
import app.resources.StringRes;

class GlowArtSegmentationCallback extends DisposableObserver {
    final GlowArtActivity owner;

    GlowArtSegmentationCallback(GlowArtActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {
    }

    private static void handleResult(Task task) {
    }

    @Override
    public void onError(Throwable throwable) {
        // An error occurred.
        showSegmentationError(throwable instanceof Exception ? (Exception) throwable : new Exception(throwable));
    }


    @Override
    public void onNext(Object bitmap) {
        // Each item is cast to Bitmap, so an item of any other type throws ClassCastException
        // here.
        this.segment((Bitmap) bitmap);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Puts the source photo back into both preview views and restores the preview background,
     * undoing the null images set by an earlier applyForeground.
     */
    private void resetPreview() {
        this.owner.backImage.setImageBitmap(this.owner.bitmap);
        this.owner.doneImage.setImageBitmap(this.owner.bitmap);

        this.owner.firstFrame.setBackgroundResource(ResourceIds.previewBackground);
    }

    private void applyForeground(MLImageSegmentation segmenter) {

        Bitmap attachableImage;
        try {
            // The layouts are switched first, so the canvas appears even when the segmenter is
            // null or the foreground is empty.
            this.owner.containerLayout.setVisibility(View.GONE);
            this.owner.mainLayer.setVisibility(View.GONE);
            this.owner.canvasLayout.setVisibility(View.VISIBLE);

            if (segmenter != null) {

                this.owner.backImage.setImageBitmap((Bitmap) null);
                this.owner.doneImage.setImageBitmap((Bitmap) null);

                attachableImage = segmenter.getForeground();

                // The foreground counts as usable only when it exists and both sides are positive.
                // Otherwise the empty-result toast is shown and no sticker is added.
                if (attachableImage != null && attachableImage.getWidth() > 0 && attachableImage.getHeight() > 0) {

                    this.owner.addSticker(0, attachableImage, "Crop_Sticker");
                } else {
                    Toast.makeText(this.owner.getApplicationContext(), this.owner.getString(StringRes.segmentationEmptyMessage), Toast.LENGTH_SHORT).show();

                }

            }
        } catch (
                Exception e3) {
            e3.printStackTrace();
        }

    }

    private void scheduleReveal(MLImageSegmentation segmenter) {
        // Neither the animation nor the delayed sticker step starts while the activity is
        // finishing, being recreated or already destroyed.
        if (!this.owner.isFinishing() &&
                !this.owner.isChangingConfigurations() &&
                !this.owner.isDestroyed()) {

            // The reveal is centred horizontally on the top edge. For a 400x600 frame, the centre
            // is (200, 0) and the end radius is 1800, three times the height.
            int centerX = this.owner.overlayFrame.getWidth() / 2;
            int endRadius = this.owner.overlayFrame.getHeight() * 3;

            this.owner.animator = ViewAnimationUtils.createCircularReveal(
                    this.owner.overlayFrame,
                    centerX,
                    0,
                    this.owner.overlayFrame.getWidth() * -2,
                    endRadius);

            this.owner.animator.setDuration(4000L);
            this.owner.overlayFrame.setVisibility(View.VISIBLE);
            this.owner.animator.start();

            if (segmenter != null) {
                this.owner.backImage.setImageBitmap(segmenter.getForeground());
            }

            // The 2500 ms delay is shorter than the 4000 ms animation, so the layouts switch and
            // the sticker is added while the reveal is still running.
            new Handler(Looper.getMainLooper()).postDelayed(
                    () -> applyForeground(segmenter),
                    2500L
            );
        }
    }



    private void prepareReveal(MLImageSegmentation segmenter) {
        this.owner.overlayFrame.bringToFront();
        this.owner.overlayFrame.setVisibility(View.INVISIBLE);

        // View.post queues scheduleReveal behind the current UI work, so the bringToFront and
        // visibility change above are applied before the frame's size is read.
        this.owner.overlayFrame.post(() -> {
            scheduleReveal(segmenter);
        });
    }


    /**
     * The exception is not shown to the user. They get the same canvas layout as on success, plus
     * the failure toast.
     */
    private void showSegmentationError(Exception e2) {
        this.owner.containerLayout.setVisibility(View.GONE);
        this.owner.mainLayer.setVisibility(View.GONE);
        this.owner.canvasLayout.setVisibility(View.VISIBLE);
        Toast.makeText(this.owner.getApplicationContext(), this.owner.context.getResources().getString(StringRes.segmentationFailedMessage), Toast.LENGTH_SHORT).show();
    }

    public void segment(Bitmap bitmap) {

        // resetPreview is posted to the UI thread and runs only when the owner already holds a
        // source bitmap.
        if(this.owner.bitmap != null){
            this.owner.runOnUiThread(() ->  {
                resetPreview();
            });
        }



        if (this.owner.bitmap != null){
            this.owner.containerLayout.setVisibility(View.VISIBLE);
        }



        // A new analyzer is built for every bitmap with analyzer type 0 and exact mode.
        MLImageSegmentationSetting setting = new MLImageSegmentationSetting.Factory()
                .setAnalyzerType(0)
                .setExact(true)
                .create();

        MLImageSegmentationAnalyzer analyzer = MLAnalyzerFactory.getInstance()
                .getImageSegmentationAnalyzer(setting);


        MLFrame frame = new MLFrame.Creator()
                .setBitmap(bitmap)
                .create();

        // Results arrive through the HMS task listeners: success goes to prepareReveal and failure
        // to showSegmentationError, while the complete listener does nothing.
        analyzer.asyncAnalyseFrame(frame)
                .addOnSuccessListener(this::prepareReveal)
                .addOnFailureListener(this::showSegmentationError)
                .addOnCompleteListener(GlowArtSegmentationCallback::handleResult);
    }

}

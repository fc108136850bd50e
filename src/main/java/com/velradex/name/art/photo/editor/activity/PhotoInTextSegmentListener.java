/*
 * Feeds each bitmap emitted to this observer into an asynchronous image segmentation task and
 * presents the cut-out foreground in the owning photo-in-text screen. analyzeBitmap first restores
 * the original image previews. On success, prepareReveal raises and hides the bottom frame and
 * posts startRevealAnimation. That method runs a 4000 ms circular reveal and schedules
 * showSegmentedForeground 2500 ms later to swap layouts and add the foreground as a sticker.
 * Failed segmentation tasks and stream errors both end in onSegmentationFailed, which swaps the
 * same layouts and shows a toast. All mutable state lives in the owner activity's fields.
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
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationSetting;

import io.reactivex.observers.DisposableObserver;

import app.resources.ResourceIds;
import app.resources.StringRes;

class PhotoInTextSegmentListener extends DisposableObserver {
    final PhotoInTextActivity owner;

    /**
     * Posted to the UI thread by analyzeBitmap; shows the original bitmap in both previews and
     * resets the frame background, so no earlier result stays visible.
     */
    private void restoreOriginalImages() {
        owner.previewImage2.setImageBitmap(owner.originalBitmap);
        owner.imageTwo.setImageBitmap(owner.originalBitmap);
        owner.contentFrame.setBackgroundResource(ResourceIds.segmentBackground);
    }

    /**
     * Runs 2500 ms after the reveal starts, partway through its 4000 ms. A null result only swaps
     * layouts. A foreground that is null or has a zero dimension gives a toast instead of a
     * sticker at index 0. Exceptions are printed and not rethrown.
     */
    private void showSegmentedForeground(MLImageSegmentation result) {
        try {
            owner.constraintPanel.setVisibility(View.GONE);
            owner.maskLayout.setVisibility(View.GONE);
            owner.backgroundLayout.setVisibility(View.VISIBLE);
            if (result != null) {
                owner.previewImage2.setImageBitmap(null);
                owner.imageTwo.setImageBitmap(null);
                Bitmap foreground = result.getForeground();
                if (foreground != null && foreground.getWidth() > 0 && foreground.getHeight() > 0) {
                    owner.addStickerView(0, foreground, "Crop_Sticker");
                } else {
                    Toast.makeText(owner.getApplicationContext(), owner.getString(StringRes.noForegroundDetected), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startRevealAnimation(MLImageSegmentation result) {
        // The reveal is posted, not run at once, so the activity may already be closing or being
        // recreated; in that case nothing is animated and no foreground is shown.
        if (owner.isFinishing() || owner.isChangingConfigurations() || owner.isDestroyed()) {
            return;
        }
        int cx = owner.bottomFrameLayout.getWidth() / 2;
        // Used as the end radius: for a 300×500 frame the centre is (150, 0) and the circle grows
        // to 1500 px, well beyond the frame.
        int cy = owner.bottomFrameLayout.getHeight() * 3;
        owner.revealAnimator = ViewAnimationUtils.createCircularReveal(
                owner.bottomFrameLayout,
                cx, 0,
                owner.bottomFrameLayout.getWidth() * -2,
                cy);
        owner.revealAnimator.setDuration(4000);
        owner.bottomFrameLayout.setVisibility(View.VISIBLE);
        owner.revealAnimator.start();
        if (result != null) {
            owner.previewImage2.setImageBitmap(result.getForeground());
        }
        new Handler(Looper.getMainLooper()).postDelayed(() -> showSegmentedForeground(result), 2500);
    }

    private void prepareReveal(MLImageSegmentation result) {
        // Hiding the frame before posting keeps it from showing until the reveal starts. The post
        // defers the size reads in startRevealAnimation until the frame has been laid out.
        owner.bottomFrameLayout.bringToFront();
        owner.bottomFrameLayout.setVisibility(View.INVISIBLE);
        owner.bottomFrameLayout.post(() -> startRevealAnimation(result));
    }

    private void onSegmentationFailed(Exception e) {
        owner.constraintPanel.setVisibility(View.GONE);
        owner.maskLayout.setVisibility(View.GONE);
        owner.backgroundLayout.setVisibility(View.VISIBLE);
        Toast.makeText(owner.getApplicationContext(), owner.context.getResources().getString(StringRes.segmentationFailed), Toast.LENGTH_SHORT).show();
    }

    public void analyzeBitmap(Bitmap bitmap) {
        if (owner.originalBitmap != null) {
            owner.runOnUiThread(this::restoreOriginalImages);
        }
        if (owner.originalBitmap != null) {
            owner.constraintPanel.setVisibility(View.VISIBLE);
        }
        // Each call builds its own setting and analyzer. The outcome is delivered only to the
        // listeners chained below.
        MLImageSegmentationSetting setting = new MLImageSegmentationSetting.Factory()
                .setAnalyzerType(0)
                .setExact(true)
                .create();
        MLAnalyzerFactory.getInstance().getImageSegmentationAnalyzer(setting)
                .asyncAnalyseFrame(new MLFrame.Creator()
                        .setBitmap(bitmap)
                        .create())
                .addOnSuccessListener(result -> prepareReveal((MLImageSegmentation) result))
                .addOnFailureListener(this::onSegmentationFailed)
                .addOnCompleteListener(PhotoInTextSegmentListener::onAnalyzeSuccess);
    }

    PhotoInTextSegmentListener(PhotoInTextActivity activity) {
        owner = activity;
    }

    private static void onAnalyzeSuccess(Task result) {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable error) {
        // A Throwable that is not an Exception is wrapped, so a stream error takes the same path
        // as a failed segmentation task.
        onSegmentationFailed(error instanceof Exception ? (Exception) error : new Exception(error));
    }

    @Override
    public void onNext(Object arg) {
        // The emitted object is cast to Bitmap; any other type throws here.
        this.analyzeBitmap((Bitmap) arg);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}

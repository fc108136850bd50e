/*
 * Runs image segmentation on each bitmap pushed into this observer and shows the detected
 * foreground in the owning 3D editor screen. onNext hands the bitmap to analyzeBitmap, which
 * resets the preview images and then starts an asynchronous segmentation task. On success,
 * prepareReveal raises and hides the right frame and posts startRevealAnimation. That method plays
 * a 4000 ms circular reveal and, 2500 ms later, showSegmentedForeground swaps the layouts and adds
 * the foreground as a sticker. On failure, onSegmentationFailed swaps the same layouts and shows a
 * toast. Every view touched is a field of the owner activity, so this class keeps no state besides
 * that reference.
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

class Nameart3DSegmentListener extends DisposableObserver {
    final Nameart3DActivity owner;

    /**
     * Runs through runOnUiThread and puts the unsegmented bitmap back into both button images,
     * with the background reset, before a new result arrives.
     */
    private void restoreOriginalImages() {
        owner.undoButton.setImageBitmap(owner.imageBitmap);
        owner.redoButton.setImageBitmap(owner.imageBitmap);
        owner.backgroundLayout.setBackgroundResource(ResourceIds.segmentBackground);
    }

    /**
     * Called 2500 ms into the 4000 ms reveal, so the layouts switch while the animation is still
     * playing. A null result only switches the layouts. A foreground with zero width or height
     * gives a toast instead of a sticker. Any exception is printed and swallowed.
     */
    private void showSegmentedForeground(MLImageSegmentation result) {
        try {
            owner.editLayout.setVisibility(View.GONE);
            owner.canvasLayout.setVisibility(View.GONE);
            owner.contentLayout.setVisibility(View.VISIBLE);
            if (result != null) {
                owner.undoButton.setImageBitmap(null);
                owner.redoButton.setImageBitmap(null);
                Bitmap foreground = result.getForeground();
                if (foreground != null && foreground.getWidth() > 0 && foreground.getHeight() > 0) {
                    owner.addSticker(0, foreground, "Crop_Sticker");
                } else {
                    Toast.makeText(owner.getApplicationContext(), owner.getString(StringRes.noForegroundDetected), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startRevealAnimation(MLImageSegmentation result) {
        // The posted call can run after the activity has started finishing or restarting, so it
        // returns early rather than build an animator then.
        if (owner.isFinishing() || owner.isChangingConfigurations() || owner.isDestroyed()) {
            return;
        }
        int cx = owner.rightFrame.getWidth() / 2;
        // cy is passed as the end radius, not as a centre coordinate: a 400×600 frame gives a
        // centre of (200, 0) and an end radius of 1800.
        int cy = owner.rightFrame.getHeight() * 3;
        owner.enterAnimator = ViewAnimationUtils.createCircularReveal(
                owner.rightFrame,
                cx, 0,
                owner.rightFrame.getWidth() * -2,
                cy);
        owner.enterAnimator.setDuration(4000);
        owner.rightFrame.setVisibility(View.VISIBLE);
        owner.enterAnimator.start();
        if (result != null) {
            owner.undoButton.setImageBitmap(result.getForeground());
        }
        new Handler(Looper.getMainLooper()).postDelayed(() -> showSegmentedForeground(result), 2500);
    }

    private void prepareReveal(MLImageSegmentation result) {
        // The frame is raised and hidden first. The reveal is then posted to the frame's queue, so
        // it runs after this callback returns and reads the frame's laid-out size.
        owner.rightFrame.bringToFront();
        owner.rightFrame.setVisibility(View.INVISIBLE);
        owner.rightFrame.post(() -> startRevealAnimation(result));
    }

    private void onSegmentationFailed(Exception e) {
        owner.editLayout.setVisibility(View.GONE);
        owner.canvasLayout.setVisibility(View.GONE);
        owner.contentLayout.setVisibility(View.VISIBLE);
        Toast.makeText(owner.getApplicationContext(), owner.context.getResources().getString(StringRes.segmentationFailed), Toast.LENGTH_SHORT).show();
    }

    public void analyzeBitmap(Bitmap bitmap) {
        if (owner.imageBitmap != null) {
            owner.runOnUiThread(this::restoreOriginalImages);
        }
        if (owner.imageBitmap != null) {
            owner.editLayout.setVisibility(View.VISIBLE);
        }
        // A new setting and analyzer are built for every bitmap. The result comes back only
        // through the task listeners below, not as a return value.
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
                .addOnCompleteListener(Nameart3DSegmentListener::onAnalyzeSuccess);
    }

    Nameart3DSegmentListener(Nameart3DActivity activity) {
        owner = activity;
    }

    private static void onAnalyzeSuccess(Task result) {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable error) {
    }

    @Override
    public void onNext(Object arg) {
        // Every emitted item must be a Bitmap, or the cast here throws ClassCastException.
        this.analyzeBitmap((Bitmap) arg);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}

/*
 * Segments each bitmap emitted to this observer and places the foreground as a sticker in the
 * owning profile-picture editor. analyzeBitmap restores the original images, then starts an
 * asynchronous segmentation task. On success, prepareReveal raises and hides the right panel and
 * posts startRevealAnimation. That method animates a 4000 ms circular reveal and, after 2500 ms,
 * calls showSegmentedForeground to swap layouts and add the sticker. Both task failures and stream
 * errors reach onSegmentationFailed, which swaps the same layouts and shows a toast. The class
 * keeps only the owner reference; all views and the animator are owner fields.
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

class ProfilePicSegmentListener extends DisposableObserver {
    final ProfilePicEditActivity owner;
    /**
     * Queued on the UI thread by analyzeBitmap; puts the original bitmap back in both icons and
     * resets the left panel's background.
     */
    private void restoreOriginalImages() {
        owner.undoIcon.setImageBitmap(owner.originalBitmap);
        owner.redoIcon.setImageBitmap(owner.originalBitmap);
        owner.leftPanelFrame.setBackgroundResource(ResourceIds.segmentBackground);
    }

    /**
     * Fires 2500 ms into the 4000 ms reveal. With a null result only the layouts change. A
     * foreground that is null or zero-sized gives a toast, otherwise it becomes a sticker at index
     * 0. Exceptions are printed and dropped.
     */
    private void showSegmentedForeground(MLImageSegmentation result) {
        try {
            owner.bottomToolbar.setVisibility(View.GONE);
            owner.mainLayout.setVisibility(View.GONE);
            owner.imageContainer.setVisibility(View.VISIBLE);
            if (result != null) {
                owner.undoIcon.setImageBitmap(null);
                owner.redoIcon.setImageBitmap(null);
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
        // The posted reveal may run after the activity has begun finishing, restarting or has been
        // destroyed; it returns then without animating.
        if (owner.isFinishing() || owner.isChangingConfigurations() || owner.isDestroyed()) {
            return;
        }
        int cx = owner.rightPanelFrame.getWidth() / 2;
        // Passed as the end radius: a 200×400 panel is revealed from centre (100, 0) out to a
        // radius of 1200.
        int cy = owner.rightPanelFrame.getHeight() * 3;
        owner.revealAnimator = ViewAnimationUtils.createCircularReveal(
                owner.rightPanelFrame,
                cx, 0,
                owner.rightPanelFrame.getWidth() * -2,
                cy);
        owner.revealAnimator.setDuration(4000);
        owner.rightPanelFrame.setVisibility(View.VISIBLE);
        owner.revealAnimator.start();
        if (result != null) {
            owner.undoIcon.setImageBitmap(result.getForeground());
        }
        new Handler(Looper.getMainLooper()).postDelayed(() -> showSegmentedForeground(result), 2500);
    }

    private void prepareReveal(MLImageSegmentation result) {
        // Raise and hide the panel first, then post so the reveal runs later on the panel's queue,
        // once its width and height are set.
        owner.rightPanelFrame.bringToFront();
        owner.rightPanelFrame.setVisibility(View.INVISIBLE);
        owner.rightPanelFrame.post(() -> startRevealAnimation(result));
    }

    private void onSegmentationFailed(Exception e) {
        owner.bottomToolbar.setVisibility(View.GONE);
        owner.mainLayout.setVisibility(View.GONE);
        owner.imageContainer.setVisibility(View.VISIBLE);
        Toast.makeText(owner.getApplicationContext(), owner.context.getResources().getString(StringRes.segmentationFailed), Toast.LENGTH_SHORT).show();
    }

    public void analyzeBitmap(Bitmap bitmap) {
        if (owner.originalBitmap != null) {
            owner.runOnUiThread(this::restoreOriginalImages);
        }
        if (owner.originalBitmap != null) {
            owner.bottomToolbar.setVisibility(View.VISIBLE);
        }
        // A fresh setting and analyzer are created per bitmap. Results arrive only through the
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
                .addOnCompleteListener(ProfilePicSegmentListener::onAnalyzeSuccess);
    }

    ProfilePicSegmentListener(ProfilePicEditActivity activity) {
        owner = activity;
    }

    private static void onAnalyzeSuccess(Task result) {
    }


    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable error) {
        // Non-Exception throwables are wrapped, so stream errors share the failure UI with failed
        // segmentation tasks.
        onSegmentationFailed(error instanceof Exception ? (Exception) error : new Exception(error));
    }

    @Override
    public void onNext(Object arg) {
        // Only Bitmap items are accepted; anything else fails the cast.
        this.analyzeBitmap((Bitmap) arg);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}

/*
 * Takes a bitmap from an RxJava stream, segments it with the HMS ML Kit image segmentation
 * analyzer, and adds the separated foreground to the owning FancyActivity as a sticker. Control
 * runs onNext to runSegmentation, then on success to prepareReveal, a posted startRevealAnimation
 * and a showSegmentedResult posted 2500 ms later; analysis failures and stream errors both reach
 * showError. The activity's public views, layouts, bottomFrame and revealAnimator are the shared
 * state, written directly by these methods.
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

class FancySegmentationCallback extends DisposableObserver {
    /**
     * Every step dereferences this activity; only startRevealAnimation checks whether it is still
     * alive.
     */
    final FancyActivity activity;

    /**
     * Hides the root and canvas layouts and shows the background layout, then for a non-null
     * result clears both previews and adds the foreground at index 0 as a sticker. Exceptions are
     * printed so they do not leave the posted runnable.
     */
    private void showSegmentedResult(MLImageSegmentation mlImageSegmentation) {
        try {
            activity.rootConstraintLayout.setVisibility(View.GONE);
            activity.canvasLayout.setVisibility(View.GONE);
            activity.backgroundLayout.setVisibility(View.VISIBLE);
            if (mlImageSegmentation != null) {
                activity.editPreviewImage.setImageBitmap(null);
                activity.rotateImageView.setImageBitmap(null);
                Bitmap bitmap = mlImageSegmentation.getForeground();
                // Both sides must exceed zero; a 500x0 foreground gets the empty-foreground toast.
                if (bitmap != null && (bitmap.getWidth() > 0 && bitmap.getHeight() > 0)) {
                    activity.addSticker(0, bitmap, "Crop_Sticker");
                } else {
                    Toast.makeText(activity.getApplicationContext(), activity.getString(StringRes.emptyForegroundMessage), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Completion listener with no work; success and failure are handled by their own listeners.
     */
    private static void onAnalyzeSuccess(Task task) {}

    /**
     * Skipped when the activity is finishing, changing configuration or destroyed. The reveal
     * centre sits at the top edge's midpoint: for a 720x300 frame that is (360, 0) with end radius
     * 900. The result is posted 2500 ms in, 1500 ms before the 4000 ms reveal ends.
     */
    private void startRevealAnimation(MLImageSegmentation mlImageSegmentation) {
        if (!activity.isFinishing() && !activity.isChangingConfigurations() && !activity.isDestroyed()) {
            activity.revealAnimator = ViewAnimationUtils
                    .createCircularReveal(
                            activity.bottomFrame,
                            activity.bottomFrame.getWidth() / 2,
                                       0,
                            -2 * activity.bottomFrame.getWidth(),
                                      3 * activity.bottomFrame.getHeight());
            activity.revealAnimator.setDuration(4000);
            activity.bottomFrame.setVisibility(View.VISIBLE);
            activity.revealAnimator.start();
            if (mlImageSegmentation != null) {
                activity.editPreviewImage.setImageBitmap(mlImageSegmentation.getForeground());
            }
            new Handler(Looper.getMainLooper()).postDelayed(
                    () -> FancySegmentationCallback.this.showSegmentedResult(mlImageSegmentation),
                    2500);
        }
    }

    /**
     * Success listener; the frame goes INVISIBLE rather than GONE so it keeps its size, and the
     * animation is posted so it runs after this callback returns.
     */
    private void prepareReveal(MLImageSegmentation mlImageSegmentation) {
        activity.bottomFrame.bringToFront();
        activity.bottomFrame.setVisibility(View.INVISIBLE);
        activity.bottomFrame.post(() -> startRevealAnimation(mlImageSegmentation));
    }

    /**
     * Shows the background layout with a fixed error toast; the exception's details are not shown.
     */
    private void showError(Exception e) {
        activity.rootConstraintLayout.setVisibility(View.GONE);
        activity.canvasLayout.setVisibility(View.GONE);
        activity.backgroundLayout.setVisibility(View.VISIBLE);
        Toast.makeText(activity.getApplicationContext(),
                       activity.context.getResources().getString(StringRes.segmentationErrorMessage),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Analyses the argument bitmap, while the previews show the activity's own loadedBitmap field
     * when that is set. A new analyzer with the same fixed settings is obtained on each call.
     */
    public void runSegmentation(Bitmap loadedBitmap) {
        if (activity.loadedBitmap != null) {
            activity.rootConstraintLayout.setVisibility(View.VISIBLE);
            activity.editPreviewImage.setImageBitmap(activity.loadedBitmap);
            activity.rotateImageView.setImageBitmap(activity.loadedBitmap);
            activity.topFrame.setBackgroundResource(ResourceIds.previewBackground);
        }
        MLAnalyzerFactory.getInstance()
                .getImageSegmentationAnalyzer(
                        new MLImageSegmentationSetting.Factory()
                                .setAnalyzerType(0)
                                .setExact(true)
                                .create())
                .asyncAnalyseFrame(new MLFrame.Creator().setBitmap(loadedBitmap).create())
                .addOnSuccessListener(this::prepareReveal)
                .addOnFailureListener(this::showError)
                .addOnCompleteListener(FancySegmentationCallback::onAnalyzeSuccess);
    }

    FancySegmentationCallback(FancyActivity activityRef) {
        activity = activityRef;
    }

    @Override
    public void onStart() {}

    @Override
    public void onNext(Object loadedBitmap) {
        // Stream items must be Bitmaps; any other type throws ClassCastException here.
        runSegmentation((Bitmap) loadedBitmap);
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        // Wraps a non-Exception Throwable to fit showError; the screen ends up the same either
        // way.
        showError(e instanceof Exception ? (Exception) e : new Exception(e));
    }
}

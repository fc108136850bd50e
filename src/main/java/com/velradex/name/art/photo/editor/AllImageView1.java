/*
 * Image view that shows a photo loaded from a file path and tints it live with one color-matrix
 * filter built from brightness, contrast, saturation and hue. loadImage decodes, rotates and
 * renders the file through an ImageProcessor on an io thread, then sets the bitmap on the main
 * thread. Each slider setter stores its value, records which adjustment changed in filterMode and
 * pushes a Float into a PublishSubject. The pipeline picks the matching builder, which folds all
 * four current values into one filter applied with setColorFilter. setInterfaceContext creates the
 * processor and the pipeline, so it must run before loadImage or any setter.
 */
package com.velradex.name.art.photo.editor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.concurrent.TimeUnit;

import imaging.BitmapLoader;
import io.reactivex.disposables.Disposable;
import filters.FilterTypes;
import imaging.BitmapProcessor;
import imaging.ImageProcessor;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observer;
import io.reactivex.ObservableSource;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

public class AllImageView1 extends AppCompatImageView implements GestureDetector.OnGestureListener {
    private final Matrix imageMatrix;
    private final Matrix supportMatrix;
    private final Matrix displayMatrix;
    private final int flags;
    private Context context;
    private final GestureDetector gestureDetector;
    private boolean enabled;
    private int touchMode;
    /**
     * Which adjustment changed last: 0 brightness, 1 contrast, 2 saturation, 3 hue; chooseFilter
     * reads it to pick the builder.
     */
    private int filterMode;
    /**
     * Adjustment state read by every builder: bright is a per-channel offset on the 0 to 255
     * scale, contrast and saturation are multipliers where 1 means unchanged, and hue is in
     * degrees.
     */
    private float bright = 0.0f;
    private float contrast = 1.0f;
    private float saturation = 1.0f;
    private float hue = 0.0f;

    private FilterTypes.FilterType type;
    private float angle;
    private final PointF startPoint;
    private final PointF lastPoint;
    private float zoom;
    private float[] values;


    /**
     * Carries slider values to the filter builders; it is created only in setInterfaceContext, so
     * any setter called before that throws NullPointerException.
     */
    private PublishSubject pipeline;

    private ImageProcessor imageProcessor;
    private ColorMatrixColorFilter colorFilter;
    /**
     * Guards imageProcessor while a load renders, so two background loads never drive it at the
     * same time.
     */
    private final Object renderLock = new Object();
    private String path;

    public AllImageView1(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.imageMatrix = new Matrix();
        this.supportMatrix = new Matrix();
        this.displayMatrix = new Matrix();
        this.flags = 0;
        this.touchMode = 0;
        this.angle = 0.0f;
        this.startPoint = new PointF();
        this.lastPoint = new PointF();
        this.zoom = 1.0f;
        this.values = null;
        this.gestureDetector = new GestureDetector(context, this);
        init();
    }

    /**
     * Builds the full color filter for a contrast change: contrast, then brightness, saturation
     * and hue are applied in that order, as in every builder, and the result is kept in
     * colorFilter.
     */
    private ColorMatrixColorFilter createContrastFilter(float f) {
        // The offset 255*(1-f)/2 keeps mid-gray fixed while other values spread apart: for f = 1.5
        // the offset is -63.75, and 127.5*1.5 - 63.75 = 127.5.
        float f2 = (-f) * 0.5f + 0.5f;
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.set(new float[]{f, 0.0f, 0.0f, 0.0f, 255.0f * f2, 0.0f, f, 0.0f, 0.0f, 255.0f * f2, 0.0f, 0.0f, f, 0.0f, f2 * 255.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
        ColorMatrix object2 = new ColorMatrix();
        // Adds bright to R, G and B without scaling them; postConcat applies this step after the
        // contrast step.
        object2.set(new float[]{1.0f, 0.0f, 0.0f, 0.0f, bright, 0.0f, 1.0f, 0.0f, 0.0f, bright, 0.0f, 0.0f, 1.0f, 0.0f, bright, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
        colorMatrix.postConcat(object2);
        ColorMatrix object3 = new ColorMatrix();
        object3.setSaturation(saturation);
        colorMatrix.postConcat(object3);
        ColorMatrix object4 = new ColorMatrix();
        // Hue is clamped to [-180, 180] degrees and turned into radians; at 0 the matrix stays
        // identity, so this step changes nothing.
        float radians = (clampAngle(hue) / 180.0f) * 3.1415927f;
        if (radians != 0.0f) {
            // hue rotation around the luminance axis
            float cos = (float) Math.cos(radians);
            float sin = (float) Math.sin(radians);
            object4.set(new float[]{0.213f + (cos * 0.787f) + ((-0.213f) * sin), ((-0.715f) * cos) + 0.715f + ((-0.715f) * sin), ((-0.072f) * cos) + 0.072f + (0.928f * sin), 0.0f, 0.0f, (0.143f * sin) + ((-0.213f) * cos) + 0.213f, (0.28500003f * cos) + 0.715f + (0.14f * sin), ((-0.283f) * sin) + ((-0.072f) * cos) + 0.072f, 0.0f, 0.0f, ((-0.787f) * sin) + ((-0.213f) * cos) + 0.213f, (0.715f * sin) + (cos * (-0.715f)) + 0.715f, 0.072f + (0.928f * cos) + (0.072f * sin), 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f});
        }
        colorMatrix.postConcat(object4);
        ColorMatrixColorFilter object = new ColorMatrixColorFilter(colorMatrix);
        colorFilter = object;
        return object;
    }

    /**
     * Same four adjustments in the same order as the other builders; f is the hue in degrees.
     * The result is not stored in colorFilter.
     */
    private ColorMatrixColorFilter createHueFilter(float f) {
        ColorMatrix colorMatrix = new ColorMatrix();
        float radians = (clampAngle(f) / 180.0f) * 3.1415927f;
        if (radians != 0.0f) {
            float cos = (float) Math.cos(radians);
            float sin = (float) Math.sin(radians);
            colorMatrix.set(new float[]{0.213f + (cos * 0.787f) + ((-0.213f) * sin), ((-0.715f) * cos) + 0.715f + ((-0.715f) * sin), ((-0.072f) * cos) + 0.072f + (0.928f * sin), 0.0f, 0.0f, (0.143f * sin) + ((-0.213f) * cos) + 0.213f, (0.28500003f * cos) + 0.715f + (0.14f * sin), ((-0.283f) * sin) + ((-0.072f) * cos) + 0.072f, 0.0f, 0.0f, ((-0.787f) * sin) + ((-0.213f) * cos) + 0.213f, (0.715f * sin) + (cos * (-0.715f)) + 0.715f, 0.072f + (0.928f * cos) + (0.072f * sin), 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f});
        }
        // Built back to front: each preConcat puts its step before the ones already there, so the
        // final order is contrast, brightness, saturation, then hue.
        ColorMatrix object5 = new ColorMatrix();
        object5.setSaturation(this.saturation);
        colorMatrix.preConcat(object5);
        ColorMatrix object2 = new ColorMatrix();
        float f4 = this.bright;
        object2.set(new float[]{1.0f, 0.0f, 0.0f, 0.0f, f4, 0.0f, 1.0f, 0.0f, 0.0f, f4, 0.0f, 0.0f, 1.0f, 0.0f, f4, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
        colorMatrix.preConcat(object2);
        ColorMatrix object4 = new ColorMatrix();
        float f6 = this.contrast;
        float f7 = (-f6) * 0.5f + 0.5f;
        object4.set(new float[]{f6, 0.0f, 0.0f, 0.0f, 255.0f * f7, 0.0f, f6, 0.0f, 0.0f, 255.0f * f7, 0.0f, 0.0f, f6, 0.0f, f7 * 255.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
        colorMatrix.preConcat(object4);
        return new ColorMatrixColorFilter(colorMatrix);
    }

    /**
     * f is the saturation multiplier (0 gives gray, 1 leaves colors as they are). Brightness and
     * contrast are preConcat before it and hue is postConcat after, which gives the same order as
     * the contrast builder. The result is stored in colorFilter.
     */
    private ColorMatrixColorFilter createSaturationFilter(float f) {
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(f);
        ColorMatrix object2 = new ColorMatrix();
        float f4 = this.bright;
        object2.set(new float[]{1.0f, 0.0f, 0.0f, 0.0f, f4, 0.0f, 1.0f, 0.0f, 0.0f, f4, 0.0f, 0.0f, 1.0f, 0.0f, f4, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
        colorMatrix.preConcat(object2);
        ColorMatrix object4 = new ColorMatrix();
        float f6 = this.contrast;
        float f7 = (-f6) * 0.5f + 0.5f;
        object4.set(new float[]{f6, 0.0f, 0.0f, 0.0f, 255.0f * f7, 0.0f, f6, 0.0f, 0.0f, 255.0f * f7, 0.0f, 0.0f, f6, 0.0f, f7 * 255.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
        colorMatrix.preConcat(object4);
        ColorMatrix object5 = new ColorMatrix();
        float radians = (clampAngle(this.hue) / 180.0f) * 3.1415927f;
        if (radians != 0.0f) {
            float cos = (float) Math.cos(radians);
            float sin = (float) Math.sin(radians);
            object5.set(new float[]{0.213f + (cos * 0.787f) + ((-0.213f) * sin), ((-0.715f) * cos) + 0.715f + ((-0.715f) * sin), ((-0.072f) * cos) + 0.072f + (0.928f * sin), 0.0f, 0.0f, (0.143f * sin) + ((-0.213f) * cos) + 0.213f, (0.28500003f * cos) + 0.715f + (0.14f * sin), ((-0.283f) * sin) + ((-0.072f) * cos) + 0.072f, 0.0f, 0.0f, ((-0.787f) * sin) + ((-0.213f) * cos) + 0.213f, (0.715f * sin) + (cos * (-0.715f)) + 0.715f, 0.072f + (0.928f * cos) + (0.072f * sin), 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f});
        }
        colorMatrix.postConcat(object5);
        ColorMatrixColorFilter object = new ColorMatrixColorFilter(colorMatrix);
        colorFilter = object;
        return object;
    }

    /**
     * f is the brightness offset. Contrast is preConcat before it, then saturation and hue are
     * postConcat after, so the order matches the other builders. The result is stored in
     * colorFilter.
     */
    private ColorMatrixColorFilter createBrightnessFilter(float f) {
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.set(new float[]{1.0f, 0.0f, 0.0f, 0.0f, f, 0.0f, 1.0f, 0.0f, 0.0f, f, 0.0f, 0.0f, 1.0f, 0.0f, f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
        ColorMatrix object2 = new ColorMatrix();
        float f2 = (-this.contrast) * 0.5f + 0.5f;
        object2.set(new float[]{this.contrast, 0.0f, 0.0f, 0.0f, 255.0f * f2, 0.0f, this.contrast, 0.0f, 0.0f, 255.0f * f2, 0.0f, 0.0f, this.contrast, 0.0f, f2 * 255.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
        colorMatrix.preConcat(object2);
        ColorMatrix object3 = new ColorMatrix();
        object3.setSaturation(this.saturation);
        colorMatrix.postConcat(object3);
        ColorMatrix object4 = new ColorMatrix();
        float radians = (clampAngle(this.hue) / 180.0f) * 3.1415927f;
        if (radians != 0.0f) {
            float cos = (float) Math.cos(radians);
            float sin = (float) Math.sin(radians);
            object4.set(new float[]{0.213f + (cos * 0.787f) + ((-0.213f) * sin), ((-0.715f) * cos) + 0.715f + ((-0.715f) * sin), ((-0.072f) * cos) + 0.072f + (0.928f * sin), 0.0f, 0.0f, (0.143f * sin) + ((-0.213f) * cos) + 0.213f, (0.28500003f * cos) + 0.715f + (0.14f * sin), ((-0.283f) * sin) + ((-0.072f) * cos) + 0.072f, 0.0f, 0.0f, ((-0.787f) * sin) + ((-0.213f) * cos) + 0.213f, (0.715f * sin) + (cos * (-0.715f)) + 0.715f, 0.072f + (0.928f * cos) + (0.072f * sin), 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f});
        }
        colorMatrix.postConcat(object4);
        ColorMatrixColorFilter object = new ColorMatrixColorFilter(colorMatrix);
        colorFilter = object;
        return object;
    }

    /**
     * Runs on an io thread from loadImage. It decodes the file, turns it upright from its stored
     * rotation, then renders it through imageProcessor with the current type; it returns null if
     * decoding fails.
     */
    private Bitmap loadFilteredBitmap(String str) {
        Bitmap bitmap;
        try {
            bitmap = BitmapLoader.decodeFile(str);
        } catch (OutOfMemoryError object2) {
            object2.printStackTrace();
            // retry with a smaller decode size
            try {
                BitmapLoader.maxSize = 400;
                bitmap = BitmapLoader.decodeFile(str);
            } catch (OutOfMemoryError object3) {
                object3.printStackTrace();
                BitmapLoader.maxSize = 800;
                bitmap = null;
            } catch (Exception object4) {
                object4.printStackTrace();
                BitmapLoader.maxSize = 800;
                bitmap = null;
            }
            BitmapLoader.maxSize = 800;
        }
        if (bitmap != null) {
            int i2 = BitmapLoader.readRotation(str);
            // Only quarter turns are applied; any other value leaves the bitmap as decoded.
            if (i2 == 270 || i2 == 180 || i2 == 90) {
                Matrix matrix = new Matrix();
                matrix.setRotate(i2);
                try {
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    try {
                        matrix.postScale(0.5f, 0.5f);
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    } catch (OutOfMemoryError e3) {
                        e3.printStackTrace();
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        if (bitmap != null) {
            // BitmapProcessor renders the bitmap with imageProcessor's filter type. Once the
            // result is taken, the processor is destroyed and imageProcessor released, all under
            // renderLock.
            synchronized (this.renderLock) {
                BitmapProcessor processor = new BitmapProcessor(bitmap.getWidth(), bitmap.getHeight());
                processor.setImageProcessor(this.imageProcessor);
                this.imageProcessor.setFilterType(this.type);
                this.imageProcessor.setBitmap(bitmap);
                processor.render();
                bitmap = processor.getBitmap();
                processor.destroy();
                this.imageProcessor.release();
            }
        }
        return bitmap;
    }

    /**
     * Mode 1 builds contrast, 2 saturation and 3 hue; any other mode, including 0, builds
     * brightness. Each builder also bakes in the other three stored values.
     */
    private ObservableSource chooseFilter(Float val) {
        int filterMode = this.filterMode;
        if (filterMode == 1) {
            return contrastObservable(val);
        }
        else if (filterMode == 2) {
            return saturationObservable(val);
        }
        else if (filterMode != 3) {
            return brightnessObservable(val);
        }
        return hueObservable(val);
    }

    void init() {
        setFocusable(true);
        setEnabled(true);
        // Keeps onDraw from being skipped when the view has no background.
        setWillNotDraw(false);
    }

    public void resetMatrices() {
        this.supportMatrix.reset();
        this.displayMatrix.reset();
        this.imageMatrix.reset();
        invalidate();
    }

    /**
     * Does nothing if the same file is already loaded with filterType. The type is recorded before the
     * background load starts, so a repeat call during loading is also ignored.
     */
    public void loadImage(String str, FilterTypes.FilterType filterType, Observer observer) {
        if (this.type == filterType && this.path != null && this.path.equals(str)) {
            return;
        }
        this.type = filterType;
        this.path = str;
       // Decode and render run on Schedulers.io() and the bitmap is set on the main thread. A null
       // result from loadFilteredBitmap makes the map step fail, so the caller's observer gets
       // onError. The caller only sees onSubscribe, onComplete and onError, never onNext.
       Observable.just(str)
                .map(name -> loadFilteredBitmap((String) name))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    public void showBitmap(Bitmap bitmap) {
                        setImageBitmap(bitmap);
                    }

                    @Override
                    public void onNext(Object o) {
                        showBitmap((Bitmap) o);
                    }

                    @Override
                    public void onComplete() {
                        observer.onComplete();
                    }

                    @Override
                    public void onError(Throwable name) {
                        observer.onError(name);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        observer.onSubscribe(disposable);
                    }
                });

    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        // Returning true claims the gesture, so the detector keeps reporting the events that
        // follow it.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return true;
    }

    @Override
    public void setEnabled(boolean z) {
        this.enabled = z;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
    }

    @Override
    public void setImageResource(int i) {
        super.setImageResource(i);
    }

    public void setBright(float f) {
        this.filterMode = 0;
        this.bright = f;
        // The raw offset is pushed, and a value equal to the previous one is dropped by
        // distinctUntilChanged, so no filter is rebuilt for it.
        this.pipeline.onNext(Float.valueOf(f));
    }

    public void setContrast(float f) {
        this.filterMode = 1;
        // Maps slider units to a multiplier: 0 gives 1.0, 90 gives 1.5 and -180 gives 0, which is
        // flat gray. getContrast reverses this.
        this.contrast = (f / 180.0f) + 1.0f;
        this.pipeline.onNext(Float.valueOf(this.contrast));
    }

    public void setHue(float f) {
        this.filterMode = 3;
        this.hue = f;
        this.pipeline.onNext(Float.valueOf(f));
    }

    @SuppressLint("CheckResult")
    public void setInterfaceContext(Context context) {
        this.context = context;
        this.imageProcessor = new ImageProcessor(context, FilterTypes.FilterType.Normal);
        this.type = FilterTypes.FilterType.Normal;
        this.pipeline = PublishSubject.create();
        // distinctUntilChanged drops a value equal to the previous one, whichever setter sent it.
        // switchMap keeps only the newest filter, and setColorFilter runs on the main thread.
        this.pipeline.debounce(0L, TimeUnit.MILLISECONDS).distinctUntilChanged()
                .switchMap(value -> chooseFilter((Float) value))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(filter -> setColorFilter((ColorFilter) filter));
    }

    public void setSaturation(float f) {
        this.filterMode = 2;
        // Maps slider units to a multiplier: 0 gives 1.0, -100 gives 0 (grayscale) and 100 gives
        // 2.0. getSaturation reverses this.
        this.saturation = (f / 100.0f) + 1.0f;
        this.pipeline.onNext(Float.valueOf(this.saturation));
    }

    public void setType(FilterTypes.FilterType filterType) {
        // Only stores the type; the shown bitmap is not redrawn. loadImage compares against it, so
        // a later call with the same path and this type does nothing.
        this.type = filterType;
    }

    private float clampAngle(float f) {
        // Limits degrees to [-180, 180]: 200 becomes 180 and -270 becomes -180.
        return Math.min(180.0f, Math.max(-180.0f, f));
    }

    private Observable brightnessObservable(float f) {
        // The filter is built when this method is called, not on subscribe, because
        // Observable.just takes the finished value.
        return Observable.just(createBrightnessFilter(f));
    }

    private Observable contrastObservable(float f) {
        return Observable.just(createContrastFilter(f));
    }

    private Observable hueObservable(float f) {
        return Observable.just(createHueFilter(f));
    }

    private Observable saturationObservable(float f) {
        return Observable.just(createSaturationFilter(f));
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    public float getBright() {
        return this.bright;
    }

    public float getContrast() {
        // Back to slider units: a contrast of 1.5 returns 90.
        return (this.contrast - 1.0f) * 180.0f;
    }

    public float getHue() {
        return this.hue;
    }

    public float getSaturation() {
        // Back to slider units: a saturation of 0 returns -100.
        return (this.saturation - 1.0f) * 100.0f;
    }

    public FilterTypes.FilterType getType() {
        return this.type;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }
}

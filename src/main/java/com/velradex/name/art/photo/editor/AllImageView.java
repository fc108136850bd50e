/*
 * Shows an image and lets callers change its brightness, contrast, saturation and hue live, and
 * swap in a whole-image filter type. Each adjustment setter stores its value, records which
 * adjustment changed in adjustMode, and pushes the value into a subject made by
 * setInterfaceContext. That stream drops repeats, builds one combined color matrix for the changed
 * adjustment, and sets it as the view's color filter on the main thread. The four builders read
 * the shared adjustment fields and all write lastFilter, which the stream's consumer then applies.
 * updateBitmap is a separate path: it re-renders the bitmap through the ImageProcessor under
 * renderLock on an io thread and shows the result.
 */
package com.velradex.name.art.photo.editor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;
import filters.FilterTypes.FilterType;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observer;
import io.reactivex.ObservableSource;
import io.reactivex.Observable;
import rendering.BitmapProcessor;
import rendering.ImageProcessor;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

/**
 * The view is its own gesture listener and hands itself to the GestureDetector made in the
 * constructor.
 */
public class AllImageView extends AppCompatImageView implements GestureDetector.OnGestureListener {
    /**
     * Contrast gain, where 1.0 leaves pixels unchanged; setContrast maps its argument f to f / 180
     * + 1, so 90 gives 1.5.
     */
    private float contrast = 1.0f;
    /**
     * Hue in degrees as given to setHue; the builders clamp it to -180..180 only while building
     * the matrix.
     */
    private float hue = 0.0f;
    /**
     * Factor for ColorMatrix.setSaturation, where 1.0 is unchanged and 0 is greyscale;
     * setSaturation maps f to f / 100 + 1, so -100 gives 0.
     */
    private float saturation = 1.0f;
    private final Matrix matrixA = new Matrix();
    private final Matrix matrixB = new Matrix();
    private final Matrix matrixC = new Matrix();
    private final int NONE = 0;
    private float offset = 0.0f;
    private final PointF firstPoint = new PointF();
    private final PointF lastPoint = new PointF();
    private float scale = 1.0f;
    private float[] matrixValues = null;
    /**
     * Which adjustment changed last: 0 brightness, 1 contrast, 2 saturation, 3 hue. The stream
     * picks a builder from it, and any other value falls through to brightness.
     */
    private int adjustMode;
    /**
     * Offset added to red, green and blue on the 0..255 channel scale; it starts at 0, so
     * brightness has no effect until set.
     */
    private float brightness;
    private Context context;
    private boolean enabled;
    /**
     * Written by every builder and read by the stream's consumer as the filter to apply.
     */
    private ColorMatrixColorFilter lastFilter;
    private final GestureDetector gestureDetector;
    private ImageProcessor processor;
    /**
     * Serializes applyAdjustments, because the shared processor is reconfigured and released on
     * each render and two io threads could otherwise overlap.
     */
    private final Object renderLock = new Object();
    /**
     * Filter most recently applied on the main thread; null until the stream delivers its first
     * one.
     */
    private ColorMatrixColorFilter resultantFilter;
    private int state = 0;
    /**
     * Filter type in use; updateBitmap compares against it to decide whether to re-render at all.
     */
    private FilterType filterType;
    /**
     * Created by setInterfaceContext; every adjustment setter pushes into it, so those setters
     * need that call first.
     */
    private PublishSubject pipeline;

    public AllImageView(Context context2, AttributeSet attrs) {
        super(context2, attrs);
        this.gestureDetector = new GestureDetector(context2, this);
        initView();
    }

    // Every builder applies contrast, brightness, saturation and hue in that order, the changed
    // adjustment from its argument and the other three from their current values.
    private ColorMatrixColorFilter buildContrastFilter(float f) {
        float gain = f;
        // The offset pivots the gain around mid-grey 127.5: for gain 1.5 it is (-0.75 + 0.5) * 255
        // = -63.75, so 127.5 stays 127.5 while 200 becomes 300 - 63.75 = 236.25.
        float offset2 = (-0.5f * gain + 0.5f) * 255.0f;
        ColorMatrix before = new ColorMatrix();
        before.set(new float[]{gain, 0.0f, 0.0f, 0.0f, offset2, 0.0f, gain, 0.0f, 0.0f, offset2, 0.0f, 0.0f, gain, 0.0f, offset2, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
        ColorMatrix brightness2 = new ColorMatrix();
        // Brightness is the raw value placed in the offset column of each color row, so 20 adds 20
        // to red, green and blue alike.
        brightness2.set(new float[]{1.0f, 0.0f, 0.0f, 0.0f, this.brightness, 0.0f, 1.0f, 0.0f, 0.0f, this.brightness, 0.0f, 0.0f, 1.0f, 0.0f, this.brightness, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
        // postConcat applies the right-hand matrix after the current one, and preConcat before it.
        before.postConcat(brightness2);
        ColorMatrix saturation2 = new ColorMatrix();
        saturation2.setSaturation(saturation);
        before.postConcat(saturation2);
        ColorMatrix hueM = new ColorMatrix();
        // The clamped degrees become radians: 90 gives 0.5 * pi, where cos is about 0 and sin is
        // 1.
        float c = clampHue(hue) / 180.0f;
        float hueRadians = c * 3.1415927f;
        // At zero hueM stays the identity that a new ColorMatrix starts as, so the hue step
        // changes nothing.
        if (((double) hueRadians) != 0.0d) {
            float cosVal = (float) Math.cos((double) hueRadians);
            float sinVal = (float) Math.sin((double) hueRadians);
            float[] r = new float[25];
            // For any angle the cos and sin terms cancel across each color row, so every row sums
            // to 1 and greys keep their value; at angle 0 the rows reduce to the identity.
            r[0] = cosVal * 0.787f + 0.213f + sinVal * -0.213f;
            r[1] = 0.715f - (cosVal * 0.715f) + ((-0.715f) * sinVal);
            r[2] = 0.072f - (cosVal * 0.072f) + 0.928f * sinVal;
            r[3] = 0.0f;
            r[4] = 0.0f;
            r[5] = 0.213f - (cosVal * 0.213f) + 0.143f * sinVal;
            r[6] = 0.28500003f * cosVal + 0.715f + 0.14f * sinVal;
            r[7] = 0.072f - (cosVal * 0.072f) + -0.283f * sinVal;
            r[8] = 0.0f;
            r[9] = 0.0f;
            r[10] = 0.213f - (cosVal * 0.213f) + -0.787f * sinVal;
            r[11] = 0.715f - (cosVal * 0.715f) + 0.715f * sinVal;
            r[12] = (cosVal * 0.928f) + 0.072f + 0.072f * sinVal;
            r[13] = 0.0f;
            r[14] = 0.0f;
            r[15] = 0.0f;
            r[16] = 0.0f;
            r[17] = 0.0f;
            r[18] = 1.0f;
            r[19] = 0.0f;
            r[20] = 0.0f;
            r[21] = 0.0f;
            r[22] = 0.0f;
            r[23] = 0.0f;
            r[24] = 1.0f;
            hueM.set(r);
        }
        before.postConcat(hueM);
        // The filter is kept in lastFilter as well as returned, because the consumer applies
        // lastFilter.
        this.lastFilter = new ColorMatrixColorFilter(before);
        return this.lastFilter;
    }

    /**
     * Gives the same combined result as the other builders, but takes the hue from its argument
     * and grows the matrix from the hue end backwards.
     */
    private ColorMatrixColorFilter buildHueFilter(float f) {
        float hue2 = f;
        ColorMatrix hueM = new ColorMatrix();
        float c = clampHue(hue2) / 180.0f;
        float hueRadians = c * 3.1415927f;
        if (((double) hueRadians) != 0.0d) {
            float cosVal = (float) Math.cos((double) hueRadians);
            float sinVal = (float) Math.sin((double) hueRadians);
            float[] r = new float[25];
            r[0] = cosVal * 0.787f + 0.213f + sinVal * -0.213f;
            r[1] = 0.715f - (cosVal * 0.715f) + ((-0.715f) * sinVal);
            r[2] = 0.072f - (cosVal * 0.072f) + 0.928f * sinVal;
            r[3] = 0.0f;
            r[4] = 0.0f;
            r[5] = 0.213f - (cosVal * 0.213f) + 0.143f * sinVal;
            r[6] = 0.28500003f * cosVal + 0.715f + 0.14f * sinVal;
            r[7] = 0.072f - (cosVal * 0.072f) + -0.283f * sinVal;
            r[8] = 0.0f;
            r[9] = 0.0f;
            r[10] = 0.213f - (cosVal * 0.213f) + -0.787f * sinVal;
            r[11] = 0.715f - (cosVal * 0.715f) + 0.715f * sinVal;
            r[12] = (cosVal * 0.928f) + 0.072f + 0.072f * sinVal;
            r[13] = 0.0f;
            r[14] = 0.0f;
            r[15] = 0.0f;
            r[16] = 0.0f;
            r[17] = 0.0f;
            r[18] = 1.0f;
            r[19] = 0.0f;
            r[20] = 0.0f;
            r[21] = 0.0f;
            r[22] = 0.0f;
            r[23] = 0.0f;
            r[24] = 1.0f;
            hueM.set(r);
        }
        // The hue matrix is used as the accumulator, so contrast, brightness and saturation are
        // put before it.
        ColorMatrix before = hueM;
        ColorMatrix saturation2 = new ColorMatrix();
        saturation2.setSaturation(saturation);
        before.preConcat(saturation2);
        ColorMatrix brightness2 = new ColorMatrix();
        brightness2.set(new float[]{1.0f, 0.0f, 0.0f, 0.0f, this.brightness, 0.0f, 1.0f, 0.0f, 0.0f, this.brightness, 0.0f, 0.0f, 1.0f, 0.0f, this.brightness, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
        before.preConcat(brightness2);
        ColorMatrix contrast2 = new ColorMatrix();
        float gain = contrast;
        float offset = (-0.5f * gain + 0.5f) * 255.0f;
        contrast2.set(new float[]{gain, 0.0f, 0.0f, 0.0f, offset, 0.0f, gain, 0.0f, 0.0f, offset, 0.0f, 0.0f, gain, 0.0f, offset, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
        before.preConcat(contrast2);
        this.lastFilter = new ColorMatrixColorFilter(before);
        return this.lastFilter;
    }

    /**
     * Starts from the saturation matrix, puts brightness and contrast ahead of it, then appends
     * hue.
     */
    private ColorMatrixColorFilter buildSaturationFilter(float f) {
        float saturation2 = f;
        ColorMatrix saturationM = new ColorMatrix();
        saturationM.setSaturation(saturation2);
        ColorMatrix before = saturationM;
        ColorMatrix brightness2 = new ColorMatrix();
        brightness2.set(new float[]{1.0f, 0.0f, 0.0f, 0.0f, this.brightness, 0.0f, 1.0f, 0.0f, 0.0f, this.brightness, 0.0f, 0.0f, 1.0f, 0.0f, this.brightness, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
        // Each preConcat runs its matrix before everything added so far, so adding contrast after
        // brightness makes contrast run first.
        before.preConcat(brightness2);
        ColorMatrix contrast2 = new ColorMatrix();
        float gain = contrast;
        float offset = (-0.5f * gain + 0.5f) * 255.0f;
        contrast2.set(new float[]{gain, 0.0f, 0.0f, 0.0f, offset, 0.0f, gain, 0.0f, 0.0f, offset, 0.0f, 0.0f, gain, 0.0f, offset, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
        before.preConcat(contrast2);
        ColorMatrix hueM = new ColorMatrix();
        float c = clampHue(hue) / 180.0f;
        float hueRadians = c * 3.1415927f;
        if (((double) hueRadians) != 0.0d) {
            float cosVal = (float) Math.cos((double) hueRadians);
            float sinVal = (float) Math.sin((double) hueRadians);
            float[] r = new float[25];
            r[0] = cosVal * 0.787f + 0.213f + sinVal * -0.213f;
            r[1] = 0.715f - (cosVal * 0.715f) + ((-0.715f) * sinVal);
            r[2] = 0.072f - (cosVal * 0.072f) + 0.928f * sinVal;
            r[3] = 0.0f;
            r[4] = 0.0f;
            r[5] = 0.213f - (cosVal * 0.213f) + 0.143f * sinVal;
            r[6] = 0.28500003f * cosVal + 0.715f + 0.14f * sinVal;
            r[7] = 0.072f - (cosVal * 0.072f) + -0.283f * sinVal;
            r[8] = 0.0f;
            r[9] = 0.0f;
            r[10] = 0.213f - (cosVal * 0.213f) + -0.787f * sinVal;
            r[11] = 0.715f - (cosVal * 0.715f) + 0.715f * sinVal;
            r[12] = (cosVal * 0.928f) + 0.072f + 0.072f * sinVal;
            r[13] = 0.0f;
            r[14] = 0.0f;
            r[15] = 0.0f;
            r[16] = 0.0f;
            r[17] = 0.0f;
            r[18] = 1.0f;
            r[19] = 0.0f;
            r[20] = 0.0f;
            r[21] = 0.0f;
            r[22] = 0.0f;
            r[23] = 0.0f;
            r[24] = 1.0f;
            hueM.set(r);
        }
        before.postConcat(hueM);
        this.lastFilter = new ColorMatrixColorFilter(before);
        return this.lastFilter;
    }

    private ColorMatrixColorFilter buildBrightnessFilter(float f) {
        float brightness2 = f;
        ColorMatrix before = new ColorMatrix();
        // The brightness argument follows contrast; contrast, saturation and hue use their
        // current field values.
        before.set(new float[]{1.0f, 0.0f, 0.0f, 0.0f, brightness2, 0.0f, 1.0f, 0.0f, 0.0f, brightness2, 0.0f, 0.0f, 1.0f, 0.0f, brightness2, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
        ColorMatrix contrast2 = new ColorMatrix();
        float gain = contrast;
        float offset = (-0.5f * gain + 0.5f) * 255.0f;
        contrast2.set(new float[]{gain, 0.0f, 0.0f, 0.0f, offset, 0.0f, gain, 0.0f, 0.0f, offset, 0.0f, 0.0f, gain, 0.0f, offset, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
        before.preConcat(contrast2);
        ColorMatrix saturation2 = new ColorMatrix();
        saturation2.setSaturation(saturation);
        before.postConcat(saturation2);
        ColorMatrix hueM = new ColorMatrix();
        float c = clampHue(hue) / 180.0f;
        float hueRadians = c * 3.1415927f;
        if (((double) hueRadians) != 0.0d) {
            float cosVal = (float) Math.cos((double) hueRadians);
            float sinVal = (float) Math.sin((double) hueRadians);
            float[] r = new float[25];
            r[0] = cosVal * 0.787f + 0.213f + sinVal * -0.213f;
            r[1] = 0.715f - (cosVal * 0.715f) + ((-0.715f) * sinVal);
            r[2] = 0.072f - (cosVal * 0.072f) + 0.928f * sinVal;
            r[3] = 0.0f;
            r[4] = 0.0f;
            r[5] = 0.213f - (cosVal * 0.213f) + 0.143f * sinVal;
            r[6] = 0.28500003f * cosVal + 0.715f + 0.14f * sinVal;
            r[7] = 0.072f - (cosVal * 0.072f) + -0.283f * sinVal;
            r[8] = 0.0f;
            r[9] = 0.0f;
            r[10] = 0.213f - (cosVal * 0.213f) + -0.787f * sinVal;
            r[11] = 0.715f - (cosVal * 0.715f) + 0.715f * sinVal;
            r[12] = (cosVal * 0.928f) + 0.072f + 0.072f * sinVal;
            r[13] = 0.0f;
            r[14] = 0.0f;
            r[15] = 0.0f;
            r[16] = 0.0f;
            r[17] = 0.0f;
            r[18] = 1.0f;
            r[19] = 0.0f;
            r[20] = 0.0f;
            r[21] = 0.0f;
            r[22] = 0.0f;
            r[23] = 0.0f;
            r[24] = 1.0f;
            hueM.set(r);
        }
        before.postConcat(hueM);
        this.lastFilter = new ColorMatrixColorFilter(before);
        return this.lastFilter;
    }

    // Renders the bitmap offscreen through the current filter type.
    private Bitmap applyAdjustments(Bitmap bitmap) {
        // A null bitmap comes back as null without touching the processor.
        if (bitmap == null) {
            return bitmap;
        }
        Bitmap createBitmap;
        synchronized (this.renderLock) {
            // A BitmapProcessor sized to the source is made for each call and destroyed once its
            // bitmap is read; the shared ImageProcessor gets the current filter type and image
            // first and is released at the end.
            BitmapProcessor bitmapProcessor = new BitmapProcessor(bitmap.getWidth(), bitmap.getHeight());
            bitmapProcessor.setRenderer(this.processor);
            this.processor.setFilter(this.filterType);
            this.processor.setImage(bitmap);
            bitmapProcessor.makeCurrent();
            createBitmap = bitmapProcessor.getBitmap();
            bitmapProcessor.destroy();
            this.processor.release();
        }
        return createBitmap;
    }

    void initView() {
        setFocusable(true);
        setEnabled(true);
        setWillNotDraw(false);
    }

    /**
     * Brightness has no scaling; adjustMode is set before onNext so the stream builds the
     * brightness filter for this value.
     */
    public void setBright(float f) {
        this.adjustMode = 0;
        this.brightness = f;
        this.pipeline.onNext(this.brightness);
    }

    public void setContrast(float f) {
        this.adjustMode = 1;
        // getContrast undoes this mapping, so 90 becomes 1.5 here and 90 again there.
        this.contrast = (f / 180.0f) + 1.0f;
        this.pipeline.onNext(this.contrast);
    }

    public void setHue(float hue2) {
        this.adjustMode = 3;
        // Stored unclamped, so getHue can return 200 while the filter uses 180.
        this.hue = hue2;
        this.pipeline.onNext(hue2);
    }

    @SuppressLint("CheckResult")
    public void setInterfaceContext(Context context2) {
        // Also resets the filter type to Normal; calling this again makes a new subject and leaves
        // the earlier subscription on the old one, which nothing pushes to any more.
        this.context = context2;
        this.processor = new ImageProcessor(context2, FilterType.Normal);
        this.filterType = FilterType.Normal;
        this.pipeline = PublishSubject.create();
        // Consecutive repeats of the same value for the same adjustment are dropped by
        // distinctUntilChanged, so no new filter is built for them.
        this.pipeline.debounce(0L, TimeUnit.MILLISECONDS).distinctUntilChanged(v -> AllImageView.this.adjustMode + ":" + v).flatMap(new Function() {
            // Builds the filter for whichever adjustment changed last.
            public ObservableSource map(Float input) {
                // adjustMode is read when the value reaches this step, not when the setter emitted
                // it.
                int i = AllImageView.this.adjustMode;
                if (i == 1) {
                    return AllImageView.this.createContrastFlow(input);
                }
                // Mode 2 goes to saturation, 3 to hue, and every other mode, including 0, to
                // brightness.
                if (i != 2) {
                    if (i != 3) {
                        return AllImageView.this.createBrightnessFlow(input);
                    }
                    return AllImageView.this.createHueFlow(input);
                }
                return AllImageView.this.createSaturationFlow(input);
            }

            @Override
            public Object apply(Object o) {
                return map((Float) o);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            public void applyFilter(ColorMatrixColorFilter filter) {
                // The filter stored and applied is lastFilter, the one the latest builder wrote;
                // observeOn puts this setColorFilter call on the main thread.
                AllImageView.this.resultantFilter = AllImageView.this.lastFilter;
                AllImageView.this.setColorFilter(AllImageView.this.lastFilter);
            }

            @Override
            public void accept(Object o) {
                applyFilter((ColorMatrixColorFilter) o);
            }
        });
    }

    public void setSaturation(float f) {
        this.adjustMode = 2;
        // getSaturation undoes this mapping, so -100 becomes 0 here and -100 again there.
        this.saturation = (f / 100.0f) + 1.0f;
        this.pipeline.onNext(this.saturation);
    }

    public void updateBitmap(Bitmap bitmap, FilterType filterType2, final Observer observer) {
        // When the type equals the current one nothing happens, and the caller's observer gets no
        // callback at all.
        if (this.filterType != filterType2) {
            // The field is set before the async work starts so that applyAdjustments, which reads
            // it, renders with the new type.
            this.filterType = filterType2;
            // Rendering runs on an io thread and the result arrives on the main thread, where it
            // may touch the view.
            Observable.just(bitmap).map(source -> applyAdjustments((Bitmap) source)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
                public void showBitmap(Bitmap result) {
                    // The result is kept in EditorConfig.backgroundBitmap as well as shown in this
                    // view.
                    EditorConfig.backgroundBitmap = result;
                    AllImageView.this.setImageBitmap(result);
                }

                // The caller's observer receives onSubscribe, onComplete and onError passed
                // through, but never the rendered bitmap itself.
                @Override
                public void onComplete() {
                    observer.onComplete();
                }

                @Override
                public void onSubscribe(Disposable d) {
                    observer.onSubscribe(d);
                }

                @Override
                public void onNext(Object o) {
                    showBitmap((Bitmap) o);
                }

                @Override
                public void onError(Throwable e) {
                    observer.onError(e);
                }
            });
        }
    }

    private float clampHue(float f) {
        // Limits to -180..180: 250 becomes 180, -400 becomes -180 and 45 stays 45.
        return Math.min(180.0f, Math.max(-180.0f, f));
    }

    private Observable createBrightnessFlow(float f) {
        // Each flow builds its filter at once on the thread running flatMap and wraps it in a
        // one-item Observable.
        return Observable.just(buildBrightnessFilter(f));
    }

    private Observable createContrastFlow(float f) {
        return Observable.just(buildContrastFilter(f));
    }

    private Observable createHueFlow(float f) {
        return Observable.just(buildHueFilter(f));
    }

    private Observable createSaturationFlow(float f) {
        return Observable.just(buildSaturationFilter(f));
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    public float getBright() {
        return this.brightness;
    }

    public float getContrast() {
        // Inverse of setContrast's mapping: gain 1.5 returns 90, and the starting gain 1.0 returns
        // 0.
        return (contrast - 1.0f) * 180.0f;
    }

    public float getHue() {
        return hue;
    }

    public ColorMatrixColorFilter getResultantColorMatrixColorFilter() {
        // Null until the stream has delivered a filter to the main thread.
        return this.resultantFilter;
    }

    public float getSaturation() {
        // Inverse of setSaturation's mapping: factor 0 returns -100, and the starting 1.0 returns
        // 0.
        return (saturation - 1.0f) * 100.0f;
    }

    public FilterType getType() {
        return this.filterType;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // The gesture callbacks do no work; only their return values, which GestureDetector passes
        // back as handled or not, differ, and onScroll reports scrolls as not handled.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }

    // Only records the flag; the view's own enabled state is left untouched.
    @Override
    public void setEnabled(boolean enabled2) {
        this.enabled = enabled2;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
    }

    public void setType(FilterType filterType2) {
        // Changes the type without re-rendering, so a later updateBitmap with this same type does
        // nothing.
        this.filterType = filterType2;
    }
}

/*
 * The image starts at the placement its scale type computed; the view then switches to matrix
 * mode, keeps its own copy of that matrix, changes it by touch and pushes it back with
 * setImageMatrix after every move. Pinch zoom scales about the view's centre rather than between
 * the fingers. When one of two fingers lifts, the drag re-anchors to the finger that remains so
 * the image does not jump. Every touch is consumed.
 */
package com.velradex.name.art.photo.editor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view of the shape crop screen. While matrixApplied is false the next draw takes the fit of
 * the set scale type as its start matrix; from then on one finger moves the image and two fingers
 * zoom it. getImageMatrix() gives the placement the crop draws with.
 */
public class MyViewFrame extends AppCompatImageView {
    public boolean matrixApplied;
    private final Matrix matrix = new Matrix();
    private float lastX, lastY, lastSpan;

    public MyViewFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // During layout getImageMatrix holds the fit of the original scale type; copying it before
        // switching to MATRIX keeps the image exactly where that fit put it.
        if (!matrixApplied && getDrawable() != null) {
            matrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
            setImageMatrix(matrix);
            matrixApplied = true;
        }
        super.onDraw(canvas);
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastSpan = span(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // keep is the index of the finger that stays: if pointer 0 lifts, dragging
                // continues from pointer 1, otherwise from pointer 0.
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(keep);
                lastY = event.getY(keep);
                break;
            case MotionEvent.ACTION_MOVE:
                // A zero starting span (both fingers on one spot) skips scaling. Example: a span
                // growing from 100 to 150 px enlarges the image by 1.5 about the view centre.
                if (event.getPointerCount() > 1 && lastSpan > 0) {
                    float s = span(event);
                    matrix.postScale(s / lastSpan, s / lastSpan, getWidth() / 2f, getHeight() / 2f);
                    lastSpan = s;
                } else if (event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                setImageMatrix(matrix);
                break;
        }
        return true;
    }
}

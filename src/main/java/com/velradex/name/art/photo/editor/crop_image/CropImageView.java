/*
 * Keeps the crop frame in picture pixels and maps it to the screen only when drawing or reading
 * touches, through scale, left and top, which fit the whole picture centred in the view. setImage
 * must run first: until a bitmap is set, onDraw draws nothing and onTouchEvent declines the touch.
 * ACTION_DOWN decides between moving and resizing, and each ACTION_MOVE applies the change since
 * the previous event, clamped to the picture.
 */
package com.velradex.name.art.photo.editor.crop_image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture fitted into the view with a crop frame over it. The frame starts as the largest
 * centred rectangle of the asked aspect; a drag inside moves it, a drag at its bottom-right corner
 * resizes it (keeping the aspect when it is fixed). getCroppedImage() cuts the frame out of the
 * picture at full resolution.
 */
public class CropImageView extends View {
    public enum Guidelines { ON }

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Grab radius around the bottom-right corner: 24 dp converted to screen pixels by the display
     * density.
     */
    private final float handle;
    private Bitmap bitmap;
    private final RectF crop = new RectF(); // in picture pixels
    private int aspectX, aspectY;
    private boolean fixAspect, guidelines;
    private boolean resizing;
    /**
     * Previous touch point in picture pixels, the origin of each move's delta.
     */
    private float lastX, lastY;

    public CropImageView(Context context) {
        super(context);
        handle = 24 * getResources().getDisplayMetrics().density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2);
    }

    /** aspectX or aspectY 0 means no aspect: the frame starts as the whole picture. */
    public void setImage(Bitmap bitmap, int aspectX, int aspectY, boolean fixAspect, boolean guidelines) {
        this.bitmap = bitmap;
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        // Fixed aspect is kept only when both parts are positive, so the resize code never divides
        // by a zero part.
        this.fixAspect = fixAspect && aspectX > 0 && aspectY > 0;
        this.guidelines = guidelines;
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        if (aspectX > 0 && aspectY > 0) {
            // Trims the side that is too long: for a 4000x3000 picture and aspect 1:1, 4000 >
            // 3000, so w becomes 3000 and the frame is 3000x3000.
            if (w * aspectY > h * aspectX) w = h * aspectX / aspectY;
            else h = w * aspectY / aspectX;
        }
        // Centres the frame; in that example left is (4000-3000)/2 = 500, top 0, right 3500,
        // bottom 3000.
        crop.set((bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2, (bitmap.getWidth() + w) / 2, (bitmap.getHeight() + h) / 2);
        invalidate();
    }

    public Bitmap getCroppedImage() {
        // Rounds the frame to whole pixels; max(1, …) keeps width and height at least 1, which
        // createBitmap requires.
        return Bitmap.createBitmap(bitmap, Math.round(crop.left), Math.round(crop.top),
                Math.max(1, Math.round(crop.width())), Math.max(1, Math.round(crop.height())));
    }

    private float scale() {
        // The smaller ratio makes the whole picture fit: a 4000x3000 picture in a 1000x1000 view
        // gets scale 0.25 and is drawn at 1000x750.
        return Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
    }

    private float left() {
        return (getWidth() - bitmap.getWidth() * scale()) / 2;
    }

    private float top() {
        // Centring offsets; in that example left() is 0 and top() is (1000-750)/2 = 125.
        return (getHeight() - bitmap.getHeight() * scale()) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) return;
        float s = scale(), l = left(), t = top();
        canvas.drawBitmap(bitmap, null, new RectF(l, t, l + bitmap.getWidth() * s, t + bitmap.getHeight() * s), null);
        RectF frame = new RectF(l + crop.left * s, t + crop.top * s, l + crop.right * s, t + crop.bottom * s);
        canvas.drawRect(frame, framePaint);
        if (guidelines) {
            // i = 1 and i = 2 draw lines at one and two thirds of the frame, giving a 3x3 grid.
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(frame.left + frame.width() * i / 3, frame.top, frame.left + frame.width() * i / 3, frame.bottom, framePaint);
                canvas.drawLine(frame.left, frame.top + frame.height() * i / 3, frame.right, frame.top + frame.height() * i / 3, framePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) return false;
        float s = scale();
        // Inverse of the drawing map: subtracts the centring offset, then divides by the scale.
        float x = (event.getX() - left()) / s, y = (event.getY() - top()) / s;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The distance is measured in picture pixels and multiplied by s to compare it
                // with the screen-pixel radius; any other down starts a move.
                resizing = Math.hypot(x - crop.right, y - crop.bottom) * s <= handle;
                break;
            case MotionEvent.ACTION_MOVE:
                // At ACTION_DOWN lastX and lastY are refreshed at the end, so the first move
                // measures from the down point.
                float dx = x - lastX, dy = y - lastY;
                if (resizing) {
                    // The right edge stays at least 1 pixel right of the left edge and inside the
                    // picture; the bottom edge likewise.
                    float right = Math.min(bitmap.getWidth(), Math.max(crop.left + 1, crop.right + dx));
                    float bottom = Math.min(bitmap.getHeight(), Math.max(crop.top + 1, crop.bottom + dy));
                    if (fixAspect) {
                        float w = right - crop.left, h = bottom - crop.top;
                        // Shrinks the longer side to the aspect: with aspect 1:1, a drag to
                        // 300x200 gives 200x200.
                        if (w * aspectY > h * aspectX) w = h * aspectX / aspectY;
                        else h = w * aspectY / aspectX;
                        right = crop.left + w;
                        bottom = crop.top + h;
                    }
                    crop.right = right;
                    crop.bottom = bottom;
                } else {
                    // Clamps the shift so no edge leaves the picture: with left at 10 and a move
                    // of -50, dx becomes -10.
                    dx = Math.max(-crop.left, Math.min(bitmap.getWidth() - crop.right, dx));
                    dy = Math.max(-crop.top, Math.min(bitmap.getHeight() - crop.bottom, dy));
                    crop.offset(dx, dy);
                }
                invalidate();
                break;
        }
        lastX = x;
        lastY = y;
        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }
}

/*
 * Draws one bitmap through a public matrix and edits that matrix by touch. A touch-down is tested
 * against the handles in a fixed order and then against the body. The chosen mode, drag or
 * scale/rotate, holds until up or cancel, and each move applies an incremental change to
 * stickerMatrix. Deletes, text edits, flips and selection only go to the listener; the view itself
 * removes, flips or redraws nothing for them.
 */
package app.resources;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bitmap sticker that fills its container and draws itself through stickerMatrix. While in edit
 * it shows a border and four handles: delete (top left), text edit (top right), flip (bottom left)
 * and scale/rotate (bottom right). A touch on the body selects it (onEdit), or, when it is already
 * being edited, brings it to the top (onTop); a drag moves it.
 */
public class StickerView2 extends View {
    public interface StickerOperationListener {
        void onDelete();
        void onEdit(StickerView2 sticker);
        void onTop(StickerView2 sticker);
        void onTextEdit(StickerView2 sticker);
        void onFlip(Bitmap bitmap);
    }

    /**
     * Maps bitmap coordinates to view coordinates; it is public, so outside code can read or set
     * the sticker's pose.
     */
    public Matrix stickerMatrix = new Matrix();
    public boolean isActive = true;
    public boolean inEdit;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Handle radius in pixels, 12 dp; a touch counts for a handle within twice this distance of a
     * corner.
     */
    private final float handle;
    private Bitmap bitmap;
    private String stickerType;
    private String fancyText;
    private int fancyPosition;
    private StickerOperationListener listener;
    private boolean dragging, transforming;
    private float lastX, lastY, startDistance, startAngle;

    public StickerView2(Context context, String stickerType) {
        super(context);
        this.stickerType = stickerType;
        handle = 12 * getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(0xffffffff);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // A new picture starts again from the identity, so place() centres and sizes it afresh.
        stickerMatrix.reset();
        place();
        invalidate();
    }

    /**
     * A new sticker (its matrix still the identity) sits in the middle of the view, a small one
     * scaled up, up to the view's size, so its shorter side is six handles long and a touch on its
     * body misses the handles.
     */
    private void place() {
        // Before layout the width is 0, so placement waits for onSizeChanged; a sticker already
        // moved or scaled keeps its pose.
        if (bitmap == null || getWidth() == 0 || !stickerMatrix.isIdentity()) return;
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        // Example at density 2 (handle 24): a 48 by 96 bitmap in a 1080 by 1920 view gets
        // min(144/48 = 3, min(22.5, 20)) = 3. A 2000 by 1000 bitmap gets 0.144, which is raised to
        // 1, so a bitmap is never shrunk.
        float scale = Math.max(1, Math.min(6 * handle / Math.min(w, h), Math.min(getWidth() / w, getHeight() / h)));
        stickerMatrix.setScale(scale, scale);
        // Centres the scaled bitmap: with scale 3 above, the offsets are (1080-144)/2 = 468 and
        // (1920-288)/2 = 816.
        stickerMatrix.postTranslate((getWidth() - scale * w) / 2, (getHeight() - scale * h) / 2);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place();
    }

    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    /** Replaces the picture and keeps the sticker's place. */
    public void setFlipBitmap(Bitmap bitmap) {
        // Unlike setBitmap, the matrix is not reset, so place() does not run again.
        this.bitmap = bitmap;
        invalidate();
    }

    public String getStickerType() {
        return stickerType;
    }

    public void setStickerType(String stickerType) {
        this.stickerType = stickerType;
    }

    public String getFancyText() {
        return fancyText;
    }

    public void setFancyText(String fancyText) {
        this.fancyText = fancyText;
    }

    public int getFancyPosition() {
        return fancyPosition;
    }

    public void setFancyPosition(int fancyPosition) {
        this.fancyPosition = fancyPosition;
    }

    public void setOperationListener(StickerOperationListener listener) {
        this.listener = listener;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    // The bitmap's corners mapped through stickerMatrix: top left, top right, bottom right, bottom left.
    private float[] corners() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float[] points = {0, 0, w, 0, w, h, 0, h};
        stickerMatrix.mapPoints(points);
        return points;
    }

    private boolean near(MotionEvent event, float[] c, int corner) {
        // Corner i's x and y sit at indices 2i and 2i+1 of the array.
        return Math.hypot(event.getX() - c[2 * corner], event.getY() - c[2 * corner + 1]) <= 2 * handle;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) return;
        canvas.drawBitmap(bitmap, stickerMatrix, null);
        if (inEdit) {
            float[] c = corners();
            for (int i = 0; i < 4; i++) {
                // (i+1)%4 closes the outline from the last corner back to the first.
                int j = (i + 1) % 4;
                canvas.drawLine(c[2 * i], c[2 * i + 1], c[2 * j], c[2 * j + 1], borderPaint);
                canvas.drawCircle(c[2 * i], c[2 * i + 1], handle, borderPaint);
            }
        }
    }

    private boolean inBitmap(MotionEvent event) {
        // Maps the touch back into bitmap coordinates, so the test follows rotation and scale.
        Matrix inverse = new Matrix();
        stickerMatrix.invert(inverse);
        float[] p = {event.getX(), event.getY()};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= bitmap.getWidth() && p[1] <= bitmap.getHeight();
    }

    private float[] fromCentre(MotionEvent event) {
        float[] c = corners();
        // The midpoint of the top-left and bottom-right corners is the centre under any rotation
        // or scale.
        float dx = event.getX() - (c[0] + c[4]) / 2, dy = event.getY() - (c[1] + c[5]) / 2;
        // Returns the touch's distance from that centre and its angle in degrees.
        return new float[]{(float) Math.hypot(dx, dy), (float) Math.toDegrees(Math.atan2(dy, dx))};
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = corners();
                lastX = event.getX();
                lastY = event.getY();
                // Handles are tested before the body and in this order, so where two handle zones
                // overlap the earlier one wins; only a sticker in edit has live handles.
                if (inEdit && near(event, c, 0)) {
                    if (listener != null) listener.onDelete();
                } else if (inEdit && near(event, c, 1)) {
                    if (listener != null) listener.onTextEdit(this);
                } else if (inEdit && near(event, c, 3)) {
                    if (listener != null) listener.onFlip(bitmap);
                } else if (inEdit && near(event, c, 2)) {
                    transforming = true;
                    // Kept at least 1, so the first move never divides by zero.
                    startDistance = Math.max(1, fromCentre(event)[0]);
                    startAngle = fromCentre(event)[1];
                } else if (inBitmap(event)) {
                    dragging = true;
                    if (listener != null) {
                        // A first touch on the body selects the sticker; a touch on one already in
                        // edit raises it.
                        if (inEdit) listener.onTop(this);
                        else listener.onEdit(this);
                    }
                } else {
                    // Returning false on a down outside the sticker passes the gesture to views
                    // beneath, and no further events of it come here.
                    return false;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (transforming) {
                    float[] polar = fromCentre(event);
                    float[] k = corners();
                    float cx = (k[0] + k[4]) / 2, cy = (k[1] + k[5]) / 2;
                    // Incremental: the distance ratio and angle difference since the last move,
                    // applied about the current centre. Example: a distance of 100 then 150 scales
                    // by 1.5, and an angle of 30 then 45 turns 15 degrees.
                    stickerMatrix.postScale(polar[0] / startDistance, polar[0] / startDistance, cx, cy);
                    stickerMatrix.postRotate(polar[1] - startAngle, cx, cy);
                    // The latest values become the new reference, so each move applies only its
                    // own change.
                    startDistance = Math.max(1, polar[0]);
                    startAngle = polar[1];
                } else if (dragging) {
                    // Moves by the finger's step since the last event.
                    stickerMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ends both modes; the next down chooses afresh.
                dragging = false;
                transforming = false;
                return true;
        }
        return true;
    }
}

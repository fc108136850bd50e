/*
 * A custom view that draws one bitmap stretched over its bounds, placed and sized from a
 * ComponentInfo. With the border shown, a press in the top-left corner square removes it from its
 * parent, and one in the bottom-right square starts scaling. Any other press drags it. Scaling and
 * moving both work from raw screen deltas between events and are reported through ItemListener.
 */
package views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import widget.ComponentInfo;

/**
 * Not a dialog: the image sticker view of the editors (a template component or a picked image).
 * It shows the component's image at the component's place, scaled from the template's size to the
 * parent's size. With the border shown, the top-left handle deletes it and the bottom-right handle
 * scales it; a drag elsewhere moves it. Steps are reported to the ItemListener.
 */
public class FontPickerDialog extends View {
    public interface ItemListener {
        void onDelete(View view);
        void onEdit(View view);
        void onRotateDown(View view);
        void onRotateMove(View view);
        void onRotateUp(View view);
        void onScaleDown(View view);
        void onScaleMove(View view);
        void onScaleUp(View view);
        void onTouchDown(View view);
        void onTouchMove(View view);
        void onTouchUp(View view);
    }

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handle;
    private ItemListener listener;
    private Bitmap image;
    private boolean borderVisible;
    private int parentWidth, parentHeight;
    /**
     * Chosen once per ACTION_DOWN and kept until the next one, so move and up events follow the
     * gesture that began.
     */
    private boolean scaling;
    private float lastX, lastY;

    public FontPickerDialog(Context context) {
        super(context);
        handle = 12 * getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(0xffffffff);
    }

    public void setItemListener(ItemListener listener) {
        this.listener = listener;
    }

    /** The canvas offset the editors pass; the place comes from the parent size alone. */
    public void setOffset(float x, float y) {
    }

    public void setParentSize(int width, int height) {
        parentWidth = width;
        parentHeight = height;
    }

    public void setScale(float scaleX, float scaleY) {
        setScaleX(scaleX);
        setScaleY(scaleY);
    }

    public void setBorderVisibility(boolean visible) {
        borderVisible = visible;
        invalidate();
    }

    /**
     * Places the view. The presets give the image in text (a file path, or the name of a bundled
     * drawable) and the place and size in canvas pixels (posX/posY, originalWidth x originalHeight).
     */
    public void setComponentInfo(ComponentInfo info) {
        String name = info.getText();
        // A text containing a slash is decoded as a file at full size; anything else is looked up
        // by name as a drawable of this package. A null text leaves no image, so only the border
        // can be drawn.
        image = name == null ? null : name.contains("/") ? BitmapFactory.decodeFile(name)
                : BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(name, "drawable", getContext().getPackageName()));
        // An opacity of 0 or below counts as fully opaque: 128 stays 128, and 0 becomes 255.
        paint.setAlpha(info.getOpacity() > 0 ? info.getOpacity() : 255);
        setX(info.getPosX());
        setY(info.getPosY());
        setLayoutParams(new ViewGroup.LayoutParams(info.getOriginalWidth(), info.getOriginalHeight()));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (image != null) {
            // A null source rectangle takes the whole bitmap, so the image is stretched to the
            // view without keeping its aspect.
            canvas.drawBitmap(image, null, new RectF(0, 0, getWidth(), getHeight()), paint);
        }
        if (borderVisible) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), borderPaint);
            canvas.drawCircle(handle, handle, handle, borderPaint);
            canvas.drawCircle(getWidth() - handle, getHeight() - handle, handle, borderPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                // The hit zones are squares two handle radii wide in the view's local, unscaled
                // frame, unlike the circles drawn there.
                scaling = borderVisible && event.getX() > getWidth() - 2 * handle && event.getY() > getHeight() - 2 * handle;
                // The delete corner is checked before anything is reported, so a press there sends
                // only onDelete, after the view leaves its parent.
                if (borderVisible && event.getX() < 2 * handle && event.getY() < 2 * handle) {
                    ((ViewGroup) getParent()).removeView(this);
                    if (listener != null) listener.onDelete(this);
                } else if (listener != null) {
                    if (scaling) listener.onScaleDown(this);
                    else listener.onTouchDown(this);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Deltas are raw screen pixels since the previous event, taken before lastX and
                // lastY move on.
                float dx = event.getRawX() - lastX, dy = event.getRawY() - lastY;
                lastX = event.getRawX();
                lastY = event.getRawY();
                if (scaling) {
                    // Each event grows the scale by the larger relative step. For example, 20 px
                    // right on a 200 px wide view, with 5 px down on a 100 px high one, gives a
                    // factor of 1.1. Steps compound, dragging back shrinks the view, and
                    // Math.max(1, ...) avoids dividing by zero before layout.
                    float factor = 1 + Math.max(dx / Math.max(1, getWidth()), dy / Math.max(1, getHeight()));
                    setScale(getScaleX() * factor, getScaleY() * factor);
                    if (listener != null) listener.onScaleMove(this);
                } else {
                    setX(getX() + dx);
                    setY(getY() + dy);
                    if (listener != null) listener.onTouchMove(this);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    if (scaling) listener.onScaleUp(this);
                    else listener.onTouchUp(this);
                }
                return true;
        }
        return true;
    }
}

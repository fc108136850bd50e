/*
 * Keeps an ordered list of items, draws them in insertion order so later ones sit on top, and
 * turns touches into changes to the touched item's matrix. A down hit-tests from the top item
 * downward and selects it; a second finger switches from drag to zoom, which scales and rotates
 * about the two fingers' midpoint. Lifting a finger ends the gesture and notifies the listener:
 * drag end or tap on the last up, scale and rotate end when a zoom finger lifts. A new item is
 * fitted on its first draw, because only then is the view's size known.
 */
package app.sticker.canvas;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Own type (the first commit names it only; the card editor's photo layer): a view that holds
 * items, one-finger drag and two-finger scale/rotate the touched one, and reports each step.
 * A non-interactive canvas lets touches that hit no item through to the views below it.
 */
public class StickerCanvasView extends View {

    public interface OnCanvasListener {
        void onStickerAdded(StickerItem sticker);
        void onStickerDeselected(StickerItem sticker);
        void onCanvasReset();
        void onDragEnd(StickerItem sticker);
        void onRotateStart(StickerItem sticker);
        void onRotateEnd(StickerItem sticker);
        void onScaleStart(StickerItem sticker);
        void onScaleEnd(StickerItem sticker);
        void onStickerTapped(StickerItem sticker);
    }

    /**
     * Gesture modes: NONE between gestures, DRAG after a down on an item, ZOOM once a second
     * finger lands while an item is selected.
     */
    private static final int NONE = 0, DRAG = 1, ZOOM = 2;

    private final ArrayList<StickerItem> items = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The item the current gesture changes and the one outlined on draw; null after a down that
     * hit nothing.
     */
    private StickerItem selected;
    private OnCanvasListener listener;
    private Context hostContext;
    /**
     * When false, a down on empty space and moves with no selection return false, so those events
     * fall through to the views beneath; touches on items are always consumed.
     */
    private boolean interactive = true;
    private int mode = NONE;
    /**
     * Set once a drag strays more than 2 px from the down point, or when a zoom starts; on the
     * final up it chooses between onDragEnd and onStickerTapped.
     */
    private boolean moved;
    /**
     * lastX/lastY hold the previous drag point, downX/downY the down point, and
     * lastDistance/lastAngle the previous two-finger span and angle.
     */
    private float lastX, lastY, lastDistance, lastAngle, downX, downY;

    public StickerCanvasView(Context context) {
        super(context);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3);
        borderPaint.setColor(Color.WHITE);
    }

    public void setOnCanvasListener(OnCanvasListener listener) {
        this.listener = listener;
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    public void setContext(Context context) {
        this.hostContext = context;
    }

    /**
     * The new item goes on top of the stack and stays unplaced, so the next onDraw fits it; the
     * listener hears of it before the redraw is requested.
     */
    public void addItem(StickerItem item) {
        items.add(item);
        if (listener != null) {
            listener.onStickerAdded(item);
        }
        invalidate();
    }

    /** Drops the selection without a callback (the caller is selecting something else). */
    public void clearSelection() {
        selected = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (StickerItem item : items) {
            // The width check defers fitting until the view is measured, so an item added before
            // layout keeps placed false and is fitted on a later draw.
            if (!item.placed && getWidth() > 0) {
                // A new item is fitted into the canvas and centred.
                float scale = Math.min(1f, Math.min((float) getWidth() / item.getWidth(), (float) getHeight() / item.getHeight()));
                // Example: a 2000x1000 item on a 1000x800 view gives scale min(1, 0.5, 0.8) = 0.5,
                // becomes 1000x500 and is shifted down by (800 - 500) / 2 = 150; the outer min
                // with 1 means a small item is never enlarged.
                item.matrix.setScale(scale, scale);
                item.matrix.postTranslate((getWidth() - item.getWidth() * scale) / 2, (getHeight() - item.getHeight() * scale) / 2);
                item.placed = true;
            }
            // save, concat and restore confine each item's matrix to its own drawing, so no item
            // inherits another's transform.
            canvas.save();
            canvas.concat(item.matrix);
            item.draw(canvas);
            if (item == selected) {
                // The outline is drawn in item coordinates, so it turns and scales with the item,
                // and its 3 px stroke is scaled too.
                canvas.drawRect(0, 0, item.getWidth(), item.getHeight(), borderPaint);
            }
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                StickerItem touched = null;
                // Searching from the last-added item down matches the drawing order, so the
                // topmost item under the finger wins.
                for (int i = items.size() - 1; i >= 0 && touched == null; i--) {
                    if (items.get(i).contains(event.getX(), event.getY())) {
                        touched = items.get(i);
                    }
                }
                // A touch on empty space drops any selection with an onStickerDeselected callback;
                // the return value decides whether this canvas receives the rest of the gesture.
                if (touched == null) {
                    if (selected != null) {
                        StickerItem old = selected;
                        selected = null;
                        invalidate();
                        if (listener != null) {
                            listener.onStickerDeselected(old);
                        }
                    }
                    return interactive;
                }
                // Any touch on an item selects it and starts a drag; downX/downY are kept so the
                // final up can tell a tap from a drag.
                selected = touched;
                mode = DRAG;
                moved = false;
                lastX = downX = event.getX();
                lastY = downY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a zoom, and only while an item is selected; its
                // span and angle become the baseline later moves compare against, and a third
                // finger changes nothing.
                if (selected != null && event.getPointerCount() == 2) {
                    mode = ZOOM;
                    moved = true;
                    lastDistance = distance(event);
                    lastAngle = angle(event);
                    if (listener != null) {
                        listener.onScaleStart(selected);
                        listener.onRotateStart(selected);
                    }
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // With no selection (the down hit empty space), moves are consumed only when the
                // canvas is interactive.
                if (selected == null) {
                    return interactive;
                }
                if (mode == DRAG) {
                    float dx = event.getX() - lastX, dy = event.getY() - lastY;
                    // The tap threshold is the summed x and y drift from the down point: 1 px each
                    // way (sum 2) is still a tap, 2 px and 1 px (sum 3) makes it a drag.
                    if (Math.abs(event.getX() - downX) + Math.abs(event.getY() - downY) > 2) {
                        moved = true;
                    }
                    // postTranslate applies the step in view coordinates after the existing scale
                    // and rotation, so the item follows the finger whatever its transform.
                    selected.matrix.postTranslate(dx, dy);
                    lastX = event.getX();
                    lastY = event.getY();
                } else if (mode == ZOOM && event.getPointerCount() >= 2) {
                    // Scale and rotation pivot on the midpoint of the first two pointers, so the
                    // item grows and turns around the spot between the fingers.
                    float midX = (event.getX(0) + event.getX(1)) / 2, midY = (event.getY(0) + event.getY(1)) / 2;
                    float distance = distance(event), angle = angle(event);
                    // A zero baseline span (two pointers on one spot) skips the scale step rather
                    // than dividing by zero. Example: fingers going from 200 px to 300 px apart
                    // scale the item by 1.5.
                    if (lastDistance > 0) {
                        selected.matrix.postScale(distance / lastDistance, distance / lastDistance, midX, midY);
                    }
                    // The angle step is in degrees; crossing atan2's ±180 boundary gives a step
                    // near ±360, a full turn, which leaves the item's orientation almost
                    // unchanged.
                    selected.matrix.postRotate(angle - lastAngle, midX, midY);
                    lastDistance = distance;
                    lastAngle = angle;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any finger sets mode to NONE, so the finger still down neither drags nor
                // zooms until a new gesture starts, and that gesture's up reports nothing.
                if (mode == ZOOM && listener != null && selected != null) {
                    listener.onScaleEnd(selected);
                    listener.onRotateEnd(selected);
                }
                mode = NONE;
                return true;
            case MotionEvent.ACTION_UP:
                // Only a gesture still in DRAG reports on up, with moved choosing drag end or tap;
                // a gesture that zoomed reported its end on pointer up.
                if (mode == DRAG && selected != null && listener != null) {
                    if (moved) {
                        listener.onDragEnd(selected);
                    } else {
                        listener.onStickerTapped(selected);
                    }
                }
                mode = NONE;
                return true;
            default:
                // Other actions, for example ACTION_CANCEL, are consumed only when the canvas is
                // interactive.
                return interactive;
        }
    }

    /**
     * Span in pixels between pointers 0 and 1; the caller must have at least two pointers.
     */
    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    /**
     * Angle in degrees of the line from pointer 1 to pointer 0, from atan2, so within -180 to 180.
     */
    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), event.getX(0) - event.getX(1)));
    }
}

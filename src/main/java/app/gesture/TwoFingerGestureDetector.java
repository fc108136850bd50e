/*
 * Tracks a pair of touch pointers across a MotionEvent stream and reports pair updates and pair
 * endings to a TwoFingerListener. onTouchEvent is the only entry point: the first finger's id is
 * remembered, a second finger forms the pair, and each move recomputes span, center and pressure
 * through updateState against previousEvent, the saved reference event. A third finger or a pair
 * finger lifting ends the gesture and rebuilds the pair from the remaining pointers. State carries
 * across calls, so the detector expects every event of a touch stream in arrival order.
 */
package app.gesture;

import android.view.MotionEvent;
import android.view.View;

import com.velradex.name.art.photo.editor.Vector2D;

/**
 * Tracks a gesture made with two fingers and reports its updates and its end to a listener.
 */
public class TwoFingerGestureDetector {
    private final TwoFingerListener listener;
    /**
     * Vector from the primary to the secondary pointer in the latest event; updateState zeroes it
     * first, so it stays (0,0) after an update that finds a pointer missing.
     */
    Vector2D moveVector=new Vector2D();
    /**
     * Holds pointer ids, not indices; -1 means unset, and the pairing code picks primary and
     * secondary so they differ.
     */
    private int primaryPointerId;

    private int secondaryPointerId;
    private boolean isNewGesture;
    private boolean gestureActive;
    /**
     * Once set, onTouchEvent ignores all input until the next ACTION_DOWN resets it.
     */
    private boolean invalid;

    private MotionEvent startEvent;
    /**
     * Reference for the prev* values; on a move it advances only when the listener consumes the
     * update, and it is replaced whenever the pair changes.
     */
    private MotionEvent previousEvent;

    /**
     * Example: primary at (100,200) and secondary at (160,280) give span (60,80) and center
     * (130,240), the midpoint.
     */
    private float spanX, spanY, centerX, centerY;

    private float pressure;
    private float prevPressure;
    private float prevSpanX, prevSpanY;
    private float prevSpan, prevAngle, prevRatio;

    /**
     * The second argument is looked up as a pointer id and turned into an index; returns the first
     * index that is neither that one nor exceptIndex, or -1 if none is left.
     */
    private int findOtherPointer(MotionEvent event, int startIndex, int exceptIndex) {
        final int count = event.getPointerCount();
        int prevIndex = event.findPointerIndex(startIndex);
        for (int i = 0; i < count; i++) {
            if (i != exceptIndex && i != prevIndex) return i;
        }
        return -1;
    }

    public TwoFingerGestureDetector(TwoFingerListener listener) {
        this.listener = listener;
    }

    /**
     * isNewGesture and the measured span, center and pressure values survive a reset.
     */
    private void reset() {
        if (previousEvent != null) {
            previousEvent.recycle();
            previousEvent = null;
        }
        if (startEvent != null) {
            startEvent.recycle();
            startEvent = null;
        }
        gestureActive = false;
        primaryPointerId = -1;
        secondaryPointerId = -1;
        invalid = false;
    }

    /**
     * Reads previousEvent, so it must be set before this runs; if either pointer is absent from
     * the reference or the current event, the detector turns invalid and an active gesture is
     * ended.
     */
    private void updateState(View view, MotionEvent event) {
        if (startEvent != null) {
            startEvent.recycle();
        }
        startEvent = MotionEvent.obtain(event);

        prevAngle = prevSpan = prevRatio = -1;

        moveVector.set(0f,0f);
        final MotionEvent prev = previousEvent;
        int prevIndexA = prev.findPointerIndex(primaryPointerId);
        int prevIndexB = prev.findPointerIndex(secondaryPointerId);
        int indexA = event.findPointerIndex(primaryPointerId);
        int indexB = event.findPointerIndex(secondaryPointerId);
        if (prevIndexA < 0 || prevIndexB < 0 || indexA < 0 || indexB < 0) {
            invalid = true;

            // If we have a previous state and it's now invalid, end it.
            if (gestureActive) {
                listener.onGestureEnd(view, this);
            }
            return;
        }

        float x0, y0, x1, y1, prevX0, prevY0, prevX1, prevY1;
        prevX0 = prev.getX(prevIndexA);
        prevY0 = prev.getY(prevIndexA);
        prevX1 = prev.getX(prevIndexB);
        prevY1 = prev.getY(prevIndexB);
        x0 = event.getX(indexA);
        y0 = event.getY(indexA);
        x1 = event.getX(indexB);
        y1 = event.getY(indexB);
        float offsetX = x1-x0;
        float offsetY = y1-y0;
        moveVector.set(offsetX,offsetY);

        prevSpanX = prevX1 - prevX0;
        prevSpanY = prevY1 - prevY0;
        spanX = offsetX;
        spanY = offsetY;
        centerX = x0 + spanX * 0.5f;
        centerY = y0 + spanY * 0.5f;

        pressure = event.getPressure(indexA) + event.getPressure(indexB);
        prevPressure = prev.getPressure(prevIndexA) + prev.getPressure(prevIndexB);
    }

    public void onTouchEvent(View view, MotionEvent event) {
        final int action = event.getActionMasked();

        // Runs before the invalid check so each new touch stream clears an earlier invalid state.
        if (action == MotionEvent.ACTION_DOWN) reset();

        if (invalid) {
            return;
        }

        // With one pointer, wait for a second one; with two, they form the tracked pair.
        if (!gestureActive) {
            if (action == MotionEvent.ACTION_DOWN) {
                primaryPointerId = event.getPointerId(0);
                isNewGesture = true;
            } else if (action == MotionEvent.ACTION_UP) {
                reset();
            } else if (action == MotionEvent.ACTION_POINTER_DOWN) {

                // Cancel any old previous event.
                if (previousEvent != null) {
                    previousEvent.recycle();
                }

                // Keep a copy of this event as the reference for later updates.
                previousEvent = MotionEvent.obtain(event);

                final int newPointerIndex = event.getActionIndex();
                final int primaryPointerIndex = event.findPointerIndex(primaryPointerId);
                secondaryPointerId = event.getPointerId(newPointerIndex);

                if (primaryPointerIndex < 0 || primaryPointerIndex == newPointerIndex) {
                    // If the primary pointer is missing or is the new pointer, pick another pointer as
                    // primary so that primary and secondary never match.
                    primaryPointerId = event.getPointerId(findOtherPointer(event, secondaryPointerId, -1));
                }

                isNewGesture = false;
                updateState(view, event);
                gestureActive = !invalid;
            }
        } else if (action == MotionEvent.ACTION_UP) {

            reset();
        } else if (action == MotionEvent.ACTION_MOVE) {

            updateState(view, event);

            // Example: a reference total of 1.2 and a current total of 0.7 give about 0.58, so the
            // update is skipped and previousEvent stays the reference; if both totals are 0 the
            // ratio is NaN and also fails.
            if ((pressure / prevPressure) > 0.67f) {
                if (listener.onGestureUpdate(view, this)) {
                    // The listener can decide to consume this event, which resets it.
                    previousEvent.recycle();
                    previousEvent = MotionEvent.obtain(event);
                }
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {

            listener.onGestureEnd(view, this);
            reset();
        } else if (action == MotionEvent.ACTION_POINTER_DOWN) {

            listener.onGestureEnd(view, this);

            final int oldPrimary = primaryPointerId;
            final int oldSecondary = secondaryPointerId;
            reset();

            previousEvent = MotionEvent.obtain(event);
            // Example: pair A and B with isNewGesture false and finger C joining gives the new
            // pair B and C; with isNewGesture true, A is kept instead.
            primaryPointerId = isNewGesture ? oldPrimary : oldSecondary;
            secondaryPointerId = event.getPointerId(event.getActionIndex());
            isNewGesture = false;

            if (event.findPointerIndex(primaryPointerId) < 0 || primaryPointerId == secondaryPointerId) {
                primaryPointerId = event.getPointerId(findOtherPointer(event, secondaryPointerId, -1));
            }

            updateState(view, event);
            gestureActive = !invalid;
        } else if (action == MotionEvent.ACTION_POINTER_UP) {

            final int pointerCount = event.getPointerCount();
            final int actionIndex = event.getActionIndex();
            final int actionId = event.getPointerId(actionIndex);
            // With more than two pointers, a pair finger lifting is swapped for a spare pointer
            // and the gesture stays active, while a spare finger lifting only refreshes the
            // reference event.
            if (pointerCount > 2) {

                if (actionId == primaryPointerId) {
                    final int newIndex = findOtherPointer(event, secondaryPointerId, actionIndex);

                    if (newIndex >= 0) {
                        listener.onGestureEnd(view, this);

                        primaryPointerId = event.getPointerId(newIndex);
                        isNewGesture = true;

                        // Using this event as both reference and current makes the previous and
                        // current spans equal, so the next move is measured from here.
                        previousEvent = MotionEvent.obtain(event);
                        updateState(view, event);

                        previousEvent.recycle();
                        previousEvent = MotionEvent.obtain(event);
                        updateState(view, event);
                    }
                } else {
                    if (actionId == secondaryPointerId) {
                        final int newIndex = findOtherPointer(event, primaryPointerId, actionIndex);

                        if (newIndex >= 0) {
                            listener.onGestureEnd(view, this);

                            secondaryPointerId = event.getPointerId(newIndex);
                            isNewGesture = false;

                            previousEvent = MotionEvent.obtain(event);
                            updateState(view, event);
                        }
                    }

                    previousEvent.recycle();
                    previousEvent = MotionEvent.obtain(event);
                    updateState(view, event);
                }

                previousEvent.recycle();
                previousEvent = MotionEvent.obtain(event);
                updateState(view, event);
                return;
            }

            updateState(view, event);

            // With exactly two pointers the finger that stays becomes the next primary, and its
            // position is stored as the center before onGestureEnd so the listener sees where it
            // is.
            final int finalPrimaryId = actionId != primaryPointerId ? primaryPointerId : secondaryPointerId;
            final int finalPrimaryIndex = event.findPointerIndex(finalPrimaryId);
            centerX = event.getX(finalPrimaryIndex);
            centerY = event.getY(finalPrimaryIndex);

            listener.onGestureEnd(view, this);

            reset();
            primaryPointerId = finalPrimaryId;
            // A later second finger then pairs with this one through the inactive POINTER_DOWN
            // branch.
            isNewGesture = true;
        }
    }

    public boolean isActive() {
        return gestureActive;
    }

    public interface TwoFingerListener {
        /**
         * Called when the gesture is updated.
         * @return true to take the current event as the new reference state.
         */
        boolean onGestureUpdate(View view, TwoFingerGestureDetector detector);
        /**
         * Called on cancel, when a third finger joins, when a pair finger lifts, and when
         * updateState loses a pointer while the gesture is active.
         */
        void onGestureEnd(View view, TwoFingerGestureDetector detector);
    }

    /**
     * With these defaults onGestureUpdate returns false, so previousEvent never advances on moves
     * and each update is measured from the event that formed the pair.
     */
    public static abstract class TwoFingerListenerAdapter implements TwoFingerListener {
        @Override
        public boolean onGestureUpdate(View view, TwoFingerGestureDetector detector) { return false; }
        @Override
        public void onGestureEnd(View view, TwoFingerGestureDetector detector) { }
    }
}

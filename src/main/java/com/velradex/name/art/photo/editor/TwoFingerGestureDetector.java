package com.velradex.name.art.photo.editor;

import android.view.MotionEvent;
import android.view.View;

/**
 * Tracks a primary and a secondary pointer id and reports span, focus and pressure between them. A
 * gesture runs from a second finger touching down until a tracked finger lifts or the stream is
 * cancelled. If either id goes missing, the gesture aborts and stays aborted until the next
 * ACTION_DOWN.
 */
public class TwoFingerGestureDetector {

    // OnGestureListener
    public interface TwoFingerGestureListener {
        // Called when gesture is starting
        boolean onGestureStart(View view, TwoFingerGestureDetector detector);

        // Called while the gesture is running (during TouchEvent.ACTION_MOVE)
        boolean onGestureUpdate(View view, TwoFingerGestureDetector detector);

        // Called when gesture is ending
        void onGestureEnd(View view, TwoFingerGestureDetector detector);
    }

    // helper class for listeners -- empty method for onGestureEnd
    static abstract class SimpleTwoFingerGestureListener implements TwoFingerGestureListener {
        @Override
        public void onGestureEnd(View view, TwoFingerGestureDetector detector) {
        }
    }

    private final TwoFingerGestureListener listener;
    private boolean gestureAborted;
    private boolean inProgress;
    /**
     * Both events are private copies taken from the stream. They must be recycled before being
     * replaced or dropped, and reset() does this for both.
     */
    private MotionEvent prevEvent;
    private MotionEvent currEvent;

    private float focusX;
    private float focusY;
    private float prevSpanVectorX;
    private float prevSpanVectorY;
    private float currSpanVectorX;
    private float currSpanVectorY;
    private float currSpan;
    private float prevSpan;
    private float scaleFactor;

    private float currPressure;
    private float prevPressure;

    // Pointer id of the first touch
    private int primaryPointerId;
    // Pointer id of the second touch
    private int secondaryPointerId;
    /**
     * True when primaryPointerId is the finger to keep if another finger touches down during a
     * gesture; when false, the secondary id becomes the new primary.
     */
    private boolean primaryFirst;
    private Vector2D spanVector;

    // Constructors
    public TwoFingerGestureDetector(TwoFingerGestureListener listener) {
        this.listener = listener;
        spanVector = new Vector2D();
    }

    // Returns the index of the first pointer that is neither the pointer with the id excludedIndex
    // nor the pointer at the index toExclude
    private int findNextPointerIndex(MotionEvent event, int excludedIndex, int toExclude) {
        // excludedIndex is a pointer id and is mapped to an index here, while toExclude is already
        // an index. A toExclude of -1 excludes nothing, and -1 is returned when every pointer is
        // excluded.
        int pointerCount = event.getPointerCount();
        int secondaryIndex = event.findPointerIndex(excludedIndex);
        for (int i = 0; i < pointerCount; i++) {
            if (i != toExclude && i != secondaryIndex)
                return i;
        }
        return -1;
    }

    private float getCurrSpan() {
        // -1 marks the length as not yet computed for the current event, since a real length is
        // never negative. Example: span vector (30, 40) gives 50.
        if (currSpan == -1f) {
            float sqrSpan = currSpanVectorX * currSpanVectorX + currSpanVectorY * currSpanVectorY;
            currSpan = (float) Math.sqrt(sqrSpan);
        }
        return currSpan;
    }

    /**
     * Same lazy rule as getCurrSpan, using the previous event's span vector.
     */
    private float getPrevSpan() {
        if (prevSpan == -1f) {
            float sqrSpan = prevSpanVectorX * prevSpanVectorX + prevSpanVectorY * prevSpanVectorY;
            prevSpan = (float) Math.sqrt(sqrSpan);
        }
        return prevSpan;
    }

    // Resets Gesture
    private void reset() {
        if (prevEvent != null) {
            prevEvent.recycle();
            prevEvent = null;
        }
        if (currEvent != null) {
            currEvent.recycle();
            currEvent = null;
        }
        inProgress = false;
        primaryPointerId = -1;
        secondaryPointerId = -1;
        gestureAborted = false;
    }

    /**
     * Requires prevEvent to be set. Copies the event into currEvent and derives span vectors,
     * focus and pressure from the two tracked pointers in both events.
     */
    private void updateStateFromEvent(View v, MotionEvent event) {
        // recycling the previous instance
        if (currEvent != null) {
            currEvent.recycle();
        }
        // updating current event to next instance
        currEvent = MotionEvent.obtain(event);

        // reset cached values for newly calculated properties
        currSpan = -1f;
        prevSpan = -1f;
        scaleFactor = -1f;
        spanVector.set(0f, 0f);

        MotionEvent prev = prevEvent;

        // Getting the necessary information for calculation from previous event
        int prevFirstIndex = prev.findPointerIndex(primaryPointerId);
        int prevSecondIndex = prev.findPointerIndex(secondaryPointerId);

        // Get the necessary information for calculation from current event
        int currFirstIndex = event.findPointerIndex(primaryPointerId);
        int currSecondIndex = event.findPointerIndex(secondaryPointerId);

        // Abort gesture when the necessary data could not be obtained.
        if (prevFirstIndex < 0 || prevSecondIndex < 0 || currFirstIndex < 0 || currSecondIndex < 0) {
            // onTouchEvent ignores every event from here until the next ACTION_DOWN. The cached
            // spans stay -1 and the span vector stays zero.
            gestureAborted = true;
            if (inProgress) {
                listener.onGestureEnd(v, this);
            }
            return;
        }

        // Getting the necessary information for calculation from previous event
        float pvx0 = prev.getX(prevFirstIndex);
        float pvy0 = prev.getY(prevFirstIndex);
        float pvx1 = prev.getX(prevSecondIndex);
        float pvy1 = prev.getY(prevSecondIndex);

        // Get the necessary information for calculation from current event
        float cvx0 = event.getX(currFirstIndex);
        float cvy0 = event.getY(currFirstIndex);
        float cvx1 = event.getX(currSecondIndex);
        float cvy1 = event.getY(currSecondIndex);

        // Calculate span vector
        float cvx = cvx1 - cvx0;
        float cvy = cvy1 - cvy0;
        spanVector.set(cvx, cvy);

        // previous span vector
        prevSpanVectorX = pvx1 - pvx0;
        prevSpanVectorY = pvy1 - pvy0;

        // current span vector
        currSpanVectorX = cvx;
        currSpanVectorY = cvy;

        // Calculating the focal point between the fingers
        focusX = cvx0 + cvx * 0.5f;
        focusY = cvy0 + cvy * 0.5f;

        // Calculating the pressure of current and previous touch event
        currPressure = event.getPressure(currFirstIndex) + event.getPressure(currSecondIndex);
        prevPressure = prev.getPressure(prevFirstIndex) + prev.getPressure(prevSecondIndex);
    }

    float getScaleFactor() {
        if (scaleFactor == -1f) {
            // Ratio of current to previous span, cached until the next event. Example: spans of
            // 150 and 100 give 1.5. A previous span of zero gives infinity, or NaN if both spans
            // are zero.
            scaleFactor = getCurrSpan() / getPrevSpan();
        }
        return scaleFactor;
    }

    public boolean onTouchEvent(View v, MotionEvent event) {
        // Necessary for pointer index calculation if ACTION_POINTER_UP is called
        int actionCode = event.getActionMasked();
        int index;

        // a new touch sequence starts
        if (actionCode == MotionEvent.ACTION_DOWN) {
            // This reset must run before the abort check, or an aborted gesture could never clear.
            reset();
        }

        if (gestureAborted) {
            return false;
        }

        if (!inProgress) {
            // no gesture step is running yet
            switch (actionCode) {
                case MotionEvent.ACTION_DOWN:
                    // store the id of the first pressed finger
                    primaryPointerId = event.getPointerId(0);
                    primaryFirst = true;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    if (prevEvent != null)
                        prevEvent.recycle();
                    prevEvent = MotionEvent.obtain(event);
                    // last pressed finger
                    int newPointerIndex = event.getActionIndex();
                    int primaryPointerIndex = event.findPointerIndex(primaryPointerId);
                    secondaryPointerId = event.getPointerId(newPointerIndex);
                    // Check whether there are more than two fingers on the screen and no primary
                    // pointer could be determined due to earlier missed events
                    if (primaryPointerIndex < 0 || primaryPointerIndex == newPointerIndex) {
                        // select another primary
                        index = findNextPointerIndex(event, secondaryPointerId, -1);
                        primaryPointerId = event.getPointerId(index);
                    }
                    primaryFirst = false;

                    // prevEvent and currEvent both hold this event here, so the first update
                    // compares against the touch-down positions.
                    updateStateFromEvent(v, event);
                    // If the listener returns false, the detector stays idle and waits for another
                    // ACTION_POINTER_DOWN.
                    inProgress = listener.onGestureStart(v, this);
                    break;
                case MotionEvent.ACTION_UP:
                    reset();
                default:
                    break;
            }
        } else {
            // Currently there is a gesture step running and a pointer is released or the user aborts the gesture.
            switch (actionCode) {
                case MotionEvent.ACTION_MOVE:
                    //When moving one finger do not trigger the gesture
                    updateStateFromEvent(v, event);
                    // Skips the update when summed pressure falls to 67% or less of the previous
                    // event's, e.g. 0.6 against 1.0. prevEvent only advances when the listener
                    // returns true; otherwise every update is measured against the event captured
                    // at gesture start.
                    if (currPressure / prevPressure > 0.67f) {
                        if (listener.onGestureUpdate(v, this)) {
                            if (prevEvent != null)
                                prevEvent.recycle();
                            prevEvent = MotionEvent.obtain(event);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // set active states to false when the user lifts all fingers
                    reset();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // Unlike ACTION_UP, a cancel notifies the listener before clearing state.
                    listener.onGestureEnd(v, this);
                    reset();
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    int pointerCount = event.getPointerCount();
                    int releasePointerIndex = event.getActionIndex();
                    int releasePointerId = event.getPointerId(releasePointerIndex);
                    boolean gestureEnded = false;
                    // Check when user lifts one of more than two fingers
                    if (pointerCount > 2) {
                        // When the primary lifts, another remaining finger that is not the
                        // secondary becomes primary, and the gesture restarts with it.
                        if (releasePointerId == primaryPointerId) {
                            index = findNextPointerIndex(event, secondaryPointerId, releasePointerIndex);
                            if (index >= 0) {
                                listener.onGestureEnd(v, this);
                                primaryPointerId = event.getPointerId(index);
                                primaryFirst = true;
                                prevEvent = MotionEvent.obtain(event);
                                updateStateFromEvent(v, event);
                                inProgress = listener.onGestureStart(v, this);
                            } else {
                                gestureEnded = true;
                            }
                        } else if (releasePointerId == secondaryPointerId) {
                            index = findNextPointerIndex(event, primaryPointerId, releasePointerIndex);
                            if (index >= 0) {
                                listener.onGestureEnd(v, this);
                                secondaryPointerId = event.getPointerId(index);
                                primaryFirst = false;
                                prevEvent = MotionEvent.obtain(event);
                                updateStateFromEvent(v, event);
                                inProgress = listener.onGestureStart(v, this);
                            } else {
                                gestureEnded = true;
                            }
                        }
                        // Runs in every branch with more than two fingers, including when an
                        // untracked finger lifts, so prevEvent ends as a copy of this event.
                        if (prevEvent != null)
                            prevEvent.recycle();
                        prevEvent = MotionEvent.obtain(event);
                        updateStateFromEvent(v, event);
                    } else {
                        // Check if one of two fingers is released
                        gestureEnded = true;
                    }
                    if (gestureEnded) {
                        // ACTION_POINTER_UP still lists the lifting pointer, so both ids resolve
                        // here.
                        updateStateFromEvent(v, event);
                        // Identifying the remaining finger
                        int activePointerId = releasePointerId == primaryPointerId ? secondaryPointerId : primaryPointerId;
                        int activePointerIndex = event.findPointerIndex(activePointerId);
                        // Focus moves onto the remaining finger so onGestureEnd sees where that
                        // finger is.
                        focusX = event.getX(activePointerIndex);
                        focusY = event.getY(activePointerIndex);
                        listener.onGestureEnd(v, this);
                        reset();
                        // The remaining finger stays primary after the reset, so a later second
                        // touch pairs with it.
                        primaryPointerId = activePointerId;
                        primaryFirst = true;
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // A further finger restarts the gesture. primaryFirst chooses which old finger
                    // is kept, and the new finger becomes secondary.
                    listener.onGestureEnd(v, this);
                    int oldPrimaryPointerId = primaryPointerId;
                    int oldSecondaryPointerId = secondaryPointerId;
                    reset();

                    // storing the first previous event we have to recycle on reset
                    prevEvent = MotionEvent.obtain(event);

                    // setting the pointers (using the one recently pressed as secondary finger)
                    primaryPointerId = primaryFirst ? oldPrimaryPointerId : oldSecondaryPointerId;
                    secondaryPointerId = event.getPointerId(event.getActionIndex());
                    primaryFirst = false;

                    // Checking if primaryFinger exists, (It can be that onGestureStart wasn't called the last gesture if more than 2 fingers are on the screen)
                    if (event.findPointerIndex(primaryPointerId) < 0 || primaryPointerId == secondaryPointerId) {
                        primaryPointerId = event.getPointerId(findNextPointerIndex(event, secondaryPointerId, -1));
                    }

                    updateStateFromEvent(v, event);
                    inProgress = listener.onGestureStart(v, this);
                    break;
            }
        }
        return true;

    }

    // Getters
    Vector2D getSpanVector() {
        return spanVector;
    }

    float getFocusX() {
        return focusX;
    }

    float getFocusY() {
        return focusY;
    }

}

package app.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.velradex.name.art.photo.editor.activity.Nameart3DActivity;
import com.velradex.name.art.photo.editor.Vector2D;

/**
 * A touch listener that moves a view with one finger.
 */

public class MotionViewTouchListener implements View.OnTouchListener
{

    public Context context;

    public String  label;

    public boolean canTranslateX = true;
    public boolean canTranslateY = true;

    /*
     * When false, touches are only passed to the gesture detector and the view is not moved.
     */
    public boolean enabled       = true;


    /**
     * Id of the finger the drag follows, or INVALID_POINTER_ID when none is down.
     */
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;

    public float scaleLimit;

    /*
     * The X and Y coordinates the drag offset is measured from
     */
    private float lastX;
    private float lastY;

    public float sensitivity;

    public TwoFingerGestureDetector gestureDetector = new TwoFingerGestureDetector(new MotionVectorListener());

    public MotionViewTouchListener(Context context, String label)
    {
        this.scaleLimit=10.0f;
        this.sensitivity=0.5f;
        this.label=label;
        this.context=context;
    }

    /**
     * Any ACTION_MOVE clears this, however small, so a touch counts as a click only if no move
     * arrives before ACTION_UP.
     */
    boolean isClick = true;

    private class MotionVectorListener extends TwoFingerGestureDetector.TwoFingerListenerAdapter
    {
        public Vector2D vector = new Vector2D();
    }

    /**
     * Touch coordinates are in the view's own untransformed space, so the delta is mapped through
     * the view's matrix to get the offset in the parent. mapVectors applies scale and rotation but
     * not translation.
     */
    private static void translateView(View view, float offsetX, float offsetY)
    {
        final float[] vector = new float[] { offsetX, offsetY };
        view.getMatrix().mapVectors(vector);

        final float newX = view.getTranslationX() + vector[0];
        final float newY = view.getTranslationY() + vector[1];
        view.setTranslationX(newX);
        view.setTranslationY(newY);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        // The detector sees every event, even when disabled, so its pointer tracking stays in step
        // with the stream.
        gestureDetector.onTouchEvent(view, event);
        if (!enabled)
        {
            return true;
        }
        int pointerIndex;

        /*
         * Get the action that the user performed; the switch below masks it.
         */
        final int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK)
        {

            case MotionEvent.ACTION_DOWN:
            {
                isClick = true;

                if (context instanceof Nameart3DActivity)
                    ((Nameart3DActivity) context).highlightByTag(label);
                /*
                 * Get the current (x, y) position, which as a finger touches the screen.
                 */
                lastX = event.getX();
                lastY = event.getY();

                /*
                 * The event started with one finger, so a single pointer. So a single pointer id can be trusted, we can
                 * initialize it.
                 */
                activePointerId = event.getPointerId(0);

                break;
            }

            case MotionEvent.ACTION_MOVE:
            {
                isClick = false;
                /*
                 * As a finger moves across the screen, we need to move the view the current position of a finger. So,
                 * with every movement of a finger, get its position and translate the view accordingly.
                 * For this, we first find the active pointer by its id, and get its index. Index is needed every time we
                 * need to get the point's current coordinates.
                 */
                pointerIndex = event.findPointerIndex(activePointerId);
                if (pointerIndex != -1)
                {
                    float currX = event.getX(pointerIndex);
                    float currY = event.getY(pointerIndex);
                    // While a two-finger gesture is active, the view isn't dragged.
                    if (!gestureDetector.isActive())
                    {
                        // lastX and lastY are not advanced, because the view moves with the finger
                        // and in view coordinates the finger returns to the touch-down point. Down
                        // at (50, 50), move to (60, 50): the view shifts by 10 and the finger is
                        // at (50, 50) again.
                        translateView(view,currX - lastX,currY - lastY);
                    }
                }
                break;
            }


            case MotionEvent.ACTION_UP:
            {
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                if (isClick)
                    view.performClick();
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            {
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            }

            case MotionEvent.ACTION_POINTER_UP:
            {
                final int pointerIndex1 = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = event.getPointerId(pointerIndex1);

                if (pointerId == activePointerId)
                {
                    // Only indices 0 and 1 are considered, so with three or more fingers the new
                    // active pointer is whichever of those two wasn't lifted.
                    final int newPointerIndex = pointerIndex1 == 0 ? 1 : 0;

                    // Resetting the reference to the new finger avoids a jump equal to the
                    // distance between the two fingers.
                    lastX = event.getX(newPointerIndex);
                    lastY = event.getY(newPointerIndex);

                    activePointerId = event.getPointerId(newPointerIndex);
                }

                break;

            }

        }

        // The event is always consumed, so the view keeps receiving the rest of the sequence, even
        // when disabled.
        return true;
    }


}

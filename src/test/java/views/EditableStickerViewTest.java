/*
 * Robolectric tests of how EditableStickerView moves, scales, deletes and measures itself. layOut
 * gives the sticker an OverlayManager with text and a position, a listener proxy that writes each
 * callback's name into calls, and a 1000 × 1000 parent layout. touch hands events straight to
 * onTouchEvent, so results are read from the stored position, scale, parent, width and call order.
 */
package views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditableStickerViewTest {
    private final FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
    private final EditableStickerView sticker = new EditableStickerView(RuntimeEnvironment.getApplication());
    /**
     * Listener method names in call order, each followed by a space; JUnit's new instance per test
     * starts it empty.
     */
    private final StringBuilder calls = new StringBuilder();

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        sticker.onTouchEvent(event);
    }

    private void layOut(int x, int y) {
        OverlayManager info = new OverlayManager();
        info.setText("Name");
        info.setXPos(x);
        info.setYPos(y);
        sticker.setTextInfo(info, false);
        // The proxy answers every listener method by recording its name; what the lambda returns
        // is ignored for void methods.
        sticker.setStickerListener((EditableStickerView.StickerListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{EditableStickerView.StickerListener.class},
                (proxy, method, args) -> calls.append(method.getName()).append(' ')));
        parent.addView(sticker);
        parent.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 1000, 1000);
    }

    @Test
    public void dragMovesByTheFingersTravelAndReportsTouches() {
        layOut(50, 80);
        // The centre, in parent coordinates, keeps the touch away from the corner handles.
        float x = sticker.getX() + sticker.getWidth() / 2f, y = sticker.getY() + sticker.getHeight() / 2f;
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_MOVE, x + 30, y - 20);
        touch(MotionEvent.ACTION_UP, x + 30, y - 20);
        // The position moves by the finger's travel: 50 + 30 = 80 and 80 − 20 = 60.
        assertEquals(80, sticker.getTextInfo().getXPos());
        assertEquals(60, sticker.getTextInfo().getYPos());
        assertEquals("onTouchDown onTouchMove onTouchUp ", calls.toString());
    }

    @Test
    public void scaleHandleScalesByDistanceFromTheCentre() {
        // At the parent's origin the view's own and the parent's coordinates are the same.
        layOut(0, 0);
        sticker.setBorderVisibility(true);
        float cx = sticker.getWidth() / 2f, cy = sticker.getHeight() / 2f;
        // A point 12 px in from the bottom-right corner, on the scale handle shown with the
        // border.
        float hx = sticker.getWidth() - 12, hy = sticker.getHeight() - 12;
        touch(MotionEvent.ACTION_DOWN, hx, hy);
        // Moves to twice the handle's distance from the centre: with a 200 px width, cx = 100, hx
        // = 188 and the move goes to 100 + 88 × 2 = 276.
        touch(MotionEvent.ACTION_MOVE, cx + (hx - cx) * 2, cy + (hy - cy) * 2);
        assertEquals(2f, sticker.getScaleX(), 0.01f);
        assertEquals("onScaleDown onScaleMove ", calls.toString());
    }

    @Test
    public void deleteHandleRemovesTheSticker() {
        layOut(50, 80);
        sticker.setBorderVisibility(true);
        // (5, 5) is on the delete handle in the top-left corner; a DOWN alone removes the sticker.
        touch(MotionEvent.ACTION_DOWN, 5, 5);
        assertNull(sticker.getParent());
        assertEquals("onDelete ", calls.toString());
    }

    @Test
    public void spacingDoesNotStretchTheLetters() {
        // The DP presets and SmokeArt put a scaled position into spacing, NameArt a height.
        layOut(0, 0);
        int plain = sticker.getWidth();
        OverlayManager info = sticker.getTextInfo();
        info.setSpacing(240);
        sticker.setTextInfo(info, false);
        // Measured and laid out again so getWidth reflects the new spacing.
        parent.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 1000, 1000);
        assertEquals(plain, sticker.getWidth());
    }
}

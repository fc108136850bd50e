/*
 * Drives StickerCanvasView with synthetic touches after a real measure, layout and draw, and
 * records each OnCanvasListener callback by name through a dynamic proxy. It checks fitting and
 * centring, that a miss is not consumed while the canvas is not interactive, that a drag moves the
 * photo, and that a slow drag still counts.
 */
package app.sticker.canvas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerCanvasViewTest {
    private final StickerCanvasView canvas = new StickerCanvasView(RuntimeEnvironment.getApplication());
    private final StringBuilder calls = new StringBuilder();

    /**
     * Each event has equal down and event times and no meta state; the return value says whether
     * the canvas consumed it.
     */
    private boolean touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return canvas.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void photoIsFittedAndDraggedAndAMissPassesThroughWhenNotInteractive() {
        canvas.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        canvas.layout(0, 0, 400, 200);
        // The proxy implements every listener method by appending its name and a space, so calls
        // lists the callbacks in the order they fire.
        canvas.setOnCanvasListener((StickerCanvasView.OnCanvasListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{StickerCanvasView.OnCanvasListener.class},
                (proxy, method, args) -> calls.append(method.getName()).append(' ')));
        canvas.setInteractive(false);
        canvas.addItem(new BitmapSticker(Bitmap.createBitmap(800, 200, Bitmap.Config.ARGB_8888)));
        canvas.draw(new Canvas(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888)));

        // 800x200 fitted into 400x200 is 400x100, centred: rows 50 to 150.
        assertFalse(touch(MotionEvent.ACTION_DOWN, 200, 30));
        assertTrue(touch(MotionEvent.ACTION_DOWN, 200, 100));
        touch(MotionEvent.ACTION_MOVE, 200, 140);
        touch(MotionEvent.ACTION_UP, 200, 140);
        // Moved down by 40: rows 90 to 190.
        assertFalse(touch(MotionEvent.ACTION_DOWN, 200, 70));
        // Row 185 is inside the photo only because of the drag, and a down and up with no move
        // between them is a tap.
        assertTrue(touch(MotionEvent.ACTION_DOWN, 200, 185));
        touch(MotionEvent.ACTION_UP, 200, 185);
        // The miss at row 70 falls between onDragEnd and onStickerTapped, so it is what fires
        // onStickerDeselected, even though that touch itself is not consumed.
        assertEquals("onStickerAdded onDragEnd onStickerDeselected onStickerTapped ", calls.toString());

        // A slow drag, 2 px a move, is a drag too.
        touch(MotionEvent.ACTION_DOWN, 200, 150);
        // Twenty moves of 2 px take the finger from 148 to 110, 40 px in all, which must add up to
        // a drag even though no single step is large.
        for (int y = 148; y >= 110; y -= 2) {
            touch(MotionEvent.ACTION_MOVE, 200, y);
        }
        touch(MotionEvent.ACTION_UP, 200, 110);
        assertTrue(calls.toString().endsWith("onStickerTapped onDragEnd "));
    }
}

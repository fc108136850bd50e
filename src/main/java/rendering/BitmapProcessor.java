/*
 * Renders an ImageProcessor's image with its filtering paint onto a fixed ARGB_8888 bitmap.
 * setRenderer must come before makeCurrent, which draws, and getBitmap then returns the result.
 */
package rendering;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Stand-in: the first commit lacks this off-screen renderer. makeCurrent draws the renderer's
 * image through its filter into a bitmap of the given size, which getBitmap returns.
 */
public class BitmapProcessor {
    private final Bitmap bitmap;
    private ImageProcessor renderer;

    public BitmapProcessor(int width, int height) {
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    public void setRenderer(ImageProcessor renderer) {
        this.renderer = renderer;
    }

    public void makeCurrent() {
        // Draws at the origin without scaling, so a larger image is cropped, and repeated calls
        // paint over the earlier result.
        new Canvas(bitmap).drawBitmap(renderer.getImage(), 0f, 0f, renderer.getPaint());
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void destroy() {
        // Only the renderer link is dropped; the bitmap stays usable.
        renderer = null;
    }
}

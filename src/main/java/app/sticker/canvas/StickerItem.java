/*
 * Subclasses give size and drawing in their own coordinates; the package-private matrix maps those
 * to the view, and placed tells the canvas whether the first fit is done.
 */
package app.sticker.canvas;

import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * Own type (the first commit names it only): an item on a {@link StickerCanvasView}, drawn through
 * its own matrix, which the canvas moves, scales and rotates by touch.
 */
public abstract class StickerItem {

    final Matrix matrix = new Matrix();
    boolean placed;

    public abstract int getWidth();

    public abstract int getHeight();

    /** Draws the item at the origin; the canvas has its matrix applied already. */
    public abstract void draw(Canvas canvas);

    /**
     * Maps the view point back through the inverse matrix into item space and tests it against the
     * 0..width by 0..height box, so rotated and scaled items hit-test exactly; a matrix that
     * cannot be inverted, such as scale 0, matches nothing.
     */
    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= getWidth() && point[1] <= getHeight();
    }
}

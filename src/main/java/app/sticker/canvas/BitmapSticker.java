/*
 * Wraps one bitmap as a canvas item: its pixel size is the item's size, and it is drawn at the
 * origin so the item's matrix alone places it.
 */
package app.sticker.canvas;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/** Own type (the first commit names it only): a bitmap on a {@link StickerCanvasView}. */
public class BitmapSticker extends StickerItem {

    private final Bitmap bitmap;
    /**
     * Bitmap filtering smooths the image when the matrix scales or rotates it.
     */
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public BitmapSticker(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public int getWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getHeight() {
        return bitmap.getHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, paint);
    }
}

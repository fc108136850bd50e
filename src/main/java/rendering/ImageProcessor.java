/*
 * Holds a source bitmap and a filter; BitmapProcessor reads both through the package-private
 * getters and draws the image with the paint from getPaint.
 */
package rendering;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import filters.FilterTypes.FilterType;

/**
 * Stand-in: the first commit lacks this filter renderer (AllImageView renders through it with
 * BitmapProcessor). The filters' looks are not in the tree, so Normal leaves the photo as it is
 * and FilterN takes away N twentieths of its colour saturation.
 */
public class ImageProcessor {
    private FilterType filter;
    private Bitmap image;

    public ImageProcessor(Context context, FilterType filter) {
        // The context is not kept.
        this.filter = filter;
    }

    public void setFilter(FilterType filter) {
        this.filter = filter;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public void release() {
        image = null;
    }

    Bitmap getImage() {
        return image;
    }

    Paint getPaint() {
        ColorMatrix matrix = new ColorMatrix();
        // Saturation falls by a twentieth per ordinal: Normal keeps 1, Filter5 gives 0.75, and
        // Filter20 gives 0, a grey image.
        matrix.setSaturation(1f - filter.ordinal() / 20f);
        // A new paint is made on each call, with bitmap filtering for smoother scaled draws.
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        return paint;
    }
}

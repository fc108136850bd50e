/*
 * A helper that picks a power-of-two sample size from an image's size and a target side.
 */
package util;

/** Size helpers for decoding bitmaps. */
public final class DimenUtils {

    private DimenUtils() {
    }

    /** The largest power-of-two sample size that keeps both sides of a width x height image at least maxSize. */
    public static int calculateSampleSize(int width, int height, int maxSize) {
        int sampleSize = 1;
        // Doubles while both halved sides stay at least maxSize. For example, 4000x3000 with 800
        // stops at 2, since 3000/4 is 750. A maxSize of 0 or below gives 1.
        while (maxSize > 0 && width / (sampleSize * 2) >= maxSize && height / (sampleSize * 2) >= maxSize) {
            sampleSize *= 2;
        }
        return sampleSize;
    }
}

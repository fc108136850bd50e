/*
 * Loads bitmaps from files, resources, content URIs, assets and raw streams in two passes. The
 * first pass reads only the bounds; sampled then picks a power-of-two inSampleSize from the shared
 * maxSize, and the real decode runs with it. Stream sources are first read fully into a byte
 * array, because the bounds pass would otherwise use up the stream. Read failures are logged and
 * return null, and the EXIF helpers return 0 degrees on failure.
 */
package imaging;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes the editors' images no larger than needed: a decoded bitmap's longer side is kept at or
 * under {@link #maxSize} by a power-of-two sample size. Callers lower maxSize and decode again when
 * a decode runs out of memory, then set it back.
 */
public final class BitmapLoader {

    /** Longest side, in pixels, a decode may give (shared by every caller). */
    public static int maxSize = 800;

    private BitmapLoader() {
    }

    public static Bitmap decodeFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, the call returns no bitmap and only fills outWidth and
        // outHeight.
        BitmapFactory.decodeFile(path, options);
        // sampled builds fresh options, so this decode is not bounds-only.
        return BitmapFactory.decodeFile(path, sampled(options));
    }

    public static Bitmap decodeResource(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        return BitmapFactory.decodeResource(context.getResources(), resId, sampled(options));
    }

    public static Bitmap decodeUri(Context context, Uri uri) {
        // The stream is closed here once decodeStream has copied it; decodeStream itself never
        // closes what it is given.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return decodeStream(in, uri.toString());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Decodes an opened stream (a download); {@code url} names it in the log when it fails. */
    public static Bitmap decodeStream(InputStream in, String url) {
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            // Copies the stream in 8 KB chunks until read returns -1, so the whole encoded image
            // is held in memory.
            for (int n; (n = in.read(chunk)) != -1; ) {
                buffer.write(chunk, 0, n);
            }
            byte[] data = buffer.toByteArray();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            // If the bytes are not an image, the bounds stay unset and this decode gives null
            // rather than throwing.
            return BitmapFactory.decodeByteArray(data, 0, data.length, sampled(options));
        } catch (IOException e) {
            Log.e("BitmapLoader", "cannot read " + url, e);
            return null;
        }
    }

    public static Bitmap loadAsset(Context context, String assetPath) {
        try (InputStream in = context.getAssets().open(assetPath)) {
            return decodeStream(in, assetPath);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The EXIF rotation of the image at {@code uri}, in degrees (0, 90, 180 or 270). */
    public static int getExifRotation(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return degrees(new ExifInterface(in));
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /** The EXIF rotation of the image file at {@code path}, in degrees. */
    public static int readRotation(String path) {
        try {
            return degrees(new ExifInterface(path));
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static boolean isLowRamDevice(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing ActivityManager counts as not low-RAM.
        return manager != null && manager.isLowRamDevice();
    }

    private static int degrees(ExifInterface exif) {
        // A missing orientation tag reads as normal. Flipped and transposed orientations also give
        // 0.
        switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    // Turns bounds read with inJustDecodeBounds into options that decode within maxSize.
    private static BitmapFactory.Options sampled(BitmapFactory.Options bounds) {
        int sampleSize = 1;
        // Doubles until the longer side divided by the sample size is at most maxSize, using
        // integer division. For example, 3000x2000 with maxSize 800 gives 3000, then 1500, then
        // 750, so sampleSize is 4. Unknown bounds (-1) leave it at 1.
        while (Math.max(bounds.outWidth, bounds.outHeight) / sampleSize > maxSize) {
            sampleSize *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return options;
    }
}

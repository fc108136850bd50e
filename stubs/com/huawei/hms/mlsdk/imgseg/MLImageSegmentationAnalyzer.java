// Stand-in for Huawei ML Kit's MLImageSegmentationAnalyzer (HMS, not served here): no body model;
// the foreground is a copy of the frame's bitmap in which the pixels close to the colour of its
// top-left corner (the backdrop) are made transparent. The task completes on the main looper and
// fails when the frame has no bitmap.
package com.huawei.hms.mlsdk.imgseg;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.mlsdk.common.MLFrame;

public class MLImageSegmentationAnalyzer {
    private static final int TOLERANCE = 40;

    public MLImageSegmentationAnalyzer() {
    }

    public Task<MLImageSegmentation> asyncAnalyseFrame(MLFrame frame) {
        Task<MLImageSegmentation> task = new Task<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            Bitmap bitmap = frame == null ? null : frame.readBitmap();
            if (bitmap == null) {
                task.complete(null, new IllegalArgumentException("The frame has no bitmap."));
            } else {
                task.complete(new MLImageSegmentation(foreground(bitmap)), null);
            }
        });
        return task;
    }

    private static Bitmap foreground(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int border = pixels.length > 0 ? pixels[0] : 0;
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            // Each channel is compared on its own and alpha is not checked: against a corner of
            // (200, 200, 200), (240, 160, 200) is cleared but (241, 200, 200) is kept, whatever
            // the image shows; the library segments with a trained model instead.
            if (Math.abs(Color.red(p) - Color.red(border)) <= TOLERANCE
                    && Math.abs(Color.green(p) - Color.green(border)) <= TOLERANCE
                    && Math.abs(Color.blue(p) - Color.blue(border)) <= TOLERANCE) {
                pixels[i] = Color.TRANSPARENT;
            }
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }
}

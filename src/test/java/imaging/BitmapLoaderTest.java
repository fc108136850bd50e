/*
 * Robolectric tests of BitmapLoader's size limit: PNGs of known size are written to a temporary
 * folder, decoded with decodeFile or decodeStream, and their dimensions compared with the static
 * maxSize.
 */
package imaging;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class BitmapLoaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void restoreLimit() {
        // maxSize is static, so a limit set by one test would otherwise carry into later tests.
        BitmapLoader.maxSize = 800;
    }

    private File png(int width, int height) throws IOException {
        File file = tmp.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void decodeKeepsTheLongerSideWithinMaxSize() throws IOException {
        File file = png(1600, 900);

        BitmapLoader.maxSize = 400;
        Bitmap small = BitmapLoader.decodeFile(file.getAbsolutePath());
        // 1600 × 900 with a limit of 400: the longer side becomes 400 and the height 900 × 400 /
        // 1600 = 225.
        assertEquals(400, small.getWidth());
        assertEquals(225, small.getHeight());

        BitmapLoader.maxSize = 800;
        try (FileInputStream in = new FileInputStream(file)) {
            assertEquals(800, BitmapLoader.decodeStream(in, file.getPath()).getWidth());
        }
    }

    @Test
    public void anImageWithinTheLimitIsDecodedAtFullSize() throws IOException {
        File file = png(300, 200);

        // 300 × 200 is under 800 on both sides, so the bitmap keeps its size and is not enlarged.
        Bitmap bitmap = BitmapLoader.decodeFile(file.getAbsolutePath());

        assertEquals(300, bitmap.getWidth());
        assertEquals(200, bitmap.getHeight());
    }
}

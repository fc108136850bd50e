/*
 * Runs MediaStoreUtils.saveBitmap against FakeMediaStore with native graphics, so the bitmap is
 * truly encoded and can be decoded back. One test reads the saved row and bytes through the
 * ContentResolver; the other passes an already disposed CompositeDisposable and expects null.
 */
package app.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.velradex.name.art.photo.editor.EditorConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;

import io.reactivex.disposables.CompositeDisposable;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaStoreUtilsTest {

    @Test
    public void savedBitmapLandsInTheAppAlbumAsAJpeg() throws Exception {
        // install() must come before saveBitmap so the insert reaches the fake provider.
        FakeMediaStore.install();
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        Uri uri = MediaStoreUtils.saveBitmap(RuntimeEnvironment.getApplication(), bitmap, 12345L, new CompositeDisposable());
        assertNotNull(uri);
        try (Cursor row = resolver.query(uri, null, null, null, null)) {
            row.moveToFirst();
            // The display name comes from the time argument: 12345L gives 12345.jpg.
            assertEquals("12345.jpg", row.getString(row.getColumnIndex("_display_name")));
            assertEquals(EditorConfig.appName, row.getString(row.getColumnIndex("bucket_display_name")));
            // The row must read is_pending 0 once saveBitmap returns, so a save that leaves the
            // item pending fails here.
            assertEquals(0, row.getInt(row.getColumnIndex("is_pending")));
        }
        try (InputStream in = resolver.openInputStream(uri)) {
            Bitmap saved = BitmapFactory.decodeStream(in);
            // Decoding the stored bytes back to a width of 40 shows that a whole image was
            // written, not an empty file.
            assertEquals(40, saved.getWidth());
        }
    }

    @Test
    public void cancelledSaveReturnsNull() {
        FakeMediaStore.install();
        CompositeDisposable cancelled = new CompositeDisposable();
        // Disposing before the call means the save sees a cancelled composite from its start.
        cancelled.dispose();
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        assertEquals(null, MediaStoreUtils.saveBitmap(RuntimeEnvironment.getApplication(), bitmap, 1L, cancelled));
    }
}

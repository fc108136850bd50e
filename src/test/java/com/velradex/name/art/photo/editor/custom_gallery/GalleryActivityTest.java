/*
 * Tests each mode of GalleryActivity, chosen by a boolean extra. Every test installs
 * FakeMediaStore, grants the image permissions, stores one 40×20 photo, opens the gallery, waits
 * for its grid and taps that photo. In fancy and visiting mode the photo's URI comes back, under
 * img_uri and image_uri respectively. In fromProfile and default mode the crop screen starts with
 * request 1991 and its save_path comes back. In namePhoto mode a crop with request 203 leads to
 * NameOnPhotoActivity, and in namePhotoEdit mode the gallery finishes with RESULT_OK.
 */
package com.velradex.name.art.photo.editor.custom_gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.velradex.name.art.photo.editor.activity.NameOnPhotoActivity;
import com.velradex.name.art.photo.editor.crop.CropImageTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import app.resources.FakeMediaStore;
import app.resources.MediaStoreUtils;
import app.resources.ViewIds;
import io.reactivex.disposables.CompositeDisposable;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is the URI of the single stored photo, set by pick and compared against each result.
     */
    private Uri saved;

    /** Opens the gallery the way its callers do and taps the one photo in the store. */
    private GalleryActivity pick(String mode) throws InterruptedException {
        // The store, the permissions and the photo are all in place before the gallery is built.
        FakeMediaStore.install();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        saved = MediaStoreUtils.saveBitmap(app, Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888), 1L, new CompositeDisposable());
        Intent intent = new Intent(app, GalleryActivity.class).putExtra(mode, true);
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        RecyclerView grid = gallery.findViewById(ViewIds.photosRecyclerView);
        // The grid fills asynchronously, so the test idles the looper and sleeps until a child
        // appears. On timeout, getChildAt(0) below is null and the test fails there.
        for (int i = 0; i < 100 && grid.getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        grid.getChildAt(0).findViewById(ViewIds.photoCard).performClick();
        return gallery;
    }

    @Test
    public void fancyPickReturnsTheImageUri() throws Exception {
        GalleryActivity gallery = pick("fancy");
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        assertEquals(saved.toString(), shadowOf(gallery).getResultIntent().getStringExtra("img_uri"));
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void visitingPickReturnsTheImageUri() throws Exception {
        ShadowActivity gallery = shadowOf(pick("visiting"));
        assertEquals(saved.toString(), gallery.getResultIntent().getStringExtra("image_uri"));
    }

    /** Runs the crop screen the gallery starts, taps its done button and hands its result back. */
    private void cropThroughTheCropScreen(GalleryActivity gallery) throws Exception {
        ShadowActivity.IntentForResult crop = shadowOf(gallery).getNextStartedActivityForResult();
        // Cropping modes must start the crop screen with request code 1991.
        assertEquals(1991, crop.requestCode);
        // The real crop screen runs on the gallery's intent.
        ShadowActivity cropScreen = CropImageTest.cropAndSave(crop.intent);
        assertEquals(Activity.RESULT_OK, cropScreen.getResultCode());
        shadowOf(gallery).receiveResult(crop.intent, Activity.RESULT_OK, cropScreen.getResultIntent());
        String path = shadowOf(gallery).getResultIntent().getStringExtra("save_path");
        Bitmap cropped = BitmapFactory.decodeFile(path);
        // The 40×20 photo cropped 1:1 gives 20×20, the square on the shorter side.
        assertEquals(20, cropped.getWidth());
        assertEquals(20, cropped.getHeight());
    }

    @Test
    public void profilePickCropsThenReturnsTheSavePath() throws Exception {
        cropThroughTheCropScreen(pick("fromProfile"));
    }

    @Test
    public void defaultPickCropsThenReturnsTheSavePath() throws Exception {
        cropThroughTheCropScreen(pick("none"));
    }

    @Test
    public void namePhotoPickCropsThenOpensTheNameOnPhotoEditor() throws Exception {
        GalleryActivity gallery = pick("namePhoto");
        ShadowActivity.IntentForResult crop = shadowOf(gallery).getNextStartedActivityForResult();
        assertEquals(203, crop.requestCode);
        // The crop request carries the picked URI as its data.
        assertEquals(saved, crop.intent.getData());
        shadowOf(gallery).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("save_path", "/y.png"));
        Intent editor = shadowOf(gallery).getNextStartedActivity();
        assertEquals(NameOnPhotoActivity.class.getName(), editor.getComponent().getClassName());
        // The crop's save_path is forwarded unchanged to the name editor.
        assertEquals("/y.png", editor.getStringExtra("save_path"));
    }

    @Test
    public void namePhotoEditPickCropsThenReturnsOk() throws Exception {
        GalleryActivity gallery = pick("namePhotoEdit");
        ShadowActivity.IntentForResult crop = shadowOf(gallery).getNextStartedActivityForResult();
        shadowOf(gallery).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("save_path", "/z.png"));
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        assertTrue(gallery.isFinishing());
    }
}

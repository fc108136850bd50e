/*
 * Tests the CropImage screen with a blank PNG of chosen size. The screen is opened either with
 * extras set directly, as the gallery does, or through the crop_image builder. Save is pressed,
 * and the result image is decoded to check that a 1:1 crop gives a square on the shorter side.
 * cropAndSave is shared with GalleryActivityTest, which runs the crop screen the gallery starts.
 */
package com.velradex.name.art.photo.editor.crop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.Button;

import com.velradex.name.art.photo.editor.crop_image.CropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageTest {

    /**
     * Creates a transparent width×height PNG, encoded in memory and then written to the cache as
     * picture.png, replacing the previous one.
     */
    private String picture(int width, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.png");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png.toByteArray());
        }
        return file.getAbsolutePath();
    }

    private static Bitmap decode(String path) throws Exception {
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    public static ShadowActivity cropAndSave(Intent intent) {
        CropImage activity = Robolectric.buildActivity(CropImage.class, intent).setup().get();
        // The save button is found by layout position, the second child of the root's second
        // child, so a reordered layout breaks every caller.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ((Button) ((ViewGroup) root.getChildAt(1)).getChildAt(1)).performClick();
        return shadowOf(activity);
    }

    @Test
    public void galleryCropReturnsASquareSavePath() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImage.class);
        // From a 400×200 picture, a 1:1 crop can be at most 200 px square.
        intent.putExtra("image-path", picture(400, 200));
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        ShadowActivity result = cropAndSave(intent);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        Bitmap cropped = decode(result.getResultIntent().getStringExtra("save_path"));
        assertEquals(200, cropped.getWidth());
        assertEquals(200, cropped.getHeight());
    }

    @Test
    public void builderStartsTheCropScreenWithRequest203() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Uri uri = Uri.fromFile(new File(picture(300, 600)));
        com.velradex.name.art.photo.editor.crop_image.CropImage.activity(uri)
                .setGuidelines(CropImageView.Guidelines.ON).setAspectRatio(1, 1).setFixAspectRatio(false).start(caller);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        // The builder must start the crop screen for result with request code 203.
        assertEquals(203, started.requestCode);
        ShadowActivity result = cropAndSave(started.intent);
        Bitmap cropped = decode(result.getResultIntent().getData().getPath());
        // From 300×600, the square is bounded by the 300 px width.
        assertEquals(300, cropped.getWidth());
        assertEquals(300, cropped.getHeight());
    }

    @Test
    public void unreadablePictureCancels() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImage.class);
        intent.putExtra("image-path", "/no/such/file.png");
        // A path that cannot be read makes the screen cancel during setup, without any click.
        CropImage activity = Robolectric.buildActivity(CropImage.class, intent).setup().get();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}

/*
 * Tests TextActivity, which builds a name picture one letter at a time from gallery photos and
 * leaves the result in its static finalBitmap. Helpers write small PNGs that are solid or half
 * transparent, feed one back as the gallery result for the current letter, and press save until
 * the screen finishes. One test places the letters side by side as square tiles and checks each
 * tile's colour. The other writes a fake letter pack with an image and a mask per letter, then
 * checks where the photo shows through in a vertical stack.
 */
package com.velradex.name.art.photo.editor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.velradex.name.art.photo.editor.EditorConfig;
import com.velradex.name.art.photo.editor.custom_gallery.GalleryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import app.resources.ViewIds;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void clearLetters() {
        // finalBitmap is static and outlives the activity, so it is cleared after each test and no
        // later test sees these letters.
        TextActivity.finalBitmap = null;
    }

    /** Opened with the extras LauncherInitializer and PhotoInTextDownloadActivity give. */
    private TextActivity open(String name, int style, boolean horizontal) throws Exception {
        // textCount is the name's length, and the tests press save once per letter, four times for
        // RAVI.
        return open(new Intent(app, TextActivity.class).putExtra("final_name", name).putExtra("select_position", style)
                .putExtra("textCount", name.length()).putExtra("isPhotoText", false).putExtra("horizontalStyle", horizontal));
    }

    static TextActivity open(Intent intent) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_EXTERNAL_STORAGE");
        TextActivity activity = Robolectric.buildActivity(TextActivity.class, intent).setup().get();
        // Returns only after the effects list has an adapter, which is used here as the sign that
        // the screen has loaded.
        VisitingCardActivityTest.waitFor(() -> ((RecyclerView) activity.findViewById(ViewIds.effectsRecycler)).getAdapter() != null);
        return activity;
    }

    /** A 32 px PNG of one colour, or of only its left or top half with the rest transparent. */
    static File png(File file, int color, boolean leftHalfOnly, boolean topHalfOnly) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 32; x++) {
            for (int y = 0; y < 32; y++) {
                // A pixel is coloured unless a half flag excludes it. With leftHalfOnly, x=10 is
                // coloured and x=20 is transparent, and with both flags false the whole square is
                // coloured.
                boolean on = (!leftHalfOnly || x < 16) && (!topHalfOnly || y < 16);
                bitmap.setPixel(x, y, on ? color : Color.TRANSPARENT);
            }
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality argument, so the colours read back exactly.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Picks a photo of one colour through the gallery and waits until the letter shows it. */
    static void pickPhoto(TextActivity activity, int color) throws Exception {
        activity.findViewById(ViewIds.rightButton).performClick();
        ShadowActivity.IntentForResult gallery = VisitingCardActivityTest.startedForResult(activity);
        assertEquals(GalleryActivity.class.getName(), gallery.intent.getComponent().getClassName());
        assertTrue(gallery.intent.getBooleanExtra("text", false));
        // Each photo gets its own file named after its colour, so the four picks never overwrite
        // one another.
        String path = png(new File(activity.getFilesDir(), "photo" + color + ".png"), color, false, false).getAbsolutePath();
        // Delivers the gallery result the way the picker would, with the file path in save_path.
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().putExtra("save_path", path));
        ImageView letter = activity.findViewById(ViewIds.backgroundView);
        // Point (8, 4) lies in the top left quarter, which is inside the photo under every mask
        // used here, so it shows the photo colour once the letter has loaded.
        VisitingCardActivityTest.waitFor(() -> letter.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) letter.getDrawable()).getBitmap().getPixel(8, 4) == color);
    }

    /** Saves the letter on screen; after the last one, waits for the screen to finish. */
    static void saveLetter(TextActivity activity) throws Exception {
        activity.findViewById(ViewIds.saveButton).performClick();
        // The wait ends either when the save button is enabled again for the next letter or, after
        // the last letter, when the activity is finishing.
        VisitingCardActivityTest.waitFor(() -> activity.findViewById(ViewIds.saveButton).isEnabled() || activity.isFinishing());
    }

    @Test
    public void eachLetterHoldsItsOwnPhotoInTheNamePictureHandedToPhotoInText() throws Exception {
        TextActivity activity = open("RAVI", 0, true);
        int[] photos = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        for (int photo : photos) {
            pickPhoto(activity, photo);
            if (photo == Color.RED) { // the effects panel starts closed and opens on the first tap
                View effects = activity.findViewById(ViewIds.effectsPanel);
                assertEquals(View.INVISIBLE, effects.getVisibility());
                activity.findViewById(ViewIds.leftButton).performClick();
                assertEquals(View.VISIBLE, effects.getVisibility());
            }
            saveLetter(activity);
        }
        // After the fourth save, PhotoInTextActivity has been started and the joined picture is in
        // finalBitmap.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoInTextActivity.class.getName(), next.getComponent().getClassName());
        Bitmap name = TextActivity.finalBitmap;
        // In horizontal style the letters sit side by side as square tiles, so a width of 400 for
        // four letters gives 100 px per letter and a height of 100.
        int letter = name.getWidth() / 4;
        assertEquals(letter, name.getHeight());
        for (int i = 0; i < 4; i++) {
            // Samples the centre of tile i, for example x=150, y=50 for the second letter with 100
            // px tiles, and that pixel must be the photo picked for that letter.
            assertEquals(photos[i], name.getPixel(i * letter + letter / 2, letter / 2));
        }
    }

    @Test
    public void aDownloadedPackPairsEachLetterWithItsOwnImageAndMaskStackedVertically() throws Exception {
        // The pack as PhotoInTextDownloadActivity unzips it: a.png, a_mask.png ... z.png, z_mask.png.
        // Each letter has its own colour; the mask keeps the left half (even letters) or the top half (odd).
        File pack = new File(EditorConfig.resolveFilesDir(app) + "/" + EditorConfig.appName, "phototext2");
        pack.mkdirs();
        for (char c = 'a'; c <= 'z'; c++) {
            // Letter colours step by 9 in red, so a is rgb(0, 40, 90) and r is rgb(153, 40, 90).
            png(new File(pack, c + ".png"), Color.rgb(9 * (c - 'a'), 40, 90), false, false);
            png(new File(pack, c + "_mask.png"), Color.WHITE, (c - 'a') % 2 == 0, (c - 'a') % 2 == 1);
        }
        // Style 1 is opened with a vertical layout, and the single photo pick before the four
        // saves serves every letter.
        TextActivity activity = open("RAVI", 1, false);
        pickPhoto(activity, Color.RED);
        for (int i = 0; i < 4; i++) {
            saveLetter(activity);
        }
        Bitmap name = TextActivity.finalBitmap;
        int side = name.getWidth();
        // Letters are stacked as one square tile each, so the height is four times the width.
        assertEquals(4 * side, name.getHeight());
        for (int i = 0; i < 4; i++) {
            // R gives 17, which is odd and so has a top-half mask, so its top right sample is RED
            // and its bottom left is rgb(153, 40, 90). A gives 0, which is even and has a
            // left-half mask, so the result is the reverse.
            int index = "RAVI".charAt(i) - 'A';
            int own = Color.rgb(9 * index, 40, 90);
            int top = i * side;
            // Top right is photo only under a top-half mask, bottom left only under a left-half one.
            assertEquals(index % 2 == 1 ? Color.RED : own, name.getPixel(side * 3 / 4, top + side / 4));
            assertEquals(index % 2 == 0 ? Color.RED : own, name.getPixel(side / 4, top + side * 3 / 4));
        }
    }
}

/*
 * Robolectric tests for FancyActivity, the letter-set name editor, run against the shared local
 * server in native graphics mode. open builds the editor from an intent, waits until the name
 * sticker is on the canvas, and checks that the canvas is square. The tests reach the editor in
 * two ways: through AlphabetsFancyDownloadActivity, or with launcher extras. They check letters by
 * counting pixels of known colours in a drawn canvas or in the JPEG saved when the back button is
 * tapped. The save bytes are captured by registering an output stream for the media URI that the
 * save writes to.
 */
package com.velradex.name.art.photo.editor.activity;

import static com.velradex.name.art.photo.editor.activity.BackgroundsDownloadActivityTest.enterName;
import static com.velradex.name.art.photo.editor.activity.BackgroundsDownloadActivityTest.tapItem;
import static com.velradex.name.art.photo.editor.activity.BackgroundsDownloadActivityTest.waitFor;
import static com.velradex.name.art.photo.editor.activity.GlowArtActivityTest.count;
import static com.velradex.name.art.photo.editor.activity.GlowArtActivityTest.page;
import static com.velradex.name.art.photo.editor.activity.GlowArtActivityTest.tapInFragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;

import app.resources.AssetCatalog;
import app.resources.StickerView2;
import app.resources.ViewIds;
import app.sticker.ui.BirthdayStickerFragment;
import app.sticker.ui.StickerCategoryFragment;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FancyActivityTest {

    /**
     * The rule serves the letter sets and sticker packs that are fetched on first use.
     */
    @Rule
    public final BackgroundsDownloadActivityTest.ServerRule server = new BackgroundsDownloadActivityTest.ServerRule();

    /**
     * Used to build intents, to read letter resources, and to reach the content resolver's shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the editor with the given intent and waits until the name is on the square canvas. */
    private FancyActivity open(Intent intent) throws Exception {
        FancyActivity activity = Robolectric.buildActivity(FancyActivity.class, intent).setup().get();
        ViewGroup names = activity.findViewById(ViewIds.stickerContainer2);
        // The name is the first child of stickerContainer2 and must be a StickerView2. The later
        // tests count on it being child 0.
        waitFor(() -> names.getChildCount() > 0 && names.getChildAt(0) instanceof StickerView2);
        View canvas = activity.findViewById(ViewIds.backgroundLayout);
        // A non-square canvas fails every test at this point, before any pixels are counted.
        assertEquals(canvas.getWidth(), canvas.getHeight());
        return activity;
    }

    /** Download screen → a downloaded letter set: Fancy opens with the name drawn from its letters. */
    @Test
    public void opensWithTheNameFromADownloadedLetterSet() throws Exception {
        AlphabetsFancyDownloadActivity download = Robolectric.buildActivity(AlphabetsFancyDownloadActivity.class, new Intent()).setup().get();
        // Adapter position 2 of the letter-set list is downloaded, and the name is confirmed with
        // the submit button.
        tapItem(download, ViewIds.recycler_view, ViewIds.font_card, 2);
        enterName(ViewIds.name_edit_text, ViewIds.submit_button);
        FancyActivity activity = open(shadowOf(download).getNextStartedActivity());

        View canvas = activity.findViewById(ViewIds.backgroundLayout);
        Bitmap shown = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        // The canvas is drawn into a bitmap of its own size, so the check sees exactly what is on
        // screen.
        canvas.draw(new Canvas(shown));
        // The downloaded pack's letters are 64 px deep purple squares: all four of "ANNA" show.
        assertTrue(count(shown, 0x673AB7, new Rect(0, 0, shown.getWidth(), shown.getHeight())) > 3 * 64 * 64);
    }

    /** Launcher extras (bundled letter set 1): the save holds the background, the name, a sticker from a pack downloaded on first use and a typed text. */
    @Test
    public void saveHoldsTheNameAndAPackSticker() throws Exception {
        // select_position 1 chooses the bundled letter set 1, and "ANNA" is the name.
        FancyActivity activity = open(new Intent(app, FancyActivity.class).putExtra("final_name", "ANNA").putExtra("select_position", 1));

        // Menu entry 6 opens the adjust panel and the sticker tabs. Tab 1 then shows the sticker
        // categories.
        BackgroundsDownloadActivityTest.tapItem(activity, ViewIds.shapeRecycler, ViewIds.m0, 6);
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.adjustPanel).getVisibility());
        ((TabLayout) activity.findViewById(ViewIds.tabLayout)).getTabAt(1).select();
        waitFor(() -> page(activity, StickerCategoryFragment.class, null) != null);
        // The first category opens the birthday pack. Its first sticker is downloaded and placed.
        tapInFragment(page(activity, StickerCategoryFragment.class, null), ViewIds.categoryRecycler, ViewIds.itemContainer, 0);
        waitFor(() -> page(activity, BirthdayStickerFragment.class, null) != null);
        tapInFragment(page(activity, BirthdayStickerFragment.class, null), ViewIds.stickerRecycler, ViewIds.F3, 0);
        ViewGroup stickers = activity.findViewById(ViewIds.stickerContainer2);
        // Two children means the name plus the new sticker, so the sticker is placed before the
        // text is added.
        waitFor(() -> stickers.getChildCount() == 2);
        // Menu entry 5 opens the text dialog, and "BOB" becomes a text sticker.
        BackgroundsDownloadActivityTest.tapItem(activity, ViewIds.shapeRecycler, ViewIds.m0, 5);
        Dialog text = ShadowDialog.getLatestDialog();
        ((EditText) text.findViewById(ViewIds.editText)).setText("BOB");
        text.findViewById(ViewIds.submitCard).performClick();

        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // The bytes the save writes to this media URI go into memory instead, so the JPEG can be
        // decoded directly below.
        shadowOf(app.getContentResolver()).registerOutputStream(Uri.parse("content://media/external/images/media/1"), jpeg);
        activity.findViewById(ViewIds.backButton).performClick();
        // A started activity means the save has finished writing the bytes.
        waitFor(() -> shadowOf(activity).getNextStartedActivity() != null);
        Bitmap picture = BitmapFactory.decodeByteArray(jpeg.toByteArray(), 0, jpeg.size());
        int size = picture.getWidth();
        assertEquals(activity.findViewById(ViewIds.backgroundLayout).getWidth(), size);
        Rect all = new Rect(0, 0, size, size);
        // For example, with size 900, more than 900 × 900 / 3 = 270000 pixels must match the
        // default background colour.
        assertTrue(count(picture, 0x8050E5, all) > size * size / 3); // the default background
        // 'N' - 'A' is 13, which picks N from letterIdsStyleTwo. The colour of its pixel (0, 0) is
        // what marks a letter N in the picture.
        Bitmap letterN = BitmapFactory.decodeResource(app.getResources(), AssetCatalog.letterIdsStyleTwo['N' - 'A']);
        assertTrue(count(picture, letterN.getPixel(0, 0), all) > 50); // the name's "N"s
        assertTrue(count(picture, 0x3F51B5, all) > 50); // the pack's sticker
        assertTrue(count(picture, 0xFFFFFF, all) > 50); // the typed text
    }

    /** The name, deselected by a menu tap and touched again, takes the letter style tapped next. */
    @Test
    public void aReselectedNameTakesALetterStyle() throws Exception {
        FancyActivity activity = open(new Intent(app, FancyActivity.class).putExtra("final_name", "ANNA").putExtra("select_position", 1));
        // The first tap closes the styles and deselects the name. The second tap opens them again,
        // with nothing selected.
        BackgroundsDownloadActivityTest.tapItem(activity, ViewIds.shapeRecycler, ViewIds.m0, 0); // closes the styles
        BackgroundsDownloadActivityTest.tapItem(activity, ViewIds.shapeRecycler, ViewIds.m0, 0); // opens them again
        View name = ((ViewGroup) activity.findViewById(ViewIds.stickerContainer2)).getChildAt(0);
        Bitmap seen = Bitmap.createBitmap(name.getWidth(), name.getHeight(), Bitmap.Config.ARGB_8888);
        name.draw(new Canvas(seen));
        // The point touched is the centre of the name's visible pixels, so the touch lands on the
        // letters and not on transparent padding.
        float x = 0, y = 0, n = 0; // a touch on the middle of the name as it shows
        for (int i = 0; i < seen.getWidth() * seen.getHeight(); i++) {
            // Pixel i is at x = i % width and y = i / width. For example, with width 100, i = 250
            // is at (50, 2).
            if (Color.alpha(seen.getPixel(i % seen.getWidth(), i / seen.getWidth())) > 0) {
                x += i % seen.getWidth();
                y += i / seen.getWidth();
                n++;
            }
        }
        // Dragging from a point to the same point acts as a touch in place, which selects the name
        // again.
        GlowArtActivityTest.drag(name, x / n, y / n, x / n, y / n);
        // Letter set 2 is not bundled, so tapping it triggers a download before the letters can
        // change.
        DpMakerActivityTest.tapItem(activity.findViewById(ViewIds.colorListView), 2, ViewIds.colorCard); // a set downloaded on first use
        View canvas = activity.findViewById(ViewIds.backgroundLayout);
        Bitmap shown = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        // The canvas is redrawn on every check because the new letters only appear after the
        // download finishes.
        waitFor(() -> {
            canvas.draw(new Canvas(shown));
            // The four 64 px letters of "ANNA" cover 16384 pixels; requiring more than 3 × 64 × 64
            // = 12288 means all four show.
            return count(shown, 0x673AB7, new Rect(0, 0, shown.getWidth(), shown.getHeight())) > 3 * 64 * 64;
        });

        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        shadowOf(app.getContentResolver()).registerOutputStream(Uri.parse("content://media/external/images/media/1"), jpeg);
        activity.findViewById(ViewIds.backButton).performClick();
        waitFor(() -> shadowOf(activity).getNextStartedActivity() != null);
        Bitmap picture = BitmapFactory.decodeByteArray(jpeg.toByteArray(), 0, jpeg.size());
        Rect all = new Rect(0, 0, picture.getWidth(), picture.getHeight());
        Bitmap letterN = BitmapFactory.decodeResource(app.getResources(), AssetCatalog.letterIdsStyleTwo['N' - 'A']);
        // The saved JPEG must hold the downloaded letters as well, not just the screen.
        assertTrue(count(picture, 0x673AB7, all) > 3 * 64 * 64); // the downloaded set's letters
        // Zero pixels of style two's N colour shows that the first set's letters were replaced,
        // not drawn beneath the new ones.
        assertEquals(0, count(picture, letterN.getPixel(0, 0), all)); // in place of the first set's
    }
}

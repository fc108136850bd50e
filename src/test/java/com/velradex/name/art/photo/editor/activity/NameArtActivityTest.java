/*
 * Robolectric tests drive the name-art editor through its touch targets. They check both its view
 * tree and the decoded picture it hands to the share screen. Each test opens the editor through
 * open, which waits until the colour list has an adapter. The test then taps items by id, and save
 * captures the picture through the Media extra of the next started activity. Pixel checks count
 * colours within a tolerance instead of comparing exact bitmaps. Native graphics mode is set on
 * the class so drawing produces real pixels.
 */
package com.velradex.name.art.photo.editor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import com.velradex.name.art.photo.editor.EditorConfig;
import com.velradex.name.art.photo.editor.media.Media;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.resources.FakeMediaStore;
import app.resources.ViewIds;
import views.EditableStickerView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NameArtActivityTest {

    /**
     * JUnit applies this rule around every test in the class. The rule type comes from
     * BackgroundsDownloadActivityTest, so both test classes share one set-up.
     */
    @Rule
    public final BackgroundsDownloadActivityTest.ServerRule server = new BackgroundsDownloadActivityTest.ServerRule();

    /**
     * This Application context is used to build intents, reach the storage path and open the saved
     * picture through its content resolver.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the editor with the extras BackgroundsDownloadActivity gives and waits for the loader. */
    private NameArtActivity open(Intent intent) throws Exception {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the wait begins.
        NameArtActivity activity = Robolectric.buildActivity(NameArtActivity.class, intent).setup().get();
        // The colour list getting an adapter is the signal that loading finished. The frame list
        // is only asserted, not waited for, so the test expects it to be filled by the time the
        // colour list is.
        VisitingCardActivityTest.waitFor(() -> ((RecyclerView) activity.findViewById(ViewIds.color_list)).getAdapter() != null);
        assertNotNull(((RecyclerView) activity.findViewById(ViewIds.frame_recycler)).getAdapter());
        return activity;
    }

    private NameArtActivity open() throws Exception {
        // Position 0 and a fixed name are the extras the editor gets here. The preset test instead
        // passes the real intent built by BackgroundsDownloadActivity.
        return open(new Intent(app, NameArtActivity.class).putExtra("position", 0).putExtra("final_name", "ANNA"));
    }

    /** Touches Save and returns the picture the share screen is given. */
    private Bitmap save(NameArtActivity activity) throws Exception {
        // The fake store is installed before every save touch, because save can run several times
        // in one test, as in the frame test.
        FakeMediaStore.install();
        // The touched view has the id undo_button. The assertion below requires that it starts the
        // share screen.
        TextLayersTest.touch(activity.findViewById(ViewIds.undo_button));
        // A one-element array lets the lambda keep the intent it polls for, since a lambda cannot
        // assign a local variable.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each save consumes exactly one
        // started activity and a later save sees only its own.
        VisitingCardActivityTest.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(ShareActivityMain.class.getName(), next[0].getComponent().getClassName());
        // The Media extra carries the saved picture's location as a URI string, which is parsed
        // and opened through the content resolver. Try-with-resources closes the stream once
        // decoding ends.
        Media media = next[0].getParcelableExtra("media_object");
        try (InputStream picture = app.getContentResolver().openInputStream(Uri.parse(media.getPath()))) {
            return BitmapFactory.decodeStream(picture);
        }
    }

    /** How many pixels of the saved JPEG have about this colour. */
    private static int pixelsOf(Bitmap picture, int rgb) {
        // The tolerance of 30 passed to near absorbs small colour drift from compression. The
        // count is then compared with each assertion's threshold.
        return VisitingCardActivityTest.pixels(picture, VisitingCardActivityTest.near(rgb, 30));
    }

    /** With a character sticker on disk, its tab is built at start, and a character pack downloads into that tab. */
    @Test
    public void aPackOfACategoryWithATabGoesIntoThatTab() throws Exception {
        // mkdirs creates the hidden sticker folder and any missing parents. The 8x8 PNG written
        // into it is what the editor must find at start-up to build the character tab.
        File character = new File(EditorConfig.getStoragePath(app) + "/" + EditorConfig.appName, ".CharacterStickers");
        character.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(character, "character2_sticker_1.png"))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        NameArtActivity activity = open();
        TabLayout tabs = activity.findViewById(ViewIds.tab_layout);
        // The count is taken before the download so the final assertion can prove that no extra
        // tab was added.
        int tabCount = tabs.getTabCount();
        // The last tab is selected, and categoryRecycler exists only after that tab's content is
        // built, hence the wait.
        tabs.getTabAt(tabCount - 1).select();
        VisitingCardActivityTest.waitFor(() -> activity.findViewById(ViewIds.categoryRecycler) != null);
        BackgroundsDownloadActivityTest.tapItem(activity, ViewIds.categoryRecycler, ViewIds.itemContainer, 2); // character1
        // The wait requires both the folder to hold 11 entries and the sticker list to show 11
        // items, so disk and list agree after the download.
        VisitingCardActivityTest.waitFor(() -> character.list().length == 11 && activity.findViewById(ViewIds.stickerRecycler) != null
                && ((RecyclerView) activity.findViewById(ViewIds.stickerRecycler)).getAdapter().getItemCount() == 11);
        // An unchanged tab count means the downloaded pack went into the existing tab rather than
        // a new one.
        assertEquals(tabCount, tabs.getTabCount());
        assertEquals(11, ((RecyclerView) activity.findViewById(ViewIds.stickerRecycler)).getAdapter().getItemCount());
    }

    @Test
    public void downloadedPresetAndAStickerAreSavedOnItsBackground() throws Exception {
        // The preset screen opens first, its item 2 is tapped and a name is confirmed. The editor
        // therefore receives exactly the intent that screen starts.
        BackgroundsDownloadActivity presets = Robolectric.buildActivity(BackgroundsDownloadActivity.class, new Intent()).setup().get();
        BackgroundsDownloadActivityTest.tapItem(presets, ViewIds.recycler_view, ViewIds.item_card, 2);
        BackgroundsDownloadActivityTest.enterName(ViewIds.name_edit_text, ViewIds.confirm_card);
        // The intent started by the preset screen is handed to open, so the real hand-off between
        // the two screens is reproduced.
        NameArtActivity activity = open(shadowOf(presets).getNextStartedActivity());
        ViewGroup lowerLayer = activity.findViewById(ViewIds.border_container);
        // The preset's border layer arrives asynchronously. Waiting for a child keeps the save
        // from running before that layer exists.
        VisitingCardActivityTest.waitFor(() -> lowerLayer.getChildCount() > 0);

        // Menu 3 opens the sticker panel; its second tab lists the sticker packs to download: the first pack downloads and a sticker from it is added.
        ((TabLayout) activity.findViewById(ViewIds.tab_layout)).getTabAt(1).select();
        // The category list appears only once the second tab's content is built.
        VisitingCardActivityTest.waitFor(() -> activity.findViewById(ViewIds.categoryRecycler) != null);
        BackgroundsDownloadActivityTest.tapItem(activity, ViewIds.categoryRecycler, ViewIds.itemContainer, 0);
        VisitingCardActivityTest.waitFor(() -> activity.findViewById(ViewIds.stickerRecycler) != null);
        ViewGroup stickers = activity.findViewById(ViewIds.sticker_container);
        // The count is taken before the tap so the wait can detect the one added sticker.
        int before = stickers.getChildCount();
        BackgroundsDownloadActivityTest.tapItem(activity, ViewIds.stickerRecycler, ViewIds.F3, 0);
        VisitingCardActivityTest.waitFor(() -> stickers.getChildCount() > before);

        // The assertions below check every layer in the saved picture. Thresholds of 100 or 50
        // pixels demand a visible area of each colour, not a few stray pixels.
        Bitmap saved = save(activity);
        // The saved picture must be square.
        assertEquals(saved.getWidth(), saved.getHeight());
        assertTrue(pixelsOf(saved, 0x009688) > 100); // name_art3's own background
        assertTrue(pixelsOf(saved, 0xE91E63) > 100); // its element images
        assertTrue(pixelsOf(saved, 0x3F51B5) > 50); // the pack's sticker
        assertTrue(pixelsOf(saved, 0x003AC6) > 50); // the name, in the preset's colour
    }

    @Test
    public void remoteTemplateAppliesAndBothKindsOfFrameLieOverThePicture() throws Exception {
        NameArtActivity activity = open();
        // Template 4 is downloaded from the editor's own list and applied: two images and the name.
        BackgroundsDownloadActivityTest.tapItem(activity, ViewIds.color_list, ViewIds.ITEM_INNER_CARD, 3);
        // tapItem indices are zero-based, so index 3 is the fourth template. Its two images and
        // the name give three sticker children.
        ViewGroup stickers = activity.findViewById(ViewIds.sticker_container);
        VisitingCardActivityTest.waitFor(() -> stickers.getChildCount() == 3);
        Bitmap saved = save(activity);
        assertTrue(pixelsOf(saved, 0x009688) > 100);
        assertTrue(pixelsOf(saved, 0xE91E63) > 100);

        // A frame lies over the picture: its border around the edge, the picture inside it.
        int size = saved.getWidth() * saved.getHeight();
        ImageView frame = activity.findViewById(ViewIds.preview_image);
        // The bundled frame is item 1 of the frame list. The preview image gets a drawable once it
        // is applied.
        BackgroundsDownloadActivityTest.tapItem(activity, ViewIds.frame_recycler, ViewIds.m0, 1); // bundled frame1
        VisitingCardActivityTest.waitFor(() -> frame.getDrawable() != null);
        Bitmap framed = save(activity);
        // The threshold is a third of the picture's pixel count taken from the earlier save. The
        // frame colour covering more than that, while the template background still shows, means
        // the border surrounds the picture without hiding it.
        assertTrue(pixelsOf(framed, 0x505CE5) > size / 3);
        assertTrue(pixelsOf(framed, 0x009688) > 100);
        // The current drawable is kept so the next wait can tell when the second frame replaces
        // it. A non-null check would pass at once, because the first frame is still shown.
        Drawable bundled = frame.getDrawable();
        BackgroundsDownloadActivityTest.tapItem(activity, ViewIds.frame_recycler, ViewIds.m0, 3); // frames/frame3.png
        VisitingCardActivityTest.waitFor(() -> frame.getDrawable() != bundled);
        framed = save(activity);
        // The downloaded frame must cover the same share of the picture, and the template
        // background must still show inside it.
        assertTrue(pixelsOf(framed, 0x3F51B5) > size / 3);
        assertTrue(pixelsOf(framed, 0x009688) > 100);
    }

    @Test
    public void backAndSaveStayOnScreenAfterACutOut() throws Exception {
        NameArtActivity activity = open();
        // Menu item 1 starts an activity for a result. Its intent is then taken from the queue and
        // answered as if a photo was picked.
        BackgroundsDownloadActivityTest.tapItem(activity, ViewIds.main_layout_recycler, ViewIds.m0, 1);
        Uri photo = Uri.fromFile(VisitingCardActivityTest.png(app, "photo.png"));
        // The result carries the photo's file URI as a string under "img_uri".
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("img_uri", photo.toString()));
        ShadowDialog.getLatestDialog().findViewById(ViewIds.keep_photo_card).performClick(); // Cut out
        // The canvas layout being shown marks that the editor is back on its canvas after the
        // cut-out.
        VisitingCardActivityTest.waitFor(() -> activity.findViewById(ViewIds.canvas_layout).isShown());

        // Saving before the close touches checks that the editor is still usable and showing after
        // a save.
        save(activity);
        TextLayersTest.touch(activity.findViewById(ViewIds.close_button)); // Back closes the template list, then the editor
        TextLayersTest.touch(activity.findViewById(ViewIds.close_button));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void clearThenATemplateOpensTheTemplate() throws Exception {
        NameArtActivity activity = open();
        // Menu 2 opens the text dialog, whose clear button is touched instead of entering a name.
        BackgroundsDownloadActivityTest.tapItem(activity, ViewIds.main_layout_recycler, ViewIds.m0, 2);
        TextLayersTest.touch(ShadowDialog.getLatestDialog().findViewById(ViewIds.clear_button));
        // The second template holds the name alone: it opens with the name cleared.
        BackgroundsDownloadActivityTest.tapItem(activity, ViewIds.color_list, ViewIds.ITEM_INNER_CARD, 1);
        ViewGroup stickers = activity.findViewById(ViewIds.sticker_container);
        // Exactly one layer is expected, and its text must be null because the name was cleared
        // first.
        VisitingCardActivityTest.waitFor(() -> stickers.getChildCount() == 1);
        assertNull(((EditableStickerView) stickers.getChildAt(0)).getText());
    }

    /** Adds a text through main menu 2 and the text dialog; returns the new layer. */
    private static EditableStickerView addText(NameArtActivity activity, String text) throws Exception {
        ViewGroup stickers = activity.findViewById(ViewIds.sticker_container);
        // The count is taken first, so the new layer's index is known.
        int before = stickers.getChildCount();
        BackgroundsDownloadActivityTest.tapItem(activity, ViewIds.main_layout_recycler, ViewIds.m0, 2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(ViewIds.name_edit_text)).setText(text);
        dialog.findViewById(ViewIds.done_card).performClick();
        // Each confirmed dialog must add exactly one layer. It is appended at the end, at the old
        // child count.
        assertEquals(before + 1, stickers.getChildCount());
        return (EditableStickerView) stickers.getChildAt(before);
    }

    @Test
    public void textFromTheMenuTakesAFontFromTheListAfterEachEditTab() throws Exception {
        NameArtActivity activity = open();
        // Two layers let the last part check that a font change reaches only the selected one.
        EditableStickerView bob = addText(activity, "BOB"), roy = addText(activity, "ROY");
        assertEquals("BOB", bob.getText());

        // Menu 5 shows the fonts before the font tab was ever opened; tapped again, it closes them.
        View fonts = activity.findViewById(ViewIds.font_recycler);
        BackgroundsDownloadActivityTest.tapItem(activity, ViewIds.main_layout_recycler, ViewIds.m0, 5);
        assertTrue(fonts.isShown() && ((RecyclerView) fonts).getAdapter().getItemCount() > 2);
        // A second tap on menu 5 closes the list, so the loop starts with it hidden.
        BackgroundsDownloadActivityTest.tapItem(activity, ViewIds.main_layout_recycler, ViewIds.m0, 5);

        // Each tab of the text's edit panel, left by a tap on the canvas or by back, gives the main menu back;
        // the font tab (first) shows the font list, the next tab hides it.
        int[] tabs = {ViewIds.bottom_panel, ViewIds.button_row, ViewIds.header_panel, ViewIds.left_panel, ViewIds.action_panel};
        // Index 0 is the font tab, so only i == 0 expects the font list shown. Even indices (0, 2,
        // 4) leave the panel by a canvas click and odd ones (1, 3) by back, so both ways out are
        // covered.
        for (int i = 0; i < tabs.length; i++) {
            // Tapping the middle of the first layer selects it and opens its edit panel, which
            // hides the main menu.
            TextLayersTest.tap(bob, bob.getWidth() / 2f, bob.getHeight() / 2f);
            activity.findViewById(tabs[i]).performClick();
            assertEquals(i == 0, fonts.isShown());
            assertFalse(activity.findViewById(ViewIds.main_layout_recycler).isShown());
            if (i % 2 == 0) {
                activity.findViewById(ViewIds.canvas_layout).performClick();
            } else {
                // Back is sent as a down and up pair, as a real key press delivers it.
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            }
            assertTrue(activity.findViewById(ViewIds.main_layout_recycler).isShown());
        }

        // Menu 5 opens the font list; the second font goes to the selected text alone.
        BackgroundsDownloadActivityTest.tapItem(activity, ViewIds.main_layout_recycler, ViewIds.m0, 5);
        assertTrue(fonts.isShown());
        // The first layer is selected after the font list is open, so the tapped font goes to it.
        TextLayersTest.tap(bob, bob.getWidth() / 2f, bob.getHeight() / 2f);
        // Snapshots are taken before the font tap. sameAs compares pixels, so the first layer must
        // change and the second must stay identical.
        Bitmap bobBefore = TextLayersTest.look(bob), royBefore = TextLayersTest.look(roy);
        BackgroundsDownloadActivityTest.tapItem(activity, ViewIds.font_recycler, ViewIds.ITEM_IMAGE, 1);
        assertFalse(TextLayersTest.look(bob).sameAs(bobBefore));
        assertTrue(TextLayersTest.look(roy).sameAs(royBefore));
    }
}

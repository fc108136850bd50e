/*
 * Robolectric tests for DpMakerActivity, run in native graphics mode so that saved pictures can be
 * read back pixel by pixel. start opens the editor on a bundled template and waits until the name
 * sticker is on the canvas. tool taps an entry in the bottom menu by position. The other helpers,
 * shared with FancyActivityTest and others, tap list items, pick a sticker, and read a saved
 * picture back from the media store. The tests cover which panel each menu entry opens, the skip
 * or mask choice after picking a photo, the contents of a saved DP, and what back does with
 * nothing downloaded.
 */
package com.velradex.name.art.photo.editor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.velradex.name.art.photo.editor.custom_gallery.GalleryActivity;
import com.velradex.name.art.photo.editor.media.Media;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;

import app.resources.FakeMediaStore;
import app.resources.StickerView2;
import app.resources.ViewIds;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DpMakerActivityTest {

    /**
     * Used for file URIs, the content resolver, and reading saved pictures back.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** As LauncherInitializer sends it for a bundled DP template; waits for the template's name. */
    private DpMakerActivity start() throws InterruptedException {
        Intent intent = new Intent(app, DpMakerActivity.class);
        intent.putExtra("position", 0);
        // The "offline" extra makes the editor use a bundled template rather than a downloaded
        // image file.
        intent.putExtra("downloadImage", "offline");
        intent.putExtra("final_name", "ANN");
        intent.putExtra("download_font", "designfont1.otf");
        DpMakerActivity activity = Robolectric.buildActivity(DpMakerActivity.class, intent).setup().get();
        ViewGroup stickers = activity.findViewById(ViewIds.sticker_container);
        // The template's name arrives as the first child of sticker_container, and every test
        // needs it before interacting.
        VisitingCardActivityTest.waitFor(() -> stickers.getChildCount() > 0);
        return activity;
    }

    /** Scrolls a list to an item and taps the view with the given id in it. */
    static void tapItem(RecyclerView list, int position, int viewId) throws InterruptedException {
        // Scrolling only requests a position, so the holder is waited for before its view is
        // looked up.
        list.scrollToPosition(position);
        VisitingCardActivityTest.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
    }

    private static void tool(Activity activity, int position) throws InterruptedException {
        // In the menu list, m0 is the tappable view of each entry; the entry's position picks the
        // tool.
        tapItem(activity.findViewById(ViewIds.color_list), position, ViewIds.m0);
    }

    private static boolean visible(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Taps the first bundled sticker of the open sticker panel and waits for it on the layer. */
    static void pickFirstSticker(Activity activity, int layerId) throws InterruptedException {
        RecyclerView grid = activity.findViewById(ViewIds.recycler_view);
        VisitingCardActivityTest.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        tapItem(grid, 0, ViewIds.sticker_frame);
        // A sticker from the bundled panel has the type "smileyStickers", and it must appear on
        // the given layer.
        VisitingCardActivityTest.waitFor(() -> hasSticker(activity.findViewById(layerId), "smileyStickers"));
    }

    static boolean hasSticker(ViewGroup layer, String type) {
        // Only direct children of the layer are checked, and only StickerView2 children with the
        // exact type count.
        for (int i = 0; i < layer.getChildCount(); i++) {
            if (layer.getChildAt(i) instanceof StickerView2 && type.equals(((StickerView2) layer.getChildAt(i)).getStickerType())) {
                return true;
            }
        }
        return false;
    }

    /** The picture a save handed to the next screen, read back from the media store. */
    static Bitmap savedPicture(Application app, Intent next) throws Exception {
        // The save passes a Media whose path is a content URI, and it is decoded from there.
        Media media = next.getParcelableExtra("media_object");
        try (InputStream in = app.getContentResolver().openInputStream(Uri.parse(media.getPath()))) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /** True when some pixel of the (JPEG) picture is close to the colour. */
    static boolean shows(Bitmap picture, int color) {
        // JPEG changes colours a little, so a near match with tolerance 40 is used instead of
        // exact pixel equality.
        return VisitingCardActivityTest.pixels(picture, VisitingCardActivityTest.near(color, 40)) > 0;
    }

    @Test
    public void menuOpensEveryTool() throws Exception {
        DpMakerActivity activity = start();
        tool(activity, 0);
        assertTrue(visible(activity, ViewIds.category_list));
        tool(activity, 1);
        // Entry 1 does not open a panel. It starts GalleryActivity for a result.
        assertEquals(GalleryActivity.class.getName(), VisitingCardActivityTest.startedForResult(activity).intent.getComponent().getClassName());
        tool(activity, 2);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The text dialog from entry 2 is dismissed so that it does not stay on top while the
        // later entries are checked.
        ShadowDialog.getLatestDialog().dismiss();
        tool(activity, 3);
        assertTrue(visible(activity, ViewIds.color_panel_layout));
        tool(activity, 4);
        assertTrue(visible(activity, ViewIds.toolbar_layout));
        tool(activity, 5);
        assertTrue(visible(activity, ViewIds.color_recycler));
    }

    private Dialog pickPhoto(DpMakerActivity activity) throws Exception {
        // Each call starts a new gallery request, so the test can call this twice and get a new
        // choice dialog each time.
        tool(activity, 1);
        ShadowActivity.IntentForResult gallery = VisitingCardActivityTest.startedForResult(activity);
        String uri = Uri.fromFile(VisitingCardActivityTest.png(app, "photo.png")).toString();
        // The result is returned with the image URI in "img_uri", as the gallery returns it. The
        // activity then asks whether to skip or mask the photo.
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().putExtra("img_uri", uri));
        Dialog choice = ShadowDialog.getLatestDialog();
        assertTrue(choice.isShowing());
        return choice;
    }

    @Test
    public void photoGivesTheSkipOrMaskChoice() throws Exception {
        DpMakerActivity activity = start();
        // Mask sends the photo's URI on to ShapeCropActivity, started for a result.
        pickPhoto(activity).findViewById(ViewIds.mask_card).performClick();
        ShadowActivity.IntentForResult crop = VisitingCardActivityTest.startedForResult(activity);
        assertEquals(ShapeCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertTrue(crop.intent.getStringExtra("img_uri").endsWith("photo.png"));

        // Skip places the photo directly as a "Crop_Sticker" on the canvas, without cropping.
        pickPhoto(activity).findViewById(ViewIds.skip_card).performClick();
        ViewGroup stickers = activity.findViewById(ViewIds.sticker_container);
        VisitingCardActivityTest.waitFor(() -> hasSticker(stickers, "Crop_Sticker"));
        assertTrue(hasSticker(stickers, "Crop_Sticker"));
        assertTrue(visible(activity, ViewIds.canvas_layout));
    }

    @Test
    public void savedDpShowsTheTextAndStickerOnTheBackground() throws Exception {
        DpMakerActivity activity = start();
        // Entry 2 opens the text dialog, and the typed "WWWW" becomes a text sticker once done is
        // tapped.
        tool(activity, 2);
        Dialog text = ShadowDialog.getLatestDialog();
        ((EditText) text.findViewById(ViewIds.text_input)).setText("WWWW");
        text.findViewById(ViewIds.text_done_card).performClick();
        // Entry 3 opens the panel from which pickFirstSticker takes the first bundled sticker.
        tool(activity, 3);
        pickFirstSticker(activity, ViewIds.sticker_container);

        // The fake store is installed right before the save, so the saved picture can be read back
        // through the resolver.
        FakeMediaStore.install();
        // In this activity, tapping undo_button starts the save, which then opens
        // ShareActivityMain.
        activity.findViewById(ViewIds.undo_button).performClick();
        // A one-element array, because the lambda may not assign a local variable; it keeps the
        // intent that was found.
        Intent[] next = new Intent[1];
        VisitingCardActivityTest.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(ShareActivityMain.class.getName(), next[0].getComponent().getClassName());
        Bitmap picture = savedPicture(app, next[0]);
        View canvas = activity.findViewById(ViewIds.canvas_layout);
        // Requiring a width over 200 px makes sure the canvas was really laid out before the size
        // comparison.
        assertTrue(canvas.getWidth() > 200);
        assertEquals(canvas.getWidth(), picture.getWidth());
        assertEquals(canvas.getHeight(), picture.getHeight());
        // The template background, the sticker and the typed text (white; it reaches past the template's white name).
        assertTrue(shows(picture, Color.rgb(229, 187, 80)));
        assertTrue(shows(picture, Color.rgb(80, 128, 229)));
        // Only the right third is searched, from x = width × 2 / 3 across width / 3. For example,
        // a 900 px picture is searched from x 600 to 900.
        assertTrue(shows(Bitmap.createBitmap(picture, picture.getWidth() * 2 / 3, 0, picture.getWidth() / 3, picture.getHeight()), Color.WHITE));
    }

    @Test
    public void backWithNothingDownloadedFinishes() throws Exception {
        // This test only opens the template and presses back, with nothing downloaded.
        DpMakerActivity activity = start();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}

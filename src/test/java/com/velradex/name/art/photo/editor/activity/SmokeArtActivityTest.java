/*
 * Drives SmokeArtActivity, a template made of a background image and a foreground image with the
 * name on top, under Robolectric with native graphics while ServerRule is active. open() supplies
 * position 0, empty download paths and the name "ANNA", then waits until category_list has an
 * adapter. The tests tap templates, the bottom menu, sticker packs and the blur bar. They compare
 * exact pixels against SERVED, or count near-matching pixels in the saved JPEG captured through a
 * registered output stream.
 */
package com.velradex.name.art.photo.editor.activity;

import static com.velradex.name.art.photo.editor.activity.BackgroundsDownloadActivityTest.tapItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import com.google.android.material.tabs.TabLayout;

import app.network.ContentServer;
import app.resources.AssetCatalog;
import app.resources.StickerView2;
import app.resources.ViewIds;
import views.EditableStickerView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SmokeArtActivityTest {

    /** The colour of every image the content server stand-in serves as PNG. */
    private static final int SERVED = 0xFF3F51B5;

    @Rule
    public final BackgroundsDownloadActivityTest.ServerRule server = new BackgroundsDownloadActivityTest.ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the editor with the extras LauncherInitializer gives and waits for the loader. */
    private SmokeArtActivity open() throws Exception {
        // Empty download paths with position 0 open the bundled template, with no download needed.
        Intent intent = new Intent(app, SmokeArtActivity.class).putExtra("position", 0)
                .putExtra("downloadImage", "").putExtra("downloadForeGroundImage", "")
                .putExtra("final_name", "ANNA").putExtra("download_font", "");
        SmokeArtActivity activity = Robolectric.buildActivity(SmokeArtActivity.class, intent).setup().get();
        // The adapter on category_list marks the end of loading.
        VisitingCardActivityTest.waitFor(() -> ((androidx.recyclerview.widget.RecyclerView) activity.findViewById(ViewIds.category_list)).getAdapter() != null);
        return activity;
    }

    /** Taps item {@code position} of the editor's bottom menu (1 photo, 2 text, 3 stickers, 4 brush, 5 frames). */
    private static void menu(SmokeArtActivity activity, int position) throws Exception {
        tapItem(activity, ViewIds.font_recycler3, ViewIds.m0, position);
    }

    /** Waits for the sticker pager to show the list, then taps its first item. */
    private static void tapPageItem(SmokeArtActivity activity, int listId, int cardId) throws Exception {
        // The list may not exist until its pager page has been created, so the test waits for the
        // view before tapping.
        VisitingCardActivityTest.waitFor(() -> activity.findViewById(listId) != null);
        tapItem(activity, listId, cardId, 0);
    }

    private static boolean shows(ImageView view, int color) {
        // An exact match at pixel (0,0) only; a scaled or blurred image is expected to fail it.
        return view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0) == color;
    }

    /** Number of pixels within a small distance of {@code color} (the picture is a JPEG). */
    private static int count(Bitmap picture, int color) {
        // A tolerance of 24 absorbs JPEG noise in the decoded save.
        return VisitingCardActivityTest.pixels(picture, VisitingCardActivityTest.near(color, 24));
    }

    @Test
    public void remoteTemplateShowsItsBackgroundAndForeground() throws Exception {
        SmokeArtActivity activity = open();
        tapItem(activity, ViewIds.category_list, ViewIds.art_card, 4); // smoke_art_bg5 with smoke_art_fg5
        ImageView background = activity.findViewById(ViewIds.left_image);
        ImageView foreground = activity.findViewById(ViewIds.main_image_view);
        VisitingCardActivityTest.waitFor(() -> shows(background, SERVED) && shows(foreground, SERVED));
        assertTrue(shows(background, SERVED));
        assertTrue(shows(foreground, SERVED));
    }

    /** A template whose download failed (no server) downloads when tapped again. */
    @Test
    public void aTemplateThatFailedToDownloadDownloadsOnTheNextTap() throws Exception {
        SmokeArtActivity activity = open();
        // The current mapping of the storage root is kept so that it can be restored once the
        // failed download has been seen.
        String base = ContentServer.url("https://storage.googleapis.com/");
        ContentServer.setBase("http://127.0.0.1:1/");
        // tapItem returns the tapped item view. Its download_card becomes GONE when the attempt
        // ends, which here is a failure.
        View progress = tapItem(activity, ViewIds.category_list, ViewIds.art_card, 4).findViewById(ViewIds.download_card);
        VisitingCardActivityTest.waitFor(() -> progress.getVisibility() == View.GONE);
        ContentServer.setBase(base);
        // The same item is tapped again after the base is restored; it must download now instead
        // of staying marked as failed.
        tapItem(activity, ViewIds.category_list, ViewIds.art_card, 4);
        ImageView background = activity.findViewById(ViewIds.left_image);
        VisitingCardActivityTest.waitFor(() -> shows(background, SERVED));
        assertTrue(shows(background, SERVED));
    }

    @Test
    public void remoteFrameDownloadsAndShowsOverTheCanvas() throws Exception {
        SmokeArtActivity activity = open();
        menu(activity, 5);
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.font_recycler).getVisibility());
        // Index frameIds.length is the first item after the bundled frames, so it is fetched
        // remotely.
        tapItem(activity, ViewIds.font_recycler, ViewIds.m0, AssetCatalog.frameIds.length);
        ImageView frame = activity.findViewById(ViewIds.preview_image2);
        VisitingCardActivityTest.waitFor(() -> shows(frame, SERVED));
        assertTrue(shows(frame, SERVED));
    }

    @Test
    public void saveHoldsTheTemplateAndAStickerFromAPack() throws Exception {
        SmokeArtActivity activity = open();
        menu(activity, 3);
        ((TabLayout) activity.findViewById(ViewIds.tab_layout)).getTabAt(1).view.performClick();
        VisitingCardActivityTest.waitFor(() -> activity.findViewById(ViewIds.categoryRecycler) != null);
        // Both packs of each of the twelve categories are offered.
        assertEquals(24, ((androidx.recyclerview.widget.RecyclerView) activity.findViewById(ViewIds.categoryRecycler)).getAdapter().getItemCount());
        tapPageItem(activity, ViewIds.categoryRecycler, ViewIds.itemContainer); // the birthday pack
        // Tapping the first F3 card in the pack's stickerRecycler adds a sticker whose type is
        // then checked as "smileyStickers".
        tapPageItem(activity, ViewIds.stickerRecycler, ViewIds.F3);
        VisitingCardActivityTest.waitFor(() -> hasSticker(activity, "smileyStickers"));
        assertTrue(hasSticker(activity, "smileyStickers"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the download's dialog is closed

        // The fake MediaStore's own stream cannot be closed on Java 17 without --add-opens.
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        shadowOf(app.getContentResolver()).registerOutputStream(Uri.parse("content://media/external/images/media/1"), jpeg);
        // back_button triggers the save, which ends by starting ShareActivityMain.
        activity.findViewById(ViewIds.back_button).performClick();
        Intent[] next = new Intent[1];
        VisitingCardActivityTest.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(ShareActivityMain.class.getName(), next[0].getComponent().getClassName());
        assertNotNull(next[0].getParcelableExtra("media_object"));
        Bitmap picture = BitmapFactory.decodeByteArray(jpeg.toByteArray(), 0, jpeg.size());
        // The template: its bundled foreground (color_tab_icon) around the edge, its background (text_tab_icon) inside.
        assertTrue(count(picture, 0xFF5068E5) > picture.getWidth() * picture.getHeight() / 4);
        assertTrue(count(picture, 0xFFC7E550) > picture.getWidth() * picture.getHeight() / 4);
        assertTrue(count(picture, SERVED) > 1000); // the sticker
        assertTrue(count(picture, Color.WHITE) > 50); // the name "ANNA" (white in preset 0)
    }

    /** A downloaded template (position 2) with a striped background: the blur bar smooths the stripes in the save. */
    @Test
    public void blurBarBlursTheSavedBackground() throws Exception {
        // Stripes are 5 pixels wide: x/5 % 2 is 0 for x from 0 to 4 (red) and 1 for x from 5 to 9
        // (blue), giving ten stripes.
        Bitmap stripes = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 100; y++) {
                stripes.setPixel(x, y, x / 5 % 2 == 0 ? Color.RED : Color.BLUE);
            }
        }
        File background = new File(app.getFilesDir(), "stripes.png");
        try (FileOutputStream out = new FileOutputStream(background)) {
            stripes.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Position 2 with both download paths set opens the downloaded-template branch, using the
        // striped PNG as background and png() as foreground.
        Intent intent = new Intent(app, SmokeArtActivity.class).putExtra("position", 2)
                .putExtra("downloadImage", background.getAbsolutePath()).putExtra("downloadForeGroundImage", png())
                .putExtra("final_name", "ANNA").putExtra("download_font", "");
        SmokeArtActivity activity = Robolectric.buildActivity(SmokeArtActivity.class, intent).setup().get();
        View bar = activity.findViewById(ViewIds.opacity_seek_bar);
        ImageView shown = activity.findViewById(ViewIds.left_image);
        // The drag needs a laid-out bar, and the background must first show exact red at (0,0).
        VisitingCardActivityTest.waitFor(() -> bar.getWidth() > 0 && shows(shown, Color.RED));
        // Dragging across the bar's full width at mid height moves it to its maximum.
        GlowArtActivityTest.drag(bar, 0, bar.getHeight() / 2f, bar.getWidth(), bar.getHeight() / 2f);
        // Once blurred, the pixel at (0,0) is no longer exact red.
        VisitingCardActivityTest.waitFor(() -> !shows(shown, Color.RED));

        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        shadowOf(app.getContentResolver()).registerOutputStream(Uri.parse("content://media/external/images/media/1"), jpeg);
        activity.findViewById(ViewIds.back_button).performClick();
        VisitingCardActivityTest.waitFor(() -> shadowOf(activity).getNextStartedActivity() != null);
        Bitmap picture = BitmapFactory.decodeByteArray(jpeg.toByteArray(), 0, jpeg.size());
        int size = picture.getWidth() * picture.getHeight();
        // Fewer than 5% of the pixels may stay near pure red or pure blue.
        assertTrue(count(picture, Color.RED) + count(picture, Color.BLUE) < size / 20);
        // An even mix of red and blue is about (128,0,128), so more than half of the pixels must
        // lie within 120 of 0x800080.
        assertTrue(VisitingCardActivityTest.pixels(picture, VisitingCardActivityTest.near(0x800080, 120)) > size / 2);
    }

    /**
     * Writes a new 40x40 ARGB_8888 bitmap, which is fully transparent, as photo.png and returns
     * its path.
     */
    private String png() throws Exception {
        File file = new File(app.getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    private static boolean hasSticker(SmokeArtActivity activity, String type) {
        ViewGroup stickers = activity.findViewById(ViewIds.sticker_container);
        for (int i = 0; i < stickers.getChildCount(); i++) {
            if (stickers.getChildAt(i) instanceof StickerView2 && type.equals(((StickerView2) stickers.getChildAt(i)).getStickerType())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Menu item 1 asks the gallery for a photo with "fancy" set. The returned dialog offers the
     * choice: cardOne makes a cut-out and cardTwo a mask.
     */
    private Dialog pickPhoto(SmokeArtActivity activity, String path) throws Exception {
        menu(activity, 1);
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertTrue(gallery.getBooleanExtra("fancy", false));
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("img_uri", Uri.fromFile(new File(path)).toString()));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void textFromTheMenuAddsATextSticker() throws Exception {
        SmokeArtActivity activity = open();
        ViewGroup stickers = activity.findViewById(ViewIds.sticker_container);
        menu(activity, 2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(ViewIds.editText)).setText("BOB");
        // cardSix confirms the typed text.
        dialog.findViewById(ViewIds.cardSix).performClick();
        boolean added = false;
        // The loop checks every child, so the position of the text sticker in the container does
        // not matter.
        for (int i = 0; i < stickers.getChildCount(); i++) {
            added |= stickers.getChildAt(i) instanceof EditableStickerView && "BOB".equals(((EditableStickerView) stickers.getChildAt(i)).getText());
        }
        assertTrue(added);
    }

    @Test
    public void maskGoesThroughShapeCropAndAddsTheResult() throws Exception {
        SmokeArtActivity activity = open();
        String path = png();
        pickPhoto(activity, path).findViewById(ViewIds.cardTwo).performClick();
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShapeCropActivity.class.getName(), crop.getComponent().getClassName());
        assertNotNull(crop.getStringExtra("img_uri"));
        // The crop result reuses the same PNG path as final_result.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("final_result", path));
        VisitingCardActivityTest.waitFor(() -> hasSticker(activity, "Shape_Sticker"));
        assertTrue(hasSticker(activity, "Shape_Sticker"));
    }

    @Test
    public void cutOutAddsTheForegroundAsSticker() throws Exception {
        SmokeArtActivity activity = open();
        pickPhoto(activity, png()).findViewById(ViewIds.cardOne).performClick();
        VisitingCardActivityTest.waitFor(() -> hasSticker(activity, "Crop_Sticker"));
        assertTrue(hasSticker(activity, "Crop_Sticker"));
    }

    @Test
    public void backLeavesTheEditor() throws Exception {
        SmokeArtActivity activity = open();
        // Up to six presses are tried, stopping as soon as the activity is finishing; this allows
        // for presses that only close panels first.
        for (int i = 0; i < 6 && !activity.isFinishing(); i++) {
            activity.onBackPressed();
        }
        assertTrue(activity.isFinishing());
    }
}

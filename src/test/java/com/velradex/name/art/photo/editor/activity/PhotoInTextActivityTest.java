/*
 * Drives PhotoInTextActivity under Robolectric with native graphics, through its bottom menu in
 * fontRecycler (item 0 frames, 2 backgrounds, 4 text, 5 stickers, 7 photo-text styles). Every test
 * starts with open(), which seeds the static TextActivity.finalBitmap with a magenta name and
 * waits until that name appears as a sticker. Results are checked by reading pixels from the saved
 * JPEG, from ImageViews and from view backgrounds, or by reading the intents recorded by the
 * shadow application and activity. clearLetters resets the shared static after each test.
 */
package com.velradex.name.art.photo.editor.activity;

import static com.velradex.name.art.photo.editor.activity.BackgroundsDownloadActivityTest.tapItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;

import com.google.android.material.tabs.TabLayout;
import com.velradex.name.art.photo.editor.EditorConfig;

import app.network.ContentServer;
import app.resources.StickerView2;
import app.resources.StringRes;
import app.resources.ViewIds;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoInTextActivityTest {

    /**
     * The Robolectric application; its shadow records started activities, and its content resolver
     * takes the registered output stream for the save.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Shared with BackgroundsDownloadActivityTest; the frame, sticker pack and style downloads
     * below run while this rule is active.
     */
    @Rule
    public final BackgroundsDownloadActivityTest.ServerRule server = new BackgroundsDownloadActivityTest.ServerRule();

    /**
     * finalBitmap is static and outlives a single test, so one test's name bitmap would otherwise
     * reach the next test.
     */
    @After
    public void clearLetters() {
        TextActivity.finalBitmap = null;
    }

    /** TextActivity opens it without extras after the last letter, leaving the (magenta) name in finalBitmap. */
    private PhotoInTextActivity open() throws Exception {
        // A 60x20 bitmap filled with magenta makes the name easy to find later with shows(picture,
        // Color.MAGENTA).
        TextActivity.finalBitmap = Bitmap.createBitmap(60, 20, Bitmap.Config.ARGB_8888);
        TextActivity.finalBitmap.eraseColor(Color.MAGENTA);
        // setup() runs create, start and resume, but the name sticker is added to containerLayout
        // later, so the wait blocks until at least one child exists.
        PhotoInTextActivity activity = Robolectric.buildActivity(PhotoInTextActivity.class).setup().get();
        ViewGroup stickers = activity.findViewById(ViewIds.containerLayout);
        VisitingCardActivityTest.waitFor(() -> stickers.getChildCount() > 0);
        return activity;
    }

    /**
     * Each of red, green and blue must differ by less than 16, and alpha is ignored. For example,
     * 0xFF5A88DA against 0xFF5080E5 differs by 10, 8 and 11, so it matches, which tolerates JPEG
     * noise.
     */
    private static boolean near(int color, int expected) {
        return Math.abs(Color.red(color) - Color.red(expected)) < 16 && Math.abs(Color.green(color) - Color.green(expected)) < 16
                && Math.abs(Color.blue(color) - Color.blue(expected)) < 16;
    }

    /**
     * Samples every second column and row, so about a quarter of the pixels are read. It returns
     * at the first match, and a zero-size bitmap gives false.
     */
    private static boolean shows(Bitmap picture, int color) {
        for (int x = 0; x < picture.getWidth(); x += 2) {
            for (int y = 0; y < picture.getHeight(); y += 2) {
                if (near(picture.getPixel(x, y), color)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns null when there is no drawable or it is not a BitmapDrawable, so waitFor can use it
     * as the test for "nothing loaded yet".
     */
    private static Bitmap shown(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    @Test
    public void savedPictureHoldsTheNameAndStickerOnTheBackground() throws Exception {
        PhotoInTextActivity activity = open();
        // Menu item 4 opens the text dialog. Item 5 then opens the sticker panel, and
        // bottomPanelLayout must be visible before a sticker can be tapped.
        tapItem(activity, ViewIds.fontRecycler, ViewIds.m0, 4);
        Dialog text = ShadowDialog.getLatestDialog();
        ((EditText) text.findViewById(ViewIds.editText)).setText("BOB");
        text.findViewById(ViewIds.doneCard).performClick();
        tapItem(activity, ViewIds.fontRecycler, ViewIds.m0, 5);
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.bottomPanelLayout).getVisibility());
        ViewGroup stickers = activity.findViewById(ViewIds.containerLayout);
        // The child count is taken before the tap so the wait can detect the sticker being added
        // asynchronously.
        int before = stickers.getChildCount();
        tapItem(activity, ViewIds.recycler_view, ViewIds.sticker_frame, 0);
        VisitingCardActivityTest.waitFor(() -> stickers.getChildCount() > before);

        // The fake MediaStore's own stream cannot be closed on Java 17 without --add-opens.
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // The save's JPEG for this media URI is written into the in-memory stream, and it is
        // decoded only after the share screen has started.
        shadowOf(app.getContentResolver()).registerOutputStream(Uri.parse("content://media/external/images/media/1"), jpeg);
        activity.findViewById(ViewIds.actionButton).performClick();
        // A one-element array lets the lambda keep the intent it found. getNextStartedActivity
        // removes the intent it returns, so the first non-null value must be stored.
        Intent[] next = new Intent[1];
        VisitingCardActivityTest.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(ShareActivityMain.class.getName(), next[0].getComponent().getClassName());
        Bitmap picture = BitmapFactory.decodeByteArray(jpeg.toByteArray(), 0, jpeg.size());
        assertTrue(shows(picture, Color.MAGENTA));
        assertTrue(shows(picture, 0xFF5080E5)); // the bundled sticker's placeholder colour
        assertTrue(shows(picture, Color.WHITE)); // the typed text
        // The default background's placeholder colour around them.
        assertTrue(near(picture.getPixel(picture.getWidth() - 3, picture.getHeight() - 3), 0xFF8050E5));
    }

    /** With the smiley pack downloaded before, every pack is offered, and the birthday pack downloads all its stickers into its tab. */
    @Test
    public void stickerPackDownloadsAllItsStickersIntoItsTab() throws Exception {
        // Creating the .SmileyStickers folder under the storage path and appName beforehand is
        // what marks the smiley pack as already downloaded.
        File packs = new File(EditorConfig.getStoragePath(app) + "/" + EditorConfig.appName);
        new File(packs, ".SmileyStickers").mkdirs();
        PhotoInTextActivity activity = open();
        tapItem(activity, ViewIds.fontRecycler, ViewIds.m0, 5);
        TabLayout tabs = activity.findViewById(ViewIds.tabLayout);
        // The last tab holds the pack list; categoryRecycler exists only after that page is shown,
        // hence the wait.
        tabs.getTabAt(tabs.getTabCount() - 1).view.performClick();
        VisitingCardActivityTest.waitFor(() -> activity.findViewById(ViewIds.categoryRecycler) != null);
        assertEquals(24, ((RecyclerView) activity.findViewById(ViewIds.categoryRecycler)).getAdapter().getItemCount());
        tapItem(activity, ViewIds.categoryRecycler, ViewIds.itemContainer, 0); // birthday1
        VisitingCardActivityTest.waitFor(() -> activity.findViewById(ViewIds.stickerRecycler) != null
                && ((RecyclerView) activity.findViewById(ViewIds.stickerRecycler)).getAdapter() != null);
        // The ten stickers must appear both in the adapter and as files. list() returns null if
        // the folder was never created, which would fail on files.length.
        assertEquals(10, ((RecyclerView) activity.findViewById(ViewIds.stickerRecycler)).getAdapter().getItemCount());
        String[] files = new File(packs, ".BirthdayStickers").list();
        assertEquals(10, files.length);
        assertTrue(java.util.Arrays.stream(files).allMatch(name -> name.startsWith("birthday1_sticker_")));
    }

    @Test
    public void frameListOpensFromTheMenuAndShowsABundledFrame() throws Exception {
        PhotoInTextActivity activity = open();
        View frames = activity.findViewById(ViewIds.colorRecycler);
        // The frame list starts INVISIBLE, not GONE, and menu item 0 makes it visible.
        assertEquals(View.INVISIBLE, frames.getVisibility());
        tapItem(activity, ViewIds.fontRecycler, ViewIds.m0, 0);
        assertEquals(View.VISIBLE, frames.getVisibility());
        // Position 1 is a bundled frame; position 3, used in the next two tests, is fetched
        // remotely.
        tapItem(activity, ViewIds.colorRecycler, ViewIds.m0, 1);
        ImageView frame = activity.findViewById(ViewIds.previewImage);
        VisitingCardActivityTest.waitFor(() -> shown(frame) != null);
        // Pixel (0,0) lies on the frame's border, where the frame's own colour shows.
        assertEquals(0xFF505CE5, shown(frame).getPixel(0, 0)); // frame1's placeholder colour, on its border
    }

    @Test
    public void remoteFrameDownloadsThroughTheContentServer() throws Exception {
        PhotoInTextActivity activity = open();
        tapItem(activity, ViewIds.fontRecycler, ViewIds.m0, 0);
        tapItem(activity, ViewIds.colorRecycler, ViewIds.m0, 3);
        ImageView frame = activity.findViewById(ViewIds.previewImage);
        VisitingCardActivityTest.waitFor(() -> shown(frame) != null);
        assertEquals(0xFF3F51B5, shown(frame).getPixel(0, 0)); // the stand-in's PNG colour, on its border
    }

    @Test
    public void failedFrameDownloadShowsItsMessageAndClosesItsDialog() throws Exception {
        PhotoInTextActivity activity = open();
        // Moving the content server base to a port where nothing listens makes the remote frame's
        // download fail.
        ContentServer.setBase("http://127.0.0.1:1/");
        tapItem(activity, ViewIds.fontRecycler, ViewIds.m0, 0);
        tapItem(activity, ViewIds.colorRecycler, ViewIds.m0, 3);
        VisitingCardActivityTest.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(StringRes.errorMessage), ShadowToast.getTextOfLatestToast());
        // After the failure, no ProgressDialog may still be showing and the preview must stay
        // empty.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        assertEquals(null, shown(activity.findViewById(ViewIds.previewImage)));
    }

    @Test
    public void backgroundPanelSetsAGalleryPhotoAndABundledBackground() throws Exception {
        PhotoInTextActivity activity = open();
        // Menu item 2 opens the background panel, which lives in bottomLayout2.
        tapItem(activity, ViewIds.fontRecycler, ViewIds.m0, 2);
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.bottomLayout2).getVisibility());
        // The first page is the colours; its first cell picks a photo.
        tapItem(activity, ViewIds.backgroundRecycler, ViewIds.itemCard, 0);
        // The gallery request is answered with a "save_path" extra pointing to a green PNG written
        // by TextActivityTest.png.
        ShadowActivity.IntentForResult gallery = VisitingCardActivityTest.startedForResult(activity);
        File photo = TextActivityTest.png(new File(app.getFilesDir(), "background.png"), Color.GREEN, false, false);
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().putExtra("save_path", photo.getAbsolutePath()));
        View canvas = activity.findViewById(ViewIds.backgroundLayout);
        // Waits until the background is a bitmap with green at (5,5). Reading that pixel assumes
        // the bitmap is at least 6x6.
        VisitingCardActivityTest.waitFor(() -> canvas.getBackground() instanceof BitmapDrawable
                && ((BitmapDrawable) canvas.getBackground()).getBitmap().getPixel(5, 5) == Color.GREEN);
        assertEquals(Color.GREEN, ((BitmapDrawable) canvas.getBackground()).getBitmap().getPixel(5, 5));

        // The second page holds the bundled Concept backgrounds.
        ViewPager pages = activity.findViewById(ViewIds.galleryPager);
        // Switching the page does not lay out its RecyclerView here. The raw 1080 and 1920 passed
        // as MeasureSpecs carry mode UNSPECIFIED, and the explicit measure and layout let
        // findViewHolderForAdapterPosition(0) return a holder.
        pages.setCurrentItem(1);
        RecyclerView concept = pages.getChildAt(1).findViewById(ViewIds.backgroundRecycler);
        concept.measure(1080, 1920);
        concept.layout(0, 0, 1080, 1920);
        concept.findViewHolderForAdapterPosition(0).itemView.findViewById(ViewIds.itemCard).performClick();
        VisitingCardActivityTest.waitFor(() -> ((BitmapDrawable) canvas.getBackground()).getBitmap().getPixel(5, 5) == 0xFF5050E5);
        assertEquals(0xFF5050E5, ((BitmapDrawable) canvas.getBackground()).getBitmap().getPixel(5, 5));
    }

    /** Picks photo-text style {@code position}, types "ab" in its dialog and returns the TextActivity request. */
    private static ShadowActivity.IntentForResult chooseStyle(PhotoInTextActivity activity, int position) throws Exception {
        // Menu item 7 lists the photo-text styles in colorListView; position picks the style.
        tapItem(activity, ViewIds.fontRecycler, ViewIds.m0, 7);
        tapItem(activity, ViewIds.colorListView, ViewIds.frameCardId, position);
        Dialog[] dialog = new Dialog[1];
        // The name dialog appears after the style is tapped, so the wait requires it to be showing
        // and to contain editText before typing.
        VisitingCardActivityTest.waitFor(() -> (dialog[0] = ShadowDialog.getLatestDialog()) != null && dialog[0].isShowing()
                && dialog[0].findViewById(ViewIds.editText) != null);
        ((EditText) dialog[0].findViewById(ViewIds.editText)).setText("ab");
        dialog[0].findViewById(ViewIds.doneCard).performClick();
        ShadowActivity.IntentForResult request = VisitingCardActivityTest.startedForResult(activity);
        assertEquals(TextActivity.class.getName(), request.intent.getComponent().getClassName());
        // Request code 3 is the one the activity uses for TextActivity. receiveResult later
        // answers this same intent.
        assertEquals(3, request.requestCode);
        return request;
    }

    @Test
    public void photoTextStyleMakesTheNameInTextActivityAndAddsIt() throws Exception {
        PhotoInTextActivity activity = open();
        ShadowActivity.IntentForResult request = chooseStyle(activity, 0);

        // Cleared so that finalBitmap holds only what TextActivity builds from the request.
        TextActivity.finalBitmap = null;
        TextActivity letters = TextActivityTest.open(request.intent);
        TextActivityTest.pickPhoto(letters, Color.CYAN);
        // One save per letter of "ab", so two saves are needed before TextActivity finishes with
        // RESULT_OK.
        TextActivityTest.saveLetter(letters);
        TextActivityTest.saveLetter(letters);
        assertEquals(Activity.RESULT_OK, shadowOf(letters).getResultCode());
        ViewGroup stickers = activity.findViewById(ViewIds.containerLayout);
        int before = stickers.getChildCount();
        // No data intent is passed, so the new sticker can only be built from state TextActivity
        // left behind. Exactly one child must be added.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(before + 1, stickers.getChildCount());
        StickerView2 name = (StickerView2) stickers.getChildAt(before);
        assertEquals("Photo_Sticker", name.getStickerType());
    }

    @Test
    public void downloadableStyleDownloadsThroughTheContentServerAndTextActivityShowsItsLetters() throws Exception {
        PhotoInTextActivity activity = open();
        ShadowActivity.IntentForResult request = chooseStyle(activity, 1);
        // The chosen style index travels as "select_position"; the default of 0 would also pass
        // for style 0, so style 1 is used here.
        assertEquals(1, request.intent.getIntExtra("select_position", 0));

        TextActivity.finalBitmap = null;
        TextActivity letters = TextActivityTest.open(request.intent);
        // Pixel (8,8) of mainImage shows the downloaded style's letter colour once TextActivity
        // has opened with the request.
        assertEquals(0xFF673AB7, shown(letters.findViewById(ViewIds.mainImage)).getPixel(8, 8)); // the stand-in's letter colour
    }
}

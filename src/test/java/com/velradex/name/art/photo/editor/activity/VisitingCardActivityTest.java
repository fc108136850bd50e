/*
 * Robolectric tests that drive VisitingCardActivity, the card editor, through its category menu,
 * text dialogs, the gallery-then-crop result chain, sticker drags, saving, and background
 * downloads. Every test starts from open(), which builds the activity with a bundled card and
 * waits for its category list to get an adapter. The helpers tap a tool by its menu position,
 * confirm text in the latest dialog, and count matching pixels in a rendered view or a saved
 * image. A save needs FakeMediaStore installed before the click, and the test finds the saved
 * image through the Media extra of the share intent. Tests marked NATIVE render real pixels, so
 * colour checks can run on the output.
 */
package com.velradex.name.art.photo.editor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.velradex.name.art.photo.editor.EditorConfig;
import com.velradex.name.art.photo.editor.custom_gallery.GalleryActivity;
import com.velradex.name.art.photo.editor.media.Media;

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

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.IntPredicate;

import app.network.ContentServer;
import app.resources.ArtItem;
import app.resources.FakeMediaStore;
import app.resources.StickerView;
import app.resources.ViewIds;
import views.EditableStickerView;

@RunWith(RobolectricTestRunner.class)
public class VisitingCardActivityTest {

    /**
     * Robolectric's application gives the tests a files directory for test images, a content
     * resolver for reading saved output, and an application-level list of started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * JUnit applies this rule from BackgroundsDownloadActivityTest around every test method in
     * this class.
     */
    @Rule
    public final BackgroundsDownloadActivityTest.ServerRule server = new BackgroundsDownloadActivityTest.ServerRule();

    /**
     * Polls at most 100 rounds. Each round advances the main looper clock by 100 ms and sleeps 50
     * ms of real time, so work on other threads can progress. The whole wait is capped near 5 s
     * real time and 10 s looper time. A timeout returns quietly, so the caller's next assertion is
     * what reports the failure.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /**
     * Writes a solid red 40 × 40 PNG into the app's files directory and replaces any file with the
     * same name. The crop test relies on its exact 1600 pixels.
     */
    static File png(Application app, String name) throws Exception {
        File file = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.RED);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Opened as LauncherActivity / VisitingCardDownloadActivity do, with a bundled card. */
    private VisitingCardActivity open() throws Exception {
        ArtItem card = new ArtItem();
        // The path holds the decimal resource id of the first sticker tab icon, not a file path.
        card.setPath(String.valueOf(EditorConfig.stickerTabIcons[0]));
        Intent intent = new Intent(app, VisitingCardActivity.class)
                .putExtra("frame_selected_position", 0).putExtra("visiting_data", card);
        // setup() takes the activity through create, start, resume and visible before the wait for
        // the category adapter.
        VisitingCardActivity activity = Robolectric.buildActivity(VisitingCardActivity.class, intent).setup().get();
        waitFor(() -> ((RecyclerView) activity.findViewById(ViewIds.categoryList)).getAdapter() != null);
        return activity;
    }

    /** The screen a startActivityForResult opened (dropped from the plain started list too). */
    static ShadowActivity.IntentForResult startedForResult(Activity activity) {
        // This read consumes the intent from the for-result queue only.
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        // Also consumes the matching entry from the plain started list, so a later
        // getNextStartedActivity does not return this stale intent first.
        shadowOf(activity).getNextStartedActivity();
        return next;
    }

    /** Saves go to the media store: a fake one is installed, then the share screen is awaited. */
    static Intent saveAndWaitForShare(Application app, Activity activity) throws InterruptedException {
        // Must come before the click, because the save writes through the content resolver.
        FakeMediaStore.install();
        activity.findViewById(ViewIds.saveButton).performClick();
        // A one-element array lets the lambda keep the intent it read, since a captured local must
        // be effectively final.
        Intent[] next = new Intent[1];
        // Each poll consumes one started intent. The first intent of any kind ends the wait, so
        // the next assertion fails if some other screen opened before the share screen.
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(ShareActivityMain.class.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    private ViewGroup stickerLayer(Activity activity) {
        return activity.findViewById(ViewIds.stickerLayer);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoGoesThroughTheShapeCropOntoTheCard() throws Exception {
        VisitingCardActivity activity = open();
        tool(activity, 1);
        ShadowActivity.IntentForResult gallery = startedForResult(activity);
        assertEquals(GalleryActivity.class.getName(), gallery.intent.getComponent().getClassName());
        assertTrue(gallery.intent.getBooleanExtra("visiting", false));

        // The gallery result's image_uri is expected to pass through unchanged to the crop screen
        // as img_uri.
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().putExtra("image_uri", "file:///photo.png"));
        ShadowActivity.IntentForResult crop = startedForResult(activity);
        assertEquals(ShapeCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals("file:///photo.png", crop.intent.getStringExtra("img_uri"));

        String cropped = png(app, "crop.png").getAbsolutePath();
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("final_result", cropped));
        // The cropped photo (red, 40 px) shows whole on the orange card.
        View card = activity.findViewById(ViewIds.canvasContainer);
        // Matches strong red with little green, which is the PNG written by png() and not the
        // orange card.
        IntPredicate red = p -> Color.red(p) > 200 && Color.green(p) < 50;
        waitFor(() -> pixels(TextLayersTest.look(card), red) > 0);
        // Exactly 40 × 40 matches means the crop was drawn at its own size, neither scaled nor
        // clipped.
        assertEquals(40 * 40, pixels(TextLayersTest.look(card), red));
    }

    /** Taps tool {@code position} of the editor's category menu (0 backgrounds, 1 photo, 2 text, 3 symbols). */
    private static void tool(VisitingCardActivity activity, int position) throws Exception {
        // Position indexes the adapter of the category list, and the item view with
        // ViewIds.categoryItem inside it is tapped.
        BackgroundsDownloadActivityTest.tapItem(activity, ViewIds.categoryList, ViewIds.categoryItem, position);
    }

    /** Taps the text tool and confirms {@code text} in its dialog. */
    private static void addText(VisitingCardActivity activity, String text) throws Exception {
        tool(activity, 2);
        type(text);
    }

    /** Confirms {@code text} in the shown text dialog. */
    private static void type(String text) {
        // Takes whichever dialog was shown most recently, so the text tool or the edit handle must
        // have opened it just before.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(ViewIds.editText)).setText(text);
        // The doneCard click is what turns the typed text into a sticker or a rename.
        dialog.findViewById(ViewIds.doneCard).performClick();
    }

    /** Taps the edit handle (bottom left) of {@code text} and confirms {@code name} in its dialog. */
    private static void rename(VisitingCardActivity activity, EditableStickerView text, String name) throws Exception {
        // Converts 12 dp to pixels; at a density of 2 that is 24 px. The tap then lands 12 dp in
        // from the left edge and up from the bottom edge.
        float handle = 12 * activity.getResources().getDisplayMetrics().density;
        TextLayersTest.tap(text, handle, text.getHeight() - handle);
        // The dialog may open only after posted work runs, so the test waits before typing.
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        type(name);
    }

    /** How many pixels of {@code picture} pass {@code test}. */
    static int pixels(Bitmap picture, IntPredicate test) {
        // Visits every pixel with getPixel, so the cost grows with width × height.
        int count = 0;
        for (int y = 0; y < picture.getHeight(); y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                if (test.test(picture.getPixel(x, y))) {
                    count++;
                }
            }
        }
        return count;
    }

    /** Whether a pixel lies within {@code distance} of {@code color}, red, green and blue summed (a JPEG shifts colours a little). */
    static IntPredicate near(int color, int distance) {
        // Sums the absolute red, green and blue differences and ignores alpha, with a strict
        // limit. For example, (60,100,200) against (40,90,210) gives 20 + 10 + 10 = 40, which
        // passes a distance of 60.
        return p -> Math.abs(Color.red(p) - Color.red(color)) + Math.abs(Color.green(p) - Color.green(color))
                + Math.abs(Color.blue(p) - Color.blue(color)) < distance;
    }

    @Test
    public void typedTextBecomesATextSticker() throws Exception {
        VisitingCardActivity activity = open();
        addText(activity, "Ann Lee");
        ViewGroup layer = stickerLayer(activity);
        // The newest sticker is the last child of the layer.
        EditableStickerView text = (EditableStickerView) layer.getChildAt(layer.getChildCount() - 1);
        assertEquals("Ann Lee", text.getTextInfo().getText());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anEditedTextKeepsItsPlaceAndANewOneStartsOnTheCard() throws Exception {
        VisitingCardActivity activity = open();
        addText(activity, "Ann");
        ViewGroup layer = stickerLayer(activity);
        EditableStickerView ann = (EditableStickerView) layer.getChildAt(layer.getChildCount() - 1);
        waitFor(() -> ann.getWidth() > 0);
        float x = ann.getX(), y = ann.getY();
        // A new text must lie wholly inside the layer at a positive offset.
        assertTrue(x > 0 && y > 0 && x + ann.getWidth() <= layer.getWidth() && y + ann.getHeight() <= layer.getHeight());

        // Dragged 20 px right and down, then renamed through its edit handle (bottom left).
        float cx = ann.getWidth() / 2f, cy = ann.getHeight() / 2f;
        // All three events share one down time, which makes them a single gesture.
        long now = SystemClock.uptimeMillis();
        ann.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, cx, cy, 0));
        ann.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, cx + 20, cy + 20, 0));
        ann.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, cx + 20, cy + 20, 0));
        rename(activity, ann, "Ann Lee");
        assertEquals("Ann Lee", ann.getText());
        // A 1 px tolerance allows for rounding in the drag.
        assertEquals(x + 20, ann.getX(), 1);
        assertEquals(y + 20, ann.getY(), 1);

        addText(activity, "Bob");
        EditableStickerView bob = (EditableStickerView) layer.getChildAt(layer.getChildCount() - 1);
        // A zero tolerance shows the next text starts exactly at the first text's original spot,
        // whatever the first text went through.
        assertEquals(x, bob.getX(), 0);
        assertEquals(y, bob.getY(), 0);
    }

    /** A shadow given on the Shadow tab stays on a text renamed through its edit handle. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aRenamedTextKeepsItsShadow() throws Exception {
        VisitingCardActivity activity = open();
        addText(activity, "WWW");
        ViewGroup layer = stickerLayer(activity);
        EditableStickerView text = (EditableStickerView) layer.getChildAt(layer.getChildCount() - 1);
        waitFor(() -> text.getWidth() > 0);
        // Tapping the body selects the text, so the Shadow tab settings apply to it.
        TextLayersTest.tap(text, text.getWidth() / 2f, text.getHeight() / 2f);
        activity.findViewById(ViewIds.shadowTab).performClick();
        ((SeekBar) activity.findViewById(ViewIds.shadowColorSeekBar)).setProgress(0); // black
        ((SeekBar) activity.findViewById(ViewIds.shadowSeekBar)).setProgress(100); // a 10 px shadow
        rename(activity, text, "WWW W");
        assertEquals("WWW W", text.getText());

        Media media = saveAndWaitForShare(app, activity).getParcelableExtra("media_object");
        // The saved image is read back through the content resolver from the Media path, which
        // goes through the installed FakeMediaStore.
        Bitmap saved = BitmapFactory.decodeStream(app.getContentResolver().openInputStream(Uri.parse(media.getPath())));
        // The black shadow, 10 px wide, darkens the orange card around the white letters.
        assertTrue(pixels(saved, p -> Color.red(p) < 180) > 500);
    }

    @Test
    public void symbolIsAddedAsASticker() throws Exception {
        VisitingCardActivity activity = open();
        tool(activity, 3);
        BackgroundsDownloadActivityTest.tapItem(activity, ViewIds.symbolList, ViewIds.b3, 0);
        ViewGroup layer = stickerLayer(activity);
        assertTrue(layer.getChildAt(layer.getChildCount() - 1) instanceof StickerView);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void savedCardHoldsTheTextAndTheSymbolOnTheBackground() throws Exception {
        VisitingCardActivity activity = open();
        addText(activity, "WWW");
        tool(activity, 3);
        BackgroundsDownloadActivityTest.tapItem(activity, ViewIds.symbolList, ViewIds.b3, 0);
        // The new symbol lies in the middle of the card; a drag on its body takes it 60 px left and 40 px up.
        ViewGroup layer = stickerLayer(activity);
        waitFor(() -> layer.getChildAt(layer.getChildCount() - 1).getWidth() > 0);
        // The drag starts at the layer centre, where the new symbol is placed, and so grabs its
        // body.
        int x = layer.getWidth() / 2, y = layer.getHeight() / 2;
        GlowArtActivityTest.drag(layer, x, y, x - 60, y - 40);
        Media media = saveAndWaitForShare(app, activity).getParcelableExtra("media_object");
        Bitmap saved = BitmapFactory.decodeStream(app.getContentResolver().openInputStream(Uri.parse(media.getPath())));
        // The bundled card (orange sticker_tab_icon), the text (white by default) and the symbol
        // (the blue circle placeholder art, shrunk as the editor shows it, larger than its 16 px
        // handles) where it was dragged.
        assertTrue(pixels(saved, p -> Color.red(p) > 200 && Color.blue(p) < 120) > saved.getWidth() * saved.getHeight() / 2);
        // More than 100 near-white pixels come from the default white text.
        assertTrue(pixels(saved, p -> Math.min(Color.red(p), Math.min(Color.green(p), Color.blue(p))) > 200) > 100);
        // The threshold 4 × 16 × 16 = 1024 is four times one 16 px handle's area, so the blue area
        // must be more than handles.
        assertTrue(pixels(saved, p -> Color.blue(p) - Color.red(p) > 60) > 4 * 16 * 16);
        assertTrue(near(Color.rgb(40, 90, 210), 60).test(saved.getPixel(x - 60, y - 40)));
        // The old centre no longer shows the symbol's blue, so the drag moved it instead of
        // copying it.
        assertTrue(near(Color.rgb(40, 90, 210), 60).negate().test(saved.getPixel(x, y)));
    }

    /** A symbol, a line, a logo and a text logo, each dragged by its body to a corner of the card, show there in their own colours. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void eachStickerTabPlacesItsOwnArtThatDragsByItsBody() throws Exception {
        VisitingCardActivity activity = open();
        ViewGroup layer = stickerLayer(activity);
        int x = layer.getWidth() / 2, y = layer.getHeight() / 2;
        // Parallel arrays indexed by i give the menu position, the list id, the art colour and the
        // drag offset for each tab. Each tab goes to a different corner.
        int[] tools = {3, 4, 5, 6};
        int[] lists = {ViewIds.symbolList, ViewIds.lineList, ViewIds.logoList, ViewIds.textLogoRecycler};
        int[] colors = {Color.rgb(40, 90, 210), Color.rgb(30, 150, 70), Color.rgb(140, 50, 190), Color.rgb(0, 130, 130)};
        int[][] moves = {{-100, -45}, {100, -45}, {-100, 45}, {100, 45}};
        for (int i = 0; i < tools.length; i++) {
            tool(activity, tools[i]);
            int list = lists[i];
            // A tab's list exists only after its tool is tapped.
            waitFor(() -> activity.findViewById(list) != null);
            BackgroundsDownloadActivityTest.tapItem(activity, list, ViewIds.b3, 0);
            // The new sticker must be laid out before the drag, or the touch at the centre would
            // miss its body.
            waitFor(() -> layer.getChildAt(layer.getChildCount() - 1).getWidth() > 0);
            GlowArtActivityTest.drag(layer, x, y, x + moves[i][0], y + moves[i][1]);
        }
        Media media = saveAndWaitForShare(app, activity).getParcelableExtra("media_object");
        Bitmap saved = BitmapFactory.decodeStream(app.getContentResolver().openInputStream(Uri.parse(media.getPath())));
        for (int i = 0; i < tools.length; i++) {
            // The pixel at each target corner must show that tab's colour, and enough pixels of
            // that colour must exist in total.
            assertTrue(near(colors[i], 60).test(saved.getPixel(x + moves[i][0], y + moves[i][1])));
            assertTrue(pixels(saved, near(colors[i], 60)) > 4 * 16 * 16);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void onlineBackgroundDownloadsThroughTheContentServerOntoTheCard() throws Exception {
        VisitingCardActivity activity = open();
        tool(activity, 0);
        // Adapter position 2 in the background list is an item that has to be downloaded.
        BackgroundsDownloadActivityTest.tapItem(activity, ViewIds.backgroundList, ViewIds.backgroundCard, 2);
        View card = activity.findViewById(ViewIds.canvasContainer);
        // The stand-in serves every card as a solid amber JPG.
        BackgroundsDownloadActivityTest.waitFor(() -> Color.blue(((BitmapDrawable) card.getBackground()).getBitmap().getPixel(8, 8)) < 60);
        activity.onBackPressed();
        // A fresh editor finishes on one back press, as backReturnsTheDownloadedItems shows; this
        // test presses twice after using the background tool, then reads the result.
        activity.onBackPressed();
        List<?> downloads = (List<?>) shadowOf(activity).getResultIntent().getSerializableExtra("download_item_list");
        // The first download entry must point to a real file on disk.
        assertTrue(new File(((ArtItem) downloads.get(0)).getPath()).isFile());
    }

    @Test
    public void failedBackgroundDownloadShowsItsMessageAndLeavesTheListUsable() throws Exception {
        // Set before open(), so every request the editor makes fails.
        ContentServer.setBase("http://127.0.0.1:9/"); // nothing listens there: the server is down
        VisitingCardActivity activity = open();
        tool(activity, 0);
        BackgroundsDownloadActivityTest.tapItem(activity, ViewIds.backgroundList, ViewIds.backgroundCard, 2);
        BackgroundsDownloadActivityTest.waitFor(() -> "Download error".equals(ShadowToast.getTextOfLatestToast()));
        RecyclerView list = activity.findViewById(ViewIds.backgroundList);
        // The progress view belongs to the row at adapter position 2, the row that was tapped.
        View progress = list.findViewHolderForAdapterPosition(2).itemView.findViewById(ViewIds.progressCard);
        assertEquals(View.GONE, progress.getVisibility());
        BackgroundsDownloadActivityTest.tapItem(activity, ViewIds.backgroundList, ViewIds.backgroundCard, 2);
        // The progress shows as soon as the tap happens, with no wait, and the failed attempt did
        // not disable the row.
        assertEquals(View.VISIBLE, progress.getVisibility()); // a second try starts
        BackgroundsDownloadActivityTest.waitFor(() -> progress.getVisibility() == View.GONE);
    }

    @Test
    public void backReturnsTheDownloadedItems() throws Exception {
        VisitingCardActivity activity = open();
        activity.onBackPressed();
        // Even with no downloads, back finishes the editor with RESULT_OK and a download list
        // extra.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNotNull(shadowOf(activity).getResultIntent().getSerializableExtra("download_item_list"));
    }
}

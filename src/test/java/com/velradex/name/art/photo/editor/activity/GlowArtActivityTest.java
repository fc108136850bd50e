/*
 * Robolectric tests drive GlowArtActivity through its real views and check the result by drawing
 * or decoding pixels: they open the editor, tap menu entries and fragment list items, send
 * synthetic touch strokes, then count colours or compare frames. The helpers tapInFragment, menu,
 * page, count, drag and still are static and package-visible, and build on
 * BackgroundsDownloadActivityTest.waitFor and the server its ServerRule supplies. Every test
 * starts with open, because before the loader fills the frame list and sizes the square canvas,
 * taps find no adapter and views have zero size.
 */
package com.velradex.name.art.photo.editor.activity;

import static com.velradex.name.art.photo.editor.activity.BackgroundsDownloadActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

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
import java.time.Duration;

import app.resources.StickerView2;
import app.resources.ViewIds;

/**
 * Native graphics mode makes Canvas drawing and bitmap compression produce real pixels, which
 * count, still and the JPEG decode in the save test all depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GlowArtActivityTest {

    /**
     * Applied around every test in the class, so the sticker pack that the save test fetches on
     * first use comes from the server this rule supplies.
     */
    @Rule
    public final BackgroundsDownloadActivityTest.ServerRule server = new BackgroundsDownloadActivityTest.ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /** Taps item {@code position} of the list {@code listId} shown by the fragment of the given page. */
    static void tapInFragment(Fragment page, int listId, int cardId, int position) throws Exception {
        // The page's view and its list adapter can appear some time after the tap that opened the
        // page, so the lookup waits for both before it touches the list.
        waitFor(() -> page.getView() != null && ((RecyclerView) page.getView().findViewById(listId)).getAdapter() != null);
        RecyclerView list = page.getView().findViewById(listId);
        // A forced 1080 by 1920 measure and layout binds the view holders that fit in that area;
        // without it findViewHolderForAdapterPosition returns null and the click throws, so only
        // positions visible at that size can be tapped.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(cardId).performClick();
    }

    /** Taps item {@code position} of the editor's main menu (the pages hold lists of the same id, so it is looked up in its panel). */
    static void menu(GlowArtActivity activity, int position) throws InterruptedException {
        // tapItem is told to click the view with id m0 inside the row at position, so the row
        // layout must contain that id.
        DpMakerActivityTest.tapItem(activity.findViewById(ViewIds.borderPanel).findViewById(ViewIds.backgroundRecycler), position, ViewIds.m0);
    }

    /** The attached fragment of the given class whose "from" argument is {@code from} (any when null). */
    static Fragment page(androidx.fragment.app.FragmentActivity activity, Class<?> type, String from) {
        // Fragments are checked in the order the support manager lists them, so with two matching
        // pages the first one wins; a null from short-circuits before requireArguments, which
        // would throw for a page without arguments.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && (from == null || from.equals(fragment.requireArguments().getString("from")))) {
                return fragment;
            }
        }
        // Callers pass the result straight to tapInFragment, so a missing page fails there with a
        // NullPointerException rather than a clear assertion.
        return null;
    }

    /** How many pixels of the picture inside {@code area} lie near {@code color} (JPEG shifts colours a little). */
    static int count(Bitmap picture, int color, Rect area) {
        // createBitmap copies only the area, so the rectangle must lie inside the picture or it
        // throws; 60 is the tolerance passed to near, e.g. Rect(size / 3, 0, size, size - 40)
        // counts only the right two thirds above a 40-pixel bottom band.
        Bitmap part = Bitmap.createBitmap(picture, area.left, area.top, area.width(), area.height());
        return VisitingCardActivityTest.pixels(part, VisitingCardActivityTest.near(color, 60));
    }

    /**
     * Coordinates are relative to the view the events go to; one down, ten moves and one up are
     * sent, each 10 ms after the previous one.
     */
    static void drag(View view, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        // i runs from 1 to 10 so the last move lands exactly on the end point; from x 20 to 1060
        // the moves fall at 124, 228 and so on up to 1060.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, 0));
        }
        // The up comes at 120 ms, 20 ms after the last move, at the end point, so the stroke ends
        // where the final move left it.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    /** Whether two drawings of {@code view} a quarter second apart are the same. */
    static boolean still(View view) {
        // Both bitmaps take the view's current size, so the view must already be laid out with a
        // nonzero size or createBitmap throws.
        Bitmap first = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(first));
        // Advancing the main looper by 250 ms lets any running animation step forward; a pulsing
        // glow draws a different second frame and sameAs then returns false.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        Bitmap second = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(second));
        return first.sameAs(second);
    }

    /** Opens the editor as LauncherActivity does (no extras) and waits for the loader to size the square canvas. */
    private GlowArtActivity open() throws Exception {
        // setup takes the activity through create, start, resume and visible, so the views exist;
        // the frame list adapter plus a canvas wider than 100 pixels marks the end of loading.
        GlowArtActivity activity = Robolectric.buildActivity(GlowArtActivity.class, new Intent(app, GlowArtActivity.class)).setup().get();
        View canvas = activity.findViewById(ViewIds.canvasLayout);
        waitFor(() -> ((RecyclerView) activity.findViewById(ViewIds.frameRecycler)).getAdapter() != null && canvas.getWidth() > 100);
        // The tests rely on a square canvas, e.g. the save test checks a size by size picture with
        // Rect(0, 0, size, size).
        assertEquals(canvas.getWidth(), canvas.getHeight());
        return activity;
    }

    /** The picker's first item opens the gallery; the picture it returns becomes the canvas background. */
    @Test
    public void aGalleryPictureBecomesTheBackground() throws Exception {
        GlowArtActivity activity = open();
        View canvas = activity.findViewById(ViewIds.canvasLayout);
        // Main menu item 1 opens the background picker; on its page whose from argument is Color,
        // position 0 is the gallery item.
        menu(activity, 1);
        tapInFragment(page(activity, app.photo.backgrounds.BackgroundPickerFragment.class, "Color"), ViewIds.backgroundRecycler, ViewIds.itemCard, 0);
        // The tap starts the gallery instead of changing the background; the default of true makes
        // the assertion fail when the fancy extra is missing, not only when it is true.
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertFalse(gallery.getBooleanExtra("fancy", true));
        // The result carries the file's absolute path under save_path, the way the gallery
        // answers; the final count expects this picture's colour on the canvas.
        File photo = VisitingCardActivityTest.png(app, "photo.png");
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("save_path", photo.getAbsolutePath()));
        // The background is not in place the moment the result returns, so the test waits until it
        // is a BitmapDrawable that holds a bitmap.
        waitFor(() -> canvas.getBackground() instanceof BitmapDrawable && ((BitmapDrawable) canvas.getBackground()).getBitmap() != null);
        Bitmap shown = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        canvas.draw(new Canvas(shown));
        // More than half the canvas must be near red; a 1000 by 1000 canvas needs over 500000 such
        // pixels.
        assertTrue(count(shown, Color.RED, new Rect(0, 0, shown.getWidth(), shown.getHeight())) > shown.getWidth() * shown.getHeight() / 2);
    }

    /**
     * A stroke drawn on the canvas; the Animation switch (on as the editor opens) stills its glow, and a second touch
     * makes it pulse again. ProfilePicEdit's brush, which has no switch, stands still while GlowArt's is on.
     */
    @Test
    public void animationSwitchPulsesTheGlow() throws Exception {
        GlowArtActivity activity = open();
        View canvas = activity.findViewById(ViewIds.canvasLayout);
        stroke(canvas);
        // actionLayout4 is the Animation switch; the editor opens with it on, so this first touch
        // turns it off and two frames 250 ms apart match.
        TextLayersTest.touch(activity.findViewById(ViewIds.actionLayout4));
        assertTrue(still(canvas));
        // The second touch turns the switch back on, so the glow moves again and the two frames
        // differ.
        TextLayersTest.touch(activity.findViewById(ViewIds.actionLayout4));
        assertFalse(still(canvas));

        // The intent comes from ProfilePicEditActivityTest; tool item 5 of the horizontal tool
        // list is the brush, and idling the looper lets its layer appear before the stroke.
        ProfilePicEditActivity profile = Robolectric.buildActivity(ProfilePicEditActivity.class, ProfilePicEditActivityTest.intent(app)).setup().get();
        DpMakerActivityTest.tapItem(profile.findViewById(ViewIds.horizontalToolRecycler), 5, ViewIds.m0);
        View layer = profile.findViewById(ViewIds.canvasLayout2);
        shadowOf(Looper.getMainLooper()).idle();
        stroke(layer);
        assertTrue(still(layer));
    }

    /** A finger's stroke across the top of {@code view}, sent to its window. */
    private static void stroke(View view) {
        // The view's position is turned into window coordinates and the events go to the root, so
        // whichever view lies on top at that point receives them, as with a real finger; the
        // stroke runs 20 pixels below the top edge, from 20 pixels inside each side.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        drag(view.getRootView(), at[0] + 20, at[1] + 20, at[0] + view.getWidth() - 20, at[1] + 20);
    }

    /**
     * Launcher → glow art: a bundled background from the picker, a brush stroke, a typed text and a
     * sticker from a pack downloaded on first use all show in the saved picture.
     */
    @Test
    public void saveHoldsBackgroundStrokeTextAndPackSticker() throws Exception {
        GlowArtActivity activity = open();
        ViewGroup canvas = activity.findViewById(ViewIds.canvasLayout);

        // The brush panel is open at the start; its drawing layer covers the canvas; Reset → Yes
        // gives a fresh layer; opening the background picker closes it and flattens the stroke into the canvas.
        ViewGroup brush = activity.findViewById(ViewIds.bottomPanel);
        // Child 0 of the brush panel is its drawing layer; matching widths show the layer covers
        // the whole canvas.
        assertEquals(canvas.getWidth(), brush.getChildAt(0).getWidth());
        // This first stroke is sent to the layer itself in its own coordinates along y 20; the
        // reset below removes it, and the last assertion checks that row.
        drag(brush.getChildAt(0), 20, 20, canvas.getWidth() - 20, 20);
        activity.findViewById(ViewIds.actionLayout3).performClick();
        // actionLayout3 opens the reset dialog; resetYes confirms it and a new drawing layer
        // replaces the old one.
        ShadowDialog.getLatestDialog().findViewById(ViewIds.resetYes).performClick();
        // The new layer has no width until it is laid out, so the test waits for it before drawing
        // the second stroke near the bottom at canvas height minus 20.
        waitFor(() -> brush.getChildAt(0).getWidth() == canvas.getWidth());
        drag(brush.getChildAt(0), 20, canvas.getHeight() - 20, canvas.getWidth() - 20, canvas.getHeight() - 20);

        menu(activity, 1);
        // bottomPanel2 is the picker panel; it must be visible before its tabs are used.
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.bottomPanel2).getVisibility());
        ((SmartTabLayout) activity.findViewById(ViewIds.tabLayout)).getTabAt(3).performClick();
        // Tab 3 of the SmartTabLayout shows the picker page whose from argument is Love, and its
        // item 0 is a bundled background.
        tapInFragment(page(activity, app.photo.backgrounds.BackgroundPickerFragment.class, "Love"), ViewIds.backgroundRecycler, ViewIds.itemCard, 0);
        waitFor(() -> canvas.getBackground() instanceof BitmapDrawable && ((BitmapDrawable) canvas.getBackground()).getBitmap() != null);
        menu(activity, 1);

        // Menu item 3 opens the text dialog; textDone confirms the typed text onto the canvas.
        menu(activity, 3);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(ViewIds.textInput)).setText("ANNA");
        dialog.findViewById(ViewIds.textDone).performClick();

        // Menu item 4 opens the sticker panel; tab 1 lists categories, and category 0 leads to the
        // birthday page whose first sticker is clicked through its F3 view.
        menu(activity, 4);
        ((TabLayout) activity.findViewById(ViewIds.tabs)).getTabAt(1).select();
        waitFor(() -> page(activity, app.sticker.ui.StickerCategoryFragment.class, null) != null);
        tapInFragment(page(activity, app.sticker.ui.StickerCategoryFragment.class, null), ViewIds.categoryRecycler, ViewIds.itemContainer, 0);
        waitFor(() -> page(activity, app.sticker.ui.BirthdayStickerFragment.class, null) != null);
        tapInFragment(page(activity, app.sticker.ui.BirthdayStickerFragment.class, null), ViewIds.stickerRecycler, ViewIds.F3, 0);
        ViewGroup stickers = activity.findViewById(ViewIds.stickerContainer);
        // The pack is fetched before its sticker is added, so the test waits until the newest
        // child of stickerContainer is a StickerView2.
        waitFor(() -> stickers.getChildAt(stickers.getChildCount() - 1) instanceof StickerView2);

        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // Registering a stream for this uri makes the content resolver hand it to the save, so the
        // JPEG bytes end up in memory for decoding.
        shadowOf(app.getContentResolver()).registerOutputStream(Uri.parse("content://media/external/images/media/1"), jpeg);
        activity.findViewById(ViewIds.animateButton).performClick();
        // Once saving ends the activity starts another screen, so a started intent marks the JPEG
        // as complete.
        waitFor(() -> shadowOf(activity).getNextStartedActivity() != null);
        Bitmap picture = BitmapFactory.decodeByteArray(jpeg.toByteArray(), 0, jpeg.size());
        assertEquals(canvas.getWidth(), picture.getWidth());
        int size = picture.getWidth();
        // Example for size 1000: over 500000 pixels near the Love colour, over 50 near the sticker
        // colour, over 50 white in the text area, fewer than 250 near the background on row 980
        // where the second stroke covers it, and over 500 on row 20 because the reset removed the
        // first stroke.
        assertTrue(count(picture, 0xE5DF50, new Rect(0, 0, size, size)) > size * size / 2); // the Love background
        assertTrue(count(picture, 0x3F51B5, new Rect(0, 0, size, size)) > 50); // the pack's sticker
        assertTrue(count(picture, Color.WHITE, new Rect(size / 3, 0, size, size - 40)) > 50); // the text
        assertTrue(count(picture, 0xE5DF50, new Rect(0, size - 20, size, size - 19)) < size / 4); // the stroke
        assertTrue(count(picture, 0xE5DF50, new Rect(0, 20, size, 21)) > size / 2); // none from before the reset
    }
}

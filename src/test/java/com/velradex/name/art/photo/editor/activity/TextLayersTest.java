/*
 * Runs one test against eight editors through ParameterizedRobolectricTestRunner. Each row names
 * the screen, the intent it is normally opened with, the menu tap that opens its text dialog, the
 * ids of that dialog's field and confirm button, the layer container and the colour bar. The test
 * adds two texts and renders each layer to a bitmap to check that a colour change, and where given
 * a font change, alters only the selected one. It then renames that text through its edit handle.
 * Touches are synthetic down and up events followed by a timed drain of the main looper.
 */
package com.velradex.name.art.photo.editor.activity;

import static com.velradex.name.art.photo.editor.activity.BackgroundsDownloadActivityTest.tapItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.velradex.name.art.photo.editor.EditorConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import app.resources.ArtItem;
import app.resources.ViewIds;
import views.EditableStickerView;

/**
 * In every editor with text layers: two texts are added through the text dialog and land on the
 * canvas, a tap on one selects it, the colour bar then recolours only that one, and its edit handle
 * renames only that one.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextLayersTest {

    /** Taps the editor's menu item that opens its text dialog. */
    private interface MenuTap {
        /**
         * Declared to throw Exception so the row lambdas can call throwing helpers directly.
         */
        void accept(Activity activity) throws Exception;
    }

    /** An editor as its caller opens it, the menu step that opens its text dialog, and its views. */
    private static Object[] editor(Class<? extends Activity> screen, Intent extras, MenuTap openTextDialog,
                                   int edit, int done, int container, int colourBar) {
        // Rows built this way pass null for pickFont, which skips the font part of the test.
        return editor(screen, extras, openTextDialog, edit, done, container, colourBar, null);
    }

    /** As above, with the taps that give the selected text another font. */
    private static Object[] editor(Class<? extends Activity> screen, Intent extras, MenuTap openTextDialog,
                                   int edit, int done, int container, int colourBar, MenuTap pickFont) {
        // The array order must match the constructor's parameter order, and the simple name comes
        // first because the runner's name pattern {0} shows it as the test name.
        return new Object[]{screen.getSimpleName(), screen, extras, openTextDialog, edit, done, container, colourBar, pickFont};
    }

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> editors() {
        // The visiting card row needs an ArtItem extra, whose path is the first stickerTabIcons
        // entry as a string. Only the ProfilePicEditActivity row supplies pickFont, which clicks
        // shadowLayout and then picks entry 1 of fontList.
        ArtItem card = new ArtItem();
        card.setPath(String.valueOf(EditorConfig.stickerTabIcons[0]));
        return Arrays.asList(
                editor(NameArtActivity.class, new Intent().putExtra("position", 0).putExtra("final_name", "ANNA"),
                        a -> tapItem(a, ViewIds.main_layout_recycler, ViewIds.m0, 2), ViewIds.name_edit_text, ViewIds.done_card,
                        ViewIds.sticker_container, ViewIds.color_seek_bar),
                editor(GlowArtActivity.class, new Intent(), a -> GlowArtActivityTest.menu((GlowArtActivity) a, 3),
                        ViewIds.textInput, ViewIds.textDone, ViewIds.stickerContainer, ViewIds.colorSeekBar),
                editor(SmokeArtActivity.class, new Intent().putExtra("position", 0).putExtra("downloadImage", "")
                                .putExtra("downloadForeGroundImage", "").putExtra("final_name", "ANNA").putExtra("download_font", ""),
                        a -> tapItem(a, ViewIds.font_recycler3, ViewIds.m0, 2), ViewIds.editText, ViewIds.cardSix,
                        ViewIds.sticker_container, ViewIds.brightness_bar),
                editor(FancyActivity.class, new Intent().putExtra("final_name", "anna").putExtra("select_position", 1),
                        a -> tapItem(a, ViewIds.shapeRecycler, ViewIds.m0, 5), ViewIds.editText, ViewIds.submitCard,
                        ViewIds.stickerContainer2, ViewIds.colorPickerSeekBar),
                editor(DpMakerActivity.class, new Intent().putExtra("position", 0).putExtra("downloadImage", "offline")
                                .putExtra("final_name", "ANN").putExtra("download_font", "designfont1.otf"),
                        a -> tapItem(a, ViewIds.color_list, ViewIds.m0, 2), ViewIds.text_input, ViewIds.text_done_card,
                        ViewIds.sticker_container, ViewIds.color_seek_bar),
                editor(PhotoInTextActivity.class, null, a -> tapItem(a, ViewIds.fontRecycler, ViewIds.m0, 4),
                        ViewIds.editText, ViewIds.doneCard, ViewIds.containerLayout, ViewIds.textColorSeekBar),
                editor(VisitingCardActivity.class, new Intent().putExtra("frame_selected_position", 0).putExtra("visiting_data", card),
                        a -> tapItem(a, ViewIds.categoryList, ViewIds.categoryItem, 2), ViewIds.editText, ViewIds.doneCard,
                        ViewIds.stickerLayer, ViewIds.textColorSeekBar),
                editor(ProfilePicEditActivity.class, new Intent().putExtra("FinalGalleryPath", "photo.png")
                                .putExtra("selectedProfilePosition", 0).putExtra("ProfilePicBg", "offline"),
                        a -> tapItem(a, ViewIds.horizontalToolRecycler, ViewIds.m0, 3), ViewIds.editText, ViewIds.confirmButton,
                        ViewIds.canvasLayout, ViewIds.colorPickerSeekBar, a -> {
                            a.findViewById(ViewIds.shadowLayout).performClick();
                            tapItem(a, ViewIds.fontList, ViewIds.fontImage, 1);
                        }));
    }

    private final Class<? extends Activity> screen;
    private final Intent extras;
    private final MenuTap openTextDialog, pickFont;
    private final int edit, done, container, colourBar;

    /**
     * Receives one row from editors(), and name is used only for the displayed test name, so it is
     * not kept.
     */
    public TextLayersTest(String name, Class<? extends Activity> screen, Intent extras, MenuTap openTextDialog,
                          int edit, int done, int container, int colourBar, MenuTap pickFont) {
        this.screen = screen;
        this.extras = extras;
        this.openTextDialog = openTextDialog;
        this.edit = edit;
        this.done = done;
        this.container = container;
        this.colourBar = colourBar;
        this.pickFont = pickFont;
    }

    @After
    public void clearLetters() {
        TextActivity.finalBitmap = null;
    }

    private static void idle() {
        // Advances the main looper's clock by 500 ms and runs whatever falls due in that time, so
        // delayed posts take effect before the next check.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }

    static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart form a tap rather than a drag, with a
        // meta state of 0.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** A finger's touch at the middle of the view, sent to its window (laid out first, as a window just shown is). */
    static void touch(View view) {
        // Draining first lets a newly shown window finish layout, so the location and size are
        // real before the centre is computed. The event then goes to the root view in window
        // coordinates.
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        tap(view.getRootView(), at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
    }

    static Bitmap look(View view) {
        // The view must already be laid out, because createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private boolean dialogShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Requiring the field id inside the dialog means only the editor's text dialog counts, not
        // some other dialog that was shown last.
        return dialog != null && dialog.isShowing() && dialog.findViewById(edit) != null;
    }

    /** Types the text in the editor's text dialog and confirms it. */
    private void type(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(edit)).setText(text);
        dialog.findViewById(done).performClick();
        idle();
    }

    /** Adds a text through the editor's menu (once the editor has loaded) and text dialog; returns the new layer. */
    private EditableStickerView addText(Activity activity, String text) throws Exception {
        openTextDialog.accept(activity);
        // The menu tap can open the dialog after a delay, so this polls instead of checking once.
        VisitingCardActivityTest.waitFor(this::dialogShown);
        type(text);
        ViewGroup layers = activity.findViewById(container);
        // Finds the new layer by its text among the container's children, and since the first
        // match wins, the texts used in one test must differ.
        for (int i = 0; i < layers.getChildCount(); i++) {
            View child = layers.getChildAt(i);
            if (child instanceof EditableStickerView && text.equals(((EditableStickerView) child).getText())) {
                return (EditableStickerView) child;
            }
        }
        throw new AssertionError(text + " was not added");
    }

    @Test
    public void aTappedTextAloneTakesTheColourAndTheEdit() throws Exception {
        // Gives screens that read the static letter picture a small 60 by 20 one, which
        // clearLetters removes after the test.
        TextActivity.finalBitmap = Bitmap.createBitmap(60, 20, Bitmap.Config.ARGB_8888);
        // Copies the row's extras so the put below does not change the shared parameter intent,
        // and a row with null extras builds the activity with no intent.
        Intent intent = extras == null ? null : new Intent(extras).setClass(RuntimeEnvironment.getApplication(), screen);
        // The profile row's photo.png placeholder is replaced with the path of a real PNG.
        if (extras != null && extras.hasExtra("FinalGalleryPath")) {
            // The cropped gallery photo, as the caller leaves it in a file.
            intent.putExtra("FinalGalleryPath", VisitingCardActivityTest.png(RuntimeEnvironment.getApplication(), "photo.png").getAbsolutePath());
        }
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        EditableStickerView ravi = addText(activity, "Ravi");
        EditableStickerView maria = addText(activity, "Maria");
        View canvas = (View) maria.getParent();
        // The second text must lie wholly within the width of its parent.
        assertTrue(maria.getX() >= 0 && maria.getX() + maria.getWidth() <= canvas.getWidth());

        // Tapping the centre of the first text selects it, and selection shows as a border on that
        // text alone.
        tap(ravi, ravi.getWidth() / 2f, ravi.getHeight() / 2f);
        assertTrue(ravi.getBorderVisibility());
        assertFalse(maria.getBorderVisibility());
        Bitmap raviBefore = look(ravi), mariaBefore = look(maria);
        View bar = activity.findViewById(colourBar);
        // A tap a quarter of the way along the bar picks a colour. The selected text's rendered
        // pixels must change while the other text renders exactly as before.
        tap(bar, bar.getWidth() / 4f, bar.getHeight() / 2f);
        assertFalse(look(ravi).sameAs(raviBefore));
        assertTrue(look(maria).sameAs(mariaBefore));
        if (pickFont != null) {
            raviBefore = look(ravi);
            pickFont.accept(activity);
            // pickFont uses plain clicks, so the looper is drained here before the text is
            // rendered again.
            idle();
            assertFalse(look(ravi).sameAs(raviBefore));
            assertTrue(look(maria).sameAs(mariaBefore));
        }

        // The edit handle sits on the bottom left corner of the selected text.
        float handle = 12 * activity.getResources().getDisplayMetrics().density;
        // The handle offset is 12 dp in pixels, for example 24 px at density 2, measured from the
        // left and bottom edges.
        tap(ravi, handle, ravi.getHeight() - handle);
        VisitingCardActivityTest.waitFor(this::dialogShown);
        type("Rita");
        // The rename reaches only the selected layer and leaves the other one as it was.
        assertEquals("Rita", ravi.getText());
        assertEquals("Maria", maria.getText());
    }
}

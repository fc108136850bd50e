/*
 * Robolectric tests for the 3D name-art screen, opened with "final_name". They check that it shows
 * the name, asks the gallery for a cut-out photo and saves through to the share screen. Two tests
 * run with native graphics and inspect the saved picture's pixels. One renames the name through
 * its edit handle and looks for the longer text in the left quarter. The other cuts out a drawn
 * red square, drags photo and name separately, and checks where each lands and that the handle
 * stays on the text's corner.
 */
package com.velradex.name.art.photo.editor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velradex.name.art.photo.editor.custom_gallery.GalleryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import app.resources.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class Nameart3DActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Opened as LauncherInitializer does for tab 1, with "final_name". */
    private Nameart3DActivity open() {
        Intent intent = new Intent(app, Nameart3DActivity.class).putExtra("final_name", "ANN");
        return Robolectric.buildActivity(Nameart3DActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheNameAndPicksAPhotoForTheCutOut() {
        Nameart3DActivity activity = open();
        assertEquals("ANN", ((TextView) activity.findViewById(ViewIds.nameText)).getText().toString());
        activity.findViewById(ViewIds.photoButton).performClick();
        ShadowActivity.IntentForResult gallery = VisitingCardActivityTest.startedForResult(activity);
        assertEquals(GalleryActivity.class.getName(), gallery.intent.getComponent().getClassName());
        // The gallery must be started with "fancy" set to true and request code 100.
        assertTrue(gallery.intent.getBooleanExtra("fancy", false));
        assertEquals(100, gallery.requestCode);
    }

    @Test
    public void saveOpensTheShareScreen() throws Exception {
        Nameart3DActivity activity = open();
        assertNotNull(VisitingCardActivityTest.saveAndWaitForShare(app, activity).getParcelableExtra("media_object"));
    }

    /** The handle shown on the touched name opens the name dialog; the typed name replaces it in the save. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editHandleRenamesTheName() throws Exception {
        Nameart3DActivity activity = open();
        View name = ((ViewGroup) activity.findViewById(ViewIds.nameLayout)).getChildAt(0);
        // The drag starts and ends at the same point, so the name is touched without moving, which
        // brings up its edit handle.
        GlowArtActivityTest.drag(name, 10, 10, 10, 10);
        View handle = name.findViewById(ViewIds.editHandle);
        assertEquals(View.VISIBLE, handle.getVisibility());
        handle.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(ViewIds.nameEditText);
        assertEquals("ANN", input.getText().toString());
        // Six wide letters make the name far longer than the three-letter one, so it has to spread
        // out from the middle.
        input.setText("WWWWWW");
        dialog.findViewById(ViewIds.confirmButton).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the item lays out for the longer name before the user taps save
        Bitmap saved = DpMakerActivityTest.savedPicture(app, VisitingCardActivityTest.saveAndWaitForShare(app, activity));
        // "ANN" stays in the middle of the picture; the longer name reaches into its left quarter.
        Bitmap left = Bitmap.createBitmap(saved, 0, 0, saved.getWidth() / 4, saved.getHeight());
        // More than 50 near-black pixels in the left quarter show that the renamed text was drawn
        // wide. The three-letter name stays in the middle and would not reach there.
        assertTrue(VisitingCardActivityTest.pixels(left, VisitingCardActivityTest.near(Color.BLACK, 60)) > 50);
    }

    /**
     * A photo of a red square on white, cut out through the gallery, lies under the name in the
     * middle: a drag on its body above the name moves the photo, a drag on the name moves the name,
     * and the name's edit handle stays on its text's corner.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoStickerAndNameEachDragByTheirBody() throws Exception {
        Nameart3DActivity activity = open();
        activity.findViewById(ViewIds.photoButton).performClick();
        ShadowActivity.IntentForResult gallery = VisitingCardActivityTest.startedForResult(activity);
        File photo = new File(app.getFilesDir(), "subject.png");
        // A 300x300 white picture holds a red square from 50 to 250, so the square's middle is the
        // picture's middle at (150, 150).
        Bitmap subject = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        subject.eraseColor(Color.WHITE);
        new Canvas(subject).drawRect(50, 50, 250, 250, new Paint() {{ setColor(Color.RED); }});
        try (FileOutputStream out = new FileOutputStream(photo)) {
            subject.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().putExtra("img_uri", Uri.fromFile(photo).toString()));
        ViewGroup stickers = activity.findViewById(ViewIds.stickerContainer);
        // The sticker container gets a child once the cut-out photo has loaded.
        VisitingCardActivityTest.waitFor(() -> stickers.getChildCount() > 0);

        View canvas = activity.findViewById(ViewIds.contentLayout);
        View name = ((ViewGroup) activity.findViewById(ViewIds.nameLayout)).getChildAt(0);
        // The test takes this as the canvas middle, where the photo sticker is placed under the
        // name.
        int cx = canvas.getWidth() / 2, cy = canvas.getHeight() / 2;
        // The drag starts 80 px above the middle, on the photo but above the name, and moves by
        // (-40, -50). The name's translation must therefore stay zero.
        GlowArtActivityTest.drag(canvas, cx, cy - 80, cx - 40, cy - 130);
        assertEquals(0, name.getTranslationX(), 0);
        assertEquals(0, name.getTranslationY(), 0);
        float nx = name.getX() + name.getWidth() / 2f, ny = name.getY() + name.getHeight() / 2f;
        // A drag from the name's centre by (30, 80) must move the name by the same amount, to
        // within 1 px.
        GlowArtActivityTest.drag(canvas, nx, ny, nx + 30, ny + 80);
        assertEquals(30, name.getTranslationX(), 1);
        assertEquals(80, name.getTranslationY(), 1);

        View text = name.findViewById(ViewIds.nameText), handle = name.findViewById(ViewIds.editHandle);
        assertEquals(View.VISIBLE, handle.getVisibility());
        int[] t = new int[2], h = new int[2], c = new int[2];
        text.getLocationInWindow(t);
        handle.getLocationInWindow(h);
        canvas.getLocationInWindow(c);
        // The handle's bottom-right corner must equal the text's, both in window coordinates, and
        // must lie inside the canvas.
        assertEquals(t[0] + text.getWidth(), h[0] + handle.getWidth());
        assertEquals(t[1] + text.getHeight(), h[1] + handle.getHeight());
        assertTrue(h[0] + handle.getWidth() <= c[0] + canvas.getWidth() && h[1] + handle.getHeight() <= c[1] + canvas.getHeight());

        // The red square's middle moved from the canvas middle by (-40, -50); the name lies below it.
        Bitmap saved = DpMakerActivityTest.savedPicture(app, VisitingCardActivityTest.saveAndWaitForShare(app, activity));
        // Canvas coordinates are used directly as picture coordinates. The square's middle is now
        // at (cx - 40, cy - 50), and (cx + 80, cy - 60) must be white.
        assertTrue(VisitingCardActivityTest.near(Color.RED, 60).test(saved.getPixel(cx - 40, cy - 50)));
        assertTrue(VisitingCardActivityTest.near(Color.WHITE, 60).test(saved.getPixel(cx + 80, cy - 60)));
        // The strip from 40 px below the middle to the bottom must hold dark text, showing that
        // the name, moved down by 80, lies below the square.
        Bitmap below = Bitmap.createBitmap(saved, 0, cy + 40, saved.getWidth(), saved.getHeight() - cy - 40);
        assertTrue(VisitingCardActivityTest.pixels(below, VisitingCardActivityTest.near(Color.BLACK, 60)) > 50);
    }
}

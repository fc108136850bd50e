/*
 * Exercises ProfilePicEditActivity, where a picked photo (red) sits inside a profile art with
 * text, sticker and cut-out layers on top. Tools are tapped by position in horizontalToolRecycler:
 * 0 art list, 1 cut-out, 2 change photo, 3 text, 4 sticker. The controller field keeps the
 * ActivityController so a test can recreate the screen and fetch the new instance through
 * loaded(). Saves are read back from the intent handed to SetProfileActivity.
 */
package com.velradex.name.art.photo.editor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.resources.FakeMediaStore;
import app.resources.StickerView2;
import app.resources.ViewIds;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfilePicEditActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by open(). After recreate() it holds a new activity, so earlier references to the old
     * one are stale.
     */
    private ActivityController<ProfilePicEditActivity> controller;

    @Rule
    public final BackgroundsDownloadActivityTest.ServerRule server = new BackgroundsDownloadActivityTest.ServerRule();

    /** As LauncherActivity sends it after the gallery crop, with a bundled profile frame. */
    static Intent intent(Application app) throws Exception {
        // Position 0 with "offline" as the background selects the bundled art, so this intent
        // needs no download.
        return new Intent(app, ProfilePicEditActivity.class)
                .putExtra("FinalGalleryPath", VisitingCardActivityTest.png(app, "photo.png").getAbsolutePath())
                .putExtra("selectedProfilePosition", 0).putExtra("ProfilePicBg", "offline");
    }

    private ProfilePicEditActivity open() throws Exception {
        controller = Robolectric.buildActivity(ProfilePicEditActivity.class, intent(app)).setup();
        return loaded();
    }

    /**
     * A set adapter on shapeList marks the end of loading; this is used both after open and after
     * recreate.
     */
    private ProfilePicEditActivity loaded() throws InterruptedException {
        ProfilePicEditActivity activity = controller.get();
        VisitingCardActivityTest.waitFor(() -> ((RecyclerView) activity.findViewById(ViewIds.shapeList)).getAdapter() != null);
        return activity;
    }

    private static void tool(Activity activity, int position) throws InterruptedException {
        // This tapItem from DpMakerActivityTest takes the list view, then the position, then the
        // card id, unlike BackgroundsDownloadActivityTest.tapItem.
        DpMakerActivityTest.tapItem(activity.findViewById(ViewIds.horizontalToolRecycler), position, ViewIds.m0);
    }

    /** Types a text in the text tool, then picks the first sticker of the sticker tool. */
    private static void addTextAndSticker(Activity activity) throws InterruptedException {
        // The text tool's dialog confirms with confirmButton, not doneCard.
        tool(activity, 3);
        Dialog text = ShadowDialog.getLatestDialog();
        ((EditText) text.findViewById(ViewIds.editText)).setText("WWWW");
        text.findViewById(ViewIds.confirmButton).performClick();
        tool(activity, 4);
        DpMakerActivityTest.pickFirstSticker(activity, ViewIds.canvasLayout);
    }

    @Test
    public void opensWithThePickedPhoto() throws Exception {
        ProfilePicEditActivity activity = open();
        assertNotNull(((ImageView) activity.findViewById(ViewIds.maskedImageView)).getDrawable());
    }

    @Test
    public void savedPictureShowsTheTextAndStickerOnTheArt() throws Exception {
        ProfilePicEditActivity activity = open();
        addTextAndSticker(activity);
        // The new sticker lies in the middle; a drag on its body takes it to the top left.
        View layer = activity.findViewById(ViewIds.canvasLayout);
        // Sizes are read after setup has laid out the layer. The drag starts at the centre, where
        // the new sticker lies, and ends a quarter of the way in.
        int w = layer.getWidth(), h = layer.getHeight();
        GlowArtActivityTest.drag(layer, w / 2f, h / 2f, w / 4f, h / 4f);
        Bitmap picture = save(activity);
        View canvas = activity.findViewById(ViewIds.imageContainer);
        // The lower bound rules out a zero-size canvas making the size equalities below trivially
        // true.
        assertTrue(canvas.getWidth() > 200);
        assertEquals(canvas.getWidth(), picture.getWidth());
        assertEquals(canvas.getHeight(), picture.getHeight());
        assertTrue(DpMakerActivityTest.shows(picture, Color.rgb(229, 163, 80)));
        assertTrue(DpMakerActivityTest.shows(picture, Color.WHITE));
        // The photo (red) inside the art below the text, the sticker where it was dragged.
        assertTrue(VisitingCardActivityTest.near(Color.RED, 40).test(picture.getPixel(w / 2, h * 3 / 4)));
        assertTrue(VisitingCardActivityTest.near(Color.rgb(80, 128, 229), 40).test(picture.getPixel(w / 4, h / 4)));
    }

    /** Taps save and reads back the picture it hands to the set-profile screen. */
    private Bitmap save(ProfilePicEditActivity activity) throws Exception {
        // Installed on every call, because save runs twice within one test in the art loop.
        FakeMediaStore.install();
        activity.findViewById(ViewIds.animatedButton).performClick();
        Intent[] next = new Intent[1];
        VisitingCardActivityTest.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(SetProfileActivity.class.getName(), next[0].getComponent().getClassName());
        return DpMakerActivityTest.savedPicture(app, next[0]);
    }

    /** Another bundled art, then one served by the content server, picked in the art list: each save shows the photo (red) inside the art. */
    @Test
    public void savedPictureShowsThePhotoInsideAnotherPickedArt() throws Exception {
        ProfilePicEditActivity activity = open();
        tool(activity, 0);
        ImageView art = activity.findViewById(ViewIds.maskOverlayView);
        // shown is taken afresh on each pass; the wait compares object identity, so any new
        // drawable counts as the art having changed.
        for (int position : new int[]{1, 2}) {
            Drawable shown = art.getDrawable();
            DpMakerActivityTest.tapItem(activity.findViewById(ViewIds.shapeList), position, ViewIds.artThumbCard);
            VisitingCardActivityTest.waitFor(() -> art.getDrawable() != shown);
            assertNotSame(shown, art.getDrawable());
            Bitmap picture = save(activity);
            assertTrue(VisitingCardActivityTest.near(Color.RED, 40).test(picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2)));
        }
    }

    /** The cut-out tool without a mask: gallery photo, then "cancel" in the mask dialog. */
    private void cutOut(ProfilePicEditActivity activity, String photo) throws InterruptedException {
        // Tool 1 asks the gallery for a photo, whose result carries "img_uri" as a file URI.
        // closeDialogButton then dismisses the mask dialog, which leaves a cut-out without a mask.
        tool(activity, 1);
        ShadowActivity.IntentForResult gallery = VisitingCardActivityTest.startedForResult(activity);
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().putExtra("img_uri", Uri.fromFile(new File(photo)).toString()));
        ShadowDialog.getLatestDialog().findViewById(ViewIds.closeDialogButton).performClick();
    }

    /**
     * Counts only StickerView2 children of type "Crop_Sticker", so the text and sticker added by
     * addTextAndSticker do not change the count.
     */
    private static int cutOuts(ViewGroup stickers) {
        int count = 0;
        for (int i = 0; i < stickers.getChildCount(); i++) {
            if (stickers.getChildAt(i) instanceof StickerView2 && "Crop_Sticker".equals(((StickerView2) stickers.getChildAt(i)).getStickerType())) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void cutOutWorksAfterOtherEdits() throws Exception {
        ProfilePicEditActivity activity = open();
        ViewGroup stickers = activity.findViewById(ViewIds.canvasLayout);
        String photo = VisitingCardActivityTest.png(app, "photo2.png").getAbsolutePath();
        cutOut(activity, photo);
        VisitingCardActivityTest.waitFor(() -> cutOuts(stickers) == 1);
        assertEquals(1, cutOuts(stickers));

        addTextAndSticker(activity);
        // Tool 2 changes the photo through a gallery result carrying "save_path".
        tool(activity, 2);
        ShadowActivity.IntentForResult change = VisitingCardActivityTest.startedForResult(activity);
        shadowOf(activity).receiveResult(change.intent, Activity.RESULT_OK, new Intent().putExtra("save_path", photo));
        cutOut(activity, photo);
        // Two cut-outs are expected: changing the photo must not remove the first one.
        VisitingCardActivityTest.waitFor(() -> cutOuts(stickers) == 2);
        assertEquals(2, cutOuts(stickers));
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.imageContainer).getVisibility());

        // Back out of the cut-out's gallery, then change the photo while the system recreates the screen.
        tool(activity, 1);
        // A cancelled gallery result must leave the cut-out tool usable afterwards.
        shadowOf(activity).receiveResult(VisitingCardActivityTest.startedForResult(activity).intent, Activity.RESULT_CANCELED, null);
        tool(activity, 2);
        change = VisitingCardActivityTest.startedForResult(activity);
        // The screen is recreated before the result arrives, so the result goes to the new
        // instance from controller.get(), and activity has to be fetched again through loaded().
        controller.recreate();
        shadowOf(controller.get()).receiveResult(change.intent, Activity.RESULT_OK, new Intent().putExtra("save_path", photo));
        activity = loaded();
        // No dialog may be left open after the result reaches the recreated screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ViewGroup recreated = activity.findViewById(ViewIds.canvasLayout);
        cutOut(activity, photo);
        // Exactly one cut-out is expected because the recreated canvas does not carry over the
        // earlier ones.
        VisitingCardActivityTest.waitFor(() -> cutOuts(recreated) == 1);
        assertEquals(1, cutOuts(recreated));
    }
}

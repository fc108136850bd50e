package com.velradex.name.art.photo.editor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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
        GlowArtActivityTest.drag(name, 10, 10, 10, 10);
        View handle = name.findViewById(ViewIds.editHandle);
        assertEquals(View.VISIBLE, handle.getVisibility());
        handle.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(ViewIds.nameEditText);
        assertEquals("ANN", input.getText().toString());
        input.setText("WWWWWW");
        dialog.findViewById(ViewIds.confirmButton).performClick();
        Bitmap saved = DpMakerActivityTest.savedPicture(app, VisitingCardActivityTest.saveAndWaitForShare(app, activity));
        // "ANN" stays in the middle of the picture; the longer name reaches into its left quarter.
        Bitmap left = Bitmap.createBitmap(saved, 0, 0, saved.getWidth() / 4, saved.getHeight());
        assertTrue(VisitingCardActivityTest.pixels(left, VisitingCardActivityTest.near(Color.BLACK, 60)) > 50);
    }
}

package com.velradex.name.art.photo.editor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.velradex.name.art.photo.editor.custom_gallery.GalleryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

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
}

package com.velradex.name.art.photo.editor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.resources.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class NameOnPhotoActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Opened as GalleryActivity does after its crop, with "save_path". */
    private NameOnPhotoActivity open() throws Exception {
        Intent intent = new Intent(app, NameOnPhotoActivity.class)
                .putExtra("save_path", VisitingCardActivityTest.png(app, "crop.png").getAbsolutePath());
        return Robolectric.buildActivity(NameOnPhotoActivity.class, intent).setup().get();
    }

    @Test
    public void textFromTheTextScreenIsShownOnThePhoto() throws Exception {
        NameOnPhotoActivity activity = open();
        activity.findViewById(ViewIds.textButton).performClick();
        ShadowActivity.IntentForResult text = VisitingCardActivityTest.startedForResult(activity);
        assertEquals(NameOnPhotoTextActivity.class.getName(), text.intent.getComponent().getClassName());
        assertFalse(text.intent.getBooleanExtra("editMode", true));

        shadowOf(activity).receiveResult(text.intent, Activity.RESULT_OK, new Intent().putExtra("final_text", "Ann"));
        assertEquals("Ann", ((TextView) activity.findViewById(ViewIds.nameText)).getText().toString());
    }

    @Test
    public void saveOpensTheShareScreen() throws Exception {
        NameOnPhotoActivity activity = open();
        assertNotNull(VisitingCardActivityTest.saveAndWaitForShare(app, activity).getParcelableExtra("media_object"));
    }
}

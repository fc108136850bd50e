package com.velradex.name.art.photo.editor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.resources.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class ShapeCropActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Opened as VisitingCardActivity does with the gallery's "image_uri"; the crop is written as a file. */
    @Test
    public void cropWritesTheShapedPhotoAndReturnsItsPath() throws Exception {
        String uri = Uri.fromFile(VisitingCardActivityTest.png(app, "photo.png")).toString();
        ShapeCropActivity activity = Robolectric.buildActivity(ShapeCropActivity.class,
                new Intent(app, ShapeCropActivity.class).putExtra("img_uri", uri)).setup().get();
        VisitingCardActivityTest.waitFor(() -> activity.findViewById(ViewIds.progress_bar).getVisibility() != 0);
        activity.findViewById(ViewIds.crop_button).performClick();
        VisitingCardActivityTest.waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        File out = new File(shadowOf(activity).getResultIntent().getStringExtra("final_result"));
        assertTrue(out.length() > 0);
    }
}

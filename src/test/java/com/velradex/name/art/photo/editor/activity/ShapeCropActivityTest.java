/*
 * Opens ShapeCropActivity with a file URI in "img_uri", waits for the progress bar to stop being
 * visible, taps crop, and waits for the activity to finish. It then checks the result: a file path
 * in "final_result" whose bitmap has frame_container's size, with the photo at the centre of the
 * first shape, its outline colour present and transparent corners.
 */
package com.velradex.name.art.photo.editor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.resources.ViewIds;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShapeCropActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Opened as VisitingCardActivity does with the gallery's "image_uri"; the crop is the frame's square. */
    @Test
    public void cropHasTheSizeOfTheChosenArea() throws Exception {
        String uri = Uri.fromFile(VisitingCardActivityTest.png(app, "photo.png")).toString();
        ShapeCropActivity activity = Robolectric.buildActivity(ShapeCropActivity.class,
                new Intent(app, ShapeCropActivity.class).putExtra("img_uri", uri)).setup().get();
        // View.VISIBLE is 0, so this waits until progress_bar is INVISIBLE or GONE.
        VisitingCardActivityTest.waitFor(() -> activity.findViewById(ViewIds.progress_bar).getVisibility() != 0);
        activity.findViewById(ViewIds.crop_button).performClick();
        // The crop completes asynchronously; isFinishing turns true once the activity has called
        // finish().
        VisitingCardActivityTest.waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bitmap crop = BitmapFactory.decodeFile(shadowOf(activity).getResultIntent().getStringExtra("final_result"));
        View area = activity.findViewById(ViewIds.frame_container);
        // The lower bound rules out both sizes being zero, which would make the equalities pass
        // trivially.
        assertTrue(area.getWidth() > 200);
        assertEquals(area.getWidth(), crop.getWidth());
        assertEquals(area.getHeight(), crop.getHeight());
        // The first shape, a circle: the photo inside its outline, nothing at the corners.
        assertEquals(Color.RED, crop.getPixel(crop.getWidth() / 2, crop.getHeight() / 2));
        // More outline-coloured pixels (within 40) than one row's width shows that the outline is
        // drawn.
        assertTrue(VisitingCardActivityTest.pixels(crop, VisitingCardActivityTest.near(Color.rgb(229, 154, 80), 40)) > crop.getWidth());
        // Pixel (1,1) lies outside the circle, so its alpha must be 0.
        assertEquals(0, Color.alpha(crop.getPixel(1, 1)));
    }
}

package com.velradex.name.art.photo.editor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.velradex.name.art.photo.editor.custom_gallery.GalleryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import app.resources.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class TextActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Opened with the extras LauncherInitializer gives, for a one-letter name. */
    private TextActivity open(boolean isPhotoText) throws Exception {
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_EXTERNAL_STORAGE");
        Intent intent = new Intent(app, TextActivity.class).putExtra("final_name", "A").putExtra("select_position", 0)
                .putExtra("textCount", 1).putExtra("isPhotoText", isPhotoText).putExtra("horizontalStyle", true);
        TextActivity activity = Robolectric.buildActivity(TextActivity.class, intent).setup().get();
        VisitingCardActivityTest.waitFor(() -> ReflectionHelpers.getField(activity, "filterAdapter") != null);
        return activity;
    }

    /** Picks a photo through the gallery and waits until it is drawn into the letter. */
    private void pickPhoto(TextActivity activity) throws Exception {
        activity.findViewById(ViewIds.rightButton).performClick();
        ShadowActivity.IntentForResult gallery = VisitingCardActivityTest.startedForResult(activity);
        assertEquals(GalleryActivity.class.getName(), gallery.intent.getComponent().getClassName());
        assertTrue(gallery.intent.getBooleanExtra("text", false));
        String path = VisitingCardActivityTest.png(app, "photo.png").getAbsolutePath();
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().putExtra("save_path", path));
        VisitingCardActivityTest.waitFor(() -> ReflectionHelpers.getField(activity, "resultBitmap") != null);
    }

    @Test
    public void lastLetterOpensThePhotoInTextEditor() throws Exception {
        TextActivity activity = open(false);
        pickPhoto(activity);
        activity.findViewById(ViewIds.saveButton).performClick();
        Intent[] next = new Intent[1];
        VisitingCardActivityTest.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(PhotoInTextActivity.class.getName(), next[0].getComponent().getClassName());
    }
}

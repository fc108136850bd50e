package com.velradex.name.art.photo.editor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import app.resources.FakeMediaStore;
import app.resources.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class ProfilePicEditActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** As LauncherActivity sends it after the gallery crop, with a bundled profile frame. */
    private ProfilePicEditActivity open() throws Exception {
        Intent intent = new Intent(app, ProfilePicEditActivity.class)
                .putExtra("FinalGalleryPath", VisitingCardActivityTest.png(app, "photo.png").getAbsolutePath())
                .putExtra("selectedProfilePosition", 0).putExtra("ProfilePicBg", "offline");
        ProfilePicEditActivity activity = Robolectric.buildActivity(ProfilePicEditActivity.class, intent).setup().get();
        VisitingCardActivityTest.waitFor(() -> ReflectionHelpers.getField(activity, "artAdapter") != null);
        return activity;
    }

    @Test
    public void opensWithThePickedPhoto() throws Exception {
        ProfilePicEditActivity activity = open();
        assertNotNull(((ImageView) activity.findViewById(ViewIds.maskedImageView)).getDrawable());
    }

    @Test
    public void savingOpensSetProfile() throws Exception {
        ProfilePicEditActivity activity = open();
        FakeMediaStore.install();
        activity.findViewById(ViewIds.animatedButton).performClick();
        Intent[] next = new Intent[1];
        VisitingCardActivityTest.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(SetProfileActivity.class.getName(), next[0].getComponent().getClassName());
        assertNotNull(next[0].getParcelableExtra("media_object"));
    }
}

/*
 * Checks ProfileBackgroundDownloadActivity while ServerRule is active. Tapping the third profile
 * item downloads its icon and background, then opens GalleryActivity with fromProfile set. The
 * gallery's result starts ProfilePicEditActivity with the photo path, the position and the
 * background path, and back returns a string list describing the download.
 */
package com.velradex.name.art.photo.editor.activity;

import static com.velradex.name.art.photo.editor.activity.BackgroundsDownloadActivityTest.tapItem;
import static com.velradex.name.art.photo.editor.activity.BackgroundsDownloadActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.velradex.name.art.photo.editor.EditorConfig;
import com.velradex.name.art.photo.editor.custom_gallery.GalleryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

import app.resources.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class ProfileBackgroundDownloadActivityTest {

    @Rule
    public final BackgroundsDownloadActivityTest.ServerRule server = new BackgroundsDownloadActivityTest.ServerRule();

    @Test
    public void downloadsABackgroundPicksAPhotoOpensTheEditorAndReturnsIt() throws Exception {
        ProfileBackgroundDownloadActivity activity = Robolectric.buildActivity(ProfileBackgroundDownloadActivity.class, new Intent()).setup().get();
        // Position 2 maps to files named with 3 (profile_pic_ic3.png and profile_pic_3.png), while
        // the position sent on stays 2.
        tapItem(activity, ViewIds.recycler_view, ViewIds.item_card, 2);
        Intent[] started = new Intent[1];
        // The gallery starts only after the download completes, so the test waits and keeps the
        // intent that getNextStartedActivity removes.
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(GalleryActivity.class.getName(), started[0].getComponent().getClassName());
        assertTrue(started[0].getBooleanExtra("fromProfile", false));

        String root = EditorConfig.getStoragePath(activity) + "/" + EditorConfig.appName;
        assertTrue(new File(root, ".nameArtProfileIcons/profile_pic_ic3.png").isFile());
        String background = root + "/.nameArtProfileBg/profile_pic_3.png";
        assertTrue(new File(background).isFile());
        // The "/photo.jpg" path is never read here; the test only checks that it is forwarded
        // unchanged as FinalGalleryPath.
        shadowOf(activity).receiveResult(started[0], Activity.RESULT_OK, new Intent().putExtra("save_path", "/photo.jpg"));
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProfilePicEditActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("/photo.jpg", editor.getStringExtra("FinalGalleryPath"));
        assertEquals(2, editor.getIntExtra("selectedProfilePosition", -1));
        assertEquals(background, editor.getStringExtra("ProfilePicBg"));

        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<String> list = shadowOf(activity).getResultIntent().getStringArrayListExtra("download_item_list");
        // Each entry joins the icon name, the icon path and the background path with '@', e.g.
        // "profile_pic_ic3.png@<root>/.nameArtProfileIcons/profile_pic_ic3.png@<root>/.nameArtProfileBg/profile_pic_3.png".
        assertEquals("profile_pic_ic3.png@" + root + "/.nameArtProfileIcons/profile_pic_ic3.png@" + background, list.get(0));
    }
}

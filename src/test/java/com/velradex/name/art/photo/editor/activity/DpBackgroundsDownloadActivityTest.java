/*
 * A Robolectric test for DpBackgroundsDownloadActivity, run against the shared local server. It
 * taps adapter position 2, confirms a name in the DP name dialog, and checks the DpMakerActivity
 * intent: position, name, and the paths of the downloaded image and font, which must exist on
 * disk. It then checks the list returned on back.
 */
package com.velradex.name.art.photo.editor.activity;

import static com.velradex.name.art.photo.editor.activity.BackgroundsDownloadActivityTest.tapItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.velradex.name.art.photo.editor.EditorConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

import app.resources.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class DpBackgroundsDownloadActivityTest {

    /**
     * The same rule as BackgroundsDownloadActivityTest: fresh storage and a local server for this
     * test.
     */
    @Rule
    public final BackgroundsDownloadActivityTest.ServerRule server = new BackgroundsDownloadActivityTest.ServerRule();

    @Test
    public void downloadsADpItemOpensDpMakerAndReturnsIt() throws Exception {
        DpBackgroundsDownloadActivity activity = Robolectric.buildActivity(DpBackgroundsDownloadActivity.class, new Intent()).setup().get();
        tapItem(activity, ViewIds.recycler_view, ViewIds.item_card, 2);
        // The DP dialog uses its own ids for the text field and the confirm button, which differ
        // from the name art dialog's.
        BackgroundsDownloadActivityTest.enterName(ViewIds.nameEditText, ViewIds.doneButton);

        // Both downloaded files are expected under storage path plus appName, in the .nameArtDp
        // and .nameArtPresetFonts folders.
        String root = EditorConfig.getStoragePath(activity) + "/" + EditorConfig.appName;
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(DpMakerActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(2, editor.getIntExtra("position", -1));
        assertEquals("ANNA", editor.getStringExtra("final_name"));
        // Position 2 gives files numbered 3, as in the name art download test.
        assertEquals(root + "/.nameArtDp/name_art_dp_bg3.png", editor.getStringExtra("downloadImage"));
        assertEquals(root + "/.nameArtPresetFonts/font21.ttf", editor.getStringExtra("download_font"));
        assertTrue(new File(editor.getStringExtra("downloadImage")).isFile());
        assertTrue(new File(editor.getStringExtra("download_font")).isFile());

        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The DP screen returns plain strings rather than ArtItem objects.
        ArrayList<String> list = shadowOf(activity).getResultIntent().getStringArrayListExtra("download_item_list");
        // Each entry holds '@'-separated fields that start with the icon's file name and its full
        // path. Only this prefix is checked, so any later fields may hold anything.
        assertTrue(list.get(0).startsWith("name_art_dp_ic3.png@" + root + "/.nameArtDpIcons/name_art_dp_ic3.png@"));
    }
}

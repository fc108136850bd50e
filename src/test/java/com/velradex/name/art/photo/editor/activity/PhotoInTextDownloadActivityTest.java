/*
 * Runs PhotoInTextDownloadActivity while ServerRule is active. Choosing the second photo-text pack
 * and entering a name downloads the pack into the app's files folder and starts TextActivity with
 * the name and the pack's extras. Pressing back then returns the downloaded items as a
 * serializable list.
 */
package com.velradex.name.art.photo.editor.activity;

import static com.velradex.name.art.photo.editor.activity.BackgroundsDownloadActivityTest.enterName;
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

import app.resources.TemplateItem;
import app.resources.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class PhotoInTextDownloadActivityTest {

    @Rule
    public final BackgroundsDownloadActivityTest.ServerRule server = new BackgroundsDownloadActivityTest.ServerRule();

    @Test
    public void downloadsAPhotoTextPackOpensTextAndReturnsIt() throws Exception {
        PhotoInTextDownloadActivity activity = Robolectric.buildActivity(PhotoInTextDownloadActivity.class, new Intent()).setup().get();
        // Position 1 is the second pack; its files land in "phototext2" and it is sent on as
        // select_position 1.
        tapItem(activity, ViewIds.recycler_photo_text, ViewIds.card_item, 1);
        // enterName fills name_edit_text and taps card_done; the name it types comes back as
        // final_name.
        enterName(ViewIds.name_edit_text, ViewIds.card_done);

        // This pack lives under resolveFilesDir, not under getStoragePath as the sticker packs do.
        File pack = new File(EditorConfig.resolveFilesDir(activity) + "/" + EditorConfig.appName, "phototext2");
        assertTrue(new File(pack, "a_mask.png").isFile());
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(TextActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("ANNA", editor.getStringExtra("final_name"));
        assertEquals(1, editor.getIntExtra("select_position", -1));
        // The defaults of -1 and false make each assertion fail when the extra is missing.
        assertEquals(4, editor.getIntExtra("textCount", -1));
        assertTrue(editor.getBooleanExtra("horizontalStyle", false));

        // Back finishes with RESULT_OK; the list holds TemplateItem objects, and the first one's
        // url reads "offline".
        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<?> list = (ArrayList<?>) shadowOf(activity).getResultIntent().getSerializableExtra("download_item_list");
        assertEquals("offline", ((TemplateItem) list.get(0)).getUrl());
    }
}

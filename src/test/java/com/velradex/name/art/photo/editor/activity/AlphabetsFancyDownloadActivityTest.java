/*
 * Tests the letter-pack download screen using the server rule and tap helpers of
 * BackgroundsDownloadActivityTest. A successful pick must unpack pack font3, open FancyActivity
 * with the entered name and the picked position, and on back return the download list. A failed
 * download must show a toast, hide the row's progress card and open nothing, while a bundled entry
 * still works.
 */
package com.velradex.name.art.photo.editor.activity;

import static com.velradex.name.art.photo.editor.activity.BackgroundsDownloadActivityTest.enterName;
import static com.velradex.name.art.photo.editor.activity.BackgroundsDownloadActivityTest.tapItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.velradex.name.art.photo.editor.EditorConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import app.network.ContentServer;
import app.resources.TemplateItem;
import app.resources.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class AlphabetsFancyDownloadActivityTest {

    @Rule
    public final BackgroundsDownloadActivityTest.ServerRule server = new BackgroundsDownloadActivityTest.ServerRule();

    @Test
    public void downloadsALetterPackOpensFancyAndReturnsIt() throws Exception {
        AlphabetsFancyDownloadActivity activity = Robolectric.buildActivity(AlphabetsFancyDownloadActivity.class, new Intent()).setup().get();
        tapItem(activity, ViewIds.recycler_view, ViewIds.font_card, 2);
        enterName(ViewIds.name_edit_text, ViewIds.submit_button);

        File pack = new File(EditorConfig.resolveFilesDir(activity) + "/" + EditorConfig.appName, "font3");
        // File.list returns null when the folder was never made, so a missing pack fails here with
        // a NullPointerException rather than a count mismatch.
        assertEquals(26, pack.list().length);
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(FancyActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("ANNA", editor.getStringExtra("final_name"));
        assertEquals(2, editor.getIntExtra("select_position", -1));

        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<?> list = (ArrayList<?>) shadowOf(activity).getResultIntent().getSerializableExtra("download_item_list");
        assertEquals("offline", ((TemplateItem) list.get(0)).getUrl());
    }

    @Test
    public void aFailedDownloadShowsItsMessageAndLeavesTheScreenUsable() throws Exception {
        ContentServer.setBase("http://127.0.0.1:9/"); // nothing listens there: the server is down
        AlphabetsFancyDownloadActivity activity = Robolectric.buildActivity(AlphabetsFancyDownloadActivity.class, new Intent()).setup().get();
        View row = tapItem(activity, ViewIds.recycler_view, ViewIds.font_card, 2);
        // The failure is awaited rather than asserted at once, because the toast appears only
        // after the download attempt ends.
        BackgroundsDownloadActivityTest.waitFor(() -> "Download error".equals(ShadowToast.getTextOfLatestToast()));
        // The tapped row's progress card must be hidden again, so the row does not stay in a
        // loading state.
        assertEquals(View.GONE, row.findViewById(ViewIds.download_progress_card).getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Index 0 needs no download, so it must still open the editor with the server down and
        // pass position 0.
        tapItem(activity, ViewIds.recycler_view, ViewIds.font_card, 0); // bundled
        enterName(ViewIds.name_edit_text, ViewIds.submit_button);
        assertEquals(0, shadowOf(activity).getNextStartedActivity().getIntExtra("select_position", -1));
    }
}

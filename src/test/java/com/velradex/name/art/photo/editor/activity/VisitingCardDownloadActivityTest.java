/*
 * Tests VisitingCardDownloadActivity, the list of cards. Tapping an online row shows that row's
 * frameCard progress until the card is saved under the app's .visitingCard folder. That row alone
 * is redrawn, and then VisitingCardActivity opens with the row's position and an ArtItem holding
 * the file. A bundled row opens the editor at once. Back returns the list, with the downloaded
 * item no longer marked as needing download. The tap and wait helpers and the server rule come
 * from BackgroundsDownloadActivityTest.
 */
package com.velradex.name.art.photo.editor.activity;

import static com.velradex.name.art.photo.editor.activity.BackgroundsDownloadActivityTest.tapItem;
import static com.velradex.name.art.photo.editor.activity.BackgroundsDownloadActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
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

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.resources.ArtItem;
import app.resources.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class VisitingCardDownloadActivityTest {

    @Rule
    public final BackgroundsDownloadActivityTest.ServerRule server = new BackgroundsDownloadActivityTest.ServerRule();

    @Test
    public void downloadsACardOpensTheCardEditorAndReturnsIt() throws Exception {
        VisitingCardDownloadActivity activity = Robolectric.buildActivity(VisitingCardDownloadActivity.class, new Intent()).setup().get();
        View row = tapItem(activity, ViewIds.recyclerView, ViewIds.cardContainer, 23); // past the ad slot
        // Only row 23 may be redrawn while the download runs.
        List<Integer> redrawn = BackgroundsDownloadActivityTest.redrawnRows(activity.findViewById(ViewIds.recyclerView));
        // The progress frame shows while the download runs.
        assertEquals(View.VISIBLE, row.findViewById(ViewIds.frameCard).getVisibility());
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(View.GONE, row.findViewById(ViewIds.frameCard).getVisibility());
        assertEquals(Collections.singletonList(23), redrawn);

        // The file name carries the adapter position, 23.
        String card = EditorConfig.getStoragePath(activity) + "/" + EditorConfig.appName + "/.visitingCard/visiting_card__23.jpg";
        assertTrue(new File(card).isFile());
        assertEquals(VisitingCardActivity.class.getName(), started[0].getComponent().getClassName());
        // The editor gets 22 for adapter row 23 because the ad slot before it takes a list
        // position, while bundled row 1, ahead of the ad, keeps 1.
        assertEquals(22, started[0].getIntExtra("frame_selected_position", -1));
        assertEquals(card, ((ArtItem) started[0].getSerializableExtra("visiting_data")).getPath());

        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<?> list = (ArrayList<?>) shadowOf(activity).getResultIntent().getSerializableExtra("download_item_list");
        // The returned item is marked as downloaded.
        assertFalse(((ArtItem) list.get(0)).isDownloadRequired());
    }

    @Test
    public void aBundledCardOpensTheEditorWithoutDownloading() throws Exception {
        VisitingCardDownloadActivity activity = Robolectric.buildActivity(VisitingCardDownloadActivity.class, new Intent()).setup().get();
        tapItem(activity, ViewIds.recyclerView, ViewIds.cardContainer, 1);
        // A bundled card starts the editor synchronously on the tap, so no wait is needed.
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(VisitingCardActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(1, editor.getIntExtra("frame_selected_position", -1));
        assertFalse(((ArtItem) editor.getSerializableExtra("visiting_data")).isDownloadRequired());
    }
}

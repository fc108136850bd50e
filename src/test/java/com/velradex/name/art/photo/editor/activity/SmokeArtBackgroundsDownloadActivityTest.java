/*
 * Drives the smoke art picker under Robolectric against the shared test server from
 * BackgroundsDownloadActivityTest.ServerRule. Each test taps a card in the recycler, enters a name
 * through the shared name dialog helpers, then reads the intent the picker started for
 * SmokeArtActivity and, after back, the result it returns. Downloaded files are checked on disk
 * under the storage path plus the app folder. A second activity instance checks what a first visit
 * left on disk, and a run with no server checks that a failed download leaves the picker usable.
 */
package com.velradex.name.art.photo.editor.activity;

import static com.velradex.name.art.photo.editor.activity.BackgroundsDownloadActivityTest.enterName;
import static com.velradex.name.art.photo.editor.activity.BackgroundsDownloadActivityTest.tapItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.network.ContentServer;
import app.resources.ArtItem;
import app.resources.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class SmokeArtBackgroundsDownloadActivityTest {

    /**
     * JUnit applies the rule around every test method, and each test builds its own activity from
     * an empty intent.
     */
    @Rule
    public final BackgroundsDownloadActivityTest.ServerRule server = new BackgroundsDownloadActivityTest.ServerRule();

    @Test
    public void downloadsASmokeItemOpensSmokeArtAndReturnsIt() throws Exception {
        SmokeArtBackgroundsDownloadActivity activity = Robolectric.buildActivity(SmokeArtBackgroundsDownloadActivity.class, new Intent()).setup().get();
        // Card 4 is a downloadable item, and the files it fetches are numbered one higher, so the
        // icon, background and foreground checked below all end in 5.
        tapItem(activity, ViewIds.recyclerView, ViewIds.imageCard, 4);
        enterName(ViewIds.nameEditText, ViewIds.doneButton);

        // This is the root folder that every downloaded file path in the editor intent is built
        // from.
        String root = EditorConfig.getStoragePath(activity) + "/" + EditorConfig.appName;
        assertTrue(new File(root, ".nameArtSmokeIcons/smoke_art_ic5.png").isFile());
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(SmokeArtActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(4, editor.getIntExtra("position", -1));
        assertEquals("ANNA", editor.getStringExtra("final_name"));
        assertEquals(root + "/.nameArtSmoke/smoke_art_bg5.png", editor.getStringExtra("downloadImage"));
        assertEquals(root + "/.nameArtSmokeFg/smoke_art_fg5.png", editor.getStringExtra("downloadForeGroundImage"));
        assertEquals(root + "/.nameArtPresetFonts/font19.otf", editor.getStringExtra("download_font"));
        // Beyond matching the expected paths, each of the three files must actually exist, so the
        // editor is never handed a path with nothing behind it.
        for (String extra : new String[]{"downloadImage", "downloadForeGroundImage", "download_font"}) {
            assertTrue(new File(editor.getStringExtra(extra)).isFile());
        }

        // Back hands the items downloaded during this visit to the caller as a serializable list,
        // and the tapped item must now report that no download is required.
        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<?> list = (ArrayList<?>) shadowOf(activity).getResultIntent().getSerializableExtra("download_item_list");
        assertFalse(((ArtItem) list.get(0)).isDownloadRequired());
    }

    @Test
    public void aBundledItemOpensSmokeArtWithItsBundledFont() throws Exception {
        SmokeArtBackgroundsDownloadActivity activity = Robolectric.buildActivity(SmokeArtBackgroundsDownloadActivity.class, new Intent()).setup().get();
        // Card 1 is bundled with the app, so the intent carries the marker offline and a bare font
        // asset name instead of file paths.
        tapItem(activity, ViewIds.recyclerView, ViewIds.imageCard, 1);
        enterName(ViewIds.nameEditText, ViewIds.doneButton);
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, editor.getIntExtra("position", -1));
        assertEquals("offline", editor.getStringExtra("downloadImage"));
        assertEquals("designfont2.otf", editor.getStringExtra("download_font"));
    }

    @Test
    public void onASecondVisitItemsWhoseFontIsOnDiskOpenWithTheirOwnForeground() throws Exception {
        SmokeArtBackgroundsDownloadActivity first = Robolectric.buildActivity(SmokeArtBackgroundsDownloadActivity.class, new Intent()).setup().get();
        // The first visit downloads font6.ttf through card 8 so that the font is already on disk
        // when the second instance starts.
        tapItem(first, ViewIds.recyclerView, ViewIds.imageCard, 8); // font6.ttf
        enterName(ViewIds.nameEditText, ViewIds.doneButton);
        first.onBackPressed();

        SmokeArtBackgroundsDownloadActivity second = Robolectric.buildActivity(SmokeArtBackgroundsDownloadActivity.class, new Intent()).setup().get();
        String font = EditorConfig.getStoragePath(second) + "/" + EditorConfig.appName + "/.nameArtPresetFonts/font6.ttf";
        // Right after the tap the progress card is still visible while this item's foreground is
        // fetched, and it must be gone once the name is entered.
        View row = tapItem(second, ViewIds.recyclerView, ViewIds.imageCard, 16); // past the ad slot: font6.ttf, a foreground
        // This records which rows the adapter redraws from this point on, and only row 16 may
        // appear in it.
        List<Integer> redrawn = BackgroundsDownloadActivityTest.redrawnRows(second.findViewById(ViewIds.recyclerView));
        assertEquals(View.VISIBLE, row.findViewById(ViewIds.progressCard).getVisibility());
        enterName(ViewIds.nameEditText, ViewIds.doneButton);
        assertEquals(View.GONE, row.findViewById(ViewIds.progressCard).getVisibility());
        assertEquals(Collections.singletonList(16), redrawn);
        Intent editor = shadowOf(second).getNextStartedActivity();
        assertEquals(font, editor.getStringExtra("download_font"));
        assertTrue(editor.getStringExtra("downloadForeGroundImage").endsWith("/smoke_art_fg16.png"));

        tapItem(second, ViewIds.recyclerView, ViewIds.imageCard, 17); // font6.ttf, no foreground
        enterName(ViewIds.nameEditText, ViewIds.doneButton);
        editor = shadowOf(second).getNextStartedActivity();
        // Row 17 comes after the ad slot, so the editor is told item position 16, one less than
        // the row index.
        assertEquals(16, editor.getIntExtra("position", -1));
        assertEquals(font, editor.getStringExtra("download_font"));
        // This item has no foreground, so the extra is absent rather than an empty path.
        assertEquals(null, editor.getStringExtra("downloadForeGroundImage"));

        second.onBackPressed();
        ArrayList<?> list = (ArrayList<?>) shadowOf(second).getResultIntent().getSerializableExtra("download_item_list");
        // After the two taps of this visit, the returned list holds exactly two entries.
        assertEquals(2, list.size());
    }

    @Test
    public void aFailedDownloadOpensNoDialogAndLeavesTheScreenUsable() throws Exception {
        ContentServer.setBase("http://127.0.0.1:9/"); // nothing listens there: the server is down
        SmokeArtBackgroundsDownloadActivity activity = Robolectric.buildActivity(SmokeArtBackgroundsDownloadActivity.class, new Intent()).setup().get();
        View row = tapItem(activity, ViewIds.recyclerView, ViewIds.imageCard, 5);
        // Failure is reported asynchronously, so the test polls until the progress card is hidden
        // before checking that no dialog was opened.
        BackgroundsDownloadActivityTest.waitFor(() -> row.findViewById(ViewIds.progressCard).getVisibility() == View.GONE);
        assertNull(ShadowDialog.getLatestDialog());

        // A bundled item still opens the editor afterwards, which shows the screen keeps accepting
        // taps after the failure.
        tapItem(activity, ViewIds.recyclerView, ViewIds.imageCard, 1); // bundled
        enterName(ViewIds.nameEditText, ViewIds.doneButton);
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("position", -1));
    }
}

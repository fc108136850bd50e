/*
 * Robolectric tests for BackgroundsDownloadActivity, plus helpers that the other screen tests
 * share. ServerRule starts a LocalContentServer for each test and points ContentServer at it.
 * waitFor advances the main looper while Rx and AsyncTask work finishes on real threads. tapItem
 * and enterName perform the usual sequence of tapping an item and typing a name. The tests check
 * three things: that the files land on disk, the intent sent to NameArtActivity, and the list of
 * downloads returned on back. They also check that a second visit reuses a font downloaded on the
 * first visit, and that only the tapped row is redrawn.
 */
package com.velradex.name.art.photo.editor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.velradex.name.art.photo.editor.EditorConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import app.network.ContentServer;
import app.network.LocalContentServer;
import app.resources.ArtItem;
import app.resources.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class BackgroundsDownloadActivityTest {

    /** Serves the content bucket on 127.0.0.1 for one test and points the downloads at it. */
    public static class ServerRule extends ExternalResource {
        /**
         * Created in before() and stopped in after(), so each test gets its own server.
         */
        private LocalContentServer server;

        @Override
        protected void before() throws Exception {
            EditorConfig.storagePath = null; // each test downloads into its own fresh storage
            // The served file comes from the app's own font assets.
            server = new LocalContentServer(0, new File("src/main/assets/fonts/designfont1.otf"));
            ContentServer.setBase(server.base());
        }

        @Override
        protected void after() {
            // The base is cleared before the server is stopped, so nothing keeps pointing at a
            // server that has already stopped.
            ContentServer.setBase(null);
            server.stop();
        }
    }

    @Rule
    public final ServerRule server = new ServerRule();

    /** Runs the main looper (and its delayed posts) until {@code done} is true; Rx and AsyncTask work runs on real threads. */
    static void waitFor(Callable<Boolean> done) throws Exception {
        boolean ok = false;
        // The condition is checked at most 200 times, once before each idle. That allows up to 200
        // × 100 ms = 20 s of looper time and about 200 × 20 ms = 4 s of real sleep.
        for (int i = 0; i < 200 && !(ok = done.call()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The real sleep gives background threads time to post their results before the next
            // idle runs them.
            Thread.sleep(20);
        }
        // If the condition never became true, the test fails here rather than going on with views
        // that are not ready.
        assertTrue(ok);
    }

    /** Waits for the grid, then taps the item card (View.NO_ID: the row itself) at adapter position {@code position}; returns that row. */
    public static View tapItem(Activity activity, int listId, int cardId, int position) throws Exception {
        RecyclerView list = activity.findViewById(listId);
        // Waiting for a count greater than position makes sure that the adapter position being
        // tapped exists.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        // The first layout creates rows at the top. scrollToPosition only takes effect on the next
        // layout, which is why measure and layout run again before the holder is looked up.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        list.scrollToPosition(position);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (cardId == View.NO_ID ? row : row.findViewById(cardId)).performClick();
        return row;
    }

    /** Types a name into the shown name dialog and confirms it. */
    static void enterName(int editId, int confirmId) throws Exception {
        // The dialog appears after the tap's work has been posted, so the wait must come before
        // getLatestDialog is read.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(editId)).setText("ANNA");
        dialog.findViewById(confirmId).performClick();
    }

    @Test
    public void downloadsAnOnlineItemOpensNameArtAndReturnsTheDownload() throws Exception {
        BackgroundsDownloadActivity activity = Robolectric.buildActivity(BackgroundsDownloadActivity.class, new Intent()).setup().get();
        // Adapter position 2 maps to files numbered 3 below, and the editor gets position 2.
        tapItem(activity, ViewIds.recycler_view, ViewIds.item_card, 2);
        enterName(ViewIds.name_edit_text, ViewIds.confirm_card);

        // The icon and the font go under the storage path, while the background goes under the
        // files directory; both use the appName folder.
        String root = EditorConfig.getStoragePath(activity) + "/" + EditorConfig.appName;
        assertTrue(new File(root, ".nameArtIcons/name_art_icon3.png").isFile());
        assertTrue(new File(root, ".nameArtPresetFonts/font3.ttf").isFile());
        assertTrue(new File(EditorConfig.resolveFilesDir(activity) + "/" + EditorConfig.appName, "name_art3/name_art_bg3.png").isFile());

        // getNextStartedActivity reports the editor that the name confirmation opened.
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(NameArtActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(2, editor.getIntExtra("position", -1));
        assertEquals("ANNA", editor.getStringExtra("final_name"));

        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The download list comes back as a serializable extra. Its first ArtItem must no longer
        // need a download, so the caller can use the item without fetching it again.
        ArrayList<?> list = (ArrayList<?>) shadowOf(activity).getResultIntent().getSerializableExtra("download_item_list");
        assertFalse(((ArtItem) list.get(0)).isDownloadRequired());
    }

    /** Records the rows the list is told to redraw from now on. */
    static List<Integer> redrawnRows(RecyclerView list) {
        List<Integer> rows = new ArrayList<>();
        // Only onItemRangeChanged is recorded, and only its start position, so inserts, removals
        // and full refreshes do not show up in the list.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                rows.add(positionStart);
            }
        });
        return rows;
    }

    @Test
    public void onASecondVisitAnItemWhoseFontIsOnDiskOpensAndComesBack() throws Exception {
        BackgroundsDownloadActivity first = Robolectric.buildActivity(BackgroundsDownloadActivity.class, new Intent()).setup().get();
        // The first visit downloads font6.ttf to disk. The second visit then reaches the same font
        // through a different row.
        tapItem(first, ViewIds.recycler_view, ViewIds.item_card, 5); // font6.ttf
        enterName(ViewIds.name_edit_text, ViewIds.confirm_card);
        first.onBackPressed();

        BackgroundsDownloadActivity second = Robolectric.buildActivity(BackgroundsDownloadActivity.class, new Intent()).setup().get();
        RecyclerView list = second.findViewById(ViewIds.recycler_view);
        // Adapter position 13 stands for item 12, because the ad slot takes one adapter position.
        // That is why the editor receives position 12 below.
        View row = tapItem(second, ViewIds.recycler_view, ViewIds.item_card, 13); // past the ad slot, font6.ttf again
        // Registered after the tap, so only the redraws caused by finishing this item's work are
        // recorded.
        List<Integer> redrawn = redrawnRows(list);
        assertEquals(View.VISIBLE, row.findViewById(ViewIds.progress_card).getVisibility());
        // The next row shows no progress, so the progress card belongs only to the tapped row.
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(14).itemView.findViewById(ViewIds.progress_card).getVisibility());
        enterName(ViewIds.name_edit_text, ViewIds.confirm_card);
        assertEquals(View.GONE, row.findViewById(ViewIds.progress_card).getVisibility());
        // Exactly one change notification is expected, for row 13, after the name is entered; a
        // wider redraw would fail this check.
        assertEquals(Collections.singletonList(13), redrawn);
        assertEquals(12, shadowOf(second).getNextStartedActivity().getIntExtra("position", -1));

        second.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(second).getResultCode());
        ArrayList<?> back = (ArrayList<?>) shadowOf(second).getResultIntent().getSerializableExtra("download_item_list");
        // The returned item points at the font that is already on disk under .nameArtPresetFonts.
        assertTrue(((ArtItem) back.get(0)).getPath().endsWith("/.nameArtPresetFonts/font6.ttf"));
    }
}

/*
 * Robolectric tests for the creations grid and the share screen it opens, run against a fake media
 * store. saveCreation stores an 8 px bitmap with a given taken time and fills in its size.
 * openGrid starts CreationsDisplay, waits for loading to end and checks the tile size. One test
 * deletes a creation through the long-press options dialog and checks both the store and the empty
 * view. The other opens the third tile, deletes from ShareActivityMain, and checks which picture
 * the generic share then sends.
 */
package com.velradex.name.art.photo.editor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velradex.name.art.photo.editor.R;
import com.velradex.name.art.photo.editor.media.Media;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import app.resources.FakeMediaStore;
import app.resources.MediaStoreUtils;
import app.resources.ViewIds;
import io.reactivex.disposables.CompositeDisposable;

@RunWith(RobolectricTestRunner.class)
public class CreationsDisplayTest {

    /**
     * Shared by the helpers and the tests to reach resources, the content resolver and the started
     * intents.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private RecyclerView openGrid() throws InterruptedException {
        CreationsDisplay creations = Robolectric.buildActivity(CreationsDisplay.class).setup().get();
        RecyclerView grid = creations.findViewById(ViewIds.recycler_view);
        // Loops while the progress bar is visible, at most 40 rounds of idling plus 50 ms sleeps,
        // about 2 s of real time. It does not fail if loading is still running after that.
        for (int i = 0; i < 40 && creations.findViewById(ViewIds.progress_bar).getVisibility() == View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Each 8 px square creation is a tile half the screen wide and as tall.
        int half = app.getResources().getDisplayMetrics().widthPixels / 2;
        for (int i = 0; i < grid.getChildCount(); i++) {
            assertEquals(half, grid.getChildAt(i).findViewById(ViewIds.thumbnail_card).getHeight());
        }
        return grid;
    }

    private Uri saveCreation(long taken) {
        // The taken value sets each creation's capture time, so the three creations in the second
        // test differ in time order. A new CompositeDisposable is passed each time and is not
        // disposed here.
        Uri saved = MediaStoreUtils.saveBitmap(app, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), taken, new CompositeDisposable());
        ContentValues size = new ContentValues(); // what the media scanner fills in
        size.put(MediaStore.Images.Media.WIDTH, 8);
        size.put(MediaStore.Images.Media.HEIGHT, 8);
        // The update writes width and height onto the row that saveBitmap just inserted.
        app.getContentResolver().update(saved, size, null, null);
        return saved;
    }

    @Test
    public void deletingOneCreationRemovesItFromTheStore() throws Exception {
        // The fake store must be installed before anything is saved or queried, and the permission
        // granted, or the grid has nothing it can read.
        FakeMediaStore.install();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Uri saved = saveCreation(1L);

        RecyclerView grid = openGrid();
        // A long click starts selection on the only tile. The options button and the dialog's
        // delete button then remove the selected item.
        grid.getChildAt(0).findViewById(ViewIds.thumbnail_card).performLongClick();
        grid.getRootView().findViewById(ViewIds.options_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(ViewIds.delete_button).performClick();

        // Querying the saved URI again must return zero rows, which shows the row itself was
        // removed and not just hidden.
        try (Cursor rows = app.getContentResolver().query(saved, null, null, null, null)) {
            assertEquals(0, rows.getCount());
        }
        // A second grid opened from scratch must show the empty view, because no creations remain.
        assertEquals(View.VISIBLE, openGrid().getRootView().findViewById(ViewIds.empty_view).getVisibility());
    }

    @Test
    public void afterDeletingTheLastOfThreeTheShareButtonSendsThePictureShown() throws Exception {
        FakeMediaStore.install();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        for (long taken = 1; taken <= 3; taken++) saveCreation(taken);
        RecyclerView grid = openGrid();
        // Opening adapter position 2 sends the list of creations in the viewer intent under
        // "media_object_paths".
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(ViewIds.thumbnail_card).performClick();
        Intent viewer = shadowOf(app).getNextStartedActivity();
        List<Media> shown = viewer.getParcelableArrayListExtra("media_object_paths");

        // The share screen is built from the viewer intent itself, so it gets the same list and
        // the same position.
        ShareActivityMain share = Robolectric.buildActivity(ShareActivityMain.class, viewer).setup().get();
        share.findViewById(R.id.share_button_layout).performClick();
        // Idling 300 ms lets the press animation finish, because the dialog only shows once it has
        // ended.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the press animation ends
        ShadowDialog.getLatestDialog().findViewById(ViewIds.delete_button).performClick();
        share.findViewById(R.id.generic_share_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The started intent is a chooser, and the actual send intent is carried inside it as
        // EXTRA_INTENT, which is why it is unwrapped first.
        Intent sent = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // After the delete, the share must send the entry at index 1 of the list the viewer
        // received.
        assertEquals(Uri.parse(shown.get(1).getPath()), sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}

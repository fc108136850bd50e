package com.velradex.name.art.photo.editor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.resources.FakeMediaStore;
import app.resources.MediaStoreUtils;
import app.resources.ViewIds;
import io.reactivex.disposables.CompositeDisposable;

@RunWith(RobolectricTestRunner.class)
public class CreationsDisplayTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private RecyclerView openGrid() throws InterruptedException {
        CreationsDisplay creations = Robolectric.buildActivity(CreationsDisplay.class).setup().get();
        RecyclerView grid = creations.findViewById(ViewIds.recycler_view);
        for (int i = 0; i < 40 && creations.findViewById(ViewIds.progress_bar).getVisibility() == View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return grid;
    }

    @Test
    public void deletingOneCreationRemovesItFromTheStore() throws Exception {
        FakeMediaStore.install();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Uri saved = MediaStoreUtils.saveBitmap(app, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), 1L, new CompositeDisposable());
        ContentValues size = new ContentValues(); // what the media scanner fills in
        size.put(MediaStore.Images.Media.WIDTH, 8);
        size.put(MediaStore.Images.Media.HEIGHT, 8);
        app.getContentResolver().update(saved, size, null, null);

        RecyclerView grid = openGrid();
        grid.getChildAt(0).findViewById(ViewIds.thumbnail_card).performLongClick();
        grid.getRootView().findViewById(ViewIds.options_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(ViewIds.delete_button).performClick();

        try (Cursor rows = app.getContentResolver().query(saved, null, null, null, null)) {
            assertEquals(0, rows.getCount());
        }
        assertEquals(View.VISIBLE, openGrid().getRootView().findViewById(ViewIds.empty_view).getVisibility());
    }
}

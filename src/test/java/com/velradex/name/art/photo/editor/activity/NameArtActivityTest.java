package com.velradex.name.art.photo.editor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import app.resources.StickerView2;
import app.resources.ViewIds;
import views.EditableStickerView;

@RunWith(RobolectricTestRunner.class)
public class NameArtActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the editor with the extras BackgroundsDownloadActivity gives and waits for the loader. */
    private NameArtActivity open() throws Exception {
        Intent intent = new Intent(app, NameArtActivity.class).putExtra("position", 0).putExtra("final_name", "ANNA");
        NameArtActivity activity = Robolectric.buildActivity(NameArtActivity.class, intent).setup().get();
        VisitingCardActivityTest.waitFor(() -> ((RecyclerView) activity.findViewById(ViewIds.color_list)).getAdapter() != null);
        assertNotNull(((RecyclerView) activity.findViewById(ViewIds.frame_recycler)).getAdapter());
        return activity;
    }

    @Test
    public void saveSharesTheCanvas() throws Exception {
        NameArtActivity activity = open();
        // The fake MediaStore's own stream cannot be closed on Java 17 without --add-opens.
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        shadowOf(app.getContentResolver()).registerOutputStream(Uri.parse("content://media/external/images/media/1"), jpeg);
        activity.findViewById(ViewIds.undo_button).performClick();
        Intent[] next = new Intent[1];
        VisitingCardActivityTest.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(ShareActivityMain.class.getName(), next[0].getComponent().getClassName());
        assertNotNull(next[0].getParcelableExtra("media_object"));
        assertTrue(jpeg.size() > 0);
    }

    @Test
    public void textFromTheMenuAddsATextSticker() throws Exception {
        NameArtActivity activity = open();
        ViewGroup stickers = activity.findViewById(ViewIds.sticker_container);
        int before = stickers.getChildCount();
        activity.onItemChosen(2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(ViewIds.name_edit_text)).setText("BOB");
        dialog.findViewById(ViewIds.done_card).performClick();
        assertEquals(before + 1, stickers.getChildCount());
        assertEquals("BOB", ((EditableStickerView) stickers.getChildAt(before)).getText());
    }
}

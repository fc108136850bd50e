package com.velradex.name.art.photo.editor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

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
public class SmokeArtActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the editor with the extras LauncherInitializer gives and waits for the loader. */
    private SmokeArtActivity open() throws Exception {
        Intent intent = new Intent(app, SmokeArtActivity.class).putExtra("position", 0)
                .putExtra("downloadImage", "").putExtra("downloadForeGroundImage", "")
                .putExtra("final_name", "ANNA").putExtra("download_font", "");
        SmokeArtActivity activity = Robolectric.buildActivity(SmokeArtActivity.class, intent).setup().get();
        VisitingCardActivityTest.waitFor(() -> ((androidx.recyclerview.widget.RecyclerView) activity.findViewById(ViewIds.category_list)).getAdapter() != null);
        return activity;
    }

    @Test
    public void saveSharesTheCanvas() throws Exception {
        SmokeArtActivity activity = open();
        // The fake MediaStore's own stream cannot be closed on Java 17 without --add-opens.
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        shadowOf(app.getContentResolver()).registerOutputStream(Uri.parse("content://media/external/images/media/1"), jpeg);
        activity.findViewById(ViewIds.back_button).performClick();
        Intent[] next = new Intent[1];
        VisitingCardActivityTest.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(ShareActivityMain.class.getName(), next[0].getComponent().getClassName());
        assertNotNull(next[0].getParcelableExtra("media_object"));
        assertTrue(jpeg.size() > 0);
    }

    private String png() throws Exception {
        File file = new File(app.getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    private static boolean hasSticker(SmokeArtActivity activity, String type) {
        ViewGroup stickers = activity.findViewById(ViewIds.sticker_container);
        for (int i = 0; i < stickers.getChildCount(); i++) {
            if (stickers.getChildAt(i) instanceof StickerView2 && type.equals(((StickerView2) stickers.getChildAt(i)).getStickerType())) {
                return true;
            }
        }
        return false;
    }

    private Dialog pickPhoto(SmokeArtActivity activity, String path) {
        activity.onItemChosen(1);
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertTrue(gallery.getBooleanExtra("fancy", false));
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("img_uri", Uri.fromFile(new File(path)).toString()));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void textFromTheMenuAddsATextSticker() throws Exception {
        SmokeArtActivity activity = open();
        ViewGroup stickers = activity.findViewById(ViewIds.sticker_container);
        activity.onItemChosen(2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(ViewIds.editText)).setText("BOB");
        dialog.findViewById(ViewIds.cardSix).performClick();
        boolean added = false;
        for (int i = 0; i < stickers.getChildCount(); i++) {
            added |= stickers.getChildAt(i) instanceof EditableStickerView && "BOB".equals(((EditableStickerView) stickers.getChildAt(i)).getText());
        }
        assertTrue(added);
    }

    @Test
    public void maskGoesThroughShapeCropAndAddsTheResult() throws Exception {
        SmokeArtActivity activity = open();
        String path = png();
        pickPhoto(activity, path).findViewById(ViewIds.cardTwo).performClick();
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShapeCropActivity.class.getName(), crop.getComponent().getClassName());
        assertNotNull(crop.getStringExtra("img_uri"));
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("final_result", path));
        VisitingCardActivityTest.waitFor(() -> hasSticker(activity, "Shape_Sticker"));
        assertTrue(hasSticker(activity, "Shape_Sticker"));
    }

    @Test
    public void cutOutAddsTheForegroundAsSticker() throws Exception {
        SmokeArtActivity activity = open();
        pickPhoto(activity, png()).findViewById(ViewIds.cardOne).performClick();
        VisitingCardActivityTest.waitFor(() -> hasSticker(activity, "Crop_Sticker"));
        assertTrue(hasSticker(activity, "Crop_Sticker"));
    }

    @Test
    public void frameIsShownOverTheCanvas() throws Exception {
        SmokeArtActivity activity = open();
        activity.onFrameChosen(1);
        ImageView frame = activity.findViewById(ViewIds.preview_image2);
        VisitingCardActivityTest.waitFor(() -> frame.getDrawable() != null);
        assertNotNull(frame.getDrawable());
    }

    @Test
    public void backLeavesTheEditor() throws Exception {
        SmokeArtActivity activity = open();
        for (int i = 0; i < 6 && !activity.isFinishing(); i++) {
            activity.onBackPressed();
        }
        assertTrue(activity.isFinishing());
    }
}

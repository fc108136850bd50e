package com.velradex.name.art.photo.editor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.content.Intent;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import app.resources.FakeMediaStore;
import app.resources.StickerView2;
import app.resources.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class PhotoInTextActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void clearLetters() {
        TextActivity.finalBitmap = null;
    }

    /** TextActivity opens it without extras after the last letter, leaving the letters in finalBitmap. */
    private PhotoInTextActivity open() throws Exception {
        TextActivity.finalBitmap = Bitmap.createBitmap(60, 20, Bitmap.Config.ARGB_8888);
        PhotoInTextActivity activity = Robolectric.buildActivity(PhotoInTextActivity.class).setup().get();
        ViewGroup stickers = activity.findViewById(ViewIds.containerLayout);
        VisitingCardActivityTest.waitFor(() -> stickers.getChildCount() > 0);
        return activity;
    }

    @Test
    public void opensWithTheNameInLetters() throws Exception {
        ViewGroup stickers = open().findViewById(ViewIds.containerLayout);
        assertEquals("Photo_Sticker", ((StickerView2) stickers.getChildAt(0)).getStickerType());
    }

    @Test
    public void savingSharesTheImage() throws Exception {
        PhotoInTextActivity activity = open();
        FakeMediaStore.install();
        activity.findViewById(ViewIds.actionButton).performClick();
        Intent[] next = new Intent[1];
        VisitingCardActivityTest.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(ShareActivityMain.class.getName(), next[0].getComponent().getClassName());
        assertNotNull(next[0].getParcelableExtra("media_object"));
    }
}

package com.velradex.name.art.photo.editor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StickersCompleteActivityTest {

    /** The category list and the sticker grid call these two handlers (the grid's thumbnails are remote). */
    @Test
    public void pickingAStickerReturnsItsCategoryAndPosition() {
        StickersCompleteActivity activity = Robolectric.buildActivity(StickersCompleteActivity.class).setup().get();
        activity.onCategorySelected(3);
        activity.onStickerPicked(1);

        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(3, result.getIntExtra("category_position", 0));
        assertEquals(1, result.getIntExtra("sticker_position", -1));
    }
}

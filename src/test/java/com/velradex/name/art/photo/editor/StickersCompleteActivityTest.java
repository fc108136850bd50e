/*
 * Opens StickersCompleteActivity under the server rule of BackgroundsDownloadActivityTest, taps a
 * category and then a sticker, and reads the result the activity sets. Tapping category index 2
 * must yield category_position 3, one above the index, while sticker_position equals the tapped
 * index 1.
 */
package com.velradex.name.art.photo.editor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.velradex.name.art.photo.editor.activity.BackgroundsDownloadActivityTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.resources.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class StickersCompleteActivityTest {

    @Rule
    public final BackgroundsDownloadActivityTest.ServerRule server = new BackgroundsDownloadActivityTest.ServerRule();

    /** Taps the third category, then the second sticker of its grid. */
    @Test
    public void pickingAStickerReturnsItsCategoryAndPosition() throws Exception {
        StickersCompleteActivity activity = Robolectric.buildActivity(StickersCompleteActivity.class).setup().get();
        BackgroundsDownloadActivityTest.tapItem(activity, R.id.category_stickers_recycler_view, View.NO_ID, 2);
        BackgroundsDownloadActivityTest.tapItem(activity, R.id.stickers_recycler_view, ViewIds.F3, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the grid reports a tap 300 ms later

        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The defaults, 0 here and -1 below, differ from the expected values, so a missing extra
        // fails rather than passing by chance.
        assertEquals(3, result.getIntExtra("category_position", 0));
        assertEquals(1, result.getIntExtra("sticker_position", -1));
    }
}

/*
 * Robolectric tests of ExitActivity's buttons and cached ads. rateAndSubmit opens the rating
 * dialog with a title click, taps a star unless stars is 0, clicks the rate label and returns the
 * intent the activity started, so each rating test only checks where that intent leads. The icon
 * test writes an ads file and an icon into the app's storage path before building the activity.
 */
package com.velradex.name.art.photo.editor.exitpage_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.velradex.name.art.photo.editor.EditorConfig;

import com.velradex.name.art.photo.editor.SimpleRatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;

import app.resources.ViewIds;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExitActivityTest {

    /** Opens the exit page, taps its title to get the rating dialog, rates and submits. */
    private Intent rateAndSubmit(float stars) {
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        exit.findViewById(ViewIds.title_text).performClick();
        // The dialog the title click just showed; null if none was shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (stars > 0) {
            // A tap on the star: the bar's own touch handling sets the rating.
            shadowOf(Looper.getMainLooper()).idle();
            SimpleRatingBar bar = dialog.findViewById(ViewIds.rating_bar);
            // Aims at the middle of star number stars across the padded width: with 500 px of
            // content, no padding and 5 stars, stars = 4 gives 500 × 3.5 / 5 = 350. The idle above
            // lets the dialog lay out first; at width 0 the tap would miss the stars.
            float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * (stars - 0.5f) / bar.getNumStars();
            long now = SystemClock.uptimeMillis();
            bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
            bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
            // Half a star of tolerance allows for the bar's own rounding.
            assertEquals(stars, bar.getRating(), 0.5f);
        }
        dialog.findViewById(ViewIds.rate_label).performClick();
        // Runs the work the click posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the next started intent off the queue; null if none was started.
        return shadowOf(exit).getNextStartedActivity();
    }

    @Test
    public void noStarsGoesToTheStore() {
        assertEquals("market://details?id=com.velradex.name.art.photo.editor", rateAndSubmit(0).getDataString());
    }

    @Test
    public void fourStarsGoToTheStore() {
        assertEquals(Intent.ACTION_VIEW, rateAndSubmit(4).getAction());
    }

    @Test
    public void twoStarsOpenAFeedbackMailChooser() {
        Intent chooser = rateAndSubmit(2);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Only the first recipient of the wrapped mail intent is checked.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("feedback@app.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void closeFinishesThePage() {
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        exit.findViewById(ViewIds.exit_close_button).performClick();
        assertTrue(exit.isFinishing());
    }

    @Test
    public void showsAnIconFromTheCachedAdsFile() throws Exception {
        EditorConfig.storagePath = null; // a fresh process: the storage path of this test's app
        // Both files go in before the activity is built; local_path_for_app_icon in the entry
        // points at the PNG, and any drawable on ad_icon_1 passes.
        File dir = new File(EditorConfig.getStoragePath(RuntimeEnvironment.getApplication()), ".SampleCo/scripts");
        dir.mkdirs();
        File icon = new File(dir, "icon.png");
        try (FileOutputStream out = new FileOutputStream(icon)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (FileWriter writer = new FileWriter(new File(dir, "vs_exitAds.txt"))) {
            writer.write("{\"exit_ads\":[{\"app_name\":\"One\",\"app_icon_link\":\"x\",\"local_path_for_app_icon\":\""
                    + icon.getAbsolutePath() + "\",\"app_play_store_link\":\"market://details?id=one\",\"version_number\":1}]}");
        }
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        assertNotNull(((ImageView) exit.findViewById(ViewIds.ad_icon_1)).getDrawable());
    }
}

package com.velradex.name.art.photo.editor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import app.resources.FakeMediaStore;
import app.resources.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class DpMakerActivityTest {

    /** As LauncherInitializer sends it for a bundled DP template. */
    private DpMakerActivity start() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DpMakerActivity.class);
        intent.putExtra("position", 0);
        intent.putExtra("downloadImage", "offline");
        intent.putExtra("final_name", "ANN");
        intent.putExtra("download_font", "designfont1.otf");
        DpMakerActivity activity = Robolectric.buildActivity(DpMakerActivity.class, intent).setup().get();
        VisitingCardActivityTest.waitFor(() -> ReflectionHelpers.getField(activity, "adapter") != null);
        return activity;
    }

    @Test
    public void savingSharesTheDp() throws Exception {
        DpMakerActivity activity = start();
        FakeMediaStore.install();
        activity.findViewById(ViewIds.undo_button).performClick();
        Intent[] next = new Intent[1];
        VisitingCardActivityTest.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(ShareActivityMain.class.getName(), next[0].getComponent().getClassName());
        assertNotNull(next[0].getParcelableExtra("media_object"));
    }

    @Test
    public void backWithNothingDownloadedFinishes() throws Exception {
        DpMakerActivity activity = start();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}

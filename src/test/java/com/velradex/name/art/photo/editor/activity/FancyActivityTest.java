package com.velradex.name.art.photo.editor.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.resources.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class FancyActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens with the extras AlphabetsFancyDownloadActivity gives; the loader builds the lists. */
    @Test
    public void opensWithTheLauncherExtras() throws Exception {
        Intent intent = new Intent(app, FancyActivity.class).putExtra("final_name", "anna").putExtra("select_position", 1);
        FancyActivity activity = Robolectric.buildActivity(FancyActivity.class, intent).setup().get();
        RecyclerView frames = activity.findViewById(ViewIds.colorList);
        for (int i = 0; i < 100 && frames.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertNotNull(frames.getAdapter());
    }
}

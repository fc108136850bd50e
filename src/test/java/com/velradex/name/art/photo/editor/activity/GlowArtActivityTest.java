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

import java.util.concurrent.Callable;

import app.resources.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class GlowArtActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /** LauncherActivity opens the editor with no extras; the loader fills the lists. */
    @Test
    public void opensAndBuildsItsLists() throws Exception {
        GlowArtActivity activity = Robolectric.buildActivity(GlowArtActivity.class, new Intent(app, GlowArtActivity.class)).setup().get();
        RecyclerView frames = activity.findViewById(ViewIds.colorRecycler);
        waitFor(() -> frames.getAdapter() != null);
        assertNotNull(frames.getAdapter());
        assertNotNull(((RecyclerView) activity.findViewById(ViewIds.brushRecycler)).getAdapter());
    }
}

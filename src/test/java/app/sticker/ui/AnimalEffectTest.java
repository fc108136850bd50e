/*
 * Puts two images and a text file in the AnimalStickers download folder, adds an AnimalEffect
 * fragment, and expects a grid of 2 items, then 3 after appendStickers. Rx schedulers run inline
 * so loading ends before each assertion.
 */
package app.sticker.ui;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.velradex.name.art.photo.editor.EditorConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import app.resources.ViewIds;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.robolectric.Shadows.shadowOf;

/** A sticker tab lists the images of its download folder, and grows when stickers are appended. */
@RunWith(RobolectricTestRunner.class)
public class AnimalEffectTest {

    @Before
    public void runRxInline() {
        // Trampoline runs each task at once on the calling thread, so work scheduled on io or main
        // runs on the test thread without waiting.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void resetRx() {
        // Resetting after each test keeps the inline schedulers from leaking into later tests.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void listsDownloadedImagesAndAppends() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        File dir = new File(EditorConfig.getStoragePath(activity) + "/" + EditorConfig.appName + "/.AnimalStickers");
        dir.mkdirs();
        // notes.txt must be skipped: the expected count of 2 covers only the png and the jpg.
        for (String name : new String[] {"b.png", "a.jpg", "notes.txt"}) {
            new File(dir, name).createNewFile();
        }

        AnimalEffect tab = AnimalEffect.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // Idling the main looper runs work posted during the commit before the grid is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = tab.getView().findViewById(ViewIds.recycler_view);
        assertEquals(2, grid.getAdapter().getItemCount());

        // c.png is never created on disk, yet the count still grows to 3, so appending takes the
        // paths as given.
        tab.appendStickers(new ArrayList<>(Arrays.asList(new File(dir, "c.png").getPath())));
        assertEquals(3, grid.getAdapter().getItemCount());
    }
}

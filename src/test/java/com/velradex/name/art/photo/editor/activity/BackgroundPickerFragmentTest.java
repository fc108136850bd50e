/*
 * Robolectric tests for the online backgrounds of the Love tab in GlowArtActivity's background
 * picker. The shared server rule serves downloads locally for each test. tapOnlineLoveBackground
 * opens the activity, switches to the background tab and taps adapter position 2 of the Love list.
 * One test waits for the downloaded bitmap to become the canvas background. The other points
 * ContentServer at a base that cannot be reached, so the download fails, and then checks that a
 * second tap still starts a new attempt.
 */
package com.velradex.name.art.photo.editor.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import app.network.ContentServer;
import app.photo.backgrounds.BackgroundPickerFragment;
import app.resources.ViewIds;

/** The background picker as GlowArt shows it: the Love tab, whose first online item is at 2. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundPickerFragmentTest {

    /**
     * Reuses the server rule from BackgroundsDownloadActivityTest, so every test gets fresh
     * storage and its own server, and the content base is reset afterwards.
     */
    @Rule
    public final BackgroundsDownloadActivityTest.ServerRule server = new BackgroundsDownloadActivityTest.ServerRule();

    /**
     * Set by tapOnlineLoveBackground; the tests read the canvas and the other views from it
     * afterwards.
     */
    private GlowArtActivity activity;

    /** Opens glow art as the launcher does, opens the backgrounds and taps the Love tab's online item. */
    private RecyclerView tapOnlineLoveBackground() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GlowArtActivity.class);
        activity = Robolectric.buildActivity(GlowArtActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(ViewIds.viewPager);
        // The pager's adapter is set after setup returns, so the tab and fragment lookups below
        // would find nothing if they ran earlier.
        BackgroundsDownloadActivityTest.waitFor(() -> pager.getAdapter() != null);
        GlowArtActivityTest.menu(activity, 1);
        ((SmartTabLayout) activity.findViewById(ViewIds.tabLayout)).getTabAt(3).performClick();
        // The pager keeps several BackgroundPickerFragment pages alive, so the page is picked by
        // its "from" argument and not by its index; get() throws if no Love page is attached.
        Fragment love = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BackgroundPickerFragment && "Love".equals(f.getArguments().getString("from"))).findFirst().get();
        RecyclerView list = love.getView().findViewById(ViewIds.backgroundRecycler);
        // Position 2 only exists once the list holds at least three items, which is why the count
        // must be greater than 2.
        BackgroundsDownloadActivityTest.waitFor(() -> list.getAdapter().getItemCount() > 2);
        // Robolectric runs no layout pass by itself, so without this measure and layout no view
        // holders exist and findViewHolderForAdapterPosition(2) returns null.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(ViewIds.itemCard).performClick();
        // Returned so the failure test can look at row 2 again.
        return list;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void onlineBackgroundDownloadsThroughTheContentServerOntoTheCanvas() throws Exception {
        tapOnlineLoveBackground();
        // Native graphics mode (see the annotation) makes getPixel read real decoded pixels
        // instead of shadow values.
        View canvas = activity.findViewById(ViewIds.canvasLayout);
        // The stand-in serves every background as a solid amber JPG.
        BackgroundsDownloadActivityTest.waitFor(() -> canvas.getBackground() instanceof BitmapDrawable
                && ((BitmapDrawable) canvas.getBackground()).getBitmap() != null
                && Color.blue(((BitmapDrawable) canvas.getBackground()).getBitmap().getPixel(8, 8)) < 60);
    }

    @Test
    public void failedDownloadShowsItsMessageAndLeavesThePickerUsable() throws Exception {
        // Runs after the rule's before(), so it replaces the local server's base for this test
        // alone; the rule still resets the base and stops the server afterwards.
        ContentServer.setBase("http://127.0.0.1:9/"); // nothing listens there: the server is down
        RecyclerView list = tapOnlineLoveBackground();
        BackgroundsDownloadActivityTest.waitFor(() -> "Download error".equals(ShadowToast.getTextOfLatestToast()));
        // The same row 2 that was tapped; its progress card shows while a download is running.
        View progress = list.findViewHolderForAdapterPosition(2).itemView.findViewById(ViewIds.itemProgressCard);
        assertEquals(View.GONE, progress.getVisibility());
        // A second tap on the same item must be accepted after a failure, so a failed download
        // must not leave the item locked.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(ViewIds.itemCard).performClick();
        assertEquals(View.VISIBLE, progress.getVisibility()); // a second try starts
        // The second attempt fails the same way, and the card has to hide again when it does.
        BackgroundsDownloadActivityTest.waitFor(() -> progress.getVisibility() == View.GONE);
    }
}

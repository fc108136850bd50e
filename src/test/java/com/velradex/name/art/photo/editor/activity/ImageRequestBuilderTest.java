/*
 * Robolectric tests open NameArtActivity with a position and a name, switch to its sticker tab and
 * tap the first online sticker, which sits right after the bundled ones in the list. One test
 * checks that the downloaded sticker is added to the sticker container and drawn; the other points
 * ContentServer at a closed port and checks that a toast appears and no child is added. Both call
 * tapFirstOnlineSticker first, which stores the activity in the field that the assertions then
 * read.
 */
package com.velradex.name.art.photo.editor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import app.network.ContentServer;
import app.resources.AssetCatalog;
import app.resources.ViewIds;
import app.sticker.ui.ImageRequestBuilder;

/** The sticker tab (app.sticker.ui.ImageRequestBuilder) as NameArt shows it: bundled stickers, then online ones. */
@RunWith(RobolectricTestRunner.class)
public class ImageRequestBuilderTest {

    /**
     * Applied around each test, so the online sticker list and the sticker download in the first
     * test are served by this rule's server.
     */
    @Rule
    public final BackgroundsDownloadActivityTest.ServerRule server = new BackgroundsDownloadActivityTest.ServerRule();

    /**
     * Set by tapFirstOnlineSticker; null until a test calls it.
     */
    private NameArtActivity activity;

    /** Opens NameArt as BackgroundsDownloadActivity does, opens the stickers and taps the first online one. */
    private void tapFirstOnlineSticker() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NameArtActivity.class)
                .putExtra("position", 0).putExtra("final_name", "ANNA");
        activity = Robolectric.buildActivity(NameArtActivity.class, intent).setup().get();
        // An adapter on color_list marks the end of NameArt's loading, and main menu item 3,
        // clicked through its m0 view, opens the sticker tab.
        BackgroundsDownloadActivityTest.waitFor(() -> ((RecyclerView) activity.findViewById(ViewIds.color_list)).getAdapter() != null);
        BackgroundsDownloadActivityTest.tapItem(activity, ViewIds.main_layout_recycler, ViewIds.m0, 3);
        // The tab fragment is created after the menu tap and its view comes later still, so the
        // test waits for both.
        BackgroundsDownloadActivityTest.waitFor(() -> activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof ImageRequestBuilder && f.getView() != null));
        Fragment tab = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ImageRequestBuilder).findFirst().get();
        RecyclerView list = tab.getView().findViewById(ViewIds.recycler_view);
        // Online stickers follow the bundled ones, so the first online item sits at an index equal
        // to the bundled count; with 20 bundled ids it is adapter position 20.
        int online = AssetCatalog.loveStickerIds.length;
        // More items than the bundled count means the online entries have been merged into the
        // list.
        BackgroundsDownloadActivityTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > online);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        // The first online item may lie past the screen, so the list scrolls and is laid out again
        // to bind the holder at its new offset.
        list.scrollToPosition(online);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(online).itemView.findViewById(ViewIds.sticker_frame).performClick();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void onlineStickerDownloadsThroughTheContentServerOntoTheCanvas() throws Exception {
        tapFirstOnlineSticker();
        ViewGroup container = activity.findViewById(ViewIds.sticker_container);
        // The new sticker is appended, so its index equals the child count taken before it
        // arrives.
        int before = container.getChildCount();
        BackgroundsDownloadActivityTest.waitFor(() -> container.getChildCount() == before + 1);
        View sticker = container.getChildAt(before);
        // The container has had no layout pass, so the sticker is measured and laid out at an
        // exact 200 by 200 before it is drawn.
        sticker.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        sticker.layout(0, 0, 200, 200);
        Bitmap shown = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        sticker.draw(new Canvas(shown));
        // The stand-in serves every sticker as a solid indigo PNG (0x3F51B5).
        assertTrue(VisitingCardActivityTest.pixels(shown, p -> Color.green(p) < 0x60 && Color.blue(p) > 0xA0) > 100);
    }

    @Test
    public void failedDownloadShowsItsMessageAndAddsNothing() throws Exception {
        // Nothing answers on port 9 of the loopback address, so the sticker request fails quickly
        // instead of timing out.
        ContentServer.setBase("http://127.0.0.1:9/"); // nothing listens there: the server is down
        tapFirstOnlineSticker();
        ViewGroup container = activity.findViewById(ViewIds.sticker_container);
        int before = container.getChildCount();
        BackgroundsDownloadActivityTest.waitFor(() -> "Download error".equals(ShadowToast.getTextOfLatestToast()));
        // A failed download must leave the container's child count unchanged.
        assertEquals(before, container.getChildCount());
    }
}

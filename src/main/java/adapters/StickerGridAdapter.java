/*
 * Maps the three-argument constructor onto the parent grid's four-argument one, and turns each
 * pick into a call to onStickerPicked.
 */
package adapters;

import android.content.Context;

import java.util.ArrayList;

import com.velradex.name.art.photo.editor.StickerSelectionListener;

/**
 * The sticker grid of StickersCompleteActivity: adapter/StickerGridAdapter (the grid the editors
 * use) under the three-argument form that screen calls; a pick reports the sticker's position.
 */
public class StickerGridAdapter extends adapter.StickerGridAdapter {

    public StickerGridAdapter(Context context, ArrayList items, StickerSelectionListener listener) {
        // The category and path of a pick are dropped; only the position is passed on.
        super(context, items, "", (category, position, path) -> listener.onStickerPicked(position));
    }
}

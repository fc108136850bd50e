/*
 * Adds nothing to GridLayoutManager: the RecyclerView is laid out in spanCount equal columns with
 * the default vertical orientation.
 */
package com.velradex.name.art.photo.editor.layoutManager;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Stand-in: the first commit lacks this class. Its callers only build it with a context and a span
 * count, so it is a plain GridLayoutManager.
 */
public class GridLayoutManagerWrapper extends GridLayoutManager {

    public GridLayoutManagerWrapper(Context context, int spanCount) {
        super(context, spanCount);
    }
}

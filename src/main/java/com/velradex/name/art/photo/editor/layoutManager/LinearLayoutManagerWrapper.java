/*
 * Adds nothing to LinearLayoutManager: orientation and the reverse flag pass straight to it, which
 * lays items in one row or column, starting from the end when reversed.
 */
package com.velradex.name.art.photo.editor.layoutManager;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The first commit lacks this class. Its caller builds it with a context, an orientation and a
 * reverse flag, so it is a plain LinearLayoutManager.
 */
public class LinearLayoutManagerWrapper extends LinearLayoutManager {

    public LinearLayoutManagerWrapper(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}

/*
 * Forces indeterminate mode in the constructor, so the spinner animates without any progress
 * value.
 */
package com.velradex.name.art.photo.editor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** The loading spinner of the photo-letter screen: a plain indeterminate ProgressBar. */
public class SpinView extends ProgressBar {
    public SpinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}

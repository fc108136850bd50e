package com.velradex.name.art.photo.editor.GridView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A {@link GridView} that can be embedded in other scroll view.
 */
public class MyGridView extends GridView {


    /**
     * Constructor
     *
     * @param context The {@link Context}.
     * @param attrs   {@link AttributeSet}.
     */
    public MyGridView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec,
                             final int heightMeasureSpec) {

        // A WRAP_CONTENT grid placed inside a scrolling parent would otherwise measure only one
        // screen of rows and cut off the rest.
        int newHeightMeasureSpec;
        // With android:layout_height="wrap_content", measure against a very
        // large AT_MOST height so that every row is laid out.
        if (getLayoutParams().height == LayoutParams.WRAP_CONTENT) {
            // The size is shifted right by two because the top two bits of a measure spec hold the
            // mode, so the full Integer.MAX_VALUE would not fit.
            newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        } else {
            newHeightMeasureSpec = heightMeasureSpec;
        }
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
    }
}

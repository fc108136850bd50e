/*
 * Adapts the SeekBar listener to one that receives this view typed as DiscreteSeekBar, by wrapping
 * the given listener in a SeekBar.OnSeekBarChangeListener. Each call replaces the previous
 * wrapper.
 */
package com.velradex.name.art.photo.editor.seekBar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/** A plain SeekBar whose listener receives this view as a DiscreteSeekBar. */
public class DiscreteSeekBar extends SeekBar {
    public interface OnProgressChangeListener {
        void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser);
        void onStartTrackingTouch(DiscreteSeekBar seekBar);
        void onStopTrackingTouch(DiscreteSeekBar seekBar);
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnProgressChangeListener(final OnProgressChangeListener listener) {
        // Passes DiscreteSeekBar.this instead of the SeekBar argument, so the listener gets the
        // narrower type without a cast; the listener must not be null, since each callback calls
        // it without a check.
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onProgressChanged(DiscreteSeekBar.this, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(DiscreteSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(DiscreteSeekBar.this);
            }
        });
    }
}

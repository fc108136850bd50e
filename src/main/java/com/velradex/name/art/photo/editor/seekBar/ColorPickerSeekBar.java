/*
 * Turns its own progress events into colours and forwards them, with the tracking events, to one
 * OnColorSeekBarChangeListener. It registers itself as its own SeekBar listener, so calling
 * setOnSeekBarChangeListener on it would stop that forwarding. colorFor is the one mapping from
 * progress to colour, used both for events and for the track gradient rebuilt on each size change.
 */
package com.velradex.name.art.photo.editor.seekBar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Colour slider: progress 0..1791 runs in seven steps of 256 through black, blue, green, cyan,
 * red, magenta, yellow and white, and the listener gets the colour of the progress.
 */
public class ColorPickerSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {
    public interface OnColorSeekBarChangeListener {
        void onColorChanged(SeekBar seekBar, int color, boolean fromUser);
        void onStartTrackingTouch(SeekBar seekBar);
        void onStopTrackingTouch(SeekBar seekBar);
    }

    private OnColorSeekBarChangeListener listener;

    public ColorPickerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Seven steps of 256 give 1792 values, so max is 1791 and each step covers one full 0 to
        // 255 ramp.
        setMax(256 * 7 - 1);
        setOnSeekBarChangeListener(this);
    }

    public void setOnColorSeekBarChangeListener(OnColorSeekBarChangeListener listener) {
        this.listener = listener;
    }

    static int colorFor(int progress) {
        // Example: progress 600 is step 2 with v = 88, giving rgb(0, 255, 88), between green and
        // cyan.
        int step = progress / 256, v = progress % 256;
        switch (step) {
            case 0: return Color.rgb(0, 0, v);
            case 1: return Color.rgb(0, v, 255 - v);
            case 2: return Color.rgb(0, 255, v);
            case 3: return Color.rgb(v, 255 - v, 255 - v);
            case 4: return Color.rgb(255, 0, v);
            case 5: return Color.rgb(255, v, 255 - v);
            // Step 6 ramps yellow to white; a step above 6 needs progress of 1792 or more, beyond
            // the max, and gives plain white.
            default: return Color.rgb(255, 255, step > 6 ? 255 : v);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int[] colors = new int[8];
        // Samples the start of each step, 0, 256, …, 1536, and the max for the eighth stop; min
        // turns i = 7 (1792) into 1791, so the eight stops match the slider's colours.
        for (int i = 0; i < 8; i++) colors[i] = colorFor(Math.min(i * 256, getMax()));
        ShapeDrawable track = new ShapeDrawable();
        // The gradient spans the view's width, which is why it is rebuilt here when the size
        // changes.
        track.getPaint().setShader(new LinearGradient(0, 0, w, 0, colors, null, Shader.TileMode.CLAMP));
        setProgressDrawable(track);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (listener != null) listener.onColorChanged(seekBar, colorFor(progress), fromUser);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (listener != null) listener.onStartTrackingTouch(seekBar);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (listener != null) listener.onStopTrackingTouch(seekBar);
    }
}

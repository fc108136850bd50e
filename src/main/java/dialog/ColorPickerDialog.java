/*
 * Builds an AlertDialog whose view is a preview strip above a ColorPickerSeekBar. Moving the
 * slider stores the colour through initialColor, repaints the preview and tells the optional
 * change listener. The OK button reads the stored colour only when pressed. Every setter changes
 * the shared builder, so it must run before build, and each returns this for chaining.
 */
package dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.velradex.name.art.photo.editor.seekBar.ColorPickerSeekBar;

/**
 * Builds the plain colour dialog of the background picker: a colour slider over a preview of the
 * chosen colour, with an OK button that hands the colour back and a cancel button.
 */
public class ColorPickerDialog {
    public interface OnColorPickedListener {
        void onColorPicked(DialogInterface dialog, int color, Integer[] colors);
    }

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    private final AlertDialog.Builder builder;
    private final View preview;
    private final ColorPickerSeekBar slider;
    /**
     * The last colour set by initialColor or by the slider; it is 0 until one is given.
     */
    private int color;
    private OnColorChangedListener changedListener;

    private ColorPickerDialog(Context context) {
        builder = new AlertDialog.Builder(context);
        preview = new View(context);
        // The preview is 48 dp high, for example 96 px at density 2.
        preview.setMinimumHeight((int) (48 * context.getResources().getDisplayMetrics().density));
        slider = new ColorPickerSeekBar(context, null);
        slider.setOnColorSeekBarChangeListener(new ColorPickerSeekBar.OnColorSeekBarChangeListener() {
            @Override
            public void onColorChanged(SeekBar seekBar, int picked, boolean fromUser) {
                // Going through initialColor keeps the stored colour and the preview in step with
                // the slider before the listener runs.
                initialColor(picked);
                if (changedListener != null) changedListener.onColorChanged(picked);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(preview);
        layout.addView(slider);
        builder.setView(layout);
    }

    public static ColorPickerDialog with(Context context) {
        return new ColorPickerDialog(context);
    }

    public ColorPickerDialog setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    /**
     * Sets only the stored colour and the preview; the slider's position is left where it is.
     */
    public ColorPickerDialog initialColor(int color) {
        this.color = color;
        preview.setBackgroundColor(color);
        return this;
    }

    public ColorPickerDialog setOnColorChangedListener(OnColorChangedListener listener) {
        changedListener = listener;
        return this;
    }

    public ColorPickerDialog setPositiveButton(String text, OnColorPickedListener listener) {
        // The lambda reads color at click time, so the listener gets the last slider pick, both
        // alone and boxed in a one-element array.
        builder.setPositiveButton(text, (dialog, which) -> listener.onColorPicked(dialog, color, new Integer[]{color}));
        return this;
    }

    public ColorPickerDialog setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    /**
     * Each call creates a new dialog from the builder's current settings; setters called
     * afterwards do not reach dialogs already built.
     */
    public AlertDialog build() {
        return builder.create();
    }
}

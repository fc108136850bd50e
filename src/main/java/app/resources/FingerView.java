/*
 * Keeps the drawn strokes and the undone ones as two lists. A touch-down starts a stroke in the
 * current brush colour and clears the redo list, moves extend it, and touch-up reports the change.
 * undo and redo move the last stroke between the lists. Each draw paints every stroke as a blurred
 * glow and then a white core over it, and the pulse is an alpha applied to the glow paint per
 * frame, with redraws requested until the condition turns false.
 */
package app.resources;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.velradex.name.art.photo.editor.activity.GlowArtActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Finger drawing of glow strokes: each stroke is drawn twice, a blurred wide glow in the brush
 * colour and a thin white core. Strokes can be undone, redone and cleared; hasChanges tells
 * whether anything is drawn. The interface context (a FingerListener) hears of each change.
 * On GlowArtActivity, while its Animation switch (sFirstRun) is on, the glow pulses once a second,
 * redrawn frame by frame; while it is off, and on every other screen, the strokes stand still.
 */
public class FingerView extends View {
    private static class Stroke {
        final Path path = new Path();
        final int color;
        Stroke(int color) { this.color = color; }
    }

    /**
     * True while at least one stroke is shown. It is recomputed after each finished stroke, undo
     * and redo, and cleared by reset.
     */
    public boolean hasChanges;
    private final List<Stroke> strokes = new ArrayList<>();
    private final List<Stroke> undone = new ArrayList<>();
    private final Paint glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint corePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Context interfaceContext;
    private int brushColor = 0xff00ffff;

    public FingerView(Context context) {
        super(context);
    }

    public void setInterfaceFingerContext(Context context) {
        interfaceContext = context;
    }

    /** Sets up the two paints; call once after creating the view. */
    public void setup() {
        // Widths scale with density: at density 3 the glow is 36 px wide with a 24 px blur, and
        // the core is 9 px.
        float density = getResources().getDisplayMetrics().density;
        for (Paint paint : new Paint[]{glowPaint, corePaint}) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }
        glowPaint.setStrokeWidth(12 * density);
        glowPaint.setMaskFilter(new BlurMaskFilter(8 * density, BlurMaskFilter.Blur.NORMAL));
        corePaint.setStrokeWidth(3 * density);
        corePaint.setColor(0xffffffff);
        // BlurMaskFilter is not drawn on hardware-accelerated canvases, so the view renders in
        // software.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setBrushColor(int color) {
        brushColor = color;
    }

    public void undo() {
        // Example: with strokes A and B, undo leaves [A] with B on the redo list, and redo brings
        // B back.
        if (!strokes.isEmpty()) undone.add(strokes.remove(strokes.size() - 1));
        // The listener is notified even when there was nothing to undo.
        changed();
    }

    public void redo() {
        if (!undone.isEmpty()) strokes.add(undone.remove(undone.size() - 1));
        changed();
    }

    public void reset() {
        strokes.clear();
        undone.clear();
        hasChanges = false;
        invalidate();
        if (interfaceContext instanceof FingerListener) ((FingerListener) interfaceContext).onStateReset();
    }

    private void changed() {
        // Undoing every stroke makes this false.
        hasChanges = !strokes.isEmpty();
        invalidate();
        if (interfaceContext instanceof FingerListener) ((FingerListener) interfaceContext).onStateChanged(hasChanges);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        boolean animate = interfaceContext instanceof GlowArtActivity && GlowArtActivity.sFirstRun && !strokes.isEmpty();
        // Alpha swings between 55 and 255, one full cycle per second.
        int pulse = (int) (155 + 100 * Math.sin(SystemClock.uptimeMillis() * 2 * Math.PI / 1000));
        for (Stroke stroke : strokes) {
            // setColor also resets the alpha from the stroke colour, so the pulse is reapplied to
            // each stroke and a still glow keeps its own alpha.
            glowPaint.setColor(stroke.color);
            if (animate) glowPaint.setAlpha(pulse);
            canvas.drawPath(stroke.path, glowPaint);
            canvas.drawPath(stroke.path, corePaint);
        }
        // Keeps redrawing every frame only while animating; with the switch off or no strokes,
        // redraws stop.
        if (animate) postInvalidateOnAnimation();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            Stroke stroke = new Stroke(brushColor);
            stroke.path.moveTo(event.getX(), event.getY());
            strokes.add(stroke);
            // New ink discards what was undone, so redo after a new stroke does nothing.
            undone.clear();
        } else if (!strokes.isEmpty()) {
            // Move and up events extend the newest stroke; events that come before any down are
            // ignored.
            strokes.get(strokes.size() - 1).path.lineTo(event.getX(), event.getY());
        }
        // The listener hears once per finished stroke, not once per move.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) changed();
        invalidate();
        return true;
    }
}

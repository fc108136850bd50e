/*
 * Draws three dots in a row that pulse in size one after another. createAnimators gives each dot a
 * looping animator that writes its current scale into a shared array and asks for a redraw.
 * drawDots then reads that array and scales each dot around its own centre.
 */
package app.resources;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class BouncingDotsDrawable extends AnimatedDrawableBase {
    private float[] dotScales = {1.0f, 1.0f, 1.0f};

    @Override // app.resources.AnimatedDrawableBase
    public void drawDots(Canvas canvas, Paint dotPaint, Paint dotPaint2, Paint dotPaint3) {
        // Three diameters plus two 5px gaps fill the shorter side. For a 100x100 area the radius
        // is 15, and the dot centres land at x 15, 50 and 85.
        float radius = (Math.min(getDrawWidth(), getDrawHeight()) - 10.0f) / 6.0f;
        int centerX = getDrawWidth() / 2;
        float diameter = 2.0f * radius;
        float xOffset = centerX - (diameter + 5.0f);
        int centerY = getDrawHeight() / 2;
        for (int i = 0; i < 3; i++) {
            // Saving and restoring keeps each dot's translate and scale from piling onto the next
            // dot.
            canvas.save();
            // three dots side by side, 5px apart, centred horizontally
            canvas.translate((diameter * i) + xOffset + (5.0f * i), centerY);
            float scale = this.dotScales[i];
            canvas.scale(scale, scale);
            if (i == 0) {
                canvas.drawCircle(0.0f, 0.0f, radius, dotPaint);
            } else if (i == 1) {
                canvas.drawCircle(0.0f, 0.0f, radius, dotPaint2);
            } else if (i == 2) {
                canvas.drawCircle(0.0f, 0.0f, radius, dotPaint3);
            }
            canvas.restore();
        }
    }

    @Override // app.resources.AnimatedDrawableBase
    public ArrayList createAnimators() {
        ArrayList animators = new ArrayList();
        int[] startDelays = {120, 240, 360};
        for (int i = 0; i < 3; i++) {
            // Each dot shrinks to 30% and back over 750 ms and repeats without end. Start delays
            // of 120, 240 and 360 ms stagger the three dots.
            ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.3f, 1.0f);
            animator.setDuration(750L);
            animator.setRepeatCount(-1);
            animator.setStartDelay(startDelays[i]);
            int index = i;
            addUpdateListener(animator, new ValueAnimator.AnimatorUpdateListener() {
                @Override // android.animation.ValueAnimator.AnimatorUpdateListener
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    BouncingDotsDrawable.this.dotScales[index] = (Float) valueAnimator.getAnimatedValue();
                    BouncingDotsDrawable.this.requestRedraw();
                }
            });
            animators.add(animator);
        }
        return animators;
    }
}

/*
 * Wraps RatingBar's listener so callers receive this view typed as SimpleRatingBar, and offers a
 * builder that animates the rating. The builder wraps one ValueAnimator; its setters chain, and
 * start fixes the range and a 2-second duration.
 */
package com.velradex.name.art.photo.editor;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/** Star rating bar whose listener gets this view, and whose rating can be animated to a target. */
public class SimpleRatingBar extends RatingBar {
    public interface RatingChangeListener {
        void onRatingChanged(SimpleRatingBar bar, float rating, boolean fromUser);
    }

    public class AnimationBuilder {
        private final ValueAnimator animator = new ValueAnimator();
        /**
         * Defaults to the bar's full star count, read when the builder is created.
         */
        private float target = getNumStars();

        public AnimationBuilder setRepeatCount(int count) {
            animator.setRepeatCount(count);
            return this;
        }

        public AnimationBuilder setInterpolator(TimeInterpolator interpolator) {
            animator.setInterpolator(interpolator);
            return this;
        }

        public AnimationBuilder setRatingTarget(float target) {
            this.target = target;
            return this;
        }

        public void start() {
            // The animation always begins at 0, whatever the current rating is.
            animator.setFloatValues(0, target);
            animator.setDuration(2000);
            animator.addUpdateListener(a -> setRating((Float) a.getAnimatedValue()));
            animator.start();
        }
    }

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRatingBarChangeListener(RatingChangeListener listener) {
        // Replaces any listener set before; the platform's bar argument is dropped and this view
        // is passed instead.
        super.setOnRatingBarChangeListener((bar, rating, fromUser) -> listener.onRatingChanged(this, rating, fromUser));
    }

    public AnimationBuilder getAnimationBuilder() {
        return new AnimationBuilder();
    }
}

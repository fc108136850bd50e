/*
 * Supplies two shared easing strategies, each giving an accelerate curve, a decelerate curve and a
 * speed scale for a progression value. getInterpolator maps id 0 to the accelerate-decelerate
 * instance and id 1 to the linear one, returning the same static object on every call, and throws
 * IllegalArgumentException for any other id.
 */
package app.anim;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

public abstract class InterpolatorFactory {

    private static final int ACCELERATE_DECELERATE = 0;

    private static final int LINEAR = 1;

    public static final InterpolatorFactory ACCELERATE_DECELERATE_INT = new AccelerateDecelerateInterpolation();

    public static final InterpolatorFactory LINEAR_INT = new LinearInterpolation();

    public static InterpolatorFactory getInterpolator(int intId) {
        switch (intId) {
            case ACCELERATE_DECELERATE:
                return ACCELERATE_DECELERATE_INT;
            case LINEAR:
                return LINEAR_INT;
            default:
                throw new IllegalArgumentException("Unknown id: " + intId);
        }
    }

    public abstract float accelerate(float progression);

    public abstract float decelerate(float progression);

    /**
     * Only the accelerate-decelerate variant overrides this; the linear one keeps a constant 1.
     */
    public float getSpeedScale(float progression) {
        return 1;
    }

    public static class LinearInterpolation extends InterpolatorFactory {

        @Override
        public float accelerate(float progression) {
            return progression;
        }

        @Override
        public float decelerate(float progression) {
            return progression;
        }

    }

    public static class AccelerateDecelerateInterpolation extends InterpolatorFactory {

        private final Interpolator accelerator;

        private final Interpolator decelerator;

        public AccelerateDecelerateInterpolation() {
            // With Android's interpolators a factor of 3 makes accelerate progression to the sixth
            // power and decelerate 1 minus (1 - progression) to the sixth.
            this(3.0f);
        }

        public AccelerateDecelerateInterpolation(float factor) {
            accelerator = new AccelerateInterpolator(factor);
            decelerator = new DecelerateInterpolator(factor);
        }

        @Override
        public float accelerate(float progression) {
            return accelerator.getInterpolation(progression);
        }

        @Override
        public float decelerate(float progression) {
            return decelerator.getInterpolation(progression);
        }

        @Override
        public float getSpeedScale(float progression) {
            // Example at 0.5: accelerate 0.015625, decelerate 0.984375, denominator 1.96875, scale
            // about 0.508; at 0 and at 1 the scale is 1, and for progressions from 0 to 1 it never
            // exceeds 1.
            return 1 / (1 - accelerate(progression) + decelerate(progression));
        }
    }

}

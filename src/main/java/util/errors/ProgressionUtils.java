/*
 * Computes the last value reached when stepping from start toward end by step, using a floor
 * modulus that stays non-negative for negative inputs.
 */
package util.errors;

public abstract class ProgressionUtils {
    public static final int getProgressionLastElement(int start, int end, int step) {
        if (step > 0) {
            // Example: start 0, end 10, step 3 gives 10 - 1 = 9.
            return start >= end ? end : end - modDifference(end, start, step);
        }
        if (step < 0) {
            return start <= end ? end : end + modDifference(start, end, -step);
        }
        throw new IllegalArgumentException("Step is zero.");
    }

    private static final int modDifference(int first, int second, int modulus) {
        return floorMod(floorMod(first, modulus) - floorMod(second, modulus), modulus);
    }

    private static final int floorMod(int value, int modulus) {
        int remainder = value % modulus;
        return remainder >= 0 ? remainder : remainder + modulus;
    }
}

/*
 * Wraps construction of a colour filter that blends a single colour into drawing using the given
 * blend mode.
 */
package app.resources;

import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;

public abstract class BlendFilters {
    public static BlendModeColorFilter createBlendFilter(int color, BlendMode mode) {
        return new BlendModeColorFilter(color, mode);
    }
}

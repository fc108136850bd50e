package app.theme;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

/**
 * Theme and color math helpers.
 *
 * <p>All theme-attribute lookups route through {@link MaterialColors} and {@link MaterialAttributes}.
 */
public abstract class ThemeColors {

    /**
     * Resolves a theme color attribute through {@link MaterialColors}.
     *
     * @param context      context
     * @param attrResId    theme attribute resource id
     * @param colorNameRes text passed on to the resolver
     * @return resolved color
     */
    public static int getThemeColorByName(Context context, int attrResId, String colorNameRes) {
        return MaterialColors.getColor(context, attrResId, colorNameRes);
    }

    /**
     * Resolves the theme attribute value from a context.
     *
     * @param context       context
     * @param attributeResId theme attribute resource id
     * @param defaultValue  value if attribute missing
     * @return resolved value or default value
     */
    public static int getThemeAttrOr(Context context, int attributeResId, int defaultValue) {
        TypedValue attributeTypedValue = MaterialAttributes.resolve(context, attributeResId);
        if (attributeTypedValue != null) {
            // The raw data is returned whatever the value's type. Only a null result from the
            // resolver falls back to defaultValue.
            return attributeTypedValue.data;
        } else {
            return defaultValue;
        }
    }

    /**
     * Resolves a theme color attribute from a view context.
     *
     * @param view          source view
     * @param attributeResId theme attribute resource id
     * @return resolved color
     */
    public static int getViewThemeColor(View view, int attributeResId) {
        return MaterialColors.getColor(view, attributeResId);
    }

    /**
     * Resolves a theme attribute value from a view context.
     *
     * @param view          source view
     * @param attributeResId theme attribute resource id
     * @param defaultValue  value if attribute missing
     * @return resolved value or default value
     */
    public static int getViewAttrOr(View view, int attributeResId, int defaultValue) {
        // The view's own context is used, so a theme applied to that view or its parents wins over
        // the activity theme.
        return getThemeAttrOr(view.getContext(), attributeResId, defaultValue);
    }

    /**
     * Resolves two theme colors and composites the second one, with its alpha
     * scaled by a factor, over the first one.
     *
     * @param startAttributeResId background color attribute
     * @param endAttributeResId   overlay color attribute
     * @param alphaFactor         alpha multiplier for the overlay color
     * @param view                source view
     * @return composited color
     */
    public static int blendViewColors(View view, int startAttributeResId, int endAttributeResId, float alphaFactor) {
        final int startColor = getViewThemeColor(view, startAttributeResId);
        final int endColor = getViewThemeColor(view, endAttributeResId);
        return applyAlphaFactor(startColor, endColor, alphaFactor);
    }

    /**
     * Scales the alpha of {@code endColor} by {@code alphaFactor} and composites
     * the result over {@code startColor}.
     *
     * @param startColor background color
     * @param endColor   overlay color
     * @param alphaFactor alpha multiplier
     * @return composited color
     */
    public static int applyAlphaFactor(int startColor, int endColor, float alphaFactor) {
        // The overlay's alpha is scaled and rounded before compositing, e.g. alpha 200 with factor
        // 0.5 becomes 100. ColorUtils.setAlphaComponent rejects results outside 0..255, so the
        // factor must keep the product in that range. A factor of 0 leaves an opaque background
        // unchanged.
        return setColorAlpha(startColor, ColorUtils.setAlphaComponent(endColor, Math.round(Color.alpha(endColor) * alphaFactor)));
    }

    /**
     * Composites {@code color} over the background color {@code alpha}.
     *
     * @param alpha background color
     * @param color color drawn over the background
     * @return composited color
     */
    public static int setColorAlpha(int alpha, int color) {
        // compositeColors takes the foreground first, so color lands on top of the parameter named
        // alpha. Swapping the arguments swaps which color shows through.
        return ColorUtils.compositeColors(color, alpha);
    }
}

package app.gesture;

/**
 * Plain holder of paint settings. Setters store values as given, without range checks.
 */
public class PaintStyle
{

    /**
     * Starts at -1, while the pattern index starts at 0.
     */
    private int     colorIndex  = -1;
    private int     patternIndex= 0;

    private boolean gradient;

    private int     gradientStart;
    private int     gradientEnd;

    private int     blurRadius;

    private int     shadowOffsetX;
    private int     shadowOffsetY;

    /**
     * New styles start visible, with fill and stroke fully opaque.
     */
    private boolean visible     = true;

    private int     fillAlpha   = 255;
    private int     strokeAlpha = 255;

    /**
     * Only the exact, case-sensitive string "gradient" turns gradient on. Any other value turns it
     * off, and null throws NullPointerException.
     */
    public void setGradientType(String gradientType)
    {
        if (gradientType.equals("gradient"))
        {
            gradient = true;
        }
        else
        {
            gradient = false;
        }
    }

    public int getPatternIndex() {
        return patternIndex;
    }

    public void setPatternIndex(int patternIndex) {
        this.patternIndex = patternIndex;
    }

    /**
     * Returns true if the paint style is a gradient, false otherwise (solid color).
     *
     * @return true if the paint style is a gradient, false otherwise (solid color).
     */
    public boolean isGradient()
    {
        return gradient;
    }

    public int getColorIndex()
    {
        return colorIndex;
    }

    public void setColorIndex(int colorIndex)
    {
        this.colorIndex = colorIndex;
    }

    /**
     * Returns the fill alpha value (0-255).
     *
     * @return the fill alpha value (0-255).
     */
    public int getFillAlpha()
    {
        return fillAlpha;
    }

    /**
     * Stored as given; nothing here clamps it to 0-255.
     */
    public void setFillAlpha(int fillAlpha)
    {
        this.fillAlpha = fillAlpha;
    }

    public int getGradientStart()
    {
        return gradientStart;
    }

    /**
     * Returns the end color of the gradient.
     *
     * @return the end color of the gradient.
     */
    public int getGradientEnd()
    {
        return gradientEnd;
    }

    /**
     * Returns the blur radius value.
     *
     * @return the blur radius value.
     */
    public int getBlurRadius()
    {
        return blurRadius;
    }

    /**
     * Returns the x offset value of the shadow.
     *
     * @return the x offset value of the shadow.
     */
    public int getShadowOffsetX()
    {
        return shadowOffsetX;
    }

    /**
     * Returns the stroke alpha value (0-255).
     *
     * @return the stroke alpha value (0-255).
     */
    public int getStrokeAlpha()
    {
        return strokeAlpha;
    }

    public int getShadowOffsetY()
    {
        return shadowOffsetY;
    }


    public void setGradientStart(int gradientStart)
    {
        this.gradientStart = gradientStart;
    }

    public void setGradientEnd(int gradientEnd)
    {
        this.gradientEnd = gradientEnd;
    }

    public void setBlurRadius(int blurRadius)
    {
        this.blurRadius = blurRadius;
    }

    public void setShadowOffsetX(int shadowOffsetX)
    {
        this.shadowOffsetX = shadowOffsetX;
    }

    public boolean isVisible()
    {
        return visible;
    }

    public void setVisible(boolean visible)
    {
        this.visible = visible;
    }

    public void setStrokeAlpha(int strokeAlpha)
    {
        this.strokeAlpha = strokeAlpha;
    }

    public void setShadowOffsetY(int shadowOffsetY)
    {
        this.shadowOffsetY = shadowOffsetY;
    }
}

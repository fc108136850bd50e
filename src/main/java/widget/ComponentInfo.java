/*
 * Mutable holder for one component's position, two sizes, text, style values and several image
 * paths. No field has an initializer, so numbers start at 0 and Strings at null until set, and the
 * setters store values unchanged with no check.
 */
package widget;

/**
 * Placement and look of one template component, handed to views.FontPickerDialog (the image
 * sticker view). Positions and sizes are in canvas pixels (originalWidth x originalHeight is the size).
 */
public class ComponentInfo {
    /**
     * The position is held in floats and the original size in ints; nothing here checks that a
     * position lies inside that size.
     */
    private float posX;
    private float posY;
    private int originalWidth;
    private int originalHeight;
    /**
     * width and height are kept apart from originalWidth and originalHeight, and neither pair is
     * derived from the other, so a caller that changes one pair must update the other itself.
     */
    private float width;
    private float height;
    private String text;
    private String fontPath;
    private int textColor;
    private int outlineColor;
    private int shadowColor;
    private int textAlignment;
    private int textStyle;
    private int letterSpacing;
    private int borderWidth;
    private String backgroundPath;
    private String stickerImagePath;
    private int opacity;
    private int blendMode;
    private String textureName;
    private String maskImagePath;
    private String gradientName;

    public float getPosX() { return posX; }
    public void setPosX(float posX) { this.posX = posX; }
    public float getPosY() { return posY; }
    public void setPosY(float posY) { this.posY = posY; }
    public int getOriginalWidth() { return originalWidth; }
    public void setOriginalWidth(int originalWidth) { this.originalWidth = originalWidth; }
    public int getOriginalHeight() { return originalHeight; }
    public void setOriginalHeight(int originalHeight) { this.originalHeight = originalHeight; }
    public float getWidth() { return width; }
    public void setWidth(float width) { this.width = width; }
    public float getHeight() { return height; }
    public void setHeight(float height) { this.height = height; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    /**
     * From here on, the font, colour, alignment, style, spacing, border, background, blend mode,
     * texture, mask and gradient setters have no matching getter, so those values can't be read
     * back through this class.
     */
    public void setFontPath(String fontPath) { this.fontPath = fontPath; }
    public void setTextColor(int textColor) { this.textColor = textColor; }
    public void setOutlineColor(int outlineColor) { this.outlineColor = outlineColor; }
    public void setShadowColor(int shadowColor) { this.shadowColor = shadowColor; }
    public void setTextAlignment(int textAlignment) { this.textAlignment = textAlignment; }
    public void setTextStyle(int textStyle) { this.textStyle = textStyle; }
    public void setLetterSpacing(int letterSpacing) { this.letterSpacing = letterSpacing; }
    public void setBorderWidth(int borderWidth) { this.borderWidth = borderWidth; }
    public void setBackgroundPath(String backgroundPath) { this.backgroundPath = backgroundPath; }
    public String getStickerImagePath() { return stickerImagePath; }
    public void setStickerImagePath(String stickerImagePath) { this.stickerImagePath = stickerImagePath; }
    /**
     * opacity starts at 0 and has no range check, so it reads 0 for a component whose caller never
     * sets it.
     */
    public int getOpacity() { return opacity; }
    public void setOpacity(int opacity) { this.opacity = opacity; }
    public void setBlendMode(int blendMode) { this.blendMode = blendMode; }
    public void setTextureName(String textureName) { this.textureName = textureName; }
    public void setMaskImagePath(String maskImagePath) { this.maskImagePath = maskImagePath; }
    public void setGradientName(String gradientName) { this.gradientName = gradientName; }
}

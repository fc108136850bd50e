/*
 * Holds one text layer's settings as plain mutable fields. Each getter returns its field and each
 * setter stores the value unchanged, with no validation, range check, listener or redraw, so
 * setting a field affects only this object and fields may be set in any order. No field is
 * computed from another, and the class keeps no reference to any view. copy() duplicates the whole
 * state at once; because every field is a primitive or a String, the copy and its source share
 * nothing that can change, so editing either one later never alters the other.
 */
package views;

/**
 * State of one text sticker: EditableStickerView.getTextInfo() returns it and setTextInfo() draws
 * from it. The editors fill it field by field before adding a text, and copy it to restore one.
 */
public class OverlayManager implements Cloneable {
    /**
     * Every String field starts as an empty string rather than null, so a fresh instance can be
     * read and compared without null checks; the setters don't keep that rule and will store null
     * if given it.
     */
    private String text = "";
    private String fontName = "";
    /**
     * Number fields without an initializer start at 0, so a fontPosition of 0 on a fresh instance
     * can't be told apart from a caller having picked position 0.
     */
    private int fontPosition;
    private int fontStyle;
    /**
     * gradientPosition and textColor start at -1, not 0, so a fresh instance reports -1 for both
     * until they are set; code that treats 0 as unset would misread these two.
     */
    private int gradientPosition = -1;
    private int textColor = -1;
    private int textColorProgress;
    /**
     * textAlpha starts at 255, while shadowAlpha and textShadowAlpha start at 0; a copy carries
     * these starting values over unchanged if they were never set.
     */
    private int textAlpha = 255;
    /**
     * Position and offset fields are ints while width and height are floats, so the caller must
     * round a fractional position before storing it here.
     */
    private int xPos;
    private int yPos;
    private int offsetX;
    private int offsetY;
    private float width;
    private float height;
    private int maxWidth;
    /**
     * textSize, textScale and lineCount are stored as given; nothing here keeps lineCount in step
     * with text or scales textSize by textScale.
     */
    private int textSize;
    private int textScale;
    private int lineCount;
    private int textAngle;
    private int shadowColor;
    private int shadowColorProgress;
    private int shadowProgress;
    private int shadowOpacity;
    private int shadowAlpha;
    private int shadowPosition;
    private int shadowStyle;
    private int textShadowAlpha;
    private int outlineStyle;
    private int strokeWidth;
    private int strokeColor;
    /**
     * The three spacing values are floats and take any value, including negative, NaN or infinite
     * ones, with no check.
     */
    private float spacing;
    private float textSpacing;
    private float lineSpacing;
    /**
     * The three rotation values are ints and are not wrapped, so 370 stays 370 rather than
     * becoming 10.
     */
    private int rotationXValue;
    private int rotationYValue;
    private int rotationZValue;
    private int backgroundColor;
    private String backgroundName = "";
    private String textureName = "";
    private String type = "";
    private String imagePath = "";
    private String maskPath = "";
    private String framePath = "";
    private String tagOne = "";
    private String tagTwo = "";
    private String tagThree = "";

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public String getFontName() { return fontName; }
    public void setFontName(String fontName) { this.fontName = fontName; }
    public int getFontPosition() { return fontPosition; }
    public void setFontPosition(int fontPosition) { this.fontPosition = fontPosition; }
    public int getFontStyle() { return fontStyle; }
    public void setFontStyle(int fontStyle) { this.fontStyle = fontStyle; }
    public int getGradientPosition() { return gradientPosition; }
    public void setGradientPosition(int gradientPosition) { this.gradientPosition = gradientPosition; }
    public int getTextColor() { return textColor; }
    public void setTextColor(int textColor) { this.textColor = textColor; }
    public int getTextColorProgress() { return textColorProgress; }
    public void setTextColorProgress(int textColorProgress) { this.textColorProgress = textColorProgress; }
    public int getTextAlpha() { return textAlpha; }
    public void setTextAlpha(int textAlpha) { this.textAlpha = textAlpha; }
    public int getXPos() { return xPos; }
    public void setXPos(int xPos) { this.xPos = xPos; }
    public int getYPos() { return yPos; }
    public void setYPos(int yPos) { this.yPos = yPos; }
    public int getOffsetX() { return offsetX; }
    public void setOffsetX(int offsetX) { this.offsetX = offsetX; }
    public int getOffsetY() { return offsetY; }
    public void setOffsetY(int offsetY) { this.offsetY = offsetY; }
    public float getWidth() { return width; }
    public void setWidth(float width) { this.width = width; }
    public float getHeight() { return height; }
    public void setHeight(float height) { this.height = height; }
    public int getMaxWidth() { return maxWidth; }
    public void setMaxWidth(int maxWidth) { this.maxWidth = maxWidth; }
    public int getTextSize() { return textSize; }
    public void setTextSize(int textSize) { this.textSize = textSize; }
    public int getTextScale() { return textScale; }
    public void setTextScale(int textScale) { this.textScale = textScale; }
    public int getLineCount() { return lineCount; }
    public void setLineCount(int lineCount) { this.lineCount = lineCount; }
    public int getTextAngle() { return textAngle; }
    public void setTextAngle(int textAngle) { this.textAngle = textAngle; }
    public int getShadowColor() { return shadowColor; }
    public void setShadowColor(int shadowColor) { this.shadowColor = shadowColor; }
    public int getShadowColorProgress() { return shadowColorProgress; }
    public void setShadowColorProgress(int shadowColorProgress) { this.shadowColorProgress = shadowColorProgress; }
    public int getShadowProgress() { return shadowProgress; }
    public void setShadowProgress(int shadowProgress) { this.shadowProgress = shadowProgress; }
    public int getShadowOpacity() { return shadowOpacity; }
    public void setShadowOpacity(int shadowOpacity) { this.shadowOpacity = shadowOpacity; }
    public int getShadowAlpha() { return shadowAlpha; }
    public void setShadowAlpha(int shadowAlpha) { this.shadowAlpha = shadowAlpha; }
    public int getShadowPosition() { return shadowPosition; }
    public void setShadowPosition(int shadowPosition) { this.shadowPosition = shadowPosition; }
    public int getShadowStyle() { return shadowStyle; }
    public void setShadowStyle(int shadowStyle) { this.shadowStyle = shadowStyle; }
    public int getTextShadowAlpha() { return textShadowAlpha; }
    public void setTextShadowAlpha(int textShadowAlpha) { this.textShadowAlpha = textShadowAlpha; }
    public int getOutlineStyle() { return outlineStyle; }
    public void setOutlineStyle(int outlineStyle) { this.outlineStyle = outlineStyle; }
    public int getStrokeWidth() { return strokeWidth; }
    public void setStrokeWidth(int strokeWidth) { this.strokeWidth = strokeWidth; }
    public int getStrokeColor() { return strokeColor; }
    public void setStrokeColor(int strokeColor) { this.strokeColor = strokeColor; }
    public float getSpacing() { return spacing; }
    public void setSpacing(float spacing) { this.spacing = spacing; }
    public float getTextSpacing() { return textSpacing; }
    public void setTextSpacing(float textSpacing) { this.textSpacing = textSpacing; }
    public float getLineSpacing() { return lineSpacing; }
    public void setLineSpacing(float lineSpacing) { this.lineSpacing = lineSpacing; }
    public int getRotationXValue() { return rotationXValue; }
    public void setRotationXValue(int rotationXValue) { this.rotationXValue = rotationXValue; }
    public int getRotationYValue() { return rotationYValue; }
    public void setRotationYValue(int rotationYValue) { this.rotationYValue = rotationYValue; }
    public int getRotationZValue() { return rotationZValue; }
    public void setRotationZValue(int rotationZValue) { this.rotationZValue = rotationZValue; }
    public int getBackgroundColor() { return backgroundColor; }
    public void setBackgroundColor(int backgroundColor) { this.backgroundColor = backgroundColor; }
    public String getBackgroundName() { return backgroundName; }
    public void setBackgroundName(String backgroundName) { this.backgroundName = backgroundName; }
    public String getTextureName() { return textureName; }
    public void setTextureName(String textureName) { this.textureName = textureName; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getImagePath() { return imagePath; }
    public void setImagePath(String imagePath) { this.imagePath = imagePath; }
    public String getMaskPath() { return maskPath; }
    public void setMaskPath(String maskPath) { this.maskPath = maskPath; }
    public String getFramePath() { return framePath; }
    public void setFramePath(String framePath) { this.framePath = framePath; }
    public String getTagOne() { return tagOne; }
    public void setTagOne(String tagOne) { this.tagOne = tagOne; }
    public String getTagTwo() { return tagTwo; }
    public void setTagTwo(String tagTwo) { this.tagTwo = tagTwo; }
    public String getTagThree() { return tagThree; }
    public void setTagThree(String tagThree) { this.tagThree = tagThree; }

    /** A copy of this state: each text layer keeps its own. */
    public OverlayManager copy() {
        // Object.clone copies each field's value, which is a shallow copy. That gives full
        // independence only because every field is a primitive or an immutable String; a mutable
        // field such as an array or list would be shared by both copies unless it were copied here
        // too.
        try {
            // clone() works only because the class implements Cloneable; without that interface
            // Object.clone throws CloneNotSupportedException. Called on a subclass it returns that
            // subclass, so the cast still holds.
            return (OverlayManager) clone();
        } catch (CloneNotSupportedException e) {
            // The catch exists only because clone() declares a checked exception that can't occur
            // while the class is Cloneable; the AssertionError marks that path as unreachable
            // instead of making every caller handle it.
            throw new AssertionError(e);
        }
    }
}

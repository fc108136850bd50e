/*
 * A custom view that draws one line of text from an OverlayManager, sized to the text plus a
 * margin for the corner handles. Styling setters write into that OverlayManager and invalidate.
 * updatePaint copies its colour, alpha and shadow onto the paint on every measure and draw, so the
 * state and the paint stay in step. ACTION_DOWN picks the gesture by the handle circle the finger
 * lands near; later moves change the view's own translation, scale or rotation.
 */
package views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.velradex.name.art.photo.editor.EditorConfig;

import java.io.File;

/**
 * One editable text on an editor's canvas. It draws the text of its OverlayManager with its font,
 * colour or gradient, opacity and shadow. With the border shown, the corner handles
 * delete (top left), edit (bottom left), rotate (top right) and scale (bottom right) it; a drag
 * anywhere else moves it. Every step is reported to the StickerListener.
 */
public class EditableStickerView extends View {
    public interface StickerListener {
        void onDelete(View view);
        void onEdit(View view);
        void onRotateDown(View view);
        void onRotateMove(View view);
        void onRotateUp(View view);
        void onScaleDown(View view);
        void onScaleMove(View view);
        void onScaleUp(View view);
        void onTouchDown(View view);
        void onTouchMove(View view);
        void onTouchUp(View view);
    }

    /**
     * Gesture modes. NONE means no gesture is running or the touch began on the delete or edit
     * handle, so later move and up events do nothing.
     */
    private static final int MOVE = 0, SCALE = 1, ROTATE = 2, NONE = 3;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The radius of each handle circle, 12 dp. The text is inset by two radii on every side so the
     * circles fit.
     */
    private final float handle;
    private OverlayManager textInfo = new OverlayManager();
    private StickerListener listener;
    private boolean borderVisible;
    /**
     * Kept outside textInfo, so setTextInfo does not change the fill type or the gradient colours.
     */
    private boolean gradient;
    private int gradientStart, gradientEnd;
    private int mode = NONE;
    /**
     * A snapshot taken at ACTION_DOWN: the raw finger position for moves, and the distance, angle,
     * scale and rotation that a scale or rotate starts from.
     */
    private float lastX, lastY, startDistance, startAngle, startScale, startRotation;

    public EditableStickerView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        handle = 12 * density;
        textPaint.setTextSize(40 * density);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(density);
        borderPaint.setColor(0xffffffff);
    }

    public void setStickerListener(StickerListener listener) {
        this.listener = listener;
    }

    public void setScale(float scaleX, float scaleY) {
        setScaleX(scaleX);
        setScaleY(scaleY);
    }

    /** Draws from its own copy of info and places the view at its x/y position. The flag is not used. */
    public void setTextInfo(OverlayManager info, boolean flag) {
        // setTextFont stores the font name again and rebuilds the typeface. Only position and X/Y
        // rotation reach the view; its scale and in-plane rotation stay as they were.
        textInfo = info.copy();
        setTextFont(info.getFontName());
        setX(info.getXPos());
        setY(info.getYPos());
        setRotationX(info.getRotationXValue());
        setRotationY(info.getRotationYValue());
        requestLayout();
        invalidate();
    }

    /** The state with the current position and X/Y rotation written back. */
    public OverlayManager getTextInfo() {
        // Positions are cut to whole pixels. The live object is returned, so changes made to it
        // show on the next draw.
        textInfo.setXPos((int) getX());
        textInfo.setYPos((int) getY());
        textInfo.setRotationXValue(getRotationXValue());
        textInfo.setRotationYValue(getRotationYValue());
        return textInfo;
    }

    public String getText() {
        return textInfo.getText();
    }

    public boolean getBorderVisibility() {
        return borderVisible;
    }

    public void setBorderVisibility(boolean visible) {
        borderVisible = visible;
        invalidate();
    }

    /** A bundled font is looked up in assets/fonts, a downloaded one in the preset fonts folder. */
    public void setTextFont(String fontName) {
        textInfo.setFontName(fontName);
        Typeface typeface = Typeface.DEFAULT;
        // createFromAsset throws when the asset is missing, and only then is the downloaded font
        // file tried. If that file is absent too, the default typeface stays; the name is stored
        // either way.
        try {
            typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontName);
        } catch (Exception e) {
            File file = new File(EditorConfig.getStoragePath(getContext()) + "/" + EditorConfig.appName + "/.nameArtPresetFonts", fontName);
            if (file.exists()) {
                typeface = Typeface.createFromFile(file);
            }
        }
        textPaint.setTypeface(typeface);
        requestLayout();
        invalidate();
    }

    public int getTextFontPosition() {
        return textInfo.getFontPosition();
    }

    public void setTextFontPosition(int position) {
        textInfo.setFontPosition(position);
    }

    public int getGradientPosition() {
        return textInfo.getGradientPosition();
    }

    public void setGradientPosition(int position) {
        textInfo.setGradientPosition(position);
    }

    /** True while the text is filled with the gradient colours instead of its colour. */
    public boolean getGradient() {
        return gradient;
    }

    public void setGradientColors(int start, int end) {
        gradientStart = start;
        gradientEnd = end;
        invalidate();
    }

    /** "gradient" fills the text with the gradient colours, "color" with its colour. */
    public void setFillType(String type) {
        gradient = "gradient".equals(type);
        invalidate();
    }

    public void setTextColor(int color) {
        textInfo.setTextColor(color);
        invalidate();
    }

    public int getTextColorSeekBarProgress() {
        return textInfo.getTextColorProgress();
    }

    public void setTextColorSeekBarProgress(int progress) {
        textInfo.setTextColorProgress(progress);
    }

    public void setTextShadowColor(int color) {
        textInfo.setShadowColor(color);
        invalidate();
    }

    public int getTextShadowColorSeekBarProgress() {
        return textInfo.getShadowColorProgress();
    }

    public void setTextShadowColorSeekBarProgress(int progress) {
        textInfo.setShadowColorProgress(progress);
    }

    /** The shadow radius. */
    public int getTextShadowProg() {
        return textInfo.getShadowProgress();
    }

    public void setTextShadowProg(int radius) {
        textInfo.setShadowProgress(radius);
        invalidate();
    }

    public int getRotationXValue() {
        return (int) getRotationX();
    }

    public int getRotationYValue() {
        return (int) getRotationY();
    }

    private void updatePaint() {
        textPaint.setColor(textInfo.getTextColor());
        // Alpha is set after the colour because setColor replaces the alpha as well.
        textPaint.setAlpha(textInfo.getTextAlpha());
        // The shadow is centred under the text; a radius of 0 removes the shadow layer.
        textPaint.setShadowLayer(textInfo.getShadowProgress(), 0, 0, textInfo.getShadowColor());
        // The gradient runs left to right over the whole view width, margins included. Math.max
        // keeps its two ends apart before the first layout gives the view a width.
        textPaint.setShader(gradient ? new LinearGradient(0, 0, Math.max(1, getWidth()), 0,
                gradientStart, gradientEnd, Shader.TileMode.CLAMP) : null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        updatePaint();
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // The measure specs are ignored: the size is the text plus two handle radii on each side.
        // For example, 300 px of text with a handle of 24 gives a width of 396.
        int width = (int) (textPaint.measureText(getText() == null ? "" : getText()) + 4 * handle);
        int height = (int) (metrics.descent - metrics.ascent + 4 * handle);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        updatePaint();
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Ascent is negative, so subtracting it puts the top of the glyphs two radii below the
        // view's top.
        canvas.drawText(getText() == null ? "" : getText(), 2 * handle, 2 * handle - metrics.ascent, textPaint);
        if (borderVisible) {
            // The frame sits one radius in from the edges, so each handle circle, centred on a
            // frame corner, touches the view's edges.
            canvas.drawRect(handle, handle, getWidth() - handle, getHeight() - handle, borderPaint);
            canvas.drawCircle(handle, handle, handle, borderPaint);
            canvas.drawCircle(handle, getHeight() - handle, handle, borderPaint);
            canvas.drawCircle(getWidth() - handle, handle, handle, borderPaint);
            canvas.drawCircle(getWidth() - handle, getHeight() - handle, handle, borderPaint);
        }
    }

    private boolean onHandle(MotionEvent event, float x, float y) {
        // The hit radius is twice the drawn radius. getX and getY are in the view's own unrotated,
        // unscaled frame, so the test follows the drawn corners after rotation.
        return borderVisible && Math.hypot(event.getX() - x, event.getY() - y) <= 2 * handle;
    }

    // Distance and angle of the finger from the view's centre, in the parent's coordinates.
    private float[] fromCentre(MotionEvent event) {
        int[] parent = new int[2];
        ((View) getParent()).getLocationOnScreen(parent);
        // The view's centre in parent coordinates is getX plus half the width. Scale and rotation
        // pivot on the centre by default, so it stays put during those gestures.
        float dx = event.getRawX() - parent[0] - (getX() + getWidth() / 2f);
        float dy = event.getRawY() - parent[1] - (getY() + getHeight() / 2f);
        // atan2 gives the angle in degrees with y pointing down, so it grows clockwise, like
        // setRotation.
        return new float[]{(float) Math.hypot(dx, dy), (float) Math.toDegrees(Math.atan2(dy, dx))};
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Delete is tested first, then edit, so where the circles overlap on a tiny view
                // the delete handle wins. The delete listener hears of the view only after it is
                // detached.
                if (onHandle(event, handle, handle)) {
                    ((ViewGroup) getParent()).removeView(this);
                    if (listener != null) listener.onDelete(this);
                    mode = NONE;
                    return true;
                }
                if (onHandle(event, handle, getHeight() - handle)) {
                    if (listener != null) listener.onEdit(this);
                    mode = NONE;
                    return true;
                }
                float[] polar = fromCentre(event);
                // At least 1 pixel, so a press on the exact centre cannot cause a division by zero
                // in a later scale.
                startDistance = Math.max(1, polar[0]);
                startAngle = polar[1];
                startScale = getScaleX();
                startRotation = getRotation();
                // Raw screen positions are kept because the view moves under the finger, which
                // would shift its own local coordinates.
                lastX = event.getRawX();
                lastY = event.getRawY();
                if (onHandle(event, getWidth() - handle, handle)) {
                    mode = ROTATE;
                    if (listener != null) listener.onRotateDown(this);
                } else if (onHandle(event, getWidth() - handle, getHeight() - handle)) {
                    mode = SCALE;
                    if (listener != null) listener.onScaleDown(this);
                } else {
                    mode = MOVE;
                    if (listener != null) listener.onTouchDown(this);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    setX(getX() + event.getRawX() - lastX);
                    setY(getY() + event.getRawY() - lastY);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    if (listener != null) listener.onTouchMove(this);
                } else if (mode == SCALE) {
                    // Scale follows the ratio of distances from the centre. Starting at scale 1
                    // and 100 px, a finger at 150 px gives 1.5 on both axes.
                    setScale(startScale * fromCentre(event)[0] / startDistance, startScale * fromCentre(event)[0] / startDistance);
                    if (listener != null) listener.onScaleMove(this);
                } else if (mode == ROTATE) {
                    // Rotation adds the change in angle: a press at -45 degrees moved to 0 turns
                    // the text 45 degrees clockwise. Crossing ±180 makes the value jump by 360,
                    // which looks the same.
                    setRotation(startRotation + fromCentre(event)[1] - startAngle);
                    if (listener != null) listener.onRotateMove(this);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only the gesture begun at ACTION_DOWN gets its up callback, and cancel is
                // treated as up. Every event is consumed, so touches never reach views below.
                if (listener != null) {
                    if (mode == MOVE) listener.onTouchUp(this);
                    else if (mode == SCALE) listener.onScaleUp(this);
                    else if (mode == ROTATE) listener.onRotateUp(this);
                }
                mode = NONE;
                return true;
        }
        return true;
    }
}

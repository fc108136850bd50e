package com.velradex.name.art.photo.editor.activity;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import app.effects.ParticleView;
import app.resources.ActivityCallback;
import app.resources.EditorCallback;
import app.resources.StickerView2;
import app.sticker.ui.StickerCategoryFragment;
import app.views.EditableStickerView;
import app.views.FontPickerDialog;
import adapter.EditorOptionAdapter;
import com.velradex.name.art.photo.editor.EditTextBackEvent;
import java.lang.ref.WeakReference;
import java.lang.reflect.Array;

public class NameArtActivity extends BaseActivity implements EditorOptionAdapter.OnMainItemListener, EditorOptionAdapter.OnFrameListener, EditableStickerView.StickerListener, EditorOptionAdapter.OnDotListener, FontPickerDialog.ItemListener, EditorCallback, ActivityCallback, StickerCategoryFragment.OnStickerClickListener, EditTextBackEvent.OnBackListener
{
    public static boolean effectApplied;
    ImageView logoImage;
    Animator animator;
    ConstraintLayout rootLayout2;
    private boolean borderPending;
    private RelativeLayout borderLayout;
    private LinearLayout bottomBar;
    private String backgroundPath;
    private RelativeLayout stickerContainer;
    private RecyclerView fontRecycler;
    private RecyclerView colorList;
    private LinearLayout blendPanel;
    private ParticleView backHandler;
    private WeakReference contextRef3;
    private RelativeLayout blendContainer;
    private ImageView resultImage;
    private RelativeLayout borderContainer;
    private StickerView2 currentSticker;
    private StickerView2 selectedSticker;
    private Matrix textMatrix;
    private int gridColumns;
    private int fontSize;
    private int savedFontIndex;
    private String fontName;
    private int rotationYValue;
    private EffectAdapter gradientAdapter;
    private ConstraintLayout rootLayout;
    private Animation slideOutAnimation;
    private Animation slideInAnimation;

    /**
     * Adds a sticker that fills stickerContainer and makes it the selected sticker. fontResId 0
     * and a null bitmap are each skipped, so either source may be left out.
     */
    public void addSticker(int fontResId, Bitmap back, final String stickerType) {
        // Borders are hidden first so only the new sticker shows as active.
        clearBorders();
        final StickerView2 stickerView = new StickerView2(this, stickerType);
        if (fontResId != 0) {
            stickerView.setImageResource(fontResId);
        }
        if (back != null) {
            stickerView.setBitmap(back);
        }
        stickerView.setStickerType(stickerType);
        stickerView.setOperationListener(new StickerView2.StickerOperationListener() {
            @Override
            public void onDelete() {
                // Acts on selectedSticker, not on a parameter, so the sticker removed is whichever
                // one was last selected.
                NameArtActivity.this.selectedSticker.inEdit = false;
                NameArtActivity.this.stickerContainer.removeView(NameArtActivity.this.selectedSticker);
            }

            @Override
            public void onEdit(StickerView2 stickerView) {
                NameArtActivity.this.clearBorders();
                if (NameArtActivity.this.bottomBar.getVisibility() == View.VISIBLE) {
                    NameArtActivity.this.bottomBar.startAnimation(NameArtActivity.this.slideOutAnimation);
                    NameArtActivity.this.bottomBar.setVisibility(View.INVISIBLE);
                }
                NameArtActivity.this.borderLayout.setVisibility(View.VISIBLE);
                if (NameArtActivity.this.currentSticker != null) {
                    NameArtActivity.this.currentSticker.setInEdit(false);
                }
                NameArtActivity.this.selectedSticker = stickerView;
                // The matrix of a text sticker is remembered when editing starts, so onTop can
                // restore it later.
                if (NameArtActivity.this.selectedSticker.getStickerType().equals("text_sticker")) {
                    NameArtActivity.this.textMatrix = NameArtActivity.this.selectedSticker.stickerMatrix;
                }
                NameArtActivity.this.currentSticker = stickerView;
                NameArtActivity.this.currentSticker.setInEdit(true);
            }

            @Override
            public void onTop(StickerView2 stickerView) {
                if (NameArtActivity.this.currentSticker != null) {
                    NameArtActivity.this.currentSticker.setInEdit(false);
                }
                NameArtActivity.this.selectedSticker = stickerView;
                // The saved matrix is reapplied only to a text sticker that is already in edit
                // mode.
                if (NameArtActivity.this.selectedSticker != null && NameArtActivity.this.selectedSticker.inEdit && NameArtActivity.this.selectedSticker.getStickerType().equals("text_sticker")) {
                    stickerView.stickerMatrix = NameArtActivity.this.textMatrix;
                }
                NameArtActivity.this.currentSticker = stickerView;
                NameArtActivity.this.currentSticker.setInEdit(true);
            }

            @Override
            public void onTextEdit(StickerView2 stickerView) {
                NameArtActivity.this.selectedSticker = stickerView;
                NameArtActivity.this.showNameEditor();
            }

            @Override
            public void onFlip(Bitmap bitmap) {
                stickerView.setFlipBitmap(NameArtActivity.this.flipBitmap(bitmap));
            }
        });
        // -1 is MATCH_PARENT in both directions, so each sticker view covers the whole container
        // and draws its own transform.
        stickerContainer.addView(stickerView, new RelativeLayout.LayoutParams(-1, -1));
        selectedSticker = stickerView;
        setActiveView(stickerView);
        stickerView.invalidate();
        stickerContainer.invalidate();
    }

    /**
     * Centre-crops src using ratios from scaleWidthRatio and scaleHeightRatio. src is returned
     * unchanged when it is null, has a zero dimension, or both computed sizes equal its current
     * ones.
     */
    public Bitmap cropBitmap(Bitmap src, int imgeWidth, int imgeHeight) {
        Bitmap resizedBitmap = src;
        if (src != null) {
            if (src.getWidth() <= 0 || src.getHeight() <= 0) {
                return resizedBitmap;
            }
            float orig_width = (float) src.getWidth();
            float orig_height = (float) src.getHeight();
            float new_width = scaleWidthRatio(imgeWidth, imgeHeight, orig_width);
            float new_height = scaleHeightRatio(imgeWidth, imgeHeight, orig_height);
            // Stays null when the target size differs but no crop applies
            Bitmap croppedBitmap = null;
            // new_height is compared with and used as a width, and new_width as a height. If both
            // conditions hold, the second crop replaces the first.
            if (new_height < orig_width) {
                croppedBitmap = Bitmap.createBitmap(src, (int) ((orig_width - new_height) / 2.0f), 0, (int) new_height, (int) orig_height);
            }
            if (new_width < orig_height) {
                croppedBitmap = Bitmap.createBitmap(src, 0, (int) ((orig_height - new_width) / 2.0f), (int) orig_width, (int) new_width);
            }
            // The result differs from src whenever either dimension differs, even if neither crop
            // branch ran.
            if (!(new_height == orig_width && new_width == orig_height)) {
                return croppedBitmap;
            }
        }
        return resizedBitmap;
    }

    /**
     * Children of borderContainer are read at the same index as stickerContainer children. Indices
     * past its child count give null, which fails every instanceof check. Any exception is logged
     * and the remaining children are skipped.
     */
    public void clearBorders() {
        try {
            int stickerCount = stickerContainer.getChildCount();
            for (int i = 0; i < stickerCount; i++) {
                View view = stickerContainer.getChildAt(i);
                View bView = borderContainer.getChildAt(i);
                if (view instanceof EditableStickerView) {
                    ((EditableStickerView) view).setBorderVisibility(false);
                }
                if (view instanceof FontPickerDialog) {
                    ((FontPickerDialog) view).setBorderVisibility(false);
                }
                if (bView instanceof FontPickerDialog) {
                    ((FontPickerDialog) bView).setBorderVisibility(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFontSelected(String selectedFontName, int selectedSize, String fontPath) {
        try {
            fontName = selectedFontName;
            fontSize = selectedSize;
            backgroundPath = fontPath;
            // Stickers are added only after the chosen font name, size and path are stored, since
            // addSmileyStickers runs after them.
            addSmileyStickers();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toolbar dispatch: 0 toggles the colour list, 1 opens the gallery, 2 opens the name editor, 3
     * toggles rootLayout, 4 toggles the blend panel and 5 toggles the font list. Any other
     * position does nothing. Most branches first close whichever other panel is open, so only one
     * panel shows at a time.
     */
    @Override
    public void onItemChosen(int position) {
        if (position != 0) {
            if (position != 1) {
                if (position != 2) {
                    if (position != 3) {
                        if (position != 4) {
                            if (position == 5) {
                                try {
                                    if (blendPanel.getVisibility() == View.VISIBLE) {
                                        // Closing the blend panel commits its drawing. The blend
                                        // layer is drawn over the current result into a new bitmap
                                        // the size of resultImage. Both captures must happen
                                        // before removeAllViews discards the layer.
                                        Bitmap bitmap = captureView(blendContainer);
                                        Bitmap bitmap1 = captureView(resultImage);
                                        Bitmap rotated = Bitmap.createBitmap(resultImage.getWidth(), resultImage.getHeight(), Bitmap.Config.ARGB_8888);
                                        Canvas comboImage = new Canvas(rotated);
                                        comboImage.drawBitmap(bitmap1, 0.0f, 0.0f, null);
                                        comboImage.drawBitmap(bitmap, 0.0f, 0.0f, null);
                                        resultImage.setImageBitmap(rotated);
                                        blendContainer.removeAllViews();
                                        blendPanel.startAnimation(slideOutAnimation);
                                        blendPanel.setVisibility(View.INVISIBLE);
                                    } else {
                                        if (colorList.getVisibility() == View.VISIBLE) {
                                            colorList.startAnimation(slideOutAnimation);
                                            colorList.setVisibility(View.INVISIBLE);
                                        }
                                    }
                                    clearEditState();
                                    clearBorders();
                                    try {
                                        if (fontRecycler.getVisibility() == View.INVISIBLE) {
                                            fontRecycler.startAnimation(slideInAnimation);
                                            fontRecycler.setVisibility(View.VISIBLE);
                                        } else {
                                            fontRecycler.startAnimation(slideOutAnimation);
                                            fontRecycler.setVisibility(View.INVISIBLE);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            }
                        } else {
                            try {
                                if (fontRecycler.getVisibility() == View.VISIBLE) {
                                    fontRecycler.startAnimation(slideOutAnimation);
                                    fontRecycler.setVisibility(View.INVISIBLE);
                                } else if (rootLayout.getVisibility() == View.VISIBLE) {
                                    rootLayout.startAnimation(slideOutAnimation);
                                    rootLayout.setVisibility(View.INVISIBLE);
                                } else {
                                    if (colorList.getVisibility() == View.VISIBLE) {
                                        colorList.startAnimation(slideOutAnimation);
                                        colorList.setVisibility(View.INVISIBLE);
                                    }
                                }
                                try {
                                    clearEditState();
                                    clearBorders();
                                    if (blendPanel.getVisibility() == View.INVISIBLE) {
                                        blendPanel.startAnimation(slideInAnimation);
                                        blendPanel.setVisibility(View.VISIBLE);
                                        // Static flag, so it stays true across instances of this
                                        // activity once the blend panel has been opened.
                                        effectApplied = true;
                                        clearBorders();
                                        clearEditState();
                                        if (backHandler == null) {
                                            // The particle view is created once and reused.
                                            // clearParticles resets it each time the panel opens,
                                            // before it is attached to blendContainer again.
                                            backHandler = new ParticleView(getApplicationContext(), gridColumns, savedFontIndex);
                                        }
                                        backHandler.setInterfaceContext((Context) this.contextRef3.get());
                                        backHandler.clearParticles();
                                        blendContainer.addView(backHandler);
                                    } else {
                                        Bitmap bitmap2 = captureView(blendContainer);
                                        Bitmap bitmap3 = captureView(resultImage);
                                        Bitmap rotated2 = Bitmap.createBitmap(resultImage.getWidth(), resultImage.getHeight(), Bitmap.Config.ARGB_8888);
                                        Canvas comboImage2 = new Canvas(rotated2);
                                        comboImage2.drawBitmap(bitmap3, 0.0f, 0.0f, null);
                                        comboImage2.drawBitmap(bitmap2, 0.0f, 0.0f, null);
                                        resultImage.setImageBitmap(rotated2);
                                        blendContainer.removeAllViews();
                                        blendPanel.startAnimation(slideOutAnimation);
                                        blendPanel.setVisibility(View.INVISIBLE);
                                    }
                                } catch (Exception e3) {
                                    e3.printStackTrace();
                                }
                            } catch (Exception e4) {
                                e4.printStackTrace();
                            }
                        }
                    } else {
                        try {
                            if (blendPanel.getVisibility() == View.VISIBLE) {
                                Bitmap bitmap4 = captureView(blendContainer);
                                Bitmap bitmap5 = captureView(resultImage);
                                Bitmap rotated3 = Bitmap.createBitmap(resultImage.getWidth(), resultImage.getHeight(), Bitmap.Config.ARGB_8888);
                                Canvas comboImage3 = new Canvas(rotated3);
                                comboImage3.drawBitmap(bitmap5, 0.0f, 0.0f, null);
                                comboImage3.drawBitmap(bitmap4, 0.0f, 0.0f, null);
                                resultImage.setImageBitmap(rotated3);
                                blendContainer.removeAllViews();
                                blendPanel.startAnimation(slideOutAnimation);
                                blendPanel.setVisibility(View.INVISIBLE);
                            } else {
                                if (fontRecycler.getVisibility() == View.VISIBLE) {
                                    fontRecycler.startAnimation(slideOutAnimation);
                                    fontRecycler.setVisibility(View.INVISIBLE);
                                } else if (rootLayout.getVisibility() == View.VISIBLE) {
                                    rootLayout.startAnimation(slideOutAnimation);
                                    rootLayout.setVisibility(View.INVISIBLE);
                                } else {
                                    if (colorList.getVisibility() == View.VISIBLE) {
                                        colorList.startAnimation(slideOutAnimation);
                                        colorList.setVisibility(View.INVISIBLE);
                                    }
                                }
                            }
                            try {
                                clearEditState();
                                clearBorders();
                                if (rootLayout.getVisibility() == View.INVISIBLE) {
                                    rootLayout.startAnimation(slideInAnimation);
                                    rootLayout.setVisibility(View.VISIBLE);
                                } else {
                                    rootLayout.startAnimation(slideOutAnimation);
                                    rootLayout.setVisibility(View.INVISIBLE);
                                }
                            } catch (Exception e6) {
                                e6.printStackTrace();
                            }
                        } catch (Exception e5) {
                            e5.printStackTrace();
                        }
                    }
                } else {
                    try {
                        clearEditState();
                        clearBorders();
                        // Reset before the name editor opens.
                        borderPending = false;
                        showNameEditor();
                    } catch (Exception e7) {
                        e7.printStackTrace();
                    }
                }
            } else {
                try {
                    clearEditState();
                    clearBorders();
                    openGallery();
                } catch (Exception e8) {
                    try {
                        e8.printStackTrace();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        } else {
            // Position 0 clears edit state before choosing a panel, while the other branches clear
            // it after closing panels.
            clearEditState();
            clearBorders();
            try {
                if (blendPanel.getVisibility() == View.VISIBLE) {
                    Bitmap bitmap6 = captureView(blendContainer);
                    Bitmap bitmap7 = captureView(resultImage);
                    Bitmap rotated4 = Bitmap.createBitmap(resultImage.getWidth(), resultImage.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas comboImage4 = new Canvas(rotated4);
                    comboImage4.drawBitmap(bitmap7, 0.0f, 0.0f, null);
                    comboImage4.drawBitmap(bitmap6, 0.0f, 0.0f, null);
                    resultImage.setImageBitmap(rotated4);
                    blendContainer.removeAllViews();
                    blendPanel.startAnimation(slideOutAnimation);
                    blendPanel.setVisibility(View.INVISIBLE);
                } else if (fontRecycler.getVisibility() == View.VISIBLE) {
                    fontRecycler.startAnimation(slideOutAnimation);
                    fontRecycler.setVisibility(View.INVISIBLE);
                } else if (rootLayout.getVisibility() == View.VISIBLE) {
                    rootLayout.startAnimation(slideOutAnimation);
                    rootLayout.setVisibility(View.INVISIBLE);
                }
                // Toggled after another panel may have been closed above, so the colour list ends
                // up as the only open panel.
                if (colorList.getVisibility() == View.INVISIBLE) {
                    colorList.startAnimation(slideInAnimation);
                    colorList.setVisibility(View.VISIBLE);
                } else {
                    colorList.startAnimation(slideOutAnimation);
                    colorList.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e9) {
                e9.printStackTrace();
            }
        }
    }

    /**
     * Blurs sourceBitmap2 into blurredBackground on a worker thread, then sets it as the
     * canvasLayout background on the UI thread. The Bitmap result is always null, so the value
     * passed to onPostExecute is ignored.
     */
    class BackgroundBlurTask extends AsyncTask<String, String, Bitmap> {
        private final int blurLevel;

        BackgroundBlurTask(int intensity) {
            blurLevel = intensity;
        }

        protected Bitmap computeBlur(String... params) {
            // Level 0 skips blurring and uses the source bitmap itself.
            if (blurLevel != 0) {
                // blurBitmap returns null for levels below 1, so a negative level leaves
                // blurredBackground null.
                blurredBackground = blurBitmap(sourceBitmap2, 0.3f, blurLevel);
                return null;
            }
            blurredBackground = sourceBitmap2;
            return null;
        }

        protected void applyBackground(Bitmap bitmap) {
            canvasLayout.setBackgroundDrawable(new BitmapDrawable(blurredBackground));
        }

        protected void reportProgress(String... values) {
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            return computeBlur(strings);
        }

        @Override
        protected void onProgressUpdate(String... values) {
            reportProgress(values);
        }

        @Override
        protected void onPostExecute(Bitmap b) {
            applyBackground(b);
        }
    }

    // Stack blur of a copy scaled by the given factor; returns null when the radius is below 1.
    public Bitmap blurBitmap(Bitmap bmp, float scale, int radius) {
        // The copy is scaled before the radius is checked, so a radius below 1 still pays for the
        // scale and copy and then returns null. With scale 0.3 a 1000x800 source becomes 300x240,
        // and the radius then acts on that smaller image.
        Bitmap finalBitmap = Bitmap.createScaledBitmap(bmp, Math.round(bmp.getWidth() * scale), Math.round(bmp.getHeight() * scale), false);
        // A mutable copy is needed because setPixels at the end writes the blurred pixels back
        // into this bitmap.
        Bitmap bitmap2 = finalBitmap.copy(finalBitmap.getConfig(), true);
        if (radius < 1) {
            return null;
        }
        int w = bitmap2.getWidth();
        int h = bitmap2.getHeight();
        int wh = w * h;
        int[] pix = new int[wh];
        Log.e("pix", w + " " + h + " " + wh);
        bitmap2.getPixels(pix, 0, w, 0, 0, w, h);
        int wm = w - 1;
        int hm = h - 1;
        // The window spans radius pixels on each side plus the centre. Radius 2 gives div 5.
        int div = radius + radius + 1;
        int[] r = new int[wh];
        int[] g = new int[wh];
        int[] b = new int[wh];
        int[] vmin = new int[Math.max(w, h)];
        // Each pixel is weighted by its distance from the centre: 1,2,...,radius+1,...,2,1. Those
        // weights add up to (radius+1)^2, which is divsumSquare. Radius 2 gives weights 1,2,3,2,1,
        // summing to 9.
        int divsum = (div + 1) >> 1;
        int divsumSquare = divsum * divsum;
        int dvLength = divsumSquare * 256;
        // Lookup table that turns a weighted channel sum into its average without a division per
        // pixel. The largest sum is 255*divsumSquare, so 256*divsumSquare entries are enough. For
        // radius 2 that is 2304 entries, and an all-255 window sums to 2295, which maps to 255.
        int[] dv = new int[dvLength];
        for (int i = 0; i < dvLength; i++) {
            dv[i] = i / divsumSquare;
        }
        // Circular buffer of the div channel triples currently inside the window. It is shared by
        // both passes and refilled at the start of every row and column.
        int[][] stack = (int[][]) Array.newInstance(int.class, new int[]{div, 3});
        int r1 = radius + 1;
        int yi = 0;
        int yw = 0;
        // Horizontal pass. It reads packed pixels and writes the per-channel averages into r, g
        // and b only. pix is left untouched until the vertical pass.
        for (int y = 0; y < h; y++) {
            int rsum = 0;
            int gsum = 0;
            int bsum = 0;
            int routsum = 0;
            int goutsum = 0;
            int boutsum = 0;
            int rinsum = 0;
            int ginsum = 0;
            int binsum = 0;
            for (int i = -radius; i <= radius; i++) {
                // Indices left of 0 or right of wm are clamped, so edge pixels are repeated to
                // fill the window at the borders.
                int p = pix[yi + Math.min(wm, Math.max(i, 0))];
                int[] sir = stack[i + radius];
                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0xff00) >> 8;
                sir[2] = p & 0xff;
                int rbs = r1 - Math.abs(i);
                rsum += sir[0] * rbs;
                gsum += sir[1] * rbs;
                bsum += sir[2] * rbs;
                // outsum holds the centre and left half of the window, which lose weight as the
                // window slides. insum holds the right half, which gains weight.
                if (i > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                } else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }
            }
            int stackpointer = radius;
            for (int x = 0; x < w; x++) {
                r[yi] = dv[rsum];
                g[yi] = dv[gsum];
                b[yi] = dv[bsum];
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;
                // This slot holds the pixel that is leaving on the left. Adding div before the
                // modulo keeps the index non-negative.
                int[] sir = stack[(stackpointer - radius + div) % div];
                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];
                // The clamped right-edge offsets depend only on x, so they are computed on the
                // first row and reused for every other row.
                if (y == 0) {
                    vmin[x] = Math.min(x + radius + 1, wm);
                }
                int p = pix[yw + vmin[x]];
                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0xff00) >> 8;
                sir[2] = p & 0xff;
                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];
                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;
                // The slot after the new centre moves from the incoming half to the outgoing half,
                // so its values shift from insum to outsum.
                stackpointer = (stackpointer + 1) % div;
                sir = stack[stackpointer % div];
                routsum += sir[0];
                goutsum += sir[1];
                boutsum += sir[2];
                rinsum -= sir[0];
                ginsum -= sir[1];
                binsum -= sir[2];
                yi++;
            }
            yw += w;
        }
        // Vertical pass over the horizontally averaged channels. It writes the final colour into
        // pix.
        for (int x = 0; x < w; x++) {
            int rsum = 0;
            int gsum = 0;
            int bsum = 0;
            int routsum = 0;
            int goutsum = 0;
            int boutsum = 0;
            int rinsum = 0;
            int ginsum = 0;
            int binsum = 0;
            // yp starts above the image, and Math.max clamps it to row 0, so the top row is
            // repeated for the upper half of the window.
            int yp = -radius * w;
            for (int i = -radius; i <= radius; i++) {
                int index = Math.max(0, yp) + x;
                int[] sir = stack[i + radius];
                sir[0] = r[index];
                sir[1] = g[index];
                sir[2] = b[index];
                int rbs = r1 - Math.abs(i);
                rsum += r[index] * rbs;
                gsum += g[index] * rbs;
                bsum += b[index] * rbs;
                if (i > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                } else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }
                // yp stops advancing at the last row, so on images shorter than the window the
                // bottom row is repeated.
                if (i < hm) {
                    yp += w;
                }
            }
            int stackpointer = radius;
            int index = x;
            for (int y = 0; y < h; y++) {
                // keep the alpha channel, replace the colour channels
                pix[index] = (pix[index] & 0xff000000) | (dv[rsum] << 16) | (dv[gsum] << 8) | dv[bsum];
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;
                int[] sir = stack[(stackpointer - radius + div) % div];
                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];
                // vmin is reused here as row offsets already multiplied by w, computed on the
                // first column. It needs max(w, h) entries to serve both passes.
                if (x == 0) {
                    vmin[y] = Math.min(y + r1, hm) * w;
                }
                int p = vmin[y] + x;
                sir[0] = r[p];
                sir[1] = g[p];
                sir[2] = b[p];
                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];
                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;
                stackpointer = (stackpointer + 1) % div;
                sir = stack[stackpointer];
                routsum += sir[0];
                goutsum += sir[1];
                boutsum += sir[2];
                rinsum -= sir[0];
                ginsum -= sir[1];
                binsum -= sir[2];
                index += w;
            }
        }
        Log.e("pix", w + " " + h + " " + wh);
        bitmap2.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap2;
    }

    /**
     * Mirrors horizontally. createBitmap shifts the pre-scaled result back into view, and
     * filtering smooths it.
     */
    public Bitmap flipBitmap(Bitmap src) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1.0f, 1.0f);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

}

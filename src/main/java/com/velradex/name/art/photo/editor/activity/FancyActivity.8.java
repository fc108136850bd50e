package com.velradex.name.art.photo.editor.activity;

import adapter.EditorOptionAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import app.photo.backgrounds.BackgroundPickerFragment;
import com.velradex.name.art.photo.editor.EditTextBackEvent;
import com.velradex.name.art.photo.editor.seekBar.ColorPickerSeekBar;
import app.effects.ParticleView;
import java.lang.ref.WeakReference;
import app.resources.ActivityCallback;
import app.resources.EditorCallback;
import app.resources.StickerView2;
import app.sticker.ui.StickerCategoryFragment;
import widgets.EditableStickerView;
import widgets.FontPickerDialog;

public class FancyActivity extends BaseActivity implements
        EditorOptionAdapter.OnMainItemListener,
        EditorOptionAdapter.OnFrameListener,
        EditableStickerView.StickerListener,
        EditorOptionAdapter.OnDotListener,
        EditorCallback,
        BackgroundPickerFragment.Listener, ActivityCallback,
        StickerCategoryFragment.OnStickerClickListener, EditTextBackEvent.BackListener {

    // State variables
    int defaultMode = 1;
    private String currentTabType;
    private int pendingIndex;
    private String imagePath;
    private int fancyPosition;
    private String editedText;
    private boolean isTextEditable;
    private boolean hasSavedText;

    public static boolean blendPanelOpen;
    private Matrix textMatrix;
    private StickerView2 editView;
    private Animation slideInAnimation;
    private Animation slideOutAnimation;
    private LinearLayout filterPanel;
    private LinearLayout blendLayout;
    private ConstraintLayout adjustPanel;
    private LinearLayout menuLayout;
    private int defaultPosition;
    private CardView cardView;
    private ParticleView effectView;
    private RelativeLayout blendContainer;
    private ColorPickerSeekBar colorSeekBar;
    private int effectWidth;
    private int effectHeight;
    private ImageView blendedImage;
    private WeakReference<Context> contextRef2;
    private StickerView2 activeSticker;
    private RelativeLayout overlayLayout2;
    private RelativeLayout stickerContainer2;
    private LinearLayout animationLayout;
    private RecyclerView colorList;
    private RecyclerView colorListView;
    private boolean inEditMode = false;

    /**
     * Builds a sticker, wires its callbacks and adds it on top of stickerContainer2. It reads
     * fancyPosition and editedText, then clears editedText, so each value is used for one sticker
     * only.
     */
    public void addSticker(int iconResId, Bitmap bitmap, String stickerType) {
        StickerView2 sticker = new StickerView2(this, stickerType);

        // A resource id of 0 means no icon. A bitmap, when given, is set after the icon.
        if (iconResId != 0) {
            sticker.setImageResource(iconResId);
        }

        if (bitmap != null) {
            sticker.setBitmap(bitmap);
        }

        sticker.setFancyPosition(fancyPosition);
        sticker.setFancyText(this.editedText);
        sticker.setStickerType(stickerType);

        sticker.setOperationListener(new StickerView2.StickerOperationListener() {
            @Override
            public void onDelete() {
                // The delete callback removes editView, the sticker most recently selected or
                // edited. It does not necessarily remove the sticker that created this listener.
                editView.isEditing = false;
                stickerContainer2.removeView(editView);
            }

            @Override
            public void onSelected(StickerView2 selectedSticker) {
                // Clears borders on other stickers before the selected one takes edit mode.
                hideAllBorders();

                if (animationLayout.getVisibility() == View.VISIBLE) {
                    animationLayout.startAnimation(slideOutAnimation);
                    animationLayout.setVisibility(View.INVISIBLE);
                }

                overlayLayout2.setVisibility(View.VISIBLE);

                // Only one sticker is in edit mode at a time. The previous one is switched off
                // first.
                if (activeSticker != null) {
                    activeSticker.setInEdit(false);
                }

                editView = selectedSticker;

                // Text stickers keep their matrix here, so a replacement sticker built after
                // editing can take over the same position and transform.
                if (editView.getStickerType().equals("text_sticker")) {
                    textMatrix = editView.matrix;
                }

                activeSticker = selectedSticker;
                activeSticker.setInEdit(true);
            }

            @Override
            public void onDeselected(StickerView2 deselectedSticker) {
                // activeSticker is replaced only when one exists, so a deselect with no prior
                // selection leaves it null.
                if (activeSticker != null) {
                    activeSticker = deselectedSticker;
                    activeSticker.setInEdit(false);
                }

                // While a text sticker is being edited, the deselected sticker gets back the
                // matrix saved at selection.
                if (editView != null && editView.isEditing && editView.getStickerType().equals("text_sticker")) {
                    deselectedSticker.matrix = textMatrix;
                }

                // Ends the saved-text state. The next addSticker then adds a new sticker instead
                // of replacing one.
                hasSavedText = false;
            }

            @Override
            public void onEditStarted(StickerView2 editStickerView) {
                // Marks that the next addSticker call replaces this sticker instead of adding
                // beside it. The current text and position are handed to the text input.
                hasSavedText = true;
                editView = editStickerView;
                editedText = editView.getFancyText();
                isTextEditable = true;

                int position = editStickerView.getFancyPosition();
                showTextInputForIndex(position);
            }

            @Override
            public void onFlip(Bitmap bitmap) {
                Bitmap flippedBitmap = flipBitmapHorizontally(bitmap);
                // The flipped bitmap always goes to the sticker created in this call, whichever
                // sticker fired the callback.
                sticker.setFlipBitmap(flippedBitmap);
            }
        });

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );

        // Replacing an edited text sticker reuses its saved matrix, so the new one keeps the old
        // placement.
        if (hasSavedText) {
            sticker.matrix = textMatrix;
            stickerContainer2.removeView(editView);
            stickerContainer2.addView(sticker, params);
            editView = sticker;
        } else {
            // An edited text sticker is swapped out even without saved text. In every branch
            // editView ends up pointing at the new sticker.
            if (editView != null && editView.isEditing && editView.getStickerType().equals("text_sticker")) {
                stickerContainer2.removeView(editView);
                stickerContainer2.addView(sticker, params);
                editView = sticker;
            } else {
                stickerContainer2.addView(sticker, params);
                editView = sticker;
            }
        }

        editedText = null;

        registerSticker(sticker);

        // New stickers draw above existing children.
        sticker.bringToFront();
        stickerContainer2.invalidate();
    }

    /**
     * Turns off borders on every EditableStickerView and FontPickerDialog child. Other child types
     * are left unchanged.
     */
    public void hideAllBorders() {
        try {
            int childCount = stickerContainer2.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childView = stickerContainer2.getChildAt(i);

                if (childView instanceof EditableStickerView) {
                    ((EditableStickerView) childView).setBorderVisibility(false);
                }

                if (childView instanceof FontPickerDialog) {
                    ((FontPickerDialog) childView).setBorderVisibility(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFancyItemChosen(String type, int index, String uri) {
        try {
            // Clears borders and edit state before storing the chosen item, so the stickers loaded
            // next start unselected.
            hideAllBorders();
            clearEditState();
            currentTabType = type;
            pendingIndex = index;
            imagePath = uri;
            loadSmileyStickers();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemChosen(int selectedItem) {
        // Items 0, 3, 4, 6, 7 and 8 each close at most one other open panel, the first one found
        // visible, and then toggle their own panel. Items 1, 2 and 5 open an input or gallery
        // instead.
        switch (selectedItem) {
            case 0:
                clearEditState();
                hideAllBorders();
                try {
                    if (filterPanel.getVisibility() == View.VISIBLE) {
                        filterPanel.startAnimation(slideOutAnimation);
                        filterPanel.setVisibility(View.INVISIBLE);
                    } else if (blendLayout.getVisibility() == View.VISIBLE) {
                        // Merge the overlay drawn in the blend container into the image, then close the panel
                        Bitmap particleBitmap = captureView(blendContainer);
                        Bitmap originalBitmap = captureView(blendedImage);
                        Bitmap combinedBitmap = Bitmap.createBitmap(
                                blendedImage.getWidth(),
                                blendedImage.getHeight(),
                                Bitmap.Config.ARGB_8888
                        );

                        Canvas canvas = new Canvas(combinedBitmap);
                        canvas.drawBitmap(originalBitmap, 0, 0, null);
                        canvas.drawBitmap(particleBitmap, 0, 0, null);

                        blendedImage.setImageBitmap(combinedBitmap);
                        // Clearing the container after the merge means the same overlay is not
                        // merged twice. The panel then reopens empty.
                        blendContainer.removeAllViews();
                        blendLayout.startAnimation(slideOutAnimation);
                        blendLayout.setVisibility(View.INVISIBLE);
                    } else if (colorList.getVisibility() == View.VISIBLE) {
                        colorList.startAnimation(slideOutAnimation);
                        colorList.setVisibility(View.INVISIBLE);
                    } else if (adjustPanel.getVisibility() == View.VISIBLE) {
                        adjustPanel.startAnimation(slideOutAnimation);
                        adjustPanel.setVisibility(View.INVISIBLE);
                    } else if (menuLayout.getVisibility() == View.VISIBLE) {
                        menuLayout.startAnimation(slideOutAnimation);
                        menuLayout.setVisibility(View.INVISIBLE);
                    }

                    try {
                        // Toggle: a panel that is INVISIBLE opens, and any other state, including
                        // GONE, closes it.
                        if (colorListView.getVisibility() == View.INVISIBLE) {
                            colorListView.startAnimation(slideInAnimation);
                            colorListView.setVisibility(View.VISIBLE);
                        } else {
                            colorListView.startAnimation(slideOutAnimation);
                            colorListView.setVisibility(View.INVISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 1:
                try {
                    hideAllBorders();
                    clearEditState();
                    // Text input starts at defaultPosition and counts as editable.
                    isTextEditable = true;
                    showTextInputForIndex(defaultPosition);
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;

            case 2:
                try {
                    hideAllBorders();
                    clearEditState();
                    openFancyGallery();
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;

            case 3:
                try {
                    if (filterPanel.getVisibility() == View.VISIBLE) {
                        filterPanel.startAnimation(slideOutAnimation);
                        filterPanel.setVisibility(View.INVISIBLE);
                    } else if (blendLayout.getVisibility() == View.VISIBLE) {
                        Bitmap particleBitmap = captureView(blendContainer);
                        Bitmap originalBitmap = captureView(blendedImage);
                        Bitmap combinedBitmap = Bitmap.createBitmap(
                                blendedImage.getWidth(),
                                blendedImage.getHeight(),
                                Bitmap.Config.ARGB_8888
                        );

                        Canvas canvas = new Canvas(combinedBitmap);
                        canvas.drawBitmap(originalBitmap, 0, 0, null);
                        canvas.drawBitmap(particleBitmap, 0, 0, null);

                        blendedImage.setImageBitmap(combinedBitmap);
                        blendContainer.removeAllViews();
                        blendLayout.startAnimation(slideOutAnimation);
                        blendLayout.setVisibility(View.INVISIBLE);
                    } else if (colorList.getVisibility() == View.VISIBLE) {
                        colorList.startAnimation(slideOutAnimation);
                        colorList.setVisibility(View.INVISIBLE);
                    } else if (adjustPanel.getVisibility() == View.VISIBLE) {
                        adjustPanel.startAnimation(slideOutAnimation);
                        adjustPanel.setVisibility(View.INVISIBLE);
                    } else if (colorListView.getVisibility() == View.VISIBLE) {
                        colorListView.startAnimation(slideOutAnimation);
                        colorListView.setVisibility(View.INVISIBLE);
                    }

                    try {
                        hideAllBorders();
                        clearEditState();
                        if (menuLayout.getVisibility() == View.INVISIBLE) {
                            menuLayout.startAnimation(slideInAnimation);
                            menuLayout.setVisibility(View.VISIBLE);
                        } else {
                            menuLayout.startAnimation(slideOutAnimation);
                            menuLayout.setVisibility(View.INVISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 4:
                try {
                    if (blendLayout.getVisibility() == View.VISIBLE) {
                        Bitmap particleBitmap = captureView(blendContainer);
                        Bitmap originalBitmap = captureView(blendedImage);
                        Bitmap combinedBitmap = Bitmap.createBitmap(
                                blendedImage.getWidth(),
                                blendedImage.getHeight(),
                                Bitmap.Config.ARGB_8888
                        );

                        Canvas canvas = new Canvas(combinedBitmap);
                        canvas.drawBitmap(originalBitmap, 0, 0, null);
                        canvas.drawBitmap(particleBitmap, 0, 0, null);

                        blendedImage.setImageBitmap(combinedBitmap);
                        blendContainer.removeAllViews();
                        blendLayout.startAnimation(slideOutAnimation);
                        blendLayout.setVisibility(View.INVISIBLE);
                    } else if (colorList.getVisibility() == View.VISIBLE) {
                        colorList.startAnimation(slideOutAnimation);
                        colorList.setVisibility(View.INVISIBLE);
                    } else if (adjustPanel.getVisibility() == View.VISIBLE) {
                        adjustPanel.startAnimation(slideOutAnimation);
                        adjustPanel.setVisibility(View.INVISIBLE);
                    } else if (menuLayout.getVisibility() == View.VISIBLE) {
                        menuLayout.startAnimation(slideOutAnimation);
                        menuLayout.setVisibility(View.INVISIBLE);
                    } else if (colorListView.getVisibility() == View.VISIBLE) {
                        colorListView.startAnimation(slideOutAnimation);
                        colorListView.setVisibility(View.INVISIBLE);
                    }

                    try {
                        hideAllBorders();
                        clearEditState();
                        if (filterPanel.getVisibility() == View.INVISIBLE) {
                            filterPanel.startAnimation(slideInAnimation);
                            filterPanel.setVisibility(View.VISIBLE);
                        } else {
                            filterPanel.startAnimation(slideOutAnimation);
                            filterPanel.setVisibility(View.INVISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 5:
                try {
                    hideAllBorders();
                    clearEditState();
                    // Both flags are cleared, so the dialog opens for new text, not for editing an
                    // existing sticker.
                    inEditMode = false;
                    isTextEditable = false;
                    showTextInputDialog();
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;

            case 6:
                try {
                    if (filterPanel.getVisibility() == View.VISIBLE) {
                        filterPanel.startAnimation(slideOutAnimation);
                        filterPanel.setVisibility(View.INVISIBLE);
                    } else if (blendLayout.getVisibility() == View.VISIBLE) {
                        Bitmap particleBitmap = captureView(blendContainer);
                        Bitmap originalBitmap = captureView(blendedImage);
                        Bitmap combinedBitmap = Bitmap.createBitmap(
                                blendedImage.getWidth(),
                                blendedImage.getHeight(),
                                Bitmap.Config.ARGB_8888
                        );

                        Canvas canvas = new Canvas(combinedBitmap);
                        canvas.drawBitmap(originalBitmap, 0, 0, null);
                        canvas.drawBitmap(particleBitmap, 0, 0, null);

                        blendedImage.setImageBitmap(combinedBitmap);
                        blendContainer.removeAllViews();
                        blendLayout.startAnimation(slideOutAnimation);
                        blendLayout.setVisibility(View.INVISIBLE);
                    } else if (colorList.getVisibility() == View.VISIBLE) {
                        colorList.startAnimation(slideOutAnimation);
                        colorList.setVisibility(View.INVISIBLE);
                    } else if (menuLayout.getVisibility() == View.VISIBLE) {
                        menuLayout.startAnimation(slideOutAnimation);
                        menuLayout.setVisibility(View.INVISIBLE);
                    } else if (colorListView.getVisibility() == View.VISIBLE) {
                        colorListView.startAnimation(slideOutAnimation);
                        colorListView.setVisibility(View.INVISIBLE);
                    }

                    hideAllBorders();
                    clearEditState();
                    if (adjustPanel.getVisibility() == View.INVISIBLE) {
                        adjustPanel.startAnimation(slideInAnimation);
                        adjustPanel.setVisibility(View.VISIBLE);
                    } else {
                        adjustPanel.startAnimation(slideOutAnimation);
                        adjustPanel.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;

            case 7:
                try {
                    if (menuLayout.getVisibility() == View.VISIBLE) {
                        menuLayout.startAnimation(slideOutAnimation);
                        menuLayout.setVisibility(View.INVISIBLE);
                    } else if (filterPanel.getVisibility() == View.VISIBLE) {
                        filterPanel.startAnimation(slideOutAnimation);
                        filterPanel.setVisibility(View.INVISIBLE);
                    } else if (colorList.getVisibility() == View.VISIBLE) {
                        colorList.startAnimation(slideOutAnimation);
                        colorList.setVisibility(View.INVISIBLE);
                    } else if (adjustPanel.getVisibility() == View.VISIBLE) {
                        adjustPanel.startAnimation(slideOutAnimation);
                        adjustPanel.setVisibility(View.INVISIBLE);
                    } else if (colorListView.getVisibility() == View.VISIBLE) {
                        colorListView.startAnimation(slideOutAnimation);
                        colorListView.setVisibility(View.INVISIBLE);
                    }

                    try {
                        hideAllBorders();
                        clearEditState();
                        // Opening the blend panel attaches a particle view. Closing it merges and
                        // clears, the same as the other items do.
                        if (blendLayout.getVisibility() == View.INVISIBLE) {
                            blendLayout.startAnimation(slideInAnimation);
                            blendLayout.setVisibility(View.VISIBLE);
                            // Only ever set to true here. No branch shown resets it.
                            blendPanelOpen = true;

                            // The particle view is created once with the stored effect size and
                            // reused each time the panel opens.
                            if (effectView == null) {
                                effectView = new ParticleView(
                                        getApplicationContext(),
                                        effectWidth,
                                        effectHeight
                                );
                            }

                            effectView.setInterfaceContext(contextRef2.get());
                            // Previous particles are cleared, so each opening starts from an empty
                            // overlay.
                            effectView.clearParticles();
                            blendContainer.addView(effectView);
                        } else {
                            Bitmap particleBitmap = captureView(blendContainer);
                            Bitmap originalBitmap = captureView(blendedImage);
                            Bitmap combinedBitmap = Bitmap.createBitmap(
                                    blendedImage.getWidth(),
                                    blendedImage.getHeight(),
                                    Bitmap.Config.ARGB_8888
                            );

                            Canvas canvas = new Canvas(combinedBitmap);
                            canvas.drawBitmap(originalBitmap, 0, 0, null);
                            canvas.drawBitmap(particleBitmap, 0, 0, null);

                            blendedImage.setImageBitmap(combinedBitmap);
                            blendContainer.removeAllViews();
                            blendLayout.startAnimation(slideOutAnimation);
                            blendLayout.setVisibility(View.INVISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 8:
                try {
                    if (menuLayout.getVisibility() == View.VISIBLE) {
                        menuLayout.startAnimation(slideOutAnimation);
                        menuLayout.setVisibility(View.INVISIBLE);
                    } else if (filterPanel.getVisibility() == View.VISIBLE) {
                        filterPanel.startAnimation(slideOutAnimation);
                        filterPanel.setVisibility(View.INVISIBLE);
                    } else if (blendLayout.getVisibility() == View.VISIBLE) {
                        Bitmap particleBitmap = captureView(blendContainer);
                        Bitmap originalBitmap = captureView(blendedImage);
                        Bitmap combinedBitmap = Bitmap.createBitmap(
                                blendedImage.getWidth(),
                                blendedImage.getHeight(),
                                Bitmap.Config.ARGB_8888
                        );

                        Canvas canvas = new Canvas(combinedBitmap);
                        canvas.drawBitmap(originalBitmap, 0, 0, null);
                        canvas.drawBitmap(particleBitmap, 0, 0, null);

                        blendedImage.setImageBitmap(combinedBitmap);
                        blendContainer.removeAllViews();
                        blendLayout.startAnimation(slideOutAnimation);
                        blendLayout.setVisibility(View.INVISIBLE);
                    } else if (colorListView.getVisibility() == View.VISIBLE) {
                        colorListView.startAnimation(slideOutAnimation);
                        colorListView.setVisibility(View.INVISIBLE);
                    }

                    hideAllBorders();
                    clearEditState();

                    try {
                        if (colorList.getVisibility() == View.INVISIBLE) {
                            colorList.startAnimation(slideInAnimation);
                            colorList.setVisibility(View.VISIBLE);
                        } else {
                            colorList.startAnimation(slideOutAnimation);
                            colorList.setVisibility(View.INVISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    // Stack blur of a scaled copy of the bitmap; returns null when the radius is below 1.
    public Bitmap blurBitmap(Bitmap bitmap, float scaleFactor, int radius) {
        // Scales first, so the blur runs on fewer pixels. For example, 1000x800 at 0.25 becomes
        // 250x200, or 50,000 pixels. The mutable copy is needed because setPixels at the end
        // writes into it.
        Bitmap originalBitmap = Bitmap.createScaledBitmap(
                bitmap,
                Math.round(bitmap.getWidth() * scaleFactor),
                Math.round(bitmap.getHeight() * scaleFactor),
                false
        );
        Bitmap blurredBitmap = originalBitmap.copy(originalBitmap.getConfig(), true);

        // Checked only after the scale and copy, so a radius below 1 still allocates both bitmaps
        // before returning null. Callers must handle the null result.
        if (radius < 1) return null;

        int width = blurredBitmap.getWidth();
        int height = blurredBitmap.getHeight();
        // Every per-pixel array below is this size. A zero scaled width or height gives empty
        // arrays, and the loops then do no work.
        int totalPixels = width * height;
        int[] pixels = new int[totalPixels];

        Log.e("pix", width + " " + height + " " + totalPixels);

        blurredBitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        int maxX = width - 1;
        int maxY = height - 1;
        // Window length along one axis: 2 * radius + 1 pixels. For example, radius 2 gives 5.
        int divisor = radius + radius + 1;

        int[] r = new int[totalPixels];
        int[] g = new int[totalPixels];
        int[] b = new int[totalPixels];

        int sumRed, sumGreen, sumBlue;
        int inSumRed, inSumGreen, inSumBlue;
        int outSumRed, outSumGreen, outSumBlue;

        int yIndex, xIndex, pixelIndex, rowStart;
        int x, y, i;
        int pixel, weight;

        // Holds clamped neighbour offsets. It is sized for the longer side because the horizontal
        // pass fills it per column and the vertical pass per row.
        int[] lookUpTable = new int[Math.max(width, height)];
        // Equals (radius + 1) squared. That is the sum of the triangular weights radius + 1 - |i|
        // over the window. For radius 2 the weights are 1, 2, 3, 2, 1, which sum to 9.
        int divisorSum = (divisor + 1) >> 1;
        divisorSum *= divisorSum;

        // Lookup that divides a weighted sum by the weight total. There is room for every channel
        // value up to 255. For radius 2 that is 9 * 256 = 2304 entries, and the largest possible
        // sum, 255 * 9 = 2295, fits.
        int[] colorMap = new int[divisorSum * 256];
        for (i = 0; i < colorMap.length; i++) {
            colorMap[i] = (i / divisorSum);
        }

        // Ring buffer of the channel values currently inside the window, one slot per window
        // position. It is reused by both passes.
        int[][] rgbStates = new int[divisor][3];

        rowStart = 0;
        pixelIndex = 0;
        // Weight of the centre pixel. Weights fall by one for each step away from it.
        int kernelWindow = radius + 1;

        // Horizontal blur pass
        for (y = 0; y < height; y++) {
            // Each row starts with fresh sums. Nothing carries over from the previous row.
            inSumRed = inSumGreen = inSumBlue = outSumRed = outSumGreen = outSumBlue = sumRed = sumGreen = sumBlue = 0;

            for (i = -radius; i <= radius; i++) {
                // Offsets left of column 0 are clamped to 0 and offsets past the last column to
                // maxX. The edge pixel therefore repeats to fill the window.
                pixel = pixels[pixelIndex + Math.min(maxX, Math.max(i, 0))];

                int[] sir = rgbStates[i + radius];
                // Only RGB is taken here. Alpha is dropped in this pass and restored from the
                // source pixels in the vertical pass.
                sir[0] = (pixel & 0xff0000) >> 16;
                sir[1] = (pixel & 0x00ff00) >> 8;
                sir[2] = (pixel & 0x0000ff);

                weight = kernelWindow - Math.abs(i);
                sumRed += sir[0] * weight;
                sumGreen += sir[1] * weight;
                sumBlue += sir[2] * weight;

                // The outgoing sums cover the centre and everything left of it (i <= 0). The
                // incoming sums cover the pixels right of the centre. Sliding the window moves
                // values from the incoming side to the outgoing side.
                if (i > 0) {
                    inSumRed += sir[0];
                    inSumGreen += sir[1];
                    inSumBlue += sir[2];
                } else {
                    outSumRed += sir[0];
                    outSumGreen += sir[1];
                    outSumBlue += sir[2];
                }
            }

            // The ring index starts at the centre slot.
            xIndex = radius;
            for (x = 0; x < width; x++) {
                // The weighted sum is always a multiple-of-weights total no larger than 255 *
                // divisorSum, so it stays inside colorMap.
                r[pixelIndex] = colorMap[sumRed];
                g[pixelIndex] = colorMap[sumGreen];
                b[pixelIndex] = colorMap[sumBlue];

                // Sliding right lowers every left-side weight by one. Subtracting the outgoing sum
                // does exactly that.
                sumRed -= outSumRed;
                sumGreen -= outSumGreen;
                sumBlue -= outSumBlue;

                // The oldest slot, at the far left of the window, is about to be overwritten by
                // the new pixel entering on the right.
                int[] sir = rgbStates[((xIndex - radius) + divisor) % divisor];

                outSumRed -= sir[0];
                outSumGreen -= sir[1];
                outSumBlue -= sir[2];

                // Clamped right-edge offsets are the same for every row, so they are computed only
                // while processing row 0 and reused afterwards.
                if (y == 0) {
                    lookUpTable[x] = Math.min(x + radius + 1, maxX);
                }
                // rowStart is the first index of the current row. pixelIndex advances with x, so
                // both point into the same row.
                pixel = pixels[rowStart + lookUpTable[x]];

                sir[0] = (pixel & 0xff0000) >> 16;
                sir[1] = (pixel & 0x00ff00) >> 8;
                sir[2] = (pixel & 0x0000ff);

                inSumRed += sir[0];
                inSumGreen += sir[1];
                inSumBlue += sir[2];

                // Adding the incoming sum raises every right-side weight by one and finishes the
                // slide.
                sumRed += inSumRed;
                sumGreen += inSumGreen;
                sumBlue += inSumBlue;

                // The slot that is now the centre moves from the incoming group to the outgoing
                // group.
                xIndex = (xIndex + 1) % divisor;
                sir = rgbStates[xIndex % divisor];

                outSumRed += sir[0];
                outSumGreen += sir[1];
                outSumBlue += sir[2];

                inSumRed -= sir[0];
                inSumGreen -= sir[1];
                inSumBlue -= sir[2];

                pixelIndex++;
            }
            // Moves on to the next row. Rows are stored back to back, width pixels each.
            rowStart += width;
        }

        // Vertical blur pass
        for (x = 0; x < width; x++) {
            // Each column starts with fresh sums.
            inSumRed = inSumGreen = inSumBlue = outSumRed = outSumGreen = outSumBlue = sumRed = sumGreen = sumBlue = 0;
            yIndex = -radius * width;
            pixelIndex = x + (Math.max(0, yIndex) * width);

            for (i = -radius; i <= radius; i++) {
                rowStart = pixelIndex + Math.max(0, yIndex);
                int[] sir = rgbStates[i + radius];

                sir[0] = r[rowStart];
                sir[1] = g[rowStart];
                sir[2] = b[rowStart];

                weight = kernelWindow - Math.abs(i);

                sumRed += r[rowStart] * weight;
                sumGreen += g[rowStart] * weight;
                sumBlue += b[rowStart] * weight;

                if (i > 0) {
                    inSumRed += sir[0];
                    inSumGreen += sir[1];
                    inSumBlue += sir[2];
                } else {
                    outSumRed += sir[0];
                    outSumGreen += sir[1];
                    outSumBlue += sir[2];
                }

                // The row step is guarded by the bitmap height, so the window start does not walk
                // past the last row while the window is being filled.
                if (i < maxY) {
                    yIndex += width;
                }
            }

            // yIndex now walks down column x one row at a time, in steps of width.
            yIndex = x;
            xIndex = radius;

            for (y = 0; y < height; y++) {
                // Keeps the source alpha and replaces only RGB with the blurred values. Each
                // lookup yields 0..255, so the shifts cannot spill into neighbouring channels.
                pixels[yIndex] = (pixels[yIndex] & 0xff000000) |
                        (colorMap[sumRed] << 16) |
                        (colorMap[sumGreen] << 8) |
                        colorMap[sumBlue];

                sumRed -= outSumRed;
                sumGreen -= outSumGreen;
                sumBlue -= outSumBlue;

                // Same ring-buffer eviction as the horizontal pass, here moving down the column.
                int[] sir = rgbStates[((xIndex - radius) + divisor) % divisor];

                outSumRed -= sir[0];
                outSumGreen -= sir[1];
                outSumBlue -= sir[2];

                // Row offsets, already multiplied by width, are identical for every column. They
                // are filled only during column 0 and reused. The bottom edge is clamped to maxY.
                if (x == 0) {
                    lookUpTable[y] = Math.min(y + kernelWindow, maxY) * width;
                }
                rowStart = x + lookUpTable[y];

                sir[0] = r[rowStart];
                sir[1] = g[rowStart];
                sir[2] = b[rowStart];

                inSumRed += sir[0];
                inSumGreen += sir[1];
                inSumBlue += sir[2];

                sumRed += inSumRed;
                sumGreen += inSumGreen;
                sumBlue += inSumBlue;

                xIndex = (xIndex + 1) % divisor;
                // xIndex is already reduced mod divisor on the line above, so it indexes the
                // buffer directly.
                sir = rgbStates[xIndex];

                outSumRed += sir[0];
                outSumGreen += sir[1];
                outSumBlue += sir[2];

                inSumRed -= sir[0];
                inSumGreen -= sir[1];
                inSumBlue -= sir[2];

                yIndex += width;
            }
        }

        Log.e("pix", width + " " + height + " " + totalPixels);
        // Writes the result into the scaled mutable copy. The returned bitmap has the scaled size,
        // not the input size.
        blurredBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return blurredBitmap;
    }
}

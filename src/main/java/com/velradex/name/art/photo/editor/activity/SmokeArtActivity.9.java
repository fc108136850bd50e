package com.velradex.name.art.photo.editor.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import app.effects.ParticleView;
import app.resources.ActivityCallback;
import app.resources.ArtItem;
import app.resources.EditorCallback;
import app.resources.StickerView2;
import app.sticker.ui.StickerCategoryFragment;
import adapter.EditorOptionAdapter;
import com.velradex.name.art.photo.editor.EditTextBackEvent;
import com.velradex.name.art.photo.editor.EditorConfig;
import com.velradex.name.art.photo.editor.seekBar.ColorPickerSeekBar;
import com.velradex.name.art.photo.editor.seekBar.DiscreteSeekBar;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;

import text.EditableStickerView;
import text.FontPickerDialog;

/**
 * Editing screen that layers stickers, text and a particle effect over a preview image and routes
 * menu, frame, dot, font and sticker callbacks to the matching panels.
 */
public class SmokeArtActivity extends BaseActivity
        implements EditorOptionAdapter.OnMainItemListener, EditorOptionAdapter.OnFrameListener, EditableStickerView.StickerListener, EditorCallback, EditorOptionAdapter.OnDotListener, FontPickerDialog.ItemListener, ActivityCallback, StickerCategoryFragment.OnStickerClickListener, EditTextBackEvent.OnBackListener, Serializable {

    /**
     * Static, so the flag is shared with every instance and outlives this activity; it is set to
     * true when the effect panel opens.
     */
    public static boolean isEditing2;
    /**
     * Static mode chosen through onDotChosen; it starts at 1 until a dot is picked.
     */
    public static int editMode = 1;
    FrameLayout canvasFrame;
    private File downloadDir;
    private Animation slideInAnimation;
    private Animation slideOutAnimation;
    private LinearLayout bottomLinearPanel;
    private ImageView previewImage;
    private Matrix textMatrix;
    private int canvasWidth;
    private int canvasHeight;
    private String[] fontNames;
    private int gradientPosition;
    private boolean isReady;
    private StickerView2 activeSticker;
    private StickerView2 activeView;
    private LinearLayout bottomLayout;
    private RelativeLayout bottomBar;
    private int fontPosition;
    private RelativeLayout overlayLayout;
    private FontListAdapter fontAdapter;
    private RecyclerView fontRecycler;
    private RecyclerView fontRecycler2;
    private int textColorProgress;
    private int saturationProgress;
    private float opacityValue;
    private SeekBar opacitySeekBar3;
    private GradientListAdapter colorAdapter;
    private ColorPickerSeekBar brightnessBar;
    private DiscreteSeekBar textSizeSeekBar;
    private RelativeLayout stickerContainer;
    private ColorPickerSeekBar alphaBar;
    private WeakReference contextRef;
    private int count;
    private CardView cardFive;
    private ConstraintLayout rootLayout;
    private ParticleView effectView;
    private RecyclerView categoryList;
    private RelativeLayout bitmapLayer;
    private String currentTab;
    private int drawableCount;
    private String imagePath;
    private File tempFile;
    private boolean isDownloaded;
    private boolean isEditing;


    /**
     * Filename filter that accepts any name ending in ".png"; the directory argument is ignored
     * and the match is case-sensitive.
     */
    private static boolean isPngFile(File dir, String name) {
        return name.endsWith(".png");
    }

    /**
     * Same rule as isPngFile: only the ".png" suffix is checked.
     */
    private static boolean matchesPngFilter(File dir, String name) {
        return name.endsWith(".png");
    }

    /**
     * Syncs the font list, gradient list and sliders with the chosen text sticker. The view must
     * be an EditableStickerView or the cast throws.
     */
    private void applyTextStyle(View activeView) {
        EditableStickerView editableStickerView = (EditableStickerView) activeView;
        fontPosition = editableStickerView.getFontPosition();
        // The adapters may still be null if their panels were never built, so each refresh is
        // guarded.
        if (fontAdapter != null) {
            fontAdapter.notifyItemChanged(fontPosition);
            fontAdapter.notifyDataSetChanged();
        }
        if (colorAdapter != null) {
            gradientPosition = editableStickerView.getGradientPosition();
            colorAdapter.notifyItemChanged(gradientPosition);
            colorAdapter.notifyDataSetChanged();
        }
        // Sliders are restored only for solid-colour text; a gradient sticker leaves them
        // untouched.
        if (!editableStickerView.getGradient()) {
            brightnessBar.setProgress(textColorProgress);
            alphaBar.setProgress(saturationProgress);
            // The size slider works in tenths, so an opacityValue of 1.5 sets progress 15.
            textSizeSeekBar.setProgress((int) (opacityValue * 10.0f));
        }
    }


    /**
     * Borders and edit state are cleared before the mode switches, so no sticker keeps its
     * selection across modes.
     */
    @Override
    public void onDotChosen(int num) {
        clearEditState();
        clearBorders();
        editMode = num;
    }

    /**
     * Renders the view into a new ARGB_8888 bitmap of its current size. Borders and edit handles
     * are cleared first so they do not appear in the image. Returns null when the view is null or
     * the draw fails; a view not yet laid out has zero size, which createBitmap rejects, and that
     * also ends in null.
     */
    public Bitmap captureView(View view) {
        clearEditState();
        clearBorders();
        Bitmap bitmap = null;
        if (view != null) {
            try {
                bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
            } catch (Exception e) {
                Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
            }
        }
        System.gc();
        return bitmap;
    }

    /**
     * Remembers the tapped card, makes sure the storage folder exists, then starts the download
     * task. Any failure is only printed, so the caller gets no signal.
     */
    public void startArtDownload(ArtItem artItem, int position, CardView view) {
        try {
            cardFive = view;
            // Keeps the text after the last "/", e.g. "a/b/smoke.png" gives "smoke.png".
            String fileName = artItem.getPath().substring(artItem.getPath().lastIndexOf("/") + 1);
            for (File file : downloadDir.listFiles()) {
                isDownloaded = file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf("/") + 1).equals(fileName);
            }
            File file = new File(EditorConfig.resolveFilesDir(getApplicationContext()) + File.separator + EditorConfig.STORAGE_FOLDER);
            if (!file.exists()) {
                file.mkdirs();
            }
            new ArtDownloadTask(artItem, position).execute(new String[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a sticker from a resource id (0 means none) and/or a bitmap. If both are given, the
     * bitmap is set second. The new sticker is then added to stickerContainer and becomes the
     * active one.
     */
    public void addStickerView(int resid, Bitmap bitmapSticker, String sticker_type) {
        clearBorders();
        StickerView2 stickerView2 = new StickerView2(this, sticker_type);
        if (resid != 0) {
            stickerView2.setImageResource(resid);
        }
        if (bitmapSticker != null) {
            stickerView2.setBitmap(bitmapSticker);
        }
        stickerView2.setStickerType(sticker_type);
        stickerView2.setOperationListener(new StickerView2.StickerOperationListener() {
            @Override
            public void onDelete() {
                // Removes activeSticker, not the sticker that raised the event, from both
                // containers. So a delete depends on the select callback having made that sticker
                // active first.
                activeSticker.isAdded = false;
                stickerContainer.removeView(activeSticker);
                overlayLayout.removeView(activeSticker);
            }

            @Override
            public void onSelect(StickerView2 view) {
                clearBorders();
                if (bottomLayout.getVisibility() == View.VISIBLE) {
                    bottomLayout.startAnimation(slideOutAnimation);
                    bottomLayout.setVisibility(View.INVISIBLE);
                }
                bottomBar.setVisibility(View.VISIBLE);
                if (activeView != null) {
                    activeView.setInEdit(false);
                }
                activeSticker = view;
                // Text stickers store their matrix here so a later replacement can keep the same
                // position, scale and rotation.
                if (activeSticker.getStickerType().equals("text_sticker")) {
                    textMatrix = activeSticker.stickerMatrix;
                }
                activeView = view;
                activeView.setInEdit(true);
            }

            @Override
            public void onStickerReleased(StickerView2 view) {
                if (activeView != null) {
                    activeView.setInEdit(false);
                }
                activeSticker = view;
                activeView = view;
                activeView.setInEdit(true);
                StickerView2 stickerView3 = activeSticker;
                // When the active text sticker is already added, the saved text matrix is written
                // back, so it keeps its stored transform after a drag.
                if (stickerView3 != null && stickerView3.isAdded && activeSticker.getStickerType().equals("text_sticker")) {
                    view.stickerMatrix = textMatrix;
                }
                // Ends a long-press edit; later additions are plain adds again.
                isReady = false;
            }

            @Override
            public void onLongPress(StickerView2 view) {
                // Marks that the next added sticker replaces the long-pressed one in place.
                isReady = true;
                activeSticker = view;
                showTextEditor();
            }

            @Override
            public void onFlip(Bitmap bitmap) {
                stickerView2.setFlipBitmap(flipHorizontal(bitmap));
            }
        });
        // -1 means MATCH_PARENT in both directions, so each sticker covers the whole container and
        // draws its own transform.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        // In replace mode the new sticker takes the saved matrix and replaces activeSticker. An
        // added text sticker is also replaced, but keeps its own matrix. Anything else is simply
        // stacked on top.
        if (isReady) {
            stickerView2.stickerMatrix = textMatrix;
            stickerContainer.removeView(activeSticker);
            stickerContainer.addView(stickerView2, layoutParams);
            activeSticker = stickerView2;
        } else {
            StickerView2 stickerView24 = activeSticker;
            if (stickerView24 != null && stickerView24.isAdded && stickerView24.getStickerType().equals("text_sticker")) {
                stickerContainer.removeView(activeSticker);
                stickerContainer.addView(stickerView2, layoutParams);
                activeSticker = stickerView2;
            } else {
                stickerContainer.addView(stickerView2, layoutParams);
                activeSticker = stickerView2;
            }
        }
        setActiveView(stickerView2);
        stickerView2.invalidate();
        // Brought to the front so the newest sticker gets touch events ahead of the older ones.
        stickerView2.bringToFront();
        stickerContainer.invalidate();
    }

    /**
     * Center-crops the bitmap along whichever side exceeds its computed target. A height crop runs
     * last and replaces any width crop, keeping the full width. A null or empty bitmap is returned
     * unchanged.
     */
    public Bitmap cropBitmapToSize(Bitmap bitmap, int width, int height) {
        if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            float width2 = bitmap.getWidth();
            float height2 = bitmap.getHeight();
            float scaleHeight = scaleHeight(width, height, width2);
            float scaleWidth = scaleWidth(width, height, height2);
            // The horizontal offset centers the crop, e.g. width 1000 and target 800 gives x =
            // 100.
            Bitmap cropped = scaleWidth < width2 ? Bitmap.createBitmap(bitmap, (int) ((width2 - scaleWidth) / 2.0f), 0, (int) scaleWidth, (int) height2) : null;
            if (scaleHeight < height2) {
                cropped = Bitmap.createBitmap(bitmap, 0, (int) ((height2 - scaleHeight) / 2.0f), (int) width2, (int) scaleHeight);
            }
            if (scaleWidth != width2 || scaleHeight != height2) {
                bitmap = cropped;
            }
        }
        return bitmap;
    }


    /**
     * Saves the chosen tab, count and path before the sticker is added, because
     * addSmileyStickerToCanvas reads these fields.
     */
    @Override
    public void onArtItemChosen(String s, int i, String str) {
        try {
            currentTab = s;
            drawableCount = i;
            imagePath = str;
            addSmileyStickerToCanvas();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the selection border of every text child so it does not appear in captures or next to
     * a newly selected item.
     */
    public void clearBorders() {
        try {
            int childCount = stickerContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = stickerContainer.getChildAt(i);
                if (childAt instanceof EditableStickerView) {
                    ((EditableStickerView) childAt).setBorderVisibility(false);
                }
                if (childAt instanceof FontPickerDialog) {
                    ((FontPickerDialog) childAt).setBorderVisibility(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bottom menu handler: 0 toggles the category list, 1 opens the gallery, 2 starts new text, 3
     * toggles rootLayout, 4 toggles the effect panel, 5 toggles the font list. Any other value
     * does nothing.
     */
    @Override
    public void onItemChosen(int i) {
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        if (i != 4) {
                            if (i == 5) {
                                try {
                                    if (bottomLinearPanel.getVisibility() == View.VISIBLE) {
                                        // Leaving the effect panel bakes it in. The preview is
                                        // drawn first and the effect layer over it, so swapping
                                        // the two draws would hide the effect. The layer is then
                                        // emptied so the effect is not applied twice.
                                        Bitmap captureView = captureView(bitmapLayer);
                                        Bitmap captureView2 = captureView(previewImage);
                                        // The merged bitmap uses the preview's size; a larger
                                        // layer capture is clipped at its right and bottom edges.
                                        Bitmap createBitmap = Bitmap.createBitmap(previewImage.getWidth(), previewImage.getHeight(), Bitmap.Config.ARGB_8888);
                                        Canvas canvas = new Canvas(createBitmap);
                                        canvas.drawBitmap(captureView2, 0.0f, 0.0f, null);
                                        canvas.drawBitmap(captureView, 0.0f, 0.0f, null);
                                        previewImage.setImageBitmap(createBitmap);
                                        bitmapLayer.removeAllViews();
                                        bottomLinearPanel.startAnimation(slideOutAnimation);
                                        bottomLinearPanel.setVisibility(View.INVISIBLE);
                                    } else if (categoryList.getVisibility() == View.VISIBLE) {
                                        categoryList.startAnimation(slideOutAnimation);
                                        categoryList.setVisibility(View.INVISIBLE);
                                    }
                                    clearEditState();
                                    clearBorders();
                                    try {
                                        // Toggles the font list; only INVISIBLE counts as hidden,
                                        // so a GONE list would be slid out again instead of shown.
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
                                // Only one other panel is closed, the first visible one in this
                                // order, before the effect panel is toggled.
                                if (fontRecycler.getVisibility() == View.VISIBLE) {
                                    fontRecycler.startAnimation(slideOutAnimation);
                                    fontRecycler.setVisibility(View.INVISIBLE);
                                } else if (rootLayout.getVisibility() == View.VISIBLE) {
                                    rootLayout.startAnimation(slideOutAnimation);
                                    rootLayout.setVisibility(View.INVISIBLE);
                                } else if (categoryList.getVisibility() == View.VISIBLE) {
                                    categoryList.startAnimation(slideOutAnimation);
                                    categoryList.setVisibility(View.INVISIBLE);
                                }
                                try {
                                    clearEditState();
                                    clearBorders();
                                    if (bottomLinearPanel.getVisibility() == View.INVISIBLE) {
                                        bottomLinearPanel.startAnimation(slideInAnimation);
                                        bottomLinearPanel.setVisibility(View.VISIBLE);
                                        isEditing2 = true;
                                        clearBorders();
                                        clearEditState();
                                        // The particle view is created once at canvas size and
                                        // kept. Later openings reinitialize it and add it to the
                                        // layer again, which works because closing the panel
                                        // removed every child.
                                        if (effectView == null) {
                                            effectView = new ParticleView(getApplicationContext(), canvasWidth, canvasHeight);
                                        }
                                        // The context comes from a weak reference; it must be set
                                        // before initialize runs.
                                        effectView.setInterfaceContext((Context) contextRef.get());
                                        effectView.initialize();
                                        bitmapLayer.addView(effectView);
                                    } else {
                                        // Closing the effect panel bakes the effect into the
                                        // preview the same way item 5 does.
                                        Bitmap captureView3 = captureView(bitmapLayer);
                                        Bitmap captureView4 = captureView(previewImage);
                                        Bitmap createBitmap2 = Bitmap.createBitmap(previewImage.getWidth(), previewImage.getHeight(), Bitmap.Config.ARGB_8888);
                                        Canvas canvas2 = new Canvas(createBitmap2);
                                        canvas2.drawBitmap(captureView4, 0.0f, 0.0f, null);
                                        canvas2.drawBitmap(captureView3, 0.0f, 0.0f, null);
                                        previewImage.setImageBitmap(createBitmap2);
                                        bitmapLayer.removeAllViews();
                                        bottomLinearPanel.startAnimation(slideOutAnimation);
                                        bottomLinearPanel.setVisibility(View.INVISIBLE);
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
                            if (bottomLinearPanel.getVisibility() == View.VISIBLE) {
                                Bitmap captureView5 = captureView(bitmapLayer);
                                Bitmap captureView6 = captureView(previewImage);
                                Bitmap createBitmap3 = Bitmap.createBitmap(previewImage.getWidth(), previewImage.getHeight(), Bitmap.Config.ARGB_8888);
                                Canvas canvas3 = new Canvas(createBitmap3);
                                canvas3.drawBitmap(captureView6, 0.0f, 0.0f, null);
                                canvas3.drawBitmap(captureView5, 0.0f, 0.0f, null);
                                previewImage.setImageBitmap(createBitmap3);
                                bitmapLayer.removeAllViews();
                                bottomLinearPanel.startAnimation(slideOutAnimation);
                                bottomLinearPanel.setVisibility(View.INVISIBLE);
                            } else if (fontRecycler.getVisibility() == View.VISIBLE) {
                                fontRecycler.startAnimation(slideOutAnimation);
                                fontRecycler.setVisibility(View.INVISIBLE);
                            } else if (rootLayout.getVisibility() == View.VISIBLE) {
                                rootLayout.startAnimation(slideOutAnimation);
                                rootLayout.setVisibility(View.INVISIBLE);
                            } else if (categoryList.getVisibility() == View.VISIBLE) {
                                categoryList.startAnimation(slideOutAnimation);
                                categoryList.setVisibility(View.INVISIBLE);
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
                            } catch (Exception e5) {
                                e5.printStackTrace();
                            }
                        } catch (Exception e6) {
                            e6.printStackTrace();
                        }
                    }
                } else {
                    try {
                        clearEditState();
                        clearBorders();
                        // A fresh editor opens for new text rather than editing the current
                        // sticker.
                        isEditing = false;
                        showTextEditor();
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
                    } catch (Exception e9) {
                        e9.printStackTrace();
                    }
                }
            }
        } else {
            try {
                clearEditState();
                clearBorders();
                if (bottomLinearPanel.getVisibility() == View.VISIBLE) {
                    Bitmap captureView7 = captureView(bitmapLayer);
                    Bitmap captureView8 = captureView(previewImage);
                    Bitmap createBitmap4 = Bitmap.createBitmap(previewImage.getWidth(), previewImage.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas4 = new Canvas(createBitmap4);
                    canvas4.drawBitmap(captureView8, 0.0f, 0.0f, null);
                    canvas4.drawBitmap(captureView7, 0.0f, 0.0f, null);
                    previewImage.setImageBitmap(createBitmap4);
                    bitmapLayer.removeAllViews();
                    bottomLinearPanel.startAnimation(slideOutAnimation);
                    bottomLinearPanel.setVisibility(View.INVISIBLE);
                } else if (fontRecycler.getVisibility() == View.VISIBLE) {
                    fontRecycler.startAnimation(slideOutAnimation);
                    fontRecycler.setVisibility(View.INVISIBLE);
                } else if (rootLayout.getVisibility() == View.VISIBLE) {
                    rootLayout.startAnimation(slideOutAnimation);
                    rootLayout.setVisibility(View.INVISIBLE);
                }
                // The category list is toggled after any other open panel is closed, so only this
                // list stays visible.
                if (categoryList.getVisibility() == View.INVISIBLE) {
                    categoryList.startAnimation(slideInAnimation);
                    categoryList.setVisibility(View.VISIBLE);
                } else {
                    categoryList.startAnimation(slideOutAnimation);
                    categoryList.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e10) {
                e10.printStackTrace();
            }
        }
    }
}

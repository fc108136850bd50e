package com.velradex.name.art.photo.editor.activity;

import adapter.EditorOptionAdapter;
import adapter.LayerPagerAdapter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;
import com.velradex.name.art.photo.editor.EditTextBackEvent;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import picker.PickerFragment;
import app.resources.ActivityCallback;
import app.resources.EditorCallback;
import resources.OverlayCallback;
import app.resources.StickerView2;
import app.resources.StringRes;
import app.sticker.ui.AnimalEffect;
import app.sticker.ui.BirdEffect;
import app.sticker.ui.BirthdayStickerFragment;
import app.sticker.ui.CarStickerFragment;
import app.sticker.ui.CharacterStickerFragment;
import stickers.DefaultStickerFragment;
import app.sticker.ui.ExpressionStickerFragment;
import app.sticker.ui.FeatherStickersFragment;
import app.sticker.ui.FlowerStickersFragment;
import app.sticker.ui.FoodStickersFragment;
import app.sticker.ui.FunnyStickersFragment;
import app.sticker.ui.LoveStickersFragment;
import app.sticker.ui.SmileyEffect;
import app.sticker.ui.StickerCategoryFragment;
import views.EditableStickerView;
import views.TextStickerView;

/**
 * Editor screen that places stickers and text over a canvas.
 */
public class GlowArtActivity extends BaseActivity implements
        EditorOptionAdapter.OnMainItemListener,
        EditorOptionAdapter.OnFrameListener,
        EditorOptionAdapter.OnDotListener,
        EditableStickerView.StickerListener,
        EditorCallback,
        OverlayCallback,
        PickerFragment.Listener,
        ActivityCallback,
        StickerCategoryFragment.OnStickerClickListener,
        EditTextBackEvent.BackListener {

    /** Last value chosen through {@link #onDotChosen(int)}. */
    public static int currentMode = 1;
    /** Matrix kept for a text sticker while it is being replaced. */
    private Matrix imageMatrix;
    private String imagePath;
    private StickerView2 activeSticker;
    private String savedPath;
    RelativeLayout canvasLayout;
    private WeakReference fragmentManagerRef;
    private String fontName;
    private RelativeLayout borderPanel;
    private WeakReference callbackRef;
    private int fontSize;
    private WeakReference listenerRef;
    private String fontColor;
    private boolean birthdayLoaded;
    private boolean characterLoaded;
    private boolean expressionLoaded;
    private boolean flowerLoaded;
    private boolean loveLoaded;
    private boolean smileyLoaded;
    private LayerPagerAdapter pagerAdapter;
    private boolean animalLoaded;
    private boolean birdLoaded;
    private boolean funnyLoaded;
    private boolean carLoaded;
    private boolean featherLoaded;
    private boolean foodLoaded;
    private boolean busy;
    private int categoryTabIndex;
    private int birthdayIndex;
    private int characterIndex;
    private int smileyIndex;
    private Animation fadeOutAnimation;
    private View toolView;
    private int expressionIndex;
    private int flowerIndex;
    private StickerView2 activeSticker2;
    private int loveIndex;
    private int animalIndex;
    private RelativeLayout stickerContainer;
    private int birdIndex;
    private int funnyIndex;
    private int carIndex;
    private int featherIndex;
    private int foodIndex;
    private LinearLayout fontSelectPanel;
    /** True while a sticker is being moved and its replacement should take its place. */
    private boolean isMasked;
    private final SparseArray effectsByPosition;
    private final ArrayList activeEffects;
    private final ArrayList categoryNames2;

    /**
     * Builds the sticker tabs: a default tab, one tab per listed category that is not loaded yet,
     * and a category tab when not every category is listed.
     */
    private void setupViewPager(ViewPager2 pager) {
        try {
            // Position 0 always holds the default tab. Every later position is set by the same
            // rule, so effectsByPosition keys are meant to line up with the adapter's tab order.
            pagerAdapter = new LayerPagerAdapter((FragmentManager) fragmentManagerRef.get(), getActivityLifecycle());
            // With no listed categories there are only two tabs: the default tab at 0 and the
            // category picker at 1.
            if (categoryNames2.size() == 0) {
                try {
                    DefaultStickerFragment defaultFragment = DefaultStickerFragment.newInstance();
                    defaultFragment.setListener(this);
                    pagerAdapter.addFragment(defaultFragment, appContext.getResources().getString(StringRes.defaultTab));
                    effectsByPosition.put(0, defaultFragment);
                    StickerCategoryFragment categoryFragment = StickerCategoryFragment.newInstance(activeEffects);
                    pagerAdapter.addFragment(categoryFragment, appContext.getResources().getString(StringRes.categoriesTab));
                    effectsByPosition.put(1, categoryFragment);
                    categoryTabIndex = 1;
                    categoryFragment.setOnStickerClickListener((StickerCategoryFragment.OnStickerClickListener) listenerRef.get());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    DefaultStickerFragment defaultFragment = DefaultStickerFragment.newInstance();
                    defaultFragment.setListener(this);
                    pagerAdapter.addFragment(defaultFragment, appContext.getResources().getString(StringRes.defaultTab));
                    effectsByPosition.put(0, defaultFragment);
                    for (int i = 0; i < categoryNames2.size(); i++) {
                        switch ((String) categoryNames2.get(i)) {
                            case ".BirthdayStickers":
                                if (!birthdayLoaded) {
                                    try {
                                        // The loaded flag is set before the fragment is built. A
                                        // repeated category name later in the list is then
                                        // skipped. If building the fragment throws, the flag stays
                                        // true and the category is not retried on a later call.
                                        birthdayLoaded = true;
                                        BirthdayStickerFragment fragment = BirthdayStickerFragment.newInstance();
                                        pagerAdapter.addFragment(fragment, appContext.getResources().getString(StringRes.birthdayTab));
                                        // The tab key is the list index plus one, because position
                                        // 0 already holds the default tab. For example, a category
                                        // at index 2 of categoryNames2 gets key 3, and that key is
                                        // also stored in the category's index field.
                                        int position = i + 1;
                                        effectsByPosition.put(position, fragment);
                                        fragment.setCallback((ActivityCallback) callbackRef.get());
                                        birthdayIndex = position;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case ".CharacterStickers":
                                if (!characterLoaded) {
                                    try {
                                        characterLoaded = true;
                                        CharacterStickerFragment fragment = CharacterStickerFragment.newInstance();
                                        pagerAdapter.addFragment(fragment, appContext.getResources().getString(StringRes.characterTab));
                                        int position = i + 1;
                                        effectsByPosition.put(position, fragment);
                                        fragment.setCallback((ActivityCallback) callbackRef.get());
                                        characterIndex = position;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case ".ExpressionStickers":
                                if (!expressionLoaded) {
                                    try {
                                        expressionLoaded = true;
                                        ExpressionStickerFragment fragment = ExpressionStickerFragment.newInstance();
                                        pagerAdapter.addFragment(fragment, appContext.getResources().getString(StringRes.expressionTab));
                                        int position = i + 1;
                                        effectsByPosition.put(position, fragment);
                                        fragment.setCallback((ActivityCallback) callbackRef.get());
                                        expressionIndex = position;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case ".FlowerStickers":
                                if (!flowerLoaded) {
                                    try {
                                        flowerLoaded = true;
                                        FlowerStickersFragment fragment = FlowerStickersFragment.newInstance();
                                        pagerAdapter.addFragment(fragment, appContext.getResources().getString(StringRes.flowerTab));
                                        int position = i + 1;
                                        effectsByPosition.put(position, fragment);
                                        fragment.setCallback((ActivityCallback) callbackRef.get());
                                        flowerIndex = position;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case ".LoveStickers":
                                if (!loveLoaded) {
                                    try {
                                        loveLoaded = true;
                                        LoveStickersFragment fragment = LoveStickersFragment.newInstance();
                                        pagerAdapter.addFragment(fragment, appContext.getResources().getString(StringRes.loveTab));
                                        int position = i + 1;
                                        effectsByPosition.put(position, fragment);
                                        fragment.setCallback((ActivityCallback) callbackRef.get());
                                        loveIndex = position;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case ".SmileyStickers":
                                if (!smileyLoaded) {
                                    try {
                                        smileyLoaded = true;
                                        SmileyEffect fragment = SmileyEffect.newInstance();
                                        pagerAdapter.addFragment(fragment, appContext.getResources().getString(StringRes.smileyTab));
                                        int position = i + 1;
                                        effectsByPosition.put(position, fragment);
                                        fragment.setCallback((ActivityCallback) callbackRef.get());
                                        smileyIndex = position;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case ".AnimalStickers":
                                if (!animalLoaded) {
                                    try {
                                        animalLoaded = true;
                                        AnimalEffect fragment = AnimalEffect.newInstance();
                                        pagerAdapter.addFragment(fragment, appContext.getResources().getString(StringRes.animalTab));
                                        int position = i + 1;
                                        effectsByPosition.put(position, fragment);
                                        fragment.setCallback((ActivityCallback) callbackRef.get());
                                        animalIndex = position;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case ".BirdStickers":
                                if (!birdLoaded) {
                                    try {
                                        birdLoaded = true;
                                        BirdEffect fragment = BirdEffect.newInstance();
                                        pagerAdapter.addFragment(fragment, appContext.getResources().getString(StringRes.birdTab));
                                        int position = i + 1;
                                        effectsByPosition.put(position, fragment);
                                        fragment.setCallback((ActivityCallback) callbackRef.get());
                                        birdIndex = position;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case ".FunnyStickers":
                                if (!funnyLoaded) {
                                    try {
                                        funnyLoaded = true;
                                        FunnyStickersFragment fragment = FunnyStickersFragment.newInstance();
                                        pagerAdapter.addFragment(fragment, appContext.getResources().getString(StringRes.funnyTab));
                                        int position = i + 1;
                                        effectsByPosition.put(position, fragment);
                                        fragment.setCallback((ActivityCallback) callbackRef.get());
                                        funnyIndex = position;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case ".CarStickers":
                                if (!carLoaded) {
                                    try {
                                        carLoaded = true;
                                        CarStickerFragment fragment = CarStickerFragment.newInstance();
                                        pagerAdapter.addFragment(fragment, appContext.getResources().getString(StringRes.carTab));
                                        int position = i + 1;
                                        effectsByPosition.put(position, fragment);
                                        fragment.setCallback((ActivityCallback) callbackRef.get());
                                        carIndex = position;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case ".FeatherStickers":
                                if (!featherLoaded) {
                                    try {
                                        featherLoaded = true;
                                        FeatherStickersFragment fragment = FeatherStickersFragment.newInstance();
                                        pagerAdapter.addFragment(fragment, appContext.getResources().getString(StringRes.featherTab));
                                        int position = i + 1;
                                        effectsByPosition.put(position, fragment);
                                        fragment.setCallback((ActivityCallback) callbackRef.get());
                                        featherIndex = position;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case ".FoodStickers":
                                if (!foodLoaded) {
                                    try {
                                        foodLoaded = true;
                                        FoodStickersFragment fragment = FoodStickersFragment.newInstance();
                                        pagerAdapter.addFragment(fragment, appContext.getResources().getString(StringRes.foodTab));
                                        int position = i + 1;
                                        effectsByPosition.put(position, fragment);
                                        fragment.setCallback((ActivityCallback) callbackRef.get());
                                        foodIndex = position;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    // The category-picker tab is added only when the listed names differ in count
                    // from the full category list. It goes after the last listed category, so with
                    // 3 listed names it takes key 4.
                    if (categoryNames2.size() != stickerCategoryNames.length) {
                        try {
                            StickerCategoryFragment categoryFragment = StickerCategoryFragment.newInstance(activeEffects);
                            pagerAdapter.addFragment(categoryFragment, appContext.getResources().getString(StringRes.categoriesTab));
                            effectsByPosition.put(categoryNames2.size() + 1, categoryFragment);
                            categoryTabIndex = categoryNames2.size() + 1;
                            categoryFragment.setOnStickerClickListener((StickerCategoryFragment.OnStickerClickListener) listenerRef.get());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The adapter is attached only after every fragment has been added. If building the
            // adapter throws, the pager keeps whatever adapter it had before.
            pager.setAdapter(pagerAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onColorPickerDismissed() {
        try {
            hideAllBorders();
            clearEditing();
            View view = canvasLayout;
            if (view != null) {
                // A null tint list removes any tint set on the canvas while the color picker was
                // open.
                view.setBackgroundTintList(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackgroundSelected(String selectedPhoto) {
        try {
            hideAllBorders();
            clearEditing();
            // Both paths are set to the chosen photo before the background is applied
            // asynchronously.
            imagePath = selectedPhoto;
            savedPath = selectedPhoto;
            applyBackgroundAsync();
        } catch (OutOfMemoryError | NumberFormatException e) {
            throw new RuntimeException(e);
        }
    }

    /** Renders the given view into a new bitmap; returns null if the view is null or drawing fails. */
    public Bitmap captureView(View view) {
        // Editing state is cleared before drawing, so the capture is taken after that state has
        // been reset.
        clearEditing();

        Bitmap screenShotBitmap = null;
        if (view != null) {
            try {
                // A view with zero width or height makes createBitmap throw. That exception is
                // caught here, so the method returns null. ARGB_8888 uses 4 bytes per pixel, so a
                // 1080x1920 view needs about 8.3 MB.
                screenShotBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(screenShotBitmap);
                view.draw(canvas);

            } catch (Exception e) {
                Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
            }
        }
        // A collection is requested after each capture because the bitmaps made here are large.
        System.gc();
        return screenShotBitmap;
    }

    public void addSticker(int stickerResId, Bitmap stickerBitmap, String stickerType) {
        try {
            hideToolbarPanel();
            final StickerView2 stickerView = new StickerView2(this, stickerType);
            // A resource id of 0 means there is no resource image. When both a resource and a
            // bitmap are given, the bitmap is applied last.
            if (stickerResId != 0) {
                stickerView.setImageResource(stickerResId);
            }
            if (stickerBitmap != null) {
                stickerView.setBitmap(stickerBitmap);
            }
            stickerView.setStickerType(stickerType);

            stickerView.setOperationListener(new StickerView2.StickerOperationListener() {
                @Override
                public void onRemoved() {
                    // The listener removes whichever sticker is active when it fires, not
                    // necessarily the sticker it was attached to.
                    activeSticker.isActive = false;
                    stickerContainer.removeView(activeSticker);
                }

                @Override
                public void onSelected(StickerView2 stickerView) {
                    try {
                        hideToolbarPanel();
                        // The sticker is raised within the container first, then the container is
                        // raised within its parent, so the selected sticker draws above
                        // everything.
                        stickerView.bringToFront();
                        stickerContainer.bringToFront();
                        hideAllBorders();
                        // A visibility of 0 is VISIBLE and 4 is INVISIBLE. The font panel fades
                        // out and stays in the layout, so the positions of the surrounding views
                        // do not change.
                        if (fontSelectPanel.getVisibility() == 0) {
                            fontSelectPanel.startAnimation(fadeOutAnimation);
                            fontSelectPanel.setVisibility(4);
                        }
                        borderPanel.setVisibility(0);
                        // Only one sticker is in edit mode at a time: the previous one leaves edit
                        // mode before the new one enters it.
                        if (activeSticker2 != null) {
                            activeSticker2.setInEdit(false);
                        }
                        activeSticker = stickerView;
                        // The matrix of a selected text sticker is remembered. A replacement
                        // created from it can then reuse the same position, scale and rotation.
                        if (activeSticker.getStickerType().equals("text_sticker")) {
                            imageMatrix = activeSticker.stickerMatrix;
                        }
                        activeSticker2 = stickerView;
                        activeSticker2.setInEdit(true);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }

                @Override
                public void onDeselected(StickerView2 stickerView) {
                    hideToolbarPanel();
                    if (activeSticker2 != null) {
                        activeSticker2.setInEdit(false);
                    }

                    activeSticker = stickerView;
                    activeSticker2 = stickerView;
                    activeSticker2.setInEdit(true);
                    // The saved matrix is pushed back only when the deselected sticker is an
                    // active text sticker. Deselecting also ends any move that was in progress.
                    if (!(activeSticker == null || !activeSticker.isActive
                            || !activeSticker.getStickerType().equals("text_sticker"))) {
                        stickerView.stickerMatrix = imageMatrix;
                    }
                    isMasked = false;
                }

                @Override
                public void onMoveStarted(StickerView2 stickerView) {
                    // This flag makes the next addSticker call replace this sticker instead of
                    // adding a new one.
                    isMasked = true;
                    activeSticker = stickerView;
                    showTextInput();
                }

                @Override
                public void onFlipRequested(Bitmap bitmap) {
                    stickerView.setFlipBitmap(flipBitmap(bitmap));
                }
            });
            // Both -1 values mean MATCH_PARENT, so each sticker view covers the whole container
            // and draws its own placement through its matrix.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
            // A sticker can take its place in three ways. If a move is in progress (isMasked), the
            // new sticker replaces the active one and inherits the saved text matrix. If the
            // active sticker is a live text sticker, it is replaced but keeps the new sticker's
            // own matrix. Otherwise the new sticker is added alongside the existing ones.
            if (isMasked) {
                stickerView.stickerMatrix = imageMatrix;
                stickerContainer.removeView(activeSticker);
                stickerContainer.addView(stickerView, layoutParams);
                activeSticker = stickerView;
            } else if (activeSticker == null || !activeSticker.isActive
                    || !activeSticker.getStickerType().equals("text_sticker")) {
                stickerContainer.addView(stickerView, layoutParams);
                activeSticker = stickerView;
            } else {
                stickerContainer.removeView(activeSticker);
                stickerContainer.addView(stickerView, layoutParams);
                activeSticker = stickerView;
            }
            // The new sticker becomes the editing target, then the sticker and its container are
            // redrawn and raised.
            setEditingText(stickerView);
            stickerView.invalidate();
            stickerView.bringToFront();
            stickerContainer.bringToFront();
            stickerContainer.invalidate();
        } catch (Exception e22) {
            e22.printStackTrace();
        }
    }

    @Override
    public void onDotChosen(int index) {
        clearEditing();
        hideAllBorders();
        // currentMode is static, so the chosen value is shared by every instance of this screen
        // and outlives it.
        currentMode = index;
    }

    @Override
    public void onEditingCancelled() {
        clearEditing();
        hideAllBorders();
    }

    /** Hides the selection border of every sticker in the container. */
    public void hideAllBorders() {
        try {
            int count = stickerContainer.getChildCount();
            for (int index = 0; index < count; index++) {
                View view = stickerContainer.getChildAt(index);
                // The two sticker kinds are checked separately, so every child of either type has
                // its border hidden. Other children are left as they are.
                if (view instanceof EditableStickerView) {
                    ((EditableStickerView) view).setBorderVisibility(false);
                }
                if (view instanceof TextStickerView) {
                    ((TextStickerView) view).setBorderVisibility(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Bitmap flipBitmap(Bitmap sourceBitmap) {
        Matrix matrix = new Matrix();
        // Scaling x by -1 mirrors the image left to right. createBitmap applies the matrix and
        // returns a new bitmap of the same width and height, with filtering turned on.
        matrix.preScale(-1.0f, 1.0f);
        return Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
    }

    @Override
    public void setFontInfo(String str, int size, String hexColor) {
        try {
            // The font values are stored before the smiley stickers load. If loading fails, the
            // values are still kept.
            fontName = str;
            fontSize = size;
            fontColor = hexColor;
            loadSmileyStickers();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

package com.velradex.name.art.photo.editor.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.velradex.name.art.photo.editor.EditTextBackEvent;
import com.velradex.name.art.photo.editor.seekBar.ColorPickerSeekBar;
import com.velradex.name.art.photo.editor.seekBar.DiscreteSeekBar;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import adapter.LayerPagerAdapter;
import adapters.MenuAdapter;

import app.resources.ActivityCallback;
import common.ColorRes;
import app.resources.EditorCallback;
import common.LayoutIds;
import app.resources.StickerView2;
import app.resources.StorageModeCheck;
import app.resources.StringRes;

import app.sticker.ui.AnimalEffect;
import app.sticker.ui.BirdEffect;
import app.sticker.ui.BirthdayStickerFragment;
import app.sticker.ui.CarStickerFragment;
import app.sticker.ui.CharacterStickerFragment;
import app.sticker.ui.ExpressionStickerFragment;
import app.sticker.ui.FeatherStickersFragment;
import app.sticker.ui.FlowerStickersFragment;
import app.sticker.ui.FoodStickersFragment;
import app.sticker.ui.FunnyStickersFragment;
import app.sticker.ui.ImageRequestBuilder;
import app.sticker.ui.LoveStickersFragment;
import app.sticker.ui.SmileyEffect;
import app.sticker.ui.StickerCategoryFragment;

import texts.EditableStickerView;
import texts.OverlayManager;
import texts.StyleAdapter;

/**
 * Editor screen that places text and sticker views over a photo, hosts the sticker category pager
 * and drives the text styling controls. Most methods catch every exception and only print it, so a
 * failure part way through leaves earlier steps applied and later ones skipped.
 */
public class SmokeArtActivity extends BaseActivity implements MenuAdapter.OnMainItemListener,
        MenuAdapter.OnFrameListener, EditableStickerView.StickerListener,
        EditorCallback, MenuAdapter.OnDotListener, StyleAdapter.ItemListener, ActivityCallback, StickerCategoryFragment.OnStickerClickListener, EditTextBackEvent.BackListener, Serializable {

    LinearLayout bottomPanel;
    int defaultAlpha;
    String countText;
    int dataIndex;
    float rotation;
    int tapCount;
    int activeIndex;
    int minSize;
    int maxSize;
    int stepSize;
    int pendingCount;
    private final SparseArray fragmentCache;
    private final ArrayList fragmentList;
    private final ArrayList enabledCategories;
    private StickerView2 activeView;
    private int cardSlot;
    private int loveStickerIndex;
    private StickerView2 activeSticker;
    private RecyclerView effectList;
    private RelativeLayout bitmapLayer;
    private RecyclerView categoryList;
    private RecyclerView fontRecycler2;
    private ConstraintLayout rootLayout;
    private boolean birdLoaded;
    private boolean foodLoaded;
    private boolean cardLoaded;
    private int blurRadius;
    private int birthdayStickerIndex;
    private int characterStickerIndex;
    private ImageView previewImage;
    private int expressionStickerIndex;
    private int alphaLevel;
    private RelativeLayout stickerContainer;
    private int animalStickerIndex;
    private int birdStickerIndex;
    private int optionsPanel;
    private int badgeSlot;
    private int foodStickerIndex;
    private Dialog dialog;
    private RecyclerView fontRecycler;
    private EditTextBackEvent editText;
    private ColorPickerSeekBar brightnessBar;
    private ColorPickerSeekBar alphaBar;
    private String[] textItems;
    private WeakReference contextRef3;
    private WeakReference callbackRef;
    private SeekBar opacitySeekBar2;
    private WeakReference callbackRef2;
    private File imageFile;
    private SeekBar opacitySeekBar3;
    private int textColorProgress;
    private int saturationProgress;
    private LayerPagerAdapter pageManager;
    private FontListAdapter fontAdapter;
    private float opacityValue;
    private String fontPath;
    private boolean birthdayLoaded;
    private boolean characterLoaded;
    private int maxLength;
    private boolean expressionLoaded;
    private int radius;
    private boolean borderLoaded;
    private boolean isEnabled;
    private boolean animalLoaded;
    private Animation slideInAnimation;
    private Animation slideOutAnimation;
    private boolean funnyLoaded;
    private boolean badgeLoaded;
    private LinearLayout bottomLinearPanel;
    private RelativeLayout layerPanel;
    private boolean featherLoaded;
    private RelativeLayout bottomPanel2;
    private File outputFile;
    private DiscreteSeekBar textSizeSeekBar;
    private int currentPosition2;
    private boolean isEditing;
    private OverlayManager currentTextModel;
    private int fontPosition;
    private int gradientPosition;

    private void restoreTextState(OverlayManager textInfo, String text) {
        try {
            currentTextModel.setText(text);
            currentTextModel.setFontName(textInfo.getFontName());
            currentTextModel.setActiveIndex(textInfo.getActiveIndex());
            currentTextModel.setTextColorProgress(textInfo.getTextColorProgress());
            currentTextModel.setDefaultAlpha(textInfo.getDefaultAlpha());
            currentTextModel.setStepSize(textInfo.getStepSize());
            currentTextModel.setPendingCount(textInfo.getPendingCount());
            currentTextModel.setShadowColorProgress(textInfo.getShadowColorProgress());
            currentTextModel.setCountText(textInfo.getCountText());
            currentTextModel.setTapCount(textInfo.getTapCount());
            currentTextModel.setDataIndex(textInfo.getDataIndex());
            currentTextModel.setOffsetX(textInfo.getOffsetX());
            currentTextModel.setOffsetY(textInfo.getOffsetY());
            currentTextModel.setMaxSize(textInfo.getMaxSize());
            currentTextModel.setMinSize(textInfo.getMinSize());
            fontPosition = textInfo.getFontPosition();
            gradientPosition = textInfo.getGradientPosition();
            currentTextModel.setShadowRadius(textInfo.getShadowRadius());
            currentTextModel.setFontPosition(fontPosition);
            currentTextModel.setGradientPosition(gradientPosition);
            currentTextModel.setLetterSpacing(textInfo.getLetterSpacing());
            // The rotation comes from this activity's field, not from textInfo, unlike the other
            // values copied here.
            currentTextModel.setRotation(rotation);
            currentTextModel.setType(textInfo.getType());
            currentTextModel.setLineSpacing(textInfo.getLineSpacing());
            currentTextModel.setRotationX(textInfo.getRotationX());
            currentTextModel.setRotationY(textInfo.getRotationY());
            currentTextModel.setRotationZ(textInfo.getRotationZ());
            currentTextModel.setPatternPosition(textInfo.getPatternPosition());
            currentTextModel.setTexturePosition(textInfo.getTexturePosition());
            currentTextModel.setPatternName(textInfo.getPatternName());
            currentTextModel.setTextureName(textInfo.getTextureName());
            currentTextModel.setImagePath(textInfo.getImagePath());
            boolean textEdit = isEditing;
            // During an edit the restored model goes to the most recently added child, which is
            // taken to be the sticker being edited. This assumes the container is not empty and
            // that its last child is an EditableStickerView.
            if (textEdit) {
                ((EditableStickerView) stickerContainer.getChildAt(stickerContainer.getChildCount() - 1)).setTextModel(currentTextModel, false);
                ((EditableStickerView) stickerContainer.getChildAt(stickerContainer.getChildCount() - 1)).setBorderVisibility(true);
                // Clearing the flag ensures the next restore does not overwrite the last child
                // again.
                isEditing = false;
            }
            // Every text sticker re-applies its own model so all of them are redrawn after the
            // restore, not only the edited one.
            for (int i = 0; i < stickerContainer.getChildCount(); i++) {
                View view = stickerContainer.getChildAt(i);
                if (view instanceof EditableStickerView) {
                    EditableStickerView stickerView = (EditableStickerView) view;
                    stickerView.applyTextModel(stickerView.textModel);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only one sticker is in edit mode at a time: the previous one is switched off before the new
     * one is switched on. A null view throws after the previous one has been cleared, and the
     * exception is only printed.
     */
    private void setActiveView(StickerView2 view) {
        try {
            if (activeView != null) {
                activeView.setInEdit(false);
            }
            activeView = view;
            view.setInEdit(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addText(String text, String fontName, int activeIndexValue, int colorProgress, int stepSizeValue, int shadowProgress, int pendingCountValue, int fontIndex, float offsetX, float offsetY, int shadowRadius, int letterSpacing, float textRotation, int lineSpacing, int minSizeValue, int maxSizeValue) {
        try {
            // The child count is read before the new view is added, so the loop at the end runs
            // once for each sticker that already existed. With an empty container it does not run
            // at all.
            int childCount = stickerContainer.getChildCount();
            currentTextModel.setText(text);
            currentTextModel.setFontName(fontName);
            currentTextModel.setActiveIndex(activeIndexValue);
            currentTextModel.setTextColorProgress(colorProgress);
            // New text starts fully opaque at 255, with counters at zero and no pattern, texture
            // or image.
            currentTextModel.setDefaultAlpha(255);
            currentTextModel.setStepSize(stepSizeValue);
            currentTextModel.setPendingCount(pendingCountValue);
            currentTextModel.setShadowColorProgress(shadowProgress);
            currentTextModel.setCountText("0");
            currentTextModel.setTapCount(0);
            currentTextModel.setDataIndex(0);
            currentTextModel.setOffsetX(offsetX);
            currentTextModel.setOffsetY(offsetY);
            currentTextModel.setMaxSize(maxSizeValue);
            currentTextModel.setMinSize(minSizeValue);
            fontPosition = fontIndex;
            // A new text starts with no gradient; -1 is the value used to mean none.
            gradientPosition = -1;
            currentTextModel.setShadowRadius(shadowRadius);
            currentTextModel.setFontPosition(fontPosition);
            currentTextModel.setGradientPosition(gradientPosition);
            currentTextModel.setLetterSpacing(letterSpacing);
            currentTextModel.setRotation(textRotation);
            currentTextModel.setType("TEXT");
            currentTextModel.setLineSpacing(lineSpacing);
            currentTextModel.setRotationX(0);
            currentTextModel.setRotationY(0);
            currentTextModel.setRotationZ(0);
            currentTextModel.setPatternPosition(0);
            currentTextModel.setTexturePosition(0);
            currentTextModel.setPatternName("");
            currentTextModel.setTextureName("");
            currentTextModel.setImagePath("");
            EditableStickerView editableStickerView = new EditableStickerView(getApplicationContext());
            // currentTextModel has already been dereferenced above, so if it were null the earlier
            // setters would have thrown first.
            if (currentTextModel != null) {
                editableStickerView.setTextModel(currentTextModel, false);
            }
            editableStickerView.setId(View.generateViewId());
            editableStickerView.setInitialScale(1.0f, 1.0f);
            editableStickerView.setStickerListener(this);
            editableStickerView.setBorderVisibility(false);
            // Field copies below reflect the model after it has been attached to the new view.
            stickerContainer.addView(editableStickerView);
            activeIndex = currentTextModel.getActiveIndex();
            stepSize = currentTextModel.getStepSize();
            pendingCount = currentTextModel.getPendingCount();
            minSize = currentTextModel.getMinSize();
            maxSize = currentTextModel.getMaxSize();
            defaultAlpha = currentTextModel.getDefaultAlpha();
            countText = currentTextModel.getCountText();
            dataIndex = currentTextModel.getDataIndex();
            tapCount = currentTextModel.getTapCount();
            // The text size bar shows the requested pending count; both rotation bars are reset to
            // 0.
            textSizeSeekBar.setProgress(pendingCountValue);
            opacitySeekBar2.setProgress(0);
            opacitySeekBar3.setProgress(0);
            brightnessBar.setProgress(colorProgress);
            alphaBar.setProgress(shadowProgress);
            // Each pass sets the same values on the new view, so after the first pass the rest
            // change nothing.
            for (int index = 0; index < childCount; index++) {
                editableStickerView.setTextFontPosition(fontPosition);
                editableStickerView.setGradientPosition(gradientPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void flipSelectedView(View view) {
        try {
            bottomPanel.setVisibility(View.VISIBLE);
            // The caller must pass an EditableStickerView; any other view fails the cast, and the
            // exception is only printed.
            gradientPosition = ((EditableStickerView) view).getGradientPosition();
            textColorProgress = ((EditableStickerView) view).getTextColorSeekBarProgress();
            saturationProgress = ((EditableStickerView) view).getTextShadowColorSeekBarProgress();
            opacityValue = ((EditableStickerView) view).getTextShadowProg();
            maxLength = ((EditableStickerView) view).getRotationYValue();
            radius = ((EditableStickerView) view).getRotationXValue();
            fontPath = ((EditableStickerView) view).getText();
            // The rotation seek bars are centred at 180, so the stored values are shifted into their range
            if (maxLength == 0) {
                maxLength = 180;
            } else {
                maxLength = maxLength + 180;
            }
            if (radius == 0) {
                radius = 180;
            } else {
                radius = radius + 180;
            }
            opacitySeekBar3.setProgress(maxLength);
            opacitySeekBar2.setProgress(radius);
            // Styling is applied 50 ms later so that the seek bar progress changes above take
            // effect before the view is re-styled.
            new Handler(Looper.getMainLooper()).postDelayed(() -> applyTextStyle(view), 50L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hidePanels() {
        try {
            if (bottomLinearPanel.getVisibility() == View.VISIBLE) {
                // Merge the drawn layer into the preview image before closing the panel
                Bitmap createBitmap = captureView(bitmapLayer);
                Bitmap createBitmap2 = captureView(previewImage);
                Bitmap createBitmap3 = Bitmap.createBitmap(previewImage.getWidth(), previewImage.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(createBitmap3);
                canvas.drawBitmap(createBitmap2, 0.0f, 0.0f, null);
                canvas.drawBitmap(createBitmap, 0.0f, 0.0f, null);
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupPager(ViewPager2 viewPager2) {
        try {
            // The fragment manager and the listeners below come from weak references; if one has
            // been cleared, the cast or the listener call receives null.
            pageManager = new LayerPagerAdapter((FragmentManager) contextRef3.get(), getLifecycle());
            // With no enabled categories the pager holds just two tabs: the image tab at 0 and the
            // category chooser at 1.
            if (enabledCategories.size() == 0) {
                try {
                    ImageRequestBuilder imageFragment = ImageRequestBuilder.newInstance();
                    imageFragment.setCallback(this);
                    pageManager.addFragment(imageFragment, activityContext.getResources().getString(StringRes.firstTabTitle));
                    fragmentCache.put(0, imageFragment);
                    StickerCategoryFragment categoryFragment = StickerCategoryFragment.newInstance(fragmentList);
                    pageManager.addFragment(categoryFragment, activityContext.getResources().getString(StringRes.stickerCategoryTitle));
                    fragmentCache.put(1, categoryFragment);
                    currentPosition2 = 1;
                    categoryFragment.setOnStickerClickListener((StickerCategoryFragment.OnStickerClickListener) callbackRef2.get());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // The image tab comes first, the enabled sticker categories follow in their order
                    ImageRequestBuilder imageFragment = ImageRequestBuilder.newInstance();
                    imageFragment.setCallback(this);
                    pageManager.addFragment(imageFragment, activityContext.getResources().getString(StringRes.firstTabTitle));
                    fragmentCache.put(0, imageFragment);
                    // Each category's slot is i + 1 because slot 0 is the image tab. A category
                    // name listed twice is added only once, since its loaded flag is set on first
                    // sight, but the later duplicate still counts toward enabledCategories.size(),
                    // so fragmentCache can have an empty slot.
                    for (int i = 0; i < enabledCategories.size(); i++) {
                        // Names that match no case add no tab, but their index i is still used up,
                        // so the following categories keep their i + 1 slot numbers and the cache
                        // leaves a gap.
                        switch ((String) enabledCategories.get(i)) {
                            case ".BirthdayStickers":
                                if (!birthdayLoaded) {
                                    try {
                                        // The flag is set before the fragment is built, so if
                                        // creation throws the category is still treated as loaded
                                        // and is not retried on a later pass.
                                        birthdayLoaded = true;
                                        BirthdayStickerFragment birthdayFragment = BirthdayStickerFragment.newInstance();
                                        pageManager.addFragment(birthdayFragment, activityContext.getResources().getString(StringRes.birthdayTitle));
                                        fragmentCache.put(i + 1, birthdayFragment);
                                        birthdayFragment.setStickerCallback((ActivityCallback) callbackRef.get());
                                        birthdayStickerIndex = i + 1;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case ".CharacterStickers":
                                if (!characterLoaded) {
                                    try {
                                        characterLoaded = true;
                                        CharacterStickerFragment characterFragment = CharacterStickerFragment.newInstance();
                                        pageManager.addFragment(characterFragment, activityContext.getResources().getString(StringRes.characterTitle));
                                        fragmentCache.put(i + 1, characterFragment);
                                        characterFragment.setStickerCallback((ActivityCallback) callbackRef.get());
                                        characterStickerIndex = i + 1;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case ".ExpressionStickers":
                                if (!expressionLoaded) {
                                    try {
                                        expressionLoaded = true;
                                        ExpressionStickerFragment expressionFragment = ExpressionStickerFragment.newInstance();
                                        pageManager.addFragment(expressionFragment, activityContext.getResources().getString(StringRes.expressionTitle));
                                        fragmentCache.put(i + 1, expressionFragment);
                                        expressionFragment.setStickerCallback((ActivityCallback) callbackRef.get());
                                        expressionStickerIndex = i + 1;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case ".FlowerStickers":
                                if (!borderLoaded) {
                                    try {
                                        borderLoaded = true;
                                        FlowerStickersFragment flowerFragment = FlowerStickersFragment.newInstance();
                                        pageManager.addFragment(flowerFragment, activityContext.getResources().getString(StringRes.flowerTitle));
                                        fragmentCache.put(i + 1, flowerFragment);
                                        flowerFragment.setStickerCallback((ActivityCallback) callbackRef.get());
                                        alphaLevel = i + 1;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case ".LoveStickers":
                                if (!isEnabled) {
                                    try {
                                        isEnabled = true;
                                        LoveStickersFragment loveFragment = LoveStickersFragment.newInstance();
                                        pageManager.addFragment(loveFragment, activityContext.getResources().getString(StringRes.loveTitle));
                                        fragmentCache.put(i + 1, loveFragment);
                                        loveFragment.setStickerCallback((ActivityCallback) callbackRef.get());
                                        loveStickerIndex = i + 1;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case ".SmileyStickers":
                                if (!cardLoaded) {
                                    try {
                                        cardLoaded = true;
                                        SmileyEffect smileyFragment = SmileyEffect.newInstance();
                                        pageManager.addFragment(smileyFragment, activityContext.getResources().getString(StringRes.smileyTitle));
                                        fragmentCache.put(i + 1, smileyFragment);
                                        smileyFragment.setStickerCallback((ActivityCallback) callbackRef.get());
                                        cardSlot = i + 1;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case ".AnimalStickers":
                                if (!animalLoaded) {
                                    try {
                                        animalLoaded = true;
                                        AnimalEffect animalFragment = AnimalEffect.newInstance();
                                        pageManager.addFragment(animalFragment, activityContext.getResources().getString(StringRes.animalTitle));
                                        fragmentCache.put(i + 1, animalFragment);
                                        animalFragment.setStickerCallback((ActivityCallback) callbackRef.get());
                                        animalStickerIndex = i + 1;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case ".BirdStickers":
                                if (!birdLoaded) {
                                    try {
                                        birdLoaded = true;
                                        BirdEffect birdFragment = BirdEffect.newInstance();
                                        pageManager.addFragment(birdFragment, activityContext.getResources().getString(StringRes.birdTitle));
                                        fragmentCache.put(i + 1, birdFragment);
                                        birdFragment.setStickerCallback((ActivityCallback) callbackRef.get());
                                        birdStickerIndex = i + 1;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case ".FunnyStickers":
                                if (!funnyLoaded) {
                                    try {
                                        funnyLoaded = true;
                                        FunnyStickersFragment funnyFragment = FunnyStickersFragment.newInstance();
                                        pageManager.addFragment(funnyFragment, activityContext.getResources().getString(StringRes.funnyTitle));
                                        fragmentCache.put(i + 1, funnyFragment);
                                        funnyFragment.setStickerCallback((ActivityCallback) callbackRef.get());
                                        optionsPanel = i + 1;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case ".CarStickers":
                                if (!badgeLoaded) {
                                    try {
                                        badgeLoaded = true;
                                        CarStickerFragment carFragment = CarStickerFragment.newInstance();
                                        pageManager.addFragment(carFragment, activityContext.getResources().getString(StringRes.carTitle));
                                        fragmentCache.put(i + 1, carFragment);
                                        carFragment.setStickerCallback((ActivityCallback) callbackRef.get());
                                        badgeSlot = i + 1;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case ".FeatherStickers":
                                if (!featherLoaded) {
                                    try {
                                        featherLoaded = true;
                                        FeatherStickersFragment featherFragment = FeatherStickersFragment.newInstance();
                                        pageManager.addFragment(featherFragment, activityContext.getResources().getString(StringRes.featherTitle));
                                        fragmentCache.put(i + 1, featherFragment);
                                        featherFragment.setStickerCallback((ActivityCallback) callbackRef.get());
                                        blurRadius = i + 1;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case ".FoodStickers":
                                if (!foodLoaded) {
                                    try {
                                        foodLoaded = true;
                                        FoodStickersFragment foodFragment = FoodStickersFragment.newInstance();
                                        pageManager.addFragment(foodFragment, activityContext.getResources().getString(StringRes.foodTitle));
                                        fragmentCache.put(i + 1, foodFragment);
                                        foodFragment.setStickerCallback((ActivityCallback) callbackRef.get());
                                        foodStickerIndex = i + 1;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                        }
                    }
                    // The trailing category tab is added only while some known categories are
                    // still disabled; when every entry of stickerCategories is enabled the pager
                    // ends with the last category tab.
                    if (enabledCategories.size() != stickerCategories.length) {
                        try {
                            StickerCategoryFragment categoryFragment = StickerCategoryFragment.newInstance(fragmentList);
                            pageManager.addFragment(categoryFragment, activityContext.getResources().getString(StringRes.stickerCategoryTitle));
                            // Its slot is one past the last enabled category because slot 0 holds
                            // the image tab. Example: three enabled categories put it at 4, and
                            // currentPosition2 records 4.
                            fragmentCache.put(enabledCategories.size() + 1, categoryFragment);
                            currentPosition2 = enabledCategories.size() + 1;
                            categoryFragment.setOnStickerClickListener((StickerCategoryFragment.OnStickerClickListener) callbackRef2.get());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The adapter is attached even when building a tab failed, so the pager shows whatever
            // tabs were added before the failure.
            viewPager2.setAdapter(pageManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clearAndReloadCanvas(int i) {
        try {
            // The delay lets the view removal settle before the preset rebuilds the canvas.
            stickerContainer.removeAllViews();
            new Handler(Looper.getMainLooper()).postDelayed(() -> applyStylePreset(i), 200L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes every other panel and opens the font grid, a four-column vertical grid. The adapter
     * is attached again on every call.
     */
    private void resetTabs() {
        try {
            if (layerPanel.getVisibility() == View.VISIBLE) {
                layerPanel.setVisibility(View.GONE);
                layerPanel.startAnimation(slideOutAnimation);
            }
            if (bottomPanel.getVisibility() == View.VISIBLE) {
                bottomPanel.setVisibility(View.GONE);
                bottomPanel.startAnimation(slideOutAnimation);
            }
            if (effectList.getVisibility() == View.VISIBLE) {
                effectList.setVisibility(View.GONE);
                effectList.startAnimation(slideOutAnimation);
            }
            if (bottomPanel2.getVisibility() == View.VISIBLE) {
                bottomPanel2.setVisibility(View.GONE);
                bottomPanel2.startAnimation(slideOutAnimation);
            }
            // The grid slides in only if it was GONE; if it was INVISIBLE it stays hidden, though
            // its adapter is still reset.
            if (fontRecycler2.getVisibility() == View.GONE) {
                fontRecycler2.setVisibility(View.VISIBLE);
                fontRecycler2.startAnimation(slideInAnimation);
            }
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4, 1, false);
            fontRecycler2.setLayoutManager(gridLayoutManager);
            fontRecycler2.setAdapter(fontAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void postDelayedLoad() {
        try {
            // The keyboard is shown after a 400 ms delay on the edit text, giving the field time
            // to be laid out first.
            editText.postDelayed(this::showKeyboard, 400);
        } catch (Exception e) {
            // Unlike the other methods, a failure here is rethrown instead of being printed.
            throw new RuntimeException(e);
        }
    }

    private void setupDialogWindow() {
        try {
            int widthPixels = getResources().getDisplayMetrics().widthPixels;
            // Later lines use the window without this null check, so a null window throws there
            // and the exception is only printed.
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawableResource(ColorRes.dialogBackground);
                if (StorageModeCheck.isApi30OrHigher()) {
                    // The status bar is hidden through the activity window's insets controller,
                    // not the dialog's window. On older versions the dialog window gets the full
                    // screen flag instead.
                    WindowInsetsController insetsController = getWindow().getInsetsController();
                    if (insetsController != null) {
                        insetsController.hide(WindowInsets.Type.statusBars());
                    }
                } else {
                    dialog.getWindow().setFlags(1024, 1024);
                }
            }
            View inflate = getLayoutInflater().inflate(LayoutIds.dialogLayout, null, false);
            dialog.setContentView(inflate);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            // The dialog is sized to 90% of the screen width and centred. Example: a 1080 pixel
            // wide screen gives a width of 972.
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            layoutParams.width = (int) (((float) widthPixels) * 0.9f);
            layoutParams.gravity = Gravity.CENTER;
            dialog.getWindow().setAttributes(layoutParams);
            // The dialog is never shown again while it is already showing or while the activity is
            // finishing.
            if (dialog == null || dialog.isShowing() || isFinishing()) {
                return;
            }
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void toggleKeyboard() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                // Toggling shows the keyboard when it is hidden and hides it when it is already
                // shown.
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes both tracked stickers out of edit mode and clears their touch state; either may be
     * null, and a null one is skipped.
     */
    private void clearEditState() {
        try {
            if (activeSticker != null) {
                activeSticker.isTouched = false;
                activeSticker.setInEdit(false);
            }
            if (activeView != null) {
                activeView.setInEdit(false);
                activeView.isTouched = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

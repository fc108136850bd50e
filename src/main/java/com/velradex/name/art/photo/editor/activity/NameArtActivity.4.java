package com.velradex.name.art.photo.editor.activity;

import android.animation.Animator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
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
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.velradex.name.art.photo.editor.EditTextBackEvent;
import com.velradex.name.art.photo.editor.seekBar.ColorPickerSeekBar;
import com.velradex.name.art.photo.editor.seekBar.DiscreteSeekBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Objects;

import adapter.EditorOptionAdapter;
import adapter.LayerPagerAdapter;

import app.resources.ActivityCallback;
import resources.ColorRes;
import app.resources.EditorCallback;
import resources.LayoutIds;
import app.resources.StorageModeCheck;
import app.resources.StickerView2;
import app.resources.StringRes;

import view.EditableStickerView;
import view.FontPickerDialog;
import view.OverlayManager;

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

public class NameArtActivity extends BaseActivity implements EditorOptionAdapter.OnMainItemListener, EditorOptionAdapter.OnFrameListener,
        EditableStickerView.StickerListener, EditorOptionAdapter.OnDotListener, FontPickerDialog.ItemListener, EditorCallback, ActivityCallback, StickerCategoryFragment.OnStickerClickListener, EditTextBackEvent.BackListener {
    private Dialog infoDialog;
    private EditTextBackEvent nameEditText;
    private StickerView2 currentSticker;
    private RecyclerView frameRecycler;
    private RecyclerView stickerRecycler;
    private WeakReference fragmentManagerRef;
    private ColorPickerSeekBar textColorSeekBar;
    private WeakReference stickerCallbackRef;
    private ColorPickerSeekBar secondColorSeekBar;
    private WeakReference categoryListenerRef;
    private ConstraintLayout adjustPanel;
    private RecyclerView fontRecycler;
    private RecyclerView optionRecycler;
    private SeekBar shadowSeekBar;
    private boolean birthdayAdded;
    private SeekBar rotationSeekBar;
    private boolean characterAdded;
    private boolean expressionAdded;
    private boolean flowerAdded;
    private FontAdapter fontAdapter;
    private boolean loveAdded;
    private boolean smileyAdded;
    private LayerPagerAdapter pagerAdapter;
    private RelativeLayout drawingLayer;
    private boolean animalAdded;
    Animator panelAnimator;
    private ColorAdapter colorAdapter;
    private RelativeLayout editPanel;
    private boolean birdAdded;
    private RelativeLayout effectPanel;
    private boolean funnyAdded;
    private DiscreteSeekBar sizeSeekBar;
    private boolean carAdded;
    private boolean featherAdded;
    ConstraintLayout rootLayout;
    private RecyclerView colorRecycler;
    private boolean foodAdded;
    private ImageView mainImage;
    private int categoryTabIndex;
    private StickerView2 lastSticker;
    private int birthdayTabIndex;
    private Animation showAnimation;
    private TextView titleText;
    private RelativeLayout toolLayout;
    private int characterTabIndex;
    private Animation hideAnimation;
    private RelativeLayout textContainer;
    private int smileyTabIndex;
    private int expressionTabIndex;
    private LinearLayout drawPanel;
    String currentText;
    private int flowerTabIndex;
    private int loveTabIndex;
    private int animalTabIndex;
    private int birdTabIndex;
    private LinearLayout bottomBar;
    private int funnyTabIndex;
    private int carTabIndex;
    LinearLayout mainPanel;
    private int featherTabIndex;
    private int foodTabIndex;
    private File downloadFolder;
    private boolean downloadFailed;
    private OverlayManager currentOverlay;
    private int fontPosition;
    private int gradientPosition;
    int currentOpacity;
    String currentFontName;
    int offsetX;
    int offsetY;
    int currentTextColor;
    int currentRotationX;
    int currentRotationY;
    int currentShadowColor;
    int currentShadowProgress;
    private final SparseArray pagerFragments;
    private final ArrayList categoryItems;
    private final ArrayList downloadUrls;
    private final ArrayList downloadedPaths;
    private final ArrayList downloadedFolders;

    /**
     * Builds the tab list for the pager. The first tab is always the image tab at key 0. Any
     * exception here skips setAdapter, so the pager keeps its previous adapter.
     */
    private void setupPager(ViewPager2 pager) {
        try {
            pagerAdapter = new LayerPagerAdapter((FragmentManager) fragmentManagerRef.get(), getLifecycle());
            // With no downloaded folders there are exactly two tabs: the image tab at key 0 and
            // the category tab at key 1.
            if (downloadedFolders.size() == 0) {
                try {
                    ImageRequestBuilder iBuilder = ImageRequestBuilder.newInstance();
                    iBuilder.setListener(this);
                    pagerAdapter.addFragment
                            (iBuilder, context.getResources().getString(StringRes.imageTab));
                    pagerFragments.put(0, iBuilder);
                    StickerCategoryFragment categoryFragment = StickerCategoryFragment.newInstance(categoryItems);
                    pagerAdapter.addFragment
                            (categoryFragment, context.getResources().getString(StringRes.categoryTab));
                    pagerFragments.put(1, categoryFragment);
                    categoryTabIndex = 1;
                    categoryFragment.setOnStickerClickListener((StickerCategoryFragment.OnStickerClickListener) categoryListenerRef.get());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    ImageRequestBuilder iBuilder = ImageRequestBuilder.newInstance();
                    iBuilder.setListener(this);
                    pagerAdapter.addFragment
                            (iBuilder, context.getResources().getString(StringRes.imageTab));
                    pagerFragments.put(0, iBuilder);
                    // Each downloaded sticker folder gets one tab, placed after the first tab
                    for (int i = 0; i < downloadedFolders.size(); i++) {
                        // Names not listed here fall to default and add no tab, but they still
                        // count toward downloadedFolders.size().
                        switch ((String) downloadedFolders.get(i)) {
                            case ".AnimalStickers":
                                // The added flag blocks a second tab for the same folder name. The
                                // skipped position's key is then never filled.
                                if (!animalAdded) {
                                    try {
                                        // The flag is set before the fragment is created, so a
                                        // failure while building the tab still counts the folder
                                        // as added.
                                        animalAdded = true;
                                        AnimalEffect animalEffectFragment = AnimalEffect.newInstance();

                                        pagerAdapter.addFragment
                                                (animalEffectFragment, context.getResources().getString(StringRes.animalTab));
                                        pagerFragments.put(i + 1, animalEffectFragment);
                                        // The callback comes from a weak reference and may be null
                                        // if its target has been collected.
                                        animalEffectFragment.setCallback((ActivityCallback) stickerCallbackRef.get());
                                        animalTabIndex = i + 1;

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                break;
                            case ".BirdStickers":
                                if (!birdAdded) {
                                    try {
                                        birdAdded = true;
                                        BirdEffect birdFragment = BirdEffect.newInstance();

                                        pagerAdapter.addFragment
                                                (birdFragment, context.getResources().getString(StringRes.birdTab));
                                        pagerFragments.put(i + 1, birdFragment);
                                        birdFragment.setCallback((ActivityCallback) stickerCallbackRef.get());
                                        birdTabIndex = i + 1;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case ".SmileyStickers":
                                if (!smileyAdded) {
                                    try {
                                        smileyAdded = true;
                                        SmileyEffect smileyEffectFragment = SmileyEffect.newInstance();

                                        pagerAdapter.addFragment
                                                (smileyEffectFragment, context.getResources().getString(StringRes.smileyTab));
                                        pagerFragments.put(i + 1, smileyEffectFragment);
                                        smileyEffectFragment.setCallback((ActivityCallback) stickerCallbackRef.get());
                                        smileyTabIndex = i + 1;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case ".LoveStickers":
                                if (!loveAdded) {
                                    try {
                                        loveAdded = true;
                                        LoveStickersFragment loveFragment = LoveStickersFragment.newInstance();
                                        pagerAdapter.addFragment
                                                (loveFragment, context.getResources().getString(StringRes.loveTab));
                                        pagerFragments.put(i + 1, loveFragment);
                                        loveFragment.setCallback((ActivityCallback) stickerCallbackRef.get());
                                        loveTabIndex = i + 1;


                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case ".FeatherStickers":
                                if (!featherAdded) {
                                    try {
                                        featherAdded = true;
                                        FeatherStickersFragment featherFragment = FeatherStickersFragment.newInstance();
                                        pagerAdapter.addFragment
                                                (featherFragment, context.getResources().getString(StringRes.featherTab));
                                        pagerFragments.put(i + 1, featherFragment);
                                        featherFragment.setListener((ActivityCallback) stickerCallbackRef.get());
                                        featherTabIndex = i + 1;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case ".CarStickers":
                                if (!carAdded) {
                                    try {
                                        carAdded = true;
                                        CarStickerFragment carStickerFragment = CarStickerFragment.newInstance();
                                        pagerAdapter.addFragment
                                                (carStickerFragment, context.getResources().getString(StringRes.carTab));
                                        pagerFragments.put(i + 1, carStickerFragment);
                                        carStickerFragment.setCallback((ActivityCallback) stickerCallbackRef.get());
                                        carTabIndex = i + 1;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case ".FoodStickers":
                                if (!foodAdded) {
                                    try {
                                        foodAdded = true;
                                        FoodStickersFragment foodStickerFragment = FoodStickersFragment.newInstance();
                                        pagerAdapter.addFragment
                                                (foodStickerFragment, context.getResources().getString(StringRes.foodTab));
                                        pagerFragments.put(i + 1, foodStickerFragment);
                                        foodStickerFragment.setListener((ActivityCallback) stickerCallbackRef.get());
                                        foodTabIndex = i + 1;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case ".FlowerStickers":
                                if (!flowerAdded) {
                                    try {
                                        flowerAdded = true;
                                        FlowerStickersFragment flowerStickersFragment = FlowerStickersFragment.newInstance();
                                        pagerAdapter.addFragment
                                                (flowerStickersFragment, context.getResources().getString(StringRes.flowerTab));
                                        pagerFragments.put(i + 1, flowerStickersFragment);
                                        flowerStickersFragment.setListener((ActivityCallback) stickerCallbackRef.get());
                                        flowerTabIndex = i + 1;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                break;
                            case ".CharacterStickers":
                                if (!characterAdded) {
                                    try {
                                        characterAdded = true;
                                        CharacterStickerFragment characterFragment = CharacterStickerFragment.newInstance();
                                        pagerAdapter.addFragment
                                                (characterFragment, context.getResources().getString(StringRes.characterTab));
                                        pagerFragments.put(i + 1, characterFragment);
                                        characterFragment.setCallback((ActivityCallback) stickerCallbackRef.get());
                                        characterTabIndex = i + 1;

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                break;
                            case ".FunnyStickers":
                                if (!funnyAdded) {
                                    try {
                                        funnyAdded = true;
                                        FunnyStickersFragment funnyStickersFragment = FunnyStickersFragment.newInstance();
                                        pagerAdapter.addFragment
                                                (funnyStickersFragment, context.getResources().getString(StringRes.funnyTab));
                                        pagerFragments.put(i + 1, funnyStickersFragment);
                                        funnyStickersFragment.setListener((ActivityCallback) stickerCallbackRef.get());
                                        funnyTabIndex = i + 1;

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                break;
                            case ".BirthdayStickers":
                                if (!birthdayAdded) {
                                    try {
                                        birthdayAdded = true;
                                        BirthdayStickerFragment birthdayStickersFragment = BirthdayStickerFragment.newInstance();

                                        pagerAdapter.addFragment
                                                (birthdayStickersFragment, context.getResources().getString(StringRes.birthdayTab));
                                        pagerFragments.put(i + 1, birthdayStickersFragment);
                                        birthdayStickersFragment.setCallback((ActivityCallback) stickerCallbackRef.get());
                                        birthdayTabIndex = i + 1;

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case ".ExpressionStickers":
                                if (!expressionAdded) {
                                    try {
                                        expressionAdded = true;

                                        ExpressionStickerFragment expressionFragment = ExpressionStickerFragment.newInstance();
                                        pagerAdapter.addFragment
                                                (expressionFragment, context.getResources().getString(StringRes.expressionTab));
                                        pagerFragments.put(i + 1, expressionFragment);
                                        expressionFragment.setCallback((ActivityCallback) stickerCallbackRef.get());
                                        expressionTabIndex = i + 1;

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                break;
                            default:
                                break;
                        }
                    }
                    // The category tab is only added while some sticker folders are still missing
                    if (downloadedFolders.size() != allStickerFolders.length) {
                        try {
                            StickerCategoryFragment categoryFragment = StickerCategoryFragment.newInstance(categoryItems);
                            pagerAdapter.addFragment
                                    (categoryFragment, context.getResources().getString(StringRes.categoryTab));
                            pagerFragments.put(downloadedFolders.size() + 1, categoryFragment);
                            categoryTabIndex = downloadedFolders.size() + 1;
                            categoryFragment.setOnStickerClickListener((StickerCategoryFragment.OnStickerClickListener) categoryListenerRef.get());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            pager.setAdapter(pagerAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets currentOverlay to a plain text layer with the given values, adds a new sticker view
     * for it, and syncs the activity's cached fields and seek bars. Every tilt, curve, stroke,
     * texture, pattern and overlay setting goes back to zero or empty.
     */
    private void addTextSticker(String text, String fontName, int textColor, int colorProgress, int shadowColor,
                                int secondColorProgress, int sizeProgress, int fontIndex, float scaleX, float scaleY,
                                int opacity, int spacing, float lineSpacing, int padding, int rotationX, int rotationY) {
        try {
            // The count is read before the new view is added, so it covers only the stickers that
            // already existed.
            int childCount = textContainer.getChildCount();
            // currentOverlay is used here before the null check further down, so a null overlay
            // ends in the catch below.
            currentOverlay.setText(text);
            currentOverlay.setFontName(fontName);
            currentOverlay.setTextColor(textColor);
            currentOverlay.setColorProgress(colorProgress);
            // Text alpha is fixed at 255 (fully opaque). The opacity argument is applied
            // separately through setOpacity.
            currentOverlay.setTextAlpha(255);
            currentOverlay.setShadowColor(shadowColor);
            currentOverlay.setSizeProgress(sizeProgress);
            currentOverlay.setSecondColorProgress(secondColorProgress);
            currentOverlay.setBackgroundDrawable("0");
            currentOverlay.setBackgroundColor(0);
            currentOverlay.setBackgroundAlpha(0);
            currentOverlay.setScaleX(scaleX);
            currentOverlay.setScaleY(scaleY);
            currentOverlay.setRotationY(rotationY);
            currentOverlay.setRotationX(rotationX);
            fontPosition = fontIndex;
            // Gradient position -1 is stored on both the activity and the overlay before the view
            // is bound.
            gradientPosition = -1;
            currentOverlay.setOpacity(opacity);
            currentOverlay.setFontPosition(fontPosition);
            currentOverlay.setGradientPosition(gradientPosition);
            currentOverlay.setSpacing(spacing);
            currentOverlay.setLineSpacing(lineSpacing);
            currentOverlay.setType("TEXT");
            currentOverlay.setPadding(padding);
            currentOverlay.setTiltX(0);
            currentOverlay.setTiltY(0);
            currentOverlay.setTiltZ(0);
            currentOverlay.setCurve(0);
            currentOverlay.setStrokeWidth(0);
            currentOverlay.setTexture("");
            currentOverlay.setPattern("");
            currentOverlay.setOverlay("");

            // The view uses the application context, not the activity.
            EditableStickerView stickerView2 = new EditableStickerView(getApplicationContext());
            if (currentOverlay != null) {
                stickerView2.bindOverlay(currentOverlay, false);
            }
            stickerView2.setId(View.generateViewId());
            stickerView2.setScaleFactors(1.0f, 1.0f);
            stickerView2.setStickerListener(this);
            stickerView2.setBorderVisibility(false);
            textContainer.addView(stickerView2);
            // The cached fields are read back from the overlay after binding, so they hold
            // whatever the overlay reports, not the raw arguments.
            currentText = currentOverlay.getText();
            this.currentTextColor = currentOverlay.getTextColor();
            this.currentShadowColor = currentOverlay.getShadowColor();
            this.currentShadowProgress = currentOverlay.getShadowProgress();
            this.currentRotationX = currentOverlay.getRotationX();
            this.currentRotationY = currentOverlay.getRotationY();
            this.currentOpacity = currentOverlay.getOpacity();
            this.currentFontName = currentOverlay.getFontName();
            this.offsetX = currentOverlay.getOffsetX();
            this.offsetY = currentOverlay.getOffsetY();

            this.sizeSeekBar.setProgress(sizeProgress);
            // The shadow and rotation bars restart at 0 whatever values were passed in.
            this.shadowSeekBar.setProgress(0);
            this.rotationSeekBar.setProgress(0);
            this.textColorSeekBar.setProgress(colorProgress);
            this.secondColorSeekBar.setProgress(secondColorProgress);
            // This runs once per pre-existing child, each time applying the same font and gradient
            // positions to the new view only.
            for (int i = 0; i < childCount; i++) {

                stickerView2.setTextFontPosition(fontPosition);
                stickerView2.setGradientPosition(gradientPosition);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the edit, main, option and effect panels and shows fontRecycler as a 4-column vertical
     * grid backed by fontAdapter.
     */
    private void showStickerGrid() {
        try {
            if (editPanel.getVisibility() == View.VISIBLE) {
                // Visibility changes before the hide animation starts; both orders appear in this
                // class.
                editPanel.setVisibility(View.GONE);
                editPanel.startAnimation(hideAnimation);

            }
            if (mainPanel.getVisibility() == View.VISIBLE) {
                mainPanel.setVisibility(View.GONE);
                mainPanel.startAnimation(hideAnimation);

            }
            if (optionRecycler.getVisibility() == View.VISIBLE) {
                optionRecycler.setVisibility(View.GONE);
                optionRecycler.startAnimation(hideAnimation);

            }
            if (effectPanel.getVisibility() == View.VISIBLE) {
                effectPanel.setVisibility(View.GONE);
                effectPanel.startAnimation(hideAnimation);

            }

            if (fontRecycler.getVisibility() == View.GONE) {
                fontRecycler.setVisibility(View.VISIBLE);
                fontRecycler.startAnimation(showAnimation);

            }
            // A new layout manager is set on every call, replacing the previous one.
            GridLayoutManager layoutManager = new GridLayoutManager(this, 4, RecyclerView.VERTICAL, false);
            fontRecycler.setLayoutManager(layoutManager);
            fontRecycler.setAdapter(fontAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Builds the editor background from the original bitmap; an amount of 0 keeps it unblurred
    class BackgroundBlurTask extends AsyncTask {
        private final int blurAmount;

        BackgroundBlurTask(int blurAmount) {
            this.blurAmount = blurAmount;
        }

        protected Bitmap createBackground(String... strArr) {
            if (blurAmount == 0) {
                // With amount 0 the field points at the same bitmap object as originalBitmap, with
                // no copy made.
                backgroundBitmap = originalBitmap;
            } else {
                // The 0.3f and the amount go to blurBitmap. Its meaning is defined there.
                backgroundBitmap = blurBitmap(originalBitmap, 0.3f, blurAmount);
            }
            return null;
        }

        /**
         * This runs on the main thread after doInBackground. It reads backgroundBitmap, which was
         * written on the worker thread.
         */
        protected void applyBackground(Bitmap bitmap) {
            canvasLayout.setBackgroundDrawable(new BitmapDrawable(backgroundBitmap));

        }

        protected void updateProgress(String... strArr) {
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return createBackground((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            applyBackground((Bitmap) result);
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            updateProgress((String[]) values);
        }
    }

    /**
     * Closes only the first visible panel, checked in this order: draw, frame, adjust, sticker.
     * Nothing happens when none is visible.
     */
    private void hideCurrentPanel() {
        try {
            if (drawPanel.getVisibility() == View.VISIBLE) {
                // Closing the draw panel bakes the drawn strokes into mainImage. The image is
                // drawn first and the drawing layer on top of it, both at the origin.
                Bitmap bitmap = captureView(drawingLayer);
                Bitmap layer = captureView(mainImage);
                // The combined bitmap takes mainImage's size, so any part of the drawing layer
                // beyond that size is cut off. A zero width or height throws, and the catch
                // handles it.
                Bitmap combined = Bitmap.createBitmap(mainImage.getWidth(), mainImage.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(combined);
                canvas.drawBitmap(layer, 0f, 0f, null);
                canvas.drawBitmap(bitmap, 0f, 0f, null);
                mainImage.setImageBitmap(combined);
                // The stroke views are removed after baking, so strokes are not shown twice, once
                // baked and once live.
                drawingLayer.removeAllViews();
                drawPanel.startAnimation(hideAnimation);
                drawPanel.setVisibility(View.INVISIBLE);

            } else if (frameRecycler.getVisibility() == View.VISIBLE) {
                frameRecycler.startAnimation(hideAnimation);
                frameRecycler.setVisibility(View.INVISIBLE);

            } else if (adjustPanel.getVisibility() == View.VISIBLE) {
                adjustPanel.startAnimation(hideAnimation);
                adjustPanel.setVisibility(View.INVISIBLE);

            } else if (stickerRecycler.getVisibility() == View.VISIBLE) {
                stickerRecycler.startAnimation(hideAnimation);
                stickerRecycler.setVisibility(View.INVISIBLE);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the keyboard after 400 ms, giving the edit text time to be laid out and focused.
     * Unlike the other helpers, a failure is rethrown unchecked here.
     */
    private void scheduleRedraw() {
        try {

            nameEditText.postDelayed(this::showKeyboard, 400);

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Styles and shows infoDialog at 90% of the screen width, centered, with the status bar
     * hidden.
     */
    private void setupDialogWindow
            () {
        try {
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            int width = displayMetrics.widthPixels;

            if (infoDialog.getWindow() != null) {
                infoDialog.getWindow().setBackgroundDrawableResource(ColorRes.dialogBackground);

                // Hide the status bar
                if (StorageModeCheck.supportsInsetsController()) {
                    WindowInsetsController controller = getWindow().getInsetsController();
                    if (controller != null) {
                        controller.hide(WindowInsets.Type.statusBars());
                    }
                } else {
                    infoDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            }

            // Inflate the custom layout for the dialog box
            View dialogView = getLayoutInflater().inflate(LayoutIds.dialogLayout, null, false);

            infoDialog.setContentView(dialogView);

            // Set the layout parameters for the dialog box
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            // The dialog's current attributes are copied first, so only width and gravity change.
            layoutParams.copyFrom(infoDialog.getWindow().getAttributes());

            // Set dialog width to 90% of the screen width
            layoutParams.width = (int) (0.9f * width);
            layoutParams.gravity = Gravity.CENTER;
            infoDialog.getWindow().setAttributes(layoutParams);

            // The dialog is never shown while the activity is finishing, or twice.
            if (infoDialog != null && !infoDialog.isShowing() && !isFinishing()) {
                infoDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears edit mode and the active flag on both the current and the previous sticker. Either
     * one may be null.
     */
    private void clearEditState() {
        try {
            // Disable the edit state for both stickers
            if (currentSticker != null) {
                currentSticker.active = false;
                currentSticker.setInEdit(false);
            }
            if (lastSticker != null) {
                lastSticker.setInEdit(false);
                lastSticker.active = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The keyboard is toggled, not shown, so two calls in a row hide it again.
     */
    private void toggleKeyboard
            () {
        try {
            InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void
    showMainPanel
            () {
        try {
            if (editPanel.getVisibility() == View.VISIBLE) {
                editPanel.setVisibility(View.GONE);
                editPanel.startAnimation(hideAnimation);

            }
            if (fontRecycler.getVisibility() == View.VISIBLE) {
                fontRecycler.setVisibility(View.GONE);
                fontRecycler.startAnimation(hideAnimation);

            }
            if (effectPanel.getVisibility() == View.VISIBLE) {
                effectPanel.setVisibility(View.GONE);
                effectPanel.startAnimation(hideAnimation);

            }
            if (optionRecycler.getVisibility() == View.VISIBLE) {
                optionRecycler.setVisibility(View.GONE);
                optionRecycler.startAnimation(hideAnimation);

            }
            if (mainPanel.getVisibility() == View.GONE) {
                mainPanel.setVisibility(View.VISIBLE);
                mainPanel.startAnimation(showAnimation);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads every URL in downloadUrls into downloadFolder, one at a time on the calling
     * thread. It must not run on the main thread. The return value is the absolute path of the
     * last file saved, or null when none succeeded.
     */
    private String downloadImages
            () {
        String path = null;
        FileOutputStream outputStream = null;
        HttpURLConnection connection = null;
        InputStream inputStream = null;

        // downloadedPaths is rebuilt on each call and gets only the successful files, in URL
        // order.
        downloadedPaths.clear();
        for (int i = 0; i < downloadUrls.size(); i++) {
            File file = null;
            try {
                connection = (HttpURLConnection) new URL((String) downloadUrls.get(i)).openConnection();
                inputStream = connection.getInputStream();
                // The name keeps the leading '/', and File(parent, child) places it inside
                // downloadFolder. For example, ".../stickers/a.png" becomes downloadFolder/a.png.
                // Two URLs that end in the same name write to the same file.
                String fileName = ((String) downloadUrls.get(i)).substring(((String) downloadUrls.get(i)).lastIndexOf('/'));
                file = new File(downloadFolder, fileName);

                // Create directories if they don't exist
                Objects.requireNonNull(file.getParentFile()).mkdirs();

                if (file.exists()) {
                    file.delete();
                }
                outputStream = new FileOutputStream(file);
                // The data is copied in 2048-byte chunks until read returns -1 at end of stream.
                byte[] data = new byte[2048];
                int count;
                while ((count = inputStream.read(data)) != -1) {
                    outputStream.write(data, 0, count);
                }
                outputStream.flush();

                path = file.getAbsolutePath();
                downloadedPaths.add(path);

            } catch (Exception e) {
                // A failure removes only an empty file. A partly written file stays on disk but is
                // left out of downloadedPaths.
                if (file != null && file.exists() && file.length() == 0) {
                    file.delete(); // Remove the empty file left by a failed download
                }
                // One failure marks the whole batch, and this method never clears the flag. Later
                // URLs are still tried.
                downloadFailed = true; // Set the flag to true in case of error

                e.printStackTrace();
            } finally {
                // Close resources
                try {
                    // Each resource is closed in its own try, so a failure closing one still lets
                    // the others close.
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (connection != null) {
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return path;
    }
}

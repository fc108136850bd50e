package com.velradex.name.art.photo.editor.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import androidx.cardview.widget.CardView;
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

import app.photo.backgrounds.BackgroundPickerFragment;
import adapter.EditorOptionAdapter;
import adapter.LayerPagerAdapter;

import app.resources.ActivityCallback;
import resources.ColorRes;
import app.resources.EditorCallback;
import resources.LayoutIds;
import app.resources.StickerView2;
import app.resources.StorageModeCheck;
import app.resources.StringRes;

import textart.EditableStickerView;
import textart.FontPickerDialog;
import textart.OverlayManager;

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

public class ProfilePicEditActivity
        extends BaseActivity
        implements
        EditorOptionAdapter.OnMainItemListener,
        EditorOptionAdapter.OnFrameListener,
        EditableStickerView.StickerListener,
        EditorOptionAdapter.OnDotListener,
        FontPickerDialog.ItemListener,
        EditorCallback,
        BackgroundPickerFragment.Listener,
        ActivityCallback,
        StickerCategoryFragment.OnStickerClickListener,
        EditTextBackEvent.BackListener {
    private final ArrayList downloadUrls;
    private final ArrayList downloadedPaths;
    private final ArrayList galleryPaths;
    private final ArrayList stickerCategories;
    private final SparseArray pageFragments;
    private static Animation fadeOutAnimation;
    private static Animation fadeInAnimation;
    private OverlayManager frameSettings;
    private RecyclerView colorListView;
    private RecyclerView stickerGrid;
    private RelativeLayout fontLayout;
    private DiscreteSeekBar discreteSeekBar;
    private SeekBar alphaSeekBar;
    private SeekBar rotationYSeekBar;
    private ColorPickerSeekBar colorPickerSeekBar;
    private ColorPickerSeekBar colorSeekBar;
    private LinearLayout alignLayout;
    LinearLayout bottomBar;
    private LinearLayout artPanel;
    private RelativeLayout bottomLayout;
    private LayerPagerAdapter pagerAdapter;
    private WeakReference fragmentManagerRef;
    private WeakReference listenerRef;
    private WeakReference listenerRef2;
    private RelativeLayout canvasLayout;
    private Dialog dialog;
    private EditTextBackEvent textInput;
    private ItemListAdapter adapter;
    private int lastPageIndex;
    private int birthdayIndex;
    private int birdIndex;
    private int expressionIndex;
    private int flowerIndex;
    private int characterIndex;
    private int carIndex;
    private int animalIndex;
    private int foodIndex;
    private int funnyIndex;
    private int featherIndex;
    private int smileyIndex;
    private CardView artCard;
    private int loveIndex;
    private File downloadDir;
    private static StickerView2 configHelper;
    String currentText2;
    private int selectedFontPosition;
    private int gradientPosition;
    private boolean isTextMode;
    private boolean downloadFailed;
    private boolean birthdayLoaded;
    private boolean carLoaded;
    private boolean characterLoaded;
    private boolean birdLoaded;
    private boolean flowerLoaded;
    private boolean expressionLoaded;
    private boolean loveLoaded;
    private boolean animalLoaded;
    private boolean funnyLoaded;
    private boolean foodLoaded;
    private boolean smileyLoaded;
    private boolean featherLoaded;
    int defaultTextSize = 100;
    String currentCategory = "0";
    int currentAlignment = 0;
    float currentRotation = 0.0f;
    int artIndex = 0;
    int currentStrokeColor = Color.WHITE;
    int currentMode = 1;
    int scaleY = 1;
    int posX = 0;
    int posY = 0;

    public static StickerView2 currentEditView;
    public static int artCountStep = 0;

    {
        selectedFontPosition = 0;
        gradientPosition = -1;
        this.isTextMode = false;
        this.birdLoaded = false;
        this.flowerLoaded = false;
        this.expressionLoaded = false;
        this.characterLoaded = false;
        this.carLoaded = false;
        this.animalLoaded = false;
        this.funnyLoaded = false;
        this.foodLoaded = false;
        this.smileyLoaded = false;
        this.featherLoaded = false;
        this.frameSettings = null;

    }


    /**
     * Builds the pager pages in a fixed order. Page 0 is always the image search page, and each
     * sticker category sits at 1 plus its position in stickerCategories. For example,
     * [".BirdStickers", ".CarStickers"] gives bird at 1, car at 2 and the gallery at 3, so
     * lastPageIndex becomes 3. Each failing step is only printed, so the adapter is still attached
     * with whatever pages were added before the failure.
     */
    private void setupViewPager(ViewPager2 viewPager2) {
        try {
            // The fragment manager comes from a weak reference. If it has been cleared, the
            // adapter receives null.
            this.pagerAdapter = new LayerPagerAdapter((FragmentManager) this.fragmentManagerRef.get(), getLifecycle());
            // With no categories configured, the pager holds only two pages: images at 0 and
            // gallery at 1.
            if (this.stickerCategories.size() == 0) {
                try {
                    ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newInstance();
                    imageRequestBuilder.setCallback(this);
                    this.pagerAdapter.addFragment(imageRequestBuilder,
                            this.context.getResources().getString(StringRes.images));
                    this.pageFragments.put(0, imageRequestBuilder);
                    StickerCategoryFragment sticerCatFrag = StickerCategoryFragment.newInstance(this.galleryPaths);
                    this.pagerAdapter.addFragment(sticerCatFrag,
                            this.context.getResources().getString(StringRes.gallery));
                    this.pageFragments.put(1, sticerCatFrag);
                    this.lastPageIndex = 1;
                    // Gallery clicks go to the listener held in listenerRef, not straight to this
                    // activity.
                    sticerCatFrag.setOnStickerClickListener((StickerCategoryFragment.OnStickerClickListener) this.listenerRef.get());
                } catch (Exception e2) {
                    e2.printStackTrace();
                }

            } else {
                try {
                    ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newInstance();
                    imageRequestBuilder.setCallback(this);
                    this.pagerAdapter.addFragment(imageRequestBuilder,
                            this.context.getResources().getString(StringRes.images));
                    this.pageFragments.put(0, imageRequestBuilder);
                    StickerCategoryFragment sticerCatFrag;
                    // Names that match no case add no page. The index 1 + i2 is still reserved for
                    // them, so later categories keep their position-based index.
                    for (int i2 = 0; i2 < this.stickerCategories.size(); i2++) {
                        switch ((String) this.stickerCategories.get(i2)) {
                            case ".BirdStickers":
                                // The loaded flag lets each category add at most one page, even if
                                // its name appears twice in the list. Because a flag is set before
                                // its fragment is built, a category whose creation throws is not
                                // retried.
                                if (!this.birdLoaded) {
                                    try {
                                        this.birdLoaded = true;
                                        BirdEffect birdFragment = BirdEffect.newInstance();
                                        this.pagerAdapter.addFragment(birdFragment,
                                                this.context.getResources().getString(StringRes.bird));
                                        this.pageFragments.put(1 + i2, birdFragment);
                                        birdFragment.setCallback((ActivityCallback) this.listenerRef2.get());
                                        this.birdIndex = 1 + i2;
                                    } catch (Exception e2) {
                                        e2.printStackTrace();
                                    }
                                }
                                break;
                            case ".CharacterStickers":
                                if (!this.characterLoaded) {
                                    try {
                                        this.characterLoaded = true;
                                        CharacterStickerFragment sticerCatFrag2 = CharacterStickerFragment.newInstance();
                                        this.pagerAdapter.addFragment(sticerCatFrag2,
                                                this.context.getResources().getString(StringRes.character));
                                        this.pageFragments.put(1 + i2, sticerCatFrag2);
                                        sticerCatFrag2.setCallback((ActivityCallback) this.listenerRef2.get());
                                        this.characterIndex = 1 + i2;
                                    } catch (Exception e3) {
                                        e3.printStackTrace();
                                    }
                                }
                                break;
                            case ".LoveStickers":
                                if (!this.loveLoaded) {
                                    try {
                                        this.loveLoaded = true;
                                        LoveStickersFragment loveFragment = LoveStickersFragment.newInstance();
                                        pagerAdapter.addFragment(loveFragment, this.context.getResources().getString(StringRes.love));
                                        this.pageFragments.put(1 + i2, loveFragment);
                                        loveFragment.setListener((ActivityCallback) this.listenerRef2.get());
                                        this.loveIndex = 1 + i2;
                                    } catch (Exception e3) {
                                        e3.printStackTrace();
                                    }
                                }
                                break;
                            case ".FoodStickers":
                                if (!this.foodLoaded) {
                                    try {
                                        this.foodLoaded = true;
                                        FoodStickersFragment foodFragment = FoodStickersFragment.newInstance();
                                        pagerAdapter.addFragment(foodFragment, this.context.getResources().getString(StringRes.food));
                                        this.pageFragments.put(1 + i2, foodFragment);
                                        foodFragment.setListener((ActivityCallback) this.listenerRef2.get());
                                        this.foodIndex = 1 + i2;
                                    } catch (Exception e3) {
                                        e3.printStackTrace();
                                    }
                                }
                                break;
                            case ".CarStickers":
                                if (!this.carLoaded) {
                                    try {
                                        this.carLoaded = true;
                                        CarStickerFragment carFragment = CarStickerFragment.newInstance();
                                        pagerAdapter.addFragment(carFragment, this.context.getResources().getString(StringRes.car));
                                        this.pageFragments.put(1 + i2, carFragment);
                                        carFragment.setCallback((ActivityCallback) this.listenerRef2.get());
                                        this.carIndex = 1 + i2;
                                    } catch (Exception e3) {
                                        e3.printStackTrace();
                                    }
                                }
                                break;
                            case ".SmileyStickers":
                                if (!this.smileyLoaded) {
                                    try {
                                        this.smileyLoaded = true;
                                        SmileyEffect smileyFragment = SmileyEffect.newInstance();
                                        pagerAdapter.addFragment(smileyFragment, this.context.getResources().getString(StringRes.smiley));
                                        this.pageFragments.put(1 + i2, smileyFragment);
                                        smileyFragment.setCallback((ActivityCallback) this.listenerRef2.get());
                                        this.smileyIndex = 1 + i2;
                                    } catch (Exception e3) {
                                        e3.printStackTrace();
                                    }
                                }
                                break;
                            case ".ExpressionStickers":
                                if (!this.expressionLoaded) {
                                    try {
                                        this.expressionLoaded = true;
                                        ExpressionStickerFragment expressionFragment = ExpressionStickerFragment.newInstance();
                                        pagerAdapter.addFragment(expressionFragment, this.context.getResources().getString(StringRes.expression));
                                        this.pageFragments.put(1 + i2, expressionFragment);
                                        expressionFragment.setCallback((ActivityCallback) this.listenerRef2.get());
                                        this.expressionIndex = 1 + i2;
                                    } catch (Exception e3) {
                                        e3.printStackTrace();
                                    }
                                }
                                break;
                            case ".FunnyStickers":
                                if (!this.funnyLoaded) {
                                    try {
                                        this.funnyLoaded = true;
                                        FunnyStickersFragment funnyFragment = FunnyStickersFragment.newInstance();
                                        pagerAdapter.addFragment(funnyFragment, this.context.getResources().getString(StringRes.funny));
                                        this.pageFragments.put(1 + i2, funnyFragment);
                                        funnyFragment.setListener((ActivityCallback) this.listenerRef2.get());
                                        this.funnyIndex = 1 + i2;
                                    } catch (Exception e3) {
                                        e3.printStackTrace();
                                    }
                                }
                                break;
                            case ".FeatherStickers":
                                if (!this.featherLoaded) {
                                    try {
                                        this.featherLoaded = true;
                                        FeatherStickersFragment featherFragment = FeatherStickersFragment.newInstance();
                                        pagerAdapter.addFragment(featherFragment, this.context.getResources().getString(StringRes.feather));
                                        this.pageFragments.put(1 + i2, featherFragment);
                                        featherFragment.setListener((ActivityCallback) this.listenerRef2.get());
                                        this.featherIndex = 1 + i2;
                                    } catch (Exception e3) {
                                        e3.printStackTrace();
                                    }
                                }
                                break;
                            case ".FlowerStickers":
                                if (!this.flowerLoaded) {
                                    try {
                                        this.flowerLoaded = true;
                                        FlowerStickersFragment flowerFragment = FlowerStickersFragment.newInstance();
                                        pagerAdapter.addFragment(flowerFragment, this.context.getResources().getString(StringRes.flower));
                                        this.pageFragments.put(1 + i2, flowerFragment);
                                        flowerFragment.setListener((ActivityCallback) this.listenerRef2.get());
                                        this.flowerIndex = 1 + i2;
                                    } catch (Exception e3) {
                                        e3.printStackTrace();
                                    }
                                }
                                break;
                            case ".AnimalStickers":
                                if (!this.animalLoaded) {
                                    try {
                                        this.animalLoaded = true;
                                        AnimalEffect animalFragment = AnimalEffect.newInstance();
                                        pagerAdapter.addFragment(animalFragment, this.context.getResources().getString(StringRes.animal));
                                        this.pageFragments.put(1 + i2, animalFragment);
                                        animalFragment.setCallback((ActivityCallback) this.listenerRef2.get());
                                        this.animalIndex = 1 + i2;
                                    } catch (Exception e3) {
                                        e3.printStackTrace();
                                    }
                                }
                                break;
                            case ".BirthdayStickers":
                                if (!this.birthdayLoaded) {
                                    try {
                                        this.birthdayLoaded = true;
                                        BirthdayStickerFragment birthdayFragment = BirthdayStickerFragment.newInstance();
                                        pagerAdapter.addFragment(birthdayFragment, this.context.getResources().getString(StringRes.birthday));
                                        this.pageFragments.put(1 + i2, birthdayFragment);
                                        birthdayFragment.setCallback((ActivityCallback) this.listenerRef2.get());
                                        this.birthdayIndex = 1 + i2;
                                    } catch (Exception e4) {
                                        e4.printStackTrace();
                                    }
                                }
                                break;
                        }
                    }
                    // the gallery page is only added while not every sticker category is present
                    if (this.stickerCategories.size() != allStickerCategories.length) {
                        try {
                            sticerCatFrag = StickerCategoryFragment.newInstance(this.galleryPaths);
                            this.pagerAdapter.addFragment(sticerCatFrag,
                                    this.context.getResources().getString(StringRes.gallery));
                            // The gallery key is size + 1, one past the last category slot. This
                            // holds even when some category names added no page.
                            this.pageFragments.put(this.stickerCategories.size() + 1, sticerCatFrag);
                            this.lastPageIndex = 1 + this.stickerCategories.size();
                            sticerCatFrag.setOnStickerClickListener((StickerCategoryFragment.OnStickerClickListener) this.listenerRef.get());
                        } catch (Exception e5) {
                            e5.printStackTrace();
                        }

                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
            viewPager2.setAdapter(this.pagerAdapter);
        } catch (Exception e6) {
            e6.printStackTrace();
        }
    }


    /**
     * Swaps the bottom panels for the sticker grid. Each view is animated only when its visibility
     * actually changes, so repeated calls do not replay the fade.
     */
    private void showStickerGrid() {
        try {
            if (this.fontLayout.getVisibility() == View.VISIBLE) {
                this.fontLayout.setVisibility(View.GONE);
                this.fontLayout.startAnimation(fadeOutAnimation);

            }
            if (this.bottomBar.getVisibility() == View.VISIBLE) {
                this.bottomBar.setVisibility(View.GONE);
                this.bottomBar.startAnimation(fadeOutAnimation);

            }
            if (this.colorListView.getVisibility() == View.VISIBLE) {
                this.colorListView.setVisibility(View.GONE);
                this.colorListView.startAnimation(fadeOutAnimation);

            }
            if (this.bottomLayout.getVisibility() == View.VISIBLE) {
                this.bottomLayout.setVisibility(View.GONE);
                this.bottomLayout.startAnimation(fadeOutAnimation);


            }
            if (this.stickerGrid.getVisibility() == View.GONE) {
                this.stickerGrid.setVisibility(View.VISIBLE);
                this.stickerGrid.startAnimation(fadeInAnimation);

            }
            // 4 columns in vertical orientation (1), not reversed. A new layout manager is set on
            // every call.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4, 1, false);

            this.stickerGrid.setLayoutManager(gridLayoutManager);
            this.stickerGrid.setAdapter(this.adapter);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Runs refreshEditor 400 ms later on the text input's message queue. Failures here are
     * rethrown unchecked instead of only being printed.
     */
    private void scheduleRefresh() {
        try {
            this.textInput.postDelayed(() -> ProfilePicEditActivity.this.refreshEditor(), 400);
        } catch (Exception e2) {
            throw new RuntimeException(e2);
        }
    }

    /**
     * Styles and shows the shared dialog. It spans 90% of the screen width, so 1080 px gives 972
     * px, and gravity 17 centres it.
     */
    private void showDialogLayout() {
        try {
            int width = this.getResources().getDisplayMetrics().widthPixels;
            if (this.dialog.getWindow() != null) {
                this.dialog.getWindow().setBackgroundDrawableResource(ColorRes.dialogBackground);
                // On API 30 and above the status bar is hidden through the activity window's
                // insets controller. Older versions set the fullscreen flag on the dialog window
                // instead.
                if (StorageModeCheck.isAtLeastR()) {
                    final WindowInsetsController insetsController = this.getWindow().getInsetsController();
                    if (insetsController != null)
                        insetsController.hide(WindowInsets.Type.statusBars());
                } else {
                    this.dialog.getWindow().setFlags(
                            WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN
                    );
                }
            }
            // The content view is set before the attributes are copied, so the width and gravity
            // are applied on top of the inflated layout's window settings.
            View view = this.getLayoutInflater().inflate(LayoutIds.dialogLayout, null, false);
            this.dialog.setContentView(view);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(this.dialog.getWindow().getAttributes());
            lp.width = (int) (width * 0.9f);
            lp.gravity = 17;
            this.dialog.getWindow().setAttributes(lp);
            // Showing is skipped while the activity is finishing, which avoids attaching a window
            // to a closing activity, and skipped if the dialog is already on screen.
            if (this.dialog != null && !this.dialog.isShowing() && !this.isFinishing()) {
                this.dialog.show();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Static, so it acts on the shared currentEditView and configHelper instances. Either of them
     * may be null, and each is cleared independently.
     */
    private static void clearEditStates() {
        try {
            if (ProfilePicEditActivity.currentEditView != null) {
                ProfilePicEditActivity.currentEditView.active = false;
                ProfilePicEditActivity.currentEditView.setInEdit(false);
            }
            if (ProfilePicEditActivity.configHelper != null) {
                ProfilePicEditActivity.configHelper.setInEdit(false);
                ProfilePicEditActivity.configHelper.active = false;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Appends another gallery page directly after the current last page and advances
     * lastPageIndex, keeping pageFragments keys in step with pager positions.
     */
    private void addPage(StickerCategoryFragment stickerCategoryFragment) {
        this.pagerAdapter.addFragment(stickerCategoryFragment
                , this.context.getResources().getString(StringRes.gallery));
        this.pageFragments.put(this.lastPageIndex + 1, stickerCategoryFragment);
        this.lastPageIndex++;
        stickerCategoryFragment.setOnStickerClickListener((StickerCategoryFragment.OnStickerClickListener) this.listenerRef.get());
    }

    /**
     * Copies every style property from textModel into frameSettings, but uses msg as the text and
     * currentRotation as the rotation instead of the model's values. The font and gradient
     * positions are also stored in this activity's fields.
     */
    private void applyTextModel(OverlayManager textModel, String msg) {
        try {
            this.frameSettings.setText(msg);
            this.frameSettings.setFontName(textModel.getFontName());
            this.frameSettings.setTextColor(textModel.getTextColor());
            this.frameSettings.setTextColorProgress(textModel.getTextColorProgress());
            this.frameSettings.setTextAlpha(textModel.getTextAlpha());
            this.frameSettings.setShadowColor(textModel.getShadowColor());
            this.frameSettings.setShadowSize(textModel.getShadowSize());
            this.frameSettings.setShadowColorProgress(textModel.getShadowColorProgress());
            this.frameSettings.setBackgroundImage(textModel.getBackgroundImage());
            this.frameSettings.setBackgroundColor(textModel.getBackgroundColor());
            this.frameSettings.setBackgroundAlpha(textModel.getBackgroundAlpha());
            this.frameSettings.setWidth(textModel.getWidth());
            this.frameSettings.setHeight(textModel.getHeight());
            this.frameSettings.setShadowOffsetY(textModel.getShadowOffsetY());
            this.frameSettings.setShadowOffsetX(textModel.getShadowOffsetX());
            this.selectedFontPosition = textModel.getFontPosition();
            this.gradientPosition = textModel.getGradientPosition();
            this.frameSettings.setSelectedFont(textModel.getSelectedFont());
            this.frameSettings.setFontPosition(this.selectedFontPosition);
            this.frameSettings.setGradientPosition(this.gradientPosition);
            this.frameSettings.setSelectedColor(textModel.getSelectedColor());
            this.frameSettings.setRotation(this.currentRotation);
            this.frameSettings.setType(textModel.getType());
            this.frameSettings.setStrokeWidth(textModel.getStrokeWidth());
            this.frameSettings.setSkewX(textModel.getSkewX());
            this.frameSettings.setSkewY(textModel.getSkewY());
            this.frameSettings.setCurve(textModel.getCurve());
            this.frameSettings.setTextureAlpha(textModel.getTextureAlpha());
            this.frameSettings.setOverlayAlpha(textModel.getOverlayAlpha());
            this.frameSettings.setTexturePath(textModel.getTexturePath());
            this.frameSettings.setOverlayPath(textModel.getOverlayPath());
            this.frameSettings.setPatternPath(textModel.getPatternPath());
            // In text mode the topmost child of canvasLayout must be an EditableStickerView,
            // because it is cast without a check. That view receives the model with its border
            // shown, and text mode is then left.
            if (this.isTextMode) {
                ((EditableStickerView) this.canvasLayout.getChildAt(this.canvasLayout.getChildCount() - 1)).setTextModel(this.frameSettings, false);
                ((EditableStickerView) this.canvasLayout.getChildAt(this.canvasLayout.getChildCount() - 1)).setBorderVisibility(true);
                this.isTextMode = false;
            }


            // Every text sticker then reapplies its own current state. Other child view types are
            // skipped.
            for (int i2 = 0; i2 < this.canvasLayout.getChildCount(); i2++) {
                View childAt = this.canvasLayout.getChildAt(i2);
                if (childAt instanceof EditableStickerView) {
                    ((EditableStickerView) childAt).applyState(((EditableStickerView) childAt).currentState);
                }
            }

        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Downloads each URL in downloadUrls into downloadDir, filling downloadedPaths with the paths
     * that succeeded. Returns the path of the last successful file, or null when the list is empty
     * or every download failed.
     */
    private String downloadFiles() {
        try {
            // The path list is rebuilt on every call, so it never holds results from an earlier
            // run.
            this.downloadedPaths.clear();


            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            HttpURLConnection urlConnection = null;
            String absPath = null;

            for (int i2 = 0; i2 < this.downloadUrls.size(); i2++) {
                File file = null;
                try {
                    urlConnection = (HttpURLConnection) new URL((String) this.downloadUrls.get(i2)).openConnection();
                    inputStream = urlConnection.getInputStream();
                    // 47 is the character code of '/'. The name keeps its leading slash, which
                    // File resolves as a child of downloadDir. A URL without a slash keeps its
                    // whole string.
                    String name = ((String) this.downloadUrls.get(i2)).substring(((String) this.downloadUrls.get(i2)).lastIndexOf(47));
                    file = new File(this.downloadDir, name);
                    Objects.requireNonNull(file.getParentFile()).mkdirs();
                    // An existing file of the same name is removed first, so it is replaced rather
                    // than appended to.
                    if (file.exists()) {
                        file.delete();
                    }
                    fileOutputStream = new FileOutputStream(file);
                    // Copies in 2048-byte chunks until read returns -1 at end of stream.
                    byte[] buffer = new byte[2048];
                    while (true) {
                        int len = inputStream.read(buffer);
                        if (len == -1) {
                            break;
                        }
                        fileOutputStream.write(buffer, 0, len);
                    }
                    fileOutputStream.flush();
                    String absolutePath = file.getAbsolutePath();
                    absPath = absolutePath;
                    this.downloadedPaths.add(absolutePath);
                } catch (Exception e2) {
                    // a failed download leaves no empty file behind
                    if (file != null && file.exists() && file.length() == 0) {
                        file.delete();
                    }
                    // One failure marks the whole run as failed but does not stop the loop. The
                    // remaining URLs are still tried, and the continue skips the normal close
                    // block below.
                    this.downloadFailed = true;
                    e2.printStackTrace();
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e3) {
                            e3.printStackTrace();
                        }
                    }
                    if (urlConnection != null) {
                        try {
                            urlConnection.disconnect();
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                    }
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e3) {
                            e3.printStackTrace();
                        }
                    }
                    continue;
                } catch (Throwable th2) {
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e3) {
                            e3.printStackTrace();
                        }
                    }
                    if (urlConnection != null) {
                        try {
                            urlConnection.disconnect();
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                    }
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e3) {
                            e3.printStackTrace();
                        }
                    }
                    throw th2;
                }
                // Reached only after a successful copy, so these three objects are non-null here.
                try {
                    fileOutputStream.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
                try {
                    urlConnection.disconnect();
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
                try {
                    inputStream.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
            return absPath;
        } catch (Throwable th3) {
            // Any Throwable escaping the loop is passed to rethrow, which the caller sees as the
            // thrown result.
            throw rethrow(th3);
        }
    }

    /**
     * Adds a new text sticker with fixed default styling on top of canvasLayout. Only the text,
     * size, selected font and selected colour come from the caller. childcount is read before the
     * new view is added.
     */
    private void addNewText(String textInput, float textWidth, float textHeigth, int selectedFont, int selectedColor) {
        try {
            int childcount = this.canvasLayout.getChildCount();
            this.frameSettings.setText(textInput);
            // The default styling starts here: white text (-1 as ARGB), full alpha 255, shadow
            // size 1 offset by 2 px in both directions, and no background, rotation, skew, curve,
            // texture, overlay or pattern.
            this.frameSettings.setFontName("designfont1.otf");
            this.frameSettings.setTextColor(-1);
            // 1791 and 107 are repeated below as the starting progress of colorPickerSeekBar and
            // colorSeekBar, so the sliders match the new sticker. Change them together.
            this.frameSettings.setTextColorProgress(1791);
            this.frameSettings.setTextAlpha(255);
            this.frameSettings.setShadowColor(-16777109);
            this.frameSettings.setShadowSize(1);
            this.frameSettings.setShadowColorProgress(107);
            this.frameSettings.setBackgroundImage("0");
            this.frameSettings.setBackgroundColor(0);
            this.frameSettings.setBackgroundAlpha(0);
            this.frameSettings.setWidth(textWidth);
            this.frameSettings.setHeight(textHeigth);
            this.frameSettings.setShadowOffsetY(2);
            this.frameSettings.setShadowOffsetX(2);
            this.selectedFontPosition = 0;
            // -1 as the gradient position marks that no gradient is selected, the same starting
            // value used by the instance initializer.
            this.gradientPosition = -1;
            this.frameSettings.setSelectedFont(selectedFont);
            this.frameSettings.setFontPosition(this.selectedFontPosition);
            this.frameSettings.setGradientPosition(this.gradientPosition);
            this.frameSettings.setSelectedColor(selectedColor);
            this.frameSettings.setRotation(0.0f);
            this.frameSettings.setType("TEXT");
            this.frameSettings.setStrokeWidth(4);
            this.frameSettings.setSkewX(0);
            this.frameSettings.setSkewY(0);
            this.frameSettings.setCurve(0);
            this.frameSettings.setTextureAlpha(0);
            this.frameSettings.setOverlayAlpha(0);
            this.frameSettings.setTexturePath("");
            this.frameSettings.setOverlayPath("");
            this.frameSettings.setPatternPath("");
            // Built from the application context, not the activity. It receives frameSettings
            // itself, so later changes to frameSettings are shared with this sticker for as long
            // as the same object is used.
            EditableStickerView editableStickerView = new EditableStickerView(this.getApplicationContext());
            OverlayManager overlayManager = frameSettings;
            if (overlayManager != null) {
                editableStickerView.setTextModel(overlayManager, false);
            }

            // A generated id keeps each added sticker distinct among the canvas children.
            editableStickerView.setId(View.generateViewId());
            editableStickerView.setScaleFactors(1.0f, 1.0f);
            editableStickerView.setStickerListener(this);
            editableStickerView.setBorderVisibility(false);
            this.canvasLayout.addView(editableStickerView);

            // These fields receive the new sticker's values as they stand. posX and posY hold the
            // shadow colour and size, currentMode and scaleY hold the shadow offsets, and
            // defaultTextSize holds the text alpha.
            this.currentText2 = this.frameSettings.getFontName();
            this.currentStrokeColor = this.frameSettings.getTextColor();
            this.posX = this.frameSettings.getShadowColor();
            this.posY = this.frameSettings.getShadowSize();
            this.currentMode = this.frameSettings.getShadowOffsetX();
            this.scaleY = this.frameSettings.getShadowOffsetY();
            this.defaultTextSize = this.frameSettings.getTextAlpha();
            this.currentCategory = this.frameSettings.getBackgroundImage();
            this.currentAlignment = this.frameSettings.getBackgroundAlpha();
            this.artIndex = this.frameSettings.getBackgroundColor();
            // The sliders are reset so they show the defaults just applied rather than the
            // previous sticker's values.
            this.discreteSeekBar.setProgress(1);
            this.alphaSeekBar.setProgress(0);
            this.rotationYSeekBar.setProgress(0);
            this.colorPickerSeekBar.setProgress(1791);
            this.colorSeekBar.setProgress(107);
            for (int i2 = 0; i2 < childcount; i2++) {
                editableStickerView.setTextFontPosition(this.selectedFontPosition);
                editableStickerView.setGradientPosition(this.gradientPosition);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}

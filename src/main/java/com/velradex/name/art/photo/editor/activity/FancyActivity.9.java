package com.velradex.name.art.photo.editor.activity;

import adapter.EditorOptionAdapter;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.velradex.name.art.photo.editor.EditTextBackEvent;
import com.velradex.name.art.photo.editor.EditorConfig;
import com.velradex.name.art.photo.editor.seekBar.ColorPickerSeekBar;
import com.velradex.name.art.photo.editor.seekBar.DiscreteSeekBar;

import app.photo.backgrounds.BackgroundPickerFragment;
import overlay.EditableStickerView;
import overlay.OverlayManager;
import app.resources.ActivityCallback;
import app.resources.AnimRes;
import app.resources.EditorCallback;
import resources.LayoutIds;
import resources.PresetItem;
import app.resources.StringRes;
import app.resources.ViewIds;
import app.sticker.ui.StickerCategoryFragment;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Editor screen for the styled name: hosts the sticker, frame, background, color, font and blend
 * panels, and returns the collected "download_item_list" when it finishes. The single static
 * blendPanelOpen is shared by every instance and is only reset to false on the final back press.
 */
public class FancyActivity extends BaseActivity implements
        EditorOptionAdapter.OnMainItemListener, EditorOptionAdapter.OnFrameListener, EditableStickerView.StickerListener,
        EditorOptionAdapter.OnDotListener, EditorCallback, BackgroundPickerFragment.Listener, ActivityCallback, StickerCategoryFragment.OnStickerClickListener, EditTextBackEvent.OnBackListener {
    public static boolean blendPanelOpen;
    ConstraintLayout rootConstraintLayout;
    ImageView editPreviewImage, rotateImageView;
    ArrayList downloadItems;
    private RecyclerView stickerRecycler;
    private ConstraintLayout adjustPanel;
    private DisplayMetrics displayMetrics;
    private RecyclerView fontRecycler;
    LinearLayout toolbarLayout;
    private LinearLayout menuLayout, stickerToolsLayout, colorToolsLayout, fontToolsLayout, bgToolsLayout, frameToolsLayout, shapeToolsLayout, animationLayout;
    RelativeLayout canvasLayout, backgroundLayout;
    private RelativeLayout fontPanel, colorPanel, overlayLayout2;
    private RecyclerView colorList;
    private TabLayout tabLayout;
    private ViewPager2 fontPager;
    private RecyclerView colorListView;
    private SeekBar rotationXSeekBar, rotationYSeekBar;
    private ColorPickerSeekBar colorPickerSeekBar;
    private RecyclerView textureRecycler;
    private DiscreteSeekBar opacitySeekBar, blurSeekBar;
    private ColorPickerSeekBar colorSeekBar;
    private RelativeLayout blendContainer;
    private LinearLayout blendLayout;
    private ImageView blendedImage, backgroundImage;
    private LinearLayout filterPanel;
    private ImageButton backButton;
    private Dialog mainDialog;
    private View colorIndicatorView, frameIndicatorView, shadowIndicatorView, blurIndicatorView, borderIndicatorView;
    int defaultMode2 = 1;
    private boolean isFromGallery;
    private Animation slideInAnimation, slideOutAnimation, fadeInAnimation;
    private RecyclerView shapeRecycler;
    private WeakReference contextRef2;
    FrameLayout topFrame;
    FrameLayout bottomFrame;
    private ViewPager stickerPager;
    private SmartTabLayout smartTabLayout;
    private String frameFilePath;
    private WeakReference callbackRef;
    private String currentStickerName;
    private WeakReference contextRef, listenerRef, contextRef3;
    private boolean isColorBackground;
    private SharedPreferences preferences;
    private int defaultPosition, blurLevel, defaultBlur, selectedIndex;
    private boolean hasError;
    private OverlayManager fontState = null;
    private boolean fancyGalleryOpened, hasGradient, isApplying, hasSelectedFrame, firstRun;
    private String finalName;
    private String editedText;
    private String finalImagePath;
    private CardView previewCard;
    private boolean hasBackground, isTextEditable, inEditMode = false;
    private ImageView previewImage, closeImage;
    private String[] fontNames, tabTitles, categoryNames;
    private RelativeLayout stickerContainer;
    private RelativeLayout stickerContainer2;
    private String downloadedImageUri;
    private Bitmap backgroundBitmap;
    private int selectedColor;
    private PresetItem pendingSticker;
    private ImageView overlayImage;
    private String backgroundPath;
    private boolean isCustomImage;
    private File downloadDir;
    private Bitmap blurredBitmap;
    private ProgressDialog loadingDialog;
    private RelativeLayout overlayLayout;

    /**
     * Static bridge so code holding a FancyActivity reference can call loadSelectedImage without
     * direct access to that member; it returns exactly what that call returns.
     */
    public static String loadSelectedImageOf(FancyActivity activity, String imagePath) {
        return activity.loadSelectedImage(imagePath);
    }

    /**
     * Static bridge to loadBackgroundBitmap, returning its result unchanged.
     */
    public static String loadBackgroundBitmapOf(FancyActivity activity, String path) {
        return activity.loadBackgroundBitmap(path);
    }

    /**
     * Static bridge to loadOriginalBitmap, returning its result unchanged.
     */
    public static String loadOriginalBitmapOf(FancyActivity activity, String imagePath) {
        return activity.loadOriginalBitmap(imagePath);
    }

    /**
     * Returns a new mirrored bitmap and leaves the input untouched. The output has the input's
     * width and height, and filtering is on, so scaled edges are smoothed. A null bitmap throws
     * here.
     */
    public Bitmap flipBitmapHorizontally(Bitmap bitmap) {

        Matrix matrix = new Matrix();
        // A negative x scale mirrors across the vertical axis. preScale applies the flip before
        // any other transform the matrix might later hold.
        matrix.preScale(-1f, 1f);

        return Bitmap.createBitmap(
                bitmap,
                0,
                0,
                bitmap.getWidth(),
                bitmap.getHeight(),
                matrix,
                true
        );
    }


    /**
     * Handles a sticker tap by storing the chosen preset and title, making sure the pack's folder
     * exists, queuing its downloads, then loading the pack 300 ms later on the main thread. Any
     * exception is printed and swallowed, so a failed tap leaves pendingSticker and
     * currentStickerName already overwritten.
     */
    @Override
    public void onStickerClick(int position, PresetItem sticker, String title) {
        try {
            pendingSticker = sticker;
            currentStickerName = title;
            hasError = false;

            // Map the sticker category key to its pack index
            int i = -1;
            // A null title throws NullPointerException in this string switch, and the catch below
            // swallows it. An unknown title leaves i at -1, so no case in the next switch runs and
            // only the delayed loadStickerPack still fires.
            switch (currentStickerName) {
                case "birthday1":
                    i = 0;
                    break;
                case "birthday2":
                    i = 1;
                    break;
                case "character1":
                    i = 2;
                    break;
                case "character2":
                    i = 3;
                    break;
                case "expression1":
                    i = 4;
                    break;
                case "expression2":
                    i = 5;
                    break;
                case "flower1":
                    i = 6;
                    break;
                case "flower2":
                    i = 7;
                    break;
                case "love1":
                    i = 8;
                    break;
                case "love2":
                    i = 9;
                    break;
                case "smiley1":
                    i = 10;
                    break;
                case "smiley2":
                    i = 11;
                    break;
                case "animal1":
                    i = 12;
                    break;
                case "animal2":
                    i = 13;
                    break;
                case "bird1":
                    i = 14;
                    break;
                case "bird2":
                    i = 15;
                    break;
                case "funny1":
                    i = 16;
                    break;
                case "funny2":
                    i = 17;
                    break;
                case "car1":
                    i = 18;
                    break;
                case "car2":
                    i = 19;
                    break;
                case "feather1":
                    i = 20;
                    break;
                case "feather2":
                    i = 21;
                    break;
                case "food1":
                    i = 22;
                    break;
                case "food2":
                    i = 23;
                    break;
            }
            // Each pair of packs, "1" and "2", shares one folder and differs only in its URL list.
            // For example, i 0 and i 1 both write to birthdayStickerDir. mkdirs result is not
            // checked, so a folder that cannot be created still reaches prepareStickerDownloads.
            switch (i) {
                case 0:
                    downloadDir = new File(birthdayStickerDir);
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    prepareStickerDownloads(birthdayStickerDir, birthday1StickerUrls);
                    break;
                case 1:
                    downloadDir = new File(birthdayStickerDir);
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    prepareStickerDownloads(birthdayStickerDir, birthday2StickerUrls);
                    break;
                case 2:
                    downloadDir = new File(characterStickerDir);
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    prepareStickerDownloads(characterStickerDir, character1StickerUrls);
                    break;
                case 3:
                    downloadDir = new File(characterStickerDir);
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    prepareStickerDownloads(characterStickerDir, character2StickerUrls);
                    break;
                case 4:
                    downloadDir = new File(expressionStickerDir);
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    prepareStickerDownloads(expressionStickerDir, expression1StickerUrls);
                    break;
                case 5:
                    downloadDir = new File(expressionStickerDir);
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    prepareStickerDownloads(expressionStickerDir, expression2StickerUrls);
                    break;
                case 6:
                    downloadDir = new File(flowerStickerDir);
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    prepareStickerDownloads(flowerStickerDir, flower1StickerUrls);
                    break;
                case 7:
                    downloadDir = new File(flowerStickerDir);
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    prepareStickerDownloads(flowerStickerDir, flower2StickerUrls);
                    break;
                case 8:
                    downloadDir = new File(loveStickerDir);
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    prepareStickerDownloads(loveStickerDir, love1StickerUrls);
                    break;
                case 9:
                    downloadDir = new File(loveStickerDir);
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    prepareStickerDownloads(loveStickerDir, love2StickerUrls);
                    break;
                case 10:
                    downloadDir = new File(smileyStickerDir);
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    prepareStickerDownloads(smileyStickerDir, smiley1StickerUrls);
                    break;
                case 11:
                    downloadDir = new File(smileyStickerDir);
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    prepareStickerDownloads(smileyStickerDir, smiley2StickerUrls);
                    break;
                case 12:
                    downloadDir = new File(animalStickerDir);
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    prepareStickerDownloads(animalStickerDir, animal1StickerUrls);
                    break;
                case 13:
                    downloadDir = new File(animalStickerDir);
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    prepareStickerDownloads(animalStickerDir, animal2StickerUrls);
                    break;
                case 14:
                    downloadDir = new File(birdStickerDir);
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    prepareStickerDownloads(birdStickerDir, bird1StickerUrls);
                    break;
                case 15:
                    downloadDir = new File(birdStickerDir);
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    prepareStickerDownloads(birdStickerDir, bird2StickerUrls);
                    break;
                case 16:
                    downloadDir = new File(funnyStickerDir);
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    prepareStickerDownloads(funnyStickerDir, funny1StickerUrls);
                    break;
                case 17:
                    downloadDir = new File(funnyStickerDir);
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    prepareStickerDownloads(funnyStickerDir, funny2StickerUrls);
                    break;
                case 18:
                    downloadDir = new File(carStickerDir);
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    prepareStickerDownloads(carStickerDir, car1StickerUrls);
                    break;
                case 19:
                    downloadDir = new File(carStickerDir);
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    prepareStickerDownloads(carStickerDir, car2StickerUrls);
                    break;
                case 20:
                    downloadDir = new File(featherStickerDir);
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    prepareStickerDownloads(featherStickerDir, feather1StickerUrls);
                    break;
                case 21:
                    downloadDir = new File(featherStickerDir);
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    prepareStickerDownloads(featherStickerDir, feather2StickerUrls);
                    break;
                case 22:
                    downloadDir = new File(foodStickerDir);
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    prepareStickerDownloads(foodStickerDir, food1StickerUrls);
                    break;
                case 23:
                    downloadDir = new File(foodStickerDir);
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    prepareStickerDownloads(foodStickerDir, food2StickerUrls);
                    break;
            }

            // The 300 ms delay runs loadStickerPack after the tap handling returns. The posted
            // Runnable holds this activity until it runs, even if the screen is finishing.
            new Handler(Looper.getMainLooper()).postDelayed(() -> loadStickerPack(), 300);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Position 0 clears the overlay image, and any other position redraws through updatePreview.
     * selectedIndex is saved as "framePosition" so the choice survives recreation.
     */
    @Override
    public void onFrameChosen(int position) {
        clearEditState();
        hideAllBorders();
        selectedIndex = position;
        if (position == 0) {
            // Resource id 0 tells setImageResource to show no drawable.
            overlayImage.setImageResource(0);
        } else {
            updatePreview();
        }
    }

    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (i2 == RESULT_OK) {
            if (i == 1) {

                isFromGallery = true;

                // For request 1, intent is dereferenced without a null check, unlike codes 100 and
                // 72. A missing "save_path" leaves backgroundPath null before applyBlurBackground2
                // runs.
                backgroundPath = intent.getStringExtra("save_path");

                isApplying = false;

                applyBlurBackground2();

            } else if (i == 100) {
                if (intent != null) {
                    try {
                        Bundle extras = intent.getExtras();
                        if (extras != null) {
                            this.downloadedImageUri = extras.getString("img_uri");
                            // The dialog is only reshown when the activity was not restored from a
                            // pending result (hasGradient) and the dialog exists and is hidden.
                            // This avoids a second show() on a visible dialog.
                            if (!this.hasGradient && this.mainDialog != null && !this.mainDialog.isShowing()) {
                                this.mainDialog.show();
                            }
                            this.fancyGalleryOpened = false;
                        } else {
                            // Missing extras give a short error toast instead of an exception.
                            Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.imageErrorMessage), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                try {
                    if (i == 72) {
                        Bundle extras = intent != null ? intent.getExtras() : null;
                        if (extras != null) {
                            this.finalImagePath = extras.getString("final");
                            // hasGradient mirrors the "isActivityResult" flag saved while a
                            // gallery round trip was pending. When it is set, the final image is
                            // stored but not applied here.
                            if (!this.hasGradient) {
                                applyFinalImage();
                            }
                            this.fancyGalleryOpened = false;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        clearEditState();
        hideAllBorders();
        try {
            if (menuLayout.getVisibility() == View.VISIBLE) {
                menuLayout.startAnimation(slideOutAnimation);
                menuLayout.setVisibility(View.INVISIBLE);

            } else if (colorListView.getVisibility() == View.VISIBLE) {
                colorListView.startAnimation(slideOutAnimation);
                colorListView.setVisibility(View.INVISIBLE);

            } else if (filterPanel.getVisibility() == View.VISIBLE) {
                filterPanel.startAnimation(slideOutAnimation);
                filterPanel.setVisibility(View.INVISIBLE);

            } else if (colorList.getVisibility() == View.VISIBLE) {
                colorList.startAnimation(slideOutAnimation);
                colorList.setVisibility(View.INVISIBLE);

            } else if (adjustPanel.getVisibility() == View.VISIBLE) {
                adjustPanel.startAnimation(slideOutAnimation);
                adjustPanel.setVisibility(View.INVISIBLE);

            } else if (blendLayout.getVisibility() == View.VISIBLE) {

                // Merge the blend layer onto the blended image before closing the panel
                Bitmap bg = captureView(blendContainer);
                // Both captures and mergedBitmap are sized by live views, so a view not yet laid
                // out, with width or height 0, makes createBitmap throw. The catch below then
                // keeps the panel open.
                Bitmap sticker = captureView(blendedImage);
                Bitmap mergedBitmap = Bitmap.createBitmap(blendedImage.getWidth(), blendedImage.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(mergedBitmap);
                canvas.drawBitmap(sticker, 0, 0, null);
                // Draw order matters: the blend container's content is drawn last, so it sits on
                // top of the image's own capture.
                canvas.drawBitmap(bg, 0, 0, null);
                blendedImage.setImageBitmap(mergedBitmap);

                // The container is emptied after its pixels are baked into blendedImage, so
                // closing the panel keeps the result but drops the live layer.
                blendContainer.removeAllViews();
                blendLayout.startAnimation(slideOutAnimation);
                blendLayout.setVisibility(View.INVISIBLE);

            } else if (animationLayout.getVisibility() == View.VISIBLE) {

                animationLayout.startAnimation(slideOutAnimation);
                animationLayout.setVisibility(View.INVISIBLE);

                // Closing the animation panel brings back overlayLayout2, which is the reverse of
                // how that panel was opened.
                overlayLayout2.setVisibility(View.VISIBLE);
                overlayLayout2.startAnimation(slideInAnimation);

            } else {
                blendPanelOpen = false;
                editedText = null;

                Intent intent = new Intent();
                // The download list is returned to the caller. setResult must come before finish()
                // for the caller to receive it.
                intent.putExtra("download_item_list", downloadItems);
                setResult(RESULT_OK, intent);
                finish();
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityFancy);
        try {

            this.preferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);

            // Clears the shared selection so no choice from an earlier editor session carries
            // over.
            EditorConfig.selectedIndex = -1;
            displayMetrics = getResources().getDisplayMetrics();
            backgroundImage = findViewById(ViewIds.backgroundImage);
            blendLayout = findViewById(ViewIds.blendLayout);
            overlayLayout = findViewById(ViewIds.overlayLayout);

            filterPanel = findViewById(ViewIds.filterPanel);
            // Six tab titles, which the tab layout is expected to index 0 to 5.
            tabTitles = new String[]{context.getResources().getString(StringRes.tabTitle1), context.getResources().getString(StringRes.tabTitle2), context.getResources().getString(StringRes.tabTitle3), context.getResources().getString(StringRes.tabTitle4), context.getResources().getString(StringRes.tabTitle5), context.getResources().getString(StringRes.tabTitle6)};
            // 24 category names, one per sticker pack index 0 to 23 used in onStickerClick. Index
            // 21 reuses categoryName5; this array is left as it stands.
            categoryNames = new String[]{context.getResources().getString(StringRes.categoryName1), context.getResources().getString(StringRes.categoryName2), context.getResources().getString(StringRes.categoryName3), context.getResources().getString(StringRes.categoryName4), context.getResources().getString(StringRes.categoryName5), context.getResources().getString(StringRes.categoryName6), context.getResources().getString(StringRes.categoryName7), context.getResources().getString(StringRes.categoryName8), context.getResources().getString(StringRes.categoryName9), context.getResources().getString(StringRes.categoryName10), context.getResources().getString(StringRes.categoryName11), context.getResources().getString(StringRes.categoryName12), context.getResources().getString(StringRes.categoryName13), context.getResources().getString(StringRes.categoryName14), context.getResources().getString(StringRes.categoryName15), context.getResources().getString(StringRes.categoryName16), context.getResources().getString(StringRes.categoryName17), context.getResources().getString(StringRes.categoryName18), context.getResources().getString(StringRes.categoryName19), context.getResources().getString(StringRes.categoryName20), context.getResources().getString(StringRes.categoryName21), context.getResources().getString(StringRes.categoryName5), context.getResources().getString(StringRes.categoryName23), context.getResources().getString(StringRes.categoryName24)};

            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage(context.getResources().getString(StringRes.loadingMessage));

            backButton = findViewById(ViewIds.backButton);
            blendContainer = findViewById(ViewIds.blendContainer);
            blendedImage = findViewById(ViewIds.blendedImage);
            stickerContainer = findViewById(ViewIds.stickerContainer);
            stickerContainer2 = findViewById(ViewIds.stickerContainer2);

            blurSeekBar = findViewById(ViewIds.blurSeekBar);
            fontNames = new String[]{context.getResources().getString(StringRes.fontName1), context.getResources().getString(StringRes.fontName2), context.getResources().getString(StringRes.fontName3), context.getResources().getString(StringRes.fontName4), context.getResources().getString(StringRes.fontName5), context.getResources().getString(StringRes.fontName6), context.getResources().getString(StringRes.fontName7), context.getResources().getString(StringRes.fontName8), context.getResources().getString(StringRes.fontName9)};

            contextRef2 = new WeakReference(this);
            fontState = new OverlayManager();
            overlayImage = findViewById(ViewIds.overlayImage);
            backgroundLayout = findViewById(ViewIds.backgroundLayout);

            // Apply the default blur to the seek bar
            blurSeekBar.setProgress(defaultBlur * 10);
            blurLevel = defaultBlur;

            colorList = findViewById(ViewIds.colorList);

            opacitySeekBar = findViewById(ViewIds.opacitySeekBar);
            colorSeekBar = findViewById(ViewIds.colorSeekBar);
            rotationXSeekBar = findViewById(ViewIds.rotationXSeekBar);
            rotationYSeekBar = findViewById(ViewIds.rotationYSeekBar);
            colorIndicatorView = findViewById(ViewIds.colorIndicator);
            shadowIndicatorView = findViewById(ViewIds.shadowIndicator);
            blurIndicatorView = findViewById(ViewIds.blurIndicator);
            borderIndicatorView = findViewById(ViewIds.borderIndicator);
            frameIndicatorView = findViewById(ViewIds.frameIndicator);
            colorToolsLayout = findViewById(ViewIds.colorToolsLayout);
            fontToolsLayout = findViewById(ViewIds.fontToolsLayout);
            bgToolsLayout = findViewById(ViewIds.bgToolsLayout);
            frameToolsLayout = findViewById(ViewIds.frameToolsLayout);
            shapeToolsLayout = findViewById(ViewIds.shapeToolsLayout);
            animationLayout = findViewById(ViewIds.animationLayout);

            previewImage = findViewById(ViewIds.previewImage);
            closeImage = findViewById(ViewIds.closeImage);
            stickerRecycler = findViewById(ViewIds.stickerRecycler);
            fontRecycler = findViewById(ViewIds.fontRecycler);
            toolbarLayout = findViewById(ViewIds.toolbarLayout);

            fontPanel = findViewById(ViewIds.fontPanel);
            colorPanel = findViewById(ViewIds.colorPanel);
            rotationXSeekBar = findViewById(ViewIds.rotationXSeekBar);
            rotationYSeekBar = findViewById(ViewIds.rotationYSeekBar);
            colorPickerSeekBar = findViewById(ViewIds.colorPickerSeekBar);
            textureRecycler = findViewById(ViewIds.textureRecycler);

            fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), AnimRes.fadeIn);
            slideInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), AnimRes.slideIn);
            slideOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), AnimRes.slideOut);

            overlayLayout2 = findViewById(ViewIds.overlayLayout2);
            shapeRecycler = findViewById(ViewIds.shapeRecycler);
            adjustPanel = findViewById(ViewIds.adjustPanel);
            previewCard = findViewById(ViewIds.previewCard);

            smartTabLayout = findViewById(ViewIds.smartTabLayout);
            stickerPager = findViewById(ViewIds.stickerPager);
            contextRef3 = new WeakReference(this);
            stickerToolsLayout = findViewById(ViewIds.stickerToolsLayout);
            contextRef = new WeakReference(getActivityContext());
            listenerRef = new WeakReference(this);
            callbackRef = new WeakReference(this);

            fontPager = findViewById(ViewIds.fontPager);
            // Disable swiping
            fontPager.setUserInputEnabled(false);

            tabLayout = findViewById(ViewIds.tabLayout);
            menuLayout = findViewById(ViewIds.menuLayout);
            colorListView = findViewById(ViewIds.colorListView);

            topFrame = findViewById(ViewIds.topFrame);
            bottomFrame = findViewById(ViewIds.bottomFrame);

            editPreviewImage = findViewById(ViewIds.editPreviewImage);
            rotateImageView = findViewById(ViewIds.rotateImageView);
            canvasLayout = findViewById(ViewIds.canvasLayout);

            rootConstraintLayout = findViewById(ViewIds.rootConstraintLayout);

            this.firstRun = this.preferences.getBoolean("checkBoxChecked", false);

            colorListView.setVisibility(View.INVISIBLE);

            // A null Bundle means a fresh start. In that case "final_name" must be in the
            // launching Intent, or toUpperCase throws and the catch skips submitText.
            if (savedInstanceState == null) {

                hasSelectedFrame = false;

                this.isApplying = true;

                // With no "select_position" extra, a fresh start uses position 1, but a restore
                // with no saved value uses 0.
                this.defaultPosition = getIntent().getIntExtra("select_position", 1);
                // The name is upper-cased before trimming. Both the editable text and the saved
                // final name start from the same value.
                String upperCase = getIntent().getStringExtra("final_name").toUpperCase().trim();
                this.editedText = upperCase;
                this.finalName = upperCase;
            } else {

                // After recreation the frame counts as already chosen, which is the opposite of a
                // fresh start.
                hasSelectedFrame = true;

                this.fancyGalleryOpened = savedInstanceState.getBoolean("isResultProcessStarted", false);
                this.hasGradient = savedInstanceState.getBoolean("isActivityResult", false);

                this.hasBackground = savedInstanceState.getBoolean("isShapeActivity", false);
                this.isApplying = savedInstanceState.getBoolean("isDefaultBackground", false);

                this.defaultPosition = savedInstanceState.getInt("font_select_position", 0);
                // onSaveInstanceState can store a null finalName, and then this line throws and
                // the rest of the restore is skipped.
                String finalNameUpperCase = savedInstanceState.getString("final_name").toUpperCase().trim();
                this.editedText = finalNameUpperCase;
                this.finalName = finalNameUpperCase;

                this.isColorBackground = savedInstanceState.getBoolean("isColor", false);
                this.selectedColor = savedInstanceState.getInt("selectedColor", 0);

                backgroundPath = savedInstanceState.getString("backgroundPath");

                selectedIndex = savedInstanceState.getInt("framePosition", 0);

                this.frameFilePath = savedInstanceState.getString("frameDownloadedPath");

                this.isCustomImage = savedInstanceState.getBoolean("isGallery");

                // Saved blur value
                this.blurLevel = savedInstanceState.getInt("blurValue", 0);

                this.isFromGallery = savedInstanceState.getBoolean("isFromGallery", false);

            }
            // Runs on both paths, after the text fields are set from either the Intent or the
            // Bundle.
            submitText();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEdit(View view) {
        inEditMode = true;
        isTextEditable = false;

        editedText = ((EditableStickerView) view).getText();

        showTextInputDialog();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            outState.putBoolean("isResultProcessStarted", this.fancyGalleryOpened);
            // "isActivityResult" is written only while a gallery round trip is pending. It is
            // never written as false, so a restored false comes from the getBoolean default.
            if (this.fancyGalleryOpened) {
                outState.putBoolean("isActivityResult", true);
            }
            outState.putBoolean("isShapeActivity", this.hasBackground);
            outState.putBoolean("isDefaultBackground", this.isApplying);


            outState.putInt("font_select_position", this.defaultPosition);
            outState.putString("final_name", this.finalName);

            outState.putBoolean("isColor", this.isColorBackground);
            outState.putInt("selectedColor", this.selectedColor);

            outState.putString("backgroundPath", backgroundPath);

            outState.putInt("framePosition", selectedIndex);
            outState.putString("frameDownloadedPath", frameFilePath);

            outState.putBoolean("isGallery", isCustomImage);

            // Stores the coarse blur level, not the seek bar progress, which is ten times larger.
            outState.putInt("blurValue", blurLevel);

            outState.putBoolean("isFromGallery", this.isFromGallery);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        try {
            hideAllBorders();
            clearEditState();

            backgroundBitmap = null;

            isColorBackground = true;

            isApplying = false;

            selectedColor = color;
            backgroundLayout.setBackgroundColor(color);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCanvasReset() {
        hideAllBorders();
        clearEditState();
    }

    @Override
    public void onPickRequested() {
        hideAllBorders();
        clearEditState();
        try {
            openGallery();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

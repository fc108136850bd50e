package com.velradex.name.art.photo.editor.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.velradex.name.art.photo.editor.EditTextBackEvent;
import com.velradex.name.art.photo.editor.EditorConfig;
import com.velradex.name.art.photo.editor.MaskImageActivity;
import com.velradex.name.art.photo.editor.seekBar.ColorPickerSeekBar;
import com.velradex.name.art.photo.editor.seekBar.DiscreteSeekBar;
import app.resources.ActivityCallback;
import app.resources.ArtItem;
import app.resources.AssetCatalog;
import resources.ColorRes;
import app.resources.EditorCallback;
import resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.StringRes;
import app.resources.StyleRes;
import app.resources.ViewIds;
import app.photo.backgrounds.BackgroundPickerFragment;
import app.effects.ParticleView;
import stickers.StickerHub;
import textsticker.EditableStickerView;
import textsticker.OverlayManager;
import adapter.EditorOptionAdapter;
import adapter.FragmentTabAdapter;
import adapter.LayerPagerAdapter;
import disposables.CancelChecker;
import disposables.Disposable;
import mainthread.MainThreadScheduler;
import observers.ResultObserver;
import schedulers.IoScheduler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Objects;

/**
 * Editor screen that loads its assets off the main thread, then builds the adapters, dialogs and
 * listeners that drive text, sticker, frame and background editing. It is also the callback target
 * for the option adapters, sticker views, background picker fragments and the back-aware text
 * input.
 */
public class FancyActivity extends BaseActivity implements EditorOptionAdapter.OnMainItemListener,
        EditorOptionAdapter.OnFrameListener, EditableStickerView.StickerListener,
        EditorOptionAdapter.OnDotListener, EditorCallback, BackgroundPickerFragment.Listener,
        ActivityCallback, StickerHub.OnStickerListener, EditTextBackEvent.OnBackListener {
    ImageView editPreviewImage;
    private CardView textCard;
    EditorOptionAdapter frameAdapter;
    private LinearLayout stickerToolsLayout;
    RelativeLayout canvasLayout;
    private LinearLayout frameToolsLayout;
    private LinearLayout textToolsLayout;
    private DiscreteSeekBar blurSeekBar;
    private LinearLayout fontToolsLayout;
    private int rotationY;
    private LinearLayout colorToolsLayout;
    private DisplayMetrics displayMetrics;
    private String[] fontNames;
    private LinearLayout shapeToolsLayout;
    private ViewPager stickerPager;
    private ProgressDialog loadingDialog;
    private Animation slideInAnimation;
    private View colorIndicatorView;
    private ViewPager2 fontPager;
    private boolean isColorBackground;
    private Animation slideOutAnimation;
    private View shadowIndicatorView;
    private SmartTabLayout smartTabLayout;
    private boolean hasSelectedFrame;
    private Animation fadeInAnimation;
    private View blurIndicatorView;
    private boolean hasBackground;
    private View frameIndicatorView;
    private boolean hasGradient;
    private View borderIndicatorView;
    private boolean fancyGalleryOpened;
    private SeekBar rotationXSeekBar;
    private AppCompatImageView infoImage;
    private ConstraintLayout adjustPanel;
    private SeekBar rotationYSeekBar;
    private LinearLayout menuLayout;
    private String[] tabTitles;
    private CardView previewCard;
    private SharedPreferences preferences;
    private RecyclerView fontRecycler;
    private ImageView overlayImage;
    private Bitmap snapshotBitmap;
    private StickerAdapter colorAdapterInner;
    private Bitmap backgroundBitmap;
    private long lastSnapshotTime;
    private int blurLevel;
    private int selectedIndex;
    private int rotationX;
    private int frameIndex;
    LinearLayout toolbarLayout;
    private String downloadedImageUri;
    private Bitmap framePreviewBitmap;
    private Bitmap defaultFrameBitmap;
    private FontListHolder adapter;
    private RelativeLayout overlayLayout;
    private int selectedColor;
    private int effectWidth;
    private DiscreteSeekBar opacitySeekBar;
    private Bitmap backgroundBitmap2;
    private CardView cardContainer;
    private int birthdayPageIndex;
    private boolean isTextEditable;
    private String fontKey;
    private ParticleView effectView;
    private ColorPickerSeekBar colorPickerSeekBar;
    private FragmentTabAdapter fragmentAdapter;
    private int expressionPageIndex;
    private ColorPickerSeekBar colorSeekBar;
    private Bitmap blurredBitmap;
    private int selectedIndex2;
    private int savedHue;
    private int savedSaturation;
    private ImageView blendedImage;
    private float shadowProgress;
    private TabLayout tabLayout;
    private boolean firstRun;
    RelativeLayout backgroundLayout;
    private RelativeLayout stickerContainer;
    private RelativeLayout overlayLayout2;
    private CheckBox dontShowCheckBox;
    private RelativeLayout stickerContainer2;
    private LinearLayout animationLayout;
    private Button helpButton;
    private ImageButton backButton;
    private Dialog mainDialog;
    private Typeface customTypeface;
    private WeakReference contextRef;
    private RecyclerView colorList;
    private Dialog helpDialog;
    private String editedText;
    private ImageView previewImage;
    private View helpView;
    private ImageView closeImage;
    private RecyclerView shapeRecycler;
    private RecyclerView colorListView;
    private RecyclerView textureRecycler;
    private Dialog loadingDialog2;
    private EditorOptionAdapter mainLayoutAdapter;
    private Dialog textDialog;
    private EditorOptionAdapter dotsAdapter;
    private String rawText;
    private View mainDialogView;
    private EditTextBackEvent textInput;
    private LayerPagerAdapter pagerAdapter;
    private ImageView backgroundImage;
    private String enteredText;
    private CardView submitCard;
    private boolean inEditMode = false;
    private int fontPosition = 0;
    private int gradientPosition = -1;
    int tabPosition = 0;
    int defaultMode = 1;
    private final ArrayList items;
    private final int[] mainLayoutIds;
    private final int[] mainLayoutDrawables;
    private int defaultBlur;
    private int progressValue;
    private final String[] stickerTabs;
    private final CancelChecker cancelChecker;
    private int fancyPosition;
    private boolean isFromGallery;
    private int previousBlur;
    private final ArrayList frameEntries;

    /**
     * Blurs or copies the background bitmap on a worker thread and applies it to backgroundLayout
     * on the main thread. Each change starts a new task and nothing cancels older ones, so
     * whichever task finishes last sets the background.
     */
    class BlurBackgroundTask extends AsyncTask {
        private final int radius;

        BlurBackgroundTask(int radius) {
            this.radius = radius;
        }

        protected Bitmap blurImage(String... params) {
            // A radius of 0 reuses backgroundBitmap as it is instead of producing a blurred copy.
            if (radius == 0) {
                blurredBackground = backgroundBitmap;
            } else {
                // The 0.3f factor is passed to blurBitmap with the radius; the slider gives radii
                // from 0 to 10.
                blurredBackground = blurBitmap(backgroundBitmap, 0.3f, radius);
            }
            // The result travels through the blurredBackground field, not through the return
            // value, so the onPostExecute argument is always null.
            return null;
        }

        protected void reportProgress(String... values) {
        }

        protected void applyBlur(Bitmap result) {
            // Runs on the main thread after doInBackground, which is why the view is only touched
            // here.
            backgroundLayout.setBackgroundDrawable(new BitmapDrawable(blurredBackground));
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The execute callers pass an empty String array, so this cast holds for them.
            return this.blurImage((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            this.applyBlur((Bitmap) result);
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            this.reportProgress((String[]) values);
        }
    }

    // Runs the background load, then wires up the adapters, dialogs and listeners once it completes.
    private void submitText() {
        // Every step runs inside try blocks that only print the stack trace, so a failure leaves
        // the screen partly set up and nothing is reported to the user.
        try {
            // The progress dialog is only shown if it exists and is not already showing. It stays
            // up until the global layout callback dismisses it after the canvas has been sized.
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.setMessage(context.getResources().getString(StringRes.loading));
                loadingDialog.setCancelable(false);
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.show();
            }
            // The path is loaded on the IO scheduler and the result is observed on the main
            // thread, so all the view work in onComplete runs on the UI thread. Adding the
            // subscription to cancelChecker lets it be disposed together with the others.
            cancelChecker.add((Disposable) createObservable()
                    .map(path -> loadFromPath(this, (String) path))
                    .subscribeOn(IoScheduler.get())
                    .observeOn(MainThreadScheduler.get())
                    .subscribeWith(new ResultObserver() {
                        @Override
                        public void onComplete() {
                            try {
                                // The frame is restored only if one was chosen before. Index 0
                                // uses the resource id held in frameIndex. Other entries whose
                                // path contains "/" use the bitmap loaded from a file path, and
                                // the rest use the default frame bitmap.
                                if (hasSelectedFrame) {
                                    if (selectedIndex == 0) {
                                        overlayImage.setImageResource(frameIndex);
                                    } else {
                                        if (((ArtItem) frameEntries.get(selectedIndex)).getPath().contains("/")) {
                                            overlayImage.setImageBitmap(framePreviewBitmap);
                                        } else {
                                            overlayImage.setImageBitmap(defaultFrameBitmap);
                                        }
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            try {
                                // A grid of 4 columns; the 1 is the vertical orientation.
                                GridLayoutManager manager = new GridLayoutManager(FancyActivity.this, 4, 1, false);
                                fontRecycler.setLayoutManager(manager);
                                colorAdapterInner = new StickerAdapter(FancyActivity.this);
                                fontRecycler.setAdapter(colorAdapterInner);
                                adapter = new FontListHolder();
                                // There is one BackgroundPickerFragment per sticker tab. The tab
                                // name is passed under the "from" key so the fragment knows which
                                // set to show, and the activity is registered as its listener.
                                fragmentAdapter = new FragmentTabAdapter(FancyActivity.this.X());
                                for (String tab : stickerTabs) {
                                    BackgroundPickerFragment fragment = new BackgroundPickerFragment();
                                    fragment.setListener(FancyActivity.this);
                                    Bundle args = new Bundle();
                                    args.putString("from", tab);
                                    fragment.A1(args);
                                    fragmentAdapter.addFragment(fragment, tab);
                                }
                                // Adapters for the frame list, the main layout options and the dot
                                // options. They must exist before they are attached to the
                                // recyclers further down.
                                frameAdapter = new EditorOptionAdapter(FancyActivity.this, null,
                                        EditorConfig.LayoutSection.FRAMES, null, frameEntries, true);
                                mainLayoutAdapter = new EditorOptionAdapter(FancyActivity.this, mainLayoutDrawables,
                                        mainLayoutIds, EditorConfig.LayoutSection.MAINLAYOUT,
                                        fontNames, null, false, true);
                                dotsAdapter = new EditorOptionAdapter(FancyActivity.this,
                                        AssetCatalog.intIdsSecond, EditorConfig.LayoutSection.DOTS, null, null, false);
                                setupPager(fontPager);
                                // Tab labels and descriptions are read from pagerAdapter.titles by
                                // position, so setupPager must fill the pager adapter before the
                                // mediator is attached.
                                new TabLayoutMediator(tabLayout, fontPager,
                                        (tab, position) -> {
                                            tab.p((CharSequence) pagerAdapter.titles.get(position));
                                            tab.l((CharSequence) pagerAdapter.titles.get(position));
                                        }).a();
                                tabLayout.setVisibility(View.VISIBLE);
                                // firstRun is false when the help dialog still has to be shown.
                                // The dialog and its views are built here and shown further down
                                // under the same condition.
                                if (!firstRun) {
                                    helpDialog = new Dialog(FancyActivity.this);
                                    // Feature 1 drops the title bar. Flags 1024 make the window
                                    // fullscreen, gravity 17 centres it, and ColorDrawable(0)
                                    // gives a transparent background.
                                    helpDialog.requestWindowFeature(1);
                                    LayoutInflater inflater = (LayoutInflater) FancyActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
                                    helpView = inflater.inflate(LayoutIds.helpDialog, null);
                                    helpDialog.setContentView(helpView);
                                    if (helpDialog.getWindow() != null) {
                                        helpDialog.getWindow().setFlags(1024, 1024);
                                        helpDialog.getWindow().getAttributes().windowAnimations = StyleRes.dialogAnimation;
                                        helpDialog.getWindow().setGravity(17);
                                        helpDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                                    }
                                    helpDialog.setCancelable(true);
                                    helpDialog.setCanceledOnTouchOutside(true);
                                    dontShowCheckBox = helpView.findViewById(ViewIds.helpCheckBox);
                                    helpButton = helpView.findViewById(ViewIds.helpOkButton);
                                    // The typeface is loaded only on this path because only the
                                    // help text uses it.
                                    customTypeface = Typeface.createFromAsset(getAssets(), "fonts/designfont1.otf");
                                }
                                mainDialog = null;
                                mainDialog = new Dialog(FancyActivity.this);
                                // This dialog cannot be dismissed by touching outside it. The back
                                // key is routed to onQuitKey, which cancels it.
                                mainDialog.requestWindowFeature(1);
                                LayoutInflater inflater = (LayoutInflater) FancyActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
                                mainDialogView = inflater.inflate(LayoutIds.mainDialog, null);
                                mainDialog.setContentView(mainDialogView);
                                if (mainDialog.getWindow() != null) {
                                    // Gravity 16 centres the dialog vertically only.
                                    mainDialog.getWindow().setGravity(16);
                                    mainDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                                }
                                mainDialog.setCancelable(false);
                                mainDialog.setCanceledOnTouchOutside(false);
                                mainDialog.setOnKeyListener((dialog, keyCode, event) -> onQuitKey(dialog, keyCode, event));
                                // Built with the context held in contextRef and the loading theme.
                                // If that reference has been cleared, get() returns null here.
                                loadingDialog2 = new Dialog((Context) contextRef.get(), StyleRes.loadingDialogTheme);
                                loadingDialog2.requestWindowFeature(1);
                                loadingDialog2.setCancelable(false);
                                loadingDialog2.setCanceledOnTouchOutside(false);
                                textDialog = new Dialog(FancyActivity.this);
                                textDialog.requestWindowFeature(1);
                                textDialog.setContentView(LayoutIds.textDialog);
                                textDialog.setCancelable(false);
                                // The text dialog is only closed by its own buttons or by the back
                                // key through onTextQuitKey. requireNonNull fails fast if the
                                // window is missing, because the window is used straight away.
                                textDialog.setOnKeyListener((dialog, keyCode, event) -> onTextQuitKey(dialog, keyCode, event));
                                Objects.requireNonNull(textDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(0));
                                textDialog.getWindow().setGravity(17);
                                textInput = textDialog.findViewById(ViewIds.textInput);
                                submitCard = textDialog.findViewById(ViewIds.submitCard);
                                textCard = textDialog.findViewById(ViewIds.textCard);
                                infoImage = textDialog.findViewById(ViewIds.infoImage);
                                cardContainer = textDialog.findViewById(ViewIds.cardContainer);
                                cardContainer = textDialog.findViewById(ViewIds.cardContainer);
                                // The list slides in only if it is INVISIBLE, so calling this
                                // again does not replay the animation.
                                if (colorListView.getVisibility() == View.INVISIBLE) {
                                    colorListView.startAnimation(slideInAnimation);
                                    colorListView.setVisibility(View.VISIBLE);
                                }
                                // Orientation 0 makes these lists horizontal. colorListView is a
                                // 4-column vertical grid.
                                shapeRecycler.setLayoutManager(new LinearLayoutManager(FancyActivity.this, 0, false));
                                shapeRecycler.setAdapter(mainLayoutAdapter);
                                colorListView.setLayoutManager(new GridLayoutManager(FancyActivity.this, 4, 1, false));
                                colorList.setLayoutManager(new LinearLayoutManager(FancyActivity.this, 0, false));
                                LinearLayoutManager dotsManager = new LinearLayoutManager(FancyActivity.this, 0, false);
                                textureRecycler.setLayoutManager(dotsManager);
                                textureRecycler.setAdapter(dotsAdapter);
                                colorList.setAdapter(frameAdapter);
                                colorListView.setAdapter(adapter);
                                // Sizing waits for the first layout pass, because measured heights
                                // are 0 before it.
                                overlayLayout.getViewTreeObserver()
                                        .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                            // Called 100 ms after the canvas has been resized. It
                                            // dismisses the loader and then applies the background
                                            // in priority order: a plain colour, then a blur when
                                            // blurLevel > 0, then the raw bitmap.
                                            private void applyBackground() {
                                                try {
                                                    if (loadingDialog != null && loadingDialog.isShowing()) {
                                                        loadingDialog.dismiss();
                                                    }
                                                    if (isColorBackground) {
                                                        backgroundLayout.setBackgroundColor(selectedColor);
                                                    } else if (blurLevel > 0) {
                                                        (FancyActivity.this).new BlurBackgroundTask(blurLevel).execute(new String[0]);
                                                        // For a gallery background, defaultBlur keeps the
                                                        // level from before the current drag. Otherwise
                                                        // defaultBlur follows the new level.
                                                        if (isFromGallery) {
                                                            progressValue = blurLevel;
                                                            defaultBlur = previousBlur;
                                                        } else {
                                                            defaultBlur = blurLevel;
                                                            progressValue = blurLevel;
                                                        }
                                                    } else {
                                                        BitmapDrawable drawable = new BitmapDrawable(getResources(), backgroundBitmap);
                                                        backgroundLayout.setBackgroundDrawable(drawable);
                                                    }
                                                    // The text sticker is added once the background is
                                                    // set. editedText is cleared afterwards so stale
                                                    // input is not reused.
                                                    addSticker(0, blurredBitmap, "text_sticker");
                                                    editedText = null;
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onGlobalLayout() {
                                                try {
                                                    // The listener is removed at once so that the
                                                    // resizing below, which triggers another layout,
                                                    // does not run this again. It is removed from
                                                    // backgroundLayout's observer although it was added
                                                    // to overlayLayout's, which relies on both returning
                                                    // the same tree observer.
                                                    backgroundLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                                    // Square canvas sized to the space left above the bottom panel
                                                    DisplayMetrics metrics = getResources().getDisplayMetrics();
                                                    int bottomHeight = overlayLayout2.getMeasuredHeight();
                                                    int availableHeight = metrics.heightPixels - bottomHeight;
                                                    // For example, a 1080x2280 screen with a 900 px
                                                    // bottom panel gives an available height of 1380.
                                                    // calculateCanvasSize then receives (1080, 1380),
                                                    // and the square canvas is centred in its parent.
                                                    int size = calculateCanvasSize(metrics.widthPixels, availableHeight);
                                                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
                                                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                                                    backgroundLayout.setLayoutParams(params);
                                                    canvasLayout.setLayoutParams(params);
                                                    // Existing sticker views are cleared before the
                                                    // background and text sticker are added again, so
                                                    // rerunning this does not duplicate stickers.
                                                    stickerContainer.removeAllViews();
                                                    new Handler(Looper.getMainLooper())
                                                            .postDelayed(() -> applyBackground(), 100);
                                                    int[] location = new int[2];
                                                    blendedImage.getLocationInWindow(location);
                                                    // On a 1080 px wide screen this gives 1080 / 5.5 * 4
                                                    // ≈ 785 px, which is four tiles of width/5.5.
                                                    menuLayout.getLayoutParams().height = (int) ((displayMetrics.widthPixels / 5.5) * 4);
                                                    // A limit of 2 keeps the neighbouring picker
                                                    // fragments alive while swiping between pages.
                                                    stickerPager.setOffscreenPageLimit(2);
                                                    stickerPager.setAdapter(fragmentAdapter);
                                                    smartTabLayout.setViewPager(stickerPager);
                                                    // getTabAt only returns tabs once setViewPager has
                                                    // run, and tabTitles must have at least
                                                    // stickerTabs.length entries. Even and odd tabs get
                                                    // different backgrounds.
                                                    for (int i = 0; i < stickerTabs.length; i++) {
                                                        View tab = smartTabLayout.getTabAt(i);
                                                        if (i % 2 == 0) {
                                                            tab.setBackgroundDrawable(
                                                                    ResourcesCompat.getDrawable(getResources(),
                                                                            ResourceIds.tabEvenBackground, null));
                                                        } else {
                                                            tab.setBackgroundDrawable(
                                                                    ResourcesCompat.getDrawable(getResources(),
                                                                            ResourceIds.tabOddBackground, null));
                                                        }
                                                        TextView title = tab.findViewById(ViewIds.tabTitle);
                                                        title.setText(tabTitles[i]);
                                                        title.setContentDescription(tabTitles[i]);
                                                        title.setTextColor(ContextCompat
                                                                .c(getApplicationContext(), ColorRes.tabTitleText));
                                                    }
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                            }
                                        });
                                // The adjust panel uses the same height as the menu. The font
                                // pager gets whatever is left below the close image and preview
                                // card. Those measured heights are 0 if layout has not happened
                                // yet.
                                adjustPanel.getLayoutParams().height = (int) ((displayMetrics.widthPixels / 5.5) * 4);
                                int toolbarHeight = closeImage.getMeasuredHeight() + previewCard.getMeasuredHeight();
                                fontPager.getLayoutParams().height = adjustPanel.getLayoutParams().height - toolbarHeight;
                                closeImage.setOnClickListener(view -> onBackClick(view));
                                previewImage.setOnClickListener(view -> onCloseClick(view));
                                backgroundLayout.setOnClickListener(view -> onMenuClick(view));
                                // The help dialog is shown here, after its content and listeners
                                // exist.
                                if (!firstRun) {
                                    TextView helpText = helpView.findViewById(ViewIds.helpText);
                                    helpText.setTypeface(customTypeface);
                                    helpDialog.show();
                                    helpButton.setOnClickListener(view -> onHelpConfirmClick(view));
                                }
                                CardView skipButton = mainDialogView.findViewById(ViewIds.skipCard);
                                skipButton.setOnClickListener(view -> onSkipClick(view));
                                CardView maskButton = mainDialogView.findViewById(ViewIds.maskCard);
                                maskButton.setOnClickListener(view -> onMaskClick(view));
                                // The bar runs from 0 to 100. Integer division by 10 makes
                                // blurLevel 0..10, so 57 gives 5 and any value up to 9 gives 0 (no
                                // blur).
                                blurSeekBar.setMax(100);
                                blurSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                                    @Override
                                    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                                        try {
                                            hideAllBorders();
                                            clearEditState();
                                            // Without a background nothing is blurred. The user is
                                            // told when they release the slider.
                                            if (backgroundBitmap != null) {
                                                blurLevel = (int) ((value / 10) * 1.0f);
                                                (FancyActivity.this).new BlurBackgroundTask(blurLevel).execute(new String[0]);
                                                if (isFromGallery) {
                                                    progressValue = blurLevel;
                                                    defaultBlur = previousBlur;
                                                } else {
                                                    defaultBlur = blurLevel;
                                                    progressValue = blurLevel;
                                                }
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
                                        if (backgroundBitmap == null) {
                                            Toast.makeText(getApplicationContext(),
                                                    context.getResources().getString(StringRes.noBackground), Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
                                        // The level from before the drag is saved so that gallery
                                        // backgrounds can fall back to it.
                                        previousBlur = blurLevel;
                                    }
                                });
                                backButton.setOnClickListener(view -> onUndoClick(view));
                                // The snapshot is taken when the back button's fade finishes, so
                                // it captures the finished frame. lastSnapshotTime is recorded
                                // only when capture returned a bitmap.
                                fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        try {
                                            snapshotBitmap = captureView(backgroundLayout);
                                            if (snapshotBitmap != null) {
                                                try {
                                                    lastSnapshotTime = System.currentTimeMillis();
                                                    processSnapshot();
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                    }
                                });
                                backgroundImage.setOnClickListener(view -> onEffectClick(view));
                                textInput.setKeyEvent(FancyActivity.this);
                                // Typed text is stored on every change. When isTextEditable is set
                                // it is upper-cased and trimmed. Empty text leaves the previous
                                // editedText unchanged.
                                textInput.setCursorVisible(false);
                                textInput.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                                        rawText = Objects.requireNonNull(textInput.getText()).toString();
                                        try {
                                            if (!TextUtils.isEmpty(rawText)) {
                                                if (isTextEditable) {
                                                    editedText = rawText.toUpperCase().trim();
                                                } else {
                                                    editedText = rawText;
                                                }
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void afterTextChanged(Editable editable) {
                                    }

                                    @Override
                                    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                                    }
                                });
                                submitCard.setOnClickListener(view -> onSubmitClick(view));
                                textCard.setOnClickListener(view -> onClearClick(view));
                                infoImage.setOnClickListener(view -> onCancelClick(view));
                                // 1791 is the range these colour bars use for their colour
                                // mapping.
                                colorPickerSeekBar.setMax(1791);
                                colorSeekBar.setMax(1791);
                                colorPickerSeekBar.setOnColorSeekBarChangeListener(new ColorPickerSeekBar.OnColorSeekBarChangeListener() {
                                    @Override
                                    public void onColorChanged(SeekBar seekBar, int color, boolean fromUser) {
                                        // Changes apply only to stickers whose border is visible,
                                        // which are the selected ones. A solid colour clears any
                                        // gradient: gradientPosition becomes -1 and the gradient
                                        // adapter is refreshed.
                                        try {
                                            int count = stickerContainer2.getChildCount();
                                            for (int i = 0; i < count; i++) {
                                                View child = stickerContainer2.getChildAt(i);
                                                if (child instanceof EditableStickerView) {
                                                    EditableStickerView sticker = (EditableStickerView) child;
                                                    if (sticker.getBorderVisibility()) {
                                                        sticker.setFillType("color");
                                                        sticker.setGradientPosition(gradientPosition);
                                                        sticker.setTextColor(color);
                                                        sticker.setTextColorSeekBarProgress(seekBar.getProgress());
                                                        savedHue = seekBar.getProgress();
                                                        gradientPosition = -1;
                                                        colorAdapterInner.setSelectedPosition(gradientPosition);
                                                        colorAdapterInner.j();
                                                    }
                                                }
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onStartTrackingTouch(SeekBar seekBar) {
                                    }

                                    @Override
                                    public void onStopTrackingTouch(SeekBar seekBar) {
                                    }
                                });
                                colorSeekBar.setOnColorSeekBarChangeListener(new ColorPickerSeekBar.OnColorSeekBarChangeListener() {
                                    @Override
                                    public void onColorChanged(SeekBar seekBar, int color, boolean fromUser) {
                                        try {
                                            int count = stickerContainer2.getChildCount();
                                            for (int i = 0; i < count; i++) {
                                                View child = stickerContainer2.getChildAt(i);
                                                if (child instanceof EditableStickerView) {
                                                    EditableStickerView sticker = (EditableStickerView) child;
                                                    if (sticker.getBorderVisibility()) {
                                                        sticker.setTextShadowColor(color);
                                                        sticker.setTextShadowColorSeekBarProgress(seekBar.getProgress());
                                                        savedSaturation = seekBar.getProgress();
                                                    }
                                                }
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onStartTrackingTouch(SeekBar seekBar) {
                                    }

                                    @Override
                                    public void onStopTrackingTouch(SeekBar seekBar) {
                                    }
                                });
                                rotationYSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                    @Override
                                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                        try {
                                            // Progress 0..360 maps to -180..180 degrees, and
                                            // progress 180 means no rotation.
                                            int value = (progress == 180) ? 0 : progress - 180;
                                            int count = stickerContainer2.getChildCount();
                                            for (int i = 0; i < count; i++) {
                                                View child = stickerContainer2.getChildAt(i);
                                                if (child instanceof EditableStickerView) {
                                                    EditableStickerView sticker = (EditableStickerView) child;
                                                    if (sticker.getBorderVisibility()) {
                                                        rotationY = value;
                                                        sticker.setRotationY(value);
                                                    }
                                                }
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onStartTrackingTouch(SeekBar seekBar) {
                                    }

                                    @Override
                                    public void onStopTrackingTouch(SeekBar seekBar) {
                                    }
                                });
                                rotationXSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                    @Override
                                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                        int count = 0;
                                        int value = (progress == 180) ? 0 : progress - 180;
                                        count = stickerContainer2.getChildCount();
                                        for (int i = 0; i < count; i++) {
                                            View child = stickerContainer2.getChildAt(i);
                                            if (child instanceof EditableStickerView) {
                                                EditableStickerView sticker = (EditableStickerView) child;
                                                if (sticker.getBorderVisibility()) {
                                                    rotationX = value;
                                                    sticker.setRotationX(value);
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public void onStartTrackingTouch(SeekBar seekBar) {
                                    }

                                    @Override
                                    public void onStopTrackingTouch(SeekBar seekBar) {
                                    }
                                });
                                opacitySeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                                    @Override
                                    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                                        try {
                                            int count = stickerContainer2.getChildCount();
                                            for (int i = 0; i < count; i++) {
                                                View child = stickerContainer2.getChildAt(i);
                                                if (child instanceof EditableStickerView) {
                                                    EditableStickerView sticker = (EditableStickerView) child;
                                                    if (sticker.getBorderVisibility()) {
                                                        // The opacity value is scaled down by 10 and then
                                                        // truncated to an int before it is applied.
                                                        shadowProgress = value / 10.0f;
                                                        sticker.setTextShadowProg((int) shadowProgress);
                                                    }
                                                }
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
                                    }

                                    @Override
                                    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
                                    }
                                });
                                stickerToolsLayout.setOnClickListener(view -> onResetRotationClick(view));
                                textToolsLayout.setOnClickListener(view -> onPrimaryTabClick(view));
                                fontToolsLayout.setOnClickListener(view -> onSecondaryTabClick(view));
                                frameToolsLayout.setOnClickListener(view -> onStickerTabClick(view));
                                shapeToolsLayout.setOnClickListener(view -> onToolbarTabClick(view));
                                colorToolsLayout.setOnClickListener(view -> onFrameTabClick(view));
                                // This block runs only when hasGradient is set, and then clears
                                // the flag. With a pending background it adds that as a shape
                                // sticker. Otherwise it asks the user through the main dialog.
                                if (hasGradient) {
                                    if (hasBackground) {
                                        addSticker(0, backgroundBitmap2, "Shape_Sticker");
                                        hasBackground = false;
                                    } else {
                                        mainDialog.show();
                                    }
                                    hasGradient = false;
                                }
                            } catch (Resources.NotFoundException ex) {
                                ex.printStackTrace();
                            }

                        }

                        private void onSubmitClick(View view) {
                            try {
                                // In editable mode only letters survive after filtering, so the
                                // regex check afterwards only fails when the filter leaves the
                                // text empty. rawText must have been set by the watcher, or trim()
                                // throws.
                                if (isTextEditable) {
                                    if (editedText != null) {
                                        if (rawText.trim().length() == 0) {
                                            Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.emptyText),
                                                    Toast.LENGTH_SHORT).show();
                                        } else {
                                            if (textDialog.isShowing()) {
                                                textDialog.dismiss();
                                            }
                                            editedText = editedText.replaceAll("[^a-zA-Z]+", "");
                                            if (editedText.matches("^[A-Za-z0-9. ]+$")) {
                                                renderTextSticker(fancyPosition);
                                                textInput.setText("");
                                                editedText = null;
                                            } else {
                                                Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.invalidText),
                                                        Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    } else {
                                        Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.emptyText),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    try {
                                        if (rawText.trim().length() == 0) {
                                            Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.emptyText),
                                                    Toast.LENGTH_SHORT).show();
                                        } else {
                                            if (textDialog.isShowing()) {
                                                textDialog.dismiss();
                                            }
                                            // In edit mode the last child of the container is
                                            // assumed to be the sticker being edited. Newlines are
                                            // flattened to spaces before its state is reapplied.
                                            if (inEditMode) {
                                                OverlayManager textInfo = ((EditableStickerView)
                                                        stickerContainer2.getChildAt(stickerContainer2.getChildCount() - 1))
                                                        .getTextInfo();
                                                hideAllBorders();
                                                enteredText = Objects.requireNonNull(textInput.getText())
                                                        .toString().replace("\n", " ");
                                                applyStickerState(textInfo, enteredText);
                                                textInput.setText("");
                                            } else {
                                                // Default sticker width, height and position, scaled
                                                // from the 220/400/550/270 design values to this
                                                // screen.
                                                addTextSticker(rawText,
                                                        EditorConfig.scaleWidth(220.0f),
                                                        EditorConfig.scaleHeight(400.0f),
                                                        EditorConfig.scaleToHeightPixels(550.0f),
                                                        EditorConfig.scaleToHeightInt(270.0f));
                                                textInput.setText("");
                                            }
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        // Clear and cancel do the same thing: close the dialog, hide the keyboard
                        // input if it is active, and discard the text.
                        private void onClearClick(View view) {
                            try {
                                if (textDialog.isShowing()) {
                                    textDialog.dismiss();
                                }
                                if (textInput.hasFocus() || textInput.isCursorVisible()) {
                                    hideTextInput();
                                }
                                textInput.setText("");
                                editedText = null;
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        private void onCancelClick(View view) {
                            try {
                                if (textDialog.isShowing()) {
                                    textDialog.dismiss();
                                }
                                if (textInput.hasFocus() || textInput.isCursorVisible()) {
                                    hideTextInput();
                                }
                                textInput.setText("");
                                editedText = null;
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        // Resetting moves both bars back to 180, their neutral point, which fires
                        // their listeners and sets rotation 0 again.
                        private void onResetRotationClick(View view) {
                            try {
                                int count = stickerContainer2.getChildCount();
                                for (int i = 0; i < count; i++) {
                                    View child = stickerContainer2.getChildAt(i);
                                    if (child instanceof EditableStickerView) {
                                        EditableStickerView sticker = (EditableStickerView) child;
                                        if (sticker.getBorderVisibility()) {
                                            sticker.setRotationX(0);
                                            sticker.setRotationY(0);
                                            rotationXSeekBar.setProgress(180);
                                            rotationYSeekBar.setProgress(180);
                                        }
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        // The tab handlers all follow one pattern: one tab gets the selected
                        // colour, exactly one indicator is made visible, and then the matching
                        // panel is shown.
                        private void onPrimaryTabClick(View view) {
                            try {
                                fontToolsLayout.setBackgroundColor(getResources().getColor(ColorRes.tabBackground));
                                colorToolsLayout.setBackgroundColor(getResources().getColor(ColorRes.tabBackground));
                                textToolsLayout.setBackgroundColor(getResources().getColor(ColorRes.tabSelectedBackground));
                                frameToolsLayout.setBackgroundColor(getResources().getColor(ColorRes.tabBackground));
                                shapeToolsLayout.setBackgroundColor(getResources().getColor(ColorRes.tabBackground));
                                frameIndicatorView.setVisibility(View.INVISIBLE);
                                colorIndicatorView.setVisibility(View.INVISIBLE);
                                shadowIndicatorView.setVisibility(View.INVISIBLE);
                                blurIndicatorView.setVisibility(View.INVISIBLE);
                                borderIndicatorView.setVisibility(View.VISIBLE);
                                showPrimaryTabPanel();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        private void onSecondaryTabClick(View view) {
                            try {
                                fontToolsLayout.setBackgroundColor(getResources().getColor(ColorRes.tabSelectedBackground));
                                colorToolsLayout.setBackgroundColor(getResources().getColor(ColorRes.tabBackground));
                                textToolsLayout.setBackgroundColor(getResources().getColor(ColorRes.tabBackground));
                                frameToolsLayout.setBackgroundColor(getResources().getColor(ColorRes.tabBackground));
                                shapeToolsLayout.setBackgroundColor(getResources().getColor(ColorRes.tabBackground));
                                frameIndicatorView.setVisibility(View.INVISIBLE);
                                colorIndicatorView.setVisibility(View.VISIBLE);
                                shadowIndicatorView.setVisibility(View.INVISIBLE);
                                blurIndicatorView.setVisibility(View.INVISIBLE);
                                borderIndicatorView.setVisibility(View.INVISIBLE);
                                hideToolPanels();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        private void onStickerTabClick(View view) {
                            try {
                                fontToolsLayout.setBackgroundColor(getResources().getColor(ColorRes.tabBackground));
                                colorToolsLayout.setBackgroundColor(getResources().getColor(ColorRes.tabBackground));
                                textToolsLayout.setBackgroundColor(getResources().getColor(ColorRes.tabBackground));
                                frameToolsLayout.setBackgroundColor(getResources().getColor(ColorRes.tabSelectedBackground));
                                shapeToolsLayout.setBackgroundColor(getResources().getColor(ColorRes.tabBackground));
                                frameIndicatorView.setVisibility(View.INVISIBLE);
                                colorIndicatorView.setVisibility(View.INVISIBLE);
                                shadowIndicatorView.setVisibility(View.INVISIBLE);
                                blurIndicatorView.setVisibility(View.VISIBLE);
                                borderIndicatorView.setVisibility(View.INVISIBLE);
                                showStickerGrid();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        private void onToolbarTabClick(View view) {
                            try {
                                fontToolsLayout.setBackgroundColor(getResources().getColor(ColorRes.tabBackground));
                                colorToolsLayout.setBackgroundColor(getResources().getColor(ColorRes.tabBackground));
                                textToolsLayout.setBackgroundColor(getResources().getColor(ColorRes.tabBackground));
                                frameToolsLayout.setBackgroundColor(getResources().getColor(ColorRes.tabBackground));
                                shapeToolsLayout.setBackgroundColor(getResources().getColor(ColorRes.tabSelectedBackground));
                                frameIndicatorView.setVisibility(View.INVISIBLE);
                                colorIndicatorView.setVisibility(View.INVISIBLE);
                                shadowIndicatorView.setVisibility(View.VISIBLE);
                                blurIndicatorView.setVisibility(View.INVISIBLE);
                                borderIndicatorView.setVisibility(View.INVISIBLE);
                                showToolbarOnly();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        private void onFrameTabClick(View view) {
                            try {
                                colorToolsLayout.setBackgroundColor(getResources().getColor(ColorRes.tabSelectedBackground));
                                fontToolsLayout.setBackgroundColor(getResources().getColor(ColorRes.tabBackground));
                                textToolsLayout.setBackgroundColor(getResources().getColor(ColorRes.tabBackground));
                                frameToolsLayout.setBackgroundColor(getResources().getColor(ColorRes.tabBackground));
                                shapeToolsLayout.setBackgroundColor(getResources().getColor(ColorRes.tabBackground));
                                frameIndicatorView.setVisibility(View.VISIBLE);
                                colorIndicatorView.setVisibility(View.INVISIBLE);
                                shadowIndicatorView.setVisibility(View.INVISIBLE);
                                blurIndicatorView.setVisibility(View.INVISIBLE);
                                borderIndicatorView.setVisibility(View.INVISIBLE);
                                showSecondaryTabPanel();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        private void onBackClick(View view) {
                            try {
                                hideAllBorders();
                                clearEditState();
                                onBackPressed();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        private void onCloseClick(View view) {
                            try {
                                hideAllBorders();
                                clearEditState();
                                onBackPressed();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        private void onMenuClick(View view) {
                            try {
                                hideAllBorders();
                                clearEditState();
                                if (animationLayout.getVisibility() == View.VISIBLE) {
                                    animationLayout.startAnimation(slideOutAnimation);
                                    animationLayout.setVisibility(View.INVISIBLE);
                                    overlayLayout2.setVisibility(View.VISIBLE);
                                    overlayLayout2.startAnimation(slideInAnimation);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        private void onHelpConfirmClick(View view) {
                            try {
                                helpDialog.dismiss();
                                // The checkbox state is always written, so unticking it turns the
                                // help dialog back on.
                                if (dontShowCheckBox.isChecked()) {
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putBoolean("checkBoxChecked", true);
                                    editor.apply();
                                } else {
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putBoolean("checkBoxChecked", false);
                                    editor.apply();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        private void onSkipClick(View view) {
                            try {
                                mainDialog.dismiss();
                                canvasLayout.setVisibility(View.VISIBLE);
                                backgroundLayout.setVisibility(View.GONE);
                                hasBackground = false;
                                resetSelection();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        private void onMaskClick(View view) {
                            try {
                                mainDialog.dismiss();
                                Intent intent = new Intent(getApplicationContext(), MaskImageActivity.class);
                                intent.putExtra("image_path", downloadedImageUri);
                                // Request code 72 identifies the mask result. hasBackground is set
                                // so the returned image is added as a sticker when it comes back.
                                startActivityForResult(intent, 72);
                                hasBackground = true;
                                fancyGalleryOpened = true;
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        private void onUndoClick(View view) {
                            try {
                                backButton.startAnimation(fadeInAnimation);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        // Back cancels the dialog and consumes the key. Any other key is passed
                        // on.
                        private boolean onQuitKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                mainDialog.cancel();
                                return true;
                            }
                            return false;
                        }

                        private void onEffectClick(View view) {
                            effectView.clearParticles();
                        }

                        private boolean onTextQuitKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                textDialog.cancel();
                                return true;
                            }
                            return false;
                        }

                        public void onTextReady(String text) {
                        }

                        @Override
                        public void onNext(Object value) {
                            this.onTextReady((String) value);
                        }

                        @Override
                        protected void onFinally() {
                            super.onFinally();
                        }

                        @Override
                        public void onError(Throwable error) {
                        }
                    }));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}

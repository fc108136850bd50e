package com.velradex.name.art.photo.editor.activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.velradex.name.art.photo.editor.EditTextBackEvent;
import com.velradex.name.art.photo.editor.EditorConfig;
import com.velradex.name.art.photo.editor.MaskImageActivity;
import com.velradex.name.art.photo.editor.seekBar.ColorPickerSeekBar;
import com.velradex.name.art.photo.editor.seekBar.DiscreteSeekBar;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Objects;

import adapter.EditorOptionAdapter;
import adapter.LayerPagerAdapter;
import app.sticker.ui.StickerCategoryFragment;
import helper.PreviewCleaner;
import app.resources.ActivityCallback;
import app.resources.ArtItem;
import app.resources.AssetCatalog;
import resources.ColorRes;
import app.resources.EditorCallback;
import resources.LayoutIds;
import app.resources.StringRes;
import app.resources.StyleRes;
import app.resources.ViewIds;
import sticker.EditableStickerView;
import sticker.FontPickerDialog;
import sticker.OverlayManager;
import util.DimenUtils;

public class SmokeArtActivity extends BaseActivity implements EditorOptionAdapter.OnMainItemListener,
        EditorOptionAdapter.OnFrameListener, EditableStickerView.StickerListener, EditorCallback,
        EditorOptionAdapter.OnDotListener, FontPickerDialog.ItemListener, ActivityCallback,
        StickerCategoryFragment.OnStickerClickListener, EditTextBackEvent.OnBackListener, Serializable {
    private RecyclerView bottomRecycler;
    private View infoDialogView;
    private String imageName;
    private LinearLayout leftPanelLayout;
    private CheckBox dontShowAgainBox;
    private ImageView previewImage;
    private LinearLayout bottomLayout;
    private Button applyButton;
    private Typeface fontTypeface;
    private RelativeLayout bottomBarLayout;
    private ImageView previewImage2;
    private TextView infoText;
    private RelativeLayout stickerContainer;
    private ProgressDialog loadingDialog;
    private Bitmap sourceBitmap;
    private Dialog infoDialog;
    private int currentIndex;
    private DisplayMetrics screenMetrics;
    private CardView cardOne;
    public ImageView leftImage;
    private CardView cardTwo;
    public ImageView mainImageView;
    private String imagePath2;
    private CardView cardThree;
    private CardView cardFour;
    private ArtAdapter artAdapter;
    private AppCompatImageView clearButton;
    RelativeLayout backgroundLayout;
    private View dialogView;
    private RelativeLayout bottomBar;
    private ImageView applyButton2;
    private RelativeLayout contentLayout;
    private View colorOptionView;
    private Dialog dialog;
    private int currentPosition;
    private View fontPanel;
    private Dialog loadingDialog2;
    float maxHeight;
    private String finalName;
    private View fontOptionView;
    private ImageButton backButton;
    float maxWidth;
    private View frameView;
    private WeakReference contextRef2;
    private RecyclerView fontRecycler;
    private boolean galleryOpened;
    private View panelView;
    private Dialog loadingDialog3;
    EditorOptionAdapter itemAdapter;
    private LinearLayout filterLayout;
    private String currentText;
    private LinearLayout brushLayout;
    private EditTextBackEvent editText;
    private RecyclerView categoryList;
    private LinearLayout effectTab;
    private ColorPickerSeekBar brightnessBar;
    private LinearLayout backgroundTab;
    private CardView cardSix;
    private ColorPickerSeekBar alphaBar;
    private LinearLayout alignTab;
    private String currentKey;
    private LinearLayout bottomSheetLayout;
    private boolean hasForeground;
    private EditorOptionAdapter stickerAdapter;
    private EditorOptionAdapter dotsAdapter;
    private DiscreteSeekBar opacitySeekBar;
    private boolean isAnimating;
    private DisplayMetrics density;
    private String[] labelNames;
    private CardView bottomCard;
    private ViewPager2 viewPager;
    private Bitmap maskBitmap;
    private RecyclerView effectList;
    private long imageId;
    private SeekBar opacitySeekBar2;
    private Bitmap fileBitmap;
    private WeakReference activityRef;
    private File tempFile;
    private SeekBar opacitySeekBar3;
    private int selectedItem;
    private ConstraintLayout rootLayout;
    private int textColorProgress;
    private int editMode2;
    private int saturationProgress;
    private SharedPreferences prefs;
    private LayerPagerAdapter pageManager;
    private FontListAdapter fontAdapter;
    private int frameIndex;
    private float opacityValue;
    private Bitmap cropBitmap;
    private String fontPath;
    private Bitmap networkBitmap;
    ImageView frameImage;
    private GradientListAdapter colorAdapter;
    private int backgroundRes;
    RelativeLayout previewLayout;
    private int rotationYValue;
    private int radius;
    private String[] colorNames2;
    private Animation slideInAnimation;
    private TabLayout tabLayout;
    private Animation slideOutAnimation;
    private ImageView closeButton;
    private PreviewCleaner previewCleaner;
    private Animation fadeInAnim;
    private ImageView rightIcon;
    private boolean checkBoxChecked;
    private RecyclerView fontRecycler3;
    private DiscreteSeekBar textSizeSeekBar;
    private final ArrayList items;
    private boolean isEditing;
    private final int[] colorPalette2;
    private final int[] colorLabels;
    private int currentMode;
    private int pendingSeekValue;
    private int gradientPosition;
    private int selectedGradient;
    private final u7.a_2 disposables;
    private boolean isRestoring;
    private int colorCount;

    private void loadEditor() {
        try {
            if (loadingDialog != null) {
                if (!loadingDialog.isShowing()) {
                    loadingDialog.setMessage(context.getResources().getString(StringRes.loadingMessage));
                    loadingDialog.setCancelable(false);
                    loadingDialog.setCanceledOnTouchOutside(false);
                    loadingDialog.show();
                }
            }
            screenMetrics = new DisplayMetrics();
            // All view setup and listener wiring below runs inside the callback object passed to
            // s(...), not directly in this method. Any exception in the chain setup lands in the
            // outer catch at the bottom.
            disposables.d(
                    (u7.b_2) createFilterSource()
                            .l(path -> resolveImageName(this, (String) path))
                            .r(h8.a_2.b())
                            .m(t7.a_2.a())
                            .s(new f8.a_2() {
                                @Override
                                public void a() {
                                    try {
                                        if (isAnimating) {
                                            try {
                                                if (editMode2 == 0) {
                                                    previewImage2.setImageResource(frameIndex);
                                                } else {
                                                    // A path containing "/" selects networkBitmap; any
                                                    // other path selects cropBitmap. Index 0 uses the
                                                    // frameIndex resource instead and never reads items.
                                                    if (((ArtItem) items.get(editMode2)).getPath().contains("/")) {
                                                        previewImage2.setImageBitmap(networkBitmap);
                                                    } else {
                                                        previewImage2.setImageBitmap(cropBitmap);
                                                    }

                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        artAdapter = new ArtAdapter();
                                        dialog = null;
                                        dialog = new Dialog(SmokeArtActivity.this);
                                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        LayoutInflater inflater = (LayoutInflater) SmokeArtActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                                        dialogView = inflater.inflate(LayoutIds.nas, null);
                                        dialog.setContentView(dialogView);
                                        if (dialog.getWindow() != null) {
                                            dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
                                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                        }
                                        dialog.setCancelable(false);
                                        dialog.setCanceledOnTouchOutside(false);
                                        dialog.setOnKeyListener((dialogInterface, keyCode, event) -> onPreviewKey(dialogInterface, keyCode, event));
                                        // This fills the screenMetrics object created before the
                                        // chain started. It must run before screenMetrics is read.
                                        getWindowManager().getDefaultDisplay().getMetrics(screenMetrics);
                                        loadingDialog2 = new Dialog((Context) contextRef2.get(), StyleRes.full_screen_dialog);
                                        loadingDialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        loadingDialog2.setCancelable(false);
                                        loadingDialog2.setCanceledOnTouchOutside(false);
                                        loadingDialog3 = new Dialog(SmokeArtActivity.this);
                                        loadingDialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        loadingDialog3.setContentView(LayoutIds.own);
                                        loadingDialog3.setCancelable(false);
                                        loadingDialog3.setOnKeyListener((dialogInterface, keyCode, event) -> onTextDialogKey(dialogInterface, keyCode, event));
                                        // If the dialog has no window, requireNonNull throws, and
                                        // the outer catch skips all the remaining setup.
                                        Objects.requireNonNull(loadingDialog3.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                        loadingDialog3.getWindow().setGravity(Gravity.CENTER);
                                        editText = (EditTextBackEvent) loadingDialog3.findViewById(ViewIds.editText);

                                        cardThree = (CardView) loadingDialog3.findViewById(ViewIds.cardSix);
                                        cardFour = (CardView) loadingDialog3.findViewById(ViewIds.cardFive);
                                        clearButton = (AppCompatImageView) loadingDialog3.findViewById(ViewIds.clearButton);
                                        cardSix = (CardView) loadingDialog3.findViewById(ViewIds.cardSixYouTube);

                                        // infoText, applyButton and fontTypeface are assigned only
                                        // here. The block at line 308 must keep the same
                                        // condition, or it would use unset fields.
                                        if (!checkBoxChecked) {
                                            infoDialog = new Dialog(SmokeArtActivity.this);
                                            infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                            LayoutInflater inflater2 = (LayoutInflater) SmokeArtActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                                            infoDialogView = inflater2.inflate(LayoutIds.hummus, null);
                                            infoDialog.setContentView(infoDialogView);
                                            if (infoDialog.getWindow() != null) {
                                                infoDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                                                infoDialog.getWindow().getAttributes().windowAnimations = StyleRes.PauseDialogAnimation;
                                                infoDialog.getWindow().setGravity(Gravity.CENTER);
                                                infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                            }
                                            infoDialog.setCancelable(true);
                                            infoDialog.setCanceledOnTouchOutside(true);
                                            infoDialog.show();
                                            dontShowAgainBox = (CheckBox) infoDialogView.findViewById(ViewIds.dontShowAgain);
                                            applyButton = (Button) infoDialogView.findViewById(ViewIds.applyButton);
                                            // The typeface is loaded from the assets folder and
                                            // applied to infoText further down.
                                            fontTypeface = Typeface.createFromAsset(getAssets(), "fonts/designfont1.otf");
                                            infoText = (TextView) infoDialogView.findViewById(ViewIds.textInfo);
                                        }

                                        loadingDialog.setMessage(context.getResources().getString(StringRes.preparingMessage));
                                        itemAdapter = new EditorOptionAdapter(SmokeArtActivity.this, null, EditorConfig.LayoutSection.FRAMES, null, items, true);
                                        setupPager(viewPager);
                                        new TabLayoutMediator(tabLayout, viewPager,
                                                (tab, position) -> configureTab(tab, position)
                                        ).a();
                                        tabLayout.setVisibility(View.VISIBLE);
                                        colorAdapter = new GradientListAdapter(getApplicationContext());
                                        GridLayoutManager artGrid = new GridLayoutManager(SmokeArtActivity.this, 4, GridLayoutManager.VERTICAL, false);
                                        effectList.setLayoutManager(artGrid);
                                        effectList.setAdapter(colorAdapter);
                                        fontAdapter = new FontListAdapter();
                                        dotsAdapter = new EditorOptionAdapter(SmokeArtActivity.this, AssetCatalog.dotItems, EditorConfig.LayoutSection.DOTS, null, null, false);
                                        stickerAdapter = new EditorOptionAdapter(SmokeArtActivity.this, colorLabels, colorPalette2, EditorConfig.LayoutSection.MAINLAYOUT, colorNames2, null, false, true);
                                        if (!checkBoxChecked) {
                                            infoText.setTypeface(fontTypeface);
                                            applyButton.setOnClickListener(view -> onDontShowAgainClick(view));

                                        }
                                        // The slide-in only runs when the list is INVISIBLE. A
                                        // GONE or already visible list is left as it is.
                                        if (categoryList.getVisibility() == View.INVISIBLE) {
                                            categoryList.startAnimation(slideInAnimation);
                                            categoryList.setVisibility(View.VISIBLE);
                                        }
                                        fontRecycler3.setLayoutManager(new LinearLayoutManager(SmokeArtActivity.this, RecyclerView.HORIZONTAL, false));
                                        fontRecycler3.setAdapter(stickerAdapter);
                                        categoryList.setLayoutManager(new GridLayoutManager(SmokeArtActivity.this, 4, GridLayoutManager.VERTICAL, false));
                                        fontRecycler.setAdapter(itemAdapter);
                                        categoryList.setAdapter(artAdapter);

                                        try {

                                            DisplayMetrics checkDisplayMetrics = getResources().getDisplayMetrics();
                                            // The square side is computed from the screen width
                                            // and the height left above the bottom bar.
                                            int squareSize = computeSquareSize(checkDisplayMetrics.widthPixels,
                                                    (checkDisplayMetrics.heightPixels - bottomBar.getMeasuredHeight()));
                                            // One params object is shared by both layouts, so both
                                            // get the same size and centring.
                                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(squareSize, squareSize);
                                            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                                            backgroundLayout.setLayoutParams(layoutParams);
                                            previewLayout.setLayoutParams(layoutParams);
                                            // Any views previously added to this layout are
                                            // dropped before the canvas is sized again.
                                            bottomBarLayout.removeAllViews();
                                            backgroundLayout.postInvalidate();
                                            backgroundLayout.requestLayout();


                                            // A non-null currentKey selects the decoded file
                                            // bitmap; otherwise the background resource is used.
                                            if (currentKey != null) {
                                                mainImageView.setImageBitmap(fileBitmap);
                                            } else {
                                                mainImageView.setImageResource(backgroundRes);
                                            }
                                            leftImage.setImageBitmap(sourceBitmap);
                                            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                                            bitmapOptions.inJustDecodeBounds = true;
                                            BitmapFactory.Options decodeOptions1 = new BitmapFactory.Options();
                                            decodeOptions1.inSampleSize = DimenUtils.calculateSampleSize(bitmapOptions.outWidth, bitmapOptions.outHeight,
                                                    (int) Math.min(maxWidth, maxHeight));
                                            bitmapOptions.inJustDecodeBounds = false;


                                            int[] location = new int[2];
                                            previewImage.getLocationInWindow(location);
                                            int cardHeight = bottomLayout.getMeasuredHeight();
                                            int contentHeight = contentLayout.getMeasuredHeight();
                                            int images1Height = contentHeight - squareSize;
                                            // The side and bottom cards are capped so they fit
                                            // under the square canvas. For example, with content
                                            // 1500 and square 1080 the cap is 420, and a measured
                                            // 500 becomes 420.
                                            if (cardHeight > images1Height) {
                                                cardHeight = images1Height;
                                            }
                                            leftPanelLayout.getLayoutParams().height = cardHeight;
                                            bottomLayout.getLayoutParams().height = cardHeight;

                                            // After 100 ms on the main thread, onPreviewReady
                                            // dismisses the loading dialog and reloads the canvas
                                            // at currentPosition.
                                            new Handler(Looper.getMainLooper()).postDelayed(() ->

                                                    onPreviewReady(), 100);
                                            rightIcon.setOnClickListener(view -> onCloseClick(view));
                                            closeButton.setOnClickListener(view -> onBackIconClick(view));
                                        } catch (Exception e2) {
                                            e2.printStackTrace();
                                        }
                                        // The panel height is four fifths of the screen width
                                        // divided by 5.5. For example, a width of 1080 gives 1080
                                        // / 5.5 * 4 = 785 px after truncation.
                                        rootLayout.getLayoutParams().height = (int) (density.widthPixels / 5.5 * 4.0);
                                        int vPwidth = rightIcon.getMeasuredHeight() + bottomCard.getMeasuredHeight();
                                        // The pager gets what remains of the panel after the icon
                                        // row and bottom card. These measured heights are 0 if the
                                        // views have not been laid out yet.
                                        viewPager.getLayoutParams().height = (int) ((double) rootLayout.getLayoutParams().height - vPwidth);
                                        fontRecycler.setLayoutManager(new LinearLayoutManager(SmokeArtActivity.this, RecyclerView.HORIZONTAL, false));
                                        LinearLayoutManager glide = new LinearLayoutManager(SmokeArtActivity.this, RecyclerView.HORIZONTAL, false);
                                        bottomRecycler.setLayoutManager(glide);
                                        bottomRecycler.setAdapter(dotsAdapter);

                                        cardOne = (CardView) dialogView.findViewById(ViewIds.cardOne);
                                        cardOne.setOnClickListener(view -> onMaskCancelClick(view));
                                        // Both color bars share the same maximum, so a stored
                                        // progress value means the same position on either bar.
                                        brightnessBar.setMax(1791);
                                        alphaBar.setMax(1791);
                                        brightnessBar.setOnColorSeekBarChangeListener(new ColorPickerSeekBar.OnColorSeekBarChangeListener() {
                                            @Override
                                            public void onColorChanged(SeekBar seekBar, int color, boolean fromUser) {
                                                try {
                                                    int count = stickerContainer.getChildCount();
                                                    for (int i = 0; i < count; i++) {
                                                        View view = stickerContainer.getChildAt(i);
                                                        if (view instanceof EditableStickerView) {
                                                            if (((EditableStickerView) view).getBorderVisibility()) {
                                                                ((EditableStickerView) view).setEditMode("color");
                                                                ((EditableStickerView) view).setGradientPosition(gradientPosition);
                                                                ((EditableStickerView) view).setTextColor(color);
                                                                ((EditableStickerView) view).setTextColorSeekBarProgress(seekBar.getProgress());
                                                                textColorProgress = seekBar.getProgress();
                                                                // setGradientPosition above uses the previous
                                                                // gradientPosition before it is reset. After the
                                                                // reset to -1, the adapter shows no gradient as
                                                                // selected, and later color picks pass -1.
                                                                gradientPosition = -1;
                                                                colorAdapter.setSelectedPosition(gradientPosition);
                                                                colorAdapter.refresh();
                                                            }
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onStartTrackingTouch(SeekBar seekBar) {

                                            }

                                            @Override
                                            public void onStopTrackingTouch(SeekBar seekBar) {

                                            }
                                        });
                                        alphaBar.setOnColorSeekBarChangeListener(new ColorPickerSeekBar.OnColorSeekBarChangeListener() {
                                            @Override
                                            public void onColorChanged(SeekBar seekBar, int color, boolean fromUser) {
                                                try {
                                                    int count = stickerContainer.getChildCount();
                                                    for (int i = 0; i < count; i++) {
                                                        View view = stickerContainer.getChildAt(i);
                                                        if (view instanceof EditableStickerView) {
                                                            if (((EditableStickerView) view).getBorderVisibility()) {
                                                                ((EditableStickerView) view).setTextShadowColor(color);
                                                                ((EditableStickerView) view).setTextShadowColorSeekBarProgress(seekBar.getProgress());
                                                                saturationProgress = seekBar.getProgress();
                                                            }
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onStartTrackingTouch(SeekBar seekBar) {

                                            }

                                            @Override
                                            public void onStopTrackingTouch(SeekBar seekBar) {

                                            }
                                        });


                                        opacitySeekBar3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                            @Override
                                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                                try {
                                                    // progress 180 is the unrotated middle of the bar
                                                    if (progress == 180) {
                                                        progress = 0;
                                                    } else {
                                                        progress = progress - 180;
                                                    }

                                                    int children1 = stickerContainer.getChildCount();
                                                    for (int i = 0; i < children1; i++) {
                                                        View child = stickerContainer.getChildAt(i);
                                                        if (child instanceof EditableStickerView) {
                                                            if (((EditableStickerView) child).getBorderVisibility()) {
                                                                rotationYValue = progress;
                                                                ((EditableStickerView) child).setRotationY(progress);
                                                            }
                                                        }
                                                    }

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                            }

                                            @Override
                                            public void onStartTrackingTouch(SeekBar seekBar) {

                                            }

                                            @Override
                                            public void onStopTrackingTouch(SeekBar seekBar) {

                                            }
                                        });


                                        opacitySeekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                            @Override
                                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                                // Same centring as the Y-rotation bar: 180 maps to
                                                // 0, 250 maps to 70, and 100 maps to -80. The signed
                                                // result goes to setRotationX and is also kept in
                                                // radius.
                                                if (progress == 180) {
                                                    progress = 0;
                                                } else {
                                                    progress = progress - 180;
                                                }
                                                int children = stickerContainer.getChildCount();
                                                for (int i = 0; i < children; i++) {
                                                    View child = stickerContainer.getChildAt(i);
                                                    if (child instanceof EditableStickerView) {
                                                        if (((EditableStickerView) child).getBorderVisibility()) {
                                                            radius = progress;
                                                            ((EditableStickerView) child).setRotationX(progress);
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
                                        textSizeSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                                            @Override
                                            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                                                try {
                                                    int count = stickerContainer.getChildCount();
                                                    for (int child = 0; child < count; child++) {
                                                        View view = stickerContainer.getChildAt(child);
                                                        if (view instanceof EditableStickerView) {
                                                            if (((EditableStickerView) view).getBorderVisibility()) {
                                                                // The float division keeps a fraction, but the int
                                                                // cast drops it. For example, 47 becomes 4.7, and
                                                                // the sticker receives 4.
                                                                opacityValue = (float) value / 10;

                                                                ((EditableStickerView) view).setTextShadowProg((int) opacityValue);
                                                            }
                                                        }
                                                    }

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

                                            }

                                            @Override
                                            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

                                            }
                                        });

                                        effectTab.setOnClickListener(view -> selectAlignTab(view));

                                        brushLayout.setOnClickListener(view -> selectSmokeTab(view));
                                        bottomSheetLayout.setOnClickListener(view -> resetRotation(view));

                                        backgroundTab.setOnClickListener(view -> selectCustomTab(view));

                                        alignTab.setOnClickListener(view -> selectMenuTab(view));

                                        filterLayout.setOnClickListener(view -> selectTextTab(view));
                                        cardTwo = (CardView) dialogView.findViewById(ViewIds.cardTwo);
                                        cardTwo.setOnClickListener(view -> openMaskEditor(view));

                                        // The opacity bar runs 0 to 100, which gives filter
                                        // indexes 0 to 10 after the division below.
                                        opacitySeekBar.setMax(100);
                                        opacitySeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                                            @Override
                                            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                                                try {
                                                    if (sourceBitmap != null) {
                                                        // value / 10 is integer division before the float
                                                        // cast, so the index moves in whole steps. For
                                                        // example, 57 gives 5, and 0 to 9 all give 0. A new
                                                        // FilterTask starts on every progress change while
                                                        // an image is loaded.
                                                        currentIndex = (int) (((float) (value / 10)) * 1);

                                                        new FilterTask(currentIndex).execute(new String[0]);

                                                        // While restoring, currentMode keeps the index saved
                                                        // at touch start (colorCount) instead of the live
                                                        // value. pendingSeekValue always follows the live
                                                        // index.
                                                        if (isRestoring) {
                                                            pendingSeekValue = currentIndex;
                                                            currentMode = colorCount;
                                                        } else {
                                                            currentMode = currentIndex;
                                                            pendingSeekValue = currentIndex;
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
                                                // This snapshot of the index at the start of a drag
                                                // is what currentMode falls back to while
                                                // isRestoring is set.
                                                colorCount = currentIndex;

                                            }

                                            @Override
                                            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
                                                // Releasing the bar with no source image only shows
                                                // a warning. The progress listener above did nothing
                                                // in that case.
                                                if (sourceBitmap == null) {
                                                    Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.noImageWarning), Toast.LENGTH_SHORT).show();

                                                }
                                            }
                                        });
                                        backButton.setOnClickListener(view -> animateBackButton(view));
                                        fadeInAnim.setAnimationListener(new Animation.AnimationListener() {
                                            @Override
                                            public void onAnimationStart(Animation animation) {

                                            }

                                            @Override
                                            public void onAnimationEnd(Animation animation) {
                                                try {
                                                    // A snapshot is taken only when the capture returns
                                                    // a bitmap. imageId is set just before, so each
                                                    // snapshot gets a fresh time-based id.
                                                    maskBitmap = captureView(backgroundLayout);
                                                    if (maskBitmap != null) {
                                                        try {
                                                            imageId = System.currentTimeMillis();
                                                            captureSnapshot();

                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onAnimationRepeat(Animation animation) {

                                            }
                                        });
                                        applyButton2.setOnClickListener(view -> clearAll(view));

                                        editText.setKeyEvent(SmokeArtActivity.this);
                                        editText.setCursorVisible(false);
                                        editText.addTextChangedListener(new TextWatcher() {
                                            @Override
                                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                            }

                                            @Override
                                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                                // finalName always mirrors the current text, and it
                                                // is the value used when a new text sticker is
                                                // added.
                                                currentText = Objects.requireNonNull(editText.getText()).toString();
                                                finalName = currentText;
                                            }

                                            @Override
                                            public void afterTextChanged(Editable s) {

                                            }
                                        });


                                        cardThree.setOnClickListener(view -> confirmText(view));

                                        cardFour.setOnClickListener(view -> cancelText(view));
                                        // Set listener for clear button
                                        clearButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                try {
                                                    // The dialog is dismissed only if it is showing, so
                                                    // a second tap does nothing extra.
                                                    if (loadingDialog3.isShowing()) {
                                                        loadingDialog3.dismiss();
                                                    }

                                                    // The keyboard is hidden only when the field has
                                                    // focus or a visible cursor.
                                                    if (editText.hasFocus() || editText.isCursorVisible()) {
                                                        hideKeyboard();
                                                    }
                                                    editText.setText("");

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });

                                        backgroundLayout.setOnClickListener(view -> hideBottomPanel(view));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                private boolean onTextDialogKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                                        // Back closes the text dialog and consumes the key, so it
                                        // does not reach the activity. Other keys pass through.
                                        loadingDialog3.cancel();
                                        return true;
                                    }
                                    return false;
                                }

                                private void clearAll(View view) {
                                    previewCleaner.clearPreviewAll();
                                }

                                private boolean onPreviewKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                                        // Back cancels the preview dialog and consumes the key.
                                        // The dialog is also not cancelable by touch outside.
                                        dialog.cancel();
                                        return true;
                                    }
                                    return false;
                                }

                                // Borders and edit state are cleared on every tap. The panel swap
                                // only happens while the bottom panel is visible.
                                private void hideBottomPanel(View view) {
                                    try {
                                        clearBorders();
                                        clearEditState();
                                        if (bottomLayout.getVisibility() == View.VISIBLE) {
                                            bottomLayout.startAnimation(slideOutAnimation);
                                            bottomLayout.setVisibility(View.INVISIBLE);
                                            bottomBar.setVisibility(View.VISIBLE);
                                            bottomBar.startAnimation(slideInAnimation);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // pageManager.titles needs one entry per pager position. A shorter
                                // list throws here.
                                private void configureTab(TabLayout.Tab tab, int position) {
                                    tab.p((CharSequence) pageManager.titles.get(position));
                                    tab.l((CharSequence) pageManager.titles.get(position));
                                }

                                // The preference is written on both branches, so unticking the box
                                // stores false again.
                                private void onDontShowAgainClick(View view) {
                                    try {
                                        infoDialog.dismiss();
                                        if (dontShowAgainBox.isChecked()) {
                                            SharedPreferences.Editor editor = prefs.edit();
                                            editor.putBoolean("checkBoxChecked", true);
                                            editor.apply();
                                        } else {
                                            SharedPreferences.Editor editor = prefs.edit();
                                            editor.putBoolean("checkBoxChecked", false);
                                            editor.apply();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // The loading dialog is checked for null and showing state, so
                                // this is safe to run after it has already closed.
                                private void onPreviewReady() {
                                    try {
                                        if (loadingDialog != null && loadingDialog.isShowing()) {
                                            loadingDialog.dismiss();
                                        }
                                        clearAndReloadCanvas(currentPosition);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // This does the same as onBackIconClick: it clears edit state and
                                // borders, then goes back.
                                private void onCloseClick(View view) {
                                    try {
                                        clearEditState();
                                        clearBorders();
                                        onBackPressed();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                private void onBackIconClick(View view) {
                                    try {
                                        clearEditState();
                                        clearBorders();
                                        onBackPressed();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Cancelling shows the plain preview and hides the background
                                // layer. hasForeground is cleared before the bitmap reload starts.
                                private void onMaskCancelClick(View view) {
                                    try {
                                        dialog.dismiss();
                                        previewLayout.setVisibility(View.VISIBLE);
                                        backgroundLayout.setVisibility(View.GONE);
                                        hasForeground = false;
                                        loadBitmapAsync();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Each tab handler highlights exactly one tab and shows exactly
                                // one of the five panels. A new tab must update all of them.
                                private void selectAlignTab(View view) {
                                    try {
                                        brushLayout.setBackgroundColor(getResources().getColor(ColorRes.tabNormal));
                                        filterLayout.setBackgroundColor(getResources().getColor(ColorRes.tabNormal));
                                        effectTab.setBackgroundColor(getResources().getColor(ColorRes.tabSelected));
                                        backgroundTab.setBackgroundColor(getResources().getColor(ColorRes.tabNormal));
                                        alignTab.setBackgroundColor(getResources().getColor(ColorRes.tabNormal));
                                        panelView.setVisibility(View.INVISIBLE);
                                        colorOptionView.setVisibility(View.INVISIBLE);
                                        fontPanel.setVisibility(View.INVISIBLE);
                                        fontOptionView.setVisibility(View.INVISIBLE);
                                        frameView.setVisibility(View.VISIBLE);
                                        showAlignPanel();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                private void selectSmokeTab(View view) {
                                    try {
                                        brushLayout.setBackgroundColor(getResources().getColor(ColorRes.tabSelected));
                                        filterLayout.setBackgroundColor(getResources().getColor(ColorRes.tabNormal));
                                        effectTab.setBackgroundColor(getResources().getColor(ColorRes.tabNormal));
                                        backgroundTab.setBackgroundColor(getResources().getColor(ColorRes.tabNormal));
                                        alignTab.setBackgroundColor(getResources().getColor(ColorRes.tabNormal));
                                        panelView.setVisibility(View.INVISIBLE);
                                        colorOptionView.setVisibility(View.VISIBLE);
                                        fontPanel.setVisibility(View.INVISIBLE);
                                        fontOptionView.setVisibility(View.INVISIBLE);
                                        frameView.setVisibility(View.INVISIBLE);
                                        showSmokeList();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Setting both bars back to the centre value 180 runs their
                                // listeners, which apply 0 to the selected sticker.
                                private void resetRotation(View view) {
                                    try {
                                        int childCount = stickerContainer.getChildCount();
                                        for (int i = 0; i < childCount; i++) {
                                            View childAt = stickerContainer.getChildAt(i);
                                            if (childAt instanceof EditableStickerView) {
                                                if (((EditableStickerView) childAt).getBorderVisibility()) {
                                                    ((EditableStickerView) childAt).setRotationX(0);
                                                    ((EditableStickerView) childAt).setRotationY(0);
                                                    opacitySeekBar2.setProgress(180);
                                                    opacitySeekBar3.setProgress(180);
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                private void selectCustomTab(View view) {
                                    try {
                                        brushLayout.setBackgroundColor(getResources().getColor(ColorRes.tabNormal));
                                        filterLayout.setBackgroundColor(getResources().getColor(ColorRes.tabNormal));
                                        effectTab.setBackgroundColor(getResources().getColor(ColorRes.tabNormal));
                                        backgroundTab.setBackgroundColor(getResources().getColor(ColorRes.tabSelected));
                                        alignTab.setBackgroundColor(getResources().getColor(ColorRes.tabNormal));
                                        panelView.setVisibility(View.INVISIBLE);
                                        colorOptionView.setVisibility(View.INVISIBLE);
                                        fontPanel.setVisibility(View.INVISIBLE);
                                        fontOptionView.setVisibility(View.VISIBLE);
                                        frameView.setVisibility(View.INVISIBLE);
                                        resetTabs();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                private void selectTextTab(View view) {
                                    try {
                                        filterLayout.setBackgroundColor(getResources().getColor(ColorRes.tabSelected));
                                        brushLayout.setBackgroundColor(getResources().getColor(ColorRes.tabNormal));
                                        effectTab.setBackgroundColor(getResources().getColor(ColorRes.tabNormal));
                                        backgroundTab.setBackgroundColor(getResources().getColor(ColorRes.tabNormal));
                                        alignTab.setBackgroundColor(getResources().getColor(ColorRes.tabNormal));
                                        panelView.setVisibility(View.VISIBLE);
                                        colorOptionView.setVisibility(View.INVISIBLE);
                                        fontPanel.setVisibility(View.INVISIBLE);
                                        fontOptionView.setVisibility(View.INVISIBLE);
                                        frameView.setVisibility(View.INVISIBLE);
                                        showStickerPanel();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                private void selectMenuTab(View view) {
                                    try {
                                        brushLayout.setBackgroundColor(getResources().getColor(ColorRes.tabNormal));
                                        filterLayout.setBackgroundColor(getResources().getColor(ColorRes.tabNormal));
                                        effectTab.setBackgroundColor(getResources().getColor(ColorRes.tabNormal));
                                        backgroundTab.setBackgroundColor(getResources().getColor(ColorRes.tabNormal));
                                        alignTab.setBackgroundColor(getResources().getColor(ColorRes.tabSelected));
                                        panelView.setVisibility(View.INVISIBLE);
                                        colorOptionView.setVisibility(View.INVISIBLE);
                                        fontPanel.setVisibility(View.VISIBLE);
                                        fontOptionView.setVisibility(View.INVISIBLE);
                                        frameView.setVisibility(View.INVISIBLE);
                                        showMenu();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Request code 2121 identifies the mask editor result. Both flags
                                // are set after launch to mark that the activity is waiting for a
                                // result.
                                private void openMaskEditor(View view) {
                                    try {
                                        dialog.dismiss();
                                        Intent intent = new Intent(getApplicationContext(), MaskImageActivity.class);
                                        intent.putExtra("image_path", imagePath2);
                                        startActivityForResult(intent, 2121);
                                        hasForeground = true;
                                        galleryOpened = true;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                private void animateBackButton(View view) {
                                    try {
                                        backButton.startAnimation(fadeInAnim);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                private void confirmText(View view) {
                                    try {
                                        // Text that is empty after trimming is refused with a
                                        // toast, and the dialog stays open.
                                        if (currentText.trim().length() == 0) {
                                            Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.emptyTextWarning), Toast.LENGTH_SHORT).show();
                                        } else {
                                            if (loadingDialog3.isShowing()) {
                                                loadingDialog3.dismiss();
                                            }
                                            if (isEditing) {
                                                // The sticker being edited is taken to be the last
                                                // child of the container. If that child is not an
                                                // EditableStickerView, the cast throws and the catch
                                                // below swallows it.
                                                View tempDot = stickerContainer.getChildAt(stickerContainer.getChildCount() - 1);
                                                OverlayManager overlayManager = ((EditableStickerView) tempDot).getTextInfo();
                                                clearBorders();
                                                // Newlines are turned into spaces, so the restored
                                                // sticker text is always a single line.
                                                fontPath = Objects.requireNonNull(editText.getText()).toString().replace("\n", " ");
                                                restoreTextState(overlayManager, fontPath);
                                                editText.setText("");

                                            } else {
                                                // A new sticker always starts with this font, white
                                                // text and the fixed layout values given here.
                                                // Positions are scaled through EditorConfig.
                                                addText(finalName,
                                                        "designfont1.otf",
                                                        Color.WHITE,
                                                        1791,
                                                        -16777109,
                                                        107,
                                                        1,
                                                        0,
                                                        EditorConfig.scaleWidth(220f),
                                                        EditorConfig.scaleHeight(400f),
                                                        EditorConfig.scaleToHeightPixels(550f),
                                                        EditorConfig.scaleToHeightInt(270f),
                                                        0f,
                                                        4, 2, 2);
                                                editText.setText("");


                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Cancelling always clears the field, so the next time the dialog
                                // opens it starts empty.
                                private void cancelText(View view) {
                                    try {
                                        if (loadingDialog3.isShowing()) {
                                            loadingDialog3.dismiss();
                                        }

                                        if (editText.hasFocus() || editText.isCursorVisible()) {
                                            hideKeyboard();
                                        }
                                        editText.setText("");

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                public void handleResult(String path) {
                                }

                                // Each emitted item is passed to handleResult as a String. Any
                                // other type throws a ClassCastException here.
                                @Override
                                public void d(Object path) {
                                    handleResult((String) path);
                                }

                                @Override
                                protected void e() {
                                    super.e();
                                }

                                @Override
                                public void onError(Throwable e) {
                                }
                            })
            );

        } catch (Exception e5) {
            e5.printStackTrace();
        }
    }
}

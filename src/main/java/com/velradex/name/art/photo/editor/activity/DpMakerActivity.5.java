package com.velradex.name.art.photo.editor.activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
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
import android.widget.FrameLayout;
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

import app.resources.ActivityCallback;
import app.resources.ArtItem;
import app.resources.AssetCatalog;
import app.resources.ColorRes;
import app.resources.EditorCallback;
import app.resources.LayoutIds;
import app.resources.StringRes;
import app.resources.StyleRes;
import app.resources.ViewIds;

import adapter.EditorOptionAdapter;
import adapter.LayerPagerAdapter;

import app.effects.ParticleView;

import app.sticker.ui.StickerCategoryFragment;

import sticker.EditableStickerView;
import sticker.FontPickerDialog;
import sticker.OverlayManager;

import observers.ResultObserver;
import schedulers.IoScheduler;
import mainthread.MainThreadScheduler;
import disposables.CancelChecker;

public class DpMakerActivity extends BaseActivity implements EditorOptionAdapter.OnMainItemListener, EditorOptionAdapter.OnFrameListener, EditableStickerView.StickerListener, EditorCallback, EditorOptionAdapter.OnDotListener, FontPickerDialog.ItemListener, ActivityCallback, StickerCategoryFragment.OnStickerClickListener, EditTextBackEvent.BackListener, Serializable {
    private int blurLevel;
    private CardView skipCard;
    private View dialogView;
    private ProgressDialog progressDialog;
    private String imagePath;
    private boolean galleryOpened;
    private TemplateAdapter stickerAdapter;
    private ImageView previewIcon;
    public ImageView previewImage;
    private View sliderIndicator;
    private View backgroundIndicator;
    private View effectIndicator;
    private Dialog loadingDialog;
    RelativeLayout canvasLayout;
    private View stickerIndicator;
    private ImageButton undoButton;
    private RelativeLayout bottomBar;
    private int currentIndex;
    private View frameIndicator;
    private WeakReference contextRef;
    private RelativeLayout overlayLayout;
    private String finalName;
    private LinearLayout tabContainerF;
    private Dialog textDialog;
    private Dialog maskDialog;
    private LinearLayout stickerToolLayout;
    private String currentText;
    private LinearLayout effectToolLayout;
    private EditTextBackEvent editText;
    private LinearLayout sliderToolLayout;
    private RecyclerView colorRecycler;
    private LinearLayout backgroundToolLayout;
    private CardView textCard;
    EditorOptionAdapter framesAdapter;
    private String fontKey;
    private LinearLayout adjustToolLayout;
    private AppCompatImageView closeButton;
    private RecyclerView categoryListView;
    private ColorPickerSeekBar textColorSeekBar;
    private DiscreteSeekBar opacitySeekBar;
    private ColorPickerSeekBar shadowColorSeekBar;
    private CardView bottomCard;
    private Bitmap snapshot;
    private DisplayMetrics screenMetrics;
    private RecyclerView frameListView;
    private long downloadId;
    private ViewPager2 layerPager;
    private SeekBar brightnessSeekBar;
    private SeekBar contrastSeekBar;
    private int currentTab;
    private int colorSeekProgress;
    private Bitmap cachedBitmap;
    FrameLayout rootFrame;
    private int lastSelectedIndex;
    private Bitmap placeholderBitmap;
    private ConstraintLayout colorPanelLayout;
    private ThumbAdapter fontAdapter;
    private float savedOpacity;
    private SharedPreferences prefs;
    private String textValue;
    private File cacheFile;
    private StickerAdapter adapter;
    private Bitmap editorBitmap;
    private String currentFont;
    private int rotationY;
    private boolean fromMask;
    private LayerPagerAdapter pagerAdapter;
    private int rotationX;
    private boolean hasEditorBitmap;
    ImageView frameImage;
    private String selectedFont;
    private boolean hasBackground;
    private int defaultIcon;
    RelativeLayout contentLayout;
    private TabLayout tabLayout;
    private RecyclerView thumbnailList;
    private ParticleView imageRefresher;
    private ImageView backButton;
    private String[] fontNames;
    private ImageView cancelButton;
    private Animation showAnimation;
    private DisplayMetrics windowMetrics;
    private Animation slideOutAnimation;
    private Dialog tipDialog;
    private Animation fadeAnim;
    private CheckBox dontShowAgain;
    private DiscreteSeekBar shadowSeekBar;
    private Button actionButton;
    private Typeface designFont;
    private TextView tipTextView;
    private ImageView anchorImage;
    private LinearLayout bottomLinear;
    private boolean dontShowTip;
    private LinearLayout frameToolLayout;
    private RelativeLayout editorLayout;
    private RecyclerView colorList;
    private RelativeLayout stickerContainer;
    private ImageView backgroundImage;
    private EditorOptionAdapter horizontalAdapter;
    private Bitmap mainBitmap;
    private EditorOptionAdapter gridAdapterAlt;
    private final ArrayList frameItems;
    private boolean editingText;
    private final int[] colorValues;
    private final int[] colorNames;
    private int defaultLevel;
    private int savedBlurAlt;
    private int gradientPosition;
    private final CancelChecker compositeDisposable;
    private boolean swapBlur;
    private int previousBlur;

    private void processImageAsync() {
        try {
            // The progress dialog is shown only if it is not already visible. It is closed in
            // resetAfterDelay, 100 ms after setup.
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.setMessage(context.getResources().getString(StringRes.loading_message));
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }

            // The path is resolved on the IO scheduler and the result is delivered on the main
            // thread. Everything in onSuccess therefore touches views on the UI thread.
            compositeDisposable.add(createLoadObservable()
                    .map(filePath -> resolveImagePath(DpMakerActivity.this, (String) filePath))
                    .subscribeOn(IoScheduler.io())
                    .observeOn(MainThreadScheduler.mainThread())
                    .subscribeWith(new ResultObserver<String>() {

                        @Override
                        protected void onSubscribe() {
                            super.onSubscribe();
                        }
                        @Override
                        public void onSuccess() {
                            try {
                                if (hasBackground) {
                                    try {
                                        // Tab 0 always shows the default icon resource, whatever
                                        // frameItems holds at index 0.
                                        if (currentTab == 0) {
                                            backgroundImage.setImageResource(defaultIcon);
                                        } else {
                                            String backgroundUrl = ((ArtItem) frameItems.get(currentTab)).getPath();
                                            // Items whose path contains a slash are shown from
                                            // cachedBitmap. Other items use placeholderBitmap.
                                            if (backgroundUrl.contains("/")) {
                                                backgroundImage.setImageBitmap(cachedBitmap);
                                            } else {
                                                backgroundImage.setImageBitmap(placeholderBitmap);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                stickerAdapter = new TemplateAdapter();
                                setupViewPager(layerPager);
                                // The mediator is attached right after setupViewPager so the tab
                                // labels come from pagerAdapter.labels.
                                new TabLayoutMediator(tabLayout, layerPager, this::configureTab).a();
                                tabLayout.setVisibility(View.VISIBLE);
                                adapter = new StickerAdapter(DpMakerActivity.this);
                                GridLayoutManager gridLayoutManager = new GridLayoutManager(DpMakerActivity.this, 4, RecyclerView.VERTICAL, false);
                                frameListView.setLayoutManager(gridLayoutManager);
                                frameListView.setAdapter(adapter);
                                fontAdapter = new ThumbAdapter();
                                // The four option adapters are built here and attached to their
                                // lists in the second try block.
                                gridAdapterAlt = new EditorOptionAdapter(DpMakerActivity.this, AssetCatalog.intIdsSecond, EditorConfig.LayoutSection.DOTS, null, null, false);
                                horizontalAdapter = new EditorOptionAdapter(DpMakerActivity.this, colorValues, colorNames, EditorConfig.LayoutSection.MAINLAYOUT, fontNames, null, false, true);
                                framesAdapter = new EditorOptionAdapter(DpMakerActivity.this, null, EditorConfig.LayoutSection.FRAMES, null, frameItems, true);
                                maskDialog = new Dialog(DpMakerActivity.this);
                                maskDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                                dialogView = inflater.inflate(LayoutIds.dialog_mask_option, null);
                                maskDialog.setContentView(dialogView);
                                if (maskDialog.getWindow() != null) {
                                    maskDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
                                    maskDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                                }
                                maskDialog.setCancelable(false);
                                maskDialog.setCanceledOnTouchOutside(false);
                                maskDialog.setOnKeyListener(this::onMaskDialogKey);
                                // This dialog is built from the weakly held context. If that
                                // reference has been cleared, get() returns null.
                                loadingDialog = new Dialog((Context) contextRef.get(), StyleRes.full_screen_dialog);
                                loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                loadingDialog.setCancelable(false);
                                loadingDialog.setCanceledOnTouchOutside(false);
                                textDialog = new Dialog(DpMakerActivity.this);
                                textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                textDialog.setContentView(LayoutIds.dialog_text_input);
                                textDialog.setCancelable(false);
                                textDialog.setOnKeyListener(this::onTextDialogKey);
                                // The text dialog's window is required to be non-null here. The
                                // mask and tip dialogs check for null instead.
                                Objects.requireNonNull(textDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                textDialog.getWindow().setGravity(Gravity.CENTER);
                                editText = (EditTextBackEvent) textDialog.findViewById(ViewIds.text_input);
                                // This key is the same one written in onDontShowChecked. Once it
                                // is true, the tip dialog is never built.
                                dontShowTip = prefs.getBoolean("checkBoxChecked", false);
                                if (!dontShowTip) {
                                    tipDialog = new Dialog(DpMakerActivity.this);
                                    tipDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    LayoutInflater tipInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                                    View tipView = tipInflater.inflate(LayoutIds.dialog_tip, null);
                                    tipDialog.setContentView(tipView);
                                    if (tipDialog.getWindow() != null) {
                                        tipDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                                        tipDialog.getWindow().getAttributes().windowAnimations = StyleRes.dialog_animation;
                                        tipDialog.getWindow().setGravity(Gravity.CENTER);
                                        tipDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                                    }
                                    tipDialog.setCancelable(true);
                                    tipDialog.setCanceledOnTouchOutside(true);
                                    tipDialog.show();
                                    dontShowAgain = tipView.findViewById(ViewIds.tip_checkbox);
                                    actionButton = tipView.findViewById(ViewIds.tip_button);
                                    designFont = Typeface.createFromAsset(getAssets(), "fonts/designfont1.otf");
                                    tipTextView = tipView.findViewById(ViewIds.tip_text);
                                }
                                DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                                // The measured heights read here are 0 if layout has not yet run,
                                // and a 0 bar height makes the canvas side equal to the full
                                // screen height limit.
                                int bottomHeight = bottomBar.getMeasuredHeight();
                                // The canvas is a square whose side is the smaller of the screen
                                // width and the height left above the bottom bar. For example, on
                                // a 1080 x 2340 screen with a 300 px bar, the side is min(1080,
                                // 2040) = 1080.
                                int spaceAvailable = minOf(displayMetrics.widthPixels, (displayMetrics.heightPixels - bottomHeight));
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(spaceAvailable, spaceAvailable);
                                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                                canvasLayout.setLayoutParams(layoutParams);
                                // Both layouts share one LayoutParams object, so they get the same
                                // square size and the same centring rule.
                                contentLayout.setLayoutParams(layoutParams);
                                // Old children of the editor layout are removed before the canvas
                                // is resized and redrawn.
                                editorLayout.removeAllViews();
                                canvasLayout.postInvalidate();
                                canvasLayout.requestLayout();
                                previewImage.setImageBitmap(mainBitmap);
                                int[] location = new int[2];
                                anchorImage.getLocationInWindow(location);
                                int toolHeight = frameToolLayout.getMeasuredHeight();
                                // This is the space left in the overlay below the square canvas.
                                int imageHeight = overlayLayout.getMeasuredHeight() - spaceAvailable;
                                // The tool panel is clipped to the space left so that it cannot
                                // overlap the canvas. With an 1800 px overlay and a 1080 px
                                // canvas, the panel is at most 720 px.
                                if (toolHeight > imageHeight) {
                                    toolHeight = imageHeight;
                                }
                                bottomLinear.getLayoutParams().height = toolHeight;
                                frameToolLayout.getLayoutParams().height = toolHeight;
                                canvasLayout.setOnClickListener(this::onEffectPanelClose);
                                cancelButton.setOnClickListener(this::onBackClick);
                                backButton.setOnClickListener(this::onCloseClick);
                                // The dialog is closed and the panel reset after a 100 ms delay on
                                // the main looper, not straight away.
                                new Handler(Looper.getMainLooper()).postDelayed(this::resetAfterDelay, 100);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // This setup runs in its own try block, so an exception in the block
                            // above does not stop the listeners from being attached here. However,
                            // views that the first block was meant to create can still be null at
                            // this point.
                            try {
                                // tipTextView, designFont and actionButton are assigned only when
                                // the tip dialog was built, so this check must match the one
                                // above.
                                if (!dontShowTip) {
                                    tipTextView.setTypeface(designFont);
                                    actionButton.setOnClickListener(this::onDontShowChecked);
                                }
                                colorList.setLayoutManager(new LinearLayoutManager(DpMakerActivity.this, RecyclerView.HORIZONTAL, false));
                                colorList.setAdapter(horizontalAdapter);
                                categoryListView.setLayoutManager(new GridLayoutManager(DpMakerActivity.this, 4, RecyclerView.VERTICAL, false));
                                colorRecycler.setLayoutManager(new LinearLayoutManager(DpMakerActivity.this, RecyclerView.HORIZONTAL, false));
                                LinearLayoutManager layoutManager = new LinearLayoutManager(DpMakerActivity.this, RecyclerView.HORIZONTAL, false);
                                thumbnailList.setLayoutManager(layoutManager);
                                // The colour panel's height is the screen width divided by 5.5 and
                                // multiplied by 4. For a 1080 px width, that is 1080 / 5.5 * 4 =
                                // about 785 px.
                                colorPanelLayout.getLayoutParams().height = (int) ((double) screenMetrics.widthPixels / 5.5 * 4.0);
                                int toolHeight = (int) (cancelButton.getMeasuredHeight() + bottomCard.getMeasuredHeight());
                                // The pager gets whatever height is left in the panel after the
                                // cancel button and the bottom card. This value can go below zero
                                // if those two views are taller than the panel.
                                layerPager.getLayoutParams().height = colorPanelLayout.getLayoutParams().height - toolHeight;
                                colorRecycler.setAdapter(framesAdapter);
                                thumbnailList.setAdapter(gridAdapterAlt);
                                categoryListView.setAdapter(stickerAdapter);
                                // dialogView is inflated in the first block. If that block failed
                                // before the inflate, this lookup throws, and the catch below
                                // skips every listener after it.
                                skipCard = (CardView) dialogView.findViewById(ViewIds.skip_card);
                                skipCard.setOnClickListener(this::onSkipClick);
                                // 1791 is the top of the colour bar's range. The same number is
                                // passed as the starting colour-bar progress for new text layers
                                // in onTextConfirmClick, so new text starts at the end of the bar.
                                textColorSeekBar.setMax(1791);
                                shadowColorSeekBar.setMax(1791);
                                textColorSeekBar.setOnColorSeekBarChangeListener(new ColorPickerSeekBar.OnColorSeekBarChangeListener() {
                                    @Override
                                    public void onColorChanged(SeekBar seekBar, int color, boolean b) {
                                        try {
                                            int childCount = stickerContainer.getChildCount();
                                            for (int i = 0; i < childCount; ++i) {
                                                View layer = stickerContainer.getChildAt(i);
                                                // Only stickers that show their border count as
                                                // selected. Every edit handler below applies its
                                                // change to all such stickers.
                                                if (layer instanceof EditableStickerView && ((EditableStickerView) layer).getBorderVisibility()) {
                                                    ((EditableStickerView) layer).setTextFillType("color");
                                                    ((EditableStickerView) layer).setGradientPosition(gradientPosition);
                                                    ((EditableStickerView) layer).setTextColor(color);
                                                    ((EditableStickerView) layer).setTextColorSeekBarProgress(seekBar.getProgress());
                                                    // The last colour-bar progress is kept so it can be
                                                    // reused for later text.
                                                    colorSeekProgress = seekBar.getProgress();
                                                    // After a solid colour is picked, the gradient
                                                    // selection is cleared to -1 and the adapter is told
                                                    // to redraw with nothing highlighted.
                                                    gradientPosition = -1;
                                                    adapter.setSelectedPosition(gradientPosition);
                                                    adapter.refresh();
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
                                shadowColorSeekBar.setOnColorSeekBarChangeListener(new ColorPickerSeekBar.OnColorSeekBarChangeListener() {
                                    @Override
                                    public void onColorChanged(SeekBar seekBar, int color, boolean b) {
                                        try {
                                            int childCount = stickerContainer.getChildCount();
                                            for (int i = 0; i < childCount; ++i) {
                                                View layer = stickerContainer.getChildAt(i);
                                                if (layer instanceof EditableStickerView && ((EditableStickerView) layer).getBorderVisibility()) {
                                                    ((EditableStickerView) layer).setTextShadowColor(color);
                                                    ((EditableStickerView) layer).setTextShadowColorSeekBarProgress(seekBar.getProgress());
                                                    // lastSelectedIndex stores the shadow colour bar's
                                                    // progress, not a list index.
                                                    lastSelectedIndex = seekBar.getProgress();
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
                                contrastSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                    @Override
                                    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                                        try {
                                            // progress 180 is the neutral (unrotated) position
                                            int adjustedProgress = (progress == 180) ? 0 : progress - 180;
                                            int childCount = stickerContainer.getChildCount();
                                            for (int i = 0; i < childCount; ++i) {
                                                View layer = stickerContainer.getChildAt(i);
                                                if (layer instanceof EditableStickerView && ((EditableStickerView) layer).getBorderVisibility()) {
                                                    // As with rotationX, this field changes only while a
                                                    // bordered sticker is present.
                                                    rotationY = adjustedProgress;
                                                    ((EditableStickerView) layer).setRotationY(adjustedProgress);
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

                                brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                    @Override
                                    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {

                                        // This uses the same mapping as the contrast bar: progress
                                        // 180 is neutral and other values are offset by -180. For
                                        // example, 200 gives a rotation of 20 and 150 gives -30.
                                        int adjustedProgress = (progress == 180) ? 0 : progress - 180;

                                        int childCount = stickerContainer.getChildCount();
                                        for (int i = 0; i < childCount; ++i) {
                                            View layer = stickerContainer.getChildAt(i);
                                            if (layer instanceof EditableStickerView) {
                                                if (((EditableStickerView) layer).getBorderVisibility()) {
                                                    // rotationX is written only when at least one
                                                    // bordered sticker exists, so it keeps its old value
                                                    // when nothing is selected.
                                                    rotationX = adjustedProgress;
                                                    ((EditableStickerView) layer).setRotationX(adjustedProgress);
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
                                shadowSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressListener() {
                                    @Override
                                    public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int value, boolean b) {
                                        try {
                                            int childCount = stickerContainer.getChildCount();
                                            for (int i = 0; i < childCount; ++i) {
                                                View layer = stickerContainer.getChildAt(i);
                                                if (layer instanceof EditableStickerView && ((EditableStickerView) layer).getBorderVisibility()) {
                                                    // The DiscreteSeekBar value is divided by ten and
                                                    // then truncated when passed on. A value of 37
                                                    // becomes 3.7 in savedOpacity, but the sticker
                                                    // receives 3.
                                                    savedOpacity = (float) value / 10.0f;
                                                    ((EditableStickerView) layer).setTextShadowProg((int) savedOpacity);
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {

                                    }

                                    @Override
                                    public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {

                                    }
                                });
                                stickerToolLayout.setOnClickListener(this::onStickerTabClick);
                                sliderToolLayout.setOnClickListener(this::onSliderTabClick);
                                adjustToolLayout.setOnClickListener(this::onResetRotationClick);
                                effectToolLayout.setOnClickListener(this::onFontTabClick);
                                backgroundToolLayout.setOnClickListener(this::onColorTabClick);
                                tabContainerF.setOnClickListener(this::onFrameTabClick);
                                maskCard = (CardView) dialogView.findViewById(ViewIds.mask_card);
                                maskCard.setOnClickListener(this::onMaskClick);
                                opacitySeekBar.setMax(100);
                                opacitySeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressListener() {
                                    @Override
                                    public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int i, boolean b) {
                                        try {
                                            if (mainBitmap != null) {
                                                // Integer division runs before the float cast, so
                                                // the blur level moves in steps of ten slider units.
                                                // The opacity bar's max is 100, so the level stays
                                                // within 0 to 10; for example, 57 gives 57 / 10 = 5,
                                                // and anything from 50 to 59 gives the same level.
                                                blurLevel = (int) ((float) (i / 10) * 1.0f);
                                                // A new blur task is started for every progress
                                                // change while mainBitmap is present, so a drag can
                                                // start several tasks in a row.
                                                ApplyBlurTask task = new ApplyBlurTask(blurLevel);
                                                task.execute(new String[0]);
                                                // When swapBlur is set, defaultLevel keeps the level
                                                // captured at touch start rather than the new one.
                                                // savedBlurAlt always follows the live level.
                                                if (swapBlur) {
                                                    savedBlurAlt = blurLevel;
                                                    defaultLevel = previousBlur;
                                                } else {
                                                    defaultLevel = blurLevel;
                                                    savedBlurAlt = blurLevel;
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {

                                        // This records the level before the drag begins, so the
                                        // swapBlur branch in onProgressChanged can keep that
                                        // earlier value in defaultLevel.
                                        previousBlur = blurLevel;
                                    }

                                    @Override
                                    public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {

                                        if (mainBitmap == null) {
                                            Toast.makeText(DpMakerActivity.this.getApplicationContext(), context.getResources().getString(StringRes.no_image_message), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                                undoButton.setOnClickListener(this::onUndoClick);
                                fadeAnim.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        try {
                                            // The canvas is captured only after the undo button's
                                            // fade animation ends. A null snapshot skips saving.
                                            snapshot = captureScreenshot(canvasLayout);
                                            if (snapshot != null) {
                                                try {
                                                    // The current time in milliseconds is stored as the
                                                    // download id just before saving.
                                                    downloadId = System.currentTimeMillis();
                                                    saveAndShareImage();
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
                                previewIcon.setOnClickListener(this::onRefreshClick);
                                confirmCard = (CardView) textDialog.findViewById(ViewIds.text_done_card);
                                cancelTextCard = (CardView) textDialog.findViewById(ViewIds.text_cancel_card);
                                closeButton = (AppCompatImageView) textDialog.findViewById(ViewIds.text_close_button);
                                textCard = (CardView) textDialog.findViewById(ViewIds.text_card);
                                editText.setKeyEvent(DpMakerActivity.this);
                                editText.setCursorVisible(false);
                                editText.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                                        // currentText and finalName are both updated on each
                                        // change, so they always hold the same text.
                                        currentText = Objects.requireNonNull(editText.getText()).toString();
                                        finalName = currentText;
                                    }

                                    @Override
                                    public void afterTextChanged(Editable editable) {

                                    }
                                });
                                confirmCard.setOnClickListener(this::onTextConfirmClick);
                                cancelTextCard.setOnClickListener(this::onTextCancelClick);
                                closeButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        try {
                                            if (textDialog.isShowing()) {
                                                textDialog.dismiss();
                                            }
                                            // The editor is hidden only if it still has focus or a
                                            // visible cursor.
                                            if (editText.hasFocus() || editText.isCursorVisible()) {
                                                hideTextEditor();
                                            }
                                            editText.setText("");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onError(Throwable throwable) {

                        }

                        @Override
                        public void handleItem(String item) {

                        }
                        private void configureTab(TabLayout.Tab tab, int position) {
                            // Both the text and the second tab property are set from the same
                            // label at this position.
                            tab.p((CharSequence) pagerAdapter.labels.get(position));
                            tab.l((CharSequence) pagerAdapter.labels.get(position));
                        }


                        private void resetAfterDelay() {
                            try {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                resetPanelAfterDelay(currentIndex);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        private void onDontShowChecked(View view) {
                            try {
                                tipDialog.dismiss();
                                if (dontShowAgain.isChecked()) {
                                    // The key is written in both branches, so unticking the box
                                    // resets an earlier choice to not show the tip again.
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

                        private boolean onMaskDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            // The back key cancels the dialog and consumes the event. Other keys
                            // return false so they keep their usual handling.
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                maskDialog.cancel();
                                return true;
                            }
                            return false;
                        }

                        private void onRefreshClick(View view) {
                            // Tapping the preview icon only clears the particles.
                            imageRefresher.clearParticles();
                        }

                        private void onSkipClick(View view) {
                            try {
                                maskDialog.dismiss();
                                contentLayout.setVisibility(View.VISIBLE);
                                canvasLayout.setVisibility(View.GONE);
                                // Skipping the mask clears fromMask and shows the content layout
                                // instead of the canvas.
                                fromMask = false;
                                proceedWithoutMask();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        private boolean onTextDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            // This mirrors the mask dialog: the back key cancels the text dialog,
                            // which is set as not cancelable by other means.
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                textDialog.cancel();
                                return true;
                            }
                            return false;
                        }

                        private void onCloseClick(View view) {
                            try {
                                // Borders are hidden and edit state cleared before leaving, so no
                                // sticker stays selected.
                                hideStickerBorders();
                                clearEditState();
                                onBackPressed();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        private void onBackClick(View view) {
                            try {
                                hideStickerBorders();
                                clearEditState();
                                onBackPressed();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        private void onEffectPanelClose(View view) {
                            try {
                                hideStickerBorders();
                                clearEditState();
                                // The slide-out and the bottom bar's return happen only if the
                                // tool panel is showing, so a repeated tap on the canvas does
                                // nothing more.
                                if (frameToolLayout.getVisibility() == View.VISIBLE) {
                                    frameToolLayout.startAnimation(slideOutAnimation);
                                    // INVISIBLE keeps the panel's space in the layout, unlike
                                    // GONE.
                                    frameToolLayout.setVisibility(View.INVISIBLE);
                                    bottomBar.setVisibility(View.VISIBLE);
                                    bottomBar.startAnimation(showAnimation);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        private void onTextCancelClick(View view) {
                            try {
                                if (textDialog.isShowing()) {
                                    textDialog.dismiss();
                                }
                                if (editText.hasFocus() || editText.isCursorVisible()) {
                                    hideTextEditor();
                                }
                                // Cancelling throws away whatever was typed, in the same way as
                                // the close button.
                                editText.setText("");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        private void onTextConfirmClick(View view) {

                            try {
                                // Text that is empty or only whitespace is rejected with a toast,
                                // and the dialog stays open. currentText is filled only by the
                                // TextWatcher.
                                if (currentText.trim().length() == 0) {
                                    Toast.makeText(DpMakerActivity.this.getApplicationContext(), context.getResources().getString(StringRes.empty_text_message), Toast.LENGTH_SHORT).show();
                                } else {
                                    if (textDialog.isShowing()) {
                                        textDialog.dismiss();
                                    }
                                    if (editingText) {
                                        // The text being edited is taken to be the last child of
                                        // stickerContainer. This means the sticker under edit must
                                        // be the top-most view when editingText is true.
                                        OverlayManager textInfo = ((EditableStickerView) stickerContainer.getChildAt(stickerContainer.getChildCount() - 1)).getTextInfo();
                                        hideStickerBorders();
                                        // Line breaks are turned into spaces, so edited text is
                                        // always stored as a single line.
                                        textValue = Objects.requireNonNull(editText.getText()).toString().replace("\n", " ");
                                        DpMakerActivity.this.restoreTextState(textInfo, textValue);
                                        // The input is cleared after each commit so the next
                                        // dialog opens empty.
                                        editText.setText("");
                                    } else {
                                        // A new text layer uses finalName, which the TextWatcher
                                        // keeps equal to currentText, and starts at colour-bar
                                        // progress 1791.
                                        addTextLayer(finalName, "designfont1.otf", -1, 1791, -16777109, 107, 1, 0, EditorConfig.scaleWidth(220.0f), EditorConfig.scaleHeight(400.0f), EditorConfig.scaleToHeightPixels(550.0f), EditorConfig.scaleToHeightInt(270.0f), 0.0f, 4, 2, 2);
                                        editText.setText("");
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        private void onStickerTabClick(View view) {
                            try {

                                // Each tab handler marks exactly one tab as selected and shows
                                // only its indicator. Adding a tab means updating all five
                                // handlers.
                                DpMakerActivity.this.sliderToolLayout.setBackgroundColor(DpMakerActivity.this.getResources().getColor(ColorRes.tab_unselected));
                                DpMakerActivity.this.tabContainerF.setBackgroundColor(DpMakerActivity.this.getResources().getColor(ColorRes.tab_unselected));
                                DpMakerActivity.this.stickerToolLayout.setBackgroundColor(DpMakerActivity.this.getResources().getColor(ColorRes.tab_selected));
                                DpMakerActivity.this.effectToolLayout.setBackgroundColor(DpMakerActivity.this.getResources().getColor(ColorRes.tab_unselected));
                                DpMakerActivity.this.backgroundToolLayout.setBackgroundColor(DpMakerActivity.this.getResources().getColor(ColorRes.tab_unselected));
                                DpMakerActivity.this.frameIndicator.setVisibility(View.INVISIBLE);
                                DpMakerActivity.this.sliderIndicator.setVisibility(View.INVISIBLE);
                                DpMakerActivity.this.backgroundIndicator.setVisibility(View.INVISIBLE);
                                DpMakerActivity.this.effectIndicator.setVisibility(View.INVISIBLE);
                                DpMakerActivity.this.stickerIndicator.setVisibility(View.VISIBLE);
                                DpMakerActivity.this.showMainPanel();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        private void onSliderTabClick(View view) {
                            try {

                                DpMakerActivity.this.sliderToolLayout.setBackgroundColor(DpMakerActivity.this.getResources().getColor(ColorRes.tab_selected));
                                DpMakerActivity.this.tabContainerF.setBackgroundColor(DpMakerActivity.this.getResources().getColor(ColorRes.tab_unselected));
                                DpMakerActivity.this.stickerToolLayout.setBackgroundColor(DpMakerActivity.this.getResources().getColor(ColorRes.tab_unselected));
                                DpMakerActivity.this.effectToolLayout.setBackgroundColor(DpMakerActivity.this.getResources().getColor(ColorRes.tab_unselected));
                                DpMakerActivity.this.backgroundToolLayout.setBackgroundColor(DpMakerActivity.this.getResources().getColor(ColorRes.tab_unselected));
                                DpMakerActivity.this.frameIndicator.setVisibility(View.INVISIBLE);
                                DpMakerActivity.this.sliderIndicator.setVisibility(View.VISIBLE);
                                DpMakerActivity.this.backgroundIndicator.setVisibility(View.INVISIBLE);
                                DpMakerActivity.this.effectIndicator.setVisibility(View.INVISIBLE);
                                DpMakerActivity.this.stickerIndicator.setVisibility(View.INVISIBLE);
                                DpMakerActivity.this.switchPanels();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        private void onFrameTabClick(View view) {
                            try {

                                DpMakerActivity.this.sliderToolLayout.setBackgroundColor(DpMakerActivity.this.getResources().getColor(ColorRes.tab_unselected));
                                DpMakerActivity.this.tabContainerF.setBackgroundColor(DpMakerActivity.this.getResources().getColor(ColorRes.tab_selected));
                                DpMakerActivity.this.stickerToolLayout.setBackgroundColor(DpMakerActivity.this.getResources().getColor(ColorRes.tab_unselected));
                                DpMakerActivity.this.effectToolLayout.setBackgroundColor(DpMakerActivity.this.getResources().getColor(ColorRes.tab_unselected));
                                DpMakerActivity.this.backgroundToolLayout.setBackgroundColor(DpMakerActivity.this.getResources().getColor(ColorRes.tab_unselected));
                                DpMakerActivity.this.frameIndicator.setVisibility(View.VISIBLE);
                                DpMakerActivity.this.sliderIndicator.setVisibility(View.INVISIBLE);
                                DpMakerActivity.this.backgroundIndicator.setVisibility(View.INVISIBLE);
                                DpMakerActivity.this.effectIndicator.setVisibility(View.INVISIBLE);
                                DpMakerActivity.this.stickerIndicator.setVisibility(View.INVISIBLE);
                                DpMakerActivity.this.showFramePanel();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        private void onFontTabClick(View view) {
                            try {

                                DpMakerActivity.this.sliderToolLayout.setBackgroundColor(DpMakerActivity.this.getResources().getColor(ColorRes.tab_unselected));
                                DpMakerActivity.this.tabContainerF.setBackgroundColor(DpMakerActivity.this.getResources().getColor(ColorRes.tab_unselected));
                                DpMakerActivity.this.stickerToolLayout.setBackgroundColor(DpMakerActivity.this.getResources().getColor(ColorRes.tab_unselected));
                                DpMakerActivity.this.effectToolLayout.setBackgroundColor(DpMakerActivity.this.getResources().getColor(ColorRes.tab_selected));
                                DpMakerActivity.this.backgroundToolLayout.setBackgroundColor(DpMakerActivity.this.getResources().getColor(ColorRes.tab_unselected));
                                DpMakerActivity.this.frameIndicator.setVisibility(View.INVISIBLE);
                                DpMakerActivity.this.sliderIndicator.setVisibility(View.INVISIBLE);
                                DpMakerActivity.this.backgroundIndicator.setVisibility(View.INVISIBLE);
                                DpMakerActivity.this.effectIndicator.setVisibility(View.VISIBLE);
                                DpMakerActivity.this.stickerIndicator.setVisibility(View.INVISIBLE);
                                DpMakerActivity.this.showGridPanel();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        private void onColorTabClick(View view) {
                            try {

                                DpMakerActivity.this.sliderToolLayout.setBackgroundColor(DpMakerActivity.this.getResources().getColor(ColorRes.tab_unselected));
                                DpMakerActivity.this.tabContainerF.setBackgroundColor(DpMakerActivity.this.getResources().getColor(ColorRes.tab_unselected));
                                DpMakerActivity.this.stickerToolLayout.setBackgroundColor(DpMakerActivity.this.getResources().getColor(ColorRes.tab_unselected));
                                DpMakerActivity.this.effectToolLayout.setBackgroundColor(DpMakerActivity.this.getResources().getColor(ColorRes.tab_unselected));
                                DpMakerActivity.this.backgroundToolLayout.setBackgroundColor(DpMakerActivity.this.getResources().getColor(ColorRes.tab_selected));
                                DpMakerActivity.this.frameIndicator.setVisibility(View.INVISIBLE);
                                DpMakerActivity.this.sliderIndicator.setVisibility(View.INVISIBLE);
                                DpMakerActivity.this.backgroundIndicator.setVisibility(View.VISIBLE);
                                DpMakerActivity.this.effectIndicator.setVisibility(View.INVISIBLE);
                                DpMakerActivity.this.stickerIndicator.setVisibility(View.INVISIBLE);
                                DpMakerActivity.this.showBasePanel();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        private void onResetRotationClick(View view) {
                            try {

                                int childCount = DpMakerActivity.this.stickerContainer.getChildCount();

                                for(int i = 0; i < childCount; ++i) {
                                    View layer = DpMakerActivity.this.stickerContainer.getChildAt(i);
                                    if (layer instanceof EditableStickerView && ((EditableStickerView)layer).getBorderVisibility()) {
                                        ((EditableStickerView)layer).setRotationX(0);
                                        ((EditableStickerView)layer).setRotationY(0);
                                        // Putting both bars back at 180 also fires their
                                        // listeners, which write a rotation of 0 to every bordered
                                        // sticker and reset rotationX and rotationY.
                                        DpMakerActivity.this.brightnessSeekBar.setProgress(180);
                                        DpMakerActivity.this.contrastSeekBar.setProgress(180);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        private void onUndoClick(View view) {
                            try {
                                // Tapping this button only starts the fade. The work happens in
                                // the fade listener's onAnimationEnd.
                                DpMakerActivity.this.undoButton.startAnimation(DpMakerActivity.this.fadeAnim);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        private void onMaskClick(View view) {
                            try {
                                DpMakerActivity.this.maskDialog.dismiss();
                                Intent intent = new Intent(DpMakerActivity.this.getApplicationContext(), MaskImageActivity.class);
                                intent.putExtra("image_path", DpMakerActivity.this.imagePath);
                                // Request code 341 identifies the result from the mask screen. The
                                // mask flags are set after launch so the result handler can tell a
                                // mask or gallery return apart.
                                DpMakerActivity.this.startActivityForResult(intent, 341);
                                DpMakerActivity.this.fromMask = true;
                                DpMakerActivity.this.galleryOpened = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    })
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private CardView maskCard;
    private CardView confirmCard;
    private CardView cancelTextCard;
}

package com.velradex.name.art.photo.editor.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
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
import java.lang.ref.WeakReference;
import java.util.Objects;

import adapter.EditorOptionAdapter;
import adapter.LayerPagerAdapter;
import app.photo.backgrounds.BackgroundPickerFragment;
import app.sticker.ui.StickerCategoryFragment;
import app.resources.ActivityCallback;
import common.ArrayRes;
import common.ColorRes;
import app.resources.EditorCallback;
import common.LayoutIds;
import app.resources.StringRes;
import app.resources.StyleRes;
import app.resources.ViewIds;
import app.effects.ParticleView;
import sticker.EditableStickerView;
import sticker.FontPickerDialog;
import sticker.OverlayManager;

public class ProfilePicEditActivity extends BaseActivity implements EditorOptionAdapter.OnMainItemListener,
        EditorOptionAdapter.OnFrameListener, EditableStickerView.StickerListener,
        EditorOptionAdapter.OnDotListener, FontPickerDialog.ItemListener,
        EditorCallback, BackgroundPickerFragment.Listener, ActivityCallback,
        StickerCategoryFragment.OnStickerClickListener, EditTextBackEvent.OnBackListener {

    private static Animation fadeInAnimation;
    private static Animation fadeOutAnimation;
    private static RelativeLayout mainMenuLayout;
    ImageView backButtonIcon;
    RelativeLayout mainLayout;
    RelativeLayout imageContainer;
    LinearLayout bottomBar;
    String currentCategory = "0";
    int stepValue = 1;
    private ImageView applyButton;
    private String currentText;
    private Animation clickAnimation;
    private LinearLayout sizeTab;
    private LinearLayout alignLayout;
    private LinearLayout bgLayout;
    private LinearLayout blendLayout;
    private LinearLayout shadowLayout;
    private LinearLayout artPanel;
    private LinearLayout editToolsLayout;
    private View firstTouchView;
    private View secondTouchView;
    private View fourthTouchView;
    private View rotatePanel;
    private View fifthTouchView;
    private ImageView maskOverlayView;
    private ImageView maskedImageView;
    private RelativeLayout.LayoutParams canvasLayoutParams;
    private RelativeLayout canvasLayout;
    private ConstraintLayout bottomPanel;
    private ViewPager2 pager;
    private CardView artCard;
    private ImageView closeIcon;
    private SeekBar alphaSeekBar;
    private SeekBar rotationYSeekBar;
    private RecyclerView shapeList;
    private RecyclerView bottomRecycler;
    private RecyclerView horizontalToolRecycler;
    private EditorOptionAdapter toolAdapter;
    private LayerPagerAdapter pagerAdapter;
    private ArtAdapter artAdapter;
    private Dialog mainDialog;
    private CardView closeDialogButton;
    private CardView saveButton;
    private TabLayout tabLayout;
    private int rotationYProgress;
    private int lastFontPosition;
    private ImageButton animatedButton;
    private DisplayMetrics displayMetrics;
    private Dialog textDialog;
    private CardView fontCard;
    private EditTextBackEvent textInput;
    private CardView confirmButton;
    private CardView cancelButton;
    private AppCompatImageView textDoneButton;
    private ImageView backButton;
    private ColorPickerSeekBar colorSeekBar;
    private ColorPickerSeekBar colorPickerSeekBar;
    private EditorOptionAdapter toolsAdapter;
    private String currentText3;
    private int shadowSeekProgress;
    private int textShadowSeekProgress;
    private int gradientPosition = -1;
    private RecyclerView colorListView;
    private GradientAdapter fontAdapter;
    private ImageTouchListener touchListener;
    private String lastInputText;
    private View dialogView;
    private DiscreteSeekBar discreteSeekBar;
    private final u7.a_2 compositeDisposable;
    private Dialog dialog;
    private ProgressDialog progressDialog;
    private String[] tabTitles;
    private FontAdapter adapter;
    private float shadowProgress;
    private boolean isTextMode = false;
    private OverlayManager currentTextInfo = null;
    private String imagePath2;
    private Bitmap profileBitmap;
    private Bitmap originalBitmap;
    private Bitmap maskBitmap;
    private Bitmap shapeOverlayBitmap;
    private Bitmap shapeBitmap;
    private long imageId;
    private ParticleView actionHandler;
    private int characterIndex;
    private boolean flowerLoaded;
    private boolean birdLoaded;
    private boolean isActivityResult;
    private boolean isResultProcessStarted;
    private boolean isShapeActivity;
    private WeakReference contextRef2;
    private final int[] toolIconIds;
    private final int[] toolTitleIds;

    // Loads the picture in the background, then builds the editor views and dialogs on the main thread.
    private void loadProfileImage() {
        try {
            // Shows the progress dialog only if it is not already up. It cannot be dismissed until
            // loading finishes.
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.setMessage(activityContext.getResources().getString(StringRes.progressMessage));
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }
            compositeDisposable.d((u7.b_2) createImageObservable()
                    .l(path -> resolveImagePath(this, (String) path))
                    .r(h8.a_2.b())
                    .m(t7.a_2.a())
                    .s(new f8.a_2() {
                        // Load errors are dropped here. The emitted result goes to applyText,
                        // which does nothing.
                        @Override
                        public void onError(Throwable th) {}

                        public void applyText(String str) {}

                        @Override
                        public void d(Object result) {
                            applyText((String) result);
                        }

                        @Override
                        protected void e() {
                            super.e();
                        }

                        @Override
                        public void a() {
                            try {
                                artAdapter = new ArtAdapter();
                                toolAdapter = new EditorOptionAdapter(ProfilePicEditActivity.this, ArrayRes.dots, EditorConfig.LayoutSection.DOTS, null, null, false);
                                setupViewPager(pager);
                                new TabLayoutMediator(tabLayout, pager, (tab, position) -> configureTab(tab, position)).attach();
                                textDialog = new Dialog(ProfilePicEditActivity.this);
                                textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                textDialog.setContentView(LayoutIds.textDialog);
                                textDialog.setCancelable(false);
                                textDialog.setOnKeyListener((dialog, keyCode, event) -> onTextDialogKey(dialog, keyCode, event));
                                // requireNonNull fails fast if the dialog has no window, which
                                // also throws before the gravity call below.
                                Objects.requireNonNull(textDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                textDialog.getWindow().setGravity(Gravity.CENTER);
                                textInput = textDialog.findViewById(ViewIds.textInput);
                                confirmButton = textDialog.findViewById(ViewIds.confirmButton);
                                cancelButton = textDialog.findViewById(ViewIds.cancelButton);
                                textDoneButton = textDialog.findViewById(ViewIds.closeButton);
                                mainDialog = new Dialog(ProfilePicEditActivity.this);
                                mainDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                dialogView = inflater.inflate(LayoutIds.imageOptionDialog, null);
                                mainDialog.setContentView(dialogView);
                                if (mainDialog.getWindow() != null) {
                                    mainDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
                                    mainDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                }
                                mainDialog.setCancelable(false);
                                mainDialog.setCanceledOnTouchOutside(false);
                                mainDialog.setOnKeyListener((dialog, keyCode, event) -> onMainDialogKey(dialog, keyCode, event));
                                dialog = new Dialog((Context) contextRef2.get(), StyleRes.dialogTheme);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setCancelable(false);
                                dialog.setCanceledOnTouchOutside(false);
                                adapter = new FontAdapter();
                                fontAdapter = new GradientAdapter(ProfilePicEditActivity.this);
                                // The gradient choices are laid out in a vertical grid with four
                                // columns.
                                GridLayoutManager gridLayoutManager = new GridLayoutManager(ProfilePicEditActivity.this, 4, RecyclerView.VERTICAL, false);
                                colorListView.setLayoutManager(gridLayoutManager);
                                colorListView.setAdapter(fontAdapter);
                                toolsAdapter = new EditorOptionAdapter(ProfilePicEditActivity.this, toolTitleIds, toolIconIds, EditorConfig.LayoutSection.MAINLAYOUT, tabTitles, null, false, true);
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                // Uses one value for both sides, so the image container is square
                                // and centred in its parent.
                                int minValue = minValue(maskedImageView.getWidth(), maskedImageView.getHeight());
                                canvasLayoutParams = new RelativeLayout.LayoutParams(minValue, minValue);
                                canvasLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                                imageContainer.setLayoutParams(canvasLayoutParams);
                                // Writes the size again on the params now attached to the
                                // container, then requests a new layout so it takes effect.
                                imageContainer.getLayoutParams().height = minValue;
                                imageContainer.getLayoutParams().width = minValue;
                                imageContainer.postInvalidate();
                                imageContainer.requestLayout();
                                backButtonIcon.setImageBitmap(originalBitmap);
                                maskedImageView.setImageBitmap(maskBitmap);
                                touchListener = new ImageTouchListener();
                                maskedImageView.setOnTouchListener(touchListener);
                                maskedImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                // Touch handling starts switched off until an editing mode turns
                                // it on.
                                touchListener.isTouchActive = false;
                                maskOverlayView.setImageBitmap(shapeOverlayBitmap);
                                int[] location = new int[2];
                                closeIcon.getLocationInWindow(location);
                                // The bottom panel height is four fifths-and-a-half of the screen
                                // width. For example, a width of 1080 gives 1080 / 5.5 * 4 =
                                // 785.45, which becomes 785.
                                bottomPanel.getLayoutParams().height = (int) (displayMetrics.widthPixels / 5.5 * 4.0);
                                int i = backButton.getMeasuredHeight() + artCard.getMeasuredHeight();
                                // The pager gets the panel height minus the back button and the
                                // card above it. Measured heights read 0 until those views have
                                // been measured, so the pager would then take the full panel
                                // height.
                                pager.getLayoutParams().height = bottomPanel.getLayoutParams().height - i;
                                backButton.setOnClickListener(view -> onBackClicked(view));
                                applyButton.setOnClickListener(view -> onApplyClicked(view));
                                confirmButton.setOnClickListener(view -> onTextConfirmClicked(view));
                                cancelButton.setOnClickListener(view -> onTextCancelClicked(view));
                                textDoneButton.setOnClickListener((View view) -> {
                                    try {
                                        if (textDialog.isShowing()) {
                                            textDialog.dismiss();
                                        }
                                        // The keyboard is hidden only when the input has focus or
                                        // shows a cursor.
                                        if (textInput.hasFocus() || textInput.isCursorVisible()) {
                                            hideTextInput();
                                        }
                                        textInput.setText("");
                                        // Clearing currentText means the next dialog open starts
                                        // with no text.
                                        currentText = null;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                });
                                imageContainer.setOnClickListener(view -> onPanelCloseClicked(view));
                                horizontalToolRecycler.setLayoutManager(new LinearLayoutManager(ProfilePicEditActivity.this, RecyclerView.HORIZONTAL, false));
                                horizontalToolRecycler.setAdapter(toolsAdapter);
                                shapeList.setLayoutManager(new GridLayoutManager(ProfilePicEditActivity.this, 4, RecyclerView.VERTICAL, false));
                                LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(ProfilePicEditActivity.this, RecyclerView.HORIZONTAL, false);
                                bottomRecycler.setLayoutManager(horizontalLayoutManager);
                                shapeList.setAdapter(artAdapter);
                                bottomRecycler.setAdapter(toolAdapter);
                                fontCard = textDialog.findViewById(ViewIds.fontCard);
                                closeDialogButton = dialogView.findViewById(ViewIds.closeDialogButton);
                                closeDialogButton.setOnClickListener(view -> onMainDialogCancel(view));
                                saveButton = dialogView.findViewById(ViewIds.maskButton);
                                saveButton.setOnClickListener(view -> onMaskPickClicked(view));
                                animatedButton.setOnClickListener(view -> onAnimatedButtonClicked(view));
                                clickAnimation.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        try {
                                            // The capture runs only after the click animation
                                            // ends. A null capture is skipped.
                                            profileBitmap = captureView(imageContainer);
                                            if (profileBitmap != null) {
                                                try {
                                                    // The current time is used as the id of the captured
                                                    // image.
                                                    imageId = System.currentTimeMillis();
                                                    processCapturedBitmap();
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
                                // Both colour sliders share the same range of 0 to 1791. The
                                // picker turns the position into the colour passed as i.
                                colorPickerSeekBar.setMax(1791);
                                colorSeekBar.setMax(1791);
                                colorPickerSeekBar.setOnColorSeekBarChangeListener(new ColorPickerSeekBar.OnColorSeekBarChangeListener() {
                                    @Override
                                    public void onStartTrackingTouch(SeekBar seekBar) {
                                    }

                                    @Override
                                    public void onStopTrackingTouch(SeekBar seekBar) {
                                    }

                                    @Override
                                    public void onColorChanged(SeekBar seekBar, int i, boolean z) {
                                        try {
                                            int childCount = canvasLayout.getChildCount();
                                            for (int i2 = 0; i2 < childCount; i2++) {
                                                View childAt = canvasLayout.getChildAt(i2);
                                                // Only stickers that show their border get the
                                                // change. Every other child of the canvas is left
                                                // alone.
                                                if ((childAt instanceof EditableStickerView) && ((EditableStickerView) childAt).getBorderVisibility()) {
                                                    ((EditableStickerView) childAt).setEditProperty("color");
                                                    ((EditableStickerView) childAt).setGradientPosition(gradientPosition);
                                                    ((EditableStickerView) childAt).setTextColor(i);
                                                    ((EditableStickerView) childAt).setTextColorSeekBarProgress(seekBar.getProgress());
                                                    // Remembers the slider position so it can be
                                                    // restored later. The field name does not match what
                                                    // it holds, so go by this code.
                                                    textShadowSeekProgress = seekBar.getProgress();
                                                    // Picking a plain colour drops any gradient choice.
                                                    // -1 means no gradient item is selected, and the
                                                    // grid is redrawn to show that.
                                                    gradientPosition = -1;
                                                    fontAdapter.setSelectedPosition(gradientPosition);
                                                    fontAdapter.refreshItems();
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                colorSeekBar.setOnColorSeekBarChangeListener(new ColorPickerSeekBar.OnColorSeekBarChangeListener() {
                                    @Override
                                    public void onStartTrackingTouch(SeekBar seekBar) {
                                    }

                                    @Override
                                    public void onStopTrackingTouch(SeekBar seekBar) {
                                    }

                                    @Override
                                    public void onColorChanged(SeekBar seekBar, int i, boolean z) {
                                        try {
                                            int childCount = canvasLayout.getChildCount();
                                            for (int i2 = 0; i2 < childCount; i2++) {
                                                View childAt = canvasLayout.getChildAt(i2);
                                                if ((childAt instanceof EditableStickerView) && ((EditableStickerView) childAt).getBorderVisibility()) {
                                                    ((EditableStickerView) childAt).setTextShadowColor(i);
                                                    ((EditableStickerView) childAt).setTextShadowColorSeekBarProgress(seekBar.getProgress());
                                                    shadowSeekProgress = seekBar.getProgress();
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                rotationYSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                    @Override
                                    public void onStartTrackingTouch(SeekBar seekBar) {
                                    }

                                    @Override
                                    public void onStopTrackingTouch(SeekBar seekBar) {
                                    }

                                    @Override
                                    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                                        try {
                                            // Maps the slider to a signed angle around its
                                            // midpoint of 180. For example, progress 0 gives -180,
                                            // 180 gives 0 and 360 gives 180. The special case for
                                            // 180 gives the same 0 that i - 180 would.
                                            int i2 = i == 180 ? 0 : i - 180;
                                            int childCount = canvasLayout.getChildCount();
                                            for (int i3 = 0; i3 < childCount; i3++) {
                                                View childAt = canvasLayout.getChildAt(i3);
                                                if ((childAt instanceof EditableStickerView) && ((EditableStickerView) childAt).getBorderVisibility()) {
                                                    rotationYProgress = i2;
                                                    ((EditableStickerView) childAt).setRotationY((float) i2);
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                    @Override
                                    public void onStartTrackingTouch(SeekBar seekBar) {
                                    }

                                    @Override
                                    public void onStopTrackingTouch(SeekBar seekBar) {
                                    }

                                    @Override
                                    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                                        // Uses the same midpoint mapping as the Y slider (for
                                        // example, progress 90 gives -90). The angle goes to
                                        // rotationX and is stored in lastFontPosition.
                                        int i2 = i == 180 ? 0 : i - 180;
                                        int childCount = canvasLayout.getChildCount();
                                        for (int i3 = 0; i3 < childCount; i3++) {
                                            View childAt = canvasLayout.getChildAt(i3);
                                            if ((childAt instanceof EditableStickerView) && ((EditableStickerView) childAt).getBorderVisibility()) {
                                                lastFontPosition = i2;
                                                ((EditableStickerView) childAt).setRotationX((float) i2);
                                            }
                                        }
                                    }
                                });
                                discreteSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.ProgressListener() {
                                    @Override
                                    public void onStartTracking(DiscreteSeekBar discreteSeekBar) {
                                    }

                                    @Override
                                    public void onStopTracking(DiscreteSeekBar discreteSeekBar) {
                                    }

                                    @Override
                                    public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int i, boolean z) {
                                        try {
                                            int childCount = canvasLayout.getChildCount();
                                            for (int i2 = 0; i2 < childCount; i2++) {
                                                View childAt = canvasLayout.getChildAt(i2);
                                                if ((childAt instanceof EditableStickerView) && ((EditableStickerView) childAt).getBorderVisibility()) {
                                                    // The discrete slider works in tenths, and the value
                                                    // is truncated when passed on. For example, progress
                                                    // 25 gives 2.5, which is applied as 2.
                                                    float f = (float) i;
                                                    shadowProgress = f / 10.0f;
                                                    ((EditableStickerView) childAt).setTextShadowProg((int) shadowProgress);
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                sizeTab.setOnClickListener(view -> onSizeTabClicked(view));
                                blendLayout.setOnClickListener(view -> onColorTabClicked(view));
                                shadowLayout.setOnClickListener(view -> onShadowTabClicked(view));
                                alignLayout.setOnClickListener(view -> onSpacingTabClicked(view));
                                artPanel.setOnClickListener(view -> onFontTabClicked(view));
                                bgLayout.setOnClickListener(view -> resetRotationClicked(view));
                                textInput.setKeyEvent(ProfilePicEditActivity.this);
                                // The cursor stays hidden until the input is used.
                                textInput.setCursorVisible(false);
                                textInput.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                                    }

                                    @Override
                                    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                                        Editable text = textInput.getText();
                                        Objects.requireNonNull(text);
                                        // Keeps a copy of the text on every change. The confirm
                                        // button reads this copy rather than the field.
                                        currentText3 = text.toString();
                                    }

                                    @Override
                                    public void afterTextChanged(Editable editable) {
                                    }
                                });
                                // This handles a return from another activity. A shape result is
                                // added as a sticker, and any other return reopens the image
                                // option dialog. Both flags are cleared so the step runs only
                                // once.
                                if (isActivityResult) {
                                    if (isShapeActivity) {
                                        addSticker(0, shapeBitmap, "Shape_Sticker");
                                        isShapeActivity = false;
                                    } else {
                                        mainDialog.show();
                                    }
                                    isActivityResult = false;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Uses the pager's title for both calls on the tab.
                        private void configureTab(TabLayout.Tab tab, int i) {
                            tab.p((CharSequence) pagerAdapter.pageTitles.get(i));
                            tab.l((CharSequence) pagerAdapter.pageTitles.get(i));
                        }

                        // The back key cancels the text dialog and is consumed. All other keys are
                        // passed on.
                        private boolean onTextDialogKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                            if (i != KeyEvent.KEYCODE_BACK) {
                                return false;
                            }
                            textDialog.cancel();
                            return true;
                        }

                        // The back key cancels the image option dialog and is consumed. All other
                        // keys are passed on.
                        private boolean onMainDialogKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                            if (i != KeyEvent.KEYCODE_BACK) {
                                return false;
                            }
                            mainDialog.cancel();
                            return true;
                        }

                        // Selections and edit states are cleared before leaving, so no sticker
                        // border shows during the back step.
                        private void onBackClicked(View view) {
                            try {
                                deselectAllStickers();
                                clearEditStates();
                                onBackPressed();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        private void onApplyClicked(View view) {
                            actionHandler.clearParticles();
                        }

                        private void onTextConfirmClicked(View view) {
                            try {
                                // An input that is blank after trimming is rejected with a
                                // warning, and the dialog stays open.
                                if (currentText3.trim().length() == 0) {
                                    Toast.makeText(getApplicationContext(), activityContext.getResources().getString(StringRes.emptyTextWarning), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                if (textDialog.isShowing()) {
                                    textDialog.dismiss();
                                }
                                if (isTextMode) {
                                    // Edits the most recently added canvas child. The cast expects
                                    // that child to be an EditableStickerView.
                                    OverlayManager overlayManager = ((EditableStickerView) canvasLayout.getChildAt(canvasLayout.getChildCount() - 1)).getTextInfo();
                                    deselectAllStickers();
                                    Editable text = textInput.getText();
                                    Objects.requireNonNull(text);
                                    // Line breaks are replaced by spaces before the text is
                                    // applied, so edited text stays on one line.
                                    lastInputText = text.toString().replace("\n", " ");
                                    applyTextModel(overlayManager, lastInputText);
                                    textInput.setText("");
                                    return;
                                }
                                // A new text sticker is placed using scaled sizes and offsets, so
                                // it lands in the same spot on any screen density.
                                addNewText(currentText3, EditorConfig.scaleWidth(220.0f), EditorConfig.scaleHeight(400.0f), EditorConfig.scaleToHeightPixels(550.0f), EditorConfig.scaleToHeightInt(270.0f));
                                textInput.setText("");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        private void onTextCancelClicked(View view) {
                            try {
                                if (textDialog.isShowing()) {
                                    textDialog.dismiss();
                                }
                                if (textInput.hasFocus() || textInput.isCursorVisible()) {
                                    hideTextInput();
                                }
                                textInput.setText("");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Tapping the image deselects stickers. If the edit tools are showing, it
                        // fades them out and fades the main menu back in.
                        private void onPanelCloseClicked(View view) {
                            try {
                                deselectAllStickers();
                                clearEditStates();
                                if (editToolsLayout.getVisibility() == View.VISIBLE) {
                                    editToolsLayout.startAnimation(fadeOutAnimation);
                                    editToolsLayout.setVisibility(View.INVISIBLE);
                                    mainMenuLayout.setVisibility(View.VISIBLE);
                                    mainMenuLayout.startAnimation(fadeInAnimation);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        private void onMainDialogCancel(View view) {
                            try {
                                mainDialog.dismiss();
                                mainLayout.setVisibility(View.VISIBLE);
                                imageContainer.setVisibility(View.GONE);
                                isShapeActivity = false;
                                // Cancelling shows the main layout again, hides the image
                                // container and clears the pending shape flag.
                                resetEditState();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        private void onMaskPickClicked(View view) {
                            try {
                                mainDialog.dismiss();
                                Intent intent = new Intent(getApplicationContext(), MaskImageActivity.class);
                                intent.putExtra("image_path", imagePath2);
                                // Request code 15 identifies the mask result. The flags are set so
                                // the next load adds the returned shape as a sticker.
                                startActivityForResult(intent, 15);
                                isShapeActivity = true;
                                isResultProcessStarted = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        private void onAnimatedButtonClicked(View view) {
                            try {
                                animatedButton.startAnimation(clickAnimation);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Each tab handler highlights its own tab, greys the other four and shows
                        // exactly one matching panel.
                        private void onSizeTabClicked(View view) {
                            try {
                                blendLayout.setBackgroundColor(getResources().getColor(ColorRes.unselectedTab));
                                artPanel.setBackgroundColor(getResources().getColor(ColorRes.unselectedTab));
                                sizeTab.setBackgroundColor(getResources().getColor(ColorRes.selectedTab));
                                shadowLayout.setBackgroundColor(getResources().getColor(ColorRes.unselectedTab));
                                alignLayout.setBackgroundColor(getResources().getColor(ColorRes.unselectedTab));
                                fifthTouchView.setVisibility(View.INVISIBLE);
                                firstTouchView.setVisibility(View.INVISIBLE);
                                secondTouchView.setVisibility(View.INVISIBLE);
                                rotatePanel.setVisibility(View.INVISIBLE);
                                fourthTouchView.setVisibility(View.VISIBLE);
                                showBottomMenu();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        private void onColorTabClicked(View view) {
                            try {
                                blendLayout.setBackgroundColor(getResources().getColor(ColorRes.selectedTab));
                                artPanel.setBackgroundColor(getResources().getColor(ColorRes.unselectedTab));
                                sizeTab.setBackgroundColor(getResources().getColor(ColorRes.unselectedTab));
                                shadowLayout.setBackgroundColor(getResources().getColor(ColorRes.unselectedTab));
                                alignLayout.setBackgroundColor(getResources().getColor(ColorRes.unselectedTab));
                                fifthTouchView.setVisibility(View.INVISIBLE);
                                firstTouchView.setVisibility(View.VISIBLE);
                                secondTouchView.setVisibility(View.INVISIBLE);
                                rotatePanel.setVisibility(View.INVISIBLE);
                                fourthTouchView.setVisibility(View.INVISIBLE);
                                showColorPanel();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        private void onShadowTabClicked(View view) {
                            try {
                                blendLayout.setBackgroundColor(getResources().getColor(ColorRes.unselectedTab));
                                artPanel.setBackgroundColor(getResources().getColor(ColorRes.unselectedTab));
                                sizeTab.setBackgroundColor(getResources().getColor(ColorRes.unselectedTab));
                                shadowLayout.setBackgroundColor(getResources().getColor(ColorRes.selectedTab));
                                alignLayout.setBackgroundColor(getResources().getColor(ColorRes.unselectedTab));
                                fifthTouchView.setVisibility(View.INVISIBLE);
                                firstTouchView.setVisibility(View.INVISIBLE);
                                secondTouchView.setVisibility(View.INVISIBLE);
                                rotatePanel.setVisibility(View.VISIBLE);
                                fourthTouchView.setVisibility(View.INVISIBLE);
                                showStickerGrid();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        private void onSpacingTabClicked(View view) {
                            try {
                                blendLayout.setBackgroundColor(getResources().getColor(ColorRes.unselectedTab));
                                artPanel.setBackgroundColor(getResources().getColor(ColorRes.unselectedTab));
                                sizeTab.setBackgroundColor(getResources().getColor(ColorRes.unselectedTab));
                                shadowLayout.setBackgroundColor(getResources().getColor(ColorRes.unselectedTab));
                                alignLayout.setBackgroundColor(getResources().getColor(ColorRes.selectedTab));
                                fifthTouchView.setVisibility(View.INVISIBLE);
                                firstTouchView.setVisibility(View.INVISIBLE);
                                secondTouchView.setVisibility(View.VISIBLE);
                                rotatePanel.setVisibility(View.INVISIBLE);
                                fourthTouchView.setVisibility(View.INVISIBLE);
                                showSecondMenu();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        private void onFontTabClicked(View view) {
                            try {
                                artPanel.setBackgroundColor(getResources().getColor(ColorRes.selectedTab));
                                blendLayout.setBackgroundColor(getResources().getColor(ColorRes.unselectedTab));
                                sizeTab.setBackgroundColor(getResources().getColor(ColorRes.unselectedTab));
                                shadowLayout.setBackgroundColor(getResources().getColor(ColorRes.unselectedTab));
                                alignLayout.setBackgroundColor(getResources().getColor(ColorRes.unselectedTab));
                                fifthTouchView.setVisibility(View.VISIBLE);
                                firstTouchView.setVisibility(View.INVISIBLE);
                                secondTouchView.setVisibility(View.INVISIBLE);
                                rotatePanel.setVisibility(View.INVISIBLE);
                                fourthTouchView.setVisibility(View.INVISIBLE);
                                showTopMenu();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Sets the X and Y rotation back to 0 on the selected stickers only.
                        private void resetRotationClicked(View view) {
                            try {
                                int childCount = canvasLayout.getChildCount();
                                for (int i = 0; i < childCount; i++) {
                                    View childAt = canvasLayout.getChildAt(i);
                                    if ((childAt instanceof EditableStickerView) && ((EditableStickerView) childAt).getBorderVisibility()) {
                                        ((EditableStickerView) childAt).setRotationX(0.0f);
                                        ((EditableStickerView) childAt).setRotationY(0.0f);
                                        // Moving both sliders back to 180 keeps them in step with
                                        // the zero rotation. Under the midpoint mapping, 180 means
                                        // 0 degrees, and the listeners apply 0 again to the
                                        // selected sticker.
                                        alphaSeekBar.setProgress(180);
                                        rotationYSeekBar.setProgress(180);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

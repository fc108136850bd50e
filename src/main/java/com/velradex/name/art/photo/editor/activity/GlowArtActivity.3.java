package com.velradex.name.art.photo.editor.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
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
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Objects;

import adapter.EditorOptionAdapter;
import adapter.FragmentTabAdapter;
import adapter.LayerPagerAdapter;

import app.photo.backgrounds.BackgroundPickerFragment;
import app.resources.ActivityCallback;
import app.resources.ArrayRes;
import app.resources.ArtItem;
import app.resources.ColorRes;
import app.resources.EditorCallback;
import app.resources.FingerListener;
import app.resources.FingerView;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.StringRes;
import app.resources.StyleRes;
import app.resources.ViewIds;

import app.sticker.ui.StickerCategoryFragment;

import sticker.EditableStickerView;
import sticker.OverlayManager;

import app.effects.ParticleView;
import disposables.CancelChecker;
import disposables.Disposable;
import mainthread.MainThreadScheduler;
import schedulers.IoScheduler;
import observers.ResultObserver;

public class GlowArtActivity extends BaseActivity implements EditorOptionAdapter.OnMainItemListener, EditorOptionAdapter.OnFrameListener, EditorOptionAdapter.OnDotListener, EditableStickerView.StickerListener, EditorCallback, FingerListener, BackgroundPickerFragment.Listener, ActivityCallback, StickerCategoryFragment.OnStickerClickListener, EditTextBackEvent.BackListener {
    public static boolean sFirstRun = true;
    private boolean isActivityResult;
    private int defaultImageRes;
    private boolean isPendingResult;
    private Bitmap defaultBitmap;
    private CardView textCard;
    private String currentFontName;
    private Bitmap cachedBitmap;
    EditorOptionAdapter colorAdapterFrame;
    private DisplayMetrics displayMetrics;
    private ViewPager viewPager;
    private WeakReference activityRef;
    private ViewPager2 viewPager2;
    private ProgressDialog progressDialog;
    private boolean hasImageResource;
    private SmartTabLayout tabLayout2;
    RelativeLayout canvasLayout;
    private RecyclerView effectList;
    private int backgroundColor;
    private RelativeLayout bottomPanel;
    private boolean dialogPending;
    private RelativeLayout bottomLayout;
    private ColorAdapter2 listAdapter;
    private RelativeLayout fingerContainer;
    private LinearLayout colorOptionLayout;
    private ConstraintLayout canvasContainer;
    private FrameLayout.LayoutParams fingerLayoutParams;
    private FragmentTabAdapter itemAdapter;
    FingerView effectController;
    private ParticleView colorSelector;
    private Dialog alertDialog;
    private PresetAdapter stickerAdapter;
    private RecyclerView colorRecycler;
    private DiscreteSeekBar sizeSeekBar;
    private ColorPickerSeekBar colorSeekBar;
    private TabLayout tabLayout;
    private ColorPickerSeekBar secondColorSeekBar;
    private ImageView iconImage;
    private SeekBar rotationXSeekBar;
    private ImageView closeIcon;
    private SeekBar rotationYSeekBar;
    private RecyclerView backgroundRecycler;
    private String[] colorNames;
    private RecyclerView frameRecycler;
    private ImageView bottomImage;
    private LayerPagerAdapter effectAdapter;
    private ImageView backImage;
    ImageView selectedImage;
    private CardView doneCard;
    private ImageView closeImage;
    RelativeLayout mainLayer;
    private LinearLayout controlPanel;
    private LinearLayout brushPanel;
    private boolean busy;
    private LinearLayout toolbarLayout;
    private LinearLayout opacityPanel;
    private View dividerView;
    private Animation fadeInAnimation;
    private View panel2;
    private Animation fadeOutAnimation;
    private View overlayView;
    private int currentPosition;
    private Animation slideAnimation;
    private View panel4;
    private View bottomView;
    private LinearLayout resetRotationLayout;
    private LinearLayout optionsPanel;
    private LinearLayout actionLayout1;
    private RelativeLayout stickerContainer;
    private LinearLayout fingerPanel;
    private LinearLayout actionLayout2;
    private float textShadowProgress;
    RecyclerView optionRecycler;
    private LinearLayout actionLayout3;
    private int textShadowColorProgress;
    private LinearLayout actionLayout4;
    private int rotationYValue;
    SpanningLinearLayoutManager layoutManager2;
    private EditorOptionAdapter colorAdapter2;
    private int rotationXValue;
    private EditorOptionAdapter colorAdapterSecondary;
    private int textColorProgress;
    private RecyclerView brushRecycler;
    private CardView cardView;
    private LinearLayout fontSelectPanel;
    private String[] fontFileNames;
    private ImageButton animateButton;
    private WeakReference contextRef2;
    private ImageView previewImage2;
    private String[] colorNames2;
    private Dialog dialog2;
    private Dialog fullscreenDialog;
    private Bitmap backgroundBitmap;
    private CardView cardView2;
    private String inputText;
    private long lastSaveTime;
    private EditTextBackEvent textInput;
    private String imagePath2;
    private Bitmap maskBitmap;
    Bitmap bitmap;
    private int framePosition;
    private String fontPath;
    private final ArrayList colorList;
    private final int[] colorList2;
    private final int[] colorValues;
    ArrayList bitmapArray;
    private int gradientPosition;
    private final String[] categoryNames;
    private int fingerMode;
    private final CancelChecker disposables2;
    int boundsWidth;
    private boolean hasSavedText;
    private final ArrayList frameItems;

    // Loads the editor content in the background, then builds the panels, tabs,
    // dialogs and listeners on the main thread.
    private void loadContent() {
        try {
            // The dialog is configured and shown only when it exists and is not already visible.
            // This way a second load does not show it twice or reset its message.
            if (!(progressDialog == null || progressDialog.isShowing())) {
                progressDialog.setMessage(activityContext.getResources().getString(StringRes.loadingMessage));
                // The dialog cannot be cancelled or dismissed by a touch. It stays until
                // dismissProgress runs after the layout has been built.
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }
            // Loading runs on the IO scheduler and results arrive on the main thread. The
            // subscription is added to disposables2, so it can be cancelled together with the
            // activity's other work.
            disposables2.add((Disposable) createLoadSource().map(item -> mapLoadResult(this, (String) item)).subscribeOn(IoScheduler.io()).observeOn(MainThreadScheduler.mainThread()).subscribe(new ResultObserver() {

                // This may be called at any time. It does nothing when the dialog is null or
                // already hidden.
                private void dismissProgress() {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                private void configureTab(TabLayout.Tab tab, int position) {
                    // The tab text and the accessibility description both come from the same entry
                    // in effectAdapter.titles. The position must therefore be within that list.
                    tab.setText((CharSequence) effectAdapter.titles.get(position));
                    tab.setContentDescription((CharSequence) effectAdapter.titles.get(position));
                }

                private void clearParticles(View view) {
                    colorSelector.clearParticles();
                }

                private void onMaskClick(View view) {
                    try {
                        alertDialog.dismiss();
                        Intent intent = new Intent(getApplicationContext(), MaskImageActivity.class);
                        // MaskImageActivity receives the current image path under the "image_path"
                        // key. Its result comes back with request code 26.
                        intent.putExtra("image_path", imagePath2);
                        startActivityForResult(intent, 26);
                        // The flag is set after the launch, so that returning from the mask screen
                        // can be told apart from a normal resume.
                        isPendingResult = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                private void onUndoClick(View view) {
                    try {
                        // Editing and sticker borders are cleared before undo. This keeps a
                        // selected sticker from receiving edits after the history changes.
                        clearEditing();
                        hideAllBorders();
                        effectController.undo();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                private void onTextCancelClick(View view) {
                    try {
                        if (dialog2.isShowing()) {
                            dialog2.dismiss();
                        }
                        // The text input is hidden only when it still has focus or a visible
                        // cursor. Otherwise hideTextInput is not called.
                        if (textInput.hasFocus() || textInput.isCursorVisible()) {
                            hideTextInput();
                        }
                        // The text is always cleared, even when the dialog was already closed. The
                        // next dialog then opens empty.
                        textInput.setText("");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                private void onTextClearClick(View view) {
                    try {
                        if (dialog2.isShowing()) {
                            dialog2.dismiss();
                        }
                        if (textInput.hasFocus() || textInput.isCursorVisible()) {
                            hideTextInput();
                        }
                        textInput.setText("");
                        // Unlike cancel, clear also forgets currentFontName. Submitting later with
                        // no typing then adds a layer with a null name.
                        currentFontName = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                private void onDefaultTabClick(View view) {
                    try {
                        // Each tab handler colours exactly one of the five tab layouts as selected
                        // and the rest as unselected. It also shows exactly one of the five
                        // indicator views. The five handlers must stay consistent with each other.
                        brushPanel.setBackgroundColor(getResources().getColor(ColorRes.unselectedTab));
                        controlPanel.setBackgroundColor(getResources().getColor(ColorRes.unselectedTab));
                        colorOptionLayout.setBackgroundColor(getResources().getColor(ColorRes.unselectedTab));
                        toolbarLayout.setBackgroundColor(getResources().getColor(ColorRes.unselectedTab));
                        opacityPanel.setBackgroundColor(getResources().getColor(ColorRes.selectedTab));
                        // The numbers are View visibility constants: 0 is VISIBLE, 4 is INVISIBLE
                        // and 8 is GONE. INVISIBLE keeps the space in the layout.
                        bottomView.setVisibility(4);
                        dividerView.setVisibility(4);
                        panel2.setVisibility(0);
                        overlayView.setVisibility(4);
                        panel4.setVisibility(4);
                        showDefaultPanel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                private void onAnimateClick(View view) {
                    try {
                        // Saving and sharing do not start here. They run in slideAnimation's
                        // onAnimationEnd, after this animation finishes.
                        animateButton.startAnimation(slideAnimation);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                private void onCloseDialogClick(View view) {
                    try {
                        alertDialog.dismiss();
                        // The main layer is brought back and the canvas is removed from the
                        // layout, not just hidden, before the preview is refreshed.
                        mainLayer.setVisibility(0);
                        canvasLayout.setVisibility(8);
                        showCanvasPreview();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                private void onResetRotationClick(View view) {
                    try {
                        int childCount = stickerContainer.getChildCount();
                        for (int s = 0; s < childCount; s++) {
                            View v = stickerContainer.getChildAt(s);
                            // Only stickers whose border is visible count as selected and are
                            // changed. The same rule applies in every seek bar listener below.
                            if ((v instanceof EditableStickerView) &&
                                    ((EditableStickerView) v).getBorderVisibility()) {
                                ((EditableStickerView) v).setRotationX(0);
                                ((EditableStickerView) v).setRotationY(0);
                                // Progress 180 is the seek bar's zero-rotation point, as in the
                                // rotation listeners. Resetting to 180 keeps the slider in step
                                // with the view's rotation of 0.
                                rotationXSeekBar.setProgress(180);
                                rotationYSeekBar.setProgress(180);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                private void onStickerTabClick(View view) {
                    try {
                        brushPanel.setBackgroundColor(getResources().getColor(ColorRes.unselectedTab));
                        controlPanel.setBackgroundColor(getResources().getColor(ColorRes.unselectedTab));
                        colorOptionLayout.setBackgroundColor(getResources().getColor(ColorRes.selectedTab));
                        toolbarLayout.setBackgroundColor(getResources().getColor(ColorRes.unselectedTab));
                        opacityPanel.setBackgroundColor(getResources().getColor(ColorRes.unselectedTab));
                        bottomView.setVisibility(4);
                        dividerView.setVisibility(4);
                        panel2.setVisibility(4);
                        overlayView.setVisibility(4);
                        panel4.setVisibility(0);
                        showCategoryPanel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                private void onOverlayTabClick(View view) {
                    try {
                        brushPanel.setBackgroundColor(getResources().getColor(ColorRes.unselectedTab));
                        controlPanel.setBackgroundColor(getResources().getColor(ColorRes.unselectedTab));
                        colorOptionLayout.setBackgroundColor(getResources().getColor(ColorRes.unselectedTab));
                        toolbarLayout.setBackgroundColor(getResources().getColor(ColorRes.selectedTab));
                        opacityPanel.setBackgroundColor(getResources().getColor(ColorRes.unselectedTab));
                        bottomView.setVisibility(4);
                        dividerView.setVisibility(4);
                        panel2.setVisibility(4);
                        overlayView.setVisibility(0);
                        panel4.setVisibility(4);
                        showGridPanel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                private void onToolTabClick(View view) {
                    try {
                        controlPanel.setBackgroundColor(getResources().getColor(ColorRes.selectedTab));
                        brushPanel.setBackgroundColor(getResources().getColor(ColorRes.unselectedTab));
                        colorOptionLayout.setBackgroundColor(getResources().getColor(ColorRes.unselectedTab));
                        toolbarLayout.setBackgroundColor(getResources().getColor(ColorRes.unselectedTab));
                        opacityPanel.setBackgroundColor(getResources().getColor(ColorRes.unselectedTab));
                        bottomView.setVisibility(0);
                        dividerView.setVisibility(4);
                        panel2.setVisibility(4);
                        overlayView.setVisibility(4);
                        panel4.setVisibility(4);
                        showToolPanel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                private void onTextSubmitClick(View view) {
                    try {
                        // An input that is blank after trimming only shows a toast and keeps the
                        // dialog open. inputText must already be set by the text watcher, or
                        // trim() throws.
                        if (inputText.trim().length() == 0) {
                            Toast.makeText(getApplicationContext(), activityContext.getResources().getString(StringRes.enterText), Toast.LENGTH_SHORT).show();
                        } else {
                            if (dialog2.isShowing()) {
                                dialog2.dismiss();
                            }

                            // When text was saved earlier, the last child of stickerContainer is
                            // taken to be the text sticker and is updated in place. If the last
                            // child is not an EditableStickerView, the cast fails and the catch
                            // below absorbs it.
                            if (hasSavedText) {
                                OverlayManager stickerChildViewCount = ((EditableStickerView) stickerContainer.getChildAt(stickerContainer.getChildCount() - 1)).getTextInfo();
                                hideAllBorders();
                                // Newlines are replaced with spaces, so the updated sticker shows
                                // the text on a single line.
                                fontPath = ((Editable) Objects.requireNonNull(textInput.getText())).toString().replace("\n", " ");
                                applyTextModel(stickerChildViewCount, fontPath);
                                textInput.setText("");
                            } else {
                                // Otherwise a new text layer is added. Its size and position are
                                // in design units that EditorConfig scales to the screen.
                                addTextLayer(currentFontName, (EditorConfig.scaleWidth(220.0f)), (EditorConfig.scaleHeight(400.0f)), (EditorConfig.scaleToHeightPixels(550.0f)), (EditorConfig.scaleToHeightInt(270.0f)));
                                textInput.setText("");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                private void onCloseClick(View view) {
                    try {
                        hideAllBorders();
                        clearEditing();
                        onBackPressed();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                private void onToggleAnimationClick(ImageView imageView, View view) {
                    clearEditing();
                    hideAllBorders();
                    try {
                        // sFirstRun is static, so this toggle is shared by every instance of the
                        // activity and survives its recreation within the same process.
                        sFirstRun = !sFirstRun;
                        if (sFirstRun) {
                            imageView.setImageResource(ResourceIds.toggleOn);
                        } else {
                            imageView.setImageResource(ResourceIds.toggleOff);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                private void onPanelToggleClick(View view) {
                    try {
                        hideAllBorders();
                        clearEditing();
                        // The font panel is faded out and the bottom panel faded in only while the
                        // font panel is visible. The canvas is slid back to its rest position
                        // either way.
                        if (fontSelectPanel.getVisibility() == 0) {
                            fontSelectPanel.startAnimation(fadeOutAnimation);
                            fontSelectPanel.setVisibility(4);
                            bottomPanel.setVisibility(0);
                            bottomPanel.startAnimation(fadeInAnimation);
                        }

                        canvasLayout.animate().translationY(0.0f);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                private void onBackClick(View view) {
                    try {
                        hideAllBorders();
                        clearEditing();
                        onBackPressed();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                private void onGridTabClick(View view) {
                    try {
                        brushPanel.setBackgroundColor(getResources().getColor(ColorRes.selectedTab));
                        controlPanel.setBackgroundColor(getResources().getColor(ColorRes.unselectedTab));
                        colorOptionLayout.setBackgroundColor(getResources().getColor(ColorRes.unselectedTab));
                        toolbarLayout.setBackgroundColor(getResources().getColor(ColorRes.unselectedTab));
                        opacityPanel.setBackgroundColor(getResources().getColor(ColorRes.unselectedTab));
                        bottomView.setVisibility(4);
                        dividerView.setVisibility(0);
                        panel2.setVisibility(4);
                        overlayView.setVisibility(4);
                        panel4.setVisibility(4);
                        showBorderPanel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                private void onRedoClick(View view) {
                    try {
                        clearEditing();
                        hideAllBorders();
                        effectController.redo();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                private void onResetClick(View view) {
                    try {
                        clearEditing();
                        hideAllBorders();
                        if (effectController.hasChanges) {
                            showConfirmDialog();
                        } else {
                            Toast.makeText(getApplicationContext(), "No Work Done To Reset", 0).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onStart() {
                    try {
                        if (hasImageResource) {
                            try {
                                // Frame 0 shows the default resource image. Other frames whose
                                // path contains "/" are treated as file paths and show
                                // cachedBitmap. The rest show defaultBitmap.
                                if (framePosition == 0) previewImage2.setImageResource(defaultImageRes);
                                else
                                    previewImage2.setImageBitmap(((ArtItem) frameItems.get(framePosition)).getPath().contains("/") ? cachedBitmap : defaultBitmap);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        itemAdapter = new FragmentTabAdapter(getSupportFragmentManager());
                        // One BackgroundPickerFragment is made for each category. Its name is
                        // passed in the "from" argument, and the same name becomes the page title.
                        for (String title : categoryNames) {
                            BackgroundPickerFragment fragment = new BackgroundPickerFragment();
                            fragment.setListener(GlowArtActivity.this);
                            Bundle arguments = new Bundle();
                            arguments.putString("from", title);
                            fragment.setArguments(arguments);
                            itemAdapter.addFragment(fragment, title);
                        }

                        layoutManager2 = new SpanningLinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                        stickerAdapter = new PresetAdapter(getApplicationContext(), ArrayRes.presetIcons, colorNames2);
                        colorAdapter2 = new EditorOptionAdapter(GlowArtActivity.this, colorValues, colorList2, EditorConfig.LayoutSection.MAINLAYOUT, colorNames, null, false, true);
                        colorAdapterSecondary = new EditorOptionAdapter(GlowArtActivity.this, ArrayRes.dotIcons, EditorConfig.LayoutSection.DOTS, null, null, false);
                        colorAdapterFrame = new EditorOptionAdapter(GlowArtActivity.this, null, EditorConfig.LayoutSection.FRAMES, null, frameItems, true);
                        // listAdapter is created twice. The second instance, made just below, is
                        // the one attached to effectList.
                        listAdapter = new ColorAdapter2(GlowArtActivity.this);
                        // The effects list is a vertical grid with 4 columns.
                        GridLayoutManager linearLayoutManager = new GridLayoutManager(getApplicationContext(), 4, GridLayoutManager.VERTICAL, false);
                        effectList.setLayoutManager(linearLayoutManager);
                        listAdapter = new ColorAdapter2(GlowArtActivity.this);
                        effectList.setAdapter(listAdapter);
                        setupViewPager(viewPager2);
                        new TabLayoutMediator(tabLayout, viewPager2, (tab, position) -> configureTab(tab, position)).attach();
                        // A new option dialog is built on every start, replacing the earlier
                        // reference.
                        alertDialog = null;
                        alertDialog = new Dialog(GlowArtActivity.this);
                        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.dialogOptions, null);
                        alertDialog.setContentView(view);
                        if (alertDialog.getWindow() != null) {
                            alertDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
                            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        }
                        alertDialog.setCancelable(false);
                        alertDialog.setCanceledOnTouchOutside(false);
                        // The dialog cannot be cancelled by default. Back is handled by
                        // onAlertKey, which cancels it explicitly.
                        alertDialog.setOnKeyListener((dialog, keyCode, event) -> onAlertKey(dialog, keyCode, event));
                        doneCard = (CardView) view.findViewById(ViewIds.drawOption);
                        cardView = (CardView) view.findViewById(ViewIds.maskOption);
                        updateToolbar();
                        if (fingerPanel.getVisibility() == View.INVISIBLE) {
                            fingerPanel.startAnimation(fadeInAnimation);
                            fingerPanel.setVisibility(View.VISIBLE);
                        }
                        backgroundRecycler.setLayoutManager(new LinearLayoutManager(GlowArtActivity.this, LinearLayoutManager.HORIZONTAL, false));
                        backgroundRecycler.setAdapter(colorAdapter2);
                        colorRecycler.setLayoutManager(new LinearLayoutManager(GlowArtActivity.this, LinearLayoutManager.HORIZONTAL, false));
                        LinearLayoutManager layoutManager = new LinearLayoutManager(GlowArtActivity.this, LinearLayoutManager.HORIZONTAL, false);
                        frameRecycler.setLayoutManager(layoutManager);
                        frameRecycler.setAdapter(colorAdapterSecondary);
                        closeIcon.setOnClickListener(v -> onBackClick(v));
                        iconImage.setOnClickListener(v -> onCloseClick(v));
                        colorRecycler.setAdapter(colorAdapterFrame);
                        brushRecycler.setAdapter(stickerAdapter);
                        try {
                            DisplayMetrics metrics = getResources().getDisplayMetrics();
                            int canvasWidth = metrics.widthPixels;
                            // The canvas gets the screen height minus the measured bottom panel
                            // and font panel. These heights are 0 if the panels have not been
                            // measured yet.
                            int layoutHeight = bottomPanel.getMeasuredHeight() + fontSelectPanel.getMeasuredHeight();
                            int heightPx = metrics.heightPixels - layoutHeight;
                            // The canvas is square. Both canvasLayout and mainLayer share the same
                            // centred params, so they overlap exactly.
                            int canvasSize = computeCanvasSize(canvasWidth, heightPx);
                            RelativeLayout.LayoutParams canvasParams = new RelativeLayout.LayoutParams(canvasSize, canvasSize);
                            canvasParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                            canvasLayout.setLayoutParams(canvasParams);
                            mainLayer.setLayoutParams(canvasParams);
                            // The FingerView is created and added only once. A later start reuses
                            // it, so drawing is kept.
                            if (effectController == null) {
                                effectController = new FingerView(getApplicationContext());
                                effectController.setInterfaceFingerContext((Context) activityRef.get());
                                effectController.setup();
                                // -1, -1 is MATCH_PARENT for both sides, and 17 is Gravity.CENTER.
                                fingerLayoutParams = new FrameLayout.LayoutParams(-1, -1, 17);
                                fingerContainer.addView(effectController, fingerLayoutParams);
                                showOptionsForCategory(fingerMode);
                            }
                            // busy selects a solid background colour. Otherwise backgroundBitmap
                            // is used as the drawable.
                            if (busy) {
                                canvasLayout.setBackgroundColor(backgroundColor);
                            } else {
                                canvasLayout.setBackgroundDrawable(new BitmapDrawable(backgroundBitmap));
                            }
                            canvasLayout.postInvalidate();
                            canvasLayout.requestLayout();
                            int[] location = new int[2];
                            // Both calls write into the same array, so only backImage's window
                            // position remains in it.
                            bottomImage.getLocationInWindow(location);
                            backImage.getLocationInWindow(location);
                            int toolbarH = fontSelectPanel.getMeasuredHeight();
                            int maxH = bottomLayout.getMeasuredHeight() - canvasSize;
                            // The font panel height is capped at the space below the canvas. For
                            // example, a 900 px bottom layout with a 700 px canvas leaves 200 px,
                            // so a 260 px panel becomes 200 px.
                            int textPanelH = (toolbarH > maxH) ? maxH : toolbarH;
                            // Example: a 1080 px wide screen gives 1080 / 5.5 × 4 = 785 px.
                            optionsPanel.getLayoutParams().height = (int) (displayMetrics.widthPixels / 5.5 * 4.0);
                            fontSelectPanel.getLayoutParams().height = textPanelH;
                            // Two pages on each side are kept alive, so the background fragments
                            // are not rebuilt on every swipe.
                            viewPager.setOffscreenPageLimit(2);
                            viewPager.setAdapter(itemAdapter);
                            tabLayout2.setViewPager(viewPager);
                            // Tabs alternate between even and odd backgrounds. Each title comes
                            // from fontFileNames[i], so that array needs at least as many entries
                            // as categoryNames.
                            for (int i = 0; i < categoryNames.length; i++) {
                                View tab = tabLayout2.getTabAt(i);
                                if (i % 2 == 0) {
                                    tab.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), ResourceIds.tabBackgroundEven, null));
                                } else {
                                    tab.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), ResourceIds.tabBackgroundOdd, null));
                                }
                                TextView textView = (TextView) tab.findViewById(ViewIds.tabTitle);
                                textView.setText(fontFileNames[i]);
                                textView.setContentDescription(fontFileNames[i]);
                                textView.setTextColor(ContextCompat.getColor(getApplicationContext(), ColorRes.tabText));
                            }
                            // The progress dialog closes 200 ms later, after the layout changes
                            // above have been queued. A failure earlier in this block skips this
                            // step and leaves the dialog showing.
                            new Handler(Looper.getMainLooper()).postDelayed(() -> dismissProgress(), 200L);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        canvasContainer.getLayoutParams().height = (int) (displayMetrics.widthPixels / 5.5 * 4.0);
                        int fontPanelHeight = closeIcon.getMeasuredHeight() + cardView2.getMeasuredHeight();
                        // The pager gets the container height minus the close icon and card
                        // heights. Example: 785 − (100 + 150) = 535 px.
                        viewPager2.getLayoutParams().height = canvasContainer.getLayoutParams().height - fontPanelHeight;
                        canvasLayout.setOnClickListener(v -> onPanelToggleClick(v));
                        doneCard.setOnClickListener(v -> onCloseDialogClick(v));
                        // Both colour bars use a range of 0 to 1791. The colour for each position
                        // comes from ColorPickerSeekBar.
                        colorSeekBar.setMax(1791);
                        secondColorSeekBar.setMax(1791);
                        colorSeekBar.setOnColorSeekBarChangeListener(new ColorPickerSeekBar.OnColorSeekBarChangeListener() {

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar2) {
                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar2) {
                            }

                            @Override
                            public void onColorChanged(SeekBar seekBar2, int i2, boolean z) {
                                try {
                                    int childCount = stickerContainer.getChildCount();
                                    for (int i4 = 0; i4 < childCount; i4++) {
                                        View stikerChildView11 = stickerContainer.getChildAt(i4);
                                        if ((stikerChildView11 instanceof EditableStickerView) && ((EditableStickerView) stikerChildView11).getBorderVisibility()) {
                                            ((EditableStickerView) stikerChildView11).setEditMode("color");
                                            ((EditableStickerView) stikerChildView11).setGradientPosition(gradientPosition);
                                            ((EditableStickerView) stikerChildView11).setTextColor(i2);
                                            ((EditableStickerView) stikerChildView11).setTextColorSeekBarProgress(seekBar2.getProgress());
                                            textColorProgress = seekBar2.getProgress();
                                            // A solid colour replaces any gradient.
                                            // gradientPosition is reset to -1 after it is applied,
                                            // and the gradient list is shown with no selection.
                                            gradientPosition = -1;
                                            listAdapter.setSelectedPosition(gradientPosition);
                                            listAdapter.notifyDataSetChanged();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        secondColorSeekBar.setOnColorSeekBarChangeListener(new ColorPickerSeekBar.OnColorSeekBarChangeListener() {
                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar2) {
                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar2) {
                            }

                            @Override
                            public void onColorChanged(SeekBar seekBar2, int i2, boolean z) {
                                try {
                                    int childCount = stickerContainer.getChildCount();
                                    for (int i4 = 0; i4 < childCount; i4++) {
                                        View stikerChildView12 = stickerContainer.getChildAt(i4);
                                        if ((stikerChildView12 instanceof EditableStickerView) && ((EditableStickerView) stikerChildView12).getBorderVisibility()) {
                                            ((EditableStickerView) stikerChildView12).setTextShadowColor(i2);
                                            ((EditableStickerView) stikerChildView12).setTextShadowColorSeekBarProgress(seekBar2.getProgress());
                                            textShadowColorProgress = seekBar2.getProgress();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        rotationYSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar2) {
                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar2) {
                            }

                            @Override
                            public void onProgressChanged(SeekBar seekBar2, int progress, boolean fromUser) {
                                try {
                                    int rotation;
                                    // Progress runs around the 180 centre. Example: 90 gives −90
                                    // and 270 gives +90. The value 180 maps to 0, which matches
                                    // progress − 180 anyway.
                                    if (progress == 180) {
                                        rotation = 0;
                                    } else {
                                        rotation = progress - 180;
                                    }
                                    int childCount = stickerContainer.getChildCount();
                                    for (int i6 = 0; i6 < childCount; i6++) {
                                        View stikerChildView = stickerContainer.getChildAt(i6);
                                        if ((stikerChildView instanceof EditableStickerView) && ((EditableStickerView) stikerChildView).getBorderVisibility()) {
                                            // The last value is recorded only when a sticker is
                                            // selected. Sliding with nothing selected leaves
                                            // rotationYValue unchanged.
                                            rotationYValue = rotation;
                                            ((EditableStickerView) stikerChildView).setRotationY(rotation);

                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });


                        rotationXSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar2) {
                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar2) {
                            }

                            @Override
                            public void onProgressChanged(SeekBar seekBar2, int progress, boolean fromUser) {
                                // Same mapping as the Y bar. This listener has no try/catch, so an
                                // exception here is not caught.
                                int rotation;
                                if (progress == 180) {
                                    rotation = 0;
                                } else {
                                    rotation = progress - 180;
                                }
                                int childCount = stickerContainer.getChildCount();
                                for (int i6 = 0; i6 < childCount; i6++) {
                                    View stikerChildView = stickerContainer.getChildAt(i6);
                                    if ((stikerChildView instanceof EditableStickerView) && ((EditableStickerView) stikerChildView).getBorderVisibility()) {
                                        rotationXValue = rotation;
                                        ((EditableStickerView) stikerChildView).setRotationX(rotation);
                                    }
                                }
                            }
                        });

                        sizeSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                            @Override
                            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
                            }

                            @Override
                            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
                            }

                            @Override
                            public void onProgressChanged(DiscreteSeekBar seekBar, int progress, boolean fromUser) {
                                try {
                                    int childCount = stickerContainer.getChildCount();
                                    for (int i6 = 0; i6 < childCount; i6++) {
                                        View stikerChildView = stickerContainer.getChildAt(i6);
                                        if ((stikerChildView instanceof EditableStickerView) && ((EditableStickerView) stikerChildView).getBorderVisibility()) {
                                            // The bar's progress is divided by 10 and then
                                            // truncated. Example: 47 gives 4.7, which is applied
                                            // as 4. textShadowProgress keeps the fraction.
                                            textShadowProgress = progress / 10.0f;
                                            ((EditableStickerView) stikerChildView).setTextShadowProg((int) textShadowProgress);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        colorOptionLayout.setOnClickListener(v -> onStickerTabClick(v));
                        brushPanel.setOnClickListener(v -> onGridTabClick(v));
                        toolbarLayout.setOnClickListener(v -> onOverlayTabClick(v));
                        opacityPanel.setOnClickListener(v -> onDefaultTabClick(v));
                        controlPanel.setOnClickListener(v -> onToolTabClick(v));
                        resetRotationLayout.setOnClickListener(v -> onResetRotationClick(v));
                        cardView.setOnClickListener(v -> onMaskClick(v));
                        animateButton.setOnClickListener(v -> onAnimateClick(v));
                        slideAnimation.setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                try {
                                    hideAllBorders();
                                    clearEditing();
                                    // The canvas is captured only after borders and editing state
                                    // are cleared, so selection handles do not appear in the
                                    // shared image.
                                    maskBitmap = captureView(canvasLayout);
                                    if (maskBitmap != null) {
                                        try {
                                            // The time is recorded just before sharing starts. It
                                            // is set only when a bitmap was captured.
                                            lastSaveTime = System.currentTimeMillis();
                                            shareImage();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                        });

                        closeImage.setOnClickListener(v -> clearParticles(v));
                        // The full-screen dialog uses the context held by contextRef2. It needs
                        // that reference to still point to a live context.
                        fullscreenDialog = new Dialog((Context) contextRef2.get(), StyleRes.fullScreenDialog);
                        fullscreenDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        fullscreenDialog.setCancelable(false);
                        fullscreenDialog.setCanceledOnTouchOutside(false);
                        dialog2 = new Dialog(GlowArtActivity.this);
                        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog2.setContentView(LayoutIds.dialogTextInput);
                        dialog2.setCancelable(false);
                        // dialog2 cannot be cancelled by default. onTextKey cancels it on back.
                        dialog2.setOnKeyListener((dialog, keyCode, event) -> onTextKey(dialog, keyCode, event));
                        Objects.requireNonNull(dialog2.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog2.getWindow().setGravity(Gravity.CENTER);
                        textInput = (EditTextBackEvent) dialog2.findViewById(ViewIds.textInput);
                        CardView doneView = dialog2.findViewById(ViewIds.textDone);
                        CardView cancelView = dialog2.findViewById(ViewIds.textCancel);
                        AppCompatImageView clearView = dialog2.findViewById(ViewIds.textClose);
                        textCard = dialog2.findViewById(ViewIds.textCard);
                        textInput.setKeyEvent(GlowArtActivity.this);
                        // The cursor starts hidden. onTextCancelClick and onTextClearClick check
                        // isCursorVisible to decide whether to hide the input.
                        textInput.setCursorVisible(false);
                        textInput.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                try {
                                    inputText = ((Editable) Objects.requireNonNull(textInput.getText())).toString();
                                    // Empty text returns early, so currentFontName keeps its
                                    // earlier value. inputText, however, is already updated.
                                    if (TextUtils.isEmpty(inputText)) {
                                        return;
                                    }
                                    // currentFontName holds the trimmed typed text. addTextLayer
                                    // receives it on submit.
                                    currentFontName = inputText.trim();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                            }
                        });
                        doneView.setOnClickListener(v -> onTextSubmitClick(v));
                        cancelView.setOnClickListener(v -> onTextCancelClick(v));
                        clearView.setOnClickListener(v -> onTextClearClick(v));
                        actionLayout1.setOnClickListener(v -> onUndoClick(v));
                        actionLayout2.setOnClickListener(v -> onRedoClick(v));
                        actionLayout3.setOnClickListener(v -> onResetClick(v));

                        ImageView imageView = (ImageView) findViewById(ViewIds.toggleIcon);
                        actionLayout4.setOnClickListener(v -> onToggleAnimationClick(imageView, v));
                        // The option dialog is re-shown only when an activity result arrived and
                        // asked for it. Both flags are then cleared, so it shows only once.
                        if (isActivityResult) {
                            if (dialogPending) {
                                alertDialog.show();
                                dialogPending = false;
                            }
                            isActivityResult = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                private boolean onTextKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Only the back key is consumed. All other keys go on to the dialog.
                    if (keyCode != KeyEvent.KEYCODE_BACK) {
                        return false;
                    }
                    dialog2.cancel();
                    return true;
                }

                private boolean onAlertKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode != KeyEvent.KEYCODE_BACK) {
                        return false;
                    }
                    alertDialog.cancel();
                    return true;
                }

                public void onResult(String ignored) {
                }

                @Override
                public void onNext(Object value) {
                    onResult((String) value);
                }

                // Load errors are ignored. The progress dialog is not dismissed on this path.
                @Override
                public void onError(Throwable throwable) {
                }

                @Override
                protected void onComplete() {
                    super.onComplete();
                }
            }));
        } catch (
                Exception e2) {
            e2.printStackTrace();
        }
    }

}

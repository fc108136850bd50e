package com.velradex.name.art.photo.editor.activity;

import android.animation.Animator;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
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

import adapter.EditorOptionAdapter;
import adapter.LayerPagerAdapter;

import app.effects.ParticleView;

import app.resources.ActivityCallback;
import app.resources.ArtItem;
import app.resources.AssetCatalog;
import resources.ColorRes;
import app.resources.EditorCallback;
import resources.LayoutIds;
import app.resources.StringRes;
import app.resources.StyleRes;
import app.resources.ViewIds;

import app.sticker.ui.StickerCategoryFragment;

import textview.EditableStickerView;
import textview.FontPickerDialog;
import textview.OverlayManager;

import utils.DimenUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Objects;

public class NameArtActivity extends BaseActivity implements
        EditorOptionAdapter.OnMainItemListener,
        EditorOptionAdapter.OnFrameListener,
        EditableStickerView.StickerListener,
        EditorOptionAdapter.OnDotListener,
        FontPickerDialog.ItemListener,
        EditorCallback,
        ActivityCallback, StickerCategoryFragment.OnStickerClickListener, EditTextBackEvent.OnBackListener {

    private LinearLayout secondaryTab;
    private Dialog waitDialog;
    public ImageView backgroundImage;
    private TemplateAdapter templateAdapter;
    private View secondaryBarView;
    private View gridPanel;
    private ImageButton saveButton;
    private View colorPanel;
    private WeakReference contextRef;
    private View shapePanel;
    private Dialog textDialog;
    private View filterPanel;
    private String enteredText;
    private int selectedStyleIndex;
    private EditorOptionAdapter mainLayoutAdapter;
    private EditTextBackEvent nameEditText;
    EditorOptionAdapter framesAdapter;
    private boolean customBackgroundSet;
    private EditorOptionAdapter dotsAdapter;
    private CardView dialogCard;
    RelativeLayout canvasLayout;
    private String[] mainLayoutNames;
    private RelativeLayout mainMenuLayout;
    private boolean maskOpened;
    private CardView doneCard;
    private RelativeLayout contentLayout;
    private boolean maskMode;
    private CardView cancelCard;
    private ProgressDialog progressDialog;
    private Dialog photoDialog;
    private String currentFontPath;
    private RelativeLayout.LayoutParams canvasParams;
    private DiscreteSeekBar blurSeekBar;
    private int defaultBackgroundRes;
    float canvasMaxHeight;
    private String currentText;
    private int canvasSize;
    float canvasMaxWidth;
    private AppCompatImageView clearButton;
    private DisplayMetrics screenMetrics;
    private RecyclerView framesRecycler;
    private CardView headerCard;
    private ViewPager2 stylePager;
    private RecyclerView templateRecycler;
    private Bitmap capturedBitmap;
    private ColorPickerSeekBar textColorSeekBar;
    private String resultPath;
    private long saveTime;
    private ColorPickerSeekBar shadowColorSeekBar;
    private ConstraintLayout toolsContainer;
    private int selectedBackgroundIndex;
    private SharedPreferences prefs;
    private Bitmap assetBackgroundBitmap;
    private RecyclerView gradientRecycler;
    private Bitmap fileBackgroundBitmap;
    private SeekBar rotationXSeekBar;
    private SeekBar rotationYSeekBar;
    private int textColorProgress;
    private File outputFile;
    private int shadowColorProgress;
    private FontAdapter fontAdapter;
    private ParticleView particleView;
    private float shadowSize;
    private LayerPagerAdapter layerAdapter;
    private String editedText;
    Animator animator;
    private EffectAdapter gradientAdapter;
    private int rotationYValue;
    private int rotationXValue;
    private DiscreteSeekBar shadowSizeSeekBar;
    RelativeLayout photoLayout;
    private TabLayout tabLayout;
    private int screenWidth;
    private boolean imageSaved;
    ConstraintLayout rootLayout;
    private RecyclerView mainLayoutRecycler;
    private int screenHeight;
    private boolean imageShared;
    private RecyclerView dotsRecycler;
    private ImageView topImage;
    private boolean helpDisabled;
    private Animation slideInAnimation;
    private TextView helpText;
    private RelativeLayout effectLayout;
    private Animation slideOutAnimation;
    private Typeface typeface;
    private RelativeLayout textContainer;
    private Animation saveAnimation;
    private Dialog helpDialog;
    private LinearLayout toolbarLayout;
    private Button helpOkButton;
    private CheckBox dontShowAgainBox;
    private ImageView backButton;
    private LinearLayout menuContainer;
    private ImageView closeButton;
    private LinearLayout editPanel;
    private CardView keepPhotoCard;
    private CardView maskCard;
    private ImageView backgroundThumb;
    private ImageView clearEffectsButton;
    private Bitmap sourceBitmap;
    private LinearLayout resetRotationButton;
    private int blurLevel;
    private LinearLayout shapeTab;
    private LinearLayout colorTab;
    private String imagePath;
    private LinearLayout gridTab;
    private LinearLayout filterTab;
    private boolean editingText;
    private OverlayManager currentTextInfo;
    private final ArrayList addedViews;
    private final int[] mainLayoutIcons;
    private final int[] mainLayoutSelectedIcons;
    private int savedBlurLevel;
    private int gradientPosition;
    private final u7.a_2 disposables;
    private boolean keepPreviousBlur;
    private int blurAtTouchStart;
    private final ArrayList frameItems;

    /**
     * Blurs the source photo off the main thread at a fixed level and sets it as the canvas
     * background when done.
     */
    class BackgroundBlurTask extends AsyncTask<String, String, Bitmap> {
        private final int blurLevel;

        BackgroundBlurTask(int level) {
            this.blurLevel = level;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // Level 0 reuses the source bitmap itself, not a blurred copy, so the background shows
            // the unmodified photo.
            if (blurLevel == 0) {
                blurredBackground = sourceBitmap; // Keep the original image if blur level is zero
            } else {
                // The blur runs on the AsyncTask worker thread; the result is handed over through
                // the shared field rather than the return value, which is always null.
                blurredBackground = blurBitmap(sourceBitmap, 0.3f, blurLevel);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // Runs on the main thread and reads the shared field, so it shows whatever the most
            // recent task stored, not necessarily this task's result.
            canvasLayout.setBackgroundDrawable(new BitmapDrawable(blurredBackground));
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(String... progress) {
        }
    }

    /**
     * Shows a progress dialog, resolves the result path, then builds the editor UI; every failure
     * is caught and printed, never shown to the user.
     */
    private void loadEditorAsync() {
        try {
            // Show progress while initializing design
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.setMessage(context.getResources().getString(StringRes.loading_message));
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }

            // The path is resolved on the scheduler given to r and the result is delivered on the
            // one given to m; the subscription is kept in disposables.
            disposables.d((u7.b_2) createRequest()
                    .l(image -> {
                        // Perform background work
                        return resolveResultPath(this, (String) image);
                    }).r(h8.a_2.b()).m(t7.a_2.a()).s(new f8.a_2() {
                        public void onResult(String request) {
                        }

                        private void onAddTextClick(View v) {
                            try {
                                // Text made only of whitespace counts as empty and shows a message
                                // instead of adding a sticker.
                                if (enteredText.trim().length() == 0) {
                                    Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.empty_text_message), Toast.LENGTH_SHORT).show();
                                } else
                                {
                                    if (textDialog.isShowing()) {
                                        textDialog.dismiss();
                                    }
                                    if (editingText) {

                                        // Editing always targets the last child of the text
                                        // container, so that child is assumed to be a sticker
                                        // view.
                                        OverlayManager textStickerView = ((EditableStickerView) textContainer.getChildAt(textContainer.getChildCount() - 1)).getTextInfo();

                                        clearBorders();
                                        // Newlines are replaced by spaces so the edited sticker
                                        // text stays on one line.
                                        editedText = Objects.requireNonNull(nameEditText.getText()).toString().replace("\n", " ");
                                        applyTextState(textStickerView, editedText);
                                        nameEditText.setText("");

                                    } else
                                    {
                                        // Add text to the main view
                                        addTextSticker(
                                                currentText, "designfont1.otf", Color.WHITE, 1791,
                                                -16777109, 107,
                                                1, 0,
                                                EditorConfig.scaleWidth(220.0F),
                                                EditorConfig.scaleHeight(400.0F),
                                                EditorConfig.scaleToHeightPixels(550.0F),
                                                EditorConfig.scaleToHeightInt(270.0F), 0f, 4, 2, 2);

                                        nameEditText.setText("");

                                    }



                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        private void onCancelEditClick(View v) {
                            try {
                                if (textDialog.isShowing()) {
                                    textDialog.dismiss();
                                }
                                // The editor is hidden only if it still holds focus or shows a
                                // cursor.
                                if (nameEditText.hasFocus() || nameEditText.isCursorVisible()) {
                                    hideNameEditor();
                                }
                                nameEditText.setText("");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        private void onClearTextClick(View v) {
                            try {
                                if (textDialog.isShowing()) {
                                    textDialog.dismiss();
                                }
                                if (nameEditText.hasFocus() || nameEditText.isCursorVisible()) {
                                    hideNameEditor();
                                }
                                nameEditText.setText("");
                                // Clearing also drops the chosen font path, unlike cancel, which
                                // keeps it.
                                currentFontPath = null;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        private void onMenuClick(View v) {
                            try {
                                clearBorders();
                                clearEditState();

                                // Returns from the edit panel to the main menu only when the edit
                                // panel is showing; otherwise a tap on the canvas only clears
                                // selection.
                                if (editPanel.getVisibility() == View.VISIBLE) {
                                    editPanel.startAnimation(slideOutAnimation);
                                    editPanel.setVisibility(View.INVISIBLE);
                                    mainMenuLayout.setVisibility(View.VISIBLE);
                                    mainMenuLayout.startAnimation(slideInAnimation);

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        private void onBackClick(View v) {
                            try {
                                clearBorders();
                                clearEditState();
                                onBackPressed();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        private void onCloseClick(View v) {
                            try {
                                clearBorders();
                                clearEditState();
                                onBackPressed();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        private void configureTab(TabLayout.Tab tab, int position) {
                            tab.setText((CharSequence) layerAdapter.titles.get(position));
                            tab.setContentDescription((CharSequence) layerAdapter.titles.get(position));
                        }

                        @Override
                        public void a() {
                            try {
                                if (customBackgroundSet) {
                                    try {
                                        // Index 0 uses the built-in resource; other entries are
                                        // told apart by their path, where one without a slash is
                                        // read as an asset and one with a slash as a file.
                                        if (selectedBackgroundIndex == 0) {
                                            backgroundThumb.setImageResource(defaultBackgroundRes);
                                        } else if (!((ArtItem) frameItems.get(selectedBackgroundIndex)).getPath().contains("/")) {
                                            backgroundThumb.setImageBitmap(assetBackgroundBitmap);
                                        } else {
                                            backgroundThumb.setImageBitmap(fileBackgroundBitmap);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                                RecyclerView.LayoutManager layoutManager2 = new GridLayoutManager(NameArtActivity.this, 4, GridLayoutManager.VERTICAL, false);
                                gradientRecycler.setLayoutManager(layoutManager2);
                                gradientAdapter = new EffectAdapter(NameArtActivity.this);
                                gradientRecycler.setAdapter(gradientAdapter);

                                templateAdapter = new TemplateAdapter();
                                // The dots adapter has no names or items, only the icon ids from
                                // the catalog.
                                dotsAdapter = new EditorOptionAdapter(NameArtActivity.this, AssetCatalog.intIdsSecond, EditorConfig.LayoutSection.DOTS, null, null, false);

                                mainLayoutAdapter = new EditorOptionAdapter(NameArtActivity.this, mainLayoutIcons, mainLayoutSelectedIcons, EditorConfig.LayoutSection.MAINLAYOUT, mainLayoutNames, null, false, true);
                                setupPager(stylePager);
                                TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabLayout, stylePager, (tab, position) -> configureTab(tab, position));
                                tabLayoutMediator.attach();
                                tabLayout.setVisibility(View.VISIBLE);
                                // Frames come from frameItems rather than icon arrays.
                                framesAdapter = new EditorOptionAdapter(NameArtActivity.this, null, EditorConfig.LayoutSection.FRAMES, null, frameItems, true);



                                fontAdapter = new FontAdapter();

                                DisplayMetrics m = getResources().getDisplayMetrics();
                                screenWidth = m.widthPixels;
                                screenHeight = m.heightPixels;
                                DisplayMetrics dm = new DisplayMetrics();
                                getWindowManager().getDefaultDisplay().getMetrics(dm);
                                canvasMaxWidth = dm.widthPixels;
                                // The canvas height leaves 104 dp of the screen for the
                                // surrounding controls.
                                canvasMaxHeight = dm.heightPixels - DimenUtils.dpToPx(NameArtActivity.this, 104);
                                // The help dialog and its views exist only when help is enabled;
                                // the listener and typeface below are set under the same check,
                                // because those fields stay null otherwise.
                                if (!helpDisabled) {
                                    helpDialog = new Dialog(NameArtActivity.this);
                                    // Feature 1 is the no-title window feature.
                                    helpDialog.requestWindowFeature(1);
                                    View helpView = ((LayoutInflater) NameArtActivity.this.getSystemService("layout_inflater")).inflate(LayoutIds.dialog_help, null);
                                    helpDialog.setContentView(helpView);

                                    if (helpDialog.getWindow() != null) {
                                        // Flag 1024 makes the dialog window full screen, and
                                        // gravity 17 centres it.
                                        helpDialog.getWindow().setFlags(1024, 1024);
                                        helpDialog.getWindow().getAttributes().windowAnimations = StyleRes.help_dialog_animation;
                                        helpDialog.getWindow().setGravity(17);
                                        helpDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                                    }
                                    helpDialog.setCancelable(true);
                                    helpDialog.setCanceledOnTouchOutside(true);
                                    helpDialog.show();
                                    dontShowAgainBox = helpView.findViewById(ViewIds.help_checkbox);
                                    helpOkButton = helpView.findViewById(ViewIds.help_ok_button);
                                    helpText = helpView.findViewById(ViewIds.help_text);
                                }
                                DisplayMetrics displayMetrics = NameArtActivity.this.getResources().getDisplayMetrics();
                                int height1 = mainMenuLayout.getMeasuredHeight();
                                // The canvas is square, sized to the smaller of the screen width
                                // and the height left after the main menu; a 1080 by 2000 screen
                                // with a 300 px menu gives 1080.
                                canvasSize = smallerOf(displayMetrics.widthPixels, displayMetrics.heightPixels - height1);
                                canvasParams = new RelativeLayout.LayoutParams(canvasSize, canvasSize);
                                // Rule 13 centres the square canvas in its parent.
                                canvasParams.addRule(13);
                                photoDialog = null;
                                photoDialog = new Dialog(NameArtActivity.this);
                                photoDialog.requestWindowFeature(1);
                                View dialogView = ((LayoutInflater) NameArtActivity.this.getSystemService("layout_inflater")).inflate(LayoutIds.dialog_photo_options, null);
                                photoDialog.setContentView(dialogView);
                                if (photoDialog.getWindow() != null) {
                                    // Gravity 16 centres the photo dialog vertically.
                                    photoDialog.getWindow().setGravity(16);
                                    photoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                                }
                                // The photo dialog cannot be dismissed by touch; the back key is
                                // handled by its key listener instead.
                                photoDialog.setCancelable(false);
                                photoDialog.setCanceledOnTouchOutside(false);
                                photoDialog.setOnKeyListener((dialog, keyCode, event) -> onKeyBackDialog(dialog, keyCode, event));
                                keepPhotoCard = dialogView.findViewById(ViewIds.keep_photo_card);
                                maskCard = dialogView.findViewById(ViewIds.mask_card);
                                // The wait dialog is built from the context held in the weak
                                // reference, so that reference must still be set when this runs.
                                waitDialog = new Dialog((Context) contextRef.get(), StyleRes.loading_dialog_theme);
                                waitDialog.requestWindowFeature(1);
                                waitDialog.setCancelable(false);
                                waitDialog.setCanceledOnTouchOutside(false);
                                textDialog = new Dialog(NameArtActivity.this);
                                textDialog.requestWindowFeature(1);
                                textDialog.setContentView(LayoutIds.dialog_enter_text);
                                textDialog.setCancelable(false);
                                textDialog.setOnKeyListener((dialog, keyCode, event) -> onKeyBackText(dialog, keyCode, event));
                                // A missing window stops here with an exception, which the
                                // surrounding catch swallows and leaves the rest of setup undone.
                                Objects.requireNonNull(textDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(0));
                                textDialog.getWindow().setGravity(17);
                                nameEditText = textDialog.findViewById(ViewIds.name_edit_text);
                                doneCard = textDialog.findViewById(ViewIds.done_card);
                                cancelCard = textDialog.findViewById(ViewIds.cancel_card);
                                clearButton = textDialog.findViewById(ViewIds.clear_button);
                                dialogCard = textDialog.findViewById(ViewIds.dialog_card);

                                // Saved levels run 0–10 and the bar runs 0–100, so level 3
                                // restores progress 30; this uses the same factor of ten as the
                                // listener further down.
                                blurSeekBar.setProgress(savedBlurLevel * 10);
                                if (!helpDisabled) {
                                    helpOkButton.setOnClickListener(v -> onDontShowAgain(v));
                                    helpText.setTypeface(typeface);
                                }
                                nameEditText.setKeyEvent(NameArtActivity.this);
                                nameEditText.setCursorVisible(false);
                                nameEditText.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                    }


                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                        // Both text fields are updated on every keystroke, so the
                                        // done handler reads the text as typed.
                                        enteredText = Objects.requireNonNull(nameEditText.getText()).toString();
                                        currentText = enteredText;
                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {
                                    }
                                });
                                doneCard.setOnClickListener(v -> onAddTextClick(v));

                                cancelCard.setOnClickListener(v -> onCancelEditClick(v));

                                clearButton.setOnClickListener(v -> onClearTextClick(v));
                                mainLayoutRecycler.setLayoutManager(new LinearLayoutManager(NameArtActivity.this, RecyclerView.HORIZONTAL, false));
                                mainLayoutRecycler.setAdapter(mainLayoutAdapter);
                                templateRecycler.setLayoutManager(new GridLayoutManager(NameArtActivity.this, 4, GridLayoutManager.VERTICAL, false));
                                templateRecycler.setVisibility(View.INVISIBLE);
                                framesRecycler.setLayoutManager(new LinearLayoutManager(NameArtActivity.this, RecyclerView.HORIZONTAL, false));
                                RecyclerView.LayoutManager layoutManager3 = new LinearLayoutManager(NameArtActivity.this, RecyclerView.HORIZONTAL, false);
                                dotsRecycler.setLayoutManager(layoutManager3);
                                dotsRecycler.setAdapter(dotsAdapter);
                                canvasLayout.setOnClickListener(v -> onMenuClick(v));

                                backButton.setOnClickListener(v -> onBackClick(v));

                                closeButton.setOnClickListener(v -> onCloseClick(v));

                                keepPhotoCard.setOnClickListener(v -> onBackToEditor(v));

                                // Both colour bars share the same maximum so a stored progress
                                // means the same position on either bar.
                                textColorSeekBar.setMax(1791);
                                shadowColorSeekBar.setMax(1791);

                                textColorSeekBar.setOnColorSeekBarChangeListener(new ColorPickerSeekBar.OnColorSeekBarChangeListener() {
                                    @Override
                                    public void onColorChanged(SeekBar seekBar, int color, boolean fromUser) {
                                        try {
                                            int childCount = textContainer.getChildCount();
                                            for (int i = 0; i < childCount; i++) {
                                                View view = textContainer.getChildAt(i);
                                                // Only stickers whose border is visible are treated
                                                // as selected and receive the colour.
                                                if (view instanceof EditableStickerView && ((EditableStickerView) view).getBorderVisibility()) {
                                                    ((EditableStickerView) view).setEditTarget("color");
                                                    ((EditableStickerView) view).setGradientPosition(gradientPosition);
                                                    ((EditableStickerView) view).setTextColor(color);
                                                    ((EditableStickerView) view).setTextColorSeekBarProgress(seekBar.getProgress());
                                                    textColorProgress = seekBar.getProgress();
                                                    // Choosing a solid colour clears any gradient
                                                    // selection, so the gradient grid is redrawn with
                                                    // nothing highlighted.
                                                    gradientPosition = -1;
                                                    gradientAdapter.setSelectedPosition(gradientPosition);
                                                    gradientAdapter.notifyDataSetChanged();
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
                                    public void onColorChanged(SeekBar seekBar, int color, boolean fromUser) {
                                        try {
                                            int childCount = textContainer.getChildCount();
                                            for (int i = 0; i < childCount; i++) {
                                                View view = textContainer.getChildAt(i);
                                                // Shadow colour is applied only to selected
                                                // stickers, that is those with a visible border.
                                                if (view instanceof EditableStickerView) {
                                                    if (((EditableStickerView) view).getBorderVisibility()) {
                                                        ((EditableStickerView) view).setTextShadowColor(color);
                                                        ((EditableStickerView) view).setTextShadowColorSeekBarProgress(seekBar.getProgress());
                                                        shadowColorProgress = seekBar.getProgress();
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
                                rotationYSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                    @Override
                                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                        int rotation = 0;
                                        try {
                                            // Progress 180 is the bar's middle and means no
                                            // rotation; any other value is shifted by 180, so 0
                                            // gives -180 and 360 gives +180.
                                            if (progress == 180) {
                                                rotation = 0;
                                            } else {
                                                rotation = progress - 180;
                                            }
                                            int childCount = textContainer.getChildCount();
                                            for (int i = 0; i < childCount; i++) {
                                                View childAt = textContainer.getChildAt(i);
                                                // The stored rotation changes only when at least one
                                                // sticker is selected.
                                                if (childAt instanceof EditableStickerView && ((EditableStickerView) childAt).getBorderVisibility()) {
                                                    rotationYValue = rotation;
                                                    ((EditableStickerView) childAt).setRotationY((float) rotationYValue);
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
                                rotationXSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                    @Override
                                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                        int i = 0;
                                        int finalProgress = 0;
                                        // Same centring as the Y bar: progress 180 maps to 0
                                        // degrees, 90 maps to -90.
                                        if (progress == 180) {
                                            finalProgress = 0;
                                        } else {
                                            finalProgress = progress - 180;
                                        }
                                        int childCount = textContainer.getChildCount();
                                        for (; i < childCount; i++) {
                                            View childAt = textContainer.getChildAt(i);
                                            if (childAt instanceof EditableStickerView && ((EditableStickerView) childAt).getBorderVisibility()) {
                                                rotationXValue = finalProgress;
                                                ((EditableStickerView) childAt).setRotationX(rotationXValue);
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
                                shadowSizeSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                                    @Override
                                    public void onProgressChanged(DiscreteSeekBar seekBar, int progress, boolean fromUser) {
                                        try {
                                            int childCount = textContainer.getChildCount();
                                            for (int i = 0; i < childCount; i++) {
                                                View view = textContainer.getChildAt(i);
                                                if (view instanceof EditableStickerView) {
                                                    if (((EditableStickerView) view).getBorderVisibility()) {
                                                        // Progress is divided by ten and then truncated to
                                                        // an int, so 0–9 give 0 and 25 gives 2.
                                                        shadowSize = (float) progress / 10.0f;
                                                        ((EditableStickerView) view).setTextShadowProg((int) shadowSize);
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
                                resetRotationButton.setOnClickListener(v -> onResetRotation(v));

                                shapeTab.setOnClickListener(v -> onShapeTabClick(v));

                                secondaryTab.setOnClickListener(v -> onSecondaryTabClick(v));

                                colorTab.setOnClickListener(v -> onColorTabClick(v));

                                gridTab.setOnClickListener(v -> onGridTabClick(v));

                                filterTab.setOnClickListener(v -> onFilterTabClick(v));

                                maskCard.setOnClickListener(v -> onGalleryClick(v));

                                // Initial blur setup
                                blurSeekBar.setMax(100);
                                blurSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                                    @Override
                                    public void onProgressChanged(DiscreteSeekBar seekBar, int progress, boolean fromUser) {
                                        try {
                                            if (sourceBitmap != null) {
                                                // Integer division runs first, so progress 0–9 gives
                                                // level 0, 10–19 gives 1, and 100 gives 10; the
                                                // float multiply does not restore the dropped
                                                // digits.
                                                blurLevel = (int) ((progress / 10) * 1.0f);
                                                // Each progress change starts a new blur task, so
                                                // several can run at once and the last one to finish
                                                // decides the background.
                                                new BackgroundBlurTask(blurLevel).execute();
                                                // While a drag is in progress with this flag set,
                                                // the saved level stays at the value from touch
                                                // start rather than following the thumb.
                                                if (keepPreviousBlur) {
                                                    savedBlurLevel = blurAtTouchStart;
                                                } else {
                                                    savedBlurLevel = blurLevel;
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
                                        // Records the level before the drag so the listener above
                                        // can keep it when keepPreviousBlur is set.
                                        blurAtTouchStart = blurLevel;
                                    }

                                    @Override
                                    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
                                        // With no source photo the listener above does nothing, so
                                        // the message is shown when the touch ends.
                                        if (sourceBitmap == null) {
                                            Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.no_photo_message), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });

                                saveButton.setOnClickListener(v -> onUndoClick(v));

                                saveAnimation.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        try {
                                            // The canvas is captured only after the save animation
                                            // ends, so the animation itself is not part of the
                                            // capture; a null capture skips sharing.
                                            capturedBitmap = captureView(canvasLayout);
                                            if (capturedBitmap != null) {
                                                try {
                                                    // The time is recorded just before sharing so it
                                                    // matches the captured image.
                                                    saveTime = System.currentTimeMillis();
                                                    shareCreation();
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

                                clearEffectsButton.setOnClickListener(v -> onBackKeyClick(v));

                                framesRecycler.setAdapter(framesAdapter);
                                // The template grid starts invisible and slides in only the first
                                // time.
                                if (templateRecycler.getVisibility() == View.INVISIBLE) {
                                    templateRecycler.startAnimation(slideInAnimation);
                                    templateRecycler.setVisibility(View.VISIBLE);
                                }
                                templateRecycler.setAdapter(templateAdapter);



                                try {
                                    canvasLayout.setLayoutParams(canvasParams);
                                    photoLayout.setLayoutParams(canvasParams);
                                    effectLayout.removeAllViews();
                                    canvasLayout.postInvalidate();
                                    canvasLayout.requestLayout();
                                    backgroundImage.setImageBitmap(sourceBitmap);
                                    int[] location = new int[2];



                                    topImage.getLocationInWindow(location);
                                    int measuredHeight = editPanel.getMeasuredHeight();
                                    // The edit panel may not take more than the height left below
                                    // the square canvas; with 1800 px of content and a 1080 px
                                    // canvas it is capped at 720.
                                    int height4 = contentLayout.getMeasuredHeight() - canvasSize;
                                    if (measuredHeight > height4) {
                                        measuredHeight = height4;
                                    }
                                    // The menu container and edit panel get the same height so
                                    // switching between them does not move the canvas.
                                    menuContainer.getLayoutParams().height = measuredHeight;
                                    editPanel.getLayoutParams().height = measuredHeight;
                                    mainMenuLayout.getMeasuredHeight();

                                        // The preset is applied 100 ms later, after the layout
                                        // changes above have been posted, and that call also
                                        // closes the progress dialog.
                                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                            applyPresetAndClose();
                                        }, 100);




                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Set fixed height (5.5:4 aspect ratio)
                                toolsContainer.getLayoutParams().height = (int) (screenMetrics.widthPixels / 5.5 * 4.0);

                                // Calculate remaining height for view pager
                                int remainingHeight = backButton.getMeasuredHeight() + headerCard.getMeasuredHeight();
                                // The pager gets the tools height minus the back button and
                                // header, both measured by now, or it would overflow the
                                // container.
                                stylePager.getLayoutParams().height = toolsContainer.getLayoutParams().height - remainingHeight;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        private void onBackToEditor(View v) {
                            try {
                                photoDialog.dismiss();
                                photoLayout.setVisibility(View.VISIBLE);
                                canvasLayout.setVisibility(View.GONE);
                                // Leaving mask mode before saving so the save follows the normal
                                // editor path.
                                maskMode = false;
                                // The photo layout is made visible and the canvas hidden before
                                // saving starts.
                                saveImageAsync();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        private void onResetRotation(View v) {
                            try {
                                int childCount = textContainer.getChildCount();
                                for (int i = 0; i < childCount; i++) {
                                    View view = textContainer.getChildAt(i);
                                    if (view instanceof EditableStickerView) {
                                        if (((EditableStickerView) view).getBorderVisibility()) {
                                            ((EditableStickerView) view).setRotationX(0);
                                            ((EditableStickerView) view).setRotationY(0);
                                            // Moves both bars back to their centre value, which
                                            // their listeners map to 0 degrees.
                                            rotationXSeekBar.setProgress(180);
                                            rotationYSeekBar.setProgress(180);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        private boolean onKeyBackDialog(DialogInterface dialog, int keyCode, KeyEvent event) {
                            // Key code 4 is the back key; it cancels the photo dialog and consumes
                            // the event, other keys pass on.
                            if (keyCode == 4) {
                                photoDialog.cancel();
                                return true;
                            }
                            return false;
                        }

                        private void onBackKeyClick(View v) {
                            particleView.clearParticles();
                        }

                        private void onShapeTabClick(View v) {
                            try {
                                // Each tab handler marks only its own tab as selected and shows
                                // only its own panel, so the five handlers must stay in step when
                                // a tab is added.
                                secondaryTab.setBackgroundColor(getResources().getColor(ColorRes.tab_normal));
                                filterTab.setBackgroundColor(getResources().getColor(ColorRes.tab_normal));
                                shapeTab.setBackgroundColor(getResources().getColor(ColorRes.tab_selected));
                                colorTab.setBackgroundColor(getResources().getColor(ColorRes.tab_normal));
                                gridTab.setBackgroundColor(getResources().getColor(ColorRes.tab_normal));
                                filterPanel.setVisibility(View.INVISIBLE);
                                secondaryBarView.setVisibility(View.INVISIBLE);
                                gridPanel.setVisibility(View.INVISIBLE);
                                colorPanel.setVisibility(View.INVISIBLE);
                                shapePanel.setVisibility(View.VISIBLE);
                                showShapeOptions();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        private boolean onKeyBackText(DialogInterface dialog, int keyCode, KeyEvent event) {
                            // The back key cancels the text dialog, which is otherwise not
                            // cancellable.
                            if (keyCode == 4) {
                                textDialog.cancel();
                                return true;
                            }
                            return false;
                        }

                        private void onUndoClick(View v) {
                            try {
                                saveButton.startAnimation(saveAnimation);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        private void applyPresetAndClose() {
                            // The progress dialog shown at start is dismissed here, before the
                            // preset is applied.
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            applyStylePreset(selectedStyleIndex);
                        }

                        private void onDontShowAgain(View v) {
                            try {
                                helpDialog.dismiss();
                                // The checkbox state is always written, so unchecking it later
                                // turns help back on.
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

                        private void onGalleryClick(View v) {
                            try {
                                photoDialog.dismiss();
                                Intent intent = new Intent(getApplicationContext(), MaskImageActivity.class);
                                intent.putExtra("image_path", imagePath);
                                // Request code 211 identifies the mask screen's result; both mask
                                // flags are set after launch.
                                startActivityForResult(intent, 211);
                                maskMode = true;
                                maskOpened = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        private void onSecondaryTabClick(View v) {
                            try {
                                secondaryTab.setBackgroundColor(getResources().getColor(ColorRes.tab_selected));
                                filterTab.setBackgroundColor(getResources().getColor(ColorRes.tab_normal));
                                shapeTab.setBackgroundColor(getResources().getColor(ColorRes.tab_normal));
                                colorTab.setBackgroundColor(getResources().getColor(ColorRes.tab_normal));
                                gridTab.setBackgroundColor(getResources().getColor(ColorRes.tab_normal));
                                filterPanel.setVisibility(View.INVISIBLE);
                                secondaryBarView.setVisibility(View.VISIBLE);
                                gridPanel.setVisibility(View.INVISIBLE);
                                colorPanel.setVisibility(View.INVISIBLE);
                                shapePanel.setVisibility(View.INVISIBLE);
                                showSecondaryOptions();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        private void onColorTabClick(View v) {
                            try {
                                secondaryTab.setBackgroundColor(getResources().getColor(ColorRes.tab_normal));
                                filterTab.setBackgroundColor(getResources().getColor(ColorRes.tab_normal));
                                shapeTab.setBackgroundColor(getResources().getColor(ColorRes.tab_normal));
                                colorTab.setBackgroundColor(getResources().getColor(ColorRes.tab_selected));
                                gridTab.setBackgroundColor(getResources().getColor(ColorRes.tab_normal));
                                filterPanel.setVisibility(View.INVISIBLE);
                                secondaryBarView.setVisibility(View.INVISIBLE);
                                gridPanel.setVisibility(View.INVISIBLE);
                                colorPanel.setVisibility(View.VISIBLE);
                                shapePanel.setVisibility(View.INVISIBLE);
                                showColorOptions();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        private void onGridTabClick(View v) {
                            try {
                                secondaryTab.setBackgroundColor(getResources().getColor(ColorRes.tab_normal));
                                filterTab.setBackgroundColor(getResources().getColor(ColorRes.tab_normal));
                                shapeTab.setBackgroundColor(getResources().getColor(ColorRes.tab_normal));
                                colorTab.setBackgroundColor(getResources().getColor(ColorRes.tab_normal));
                                gridTab.setBackgroundColor(getResources().getColor(ColorRes.tab_selected));
                                filterPanel.setVisibility(View.INVISIBLE);
                                secondaryBarView.setVisibility(View.INVISIBLE);
                                gridPanel.setVisibility(View.VISIBLE);
                                colorPanel.setVisibility(View.INVISIBLE);
                                shapePanel.setVisibility(View.INVISIBLE);
                                showGridOptions();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        private void onFilterTabClick(View v) {
                            try {
                                filterTab.setBackgroundColor(getResources().getColor(ColorRes.tab_selected));
                                secondaryTab.setBackgroundColor(getResources().getColor(ColorRes.tab_normal));
                                shapeTab.setBackgroundColor(getResources().getColor(ColorRes.tab_normal));
                                colorTab.setBackgroundColor(getResources().getColor(ColorRes.tab_normal));
                                gridTab.setBackgroundColor(getResources().getColor(ColorRes.tab_normal));
                                filterPanel.setVisibility(View.VISIBLE);
                                secondaryBarView.setVisibility(View.INVISIBLE);
                                gridPanel.setVisibility(View.INVISIBLE);
                                colorPanel.setVisibility(View.INVISIBLE);
                                shapePanel.setVisibility(View.INVISIBLE);
                                showFilterOptions();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void d(Object value) {
                            // Results are delivered as strings; a value of another type fails this
                            // cast.
                            onResult((String) value);
                        }

                        @Override
                        protected void e() {
                            super.e();
                        }

                        @Override
                        public void onError(Throwable e) {
                        }
                    }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

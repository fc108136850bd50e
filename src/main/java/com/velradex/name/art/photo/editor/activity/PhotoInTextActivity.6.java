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
import android.view.Window;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.velradex.name.art.photo.editor.EditConfig;
import com.velradex.name.art.photo.editor.EditTextBackEvent;
import com.velradex.name.art.photo.editor.MaskImageActivity;
import com.velradex.name.art.photo.editor.seekBar.ColorPickerSeekBar;
import com.velradex.name.art.photo.editor.seekBar.DiscreteSeekBar;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Objects;
import app.resources.ActivityCallback;
import app.resources.ArtItem;
import app.resources.AssetCatalog;
import resources.ColorRes;
import resources.DrawableIds;
import app.resources.EditorCallback;
import resources.LayoutIds;
import app.resources.StickerView2;
import app.resources.StringRes;
import resources.StyleItem;
import app.resources.StyleRes;
import app.resources.ViewIds;
import stickers.StickerHub;
import app.sticker.ui.StickerCategoryFragment;
import sticker.EditableStickerView;
import sticker.TextInfo;
import tools.ToolAction;

import com.velradex.name.art.photo.editor.activity.CategoryAdapter;
import adapter.EditorOptionAdapter;
import adapter.FragmentTabAdapter;
import adapter.ImageTextAdapter;

/**
 * Editor screen that places text, photo and shape stickers over a square background. It implements
 * the adapter, sticker, dialog-key, spinner and back-key callbacks itself, so every listener
 * registered with "this" keeps a reference to the activity.
 */
public class PhotoInTextActivity extends BaseActivity implements EditorOptionAdapter.OnMainItemListener, EditorOptionAdapter.OnFrameListener,
        EditableStickerView.StickerListener, EditorOptionAdapter.OnDotListener, EditorCallback, StickerCategoryFragment.Listener,
        ActivityCallback, StickerHub.OnStickerListener, AdapterView.OnItemSelectedListener,
        EditTextBackEvent.BackListener {
    private Dialog tipDialog;
    private ImageButton saveButton;
    private Bitmap savedBitmap;
    private CheckBox dontShowAgainCheckBox;
    private WeakReference contextReference;
    private long saveTimeMillis;
    private View tipDialogView;
    private Dialog waitDialog;
    private boolean tipDismissed;
    private Dialog photoTextDialog;
    RelativeLayout backgroundLayout;
    private int rotationYValue;
    private Button tipOkButton;
    /**
     * Raw text of the photo-text field, set on every change, including when the field is empty.
     */
    private String photoTextInput;
    private RelativeLayout bottomToolbar;
    private Typeface tipTypeface;
    private String textInput;
    private RelativeLayout stickerContainer;
    private TextView tipTextView;
    private EditTextBackEvent photoTextEditText;
    private Dialog modeDialog;
    private SeekBar rotationXSeekBar;
    private RecyclerView mainOptionsRecycler;
    private ProgressDialog progressDialog;
    private RecyclerView framesRecycler;
    private SeekBar rotationYSeekBar;
    private RecyclerView dotsRecycler;
    EditorOptionAdapter framesAdapter;
    private LinearLayout toolPanel;
    private String[] mainOptionNames;
    private boolean useBackgroundColor;
    private RecyclerView backgroundGridRecycler;
    private EditorOptionAdapter mainOptionsAdapter;
    private int backgroundColor;
    private RecyclerView gradientRecycler;
    private EditorOptionAdapter dotsAdapter;
    private DiscreteSeekBar blurSeekBar;
    private boolean showFramePreview;
    private CategoryAdapter categoryAdapter;
    private GradientAdapter gradientAdapter;
    private CardView photoTextDoneCard;
    private CardView photoTextCancelCard;
    private DisplayMetrics displayMetrics;
    private int rotationXValue;
    private Spinner styleSpinner;
    private ViewPager stickerPager;
    private boolean addMaskedShape;
    private ImageTextAdapter styleSpinnerAdapter;
    private ViewPager2 backgroundPager;
    private boolean chooseModeOnLoad;
    private RelativeLayout overlayLayout;
    private View modeDialogView;
    private SmartTabLayout stickerTabs;
    private boolean maskOpened;
    private Animation slideDownAnimation;
    private CardView textDoneCard;
    private Animation saveAnimation;
    private CardView textCancelCard;
    private LinearLayout optionsLayout;
    private AppCompatImageView textCloseButton;
    private LinearLayout resetRotationButton;
    private ConstraintLayout bottomPanel;
    private LinearLayout fontTab;
    private LinearLayout colorTab;
    private SharedPreferences preferences;
    private LinearLayout stickerPanel;
    private DiscreteSeekBar shadowSeekBar;
    private LinearLayout rotationTab;
    private LinearLayout shadowTab;
    private ImageView framePreview;
    private LinearLayout gradientTab;
    private Bitmap backgroundBitmap;
    private View colorTabIndicator;
    private int blurRadius;
    private View gradientTabIndicator;
    private View shadowTabIndicator;
    private ColorPickerSeekBar textColorSeekBar;
    private View rotationTabIndicator;
    private String imagePath;
    private ColorPickerSeekBar shadowColorSeekBar;
    private View fontTabIndicator;
    private boolean editorReady;
    private int textColorProgress;
    private String[] stickerTabTitles;
    private BackgroundGridAdapter backgroundGridAdapter;
    private int shadowColorProgress;
    /**
     * Trimmed (and uppercased outside edit mode) photo text. It is null until something is typed
     * and is reset to null after Done or Cancel.
     */
    private String photoText;
    private RelativeLayout rootLayout;
    private float shadowRadius;
    private int selectedStylePosition;
    private boolean imageSaved;
    private String editedText;
    private boolean horizontalStyle;
    private EditTextBackEvent textEditText;
    private CardView tabsCard;
    private CardView textInputCard;
    /**
     * Index into frameItems. 0 selects the frame resource in frameResId.
     */
    private int framePosition;
    FrameLayout contentFrame;
    private String lastText;
    private int frameResId;
    private Bitmap frameBitmap;
    private Bitmap downloadedFrameBitmap;
    ImageView previewImage;
    private String selectedFont;
    private Bitmap pendingBitmap;
    private FragmentTabAdapter stickerPagerAdapter;
    private Bitmap maskedBitmap;
    RelativeLayout textModeLayout;
    private CardView photoTextInputCard;
    private String[] fontNames;
    private TabLayout backgroundTabs;
    private ImageView closeButton;
    private ToolAction toolAction;
    private ImageView backButton;
    private ImageView toolActionButton;
    private CardView textModeCard;
    private Dialog textDialog;
    private CardView maskModeCard;
    private ImageView locationAnchor;
    private StickerView2 selectedSticker;
    private final ArrayList frameItems = new ArrayList<>();
    private final int[] mainOptionSelectedIcons;
    private final int[] mainOptionIcons;
    private int appliedBlurRadius;
    private int previewBlurRadius;
    ArrayList stickerList;
    private final ArrayList stickerViews;
    private boolean editingText;
    private TextInfo currentTextInfo;
    private int gradientPosition;
    int fontPosition;
    private final String[] stickerCategories;
    private final u7.a_2 disposables;
    /**
     * When true, a blur drag updates only previewBlurRadius, and appliedBlurRadius stays at
     * previousBlurRadius.
     */
    private boolean keepPreviousBlur;
    /**
     * The blur radius captured at the start of each drag on the blur bar.
     */
    private int previousBlurRadius;

    // Loads the editor data off the main thread, then builds the dialogs, pagers and listeners.
    private void loadEditor() {
        try {
            Dialog dialog = progressDialog;
            // The dialog is shown only if it is not already up. It cannot be cancelled, so it
            // stays until applyBackground dismisses it.
            if (dialog != null && !dialog.isShowing()) {
                progressDialog.setMessage(context.getResources().getString(StringRes.loading));
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }
            // The loaded value is cast to String and passed to prepareEditor together with this
            // activity.
            disposables.d((u7.b_2) createLoadObservable().l(result -> prepareEditor(this, (String) result)).r(h8.a_2.b()).m(t7.a_2.a())
                    .s(new f8.a_2() {
                private void configureTab(TabLayout.Tab tab, int position) {
                    // The tab text comes from categoryAdapter.titles at the page position.
                    tab.p((CharSequence) PhotoInTextActivity.this.categoryAdapter.titles.get(position));
                    tab.l((CharSequence) PhotoInTextActivity.this.categoryAdapter.titles.get(position));
                }

                private void onBackgroundClick(View view) {
                    try {
                        // The tool panel slides down only when it is VISIBLE (0). It becomes
                        // INVISIBLE (4), so it keeps its space in the layout.
                        if (PhotoInTextActivity.this.toolPanel.getVisibility() == 0) {
                            PhotoInTextActivity.this.toolPanel.startAnimation(PhotoInTextActivity.this.slideDownAnimation);
                            PhotoInTextActivity.this.toolPanel.setVisibility(4);
                        }
                        PhotoInTextActivity.this.bottomToolbar.setVisibility(0);
                        PhotoInTextActivity.this.hideToolPanels();
                        PhotoInTextActivity.this.deselectAll();
                        // selectedSticker is null when nothing has been selected.
                        if (PhotoInTextActivity.this.selectedSticker != null) {
                            PhotoInTextActivity.this.selectedSticker.setInEdit(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                private void onTipOkClick(View view) {
                    try {
                        PhotoInTextActivity.this.tipDialog.dismiss();
                        // Both branches write the checkbox state, so the stored value always
                        // matches the box when OK is pressed.
                        if (PhotoInTextActivity.this.dontShowAgainCheckBox.isChecked()) {
                            SharedPreferences.Editor editor = PhotoInTextActivity.this.preferences.edit();
                            editor.putBoolean("checkBoxChecked", true);
                            editor.apply();
                        } else {
                            SharedPreferences.Editor editor = PhotoInTextActivity.this.preferences.edit();
                            editor.putBoolean("checkBoxChecked", false);
                            editor.apply();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                private void onPhotoTextDoneClick(View view) {
                    try {
                        // photoText is assigned only by the watcher and only for non-empty input,
                        // so null here means nothing was typed since the last reset.
                        if (PhotoInTextActivity.this.photoText != null) {
                            // Whitespace-only input gets past the null check but is rejected here,
                            // before the dialog is dismissed.
                            if (PhotoInTextActivity.this.photoTextInput.trim().length() == 0) {
                                Toast.makeText(PhotoInTextActivity.this.getApplicationContext(),
                                        PhotoInTextActivity.this.context.getResources().getString(StringRes.enterText), 0).show();
                            } else {
                                if (PhotoInTextActivity.this.photoTextDialog.isShowing()) {
                                    PhotoInTextActivity.this.photoTextDialog.dismiss();
                                }
                                PhotoInTextActivity activity = PhotoInTextActivity.this;
                                // Only ASCII letters survive, so "Ann 2" (already "ANN 2" from the
                                // watcher) becomes "ANN". The pattern check below then fails only
                                // when nothing is left, e.g. input "123" or "..", and that case
                                // gets the letters-only toast.
                                activity.photoText = activity.photoText.replaceAll("[^a-zA-Z]+", "");
                                if (PhotoInTextActivity.this.photoText.matches("^[A-Za-z0-9. ]+$")) {
                                    Intent intent = new Intent(PhotoInTextActivity.this.getApplicationContext(),
                                            TextActivity.class);
                                    intent.putExtra("final_name", PhotoInTextActivity.this.photoText);
                                    intent.putExtra("select_position", PhotoInTextActivity.this.selectedStylePosition);
                                    // The count is the stripped length, e.g. 3 for "ANN", not the
                                    // length that was typed.
                                    intent.putExtra("textCount", PhotoInTextActivity.this.photoText.length());
                                    intent.putExtra("isPhotoText", true);
                                    intent.putExtra("horizontalStyle", PhotoInTextActivity.this.horizontalStyle);
                                    // Request code 3 marks this launch when its result comes back.
                                    PhotoInTextActivity.this.startActivityForResult(intent, 3);
                                    // Clearing the field fires the watcher with empty text, which
                                    // leaves photoText untouched; it is reset to null afterwards
                                    // so the next Done needs fresh input.
                                    PhotoInTextActivity.this.photoTextEditText.setText("");
                                    PhotoInTextActivity.this.photoText = null;
                                } else {
                                    Toast.makeText(PhotoInTextActivity.this.getApplicationContext(),
                                            PhotoInTextActivity.this.context.getResources().getString(StringRes.lettersOnly), 0).show();
                                }
                            }
                        } else {
                            Toast.makeText(PhotoInTextActivity.this.getApplicationContext(),
                                    PhotoInTextActivity.this.context.getResources().getString(StringRes.enterText), 0).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                private void onPhotoTextCancelClick(View view) {
                    try {
                        if (PhotoInTextActivity.this.photoTextDialog.isShowing()) {
                            PhotoInTextActivity.this.photoTextDialog.dismiss();
                        }
                        // The keyboard is hidden only when the field has focus or shows its
                        // cursor.
                        if (PhotoInTextActivity.this.photoTextEditText.hasFocus() || PhotoInTextActivity.this.photoTextEditText.isCursorVisible()) {
                            PhotoInTextActivity.this.hidePhotoTextKeyboard();
                        }
                        PhotoInTextActivity.this.photoTextEditText.setText("");
                        PhotoInTextActivity.this.photoText = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                private void onTextDoneClick(View view) {
                    try {
                        if (PhotoInTextActivity.this.textInput.trim().length() == 0) {
                            Toast.makeText(PhotoInTextActivity.this.getApplicationContext(),
                                    PhotoInTextActivity.this.context.getResources().getString(StringRes.enterText), 0).show();
                        } else {
                            if (PhotoInTextActivity.this.textDialog.isShowing()) {
                                PhotoInTextActivity.this.textDialog.dismiss();
                            }
                            // When editing, the last child of stickerContainer must be an
                            // EditableStickerView. Any other view makes the cast throw, the catch
                            // below swallows it, and the dialog stays dismissed with the text
                            // unchanged.
                            if (PhotoInTextActivity.this.editingText) {
                                // Editing replaces the text of the topmost sticker view.
                                TextInfo textInfo = ((EditableStickerView) PhotoInTextActivity.this.stickerContainer.getChildAt(PhotoInTextActivity.this.stickerContainer.getChildCount()
                                        - 1)).getTextInfo();
                                PhotoInTextActivity.this.deselectAll();
                                PhotoInTextActivity activity = PhotoInTextActivity.this;
                                Editable text = activity.textEditText.getText();
                                Objects.requireNonNull(text);
                                // Line breaks become spaces, so edited text stays on one line. New
                                // text added below is passed exactly as typed, line breaks
                                // included.
                                activity.editedText = ((Editable) text).toString().replace("\n", " ");
                                PhotoInTextActivity activity1 = PhotoInTextActivity.this;
                                activity1.updateText(textInfo, activity1.editedText);
                                PhotoInTextActivity.this.textEditText.setText("");
                            } else {
                                PhotoInTextActivity activity = PhotoInTextActivity.this;
                                // Position and size are fixed design values passed through
                                // EditConfig's scaling helpers.
                                activity.addText(activity.textInput, EditConfig.scaleLeft(220.0F),
                                        EditConfig.scaleTop(400.0F),
                                        EditConfig.scaleWidth(550.0F),
                                        EditConfig.scaleHeight(270.0F));
                                PhotoInTextActivity.this.textEditText.setText("");
                            }
                        }
                    } catch (Exception e) {
                        try {
                            e.printStackTrace();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }

                private void onTextCancelClick(View view) {
                    try {
                        if (PhotoInTextActivity.this.textDialog.isShowing()) {
                            PhotoInTextActivity.this.textDialog.dismiss();
                        }
                        if (PhotoInTextActivity.this.textEditText.hasFocus() || PhotoInTextActivity.this.textEditText.isCursorVisible()) {
                            PhotoInTextActivity.this.hideTextKeyboard();
                        }
                        PhotoInTextActivity.this.textEditText.setText("");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                private void onTextCloseClick(View view) {
                    try {
                        if (PhotoInTextActivity.this.textDialog.isShowing()) {
                            PhotoInTextActivity.this.textDialog.dismiss();
                        }
                        if (PhotoInTextActivity.this.textEditText.hasFocus() || PhotoInTextActivity.this.textEditText.isCursorVisible()) {
                            PhotoInTextActivity.this.hideTextKeyboard();
                        }
                        PhotoInTextActivity.this.textEditText.setText("");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                private void onResetRotationClick(View view) {
                    try {
                        int childCount = PhotoInTextActivity.this.stickerContainer.getChildCount();
                        for (int index = 0; index < childCount; index++) {
                            View childAt = PhotoInTextActivity.this.stickerContainer.getChildAt(index);
                            // Only stickers showing their border are reset. Several selected
                            // stickers are reset together.
                            if (childAt instanceof EditableStickerView && ((EditableStickerView) childAt).getBorderVisibility()) {
                                ((EditableStickerView) childAt).setRotationX(0);
                                ((EditableStickerView) childAt).setRotationY(0);
                                // Setting the bars back to 180 also fires their listeners whenever
                                // the progress actually changes, which applies 0 to the selected
                                // stickers once more.
                                PhotoInTextActivity.this.rotationXSeekBar.setProgress(180);
                                PhotoInTextActivity.this.rotationYSeekBar.setProgress(180);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                private void onRotationTabClick(View view) {
                    try {
                        // Exactly one tab is highlighted and exactly one indicator is visible. The
                        // others use INVISIBLE, which keeps their space, so the tab row does not
                        // shift.
                        PhotoInTextActivity.this.colorTab.setBackgroundColor(PhotoInTextActivity.this.getResources()
                                .getColor(ColorRes.tabUnselected));
                        PhotoInTextActivity.this.fontTab.setBackgroundColor(PhotoInTextActivity.this.getResources()
                                .getColor(ColorRes.tabUnselected));
                        PhotoInTextActivity.this.rotationTab.setBackgroundColor(PhotoInTextActivity.this.getResources()
                                .getColor(ColorRes.tabSelected));
                        PhotoInTextActivity.this.shadowTab.setBackgroundColor(PhotoInTextActivity.this.getResources()
                                .getColor(ColorRes.tabUnselected));
                        PhotoInTextActivity.this.gradientTab.setBackgroundColor(PhotoInTextActivity.this.getResources()
                                .getColor(ColorRes.tabUnselected));
                        PhotoInTextActivity.this.fontTabIndicator.setVisibility(4);
                        PhotoInTextActivity.this.colorTabIndicator.setVisibility(4);
                        PhotoInTextActivity.this.gradientTabIndicator.setVisibility(4);
                        PhotoInTextActivity.this.shadowTabIndicator.setVisibility(4);
                        PhotoInTextActivity.this.rotationTabIndicator.setVisibility(0);
                        PhotoInTextActivity.this.showRotationOptions();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                private void onColorTabClick(View view) {
                    try {
                        PhotoInTextActivity.this.colorTab.setBackgroundColor(PhotoInTextActivity.this.getResources()
                                .getColor(ColorRes.tabSelected));
                        PhotoInTextActivity.this.fontTab.setBackgroundColor(PhotoInTextActivity.this.getResources()
                                .getColor(ColorRes.tabUnselected));
                        PhotoInTextActivity.this.rotationTab.setBackgroundColor(PhotoInTextActivity.this.getResources()
                                .getColor(ColorRes.tabUnselected));
                        PhotoInTextActivity.this.shadowTab.setBackgroundColor(PhotoInTextActivity.this.getResources()
                                .getColor(ColorRes.tabUnselected));
                        PhotoInTextActivity.this.gradientTab.setBackgroundColor(PhotoInTextActivity.this.getResources()
                                .getColor(ColorRes.tabUnselected));
                        PhotoInTextActivity.this.fontTabIndicator.setVisibility(4);
                        PhotoInTextActivity.this.colorTabIndicator.setVisibility(0);
                        PhotoInTextActivity.this.gradientTabIndicator.setVisibility(4);
                        PhotoInTextActivity.this.shadowTabIndicator.setVisibility(4);
                        PhotoInTextActivity.this.rotationTabIndicator.setVisibility(4);
                        PhotoInTextActivity.this.showColorOptions();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                private void onShadowTabClick(View view) {
                    try {
                        PhotoInTextActivity.this.colorTab.setBackgroundColor(PhotoInTextActivity.this.getResources()
                                .getColor(ColorRes.tabUnselected));
                        PhotoInTextActivity.this.fontTab.setBackgroundColor(PhotoInTextActivity.this.getResources()
                                .getColor(ColorRes.tabUnselected));
                        PhotoInTextActivity.this.rotationTab.setBackgroundColor(PhotoInTextActivity.this.getResources()
                                .getColor(ColorRes.tabUnselected));
                        PhotoInTextActivity.this.shadowTab.setBackgroundColor(PhotoInTextActivity.this.getResources()
                                .getColor(ColorRes.tabSelected));
                        PhotoInTextActivity.this.gradientTab.setBackgroundColor(PhotoInTextActivity.this.getResources()
                                .getColor(ColorRes.tabUnselected));
                        PhotoInTextActivity.this.fontTabIndicator.setVisibility(4);
                        PhotoInTextActivity.this.colorTabIndicator.setVisibility(4);
                        PhotoInTextActivity.this.gradientTabIndicator.setVisibility(4);
                        PhotoInTextActivity.this.shadowTabIndicator.setVisibility(0);
                        PhotoInTextActivity.this.rotationTabIndicator.setVisibility(4);
                        PhotoInTextActivity.this.showShadowOptions();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                private void onGradientTabClick(View view) {
                    try {
                        PhotoInTextActivity.this.colorTab.setBackgroundColor(PhotoInTextActivity.this.getResources()
                                .getColor(ColorRes.tabUnselected));
                        PhotoInTextActivity.this.fontTab.setBackgroundColor(PhotoInTextActivity.this.getResources()
                                .getColor(ColorRes.tabUnselected));
                        PhotoInTextActivity.this.rotationTab.setBackgroundColor(PhotoInTextActivity.this.getResources()
                                .getColor(ColorRes.tabUnselected));
                        PhotoInTextActivity.this.shadowTab.setBackgroundColor(PhotoInTextActivity.this.getResources()
                                .getColor(ColorRes.tabUnselected));
                        PhotoInTextActivity.this.gradientTab.setBackgroundColor(PhotoInTextActivity.this.getResources()
                                .getColor(ColorRes.tabSelected));
                        PhotoInTextActivity.this.fontTabIndicator.setVisibility(4);
                        PhotoInTextActivity.this.colorTabIndicator.setVisibility(4);
                        PhotoInTextActivity.this.gradientTabIndicator.setVisibility(0);
                        PhotoInTextActivity.this.shadowTabIndicator.setVisibility(4);
                        PhotoInTextActivity.this.rotationTabIndicator.setVisibility(4);
                        PhotoInTextActivity.this.showGradientOptions();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                private void onFontTabClick(View view) {
                    try {
                        PhotoInTextActivity.this.fontTab.setBackgroundColor(PhotoInTextActivity.this.getResources()
                                .getColor(ColorRes.tabSelected));
                        PhotoInTextActivity.this.colorTab.setBackgroundColor(PhotoInTextActivity.this.getResources()
                                .getColor(ColorRes.tabUnselected));
                        PhotoInTextActivity.this.rotationTab.setBackgroundColor(PhotoInTextActivity.this.getResources()
                                .getColor(ColorRes.tabUnselected));
                        PhotoInTextActivity.this.shadowTab.setBackgroundColor(PhotoInTextActivity.this.getResources()
                                .getColor(ColorRes.tabUnselected));
                        PhotoInTextActivity.this.gradientTab.setBackgroundColor(PhotoInTextActivity.this.getResources()
                                .getColor(ColorRes.tabUnselected));
                        PhotoInTextActivity.this.fontTabIndicator.setVisibility(0);
                        PhotoInTextActivity.this.colorTabIndicator.setVisibility(4);
                        PhotoInTextActivity.this.gradientTabIndicator.setVisibility(4);
                        PhotoInTextActivity.this.shadowTabIndicator.setVisibility(4);
                        PhotoInTextActivity.this.rotationTabIndicator.setVisibility(4);
                        PhotoInTextActivity.this.showFontOptions();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                private void onBackClick(View view) {
                    try {
                        PhotoInTextActivity.this.hideToolPanels();
                        PhotoInTextActivity.this.deselectAll();
                        PhotoInTextActivity.this.onBackPressed();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                private void onCloseClick(View view) {
                    try {
                        PhotoInTextActivity.this.hideToolPanels();
                        PhotoInTextActivity.this.deselectAll();
                        PhotoInTextActivity.this.onBackPressed();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                private void onTextModeClick(View view) {
                    try {
                        PhotoInTextActivity.this.modeDialog.dismiss();
                        // Visibility 0 is VISIBLE and 8 is GONE. The background layer is removed
                        // from layout while in text mode.
                        PhotoInTextActivity.this.textModeLayout.setVisibility(0);
                        PhotoInTextActivity.this.backgroundLayout.setVisibility(8);
                        // Text mode drops any pending masked shape, so a later load with
                        // chooseModeOnLoad shows the chooser again.
                        PhotoInTextActivity.this.addMaskedShape = false;
                        PhotoInTextActivity.this.startTextMode();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                private void onMaskModeClick(View view) {
                    try {
                        PhotoInTextActivity.this.modeDialog.dismiss();
                        Intent intent = new Intent(PhotoInTextActivity.this.getApplicationContext(),
                                MaskImageActivity.class);
                        intent.putExtra("image_path", PhotoInTextActivity.this.imagePath);
                        PhotoInTextActivity.this.startActivityForResult(intent, 2321);
                        // Both flags are set after the launch. A later load with chooseModeOnLoad
                        // then adds maskedBitmap instead of reopening the chooser. Request code
                        // 2321 marks this launch.
                        PhotoInTextActivity.this.addMaskedShape = true;
                        PhotoInTextActivity.this.maskOpened = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                private void onSaveClick(View view) {
                    try {
                        // This only starts the animation. The capture and the save happen in
                        // onAnimationEnd.
                        PhotoInTextActivity.this.saveButton.startAnimation(PhotoInTextActivity.this.saveAnimation);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void a() {
                    Throwable error;
                    preview: {
                        try {
                            // The frame preview is skipped entirely when showFramePreview is
                            // false.
                            if (!PhotoInTextActivity.this.showFramePreview) {
                                break preview;
                            }
                        } catch (Resources.NotFoundException notFound) {
                            error = notFound;
                            error.printStackTrace();
                            return;
                        }
                        try {
                            // Position 0 uses the resource id. Any other position must be a valid
                            // index into frameItems. Paths containing a slash use
                            // downloadedFrameBitmap; all other paths use frameBitmap.
                            if (PhotoInTextActivity.this.framePosition == 0) {
                                PhotoInTextActivity.this.framePreview.setImageResource(PhotoInTextActivity.this.frameResId);
                            } else if (!((ArtItem) PhotoInTextActivity.this.frameItems.get(PhotoInTextActivity.this.framePosition)).getPath()
                                    .contains("/")) {
                                PhotoInTextActivity.this.framePreview.setImageBitmap(PhotoInTextActivity.this.frameBitmap);
                            } else {
                                PhotoInTextActivity.this.framePreview.setImageBitmap(PhotoInTextActivity.this.downloadedFrameBitmap);
                            }
                        } catch (Exception e) {
                            try {
                                e.printStackTrace();
                            } catch (Resources.NotFoundException nested) {
                                error = nested;
                                error.printStackTrace();
                                return;
                            }
                        }
                    }
                    // Only Resources.NotFoundException is caught for this setup block, so any
                    // other runtime exception leaves a() with setup half done.
                    try {
                        // A four-column grid with vertical orientation (1).
                        GridLayoutManager manager = new GridLayoutManager(PhotoInTextActivity.this, 4, 1, false);
                        PhotoInTextActivity.this.gradientRecycler.setLayoutManager(manager);
                        PhotoInTextActivity activity = PhotoInTextActivity.this;
                        activity.gradientAdapter = activity.new GradientAdapter(activity);
                        PhotoInTextActivity.this.gradientRecycler.setAdapter(PhotoInTextActivity.this.gradientAdapter);
                        PhotoInTextActivity activity1 = PhotoInTextActivity.this;
                        activity1.backgroundGridAdapter = activity1.new BackgroundGridAdapter();
                        PhotoInTextActivity activity2 = PhotoInTextActivity.this;
                        activity2.stickerPagerAdapter = new FragmentTabAdapter(activity2.X());
                        // One sticker fragment per category. The category name travels under the
                        // key "from" and is also used as the page title.
                        for (String s : PhotoInTextActivity.this.stickerCategories) {
                            StickerCategoryFragment fragment = new StickerCategoryFragment();
                            fragment.setListener(PhotoInTextActivity.this);
                            Bundle bundle = new Bundle();
                            bundle.putString("from", s);
                            fragment.A1(bundle);
                            PhotoInTextActivity.this.stickerPagerAdapter.addFragment(fragment, s);
                        }
                        PhotoInTextActivity activity3 = PhotoInTextActivity.this;
                        activity3.setupViewPager(activity3.backgroundPager);
                        // Tab titles are looked up by page position, so categoryAdapter.titles
                        // needs an entry for every page of backgroundPager.
                        new com.google.android.material.tabs.TabLayoutMediator(PhotoInTextActivity.this.backgroundTabs,
                                PhotoInTextActivity.this.backgroundPager, (tab, position) -> configureTab(tab, position)).a();
                        PhotoInTextActivity.this.backgroundTabs.setVisibility(0);
                        PhotoInTextActivity activity4 = PhotoInTextActivity.this;
                        activity4.mainOptionsAdapter = new EditorOptionAdapter(activity4, activity4.mainOptionIcons, PhotoInTextActivity.this.mainOptionSelectedIcons,
                                EditConfig.AdapterType.MAINLAYOUT, PhotoInTextActivity.this.mainOptionNames, null,
                                false, true);
                        PhotoInTextActivity activity5 = PhotoInTextActivity.this;
                        activity5.dotsAdapter = new EditorOptionAdapter(activity5, AssetCatalog.dotShapes, EditConfig.AdapterType.DOTS, null,
                                null, false);
                        PhotoInTextActivity activity6 = PhotoInTextActivity.this;
                        // A missing key counts as false, so the tip shows on first launch and
                        // stays hidden only after OK is pressed with the box checked.
                        activity6.tipDismissed = activity6.preferences.getBoolean("checkBoxChecked", false);
                        if (!PhotoInTextActivity.this.tipDismissed) {
                            PhotoInTextActivity.this.tipDialog = new Dialog(PhotoInTextActivity.this);
                            // Feature 1 is FEATURE_NO_TITLE. It must be requested before
                            // setContentView, which is the order used here.
                            PhotoInTextActivity.this.tipDialog.requestWindowFeature(1);
                            LayoutInflater systemService = (LayoutInflater) PhotoInTextActivity.this.getSystemService("layout_inflater");
                            PhotoInTextActivity.this.tipDialogView = systemService.inflate(LayoutIds.tipDialog, null);
                            PhotoInTextActivity.this.tipDialog.setContentView(PhotoInTextActivity.this.tipDialogView);
                            if (PhotoInTextActivity.this.tipDialog.getWindow() != null) {
                                // Flag 1024 is FLAG_FULLSCREEN and gravity 17 centres the dialog.
                                // The transparent background lets the inflated layout supply its
                                // own shape.
                                PhotoInTextActivity.this.tipDialog.getWindow().setFlags(1024, 1024);
                                PhotoInTextActivity.this.tipDialog.getWindow().getAttributes().windowAnimations = StyleRes.dialogAnimation;
                                PhotoInTextActivity.this.tipDialog.getWindow().setGravity(17);
                                PhotoInTextActivity.this.tipDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                            }
                            PhotoInTextActivity.this.tipDialog.setCancelable(true);
                            PhotoInTextActivity.this.tipDialog.setCanceledOnTouchOutside(true);
                        }
                        PhotoInTextActivity.this.modeDialog = null;
                        // A fresh mode dialog is built on every load, replacing any earlier one.
                        PhotoInTextActivity.this.modeDialog = new Dialog(PhotoInTextActivity.this);
                        PhotoInTextActivity.this.modeDialog.requestWindowFeature(1);
                        LayoutInflater systemService = (LayoutInflater) PhotoInTextActivity.this.getSystemService("layout_inflater");
                        PhotoInTextActivity.this.modeDialogView = systemService.inflate(LayoutIds.modeDialog, null);
                        PhotoInTextActivity.this.modeDialog.setContentView(PhotoInTextActivity.this.modeDialogView);
                        if (PhotoInTextActivity.this.modeDialog.getWindow() != null) {
                            // Gravity 16 centres the dialog vertically only.
                            PhotoInTextActivity.this.modeDialog.getWindow().setGravity(16);
                            PhotoInTextActivity.this.modeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                        }
                        // Neither back nor an outside touch closes it by default. The key listener
                        // below cancels it on back instead.
                        PhotoInTextActivity.this.modeDialog.setCancelable(false);
                        PhotoInTextActivity.this.modeDialog.setCanceledOnTouchOutside(false);
                        PhotoInTextActivity.this.modeDialog.setOnKeyListener((dialogInterface, keyCode, event) -> onModeDialogKey(dialogInterface, keyCode, event));
                        PhotoInTextActivity.this.waitDialog = new Dialog((Context) PhotoInTextActivity.this.contextReference.get(), StyleRes.fullScreenDialog);
                        PhotoInTextActivity.this.waitDialog.requestWindowFeature(1);
                        PhotoInTextActivity.this.waitDialog.setCancelable(false);
                        PhotoInTextActivity.this.waitDialog.setCanceledOnTouchOutside(false);
                        PhotoInTextActivity.this.photoTextDialog = new Dialog(PhotoInTextActivity.this);
                        PhotoInTextActivity.this.photoTextDialog.requestWindowFeature(1);
                        PhotoInTextActivity.this.photoTextDialog.setContentView(LayoutIds.photoTextDialog);
                        PhotoInTextActivity.this.photoTextDialog.setCancelable(false);
                        Window window = PhotoInTextActivity.this.photoTextDialog.getWindow();
                        Objects.requireNonNull(window);
                        window.setBackgroundDrawable(new ColorDrawable(0));
                        PhotoInTextActivity.this.photoTextDialog.getWindow().setGravity(17);
                        ArrayList list = new ArrayList<>();
                        list.add(new StyleItem("HORIZONTAL", Integer.valueOf(DrawableIds.horizontalIcon)));
                        list.add(new StyleItem("VERTICAL", Integer.valueOf(DrawableIds.verticalIcon)));
                        PhotoInTextActivity.this.styleSpinnerAdapter = new ImageTextAdapter(PhotoInTextActivity.this, LayoutIds.spinnerItem, ViewIds.spinnerText, list, ColorRes.spinnerText);
                        PhotoInTextActivity.this.textDialog = new Dialog(PhotoInTextActivity.this);
                        PhotoInTextActivity.this.textDialog.requestWindowFeature(1);
                        PhotoInTextActivity.this.textDialog.setContentView(LayoutIds.textDialog);
                        PhotoInTextActivity.this.textDialog.setCancelable(false);
                        PhotoInTextActivity.this.textDialog.setOnKeyListener((dialogInterface, keyCode, event) -> onTextDialogKey(dialogInterface, keyCode, event));
                        PhotoInTextActivity.this.photoTextDialog.setCancelable(false);
                        PhotoInTextActivity.this.photoTextDialog.setOnKeyListener((dialogInterface, keyCode, event) -> onPhotoTextDialogKey(dialogInterface, keyCode, event));
                        Window window1 = PhotoInTextActivity.this.textDialog.getWindow();
                        Objects.requireNonNull(window1);
                        window1.setBackgroundDrawable(new ColorDrawable(0));
                        PhotoInTextActivity.this.textDialog.getWindow().setGravity(17);
                        PhotoInTextActivity activity7 = PhotoInTextActivity.this;
                        activity7.textModeCard = (CardView) activity7.modeDialogView.findViewById(ViewIds.textModeCard);
                        PhotoInTextActivity activity8 = PhotoInTextActivity.this;
                        activity8.maskModeCard = (CardView) activity8.modeDialogView.findViewById(ViewIds.maskModeCard);
                        PhotoInTextActivity.this.mainOptionsRecycler.setLayoutManager(new LinearLayoutManager(PhotoInTextActivity.this,
                                0, false));
                        PhotoInTextActivity.this.mainOptionsRecycler.setAdapter(PhotoInTextActivity.this.mainOptionsAdapter);
                        PhotoInTextActivity.this.backgroundGridRecycler.setLayoutManager(new GridLayoutManager(PhotoInTextActivity.this, 4,
                                1, false));
                        PhotoInTextActivity.this.framesRecycler.setLayoutManager(new LinearLayoutManager(PhotoInTextActivity.this,
                                0, false));
                        LinearLayoutManager manager1 = new LinearLayoutManager(PhotoInTextActivity.this, 0, false);
                        PhotoInTextActivity.this.dotsRecycler.setLayoutManager(manager1);
                        PhotoInTextActivity.this.dotsRecycler.setAdapter(PhotoInTextActivity.this.dotsAdapter);
                        PhotoInTextActivity activity9 = PhotoInTextActivity.this;
                        activity9.framesAdapter = new EditorOptionAdapter(activity9, null, EditConfig.AdapterType.FRAMES, null,
                                activity9.frameItems, true);
                        PhotoInTextActivity.this.framesRecycler.setAdapter(PhotoInTextActivity.this.framesAdapter);
                        PhotoInTextActivity.this.backgroundGridRecycler.setAdapter(PhotoInTextActivity.this.backgroundGridAdapter);
                        PhotoInTextActivity.this.rootLayout.getViewTreeObserver()
                                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            private void applyBackground() {
                                try {
                                    // Precedence is a solid colour first, then a blur when the
                                    // radius is above 0, then the plain bitmap.
                                    if (PhotoInTextActivity.this.useBackgroundColor) {
                                        PhotoInTextActivity.this.backgroundLayout.setBackgroundColor(PhotoInTextActivity.this.backgroundColor);
                                    } else if (PhotoInTextActivity.this.blurRadius > 0) {
                                        PhotoInTextActivity activity;
                                        (activity = PhotoInTextActivity.this).new BlurBackgroundTask(activity.blurRadius)
                                                .execute(new String[0]);
                                        // Same radius bookkeeping as the blur bar's listener, so a
                                        // layout pass and a drag leave the fields in the same
                                        // state.
                                        if (PhotoInTextActivity.this.keepPreviousBlur) {
                                            PhotoInTextActivity activity1 = PhotoInTextActivity.this;
                                            activity1.previewBlurRadius = activity1.blurRadius;
                                            PhotoInTextActivity activity2 = PhotoInTextActivity.this;
                                            activity2.appliedBlurRadius = activity2.previousBlurRadius;
                                        } else {
                                            PhotoInTextActivity activity1 = PhotoInTextActivity.this;
                                            activity1.appliedBlurRadius = activity1.blurRadius;
                                            PhotoInTextActivity activity2 = PhotoInTextActivity.this;
                                            activity2.previewBlurRadius = activity2.blurRadius;
                                        }
                                    } else {
                                        BitmapDrawable drawable = new BitmapDrawable(PhotoInTextActivity.this.getResources(),
                                                PhotoInTextActivity.this.backgroundBitmap);
                                        PhotoInTextActivity.this.backgroundLayout.setBackgroundDrawable(drawable);
                                    }
                                    // The loading dialog opened by loadEditor closes only here,
                                    // after a background has been applied.
                                    if (PhotoInTextActivity.this.progressDialog != null && PhotoInTextActivity.this.progressDialog.isShowing()) {
                                        PhotoInTextActivity.this.progressDialog.dismiss();
                                    }
                                    // This is a static field on TextActivity. Whenever it holds a
                                    // bitmap at this point, that bitmap is added as a
                                    // "Photo_Sticker".
                                    Bitmap stickerBitmap = TextActivity.stickerBitmap;
                                    if (stickerBitmap != null) {
                                        PhotoInTextActivity.this.addSticker(0, stickerBitmap, "Photo_Sticker");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onGlobalLayout() {
                                try {
                                    // The listener is removed before the layout params are
                                    // changed, because setting them below starts another layout
                                    // pass.
                                    PhotoInTextActivity.this.backgroundLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                    DisplayMetrics displayMetrics = PhotoInTextActivity.this.getResources()
                                            .getDisplayMetrics();
                                    int measuredHeight = PhotoInTextActivity.this.bottomToolbar.getMeasuredHeight();
                                    // The canvas is a square whose side comes from
                                    // computeCanvasSize, using the full screen width and the
                                    // height left above the bottom toolbar.
                                    int size = PhotoInTextActivity.this.computeCanvasSize(displayMetrics.widthPixels,
                                            displayMetrics.heightPixels - measuredHeight);
                                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
                                    // Rule 13 is CENTER_IN_PARENT. Both layers get the same
                                    // params, so the text layer and the background overlap
                                    // exactly.
                                    params.addRule(13);
                                    PhotoInTextActivity.this.backgroundLayout.setLayoutParams(params);
                                    PhotoInTextActivity.this.textModeLayout.setLayoutParams(params);
                                    // Posting defers the background by 200 ms on the main thread,
                                    // so it runs after this callback and the resize it requested.
                                    new Handler(Looper.getMainLooper()).postDelayed(() -> applyBackground(), 200L);
                                    int[] location = new int[2];
                                    PhotoInTextActivity.this.locationAnchor.getLocationInWindow(location);
                                    // Panel height is four fifths-and-a-half columns of the screen width.
                                    PhotoInTextActivity.this.stickerPanel.getLayoutParams().height = (int) (PhotoInTextActivity.this.displayMetrics.widthPixels
                                            / 5.5 * 4.0);
                                    // A limit of 2 keeps two pages on each side of the current one
                                    // alive while swiping.
                                    PhotoInTextActivity.this.stickerPager.setOffscreenPageLimit(2);
                                    PhotoInTextActivity.this.stickerPager.setAdapter(PhotoInTextActivity.this.stickerPagerAdapter);
                                    PhotoInTextActivity.this.stickerTabs.setViewPager(PhotoInTextActivity.this.stickerPager);
                                    // stickerTabTitles must have at least as many entries as
                                    // stickerCategories. Tab backgrounds alternate by index: even,
                                    // odd, even, and so on.
                                    for (int index = 0; index < PhotoInTextActivity.this.stickerCategories.length; index++) {
                                        View tabView = PhotoInTextActivity.this.stickerTabs.f(index);
                                        if (index % 2 == 0) {
                                            tabView.setBackgroundDrawable(androidx.core.content.res.ResourcesCompat.d(PhotoInTextActivity.this.getResources(),
                                                    DrawableIds.tabBackgroundEven, null));
                                        } else {
                                            tabView.setBackgroundDrawable(androidx.core.content.res.ResourcesCompat.d(PhotoInTextActivity.this.getResources(),
                                                    DrawableIds.tabBackgroundOdd, null));
                                        }
                                        TextView tabText = (TextView) tabView.findViewById(ViewIds.tabText);
                                        tabText.setText(PhotoInTextActivity.this.stickerTabTitles[index]);
                                        tabText.setContentDescription(PhotoInTextActivity.this.stickerTabTitles[index]);
                                        tabText.setTextColor(androidx.core.content.ContextCompat.c(PhotoInTextActivity.this.getApplicationContext(),
                                                ColorRes.tabText));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        // Same height rule as the sticker panel. A screen 1080 pixels wide gives
                        // 1080 / 5.5 * 4 ≈ 785 pixels.
                        PhotoInTextActivity.this.bottomPanel.getLayoutParams().height = (int) (PhotoInTextActivity.this.displayMetrics.widthPixels
                                / 5.5 * 4.0);
                        // Measured heights read 0 for views that have not been measured yet. In
                        // that case the pager takes the whole panel height.
                        int headerHeight = PhotoInTextActivity.this.backButton.getMeasuredHeight()
                                + PhotoInTextActivity.this.tabsCard.getMeasuredHeight();
                        PhotoInTextActivity.this.backgroundPager.getLayoutParams().height = PhotoInTextActivity.this.bottomPanel.getLayoutParams().height
                                - headerHeight;
                        PhotoInTextActivity.this.backButton.setOnClickListener(v -> onBackClick(v));
                        PhotoInTextActivity.this.closeButton.setOnClickListener(v -> onCloseClick(v));
                        PhotoInTextActivity.this.textModeCard.setOnClickListener(v -> onTextModeClick(v));
                        PhotoInTextActivity.this.maskModeCard.setOnClickListener(v -> onMaskModeClick(v));
                        // With this maximum, blurRadius ranges from 0 to 10.
                        PhotoInTextActivity.this.blurSeekBar.setMax(100);
                        PhotoInTextActivity.this.blurSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                            @Override
                            public void onProgressChanged(DiscreteSeekBar bar, int progress, boolean fromUser) {
                                try {
                                    PhotoInTextActivity.this.deselectAll();
                                    PhotoInTextActivity.this.hideToolPanels();
                                    if (PhotoInTextActivity.this.backgroundBitmap != null) {
                                        // The integer division happens before the float multiply,
                                        // so the 0..100 bar gives whole radii from 0 to 10. For
                                        // example, 57 gives 5 and 9 gives 0. A radius of 0 means
                                        // applyBackground shows the plain bitmap instead of
                                        // starting a blur task.
                                        PhotoInTextActivity.this.blurRadius = (int) (progress / 10 * 1.0F);
                                        PhotoInTextActivity activity;
                                        (activity = PhotoInTextActivity.this).new BlurBackgroundTask(activity.blurRadius)
                                                .execute(new String[0]);
                                        // With keepPreviousBlur set, only the preview follows the
                                        // bar. The applied radius stays at the value captured when
                                        // the touch began.
                                        if (PhotoInTextActivity.this.keepPreviousBlur) {
                                            PhotoInTextActivity activity1 = PhotoInTextActivity.this;
                                            activity1.previewBlurRadius = activity1.blurRadius;
                                            PhotoInTextActivity activity2 = PhotoInTextActivity.this;
                                            activity2.appliedBlurRadius = activity2.previousBlurRadius;
                                        } else {
                                            PhotoInTextActivity activity1 = PhotoInTextActivity.this;
                                            activity1.appliedBlurRadius = activity1.blurRadius;
                                            PhotoInTextActivity activity2 = PhotoInTextActivity.this;
                                            activity2.previewBlurRadius = activity2.blurRadius;
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onStopTrackingTouch(DiscreteSeekBar bar) {
                                // Dragging without a background bitmap changes nothing, so the
                                // hint appears once the finger lifts.
                                if (PhotoInTextActivity.this.backgroundBitmap == null) {
                                    Toast.makeText(PhotoInTextActivity.this.getApplicationContext(),
                                            PhotoInTextActivity.this.context.getResources().getString(StringRes.selectImageFirst), 0).show();
                                }
                            }

                            @Override
                            public void onStartTrackingTouch(DiscreteSeekBar bar) {
                                PhotoInTextActivity activity = PhotoInTextActivity.this;
                                // Captures the radius before the drag so keepPreviousBlur can hold
                                // it as the applied value while the preview changes.
                                activity.previousBlurRadius = activity.blurRadius;
                            }
                        });
                        PhotoInTextActivity.this.saveButton.setOnClickListener(v -> onSaveClick(v));
                        PhotoInTextActivity.this.saveAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                try {
                                    PhotoInTextActivity activity = PhotoInTextActivity.this;
                                    // Captures backgroundLayout as a bitmap. A null result skips
                                    // saving without any message.
                                    activity.savedBitmap = activity.getBitmapFromView(activity.backgroundLayout);
                                    if (PhotoInTextActivity.this.savedBitmap != null) {
                                        try {
                                            // The timestamp is taken just before saveImage runs.
                                            PhotoInTextActivity.this.saveTimeMillis = System.currentTimeMillis();
                                            PhotoInTextActivity.this.saveImage();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {}

                            @Override
                            public void onAnimationStart(Animation animation) {}
                        });
                        PhotoInTextActivity.this.toolActionButton.setOnClickListener(v -> onToolActionClick(v));
                        PhotoInTextActivity.this.backgroundLayout.setOnClickListener(v -> onBackgroundClick(v));
                        // The tip views can only be looked up when the tip dialog was built in
                        // this run, because tipDialogView is inflated only then.
                        if (!PhotoInTextActivity.this.tipDismissed) {
                            PhotoInTextActivity.this.tipDialog.show();
                            PhotoInTextActivity activity10 = PhotoInTextActivity.this;
                            activity10.dontShowAgainCheckBox = (CheckBox) activity10.tipDialogView.findViewById(ViewIds.dontShowAgain);
                            PhotoInTextActivity activity11 = PhotoInTextActivity.this;
                            activity11.tipOkButton = (Button) activity11.tipDialogView.findViewById(ViewIds.okButton);
                            PhotoInTextActivity activity12 = PhotoInTextActivity.this;
                            activity12.tipTypeface = Typeface.createFromAsset(activity12.getAssets(), "fonts/designfont1.otf");
                            PhotoInTextActivity activity13 = PhotoInTextActivity.this;
                            activity13.tipTextView = (TextView) activity13.tipDialogView.findViewById(ViewIds.tipText);
                            PhotoInTextActivity.this.tipTextView.setTypeface(PhotoInTextActivity.this.tipTypeface);
                            PhotoInTextActivity.this.tipOkButton.setOnClickListener(v -> onTipOkClick(v));
                        }
                        PhotoInTextActivity activity10 = PhotoInTextActivity.this;
                        activity10.photoTextEditText = (EditTextBackEvent) activity10.photoTextDialog.findViewById(ViewIds.editText);
                        PhotoInTextActivity activity11 = PhotoInTextActivity.this;
                        activity11.photoTextDoneCard = (CardView) activity11.photoTextDialog.findViewById(ViewIds.doneCard);
                        PhotoInTextActivity activity12 = PhotoInTextActivity.this;
                        activity12.photoTextCancelCard = (CardView) activity12.photoTextDialog.findViewById(ViewIds.cancelCard);
                        PhotoInTextActivity activity13 = PhotoInTextActivity.this;
                        activity13.photoTextInputCard = (CardView) activity13.photoTextDialog.findViewById(ViewIds.inputCard);
                        PhotoInTextActivity activity14 = PhotoInTextActivity.this;
                        activity14.styleSpinner = (Spinner) activity14.photoTextDialog.findViewById(ViewIds.styleSpinner);
                        // The spinner lists HORIZONTAL at position 0 and VERTICAL at position 1,
                        // in the order of the list built above.
                        PhotoInTextActivity.this.styleSpinner.setAdapter(PhotoInTextActivity.this.styleSpinnerAdapter);
                        PhotoInTextActivity.this.styleSpinner.setOnItemSelectedListener(PhotoInTextActivity.this);
                        PhotoInTextActivity.this.photoTextEditText.setKeyEvent(PhotoInTextActivity.this);
                        // Both edit fields start with a hidden cursor. The cancel handlers check
                        // focus or cursor visibility before hiding the keyboard.
                        PhotoInTextActivity.this.photoTextEditText.setCursorVisible(false);
                        PhotoInTextActivity.this.photoTextEditText.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                                PhotoInTextActivity activity = PhotoInTextActivity.this;
                                Editable text = activity.photoTextEditText.getText();
                                Objects.requireNonNull(text);
                                activity.photoTextInput = ((Editable) text).toString();
                                try {
                                    if (!TextUtils.isEmpty(PhotoInTextActivity.this.photoTextInput)) {
                                        if (PhotoInTextActivity.this.editingText) {
                                            PhotoInTextActivity activity1 = PhotoInTextActivity.this;
                                            // In edit mode the typed case is kept, e.g. " Ann "
                                            // becomes "Ann".
                                            activity1.photoText = activity1.photoTextInput.trim();
                                        } else {
                                            PhotoInTextActivity activity1 = PhotoInTextActivity.this;
                                            // Otherwise the text is uppercased before trimming,
                                            // e.g. " ann " becomes "ANN".
                                            activity1.photoText = activity1.photoTextInput.toUpperCase().trim();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void afterTextChanged(Editable editable) {}

                            @Override
                            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}
                        });
                        PhotoInTextActivity.this.photoTextDoneCard.setOnClickListener(v -> onPhotoTextDoneClick(v));
                        PhotoInTextActivity.this.photoTextCancelCard.setOnClickListener(v -> onPhotoTextCancelClick(v));
                        PhotoInTextActivity activity15 = PhotoInTextActivity.this;
                        activity15.textEditText = (EditTextBackEvent) activity15.textDialog.findViewById(ViewIds.editText);
                        PhotoInTextActivity activity16 = PhotoInTextActivity.this;
                        activity16.textDoneCard = (CardView) activity16.textDialog.findViewById(ViewIds.doneCard);
                        PhotoInTextActivity activity17 = PhotoInTextActivity.this;
                        activity17.textCancelCard = (CardView) activity17.textDialog.findViewById(ViewIds.cancelCard);
                        PhotoInTextActivity activity18 = PhotoInTextActivity.this;
                        activity18.textCloseButton = (AppCompatImageView) activity18.textDialog.findViewById(ViewIds.closeButton);
                        PhotoInTextActivity activity19 = PhotoInTextActivity.this;
                        activity19.textInputCard = (CardView) activity19.textDialog.findViewById(ViewIds.inputCard);
                        PhotoInTextActivity.this.textEditText.setKeyEvent(PhotoInTextActivity.this);
                        PhotoInTextActivity.this.textEditText.setCursorVisible(false);
                        PhotoInTextActivity.this.textEditText.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                                PhotoInTextActivity activity = PhotoInTextActivity.this;
                                Editable text = activity.textEditText.getText();
                                Objects.requireNonNull(text);
                                activity.textInput = ((Editable) text).toString();
                                try {
                                    if (!TextUtils.isEmpty(PhotoInTextActivity.this.textInput)) {
                                        PhotoInTextActivity activity1 = PhotoInTextActivity.this;
                                        // lastText keeps the latest non-empty input, so clearing
                                        // the field does not erase it.
                                        activity1.lastText = activity1.textInput;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void afterTextChanged(Editable editable) {}

                            @Override
                            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}
                        });
                        PhotoInTextActivity.this.textDoneCard.setOnClickListener(v -> onTextDoneClick(v));
                        PhotoInTextActivity.this.textCancelCard.setOnClickListener(v -> onTextCancelClick(v));
                        PhotoInTextActivity.this.textCloseButton.setOnClickListener(v -> onTextCloseClick(v));
                        // Both colour bars share the same range, so a progress value means the
                        // same position on either bar.
                        PhotoInTextActivity.this.textColorSeekBar.setMax(1791);
                        PhotoInTextActivity.this.shadowColorSeekBar.setMax(1791);
                        PhotoInTextActivity.this.textColorSeekBar.setOnColorSeekBarChangeListener(new ColorPickerSeekBar.OnColorSeekBarChangeListener() {
                            @Override
                            public void onColorChanged(SeekBar bar, int color, boolean fromUser) {
                                try {
                                    int childCount = PhotoInTextActivity.this.stickerContainer.getChildCount();
                                    for (int index = 0; index < childCount; index++) {
                                        View childAt = PhotoInTextActivity.this.stickerContainer.getChildAt(index);
                                        // Every child with a visible border is recoloured, so
                                        // several selected stickers change together. The bar
                                        // position is stored on each sticker alongside its colour.
                                        if (childAt instanceof EditableStickerView && ((EditableStickerView) childAt).getBorderVisibility()) {
                                            ((EditableStickerView) childAt).setFillType("color");
                                            ((EditableStickerView) childAt).setGradientPosition(PhotoInTextActivity.this.gradientPosition);
                                            ((EditableStickerView) childAt).setTextColor(color);
                                            ((EditableStickerView) childAt).setTextColorSeekBarProgress(bar.getProgress());
                                            // A solid colour clears the gradient choice:
                                            // gradientPosition becomes -1 and the gradient grid's
                                            // selection is set to match.
                                            PhotoInTextActivity.this.textColorProgress = bar.getProgress();
                                            PhotoInTextActivity.this.gradientPosition = -1;
                                            PhotoInTextActivity.this.gradientAdapter.setSelectedPosition(PhotoInTextActivity.this.gradientPosition);
                                            PhotoInTextActivity.this.gradientAdapter.j();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar bar) {}

                            @Override
                            public void onStopTrackingTouch(SeekBar bar) {}
                        });
                        PhotoInTextActivity.this.shadowColorSeekBar.setOnColorSeekBarChangeListener(new ColorPickerSeekBar.OnColorSeekBarChangeListener() {
                            @Override
                            public void onColorChanged(SeekBar bar, int color, boolean fromUser) {
                                try {
                                    int childCount = PhotoInTextActivity.this.stickerContainer.getChildCount();
                                    for (int index = 0; index < childCount; index++) {
                                        View childAt = PhotoInTextActivity.this.stickerContainer.getChildAt(index);
                                        // Like the text colour bar, this applies to every sticker
                                        // whose border is visible and records the bar position on
                                        // it.
                                        if (childAt instanceof EditableStickerView && ((EditableStickerView) childAt).getBorderVisibility()) {
                                            ((EditableStickerView) childAt).setTextShadowColor(color);
                                            ((EditableStickerView) childAt).setTextShadowColorSeekBarProgress(bar.getProgress());
                                            PhotoInTextActivity.this.shadowColorProgress = bar.getProgress();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar bar) {}

                            @Override
                            public void onStopTrackingTouch(SeekBar bar) {}
                        });
                        PhotoInTextActivity.this.rotationYSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                                int index = 0;
                                try {
                                    // Progress 180 is the centre, i.e. no rotation.
                                    int angle;
                                    if (progress == 180) {
                                        angle = 0;
                                    } else {
                                        angle = progress - 180;
                                    }
                                    int childCount = PhotoInTextActivity.this.stickerContainer.getChildCount();
                                    for (; index < childCount; index++) {
                                        View childAt = PhotoInTextActivity.this.stickerContainer.getChildAt(index);
                                        if (childAt instanceof EditableStickerView && ((EditableStickerView) childAt).getBorderVisibility()) {
                                            PhotoInTextActivity.this.rotationYValue = angle;
                                            ((EditableStickerView) childAt).setRotationY(angle);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar bar) {}

                            @Override
                            public void onStopTrackingTouch(SeekBar bar) {}
                        });
                        PhotoInTextActivity.this.rotationXSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                                int index = 0;
                                int angle;
                                // Same mapping as the Y bar: progress 200 gives 20 and 90 gives
                                // -90.
                                if (progress == 180) {
                                    angle = 0;
                                } else {
                                    angle = progress - 180;
                                }
                                int childCount = PhotoInTextActivity.this.stickerContainer.getChildCount();
                                for (; index < childCount; index++) {
                                    View childAt = PhotoInTextActivity.this.stickerContainer.getChildAt(index);
                                    if (childAt instanceof EditableStickerView) {
                                        EditableStickerView stickerView = (EditableStickerView) childAt;
                                        if (stickerView.getBorderVisibility()) {
                                            PhotoInTextActivity.this.rotationXValue = angle;
                                            stickerView.setRotationX(angle);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar bar) {}

                            @Override
                            public void onStopTrackingTouch(SeekBar bar) {}
                        });
                        PhotoInTextActivity.this.shadowSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                            @Override
                            public void onProgressChanged(DiscreteSeekBar bar, int progress, boolean fromUser) {
                                try {
                                    int childCount = PhotoInTextActivity.this.stickerContainer.getChildCount();
                                    for (int index = 0; index < childCount; index++) {
                                        View childAt = PhotoInTextActivity.this.stickerContainer.getChildAt(index);
                                        if (childAt instanceof EditableStickerView && ((EditableStickerView) childAt).getBorderVisibility()) {
                                            // The radius keeps tenths, but the sticker receives a
                                            // whole number. For example, progress 57 gives 5.7 and
                                            // then 5.
                                            PhotoInTextActivity.this.shadowRadius = progress / 10.0F;
                                            ((EditableStickerView) childAt).setTextShadowProg((int) PhotoInTextActivity.this.shadowRadius);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onStartTrackingTouch(DiscreteSeekBar bar) {}

                            @Override
                            public void onStopTrackingTouch(DiscreteSeekBar bar) {}
                        });
                        PhotoInTextActivity.this.resetRotationButton.setOnClickListener(v -> onResetRotationClick(v));
                        PhotoInTextActivity.this.rotationTab.setOnClickListener(v -> onRotationTabClick(v));
                        PhotoInTextActivity.this.colorTab.setOnClickListener(v -> onColorTabClick(v));
                        PhotoInTextActivity.this.shadowTab.setOnClickListener(v -> onShadowTabClick(v));
                        PhotoInTextActivity.this.gradientTab.setOnClickListener(v -> onGradientTabClick(v));
                        PhotoInTextActivity.this.fontTab.setOnClickListener(v -> onFontTabClick(v));
                        // This runs once per request, since the flag is cleared afterwards. If a
                        // masked shape is pending it is added as "Shape_Sticker"; otherwise the
                        // mode chooser opens.
                        if (PhotoInTextActivity.this.chooseModeOnLoad) {
                            if (PhotoInTextActivity.this.addMaskedShape) {
                                PhotoInTextActivity activity20 = PhotoInTextActivity.this;
                                activity20.addSticker(0, activity20.maskedBitmap, "Shape_Sticker");
                                PhotoInTextActivity.this.addMaskedShape = false;
                            } else {
                                PhotoInTextActivity.this.modeDialog.show();
                            }
                            PhotoInTextActivity.this.chooseModeOnLoad = false;
                        }
                        // Returning here skips the error print below, which only the
                        // NotFoundException path reaches.
                        return;
                    } catch (Resources.NotFoundException notFound) {
                        error = notFound;
                    }
                    error.printStackTrace();
                }

                private boolean onModeDialogKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                    // Key code 4 is KEYCODE_BACK. The dialog is not cancelable, so back is handled
                    // here, and returning true consumes the key.
                    if (keyCode == 4) {
                        PhotoInTextActivity.this.modeDialog.cancel();
                        return true;
                    }
                    return false;
                }

                private boolean onTextDialogKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                    // Same back handling for the text dialog, which is also not cancelable.
                    if (keyCode == 4) {
                        PhotoInTextActivity.this.textDialog.cancel();
                        return true;
                    }
                    return false;
                }

                private boolean onPhotoTextDialogKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                    // Same back handling for the photo-text dialog.
                    if (keyCode == 4) {
                        PhotoInTextActivity.this.photoTextDialog.cancel();
                        return true;
                    }
                    return false;
                }

                private void onToolActionClick(View view) {
                    PhotoInTextActivity.this.toolAction.perform();
                }

                // Values emitted by the load are ignored here. All setup happens in a().
                public void handleNext(String s) {}

                @Override
                public void d(Object value) {
                    handleNext((String) value);
                }

                @Override
                protected void e() {
                    super.e();
                }

                @Override
                public void onError(Throwable e) {}
            }));
        } catch (Exception e) {
            // Exceptions thrown while starting the load are printed and the editor is not built.
            e.printStackTrace();
        }
    }
}

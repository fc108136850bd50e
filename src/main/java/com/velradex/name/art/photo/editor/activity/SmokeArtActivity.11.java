package com.velradex.name.art.photo.editor.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.velradex.name.art.photo.editor.EditTextBackEvent;
import com.velradex.name.art.photo.editor.EditorConfig;
import com.velradex.name.art.photo.editor.seekBar.ColorPickerSeekBar;
import com.velradex.name.art.photo.editor.seekBar.DiscreteSeekBar;

import adapter.EditorOptionAdapter;

import app.resources.ActivityCallback;
import app.resources.AnimRes;
import app.resources.ArtItem;
import app.resources.ColorRes;
import app.resources.EditorCallback;
import app.resources.LayoutIds;
import app.resources.MediaStoreUtils;
import app.resources.ResourceIds;
import app.resources.StickerView2;
import app.resources.StringRes;
import app.resources.ViewIds;

import app.sticker.ui.StickerCategoryFragment;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import widgets.EditableStickerView;
import widgets.FontPickerDialog;
import widgets.OverlayManager;

import util.CancelChecker;

/**
 * Editor screen that places text and sticker views in a container and restyles whichever one
 * currently shows its border. It implements many listener interfaces, so several callbacks arrive
 * here even where the body is empty.
 */
public class SmokeArtActivity extends BaseActivity implements EditorOptionAdapter.OnMainItemListener,
        EditorOptionAdapter.OnFrameListener,
        EditableStickerView.StickerListener, EditorCallback, EditorOptionAdapter.OnDotListener, FontPickerDialog.ItemListener, ActivityCallback, StickerCategoryFragment.OnStickerClickListener, EditTextBackEvent.OnBackListener, Serializable {
    private final String[] defaultFonts;
    public ImageView mainImageView;
    public ImageView leftImage;
    ImageView imageView;
    ImageView backgroundImage;
    FrameLayout canvasFrame;
    FrameLayout frameTwo;
    RelativeLayout backgroundLayout;
    RelativeLayout previewLayout;
    ConstraintLayout editorLayout;
    LinearLayout bottomPanel;
    private File tempFile;
    private File downloadDir;
    private RelativeLayout stickerContainer, headerLayout, bottomBarLayout, layerPanel, bottomPanel2, optionPanel, bottomSheetLayout;
    private Bitmap maskBitmap, resultBitmap;
    private DiscreteSeekBar opacitySeekBar;
    private SeekBar opacitySeekBar2, opacitySeekBar3;
    private RecyclerView fontRecycler, fontRecycler2, fontRecycler3, bottomRecycler, effectList, categoryList;
    private ViewPager2 viewPager;
    private TabLayout tabLayout;
    private String currentKey, artPath;
    private DiscreteSeekBar textSizeSeekBar;
    private StickerView2 activeView;
    private ColorPickerSeekBar alphaBar;
    private ImageView closeButton, rightIcon, previewImage, applyButton2, previewImage2;
    private OverlayManager currentTextModel;
    private int gradientPosition, fontPosition, currentPosition, currentIndex, currentMode, count, editMode2;
    private ColorPickerSeekBar brightnessBar;
    private boolean isAnimating, galleryOpened, checkBoxChecked, isEditing, hasOverlay, hasForeground, fontLoading;
    private LinearLayout leftPanelLayout, alignTab, bottomLayout, brushLayout, effectTab, backgroundTab, gradientPanelFrame, filterLayout, bottomLinearPanel;
    private String currentName, finalName, frameDownloadedPath;
    private ProgressDialog loadingDialog;
    private ImageButton backButton;
    private String[] fontNames;
    private long imageId;
    private Animation fadeInAnim, slideInAnimation, slideOutAnimation;
    private ConstraintLayout rootLayout;
    private WeakReference contextRef;
    private WeakReference contextRef2, contextRef3;
    private WeakReference callbackRef, callbackRef2;
    private View colorOptionView, fontPanel, fontOptionView, frameView, panelView;
    private SharedPreferences prefs;
    private CardView bottomCard;
    private DisplayMetrics density;
    /**
     * Fragments looked up by position in getFragment. A position that was never stored yields
     * null.
     */
    private final SparseArray fragmentCache;
    private final ArrayList categories;
    private final CancelChecker cancelChecker;
    private int pendingIndex;
    private Integer[] colorPalette;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_smoke_art);

        try {
            prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
            // Reset on every creation, so a selection index left over from an earlier editor
            // screen is not reused.
            EditorConfig.selectedIndex = -1;

            density = getResources().getDisplayMetrics();

            applyButton2 = findViewById(ViewIds.apply_button2);
            leftPanelLayout = findViewById(ViewIds.left_panel_layout);
            backButton = findViewById(ViewIds.back_button);
            headerLayout = findViewById(ViewIds.header_layout);
            previewImage = findViewById(ViewIds.preview_image);
            bottomBarLayout = findViewById(ViewIds.bottom_bar_layout);
            stickerContainer = findViewById(ViewIds.sticker_container);
            opacitySeekBar = findViewById(ViewIds.opacity_seek_bar);
            previewImage2 = findViewById(ViewIds.preview_image2);
            backgroundLayout = findViewById(ViewIds.background_layout);
            leftImage = findViewById(ViewIds.left_image);
            mainImageView = findViewById(ViewIds.main_image_view);

            // currentMode is still at its default here, so the opacity bar starts at zero.
            // currentIndex below copies the same value.
            opacitySeekBar.setProgress(currentMode * 10);
            currentTextModel = new OverlayManager();

            contextRef = new WeakReference(this);

            currentIndex = currentMode;

            fontRecycler = findViewById(ViewIds.font_recycler);
            bottomRecycler = findViewById(ViewIds.bottom_recycler);

            fadeInAnim = AnimationUtils.loadAnimation(getApplicationContext(), AnimRes.fade_in);
            slideInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), AnimRes.slide_in);
            slideOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), AnimRes.slide_out);

            bottomPanel2 = findViewById(ViewIds.bottom_panel2);
            effectList = findViewById(ViewIds.effect_list);

            rootLayout = findViewById(ViewIds.root_layout);

            bottomCard = findViewById(ViewIds.bottom_card);

            contextRef2 = new WeakReference(this);
            contextRef3 = new WeakReference(X());

            callbackRef = new WeakReference(this);
            callbackRef2 = new WeakReference(this);

            viewPager = findViewById(ViewIds.view_pager);
            // Swiping is turned off, so pages change only from code.
            viewPager.setUserInputEnabled(false);

            tabLayout = findViewById(ViewIds.tab_layout);
            bottomSheetLayout = findViewById(ViewIds.bottom_sheet_layout);
            bottomLinearPanel = findViewById(ViewIds.bottom_linear_panel);
            bottomLayout = findViewById(ViewIds.bottom_layout);
            closeButton = findViewById(ViewIds.close_button);
            rightIcon = findViewById(ViewIds.right_icon);

            loadingDialog = new ProgressDialog(this);

            colorOptionView = findViewById(ViewIds.color_option_view);
            fontPanel = findViewById(ViewIds.font_panel);
            fontOptionView = findViewById(ViewIds.font_option_view);
            frameView = findViewById(ViewIds.frame_view);
            panelView = findViewById(ViewIds.panel_view);

            filterLayout = findViewById(ViewIds.filter_layout);
            brushLayout = findViewById(ViewIds.brush_layout);
            effectTab = findViewById(ViewIds.effect_tab);
            backgroundTab = findViewById(ViewIds.background_tab);
            alignTab = findViewById(ViewIds.align_tab);
            fontRecycler2 = findViewById(ViewIds.font_recycler2);

            fontRecycler3 = findViewById(ViewIds.font_recycler3);
            bottomPanel = findViewById(ViewIds.bottom_panel);
            layerPanel = findViewById(ViewIds.layer_panel);
            optionPanel = findViewById(ViewIds.option_panel);
            opacitySeekBar2 = findViewById(ViewIds.opacity_seek_bar2);
            opacitySeekBar3 = findViewById(ViewIds.opacity_seek_bar3);
            gradientPanelFrame = findViewById(ViewIds.gradient_panel_frame);
            categoryList = findViewById(ViewIds.category_list);
            brightnessBar = findViewById(ViewIds.brightness_bar);
            textSizeSeekBar = findViewById(ViewIds.text_size_seek_bar);
            alphaBar = findViewById(ViewIds.alpha_bar);

            canvasFrame = findViewById(ViewIds.canvas_frame);
            frameTwo = findViewById(ViewIds.frame_two);
            backgroundImage = findViewById(ViewIds.background_image);
            imageView = findViewById(ViewIds.image_view);
            previewLayout = findViewById(ViewIds.preview_layout);
            editorLayout = findViewById(ViewIds.editor_layout);


            // Read before the intent and saved-state branch, so the stored preference applies both
            // on a fresh start and on a recreate.
            checkBoxChecked = prefs.getBoolean("checkBoxChecked", false);

            // A null bundle means a fresh launch, and the values come from the intent extras.
            // Otherwise they come from the keys written in onSaveInstanceState, which use
            // different names. For example, "bgDownloadPath" holds what the intent passes as
            // "downloadImage". Renaming a key on one side only silently turns the restored value
            // into null or 0.
            if (savedInstanceState == null) {
                isAnimating = false;
                currentPosition = getIntent().getIntExtra("position", 0);
                currentName = finalName = getIntent().getStringExtra("final_name");
                artPath = getIntent().getStringExtra("downloadImage");
                currentKey = getIntent().getStringExtra("downloadForeGroundImage");

            } else {
                // True only after a recreate.
                isAnimating = true;
                currentPosition = savedInstanceState.getInt("selectPosition", 0);
                currentName = finalName = savedInstanceState.getString("final_name");
                artPath = savedInstanceState.getString("bgDownloadPath");
                currentKey = savedInstanceState.getString("downloadForeGroundImage");
                galleryOpened = savedInstanceState.getBoolean("isResultProcessStarted", false);
                hasOverlay = savedInstanceState.getBoolean("isActivityResult", false);
                hasForeground = savedInstanceState.getBoolean("isShapeActivity", false);
                editMode2 = savedInstanceState.getInt("framePosition", 0);
                frameDownloadedPath = savedInstanceState.getString("frameDownloadedPath");

            }
            // Runs only when every view lookup above succeeded. Any exception before this point
            // skips loading and is only printed.
            loadEditor();

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public void onEdit(View view) {
        // Set before the editor opens, so the editor can tell an edit of an existing sticker from
        // a new one.
        isEditing = true;
        showTextEditor();
    }

    @Override
    public void onDelete(View view) {

    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {

            // hasOverlay is written as true only when galleryOpened is set, and the key is left
            // out otherwise. On restore the missing key reads back as false.
            outState.putBoolean("isResultProcessStarted", galleryOpened);

            if (galleryOpened) {
                outState.putBoolean("isActivityResult", true);
            }
            outState.putBoolean("isShapeActivity", hasForeground);
            outState.putInt("selectPosition", currentPosition);
            outState.putString("bgDownloadPath", artPath);
            outState.putString("downloadForeGroundImage", currentKey);
            outState.putString("final_name", currentName);
            outState.putInt("framePosition", editMode2);
            outState.putString("frameDownloadedPath", frameDownloadedPath);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onDeselect() {
        clearEditState();
        clearBorders();
    }

    /**
     * The argument is ignored.
     */
    private String fetchImages(String s) {
        return downloadImages();
    }

    /**
     * The argument is ignored. The saved bitmap is resultBitmap, under imageId.
     */
    private Uri saveResult(String s) {
        return MediaStoreUtils.saveImage(getApplicationContext(), resultBitmap, imageId, cancelChecker);
    }

    private int minOf(int first, int second) {
        return Math.min(first, second);
    }

    private void handleClose() {

    }

    // Scales value by target / base.
    private float scaleTo(int base, int target, float value) {
        return target * value / base;
    }

    // Scales value by base / target.
    private float scaleFrom(int base, int target, float value) {
        return base * value / target;
    }

    @Override
    public void onRotateDown(View view) {

    }

    @Override
    public void onRotateMove(View view) {

    }

    @Override
    public void onRotateUp(View view) {

    }

    @Override
    public void onScaleDown(View view) {

    }


    @Override
    public void onScaleMove(View view) {

    }

    @Override
    public void onScaleUp(View view) {

    }


    @Override
    public void onTouchDown(View paramImageView) {
        onStickerViewSelected(paramImageView);
    }

    @Override
    public void onTouchMove(View paramImageView) {

    }

    @Override
    public void onTouchUp(View paramImageView) {

        onTouchUpCallback();
    }

    private void onTouchUpCallback() {

    }

    @Override
    public void onBack(boolean status) {
        clearTextFocus();
    }

    @Override
    public void onClose() {
        handleClose();
    }

    public Fragment getFragment(int position) {
        // The cast succeeds for a missing entry, because null passes the cast and is returned as
        // is.
        return (Fragment) fragmentCache.get(position);
    }

    /**
     * Lists the font choices held in categories and applies the tapped font to every sticker whose
     * border is visible.
     */
    public class FontListAdapter extends RecyclerView.Adapter {

        FontListAdapter() {
        }

        @Override
        public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.font_list_item, parent, false);
            return new FontViewHolder(view);
        }

        /**
         * fontPosition marks the highlighted row. Any exception during binding is printed and that
         * row is left partly bound.
         */
        public void bindTemplateHolder(FontViewHolder viewHolder, int position) {
            try {
                ArtItem item = (ArtItem) categories.get(position);
                c2.c_2.t(getApplicationContext()).q(item.getThumbnail()).D0(viewHolder.thumbnail);

                FontViewHolder holder = viewHolder;
                // The bound position and the holder are both captured for the click handler.
                viewHolder.thumbnail.setOnClickListener(view -> onTemplateClick(holder, position, view));

                if (fontPosition == position) {
                    viewHolder.cardSecondary.setBackgroundResource(ResourceIds.selected_item_background);
                } else {
                    viewHolder.cardSecondary.setBackgroundResource(ColorRes.unselected_item_background);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindTemplateHolder((FontViewHolder) holder, position);
        }

        class FontViewHolder extends RecyclerView.ViewHolder {
            private final ImageView thumbnail;
            private final RelativeLayout cardSecondary;
            private final CardView cardPrimary;

            FontViewHolder(View itemView) {
                super(itemView);
                this.thumbnail = itemView.findViewById(ViewIds.item_thumbnail);
                this.cardSecondary = itemView.findViewById(ViewIds.item_container);
                this.cardPrimary = itemView.findViewById(ViewIds.item_card);
            }
        }

        /**
         * Clicks are refused while fontLoading is set. Otherwise the previous row and the new row
         * are refreshed through k so that only one stays highlighted.
         */
        private void onTemplateClick(FontViewHolder holder, int position, View view) {
            try {
                if (fontLoading) {
                    Toast.makeText(getApplicationContext(), activityContext.getResources().getString(StringRes.font_loading_message), Toast.LENGTH_SHORT).show();
                } else {

                    // The old index is kept in count before fontPosition is overwritten, so both
                    // rows can be rebound.
                    count = fontPosition;
                    fontPosition = holder.j();
                    k(count);
                    k(holder.j());

                    ArtItem artItem = (ArtItem) categories.get(holder.j());
                    int childCount = stickerContainer.getChildCount();
                    if (artItem.getType().equals("offline")) {

                        for (int i = 0; i < childCount; i++) {
                            View stickerView = stickerContainer.getChildAt(i);
                            if (stickerView instanceof EditableStickerView) {
                                boolean borderVisible = ((EditableStickerView) stickerView).getBorderVisibility();
                                if (borderVisible) {

                                    // The first two positions use the bundled defaultFonts
                                    // entries. Later positions search the download folder for a
                                    // file whose name contains "font" followed by position+1. For
                                    // example, position 4 matches "font5".
                                    if (position < 2) {
                                        ((EditableStickerView) stickerView).setTextFont(defaultFonts[position]);
                                        ((EditableStickerView) stickerView).setTextFontPosition(fontPosition);

                                    } else {

                                        // Every file whose name matches is applied in turn, so the
                                        // last match in listing order wins.
                                        for (File builder : downloadDir.listFiles()) {
                                            // The file name is taken after the last '/'.
                                            String replace = builder.getAbsolutePath().substring(builder.getAbsolutePath().lastIndexOf("/") + 1);
                                            if (replace.contains("font" + (position + 1))) {
                                                ((EditableStickerView) stickerView).setTextFont(replace);
                                                ((EditableStickerView) stickerView).setTextFontPosition(fontPosition);
                                            }
                                        }

                                    }

                                }
                            }
                        }
                    } else {
                        // This loop leaves childView as the last child of the container, or null
                        // when the container is empty. That view, not the bordered one, goes to
                        // the download task.
                        View childView = null;
                        for (int i = 0; i < childCount; i++) {
                            childView = stickerContainer.getChildAt(i);
                        }
                        new FontDownloadTask(artItem, childView, fontPosition, holder.cardPrimary).execute(new String[0]);

                    }

                }
                // Runs after both the refused and the applied branch. The description uses the
                // 1-based fontPosition.
                holder.thumbnail.setContentDescription(activityContext.getResources().getString(StringRes.font_description) + (fontPosition + 1));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows one swatch per gradient pair. Each swatch is drawn as the selected sticker's text
     * painted with that gradient.
     */
    public class GradientListAdapter extends RecyclerView.Adapter {
        private final Context context;

        GradientListAdapter(Context context) {
            this.context = context;
        }

        @Override
        public GradientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.gradient_list_item, parent, false);
            return new GradientViewHolder(view);
        }

        public void bindGradientHolder(GradientViewHolder viewHolder, int position) {
            // The adapter position is used instead of the position argument, both for the colour
            // lookup and in the click handler.
            int adapterPosition = viewHolder.j();
            try {
                // gradientStartColors and gradientEndColors are indexed in parallel, so
                // gradientEndColors must be at least as long as gradientStartColors, whose length
                // sets the item count.
                int[] colors = new int[]{EditorConfig.gradientStartColors[adapterPosition], EditorConfig.gradientEndColors[adapterPosition]};
                float[] positions = new float[]{0.0f, 1.0f};
                // The value 1 is the anti-alias flag.
                TextPaint paint = new TextPaint(1);
                paint.setTextSize(80.0f);
                paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/designfont1.otf"));
                // The gradient spans 50 px vertically and then mirrors, so text at size 80 shows
                // the colours repeating back and forth.
                paint.setShader(new LinearGradient(0.0f, 0.0f, 0.0f, 50.0f, colors, positions, Shader.TileMode.MIRROR));
                viewHolder.label.getPaint().set(paint);

                int childCount = stickerContainer.getChildCount();
                String text = null;

                // If several stickers show a border, the text of the last one is used. If none
                // does, the label text is null.
                for (int i = 0; i < childCount; i++) {
                    View view = stickerContainer.getChildAt(i);
                    if (view instanceof EditableStickerView) {
                        boolean isSelected = ((EditableStickerView) view).getBorderVisibility();
                        if (isSelected) {
                            text = ((EditableStickerView) view).getText();
                        }
                    }
                }
                viewHolder.label.setText(text);
                GradientViewHolder localViewHolder = viewHolder;
                viewHolder.label.setOnClickListener(view -> onSwatchClick(localViewHolder, adapterPosition, view));

                if (gradientPosition == adapterPosition) {
                    viewHolder.label.setBackgroundResource(ResourceIds.selected_item_background);
                } else {
                    viewHolder.label.setBackgroundResource(ColorRes.unselected_item_background);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return EditorConfig.gradientStartColors.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindGradientHolder((GradientViewHolder) holder, position);
        }

        class GradientViewHolder extends RecyclerView.ViewHolder {
            private final TextView label;
            private final RelativeLayout container;

            GradientViewHolder(View itemView) {
                super(itemView);
                this.label = itemView.findViewById(ViewIds.item_thumbnail);
                this.container = itemView.findViewById(ViewIds.item_container);
                label.setTextColor(context.getResources().getColor(ColorRes.gradient_item_text));
            }
        }

        /**
         * Same two-row refresh as font selection. Every bordered sticker gets the pair at position
         * and switches to the "gradient" colour type.
         */
        private void onSwatchClick(GradientViewHolder holder, int position, View view) {
            count = gradientPosition;
            gradientPosition = holder.j();
            k(count);
            k(holder.j());

            int childCount = stickerContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View stickerView = stickerContainer.getChildAt(i);
                if (stickerView instanceof EditableStickerView) {
                    if (((EditableStickerView) stickerView).getBorderVisibility()) {
                        ((EditableStickerView) stickerView).setGradientColors(EditorConfig.gradientStartColors[position],
                                EditorConfig.gradientEndColors[position]);
                        ((EditableStickerView) stickerView).setGradientPosition(position);
                        ((EditableStickerView) stickerView).setColorType("gradient");

                    }
                }
            }
            holder.label.setContentDescription(activityContext.getResources().getString(StringRes.gradient_description) + (gradientPosition + 1));
        }
    }
}

package com.velradex.name.art.photo.editor.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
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
import android.widget.Toast;
import androidx.annotation.NonNull;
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

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import adapter.ItemAdapter;

import app.resources.ActivityCallback;
import app.resources.AnimRes;
import app.resources.ArtItem;
import core.ColorRes;
import app.resources.EditorCallback;
import core.ImageSaver;
import core.LayoutIds;
import app.resources.ResourceIds;
import app.resources.StringRes;
import app.resources.ViewIds;

import app.sticker.ui.StickerCategoryFragment;

import util.CancelChecker;

import widget.EditableStickerView;
import widget.FontPickerDialog;
import widget.LoaderHelper;

public class DpMakerActivity extends BaseActivity implements ItemAdapter.OnMainItemListener, ItemAdapter.OnFrameListener, EditableStickerView.StickerListener, EditorCallback, ItemAdapter.OnDotListener, FontPickerDialog.ItemListener, ActivityCallback, StickerCategoryFragment.OnStickerClickListener, EditTextBackEvent.OnBackListener, Serializable {
    public static boolean isPanelOpen;
    private SharedPreferences prefs;
    private int defaultLevel;
    private final CancelChecker storageHelper;
    private ImageView previewImage;
    private final ArrayList<ArtItem> itemList;
    private final ArrayList<String> downloadedItems;
    private String[] descriptions;
    private long downloadId;
    private int previousItemIndex;
    private int currentItemIndex;
    private String imagePath;
    private View colorPanel, sliderPanel, fontPanel, shapePanel, framePanel;
    private Bitmap snapshot;
    private File outputFile;
    LinearLayout mainMenuLayout;
    private RelativeLayout bottomPanel;
    private final SparseArray<Fragment> fragmentCache;
    private boolean isFontDownloading;
    private RecyclerView colorRecycler, thumbnailList;
    private Animation fadeAnim, showAnimation, slideOutAnimation;
    private RelativeLayout canvasLayout2, canvasLayout3;
    private int currentIndex;
    private String finalName;
    private ImageView previewIcon;
    private RelativeLayout bottomBar;
    private LinearLayout toolbarLayout;
    private ImageButton undoButton;
    private final String[] fontNames;
    private RecyclerView colorList;
    private ConstraintLayout colorPanelLayout;
    private CardView bottomCard;
    RelativeLayout canvasLayout;
    private ImageView anchorImage;
    private ImageView backgroundImage;
    private TabLayout tabLayout;
    private String[] fontNames2;
    private ViewPager2 layerPager;
    private RelativeLayout editorLayout;
    private LoaderHelper loaderHelper;
    private ProgressDialog progressDialog;
    private Dialog loadingDialog;
    private WeakReference contextRef, fragmentManagerRef, contextRef3;
    private WeakReference listenerRef, callbackRef;
    FrameLayout rootFrame, bottomFrame;
    ImageView previewImage2;
    ImageView closeImage;
    RelativeLayout contentLayout;
    private File cacheFile;
    private String frameDownloadedPath;
    private String finalNameCopy;
    private String selectedPath;
    private RelativeLayout optionsPanel;
    private LinearLayout bottomPanel2;
    private LinearLayout stickerToolLayout, effectToolLayout, frameToolLayout, backgroundToolLayout, adjustToolLayout, tabContainerF, bottomLinear;
    private ImageView backButton, cancelButton;
    private RecyclerView bottomRecycler, categoryListView, frameListView;
    private RelativeLayout overlayLayout;
    private boolean editingText;
    private boolean galleryOpened;
    private String framePath;
    private boolean flowerAdded;
    private boolean fromMask;
    private DiscreteSeekBar opacitySeekBar, opacitySeekBar2;
    private SeekBar brightnessSeekBar, contrastSeekBar;
    private ColorPickerSeekBar colorSeekBar1, colorSeekBar2;
    private boolean isFromActivityResult;
    ConstraintLayout rootLayout;
    private boolean hasBackground;
    private int blurLevel;
    private int currentTab;
    private DisplayMetrics displayMetrics;

    @Override
    public void onBackPressed() {
        // Any back press first ends text editing and hides sticker borders, even when it then
        // closes a panel.
        clearEditState();
        hideStickerBorders();
        try {
            // Back closes one open panel per press, checked in this order; only when none is open
            // does the activity finish.
            if (categoryListView.getVisibility() == View.VISIBLE) {
                categoryListView.startAnimation(slideOutAnimation);
                categoryListView.setVisibility(View.INVISIBLE);
            } else if (bottomPanel2.getVisibility() == View.VISIBLE) {
                bottomPanel2.startAnimation(slideOutAnimation);
                bottomPanel2.setVisibility(View.INVISIBLE);
                bottomBar.setVisibility(View.VISIBLE);
                bottomBar.startAnimation(showAnimation);
            } else if (colorRecycler.getVisibility() == View.VISIBLE) {
                colorRecycler.startAnimation(slideOutAnimation);
                colorRecycler.setVisibility(View.INVISIBLE);
            } else if (colorPanelLayout.getVisibility() == View.VISIBLE) {
                colorPanelLayout.startAnimation(slideOutAnimation);
                colorPanelLayout.setVisibility(View.INVISIBLE);
            } else if (toolbarLayout.getVisibility() == View.VISIBLE) {
                // Closing the drawing toolbar flattens the drawing: the layer in canvasLayout2 is
                // painted over the current anchor image into a new ARGB_8888 bitmap of the
                // anchor's size, then the layer's views are removed. The anchor is drawn first so
                // the strokes stay on top; reversing the two drawBitmap calls would hide them.
                Bitmap bitmap = captureScreenshot(canvasLayout2);
                Bitmap bitmap2 = captureScreenshot(anchorImage);
                Bitmap mergedBitmap;
                // Both bitmaps are drawn at the origin without scaling, so parts of the layer
                // lying beyond the anchor's width or height are cropped.
                mergedBitmap = Bitmap.createBitmap(anchorImage.getWidth(), anchorImage.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(mergedBitmap);
                canvas.drawBitmap(bitmap2, 0, 0, null);
                canvas.drawBitmap(bitmap, 0, 0, null);
                anchorImage.setImageBitmap(mergedBitmap);
                canvasLayout2.removeAllViews();
                toolbarLayout.startAnimation(slideOutAnimation);
                toolbarLayout.setVisibility(View.INVISIBLE);
            } else {
                isPanelOpen = false;
                // When items were downloaded during this session, their list is returned to the
                // caller with RESULT_OK so it can refresh; otherwise the normal back handling
                // runs.
                if (downloadedItems != null && downloadedItems.size() > 0) {
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("download_item_list", downloadedItems);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    super.onBackPressed();
                    finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_dp_maker);
        try {
            prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            EditorConfig.selectedIndex = -1;
            displayMetrics = getResources().getDisplayMetrics();

            descriptions = new String[]{context.getResources().getString(StringRes.description_1), context.getResources().getString(StringRes.description_2), context.getResources().getString(StringRes.description_3), context.getResources().getString(StringRes.description_4), context.getResources().getString(StringRes.description_5), context.getResources().getString(StringRes.description_6), context.getResources().getString(StringRes.description_7), context.getResources().getString(StringRes.description_8), context.getResources().getString(StringRes.description_9), context.getResources().getString(StringRes.description_10), context.getResources().getString(StringRes.description_11), context.getResources().getString(StringRes.description_12), context.getResources().getString(StringRes.description_13), context.getResources().getString(StringRes.description_14), context.getResources().getString(StringRes.description_15), context.getResources().getString(StringRes.description_16), context.getResources().getString(StringRes.description_17), context.getResources().getString(StringRes.description_18), context.getResources().getString(StringRes.description_19), context.getResources().getString(StringRes.description_20), context.getResources().getString(StringRes.description_21), context.getResources().getString(StringRes.description_22), context.getResources().getString(StringRes.description_23), context.getResources().getString(StringRes.description_24), context.getResources().getString(StringRes.description_25), context.getResources().getString(StringRes.description_26), context.getResources().getString(StringRes.description_27), context.getResources().getString(StringRes.description_28), context.getResources().getString(StringRes.description_29), context.getResources().getString(StringRes.description_30), context.getResources().getString(StringRes.description_31), context.getResources().getString(StringRes.description_32), context.getResources().getString(StringRes.description_33), context.getResources().getString(StringRes.description_34), context.getResources().getString(StringRes.description_35), context.getResources().getString(StringRes.description_36), context.getResources().getString(StringRes.description_37), context.getResources().getString(StringRes.description_38), context.getResources().getString(StringRes.description_39), context.getResources().getString(StringRes.description_40), context.getResources().getString(StringRes.description_41), context.getResources().getString(StringRes.description_42), context.getResources().getString(StringRes.description_43), context.getResources().getString(StringRes.description_44), context.getResources().getString(StringRes.description_45), context.getResources().getString(StringRes.description_46), context.getResources().getString(StringRes.description_47), context.getResources().getString(StringRes.description_48), context.getResources().getString(StringRes.description_49), context.getResources().getString(StringRes.description_50), context.getResources().getString(StringRes.description_51), context.getResources().getString(StringRes.description_52)
            };

            previewIcon = findViewById(ViewIds.preview_icon);
            toolbarLayout = findViewById(ViewIds.toolbar_layout);
            undoButton = findViewById(ViewIds.undo_button);
            canvasLayout2 = findViewById(ViewIds.drawing_layout);
            anchorImage = findViewById(ViewIds.drawing_image);
            editorLayout = findViewById(ViewIds.editor_layout);
            canvasLayout3 = findViewById(ViewIds.sticker_container);
            opacitySeekBar = findViewById(ViewIds.opacity_seek_bar);
            backgroundImage = findViewById(ViewIds.background_image);
            canvasLayout = findViewById(ViewIds.canvas_layout);
            previewImage = findViewById(ViewIds.preview_image);
            // The opacity bar shows defaultLevel times ten, so a level of 5 starts the bar at 50.
            opacitySeekBar.setProgress(defaultLevel * 10);
            loaderHelper = new LoaderHelper();
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(context.getResources().getString(StringRes.loading_message));
            contextRef3 = new WeakReference<>(this);

            blurLevel = defaultLevel;
            colorRecycler = findViewById(ViewIds.color_recycler);
            thumbnailList = findViewById(ViewIds.thumbnail_list);
            fadeAnim = AnimationUtils.loadAnimation(getApplicationContext(), AnimRes.fade);
            showAnimation = AnimationUtils.loadAnimation(getApplicationContext(), AnimRes.slide_up);
            slideOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), AnimRes.slide_down);
            bottomBar = findViewById(ViewIds.bottom_bar);
            colorList = findViewById(ViewIds.color_list);
            contextRef = new WeakReference<>(this);
            // The activity, its fragment manager and callbacks are held through weak references so
            // helpers given them do not keep a destroyed activity alive.
            fragmentManagerRef = new WeakReference<>(X());
            listenerRef = new WeakReference<>(this);
            callbackRef = new WeakReference<>(this);
            colorPanelLayout = findViewById(ViewIds.color_panel_layout);
            bottomCard = findViewById(ViewIds.bottom_card);
            layerPager = findViewById(ViewIds.layer_pager);
            // Swiping is turned off on the layer pager, so pages change only from code, such as
            // through the tab layout.
            layerPager.setUserInputEnabled(false);
            tabLayout = findViewById(ViewIds.tab_layout);

            fontNames2 = new String[]{context.getResources().getString(StringRes.font_name_1), context.getResources().getString(StringRes.font_name_2), context.getResources().getString(StringRes.font_name_3), context.getResources().getString(StringRes.font_name_4), context.getResources().getString(StringRes.font_name_5), context.getResources().getString(StringRes.font_name_6)};
            overlayLayout = findViewById(ViewIds.overlay_layout);
            bottomLinear = findViewById(ViewIds.bottom_linear);
            bottomPanel2 = findViewById(ViewIds.bottom_tool_panel);
            sliderPanel = findViewById(ViewIds.slider_panel);
            colorPanel = findViewById(ViewIds.color_panel);
            fontPanel = findViewById(ViewIds.font_panel);
            shapePanel = findViewById(ViewIds.shape_panel);
            framePanel = findViewById(ViewIds.frame_panel);
            tabContainerF = findViewById(ViewIds.tab_container);
            frameToolLayout = findViewById(ViewIds.frame_tool_layout);
            stickerToolLayout = findViewById(ViewIds.sticker_tool_layout);
            effectToolLayout = findViewById(ViewIds.effect_tool_layout);
            backgroundToolLayout = findViewById(ViewIds.background_tool_layout);
            backButton = findViewById(ViewIds.back_button);
            cancelButton = findViewById(ViewIds.cancel_button);
            bottomRecycler = findViewById(ViewIds.bottom_recycler);
            frameListView = findViewById(ViewIds.frame_list);
            mainMenuLayout = findViewById(ViewIds.main_menu_layout);
            optionsPanel = findViewById(ViewIds.options_panel);
            bottomPanel = findViewById(ViewIds.bottom_panel);
            brightnessSeekBar = findViewById(ViewIds.brightness_seek_bar);
            contrastSeekBar = findViewById(ViewIds.contrast_seek_bar);
            adjustToolLayout = findViewById(ViewIds.adjust_tool_layout);
            categoryListView = findViewById(ViewIds.category_list);
            colorSeekBar1 = findViewById(ViewIds.color_seek_bar);
            opacitySeekBar2 = findViewById(ViewIds.second_opacity_seek_bar);
            colorSeekBar2 = findViewById(ViewIds.second_color_seek_bar);
            rootFrame = findViewById(ViewIds.root_frame);
            bottomFrame = findViewById(ViewIds.bottom_frame);
            previewImage2 = findViewById(ViewIds.second_preview_image);
            closeImage = findViewById(ViewIds.close_image);
            contentLayout = findViewById(ViewIds.content_layout);
            rootLayout = findViewById(ViewIds.root_layout);

            // A fresh start reads its inputs from the launching intent; a recreated activity
            // restores them from the keys written in onSaveInstanceState, and the key names on
            // both sides must stay in step.
            if (savedInstanceState == null) {
                hasBackground = false;
                currentIndex = getIntent().getIntExtra("position", 0);
                finalNameCopy = finalName = getIntent().getStringExtra("final_name");
                selectedPath = getIntent().getStringExtra("downloadImage");
            } else {
                // Only a recreated activity marks the background as already present.
                hasBackground = true;
                currentIndex = savedInstanceState.getInt("selectPosition", 0);
                finalNameCopy = finalName = savedInstanceState.getString("final_name");
                selectedPath = savedInstanceState.getString("bgDownloadPath");
                galleryOpened = savedInstanceState.getBoolean("isResultProcessStarted", false);
                isFromActivityResult = savedInstanceState.getBoolean("isActivityResult", false);
                fromMask = savedInstanceState.getBoolean("isShapeActivity", false);
                currentTab = savedInstanceState.getInt("framePosition", 0);
                frameDownloadedPath = savedInstanceState.getString("frameDownloadedPath");
            }
            processImageAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Request 100 returns a picked image under "img_uri"; request 341 returns a shape
            // result under "final".
            if (requestCode == 100) {
                if (data != null) {
                    try {
                        Bundle b = data.getExtras();
                        if (b != null) {
                            imagePath = b.getString("img_uri");
                            // When the activity was recreated while the other screen was open, the
                            // loading dialog is not shown here and the shape sticker is not added
                            // yet; restored state handles that path instead.
                            if (!isFromActivityResult) {
                                if (loadingDialog != null && !loadingDialog.isShowing()) {
                                    loadingDialog.show();
                                }
                            }
                            // Clearing this flag marks the pending result as consumed, so a later
                            // save does not record it as still in progress.
                            galleryOpened = false;
                        } else {
                            Toast.makeText(getApplicationContext(), this.context.getResources().getString(StringRes.image_error), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (requestCode == 341) {
                try {
                    if (data != null) {
                        Bundle b = data.getExtras();
                        if (b != null) {
                            framePath = b.getString("final");
                            if (!isFromActivityResult) {
                                loadShapeSticker();
                            }
                            galleryOpened = false;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onOutsideClick() {
        clearEditState();
        hideStickerBorders();
    }

    @Override
    public void onCancel() {
        resetState();
    }

    @Override
    public void onTouchDown(View view) {
        onViewSelected(view);
    }

    @Override
    public void onTouchUp(View view) {
        onTouchRelease();
    }

    @Override
    public void onTouchMove(View view) {
    }

    @Override
    public void onDelete(View view) {

    }

    @Override
    public void onScaleMove(View view) {
    }

    @Override
    public void onScaleDown(View view) {

    }

    @Override
    public void onRotateMove(View view) {
    }

    @Override
    public void onRotateDown(View view) {

    }

    @Override
    public void onEdit(View view) {
        // The flag is set before opening the editor so the editor starts in edit mode for the
        // touched sticker.
        editingText = true;
        showTextEditor();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onScaleUp(View view) {
    }

    @Override
    public void onRotateUp(View view) {
    }

    @Override
    public void onBack(boolean isEdit) {
        clearEditTextFocus();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        try {
            savedInstanceState.putBoolean("isResultProcessStarted", galleryOpened);
            // isActivityResult is written only while a picker is open, so after recreation it
            // tells onActivityResult that the result arrives for a rebuilt screen.
            if (galleryOpened) {
                savedInstanceState.putBoolean("isActivityResult", true);
            }
            savedInstanceState.putBoolean("isShapeActivity", fromMask);
            savedInstanceState.putInt("selectPosition", currentIndex);
            savedInstanceState.putString("bgDownloadPath", selectedPath);
            // The saved name is finalNameCopy, set together with finalName in onCreate, so the
            // value saved is the one the activity began with.
            savedInstanceState.putString("final_name", finalNameCopy);
            savedInstanceState.putInt("framePosition", currentTab);
            savedInstanceState.putString("frameDownloadedPath", frameDownloadedPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Fragment getFragment(int position) {
        // Returns null when no fragment was cached for the position.
        return fragmentCache.get(position);
    }

    private Uri saveSnapshot(String value) {
        return ImageSaver.save(getApplicationContext(), snapshot, downloadId, storageHelper);
    }

    private int getSmaller(int first, int second) {
        return Math.min(first, second);
    }

    private void onTouchRelease() {
    }

    private void resetState() {
    }

    // Height that keeps the aspect ratio when the width becomes newWidth
    private float getScaledHeight(int width, int height, float newWidth) {
        // Keeps the aspect ratio: for a 400 x 300 image scaled to width 200 this gives 300 * 200 /
        // 400 = 150. A width of 0 divides by zero and yields infinity or NaN as a float.
        return height * newWidth / width;
    }

    // Width that keeps the aspect ratio when the height becomes newHeight
    private float getScaledWidth(int width, int height, float newHeight) {
        // For a 400 x 300 image scaled to height 150 this gives 400 * 150 / 300 = 200. A height of
        // 0 divides by zero and yields infinity or NaN as a float.
        return width * newHeight / height;
    }

    private String getFileName(String value) {
        return createFileName();
    }


    public class ThumbAdapter extends RecyclerView.Adapter<ThumbAdapter.ThumbHolder> {
        ThumbAdapter() {
        }

        @NonNull
        @Override
        public ThumbHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_font, parent, false);
            return new ThumbHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ThumbAdapter.ThumbHolder holder, int position) {
            bindThumb(holder, position);
        }

        @Override
        public int getItemCount() {
            // One row per entry of itemList; rows are bound by position, so the list must not
            // change without notifying the adapter.
            return itemList.size();
        }

        public void bindThumb(ThumbHolder holder, final int position) {
            try {
                ArtItem item;
                item = itemList.get(position);
                c2.c_2.t(getApplicationContext()).q(item.getThumbnail()).D0(holder.thumbnail);
                holder.thumbnail.setOnClickListener(v -> onThumbClick(holder, position, v));
                // Only the row matching currentItemIndex gets the selected border; all others are
                // reset, which matters because views are recycled.
                if (currentItemIndex == position) {
                    holder.borderView.setBackgroundResource(ResourceIds.selected_border);
                } else {
                    holder.borderView.setBackgroundResource(ColorRes.item_background);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void onThumbClick(ThumbHolder holder, final int position, View v) {
            try {
                // While a font download runs, further taps are refused so two downloads cannot
                // race to set the font on the same sticker.
                if (isFontDownloading) {
                    Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.font_downloading), Toast.LENGTH_SHORT).show();
                } else {
                    int count = canvasLayout3.getChildCount();
                    // Both the old and the new selection are passed to k so the two rows can
                    // redraw their borders; the order of the two assignments matters because
                    // previousItemIndex must capture the value before it is overwritten.
                    previousItemIndex = currentItemIndex;
                    currentItemIndex = holder.j();
                    k(previousItemIndex);
                    k(holder.j());
                    View subView = null;
                    ArtItem item;
                    item = itemList.get(holder.j());
                    // After this loop subView is the last child of the sticker container, or null
                    // when it has no children; that view is what the download task receives.
                    for (int i = 0; i < count; i++) {
                        subView = canvasLayout3.getChildAt(i);
                    }
                    if (item.getType().equals("offline")) {
                        for (int i = 0; i < count; i++) {
                            View view = canvasLayout3.getChildAt(i);
                            // Only the sticker whose border is showing, the one being edited,
                            // receives the new font; with no bordered sticker the tap only moves
                            // the highlight.
                            if (view instanceof EditableStickerView && ((EditableStickerView) view).getBorderVisibility()) {
                                if (position < 2) {
                                    ((EditableStickerView) view).setTextFont(fontNames[position]);
                                    ((EditableStickerView) view).setTextFontPosition(currentItemIndex);
                                } else {
                                    // listFiles returns null when cacheFile is not a readable
                                    // directory; the resulting exception is caught below and the
                                    // font is left unchanged.
                                    for (File file : cacheFile.listFiles()) {
                                        String fileName = file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf("/") + 1);
                                        if (fileName.contains("font" + (position + 1))) {
                                            ((EditableStickerView) view).setTextFont(fileName);
                                            ((EditableStickerView) view).setTextFontPosition(currentItemIndex);
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // Items whose type is not "offline" are fetched first; the task receives
                        // the item, the target view and the index captured now, so later taps do
                        // not change which font it applies.
                        new FontDownloadTask(item, subView, currentItemIndex, holder.cardView).execute(new String[0]);
                    }
                }
                // The description uses the one-based index, so the first item reads as number 1.
                holder.thumbnail.setContentDescription(context.getResources().getString(StringRes.font_content_description) + (currentItemIndex + 1));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        class ThumbHolder extends RecyclerView.ViewHolder {

            private final ImageView thumbnail;
            private final RelativeLayout borderView;
            private final CardView cardView;

            ThumbHolder(View itemView) {
                super(itemView);
                thumbnail = itemView.findViewById(ViewIds.thumbnail);
                borderView = itemView.findViewById(ViewIds.border_view);
                cardView = itemView.findViewById(ViewIds.card_view);
            }

        }
    }
}

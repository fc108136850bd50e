package com.velradex.name.art.photo.editor.activity;

import adapter.EditorOptionAdapter;
import adapter.LayerPagerAdapter;
import android.animation.Animator;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.SparseArray;
import android.view.View;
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.velradex.name.art.photo.editor.EditTextBackEvent;
import com.velradex.name.art.photo.editor.application.NameArtApplication;
import com.velradex.name.art.photo.editor.media.Media;
import com.velradex.name.art.photo.editor.seekBar.ColorPickerSeekBar;
import com.velradex.name.art.photo.editor.seekBar.DiscreteSeekBar;
import graphics.BitmapLoader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import mainthread.MainThreadScheduler;
import observer.ResultObserver;
import app.resources.ActivityCallback;
import app.resources.ArtItem;
import app.resources.DownloadTaskHelper;
import app.resources.EditorCallback;
import app.resources.FontItem;
import app.resources.ResourceIds;
import app.resources.StickerView2;
import app.resources.StringRes;
import rx.CancelChecker;
import rx.CancelHandle;
import scheduler.IoScheduler;
import app.sticker.ui.StickerCategoryFragment;
import tools.EditorTools;
import widget.ComponentInfo;
import widget.EditableStickerView;
import widget.ElementInfo;
import widget.FontPickerDialog;

public class NameArtActivity extends BaseActivity
        implements EditorOptionAdapter.OnMainItemListener,
        EditorOptionAdapter.OnFrameListener,
        EditableStickerView.StickerListener,
        EditorOptionAdapter.OnDotListener,
        FontPickerDialog.ItemListener,
        EditorCallback,
        ActivityCallback,
        StickerCategoryFragment.OnStickerClickListener,
        EditTextBackEvent.OnBackListener {

    /**
     * Computes the blurred canvas background off the main thread and sets it as the canvas
     * background when done.
     */
    class BackgroundBlurTask extends AsyncTask {
        private final int blurLevel;

        BackgroundBlurTask(final int _blurLevel) {
            this.blurLevel = _blurLevel;
        }

        protected Bitmap computeBlur(final String... strings) {
            // Level 0 reuses the source bitmap as the background itself, so no blur pass runs.
            if (this.blurLevel == 0) {
                NameArtActivity.this.blurredBackground = NameArtActivity.this.sourceBitmap2;
            } else {
                // The result goes into the blurredBackground field rather than the task's return
                // value.
                NameArtActivity.this.blurredBackground = NameArtActivity.this.blurBitmap(NameArtActivity.this.sourceBitmap2, 0.3F, this.blurLevel);
            }

            // Always null; applyBackground reads the field, not this value.
            return null;
        }

        protected void applyBackground(final Bitmap result) {
            // The result argument is ignored; this shows whatever blurredBackground holds at this
            // point.
            NameArtActivity.this.canvasLayout.setBackgroundDrawable(new BitmapDrawable(NameArtActivity.this.blurredBackground));
        }

        protected void reportProgress(final String... s) {
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Parameters are expected to be Strings; other element types fail this cast.
            return computeBlur((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            applyBackground((Bitmap) result);
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            reportProgress((String[]) values);
        }
    }

    /**
     * Static fields are shared by every instance of this activity and outlive any single one.
     */
    public static boolean isLocked;
    public static int defaultScale = 1;
    public static int layerCounter;
    public static float ratio;
    public static int selectedDragMode;
    private ArrayList fileList;
    private LinearLayout headerPanel;
    private Dialog helpDialog;
    public ImageView mainImageView;
    private TemplateAdapter templateAdapter;
    private View colorPanelView;
    private File cacheDir;
    private View filterPanelView;
    private ImageButton backButton;
    private int fontSize;
    private View shapePanelView;
    private WeakReference contextRef;
    private String artName;
    private View gridPanelView;
    private Dialog confirmDialog;
    private String exportName;
    private int bgImageResId;
    private CardView cardView;
    private View blendPanelView;
    private String currentFontPath;
    private String baseDir;
    private int colorCount;
    private EditorOptionAdapter mainAdapter;
    private EditTextBackEvent editText;
    EditorOptionAdapter frameAdapter;
    private Bitmap sourceBitmap;
    private boolean isBusy;
    private EditorOptionAdapter fontPickerAdapter;
    private CardView fontCard;
    RelativeLayout canvasLayout;
    private boolean frameSelected;
    private String[] frameFiles;
    private Matrix imageMatrix;
    private String[] categoryNames;
    private RelativeLayout contentLayout;
    private boolean textApplied;
    private CardView colorCard;
    private StickerView2 stickerView;
    private File exportDir;
    private RelativeLayout rootCanvas;
    private boolean effectApplied;
    private CardView cancelCard;
    private ProgressDialog progressDialog;
    private Dialog dialog;
    private String currentText;
    private RelativeLayout.LayoutParams stickerLayoutParams;
    private DiscreteSeekBar opacitySeekBar;
    private int borderIndex;
    float canvasHeight;
    private String fontName;
    private int childLayoutHeight;
    private DownloadTaskHelper.DownloadCallback pendingLoader;
    float canvasOffsetX;
    private String fontFamily;
    private AppCompatImageView backgroundIcon;
    private DisplayMetrics displayMetrics;
    private RecyclerView frameRecycler;
    private boolean exportReady;
    private CardView cardContainer;
    private ViewPager2 stylePager;
    private RecyclerView fontRecycler;
    private String[] fontUrls;
    private Bitmap stickerBitmap;
    private WeakReference activityRef;
    private ColorPickerSeekBar colorSeekBar;
    private String backgroundFilePath;
    private long saveTimestamp;
    private WeakReference viewRef;
    private ColorPickerSeekBar secondColorSeekBar;
    private File fontDir;
    private WeakReference callbackRef;
    private int selectedIndex;
    private ConstraintLayout rootLayout;
    private int previousSelection;
    private Integer[] colorValues;
    private String frameDownloadedPath;
    private SharedPreferences prefs;
    private String[] fontLabels;
    private RecyclerView colorRecycler;
    private Bitmap localThumb;
    private String[] presetFiles;
    private RecyclerView colorList;
    private Bitmap remoteThumb;
    private String outputName;
    FrameLayout bottomFrame;
    private SeekBar rotationXSeekBar;
    private String customImagePath;
    private boolean styleLoaded;
    FrameLayout topFrame;
    private SeekBar rotationYSeekBar;
    private Bitmap customImage;
    private boolean animalLoaded;
    private File iconsDir;
    private int rotationXValue;
    private boolean birdLoaded;
    private File artDir;
    private int rotationYValue;
    private Bitmap blurredBackground;
    private boolean birthdayLoaded;
    private boolean fileExists;
    private FontAdapter fontAdapter;
    private EditorTools editorTools;
    private boolean carLoaded;
    private boolean designPrepared;
    private float textScale;
    private WeakReference hostRef;
    private boolean expressionLoaded;
    private LayerPagerAdapter layerAdapter;
    private String selectedStickerName;
    private RelativeLayout blendContainer;
    private boolean featherLoaded;
    Animator animator;
    private EffectAdapter effectAdapter;
    private RelativeLayout effectLayer;
    private boolean flowerLoaded;
    ImageView backdropImage;
    private int offsetX;
    private RelativeLayout menuLayer;
    private boolean foodLoaded;
    ImageView backgroundImage;
    private int offsetY;
    private DiscreteSeekBar sizeSeekBar;
    private boolean funnyLoaded;
    RelativeLayout borderLayout;
    private TabLayout tabLayout;
    private int alphaProgress;
    private boolean isDownloading;
    ConstraintLayout rootLayout2;
    private RecyclerView fontRecycler2;
    private int countOfShapes;
    private boolean downloadFailed;
    private RecyclerView colorRecyclerView;
    private ImageView eraseImage;
    private int layerIndex;
    private boolean dragging;
    private StickerView2 currentSticker;
    private int currentIndex;
    private Animation slideInAnimation;
    private TextView titleText;
    private RelativeLayout colorPanel;
    private int foodPosition;
    private Animation slideOutAnimation;
    private Typeface currentTypeface;
    private RelativeLayout stickerContainer;
    private int flowerPosition;
    private Animation fadeInAnim;
    private Dialog textDialog;
    private RelativeLayout borderContainer;
    private int birdPosition;
    private LinearLayout bottomBar;
    private Button applyButton;
    String imageUri;
    private int carPosition;
    private File fontQuotesDir;
    private CheckBox dontShowAgainBox;
    private int birthdayPosition;
    String selectedText;
    private ImageView iconImage;
    private int funnyPosition;
    private LinearLayout bottomToolbar;
    private ImageView resultImage;
    private int animalPosition;
    private LinearLayout buttonRow;
    private CardView styleCard;
    private int expressionPosition;
    private CardView textCard;
    private int featherPosition;
    private ImageView previewImage;
    private ImageView logoImage;
    LinearLayout bottomToolbarMain;
    private int designPosition;
    private Bitmap sourceBitmap2;
    private LinearLayout effectsRow;
    private int stylePosition;
    private int maxDimension;
    private LinearLayout centerPanel;
    private FontItem currentItem;
    private LinearLayout leftPanel;
    private File downloadDir;
    private String textValue;
    private LinearLayout blendLayout;
    private boolean isTextDialogOpen;
    Bitmap loadedBitmap;
    private LinearLayout actionPanel;
    private final int maxSize = 100;
    private boolean isSnapping = false;
    private ElementInfo currentElement = null;
    private ComponentInfo canvasView = null;
    private final ArrayList fontItems = new ArrayList<>();
    private final ArrayList fontItems2 = new ArrayList<>();
    /**
     * The order here sets the order of the main option icons.
     */
    private final int[] colorOptions = {
            ResourceIds.ic_option_text, ResourceIds.ic_option_sticker, ResourceIds.ic_option_background,
            ResourceIds.ic_option_frame, ResourceIds.ic_option_effect, ResourceIds.ic_option_shape
    };
    private final int[] colorPalette = {
            Color.parseColor("#0968A8"), Color.parseColor("#0968A8"), Color.parseColor("#0968A8"),
            Color.parseColor("#0968A8"), Color.parseColor("#0968A8"), Color.parseColor("#0968A8"),
            Color.parseColor("#0968A8"), Color.parseColor("#0968A8"), Color.parseColor("#0968A8")
    };
    private final int requestCode = 211;
    private int previousBlur = 0;
    ArrayList downloadItems = new ArrayList<>();
    private int letterIndex = 0;
    private int activeSticker = -1;
    private int defaultPosition = 0;
    private final CancelChecker saveSubscriptions = new CancelChecker();
    private final CancelChecker compositeDisposable = new CancelChecker();
    int maxDimensionValue = 100;
    String opacityText = "0";
    int previousBlurValue = 0;
    float opacityValueF = 0.0F;
    int offsetXValue = 0;
    int activeSticker2 = -1;
    int textShadowX = 1;
    int gridSizeValue = 1;
    int rowCountValue = 0;
    int columnCountValue = 0;
    private final float minScale = 1.0F;
    private final float maxScale = 1.0F;
    private boolean isAlign = false;
    private int lastSelection = 0;
    private final SparseArray layerMap = new SparseArray<>();
    private final ArrayList colorItems = new ArrayList<>();
    private final ArrayList imageUrls = new ArrayList<>();
    private final CancelChecker downloadSubscriptions = new CancelChecker();
    private final ArrayList frameItems = new ArrayList<>();
    private final ArrayList artList = new ArrayList<>();
    private final String[] designFonts = new String[]{"designfont1.otf", "designfont2.otf"};
    private final ArrayList imageUrlsList = new ArrayList<>();

    /**
     * A failed decode leaves customImage at its previous value. This always returns an empty
     * string, whatever the input.
     */
    private String loadSourceBitmap(String value) {
        try {
            customImage = BitmapLoader.decodeFile(customImagePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private void loadShapeSticker() {
        try {
            // Kept in compositeDisposable so it can be cancelled along with the other work in that
            // group.
            compositeDisposable.add((CancelHandle)
                    this.createRequest().map((res) ->
                            resolveShapePath(this, (String) res)
                    ).subscribeOn(IoScheduler.instance()).observeOn(MainThreadScheduler.instance())
                    .subscribeWith(new ResultObserver() {
                        @Override
                        public void onComplete() {
                            try {
                                // The sticker is added only when the stream completes and uses
                                // customImage as it stands then. An error ends the stream without
                                // reaching here, so nothing is added.
                                NameArtActivity.this.addSticker(0, NameArtActivity.this.customImage, "Shape_Sticker");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onNext(Object result) {
                            // Each emitted path reaches onResult, which does nothing with it.
                            onResult((String) result);
                        }

                        @Override
                        protected void onStart() {
                            super.onStart();
                        }

                        public void onResult(String s) {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }
                    }));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void downloadImageAsync(ArtItem artItem, final int position) {
        try {
            // Only one download runs at a time. A call made while pendingLoader is set is ignored,
            // and it is cleared only in onFinished.
            if (this.pendingLoader == null) {
                // The dialog is configured and shown only if it exists and is not already visible.
                if (this.progressDialog != null && !this.progressDialog.isShowing()) {
                    this.progressDialog.setMessage(context.getResources().getString(StringRes.loading_message));
                    // Not cancelable, so it stays up until onFinished dismisses it.
                    this.progressDialog.setCancelable(false);
                    this.progressDialog.setCanceledOnTouchOutside(false);
                    this.progressDialog.show();
                }

                // The callback is stored in pendingLoader in the same expression that starts it,
                // so the guard above holds from the start.
                DownloadTaskHelper.execute(this.pendingLoader = new DownloadTaskHelper.DownloadCallback() {
                    @Override
                    public Pair download() {
                        Bitmap bitmap;
                        File file;
                        try {
                            // Network read and decode run inside download(); any failure here
                            // returns null and writes nothing.
                            bitmap = BitmapLoader.decodeStream(new URL(artItem.getUrl()).openStream(), artItem.getUrl());
                            if (!NameArtActivity.this.exportDir.exists()) {
                                NameArtActivity.this.exportDir.mkdirs();
                            }

                            // The local name is the part of the url after the last slash. For
                            // example, ".../frames/f1.png" gives "f1.png"; a url with no slash is
                            // used whole.
                            file = new File(NameArtActivity.this.exportDir, artItem.getUrl().substring(artItem.getUrl().lastIndexOf("/") + 1));
                            // An earlier file with the same name is removed so the fresh copy
                            // replaces it.
                            if (file.exists()) {
                                file.delete();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            return null;
                        }

                        try {
                            FileOutputStream out = null;

                            try {
                                out = new FileOutputStream(file);
                                // PNG is lossless, so the quality value has no effect here.
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                            } catch (Exception e) {
                                // A failed write is only logged; the code then goes on to decode
                                // whatever is on disk.
                                e.printStackTrace();
                            } finally {
                                if (out != null) {
                                    try {
                                        out.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }

                            }

                            // The bitmap is decoded again from the saved file, so the result
                            // reflects what was stored rather than the downloaded copy.
                            Bitmap savedBitmap = BitmapLoader.decodeFile(file.getAbsolutePath());
                            NameArtActivity.this.frameDownloadedPath = file.getAbsolutePath();
                            // The item is marked downloaded and given its local path only after
                            // the write attempt.
                            artItem.setDownloading(false);
                            artItem.setDownloaded(true);
                            artItem.setLocalPath(file.getAbsolutePath());
                            return new Pair<>(file.getAbsolutePath(), savedBitmap);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return null;
                        }
                    }

                    public void onFinished(Pair result) {
                        try {
                            // Cleared first so a later download can start even if a step below
                            // throws.
                            NameArtActivity.this.pendingLoader = null;
                            // a failed download delivers no result
                            if (result != null && result.second != null) {
                                NameArtActivity.this.previewImage.setImageBitmap((Bitmap) result.second);
                            }

                            // The position is selected even when the download failed.
                            NameArtActivity.this.frameAdapter.setSelectedPosition(position);
                            if (NameArtActivity.this.progressDialog != null && NameArtActivity.this.progressDialog.isShowing()) {
                                NameArtActivity.this.progressDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onResult(Object result) {
                        onFinished((Pair) result);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void commitLayer() {
        // The fragment is refreshed only when colorItems has entries.
        if (this.colorItems.size() != 0) {
            ((StickerCategoryFragment) this.getFragmentAt(this.layerIndex)).refreshSelection();
        }

    }

    /**
     * Removes the fragment at layerIndex from both layerMap and the pager adapter and returns it
     * to the caller. layerIndex itself is not changed.
     */
    private StickerCategoryFragment removeCurrentLayer() {
        StickerCategoryFragment fragment = (StickerCategoryFragment) this.getFragmentAt(this.layerIndex);
        this.layerMap.remove(this.layerIndex);
        this.layerAdapter.removeFragment((Context) this.contextRef.get(), fragment);
        return fragment;
    }

    private void clearTextFocus() {
        try {
            // Focus and cursor are cleared only when one of them is currently active.
            if (this.editText.hasFocus() || this.editText.isCursorVisible()) {
                if (this.editText != null) {
                    this.editText.clearFocus();
                    this.editText.setCursorVisible(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Keeps the urls whose file name is not yet present in the folder.
    private void collectMissingFiles(final String dirPath, String[] list) {
        try {
            // Results from an earlier call are dropped first.
            this.imageUrls.clear();
            File destFolder = new File(dirPath);
            if (!destFolder.exists()) {
                destFolder.mkdirs();
            }

            File[] listFiles = destFolder.listFiles();
            // If the folder is empty, every url counts as missing.
            if (listFiles != null && listFiles.length != 0) {
                for (String url : list) {
                    // The file name is the text after the last slash and must match a file name in
                    // the folder exactly.
                    String fileName = url.substring(url.lastIndexOf("/") + 1);
                    boolean exists = false;

                    for (File f : listFiles) {
                        if (f.getName().equals(fileName)) {
                            exists = true;
                            break;
                        }
                    }

                    if (!exists) {
                        this.imageUrls.add(url);
                    }
                }
            } else {
                Collections.addAll(this.imageUrls, list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void shareCreation() {
        try {
            // The save runs on the IO scheduler and its Uri arrives on the main thread. The
            // subscription is kept in saveSubscriptions so it can be cancelled.
            this.saveSubscriptions.add((CancelHandle) this.createRequest().map((res) -> {
                return saveShareImage(this, (String) res);
            }).subscribeOn(IoScheduler.instance()).observeOn(MainThreadScheduler.instance()).subscribeWith(new ResultObserver() {
                private void openShare(final Uri uri) {
                    try {
                        Media media_path = new Media();
                        media_path.setPath(uri.toString());
                        // The shared item is named after saveTimestamp with a ".jpg" suffix.
                        media_path.setName(NameArtActivity.this.saveTimestamp + ".jpg");
                        media_path.setDateAdded(12L);
                        Intent myIntent = new Intent(NameArtActivity.this.getApplicationContext(), ShareActivityMain.class);
                        Bundle extras = new Bundle();
                        extras.putParcelable("media_object", media_path);
                        // Tells the share screen that this item did not come from the creations
                        // list.
                        myIntent.putExtra("isFromCreations", false);
                        myIntent.putExtras(extras);
                        NameArtActivity.this.startActivity(myIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                public void onUriReady(final Uri result) {
                    try {
                        // A null Uri means the save failed, and the user sees a toast instead of
                        // the share screen.
                        if (result != null) {
                            // Opening the share screen is posted to the application executor
                            // rather than started inline.
                            NameArtApplication.getInstance().getExecutor().post(() -> {
                                this.openShare(result);
                            }, 1);
                        } else {
                            Toast.makeText((Context) NameArtActivity.this.contextRef.get(), NameArtActivity.this.getString(StringRes.save_failed), 0).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onComplete() {
                }

                @Override
                public void onNext(Object result) {
                    onUriReady((Uri) result);
                }

                @Override
                protected void onStart() {
                    super.onStart();
                }

                @Override
                public void onError(Throwable e) {
                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * All values are copied into the single canvasView object, which is then handed to the new
     * view. Because canvasView is reused, each call overwrites the values set by the previous one.
     */
    private void addComponent(float uniqueX, float uniqueY, int originalWidth, int originalHeight, float mWidth, float mHeight, String text, String fontPath, int txtColor, int outlineColor, int shadowColor, int txtAlignment, int txtStyle, int letterSpacing, int borderWidth, String backgroundPath, String stickerImagePath, int opacity, int blendMode, String textureName, String maskImagePath, String gradientName, boolean isBottomLayer) {
        try {
            this.canvasView.setPosX(uniqueX);
            this.canvasView.setPosY(uniqueY);
            this.canvasView.setOriginalWidth(originalWidth);
            this.canvasView.setOriginalHeight(originalHeight);
            this.canvasView.setWidth(mWidth);
            this.canvasView.setHeight(mHeight);
            this.canvasView.setText(text);
            this.canvasView.setFontPath(fontPath);
            this.canvasView.setTextColor(txtColor);
            this.canvasView.setOutlineColor(outlineColor);
            this.canvasView.setShadowColor(shadowColor);
            this.canvasView.setTextAlignment(txtAlignment);
            this.canvasView.setTextStyle(txtStyle);
            this.canvasView.setLetterSpacing(letterSpacing);
            this.canvasView.setBorderWidth(borderWidth);
            this.canvasView.setBackgroundPath(backgroundPath);
            this.canvasView.setStickerImagePath(stickerImagePath);
            this.canvasView.setOpacity(opacity);
            this.canvasView.setBlendMode(blendMode);
            this.canvasView.setTextureName(textureName);
            this.canvasView.setMaskImagePath(maskImagePath);
            this.canvasView.setGradientName(gradientName);

            try {
                // Both branches set up the view the same way; isBottomLayer only chooses the
                // container it goes into.
                if (isBottomLayer) {
                    FontPickerDialog sticker = new FontPickerDialog(this);
                    sticker.setOffset(this.canvasOffsetX, this.canvasHeight);
                    sticker.setParentSize(this.canvasLayout.getWidth(), this.canvasLayout.getHeight());
                    sticker.setComponentInfo(this.canvasView);
                    // Each view gets a freshly generated id, so repeated calls do not collide.
                    sticker.setId(View.generateViewId());
                    // New components start at scale 1 with the border hidden.
                    sticker.setScale(1.0F, 1.0F);
                    sticker.setItemListener(this);
                    sticker.setBorderVisibility(false);
                    this.borderContainer.addView(sticker);
                } else {
                    FontPickerDialog sticker = new FontPickerDialog(this);
                    sticker.setOffset(this.canvasOffsetX, this.canvasHeight);
                    sticker.setParentSize(this.canvasLayout.getWidth(), this.canvasLayout.getHeight());
                    sticker.setComponentInfo(this.canvasView);
                    sticker.setId(View.generateViewId());
                    sticker.setScale(1.0F, 1.0F);
                    sticker.setItemListener(this);
                    sticker.setBorderVisibility(false);
                    this.stickerContainer.addView(sticker);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void addLayer(StickerCategoryFragment layerFragment) {
        // The new page is given the loading_message string as its title.
        this.layerAdapter.addFragment(layerFragment, context.getResources().getString(StringRes.loading_message));
        // The map key is layerIndex + 1, and layerIndex is incremented next, so the key matches
        // the new index. For example, index 2 stores the fragment under key 3 and then becomes 3.
        this.layerMap.put(this.layerIndex + 1, layerFragment);
        ++this.layerIndex;
        // The click listener comes from callbackRef, so it depends on what that reference still
        // holds.
        layerFragment.setOnStickerClickListener((StickerCategoryFragment.OnStickerClickListener) this.callbackRef.get());
    }

    private void setStylePosition(int _position) {
        try {
            this.selectedIndex = _position;
            // The filter is applied for the index stored just above.
            this.applyFilterAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Remembers the background image and lists every other file of the folder.
    private void scanBackgroundDirectory(final File dir) {
        try {
            if (!dir.exists()) {
                dir.mkdirs();
            }

            // Any file whose path contains either background marker becomes backgroundFilePath; if
            // several match, the last one listed wins. All other files are appended to fileList
            // without clearing it first.
            for (File value : dir.listFiles()) {
                if (value.getAbsolutePath().contains("nameart_bg")) {
                    this.backgroundFilePath = value.getAbsolutePath();
                } else if (value.getAbsolutePath().contains("name_art_bg")) {
                    this.backgroundFilePath = value.getAbsolutePath();
                } else {
                    this.fileList.add(value.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only one sticker is in edit mode at a time: the previous one is taken out of edit before the
     * new one is marked.
     */
    private void setActiveView(final StickerView2 sticker) {
        try {
            StickerView2 previous = this.currentSticker;
            if (previous != null) {
                previous.setInEdit(false);
            }

            this.currentSticker = sticker;
            // A null sticker throws here after currentSticker has already been set to null; the
            // exception is only logged.
            sticker.setInEdit(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}

package com.velradex.name.art.photo.editor.activity;

import android.animation.Animator;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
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

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.velradex.name.art.photo.editor.EditTextBackEvent;
import com.velradex.name.art.photo.editor.EditorConfig;
import com.velradex.name.art.photo.editor.application.NameArtApplication;
import com.velradex.name.art.photo.editor.custom_gallery.GalleryActivity;
import com.velradex.name.art.photo.editor.media.Media;
import com.velradex.name.art.photo.editor.seekBar.ColorPickerSeekBar;
import com.velradex.name.art.photo.editor.seekBar.DiscreteSeekBar;

import adapter.EditorOptionAdapter;
import adapter.LayerPagerAdapter;
import app.effects.ParticleView;
import app.network.NetworkUtils;
import app.network.ContentServer;
import app.resources.ActivityCallback;
import app.resources.AnimRes;
import app.resources.ArtItem;
import app.resources.AssetCatalog;
import app.resources.ColorRes;
import app.resources.DownloadTaskHelper;
import app.resources.EditorCallback;
import app.resources.FontItem;
import app.resources.LayoutIds;
import app.resources.MediaStoreUtils;
import app.resources.ResourceIds;
import app.resources.StickerView2;
import app.resources.StorageModeCheck;
import app.resources.StringRes;
import app.resources.StyleRes;
import app.resources.ViewIds;
import app.sticker.ui.AnimalEffect;
import app.sticker.ui.BirdEffect;
import app.sticker.ui.BirthdayStickerFragment;
import app.sticker.ui.CarStickerFragment;
import app.sticker.ui.CharacterStickerFragment;
import app.sticker.ui.ExpressionStickerFragment;
import app.sticker.ui.FeatherStickersFragment;
import app.sticker.ui.FlowerStickersFragment;
import app.sticker.ui.FoodStickersFragment;
import app.sticker.ui.FunnyStickersFragment;
import app.sticker.ui.ImageRequestBuilder;
import app.sticker.ui.LoveStickersFragment;
import app.sticker.ui.SmileyEffect;
import app.sticker.ui.StickerCategoryFragment;
import zip.ZipExtractor;
import imaging.BitmapLoader;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import views.EditableStickerView;
import views.OverlayManager;
import util.FileComparator;
import widget.ComponentInfo;
import views.FontPickerDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Array;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Objects;

public class NameArtActivity extends BaseActivity
        implements EditorOptionAdapter.OnMainItemListener,
        EditorOptionAdapter.OnFrameListener,
        EditableStickerView.StickerListener,
        EditorOptionAdapter.OnDotListener,
        FontPickerDialog.ItemListener,
        EditorCallback,
        ActivityCallback,
        StickerCategoryFragment.OnStickerClickListener,
        EditTextBackEvent.BackListener {


    /**
     * Static fields are shared by every instance of this activity and outlive any single one.
     */
    public static boolean isLocked;
    public static int defaultScale = 1;
    public static int layerCounter;
    public static float ratio;
    public static int selectedDragMode;
    private ArrayList fileList;
    private LinearLayout secondaryTab;
    private Dialog helpDialog;
    public ImageView mainImageView;
    private TemplateAdapter templateAdapter;
    private View colorPanelView;
    private File cacheDir;
    private View filterPanelView;
    private ImageView backButton;
    private int fontSize;
    private View shapePanelView;
    private WeakReference contextRef;
    private String artName;
    private View gridPanelView;
    private Dialog photoDialog;
    private String exportName;
    private int bgImageResId;
    private CardView cardView;
    private View blendPanelView;
    private String currentFontPath;
    private String baseDir;
    private EditorOptionAdapter mainAdapter;
    private EditTextBackEvent nameEditText;
    EditorOptionAdapter framesAdapter;
    private Bitmap sourceBitmap;
    private boolean isBusy;
    private EditorOptionAdapter fontPickerAdapter;
    private CardView fontCard;
    RelativeLayout canvasLayout;
    private boolean frameSelected;
    private String[] frameFiles;
    private Matrix imageMatrix;
    private final ArrayList categoryNames = new ArrayList<>();
    private RelativeLayout contentLayout;
    private boolean textApplied;
    private CardView colorCard;
    private StickerView2 stickerView;
    private File framesDir;
    private RelativeLayout rootCanvas;
    public static boolean effectApplied;
    private CardView cancelCard;
    private ProgressDialog progressDialog;
    private Dialog dialog;
    private String currentText;
    private RelativeLayout.LayoutParams stickerLayoutParams;
    private DiscreteSeekBar opacitySeekBar;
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
    RelativeLayout menuLayer;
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
    private RecyclerView mainLayoutRecycler;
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
    ImageView iconImage;
    private int funnyPosition;
    private LinearLayout bottomToolbar;
    private ImageView resultImage;
    private int animalPosition;
    private LinearLayout shapeTab;
    private CardView styleCard;
    private int expressionPosition;
    private CardView textCard;
    private int featherPosition;
    private ImageView previewImage;
    ImageView logoImage;
    LinearLayout bottomToolbarMain;
    private int designPosition;
    private Bitmap sourceBitmap2;
    private LinearLayout resetRotationButton;
    private int stylePosition;
    private int maxDimension;
    private LinearLayout menuContainer;
    private FontItem currentItem;
    private LinearLayout colorTab;
    private File downloadDir;
    private String textValue;
    private LinearLayout blendLayout;
    private boolean isTextDialogOpen;
    Bitmap loadedBitmap;
    private LinearLayout filterTab;
    private final int maxSize = 100;
    private boolean isSnapping = false;
    private ComponentInfo canvasView = null;
    private final ArrayList<ArtItem> fontItems = new ArrayList<>();
    private final ArrayList<ArtItem> fontItems2 = new ArrayList<>();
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
    private int activeSticker = -1;
    private int defaultPosition = 0;
    private final CompositeDisposable saveSubscriptions = new CompositeDisposable();
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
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
    private final CompositeDisposable downloadSubscriptions = new CompositeDisposable();
    private final ArrayList frameItems = new ArrayList<>();
    private final ArrayList artList = new ArrayList<>();
    private final String[] designFonts = new String[]{"designfont1.otf", "designfont2.otf"};
    private final ArrayList imageUrlsList = new ArrayList<>();
    private int textColorProgress;
    private float textShadowProgress;
    private String currentText2;
    Bitmap edtImage;
    private boolean borderPending;
    private OverlayManager currentOverlay = new OverlayManager();
    private int fontPosition;
    private int gradientPosition;
    float opacityValue;
    private boolean dialogPending;
    private boolean editingMode;
    private Dialog waitDialog;
    private WeakReference fragmentManagerRef;
    private WeakReference listenerRef;
    private boolean characterLoaded;
    private boolean loveLoaded;
    private boolean smileyLoaded;
    Animator panelAnimator;
    private RelativeLayout colorPanel2;
    private RelativeLayout colorPanel3;
    private int categoryTabIndex;
    private StickerView2 lastSticker;
    private RelativeLayout toolLayout;
    private int characterPosition;
    private int smileyPosition;
    private LinearLayout blendPanel;
    private int lovePosition;
    int currentOpacity;
    String currentFontName;
    int currentTextColor;
    int currentRotationX;
    int currentRotationY;
    int currentShadowColor;
    int currentShadowProgress;
    private final ArrayList downloadedPaths = new ArrayList<>();
    private int borderOpacity;
    private EffectAdapter gradientAdapter;
    private RecyclerView colorList2;
    private Dialog removeLayerDialog;
    private String backgroundPath;
    private CardView doneCard;
    private SeekBar opacitySeekBar2;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private View secondaryBarView;
    private View gridPanel;
    private ImageButton undoButton;
    private View shapePanel;
    private View filterPanel;
    private String enteredText;
    private EditorOptionAdapter mainLayoutAdapter;
    private EditorOptionAdapter dotsAdapter;
    private CardView dialogCard;
    private String[] mainLayoutNames;
    private boolean maskOpened;
    private boolean maskMode;
    private RelativeLayout.LayoutParams canvasParams;
    private DiscreteSeekBar blurSeekBar;
    private int defaultBackgroundRes;
    float canvasMaxHeight;
    private int canvasSize;
    float canvasMaxWidth;
    private AppCompatImageView clearButton;
    private Bitmap capturedBitmap;
    private String resultPath;
    private File outputFile;
    private int shadowColorProgress;
    private ParticleView backHandler;
    private float shadowSize;
    private String editedText;
    private int screenWidth;
    private boolean imageSaved;
    private int screenHeight;
    private boolean imageShared;
    private RecyclerView dotsRecycler;
    private boolean helpDisabled;
    private TextView helpText;
    private Typeface typeface;
    private Animation saveAnimation;
    private LinearLayout toolbarLayout;
    private Button helpOkButton;
    private ImageView closeButton;
    private CardView keepPhotoCard;
    private CardView maskCard;
    private int blurLevel;
    private LinearLayout gridTab;
    private final ArrayList addedViews = new ArrayList<>();
    private int savedBlurLevel;
    private boolean keepPreviousBlur;
    private int blurAtTouchStart;
    public static int displayHeight;
    public static float screenRatio;
    public static int displayWidth;
    private boolean hasCustomImage;
    private boolean galleryOpened;
    private boolean customImageLoaded;
    private int appliedFrame;
    private String[] iconFiles;
    private int fontPosition2;
    private Integer[] presetThumbIds;
    private String[] iconUrls;
    private String[] presetFontUrls;
    Animator revealAnimator;
    private RecyclerView stickerRecycler;
    private int selectedTool;
    private LinearLayout textOptionsLayout;
    private File cacheDir2;
    String iconsPath;
    private LinearLayout frameOptionsLayout;
    private CardView selectedCard;
    private int stickerCount;
    float textSize;
    private final SparseArray bitmapCache = new SparseArray<>();
    private final ArrayList stickerCategories = new ArrayList<>();
    private WeakReference contextRef3;
    private StickerView2 selectedSticker;
    private Matrix textMatrix;
    private String[] categoryTitles;
    FrameLayout frameContainer;
    private int pageIndex;
    private File fontFile;

    private int savedFontIndex;
    private int colorIndex;

    /**
     * Computes the blurred canvas background off the main thread and shows it in the background
     * image when done.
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
            // point, in the background image that covers the canvas.
            NameArtActivity.this.backgroundImage.setImageBitmap(NameArtActivity.this.blurredBackground);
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
            compositeDisposable.add((Disposable)
                    this.createRequest().map((res) ->
                            loadSourceBitmap((String) res)
                    ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver() {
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
                    public Pair doInBackground() {
                        Bitmap bitmap;
                        File file;
                        try {
                            // Network read and decode run inside download(); any failure here
                            // returns null and writes nothing.
                            bitmap = BitmapLoader.decodeStream(new URL(ContentServer.url(artItem.getPath())).openStream(), artItem.getPath());
                            if (!NameArtActivity.this.framesDir.exists()) {
                                NameArtActivity.this.framesDir.mkdirs();
                            }

                            // The local name is the part of the url after the last slash. For
                            // example, ".../frames/f1.png" gives "f1.png"; a url with no slash is
                            // used whole.
                            file = new File(NameArtActivity.this.framesDir, artItem.getPath().substring(artItem.getPath().lastIndexOf("/") + 1));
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
                            artItem.setPath(file.getAbsolutePath());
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
                            NameArtActivity.this.framesAdapter.setSelected(position);
                            if (NameArtActivity.this.progressDialog != null && NameArtActivity.this.progressDialog.isShowing()) {
                                NameArtActivity.this.progressDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onPostExecute(Object result) {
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
        if (fragment == null) {
            return null;
        }
        this.layerMap.remove(this.layerIndex);
        this.layerAdapter.removeFragment((Context) this.contextRef.get(), fragment);
        return fragment;
    }

    private void clearTextFocus() {
        try {
            // Focus and cursor are cleared only when one of them is currently active.
            if (this.nameEditText.hasFocus() || this.nameEditText.isCursorVisible()) {
                if (this.nameEditText != null) {
                    this.nameEditText.clearFocus();
                    this.nameEditText.setCursorVisible(false);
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
            this.saveSubscriptions.add((Disposable) this.createRequest().map((res) -> {
                return buildFileUri((String) res);
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver() {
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
                            NameArtApplication.getInstance().getTaskRunner().run(() -> {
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
                    // A save that returns no Uri ends here, as map passes no null on.
                    onUriReady(null);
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
            this.canvasView = new ComponentInfo();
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
        if (layerFragment == null) {
            return;
        }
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





    private void applyTextState(OverlayManager textView, String sticker) {

        // Failures are printed and swallowed, so a partial copy can be left in the current text
        // info.
        try {

            currentOverlay.setText(sticker);
            currentOverlay.setFontName(textView.getFontName());
            currentOverlay.setTextColor(textView.getTextColor());
            currentOverlay.setTextAlpha(textView.getTextAlpha());
            currentOverlay.setShadowColor(textView.getShadowColor());
            currentOverlay.setShadowStyle(textView.getShadowStyle());
            currentOverlay.setOffsetX(textView.getOffsetX());
            currentOverlay.setOffsetY(textView.getOffsetY());
            currentOverlay.setBackgroundColor(textView.getBackgroundColor());
            currentOverlay.setShadowAlpha(textView.getShadowAlpha());
            currentOverlay.setBackgroundName(textView.getBackgroundName());
            currentOverlay.setXPos(textView.getXPos());
            currentOverlay.setYPos(textView.getYPos());
            currentOverlay.setWidth(textView.getWidth());
            currentOverlay.setHeight(textView.getHeight());
            // Font and gradient indexes are also kept in activity fields so later picks start from
            // the edited sticker's values.
            fontPosition = textView.getFontPosition();
            gradientPosition = textView.getGradientPosition();
            currentOverlay.setTextSize(textView.getTextSize());
            currentOverlay.setFontPosition(fontPosition);
            currentOverlay.setGradientPosition(gradientPosition);
            currentOverlay.setStrokeColor(textView.getStrokeColor());
            // Opacity comes from the activity's current value, not from the source view, so an
            // unmoved opacity slider carries its last value onto this text.
            currentOverlay.setTextSpacing(opacityValueF);
            currentOverlay.setTextAngle(textView.getTextAngle());
            currentOverlay.setSpacing(textView.getSpacing());
            currentOverlay.setFontStyle(textView.getFontStyle());
            currentOverlay.setOutlineStyle(textView.getOutlineStyle());
            currentOverlay.setLineCount(textView.getLineCount());
            currentOverlay.setTextColorProgress(textView.getTextColorProgress());
            currentOverlay.setShadowColorProgress(textView.getShadowColorProgress());
            currentOverlay.setShadowProgress(textView.getShadowProgress());
            currentOverlay.setRotationYValue(textView.getRotationYValue());
            currentOverlay.setRotationXValue(textView.getRotationXValue());

            if (borderPending) {

                ((EditableStickerView) stickerContainer.getChildAt(stickerContainer.getChildCount() - 1)).setTextInfo(currentOverlay, false);
                ((EditableStickerView) stickerContainer.getChildAt(stickerContainer.getChildCount() - 1)).setBorderVisibility(true);
                // The flag is cleared so only the first state update after it is set gives that
                // sticker its text info and border.
                borderPending = false;
            }


            // Every sticker re-applies its own stored state after the update, not just the one
            // that changed; children of other view types are skipped.
            for (int i = 0; i < stickerContainer.getChildCount(); i++) {
                View view = stickerContainer.getChildAt(i);
                if (view instanceof EditableStickerView)
                    ((EditableStickerView) view).setBorderVisibility(((EditableStickerView) view).getBorderVisibility());
            }


        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    private void loadViewSettings(View textView) {



        // The view is cast to EditableStickerView without a check; any failure is only printed and
        // leaves the fields partly updated.
        try {

            bottomToolbar.setVisibility(View.VISIBLE);


            fontPosition = ((EditableStickerView) textView).getTextFontPosition();
            gradientPosition = ((EditableStickerView) textView).getGradientPosition();
            textColorProgress = ((EditableStickerView) textView).getTextColorSeekBarProgress();
            alphaProgress = ((EditableStickerView) textView).getTextShadowColorSeekBarProgress();
            textShadowProgress = ((EditableStickerView) textView).getTextShadowProg();
            rotationYValue = ((EditableStickerView) textView).getRotationYValue();
            rotationXValue = ((EditableStickerView) textView).getRotationXValue();
            currentText2=((EditableStickerView) textView).getText();

            // Rotation seek bars are centred at 180
            if(rotationYValue==0){
                rotationYValue=180;
            }else {
                // Stored offsets are shifted by 180 so the seek bar's midpoint means no rotation;
                // for example a stored -30 becomes progress 150 and 45 becomes 225. The zero
                // branch gives the same result as this one.
                rotationYValue=180+rotationYValue;
            }
            if(rotationXValue==0){
                rotationXValue=180;
            }else {
                rotationXValue=180+rotationXValue;
            }

            rotationYSeekBar.setProgress(rotationYValue);
            rotationXSeekBar.setProgress(rotationXValue);

            // Slider sync is deferred 100 ms on the main looper after the rotation bars are set,
            // so it runs once the current layout pass is done. It captures the passed view, which
            // may no longer be selected when it fires.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                syncSliders(textView);
            }, 100);


        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Clears the sticker layers and, after a short delay, places the stickers and the styled
     * text that make up the chosen preset.
     */
    private void applyStylePreset(final int presetIndex) {
        // The outer and inner try blocks only cover clearing the layers and posting the runnable.
        // Anything thrown later inside run() happens on the main looper and is not caught here.
        try {
            // Both layers are emptied before any preset is placed. Picking a second preset
            // therefore replaces the first one instead of stacking on top of it.
            stickerContainer.removeAllViews();
            borderContainer.removeAllViews();

            try {
                // The runnable is posted to the main looper, so every view change below happens on
                // the UI thread after the 200 ms delay. fileList, currentFontPath and the dialog
                // flags are read when it runs, not when it is posted.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Each case places its stickers in the order written, and later calls are
                        // added after earlier ones. An index outside 0 to 51 places nothing, but
                        // the dialog handling after the switch still runs.
                        switch (presetIndex) {
                            case 0:
                                // Preset 0 names its sticker resources directly and does not
                                // depend on fileList. It is the only preset here that works no
                                // matter what the list holds.
                                addComponent(EditorConfig.scaleWidth(0), EditorConfig.scaleHeight(-80), EditorConfig.scaleToHeightPixels(1100), EditorConfig.scaleToHeightInt(300), 0, 0, "nameart_lights", "STICKER", 3, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                addComponent(EditorConfig.scaleWidth(0), EditorConfig.scaleHeight(880), EditorConfig.scaleToHeightPixels(1100), EditorConfig.scaleToHeightInt(300), 0, 0, "nameart_lights", "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                addComponent(EditorConfig.scaleWidth(0), EditorConfig.scaleHeight(60), EditorConfig.scaleToHeightPixels(1000), EditorConfig.scaleToHeightInt(1000), 0, 0, "nameart_design", "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", true);
                                addComponent(EditorConfig.scaleWidth(750), EditorConfig.scaleHeight(80), EditorConfig.scaleToHeightPixels(300), EditorConfig.scaleToHeightInt(300), 0, 0, "butterfly2", "STICKER", 4, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                addComponent(EditorConfig.scaleWidth(30), EditorConfig.scaleHeight(680), EditorConfig.scaleToHeightPixels(300), EditorConfig.scaleToHeightInt(300), 0, 0, "butterfly1", "STICKER", 5, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);

                                // In every case the text sticker is added last and without a size
                                // check, so each preset shows the styled text even when fileList
                                // is empty.
                                addTextSticker(currentFontPath, "designfont1.otf", -5352878, 942, 0, 0, 0, 0, EditorConfig.scaleWidth(270), EditorConfig.scaleHeight(430), EditorConfig.scaleToHeightPixels(500), EditorConfig.scaleToHeightInt(250), 0, 6, 0, 4);
                                break;

                            case 1:
                                // Presets 1, 7, 45, 47 and 51 add only the text sticker and never
                                // read fileList.
                                addTextSticker(currentFontPath, "designfont2.otf", -8225154, 898, 0, 0, 0, 7, EditorConfig.scaleWidth(250), EditorConfig.scaleHeight(400), EditorConfig.scaleToHeightPixels(550), EditorConfig.scaleToHeightInt(250), 0, 1, 0, 4);
                                break;

                            case 2:
                                // Each fileList element is read only after checking the list is
                                // longer than that index. With a shorter list the preset simply
                                // leaves those stickers out. For example, with two entries this
                                // case places both stickers, and with one entry it places only the
                                // one at index 0.
                                if (fileList.size() > 1) {
                                    // The cast assumes fileList holds Strings. Any other element
                                    // type throws ClassCastException here, inside the delayed
                                    // runnable.
                                    addComponent(EditorConfig.scaleWidth(100), EditorConfig.scaleHeight(10), EditorConfig.scaleToHeightPixels(1000), EditorConfig.scaleToHeightInt(1000), 0, 0, (String) fileList.get(1), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", true);
                                }
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(10), EditorConfig.scaleHeight(720), EditorConfig.scaleToHeightPixels(350), EditorConfig.scaleToHeightInt(350), 0, 0, (String) fileList.get(0), "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                addTextSticker(currentFontPath, "font3.ttf", -16762170, 314, 0, 0, 0, 2, EditorConfig.scaleWidth(370), EditorConfig.scaleHeight(370), EditorConfig.scaleToHeightPixels(400), EditorConfig.scaleToHeightInt(200), 0, 3, 0, 4);
                                break;

                            case 3:
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(30), EditorConfig.scaleHeight(760), EditorConfig.scaleToHeightPixels(300), EditorConfig.scaleToHeightInt(300), 0, 0, (String) fileList.get(0), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 1) {
                                    addComponent(EditorConfig.scaleWidth(610), EditorConfig.scaleHeight(650), EditorConfig.scaleToHeightPixels(500), EditorConfig.scaleToHeightInt(500), 0, 0, (String) fileList.get(1), "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                addTextSticker(currentFontPath, "font4.otf", -1, 1791, -16777216, 0, 4, 3, EditorConfig.scaleWidth(120), EditorConfig.scaleHeight(490), EditorConfig.scaleToHeightPixels(650), EditorConfig.scaleToHeightInt(200), -26, 3, -4, 4);
                                break;

                            case 4:
                                // Indices are not read in ascending order; each guard matches the
                                // index it protects. If you change an index in a call, change the
                                // size check above it too, or get(i) throws
                                // IndexOutOfBoundsException.
                                if (fileList.size() > 1) {
                                    addComponent(EditorConfig.scaleWidth(640), EditorConfig.scaleHeight(700), EditorConfig.scaleToHeightPixels(450), EditorConfig.scaleToHeightInt(450), 0, 0, (String) fileList.get(1), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                // This preset reads up to index 4. The sticker at index 4 appears
                                // only when fileList has at least five entries.
                                if (fileList.size() > 4) {
                                    addComponent(EditorConfig.scaleWidth(40), EditorConfig.scaleHeight(40), EditorConfig.scaleToHeightPixels(320), EditorConfig.scaleToHeightInt(320), 0, 0, (String) fileList.get(4), "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(40), EditorConfig.scaleHeight(740), EditorConfig.scaleToHeightPixels(330), EditorConfig.scaleToHeightInt(330), 0, 0, (String) fileList.get(0), "STICKER", 3, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 3) {
                                    addComponent(EditorConfig.scaleWidth(750), EditorConfig.scaleHeight(200), EditorConfig.scaleToHeightPixels(270), EditorConfig.scaleToHeightInt(270), 0, 0, (String) fileList.get(3), "STICKER", 4, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 2) {
                                    addComponent(EditorConfig.scaleWidth(220), EditorConfig.scaleHeight(380), EditorConfig.scaleToHeightPixels(600), EditorConfig.scaleToHeightInt(600), 0, 0, (String) fileList.get(2), "STICKER", 5, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                addTextSticker(currentFontPath, "font5.ttf", -1, 1791, -3002843, 978, 2, 4, EditorConfig.scaleWidth(180), EditorConfig.scaleHeight(340), EditorConfig.scaleToHeightPixels(630), EditorConfig.scaleToHeightInt(300), 0, 6, 8, 8);
                                break;

                            case 5:
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(40), EditorConfig.scaleHeight(40), EditorConfig.scaleToHeightPixels(300), EditorConfig.scaleToHeightInt(300), 0, 0, (String) fileList.get(0), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 1) {
                                    addComponent(EditorConfig.scaleWidth(530), EditorConfig.scaleHeight(0), EditorConfig.scaleToHeightPixels(550), EditorConfig.scaleToHeightInt(550), 0, 0, (String) fileList.get(1), "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 2) {
                                    addComponent(EditorConfig.scaleWidth(0), EditorConfig.scaleHeight(530), EditorConfig.scaleToHeightPixels(550), EditorConfig.scaleToHeightInt(550), 0, 0, (String) fileList.get(2), "STICKER", 3, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 3) {
                                    addComponent(EditorConfig.scaleWidth(720), EditorConfig.scaleHeight(680), EditorConfig.scaleToHeightPixels(320), EditorConfig.scaleToHeightInt(320), 0, 0, (String) fileList.get(3), "STICKER", 4, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                addTextSticker(currentFontPath, "font6.ttf", -1, 1791, -848627, 1011, 2, 5, EditorConfig.scaleWidth(180), EditorConfig.scaleHeight(420), EditorConfig.scaleToHeightPixels(630), EditorConfig.scaleToHeightInt(300), -40, 5, -4, 6);
                                break;

                            case 6:
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(140), EditorConfig.scaleHeight(140), EditorConfig.scaleToHeightPixels(800), EditorConfig.scaleToHeightInt(800), 0, 0, (String) fileList.get(0), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", true);
                                }
                                if (fileList.size() > 4) {
                                    addComponent(EditorConfig.scaleWidth(550), EditorConfig.scaleHeight(90), EditorConfig.scaleToHeightPixels(350), EditorConfig.scaleToHeightInt(350), 0, 0, (String) fileList.get(4), "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 3) {
                                    addComponent(EditorConfig.scaleWidth(30), EditorConfig.scaleHeight(680), EditorConfig.scaleToHeightPixels(280), EditorConfig.scaleToHeightInt(280), 0, 0, (String) fileList.get(3), "STICKER", 3, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 1) {
                                    addComponent(EditorConfig.scaleWidth(470), EditorConfig.scaleHeight(300), EditorConfig.scaleToHeightPixels(660), EditorConfig.scaleToHeightInt(660), 0, 0, (String) fileList.get(1), "STICKER", 4, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 2) {
                                    addComponent(EditorConfig.scaleWidth(0), EditorConfig.scaleHeight(40), EditorConfig.scaleToHeightPixels(650), EditorConfig.scaleToHeightInt(650), 0, 0, (String) fileList.get(2), "STICKER", 5, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                addTextSticker(currentFontPath, "font7.TTF", -65424, 1136, 0, 0, 0, 6, EditorConfig.scaleWidth(250), EditorConfig.scaleHeight(400), EditorConfig.scaleToHeightPixels(550), EditorConfig.scaleToHeightInt(250), -40, 6, 0, 4);
                                break;

                            case 7:
                                addTextSticker(currentFontPath, "font8.ttf", -16738710, 406, 0, 0, 0, 7, EditorConfig.scaleWidth(250), EditorConfig.scaleHeight(400), EditorConfig.scaleToHeightPixels(550), EditorConfig.scaleToHeightInt(250), -40, 1, 0, 4);
                                break;

                            case 8:
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(80), EditorConfig.scaleHeight(50), EditorConfig.scaleToHeightPixels(920), EditorConfig.scaleToHeightInt(920), 0, 0, (String) fileList.get(0), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", true);
                                }
                                if (fileList.size() > 1) {
                                    addComponent(EditorConfig.scaleWidth(180), EditorConfig.scaleHeight(630), EditorConfig.scaleToHeightPixels(700), EditorConfig.scaleToHeightInt(700), 0, 0, (String) fileList.get(1), "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                addTextSticker(currentFontPath, "font9.ttf", -1240301, 1005, 0, 0, 0, 8, EditorConfig.scaleWidth(300), EditorConfig.scaleHeight(380), EditorConfig.scaleToHeightPixels(450), EditorConfig.scaleToHeightInt(250), 0, 3, 0, 4);
                                break;

                            case 9:
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(0), EditorConfig.scaleHeight(60), EditorConfig.scaleToHeightPixels(1000), EditorConfig.scaleToHeightInt(1000), 0, 0, (String) fileList.get(0), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 1) {
                                    addComponent(EditorConfig.scaleWidth(30), EditorConfig.scaleHeight(100), EditorConfig.scaleToHeightPixels(800), EditorConfig.scaleToHeightInt(800), 0, 0, (String) fileList.get(1), "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", true);
                                }
                                if (fileList.size() > 3) {
                                    addComponent(EditorConfig.scaleWidth(780), EditorConfig.scaleHeight(10), EditorConfig.scaleToHeightPixels(200), EditorConfig.scaleToHeightInt(200), 0, 0, (String) fileList.get(3), "STICKER", 3, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 2) {
                                    addComponent(EditorConfig.scaleWidth(30), EditorConfig.scaleHeight(760), EditorConfig.scaleToHeightPixels(300), EditorConfig.scaleToHeightInt(300), 0, 0, (String) fileList.get(2), "STICKER", 4, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                addTextSticker(currentFontPath, "font10.ttf", -16742535, 391, 0, 0, 0, 9, EditorConfig.scaleWidth(80), EditorConfig.scaleHeight(360), EditorConfig.scaleToHeightPixels(630), EditorConfig.scaleToHeightInt(300), 0, 5, 0, 4);
                                break;

                            case 10:
                                if (fileList.size() > 1) {
                                    addComponent(EditorConfig.scaleWidth(70), EditorConfig.scaleHeight(650), EditorConfig.scaleToHeightPixels(450), EditorConfig.scaleToHeightInt(450), 0, 0, (String) fileList.get(1), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(580), EditorConfig.scaleHeight(40), EditorConfig.scaleToHeightPixels(450), EditorConfig.scaleToHeightInt(450), 0, 0, (String) fileList.get(0), "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                addTextSticker(currentFontPath, "font11.ttf", -1, 1791, -16743045, 389, 2, 10, EditorConfig.scaleWidth(200), EditorConfig.scaleHeight(420), EditorConfig.scaleToHeightPixels(550), EditorConfig.scaleToHeightInt(270), -26, 3, -4, 10);
                                break;

                            case 11:
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(650), EditorConfig.scaleHeight(10), EditorConfig.scaleToHeightPixels(250), EditorConfig.scaleToHeightInt(250), 0, 0, (String) fileList.get(0), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 1) {
                                    addComponent(EditorConfig.scaleWidth(80), EditorConfig.scaleHeight(680), EditorConfig.scaleToHeightPixels(250), EditorConfig.scaleToHeightInt(250), 0, 0, (String) fileList.get(1), "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 2) {
                                    addComponent(EditorConfig.scaleWidth(120), EditorConfig.scaleHeight(100), EditorConfig.scaleToHeightPixels(800), EditorConfig.scaleToHeightInt(800), 0, 0, (String) fileList.get(2), "STICKER", 3, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", true);
                                }
                                addTextSticker(currentFontPath, "font7.TTF", -65504, 1056, -149, 1643, 4, 6, EditorConfig.scaleWidth(320), EditorConfig.scaleHeight(370), EditorConfig.scaleToHeightPixels(400), EditorConfig.scaleToHeightInt(170), -27, 4, -4, 4);
                                break;

                            case 12:
                                // This preset reads up to index 5. With fewer than six entries,
                                // the sticker that would come first is skipped and the remaining
                                // ones are still placed.
                                if (fileList.size() > 5) {
                                    addComponent(EditorConfig.scaleWidth(0), EditorConfig.scaleHeight(60), EditorConfig.scaleToHeightPixels(1000), EditorConfig.scaleToHeightInt(1000), 0, 0, (String) fileList.get(5), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", true);
                                }
                                if (fileList.size() > 3) {
                                    addComponent(EditorConfig.scaleWidth(780), EditorConfig.scaleHeight(10), EditorConfig.scaleToHeightPixels(300), EditorConfig.scaleToHeightInt(300), 0, 0, (String) fileList.get(3), "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(30), EditorConfig.scaleHeight(760), EditorConfig.scaleToHeightPixels(300), EditorConfig.scaleToHeightInt(300), 0, 0, (String) fileList.get(0), "STICKER", 3, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 4) {
                                    addComponent(EditorConfig.scaleWidth(40), EditorConfig.scaleHeight(50), EditorConfig.scaleToHeightPixels(350), EditorConfig.scaleToHeightInt(350), 0, 0, (String) fileList.get(4), "STICKER", 4, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 1) {
                                    addComponent(EditorConfig.scaleWidth(190), EditorConfig.scaleHeight(660), EditorConfig.scaleToHeightPixels(150), EditorConfig.scaleToHeightInt(150), 0, 0, (String) fileList.get(1), "STICKER", 5, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 2) {
                                    addComponent(EditorConfig.scaleWidth(500), EditorConfig.scaleHeight(300), EditorConfig.scaleToHeightPixels(620), EditorConfig.scaleToHeightInt(600), 0, 0, (String) fileList.get(2), "STICKER", 6, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                addTextSticker(currentFontPath, "font6.ttf", -49980, 1340, 0, 0, 0, 5, EditorConfig.scaleWidth(80), EditorConfig.scaleHeight(360), EditorConfig.scaleToHeightPixels(630), EditorConfig.scaleToHeightInt(300), 0, 7, 0, 4);
                                break;

                            case 13:
                                if (fileList.size() > 3) {
                                    addComponent(EditorConfig.scaleWidth(280), EditorConfig.scaleHeight(230), EditorConfig.scaleToHeightPixels(850), EditorConfig.scaleToHeightInt(700), 0, 0, (String) fileList.get(3), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", true);
                                }
                                if (fileList.size() > 2) {
                                    addComponent(EditorConfig.scaleWidth(300), EditorConfig.scaleHeight(30), EditorConfig.scaleToHeightPixels(400), EditorConfig.scaleToHeightInt(400), 0, 0, (String) fileList.get(2), "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(720), EditorConfig.scaleHeight(130), EditorConfig.scaleToHeightPixels(300), EditorConfig.scaleToHeightInt(300), 0, 0, (String) fileList.get(0), "STICKER", 3, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 1) {
                                    addComponent(EditorConfig.scaleWidth(330), EditorConfig.scaleHeight(650), EditorConfig.scaleToHeightPixels(500), EditorConfig.scaleToHeightInt(500), 0, 0, (String) fileList.get(1), "STICKER", 4, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                addTextSticker(currentFontPath, "font6.ttf", -1827812, 996, 0, 0, 0, 5, EditorConfig.scaleWidth(270), EditorConfig.scaleHeight(430), EditorConfig.scaleToHeightPixels(650), EditorConfig.scaleToHeightInt(250), 0, 5, 0, 4);
                                break;

                            case 14:
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(140), EditorConfig.scaleHeight(120), EditorConfig.scaleToHeightPixels(220), EditorConfig.scaleToHeightInt(220), 0, 0, (String) fileList.get(0), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 1) {
                                    addComponent(EditorConfig.scaleWidth(500), EditorConfig.scaleHeight(500), EditorConfig.scaleToHeightPixels(500), EditorConfig.scaleToHeightInt(500), 0, 0, (String) fileList.get(1), "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                addTextSticker(currentFontPath, "font6.ttf", -1, 1791, 0, 0, 1, 5, EditorConfig.scaleWidth(100), EditorConfig.scaleHeight(370), EditorConfig.scaleToHeightPixels(650), EditorConfig.scaleToHeightInt(330), 0, 3, -4, 6);
                                break;

                            case 15:
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(500), EditorConfig.scaleHeight(600), EditorConfig.scaleToHeightPixels(300), EditorConfig.scaleToHeightInt(300), 0, 0, (String) fileList.get(0), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 1) {
                                    addComponent(EditorConfig.scaleWidth(130), EditorConfig.scaleHeight(120), EditorConfig.scaleToHeightPixels(650), EditorConfig.scaleToHeightInt(650), 0, 0, (String) fileList.get(1), "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", true);
                                }
                                addTextSticker(currentFontPath, "font12.otf", -1, 1791, -16777216, 0, 0, 11, EditorConfig.scaleWidth(180), EditorConfig.scaleHeight(350), EditorConfig.scaleToHeightPixels(450), EditorConfig.scaleToHeightInt(200), -30, 3, 0, 4);
                                break;

                            case 16:
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(150), EditorConfig.scaleHeight(150), EditorConfig.scaleToHeightPixels(800), EditorConfig.scaleToHeightInt(800), 0, 0, (String) fileList.get(0), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", true);
                                }
                                addTextSticker(currentFontPath, "font12.otf", -1, 1791, 0, 0, 0, 11, EditorConfig.scaleWidth(200), EditorConfig.scaleHeight(380), EditorConfig.scaleToHeightPixels(630), EditorConfig.scaleToHeightInt(300), 0, 2, 0, 4);
                                break;

                            case 17:
                                if (fileList.size() > 1) {
                                    addComponent(EditorConfig.scaleWidth(100), EditorConfig.scaleHeight(40), EditorConfig.scaleToHeightPixels(350), EditorConfig.scaleToHeightInt(350), 0, 0, (String) fileList.get(1), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(550), EditorConfig.scaleHeight(435), EditorConfig.scaleToHeightPixels(550), EditorConfig.scaleToHeightInt(550), 0, 0, (String) fileList.get(0), "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                addTextSticker(currentFontPath, "font13.ttf", -65434, 1126, 0, 0, 0, 12, EditorConfig.scaleWidth(150), EditorConfig.scaleHeight(400), EditorConfig.scaleToHeightPixels(600), EditorConfig.scaleToHeightInt(300), -40, 3, 0, 4);
                                break;

                            case 18:
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(50), EditorConfig.scaleHeight(0), EditorConfig.scaleToHeightPixels(300), EditorConfig.scaleToHeightInt(300), 0, 0, (String) fileList.get(0), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 1) {
                                    addComponent(EditorConfig.scaleWidth(750), EditorConfig.scaleHeight(700), EditorConfig.scaleToHeightPixels(300), EditorConfig.scaleToHeightInt(300), 0, 0, (String) fileList.get(1), "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                addTextSticker(currentFontPath, "font13.ttf", -60, 1732, 0, 0, 0, 12, EditorConfig.scaleWidth(200), EditorConfig.scaleHeight(350), EditorConfig.scaleToHeightPixels(600), EditorConfig.scaleToHeightInt(300), 0, 3, 0, 4);
                                break;

                            case 19:
                                if (fileList.size() > 1) {
                                    addComponent(EditorConfig.scaleWidth(100), EditorConfig.scaleHeight(720), EditorConfig.scaleToHeightPixels(250), EditorConfig.scaleToHeightInt(250), 0, 0, (String) fileList.get(1), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 2) {
                                    addComponent(EditorConfig.scaleWidth(-70), EditorConfig.scaleHeight(30), EditorConfig.scaleToHeightPixels(550), EditorConfig.scaleToHeightInt(550), 0, 0, (String) fileList.get(2), "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(650), EditorConfig.scaleHeight(620), EditorConfig.scaleToHeightPixels(400), EditorConfig.scaleToHeightInt(400), 0, 0, (String) fileList.get(0), "STICKER", 3, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                addTextSticker(currentFontPath, "font14.ttf", -1, 1791, -16777109, 107, 2, 13, EditorConfig.scaleWidth(220), EditorConfig.scaleHeight(400), EditorConfig.scaleToHeightPixels(550), EditorConfig.scaleToHeightInt(270), -6, 4, -4, 6);
                                break;

                            case 20:
                                if (fileList.size() > 1) {
                                    addComponent(EditorConfig.scaleWidth(550), EditorConfig.scaleHeight(450), EditorConfig.scaleToHeightPixels(400), EditorConfig.scaleToHeightInt(400), 0, 0, (String) fileList.get(1), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 2) {
                                    addComponent(EditorConfig.scaleWidth(180), EditorConfig.scaleHeight(150), EditorConfig.scaleToHeightPixels(300), EditorConfig.scaleToHeightInt(300), 0, 0, (String) fileList.get(2), "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }

                                addTextSticker(currentFontPath, "font9.ttf", -16777103, 113, 0, 0, 0, 8, EditorConfig.scaleWidth(200), EditorConfig.scaleHeight(420), EditorConfig.scaleToHeightPixels(600), EditorConfig.scaleToHeightInt(200), 0, 3, 0, 4);
                                break;

                            case 21:
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(770), EditorConfig.scaleHeight(600), EditorConfig.scaleToHeightPixels(200), EditorConfig.scaleToHeightInt(200), 0, 0, (String) fileList.get(0), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 3) {
                                    addComponent(EditorConfig.scaleWidth(0), EditorConfig.scaleHeight(380), EditorConfig.scaleToHeightPixels(1100), EditorConfig.scaleToHeightInt(1100), 0, 0, (String) fileList.get(3), "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 1) {
                                    addComponent(EditorConfig.scaleWidth(0), EditorConfig.scaleHeight(-510), EditorConfig.scaleToHeightPixels(1100), EditorConfig.scaleToHeightInt(1100), 0, 0, (String) fileList.get(1), "STICKER", 3, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 2) {
                                    addComponent(EditorConfig.scaleWidth(50), EditorConfig.scaleHeight(150), EditorConfig.scaleToHeightPixels(350), EditorConfig.scaleToHeightInt(350), 0, 0, (String) fileList.get(2), "STICKER", 4, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                addTextSticker(currentFontPath, "font15.ttf", -65498, 1062, 0, 0, 0, 14, EditorConfig.scaleWidth(220), EditorConfig.scaleHeight(400), EditorConfig.scaleToHeightPixels(550), EditorConfig.scaleToHeightInt(250), -10, 5, 0, 4);
                                break;

                            case 22:
                                // This preset reads up to index 6, the highest index used here.
                                // All seven stickers appear only when fileList has at least seven
                                // entries.
                                if (fileList.size() > 6) {
                                    addComponent(EditorConfig.scaleWidth(0), EditorConfig.scaleHeight(0), EditorConfig.scaleToHeightPixels(1100), EditorConfig.scaleToHeightInt(1100), 0, 0, (String) fileList.get(6), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", true);
                                }
                                if (fileList.size() > 2) {
                                    addComponent(EditorConfig.scaleWidth(650), EditorConfig.scaleHeight(650), EditorConfig.scaleToHeightPixels(400), EditorConfig.scaleToHeightInt(400), 0, 0, (String) fileList.get(2), "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 1) {
                                    addComponent(EditorConfig.scaleWidth(870), EditorConfig.scaleHeight(400), EditorConfig.scaleToHeightPixels(250), EditorConfig.scaleToHeightInt(250), 0, 0, (String) fileList.get(1), "STICKER", 3, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(0), EditorConfig.scaleHeight(290), EditorConfig.scaleToHeightPixels(250), EditorConfig.scaleToHeightInt(250), 0, 0, (String) fileList.get(0), "STICKER", 4, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 3) {
                                    addComponent(EditorConfig.scaleWidth(0), EditorConfig.scaleHeight(-470), EditorConfig.scaleToHeightPixels(1100), EditorConfig.scaleToHeightInt(1100), 0, 0, (String) fileList.get(3), "STICKER", 5, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 4) {
                                    addComponent(EditorConfig.scaleWidth(60), EditorConfig.scaleHeight(550), EditorConfig.scaleToHeightPixels(700), EditorConfig.scaleToHeightInt(700), 0, 0, (String) fileList.get(4), "STICKER", 6, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 5) {
                                    addComponent(EditorConfig.scaleWidth(300), EditorConfig.scaleHeight(-150), EditorConfig.scaleToHeightPixels(700), EditorConfig.scaleToHeightInt(700), 0, 0, (String) fileList.get(5), "STICKER", 7, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                addTextSticker(currentFontPath, "font16.ttf", -61200, 1296, 0, 0, 0, 15, EditorConfig.scaleWidth(220), EditorConfig.scaleHeight(430), EditorConfig.scaleToHeightPixels(650), EditorConfig.scaleToHeightInt(300), -20, 8, 0, 4);
                                break;

                            case 23:
                                if (fileList.size() > 1) {
                                    addComponent(EditorConfig.scaleWidth(600), EditorConfig.scaleHeight(50), EditorConfig.scaleToHeightPixels(300), EditorConfig.scaleToHeightInt(300), 0, 0, (String) fileList.get(1), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(10), EditorConfig.scaleHeight(700), EditorConfig.scaleToHeightPixels(300), EditorConfig.scaleToHeightInt(300), 0, 0, (String) fileList.get(0), "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                addTextSticker(currentFontPath, "font4.otf", -65378, 1182, -90, 1702, 2, 3, EditorConfig.scaleWidth(200), EditorConfig.scaleHeight(360), EditorConfig.scaleToHeightPixels(550), EditorConfig.scaleToHeightInt(300), -20, 3, 2, 4);
                                break;

                            case 24:
                                if (fileList.size() > 1) {
                                    addComponent(EditorConfig.scaleWidth(230), EditorConfig.scaleHeight(750), EditorConfig.scaleToHeightPixels(200), EditorConfig.scaleToHeightInt(200), 0, 0, (String) fileList.get(1), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(-280), EditorConfig.scaleHeight(290), EditorConfig.scaleToHeightPixels(800), EditorConfig.scaleToHeightInt(800), 0, 0, (String) fileList.get(0), "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 2) {
                                    addComponent(EditorConfig.scaleWidth(400), EditorConfig.scaleHeight(250), EditorConfig.scaleToHeightPixels(600), EditorConfig.scaleToHeightInt(600), 0, 0, (String) fileList.get(2), "STICKER", 3, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                addTextSticker(currentFontPath, "font17.ttf", -1, 1791, -16776996, 220, 3, 16, EditorConfig.scaleWidth(170), EditorConfig.scaleHeight(400), EditorConfig.scaleToHeightPixels(550), EditorConfig.scaleToHeightInt(270), -30, 4, 2, 6);
                                break;

                            case 25:
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(650), EditorConfig.scaleHeight(500), EditorConfig.scaleToHeightPixels(250), EditorConfig.scaleToHeightInt(250), 0, 0, (String) fileList.get(0), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                addTextSticker(currentFontPath, "font9.ttf", -1, 1791, -65487, 1073, 2, 8, EditorConfig.scaleWidth(170), EditorConfig.scaleHeight(400), EditorConfig.scaleToHeightPixels(600), EditorConfig.scaleToHeightInt(300), -15, 2, 2, 4);
                                break;

                            case 26:
                                if (fileList.size() > 1) {
                                    addComponent(EditorConfig.scaleWidth(650), EditorConfig.scaleHeight(690), EditorConfig.scaleToHeightPixels(350), EditorConfig.scaleToHeightInt(350), 0, 0, (String) fileList.get(1), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 2) {
                                    addComponent(EditorConfig.scaleWidth(200), EditorConfig.scaleHeight(300), EditorConfig.scaleToHeightPixels(750), EditorConfig.scaleToHeightInt(750), 0, 0, (String) fileList.get(2), "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(70), EditorConfig.scaleHeight(20), EditorConfig.scaleToHeightPixels(300), EditorConfig.scaleToHeightInt(300), 0, 0, (String) fileList.get(0), "STICKER", 3, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                addTextSticker(currentFontPath, "font17.ttf", -1, 1791, -16777104, 112, 2, 16, EditorConfig.scaleWidth(170), EditorConfig.scaleHeight(400), EditorConfig.scaleToHeightPixels(600), EditorConfig.scaleToHeightInt(300), -25, 4, 4, 4);
                                break;

                            case 27:
                                if (fileList.size() > 1) {
                                    addComponent(EditorConfig.scaleWidth(650), EditorConfig.scaleHeight(110), EditorConfig.scaleToHeightPixels(350), EditorConfig.scaleToHeightInt(350), 0, 0, (String) fileList.get(1), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 2) {
                                    addComponent(EditorConfig.scaleWidth(120), EditorConfig.scaleHeight(190), EditorConfig.scaleToHeightPixels(900), EditorConfig.scaleToHeightInt(900), 0, 0, (String) fileList.get(2), "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", true);
                                }
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(50), EditorConfig.scaleHeight(190), EditorConfig.scaleToHeightPixels(1000), EditorConfig.scaleToHeightInt(1000), 0, 0, (String) fileList.get(0), "STICKER", 3, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                addTextSticker(currentFontPath, "font12.otf", -1, 1791, 0, 0, 0, 11, EditorConfig.scaleWidth(280), EditorConfig.scaleHeight(410), EditorConfig.scaleToHeightPixels(550), EditorConfig.scaleToHeightInt(270), 12, 4, 0, 4);
                                break;

                            case 28:
                                if (fileList.size() > 3) {
                                    addComponent(EditorConfig.scaleWidth(820), EditorConfig.scaleHeight(750), EditorConfig.scaleToHeightPixels(270), EditorConfig.scaleToHeightInt(270), 0, 0, (String) fileList.get(3), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 2) {
                                    addComponent(EditorConfig.scaleWidth(130), EditorConfig.scaleHeight(760), EditorConfig.scaleToHeightPixels(400), EditorConfig.scaleToHeightInt(400), 0, 0, (String) fileList.get(2), "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 5) {
                                    addComponent(EditorConfig.scaleWidth(150), EditorConfig.scaleHeight(-50), EditorConfig.scaleToHeightPixels(350), EditorConfig.scaleToHeightInt(350), 0, 0, (String) fileList.get(5), "STICKER", 3, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(60), EditorConfig.scaleHeight(90), EditorConfig.scaleToHeightPixels(970), EditorConfig.scaleToHeightInt(970), 0, 0, (String) fileList.get(0), "STICKER", 4, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", true);
                                }
                                if (fileList.size() > 1) {
                                    addComponent(EditorConfig.scaleWidth(600), EditorConfig.scaleHeight(520), EditorConfig.scaleToHeightPixels(200), EditorConfig.scaleToHeightInt(200), 0, 0, (String) fileList.get(1), "STICKER", 5, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                addTextSticker(currentFontPath, "font12.otf", -16777143, 73, 0, 0, 0, 11, EditorConfig.scaleWidth(280), EditorConfig.scaleHeight(380), EditorConfig.scaleToHeightPixels(500), EditorConfig.scaleToHeightInt(240), -25, 6, 0, 4);
                                break;

                            case 29:
                                if (fileList.size() > 1) {
                                    addComponent(EditorConfig.scaleWidth(650), EditorConfig.scaleHeight(100), EditorConfig.scaleToHeightPixels(350), EditorConfig.scaleToHeightInt(350), 0, 0, (String) fileList.get(1), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(-20), EditorConfig.scaleHeight(120), EditorConfig.scaleToHeightPixels(900), EditorConfig.scaleToHeightInt(900), 0, 0, (String) fileList.get(0), "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", true);
                                }
                                if (fileList.size() > 2) {
                                    addComponent(EditorConfig.scaleWidth(450), EditorConfig.scaleHeight(450), EditorConfig.scaleToHeightPixels(500), EditorConfig.scaleToHeightInt(500), 0, 0, (String) fileList.get(2), "STICKER", 3, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                addTextSticker(currentFontPath, "font13.ttf", -16743810, 386, 0, 0, 0, 12, EditorConfig.scaleWidth(170), EditorConfig.scaleHeight(410), EditorConfig.scaleToHeightPixels(500), EditorConfig.scaleToHeightInt(230), -15, 4, 0, 4);
                                break;

                            case 30:
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(620), EditorConfig.scaleHeight(450), EditorConfig.scaleToHeightPixels(480), EditorConfig.scaleToHeightInt(480), 0, 0, (String) fileList.get(0), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 1) {
                                    addComponent(EditorConfig.scaleWidth(80), EditorConfig.scaleHeight(-250), EditorConfig.scaleToHeightPixels(900), EditorConfig.scaleToHeightInt(900), 0, 0, (String) fileList.get(1), "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                addTextSticker(currentFontPath, "font12.otf", -24225, 1441, 0, 0, 0, 11, EditorConfig.scaleWidth(170), EditorConfig.scaleHeight(400), EditorConfig.scaleToHeightPixels(550), EditorConfig.scaleToHeightInt(270), 0, 3, 0, 4);
                                break;

                            case 31:
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(180), EditorConfig.scaleHeight(400), EditorConfig.scaleToHeightPixels(700), EditorConfig.scaleToHeightInt(700), 0, 0, (String) fileList.get(0), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 1) {
                                    addComponent(EditorConfig.scaleWidth(150), EditorConfig.scaleHeight(0), EditorConfig.scaleToHeightPixels(700), EditorConfig.scaleToHeightInt(700), 0, 0, (String) fileList.get(1), "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                addTextSticker(currentFontPath, "font18.otf", -1, 1791, 0, 0, 0, 17, EditorConfig.scaleWidth(180), EditorConfig.scaleHeight(400), EditorConfig.scaleToHeightPixels(550), EditorConfig.scaleToHeightInt(270), -4, 3, 0, 4);
                                break;

                            case 32:
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(100), EditorConfig.scaleHeight(100), EditorConfig.scaleToHeightPixels(900), EditorConfig.scaleToHeightInt(900), 0, 0, (String) fileList.get(0), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", true);
                                }
                                addTextSticker(currentFontPath, "font19.otf", -12240, 1488, 0, 0, 0, 18, EditorConfig.scaleWidth(260), EditorConfig.scaleHeight(400), EditorConfig.scaleToHeightPixels(550), EditorConfig.scaleToHeightInt(270), 0, 2, 0, 4);
                                break;

                            case 33:
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(30), EditorConfig.scaleHeight(720), EditorConfig.scaleToHeightPixels(380), EditorConfig.scaleToHeightInt(380), 0, 0, (String) fileList.get(0), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                addTextSticker(currentFontPath, "font20.otf", -1044464, 1008, 0, 0, 0, 19, EditorConfig.scaleWidth(310), EditorConfig.scaleHeight(450), EditorConfig.scaleToHeightPixels(450), EditorConfig.scaleToHeightInt(170), 0, 2, 0, 4);
                                break;

                            case 34:
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(-150), EditorConfig.scaleHeight(330), EditorConfig.scaleToHeightPixels(500), EditorConfig.scaleToHeightInt(500), 0, 0, (String) fileList.get(0), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 1) {
                                    addComponent(EditorConfig.scaleWidth(800), EditorConfig.scaleHeight(550), EditorConfig.scaleToHeightPixels(300), EditorConfig.scaleToHeightInt(300), 0, 0, (String) fileList.get(1), "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                addTextSticker(currentFontPath, "font16.ttf", -1, 1791, 0, 0, 0, 15, EditorConfig.scaleWidth(290), EditorConfig.scaleHeight(460), EditorConfig.scaleToHeightPixels(450), EditorConfig.scaleToHeightInt(220), -15, 3, 0, 4);
                                break;

                            case 35:
                                if (fileList.size() > 1) {
                                    addComponent(EditorConfig.scaleWidth(0), EditorConfig.scaleHeight(0), EditorConfig.scaleToHeightPixels(1000), EditorConfig.scaleToHeightInt(1000), 0, 0, (String) fileList.get(1), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", true);
                                }
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(0), EditorConfig.scaleHeight(-10), EditorConfig.scaleToHeightPixels(1200), EditorConfig.scaleToHeightInt(1200), 0, 0, (String) fileList.get(0), "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", true);
                                }
                                addTextSticker(currentFontPath, "font21.ttf", -1, 1791, -16776970, 246, 2, 20, EditorConfig.scaleWidth(280), EditorConfig.scaleHeight(380), EditorConfig.scaleToHeightPixels(450), EditorConfig.scaleToHeightInt(220), -15, 3, 4, 6);
                                break;

                            case 36:
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(30), EditorConfig.scaleHeight(60), EditorConfig.scaleToHeightPixels(1000), EditorConfig.scaleToHeightInt(1000), 0, 0, (String) fileList.get(0), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", true);
                                }
                                if (fileList.size() > 1) {
                                    addComponent(EditorConfig.scaleWidth(0), EditorConfig.scaleHeight(0), EditorConfig.scaleToHeightPixels(1100), EditorConfig.scaleToHeightInt(1100), 0, 0, (String) fileList.get(1), "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", true);
                                }
                                addTextSticker(currentFontPath, "font21.ttf", -16777216, 0, -1, 1791, 2, 20, EditorConfig.scaleWidth(280), EditorConfig.scaleHeight(370), EditorConfig.scaleToHeightPixels(550), EditorConfig.scaleToHeightInt(270), -10, 3, 4, 6);
                                break;

                            case 37:
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(0), EditorConfig.scaleHeight(60), EditorConfig.scaleToHeightPixels(1100), EditorConfig.scaleToHeightInt(1100), 0, 0, (String) fileList.get(0), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", true);
                                }
                                if (fileList.size() > 1) {
                                    addComponent(EditorConfig.scaleWidth(140), EditorConfig.scaleHeight(830), EditorConfig.scaleToHeightPixels(300), EditorConfig.scaleToHeightInt(300), 0, 0, (String) fileList.get(1), "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                addTextSticker(currentFontPath, "font22.otf", -3525066, 970, -96, 1696, 2, 21, EditorConfig.scaleWidth(290), EditorConfig.scaleHeight(500), EditorConfig.scaleToHeightPixels(400), EditorConfig.scaleToHeightInt(200), -7, 3, 2, 4);
                                break;

                            case 38:
                                if (fileList.size() > 1) {
                                    addComponent(EditorConfig.scaleWidth(630), EditorConfig.scaleHeight(690), EditorConfig.scaleToHeightPixels(400), EditorConfig.scaleToHeightInt(400), 0, 0, (String) fileList.get(1), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(50), EditorConfig.scaleHeight(0), EditorConfig.scaleToHeightPixels(450), EditorConfig.scaleToHeightInt(450), 0, 0, (String) fileList.get(0), "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 2) {
                                    addComponent(EditorConfig.scaleWidth(250), EditorConfig.scaleHeight(250), EditorConfig.scaleToHeightPixels(580), EditorConfig.scaleToHeightInt(580), 0, 0, (String) fileList.get(2), "STICKER", 3, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 3) {
                                    addComponent(EditorConfig.scaleWidth(0), EditorConfig.scaleHeight(0), EditorConfig.scaleToHeightPixels(1200), EditorConfig.scaleToHeightInt(1200), 0, 0, (String) fileList.get(3), "STICKER", 4, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", true);
                                }
                                addTextSticker(currentFontPath, "font22.otf", -72, 1720, 0, 0, 0, 21, EditorConfig.scaleWidth(300), EditorConfig.scaleHeight(450), EditorConfig.scaleToHeightPixels(400), EditorConfig.scaleToHeightInt(170), -15, 5, 0, 4);
                                break;

                            case 39:
                                if (fileList.size() > 2) {
                                    addComponent(EditorConfig.scaleWidth(0), EditorConfig.scaleHeight(230), EditorConfig.scaleToHeightPixels(1100), EditorConfig.scaleToHeightInt(700), 0, 0, (String) fileList.get(2), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", true);
                                }
                                if (fileList.size() > 1) {
                                    addComponent(EditorConfig.scaleWidth(0), EditorConfig.scaleHeight(-60), EditorConfig.scaleToHeightPixels(1200), EditorConfig.scaleToHeightInt(400), 0, 0, (String) fileList.get(1), "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(30), EditorConfig.scaleHeight(640), EditorConfig.scaleToHeightPixels(400), EditorConfig.scaleToHeightInt(400), 0, 0, (String) fileList.get(0), "STICKER", 3, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                addTextSticker(currentFontPath, "font9.ttf", -6854295, 919, 0, 0, 0, 18, EditorConfig.scaleWidth(250), EditorConfig.scaleHeight(430), EditorConfig.scaleToHeightPixels(550), EditorConfig.scaleToHeightInt(270), 0, 4, 0, 4);
                                break;

                            case 40:
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(0), EditorConfig.scaleHeight(0), EditorConfig.scaleToHeightPixels(1200), EditorConfig.scaleToHeightInt(200), 0, 0, (String) fileList.get(0), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 1) {
                                    addComponent(EditorConfig.scaleWidth(0), EditorConfig.scaleHeight(900), EditorConfig.scaleToHeightPixels(1200), EditorConfig.scaleToHeightInt(200), 0, 0, (String) fileList.get(1), "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                addTextSticker(currentFontPath, "font23.ttf", -1, 1791, -456953, 1017, 2, 22, EditorConfig.scaleWidth(240), EditorConfig.scaleHeight(400), EditorConfig.scaleToHeightPixels(550), EditorConfig.scaleToHeightInt(270), 0, 3, 2, 4);
                                break;

                            case 41:
                                if (fileList.size() > 3) {
                                    addComponent(EditorConfig.scaleWidth(620), EditorConfig.scaleHeight(810), EditorConfig.scaleToHeightPixels(350), EditorConfig.scaleToHeightInt(350), 0, 0, (String) fileList.get(3), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 2) {
                                    addComponent(EditorConfig.scaleWidth(100), EditorConfig.scaleHeight(-30), EditorConfig.scaleToHeightPixels(300), EditorConfig.scaleToHeightInt(220), 0, 0, (String) fileList.get(2), "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(0), EditorConfig.scaleHeight(-10), EditorConfig.scaleToHeightPixels(1200), EditorConfig.scaleToHeightInt(1200), 0, 0, (String) fileList.get(0), "STICKER", 3, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", true);
                                }
                                if (fileList.size() > 1) {
                                    addComponent(EditorConfig.scaleWidth(600), EditorConfig.scaleHeight(250), EditorConfig.scaleToHeightPixels(230), EditorConfig.scaleToHeightInt(230), 0, 0, (String) fileList.get(1), "STICKER", 4, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 4) {
                                    addComponent(EditorConfig.scaleWidth(250), EditorConfig.scaleHeight(630), EditorConfig.scaleToHeightPixels(180), EditorConfig.scaleToHeightInt(200), 0, 0, (String) fileList.get(4), "STICKER", 5, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                addTextSticker(currentFontPath, "font24.ttf", -1, 1791, -59670, 1302, 2, 23, EditorConfig.scaleWidth(300), EditorConfig.scaleHeight(450), EditorConfig.scaleToHeightPixels(400), EditorConfig.scaleToHeightInt(170), 0, 6, 2, 4);
                                break;

                            case 42:
                                if (fileList.size() > 1) {
                                    addComponent(EditorConfig.scaleWidth(160), EditorConfig.scaleHeight(340), EditorConfig.scaleToHeightPixels(750), EditorConfig.scaleToHeightInt(750), 0, 0, (String) fileList.get(1), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", true);
                                }
                                if (fileList.size() > 2) {
                                    addComponent(EditorConfig.scaleWidth(550), EditorConfig.scaleHeight(-30), EditorConfig.scaleToHeightPixels(550), EditorConfig.scaleToHeightInt(300), 0, 0, (String) fileList.get(2), "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(720), EditorConfig.scaleHeight(180), EditorConfig.scaleToHeightPixels(270), EditorConfig.scaleToHeightInt(270), 0, 0, (String) fileList.get(0), "STICKER", 3, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 3) {
                                    addComponent(EditorConfig.scaleWidth(10), EditorConfig.scaleHeight(630), EditorConfig.scaleToHeightPixels(400), EditorConfig.scaleToHeightInt(500), 0, 0, (String) fileList.get(3), "STICKER", 4, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                addTextSticker(currentFontPath, "font24.ttf", -1, 1791, 0, 0, 0, 23, EditorConfig.scaleWidth(300), EditorConfig.scaleHeight(470), EditorConfig.scaleToHeightPixels(500), EditorConfig.scaleToHeightInt(200), 0, 5, 0, 4);
                                break;

                            case 43:
                                if (fileList.size() > 1) {
                                    addComponent(EditorConfig.scaleWidth(330), EditorConfig.scaleHeight(540), EditorConfig.scaleToHeightPixels(450), EditorConfig.scaleToHeightInt(400), 0, 0, (String) fileList.get(1), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(100), EditorConfig.scaleHeight(-10), EditorConfig.scaleToHeightPixels(1000), EditorConfig.scaleToHeightInt(700), 0, 0, (String) fileList.get(0), "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", true);
                                }
                                addTextSticker(currentFontPath, "font18.otf", -1, 1791, 0, 0, 0, 17, EditorConfig.scaleWidth(250), EditorConfig.scaleHeight(260), EditorConfig.scaleToHeightPixels(550), EditorConfig.scaleToHeightInt(220), 0, 3, 0, 4);
                                break;

                            case 44:
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(115), EditorConfig.scaleHeight(400), EditorConfig.scaleToHeightPixels(870), EditorConfig.scaleToHeightInt(500), 0, 0, (String) fileList.get(0), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", true);
                                }
                                addTextSticker(currentFontPath, "font7.TTF", -3916740, 964, 0, 0, 0, 6, EditorConfig.scaleWidth(260), EditorConfig.scaleHeight(570), EditorConfig.scaleToHeightPixels(550), EditorConfig.scaleToHeightInt(220), 0, 2, 0, 4);
                                break;

                            case 45:
                                addTextSticker(currentFontPath, "font26.ttf", -2023649, 993, 0, 0, 0, 25, EditorConfig.scaleWidth(260), EditorConfig.scaleHeight(490), EditorConfig.scaleToHeightPixels(550), EditorConfig.scaleToHeightInt(220), 0, 2, 0, 4);
                                break;

                            case 46:
                                if (fileList.size() > 1) {
                                    addComponent(EditorConfig.scaleWidth(0), EditorConfig.scaleHeight(100), EditorConfig.scaleToHeightPixels(1100), EditorConfig.scaleToHeightInt(1100), 0, 0, (String) fileList.get(1), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", true);
                                }
                                if (fileList.size() > 3) {
                                    addComponent(EditorConfig.scaleWidth(250), EditorConfig.scaleHeight(180), EditorConfig.scaleToHeightPixels(650), EditorConfig.scaleToHeightInt(650), 0, 0, (String) fileList.get(3), "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 2) {
                                    addComponent(EditorConfig.scaleWidth(760), EditorConfig.scaleHeight(510), EditorConfig.scaleToHeightPixels(400), EditorConfig.scaleToHeightInt(400), 0, 0, (String) fileList.get(2), "STICKER", 3, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(20), EditorConfig.scaleHeight(680), EditorConfig.scaleToHeightPixels(370), EditorConfig.scaleToHeightInt(390), 0, 0, (String) fileList.get(0), "STICKER", 4, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                addTextSticker(currentFontPath, "font12.otf", -1, 1791, 0, 0, 0, 11, EditorConfig.scaleWidth(160), EditorConfig.scaleHeight(340), EditorConfig.scaleToHeightPixels(700), EditorConfig.scaleToHeightInt(300), -10, 5, 0, 4);
                                break;

                            case 47:
                                addTextSticker(currentFontPath, "font13.ttf", -1, 1791, 0, 0, 0, 12, EditorConfig.scaleWidth(280), EditorConfig.scaleHeight(450), EditorConfig.scaleToHeightPixels(500), EditorConfig.scaleToHeightInt(200), 0, 1, 0, 4);
                                break;

                            // Like preset 22, this preset needs seven fileList entries to show
                            // every sticker.
                            case 48:
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(0), EditorConfig.scaleHeight(60), EditorConfig.scaleToHeightPixels(1200), EditorConfig.scaleToHeightInt(1200), 0, 0, (String) fileList.get(0), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", true);
                                }
                                if (fileList.size() > 4) {
                                    addComponent(EditorConfig.scaleWidth(20), EditorConfig.scaleHeight(60), EditorConfig.scaleToHeightPixels(1000), EditorConfig.scaleToHeightInt(1000), 0, 0, (String) fileList.get(4), "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", true);
                                }
                                if (fileList.size() > 5) {
                                    addComponent(EditorConfig.scaleWidth(730), EditorConfig.scaleHeight(20), EditorConfig.scaleToHeightPixels(300), EditorConfig.scaleToHeightInt(300), 0, 0, (String) fileList.get(5), "STICKER", 3, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 6) {
                                    addComponent(EditorConfig.scaleWidth(30), EditorConfig.scaleHeight(740), EditorConfig.scaleToHeightPixels(300), EditorConfig.scaleToHeightInt(300), 0, 0, (String) fileList.get(6), "STICKER", 4, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 3) {
                                    addComponent(EditorConfig.scaleWidth(40), EditorConfig.scaleHeight(620), EditorConfig.scaleToHeightPixels(250), EditorConfig.scaleToHeightInt(250), 0, 0, (String) fileList.get(3), "STICKER", 5, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 2) {
                                    addComponent(EditorConfig.scaleWidth(750), EditorConfig.scaleHeight(130), EditorConfig.scaleToHeightPixels(150), EditorConfig.scaleToHeightInt(150), 0, 0, (String) fileList.get(2), "STICKER", 6, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 1) {
                                    addComponent(EditorConfig.scaleWidth(660), EditorConfig.scaleHeight(200), EditorConfig.scaleToHeightPixels(250), EditorConfig.scaleToHeightInt(250), 0, 0, (String) fileList.get(1), "STICKER", 7, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                addTextSticker(currentFontPath, "font13.ttf", -1, 1791, -65407, 1153, 2, 12, EditorConfig.scaleWidth(200), EditorConfig.scaleHeight(440), EditorConfig.scaleToHeightPixels(550), EditorConfig.scaleToHeightInt(270), -15, 8, 2, 4);
                                break;

                            case 49:
                                if (fileList.size() > 2) {
                                    addComponent(EditorConfig.scaleWidth(-10), EditorConfig.scaleHeight(760), EditorConfig.scaleToHeightPixels(370), EditorConfig.scaleToHeightInt(370), 0, 0, (String) fileList.get(2), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(590), EditorConfig.scaleHeight(-10), EditorConfig.scaleToHeightPixels(600), EditorConfig.scaleToHeightInt(600), 0, 0, (String) fileList.get(0), "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 1) {
                                    addComponent(EditorConfig.scaleWidth(60), EditorConfig.scaleHeight(60), EditorConfig.scaleToHeightPixels(1000), EditorConfig.scaleToHeightInt(1000), 0, 0, (String) fileList.get(1), "STICKER", 3, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", true);
                                }
                                addTextSticker(currentFontPath, "font27.ttf", -1, 1791, 0, 0, 0, 26, EditorConfig.scaleWidth(350), EditorConfig.scaleHeight(450), EditorConfig.scaleToHeightPixels(350), EditorConfig.scaleToHeightInt(150), 0, 4, 0, 4);
                                break;

                            case 50:
                                if (fileList.size() > 0) {
                                    addComponent(EditorConfig.scaleWidth(660), EditorConfig.scaleHeight(140), EditorConfig.scaleToHeightPixels(250), EditorConfig.scaleToHeightInt(250), 0, 0, (String) fileList.get(0), "STICKER", 1, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                if (fileList.size() > 1) {
                                    addComponent(EditorConfig.scaleWidth(180), EditorConfig.scaleHeight(650), EditorConfig.scaleToHeightPixels(250), EditorConfig.scaleToHeightInt(250), 0, 0, (String) fileList.get(1), "STICKER", 2, 0, 255, 0, 0, 0, 0, "", "colored", 0, 0, "", "", "", false);
                                }
                                addTextSticker(currentFontPath, "font12.otf", -1, 1791, 0, 0, 0, 11, EditorConfig.scaleWidth(200), EditorConfig.scaleHeight(340), EditorConfig.scaleToHeightPixels(750), EditorConfig.scaleToHeightInt(350), 0, 3, 0, 4);
                                break;

                            case 51:
                                addTextSticker(currentFontPath, "font17.ttf", -16777186, 30, 0, 0, 0, 16, EditorConfig.scaleWidth(250), EditorConfig.scaleHeight(430), EditorConfig.scaleToHeightPixels(550), EditorConfig.scaleToHeightInt(250), -17, 1, 0, 4);
                                break;
                        }

                        // This runs after the preset's stickers are placed, so whatever it adds or
                        // shows comes after them. It runs only once per pending request.
                        if (dialogPending) {
                            // In editing mode, customImage is added as a sticker instead of the
                            // dialog being shown. The two outcomes never both happen in one run.
                            if (editingMode) {
                                addSticker(0, customImage, "Shape_Sticker");
                                // editingMode is cleared only on this branch, so it stays set
                                // until one preset run consumes it.
                                editingMode = false;
                            } else {
                                photoDialog.show();
                            }
                            // dialogPending is cleared on both branches, so the next preset chosen
                            // does not add the image or show the dialog again.
                            dialogPending = false;
                        }

                    }
                }, 200);  // Delay in milliseconds
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the tab list for the pager. The first tab is always the image tab at key 0. Any
     * exception here skips setAdapter, so the pager keeps its previous adapter.
     */
    private void setupPager(ViewPager2 pager) {
        try {
            layerAdapter = new LayerPagerAdapter((FragmentManager) fragmentManagerRef.get(), getLifecycle());
            // With no downloaded folders there are exactly two tabs: the image tab at key 0 and
            // the category tab at key 1.
            if (categoryNames.size() == 0) {
                try {
                    ImageRequestBuilder iBuilder = ImageRequestBuilder.newInstance();
                    iBuilder.setListener(this);
                    layerAdapter.addFragment
                            (iBuilder, context.getResources().getString(StringRes.imageTab));
                    layerMap.put(0, iBuilder);
                    StickerCategoryFragment categoryFragment = StickerCategoryFragment.newInstance(colorItems);
                    layerAdapter.addFragment
                            (categoryFragment, context.getResources().getString(StringRes.categoryTab));
                    layerMap.put(1, categoryFragment);
                    layerIndex = categoryTabIndex = 1;
                    categoryFragment.setOnStickerClickListener((StickerCategoryFragment.OnStickerClickListener) callbackRef.get());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    ImageRequestBuilder iBuilder = ImageRequestBuilder.newInstance();
                    iBuilder.setListener(this);
                    layerAdapter.addFragment
                            (iBuilder, context.getResources().getString(StringRes.imageTab));
                    layerMap.put(0, iBuilder);
                    // Each downloaded sticker folder gets one tab, placed after the first tab
                    for (int i = 0; i < categoryNames.size(); i++) {
                        // Names not listed here fall to default and add no tab, but they still
                        // count toward categoryNames.size().
                        switch ((String) categoryNames.get(i)) {
                            case ".AnimalStickers":
                                // The added flag blocks a second tab for the same folder name. The
                                // skipped position's key is then never filled.
                                if (!animalLoaded) {
                                    try {
                                        // The flag is set before the fragment is created, so a
                                        // failure while building the tab still counts the folder
                                        // as added.
                                        animalLoaded = true;
                                        AnimalEffect animalEffectFragment = AnimalEffect.newInstance();

                                        layerAdapter.addFragment
                                                (animalEffectFragment, context.getResources().getString(StringRes.animalTab));
                                        layerMap.put(i + 1, animalEffectFragment);
                                        // The callback comes from a weak reference and may be null
                                        // if its target has been collected.
                                        animalEffectFragment.setListener((ActivityCallback) listenerRef.get());
                                        animalPosition = i + 1;

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                break;
                            case ".BirdStickers":
                                if (!birdLoaded) {
                                    try {
                                        birdLoaded = true;
                                        BirdEffect birdFragment = BirdEffect.newInstance();

                                        layerAdapter.addFragment
                                                (birdFragment, context.getResources().getString(StringRes.birdTab));
                                        layerMap.put(i + 1, birdFragment);
                                        birdFragment.setListener((ActivityCallback) listenerRef.get());
                                        birdPosition = i + 1;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case ".SmileyStickers":
                                if (!smileyLoaded) {
                                    try {
                                        smileyLoaded = true;
                                        SmileyEffect smileyEffectFragment = SmileyEffect.newInstance();

                                        layerAdapter.addFragment
                                                (smileyEffectFragment, context.getResources().getString(StringRes.smileyTab));
                                        layerMap.put(i + 1, smileyEffectFragment);
                                        smileyEffectFragment.setListener((ActivityCallback) listenerRef.get());
                                        smileyPosition = i + 1;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case ".LoveStickers":
                                if (!loveLoaded) {
                                    try {
                                        loveLoaded = true;
                                        LoveStickersFragment loveFragment = LoveStickersFragment.newInstance();
                                        layerAdapter.addFragment
                                                (loveFragment, context.getResources().getString(StringRes.loveTab));
                                        layerMap.put(i + 1, loveFragment);
                                        loveFragment.setListener((ActivityCallback) listenerRef.get());
                                        lovePosition = i + 1;


                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case ".FeatherStickers":
                                if (!featherLoaded) {
                                    try {
                                        featherLoaded = true;
                                        FeatherStickersFragment featherFragment = FeatherStickersFragment.newInstance();
                                        layerAdapter.addFragment
                                                (featherFragment, context.getResources().getString(StringRes.featherTab));
                                        layerMap.put(i + 1, featherFragment);
                                        featherFragment.setListener((ActivityCallback) listenerRef.get());
                                        featherPosition = i + 1;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case ".CarStickers":
                                if (!carLoaded) {
                                    try {
                                        carLoaded = true;
                                        CarStickerFragment carStickerFragment = CarStickerFragment.newInstance();
                                        layerAdapter.addFragment
                                                (carStickerFragment, context.getResources().getString(StringRes.carTab));
                                        layerMap.put(i + 1, carStickerFragment);
                                        carStickerFragment.setListener((ActivityCallback) listenerRef.get());
                                        carPosition = i + 1;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case ".FoodStickers":
                                if (!foodLoaded) {
                                    try {
                                        foodLoaded = true;
                                        FoodStickersFragment foodStickerFragment = FoodStickersFragment.newInstance();
                                        layerAdapter.addFragment
                                                (foodStickerFragment, context.getResources().getString(StringRes.foodTab));
                                        layerMap.put(i + 1, foodStickerFragment);
                                        foodStickerFragment.setListener((ActivityCallback) listenerRef.get());
                                        foodPosition = i + 1;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case ".FlowerStickers":
                                if (!flowerLoaded) {
                                    try {
                                        flowerLoaded = true;
                                        FlowerStickersFragment flowerStickersFragment = FlowerStickersFragment.newInstance();
                                        layerAdapter.addFragment
                                                (flowerStickersFragment, context.getResources().getString(StringRes.flowerTab));
                                        layerMap.put(i + 1, flowerStickersFragment);
                                        flowerStickersFragment.setListener((ActivityCallback) listenerRef.get());
                                        flowerPosition = i + 1;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                break;
                            case ".CharacterStickers":
                                if (!characterLoaded) {
                                    try {
                                        characterLoaded = true;
                                        CharacterStickerFragment characterFragment = CharacterStickerFragment.newInstance();
                                        layerAdapter.addFragment
                                                (characterFragment, context.getResources().getString(StringRes.characterTab));
                                        layerMap.put(i + 1, characterFragment);
                                        characterFragment.setListener((ActivityCallback) listenerRef.get());
                                        characterPosition = i + 1;

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                break;
                            case ".FunnyStickers":
                                if (!funnyLoaded) {
                                    try {
                                        funnyLoaded = true;
                                        FunnyStickersFragment funnyStickersFragment = FunnyStickersFragment.newInstance();
                                        layerAdapter.addFragment
                                                (funnyStickersFragment, context.getResources().getString(StringRes.funnyTab));
                                        layerMap.put(i + 1, funnyStickersFragment);
                                        funnyStickersFragment.setListener((ActivityCallback) listenerRef.get());
                                        funnyPosition = i + 1;

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                break;
                            case ".BirthdayStickers":
                                if (!birthdayLoaded) {
                                    try {
                                        birthdayLoaded = true;
                                        BirthdayStickerFragment birthdayStickersFragment = BirthdayStickerFragment.newInstance();

                                        layerAdapter.addFragment
                                                (birthdayStickersFragment, context.getResources().getString(StringRes.birthdayTab));
                                        layerMap.put(i + 1, birthdayStickersFragment);
                                        birthdayStickersFragment.setListener((ActivityCallback) listenerRef.get());
                                        birthdayPosition = i + 1;

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case ".ExpressionStickers":
                                if (!expressionLoaded) {
                                    try {
                                        expressionLoaded = true;

                                        ExpressionStickerFragment expressionFragment = ExpressionStickerFragment.newInstance();
                                        layerAdapter.addFragment
                                                (expressionFragment, context.getResources().getString(StringRes.expressionTab));
                                        layerMap.put(i + 1, expressionFragment);
                                        expressionFragment.setListener((ActivityCallback) listenerRef.get());
                                        expressionPosition = i + 1;

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                break;
                            default:
                                break;
                        }
                    }
                    // The category tab is only added while some sticker folders are still missing
                    if (categoryNames.size() != categoryKeys.length) {
                        try {
                            StickerCategoryFragment categoryFragment = StickerCategoryFragment.newInstance(colorItems);
                            layerAdapter.addFragment
                                    (categoryFragment, context.getResources().getString(StringRes.categoryTab));
                            layerMap.put(categoryNames.size() + 1, categoryFragment);
                            layerIndex = categoryTabIndex = categoryNames.size() + 1;
                            categoryFragment.setOnStickerClickListener((StickerCategoryFragment.OnStickerClickListener) callbackRef.get());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            pager.setAdapter(layerAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets currentOverlay to a plain text layer with the given values, adds a new sticker view
     * for it, and syncs the activity's cached fields and seek bars. Every tilt, curve, stroke,
     * texture, pattern and overlay setting goes back to zero or empty.
     */
    private void addTextSticker(String text, String fontName, int textColor, int colorProgress, int shadowColor,
                                int secondColorProgress, int sizeProgress, int fontIndex, float scaleX, float scaleY,
                                int opacity, int spacing, float lineSpacing, int padding, int rotationX, int rotationY) {
        try {
            // The count is read before the new view is added, so it covers only the stickers that
            // already existed.
            int childCount = stickerContainer.getChildCount();
            currentOverlay = new OverlayManager();
            // currentOverlay is used here before the null check further down, so a null overlay
            // ends in the catch below.
            currentOverlay.setText(text);
            currentOverlay.setFontName(fontName);
            currentOverlay.setTextColor(textColor);
            currentOverlay.setTextColorProgress(colorProgress);
            // Text alpha is fixed at 255 (fully opaque). The opacity argument is applied
            // separately through setTextSpacing.
            currentOverlay.setTextAlpha(255);
            currentOverlay.setShadowColor(shadowColor);
            currentOverlay.setShadowProgress(sizeProgress);
            currentOverlay.setShadowColorProgress(secondColorProgress);
            currentOverlay.setBackgroundName("0");
            currentOverlay.setBackgroundColor(0);
            currentOverlay.setShadowAlpha(0);
            currentOverlay.setXPos((int) scaleX);
            currentOverlay.setYPos((int) scaleY);
            currentOverlay.setRotationYValue(rotationY);
            currentOverlay.setRotationXValue(rotationX);
            fontPosition = fontIndex;
            // Gradient position -1 is stored on both the activity and the overlay before the view
            // is bound.
            gradientPosition = -1;
            currentOverlay.setTextSpacing(opacity);
            currentOverlay.setFontPosition(fontPosition);
            currentOverlay.setGradientPosition(gradientPosition);
            currentOverlay.setSpacing(spacing);
            currentOverlay.setLineSpacing(lineSpacing);
            currentOverlay.setType("TEXT");
            currentOverlay.setShadowOpacity(padding);
            currentOverlay.setRotationZValue(0);
            currentOverlay.setTextShadowAlpha(0);
            currentOverlay.setShadowPosition(0);
            currentOverlay.setTextScale(0);
            currentOverlay.setStrokeWidth(0);
            currentOverlay.setTextureName("");
            currentOverlay.setMaskPath("");
            currentOverlay.setFramePath("");

            // The view uses the application context, not the activity.
            EditableStickerView stickerView2 = new EditableStickerView(getApplicationContext());
            if (currentOverlay != null) {
                stickerView2.setTextInfo(currentOverlay, false);
            }
            stickerView2.setId(View.generateViewId());
            stickerView2.setScale(1.0f, 1.0f);
            stickerView2.setStickerListener(this);
            stickerView2.setBorderVisibility(false);
            stickerContainer.addView(stickerView2);
            // The cached fields are read back from the overlay after binding, so they hold
            // whatever the overlay reports, not the raw arguments.
            currentText = currentOverlay.getText();
            this.currentTextColor = currentOverlay.getTextColor();
            this.currentShadowColor = currentOverlay.getShadowColor();
            this.currentShadowProgress = currentOverlay.getShadowProgress();
            this.currentRotationX = currentOverlay.getRotationXValue();
            this.currentRotationY = currentOverlay.getRotationYValue();
            this.currentOpacity = (int) currentOverlay.getTextSpacing();
            this.currentFontName = currentOverlay.getFontName();
            this.offsetX = currentOverlay.getOffsetX();
            this.offsetY = currentOverlay.getOffsetY();

            this.sizeSeekBar.setProgress(sizeProgress);
            // The shadow and rotation bars restart at 0 whatever values were passed in.
            this.rotationYSeekBar.setProgress(0);
            this.rotationXSeekBar.setProgress(0);
            this.colorSeekBar.setProgress(colorProgress);
            this.secondColorSeekBar.setProgress(secondColorProgress);
            // This runs once per pre-existing child, each time applying the same font and gradient
            // positions to the new view only.
            for (int i = 0; i < childCount; i++) {

                stickerView2.setTextFontPosition(fontPosition);
                stickerView2.setGradientPosition(gradientPosition);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the edit, main, option and effect panels and shows fontRecycler as a 4-column vertical
     * grid backed by fontAdapter.
     */
    private void showStickerGrid() {
        try {
            if (colorPanel2.getVisibility() == View.VISIBLE) {
                // Visibility changes before the hide animation starts; both orders appear in this
                // class.
                colorPanel2.setVisibility(View.GONE);
                colorPanel2.startAnimation(slideOutAnimation);

            }
            if (bottomToolbar.getVisibility() == View.VISIBLE) {
                bottomToolbar.setVisibility(View.GONE);
                bottomToolbar.startAnimation(slideOutAnimation);

            }
            if (colorRecyclerView.getVisibility() == View.VISIBLE) {
                colorRecyclerView.setVisibility(View.GONE);
                colorRecyclerView.startAnimation(slideOutAnimation);

            }
            if (colorPanel3.getVisibility() == View.VISIBLE) {
                colorPanel3.setVisibility(View.GONE);
                colorPanel3.startAnimation(slideOutAnimation);

            }
            if (colorRecycler.getVisibility() == View.VISIBLE) {
                colorRecycler.setVisibility(View.GONE);
                colorRecycler.startAnimation(slideOutAnimation);

            }

            if (fontRecycler.getVisibility() == View.INVISIBLE) {
                fontRecycler.setVisibility(View.VISIBLE);
                fontRecycler.startAnimation(slideInAnimation);

            }
            // A new layout manager is set on every call, replacing the previous one.
            GridLayoutManager layoutManager = new GridLayoutManager(this, 4, RecyclerView.VERTICAL, false);
            fontRecycler.setLayoutManager(layoutManager);
            fontRecycler.setAdapter(fontAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes only the first visible panel, checked in this order: draw, frame, adjust, sticker.
     * Nothing happens when none is visible.
     */
    private void hideCurrentPanel() {
        try {
            if (blendPanel.getVisibility() == View.VISIBLE) {
                // Closing the draw panel bakes the drawn strokes into mainImage. The image is
                // drawn first and the drawing layer on top of it, both at the origin.
                Bitmap bitmap = captureView(blendContainer);
                Bitmap layer = captureView(resultImage);
                // The combined bitmap takes mainImage's size, so any part of the drawing layer
                // beyond that size is cut off. A zero width or height throws, and the catch
                // handles it.
                Bitmap combined = Bitmap.createBitmap(resultImage.getWidth(), resultImage.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(combined);
                canvas.drawBitmap(layer, 0f, 0f, null);
                canvas.drawBitmap(bitmap, 0f, 0f, null);
                resultImage.setImageBitmap(combined);
                // The stroke views are removed after baking, so strokes are not shown twice, once
                // baked and once live.
                blendContainer.removeAllViews();
                blendPanel.startAnimation(slideOutAnimation);
                blendPanel.setVisibility(View.INVISIBLE);

            } else if (frameRecycler.getVisibility() == View.VISIBLE) {
                frameRecycler.startAnimation(slideOutAnimation);
                frameRecycler.setVisibility(View.INVISIBLE);

            } else if (rootLayout.getVisibility() == View.VISIBLE) {
                rootLayout.startAnimation(slideOutAnimation);
                rootLayout.setVisibility(View.INVISIBLE);

            } else if (colorList.getVisibility() == View.VISIBLE) {
                colorList.startAnimation(slideOutAnimation);
                colorList.setVisibility(View.INVISIBLE);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the keyboard after 400 ms, giving the edit text time to be laid out and focused.
     * Unlike the other helpers, a failure is rethrown unchecked here.
     */
    private void scheduleRedraw() {
        try {

            nameEditText.postDelayed(this::showKeyboard, 400);

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Styles and shows infoDialog at 90% of the screen width, centered, with the status bar
     * hidden.
     */
    private void setupDialogWindow
            () {
        try {
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            int width = displayMetrics.widthPixels;

            if (waitDialog.getWindow() != null) {
                waitDialog.getWindow().setBackgroundDrawableResource(ColorRes.dialogBackground);

                // Hide the status bar
                if (StorageModeCheck.isScopedStorage()) {
                    WindowInsetsController controller = getWindow().getInsetsController();
                    if (controller != null) {
                        controller.hide(WindowInsets.Type.statusBars());
                    }
                } else {
                    waitDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            }

            // Inflate the custom layout for the dialog box
            View dialogView = getLayoutInflater().inflate(LayoutIds.dialogLayout, null, false);

            waitDialog.setContentView(dialogView);

            // Set the layout parameters for the dialog box
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            // The dialog's current attributes are copied first, so only width and gravity change.
            layoutParams.copyFrom(waitDialog.getWindow().getAttributes());

            // Set dialog width to 90% of the screen width
            layoutParams.width = (int) (0.9f * width);
            layoutParams.gravity = Gravity.CENTER;
            waitDialog.getWindow().setAttributes(layoutParams);

            // The dialog is never shown while the activity is finishing, or twice.
            if (waitDialog != null && !waitDialog.isShowing() && !isFinishing()) {
                waitDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears edit mode and the active flag on both the current and the previous sticker. Either
     * one may be null.
     */
    private void clearEditState() {
        try {
            // Disable the edit state for both stickers
            if (currentSticker != null) {
                currentSticker.isActive = false;
                currentSticker.setInEdit(false);
            }
            if (selectedSticker != null) {
                selectedSticker.setInEdit(false);
                selectedSticker.isActive = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The keyboard is toggled, not shown, so two calls in a row hide it again.
     */
    private void toggleKeyboard
            () {
        try {
            InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void
    showMainPanel
            () {
        try {
            if (colorPanel2.getVisibility() == View.VISIBLE) {
                colorPanel2.setVisibility(View.GONE);
                colorPanel2.startAnimation(slideOutAnimation);

            }
            if (fontRecycler.getVisibility() == View.VISIBLE) {
                fontRecycler.setVisibility(View.INVISIBLE);
                fontRecycler.startAnimation(slideOutAnimation);

            }
            if (colorPanel3.getVisibility() == View.VISIBLE) {
                colorPanel3.setVisibility(View.GONE);
                colorPanel3.startAnimation(slideOutAnimation);

            }
            if (colorRecyclerView.getVisibility() == View.VISIBLE) {
                colorRecyclerView.setVisibility(View.GONE);
                colorRecyclerView.startAnimation(slideOutAnimation);

            }
            if (colorRecycler.getVisibility() == View.VISIBLE) {
                colorRecycler.setVisibility(View.GONE);
                colorRecycler.startAnimation(slideOutAnimation);

            }
            if (bottomToolbar.getVisibility() == View.GONE) {
                bottomToolbar.setVisibility(View.VISIBLE);
                bottomToolbar.startAnimation(slideInAnimation);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads every URL in downloadUrls into downloadFolder, one at a time on the calling
     * thread. It must not run on the main thread. The return value is the absolute path of the
     * last file saved, or null when none succeeded.
     */
    private String downloadImages
            () {
        String path = null;
        FileOutputStream outputStream = null;
        HttpURLConnection connection = null;
        InputStream inputStream = null;

        // downloadedPaths is rebuilt on each call and gets only the successful files, in URL
        // order.
        downloadedPaths.clear();
        for (int i = 0; i < imageUrls.size(); i++) {
            File file = null;
            try {
                connection = (HttpURLConnection) new URL(ContentServer.url((String) imageUrls.get(i))).openConnection();
                inputStream = connection.getInputStream();
                // The name keeps the leading '/', and File(parent, child) places it inside
                // downloadFolder. For example, ".../stickers/a.png" becomes downloadFolder/a.png.
                // Two URLs that end in the same name write to the same file.
                String fileName = ((String) imageUrls.get(i)).substring(((String) imageUrls.get(i)).lastIndexOf('/'));
                file = new File(downloadDir, fileName);

                // Create directories if they don't exist
                Objects.requireNonNull(file.getParentFile()).mkdirs();

                if (file.exists()) {
                    file.delete();
                }
                outputStream = new FileOutputStream(file);
                // The data is copied in 2048-byte chunks until read returns -1 at end of stream.
                byte[] data = new byte[2048];
                int count;
                while ((count = inputStream.read(data)) != -1) {
                    outputStream.write(data, 0, count);
                }
                outputStream.flush();

                path = file.getAbsolutePath();
                downloadedPaths.add(path);

            } catch (Exception e) {
                // A failure removes any file it left, so a partly written file does not stay on
                // disk; it is left out of downloadedPaths.
                if (file != null && file.exists()) {
                    file.delete(); // Remove the file left by a failed download
                }
                // One failure marks the whole batch, and this method never clears the flag. Later
                // URLs are still tried.
                downloadFailed = true; // Set the flag to true in case of error

                e.printStackTrace();
            } finally {
                // Close resources
                try {
                    // Each resource is closed in its own try, so a failure closing one still lets
                    // the others close.
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (connection != null) {
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return path;
    }

    private void startLoadingLayers() {
        try {
            // The path is resolved on the IO scheduler and delivered on the main thread, because
            // handleResult touches views and the pager adapter. The subscription is held in
            // downloadSubscriptions so it can be cancelled along with the others.
            downloadSubscriptions.add((Disposable) createRequest().map(path -> resolvePath((String) path)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver() {
                // Errors from the request or from resolvePath (a null path) are handled as a failed
                // download, so the loading dialog is dismissed and the error toast shown.
                @Override
                public void onError(Throwable e) {
                    handleResult(null);
                }

                @Override
                public void onComplete() {
                }

                @Override
                public void onNext(Object o) {
                    String resultImagePath = (String) o;
                    handleResult(resultImagePath);
                }

                // Runs on the main thread for each path emitted. Every step is wrapped in
                // try/catch, so a bad cast or a missing fragment only prints a stack trace and
                // leaves the UI as it was.
                public void handleResult(String resultImagePath) {
                    try {
                        // The dialog is dismissed before any branching. This means it closes on
                        // both a null path and a real path.
                        if (waitDialog != null && waitDialog.isShowing()) {
                            waitDialog.dismiss();
                        }

                        // A null path counts as a failed download: only the error toast is shown
                        // and no page changes.
                        if (resultImagePath != null) {

                            // The error toast is shown but the pack is still processed below. Only
                            // a successful result removes currentItem from colorItems.
                            if (downloadFailed) {
                                Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.downloadError),
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                // Removes the pack the user just picked, so it is not offered
                                // again. An empty list then drops the whole page below.
                                colorItems.remove(currentItem);
                            }

                            // Once every pack in the current list has been consumed, the page at
                            // layerIndex is removed from both layerMap and the pager adapter. Any
                            // failure is only printed, so the page can stay visible.
                            if (colorItems.size() == 0) {
                                try {
                                    final StickerCategoryFragment layer = (StickerCategoryFragment) getFragmentAt(layerIndex);
                                    layerMap.remove(layerIndex);
                                    layerAdapter.removeFragment((Context) contextRef.get(), layer);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // Map the sticker pack name to its category index
                            int n = -1;
                            // Throws a NullPointerException if selectedStickerName is null; the
                            // outer catch then swallows it and no page is created or updated. A
                            // name not listed leaves n at -1, which falls to the default case and
                            // does nothing.
                            switch (selectedStickerName) {
                                case "smiley1":
                                    n = 10;
                                    break;
                                case "smiley2":
                                    n = 11;
                                    break;
                                case "funny1":
                                    n = 16;
                                    break;
                                case "funny2":
                                    n = 17;
                                    break;
                                case "birthday1":
                                    n = 0;
                                    break;
                                case "birthday2":
                                    n = 1;
                                    break;
                                case "animal1":
                                    n = 12;
                                    break;
                                case "animal2":
                                    n = 13;
                                    break;
                                case "flower1":
                                    n = 6;
                                    break;
                                case "flower2":
                                    n = 7;
                                    break;
                                case "feather1":
                                    n = 20;
                                    break;
                                case "feather2":
                                    n = 21;
                                    break;
                                case "car1":
                                    n = 18;
                                    break;
                                case "car2":
                                    n = 19;
                                    break;
                                case "bird1":
                                    n = 14;
                                    break;
                                case "bird2":
                                    n = 15;
                                    break;
                                case "food1":
                                    n = 22;
                                    break;
                                case "food2":
                                    n = 23;
                                    break;
                                case "love1":
                                    n = 8;
                                    break;
                                case "love2":
                                    n = 9;
                                    break;
                                case "expression1":
                                    n = 4;
                                    break;
                                case "expression2":
                                    n = 5;
                                    break;
                                case "character1":
                                    n = 2;
                                    break;
                                case "character2":
                                    n = 3;
                                    break;
                            }
                            // Create the category page on first use, otherwise append to the existing page
                            switch (n) {
                                case 20:
                                case 21:
                                    if (!featherLoaded) {

                                        try {
                                            final StickerCategoryFragment layer2 = removeCurrentLayer();

                                            // The placeholder page is removed now and the new page
                                            // is added 200 ms later on the main looper. The
                                            // delayed lambda keeps layer2 and the activity alive
                                            // until it runs, so the target method checks
                                            // isFinishing() first.
                                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                                addShadowLayer(layer2);
                                            }, 200L);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        // Returns so the append path below does not run for this
                                        // result. The new page is filled by the delayed call
                                        // instead.
                                        return;
                                    }
                                    // -1 means no feather page position is stored yet, so nothing
                                    // is appended. The stored position is only set when the
                                    // first-use path runs addShadowLayer.
                                    if (featherPosition != -1) {
                                        try {
                                            stylePager.setCurrentItem(featherPosition);
                                            final FeatherStickersFragment fragment = (FeatherStickersFragment) getFragmentAt(featherPosition);
                                            fragment.appendImages(downloadedPaths);
                                            commitLayer();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    break;
                                case 22:
                                case 23:
                                    if (!foodLoaded) {

                                        try {
                                            final StickerCategoryFragment layer2 = removeCurrentLayer();

                                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                                addGlowLayer(layer2);
                                            }, 200L);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        return;
                                    }
                                    if (foodPosition != -1) {
                                        try {
                                            stylePager.setCurrentItem(foodPosition);
                                            final FoodStickersFragment fragment = (FoodStickersFragment) getFragmentAt(foodPosition);
                                            fragment.appendImages(downloadedPaths);
                                            commitLayer();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    break;
                                case 18:
                                case 19:
                                    if (!carLoaded) {

                                        try {
                                            final StickerCategoryFragment layer2 = removeCurrentLayer();

                                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                                addFrameLayer(layer2);
                                            }, 200L);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        return;
                                    }
                                    if (carPosition != -1) {
                                        try {
                                            stylePager.setCurrentItem(carPosition);
                                            final CarStickerFragment fragment = (CarStickerFragment) getFragmentAt(carPosition);
                                            fragment.appendStickers(downloadedPaths);
                                            commitLayer();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    break;
                                case 14:
                                case 15:
                                    if (!birdLoaded) {

                                        try {
                                            final StickerCategoryFragment layer2 = removeCurrentLayer();

                                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                                addMaskLayer(layer2);
                                            }, 200L);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        return;
                                    }
                                    if (birdPosition != -1) {
                                        try {
                                            stylePager.setCurrentItem(birdPosition);
                                            final BirdEffect fragment = (BirdEffect) getFragmentAt(birdPosition);
                                            fragment.appendStickers(downloadedPaths);
                                            commitLayer();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    break;
                                case 12:
                                case 13:
                                    if (!animalLoaded) {

                                        try {
                                            final StickerCategoryFragment layer2 = removeCurrentLayer();

                                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                                addLetterLayer(layer2);
                                            }, 200L);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        return;
                                    }
                                    if (animalPosition != -1) {
                                        try {
                                            stylePager.setCurrentItem(animalPosition);
                                            final AnimalEffect fragment = (AnimalEffect) getFragmentAt(animalPosition);
                                            fragment.appendStickers(downloadedPaths);
                                            commitLayer();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    break;
                                case 10:
                                case 11:
                                    if (!smileyLoaded) {

                                        try {
                                            final StickerCategoryFragment layer2 = removeCurrentLayer();

                                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                                addBrushLayer(layer2);
                                            }, 200L);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        return;
                                    }
                                    if (smileyPosition != -1) {
                                        try {
                                            stylePager.setCurrentItem(smileyPosition);
                                            final SmileyEffect fragment = (SmileyEffect) getFragmentAt(smileyPosition);
                                            fragment.appendStickers(downloadedPaths);
                                            commitLayer();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    break;
                                case 8:
                                case 9:
                                    if (!loveLoaded) {

                                        try {
                                            final StickerCategoryFragment layer2 = removeCurrentLayer();

                                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                                addSymbolLayer(layer2);
                                            }, 200L);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        return;
                                    }
                                    if (lovePosition != -1) {
                                        try {
                                            stylePager.setCurrentItem(lovePosition);
                                            final LoveStickersFragment fragment = (LoveStickersFragment) getFragmentAt(lovePosition);
                                            fragment.appendImages(downloadedPaths);
                                            commitLayer();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    break;
                                case 6:
                                case 7:
                                    if (!flowerLoaded) {

                                        try {
                                            final StickerCategoryFragment layer2 = removeCurrentLayer();

                                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                                addGradientLayer(layer2);
                                            }, 200L);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        return;
                                    }
                                    if (flowerPosition != -1) {
                                        try {
                                            stylePager.setCurrentItem(flowerPosition);
                                            final FlowerStickersFragment fragment = (FlowerStickersFragment) getFragmentAt(flowerPosition);
                                            fragment.appendImages(downloadedPaths);
                                            commitLayer();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    break;
                                case 4:
                                case 5:
                                    if (!expressionLoaded) {

                                        try {
                                            final StickerCategoryFragment layer2 = removeCurrentLayer();

                                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                                addTextureLayer(layer2);
                                            }, 200L);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        return;
                                    }
                                    if (expressionPosition != -1) {
                                        try {
                                            stylePager.setCurrentItem(expressionPosition);
                                            final ExpressionStickerFragment fragment = (ExpressionStickerFragment) getFragmentAt(expressionPosition);
                                            fragment.appendStickers(downloadedPaths);
                                            commitLayer();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    break;
                                case 2:
                                case 3:
                                    if (!characterLoaded) {

                                        try {
                                            final StickerCategoryFragment layer2 = removeCurrentLayer();

                                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                                addBorderLayer(layer2);
                                            }, 200L);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        return;
                                    }
                                    if (characterPosition != -1) {
                                        try {
                                            stylePager.setCurrentItem(characterPosition);
                                            final CharacterStickerFragment fragment = (CharacterStickerFragment) getFragmentAt(characterPosition);
                                            fragment.appendStickers(downloadedPaths);
                                            commitLayer();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    break;
                                case 0:
                                case 1:
                                    if (!birthdayLoaded) {

                                        try {
                                            final StickerCategoryFragment layer2 = removeCurrentLayer();

                                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                                addStickerLayer(layer2);
                                            }, 200L);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        return;
                                    }
                                    if (birthdayPosition != -1) {
                                        try {
                                            stylePager.setCurrentItem(birthdayPosition);
                                            final BirthdayStickerFragment fragment = (BirthdayStickerFragment) getFragmentAt(birthdayPosition);
                                            fragment.appendStickers(downloadedPaths);
                                            commitLayer();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    break;
                                case 16:
                                case 17:
                                    if (!funnyLoaded) {

                                        try {
                                            final StickerCategoryFragment layer2 = removeCurrentLayer();

                                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                                addOverlayLayer(layer2);
                                            }, 200L);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        return;
                                    }
                                    if (funnyPosition != -1) {
                                        try {
                                            stylePager.setCurrentItem(funnyPosition);
                                            final FunnyStickersFragment fragment = (FunnyStickersFragment) getFragmentAt(funnyPosition);
                                            fragment.appendImages(downloadedPaths);
                                            commitLayer();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    break;


                                default:
                                    break;
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.downloadError),
                                    Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Every add*Layer method follows one order. First it sets the category's loaded
                // flag, so the next result appends instead of creating a page. Then it adds the
                // page, records it in layerMap, and stores layerIndex as that category's position.
                // Finally it shows the page, wires the callback, and hands the old layer to
                // addLayer.
                private void addStickerLayer(StickerCategoryFragment layer2) {
                    // Skips the work if the activity is finishing when the 200 ms delay ends.
                    // Adding a page at that point would touch a pager that is being torn down.
                    if (NameArtActivity.this.isFinishing()) return;
                    try {
                        birthdayLoaded = true;
                        BirthdayStickerFragment birthdayStickerFragment = BirthdayStickerFragment.newInstance();
                        // The page title comes from string resources through context, so context
                        // must be set before any download result arrives.
                        layerAdapter.addFragment(birthdayStickerFragment, context.getResources().getString(StringRes.birthdayTitle));
                        // layerIndex is used both as the layerMap key and as the pager position.
                        // This holds only while pages are added and removed at matching indices.
                        layerMap.put(layerIndex, birthdayStickerFragment);
                        birthdayPosition = layerIndex;
                        stylePager.setCurrentItem(layerIndex);
                        // listenerRef is a WeakReference, so get() may return null once the
                        // referent has been collected. The fragment then gets a null callback.
                        birthdayStickerFragment.setListener((ActivityCallback) listenerRef.get());
                        addLayer(layer2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Same sequence as addStickerLayer. It uses the character page, with characterLoaded
                // as the loaded flag and characterPosition as the stored position.
                private void addBorderLayer(StickerCategoryFragment layer2) {
                    if (NameArtActivity.this.isFinishing()) return;
                    try {
                        characterLoaded = true;
                        CharacterStickerFragment characterStickerFragment = CharacterStickerFragment.newInstance();
                        layerAdapter.addFragment(characterStickerFragment, context.getResources().getString(StringRes.characterTitle));
                        layerMap.put(layerIndex, characterStickerFragment);
                        characterPosition = layerIndex;
                        stylePager.setCurrentItem(layerIndex);
                        characterStickerFragment.setListener((ActivityCallback) listenerRef.get());
                        addLayer(layer2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Same sequence for the expression page. Here the flag is expressionLoaded and the
                // stored position is expressionPosition.
                private void addTextureLayer(StickerCategoryFragment layer2) {
                    if (NameArtActivity.this.isFinishing()) return;
                    try {
                        expressionLoaded = true;
                        ExpressionStickerFragment expressionStickerFragment = ExpressionStickerFragment.newInstance();
                        layerAdapter.addFragment(expressionStickerFragment, context.getResources().getString(StringRes.expressionTitle));
                        layerMap.put(layerIndex, expressionStickerFragment);
                        expressionPosition = layerIndex;
                        stylePager.setCurrentItem(layerIndex);
                        expressionStickerFragment.setListener((ActivityCallback) listenerRef.get());
                        addLayer(layer2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Same sequence for the flower page, with flowerLoaded and flowerPosition. This
                // fragment type takes setListener instead of setCallback.
                private void addGradientLayer(StickerCategoryFragment layer2) {
                    if (NameArtActivity.this.isFinishing()) return;
                    try {
                        flowerLoaded = true;
                        FlowerStickersFragment flowerStickersFragment = FlowerStickersFragment.newInstance();
                        layerAdapter.addFragment(flowerStickersFragment, context.getResources().getString(StringRes.flowerTitle));
                        layerMap.put(layerIndex, flowerStickersFragment);
                        flowerPosition = layerIndex;
                        stylePager.setCurrentItem(layerIndex);
                        flowerStickersFragment.setListener((ActivityCallback) listenerRef.get());
                        addLayer(layer2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Same sequence for the feather page. Here the flag is featherLoaded and the
                // stored position is featherPosition.
                private void addShadowLayer(StickerCategoryFragment layer2) {
                    if (NameArtActivity.this.isFinishing()) return;
                    try {
                        featherLoaded = true;
                        FeatherStickersFragment featherStickersFragment = FeatherStickersFragment.newInstance();
                        layerAdapter.addFragment(featherStickersFragment, context.getResources().getString(StringRes.featherTitle));
                        layerMap.put(layerIndex, featherStickersFragment);
                        featherPosition = layerIndex;
                        stylePager.setCurrentItem(layerIndex);
                        featherStickersFragment.setListener((ActivityCallback) listenerRef.get());
                        addLayer(layer2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Same sequence for the love page. Here the flag is loveLoaded and the stored
                // position is lovePosition.
                private void addSymbolLayer(StickerCategoryFragment layer2) {
                    if (NameArtActivity.this.isFinishing()) return;
                    try {
                        loveLoaded = true;
                        LoveStickersFragment loveStickersFragment = LoveStickersFragment.newInstance();
                        layerAdapter.addFragment(loveStickersFragment, context.getResources().getString(StringRes.loveTitle));
                        layerMap.put(layerIndex, loveStickersFragment);
                        lovePosition = layerIndex;
                        stylePager.setCurrentItem(layerIndex);
                        loveStickersFragment.setListener((ActivityCallback) listenerRef.get());
                        addLayer(layer2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Same sequence for the smiley page. Here the flag is smileyLoaded and the stored
                // position is smileyPosition.
                private void addBrushLayer(StickerCategoryFragment layer2) {
                    if (NameArtActivity.this.isFinishing()) return;
                    try {
                        smileyLoaded = true;
                        SmileyEffect smileyEffect = SmileyEffect.newInstance();
                        layerAdapter.addFragment(smileyEffect, context.getResources().getString(StringRes.smileyTitle));
                        layerMap.put(layerIndex, smileyEffect);
                        smileyPosition = layerIndex;
                        stylePager.setCurrentItem(layerIndex);
                        smileyEffect.setListener((ActivityCallback) listenerRef.get());
                        addLayer(layer2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Same sequence for the animal page. Here the flag is animalLoaded and the stored
                // position is animalPosition.
                private void addLetterLayer(StickerCategoryFragment layer2) {
                    if (NameArtActivity.this.isFinishing()) return;
                    try {
                        animalLoaded = true;
                        AnimalEffect animalEffect = AnimalEffect.newInstance();
                        layerAdapter.addFragment(animalEffect, context.getResources().getString(StringRes.animalTitle));
                        layerMap.put(layerIndex, animalEffect);
                        animalPosition = layerIndex;
                        stylePager.setCurrentItem(layerIndex);
                        animalEffect.setListener((ActivityCallback) listenerRef.get());
                        addLayer(layer2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Same sequence for the car page, with carLoaded and carPosition.
                private void addFrameLayer(StickerCategoryFragment layer2) {
                    if (NameArtActivity.this.isFinishing()) return;
                    try {
                        carLoaded = true;
                        CarStickerFragment carStickerFragment = CarStickerFragment.newInstance();
                        layerAdapter.addFragment(carStickerFragment, context.getResources().getString(StringRes.carTitle));
                        layerMap.put(layerIndex, carStickerFragment);
                        carPosition = layerIndex;
                        stylePager.setCurrentItem(layerIndex);
                        carStickerFragment.setListener((ActivityCallback) listenerRef.get());
                        addLayer(layer2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Same sequence for the food page, with foodLoaded and foodPosition.
                private void addGlowLayer(StickerCategoryFragment layer2) {
                    if (NameArtActivity.this.isFinishing()) return;
                    try {
                        foodLoaded = true;
                        FoodStickersFragment foodStickersFragment = FoodStickersFragment.newInstance();
                        layerAdapter.addFragment(foodStickersFragment, context.getResources().getString(StringRes.foodTitle));
                        layerMap.put(layerIndex, foodStickersFragment);
                        foodPosition = layerIndex;
                        stylePager.setCurrentItem(layerIndex);
                        foodStickersFragment.setListener((ActivityCallback) listenerRef.get());
                        addLayer(layer2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Same sequence for the bird page, with birdLoaded and birdPosition.
                private void addMaskLayer(StickerCategoryFragment layer2) {
                    if (NameArtActivity.this.isFinishing()) return;
                    try {
                        birdLoaded = true;
                        BirdEffect birdEffect = BirdEffect.newInstance();
                        layerAdapter.addFragment(birdEffect, context.getResources().getString(StringRes.birdTitle));
                        layerMap.put(layerIndex, birdEffect);
                        birdPosition = layerIndex;
                        stylePager.setCurrentItem(layerIndex);
                        birdEffect.setListener((ActivityCallback) listenerRef.get());
                        addLayer(layer2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Same sequence for the funny page, with funnyLoaded and funnyPosition.
                private void addOverlayLayer(StickerCategoryFragment layer2) {
                    if (NameArtActivity.this.isFinishing()) return;
                    try {
                        funnyLoaded = true;
                        FunnyStickersFragment funnyStickersFragment = FunnyStickersFragment.newInstance();
                        layerAdapter.addFragment(funnyStickersFragment, context.getResources().getString(StringRes.funnyTitle));
                        layerMap.put(layerIndex, funnyStickersFragment);
                        funnyPosition = layerIndex;
                        stylePager.setCurrentItem(layerIndex);
                        funnyStickersFragment.setListener((ActivityCallback) listenerRef.get());
                        addLayer(layer2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onStart() {
                    super.onStart();
                    try {
                        setupDialogWindow();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Shows colorRecycler (the gradient list) as the only open panel, as showFeaturePanel does for colorPanel3. */
    private void showFilterOptions() {
        bottomToolbar.setVisibility(View.GONE);
        fontRecycler.setVisibility(View.INVISIBLE);
        colorRecyclerView.setVisibility(View.GONE);
        colorPanel2.setVisibility(View.GONE);
        colorPanel3.setVisibility(View.GONE);
        colorRecycler.setVisibility(View.VISIBLE);
    }

    /**
     * Shows colorPanel3 as the only open panel. bottomToolbar, colorRecyclerView, colorPanel2,
     * colorRecycler and fontRecycler are hidden first so the panels never stack. Each view animates
     * only when its visibility actually changes, so calling this twice does not replay animations.
     */
    private void showFeaturePanel() {
        try {
            if (this.bottomToolbar.getVisibility() == View.VISIBLE) {
                this.bottomToolbar.setVisibility(View.GONE);
                this.bottomToolbar.startAnimation(this.slideOutAnimation);
            }

            if (this.colorRecyclerView.getVisibility() == View.VISIBLE) {
                this.colorRecyclerView.setVisibility(View.GONE);
                this.colorRecyclerView.startAnimation(this.slideOutAnimation);
            }

            if (this.colorPanel2.getVisibility() == View.VISIBLE) {
                this.colorPanel2.setVisibility(View.GONE);
                this.colorPanel2.startAnimation(this.slideOutAnimation);
            }

            if (this.colorRecycler.getVisibility() == View.VISIBLE) {
                this.colorRecycler.setVisibility(View.GONE);
                this.colorRecycler.startAnimation(this.slideOutAnimation);
            }

            if (this.fontRecycler.getVisibility() == View.VISIBLE) {
                this.fontRecycler.setVisibility(View.INVISIBLE);
                this.fontRecycler.startAnimation(this.slideOutAnimation);
            }

            if (this.colorPanel3.getVisibility() == View.GONE) {
                this.colorPanel3.setVisibility(View.VISIBLE);
                this.colorPanel3.startAnimation(this.slideInAnimation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * buildBackground runs inside the request chain and is expected to fill sourceBitmap2.
     * onResult then checks that field, not the string result. A null field means loading failed
     * and only a toast is shown. Errors reach onError, which ignores them.
     */
    private void applyFilterAsync() {
        try {
            disposables.add((Disposable) this.createRequest().map((input) -> {
                return loadSourceBitmap2((String) input);
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver() {
                public void onResult(String result) {
                    try {
                        // postInvalidate and requestLayout make canvasLayout redraw and measure
                        // again around the new image.
                        if (NameArtActivity.this.sourceBitmap2 != null) {
                            NameArtActivity.this.canvasLayout.postInvalidate();
                            NameArtActivity.this.canvasLayout.requestLayout();
                            NameArtActivity.this.backgroundImage.setImageBitmap(NameArtActivity.this.sourceBitmap2);
                        } else {
                            Toast.makeText((Context) NameArtActivity.this.contextRef.get(), NameArtActivity.this.getString(StringRes.imageLoadError), 0).show();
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
                    onResult((String) result);
                }

                @Override
                protected void onStart() {
                    super.onStart();
                }

                @Override
                public void onError(Throwable error) {
                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Mirror of showFeaturePanel with colorPanel2 as the panel left open. colorPanel3 is closed
     * here instead, which keeps the two panels mutually exclusive.
     */
    private void showStickerPanel() {
        try {
            if (this.bottomToolbar.getVisibility() == View.VISIBLE) {
                this.bottomToolbar.setVisibility(View.GONE);
                this.bottomToolbar.startAnimation(this.slideOutAnimation);
            }

            if (this.colorRecyclerView.getVisibility() == View.VISIBLE) {
                this.colorRecyclerView.setVisibility(View.GONE);
                this.colorRecyclerView.startAnimation(this.slideOutAnimation);
            }

            if (this.colorPanel3.getVisibility() == View.VISIBLE) {
                this.colorPanel3.setVisibility(View.GONE);
                this.colorPanel3.startAnimation(this.slideOutAnimation);
            }

            if (this.colorRecycler.getVisibility() == View.VISIBLE) {
                this.colorRecycler.setVisibility(View.GONE);
                this.colorRecycler.startAnimation(this.slideOutAnimation);
            }

            if (this.fontRecycler.getVisibility() == View.VISIBLE) {
                this.fontRecycler.setVisibility(View.INVISIBLE);
                this.fontRecycler.startAnimation(this.slideOutAnimation);
            }

            if (this.colorPanel2.getVisibility() == View.GONE) {
                this.colorPanel2.setVisibility(View.VISIBLE);
                this.colorPanel2.startAnimation(this.slideInAnimation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same flow as applyFilterAsync, but buildSticker is expected to set stickerBitmap. A non-null
     * bitmap is added as a sticker under the "smileyStickers" tag at index 0.
     */
    private void addSmileyStickers() {
        try {
            disposables.add((Disposable) this.createRequest().map((input) -> {
                return loadStickerBitmap((String) input);
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver() {
                public void onResult(String result) {
                    try {
                        if (NameArtActivity.this.stickerBitmap != null) {
                            NameArtActivity.this.addSticker(0, NameArtActivity.this.stickerBitmap, "smileyStickers");
                        } else {
                            Toast.makeText((Context) NameArtActivity.this.contextRef.get(), NameArtActivity.this.getString(StringRes.imageLoadError), 0).show();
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
                    onResult((String) result);
                }

                @Override
                protected void onStart() {
                    super.onStart();
                }

                @Override
                public void onError(Throwable error) {
                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Borders and edit state are always reset first, so only the tapped view ends up selected. A
     * sticker view opens bottomBar and hides colorList and borderLayout. bottomToolbar is also
     * hidden whenever one of the option panels is open. A FontPickerDialog view instead closes
     * bottomBar and shows its own border along with borderLayout. Other views only get the reset.
     */
    private void onCanvasViewClick(View view) {
        try {
            this.clearBorders();
            this.clearEditState();
            if (view instanceof EditableStickerView) {
                this.loadViewSettings(view);
                this.hideCurrentPanel();
                if (this.bottomBar.getVisibility() == View.INVISIBLE) {
                    this.bottomBar.startAnimation(this.slideInAnimation);
                    this.bottomBar.setVisibility(View.VISIBLE);
                }

                if (this.colorList.getVisibility() == View.VISIBLE) {
                    this.colorList.startAnimation(this.slideOutAnimation);
                    this.colorList.setVisibility(View.INVISIBLE);
                }

                if (this.colorPanel2.getVisibility() == View.VISIBLE) {
                    this.bottomToolbar.setVisibility(View.GONE);
                }

                if (this.colorRecyclerView.getVisibility() == View.VISIBLE) {
                    this.bottomToolbar.setVisibility(View.GONE);
                }

                if (this.colorPanel3.getVisibility() == View.VISIBLE) {
                    this.bottomToolbar.setVisibility(View.GONE);
                }

                if (this.colorRecycler.getVisibility() == View.VISIBLE) {
                    this.bottomToolbar.setVisibility(View.GONE);
                }

                this.borderLayout.setVisibility(View.INVISIBLE);
                // After the panels above (their captures hide every border), the touched text takes the
                // border and comes to the front; the others lost theirs at the start.
                ((EditableStickerView) view).setBorderVisibility(true);
                view.bringToFront();
            }

            if (view instanceof FontPickerDialog) {
                if (this.bottomBar.getVisibility() == View.VISIBLE) {
                    this.bottomBar.startAnimation(this.slideOutAnimation);
                    this.bottomBar.setVisibility(View.INVISIBLE);
                }

                ((FontPickerDialog) view).setBorderVisibility(true);
                this.borderLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets stickerBitmap as a side effect; the returned string is always empty. Nothing is loaded
     * unless both backgroundPath and fontName are set, and stickerBitmap then keeps its previous
     * value. For "stickerTab", fontSize is used as an index into AssetCatalog.loveStickerIds, so it
     * must lie inside that array.
     */
    private String loadStickerBitmap(String input) {
        if (this.backgroundPath != null && this.fontName != null) {
            if (this.fontName.equals("stickerTab")) {
                this.stickerBitmap = BitmapLoader.decodeResource(this.getApplicationContext(), AssetCatalog.loveStickerIds[this.fontSize]);
            } else {
                try {
                    this.stickerBitmap = BitmapLoader.decodeFile(this.backgroundPath);
                } catch (OutOfMemoryError error) {
                    error.printStackTrace();
                    // Retry with a smaller decode size, then restore the default
                    try {
                        // After an OutOfMemoryError the file is decoded once more with
                        // BitmapLoader.maxSize lowered to 400. maxSize is shared static state, so
                        // it is set back to 512 whether or not the retry succeeds. If the retry
                        // also fails, stickerBitmap is left as it was.
                        BitmapLoader.maxSize = 400;
                        this.stickerBitmap = BitmapLoader.decodeFile(this.backgroundPath);
                    } catch (OutOfMemoryError | Exception retryError) {
                        retryError.printStackTrace();
                    }

                    BitmapLoader.maxSize = 512;
                }
            }
        }

        return "";
    }

    /**
     * Sets sourceBitmap2; the returned string is always empty. A selected item whose image path
     * has no "/" is taken to be bundled. Its icon then comes from EditorConfig.creationTabIcons at
     * the same selectedIndex, so both lists must stay aligned. Any other path decodes
     * backgroundFilePath. When that is null, only a toast is shown and sourceBitmap2 keeps its old
     * value.
     */
    private String loadSourceBitmap2(String input) {
        if (!((ArtItem) this.fontItems.get(this.selectedIndex)).getThumbnail().contains("/")) {
            this.sourceBitmap2 = this.cropBitmap(BitmapLoader.decodeResource(this.getApplicationContext(), EditorConfig.creationTabIcons[this.selectedIndex]), 1, 1);
        } else if (this.backgroundFilePath != null) {
            this.sourceBitmap2 = this.cropBitmap(BitmapLoader.decodeFile(this.backgroundFilePath), 1, 1);
        } else {
            runOnUiThread(() -> Toast.makeText((Context) this.contextRef.get(), this.getString(StringRes.imageLoadError), 0).show());
        }

        return "";
    }

    // For each pack of the category that still has files to download, adds an entry to the category list
    private void addCategoryStickers(String category) {
        try {
            switch (category) {
                case ".BirthdayStickers":
                    this.collectMissingStickers(birthdayDir, birthdayFiles1);
                    if (this.imageUrls.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.birthday1Icon);
                            item.setName("birthday1");
                            item.setTitle(context.getResources().getString(StringRes.birthday1Title));
                            this.colorItems.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    this.collectMissingStickers(birthdayDir, birthdayFiles2);
                    if (this.imageUrls.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.birthday2Icon);
                            item.setName("birthday2");
                            item.setTitle(context.getResources().getString(StringRes.birthday2Title));
                            this.colorItems.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case ".CharacterStickers":
                    this.collectMissingStickers(characterDir, characterFiles1);
                    if (this.imageUrls.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.character1Icon);
                            item.setName("character1");
                            item.setTitle(context.getResources().getString(StringRes.character1Title));
                            this.colorItems.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    this.collectMissingStickers(characterDir, characterFiles2);
                    if (this.imageUrls.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.character2Icon);
                            item.setName("character2");
                            item.setTitle(context.getResources().getString(StringRes.character2Title));
                            this.colorItems.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case ".ExpressionStickers":
                    this.collectMissingStickers(expressionDir, expressionFiles1);
                    if (this.imageUrls.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.expression1Icon);
                            item.setName("expression1");
                            item.setTitle(context.getResources().getString(StringRes.expression1Title));
                            this.colorItems.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    this.collectMissingStickers(expressionDir, expressionFiles2);
                    if (this.imageUrls.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.expression2Icon);
                            item.setName("expression2");
                            item.setTitle(context.getResources().getString(StringRes.expression2Title));
                            this.colorItems.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case ".FlowerStickers":
                    this.collectMissingStickers(flowerDir, flowerFiles1);
                    if (this.imageUrls.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.flower1Icon);
                            item.setName("flower1");
                            item.setTitle(context.getResources().getString(StringRes.flower1Title));
                            this.colorItems.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    this.collectMissingStickers(flowerDir, flowerFiles2);
                    if (this.imageUrls.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.flower2Icon);
                            item.setName("flower2");
                            item.setTitle(context.getResources().getString(StringRes.flower2Title));
                            this.colorItems.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case ".LoveStickers":
                    this.collectMissingStickers(loveDir, loveFiles1);
                    if (this.imageUrls.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.love1Icon);
                            item.setName("love1");
                            item.setTitle(context.getResources().getString(StringRes.love1Title));
                            this.colorItems.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    this.collectMissingStickers(loveDir, loveFiles2);
                    if (this.imageUrls.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.love2Icon);
                            item.setName("love2");
                            item.setTitle(context.getResources().getString(StringRes.love2Title));
                            this.colorItems.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case ".SmileyStickers":
                    this.collectMissingStickers(smileyDir, smileyFiles1);
                    if (this.imageUrls.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.smiley1Icon);
                            item.setName("smiley1");
                            item.setTitle(context.getResources().getString(StringRes.smiley1Title));
                            this.colorItems.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    this.collectMissingStickers(smileyDir, smileyFiles2);
                    if (this.imageUrls.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.smiley2Icon);
                            item.setName("smiley2");
                            item.setTitle(context.getResources().getString(StringRes.smiley2Title));
                            this.colorItems.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case ".AnimalStickers":
                    this.collectMissingStickers(animalDir, animalFiles1);
                    if (this.imageUrls.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.animal1Icon);
                            item.setName("animal1");
                            item.setTitle(context.getResources().getString(StringRes.animal1Title));
                            this.colorItems.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    this.collectMissingStickers(animalDir, animalFiles2);
                    if (this.imageUrls.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.animal2Icon);
                            item.setName("animal2");
                            item.setTitle(context.getResources().getString(StringRes.animal2Title));
                            this.colorItems.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case ".BirdStickers":
                    this.collectMissingStickers(birdDir, birdFiles1);
                    if (this.imageUrls.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.bird1Icon);
                            item.setName("bird1");
                            item.setTitle(context.getResources().getString(StringRes.bird1Title));
                            this.colorItems.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    this.collectMissingStickers(birdDir, birdFiles2);
                    if (this.imageUrls.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.bird2Icon);
                            item.setName("bird2");
                            item.setTitle(context.getResources().getString(StringRes.bird2Title));
                            this.colorItems.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case ".FunnyStickers":
                    this.collectMissingStickers(funnyDir, funnyFiles1);
                    if (this.imageUrls.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.funny1Icon);
                            item.setName("funny1");
                            item.setTitle(context.getResources().getString(StringRes.funny1Title));
                            this.colorItems.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    this.collectMissingStickers(funnyDir, funnyFiles2);
                    if (this.imageUrls.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.funny2Icon);
                            item.setName("funny2");
                            item.setTitle(context.getResources().getString(StringRes.funny2Title));
                            this.colorItems.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case ".CarStickers":
                    this.collectMissingStickers(carDir, carFiles1);
                    if (this.imageUrls.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.car1Icon);
                            item.setName("car1");
                            item.setTitle(context.getResources().getString(StringRes.car1Title));
                            this.colorItems.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    this.collectMissingStickers(carDir, carFiles2);
                    if (this.imageUrls.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.car2Icon);
                            item.setName("car2");
                            item.setTitle(context.getResources().getString(StringRes.car2Title));
                            this.colorItems.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case ".FeatherStickers":
                    this.collectMissingStickers(featherDir, featherFiles1);
                    if (this.imageUrls.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.feather1Icon);
                            item.setName("feather1");
                            item.setTitle(context.getResources().getString(StringRes.feather1Title));
                            this.colorItems.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    this.collectMissingStickers(featherDir, featherFiles2);
                    if (this.imageUrls.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.feather2Icon);
                            item.setName("feather2");
                            item.setTitle(context.getResources().getString(StringRes.feather2Title));
                            this.colorItems.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case ".FoodStickers":
                    this.collectMissingStickers(foodDir, foodFiles1);
                    if (this.imageUrls.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.food1Icon);
                            item.setName("food1");
                            item.setTitle(context.getResources().getString(StringRes.food1Title));
                            this.colorItems.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    this.collectMissingStickers(foodDir, foodFiles2);
                    if (this.imageUrls.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.food2Icon);
                            item.setName("food2");
                            item.setTitle(context.getResources().getString(StringRes.food2Title));
                            this.colorItems.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Fills imageUrls with all URLs if the folder is empty, otherwise with the first URL whose file is missing
    private void collectMissingStickers(String folderPath, String[] urls) {
        try {
            this.imageUrls.clear();
            File folder = new File(folderPath);
            if (!folder.exists()) {
                folder.mkdirs();
            }

            File[] files = folder.listFiles();
            // listFiles can return null, for example when mkdirs failed; that is treated the same
            // as an empty folder.
            if ((files != null ? files.length : 0) == 0) {
                // Deleting the empty folder here means later checks see it as absent, not as an
                // empty download.
                folder.delete();
                Collections.addAll(this.imageUrls, urls);
            } else {
                try {
                    for (String url : urls) {
                        // Files are matched by the text after the last slash. For "a/b/c.png" that
                        // is "c.png". A URL without a slash is compared whole, since lastIndexOf
                        // gives -1 and substring starts at 0.
                        String name = url.substring(url.lastIndexOf("/") + 1);
                        boolean found = false;
                        int fileCount = files.length;
                        for (int index = 0; index < fileCount; ++index) {
                            if (files[index].getName().equals(name)) {
                                found = true;
                                break;
                            }
                        }

                        if (!found) {
                            this.imageUrls.add(url);
                            // Returning at the first gap means at most one URL is queued once a
                            // pack is partly on disk.
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds categoryNames from the sub-entries of baseDir, after creating the directory if it
     * is absent. Entries are sorted with FileComparator before filtering, so the list keeps that
     * order.
     */
    private void loadStickerFolders() {
        try {
            this.categoryNames.clear();
            File folder = new File(this.baseDir);
            if (!folder.exists()) {
                folder.mkdirs();
            }

            File[] files = folder.listFiles();
            if (files != null && files.length > 0) {
                Arrays.sort(files, FileComparator.INSTANCE);
                for (File file : files) {
                    String name = file.getName();
                    // "Stickers" is 8 characters, so the length check requires a non-empty prefix.
                    // A folder named exactly "Stickers" is skipped, while ".LoveStickers" is kept.
                    if (name.length() > 8 && name.substring(name.length() - 8).equals("Stickers")) {
                        this.categoryNames.add(file.getName());
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When borderPending is set and the current text is not empty, the editor is prefilled with
     * currentText2 and the cursor is placed at its end. Otherwise it starts blank. confirmCard
     * loses focusability while editing so that focus stays on editText. The dialog is shown in its
     * own try, so a failure in the setup still lets it open.
     */
    private void showNameEditor() {
        try {
            this.nameEditText.requestFocus();
            if (this.borderPending) {
                if (!this.currentOverlay.getText().equals("")) {
                    this.nameEditText.setText(this.currentText2);
                    this.nameEditText.setSelection(this.currentText2.length());
                }
            } else {
                this.nameEditText.setText("");
            }

            this.nameEditText.setCursorVisible(true);
            this.doneCard.setFocusable(false);
            this.doneCard.setFocusableInTouchMode(false);
            this.scheduleRedraw();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.textDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Undoes showNameEditor's focus changes: confirmCard becomes focusable again and the cursor is
     * hidden before the keyboard is toggled.
     */
    private void hideNameEditor() {
        try {
            this.doneCard.setFocusable(true);
            this.doneCard.setFocusableInTouchMode(true);
            this.nameEditText.clearFocus();
            this.nameEditText.setCursorVisible(false);
            this.toggleKeyboard();
        } catch (Exception e) {
            e.printStackTrace();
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
            disposables.add((Disposable) createRequest()
                    .map(image -> {
                        // Perform background work
                        return prepareFontFiles((String) image);
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver() {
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
                                    if (borderPending) {

                                        // Editing always targets the last child of the text
                                        // container, so that child is assumed to be a sticker
                                        // view.
                                        OverlayManager textStickerView = ((EditableStickerView) stickerContainer.getChildAt(stickerContainer.getChildCount() - 1)).getTextInfo();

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
                                if (bottomBar.getVisibility() == View.VISIBLE) {
                                    bottomBar.startAnimation(slideOutAnimation);
                                    bottomBar.setVisibility(View.INVISIBLE);
                                    borderLayout.setVisibility(View.VISIBLE);
                                    borderLayout.startAnimation(slideInAnimation);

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
                        public void onComplete() {
                            try {
                                if (frameSelected) {
                                    try {
                                        // Index 0 uses the built-in resource; other entries are
                                        // told apart by their path, where one without a slash is
                                        // read as an asset and one with a slash as a file.
                                        if (fontPosition2 == 0) {
                                            previewImage.setImageResource(appliedFrame);
                                        } else if (!((ArtItem) frameItems.get(fontPosition2)).getPath().contains("/")) {
                                            previewImage.setImageBitmap(localThumb);
                                        } else {
                                            previewImage.setImageBitmap(remoteThumb);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                                RecyclerView.LayoutManager layoutManager2 = new GridLayoutManager(NameArtActivity.this, 4, GridLayoutManager.VERTICAL, false);
                                colorRecycler.setLayoutManager(layoutManager2);
                                gradientAdapter = new EffectAdapter(NameArtActivity.this);
                                colorRecycler.setAdapter(gradientAdapter);

                                templateAdapter = new TemplateAdapter();
                                // The dots adapter has no names or items, only the icon ids from
                                // the catalog.
                                dotsAdapter = new EditorOptionAdapter(NameArtActivity.this, AssetCatalog.intIdsSecond, EditorConfig.LayoutSection.DOTS, null, null, false);

                                mainLayoutAdapter = new EditorOptionAdapter(NameArtActivity.this, colorOptions, colorPalette, EditorConfig.LayoutSection.MAINLAYOUT, mainLayoutNames, null, false, true);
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
                                canvasMaxHeight = dm.heightPixels - EditorConfig.dpToPixels(NameArtActivity.this, 104);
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
                                int height1 = borderLayout.getMeasuredHeight();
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
                                colorList.setLayoutManager(new GridLayoutManager(NameArtActivity.this, 4, GridLayoutManager.VERTICAL, false));
                                colorList.setVisibility(View.INVISIBLE);
                                fontRecycler.setLayoutManager(new GridLayoutManager(NameArtActivity.this, 4, GridLayoutManager.VERTICAL, false));
                                fontRecycler.setAdapter(fontAdapter);
                                frameRecycler.setLayoutManager(new LinearLayoutManager(NameArtActivity.this, RecyclerView.HORIZONTAL, false));
                                RecyclerView.LayoutManager layoutManager3 = new LinearLayoutManager(NameArtActivity.this, RecyclerView.HORIZONTAL, false);
                                dotsRecycler.setLayoutManager(layoutManager3);
                                dotsRecycler.setAdapter(dotsAdapter);
                                canvasLayout.setOnClickListener(v -> onMenuClick(v));

                                backButton.setOnClickListener(v -> onBackClick(v));

                                closeButton.setOnClickListener(v -> onCloseClick(v));

                                keepPhotoCard.setOnClickListener(v -> onBackToEditor(v));

                                // Both colour bars share the same maximum so a stored progress
                                // means the same position on either bar.
                                colorSeekBar.setMax(1791);
                                secondColorSeekBar.setMax(1791);

                                colorSeekBar.setOnColorSeekBarChangeListener(new ColorPickerSeekBar.OnColorSeekBarChangeListener() {
                                    @Override
                                    public void onColorChanged(SeekBar seekBar, int color, boolean fromUser) {
                                        try {
                                            int childCount = stickerContainer.getChildCount();
                                            for (int i = 0; i < childCount; i++) {
                                                View view = stickerContainer.getChildAt(i);
                                                // Only stickers whose border is visible are treated
                                                // as selected and receive the colour.
                                                if (view instanceof EditableStickerView && ((EditableStickerView) view).getBorderVisibility()) {
                                                    ((EditableStickerView) view).setFillType("color");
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

                                secondColorSeekBar.setOnColorSeekBarChangeListener(new ColorPickerSeekBar.OnColorSeekBarChangeListener() {
                                    @Override
                                    public void onColorChanged(SeekBar seekBar, int color, boolean fromUser) {
                                        try {
                                            int childCount = stickerContainer.getChildCount();
                                            for (int i = 0; i < childCount; i++) {
                                                View view = stickerContainer.getChildAt(i);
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
                                            int childCount = stickerContainer.getChildCount();
                                            for (int i = 0; i < childCount; i++) {
                                                View childAt = stickerContainer.getChildAt(i);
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
                                        int childCount = stickerContainer.getChildCount();
                                        for (; i < childCount; i++) {
                                            View childAt = stickerContainer.getChildAt(i);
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
                                sizeSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                                    @Override
                                    public void onProgressChanged(DiscreteSeekBar seekBar, int progress, boolean fromUser) {
                                        try {
                                            int childCount = stickerContainer.getChildCount();
                                            for (int i = 0; i < childCount; i++) {
                                                View view = stickerContainer.getChildAt(i);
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
                                            if (sourceBitmap2 != null) {
                                                // Integer division runs first, so progress 0–9 gives
                                                // level 0, 10–19 gives 1, and 100 gives 10; the
                                                // float multiply does not restore the dropped
                                                // digits.
                                                blurLevel = (int) ((progress / 10) * 1.0f);
                                                // Each progress change starts a new blur task, so
                                                // several can run at once and the last one to finish
                                                // decides the background.
                                                new BackgroundBlurTask(blurLevel).execute(new String[0]);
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
                                        if (sourceBitmap2 == null) {
                                            Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.no_photo_message), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });

                                undoButton.setOnClickListener(v -> onUndoClick(v));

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
                                                    saveTimestamp = System.currentTimeMillis();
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

                                eraseImage.setOnClickListener(v -> onBackKeyClick(v));

                                frameRecycler.setAdapter(framesAdapter);
                                // The template grid starts invisible and slides in only the first
                                // time.
                                if (colorList.getVisibility() == View.INVISIBLE) {
                                    colorList.startAnimation(slideInAnimation);
                                    colorList.setVisibility(View.VISIBLE);
                                }
                                colorList.setAdapter(templateAdapter);



                                try {
                                    canvasLayout.setLayoutParams(canvasParams);
                                    menuLayer.setLayoutParams(canvasParams);
                                    effectLayer.removeAllViews();
                                    canvasLayout.postInvalidate();
                                    canvasLayout.requestLayout();
                                    backgroundImage.setImageBitmap(sourceBitmap2);
                                    int[] location = new int[2];



                                    backdropImage.getLocationInWindow(location);
                                    int measuredHeight = bottomBar.getMeasuredHeight();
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
                                    bottomBar.getLayoutParams().height = measuredHeight;
                                    borderLayout.getMeasuredHeight();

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
                                rootLayout.getLayoutParams().height = (int) (displayMetrics.widthPixels / 5.5 * 4.0);

                                // Calculate remaining height for view pager
                                int remainingHeight = backButton.getMeasuredHeight() + cardContainer.getMeasuredHeight();
                                // The pager gets the tools height minus the back button and
                                // header, both measured by now, or it would overflow the
                                // container.
                                stylePager.getLayoutParams().height = rootLayout.getLayoutParams().height - remainingHeight;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        private void onBackToEditor(View v) {
                            try {
                                photoDialog.dismiss();
                                menuLayer.setVisibility(View.VISIBLE);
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
                                int childCount = stickerContainer.getChildCount();
                                for (int i = 0; i < childCount; i++) {
                                    View view = stickerContainer.getChildAt(i);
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
                            backHandler.clearParticles();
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
                                showMainPanel();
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
                                undoButton.startAnimation(saveAnimation);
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
                            applyStylePreset(currentIndex);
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
                                Intent intent = new Intent(getApplicationContext(), ShapeCropActivity.class);
                                intent.putExtra("img_uri", imageUri);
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
                                showStickerPanel();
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
                                showFeaturePanel();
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
                                showStickerGrid();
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
                        public void onNext(Object value) {
                            // Results are delivered as strings; a value of another type fails this
                            // cast.
                            onResult((String) value);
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

    private String prepareFontFiles(String str) {
        try {
            this.typeface = Typeface.createFromAsset(getAssets(), "fonts/designfont1.otf");
            File storageDir = new File(EditorConfig.resolveFilesDir(getApplicationContext()) + File.separator + EditorConfig.appName);
            File subDir = new File(storageDir, EditorConfig.downloadFolderName);
            // The sub folder is only created when the storage folder was missing. If the storage
            // folder exists without it, nothing creates it here.
            if (!storageDir.exists()) {
                storageDir.mkdirs();
                if (!subDir.exists()) {
                    subDir.mkdirs();
                }
            }
            this.artName = "NameArt";
            this.presetThumbIds = EditorConfig.bgTabIcons;
            this.iconUrls = AssetCatalog.nameArtIconUrls;
            this.presetFontUrls = AssetCatalog.presetFontUrls;
            String presetFontsPath = EditorConfig.getStoragePath(getApplicationContext()) + "/" + EditorConfig.appName + "/.nameArtPresetFonts";
            this.iconsPath = EditorConfig.getStoragePath(getApplicationContext()) + "/" + EditorConfig.appName + "/.nameArtIcons";
            if (!(this.iconsDir = new File(this.iconsPath)).exists()) {
                this.iconsDir.mkdirs();
            }
            if (!(this.fontDir = new File(presetFontsPath)).exists()) {
                this.fontDir.mkdirs();
            }
            this.iconFiles = this.iconsDir.list((dir, name) -> isIconFile(dir, name));
            this.fontItems.clear();
            Display defaultDisplay = getWindowManager().getDefaultDisplay();
            Point point = new Point();
            defaultDisplay.getSize(point);
            // Width is divided by height. For example, 1080 by 1920 gives 0.5625. These statics
            // are shared by every instance.
            screenRatio = (float) (displayWidth = point.x) / (displayHeight = point.y);
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            EditorConfig.targetWidth = metrics.widthPixels;
            // The canvas height is the screen height minus 104 dp kept for the toolbars. At a
            // density of 3 that is 312 px, so 1920 gives 1608.
            EditorConfig.targetHeight = metrics.heightPixels - EditorConfig.dpToPixels(this, 104);
            EditorConfig.ratioWidth = 1;
            EditorConfig.ratioHeight = 1;
            prepareOutputFile(this.currentIndex);
            this.fontItems2.clear();
            for (Integer previewId : AssetCatalog.integerIdsTenth) {
                ArtItem item = new ArtItem();
                item.setPreviewRes(previewId);
                item.setFontPath("offline");
                item.setDownloadRequired(false);
                this.fontItems2.add(item);
            }
            File[] fontFiles = this.fontDir.listFiles();
            // listFiles returns null when the folder cannot be read. The exception lands in the
            // catch below, so presets and icons are then never filled for this run.
            Objects.requireNonNull(fontFiles);
            if (fontFiles.length == 0) {
                for (int i = 0; i < AssetCatalog.fontCatalogUrls.length; i++) {
                    ArtItem item = new ArtItem();
                    item.setPreviewRes(AssetCatalog.integerIdsEleventh[i]);
                    item.setFontPath(AssetCatalog.fontCatalogUrls[i]);
                    item.setDownloadRequired(true);
                    this.fontItems2.add(item);
                }
            } else {
                File[] savedFonts = this.fontDir.listFiles();
                // Same one-item-per-URL rule as the icons: each font URL adds either an offline
                // entry, if a file with the same name is saved, or a download entry. The list
                // stays in the order of AssetCatalog.fontCatalogUrls after the bundled fonts.
                boolean found = false;
                for (int i = 0; i < AssetCatalog.fontCatalogUrls.length; i++) {
                    if (savedFonts != null) {
                        for (File savedFont : savedFonts) {
                            String url = AssetCatalog.fontCatalogUrls[i];
                            String fileName = url.substring(url.lastIndexOf("/") + 1);
                            if (savedFont.getAbsolutePath().substring(savedFont.getAbsolutePath().lastIndexOf("/") + 1).equals(fileName)) {
                                ArtItem item = new ArtItem();
                                item.setPreviewRes(AssetCatalog.integerIdsEleventh[i]);
                                item.setFontPath("offline");
                                item.setDownloadRequired(false);
                                this.fontItems2.add(item);
                                found = true;
                                break;
                            }
                        }
                    }
                    if (!found) {
                        ArtItem item = new ArtItem();
                        item.setPreviewRes(AssetCatalog.integerIdsEleventh[i]);
                        item.setFontPath(AssetCatalog.fontCatalogUrls[i]);
                        item.setDownloadRequired(true);
                        this.fontItems2.add(item);
                    } else {
                        found = false;
                    }
                }
            }
            for (Integer thumbId : this.presetThumbIds) {
                ArtItem item = new ArtItem();
                item.setThumbnail(String.valueOf(thumbId));
                item.setFontPath("offline");
                item.setCategory(this.artName);
                item.setZipUrl("offline");
                item.setDownloadRequired(false);
                this.fontItems.add(item);
            }
            String[] savedIcons = this.iconFiles;
            if (savedIcons != null && savedIcons.length != 0) {
                // The flag is reset after each URL, so each URL adds exactly one item, either the
                // local copy or the remote entry. This keeps the preset list in the same order as
                // iconUrls, presetFontUrls and presetSourceUrls.
                boolean found = false;
                for (int i = 0; i < this.iconUrls.length; i++) {
                    for (String iconName : this.iconFiles) {
                        if (!this.iconUrls[i].split("/")[5].endsWith(iconName)) {
                            continue;
                        }
                        ArtItem item = new ArtItem();
                        item.setThumbnail(this.iconsDir.getAbsolutePath() + "/" + iconName);
                        item.setFontPath(this.fontDir.getAbsolutePath() + "/" + iconName);
                        item.setCategory(this.artName);
                        item.setZipUrl("offline");
                        item.setDownloadRequired(false);
                        this.fontItems.add(item);
                        found = true;
                        break;
                    }
                    if (!found) {
                        ArtItem item = new ArtItem();
                        item.setThumbnail(this.iconUrls[i]);
                        item.setFontPath(this.presetFontUrls[i]);
                        item.setCategory(this.artName);
                        item.setZipUrl(AssetCatalog.nameArtPresetUrls[i]);
                        item.setDownloadRequired(true);
                        this.fontItems.add(item);
                    } else {
                        found = false;
                    }
                }
            } else {
                for (int i = 0; i < this.iconUrls.length; i++) {
                    ArtItem item = new ArtItem();
                    item.setThumbnail(this.iconUrls[i]);
                    item.setFontPath(this.presetFontUrls[i]);
                    item.setCategory(this.artName);
                    item.setZipUrl(AssetCatalog.nameArtPresetUrls[i]);
                    item.setDownloadRequired(true);
                    this.fontItems.add(item);
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        try {
            this.baseDir = EditorConfig.getStoragePath(getApplicationContext()) + "/" + EditorConfig.appName;
            loadStickerFolders();
            // When sticker folders were downloaded, categories are added in categoryKeys order,
            // using the downloaded name when it matches and the key otherwise. Each key adds one
            // category.
            if (this.categoryNames.size() > 0) {
                try {
                    boolean found = false;
                    for (String key : this.categoryKeys) {
                        for (int i = 0; i < this.categoryNames.size(); i++) {
                            if (key.equals(this.categoryNames.get(i))) {
                                addCategoryStickers((String) this.categoryNames.get(i));
                                found = true;
                                break;
                            }
                        }
                        if (!found) {
                            addCategoryStickers(key);
                        } else {
                            found = false;
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } else {
                // Each pack of every category is listed under its own key ("birthday1"...), which
                // the sticker click maps to the pack's folder and files.
                for (String key : this.categoryKeys) {
                    addCategoryStickers(key);
                }
            }
            String framesPath = EditorConfig.getStoragePath(getApplicationContext()) + "/" + EditorConfig.appName + "/.nameArtFrames";
            if (!(this.framesDir = new File(framesPath)).exists()) {
                this.framesDir.mkdirs();
            }
            this.frameFiles = this.framesDir.list((dir, name) -> isFrameFile(dir, name));
            for (Integer frameId : AssetCatalog.frameIds) {
                ArtItem item = new ArtItem();
                item.setPath(String.valueOf(frameId));
                item.setDownloadRequired(false);
                item.setBundled(true);
                this.frameItems.add(item);
            }
            String[] savedFrames = this.frameFiles;
            if (savedFrames != null && savedFrames.length != 0) {
                // Frames follow the same matching rule as the icons. Bundled frames come first, so
                // a frame position indexes frameResIds only while it is inside the bundled range.
                boolean found = false;
                for (String frameUrl : AssetCatalog.frameUrls) {
                    for (String frameName : this.frameFiles) {
                        if (!frameUrl.split("/")[5].endsWith(frameName)) {
                            continue;
                        }
                        ArtItem item = new ArtItem();
                        item.setPath(this.framesDir.getAbsolutePath() + "/" + frameName);
                        item.setDownloadRequired(false);
                        this.frameItems.add(item);
                        found = true;
                        break;
                    }
                    if (!found) {
                        ArtItem item = new ArtItem();
                        item.setPath(frameUrl);
                        item.setDownloadRequired(true);
                        item.setBundled(false);
                        this.frameItems.add(item);
                    } else {
                        found = false;
                    }
                }
            } else {
                for (String frameUrl : AssetCatalog.frameUrls) {
                    ArtItem item = new ArtItem();
                    item.setPath(frameUrl);
                    item.setDownloadRequired(true);
                    item.setBundled(false);
                    this.frameItems.add(item);
                }
            }
            // A thumb path with no "/" holds a bundled resource id as a string, so the opened
            // position is then also used as an index into creationTabIcons. Any other path needs
            // backgroundFilePath, which prepareOutputFile found in the template's folder.
            if (!((ArtItem) this.fontItems.get(this.currentIndex)).getThumbnail().contains("/")) {
                this.sourceBitmap2 = cropBitmap(BitmapLoader.decodeResource(getApplicationContext(), EditorConfig.creationTabIcons[this.currentIndex]), 1, 1);
            } else {
                String path = this.backgroundFilePath;
                if (path != null) {
                    this.sourceBitmap2 = cropBitmap(BitmapLoader.decodeFile(path), 1, 1);
                } else {
                    // Duration 0 is the short toast length. contextRef must already hold a context
                    // here.
                    runOnUiThread(() -> Toast.makeText((Context) this.contextRef.get(), getString(StringRes.imageLoadFailed), 0).show());
                }
            }
            this.bitmapCache.clear();
            if (this.frameSelected) {
                int position = this.fontPosition2;
                // Position 0 means no frame is applied, so no thumbnail is decoded.
                if (position == 0) {
                    this.appliedFrame = 0;
                } else {
                    ArtItem item = (ArtItem) this.frameItems.get(position);
                    // The bitmap is decoded here, off the UI thread, and the subscriber below only
                    // puts it on the view. The two steps must use the same fontPosition2.
                    if (!item.getPath().contains("/")) {
                        this.localThumb = BitmapLoader.decodeResource(getApplicationContext(), AssetCatalog.frameIds[this.fontPosition2]);
                    } else if (!item.isDownloadRequired()) {
                        this.remoteThumb = BitmapLoader.decodeFile(this.frameDownloadedPath = item.getPath());
                    }
                }
            }
            if (this.dialogPending && this.editingMode) {
                this.customImage = BitmapLoader.decodeFile(this.customImagePath);
            }
            // Both paths return an empty string, so the value only signals that the work has
            // finished.
            return "";
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return "";
    }

    private void subscribeThumbnails() {
        try {
            // processThumbnail runs on the io scheduler and the result is delivered on the main
            // thread. onResult touches views, so the observeOn step must stay in place.
            this.compositeDisposable.add((Disposable) createRequest().map(value -> loadSelectedThumb((String) value)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver() {
                // Errors are caught here because onError does nothing, and a throw would otherwise
                // go unreported.
                public void onResult(String result) {
                    try {
                        ArtItem item = (ArtItem) NameArtActivity.this.frameItems.get(NameArtActivity.this.fontPosition2);
                        if (!item.getPath().contains("/")) {
                            NameArtActivity.this.previewImage.setImageBitmap(NameArtActivity.this.localThumb);
                        } else if (item.isDownloadRequired()) {
                            NameArtActivity.this.downloadImageAsync(item, NameArtActivity.this.fontPosition2);
                        } else {
                            NameArtActivity.this.previewImage.setImageBitmap(NameArtActivity.this.remoteThumb);
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }

                @Override
                public void onNext(Object value) {
                    onResult((String) value);
                }

                @Override
                protected void onStart() {
                    super.onStart();
                }

                @Override
                public void onComplete() {
                }

                @Override
                public void onError(Throwable th) {
                }
            }));
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    private String loadSelectedThumb(String str) {
        ArtItem item = (ArtItem) this.frameItems.get(this.fontPosition2);
        if (!item.getPath().contains("/")) {
            this.localThumb = BitmapLoader.decodeResource(getApplicationContext(), AssetCatalog.frameIds[this.fontPosition2]);
        } else if (!item.isDownloadRequired()) {
            this.frameDownloadedPath = item.getPath();
            this.remoteThumb = BitmapLoader.decodeFile(this.frameDownloadedPath);
        }
        return "";
    }

    private Observable createRequest() {
        // The single empty value makes the chain emit exactly once, which runs the thumbnail step
        // one time.
        return Observable.just("");
    }

    private void openGallery() {
        try {
            Intent galleryIntent = new Intent(getApplicationContext(), GalleryActivity.class);
            galleryIntent.putExtra("fancy", true);
            // Request code 100 must match the code checked when the gallery result returns. The
            // flag is set only after the start call succeeds.
            startActivityForResult(galleryIntent, 100);
            this.galleryOpened = true;
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    private void hidePanels() {
        try {
            // A visibility of 0 is View.VISIBLE. Each panel slides out only when shown, and the
            // color list slides in only when hidden, so the animations do not run twice.
            if (this.bottomToolbar.getVisibility() == 0) {
                this.bottomToolbar.setVisibility(View.GONE);
                this.bottomToolbar.startAnimation(this.slideOutAnimation);
            }
            if (this.colorRecyclerView.getVisibility() == 0) {
                this.colorRecyclerView.setVisibility(View.GONE);
                this.colorRecyclerView.startAnimation(this.slideOutAnimation);
            }
            if (this.colorPanel2.getVisibility() == 0) {
                this.colorPanel2.setVisibility(View.GONE);
                this.colorPanel2.startAnimation(this.slideOutAnimation);
            }
            if (this.colorPanel3.getVisibility() == 0) {
                this.colorPanel3.setVisibility(View.GONE);
                this.colorPanel3.startAnimation(this.slideOutAnimation);
            }
            if (this.colorRecycler.getVisibility() == View.GONE) {
                this.colorRecycler.setVisibility(View.VISIBLE);
                this.colorRecycler.startAnimation(this.slideInAnimation);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    private void prepareOutputFile(int i3) {
        try {
            this.fileList = new ArrayList();
            this.artDir = new File(EditorConfig.resolveFilesDir(getApplicationContext()) + File.separator + EditorConfig.appName);
            if (!this.artDir.exists()) {
                this.artDir.mkdirs();
            }
            // The art name is 1-based, so index 0 gives "name_art1", the folder then scanned for
            // backgrounds.
            this.artName = "name_art" + (i3 + 1);
            scanBackgroundDirectory(new File(this.artDir, this.artName));
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    private static boolean isIconFile(File file, String str) {
        return str.endsWith(".png");
    }

    private static boolean isFrameFile(File file, String str) {
        return str.endsWith(".png");
    }

    private void syncSliders(View view) {
        if (this.fontAdapter != null) {
            // The view passed in must be a EditableStickerView, or the cast throws.
            this.fontPosition = ((EditableStickerView) view).getTextFontPosition();
            this.fontAdapter.setSelectedPosition(this.fontPosition);
            this.fontAdapter.notifyDataSetChanged();
        }
        if (this.gradientAdapter != null) {
            this.gradientPosition = ((EditableStickerView) view).getGradientPosition();
            this.gradientAdapter.setSelectedPosition(this.gradientPosition);
            this.gradientAdapter.notifyDataSetChanged();
        }
        // The color and size bars are only restored for plain text. Gradient text keeps the
        // current bar values.
        if (!((EditableStickerView) view).getGradient()) {
            this.colorSeekBar.setProgress(this.textColorProgress);
            this.secondColorSeekBar.setProgress(this.alphaProgress);
            // Shadow progress is stored as a float and the bar works in tenths. For example, 1.5
            // becomes 15.
            this.sizeSeekBar.setProgress((int) (this.textShadowProgress * 10.0f));
        }
    }

    private void showKeyboard() {
        // "input_method" is the input method service name. The manager can be null, so it is
        // checked before use.
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService("input_method");
        if (imm != null) {
            imm.showSoftInput(this.nameEditText, 0);
        }
    }

    private Bitmap loadRotatedBitmap(String str) {
        try {
            this.loadedBitmap = BitmapLoader.decodeUri(getApplicationContext(), Uri.parse(this.imageUri));
        } catch (OutOfMemoryError e2) {
            e2.printStackTrace();
            // After an OutOfMemoryError the decode is tried again with a 400 pixel cap. This cap
            // is a shared static value, so it is set back to 800 on every path below.
            BitmapLoader.maxSize = 400;
            try {
                this.loadedBitmap = BitmapLoader.decodeUri(getApplicationContext(), Uri.parse(this.imageUri));
            } catch (OutOfMemoryError e3) {
                BitmapLoader.maxSize = 800;
                e3.printStackTrace();
            }
        }
        // This reset runs after success or failure, so later decodes elsewhere use the normal cap
        // again.
        BitmapLoader.maxSize = 800;
        if (this.loadedBitmap != null) {
            int rotation = BitmapLoader.getExifRotation(getApplicationContext(), Uri.parse(this.imageUri));
            // Only right-angle EXIF rotations are applied; 0 and any other value leave the bitmap
            // as decoded.
            if (rotation == 270 || rotation == 180 || rotation == 90) {
                Matrix rotateMatrix = new Matrix();
                rotateMatrix.setRotate(rotation);
                try {
                    this.loadedBitmap = Bitmap.createBitmap(this.loadedBitmap, 0, 0, this.loadedBitmap.getWidth(), this.loadedBitmap.getHeight(), rotateMatrix, true);
                } catch (OutOfMemoryError e4) {
                    e4.printStackTrace();
                    try {
                        // The retry uses a region of half the width and half the height, which
                        // cuts the pixel count to about a quarter. If that also fails, the
                        // unrotated bitmap is kept.
                        this.loadedBitmap = Bitmap.createBitmap(this.loadedBitmap, 0, 0, this.loadedBitmap.getWidth() / 2, this.loadedBitmap.getHeight() / 2, rotateMatrix, true);
                    } catch (OutOfMemoryError e5) {
                        e5.printStackTrace();
                    }
                } catch (Exception e6) {
                    e6.printStackTrace();
                }
            }
        }
        return this.loadedBitmap;
    }

    @Override
    public void onDotChosen(int i3) {
        // Edit state and borders are cleared before the scale changes so no outline stays on the
        // old layout.
        clearEditState();
        clearBorders();
        defaultScale = i3;
    }

    public Bitmap captureView(View view) {
        Bitmap bitmap = null;
        // Edit state and borders are cleared first so the selection outlines are not drawn into
        // the captured image.
        clearEditState();
        clearBorders();
        if (view != null) {
            try {
                // A view that is not laid out has width or height 0, and createBitmap then throws.
                // The catch logs this and the method returns null, so callers must handle null.
                bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
            } catch (Exception e2) {
                Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e2.getMessage());
            }
        }
        // This only hints to the runtime that it should reclaim the large bitmaps made here.
        System.gc();
        return bitmap;
    }

    public void startDownload(ArtItem fontItem, int i3, CardView cardView) {
        try {
            this.fontCard = cardView;
            // The file name is the part after the last "/". For ".../fonts/abc.ttf" this gives
            // "abc.ttf", the same rule used when fonts are listed.
            String name = fontItem.getFontPath().substring(fontItem.getFontPath().lastIndexOf("/") + 1);
            File[] files = this.fontDir.listFiles();
            // listFiles can return null, which throws here and is caught. fileExists holds the
            // result of the last compare, which is true only when a saved font name matches.
            for (File file : files) {
                this.fileExists = file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf("/") + 1).equals(name);
                if (this.fileExists) {
                    break;
                }
            }
            this.cacheDir2 = new File(EditorConfig.resolveFilesDir(getApplicationContext()) + File.separator + EditorConfig.appName);
            if (!this.cacheDir2.exists()) {
                this.cacheDir2.mkdirs();
            }
            new TemplateDownloadTask(fontItem, i3).execute(new String[0]);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Adds a sticker that fills stickerContainer and makes it the selected sticker. fontResId 0
     * and a null bitmap are each skipped, so either source may be left out.
     */
    public void addSticker(int fontResId, Bitmap back, final String stickerType) {
        // Borders are hidden first so only the new sticker shows as active.
        clearBorders();
        final StickerView2 stickerView = new StickerView2(this, stickerType);
        if (fontResId != 0) {
            stickerView.setImageResource(fontResId);
        }
        if (back != null) {
            stickerView.setBitmap(back);
        }
        stickerView.setStickerType(stickerType);
        stickerView.setOperationListener(new StickerView2.StickerOperationListener() {
            @Override
            public void onDelete() {
                // Acts on selectedSticker, not on a parameter, so the sticker removed is whichever
                // one was last selected.
                NameArtActivity.this.selectedSticker.inEdit = false;
                NameArtActivity.this.stickerContainer.removeView(NameArtActivity.this.selectedSticker);
            }

            @Override
            public void onEdit(StickerView2 stickerView) {
                NameArtActivity.this.clearBorders();
                if (NameArtActivity.this.bottomBar.getVisibility() == View.VISIBLE) {
                    NameArtActivity.this.bottomBar.startAnimation(NameArtActivity.this.slideOutAnimation);
                    NameArtActivity.this.bottomBar.setVisibility(View.INVISIBLE);
                }
                NameArtActivity.this.borderLayout.setVisibility(View.VISIBLE);
                if (NameArtActivity.this.currentSticker != null) {
                    NameArtActivity.this.currentSticker.setInEdit(false);
                }
                NameArtActivity.this.selectedSticker = stickerView;
                // The matrix of a text sticker is remembered when editing starts, so onTop can
                // restore it later.
                if (NameArtActivity.this.selectedSticker.getStickerType().equals("text_sticker")) {
                    NameArtActivity.this.textMatrix = NameArtActivity.this.selectedSticker.stickerMatrix;
                }
                NameArtActivity.this.currentSticker = stickerView;
                NameArtActivity.this.currentSticker.setInEdit(true);
            }

            @Override
            public void onTop(StickerView2 stickerView) {
                if (NameArtActivity.this.currentSticker != null) {
                    NameArtActivity.this.currentSticker.setInEdit(false);
                }
                NameArtActivity.this.selectedSticker = stickerView;
                // The saved matrix is reapplied only to a text sticker that is already in edit
                // mode.
                if (NameArtActivity.this.selectedSticker != null && NameArtActivity.this.selectedSticker.inEdit && NameArtActivity.this.selectedSticker.getStickerType().equals("text_sticker")) {
                    stickerView.stickerMatrix = NameArtActivity.this.textMatrix;
                }
                NameArtActivity.this.currentSticker = stickerView;
                NameArtActivity.this.currentSticker.setInEdit(true);
            }

            @Override
            public void onTextEdit(StickerView2 stickerView) {
                NameArtActivity.this.selectedSticker = stickerView;
                NameArtActivity.this.showNameEditor();
            }

            @Override
            public void onFlip(Bitmap bitmap) {
                stickerView.setFlipBitmap(NameArtActivity.this.flipBitmap(bitmap));
            }
        });
        // -1 is MATCH_PARENT in both directions, so each sticker view covers the whole container
        // and draws its own transform.
        stickerContainer.addView(stickerView, new RelativeLayout.LayoutParams(-1, -1));
        selectedSticker = stickerView;
        setActiveView(stickerView);
        stickerView.invalidate();
        stickerContainer.invalidate();
    }

    /**
     * Centre-crops src using ratios from scaleWidthRatio and scaleHeightRatio. src is returned
     * unchanged when it is null, has a zero dimension, or both computed sizes equal its current
     * ones.
     */
    public Bitmap cropBitmap(Bitmap src, int imgeWidth, int imgeHeight) {
        Bitmap resizedBitmap = src;
        if (src != null) {
            if (src.getWidth() <= 0 || src.getHeight() <= 0) {
                return resizedBitmap;
            }
            float orig_width = (float) src.getWidth();
            float orig_height = (float) src.getHeight();
            float new_width = scaleWidthRatio(imgeWidth, imgeHeight, orig_width);
            float new_height = scaleHeightRatio(imgeWidth, imgeHeight, orig_height);
            // Stays null when the target size differs but no crop applies
            Bitmap croppedBitmap = null;
            // new_height is compared with and used as a width, and new_width as a height. If both
            // conditions hold, the second crop replaces the first.
            if (new_height < orig_width) {
                croppedBitmap = Bitmap.createBitmap(src, (int) ((orig_width - new_height) / 2.0f), 0, (int) new_height, (int) orig_height);
            }
            if (new_width < orig_height) {
                croppedBitmap = Bitmap.createBitmap(src, 0, (int) ((orig_height - new_width) / 2.0f), (int) orig_width, (int) new_width);
            }
            // The result differs from src whenever either dimension differs, even if neither crop
            // branch ran.
            if (!(new_height == orig_width && new_width == orig_height)) {
                return croppedBitmap;
            }
        }
        return resizedBitmap;
    }

    /**
     * Children of borderContainer are read at the same index as stickerContainer children. Indices
     * past its child count give null, which fails every instanceof check. Any exception is logged
     * and the remaining children are skipped.
     */
    public void clearBorders() {
        try {
            int stickerCount = stickerContainer.getChildCount();
            for (int i = 0; i < stickerCount; i++) {
                View view = stickerContainer.getChildAt(i);
                View bView = borderContainer.getChildAt(i);
                if (view instanceof EditableStickerView) {
                    ((EditableStickerView) view).setBorderVisibility(false);
                }
                if (view instanceof FontPickerDialog) {
                    ((FontPickerDialog) view).setBorderVisibility(false);
                }
                if (bView instanceof FontPickerDialog) {
                    ((FontPickerDialog) bView).setBorderVisibility(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStickerSelected(String selectedFontName, int selectedSize, String fontPath) {
        try {
            fontName = selectedFontName;
            fontSize = selectedSize;
            backgroundPath = fontPath;
            // Stickers are added only after the chosen font name, size and path are stored, since
            // addSmileyStickers runs after them.
            addSmileyStickers();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toolbar dispatch: 0 toggles the colour list, 1 opens the gallery, 2 opens the name editor, 3
     * toggles rootLayout, 4 toggles the blend panel and 5 toggles the font list. Any other
     * position does nothing. Most branches first close whichever other panel is open, so only one
     * panel shows at a time.
     */
    @Override
    public void onItemChosen(int position) {
        if (position != 0) {
            if (position != 1) {
                if (position != 2) {
                    if (position != 3) {
                        if (position != 4) {
                            if (position == 5) {
                                try {
                                    if (blendPanel.getVisibility() == View.VISIBLE) {
                                        // Closing the blend panel commits its drawing. The blend
                                        // layer is drawn over the current result into a new bitmap
                                        // the size of resultImage. Both captures must happen
                                        // before removeAllViews discards the layer.
                                        Bitmap bitmap = captureView(blendContainer);
                                        Bitmap bitmap1 = captureView(resultImage);
                                        Bitmap rotated = Bitmap.createBitmap(resultImage.getWidth(), resultImage.getHeight(), Bitmap.Config.ARGB_8888);
                                        Canvas comboImage = new Canvas(rotated);
                                        comboImage.drawBitmap(bitmap1, 0.0f, 0.0f, null);
                                        comboImage.drawBitmap(bitmap, 0.0f, 0.0f, null);
                                        resultImage.setImageBitmap(rotated);
                                        blendContainer.removeAllViews();
                                        blendPanel.startAnimation(slideOutAnimation);
                                        blendPanel.setVisibility(View.INVISIBLE);
                                    } else {
                                        if (colorList.getVisibility() == View.VISIBLE) {
                                            colorList.startAnimation(slideOutAnimation);
                                            colorList.setVisibility(View.INVISIBLE);
                                        }
                                    }
                                    clearEditState();
                                    clearBorders();
                                    try {
                                        if (fontRecycler.getVisibility() == View.INVISIBLE) {
                                            fontRecycler.startAnimation(slideInAnimation);
                                            fontRecycler.setVisibility(View.VISIBLE);
                                        } else {
                                            fontRecycler.startAnimation(slideOutAnimation);
                                            fontRecycler.setVisibility(View.INVISIBLE);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            }
                        } else {
                            try {
                                if (fontRecycler.getVisibility() == View.VISIBLE) {
                                    fontRecycler.startAnimation(slideOutAnimation);
                                    fontRecycler.setVisibility(View.INVISIBLE);
                                } else if (rootLayout.getVisibility() == View.VISIBLE) {
                                    rootLayout.startAnimation(slideOutAnimation);
                                    rootLayout.setVisibility(View.INVISIBLE);
                                } else {
                                    if (colorList.getVisibility() == View.VISIBLE) {
                                        colorList.startAnimation(slideOutAnimation);
                                        colorList.setVisibility(View.INVISIBLE);
                                    }
                                }
                                try {
                                    clearEditState();
                                    clearBorders();
                                    if (blendPanel.getVisibility() == View.INVISIBLE) {
                                        blendPanel.startAnimation(slideInAnimation);
                                        blendPanel.setVisibility(View.VISIBLE);
                                        // Static flag, so it stays true across instances of this
                                        // activity once the blend panel has been opened.
                                        effectApplied = true;
                                        clearBorders();
                                        clearEditState();
                                        if (backHandler == null) {
                                            // The particle view is created once and reused.
                                            // clearParticles resets it each time the panel opens,
                                            // before it is attached to blendContainer again.
                                            backHandler = new ParticleView(getApplicationContext(), (int) canvasMaxWidth, (int) canvasMaxHeight);
                                        }
                                        backHandler.setInterfaceContext((Context) this.contextRef3.get());
                                        backHandler.clearParticles();
                                        blendContainer.addView(backHandler);
                                    } else {
                                        Bitmap bitmap2 = captureView(blendContainer);
                                        Bitmap bitmap3 = captureView(resultImage);
                                        Bitmap rotated2 = Bitmap.createBitmap(resultImage.getWidth(), resultImage.getHeight(), Bitmap.Config.ARGB_8888);
                                        Canvas comboImage2 = new Canvas(rotated2);
                                        comboImage2.drawBitmap(bitmap3, 0.0f, 0.0f, null);
                                        comboImage2.drawBitmap(bitmap2, 0.0f, 0.0f, null);
                                        resultImage.setImageBitmap(rotated2);
                                        blendContainer.removeAllViews();
                                        blendPanel.startAnimation(slideOutAnimation);
                                        blendPanel.setVisibility(View.INVISIBLE);
                                    }
                                } catch (Exception e3) {
                                    e3.printStackTrace();
                                }
                            } catch (Exception e4) {
                                e4.printStackTrace();
                            }
                        }
                    } else {
                        try {
                            if (blendPanel.getVisibility() == View.VISIBLE) {
                                Bitmap bitmap4 = captureView(blendContainer);
                                Bitmap bitmap5 = captureView(resultImage);
                                Bitmap rotated3 = Bitmap.createBitmap(resultImage.getWidth(), resultImage.getHeight(), Bitmap.Config.ARGB_8888);
                                Canvas comboImage3 = new Canvas(rotated3);
                                comboImage3.drawBitmap(bitmap5, 0.0f, 0.0f, null);
                                comboImage3.drawBitmap(bitmap4, 0.0f, 0.0f, null);
                                resultImage.setImageBitmap(rotated3);
                                blendContainer.removeAllViews();
                                blendPanel.startAnimation(slideOutAnimation);
                                blendPanel.setVisibility(View.INVISIBLE);
                            } else {
                                if (fontRecycler.getVisibility() == View.VISIBLE) {
                                    fontRecycler.startAnimation(slideOutAnimation);
                                    fontRecycler.setVisibility(View.INVISIBLE);
                                } else if (rootLayout.getVisibility() == View.VISIBLE) {
                                    rootLayout.startAnimation(slideOutAnimation);
                                    rootLayout.setVisibility(View.INVISIBLE);
                                } else {
                                    if (colorList.getVisibility() == View.VISIBLE) {
                                        colorList.startAnimation(slideOutAnimation);
                                        colorList.setVisibility(View.INVISIBLE);
                                    }
                                }
                            }
                            try {
                                clearEditState();
                                clearBorders();
                                if (rootLayout.getVisibility() == View.INVISIBLE) {
                                    rootLayout.startAnimation(slideInAnimation);
                                    rootLayout.setVisibility(View.VISIBLE);
                                } else {
                                    rootLayout.startAnimation(slideOutAnimation);
                                    rootLayout.setVisibility(View.INVISIBLE);
                                }
                            } catch (Exception e6) {
                                e6.printStackTrace();
                            }
                        } catch (Exception e5) {
                            e5.printStackTrace();
                        }
                    }
                } else {
                    try {
                        clearEditState();
                        clearBorders();
                        // Reset before the name editor opens.
                        borderPending = false;
                        showNameEditor();
                    } catch (Exception e7) {
                        e7.printStackTrace();
                    }
                }
            } else {
                try {
                    clearEditState();
                    clearBorders();
                    openGallery();
                } catch (Exception e8) {
                    try {
                        e8.printStackTrace();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        } else {
            // Position 0 clears edit state before choosing a panel, while the other branches clear
            // it after closing panels.
            clearEditState();
            clearBorders();
            try {
                if (blendPanel.getVisibility() == View.VISIBLE) {
                    Bitmap bitmap6 = captureView(blendContainer);
                    Bitmap bitmap7 = captureView(resultImage);
                    Bitmap rotated4 = Bitmap.createBitmap(resultImage.getWidth(), resultImage.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas comboImage4 = new Canvas(rotated4);
                    comboImage4.drawBitmap(bitmap7, 0.0f, 0.0f, null);
                    comboImage4.drawBitmap(bitmap6, 0.0f, 0.0f, null);
                    resultImage.setImageBitmap(rotated4);
                    blendContainer.removeAllViews();
                    blendPanel.startAnimation(slideOutAnimation);
                    blendPanel.setVisibility(View.INVISIBLE);
                } else if (fontRecycler.getVisibility() == View.VISIBLE) {
                    fontRecycler.startAnimation(slideOutAnimation);
                    fontRecycler.setVisibility(View.INVISIBLE);
                } else if (rootLayout.getVisibility() == View.VISIBLE) {
                    rootLayout.startAnimation(slideOutAnimation);
                    rootLayout.setVisibility(View.INVISIBLE);
                }
                // Toggled after another panel may have been closed above, so the colour list ends
                // up as the only open panel.
                if (colorList.getVisibility() == View.INVISIBLE) {
                    colorList.startAnimation(slideInAnimation);
                    colorList.setVisibility(View.VISIBLE);
                } else {
                    colorList.startAnimation(slideOutAnimation);
                    colorList.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e9) {
                e9.printStackTrace();
            }
        }
    }

    // Stack blur of a copy scaled by the given factor; returns null when the radius is below 1.
    public Bitmap blurBitmap(Bitmap bmp, float scale, int radius) {
        // The copy is scaled before the radius is checked, so a radius below 1 still pays for the
        // scale and copy and then returns null. With scale 0.3 a 1000x800 source becomes 300x240,
        // and the radius then acts on that smaller image.
        Bitmap finalBitmap = Bitmap.createScaledBitmap(bmp, Math.round(bmp.getWidth() * scale), Math.round(bmp.getHeight() * scale), false);
        // A mutable copy is needed because setPixels at the end writes the blurred pixels back
        // into this bitmap.
        Bitmap bitmap2 = finalBitmap.copy(finalBitmap.getConfig(), true);
        if (radius < 1) {
            return null;
        }
        int w = bitmap2.getWidth();
        int h = bitmap2.getHeight();
        int wh = w * h;
        int[] pix = new int[wh];
        Log.e("pix", w + " " + h + " " + wh);
        bitmap2.getPixels(pix, 0, w, 0, 0, w, h);
        int wm = w - 1;
        int hm = h - 1;
        // The window spans radius pixels on each side plus the centre. Radius 2 gives div 5.
        int div = radius + radius + 1;
        int[] r = new int[wh];
        int[] g = new int[wh];
        int[] b = new int[wh];
        int[] vmin = new int[Math.max(w, h)];
        // Each pixel is weighted by its distance from the centre: 1,2,...,radius+1,...,2,1. Those
        // weights add up to (radius+1)^2, which is divsumSquare. Radius 2 gives weights 1,2,3,2,1,
        // summing to 9.
        int divsum = (div + 1) >> 1;
        int divsumSquare = divsum * divsum;
        int dvLength = divsumSquare * 256;
        // Lookup table that turns a weighted channel sum into its average without a division per
        // pixel. The largest sum is 255*divsumSquare, so 256*divsumSquare entries are enough. For
        // radius 2 that is 2304 entries, and an all-255 window sums to 2295, which maps to 255.
        int[] dv = new int[dvLength];
        for (int i = 0; i < dvLength; i++) {
            dv[i] = i / divsumSquare;
        }
        // Circular buffer of the div channel triples currently inside the window. It is shared by
        // both passes and refilled at the start of every row and column.
        int[][] stack = (int[][]) Array.newInstance(int.class, new int[]{div, 3});
        int r1 = radius + 1;
        int yi = 0;
        int yw = 0;
        // Horizontal pass. It reads packed pixels and writes the per-channel averages into r, g
        // and b only. pix is left untouched until the vertical pass.
        for (int y = 0; y < h; y++) {
            int rsum = 0;
            int gsum = 0;
            int bsum = 0;
            int routsum = 0;
            int goutsum = 0;
            int boutsum = 0;
            int rinsum = 0;
            int ginsum = 0;
            int binsum = 0;
            for (int i = -radius; i <= radius; i++) {
                // Indices left of 0 or right of wm are clamped, so edge pixels are repeated to
                // fill the window at the borders.
                int p = pix[yi + Math.min(wm, Math.max(i, 0))];
                int[] sir = stack[i + radius];
                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0xff00) >> 8;
                sir[2] = p & 0xff;
                int rbs = r1 - Math.abs(i);
                rsum += sir[0] * rbs;
                gsum += sir[1] * rbs;
                bsum += sir[2] * rbs;
                // outsum holds the centre and left half of the window, which lose weight as the
                // window slides. insum holds the right half, which gains weight.
                if (i > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                } else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }
            }
            int stackpointer = radius;
            for (int x = 0; x < w; x++) {
                r[yi] = dv[rsum];
                g[yi] = dv[gsum];
                b[yi] = dv[bsum];
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;
                // This slot holds the pixel that is leaving on the left. Adding div before the
                // modulo keeps the index non-negative.
                int[] sir = stack[(stackpointer - radius + div) % div];
                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];
                // The clamped right-edge offsets depend only on x, so they are computed on the
                // first row and reused for every other row.
                if (y == 0) {
                    vmin[x] = Math.min(x + radius + 1, wm);
                }
                int p = pix[yw + vmin[x]];
                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0xff00) >> 8;
                sir[2] = p & 0xff;
                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];
                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;
                // The slot after the new centre moves from the incoming half to the outgoing half,
                // so its values shift from insum to outsum.
                stackpointer = (stackpointer + 1) % div;
                sir = stack[stackpointer % div];
                routsum += sir[0];
                goutsum += sir[1];
                boutsum += sir[2];
                rinsum -= sir[0];
                ginsum -= sir[1];
                binsum -= sir[2];
                yi++;
            }
            yw += w;
        }
        // Vertical pass over the horizontally averaged channels. It writes the final colour into
        // pix.
        for (int x = 0; x < w; x++) {
            int rsum = 0;
            int gsum = 0;
            int bsum = 0;
            int routsum = 0;
            int goutsum = 0;
            int boutsum = 0;
            int rinsum = 0;
            int ginsum = 0;
            int binsum = 0;
            // yp starts above the image, and Math.max clamps it to row 0, so the top row is
            // repeated for the upper half of the window.
            int yp = -radius * w;
            for (int i = -radius; i <= radius; i++) {
                int index = Math.max(0, yp) + x;
                int[] sir = stack[i + radius];
                sir[0] = r[index];
                sir[1] = g[index];
                sir[2] = b[index];
                int rbs = r1 - Math.abs(i);
                rsum += r[index] * rbs;
                gsum += g[index] * rbs;
                bsum += b[index] * rbs;
                if (i > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                } else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }
                // yp stops advancing at the last row, so on images shorter than the window the
                // bottom row is repeated.
                if (i < hm) {
                    yp += w;
                }
            }
            int stackpointer = radius;
            int index = x;
            for (int y = 0; y < h; y++) {
                // keep the alpha channel, replace the colour channels
                pix[index] = (pix[index] & 0xff000000) | (dv[rsum] << 16) | (dv[gsum] << 8) | dv[bsum];
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;
                int[] sir = stack[(stackpointer - radius + div) % div];
                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];
                // vmin is reused here as row offsets already multiplied by w, computed on the
                // first column. It needs max(w, h) entries to serve both passes.
                if (x == 0) {
                    vmin[y] = Math.min(y + r1, hm) * w;
                }
                int p = vmin[y] + x;
                sir[0] = r[p];
                sir[1] = g[p];
                sir[2] = b[p];
                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];
                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;
                stackpointer = (stackpointer + 1) % div;
                sir = stack[stackpointer];
                routsum += sir[0];
                goutsum += sir[1];
                boutsum += sir[2];
                rinsum -= sir[0];
                ginsum -= sir[1];
                binsum -= sir[2];
                index += w;
            }
        }
        Log.e("pix", w + " " + h + " " + wh);
        bitmap2.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap2;
    }

    /**
     * Mirrors horizontally. createBitmap shifts the pre-scaled result back into view, and
     * filtering smooths it.
     */
    public Bitmap flipBitmap(Bitmap src) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1.0f, 1.0f);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_name_art);
        // Any exception in this block is only printed. Views found after the failing line stay
        // null, and loadEditorAsync is not called.
        try {
            this.prefs = this.getSharedPreferences("MyPref", MODE_PRIVATE);
            // Resets the shared selection on every creation, so no index from an earlier editor
            // session carries over.
            EditorConfig.selectedIndex = -1;
            this.displayMetrics = getResources().getDisplayMetrics();
            this.backdropImage = (ImageView) findViewById(ViewIds.backdrop_image);
            this.blendPanel = (LinearLayout) findViewById(ViewIds.blend_panel);
            this.undoButton = (ImageButton) findViewById(ViewIds.undo_button);
            this.blendContainer = (RelativeLayout) findViewById(ViewIds.blend_container);
            this.resultImage = (ImageView) findViewById(ViewIds.result_image);
            this.effectLayer = (RelativeLayout) findViewById(ViewIds.effect_layer);
            this.stickerContainer = findViewById(ViewIds.sticker_container);
            this.borderContainer = (RelativeLayout) findViewById(ViewIds.border_container);
            this.blurSeekBar = (DiscreteSeekBar) findViewById(ViewIds.alpha_seek_bar);
            this.backgroundImage = (ImageView) findViewById(ViewIds.background_image);
            this.canvasLayout = (RelativeLayout) findViewById(ViewIds.canvas_layout);
            this.previewImage = (ImageView) findViewById(ViewIds.preview_image);
            this.contextRef3 = new WeakReference(this);
            // Copies defaultPosition as it stands when onCreate runs. An int field is 0 unless it
            // was set before this point.
            this.blurLevel = defaultPosition;

            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(context.getResources().getString(StringRes.progress_message));

            mainLayoutNames = categoryTitles = new String[]{context.getResources().getString(StringRes.first_category_title),
                    context.getResources().getString(StringRes.second_category_title),
                    context.getResources().getString(StringRes.third_category_title),
                    context.getResources().getString(StringRes.fourth_category_title),
                    context.getResources().getString(StringRes.fifth_category_title),
                    context.getResources().getString(StringRes.sixth_category_title)};

            fontRecycler = findViewById(ViewIds.font_recycler);
            frameRecycler = findViewById(ViewIds.frame_recycler);


            saveAnimation = AnimationUtils.loadAnimation(this.getApplicationContext(), AnimRes.fade_in);
            slideInAnimation = AnimationUtils.loadAnimation(this.getApplicationContext(), AnimRes.slide_in);
            slideOutAnimation = AnimationUtils.loadAnimation(this.getApplicationContext(), AnimRes.slide_out);
            borderLayout = (RelativeLayout) findViewById(ViewIds.border_layout);

            this.dotsRecycler = (RecyclerView) findViewById(ViewIds.color_list_2);
            this.rootLayout = (ConstraintLayout) findViewById(ViewIds.root_layout);
            this.cardContainer =  (CardView) findViewById(ViewIds.card_container);

            this.contextRef = new WeakReference(this);
            this.fragmentManagerRef = new WeakReference(this.getSupportFragmentManager());
            this.listenerRef = new WeakReference(this);
            this.callbackRef = new WeakReference(this);

            this.stylePager = (ViewPager2) findViewById(ViewIds.style_pager);
            // Swiping is turned off, so the style pages change only when the code selects them.
            this.stylePager.setUserInputEnabled(false);
            this.tabLayout = (TabLayout) findViewById(ViewIds.tab_layout);
            this.contentLayout = (RelativeLayout) findViewById(ViewIds.content_layout);
            this.filterTab = (LinearLayout) findViewById(ViewIds.action_panel);
            this.bottomBar = (LinearLayout) findViewById(ViewIds.bottom_bar);
            this.secondaryTab = (LinearLayout) findViewById(ViewIds.header_panel);
            this.gridTab = (LinearLayout) findViewById(ViewIds.bottom_panel);
            this.filterPanel = findViewById(ViewIds.filter_panel);
            this.secondaryBarView = findViewById(ViewIds.secondary_bar);
            this.gridPanel = findViewById(ViewIds.grid_panel);
            this.colorPanel = findViewById(ViewIds.color_panel);
            this.shapePanel = findViewById(ViewIds.shape_panel);
            this.colorTab = (LinearLayout) findViewById(ViewIds.left_panel);
            this.shapeTab = (LinearLayout) findViewById(ViewIds.button_row);
            this.menuContainer = (LinearLayout) findViewById(ViewIds.center_panel);
            this.eraseImage = (ImageView) findViewById(ViewIds.erase_image);
            this.backButton = (ImageView) findViewById(ViewIds.back_button);
            this.colorRecyclerView = (RecyclerView) findViewById(ViewIds.color_recycler_view);
            this.mainLayoutRecycler = (RecyclerView) findViewById(ViewIds.main_layout_recycler);
            this.colorRecycler = (RecyclerView) findViewById(ViewIds.color_recycler);
            this.bottomToolbar = (LinearLayout) findViewById(ViewIds.bottom_toolbar);
            this.colorPanel2 = (RelativeLayout) findViewById(ViewIds.color_panel_2);
            this.colorPanel3 = (RelativeLayout) findViewById(ViewIds.color_panel_3);
            this.rotationXSeekBar = (SeekBar) findViewById(ViewIds.rotation_x_seek_bar);
            this.rotationYSeekBar = (SeekBar) findViewById(ViewIds.opacity_seek_bar);
            this.resetRotationButton = (LinearLayout) findViewById(ViewIds.effects_row);
            this.colorList = (RecyclerView) findViewById(ViewIds.color_list);
            this.colorSeekBar = (ColorPickerSeekBar) findViewById(ViewIds.color_seek_bar);
            this.sizeSeekBar = (DiscreteSeekBar) findViewById(ViewIds.size_seek_bar);
            this.secondColorSeekBar = (ColorPickerSeekBar) findViewById(ViewIds.second_color_seek_bar);
            this.frameContainer = (FrameLayout) findViewById(ViewIds.frame_container);
            this.bottomFrame = (FrameLayout) findViewById(ViewIds.bottom_frame);
            this.logoImage = (ImageView) findViewById(ViewIds.logo_image);
            this.iconImage = (ImageView) findViewById(ViewIds.icon_image);
            this.menuLayer = (RelativeLayout) findViewById(ViewIds.menu_layer);
            this.rootLayout2 = (ConstraintLayout) findViewById(ViewIds.root_layout_2);
            this.closeButton = (ImageView) findViewById(ViewIds.close_button);

            this.helpDisabled = this.prefs.getBoolean("checkBoxChecked", false);
            // A fresh launch takes the position and name from the launching Intent. A recreated
            // activity takes them from the saved Bundle and marks frameSelected, so the two paths
            // must read the same keys that onSaveInstanceState writes.
            if (savedInstanceState == null) {
                this.frameSelected = false;
                this.currentIndex = this.getIntent().getIntExtra("position", 0);
                this.currentFontPath = this.getIntent().getStringExtra("final_name");
            } else {
                this.frameSelected = true;
                this.currentIndex = savedInstanceState.getInt("selectPosition", 0);
                this.currentFontPath = savedInstanceState.getString("final_name");
                // These keys match the ones in onSaveInstanceState. A missing boolean defaults to
                // false, and a missing frame position defaults to 0.
                this.galleryOpened = savedInstanceState.getBoolean("isResultProcessStarted", false);
                this.dialogPending = savedInstanceState.getBoolean("isActivityResult", false);
                this.editingMode = savedInstanceState.getBoolean("isShapeActivity", false);
                this.fontPosition2 = savedInstanceState.getInt("framePosition", 0);
                this.frameDownloadedPath = savedInstanceState.getString("frameDownloadedPath");
            }
            // Starts only after all views and restored state above are assigned.
            this.loadEditorAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveImageAsync() {
        // Loading and rotating the image runs on the background scheduler, and SaveSubscriber gets
        // the result on the main thread. The handle is added to compositeDisposable so that it can
        // be cancelled with the others.
        compositeDisposable.add((Disposable) createRequest().map(s -> loadRotatedBitmap((String) s)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new NameArtSegmentationCallback(this)));
    }

    private Uri buildFileUri(String p4) {
        // The path argument is not used. The bitmap, the timestamp and the subscriptions come from
        // fields.
        return MediaStoreUtils.saveBitmap(getApplicationContext(), capturedBitmap, saveTimestamp, saveSubscriptions);
    }

    @Override
    public void onStickerClick(int index, FontItem item, String stickerName) {
        try {
            currentItem = item;

            selectedStickerName = stickerName;
            downloadFailed = false;

            // -1 matches no case in the second switch, so it means "do nothing" there.
            int dIndex = -1; // unknown category name

            // Each category name selects a download folder and one of its two file lists
            switch (selectedStickerName) {
                // Each category name maps to one of 24 slots: even slots take the first file list
                // of a folder and odd slots the second, so "birthday1" and "birthday2" share one
                // folder but check different lists. A name not listed here leaves dIndex at -1, no
                // folder is touched, and loading still starts below. A null name makes the String
                // switch throw NullPointerException, which the outer catch only prints.
                case "birthday1":
                    dIndex = 0;
                    break;
                case "birthday2":
                    dIndex = 1;
                    break;
                case "character1":
                    dIndex = 2;
                    break;
                case "character2":
                    dIndex = 3;
                    break;
                case "expression1":
                    dIndex = 4;
                    break;
                case "expression2":
                    dIndex = 5;
                    break;
                case "flower1":
                    dIndex = 6;
                    break;
                case "flower2":
                    dIndex = 7;
                    break;
                case "love1":
                    dIndex = 8;
                    break;
                case "love2":
                    dIndex = 9;
                    break;
                case "smiley1":
                    dIndex = 10;
                    break;
                case "smiley2":
                    dIndex = 11;
                    break;
                case "animal1":
                    dIndex = 12;
                    break;
                case "animal2":
                    dIndex = 13;
                    break;
                case "bird1":
                    dIndex = 14;
                    break;
                case "bird2":
                    dIndex = 15;
                    break;
                case "funny1":
                    dIndex = 16;
                    break;
                case "funny2":
                    dIndex = 17;
                    break;
                case "car1":
                    dIndex = 18;
                    break;
                case "car2":
                    dIndex = 19;
                    break;
                case "feather1":
                    dIndex = 20;
                    break;
                case "feather2":
                    dIndex = 21;
                    break;
                case "food1":
                    dIndex = 22;
                    break;
                case "food2":
                    dIndex = 23;
                    break;
            }

            // Every case follows the same steps: create the category folder if it does not exist
            // yet, then collect the files of the chosen list. Keep the folder and the list in the
            // same category when adding a case, or files are checked against the wrong folder.
            switch (dIndex) {
                case 0:
                    downloadDir = new File(birthdayDir); // path
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingFiles(birthdayDir, birthdayFiles1);
                    break;
                case 1:
                    downloadDir = new File(birthdayDir); // path
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingFiles(birthdayDir, birthdayFiles2);
                    break;
                case 2:
                    downloadDir = new File(characterDir); // path
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingFiles(characterDir, characterFiles1);
                    break;
                case 3:
                    downloadDir = new File(characterDir); // path
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingFiles(characterDir, characterFiles2);
                    break;
                case 4:
                    downloadDir = new File(expressionDir); // path
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingFiles(expressionDir, expressionFiles1);
                    break;
                case 5:
                    downloadDir = new File(expressionDir); // path
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingFiles(expressionDir, expressionFiles2);
                    break;
                case 6:
                    downloadDir = new File(flowerDir); // path
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingFiles(flowerDir, flowerFiles1);
                    break;
                case 7:
                    downloadDir = new File(flowerDir); // path
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingFiles(flowerDir, flowerFiles2);
                    break;
                case 8:
                    downloadDir = new File(loveDir); // path
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingFiles(loveDir, loveFiles1);
                    break;
                case 9:
                    downloadDir = new File(loveDir); // path
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingFiles(loveDir, loveFiles2);
                    break;
                case 10:
                    downloadDir = new File(smileyDir); // path
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingFiles(smileyDir, smileyFiles1);
                    break;
                case 11:
                    downloadDir = new File(smileyDir); // path
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingFiles(smileyDir, smileyFiles2);
                    break;
                case 12:
                    downloadDir = new File(animalDir); // path
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingFiles(animalDir, animalFiles1);
                    break;
                case 13:
                    downloadDir = new File(animalDir); // path
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingFiles(animalDir, animalFiles2);
                    break;
                case 14:
                    downloadDir = new File(birdDir); // path
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingFiles(birdDir, birdFiles1);
                    break;
                case 15:
                    downloadDir = new File(birdDir); // path
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingFiles(birdDir, birdFiles2);
                    break;
                case 16:
                    downloadDir = new File(funnyDir); // path
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingFiles(funnyDir, funnyFiles1);
                    break;
                case 17:
                    downloadDir = new File(funnyDir); // path
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingFiles(funnyDir, funnyFiles2);
                    break;
                case 18:
                    downloadDir = new File(carDir); // path
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingFiles(carDir, carFiles1);
                    break;
                case 19:
                    downloadDir = new File(carDir); // path
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingFiles(carDir, carFiles2);
                    break;
                case 20:
                    downloadDir = new File(featherDir); // path
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingFiles(featherDir, featherFiles1);
                    break;
                case 21:
                    downloadDir = new File(featherDir); // path
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingFiles(featherDir, featherFiles2);
                    break;
                case 22:
                    downloadDir = new File(foodDir); // path
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingFiles(foodDir, foodFiles1);
                    break;
                case 23:
                    downloadDir = new File(foodDir); // path
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingFiles(foodDir, foodFiles2);
                    break;
            }
            // Layer loading always runs 300 ms later on the main thread, whether or not a case
            // above matched.
            new Handler(Looper.getMainLooper()).postDelayed(() -> startLoadingLayers(), 300L);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFrameChosen(int pos) {
        // Earlier edits and borders are cleared before the frame position changes.
        clearEditState();
        clearBorders();
        fontPosition2 = pos;
        // Position 0 means no frame: a resource id of 0 clears the frame image. Any other
        // position loads thumbnails.
        if (pos == 0) {
            previewImage.setImageResource(0);
        } else {

            subscribeThumbnails();
        }
    }

    public void onDialogStateChanged(boolean dialog) {
        clearTextFocus();
    }

    private void clearTouchState() {
    }


    @Override
    public void onTouchDown(View view) {
        onCanvasViewClick(view);
    }

    @Override
    public void onTouchMove(View view) {

    }

    @Override
    public void onTouchUp(View view) {
        clearTouchState();
    }

    @Override
    public void onScaleUp(View view) {

    }

    @Override
    public void onScaleDown(View view) {

    }

    @Override
    public void onScaleMove(View view) {

    }

    @Override
    public void onRotateUp(View view) {

    }

    @Override
    public void onRotateDown(View view) {

    }

    @Override
    public void onRotateMove(View view) {

    }

    @Override
    public void onDelete(View view) {

    }

    @Override
    public void onEdit(View view) {
        // The flag is set before the editor opens, so the editor already sees the pending border.
        borderPending = true;
        // The edit rewrites the container's last child, so the text being edited goes there.
        view.bringToFront();
        showNameEditor();
    }

    private String resolvePath(String value) {
        // The given value is not used. The result comes from downloadImages alone.
        return downloadImages();
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);
        if (responseCode == RESULT_OK) {
            // Request 100 returns an image URI, and request 211 returns a final shape path. Any
            // other code, or a result that is not RESULT_OK, is ignored.
            if (requestCode != 100) {
                try {
                    if (requestCode == 211) {
                        Bundle extras;
                        if (intent == null) {
                            extras = null;
                        } else {
                            extras = intent.getExtras();
                        }

                        if (extras != null) {
                            // The path is kept even while a dialog is pending. Only the sticker
                            // load waits.
                            String finalPath = intent.getExtras().getString("final_result");
                            customImagePath = finalPath;
                            if (!dialogPending) {
                                loadShapeSticker();
                            }
                            galleryOpened = false;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {

                try {


                    if (intent != null) {
                        Bundle extras = intent.getExtras();
                        // Throws if the Intent carries no extras. The catch below only prints it,
                        // so imageUri keeps its old value.
                        String uri = extras.getString("img_uri");
                        imageUri = uri;
                        // The dialog is shown only when it exists, is not already showing, and no
                        // restored result is pending.
                        if (!dialogPending && photoDialog != null && !photoDialog.isShowing()) {
                            photoDialog.show();

                        }
                        // The result is now consumed, so the next save writes
                        // isResultProcessStarted as false.
                        galleryOpened = false;
                    } else {
                        // A null Intent on RESULT_OK is shown to the user as a missing image.
                        Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.image_not_found), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Edit state and borders are cleared on every back press, even when the press only closes
        // a panel.
        clearEditState();
        clearBorders();
        try {
            // One back press closes one panel, checked in this order. Only when none is open does
            // the activity finish with a result.
            if (colorList.getVisibility() == View.VISIBLE) {
                colorList.startAnimation(slideOutAnimation);
                colorList.setVisibility(View.INVISIBLE);

                return;
            } else if (bottomBar.getVisibility() == View.VISIBLE) {
                bottomBar.startAnimation(slideOutAnimation);
                bottomBar.setVisibility(View.INVISIBLE);

                // Closing the bottom bar brings the border layout back in its place.
                borderLayout.setVisibility(View.VISIBLE);
                borderLayout.startAnimation(slideInAnimation);
                return;
            } else if (fontRecycler.getVisibility() == View.VISIBLE) {
                fontRecycler.startAnimation(slideOutAnimation);
                fontRecycler.setVisibility(View.INVISIBLE);

                return;
            } else if (rootLayout.getVisibility() == View.VISIBLE) {
                rootLayout.startAnimation(slideOutAnimation);
                rootLayout.setVisibility(View.INVISIBLE);

                return;
            } else if (blendPanel.getVisibility() == View.VISIBLE) {
                // Merge the blend layer onto the result image before closing the panel
                Bitmap overlayBitmap = this.captureView(blendContainer);
                Bitmap baseBitmap = this.captureView(resultImage);
                Bitmap mergedBitmap = Bitmap.createBitmap(resultImage.getWidth(), resultImage.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(mergedBitmap);
                canvas.drawBitmap(baseBitmap, 0.0f, 0.0f, null);
                canvas.drawBitmap(overlayBitmap, 0.0f, 0.0f, null);
                resultImage.setImageBitmap(mergedBitmap);
                // The blend views are removed after merging, so the overlay is not drawn again
                // over the merged bitmap.
                blendContainer.removeAllViews();
                blendPanel.startAnimation(slideOutAnimation);
                blendPanel.setVisibility(View.INVISIBLE);

                return;
            } else {
                // Reached only when no panel was open. The static flag is cleared before leaving.
                effectApplied = false;

            }

            Intent returnIntent = new Intent();
            // Returns downloadItems to the caller under "download_item_list" before the activity
            // finishes.
            returnIntent.putExtra("download_item_list",     downloadItems);
            setResult(RESULT_OK, returnIntent);
            finish();
            super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            // "isActivityResult" is written only while a gallery or shape result is outstanding.
            // After recreation it is read back as dialogPending, and onActivityResult then skips
            // showing the confirm dialog and loading the shape sticker.
            outState.putBoolean("isResultProcessStarted", this.galleryOpened);
            if (this.galleryOpened) {
                outState.putBoolean("isActivityResult", true);
            }

            outState.putBoolean("isShapeActivity", this.editingMode);
            outState.putInt("selectPosition", this.currentIndex);
            outState.putString("final_name", this.currentFontPath);
            outState.putInt("framePosition", this.fontPosition2);
            outState.putString("frameDownloadedPath", this.frameDownloadedPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onParticleDraw() {
        clearEditState();
        clearBorders();
    }

    @Override
    public void onBack(boolean isBack) {
        handleImeBack();
    }

    private void handleImeBack() {
    }

    private int smallerOf(int first, int second) {
        return Math.min(first, second);
    }

    public Fragment getFragmentAt(int tabIndex) {
        // SparseArray.get returns null for a tab that has no fragment stored.
        return (Fragment) this.layerMap.get(tabIndex);
    }

    /**
     * Scales by target/source. For example, viewWidth 200, target 1080 and source 540 give 400. A
     * source of 0 gives Infinity or NaN as float results, not an exception.
     */
    private float scaleWidthRatio(int sourceWidth, int targetWidth, float viewWidth) {
        return viewWidth * ((float) targetWidth) / ((float) sourceWidth);
    }

    /**
     * This ratio is source/target, the inverse of the width helper. For example, viewHeight 200,
     * source 540 and target 1080 give 100.
     */
    private float scaleHeightRatio(int sourceHeight, int targetHeight, float viewHeight) {
        return viewHeight * ((float) sourceHeight) / ((float) targetHeight);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public class FontAdapter extends RecyclerView.Adapter {
        @NonNull
        @Override
        public FontViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(LayoutIds.FONT_ITEM_LAYOUT, parent, false);
            return new FontViewHolder(view);
        }

        FontAdapter() {}

        void setSelectedPosition(int position) { fontPosition = position; }

        private void onFontClicked(FontViewHolder holder, int position, View v) {
            try {
                // isBusy is set while a font download runs, so a second tap cannot start another
                // download that would overwrite the shared fontFile and fontCard.
                if (isBusy) {
                    Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.BUSY_MESSAGE), Toast.LENGTH_SHORT).show();
                } else {
                    // The old selection is kept so both the previous and the new row can be
                    // redrawn with the right background.
                    previousSelection = fontPosition;
                    fontPosition = holder.getAdapterPosition();
                    notifyItemChanged(previousSelection);
                    notifyItemChanged(holder.getAdapterPosition());
                    ArtItem item = fontItems2.get(holder.getAdapterPosition());
                    ArtItem finalItem = item;
                    int stickerCount = stickerContainer.getChildCount();
                    // Fonts marked "offline" are already on disk, so they are applied at once to
                    // every selected sticker; any other URL goes through FontDownloadTask first.
                    if (finalItem.getFontPath().equals("offline")) {
                        for (int i = 0; i < stickerCount; i++) {
                            View v2 = stickerContainer.getChildAt(i);
                            if (v2 instanceof EditableStickerView) {
                                if (((EditableStickerView) v2).getBorderVisibility()) {
                                    // The first two fonts come from fontAssets; later positions
                                    // are looked up in fontDir by a file name containing "font"
                                    // plus the 1-based position, so position 2 matches "font3".
                                    if (position < 2) {
                                        ((EditableStickerView) v2).setTextFont(designFonts[position]);
                                        ((EditableStickerView) v2).setTextFontPosition(fontPosition);
                                    } else {
                                        // Every file whose name matches is applied in turn, so
                                        // when several match, the one listed last wins.
                                        for (File file : fontDir.listFiles()) {
                                            String fName = file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf("/") + 1);

                                            if (fName.contains("font" + (position + 1) + ".")) {
                                                ((EditableStickerView) v2).setTextFont(fName);
                                                ((EditableStickerView) v2).setTextFontPosition(fontPosition);
                                            }
                                        }
                                    }
                                }
                            }
                        }


                    } else {
                        // Only the last child of stickerContainer reaches the task, whether it is
                        // selected or not; it is null when the container is empty.
                        View v2 = null;
                        for (int i = 0; i < stickerCount; i++) {
                            v2 = stickerContainer.getChildAt(i);
                        }

                        new FontDownloadTask(finalItem, v2, fontPosition, holder.card).execute(new String[0]);
                    }

                }

                // The description uses the 1-based index of the current selection, which stays
                // unchanged if the tap was rejected as busy.
                holder.image.setContentDescription(context.getResources().getString(StringRes.FONT_ITEM_DESCRIPTION) + (fontPosition + 1));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void bindFont(FontViewHolder holder, final int position) {
            try {
                ArtItem item = fontItems2.get(position);

                ((RequestBuilder) Glide.with(getApplicationContext())
                        .load(item.getPreviewRes())
                        .placeholder(ColorRes.PLACEHOLDER_COLOR))
                        .into(holder.image);

                // The listener captures the bind-time position, while the selection itself uses
                // getAdapterPosition at click time.
                holder.image.setOnClickListener(v -> onFontClicked(holder, position, v));

                // Only the row equal to fontPosition gets the selected background, so each rebind
                // must set one of the two backgrounds.
                if (fontPosition == position) {
                    holder.background.setBackgroundResource(ResourceIds.SELECTED_BACKGROUND);
                } else {
                    holder.background.setBackgroundResource(ColorRes.ITEM_BACKGROUND_COLOR);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            bindFont((FontViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return fontItems2.size();
        }

        class FontViewHolder extends RecyclerView.ViewHolder {
            private final ImageView image;
            private final RelativeLayout background;
            private final CardView card;

            FontViewHolder(@NonNull View itemView) {
                super(itemView);
                image = itemView.findViewById(ViewIds.ITEM_IMAGE);
                background = itemView.findViewById(ViewIds.ITEM_FRAME);
                card = itemView.findViewById(ViewIds.ITEM_CARD);
            }
        }
    }

    public class TemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            try {
                TemplateViewHolder viewHolder = ((TemplateViewHolder) holder);
                int adapterPos = viewHolder.getAdapterPosition();
                ArtItem item = fontItems.get(viewHolder.getAdapterPosition());

                // a source without a path separator is a bundled resource id
                if (!item.getThumbnail().contains("/")) {
                    ((RequestBuilder) Glide.with(getApplicationContext())
                            .load(Integer.parseInt(item.getThumbnail()))
                            .placeholder(ColorRes.PLACEHOLDER_COLOR))
                            .into(viewHolder.thumbnail);
                } else {
                    ((RequestBuilder) Glide.with(getApplicationContext())
                            .load(ContentServer.url(item.getThumbnail()))
                            .placeholder(ColorRes.PLACEHOLDER_COLOR))
                            .into(viewHolder.thumbnail);
                }

                viewHolder.itemCard.setOnClickListener(v -> onTemplateClicked(viewHolder, adapterPos, v));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(LayoutIds.TEMPLATE_ITEM_LAYOUT, parent, false);
            return new TemplateViewHolder(view);
        }

        TemplateAdapter() {}

        @Override
        public int getItemCount() {
            return fontItems.size();
        }

        private void onTemplateClicked(TemplateViewHolder holder, int position, View v) {
            try {
                // Only one template download at a time; isDownloading is cleared in onDownloaded.
                if (isDownloading) {
                    Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.BUSY_MESSAGE),
                            Toast.LENGTH_SHORT).show();
                } else {
                    ArtItem item = fontItems.get(holder.getAdapterPosition());
                    // pageIndex and currentIndex both track the chosen template, and artName uses
                    // the 1-based form, so index 0 gives "name_art1".
                    pageIndex = position;
                    currentIndex = pageIndex;

                    // Offline and unlocked templates go through the same four steps in this order;
                    // only locked online ones are downloaded, and only when a network is
                    // available.
                    if (item.getZipUrl().equals("offline")) {
                        artName = "name_art" + (pageIndex + 1);
                        scanBackgroundDirectory(new File(artDir, artName));
                        setStylePosition(pageIndex);
                        prepareOutputFile(pageIndex);
                        applyStylePreset(pageIndex);
                    } else {
                        if (item.isDownloadRequired()) {
                            if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
                                startDownload(item, holder.getAdapterPosition(), holder.card);
                            } else {
                                Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.NETWORK_ERROR_MESSAGE), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            artName = "name_art" + (pageIndex + 1);
                            scanBackgroundDirectory(new File(artDir, artName));
                            setStylePosition(pageIndex);
                            prepareOutputFile(pageIndex);
                            applyStylePreset(pageIndex);
                        }
                    }

                    holder.itemCard.setContentDescription(context.getResources().getString(StringRes.TEMPLATE_ITEM_DESCRIPTION) + (pageIndex + 1));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        class TemplateViewHolder extends RecyclerView.ViewHolder {
            private final CardView card;
            private final CardView itemCard;
            private final ImageView thumbnail;

            TemplateViewHolder(@NonNull View itemView) {
                super(itemView);
                card = (CardView) itemView.findViewById(ViewIds.ITEM_CARD);
                itemCard = itemView.findViewById(ViewIds.ITEM_INNER_CARD);
                thumbnail = itemView.findViewById(ViewIds.TEMPLATE_IMAGE);
            }
        }
    }

    public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.GradientViewHolder> {
        private final Context context;

        EffectAdapter(Context context) {
            this.context = context;
        }

        void setSelectedPosition(int position) { gradientPosition = position; }

        @NonNull
        @Override
        public GradientViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(LayoutIds.EFFECT_ITEM_LAYOUT, parent, false);
            return new GradientViewHolder(view);
        }


        private void onGradientClicked(GradientViewHolder holder, int position, View v) {
            previousSelection = gradientPosition;
            gradientPosition = holder.getAdapterPosition();
            notifyItemChanged(previousSelection);
            notifyItemChanged(holder.getAdapterPosition());
            int stickerCount = stickerContainer.getChildCount();
            for (int i = 0; i < stickerCount; i++) {
                View v2 = stickerContainer.getChildAt(i);
                if (v2 instanceof EditableStickerView) {
                    if (((EditableStickerView) v2).getBorderVisibility()) {
                        ((EditableStickerView) v2).setGradientColors(
                                EditorConfig.colorPalette1[position],
                                EditorConfig.colorPalette2[position]);
                        ((EditableStickerView) v2).setGradientPosition(position);
                        ((EditableStickerView) v2).setFillType("gradient");
                    }
                }
            }
            // The outer activity context is named explicitly because this adapter keeps its own
            // context field.
            holder.label.setContentDescription(NameArtActivity.this.context.getResources().getString(StringRes.EFFECT_ITEM_DESCRIPTION) + (gradientPosition + 1));
        }

        public void bindGradient(GradientViewHolder holder, int position) {
            int pos = holder.getAdapterPosition();
            try {
                TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                paint.setTextSize(80);

                // The gradient runs vertically over 50 px and mirrors beyond that, so 80 px text
                // shows it reflected.
                Shader textShader1 = new LinearGradient(0, 0, 0, 50, new int[]{EditorConfig.colorPalette1[pos], EditorConfig.colorPalette2[pos]}, new float[]{0, 1}, Shader.TileMode.MIRROR);

                paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/designfont1.otf"));

                paint.setShader(textShader1);

                holder.label.getPaint().set(paint);

                // The preview text comes from the last selected sticker; if none is selected it
                // stays null and the label shows nothing.
                String text = null;
                int stickerCount = stickerContainer.getChildCount();

                for (int i = 0; i < stickerCount; i++) {
                    View v2 = stickerContainer.getChildAt(i);
                    if (v2 instanceof EditableStickerView) {
                        if (((EditableStickerView) v2).getBorderVisibility()) {
                            // Later selected stickers overwrite earlier ones, so the last one in
                            // child order wins.
                            text = ((EditableStickerView) v2).getText();
                        }
                    }
                }
                holder.label.setText(text);
                holder.label.setOnClickListener(v -> onGradientClicked(holder, pos, v));

                if (gradientPosition == pos) {
                    holder.label.setBackgroundResource(ResourceIds.SELECTED_BACKGROUND);
                } else {
                    holder.label.setBackgroundResource(ColorRes.ITEM_BACKGROUND_COLOR);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        @Override
        public void onBindViewHolder(@NonNull GradientViewHolder holder, int position) {
            bindGradient(holder, position);
        }

        @Override
        public int getItemCount() {
            return EditorConfig.colorPalette1.length;
        }

        class GradientViewHolder extends RecyclerView.ViewHolder {
            private final TextView label;

            GradientViewHolder(@NonNull View itemView) {
                super(itemView);
                label = itemView.findViewById(ViewIds.ITEM_IMAGE);
                label.setTextColor(context.getResources().getColor(ColorRes.LABEL_TEXT_COLOR));
            }
        }
    }

    /**
     * Downloads a template zip, its font unless fileExists is set, and a thumbnail, then unpacks
     * the zip into extractDir.
     */
    private class TemplateDownloadTask extends AsyncTask {
        private final ArtItem item;
        int position;

        TemplateDownloadTask(ArtItem item, int position) {
            this.item = item;
            this.position = position;
        }

        public String download(String... params) {
            HttpURLConnection fontConnection = null;
            InputStream fontInput = null;
            FileOutputStream fontStream = null;
            File file = null;
            try {
                URLConnection connection = (HttpURLConnection) new URL(ContentServer.url(item.getZipUrl())).openConnection();
                connection.connect();
                InputStream inputStream = connection.getInputStream();
                // Every template uses this one zip path, so downloads must not overlap;
                // isDownloading keeps them apart.
                File zipFile = new File(EditorConfig.getStoragePath(getApplicationContext()), "/downloadedFile.zip");
                // When fileExists is true, fontFile keeps its earlier value and onDownloaded
                // records that path for this item.
                if (!fileExists) {
                    fontConnection = (HttpURLConnection) new URL(ContentServer.url(item.getFontPath())).openConnection();
                    fontConnection.connect();
                    fontInput = fontConnection.getInputStream();
                    fontFile = file = new File(fontDir, item.getFontPath().substring(item.getFontPath().lastIndexOf("/") + 1));
                    // An old copy is deleted first so the new font is written from empty.
                    if (fontFile.exists()) {
                        fontFile.delete();
                    }
                    fontStream = new FileOutputStream(fontFile);
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int read = fontInput.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        fontStream.write(buffer, 0, read);
                    }
                }
                // The thumbnail is saved as PNG under iconsDir with the last path segment of its
                // URL as the file name.
                Bitmap thumbnail = BitmapLoader.decodeStream(new URL(ContentServer.url(item.getThumbnail())).openStream(), item.getThumbnail());
                File thumbnailFile = new File(iconsDir, item.getThumbnail().substring(item.getThumbnail().lastIndexOf("/") + 1));
                if (thumbnailFile.exists()) {
                    thumbnailFile.delete();
                }

                FileOutputStream stream = null;
                try {
                    stream = new FileOutputStream(thumbnailFile);
                    thumbnail.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    FileOutputStream zipStream = new FileOutputStream(zipFile);
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int read = inputStream.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        zipStream.write(buffer, 0, read);
                    }
                    // Unpacking runs only after the whole zip is written; a failure here is logged,
                    // the thumbnail is deleted so it does not mark the item downloaded, and null is
                    // returned.
                    ZipExtractor.unzip(zipFile.getAbsolutePath(), artDir.getAbsolutePath(), "");
                } catch (Exception e) {
                    e.printStackTrace();
                    thumbnailFile.delete();
                    return null;
                } finally {
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // A non-null path means success to onDownloaded; a failed zip step returned null.
                return thumbnailFile.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
                if (file != null && file.exists()) {
                    file.delete();
                }
                return null;
            } finally {
                try { if (fontStream != null) fontStream.close(); } catch (IOException e) { e.printStackTrace(); }
                try { if (fontInput != null) fontInput.close(); } catch (IOException e) { e.printStackTrace(); }
                if (fontConnection != null) fontConnection.disconnect();
            }
        }

        protected void onDownloaded(String path) {
            super.onPostExecute(path);
            try {
                fontCard.setVisibility(View.GONE);
                isDownloading = false;
                // On success the item is unlocked and pointed at local files, and an "offline"
                // copy is added to downloadItems so it can be used without a network.
                if (path != null && templateAdapter != null) {
                    item.setDownloaded(true);
                    item.setDownloadRequired(false);
                    item.setThumbnail(path);
                    item.setFontPath(fontFile.getAbsolutePath());
                    ArtItem downloaded = new ArtItem();
                    downloaded.setThumbnail(path);
                    downloaded.setFontPath(fontFile.getAbsolutePath());
                    downloaded.setZipUrl("offline");
                    downloaded.setCategory(item.getCategory());
                    downloaded.setDownloadRequired(false);
                    downloadItems.add(downloaded);
                    templateAdapter.notifyItemChanged(position);
                    // The same setup order as a tap on an offline template, so the downloaded
                    // template is applied at once.
                    artName = "name_art" + (position + 1);
                    scanBackgroundDirectory(new File(artDir, artName));
                    setStylePosition(position);
                    prepareOutputFile(position);
                    currentIndex = position;
                    applyStylePreset(position);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            try {
                super.onPreExecute();
                isDownloading = true;
                fontCard.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public Object doInBackground(Object[] params) {
            return download((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onDownloaded((String) result);
        }
    }

    /**
     * Downloads one font into fontDir and applies it to targetView on the main thread.
     */
    private class FontDownloadTask extends AsyncTask {
        private final ArtItem item;
        int position;
        private final View targetView;

        FontDownloadTask(ArtItem item, View targetView, int position, CardView card) {
            // the tapped item's card shows the download progress
            fontCard = card;
            this.item = item;
            this.position = position;
            this.targetView = targetView;
        }

        public String download(String... params) {
            HttpURLConnection connection = null;
            InputStream inputStream = null;
            FileOutputStream stream = null;
            File file = null;
            try {
                connection = (HttpURLConnection) new URL(ContentServer.url(item.getFontPath())).openConnection();
                connection.connect();
                inputStream = connection.getInputStream();
                // The file name is the last segment of the URL, so two URLs ending in the same
                // name share one file.
                fontFile = file = new File(fontDir, item.getFontPath().substring(item.getFontPath().lastIndexOf("/") + 1));
                if (fontFile.exists()) {
                    fontFile.delete();
                }
                stream = new FileOutputStream(fontFile);
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        // End of stream returns the saved path; the loop has no other normal exit.
                        return fontFile.getAbsolutePath();
                    }
                    stream.write(buffer, 0, read);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (file != null && file.exists()) {
                    file.delete();
                }
                return null;
            } finally {
                try { if (stream != null) stream.close(); } catch (IOException e) { e.printStackTrace(); }
                try { if (inputStream != null) inputStream.close(); } catch (IOException e) { e.printStackTrace(); }
                if (connection != null) connection.disconnect();
            }
        }

        protected void onDownloaded(String path) {
            super.onPostExecute(path);
            try {
                fontCard.setVisibility(View.GONE);
                isBusy = false;
                if (path != null) {
                    // downloadable fonts follow the bundled ones in the list
                    item.setPreviewRes(AssetCatalog.integerIdsEleventh[position - AssetCatalog.integerIdsTenth.length]);
                    // Marking the item "offline" makes later taps apply the font without
                    // downloading again.
                    item.setFontPath("offline");
                    item.setDownloadRequired(false);
                    fontAdapter.notifyItemChanged(position);
                    String fontName = path.substring(path.lastIndexOf("/") + 1);
                    ((EditableStickerView) targetView).setTextFont(fontName);
                    ((EditableStickerView) targetView).setTextFontPosition(position);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            try {
                super.onPreExecute();
                isBusy = true;
                fontCard.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public Object doInBackground(Object[] params) {
            return download((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onDownloaded((String) result);
        }
    }
}

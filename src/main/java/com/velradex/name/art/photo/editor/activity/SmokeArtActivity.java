package com.velradex.name.art.photo.editor.activity;

import adapter.EditorOptionAdapter;
import adapter.LayerPagerAdapter;
import android.animation.Animator;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.Typeface;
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
import android.view.Window;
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import app.effects.ParticleView;
import app.network.ContentServer;
import app.network.NetworkUtils;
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
import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.velradex.name.art.photo.editor.EditTextBackEvent;
import com.velradex.name.art.photo.editor.EditorConfig;
import com.velradex.name.art.photo.editor.application.NameArtApplication;
import com.velradex.name.art.photo.editor.custom_gallery.GalleryActivity;
import com.velradex.name.art.photo.editor.media.Media;
import com.velradex.name.art.photo.editor.seekBar.ColorPickerSeekBar;
import com.velradex.name.art.photo.editor.seekBar.DiscreteSeekBar;
import imaging.BitmapLoader;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Array;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Objects;
import util.DimenUtils;
import util.FileComparator;
import views.EditableStickerView;
import views.FontPickerDialog;
import views.OverlayManager;

/**
 * Editor screen that places text and sticker views in a container and restyles whichever one
 * currently shows its border. It implements many listener interfaces, so several callbacks arrive
 * here even where the body is empty.
 */
public class SmokeArtActivity extends BaseActivity implements EditorOptionAdapter.OnMainItemListener,
        EditorOptionAdapter.OnFrameListener,
        EditableStickerView.StickerListener, EditorCallback, EditorOptionAdapter.OnDotListener, FontPickerDialog.ItemListener, ActivityCallback, StickerCategoryFragment.OnStickerClickListener, EditTextBackEvent.BackListener, Serializable {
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
    private RelativeLayout stickerContainer, bottomBarLayout, layerPanel, bottomPanel2;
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
    private LinearLayout leftPanelLayout, alignTab, bottomLayout, brushLayout, effectTab, backgroundTab, bottomSheetLayout, filterLayout, bottomLinearPanel;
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
    private final CompositeDisposable cancelChecker = new CompositeDisposable();
    private int pendingIndex;
    private Integer[] colorPalette;
    public static int editMode = 1;
    public static int screenHeight;
    public static float globalScale;
    public static int globalIndex;
    private String selectedPath;
    private String[] fileNames;
    private int minSize;
    private int flowerStickerIndex;
    private File downloadFile;
    private int tapCount;
    private int maxSize;
    private String currentText;
    private CheckBox dontShowAgainBox;
    private Button okButton;
    private int stepSize;
    private Bitmap sourceBitmap;
    private StickerView2 activeSticker;
    private int pendingCount;
    private Typeface fontTypeface;
    private RelativeLayout bottomBar;
    private int colorCount;
    private DownloadTaskHelper.DownloadCallback downloadTask;
    private TextView infoText;
    private int characterStickerIndex;
    private Bitmap blendBitmap;
    private Dialog infoDialog;
    private int foodStickerIndex;
    private File cacheFile;
    private int featherStickerIndex;
    private DisplayMetrics displayMetrics;
    private int birdStickerIndex;
    private CardView cardOne;
    private int birthdayStickerIndex;
    private CardView cardTwo;
    private int loveStickerIndex;
    private String imagePath2;
    private CardView cardThree;
    private int animalStickerIndex;
    Bitmap loadedBitmap;
    private CardView cardFour;
    private int expressionStickerIndex;
    private ArtAdapter artAdapter;
    private AppCompatImageView clearButton;
    private File overlayFile;
    private File cacheDir;
    private RelativeLayout bitmapLayer;
    private int defaultAlpha;
    private boolean isRestoring2;
    private CardView cardFive;
    private Dialog dialog;
    private int fragmentIndex;
    private Dialog loadingDialog3;
    float maxWidth;
    private String currentTab;
    private View infoDialogView;
    float maxHeight;
    private View dialogView;
    private RecyclerView optionRecycler;
    private boolean loveLoaded;
    private View gradientView;
    private Dialog loadingDialog2;
    EditorOptionAdapter itemAdapter;
    private String artName;
    private String savedPath;
    String smokePath;
    private boolean downloadFailed;
    private EditTextBackEvent editText;
    private RecyclerView frameRecycler;
    private String[] shapeAssets;
    private LinearLayout alphaLayout;
    private CardView cardSix;
    private String imagePath;
    private LinearLayout blurLayout;
    private Matrix textMatrix;
    private String fontName;
    private LinearLayout gradientPanel;
    private EditorOptionAdapter frameAdapter;
    private EditorOptionAdapter dotAdapter;
    private Integer[] colorIds;
    private boolean isRestoring;
    private String[] assetUrls;
    private DisplayMetrics screenMetrics;
    private String[] stickerUrls;
    private CardView selectedCard;
    FrameLayout frameLayout;
    private RecyclerView colorRecycler;
    private Bitmap backgroundBitmap;
    private WeakReference activityRef;
    FrameLayout overlayFrame;
    private RecyclerView shapeRecycler;
    private File fontDir;
    private Bitmap scaledBitmap;
    private File stickerDir;
    private SeekBar blurSeekBar;
    private File frameDir;
    private int activeIndex;
    private SharedPreferences preferences;
    private LayerPagerAdapter pageManager;
    private int dataIndex;
    Animator animator;
    private float rotation;
    private String countText;
    ImageView rightImage;
    private boolean funnyLoaded;
    private boolean featherLoaded;
    private int smileyStickerIndex;
    private ArtItem selectedArt;
    private boolean birdLoaded;
    private int carStickerIndex;
    private Bitmap fgOverlayBitmap;
    private boolean foodLoaded;
    private String[] fontAssets;
    private String fgSource;
    private boolean carLoaded;
    private boolean animalLoaded;
    private String[] frameUrls;
    private File cacheDirectory;
    private boolean isLoadingData;
    private Bitmap previewBitmap;
    private boolean isLoadingDialogReady;
    private ImageView undoButton;
    private ParticleView effectView;
    private boolean isRestoringFlag;
    private ImageView redoButton;
    private boolean isReady;
    private boolean hasShadow;
    private boolean isSaving;
    String selectedName;
    private DisplayMetrics metrics;
    private RelativeLayout topBar;
    private boolean isFirstLoad;
    private File outputDir;
    private RecyclerView stickerRecycler;
    private DiscreteSeekBar sizeSeekBar;
    private int currentPosition2;
    private final int maxValue;
    private final ArrayList savedPaths;
    private boolean isProcessing;
    private OverlayManager overlayManager;
    private final ArrayList enabledCategories;
    ArrayList downloadItems;
    private final int[] colorLabels;
    private final int REQUEST_CODE;
    private int offsetX;
    private int offsetY;
    private int alphaIndex;
    private int selectedPosition;
    private int colorIndex;
    private final CompositeDisposable disposables;
    private final CompositeDisposable imageSource;
    int progressValue;
    String textValue;
    int layerIndex;
    float scaleValue;
    int shadowIndex;
    int selectedColor;
    int pageNumber;
    int zoomLevel;
    int shadowX;
    int shadowY;
    private boolean isTextSelected;
    private int textColorIndex;
    private final ArrayList fragmentList;
    private final ArrayList missingFiles;
    private final CompositeDisposable compositeDisposable;
    private boolean smileyLoaded;
    private int funnyStickerIndex;
    private String[] textItems;
    private File imageFile;
    private int textColorProgress;
    private int saturationProgress;
    private FontListAdapter fontAdapter;
    private float opacityValue;
    private String fontPath;
    private boolean birthdayLoaded;
    private boolean characterLoaded;
    private int maxLength;
    private boolean expressionLoaded;
    private int radius;
    private boolean flowerLoaded;
    private File outputFile;
    private int frameIndex;
    private String currentSticker;
    private FontItem filterEffect;

    private final ArrayList artItems;
    private int drawableCount;
    private String categoryPath;
    private String[] smileyCategories;
    private int columnCount;
    private ArtItem currentItem;
    private Bitmap fileBitmap;

    private String appDirPath;
    private String imageName;
    private Button applyButton;
    private RelativeLayout contentLayout;
    private EditorOptionAdapter stickerAdapter;
    private EditorOptionAdapter dotsAdapter;
    private String[] labelNames;
    private int selectedItem;
    private Bitmap cropBitmap;
    private Bitmap networkBitmap;
    ImageView frameImage;
    private GradientListAdapter colorAdapter;
    private int backgroundRes;
    private int rotationYValue;
    private String[] colorNames2;
    private final ArrayList items;
    private final int[] colorPalette2;
    private int pendingSeekValue;
    private int selectedGradient;
    private int canvasWidth;
    private int canvasHeight;
    private boolean hasCustomImage;
    private String[] colorNames;
    private String[] fontNamesList;
    private CardView previewCard;
    private File bgDir;
    private SeekBar seekBar;
    private File fgDir;
    private int[] iconResIds;


    /**
     * Static, so the flag is shared with every instance and outlives this activity; it is set to
     * true when the effect panel opens.
     */
    public static boolean isEditing2;
    private boolean isDownloaded;

    public static boolean isSwitchCompat;
    private int lastMode;
    private boolean isImageLoaded;

    public SmokeArtActivity() {
        maxValue = 100;
        savedPaths = new ArrayList<>();
        isProcessing = false;
        overlayManager = null;
        enabledCategories = new ArrayList<>();
        downloadItems = new ArrayList<>();
        items = new ArrayList<>();
        colorPalette2 = new int[]{Color.parseColor("#0968A8"), Color.parseColor("#0968A8"), Color.parseColor("#0968A8"),
                Color.parseColor("#0968A8"), Color.parseColor("#0968A8"), Color.parseColor("#0968A8")};
        colorLabels = new int[]{ResourceIds.iconFirst, ResourceIds.iconSecond, ResourceIds.iconThird,
                ResourceIds.iconFourth, ResourceIds.iconFifth, ResourceIds.iconSixth};
        REQUEST_CODE = 2121;
        offsetX = 0;
        offsetY = 0;
        alphaIndex = 0;
        selectedPosition = -1;
        colorIndex = 0;
        disposables = new CompositeDisposable();
        imageSource = new CompositeDisposable();
        progressValue = 100;
        textValue = "0";
        layerIndex = 0;
        scaleValue = 0.0F;
        shadowIndex = 0;
        selectedColor = -1;
        pageNumber = 1;
        zoomLevel = 1;
        shadowX = 0;
        shadowY = 0;
        isTextSelected = false;
        textColorIndex = 0;
        fragmentCache = new SparseArray<>();
        fragmentList = new ArrayList<>();
        missingFiles = new ArrayList<>();
        compositeDisposable = new CompositeDisposable();
        artItems = new ArrayList<>();
        categories = new ArrayList<>();
        defaultFonts = new String[]{"designfont1.otf", "designfont2.otf"};
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, 0);
        }
    }
    /**
     * Decodes imagePath2 and ignores the path argument. On OutOfMemoryError it retries once with
     * BitmapLoader.maxSize set to 400, and the shared limit is put back to 800 whatever the
     * outcome.
     */
    private Bitmap loadBitmap(final String path) {
        try {
            loadedBitmap = BitmapLoader.decodeUri(getApplicationContext(), Uri.parse(imagePath2));
        }catch (OutOfMemoryError e){
            e.printStackTrace();
            // Retry with a smaller decode size
            BitmapLoader.maxSize=400;
            try {
                loadedBitmap = BitmapLoader.decodeUri(getApplicationContext(), Uri.parse(imagePath2));
            }catch (OutOfMemoryError  e1){
                BitmapLoader.maxSize=800;
                e1.printStackTrace();
            }
        }
        // Runs on every path, including success on the first try, so the shared limit is always
        // 800 when this method returns.
        BitmapLoader.maxSize=800;
        // If both decode attempts failed, loadedBitmap keeps whatever it held before this call. A
        // stale bitmap can therefore be returned rather than null.
        if(loadedBitmap!=null) {
            int orientation = BitmapLoader.getExifRotation(getApplicationContext(), Uri.parse(imagePath2));
            // Only quarter turns are applied. Any other value, such as 0, leaves the decoded
            // bitmap unrotated.
            if (orientation == 270 || orientation == 180 || orientation == 90) {
                Matrix matrix = new Matrix();
                matrix.setRotate(orientation);
                try {
                    loadedBitmap = Bitmap.createBitmap(loadedBitmap, 0, 0, loadedBitmap.getWidth(), loadedBitmap.getHeight(), matrix, true);
                }catch (OutOfMemoryError e){
                    e.printStackTrace();
                    try {
                        // Fallback for low memory: rotates only the top-left quarter of the source
                        // (half width, half height) instead of scaling the whole image. If this
                        // also fails, the unrotated bitmap is kept.
                        loadedBitmap = Bitmap.createBitmap(loadedBitmap, 0, 0, loadedBitmap.getWidth()/2, loadedBitmap.getHeight()/2, matrix, true);
                    }catch (OutOfMemoryError e1){
                        e1.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return loadedBitmap;
    }
    /**
     * Decodes fgSource into fgOverlayBitmap and ignores the path argument. Always returns an empty
     * string; failures are logged and leave fgOverlayBitmap unchanged.
     */
    private String loadSticker(String path) {
        try{
            fgOverlayBitmap= BitmapLoader.decodeFile(fgSource);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Runs loadStickerPath on the io scheduler and delivers results on the main thread. On
     * completion the activity's fgOverlayBitmap is added as sticker 0 with the "Shape_Sticker"
     * tag. The subscription joins disposables so it can be cancelled with the others.
     */
    private void loadShapeSticker() {
        try{
            disposables.add((Disposable) this.createFilterSource().map(value -> loadSticker((String) value))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver() {
                @Override
                public void onComplete() {
                    try {
                        SmokeArtActivity activity = SmokeArtActivity.this;
                        // Reads fgOverlayBitmap at completion time, so the background mapping step
                        // must have assigned it before the stream completes.
                        activity.addStickerView(0, activity.fgOverlayBitmap, "Shape_Sticker");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onNext(Object o) {
                    handleResult((String) o);
                }

                @Override
                protected void onStart() {
                    super.onStart();
                }

                public void handleResult(String result) {}

                @Override
                public void onError(Throwable error) {}
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Same threading as loadShapeSticker. Results go to a Segmentation observer, and the
     * subscription is tracked in disposables.
     */
    private void loadBitmapAsync() {
        disposables.add((Disposable) this.createFilterSource().map(value -> loadBitmap((String) value))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new Segmentation(this)));
    }
    /**
     * Only one download runs at a time. While downloadTask is non-null, further calls do nothing.
     * The field is cleared in onDownloaded, which is what allows the next download.
     */
    private void downloadImage(final ArtItem item, final int position) {
        try {
            if(downloadTask == null) {
                // The dialog is shown only if it exists and is not already visible. The download
                // starts either way.
                if (loadingDialog == null || loadingDialog.isShowing()) {
                } else {
                    loadingDialog.setMessage(this.context.getResources().getString(StringRes.loadingText));
                    loadingDialog.setCancelable(false);
                    loadingDialog.setCanceledOnTouchOutside(false);
                    loadingDialog.show();
                }
                DownloadTaskHelper.execute(downloadTask = new DownloadTaskHelper.DownloadCallback() {
                    @Override
                    public void onPostExecute(Object o) {
                        onDownloaded((Pair) o);
                    }

                    @Override
                    public Pair doInBackground() {
                        Bitmap bitmap = null;
                        File f = null;
                        try {
                            // Decodes straight from the network stream, then re-encodes as PNG
                            // into the cache. The file name is the last URL segment, e.g.
                            // ".../frames/f12.png" gives "f12.png".
                            bitmap = BitmapLoader.decodeStream(new URL(ContentServer.url(item.getPath())).openStream(), item.getPath());
                            if (!cacheDirectory.exists()) {
                                cacheDirectory.mkdirs();
                            }
                            f = new File(cacheDirectory, item.getPath().substring(item.getPath().lastIndexOf("/") + 1));
                            // A file left over under the same name is deleted first, so the cache
                            // always holds the newest download.
                            if (f.exists()) {
                                f.delete();
                            }
                            FileOutputStream out = null;
                            try {
                                out = new FileOutputStream(f);
                                // Quality 100 is ignored for lossless PNG. If bitmap is null this
                                // throws, and the error is caught and logged.
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                try {
                                    if (out != null) {
                                        out.close();
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Re-reads the saved file so the preview comes from the cached copy.
                            // The item is then marked as local so later selections use localPath
                            // instead of the URL.
                            Bitmap fgbitmap = BitmapLoader.decodeFile(f.getAbsolutePath());
                            frameDownloadedPath = f.getAbsolutePath();
                            item.setDownloadRequired(false);
                            item.setDownloaded(true);
                            item.setPath(f.getAbsolutePath());
                            return new Pair<>(f.getAbsolutePath(), fgbitmap);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Any failure yields null. onDownloaded still runs, clearing downloadTask
                        // and dismissing the dialog.
                        return null;
                    }
                    public void onDownloaded(final Pair pair) {
                        try {
                            downloadTask = null;
                            // The preview is updated only when both the pair and its bitmap exist.
                            // The adapter is notified either way.
                            if(pair!=null && pair.second!=null){
                                previewImage2.setImageBitmap((Bitmap) pair.second);
                            }
                            itemAdapter.notifyItemChanged(position);
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skipped when there are no fragments. Otherwise currentPosition2 is assumed to point at a
     * cached page.
     */
    private void refreshCurrentPage() {
        if(fragmentList.size()!=0) {
            ((StickerCategoryFragment) getFragment(currentPosition2)).refreshSelection();
        }
    }
    /**
     * Drops the page at currentPosition2 from both the cache and the pager. currentPosition2
     * itself is not decremented here.
     */
    private StickerCategoryFragment removeCurrentPage() {
        StickerCategoryFragment f=((StickerCategoryFragment) getFragment(currentPosition2));
        if (f == null) {
            return null;
        }
        this.fragmentCache.remove(currentPosition2);
        pageManager.removeFragment((Context) contextRef2.get(), f);
        return f;
    }
    private void clearTextFocus() {
        try {
            // editText is dereferenced here before the null check below, so a null editText ends
            // up in the catch block.
            if (editText.hasFocus() || editText.isCursorVisible()) {
                if (editText != null) {
                    editText.clearFocus();
                    editText.setCursorVisible(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Rebuilds missingFiles from scratch: it ends up holding every URL whose last path segment has
     * no file of the same name in folder. If the folder is missing it is created, and all URLs
     * count as missing.
     */
    private void collectMissingFiles(String folder, String[] urls) {
        try {
            missingFiles.clear();
            File folderFile = new File(folder);
            boolean t = false;
            if (!folderFile.exists()) {
                folderFile.mkdirs();
            }
            File[] files = folderFile.listFiles();
            // listFiles returns null when the folder cannot be read, and that case is handled the
            // same as an empty folder.
            if (files == null || files.length == 0) {
                Collections.addAll(missingFiles, urls);
            } else {
                int length = urls.length;
                for (int i = 0; i < length; i++) {
                    String url = urls[i];
                    String name = url.substring(url.lastIndexOf("/") + 1);
                    for (File file : files) {
                        if (file.getName().equals(name)) {
                            t = true;
                            break;
                        }
                    }
                    if (!t) {
                        missingFiles.add(url);
                    }
                    // Reset for each URL, so one match does not carry over to the next one.
                    t = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a share Uri in the background. On the main thread it either opens the share screen or
     * shows the save-failed toast when the Uri is null. The subscription is tracked in
     * imageSource, separate from disposables.
     */
    private void captureSnapshot() {
        try{
            imageSource.add((Disposable) this.createFilterSource().map(value -> saveResult((String) value))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver() {
                @Override
                public void onComplete() {

                }

                @Override
                public void onNext(Object o) {
                    handleResult((Uri) o);
                }

                @Override
                protected void onStart() {
                    super.onStart();
                }

                public void handleResult(Uri uri) {
                    try {
                        if (uri != null) {
                            // The share screen is opened through the application task runner with
                            // argument 1 rather than being started directly.
                            NameArtApplication.getInstance().getTaskRunner().run(() -> openShareScreen(uri), 1);
                        } else {
                            Toast.makeText((Context) contextRef2.get(), getString(StringRes.saveFailed), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                private void openShareScreen(Uri f) {
                    try {
                        final Media media = new Media();
                        media.setPath(f.toString());
                        // The shared file name is derived from imageId, e.g. 1700 gives
                        // "1700.jpg".
                        media.setName(SmokeArtActivity.this.imageId + ".jpg");
                        media.setDateAdded(12L);

                        Intent share = new Intent(getApplicationContext(), ShareActivityMain.class);

                        final Bundle sendMediaItemBundle = new Bundle();
                        sendMediaItemBundle.putParcelable("media_object", media);
                        // The flag tells the share screen this media did not come from the
                        // creations list.
                        share.putExtra("isFromCreations",false);
                        share.putExtras(sendMediaItemBundle);

                        startActivity(share);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onError(Throwable error) {
                    // A save that returns no Uri ends here, as map passes no null on.
                    handleResult(null);
                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The new fragment is cached at the next index, then currentPosition2 is advanced, so the
     * cache key and the position stay equal. The listener comes from callbackRef2 and is null if
     * that reference has been cleared.
     */
    private void addPage(StickerCategoryFragment fragment) {
        if (fragment == null) {
            return;
        }
        pageManager.addFragment(fragment, context.getResources().getString(StringRes.loadingText));
        this.fragmentCache.put(currentPosition2+1, fragment);
        ++currentPosition2;
        fragment.setOnStickerClickListener((StickerCategoryFragment.OnStickerClickListener) callbackRef2.get());
    }

    /**
     * Stores the index before refreshing, since refreshPreviewImages may read pendingIndex.
     */
    private void onPageIndexChanged(int i) {
        try {
            pendingIndex=i;
            refreshPreviewImages();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void restoreTextState(OverlayManager textInfo, String text) {
        try {
            currentTextModel.setText(text);
            currentTextModel.setFontName(textInfo.getFontName());
            currentTextModel.setTextColor(textInfo.getTextColor());
            currentTextModel.setTextColorProgress(textInfo.getTextColorProgress());
            currentTextModel.setTextAlpha(textInfo.getTextAlpha());
            currentTextModel.setXPos(textInfo.getXPos());
            currentTextModel.setYPos(textInfo.getYPos());
            currentTextModel.setShadowColor(textInfo.getShadowColor());
            currentTextModel.setShadowColorProgress(textInfo.getShadowColorProgress());
            currentTextModel.setTextureName(textInfo.getTextureName());
            currentTextModel.setOutlineStyle(textInfo.getOutlineStyle());
            currentTextModel.setShadowStyle(textInfo.getShadowStyle());
            currentTextModel.setSpacing(textInfo.getSpacing());
            currentTextModel.setLineSpacing(textInfo.getLineSpacing());
            currentTextModel.setOffsetY(textInfo.getOffsetY());
            currentTextModel.setOffsetX(textInfo.getOffsetX());
            fontPosition = textInfo.getFontPosition();
            gradientPosition = textInfo.getGradientPosition();
            currentTextModel.setFontStyle(textInfo.getFontStyle());
            currentTextModel.setFontPosition(fontPosition);
            currentTextModel.setGradientPosition(gradientPosition);
            currentTextModel.setShadowProgress(textInfo.getShadowProgress());
            // The rotation comes from this activity's field, not from textInfo, unlike the other
            // values copied here.
            currentTextModel.setTextSpacing(rotation);
            currentTextModel.setType(textInfo.getType());
            currentTextModel.setShadowOpacity(textInfo.getShadowOpacity());
            currentTextModel.setRotationXValue(textInfo.getRotationXValue());
            currentTextModel.setRotationYValue(textInfo.getRotationYValue());
            currentTextModel.setRotationZValue(textInfo.getRotationZValue());
            currentTextModel.setStrokeWidth(textInfo.getStrokeWidth());
            currentTextModel.setStrokeColor(textInfo.getStrokeColor());
            currentTextModel.setImagePath(textInfo.getImagePath());
            currentTextModel.setMaskPath(textInfo.getMaskPath());
            currentTextModel.setFramePath(textInfo.getFramePath());
            boolean textEdit = isEditing;
            // During an edit the restored model goes to the most recently added child, which is
            // taken to be the sticker being edited. This assumes the container is not empty and
            // that its last child is an EditableStickerView.
            if (textEdit) {
                ((EditableStickerView) stickerContainer.getChildAt(stickerContainer.getChildCount() - 1)).setTextInfo(currentTextModel, false);
                ((EditableStickerView) stickerContainer.getChildAt(stickerContainer.getChildCount() - 1)).setBorderVisibility(true);
                // Clearing the flag ensures the next restore does not overwrite the last child
                // again.
                isEditing = false;
            }
            // Every text sticker re-applies its own model so all of them are redrawn after the
            // restore, not only the edited one.
            for (int i = 0; i < stickerContainer.getChildCount(); i++) {
                View view = stickerContainer.getChildAt(i);
                if (view instanceof EditableStickerView) {
                    EditableStickerView stickerView = (EditableStickerView) view;
                    stickerView.setTextInfo(stickerView.getTextInfo(), false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only one sticker is in edit mode at a time: the previous one is switched off before the new
     * one is switched on. A null view throws after the previous one has been cleared, and the
     * exception is only printed.
     */
    private void setActiveView(StickerView2 view) {
        try {
            if (activeView != null) {
                activeView.setInEdit(false);
            }
            activeView = view;
            view.setInEdit(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addText(String text, String fontName, int activeIndexValue, int colorProgress, int stepSizeValue, int shadowProgress, int pendingCountValue, int fontIndex, float offsetX, float offsetY, int shadowRadius, int letterSpacing, float textRotation, int lineSpacing, int minSizeValue, int maxSizeValue) {
        try {
            // The child count is read before the new view is added, so the loop at the end runs
            // once for each sticker that already existed. With an empty container it does not run
            // at all.
            int childCount = stickerContainer.getChildCount();
            currentTextModel.setText(text);
            currentTextModel.setFontName(fontName);
            currentTextModel.setTextColor(activeIndexValue);
            currentTextModel.setTextColorProgress(colorProgress);
            // New text starts fully opaque at 255, with counters at zero and no pattern, texture
            // or image.
            currentTextModel.setTextAlpha(255);
            currentTextModel.setShadowColor(stepSizeValue);
            currentTextModel.setShadowProgress(pendingCountValue);
            currentTextModel.setShadowColorProgress(shadowProgress);
            currentTextModel.setTextureName("0");
            currentTextModel.setOutlineStyle(0);
            currentTextModel.setShadowStyle(0);
            currentTextModel.setXPos((int) offsetX);
            currentTextModel.setYPos((int) offsetY);
            currentTextModel.setOffsetY(maxSizeValue);
            currentTextModel.setOffsetX(minSizeValue);
            fontPosition = fontIndex;
            // A new text starts with no gradient; -1 is the value used to mean none.
            gradientPosition = -1;
            currentTextModel.setFontStyle(shadowRadius);
            currentTextModel.setFontPosition(fontPosition);
            currentTextModel.setGradientPosition(gradientPosition);
            currentTextModel.setHeight(letterSpacing);
            currentTextModel.setTextSpacing(textRotation);
            currentTextModel.setType("TEXT");
            currentTextModel.setShadowOpacity(lineSpacing);
            currentTextModel.setRotationXValue(0);
            currentTextModel.setRotationYValue(0);
            currentTextModel.setRotationZValue(0);
            currentTextModel.setStrokeWidth(0);
            currentTextModel.setStrokeColor(0);
            currentTextModel.setImagePath("");
            currentTextModel.setMaskPath("");
            currentTextModel.setFramePath("");
            EditableStickerView editableStickerView = new EditableStickerView(getApplicationContext());
            // currentTextModel has already been dereferenced above, so if it were null the earlier
            // setters would have thrown first.
            if (currentTextModel != null) {
                editableStickerView.setTextInfo(currentTextModel, false);
            }
            editableStickerView.setId(View.generateViewId());
            editableStickerView.setScale(1.0f, 1.0f);
            editableStickerView.setStickerListener(this);
            editableStickerView.setBorderVisibility(false);
            // Field copies below reflect the model after it has been attached to the new view.
            stickerContainer.addView(editableStickerView);
            activeIndex = currentTextModel.getTextColor();
            stepSize = currentTextModel.getXPos();
            pendingCount = currentTextModel.getYPos();
            minSize = currentTextModel.getOffsetX();
            maxSize = currentTextModel.getOffsetY();
            defaultAlpha = currentTextModel.getTextAlpha();
            countText = currentTextModel.getTextureName();
            dataIndex = currentTextModel.getShadowStyle();
            tapCount = currentTextModel.getOutlineStyle();
            // The text size bar shows the requested pending count; both rotation bars are reset to
            // 0.
            textSizeSeekBar.setProgress(pendingCountValue);
            opacitySeekBar2.setProgress(0);
            opacitySeekBar3.setProgress(0);
            brightnessBar.setProgress(colorProgress);
            alphaBar.setProgress(shadowProgress);
            // Each pass sets the same values on the new view, so after the first pass the rest
            // change nothing.
            for (int index = 0; index < childCount; index++) {
                editableStickerView.setTextFontPosition(fontPosition);
                editableStickerView.setGradientPosition(gradientPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void flipSelectedView(View view) {
        try {
            bottomPanel.setVisibility(View.VISIBLE);
            // The caller must pass an EditableStickerView; any other view fails the cast, and the
            // exception is only printed.
            gradientPosition = ((EditableStickerView) view).getGradientPosition();
            textColorProgress = ((EditableStickerView) view).getTextColorSeekBarProgress();
            saturationProgress = ((EditableStickerView) view).getTextShadowColorSeekBarProgress();
            opacityValue = ((EditableStickerView) view).getTextShadowProg();
            maxLength = ((EditableStickerView) view).getRotationYValue();
            radius = ((EditableStickerView) view).getRotationXValue();
            fontPath = ((EditableStickerView) view).getText();
            // The rotation seek bars are centred at 180, so the stored values are shifted into their range
            if (maxLength == 0) {
                maxLength = 180;
            } else {
                maxLength = maxLength + 180;
            }
            if (radius == 0) {
                radius = 180;
            } else {
                radius = radius + 180;
            }
            opacitySeekBar3.setProgress(maxLength);
            opacitySeekBar2.setProgress(radius);
            // Styling is applied 50 ms later so that the seek bar progress changes above take
            // effect before the view is re-styled.
            new Handler(Looper.getMainLooper()).postDelayed(() -> applyTextStyle(view), 50L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hidePanels() {
        try {
            if (bottomLinearPanel.getVisibility() == View.VISIBLE) {
                // Merge the drawn layer into the preview image before closing the panel
                Bitmap createBitmap = captureView(bitmapLayer);
                Bitmap createBitmap2 = captureView(previewImage);
                Bitmap createBitmap3 = Bitmap.createBitmap(previewImage.getWidth(), previewImage.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(createBitmap3);
                canvas.drawBitmap(createBitmap2, 0.0f, 0.0f, null);
                canvas.drawBitmap(createBitmap, 0.0f, 0.0f, null);
                previewImage.setImageBitmap(createBitmap3);
                bitmapLayer.removeAllViews();
                bottomLinearPanel.startAnimation(slideOutAnimation);
                bottomLinearPanel.setVisibility(View.INVISIBLE);
            } else if (fontRecycler.getVisibility() == View.VISIBLE) {
                fontRecycler.startAnimation(slideOutAnimation);
                fontRecycler.setVisibility(View.INVISIBLE);
            } else if (rootLayout.getVisibility() == View.VISIBLE) {
                rootLayout.startAnimation(slideOutAnimation);
                rootLayout.setVisibility(View.INVISIBLE);
            } else if (categoryList.getVisibility() == View.VISIBLE) {
                categoryList.startAnimation(slideOutAnimation);
                categoryList.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupPager(ViewPager2 viewPager2) {
        try {
            // The fragment manager and the listeners below come from weak references; if one has
            // been cleared, the cast or the listener call receives null.
            pageManager = new LayerPagerAdapter((FragmentManager) contextRef3.get(), getLifecycle());
            // With no enabled categories the pager holds just two tabs: the image tab at 0 and the
            // category chooser at 1.
            if (enabledCategories.size() == 0) {
                try {
                    ImageRequestBuilder imageFragment = ImageRequestBuilder.newInstance();
                    imageFragment.setListener(this);
                    pageManager.addFragment(imageFragment, context.getResources().getString(StringRes.images));
                    fragmentCache.put(0, imageFragment);
                    StickerCategoryFragment categoryFragment = StickerCategoryFragment.newInstance(fragmentList);
                    pageManager.addFragment(categoryFragment, context.getResources().getString(StringRes.stickerCategoryTitle));
                    fragmentCache.put(1, categoryFragment);
                    currentPosition2 = 1;
                    categoryFragment.setOnStickerClickListener((StickerCategoryFragment.OnStickerClickListener) callbackRef2.get());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // The image tab comes first, the enabled sticker categories follow in their order
                    ImageRequestBuilder imageFragment = ImageRequestBuilder.newInstance();
                    imageFragment.setListener(this);
                    pageManager.addFragment(imageFragment, context.getResources().getString(StringRes.images));
                    fragmentCache.put(0, imageFragment);
                    // Each category's slot is i + 1 because slot 0 is the image tab. A category
                    // name listed twice is added only once, since its loaded flag is set on first
                    // sight, but the later duplicate still counts toward enabledCategories.size(),
                    // so fragmentCache can have an empty slot.
                    for (int i = 0; i < enabledCategories.size(); i++) {
                        // Names that match no case add no tab, but their index i is still used up,
                        // so the following categories keep their i + 1 slot numbers and the cache
                        // leaves a gap.
                        switch ((String) enabledCategories.get(i)) {
                            case ".BirthdayStickers":
                                if (!birthdayLoaded) {
                                    try {
                                        // The flag is set before the fragment is built, so if
                                        // creation throws the category is still treated as loaded
                                        // and is not retried on a later pass.
                                        birthdayLoaded = true;
                                        BirthdayStickerFragment birthdayFragment = BirthdayStickerFragment.newInstance();
                                        pageManager.addFragment(birthdayFragment, context.getResources().getString(StringRes.birthdayTitle));
                                        fragmentCache.put(i + 1, birthdayFragment);
                                        birthdayFragment.setListener((ActivityCallback) callbackRef.get());
                                        birthdayStickerIndex = i + 1;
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
                                        pageManager.addFragment(characterFragment, context.getResources().getString(StringRes.characterTitle));
                                        fragmentCache.put(i + 1, characterFragment);
                                        characterFragment.setListener((ActivityCallback) callbackRef.get());
                                        characterStickerIndex = i + 1;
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
                                        pageManager.addFragment(expressionFragment, context.getResources().getString(StringRes.expressionTitle));
                                        fragmentCache.put(i + 1, expressionFragment);
                                        expressionFragment.setListener((ActivityCallback) callbackRef.get());
                                        expressionStickerIndex = i + 1;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case ".FlowerStickers":
                                if (!flowerLoaded) {
                                    try {
                                        flowerLoaded = true;
                                        FlowerStickersFragment flowerFragment = FlowerStickersFragment.newInstance();
                                        pageManager.addFragment(flowerFragment, context.getResources().getString(StringRes.flowerTitle));
                                        fragmentCache.put(i + 1, flowerFragment);
                                        flowerFragment.setListener((ActivityCallback) callbackRef.get());
                                        flowerStickerIndex = i + 1;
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
                                        pageManager.addFragment(loveFragment, context.getResources().getString(StringRes.loveTitle));
                                        fragmentCache.put(i + 1, loveFragment);
                                        loveFragment.setListener((ActivityCallback) callbackRef.get());
                                        loveStickerIndex = i + 1;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case ".SmileyStickers":
                                if (!smileyLoaded) {
                                    try {
                                        smileyLoaded = true;
                                        SmileyEffect smileyFragment = SmileyEffect.newInstance();
                                        pageManager.addFragment(smileyFragment, context.getResources().getString(StringRes.smileyTitle));
                                        fragmentCache.put(i + 1, smileyFragment);
                                        smileyFragment.setListener((ActivityCallback) callbackRef.get());
                                        smileyStickerIndex = i + 1;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case ".AnimalStickers":
                                if (!animalLoaded) {
                                    try {
                                        animalLoaded = true;
                                        AnimalEffect animalFragment = AnimalEffect.newInstance();
                                        pageManager.addFragment(animalFragment, context.getResources().getString(StringRes.animalTitle));
                                        fragmentCache.put(i + 1, animalFragment);
                                        animalFragment.setListener((ActivityCallback) callbackRef.get());
                                        animalStickerIndex = i + 1;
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
                                        pageManager.addFragment(birdFragment, context.getResources().getString(StringRes.birdTitle));
                                        fragmentCache.put(i + 1, birdFragment);
                                        birdFragment.setListener((ActivityCallback) callbackRef.get());
                                        birdStickerIndex = i + 1;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case ".FunnyStickers":
                                if (!funnyLoaded) {
                                    try {
                                        funnyLoaded = true;
                                        FunnyStickersFragment funnyFragment = FunnyStickersFragment.newInstance();
                                        pageManager.addFragment(funnyFragment, context.getResources().getString(StringRes.funnyTitle));
                                        fragmentCache.put(i + 1, funnyFragment);
                                        funnyFragment.setListener((ActivityCallback) callbackRef.get());
                                        funnyStickerIndex = i + 1;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case ".CarStickers":
                                if (!carLoaded) {
                                    try {
                                        carLoaded = true;
                                        CarStickerFragment carFragment = CarStickerFragment.newInstance();
                                        pageManager.addFragment(carFragment, context.getResources().getString(StringRes.carTitle));
                                        fragmentCache.put(i + 1, carFragment);
                                        carFragment.setListener((ActivityCallback) callbackRef.get());
                                        carStickerIndex = i + 1;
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
                                        pageManager.addFragment(featherFragment, context.getResources().getString(StringRes.featherTitle));
                                        fragmentCache.put(i + 1, featherFragment);
                                        featherFragment.setListener((ActivityCallback) callbackRef.get());
                                        featherStickerIndex = i + 1;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case ".FoodStickers":
                                if (!foodLoaded) {
                                    try {
                                        foodLoaded = true;
                                        FoodStickersFragment foodFragment = FoodStickersFragment.newInstance();
                                        pageManager.addFragment(foodFragment, context.getResources().getString(StringRes.foodTitle));
                                        fragmentCache.put(i + 1, foodFragment);
                                        foodFragment.setListener((ActivityCallback) callbackRef.get());
                                        foodStickerIndex = i + 1;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                        }
                    }
                    // The trailing category tab is added only while some known categories are
                    // still disabled; when every entry of categoryKeys is enabled the pager
                    // ends with the last category tab.
                    if (enabledCategories.size() != categoryKeys.length) {
                        try {
                            StickerCategoryFragment categoryFragment = StickerCategoryFragment.newInstance(fragmentList);
                            pageManager.addFragment(categoryFragment, context.getResources().getString(StringRes.stickerCategoryTitle));
                            // Its slot is one past the last enabled category because slot 0 holds
                            // the image tab. Example: three enabled categories put it at 4, and
                            // currentPosition2 records 4.
                            fragmentCache.put(enabledCategories.size() + 1, categoryFragment);
                            currentPosition2 = enabledCategories.size() + 1;
                            categoryFragment.setOnStickerClickListener((StickerCategoryFragment.OnStickerClickListener) callbackRef2.get());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The adapter is attached even when building a tab failed, so the pager shows whatever
            // tabs were added before the failure.
            viewPager2.setAdapter(pageManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clearAndReloadCanvas(int i) {
        try {
            // The delay lets the view removal settle before the preset rebuilds the canvas.
            stickerContainer.removeAllViews();
            new Handler(Looper.getMainLooper()).postDelayed(() -> applyStylePreset(i), 200L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes every other panel and opens the font grid, a four-column vertical grid. The adapter
     * is attached again on every call.
     */
    private void resetTabs() {
        try {
            if (layerPanel.getVisibility() == View.VISIBLE) {
                layerPanel.setVisibility(View.GONE);
                layerPanel.startAnimation(slideOutAnimation);
            }
            if (bottomPanel.getVisibility() == View.VISIBLE) {
                bottomPanel.setVisibility(View.GONE);
                bottomPanel.startAnimation(slideOutAnimation);
            }
            if (effectList.getVisibility() == View.VISIBLE) {
                effectList.setVisibility(View.GONE);
                effectList.startAnimation(slideOutAnimation);
            }
            if (bottomPanel2.getVisibility() == View.VISIBLE) {
                bottomPanel2.setVisibility(View.GONE);
                bottomPanel2.startAnimation(slideOutAnimation);
            }
            // The grid slides in only if it was GONE; if it was INVISIBLE it stays hidden, though
            // its adapter is still reset.
            if (fontRecycler2.getVisibility() == View.GONE) {
                fontRecycler2.setVisibility(View.VISIBLE);
                fontRecycler2.startAnimation(slideInAnimation);
            }
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4, 1, false);
            fontRecycler2.setLayoutManager(gridLayoutManager);
            fontRecycler2.setAdapter(fontAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void postDelayedLoad() {
        try {
            // The keyboard is shown after a 400 ms delay on the edit text, giving the field time
            // to be laid out first.
            editText.postDelayed(this::showKeyboard, 400);
        } catch (Exception e) {
            // Unlike the other methods, a failure here is rethrown instead of being printed.
            throw new RuntimeException(e);
        }
    }

    private void setupDialogWindow() {
        try {
            int widthPixels = getResources().getDisplayMetrics().widthPixels;
            // Later lines use the window without this null check, so a null window throws there
            // and the exception is only printed.
            if (loadingDialog2.getWindow() != null) {
                loadingDialog2.getWindow().setBackgroundDrawableResource(ColorRes.dialogBackground);
                if (StorageModeCheck.isScopedStorage()) {
                    // The status bar is hidden through the activity window's insets controller,
                    // not the dialog's window. On older versions the dialog window gets the full
                    // screen flag instead.
                    WindowInsetsController insetsController = getWindow().getInsetsController();
                    if (insetsController != null) {
                        insetsController.hide(WindowInsets.Type.statusBars());
                    }
                } else {
                    loadingDialog2.getWindow().setFlags(1024, 1024);
                }
            }
            View inflate = getLayoutInflater().inflate(LayoutIds.dialogLayout, null, false);
            loadingDialog2.setContentView(inflate);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            // The dialog is sized to 90% of the screen width and centred. Example: a 1080 pixel
            // wide screen gives a width of 972.
            layoutParams.copyFrom(loadingDialog2.getWindow().getAttributes());
            layoutParams.width = (int) (((float) widthPixels) * 0.9f);
            layoutParams.gravity = Gravity.CENTER;
            loadingDialog2.getWindow().setAttributes(layoutParams);
            // The dialog is never shown again while it is already showing or while the activity is
            // finishing.
            if (loadingDialog2 == null || loadingDialog2.isShowing() || isFinishing()) {
                return;
            }
            loadingDialog2.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void toggleKeyboard() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                // Toggling shows the keyboard when it is hidden and hides it when it is already
                // shown.
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes both tracked stickers out of edit mode and clears their touch state; either may be
     * null, and a null one is skipped.
     */
    private void clearEditState() {
        try {
            if (activeSticker != null) {
                activeSticker.inEdit = false;
                activeSticker.setInEdit(false);
            }
            if (activeView != null) {
                activeView.setInEdit(false);
                activeView.inEdit = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the editor to its main bottom panel by hiding the layer, tool, secondary and effect
     * panels. Each view slides only when its visibility actually changes, so repeated calls cause
     * no animation. Any exception is printed and swallowed.
     */
    private void showMenu() {
        try {
            if (layerPanel.getVisibility() == View.VISIBLE) {
                layerPanel.setVisibility(View.GONE);
                layerPanel.startAnimation(slideOutAnimation);
            }
            if (fontRecycler2.getVisibility() == View.VISIBLE) {
                fontRecycler2.setVisibility(View.GONE);
                fontRecycler2.startAnimation(slideOutAnimation);
            }
            if (bottomPanel2.getVisibility() == View.VISIBLE) {
                bottomPanel2.setVisibility(View.GONE);
                bottomPanel2.startAnimation(slideOutAnimation);
            }
            if (effectList.getVisibility() == View.VISIBLE) {
                effectList.setVisibility(View.GONE);
                effectList.startAnimation(slideOutAnimation);
            }
            // Only a GONE panel is brought back; an INVISIBLE one is left as it is.
            if (bottomPanel.getVisibility() == View.GONE) {
                bottomPanel.setVisibility(View.VISIBLE);
                bottomPanel.startAnimation(slideInAnimation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads every URL in missingFiles into cacheDir. It returns the absolute path of the last
     * file that succeeded, or null if none did or the list is empty.
     */
    private String downloadImages() {
        String _file = null;
        // savedPaths is cleared first so it lists only the files saved by this call.
        this.savedPaths.clear();
        FileOutputStream fileOutputStream = null;
        HttpURLConnection urlConnection = null;
        InputStream inputStream = null;
        // A failed URL does not stop the loop; the remaining URLs are still tried. downloadFailed
        // is only ever set to true here, never cleared.
        for (int i = 0; i < this.missingFiles.size(); i++) {
            File file = null;
            try {
                urlConnection = (HttpURLConnection) new URL(ContentServer.url((String) this.missingFiles.get(i))).openConnection();
                inputStream = urlConnection.getInputStream();
                // The name keeps its leading slash, e.g. ".../a/b.png" gives "/b.png", which
                // File(cacheDir, ...) places directly in cacheDir. URLs ending in the same name
                // share one file, so the later download wins.
                String pathName = ((String) this.missingFiles.get(i)).substring(((String) this.missingFiles.get(i)).lastIndexOf('/'));
                file = new File(this.cacheDir, pathName);
                File parent = file.getParentFile();
                Objects.requireNonNull(parent);
                parent.mkdirs();
                // Any old copy is removed so the new bytes are not mixed with stale content.
                if (file.exists()) {
                    file.delete();
                }
                fileOutputStream = new FileOutputStream(file);
                byte[] buffer = new byte[2048];
                while (true) {
                    // Copies in 2048-byte chunks until read reports end of stream with -1.
                    int length = inputStream.read(buffer);
                    if (length == -1) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, length);
                }
                // The path is recorded only after the whole body is written and flushed, so
                // savedPaths never holds a partly written file.
                fileOutputStream.flush();
                String _file2 = file.getAbsolutePath();
                this.savedPaths.add(_file2);
                _file = _file2;
            } catch (Exception e) {
                // Drop any leftover file and remember that a download failed
                if (file != null && file.exists()) {
                    file.delete();
                }
                this.downloadFailed = true;
                e.printStackTrace();
            } finally {
                // Each resource is closed in its own try, so one failing close does not stop the
                // others from closing.
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException ioException) {
                        ioException.printStackTrace();
                    }
                }
                if (urlConnection != null) {
                    try {
                        urlConnection.disconnect();
                    } catch (Exception ioException2) {
                        ioException2.printStackTrace();
                    }
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ioException3) {
                        ioException3.printStackTrace();
                    }
                }
            }
        }
        return _file;
    }

    private void loadTemplate() {
        try {
            // buildResult runs on the IO scheduler and the result is handled on the main thread;
            // the subscription is added to compositeDisposable so it can be cancelled together
            // with the activity's other subscriptions.
            compositeDisposable.add((Disposable) this.createFilterSource().map(obj -> fetchImages((String) obj))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver() {
                @Override
                public void onComplete() {
                }

                @Override
                public void onError(final Throwable th) {
                    handleResult(null);
                }

                @Override
                protected void onStart() {
                    super.onStart();
                    try {
                        // Runs when the subscription starts, before any result arrives. A failure
                        // here is only logged, so the download still goes ahead without its
                        // dialog.
                        setupDialogWindow();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onNext(Object result) {
                    handleResult((String) result);
                }

                // Handles one finished sticker download. A null path means it failed: only a toast
                // is shown and no page changes. A non-null path removes the placeholder entry and
                // then adds or fills the category page chosen by currentSticker.
                public void handleResult(String result_path) {
                    try {
                        // The dialog is dismissed only if it exists and is showing, so a result
                        // that arrives without a visible dialog does not fail here.
                        if (loadingDialog2 != null && loadingDialog2.isShowing()) {
                            loadingDialog2.dismiss();
                        }
                        // -1 means currentSticker matched no case below; the second switch then hits
                        // default and changes nothing. A null currentSticker makes the string switch
                        // throw, and the outer catch only logs it.
                        int currentStickerIndex = -1;
                        if (result_path != null) {
                            // downloadFailed is checked separately from a null path. When it is
                            // set, the toast is shown but the page handling below still runs with
                            // the non-null path.
                            if (!downloadFailed) {
                                // The placeholder entry is removed only after a successful
                                // download, so a failed one keeps its entry in fragmentList.
                                fragmentList.remove(filterEffect);
                            } else {
                                Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.download_error), Toast.LENGTH_SHORT).show();
                            }
                            // When the last entry leaves fragmentList, the page at
                            // currentPosition2 is dropped from both fragmentCache and the adapter.
                            // Removing it from only one would leave the cache pointing at a page
                            // the pager no longer has.
                            if(fragmentList.size()==0) {
                                try {
                                    // The cast assumes the page at currentPosition2 is a
                                    // StickerCategoryFragment; any other type throws and is only
                                    // logged, and the page is not removed.
                                    var mFragment = (StickerCategoryFragment) getFragment(currentPosition2);
                                    fragmentCache.remove(currentPosition2);
                                    // contextRef2 is a weak reference; if it has been cleared,
                                    // removeFragment receives null.
                                    pageManager.removeFragment((Context) contextRef2.get(), mFragment);
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            }
                            // Each sticker category has two keys that share one page
                            switch (currentSticker) {
                                case "feather1":
                                    currentStickerIndex = 20;
                                    break;
                                case "feather2":
                                    currentStickerIndex = 21;
                                    break;
                                case "bird1":
                                    currentStickerIndex = 14;
                                    break;
                                case "bird2":
                                    currentStickerIndex = 15;
                                    break;
                                case "love1":
                                    currentStickerIndex = 8;
                                    break;
                                case "love2":
                                    currentStickerIndex = 9;
                                    break;
                                case "funny1":
                                    currentStickerIndex = 16;
                                    break;
                                case "funny2":
                                    currentStickerIndex = 17;
                                    break;
                                case "food1":
                                    currentStickerIndex = 22;
                                    break;
                                case "food2":
                                    currentStickerIndex = 23;
                                    break;
                                case "smiley1":
                                    currentStickerIndex = 10;
                                    break;
                                case "smiley2":
                                    currentStickerIndex = 11;
                                    break;
                                case "flower1":
                                    currentStickerIndex = 6;
                                    break;
                                case "flower2":
                                    currentStickerIndex = 7;
                                    break;
                                case "animal1":
                                    currentStickerIndex = 12;
                                    break;
                                case "birthday1":
                                    currentStickerIndex = 0;
                                    break;
                                case "birthday2":
                                    currentStickerIndex = 1;
                                    break;
                                case "animal2":
                                    currentStickerIndex = 13;
                                    break;

                                case "expression1":
                                    currentStickerIndex = 4;
                                    break;
                                case "expression2":
                                    currentStickerIndex = 5;
                                    break;
                                case "character1":
                                    currentStickerIndex = 2;
                                    break;
                                case "character2":
                                    currentStickerIndex = 3;
                                    break;
                                case "car1":
                                    currentStickerIndex = 18;
                                    break;
                                case "car2":
                                    currentStickerIndex = 19;
                                    break;

                            }
                            AnimalEffect animalEffect;
                            FunnyStickersFragment funnyStickersFargment;
                            // A category page not yet shown is added after a short delay; otherwise the new stickers go into its existing page
                            switch (currentStickerIndex) {
                                case 0:
                                case 1:
                                    if(!birthdayLoaded){
                                        try {
                                            // The current page is taken out first and handed to
                                            // the delayed add, so the new category page can take
                                            // its position.
                                            var removedFragment = removeCurrentPage();
                                            Handler handle = new Handler(Looper.getMainLooper());
                                            // The 200 ms delay posts the add as a later
                                            // main-thread message, after the removal. The add runs
                                            // only if the activity is not finishing by then.
                                            handle.postDelayed(() -> addFramePage(removedFragment), 200);
                                        } catch (Exception e2) {
                                            e2.printStackTrace();
                                        }
                                    } else {

                                        // -1 means the birthday page's position was never
                                        // recorded, so nothing is appended and the downloaded
                                        // paths are not shown.
                                        if(birthdayStickerIndex != -1){
                                            try {
                                                // The page is selected before the stickers are
                                                // appended, so refreshCurrentPage acts on the page
                                                // that just changed.
                                                viewPager.setCurrentItem(birthdayStickerIndex);
                                                var holderFragment = getFragment(birthdayStickerIndex);
                                                var nowReloadFragment = ((BirthdayStickerFragment) holderFragment);
                                                // savedPaths is passed as the shared list, not a
                                                // copy made here, so later changes to savedPaths may
                                                // also reach the fragment.
                                                nowReloadFragment.appendStickers(savedPaths);
                                                refreshCurrentPage();
                                            } catch (Exception e2) {
                                                e2.printStackTrace();
                                            }
                                        }


                                    }
                                    break;
                                case 2:
                                case 3:
                                    if(!characterLoaded){
                                        try {
                                            var removedFragment = removeCurrentPage();
                                            Handler handle = new Handler(Looper.getMainLooper());
                                            handle.postDelayed(() -> addStripPage(removedFragment), 200);
                                        } catch (Exception e2) {
                                            e2.printStackTrace();
                                        }
                                    } else {

                                        if(characterStickerIndex != -1){
                                            try {
                                                viewPager.setCurrentItem(characterStickerIndex);
                                                var holderFragment = getFragment(characterStickerIndex);
                                                var nowReloadFragment = ((CharacterStickerFragment) holderFragment);
                                                nowReloadFragment.appendStickers(savedPaths);
                                                refreshCurrentPage();
                                            } catch (Exception e2) {
                                                e2.printStackTrace();
                                            }
                                        }

                                    }
                                    break;
                                case 4:
                                case 5:
                                    if(!expressionLoaded){
                                        try {
                                            var removedFragment = removeCurrentPage();
                                            Handler handle = new Handler(Looper.getMainLooper());
                                            handle.postDelayed(() -> addRibbonPage(removedFragment), 200);
                                        } catch (Exception e2) {
                                            e2.printStackTrace();
                                        }
                                    } else {

                                        if(expressionStickerIndex != -1){
                                            try {
                                                viewPager.setCurrentItem(expressionStickerIndex);
                                                var holderFragment = getFragment(expressionStickerIndex);
                                                var nowReloadFragment = ((ExpressionStickerFragment) holderFragment);
                                                nowReloadFragment.appendStickers(savedPaths);
                                                refreshCurrentPage();
                                            } catch (Exception e2) {
                                                e2.printStackTrace();
                                            }
                                        }

                                    }
                                    break;
                                case 6:
                                case 7:
                                    // flowerLoaded is the flag for the flower page (cases 6 and
                                    // 7), and flowerStickerIndex holds that page's position.
                                    if(!flowerLoaded){
                                        try {
                                            var removedFragment = removeCurrentPage();
                                            Handler handle = new Handler(Looper.getMainLooper());
                                            handle.postDelayed(() -> addStickerPage(removedFragment), 200);
                                        } catch (Exception e2) {
                                            e2.printStackTrace();
                                        }
                                    } else {

                                        if(flowerStickerIndex != -1){
                                            try {
                                                viewPager.setCurrentItem(flowerStickerIndex);
                                                var holderFragment = getFragment(flowerStickerIndex);
                                                var nowReloadFragment = ((FlowerStickersFragment) holderFragment);
                                                // Flower, love, funny, feather and food pages take
                                                // new items through appendImages; the other
                                                // categories use appendStickers.
                                                nowReloadFragment.appendImages(savedPaths);
                                                refreshCurrentPage();
                                            } catch (Exception e2) {
                                                e2.printStackTrace();
                                            }
                                        }

                                    }
                                    break;
                                case 8:
                                case 9:
                                    // loveLoaded is the flag for the love page (cases 8 and 9), and
                                    // loveStickerIndex holds its position.
                                    if(!loveLoaded){
                                        try {
                                            var removedFragment = removeCurrentPage();
                                            Handler handle = new Handler(Looper.getMainLooper());
                                            handle.postDelayed(() -> addCardPage(removedFragment), 200);
                                        } catch (Exception e2) {
                                            e2.printStackTrace();
                                        }
                                    } else {

                                        if(loveStickerIndex != -1){
                                            try {
                                                viewPager.setCurrentItem(loveStickerIndex);
                                                var holderFragment = getFragment(loveStickerIndex);
                                                var nowReloadFragment = ((LoveStickersFragment) holderFragment);
                                                nowReloadFragment.appendImages(savedPaths);
                                                refreshCurrentPage();
                                            } catch (Exception e2) {
                                                e2.printStackTrace();
                                            }
                                        }



                                    }
                                    break;
                                case 10:
                                case 11:
                                    // smileyLoaded is the flag for the smiley page (cases 10 and
                                    // 11), and smileyStickerIndex holds its position.
                                    if(!smileyLoaded){
                                        try {
                                            var removedFragment = removeCurrentPage();
                                            Handler handle = new Handler(Looper.getMainLooper());
                                            handle.postDelayed(() -> addAccentPage(removedFragment), 200);
                                        } catch (Exception e2) {
                                            e2.printStackTrace();
                                        }
                                    } else {

                                        if(smileyStickerIndex != -1){
                                            try {
                                                viewPager.setCurrentItem(smileyStickerIndex);
                                                var holderFragment = getFragment(smileyStickerIndex);
                                                // The cast must match the type that addAccentPage
                                                // stored at smileyStickerIndex. A mismatch throws
                                                // ClassCastException, which is logged, and the
                                                // stickers are not appended.
                                                var nowReloadFragment = ((SmileyEffect) holderFragment);
                                                nowReloadFragment.appendStickers(savedPaths);
                                                refreshCurrentPage();
                                            } catch (Exception e2) {
                                                e2.printStackTrace();
                                            }
                                        }


                                    }
                                    break;
                                case 12:
                                case 13:
                                    if(!animalLoaded){
                                        try {
                                            var removedFragment = removeCurrentPage();
                                            Handler handle = new Handler(Looper.getMainLooper());
                                            handle.postDelayed(() -> addBubblePage(removedFragment), 200);
                                        } catch (Exception e2) {
                                            e2.printStackTrace();
                                        }
                                    } else {

                                        if(animalStickerIndex != -1){
                                            try {
                                                viewPager.setCurrentItem(animalStickerIndex);
                                                var holderFragment = getFragment(animalStickerIndex);
                                                animalEffect = (AnimalEffect) holderFragment;
                                                animalEffect.appendStickers(savedPaths);
                                                refreshCurrentPage();
                                            } catch (Exception e2) {
                                                e2.printStackTrace();
                                            }
                                        }


                                    }
                                    break;
                                case 14:
                                case 15:
                                    if(!birdLoaded){
                                        try {
                                            var removedFragment = removeCurrentPage();
                                            Handler handle = new Handler(Looper.getMainLooper());
                                            handle.postDelayed(() -> addDrawingPage(removedFragment), 200);
                                        } catch (Exception e2) {
                                            e2.printStackTrace();
                                        }
                                    } else {

                                        if(birdStickerIndex != -1){
                                            try {
                                                viewPager.setCurrentItem(birdStickerIndex);
                                                var holderFragment = getFragment(birdStickerIndex);
                                                var nowReloadFragment = ((BirdEffect) holderFragment);
                                                nowReloadFragment.appendStickers(savedPaths);
                                                refreshCurrentPage();
                                            } catch (Exception e2) {
                                                e2.printStackTrace();
                                            }
                                        }


                                    }
                                    break;
                                case 16:
                                case 17:
                                    if(!funnyLoaded){
                                        try {
                                            // Only the funny and car branches cast the removed
                                            // page explicitly before it is captured by the delayed
                                            // call.
                                            var removedFragment = (StickerCategoryFragment)removeCurrentPage();
                                            Handler handle = new Handler(Looper.getMainLooper());
                                            handle.postDelayed(() -> addVectorPage(removedFragment), 200);
                                        } catch (Exception e2) {
                                            e2.printStackTrace();
                                        }
                                    } else {

                                        // funnyStickerIndex holds the funny page's position, set in
                                        // addVectorPage.
                                        if(funnyStickerIndex != -1){
                                            try {
                                                viewPager.setCurrentItem(funnyStickerIndex);
                                                var holderFragment = getFragment(funnyStickerIndex);
                                                funnyStickersFargment = (FunnyStickersFragment) holderFragment;
                                                funnyStickersFargment.appendImages(savedPaths);
                                                refreshCurrentPage();
                                            } catch (Exception e2) {
                                                e2.printStackTrace();
                                            }
                                        }


                                    }
                                    break;
                                case 18:
                                case 19:
                                    // carLoaded is the flag for the car page (cases 18 and 19),
                                    // and carStickerIndex holds its position.
                                    if(!carLoaded){
                                        try {
                                            var removedFragment = (StickerCategoryFragment)removeCurrentPage();
                                            Handler handle = new Handler(Looper.getMainLooper());
                                            handle.postDelayed(() -> addSymbolPage(removedFragment), 200);
                                        } catch (Exception e2) {
                                            e2.printStackTrace();
                                        }
                                    } else {

                                        if(carStickerIndex != -1){
                                            try {
                                                viewPager.setCurrentItem(carStickerIndex);
                                                var holderFragment = getFragment(carStickerIndex);
                                                var nowReloadFragment = ((CarStickerFragment) holderFragment);
                                                nowReloadFragment.appendStickers(savedPaths);
                                                refreshCurrentPage();
                                            } catch (Exception e2) {
                                                e2.printStackTrace();
                                            }
                                        }


                                    }
                                    break;
                                case 20:
                                case 21:
                                    if(!featherLoaded){
                                        try {
                                            var removedFragment = removeCurrentPage();
                                            Handler handle = new Handler(Looper.getMainLooper());
                                            handle.postDelayed(() -> addPatternPage(removedFragment), 200);
                                        } catch (Exception e2) {
                                            e2.printStackTrace();
                                        }
                                    } else {

                                        // featherStickerIndex holds the feather page's position, set in
                                        // addPatternPage.
                                        if(featherStickerIndex != -1){
                                            try {
                                                viewPager.setCurrentItem(featherStickerIndex);
                                                var holderFragment = getFragment(featherStickerIndex);
                                                var nowReloadFragment = ((FeatherStickersFragment) holderFragment);
                                                nowReloadFragment.appendImages(savedPaths);
                                                refreshCurrentPage();
                                            } catch (Exception e2) {
                                                e2.printStackTrace();
                                            }
                                        }


                                    }
                                    break;

                                case 22:
                                case 23:
                                    if(!foodLoaded){
                                        try {

                                            var removedFragment = removeCurrentPage();
                                            Handler handle = new Handler(Looper.getMainLooper());
                                            handle.postDelayed(() -> addLabelPage(removedFragment), 200);


                                        } catch (Exception e2) {
                                            e2.printStackTrace();
                                        }
                                    } else {

                                        if(foodStickerIndex != -1){
                                            try {
                                                viewPager.setCurrentItem(foodStickerIndex);
                                                var holderFragment = getFragment(foodStickerIndex);
                                                var nowReloadFragment = ((FoodStickersFragment) holderFragment);
                                                nowReloadFragment.appendImages(savedPaths);
                                                refreshCurrentPage();
                                            } catch (Exception e2) {
                                                e2.printStackTrace();
                                            }
                                        }


                                    }
                                    break;


                                default:
                                    break;
                            }
                        } else {
                            // A null path is treated as a failed download; no page or flag
                            // changes.
                            Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.download_error), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                // Adds the bird page at currentPosition2 and records that position so later bird
                // downloads are appended instead of adding another page.
                private void addDrawingPage(StickerCategoryFragment removedFragment) {
                    // This runs from a delayed post, so the activity may already be finishing. In
                    // that case nothing is added and birdLoaded stays false.
                    if(!isFinishing()){
                        try {
                            // The flag is set before the page is built, so it stays true even if a
                            // later step throws. Later downloads then go to the append branch,
                            // which checks birdStickerIndex for -1.
                            birdLoaded = true;
                            var fragment = BirdEffect.newInstance();
                            pageManager.addFragment(fragment, context.getResources().getString(StringRes.bird));
                            // The new page is cached under the same position the placeholder page
                            // occupied, so getFragment(currentPosition2) returns it.
                            fragmentCache.put(currentPosition2, fragment);
                            // This position is what the append branch selects and casts later; it
                            // must stay in step with the cache entry above.
                            birdStickerIndex = currentPosition2;
                            viewPager.setCurrentItem(currentPosition2);
                            // callbackRef is weak; if the referent has been collected, the
                            // fragment receives a null callback.
                            fragment.setListener((ActivityCallback) callbackRef.get());
                            // The page removed before the delay is passed back to addPage after
                            // the new page is in place, keeping the order removal, category page,
                            // then addPage.
                            addPage(removedFragment);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Funny page version of the same steps; its position is kept in funnyStickerIndex.
                private void addVectorPage(StickerCategoryFragment removedFragment) {
                    if(!isFinishing()) {
                        try {
                            funnyLoaded = true;
                            var fragment = FunnyStickersFragment.newInstance();
                            pageManager.addFragment(fragment, context.getResources().getString(StringRes.funny));
                            fragmentCache.put(currentPosition2, fragment);
                            funnyStickerIndex = currentPosition2;
                            viewPager.setCurrentItem(currentPosition2);
                            fragment.setListener((ActivityCallback) callbackRef.get());
                            addPage(removedFragment);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Car page version; its flag is carLoaded and its position is carStickerIndex.
                private void addSymbolPage(StickerCategoryFragment removedFragment) {
                    if(!isFinishing()) {
                        try {
                            carLoaded = true;
                            var fragment = CarStickerFragment.newInstance();
                            pageManager.addFragment(fragment, context.getResources().getString(StringRes.car));
                            fragmentCache.put(currentPosition2, fragment);
                            carStickerIndex = currentPosition2;
                            viewPager.setCurrentItem(currentPosition2);
                            fragment.setListener((ActivityCallback) callbackRef.get());
                            addPage(removedFragment);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Birthday page version; its position is kept in birthdayStickerIndex.
                private void addFramePage(StickerCategoryFragment removedFragment) {
                    if(!isFinishing()) {
                        try {
                            birthdayLoaded = true;
                            var fragment = BirthdayStickerFragment.newInstance();
                            pageManager.addFragment(fragment, context.getResources().getString(StringRes.birthday));
                            fragmentCache.put(currentPosition2, fragment);
                            birthdayStickerIndex = currentPosition2;
                            viewPager.setCurrentItem(currentPosition2);
                            fragment.setListener((ActivityCallback) callbackRef.get());
                            addPage(removedFragment);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Character page version; its position is kept in characterStickerIndex.
                private void addStripPage(StickerCategoryFragment removedFragment) {
                    if(!isFinishing()) {
                        try {
                            characterLoaded = true;
                            var fragment = CharacterStickerFragment.newInstance();
                            pageManager.addFragment(fragment, context.getResources().getString(StringRes.character));
                            fragmentCache.put(currentPosition2, fragment);
                            characterStickerIndex = currentPosition2;
                            viewPager.setCurrentItem(currentPosition2);
                            fragment.setListener((ActivityCallback) callbackRef.get());
                            addPage(removedFragment);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Feather page version; its position is kept in featherStickerIndex.
                private void addPatternPage(StickerCategoryFragment removedFragment) {
                    if(!isFinishing()) {
                        try {
                            featherLoaded = true;
                            var fragment = FeatherStickersFragment.newInstance();
                            pageManager.addFragment(fragment, context.getResources().getString(StringRes.feather));
                            fragmentCache.put(currentPosition2, fragment);
                            featherStickerIndex = currentPosition2;
                            viewPager.setCurrentItem(currentPosition2);
                            // Feather, food and flower pages take the callback through setListener
                            // rather than setCallback.
                            fragment.setListener((ActivityCallback) callbackRef.get());
                            addPage(removedFragment);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Food page version; its position is kept in foodStickerIndex.
                private void addLabelPage(StickerCategoryFragment removedFragment) {

                    if(!isFinishing()) {
                        try {
                            foodLoaded = true;
                            var fragment = FoodStickersFragment.newInstance();
                            pageManager.addFragment(fragment, context.getResources().getString(StringRes.food));
                            fragmentCache.put(currentPosition2, fragment);
                            foodStickerIndex = currentPosition2;
                            viewPager.setCurrentItem(currentPosition2);
                            fragment.setListener((ActivityCallback) callbackRef.get());
                            addPage(removedFragment);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Expression page version; its position is kept in expressionStickerIndex.
                private void addRibbonPage(StickerCategoryFragment removedFragment) {

                    if(!isFinishing()) {
                        try {
                            expressionLoaded = true;
                            var fragment = ExpressionStickerFragment.newInstance();
                            pageManager.addFragment(fragment, context.getResources().getString(StringRes.expression));
                            fragmentCache.put(currentPosition2, fragment);
                            expressionStickerIndex = currentPosition2;
                            viewPager.setCurrentItem(currentPosition2);
                            fragment.setListener((ActivityCallback) callbackRef.get());
                            addPage(removedFragment);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Flower page version; its flag is flowerLoaded and its position is flowerStickerIndex.
                private void addStickerPage(StickerCategoryFragment removedFragment) {
                    if(!isFinishing()) {
                        try {
                            flowerLoaded = true;
                            var fragment = FlowerStickersFragment.newInstance();
                            pageManager.addFragment(fragment, context.getResources().getString(StringRes.flower));
                            fragmentCache.put(currentPosition2, fragment);
                            flowerStickerIndex = currentPosition2;
                            viewPager.setCurrentItem(currentPosition2);
                            fragment.setListener((ActivityCallback) callbackRef.get());
                            addPage(removedFragment);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Love page version; its flag is loveLoaded and its position is loveStickerIndex.
                private void addCardPage(StickerCategoryFragment removedFragment) {
                    if(!isFinishing()) {
                        try {
                            loveLoaded = true;
                            var fragment = LoveStickersFragment.newInstance();
                            pageManager.addFragment(fragment, context.getResources().getString(StringRes.love));
                            fragmentCache.put(currentPosition2, fragment);
                            loveStickerIndex = currentPosition2;
                            viewPager.setCurrentItem(currentPosition2);
                            fragment.setListener((ActivityCallback) callbackRef.get());
                            addPage(removedFragment);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Smiley page version; its flag is smileyLoaded and its position is smileyStickerIndex.
                private void addAccentPage(StickerCategoryFragment removedFragment) {
                    if(!isFinishing()) {
                        try {
                            smileyLoaded = true;
                            var fragment = SmileyEffect.newInstance();
                            pageManager.addFragment(fragment, context.getResources().getString(StringRes.smiley));
                            fragmentCache.put(currentPosition2, fragment);
                            smileyStickerIndex = currentPosition2;
                            viewPager.setCurrentItem(currentPosition2);
                            fragment.setListener((ActivityCallback) callbackRef.get());
                            addPage(removedFragment);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Animal page version; its position is kept in animalStickerIndex.
                private void addBubblePage(StickerCategoryFragment removedFragment) {
                    if(!isFinishing()) {
                        try {
                            animalLoaded = true;
                            var fragment = AnimalEffect.newInstance();
                            pageManager.addFragment(fragment, context.getResources().getString(StringRes.animal));
                            fragmentCache.put(currentPosition2, fragment);
                            animalStickerIndex = currentPosition2;
                            viewPager.setCurrentItem(currentPosition2);
                            fragment.setListener((ActivityCallback) callbackRef.get());
                            addPage(removedFragment);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }));
        } catch (Exception e) {
            // This catch covers failures while building or subscribing the stream; results
            // delivered later are handled by the catch inside handleResult.
            e.printStackTrace();
        }
    }

    /**
     * Builds the two preview bitmaps off the main thread, then shows them. The chain runs
     * decodePreview on the io scheduler and switches to the main scheduler before touching any
     * view.
     */
    private void refreshPreviewImages() {
        try {
            this.disposables.add((Disposable) createFilterSource()
                    .map(given0 -> loadPreviewBitmaps((String) given0))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver() {
                        @Override
                        protected void onStart() {
                            super.onStart();
                        }

                        public void showPreview(String s) {
                            try {
                                // A path with no "/" marks a bundled resource item, and its
                                // fileBitmap was always loaded from resources. A path item shows
                                // fileBitmap only when currentKey was set. Otherwise it shows the
                                // resource id in columnCount, which loadPreviewBitmaps leaves at 0
                                // in that case.
                                if (!currentItem.getPath().contains("/")) {
                                    mainImageView.setImageBitmap(fileBitmap);
                                } else if (currentKey != null) {
                                    mainImageView.setImageBitmap(fileBitmap);
                                } else {
                                    mainImageView.setImageResource(columnCount);
                                }

                                // The layout is invalidated before leftImage changes so the new
                                // bitmap is measured and drawn in place. A missing sourceBitmap
                                // shows a toast instead.
                                if (sourceBitmap != null) {
                                    backgroundLayout.postInvalidate();
                                    backgroundLayout.requestLayout();
                                    leftImage.setImageBitmap(sourceBitmap);
                                } else {
                                    Toast.makeText((Context) contextRef2.get(), getString(StringRes.imageLoadFailed), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onNext(Object value) {
                            showPreview((String) value);
                        }

                        // Errors from the stream are dropped here, so a failed decode shows
                        // nothing to the user.
                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides every other bottom panel with the slide-out animation and slides in bottomPanel2. Each
     * view is only animated when its visibility actually changes, so calling this twice does not
     * replay the animations.
     */
    private void showAlignPanel() {
        try {
            if (bottomPanel.getVisibility() == View.VISIBLE) {
                bottomPanel.setVisibility(View.GONE);
                bottomPanel.startAnimation(slideOutAnimation);
            }
            if (fontRecycler2.getVisibility() == View.VISIBLE) {
                fontRecycler2.setVisibility(View.GONE);
                fontRecycler2.startAnimation(slideOutAnimation);
            }
            if (layerPanel.getVisibility() == View.VISIBLE) {
                layerPanel.setVisibility(View.GONE);
                layerPanel.startAnimation(slideOutAnimation);
            }
            if (effectList.getVisibility() == View.VISIBLE) {
                effectList.setVisibility(View.GONE);
                effectList.startAnimation(slideOutAnimation);
            }
            if (bottomPanel2.getVisibility() == View.GONE) {
                bottomPanel2.setVisibility(View.VISIBLE);
                bottomPanel2.startAnimation(slideInAnimation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes a smiley bitmap on the io worker and adds it to the canvas on the main thread. The
     * task handle goes into disposables so it can be cancelled with the others.
     */
    private void addSmileyStickerToCanvas() {
        try {
            // The mapped value is only a signal. decodeSmiley is expected to fill backgroundBitmap
            // as a side effect, so showSticker reads that field rather than the emitted string.
            this.disposables.add((Disposable) createFilterSource()
                    .map(given0 -> loadStickerBitmap((String) given0))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver() {
                        public void showSticker(String s) {
                            try {
                                // A null bitmap means decoding failed, so the user sees a toast
                                // and no empty sticker is added.
                                if (backgroundBitmap != null) {
                                    SmokeArtActivity.this.addStickerView(0, backgroundBitmap, "smileyStickers");
                                } else {
                                    Toast.makeText((Context) contextRef2.get(), getString(StringRes.imageLoadFailed), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onNext(Object value) {
                            showSticker((String) value);
                        }

                        @Override
                        protected void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as showAlignPanel, but layerPanel is the one panel left showing.
     */
    private void showStickerPanel() {
        try {
            if (bottomPanel.getVisibility() == View.VISIBLE) {
                bottomPanel.setVisibility(View.GONE);
                bottomPanel.startAnimation(slideOutAnimation);
            }
            if (fontRecycler2.getVisibility() == View.VISIBLE) {
                fontRecycler2.setVisibility(View.GONE);
                fontRecycler2.startAnimation(slideOutAnimation);
            }
            if (bottomPanel2.getVisibility() == View.VISIBLE) {
                bottomPanel2.setVisibility(View.GONE);
                bottomPanel2.startAnimation(slideOutAnimation);
            }
            if (effectList.getVisibility() == View.VISIBLE) {
                effectList.setVisibility(View.GONE);
                effectList.startAnimation(slideOutAnimation);
            }
            if (layerPanel.getVisibility() == View.GONE) {
                layerPanel.setVisibility(View.VISIBLE);
                layerPanel.startAnimation(slideInAnimation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills backgroundBitmap for a sticker and returns "" only so it can serve as a stream map
     * step. Nothing loads unless both imagePath and currentTab are set.
     */
    private String loadStickerBitmap(String key) {
        if (imagePath != null && currentTab != null) {
            if (currentTab.equals("stickerTab")) {
                // On the sticker tab the bitmap comes from a bundled drawable picked by
                // drawableCount, which must be a valid index into colorIdsM.
                backgroundBitmap = BitmapLoader.decodeResource(getApplicationContext(), AssetCatalog.loveStickerIds[drawableCount]);
            } else {
                try {
                    backgroundBitmap = BitmapLoader.decodeFile(imagePath);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();

                    // After an out-of-memory error the load is retried once with a smaller maximum
                    // size of 400. If that also fails, backgroundBitmap keeps its old value.
                    try {
                        BitmapLoader.maxSize = 400;
                        backgroundBitmap = BitmapLoader.decodeFile(imagePath);
                    } catch (OutOfMemoryError err) {
                        err.printStackTrace();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }

                    // The shared maximum size goes back to 512 after the retry path, so later
                    // loads do not stay at the reduced size. It is only set on this path.
                    BitmapLoader.maxSize = 512;
                }
            }
        }
        return "";
    }

    /**
     * Clears all borders and edit state first, then sets up the panels for the kind of view that
     * was tapped.
     */
    private void onStickerViewSelected(View view) {
        try {
            clearBorders();
            clearEditState();

            if (view instanceof EditableStickerView) {
                flipSelectedView(view);
                hidePanels();

                if (bottomLayout.getVisibility() == View.INVISIBLE) {
                    bottomLayout.startAnimation(slideInAnimation);
                    bottomLayout.setVisibility(View.VISIBLE);
                }

                if (categoryList.getVisibility() == View.VISIBLE) {
                    categoryList.startAnimation(slideOutAnimation);
                    categoryList.setVisibility(View.INVISIBLE);
                }

                // bottomPanel is hidden whenever any of the other bottom panels is showing, so two
                // panels never stack.
                if (layerPanel.getVisibility() == View.VISIBLE) {
                    bottomPanel.setVisibility(View.GONE);
                }
                if (fontRecycler2.getVisibility() == View.VISIBLE) {
                    bottomPanel.setVisibility(View.GONE);
                }
                if (bottomPanel2.getVisibility() == View.VISIBLE) {
                    bottomPanel.setVisibility(View.GONE);
                }
                if (effectList.getVisibility() == View.VISIBLE) {
                    bottomPanel.setVisibility(View.GONE);
                }

                // bottomBar belongs to the other view kind, so it is hidden here and shown again
                // in the FontPickerDialog branch.
                bottomBar.setVisibility(View.INVISIBLE);
                // After the panels above (their captures hide every border), the touched text takes the
                // border and comes to the front; the others lost theirs at the start.
                ((EditableStickerView) view).setBorderVisibility(true);
                view.bringToFront();
            }

            // This check is not an else branch. A view matching both types would run both blocks,
            // and the later one sets bottomBar visible.
            if (view instanceof FontPickerDialog) {
                if (bottomLayout.getVisibility() == View.VISIBLE) {
                    bottomLayout.startAnimation(slideOutAnimation);
                    bottomLayout.setVisibility(View.INVISIBLE);
                }
                ((FontPickerDialog) view).setBorderVisibility(true);
                bottomBar.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the source and file bitmaps for the item at pendingIndex, each cropped through
     * cropBitmapToSize with 1, 1. It returns "" for the stream. pendingIndex must be valid for
     * artItems and, for resource items, for both icon tables.
     */
    private String loadPreviewBitmaps(String key) {
        currentItem = (ArtItem) artItems.get(pendingIndex);
        if (!currentItem.getPath().contains("/")) {
            sourceBitmap = cropBitmapToSize(BitmapLoader.decodeResource(getApplicationContext(), EditorConfig.textTabIcons[pendingIndex]), 1, 1);
            fileBitmap = cropBitmapToSize(BitmapLoader.decodeResource(getApplicationContext(), EditorConfig.colorTabIcons[pendingIndex]), 1, 1);
        } else {
            // With no artPath, sourceBitmap keeps any earlier value and only a toast is
            // shown.
            if (artPath != null) {
                sourceBitmap = cropBitmapToSize(BitmapLoader.decodeFile(this.artPath), 1, 1);
            } else {
                runOnUiThread(() -> Toast.makeText((Context) this.contextRef2.get(), getString(StringRes.imageLoadFailed), Toast.LENGTH_SHORT).show());
            }

            if (currentKey != null) {
                fileBitmap = cropBitmapToSize(BitmapLoader.decodeFile(this.currentKey), 1, 1);
            } else {
                // Without currentKey, fileBitmap is not reloaded and columnCount is zeroed.
                // showPreview then passes 0 to setImageResource.
                columnCount = 0;
            }
        }
        return "";
    }

    /**
     * Adds a download tab for each sticker pack of the category that still lacks files on disk.
     * Each category has two packs that share one folder. collectMissingStickers refills
     * missingFiles before each check, so the second check never sees the first pack's result.
     */
    private void populateCategoryTabs(String category) {
        try {
            // Every case label begins with a dot. The argument must match exactly,
            // or the default case adds nothing.
            switch (category) {
                case ".BirthdayStickers":
                    collectMissingStickers(birthdayDir, birthdayFiles1);
                    // A non-empty missingFiles means this pack is not fully present, so its tab is
                    // offered. A complete pack adds no tab.
                    if (missingFiles.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.birthday1Icon);
                            item.setName("birthday1");
                            // If the title lookup throws, the item is not added, and the other
                            // pack is still checked.
                            item.setTitle(context.getResources().getString(StringRes.birthday1Title));
                            fragmentList.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    collectMissingStickers(birthdayDir, birthdayFiles2);
                    if (missingFiles.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.birthday2Icon);
                            item.setName("birthday2");
                            item.setTitle(context.getResources().getString(StringRes.birthday2Title));
                            fragmentList.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case ".CharacterStickers":
                    collectMissingStickers(characterDir, characterFiles1);
                    if (missingFiles.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.character1Icon);
                            item.setName("character1");
                            item.setTitle(context.getResources().getString(StringRes.character1Title));
                            fragmentList.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    collectMissingStickers(characterDir, characterFiles2);
                    if (missingFiles.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.character2Icon);
                            item.setName("character2");
                            item.setTitle(context.getResources().getString(StringRes.character2Title));
                            fragmentList.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case ".ExpressionStickers":
                    collectMissingStickers(expressionDir, expressionFiles1);
                    if (missingFiles.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.expression1Icon);
                            item.setName("expression1");
                            item.setTitle(context.getResources().getString(StringRes.expression1Title));
                            fragmentList.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    collectMissingStickers(expressionDir, expressionFiles2);
                    if (missingFiles.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.expression2Icon);
                            item.setName("expression2");
                            item.setTitle(context.getResources().getString(StringRes.expression2Title));
                            fragmentList.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case ".FlowerStickers":
                    collectMissingStickers(flowerDir, flowerFiles1);
                    if (missingFiles.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.flower1Icon);
                            item.setName("flower1");
                            item.setTitle(context.getResources().getString(StringRes.flower1Title));
                            fragmentList.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    collectMissingStickers(flowerDir, flowerFiles2);
                    if (missingFiles.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.flower2Icon);
                            item.setName("flower2");
                            item.setTitle(context.getResources().getString(StringRes.flower2Title));
                            fragmentList.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case ".LoveStickers":
                    collectMissingStickers(loveDir, loveFiles1);
                    if (missingFiles.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.love1Icon);
                            item.setName("love1");
                            item.setTitle(context.getResources().getString(StringRes.love1Title));
                            fragmentList.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    collectMissingStickers(loveDir, loveFiles2);
                    if (missingFiles.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.love2Icon);
                            item.setName("love2");
                            item.setTitle(context.getResources().getString(StringRes.love2Title));
                            fragmentList.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case ".SmileyStickers":
                    collectMissingStickers(smileyDir, smileyFiles1);
                    if (missingFiles.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.smiley1Icon);
                            item.setName("smiley1");
                            item.setTitle(context.getResources().getString(StringRes.smiley1Title));
                            fragmentList.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    collectMissingStickers(smileyDir, smileyFiles2);
                    if (missingFiles.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.smiley2Icon);
                            item.setName("smiley2");
                            item.setTitle(context.getResources().getString(StringRes.smiley2Title));
                            fragmentList.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case ".AnimalStickers":
                    collectMissingStickers(animalDir, animalFiles1);
                    if (missingFiles.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.animal1Icon);
                            item.setName("animal1");
                            item.setTitle(context.getResources().getString(StringRes.animal1Title));
                            fragmentList.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    collectMissingStickers(animalDir, animalFiles2);
                    if (missingFiles.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.animal2Icon);
                            item.setName("animal2");
                            item.setTitle(context.getResources().getString(StringRes.animal2Title));
                            fragmentList.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case ".BirdStickers":
                    collectMissingStickers(birdDir, birdFiles1);
                    if (missingFiles.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.bird1Icon);
                            item.setName("bird1");
                            item.setTitle(context.getResources().getString(StringRes.bird1Title));
                            fragmentList.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    collectMissingStickers(birdDir, birdFiles2);
                    if (missingFiles.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.bird2Icon);
                            item.setName("bird2");
                            item.setTitle(context.getResources().getString(StringRes.bird2Title));
                            fragmentList.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case ".FunnyStickers":
                    collectMissingStickers(funnyDir, funnyFiles1);
                    if (missingFiles.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.funny1Icon);
                            item.setName("funny1");
                            item.setTitle(context.getResources().getString(StringRes.funny1Title));
                            fragmentList.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    collectMissingStickers(funnyDir, funnyFiles2);
                    if (missingFiles.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.funny2Icon);
                            item.setName("funny2");
                            item.setTitle(context.getResources().getString(StringRes.funny2Title));
                            fragmentList.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case ".CarStickers":
                    collectMissingStickers(carDir, carFiles1);
                    if (missingFiles.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.car1Icon);
                            item.setName("car1");
                            item.setTitle(context.getResources().getString(StringRes.car1Title));
                            fragmentList.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    collectMissingStickers(carDir, carFiles2);
                    if (missingFiles.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.car2Icon);
                            item.setName("car2");
                            item.setTitle(context.getResources().getString(StringRes.car2Title));
                            fragmentList.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case ".FeatherStickers":
                    collectMissingStickers(featherDir, featherFiles1);
                    if (missingFiles.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.feather1Icon);
                            item.setName("feather1");
                            item.setTitle(context.getResources().getString(StringRes.feather1Title));
                            fragmentList.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    collectMissingStickers(featherDir, featherFiles2);
                    if (missingFiles.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.feather2Icon);
                            item.setName("feather2");
                            item.setTitle(context.getResources().getString(StringRes.feather2Title));
                            fragmentList.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case ".FoodStickers":
                    collectMissingStickers(foodDir, foodFiles1);
                    if (missingFiles.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.food1Icon);
                            item.setName("food1");
                            item.setTitle(context.getResources().getString(StringRes.food1Title));
                            fragmentList.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    collectMissingStickers(foodDir, foodFiles2);
                    if (missingFiles.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.food2Icon);
                            item.setName("food2");
                            item.setTitle(context.getResources().getString(StringRes.food2Title));
                            fragmentList.add(item);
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

    /**
     * Refills missingFiles with the entries of names that are absent from folder. Matching uses
     * only the part after the last "/" in each name, compared with the file names in the folder.
     */
    private void collectMissingStickers(String folder, String[] names) {
        try {
            missingFiles.clear();
            File file = new File(folder);
            // The folder is created first, so listFiles can run on a fresh install.
            if (!file.exists()) {
                file.mkdirs();
            }

            File[] files = file.listFiles();
            // An empty folder, or one that cannot be listed, counts as nothing downloaded. The
            // empty folder is removed again and every name is recorded as missing.
            if ((files != null ? files.length : 0) == 0) {
                file.delete();
                Collections.addAll(missingFiles, names);
            } else {
                try {
                    // Only the first sticker not yet present in the folder is recorded.
                    for (String stickerPath : names) {
                        int lastIndexOf = stickerPath.lastIndexOf("/");
                        boolean found = false;
                        String fileName = stickerPath.substring(lastIndexOf + 1);
                        for (File value : files) {
                            if (value.getName().equals(fileName)) {
                                found = true;
                                break;
                            }
                        }
                        if (!found) {
                            missingFiles.add(stickerPath);
                            // Returning at the first gap keeps missingFiles at one entry. Callers
                            // only test whether it is non-empty.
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
     * Rebuilds enabledCategories from the subfolders of appDirPath, in the order set by
     * FileComparator.
     */
    private void listStickerCategories() {
        try {
            this.enabledCategories.clear();
            File file = new File(appDirPath);
            if (!file.exists()) {
                file.mkdirs();
            }

            File[] listFiles = file.listFiles();
            if (listFiles != null && listFiles.length > 0) {
                Arrays.sort(listFiles, FileComparator.INSTANCE);
                for (File entry : listFiles) {
                    String name = entry.getName();
                    // Only names longer than 8 characters that end in "Stickers" count. For
                    // example "FoodStickers" (12 characters) is kept, while a folder named exactly
                    // "Stickers" is skipped.
                    if (name.length() > 8 && name.substring(name.length() - 8).equals("Stickers")) {
                        this.enabledCategories.add(entry.getName());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the text editor. When editing existing text, the stored fontPath is restored and the
     * cursor moves to its end. New text starts empty.
     */
    private void showTextEditor() {
        try {
            this.editText.requestFocus();
            if (this.isEditing) {
                // An empty model text leaves the field as it was instead of loading fontPath.
                if (!this.currentTextModel.getText().equals("")) {
                    this.editText.setText(this.fontPath);
                    this.editText.setSelection(this.fontPath.length());
                }
            } else {
                this.editText.setText("");
            }

            this.editText.setCursorVisible(true);
            // cardSix gives up focus so the edit field keeps it while typing. hideKeyboard hands
            // focus back.
            this.cardSix.setFocusable(false);
            this.cardSix.setFocusableInTouchMode(false);
            this.postDelayedLoad();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The dialog is shown in its own try block, so it still opens if the setup above throws.
        try {
            this.loadingDialog3.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reverses showTextEditor. cardSix takes focus back before the field clears its own focus, and
     * the keyboard is toggled last.
     */
    private void hideKeyboard() {
        try {
            this.cardSix.setFocusable(true);
            this.cardSix.setFocusableInTouchMode(true);
            this.editText.clearFocus();
            this.editText.setCursorVisible(false);
            this.toggleKeyboard();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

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
            // subscribeWith(...), not directly in this method. Any exception in the chain setup lands in the
            // outer catch at the bottom.
            disposables.add(
                    (Disposable) createFilterSource()
                            .map(path -> initSmokeData((String) path))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(new DisposableObserver() {
                                @Override
                                public void onComplete() {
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
                                        ).attach();
                                        tabLayout.setVisibility(View.VISIBLE);
                                        colorAdapter = new GradientListAdapter(getApplicationContext());
                                        GridLayoutManager artGrid = new GridLayoutManager(SmokeArtActivity.this, 4, GridLayoutManager.VERTICAL, false);
                                        effectList.setLayoutManager(artGrid);
                                        effectList.setAdapter(colorAdapter);
                                        fontAdapter = new FontListAdapter();
                                        dotsAdapter = new EditorOptionAdapter(SmokeArtActivity.this, AssetCatalog.intIdsSecond, EditorConfig.LayoutSection.DOTS, null, null, false);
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
                                            int squareSize = minOf(checkDisplayMetrics.widthPixels,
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
                                                                ((EditableStickerView) view).setFillType("color");
                                                                ((EditableStickerView) view).setGradientPosition(gradientPosition);
                                                                ((EditableStickerView) view).setTextColor(color);
                                                                ((EditableStickerView) view).setTextColorSeekBarProgress(seekBar.getProgress());
                                                                textColorProgress = seekBar.getProgress();
                                                                // setGradientPosition above uses the previous
                                                                // gradientPosition before it is reset. After the
                                                                // reset to -1, the adapter shows no gradient as
                                                                // selected, and later color picks pass -1.
                                                                gradientPosition = -1;
                                                                colorAdapter.notifyDataSetChanged();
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
                                    effectView.clearParticles();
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
                                    tab.setText((CharSequence) pageManager.titles.get(position));
                                    tab.setContentDescription((CharSequence) pageManager.titles.get(position));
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
                                        Intent intent = new Intent(getApplicationContext(), ShapeCropActivity.class);
                                        intent.putExtra("img_uri", imagePath2);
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
                                public void onNext(Object path) {
                                    handleResult((String) path);
                                }

                                @Override
                                protected void onStart() {
                                    super.onStart();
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

    private String initSmokeData(String s) {
        try {
            float width = (float) screenMetrics.widthPixels;
            maxWidth = width;
            // Same 104 dp reservation as the target height below, so both limits agree on the
            // drawable area.
            maxHeight = ((float) screenMetrics.heightPixels) - EditorConfig.dpToPixels(SmokeArtActivity.this, 104);
            Resources resources = this.getResources();
            this.displayMetrics = resources.getDisplayMetrics();
            this.canvasWidth = this.displayMetrics.widthPixels;
            this.canvasHeight = this.displayMetrics.heightPixels;

            File mainDir = new File(EditorConfig.resolveFilesDir(getApplicationContext()) + File.separator + EditorConfig.appName);
            File downloadFolder = new File(mainDir, EditorConfig.downloadFolderName);
            // The download folder is created only when the main folder is also new; if the main
            // folder already exists, a missing download folder is not created here.
            if (!mainDir.exists()) {
                mainDir.mkdirs();
                if (!downloadFolder.exists()) {
                    downloadFolder.mkdirs();
                }
            }

            colorNames2 = new String[]{
                    context.getResources().getString(StringRes.firstLabel),
                    context.getResources().getString(StringRes.secondLabel),
                    context.getResources().getString(StringRes.thirdLabel),
                    context.getResources().getString(StringRes.fourthLabel),
                    context.getResources().getString(StringRes.fifthLabel),
                    context.getResources().getString(StringRes.sixthLabel)
            };
            artName = "NameArt";
            colorPalette = EditorConfig.logoTabIcons;
            fontNamesList = AssetCatalog.smokeArtIconUrls;
            fontNames = AssetCatalog.nameArtFontUrlsAlt;
            shapeAssets = AssetCatalog.smokeArtBgUrls;
            assetUrls = AssetCatalog.smokeArtForegroundUrls;
            String presetDirPath = EditorConfig.getStoragePath(getApplicationContext()) + "/" + EditorConfig.appName + "/.nameArtPresetFonts";
            fontName = EditorConfig.getStoragePath(getApplicationContext()) + "/" + EditorConfig.appName + "/.nameArtSmokeIcons";
            savedPath = EditorConfig.getStoragePath(getApplicationContext()) + "/" + EditorConfig.appName + "/.nameArtSmoke";
            tempFile = new File(savedPath);
            fgDir = new File(EditorConfig.getStoragePath(getApplicationContext()) + "/" + EditorConfig.appName + "/.nameArtSmokeFg");
            if (!tempFile.exists()) {
                tempFile.mkdirs();
            }
            bgDir = new File(fontName);
            if (!bgDir.exists()) {
                bgDir.mkdirs();
            }
            downloadDir = new File(presetDirPath);
            if (!downloadDir.exists()) {
                downloadDir.mkdirs();
            }
            colorNames = bgDir.list((dir, name) -> isPngFile(dir, name));
            artItems.clear();
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            globalIndex = size.x;
            screenHeight = size.y;
            // Ratio of width to height in pixels, for example 1080 / 2160 gives 0.5.
            globalScale = ((float) globalIndex) / ((float) screenHeight);
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int screenWidth = metrics.widthPixels;
            int screenHeight2 = metrics.heightPixels;
            EditorConfig.targetWidth = screenWidth;
            // 104 dp are subtracted for fixed toolbars; at density 3.0 that is 312 px, so a 2160
            // px screen leaves 1848 px.
            EditorConfig.targetHeight = screenHeight2 - EditorConfig.dpToPixels(SmokeArtActivity.this, 104);
            EditorConfig.ratioWidth = 1;
            EditorConfig.ratioHeight = 1;
            updatePresetName(currentPosition);
            int artIndex = 0;
            int frameIndexTmp = 0;
            int fontIndexTmp = 0;
            boolean matchFound = false;
            categories.clear();
            for (Integer resId : AssetCatalog.integerIdsTenth) {
                ArtItem item = new ArtItem();
                item.setPreviewRes(resId);
                item.setPath("offline");
                item.setDownloadRequired(false);
                categories.add(item);
            }
            File[] downloadedFiles = downloadDir.listFiles();
            // listFiles returns null when the directory cannot be listed; requireNonNull turns
            // that into an exception, which the outer catch swallows before artItems is filled.
            Objects.requireNonNull(downloadedFiles);
            // An empty preset folder means nothing is downloaded, so every font path becomes a
            // downloadable item without scanning files.
            if (downloadedFiles.length == 0) {
                while (frameIndexTmp < AssetCatalog.fontCatalogUrls.length) {
                    ArtItem item = new ArtItem();
                    item.setPreviewRes(AssetCatalog.integerIdsEleventh[frameIndexTmp]);
                    item.setPath(AssetCatalog.fontCatalogUrls[frameIndexTmp]);
                    item.setDownloadRequired(true);
                    categories.add(item);
                    frameIndexTmp++;
                }
            } else {
                // A preset is offline once a file with its name has been downloaded
                File[] fileList = downloadDir.listFiles();
                while (fontIndexTmp < AssetCatalog.fontCatalogUrls.length) {
                    if (fileList != null) {
                        for (File file : fileList) {
                            String fontPath = AssetCatalog.fontCatalogUrls[fontIndexTmp];
                            String fontFileName = fontPath.substring(fontPath.lastIndexOf("/") + 1);
                            if (file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf("/") + 1).equals(fontFileName)) {
                                ArtItem item = new ArtItem();
                                item.setPreviewRes(AssetCatalog.integerIdsEleventh[fontIndexTmp]);
                                item.setPath("offline");
                                item.setDownloadRequired(false);
                                categories.add(item);
                                matchFound = true;
                                break;
                            }
                        }
                    }
                    // matchFound carries over between outer iterations, so it is reset in the else
                    // branch; without the reset every later font would be treated as already
                    // downloaded.
                    if (!matchFound) {
                        ArtItem item = new ArtItem();
                        item.setPreviewRes(AssetCatalog.integerIdsEleventh[fontIndexTmp]);
                        item.setPath(AssetCatalog.fontCatalogUrls[fontIndexTmp]);
                        item.setDownloadRequired(true);
                        categories.add(item);
                    } else {
                        matchFound = false;
                    }
                    fontIndexTmp++;
                }
            }
            // artIndex is incremented before the file name is built, so names run designfont1.otf,
            // designfont2.otf and so on, while location uses the zero-based entry.
            while (artIndex < colorPalette.length) {
                ArtItem artItem = new ArtItem();
                artItem.setThumbnail(String.valueOf(colorPalette[artIndex]));
                artIndex++;
                artItem.setFontPath("designfont" + artIndex + ".otf");
                artItem.setCategory(artName);
                artItem.setPath("offline");
                artItem.setZipUrl("offline");
                artItem.setDownloadRequired(false);
                artItems.add(artItem);
            }
            if (colorNames == null || colorNames.length == 0) {
                // fontNamesList, fontNames and shapeAssets are parallel arrays indexed together;
                // they must have equal length or this loop throws.
                for (int idx = 0; idx < fontNamesList.length; idx++) {
                    ArtItem artItem = new ArtItem();
                    artItem.setThumbnail(fontNamesList[idx]);
                    artItem.setFontPath(fontNames[idx]);
                    artItem.setCategory(artName);
                    artItem.setPath(shapeAssets[idx]);
                    // assetUrls is indexed by the same idx as fontNamesList, so it must be at
                    // least as long whenever it is non-empty; entries without "https" leave the
                    // preview path unset.
                    if (assetUrls != null && assetUrls.length > 0 && assetUrls[idx].contains("https")) {
                        artItem.setZipUrl(assetUrls[idx]);
                    }
                    artItem.setDownloadRequired(true);
                    artItems.add(artItem);
                }
            } else {
                int groupIdx = 0;
                for (int idx = 0; idx < fontNamesList.length; idx++) {

                    // An icon is already downloaded; the item is offline only if its smoke file is there too
                    for (String colorName : colorNames) {
                        // Segment 6 of the split URL is taken as the file name; a URL with fewer
                        // than seven '/'-separated parts throws ArrayIndexOutOfBoundsException,
                        // which the outer catch swallows and leaves artItems partly built.
                        if (fontNamesList[idx].split("/")[6].endsWith(colorName)) {
                            ArtItem artItem = new ArtItem();
                            artItem.setThumbnail(bgDir.getAbsolutePath() + "/" + colorName);
                            String[] fileParts = shapeAssets[idx].split("/");
                            smokePath = tempFile.getAbsolutePath() + "/" + fileParts[6];
                            // An item is offline only when both its icon and its smoke file exist;
                            // an icon alone still yields a downloadable online item.
                            boolean exists = new File(smokePath).exists();
                            if (exists) {
                                artItem.setPath(smokePath);
                                if (fgDir != null && assetUrls != null && assetUrls.length > 0 && assetUrls[idx].contains("https")) {
                                    String[] urlParts = assetUrls[idx].split("/");
                                    String fgFilePath = fgDir.getAbsolutePath() + "/" + urlParts[6];
                                    boolean fgExists = new File(fgFilePath).exists();
                                    if (fgExists) {
                                        artItem.setZipUrl(fgFilePath);
                                    }
                                }
                                artItem.setCategory(artName);
                                artItem.setFontPath(fontNames[idx]);
                                artItem.setDownloadRequired(false);
                                artItems.add(artItem);
                            } else {
                                ArtItem onlineItem = new ArtItem();
                                onlineItem.setThumbnail(fontNamesList[idx]);
                                onlineItem.setFontPath(fontNames[idx]);
                                onlineItem.setCategory(artName);
                                onlineItem.setPath(shapeAssets[idx]);
                                if (assetUrls != null && assetUrls.length > 0 && assetUrls[idx].contains("https")) {
                                    onlineItem.setZipUrl(assetUrls[idx]);
                                }
                                onlineItem.setDownloadRequired(true);
                                artItems.add(onlineItem);
                            }
                            groupIdx = 1;
                            break;
                        }
                    }
                    // groupIdx is a per-item flag that is set to 1 when an icon matched; it is
                    // reset here so the next font name starts unmatched and gets exactly one item
                    // added.
                    if (groupIdx == 0) {
                        ArtItem onlineItem = new ArtItem();
                        onlineItem.setThumbnail(fontNamesList[idx]);
                        onlineItem.setFontPath(fontNames[idx]);
                        onlineItem.setCategory(artName);
                        onlineItem.setPath(shapeAssets[idx]);
                        if (assetUrls != null && assetUrls.length > 0 && assetUrls[idx].contains("https")) {
                            onlineItem.setZipUrl(assetUrls[idx]);
                        }
                        onlineItem.setDownloadRequired(true);
                        artItems.add(onlineItem);
                    } else {
                        groupIdx = 0;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A second try block lets sticker and frame setup run even if the smoke list above failed.
        try {
            appDirPath = EditorConfig.getStoragePath(getApplicationContext()) + "/" + EditorConfig.appName;
            listStickerCategories();
            if (enabledCategories.size() > 0) {
                try {
                    boolean done = false;
                    // For each category key, the enabled name is used if present, otherwise the
                    // key itself; done is reset so every key is checked on its own.
                    for (String catKey : categoryKeys) {
                        for (int ci = 0; ci < enabledCategories.size(); ci++) {
                            if (catKey.equals(enabledCategories.get(ci))) {
                                populateCategoryTabs((String) enabledCategories.get(ci));
                                done = true;
                                break;
                            }
                        }
                        if (!done) {
                            populateCategoryTabs(catKey);
                        } else {
                            done = false;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Each pack of every category is listed under its own key ("birthday1"...), which
                // the sticker click maps to the pack's folder and files.
                for (String catKey : categoryKeys) {
                    populateCategoryTabs(catKey);
                }
            }
            File frameCacheDir = new File(EditorConfig.getStoragePath(getApplicationContext()) + "/" + EditorConfig.appName + "/.nameArtFrames");
            cacheDirectory = frameCacheDir;
            if (!frameCacheDir.exists()) {
                cacheDirectory.mkdirs();
            }
            fileNames = cacheDirectory.list((dir, name) -> matchesPngFilter(dir, name));
            for (Integer frameRes : AssetCatalog.frameIds) {
                ArtItem frameItem = new ArtItem();
                frameItem.setPath(String.valueOf(frameRes));
                frameItem.setDownloadRequired(false);
                frameItem.setBundled(true);
                items.add(frameItem);
            }
            if (fileNames == null || fileNames.length == 0) {
                for (String framePath : AssetCatalog.frameUrls) {
                    ArtItem framePathItem = new ArtItem();
                    framePathItem.setPath(framePath);
                    framePathItem.setDownloadRequired(true);
                    framePathItem.setBundled(false);
                    items.add(framePathItem);
                }
            } else {
                boolean frameFound = false;
                for (String basePath : AssetCatalog.frameUrls) {
                    for (String cachedFile : fileNames) {
                        String[] pathParts = basePath.split("/");
                        // Segment 5 of each frame URL is compared by suffix with cached file
                        // names, so a cached name that is a suffix of a longer URL segment also
                        // counts as a match.
                        if (pathParts[5].endsWith(cachedFile)) {
                            ArtItem cachedItem = new ArtItem();
                            cachedItem.setPath(cacheDirectory.getAbsolutePath() + "/" + cachedFile);
                            cachedItem.setDownloadRequired(false);
                            items.add(cachedItem);
                            frameFound = true;
                            break;
                        }
                    }

                    // frameFound is reset after each base path so that one cached frame does not
                    // suppress the download fallback for the frames after it.
                    if (!frameFound) {
                        ArtItem fallbackItem = new ArtItem();
                        fallbackItem.setPath(basePath);
                        fallbackItem.setDownloadRequired(true);
                        fallbackItem.setBundled(false);
                        items.add(fallbackItem);
                    } else {
                        frameFound = false;
                    }

                }
            }
            // currentPosition must be a valid index into artItems; an entry whose path holds a '/'
            // is read from disk, otherwise it is treated as bundled and loaded from resources by
            // the same index.
            if (((ArtItem) artItems.get(currentPosition)).getPath().contains("/")) {
                if (artPath != null) {
                    sourceBitmap = cropBitmapToSize(BitmapLoader.decodeFile(artPath), 1, 1);
                }
                if (currentKey != null) {
                    fileBitmap = cropBitmapToSize(BitmapLoader.decodeFile(currentKey), 1, 1);
                } else {
                    columnCount = 0;
                }
            } else {
                // This branch indexes EditorConfig.textTabIcons and colorTabIcons with
                // currentPosition, so both arrays must be at least as long as the bundled entries
                // in artItems.
                sourceBitmap = cropBitmapToSize(BitmapLoader.decodeResource(getApplicationContext(), EditorConfig.textTabIcons[currentPosition]), 1, 1);
                fileBitmap = cropBitmapToSize(BitmapLoader.decodeResource(getApplicationContext(), EditorConfig.colorTabIcons[currentPosition]), 1, 1);
            }
            fragmentCache.clear();
            // The overlay frame is loaded only when one is active; index 0 means no frame and only
            // resets frameIndex.
            if (hasOverlay) {
                if (editMode2 == 0) {
                    frameIndex = 0;
                } else if (!((ArtItem) items.get(editMode2)).getPath().contains("/")) {
                    cropBitmap = BitmapLoader.decodeResource(getApplicationContext(), AssetCatalog.frameIds[editMode2]);
                } else if (!((ArtItem) items.get(editMode2)).isDownloadRequired()) {
                    frameDownloadedPath = ((ArtItem) items.get(editMode2)).getPath();
                    networkBitmap = BitmapLoader.decodeFile(frameDownloadedPath);
                }
            }
            if (hasCustomImage && hasForeground) {
                fgOverlayBitmap = BitmapLoader.decodeFile(fgSource);
            }
            // The return value is unused by callers of this shape; an empty string is returned on
            // both success and failure.
            return "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Bitmaps are prepared on the IO scheduler and applied on the main thread, since views may
     * only be touched there.
     */
    private void loadPreviewAsync() {
        try {
            disposables.add((Disposable) createFilterSource().map(value -> loadSelectedBitmaps((String) value))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver() {

                @Override
                public void onNext(Object value) {
                    showResult((String) value);
                }

                public void showResult(String result) {
                    try {
                        // editMode2 must index items; a bundled frame, a frame still to download
                        // and a cached frame each take a different path.
                        ArtItem currentItem = (ArtItem) items.get(editMode2);
                        if (!currentItem.getPath().contains("/")) {
                            previewImage2.setImageBitmap(cropBitmap);
                        } else if (currentItem.isDownloadRequired()) {
                            downloadImage(currentItem, editMode2);
                        } else {
                            previewImage2.setImageBitmap(networkBitmap);
                        }
                        // The adapter row is refreshed once, after which the flag is cleared so
                        // later results do not redraw it again.
                        if (currentItem.isRecentlyDownloaded()) {
                            currentItem.setRecentlyDownloaded(false);
                            itemAdapter.notifyItemChanged(editMode2);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onStart() {
                    super.onStart();
                }

                // Errors are ignored, so a failed load leaves the preview as it was.
                @Override
                public void onError(Throwable error) {
                }

                @Override
                public void onComplete() {
                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors the frame branch of initSmokeData: bundled frames load from resources by index,
     * downloaded ones from their stored path.
     */
    private String loadSelectedBitmaps(String s) {
        ArtItem currentItem = (ArtItem) items.get(editMode2);
        if (!currentItem.getPath().contains("/")) {
            cropBitmap = BitmapLoader.decodeResource(getApplicationContext(), AssetCatalog.frameIds[editMode2]);
        } else if (!currentItem.isDownloadRequired()) {
            frameDownloadedPath = currentItem.getPath();
            networkBitmap = BitmapLoader.decodeFile(frameDownloadedPath);
        }
        return "";
    }

    /**
     * Emits a single empty value so the map step runs exactly once per subscription.
     */
    private Observable createFilterSource() {
        return Observable.just("");
    }

    private void openGallery() {
        try {
            Intent intent = new Intent(getApplicationContext(), GalleryActivity.class);
            intent.putExtra("fancy", true);
            // Request code 100 identifies the gallery result in the result callback.
            startActivityForResult(intent, 100);
            galleryOpened = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides every other open panel before showing the effect list, so only one bottom panel is
     * visible at a time.
     */
    private void showSmokeList() {
        try {
            if (bottomPanel.getVisibility() == View.VISIBLE) {
                bottomPanel.setVisibility(View.GONE);
                bottomPanel.startAnimation(slideOutAnimation);
            }
            if (fontRecycler2.getVisibility() == View.VISIBLE) {
                fontRecycler2.setVisibility(View.GONE);
                fontRecycler2.startAnimation(slideOutAnimation);
            }
            if (layerPanel.getVisibility() == View.VISIBLE) {
                layerPanel.setVisibility(View.GONE);
                layerPanel.startAnimation(slideOutAnimation);
            }
            if (bottomPanel2.getVisibility() == View.VISIBLE) {
                bottomPanel2.setVisibility(View.GONE);
                bottomPanel2.startAnimation(slideOutAnimation);
            }
            // The slide-in runs only when the list is hidden, so repeated calls do not replay the
            // animation.
            if (effectList.getVisibility() == View.GONE) {
                effectList.setVisibility(View.VISIBLE);
                effectList.startAnimation(slideInAnimation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updatePresetName(int position) {
        try {
            File artDir = new File(EditorConfig.resolveFilesDir(getApplicationContext()) + File.separator + EditorConfig.appName);
            if (!artDir.exists()) {
                artDir.mkdirs();
            }
            // Positions are zero-based while names are one-based: position 0 gives name_art1.
            artName = "name_art" + (position + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Adds the name text with the font and layout of the chosen preset, then finishes a pending name-style step
    private void applyStylePreset(int symbolPosition) {

        // Each case maps one preset position to a fixed argument list for addText. There is no
        // default branch, so an unknown position adds nothing and falls through to the name-style
        // tail below.
        switch (symbolPosition) {
            // Presets 0 and 1 are the only ones using the design fonts. Preset 0 also puts a 1 in
            // the slot that every later preset uses for a zero-based font index.
            case 0:
                // The same finalName is added in every case, so only the preset position changes
                // how the text looks. The name itself must already be set before this method runs.
                addText(
                        finalName,
                        "designfont1.otf",
                        -1,
                        1791,
                        0,
                        0,
                        1,
                        0,
                        EditorConfig.scaleWidth(260),
                        EditorConfig.scaleHeight(230),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        -4,
                        6);
                break;
            // Preset 1 sets 0 in the fifteenth and sixteenth slots, as do all presets whose
            // seventh slot is 0. Most presets with a 1 there use -4 and 6 instead.
            case 1:
                addText(
                        finalName,
                        "designfont2.otf",
                        -21,
                        1771,
                        0,
                        0,
                        0,
                        1,
                        EditorConfig.scaleWidth(260),
                        EditorConfig.scaleHeight(250),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        0,
                        0);

                break;

            // In most cases from here on, the eighth slot is the font file number minus one. Here
            // font14.ttf gets 13, and font6.ttf in later cases gets 5.
            case 2:
                addText(
                        finalName,
                        "font14.ttf",
                        -21,
                        1771,
                        0,
                        0,
                        1,
                        13,
                        EditorConfig.scaleWidth(250),
                        EditorConfig.scaleHeight(240),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        -4,
                        6);

                break;

            // Preset 3 is one of the few with a nonzero thirteenth slot. The others are presets
            // 31, 37, 45, 48 and 49.
            case 3:
                addText(
                        finalName,
                        "font5.ttf",
                        -21,
                        1771,
                        0,
                        0,
                        0,
                        4,
                        EditorConfig.scaleWidth(250),
                        EditorConfig.scaleHeight(280),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        -26,
                        0,
                        0,
                        0);

                break;

            // From this case onward the width and height go through EditorConfig.scaleWidth and
            // scaleHeight. The next two slots use scaleToHeightPixels(500) and
            // scaleToHeightInt(600) in every case except 10.
            case 4:
                addText(
                        finalName,
                        "font19.otf",
                        -21,
                        1771,
                        0,
                        0,
                        1,
                        18,
                        EditorConfig.scaleWidth(250),
                        EditorConfig.scaleHeight(250),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        -4,
                        6);

                break;

            case 5:
                addText(
                        finalName,
                        "font17.ttf",
                        -21,
                        1771,
                        0,
                        0,
                        1,
                        16,
                        EditorConfig.scaleWidth(250),
                        EditorConfig.scaleHeight(220),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        -4,
                        6);

                break;

            case 6:
                addText(
                        finalName,
                        "font27.ttf",
                        -21,
                        1771,
                        0,
                        0,
                        1,
                        26,
                        EditorConfig.scaleWidth(260),
                        EditorConfig.scaleHeight(260),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        -4,
                        6);

                break;

            case 7:
                addText(
                        finalName,
                        "font14.ttf",
                        -21,
                        1771,
                        0,
                        0,
                        0,
                        13,
                        EditorConfig.scaleWidth(280),
                        EditorConfig.scaleHeight(250),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        0,
                        0);

                break;

            case 8:
                addText(
                        finalName,
                        "font6.ttf",
                        -21,
                        1771,
                        0,
                        0,
                        0,
                        5,
                        EditorConfig.scaleWidth(240),
                        EditorConfig.scaleHeight(250),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        0,
                        0);

                break;

            // Preset 9 is one of the cases that fill the fifth and sixth slots with -4 and 1788.
            // The others are 12, 13, 19, 20 and 44; every remaining case leaves them at 0 and 0.
            case 9:
                addText(
                        finalName,
                        "font23.ttf",
                        -21,
                        1771,
                        -4,
                        1788,
                        1,
                        22,
                        EditorConfig.scaleWidth(230),
                        EditorConfig.scaleHeight(290),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        -2,
                        4);
                break;

            // This is the only preset that passes scaleToHeightInt(500) rather than 600 in the
            // twelfth slot. It also has the widest base width, 310.
            case 10:
                addText(
                        finalName,
                        "font15.ttf",
                        -21,
                        1771,
                        0,
                        0,
                        1,
                        14,
                        EditorConfig.scaleWidth(310),
                        EditorConfig.scaleHeight(270),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(500),
                        0,
                        0,
                        -4,
                        6);
                break;

            case 11:
                addText(
                        finalName,
                        "font17.ttf",
                        -21,
                        1771,
                        0,
                        0,
                        1,
                        16,
                        EditorConfig.scaleWidth(270),
                        EditorConfig.scaleHeight(250),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        -4,
                        6);

                break;

            // Presets 12 and 13 differ only in base width and in the last two slots. Preset 12
            // uses 210 with 0 and 0, and preset 13 uses 270 with -4 and 6.
            case 12:
                addText(
                        finalName,
                        "font12.otf",
                        -21,
                        1771,
                        -4,
                        1788,
                        1,
                        11,
                        EditorConfig.scaleWidth(210),
                        EditorConfig.scaleHeight(220),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        0,
                        0);

                break;

            case 13:
                addText(
                        finalName,
                        "font12.otf",
                        -21,
                        1771,
                        -4,
                        1788,
                        1,
                        11,
                        EditorConfig.scaleWidth(270),
                        EditorConfig.scaleHeight(220),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        -4,
                        6);
                break;

            case 14:
                addText(
                        finalName,
                        "font9.ttf",
                        -21,
                        1771,
                        0,
                        0,
                        0,
                        8,
                        EditorConfig.scaleWidth(260),
                        EditorConfig.scaleHeight(220),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        0,
                        0);

                break;

            // Presets 15 to 17 share font6.ttf and index 5 and differ only in base width and
            // height. Keep their other slots the same if one of them changes.
            case 15:
                addText(
                        finalName,
                        "font6.ttf",
                        -21,
                        1771,
                        0,
                        0,
                        1,
                        5,
                        EditorConfig.scaleWidth(200),
                        EditorConfig.scaleHeight(220),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        -4,
                        6);

                break;

            case 16:
                addText(
                        finalName,
                        "font6.ttf",
                        -21,
                        1771,
                        0,
                        0,
                        1,
                        5,
                        EditorConfig.scaleWidth(250),
                        EditorConfig.scaleHeight(220),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        -4,
                        6);

                break;

            case 17:
                addText(
                        finalName,
                        "font6.ttf",
                        -21,
                        1771,
                        0,
                        0,
                        1,
                        5,
                        EditorConfig.scaleWidth(240),
                        EditorConfig.scaleHeight(250),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        -4,
                        6);

                break;

            case 18:
                addText(
                        finalName,
                        "font23.ttf",
                        -21,
                        1771,
                        0,
                        0,
                        0,
                        22,
                        EditorConfig.scaleWidth(230),
                        EditorConfig.scaleHeight(270),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        0,
                        0);

                break;

            case 19:
                addText(
                        finalName,
                        "font21.ttf",
                        -21,
                        1771,
                        -4,
                        1788,
                        1,
                        20,
                        EditorConfig.scaleWidth(280),
                        EditorConfig.scaleHeight(250),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        -4,
                        6);

                break;

            case 20:
                addText(
                        finalName,
                        "font6.ttf",
                        -21,
                        1771,
                        -4,
                        1788,
                        1,
                        5,
                        EditorConfig.scaleWidth(270),
                        EditorConfig.scaleHeight(250),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        -4,
                        6);

                break;

            case 21:
                addText(
                        finalName,
                        "font6.ttf",
                        -21,
                        1771,
                        0,
                        0,
                        1,
                        5,
                        EditorConfig.scaleWidth(260),
                        EditorConfig.scaleHeight(290),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        -4,
                        6);

                break;

            // Preset 22 alone uses -6 and 8 in the last two slots.
            case 22:
                addText(
                        finalName,
                        "font6.ttf",
                        -21,
                        1771,
                        0,
                        0,
                        1,
                        5,
                        EditorConfig.scaleWidth(230),
                        EditorConfig.scaleHeight(250),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        -6,
                        8);

                break;

            case 23:
                addText(
                        finalName,
                        "font12.otf",
                        -21,
                        1771,
                        0,
                        0,
                        0,
                        11,
                        EditorConfig.scaleWidth(230),
                        EditorConfig.scaleHeight(220),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        0,
                        0);

                break;

            case 24:
                addText(
                        finalName,
                        "font12.otf",
                        -21,
                        1771,
                        0,
                        0,
                        0,
                        11,
                        EditorConfig.scaleWidth(240),
                        EditorConfig.scaleHeight(230),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        0,
                        0);

                break;

            case 25:
                addText(
                        finalName,
                        "font13.ttf",
                        -21,
                        1771,
                        0,
                        0,
                        0,
                        12,
                        EditorConfig.scaleWidth(250),
                        EditorConfig.scaleHeight(280),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        0,
                        0);

                break;

            case 26:
                addText(
                        finalName,
                        "font24.ttf",
                        -21,
                        1771,
                        0,
                        0,
                        0,
                        23,
                        EditorConfig.scaleWidth(280),
                        EditorConfig.scaleHeight(260),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        0,
                        0);

                break;

            case 27:
                addText(
                        finalName,
                        "font28.otf",
                        -21,
                        1771,
                        0,
                        0,
                        1,
                        27,
                        EditorConfig.scaleWidth(240),
                        EditorConfig.scaleHeight(220),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        -4,
                        6);

                break;

            case 28:
                addText(
                        finalName,
                        "font29.ttf",
                        -21,
                        1771,
                        0,
                        0,
                        0,
                        28,
                        EditorConfig.scaleWidth(260),
                        EditorConfig.scaleHeight(240),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        0,
                        0);

                break;

            // Preset 29 is one of the cases using -12240 and 1488 in the third and fourth slots.
            // The others are 31, 34, 38, 40 and 43; most presets use -21 and 1771.
            case 29:
                addText(
                        finalName,
                        "font12.otf",
                        -12240,
                        1488,
                        0,
                        0,
                        1,
                        11,
                        EditorConfig.scaleWidth(230),
                        EditorConfig.scaleHeight(210),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        -4,
                        6);

                break;

            case 30:
                addText(
                        finalName,
                        "font27.ttf",
                        -21,
                        1771,
                        0,
                        0,
                        1,
                        26,
                        EditorConfig.scaleWidth(240),
                        EditorConfig.scaleHeight(230),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        -4,
                        6);

                break;

            case 31:
                addText(
                        finalName,
                        "font6.ttf",
                        -12240,
                        1488,
                        0,
                        0,
                        0,
                        5,
                        EditorConfig.scaleWidth(250),
                        EditorConfig.scaleHeight(270),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        -22,
                        0,
                        0,
                        0);

                break;

            case 32:
                addText(
                        finalName,
                        "font12.otf",
                        -21,
                        1771,
                        0,
                        0,
                        0,
                        11,
                        EditorConfig.scaleWidth(240),
                        EditorConfig.scaleHeight(230),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        0,
                        0);

                break;

            case 33:
                addText(
                        finalName,
                        "font17.ttf",
                        -21,
                        1771,
                        0,
                        0,
                        0,
                        16,
                        EditorConfig.scaleWidth(250),
                        EditorConfig.scaleHeight(290),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        0,
                        0);

                break;

            case 34:
                addText(
                        finalName,
                        "font12.otf",
                        -12240,
                        1488,
                        0,
                        0,
                        1,
                        11,
                        EditorConfig.scaleWidth(240),
                        EditorConfig.scaleHeight(250),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        -4,
                        6);

                break;

            case 35:
                addText(
                        finalName,
                        "font6.ttf",
                        -21,
                        1771,
                        0,
                        0,
                        0,
                        5,
                        EditorConfig.scaleWidth(230),
                        EditorConfig.scaleHeight(280),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        0,
                        0);

                break;

            case 36:
                addText(
                        finalName,
                        "font27.ttf",
                        -21,
                        1771,
                        0,
                        0,
                        0,
                        26,
                        EditorConfig.scaleWidth(190),
                        EditorConfig.scaleHeight(250),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        0,
                        0);

                break;

            case 37:
                addText(
                        finalName,
                        "font21.ttf",
                        -21,
                        1771,
                        0,
                        0,
                        0,
                        20,
                        EditorConfig.scaleWidth(240),
                        EditorConfig.scaleHeight(250),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        -28,
                        0,
                        0,
                        0);

                break;

            case 38:
                addText(
                        finalName,
                        "font27.ttf",
                        -12240,
                        1488,
                        0,
                        0,
                        0,
                        26,
                        EditorConfig.scaleWidth(250),
                        EditorConfig.scaleHeight(250),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        0,
                        0);

                break;

            case 39:
                addText(
                        finalName,
                        "font21.ttf",
                        -21,
                        1771,
                        0,
                        0,
                        0,
                        20,
                        EditorConfig.scaleWidth(240),
                        EditorConfig.scaleHeight(240),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        0,
                        0);

                break;

            case 40:
                addText(
                        finalName,
                        "font13.ttf",
                        -12240,
                        1488,
                        0,
                        0,
                        1,
                        12,
                        EditorConfig.scaleWidth(240),
                        EditorConfig.scaleHeight(240),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        -4,
                        6);

                break;

            case 41:
                addText(
                        finalName,
                        "font27.ttf",
                        -21,
                        1771,
                        0,
                        0,
                        0,
                        26,
                        EditorConfig.scaleWidth(260),
                        EditorConfig.scaleHeight(270),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        0,
                        0);

                break;

            case 42:
                addText(
                        finalName,
                        "font23.ttf",
                        -21,
                        1771,
                        0,
                        0,
                        0,
                        22,
                        EditorConfig.scaleWidth(240),
                        EditorConfig.scaleHeight(230),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        0,
                        0);

                break;

            case 43:
                addText(
                        finalName,
                        "font5.ttf",
                        -12240,
                        1488,
                        0,
                        0,
                        0,
                        4,
                        EditorConfig.scaleWidth(240),
                        EditorConfig.scaleHeight(240),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        0,
                        0);

                break;

            case 44:
                addText(
                        finalName,
                        "font14.ttf",
                        -21,
                        1771,
                        -4,
                        1788,
                        1,
                        13,
                        EditorConfig.scaleWidth(240),
                        EditorConfig.scaleHeight(200),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        -4,
                        6);

                break;

            // Preset 45 alone uses -14948891 and 795 in the third and fourth slots.
            case 45:
                addText(
                        finalName,
                        "font23.ttf",
                        -14948891,
                        795,
                        0,
                        0,
                        1,
                        22,
                        EditorConfig.scaleWidth(240),
                        EditorConfig.scaleHeight(250),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        -18,
                        0,
                        -4,
                        6);

                break;

            case 46:
                addText(
                        finalName,
                        "font17.ttf",
                        -21,
                        1771,
                        0,
                        0,
                        1,
                        16,
                        EditorConfig.scaleWidth(290),
                        EditorConfig.scaleHeight(250),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        -4,
                        6);

                break;

            case 47:
                addText(
                        finalName,
                        "font17.ttf",
                        -21,
                        1771,
                        0,
                        0,
                        0,
                        16,
                        EditorConfig.scaleWidth(240),
                        EditorConfig.scaleHeight(280),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        0,
                        0);

                break;

            case 48:
                addText(
                        finalName,
                        "font21.ttf",
                        -21,
                        1771,
                        0,
                        0,
                        0,
                        20,
                        EditorConfig.scaleWidth(240),
                        EditorConfig.scaleHeight(290),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        -20,
                        0,
                        0,
                        0);
                break;

            case 49:
                addText(
                        finalName,
                        "font3.ttf",
                        -21,
                        1771,
                        0,
                        0,
                        1,
                        2,
                        EditorConfig.scaleWidth(250),
                        EditorConfig.scaleHeight(260),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        -18,
                        0,
                        -4,
                        6);

                break;

            // Preset 50 passes 16 in the eighth slot with font12.otf, unlike the other font12.otf
            // presets, which pass 11. It matches the arguments of preset 46 apart from the font
            // file.
            case 50:
                addText(
                        finalName,
                        "font12.otf",
                        -21,
                        1771,
                        0,
                        0,
                        1,
                        16,
                        EditorConfig.scaleWidth(290),
                        EditorConfig.scaleHeight(250),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        -4,
                        6);

                break;

            // Preset 51 passes 16 in the eighth slot with font23.ttf, while the other font23.ttf
            // presets pass 22. It matches preset 47 apart from the font file.
            case 51:
                addText(
                        finalName,
                        "font23.ttf",
                        -21,
                        1771,
                        0,
                        0,
                        0,
                        16,
                        EditorConfig.scaleWidth(240),
                        EditorConfig.scaleHeight(280),
                        EditorConfig.scaleToHeightPixels(500),
                        EditorConfig.scaleToHeightInt(600),
                        0,
                        0,
                        0,
                        0);

                // This is the last preset, so valid positions run from 0 to 51. A list offering
                // more entries must get matching cases here, or the extra entries add no text.
                break;

        }

        // This step runs after the switch for every position, including those with no matching
        // case. A position outside 0 to 51 adds no text but still completes a pending name-style
        // step.
        if (hasOverlay) {
            // When the activity is in the foreground, the shape bitmap is added as a sticker
            // directly. Otherwise only the progress dialog is shown and the sticker is not added
            // here.
            if (hasForeground) {
                // fgOverlayBitmap is passed as it stands, so it has to be set before a name-style step
                // reaches this point.
                addStickerView(0, fgOverlayBitmap, "Shape_Sticker");
                // This flag is cleared right after the sticker is added, so a second preset
                // applied in the same step cannot add the shape sticker again.
                hasForeground = false;
            } else
                dialog.show();
            // The flag is cleared on both branches, so the sticker or the dialog follows at most
            // one preset per name-style step.
            hasOverlay = false;
        }
    }


    /**
     * Filename filter that accepts any name ending in ".png"; the directory argument is ignored
     * and the match is case-sensitive.
     */
    private static boolean isPngFile(File dir, String name) {
        return name.endsWith(".png");
    }

    /**
     * Same rule as isPngFile: only the ".png" suffix is checked.
     */
    private static boolean matchesPngFilter(File dir, String name) {
        return name.endsWith(".png");
    }

    /**
     * Syncs the font list, gradient list and sliders with the chosen text sticker. The view must
     * be an EditableStickerView or the cast throws.
     */
    private void applyTextStyle(View activeView) {
        EditableStickerView editableStickerView = (EditableStickerView) activeView;
        fontPosition = editableStickerView.getTextFontPosition();
        // The adapters may still be null if their panels were never built, so each refresh is
        // guarded.
        if (fontAdapter != null) {
            fontAdapter.notifyItemChanged(fontPosition);
            fontAdapter.notifyDataSetChanged();
        }
        if (colorAdapter != null) {
            gradientPosition = editableStickerView.getGradientPosition();
            colorAdapter.notifyItemChanged(gradientPosition);
            colorAdapter.notifyDataSetChanged();
        }
        // Sliders are restored only for solid-colour text; a gradient sticker leaves them
        // untouched.
        if (!editableStickerView.getGradient()) {
            brightnessBar.setProgress(textColorProgress);
            alphaBar.setProgress(saturationProgress);
            // The size slider works in tenths, so an opacityValue of 1.5 sets progress 15.
            textSizeSeekBar.setProgress((int) (opacityValue * 10.0f));
        }
    }


    /**
     * Borders and edit state are cleared before the mode switches, so no sticker keeps its
     * selection across modes.
     */
    @Override
    public void onDotChosen(int num) {
        clearEditState();
        clearBorders();
        editMode = num;
    }

    /**
     * Renders the view into a new ARGB_8888 bitmap of its current size. Borders and edit handles
     * are cleared first so they do not appear in the image. Returns null when the view is null or
     * the draw fails; a view not yet laid out has zero size, which createBitmap rejects, and that
     * also ends in null.
     */
    public Bitmap captureView(View view) {
        clearEditState();
        clearBorders();
        Bitmap bitmap = null;
        if (view != null) {
            try {
                bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
            } catch (Exception e) {
                Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
            }
        }
        System.gc();
        return bitmap;
    }

    /**
     * Remembers the tapped card, makes sure the storage folder exists, then starts the download
     * task. Any failure is only printed, so the caller gets no signal.
     */
    public void startArtDownload(ArtItem artItem, int position, CardView view) {
        try {
            cardFive = view;
            // Keeps the text after the last "/", e.g. "a/b/smoke.png" gives "smoke.png".
            String fileName = artItem.getPath().substring(artItem.getPath().lastIndexOf("/") + 1);
            for (File file : downloadDir.listFiles()) {
                isDownloaded = file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf("/") + 1).equals(fileName);
            }
            File file = new File(EditorConfig.resolveFilesDir(getApplicationContext()) + File.separator + EditorConfig.appName);
            if (!file.exists()) {
                file.mkdirs();
            }
            new ArtDownloadTask(artItem, position).execute(new String[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a sticker from a resource id (0 means none) and/or a bitmap. If both are given, the
     * bitmap is set second. The new sticker is then added to stickerContainer and becomes the
     * active one.
     */
    public void addStickerView(int resid, Bitmap bitmapSticker, String sticker_type) {
        clearBorders();
        StickerView2 stickerView2 = new StickerView2(this, sticker_type);
        if (resid != 0) {
            stickerView2.setImageResource(resid);
        }
        if (bitmapSticker != null) {
            stickerView2.setBitmap(bitmapSticker);
        }
        stickerView2.setStickerType(sticker_type);
        stickerView2.setOperationListener(new StickerView2.StickerOperationListener() {
            @Override
            public void onDelete() {
                // Removes activeSticker, not the sticker that raised the event, from both
                // containers. So a delete depends on the select callback having made that sticker
                // active first.
                activeSticker.inEdit = false;
                stickerContainer.removeView(activeSticker);
                bottomBarLayout.removeView(activeSticker);
            }

            @Override
            public void onEdit(StickerView2 view) {
                clearBorders();
                if (bottomLayout.getVisibility() == View.VISIBLE) {
                    bottomLayout.startAnimation(slideOutAnimation);
                    bottomLayout.setVisibility(View.INVISIBLE);
                }
                bottomBar.setVisibility(View.VISIBLE);
                if (activeView != null) {
                    activeView.setInEdit(false);
                }
                activeSticker = view;
                // Text stickers store their matrix here so a later replacement can keep the same
                // position, scale and rotation.
                if (activeSticker.getStickerType().equals("text_sticker")) {
                    textMatrix = activeSticker.stickerMatrix;
                }
                activeView = view;
                activeView.setInEdit(true);
            }

            @Override
            public void onTop(StickerView2 view) {
                if (activeView != null) {
                    activeView.setInEdit(false);
                }
                activeSticker = view;
                activeView = view;
                activeView.setInEdit(true);
                StickerView2 stickerView3 = activeSticker;
                // When the active text sticker is already added, the saved text matrix is written
                // back, so it keeps its stored transform after a drag.
                if (stickerView3 != null && stickerView3.inEdit && activeSticker.getStickerType().equals("text_sticker")) {
                    view.stickerMatrix = textMatrix;
                }
                // Ends a long-press edit; later additions are plain adds again.
                isReady = false;
            }

            @Override
            public void onTextEdit(StickerView2 view) {
                // Marks that the next added sticker replaces the long-pressed one in place.
                isReady = true;
                activeSticker = view;
                showTextEditor();
            }

            @Override
            public void onFlip(Bitmap bitmap) {
                stickerView2.setFlipBitmap(flipHorizontal(bitmap));
            }
        });
        // -1 means MATCH_PARENT in both directions, so each sticker covers the whole container and
        // draws its own transform.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        // In replace mode the new sticker takes the saved matrix and replaces activeSticker. An
        // added text sticker is also replaced, but keeps its own matrix. Anything else is simply
        // stacked on top.
        if (isReady) {
            stickerView2.stickerMatrix = textMatrix;
            stickerContainer.removeView(activeSticker);
            stickerContainer.addView(stickerView2, layoutParams);
            activeSticker = stickerView2;
            isReady = false;
        } else {
            StickerView2 stickerView24 = activeSticker;
            if (stickerView24 != null && stickerView24.inEdit && stickerView24.getStickerType().equals("text_sticker")) {
                stickerContainer.removeView(activeSticker);
                stickerContainer.addView(stickerView2, layoutParams);
                activeSticker = stickerView2;
            } else {
                stickerContainer.addView(stickerView2, layoutParams);
                activeSticker = stickerView2;
            }
        }
        setActiveView(stickerView2);
        stickerView2.invalidate();
        // Brought to the front so the newest sticker gets touch events ahead of the older ones.
        stickerView2.bringToFront();
        stickerContainer.invalidate();
    }

    /**
     * Center-crops the bitmap along whichever side exceeds its computed target. A height crop runs
     * last and replaces any width crop, keeping the full width. A null or empty bitmap is returned
     * unchanged.
     */
    public Bitmap cropBitmapToSize(Bitmap bitmap, int width, int height) {
        if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            float width2 = bitmap.getWidth();
            float height2 = bitmap.getHeight();
            float scaleHeight = scaleFrom(width, height, width2);
            float scaleWidth = scaleTo(width, height, height2);
            // The horizontal offset centers the crop, e.g. width 1000 and target 800 gives x =
            // 100.
            Bitmap cropped = scaleWidth < width2 ? Bitmap.createBitmap(bitmap, (int) ((width2 - scaleWidth) / 2.0f), 0, (int) scaleWidth, (int) height2) : null;
            if (scaleHeight < height2) {
                cropped = Bitmap.createBitmap(bitmap, 0, (int) ((height2 - scaleHeight) / 2.0f), (int) width2, (int) scaleHeight);
            }
            if (scaleWidth != width2 || scaleHeight != height2) {
                bitmap = cropped;
            }
        }
        return bitmap;
    }


    /**
     * Saves the chosen tab, count and path before the sticker is added, because
     * addSmileyStickerToCanvas reads these fields.
     */
    @Override
    public void onStickerSelected(String s, int i, String str) {
        try {
            currentTab = s;
            drawableCount = i;
            imagePath = str;
            addSmileyStickerToCanvas();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the selection border of every text child so it does not appear in captures or next to
     * a newly selected item.
     */
    public void clearBorders() {
        try {
            int childCount = stickerContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = stickerContainer.getChildAt(i);
                if (childAt instanceof EditableStickerView) {
                    ((EditableStickerView) childAt).setBorderVisibility(false);
                }
                if (childAt instanceof FontPickerDialog) {
                    ((FontPickerDialog) childAt).setBorderVisibility(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bottom menu handler: 0 toggles the category list, 1 opens the gallery, 2 starts new text, 3
     * toggles rootLayout, 4 toggles the effect panel, 5 toggles the font list. Any other value
     * does nothing.
     */
    @Override
    public void onItemChosen(int i) {
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        if (i != 4) {
                            if (i == 5) {
                                try {
                                    if (bottomLinearPanel.getVisibility() == View.VISIBLE) {
                                        // Leaving the effect panel bakes it in. The preview is
                                        // drawn first and the effect layer over it, so swapping
                                        // the two draws would hide the effect. The layer is then
                                        // emptied so the effect is not applied twice.
                                        Bitmap captureView = captureView(bitmapLayer);
                                        Bitmap captureView2 = captureView(previewImage);
                                        // The merged bitmap uses the preview's size; a larger
                                        // layer capture is clipped at its right and bottom edges.
                                        Bitmap createBitmap = Bitmap.createBitmap(previewImage.getWidth(), previewImage.getHeight(), Bitmap.Config.ARGB_8888);
                                        Canvas canvas = new Canvas(createBitmap);
                                        canvas.drawBitmap(captureView2, 0.0f, 0.0f, null);
                                        canvas.drawBitmap(captureView, 0.0f, 0.0f, null);
                                        previewImage.setImageBitmap(createBitmap);
                                        bitmapLayer.removeAllViews();
                                        bottomLinearPanel.startAnimation(slideOutAnimation);
                                        bottomLinearPanel.setVisibility(View.INVISIBLE);
                                    } else if (categoryList.getVisibility() == View.VISIBLE) {
                                        categoryList.startAnimation(slideOutAnimation);
                                        categoryList.setVisibility(View.INVISIBLE);
                                    }
                                    clearEditState();
                                    clearBorders();
                                    try {
                                        // Toggles the font list; only INVISIBLE counts as hidden,
                                        // so a GONE list would be slid out again instead of shown.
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
                                // Only one other panel is closed, the first visible one in this
                                // order, before the effect panel is toggled.
                                if (fontRecycler.getVisibility() == View.VISIBLE) {
                                    fontRecycler.startAnimation(slideOutAnimation);
                                    fontRecycler.setVisibility(View.INVISIBLE);
                                } else if (rootLayout.getVisibility() == View.VISIBLE) {
                                    rootLayout.startAnimation(slideOutAnimation);
                                    rootLayout.setVisibility(View.INVISIBLE);
                                } else if (categoryList.getVisibility() == View.VISIBLE) {
                                    categoryList.startAnimation(slideOutAnimation);
                                    categoryList.setVisibility(View.INVISIBLE);
                                }
                                try {
                                    clearEditState();
                                    clearBorders();
                                    if (bottomLinearPanel.getVisibility() == View.INVISIBLE) {
                                        bottomLinearPanel.startAnimation(slideInAnimation);
                                        bottomLinearPanel.setVisibility(View.VISIBLE);
                                        isEditing2 = true;
                                        clearBorders();
                                        clearEditState();
                                        // The particle view is created once at canvas size and
                                        // kept. Later openings reinitialize it and add it to the
                                        // layer again, which works because closing the panel
                                        // removed every child.
                                        if (effectView == null) {
                                            effectView = new ParticleView(getApplicationContext(), canvasWidth, canvasHeight);
                                        }
                                        // The context comes from a weak reference; it must be set
                                        // before the particles are cleared.
                                        effectView.setInterfaceContext((Context) contextRef.get());
                                        effectView.clearParticles();
                                        bitmapLayer.addView(effectView);
                                    } else {
                                        // Closing the effect panel bakes the effect into the
                                        // preview the same way item 5 does.
                                        Bitmap captureView3 = captureView(bitmapLayer);
                                        Bitmap captureView4 = captureView(previewImage);
                                        Bitmap createBitmap2 = Bitmap.createBitmap(previewImage.getWidth(), previewImage.getHeight(), Bitmap.Config.ARGB_8888);
                                        Canvas canvas2 = new Canvas(createBitmap2);
                                        canvas2.drawBitmap(captureView4, 0.0f, 0.0f, null);
                                        canvas2.drawBitmap(captureView3, 0.0f, 0.0f, null);
                                        previewImage.setImageBitmap(createBitmap2);
                                        bitmapLayer.removeAllViews();
                                        bottomLinearPanel.startAnimation(slideOutAnimation);
                                        bottomLinearPanel.setVisibility(View.INVISIBLE);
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
                            if (bottomLinearPanel.getVisibility() == View.VISIBLE) {
                                Bitmap captureView5 = captureView(bitmapLayer);
                                Bitmap captureView6 = captureView(previewImage);
                                Bitmap createBitmap3 = Bitmap.createBitmap(previewImage.getWidth(), previewImage.getHeight(), Bitmap.Config.ARGB_8888);
                                Canvas canvas3 = new Canvas(createBitmap3);
                                canvas3.drawBitmap(captureView6, 0.0f, 0.0f, null);
                                canvas3.drawBitmap(captureView5, 0.0f, 0.0f, null);
                                previewImage.setImageBitmap(createBitmap3);
                                bitmapLayer.removeAllViews();
                                bottomLinearPanel.startAnimation(slideOutAnimation);
                                bottomLinearPanel.setVisibility(View.INVISIBLE);
                            } else if (fontRecycler.getVisibility() == View.VISIBLE) {
                                fontRecycler.startAnimation(slideOutAnimation);
                                fontRecycler.setVisibility(View.INVISIBLE);
                            } else if (rootLayout.getVisibility() == View.VISIBLE) {
                                rootLayout.startAnimation(slideOutAnimation);
                                rootLayout.setVisibility(View.INVISIBLE);
                            } else if (categoryList.getVisibility() == View.VISIBLE) {
                                categoryList.startAnimation(slideOutAnimation);
                                categoryList.setVisibility(View.INVISIBLE);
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
                            } catch (Exception e5) {
                                e5.printStackTrace();
                            }
                        } catch (Exception e6) {
                            e6.printStackTrace();
                        }
                    }
                } else {
                    try {
                        clearEditState();
                        clearBorders();
                        // A fresh editor opens for new text rather than editing the current
                        // sticker.
                        isEditing = false;
                        showTextEditor();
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
                    } catch (Exception e9) {
                        e9.printStackTrace();
                    }
                }
            }
        } else {
            try {
                clearEditState();
                clearBorders();
                if (bottomLinearPanel.getVisibility() == View.VISIBLE) {
                    Bitmap captureView7 = captureView(bitmapLayer);
                    Bitmap captureView8 = captureView(previewImage);
                    Bitmap createBitmap4 = Bitmap.createBitmap(previewImage.getWidth(), previewImage.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas4 = new Canvas(createBitmap4);
                    canvas4.drawBitmap(captureView8, 0.0f, 0.0f, null);
                    canvas4.drawBitmap(captureView7, 0.0f, 0.0f, null);
                    previewImage.setImageBitmap(createBitmap4);
                    bitmapLayer.removeAllViews();
                    bottomLinearPanel.startAnimation(slideOutAnimation);
                    bottomLinearPanel.setVisibility(View.INVISIBLE);
                } else if (fontRecycler.getVisibility() == View.VISIBLE) {
                    fontRecycler.startAnimation(slideOutAnimation);
                    fontRecycler.setVisibility(View.INVISIBLE);
                } else if (rootLayout.getVisibility() == View.VISIBLE) {
                    rootLayout.startAnimation(slideOutAnimation);
                    rootLayout.setVisibility(View.INVISIBLE);
                }
                // The category list is toggled after any other open panel is closed, so only this
                // list stays visible.
                if (categoryList.getVisibility() == View.INVISIBLE) {
                    categoryList.startAnimation(slideInAnimation);
                    categoryList.setVisibility(View.VISIBLE);
                } else {
                    categoryList.startAnimation(slideOutAnimation);
                    categoryList.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e10) {
                e10.printStackTrace();
            }
        }
    }

    // Stack blur over a scaled copy of the bitmap; returns null when the radius is below 1.
    public Bitmap blurBitmap(Bitmap bitmap, float scale, int radius) {
        // With a scale of 0.5 a 400x300 bitmap is blurred at 200x150, so the result is smaller
        // than the input and the caller must scale it back up if it needs the original size. A
        // scaled size that rounds to 0 makes createScaledBitmap throw.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, Math.round(((float) bitmap.getWidth()) * scale), Math.round(((float) bitmap.getHeight()) * scale), false);
        Bitmap copy = scaledBitmap.copy(scaledBitmap.getConfig(), true);
        // This check runs only after the scaled copy has been made, so a radius below 1 still pays
        // for the scaling and copying before returning null.
        if (radius < 1) {
            return null;
        }
        int width = copy.getWidth();
        int height = copy.getHeight();
        int pixelCount = width * height;
        int[] pixels = new int[pixelCount];
        Log.e("pix", width + " " + height + " " + pixelCount);
        copy.getPixels(pixels, 0, width, 0, 0, width, height);
        int maxX = width - 1;
        int maxY = height - 1;
        int diameter = radius + radius + 1;
        int[] reds = new int[pixelCount];
        int[] greens = new int[pixelCount];
        int[] blues = new int[pixelCount];
        int[] edgeOffsets = new int[Math.max(width, height)];
        // halfSize is radius + 1, so divisor is the sum of the triangular weights. For radius 2
        // the weights are 1,2,3,2,1, which add up to 9, or 3 squared.
        int halfSize = (diameter + 1) >> 1;
        int divisor = halfSize * halfSize;
        // The largest weighted sum of one channel is 255 * divisor, so 256 * divisor entries cover
        // every index. divideTable[sum] turns a weighted sum back into a 0..255 average without
        // dividing per pixel.
        int tableSize = divisor * 256;
        int[] divideTable = new int[tableSize];
        for (int index = 0; index < tableSize; index++) {
            divideTable[index] = index / divisor;
        }
        // This is a circular buffer of diameter RGB entries holding the pixels currently inside
        // the window. stackPointer marks the centre of the window.
        int[][] stack = (int[][]) Array.newInstance(int.class, new int[]{diameter, 3});
        int weightBase = radius + 1;
        int offset = 0;
        int rowStart = 0;
        int y = 0;
        while (y < height) {
            int stackIndex = -radius;
            int redInSum = 0;
            int greenInSum = 0;
            int blueInSum = 0;
            int redOutSum = 0;
            int greenOutSum = 0;
            int redSum = 0;
            int greenSum = 0;
            int blueSum = 0;
            int blueOutSum = 0;
            // The window is primed with the first pixel repeated for negative offsets and clamped
            // at maxX. A row narrower than the radius therefore reuses its edge pixels instead of
            // reading into the next row.
            while (stackIndex <= radius) {
                int pixel = pixels[offset + Math.min(maxX, Math.max(stackIndex, 0))];
                int[] entry = stack[stackIndex + radius];
                // Only red, green and blue are read here, and alpha is dropped in this pass. The
                // vertical pass puts each pixel's original alpha back.
                entry[0] = (16711680 & pixel) >> 16;
                entry[1] = (65280 & pixel) >> 8;
                int blueByte = pixel & 255;
                entry[2] = blueByte;
                int weight = weightBase - Math.abs(stackIndex);
                int red = entry[0];
                redSum += red * weight;
                int green = entry[1];
                greenSum += green * weight;
                int blue = entry[2];
                blueSum += blue * weight;
                // The centre pixel and the pixels to its left count as "out", and those to its
                // right count as "in". The window slides by moving the oldest entry out and a new
                // one in.
                if (stackIndex > 0) {
                    redInSum += red;
                    greenInSum += green;
                    blueInSum += blue;
                } else {
                    redOutSum += red;
                    greenOutSum += green;
                    blueOutSum += blue;
                }
                stackIndex++;
            }
            int stackPointer = radius;
            for (int x = 0; x < width; x++) {
                reds[offset] = divideTable[redSum];
                greens[offset] = divideTable[greenSum];
                blues[offset] = divideTable[blueSum];
                int redSumLeft = redSum - redOutSum;
                int greenSumLeft = greenSum - greenOutSum;
                int blueSumLeft = blueSum - blueOutSum;
                // This is the slot of the pixel leaving on the left edge. It is overwritten below
                // with the pixel entering on the right, which keeps the buffer at exactly diameter
                // entries.
                int[] oldEntry = stack[((stackPointer - radius) + diameter) % diameter];
                int redOutLeft = redOutSum - oldEntry[0];
                int greenOutLeft = greenOutSum - oldEntry[1];
                int blueOutLeft = blueOutSum - oldEntry[2];
                // The clamped right-hand index is the same for every row, so it is computed once
                // while y is 0 and reused for the rest.
                if (y == 0) {
                    edgeOffsets[x] = Math.min(x + radius + 1, maxX);
                }
                // Reading from rowStart plus the clamped x keeps the incoming pixel inside the
                // current row. The last pixel repeats once the window passes the right edge.
                int nextPixel = pixels[rowStart + edgeOffsets[x]];
                int nextRed = (16711680 & nextPixel) >> 16;
                oldEntry[0] = nextRed;
                int nextGreen = (65280 & nextPixel) >> 8;
                oldEntry[1] = nextGreen;
                int nextBlue = nextPixel & 255;
                oldEntry[2] = nextBlue;
                int redIn = redInSum + nextRed;
                int greenIn = greenInSum + nextGreen;
                int blueIn = blueInSum + nextBlue;
                redSum = redSumLeft + redIn;
                greenSum = greenSumLeft + greenIn;
                blueSum = blueSumLeft + blueIn;
                stackPointer = (stackPointer + 1) % diameter;
                int[] currentEntry = stack[stackPointer % diameter];
                int currentRed = currentEntry[0];
                redOutSum = redOutLeft + currentRed;
                int currentGreen = currentEntry[1];
                greenOutSum = greenOutLeft + currentGreen;
                int currentBlue = currentEntry[2];
                blueOutSum = blueOutLeft + currentBlue;
                redInSum = redIn - currentRed;
                greenInSum = greenIn - currentGreen;
                blueInSum = blueIn - currentBlue;
                offset++;
            }
            rowStart += width;
            y++;
        }
        int column = 0;
        while (column < width) {
            int stackIndex = -radius;
            int greenOutSum = 0;
            int blueOutSum = 0;
            int greenSum = 0;
            int blueSum = 0;
            int redInSum = 0;
            int greenInSum = 0;
            int blueInSum = 0;
            int redOutSum = 0;
            // rowOffset starts at -radius * width. Math.max below clamps every negative row to row
            // 0, which repeats the top edge.
            int rowOffset = stackIndex * width;
            int redSum = 0;
            while (stackIndex <= radius) {
                int index = Math.max(0, rowOffset) + column;
                int[] entry = stack[stackIndex + radius];
                entry[0] = reds[index];
                entry[1] = greens[index];
                entry[2] = blues[index];
                int weight = weightBase - Math.abs(stackIndex);
                redSum += reds[index] * weight;
                greenSum += greens[index] * weight;
                blueSum += blues[index] * weight;
                if (stackIndex > 0) {
                    redInSum += entry[0];
                    greenInSum += entry[1];
                    blueInSum += entry[2];
                } else {
                    redOutSum += entry[0];
                    greenOutSum += entry[1];
                    blueOutSum += entry[2];
                }
                // rowOffset stops advancing at maxY, so for images shorter than the radius the
                // bottom row repeats instead of reading past the arrays.
                if (stackIndex < maxY) {
                    rowOffset += width;
                }
                stackIndex++;
            }
            int position = column;
            int stackPointer = radius;
            for (int row = 0; row < height; row++) {
                // -16777216 masks the alpha byte, which is kept from the untouched source pixel.
                // The blurred red, green and blue from this pass are combined with it.
                pixels[position] = divideTable[blueSum] | (divideTable[redSum] << 16) | (-16777216 & pixels[position]) | (divideTable[greenSum] << 8);
                int redSumLeft = redSum - redOutSum;
                int greenSumLeft = greenSum - greenOutSum;
                int blueSumLeft = blueSum - blueOutSum;
                int[] oldEntry = stack[((stackPointer - radius) + diameter) % diameter];
                int redOutLeft = redOutSum - oldEntry[0];
                int greenOutLeft = greenOutSum - oldEntry[1];
                int blueOutLeft = blueOutSum - oldEntry[2];
                // edgeOffsets is reused here for rows, holding the clamped row multiplied by
                // width. It is filled only on the first column, and the horizontal values it held
                // before are no longer needed.
                if (column == 0) {
                    // weightBase equals radius + 1, so this is the row just beyond the lower edge
                    // of the window, clamped to maxY.
                    edgeOffsets[row] = Math.min(row + weightBase, maxY) * width;
                }
                int nextIndex = edgeOffsets[row] + column;
                int nextRed = reds[nextIndex];
                oldEntry[0] = nextRed;
                int nextGreen = greens[nextIndex];
                oldEntry[1] = nextGreen;
                int nextBlue = blues[nextIndex];
                oldEntry[2] = nextBlue;
                int redIn = redInSum + nextRed;
                int greenIn = greenInSum + nextGreen;
                int blueIn = blueInSum + nextBlue;
                redSum = redSumLeft + redIn;
                greenSum = greenSumLeft + greenIn;
                blueSum = blueSumLeft + blueIn;
                stackPointer = (stackPointer + 1) % diameter;
                int[] currentEntry = stack[stackPointer];
                int currentRed = currentEntry[0];
                redOutSum = redOutLeft + currentRed;
                int currentGreen = currentEntry[1];
                greenOutSum = greenOutLeft + currentGreen;
                int currentBlue = currentEntry[2];
                blueOutSum = blueOutLeft + currentBlue;
                redInSum = redIn - currentRed;
                greenInSum = greenIn - currentGreen;
                blueInSum = blueIn - currentBlue;
                position += width;
            }
            column++;
        }
        Log.e("pix", width + " " + height + " " + pixelCount);
        // Only the mutable copy is written to. The input bitmap and the scaled bitmap are left
        // unchanged.
        copy.setPixels(pixels, 0, width, 0, 0, width, height);
        return copy;
    }

    public Bitmap flipHorizontal(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // A negative x scale mirrors the image left to right. createBitmap keeps the source size,
        // and true turns on filtering.
        matrix.preScale(-1.0f, 1.0f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    @Override
    public void onStickerClick(int position, FontItem item, String category) {
        try {
            filterEffect = item;
            currentSticker = category;
            int fontId = 0;
            // This is cleared on every pick so that a failure from an earlier category does not
            // carry over to this one.
            downloadFailed = false;

            // Map the sticker category to its folder and file list.
            switch (category) {
                case "smiley1":
                    fontId = 10;
                    break;
                case "smiley2":
                    fontId = 11;
                    break;
                case "funny1":
                    fontId = 16;
                    break;
                case "funny2":
                    fontId = 17;
                    break;
                case "birthday1":
                    // birthday1 leaves fontId at 0 and so uses the first birthday file list.
                    break;
                case "birthday2":
                    fontId = 1;
                    break;
                case "animal1":
                    fontId = 12;
                    break;
                case "animal2":
                    fontId = 13;
                    break;
                case "flower1":
                    fontId = 6;
                    break;
                case "flower2":
                    fontId = 7;
                    break;
                case "feather1":
                    fontId = 20;
                    break;
                case "feather2":
                    fontId = 21;
                    break;
                case "car1":
                    fontId = 18;
                    break;
                case "car2":
                    fontId = 19;
                    break;
                case "bird1":
                    fontId = 14;
                    break;
                case "bird2":
                    fontId = 15;
                    break;
                case "food1":
                    fontId = 22;
                    break;
                case "food2":
                    fontId = 23;
                    break;
                case "love1":
                    fontId = 8;
                    break;
                case "love2":
                    fontId = 9;
                    break;
                case "expression1":
                    fontId = 4;
                    break;
                case "expression2":
                    fontId = 5;
                    break;
                case "character1":
                    fontId = 2;
                    break;
                case "character2":
                    fontId = 3;
                    break;
                default:
                    // An unknown category matches no case below, so no directory is prepared.
                    // loadTemplate is still scheduled.
                    fontId = -1;
                    break;
            }

            switch (fontId) {
                case 0:
                    cacheDir = new File(birthdayDir);
                    // The directory must exist before collectMissingFiles checks its contents. A
                    // failure of mkdirs is ignored here.
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }
                    collectMissingFiles(birthdayDir, birthdayFiles1);
                    break;
                case 1:
                    cacheDir = new File(birthdayDir);
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }
                    collectMissingFiles(birthdayDir, birthdayFiles2);
                    break;
                case 2:
                    cacheDir = new File(characterDir);
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }
                    collectMissingFiles(characterDir, characterFiles1);
                    break;
                case 3:
                    cacheDir = new File(characterDir);
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }
                    collectMissingFiles(characterDir, characterFiles2);
                    break;
                case 4:
                    cacheDir = new File(expressionDir);
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }
                    collectMissingFiles(expressionDir, expressionFiles1);
                    break;
                case 5:
                    cacheDir = new File(expressionDir);
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }
                    collectMissingFiles(expressionDir, expressionFiles2);
                    break;
                case 6:
                    cacheDir = new File(flowerDir);
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }
                    collectMissingFiles(flowerDir, flowerFiles1);
                    break;
                case 7:
                    cacheDir = new File(flowerDir);
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }
                    collectMissingFiles(flowerDir, flowerFiles2);
                    break;
                case 8:
                    cacheDir = new File(loveDir);
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }
                    collectMissingFiles(loveDir, loveFiles1);
                    break;
                case 9:
                    cacheDir = new File(loveDir);
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }
                    collectMissingFiles(loveDir, loveFiles2);
                    break;
                case 10:
                    cacheDir = new File(smileyDir);
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }
                    collectMissingFiles(smileyDir, smileyFiles1);
                    break;
                case 11:
                    cacheDir = new File(smileyDir);
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }
                    collectMissingFiles(smileyDir, smileyFiles2);
                    break;
                case 12:
                    cacheDir = new File(animalDir);
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }
                    collectMissingFiles(animalDir, animalFiles1);
                    break;
                case 13:
                    cacheDir = new File(animalDir);
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }
                    collectMissingFiles(animalDir, animalFiles2);
                    break;
                case 14:
                    cacheDir = new File(birdDir);
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }
                    collectMissingFiles(birdDir, birdFiles1);
                    break;
                case 15:
                    cacheDir = new File(birdDir);
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }
                    collectMissingFiles(birdDir, birdFiles2);
                    break;
                case 16:
                    cacheDir = new File(funnyDir);
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }
                    collectMissingFiles(funnyDir, funnyFiles1);
                    break;
                case 17:
                    cacheDir = new File(funnyDir);
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }
                    collectMissingFiles(funnyDir, funnyFiles2);
                    break;
                case 18:
                    cacheDir = new File(carDir);
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }
                    collectMissingFiles(carDir, carFiles1);
                    break;
                case 19:
                    cacheDir = new File(carDir);
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }
                    collectMissingFiles(carDir, carFiles2);
                    break;
                case 20:
                    cacheDir = new File(featherDir);
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }
                    collectMissingFiles(featherDir, featherFiles1);
                    break;
                case 21:
                    cacheDir = new File(featherDir);
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }
                    collectMissingFiles(featherDir, featherFiles2);
                    break;
                case 22:
                    cacheDir = new File(foodDir);
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }
                    collectMissingFiles(foodDir, foodFiles1);
                    break;
                case 23:
                    cacheDir = new File(foodDir);
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }
                    collectMissingFiles(foodDir, foodFiles2);
                    break;
                default:
                    break;
            }

            // loadTemplate runs 300 ms later on the main thread. Because it is not cancelled, a
            // quick second pick schedules a second load.
            new Handler(Looper.getMainLooper()).postDelayed(() -> loadTemplate(), 300L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFrameChosen(int frame) {
        // Edit state and borders are cleared before editMode2 changes, so no selection from the old
        // frame is left behind.
        clearEditState();
        clearBorders();
        editMode2 = frame;
        if (frame == 0) {
            // Frame 0 means no preview, and resource 0 clears the image.
            previewImage2.setImageResource(0);
        } else {
            loadPreviewAsync();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // -1 is RESULT_OK, so cancelled or failed results are ignored.
        if (resultCode == -1) {
            if (requestCode == 100) {
                // This value is never changed, so galleryOpened is always set to false here.
                boolean alert = false;
                if (intent != null) {
                    try {
                        Bundle extras = intent.getExtras();
                        if (extras != null) {
                            // The path is stored even when an overlay is present. In that case the
                            // dialog is not shown.
                            imagePath2 = extras.getString("img_uri");

                            if (!hasOverlay) {
                                Dialog dialog2 = dialog;
                                // The dialog is shown only when it exists and is not already
                                // visible. This prevents a second show of the same dialog.
                                if (dialog2 != null && !dialog2.isShowing()) {
                                    dialog.show();
                                }
                            }
                            galleryOpened = alert;
                        } else {
                            Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.errorMessage), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                try {
                    // This result carries the final path under the "final" key, and the shape
                    // sticker is loaded from it.
                    if (requestCode == 2121) {
                        if (intent != null) {
                            if (intent.getExtras() != null) {
                                fgSource = intent.getExtras().getString("final_result");
                                if (!hasOverlay) {
                                    loadShapeSticker();
                                }
                                galleryOpened = false;
                            }
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // The edit state is cleared on every back press, even when the press only closes a
            // panel.
            clearEditState();
            clearBorders();
            // Only one panel is closed per press, and the checks run in this order. The activity
            // is left only after all of them are hidden.
            if (categoryList.getVisibility() == View.VISIBLE) {
                categoryList.startAnimation(slideOutAnimation);
                categoryList.setVisibility(View.INVISIBLE);
            } else if (bottomLayout.getVisibility() == View.VISIBLE) {
                bottomLayout.startAnimation(slideOutAnimation);
                bottomLayout.setVisibility(View.INVISIBLE);
                // Hiding the bottomLayout brings the save bar back.
                bottomBar.setVisibility(View.VISIBLE);
                bottomBar.startAnimation(slideInAnimation);
            } else if (fontRecycler.getVisibility() == View.VISIBLE) {
                fontRecycler.startAnimation(slideOutAnimation);
                fontRecycler.setVisibility(View.INVISIBLE);
            } else if (rootLayout.getVisibility() == View.VISIBLE) {
                rootLayout.startAnimation(slideOutAnimation);
                rootLayout.setVisibility(View.INVISIBLE);
            } else if (bottomLinearPanel.getVisibility() == View.VISIBLE) {
                // Merge the overlay layer onto the background image before hiding the panel.
                Bitmap overlayBitmap = captureView(bitmapLayer);
                Bitmap backgroundBitmap = captureView(previewImage);
                // The merged bitmap takes the background view's size. Captured layers that are
                // larger than this are cropped at the right and bottom.
                Bitmap mergedBitmap = Bitmap.createBitmap(previewImage.getWidth(), previewImage.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(mergedBitmap);
                canvas.drawBitmap(backgroundBitmap, 0.0f, 0.0f, null);
                // The overlay is drawn second so that it sits above the background.
                canvas.drawBitmap(overlayBitmap, 0.0f, 0.0f, null);
                previewImage.setImageBitmap(mergedBitmap);
                bitmapLayer.removeAllViews();
                bottomLinearPanel.startAnimation(slideOutAnimation);
                bottomLinearPanel.setVisibility(View.INVISIBLE);
            } else {
                // This static flag is reset before leaving, so it does not carry into the next run
                // of this activity.
                isSwitchCompat = false;
                // When items were collected, they are returned with RESULT_OK instead of going
                // through the default back handling.
                if (downloadItems != null && downloadItems.size() > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("download_item_list", downloadItems);
                    setResult(-1, intent);
                    finish();
                    return;
                }
                // finish() after super.onBackPressed() makes sure the activity closes.
                super.onBackPressed();
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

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
            bitmapLayer = findViewById(ViewIds.header_layout);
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
            contextRef3 = new WeakReference(getSupportFragmentManager());

            callbackRef = new WeakReference(this);
            callbackRef2 = new WeakReference(this);

            viewPager = findViewById(ViewIds.view_pager);
            // Swiping is turned off, so pages change only from code.
            viewPager.setUserInputEnabled(false);

            tabLayout = findViewById(ViewIds.tab_layout);
            contentLayout = findViewById(ViewIds.bottom_sheet_layout);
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
            bottomBar = findViewById(ViewIds.option_panel);
            opacitySeekBar2 = findViewById(ViewIds.opacity_seek_bar2);
            opacitySeekBar3 = findViewById(ViewIds.opacity_seek_bar3);
            bottomSheetLayout = findViewById(ViewIds.gradient_panel_frame);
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
    public void onParticleDraw() {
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
     * The argument is ignored. The saved bitmap is maskBitmap (the captured canvas), under imageId.
     */
    private Uri saveResult(String s) {
        return MediaStoreUtils.saveBitmap(getApplicationContext(), maskBitmap, imageId, cancelChecker);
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
                Glide.with(getApplicationContext()).load(item.getPreviewRes()).into(viewHolder.thumbnail);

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
         * are refreshed through notifyItemChanged so that only one stays highlighted.
         */
        private void onTemplateClick(FontViewHolder holder, int position, View view) {
            try {
                if (fontLoading) {
                    Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.font_loading_message), Toast.LENGTH_SHORT).show();
                } else {

                    // The old index is kept in count before fontPosition is overwritten, so both
                    // rows can be rebound.
                    count = fontPosition;
                    fontPosition = holder.getAdapterPosition();
                    notifyItemChanged(count);
                    notifyItemChanged(holder.getAdapterPosition());

                    ArtItem artItem = (ArtItem) categories.get(holder.getAdapterPosition());
                    int childCount = stickerContainer.getChildCount();
                    if (artItem.getPath().equals("offline")) {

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
                                            if (replace.contains("font" + (position + 1) + ".")) {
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
                holder.thumbnail.setContentDescription(context.getResources().getString(StringRes.font_description) + (fontPosition + 1));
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
            int adapterPosition = viewHolder.getAdapterPosition();
            try {
                // colorPalette1 and colorPalette2 are indexed in parallel, so
                // colorPalette2 must be at least as long as colorPalette1, whose length
                // sets the item count.
                int[] colors = new int[]{EditorConfig.colorPalette1[adapterPosition], EditorConfig.colorPalette2[adapterPosition]};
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
            return EditorConfig.colorPalette1.length;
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
            gradientPosition = holder.getAdapterPosition();
            notifyItemChanged(count);
            notifyItemChanged(holder.getAdapterPosition());

            int childCount = stickerContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View stickerView = stickerContainer.getChildAt(i);
                if (stickerView instanceof EditableStickerView) {
                    if (((EditableStickerView) stickerView).getBorderVisibility()) {
                        ((EditableStickerView) stickerView).setGradientColors(EditorConfig.colorPalette1[position],
                                EditorConfig.colorPalette2[position]);
                        ((EditableStickerView) stickerView).setGradientPosition(position);
                        ((EditableStickerView) stickerView).setFillType("gradient");

                    }
                }
            }
            holder.label.setContentDescription(context.getResources().getString(StringRes.gradient_description) + (gradientPosition + 1));
        }
    }


    class FilterTask extends AsyncTask {
        private final int filterIndex;

        FilterTask(int filterIdx) {
            filterIndex = filterIdx;
        }

        @Override
        protected void onPreExecute() {
        }

        protected Bitmap applyFilter(String... urls) {
            // Filter 0 shows the source bitmap unchanged. Other indexes blur it at scale 0.3 with
            // the index passed through as the third argument.
            if (filterIndex == 0) {
                blendBitmap = sourceBitmap;
            } else {
                blendBitmap = blurBitmap(sourceBitmap, 0.3f, filterIndex);
            }
            // The result goes into the blendBitmap field rather than the return value, so
            // showFiltered reads that field and ignores its parameter.
            return null;
        }

        protected void showFiltered(Bitmap bitmap) {
            // Runs on the UI thread after applyFilter has set blendBitmap, and shows it where
            // the background picture shows.
            leftImage.setImageBitmap(blendBitmap);

        }

        @Override
        protected void onProgressUpdate(Object[] progressData) {
            onProgress((String[]) progressData);
        }

        protected void onProgress(String... progressData) {
        }

        @Override
        protected Object doInBackground(Object[] data) {
            return applyFilter((String[]) data);
        }

        @Override
        protected void onPostExecute(Object bm) {
            showFiltered((Bitmap) bm);
        }
    }

    public class ArtAdapter extends RecyclerView.Adapter {

        ArtAdapter() {
        }

        @Override
        public int getItemCount() {
            return artItems.size();
        }

        @Override
        public ArtViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.art_list_item, viewGroup, false);
            return new ArtViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            try {
                ArtViewHolder holder = (ArtViewHolder) viewHolder;
                int pos = holder.getAdapterPosition();
                ArtItem art = (ArtItem) artItems.get(holder.getAdapterPosition());
                // A thumbnail without a path separator is a bundled drawable resource id
                if (!art.getThumbnail().contains("/")) {
                    int resId = Integer.parseInt(art.getThumbnail());
                    Glide.with(getApplicationContext()).load(resId).into(holder.thumbnail);
                } else {
                    String path = ContentServer.url(art.getThumbnail());
                    Glide.with(getApplicationContext()).load(path).into(holder.thumbnail);
                }
                // The adapter position is captured at bind time and becomes lastMode when the row
                // is tapped.
                holder.cardSecondary.setOnClickListener(view -> onItemClicked(holder, pos, view));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void onItemClicked(ArtViewHolder holder, int position, View view) {
            try {
                // finalName takes currentName on every tap, even when the tap is refused because a
                // download is in progress.
                finalName = currentName;
                if (isLoadingData) {
                    Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.download_in_progress), Toast.LENGTH_SHORT).show();
                } else {
                    ArtItem item = (ArtItem) artItems.get(holder.getAdapterPosition());

                    lastMode = position;
                    currentPosition = lastMode;
                    // "offline" marks a bundled art. artPath and currentKey keep the values of the
                    // previous selection and are not changed here.
                    if (item.getPath().equals("offline")) {
                        // Preset names are 1-based, so position 0 gives "name_art1".
                        artName = "name_art" + (lastMode + 1);
                        onPageIndexChanged(lastMode);
                        clearAndReloadCanvas(lastMode);
                        updatePresetName(lastMode);
                    } else if (item.isDownloadRequired()) {

                        if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
                            // Without a network connection nothing starts and the toast below is
                            // shown instead.
                            startArtDownload(item, holder.getAdapterPosition(), holder.cardPrimary);
                        } else {
                            Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.no_internet), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        artName = "name_art" + (lastMode + 1);
                        artPath = item.getPath();
                        currentKey = item.getZipUrl();
                        onPageIndexChanged(lastMode);
                        clearAndReloadCanvas(lastMode);
                        updatePresetName(lastMode);
                    }
                }
                // The accessibility label appends the 1-based row number, so the third row is read
                // as the label plus "3".
                holder.cardSecondary.setContentDescription(context.getResources().getString(StringRes.art_item) + (holder.getAdapterPosition() + 1));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        class ArtViewHolder extends RecyclerView.ViewHolder {
            private final ImageView thumbnail;
            private final CardView cardPrimary;
            private final CardView cardSecondary;

            ArtViewHolder(View itemView) {
                super(itemView);
                cardPrimary = itemView.findViewById(ViewIds.download_card);
                cardSecondary = itemView.findViewById(ViewIds.art_card);
                thumbnail = itemView.findViewById(ViewIds.art_image);
            }
        }
    }

    private class FontDownloadTask extends AsyncTask {
        private final ArtItem item;
        int index;
        private final View fontView;

        FontDownloadTask(ArtItem selectedItem, View fontView, int i, CardView progressCard) {
            // The progress card is stored in the shared cardFive field, which ArtDownloadTask also
            // shows and hides.
            cardFive = progressCard;
            this.item = selectedItem;
            this.index = i;
            this.fontView = fontView;
        }

        @Override
        protected void onPreExecute() {
            try {
                super.onPreExecute();
                cardFive.setVisibility(View.VISIBLE);
                // fontLoading stays true until handleFontResult runs, even when the download
                // fails.
                fontLoading = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public Object doInBackground(Object[] arg) {
            return downloadFont((String[]) arg);
        }

        public String downloadFont(String... f_url) {

            int count;
            HttpURLConnection connection = null;
            InputStream inputStream = null;
            FileOutputStream outputStream = null;
            try {

                // The request uses the item's font URL. The arguments handed to execute are not
                // read.
                connection = (HttpURLConnection) new URL(ContentServer.url(item.getPath())).openConnection();
                connection.connect();

                inputStream = connection.getInputStream();

                // The saved file takes the last URL segment as its name, so two URLs ending in the
                // same segment overwrite each other in downloadDir.
                downloadFile = new File(downloadDir, (item.getPath().substring(item
                        .getPath().lastIndexOf("/") + 1)));
                if (downloadFile.exists()) downloadFile.delete();
                outputStream = new FileOutputStream(downloadFile);
                byte[] data = new byte[1024];
                while ((count = inputStream.read(data)) != -1) {
                    outputStream.write(data, 0, count);
                }

                return downloadFile.getAbsolutePath();

            } catch (Exception e) {
                e.printStackTrace();
                // outputStream is set only once downloadFile names this call's file.
                if (outputStream != null && downloadFile.exists()) downloadFile.delete();
            } finally {
                try { if (outputStream != null) outputStream.close(); } catch (IOException e) { e.printStackTrace(); }
                try { if (inputStream != null) inputStream.close(); } catch (IOException e) { e.printStackTrace(); }
                if (connection != null) connection.disconnect();
            }

            return null;

        }

        @Override
        protected void onPostExecute(Object dataLink) {
            handleFontResult((String) dataLink);
        }

        protected void handleFontResult(String downloadedFont) {
            super.onPostExecute(downloadedFont);
            try {
                fontLoading = false;
                cardFive.setVisibility(View.GONE);
                if (downloadedFont != null) {
                    // The downloaded entries follow the entries of integerIdsTenth in the font
                    // list, so the index is shifted down by that length. With ten entries there,
                    // index 12 picks integerIdsEleventh[2].
                    item.setPreviewRes(AssetCatalog.integerIdsEleventh[index - AssetCatalog.integerIdsTenth.length]);
                    item.setPath("offline");
                    item.setDownloadRequired(false);
                    fontAdapter.notifyItemChanged(index);

                    // Only the file name is handed to the sticker, not the full path under
                    // downloadDir.
                    String result = downloadedFont.substring(downloadedFont.lastIndexOf("/") + 1);
                    ((EditableStickerView) fontView).setTextFont(result);
                    ((EditableStickerView) fontView).setTextFontPosition(index);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class ArtDownloadTask extends AsyncTask {
        private final ArtItem item;
        int position;

        ArtDownloadTask(ArtItem selectedItem, int i) {
            this.item = selectedItem;
            this.position = i;
        }

        @Override
        protected void onPreExecute() {
            try {
                super.onPreExecute();
                isLoadingData = true;
                cardFive.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public Object doInBackground(Object[] arg) {
            return downloadImages((String[]) arg);
        }

        // Saves the font (unless already loaded), the thumbnail, the art image and the optional overlay locally
        public String downloadImages(String... f_url) {
            FileOutputStream outputStream = null;
            FileOutputStream outputStream2 = null;
            FileOutputStream outputStream3 = null;
            HttpURLConnection font = null;
            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            File fontFile = null;
            try {

                ((HttpURLConnection) new URL(ContentServer.url(item.getPath())).openConnection()).connect();
                // The font file is fetched only while isImageLoaded is false. Otherwise
                // downloadFile keeps its earlier value.
                if (!isImageLoaded) {
                    font = (HttpURLConnection) new URL(ContentServer.url(item.getFontPath())).openConnection();
                    font.connect();

                    inputStream = font.getInputStream();

                    downloadFile = fontFile = new File(downloadDir, (item.getFontPath().substring(item
                            .getFontPath().lastIndexOf("/") + 1)));
                    if (downloadFile.exists()) downloadFile.delete();
                    fileOutputStream = new FileOutputStream(downloadFile);
                    int count;
                    byte[] data = new byte[1024];
                    while ((count = inputStream.read(data)) != -1) {
                        fileOutputStream.write(data, 0, count);
                    }

                }
                // Thumbnail and art image are both decoded before any file is written, so a failed
                // decode leaves no partial PNGs behind.
                Bitmap originalBm = BitmapLoader.decodeStream(new URL(ContentServer.url(item.getThumbnail())).openStream(), item.getThumbnail());
                File file = new File(bgDir, (item.getThumbnail().substring(item
                        .getThumbnail().lastIndexOf("/") + 1)));
                if (file.exists()) file.delete();


                Bitmap modifiedImage = BitmapLoader.decodeStream(new URL(ContentServer.url(item.getPath())).openStream(), item.getPath());
                cacheFile = new File(tempFile, (item.getPath().substring(item
                        .getPath().lastIndexOf("/") + 1)));
                if (cacheFile.exists()) cacheFile.delete();

                // Both PNGs are written at quality 100, which PNG ignores because it is lossless.
                // Only the thumbnail stream is closed in this finally.
                try {
                    outputStream = new FileOutputStream(file);
                    if (!originalBm.compress(Bitmap.CompressFormat.PNG, 100, outputStream)) {
                        throw new IOException("PNG encode failed");
                    }
                    outputStream2 = new FileOutputStream(cacheFile);
                    if (!modifiedImage.compress(Bitmap.CompressFormat.PNG, 100, outputStream2)) {
                        throw new IOException("PNG encode failed");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    file.delete();
                    cacheFile.delete();
                    return null;
                } finally {
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }


                // A null overlay path means the art has no foreground layer. overlayFile is reset
                // so handleResult stores null rather than a previous download's file.
                if (item.getZipUrl() == null) {

                    overlayFile = null;
                } else {
                    Bitmap layerbitmap = BitmapLoader.decodeStream(new URL(ContentServer.url(item.getZipUrl())).openStream(), item.getZipUrl());
                    // fgDir is created here if missing, and the overlay keeps its URL's last
                    // segment as its file name.
                    fgDir.mkdirs();
                    overlayFile = new File(fgDir, (item.getZipUrl().substring(item
                            .getZipUrl().lastIndexOf("/") + 1)));

                    if (overlayFile.exists()) overlayFile.delete();

                    try {
                        outputStream3 = new FileOutputStream(overlayFile);
                        if (!layerbitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream3)) {
                            throw new IOException("PNG encode failed");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        overlayFile.delete();
                        file.delete();
                        cacheFile.delete();
                        return null;
                    } finally {
                        if (outputStream3 != null) {
                            try {
                                outputStream3.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }


                // The saved thumbnail path doubles as the success marker for handleResult.
                return file.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
                if (fontFile != null && fontFile.exists()) fontFile.delete();
            } finally {
                try { if (fileOutputStream != null) fileOutputStream.close(); } catch (IOException e) { e.printStackTrace(); }
                try { if (inputStream != null) inputStream.close(); } catch (IOException e) { e.printStackTrace(); }
                if (font != null) font.disconnect();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Object dataLink) {
            handleResult((String) dataLink);
        }

        protected void handleResult(String downloadedArt) {
            super.onPostExecute(downloadedArt);
            try {
                cardFive.setVisibility(View.GONE);
                // isLoadingData is cleared whatever the outcome, so a failed download does not
                // block later taps in onItemClicked.
                isLoadingData = false;
                if (downloadedArt != null && artAdapter != null) {
                    item.setDownloaded(true);
                    item.setDownloadRequired(false);
                    item.setThumbnail(downloadedArt);
                    // cacheFile, overlayFile and downloadFile are activity fields written by the
                    // background step, so they describe whichever download ran last.
                    item.setPath(cacheFile.getAbsolutePath());
                    if (overlayFile != null) {
                        item.setZipUrl(overlayFile.getAbsolutePath());
                    } else {
                        item.setZipUrl(null);
                    }
                    // downloadFile is also set by FontDownloadTask, so when isImageLoaded skipped
                    // the font here it can still hold an earlier font file rather than null.
                    if (downloadFile != null) {
                        item.setFontPath(downloadFile.getAbsolutePath());
                    } else {
                        item.setFontPath("offline");
                    }

                    // A second record of the saved files is added to downloadItems, holding the
                    // same local paths and label as the updated item but marked not online.
                    ArtItem newItem = new ArtItem();
                    newItem.setThumbnail(downloadedArt);
                    if (downloadFile != null) {
                        newItem.setFontPath(downloadFile.getAbsolutePath());
                    } else {
                        newItem.setFontPath("offline");
                    }
                    newItem.setPath(cacheFile.getAbsolutePath());
                    if (overlayFile != null) {
                        newItem.setZipUrl(overlayFile.getAbsolutePath());
                    } else {
                        newItem.setZipUrl(null);
                    }
                    newItem.setCategory(item.getCategory());
                    newItem.setDownloadRequired(false);

                    downloadItems.add(newItem);

                    artAdapter.notifyItemChanged(position);

                    artName = "name_art" + (position + 1);
                    artPath = cacheFile.getAbsolutePath();
                    if (overlayFile != null) {
                        currentKey = overlayFile.getAbsolutePath();
                    } else {

                        currentKey = null;
                    }
                    currentPosition = position;
                    onPageIndexChanged(position);
                    // Reloads with lastMode, which onItemClicked set to the tapped position before
                    // the download started, while the name, page and preset use this task's own
                    // position.
                    clearAndReloadCanvas(lastMode);
                    updatePresetName(position);
                    isLoadingData = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


    }
}

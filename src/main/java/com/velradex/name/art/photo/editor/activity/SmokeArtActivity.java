package com.velradex.name.art.photo.editor.activity;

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
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.velradex.name.art.photo.editor.EditTextBackEvent;
import com.velradex.name.art.photo.editor.application.NameArtApplication;
import com.velradex.name.art.photo.editor.media.Media;
import com.velradex.name.art.photo.editor.seekBar.ColorPickerSeekBar;
import com.velradex.name.art.photo.editor.seekBar.DiscreteSeekBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

import adapter.EditorOptionAdapter;
import adapter.LayerPagerAdapter;
import disposables.Cancellable;
import disposables.DisposableBag;
import app.effects.ParticleView;
import app.sticker.ui.StickerCategoryFragment;
import imaging.BitmapUtils;
import mainthread.MainThreadSchedulers;
import observers.ResultObserver;
import app.resources.ActivityCallback;
import app.resources.ArtItem;
import app.resources.DownloadTaskHelper;
import app.resources.EditorCallback;
import resources.ItemInfo;
import app.resources.ResourceIds;
import app.resources.StickerView2;
import app.resources.StringRes;
import schedulers.BackgroundSchedulers;
import widgets.EditableStickerView;
import widgets.FontPickerDialog;
import widgets.OverlayManager;

public class SmokeArtActivity extends BaseActivity implements EditorOptionAdapter.OnMainItemListener,
        EditorOptionAdapter.OnFrameListener, EditableStickerView.StickerListener, EditorCallback,
        EditorOptionAdapter.OnDotListener, FontPickerDialog.ItemListener, ActivityCallback,
        StickerCategoryFragment.OnStickerClickListener, EditTextBackEvent.OnBackListener, Serializable {
    public static boolean isEditing;
    public static int editMode = 1;
    public static int screenHeight;
    public static float globalScale;
    public static int globalIndex;
    private String selectedPath;
    private String[] fileNames;
    private RecyclerView fontRecycler;
    private int fontPosition;
    private int minSize;
    private int alphaLevel;
    private File downloadFile;
    private View frameView;
    private int tapCount;
    private int maxSize;
    private String currentText;
    private LinearLayout filterLayout;
    private LinearLayout gradientPanelFrame;
    private CheckBox dontShowAgainBox;
    private Button okButton;
    private ImageView closeButton;
    private int stepSize;
    private Bitmap sourceBitmap;
    private StickerView2 activeSticker;
    private int pendingCount;
    private Typeface fontTypeface;
    private RelativeLayout bottomBar;
    private int colorCount;
    private DownloadTaskHelper.DownloadCallback downloadTask;
    private ImageView previewImage2;
    private TextView infoText;
    private RelativeLayout bottomSheetLayout;
    private int characterStickerIndex;
    private ProgressDialog loadingDialog;
    private Bitmap blendBitmap;
    private Dialog infoDialog;
    private int foodStickerIndex;
    private File cacheFile;
    private int blurRadius;
    private DisplayMetrics displayMetrics;
    private int birdStickerIndex;
    private CardView cardOne;
    private int birthdayStickerIndex;
    public ImageView leftImage;
    private CardView cardTwo;
    private int loveStickerIndex;
    public ImageView mainImageView;
    private String imagePath2;
    private CardView cardThree;
    private int animalStickerIndex;
    Bitmap loadedBitmap;
    private CardView cardFour;
    LinearLayout effectTab;
    private int expressionStickerIndex;
    private WeakReference contextRef;
    private ArtAdapter artAdapter;
    private AppCompatImageView clearButton;
    private ItemInfo selectedItem;
    RelativeLayout backgroundLayout;
    private File overlayFile;
    private View colorOptionView;
    private File cacheDir;
    private RelativeLayout bitmapLayer;
    private int defaultAlpha;
    private ImageView applyButton2;
    private boolean isRestoring2;
    private RelativeLayout stickerContainer;
    private CardView cardFive;
    private View fontOptionView;
    private Dialog dialog;
    private int fragmentIndex;
    private View fontPanel;
    private Dialog loadingDialog3;
    float maxWidth;
    private String currentTab;
    private View infoDialogView;
    private ImageButton backButton;
    float maxHeight;
    private boolean hasOverlay;
    private View dialogView;
    private WeakReference contextRef2;
    private RecyclerView optionRecycler;
    private boolean isEnabled;
    private View gradientView;
    private Dialog loadingDialog2;
    EditorOptionAdapter itemAdapter;
    private String currentKey;
    private LinearLayout bottomLayout;
    private String artName;
    private String savedPath;
    String smokePath;
    private boolean downloadFailed;
    private LinearLayout leftPanelLayout;
    private EditTextBackEvent editText;
    private RecyclerView frameRecycler;
    private String[] defaultFonts;
    private LinearLayout brushLayout;
    private boolean isEditing2;
    private ColorPickerSeekBar brightnessBar;
    private String[] shapeAssets;
    private LinearLayout alphaLayout;
    private CardView cardSix;
    private ColorPickerSeekBar alphaBar;
    private String imagePath;
    private LinearLayout blurLayout;
    private Matrix textMatrix;
    private String fontName;
    private LinearLayout gradientPanel;
    private StickerView2 activeView;
    private boolean checkBoxChecked;
    private EditorOptionAdapter frameAdapter;
    private EditorOptionAdapter dotAdapter;
    private DiscreteSeekBar textSizeSeekBar;
    private Integer[] colorIds;
    private boolean isRestoring;
    private String artPath;
    private String[] assetUrls;
    private boolean hasForeground;
    private DisplayMetrics screenMetrics;
    private String[] stickerUrls;
    private CardView selectedCard;
    private ViewPager2 viewPager;
    FrameLayout frameLayout;
    private RecyclerView colorRecycler;
    private Bitmap backgroundBitmap;
    private WeakReference activityRef;
    FrameLayout overlayFrame;
    private RecyclerView shapeRecycler;
    private long imageId;
    private WeakReference callbackRef;
    private File fontDir;
    private SeekBar opacitySeekBar;
    private Bitmap scaledBitmap;
    private WeakReference callbackRef2;
    private File stickerDir;
    private SeekBar blurSeekBar;
    private int pendingIndex;
    private ConstraintLayout rootLayout;
    private File frameDir;
    private int currentIndex;
    private int activeIndex;
    private boolean galleryOpened;
    private int currentMode;
    private String frameDownloadedPath;
    private SharedPreferences preferences;
    private LayerPagerAdapter pageManager;
    private StyleAdapter styleAdapter;
    private int dataIndex;
    Animator animator;
    private float rotation;
    private Bitmap maskBitmap;
    private String countText;
    ImageView rightImage;
    private String finalName;
    private Bitmap resultBitmap;
    private boolean funnyLoaded;
    ImageView rightIcon;
    private ShapeAdapter shapeAdapter;
    private int count;
    private boolean featherLoaded;
    RelativeLayout bottomPanel2;
    private int cardSlot;
    private ArtItem selectedArt;
    private boolean birdLoaded;
    ConstraintLayout editorLayout;
    private int badgeSlot;
    private Bitmap fgOverlayBitmap;
    private boolean foodLoaded;
    private String[] fontAssets;
    private String fgSource;
    private boolean badgeLoaded;
    private String fgDir;
    private boolean animalLoaded;
    private String[] frameUrls;
    private File cacheDirectory;
    private boolean isLoadingData;
    private Animation fadeInAnim;
    private TabLayout tabLayout;
    private Bitmap previewBitmap;
    private boolean isLoadingDialogReady;
    private Animation slideInAnimation;
    private ImageView undoButton;
    private ParticleView effectView;
    private boolean isRestoringFlag;
    private Animation slideOutAnimation;
    private ImageView redoButton;
    private RelativeLayout layerPanel;
    private boolean isReady;
    private LinearLayout panelView;
    private boolean hasShadow;
    private RelativeLayout bottomBarLayout;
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
    private final ArrayList stickerItems;
    private final int[] colorPalette;
    private final int[] colorLabels;
    private final int REQUEST_CODE;
    private int offsetX;
    private int offsetY;
    private int alphaIndex;
    private int selectedPosition;
    private int colorIndex;
    private final DisposableBag disposables;
    private final DisposableBag imageSource;
    int progressValue;
    String textValue;
    int layerIndex;
    float scaleValue;
    int shadowIndex;
    LinearLayout bottomPanel;
    int selectedColor;
    int pageNumber;
    int zoomLevel;
    int shadowX;
    int shadowY;
    private boolean isTextSelected;
    private int textColorIndex;
    private final SparseArray fragmentCache;
    private final ArrayList fragmentList;
    private final ArrayList missingFiles;
    private final DisposableBag compositeDisposable;
    private final ArrayList downloadQueue;
    private final ArrayList fontList;
    private final String[] defaultFonts2;

    public SmokeArtActivity() {
        maxValue = 100;
        savedPaths = new ArrayList<>();
        isProcessing = false;
        overlayManager = null;
        enabledCategories = new ArrayList<>();
        downloadItems = new ArrayList<>();
        stickerItems = new ArrayList<>();
        colorPalette = new int[]{Color.parseColor("#0968A8"), Color.parseColor("#0968A8"), Color.parseColor("#0968A8"),
                Color.parseColor("#0968A8"), Color.parseColor("#0968A8"), Color.parseColor("#0968A8")};
        colorLabels = new int[]{ResourceIds.iconFirst, ResourceIds.iconSecond, ResourceIds.iconThird,
                ResourceIds.iconFourth, ResourceIds.iconFifth, ResourceIds.iconSixth};
        REQUEST_CODE = 2121;
        offsetX = 0;
        offsetY = 0;
        alphaIndex = 0;
        selectedPosition = -1;
        colorIndex = 0;
        disposables = new DisposableBag();
        imageSource = new DisposableBag();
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
        compositeDisposable = new DisposableBag();
        downloadQueue = new ArrayList<>();
        fontList = new ArrayList<>();
        defaultFonts2 = new String[]{"designfont1.otf", "designfont2.otf"};
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, 0);
        }
    }
    /**
     * Decodes imagePath2 and ignores the path argument. On OutOfMemoryError it retries once with
     * BitmapUtils.maxSize set to 400, and the shared limit is put back to 800 whatever the
     * outcome.
     */
    private Bitmap loadBitmap(final String path) {
        try {
            loadedBitmap = BitmapUtils.decodeUri(getApplicationContext(), Uri.parse(imagePath2));
        }catch (OutOfMemoryError e){
            e.printStackTrace();
            // Retry with a smaller decode size
            BitmapUtils.maxSize=400;
            try {
                loadedBitmap = BitmapUtils.decodeUri(getApplicationContext(), Uri.parse(imagePath2));
            }catch (OutOfMemoryError  e1){
                BitmapUtils.maxSize=800;
                e1.printStackTrace();
            }
        }
        // Runs on every path, including success on the first try, so the shared limit is always
        // 800 when this method returns.
        BitmapUtils.maxSize=800;
        // If both decode attempts failed, loadedBitmap keeps whatever it held before this call. A
        // stale bitmap can therefore be returned rather than null.
        if(loadedBitmap!=null) {
            int orientation = BitmapUtils.getRotation(getApplicationContext(), Uri.parse(imagePath2));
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
            fgOverlayBitmap= BitmapUtils.decodeFile(fgSource);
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
            disposables.add((Cancellable) this.startSource().map(value -> loadStickerPath(this, (String) value))
                    .subscribeOn(BackgroundSchedulers.io()).observeOn(MainThreadSchedulers.mainThread())
                    .subscribeWith(new ResultObserver() {
                @Override
                public void onComplete() {
                    try {
                        SmokeArtActivity activity = SmokeArtActivity.this;
                        // Reads fgOverlayBitmap at completion time, so the background mapping step
                        // must have assigned it before the stream completes.
                        activity.addSticker(0, activity.fgOverlayBitmap, "Shape_Sticker");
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
        disposables.add((Cancellable) this.startSource().map(value -> loadBitmapFor(this, (String) value))
                .subscribeOn(BackgroundSchedulers.io()).observeOn(MainThreadSchedulers.mainThread())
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
                    loadingDialog.setMessage(this.activityContext.getResources().getString(StringRes.loadingText));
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
                            bitmap = BitmapUtils.decodeStream(new URL(item.getUrl()).openStream(), item.getUrl());
                            if (!cacheDirectory.exists()) {
                                cacheDirectory.mkdirs();
                            }
                            f = new File(cacheDirectory, item.getUrl().substring(item.getUrl().lastIndexOf("/") + 1));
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
                            Bitmap fgbitmap = BitmapUtils.decodeFile(f.getAbsolutePath());
                            frameDownloadedPath = f.getAbsolutePath();
                            item.setOnline(false);
                            item.setDownloaded(true);
                            item.setLocalPath(f.getAbsolutePath());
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
                            itemAdapter.k(position);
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
            ((StickerCategoryFragment) getFragmentAt(currentPosition2)).refreshSelection();
        }
    }
    /**
     * Drops the page at currentPosition2 from both the cache and the pager. currentPosition2
     * itself is not decremented here.
     */
    private StickerCategoryFragment removeCurrentPage() {
        StickerCategoryFragment f=((StickerCategoryFragment) getFragmentAt(currentPosition2));
        this.fragmentCache.remove(currentPosition2);
        pageManager.removePage((Context) contextRef2.get(), f);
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
            imageSource.add((Cancellable) this.startSource().map(value -> createShareUri(this, (String) value))
                    .subscribeOn(BackgroundSchedulers.io()).observeOn(MainThreadSchedulers.mainThread())
                    .subscribeWith(new ResultObserver() {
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
                        media.setType(12L);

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
        pageManager.addPage(fragment, activityContext.getResources().getString(StringRes.loadingText));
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

}

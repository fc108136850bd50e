package com.velradex.name.art.photo.editor.activity;

import android.animation.Animator;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.velradex.name.art.photo.editor.EditTextBackEvent;
import com.velradex.name.art.photo.editor.EditorConfig;
import com.velradex.name.art.photo.editor.application.NameArtApplication;
import com.velradex.name.art.photo.editor.media.Media;
import com.velradex.name.art.photo.editor.seekBar.ColorPickerSeekBar;
import com.velradex.name.art.photo.editor.seekBar.DiscreteSeekBar;

import adapter.EditorOptionAdapter;
import adapter.LayerPagerAdapter;

import app.photo.backgrounds.BackgroundPickerFragment;
import disposable.DisposableSet;
import effects.TextEffect;
import imaging.BitmapLoader;
import mainthread.MainThreadScheduler;
import observers.ResultObserver;
import app.resources.ActivityCallback;
import app.resources.ArtItem;
import app.resources.EditorCallback;
import app.resources.FontItem;
import app.resources.ResourceIds;
import app.resources.StickerView2;
import app.resources.StringRes;
import schedulers.WorkSchedulers;
import app.sticker.ui.StickerCategoryFragment;

import views.EditableStickerView;
import views.FontPickerDialog;
import views.OverlayManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

public class ProfilePicEditActivity extends BaseActivity implements EditorOptionAdapter.OnMainItemListener, EditorOptionAdapter.OnFrameListener, EditableStickerView.StickerListener, EditorOptionAdapter.OnDotListener, FontPickerDialog.ItemListener, EditorCallback, BackgroundPickerFragment.Listener, ActivityCallback, StickerCategoryFragment.OnStickerClickListener, EditTextBackEvent.OnBackListener {

    /**
     * These static fields outlive any one activity instance and are shared between instances.
     */
    private static StickerView2 activeSticker;
    public static int selectedToolIndex;
    public static float textScale;
    public static int selectedTextColor;
    public static StickerView2 currentEditView;
    private static Animation fadeInAnimation;
    private static Animation fadeOutAnimation;
    public static boolean isPanelOpen;
    public static int selectedShapePosition = 1;
    private static RelativeLayout mainMenuLayout;
    private String stickerName;
    private Matrix savedStickerMatrix;
    private WeakReference activityRef;
    private int artResId;
    private boolean isTextEditing;
    private FontItem pendingItem;
    private RelativeLayout.LayoutParams canvasLayoutParams;
    private String artResourceName;
    Animator buttonAnimator;
    private File downloadDir;
    private Bitmap frameSourceBitmap;
    private Bitmap decodedBitmap;
    ConstraintLayout bottomToolbar;
    private boolean isFontDownloading;
    ImageView frameImageView;
    FrameLayout leftPanelFrame;
    ImageView undoIcon;
    private ImageView maskedImageView;
    FrameLayout rightPanelFrame;
    ImageView redoIcon;
    private Dialog fontDialog;
    private ImageView maskOverlayView;
    private RelativeLayout editorLayout;
    private String selectedFontPath;
    private ImageTouchListener touchListener;
    private ProgressDialog progressDialog;
    Bitmap croppedBitmap;
    private String selectedFontName;
    private RecyclerView shapeList;
    private RelativeLayout textLayout;
    private Dialog textDialog;
    private EditorOptionAdapter toolsAdapter;
    private ConstraintLayout shapePanel;
    private EditTextBackEvent textInput;
    RelativeLayout canvasLayout;
    private int selectedFramePosition;
    private LinearLayout artPanel;
    private RelativeLayout overlayLayout;
    private String imagePath;
    private boolean isDownloading;
    private ImageView closeIcon;
    private RelativeLayout bottomLayout;
    private File fontDir;
    private boolean downloadFailed;
    private ViewPager2 pager;
    private File artFile;
    private boolean isShapeActivity;
    private WeakReference listenerRef;
    private Bitmap loadedBitmap;
    private CardView progressCard;
    private Bitmap frameBitmap;
    private long imageId;
    private Bitmap maskBitmap;
    private int selectedColor;
    private ImageView previewImageView;
    private ArtAdapter artAdapter;
    private float shadowProgress;
    private Bitmap shapeOverlayBitmap;
    private CardView confirmButton;
    private boolean isReplacingSticker;
    String currentText;
    private ImageButton animatedButton;
    private CardView cancelButton;
    private Dialog mainDialog;
    private ColorPickerSeekBar colorPickerSeekBar;
    private Animation clickAnimation;
    private AppCompatImageView textDoneButton;
    private String emptyMessage;
    private ColorPickerSeekBar shadowColorSeekBar;
    private TextEffect textEffect;
    private CardView fontCard;
    private LinearLayout fontLayout;
    private int textColorProgress;
    private int screenWidth;
    private View firstTouchView;
    private int shadowColorProgress;
    private int screenHeight;
    private CardView artCard;
    private DisplayMetrics displayMetrics;
    private ImageView backButtonIcon;
    private String[] artNames;
    private RecyclerView colorListView;
    private TabLayout tabLayout;
    private RecyclerView horizontalToolRecycler;
    private File fontFile;
    private RecyclerView fontList;
    private EditorOptionAdapter toolAdapter;
    private File artifactFile;
    private int rotationYProgress;
    private View secondTouchView;
    String savedImagePath;
    private RecyclerView bottomRecycler;
    private String selectedCategory;
    private View thirdTouchView;
    String sharedImagePath;
    private int rotationXProgress;
    private boolean expressionLoaded;
    private View fourthTouchView;
    String shapeOverlayPath;
    LinearLayout bottomBar;
    private boolean characterLoaded;
    private View fifthTouchView;
    private Integer[] gradientColors;
    private GradientAdapter gradientAdapter;
    private boolean funnyLoaded;
    private View sixthTouchView;
    private String[] gradientNames;
    private FontAdapter fontAdapter;
    private boolean carLoaded;
    private LinearLayout bgLayout;
    private String[] colorNames;
    private SeekBar rotationXSeekBar;
    private boolean smileyLoaded;
    private LinearLayout shadowLayout;
    private String[] gradientPaths;
    private SeekBar rotationYSeekBar;
    private boolean foodLoaded;
    private LinearLayout alignLayout;
    private String stickerDirPath;
    private boolean animalLoaded;
    private LinearLayout sizeTab;
    private boolean birdLoaded;
    private LinearLayout blendLayout;
    private boolean featherLoaded;
    private LinearLayout compositePanel;
    private boolean loveLoaded;
    private DisplayMetrics screenMetrics;
    private boolean flowerLoaded;
    private CardView stickerCard;
    private DiscreteSeekBar discreteSeekBar;
    private boolean birthdayLoaded;
    private int selectedArtPosition;
    private int currentPageIndex;
    private int canvasSize;
    private int expressionIndex;
    private Bitmap profileBitmap;
    private int characterIndex;
    private Bitmap imageBitmap;
    private int funnyIndex;
    private Bitmap shapeBitmap;
    private int carIndex;
    private String finalImagePath;
    private int smileyIndex;
    private String lastInputText;
    private int foodIndex;
    private WeakReference contextRef;
    private CardView textCard;
    private int animalIndex;
    RelativeLayout imageContainer;
    private int birdIndex;
    RelativeLayout stickerContainer;
    private int featherIndex;
    private LayerPagerAdapter pagerAdapter;
    private int loveIndex;
    private int flowerIndex;
    private WeakReference fragmentManagerRef;
    String finalGalleryPath;
    private boolean isEditPending;
    private int birthdayIndex;
    private WeakReference callbackRef;
    private final DisposableSet disposables = new DisposableSet();
    private final ArrayList fontItems = new ArrayList<>();
    int defaultTextSize = 100;
    String currentCategory = "0";
    int currentAlignment = 0;
    float currentRotation = 0.0f;
    int artIndex = 0;
    int currentStrokeColor = -1;
    int currentMode = 1;
    int currentScale = 1;
    int posX = 0;
    int posY = 0;
    private boolean isTextMode = false;
    private OverlayManager frameSettings = null;
    private int selectedFontPosition = 0;
    private int gradientPosition = -1;
    private int previousFontPosition = 0;
    private final int maxItemCount;
    private final ArrayList downloadItems;
    private final int requestCode;
    private final SparseArray pageFragments;
    private final ArrayList galleryPaths;
    private final DisposableSet downloadDisposables;
    private final ArrayList downloadUrls;
    private final DisposableSet compositeDisposable;
    private final ArrayList stickerCategories;
    private final ArrayList downloadedPaths;
    private final ArrayList artItems;
    private final int[] tabColors;
    private final int[] tabIcons;
    private final String[] designFonts;

    public ProfilePicEditActivity() {
        this.maxItemCount = 15;
        this.downloadItems = new ArrayList<>();
        this.requestCode = 101;
        this.pageFragments = new SparseArray<>();
        this.galleryPaths = new ArrayList<>();
        this.downloadDisposables = new DisposableSet();
        this.downloadUrls = new ArrayList<>();
        this.compositeDisposable = new DisposableSet();
        this.stickerCategories = new ArrayList<>();
        this.downloadedPaths = new ArrayList<>();
        this.artItems = new ArrayList<>();
        // All six tab colors are the same value, one entry for each tool icon below; both arrays
        // are indexed by tab position.
        this.tabColors = new int[]{Color.parseColor("#0968A8"), Color.parseColor("#0968A8"), Color.parseColor("#0968A8"), Color.parseColor("#0968A8"), Color.parseColor("#0968A8"), Color.parseColor("#0968A8")};
        this.tabIcons = new int[]{ResourceIds.ic_tool_first, ResourceIds.ic_tool_second, ResourceIds.ic_tool_third, ResourceIds.ic_tool_fourth, ResourceIds.ic_tool_fifth, ResourceIds.ic_tool_sixth};
        this.designFonts = new String[]{"designfont1.otf", "designfont2.otf"};
    }

    /**
     * The path argument is ignored; the bitmap always comes from finalImagePath. A decode failure
     * is only logged and leaves shapeBitmap as it was.
     */
    private String loadShapeBitmap(String path) {
        try {
            shapeBitmap = BitmapLoader.fromPath(finalImagePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private void loadShapeSticker() {
        try {
            compositeDisposable.add(createSource()
                    .map(path -> loadShapeTask(this, (String) path))
                    .subscribeOn(WorkSchedulers.io())
                    .observeOn(MainThreadScheduler.mainThread())
                    .subscribeWith(new ResultObserver() {
                        // The sticker is added only on completion, by which point the mapping step
                        // has produced shapeBitmap on the io scheduler.
                        @Override
                        public void onComplete() {
                            try {
                                addSticker(0, shapeBitmap, "Shape_Sticker");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onNext(Object value) {
                            handlePath((String) value);
                        }

                        @Override
                        protected void onStart() {
                            super.onStart();
                        }

                        public void handlePath(String path) {
                        }

                        // Errors are swallowed here, so a failed load adds no sticker and reports
                        // nothing.
                        @Override
                        public void onError(Throwable e) {
                        }
                    }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decoding runs on the io scheduler and the result is delivered on the main thread to
     * ProfilePicSegmentListener. The subscription is held in compositeDisposable so it can be
     * disposed along with the others.
     */
    private void segmentProfileImage() {
        this.compositeDisposable.add(
                createSource()
                        .map(path -> decodeProfileTask(this, (String) path))
                        .subscribeOn(WorkSchedulers.io())
                        .observeOn(MainThreadScheduler.mainThread())
                        .subscribeWith(new ProfilePicSegmentListener(this))
        );
    }

    /**
     * Nothing happens when galleryPaths is empty; otherwise the fragment for the current page is
     * assumed to exist and to be a StickerCategoryFragment.
     */
    private void refreshStickerSelection() {
        if (galleryPaths.size() != 0) {
            StickerCategoryFragment fragment = (StickerCategoryFragment) getFragment(currentPageIndex);
            fragment.refreshSelection();
        }
    }

    /**
     * Drops the current page from the local cache before removing it from the pager adapter, so
     * getFragment cannot return the detached instance. contextRef must still hold a context.
     */
    private StickerCategoryFragment detachStickerCategory() {
        StickerCategoryFragment fragment = (StickerCategoryFragment) getFragment(currentPageIndex);
        pageFragments.remove(currentPageIndex);
        pagerAdapter.removeFragment((Context) contextRef.get(), fragment);
        return fragment;
    }

    private void clearTextFocus() {
        try {
            // Focus and cursor are cleared only when the input currently shows either one, so
            // repeated calls do nothing.
            if (textInput.hasFocus() || textInput.isCursorVisible()) {
                View currentFocus = textInput;
                if (currentFocus != null) {
                    currentFocus.clearFocus();
                    textInput.setCursorVisible(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds downloadUrls from scratch each time with the urls whose last path segment has no
     * matching file name in dirPath. For example "a/b/x.png" is skipped when x.png is present. The
     * directory is created when missing, and an empty or unreadable listing queues every url.
     */
    private void collectMissingDownloads(String dirPath, String[] urls) {
        try {
            downloadUrls.clear();
            File dir = new File(dirPath);
            if (!dir.exists())
                dir.mkdirs();
            File[] files = dir.listFiles();

            // listFiles returns null for a path it cannot list, and that case is treated like an
            // empty directory.
            if (files == null || files.length == 0) {
                Collections.addAll(downloadUrls, urls);
            } else {
                for (String url : urls) {
                    String name = url.substring(url.lastIndexOf("/") + 1);
                    boolean exists = false;

                    for (File file : files) {
                        if (file.getName().equals(name)) {
                            exists = true;
                            break;
                        }
                    }

                    if (!exists) {
                        downloadUrls.add(url);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveAndOpenProfile() {
        try {
            disposables.add(createSource()
                    .map(path -> saveProfileTask(this, (String) path))
                    .subscribeOn(WorkSchedulers.io())
                    .observeOn(MainThreadScheduler.mainThread())
                    .subscribeWith(new ResultObserver() {
                        // Wraps the saved image in a Media parcel under the "media_object" key,
                        // which is how SetProfileActivity receives it; the file name is built from
                        // imageId, for example 42 gives "42.jpg".
                        private void launchSetProfile(Uri uri) {
                            try {
                                Media media = new Media();
                                media.setPath(uri.toString());
                                media.setName(imageId + ".jpg");
                                media.setDateAdded(12L);
                                Intent intent = new Intent(getApplicationContext(), SetProfileActivity.class);
                                Bundle b = new Bundle();
                                b.putParcelable("media_object", media);
                                intent.putExtras(b);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        public void handleSavedUri(Uri uri) {
                            try {
                                if (uri != null) {
                                    // The launch is handed to the application's executor rather
                                    // than done inline in this main-thread callback, with 1 passed
                                    // as the executor argument.
                                    NameArtApplication.getInstance().getExecutors().execute(() -> launchSetProfile(uri), 1);
                                } else {
                                    Toast.makeText(getApplicationContext(),
                                            getString(StringRes.save_failed),
                                            Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onNext(Object value) {
                            handleSavedUri((Uri) value);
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

    private void applyProfileBitmaps() {
        try {
            this.compositeDisposable.add(this.createSource()
                    .map(path -> prepareBitmapsTask(this, (String) path))
                    .subscribeOn(WorkSchedulers.io())
                    .observeOn(MainThreadScheduler.mainThread())
                    .subscribeWith(new ResultObserver() {
                        public void applyBitmapsToViews(String path) {
                            try {
                                // Runs on the main thread after prepareDecodedBitmaps has filled
                                // canvasSize and the bitmaps. The container is made a centered
                                // square of that size before the bitmaps are attached.
                                canvasLayoutParams = new RelativeLayout.LayoutParams(canvasSize, canvasSize);
                                canvasLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                                imageContainer.setLayoutParams(canvasLayoutParams);
                                imageContainer.getLayoutParams().height = canvasSize;
                                imageContainer.getLayoutParams().width = canvasSize;
                                frameImageView.setImageBitmap(frameBitmap);
                                maskedImageView.setImageBitmap(profileBitmap);
                                // Every apply pass installs a new touch listener, and it starts
                                // out inactive.
                                touchListener = new ImageTouchListener();
                                maskedImageView.setOnTouchListener(touchListener);
                                maskedImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                touchListener.isTouchActive = false;
                                imageContainer.postInvalidate();
                                imageContainer.requestLayout();
                                // The previous overlay stays on screen when no shape overlay could
                                // be decoded.
                                if (shapeOverlayBitmap != null) {
                                    maskOverlayView.setImageBitmap(shapeOverlayBitmap);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onNext(Object value) {
                            applyBitmapsToViews((String) value);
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

    private String prepareDecodedBitmaps(String path) {
        // The square canvas side is the smaller of the masked view's width and height, for example
        // 1080 by 1350 gives 1080. The view must already be laid out, or both are 0 and the canvas
        // collapses.
        canvasSize = minValue(maskedImageView.getWidth(), maskedImageView.getHeight());
        profileBitmap = BitmapLoader.fromPath(finalGalleryPath);
        frameSourceBitmap = BitmapLoader.fromResource(getApplicationContext(), ResourceIds.profile_frame);
        frameBitmap = scaleToProfile(frameSourceBitmap);

        // An art path with no "/" is treated as a bundled item and decoded from the resource table
        // at the same index; any other path is decoded from shapeOverlayPath. selectedArtPosition
        // must be a valid index into both artItems and EditorConfig.dotTabIcons.
        if (!((ArtItem) artItems.get(selectedArtPosition)).getPath().contains("/")) {
            shapeOverlayBitmap = BitmapLoader.fromResource(getApplicationContext(),
                    EditorConfig.dotTabIcons[selectedArtPosition]);
        } else {
            shapeOverlayBitmap = BitmapLoader.fromPath(shapeOverlayPath);
        }
        // Only the field side effects matter; the empty string is just the value passed downstream
        // to onNext.
        return "";
    }

    /**
     * Changing the selected art reloads every bitmap, not only the overlay.
     */
    private void setSelectedArt(int pos) {
        selectedArtPosition = pos;
        applyProfileBitmaps();
    }

    /**
     * Only one sticker is in edit at a time: the previous active sticker leaves edit mode before
     * the new one enters it. A null sticker throws inside the try and is only logged, by which
     * point activeSticker has already been set to null.
     */
    private void setCurrentSticker(StickerView2 sticker) {
        try {
            StickerView2 previous = activeSticker;
            if (previous != null) {
                previous.setInEdit(false);
            }
            activeSticker = sticker;
            sticker.setInEdit(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void beginStickerEdit(View view) {
        try {
            bottomBar.setVisibility(View.VISIBLE);
            gradientPosition = ((EditableStickerView) view).getGradientPosition();
            textColorProgress = ((EditableStickerView) view).getTextColorSeekBarProgress();
            shadowColorProgress = ((EditableStickerView) view).getTextShadowColorSeekBarProgress();
            shadowProgress = ((EditableStickerView) view).getTextShadowProg();
            rotationYProgress = ((EditableStickerView) view).getRotationYValue();
            rotationXProgress = ((EditableStickerView) view).getRotationXValue();
            lastInputText = ((EditableStickerView) view).getText();

            // The rotation seek bars put zero at 180, so a sticker rotation r is shown as progress
            // r + 180; for example -30 becomes 150 and 0 becomes 180. The zero branch gives the
            // same result as adding 180.
            if (rotationYProgress == 0) {
                rotationYProgress = 180;
            } else {
                rotationYProgress += 180;
            }

            if (rotationXProgress == 0) {
                rotationXProgress = 180;
            } else {
                rotationXProgress += 180;
            }

            rotationYSeekBar.setProgress(rotationYProgress);
            rotationXSeekBar.setProgress(rotationXProgress);
            // The sticker's values are read and pushed to the seek bars first, and the edit is
            // finished 50 ms later on the main looper, after the bar updates have been posted.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                finishStickerEdit(view);
            }, 50);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

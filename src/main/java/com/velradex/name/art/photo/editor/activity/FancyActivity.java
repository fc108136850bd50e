package com.velradex.name.art.photo.editor.activity;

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
import android.graphics.Paint;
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
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.velradex.name.art.photo.editor.EditTextBackEvent;
import com.velradex.name.art.photo.editor.EditorConfig;
import com.velradex.name.art.photo.editor.application.NameArtApplication;
import com.velradex.name.art.photo.editor.custom_gallery.GalleryActivity;
import com.velradex.name.art.photo.editor.media.Media;
import com.velradex.name.art.photo.editor.seekBar.ColorPickerSeekBar;
import com.velradex.name.art.photo.editor.seekBar.DiscreteSeekBar;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import adapter.EditorOptionAdapter;
import adapter.FragmentTabAdapter;
import adapter.LayerPagerAdapter;
import app.effects.ParticleView;
import app.network.ContentServer;
import app.network.NetworkUtils;
import app.photo.backgrounds.BackgroundPickerFragment;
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
import app.resources.TemplateItem;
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
import imaging.BitmapLoader;
import util.FileComparator;
import views.EditableStickerView;
import views.FontPickerDialog;
import views.OverlayManager;
import zip.ZipExtractor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Objects;

/**
 * Editor screen for the styled name: hosts the sticker, frame, background, color, font and blend
 * panels, and returns the collected "download_item_list" when it finishes. The single static
 * blendPanelOpen is shared by every instance and is only reset to false on the final back press.
 */
public class FancyActivity extends BaseActivity implements
        EditorOptionAdapter.OnMainItemListener, EditorOptionAdapter.OnFrameListener, EditableStickerView.StickerListener,
        EditorOptionAdapter.OnDotListener, EditorCallback, BackgroundPickerFragment.Listener, ActivityCallback, StickerCategoryFragment.OnStickerClickListener, EditTextBackEvent.BackListener {


    public static boolean blendPanelOpen;

    public static int currentMode = 1;

    ImageView backgroundImage;

    private CardView cardContainer;

    private Matrix imageMatrix;

    EditorOptionAdapter frameAdapter;

    ImageView rotateImageView;

    private LinearLayout frameToolsLayout;

    private StickerView2 editView;

    RelativeLayout canvasLayout;

    private LinearLayout fontToolsLayout;

    private File fontFile;

    private boolean hasSelectedFrame;

    ConstraintLayout rootConstraintLayout;

    private LinearLayout textToolsLayout;

    private DiscreteSeekBar opacitySeekBar;

    private LinearLayout stickerToolsLayout;

    private String[] frameFiles;

    private int rotationX;

    private LinearLayout shapeToolsLayout;

    private DisplayMetrics displayMetrics;

    private File framesDir;

    private String[] fontNames;

    private LinearLayout colorToolsLayout;

    private ViewPager stickerPager;

    private ProgressDialog loadingDialog;

    private String imagePath;

    private Animation slideInAnimation;

    private View colorIndicatorView;

    private ViewPager2 fontPager;

    private boolean isLoading;

    private int rotationY;

    private Animation slideOutAnimation;

    private View frameIndicatorView;

    private SmartTabLayout smartTabLayout;

    private boolean isTextEditable;

    private String currentTabType;

    private Animation fadeInAnimation;

    private View borderIndicatorView;

    private WeakReference contextRef;

    private boolean hasBackEvent;

    private Bitmap snapshotBitmap;

    private LinearLayout blendLayout;

    private View shadowIndicatorView;

    private WeakReference navigationListener;

    private boolean fancyGalleryOpened;

    String cacheRoot;

    private LinearLayout menuLayout;

    private View blurIndicatorView;

    private WeakReference rewardListener;

    private boolean hasError;

    private SeekBar rotationXSeekBar;

    private File downloadDir;

    private AppCompatImageView toolIcon;

    private ConstraintLayout adjustPanel;

    private DownloadTaskHelper.DownloadCallback downloadCallback;

    private SeekBar rotationYSeekBar;

    private LinearLayout filterPanel;

    private String[] assetNames;

    private RecyclerView shapeRecycler;

    private CardView previewCard;

    private SharedPreferences preferences;

    private RecyclerView textureRecycler;

    private ImageView overlayImage;

    private Bitmap framePreviewBitmap;

    private GradientAdapter colorAdapter;

    private Bitmap frameBitmap;

    private long lastSnapshotTime;

    private String enteredText;


    private int savedHue;

    private int savedSaturation;

    private boolean hasBackground;

    private int textColorIndex;

    private int pageIndex;

    private boolean hasGradient;

    LinearLayout animationLayout;

    private String frameFilePath;

    private boolean isColorBackground;

    private RelativeLayout bgColorLayout;

    private String editingText;

    private boolean hasSavedText;

    private boolean isBlendMode;

    RelativeLayout backgroundLayout;

    Bitmap loadedBitmap;

    private boolean hasDownloaded;

    private boolean isFontMode;

    private int defaultPosition;

    private Bitmap maskBitmap;

    private boolean isShapeMode;

    private ArrayList fontPaths;

    private Bitmap sourceBitmap;

    private boolean isColorMode;


    private String rawText;

    private boolean isStickerMode;

    private RelativeLayout colorPanel;

    private int flowerPageIndex;

    private boolean isTextureMode;

    private int effectWidth;

    private String savedText;

    private boolean isFilterMode;

    private DiscreteSeekBar blurSeekBar;

    private String categoryName;

    private boolean isEffectMode;

    private CardView textCard;

    private Bitmap backgroundBitmap2;

    private boolean isDrawMode;

    private boolean isBgBlurred;

    private String stickerName;

    private int currentPosition;

    private CardView fontCard;

    private int selectedFrameIndex;

    private boolean isRotated;

    private Bitmap blendedBitmap;

    private int selectedFontIndex;

    private String fontName;

    private ParticleView particleView;

    private int selectedColorIndex;

    private ColorPickerSeekBar colorPickerSeekBar;

    private FragmentTabAdapter tabAdapter;

    private RelativeLayout fontPanel;

    private int selectedShapeIndex;

    private ColorPickerSeekBar shadowColorSeekBar;

    private Bitmap blurredBitmap;

    private int fontIconWidth;

    private int selectedTextureIndex;

    private int hueValue;

    private int pendingIndex;

    private int selectedStickerIndex;

    private int saturationValue;

    private String[] patternNames;

    private ImageView blurredImageView;

    private int selectedFilterIndex;

    private float scaleFactor;

    private TabLayout tabLayout;

    private WeakReference listenerRef;

    private int selectedEffectIndex;

    private boolean isTabSelected;

    private StickerView2 activeSticker;

    private int selectedGradientIndex;

    RelativeLayout stickerContainer;

    private DisplayMetrics screenMetrics;

    private RelativeLayout overlayLayout;

    private int selectedPatternIndex;

    private RelativeLayout textContainer;

    private CheckBox imageCheckBox;

    private RelativeLayout stickerLayout;

    private int selectedBorderIndex;

    private LinearLayout toolbarLayout;

    private Button confirmButton;

    private ImageButton backButton;

    private int selectedShadowIndex;

    private Dialog helpDialog;

    private Typeface customTypeface;

    private WeakReference contextRef3;

    private FontItem selectedFont;

    private RecyclerView colorList;

    private Dialog mainDialog;

    private String editedText;

    private File presetFontsDir;

    ImageView editPreviewImage;

    private View panelView;

    private int[] colorValues;

    private boolean isSaving;

    private ImageView blendedImage;

    private RecyclerView stickerRecycler;

    private RecyclerView colorListView;

    private RecyclerView fontRecycler;

    private Dialog textDialog;

    private EditorOptionAdapter shapeAdapter;

    private Dialog waitDialog;

    FrameLayout topFrame;

    private EditorOptionAdapter textureAdapter;

    private String inputText;

    FrameLayout bottomFrame;

    private View overlayView;

    private EditTextBackEvent textInput;

    private LayerPagerAdapter pagerAdapter;

    private ImageView closeImage;

    private String currentText;

    private String pendingUrl;

    Animator revealAnimator;

    private CardView frameCard;

    private boolean isKeyboardShown;

    private boolean inEditMode = false;

    private final CompositeDisposable disposables = new CompositeDisposable();


    private int fontPosition = 0;

    private int gradientPosition = -1;

    private int selectedTab = 0;

    int shadowAlpha = 100;

    String textSpacing = "0";

    int textStrokeWidth = 0;

    float textScaleFactor = 0.0F;

    int activeTab = 0;

    int textShadowColor = Color.WHITE;

    int textStyle = 1;

    int defaultMode = 1;

    int defaultStyle = 0;

    int textBorderWidth = 0;

    private final int maxSize;

    private final ArrayList items;

    private final int[] blueColors;

    private final int[] iconIds;

    private final int defaultTextSize;

    private int defaultBlur;

    private int progressValue;

    ArrayList downloadItems;

    private final String[] stickerTabs;

    private final CompositeDisposable disposables2;

    private final ArrayList glyphBitmaps;

    private int fancyPosition;

    private boolean isFromGallery;

    private int stickerOffset;

    private final SparseArray frameCache;

    private final ArrayList stickerCategories;

    private final ArrayList missingStickers;

    private final CompositeDisposable subscriptions;



    private final String[] defaultFontFiles;

    private final ArrayList frameEntries;

    private final ArrayList fontEntries;

    private OverlayManager overlayManager = null;

    private String imagePath2;

    private boolean birdLoaded;

    private boolean birthdayLoaded;

    private boolean characterLoaded;

    private boolean expressionLoaded;

    private boolean animalLoaded;

    private boolean funnyLoaded;

    private boolean featherLoaded;

    private boolean smileyLoaded;

    private boolean foodLoaded;

    private boolean carLoaded;

    private boolean flowerLoaded;

    private boolean loveLoaded;

    private Bitmap backgroundBitmap;

    private int lovePageIndex;

    private int carPageIndex;

    private int birthdayPageIndex;

    private int characterPageIndex;

    private int featherPageIndex;

    private int birdPageIndex;

    private int expressionPageIndex;

    private int animalPageIndex;

    private int funnyPageIndex;

    private int foodPageIndex;

    private int smileyPageIndex;

    private RelativeLayout blendContainer;

    private float shadowProgress;

    private int selectedIndex;

    private WeakReference callbackRef;

    private final ArrayList downloadedNames;

    private ColorPickerSeekBar colorSeekBar;


    private FontAdapter fontAdapter;

    private int selectedIndex2;

    private SwatchAdapter adapter;

    private Dialog loadingDialog2;

    private int blurLevel;

    private boolean isCustomImage;

    private boolean isDownloading;


    private RelativeLayout containerLayout;

    private final ArrayList localPaths;

    private boolean isApplying;

    private int effectHeight;

    private ImageView previewImage;

    private WeakReference activityRef;


    private Bitmap currentBitmap;

    private Bitmap editedBitmap;

    private RecyclerView optionRecycler;


    private RelativeLayout rootLayout;

    private RelativeLayout editorLayout;

    private int selectedPosition;

    private int clickCount = 0;

    int textIndex = 1;

    private FontItem pendingSticker;

    private String currentStickerName;

    private RelativeLayout overlayLayout2;

    private AppCompatImageView infoImage;

    private String[] tabTitles;


    private int frameIndex;

    private String downloadedImageUri;

    private Bitmap defaultFrameBitmap;

    private int selectedColor;

    private String fontKey;

    private ParticleView effectView;

    private FragmentTabAdapter fragmentAdapter;

    private boolean firstRun;

    private CheckBox dontShowCheckBox;

    private RelativeLayout stickerContainer2;

    private Button helpButton;

    private View helpView;

    private EditorOptionAdapter mainLayoutAdapter;

    private EditorOptionAdapter dotsAdapter;

    private View mainDialogView;

    private CardView submitCard;

    int tabPosition = 0;



    private final CompositeDisposable cancelChecker = new CompositeDisposable();

    private int previousBlur;

    private DisplayMetrics displayMetrics2;

    private String backgroundPath;

    private String backgroundPath2;

    private Matrix textMatrix;

    private CardView cardView;

    private WeakReference<Context> contextRef2;


    int defaultMode2 = 1;

    private String finalName;


    private String[] categoryNames;

    private Bitmap processedBitmap;



    public FancyActivity() {
        maxSize = 100;
        items = new ArrayList<>();
        blueColors = new int[]{Color.parseColor("#0968A8"), Color.parseColor("#0968A8"), Color.parseColor("#0968A8"),
                Color.parseColor("#0968A8"), Color.parseColor("#0968A8"), Color.parseColor("#0968A8"),
                Color.parseColor("#0968A8"), Color.parseColor("#0968A8"), Color.parseColor("#0968A8")};
        iconIds = new int[]{
                ResourceIds.FRAME_ONE, ResourceIds.FRAME_TWO, ResourceIds.FRAME_THREE,
                ResourceIds.FRAME_FOUR, ResourceIds.FRAME_FIVE, ResourceIds.FRAME_TWO,
                ResourceIds.FRAME_SIX, ResourceIds.FRAME_SEVEN, ResourceIds.FRAME_EIGHT};
        defaultTextSize = 72;
        defaultBlur = 0;
        progressValue = 0;
        downloadItems = new ArrayList<>();
        stickerTabs = new String[]{"Color", "Concept", "Flower", "Love", "Paint", "Pattern"};
        disposables2 = new CompositeDisposable();
        glyphBitmaps = new ArrayList<>();
        fancyPosition = 0;
        isFromGallery = false;
        stickerOffset = 0;
        frameCache = new SparseArray<>();
        stickerCategories = new ArrayList<>();
        missingStickers = new ArrayList<>();
        subscriptions = new CompositeDisposable();
        downloadedNames = new ArrayList<>();
        localPaths = new ArrayList<>();
        defaultFontFiles = new String[]{"designfont1.otf", "designfont2.otf"};
        frameEntries = new ArrayList<>();
        fontEntries = new ArrayList<>();
    }


    private void loadShapeSticker() {
        try {
            // Name building runs on a background scheduler and the result is observed on the main
            // thread; the subscription is kept in disposables2 so it can be disposed together with
            // the rest.
            disposables2.add((Disposable) createObservable()
                    .map(result -> loadBackgroundBitmapOf(this, (String) result))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver() {
                        @Override
                        public void onComplete() {
                            // The sticker is added in the completion callback, so
                            // backgroundBitmap2 is read only after the background step has
                            // finished.
                            try {
                                FancyActivity activity = FancyActivity.this;
                                activity.addSticker(0, activity.backgroundBitmap2, "Shape_Sticker");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onNext(Object result) {
                            onNameReady((String) result);
                        }

                        @Override
                        protected void onStart() {
                            super.onStart();
                        }

                        public void onNameReady(String name) {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }
                    }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void loadStickerBitmap() {
        disposables2.add((Disposable) createObservable().map(result -> loadRotatedBitmapFor(this, (String) result)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new FancySegmentationCallback(this)));
    }


    /**
     * Returns a copy of source drawn at alpha 3 of 255 onto a transparent bitmap of the same size.
     */
    private static Bitmap fadeBitmap(Bitmap source) {
        Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);

        Paint paint = new Paint();
        paint.setAlpha(3); //0 is completely invisible and 255 is completely opaque.
        canvas.drawBitmap(source, 0f, 0f, paint);
        return out;
    }

    private void buildTextBitmap() {
        try {
            // Reset on every call so glyph paths from an earlier font set never mix with the
            // current one.
            fontPaths = new ArrayList();
            File fontBaseDir = new File(EditorConfig.resolveFilesDir(getApplicationContext()) + File.separator + EditorConfig.appName);
            if (!fontBaseDir.exists()) {
                fontBaseDir.mkdirs();
            }

            // Positions 0 and 1 use bundled letter sets and clear fontPaths; every other listed
            // position clears colorValues and reads letters from a folder named font(position +
            // 1). Any other position leaves an empty fontPaths list and keeps the previous
            // colorValues.
            switch (defaultPosition) {
                case 0:
                    fontPaths = null;
                    this.colorValues = AssetCatalog.letterIdsStyleOne;
                    break;
                case 1:
                    fontPaths = null;
                    this.colorValues = AssetCatalog.letterIdsStyleTwo;
                    break;
                case 2:
                    colorValues = null;
                    addFontFiles(new File(fontBaseDir, "font3"));
                    break;
                case 3:
                    colorValues = null;
                    addFontFiles(new File(fontBaseDir, "font4"));
                    break;
                case 4:
                    colorValues = null;
                    addFontFiles(new File(fontBaseDir, "font5"));
                    break;
                case 5:
                    colorValues = null;
                    addFontFiles(new File(fontBaseDir, "font6"));
                    break;
                case 6:
                    colorValues = null;
                    addFontFiles(new File(fontBaseDir, "font7"));
                    break;
                case 7:
                    colorValues = null;
                    addFontFiles(new File(fontBaseDir, "font8"));
                    break;
                case 8:
                    colorValues = null;
                    addFontFiles(new File(fontBaseDir, "font9"));
                    break;
                case 9:
                    colorValues = null;
                    addFontFiles(new File(fontBaseDir, "font10"));
                    break;
                case 10:
                    colorValues = null;
                    addFontFiles(new File(fontBaseDir, "font11"));
                    break;
                case 11:
                    colorValues = null;
                    addFontFiles(new File(fontBaseDir, "font12"));
                    break;
                case 12:
                    colorValues = null;
                    addFontFiles(new File(fontBaseDir, "font13"));
                    break;
                case 13:
                    colorValues = null;
                    addFontFiles(new File(fontBaseDir, "font14"));
                    break;
                case 14:
                    colorValues = null;
                    addFontFiles(new File(fontBaseDir, "font15"));
                    break;
                case 15:
                    colorValues = null;
                    addFontFiles(new File(fontBaseDir, "font16"));
                    break;
                case 16:
                    colorValues = null;
                    addFontFiles(new File(fontBaseDir, "font17"));
                    break;
                case 17:
                    colorValues = null;
                    addFontFiles(new File(fontBaseDir, "font18"));
                    break;
                case 18:
                    colorValues = null;
                    addFontFiles(new File(fontBaseDir, "font19"));
                    break;
                case 19:
                    colorValues = null;
                    addFontFiles(new File(fontBaseDir, "font20"));
                    break;
                case 20:
                    colorValues = null;
                    addFontFiles(new File(fontBaseDir, "font21"));
                    break;
                case 21:
                    colorValues = null;
                    addFontFiles(new File(fontBaseDir, "font22"));
                    break;
                case 22:
                    colorValues = null;
                    addFontFiles(new File(fontBaseDir, "font23"));
                    break;
                case 23:
                    colorValues = null;
                    addFontFiles(new File(fontBaseDir, "font24"));
                    break;
                default:
                    break;
            }
            Paint paint = new Paint();
            glyphBitmaps.clear();
            int totalWidth = 0;
            Bitmap b;
            Bitmap fadedEmptyBitmap;
            int totalHeight = 0;
            // Each letter image is found by its offset from 'A'; a space gets a nearly transparent placeholder
            for (int i = 0; i < editedText.length(); i++) {
                // Maps a character to its offset from 'A' (65), so 'A' gives 0 and 'Z' gives 25;
                // this offset indexes both fontPaths and colorValues, so any character outside
                // 'A'..'Z' other than a space lands outside the table and is caught by the outer
                // catch, leaving blurredBitmap unbuilt.
                int farr = editedText.charAt(i) - 65;
                // A space (32) gives -33, so -33 is the space case; 32 is what '`' + 33 would
                // give, i.e. the offset of 'a' (97 - 65). Both take the placeholder branch instead
                // of indexing a table.
                if (farr != 32 && farr != -33) {
                    ArrayList arrayList = fontPaths;
                    if (arrayList != null) {
                        // fontPaths is non-null only for positions 2..23, where addFontFiles
                        // filled it from a downloaded folder; its order must match the letter
                        // order for the offset to pick the right glyph.
                        b = BitmapFactory.decodeFile((String) arrayList.get(farr));
                    } else {
                        // For positions 0 and 1 fontPaths is set to null, so glyphs come from the
                        // bundled resource ids in colorValues.
                        b = BitmapFactory.decodeResource(getResources(), colorValues[farr]);
                    }
                } else {
                    // The placeholder is drawn at alpha 3 so a space keeps a letter-sized width in
                    // the row while staying almost invisible.
                    fadedEmptyBitmap = fadeBitmap(createColorCircle(getResources().getColor(ColorRes.PRIMARY)));
                    b = fadedEmptyBitmap;
                }
                glyphBitmaps.add(b);
                totalWidth += b.getWidth();
                // Height is taken from the last glyph only, so all glyphs in a set are expected to
                // share one height; a taller earlier glyph would be cut off.
                totalHeight = b.getHeight();
            }
            // Letters are laid out in one row with a 20 px gap between them
            int totalWidth2 = totalWidth + ((editedText.length() - 1) * 20);
            this.blurredBitmap = Bitmap.createBitmap(totalWidth2, totalHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(this.blurredBitmap);
            int x = 0;
            for (int i = 0; i < editedText.length(); i++) {
                canvas.drawBitmap((Bitmap) glyphBitmaps.get(i), x, 0, paint);
                // Advances by the glyph width plus the same 20 px gap used to size the bitmap
                // above, so the last glyph ends exactly at the right edge.
                x += ((Bitmap) glyphBitmaps.get(i)).getWidth() + 20;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void downloadImage(ArtItem item, int position) {
        try {
            // A non-null callback means a download is already running, so a second tap is ignored
            // until handleResult clears it.
            if (downloadCallback == null) {
                // The dialog is shown only if it exists and is not already visible, which prevents
                // stacking a second show on the same dialog.
                if (loadingDialog != null && !loadingDialog.isShowing()) {
                    loadingDialog.setMessage(context.getResources().getString(StringRes.LOADING));
                    loadingDialog.setCancelable(false);
                    loadingDialog.setCanceledOnTouchOutside(false);
                    loadingDialog.show();
                }
                downloadCallback = new DownloadTaskHelper.DownloadCallback() {
                    @Override
                    public Pair doInBackground() {
                        Bitmap bitmap = null;
                        try {
                            bitmap = BitmapLoader.decodeStream(new URL(ContentServer.url(item.getPath())).openStream(), item.getPath());
                            if (!framesDir.exists()) {
                                framesDir.mkdirs();
                            }
                            // The local file name is the last URL path segment, so two items whose
                            // URLs end the same way overwrite one another in framesDir.
                            File file = new File(framesDir, item.getPath().substring(item.getPath().lastIndexOf("/") + 1));
                            // An existing file is deleted first so the freshly decoded bitmap
                            // fully replaces it.
                            if (file.exists()) {
                                file.delete();
                            }
                            FileOutputStream fos = null;
                            try {
                                fos = new FileOutputStream(file);
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            } finally {
                                if (fos != null) {
                                    try {
                                        fos.close();
                                    } catch (IOException e4) {
                                        e4.printStackTrace();
                                    }
                                }
                            }
                            // The frame is decoded back from the written PNG, so the preview
                            // matches what is stored on disk.
                            Bitmap bitmap2 = BitmapLoader.decodeFile(file.getAbsolutePath());
                            frameFilePath = file.getAbsolutePath();
                            if (file.getAbsolutePath() != null) {
                                item.setDownloading(false);
                                item.setDownloaded(true);
                                item.setPath(file.getAbsolutePath());
                            }
                            return new Pair(file.getAbsolutePath(), bitmap2);
                        } catch (Exception e5) {
                            e5.printStackTrace();
                            // A failed download returns null; handleResult then skips the image
                            // but still selects the position and dismisses the dialog.
                            return null;
                        }
                    }

                    public void handleResult(Pair pair) {
                        try {
                            // Cleared before anything else so a later download can start even if
                            // the rest of this method throws.
                            downloadCallback = null;
                            if (pair != null && pair.second != null) {
                                overlayImage.setImageBitmap((Bitmap) pair.second);
                            }
                            frameAdapter.setSelected(position);
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        } catch (Exception e6) {
                            e6.printStackTrace();
                        }
                    }

                    @Override
                    public void onPostExecute(Object result) {
                        handleResult((Pair) result);
                    }
                };
                DownloadTaskHelper.execute(downloadCallback);
            }
        } catch (Exception e7) {
            e7.printStackTrace();
        }
    }


    private void refreshCurrentCategory() {
        // With no categories there is no page at currentPosition to refresh.
        if (stickerCategories.size() != 0) {
            ((StickerCategoryFragment) getFragment(currentPosition)).refreshSelection();
        }
    }


    private StickerCategoryFragment detachCategory() {
        StickerCategoryFragment category = (StickerCategoryFragment) getFragment(currentPosition);
        if (category == null) {
            return null;
        }
        // The cached entry is dropped before the fragment is removed from the adapter, so the
        // cache never points at a detached page.
        frameCache.remove(currentPosition);
        pagerAdapter.removeFragment((Context) contextRef3.get(), category);
        return category;
    }


    private void clearTextFocus() {
        try {
            // Focus and cursor are cleared together so the text field stops showing a caret once
            // editing ends.
            if (textInput.hasFocus() || textInput.isCursorVisible()) {
                View editText = textInput;
                if (editText != null) {
                    editText.clearFocus();
                    textInput.setCursorVisible(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void collectMissingStickers(String category, String[] assets) {
        try {
            missingStickers.clear();
            File folder = new File(category);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            File[] files = folder.listFiles();
            // An empty or unreadable folder means every asset is missing, so all paths are queued
            // without comparing names.
            if (files == null || files.length == 0) {
                Collections.addAll(missingStickers, assets);
                return;
            }
            // This flag is reset after each found asset so the next asset is checked from a clean
            // state.
            boolean exists = false;
            for (String assetPath : assets) {
                // Only the file name part of the asset path is compared with names on disk, so
                // assets in different folders but with the same name count as the same sticker.
                String assetName = assetPath.substring(assetPath.lastIndexOf("/") + 1);
                for (File file : files) {
                    if (file.getName().equals(assetName)) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    missingStickers.add(assetPath);
                } else {
                    exists = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void shareCreatedImage() {
        try {
            disposables.add((Disposable) createObservable()
                    .map(result -> saveSnapshotFor(this, (String) result))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver() {
                        private void openShareScreen(Uri uri) {
                            try {
                                Media media = new Media();
                                media.setPath(uri.toString());
                                // The shared file name is the snapshot time with a .jpg suffix, so
                                // each saved image gets its own name.
                                media.setName(FancyActivity.this.lastSnapshotTime + ".jpg");
                                media.setDateAdded(12L);
                                Intent intent = new Intent(FancyActivity.this.getApplicationContext(), ShareActivityMain.class);
                                Bundle args = new Bundle();
                                args.putParcelable("media_object", media);
                                intent.putExtra("isFromCreations", false);
                                intent.putExtras(args);
                                FancyActivity.this.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        public void onUriReady(Uri uri) {
                            try {
                                if (uri != null) {
                                    // Opening the share screen is posted with a 1 ms delay instead
                                    // of starting the activity directly inside the subscriber
                                    // callback.
                                    NameArtApplication.getInstance().getTaskRunner().run(() -> openShareScreen(uri), 1);
                                } else {
                                    // A null uri means the image could not be saved, so the user
                                    // gets a toast instead of the share screen.
                                    Toast.makeText((Context) FancyActivity.this.contextRef3.get(), FancyActivity.this.getString(StringRes.SAVE_FAILED), Toast.LENGTH_SHORT).show();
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


    private void setActiveSticker(StickerView2 stickerView) {
        try {
            // The earlier sticker leaves edit mode first, so at most one sticker shows edit
            // controls at a time.
            StickerView2 stickerView2 = activeSticker;
            if (stickerView2 != null) {
                stickerView2.setInEdit(false);
            }
            activeSticker = stickerView;
            stickerView.setInEdit(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void addFontFiles(File dir) {
        try {
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File[] files = dir.listFiles();
            // Sorted by name, so each letter's image sits at the letter's index.
            Arrays.sort(files);
            // listFiles() returns null when dir is not a readable directory; the sort then throws
            // and the catch leaves fontPaths as it was.
            for (File file : files) {
                fontPaths.add(file.getAbsolutePath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads the selected text sticker's saved settings back into the panel and the seek bars. Any
     * failure, including a view that is not an EditableStickerView, is caught and logged, so the
     * panel may then show only part of the sticker's state.
     */
    private void loadTextSticker(View view) {
        try {
            toolbarLayout.setVisibility(View.VISIBLE);
            gradientPosition = ((EditableStickerView) view).getGradientPosition();
            savedHue = ((EditableStickerView) view).getTextColorSeekBarProgress();
            savedSaturation = ((EditableStickerView) view).getTextShadowColorSeekBarProgress();
            shadowProgress = ((EditableStickerView) view).getTextShadowProg();
            rotationY = ((EditableStickerView) view).getRotationYValue();
            rotationX = ((EditableStickerView) view).getRotationXValue();
            enteredText = ((EditableStickerView) view).getText();
            // The rotation seek bars are offset by 180 so that no rotation sits in the middle
            if (rotationY == 0) {
                rotationY = 180;
            } else {
                rotationY = rotationY + 180;
            }
            if (rotationX == 0) {
                rotationX = 180;
            } else {
                rotationX = rotationX + 180;
            }

            // The bars get the offset values. For example, a stored rotation of -30 becomes
            // progress 150, and 0 becomes 180.
            rotationYSeekBar.setProgress(rotationY);
            rotationXSeekBar.setProgress(rotationX);

            // The picker sync is posted 50 ms later on the main looper rather than run at once. It
            // therefore runs after the progress changes above have been handled.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    syncPickerState(view);
                }
            }, 50);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Appends a page after the last one recorded in currentPosition and keys it in frameCache at
     * that same index. The adapter order and the cache keys must stay in step, so currentPosition
     * has to point at the current last page before this is called.
     */
    private void addStickerPage(StickerCategoryFragment newInstance) {
        if (newInstance == null) {
            return;
        }
        pagerAdapter.addFragment(newInstance, context.getResources().getString(StringRes.stickers));
        frameCache.put(currentPosition + 1, newInstance);
        currentPosition = currentPosition + 1;
        newInstance.setOnStickerClickListener((StickerCategoryFragment.OnStickerClickListener) callbackRef.get());
    }


    /**
     * Builds the pager. Page 0 is always the image page. With nothing downloaded, the generic
     * sticker page follows at index 1. Otherwise each downloaded category takes the index of its
     * name plus one.
     */
    private void setupPager(ViewPager2 viewPager2) {
        try {
            pagerAdapter = new LayerPagerAdapter((FragmentManager) contextRef.get(), getLifecycle());
            // With no downloaded categories, the pager holds exactly two pages, and
            // currentPosition marks the sticker page as the last one.
            if (downloadedNames.size() == 0) {
                try {
                    ImageRequestBuilder newInstance = ImageRequestBuilder.newInstance();
                    newInstance.setListener(this);
                    pagerAdapter.addFragment(newInstance, (String) context.getResources().getString(StringRes.images));
                    frameCache.put(0, newInstance);
                    StickerCategoryFragment newInstance2 = StickerCategoryFragment.newInstance(stickerCategories);
                    pagerAdapter.addFragment(newInstance2, (String) context.getResources().getString(StringRes.stickers));
                    frameCache.put(1, newInstance2);
                    currentPosition = 1;
                    newInstance2.setOnStickerClickListener((StickerCategoryFragment.OnStickerClickListener) callbackRef.get());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    ImageRequestBuilder newInstance3 = ImageRequestBuilder.newInstance();
                    newInstance3.setListener(this);
                    pagerAdapter.addFragment(newInstance3, (String) context.getResources().getString(StringRes.images));
                    frameCache.put(0, newInstance3);
                    // The page index is i + 1 because page 0 is taken by the image page. The index
                    // comes from the name's position in downloadedNames, not from how many pages
                    // were added. A duplicate or unknown name therefore leaves a gap between cache
                    // keys, while the adapter itself has no gap.
                    for (int i = 0; i < downloadedNames.size(); i++) {
                        switch ((String) downloadedNames.get(i)) {
                            case ".BirdStickers":
                                // The loaded flag keeps a name that appears twice from adding a
                                // second page for the same category. Each flag is set before the
                                // page is built, so a page whose creation throws is not retried.
                                if (!birdLoaded) {
                                    try {
                                        birdLoaded = true;
                                        BirdEffect birdStickers = BirdEffect.newInstance();
                                        pagerAdapter.addFragment(birdStickers, (String) context.getResources().getString(StringRes.bird));
                                        frameCache.put(i + 1, birdStickers);
                                        // The callback comes from a weak reference. If its target
                                        // has been collected, get() returns null and the page gets
                                        // a null callback.
                                        birdStickers.setListener((ActivityCallback) this.listenerRef.get());
                                        birdPageIndex = i + 1;
                                    } catch (Exception e6) {
                                        e6.printStackTrace();
                                    }
                                }
                                break;
                            case ".BirthdayStickers":
                                if (!birthdayLoaded) {
                                    try {
                                        birthdayLoaded = true;
                                        BirthdayStickerFragment newInstance4 = BirthdayStickerFragment.newInstance();
                                        pagerAdapter.addFragment(newInstance4, (String) context.getResources().getString(StringRes.birthday));
                                        frameCache.put(i + 1, newInstance4);
                                        newInstance4.setListener((ActivityCallback) this.listenerRef.get());
                                        birthdayPageIndex = i + 1;
                                    } catch (Exception e7) {
                                        e7.printStackTrace();
                                    }
                                }
                                break;
                            case ".CarStickers":
                                if (!carLoaded) {
                                    try {
                                        carLoaded = true;
                                        CarStickerFragment newInstance5 = CarStickerFragment.newInstance();
                                        pagerAdapter.addFragment(newInstance5, (String) context.getResources().getString(StringRes.car));
                                        frameCache.put(i + 1, newInstance5);
                                        newInstance5.setListener((ActivityCallback) this.listenerRef.get());
                                        carPageIndex = i + 1;
                                    } catch (Exception e8) {
                                        e8.printStackTrace();
                                    }
                                }
                                break;
                            case ".CharacterStickers":
                                if (!characterLoaded) {
                                    try {
                                        characterLoaded = true;
                                        CharacterStickerFragment newInstance6 = CharacterStickerFragment.newInstance();
                                        pagerAdapter.addFragment(newInstance6,(String) context.getResources().getString(StringRes.character));
                                        frameCache.put(i + 1, newInstance6);
                                        newInstance6.setListener((ActivityCallback) this.listenerRef.get());
                                        characterPageIndex = i + 1;
                                    } catch (Exception e9) {
                                        e9.printStackTrace();
                                    }
                                }
                                break;
                            case ".ExpressionStickers":
                                if (!expressionLoaded) {
                                    try {
                                        expressionLoaded = true;
                                        ExpressionStickerFragment newInstance7 = ExpressionStickerFragment.newInstance();
                                        pagerAdapter.addFragment(newInstance7, (String) context.getResources().getString(StringRes.expression));
                                        frameCache.put(i + 1, newInstance7);
                                        newInstance7.setListener((ActivityCallback) this.listenerRef.get());
                                        expressionPageIndex = i + 1;
                                    } catch (Exception e10) {
                                        e10.printStackTrace();
                                    }
                                }
                                break;
                            case ".FeatherStickers":
                                if (!featherLoaded) {
                                    try {
                                        featherLoaded = true;
                                        FeatherStickersFragment newInstance8 = FeatherStickersFragment.newInstance();
                                        pagerAdapter.addFragment(newInstance8, (String) context.getResources().getString(StringRes.feather));
                                        frameCache.put(i + 1, newInstance8);
                                        newInstance8.setListener((ActivityCallback) this.listenerRef.get());
                                        featherPageIndex = i + 1;
                                    } catch (Exception e11) {
                                        e11.printStackTrace();
                                    }
                                }
                                break;
                            case ".FlowerStickers":
                                if (!flowerLoaded) {
                                    try {
                                        flowerLoaded = true;
                                        FlowerStickersFragment newInstance9 = FlowerStickersFragment.newInstance();
                                        pagerAdapter.addFragment(newInstance9, (String) context.getResources().getString(StringRes.flower));
                                        frameCache.put(i + 1, newInstance9);
                                        newInstance9.setListener((ActivityCallback) this.listenerRef.get());
                                        flowerPageIndex = i + 1;
                                    } catch (Exception e12) {
                                        e12.printStackTrace();
                                    }
                                }
                                break;
                            case ".FoodStickers":
                                if (!foodLoaded) {
                                    try {
                                        foodLoaded = true;
                                        FoodStickersFragment newInstance10 = FoodStickersFragment.newInstance();
                                        pagerAdapter.addFragment(newInstance10, (String) context.getResources().getString(StringRes.food));
                                        frameCache.put(i + 1, newInstance10);
                                        newInstance10.setListener((ActivityCallback) this.listenerRef.get());
                                        foodPageIndex = i + 1;
                                    } catch (Exception e13) {
                                        e13.printStackTrace();
                                    }
                                }
                                break;
                            case ".FunnyStickers":
                                if (!funnyLoaded) {
                                    try {
                                        funnyLoaded = true;
                                        FunnyStickersFragment newInstance11 = FunnyStickersFragment.newInstance();
                                        pagerAdapter.addFragment(newInstance11, (String) context.getResources().getString(StringRes.funny));
                                        frameCache.put(i + 1, newInstance11);
                                        newInstance11.setListener((ActivityCallback) this.listenerRef.get());
                                        funnyPageIndex = i + 1;
                                    } catch (Exception e14) {
                                        e14.printStackTrace();
                                    }
                                }
                                break;
                            case ".LoveStickers":
                                if (!loveLoaded) {
                                    try {
                                        loveLoaded = true;
                                        LoveStickersFragment newInstance12 = LoveStickersFragment.newInstance();
                                        pagerAdapter.addFragment(newInstance12, (String) context.getResources().getString(StringRes.love));
                                        frameCache.put(i + 1, newInstance12);
                                        newInstance12.setListener((ActivityCallback) this.listenerRef.get());
                                        lovePageIndex = i + 1;
                                    } catch (Exception e15) {
                                        e15.printStackTrace();
                                    }
                                }
                                break;
                            case ".AnimalStickers":
                                if (!animalLoaded) {
                                    try {
                                        animalLoaded = true;
                                        AnimalEffect animalStickers = AnimalEffect.newInstance();
                                        pagerAdapter.addFragment(animalStickers, (String) context.getResources().getString(StringRes.animal));
                                        frameCache.put(i + 1, animalStickers);
                                        animalStickers.setListener((ActivityCallback) this.listenerRef.get());
                                        animalPageIndex = i + 1;
                                    } catch (Exception e16) {
                                        e16.printStackTrace();
                                    }
                                }
                                break;
                            case ".SmileyStickers":
                                if (!smileyLoaded) {
                                    try {
                                        smileyLoaded = true;
                                        SmileyEffect smileyStickers = SmileyEffect.newInstance();
                                        pagerAdapter.addFragment(smileyStickers, context.getResources().getString(StringRes.smiley));
                                        frameCache.put(i + 1, smileyStickers);
                                        smileyStickers.setListener((ActivityCallback) this.listenerRef.get());
                                        smileyPageIndex = i + 1;
                                    } catch (Exception e17) {
                                        e17.printStackTrace();
                                    }
                                }
                                break;
                        }
                    }
                    // The generic sticker page is appended only while some categories are still
                    // not downloaded. When every category is present, no such page exists and
                    // currentPosition keeps its previous value.
                    if (downloadedNames.size() != categoryKeys.length) {
                        try {
                            StickerCategoryFragment newInstance13 = StickerCategoryFragment.newInstance(stickerCategories);
                            pagerAdapter.addFragment(newInstance13, (String) context.getResources().getString(StringRes.stickers));
                            // This key assumes the category pages filled indices 1 through size()
                            // exactly. It matches the adapter position only when every name was
                            // distinct and recognised.
                            frameCache.put(downloadedNames.size() + 1, newInstance13);
                            currentPosition = downloadedNames.size() + 1;
                            newInstance13.setOnStickerClickListener((StickerCategoryFragment.OnStickerClickListener) callbackRef.get());
                        } catch (Exception e18) {
                            e18.printStackTrace();
                        }
                    }
                } catch (Exception e19) {
                    e19.printStackTrace();
                }
            }
            // The adapter is set even if building some pages failed, so the pager may show fewer
            // pages than planned.
            viewPager2.setAdapter(pagerAdapter);
        } catch (Exception e20) {
            e20.printStackTrace();
        }
    }


    /**
     * Copies every style field from the given manager into this activity's manager, with str as
     * the new text. The parameter shadows the field, so the bare name is the source and "this." is
     * the target.
     */
    private void applyStickerState(OverlayManager overlayManager, String str) {
        try {
            this.overlayManager.setText(str);
            this.overlayManager.setFontName(overlayManager.getFontName());
            this.overlayManager.setTextColor(overlayManager.getTextColor());
            this.overlayManager.setTextColorProgress(overlayManager.getTextColorProgress());
            this.overlayManager.setTextAlpha(overlayManager.getTextAlpha());
            this.overlayManager.setXPos(overlayManager.getXPos());
            this.overlayManager.setYPos(overlayManager.getYPos());
            this.overlayManager.setShadowColor(overlayManager.getShadowColor());
            this.overlayManager.setShadowColorProgress(overlayManager.getShadowColorProgress());
            this.overlayManager.setTextureName(overlayManager.getTextureName());
            this.overlayManager.setOutlineStyle(overlayManager.getOutlineStyle());
            this.overlayManager.setShadowStyle(overlayManager.getShadowStyle());
            this.overlayManager.setSpacing(overlayManager.getSpacing());
            this.overlayManager.setLineSpacing(overlayManager.getLineSpacing());
            this.overlayManager.setOffsetY(overlayManager.getOffsetY());
            this.overlayManager.setOffsetX(overlayManager.getOffsetX());
            // fontPosition and gradientPosition are also kept on the activity. They are written
            // back from those fields, so the two copies stay equal.
            this.fontPosition = overlayManager.getFontPosition();
            this.gradientPosition = overlayManager.getGradientPosition();
            this.overlayManager.setFontStyle(overlayManager.getFontStyle());
            this.overlayManager.setFontPosition(this.fontPosition);
            this.overlayManager.setGradientPosition(this.gradientPosition);
            this.overlayManager.setShadowProgress(overlayManager.getShadowProgress());
            // The scale factor comes from this activity's textScaleFactor, not from the source
            // manager.
            this.overlayManager.setTextSpacing(this.textScaleFactor);
            this.overlayManager.setType(overlayManager.getType());
            this.overlayManager.setShadowOpacity(overlayManager.getShadowOpacity());
            this.overlayManager.setRotationXValue(overlayManager.getRotationXValue());
            this.overlayManager.setRotationYValue(overlayManager.getRotationYValue());
            this.overlayManager.setRotationZValue(overlayManager.getRotationZValue());
            this.overlayManager.setStrokeWidth(overlayManager.getStrokeWidth());
            this.overlayManager.setStrokeColor(overlayManager.getStrokeColor());
            this.overlayManager.setImagePath(overlayManager.getImagePath());
            this.overlayManager.setMaskPath(overlayManager.getMaskPath());
            this.overlayManager.setFramePath(overlayManager.getFramePath());
            // The text being edited is the last child of the container. Only that child
            // receives the copied state, and it is shown with its border. The flag is cleared so a
            // later call does not apply the state to whatever child is last at that time.
            if (this.inEditMode) {
                ((EditableStickerView) this.stickerContainer.getChildAt(this.stickerContainer.getChildCount() - 1)).setTextInfo(this.overlayManager, false);
                ((EditableStickerView) this.stickerContainer.getChildAt(this.stickerContainer.getChildCount() - 1)).setBorderVisibility(true);
                this.inEditMode = false;
            }
            // Every text sticker then redraws with its own stored state. This restores its look
            // after the shared manager changed.
            int childCount = this.stickerContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = this.stickerContainer.getChildAt(i);
                if (childAt instanceof EditableStickerView) {
                    EditableStickerView editableStickerView = (EditableStickerView) childAt;
                    editableStickerView.setBorderVisibility(editableStickerView.getBorderVisibility());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds an image sticker that spells editedText from one bitmap per letter. Positions 0 and 1
     * use bundled drawable tables. Positions 2 to 23 read files from the folder named "font" plus
     * position + 1, so position 2 maps to font3. The whole method is wrapped in one try, so any
     * failure logs and adds no sticker.
     */
    private void renderTextSticker(int position) {
        try {
            fontPaths = new ArrayList();
            File fontDirectory;
            fontDirectory = new File(EditorConfig.resolveFilesDir(getApplicationContext()) + File.separator + EditorConfig.appName);
            // The storage folder is created on first use. Even then, the font subfolders it needs
            // are read from it, not created here.
            if (!fontDirectory.exists()) {
                fontDirectory.mkdirs();
            }
            switch (position) {
                case 0:
                    // fontPaths must be null for the table-based fonts. The glyph loop below picks
                    // the drawable table only when fontPaths is null.
                    fontPaths = null;
                    colorValues = AssetCatalog.letterIdsStyleOne;
                    break;
                case 1:
                    fontPaths = null;
                    colorValues = AssetCatalog.letterIdsStyleTwo;
                    break;
                case 2:
                    colorValues = null;
                    addFontFiles(new File(fontDirectory, "font3"));
                    break;
                case 3:
                    colorValues = null;
                    addFontFiles(new File(fontDirectory, "font4"));
                    break;
                case 4:
                    colorValues = null;
                    addFontFiles(new File(fontDirectory, "font5"));
                    break;
                case 5:
                    colorValues = null;
                    addFontFiles(new File(fontDirectory, "font6"));
                    break;
                case 6:
                    colorValues = null;
                    addFontFiles(new File(fontDirectory, "font7"));
                    break;
                case 7:
                    colorValues = null;
                    addFontFiles(new File(fontDirectory, "font8"));
                    break;
                case 8:
                    colorValues = null;
                    addFontFiles(new File(fontDirectory, "font9"));
                    break;
                case 9:
                    colorValues = null;
                    addFontFiles(new File(fontDirectory, "font10"));
                    break;
                case 10:
                    colorValues = null;
                    addFontFiles(new File(fontDirectory, "font11"));
                    break;
                case 11:
                    colorValues = null;
                    addFontFiles(new File(fontDirectory, "font12"));
                    break;
                case 12:
                    colorValues = null;
                    addFontFiles(new File(fontDirectory, "font13"));
                    break;
                case 13:
                    colorValues = null;
                    addFontFiles(new File(fontDirectory, "font14"));
                    break;
                case 14:
                    colorValues = null;
                    addFontFiles(new File(fontDirectory, "font15"));
                    break;
                case 15:
                    colorValues = null;
                    addFontFiles(new File(fontDirectory, "font16"));
                    break;
                case 16:
                    colorValues = null;
                    addFontFiles(new File(fontDirectory, "font17"));
                    break;
                case 17:
                    colorValues = null;
                    addFontFiles(new File(fontDirectory, "font18"));
                    break;
                case 18:
                    colorValues = null;
                    addFontFiles(new File(fontDirectory, "font19"));
                    break;
                case 19:
                    colorValues = null;
                    addFontFiles(new File(fontDirectory, "font20"));
                    break;
                case 20:
                    colorValues = null;
                    addFontFiles(new File(fontDirectory, "font21"));
                    break;
                case 21:
                    colorValues = null;
                    addFontFiles(new File(fontDirectory, "font22"));
                    break;
                case 22:
                    colorValues = null;
                    addFontFiles(new File(fontDirectory, "font23"));
                    break;
                case 23:
                    colorValues = null;
                    addFontFiles(new File(fontDirectory, "font24"));
                    break;
                default:
                    break;
            }
            // glyphBitmaps is cleared first, so the drawing loop sees only this text's glyphs.
            Paint paint = new Paint();
            glyphBitmaps.clear();
            int totalWidth = 0;
            int charHeight = 0;
            for (int j = 0; j < editedText.length(); j++) {
                char c = editedText.charAt(j);
                // The letter is turned into a table index counted from 'A', so 'A' is 0 and 'C' is
                // 2. A character outside the table's range makes the lookup throw. The exception
                // is caught, and no sticker is made.
                int glyphIndex = c - 'A';
                Bitmap bitmap;
                // Index -33 is the space character, and index 32 is treated the same way. Both get
                // a coloured circle, faded almost invisible, as a spacer.
                if (glyphIndex != 32 && glyphIndex != -33) {
                    if (fontPaths != null) {
                        bitmap = BitmapFactory.decodeFile((String) fontPaths.get(glyphIndex));
                    } else {
                        bitmap = BitmapFactory.decodeResource(getResources(), colorValues[glyphIndex]);
                    }
                } else {
                    bitmap = fadeBitmap(createColorCircle(getResources().getColor(ColorRes.spaceColor)));
                }
                glyphBitmaps.add(bitmap);
                totalWidth += bitmap.getWidth();
                // The row height is taken from the last glyph. A taller glyph earlier in the text
                // would be clipped.
                charHeight = bitmap.getHeight();
            }
            // Glyphs are laid out in one row with a 20 px gap between them
            Bitmap result = Bitmap.createBitmap(totalWidth + ((editedText.length() - 1) * 20), charHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            int xOffset = 0;
            for (int k = 0; k < editedText.length(); k++) {
                canvas.drawBitmap((Bitmap) glyphBitmaps.get(k), xOffset, 0.0F, paint);
                xOffset += ((Bitmap) glyphBitmaps.get(k)).getWidth() + 20;
            }
            addSticker(0, result, "text_sticker");
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }



    /**
     * Resets the shared manager to the default text style and adds a new text sticker with it at
     * posX, posY. It also mirrors those defaults into the activity fields and the seek bars. The
     * child count is read before the view is added, so it counts only the existing stickers.
     */
    private void addTextSticker(String inputText, float posX, float posY, int strokeColor, int fontPath) {
        try {
            int stickers = stickerContainer.getChildCount();
            overlayManager.setText(inputText);
            overlayManager.setFontName("designfont1.otf");
            overlayManager.setTextColor(-1);
            overlayManager.setTextColorProgress(1791);
            overlayManager.setTextAlpha(255);
            overlayManager.setShadowColor(-16777109);
            overlayManager.setShadowProgress(1);
            overlayManager.setShadowColorProgress(107);
            overlayManager.setTextureName("0");
            overlayManager.setOutlineStyle(0);
            overlayManager.setShadowStyle(0);
            overlayManager.setXPos((int) posX);
            overlayManager.setYPos((int) posY);
            overlayManager.setOffsetY(2);
            overlayManager.setOffsetX(2);
            fontPosition = 0;
            gradientPosition = -1;
            overlayManager.setFontStyle(strokeColor);
            overlayManager.setFontPosition(fontPosition);
            overlayManager.setGradientPosition(gradientPosition);
            overlayManager.setHeight(fontPath);
            overlayManager.setTextSpacing(0.0F);
            overlayManager.setType("TEXT");
            overlayManager.setShadowOpacity(4);
            overlayManager.setRotationXValue(0);
            overlayManager.setRotationYValue(0);
            overlayManager.setRotationZValue(0);
            overlayManager.setStrokeWidth(0);
            overlayManager.setStrokeColor(0);
            overlayManager.setImagePath("");
            overlayManager.setMaskPath("");
            overlayManager.setFramePath("");
            EditableStickerView editableStickerView = new EditableStickerView(getApplicationContext());
            // This check runs after many calls on the same manager, so it can only be reached when
            // the manager is non-null.
            if (overlayManager != null) {
                editableStickerView.setTextInfo(overlayManager, false);
            }
            editableStickerView.setId(View.generateViewId());
            editableStickerView.setScale(1.0F, 1.0F);
            editableStickerView.setStickerListener(this);
            editableStickerView.setBorderVisibility(false);
            stickerContainer.addView(editableStickerView);
            this.editingText = overlayManager.getFontName();
            this.textShadowColor = overlayManager.getTextColor();
            this.defaultStyle = overlayManager.getXPos();
            this.textBorderWidth = overlayManager.getYPos();
            this.textStyle = overlayManager.getOffsetX();
            this.defaultMode = overlayManager.getOffsetY();
            this.shadowAlpha = overlayManager.getTextAlpha();
            this.textSpacing = overlayManager.getTextureName();
            this.textStrokeWidth = overlayManager.getShadowStyle();
            this.activeTab = overlayManager.getOutlineStyle();
            // The panel controls are reset to match the defaults just written. For example, 1791
            // and 107 are the same values given to setColorSeekProgress and setShadowSeekProgress
            // above.
            opacitySeekBar.setProgress(1);
            rotationXSeekBar.setProgress(0);
            rotationYSeekBar.setProgress(0);
            colorPickerSeekBar.setProgress(1791);
            colorSeekBar.setProgress(107);
            // The loop runs once for each earlier sticker, but it always sets the same values on
            // the new view.
            for (int i = 0; i < stickers; i++) {
                editableStickerView.setTextFontPosition(fontPosition);
                editableStickerView.setGradientPosition(gradientPosition);
            }

        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }


    /**
     * Hides the font, toolbar, font list and colour panels, and shows the sticker list if it is
     * hidden. Each panel is checked first, so only a panel that actually changes state gets
     * animated.
     */
    private void showStickerGrid() {
        try {
            if (fontPanel.getVisibility() == View.VISIBLE) {
                fontPanel.setVisibility(View.GONE);
                fontPanel.startAnimation(slideOutAnimation);
            }
            if (toolbarLayout.getVisibility() == View.VISIBLE) {
                toolbarLayout.setVisibility(View.GONE);
                toolbarLayout.startAnimation(slideOutAnimation);
            }
            if (fontRecycler.getVisibility() == View.VISIBLE) {
                fontRecycler.setVisibility(View.GONE);
                fontRecycler.startAnimation(slideOutAnimation);
            }
            if (colorPanel.getVisibility() == View.VISIBLE) {
                colorPanel.setVisibility(View.GONE);
                colorPanel.startAnimation(slideOutAnimation);
            }
            if (stickerRecycler.getVisibility() == View.GONE) {
                stickerRecycler.setVisibility(View.VISIBLE);
                stickerRecycler.startAnimation(slideInAnimation);
            }
            // Four columns, with 1 meaning vertical orientation and false meaning not reversed. A
            // new layout manager and a new adapter are set on every call, so the grid restarts
            // from the top.
            final GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 4, 1, false);
            this.stickerRecycler.setLayoutManager(layoutManager);
            FontAdapter gridAdapter = new FontAdapter();
            this.fontAdapter = gridAdapter;
            stickerRecycler.setAdapter(gridAdapter);
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }


    /**
     * Closes only the first visible panel, checked in this order: blend, adjust, colour list.
     */
    private void hideActivePanel() {
        try {
            if (blendLayout.getVisibility() == View.VISIBLE) {
                // Before the blend panel closes, its overlay is baked into the image. The image is
                // drawn first and the overlay on top, on a canvas the size of the image. Only then
                // are the overlay views removed, so the capture must come before removeAllViews.
                Bitmap captureView = captureView(blendContainer);
                Bitmap captureView2 = captureView(blendedImage);
                Bitmap createBitmap = Bitmap.createBitmap(blendedImage.getWidth(), blendedImage.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(createBitmap);
                canvas.drawBitmap(captureView2, 0.0f, 0.0f, null);
                canvas.drawBitmap(captureView, 0.0f, 0.0f, null);
                blendedImage.setImageBitmap(createBitmap);
                blendContainer.removeAllViews();
                blendLayout.startAnimation(slideOutAnimation);
                blendLayout.setVisibility(View.INVISIBLE);
            } else if (adjustPanel.getVisibility() == View.VISIBLE) {
                adjustPanel.startAnimation(slideOutAnimation);
                adjustPanel.setVisibility(View.INVISIBLE);
            } else if (colorListView.getVisibility() == View.VISIBLE) {
                colorListView.startAnimation(slideOutAnimation);
                colorListView.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens the keyboard 400 ms after the call, by posting on the text field. Unlike the other
     * methods, a failure here is rethrown, not logged.
     */
    private void scheduleDeferredUpdate() {
        try {
            textInput.postDelayed(() -> showKeyboard(), 400L);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return;
    }


    /**
     * A path that contains the path marker is loaded as a file. Anything else is parsed as a
     * resource id. A value that is neither makes parseInt throw, which is logged and leaves
     * backgroundBitmap unchanged. The result is stored in backgroundBitmap, and the returned
     * string is always empty.
     */
    private String loadBackgroundImage(String str) {
        try {
            if (imagePath2.contains(getString(StringRes.pathMarker))) {
                backgroundBitmap = BitmapLoader.decodeFile(imagePath2);
            } else {
                backgroundBitmap = BitmapLoader.decodeResource(getApplicationContext(), Integer.parseInt(imagePath2));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Shows the dialog sized to 90% of the screen width.
     */
    private void showLoadingDialog() {
        // Any failure while building or showing the dialog is logged and the dialog stays hidden.
        try {

            int width = (getResources().getDisplayMetrics().widthPixels);

            if (loadingDialog2.getWindow() != null) {
                loadingDialog2.getWindow().setBackgroundDrawableResource(ColorRes.dialogBackground);

                // On the supported path the status bar of the activity window is hidden. Otherwise
                // the fullscreen flag is set on the dialog window.
                if (StorageModeCheck.isScopedStorage()) {
                    WindowInsetsController insetsController = getWindow().getInsetsController();
                    if (insetsController != null) {
                        insetsController.hide(WindowInsets.Type.statusBars());
                    }
                } else {
                    loadingDialog2.getWindow().setFlags(
                            WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN
                    );
                }
            }
            View view = getLayoutInflater().inflate(LayoutIds.loadingDialog, null, false);
            loadingDialog2.setContentView(view);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

            layoutParams.copyFrom(loadingDialog2.getWindow().getAttributes());
            // The dialog is 90% of the screen width; a 1080 px wide screen gives 972 px.
            layoutParams.width = (int) ((width) * 0.9f);
            layoutParams.gravity = Gravity.CENTER;
            loadingDialog2.getWindow().setAttributes(layoutParams);
            // The dialog is shown only when it is not already showing and the activity is not
            // finishing, since showing a dialog on a finishing activity throws.
            if (loadingDialog2 != null && !loadingDialog2.isShowing() && !isFinishing()) {
                loadingDialog2.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void applyBlurBackground() {
        try {
            Observable observable = createObservable();
            // prepareBackground runs for each emitted string. The result is applied to the views
            // only once the stream completes.
            disposables2.add((Disposable) observable.map(s -> loadBackgroundImageFor(this, (String) s)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()

                    ).subscribeWith(new DisposableObserver() {
                        @Override
                        protected void onStart() {
                            super.onStart();

                        }

                        public void handleValue(String s) {

                        }

                        @Override
                        public void onNext(Object o) {
                            handleValue((String) o);
                        }

                        @Override
                        public void onComplete() {
                            try {

                                    // These flags record that the background is now the prepared
                                    // image rather than a color or custom image.
                                    isColorBackground = false;
                                    isApplying = false;
                                    isCustomImage = false;
                                    // A progress of 0 means no blur, so the unscaled bitmap is
                                    // shown as is.
                                    if (blurSeekBar.getProgress() == 0) {
                                        backgroundLayout.setBackgroundDrawable(new BitmapDrawable(backgroundBitmap));

                                    } else {
                                        defaultBlur = blurSeekBar.getProgress();
                                        // The blur snaps down to a multiple of 10. Progress 47
                                        // gives blurLevel 4, and the bar is reset to 40.
                                        blurLevel = defaultBlur / 10;

                                        blurSeekBar.setProgress(blurLevel * 10);

                                        // Scaling to a fixed 400x400 keeps the blur cost the same
                                        // whatever the source size, at the price of the aspect
                                        // ratio.
                                        backgroundBitmap = Bitmap.createScaledBitmap(backgroundBitmap, 400, 400, true);

                                        BitmapDrawable bgDrawable = new BitmapDrawable(getResources(), blurLevel == 0 ? backgroundBitmap : blurBitmap(backgroundBitmap, 0.3f, blurLevel));
                                        backgroundLayout.setBackgroundDrawable(bgDrawable);
                                    }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    }));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void downloadZipPack() {
        isDownloading = true;
        DownloadTaskHelper.execute(new DownloadTaskHelper.DownloadCallback() {
            @Override
            public String doInBackground() {
                InputStream input;
                FileOutputStream output;
                File file;
                HttpURLConnection connection = null;
                try {
                    URL download = new URL(ContentServer.url(((TemplateItem) items.get(selectedIndex2)).getUrl()));
                    connection = (HttpURLConnection) download.openConnection();
                    connection.connect();
                    // download the file
                    input = connection.getInputStream();
                    // Every pack uses the same zip file name, so each download overwrites the
                    // previous archive before it is extracted.
                    file = new File(EditorConfig.getStoragePath(getApplicationContext()), "/downloadedFile.zip");
                    try {
                        output = new FileOutputStream(file);
                        byte[] data = new byte[1024];
                        int count;
                        while ((count = input.read(data)) != -1) {
                            output.write(data, 0, count);
                        }
                        String zipFile = file.getAbsolutePath();
                        String outputDir = fontFile.getAbsolutePath();
                        // Extraction reads the zip only after the copy loop has finished writing
                        // it.
                        ZipExtractor.unzip(zipFile, outputDir, "");
                        // The index is encoded into the result so onPostExecute can find the item
                        // that was downloaded.
                        return ":" + selectedIndex2;
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A null result makes onPostExecute skip the item update. Only the card is
                        // hidden and the flag reset.
                        return null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (connection != null) connection.disconnect();
                }
                return null;
            }

            public void onPostExecute(String result) {
                try {
                    // The card is hidden and isDownloading is cleared whether or not the download
                    // succeeded.
                    fontCard.setVisibility(View.GONE);
                    isDownloading = false;
                    if (result != null) {

                        try {
                            // The background result has the form ":" + index, so splitting on ':'
                            // gives an empty first part and the index second. For example ":7"
                            // gives ["", "7"] and index 7.
                            int index = Integer.parseInt(result.split(":")[1]);
                            TemplateItem item = (TemplateItem) items.get(index);
                            // Downloaded thumbnails are indexed after the built-in items. With 10
                            // built-in items and selectedIndex2 = 12, thumbnail 2 is used.
                            item.setImageRes(AssetCatalog.designFontPreviewIds[selectedIndex2 - AssetCatalog.integerIdsTwelfth.length]);
                            // Marking the item offline and clearing its URL keeps it from being
                            // downloaded again on the next selection.
                            item.setUrl("offline");
                            item.setStatus("null");
                            item.setPosition(index);
                            downloadItems.add(item);
                            adapter.notifyItemChanged(index);
                            renderTextSticker(index);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onPostExecute(Object result) {
                onPostExecute((String) result);
            }
        });
    }


    private void clearEditState() {
        try {
            // Both sticker views leave edit mode and inactive state, so neither keeps its edit
            // handles after a deselect.
            if (editView != null) {
                editView.isActive = false;
                editView.setInEdit(false);
            }
            if (activeSticker != null) {
                activeSticker.setInEdit(false);
                activeSticker.isActive = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void toggleKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                // toggleSoftInput flips the keyboard state. It hides the keyboard if it is already
                // showing.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void showToolbarOnly() {
        try {
            // Each panel is set to GONE before its slide-out starts, so a second call finds it
            // hidden and does not animate it again.
            if (fontPanel.getVisibility() == View.VISIBLE) {
                fontPanel.setVisibility(View.GONE);
                fontPanel.startAnimation(slideOutAnimation);
            }

            if (stickerRecycler.getVisibility() == View.VISIBLE) {
                stickerRecycler.setVisibility(View.GONE);
                stickerRecycler.startAnimation(slideOutAnimation);

            }
            if (colorPanel.getVisibility() == View.VISIBLE) {
                colorPanel.setVisibility(View.GONE);
                colorPanel.startAnimation(slideOutAnimation);

            }
            if (fontRecycler.getVisibility() == View.VISIBLE) {
                fontRecycler.setVisibility(View.GONE);
                fontRecycler.startAnimation(slideOutAnimation);
            }
            // The toolbar is animated in only when it was hidden, which avoids replaying the
            // slide-in when it is already visible.
            if (toolbarLayout.getVisibility() == View.GONE) {
                toolbarLayout.setVisibility(View.VISIBLE);
                toolbarLayout.startAnimation(slideInAnimation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    // Downloads every missing sticker into downloadDir and returns the path of the last saved file.
    private String downloadFiles() {
        InputStream input = null;

        String result = null;
        // The list is rebuilt on every call, so it only holds paths from this run.
        localPaths.clear();
        try {
            URL url;
            HttpURLConnection connection = null;
            FileOutputStream os = null;
            for (int i = 0; i < missingStickers.size(); i++) {
                File outputFile = null;
                try {
                    url = new URL(ContentServer.url((String) missingStickers.get(i)));
                    connection = (HttpURLConnection) url.openConnection();
                    input = connection.getInputStream();

                    // The name keeps its leading '/'. File(downloadDir, "/a.png") still resolves to
                    // a child of downloadDir.
                    String fileName = ((String) missingStickers.get(i)).substring(((String) missingStickers.get(i)).lastIndexOf('/'));
                    outputFile = new File(downloadDir, fileName);
                    Objects.requireNonNull(outputFile.getParentFile()).mkdirs();
                    // A previous copy is removed so the new download replaces it completely.
                    if (outputFile.exists()) {
                        outputFile.delete();
                    }
                    os = new FileOutputStream(outputFile);
                    byte[] data = new byte[2048];
                    int count;

                    while ((count = input.read(data)) != -1) {
                        os.write(data, 0, count);
                    }
                    os.flush();

                    // Add the path to the array list
                    result = outputFile.getAbsolutePath();
                    // Only stickers that finished writing are added. Failed ones leave hasError
                    // set and the loop moves on to the next URL.
                    localPaths.add(result);

                } catch (Exception e) {

                    // Any file left by a failed download is deleted, so a partly written file is
                    // not mistaken for a sticker later.
                    if (outputFile != null && outputFile.exists()) {
                        outputFile.delete();
                    }
                    hasError = true;
                    e.printStackTrace();
                } finally {

                    if (os != null) {
                        try {
                            os.close(); // Close output stream
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    if (connection != null) {
                        try {
                            connection.disconnect(); // Disconnect HTTPURLConnection
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }


                    if (input != null) {
                        try {
                            input.close(); // Close input stream
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }


        } catch (Throwable thrown) {
            // Anything escaping the loop is rethrown unchecked rather than returned as null.
            throw new RuntimeException(thrown);
        }

        // The result is the path of the last successful download. It is null when the list is
        // empty or every download failed.
        return result;
    }


    private Bitmap createColorCircle(int color) {
        // The swatch is 120x120. The circles are centered at (55, 55), so even the 55 px radius
        // stays inside it.
        Bitmap bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        Bitmap newbitmap = bitmap.copy(bitmap.getConfig(), true);
        Canvas canvas = new Canvas(newbitmap);
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        Paint strokePaint = new Paint();
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.FILL);
        strokePaint.setAntiAlias(true);

        // Only when both effect dimensions are at least 1500 are the larger circles used.
        // Otherwise a smaller swatch is drawn.
        if (effectWidth >= 1500 && effectHeight >= 1500) {
            // The white circle is drawn first and the color on top, leaving a white ring 5 px wide
            // here.
            canvas.drawCircle(55, 55, 55, strokePaint);
            canvas.drawCircle(55, 55, 50, paint);

        } else {
            // Here the ring is 3 px wide (38 minus 35).
            canvas.drawCircle(55, 55, 38, strokePaint);
            canvas.drawCircle(55, 55, 35, paint);
        }


        return newbitmap;
    }


    /**
     * Starts the sticker-pack preparation chain and registers its subscription in subscriptions so
     * it can be tracked with the others. Each emitted path goes through prepareSticker, and the
     * result arrives at ResultObserver.d. Any exception thrown while building the chain is printed
     * and swallowed, so no dialog or toast appears in that case.
     */
    private void loadStickerPack() {
        try {
            subscriptions.add((Disposable)
                    createObservable().map(path -> fetchDownloadsFor(this,(String) path)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new ResultObserver()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Receives the prepared sticker path and routes it to the matching category page in fontPager.
     * It either creates that page on first use or appends to the page that already exists.
     */
    private class ResultObserver extends DisposableObserver {

        /**
         * Runs once per emitted path. The loading dialog is dismissed first, so it closes even
         * when the path is null or a later step throws. Every failure inside ends in a printed
         * stack trace rather than a crash.
         */
        public void applySticker(String path) {
            try {
                // The isShowing check keeps dismiss from being called on a dialog that was never
                // shown or is already closed.
                if (loadingDialog2 != null && loadingDialog2.isShowing()) {
                    loadingDialog2.dismiss();
                }
                // A null path means preparation produced nothing usable. That case skips all page
                // handling and only shows the load-error toast at the bottom.
                if (path != null) {
                    int selected;
                    // The pending sticker is dropped from stickerCategories only on success. When
                    // hasError is set it stays in the list, so the page that offers it is not
                    // removed below.
                    if (!hasError) {
                        stickerCategories.remove(pendingSticker);
                    } else {
                        Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.loadError), Toast.LENGTH_SHORT).show();
                    }
                    // Once every entry in stickerCategories has been consumed, the page at
                    // currentPosition is removed. Its frameCache entry is cleared before the
                    // adapter drops the fragment, so the cache never points at a removed page.
                    if (stickerCategories.size() == 0) {
                        try {
                            // This cast assumes the page at currentPosition is a
                            // StickerCategoryFragment. Any other page type throws here and is
                            // caught, leaving both the page and its cache entry in place.
                            StickerCategoryFragment pendingFragment = (StickerCategoryFragment) getFragment(currentPosition);
                            frameCache.remove(currentPosition);
                            // contextRef3 is a weak reference, so get() may return null if the
                            // context has been released. The resulting exception is caught by the
                            // surrounding try.
                            pagerAdapter.removeFragment((Context) contextRef3.get(), pendingFragment);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    // Maps each pack name to a category slot from 0 to 11, and each category
                    // accepts two names (for example "car1" and "car2" both give 9). This switch
                    // throws a NullPointerException if currentStickerName is null, which the outer
                    // catch absorbs.
                    switch (currentStickerName) {
                        case "birthday1":
                        case "birthday2":
                            selected = 0;
                            break;
                        case "character1":
                        case "character2":
                            selected = 1;
                            break;
                        case "expression1":
                        case "expression2":
                            selected = 2;
                            break;
                        case "flower1":
                        case "flower2":
                            selected = 3;
                            break;
                        case "love1":
                        case "love2":
                            selected = 4;
                            break;
                        case "smiley1":
                        case "smiley2":
                            selected = 5;
                            break;
                        case "animal1":
                        case "animal2":
                            selected = 6;
                            break;
                        case "bird1":
                        case "bird2":
                            selected = 7;
                            break;
                        case "funny1":
                        case "funny2":
                            selected = 8;
                            break;
                        case "car1":
                        case "car2":
                            selected = 9;
                            break;
                        case "feather1":
                        case "feather2":
                            selected = 10;
                            break;
                        case "food1":
                        case "food2":
                            selected = 11;
                            break;
                        // Any name not listed gives -1, which matches no case below, so the path
                        // is silently ignored apart from the earlier list and page updates.
                        default:
                            selected = -1;
                            break;
                    }

                    // Each case follows one pattern. On first use it creates the category page
                    // after a short delay. Once the page exists it jumps to it and appends
                    // localPaths. The loaded flag and page index for each category must be kept in
                    // step by the matching load method.
                    switch (selected) {

                        case 0: // birthday
                            if (!birthdayLoaded) {
                                try {
                                    // detachCategory runs now, on the caller's thread, and its
                                    // result is handed to the delayed loader. The new category
                                    // page is added only after the sticker page itself is in
                                    // place.
                                    StickerCategoryFragment category = detachCategory();

                                    // The 200 ms post on the main looper defers page creation past
                                    // the current callback. The load method checks isFinishing
                                    // because the activity may be closing by the time it runs.
                                    new Handler(Looper.getMainLooper())
                                            .postDelayed(() -> loadBirthday(category), 200);

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } else {

                                // A page index of -1 means there is no page to reuse, and the
                                // sticker is then dropped without feedback.
                                if (birthdayPageIndex != -1) {

                                    try {

                                        // The pager is moved to the page before the fragment is
                                        // fetched, so the user sees the page that receives the new
                                        // stickers.
                                        fontPager.setCurrentItem(birthdayPageIndex);

                                        // The cast must match the fragment type that loadBirthday
                                        // stored at this index. If the page list has shifted since
                                        // then, for example because the page above was removed,
                                        // the cast fails and the exception is only printed.
                                        BirthdayStickerFragment fragment =
                                                (BirthdayStickerFragment) getFragment(birthdayPageIndex);

                                        // refreshCurrentCategory runs only after the append succeeds. A
                                        // failed cast or append leaves the pending state as it
                                        // was.
                                        fragment.appendStickers(localPaths);
                                        refreshCurrentCategory();

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                            break;

                        case 1: // character
                            if (!characterLoaded) {
                                try {
                                    StickerCategoryFragment category = detachCategory();

                                    new Handler(Looper.getMainLooper())
                                            .postDelayed(() -> loadCharacter(category), 200);

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } else {

                                if (characterPageIndex != -1) {

                                    try {

                                        fontPager.setCurrentItem(characterPageIndex);

                                        CharacterStickerFragment fragment =
                                                (CharacterStickerFragment) getFragment(characterPageIndex);

                                        fragment.appendStickers(localPaths);
                                        refreshCurrentCategory();

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                            break;

                        case 2: // expression
                            if (!expressionLoaded) {
                                try {
                                    StickerCategoryFragment category = detachCategory();

                                    new Handler(Looper.getMainLooper())
                                            .postDelayed(() -> loadExpression(category), 200);

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } else {

                                if (expressionPageIndex != -1) {

                                    try {

                                        fontPager.setCurrentItem(expressionPageIndex);

                                        ExpressionStickerFragment fragment =
                                                (ExpressionStickerFragment) getFragment(expressionPageIndex);

                                        fragment.appendStickers(localPaths);
                                        refreshCurrentCategory();

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                            break;

                        case 3: // flower
                            if (!flowerLoaded) {
                                try {
                                    StickerCategoryFragment category = detachCategory();

                                    new Handler(Looper.getMainLooper())
                                            .postDelayed(() -> loadFlower(category), 200);

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } else {

                                if (flowerPageIndex != -1) {

                                    try {

                                        // Flower, love, funny, feather and food pages take new
                                        // paths through appendImages, while the other categories
                                        // use appendStickers.
                                        fontPager.setCurrentItem(flowerPageIndex);

                                        FlowerStickersFragment fragment =
                                                (FlowerStickersFragment) getFragment(flowerPageIndex);

                                        fragment.appendImages(localPaths);
                                        refreshCurrentCategory();

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                            break;

                        case 4: // love
                            if (!loveLoaded) {
                                try {
                                    StickerCategoryFragment category = detachCategory();

                                    new Handler(Looper.getMainLooper())
                                            .postDelayed(() -> loadLove(category), 200);

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } else {

                                if (lovePageIndex != -1) {

                                    try {

                                        fontPager.setCurrentItem(lovePageIndex);

                                        LoveStickersFragment fragment =
                                                (LoveStickersFragment) getFragment(lovePageIndex);

                                        fragment.appendImages(localPaths);
                                        refreshCurrentCategory();

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                            break;

                        case 5: // smiley
                            if (!smileyLoaded) {
                                try {
                                    StickerCategoryFragment category = detachCategory();

                                    new Handler(Looper.getMainLooper())
                                            .postDelayed(() -> loadSmiley(category), 200);

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } else {

                                if (smileyPageIndex != -1) {

                                    try {

                                        fontPager.setCurrentItem(smileyPageIndex);

                                        SmileyEffect fragment =
                                                (SmileyEffect) getFragment(smileyPageIndex);

                                        fragment.appendStickers(localPaths);
                                        refreshCurrentCategory();

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                            break;

                        case 6: // animal
                            if (!animalLoaded) {
                                try {
                                    StickerCategoryFragment category = detachCategory();

                                    new Handler(Looper.getMainLooper())
                                            .postDelayed(() -> loadAnimal(category), 200);

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } else {

                                if (animalPageIndex != -1) {

                                    try {

                                        fontPager.setCurrentItem(animalPageIndex);

                                        AnimalEffect fragment =
                                                (AnimalEffect) getFragment(animalPageIndex);

                                        fragment.appendStickers(localPaths);
                                        refreshCurrentCategory();

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                            break;

                        case 7: // bird
                            if (!birdLoaded) {
                                try {
                                    StickerCategoryFragment category = detachCategory();

                                    new Handler(Looper.getMainLooper())
                                            .postDelayed(() -> loadBird(category), 200);

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } else {

                                if (birdPageIndex != -1) {

                                    try {

                                        fontPager.setCurrentItem(birdPageIndex);

                                        BirdEffect fragment =
                                                (BirdEffect) getFragment(birdPageIndex);

                                        fragment.appendStickers(localPaths);
                                        refreshCurrentCategory();

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                            break;

                        case 8: // funny
                            if (!funnyLoaded) {
                                try {
                                    StickerCategoryFragment category = detachCategory();

                                    new Handler(Looper.getMainLooper())
                                            .postDelayed(() -> loadFunny(category), 200);

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } else {

                                if (funnyPageIndex != -1) {

                                    try {

                                        fontPager.setCurrentItem(funnyPageIndex);

                                        FunnyStickersFragment fragment =
                                                (FunnyStickersFragment) getFragment(funnyPageIndex);

                                        fragment.appendImages(localPaths);
                                        refreshCurrentCategory();

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                            break;

                        case 9: // car
                            if (!carLoaded) {
                                try {
                                    StickerCategoryFragment category = detachCategory();

                                    new Handler(Looper.getMainLooper())
                                            .postDelayed(() -> loadCar(category), 200);

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } else {

                                if (carPageIndex != -1) {

                                    try {

                                        fontPager.setCurrentItem(carPageIndex);

                                        CarStickerFragment fragment =
                                                (CarStickerFragment) getFragment(carPageIndex);

                                        fragment.appendStickers(localPaths);
                                        refreshCurrentCategory();

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                            break;

                        case 10: // feather
                            if (!featherLoaded) {
                                try {
                                    StickerCategoryFragment category = detachCategory();

                                    new Handler(Looper.getMainLooper())
                                            .postDelayed(() -> loadFeather(category), 200);

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } else {

                                if (featherPageIndex != -1) {

                                    try {

                                        fontPager.setCurrentItem(featherPageIndex);

                                        FeatherStickersFragment fragment =
                                                (FeatherStickersFragment) getFragment(featherPageIndex);

                                        fragment.appendImages(localPaths);
                                        refreshCurrentCategory();

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                            break;

                        case 11: // food
                            if (!foodLoaded) {
                                try {
                                    StickerCategoryFragment category = detachCategory();

                                    new Handler(Looper.getMainLooper())
                                            .postDelayed(() -> loadFood(category), 200);

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } else {

                                if (foodPageIndex != -1) {

                                    try {

                                        fontPager.setCurrentItem(foodPageIndex);

                                        FoodStickersFragment fragment =
                                                (FoodStickersFragment) getFragment(foodPageIndex);

                                        fragment.appendImages(localPaths);
                                        refreshCurrentCategory();

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                            break;
                    }
                } else {
                    // Shown for a null path. Unlike the hasError toast above, this branch changes
                    // no list or page state.
                    Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.loadError), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * e() shows the loading dialog before any result is delivered, which pairs with the
         * dismiss at the top of applySticker.
         */
        @Override
        protected void onStart() {
            super.onStart();
            try {
                showLoadingDialog();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void onComplete() {

        }

        /**
         * The cast assumes the chain emits Strings, matching the String path returned by
         * prepareSticker. Any other type throws a ClassCastException from this call.
         */
        @Override
        public void onNext(Object path) {
            applySticker((String) path);

        }

        /**
         * An error from the chain is handled like a null path: the loading dialog is dismissed
         * and the load-error toast is shown.
         */
        @Override
        public void onError(Throwable e) {
            applySticker(null);
        }

    }



    /**
     * Adds the bird page at the end of the pager and records its position. loadBird and the other
     * loaders run only from the delayed post, so isFinishing guards against touching views after
     * the activity starts to close.
     */
    private void loadBird(StickerCategoryFragment category) {

        if (!isFinishing()) {
            try {
                // The flag is set before the page is added. If addPage throws, the category still
                // counts as loaded, and later stickers take the reuse branch with whatever
                // birdPageIndex holds.
                birdLoaded = true;

                BirdEffect fragment = BirdEffect.newInstance();
                pagerAdapter.addFragment(
                        fragment,
                        context.getResources().getString(StringRes.bird)
                );
                // currentPosition is taken as the index of the newly added page. frameCache and
                // birdPageIndex both depend on it matching the adapter's position for this
                // fragment.
                frameCache.put(currentPosition, fragment);
                birdPageIndex = currentPosition;
                // The page must be added before setCurrentItem, or the pager would have no item at
                // that position to show.
                fontPager.setCurrentItem(currentPosition);
                // listenerRef is weak, so the callback passed here may be null if the referent has
                // been released.
                fragment.setListener((ActivityCallback) listenerRef.get());
                // The category page is added only after the sticker page has been inserted and
                // selected, which keeps currentPosition pointing at the sticker page for the steps
                // above.
                addStickerPage(category);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Same sequence as loadBird for the funny category. This fragment type takes its callback
     * through setListener instead of setCallback.
     */
    private void loadFunny(StickerCategoryFragment category) {

        if (!isFinishing()) {
            try {
                funnyLoaded = true;

                FunnyStickersFragment fragment = FunnyStickersFragment.newInstance();
                pagerAdapter.addFragment(
                        fragment,
                        context.getResources().getString(StringRes.funny)
                );
                frameCache.put(currentPosition, fragment);
                funnyPageIndex = currentPosition;
                fontPager.setCurrentItem(currentPosition);
                fragment.setListener((ActivityCallback) listenerRef.get());
                addStickerPage(category);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Same sequence as loadBird for the car category, wiring the callback through setCallback.
     */
    private void loadCar(StickerCategoryFragment category) {
        if (!isFinishing()) {
            try {
                carLoaded = true;

                CarStickerFragment fragment = CarStickerFragment.newInstance();
                pagerAdapter.addFragment(
                        fragment,
                        context.getResources().getString(StringRes.car)
                );
                frameCache.put(currentPosition, fragment);
                carPageIndex = currentPosition;
                fontPager.setCurrentItem(currentPosition);
                fragment.setListener((ActivityCallback) listenerRef.get());
                addStickerPage(category);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Same sequence as loadBird for the birthday category. The page index recorded here is the one
     * that case 0 reads back and casts to BirthdayStickerFragment.
     */
    private void loadBirthday(StickerCategoryFragment category) {
        if (!isFinishing()) {
            try {
                birthdayLoaded = true;

                BirthdayStickerFragment fragment = BirthdayStickerFragment.newInstance();
                pagerAdapter.addFragment(
                        fragment,
                        context.getResources().getString(StringRes.birthday)
                );
                frameCache.put(currentPosition, fragment);
                birthdayPageIndex = currentPosition;
                fontPager.setCurrentItem(currentPosition);
                fragment.setListener((ActivityCallback) listenerRef.get());
                addStickerPage(category);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Same sequence as loadBird for the character category.
     */
    private void loadCharacter(StickerCategoryFragment category) {
        if (!isFinishing()) {
            try {
                characterLoaded = true;

                CharacterStickerFragment fragment = CharacterStickerFragment.newInstance();
                pagerAdapter.addFragment(
                        fragment,
                        context.getResources().getString(StringRes.character)
                );
                frameCache.put(currentPosition, fragment);
                characterPageIndex = currentPosition;
                fontPager.setCurrentItem(currentPosition);
                fragment.setListener((ActivityCallback) listenerRef.get());
                addStickerPage(category);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Same sequence as loadBird for the feather category, wiring the callback through setListener.
     */
    private void loadFeather(StickerCategoryFragment category) {
        if (!isFinishing()) {
            try {
                featherLoaded = true;

                FeatherStickersFragment fragment = FeatherStickersFragment.newInstance();
                pagerAdapter.addFragment(
                        fragment,
                        context.getResources().getString(StringRes.feather)
                );
                frameCache.put(currentPosition, fragment);
                featherPageIndex = currentPosition;
                fontPager.setCurrentItem(currentPosition);
                fragment.setListener((ActivityCallback) listenerRef.get());

                addStickerPage(category);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same sequence as loadBird for the food category, wiring the callback through setListener.
     */
    private void loadFood(StickerCategoryFragment category) {
        if (!isFinishing()) {
            try {
                foodLoaded = true;

                FoodStickersFragment fragment = FoodStickersFragment.newInstance();
                pagerAdapter.addFragment(fragment, context.getResources().getString(StringRes.food));
                frameCache.put(currentPosition, fragment);
                foodPageIndex = currentPosition;
                fontPager.setCurrentItem(currentPosition);
                fragment.setListener((ActivityCallback) listenerRef.get());

                addStickerPage(category);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same sequence as loadBird for the expression category.
     */
    private void loadExpression(StickerCategoryFragment category) {
        if (!isFinishing()) {
            try {
                expressionLoaded = true;

                ExpressionStickerFragment fragment = ExpressionStickerFragment.newInstance();
                pagerAdapter.addFragment(
                        fragment,
                        context.getResources().getString(StringRes.expression)
                );
                frameCache.put(currentPosition, fragment);
                expressionPageIndex = currentPosition;
                fontPager.setCurrentItem(currentPosition);
                fragment.setListener((ActivityCallback) listenerRef.get());

                addStickerPage(category);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Same sequence as loadBird for the flower category, wiring the callback through setListener.
     */
    private void loadFlower(StickerCategoryFragment category) {
        if (!isFinishing()) {
            try {
                flowerLoaded = true;

                FlowerStickersFragment fragment = FlowerStickersFragment.newInstance();
                pagerAdapter.addFragment(
                        fragment,
                        context.getResources().getString(StringRes.flower)
                );
                frameCache.put(currentPosition, fragment);
                flowerPageIndex = currentPosition;
                fontPager.setCurrentItem(currentPosition);
                fragment.setListener((ActivityCallback) listenerRef.get());
                addStickerPage(category);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Same sequence as loadBird for the love category, wiring the callback through setListener.
     */
    private void loadLove(StickerCategoryFragment category) {
        if (!isFinishing()) {
            try {
                loveLoaded = true;

                LoveStickersFragment fragment = LoveStickersFragment.newInstance();
                pagerAdapter.addFragment(
                        fragment,
                        context.getResources().getString(StringRes.love)
                );
                frameCache.put(currentPosition, fragment);
                lovePageIndex = currentPosition;
                fontPager.setCurrentItem(currentPosition);
                fragment.setListener((ActivityCallback) listenerRef.get());

                addStickerPage(category);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Same sequence as loadBird for the smiley category. The SmileyEffect stored here must stay at
     * smileyPageIndex for case 5's cast to succeed.
     */
    private void loadSmiley(StickerCategoryFragment category) {
        if (!isFinishing()) {
            try {
                smileyLoaded = true;

                SmileyEffect fragment = SmileyEffect.newInstance();
                pagerAdapter.addFragment(
                        fragment,
                        context.getResources().getString(StringRes.smiley)
                );
                frameCache.put(currentPosition, fragment);
                smileyPageIndex = currentPosition;
                fontPager.setCurrentItem(currentPosition);
                fragment.setListener((ActivityCallback) listenerRef.get());
                addStickerPage(category);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Same sequence as loadBird for the animal category. The AnimalEffect stored here must stay at
     * animalPageIndex for case 6's cast to succeed.
     */
    private void loadAnimal(StickerCategoryFragment category) {
        if (!isFinishing()) {
            try {
                animalLoaded = true;

                AnimalEffect fragment = AnimalEffect.newInstance();
                pagerAdapter.addFragment(
                        fragment,
                        context.getResources().getString(StringRes.animal)
                );
                frameCache.put(currentPosition, fragment);
                animalPageIndex = currentPosition;
                fontPager.setCurrentItem(currentPosition);
                fragment.setListener((ActivityCallback) listenerRef.get());
                addStickerPage(category);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Shows only the color panel: every other tool panel that is visible (0) is hidden with the
     * slide-out animation.
     */
    private void showPrimaryTabPanel() {
        try {
            if (this.toolbarLayout.getVisibility() == 0) {
                this.toolbarLayout.setVisibility(View.GONE);
                this.toolbarLayout.startAnimation(this.slideOutAnimation);
            }

            if (this.stickerRecycler.getVisibility() == 0) {
                this.stickerRecycler.setVisibility(View.GONE);
                this.stickerRecycler.startAnimation(this.slideOutAnimation);
            }

            if (this.fontPanel.getVisibility() == 0) {
                this.fontPanel.setVisibility(View.GONE);
                this.fontPanel.startAnimation(this.slideOutAnimation);
            }

            if (this.fontRecycler.getVisibility() == 0) {
                this.fontRecycler.setVisibility(View.GONE);
                this.fontRecycler.startAnimation(this.slideOutAnimation);
            }

            // The panel is shown only when it is GONE. An INVISIBLE color panel stays hidden.
            if (this.colorPanel.getVisibility() == View.GONE) {
                this.colorPanel.setVisibility(0);
                this.colorPanel.startAnimation(this.slideInAnimation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void addSmileySticker() {
        try {
            this.disposables2.add((Disposable) this.createObservable().map(value -> loadSelectedImageOf(this, (String) value))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver() {
                // The emitted string is not used. The sticker is built from currentBitmap, and a
                // null bitmap shows a message instead.
                public void onStickerReady(String result) {
                    try {
                        if (currentBitmap != null) {
                            addSticker(0, currentBitmap, "smileyStickers");

                        } else {
                            // The context comes from a weak reference and may already be cleared
                            // by the time this runs.
                            Toast.makeText((Context) contextRef3.get(), getString(StringRes.image_not_loaded), Toast.LENGTH_SHORT).show();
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
                    this.onStickerReady((String) result);
                }

                @Override
                protected void onStart() {
                    super.onStart();
                }

                // Errors from the chain are dropped, so a failed load neither adds a sticker nor
                // shows a message.
                @Override
                public void onError(Throwable t) {
                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Counterpart of showPrimaryTabPanel that leaves only the font panel on screen.
     */
    private void showSecondaryTabPanel() {
        try {
            if (this.toolbarLayout.getVisibility() == 0) {
                this.toolbarLayout.setVisibility(View.GONE);
                this.toolbarLayout.startAnimation(this.slideOutAnimation);
            }

            if (this.stickerRecycler.getVisibility() == 0) {
                this.stickerRecycler.setVisibility(View.GONE);
                this.stickerRecycler.startAnimation(this.slideOutAnimation);
            }

            if (this.colorPanel.getVisibility() == 0) {
                this.colorPanel.setVisibility(View.GONE);
                this.colorPanel.startAnimation(this.slideOutAnimation);
            }

            if (this.fontRecycler.getVisibility() == 0) {
                this.fontRecycler.setVisibility(View.GONE);
                this.fontRecycler.startAnimation(this.slideOutAnimation);
            }

            // As above, only a GONE font panel is brought back. INVISIBLE stays as it is.
            if (this.fontPanel.getVisibility() == View.GONE) {
                this.fontPanel.setVisibility(0);
                this.fontPanel.startAnimation(this.slideInAnimation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private String loadSelectedImage(String value) {
        // Nothing is loaded when imagePath or currentTabType is null. This applies to the sticker
        // tab too, even though that branch does not read imagePath.
        if (this.imagePath != null && this.currentTabType != null) {
            if (this.currentTabType.equals("stickerTab")) {
                // pendingIndex must be a valid index into AssetCatalog.loveStickerIds when the
                // sticker tab is active.
                this.currentBitmap = BitmapLoader.decodeResource(this.getApplicationContext(), AssetCatalog.loveStickerIds[this.pendingIndex]);
            } else {
                try {
                    this.currentBitmap = BitmapLoader.decodeFile(this.imagePath);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();

                    // retry once with a smaller size limit, then restore the default
                    try {
                        // maxSize is a static setting, so the lower limit applies to every load
                        // made until the reset below.
                        BitmapLoader.maxSize = 400;
                        this.currentBitmap = BitmapLoader.decodeFile(this.imagePath);
                    } catch (OutOfMemoryError | Exception retryError) {
                        retryError.printStackTrace();
                    }

                    // The default of 512 is restored whether or not the retry succeeded. If both
                    // attempts fail, currentBitmap keeps its previous value.
                    BitmapLoader.maxSize = 512;
                }
            }
        }

        // The result is always the empty string and the argument is ignored. The loaded bitmap is
        // passed on through currentBitmap, not through the return value.
        return "";
    }


    /**
     * Borders and edit state are reset first, so at most the tapped view ends up selected. A view
     * of neither type is simply deselected.
     */
    private void updateSelectionViews(View view) {
        try {
            this.hideAllBorders();
            this.clearEditState();
            if (view instanceof EditableStickerView) {
                this.loadTextSticker(view);
                this.hideActivePanel();
                if (this.filterPanel.getVisibility() == 0) {
                    this.filterPanel.startAnimation(this.slideOutAnimation);
                    this.filterPanel.setVisibility(View.INVISIBLE);
                }

                if (this.colorList.getVisibility() == 0) {
                    this.colorList.startAnimation(this.slideOutAnimation);
                    this.colorList.setVisibility(View.INVISIBLE);
                }

                // The animation panel is slid in only from INVISIBLE. A GONE panel is not shown
                // here.
                if (this.animationLayout.getVisibility() == View.INVISIBLE) {
                    this.animationLayout.startAnimation(this.slideInAnimation);
                    this.animationLayout.setVisibility(0);
                }

                if (this.colorListView.getVisibility() == 0) {
                    this.colorListView.startAnimation(this.slideOutAnimation);
                    this.colorListView.setVisibility(View.INVISIBLE);
                }

                // The toolbar is hidden whenever any tool panel is already open, so it never
                // overlaps one.
                if (this.fontPanel.getVisibility() == 0) {
                    this.toolbarLayout.setVisibility(View.GONE);
                }

                if (this.stickerRecycler.getVisibility() == 0) {
                    this.toolbarLayout.setVisibility(View.GONE);
                }

                if (this.colorPanel.getVisibility() == 0) {
                    this.toolbarLayout.setVisibility(View.GONE);
                }

                if (this.fontRecycler.getVisibility() == 0) {
                    this.toolbarLayout.setVisibility(View.GONE);
                }

                // The second overlay layer is hidden while a text sticker is selected and shown
                // again for a FontPickerDialog.
                this.overlayLayout2.setVisibility(View.INVISIBLE);
                // After the panels above (their captures hide every border), the touched text takes the
                // border and comes to the front; the others lost theirs at the start.
                ((EditableStickerView) view).setBorderVisibility(true);
                view.bringToFront();
            }

            if (view instanceof FontPickerDialog) {
                if (this.animationLayout.getVisibility() == 0) {
                    this.animationLayout.startAnimation(this.slideOutAnimation);
                    this.animationLayout.setVisibility(View.INVISIBLE);
                }

                ((FontPickerDialog) view).setBorderVisibility(true);
                this.overlayLayout2.setVisibility(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /* Adds a category entry for each sticker set of the folder that still has files missing on disk */
    private void loadStickerCategory(String category) {
        try {
            // Folder names must match these cases exactly, including whether they start with a
            // dot. Unknown names fall through to default and add nothing.
            switch (category) {
                case ".BirthdayStickers":
                    // Each case checks two sticker arrays against the same folder, so one folder
                    // can add zero, one or two category entries.
                    this.collectMissingStickers(this.birthdayDir, this.birthdayFiles1);
                    if (this.missingStickers.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.birthday1);
                            item.setName("birthday1");
                            item.setTitle(this.context.getResources().getString(StringRes.birthday1));
                            // stickerCategories is not cleared in this method, so repeated calls
                            // append further entries.
                            this.stickerCategories.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    this.collectMissingStickers(this.birthdayDir, this.birthdayFiles2);
                    if (this.missingStickers.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.birthday2);
                            item.setName("birthday2");
                            item.setTitle(this.context.getResources().getString(StringRes.birthday2));
                            this.stickerCategories.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case ".CharacterStickers":
                    this.collectMissingStickers(this.characterDir, this.characterFiles1);
                    if (this.missingStickers.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.character1);
                            item.setName("character1");
                            item.setTitle(this.context.getResources().getString(StringRes.character1));
                            this.stickerCategories.add(item);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    this.collectMissingStickers(this.characterDir, this.characterFiles2);
                    if (this.missingStickers.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.character2);
                            item.setName("character2");
                            item.setTitle(this.context.getResources().getString(StringRes.character2));
                            this.stickerCategories.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case ".ExpressionStickers":
                    this.collectMissingStickers(this.expressionDir, this.expressionFiles1);
                    if (this.missingStickers.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.expression1);
                            item.setName("expression1");
                            item.setTitle(this.context.getResources().getString(StringRes.expression1));
                            this.stickerCategories.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    this.collectMissingStickers(this.expressionDir, this.expressionFiles2);
                    if (this.missingStickers.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.expression2);
                            item.setName("expression2");
                            item.setTitle(this.context.getResources().getString(StringRes.expression2));
                            this.stickerCategories.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case ".FlowerStickers":
                    this.collectMissingStickers(this.flowerDir, this.flowerFiles1);
                    if (this.missingStickers.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.flower1);
                            item.setName("flower1");
                            item.setTitle(this.context.getResources().getString(StringRes.flower1));
                            this.stickerCategories.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    this.collectMissingStickers(this.flowerDir, this.flowerFiles2);
                    if (this.missingStickers.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.flower2);
                            item.setName("flower2");
                            item.setTitle(this.context.getResources().getString(StringRes.flower2));
                            this.stickerCategories.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case ".LoveStickers":
                    this.collectMissingStickers(this.loveDir, this.loveFiles1);
                    if (this.missingStickers.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.love1);
                            item.setName("love1");
                            item.setTitle(this.context.getResources().getString(StringRes.love1));
                            this.stickerCategories.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    this.collectMissingStickers(this.loveDir, this.loveFiles2);
                    if (this.missingStickers.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.love2);
                            item.setName("love2");
                            item.setTitle(this.context.getResources().getString(StringRes.love2));
                            this.stickerCategories.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case ".SmileyStickers":
                    this.collectMissingStickers(this.smileyDir, this.smileyFiles1);
                    if (this.missingStickers.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.smiley1);
                            item.setName("smiley1");
                            item.setTitle(this.context.getResources().getString(StringRes.smiley1));
                            this.stickerCategories.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    this.collectMissingStickers(this.smileyDir, this.smileyFiles2);
                    if (this.missingStickers.size() > 0) {

                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.smiley2);
                            item.setName("smiley2");
                            item.setTitle(this.context.getResources().getString(StringRes.smiley2));
                            this.stickerCategories.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case ".AnimalStickers":
                    this.collectMissingStickers(this.animalDir, this.animalFiles1);
                    if (this.missingStickers.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.animal1);
                            item.setName("animal1");
                            item.setTitle(this.context.getResources().getString(StringRes.animal1));
                            this.stickerCategories.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }

                    this.collectMissingStickers(this.animalDir, this.animalFiles2);
                    if (this.missingStickers.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.animal2);
                            item.setName("animal2");
                            item.setTitle(this.context.getResources().getString(StringRes.animal2));
                            this.stickerCategories.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case ".BirdStickers":
                    this.collectMissingStickers(this.birdDir, this.birdFiles1);
                    if (this.missingStickers.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.bird1);
                            item.setName("bird1");
                            item.setTitle(this.context.getResources().getString(StringRes.bird1));
                            this.stickerCategories.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    this.collectMissingStickers(this.birdDir, this.birdFiles2);
                    if (this.missingStickers.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.bird2);
                            item.setName("bird2");
                            item.setTitle(this.context.getResources().getString(StringRes.bird2));
                            this.stickerCategories.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case ".FunnyStickers":
                    this.collectMissingStickers(this.funnyDir, this.funnyFiles1);
                    if (this.missingStickers.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.funny1);
                            item.setName("funny1");
                            item.setTitle(this.context.getResources().getString(StringRes.funny1));
                            this.stickerCategories.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    this.collectMissingStickers(this.funnyDir, this.funnyFiles2);
                    if (this.missingStickers.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.funny2);
                            item.setName("funny2");
                            item.setTitle(this.context.getResources().getString(StringRes.funny2));
                            this.stickerCategories.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case ".CarStickers":
                    this.collectMissingStickers(this.carDir, this.carFiles1);
                    if (this.missingStickers.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.car1);
                            item.setName("car1");
                            item.setTitle(this.context.getResources().getString(StringRes.car1));
                            this.stickerCategories.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    this.collectMissingStickers(this.carDir, this.carFiles2);
                    if (this.missingStickers.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.car2);
                            item.setName("car2");
                            item.setTitle(this.context.getResources().getString(StringRes.car2));
                            this.stickerCategories.add(item);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case ".FeatherStickers":
                    this.collectMissingStickers(this.featherDir, this.featherFiles1);
                    if (this.missingStickers.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.feather1);
                            item.setName("feather1");
                            item.setTitle(this.context.getResources().getString(StringRes.feather1));
                            this.stickerCategories.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }

                    this.collectMissingStickers(this.featherDir, this.featherFiles2);
                    if (this.missingStickers.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.feather2);
                            item.setName("feather2");
                            item.setTitle(this.context.getResources().getString(StringRes.feather2));
                            this.stickerCategories.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                    break;
                case ".FoodStickers":
                    this.collectMissingStickers(this.foodDir, this.foodFiles1);
                    if (this.missingStickers.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.food1);
                            item.setName("food1");
                            item.setTitle(this.context.getResources().getString(StringRes.food1));
                            this.stickerCategories.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    this.collectMissingStickers(this.foodDir, this.foodFiles2);
                    if (this.missingStickers.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.food2);
                            item.setName("food2");
                            item.setTitle(this.context.getResources().getString(StringRes.food2));
                            this.stickerCategories.add(item);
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


    private void setupFontCard(CardView card) {
        try {
            this.fontCard = card;
            // Font folders are numbered from 1, so selectedIndex2 = 0 gives "font1".
            String fontName = "font" + (selectedIndex2 + 1);
            File folder = new File(EditorConfig.resolveFilesDir(this.getApplicationContext()) + File.separator + EditorConfig.appName);
            fontFile = new File(folder, fontName);
            // The font's own folder is created only when the parent storage folder did not exist
            // yet.
            if (!folder.exists()) {
                folder.mkdirs();
                if (!fontFile.exists()) {
                    fontFile.mkdirs();
                }
            }

            // The card is shown and the download starts only when online. Offline, a message is
            // shown and the card is left unchanged.
            if (NetworkUtils.isNetworkConnected(this.getApplicationContext())) {
                this.fontCard.setVisibility(0);
                this.downloadZipPack();
            } else {
                Toast.makeText(this.getApplicationContext(), this.context.getResources().getString(StringRes.no_internet), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /* This Function Will Access Sticker Folders */

    private void loadStickerFolders() {
        try {
            // The list is rebuilt from scratch on each call. A missing root folder is created and
            // yields an empty list.
            this.downloadedNames.clear();
            File folder = new File(this.cacheRoot);
            if (!folder.exists()) {
                folder.mkdirs();
            }

            File[] files = folder.listFiles();
            if (files != null && files.length > 0) {
                // The names are added in the order FileComparator.INSTANCE gives, not in the order
                // listFiles returns.
                Arrays.sort(files, FileComparator.INSTANCE);
                int fileCount = files.length;

                for (int i = 0; i < fileCount; ++i) {
                    File file = files[i];
                    String name = file.getName();
                    // A folder is kept only if its name ends in the 8 letters "Stickers". For
                    // "LoveStickers" (length 12), substring(4) gives "Stickers". A folder named
                    // exactly "Stickers" fails the > 8 test and is skipped.
                    if (name.length() > 8 && name.substring(name.length() - 8).equals("Stickers")) {
                        this.downloadedNames.add(file.getName());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void showTextInputDialog() {
        try {
            this.textInput.requestFocus();
            if (this.inEditMode) {
                // In edit mode, the previous text is restored only if the overlay still has
                // non-empty text, with the cursor placed at the end.
                if (!this.overlayManager.getText().equals("")) {
                    this.textInput.setText(this.editedText);
                    this.textInput.setSelection(this.editedText.length());
                }
            } else {
                // A new entry always starts from an empty field.
                this.textInput.setText("");
            }

            this.textInput.setCursorVisible(true);
            // The card gives up focus while the dialog is open, so the input field keeps it.
            // hideTextInput gives it back.
            this.cardContainer.setFocusable(false);
            this.cardContainer.setFocusableInTouchMode(false);
            this.scheduleDeferredUpdate();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The dialog is shown in its own try block, so a failure while preparing the field does
        // not stop it from opening.
        try {
            this.textDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void showTextInputForIndex(int position) {
        try {
            this.fancyPosition = position;
            this.textInput.requestFocus();
            // The current text is cleared before any saved text is applied, so earlier input is
            // not mixed with the restored text.
            if (this.textInput.getText() != null) {
                this.textInput.getText().clear();
            }

            this.textInput.setCursorVisible(true);
            this.cardContainer.setFocusable(false);
            this.cardContainer.setFocusableInTouchMode(false);
            this.textInput.requestFocus();
            this.scheduleDeferredUpdate();
            if (this.hasSavedText) {
                this.textInput.setText(this.editedText);
                // The cursor goes to the trimmed length, so it lands before trailing spaces. "ab
                // " (length 4) puts it at 2.
                this.textInput.setSelection(this.editedText.trim().length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Shown separately for the same reason as in showTextInputDialog.
            this.textDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Undoes the focus changes made when the dialog opened and then toggles the keyboard.
     */
    private void hideTextInput() {
        try {
            this.cardContainer.setFocusable(true);
            this.cardContainer.setFocusableInTouchMode(true);
            this.textInput.clearFocus();
            this.textInput.setCursorVisible(false);
            this.toggleKeyboard();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    // Runs the background load, then wires up the adapters, dialogs and listeners once it completes.
    private void submitText() {
        // Every step runs inside try blocks that only print the stack trace, so a failure leaves
        // the screen partly set up and nothing is reported to the user.
        try {
            // The progress dialog is only shown if it exists and is not already showing. It stays
            // up until the global layout callback dismisses it after the canvas has been sized.
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.setMessage(context.getResources().getString(StringRes.loading));
                loadingDialog.setCancelable(false);
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.show();
            }
            // The path is loaded on the IO scheduler and the result is observed on the main
            // thread, so all the view work in onComplete runs on the UI thread. Adding the
            // subscription to cancelChecker lets it be disposed together with the others.
            cancelChecker.add((Disposable) createObservable()
                    .map(path -> loadCatalogFor(this, (String) path))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver() {
                        @Override
                        public void onComplete() {
                            try {
                                // The frame is restored only if one was chosen before. Index 0
                                // uses the resource id held in frameIndex. Other entries whose
                                // path contains "/" use the bitmap loaded from a file path, and
                                // the rest use the default frame bitmap.
                                if (hasSelectedFrame) {
                                    if (selectedIndex == 0) {
                                        overlayImage.setImageResource(frameIndex);
                                    } else {
                                        if (((ArtItem) frameEntries.get(selectedIndex)).getPath().contains("/")) {
                                            overlayImage.setImageBitmap(framePreviewBitmap);
                                        } else {
                                            overlayImage.setImageBitmap(defaultFrameBitmap);
                                        }
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            try {
                                // A grid of 4 columns; the 1 is the vertical orientation.
                                GridLayoutManager manager = new GridLayoutManager(FancyActivity.this, 4, 1, false);
                                fontRecycler.setLayoutManager(manager);
                                colorAdapter = new GradientAdapter(FancyActivity.this);
                                fontRecycler.setAdapter(colorAdapter);
                                adapter = new SwatchAdapter();
                                // There is one BackgroundPickerFragment per sticker tab. The tab
                                // name is passed under the "from" key so the fragment knows which
                                // set to show, and the activity is registered as its listener.
                                fragmentAdapter = new FragmentTabAdapter(FancyActivity.this.getSupportFragmentManager());
                                for (String tab : stickerTabs) {
                                    BackgroundPickerFragment fragment = new BackgroundPickerFragment();
                                    fragment.setListener(FancyActivity.this);
                                    Bundle args = new Bundle();
                                    args.putString("from", tab);
                                    fragment.setArguments(args);
                                    fragmentAdapter.addFragment(fragment, tab);
                                }
                                // Adapters for the frame list, the main layout options and the dot
                                // options. They must exist before they are attached to the
                                // recyclers further down.
                                frameAdapter = new EditorOptionAdapter(FancyActivity.this, null,
                                        EditorConfig.LayoutSection.FRAMES, null, frameEntries, true);
                                mainLayoutAdapter = new EditorOptionAdapter(FancyActivity.this, iconIds,
                                        blueColors, EditorConfig.LayoutSection.MAINLAYOUT,
                                        fontNames, null, false, true);
                                dotsAdapter = new EditorOptionAdapter(FancyActivity.this,
                                        AssetCatalog.intIdsSecond, EditorConfig.LayoutSection.DOTS, null, null, false);
                                setupPager(fontPager);
                                // Tab labels and descriptions are read from pagerAdapter.titles by
                                // position, so setupPager must fill the pager adapter before the
                                // mediator is attached.
                                new TabLayoutMediator(tabLayout, fontPager,
                                        (tab, position) -> {
                                            tab.setText((CharSequence) pagerAdapter.titles.get(position));
                                            tab.setContentDescription((CharSequence) pagerAdapter.titles.get(position));
                                        }).attach();
                                tabLayout.setVisibility(View.VISIBLE);
                                // firstRun is false when the help dialog still has to be shown.
                                // The dialog and its views are built here and shown further down
                                // under the same condition.
                                if (!firstRun) {
                                    helpDialog = new Dialog(FancyActivity.this);
                                    // Feature 1 drops the title bar. Flags 1024 make the window
                                    // fullscreen, gravity 17 centres it, and ColorDrawable(0)
                                    // gives a transparent background.
                                    helpDialog.requestWindowFeature(1);
                                    LayoutInflater inflater = (LayoutInflater) FancyActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
                                    helpView = inflater.inflate(LayoutIds.helpDialog, null);
                                    helpDialog.setContentView(helpView);
                                    if (helpDialog.getWindow() != null) {
                                        helpDialog.getWindow().setFlags(1024, 1024);
                                        helpDialog.getWindow().getAttributes().windowAnimations = StyleRes.dialogAnimation;
                                        helpDialog.getWindow().setGravity(17);
                                        helpDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                                    }
                                    helpDialog.setCancelable(true);
                                    helpDialog.setCanceledOnTouchOutside(true);
                                    dontShowCheckBox = helpView.findViewById(ViewIds.helpCheckBox);
                                    helpButton = helpView.findViewById(ViewIds.helpOkButton);
                                    // The typeface is loaded only on this path because only the
                                    // help text uses it.
                                    customTypeface = Typeface.createFromAsset(getAssets(), "fonts/designfont1.otf");
                                }
                                mainDialog = null;
                                mainDialog = new Dialog(FancyActivity.this);
                                // This dialog cannot be dismissed by touching outside it. The back
                                // key is routed to onQuitKey, which cancels it.
                                mainDialog.requestWindowFeature(1);
                                LayoutInflater inflater = (LayoutInflater) FancyActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
                                mainDialogView = inflater.inflate(LayoutIds.mainDialog, null);
                                mainDialog.setContentView(mainDialogView);
                                if (mainDialog.getWindow() != null) {
                                    // Gravity 16 centres the dialog vertically only.
                                    mainDialog.getWindow().setGravity(16);
                                    mainDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                                }
                                mainDialog.setCancelable(false);
                                mainDialog.setCanceledOnTouchOutside(false);
                                mainDialog.setOnKeyListener((dialog, keyCode, event) -> onQuitKey(dialog, keyCode, event));
                                // Built with the context held in contextRef2 and the loading theme.
                                // If that reference has been cleared, get() returns null here.
                                loadingDialog2 = new Dialog(contextRef2.get(), StyleRes.loadingDialogTheme);
                                loadingDialog2.requestWindowFeature(1);
                                loadingDialog2.setCancelable(false);
                                loadingDialog2.setCanceledOnTouchOutside(false);
                                textDialog = new Dialog(FancyActivity.this);
                                textDialog.requestWindowFeature(1);
                                textDialog.setContentView(LayoutIds.textDialog);
                                textDialog.setCancelable(false);
                                // The text dialog is only closed by its own buttons or by the back
                                // key through onTextQuitKey. requireNonNull fails fast if the
                                // window is missing, because the window is used straight away.
                                textDialog.setOnKeyListener((dialog, keyCode, event) -> onTextQuitKey(dialog, keyCode, event));
                                Objects.requireNonNull(textDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(0));
                                textDialog.getWindow().setGravity(17);
                                textInput = textDialog.findViewById(ViewIds.editText);
                                submitCard = textDialog.findViewById(ViewIds.submitCard);
                                textCard = textDialog.findViewById(ViewIds.textCard);
                                infoImage = textDialog.findViewById(ViewIds.infoImage);
                                cardContainer = textDialog.findViewById(ViewIds.cardContainer);
                                cardContainer = textDialog.findViewById(ViewIds.cardContainer);
                                // The list slides in only if it is INVISIBLE, so calling this
                                // again does not replay the animation.
                                if (colorListView.getVisibility() == View.INVISIBLE) {
                                    colorListView.startAnimation(slideInAnimation);
                                    colorListView.setVisibility(View.VISIBLE);
                                }
                                // Orientation 0 makes these lists horizontal. colorListView is a
                                // 4-column vertical grid.
                                shapeRecycler.setLayoutManager(new LinearLayoutManager(FancyActivity.this, 0, false));
                                shapeRecycler.setAdapter(mainLayoutAdapter);
                                colorListView.setLayoutManager(new GridLayoutManager(FancyActivity.this, 4, 1, false));
                                colorList.setLayoutManager(new LinearLayoutManager(FancyActivity.this, 0, false));
                                LinearLayoutManager dotsManager = new LinearLayoutManager(FancyActivity.this, 0, false);
                                textureRecycler.setLayoutManager(dotsManager);
                                textureRecycler.setAdapter(dotsAdapter);
                                colorList.setAdapter(frameAdapter);
                                colorListView.setAdapter(adapter);
                                // Sizing waits for the first layout pass, because measured heights
                                // are 0 before it.
                                overlayLayout.getViewTreeObserver()
                                        .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                            // Called 100 ms after the canvas has been resized. It
                                            // dismisses the loader and then applies the background
                                            // in priority order: a plain colour, then a blur when
                                            // blurLevel > 0, then the raw bitmap.
                                            private void applyBackground() {
                                                try {
                                                    if (loadingDialog != null && loadingDialog.isShowing()) {
                                                        loadingDialog.dismiss();
                                                    }
                                                    if (isColorBackground) {
                                                        backgroundLayout.setBackgroundColor(selectedColor);
                                                    } else if (blurLevel > 0) {
                                                        (FancyActivity.this).new BlurBackgroundTask(blurLevel).execute(new String[0]);
                                                        // For a gallery background, defaultBlur keeps the
                                                        // level from before the current drag. Otherwise
                                                        // defaultBlur follows the new level.
                                                        if (isFromGallery) {
                                                            progressValue = blurLevel;
                                                            defaultBlur = previousBlur;
                                                        } else {
                                                            defaultBlur = blurLevel;
                                                            progressValue = blurLevel;
                                                        }
                                                    } else {
                                                        BitmapDrawable drawable = new BitmapDrawable(getResources(), backgroundBitmap);
                                                        backgroundLayout.setBackgroundDrawable(drawable);
                                                    }
                                                    // The text sticker is added once the background is
                                                    // set. editedText is cleared afterwards so stale
                                                    // input is not reused.
                                                    buildTextBitmap();
                                                    addSticker(0, blurredBitmap, "text_sticker");
                                                    editedText = null;
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onGlobalLayout() {
                                                try {
                                                    // The listener is removed at once so that the
                                                    // resizing below, which triggers another layout,
                                                    // does not run this again. It is removed from
                                                    // backgroundLayout's observer although it was added
                                                    // to overlayLayout's, which relies on both returning
                                                    // the same tree observer.
                                                    backgroundLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                                    // Square canvas sized to the space left above the bottom panel
                                                    DisplayMetrics metrics = getResources().getDisplayMetrics();
                                                    int bottomHeight = overlayLayout2.getMeasuredHeight();
                                                    int availableHeight = metrics.heightPixels - bottomHeight;
                                                    // For example, a 1080x2280 screen with a 900 px
                                                    // bottom panel gives an available height of 1380.
                                                    // calculateCanvasSize then receives (1080, 1380),
                                                    // and the square canvas is centred in its parent.
                                                    int size = smaller(metrics.widthPixels, availableHeight);
                                                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
                                                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                                                    backgroundLayout.setLayoutParams(params);
                                                    canvasLayout.setLayoutParams(params);
                                                    // Existing sticker views are cleared before the
                                                    // background and text sticker are added again, so
                                                    // rerunning this does not duplicate stickers.
                                                    stickerContainer.removeAllViews();
                                                    new Handler(Looper.getMainLooper())
                                                            .postDelayed(() -> applyBackground(), 100);
                                                    int[] location = new int[2];
                                                    blendedImage.getLocationInWindow(location);
                                                    // On a 1080 px wide screen this gives 1080 / 5.5 * 4
                                                    // ≈ 785 px, which is four tiles of width/5.5.
                                                    menuLayout.getLayoutParams().height = (int) ((displayMetrics.widthPixels / 5.5) * 4);
                                                    // A limit of 2 keeps the neighbouring picker
                                                    // fragments alive while swiping between pages.
                                                    stickerPager.setOffscreenPageLimit(2);
                                                    stickerPager.setAdapter(fragmentAdapter);
                                                    smartTabLayout.setViewPager(stickerPager);
                                                    // getTabAt only returns tabs once setViewPager has
                                                    // run, and tabTitles must have at least
                                                    // stickerTabs.length entries. Even and odd tabs get
                                                    // different backgrounds.
                                                    for (int i = 0; i < stickerTabs.length; i++) {
                                                        View tab = smartTabLayout.getTabAt(i);
                                                        if (i % 2 == 0) {
                                                            tab.setBackgroundDrawable(
                                                                    ResourcesCompat.getDrawable(getResources(),
                                                                            ResourceIds.tabEvenBackground, null));
                                                        } else {
                                                            tab.setBackgroundDrawable(
                                                                    ResourcesCompat.getDrawable(getResources(),
                                                                            ResourceIds.tabOddBackground, null));
                                                        }
                                                        TextView title = tab.findViewById(ViewIds.tabTitle);
                                                        title.setText(tabTitles[i]);
                                                        title.setContentDescription(tabTitles[i]);
                                                        title.setTextColor(ContextCompat
                                                                .getColor(getApplicationContext(), ColorRes.tabTitleText));
                                                    }
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                            }
                                        });
                                // The adjust panel uses the same height as the menu. The font
                                // pager gets whatever is left below the close image and preview
                                // card. Those measured heights are 0 if layout has not happened
                                // yet.
                                adjustPanel.getLayoutParams().height = (int) ((displayMetrics.widthPixels / 5.5) * 4);
                                int toolbarHeight = closeImage.getMeasuredHeight() + previewCard.getMeasuredHeight();
                                fontPager.getLayoutParams().height = adjustPanel.getLayoutParams().height - toolbarHeight;
                                closeImage.setOnClickListener(view -> onBackClick(view));
                                previewImage.setOnClickListener(view -> onCloseClick(view));
                                backgroundLayout.setOnClickListener(view -> onMenuClick(view));
                                // The help dialog is shown here, after its content and listeners
                                // exist.
                                if (!firstRun) {
                                    TextView helpText = helpView.findViewById(ViewIds.helpText);
                                    helpText.setTypeface(customTypeface);
                                    helpDialog.show();
                                    helpButton.setOnClickListener(view -> onHelpConfirmClick(view));
                                }
                                CardView skipButton = mainDialogView.findViewById(ViewIds.skipCard);
                                skipButton.setOnClickListener(view -> onSkipClick(view));
                                CardView maskButton = mainDialogView.findViewById(ViewIds.maskCard);
                                maskButton.setOnClickListener(view -> onMaskClick(view));
                                // The bar runs from 0 to 100. Integer division by 10 makes
                                // blurLevel 0..10, so 57 gives 5 and any value up to 9 gives 0 (no
                                // blur).
                                blurSeekBar.setMax(100);
                                blurSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                                    @Override
                                    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                                        try {
                                            hideAllBorders();
                                            clearEditState();
                                            // Without a background nothing is blurred. The user is
                                            // told when they release the slider.
                                            if (backgroundBitmap != null) {
                                                blurLevel = (int) ((value / 10) * 1.0f);
                                                (FancyActivity.this).new BlurBackgroundTask(blurLevel).execute(new String[0]);
                                                if (isFromGallery) {
                                                    progressValue = blurLevel;
                                                    defaultBlur = previousBlur;
                                                } else {
                                                    defaultBlur = blurLevel;
                                                    progressValue = blurLevel;
                                                }
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
                                        if (backgroundBitmap == null) {
                                            Toast.makeText(getApplicationContext(),
                                                    context.getResources().getString(StringRes.noBackground), Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
                                        // The level from before the drag is saved so that gallery
                                        // backgrounds can fall back to it.
                                        previousBlur = blurLevel;
                                    }
                                });
                                backButton.setOnClickListener(view -> onUndoClick(view));
                                // The snapshot is taken when the back button's fade finishes, so
                                // it captures the finished frame. lastSnapshotTime is recorded
                                // only when capture returned a bitmap.
                                fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        try {
                                            snapshotBitmap = captureView(backgroundLayout);
                                            if (snapshotBitmap != null) {
                                                try {
                                                    lastSnapshotTime = System.currentTimeMillis();
                                                    shareCreatedImage();
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                    }
                                });
                                backgroundImage.setOnClickListener(view -> onEffectClick(view));
                                textInput.setKeyEvent(FancyActivity.this);
                                // Typed text is stored on every change. When isTextEditable is set
                                // it is upper-cased and trimmed. Empty text leaves the previous
                                // editedText unchanged.
                                textInput.setCursorVisible(false);
                                textInput.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                                        rawText = Objects.requireNonNull(textInput.getText()).toString();
                                        try {
                                            if (!TextUtils.isEmpty(rawText)) {
                                                if (isTextEditable) {
                                                    editedText = rawText.toUpperCase().trim();
                                                } else {
                                                    editedText = rawText;
                                                }
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void afterTextChanged(Editable editable) {
                                    }

                                    @Override
                                    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                                    }
                                });
                                submitCard.setOnClickListener(view -> onSubmitClick(view));
                                textCard.setOnClickListener(view -> onClearClick(view));
                                infoImage.setOnClickListener(view -> onCancelClick(view));
                                // 1791 is the range these colour bars use for their colour
                                // mapping.
                                colorPickerSeekBar.setMax(1791);
                                colorSeekBar.setMax(1791);
                                colorPickerSeekBar.setOnColorSeekBarChangeListener(new ColorPickerSeekBar.OnColorSeekBarChangeListener() {
                                    @Override
                                    public void onColorChanged(SeekBar seekBar, int color, boolean fromUser) {
                                        // Changes apply only to stickers whose border is visible,
                                        // which are the selected ones. A solid colour clears any
                                        // gradient: gradientPosition becomes -1 and the gradient
                                        // adapter is refreshed.
                                        try {
                                            int count = stickerContainer2.getChildCount();
                                            for (int i = 0; i < count; i++) {
                                                View child = stickerContainer2.getChildAt(i);
                                                if (child instanceof EditableStickerView) {
                                                    EditableStickerView sticker = (EditableStickerView) child;
                                                    if (sticker.getBorderVisibility()) {
                                                        sticker.setFillType("color");
                                                        sticker.setGradientPosition(gradientPosition);
                                                        sticker.setTextColor(color);
                                                        sticker.setTextColorSeekBarProgress(seekBar.getProgress());
                                                        savedHue = seekBar.getProgress();
                                                        gradientPosition = -1;
                                                        colorAdapter.notifyDataSetChanged();
                                                    }
                                                }
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onStartTrackingTouch(SeekBar seekBar) {
                                    }

                                    @Override
                                    public void onStopTrackingTouch(SeekBar seekBar) {
                                    }
                                });
                                colorSeekBar.setOnColorSeekBarChangeListener(new ColorPickerSeekBar.OnColorSeekBarChangeListener() {
                                    @Override
                                    public void onColorChanged(SeekBar seekBar, int color, boolean fromUser) {
                                        try {
                                            int count = stickerContainer2.getChildCount();
                                            for (int i = 0; i < count; i++) {
                                                View child = stickerContainer2.getChildAt(i);
                                                if (child instanceof EditableStickerView) {
                                                    EditableStickerView sticker = (EditableStickerView) child;
                                                    if (sticker.getBorderVisibility()) {
                                                        sticker.setTextShadowColor(color);
                                                        sticker.setTextShadowColorSeekBarProgress(seekBar.getProgress());
                                                        savedSaturation = seekBar.getProgress();
                                                    }
                                                }
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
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
                                        try {
                                            // Progress 0..360 maps to -180..180 degrees, and
                                            // progress 180 means no rotation.
                                            int value = (progress == 180) ? 0 : progress - 180;
                                            int count = stickerContainer2.getChildCount();
                                            for (int i = 0; i < count; i++) {
                                                View child = stickerContainer2.getChildAt(i);
                                                if (child instanceof EditableStickerView) {
                                                    EditableStickerView sticker = (EditableStickerView) child;
                                                    if (sticker.getBorderVisibility()) {
                                                        rotationY = value;
                                                        sticker.setRotationY(value);
                                                    }
                                                }
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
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
                                        int count = 0;
                                        int value = (progress == 180) ? 0 : progress - 180;
                                        count = stickerContainer2.getChildCount();
                                        for (int i = 0; i < count; i++) {
                                            View child = stickerContainer2.getChildAt(i);
                                            if (child instanceof EditableStickerView) {
                                                EditableStickerView sticker = (EditableStickerView) child;
                                                if (sticker.getBorderVisibility()) {
                                                    rotationX = value;
                                                    sticker.setRotationX(value);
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
                                opacitySeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                                    @Override
                                    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                                        try {
                                            int count = stickerContainer2.getChildCount();
                                            for (int i = 0; i < count; i++) {
                                                View child = stickerContainer2.getChildAt(i);
                                                if (child instanceof EditableStickerView) {
                                                    EditableStickerView sticker = (EditableStickerView) child;
                                                    if (sticker.getBorderVisibility()) {
                                                        // The opacity value is scaled down by 10 and then
                                                        // truncated to an int before it is applied.
                                                        shadowProgress = value / 10.0f;
                                                        sticker.setTextShadowProg((int) shadowProgress);
                                                    }
                                                }
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
                                    }

                                    @Override
                                    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
                                    }
                                });
                                stickerToolsLayout.setOnClickListener(view -> onResetRotationClick(view));
                                textToolsLayout.setOnClickListener(view -> onPrimaryTabClick(view));
                                fontToolsLayout.setOnClickListener(view -> onSecondaryTabClick(view));
                                frameToolsLayout.setOnClickListener(view -> onStickerTabClick(view));
                                shapeToolsLayout.setOnClickListener(view -> onToolbarTabClick(view));
                                colorToolsLayout.setOnClickListener(view -> onFrameTabClick(view));
                                // This block runs only when hasGradient is set, and then clears
                                // the flag. With a pending background it adds that as a shape
                                // sticker. Otherwise it asks the user through the main dialog.
                                if (hasGradient) {
                                    if (hasBackground) {
                                        addSticker(0, backgroundBitmap2, "Shape_Sticker");
                                        hasBackground = false;
                                    } else {
                                        mainDialog.show();
                                    }
                                    hasGradient = false;
                                }
                            } catch (Resources.NotFoundException ex) {
                                ex.printStackTrace();
                            }

                        }

                        private void onSubmitClick(View view) {
                            try {
                                // In editable mode only letters survive after filtering, so the
                                // regex check afterwards only fails when the filter leaves the
                                // text empty. rawText must have been set by the watcher, or trim()
                                // throws.
                                if (isTextEditable) {
                                    if (editedText != null) {
                                        if (rawText.trim().length() == 0) {
                                            Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.emptyText),
                                                    Toast.LENGTH_SHORT).show();
                                        } else {
                                            if (textDialog.isShowing()) {
                                                textDialog.dismiss();
                                            }
                                            editedText = editedText.replaceAll("[^a-zA-Z]+", "");
                                            if (editedText.matches("^[A-Za-z0-9. ]+$")) {
                                                renderTextSticker(fancyPosition);
                                                textInput.setText("");
                                                editedText = null;
                                            } else {
                                                Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.invalidText),
                                                        Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    } else {
                                        Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.emptyText),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    try {
                                        if (rawText.trim().length() == 0) {
                                            Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.emptyText),
                                                    Toast.LENGTH_SHORT).show();
                                        } else {
                                            if (textDialog.isShowing()) {
                                                textDialog.dismiss();
                                            }
                                            // In edit mode the last child of the container is
                                            // assumed to be the sticker being edited. Newlines are
                                            // flattened to spaces before its state is reapplied.
                                            if (inEditMode) {
                                                OverlayManager textInfo = ((EditableStickerView)
                                                        stickerContainer2.getChildAt(stickerContainer2.getChildCount() - 1))
                                                        .getTextInfo();
                                                hideAllBorders();
                                                enteredText = Objects.requireNonNull(textInput.getText())
                                                        .toString().replace("\n", " ");
                                                applyStickerState(textInfo, enteredText);
                                                textInput.setText("");
                                            } else {
                                                // Default sticker width, height and position, scaled
                                                // from the 220/400/550/270 design values to this
                                                // screen.
                                                addTextSticker(rawText,
                                                        EditorConfig.scaleWidth(220.0f),
                                                        EditorConfig.scaleHeight(400.0f),
                                                        EditorConfig.scaleToHeightPixels(550.0f),
                                                        EditorConfig.scaleToHeightInt(270.0f));
                                                textInput.setText("");
                                            }
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        // Clear and cancel do the same thing: close the dialog, hide the keyboard
                        // input if it is active, and discard the text.
                        private void onClearClick(View view) {
                            try {
                                if (textDialog.isShowing()) {
                                    textDialog.dismiss();
                                }
                                if (textInput.hasFocus() || textInput.isCursorVisible()) {
                                    hideTextInput();
                                }
                                textInput.setText("");
                                editedText = null;
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        private void onCancelClick(View view) {
                            try {
                                if (textDialog.isShowing()) {
                                    textDialog.dismiss();
                                }
                                if (textInput.hasFocus() || textInput.isCursorVisible()) {
                                    hideTextInput();
                                }
                                textInput.setText("");
                                editedText = null;
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        // Resetting moves both bars back to 180, their neutral point, which fires
                        // their listeners and sets rotation 0 again.
                        private void onResetRotationClick(View view) {
                            try {
                                int count = stickerContainer2.getChildCount();
                                for (int i = 0; i < count; i++) {
                                    View child = stickerContainer2.getChildAt(i);
                                    if (child instanceof EditableStickerView) {
                                        EditableStickerView sticker = (EditableStickerView) child;
                                        if (sticker.getBorderVisibility()) {
                                            sticker.setRotationX(0);
                                            sticker.setRotationY(0);
                                            rotationXSeekBar.setProgress(180);
                                            rotationYSeekBar.setProgress(180);
                                        }
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        // The tab handlers all follow one pattern: one tab gets the selected
                        // colour, exactly one indicator is made visible, and then the matching
                        // panel is shown.
                        private void onPrimaryTabClick(View view) {
                            try {
                                fontToolsLayout.setBackgroundColor(getResources().getColor(ColorRes.tabBackground));
                                colorToolsLayout.setBackgroundColor(getResources().getColor(ColorRes.tabBackground));
                                textToolsLayout.setBackgroundColor(getResources().getColor(ColorRes.tabSelectedBackground));
                                frameToolsLayout.setBackgroundColor(getResources().getColor(ColorRes.tabBackground));
                                shapeToolsLayout.setBackgroundColor(getResources().getColor(ColorRes.tabBackground));
                                frameIndicatorView.setVisibility(View.INVISIBLE);
                                colorIndicatorView.setVisibility(View.INVISIBLE);
                                shadowIndicatorView.setVisibility(View.INVISIBLE);
                                blurIndicatorView.setVisibility(View.INVISIBLE);
                                borderIndicatorView.setVisibility(View.VISIBLE);
                                showPrimaryTabPanel();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        private void onSecondaryTabClick(View view) {
                            try {
                                fontToolsLayout.setBackgroundColor(getResources().getColor(ColorRes.tabSelectedBackground));
                                colorToolsLayout.setBackgroundColor(getResources().getColor(ColorRes.tabBackground));
                                textToolsLayout.setBackgroundColor(getResources().getColor(ColorRes.tabBackground));
                                frameToolsLayout.setBackgroundColor(getResources().getColor(ColorRes.tabBackground));
                                shapeToolsLayout.setBackgroundColor(getResources().getColor(ColorRes.tabBackground));
                                frameIndicatorView.setVisibility(View.INVISIBLE);
                                colorIndicatorView.setVisibility(View.VISIBLE);
                                shadowIndicatorView.setVisibility(View.INVISIBLE);
                                blurIndicatorView.setVisibility(View.INVISIBLE);
                                borderIndicatorView.setVisibility(View.INVISIBLE);
                                hideToolPanels();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        private void onStickerTabClick(View view) {
                            try {
                                fontToolsLayout.setBackgroundColor(getResources().getColor(ColorRes.tabBackground));
                                colorToolsLayout.setBackgroundColor(getResources().getColor(ColorRes.tabBackground));
                                textToolsLayout.setBackgroundColor(getResources().getColor(ColorRes.tabBackground));
                                frameToolsLayout.setBackgroundColor(getResources().getColor(ColorRes.tabSelectedBackground));
                                shapeToolsLayout.setBackgroundColor(getResources().getColor(ColorRes.tabBackground));
                                frameIndicatorView.setVisibility(View.INVISIBLE);
                                colorIndicatorView.setVisibility(View.INVISIBLE);
                                shadowIndicatorView.setVisibility(View.INVISIBLE);
                                blurIndicatorView.setVisibility(View.VISIBLE);
                                borderIndicatorView.setVisibility(View.INVISIBLE);
                                showStickerGrid();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        private void onToolbarTabClick(View view) {
                            try {
                                fontToolsLayout.setBackgroundColor(getResources().getColor(ColorRes.tabBackground));
                                colorToolsLayout.setBackgroundColor(getResources().getColor(ColorRes.tabBackground));
                                textToolsLayout.setBackgroundColor(getResources().getColor(ColorRes.tabBackground));
                                frameToolsLayout.setBackgroundColor(getResources().getColor(ColorRes.tabBackground));
                                shapeToolsLayout.setBackgroundColor(getResources().getColor(ColorRes.tabSelectedBackground));
                                frameIndicatorView.setVisibility(View.INVISIBLE);
                                colorIndicatorView.setVisibility(View.INVISIBLE);
                                shadowIndicatorView.setVisibility(View.VISIBLE);
                                blurIndicatorView.setVisibility(View.INVISIBLE);
                                borderIndicatorView.setVisibility(View.INVISIBLE);
                                showToolbarOnly();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        private void onFrameTabClick(View view) {
                            try {
                                colorToolsLayout.setBackgroundColor(getResources().getColor(ColorRes.tabSelectedBackground));
                                fontToolsLayout.setBackgroundColor(getResources().getColor(ColorRes.tabBackground));
                                textToolsLayout.setBackgroundColor(getResources().getColor(ColorRes.tabBackground));
                                frameToolsLayout.setBackgroundColor(getResources().getColor(ColorRes.tabBackground));
                                shapeToolsLayout.setBackgroundColor(getResources().getColor(ColorRes.tabBackground));
                                frameIndicatorView.setVisibility(View.VISIBLE);
                                colorIndicatorView.setVisibility(View.INVISIBLE);
                                shadowIndicatorView.setVisibility(View.INVISIBLE);
                                blurIndicatorView.setVisibility(View.INVISIBLE);
                                borderIndicatorView.setVisibility(View.INVISIBLE);
                                showSecondaryTabPanel();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        private void onBackClick(View view) {
                            try {
                                hideAllBorders();
                                clearEditState();
                                onBackPressed();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        private void onCloseClick(View view) {
                            try {
                                hideAllBorders();
                                clearEditState();
                                onBackPressed();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        private void onMenuClick(View view) {
                            try {
                                hideAllBorders();
                                clearEditState();
                                if (animationLayout.getVisibility() == View.VISIBLE) {
                                    animationLayout.startAnimation(slideOutAnimation);
                                    animationLayout.setVisibility(View.INVISIBLE);
                                    overlayLayout2.setVisibility(View.VISIBLE);
                                    overlayLayout2.startAnimation(slideInAnimation);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        private void onHelpConfirmClick(View view) {
                            try {
                                helpDialog.dismiss();
                                // The checkbox state is always written, so unticking it turns the
                                // help dialog back on.
                                if (dontShowCheckBox.isChecked()) {
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putBoolean("checkBoxChecked", true);
                                    editor.apply();
                                } else {
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putBoolean("checkBoxChecked", false);
                                    editor.apply();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        private void onSkipClick(View view) {
                            try {
                                mainDialog.dismiss();
                                canvasLayout.setVisibility(View.VISIBLE);
                                backgroundLayout.setVisibility(View.GONE);
                                hasBackground = false;
                                loadStickerBitmap();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        private void onMaskClick(View view) {
                            try {
                                mainDialog.dismiss();
                                Intent intent = new Intent(getApplicationContext(), ShapeCropActivity.class);
                                intent.putExtra("img_uri", downloadedImageUri);
                                // Request code 72 identifies the mask result. hasBackground is set
                                // so the returned image is added as a sticker when it comes back.
                                startActivityForResult(intent, 72);
                                hasBackground = true;
                                fancyGalleryOpened = true;
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        private void onUndoClick(View view) {
                            try {
                                backButton.startAnimation(fadeInAnimation);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        // Back cancels the dialog and consumes the key. Any other key is passed
                        // on.
                        private boolean onQuitKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                mainDialog.cancel();
                                return true;
                            }
                            return false;
                        }

                        private void onEffectClick(View view) {
                            effectView.clearParticles();
                        }

                        private boolean onTextQuitKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                textDialog.cancel();
                                return true;
                            }
                            return false;
                        }

                        public void onTextReady(String text) {
                        }

                        @Override
                        public void onNext(Object value) {
                            this.onTextReady((String) value);
                        }

                        @Override
                        protected void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onError(Throwable error) {
                        }
                    }));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    private void updatePreview() {

        try {
            // Runs buildStickerSource off the main thread, then hands the result back to the main
            // thread, where the frame overlay is updated. The subscription is held in disposables2
            // so it can be disposed together with the others.
            disposables2.add((Disposable) createObservable().map(value -> loadSelectedFrameFor(this, (String) value)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver() {
                @Override
                public void onComplete() {
                }

                @Override
                protected void onStart() {
                    super.onStart();
                }

                @Override
                public void onNext(Object t) {
                    handleResult((String) t);
                }

                public void handleResult(String value) {
                    try {
                        // selectedIndex must be a valid index into frameEntries; an out-of-range
                        // index throws here and is caught below, which leaves the overlay
                        // unchanged.
                        ArtItem frame = (ArtItem) frameEntries.get(selectedIndex);
                            // A path with no "/" marks a built-in frame whose path is a resource
                            // id, so it uses the bitmap decoded from AssetCatalog.builtInFrameIds.
                            // A path with "/" is either a local file or a URL that still needs
                            // downloading.
                            if (!frame.getPath().contains("/")) {
                                overlayImage.setImageBitmap(defaultFrameBitmap);
                            } else {
                                if (frame.isDownloadRequired()) {
                                    // A frame that is still remote has no preview bitmap yet, so
                                    // it goes through the normal selection path instead.
                                    downloadImage(frame, selectedIndex);
                                } else {
                                    overlayImage.setImageBitmap(framePreviewBitmap);
                                }
                            }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }


                @Override
                public void onError(Throwable e) {

                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    // Builds the template, sticker category, frame and font lists and preloads the selected frame and background.
    private String loadCatalog(String task) {
        try {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            displayMetrics2 = dm;
            effectWidth = dm.widthPixels;
            effectHeight = dm.heightPixels;

            EditorConfig.targetWidth = effectWidth;
            // The usable editor height leaves out 104 dp of fixed chrome. On a 1920 px tall screen
            // at density 3.0 that is 1920 - 312 = 1608 px.
            EditorConfig.targetHeight = effectHeight - EditorConfig.dpToPixels(this, 104);
            EditorConfig.ratioWidth =1;
            EditorConfig.ratioHeight = 1;

            // Cleared first so a repeated load does not duplicate the built-in templates. The
            // frame and sticker lists are not cleared here, so they grow on every call.
            items.clear();
            for (Integer integer : AssetCatalog.integerIdsTwelfth) {
                TemplateItem ids = new TemplateItem();
                ids.setImageRes(integer);
                ids.setUrl("offline");
                ids.setStatus("null");
                items.add(ids);
            }

            File templateStorage = new File(EditorConfig.getStoragePath(getApplicationContext()) + File.separator + EditorConfig.appName);
            if (!templateStorage.exists()) {
                templateStorage.mkdirs();
            }

            File[] availableTemplates = templateStorage.listFiles();
            // listFiles returns null when the folder cannot be read. In that case every remote
            // template is offered as "Download".
            if(availableTemplates == null || availableTemplates.length == 0) {
                for (int i = 0; i < AssetCatalog.designFontPreviewIds.length; i++) {
                    TemplateItem id = new TemplateItem();
                    id.setImageRes(AssetCatalog.designFontPreviewIds[i]);
                    id.setUrl(AssetCatalog.designFontUrls[i]);
                    id.setStatus("Download");
                    items.add(id);
                }
            } else {
                if(AssetCatalog.designFontUrls.length > 0) {
                    // skipped resets at the end of each outer pass, so a match for one template
                    // never marks the next one as downloaded.
                    boolean skipped = false;
                    for (int i = 0; i < AssetCatalog.designFontPreviewIds.length; i++) {
                        String url = AssetCatalog.designFontUrls[i];
                        String urlName = url.substring(url.lastIndexOf("/")+1);
                       for(File file : availableTemplates){
                           String availableTemplatePath= file.getName();
                           // Turns the URL's file name into the folder name the template unpacks
                           // to. For example, ".../party.zip" gives "party", which is compared
                           // with each entry in the storage folder.
                           String[] fileName = urlName.split(".zip");
                           if(fileName[0].substring(fileName[0].lastIndexOf("/")+1).equals(availableTemplatePath)){
                               TemplateItem id = new TemplateItem();
                               id.setImageRes(AssetCatalog.designFontPreviewIds[i]);
                               id.setUrl("offline");
                               id.setStatus("null");
                               items.add(id);
                               skipped = true;

                               break;
                           }
                       }
                       if(!skipped) {
                           TemplateItem ids = new TemplateItem();
                           ids.setImageRes(AssetCatalog.designFontPreviewIds[i]);
                           ids.setUrl(AssetCatalog.designFontUrls[i]);
                           ids.setStatus("Download");
                           items.add(ids);
                       }
                       skipped = false;

                    }
                }
            }

        } catch (Exception e) {
            // The catalog load goes on after a failure in the template step. That step's exception
            // is only logged, and the method returns early only if the logging itself throws.
            try {
                e.printStackTrace();
            } catch (Exception exc) {
                exc.printStackTrace();
                return "";
            }
        }

        try {
            cacheRoot = EditorConfig.getStoragePath(getApplicationContext()) + "/" + EditorConfig.appName;

            loadStickerFolders();

            // When some sticker categories are already on disk, every key in categoryKeys is still
            // loaded once, whether or not it matched. With no downloads, every key is loaded the
            // same way, so all packs are listed as missing.
            if (downloadedNames.size() > 0) {
                boolean matched = false;
                    try {
                        String[] keys = categoryKeys;
                        // matched resets after each key, so one hit does not carry over to the
                        // following keys.
                        for (String key : keys) {
                            for (int j = 0; j < downloadedNames.size(); j++) {
                                if (key.equals(downloadedNames.get(j))) {
                                    loadStickerCategory((String) downloadedNames.get(j));
                                    matched = true;
                                    break;
                                }
                            }
                            if (!matched) {
                                loadStickerCategory(key);
                            } else {
                                matched = false;
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            } else {
                    // Each pack of every category is listed under its own key ("birthday1"...),
                    // which onStickerClick maps to the pack's folder and files.
                    for (int j = 0; j < categoryKeys.length; j++) {
                        loadStickerCategory(categoryKeys[j]);
                    }
            }

            String frameStoragePath = EditorConfig.getStoragePath(getApplicationContext()) + "/" + EditorConfig.appName + "/.nameArtFrames";
            framesDir = new File(frameStoragePath);

            if (!framesDir.exists()) {
                framesDir.mkdirs();
            }

            // Only .png files count as downloaded frames. If framesDir cannot be read, list
            // returns null, which the branch below treats as "nothing downloaded".
            frameFiles = framesDir.list((dirRef, name) -> isPngFile(dirRef, name));

                // Built-in frames always come first, so index i below builtInFrameIds.length lines
                // up with AssetCatalog.builtInFrameIds[i]. Later code depends on this when it
                // reads builtInFrameIds[selectedIndex].
                for (Integer ids : AssetCatalog.frameIds) {
                    ArtItem frame = new ArtItem();
                    frame.setPath(String.valueOf(ids));
                    frame.setDownloadRequired(false);
                    frame.setBundled(true);
                    frameEntries.add(frame);
                }


                if (frameFiles == null || frameFiles.length == 0) {
                    for (String url : AssetCatalog.frameUrls) {
                        ArtItem frames = new ArtItem();
                        frames.setPath(url);
                        frames.setDownloadRequired(true);
                        frames.setBundled(false);
                        frameEntries.add(frames);
                    }

                } else {
                    boolean skip = false;
                    for (String url : AssetCatalog.frameUrls) {
                        for (String name : frameFiles) {
                            // The sixth "/"-separated segment of each frame URL is taken as its
                            // file name. A URL with fewer segments throws, and the catch at the
                            // end of the method stops the loading of the rest of the catalog.
                            if (url.split("/")[5].endsWith(name)) {
                                ArtItem frames = new ArtItem();
                                frames.setPath(framesDir.getAbsolutePath() + "/" + name);
                                frames.setDownloadRequired(false);
                                frameEntries.add(frames);
                                skip = true;
                                break;
                            }
                        }
                        if (!skip) {
                            ArtItem frames = new ArtItem();
                            frames.setPath(url);
                            frames.setDownloadRequired(true);
                            frames.setBundled(false);
                            frameEntries.add(frames);
                        }

                        skip = false;
                    }

                }

            String presetFontPath = EditorConfig.getStoragePath(getApplicationContext()) + "/" + EditorConfig.appName + "/.nameArtPresetFonts";
            presetFontsDir = new File(presetFontPath);

            if (!presetFontsDir.exists()) {
                presetFontsDir.mkdirs();
            }

            fontEntries.clear();
            for (Integer id : AssetCatalog.integerIdsTenth) {
                ArtItem glideId = new ArtItem();
                glideId.setPreviewRes(id);
                glideId.setPath("offline");
                glideId.setDownloadRequired(false);
                fontEntries.add(glideId);
            }

            File[] localFiles = presetFontsDir.listFiles();
           // requireNonNull throws if the fonts folder cannot be listed. That exception skips
           // every later step of this method, including the frame and background preloading.
           if(Objects.requireNonNull(localFiles).length == 0){
               for (int k = 0; k < AssetCatalog.fontCatalogUrls.length; k++) {
                   ArtItem fonts = new ArtItem();
                   fonts.setPreviewRes(AssetCatalog.integerIdsEleventh[k]);
                   fonts.setPath(AssetCatalog.fontCatalogUrls[k]);
                   fonts.setDownloadRequired(true);
                   fontEntries.add(fonts);
               }
           } else {
               // The folder is listed a second time here. The files array is the one used for
               // matching.
               File[] files = presetFontsDir.listFiles();
               boolean skipped = false;

                   for (int l = 0; l < AssetCatalog.fontCatalogUrls.length; l++) {
                       if(files != null) {
                           for (File file : files) {
                               String url = AssetCatalog.fontCatalogUrls[l];
                               String filename = url.substring(url.lastIndexOf("/")+1);
                               // A font counts as downloaded when some file in the folder has
                               // exactly the last path segment of its URL as its name.
                               if(file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf("/")+1).equals(filename)){
                                   ArtItem fonts = new ArtItem();
                                   fonts.setPreviewRes(AssetCatalog.integerIdsEleventh[l]);
                                   fonts.setPath("offline");
                                   fonts.setDownloadRequired(false);
                                   fontEntries.add(fonts);
                                   skipped = true;
                                   break;

                               }
                           }

                       }
                       if(!skipped) {
                           ArtItem fonts = new ArtItem();
                           fonts.setPreviewRes(AssetCatalog.integerIdsEleventh[l]);
                           fonts.setPath(AssetCatalog.fontCatalogUrls[l]);
                           fonts.setDownloadRequired(true);
                           fontEntries.add(fonts);
                       }
                       // Reset for each font URL, so a match only applies to the URL being
                       // checked.
                       skipped = false;

                   }

               }


            frameCache.clear();

            // Index 0 needs no preload. Any other selection decodes its bitmap now, so that
            // updatePreview can show it without reading from disk on the main thread.
            if (hasSelectedFrame) {
                if (selectedIndex == 0) {
                    frameIndex = 0;
                } else {

                        ArtItem frame = (ArtItem) frameEntries.get(selectedIndex);
                        if (!frame.getPath().contains("/")) {
                            // This relies on built-in frames being listed first, so selectedIndex
                            // also indexes builtInFrameIds.
                            defaultFrameBitmap = BitmapLoader.decodeResource(getApplicationContext(), AssetCatalog.frameIds[selectedIndex]);
                        } else if (!frame.isDownloadRequired()) {
                            frameFilePath = frame.getPath();
                            framePreviewBitmap = BitmapLoader.decodeFile(frameFilePath);
                        }

                }
            }

           if(isLoading) {
               if (hasBackground) {
                    backgroundBitmap2 = BitmapLoader.decodeFile(backgroundPath2);
               }
           }
            if(isApplying) {
               backgroundBitmap = BitmapLoader.decodeResource(getApplicationContext(), ResourceIds.defaultBackground);
               // The default background is scaled to 400x400 whatever its original size.
               backgroundBitmap = Bitmap.createScaledBitmap(backgroundBitmap, 400, 400, true);
            } else if(!isColorBackground) {
                if(hasGradient) {
                    backgroundBitmap = BitmapLoader.decodeFile(backgroundPath);
                } else if(backgroundPath.contains(this.getString(StringRes.customLabel))) {
                    backgroundBitmap = BitmapLoader.decodeFile(backgroundPath);
                } else {
                    backgroundBitmap = BitmapLoader.decodeResource(getApplicationContext(), Integer.parseInt(backgroundPath));
                }
            }

        } catch (Exception error) {
            error.printStackTrace();
        }
        return "";
    }


    /**
     * Same frame preload as in loadCatalog, but without the index-0 shortcut, so index 0 also
     * decodes builtInFrameIds[0].
     */
    private String loadSelectedFrame(String task) {
        ArtItem frame = (ArtItem) frameEntries.get(selectedIndex);
        if (!frame.getPath().contains("/")) {
            defaultFrameBitmap = BitmapLoader.decodeResource(getApplicationContext(), AssetCatalog.frameIds[selectedIndex]);
        } else if (!frame.isDownloadRequired()) {
            frameFilePath = frame.getPath();
            framePreviewBitmap = BitmapLoader.decodeFile(frameFilePath);
        }
        return "";
    }


    private String loadSelectedBackground(String task) {
        try {
            backgroundBitmap = BitmapLoader.decodeFile(backgroundPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    private void applyBlurBackground2() {
        try {
            // Background counterpart of updatePreview. The source is built off the main thread,
            // and the completion callback a() applies the background on the main thread.
            disposables2.add((Disposable) createObservable().map(value -> loadOriginalBitmapOf(this, (String) value)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver() {
                @Override
                public void onComplete() {
                    try {
                        // Marks the current background as a file-based image, so a later reload in
                        // loadCatalog goes through loadFromPath.
                        isColorBackground = false;
                        isCustomImage = false;
                        hasGradient = true;
                        if (blurSeekBar.getProgress() == 0) {
                            backgroundLayout.setBackgroundDrawable(new BitmapDrawable(backgroundBitmap));
                        } else {

                            progressValue = blurSeekBar.getProgress();
                            // The blur is stepped in tens, and the seek bar snaps down to match.
                            // For example, progress 47 gives blurLevel 4, and the bar is reset to
                            // 40.
                            blurLevel = progressValue / 10;
                            blurSeekBar.setProgress(blurLevel * 10);

                            // The 0.3 passed to blurBitmap comes before blurLevel. Level 0
                            // (progress below 10) skips blurring and shows the bitmap as it is.
                            backgroundLayout.setBackgroundDrawable(new BitmapDrawable(blurLevel == 0 ? backgroundBitmap : blurBitmap(backgroundBitmap, 0.3f, blurLevel)));

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                protected void onStart() {
                    super.onStart();
                }

                @Override
                public void onNext(Object t) {
                    handleResult((String) t);
                }

                public void handleResult(String value) {

                }

                @Override
                public void onError(Throwable e) {

                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private Observable createObservable() {
        // A single empty-string emission used only to start a chain on a background thread. The
        // value itself is ignored by the task methods.
        return Observable.just("");
    }


    private void openGallery() {
        try {
            Intent intent = new Intent(getApplicationContext(), GalleryActivity.class);
            intent.putExtra("fancy", false);
            // Request code 1 opens the gallery in normal mode, and 100 opens it in fancy mode. The
            // result handler tells the two apart by these codes.
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    private void openFancyGallery() {
        try {
            Intent intent = new Intent(getApplicationContext(), GalleryActivity.class);
            intent.putExtra("fancy", true);
            startActivityForResult(intent, 100);
            // Set only after the launch succeeds, so a failed launch leaves the flag false.
            fancyGalleryOpened = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void hideToolPanels() {
        try {
            if (toolbarLayout.getVisibility() == View.VISIBLE) {
                // Each open panel is hidden before it animates out, while the font list is the one
                // panel brought back in. The panels are expected to be shown one at a time.
                toolbarLayout.setVisibility(View.GONE);
                toolbarLayout.startAnimation(slideOutAnimation);
            }
            if (stickerRecycler.getVisibility() == View.VISIBLE) {
                stickerRecycler.setVisibility(View.GONE);
                stickerRecycler.startAnimation(slideOutAnimation);
            }

            if (overlayLayout2.getVisibility() == View.VISIBLE) {
                overlayLayout2.setVisibility(View.GONE);
                overlayLayout2.startAnimation(slideOutAnimation);
            }

            if (colorPanel.getVisibility() == View.VISIBLE) {
                colorPanel.setVisibility(View.GONE);
                colorPanel.startAnimation(slideOutAnimation);
            }

            if (fontRecycler.getVisibility() == View.GONE) {
                fontRecycler.setVisibility(View.VISIBLE);
                fontRecycler.startAnimation(slideInAnimation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private static boolean isPngFile(File dir, String name) {
        return name.endsWith(".png");
    }



    private void syncPickerState(View editorView) {
        EditableStickerView sticker = (EditableStickerView) editorView;
        fontPosition = sticker.getTextFontPosition();
        FontAdapter fontAdapter = this.fontAdapter;
        if (fontAdapter != null) {
            fontAdapter.notifyItemChanged(fontPosition);
            this.fontAdapter.notifyDataSetChanged();
        }

        if (colorAdapter != null) {
            gradientPosition = sticker.getGradientPosition();
            colorAdapter.notifyItemChanged(gradientPosition);
            colorAdapter.notifyDataSetChanged();
        }

        if (!sticker.getGradient()) {
            // A plain-color sticker gets back the saved hue, saturation and shadow values. The
            // shadow bar works in tenths, so a shadowProgress of 0.5 becomes a bar position of 5.
            colorPickerSeekBar.setProgress(savedHue);
            colorSeekBar.setProgress(savedSaturation);
            opacitySeekBar.setProgress((int) (shadowProgress * 10));
        }

    }


    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.showSoftInput(textInput, 0);


    }



    private Bitmap loadRotatedBitmap(String task) {

        try {
            loadedBitmap = BitmapLoader.decodeUri(getApplicationContext(), Uri.parse(downloadedImageUri));
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            // On OutOfMemoryError the load is retried once with maxSize set to 400. maxSize is
            // shared static state, so it is put back to 800 on every path before any other load
            // runs.
            BitmapLoader.maxSize = 400;
            try {
                loadedBitmap = BitmapLoader.decodeUri(getApplicationContext(), Uri.parse(downloadedImageUri));
            } catch (OutOfMemoryError error) {
                BitmapLoader.maxSize = 800;
                error.printStackTrace();
            }
        }
        BitmapLoader.maxSize = 800;


        if (loadedBitmap != null) {
            int rotation = BitmapLoader.getExifRotation(getApplicationContext(), Uri.parse(downloadedImageUri));
            // Only quarter turns are applied. Any other orientation value leaves the bitmap as it
            // is.
            if (rotation == 270 || rotation == 180 || rotation == 90) {

                Matrix matrix = new Matrix();
                matrix.setRotate(rotation);
                try {
                    loadedBitmap = Bitmap.createBitmap(loadedBitmap, 0, 0, loadedBitmap.getWidth(), loadedBitmap.getHeight(), matrix, true);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    try {
                        // This retry crops to the top-left quarter of the source rather than
                        // scaling it down. If it fails as well, the unrotated bitmap is kept.
                        loadedBitmap = Bitmap.createBitmap(loadedBitmap, 0, 0, loadedBitmap.getWidth() / 2, loadedBitmap.getHeight() / 2, matrix, true);
                    } catch (OutOfMemoryError f) {
                        f.printStackTrace();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }


        return loadedBitmap;

    }


    private String loadBackgroundBitmap(String task) {
        try {
            backgroundBitmap2 = BitmapLoader.decodeFile(backgroundPath2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }




    @Override
    public void onColorPickerDismissed() {

        try {
            hideAllBorders();
            clearEditState();

            if(backgroundLayout!=null){
                // Removes any tint left from the color picker, so the background drawable shows
                // its own colors.
                backgroundLayout.setBackgroundTintList(null);

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBackgroundSelected(String selection) {


        try {
            hideAllBorders();
            clearEditState();
            imagePath2 = selection;

            backgroundPath = selection;
            applyBlurBackground();
           } catch (OutOfMemoryError | NumberFormatException e) {

            // Out-of-memory and a bad numeric resource id are rethrown unchecked rather than
            // swallowed, so a bad selection crashes instead of leaving a half-applied background.
            throw new RuntimeException(e);
        }

    }


    @Override
    public void onDotChosen(int modeIndex) {

        clearEditState();
        hideAllBorders();

        // currentMode is static, so the chosen mode is shared by every instance and outlives this
        // activity.
        currentMode = modeIndex;
    }



    public Bitmap captureView(View view) {
        // Edit state and selection borders are cleared first, so they are not drawn into the
        // capture.
        clearEditState();
        hideAllBorders();
        Bitmap screenShot = null;
        if (view != null) {
            try {
                // A view that has not been laid out has width or height 0, which makes
                // createBitmap throw. That failure is logged, and the method then returns null.
                screenShot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(screenShot);
                view.draw(canvas);
            } catch (Exception e) {
                Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
            }

        }
        System.gc();
        return screenShot;
    }


    /**
     * Builds a sticker, wires its callbacks and adds it on top of stickerContainer2. It reads
     * fancyPosition and editedText, then clears editedText, so each value is used for one sticker
     * only.
     */
    public void addSticker(int iconResId, Bitmap bitmap, String stickerType) {
        StickerView2 sticker = new StickerView2(this, stickerType);

        // A resource id of 0 means no icon. A bitmap, when given, is set after the icon.
        if (iconResId != 0) {
            sticker.setImageResource(iconResId);
        }

        if (bitmap != null) {
            sticker.setBitmap(bitmap);
        }

        sticker.setFancyPosition(fancyPosition);
        sticker.setFancyText(this.editedText);
        sticker.setStickerType(stickerType);

        sticker.setOperationListener(new StickerView2.StickerOperationListener() {
            @Override
            public void onDelete() {
                // The delete callback removes editView, the sticker most recently selected or
                // edited. It does not necessarily remove the sticker that created this listener.
                editView.inEdit = false;
                stickerContainer2.removeView(editView);
            }

            @Override
            public void onEdit(StickerView2 selectedSticker) {
                // Clears borders on other stickers before the selected one takes edit mode.
                hideAllBorders();

                if (animationLayout.getVisibility() == View.VISIBLE) {
                    animationLayout.startAnimation(slideOutAnimation);
                    animationLayout.setVisibility(View.INVISIBLE);
                }

                overlayLayout2.setVisibility(View.VISIBLE);

                // Only one sticker is in edit mode at a time. The previous one is switched off
                // first.
                if (activeSticker != null) {
                    activeSticker.setInEdit(false);
                }

                editView = selectedSticker;

                // Text stickers keep their matrix here, so a replacement sticker built after
                // editing can take over the same position and transform.
                if (editView.getStickerType().equals("text_sticker")) {
                    textMatrix = editView.stickerMatrix;
                }

                activeSticker = selectedSticker;
                activeSticker.setInEdit(true);
                activeSticker.isActive = true;
            }

            @Override
            public void onTop(StickerView2 deselectedSticker) {
                // activeSticker is replaced only when one exists, so a deselect with no prior
                // selection leaves it null.
                if (activeSticker != null) {
                    activeSticker = deselectedSticker;
                    activeSticker.setInEdit(false);
                }

                // While a text sticker is being edited, the deselected sticker gets back the
                // matrix saved at selection.
                if (editView != null && editView.inEdit && editView.getStickerType().equals("text_sticker")) {
                    deselectedSticker.stickerMatrix = textMatrix;
                }

                // Ends the saved-text state. The next addSticker then adds a new sticker instead
                // of replacing one.
                hasSavedText = false;
            }

            @Override
            public void onTextEdit(StickerView2 editStickerView) {
                // Marks that the next addSticker call replaces this sticker instead of adding
                // beside it. The current text and position are handed to the text input.
                hasSavedText = true;
                editView = editStickerView;
                editedText = editView.getFancyText();
                isTextEditable = true;

                int position = editStickerView.getFancyPosition();
                showTextInputForIndex(position);
            }

            @Override
            public void onFlip(Bitmap bitmap) {
                Bitmap flippedBitmap = flipBitmapHorizontally(bitmap);
                // The flipped bitmap always goes to the sticker created in this call, whichever
                // sticker fired the callback.
                sticker.setFlipBitmap(flippedBitmap);
            }
        });

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );

        // Replacing an edited text sticker reuses its saved matrix, so the new one keeps the old
        // placement.
        if (hasSavedText) {
            sticker.stickerMatrix = textMatrix;
            stickerContainer2.removeView(editView);
            stickerContainer2.addView(sticker, params);
            editView = sticker;
            hasSavedText = false;
        } else {
            // An edited text sticker is swapped out even without saved text. In every branch
            // editView ends up pointing at the new sticker.
            if (editView != null && editView.inEdit && editView.getStickerType().equals("text_sticker")) {
                stickerContainer2.removeView(editView);
                stickerContainer2.addView(sticker, params);
                editView = sticker;
            } else {
                stickerContainer2.addView(sticker, params);
                editView = sticker;
            }
        }

        editedText = null;

        setActiveSticker(sticker);

        // New stickers draw above existing children.
        sticker.bringToFront();
        stickerContainer2.invalidate();
    }


    /**
     * Turns off borders on every EditableStickerView and FontPickerDialog child. Other child types
     * are left unchanged.
     */
    public void hideAllBorders() {
        try {
            int childCount = stickerContainer2.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childView = stickerContainer2.getChildAt(i);

                if (childView instanceof EditableStickerView) {
                    ((EditableStickerView) childView).setBorderVisibility(false);
                }

                if (childView instanceof FontPickerDialog) {
                    ((FontPickerDialog) childView).setBorderVisibility(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onStickerSelected(String type, int index, String uri) {
        try {
            // Clears borders and edit state before storing the chosen item, so the stickers loaded
            // next start unselected.
            hideAllBorders();
            clearEditState();
            currentTabType = type;
            pendingIndex = index;
            imagePath = uri;
            addSmileySticker();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onItemChosen(int selectedItem) {
        // Items 0, 3, 4, 6, 7 and 8 each close at most one other open panel, the first one found
        // visible, and then toggle their own panel. Items 1, 2 and 5 open an input or gallery
        // instead.
        switch (selectedItem) {
            case 0:
                clearEditState();
                hideAllBorders();
                try {
                    if (filterPanel.getVisibility() == View.VISIBLE) {
                        filterPanel.startAnimation(slideOutAnimation);
                        filterPanel.setVisibility(View.INVISIBLE);
                    } else if (blendLayout.getVisibility() == View.VISIBLE) {
                        // Merge the overlay drawn in the blend container into the image, then close the panel
                        Bitmap particleBitmap = captureView(blendContainer);
                        Bitmap originalBitmap = captureView(blendedImage);
                        Bitmap combinedBitmap = Bitmap.createBitmap(
                                blendedImage.getWidth(),
                                blendedImage.getHeight(),
                                Bitmap.Config.ARGB_8888
                        );

                        Canvas canvas = new Canvas(combinedBitmap);
                        canvas.drawBitmap(originalBitmap, 0, 0, null);
                        canvas.drawBitmap(particleBitmap, 0, 0, null);

                        blendedImage.setImageBitmap(combinedBitmap);
                        // Clearing the container after the merge means the same overlay is not
                        // merged twice. The panel then reopens empty.
                        blendContainer.removeAllViews();
                        blendLayout.startAnimation(slideOutAnimation);
                        blendLayout.setVisibility(View.INVISIBLE);
                    } else if (colorList.getVisibility() == View.VISIBLE) {
                        colorList.startAnimation(slideOutAnimation);
                        colorList.setVisibility(View.INVISIBLE);
                    } else if (adjustPanel.getVisibility() == View.VISIBLE) {
                        adjustPanel.startAnimation(slideOutAnimation);
                        adjustPanel.setVisibility(View.INVISIBLE);
                    } else if (menuLayout.getVisibility() == View.VISIBLE) {
                        menuLayout.startAnimation(slideOutAnimation);
                        menuLayout.setVisibility(View.INVISIBLE);
                    }

                    try {
                        // Toggle: a panel that is INVISIBLE opens, and any other state, including
                        // GONE, closes it.
                        if (colorListView.getVisibility() == View.INVISIBLE) {
                            colorListView.startAnimation(slideInAnimation);
                            colorListView.setVisibility(View.VISIBLE);
                        } else {
                            colorListView.startAnimation(slideOutAnimation);
                            colorListView.setVisibility(View.INVISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 1:
                try {
                    hideAllBorders();
                    clearEditState();
                    // Text input starts at defaultPosition and counts as editable.
                    isTextEditable = true;
                    showTextInputForIndex(defaultPosition);
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;

            case 2:
                try {
                    hideAllBorders();
                    clearEditState();
                    openFancyGallery();
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;

            case 3:
                try {
                    if (filterPanel.getVisibility() == View.VISIBLE) {
                        filterPanel.startAnimation(slideOutAnimation);
                        filterPanel.setVisibility(View.INVISIBLE);
                    } else if (blendLayout.getVisibility() == View.VISIBLE) {
                        Bitmap particleBitmap = captureView(blendContainer);
                        Bitmap originalBitmap = captureView(blendedImage);
                        Bitmap combinedBitmap = Bitmap.createBitmap(
                                blendedImage.getWidth(),
                                blendedImage.getHeight(),
                                Bitmap.Config.ARGB_8888
                        );

                        Canvas canvas = new Canvas(combinedBitmap);
                        canvas.drawBitmap(originalBitmap, 0, 0, null);
                        canvas.drawBitmap(particleBitmap, 0, 0, null);

                        blendedImage.setImageBitmap(combinedBitmap);
                        blendContainer.removeAllViews();
                        blendLayout.startAnimation(slideOutAnimation);
                        blendLayout.setVisibility(View.INVISIBLE);
                    } else if (colorList.getVisibility() == View.VISIBLE) {
                        colorList.startAnimation(slideOutAnimation);
                        colorList.setVisibility(View.INVISIBLE);
                    } else if (adjustPanel.getVisibility() == View.VISIBLE) {
                        adjustPanel.startAnimation(slideOutAnimation);
                        adjustPanel.setVisibility(View.INVISIBLE);
                    } else if (colorListView.getVisibility() == View.VISIBLE) {
                        colorListView.startAnimation(slideOutAnimation);
                        colorListView.setVisibility(View.INVISIBLE);
                    }

                    try {
                        hideAllBorders();
                        clearEditState();
                        if (menuLayout.getVisibility() == View.INVISIBLE) {
                            menuLayout.startAnimation(slideInAnimation);
                            menuLayout.setVisibility(View.VISIBLE);
                        } else {
                            menuLayout.startAnimation(slideOutAnimation);
                            menuLayout.setVisibility(View.INVISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 4:
                try {
                    if (blendLayout.getVisibility() == View.VISIBLE) {
                        Bitmap particleBitmap = captureView(blendContainer);
                        Bitmap originalBitmap = captureView(blendedImage);
                        Bitmap combinedBitmap = Bitmap.createBitmap(
                                blendedImage.getWidth(),
                                blendedImage.getHeight(),
                                Bitmap.Config.ARGB_8888
                        );

                        Canvas canvas = new Canvas(combinedBitmap);
                        canvas.drawBitmap(originalBitmap, 0, 0, null);
                        canvas.drawBitmap(particleBitmap, 0, 0, null);

                        blendedImage.setImageBitmap(combinedBitmap);
                        blendContainer.removeAllViews();
                        blendLayout.startAnimation(slideOutAnimation);
                        blendLayout.setVisibility(View.INVISIBLE);
                    } else if (colorList.getVisibility() == View.VISIBLE) {
                        colorList.startAnimation(slideOutAnimation);
                        colorList.setVisibility(View.INVISIBLE);
                    } else if (adjustPanel.getVisibility() == View.VISIBLE) {
                        adjustPanel.startAnimation(slideOutAnimation);
                        adjustPanel.setVisibility(View.INVISIBLE);
                    } else if (menuLayout.getVisibility() == View.VISIBLE) {
                        menuLayout.startAnimation(slideOutAnimation);
                        menuLayout.setVisibility(View.INVISIBLE);
                    } else if (colorListView.getVisibility() == View.VISIBLE) {
                        colorListView.startAnimation(slideOutAnimation);
                        colorListView.setVisibility(View.INVISIBLE);
                    }

                    try {
                        hideAllBorders();
                        clearEditState();
                        if (filterPanel.getVisibility() == View.INVISIBLE) {
                            filterPanel.startAnimation(slideInAnimation);
                            filterPanel.setVisibility(View.VISIBLE);
                        } else {
                            filterPanel.startAnimation(slideOutAnimation);
                            filterPanel.setVisibility(View.INVISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 5:
                try {
                    hideAllBorders();
                    clearEditState();
                    // Both flags are cleared, so the dialog opens for new text, not for editing an
                    // existing sticker.
                    inEditMode = false;
                    isTextEditable = false;
                    showTextInputDialog();
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;

            case 6:
                try {
                    if (filterPanel.getVisibility() == View.VISIBLE) {
                        filterPanel.startAnimation(slideOutAnimation);
                        filterPanel.setVisibility(View.INVISIBLE);
                    } else if (blendLayout.getVisibility() == View.VISIBLE) {
                        Bitmap particleBitmap = captureView(blendContainer);
                        Bitmap originalBitmap = captureView(blendedImage);
                        Bitmap combinedBitmap = Bitmap.createBitmap(
                                blendedImage.getWidth(),
                                blendedImage.getHeight(),
                                Bitmap.Config.ARGB_8888
                        );

                        Canvas canvas = new Canvas(combinedBitmap);
                        canvas.drawBitmap(originalBitmap, 0, 0, null);
                        canvas.drawBitmap(particleBitmap, 0, 0, null);

                        blendedImage.setImageBitmap(combinedBitmap);
                        blendContainer.removeAllViews();
                        blendLayout.startAnimation(slideOutAnimation);
                        blendLayout.setVisibility(View.INVISIBLE);
                    } else if (colorList.getVisibility() == View.VISIBLE) {
                        colorList.startAnimation(slideOutAnimation);
                        colorList.setVisibility(View.INVISIBLE);
                    } else if (menuLayout.getVisibility() == View.VISIBLE) {
                        menuLayout.startAnimation(slideOutAnimation);
                        menuLayout.setVisibility(View.INVISIBLE);
                    } else if (colorListView.getVisibility() == View.VISIBLE) {
                        colorListView.startAnimation(slideOutAnimation);
                        colorListView.setVisibility(View.INVISIBLE);
                    }

                    hideAllBorders();
                    clearEditState();
                    if (adjustPanel.getVisibility() == View.INVISIBLE) {
                        adjustPanel.startAnimation(slideInAnimation);
                        adjustPanel.setVisibility(View.VISIBLE);
                    } else {
                        adjustPanel.startAnimation(slideOutAnimation);
                        adjustPanel.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;

            case 7:
                try {
                    if (menuLayout.getVisibility() == View.VISIBLE) {
                        menuLayout.startAnimation(slideOutAnimation);
                        menuLayout.setVisibility(View.INVISIBLE);
                    } else if (filterPanel.getVisibility() == View.VISIBLE) {
                        filterPanel.startAnimation(slideOutAnimation);
                        filterPanel.setVisibility(View.INVISIBLE);
                    } else if (colorList.getVisibility() == View.VISIBLE) {
                        colorList.startAnimation(slideOutAnimation);
                        colorList.setVisibility(View.INVISIBLE);
                    } else if (adjustPanel.getVisibility() == View.VISIBLE) {
                        adjustPanel.startAnimation(slideOutAnimation);
                        adjustPanel.setVisibility(View.INVISIBLE);
                    } else if (colorListView.getVisibility() == View.VISIBLE) {
                        colorListView.startAnimation(slideOutAnimation);
                        colorListView.setVisibility(View.INVISIBLE);
                    }

                    try {
                        hideAllBorders();
                        clearEditState();
                        // Opening the blend panel attaches a particle view. Closing it merges and
                        // clears, the same as the other items do.
                        if (blendLayout.getVisibility() == View.INVISIBLE) {
                            blendLayout.startAnimation(slideInAnimation);
                            blendLayout.setVisibility(View.VISIBLE);
                            // Only ever set to true here. No branch shown resets it.
                            blendPanelOpen = true;

                            // The particle view is created once with the stored effect size and
                            // reused each time the panel opens.
                            if (effectView == null) {
                                effectView = new ParticleView(
                                        getApplicationContext(),
                                        effectWidth,
                                        effectHeight
                                );
                            }

                            effectView.setInterfaceContext(contextRef2.get());
                            // Previous particles are cleared, so each opening starts from an empty
                            // overlay.
                            effectView.clearParticles();
                            blendContainer.addView(effectView);
                        } else {
                            Bitmap particleBitmap = captureView(blendContainer);
                            Bitmap originalBitmap = captureView(blendedImage);
                            Bitmap combinedBitmap = Bitmap.createBitmap(
                                    blendedImage.getWidth(),
                                    blendedImage.getHeight(),
                                    Bitmap.Config.ARGB_8888
                            );

                            Canvas canvas = new Canvas(combinedBitmap);
                            canvas.drawBitmap(originalBitmap, 0, 0, null);
                            canvas.drawBitmap(particleBitmap, 0, 0, null);

                            blendedImage.setImageBitmap(combinedBitmap);
                            blendContainer.removeAllViews();
                            blendLayout.startAnimation(slideOutAnimation);
                            blendLayout.setVisibility(View.INVISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 8:
                try {
                    if (menuLayout.getVisibility() == View.VISIBLE) {
                        menuLayout.startAnimation(slideOutAnimation);
                        menuLayout.setVisibility(View.INVISIBLE);
                    } else if (filterPanel.getVisibility() == View.VISIBLE) {
                        filterPanel.startAnimation(slideOutAnimation);
                        filterPanel.setVisibility(View.INVISIBLE);
                    } else if (blendLayout.getVisibility() == View.VISIBLE) {
                        Bitmap particleBitmap = captureView(blendContainer);
                        Bitmap originalBitmap = captureView(blendedImage);
                        Bitmap combinedBitmap = Bitmap.createBitmap(
                                blendedImage.getWidth(),
                                blendedImage.getHeight(),
                                Bitmap.Config.ARGB_8888
                        );

                        Canvas canvas = new Canvas(combinedBitmap);
                        canvas.drawBitmap(originalBitmap, 0, 0, null);
                        canvas.drawBitmap(particleBitmap, 0, 0, null);

                        blendedImage.setImageBitmap(combinedBitmap);
                        blendContainer.removeAllViews();
                        blendLayout.startAnimation(slideOutAnimation);
                        blendLayout.setVisibility(View.INVISIBLE);
                    } else if (colorListView.getVisibility() == View.VISIBLE) {
                        colorListView.startAnimation(slideOutAnimation);
                        colorListView.setVisibility(View.INVISIBLE);
                    }

                    hideAllBorders();
                    clearEditState();

                    try {
                        if (colorList.getVisibility() == View.INVISIBLE) {
                            colorList.startAnimation(slideInAnimation);
                            colorList.setVisibility(View.VISIBLE);
                        } else {
                            colorList.startAnimation(slideOutAnimation);
                            colorList.setVisibility(View.INVISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    // Stack blur of a scaled copy of the bitmap; returns null when the radius is below 1.
    public Bitmap blurBitmap(Bitmap bitmap, float scaleFactor, int radius) {
        // Scales first, so the blur runs on fewer pixels. For example, 1000x800 at 0.25 becomes
        // 250x200, or 50,000 pixels. The mutable copy is needed because setPixels at the end
        // writes into it.
        Bitmap originalBitmap = Bitmap.createScaledBitmap(
                bitmap,
                Math.round(bitmap.getWidth() * scaleFactor),
                Math.round(bitmap.getHeight() * scaleFactor),
                false
        );
        Bitmap blurredBitmap = originalBitmap.copy(originalBitmap.getConfig(), true);

        // Checked only after the scale and copy, so a radius below 1 still allocates both bitmaps
        // before returning null. Callers must handle the null result.
        if (radius < 1) return null;

        int width = blurredBitmap.getWidth();
        int height = blurredBitmap.getHeight();
        // Every per-pixel array below is this size. A zero scaled width or height gives empty
        // arrays, and the loops then do no work.
        int totalPixels = width * height;
        int[] pixels = new int[totalPixels];

        Log.e("pix", width + " " + height + " " + totalPixels);

        blurredBitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        int maxX = width - 1;
        int maxY = height - 1;
        // Window length along one axis: 2 * radius + 1 pixels. For example, radius 2 gives 5.
        int divisor = radius + radius + 1;

        int[] r = new int[totalPixels];
        int[] g = new int[totalPixels];
        int[] b = new int[totalPixels];

        int sumRed, sumGreen, sumBlue;
        int inSumRed, inSumGreen, inSumBlue;
        int outSumRed, outSumGreen, outSumBlue;

        int yIndex, xIndex, pixelIndex, rowStart;
        int x, y, i;
        int pixel, weight;

        // Holds clamped neighbour offsets. It is sized for the longer side because the horizontal
        // pass fills it per column and the vertical pass per row.
        int[] lookUpTable = new int[Math.max(width, height)];
        // Equals (radius + 1) squared. That is the sum of the triangular weights radius + 1 - |i|
        // over the window. For radius 2 the weights are 1, 2, 3, 2, 1, which sum to 9.
        int divisorSum = (divisor + 1) >> 1;
        divisorSum *= divisorSum;

        // Lookup that divides a weighted sum by the weight total. There is room for every channel
        // value up to 255. For radius 2 that is 9 * 256 = 2304 entries, and the largest possible
        // sum, 255 * 9 = 2295, fits.
        int[] colorMap = new int[divisorSum * 256];
        for (i = 0; i < colorMap.length; i++) {
            colorMap[i] = (i / divisorSum);
        }

        // Ring buffer of the channel values currently inside the window, one slot per window
        // position. It is reused by both passes.
        int[][] rgbStates = new int[divisor][3];

        rowStart = 0;
        pixelIndex = 0;
        // Weight of the centre pixel. Weights fall by one for each step away from it.
        int kernelWindow = radius + 1;

        // Horizontal blur pass
        for (y = 0; y < height; y++) {
            // Each row starts with fresh sums. Nothing carries over from the previous row.
            inSumRed = inSumGreen = inSumBlue = outSumRed = outSumGreen = outSumBlue = sumRed = sumGreen = sumBlue = 0;

            for (i = -radius; i <= radius; i++) {
                // Offsets left of column 0 are clamped to 0 and offsets past the last column to
                // maxX. The edge pixel therefore repeats to fill the window.
                pixel = pixels[pixelIndex + Math.min(maxX, Math.max(i, 0))];

                int[] sir = rgbStates[i + radius];
                // Only RGB is taken here. Alpha is dropped in this pass and restored from the
                // source pixels in the vertical pass.
                sir[0] = (pixel & 0xff0000) >> 16;
                sir[1] = (pixel & 0x00ff00) >> 8;
                sir[2] = (pixel & 0x0000ff);

                weight = kernelWindow - Math.abs(i);
                sumRed += sir[0] * weight;
                sumGreen += sir[1] * weight;
                sumBlue += sir[2] * weight;

                // The outgoing sums cover the centre and everything left of it (i <= 0). The
                // incoming sums cover the pixels right of the centre. Sliding the window moves
                // values from the incoming side to the outgoing side.
                if (i > 0) {
                    inSumRed += sir[0];
                    inSumGreen += sir[1];
                    inSumBlue += sir[2];
                } else {
                    outSumRed += sir[0];
                    outSumGreen += sir[1];
                    outSumBlue += sir[2];
                }
            }

            // The ring index starts at the centre slot.
            xIndex = radius;
            for (x = 0; x < width; x++) {
                // The weighted sum is always a multiple-of-weights total no larger than 255 *
                // divisorSum, so it stays inside colorMap.
                r[pixelIndex] = colorMap[sumRed];
                g[pixelIndex] = colorMap[sumGreen];
                b[pixelIndex] = colorMap[sumBlue];

                // Sliding right lowers every left-side weight by one. Subtracting the outgoing sum
                // does exactly that.
                sumRed -= outSumRed;
                sumGreen -= outSumGreen;
                sumBlue -= outSumBlue;

                // The oldest slot, at the far left of the window, is about to be overwritten by
                // the new pixel entering on the right.
                int[] sir = rgbStates[((xIndex - radius) + divisor) % divisor];

                outSumRed -= sir[0];
                outSumGreen -= sir[1];
                outSumBlue -= sir[2];

                // Clamped right-edge offsets are the same for every row, so they are computed only
                // while processing row 0 and reused afterwards.
                if (y == 0) {
                    lookUpTable[x] = Math.min(x + radius + 1, maxX);
                }
                // rowStart is the first index of the current row. pixelIndex advances with x, so
                // both point into the same row.
                pixel = pixels[rowStart + lookUpTable[x]];

                sir[0] = (pixel & 0xff0000) >> 16;
                sir[1] = (pixel & 0x00ff00) >> 8;
                sir[2] = (pixel & 0x0000ff);

                inSumRed += sir[0];
                inSumGreen += sir[1];
                inSumBlue += sir[2];

                // Adding the incoming sum raises every right-side weight by one and finishes the
                // slide.
                sumRed += inSumRed;
                sumGreen += inSumGreen;
                sumBlue += inSumBlue;

                // The slot that is now the centre moves from the incoming group to the outgoing
                // group.
                xIndex = (xIndex + 1) % divisor;
                sir = rgbStates[xIndex % divisor];

                outSumRed += sir[0];
                outSumGreen += sir[1];
                outSumBlue += sir[2];

                inSumRed -= sir[0];
                inSumGreen -= sir[1];
                inSumBlue -= sir[2];

                pixelIndex++;
            }
            // Moves on to the next row. Rows are stored back to back, width pixels each.
            rowStart += width;
        }

        // Vertical blur pass
        for (x = 0; x < width; x++) {
            // Each column starts with fresh sums.
            inSumRed = inSumGreen = inSumBlue = outSumRed = outSumGreen = outSumBlue = sumRed = sumGreen = sumBlue = 0;
            yIndex = -radius * width;
            pixelIndex = x + (Math.max(0, yIndex) * width);

            for (i = -radius; i <= radius; i++) {
                rowStart = pixelIndex + Math.max(0, yIndex);
                int[] sir = rgbStates[i + radius];

                sir[0] = r[rowStart];
                sir[1] = g[rowStart];
                sir[2] = b[rowStart];

                weight = kernelWindow - Math.abs(i);

                sumRed += r[rowStart] * weight;
                sumGreen += g[rowStart] * weight;
                sumBlue += b[rowStart] * weight;

                if (i > 0) {
                    inSumRed += sir[0];
                    inSumGreen += sir[1];
                    inSumBlue += sir[2];
                } else {
                    outSumRed += sir[0];
                    outSumGreen += sir[1];
                    outSumBlue += sir[2];
                }

                // The row step is guarded by the bitmap height, so the window start does not walk
                // past the last row while the window is being filled.
                if (i < maxY) {
                    yIndex += width;
                }
            }

            // yIndex now walks down column x one row at a time, in steps of width.
            yIndex = x;
            xIndex = radius;

            for (y = 0; y < height; y++) {
                // Keeps the source alpha and replaces only RGB with the blurred values. Each
                // lookup yields 0..255, so the shifts cannot spill into neighbouring channels.
                pixels[yIndex] = (pixels[yIndex] & 0xff000000) |
                        (colorMap[sumRed] << 16) |
                        (colorMap[sumGreen] << 8) |
                        colorMap[sumBlue];

                sumRed -= outSumRed;
                sumGreen -= outSumGreen;
                sumBlue -= outSumBlue;

                // Same ring-buffer eviction as the horizontal pass, here moving down the column.
                int[] sir = rgbStates[((xIndex - radius) + divisor) % divisor];

                outSumRed -= sir[0];
                outSumGreen -= sir[1];
                outSumBlue -= sir[2];

                // Row offsets, already multiplied by width, are identical for every column. They
                // are filled only during column 0 and reused. The bottom edge is clamped to maxY.
                if (x == 0) {
                    lookUpTable[y] = Math.min(y + kernelWindow, maxY) * width;
                }
                rowStart = x + lookUpTable[y];

                sir[0] = r[rowStart];
                sir[1] = g[rowStart];
                sir[2] = b[rowStart];

                inSumRed += sir[0];
                inSumGreen += sir[1];
                inSumBlue += sir[2];

                sumRed += inSumRed;
                sumGreen += inSumGreen;
                sumBlue += inSumBlue;

                xIndex = (xIndex + 1) % divisor;
                // xIndex is already reduced mod divisor on the line above, so it indexes the
                // buffer directly.
                sir = rgbStates[xIndex];

                outSumRed += sir[0];
                outSumGreen += sir[1];
                outSumBlue += sir[2];

                inSumRed -= sir[0];
                inSumGreen -= sir[1];
                inSumBlue -= sir[2];

                yIndex += width;
            }
        }

        Log.e("pix", width + " " + height + " " + totalPixels);
        // Writes the result into the scaled mutable copy. The returned bitmap has the scaled size,
        // not the input size.
        blurredBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return blurredBitmap;
    }


    /**
     * Static bridge so code holding a FancyActivity reference can call loadSelectedImage without
     * direct access to that member; it returns exactly what that call returns.
     */
    public static String loadSelectedImageOf(FancyActivity activity, String imagePath) {
        return activity.loadSelectedImage(imagePath);
    }


    /**
     * Static bridge to loadBackgroundBitmap, returning its result unchanged.
     */
    public static String loadBackgroundBitmapOf(FancyActivity activity, String path) {
        return activity.loadBackgroundBitmap(path);
    }


    /**
     * Static bridge to loadOriginalBitmap, returning its result unchanged.
     */
    public static String loadOriginalBitmapOf(FancyActivity activity, String imagePath) {
        return activity.loadSelectedBackground(imagePath);
    }


    /**
     * Returns a new mirrored bitmap and leaves the input untouched. The output has the input's
     * width and height, and filtering is on, so scaled edges are smoothed. A null bitmap throws
     * here.
     */
    public Bitmap flipBitmapHorizontally(Bitmap bitmap) {

        Matrix matrix = new Matrix();
        // A negative x scale mirrors across the vertical axis. preScale applies the flip before
        // any other transform the matrix might later hold.
        matrix.preScale(-1f, 1f);

        return Bitmap.createBitmap(
                bitmap,
                0,
                0,
                bitmap.getWidth(),
                bitmap.getHeight(),
                matrix,
                true
        );
    }



    /**
     * Handles a sticker tap by storing the chosen preset and title, making sure the pack's folder
     * exists, queuing its downloads, then loading the pack 300 ms later on the main thread. Any
     * exception is printed and swallowed, so a failed tap leaves pendingSticker and
     * currentStickerName already overwritten.
     */
    @Override
    public void onStickerClick(int position, FontItem sticker, String title) {
        try {
            pendingSticker = sticker;
            currentStickerName = title;
            hasError = false;

            // Map the sticker category key to its pack index
            int i = -1;
            // A null title throws NullPointerException in this string switch, and the catch below
            // swallows it. An unknown title leaves i at -1, so no case in the next switch runs and
            // only the delayed loadStickerPack still fires.
            switch (currentStickerName) {
                case "birthday1":
                    i = 0;
                    break;
                case "birthday2":
                    i = 1;
                    break;
                case "character1":
                    i = 2;
                    break;
                case "character2":
                    i = 3;
                    break;
                case "expression1":
                    i = 4;
                    break;
                case "expression2":
                    i = 5;
                    break;
                case "flower1":
                    i = 6;
                    break;
                case "flower2":
                    i = 7;
                    break;
                case "love1":
                    i = 8;
                    break;
                case "love2":
                    i = 9;
                    break;
                case "smiley1":
                    i = 10;
                    break;
                case "smiley2":
                    i = 11;
                    break;
                case "animal1":
                    i = 12;
                    break;
                case "animal2":
                    i = 13;
                    break;
                case "bird1":
                    i = 14;
                    break;
                case "bird2":
                    i = 15;
                    break;
                case "funny1":
                    i = 16;
                    break;
                case "funny2":
                    i = 17;
                    break;
                case "car1":
                    i = 18;
                    break;
                case "car2":
                    i = 19;
                    break;
                case "feather1":
                    i = 20;
                    break;
                case "feather2":
                    i = 21;
                    break;
                case "food1":
                    i = 22;
                    break;
                case "food2":
                    i = 23;
                    break;
            }
            // Each pair of packs, "1" and "2", shares one folder and differs only in its URL list.
            // For example, i 0 and i 1 both write to birthdayDir. mkdirs result is not
            // checked, so a folder that cannot be created still reaches prepareStickerDownloads.
            switch (i) {
                case 0:
                    downloadDir = new File(birthdayDir);
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingStickers(birthdayDir, birthdayFiles1);
                    break;
                case 1:
                    downloadDir = new File(birthdayDir);
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingStickers(birthdayDir, birthdayFiles2);
                    break;
                case 2:
                    downloadDir = new File(characterDir);
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingStickers(characterDir, characterFiles1);
                    break;
                case 3:
                    downloadDir = new File(characterDir);
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingStickers(characterDir, characterFiles2);
                    break;
                case 4:
                    downloadDir = new File(expressionDir);
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingStickers(expressionDir, expressionFiles1);
                    break;
                case 5:
                    downloadDir = new File(expressionDir);
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingStickers(expressionDir, expressionFiles2);
                    break;
                case 6:
                    downloadDir = new File(flowerDir);
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingStickers(flowerDir, flowerFiles1);
                    break;
                case 7:
                    downloadDir = new File(flowerDir);
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingStickers(flowerDir, flowerFiles2);
                    break;
                case 8:
                    downloadDir = new File(loveDir);
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingStickers(loveDir, loveFiles1);
                    break;
                case 9:
                    downloadDir = new File(loveDir);
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingStickers(loveDir, loveFiles2);
                    break;
                case 10:
                    downloadDir = new File(smileyDir);
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingStickers(smileyDir, smileyFiles1);
                    break;
                case 11:
                    downloadDir = new File(smileyDir);
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingStickers(smileyDir, smileyFiles2);
                    break;
                case 12:
                    downloadDir = new File(animalDir);
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingStickers(animalDir, animalFiles1);
                    break;
                case 13:
                    downloadDir = new File(animalDir);
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingStickers(animalDir, animalFiles2);
                    break;
                case 14:
                    downloadDir = new File(birdDir);
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingStickers(birdDir, birdFiles1);
                    break;
                case 15:
                    downloadDir = new File(birdDir);
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingStickers(birdDir, birdFiles2);
                    break;
                case 16:
                    downloadDir = new File(funnyDir);
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingStickers(funnyDir, funnyFiles1);
                    break;
                case 17:
                    downloadDir = new File(funnyDir);
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingStickers(funnyDir, funnyFiles2);
                    break;
                case 18:
                    downloadDir = new File(carDir);
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingStickers(carDir, carFiles1);
                    break;
                case 19:
                    downloadDir = new File(carDir);
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingStickers(carDir, carFiles2);
                    break;
                case 20:
                    downloadDir = new File(featherDir);
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingStickers(featherDir, featherFiles1);
                    break;
                case 21:
                    downloadDir = new File(featherDir);
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingStickers(featherDir, featherFiles2);
                    break;
                case 22:
                    downloadDir = new File(foodDir);
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingStickers(foodDir, foodFiles1);
                    break;
                case 23:
                    downloadDir = new File(foodDir);
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingStickers(foodDir, foodFiles2);
                    break;
            }

            // The 300 ms delay runs loadStickerPack after the tap handling returns. The posted
            // Runnable holds this activity until it runs, even if the screen is finishing.
            new Handler(Looper.getMainLooper()).postDelayed(() -> loadStickerPack(), 300);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Position 0 clears the overlay image, and any other position redraws through updatePreview.
     * selectedIndex is saved as "framePosition" so the choice survives recreation.
     */
    @Override
    public void onFrameChosen(int position) {
        clearEditState();
        hideAllBorders();
        selectedIndex = position;
        if (position == 0) {
            // Resource id 0 tells setImageResource to show no drawable.
            overlayImage.setImageResource(0);
        } else {
            updatePreview();
        }
    }


    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (i2 == RESULT_OK) {
            if (i == 1) {

                isFromGallery = true;

                // For request 1, intent is dereferenced without a null check, unlike codes 100 and
                // 72. A missing "save_path" leaves backgroundPath null before applyBlurBackground2
                // runs.
                backgroundPath = intent.getStringExtra("save_path");

                isApplying = false;

                applyBlurBackground2();

            } else if (i == 100) {
                if (intent != null) {
                    try {
                        Bundle extras = intent.getExtras();
                        if (extras != null) {
                            this.downloadedImageUri = extras.getString("img_uri");
                            // The dialog is only reshown when the activity was not restored from a
                            // pending result (hasGradient) and the dialog exists and is hidden.
                            // This avoids a second show() on a visible dialog.
                            if (!this.hasGradient && this.mainDialog != null && !this.mainDialog.isShowing()) {
                                this.mainDialog.show();
                            }
                            this.fancyGalleryOpened = false;
                        } else {
                            // Missing extras give a short error toast instead of an exception.
                            Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.imageErrorMessage), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                try {
                    if (i == 72) {
                        Bundle extras = intent != null ? intent.getExtras() : null;
                        if (extras != null) {
                            this.backgroundPath2 = extras.getString("final_result");
                            // hasGradient mirrors the "isActivityResult" flag saved while a
                            // gallery round trip was pending. When it is set, the final image is
                            // stored but not applied here.
                            if (!this.hasGradient) {
                                loadShapeSticker();
                            }
                            this.fancyGalleryOpened = false;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    public void onBackPressed() {
        clearEditState();
        hideAllBorders();
        try {
            if (menuLayout.getVisibility() == View.VISIBLE) {
                menuLayout.startAnimation(slideOutAnimation);
                menuLayout.setVisibility(View.INVISIBLE);

            } else if (colorListView.getVisibility() == View.VISIBLE) {
                colorListView.startAnimation(slideOutAnimation);
                colorListView.setVisibility(View.INVISIBLE);

            } else if (filterPanel.getVisibility() == View.VISIBLE) {
                filterPanel.startAnimation(slideOutAnimation);
                filterPanel.setVisibility(View.INVISIBLE);

            } else if (colorList.getVisibility() == View.VISIBLE) {
                colorList.startAnimation(slideOutAnimation);
                colorList.setVisibility(View.INVISIBLE);

            } else if (adjustPanel.getVisibility() == View.VISIBLE) {
                adjustPanel.startAnimation(slideOutAnimation);
                adjustPanel.setVisibility(View.INVISIBLE);

            } else if (blendLayout.getVisibility() == View.VISIBLE) {

                // Merge the blend layer onto the blended image before closing the panel
                Bitmap bg = captureView(blendContainer);
                // Both captures and mergedBitmap are sized by live views, so a view not yet laid
                // out, with width or height 0, makes createBitmap throw. The catch below then
                // keeps the panel open.
                Bitmap sticker = captureView(blendedImage);
                Bitmap mergedBitmap = Bitmap.createBitmap(blendedImage.getWidth(), blendedImage.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(mergedBitmap);
                canvas.drawBitmap(sticker, 0, 0, null);
                // Draw order matters: the blend container's content is drawn last, so it sits on
                // top of the image's own capture.
                canvas.drawBitmap(bg, 0, 0, null);
                blendedImage.setImageBitmap(mergedBitmap);

                // The container is emptied after its pixels are baked into blendedImage, so
                // closing the panel keeps the result but drops the live layer.
                blendContainer.removeAllViews();
                blendLayout.startAnimation(slideOutAnimation);
                blendLayout.setVisibility(View.INVISIBLE);

            } else if (animationLayout.getVisibility() == View.VISIBLE) {

                animationLayout.startAnimation(slideOutAnimation);
                animationLayout.setVisibility(View.INVISIBLE);

                // Closing the animation panel brings back overlayLayout2, which is the reverse of
                // how that panel was opened.
                overlayLayout2.setVisibility(View.VISIBLE);
                overlayLayout2.startAnimation(slideInAnimation);

            } else {
                blendPanelOpen = false;
                editedText = null;

                Intent intent = new Intent();
                // The download list is returned to the caller. setResult must come before finish()
                // for the caller to receive it.
                intent.putExtra("download_item_list", downloadItems);
                setResult(RESULT_OK, intent);
                finish();
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityFancy);
        try {

            this.preferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);

            // Clears the shared selection so no choice from an earlier editor session carries
            // over.
            EditorConfig.selectedIndex = -1;
            displayMetrics = getResources().getDisplayMetrics();
            backgroundImage = findViewById(ViewIds.backgroundImage);
            blendLayout = findViewById(ViewIds.blendLayout);
            overlayLayout = findViewById(ViewIds.overlayLayout);

            filterPanel = findViewById(ViewIds.filterPanel);
            // Six tab titles, which the tab layout is expected to index 0 to 5.
            tabTitles = new String[]{context.getResources().getString(StringRes.tabTitle1), context.getResources().getString(StringRes.tabTitle2), context.getResources().getString(StringRes.tabTitle3), context.getResources().getString(StringRes.tabTitle4), context.getResources().getString(StringRes.tabTitle5), context.getResources().getString(StringRes.tabTitle6)};
            // 24 category names, one per sticker pack index 0 to 23 used in onStickerClick. Index
            // 21 reuses categoryName5; this array is left as it stands.
            categoryNames = new String[]{context.getResources().getString(StringRes.categoryName1), context.getResources().getString(StringRes.categoryName2), context.getResources().getString(StringRes.categoryName3), context.getResources().getString(StringRes.categoryName4), context.getResources().getString(StringRes.categoryName5), context.getResources().getString(StringRes.categoryName6), context.getResources().getString(StringRes.categoryName7), context.getResources().getString(StringRes.categoryName8), context.getResources().getString(StringRes.categoryName9), context.getResources().getString(StringRes.categoryName10), context.getResources().getString(StringRes.categoryName11), context.getResources().getString(StringRes.categoryName12), context.getResources().getString(StringRes.categoryName13), context.getResources().getString(StringRes.categoryName14), context.getResources().getString(StringRes.categoryName15), context.getResources().getString(StringRes.categoryName16), context.getResources().getString(StringRes.categoryName17), context.getResources().getString(StringRes.categoryName18), context.getResources().getString(StringRes.categoryName19), context.getResources().getString(StringRes.categoryName20), context.getResources().getString(StringRes.categoryName21), context.getResources().getString(StringRes.categoryName5), context.getResources().getString(StringRes.categoryName23), context.getResources().getString(StringRes.categoryName24)};

            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage(context.getResources().getString(StringRes.loadingMessage));

            backButton = findViewById(ViewIds.backButton);
            blendContainer = findViewById(ViewIds.blendContainer);
            blendedImage = findViewById(ViewIds.blendedImage);
            // Plain texts go where the style bars and the edit look for them.
            stickerContainer = findViewById(ViewIds.stickerContainer2);
            stickerContainer2 = findViewById(ViewIds.stickerContainer2);

            blurSeekBar = findViewById(ViewIds.blurSeekBar);
            fontNames = new String[]{context.getResources().getString(StringRes.fontName1), context.getResources().getString(StringRes.fontName2), context.getResources().getString(StringRes.fontName3), context.getResources().getString(StringRes.fontName4), context.getResources().getString(StringRes.fontName5), context.getResources().getString(StringRes.fontName6), context.getResources().getString(StringRes.fontName7), context.getResources().getString(StringRes.fontName8), context.getResources().getString(StringRes.fontName9)};

            contextRef2 = new WeakReference(this);
            overlayManager = new OverlayManager();
            overlayImage = findViewById(ViewIds.overlayImage);
            backgroundLayout = findViewById(ViewIds.backgroundLayout);

            // Apply the default blur to the seek bar
            blurSeekBar.setProgress(defaultBlur * 10);
            blurLevel = defaultBlur;

            colorList = findViewById(ViewIds.colorList);

            opacitySeekBar = findViewById(ViewIds.opacitySeekBar);
            colorSeekBar = findViewById(ViewIds.colorSeekBar);
            rotationXSeekBar = findViewById(ViewIds.rotationXSeekBar);
            rotationYSeekBar = findViewById(ViewIds.rotationYSeekBar);
            colorIndicatorView = findViewById(ViewIds.colorIndicator);
            shadowIndicatorView = findViewById(ViewIds.shadowIndicator);
            blurIndicatorView = findViewById(ViewIds.blurIndicator);
            borderIndicatorView = findViewById(ViewIds.borderIndicator);
            frameIndicatorView = findViewById(ViewIds.frameIndicator);
            colorToolsLayout = findViewById(ViewIds.colorToolsLayout);
            fontToolsLayout = findViewById(ViewIds.fontToolsLayout);
            textToolsLayout = findViewById(ViewIds.bgToolsLayout);
            frameToolsLayout = findViewById(ViewIds.frameToolsLayout);
            shapeToolsLayout = findViewById(ViewIds.shapeToolsLayout);
            animationLayout = findViewById(ViewIds.animationLayout);

            previewImage = findViewById(ViewIds.previewImage);
            closeImage = findViewById(ViewIds.closeImage);
            stickerRecycler = findViewById(ViewIds.stickerRecycler);
            fontRecycler = findViewById(ViewIds.fontRecycler);
            toolbarLayout = findViewById(ViewIds.toolbarLayout);

            fontPanel = findViewById(ViewIds.fontPanel);
            colorPanel = findViewById(ViewIds.colorPanel);
            rotationXSeekBar = findViewById(ViewIds.rotationXSeekBar);
            rotationYSeekBar = findViewById(ViewIds.rotationYSeekBar);
            colorPickerSeekBar = findViewById(ViewIds.colorPickerSeekBar);
            textureRecycler = findViewById(ViewIds.textureRecycler);

            fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), AnimRes.fadeIn);
            slideInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), AnimRes.slideIn);
            slideOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), AnimRes.slideOut);

            overlayLayout2 = findViewById(ViewIds.overlayLayout2);
            shapeRecycler = findViewById(ViewIds.shapeRecycler);
            adjustPanel = findViewById(ViewIds.adjustPanel);
            previewCard = findViewById(ViewIds.previewCard);

            smartTabLayout = findViewById(ViewIds.smartTabLayout);
            stickerPager = findViewById(ViewIds.stickerPager);
            contextRef3 = new WeakReference(this);
            stickerToolsLayout = findViewById(ViewIds.stickerToolsLayout);
            contextRef = new WeakReference(getSupportFragmentManager());
            listenerRef = new WeakReference(this);
            callbackRef = new WeakReference(this);

            fontPager = findViewById(ViewIds.fontPager);
            // Disable swiping
            fontPager.setUserInputEnabled(false);

            tabLayout = findViewById(ViewIds.tabLayout);
            menuLayout = findViewById(ViewIds.menuLayout);
            colorListView = findViewById(ViewIds.colorListView);

            topFrame = findViewById(ViewIds.topFrame);
            bottomFrame = findViewById(ViewIds.bottomFrame);

            editPreviewImage = findViewById(ViewIds.editPreviewImage);
            rotateImageView = findViewById(ViewIds.rotateImageView);
            canvasLayout = findViewById(ViewIds.canvasLayout);

            rootConstraintLayout = findViewById(ViewIds.rootConstraintLayout);

            this.firstRun = this.preferences.getBoolean("checkBoxChecked", false);

            colorListView.setVisibility(View.INVISIBLE);

            // A null Bundle means a fresh start. In that case "final_name" must be in the
            // launching Intent, or toUpperCase throws and the catch skips submitText.
            if (savedInstanceState == null) {

                hasSelectedFrame = false;

                this.isApplying = true;

                // With no "select_position" extra, a fresh start uses position 1, but a restore
                // with no saved value uses 0.
                this.defaultPosition = getIntent().getIntExtra("select_position", 1);
                // The name is upper-cased before trimming. Both the editable text and the saved
                // final name start from the same value.
                String upperCase = getIntent().getStringExtra("final_name").toUpperCase().trim();
                this.editedText = upperCase;
                this.finalName = upperCase;
            } else {

                // After recreation the frame counts as already chosen, which is the opposite of a
                // fresh start.
                hasSelectedFrame = true;

                this.fancyGalleryOpened = savedInstanceState.getBoolean("isResultProcessStarted", false);
                this.hasGradient = savedInstanceState.getBoolean("isActivityResult", false);

                this.hasBackground = savedInstanceState.getBoolean("isShapeActivity", false);
                this.isApplying = savedInstanceState.getBoolean("isDefaultBackground", false);

                this.defaultPosition = savedInstanceState.getInt("font_select_position", 0);
                // onSaveInstanceState can store a null finalName, and then this line throws and
                // the rest of the restore is skipped.
                String finalNameUpperCase = savedInstanceState.getString("final_name").toUpperCase().trim();
                this.editedText = finalNameUpperCase;
                this.finalName = finalNameUpperCase;

                this.isColorBackground = savedInstanceState.getBoolean("isColor", false);
                this.selectedColor = savedInstanceState.getInt("selectedColor", 0);

                backgroundPath = savedInstanceState.getString("backgroundPath");

                selectedIndex = savedInstanceState.getInt("framePosition", 0);

                this.frameFilePath = savedInstanceState.getString("frameDownloadedPath");

                this.isCustomImage = savedInstanceState.getBoolean("isGallery");

                // Saved blur value
                this.blurLevel = savedInstanceState.getInt("blurValue", 0);

                this.isFromGallery = savedInstanceState.getBoolean("isFromGallery", false);

            }
            // Runs on both paths, after the text fields are set from either the Intent or the
            // Bundle.
            submitText();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onEdit(View view) {
        inEditMode = true;
        isTextEditable = false;

        editedText = ((EditableStickerView) view).getText();

        showTextInputDialog();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            outState.putBoolean("isResultProcessStarted", this.fancyGalleryOpened);
            // "isActivityResult" is written only while a gallery round trip is pending. It is
            // never written as false, so a restored false comes from the getBoolean default.
            if (this.fancyGalleryOpened) {
                outState.putBoolean("isActivityResult", true);
            }
            outState.putBoolean("isShapeActivity", this.hasBackground);
            outState.putBoolean("isDefaultBackground", this.isApplying);


            outState.putInt("font_select_position", this.defaultPosition);
            outState.putString("final_name", this.finalName);

            outState.putBoolean("isColor", this.isColorBackground);
            outState.putInt("selectedColor", this.selectedColor);

            outState.putString("backgroundPath", backgroundPath);

            outState.putInt("framePosition", selectedIndex);
            outState.putString("frameDownloadedPath", frameFilePath);

            outState.putBoolean("isGallery", isCustomImage);

            // Stores the coarse blur level, not the seek bar progress, which is ten times larger.
            outState.putInt("blurValue", blurLevel);

            outState.putBoolean("isFromGallery", this.isFromGallery);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void setBackgroundColor(int color) {
        try {
            hideAllBorders();
            clearEditState();

            backgroundBitmap = null;

            isColorBackground = true;

            isApplying = false;

            selectedColor = color;
            backgroundLayout.setBackgroundColor(color);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onParticleDraw() {
        hideAllBorders();
        clearEditState();
    }


    @Override
    public void onPickRequested() {
        hideAllBorders();
        clearEditState();
        try {
            openGallery();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * SparseArray.get returns null when no fragment is stored under that key.
     */
    public Fragment getFragment(int i) {
        return (Fragment) frameCache.get(i);
    }


    public class SwatchAdapter extends RecyclerView.Adapter {

        private final int[] colorCodes = {
                Color.parseColor("#FF82B1FF"),
                Color.parseColor("#FFB9F6CA"),
                Color.parseColor("#FFFF9E80"),
                Color.parseColor("#80D8FF"),
                Color.parseColor("#A7FFEB")
        };
        private final int[] thumb = {
                Color.parseColor("#9FE6F5"),
                Color.parseColor("#F5CEA6"),
                Color.parseColor("#F5CFC8"),
                Color.parseColor("#DFC5F6"),
                Color.parseColor("#CEF8AFD1"),
                Color.parseColor("#B99EE8D0")
        };

        SwatchAdapter() {
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.swatchItem, parent, false);
            return new SwatchHolder(inflate);
        }

        private void onSwatchClick(SwatchHolder swatchHolder, int i, View view) {
            try {
                // This flag is separate from isLoading, which FontDownloadTask sets. A font
                // download in progress does not block swatch taps.
                if (isDownloading) {
                    Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.downloadInProgress), Toast.LENGTH_SHORT).show();
                } else {
                    // The item is read at the holder's current adapter position, while
                    // selectedIndex2, defaultPosition and categoryNames use the position captured
                    // when the view was bound.
                    TemplateItem item = (TemplateItem) items.get(swatchHolder.getAdapterPosition());
                    selectedIndex2 = i;
                    defaultPosition = i;
                    if (item.getUrl().equals("offline")) {
                        // Any selected sticker that is not a text sticker has text editing
                        // switched off here. The next check then fails, and the "select text
                        // first" toast is shown.
                        if (editView != null && !editView.getStickerType().equals("text_sticker")) {
                            editView.isActive = false;
                        }
                        if (editView != null && editView.isActive
                                && editView.getStickerType().equals("text_sticker")) {
                            editedText = editView.getFancyText();
                            fancyPosition = i;
                            editView.setFancyPosition(i);
                            textMatrix = editView.stickerMatrix;
                            renderTextSticker(i);
                        } else {
                            Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.selectTextFirst), Toast.LENGTH_SHORT).show();
                        }
                    } else if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
                        try {
                            if (editView != null && !editView.getStickerType().equals("text_sticker")) {
                                editView.isActive = false;
                            }
                            if (editView != null && editView.isActive
                                    && editView.getStickerType().equals("text_sticker")) {
                                editedText = editView.getFancyText();
                                fancyPosition = i;
                                editView.setFancyPosition(i);
                                textMatrix = editView.stickerMatrix;
                                setupFontCard(swatchHolder.card);
                            } else {
                                Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.selectTextFirst), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.noInternet), Toast.LENGTH_SHORT).show();
                    }
                }
                // This runs on every tap, even when a download is in progress or no text is
                // selected.
                swatchHolder.colorCard.setContentDescription(categoryNames[i]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            try {
                SwatchHolder swatchHolder = (SwatchHolder) viewHolder;

                int adapterPosition = swatchHolder.getAdapterPosition();
                final TemplateItem item = (TemplateItem) items.get(swatchHolder.getAdapterPosition());
                // Swatch colours repeat through the list. With 5 colour codes, position 7 uses
                // index 2 for both the card and the label background.
                int i3 = adapterPosition % colorCodes.length;
                swatchHolder.label.setBackgroundColor(thumb[i3]);
                swatchHolder.colorCard.setCardBackgroundColor(colorCodes[i3]);
                swatchHolder.label.setText(categoryNames[adapterPosition]);
                Glide.with(getApplicationContext()).load(item.getImageRes()).into(swatchHolder.icon);

                swatchHolder.colorCard.setOnClickListener(view -> onSwatchClick(swatchHolder, adapterPosition, view));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        class SwatchHolder extends RecyclerView.ViewHolder {
            private final ImageView icon;
            private final TextView label;
            private final CardView card ,colorCard;

            SwatchHolder(View view) {
                super(view);
                card =  view.findViewById(ViewIds.loadingCard);
                colorCard = view.findViewById(ViewIds.colorCard);
                icon = view.findViewById(ViewIds.iconImage);
                label = view.findViewById(ViewIds.labelText);
            }
        }
    }


    public class FontAdapter extends RecyclerView.Adapter {
        FontAdapter() {
        }

        @Override
        public int getItemCount() {
            return fontEntries.size();
        }

        @Override
        public FontHolder onCreateViewHolder(ViewGroup parent, int i) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.fontItem, parent, false);
            return new FontHolder(view);
        }

        private void onFontClick(FontHolder fontHolder, int i, View view) {
            try {
                if (isLoading) {
                    Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.downloadInProgress), Toast.LENGTH_SHORT).show();
                } else {
                    // The previous selection is kept in pageIndex so that both the old and the new
                    // cells are redrawn and the highlight moves.
                    pageIndex = fontPosition;
                    fontPosition = fontHolder.getAdapterPosition();

                    notifyItemChanged(pageIndex);
                    notifyItemChanged(fontHolder.getAdapterPosition());
                    ArtItem item = (ArtItem) fontEntries.get(fontHolder.getAdapterPosition());
                    int childCount = stickerContainer2.getChildCount();
                    if (item.getPath().equals("offline")) {
                        for (int i2 = 0; i2 < childCount; i2++) {
                            View childAt = stickerContainer2.getChildAt(i2);
                            if ((childAt instanceof EditableStickerView) && ((EditableStickerView) childAt).getBorderVisibility()) {
                                // The first two fonts come by name from defaultFontFiles. Later
                                // fonts are looked up in presetFontsDir by a file name containing
                                // "font" + (i + 1), so i = 4 matches a name containing "font5".
                                // Every matching file is applied in turn, and the last one wins.
                                if (i < 2) {
                                    ((EditableStickerView) childAt).setTextFont(defaultFontFiles[i]);

                                    ((EditableStickerView) childAt).setTextFontPosition(fontPosition);
                                } else {
                                    // listFiles returns null when the directory cannot be read.
                                    // The outer catch then absorbs the exception, and no font is
                                    // applied.
                                    for (File file : presetFontsDir.listFiles()) {
                                        String str = file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf("/") + 1);
                                        if (str.contains("font" + (i + 1) + ".")) {
                                            ((EditableStickerView) childAt).setTextFont(str);

                                            ((EditableStickerView) childAt).setTextFontPosition(fontPosition);
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        View view2 = null;
                        // This leaves view2 set to the last child of stickerContainer2, or null
                        // when the container is empty. The download result is applied to that
                        // view.
                        for (int i4 = 0; i4 < childCount; i4++) {
                            view2 = stickerContainer2.getChildAt(i4);
                        }
                        // The download runs off the UI thread. onPreExecute shows the card and
                        // sets isLoading, which rejects further font taps until onDownloaded
                        // clears it.
                        new FontDownloadTask(item, view2, fontPosition, fontHolder.card).execute(new String[0]);
                    }
                }
                // The description is built from fontPosition, so a rejected tap keeps describing
                // the earlier selection.
                fontHolder.image.setContentDescription(context.getResources().getString(StringRes.fontDescription) + (fontPosition + 1));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void bindFont(FontHolder holder, int position) {
            try {
                final FontHolder fontHolder = holder;

                int adapterPosition = position;
                final ArtItem item = (ArtItem) fontEntries.get(adapterPosition);
                Glide.with(getApplicationContext()).load(item.getPreviewRes()).into(fontHolder.image);
                fontHolder.image.setOnClickListener(v -> this.onFontClick(fontHolder, adapterPosition, v));

                // The selected cell shows a border and the others show the plain background. The
                // selection therefore survives view recycling as long as fontPosition is kept.
                if (fontPosition == adapterPosition) {
                    fontHolder.background.setBackgroundResource(ResourceIds.selectedBorder);
                } else {
                    fontHolder.background.setBackgroundResource(ColorRes.itemBackground);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            bindFont((FontHolder) viewHolder, i);
        }

        class FontHolder extends RecyclerView.ViewHolder {
            private final ImageView image;
            private final RelativeLayout background;
            private final CardView card;

            FontHolder(View view) {
                super(view);
                image = view.findViewById(ViewIds.itemPreview);
                background = view.findViewById(ViewIds.selectionFrame);
                card = view.findViewById(ViewIds.loadingCard);
            }
        }
    }


    public class GradientAdapter extends RecyclerView.Adapter {
        private final Context context;

        GradientAdapter(Context context2) {
            context = context2;
        }

        @Override
        public int getItemCount() {
            return EditorConfig.colorPalette1.length;
        }

        @Override
        public GradientHolder onCreateViewHolder(ViewGroup parent, int i) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.gradientItem, parent, false);
            return new GradientHolder(view);
        }

        private void onGradientClick(GradientHolder gradientHolder, int i, View view) {
            // gradientPosition starts at -1, so the first tap also refreshes position -1.
            pageIndex = gradientPosition;
            gradientPosition = gradientHolder.getAdapterPosition();

            notifyItemChanged(pageIndex);
            notifyItemChanged(gradientHolder.getAdapterPosition());
            int childCount = stickerContainer2.getChildCount();
            for (int i2 = 0; i2 < childCount; i2++) {
                View childAt = stickerContainer2.getChildAt(i2);
                if (childAt instanceof EditableStickerView) {
                    EditableStickerView editableStickerView = (EditableStickerView) childAt;
                    if (editableStickerView.getBorderVisibility()) {
                        // colorPalette1 and colorPalette2 are read at the same index and must be
                        // at least as long as the list, whose size comes from colorPalette1.
                        editableStickerView.setGradientColors(EditorConfig.colorPalette1[i], EditorConfig.colorPalette2[i]);
                        editableStickerView.setGradientPosition(i);
                        editableStickerView.setFillType("gradient");
                    }
                }
            }
            gradientHolder.label.setContentDescription(context.getResources().getString(StringRes.gradientDescription) + (gradientPosition + 1));
        }

        public void bindGradient(GradientHolder holder, int position) {
            final GradientHolder gradientHolder = holder;

            int adapterPosition = gradientHolder.getAdapterPosition();
            try {
                // This is a vertical two-colour gradient over 50 px. MIRROR reflects it beyond
                // that height, so taller text fades back and forth instead of clamping to the end
                // colour.
                LinearGradient linearGradient2 = new LinearGradient(0.0f, 0.0f, 0.0f, 50.0f, new int[]{EditorConfig.colorPalette1[adapterPosition], EditorConfig.colorPalette2[adapterPosition]}, new float[]{0.0f, 1.0f}, Shader.TileMode.MIRROR);
                TextPaint textPaint = new TextPaint(1);
                textPaint.setTextSize(80.0f);
                // The typeface is loaded from assets on every bind.
                textPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/designfont1.otf"));
                textPaint.setShader(linearGradient2);
                gradientHolder.label.getPaint().set(textPaint);
                int childCount = stickerContainer2.getChildCount();
                for (int i2 = 0; i2 < childCount; i2++) {
                    View childAt2 = stickerContainer2.getChildAt(i2);
                    // fontKey takes the text of the last sticker with a visible border. When none
                    // has a border, the value from an earlier bind is kept.
                    if (childAt2 instanceof EditableStickerView && ((EditableStickerView) childAt2).getBorderVisibility()) {
                        fontKey = ((EditableStickerView) childAt2).getText();
                    }
                }
                gradientHolder.label.setText(fontKey);

                // The listener captures the position at bind time. The click still reads the
                // holder's current adapter position for gradientPosition.
                gradientHolder.label.setOnClickListener(view -> this.onGradientClick(gradientHolder, adapterPosition, view));

                if (gradientPosition == adapterPosition) {
                    gradientHolder.label.setBackgroundResource(ResourceIds.selectedBorder);
                } else {
                    gradientHolder.label.setBackgroundResource(ColorRes.itemBackground);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            bindGradient((GradientHolder) viewHolder, i);
        }

        class GradientHolder extends RecyclerView.ViewHolder {
            private final TextView label;

            GradientHolder(View view) {
                super(view);
                label = view.findViewById(ViewIds.itemPreview);
                label.setTextColor(context.getResources().getColor(ColorRes.itemTextColor));
            }
        }
    }

    /**
     * Blurs or copies the background bitmap on a worker thread and applies it to backgroundLayout
     * on the main thread. Each change starts a new task and nothing cancels older ones, so
     * whichever task finishes last sets the background.
     */
    class BlurBackgroundTask extends AsyncTask {
        private final int level;

        BlurBackgroundTask(int i) {
            level = i;
        }

        protected Bitmap blur(String... strings) {
            // Level 0 reuses the original bitmap as the result. Any other level produces a new
            // blurred bitmap with a 0.3 factor.
            if (level == 0) {
                processedBitmap = backgroundBitmap;
            } else {
                processedBitmap = blurBitmap(backgroundBitmap, 0.3f, level);
            }
            // The result is handed over through the processedBitmap field, not the return value.
            // applyBackground ignores its argument and reads the field.
            return null;
        }

        protected void applyBackground(Bitmap bitmap) {

            // This runs on the UI thread after blur has finished, so processedBitmap is already
            // assigned.
            backgroundLayout.setBackgroundDrawable(new BitmapDrawable(processedBitmap));

        }

        @Override
        protected Object doInBackground(Object[] objArr) {
            return blur((String[]) objArr);
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Object[] objArr) {
            reportProgress((String[]) objArr);
        }

        @Override
        protected void onPostExecute(Object obj) {
            applyBackground((Bitmap) obj);
        }

        protected void reportProgress(String... strArr) {
        }
    }


    private int smaller(int i, int i2) {
        return Math.min(i, i2);
    }


    private class FontDownloadTask extends AsyncTask {
        int position;
        private final View target;
        private final ArtItem item;

        FontDownloadTask(ArtItem gradientEntry, View target, int position, CardView card) {
            // The card is stored in the activity field, not in the task. A second task would
            // redirect the first task's show and hide calls to its own card.
            fontCard = card;
            item = gradientEntry;
            this.position = position;
            this.target = target;
        }

        public String downloadFont(String... strArr) {
            HttpURLConnection openConnection = null;
            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            File file = null;
            try {
                openConnection = (HttpURLConnection) new URL(ContentServer.url(item.getPath())).openConnection();
                openConnection.connect();
                inputStream = openConnection.getInputStream();
                // The local file name is the last path segment of the source URL. For example,
                // ".../fonts/font7.ttf" is stored as "font7.ttf" in presetFontsDir.
                file = new File(presetFontsDir, item.getPath().substring(item.getPath().lastIndexOf("/") + 1));
                // An existing file of that name is removed so the download replaces it entirely.
                if (file.exists()) {
                    file.delete();
                }
                fileOutputStream = new FileOutputStream(file);
                byte[] bArr = new byte[1024];
                while (true) {
                    int read = inputStream.read(bArr);
                    // A read result of -1 marks the end of the stream. Only then is the path
                    // returned, and that path is what marks success.
                    if (read == -1) {
                        String absolutePath = file.getAbsolutePath();
                        return absolutePath;
                    }
                    fileOutputStream.write(bArr, 0, read);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while connecting or copying yields null. onDownloaded then only
                // hides the card and clears isLoading.
                if (file != null && file.exists())
                    file.delete();
                return null;
            } finally {
                try { if (fileOutputStream != null) fileOutputStream.close(); } catch (IOException e) { e.printStackTrace(); }
                try { if (inputStream != null) inputStream.close(); } catch (IOException e) { e.printStackTrace(); }
                if (openConnection != null) openConnection.disconnect();
            }
        }

        protected void onDownloaded(String str) {
            super.onPostExecute(str);
            try {
                // The card is hidden and isLoading cleared whether the download succeeded or not,
                // so the font list becomes tappable again.
                fontCard.setVisibility(View.GONE);
                isLoading = false;
                if (str != null) {
                    // Downloadable fonts sit after the preset ones, so the adapter position minus
                    // the preset count gives the index into the downloaded thumbnails. With 2
                    // presets, position 3 picks downloadedFontThumbs[1].
                    item.setPreviewRes(AssetCatalog.integerIdsEleventh[position - AssetCatalog.integerIdsTenth.length]);
                    // Marking the entry "offline" makes the next tap on it take the local-file
                    // branch in onFontClick instead of downloading again.
                    item.setPath("offline");
                    item.setDownloadRequired(false);

                    fontAdapter.notifyItemChanged(position);

                    // Fonts are applied by file name, the same form used for the preset files in
                    // onFontClick.
                    String substring = str.substring(str.lastIndexOf("/") + 1);
                    ((EditableStickerView) target).setTextFont(substring);

                    ((EditableStickerView) target).setTextFontPosition(position);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            try {
                super.onPreExecute();
                fontCard.setVisibility(View.VISIBLE);
                isLoading = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public Object doInBackground(Object[] objArr) {
            return downloadFont((String[]) objArr);
        }

        @Override
        protected void onPostExecute(Object obj) {
            onDownloaded((String) obj);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

    }


    @Override
    public void onTouchDown(View view) {
        // Only touch-down changes the selection. The other gesture callbacks do nothing on this
        // screen.
        updateSelectionViews(view);
    }


    @Override
    public void onTouchMove(View view) {

    }


    @Override
    public void onTouchUp(View view) {

    }


    @Override
    public void onScaleUp(View view) {

    }


    @Override
    public void onDelete(View view) {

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
    public void onBack(boolean z) {
        // Leaving the text field with back goes through the shared text-back handling, whatever
        // the flag says.
        clearTextFocus();
    }




    private String fetchDownloads(String str) {
        // The key is not used. The result depends only on downloadFiles.
        return downloadFiles();
    }


    private Uri saveSnapshot(String str) {
        // The path argument is not used. The saved image is always snapshotBitmap, stamped with
        // lastSnapshotTime.
        return MediaStoreUtils.saveBitmap(getApplicationContext(), snapshotBitmap, lastSnapshotTime, disposables);
    }


    /**
     * These static forwarders let code outside the class call the private loaders and savers of a
     * given activity instance. Each one passes its argument through unchanged.
     */
    public static String fetchDownloadsFor(FancyActivity activity, String key) {
        return activity.fetchDownloads(key);
    }


    public static String loadCatalogFor(FancyActivity activity, String key) {
        return activity.loadCatalog(key);
    }


    public static Bitmap loadRotatedBitmapFor(FancyActivity activity, String path) {
        return activity.loadRotatedBitmap(path);
    }


    public static Uri saveSnapshotFor(FancyActivity activity, String path) {
        return activity.saveSnapshot(path);
    }


    public static String loadSelectedFrameFor(FancyActivity activity, String key) {
        return activity.loadSelectedFrame(key);
    }


    public static String loadBackgroundImageFor(FancyActivity activity, String path) {
        return activity.loadBackgroundImage(path);
    }
}

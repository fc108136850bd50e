package com.velradex.name.art.photo.editor.activity;
import adapter.EditorOptionAdapter;
import adapter.FragmentTabAdapter;
import adapter.ImageTextAdapter;
import adapter.LayerPagerAdapter;
import android.animation.Animator;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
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
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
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
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;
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
import app.resources.DrawableIds;
import app.resources.EditorCallback;
import app.resources.FontItem;
import app.resources.LanguageItem;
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
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Objects;
import views.EditableStickerView;
import views.OverlayManager;
import util.FileComparator;
import views.FontPickerDialog;
import zip.ZipExtractor;


public class PhotoInTextActivity extends BaseActivity implements EditorOptionAdapter.OnMainItemListener, EditorOptionAdapter.OnFrameListener, EditableStickerView.StickerListener, EditorOptionAdapter.OnDotListener,EditorCallback, BackgroundPickerFragment.Listener, ActivityCallback, StickerCategoryFragment.OnStickerClickListener, AdapterView.OnItemSelectedListener, EditTextBackEvent.BackListener {
    /**
     * Static, so it is shared by every instance and outlives this activity.
     */
    public static boolean isDrawModeActive = false;
    public static int currentStyle = 1;
    private Dialog exitDialog;
    private ImageButton applyButton;
    private boolean isTextChanged;
    Bitmap originalBitmap;
    private CheckBox shadowCheckBox;
    /**
     * A weak reference does not keep its target alive, so get() can return null once the target
     * has been collected.
     */
    private WeakReference contextRef;
    private long lastClickTime;
    private boolean isFontLoaded;
    private View dialogView;
    private Dialog saveDialog;
    private boolean isSaved;
    private Dialog deleteDialog;
    RelativeLayout backgroundLayout;
    private int textColor;
    private Button doneButton;
    private String inputText;
    private RelativeLayout mainLayout;
    private Typeface designTypeface;
    private String stickerText;
    private RelativeLayout editorLayout;
    String currentText;
    private TextView previewTextView;
    private EditTextBackEvent photoTextEditText;
    private String fontPath;
    private Dialog fontDialog;
    private SeekBar alphaSeekBar;
    private RecyclerView colorRecyclerView;
    private boolean isKeyboardShown;
    private ProgressDialog progressDialog;
    private RecyclerView frameRecyclerView;
    private SeekBar rotationSeekBar;
    private RecyclerView patternRecyclerView;
    private Matrix textMatrix;
    private DownloadTaskHelper.DownloadCallback downloadTask;
    EditorOptionAdapter framesAdapter;
    private LinearLayout sizeLayout;
    private String[] patternNames;
    private StickerView2 currentStickerView;
    private boolean loadingBackground;
    private RecyclerView mainRecyclerView;
    private RecyclerView colorPanelRecycler;
    private EditorOptionAdapter mainAdapter;
    private int stickerCount;
    private RecyclerView effectRecycler;
    private EditorOptionAdapter dotsAdapter;
    private DiscreteSeekBar blurSeekBar;
    private boolean isDownloading;
    private LayerPagerAdapter pagerAdapter;
    private GradientAdapter gradientAdapter;
    private CardView fontCard;
    private boolean colorBackgroundSet;
    private FontAdapter fontAdapter;
    private CardView colorCard;
    private DisplayMetrics displayMetrics;
    private boolean imageBackgroundSet;
    private int selectedColor;
    private Spinner fontSpinner;
    private ViewPager galleryPager;
    private boolean isFrameApplied;
    LinearLayout colorPanel;
    private ImageTextAdapter fontSpinnerAdapter;
    private ViewPager2 viewPager2;
    private boolean isStickerSelected;
    private Animation slideInAnimation;
    private RelativeLayout fontLayout2;
    private View contentView;
    private SmartTabLayout smartTabs;
    private boolean isGalleryOpened;
    private Animation slideOutAnimation;
    private RelativeLayout fontLayout;
    private CardView backgroundCard;
    private WeakReference fontRecyclerRef;
    private Animation fadeInAnimation;
    private CardView opacityCard;
    private WeakReference colorRecyclerRef;
    private LinearLayout bottomToolLayout;
    private AppCompatImageView closeIcon;
    private WeakReference stickerViewRef;
    private LinearLayout bottomLayout;
    private LinearLayout fontSizeLayout;
    private ConstraintLayout bottomPanelLayout;
    private String framePath;
    private LinearLayout opacityButtonLayout;
    private File cacheDir;
    private LinearLayout alignLayout;
    private SharedPreferences preferences;
    private LinearLayout textOptionsLayout;
    private DiscreteSeekBar sizeSeekBar;
    private LinearLayout shadowButtonLayout;
    private LinearLayout rotateLayout;
    private String savedImagePath;
    private ImageView previewImage;
    private LinearLayout alignButtonLayout;
    private boolean hasStickerText;
    private Bitmap backgroundBitmap;
    private View fontTabIndicator;
    private boolean fragSkip;
    private int blurLevel;
    private View colorTabIndicator;
    private boolean hasFilePath;
    private View backgroundTabIndicator;
    private boolean birthdayStickersAdded;
    private ColorPickerSeekBar textColorSeekBar;
    private View rotationTabIndicator;
    private boolean flowerStickersAdded;
    private String imagePath;
    private ColorPickerSeekBar colorSeekBar;
    private View shadowTabIndicator;
    private boolean expressionStickersAdded;
    Bitmap selectedBitmap;
    private int textColorProgress;
    private String[] fontFileNames;
    private boolean characterStickersAdded;
    private int shadowColorProgress;
    private String currentStickerKey;
    private boolean shapeStickersAdded;
    private RelativeLayout stickerContainer;
    private float shadowRadius;
    private int fontSize;
    private boolean emojiStickersAdded;
    private String rawInputText;
    private boolean customFlag;
    private boolean frameStickersAdded;
    private CardView cropFragmentContainer;
    private EditTextBackEvent textEditText;
    private CardView sizeCard;
    private boolean activityResultPending;
    private boolean colorMode;
    private CardView gradientCard;
    private int canvasWidth;
    private boolean downloading;
    FrameLayout stickerFrame;
    private String secondaryInputText;
    private int canvasHeight;
    private int currentPageIndex;
    FrameLayout previewFrame;
    private String styleText;
    private Bitmap cachedBitmap;
    private int rotationX;
    Animator revealAnimator;
    private int styleColor;
    private Bitmap stickerBitmap;
    private int rotationY;
    private String styleFont;
    private String backgroundPath;
    private int alphaValue;
    ImageView overlayImage;
    private Bitmap blurredBitmap;
    private String stickerPath;
    private int leftMargin;
    ConstraintLayout rootLayout;
    private FragmentTabAdapter fragmentTabAdapter;
    private Bitmap shapeBitmap;
    private int topMargin;
    RelativeLayout borderLayout;
    private String finalPath;
    private int angleValue;
    private CardView inputCancelCard;
    private String[] effectNames;
    private int historyIndex;
    private String[] stickerNames;
    private TabLayout tabLayout;
    private Bitmap fontBitmap;
    private int historyIndexValue;
    private File framesCacheDir;
    private ImageView fontImageView;
    private EditorConfig editorState;
    private int minValue;
    private ImageView colorImageView;
    private int opacity;
    private File framesDir;
    private ImageView backgroundImageView;
    private int dragOffsetX;
    private int dragOffsetY;
    private WeakReference activityRef;
    private CardView shadowCard;
    private int dragOffsetXValue;
    private int dragOffsetYValue;
    private Dialog loadingDialog;
    private CardView alphaCard;
    private ImageView backButtonImage;
    private FontItem fontItem;
    private DisplayMetrics screenMetrics;
    private StickerView2 activeStickerView;
    private File outputFile;
    private final ArrayList fontItemList = new ArrayList<>();
    private final int maxProgress;
    private final CompositeDisposable compositeDisposable;
    private final ArrayList itemList;
    private final String[] builtInFontNames;
    private final int[] colors;
    private final int[] iconResIds;
    private final int requestCode;
    private int selectedIndex;
    private int blurProgress;
    ArrayList frameList;
    private final ArrayList imageFiles;
    private boolean isGradientEnabled;
    private OverlayManager activeSticker;
    private int fontPosition;
    private int gradientPosition;
    private int textStyleIndex;
    int opacityValue;
    String defaultValue;
    int backgroundColor;
    float textScale;
    int borderColor;
    int currentAlignPosition;
    int textAlign;
    int textDirection;
    int shadowX;
    int shadowY;
    private final String[] backgroundCategoryNames;
    private final CompositeDisposable disposables;
    private int resourceId;
    private boolean isRecycle;
    private int currentFragmentId;
    private final ArrayList fragmentList;
    private final ArrayList missingFiles;
    private final CompositeDisposable downloadDisposables;
    private final ArrayList downloadedNames;
    private final ArrayList downloadedPaths;
    private long animationStartTime;
    private SeekBar rotationYSeekBar;
    private RecyclerView colorRecycler;
    /**
     * These weak references supply the fragment manager and the listeners handed to pager
     * fragments. Their get calls can return null once a referent is cleared.
     */
    private WeakReference fragmentManagerRef;
    private WeakReference listenerRef;
    private LinearLayout bottomPanel;
    private WeakReference callbackRef;
    private boolean loveStickersAdded;
    private String stickerName;
    private boolean smileyStickersAdded;
    private boolean animalStickersAdded;
    private int secondaryColor;
    private boolean birdStickersAdded;
    private float textShadowProg;
    private boolean funnyStickersAdded;
    private String currentText2;
    private boolean alignLeft;
    private boolean carStickersAdded;
    private boolean featherStickersAdded;
    private boolean foodStickersAdded;
    private int birthdayTabIndex;
    private int characterTabIndex;
    ImageView previewImage2;
    private int smileyTabIndex;
    private String glowName;
    private int expressionTabIndex;
    private int loveTabIndex;
    private int animalTabIndex;
    private int birdTabIndex;
    private int funnyTabIndex;
    private RelativeLayout bottomPanel2;
    private int carTabIndex;
    private int featherTabIndex;
    private int foodTabIndex;
    private ImageView anchorView;
    private StickerView2 activeTextInfo;
    int letterSpacing;
    float scaleFactor;
    int currentStyle2;
    /**
     * Maps a pager position to the fragment shown there. It is filled by setupPagerTabs and
     * addFragmentTab.
     */
    private final SparseArray bitmapCache;
    private final ArrayList fragmentStack = new ArrayList<>();
    private boolean defaultBackground;
    private boolean fromGallery;
    /**
     * When true, results keep fragmentBinding and show the error toast, but they still switch or add
     * the category tab.
     */
    private boolean canRemoveItem;
    private String cachedPath;
    private boolean busy;
    private Dialog waitDialog;
    private StickerView2 editView;
    private View borderView;
    private final ArrayList categoryItems = new ArrayList<>();
    private File currentDirectory;
    private int blurRadius;
    private CategoryAdapter categoryAdapter;
    private CardView downloadCard;
    private CardView optionsCard;
    private RecyclerView recyclerView;
    private DiscreteSeekBar discreteSeekBar;
    private ColorPickerSeekBar secondColorSeekBar;
    private String selectedPath;
    private int selectedOption;
    ImageView imageView;
    private int flowerTabIndex;
    private CardView cardView;
    private Dialog dialog;
    private Dialog photoTextDialog;
    private String cacheDirPath;
    private RecyclerView colorListView;
    private LinearLayout bottomLayout2;
    private String fancyText;
    private CardView textCancelCard;
    private String selectedText;
    private int initialSelection;
    private String imagePath2;
    private Bitmap cachedBitmap2;
    private CardView photoTextInputCard;
    private String[] categoryNames;
    private Dialog textDialog;
    private int editingIndex;
    private Dialog tipDialog;
    private ImageButton actionButton;
    private CheckBox dontShowAgainCheckBox;
    private View tipDialogView;
    private boolean tipDismissed;
    private int rotationYValue;
    private Button tipOkButton;
    /**
     * Raw text of the photo-text field, set on every change, including when the field is empty.
     */
    private String photoTextInput;
    private Typeface tipTypeface;
    private String textInput;
    private TextView tipTextView;
    private Dialog modeDialog;
    private RecyclerView fontRecycler;
    private RecyclerView dotsRecyclerView;
    private EditorOptionAdapter mainOptionsAdapter;
    private boolean hasKeyFrame;
    private CardView photoTextDoneCard;
    private CardView photoTextCancelCard;
    private int rotationXValue;
    private Spinner styleSpinner;
    private boolean addMaskedShape;
    private ImageTextAdapter styleSpinnerAdapter;
    private boolean chooseModeOnLoad;
    private RelativeLayout overlayLayout;
    private View modeDialogView;
    private boolean maskOpened;
    private CardView textDoneCard;
    private LinearLayout optionsLayout;
    private AppCompatImageView textCloseButton;
    private LinearLayout resetRotationButton;
    private LinearLayout fontTab;
    private LinearLayout colorTab;
    private LinearLayout rotationTab;
    private LinearLayout shadowTab;
    private LinearLayout gradientTab;
    private View gradientTabIndicator;
    private boolean editorReady;
    /**
     * Trimmed (and uppercased outside edit mode) photo text. It is null until something is typed
     * and is reset to null after Done or Cancel.
     */
    private String photoText;
    private RelativeLayout headerLayout;
    private int selectedStylePosition;
    private boolean imageSaved;
    private String editedText;
    private boolean horizontalStyle;
    private CardView alignCard;
    private CardView textInputCard;
    /**
     * Index into fragmentList. 0 selects the frame resource in frameResId.
     */
    private int framePosition;
    FrameLayout contentFrame;
    private String lastText;
    private int frameResId;
    private Bitmap frameBitmap;
    private Bitmap remoteFrameBitmap;
    private String selectedFont;
    private Bitmap pendingBitmap;
    private FragmentTabAdapter stickerPagerAdapter;
    RelativeLayout maskLayout;
    private String[] fontNames;
    private ImageView cancelButton;
    private ImageView backButton;
    private CardView textModeCard;
    private CardView maskModeCard;
    private int appliedBlurRadius;
    private int previewBlurRadius;
    ArrayList stickerList;
    private OverlayManager currentTextInfo;
    /**
     * When true, a blur drag updates only previewBlurRadius, and appliedBlurRadius stays at
     * previousBlurRadius.
     */
    private boolean keepPreviousBlur;
    /**
     * The blur radius captured at the start of each drag on the blur bar.
     */
    private int previousBlurRadius;
    private DisplayMetrics displayMetrics2;
    private String[] colorNames;
    private String frameDownloadedPath;
    private CardView toolCard;
    private Bitmap resultBitmap;
    private File fontDir;
    private ParticleView asyncTaskHolder;
    /**
     * On a successful result this item is removed from fragmentStack, and an empty list triggers
     * removal of the current page.
     */
    private FontItem fragmentBinding;
    /**
     * Raw type, so get() needs a cast; it returns null once the referent is collected.
     */
    private WeakReference contextRef2;
    ImageView imageTwo;
    private String[] shapeNames;
    private boolean fromGalleryFlag;
    FrameLayout bottomFrameLayout;
    ConstraintLayout constraintPanel;
    private boolean editing;
    private  int previousFont;
    ArrayList items;


    public PhotoInTextActivity() {
        maxProgress = 100;
        compositeDisposable = new CompositeDisposable();
        itemList = new ArrayList<>();
        builtInFontNames = new String[]{"designfont1.otf", "designfont2.otf"};
        // colors and iconResIds both have eight entries.
        colors = new int[]{Color.parseColor("#0968A8"), Color.parseColor("#0968A8"), Color.parseColor("#0968A8"),
                Color.parseColor("#0968A8"), Color.parseColor("#0968A8"), Color.parseColor("#0968A8"),
                Color.parseColor("#0968A8"), Color.parseColor("#0968A8")};
        iconResIds = new int[]{ResourceIds.iconText, ResourceIds.iconFont, ResourceIds.iconColor,
                ResourceIds.iconShadow, ResourceIds.iconOpacity, ResourceIds.iconBackground,
                ResourceIds.iconSticker, ResourceIds.iconFrame};
        requestCode = 2321;
        selectedIndex = 0;
        blurProgress = 0;
        frameList = new ArrayList<>();
        imageFiles = new ArrayList<>();
        isGradientEnabled = false;
        activeSticker = null;
        fontPosition = 0;
        // -1 lies outside every adapter position; syncStickerControls replaces it with the
        // sticker's gradient position.
        gradientPosition = -1;
        textStyleIndex = 0;
        opacityValue = 100;
        defaultValue = "0";
        backgroundColor = 0;
        textScale = 0.0F;
        borderColor = 0;
        currentAlignPosition = -1;
        textAlign = 1;
        textDirection = 1;
        shadowX = 0;
        shadowY = 0;
        backgroundCategoryNames = new String[]{"Color", "Concept", "Flower", "Love", "Paint", "Pattern"};
        disposables = new CompositeDisposable();
        resourceId = 0;
        isRecycle = false;
        currentFragmentId = 0;
        bitmapCache = new SparseArray<>();
        fragmentList = new ArrayList<>();
        missingFiles = new ArrayList<>();
        downloadDisposables = new CompositeDisposable();
        downloadedNames = new ArrayList<>();
        downloadedPaths = new ArrayList<>();
    }


    /**
     * Decodes backgroundPath into backgroundBitmap and always returns an empty string. If decoding
     * throws, backgroundBitmap keeps its previous bitmap.
     */
    private String loadBackgroundBitmap(String s) {
        try {
            // As in loadResources: a path with the file-path marker is a file, any other value a
            // bundled background's resource id.
            backgroundBitmap = backgroundPath.contains(getString(StringRes.filePathMarker)) ? BitmapLoader.decodeFile(backgroundPath)
                    : BitmapLoader.decodeResource(this.getApplicationContext(), Integer.parseInt(backgroundPath));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    private void applyBackgroundAsync() {
        try {
            disposables.add((Disposable) emptySource().map(value -> loadBackgroundBitmap((String) value))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver() {
                @Override
                public void onComplete() {
                    try {
                        // Image and color backgrounds exclude each other, so setting the image
                        // clears the color flag.
                        PhotoInTextActivity.this.loadingBackground = false;
                        PhotoInTextActivity.this.colorBackgroundSet = false;
                        PhotoInTextActivity.this.imageBackgroundSet = true;
                        // Only a zero bar shows the decoded bitmap as is. Any other progress goes
                        // through blurBitmap, even progress that rounds down to level 0.
                        if (PhotoInTextActivity.this.blurSeekBar.getProgress() == 0) {
                            PhotoInTextActivity.this.backgroundLayout.setBackgroundDrawable(
                                    new BitmapDrawable(PhotoInTextActivity.this.backgroundBitmap));
                        } else {
                            PhotoInTextActivity activity = PhotoInTextActivity.this;
                            // Example: progress 47 gives blurLevel 4, the bar moves to 40, and
                            // blurBitmap gets level 4 with 0.3.
                            activity.blurProgress = activity.blurSeekBar.getProgress();
                            // the seek bar snaps to steps of ten
                            activity.blurLevel = activity.blurProgress / 10;
                            activity.blurSeekBar.setProgress(activity.blurLevel * 10);
                            activity.backgroundLayout.setBackgroundDrawable(new BitmapDrawable(
                                    activity.stackBlur(activity.backgroundBitmap, 0.3F, activity.blurLevel)));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onNext(Object value) {
                    onValue((String) value);
                }

                @Override
                protected void onStart() {
                    super.onStart();
                }

                public void onValue(String s) {}

                @Override
                public void onError(Throwable e) {}
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Each background chain here starts from this one empty-string value.
     */
    private Observable emptySource() {
        return Observable.just("");
    }


    /**
     * Uses request code 1 with "fancy" off. A failure to start the gallery is rethrown, whereas
     * openFancyGallery only logs it.
     */
    private void openGallery() {
        try {
            Intent intent = new Intent(getApplicationContext(), GalleryActivity.class);
            intent.putExtra("fancy", false);
            startActivityForResult(intent, 1);
            return;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    private void openFancyGallery() {
        try {
            Intent intent = new Intent(getApplicationContext(), GalleryActivity.class);
            intent.putExtra("fancy", true);
            startActivityForResult(intent, 100);
            // Set only after startActivityForResult returns without throwing.
            isGalleryOpened = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Closes whichever tool panel is open and brings the options list back. A view is animated
     * only when its visibility actually changes, so repeated calls replay no animation. A list
     * that is INVISIBLE rather than GONE stays hidden.
     */
    private void showOptionsList() {
        try {
            if (colorPanel.getVisibility() == View.VISIBLE) {
                colorPanel.setVisibility(View.GONE);
                colorPanel.startAnimation(slideOutAnimation);
            }
            if (colorPanelRecycler.getVisibility() == View.VISIBLE) {
                colorPanelRecycler.setVisibility(View.GONE);
                colorPanelRecycler.startAnimation(slideOutAnimation);
            }
            if (fontLayout.getVisibility() == View.VISIBLE) {
                fontLayout.setVisibility(View.GONE);
                fontLayout.startAnimation(slideOutAnimation);
            }
            if (fontLayout2.getVisibility() == View.VISIBLE) {
                fontLayout2.setVisibility(View.GONE);
                fontLayout2.startAnimation(slideOutAnimation);
            }
            if (effectRecycler.getVisibility() == View.GONE) {
                effectRecycler.setVisibility(View.VISIBLE);
                effectRecycler.startAnimation(slideInAnimation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Only the name decides, and the test is case-sensitive, so "a.PNG" gives false.
     */
    private static boolean isPngFile(File file, String name) {
        return name.endsWith(".png");
    }


    /**
     * The view must be a EditableStickerView; any other view fails the cast.
     */
    private void syncStickerControls(View view) {
        EditableStickerView stickerView = (EditableStickerView) view;
        // fontPosition is updated even when no font adapter exists yet.
        int position = fontPosition = stickerView.getTextFontPosition();
        RecyclerView.Adapter adapter = fontAdapter;
        if (adapter != null) {
            adapter.notifyItemChanged(position);
            fontAdapter.notifyDataSetChanged();
        }
        if (gradientAdapter != null) {
            int gradient = gradientPosition = stickerView.getGradientPosition();
            gradientAdapter.notifyItemChanged(gradient);
            gradientAdapter.notifyDataSetChanged();
        }
        // Colour and shadow bars are restored only for non-gradient stickers. They take the
        // values stored on this sticker; textColorProgress was read from it by editTextView.
        if (!stickerView.getGradient()) {
            textColorSeekBar.setProgress(textColorProgress);
            colorSeekBar.setProgress(stickerView.getTextShadowColorSeekBarProgress());
            // The bar holds ten times the radius: a radius of 2.5 sets progress 25, and digits
            // past the first decimal are dropped.
            sizeSeekBar.setProgress((int) (stickerView.getTextShadowProg() * 10.0F));
        }
    }


    private void showStickerKeyboard() {
        // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
        InputMethodManager inputManager = (InputMethodManager) getApplicationContext().getSystemService("input_method");
        if (inputManager != null) {
            inputManager.showSoftInput(photoTextEditText, 0);
        }
    }


    private void showInputKeyboard() {
        // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
        InputMethodManager inputManager = (InputMethodManager) getApplicationContext().getSystemService("input_method");
        if (inputManager != null) {
            inputManager.showSoftInput(textEditText, 0);
        }
    }


    /**
     * Decodes the image at imagePath into selectedBitmap and rotates it upright from its
     * recorded rotation.
     */
    private Bitmap loadSelectedImage(String s) {
        try {
            this.selectedBitmap = BitmapLoader.decodeUri(getApplicationContext(), Uri.parse(this.imagePath));
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            // retry with a smaller decode size
            BitmapLoader.maxSize = 400;
            try {
                this.selectedBitmap = BitmapLoader.decodeUri(getApplicationContext(), Uri.parse(this.imagePath));
            } catch (OutOfMemoryError e2) {
                BitmapLoader.maxSize = 800;
                e2.printStackTrace();
            }
        }
        // maxSize is shared through the class, so it goes back to 800 on every path before any
        // later decode runs, including after a failed retry.
        BitmapLoader.maxSize = 800;
        // If both decodes ran out of memory, selectedBitmap still holds whatever it held before
        // this call.
        if (this.selectedBitmap != null) {
            int rotation = BitmapLoader.getExifRotation(getApplicationContext(), Uri.parse(this.imagePath));
            // Only quarter turns are corrected. A rotation of 0, or any other value, leaves the
            // bitmap as decoded.
            if (rotation == 270 || rotation == 180 || rotation == 90) {
                Matrix matrix = new Matrix();
                matrix.setRotate(rotation);
                try {
                    Bitmap source = this.selectedBitmap;
                    this.selectedBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(),
                            this.selectedBitmap.getHeight(), matrix, true);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    try {
                        Bitmap source = this.selectedBitmap;
                        this.selectedBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth() / 2,
                                this.selectedBitmap.getHeight() / 2, matrix, true);
                    } catch (OutOfMemoryError e2) {
                        e2.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return this.selectedBitmap;
    }


    /**
     * Decodes finalPath into shapeBitmap and always returns an empty string. If decoding throws,
     * shapeBitmap keeps its previous bitmap.
     */
    private String loadShapeBitmap(String s) {
        try {
            shapeBitmap = BitmapLoader.decodeFile(finalPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    private void addShapeStickerAsync() {
        try {
            disposables.add((Disposable) emptySource().map(value -> loadShapeBitmap((String) value))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver() {
                @Override
                public void onComplete() {
                    try {
                        PhotoInTextActivity activity = PhotoInTextActivity.this;
                        activity.addStickerView(0, activity.shapeBitmap, "Shape_Sticker");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onNext(Object value) {
                    onValue((String) value);
                }

                @Override
                protected void onStart() {
                    super.onStart();
                }

                public void onValue(String s) {}

                @Override
                public void onError(Throwable e) {}
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void loadImageAsync() {
        disposables.add((Disposable) emptySource().map(value -> loadSelectedImage((String) value))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new PhotoInTextSegmentListener(this)));
    }


    private void downloadFrame(ArtItem item, int position) {
        try {
            // downloadTask doubles as a busy flag: while one frame download is in flight, further
            // calls do nothing until onDownloaded clears it.
            if (downloadTask == null) {
                Dialog dialog = progressDialog;
                if (dialog != null && !dialog.isShowing()) {
                    progressDialog.setMessage(context.getResources().getString(StringRes.pleaseWait));
                    // Not cancelable, so the user cannot dismiss it while the frame is
                    // downloading; only onDownloaded dismisses it.
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                }
                DownloadTaskHelper.execute(downloadTask = new DownloadTaskHelper.DownloadCallback() {
                    @Override
                    public Pair doInBackground() {
                        Bitmap bitmap;
                        File file;
                        try {
                            bitmap = BitmapLoader.decodeStream(new URL(ContentServer.url(item.getPath())).openStream(), item.getPath());
                            if (!PhotoInTextActivity.this.framesDir.exists()) {
                                PhotoInTextActivity.this.framesDir.mkdirs();
                            }
                            // The local name is the URL's last path segment, so
                            // ".../frames/f12.png" becomes "f12.png". An older file with that name
                            // is deleted and written again.
                            file = new File(PhotoInTextActivity.this.framesDir,
                                    item.getPath().substring(item.getPath().lastIndexOf("/") + 1));
                            if (file.exists()) {
                                file.delete();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any failure while fetching the image or preparing the file ends the
                            // download with a null result.
                            return null;
                        }
                        try {
                            FileOutputStream stream = null;
                            try {
                                stream = new FileOutputStream(file);
                                // Always saved as PNG, whatever the source format. PNG is
                                // lossless, so the quality value of 100 is ignored.
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                if (stream != null) {
                                    try {
                                        stream.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // The returned bitmap is read back from the saved file, not taken from
                            // the downloaded bitmap.
                            Bitmap frameBitmap = BitmapLoader.decodeFile(file.getAbsolutePath());
                            PhotoInTextActivity.this.framePath = file.getAbsolutePath();
                            // From here on, the item points at its local copy instead of the URL.
                            item.setDownloadRequired(false);
                            item.setDownloaded(true);
                            item.setPath(file.getAbsolutePath());
                            return new Pair<>(file.getAbsolutePath(), frameBitmap);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return null;
                        }
                    }

                    public void onDownloaded(Pair pair) {
                        try {
                            // Cleared first, and the dialog dismissed, so a later tap can start a
                            // new download even if the steps below throw.
                            PhotoInTextActivity.this.downloadTask = null;
                            if (PhotoInTextActivity.this.progressDialog != null
                                    && PhotoInTextActivity.this.progressDialog.isShowing()) {
                                PhotoInTextActivity.this.progressDialog.dismiss();
                            }
                            // A failed download returns null: the same toast as a failed sticker
                            // download, and the frame stays as it was.
                            if (pair == null) {
                                Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.errorMessage), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (pair.second != null) {
                                PhotoInTextActivity.this.previewImage.setImageBitmap((Bitmap) pair.second);
                            }
                            // The tapped position is selected only after the download has
                            // returned.
                            PhotoInTextActivity.this.framesAdapter.setSelected(position);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onPostExecute(Object result) {
                        onDownloaded((Pair) result);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void refreshCurrentFragment() {
        // With no pages there is no fragment at currentPageIndex to refresh.
        if (fragmentList.size() != 0) {
            ((StickerCategoryFragment) getFragment(currentPageIndex)).refreshSelection();
        }
    }


    /**
     * Removes the page at currentPageIndex from both bitmapCache and the pager adapter, and returns
     * the removed fragment.
     */
    private StickerCategoryFragment removeCurrentFragment() {
        StickerCategoryFragment fragment = (StickerCategoryFragment) getFragment(currentPageIndex);
        if (fragment == null) {
            return null;
        }
        bitmapCache.remove(currentPageIndex);
        pagerAdapter.removeFragment((Context) contextRef.get(), fragment);
        return fragment;
    }


    private void clearEditTextFocus() {
        try {
            // Acts only when the field shows focus or a cursor. Both are cleared so no caret stays
            // drawn.
            if (photoTextEditText.hasFocus() || photoTextEditText.isCursorVisible()) {
                View view = photoTextEditText;
                if (view != null) {
                    view.clearFocus();
                    photoTextEditText.setCursorVisible(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // collects the entries of paths whose file name is not yet present in the directory
    private void collectMissingFiles(String directoryPath, String[] paths) {
        try {
            // Cleared first, so missingFiles holds only the result of this call.
            missingFiles.clear();
            File directory = new File(directoryPath);
            if (!directory.exists()) {
                directory.mkdirs();
            }
            // listFiles returns null when the directory cannot be listed. That case and an empty
            // directory both mark every path as missing.
            File[] files = directory.listFiles();
            if (files != null && files.length != 0) {
                int length = paths.length;
                int found = 0;
                for (int i = 0; i < length; i++) {
                    String path = paths[i];
                    // Paths are matched only by their last segment, case-sensitively. With
                    // "a/x.png" and "a/y.png" and only x.png on disk, missingFiles ends as
                    // ["a/y.png"]. Input order and duplicates are kept.
                    String name = path.substring(path.lastIndexOf("/") + 1);
                    for (File existing : files) {
                        if (existing.getName().equals(name)) {
                            found = 1;
                            break;
                        }
                    }
                    if (found == 0) {
                        missingFiles.add(path);
                    } else {
                        // Reset after a match so the next path starts unmatched.
                        found = 0;
                    }
                }
            } else {
                Collections.addAll(missingFiles, paths);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the preview, turns its path into a share Uri and opens the share screen. The Uri is
     * handed to onUriReady from d.
     */
    private void shareCreatedImage() {
        try {
            disposables.add((Disposable) emptySource().map(path -> getImageUri((String) path)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver() {
                @Override
                public void onComplete() {
                }

                @Override
                public void onNext(Object uri) {
                    this.onUriReady((Uri) uri);
                }

                @Override
                protected void onStart() {
                    super.onStart();
                }

                // An error in the chain ends here with no message to the user. Only a null Uri
                // shows the save-failed toast.
                @Override
                public void onError(Throwable e) {
                    // A save that returns no Uri ends here, as map passes no null on.
                    onUriReady(null);
                }

                public void onUriReady(Uri uri) {
                    try {
                        if (uri != null) {
                            // The share screen opens from the application task executor rather
                            // than directly from this callback.
                            NameArtApplication.getInstance().getTaskRunner().run(() -> openShareScreen(uri), 1);
                        } else {
                            Toast.makeText(PhotoInTextActivity.this.getApplicationContext(), PhotoInTextActivity.this.getString(StringRes.imageSaveFailed), 0).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                private void openShareScreen(Uri uri) {
                    try {
                        Media media = new Media();
                        media.setPath(uri.toString());
                        // The file name is the animation start time plus ".jpg", so a start time
                        // of 123456 gives 123456.jpg.
                        media.setName(PhotoInTextActivity.this.animationStartTime + ".jpg");
                        media.setDateAdded(12L);
                        Intent intent = new Intent(PhotoInTextActivity.this.getApplicationContext(), ShareActivityMain.class);
                        Bundle bundle = new Bundle();
                        // ShareActivityMain receives the Media under "media_object" and
                        // isFromCreations set to false. The key names must match what that screen
                        // reads.
                        bundle.putParcelable("media_object", media);
                        intent.putExtra("isFromCreations", false);
                        intent.putExtras(bundle);
                        PhotoInTextActivity.this.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Keeps at most one sticker in edit mode by clearing the previous one before marking the new
     * one. A null sticker leaves activeTextInfo null with the previous one already cleared, since
     * the exception is caught.
     */
    private void selectSticker(StickerView2 sticker) {
        try {
            StickerView2 previous = this.activeTextInfo;
            if (previous != null) {
                previous.setInEdit(false);
            }

            this.activeTextInfo = sticker;
            sticker.setInEdit(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Loads the tapped sticker's settings into the editing controls. view must be an
     * EditableStickerView. Otherwise the cast fails after colorPanel has already been shown, and
     * the exception is only logged.
     */
    private void editTextView(View view) {
        try {
            this.colorPanel.setVisibility(View.VISIBLE);

            gradientPosition = ((EditableStickerView) view).getGradientPosition();
            textColorProgress = ((EditableStickerView) view).getTextColorSeekBarProgress();
            secondaryColor = ((EditableStickerView) view).getTextShadowColorSeekBarProgress();
            textShadowProg = ((EditableStickerView) view).getTextShadowProg();
            rotationY = ((EditableStickerView) view).getRotationYValue();
            rotationX = ((EditableStickerView) view).getRotationXValue();
            currentText2 = ((EditableStickerView) view).getText();

            // Seek bars are centred at 180
            rotationY = (rotationY == 0) ? 180 : rotationY + 180;
            // Both branches add 180. So 0 gives 180, -30 gives 150 and 45 gives 225.
            rotationX = (rotationX == 0) ? 180 : rotationX + 180;

            rotationYSeekBar.setProgress(rotationY);
            // rotationX drives alphaSeekBar, and rotationY drives rotationYSeekBar.
            alphaSeekBar.setProgress(rotationX);

            // Posted to the main looper 50 ms later, so the sync runs only after this method and
            // the seek-bar updates above have finished.
            new Handler(Looper.getMainLooper()).postDelayed(() -> syncStickerControls(view), 50L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Appends another category tab at currentPageIndex + 1 and advances currentPageIndex. The
     * field must therefore already hold the last used key, as setupPagerTabs leaves it.
     */
    private void addFragmentTab(StickerCategoryFragment fragment) {
        if (fragment == null) {
            return;
        }
        this.pagerAdapter.addFragment(fragment, this.context.getResources().getString(StringRes.downloadMoreTab));
        this.bitmapCache.put(this.currentPageIndex + 1, fragment);
        this.currentPageIndex++;
        // WeakReference.get returns null once the referent is cleared. In that case the fragment
        // gets a null listener.
        fragment.setOnStickerClickListener((StickerCategoryFragment.OnStickerClickListener) this.callbackRef.get());
    }



    /**
     * Builds the sticker pager with one tab per position. The images tab is always at 0. Each
     * downloaded pack's tab is keyed in bitmapCache at its index in downloadedNames plus one. A
     * download tab goes last when there is one. For example, downloadedNames [".AnimalStickers",
     * ".BirdStickers"] gives images 0, animal 1, bird 2 and download 3, and leaves
     * currentPageIndex at 3.
     */
    private void setupPagerTabs(ViewPager2 pager) {
        try {
            this.pagerAdapter = new LayerPagerAdapter((FragmentManager) this.fragmentManagerRef.get(), this.getLifecycle());
            // With no downloaded packs the pager holds only the images tab at 0 and the download
            // tab at 1, so currentPageIndex becomes 1.
            if (this.downloadedNames.size() == 0) {
                try {
                    ImageRequestBuilder builder = ImageRequestBuilder.newInstance();
                    builder.setListener(PhotoInTextActivity.this);
                    PhotoInTextActivity.this.pagerAdapter.addFragment(builder, PhotoInTextActivity.this.context.getResources().getString(StringRes.imagesTab));
                    PhotoInTextActivity.this.bitmapCache.put(0, builder);
                    StickerCategoryFragment category = StickerCategoryFragment.newInstance(fragmentStack);
                    pagerAdapter.addFragment(category, this.context.getResources().getString(StringRes.downloadMoreTab));
                    bitmapCache.put(1, category);
                    this.currentPageIndex = 1;
                    category.setOnStickerClickListener((StickerCategoryFragment.OnStickerClickListener) this.callbackRef.get());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    ImageRequestBuilder builder = ImageRequestBuilder.newInstance();
                    builder.setListener(PhotoInTextActivity.this);
                    PhotoInTextActivity.this.pagerAdapter.addFragment(builder, PhotoInTextActivity.this.context.getResources().getString(StringRes.imagesTab));
                    PhotoInTextActivity.this.bitmapCache.put(0, builder);

                    for (int i = 0; i < this.downloadedNames.size(); i++) {
                        switch ((String) this.downloadedNames.get(i)) {
                            case ".AnimalStickers":
                                // Each pack's flag lets a repeated name in downloadedNames add its
                                // tab only once. The later occurrence adds nothing, and its key i
                                // + 1 stays unused.
                                if (!this.animalStickersAdded) {
                                    try {
                                        this.animalStickersAdded = true;
                                        AnimalEffect animalFragment = AnimalEffect.newInstance();
                                        pagerAdapter.addFragment(animalFragment, this.context.getResources().getString(StringRes.animalTab));
                                        this.bitmapCache.put(i + 1, animalFragment);
                                        animalFragment.setListener((ActivityCallback) this.listenerRef.get());
                                        animalTabIndex = i + 1;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case ".BirdStickers":
                                if (!this.birdStickersAdded) {
                                    try {
                                        this.birdStickersAdded = true;
                                        BirdEffect birdFragment = BirdEffect.newInstance();
                                        pagerAdapter.addFragment(birdFragment, this.context.getResources().getString(StringRes.birdTab));
                                        this.bitmapCache.put(i + 1, birdFragment);
                                        birdFragment.setListener((ActivityCallback) this.listenerRef.get());
                                        birdTabIndex = i + 1;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case ".BirthdayStickers":
                                if (!this.birthdayStickersAdded) {
                                    try {
                                        this.birthdayStickersAdded = true;
                                        BirthdayStickerFragment birthdayFragment = BirthdayStickerFragment.newInstance();
                                        pagerAdapter.addFragment(birthdayFragment, this.context.getResources().getString(StringRes.birthdayTab));
                                        this.bitmapCache.put(i + 1, birthdayFragment);
                                        birthdayFragment.setListener((ActivityCallback) this.listenerRef.get());
                                        birthdayTabIndex = i + 1;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case ".CharacterStickers":
                                if (!this.characterStickersAdded) {
                                    try {
                                        this.characterStickersAdded = true;
                                        CharacterStickerFragment characterFragment = CharacterStickerFragment.newInstance();
                                        pagerAdapter.addFragment(characterFragment, this.context.getResources().getString(StringRes.characterTab));
                                        this.bitmapCache.put(i + 1, characterFragment);
                                        characterFragment.setListener((ActivityCallback) this.listenerRef.get());
                                        characterTabIndex = i + 1;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case ".CarStickers":
                                if (!this.carStickersAdded) {
                                    try {
                                        this.carStickersAdded = true;
                                        CarStickerFragment carFragment = CarStickerFragment.newInstance();
                                        pagerAdapter.addFragment(carFragment, this.context.getResources().getString(StringRes.carTab));
                                        this.bitmapCache.put(i + 1, carFragment);
                                        carFragment.setListener((ActivityCallback) this.listenerRef.get());
                                        carTabIndex = i + 1;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case ".ExpressionStickers":
                                if (!this.expressionStickersAdded) {
                                    try {
                                        this.expressionStickersAdded = true;
                                        ExpressionStickerFragment expressionFragment = ExpressionStickerFragment.newInstance();
                                        pagerAdapter.addFragment(expressionFragment, this.context.getResources().getString(StringRes.expressionTab));
                                        this.bitmapCache.put(i + 1, expressionFragment);
                                        expressionFragment.setListener((ActivityCallback) this.listenerRef.get());
                                        expressionTabIndex = i + 1;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case ".FeatherStickers":
                                if (!this.featherStickersAdded) {
                                    try {
                                        this.featherStickersAdded = true;
                                        FeatherStickersFragment featherFragment = FeatherStickersFragment.newInstance();
                                        pagerAdapter.addFragment(featherFragment, this.context.getResources().getString(StringRes.featherTab));
                                        this.bitmapCache.put(i + 1, featherFragment);
                                        featherFragment.setListener((ActivityCallback) this.listenerRef.get());
                                        featherTabIndex = i + 1;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case ".FlowerStickers":
                                if (!this.flowerStickersAdded) {
                                    try {
                                        this.flowerStickersAdded = true;
                                        FlowerStickersFragment flowerFragment = FlowerStickersFragment.newInstance();
                                        pagerAdapter.addFragment(flowerFragment, this.context.getResources().getString(StringRes.flowerTab));
                                        this.bitmapCache.put(i + 1, flowerFragment);
                                        flowerFragment.setListener((ActivityCallback) this.listenerRef.get());
                                        flowerTabIndex = i + 1;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case ".FoodStickers":
                                if (!this.foodStickersAdded) {
                                    try {
                                        this.foodStickersAdded = true;
                                        FoodStickersFragment foodFragment = FoodStickersFragment.newInstance();
                                        pagerAdapter.addFragment(foodFragment, this.context.getResources().getString(StringRes.foodTab));
                                        this.bitmapCache.put(i + 1, foodFragment);
                                        foodFragment.setListener((ActivityCallback) this.listenerRef.get());
                                        foodTabIndex = i + 1;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case ".FunnyStickers":
                                if (!this.funnyStickersAdded) {
                                    try {
                                        this.funnyStickersAdded = true;
                                        FunnyStickersFragment funnyFragment = FunnyStickersFragment.newInstance();
                                        pagerAdapter.addFragment(funnyFragment, this.context.getResources().getString(StringRes.funnyTab));
                                        this.bitmapCache.put(i + 1, funnyFragment);
                                        funnyFragment.setListener((ActivityCallback) this.listenerRef.get());
                                        funnyTabIndex = i + 1;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case ".LoveStickers":
                                if (!this.loveStickersAdded) {
                                    try {
                                        this.loveStickersAdded = true;
                                        LoveStickersFragment loveFragment = LoveStickersFragment.newInstance();
                                        pagerAdapter.addFragment(loveFragment, this.context.getResources().getString(StringRes.loveTab));
                                        this.bitmapCache.put(i + 1, loveFragment);
                                        loveFragment.setListener((ActivityCallback) this.listenerRef.get());
                                        loveTabIndex = i + 1;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case ".SmileyStickers":
                                if (!this.smileyStickersAdded) {
                                    try {
                                        this.smileyStickersAdded = true;
                                        SmileyEffect smileyFragment = SmileyEffect.newInstance();
                                        pagerAdapter.addFragment(smileyFragment, this.context.getResources().getString(StringRes.smileyTab));
                                        this.bitmapCache.put(i + 1, smileyFragment);
                                        smileyFragment.setListener((ActivityCallback) this.listenerRef.get());
                                        smileyTabIndex = i + 1;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            // A name that matches no case adds no tab and no bitmapCache entry.
                            default:
                                break;
                        }
                    }
                    // Offer the download tab only while some sticker packs are missing
                    if (this.downloadedNames.size() != categoryKeys.length) {
                        try {
                            StickerCategoryFragment category = StickerCategoryFragment.newInstance(fragmentStack);
                            pagerAdapter.addFragment(category, this.context.getResources().getString(StringRes.downloadMoreTab));
                            // The download tab is keyed one past the last pack position, and
                            // currentPageIndex points at it. addFragmentTab relies on this to
                            // append after it.
                            this.bitmapCache.put(this.downloadedNames.size() + 1, category);
                            this.currentPageIndex = this.downloadedNames.size() + 1;
                            category.setOnStickerClickListener((StickerCategoryFragment.OnStickerClickListener) this.callbackRef.get());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            pager.setAdapter(this.pagerAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Copies every property of overlay onto activeSticker, except three. The text comes from
     * style, the text spacing from scaleFactor, and fontPosition and gradientPosition are also
     * kept in this activity's fields.
     */
    private void applyTextStyle(OverlayManager overlay, String style) {
        try {
            activeSticker.setText(style);
            activeSticker.setFontName(overlay.getFontName());
            activeSticker.setTextColor(overlay.getTextColor());
            activeSticker.setTextColorProgress(overlay.getTextColorProgress());
            activeSticker.setTextAlpha(overlay.getTextAlpha());
            activeSticker.setXPos(overlay.getXPos());
            activeSticker.setYPos(overlay.getYPos());
            activeSticker.setShadowColor(overlay.getShadowColor());
            activeSticker.setShadowColorProgress(overlay.getShadowColorProgress());
            activeSticker.setTextureName(overlay.getTextureName());
            activeSticker.setOutlineStyle(overlay.getOutlineStyle());
            activeSticker.setShadowStyle(overlay.getShadowStyle());
            activeSticker.setSpacing(overlay.getSpacing());
            activeSticker.setLineSpacing(overlay.getLineSpacing());
            activeSticker.setOffsetY(overlay.getOffsetY());
            activeSticker.setOffsetX(overlay.getOffsetX());
            fontPosition = overlay.getFontPosition();
            gradientPosition = overlay.getGradientPosition();
            activeSticker.setFontStyle(overlay.getFontStyle());
            activeSticker.setFontPosition(fontPosition);
            activeSticker.setGradientPosition(gradientPosition);
            activeSticker.setShadowProgress(overlay.getShadowProgress());
            activeSticker.setTextSpacing(scaleFactor);

            activeSticker.setType(overlay.getType());
            activeSticker.setShadowOpacity(overlay.getShadowOpacity());


            activeSticker.setRotationXValue(overlay.getRotationXValue());
            activeSticker.setRotationYValue(overlay.getRotationYValue());
            activeSticker.setRotationZValue(overlay.getRotationZValue());
            activeSticker.setStrokeWidth(overlay.getStrokeWidth());
            activeSticker.setStrokeColor(overlay.getStrokeColor());
            activeSticker.setImagePath(overlay.getImagePath());
            activeSticker.setMaskPath(overlay.getMaskPath());
            activeSticker.setFramePath(overlay.getFramePath());

            // customFlag applies the copied style once to the newest child, the one addNewTextView
            // appends last, and then clears itself. The last child must be an EditableStickerView.
            if (customFlag) {
                ((EditableStickerView) stickerContainer.getChildAt(stickerContainer.getChildCount() - 1)).setTextInfo(activeSticker, false);
                ((EditableStickerView) stickerContainer.getChildAt(stickerContainer.getChildCount() - 1)).setBorderVisibility(true);
                customFlag = false;
            }

            // Makes every sticker view redraw with its own current state. Children of other
            // types are skipped.
            int childCount = this.stickerContainer.getChildCount();

            for (int index = 0; index < childCount; ++index) {
                View childAt = this.stickerContainer.getChildAt(index);
                if (childAt instanceof EditableStickerView) {
                    ((EditableStickerView) childAt).setBorderVisibility(((EditableStickerView) childAt).getBorderVisibility());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Closes the font, colour and effect panels and opens the grid in colorPanelRecycler. Each
     * panel animates only if it is actually changing state, so a hidden panel does not replay its
     * slide-out.
     */
    private void showStickerGrid() {
        try {


            if (fontLayout2.getVisibility() == View.VISIBLE) {
                fontLayout2.setVisibility(View.GONE);
                fontLayout2.startAnimation(slideOutAnimation);
            }
            if (colorPanel.getVisibility() == View.VISIBLE) {
                colorPanel.setVisibility(View.GONE);
                colorPanel.startAnimation(slideOutAnimation);
            }

            if (effectRecycler.getVisibility() == View.VISIBLE) {
                effectRecycler.setVisibility(View.GONE);
                effectRecycler.startAnimation(slideOutAnimation);
            }


            if (fontLayout.getVisibility() == View.VISIBLE) {
                fontLayout.setVisibility(View.GONE);
                fontLayout.startAnimation(slideOutAnimation);
            }


            // Only the GONE state triggers the slide-in. A recycler that is already visible keeps
            // its place without animating.
            if (colorPanelRecycler.getVisibility() == View.GONE) {
                colorPanelRecycler.setVisibility(View.VISIBLE);
                colorPanelRecycler.startAnimation(slideInAnimation);
            }




            // Every call installs a new 4-column vertical grid and a new FontAdapter. Any scroll
            // position in the grid is therefore lost.
            GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 4, GridLayoutManager.VERTICAL, false);
            colorPanelRecycler.setLayoutManager(manager);
            fontAdapter = new FontAdapter();
            colorPanelRecycler.setAdapter(fontAdapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Creates a text sticker with fixed defaults at offsetX, offsetY and appends it as the last
     * child of stickerContainer, with its border hidden.
     */
    private void addNewTextView(String text, float offsetX, float offsetY, int fillColor, int shadowColor) {
        try {
            int childCount = stickerContainer.getChildCount();

            activeSticker.setText(text);
            activeSticker.setFontName("designfont1.otf");
            activeSticker.setTextColor(-1);
            // These defaults are matched by textColorSeekBar 1791 and colorSeekBar 107 below.
            // Change both places together so the controls agree with the new sticker.
            activeSticker.setTextColorProgress(1791);
            activeSticker.setTextAlpha(255);
            activeSticker.setShadowColor(-16777109);
            activeSticker.setShadowProgress(1);
            activeSticker.setShadowColorProgress(107);
            activeSticker.setTextureName("0");
            activeSticker.setOutlineStyle(0);
            activeSticker.setShadowStyle(0);
            activeSticker.setXPos((int) offsetX);
            activeSticker.setYPos((int) offsetY);
            activeSticker.setOffsetY(2);
            activeSticker.setOffsetX(2);
            fontPosition = 0;
            // -1 marks no gradient selected. The same value is pushed to activeSticker and to the
            // view.
            gradientPosition = -1;
            activeSticker.setFontStyle(fillColor);
            activeSticker.setFontPosition(fontPosition);
            activeSticker.setGradientPosition(gradientPosition);
            activeSticker.setHeight(shadowColor);
            activeSticker.setTextSpacing(0.0F);
            activeSticker.setType("TEXT");
            activeSticker.setShadowOpacity(4);
            activeSticker.setRotationXValue(0);
            activeSticker.setRotationYValue(0);
            activeSticker.setRotationZValue(0);
            activeSticker.setStrokeWidth(0);
            activeSticker.setStrokeColor(0);
            activeSticker.setImagePath("");
            activeSticker.setMaskPath("");
            activeSticker.setFramePath("");

            EditableStickerView stickerView = new EditableStickerView(getApplicationContext());

            if (activeSticker != null) {
                stickerView.setTextInfo(activeSticker, false);
            }

            // A generated id keeps each new sticker distinct among the children of
            // stickerContainer.
            stickerView.setId(View.generateViewId());
            stickerView.setScale(1.0F, 1.0F);
            stickerView.setStickerListener(this);
            stickerView.setBorderVisibility(false);


            stickerContainer.addView(stickerView);


            // Snapshots the defaults just applied to activeSticker into this activity's fields.
            currentText = activeSticker.getFontName();
            dragOffsetX = activeSticker.getTextColor();
            backgroundColor = activeSticker.getXPos();
            borderColor = activeSticker.getYPos();
            dragOffsetY = activeSticker.getOffsetX();
            currentStyle2 = activeSticker.getOffsetY();
            letterSpacing = activeSticker.getTextAlpha();
            defaultValue = activeSticker.getTextureName();
            opacity = activeSticker.getShadowStyle();
            minValue = activeSticker.getOutlineStyle();
            // Resets the editing controls to the new sticker's starting values.
            sizeSeekBar.setProgress(1);
            alphaSeekBar.setProgress(0);
            rotationYSeekBar.setProgress(0);
            textColorSeekBar.setProgress(1791);
            colorSeekBar.setProgress(107);

            for (int i = 0; i < childCount; ++i) {

                stickerView.setTextFontPosition(fontPosition);
                stickerView.setGradientPosition(gradientPosition);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * The keyboard is requested 400 ms after posting, not immediately. Unlike most methods here, a
     * failure to post is rethrown instead of logged.
     */
    private void showKeyboardDelayed() {
        try {
            this.photoTextEditText.postDelayed(() -> this.showStickerKeyboard(), 400L);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }



    /**
     * Hides only the first visible panel, in this priority order: bottomLayout, bottomPanelLayout,
     * colorRecycler, bottomPanel. Each call closes one panel. INVISIBLE keeps each panel's layout
     * space.
     */
    private void hideActivePanel() {
        try {
            if (bottomLayout.getVisibility() == View.VISIBLE) {
                // Flatten the overlay layer onto the image before hiding the panel
                Bitmap panelBitmap = captureView(bottomPanel2);
                // Both captures are taken before removeAllViews below. After that call the overlay
                // content exists only in the merged bitmap.
                Bitmap anchorBitmap = captureView(anchorView);
                // The merged bitmap takes anchorView's size, and both layers are drawn from the
                // top-left corner with the panel layer on top. Anything in the panel capture
                // beyond that size is cut off.
                Bitmap merged = Bitmap.createBitmap(anchorView.getWidth(), anchorView.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(merged);
                canvas.drawBitmap(anchorBitmap, 0.0F, 0.0F, null);
                canvas.drawBitmap(panelBitmap, 0.0F, 0.0F, null);
                anchorView.setImageBitmap(merged);
                bottomPanel2.removeAllViews();
                bottomLayout.startAnimation(slideOutAnimation);
                bottomLayout.setVisibility(View.INVISIBLE);
            } else if (bottomPanelLayout.getVisibility() == View.VISIBLE) {
                bottomPanelLayout.startAnimation(slideOutAnimation);
                bottomPanelLayout.setVisibility(View.INVISIBLE);
            } else if (colorRecycler.getVisibility() == View.VISIBLE) {
                colorRecycler.startAnimation(slideOutAnimation);
                colorRecycler.setVisibility(View.INVISIBLE);
            } else if (bottomPanel.getVisibility() == View.VISIBLE) {
                bottomPanel.startAnimation(slideOutAnimation);
                bottomPanel.setVisibility(View.INVISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same 400 ms delay as showKeyboardDelayed, for textEditText. A failure here is rethrown as
     * well.
     */
    private void showSecondInputDelayed() {
        try {
            this.textEditText.postDelayed(() -> this.showInputKeyboard(), 400L);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }



    /**
     * The result goes to backgroundBitmap, and the method always returns an empty string. Only
     * glowName decides the source.
     */
    private String loadImageBitmap(String path) {
        try {
            // A glowName containing the path marker is decoded as a file path. Any other value is
            // parsed as a resource id.
            if (this.glowName.contains(getString(StringRes.pathMarker))) {
                backgroundBitmap = BitmapLoader.decodeFile(glowName);
            } else {
                // A glowName that is not a number throws NumberFormatException, which is caught
                // and logged, so backgroundBitmap keeps its previous value.
                backgroundBitmap = BitmapLoader.decodeResource(getApplicationContext(), Integer.parseInt(this.glowName));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }



    /**
     * Any failure while preparing or showing the dialog is printed and the dialog is left unshown.
     */
    private void showFullscreenDialog() {
        try {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            int screenWidth = metrics.widthPixels;

            if (waitDialog.getWindow() != null) {
                waitDialog.getWindow().setBackgroundDrawableResource(ColorRes.DIALOG_BACKGROUND);
                // On scoped storage the status bar is hidden through the activity window's insets
                // controller. Otherwise the dialog window gets the fullscreen flag.
                if (StorageModeCheck.isScopedStorage()) {
                    WindowInsetsController insetsController = getWindow().getInsetsController();
                    if (insetsController != null) {
                        insetsController.hide(WindowInsets.Type.statusBars());
                    }
                } else {
                    waitDialog.getWindow().setFlags(
                            WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN
                    );
                }
            }

            View dialogView = getLayoutInflater().inflate(LayoutIds.DIALOG_LAYOUT, null, false);
            waitDialog.setContentView(dialogView);

            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(waitDialog.getWindow().getAttributes());
            // The dialog takes 90% of the screen width, so a 1080 px screen gives 972 px.
            params.width = (int) (screenWidth * 0.9f);
            params.gravity = Gravity.CENTER;

            waitDialog.getWindow().setAttributes(params);

            // A dialog is shown only when it is not already up and the activity is not finishing.
            // Showing one on a finishing activity throws.
            if (waitDialog != null && !waitDialog.isShowing() && !isFinishing()) {
                waitDialog.show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    private void applyBlurBackground() {
        try {
            disposables.add((Disposable) emptySource()
                    .map(path -> loadBackgroundBitmap((String) path))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver() {
                        @Override
                        public void onComplete() {
                            try {
                                // Runs once the bitmap is loaded. Switching to the blur background
                                // clears the colour, default and gallery flags, so only one
                                // background mode stays set.
                                colorMode = false;
                                defaultBackground = false;
                                fromGallery = false;
                                // At progress 0 the bitmap is shown as it is, with no scaling and
                                // no blur.
                                if (blurSeekBar.getProgress() == 0) {
                                    backgroundLayout.setBackgroundDrawable(new BitmapDrawable(backgroundBitmap));
                                } else {
                                    // Snap the blur level to a multiple of ten before blurring
                                    blurLevel = blurSeekBar.getProgress();
                                    // The existing slider value is cut to tens to get the radius:
                                    // progress 37 gives radius 3, and the bar is set back to 30.
                                    blurRadius = blurLevel / 10;
                                    blurSeekBar.setProgress(blurRadius * 10);
                                    // The scaled copy replaces backgroundBitmap, so every later
                                    // blur starts from this 400x400 image rather than the source.
                                    backgroundBitmap = Bitmap.createScaledBitmap(backgroundBitmap, 400, 400, true);
                                    Bitmap blurredBitmap = stackBlur(backgroundBitmap, 0.3f, blurRadius);
                                    BitmapDrawable blurredBitmapDrawable = new BitmapDrawable(getResources(), blurredBitmap);
                                    backgroundLayout.setBackgroundDrawable(blurredBitmapDrawable);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onNext(Object value) {
                            onResult((String) value);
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



    private void downloadOfflineZip() {
        // busy stays true until onPostExecute runs.
        busy = true;
        DownloadTaskHelper.execute(new DownloadTaskHelper.DownloadCallback() {
            @Override
            public String doInBackground() {
                HttpURLConnection connection = null;
                try {
                    // The chosen style's position is the index into categoryItems, and the same
                    // value comes back in the result string.
                    TemplateItem effectItem = (TemplateItem) categoryItems.get(selectedStylePosition);
                    URL url = new URL(ContentServer.url(effectItem.getUrl()));
                    connection = (HttpURLConnection) url.openConnection();
                    connection.connect();
                    InputStream inputStream = connection.getInputStream();
                    // Every download writes to the same zip name, so each run overwrites the
                    // previous archive before it is extracted into cacheDir.
                    File downloadedFile = new File(EditorConfig.getStoragePath(getApplicationContext()), "/downloadedFile.zip");
                    try {
                        FileOutputStream outputStream = new FileOutputStream(downloadedFile);
                        byte[] buffer = new byte[1024];
                        int len;
                        while ((len = inputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, len);
                        }
                        ZipExtractor.unzip(downloadedFile.getAbsolutePath(), cacheDir.getAbsolutePath(), "");
                        // On success the result is ":" plus the item index. onPostExecute splits
                        // on ":" and reads parts[1], so index 5 gives ":5", which splits into ""
                        // and "5". A null result means failure.
                        return ":" + selectedStylePosition;
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        return null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                return null;
            }

            public void onPostExecute(String result) {
                try {
                    // The card is hidden and busy cleared before the result is checked, so a
                    // failed download also unlocks the screen.
                    downloadCard.setVisibility(View.GONE);
                    busy = false;
                    if (result != null) {
                        try {
                            String[] parts = result.split(":");
                            int index = Integer.parseInt(parts[1]);

                            TemplateItem tempItem = (TemplateItem) categoryItems.get(index);
                            // Style 0 is bundled, so a downloaded style's position is at least 1;
                            // its preview is photoTextPreviewIds[position - 1].
                            tempItem.setImageRes(AssetCatalog.photoTextPreviewIds[selectedStylePosition - 1]);
                            tempItem.setUrl("offline");
                            tempItem.setStatus("null");
                            tempItem.setPosition(index);
                            // The item is added to itemList and its adapter row refreshed before
                            // the dialog opens for that index.
                            itemList.add(tempItem);
                            categoryAdapter.notifyItemChanged(index);
                            showStickerTextDialog(index);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onPostExecute(Object result) {
                onPostExecute((String) result);
            }
        });
    }


    /**
     * Both the edited view and the active text view leave edit mode, and either may be null.
     */
    private void clearEditState() {
        try {
            if (editView != null) {
                editView.isActive = false;
                editView.setInEdit(false);
            }
            if (activeTextInfo != null) {
                activeTextInfo.setInEdit(false);
                activeTextInfo.isActive = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void toggleKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // This toggles the keyboard, so it hides it when it is already showing.
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Font layouts, the colour recycler and the effect recycler are hidden, then the colour panel
     * is shown. Each slide animation plays only when its view actually changes state.
     */
    private void showToolbarViews() {
        try {
            if (fontLayout2.getVisibility() == View.VISIBLE) {
                fontLayout2.setVisibility(View.GONE);
                fontLayout2.startAnimation(slideOutAnimation);
            }
            if (colorPanelRecycler.getVisibility() == View.VISIBLE) {
                colorPanelRecycler.setVisibility(View.GONE);
                colorPanelRecycler.startAnimation(slideOutAnimation);
            }
            if (fontLayout.getVisibility() == View.VISIBLE) {
                fontLayout.setVisibility(View.GONE);
                fontLayout.startAnimation(slideOutAnimation);
            }
            if (effectRecycler.getVisibility() == View.VISIBLE) {
                effectRecycler.setVisibility(View.GONE);
                effectRecycler.startAnimation(slideOutAnimation);
            }
            if (colorPanel.getVisibility() == View.GONE) {
                colorPanel.setVisibility(View.VISIBLE);
                colorPanel.startAnimation(slideInAnimation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Downloads every URL of missingFiles into currentDirectory; returns the path of the last saved file
    private String downloadFiles() {
        // Paths from earlier runs are dropped, so the list holds only the files saved in this run.
        downloadedPaths.clear();
        String downloadedFilePath = null;
        HttpURLConnection connection = null;
        FileOutputStream outputStream = null;
        InputStream inputStream = null;

        for (int i = 0; i < missingFiles.size(); i++) {
            File downloadedFile = null;

            try {
                URL url = new URL(ContentServer.url((String) missingFiles.get(i)));
                connection = (HttpURLConnection) url.openConnection();
                inputStream = connection.getInputStream();
                // The name keeps its leading slash. A URL ending in "/b.png" gives "/b.png", and
                // the file becomes currentDirectory/b.png.
                String fileName = ((String) missingFiles.get(i)).substring(((String) missingFiles.get(i)).lastIndexOf('/'));
                downloadedFile = new File(currentDirectory, fileName);
                Objects.requireNonNull(downloadedFile.getParentFile()).mkdirs();
                // An earlier copy with the same name is removed before writing.
                if (downloadedFile.exists()) {
                    downloadedFile.delete();
                }
                outputStream = new FileOutputStream(downloadedFile);
                byte[] buffer = new byte[2048];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }
                outputStream.flush();
                downloadedFilePath = downloadedFile.getAbsolutePath();
                downloadedPaths.add(downloadedFilePath);

            } catch (Exception e) {
                // Any file left after a failure is deleted, so a partly written file does not
                // stay on disk.
                if (downloadedFile != null && downloadedFile.exists()) {
                    downloadedFile.delete();
                }
                // A failed URL only sets this flag. The loop goes on with the next URL.
                canRemoveItem = true;
                e.printStackTrace();
            } finally {
                // Streams and the connection are closed after every URL, whether it succeeded or
                // not.
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (connection != null) {
                    try {
                        connection.disconnect();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // This returns the last URL that succeeded, or null when the list is empty or every
        // download failed. A later failure does not clear an earlier success.
        return downloadedFilePath;
    }


    // Runs the preview task off the main thread and, once it finishes, shows the tab of the
    // selected sticker category, creating that tab the first time it is needed.
    private void subscribePreview() {
        try {
            // The object returned by s is cast to Disposable and handed to disposables.d. The mapping
            // step passes every input, as a String, through lambda$made$3 with this activity.
            disposables.add((Disposable) emptySource().map(input -> downloadFiles()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver() {
                @Override
                public void onNext(Object value) {
                    // Each value is cast to String before reaching onResult, and a null value
                    // passes through the cast as null.
                    onResult((String) value);
                }

                @Override
                protected void onStart() {
                    // The parent's e() runs before the dialog is shown. A failure while showing
                    // the dialog is only printed.
                    super.onStart();
                    try {
                        showFullscreenDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                public void onResult(String result) {
                    try {
                        // This dismisses the progress dialog only when it exists and is still
                        // showing.
                        if (waitDialog != null && waitDialog.isShowing())
                            waitDialog.dismiss();
                        // A null result counts as failure: only the error toast shows, and pending
                        // items and tabs are left as they are.
                        if (result != null) {
                            // A failed run still goes on to the category switch below. It only
                            // differs by keeping pendingItem in the list and showing the error
                            // toast.
                            if (!canRemoveItem) {
                                // ArrayList.remove(Object) drops the first element equal to
                                // pendingItem. If it is not in the list, nothing changes.
                                fragmentStack.remove(fragmentBinding);
                            } else {
                                // The failed item is not removed, so fragmentStack keeps it and the
                                // list does not empty from this result.
                                Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.errorMessage), Toast.LENGTH_SHORT).show();
                            }
                            // Once no pending items remain, the page at currentPageIndex is
                            // dropped from both bitmapCache and the adapter, so the two stay in
                            // step. If that page is not a StickerCategoryFragment, the cast throws
                            // before either removal, and both keep it.
                            if (fragmentStack.size() == 0) {
                                try {
                                    StickerCategoryFragment fragmentToRemove = (StickerCategoryFragment) getFragment(currentPageIndex);
                                    bitmapCache.remove(currentPageIndex);
                                    // contextRef is weak, so get() yields null once the context is
                                    // gone. Any exception here is printed and the category switch
                                    // still runs.
                                    pagerAdapter.removeFragment((Context) contextRef.get(), fragmentToRemove);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Keys come in pairs such as "smiley1" and "smiley2", and both lead to
                            // the same category. The match uses String.equals, and a key outside
                            // these cases changes no tab.
                            switch (currentStickerKey) {
                                case "smiley1", "smiley2": {
                                    // The added flag only turns true inside the delayed add below,
                                    // so until that runs, another result for the same category
                                    // takes this branch again and schedules another add.
                                    if (!smileyStickersAdded) {
                                        try {
                                            // The current page's fragment is taken off before the
                                            // delay and given back to addFragmentTab once the new
                                            // category page exists.
                                            StickerCategoryFragment fragment = removeCurrentFragment();
                                            // Posting to the main looper makes the new tab get
                                            // built on the main thread, at least 200 ms later. By
                                            // then detachCurrentFragment has already run. The add
                                            // method reads currentPageIndex when it runs, not when
                                            // this line posts it.
                                            new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(() -> {
                                                addSmileyFragment(fragment);
                                            }, 200);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        // A tab index of -1 means the category has no page to
                                        // update, so nothing is shown or changed.
                                        if (smileyTabIndex != -1) {
                                            try {
                                                // The page is switched first, then the downloaded
                                                // paths are pushed into that page's fragment, then
                                                // it is refreshed. If the fragment at that index is
                                                // of another type, the cast throws after the switch,
                                                // and the update and refresh are skipped.
                                                viewPager2.setCurrentItem(smileyTabIndex);
                                                ((SmileyEffect) getFragment(smileyTabIndex)).appendStickers(downloadedPaths);
                                                // The refresh follows the sticker update so the
                                                // selected page shows the new paths.
                                                refreshCurrentFragment();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    break;
                                }
                                case "animal1", "animal2": {
                                    if (!animalStickersAdded) {
                                        try {
                                            StickerCategoryFragment fragment = removeCurrentFragment();
                                            new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(() -> {
                                                addAnimalFragment(fragment);
                                            }, 200);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        if (animalTabIndex != -1) {
                                            try {
                                                viewPager2.setCurrentItem(animalTabIndex);
                                                ((AnimalEffect) getFragment(animalTabIndex)).appendStickers(downloadedPaths);
                                                refreshCurrentFragment();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    break;
                                }
                                case "bird1", "bird2": {
                                    if (!birdStickersAdded) {
                                        try {
                                            StickerCategoryFragment fragment = removeCurrentFragment();
                                            new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(() -> {
                                                addBirdFragment(fragment);
                                            }, 200);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        if (birdTabIndex != -1) {
                                            try {
                                                viewPager2.setCurrentItem(birdTabIndex);
                                                ((BirdEffect) getFragment(birdTabIndex)).appendStickers(downloadedPaths);
                                                refreshCurrentFragment();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    break;
                                }
                                case "funny1", "funny2": {
                                    if (!funnyStickersAdded) {
                                        try {
                                            StickerCategoryFragment fragment = removeCurrentFragment();
                                            new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(() -> {
                                                addFunnyFragment(fragment);
                                            }, 200);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        if (funnyTabIndex != -1) {
                                            try {
                                                viewPager2.setCurrentItem(funnyTabIndex);
                                                ((FunnyStickersFragment) getFragment(funnyTabIndex)).appendImages(downloadedPaths);
                                                refreshCurrentFragment();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    break;
                                }
                                case "birthday1", "birthday2": {
                                    if (!birthdayStickersAdded) {
                                        try {
                                            StickerCategoryFragment fragment = removeCurrentFragment();
                                            new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(() -> {
                                                addBirthdayFragment(fragment);
                                            }, 200);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        if (birthdayTabIndex != -1) {
                                            try {
                                                viewPager2.setCurrentItem(birthdayTabIndex);
                                                ((BirthdayStickerFragment) getFragment(birthdayTabIndex)).appendStickers(downloadedPaths);
                                                refreshCurrentFragment();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    break;
                                }
                                case "love1", "love2": {
                                    if (!loveStickersAdded) {
                                        try {
                                            StickerCategoryFragment fragment = removeCurrentFragment();
                                            new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(() -> {
                                                addLoveFragment(fragment);
                                            }, 200);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        if (loveTabIndex != -1) {
                                            try {
                                                viewPager2.setCurrentItem(loveTabIndex);
                                                ((LoveStickersFragment) getFragment(loveTabIndex)).appendImages(downloadedPaths);
                                                refreshCurrentFragment();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    break;
                                }
                                case "car1", "car2": {
                                    if (!carStickersAdded) {
                                        try {
                                            StickerCategoryFragment fragment = removeCurrentFragment();
                                            new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(() -> {
                                                addCarFragment(fragment);
                                            }, 200);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        if (carTabIndex != -1) {
                                            try {
                                                viewPager2.setCurrentItem(carTabIndex);
                                                ((CarStickerFragment) getFragment(carTabIndex)).appendStickers(downloadedPaths);
                                                refreshCurrentFragment();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    break;
                                }
                                case "character1", "character2": {
                                    if (!characterStickersAdded) {
                                        try {
                                            StickerCategoryFragment fragment = removeCurrentFragment();
                                            new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(() -> {
                                                addCharacterFragment(fragment);
                                            }, 200);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        if (characterTabIndex != -1) {
                                            try {
                                                viewPager2.setCurrentItem(characterTabIndex);
                                                ((CharacterStickerFragment) getFragment(characterTabIndex)).appendStickers(downloadedPaths);
                                                refreshCurrentFragment();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    break;
                                }
                                case "feather1", "feather2": {
                                    if (!featherStickersAdded) {
                                        try {
                                            StickerCategoryFragment fragment = removeCurrentFragment();
                                            new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(() -> {
                                                addFeatherFragment(fragment);
                                            }, 200);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        if (featherTabIndex != -1) {
                                            try {
                                                viewPager2.setCurrentItem(featherTabIndex);
                                                ((FeatherStickersFragment) getFragment(featherTabIndex)).appendImages(downloadedPaths);
                                                refreshCurrentFragment();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    break;
                                }
                                case "flower1", "flower2": {
                                    if (!flowerStickersAdded) {
                                        try {
                                            StickerCategoryFragment fragment = removeCurrentFragment();
                                            new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(() -> {
                                                addFlowerFragment(fragment);
                                            }, 200);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        if (flowerTabIndex != -1) {
                                            try {
                                                viewPager2.setCurrentItem(flowerTabIndex);
                                                ((FlowerStickersFragment) getFragment(flowerTabIndex)).appendImages(downloadedPaths);
                                                refreshCurrentFragment();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    break;
                                }
                                case "food1", "food2": {
                                    if (!foodStickersAdded) {
                                        try {
                                            StickerCategoryFragment fragment = removeCurrentFragment();
                                            new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(() -> {
                                                addFoodFragment(fragment);
                                            }, 200);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        if (foodTabIndex != -1) {
                                            try {
                                                viewPager2.setCurrentItem(foodTabIndex);
                                                ((FoodStickersFragment) getFragment(foodTabIndex)).appendImages(downloadedPaths);
                                                refreshCurrentFragment();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    break;
                                }
                                case "expression1", "expression2": {
                                    if (!expressionStickersAdded) {
                                        try {
                                            StickerCategoryFragment fragment = removeCurrentFragment();
                                            new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(() -> {
                                                addExpressionFragment(fragment);
                                            }, 200);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        if (expressionTabIndex != -1) {
                                            try {
                                                viewPager2.setCurrentItem(expressionTabIndex);
                                                ((ExpressionStickerFragment) getFragment(expressionTabIndex)).appendStickers(downloadedPaths);
                                                refreshCurrentFragment();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    break;
                                }
                            }
                        } else {
                            // This is the same toast as the failed-run branch above, shown here
                            // because the result was null.
                            Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.errorMessage), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable t) {
                    onResult(null);
                }

                @Override
                public void onComplete() {

                }

                // This adds the smiley page once, at currentPageIndex, selects it, and then
                // re-adds the detached fragment. Any exception is printed, and the steps already
                // done stay in place.
                private void addSmileyFragment(StickerCategoryFragment fragment) {
                    // The add runs from a delayed post, so it may fire after the activity began
                    // finishing. In that case no page is added and the flag stays false.
                    if (!isFinishing()) {
                        try {
                            // The flag is set before the fragment is created. If creating or
                            // adding it throws, the flag stays true and the tab index keeps its
                            // old value. Later results for this category then go to the update
                            // branch, which does nothing while the index is -1.
                            smileyStickersAdded = true;
                            SmileyEffect smileyFragment = SmileyEffect.newInstance();
                            pagerAdapter.addFragment(smileyFragment, context.getResources().getString(StringRes.smiley));
                            // The new page is stored in bitmapCache under currentPageIndex, and
                            // that same index becomes the category's tab index.
                            // getFragment(tabIndex) in the update branch only finds this page if
                            // the adapter really placed it at that position.
                            bitmapCache.put(currentPageIndex, smileyFragment);
                            smileyTabIndex = currentPageIndex;
                            viewPager2.setCurrentItem(currentPageIndex);
                            // listenerRef is weak. If its target has been collected, get() yields
                            // null and the fragment receives a null listener.
                            smileyFragment.setListener((ActivityCallback) listenerRef.get());
                            // addFragmentTab receives the fragment detached before the delay, and
                            // it is called only after the new category page has been added and
                            // selected.
                            addFragmentTab(fragment);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // This follows the same steps as the smiley add. The animal flag and tab index are
                // set, and the page is recorded and selected at currentPageIndex.
                private void addAnimalFragment(StickerCategoryFragment fragment) {
                    if (!isFinishing()) {
                        try {
                            animalStickersAdded = true;
                            AnimalEffect animalEffectFragment = AnimalEffect.newInstance();
                            pagerAdapter.addFragment(animalEffectFragment, context.getResources().getString(StringRes.animal));
                            bitmapCache.put(currentPageIndex, animalEffectFragment);
                            animalTabIndex = currentPageIndex;
                            viewPager2.setCurrentItem(currentPageIndex);
                            animalEffectFragment.setListener((ActivityCallback) listenerRef.get());
                            addFragmentTab(fragment);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // This follows the smiley add steps for birds, with the page stored at
                // currentPageIndex.
                private void addBirdFragment(StickerCategoryFragment fragment) {
                    if (!isFinishing()) {
                        try {
                            birdStickersAdded = true;
                            BirdEffect birdFragment = BirdEffect.newInstance();
                            pagerAdapter.addFragment(birdFragment, context.getResources().getString(StringRes.bird));
                            bitmapCache.put(currentPageIndex, birdFragment);
                            birdTabIndex = currentPageIndex;
                            viewPager2.setCurrentItem(currentPageIndex);
                            birdFragment.setListener((ActivityCallback) listenerRef.get());
                            addFragmentTab(fragment);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // This follows the smiley add steps for the funny category.
                private void addFunnyFragment(StickerCategoryFragment fragment) {
                    if (!isFinishing()) {
                        try {
                            funnyStickersAdded = true;
                            FunnyStickersFragment funnyStickersFragment = FunnyStickersFragment.newInstance();
                            pagerAdapter.addFragment(funnyStickersFragment, context.getResources().getString(StringRes.funny));
                            bitmapCache.put(currentPageIndex, funnyStickersFragment);
                            funnyTabIndex = currentPageIndex;
                            viewPager2.setCurrentItem(currentPageIndex);
                            funnyStickersFragment.setListener((ActivityCallback) listenerRef.get());
                            addFragmentTab(fragment);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // This follows the smiley add steps, but the listener is passed through
                // setCallback.
                private void addBirthdayFragment(StickerCategoryFragment fragment) {
                    if (!isFinishing()) {
                        try {
                            birthdayStickersAdded = true;
                            BirthdayStickerFragment birthdayStickerFragment = BirthdayStickerFragment.newInstance();
                            pagerAdapter.addFragment(birthdayStickerFragment, context.getResources().getString(StringRes.birthday));
                            bitmapCache.put(currentPageIndex, birthdayStickerFragment);
                            birthdayTabIndex = currentPageIndex;
                            viewPager2.setCurrentItem(currentPageIndex);
                            birthdayStickerFragment.setListener((ActivityCallback) listenerRef.get());
                            addFragmentTab(fragment);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // This follows the smiley add steps for the love category.
                private void addLoveFragment(StickerCategoryFragment fragment) {
                    if (!isFinishing()) {
                        try {
                            loveStickersAdded = true;
                            LoveStickersFragment loveStickersFragment = LoveStickersFragment.newInstance();
                            pagerAdapter.addFragment(loveStickersFragment, context.getResources().getString(StringRes.love));
                            bitmapCache.put(currentPageIndex, loveStickersFragment);
                            loveTabIndex = currentPageIndex;
                            viewPager2.setCurrentItem(currentPageIndex);
                            loveStickersFragment.setListener((ActivityCallback) listenerRef.get());
                            addFragmentTab(fragment);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // This follows the smiley add steps, with the listener passed through setCallback.
                private void addCarFragment(StickerCategoryFragment fragment) {
                    if (!isFinishing()) {
                        try {
                            carStickersAdded = true;
                            CarStickerFragment carStickerFragment = CarStickerFragment.newInstance();
                            pagerAdapter.addFragment(carStickerFragment, context.getResources().getString(StringRes.car));
                            bitmapCache.put(currentPageIndex, carStickerFragment);
                            carTabIndex = currentPageIndex;
                            viewPager2.setCurrentItem(currentPageIndex);
                            carStickerFragment.setListener((ActivityCallback) listenerRef.get());
                            addFragmentTab(fragment);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // This follows the smiley add steps, with the listener passed through setCallback.
                private void addCharacterFragment(StickerCategoryFragment fragment) {
                    if (!isFinishing()) {
                        try {
                            characterStickersAdded = true;
                            CharacterStickerFragment characterStickerFragment = CharacterStickerFragment.newInstance();
                            pagerAdapter.addFragment(characterStickerFragment, context.getResources().getString(StringRes.character));
                            bitmapCache.put(currentPageIndex, characterStickerFragment);
                            characterTabIndex = currentPageIndex;
                            viewPager2.setCurrentItem(currentPageIndex);
                            characterStickerFragment.setListener((ActivityCallback) listenerRef.get());
                            addFragmentTab(fragment);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // This follows the smiley add steps for the feather category.
                private void addFeatherFragment(StickerCategoryFragment fragment) {
                    if (!isFinishing()) {
                        try {
                            featherStickersAdded = true;
                            FeatherStickersFragment featherStickersFragment = FeatherStickersFragment.newInstance();
                            pagerAdapter.addFragment(featherStickersFragment, context.getResources().getString(StringRes.feather));
                            bitmapCache.put(currentPageIndex, featherStickersFragment);
                            featherTabIndex = currentPageIndex;
                            viewPager2.setCurrentItem(currentPageIndex);
                            featherStickersFragment.setListener((ActivityCallback) listenerRef.get());
                            addFragmentTab(fragment);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // This follows the smiley add steps for the flower category.
                private void addFlowerFragment(StickerCategoryFragment fragment) {
                    if (!isFinishing()) {
                        try {
                            flowerStickersAdded = true;
                            FlowerStickersFragment flowerStickersFragment = FlowerStickersFragment.newInstance();
                            pagerAdapter.addFragment(flowerStickersFragment, context.getResources().getString(StringRes.flower));
                            bitmapCache.put(currentPageIndex, flowerStickersFragment);
                            flowerTabIndex = currentPageIndex;
                            viewPager2.setCurrentItem(currentPageIndex);
                            flowerStickersFragment.setListener((ActivityCallback) listenerRef.get());
                            addFragmentTab(fragment);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // This follows the smiley add steps for the food category.
                private void addFoodFragment(StickerCategoryFragment fragment) {
                    if (!isFinishing()) {
                        try {
                            foodStickersAdded = true;
                            FoodStickersFragment foodStickersFragment = FoodStickersFragment.newInstance();
                            pagerAdapter.addFragment(foodStickersFragment, context.getResources().getString(StringRes.food));
                            bitmapCache.put(currentPageIndex, foodStickersFragment);
                            foodTabIndex = currentPageIndex;
                            viewPager2.setCurrentItem(currentPageIndex);
                            foodStickersFragment.setListener((ActivityCallback) listenerRef.get());
                            addFragmentTab(fragment);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // This follows the smiley add steps, with the listener passed through setCallback.
                private void addExpressionFragment(StickerCategoryFragment fragment) {
                    if (!isFinishing()) {
                        try {
                            expressionStickersAdded = true;
                            ExpressionStickerFragment expressionStickerFragment = ExpressionStickerFragment.newInstance();
                            pagerAdapter.addFragment(expressionStickerFragment, context.getResources().getString(StringRes.expression));
                            bitmapCache.put(currentPageIndex, expressionStickerFragment);
                            expressionTabIndex = currentPageIndex;
                            viewPager2.setCurrentItem(currentPageIndex);
                            expressionStickerFragment.setListener((ActivityCallback) listenerRef.get());
                            addFragmentTab(fragment);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }));
        } catch (Exception e) {
            // If building or subscribing the chain throws, it is only printed, and no result will
            // ever reach onResult.
            e.printStackTrace();
        }
    }


    /**
     * The mapping step runs on the IO scheduler and the result is handled on the main thread,
     * where views may be touched. The subscription is added to disposables so it can be disposed
     * together with the others. Errors and completion are ignored, so a failed load shows nothing.
     */
    private void addSmileyStickerAsync() {
        try {
            disposables.add(
                (Disposable) emptySource().map(path -> loadStickerBitmap((String) path)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable t) {
                    }

					@Override
                    public void onNext(final Object o) {
                        addSmileyToCanvas((String) o);
                    }

                    // The string it receives is not used. It adds whatever cachedBitmap2 holds at
                    // the time onNext runs. When that is null, the user gets a toast instead of a
                    // sticker.
                    public void addSmileyToCanvas(String o) {
                        try {
                            if (cachedBitmap2 != null) {
                                addStickerView(0, cachedBitmap2, "smileyStickers");
                            } else {
                                // contextRef is a WeakReference, so get() returns null once the
                                // referenced context has been collected.
                                Toast.makeText((Context) contextRef.get(), getString(StringRes.imageNotLoaded), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Only one of the bottom panels is shown at a time. Every other panel that is visible is
     * hidden, then fontLayout slides in. fontLayout is only shown when it is GONE, so an INVISIBLE
     * fontLayout stays as it is.
     */
    private void showFontLayout() {
        try {
            if (colorPanel.getVisibility() == View.VISIBLE) {
                colorPanel.setVisibility(View.GONE);
                colorPanel.startAnimation(slideOutAnimation);
            }
            if (colorPanelRecycler.getVisibility() == View.VISIBLE) {
                colorPanelRecycler.setVisibility(View.GONE);
                colorPanelRecycler.startAnimation(slideOutAnimation);
            }
            if (fontLayout2.getVisibility() == View.VISIBLE) {
                fontLayout2.setVisibility(View.GONE);
                fontLayout2.startAnimation(slideOutAnimation);
            }
            if (effectRecycler.getVisibility() == View.VISIBLE) {
                effectRecycler.setVisibility(View.GONE);
                effectRecycler.startAnimation(slideOutAnimation);
            }
            if (fontLayout.getVisibility() == View.GONE) {
                fontLayout.setVisibility(View.VISIBLE);
                fontLayout.startAnimation(slideInAnimation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The result is always an empty string. The real output is cachedBitmap2, which stays as it
     * was when imagePath2 or selectedText is null.
     */
    private String loadStickerBitmap(String imagePath) {
        if (imagePath2 != null && selectedText != null) {
            if (selectedText.equals("stickerTab")) {
                // initialSelection indexes loveStickerIds directly, so it must be within that
                // array's bounds when the "stickerTab" tab is selected.
                cachedBitmap2 = BitmapLoader.decodeResource(getApplicationContext(), AssetCatalog.loveStickerIds[initialSelection]);
            } else {
                try {
                    cachedBitmap2 = BitmapLoader.decodeFile(imagePath2);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    // retry once with a smaller size
                    try {
                        // maxSize is a static field on BitmapLoader, so this lowered limit applies
                        // to every load until it is set back below.
                        BitmapLoader.maxSize = 400;
                        cachedBitmap2 = BitmapLoader.decodeFile(imagePath2);
                    } catch (OutOfMemoryError | Exception error) {
                        error.printStackTrace();
                    }
                    // This runs whether the smaller retry worked or not. BitmapLoader ends at 512
                    // after any out-of-memory failure here. If the retry also fails, cachedBitmap2
                    // keeps its previous value.
                    BitmapLoader.maxSize = 512;
                }
            }
        }
        return "";
    }


    /**
     * This mirrors showFontLayout with fontLayout2 as the target. fontLayout is hidden in its
     * place, and the other panels are hidden in the same way.
     */
    private void showFontLayout2() {
        try {
            if (colorPanel.getVisibility() == View.VISIBLE) {
                colorPanel.setVisibility(View.GONE);
                colorPanel.startAnimation(slideOutAnimation);
            }
            if (colorPanelRecycler.getVisibility() == View.VISIBLE) {
                colorPanelRecycler.setVisibility(View.GONE);
                colorPanelRecycler.startAnimation(slideOutAnimation);
            }
            if (fontLayout.getVisibility() == View.VISIBLE) {
                fontLayout.setVisibility(View.GONE);
                fontLayout.startAnimation(slideOutAnimation);
            }
            if (effectRecycler.getVisibility() == View.VISIBLE) {
                effectRecycler.setVisibility(View.GONE);
                effectRecycler.startAnimation(slideOutAnimation);
            }
            if (fontLayout2.getVisibility() == View.GONE) {
                fontLayout2.setVisibility(View.VISIBLE);
                fontLayout2.startAnimation(slideInAnimation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Borders and edit state are reset before the new selection is applied, so only the tapped
     * view ends up marked. The two instanceof branches are independent. A view matching neither
     * type just leaves everything cleared.
     */
    private void onViewSelected(View v) {
        try {
            hideAllBorders();
            clearEditState();

            if (v instanceof EditableStickerView) {
                editTextView(v);
                hideActivePanel();
                // The tool bar is brought back only from INVISIBLE. A GONE bar is not shown here.
                if (bottomToolLayout.getVisibility() == View.INVISIBLE) {
                    bottomToolLayout.startAnimation(slideInAnimation);
                    bottomToolLayout.setVisibility(View.VISIBLE);
                }
                if (colorRecycler.getVisibility() == View.VISIBLE) {
                    colorRecycler.startAnimation(slideOutAnimation);
                    colorRecycler.setVisibility(View.INVISIBLE);
                }
                // colorPanel is hidden whenever any of the other option panels is open, so it
                // never shows at the same time as them.
                if (fontLayout2.getVisibility() == View.VISIBLE) {
                    colorPanel.setVisibility(View.GONE);
                }
                if (colorPanelRecycler.getVisibility() == View.VISIBLE) {
                    colorPanel.setVisibility(View.GONE);
                }
                if (fontLayout.getVisibility() == View.VISIBLE) {
                    colorPanel.setVisibility(View.GONE);
                }
                if (effectRecycler.getVisibility() == View.VISIBLE) {
                    colorPanel.setVisibility(View.GONE);
                }
                // colorListView takes priority here. bottomLayout2 is only slid out when
                // colorListView was not visible.
                if (colorListView.getVisibility() == View.VISIBLE) {
                    colorListView.startAnimation(slideOutAnimation);
                    colorListView.setVisibility(View.INVISIBLE);
                } else if (bottomLayout2.getVisibility() == View.VISIBLE) {
                    bottomLayout2.startAnimation(slideOutAnimation);
                    bottomLayout2.setVisibility(View.INVISIBLE);
                }
                borderLayout.setVisibility(View.INVISIBLE);
                // After the panels above (their captures hide every border), the touched text takes the
                // border and comes to the front; the others lost theirs at the start.
                ((EditableStickerView) v).setBorderVisibility(true);
                v.bringToFront();
            }

            // Selecting a FontPickerDialog view hides the tool bar and shows the border layer, the
            // reverse of the sticker branch above.
            if (v instanceof FontPickerDialog) {
                if (bottomToolLayout.getVisibility() == View.VISIBLE) {
                    bottomToolLayout.startAnimation(slideOutAnimation);
                    bottomToolLayout.setVisibility(View.INVISIBLE);
                }
                ((FontPickerDialog) v).setBorderVisibility(true);
                borderLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Adds a FontItem to fragmentStack for each of the two packs in the chosen category that still
     * has a missing file. Each size check depends on the collectMissingStickers call just before
     * it, so they must stay paired and in this order. The case labels must match the preset string
     * exactly, leading dot or not. Any other string adds nothing.
     */
    private void applyPreset(final String s) {
        try {
            switch (s) {
                case ".FlowerStickers": {
                    collectMissingStickers(flowerDir, flowerFiles1);
                    if (imageFiles.size() > 0) {
                        try {
                            FontItem bGStickerModel = new FontItem();
                            bGStickerModel.setIcon(ResourceIds.flowerIcon1);
                            bGStickerModel.setName("flower1");
                            bGStickerModel.setTitle(context.getResources().getString(StringRes.flowerTitle1));
                            fragmentStack.add(bGStickerModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    collectMissingStickers(flowerDir, flowerFiles2);
                    if (imageFiles.size() > 0) {
                        try {
                            FontItem bGStickerModel = new FontItem();
                            bGStickerModel.setIcon(ResourceIds.flowerIcon2);
                            bGStickerModel.setName("flower2");
                            bGStickerModel.setTitle(context.getResources().getString(StringRes.flowerTitle2));
                            fragmentStack.add(bGStickerModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                case ".CharacterStickers": {
                    collectMissingStickers(characterDir, characterFiles1);
                    if (imageFiles.size() > 0) {
                        try {
                            FontItem bGStickerModel = new FontItem();
                            bGStickerModel.setIcon(ResourceIds.characterIcon1);
                            bGStickerModel.setName("character1");
                            bGStickerModel.setTitle(context.getResources().getString(StringRes.characterTitle1));
                            fragmentStack.add(bGStickerModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    collectMissingStickers(characterDir, characterFiles2);
                    if (imageFiles.size() > 0) {
                        try {
                            FontItem bGStickerModel = new FontItem();
                            bGStickerModel.setIcon(ResourceIds.characterIcon2);
                            bGStickerModel.setName("character2");
                            bGStickerModel.setTitle(context.getResources().getString(StringRes.characterTitle2));
                            fragmentStack.add(bGStickerModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                case ".LoveStickers": {
                    collectMissingStickers(loveDir, loveFiles1);
                    if (imageFiles.size() > 0) {
                        try {
                            FontItem bGStickerModel = new FontItem();
                            bGStickerModel.setIcon(ResourceIds.loveIcon1);
                            bGStickerModel.setName("love1");
                            bGStickerModel.setTitle(context.getResources().getString(StringRes.loveTitle1));
                            fragmentStack.add(bGStickerModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    collectMissingStickers(loveDir, loveFiles2);
                    if (imageFiles.size() > 0) {
                        try {
                            FontItem bGStickerModel = new FontItem();
                            bGStickerModel.setIcon(ResourceIds.loveIcon2);
                            bGStickerModel.setName("love2");
                            bGStickerModel.setTitle(context.getResources().getString(StringRes.loveTitle2));
                            fragmentStack.add(bGStickerModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                case ".ExpressionStickers": {
                    collectMissingStickers(expressionDir, expressionFiles1);
                    if (imageFiles.size() > 0) {
                        try {
                            FontItem bGStickerModel = new FontItem();
                            bGStickerModel.setIcon(ResourceIds.expressionIcon1);
                            bGStickerModel.setName("expression1");
                            bGStickerModel.setTitle(context.getResources().getString(StringRes.expressionTitle1));
                            fragmentStack.add(bGStickerModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    collectMissingStickers(expressionDir, expressionFiles2);
                    if (imageFiles.size() > 0) {
                        try {
                            FontItem bGStickerModel = new FontItem();
                            bGStickerModel.setIcon(ResourceIds.expressionIcon2);
                            bGStickerModel.setName("expression2");
                            bGStickerModel.setTitle(context.getResources().getString(StringRes.expressionTitle2));
                            fragmentStack.add(bGStickerModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                case ".BirthdayStickers": {
                    collectMissingStickers(birthdayDir, birthdayFiles1);
                    if (imageFiles.size() > 0) {
                        try {
                            FontItem bGStickerModel = new FontItem();
                            bGStickerModel.setIcon(ResourceIds.birthdayIcon1);
                            bGStickerModel.setName("birthday1");
                            bGStickerModel.setTitle(context.getResources().getString(StringRes.birthdayTitle1));
                            fragmentStack.add(bGStickerModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    collectMissingStickers(birthdayDir, birthdayFiles2);
                    if (imageFiles.size() > 0) {
                        try {
                            FontItem bGStickerModel = new FontItem();
                            bGStickerModel.setIcon(ResourceIds.birthdayIcon2);
                            bGStickerModel.setName("birthday2");
                            bGStickerModel.setTitle(context.getResources().getString(StringRes.birthdayTitle2));
                            fragmentStack.add(bGStickerModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                case ".SmileyStickers": {
                    collectMissingStickers(smileyDir, smileyFiles1);
                    if (imageFiles.size() > 0) {
                        try {
                            FontItem bGStickerModel = new FontItem();
                            bGStickerModel.setIcon(ResourceIds.smileyIcon1);
                            bGStickerModel.setName("smiley1");
                            bGStickerModel.setTitle(context.getResources().getString(StringRes.smileyTitle1));
                            fragmentStack.add(bGStickerModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    collectMissingStickers(smileyDir, smileyFiles2);
                    if (imageFiles.size() > 0) {
                        try {
                            FontItem bGStickerModel = new FontItem();
                            bGStickerModel.setIcon(ResourceIds.smileyIcon2);
                            bGStickerModel.setName("smiley2");
                            bGStickerModel.setTitle(context.getResources().getString(StringRes.smileyTitle2));
                            fragmentStack.add(bGStickerModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                case ".AnimalStickers": {
                    collectMissingStickers(animalDir, animalFiles1);
                    if (imageFiles.size() > 0) {
                        try {
                            FontItem bGStickerModel = new FontItem();
                            bGStickerModel.setIcon(ResourceIds.animalIcon1);
                            bGStickerModel.setName("animal1");
                            bGStickerModel.setTitle(context.getResources().getString(StringRes.animalTitle1));
                            fragmentStack.add(bGStickerModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    collectMissingStickers(animalDir, animalFiles2);
                    if (imageFiles.size() > 0) {
                        try {
                            FontItem bGStickerModel = new FontItem();
                            bGStickerModel.setIcon(ResourceIds.animalIcon2);
                            bGStickerModel.setName("animal2");
                            bGStickerModel.setTitle(context.getResources().getString(StringRes.animalTitle2));
                            fragmentStack.add(bGStickerModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                case ".BirdStickers": {
                    collectMissingStickers(birdDir, birdFiles1);
                    if (imageFiles.size() > 0) {
                        try {
                            FontItem bGStickerModel = new FontItem();
                            bGStickerModel.setIcon(ResourceIds.birdIcon1);
                            bGStickerModel.setName("bird1");
                            bGStickerModel.setTitle(context.getResources().getString(StringRes.birdTitle1));
                            fragmentStack.add(bGStickerModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    collectMissingStickers(birdDir, birdFiles2);
                    if (imageFiles.size() > 0) {
                        try {
                            FontItem bGStickerModel = new FontItem();
                            bGStickerModel.setIcon(ResourceIds.birdIcon2);
                            bGStickerModel.setName("bird2");
                            bGStickerModel.setTitle(context.getResources().getString(StringRes.birdTitle2));
                            fragmentStack.add(bGStickerModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                case ".FunnyStickers": {
                    collectMissingStickers(funnyDir, funnyFiles1);
                    if (imageFiles.size() > 0) {
                        try {
                            FontItem bGStickerModel = new FontItem();
                            bGStickerModel.setIcon(ResourceIds.funnyIcon1);
                            bGStickerModel.setName("funny1");
                            bGStickerModel.setTitle(context.getResources().getString(StringRes.funnyTitle1));
                            fragmentStack.add(bGStickerModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    collectMissingStickers(funnyDir, funnyFiles2);
                    if (imageFiles.size() > 0) {
                        try {
                            FontItem bGStickerModel = new FontItem();
                            bGStickerModel.setIcon(ResourceIds.funnyIcon2);
                            bGStickerModel.setName("funny2");
                            bGStickerModel.setTitle(context.getResources().getString(StringRes.funnyTitle2));
                            fragmentStack.add(bGStickerModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                case ".CarStickers": {
                    collectMissingStickers(carDir, carFiles1);
                    if (imageFiles.size() > 0) {
                        try {
                            FontItem bGStickerModel = new FontItem();
                            bGStickerModel.setIcon(ResourceIds.carIcon1);
                            bGStickerModel.setName("car1");
                            bGStickerModel.setTitle(context.getResources().getString(StringRes.carTitle1));
                            fragmentStack.add(bGStickerModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    collectMissingStickers(carDir, carFiles2);
                    if (imageFiles.size() > 0) {
                        try {
                            FontItem bGStickerModel = new FontItem();
                            bGStickerModel.setIcon(ResourceIds.carIcon2);
                            bGStickerModel.setName("car2");
                            bGStickerModel.setTitle(context.getResources().getString(StringRes.carTitle2));
                            fragmentStack.add(bGStickerModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                case ".FeatherStickers": {
                    collectMissingStickers(featherDir, featherFiles1);
                    if (imageFiles.size() > 0) {
                        try {
                            FontItem bGStickerModel = new FontItem();
                            bGStickerModel.setIcon(ResourceIds.featherIcon1);
                            bGStickerModel.setName("feather1");
                            bGStickerModel.setTitle(context.getResources().getString(StringRes.featherTitle1));
                            fragmentStack.add(bGStickerModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    collectMissingStickers(featherDir, featherFiles2);
                    if (imageFiles.size() > 0) {
                        try {
                            FontItem bGStickerModel = new FontItem();
                            bGStickerModel.setIcon(ResourceIds.featherIcon2);
                            bGStickerModel.setName("feather2");
                            bGStickerModel.setTitle(context.getResources().getString(StringRes.featherTitle2));
                            fragmentStack.add(bGStickerModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                case ".FoodStickers": {
                    collectMissingStickers(foodDir, foodFiles1);
                    if (imageFiles.size() > 0) {
                        try {
                            FontItem bGStickerModel = new FontItem();
                            bGStickerModel.setIcon(ResourceIds.foodIcon1);
                            bGStickerModel.setName("food1");
                            bGStickerModel.setTitle(context.getResources().getString(StringRes.foodTitle1));
                            fragmentStack.add(bGStickerModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    collectMissingStickers(foodDir, foodFiles2);
                    if (imageFiles.size() > 0) {
                        try {
                            FontItem bGStickerModel = new FontItem();
                            bGStickerModel.setIcon(ResourceIds.foodIcon2);
                            bGStickerModel.setName("food2");
                            bGStickerModel.setTitle(context.getResources().getString(StringRes.foodTitle2));
                            fragmentStack.add(bGStickerModel);
                            // This break leaves the switch on success, the same as the break after
                            // the if. Only the second food pack has it inside the try.
                            break;
                        } catch (Exception e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Rebuilds imageFiles for one sticker pack. If the folder is empty or cannot be listed, every
     * path in the array counts as missing. Otherwise the list holds only the first path whose file
     * name is not in the folder. So imageFiles is non-empty exactly when at least one file of the
     * pack is absent. For example, with array {"a/x.png", "a/y.png"} and a folder holding only
     * x.png, imageFiles becomes ["a/y.png"]. An empty array always leaves it empty.
     */
    private void collectMissingStickers(final String s, final String[] array) {
        try {
            // imageFiles is shared scratch state, so it is cleared first. Callers read it right
            // after this call, before the next call overwrites it.
            this.imageFiles.clear();
            final File file = new File(s);
            if (!file.exists()) {
                file.mkdirs();
            }
            final File[] listFiles = file.listFiles();
            int length;
            if (listFiles != null) {
                length = listFiles.length;
            } else {
                length = 0;
            }
            // The folder was created just above if it was missing. When it holds nothing, it is
            // deleted again and the whole pack is treated as not downloaded.
            if (length == 0) {
                file.delete();
                Collections.addAll(this.imageFiles, (Object[]) array);
                return;
            }
            try {
                // stops at the first sticker whose file is not in the folder yet
                for (final String s2 : array) {
                    // Files are matched by the part after the last "/". A path with no "/" gives
                    // -1 here, so the whole string is used as the name.
                    final int lastIndex = s2.lastIndexOf("/");
                    boolean folderExists = false;
                    final String substring = s2.substring(lastIndex + 1);
                    final int length2 = listFiles.length;
                    int index = 0;
                    while (true) {
                        if (index < length2) {
                            if (listFiles[index].getName().equals(substring)) {
                                folderExists = true;
                                break;
                            }
                            ++index;
                        }
                        else {
                            break;
                        }
                    }
                    // Returning on the first miss keeps at most one entry. Callers only test for a
                    // non-empty list, not how many files are missing.
                    if (!folderExists) {
                        this.imageFiles.add(s2);
                        return;
                    }
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
                return;
            }
        }
        catch (Exception ex2) {
            ex2.printStackTrace();
        }
        return;
    }


    /**
     * The card passed in is stored in the field before use, so later code in the download flow
     * reads it from there.
     */
    private void showStickerCard(CardView downloadCard) {
        try {
            downloadCard = (this.downloadCard = downloadCard);
            // The offline folder is created before the network check, so it exists even when no
            // download starts.
            final File offlineDir = new File(com.velradex.name.art.photo.editor.EditorConfig.resolveFilesDir(this.getApplicationContext()) + File.separator + com.velradex.name.art.photo.editor.EditorConfig.appName);
            this.cacheDir = offlineDir;
            if (!offlineDir.exists()) {
                offlineDir.mkdirs();
            }
            // The download card is shown and the zip download starts only while a network
            // connection is reported. Otherwise only a toast appears and the card's visibility is
            // left unchanged.
            if (NetworkUtils.isNetworkConnected(this.getApplicationContext())) {
                this.downloadCard.setVisibility(View.VISIBLE);
                downloadOfflineZip();
            } else {
                Toast.makeText(this.getApplicationContext(), this.context.getResources().getString(StringRes.noInternetConnection), Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Refills downloadedNames from cacheDirPath in the order set by FileComparator. The list is
     * cleared first, so an exception part way through leaves it partly filled.
     */
    private void loadFontItems() {
        try {
            this.downloadedNames.clear();
            final File file = new File(this.cacheDirPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            final File[] listFiles = file.listFiles();
            if (listFiles != null && listFiles.length > 0) {
                Arrays.sort(listFiles, FileComparator.INSTANCE);
                for (final File file2 : listFiles) {
                    String name = file2.getName();
                    // Only names longer than 8 characters that end in "Stickers" are kept.
                    // "FoodStickers" (12 chars) is kept, while a file named just "Stickers" is
                    // skipped. The match is case-sensitive.
                    if (name.length() > 8 && name.substring(name.length() - 8).equals("Stickers")) {
                        name = file2.getName();
                        this.downloadedNames.add(name);
                    }
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Prepares the second text box and then shows textDialog. When customFlag is false the box is
     * cleared. When it is true and the active sticker has text, the box is prefilled with
     * cachedPath and the cursor is placed at its end. When it is true and the text is empty, the
     * previous contents stay.
     */
    private void showTextInputDialog() {
        try {
            this.textEditText.requestFocus();
            if (!this.customFlag) {
                this.textEditText.setText((CharSequence) "");
            } else if (!this.activeSticker.getText().equals((Object) "")) {
                this.textEditText.setText((CharSequence) this.cachedPath);
                this.textEditText.setSelection(this.cachedPath.length());
            }
            this.textEditText.setCursorVisible(true);
            // The card is made non-focusable so that the edit text keeps focus while the photoTextDialog is
            // open. unfocusTextInput turns this back on.
            this.textCancelCard.setFocusable(false);
            this.textCancelCard.setFocusableInTouchMode(false);
            showSecondInputDelayed();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The photoTextDialog is shown in its own try, so it still appears if the setup above threw.
        try {
            this.textDialog.show();
        } catch (Exception ex2) {
            ex2.printStackTrace();
        }
    }


    /**
     * Records which item is being edited, then opens photoTextDialog with an empty box. The box is refilled
     * with fancyText only when hasStickerText is set.
     */
    private void showStickerTextDialog(final int editingIndex) {
        try {
            this.editingIndex = editingIndex;
            this.photoTextEditText.requestFocus();
            if (this.photoTextEditText.getText() != null) {
                this.photoTextEditText.getText().clear();
            }
            this.photoTextEditText.setCursorVisible(true);
            // photoTextInputCard gives up focus so the edit text can hold it. unfocusStickerText restores
            // it.
            this.photoTextInputCard.setFocusable(false);
            this.photoTextInputCard.setFocusableInTouchMode(false);
            showKeyboardDelayed();
            if (this.hasStickerText) {
                this.photoTextEditText.setText(fancyText);
                // The cursor goes to the trimmed length, for example 2 for "hi  ", placing it
                // right after "hi". A trimmed length can never exceed the full length, so the
                // index stays in range.
                this.photoTextEditText.setSelection(fancyText.trim().length());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // This is kept separate from the setup try for the same reason as in showTextInputDialog:
        // the photoTextDialog opens even if the setup failed.
        try {
            this.photoTextDialog.show();
        } catch (Exception ex2) {
            ex2.printStackTrace();
        }
    }


    /**
     * Returns focus to photoTextInputCard and hides the cursor. This undoes the focus changes made in
     * showStickerTextDialog.
     */
    private void unfocusStickerText() {
        try {
            this.photoTextInputCard.setFocusable(true);
            this.photoTextInputCard.setFocusableInTouchMode(true);
            this.photoTextEditText.clearFocus();
            this.photoTextEditText.setCursorVisible(false);
            toggleKeyboard();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Counterpart to showTextInputDialog. It makes textCancelCard focusable again and removes
     * focus and the cursor from the second text box.
     */
    private void unfocusTextInput() {
        try {
            textCancelCard.setFocusable(true);
            textCancelCard.setFocusableInTouchMode(true);
            textEditText.clearFocus();
            textEditText.setCursorVisible(false);
            toggleKeyboard();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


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
            disposables.add((Disposable) emptySource().map(result -> loadResources((String) result)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver() {
                private void configureTab(TabLayout.Tab tab, int position) {
                    // The tab text comes from pagerAdapter.titles at the page position.
                    tab.setText((CharSequence) PhotoInTextActivity.this.pagerAdapter.titles.get(position));
                    tab.setContentDescription((CharSequence) PhotoInTextActivity.this.pagerAdapter.titles.get(position));
                }

                private void onBackgroundClick(View view) {
                    try {
                        // The tool panel slides down only when it is VISIBLE (0). It becomes
                        // INVISIBLE (4), so it keeps its space in the layout.
                        if (PhotoInTextActivity.this.bottomToolLayout.getVisibility() == 0) {
                            PhotoInTextActivity.this.bottomToolLayout.startAnimation(PhotoInTextActivity.this.slideOutAnimation);
                            PhotoInTextActivity.this.bottomToolLayout.setVisibility(4);
                        }
                        PhotoInTextActivity.this.borderLayout.setVisibility(0);
                        PhotoInTextActivity.this.clearEditState();
                        PhotoInTextActivity.this.hideAllBorders();
                        // activeTextInfo is null when nothing has been selected.
                        if (PhotoInTextActivity.this.activeTextInfo != null) {
                            PhotoInTextActivity.this.activeTextInfo.setInEdit(false);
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
                            PhotoInTextActivity.this.clearEditTextFocus();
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
                            if (PhotoInTextActivity.this.customFlag) {
                                // Editing replaces the text of the topmost sticker view.
                                OverlayManager textInfo = ((EditableStickerView) PhotoInTextActivity.this.stickerContainer.getChildAt(PhotoInTextActivity.this.stickerContainer.getChildCount()
                                        - 1)).getTextInfo();
                                PhotoInTextActivity.this.hideAllBorders();
                                PhotoInTextActivity activity = PhotoInTextActivity.this;
                                Editable text = activity.textEditText.getText();
                                Objects.requireNonNull(text);
                                // Line breaks become spaces, so edited text stays on one line. New
                                // text added below is passed exactly as typed, line breaks
                                // included.
                                activity.editedText = ((Editable) text).toString().replace("\n", " ");
                                PhotoInTextActivity activity1 = PhotoInTextActivity.this;
                                activity1.applyTextStyle(textInfo, activity1.editedText);
                                PhotoInTextActivity.this.textEditText.setText("");
                            } else {
                                PhotoInTextActivity activity = PhotoInTextActivity.this;
                                // Position and size are fixed design values passed through
                                // EditorConfig's scaling helpers.
                                activity.addNewTextView(activity.textInput, EditorConfig.scaleWidth(220.0F),
                                        EditorConfig.scaleHeight(400.0F),
                                        EditorConfig.scaleToHeightPixels(550.0F),
                                        EditorConfig.scaleToHeightInt(270.0F));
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
                        PhotoInTextActivity.this.customFlag = false;
                        if (PhotoInTextActivity.this.textDialog.isShowing()) {
                            PhotoInTextActivity.this.textDialog.dismiss();
                        }
                        if (PhotoInTextActivity.this.textEditText.hasFocus() || PhotoInTextActivity.this.textEditText.isCursorVisible()) {
                            PhotoInTextActivity.this.unfocusTextInput();
                        }
                        PhotoInTextActivity.this.textEditText.setText("");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                private void onTextCloseClick(View view) {
                    try {
                        PhotoInTextActivity.this.customFlag = false;
                        if (PhotoInTextActivity.this.textDialog.isShowing()) {
                            PhotoInTextActivity.this.textDialog.dismiss();
                        }
                        if (PhotoInTextActivity.this.textEditText.hasFocus() || PhotoInTextActivity.this.textEditText.isCursorVisible()) {
                            PhotoInTextActivity.this.unfocusTextInput();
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
                                PhotoInTextActivity.this.alphaSeekBar.setProgress(180);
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
                        PhotoInTextActivity.this.showFontLayout2();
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
                        PhotoInTextActivity.this.showToolbarViews();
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
                        PhotoInTextActivity.this.showFontLayout();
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
                        PhotoInTextActivity.this.showOptionsList();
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
                        PhotoInTextActivity.this.showStickerGrid();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                private void onBackClick(View view) {
                    try {
                        PhotoInTextActivity.this.clearEditState();
                        PhotoInTextActivity.this.hideAllBorders();
                        PhotoInTextActivity.this.onBackPressed();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                private void onCloseClick(View view) {
                    try {
                        PhotoInTextActivity.this.clearEditState();
                        PhotoInTextActivity.this.hideAllBorders();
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
                        PhotoInTextActivity.this.maskLayout.setVisibility(0);
                        PhotoInTextActivity.this.backgroundLayout.setVisibility(8);
                        // Text mode drops any pending masked shape, so a later load with
                        // chooseModeOnLoad shows the chooser again.
                        PhotoInTextActivity.this.addMaskedShape = false;
                        PhotoInTextActivity.this.loadImageAsync();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                private void onMaskModeClick(View view) {
                    try {
                        PhotoInTextActivity.this.modeDialog.dismiss();
                        Intent intent = new Intent(PhotoInTextActivity.this.getApplicationContext(),
                                ShapeCropActivity.class);
                        intent.putExtra("img_uri", PhotoInTextActivity.this.imagePath);
                        PhotoInTextActivity.this.startActivityForResult(intent, 2321);
                        // Both flags are set after the launch. A later load with chooseModeOnLoad
                        // then adds shapeBitmap instead of reopening the chooser. Request code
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
                        PhotoInTextActivity.this.actionButton.startAnimation(PhotoInTextActivity.this.fadeInAnimation);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onComplete() {
                    Throwable error;
                    preview: {
                        try {
                            // The frame preview is skipped entirely when hasKeyFrame is
                            // false.
                            if (!PhotoInTextActivity.this.hasKeyFrame) {
                                break preview;
                            }
                        } catch (Resources.NotFoundException notFound) {
                            error = notFound;
                            error.printStackTrace();
                            return;
                        }
                        try {
                            // Position 0 uses the resource id. Any other position must be a valid
                            // index into fragmentList. Paths containing a slash use
                            // remoteFrameBitmap; all other paths use frameBitmap.
                            if (PhotoInTextActivity.this.framePosition == 0) {
                                PhotoInTextActivity.this.previewImage.setImageResource(PhotoInTextActivity.this.frameResId);
                            } else if (!((ArtItem) PhotoInTextActivity.this.fragmentList.get(PhotoInTextActivity.this.framePosition)).getPath()
                                    .contains("/")) {
                                PhotoInTextActivity.this.previewImage.setImageBitmap(PhotoInTextActivity.this.frameBitmap);
                            } else {
                                PhotoInTextActivity.this.previewImage.setImageBitmap(PhotoInTextActivity.this.remoteFrameBitmap);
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
                        PhotoInTextActivity.this.effectRecycler.setLayoutManager(manager);
                        PhotoInTextActivity activity = PhotoInTextActivity.this;
                        activity.gradientAdapter = activity.new GradientAdapter(activity);
                        PhotoInTextActivity.this.effectRecycler.setAdapter(PhotoInTextActivity.this.gradientAdapter);
                        PhotoInTextActivity activity1 = PhotoInTextActivity.this;
                        activity1.categoryAdapter = activity1.new CategoryAdapter();
                        PhotoInTextActivity activity2 = PhotoInTextActivity.this;
                        activity2.stickerPagerAdapter = new FragmentTabAdapter(activity2.getSupportFragmentManager());
                        // One background fragment per background category. The category name
                        // travels under the key "from" and is also used as the page title.
                        for (String s : PhotoInTextActivity.this.shapeNames) {
                            BackgroundPickerFragment fragment = new BackgroundPickerFragment();
                            fragment.setListener(PhotoInTextActivity.this);
                            Bundle bundle = new Bundle();
                            bundle.putString("from", s);
                            fragment.setArguments(bundle);
                            PhotoInTextActivity.this.stickerPagerAdapter.addFragment(fragment, s);
                        }
                        PhotoInTextActivity activity3 = PhotoInTextActivity.this;
                        activity3.setupPagerTabs(activity3.viewPager2);
                        // Tab titles are looked up by page position, so pagerAdapter.titles
                        // needs an entry for every page of viewPager2.
                        new TabLayoutMediator(PhotoInTextActivity.this.tabLayout,
                                PhotoInTextActivity.this.viewPager2, (tab, position) -> configureTab(tab, position)).attach();
                        PhotoInTextActivity.this.tabLayout.setVisibility(0);
                        PhotoInTextActivity activity4 = PhotoInTextActivity.this;
                        activity4.mainOptionsAdapter = new EditorOptionAdapter(activity4, activity4.iconResIds, PhotoInTextActivity.this.colors,
                                EditorConfig.LayoutSection.MAINLAYOUT, PhotoInTextActivity.this.fontFileNames, null,
                                false, true);
                        PhotoInTextActivity activity5 = PhotoInTextActivity.this;
                        activity5.dotsAdapter = new EditorOptionAdapter(activity5, AssetCatalog.intIdsSecond, EditorConfig.LayoutSection.DOTS, null,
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
                        PhotoInTextActivity.this.waitDialog = new Dialog((Context) PhotoInTextActivity.this.contextRef.get(), StyleRes.fullScreenDialog);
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
                        list.add(new LanguageItem("HORIZONTAL", Integer.valueOf(DrawableIds.horizontalIcon)));
                        list.add(new LanguageItem("VERTICAL", Integer.valueOf(DrawableIds.verticalIcon)));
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
                        PhotoInTextActivity.this.fontRecycler.setLayoutManager(new LinearLayoutManager(PhotoInTextActivity.this,
                                0, false));
                        PhotoInTextActivity.this.fontRecycler.setAdapter(PhotoInTextActivity.this.mainOptionsAdapter);
                        PhotoInTextActivity.this.colorListView.setLayoutManager(new GridLayoutManager(PhotoInTextActivity.this, 4,
                                1, false));
                        PhotoInTextActivity.this.colorRecycler.setLayoutManager(new LinearLayoutManager(PhotoInTextActivity.this,
                                0, false));
                        LinearLayoutManager manager1 = new LinearLayoutManager(PhotoInTextActivity.this, 0, false);
                        PhotoInTextActivity.this.dotsRecyclerView.setLayoutManager(manager1);
                        PhotoInTextActivity.this.dotsRecyclerView.setAdapter(PhotoInTextActivity.this.dotsAdapter);
                        PhotoInTextActivity activity9 = PhotoInTextActivity.this;
                        activity9.framesAdapter = new EditorOptionAdapter(activity9, null, EditorConfig.LayoutSection.FRAMES, null,
                                activity9.fragmentList, true);
                        PhotoInTextActivity.this.colorRecycler.setAdapter(PhotoInTextActivity.this.framesAdapter);
                        PhotoInTextActivity.this.colorListView.setAdapter(PhotoInTextActivity.this.categoryAdapter);
                        PhotoInTextActivity.this.headerLayout.getViewTreeObserver()
                                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            private void applyBackground() {
                                try {
                                    // Precedence is a solid colour first, then a blur when the
                                    // radius is above 0, then the plain bitmap.
                                    if (PhotoInTextActivity.this.colorMode) {
                                        PhotoInTextActivity.this.backgroundLayout.setBackgroundColor(PhotoInTextActivity.this.currentFragmentId);
                                    } else if (PhotoInTextActivity.this.blurRadius > 0) {
                                        PhotoInTextActivity activity;
                                        (activity = PhotoInTextActivity.this).new BackgroundBlurTask(activity.blurRadius)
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
                                    Bitmap stickerBitmap = TextActivity.finalBitmap;
                                    if (stickerBitmap != null) {
                                        PhotoInTextActivity.this.addStickerView(0, stickerBitmap, "Photo_Sticker");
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
                                    int measuredHeight = PhotoInTextActivity.this.borderLayout.getMeasuredHeight();
                                    // The canvas is a square whose side comes from
                                    // computeCanvasSize, using the full screen width and the
                                    // height left above the bottom toolbar.
                                    int size = PhotoInTextActivity.this.computeSquareSize(displayMetrics.widthPixels,
                                            displayMetrics.heightPixels - measuredHeight);
                                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
                                    // Rule 13 is CENTER_IN_PARENT. Both layers get the same
                                    // params, so the text layer and the background overlap
                                    // exactly.
                                    params.addRule(13);
                                    PhotoInTextActivity.this.backgroundLayout.setLayoutParams(params);
                                    PhotoInTextActivity.this.maskLayout.setLayoutParams(params);
                                    // Posting defers the background by 200 ms on the main thread,
                                    // so it runs after this callback and the resize it requested.
                                    new Handler(Looper.getMainLooper()).postDelayed(() -> applyBackground(), 200L);
                                    int[] location = new int[2];
                                    PhotoInTextActivity.this.anchorView.getLocationInWindow(location);
                                    // Panel height is four fifths-and-a-half columns of the screen width.
                                    PhotoInTextActivity.this.bottomLayout2.getLayoutParams().height = (int) (PhotoInTextActivity.this.displayMetrics.widthPixels
                                            / 5.5 * 4.0);
                                    // A limit of 2 keeps two pages on each side of the current one
                                    // alive while swiping.
                                    PhotoInTextActivity.this.galleryPager.setOffscreenPageLimit(2);
                                    PhotoInTextActivity.this.galleryPager.setAdapter(PhotoInTextActivity.this.stickerPagerAdapter);
                                    PhotoInTextActivity.this.smartTabs.setViewPager(PhotoInTextActivity.this.galleryPager);
                                    // One tab per background category. Tab backgrounds
                                    // alternate by index: even, odd, even, and so on.
                                    for (int index = 0; index < PhotoInTextActivity.this.shapeNames.length; index++) {
                                        View tabView = PhotoInTextActivity.this.smartTabs.getTabAt(index);
                                        if (index % 2 == 0) {
                                            tabView.setBackgroundDrawable(ResourcesCompat.getDrawable(PhotoInTextActivity.this.getResources(),
                                                    DrawableIds.tabBackgroundEven, null));
                                        } else {
                                            tabView.setBackgroundDrawable(ResourcesCompat.getDrawable(PhotoInTextActivity.this.getResources(),
                                                    DrawableIds.tabBackgroundOdd, null));
                                        }
                                        TextView tabText = (TextView) tabView.findViewById(ViewIds.tabText);
                                        tabText.setText(PhotoInTextActivity.this.shapeNames[index]);
                                        tabText.setContentDescription(PhotoInTextActivity.this.shapeNames[index]);
                                        tabText.setTextColor(ContextCompat.getColor(PhotoInTextActivity.this.getApplicationContext(),
                                                ColorRes.tabText));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        // Same height rule as the sticker panel. A screen 1080 pixels wide gives
                        // 1080 / 5.5 * 4 ≈ 785 pixels.
                        PhotoInTextActivity.this.bottomPanelLayout.getLayoutParams().height = (int) (PhotoInTextActivity.this.displayMetrics.widthPixels
                                / 5.5 * 4.0);
                        // Measured heights read 0 for views that have not been measured yet. In
                        // that case the pager takes the whole panel height.
                        int headerHeight = PhotoInTextActivity.this.backButton.getMeasuredHeight()
                                + PhotoInTextActivity.this.alignCard.getMeasuredHeight();
                        PhotoInTextActivity.this.viewPager2.getLayoutParams().height = PhotoInTextActivity.this.bottomPanelLayout.getLayoutParams().height
                                - headerHeight;
                        PhotoInTextActivity.this.backButton.setOnClickListener(v -> onBackClick(v));
                        PhotoInTextActivity.this.cancelButton.setOnClickListener(v -> onCloseClick(v));
                        PhotoInTextActivity.this.textModeCard.setOnClickListener(v -> onTextModeClick(v));
                        PhotoInTextActivity.this.maskModeCard.setOnClickListener(v -> onMaskModeClick(v));
                        // With this maximum, blurRadius ranges from 0 to 10.
                        PhotoInTextActivity.this.blurSeekBar.setMax(100);
                        PhotoInTextActivity.this.blurSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                            @Override
                            public void onProgressChanged(DiscreteSeekBar bar, int progress, boolean fromUser) {
                                try {
                                    PhotoInTextActivity.this.hideAllBorders();
                                    PhotoInTextActivity.this.clearEditState();
                                    if (PhotoInTextActivity.this.backgroundBitmap != null) {
                                        // The integer division happens before the float multiply,
                                        // so the 0..100 bar gives whole radii from 0 to 10. For
                                        // example, 57 gives 5 and 9 gives 0. A radius of 0 means
                                        // applyBackground shows the plain bitmap instead of
                                        // starting a blur task.
                                        PhotoInTextActivity.this.blurRadius = (int) (progress / 10 * 1.0F);
                                        PhotoInTextActivity activity;
                                        (activity = PhotoInTextActivity.this).new BackgroundBlurTask(activity.blurRadius)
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
                        PhotoInTextActivity.this.actionButton.setOnClickListener(v -> onSaveClick(v));
                        PhotoInTextActivity.this.fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                try {
                                    PhotoInTextActivity activity = PhotoInTextActivity.this;
                                    // Captures backgroundLayout as a bitmap. A null result skips
                                    // saving without any message.
                                    activity.cachedBitmap = activity.captureView(activity.backgroundLayout);
                                    if (PhotoInTextActivity.this.cachedBitmap != null) {
                                        try {
                                            // The timestamp is taken just before shareCreatedImage runs.
                                            PhotoInTextActivity.this.animationStartTime = System.currentTimeMillis();
                                            PhotoInTextActivity.this.shareCreatedImage();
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
                        PhotoInTextActivity.this.backButtonImage.setOnClickListener(v -> onToolActionClick(v));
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
                                        if (PhotoInTextActivity.this.customFlag) {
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
                        PhotoInTextActivity.this.colorSeekBar.setMax(1791);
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
                                            PhotoInTextActivity.this.gradientAdapter.notifyDataSetChanged();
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
                        PhotoInTextActivity.this.colorSeekBar.setOnColorSeekBarChangeListener(new ColorPickerSeekBar.OnColorSeekBarChangeListener() {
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
                        PhotoInTextActivity.this.alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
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
                        PhotoInTextActivity.this.sizeSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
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
                                activity20.addStickerView(0, activity20.shapeBitmap, "Shape_Sticker");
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
                        PhotoInTextActivity.this.customFlag = false;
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
                    PhotoInTextActivity.this.onBackPressed();
                }

                // Values emitted by the load are ignored here. All setup happens in a().
                public void handleNext(String s) {}

                @Override
                public void onNext(Object value) {
                    handleNext((String) value);
                }

                @Override
                protected void onStart() {
                    super.onStart();
                }

                @Override
                public void onError(Throwable e) {}
            }));
        } catch (Exception e) {
            // Exceptions thrown while starting the load are printed and the editor is not built.
            e.printStackTrace();
        }
    }



    // Builds the template, preset, frame and font lists and loads the bitmaps needed for the preview.
    private String loadResources(String s1) {
        try {
        try {
            File atleast_one = new File(EditorConfig.resolveFilesDir(getApplicationContext()) + File.separator + EditorConfig.appName);
            File at_least_three = new File(atleast_one, EditorConfig.downloadFolderName);
            if (!atleast_one.exists()) {
                atleast_one.mkdirs();
                if (!at_least_three.exists()) {
                    at_least_three.mkdirs();
                }
            }
            displayMetrics2 = getResources().getDisplayMetrics();
            canvasWidth = displayMetrics2.widthPixels;
            canvasHeight = displayMetrics2.heightPixels;
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            EditorConfig.targetWidth = displayMetrics.widthPixels;
            EditorConfig.targetHeight = displayMetrics.heightPixels - EditorConfig.dpToPixels(
                    this.getApplicationContext(), 104);
            EditorConfig.ratioWidth = 1;
            EditorConfig.ratioHeight = 1;

            categoryItems.clear();
            TemplateItem item = new TemplateItem();
            item.setImageRes(ResourceIds.builtInTemplate);
            item.setUrl("offline");
            item.setStatus("null");

            // The built-in template is always entry 0, ahead of any catalog entry.
            categoryItems.add(item);
            File flyer = new File(EditorConfig.getStoragePath(getApplicationContext()) + File.separator + EditorConfig.appName);

            if (!flyer.exists()) flyer.mkdirs();
            File[] zipfile = flyer.listFiles();
            // With no stored entries, or an unreadable folder, every catalog template is offered
            // for download.
            if (zipfile == null || zipfile.length == 0) {
                for (int i = 0; i < AssetCatalog.photoTextPreviewIds.length; i++) {

                    item = new TemplateItem();
                    item.setImageRes(AssetCatalog.photoTextPreviewIds[i]);
                    item.setUrl(AssetCatalog.photoTextUrls[i]);
                    item.setStatus("Download");

                    categoryItems.add(item);
                }
            } else {
                if (AssetCatalog.photoTextUrls.length > 0) {
                    boolean advancePosition;


                    // photoTextPreviewIds and photoTextUrls are read at the same index, so
                    // photoTextUrls must be at least as long as photoTextPreviewIds.
                    for (int j = 0; j < AssetCatalog.photoTextPreviewIds.length; j++) {
                        advancePosition = true;
                        String url = AssetCatalog.photoTextUrls[j];
                        // The archive name minus ".zip" is compared with folder names in storage.
                        // For example, ".../roses.zip" matches an entry named "roses", and only a
                        // match makes the template offline.
                        String zipName = url.substring(url.lastIndexOf("/") + 1);
                        for (File file : zipfile) {
                            String filename = file.getName();
                            String name = zipName.split(".zip")[0];

                            if (name.substring(name.lastIndexOf("/") + 1).equals(filename)) {

                                item = new TemplateItem();
                                item.setImageRes(AssetCatalog.photoTextPreviewIds[j]);
                                item.setUrl("offline");
                                item.setStatus("null");

                                categoryItems.add(item);

                                advancePosition = false;
                                break;
                            }
                        }
                        if (advancePosition) {
                            item = new TemplateItem();
                            item.setImageRes(AssetCatalog.photoTextPreviewIds[j]);
                            item.setUrl(AssetCatalog.photoTextUrls[j]);
                            item.setStatus("Download");

                            categoryItems.add(item);

                        }

                    }

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            cacheDirPath = EditorConfig.getStoragePath(getApplicationContext()) + "/" + EditorConfig.appName;

            boolean shouldInitializeFonts;
            int i;
            this.loadFontItems();
            if (downloadedNames.size() <= 0) {

                // stickerCategoryIcons, categoryKeys and stickerCategoryTitles are read at the same index, so they
                // must be at least as long as stickerCategoryIcons. A failing entry is skipped and does
                // not stop the loop.
                for (i = 0; i < stickerCategoryIcons.length; i++) {
                    try {
                        FontItem thai = new FontItem();
                        try {
                            thai.setIcon(stickerCategoryIcons[i]);
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        }
                        thai.setPath(categoryKeys[i]);
                        thai.setName((String) stickerCategoryTitles.get(i));
                        fragmentStack.add(thai);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                try {
                    shouldInitializeFonts = false;
                    // applyPreset runs once per selected name whether or not it was found among
                    // downloaded names. The flag only ends the inner scan and is reset for the
                    // next name.
                    for (String name : categoryKeys) {

                        for (i = 0; i < downloadedNames.size(); i++) {
                            if (name.equals(downloadedNames.get(i))) {
                                this.applyPreset((String) downloadedNames.get(i));
                                shouldInitializeFonts = true;
                                break;
                            }
                        }
                        if (!shouldInitializeFonts) {
                            applyPreset(name);
                        } else {
                            shouldInitializeFonts = false;
                        }


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            String departing = EditorConfig.getStoragePath(this.getApplicationContext()) + "/" + EditorConfig.appName
                    + "/.nameArtFrames";
            this.framesDir = new File(departing);
            if (!this.framesDir.exists()) {
                this.framesDir.mkdirs();
            }
            this.colorNames = framesDir.list(PhotoInTextActivity::isPngFile);


            // Built-in frames are added first, so position i in fragmentList matches
            // frameResIds[i]. Frame loading below relies on this order when it looks up
            // frameResIds[framePosition].
            for (i = 0; i < AssetCatalog.frameIds.length; i++) {
                ArtItem thai = new ArtItem();
                thai.setPath(String.valueOf(AssetCatalog.frameIds[i]));
                thai.setDownloadRequired(false);
                thai.setBundled(true);
                this.fragmentList.add(thai);
            }
            if (colorNames != null && colorNames.length != 0) {
                for (String designFile : AssetCatalog.frameUrls) {
                    boolean foundDownloaded = false;
                    for (String colorName : colorNames) {
                        String filename = designFile.split("/")[5];
                        if (!filename.endsWith(colorName)) continue;

                        ArtItem thai = new ArtItem();
                        thai.setPath(framesDir.getAbsolutePath() + "/" + colorName);

                        thai.setDownloadRequired(false);
                        this.fragmentList.add(thai);

                        foundDownloaded = true;
                        break;
                    }
                    // A frame with no downloaded file keeps its URL as path and is added disabled.
                    if (!foundDownloaded) {

                        ArtItem thai = new ArtItem();
                        thai.setPath(designFile);
                        thai.setDownloadRequired(true);
                        thai.setBundled(false);
                        this.fragmentList.add(thai);
                    }
                }


            } else {
                for (String designFile : AssetCatalog.frameUrls) {
                    ArtItem thai = new ArtItem();
                    thai.setPath(designFile);
                    thai.setDownloadRequired(true);
                    thai.setBundled(false);
                    this.fragmentList.add(thai);
                }
            }
            String s3 = EditorConfig.getStoragePath(this.getApplicationContext()) + "/" + EditorConfig.appName
                    + "/.nameArtPresetFonts";
            this.fontDir = new File(s3);
            if (!fontDir.exists()) {
                this.fontDir.mkdirs();
            }
            fontItemList.clear();

            // Offline fonts come first, then one entry per fontUrls index, in catalog order.
            for (i = 0; i < AssetCatalog.integerIdsTenth.length; i++) {

                ArtItem tamil = new ArtItem();
                tamil.setPreviewRes(AssetCatalog.integerIdsTenth[i]);
                tamil.setPath("offline");
                tamil.setDownloadRequired(false);
                fontItemList.add(tamil);
            }

            shouldInitializeFonts = false;
            // requireNonNull throws if listFiles returns null, for example when fontDir could not
            // be created. The catch below then skips the rest, including background loading.
            if (Objects.requireNonNull(fontDir.listFiles()).length == 0) {
                for (i = 0; i < AssetCatalog.fontCatalogUrls.length; i++) {


                    ArtItem thai2 = new ArtItem();
                    // integerIdsEleventh is read at the same index as fontUrls.
                    thai2.setPreviewRes(AssetCatalog.integerIdsEleventh[i]);
                    thai2.setPath(AssetCatalog.fontCatalogUrls[i]);
                    thai2.setDownloadRequired(true);
                    fontItemList.add(thai2);
                }

            } else {
                File[] alphabet = fontDir.listFiles();

                for (i = 0; i < AssetCatalog.fontCatalogUrls.length; i++) {

                    if (alphabet != null) {

                        for (File file : alphabet) {
                            String fontPath = AssetCatalog.fontCatalogUrls[i];
                            String fontName = fontPath.substring(fontPath.lastIndexOf("/") + 1);

                            if (file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf("/") + 1).equals(fontName)) {
                                ArtItem tamil2 = new ArtItem();
                                tamil2.setPreviewRes(AssetCatalog.integerIdsEleventh[i]);
                                tamil2.setPath("offline");
                                tamil2.setDownloadRequired(false);
                                fontItemList.add(tamil2);
                                shouldInitializeFonts = true;
                                break;
                            }
                        }
                    }
                    if (!shouldInitializeFonts) {

                        ArtItem tamil3 = new ArtItem();
                        tamil3.setPreviewRes(AssetCatalog.integerIdsEleventh[i]);
                        tamil3.setPath(AssetCatalog.fontCatalogUrls[i]);
                        tamil3.setDownloadRequired(true);
                        fontItemList.add(tamil3);

                    } else {
                        shouldInitializeFonts = false;
                    }
                }

            }
            backgroundBitmap = BitmapLoader.decodeResource(getApplicationContext(), ResourceIds.defaultBackground);
            // Scaling to a fixed 400x400 ignores the source aspect ratio.
            backgroundBitmap = Bitmap.createScaledBitmap(backgroundBitmap, 400, 400, true);

            bitmapCache.clear();

            if (hasKeyFrame) {
                if (framePosition != 0) {

                    // framePosition indexes fragmentList. A path without "/" marks a built-in
                    // entry, and that index is reused directly into frameResIds.
                    ArtItem thai3 = (ArtItem) fragmentList.get(framePosition);
                    if (!(thai3.getPath().contains("/"))) {
                        frameBitmap = BitmapLoader.decodeResource(this.getApplicationContext(), AssetCatalog.frameIds[framePosition]);

                    } else if (!thai3.isDownloadRequired())
                    {
                        frameDownloadedPath = thai3.getPath();

                        Bitmap tamil = BitmapLoader.decodeFile(frameDownloadedPath);
                        remoteFrameBitmap = tamil;
                    }

                } else {
                    // Position 0 resets frameResId instead of loading a frame bitmap.
                    frameResId = 0;

                }
            }

            // resultBitmap is loaded only when a result is pending and a file path was recorded.
            if (activityResultPending && hasFilePath) {
                resultBitmap = BitmapLoader.decodeFile(finalPath);
            }
            if (defaultBackground) {
                backgroundBitmap = BitmapLoader.decodeResource(this.getApplicationContext(), ResourceIds.defaultBackground);
                backgroundBitmap = Bitmap.createScaledBitmap(backgroundBitmap, 400, 400, true);


            } else if (!colorMode) {
                if (fromGallery) {

                    backgroundBitmap = BitmapLoader.decodeFile(backgroundPath);

                } else {

                    // A path containing the file-path marker is loaded from storage. Any other
                    // value must be a resource id in decimal text, because it is passed to
                    // Integer.parseInt. A NumberFormatException there is caught by the handler
                    // below, which leaves backgroundBitmap at the default scaled image.
                    if (backgroundPath.contains(getString(StringRes.filePathMarker))) {
                        backgroundBitmap = BitmapLoader.decodeFile(backgroundPath);
                        return "";
                    }
                    backgroundBitmap = BitmapLoader.decodeResource(this.getApplicationContext(), Integer.parseInt(backgroundPath));
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
            // The returned string is always empty. It only feeds the observable chain, which reads
            // the fields set here.
            return "";
        } catch (Exception e) {
            e.printStackTrace();
        }
      return "";
    }


    private void loadPreviewImage() {

        try {
            // loadCurrentItemImage loads the chosen frame off the main thread, and onNext reads
            // frameBitmap, remoteFrameBitmap and fragmentList after it has filled them. The
            // returned subscription is kept in disposables.
            disposables.add((Disposable) emptySource().map(s1 -> loadCurrentItemImage((String) s1))

                    .subscribeOn(Schedulers.io())

                    .observeOn(AndroidSchedulers.mainThread())

                    .subscribeWith(new DisposableObserver<String>() {
                        @Override
                        public void onNext(String result) {

                            try {
                                // This mirrors the branching in loadCurrentItemImage. A path without "/"
                                // shows frameBitmap, a downloaded item goes through applyFrame,
                                // and otherwise remoteFrameBitmap is shown.
                                ArtItem artItem = (ArtItem) fragmentList.get(framePosition);
                                if (!artItem.getPath().contains("/")) {
                                    previewImage.setImageBitmap(frameBitmap);
                                } else if (artItem.isDownloadRequired()) {
                                    downloadFrame(artItem, framePosition);
                                } else {
                                    previewImage.setImageBitmap(remoteFrameBitmap);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable t) {

                        }

                        @Override
                        public void onComplete() {
                        }

                        @Override
                        protected void onStart() {
                            super.onStart();
                        }
                    }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private String loadCurrentItemImage(String path) {
        // The same frame-selection rule as in loadResources applies, with framePosition indexing
        // fragmentList and, for built-ins, frameResIds.
        ArtItem artItem = (ArtItem) fragmentList.get(framePosition);
        if (!artItem.getPath().contains("/")) {
            frameBitmap = BitmapLoader.decodeResource(this.getApplicationContext(), AssetCatalog.frameIds[framePosition]);
        } else if (!artItem.isDownloadRequired()) {
            frameDownloadedPath = artItem.getPath();

            Bitmap tamil = BitmapLoader.decodeFile(frameDownloadedPath);
            remoteFrameBitmap = tamil;

        }
        return "";
    }


    @Override
    public void onColorPickerDismissed() {
        try {
            hideAllBorders();
            clearEditState();
            if (backgroundLayout != null) {
                // Removing the tint lets the layout background show untinted after the picker
                // closes.
                backgroundLayout.setBackgroundTintList(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBackgroundSelected(String backdrop) {
        try {
            hideAllBorders();
            clearEditState();
            // The chosen backdrop becomes both glowName and backgroundPath before the blur is
            // applied.
            String imagePath = backdrop;
            glowName = imagePath;
            backgroundPath = imagePath;
            applyBlurBackground();

        } catch (OutOfMemoryError | NumberFormatException e) {
            // Unlike the other handlers here, these errors are rethrown and reach the caller.
            throw new RuntimeException(e);
        }
    }



    @Override
    public void onDotChosen(int path) {
        clearEditState();
        hideAllBorders();
        // currentStyle is static, so the chosen style is shared by every instance and persists
        // after this activity ends.
        currentStyle = path;

    }


    @Override
    public void onStickerSelected(String replacement, int alignment, String fontPath) {
        try {
            hideAllBorders();
            clearEditState();
            this.selectedText = replacement;
            initialSelection = alignment;
            imagePath2 = fontPath;
            // Edit state is cleared and the text, alignment and font path are stored before the
            // sticker is added.
            addSmileyStickerAsync();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Handles a tap on main menu item index. Each panel case first closes at most one other open
     * panel, then toggles its own; cases 1 and 4 open a gallery or a text dialog instead. Indices
     * outside 0 to 7 do nothing. Whenever the drawing panel (bottomLayout) is the one being
     * closed, its strokes are first merged into the photo.
     */
    @Override
    public void onItemChosen(int index) {
        switch (index) {
            case 0:
                try {
                    hideAllBorders();
                    clearEditState();
                    // Only the first visible panel in this order is closed. That is enough only
                    // while at most one panel is open at a time, which each case keeps by closing
                    // another panel before showing its own.
                    if (bottomPanel.getVisibility() == 0) {
                        this.bottomPanel.startAnimation(this.slideOutAnimation);
                        this.bottomPanel.setVisibility(4);
                    } else if (this.bottomLayout.getVisibility() == 0) {
                        // Flatten the drawing layer onto the photo
                        Bitmap screenshot = captureView(this.bottomPanel2);
                        // Each flatten holds three ARGB_8888 bitmaps at once, at 4 bytes per
                        // pixel. For a 1080 x 1920 view that is 1080 * 1920 * 4 = 8,294,400 bytes,
                        // about 7.9 MiB each.
                        Bitmap mergedBitmap = captureView(this.anchorView);
                        // Sized to anchorView, and both layers are drawn at the top-left without
                        // scaling. The strokes therefore line up only while bottomPanel2 covers
                        // the same area as anchorView, and anything beyond anchorView's size is
                        // cropped. createBitmap throws for a zero width or height; the outer catch
                        // then skips the rest of this case, leaving the panel open and the strokes
                        // unmerged.
                        Bitmap combinedBitmap = Bitmap.createBitmap(this.anchorView.getWidth(), this.anchorView.getHeight(), Bitmap.Config.ARGB_8888);

                        Canvas canvas1 = new Canvas(combinedBitmap);
                        canvas1.drawBitmap(mergedBitmap, 0.0f, 0.0f, null); // Draw the photo first
                        canvas1.drawBitmap(screenshot, 0.0f, 0.0f, null); // Draw the drawing layer over it

                        this.anchorView.setImageBitmap(combinedBitmap);
                        // Must come after both captures, or the strokes are gone before they are
                        // merged. It also detaches asyncTaskHolder, which case 6 adds again later;
                        // adding a view that still has a parent throws IllegalStateException.
                        this.bottomPanel2.removeAllViews();
                        this.bottomLayout.startAnimation(this.slideOutAnimation);
                        this.bottomLayout.setVisibility(4);
                    } else if (this.colorListView.getVisibility() == 0) {
                        this.colorListView.startAnimation(this.slideOutAnimation);
                        this.colorListView.setVisibility(4);
                    } else if (this.bottomPanelLayout.getVisibility() == 0) {
                        this.bottomPanelLayout.startAnimation(this.slideOutAnimation);
                        this.bottomPanelLayout.setVisibility(4);
                    } else if (this.bottomLayout2.getVisibility() == 0) {
                        this.bottomLayout2.startAnimation(this.slideOutAnimation);
                        this.bottomLayout2.setVisibility(4);
                    }
                    try {
                        // Only INVISIBLE (4) counts as closed here, and VISIBLE is 0. A panel in
                        // any other state, GONE (8) included, takes the slide-out branch. The same
                        // rule holds for every toggle in this method.
                        if (this.colorRecycler.getVisibility() == 4) {
                            this.colorRecycler.startAnimation(this.slideInAnimation);
                            this.colorRecycler.setVisibility(0);
                        } else {
                            this.colorRecycler.startAnimation(this.slideOutAnimation);
                            this.colorRecycler.setVisibility(4);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case 1:
                try {
                    hideAllBorders();
                    clearEditState();
                    openFancyGallery();
                } catch (Exception ex) {
                    try {
                        ex.printStackTrace();
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                }
                break;
            case 2:
                try {
                    if (bottomPanel.getVisibility() == 0) {
                        this.bottomPanel.startAnimation(this.slideOutAnimation);
                        this.bottomPanel.setVisibility(4);
                    } else if (this.bottomLayout.getVisibility() == 0) {
                        Bitmap screenshot = captureView(this.bottomPanel2);
                        Bitmap mergedBitmap = captureView(this.anchorView);
                        Bitmap combinedBitmap = Bitmap.createBitmap(this.anchorView.getWidth(), this.anchorView.getHeight(), Bitmap.Config.ARGB_8888);

                        Canvas canvas1 = new Canvas(combinedBitmap);
                        canvas1.drawBitmap(mergedBitmap, 0.0f, 0.0f, null); // Draw the photo first
                        canvas1.drawBitmap(screenshot, 0.0f, 0.0f, null); // Draw the drawing layer over it

                        this.anchorView.setImageBitmap(combinedBitmap);
                        this.bottomPanel2.removeAllViews();
                        this.bottomLayout.startAnimation(this.slideOutAnimation);
                        this.bottomLayout.setVisibility(4);
                    } else if (this.colorListView.getVisibility() == 0) {
                        this.colorListView.startAnimation(this.slideOutAnimation);
                        this.colorListView.setVisibility(4);
                    } else if (this.bottomPanelLayout.getVisibility() == 0) {
                        this.bottomPanelLayout.startAnimation(this.slideOutAnimation);
                        this.bottomPanelLayout.setVisibility(4);
                    } else if (this.colorRecycler.getVisibility() == 0) {
                        this.colorRecycler.startAnimation(this.slideOutAnimation);
                        this.colorRecycler.setVisibility(4);
                    }
                    try {
                        hideAllBorders();
                        clearEditState();
                        if (this.bottomLayout2.getVisibility() == 4) {
                            this.bottomLayout2.startAnimation(this.slideInAnimation);
                            this.bottomLayout2.setVisibility(0);
                        } else {
                            this.bottomLayout2.startAnimation(this.slideOutAnimation);
                            this.bottomLayout2.setVisibility(4);
                        }
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }


                } catch (Exception ee) {
                    ee.printStackTrace();
                }
                break;
            case 3:
                try {
                    if (bottomLayout.getVisibility() == 0) {
                        Bitmap screenshot = captureView(this.bottomPanel2);
                        Bitmap mergedBitmap = captureView(this.anchorView);
                        Bitmap combinedBitmap = Bitmap.createBitmap(this.anchorView.getWidth(), this.anchorView.getHeight(), Bitmap.Config.ARGB_8888);

                        Canvas canvas1 = new Canvas(combinedBitmap);
                        canvas1.drawBitmap(mergedBitmap, 0.0f, 0.0f, null); // Draw the photo first
                        canvas1.drawBitmap(screenshot, 0.0f, 0.0f, null); // Draw the drawing layer over it

                        anchorView.setImageBitmap(combinedBitmap);

                        bottomPanel2.removeAllViews();
                        bottomLayout.startAnimation(this.slideOutAnimation);
                        bottomLayout.setVisibility(4);
                    } else if (colorListView.getVisibility() == 0) {
                        colorListView.startAnimation(this.slideOutAnimation);
                        colorListView.setVisibility(4);
                    } else if (bottomPanelLayout.getVisibility() == 0) {
                        bottomPanelLayout.startAnimation(this.slideOutAnimation);
                        bottomPanelLayout.setVisibility(4);
                    } else if (bottomLayout2.getVisibility() == 0) {
                        bottomLayout2.startAnimation(this.slideOutAnimation);
                        bottomLayout2.setVisibility(4);
                    } else if (colorRecycler.getVisibility() == 0) {
                        colorRecycler.startAnimation(this.slideOutAnimation);
                        colorRecycler.setVisibility(4);
                    }
                    try {
                        hideAllBorders();
                        clearEditState();
                        if (this.bottomPanel.getVisibility() == 4) {
                            this.bottomPanel.startAnimation(this.slideInAnimation);
                            this.bottomPanel.setVisibility(0);
                        } else {
                            this.bottomPanel.startAnimation(this.slideOutAnimation);
                            this.bottomPanel.setVisibility(4);
                        }
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
                break;
            case 4:
                try {
                    hideAllBorders();
                    clearEditState();
                    showTextInputDialog();
                } catch (Exception ex) {
                    try {
                        ex.printStackTrace();
                    } catch (Exception ex2) {
                        ex2.printStackTrace();
                    }
                }
                break;
            case 5:
                try {
                    if (bottomLayout2.getVisibility() == 0) {
                        bottomLayout2.startAnimation(this.slideOutAnimation);
                        bottomLayout2.setVisibility(4);
                    } else if (bottomPanel.getVisibility() == 0) {
                        bottomPanel.startAnimation(this.slideOutAnimation);
                        bottomPanel.setVisibility(4);
                    } else if (bottomLayout.getVisibility() == 0) {
                        Bitmap screenshot = captureView(this.bottomPanel2);
                        Bitmap mergedBitmap = captureView(this.anchorView);
                        Bitmap combinedBitmap = Bitmap.createBitmap(this.anchorView.getWidth(), this.anchorView.getHeight(), Bitmap.Config.ARGB_8888);

                        Canvas canvas1 = new Canvas(combinedBitmap);
                        canvas1.drawBitmap(mergedBitmap, 0.0f, 0.0f, null); // Draw the photo first
                        canvas1.drawBitmap(screenshot, 0.0f, 0.0f, null); // Draw the drawing layer over it

                        anchorView.setImageBitmap(combinedBitmap);
                        bottomPanel2.removeAllViews();
                        bottomLayout.startAnimation(this.slideOutAnimation);
                        bottomLayout.setVisibility(4);
                    } else if (colorListView.getVisibility() == 0) {
                        colorListView.startAnimation(this.slideOutAnimation);
                        colorListView.setVisibility(4);
                    } else if (bottomPanelLayout.getVisibility() == 0) {
                        bottomPanelLayout.startAnimation(this.slideOutAnimation);
                        bottomPanelLayout.setVisibility(4);
                    } else if (colorRecycler.getVisibility() == 0) {
                        colorRecycler.startAnimation(this.slideOutAnimation);
                        this.colorRecycler.setVisibility(4);
                    }
                    try {
                        hideAllBorders();
                        clearEditState();
                        if (this.bottomPanelLayout.getVisibility() == 4) {
                            this.bottomPanelLayout.startAnimation(this.slideInAnimation);
                            this.bottomPanelLayout.setVisibility(0);
                        } else {
                            this.bottomPanelLayout.startAnimation(this.slideOutAnimation);
                            this.bottomPanelLayout.setVisibility(4);
                        }
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
                break;
            case 6:
                try {
                    // This chain leaves out bottomLayout, the panel this case toggles, so its open
                    // state reaches the check below untouched.
                    if (bottomLayout2.getVisibility() == 0) {
                        bottomLayout2.startAnimation(this.slideOutAnimation);
                        bottomLayout2.setVisibility(4);
                    } else if (bottomPanel.getVisibility() == 0) {
                        bottomPanel.startAnimation(this.slideOutAnimation);
                        bottomPanel.setVisibility(4);
                    } else if (colorListView.getVisibility() == 0) {
                        colorListView.startAnimation(this.slideOutAnimation);
                        colorListView.setVisibility(4);
                    } else if (bottomPanelLayout.getVisibility() == 0) {
                        bottomPanelLayout.startAnimation(this.slideOutAnimation);
                        bottomPanelLayout.setVisibility(4);
                    } else if (colorRecycler.getVisibility() == 0) {
                        colorRecycler.startAnimation(this.slideOutAnimation);
                        colorRecycler.setVisibility(4);
                    }
                    try {
                        hideAllBorders();
                        clearEditState();
                        if (this.bottomLayout.getVisibility() == 4) {
                            this.bottomLayout.startAnimation(this.slideInAnimation);
                            this.bottomLayout.setVisibility(0);
                            isDrawModeActive = true;
                            // Created once and then reused. canvasWidth and canvasHeight are read
                            // only at this first creation, so later size changes do not reach an
                            // existing ParticleView.
                            if (this.asyncTaskHolder == null) {
                                this.asyncTaskHolder = new ParticleView(getApplicationContext(), this.canvasWidth, this.canvasHeight);
                            }
                            // The weak reference may already be cleared, in which case null is
                            // passed as the interface context.
                            this.asyncTaskHolder.setInterfaceContext((Context) this.contextRef2.get());
                            this.asyncTaskHolder.clearParticles();
                            this.bottomPanel2.addView(this.asyncTaskHolder);
                            // Returning here skips the flatten below. The flatten runs only when
                            // the drawing panel was already showing and this tap closes it.
                            return;
                        }
                        Bitmap screenshot = captureView(this.bottomPanel2);
                        Bitmap mergedBitmap = captureView(this.anchorView);
                        Bitmap combinedBitmap = Bitmap.createBitmap(this.anchorView.getWidth(), this.anchorView.getHeight(), Bitmap.Config.ARGB_8888);

                        Canvas canvas1 = new Canvas(combinedBitmap);
                        canvas1.drawBitmap(mergedBitmap, 0.0f, 0.0f, null); // Draw the photo first
                        canvas1.drawBitmap(screenshot, 0.0f, 0.0f, null); // Draw the drawing layer over it

                        this.anchorView.setImageBitmap(combinedBitmap);
                        bottomPanel2.removeAllViews();
                        bottomLayout.startAnimation(slideOutAnimation);
                        bottomLayout.setVisibility(4);
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
                break;
            case 7:
                try {
                    // This chain checks neither colorListView nor bottomPanelLayout, so an open
                    // bottomPanelLayout stays as it is while the colour list toggles.
                    if (bottomLayout2.getVisibility() == 0) {
                        bottomLayout2.startAnimation(this.slideOutAnimation);
                        bottomLayout2.setVisibility(4);
                    } else if (bottomPanel.getVisibility() == 0) {
                        bottomPanel.startAnimation(this.slideOutAnimation);
                        bottomPanel.setVisibility(4);
                    } else if (bottomLayout.getVisibility() == 0) {
                        Bitmap screenshot = captureView(this.bottomPanel2);
                        Bitmap mergedBitmap = captureView(this.anchorView);
                        Bitmap combinedBitmap = Bitmap.createBitmap(this.anchorView.getWidth(), this.anchorView.getHeight(), Bitmap.Config.ARGB_8888);

                        Canvas canvas1 = new Canvas(combinedBitmap);
                        canvas1.drawBitmap(mergedBitmap, 0.0f, 0.0f, null); // Draw the photo first
                        canvas1.drawBitmap(screenshot, 0.0f, 0.0f, null); // Draw the drawing layer over it

                        anchorView.setImageBitmap(combinedBitmap);

                        bottomPanel2.removeAllViews();
                        bottomLayout.startAnimation(this.slideOutAnimation);
                        bottomLayout.setVisibility(4);
                    } else if (colorRecycler.getVisibility() == 0) {
                        colorRecycler.startAnimation(this.slideOutAnimation);
                        colorRecycler.setVisibility(4);
                    }
                    // These calls are outside the inner try, so an exception here skips the toggle
                    // below.
                    hideAllBorders();
                    clearEditState();

                    try {
                        if (colorListView.getVisibility() == 4) {
                            colorListView.startAnimation(this.slideInAnimation);
                            colorListView.setVisibility(0);
                        } else {
                            colorListView.startAnimation(this.slideOutAnimation);
                            colorListView.setVisibility(4);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                } catch (Exception ee) {
                    ee.printStackTrace();
                }
                break;
        }
    }


    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size. Returns null when the view
     * is null or drawing fails, for example when the view has zero width or height, since
     * createBitmap rejects that.
     */
    public Bitmap captureView(View _view) {
        // Runs before every capture, so each flatten also clears the edit state and hides all
        // sticker borders, even if the capture then fails.
        clearEditState();
        hideAllBorders();
        Bitmap screenshot = null;
        if (_view != null) {
            try {
                screenshot = Bitmap.createBitmap(_view.getWidth(), _view.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(screenshot);
                _view.draw(canvas);
            } catch (Exception e) {
                Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
            }
        }
        // Runs on every call, whether or not the capture succeeded.
        System.gc();
        return screenshot;
    }


    /**
     * Adds a new sticker and makes it current. With hasStickerText set, or when the current
     * sticker is an active text sticker, the new one replaces editView instead of joining it.
     * stickerResId 0 means no resource and a null bitmap means none; if both are given, the bitmap
     * is applied last.
     */
    public void addStickerView(int stickerResId, Bitmap stickerBitmap, String stickerType) {
        final StickerView2 stickerView = new StickerView2(this, stickerType);
        if (stickerResId != 0) {
            stickerView.setImageResource(stickerResId);
        }
        if (stickerBitmap != null) {
            stickerView.setBitmap(stickerBitmap);
        }

        // Carries editingIndex and fancyText onto the new sticker, so the text comes from the last
        // sticker that reported a text edit.
        stickerView.setFancyPosition(this.editingIndex);

        stickerView.setFancyText(this.fancyText);

        stickerView.setStickerType(stickerType);
        stickerView.setOperationListener(new StickerView2.StickerOperationListener() {
            @Override
            public void onDelete() {
                // Acts on editView, not on the sticker this listener was made for. It relies on a
                // touch or edit callback having made that sticker current.
                editView.isActive = false;
                stickerContainer.removeView(editView);
            }

            @Override
            public void onTextEdit(StickerView2 stickerView2) {
                // Marks the next addStickerView call as an in-place replacement of this sticker.
                hasStickerText = true;
                editView = stickerView2;
                fancyText = editView.getFancyText();
            }

            @Override
            public void onTop(StickerView2 stickerView2) {
                if (activeTextInfo != null) {
                    activeTextInfo.setInEdit(false);
                }
                editView = stickerView2;
                activeTextInfo = stickerView2;
                activeTextInfo.setInEdit(true);

                if (editView != null) {
                    if (editView.isActive) {
                        if (editView.getStickerType().equals("text_sticker")) {
                            // Assigns the same Matrix object, not a copy, so this sticker and the
                            // text sticker last edited share one transform.
                            stickerView2.stickerMatrix = textMatrix;
                        }

                    }
                }

                // Any touch cancels a pending in-place replacement started by onTextEdit.
                hasStickerText = false;

            }

            @Override
            public void onFlip(Bitmap bitmap) {
                // Sets the mirrored bitmap on the sticker this listener was created for, whichever
                // sticker editView points to.
                stickerView.setFlipBitmap(mirrorBitmap(bitmap));
            }

            @Override
            public void onEdit(StickerView2 stickerView2) {
                hideAllBorders();
                if (bottomToolLayout.getVisibility() == View.VISIBLE) {
                    bottomToolLayout.startAnimation(slideOutAnimation);
                    bottomToolLayout.setVisibility(View.INVISIBLE);
                }
                borderLayout.setVisibility(View.VISIBLE);
                if (activeTextInfo != null) {
                    activeTextInfo.setInEdit(false);
                }
                editView = stickerView2;
                if (editView.getStickerType().equals("text_sticker")) {
                    // Saves the text sticker's matrix so that a replacement added later starts
                    // from the same transform.
                    textMatrix = editView.stickerMatrix;
                }

                activeTextInfo = stickerView2;
                activeTextInfo.setInEdit(true);
            }
        });

        // -1 is MATCH_PARENT, so each sticker fills stickerContainer in both directions.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);

        // Replace the sticker whose text is being edited
        if (hasStickerText) {
            // The replacement takes textMatrix from the last onEdit of a text sticker. It is
            // appended, so it lands on top of the stack rather than at the removed sticker's
            // index.
            stickerView.stickerMatrix = textMatrix;
            stickerContainer.removeView(editView);
            stickerContainer.addView(stickerView, layoutParams);
            editView = stickerView;
            hasStickerText = false;

        } else if (editView != null && editView.isActive && editView.getStickerType().equals("text_sticker")) {
            // Replace the current text sticker with the new one
            stickerContainer.removeView(editView);
            // This path leaves the new sticker's matrix unchanged; textMatrix is not applied.
            stickerContainer.addView(stickerView, layoutParams);
            editView = stickerView; // Update editView reference

        } else {
            // Default case or no valid editView
            stickerContainer.addView(stickerView, layoutParams);
            editView = stickerView;
        }
        selectSticker(stickerView);

        stickerView.invalidate();
        stickerView.bringToFront();
        stickerContainer.invalidate();
    }



    /**
     * Turns off the border on every child of stickerContainer that is an EditableStickerView or
     * FontPickerDialog; other children keep theirs. An exception is printed and stops the loop at
     * that child.
     */
    public void hideAllBorders() {
        try {
            int childCount = this.stickerContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = this.stickerContainer.getChildAt(i);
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
     * Loads the sticker set for stickerKey and schedules a layout refresh. fontItem and stickerKey
     * are stored and canRemoveItem is cleared before anything can fail.
     */
    @Override
    public void onStickerClick(int value1, FontItem fontItem, String stickerKey) {
        try {
            this.fragmentBinding = fontItem;
            this.currentStickerKey = stickerKey;
            // birthday1 relies on this starting value of 0; changing it changes which set
            // birthday1 loads.
            int matchIndex = 0;
            this.canRemoveItem = false;

            // Each category owns an even and odd index pair: even selects its first list, odd its
            // second, and both use one directory. For example, "flower2" gives 7, which picks
            // flowerFiles2 in flowerDir. A null stickerKey makes this switch throw
            // NullPointerException, so the catch below skips both the load and the refresh.
            switch (stickerKey) {
                case "smiley1":
                    matchIndex = 10;
                    break;
                case "smiley2":
                    matchIndex = 11;
                    break;
                case "funny1":
                    matchIndex = 16;
                    break;
                case "funny2":
                    matchIndex = 17;
                    break;
                case "birthday1":
                    // Keep index 0
                    break;
                case "birthday2":
                    matchIndex = 1;
                    break;
                case "animal1":
                    matchIndex = 12;
                    break;
                case "animal2":
                    matchIndex = 13;
                    break;
                case "flower1":
                    matchIndex = 6;
                    break;
                case "flower2":
                    matchIndex = 7;
                    break;
                case "feather1":
                    matchIndex = 20;
                    break;
                case "feather2":
                    matchIndex = 21;
                    break;
                case "car1":
                    matchIndex = 18;
                    break;
                case "car2":
                    matchIndex = 19;
                    break;
                case "bird1":
                    matchIndex = 14;
                    break;
                case "bird2":
                    matchIndex = 15;
                    break;
                case "food1":
                    matchIndex = 22;
                    break;
                case "food2":
                    matchIndex = 23;
                    break;
                case "love1":
                    matchIndex = 8;
                    break;
                case "love2":
                    matchIndex = 9;
                    break;
                case "expression1":
                    matchIndex = 4;
                    break;
                case "expression2":
                    matchIndex = 5;
                    break;
                case "character1":
                    matchIndex = 2;
                    break;
                case "character2":
                    matchIndex = 3;
                    break;
                // An unknown key matches no case below. No directory is made, currentDirectory
                // keeps its previous value, and only the refresh runs.
                default:
                    matchIndex = -1;
                    break;
            }
            switch (matchIndex) {
                case 0:
                    this.currentDirectory = new File(birthdayDir);
                    if (!this.currentDirectory.exists()) {
                        this.currentDirectory.mkdirs();
                    }
                    collectMissingFiles(birthdayDir, birthdayFiles1);
                    break;
                case 1:
                    this.currentDirectory = new File(birthdayDir);
                    if (!this.currentDirectory.exists()) {
                        this.currentDirectory.mkdirs();
                    }
                    collectMissingFiles(birthdayDir, birthdayFiles2);
                    break;

                case 2:
                    this.currentDirectory = new File(characterDir);
                    if (!this.currentDirectory.exists()) {
                        this.currentDirectory.mkdirs();
                    }
                    collectMissingFiles(characterDir, characterFiles1);
                    break;
                case 3:
                    this.currentDirectory = new File(characterDir);
                    if (!this.currentDirectory.exists()) {
                        this.currentDirectory.mkdirs();
                    }
                    collectMissingFiles(characterDir, characterFiles2);
                    break;

                case 4:
                    this.currentDirectory = new File(expressionDir);
                    if (!this.currentDirectory.exists()) {
                        this.currentDirectory.mkdirs();
                    }
                    collectMissingFiles(expressionDir, expressionFiles1);
                    break;
                case 5:
                    this.currentDirectory = new File(expressionDir);
                    if (!this.currentDirectory.exists()) {
                        this.currentDirectory.mkdirs();
                    }
                    collectMissingFiles(expressionDir, expressionFiles2);
                    break;

                case 6:
                    this.currentDirectory = new File(flowerDir);
                    if (!this.currentDirectory.exists()) {
                        this.currentDirectory.mkdirs();
                    }
                    collectMissingFiles(flowerDir, flowerFiles1);
                    break;
                case 7:
                    this.currentDirectory = new File(flowerDir);
                    if (!this.currentDirectory.exists()) {
                        this.currentDirectory.mkdirs();
                    }
                    collectMissingFiles(flowerDir, flowerFiles2);
                    break;

                case 8:
                    this.currentDirectory = new File(loveDir);
                    if (!this.currentDirectory.exists()) {
                        this.currentDirectory.mkdirs();
                    }
                    collectMissingFiles(loveDir, loveFiles1);
                    break;
                case 9:
                    this.currentDirectory = new File(loveDir);
                    if (!this.currentDirectory.exists()) {
                        this.currentDirectory.mkdirs();
                    }
                    collectMissingFiles(loveDir, loveFiles2);
                    break;

                case 10:
                    this.currentDirectory = new File(smileyDir);
                    if (!this.currentDirectory.exists()) {
                        this.currentDirectory.mkdirs();
                    }
                    collectMissingFiles(smileyDir, smileyFiles1);
                    break;
                case 11:
                    this.currentDirectory = new File(smileyDir);
                    if (!this.currentDirectory.exists()) {
                        this.currentDirectory.mkdirs();
                    }
                    collectMissingFiles(smileyDir, smileyFiles2);
                    break;

                case 12:
                    this.currentDirectory = new File(animalDir);
                    if (!this.currentDirectory.exists()) {
                        this.currentDirectory.mkdirs();
                    }
                    collectMissingFiles(animalDir, animalFiles1);
                    break;
                case 13:
                    this.currentDirectory = new File(animalDir);
                    if (!this.currentDirectory.exists()) {
                        this.currentDirectory.mkdirs();
                    }
                    collectMissingFiles(animalDir, animalFiles2);
                    break;

                case 14:
                    this.currentDirectory = new File(birdDir);
                    if (!this.currentDirectory.exists()) {
                        this.currentDirectory.mkdirs();
                    }
                    collectMissingFiles(birdDir, birdFiles1);
                    break;
                case 15:
                    this.currentDirectory = new File(birdDir);
                    if (!this.currentDirectory.exists()) {
                        this.currentDirectory.mkdirs();
                    }
                    collectMissingFiles(birdDir, birdFiles2);
                    break;

                case 16:
                    this.currentDirectory = new File(funnyDir);
                    if (!this.currentDirectory.exists()) {
                        this.currentDirectory.mkdirs();
                    }
                    collectMissingFiles(funnyDir, funnyFiles1);
                    break;
                case 17:
                    this.currentDirectory = new File(funnyDir);
                    if (!this.currentDirectory.exists()) {
                        this.currentDirectory.mkdirs();
                    }
                    collectMissingFiles(funnyDir, funnyFiles2);
                    break;

                case 18:
                    this.currentDirectory = new File(carDir);
                    if (!this.currentDirectory.exists()) {
                        this.currentDirectory.mkdirs();
                    }
                    collectMissingFiles(carDir, carFiles1);
                    break;
                case 19:
                    this.currentDirectory = new File(carDir);
                    if (!this.currentDirectory.exists()) {
                        this.currentDirectory.mkdirs();
                    }
                    collectMissingFiles(carDir, carFiles2);
                    break;

                case 20:
                    this.currentDirectory = new File(featherDir);
                    if (!this.currentDirectory.exists()) {
                        this.currentDirectory.mkdirs();
                    }
                    collectMissingFiles(featherDir, featherFiles1);
                    break;
                case 21:
                    this.currentDirectory = new File(featherDir);
                    if (!this.currentDirectory.exists()) {
                        this.currentDirectory.mkdirs();
                    }
                    collectMissingFiles(featherDir, featherFiles2);
                    break;

                case 22:
                    this.currentDirectory = new File(foodDir);
                    if (!this.currentDirectory.exists()) {
                        this.currentDirectory.mkdirs();
                    }
                    collectMissingFiles(foodDir, foodFiles1);
                    break;
                case 23:
                    this.currentDirectory = new File(foodDir);
                    if (!this.currentDirectory.exists()) {
                        this.currentDirectory.mkdirs();
                    }
                    collectMissingFiles(foodDir, foodFiles2);
                    break;
                default:
                    break;
            }
            PhotoInTextActivity activity = this;
            // Posted for every key, known or not. It runs 300 ms after this method returns, on the
            // main thread.
            new Handler(Looper.getMainLooper()).postDelayed(() -> activity.subscribePreview(), 300L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onFrameChosen(int position) {
        clearEditState();
        hideAllBorders();
        this.framePosition = position;
        // Position 0 means no frame: the preview image is cleared instead of loaded. Borders and
        // edit state are cleared first so a sticker being edited is not left selected under the
        // new frame.
        if (position == 0) {
            previewImage.setImageResource(0);
        } else {
            loadPreviewImage();
        }
    }


    @Override
    protected void onActivityResult(final int n, final int n2, Intent data) {
        super.onActivityResult(n, n2, data);
        // -1 is Activity.RESULT_OK. Request codes 1, 3, 100 and 2321 each lead to their own
        // branch; any other code is ignored.
        if (n2 == -1) {
            if (n == 1) {
                // The flags are set before the blur call so a background picked from the gallery
                // replaces colour and default mode. onSaveInstanceState writes them out under
                // isFromGallery, isColor, isDefaultBackground and isGallery.
                this.fromGalleryFlag = true;
                colorMode = false;
                defaultBackground = false;
                this.fromGallery = true;
                backgroundPath = data.getStringExtra("save_path");
                applyBlurBackground();
            } else if (n == 3) {
                try {
                    // Request 3 passes its bitmap through the static TextActivity.finalBitmap, not
                    // through the Intent, so the field is read only after an OK result.
                    final Bitmap finalBitmap = TextActivity.finalBitmap;
                    if (finalBitmap != null) {
                        this.addStickerView(0, finalBitmap, "Photo_Sticker");
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (n == 100) {
                if (data != null) {
                    try {
                        final Bundle extras = data.getExtras();
                        if (extras != null) {
                            this.imagePath = extras.getString("img_uri");
                            // activityResultPending is true only when this activity was rebuilt
                            // from saved state while a picker was open. In that case the dialog is
                            // not shown, and applyShapeSticker is not called for request 2321.
                            if (!this.activityResultPending) {
                                final Dialog dialog2 = this.modeDialog;
                                if (dialog2 != null && !dialog2.isShowing()) {
                                    this.modeDialog.show();
                                }
                            }
                            this.isGalleryOpened = false;
                        } else {
                            Toast.makeText(this.getApplicationContext(), context.getResources().getString(StringRes.imageLoadFailed), 0).show();
                        }
                    }
                    catch (Exception ex2) {
                        ex2.printStackTrace();
                    }
                }
            } else {
                try {
                    if (n == 2321 && (data != null ? data.getExtras() : null) != null) {
                        finalPath = data.getExtras().getString("final_result");
                        if (!this.activityResultPending) {
                            this.addShapeStickerAsync();
                        }
                        this.isGalleryOpened = false;
                    }
                }
                catch (Exception ex3) {
                    ex3.printStackTrace();
                }
            }
        } else if (n == 3 && TextActivity.finalBitmap == null) {
            this.finish();
        }
    }


    @Override
    public void onBackPressed() {
        try {
            this.hideAllBorders();
            this.clearEditState();
            // Each back press closes only the first open panel in this order; 0 is View.VISIBLE
            // and 4 is View.INVISIBLE. The activity finishes only when every listed panel is
            // closed.
            if (this.bottomLayout2.getVisibility() == 0) {
                this.bottomLayout2.startAnimation(this.slideOutAnimation);
                this.bottomLayout2.setVisibility(4);
            } else if (colorRecycler.getVisibility() == View.VISIBLE) {
                colorRecycler.startAnimation(slideOutAnimation);
                colorRecycler.setVisibility(View.INVISIBLE);
            } else if (bottomPanel.getVisibility() == View.VISIBLE) {
                bottomPanel.startAnimation(slideOutAnimation);
                bottomPanel.setVisibility(View.INVISIBLE);
            } else if (colorListView.getVisibility() == View.VISIBLE) {
                colorListView.startAnimation(slideOutAnimation);
                colorListView.setVisibility(View.INVISIBLE);
            } else if (bottomPanelLayout.getVisibility() == View.VISIBLE) {
                bottomPanelLayout.startAnimation(slideOutAnimation);
                bottomPanelLayout.setVisibility(View.INVISIBLE);
            } else if (bottomToolLayout.getVisibility() == View.VISIBLE) {
                bottomToolLayout.startAnimation(slideOutAnimation);
                bottomToolLayout.setVisibility(View.INVISIBLE);
                borderLayout.setVisibility(View.VISIBLE);
                borderLayout.startAnimation(slideInAnimation);
            } else if (bottomLayout.getVisibility() == View.VISIBLE) {
                // Both views are captured before removeAllViews clears the drawing layer. The
                // layer is drawn at the origin over the anchor image and the result is cropped to
                // the anchor's size, so leaving drawing mode merges the strokes into anchorView.
                Bitmap bottomPanelBitmap = captureView(bottomPanel2);
                Bitmap anchorBitmap = captureView(anchorView);
                Bitmap finalBitmap = Bitmap.createBitmap(anchorView.getWidth(), anchorView.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(finalBitmap);
                canvas.drawBitmap(anchorBitmap, 0, 0, null);
                canvas.drawBitmap(bottomPanelBitmap, 0, 0, null);
                anchorView.setImageBitmap(finalBitmap);
                bottomPanel2.removeAllViews();
                bottomLayout.startAnimation(slideOutAnimation);
                bottomLayout.setVisibility(View.INVISIBLE);
            } else {
                // These statics outlive the activity, so they are cleared before finishing and a
                // later launch does not start with an old draw mode or bitmap.
                isDrawModeActive = false;
                TextActivity.finalBitmap =null;
                final Intent intent = new Intent();
                // The caller receives itemList under "download_item_list" with RESULT_OK (-1).
                intent.putExtra("download_item_list", this.itemList);
                this.setResult(-1, intent);
                this.finish();
                super.onBackPressed();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(LayoutIds.activityPhotoInText);
        try {
            this.preferences = this.getSharedPreferences("MyPref", 0);
            // Clears a static selection left over from an earlier session.
            EditorConfig.selectedIndex = -1;
            this.displayMetrics = this.getResources().getDisplayMetrics();
            this.backButtonImage = (ImageView)this.findViewById(ViewIds.backButtonImage);
            this.bottomLayout = (LinearLayout)this.findViewById(ViewIds.bottomLayout);
            this.headerLayout = (RelativeLayout)this.findViewById(ViewIds.headerLayout);
            (this.progressDialog = new ProgressDialog(this)).setMessage((CharSequence)context.getResources().getString(StringRes.progressMessage));
            this.shapeNames = new String[] { context.getResources().getString(StringRes.shapeTitleFirst), context.getResources().getString(StringRes.shapeTitleSecond), context.getResources().getString(StringRes.sharedTitleFirst), context.getResources().getString(StringRes.shapeTitleFourth), context.getResources().getString(StringRes.sharedTitleSecond), context.getResources().getString(StringRes.shapeTitleSixth) };
            this.categoryNames = new String[] { context.getResources().getString(StringRes.sharedTitleFirst), context.getResources().getString(StringRes.categoryTitleSecond), context.getResources().getString(StringRes.categoryTitleThird), context.getResources().getString(StringRes.categoryTitleFourth), context.getResources().getString(StringRes.categoryTitleFifth), context.getResources().getString(StringRes.categoryTitleSixth), context.getResources().getString(StringRes.categoryTitleSeventh), context.getResources().getString(StringRes.categoryTitleEighth), context.getResources().getString(StringRes.categoryTitleNinth), context.getResources().getString(StringRes.categoryTitleTenth), context.getResources().getString(StringRes.sharedTitleSecond), context.getResources().getString(StringRes.categoryTitleTwelfth) };
            this.fontFileNames = new String[] { context.getResources().getString(StringRes.fontTitleFirst), context.getResources().getString(StringRes.fontTitleSecond), context.getResources().getString(StringRes.fontTitleThird), context.getResources().getString(StringRes.fontTitleFourth), context.getResources().getString(StringRes.fontTitleFifth), context.getResources().getString(StringRes.fontTitleSixth), context.getResources().getString(StringRes.fontTitleSeventh), context.getResources().getString(StringRes.fontTitleEighth) };
            this.activeSticker = new OverlayManager();
            Activity obj = this;
            this.contextRef2 = new WeakReference(obj);
            this.bottomPanel = (LinearLayout)this.findViewById(ViewIds.bottomPanel);
            this.actionButton = (ImageButton)this.findViewById(ViewIds.actionButton);
            this.bottomPanel2 = (RelativeLayout)this.findViewById(ViewIds.bottomPanel2);
            this.anchorView = (ImageView)this.findViewById(ViewIds.anchorView);
            this.stickerContainer = (RelativeLayout)this.findViewById(ViewIds.containerLayout);
            this.sizeSeekBar = (DiscreteSeekBar)this.findViewById(ViewIds.sizeSeekBar);
            this.colorSeekBar = (ColorPickerSeekBar)this.findViewById(ViewIds.colorSeekBar);
            this.alphaSeekBar = (SeekBar)this.findViewById(ViewIds.alphaSeekBar);
            this.rotationYSeekBar = (SeekBar)this.findViewById(ViewIds.rotationYSeekBar);
            this.fontTabIndicator = this.findViewById(ViewIds.strokeView);
            this.shadowTabIndicator = this.findViewById(ViewIds.glowView);
            this.rotationTabIndicator = this.findViewById(ViewIds.opacityTabIndicator);
            this.colorTabIndicator = this.findViewById(ViewIds.colorPreviewView);
            this.gradientTabIndicator = this.findViewById(ViewIds.borderView);
            this.resetRotationButton = (LinearLayout)this.findViewById(ViewIds.alignButtonLayout);
            this.rotationTab = (LinearLayout)this.findViewById(ViewIds.rotateLayout);
            this.colorTab = (LinearLayout)this.findViewById(ViewIds.opacityLayout);
            this.gradientTab = (LinearLayout)this.findViewById(ViewIds.alignLayout);
            this.shadowTab = (LinearLayout)this.findViewById(ViewIds.shadowLayout);
            this.fontTab = (LinearLayout)this.findViewById(ViewIds.fontSizeLayout);
            this.bottomToolLayout = (LinearLayout)this.findViewById(ViewIds.bottomToolLayout);
            this.colorPanelRecycler = (RecyclerView)this.findViewById(ViewIds.colorPanelRecycler);
            this.effectRecycler = (RecyclerView)this.findViewById(ViewIds.effectRecycler);
            this.colorPanel = (LinearLayout)this.findViewById(ViewIds.colorPanel);
            this.fontLayout2 = (RelativeLayout)this.findViewById(ViewIds.fontLayout2);
            this.fontLayout = (RelativeLayout)this.findViewById(ViewIds.fontLayout);
            this.alphaSeekBar = (SeekBar)this.findViewById(ViewIds.alphaSeekBar);
            this.rotationYSeekBar = (SeekBar)this.findViewById(ViewIds.rotationYSeekBar);
            this.textColorSeekBar = (ColorPickerSeekBar)this.findViewById(ViewIds.textColorSeekBar);
            this.blurSeekBar = this.findViewById(ViewIds.blurSeekBar);
            this.previewImage = (ImageView)this.findViewById(ViewIds.previewImage);
            this.backgroundLayout = (RelativeLayout)this.findViewById(ViewIds.backgroundLayout);
            this.contentFrame = (FrameLayout)this.findViewById(ViewIds.contentFrame);
            this.bottomFrameLayout = (FrameLayout)this.findViewById(ViewIds.bottomFrameLayout);
            this.previewImage2 = (ImageView)this.findViewById(ViewIds.previewImage2);

            this.imageTwo = (ImageView)this.findViewById(ViewIds.imageTwo);
            this.maskLayout = (RelativeLayout)this.findViewById(ViewIds.maskLayout);
            this.constraintPanel = (ConstraintLayout)this.findViewById(ViewIds.constraintPanel);
            // The seek bar runs at ten times the blur level; level 2 shows as 20.
            this.blurSeekBar.setProgress(this.blurLevel * 10);
            this.blurRadius = this.blurLevel;
            this.colorListView = (RecyclerView)this.findViewById(ViewIds.colorListView);
            this.dotsRecyclerView = (RecyclerView)this.findViewById(ViewIds.dotsRecyclerView);
            this.fadeInAnimation = AnimationUtils.loadAnimation(this.getApplicationContext(), AnimRes.fadeIn);
            this.slideInAnimation = AnimationUtils.loadAnimation(this.getApplicationContext(), AnimRes.slideIn);
            this.slideOutAnimation = AnimationUtils.loadAnimation(this.getApplicationContext(), AnimRes.slideOut);
            this.borderLayout = (RelativeLayout)this.findViewById(ViewIds.borderLayout);

            this.fontRecycler = (RecyclerView)this.findViewById(ViewIds.fontRecycler);
            this.bottomPanelLayout = (ConstraintLayout)this.findViewById(ViewIds.bottomPanelLayout);
            this.alignCard = (CardView)this.findViewById(ViewIds.alignCard);
            this.smartTabs = (SmartTabLayout)this.findViewById(ViewIds.smartTabs);
            this.galleryPager = (ViewPager)this.findViewById(ViewIds.galleryPager);
            this.contextRef = new WeakReference(this);
            // Weak references let other objects hold this activity and its fragment manager
            // without keeping them alive after the activity is destroyed.
            this.fragmentManagerRef = new WeakReference(this.getSupportFragmentManager());
            Activity obj2 = this;
            this.listenerRef = new WeakReference(obj2);
            Activity obj3 = this;
            this.callbackRef = new WeakReference(obj3);
            this.viewPager2 = (ViewPager2)this.findViewById(ViewIds.viewPager2);
            // Swipes are disabled, so the pages of viewPager2 change only from code.
            this.viewPager2.setUserInputEnabled(false);
            this.tabLayout = (TabLayout)this.findViewById(ViewIds.tabLayout);
            this.bottomLayout2 = (LinearLayout)this.findViewById(ViewIds.bottomLayout2);
            this.backButton = (ImageView)this.findViewById(ViewIds.backButton);
            this.cancelButton = (ImageView)this.findViewById(ViewIds.cancelButton);
            this.colorRecycler = (RecyclerView)this.findViewById(ViewIds.colorRecycler);
            // A null bundle means a fresh start with the default background. Otherwise every field
            // is restored under the same keys that onSaveInstanceState writes. Several keys differ
            // from the field names, so both methods must be changed together.
            if (bundle == null) {
                this.hasKeyFrame = false;
                this.defaultBackground = true;
            } else {
                this.hasKeyFrame = true;
                this.isGalleryOpened = bundle.getBoolean("isResultProcessStarted", false);
                this.activityResultPending = bundle.getBoolean("isActivityResult", false);
                this.hasFilePath = bundle.getBoolean("isShapeActivity", false);
                this.defaultBackground = bundle.getBoolean("isDefaultBackground", false);
                this.colorMode = bundle.getBoolean("isColor", false);
                this.currentFragmentId = bundle.getInt("selectedColor", 0);
                this.backgroundPath = bundle.getString("backgroundPath");
                this.framePosition = bundle.getInt("framePosition", 0);
                this.frameDownloadedPath = bundle.getString("frameDownloadedPath");
                this.fromGallery = bundle.getBoolean("isGallery");
                this.blurRadius = bundle.getInt("blurValue", 0);
                this.fromGalleryFlag = bundle.getBoolean("isFromGallery", false);
            }
            // loadContent runs after the fields are restored, so it sees the restored background,
            // frame and blur state.
            this.loadEditor();
        }
        catch (Exception ex2) {
            ex2.printStackTrace();
        }

    }


    @Override
    public void onEdit(final View view) {
        this.customFlag = true;
        // The view must be an EditableStickerView, otherwise the cast throws. customFlag marks
        // that the text dialog edits an existing sticker, and cachedPath holds its current text.
        final EditableStickerView sticker = (EditableStickerView)view;
        this.cachedPath = sticker.getText();
        this.showTextInputDialog();
    }


    @Override
    protected void onSaveInstanceState(final Bundle bundle) {
        super.onSaveInstanceState(bundle);
        try {
            bundle.putBoolean("isResultProcessStarted", this.isGalleryOpened);
            // isActivityResult is written only when a picker is open. Otherwise it is absent and
            // reads back as false.
            if (this.isGalleryOpened) {
                bundle.putBoolean("isActivityResult", true);
            }
            bundle.putBoolean("isShapeActivity", this.hasFilePath);
            bundle.putBoolean("isDefaultBackground", this.defaultBackground);
            bundle.putBoolean("isColor", this.colorMode);
            // currentFragmentId holds the chosen background colour, which is why it is saved under
            // "selectedColor".
            bundle.putInt("selectedColor", this.currentFragmentId);
            bundle.putString("backgroundPath", this.backgroundPath);
            bundle.putInt("framePosition", this.framePosition);
            bundle.putString("frameDownloadedPath", this.frameDownloadedPath);
            bundle.putBoolean("isGallery", this.fromGallery);
            // The saved blur value is blurRadius, not blurLevel.
            bundle.putInt("blurValue", this.blurRadius);
            bundle.putBoolean("isFromGallery", this.fromGalleryFlag);
        }
        catch (final Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void setBackgroundColor(final int selectedColor) {
            try {
                this.hideAllBorders();
                this.clearEditState();
                // Choosing a colour drops any background bitmap and leaves default mode, so the
                // colour is what gets saved and restored.
                this.backgroundBitmap = null;
                this.colorMode = true;
                this.defaultBackground = false;
                this.currentFragmentId = selectedColor;
                this.backgroundLayout.setBackgroundColor(selectedColor);

            } catch (Exception ex) {
                ex.printStackTrace();
            }

    }


    /**
     * Box-weighted stack blur: scales the bitmap by factor n, then blurs with radius n2, first
     * along rows and then along columns. The result is a new mutable bitmap at the scaled size,
     * not at the input size; for example 1000x800 at n = 0.25 gives 250x200. It returns null when
     * the radius is below 1, so callers must handle null.
     */
    public Bitmap stackBlur(final Bitmap bitmap, final float n, final int n2) {
        // Determine scale dimensions based on the scale factor
        int w = Math.round(bitmap.getWidth() * n);
        int h = Math.round(bitmap.getHeight() * n);

        // Scale the bitmap to smaller dimensions
        Bitmap bitmap2 = Bitmap.createScaledBitmap(bitmap, w, h, false);

        // Copy the scaled bitmap and enable mutability for modifications
        Bitmap bitmap3used = bitmap2.copy(bitmap2.getConfig(), true);

        // Return null if the radius is less than 1
        int n3 = n2;
        // The check comes after scaling and copying, so those bitmaps are still made even when
        // null is returned.
        if (n3 < 1) {
            return null;
        }

        // Get the dimensions of the new bitmap
        int w3 = bitmap3used.getWidth();
        int h3 = bitmap3used.getHeight();

        // Prepare arrays to store pixel data
        int[] pix = new int[w3 * h3];
        Log.e("pix", w3 + " " + h3 + " " + pix.length);
        bitmap3used.getPixels(pix, 0, w3, 0, 0, w3, h3);

        // Compute boundaries for the processing window
        int wm = w3 - 1;
        int hm = h3 - 1;
        int wh = w3 * h3;
        // Radius 2 gives div = 5 and stack weights 1, 2, 3, 2, 1, so divsum below is (5 + 1) / 2 =
        // 3, squared to 9, which equals the sum of those weights.
        int div = n3 + n3 + 1;

        // Initialize arrays to store color channel values
        int[] r = new int[wh];
        int[] g = new int[wh];
        int[] b = new int[wh];
        int[] vmin = new int[Math.max(w3, h3)];

        // Compute divisor for weighted average calculations
        int divsum = (div + 1) >> 1;
        divsum *= divsum;

        // Create a lookup table for color values
        int[] dv = new int[256 * divsum];
        for (int i = 0; i < 256 * divsum; i++) {
            dv[i] = i / divsum;
        }

        // Define a stack to store pixel color values
        int[][] stack = new int[div][3];

        int stackIndex;
        int stackStart;
        int[] sir;
        int rbs;
        int r1 = n3 + 1;
        int routsum;
        int goutsum;
        int boutsum;
        int rinsum;
        int ginsum;
        int binsum;
        int rsum;
        int gsum;
        int bsum;
        int x;
        int y;
        int p;
        int yp;
        int yi = 0;
        int yw = 0;

        // Process the pixels horizontally
        for (y = 0; y < h3; ++y) {
            rinsum = ginsum = binsum = routsum = goutsum = boutsum = rsum = gsum = bsum = 0;

            for (int i = -n3; i <= n3; ++i) {
                // Indices left of column 0 or right of the last column are clamped, so edge pixels
                // are repeated to fill the window instead of reading into the neighbouring row.
                p = pix[yi + Math.min(wm, Math.max(i, 0))];
                sir = stack[i + n3];
                // Only red, green and blue are split out. Alpha is dropped in this pass and taken
                // back from pix in the vertical pass.
                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0x00ff00) >> 8;
                sir[2] = (p & 0x0000ff);
                // A pixel's weight falls off linearly with its distance from the centre: the
                // centre gets radius + 1 and the window ends get 1.
                rbs = r1 - Math.abs(i);
                rsum += sir[0] * rbs;
                gsum += sir[1] * rbs;
                bsum += sir[2] * rbs;
                // The in-sums hold the centre and left half of the window and the out-sums hold
                // the right half. Each step moves one column's worth of weight between them, so
                // the next weighted sum comes from subtraction and addition instead of a full
                // rescan.
                if (i > 0) {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                } else {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                }
            }
            stackIndex = n3;
            for (x = 0; x < w3; ++x) {
                r[yi] = dv[rsum];
                g[yi] = dv[gsum];
                b[yi] = dv[bsum];
                rsum -= rinsum;
                gsum -= ginsum;
                bsum -= binsum;
                // Adding div before the modulo keeps the index non-negative. This slot holds the
                // oldest entry, which leaves the window and is overwritten by the incoming pixel
                // in the same circular buffer.
                stackStart = stackIndex - n3 + div;
                sir = stack[stackStart % div];
                rinsum -= sir[0];
                ginsum -= sir[1];
                binsum -= sir[2];
                // vmin depends only on the column, so it is filled on the first row and reused for
                // every later row. The value is clamped to the last column so the right edge
                // repeats.
                if (y == 0) {
                    vmin[x] = Math.min(x + n3 + 1, wm);
                }
                p = pix[yw + vmin[x]];
                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0x00ff00) >> 8;
                sir[2] = (p & 0x0000ff);
                routsum += sir[0];
                goutsum += sir[1];
                boutsum += sir[2];
                rsum += routsum;
                gsum += goutsum;
                bsum += boutsum;
                stackIndex = (stackIndex + 1) % div;
                sir = stack[stackIndex % div];
                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];
                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];
                yi++;
            }
            yw += w3;
        }
        // Process the pixels vertically
        for (x = 0; x < w3; x++) {
            rinsum = ginsum = binsum = routsum = goutsum = boutsum = rsum = gsum = bsum = 0;
            // yp is a row offset in pixels, starting radius rows above the top. max(0, yp) clamps
            // those rows to row 0, like the horizontal edge clamp.
            yp = -n3 * w3;
            for (p = -n3; p <= n3; p++) {
                yi = Math.max(0, yp) + x;
                sir = stack[p + n3];
                sir[0] = r[yi];
                sir[1] = g[yi];
                sir[2] = b[yi];
                rbs = r1 - Math.abs(p);
                rsum += r[yi] * rbs;
                gsum += g[yi] * rbs;
                bsum += b[yi] * rbs;
                if (p > 0) {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                } else {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                }
                // Once the last row is reached yp stops growing, so window rows below the bottom
                // reuse the last row.
                if (p < hm) {
                    yp += w3;
                }
            }
            yi = x;
            stackIndex = n3;
            for (y = 0; y < h3; y++) {
                // The alpha byte of the source pixel is kept as is; only the colour channels come
                // from the blurred sums.
                pix[yi] = (0xff000000 & pix[yi]) | (dv[rsum] << 16) | (dv[gsum] << 8) | dv[bsum];
                rsum -= rinsum;
                gsum -= ginsum;
                bsum -= binsum;
                stackStart = stackIndex - n3 + div;
                sir = stack[stackStart % div];
                rinsum -= sir[0];
                ginsum -= sir[1];
                binsum -= sir[2];
                // Here vmin stores row offsets already multiplied by the width, filled on the
                // first column only and clamped to the last row.
                if (x == 0) {
                    vmin[y] = Math.min(y + r1, hm) * w3;
                }
                p = x + vmin[y];

                sir[0] = r[p];
                sir[1] = g[p];
                sir[2] = b[p];

                routsum += sir[0];
                goutsum += sir[1];
                boutsum += sir[2];

                rsum += routsum;
                gsum += goutsum;
                bsum += boutsum;

                stackIndex = (stackIndex + 1) % div;
                sir = stack[stackIndex];

                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];

                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];

                yi += w3;

            }
        }
        Log.e("pix", w3 + " " + h3 + " " + pix.length);
        bitmap3used.setPixels(pix, 0, w3, 0, 0, w3, h3);
        return bitmap3used;
    }


    public static Bitmap bitmapFromPath(PhotoInTextActivity activity, String filePath) { return activity.loadSelectedImage(filePath); }

    public static String labelFromPath(PhotoInTextActivity activity, String path) { return activity.getLabel(path); }


    public static Uri uriFromPath(PhotoInTextActivity activity, String path) { return activity.getImageUri(path); }

    public static String decodeBackgroundFor(PhotoInTextActivity activity, String p) { return activity.loadBackgroundBitmap(p); }

    public static String loadStickerFor(PhotoInTextActivity activity, String params) { return activity.loadStickerBitmap(params); }

    public static String loadSecondaryFor(PhotoInTextActivity activity, String p) { return activity.loadImageBitmap(p); }

    public static String loadResourcesFor(PhotoInTextActivity activity, String p) { return activity.loadResources(p); }

    public static String loadFrameFor(PhotoInTextActivity activity, String p) { return activity.loadCurrentItemImage(p); }

    public static String loadImageFor(PhotoInTextActivity activity, String p) { return activity.loadImageBitmap(p); }


    private String getLabel(String s) {
        return downloadFiles();
    }


    private Uri getImageUri(String s) {
        return MediaStoreUtils.saveBitmap(getApplicationContext(), cachedBitmap, animationStartTime, compositeDisposable);
    }


    public Bitmap mirrorBitmap(Bitmap source) {
        Matrix m = new Matrix();
        // An x scale of -1 flips left to right. createBitmap moves the result back to the origin
        // and returns a new bitmap of the same width and height, with filtering on.
        m.preScale(-1, 1);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), m, true);
    }


    public class CategoryAdapter extends RecyclerView.Adapter {

        private final int[] cardColors = {
                Color.parseColor("#FF82B1FF"),
                Color.parseColor("#FFB9F6CA"),
                Color.parseColor("#FFFF9E80"),
                Color.parseColor("#80D8FF"),
                Color.parseColor("#A7FFEB"),
        };

        private final int[] labelColors = {
                Color.parseColor("#9FE6F5"),
                Color.parseColor("#F5CEA6"),
                Color.parseColor("#F5CFC8"),
                Color.parseColor("#DFC5F6"),
                Color.parseColor("#CEF8AFD1"),
                Color.parseColor("#B99EE8D0"),
        };

        /**
         * Any current selection is cleared first, whichever branch follows.
         */
        private void onCategoryClick(CategoryViewHolder viewHolder, final int position, View v) {
            try {

                hideAllBorders();
                clearEditState();

                viewHolder.cardView.setContentDescription(categoryNames[position]);
                if (busy) {
                    Toast.makeText(getApplicationContext(), PhotoInTextActivity.this.context.getResources().getString(StringRes.busyMessage), Toast.LENGTH_SHORT).show();
                } else {
                    // The item is looked up by current adapter position, while selectedStylePosition
                    // stores the position captured at bind time.
                    TemplateItem item = (TemplateItem) categoryItems.get(viewHolder.getAdapterPosition());
                    selectedStylePosition = position;
                    // Offline categories open the dialog without a network check. Other categories
                    // require a connection, or else they only show the error toast.
                    if (item.getUrl().equals("offline")) {
                        showStickerTextDialog(position);
                    } else if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
                        try {
                            showStickerCard(viewHolder.frameCard);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.networkErrorMessage), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        CategoryAdapter() {
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            try {
                CategoryViewHolder categoryViewHolder = (CategoryViewHolder) viewHolder;
                int index = categoryViewHolder.getAdapterPosition();
                TemplateItem item = (TemplateItem) categoryItems.get(categoryViewHolder.getAdapterPosition());

                // Both color arrays are indexed with the same modulo over cardColors' five
                // entries, so position 7 uses index 2 in each array.
                int colorIndex = index % cardColors.length;

                categoryViewHolder.title.setBackgroundColor(labelColors[colorIndex]);
                categoryViewHolder.cardView.setCardBackgroundColor(cardColors[colorIndex]);

                categoryViewHolder.title.setText(categoryNames[index]);

                Glide.with(getApplicationContext()).load(item.getImageRes()).into(categoryViewHolder.image);

                // The lambda captures index as it was at bind time.
                categoryViewHolder.cardView.setOnClickListener(v -> CategoryAdapter.this.onCategoryClick(categoryViewHolder, index, v));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.categoryItemLayout, parent, false);
            return new CategoryViewHolder(view);
        }


        @Override
        public int getItemCount() {
            return categoryItems.size();
        }

        class CategoryViewHolder extends RecyclerView.ViewHolder {
            private final CardView frameCard;
            private final CardView cardView;
            private final ImageView image;
            private final TextView title;


            CategoryViewHolder(View view) {
                super(view);
                this.frameCard = (CardView) view.findViewById(ViewIds.cardId);
                this.cardView = (CardView) view.findViewById(ViewIds.frameCardId);
                this.image = (ImageView) view.findViewById(ViewIds.imageId);
                this.title = (TextView) view.findViewById(ViewIds.titleId);
            }
        }
    }


    /**
     * SparseArray.get returns null for a missing key, so this returns null for an index that was
     * never stored.
     */
    public Fragment getFragment(int i) {
        return (Fragment) bitmapCache.get(i);
    }



    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only the first spinner entry selects left alignment. Every other entry clears it.
        this.horizontalStyle = position == 0;
    }



    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }



    public class FontAdapter extends RecyclerView.Adapter {


        private void onFontClick(FontViewHolder viewHolder, final int position, View view) {
            try {
                // Font taps are refused while a download runs. The flag is set in onPreExecute and
                // cleared in onFontDownloaded, both on the UI thread.
                if (PhotoInTextActivity.this.downloading) {
                    Toast.makeText(getApplicationContext(), PhotoInTextActivity.this.context.getResources().getString(StringRes.busyMessage), Toast.LENGTH_SHORT).show();
                } else {
                    // The old position is saved before it is overwritten so both rows rebind.
                    // bindFont highlights only the row equal to fontPosition.
                    previousFont = fontPosition;
                    fontPosition = viewHolder.getAdapterPosition();
                    notifyItemChanged(previousFont);
                    notifyItemChanged(viewHolder.getAdapterPosition());
                    ArtItem item = (ArtItem) fontItemList.get(viewHolder.getAdapterPosition());
                    // Only stickers whose border is visible are changed. A visible border is what
                    // marks a sticker as selected.
                    int childCount = stickerContainer.getChildCount();
                    String fontName;
                    View child;
                    if (item.getPath().equals("offline")) {
                        int i;
                        for (i = 0; i < childCount; i++) {
                            child = stickerContainer.getChildAt(i);
                            if (child instanceof EditableStickerView) {
                                if (((EditableStickerView) child).getBorderVisibility()) {
                                    // The first two rows map directly to builtInFontNames. Later
                                    // rows are matched by file name in fontDir, so row 4 looks for
                                    // a name containing "font5".
                                    if (position < 2) {
                                        ((EditableStickerView) child).setTextFont(builtInFontNames[position]);
                                        ((EditableStickerView) child).setTextFontPosition(fontPosition);
                                    } else {
                                        for (File file : fontDir.listFiles()) {
                                            fontName = file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf("/") + 1);
                                            if (fontName.contains("font" + (position + 1) + ".")) {
                                                ((EditableStickerView) child).setTextFont(fontName);
                                                ((EditableStickerView) child).setTextFontPosition(fontPosition);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // the source is a download URL here; the font goes to the last child of the container
                        View targetView = null;
                        for (int i = 0; i < childCount; i++) {
                            targetView = stickerContainer.getChildAt(i);
                        }
                        // fontPosition is the row's adapter position. onFontDownloaded subtracts
                        // the offline font count from it, so downloadable rows must come after
                        // every offline row. For example, with 10 offline ids, row 12 reads
                        // FONT_RES_IDS[2].
                        new FontDownloadTask(item, targetView, fontPosition, viewHolder.card).execute(new String[0]);
                    }
                }
                // This runs even when the busy toast was shown. In that case fontPosition is
                // unchanged and the description still shows the 1-based current font.
                viewHolder.thumbnail.setContentDescription(PhotoInTextActivity.this.context.getResources().getString(StringRes.fontDescription) + (fontPosition + 1));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        FontAdapter() {
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            bindFont((FontViewHolder) viewHolder, position);
        }

        public void bindFont(final FontViewHolder fontViewHolder, final int position) {
            try {
                final ArtItem item = (ArtItem) fontItemList.get(position);
                Glide.with(getApplicationContext()).load(item.getPreviewRes()).into(fontViewHolder.thumbnail);
                fontViewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The bound position picks the built-in font or file token. onFontClick
                        // reads getAdapterPosition for fontPosition and the item.
                        FontAdapter.this.onFontClick(fontViewHolder, position, v);
                    }
                });
                // Exactly one row, the one equal to fontPosition, gets the selected background.
                // All others are reset, because recycled holders keep their old background.
                if (fontPosition == position) {
                    fontViewHolder.container.setBackgroundResource(ResourceIds.selectedBackground);
                } else {
                    fontViewHolder.container.setBackgroundResource(ColorRes.unselectedBackground);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public FontViewHolder onCreateViewHolder(ViewGroup parent, int position) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.fontItemLayout, parent, false);
            return new FontViewHolder(view);
        }


        @Override
        public int getItemCount() {
            return PhotoInTextActivity.this.fontItemList.size();
        }

        class FontViewHolder extends RecyclerView.ViewHolder {
            private final CardView card;
            private final RelativeLayout container;
            private final ImageView thumbnail;


            FontViewHolder(View view) {
                super(view);
                this.thumbnail = (ImageView) view.findViewById(ViewIds.thumbnailId);
                this.container = (RelativeLayout) view.findViewById(ViewIds.containerId);
                this.card = (CardView) view.findViewById(ViewIds.cardId);
            }
        }
    }


    public class GradientAdapter extends RecyclerView.Adapter {

        private final Context context;

        private void onGradientClick(GradientViewHolder gradientViewHolder, final int position, View view) {
            // previousFont is shared with the font adapter and used here only as scratch for the
            // old gradient row, so both rows can rebind.
            previousFont = gradientPosition;
            gradientPosition = gradientViewHolder.getAdapterPosition();
            notifyItemChanged(previousFont);
            notifyItemChanged(gradientViewHolder.getAdapterPosition());
            int childCount = stickerContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = stickerContainer.getChildAt(i);
                if (child instanceof EditableStickerView) {
                    EditableStickerView editableStickerView = (EditableStickerView) child;
                    if (editableStickerView.getBorderVisibility()) {
                        // The same position indexes both palettes. getItemCount uses
                        // colorPalette1.length, so colorPalette2 must be at least that long.
                        editableStickerView.setGradientColors(EditorConfig.colorPalette1[position], EditorConfig.colorPalette2[position]);
                        editableStickerView.setGradientPosition(position);
                        editableStickerView.setFillType("gradient");
                    }
                }
            }
            gradientViewHolder.label.setContentDescription(PhotoInTextActivity.this.context.getResources().getString(StringRes.gradientDescription) + (gradientPosition + 1));
        }

        public void bindGradient(final GradientViewHolder gradientViewHolder, final int position) {
            // The adapter position, not the bind parameter, picks the palette pair and is captured
            // for the click.
            final int index = gradientViewHolder.getAdapterPosition();
            try {
                int[] gradientColors = new int[]{EditorConfig.colorPalette1[index], EditorConfig.colorPalette2[index]};
                float[] stops = new float[]{0, 1};
                // Flag 1 is Paint.ANTI_ALIAS_FLAG.
                TextPaint textPaint = new TextPaint(1);
                textPaint.setTextSize(80);
                textPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/designfont1.otf"));
                // The gradient runs vertically over 50 px and MIRROR reflects it beyond that. With
                // 80 px text it goes color1 to color2 by y=50, then starts back toward color1.
                textPaint.setShader(new LinearGradient(0, 0, 0, 50, gradientColors, stops, Shader.TileMode.MIRROR));
                // Paint.set copies typeface, size and shader into the label's own paint, replacing
                // what the layout set.
                gradientViewHolder.label.getPaint().set(textPaint);
                int childCount = stickerContainer.getChildCount();
                String str = null;
                // The preview shows the text of the last selected sticker. With no selection str
                // stays null and the label shows nothing.
                for (int i = 0; i < childCount; i++) {
                    View child = stickerContainer.getChildAt(i);
                    if (child instanceof EditableStickerView && ((EditableStickerView) child).getBorderVisibility()) {
                        str = ((EditableStickerView) child).getText();
                    }
                }
                gradientViewHolder.label.setText(str);
                gradientViewHolder.label.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GradientAdapter.this.onGradientClick(gradientViewHolder, index, view);
                    }
                });
                if (gradientPosition == index) {
                    gradientViewHolder.label.setBackgroundResource(ResourceIds.selectedBackground);
                } else {
                    gradientViewHolder.label.setBackgroundResource(ColorRes.unselectedBackground);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        GradientAdapter(Context context) {
            this.context = context;

        }

        @Override
        public GradientViewHolder onCreateViewHolder(ViewGroup parent, int position) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.gradientItemLayout, parent, false);
            return new GradientViewHolder(view);
        }


        @Override
        public int getItemCount() {
            return EditorConfig.colorPalette1.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            bindGradient((GradientViewHolder) viewHolder, position);
        }

        class GradientViewHolder extends RecyclerView.ViewHolder {
            private final TextView label;

            GradientViewHolder(View view) {
                super(view);
                this.label = (TextView) view.findViewById(ViewIds.thumbnailId);
                RelativeLayout container = (RelativeLayout) view.findViewById(ViewIds.containerId);
                this.label.setTextColor(GradientAdapter.this.context.getResources().getColor(ColorRes.labelColor));
            }
        }
    }


    class BackgroundBlurTask extends AsyncTask {
        private final int blurRadius;

        BackgroundBlurTask(int radius) {
            this.blurRadius = radius;
        }

        protected void updateProgress(String... msg) {
        }

        @Override
        protected void onPreExecute() { }



        protected Bitmap applyBlur(String... params)       {
            // A radius of 0 skips blurring and reuses the same backgroundBitmap object.
            if (this.blurRadius == 0) {
                blurredBitmap = backgroundBitmap;
            } else {
                blurredBitmap = stackBlur(backgroundBitmap, 0.3f, this.blurRadius);
            }
            // The returned value is ignored. applyResult reads blurredBitmap, which this method
            // writes on the background thread before onPostExecute runs.
            return null;
        }


        protected void applyResult(Bitmap result) {
            backgroundLayout.setBackgroundDrawable(new BitmapDrawable(blurredBitmap));
        }


        @Override
        protected void onProgressUpdate(Object[] objArr) {
            this.updateProgress((String[]) objArr);
        }

        @Override
        protected void onPostExecute(Object obj) {
            this.applyResult((Bitmap) obj);
        }

        @Override
        protected Object doInBackground(Object[] objArr) {
            // The cast to String[] holds only because execute is called with a String[], as in new
            // String[0]. The varargs array reaches here unchanged, and any other array type would
            // throw ClassCastException.
            return this.applyBlur((String[]) objArr);
        }
    }



    @Override
    public void onDelete(View view) {
    }


    @Override
    public void onScaleDown(View view) {
    }


    @Override
    public void onScaleUp(View view) {
    }


    @Override
    public void onScaleMove(View view) {
    }


    /**
     * A touch on a sticker makes it the selected one.
     */
    @Override
    public void onTouchDown(View view) {
        onViewSelected(view);
    }


    @Override
    public void onTouchMove(View view) {
    }


    @Override
    public void onTouchUp(View view) {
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
    public void onParticleDraw() {
        // Hiding every border deselects all stickers, so later font and gradient taps change none
        // of them.
        hideAllBorders();
        clearEditState();
    }



    @Override
    public void onBack(boolean fromEditText) {
        clearEditTextFocus();
    }


    public void onCancel() {
    }


    @Override
    public void onPickRequested() {
        clearEditState();
        hideAllBorders();
        try {
            openGallery();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }



    /**
     * This is the side of the largest centered square, so 1080x1920 gives 1080.
     */
    private int computeSquareSize(int width, int height) {
        return Math.min(width, height);
    }


/**
     * downloading font task
     */
    private class FontDownloadTask extends AsyncTask {
        private final ArtItem fontItem;
        int position;
        private final View targetView;

        FontDownloadTask(ArtItem item, View view, int pos, CardView cardView) {
            // The tapped row's card is stored in the activity field. onPreExecute shows it and
            // onFontDownloaded hides it.
            downloadCard = cardView;
            this.fontItem = item;
            this.position = pos;
            this.targetView = view;
        }

        @Override
        protected void onPreExecute() {
            try {
                super.onPreExecute();
                downloadCard.setVisibility(View.VISIBLE);
                // This is set on the UI thread before doInBackground starts, so a second tap
                // during the download sees it.
                downloading = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public String downloadFont(String... strings) {
            try {
                URL url = new URL(ContentServer.url(fontItem.getPath()));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                InputStream inputStream = connection.getInputStream();
                // The local name is the last URL path segment, so ".../font12.ttf" becomes
                // "font12.ttf". The offline branch later finds files by the token "font" plus the
                // 1-based row number, so that token must appear in the name.
                File fontFile = new File(fontDir, fontItem.getPath().substring(fontItem.getPath().lastIndexOf("/") + 1));
                // Any earlier file with that name is removed first, so a repeat download replaces
                // it instead of appending to it.
                if (fontFile.exists()) {
                    fontFile.delete();
                }
                FileOutputStream outputStream = new FileOutputStream(fontFile);
                byte[] buffer = new byte[1024];
                while (true) {
                    int len = inputStream.read(buffer);
                    if (len != -1) {
                        outputStream.write(buffer, 0, len);
                    } else {
                        // The path is returned only once read reports end of stream. Any exception
                        // returns null instead, and onFontDownloaded then leaves the item and the
                        // sticker unchanged.
                        return fontFile.getAbsolutePath();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        protected void onFontDownloaded(String resultFile) {
            super.onPostExecute(resultFile);
            try {
                // Cleared before the null check, so a failed download also unblocks font taps.
                PhotoInTextActivity.this.downloading = false;
                PhotoInTextActivity.this.downloadCard.setVisibility(View.GONE);
                if (resultFile != null) {
                    // After a successful download the item becomes offline. Its next tap then
                    // takes the local-file branch in onFontClick instead of downloading again.
                    fontItem.setPreviewRes(AssetCatalog.integerIdsEleventh[this.position - AssetCatalog.integerIdsTenth.length]);
                    fontItem.setPath("offline");
                    fontItem.setDownloadRequired(false);
                    fontAdapter.notifyItemChanged(this.position);

                    // The sticker gets the bare file name, as in the offline branch, not the
                    // absolute path.
                    String fileName = resultFile.substring(resultFile.lastIndexOf("/") + 1);
                    ((EditableStickerView) this.targetView).setTextFont(fileName);
                    ((EditableStickerView) this.targetView).setTextFontPosition(position);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public Object doInBackground(Object[] objArr) {
            // execute(new String[0]) supplies this String[]. The parameters themselves are never
            // read, because the URL comes from fontItem.
            return this.downloadFont((String[]) objArr);
        }

        @Override
        protected void onPostExecute(Object obj) {
            this.onFontDownloaded((String) obj);
        }
    }
}

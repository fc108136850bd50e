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
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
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

/**
 * The activity implements the listener interfaces of the option adapters, the text and sticker
 * views, the font picker, the sticker fragments and the text input, so all of them report back to
 * this one object. onCreate stores the same instance in listenerRef and callbackRef as weak
 * references, and the sticker fragments receive those when their tabs are created.
 */
public class DpMakerActivity extends BaseActivity implements EditorOptionAdapter.OnMainItemListener, EditorOptionAdapter.OnFrameListener ,
        EditableStickerView.StickerListener, EditorCallback, EditorOptionAdapter.OnDotListener, FontPickerDialog.ItemListener, ActivityCallback, StickerCategoryFragment.OnStickerClickListener, EditTextBackEvent.BackListener, Serializable {
    private int imageHeight;
    /**
     * Input field of textDialog. It is looked up only in processImageAsync's completion, so it is
     * null until that setup has run, and showTextEditor, the key handlers and the text watcher all
     * depend on it. It also reports the keyboard back key through setKeyEvent, which arrives here
     * as onBack.
     */
    private EditTextBackEvent editText;
    /**
     * Template index used by loadBackgroundBitmap to pick the entry in categoryItems and, for
     * bundled templates, the drawable in EditorConfig.effectTabIcons. Set only through
     * setPageIndex, which then reloads the preview.
     */
    private int pageIndex;
    private String[] categoryTitles;
    private String[] categoryIcons;
    /**
     * Fill colour slider position of the selected text layer. flipTextSticker captures it from the
     * touched layer and applyTextStyle writes it back to colorSeekBar1; the colorSeekBar1 listener
     * also updates it while the user drags.
     */
    private int colorSeekProgress;
    /**
     * Shadow colour slider position, captured and restored the same way as colorSeekProgress, and
     * updated by the colorSeekBar2 listener.
     */
    private int lastSelectedIndex;
    /**
     * Shadow strength kept at one tenth of opacitySeekBar2's progress. The bar listener stores a
     * progress of 35 as 3.5, and applyTextStyle multiplies it back to 35 when the layer is
     * selected again.
     */
    private float savedOpacity;
    /**
     * Text of the layer being edited. showTextEditor preloads it into editText when editingText is
     * set, and onTextConfirmClick replaces it with the typed text with newlines turned into
     * spaces.
     */
    private String textValue;
    private Bitmap croppedBitmap;
    /**
     * Y rotation of the selected text layer in degrees. When it is copied to contrastSeekBar it is
     * shifted by 180, because that bar treats 180 as the unrotated position.
     */
    private int rotationY;
    /**
     * Adapter behind layerPager. It is rebuilt by setupViewPager, and later tab inserts and
     * removals go through it; its titles list supplies the tab labels.
     */
    private LayerPagerAdapter pagerAdapter;
    /**
     * X rotation of the selected text layer, handled like rotationY but shown on
     * brightnessSeekBar.
     */
    private int rotationX;
    /**
     * Pager position of the sticker category list fragment. The download flow inserts a new
     * category tab at this position and then re-adds the list one slot to the right, moving this
     * value up by one.
     */
    private int currentIndex2;
    private TextView titleText;
    /**
     * The StickerView2 currently in edit mode. setActiveEditView and the sticker operation
     * listener switch edit mode off on the previous view before replacing it, so at most one
     * sticker shows edit handles.
     */
    private StickerView2 secondaryStickerView;
    /**
     * True while textDialog edits an existing layer rather than creating one. onEdit sets it and
     * onItemChosen case 2 clears it; restoreTextState clears it again after applying the new text
     * to the top layer.
     */
    private boolean editingText = false;
    /**
     * One OverlayManager reused as the style record for every new or edited text layer. It is
     * filled field by field and then handed to setTextInfo, so its values after a call describe
     * the last layer built or edited.
     */
    private OverlayManager loaderHelper = null;
    /**
     * Subscriptions of the background, sticker, photo and save chains. Adding each chain here
     * keeps its Disposable in one place.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Six icons handed, together with toolColors and the six labels in fontNames2, to
     * horizontalAdapter, which lists the main menu.
     */
    private final int[] toolIcons = {ResourceIds.ic_menu_background, ResourceIds.ic_menu_text, ResourceIds.ic_menu_sticker,
            ResourceIds.ic_menu_frame, ResourceIds.ic_menu_effect, ResourceIds.ic_menu_border};
    /**
     * One tint per icon in toolIcons, matched by index.
     */
    private final int[] toolColors = {Color.parseColor("#0968A8"), Color.parseColor("#0968A8"), Color.parseColor("#0968A8"),
            Color.parseColor("#0968A8"), Color.parseColor("#0968A8"), Color.parseColor("#0968A8")};
    /**
     * Font list selection. ThumbAdapter draws the selected border at this position, text layers
     * store it as their font position, and applyTextStyle reads it back from a touched layer.
     */
    private int currentItemIndex = 0;
    /**
     * Selected gradient row in StickerAdapter, or -1 when the text uses a plain colour. The
     * colorSeekBar1 listener resets it to -1 and addTextLayer starts each new layer at -1.
     */
    private int gradientPosition = -1;
    /**
     * Row that loses its highlight on the next click. ThumbAdapter and StickerAdapter both save
     * the old selection here and refresh that row after moving the selection.
     */
    private int previousItemIndex = 0;
    /**
     * This field and the ones down to textY are snapshots that addTextLayer copies out of
     * loaderHelper after it has added a layer; selectedStickerId, for instance, receives the text
     * colour and stickerScale the x offset.
     */
    int defaultProgress = 100;
    String defaultValue = "0";
    int shadowStyle = 0;
    float textSpacing = 0.0F;
    int outlineStyle = 0;
    int selectedStickerId = -1;
    int stickerScale = 1;
    int stickerRotation = 1;
    int textX = 0;
    int textY = 0;
    /**
     * Set by ImageDownloadTask while a template downloads. TemplateAdapter refuses template taps
     * with a toast until onDownloadFinished clears it.
     */
    private boolean isDownloading = false;
    private int loveTabIndex = 0;
    /**
     * Working list of sticker files still to fetch. collectMissingFiles and collectMissingStickers
     * clear and refill it, and downloadFiles reads it, so each collect call must come right before
     * the download or check it feeds.
     */
    private final ArrayList<String> downloadUrls = new ArrayList<>();
    private final ArrayList iconList = new ArrayList<>();
    /**
     * The two bundled fonts used for font-list positions 0 and 1; onThumbClick picks
     * fontNames[position] for those and looks in the downloaded font folder for higher positions.
     */
    private final String[] fontNames = {"designfont1.otf", "designfont2.otf"};
    /**
     * Font grid adapter over itemList, created in processImageAsync and shown by showGridPanel.
     */
    private ThumbAdapter fontAdapter;

    /**
     * StickerView2 most recently added or touched. onDelete removes this one, and addSticker
     * replaces it in place when it is a text sticker under edit.
     */
    private StickerView2 activeSticker;
    /**
     * Holds fragments, keyed by pager position, so getFragment can find a tab's fragment. The code
     * pairs each addFragment or removeFragment on pagerAdapter with a put or remove here;
     * loadResourceLists empties it before setupViewPager fills it again.
     */
    private final SparseArray<Fragment> bitmapCache = new SparseArray<>();
    /**
     * Sticker packs still available for download, shown by StickerCategoryFragment. A pack leaves
     * the list after a download with no failed file, and the list tab itself is dropped once the
     * list is empty.
     */
    private final ArrayList layerItems = new ArrayList<>();
    /**
     * Names of the sticker folders found in the app folder whose names end in "Stickers", sorted
     * with FileComparator. setupViewPager gives each one a tab, and loadResourceLists checks its
     * packs for missing files.
     */
    private final ArrayList<String> categoryNames = new ArrayList<>();
    /**
     * Absolute paths written by the latest downloadFiles run; the category fragment for the pack
     * receives them through appendStickers or appendImages.
     */
    private final ArrayList<String> downloadedPaths = new ArrayList<>();

    /**
     * One flag per sticker category, set once its tab exists, so setupViewPager and the download
     * flow add each category tab only once; before it is set, a finished download creates the tab.
     */
    private boolean smileyLoaded;
    private boolean loveLoaded;
    private boolean animalAdded;
    private boolean birdAdded;
    private boolean funnyAdded;
    private boolean carAdded;
    private boolean featherAdded;
    private boolean foodAdded;
    private boolean birthdayAdded;
    private boolean characterAdded;
    private boolean expressionAdded;
    private boolean flowerAdded;


    /**
     * Pager position of each category tab, recorded when the tab is added. The download flow uses
     * it to switch to that tab and find its fragment in bitmapCache when more stickers arrive.
     */
    private int smileyTabIndex;
    private int animalTabIndex;
    private int birdTabIndex;
    private int funnyTabIndex;
    private int carTabIndex;
    private int foodTabIndex;
    private int featherTabIndex;
    private int birthdayTabIndex;
    private int characterTabIndex;
    private int expressionTabIndex;
    private int flowerTabIndex;
    /**
     * Folder of the pack chosen in onStickerClick; downloadFiles writes each file there.
     */
    private File downloadDir;
    /**
     * Set by downloadFiles when any file in the run fails. onStickerClick resets it before each
     * pack download, and applyTemplate keeps the pack in layerItems and shows a toast while it is
     * set.
     */
    private boolean downloadFailed;

    /**
     * Frame choices for framesAdapter: bundled resource ids first, then downloaded files or remote
     * URLs. currentTab indexes it, and its position 0 is treated as "no frame" by onFrameChosen.
     */
    private final ArrayList frameItems = new ArrayList();
    /**
     * Pack entry whose download is in progress; applyTemplate removes it from layerItems once all
     * its files arrived.
     */
    private FontItem currentItem;
    /**
     * Key of that pack, such as "smiley1"; applyTemplate switches on it to choose the category
     * that receives the new stickers.
     */
    private String fontKey;

    /**
     * Subscriptions of the sticker-pack download chain started by loadLayerItems, kept apart from
     * compositeDisposable.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Dialog holding editText and its confirm, cancel and close controls; created in
     * processImageAsync's completion with back handled by onTextDialogKey.
     */
    private Dialog textDialog;
    /**
     * Unused path field in the shown code; the sticker folders are taken from the category folder
     * fields instead.
     */
    private String stickerFolderPath;
    private CardView textCard;
    private SeekBar seekBar;
    /**
     * Together with mediaType and imagePath2, the arguments of the last onStickerSelected call,
     * read by loadStickerBitmap on the io thread.
     */
    private String mediaPath;
    private int mediaType;
    private String imagePath2;
    /**
     * Sticker decoded by loadStickerBitmap. processImageAsync also shows this bitmap behind the
     * canvas when a restored session's frame path contains a slash.
     */
    private Bitmap cachedBitmap;
    private String[] fileNames;
    /**
     * Template background cropped to a square by cropBitmapCenter. previewImage shows it,
     * ApplyBlurTask blurs it, and the blur bar only reacts while it is non-null.
     */
    private Bitmap mainBitmap;
    /**
     * Template list shown by TemplateAdapter. Each item's path is either a drawable id written as
     * text or a thumbnail path, and its zipUrl is "offline", a local background path or a remote
     * one.
     */
    private final ArrayList<ArtItem> categoryItems = new ArrayList<>();
    private CardView skipCard;
    private View dialogView;
    /**
     * Template grid adapter over categoryItems, set on categoryListView.
     */
    private TemplateAdapter stickerAdapter;
    /**
     * Dialog offering a shape crop or a skip after a photo was picked; created in
     * processImageAsync's completion, so it is null before that.
     */
    private Dialog maskDialog;
    /**
     * Latest text in editText, refreshed by the text watcher on every change and checked for blank
     * input by onTextConfirmClick.
     */
    private String currentText;
    /**
     * Frame list adapter over frameItems, set on colorRecycler; onFrameChosen arrives from it.
     */
    EditorOptionAdapter framesAdapter;
    private AppCompatImageView closeButton;
    /**
     * Decoded bundled frame for currentTab, used when the frame's path has no slash.
     */
    private Bitmap placeholderBitmap;
    /**
     * Gradient list adapter (StickerAdapter), set on frameListView.
     */
    private StickerAdapter adapter;
    /**
     * Background resource for a restored session with frame 0; loadResourceLists sets it to 0.
     */
    private int defaultIcon;
    /**
     * Drawing surface placed in canvasLayout2 while the drawing toolbar is open. It is created
     * once on first use and cleared each time the toolbar opens.
     */
    private ParticleView imageRefresher;
    /**
     * The tip dialog and the fields below it through tipTextView are only created when the
     * "checkBoxChecked" preference is false.
     */
    private Dialog tipDialog;
    private CheckBox dontShowAgain;
    private Button actionButton;
    private Typeface designFont;
    private TextView tipTextView;
    /**
     * Copy of the "checkBoxChecked" preference read in processImageAsync; when false the tip
     * dialog is built and shown.
     */
    private boolean dontShowTip;
    /**
     * Main menu adapter using toolIcons, toolColors and fontNames2, shown horizontally in
     * colorList.
     */
    private EditorOptionAdapter horizontalAdapter;
    /**
     * Dot options adapter shown horizontally in thumbnailList; its choice arrives in onDotChosen.
     */
    private EditorOptionAdapter gridAdapterAlt;
    /**
     * Blur bookkeeping of opacitySeekBar: previousBlur is the level when a drag starts, and while
     * swapBlur is true defaultLevel keeps that pre-drag value instead of the new one.
     */
    private int savedBlurAlt;
    private boolean swapBlur;
    private int previousBlur;

    /**
     * Mask option card of maskDialog; a tap opens ShapeCropActivity.
     */
    private CardView maskCard;
    private CardView confirmCard;
    private CardView cancelTextCard;

    /**
     * Screen size and its width to height ratio, stored by loadResourceLists in public static
     * fields.
     */
    public static int displayHeight;
    public static float displayRatio;
    public static int displayWidth;
    /**
     * Label of the current template, "name_art" plus the one-based index; setArtName and the
     * template handlers write it.
     */
    private String artName;
    /**
     * App folder in shared storage that holds the sticker category folders listed by
     * loadStickerFolders.
     */
    private String baseFolderPath;
    /**
     * Screen height minus 104 dp converted by EditorConfig.dpToPixels, computed in
     * loadResourceLists; availableWidth is the full screen width.
     */
    float availableHeight;
    float availableWidth;
    /**
     * Names of the ".png" files already in the template thumbnail folder; null or empty means
     * every downloadable template is listed as remote.
     */
    private String[] iconFileNames;
    /**
     * Names of the ".png" files already in the frame folder, matched against
     * AssetCatalog.frameUrls.
     */
    private String[] frameFileNames;
    String dpIconPath;
    /**
     * Drawable ids of the bundled templates; loadResourceLists adds one offline template per id,
     * with font designfont1.otf for the first, designfont2.otf for the second, and so on.
     */
    private Integer[] designFontIds;
    /**
     * With dpIconNames and dpIconLocalPaths, parallel arrays for downloadable templates: thumbnail
     * URL, font URL and background URL share an index.
     */
    private String[] dpIconUrls;
    private String[] dpIconNames;
    /**
     * Decoded downloaded frame for currentTab, shown when the frame needs no download.
     */
    private Bitmap loadedBitmap;
    /**
     * Folder of downloaded template thumbnails.
     */
    private File cacheDir;
    /**
     * Folder of downloaded template backgrounds; ImageDownloadTask writes outputFile here.
     */
    private File dpDir;
    private String[] dpIconLocalPaths;
    /**
     * Bitmap of the shape crop result read from framePath, added to the canvas as a
     * "Shape_Sticker".
     */
    private Bitmap stickerBitmap;
    private String currentFont;
    /**
     * Folder of downloaded frames; downloadAndShowImage writes each frame here as PNG.
     */
    private File downloadDir2;
    private DisplayMetrics displayMetrics2;
    private int overlayWidth;
    String dpIconsDirPath;
    private int overlayHeight;
    private DisplayMetrics windowMetrics;

    /**
     * Last dot option chosen, set by onDotChosen; public and static, 1 until a choice is made.
     */
    public static int selectedMode = 1;

    /**
     * Set when a StickerView2 asks for text editing. The next addSticker then swaps that sticker
     * for the new one in place, keeping savedMatrix, and clears the flag.
     */
    private boolean inTextEdit;
    /**
     * Frame download in flight. While it is non-null, downloadAndShowImage ignores new requests;
     * its finish step sets it back to null.
     */
    private DownloadTaskHelper.DownloadCallback pendingLoad;
    Bitmap baseBitmap;
    Animator revealAnimator;

    /**
     * Whether the chosen template's font already sits in the font folder; loadImageToCard computes
     * it and ImageDownloadTask skips the font download when it is true.
     */
    private boolean fileExists;
    /**
     * Progress card of the row being downloaded, shown by the download tasks in onPreExecute and
     * hidden when they finish.
     */
    private CardView loadingView;
    /**
     * Transform of a text sticker saved in onEdit and given back to it in onTop or to its
     * replacement in addSticker.
     */
    private Matrix savedMatrix;
    /**
     * True while the drawing toolbar has been opened in this visit; cleared when the activity is
     * left through back.
     */
    public static boolean isPanelOpen;
    private SharedPreferences prefs;
    /**
     * Blur level that seeds blurLevel and, times ten, opacitySeekBar's start position in onCreate;
     * the blur bar listener updates it.
     */
    private int defaultLevel;
    private ImageView previewImage;
    /**
     * Font list for ThumbAdapter: bundled fonts from integerIdsTenth first, then one entry per
     * catalog font, marked "offline" when its file is already in the font folder.
     */
    private final ArrayList<ArtItem> itemList = new ArrayList<>();
    /**
     * One "name@thumbnail@background" entry per template downloaded in this visit; onBackPressed
     * returns the list as the activity result.
     */
    private final ArrayList<String> downloadedItems = new ArrayList<>();
    private String[] descriptions;
    /**
     * Timestamp taken just before a save; MediaStoreUtils receives it and shareMedia names the
     * shared media after it.
     */
    private long downloadId;
    /**
     * Uri string of the photo picked in the gallery, sent on to the shape crop screen and decoded
     * by loadBitmap.
     */
    private String imagePath;
    private View backgroundIndicator, sliderIndicator, effectIndicator, stickerIndicator, frameIndicator;
    /**
     * Bitmap of canvasLayout captured when fadeAnim ends, then saved and shared by
     * saveAndShareImage.
     */
    private Bitmap snapshot;
    LinearLayout mainMenuLayout;
    private RelativeLayout bottomPanel;
    private boolean isFontDownloading;
    private RecyclerView colorRecycler, thumbnailList;
    private Animation fadeAnim, showAnimation, slideOutAnimation;
    private RelativeLayout canvasLayout2, canvasLayout3;
    /**
     * Selected template position, from the intent, restored state or a template tap; it also picks
     * the text preset through applyFontPreset.
     */
    private int currentIndex;
    /**
     * Text to draw. It starts as the name passed in, follows whatever is typed in textDialog, and
     * template taps reset it to finalNameCopy.
     */
    private String finalName;
    private ImageView previewIcon;
    private RelativeLayout bottomBar;
    private LinearLayout toolbarLayout;
    private ImageButton undoButton;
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
    private ProgressDialog progressDialog;
    private Dialog loadingDialog;
    private WeakReference<Context> contextRef, contextRef3;
    private WeakReference<FragmentManager> fragmentManagerRef;
    private WeakReference<ActivityCallback> listenerRef;
    private WeakReference<StickerCategoryFragment.OnStickerClickListener> callbackRef;
    FrameLayout rootFrame, bottomFrame;
    ImageView previewImage2;
    ImageView closeImage;
    RelativeLayout contentLayout;
    private File cacheFile;
    private String frameDownloadedPath;
    /**
     * Name as first received, kept so template taps can restore it and onSaveInstanceState can
     * store it.
     */
    private String finalNameCopy;
    /**
     * Local path of the current template background, used when the template's path contains a
     * slash; restored from "bgDownloadPath".
     */
    private String selectedPath;
    private RelativeLayout optionsPanel;
    private LinearLayout bottomPanel2;
    private LinearLayout stickerToolLayout, effectToolLayout, sliderToolLayout, backgroundToolLayout, adjustToolLayout, tabContainerF, bottomLinear;
    private ImageView backButton, cancelButton;
    private RecyclerView bottomRecycler, categoryListView, frameListView;
    private RelativeLayout overlayLayout;
    /**
     * Set while the gallery or shape crop screen is open; onSaveInstanceState turns it into the
     * isFromActivityResult flag of the next instance.
     */
    private boolean galleryOpened;
    /**
     * Path of the shape crop result returned under "final_result".
     */
    private String framePath;
    /**
     * True while the flow goes through the shape crop screen, so its result becomes a shape
     * sticker; onSkipClick and addFontPreset clear it.
     */
    private boolean fromMask;
    /**
     * opacitySeekBar drives the background blur; opacitySeekBar2 drives the shadow strength of the
     * selected text layer.
     */
    private DiscreteSeekBar opacitySeekBar, opacitySeekBar2;
    /**
     * Rotation bars for the selected text layer: brightnessSeekBar sets X rotation and
     * contrastSeekBar sets Y rotation, both with 180 as the unrotated position.
     */
    private SeekBar brightnessSeekBar, contrastSeekBar;
    /**
     * Fill and shadow colour bars of the selected text layer, both running from 0 to 1791 once
     * processImageAsync sets their maximum.
     */
    private ColorPickerSeekBar colorSeekBar1, colorSeekBar2;
    /**
     * True when this instance was recreated while another screen was open; addFontPreset finishes
     * the pending step and clears it, and onActivityResult skips its own handling while it is set.
     */
    private boolean isFromActivityResult;
    ConstraintLayout rootLayout;
    /**
     * True only when state was restored; processImageAsync then reapplies the saved frame behind
     * the canvas.
     */
    private boolean hasBackground;
    /**
     * Current blur radius, 0 to 10, derived from opacitySeekBar.
     */
    private int blurLevel;
    /**
     * Selected frame position in frameItems; 0 means no frame. It is saved and restored as
     * "framePosition".
     */
    private int currentTab;
    private DisplayMetrics displayMetrics;
    /**
     * Blurred or unblurred background computed by ApplyBlurTask and then set on canvasLayout.
     */
    private Bitmap backgroundBitmap;
    /**
     * Last font file written by a download task; onDownloadFinished records its path on the
     * template item.
     */
    private File downloadedImageFile;
    /**
     * Background file written by the last ImageDownloadTask in dpDir; its path becomes
     * selectedPath.
     */
    private File outputFile;
    /**
     * Template row last tapped; onDownloadFinished applies its preset once the download ends.
     */
    private int selectedPosition;


    private StickerCategoryFragment removeLastFragment() {
        // Takes the fragment at the highest index and clears its entry from bitmapCache before the
        // pager adapter drops it, so the map never keeps a fragment the pager no longer shows; the
        // caller receives the removed fragment.
        StickerCategoryFragment stickerCategoryFragment = (StickerCategoryFragment) getFragment(currentIndex2);
        bitmapCache.remove(currentIndex2);
        // The fragment is fetched before its map entry is removed, because getFragment reads
        // bitmapCache.
        pagerAdapter.removeFragment((Context) contextRef.get(), stickerCategoryFragment);
        return stickerCategoryFragment;
    }


    /**
     * Called from onBack when the keyboard's back key fires in editText: hides the cursor and
     * drops focus; any exception is only logged.
     */
    private void clearEditTextFocus() {
        try {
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


    // Collects the entries of fileNames whose file is not yet present in the folder at path.
    private void collectMissingFiles(String path, String[] fileNames) {
        try {
            // The list is cleared first, so downloadUrls only ever reflects this one call.
            downloadUrls.clear();
            File folder = new File(path);
            // Creating the folder first lets the listing below succeed for a pack that was never
            // downloaded.
            if (!folder.exists()) {
                folder.mkdirs();
            }
            File[] localFiles = folder.listFiles();
            boolean exists;
            // With no local files every entry is missing, and the early return skips the name
            // matching.
            if (localFiles == null || localFiles.length == 0) {
                Collections.addAll(downloadUrls, fileNames);
                return;
            }
            for (String fileName : fileNames) {
                // Only the part after the last slash is compared: an entry "packs/a/star.png"
                // counts as present when the folder holds "star.png".
                String fileNameOnly = fileName.substring(fileName.lastIndexOf("/") + 1);
                exists = false;
                for (File localFile : localFiles) {
                    if (localFile.getName().equals(fileNameOnly)) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    downloadUrls.add(fileName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Saves snapshot through MediaStoreUtils on the io thread and, back on the main thread, opens
     * ShareActivityMain with the resulting Uri, or shows a failure toast. snapshot must already
     * hold the capture, which the fadeAnim end listener takes right before calling this.
     */
    private void saveAndShareImage() {
        try {
            compositeDisposable.add((Disposable) createLoadObservable().map(x22 -> saveSnapshot((String) x22)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver() {
                @Override
                protected void onStart() {
                    super.onStart();
                }

                @Override
                public void onComplete() {
                }

                @Override
                public void onNext(Object obj) {
                    handleUri((Uri) obj);
                }


                @Override
                public void onError(Throwable th) {
                    // A save that returns no Uri ends here, as map passes no null on.
                    handleUri(null);
                }

                // Wraps the Uri in a Media object named after downloadId with a ".jpg" suffix and
                // starts the share screen with isFromCreations set to false.
                private void shareMedia(Uri uri) {
                    try {
                        Media media = new Media();
                        media.setPath(uri.toString());
                        media.setName(downloadId + ".jpg");
                        media.setDateAdded(12L);
                        Intent intent = new Intent(getApplicationContext(), ShareActivityMain.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("media_object", media);
                        intent.putExtra("isFromCreations", false);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } catch (Exception e9) {
                        e9.printStackTrace();
                    }
                }

                public void handleUri(Uri uri) {
                    try {
                        if (uri != null) {
                            // The share screen is started through the application's task runner
                            // rather than directly from onNext.
                            NameArtApplication.getInstance().getTaskRunner().run(() -> shareMedia(uri)

                                    , 1);
                        } else {
                            Toast.makeText((Context) contextRef.get(), getString(StringRes.image_save_failed), 0).show();
                        }
                    } catch (Exception e10) {
                        e10.printStackTrace();
                    }
                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the sticker category list at the end of the pager and moves currentIndex2 onto it.
     * The add…Layer helpers call this after putting a new category tab where the list was: with
     * currentIndex2 = 1, the list is stored at 2 and currentIndex2 becomes 2.
     */
    private void addFragment(StickerCategoryFragment stickerCategoryFragment) {
        // A null fragment, which removeLastFragment returns when no list fragment was registered,
        // is ignored and nothing moves.
        if (stickerCategoryFragment == null) {
            return;
        }
        pagerAdapter.addFragment(stickerCategoryFragment, context.getResources().getString(StringRes.sticker_tab_title));
        bitmapCache.put(currentIndex2 + 1, stickerCategoryFragment);
        currentIndex2++;
        // The list gets this activity's click listener again, taken from callbackRef.
        stickerCategoryFragment.setOnStickerClickListener((StickerCategoryFragment.OnStickerClickListener) callbackRef.get());
    }

    /**
     * Records the template index and reloads its background off the main thread; errors are only
     * logged.
     */
    private void setPageIndex(int pageIdx) {
        try {
            pageIndex = pageIdx;
            loadPreviewImage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Copies a saved layer style into loaderHelper with backgroundPath as the new text, then,
     * while editingText is set, applies it to the top layer of canvasLayout3. onTextConfirmClick
     * passes the typed text as backgroundPath.
     */
    private void restoreTextState(OverlayManager savedState, String backgroundPath) {
        try {
            loaderHelper.setText(backgroundPath);
            loaderHelper.setFontName(savedState.getFontName());
            loaderHelper.setTextColor(savedState.getTextColor());
            loaderHelper.setTextColorProgress(savedState.getTextColorProgress());
            loaderHelper.setTextAlpha(savedState.getTextAlpha());
            loaderHelper.setXPos(savedState.getXPos());
            loaderHelper.setYPos(savedState.getYPos());
            loaderHelper.setShadowColor(savedState.getShadowColor());
            loaderHelper.setShadowColorProgress(savedState.getShadowColorProgress());
            loaderHelper.setTextureName(savedState.getTextureName());
            loaderHelper.setOutlineStyle(savedState.getOutlineStyle());
            loaderHelper.setShadowStyle(savedState.getShadowStyle());
            loaderHelper.setSpacing(savedState.getSpacing());
            loaderHelper.setLineSpacing(savedState.getLineSpacing());
            loaderHelper.setOffsetY(savedState.getOffsetY());
            loaderHelper.setOffsetX(savedState.getOffsetX());
            currentItemIndex = savedState.getFontPosition();
            gradientPosition = savedState.getGradientPosition();
            loaderHelper.setFontStyle(savedState.getFontStyle());
            loaderHelper.setFontPosition(currentItemIndex);
            loaderHelper.setGradientPosition(gradientPosition);
            loaderHelper.setShadowProgress(savedState.getShadowProgress());
            loaderHelper.setTextSpacing(textSpacing);
            loaderHelper.setType(savedState.getType());
            loaderHelper.setShadowOpacity(savedState.getShadowOpacity());
            loaderHelper.setRotationXValue(savedState.getRotationXValue());
            loaderHelper.setRotationYValue(savedState.getRotationYValue());
            loaderHelper.setRotationZValue(savedState.getRotationZValue());
            loaderHelper.setStrokeWidth(savedState.getStrokeWidth());
            loaderHelper.setStrokeColor(savedState.getStrokeColor());
            loaderHelper.setImagePath(savedState.getImagePath());
            loaderHelper.setMaskPath(savedState.getMaskPath());
            loaderHelper.setFramePath(savedState.getFramePath());

            // setTextInfo with false re-renders the top layer from loaderHelper, and its border is
            // turned back on so the style controls keep acting on it.
            if (editingText) {
                ((EditableStickerView) canvasLayout3.getChildAt(canvasLayout3.getChildCount() - 1)).setTextInfo(loaderHelper, false);
                ((EditableStickerView) canvasLayout3.getChildAt(canvasLayout3.getChildCount() - 1)).setBorderVisibility(true);
                editingText = false;
            }



            int childCount = canvasLayout3.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = canvasLayout3.getChildAt(i);
                if (child instanceof EditableStickerView) {
                    EditableStickerView stickerView = (EditableStickerView) child;
                    stickerView.setBorderVisibility(stickerView.getBorderVisibility());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Keeps one StickerView2 in edit mode: the previous one is switched off before textLayer is
     * switched on. A null textLayer throws after the old view was switched off, and the exception
     * is only logged.
     */
    private void setActiveEditView(StickerView2 textLayer) {
        try {
            StickerView2 secondaryStickerView1 = secondaryStickerView;
            if (secondaryStickerView1 != null) {
                secondaryStickerView1.setInEdit(false);
            }
            secondaryStickerView = textLayer;
            textLayer.setInEdit(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new text layer: fills loaderHelper with a complete style, creates an
     * EditableStickerView from it on top of canvasLayout3, records the style in the snapshot
     * fields and moves the style sliders to the new values.
     */
    private void addTextLayer(String typedText, String str2, int leftMargin, int topMargin, int rotation, int stickerStickId, int sticker_opacity, int i6, float spacing, float spacing2, int fontStyle, int shadowSeek, float letterSpacingSeek, int shadowPrSeek, int offsetX, int offsetY) {

        try {

            int childCount = canvasLayout3.getChildCount();
            loaderHelper.setText(typedText);
            loaderHelper.setFontName(str2);
            // The parameter names do not match their use: leftMargin becomes the text colour,
            // rotation the shadow colour, sticker_opacity the shadow radius and stickerStickId the
            // shadow colour progress; spacing and spacing2 are the x and y position.
            loaderHelper.setTextColor(leftMargin);
            loaderHelper.setTextColorProgress(topMargin);
            // Full alpha, no texture, no outline or shadow style, no rotation or stroke, and empty
            // image, mask and frame paths; callers only choose colour, shadow, font, position,
            // size values and offsets.
            loaderHelper.setTextAlpha(255);
            loaderHelper.setShadowColor(rotation);
            loaderHelper.setShadowProgress(sticker_opacity);
            loaderHelper.setShadowColorProgress(stickerStickId);
            loaderHelper.setTextureName("0");
            loaderHelper.setOutlineStyle(0);
            loaderHelper.setShadowStyle(0);
            loaderHelper.setXPos((int) spacing);
            loaderHelper.setYPos((int) spacing2);
            loaderHelper.setOffsetY(offsetY);
            loaderHelper.setOffsetX(offsetX);
            // Font index of the preset; gradientPosition -1 marks a plain colour fill.
            currentItemIndex = i6;
            gradientPosition = -1;
            loaderHelper.setFontStyle(fontStyle);
            loaderHelper.setFontPosition(currentItemIndex);
            loaderHelper.setGradientPosition(gradientPosition);
            loaderHelper.setHeight(shadowSeek);
            loaderHelper.setTextSpacing(letterSpacingSeek);
            loaderHelper.setType("TEXT");
            loaderHelper.setShadowOpacity(shadowPrSeek);
            loaderHelper.setRotationXValue(0);
            loaderHelper.setRotationYValue(0);
            loaderHelper.setRotationZValue(0);
            loaderHelper.setStrokeWidth(0);
            loaderHelper.setStrokeColor(0);
            loaderHelper.setImagePath("");
            loaderHelper.setMaskPath("");
            loaderHelper.setFramePath("");

            EditableStickerView textLayerView =  new EditableStickerView(getApplicationContext());
            if (loaderHelper != null) {
                textLayerView.setTextInfo(loaderHelper, false);
            }
            // A generated id keeps each layer distinct inside canvasLayout3.
            textLayerView.setId(View.generateViewId());
            textLayerView.setScale(1.0f, 1.0f);
            textLayerView.setStickerListener(this);
            // New layers start without a border, so the colour, shadow, rotation and gradient
            // controls leave them alone until the user touches them.
            textLayerView.setBorderVisibility(false);


            canvasLayout3.addView(textLayerView);

            selectedStickerId = loaderHelper.getTextColor();
            textX = loaderHelper.getXPos();
            textY = loaderHelper.getYPos();
            stickerScale = loaderHelper.getOffsetX();
            stickerRotation = loaderHelper.getOffsetY();
            defaultProgress = loaderHelper.getTextAlpha();
            defaultValue = loaderHelper.getTextureName();
            shadowStyle = loaderHelper.getShadowStyle();
            outlineStyle = loaderHelper.getOutlineStyle();
            // opacitySeekBar2 receives the raw shadow value, the rotation bars are set to 0, and
            // the colour bars move to the colour progress values passed in.
            opacitySeekBar2.setProgress(sticker_opacity);
            brightnessSeekBar.setProgress(0);
            contrastSeekBar.setProgress(0);
            colorSeekBar1.setProgress(topMargin);
            colorSeekBar2.setProgress(stickerStickId);

            for (int i = 0; i < childCount; i++) {
                textLayerView.setTextFontPosition(currentItemIndex);
                textLayerView.setGradientPosition(gradientPosition);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Reads the touched text layer's colour, shadow, rotation and text into fields, shows
     * mainMenuLayout, and moves the rotation bars to the layer's rotation plus 180. Fifty
     * milliseconds later applyTextStyle syncs the font, gradient and colour controls with the same
     * layer.
     */
    private void flipTextSticker(View view) {
        try {
            mainMenuLayout.setVisibility(View.VISIBLE);
            EditableStickerView editableStickerView = (EditableStickerView) view;
            gradientPosition = editableStickerView.getGradientPosition();
            colorSeekProgress = editableStickerView.getTextColorSeekBarProgress();
            lastSelectedIndex = editableStickerView.getTextShadowColorSeekBarProgress();
            savedOpacity = editableStickerView.getTextShadowProg();
            this.rotationY = editableStickerView.getRotationYValue();
            this.rotationX = editableStickerView.getRotationXValue();
            this.textValue = editableStickerView.getText();
            // Worked example: a Y rotation of -40 becomes progress 140, and the bar listener maps
            // 140 back to -40; a rotation of 0 becomes 180, the bar's neutral point.
            int i = this.rotationY;
            if (i == 0) {
                this.rotationY = 180;
            } else {
                this.rotationY = i + 180;
            }
            int i2 = this.rotationX;
            if (i2 == 0) {
                this.rotationX = 180;
            } else {
                this.rotationX = i2 + 180;
            }
            this.contrastSeekBar.setProgress(this.rotationY);
            this.brightnessSeekBar.setProgress(this.rotationX);
            // applyTextStyle runs on the main thread after a 50 ms delay.
            new Handler(Looper.getMainLooper()).postDelayed(() -> applyTextStyle(view), 50L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideActivePanel() {
        try {
            // Closes only the first open panel in this order: drawing toolbar, frame list, sticker
            // panel, template grid.
            if (toolbarLayout.getVisibility() == View.VISIBLE) {
                // Merge the drawn overlay onto the anchor image before hiding the toolbar.
                Bitmap canvasBitmap = captureScreenshot(canvasLayout2);
                Bitmap anchorBitmap = captureScreenshot(anchorImage);
                int findId = anchorImage.getWidth();
                int id = anchorImage.getHeight();
                // The merged bitmap takes the anchor image's size; both captures are drawn at the
                // origin, the drawing over the image.
                Bitmap bitmap3 = Bitmap.createBitmap(findId, id, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap3);
                canvas.drawBitmap(anchorBitmap, 0.0f, 0.0f, null);
                canvas.drawBitmap(canvasBitmap, 0.0f, 0.0f, null);
                anchorImage.setImageBitmap(bitmap3);
                // After merging, the drawing view is removed, so the strokes survive only as
                // pixels in anchorImage.
                canvasLayout2.removeAllViews();

                toolbarLayout.startAnimation(slideOutAnimation);
                toolbarLayout.setVisibility(View.INVISIBLE);
            } else if (colorRecycler.getVisibility() == View.VISIBLE) {
                colorRecycler.startAnimation(slideOutAnimation);
                colorRecycler.setVisibility(View.INVISIBLE);
            } else if (colorPanelLayout.getVisibility() == View.VISIBLE) {
                colorPanelLayout.startAnimation(slideOutAnimation);
                colorPanelLayout.setVisibility(View.INVISIBLE);
            } else if (categoryListView.getVisibility() == View.VISIBLE) {
                categoryListView.startAnimation(slideOutAnimation);
                categoryListView.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the sticker pager. Position 0 always holds the image fragment, then one tab follows
     * per category folder in categoryNames order, and the category list comes last when any
     * category is still missing.
     */
    private void setupViewPager(final ViewPager2 viewPager) {
        try {
            this.pagerAdapter = new LayerPagerAdapter(this.fragmentManagerRef.get(), DpMakerActivity.this.getLifecycle());

            // No category folder yet: only the image tab at 0 and the list at 1, with
            // currentIndex2 = 1.
            if (this.categoryNames.size() == 0) {
                try {
                    ImageRequestBuilder _imageFragment = ImageRequestBuilder.newInstance();
                    _imageFragment.setListener(this);
                    this.pagerAdapter.addFragment(_imageFragment, context.getResources().getString(StringRes.imageTab));
                    this.bitmapCache.put(0, _imageFragment);

                    final StickerCategoryFragment _fragRef = StickerCategoryFragment.newInstance(this.layerItems);
                    this.pagerAdapter.addFragment(_fragRef, context.getResources().getString(StringRes.categoriesTab));
                    this.bitmapCache.put(1, _fragRef);
                    this.currentIndex2 = 1;
                    _fragRef.setOnStickerClickListener(this.callbackRef.get());
                } catch (Exception _loopEx) {
                    _loopEx.printStackTrace();
                }

            } else {
                try {
                    ImageRequestBuilder _imageFragment2 = ImageRequestBuilder.newInstance();
                    _imageFragment2.setListener(this);
                    this.pagerAdapter.addFragment(_imageFragment2, context.getResources().getString(StringRes.imageTab));
                    this.bitmapCache.put(0, _imageFragment2);
                    // The tab for the entry at index sits at index + 1 because position 0 is the
                    // image tab; a second folder such as ".BirdStickers" lands at 2, and
                    // birdTabIndex becomes 2.
                    for (int index = 0; index < this.categoryNames.size(); ++index) {
                        switch (this.categoryNames.get(index)) {
                            case ".CharacterStickers": {
                                if (characterAdded) break;
                                try {
                                    characterAdded = true;
                                    CharacterStickerFragment characterSticFragment = CharacterStickerFragment.newInstance();
                                    this.pagerAdapter.addFragment(characterSticFragment, context.getResources().getString(StringRes.characterTab));
                                    this.bitmapCache.put(index + 1, characterSticFragment);
                                    characterSticFragment.setListener(this.listenerRef.get());
                                    characterTabIndex = index + 1;
                                } catch (Exception exc) {
                                    exc.printStackTrace();
                                }
                                break;
                            }
                            case ".ExpressionStickers": {
                                if (expressionAdded) break;

                                try {
                                    expressionAdded = true;
                                    ExpressionStickerFragment expressionSticqerFragment = ExpressionStickerFragment.newInstance();
                                    this.pagerAdapter.addFragment(expressionSticqerFragment, context.getResources().getString(StringRes.expressionTab));
                                    this.bitmapCache.put(index + 1, expressionSticqerFragment);
                                    expressionSticqerFragment.setListener(this.listenerRef.get());
                                    expressionTabIndex = index + 1;
                                } catch (Exception exc) {
                                    exc.printStackTrace();
                                }

                                break;
                            }
                            case ".BirthdayStickers": {
                                try {
                                    if (birthdayAdded) break;
                                    birthdayAdded = true;
                                    BirthdayStickerFragment _birthdayfrag = BirthdayStickerFragment.newInstance();
                                    this.pagerAdapter.addFragment(_birthdayfrag, context.getResources().getString(StringRes.birthdayTab));
                                    this.bitmapCache.put(index + 1, _birthdayfrag);
                                    _birthdayfrag.setListener(this.listenerRef.get());
                                    this.birthdayTabIndex = index + 1;
                                } catch (Exception exc) {
                                    exc.printStackTrace();
                                }
                                break;
                            }
                            case ".SmileyStickers": {
                                // The smiley tab is guarded by smileyLoaded and its position is kept
                                // in smileyTabIndex, and the love tab below uses loveLoaded and
                                // loveTabIndex.
                                if (this.smileyLoaded) break;

                                try {
                                    this.smileyLoaded = true;
                                    SmileyEffect _smileyfragment = SmileyEffect.newInstance();
                                    this.pagerAdapter.addFragment(_smileyfragment, context.getResources().getString(StringRes.smileyTab));
                                    this.bitmapCache.put(index + 1, _smileyfragment);
                                    _smileyfragment.setListener(this.listenerRef.get());
                                    this.smileyTabIndex = index + 1;
                                } catch (Exception _smileyfragmentEx) {
                                    _smileyfragmentEx.printStackTrace();
                                }

                                break;
                            }
                            case ".AnimalStickers":
                                if (this.animalAdded) break;
                                try {
                                    this.animalAdded = true;
                                    AnimalEffect _animalfragment = AnimalEffect.newInstance();
                                    this.pagerAdapter.addFragment(_animalfragment, context.getResources().getString(StringRes.animalTab));
                                    this.bitmapCache.put(index + 1, _animalfragment);
                                    _animalfragment.setListener(this.listenerRef.get());
                                    this.animalTabIndex = index + 1;
                                } catch (Exception _animalfragmentEx) {
                                    _animalfragmentEx.printStackTrace();
                                }
                                break;
                            case ".LoveStickers": {
                                if (loveLoaded) break;
                                try {
                                    loveLoaded = true;
                                    LoveStickersFragment _cloudfragment = LoveStickersFragment.newInstance();
                                    this.pagerAdapter.addFragment(_cloudfragment, context.getResources().getString(StringRes.loveTab));
                                    this.bitmapCache.put(index + 1, _cloudfragment);
                                    _cloudfragment.setListener(this.listenerRef.get());
                                    this.loveTabIndex = index + 1;

                                } catch (Exception _cloudEx) {
                                    _cloudEx.printStackTrace();
                                }
                                break;
                            }
                            case ".BirdStickers": {
                                if (this.birdAdded) break;
                                try {
                                    this.birdAdded = true;
                                    BirdEffect _birdEffect = BirdEffect.newInstance();
                                    this.pagerAdapter.addFragment(_birdEffect, context.getResources().getString(StringRes.birdTab));
                                    this.bitmapCache.put(index + 1, _birdEffect);
                                    _birdEffect.setListener(this.listenerRef.get());
                                    this.birdTabIndex = index + 1;

                                } catch (Exception _cloudEx) {
                                    _cloudEx.printStackTrace();
                                }
                                break;
                            }
                            case ".FunnyStickers": {
                                if (this.funnyAdded) break;

                                try {
                                    this.funnyAdded = true;
                                    FunnyStickersFragment _funnyfragment = FunnyStickersFragment.newInstance();
                                    this.pagerAdapter.addFragment(_funnyfragment, context.getResources().getString(StringRes.funnyTab));
                                    this.bitmapCache.put(index + 1, _funnyfragment);
                                    _funnyfragment.setListener(this.listenerRef.get());
                                    this.funnyTabIndex = index + 1;
                                } catch (Exception _funnyEx) {
                                    _funnyEx.printStackTrace();
                                }
                                break;
                            }
                            case ".CarStickers": {
                                if (this.carAdded) break;

                                try {
                                    carAdded = true;
                                    CarStickerFragment _carsfragment = CarStickerFragment.newInstance();
                                    this.pagerAdapter.addFragment(_carsfragment, context.getResources().getString(StringRes.carTab));
                                    this.bitmapCache.put(index + 1, _carsfragment);
                                    _carsfragment.setListener(this.listenerRef.get());
                                    this.carTabIndex = index + 1;
                                } catch (Exception _carsEx) {
                                    _carsEx.printStackTrace();
                                }
                                break;
                            }
                            case ".FeatherStickers": {
                                if (this.featherAdded) break;
                                try {
                                    this.featherAdded = true;
                                    FeatherStickersFragment _showsfragment = FeatherStickersFragment.newInstance();
                                    this.pagerAdapter.addFragment(_showsfragment, context.getResources().getString(StringRes.featherTab));
                                    this.bitmapCache.put(index + 1, _showsfragment);
                                    _showsfragment.setListener(this.listenerRef.get());
                                    this.featherTabIndex = index + 1;
                                } catch (Exception _showsEx) {
                                    _showsEx.printStackTrace();
                                }
                                break;
                            }
                            case ".FlowerStickers": {
                                if (this.flowerAdded) break;
                                try {
                                    this.flowerAdded = true;
                                    FlowerStickersFragment _flowerfragment = FlowerStickersFragment.newInstance();
                                    this.pagerAdapter.addFragment(_flowerfragment, context.getResources().getString(StringRes.flowerTab));
                                    this.bitmapCache.put(index + 1, _flowerfragment);
                                    _flowerfragment.setListener(this.listenerRef.get());
                                    this.flowerTabIndex = index + 1;
                                } catch (Exception _flowerEx) {
                                    _flowerEx.printStackTrace();
                                }
                                break;
                            }
                            case ".FoodStickers": {
                                if (this.foodAdded) break;
                                try {
                                    this.foodAdded = true;
                                    FoodStickersFragment _foodfragment = FoodStickersFragment.newInstance();
                                    this.pagerAdapter.addFragment(_foodfragment, context.getResources().getString(StringRes.foodTab));
                                    this.bitmapCache.put(index + 1, _foodfragment);
                                    _foodfragment.setListener(this.listenerRef.get());
                                    this.foodTabIndex = index + 1;
                                } catch (Exception _foodEx) {
                                    _foodEx.printStackTrace();
                                }
                            }
                            // The break here ends the food case as the others do.
                            break;
                        }
                    }
                    // The category tab is only added while some categories are still missing
                    if (this.categoryNames.size() != categoryKeys.length) {
                        try {
                            final StickerCategoryFragment _fragRef2 = StickerCategoryFragment.newInstance(this.layerItems);
                            this.pagerAdapter.addFragment(_fragRef2, context.getResources().getString(StringRes.categoriesTab));
                            // The list goes after the category tabs: with three folders it is
                            // stored at 4 and currentIndex2 becomes 4.
                            this.bitmapCache.put(this.categoryNames.size() + 1, _fragRef2);
                            this.currentIndex2 = this.categoryNames.size() + 1;
                            _fragRef2.setOnStickerClickListener(this.callbackRef.get());
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }

                    }
                } catch (Exception _outerEx) {
                    _outerEx.printStackTrace();
                }
            }
            // The adapter is attached only once all tabs are added; processImageAsync then
            // attaches the TabLayoutMediator.
            viewPager.setAdapter(this.pagerAdapter);
        } catch (Exception _setupEx) {
            _setupEx.printStackTrace();
        }
    }

    /**
     * Removes every layer and, 200 ms later on the main thread, adds the name again styled by
     * preset fontResId.
     */
    private void applyFontPreset(final int fontResId) {
        try {
            this.canvasLayout3.removeAllViews();
            new Handler(Looper.getMainLooper()).postDelayed(() -> addFontPreset(fontResId), 200L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the font grid, bottomRecycler in a four-column grid backed by fontAdapter, and hides
     * the other bottom panels. Each panel only animates when its visibility actually changes.
     */
    private void showGridPanel() {
        try {
            if (this.optionsPanel.getVisibility() == View.VISIBLE) {
                this.optionsPanel.setVisibility(View.GONE);
                this.optionsPanel.startAnimation(this.slideOutAnimation);
            }

            if (mainMenuLayout.getVisibility() == View.VISIBLE) {
                mainMenuLayout.setVisibility(View.GONE);
                mainMenuLayout.startAnimation(this.slideOutAnimation);

            }
            if (this.frameListView.getVisibility() == View.VISIBLE) {
                this.frameListView.setVisibility(View.GONE);
                this.frameListView.startAnimation(this.slideOutAnimation);
            }
            if (this.bottomPanel.getVisibility() == View.VISIBLE) {
                this.bottomPanel.setVisibility(View.GONE);
                this.bottomPanel.startAnimation(this.slideOutAnimation);
            }

            if (this.bottomRecycler.getVisibility() == View.GONE) {
                this.bottomRecycler.setVisibility(View.VISIBLE);
                this.bottomRecycler.startAnimation(this.showAnimation);
            }
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4, 1, false);
            this.bottomRecycler.setLayoutManager(gridLayoutManager);
            this.bottomRecycler.setAdapter(this.fontAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the keyboard 400 ms after the call, posted on editText; unlike most handlers here, a
     * failure is rethrown rather than logged.
     */
    private void scheduleEditTextUpdate() {
        try {
            this.editText.postDelayed(() -> showKeyboard(), 400L);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Styles loadingDialog and shows it unless it is already showing or the activity is finishing;
     * the width is worked out from the current display metrics.
     */
    private void showLoadingDialog() {
        try {
            int widthPixels = getResources().getDisplayMetrics().widthPixels;
            if (this.loadingDialog.getWindow() != null) {
                this.loadingDialog.getWindow().setBackgroundDrawableResource(ColorRes.dialogBackground);
                // On scoped-storage systems the status bar is hidden through the activity window's
                // insets controller; otherwise the dialog window gets the fullscreen flag.
                if (StorageModeCheck.isScopedStorage()) {
                    WindowInsetsController insetsController = getWindow().getInsetsController();
                    if (insetsController != null) {
                        insetsController.hide(WindowInsets.Type.statusBars());
                    }
                } else {
                    this.loadingDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            }
            // A new content view is inflated on every call, replacing the previous one.
            View view = getLayoutInflater().inflate(LayoutIds.dialogLayout, null, false);
            this.loadingDialog.setContentView(view);
            // Centered, 90% of the screen width
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(this.loadingDialog.getWindow().getAttributes());
            params.width = (int) (widthPixels * 0.9F);
            params.gravity = Gravity.CENTER;
            this.loadingDialog.getWindow().setAttributes(params);
            if (this.loadingDialog != null && !this.loadingDialog.isShowing() && !isFinishing()) {
                this.loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles the soft keyboard; hideTextEditor uses it to close the keyboard opened by
     * showKeyboard.
     */
    private void toggleKeyboard() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes both tracked sticker views out of edit mode, setting both the inEdit field and
     * setInEdit. It runs before captures, so edit handles do not end up in saved images.
     */
    private void clearEditState() {
        try {
            if (this.activeSticker != null) {
                this.activeSticker.inEdit = false;
                this.activeSticker.setInEdit(false);
            }
            if (this.secondaryStickerView != null) {
                this.secondaryStickerView.setInEdit(false);
                this.secondaryStickerView.inEdit = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows mainMenuLayout and hides the options panel, font grid, bottom panel and gradient list.
     */
    private void showBasePanel() {
        try {
            if (this.optionsPanel.getVisibility() == View.VISIBLE) {
                this.optionsPanel.setVisibility(View.GONE);
                this.optionsPanel.startAnimation(this.slideOutAnimation);
            }

            if (this.bottomRecycler.getVisibility() == View.VISIBLE) {
                this.bottomRecycler.setVisibility(View.GONE);
                this.bottomRecycler.startAnimation(this.slideOutAnimation);
            }
            if(this.bottomPanel.getVisibility() == View.VISIBLE) {
                this.bottomPanel.setVisibility(View.GONE);
                this.bottomPanel.startAnimation(this.slideOutAnimation);
            }
            if(this.frameListView.getVisibility() == View.VISIBLE) {
                this.frameListView.setVisibility(View.GONE);
                this.frameListView.startAnimation(this.slideOutAnimation);
            }
            if (this.mainMenuLayout.getVisibility() == View.GONE) {
                this.mainMenuLayout.setVisibility(View.VISIBLE);
                this.mainMenuLayout.startAnimation(this.showAnimation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the io thread: downloads each name in downloadUrls from ContentServer into
     * downloadDir, continues past failures, and returns the last path written, or null when
     * nothing was written, including when downloadUrls is empty.
     */
    private String downloadFiles() {
        // Clear the previous downloadedPaths
        downloadedPaths.clear();

        String lastDownloadedPath = null; // Variable to store the last downloaded file path
        FileOutputStream outputStream = null;
        InputStream inputStream = null;
        HttpURLConnection urlConnection = null;

        for (int i = 0; i < downloadUrls.size(); i++) {
            File downloadedFile = null;

            try {
                URL url = new URL(ContentServer.url(downloadUrls.get(i)));

                urlConnection = (HttpURLConnection) url.openConnection();
                inputStream = urlConnection.getInputStream();

                // The substring keeps the leading slash, as in "/star.png"; File(parent, child)
                // still resolves that inside downloadDir.
                String fileName = downloadUrls.get(i).substring(downloadUrls.get(i).lastIndexOf('/'));
                downloadedFile = new File(downloadDir, fileName);

                // Ensure the parent directory exists
                File parentDir = downloadedFile.getParentFile();

                Objects.requireNonNull(parentDir).mkdirs();

                // An existing file of the same name is deleted and written again.
                if (downloadedFile.exists()) {
                    downloadedFile.delete();
                }

                outputStream = new FileOutputStream(downloadedFile);

                // Copies in 2 KB chunks until read returns -1.
                byte[] buffer = new byte[2048];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }

                outputStream.flush();

                // Add the path to the list
                String filePath = downloadedFile.getAbsolutePath();

                downloadedPaths.add(filePath);

                lastDownloadedPath = filePath; // Store the last downloaded file path

            } catch (Exception e) {
                // Any file left by a failed download is deleted, so a partly written file does
                // not stay on disk; it is not added to downloadedPaths.
                if (downloadedFile != null && downloadedFile.exists()) {
                    downloadedFile.delete();
                }
                downloadFailed = true;
                e.printStackTrace();
            } finally {
                // Clean up resources
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (urlConnection != null) {
                        urlConnection.disconnect();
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

        // Return the last downloaded file path
        return lastDownloadedPath;
    }

    /**
     * Shows the loading dialog, runs downloadFiles on the io thread and, on the main thread, hands
     * the result to applyTemplate for the pack in fontKey. onStickerClick must have filled
     * downloadUrls and downloadDir first.
     */
    private void loadLayerItems() {
        try {
            disposables.add((Disposable) createLoadObservable()
                    .map(input -> downloadFiles())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver() {
                        // Handles the download result: null shows the network toast; otherwise the
                        // pack leaves layerItems unless a file failed, and the new stickers go to
                        // their category tab.
                        public void applyTemplate(String result) {
                            try {
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }

                                int index = 0;
                                if (result != null) {
                                    if (!downloadFailed) {
                                        // A partial failure keeps the pack in the list so it can
                                        // be tapped again, and shows the toast, while the files
                                        // that did arrive are still added.
                                        layerItems.remove(currentItem);
                                    } else {
                                        Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.file_download_error_please_check_your_internet_connection), Toast.LENGTH_SHORT).show();
                                    }
                                    // With no packs left to offer, the category list tab is
                                    // removed here.
                                    if (layerItems.size() == 0) {
                                        try {
                                            StickerCategoryFragment loadingFragment = (StickerCategoryFragment) getFragment(currentIndex2);
                                            bitmapCache.remove(currentIndex2);
                                            pagerAdapter.removeFragment((Context) contextRef.get(), loadingFragment);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // Map the sticker key to its category, then add that category's tab or append the new stickers to it
                                    switch (fontKey) {
                                        case "smiley1": index = 10; break;
                                        case "smiley2": index = 11; break;
                                        case "funny1": index = 16; break;
                                        case "funny2": index = 17; break;
                                        case "birthday1": break;
                                        case "birthday2": index = 1; break;
                                        case "animal1": index = 12; break;
                                        case "animal2": index = 13; break;
                                        case "flower1": index = 6; break;
                                        case "flower2": index = 7; break;
                                        case "feather1": index = 20; break;
                                        case "feather2": index = 21; break;
                                        case "car1": index = 18; break;
                                        case "car2": index = 19; break;
                                        case "bird1": index = 14; break;
                                        case "bird2": index = 15; break;
                                        case "food1": index = 22; break;
                                        case "food2": index = 23; break;
                                        case "love1": index = 8; break;
                                        case "love2": index = 9; break;
                                        case "expression1": index = 4; break;
                                        case "expression2": index = 5; break;
                                        case "character1": index = 2; break;
                                        case "character2": index = 3; break;
                                        default: index = -1; break;
                                    }

                                    // Each pair of keys maps to one category. If that category has
                                    // no tab yet, the list tab is taken out and, 200 ms later, the
                                    // new category tab is put where the list was and the list is
                                    // added after it. Otherwise the pager switches to the existing
                                    // tab and the new paths are appended.
                                    switch (index) {
                                        // "birthday1" leaves index at its starting value 0, so
                                        // both birthday keys land here.
                                        case 0:
                                        case 1:
                                            if (!birthdayAdded) {
                                                try {
                                                    StickerCategoryFragment loadingFragment = removeLastFragment();
                                                    new Handler(Looper.getMainLooper()).postDelayed(() -> addBirthdayLayer(loadingFragment), 200);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (birthdayTabIndex != -1) {
                                                try {
                                                    layerPager.setCurrentItem(birthdayTabIndex);
                                                    BirthdayStickerFragment frameFragment = (BirthdayStickerFragment) getFragment(birthdayTabIndex);
                                                    frameFragment.appendStickers(downloadedPaths);
                                                    // refreshCurrentFragment updates the list's
                                                    // selection, but only while packs remain.
                                                    refreshCurrentFragment();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            break;
                                        case 2:
                                        case 3:
                                            if (!characterAdded) {
                                                try {
                                                    StickerCategoryFragment loadingFragment = removeLastFragment();
                                                    new Handler(Looper.getMainLooper()).postDelayed(() -> addStickerLayer(loadingFragment), 200);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (characterTabIndex != -1) {
                                                try {
                                                    layerPager.setCurrentItem(characterTabIndex);
                                                    CharacterStickerFragment characterFragment = (CharacterStickerFragment) getFragment(characterTabIndex);
                                                    characterFragment.appendStickers(downloadedPaths);
                                                    refreshCurrentFragment();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            break;
                                        case 4:
                                        case 5:
                                            if (!expressionAdded) {
                                                try {
                                                    StickerCategoryFragment loadingFragment = removeLastFragment();
                                                    new Handler(Looper.getMainLooper()).postDelayed(() -> addNeonLayer(loadingFragment), 200);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (expressionTabIndex != -1) {
                                                try {
                                                    layerPager.setCurrentItem(expressionTabIndex);
                                                    ExpressionStickerFragment expressionFragment = (ExpressionStickerFragment) getFragment(expressionTabIndex);
                                                    expressionFragment.appendStickers(downloadedPaths);
                                                    refreshCurrentFragment();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            break;
                                        case 6:
                                        case 7:
                                            if (!flowerAdded) {
                                                try {
                                                    StickerCategoryFragment loadingFragment = removeLastFragment();
                                                    new Handler(Looper.getMainLooper()).postDelayed(() -> addGraphicLayer(loadingFragment), 200);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (flowerTabIndex != -1) {
                                                try {
                                                    layerPager.setCurrentItem(flowerTabIndex);
                                                    FlowerStickersFragment flowerFragment = (FlowerStickersFragment) getFragment(flowerTabIndex);
                                                    flowerFragment.appendImages(downloadedPaths);
                                                    refreshCurrentFragment();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            break;
                                        case 8:
                                        case 9:
                                            if (!loveLoaded) {
                                                try {
                                                    StickerCategoryFragment loadingFragment = removeLastFragment();
                                                    new Handler(Looper.getMainLooper()).postDelayed(() -> addCloudLayer(loadingFragment), 200);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (loveTabIndex != -1) {
                                                try {
                                                    layerPager.setCurrentItem(loveTabIndex);
                                                    LoveStickersFragment loveFragment = (LoveStickersFragment) getFragment(loveTabIndex);
                                                    loveFragment.appendImages(downloadedPaths);
                                                    refreshCurrentFragment();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            break;
                                        case 10:
                                        case 11:
                                            if (!smileyLoaded) {
                                                try {
                                                    StickerCategoryFragment loadingFragment = removeLastFragment();
                                                    new Handler(Looper.getMainLooper()).postDelayed(() -> addMaskLayer(loadingFragment), 200);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (smileyTabIndex != -1) {
                                                try {
                                                    layerPager.setCurrentItem(smileyTabIndex);
                                                    SmileyEffect maskFragment = (SmileyEffect) getFragment(smileyTabIndex);
                                                    maskFragment.appendStickers(downloadedPaths);
                                                    refreshCurrentFragment();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            break;
                                        case 12:
                                        case 13:
                                            if (!animalAdded) {
                                                try {
                                                    StickerCategoryFragment loadingFragment = removeLastFragment();
                                                    new Handler(Looper.getMainLooper()).postDelayed(() -> addBrushLayer(loadingFragment), 200);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (animalTabIndex != -1) {
                                                try {
                                                    layerPager.setCurrentItem(animalTabIndex);
                                                    AnimalEffect brushFragment = (AnimalEffect) getFragment(animalTabIndex);
                                                    brushFragment.appendStickers(downloadedPaths);
                                                    refreshCurrentFragment();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            break;
                                        case 14:
                                        case 15:
                                            if (!birdAdded) {
                                                try {
                                                    StickerCategoryFragment loadingFragment = removeLastFragment();
                                                    new Handler(Looper.getMainLooper()).postDelayed(() -> addFrameLayer(loadingFragment), 200);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (birdTabIndex != -1) {
                                                try {
                                                    layerPager.setCurrentItem(birdTabIndex);
                                                    BirdEffect drawFragment = (BirdEffect) getFragment(birdTabIndex);
                                                    drawFragment.appendStickers(downloadedPaths);
                                                    refreshCurrentFragment();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            break;
                                        case 16:
                                        case 17:
                                            if (!funnyAdded) {
                                                try {
                                                    StickerCategoryFragment loadingFragment = removeLastFragment();
                                                    new Handler(Looper.getMainLooper()).postDelayed(() -> addVectorLayer(loadingFragment), 200);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (funnyTabIndex != -1) {
                                                try {
                                                    layerPager.setCurrentItem(funnyTabIndex);
                                                    FunnyStickersFragment vectorFragment = (FunnyStickersFragment) getFragment(funnyTabIndex);
                                                    vectorFragment.appendImages(downloadedPaths);
                                                    refreshCurrentFragment();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            break;
                                        case 18:
                                        case 19:
                                            if (!carAdded) {
                                                try {
                                                    StickerCategoryFragment loadingFragment = removeLastFragment();
                                                    new Handler(Looper.getMainLooper()).postDelayed(() -> addHeartLayer(loadingFragment), 200);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (carTabIndex != -1) {
                                                try {
                                                    layerPager.setCurrentItem(carTabIndex);
                                                    CarStickerFragment heartFragment = (CarStickerFragment) getFragment(carTabIndex);
                                                    heartFragment.appendStickers(downloadedPaths);
                                                    refreshCurrentFragment();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            break;
                                        case 20:
                                        case 21:
                                            if (!featherAdded) {
                                                try {
                                                    StickerCategoryFragment loadingFragment = removeLastFragment();
                                                    new Handler(Looper.getMainLooper()).postDelayed(() -> addPaintLayer(loadingFragment), 200);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (featherTabIndex != -1) {
                                                try {
                                                    layerPager.setCurrentItem(featherTabIndex);
                                                    FeatherStickersFragment paintFragment = (FeatherStickersFragment) getFragment(featherTabIndex);
                                                    paintFragment.appendImages(downloadedPaths);
                                                    refreshCurrentFragment();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            break;
                                        case 22:
                                        case 23:
                                            if (!foodAdded) {
                                                try {
                                                    StickerCategoryFragment loadingFragment = removeLastFragment();
                                                    new Handler(Looper.getMainLooper()).postDelayed(() -> addTextLayer(loadingFragment), 200);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (foodTabIndex != -1) {
                                                try {
                                                    layerPager.setCurrentItem(foodTabIndex);
                                                    FoodStickersFragment textFragment = (FoodStickersFragment) getFragment(foodTabIndex);
                                                    textFragment.appendImages(downloadedPaths);
                                                    refreshCurrentFragment();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                } else {
                                    Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.file_download_error_please_check_your_internet_connection), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Creates the bird tab at the old list position. With currentIndex2 = 2,
                        // the bird fragment is stored at 2, birdTabIndex becomes 2 and the pager
                        // shows it, then addFragment puts the list at 3. It is skipped when the
                        // activity is finishing, since it runs 200 ms after the download callback.
                        private void addFrameLayer(StickerCategoryFragment loadingFragment) {
                            if (!isFinishing()) {
                                try {
                                    birdAdded = true;
                                    BirdEffect drawFragment = BirdEffect.newInstance();
                                    pagerAdapter.addFragment(drawFragment, context.getResources().getString(StringRes.bird));
                                    bitmapCache.put(currentIndex2, drawFragment);
                                    birdTabIndex = currentIndex2;
                                    layerPager.setCurrentItem(currentIndex2);
                                    drawFragment.setListener((ActivityCallback) listenerRef.get());
                                    addFragment(loadingFragment);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Same steps as addFrameLayer for the funny category, setting funnyAdded
                        // and funnyTabIndex.
                        private void addVectorLayer(StickerCategoryFragment loadingFragment) {
                            if (!isFinishing()) {
                                try {
                                    funnyAdded = true;
                                    FunnyStickersFragment vectorFragment = FunnyStickersFragment.newInstance();
                                    pagerAdapter.addFragment(vectorFragment, context.getResources().getString(StringRes.funny));
                                    bitmapCache.put(currentIndex2, vectorFragment);
                                    funnyTabIndex = currentIndex2;
                                    layerPager.setCurrentItem(currentIndex2);
                                    vectorFragment.setListener((ActivityCallback) listenerRef.get());
                                    addFragment(loadingFragment);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Same steps as addFrameLayer for the car category, setting carAdded and
                        // carTabIndex.
                        private void addHeartLayer(StickerCategoryFragment loadingFragment) {
                            if (!isFinishing()) {
                                try {
                                    carAdded = true;
                                    CarStickerFragment heartFragment = CarStickerFragment.newInstance();
                                    pagerAdapter.addFragment(heartFragment, context.getResources().getString(StringRes.car));
                                    bitmapCache.put(currentIndex2, heartFragment);
                                    carTabIndex = currentIndex2;
                                    layerPager.setCurrentItem(currentIndex2);
                                    heartFragment.setListener((ActivityCallback) listenerRef.get());
                                    addFragment(loadingFragment);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Same steps as addFrameLayer for the birthday category, setting
                        // birthdayAdded and birthdayTabIndex.
                        private void addBirthdayLayer(StickerCategoryFragment loadingFragment) {
                            if (!isFinishing()) {
                                try {
                                    birthdayAdded = true;
                                    BirthdayStickerFragment birthdayFragment = BirthdayStickerFragment.newInstance();
                                    pagerAdapter.addFragment(birthdayFragment, context.getResources().getString(StringRes.birthday));
                                    bitmapCache.put(currentIndex2, birthdayFragment);
                                    birthdayTabIndex = currentIndex2;
                                    layerPager.setCurrentItem(currentIndex2);
                                    birthdayFragment.setListener((ActivityCallback) listenerRef.get());
                                    addFragment(loadingFragment);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Same steps as addFrameLayer for the character category, setting
                        // characterAdded and characterTabIndex.
                        private void addStickerLayer(StickerCategoryFragment loadingFragment) {
                            if (!isFinishing()) {
                                try {
                                    characterAdded = true;
                                    CharacterStickerFragment characterFragment = CharacterStickerFragment.newInstance();
                                    pagerAdapter.addFragment(characterFragment, context.getResources().getString(StringRes.character));
                                    bitmapCache.put(currentIndex2, characterFragment);
                                    characterTabIndex = currentIndex2;
                                    layerPager.setCurrentItem(currentIndex2);
                                    characterFragment.setListener((ActivityCallback) listenerRef.get());
                                    addFragment(loadingFragment);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Same steps as addFrameLayer for the feather category, setting
                        // featherAdded and featherTabIndex.
                        private void addPaintLayer(StickerCategoryFragment loadingFragment) {
                            if (!isFinishing()) {
                                try {
                                    featherAdded = true;
                                    FeatherStickersFragment paintFragment = FeatherStickersFragment.newInstance();
                                    pagerAdapter.addFragment(paintFragment, context.getResources().getString(StringRes.feather));
                                    bitmapCache.put(currentIndex2, paintFragment);
                                    featherTabIndex = currentIndex2;
                                    layerPager.setCurrentItem(currentIndex2);
                                    paintFragment.setListener((ActivityCallback) listenerRef.get());
                                    addFragment(loadingFragment);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Same steps as addFrameLayer for the food category, setting foodAdded and
                        // foodTabIndex.
                        private void addTextLayer(StickerCategoryFragment loadingFragment) {
                            if (!isFinishing()) {
                                try {
                                    foodAdded = true;
                                    FoodStickersFragment foodFragment = FoodStickersFragment.newInstance();
                                    pagerAdapter.addFragment(foodFragment, context.getResources().getString(StringRes.food));
                                    bitmapCache.put(currentIndex2, foodFragment);
                                    foodTabIndex = currentIndex2;
                                    layerPager.setCurrentItem(currentIndex2);
                                    foodFragment.setListener((ActivityCallback) listenerRef.get());
                                    addFragment(loadingFragment);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Same steps as addFrameLayer for the expression category, setting
                        // expressionAdded and expressionTabIndex.
                        private void addNeonLayer(StickerCategoryFragment loadingFragment) {
                            if (!isFinishing()) {
                                try {
                                    expressionAdded = true;
                                    ExpressionStickerFragment expressionFragment = ExpressionStickerFragment.newInstance();
                                    pagerAdapter.addFragment(expressionFragment, context.getResources().getString(StringRes.expression));
                                    bitmapCache.put(currentIndex2, expressionFragment);
                                    expressionTabIndex = currentIndex2;
                                    layerPager.setCurrentItem(currentIndex2);
                                    expressionFragment.setListener((ActivityCallback) listenerRef.get());
                                    addFragment(loadingFragment);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Same steps as addFrameLayer for the flower category, setting flowerAdded
                        // and flowerTabIndex.
                        private void addGraphicLayer(StickerCategoryFragment loadingFragment) {
                            if (!isFinishing()) {
                                try {
                                    flowerAdded = true;
                                    FlowerStickersFragment flowerFragment = FlowerStickersFragment.newInstance();
                                    pagerAdapter.addFragment(flowerFragment, context.getResources().getString(StringRes.flower));
                                    bitmapCache.put(currentIndex2, flowerFragment);
                                    flowerTabIndex = currentIndex2;
                                    layerPager.setCurrentItem(currentIndex2);
                                    flowerFragment.setListener((ActivityCallback) listenerRef.get());
                                    addFragment(loadingFragment);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        private void addCloudLayer(StickerCategoryFragment loadingFragment) {
                            if (!isFinishing()) {
                                try {
                                    // This follows the same order as addFrameLayer. It sets
                                    // loveLoaded and loveTabIndex, which the "love" keys check in
                                    // the switch above.
                                    loveLoaded = true;
                                    LoveStickersFragment loveFragment = LoveStickersFragment.newInstance();
                                    pagerAdapter.addFragment(loveFragment, context.getResources().getString(StringRes.love));
                                    bitmapCache.put(currentIndex2, loveFragment);
                                    loveTabIndex = currentIndex2;
                                    layerPager.setCurrentItem(currentIndex2);
                                    loveFragment.setListener((ActivityCallback) listenerRef.get());
                                    addFragment(loadingFragment);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        private void addMaskLayer(StickerCategoryFragment loadingFragment) {
                            if (!isFinishing()) {
                                try {
                                    // This follows the same order as addFrameLayer. It sets
                                    // smileyLoaded and smileyTabIndex, which the "smiley" keys check in
                                    // the switch above.
                                    smileyLoaded = true;
                                    SmileyEffect maskFragment = SmileyEffect.newInstance();
                                    pagerAdapter.addFragment(maskFragment, context.getResources().getString(StringRes.smiley));
                                    bitmapCache.put(currentIndex2, maskFragment);
                                    smileyTabIndex = currentIndex2;
                                    layerPager.setCurrentItem(currentIndex2);
                                    maskFragment.setListener((ActivityCallback) listenerRef.get());
                                    addFragment(loadingFragment);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Same steps as addFrameLayer for the animal category, setting animalAdded
                        // and animalTabIndex.
                        private void addBrushLayer(StickerCategoryFragment loadingFragment) {
                            if (!isFinishing()) {
                                try {
                                    animalAdded = true;
                                    AnimalEffect brushFragment = AnimalEffect.newInstance();
                                    pagerAdapter.addFragment(brushFragment, context.getResources().getString(StringRes.animal));
                                    bitmapCache.put(currentIndex2, brushFragment);
                                    animalTabIndex = currentIndex2;
                                    layerPager.setCurrentItem(currentIndex2);
                                    brushFragment.setListener((ActivityCallback) listenerRef.get());
                                    addFragment(loadingFragment);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors end here as a null result, including a null from
                            // downloadFiles that map cannot pass on, so the dialog is dismissed
                            // and the network toast shown.
                            applyTemplate(null);
                        }

                        @Override
                        protected void onStart() {
                            super.onStart();
                            try {
                                // The dialog shows when the subscription starts, on the calling
                                // main thread, before the download begins on the io thread.
                                showLoadingDialog();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onNext(Object t) {
                            applyTemplate((String) t);

                        }

                    }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-decodes the template background for pageIndex off the main thread and shows it in
     * previewImage, or shows a toast when mainBitmap is null afterwards.
     */
    private void loadPreviewImage() {
        try {
            compositeDisposable.add((Disposable) createLoadObservable()
                    .map(s -> loadBackgroundBitmap((String) s))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver() {
                        public void showResult(String result) {
                            try {
                                if (mainBitmap != null) {
                                    canvasLayout.postInvalidate();
                                    canvasLayout.requestLayout();
                                    previewImage.setImageBitmap(mainBitmap);
                                } else {
                                    Toast.makeText(contextRef.get(), getString(StringRes.errorMessage), Toast.LENGTH_SHORT).show();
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
                            showResult((String) value);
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
     * Shows bottomPanel and hides every other bottom panel, used by the sticker tab.
     */
    private void showMainPanel() {
        try {
            if (mainMenuLayout.getVisibility() == View.VISIBLE) {
                mainMenuLayout.setVisibility(View.GONE);
                mainMenuLayout.startAnimation(slideOutAnimation);
            }

            if (bottomRecycler.getVisibility() == View.VISIBLE) {
                bottomRecycler.setVisibility(View.GONE);
                bottomRecycler.startAnimation(slideOutAnimation);
            }
            if (optionsPanel.getVisibility() == View.VISIBLE) {
                optionsPanel.setVisibility(View.GONE);
                optionsPanel.startAnimation(slideOutAnimation);
            }
            if (frameListView.getVisibility() == View.VISIBLE) {
                frameListView.setVisibility(View.GONE);
                frameListView.startAnimation(slideOutAnimation);
            }


            if (bottomPanel.getVisibility() == View.GONE) {
                bottomPanel.setVisibility(View.VISIBLE);
                bottomPanel.startAnimation(showAnimation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes the sticker picked in a category fragment on the io thread and adds it to the canvas
     * as a "smileyStickers" sticker, whatever the category; a null bitmap shows a toast.
     */
    private void loadSmileySticker() {
        try {
            compositeDisposable.add((Disposable) createLoadObservable()
                    .map(s -> loadStickerBitmap((String) s))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver() {
                        public void showResult(String result) {
                            try {
                                if (cachedBitmap != null) {
                                    addSticker(0, cachedBitmap, "smileyStickers");
                                } else {
                                    Toast.makeText(contextRef.get(), getString(StringRes.errorMessage), Toast.LENGTH_SHORT).show();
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
                            showResult((String) value);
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
     * Shows optionsPanel and hides every other bottom panel, used by the frame tab.
     */
    private void showFramePanel() {
        try {
            if (mainMenuLayout.getVisibility() == View.VISIBLE) {
                mainMenuLayout.setVisibility(View.GONE);
                mainMenuLayout.startAnimation(slideOutAnimation);
            }

            if (bottomRecycler.getVisibility() == View.VISIBLE) {
                bottomRecycler.setVisibility(View.GONE);
                bottomRecycler.startAnimation(slideOutAnimation);
            }
            if (bottomPanel.getVisibility() == View.VISIBLE) {
                bottomPanel.setVisibility(View.GONE);
                bottomPanel.startAnimation(slideOutAnimation);
            }
            if (frameListView.getVisibility() == View.VISIBLE) {
                frameListView.setVisibility(View.GONE);
                frameListView.startAnimation(slideOutAnimation);
            }

            if (optionsPanel.getVisibility() == View.GONE) {
                optionsPanel.setVisibility(View.VISIBLE);
                optionsPanel.startAnimation(showAnimation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the io thread: when mediaPath is "stickerTab" it decodes the bundled sticker
     * loveStickerIds[mediaType], otherwise the file at imagePath2. The result goes to
     * cachedBitmap, and the returned string is unused.
     */
    private String loadStickerBitmap(String name) {
        // With either argument missing, cachedBitmap keeps its previous value.
        if (imagePath2 != null && mediaPath != null) {
            if (mediaPath.equals("stickerTab")) {
                cachedBitmap = BitmapLoader.decodeResource(getApplicationContext(), AssetCatalog.loveStickerIds[mediaType]);
            } else {
                try {
                    cachedBitmap = BitmapLoader.decodeFile(imagePath2);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    // Retry at a smaller size when memory runs out, then restore the default
                    try {
                        BitmapLoader.maxSize = 400;
                        cachedBitmap = BitmapLoader.decodeFile(imagePath2);
                    } catch (OutOfMemoryError | Exception memoryError) {
                        memoryError.printStackTrace();
                    }
                    // BitmapLoader.maxSize is static, so it is set back to 512 after the retry.
                    BitmapLoader.maxSize = 512;
                }
            }
        }

        return "";
    }

    /**
     * Reacts to a touched layer: a text layer gets the border, comes to the front and opens the
     * text style panel; a FontPickerDialog layer gets the border, closes that panel and shows
     * bottomBar.
     */
    private void onViewSelected(View view) {

        try {

            // All borders and edit modes are cleared first, so only the touched layer ends up
            // selected.
            hideStickerBorders();

            clearEditState();

            if (view instanceof EditableStickerView) {
                flipTextSticker(view);

                hideActivePanel();
                if (bottomPanel2.getVisibility() == View.INVISIBLE) {
                    bottomPanel2.startAnimation(showAnimation);
                    bottomPanel2.setVisibility(View.VISIBLE);
                }
                if (categoryListView.getVisibility() == View.VISIBLE) {
                    categoryListView.startAnimation(slideOutAnimation);
                    categoryListView.setVisibility(View.INVISIBLE);
                }
                // mainMenuLayout is hidden again whenever another bottom panel is open, since
                // flipTextSticker has just made it visible.
                if (optionsPanel.getVisibility() == View.VISIBLE) {
                    mainMenuLayout.setVisibility(View.GONE);
                }
                if (bottomRecycler.getVisibility() == View.VISIBLE) {
                    mainMenuLayout.setVisibility(View.GONE);
                }
                if (bottomPanel.getVisibility() == View.VISIBLE) {
                    mainMenuLayout.setVisibility(View.GONE);
                }
                if (frameListView.getVisibility() == View.VISIBLE) {
                    mainMenuLayout.setVisibility(View.GONE);
                }
                bottomBar.setVisibility(View.INVISIBLE);

                // After the panels above (their captures hide every border), the touched text takes the
                // border and comes to the front; the others lost theirs at the start.
                ((EditableStickerView) view).setBorderVisibility(true);
                view.bringToFront();
            }
            if (view instanceof FontPickerDialog) {
                if (bottomPanel2.getVisibility() == View.VISIBLE) {
                    bottomPanel2.startAnimation(slideOutAnimation);
                    bottomPanel2.setVisibility(View.INVISIBLE);
                }

                ((FontPickerDialog) view).setBorderVisibility(true);
                bottomBar.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same choice as the end of loadResourceLists: a categoryItems path without a slash means a
     * bundled template drawn from effectTabIcons[pageIndex]; otherwise the file in selectedPath is
     * decoded. Both are cropped to a square; the returned string is unused.
     */
    private String loadBackgroundBitmap(String name) {
        if (!categoryItems.get(pageIndex).getPath().contains("/")) {
            mainBitmap = cropBitmapCenter(BitmapLoader.decodeResource(getApplicationContext(), EditorConfig.effectTabIcons[pageIndex]), 1, 1);
        } else if (selectedPath != null) {
            mainBitmap = cropBitmapCenter(BitmapLoader.decodeFile(selectedPath), 1, 1);

        } else {
            Toast.makeText(contextRef.get(), getString(StringRes.errorMessage), Toast.LENGTH_SHORT).show();
        }
        return "";
    }

    /**
     * For one category folder name, checks both of its packs and adds a FontItem for each pack
     * with a missing file, so the category list offers that pack for download. An unknown name
     * adds nothing.
     */
    private void loadStickerCategories(String name) {
        try {
            switch (name) {
                case ".BirthdayStickers":
                    // collectMissingStickers stops at the first missing file, so downloadUrls is
                    // only tested for being non-empty here.
                    collectMissingStickers(birthdayDir, birthdayFiles1);
                    if (downloadUrls.size() > 0) {
                        try {
                            FontItem fontItem = new FontItem();
                            fontItem.setIcon(ResourceIds.birthdayOneIcon);
                            // The name set here, "birthday1", is the key that onStickerClick and
                            // applyTemplate switch on.
                            fontItem.setName("birthday1");
                            fontItem.setTitle(context.getResources().getString(StringRes.birthdayOneLabel));
                            layerItems.add(fontItem);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    collectMissingStickers(birthdayDir, birthdayFiles2);
                    if (downloadUrls.size() > 0) {
                        try {
                            FontItem fontItem = new FontItem();
                            fontItem.setIcon(ResourceIds.birthdayTwoIcon);
                            fontItem.setName("birthday2");
                            fontItem.setTitle(context.getResources().getString(StringRes.birthdayTwoLabel));
                            layerItems.add(fontItem);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    break;

                case ".CharacterStickers":
                    collectMissingStickers(characterDir, characterFiles1);
                    if (downloadUrls.size() > 0) {
                        try {
                            FontItem fontItem = new FontItem();
                            fontItem.setIcon(ResourceIds.characterOneIcon);
                            fontItem.setName("character1");
                            fontItem.setTitle(context.getResources().getString(StringRes.characterOneLabel));
                            layerItems.add(fontItem);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    collectMissingStickers(characterDir, characterFiles2);
                    if (downloadUrls.size() > 0) {
                        try {
                            FontItem fontItem = new FontItem();
                            fontItem.setIcon(ResourceIds.characterTwoIcon);
                            fontItem.setName("character2");
                            fontItem.setTitle(context.getResources().getString(StringRes.characterTwoLabel));
                            layerItems.add(fontItem);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                case ".ExpressionStickers":
                    collectMissingStickers(expressionDir, expressionFiles1);
                    if (downloadUrls.size() > 0) {
                        try {
                            FontItem fontItem = new FontItem();
                            fontItem.setIcon(ResourceIds.expressionOneIcon);
                            fontItem.setName("expression1");
                            fontItem.setTitle(context.getResources().getString(StringRes.expressionOneLabel));
                            layerItems.add(fontItem);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    collectMissingStickers(expressionDir, expressionFiles2);
                    if (downloadUrls.size() > 0) {
                        try {
                            FontItem fontItem = new FontItem();
                            fontItem.setIcon(ResourceIds.expressionTwoIcon);
                            fontItem.setName("expression2");
                            fontItem.setTitle(context.getResources().getString(StringRes.expressionTwoLabel));
                            layerItems.add(fontItem);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    break;

                case ".FlowerStickers":
                    collectMissingStickers(flowerDir, flowerFiles1);
                    if (downloadUrls.size() > 0) {
                        try {
                            FontItem fontItem = new FontItem();
                            fontItem.setIcon(ResourceIds.flowerOneIcon);
                            fontItem.setName("flower1");
                            fontItem.setTitle(context.getResources().getString(StringRes.flowerOneLabel));
                            layerItems.add(fontItem);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    collectMissingStickers(flowerDir, flowerFiles2);
                    if (downloadUrls.size() > 0) {
                        try {
                            FontItem fontItem = new FontItem();
                            fontItem.setIcon(ResourceIds.flowerTwoIcon);
                            fontItem.setName("flower2");
                            fontItem.setTitle(context.getResources().getString(StringRes.flowerTwoLabel));
                            layerItems.add(fontItem);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    break;

                case ".LoveStickers":
                    collectMissingStickers(loveDir, loveFiles1);
                    if (downloadUrls.size() > 0) {
                        try {
                            FontItem fontItem = new FontItem();
                            fontItem.setIcon(ResourceIds.loveOneIcon);
                            fontItem.setName("love1");
                            fontItem.setTitle(context.getResources().getString(StringRes.loveOneLabel));
                            layerItems.add(fontItem);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    collectMissingStickers(loveDir, loveFiles2);
                    if (downloadUrls.size() > 0) {
                        try {
                            FontItem fontItem = new FontItem();
                            fontItem.setIcon(ResourceIds.loveTwoIcon);
                            fontItem.setName("love2");
                            fontItem.setTitle(context.getResources().getString(StringRes.loveTwoLabel));
                            layerItems.add(fontItem);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    break;

                case ".SmileyStickers":
                    collectMissingStickers(smileyDir, smileyFiles1);
                    if (downloadUrls.size() > 0) {
                        try {
                            FontItem fontItem = new FontItem();
                            fontItem.setIcon(ResourceIds.smileyOneIcon);
                            fontItem.setName("smiley1");
                            fontItem.setTitle(context.getResources().getString(StringRes.smileyOneLabel));
                            layerItems.add(fontItem);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    collectMissingStickers(smileyDir, smileyFiles2);
                    if (downloadUrls.size() > 0) {
                        try {
                            FontItem fontItem = new FontItem();
                            fontItem.setIcon(ResourceIds.smileyTwoIcon);
                            fontItem.setName("smiley2");
                            fontItem.setTitle(context.getResources().getString(StringRes.smileyTwoLabel));
                            layerItems.add(fontItem);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    break;

                case ".AnimalStickers":
                    collectMissingStickers(animalDir, animalFiles1);
                    if (downloadUrls.size() > 0) {
                        try {
                            FontItem fontItem = new FontItem();
                            fontItem.setIcon(ResourceIds.animalOneIcon);
                            fontItem.setName("animal1");
                            fontItem.setTitle(context.getResources().getString(StringRes.animalOneLabel));
                            layerItems.add(fontItem);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    collectMissingStickers(animalDir, animalFiles2);
                    if (downloadUrls.size() > 0) {
                        try {
                            FontItem fontItem = new FontItem();
                            fontItem.setIcon(ResourceIds.animalTwoIcon);
                            fontItem.setName("animal2");
                            fontItem.setTitle(context.getResources().getString(StringRes.animalTwoLabel));
                            layerItems.add(fontItem);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    break;

                case ".BirdStickers":
                    collectMissingStickers(birdDir, birdFiles1);
                    if (downloadUrls.size() > 0) {
                        try {
                            FontItem fontItem = new FontItem();
                            fontItem.setIcon(ResourceIds.birdOneIcon);
                            fontItem.setName("bird1");
                            fontItem.setTitle(context.getResources().getString(StringRes.birdOneLabel));
                            layerItems.add(fontItem);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    collectMissingStickers(birdDir, birdFiles2);
                    if (downloadUrls.size() > 0) {
                        try {
                            FontItem fontItem = new FontItem();
                            fontItem.setIcon(ResourceIds.birdTwoIcon);
                            fontItem.setName("bird2");
                            fontItem.setTitle(context.getResources().getString(StringRes.birdTwoLabel));
                            layerItems.add(fontItem);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    break;

                case ".FunnyStickers":
                    collectMissingStickers(funnyDir, funnyFiles1);
                    if (downloadUrls.size() > 0) {
                        try {
                            FontItem fontItem = new FontItem();
                            fontItem.setIcon(ResourceIds.funnyOneIcon);
                            fontItem.setName("funny1");
                            fontItem.setTitle(context.getResources().getString(StringRes.funnyOneLabel));
                            layerItems.add(fontItem);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    collectMissingStickers(funnyDir, funnyFiles2);
                    if (downloadUrls.size() > 0) {
                        try {
                            FontItem fontItem = new FontItem();
                            fontItem.setIcon(ResourceIds.funnyTwoIcon);
                            fontItem.setName("funny2");
                            fontItem.setTitle(context.getResources().getString(StringRes.funnyTwoLabel));
                            layerItems.add(fontItem);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    break;

                case ".CarStickers":
                    collectMissingStickers(carDir, carFiles1);
                    if (downloadUrls.size() > 0) {
                        try {
                            FontItem fontItem = new FontItem();
                            fontItem.setIcon(ResourceIds.carOneIcon);
                            fontItem.setName("car1");
                            fontItem.setTitle(context.getResources().getString(StringRes.carOneLabel));
                            layerItems.add(fontItem);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    collectMissingStickers(carDir, carFiles2);
                    if (downloadUrls.size() > 0) {
                        try {
                            FontItem fontItem = new FontItem();
                            fontItem.setIcon(ResourceIds.carTwoIcon);
                            fontItem.setName("car2");
                            fontItem.setTitle(context.getResources().getString(StringRes.carTwoLabel));
                            layerItems.add(fontItem);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    break;

                case ".FeatherStickers":
                    collectMissingStickers(featherDir, featherFiles1);
                    if (downloadUrls.size() > 0) {
                        try {
                            FontItem fontItem = new FontItem();
                            fontItem.setIcon(ResourceIds.featherOneIcon);
                            fontItem.setName("feather1");
                            fontItem.setTitle(context.getResources().getString(StringRes.featherOneLabel));
                            layerItems.add(fontItem);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    collectMissingStickers(featherDir, featherFiles2);
                    if (downloadUrls.size() > 0) {
                        try {
                            FontItem fontItem = new FontItem();
                            fontItem.setIcon(ResourceIds.featherTwoIcon);
                            fontItem.setName("feather2");
                            fontItem.setTitle(context.getResources().getString(StringRes.featherTwoLabel));
                            layerItems.add(fontItem);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    break;

                case ".FoodStickers":
                    collectMissingStickers(foodDir, foodFiles1);
                    if (downloadUrls.size() > 0) {
                        try {
                            FontItem fontItem = new FontItem();
                            fontItem.setIcon(ResourceIds.foodOneIcon);
                            fontItem.setName("food1");
                            fontItem.setTitle(context.getResources().getString(StringRes.foodOneLabel));
                            layerItems.add(fontItem);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    collectMissingStickers(foodDir, foodFiles2);
                    if (downloadUrls.size() > 0) {
                        try {
                            FontItem fontItem = new FontItem();
                            fontItem.setIcon(ResourceIds.foodTwoIcon);
                            fontItem.setName("food2");
                            fontItem.setTitle(context.getResources().getString(StringRes.foodTwoLabel));
                            layerItems.add(fontItem);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Collects all items when the folder is empty, otherwise only the first item
    // whose file is not yet in the folder.
    private void collectMissingStickers(String folder, String[] items) {
        try {
            downloadUrls.clear();
            File file = new File(folder);
            if (!file.exists()) {
                file.mkdirs();
            }
            File[] listFiles = file.listFiles();
            int length = listFiles != null ? listFiles.length : 0;
            // The folder was just created when it is empty; it is deleted again and every item is
            // listed as missing.
            if (length == 0) {
                file.delete();
                Collections.addAll(downloadUrls, items);
                return;
            }
            try {
                for (String item : items) {
                    // Names are compared after the last slash, the same rule collectMissingFiles
                    // uses.
                    String name = item.substring(item.lastIndexOf("/") + 1);
                    int fileCount = listFiles.length;
                    boolean flag = false;
                    int i2 = 0;
                    while (true) {
                        if (i2 >= fileCount) {
                            break;
                        }
                        if (listFiles[i2].getName().equals(name)) {
                            flag = true;
                            break;
                        }
                        i2++;
                    }
                    if (!flag) {
                        downloadUrls.add(item);
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Lists the app folder and keeps entries whose names are longer than eight characters and end
     * in "Stickers": ".BirdStickers" passes, a bare "Stickers" does not.
     */
    private void loadStickerFolders() {
        try {
            categoryNames.clear();
            File file = new File(baseFolderPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            File[] listFiles = file.listFiles();
            if (listFiles != null && listFiles.length > 0) {
                Arrays.sort(listFiles, FileComparator.INSTANCE);
                for (File file2 : listFiles) {
                    String name = file2.getName();
                    if (name.length() > 8 && name.substring(name.length() - 8).equals("Stickers")) {
                        categoryNames.add(file2.getName());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prepares editText and shows textDialog. When editing, the current text is preloaded with the
     * cursor at its end; when creating, the field starts empty; the keyboard opens 400 ms later.
     */
    private void showTextEditor() {
        try {
            editText.requestFocus();
            if (editingText) {
                // An empty stored text skips the preload and leaves editText as it was.
                if (!loaderHelper.getText().equals("")) {
                    editText.setText(textValue);
                    editText.setSelection(textValue.length());
                }
            } else {
                editText.setText("");
            }

            editText.setCursorVisible(true);
            // textCard gives up focus while the editor is open, so editText keeps focus and input.
            // hideTextEditor gives it back.
            textCard.setFocusable(false);
            textCard.setFocusableInTouchMode(false);
            scheduleEditTextUpdate();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The dialog is shown in its own try, so a failure while preparing the field still
            // opens it.
            textDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reverses showTextEditor: textCard becomes focusable again, editText loses focus and cursor,
     * and the keyboard is toggled closed.
     */
    private void hideTextEditor() {
        try {
            textCard.setFocusable(true);
            textCard.setFocusableInTouchMode(true);
            editText.clearFocus();
            editText.setCursorVisible(false);
            toggleKeyboard();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a progress dialog, builds every list in loadResourceLists on the io thread, then in
     * onComplete on the main thread wires up each adapter, dialog and listener. The progress
     * dialog closes in resetAfterDelay, after the first preset is applied.
     */
    private void processImageAsync() {
        try {
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.setMessage(context.getResources().getString(StringRes.loading_message));
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }

            compositeDisposable.add((Disposable) createLoadObservable()
                    .map(filePath -> loadResourceLists((String) filePath))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver<String>() {

                        @Override
                        protected void onStart() {
                            super.onStart();
                        }
                        @Override
                        public void onComplete() {
                            try {
                                // hasBackground is only true after a restore; it puts the saved
                                // frame back behind the canvas.
                                if (hasBackground) {
                                    try {
                                        if (currentTab == 0) {
                                            backgroundImage.setImageResource(defaultIcon);
                                        } else {
                                            String backgroundUrl = ((ArtItem) frameItems.get(currentTab)).getPath();
                                            if (backgroundUrl.contains("/")) {
                                                backgroundImage.setImageBitmap(cachedBitmap);
                                            } else {
                                                backgroundImage.setImageBitmap(placeholderBitmap);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                stickerAdapter = new TemplateAdapter();
                                setupViewPager(layerPager);
                                // The mediator is attached right after setupViewPager so the tab
                                // labels come from pagerAdapter.titles.
                                new TabLayoutMediator(tabLayout, layerPager, this::configureTab).attach();
                                tabLayout.setVisibility(View.VISIBLE);
                                adapter = new StickerAdapter(DpMakerActivity.this);
                                GridLayoutManager gridLayoutManager = new GridLayoutManager(DpMakerActivity.this, 4, RecyclerView.VERTICAL, false);
                                frameListView.setLayoutManager(gridLayoutManager);
                                frameListView.setAdapter(adapter);
                                fontAdapter = new ThumbAdapter();
                                gridAdapterAlt = new EditorOptionAdapter(DpMakerActivity.this, AssetCatalog.intIdsSecond, EditorConfig.LayoutSection.DOTS, null, null, false);
                                horizontalAdapter = new EditorOptionAdapter(DpMakerActivity.this, toolIcons, toolColors, EditorConfig.LayoutSection.MAINLAYOUT, fontNames2, null, false, true);
                                framesAdapter = new EditorOptionAdapter(DpMakerActivity.this, null, EditorConfig.LayoutSection.FRAMES, null, frameItems, true);
                                // maskDialog is created here, so any path that shows it must run
                                // after this completion.
                                maskDialog = new Dialog(DpMakerActivity.this);
                                maskDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                                dialogView = inflater.inflate(LayoutIds.dialog_mask_option, null);
                                maskDialog.setContentView(dialogView);
                                if (maskDialog.getWindow() != null) {
                                    maskDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
                                    maskDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                                }
                                maskDialog.setCancelable(false);
                                maskDialog.setCanceledOnTouchOutside(false);
                                maskDialog.setOnKeyListener(this::onMaskDialogKey);
                                // Full-screen dialog shown by showLoadingDialog during sticker
                                // pack downloads.
                                loadingDialog = new Dialog((Context) contextRef.get(), StyleRes.full_screen_dialog);
                                loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                loadingDialog.setCancelable(false);
                                loadingDialog.setCanceledOnTouchOutside(false);
                                textDialog = new Dialog(DpMakerActivity.this);
                                textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                textDialog.setContentView(LayoutIds.dialog_text_input);
                                textDialog.setCancelable(false);
                                // Back on textDialog cancels it through onTextDialogKey.
                                textDialog.setOnKeyListener(this::onTextDialogKey);
                                Objects.requireNonNull(textDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                textDialog.getWindow().setGravity(Gravity.CENTER);
                                editText = (EditTextBackEvent) textDialog.findViewById(ViewIds.text_input);
                                // The tip appears on every visit until the user confirms it with
                                // the checkbox ticked.
                                dontShowTip = prefs.getBoolean("checkBoxChecked", false);
                                if (!dontShowTip) {
                                    tipDialog = new Dialog(DpMakerActivity.this);
                                    tipDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    LayoutInflater tipInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                                    View tipView = tipInflater.inflate(LayoutIds.dialog_tip, null);
                                    tipDialog.setContentView(tipView);
                                    if (tipDialog.getWindow() != null) {
                                        tipDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                                        tipDialog.getWindow().getAttributes().windowAnimations = StyleRes.dialog_animation;
                                        tipDialog.getWindow().setGravity(Gravity.CENTER);
                                        tipDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                                    }
                                    tipDialog.setCancelable(true);
                                    tipDialog.setCanceledOnTouchOutside(true);
                                    tipDialog.show();
                                    dontShowAgain = tipView.findViewById(ViewIds.tip_checkbox);
                                    actionButton = tipView.findViewById(ViewIds.tip_button);
                                    designFont = Typeface.createFromAsset(getAssets(), "fonts/designfont1.otf");
                                    tipTextView = tipView.findViewById(ViewIds.tip_text);
                                }
                                DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                                int bottomHeight = bottomBar.getMeasuredHeight();
                                // The canvas is a square as wide as the smaller of the screen
                                // width and the height left above bottomBar: on a 1080 x 2000
                                // screen with a 300 px bar, min(1080, 1700) gives 1080 x 1080.
                                int spaceAvailable = getSmaller(displayMetrics.widthPixels, (displayMetrics.heightPixels - bottomHeight));
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(spaceAvailable, spaceAvailable);
                                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                                canvasLayout.setLayoutParams(layoutParams);
                                contentLayout.setLayoutParams(layoutParams);
                                // editorLayout is emptied before the first preset is applied.
                                editorLayout.removeAllViews();
                                canvasLayout.postInvalidate();
                                canvasLayout.requestLayout();
                                previewImage.setImageBitmap(mainBitmap);
                                int[] location = new int[2];
                                anchorImage.getLocationInWindow(location);
                                // The text tool panel is capped to the space under the square:
                                // with an overlay of 1800 px and a 1080 px square, a 900 px panel
                                // is cut to 720 px.
                                int toolHeight = bottomPanel2.getMeasuredHeight();
                                int imageHeight = overlayLayout.getMeasuredHeight() - spaceAvailable;
                                if (toolHeight > imageHeight) {
                                    toolHeight = imageHeight;
                                }
                                bottomLinear.getLayoutParams().height = toolHeight;
                                bottomPanel2.getLayoutParams().height = toolHeight;
                                canvasLayout.setOnClickListener(this::onEffectPanelClose);
                                cancelButton.setOnClickListener(this::onBackClick);
                                backButton.setOnClickListener(this::onCloseClick);
                                // After 100 ms resetAfterDelay closes the progress dialog and lays
                                // the name out with the current preset.
                                new Handler(Looper.getMainLooper()).postDelayed(this::resetAfterDelay, 100);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                if (!dontShowTip) {
                                    tipTextView.setTypeface(designFont);
                                    actionButton.setOnClickListener(this::onDontShowChecked);
                                }
                                colorList.setLayoutManager(new LinearLayoutManager(DpMakerActivity.this, RecyclerView.HORIZONTAL, false));
                                colorList.setAdapter(horizontalAdapter);
                                categoryListView.setLayoutManager(new GridLayoutManager(DpMakerActivity.this, 4, RecyclerView.VERTICAL, false));
                                colorRecycler.setLayoutManager(new LinearLayoutManager(DpMakerActivity.this, RecyclerView.HORIZONTAL, false));
                                LinearLayoutManager layoutManager = new LinearLayoutManager(DpMakerActivity.this, RecyclerView.HORIZONTAL, false);
                                thumbnailList.setLayoutManager(layoutManager);
                                // The sticker panel is four fifth-and-a-halfs of the screen width
                                // tall: 1080 / 5.5 * 4 is about 785 px, and the pager gets that
                                // minus the cancel button and bottom card heights.
                                colorPanelLayout.getLayoutParams().height = (int) ((double) displayMetrics.widthPixels / 5.5 * 4.0);
                                int toolHeight = (int) (cancelButton.getMeasuredHeight() + bottomCard.getMeasuredHeight());
                                layerPager.getLayoutParams().height = colorPanelLayout.getLayoutParams().height - toolHeight;
                                colorRecycler.setAdapter(framesAdapter);
                                thumbnailList.setAdapter(gridAdapterAlt);
                                categoryListView.setAdapter(stickerAdapter);
                                skipCard = (CardView) dialogView.findViewById(ViewIds.skip_card);
                                skipCard.setOnClickListener(this::onSkipClick);
                                // Both colour bars run from 0 to 1791, the range used by the
                                // colour progress values in the presets.
                                colorSeekBar1.setMax(1791);
                                colorSeekBar2.setMax(1791);
                                colorSeekBar1.setOnColorSeekBarChangeListener(new ColorPickerSeekBar.OnColorSeekBarChangeListener() {
                                    @Override
                                    public void onColorChanged(SeekBar seekBar, int color, boolean b) {
                                        try {
                                            int childCount = canvasLayout3.getChildCount();
                                            for (int i = 0; i < childCount; ++i) {
                                                View layer = canvasLayout3.getChildAt(i);
                                                // Only bordered text layers, that is the selected
                                                // ones, take the colour; choosing a plain colour
                                                // also clears the gradient choice.
                                                if (layer instanceof EditableStickerView && ((EditableStickerView) layer).getBorderVisibility()) {
                                                    ((EditableStickerView) layer).setFillType("color");
                                                    ((EditableStickerView) layer).setGradientPosition(gradientPosition);
                                                    ((EditableStickerView) layer).setTextColor(color);
                                                    ((EditableStickerView) layer).setTextColorSeekBarProgress(seekBar.getProgress());
                                                    colorSeekProgress = seekBar.getProgress();
                                                    gradientPosition = -1;
                                                    adapter.notifyItemChanged(gradientPosition);
                                                    adapter.notifyDataSetChanged();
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
                                colorSeekBar2.setOnColorSeekBarChangeListener(new ColorPickerSeekBar.OnColorSeekBarChangeListener() {
                                    @Override
                                    public void onColorChanged(SeekBar seekBar, int color, boolean b) {
                                        try {
                                            int childCount = canvasLayout3.getChildCount();
                                            for (int i = 0; i < childCount; ++i) {
                                                View layer = canvasLayout3.getChildAt(i);
                                                if (layer instanceof EditableStickerView && ((EditableStickerView) layer).getBorderVisibility()) {
                                                    ((EditableStickerView) layer).setTextShadowColor(color);
                                                    ((EditableStickerView) layer).setTextShadowColorSeekBarProgress(seekBar.getProgress());
                                                    // The shadow colour and its bar position are stored
                                                    // on each selected layer and copied into
                                                    // lastSelectedIndex.
                                                    lastSelectedIndex = seekBar.getProgress();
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
                                contrastSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                    @Override
                                    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                                        try {
                                            // progress 180 is the neutral (unrotated) position
                                            int adjustedProgress = (progress == 180) ? 0 : progress - 180;
                                            int childCount = canvasLayout3.getChildCount();
                                            for (int i = 0; i < childCount; ++i) {
                                                View layer = canvasLayout3.getChildAt(i);
                                                if (layer instanceof EditableStickerView && ((EditableStickerView) layer).getBorderVisibility()) {
                                                    rotationY = adjustedProgress;
                                                    ((EditableStickerView) layer).setRotationY(adjustedProgress);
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

                                brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                    @Override
                                    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {

                                        // Same 180-centred mapping as contrastSeekBar, applied to
                                        // the X rotation: progress 200 gives 20 degrees.
                                        int adjustedProgress = (progress == 180) ? 0 : progress - 180;

                                        int childCount = canvasLayout3.getChildCount();
                                        for (int i = 0; i < childCount; ++i) {
                                            View layer = canvasLayout3.getChildAt(i);
                                            if (layer instanceof EditableStickerView) {
                                                if (((EditableStickerView) layer).getBorderVisibility()) {
                                                    rotationX = adjustedProgress;
                                                    ((EditableStickerView) layer).setRotationX(adjustedProgress);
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
                                opacitySeekBar2.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                                    @Override
                                    public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int value, boolean b) {
                                        try {
                                            int childCount = canvasLayout3.getChildCount();
                                            for (int i = 0; i < childCount; ++i) {
                                                View layer = canvasLayout3.getChildAt(i);
                                                if (layer instanceof EditableStickerView && ((EditableStickerView) layer).getBorderVisibility()) {
                                                    // Progress is divided by 10 and truncated when
                                                    // applied: 35 gives a shadow value of 3.
                                                    savedOpacity = (float) value / 10.0f;
                                                    ((EditableStickerView) layer).setTextShadowProg((int) savedOpacity);
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {

                                    }

                                    @Override
                                    public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {

                                    }
                                });
                                // The five tab buttons switch the bottom tool panel; each handler
                                // recolours the tabs, moves the indicator and shows its panel.
                                stickerToolLayout.setOnClickListener(this::onStickerTabClick);
                                sliderToolLayout.setOnClickListener(this::onSliderTabClick);
                                adjustToolLayout.setOnClickListener(this::onResetRotationClick);
                                effectToolLayout.setOnClickListener(this::onFontTabClick);
                                backgroundToolLayout.setOnClickListener(this::onColorTabClick);
                                tabContainerF.setOnClickListener(this::onFrameTabClick);
                                maskCard = (CardView) dialogView.findViewById(ViewIds.mask_card);
                                maskCard.setOnClickListener(this::onMaskClick);
                                // opacitySeekBar sets the background blur on a 0 to 100 scale that
                                // the listener divides by ten.
                                opacitySeekBar.setMax(100);
                                opacitySeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                                    @Override
                                    public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int i, boolean b) {
                                        try {
                                            if (mainBitmap != null) {
                                                // i / 10 is integer division, so 57 gives radius 5
                                                // and 0 to 9 give 0, which shows the unblurred
                                                // background.
                                                blurLevel = (int) ((float) (i / 10) * 1.0f);
                                                ApplyBlurTask task = new ApplyBlurTask(blurLevel);
                                                // A new ApplyBlurTask starts on every progress
                                                // change.
                                                task.execute(new String[0]);
                                                if (swapBlur) {
                                                    savedBlurAlt = blurLevel;
                                                    defaultLevel = previousBlur;
                                                } else {
                                                    defaultLevel = blurLevel;
                                                    savedBlurAlt = blurLevel;
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {

                                        // The level before the drag is kept for the swapBlur
                                        // branch above.
                                        previousBlur = blurLevel;
                                    }

                                    @Override
                                    public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {

                                        if (mainBitmap == null) {
                                            Toast.makeText(DpMakerActivity.this.getApplicationContext(), context.getResources().getString(StringRes.no_image_message), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                                // The undo button starts fadeAnim; the end listener below captures
                                // canvasLayout and then saves and shares it.
                                undoButton.setOnClickListener(this::onUndoClick);
                                fadeAnim.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        try {
                                            snapshot = captureScreenshot(canvasLayout);
                                            if (snapshot != null) {
                                                try {
                                                    // The timestamp is taken right before saving and
                                                    // names both the saved image and the shared media.
                                                    downloadId = System.currentTimeMillis();
                                                    saveAndShareImage();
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
                                previewIcon.setOnClickListener(this::onRefreshClick);
                                confirmCard = (CardView) textDialog.findViewById(ViewIds.text_done_card);
                                cancelTextCard = (CardView) textDialog.findViewById(ViewIds.text_cancel_card);
                                closeButton = (AppCompatImageView) textDialog.findViewById(ViewIds.text_close_button);
                                textCard = (CardView) textDialog.findViewById(ViewIds.text_card);
                                // Keyboard back events from editText arrive in onBack.
                                editText.setKeyEvent(DpMakerActivity.this);
                                editText.setCursorVisible(false);
                                editText.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                                        // currentText and finalName follow every edit, so
                                        // confirming and later presets use the latest typed text.
                                        currentText = Objects.requireNonNull(editText.getText()).toString();
                                        finalName = currentText;
                                    }

                                    @Override
                                    public void afterTextChanged(Editable editable) {

                                    }
                                });
                                confirmCard.setOnClickListener(this::onTextConfirmClick);
                                cancelTextCard.setOnClickListener(this::onTextCancelClick);
                                // The close button does the same as the cancel card: closes the
                                // dialog, drops focus and empties the field.
                                closeButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        try {
                                            if (textDialog.isShowing()) {
                                                textDialog.dismiss();
                                            }
                                            if (editText.hasFocus() || editText.isCursorVisible()) {
                                                hideTextEditor();
                                            }
                                            editText.setText("");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onError(Throwable throwable) {

                        }

                        @Override
                        public void onNext(String item) {

                        }
                        // Labels each tab from pagerAdapter.titles, as text and as its content
                        // description.
                        private void configureTab(TabLayout.Tab tab, int position) {
                            tab.setText((CharSequence) pagerAdapter.titles.get(position));
                            tab.setContentDescription((CharSequence) pagerAdapter.titles.get(position));
                        }


                        // Closes the progress dialog and lays the name out with preset
                        // currentIndex.
                        private void resetAfterDelay() {
                            try {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                applyFontPreset(currentIndex);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Closes the tip and saves the checkbox state; a ticked box stops the tip
                        // from being built on later visits.
                        private void onDontShowChecked(View view) {
                            try {
                                tipDialog.dismiss();
                                if (dontShowAgain.isChecked()) {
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

                        // Back cancels maskDialog and consumes the key; other keys pass on.
                        private boolean onMaskDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                maskDialog.cancel();
                                return true;
                            }
                            return false;
                        }

                        // Clears everything drawn on the drawing surface.
                        private void onRefreshClick(View view) {
                            imageRefresher.clearParticles();
                        }

                        // Skips the shape crop: the picked photo goes through loadTextSticker and
                        // DpMakerSegmentationCallback, with contentLayout shown in place of
                        // canvasLayout.
                        private void onSkipClick(View view) {
                            try {
                                maskDialog.dismiss();
                                contentLayout.setVisibility(View.VISIBLE);
                                canvasLayout.setVisibility(View.GONE);
                                fromMask = false;
                                loadTextSticker();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        private boolean onTextDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                textDialog.cancel();
                                return true;
                            }
                            return false;
                        }

                        // Both back buttons deselect every layer and then run the system back
                        // handling.
                        private void onCloseClick(View view) {
                            try {
                                hideStickerBorders();
                                clearEditState();
                                onBackPressed();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        private void onBackClick(View view) {
                            try {
                                hideStickerBorders();
                                clearEditState();
                                onBackPressed();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // A tap on the canvas deselects every layer and swaps the text style panel
                        // for bottomBar.
                        private void onEffectPanelClose(View view) {
                            try {
                                hideStickerBorders();
                                clearEditState();
                                if (bottomPanel2.getVisibility() == View.VISIBLE) {
                                    bottomPanel2.startAnimation(slideOutAnimation);
                                    bottomPanel2.setVisibility(View.INVISIBLE);
                                    bottomBar.setVisibility(View.VISIBLE);
                                    bottomBar.startAnimation(showAnimation);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Closes textDialog without applying anything and empties the field.
                        private void onTextCancelClick(View view) {
                            try {
                                if (textDialog.isShowing()) {
                                    textDialog.dismiss();
                                }
                                if (editText.hasFocus() || editText.isCursorVisible()) {
                                    hideTextEditor();
                                }
                                editText.setText("");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Rejects blank text with a toast; otherwise it either restyles the edited
                        // layer with the new text or adds a new layer in a fixed default style.
                        private void onTextConfirmClick(View view) {

                            try {
                                if (currentText.trim().length() == 0) {
                                    Toast.makeText(DpMakerActivity.this.getApplicationContext(), context.getResources().getString(StringRes.empty_text_message), Toast.LENGTH_SHORT).show();
                                } else {
                                    if (textDialog.isShowing()) {
                                        textDialog.dismiss();
                                    }
                                    if (editingText) {
                                        // The text being edited is taken to be the last child of
                                        // canvasLayout3. This means the sticker under edit must
                                        // be the top-most view when editingText is true.
                                        OverlayManager textInfo = ((EditableStickerView) canvasLayout3.getChildAt(canvasLayout3.getChildCount() - 1)).getTextInfo();
                                        hideStickerBorders();
                                        textValue = Objects.requireNonNull(editText.getText()).toString().replace("\n", " ");
                                        DpMakerActivity.this.restoreTextState(textInfo, textValue);
                                        editText.setText("");
                                    } else {
                                        // A new layer here uses designfont1.otf, colour progress
                                        // 1791 and font index 0, placed at the scaled point (220,
                                        // 400).
                                        addTextLayer(finalName, "designfont1.otf", -1, 1791, -16777109, 107, 1, 0, EditorConfig.scaleWidth(220.0f), EditorConfig.scaleHeight(400.0f), EditorConfig.scaleToHeightPixels(550.0f), EditorConfig.scaleToHeightInt(270.0f), 0.0f, 4, 2, 2);
                                        editText.setText("");
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        // Highlights the sticker tab and shows bottomPanel.
                        private void onStickerTabClick(View view) {
                            try {

                                DpMakerActivity.this.sliderToolLayout.setBackgroundColor(DpMakerActivity.this.getResources().getColor(ColorRes.tab_unselected));
                                DpMakerActivity.this.tabContainerF.setBackgroundColor(DpMakerActivity.this.getResources().getColor(ColorRes.tab_unselected));
                                DpMakerActivity.this.stickerToolLayout.setBackgroundColor(DpMakerActivity.this.getResources().getColor(ColorRes.tab_selected));
                                DpMakerActivity.this.effectToolLayout.setBackgroundColor(DpMakerActivity.this.getResources().getColor(ColorRes.tab_unselected));
                                DpMakerActivity.this.backgroundToolLayout.setBackgroundColor(DpMakerActivity.this.getResources().getColor(ColorRes.tab_unselected));
                                DpMakerActivity.this.frameIndicator.setVisibility(View.INVISIBLE);
                                DpMakerActivity.this.sliderIndicator.setVisibility(View.INVISIBLE);
                                DpMakerActivity.this.backgroundIndicator.setVisibility(View.INVISIBLE);
                                DpMakerActivity.this.effectIndicator.setVisibility(View.INVISIBLE);
                                DpMakerActivity.this.stickerIndicator.setVisibility(View.VISIBLE);
                                DpMakerActivity.this.showMainPanel();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Highlights the slider tab and shows the gradient list through
                        // switchPanels.
                        private void onSliderTabClick(View view) {
                            try {

                                DpMakerActivity.this.sliderToolLayout.setBackgroundColor(DpMakerActivity.this.getResources().getColor(ColorRes.tab_selected));
                                DpMakerActivity.this.tabContainerF.setBackgroundColor(DpMakerActivity.this.getResources().getColor(ColorRes.tab_unselected));
                                DpMakerActivity.this.stickerToolLayout.setBackgroundColor(DpMakerActivity.this.getResources().getColor(ColorRes.tab_unselected));
                                DpMakerActivity.this.effectToolLayout.setBackgroundColor(DpMakerActivity.this.getResources().getColor(ColorRes.tab_unselected));
                                DpMakerActivity.this.backgroundToolLayout.setBackgroundColor(DpMakerActivity.this.getResources().getColor(ColorRes.tab_unselected));
                                DpMakerActivity.this.frameIndicator.setVisibility(View.INVISIBLE);
                                DpMakerActivity.this.sliderIndicator.setVisibility(View.VISIBLE);
                                DpMakerActivity.this.backgroundIndicator.setVisibility(View.INVISIBLE);
                                DpMakerActivity.this.effectIndicator.setVisibility(View.INVISIBLE);
                                DpMakerActivity.this.stickerIndicator.setVisibility(View.INVISIBLE);
                                DpMakerActivity.this.switchPanels();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Highlights the frame tab and shows optionsPanel.
                        private void onFrameTabClick(View view) {
                            try {

                                DpMakerActivity.this.sliderToolLayout.setBackgroundColor(DpMakerActivity.this.getResources().getColor(ColorRes.tab_unselected));
                                DpMakerActivity.this.tabContainerF.setBackgroundColor(DpMakerActivity.this.getResources().getColor(ColorRes.tab_selected));
                                DpMakerActivity.this.stickerToolLayout.setBackgroundColor(DpMakerActivity.this.getResources().getColor(ColorRes.tab_unselected));
                                DpMakerActivity.this.effectToolLayout.setBackgroundColor(DpMakerActivity.this.getResources().getColor(ColorRes.tab_unselected));
                                DpMakerActivity.this.backgroundToolLayout.setBackgroundColor(DpMakerActivity.this.getResources().getColor(ColorRes.tab_unselected));
                                DpMakerActivity.this.frameIndicator.setVisibility(View.VISIBLE);
                                DpMakerActivity.this.sliderIndicator.setVisibility(View.INVISIBLE);
                                DpMakerActivity.this.backgroundIndicator.setVisibility(View.INVISIBLE);
                                DpMakerActivity.this.effectIndicator.setVisibility(View.INVISIBLE);
                                DpMakerActivity.this.stickerIndicator.setVisibility(View.INVISIBLE);
                                DpMakerActivity.this.showFramePanel();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Highlights the font tab and shows the font grid.
                        private void onFontTabClick(View view) {
                            try {

                                DpMakerActivity.this.sliderToolLayout.setBackgroundColor(DpMakerActivity.this.getResources().getColor(ColorRes.tab_unselected));
                                DpMakerActivity.this.tabContainerF.setBackgroundColor(DpMakerActivity.this.getResources().getColor(ColorRes.tab_unselected));
                                DpMakerActivity.this.stickerToolLayout.setBackgroundColor(DpMakerActivity.this.getResources().getColor(ColorRes.tab_unselected));
                                DpMakerActivity.this.effectToolLayout.setBackgroundColor(DpMakerActivity.this.getResources().getColor(ColorRes.tab_selected));
                                DpMakerActivity.this.backgroundToolLayout.setBackgroundColor(DpMakerActivity.this.getResources().getColor(ColorRes.tab_unselected));
                                DpMakerActivity.this.frameIndicator.setVisibility(View.INVISIBLE);
                                DpMakerActivity.this.sliderIndicator.setVisibility(View.INVISIBLE);
                                DpMakerActivity.this.backgroundIndicator.setVisibility(View.INVISIBLE);
                                DpMakerActivity.this.effectIndicator.setVisibility(View.VISIBLE);
                                DpMakerActivity.this.stickerIndicator.setVisibility(View.INVISIBLE);
                                DpMakerActivity.this.showGridPanel();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Highlights the colour tab and shows mainMenuLayout.
                        private void onColorTabClick(View view) {
                            try {

                                DpMakerActivity.this.sliderToolLayout.setBackgroundColor(DpMakerActivity.this.getResources().getColor(ColorRes.tab_unselected));
                                DpMakerActivity.this.tabContainerF.setBackgroundColor(DpMakerActivity.this.getResources().getColor(ColorRes.tab_unselected));
                                DpMakerActivity.this.stickerToolLayout.setBackgroundColor(DpMakerActivity.this.getResources().getColor(ColorRes.tab_unselected));
                                DpMakerActivity.this.effectToolLayout.setBackgroundColor(DpMakerActivity.this.getResources().getColor(ColorRes.tab_unselected));
                                DpMakerActivity.this.backgroundToolLayout.setBackgroundColor(DpMakerActivity.this.getResources().getColor(ColorRes.tab_selected));
                                DpMakerActivity.this.frameIndicator.setVisibility(View.INVISIBLE);
                                DpMakerActivity.this.sliderIndicator.setVisibility(View.INVISIBLE);
                                DpMakerActivity.this.backgroundIndicator.setVisibility(View.VISIBLE);
                                DpMakerActivity.this.effectIndicator.setVisibility(View.INVISIBLE);
                                DpMakerActivity.this.stickerIndicator.setVisibility(View.INVISIBLE);
                                DpMakerActivity.this.showBasePanel();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Zeroes both rotations of the selected layers and moves both bars back to
                        // 180, their neutral point.
                        private void onResetRotationClick(View view) {
                            try {

                                int childCount = DpMakerActivity.this.canvasLayout3.getChildCount();

                                for(int i = 0; i < childCount; ++i) {
                                    View layer = DpMakerActivity.this.canvasLayout3.getChildAt(i);
                                    if (layer instanceof EditableStickerView && ((EditableStickerView)layer).getBorderVisibility()) {
                                        ((EditableStickerView)layer).setRotationX(0);
                                        ((EditableStickerView)layer).setRotationY(0);
                                        DpMakerActivity.this.brightnessSeekBar.setProgress(180);
                                        DpMakerActivity.this.contrastSeekBar.setProgress(180);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        private void onUndoClick(View view) {
                            try {
                                DpMakerActivity.this.undoButton.startAnimation(DpMakerActivity.this.fadeAnim);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        // Sends the picked photo to ShapeCropActivity with request code 341;
                        // onActivityResult reads its "final_result" path, and fromMask marks that
                        // the result becomes a shape sticker.
                        private void onMaskClick(View view) {
                            try {
                                DpMakerActivity.this.maskDialog.dismiss();
                                Intent intent = new Intent(DpMakerActivity.this.getApplicationContext(), ShapeCropActivity.class);
                                intent.putExtra("img_uri", DpMakerActivity.this.imagePath);
                                DpMakerActivity.this.startActivityForResult(intent, 341);
                                DpMakerActivity.this.fromMask = true;
                                DpMakerActivity.this.galleryOpened = true;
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
     * Runs on the io thread before any UI wiring: measures the screen, creates the storage folders
     * and fills itemList, categoryItems, layerItems and frameItems, then decodes the start
     * background, the restored frame and a pending shape crop. The returned string is unused.
     */
    private String loadResourceLists(String titleText) {

        try {


            windowMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(windowMetrics);
            availableWidth = windowMetrics.widthPixels;
            // The 104 dp taken off the height is converted to pixels by EditorConfig.dpToPixels.
            availableHeight = windowMetrics.heightPixels - EditorConfig.dpToPixels(this, 104);
            this.displayMetrics2 = getResources().getDisplayMetrics();
            overlayWidth = displayMetrics2.widthPixels;
            overlayHeight = displayMetrics2.heightPixels;

            designFontIds = AssetCatalog.integerIdsTwelfth;
            dpIconUrls = AssetCatalog.nameArtDpIconUrls;
            dpIconNames = AssetCatalog.nameArtFontUrls;
            dpIconLocalPaths = AssetCatalog.nameArtDpBgUrls;

            artName = "NameArt";

            String fontDirectoryPath = EditorConfig.getStoragePath(this.getApplicationContext()) + "/" + EditorConfig.appName
                    + "/.nameArtPresetFonts";

            dpIconsDirPath = EditorConfig.getStoragePath(this.getApplicationContext()) + "/"
                    + EditorConfig.appName + "/.nameArtDpIcons";

            this.currentFont = EditorConfig.getStoragePath(this.getApplicationContext()) + "/"
                    + EditorConfig.appName + "/.nameArtDp";


            this.dpDir = new File(this.currentFont);
            if (!dpDir.exists()) {
                dpDir.mkdirs();
            }

            this.cacheDir = new File(dpIconsDirPath);
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();

            }

            this.cacheFile = new File(fontDirectoryPath);
            if (!cacheFile.exists()) {
                cacheFile.mkdirs();
            }

            // Only ".png" files count as cached thumbnails.
            this.iconFileNames = this.cacheDir.list((dir, name) -> acceptPngFile(dir, name));

            categoryItems.clear();

            Display display1 = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display1.getSize(size);
            displayWidth = size.x;
            displayHeight = size.y;
            // Example: a 1080 x 2340 screen gives a ratio of about 0.46.
            displayRatio = (float) displayWidth / displayHeight;

            final DisplayMetrics displayMetrics1 = new DisplayMetrics();


            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics1);
            EditorConfig.targetWidth = displayMetrics1.widthPixels;
            EditorConfig.targetHeight = displayMetrics1.heightPixels - EditorConfig.dpToPixels(this, 104);
            EditorConfig.ratioWidth = 1;
            EditorConfig.ratioHeight = 1;

            setArtName(currentIndex);

            itemList.clear();
            // Bundled fonts come first and need no download, so a font position below
            // integerIdsTenth.length always refers to a bundled font.
            for (int i : AssetCatalog.integerIdsTenth) {
                ArtItem f = new ArtItem();
                f.setPreviewRes(i);
                f.setFontPath("offline");
                f.setDownloadRequired(false);
                itemList.add(f);
            }

            File[] presetFiles = this.cacheFile.listFiles();
            Objects.requireNonNull(presetFiles);
            // With an empty font folder, every catalog font is listed for download.
            if (presetFiles.length == 0) {
                for (int i = 0; i < AssetCatalog.fontCatalogUrls.length; i++) {
                    ArtItem f = new ArtItem();
                    f.setPreviewRes(AssetCatalog.integerIdsEleventh[i]);
                    f.setFontPath(AssetCatalog.fontCatalogUrls[i]);
                    f.setDownloadRequired(true);
                    itemList.add(f);
                }
            } else {
                File[] fontFiles = this.cacheFile.listFiles();
                boolean matched = false;

                // For each catalog font, a file of the same name in the font folder marks it
                // local; matched is reset after each font so the next one is checked afresh.
                for (int a = 0; a < AssetCatalog.fontCatalogUrls.length; a++) {
                    if (fontFiles != null) {
                        for (File file : fontFiles) {
                            String expectedFileName = AssetCatalog.fontCatalogUrls[a]
                                    .substring(AssetCatalog.fontCatalogUrls[a].lastIndexOf("/") + 1);
                            String existingFileName = file.getAbsolutePath()
                                    .substring(file.getAbsolutePath().lastIndexOf("/") + 1);

                            // Already downloaded: use the local copy
                            if (existingFileName.equals(expectedFileName)) {
                                ArtItem f = new ArtItem();
                                f.setPreviewRes(AssetCatalog.integerIdsEleventh[a]);
                                f.setFontPath("offline");
                                f.setDownloadRequired(false);
                                itemList.add(f);
                                matched = true;
                                break;
                            }
                        }
                    }

                    if (!matched) {
                        ArtItem f = new ArtItem();
                        f.setPreviewRes(AssetCatalog.integerIdsEleventh[a]);
                        f.setFontPath(AssetCatalog.fontCatalogUrls[a]);
                        f.setDownloadRequired(true);
                        itemList.add(f);


                    } else {
                        matched = false;
                    }
                }
            }


            // Bundled templates: the path is a drawable id written as text, and zipUrl "offline"
            // tells TemplateAdapter to apply them directly.
            for (int f = 0; f < designFontIds.length; f++) {

                ArtItem artItem = new ArtItem();
                artItem.setPath(String.valueOf(designFontIds[f]));
                // Font names follow the template index: template 0 gets designfont1.otf.
                artItem.setFontPath("designfont" + (f + 1) + ".otf");
                artItem.setCategory(artName);
                artItem.setZipUrl("offline");
                artItem.setDownloadRequired(false);
                categoryItems.add(artItem);


            }


            if (iconFileNames == null || iconFileNames.length == 0) {

                for (int dpIndex = 0; dpIndex < dpIconUrls.length; dpIndex++) {

                    ArtItem item = new ArtItem();
                    item.setPath(dpIconUrls[dpIndex]);
                    item.setFontPath(dpIconNames[dpIndex]);
                    item.setCategory(artName);
                    item.setZipUrl(dpIconLocalPaths[dpIndex]);
                    item.setDownloadRequired(true);
                    categoryItems.add(item);

                }

            } else {

                boolean foundMatch = false;
                for (int urlIndex = 0; urlIndex < dpIconUrls.length; urlIndex++) {
                    for (String iconFile : iconFileNames) {
                        // Matching uses the sixth slash-separated segment of the thumbnail URL; a
                        // shorter URL throws, the outer catch logs it, and the template list ends
                        // there.
                        String iconName = dpIconUrls[urlIndex].split("/")[5];


                        if (iconName.endsWith(iconFile)) {
                            ArtItem item = new ArtItem();
                            item.setPath(cacheDir.getAbsolutePath() + "/" + iconFile);

                            dpIconPath = dpDir.getAbsolutePath() + "/" + dpIconLocalPaths[urlIndex].split("/")[5];

                            // The icon is local; the background still needs a download if missing
                            if (new File(dpIconPath).exists()) {

                                item.setZipUrl(dpIconPath);
                                item.setCategory(artName);
                                item.setFontPath(dpIconNames[urlIndex]);
                                item.setDownloadRequired(false);
                                categoryItems.add(item);

                            } else {

                                ArtItem downloadItem = new ArtItem();
                                downloadItem.setPath(dpIconUrls[urlIndex]);
                                downloadItem.setFontPath(dpIconNames[urlIndex]);
                                downloadItem.setCategory(artName);
                                downloadItem.setZipUrl(dpIconLocalPaths[urlIndex]);
                                downloadItem.setDownloadRequired(true);
                                categoryItems.add(downloadItem);

                            }
                            foundMatch = true;
                            break;
                        }
                    }
                    // A template with no cached thumbnail is listed as remote, with its three
                    // URLs.
                    if (!foundMatch) {
                        ArtItem item = new ArtItem();
                        item.setPath(dpIconUrls[urlIndex]);
                        item.setFontPath(dpIconNames[urlIndex]);
                        item.setCategory(artName);
                        item.setZipUrl(dpIconLocalPaths[urlIndex]);
                        item.setDownloadRequired(true);
                        categoryItems.add(item);

                    } else {
                        foundMatch = false;

                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            baseFolderPath = EditorConfig.getStoragePath(this.getApplicationContext()) + "/" + EditorConfig.appName;

            // Fills categoryNames before the category checks below read it.
            loadStickerFolders();

            // Both branches below call loadStickerCategories with a string equal to the tab title.
            // Titles are handled in categoryKeys order.
            if (this.categoryNames.size() > 0) {

                try {

                    String[] tabTitles = categoryKeys;

                    for (String tabTitle : tabTitles) {

                        boolean foundMatch = false;
                        for (int i = 0; i < categoryNames.size(); i++) {
                            // A folder that exists on disk and one that does not are handled
                            // alike, by checking both packs.
                            if (tabTitle.equals(categoryNames.get(i))) {
                                String folderName = (String) categoryNames.get(i);
                                loadStickerCategories(folderName);

                                foundMatch = true;
                                break;
                            }
                        }

                        if (!foundMatch) {
                            loadStickerCategories(tabTitle);

                        } else {
                            foundMatch = false;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {

                // stickerCategoryTitles, stickerCategoryIcons and categoryKeys are read
                // with the same index.
                for (int i = 0; i < stickerCategoryTitles.size(); i++) {

                    try {
                        FontItem fontItem = new FontItem();

                        try {
                            // An OutOfMemoryError while setting the icon is logged and the item is
                            // still added.
                            fontItem.setIcon(stickerCategoryIcons[i]);

                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        }

                        fontItem.setName(stickerCategoryTitles.get(i));
                        // The item keeps the category key at the same index as its title.
                        fontItem.setPath(categoryKeys[i]);
                        layerItems.add(fontItem);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }


            String frameDirectoryPath = EditorConfig.getStoragePath(this.getApplicationContext()) + "/"
                    + EditorConfig.appName + "/.nameArtFrames";

            this.downloadDir2 = new File(frameDirectoryPath);
            if (!downloadDir2.exists()) {
                downloadDir2.mkdirs();
            }


            // Only ".png" files count as downloaded frames.
            this.frameFileNames = this.downloadDir2.list((dir, name) -> acceptPngName(dir, name));

            // Bundled frames come first, so a frameItems position below frameIds.length indexes
            // frameIds directly.
            for (int i : AssetCatalog.frameIds) {
                ArtItem item = new ArtItem();
                item.setPath(String.valueOf(i));
                item.setDownloadRequired(false);
                item.setBundled(true);
                frameItems.add(item);
            }

            if (frameFileNames == null || frameFileNames.length == 0) {
                for (String url : AssetCatalog.frameUrls) {
                    ArtItem item = new ArtItem();
                    item.setPath(url);
                    item.setDownloadRequired(true);
                    item.setBundled(false);
                    frameItems.add(item);

                }

            } else {

                boolean matchFound = false;
                for (String frameUrl : AssetCatalog.frameUrls) {
                    for (String fileName : frameFileNames) {

                        // The same sixth-segment rule as the template thumbnails applies to frame
                        // URLs.
                        String extractedName = frameUrl.split("/")[5];
                        if (extractedName.endsWith(fileName)) {
                            ArtItem item = new ArtItem();
                            item.setPath(this.downloadDir2.getAbsolutePath() + "/" + fileName);
                            item.setDownloadRequired(false);
                            frameItems.add(item);
                            matchFound = true;
                            break;
                        }
                    }
                    if (!matchFound) {
                        ArtItem item = new ArtItem();
                        item.setPath(frameUrl);
                        item.setDownloadRequired(true);
                        item.setBundled(false);
                        frameItems.add(item);

                    } else {
                        matchFound = false;
                    }
                }
            }
            // The fragment map is emptied here before setupViewPager fills it again on the main
            // thread.
            bitmapCache.clear();

            // The start template decides the background: no slash in its path means a bundled one.
            if (!((ArtItem) categoryItems.get(currentIndex)).getPath().contains("/")) {
                mainBitmap = cropBitmapCenter(BitmapLoader.decodeResource(this.getApplicationContext(),
                        EditorConfig.effectTabIcons[currentIndex]), 1, 1);
            } else {
                if (this.selectedPath != null) {
                    mainBitmap = cropBitmapCenter(BitmapLoader.decodeFile(this.selectedPath), 1, 1);
                } else {
                    Toast.makeText(context, context.getString(StringRes.image_load_failed), Toast.LENGTH_SHORT)
                            .show();


                }
            }

            // A restored session decodes its saved frame here so processImageAsync's completion
            // can show it.
            if (hasBackground) {
                if (currentTab == 0) {
                    defaultIcon = 0;
                } else {

                    ArtItem item = (ArtItem) this.frameItems.get(currentTab);

                    if (!item.getPath().contains("/")) {

                        placeholderBitmap = BitmapLoader.decodeResource(this.getApplicationContext(),
                                AssetCatalog.frameIds[currentTab]);

                    } else {
                        if (!item.isDownloadRequired()) {

                            frameDownloadedPath = item.getPath();
                            loadedBitmap = BitmapLoader.decodeFile(frameDownloadedPath);
                        }
                    }
                }
            }

            // A shape crop that finished while the activity was gone is decoded here;
            // addFontPreset then adds it.
            if (this.isFromActivityResult && fromMask) {
                stickerBitmap = BitmapLoader.decodeFile(this.framePath);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


        return "";
    }


    /**
     * Loads the frame at currentTab on the io thread, then shows it: bundled frames come from
     * placeholderBitmap, local ones from loadedBitmap, and remote ones are downloaded first.
     */
    private void loadPreviewImage2() {
        try {
            this.compositeDisposable.add((Disposable) this.createLoadObservable()
                    .map(imagePath -> updateSelectedBitmap((String) imagePath))
                    .subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribeWith(new DisposableObserver() {
                        @Override
                        protected void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onNext(Object result) {
                            this.onResult((String) result);
                        }

                        @Override
                        public void onError(Throwable error) {
                        }

                        public void onResult(String result) {
                            try {

                                ArtItem item = (ArtItem) frameItems.get(currentTab);

                                if (!item.getPath().contains("/")) {
                                    backgroundImage.setImageBitmap(placeholderBitmap);

                                } else {

                                    if (item.isDownloadRequired()) {
                                        downloadAndShowImage(item, currentTab);
                                    } else {
                                        backgroundImage.setImageBitmap(loadedBitmap);
                                    }
                                }

                                // A frame downloaded by downloadAndShowImage has its flag cleared
                                // and its row refreshed.
                                if (item.isDownloaded()) {
                                    item.setDownloaded(false);
                                    framesAdapter.notifyItemChanged(currentTab);

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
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
     * io-thread half of loadPreviewImage2; remote frames are left for downloadAndShowImage. The
     * returned string is unused.
     */
    private String updateSelectedBitmap(String result) {

        ArtItem item = (ArtItem) frameItems.get(currentTab);

        if (!item.getPath().contains("/")) {

            placeholderBitmap = BitmapLoader.decodeResource(this.getApplicationContext(),
                    AssetCatalog.frameIds[currentTab]);

        } else {
            if (!item.isDownloadRequired()) {

                frameDownloadedPath = item.getPath();
                loadedBitmap = BitmapLoader.decodeFile(frameDownloadedPath);
            }
        }

        return "";
    }

    /**
     * One-item source that starts each background chain; every map step after it ignores the
     * emitted value and works on fields instead.
     */
    private Observable createLoadObservable() {
        return Observable.just("");
    }

    /**
     * Opens GalleryActivity with request code 100; onActivityResult reads its "img_uri".
     */
    private void openGallery() {
        try {

            Intent intent = new Intent(getApplicationContext(), GalleryActivity.class);
            intent.putExtra("fancy", true);
            startActivityForResult(intent, 100);
            galleryOpened = true;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows frameListView, the gradient list, and hides every other bottom panel.
     */
    private void switchPanels() {
        try {
            if (mainMenuLayout.getVisibility() == View.VISIBLE) {
                mainMenuLayout.setVisibility(View.GONE);
                mainMenuLayout.startAnimation(slideOutAnimation);
            }
            if (bottomRecycler.getVisibility() == View.VISIBLE) {
                bottomRecycler.setVisibility(View.GONE);
                bottomRecycler.startAnimation(slideOutAnimation);
            }
            if (optionsPanel.getVisibility() == View.VISIBLE) {
                optionsPanel.setVisibility(View.GONE);
                optionsPanel.startAnimation(slideOutAnimation);
            }
            if (bottomPanel.getVisibility() == View.VISIBLE) {
                bottomPanel.setVisibility(View.GONE);
                bottomPanel.startAnimation(slideOutAnimation);
            }
            if (frameListView.getVisibility() == View.GONE) {
                frameListView.setVisibility(View.VISIBLE);
                frameListView.startAnimation(showAnimation);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes sure the app folder in private files exists and sets artName to the one-based label:
     * index 3 gives "name_art4".
     */
    private void setArtName(int currentTab) {
        try {
            File directory = new File(EditorConfig.resolveFilesDir(getApplicationContext()) +
                    File.separator + EditorConfig.appName);
            if (!directory.exists()) {
                directory.mkdirs();
            }

            artName = "name_art" + (currentTab + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Adds the name as a text layer styled by the chosen preset, then handles a pending sticker or dialog.
    private void addFontPreset(int presetIndex) {
        switch (presetIndex) {
            // Arguments follow addTextLayer's order: text, font file, colour, colour progress,
            // shadow colour, shadow colour progress, shadow strength, font index, x, y, style
            // value, height, letter spacing, shadow opacity, x offset and y offset.
            case 0:
                addTextLayer(finalName, "designfont1.otf", -1, 1791, 0, 0, 1, 0, EditorConfig.scaleWidth(240F), EditorConfig.scaleHeight(270F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, -4, 6);
                break;
            case 1:
                addTextLayer(finalName, "designfont2.otf", -21, 1771, 0, 0, 0, 1, EditorConfig.scaleWidth(260F), EditorConfig.scaleHeight(250F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, 0, 0);
                break;
            case 2:
                // Preset 2 pairs font21.ttf with index 20, the position where onThumbClick looks
                // for a file containing "font21.".
                addTextLayer(finalName, "font21.ttf", -12240, 1488, 0, 0, 1, 20, EditorConfig.scaleWidth(250F), EditorConfig.scaleHeight(240F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, -4, 6);
                break;
            case 3:
                addTextLayer(finalName, "font8.ttf", -12240, 1488, 0, 0, 0, 7, EditorConfig.scaleWidth(250F), EditorConfig.scaleHeight(280F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, 0, 0);
                break;
            case 4:
                addTextLayer(finalName, "font9.ttf", -12240, 1488, 0, 0, 1, 8, EditorConfig.scaleWidth(250F), EditorConfig.scaleHeight(250F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, -4, 6);
                break;
            case 5:
                addTextLayer(finalName, "font6.ttf", -21, 1771, 0, 0, 1, 5, EditorConfig.scaleWidth(280F), EditorConfig.scaleHeight(150F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, -4, 6);
                break;
            case 6:
                addTextLayer(finalName, "font13.ttf", -21, 1771, 0, 0, 1, 12, EditorConfig.scaleWidth(260F), EditorConfig.scaleHeight(220F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, -4, 6);
                break;
            case 7:
                addTextLayer(finalName, "font12.otf", -12240, 1488, 0, 0, 0, 11, EditorConfig.scaleWidth(280F), EditorConfig.scaleHeight(250F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, 0, 0);
                break;
            case 8:
                addTextLayer(finalName, "font15.ttf", -21, 1771, 0, 0, 0, 14, EditorConfig.scaleWidth(240F), EditorConfig.scaleHeight(280F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, 0, 0);
                break;
            case 9:
                addTextLayer(finalName, "font23.ttf", -4438972, 956, -4, 1788, 1, 22, EditorConfig.scaleWidth(230F), EditorConfig.scaleHeight(280F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, -2, 4);
                break;
            case 10:
                addTextLayer(finalName, "font23.ttf", -21, 1771, 0, 0, 1, 22, EditorConfig.scaleWidth(310F), EditorConfig.scaleHeight(270F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(500.0F), 0.0F, 0, -4, 6);
                break;
            case 11:
                addTextLayer(finalName, "font13.ttf", -21, 1771, 0, 0, 1, 12, EditorConfig.scaleWidth(270F), EditorConfig.scaleHeight(250F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, -4, 6);
                break;
            case 12:
                addTextLayer(finalName, "font9.ttf", -16777195, 21, -4, 1788, 1, 8, EditorConfig.scaleWidth(240F), EditorConfig.scaleHeight(290F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, 0, 0);
                break;
            case 13:
                addTextLayer(finalName, "font21.ttf", -4830646, 950, -4, 1788, 1, 20, EditorConfig.scaleWidth(270F), EditorConfig.scaleHeight(250F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, -4, 6);
                break;
            case 14:
                addTextLayer(finalName, "font6.ttf", -5809831, 935, 0, 0, 0, 5, EditorConfig.scaleWidth(260F), EditorConfig.scaleHeight(150F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, 0, 0);
                break;
            case 15:
                addTextLayer(finalName, "font5.ttf", -21, 1771, 0, 0, 1, 4, EditorConfig.scaleWidth(200F), EditorConfig.scaleHeight(290F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, -4, 6);
                break;
            case 16:
                addTextLayer(finalName, "font19.otf", -21, 1771, 0, 0, 1, 18, EditorConfig.scaleWidth(300F), EditorConfig.scaleHeight(280F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, -4, 6);
                break;
            case 17:
                addTextLayer(finalName, "font23.ttf", -235, 1557, 0, 0, 1, 22, EditorConfig.scaleWidth(240F), EditorConfig.scaleHeight(250F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, -4, 6);
                break;
            case 18:
                addTextLayer(finalName, "font13.ttf", -235, 1557, 0, 0, 0, 12, EditorConfig.scaleWidth(230F), EditorConfig.scaleHeight(250F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, 0, 0);
                break;
            case 19:
                addTextLayer(finalName, "font21.ttf", -16777216, 0, -4, 1788, 1, 20, EditorConfig.scaleWidth(280F), EditorConfig.scaleHeight(280F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, -4, 6);
                break;
            case 20:
                addTextLayer(finalName, "font12.otf", -16767270, 294, -4, 1788, 1, 11, EditorConfig.scaleWidth(270F), EditorConfig.scaleHeight(250F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, -4, 6);
                break;
            case 21:
                addTextLayer(finalName, "font27.ttf", -21, 1771, 0, 0, 1, 26, EditorConfig.scaleWidth(260F), EditorConfig.scaleHeight(290F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, -4, 6);
                break;
            case 22:
                addTextLayer(finalName, "font12.otf", -205, 1587, 0, 0, 1, 11, EditorConfig.scaleWidth(230F), EditorConfig.scaleHeight(250F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, -6, 8);
                break;
            case 23:
                addTextLayer(finalName, "font12.otf", -16777132, 84, 0, 0, 0, 11, EditorConfig.scaleWidth(270F), EditorConfig.scaleHeight(150F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, 0, 0);
                break;
            case 24:
                addTextLayer(finalName, "font12.otf", -16733355, 427, 0, 0, 0, 11, EditorConfig.scaleWidth(240F), EditorConfig.scaleHeight(210F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, 0, 0);
                break;
            case 25:
                addTextLayer(finalName, "font12.otf", -21, 1771, 0, 0, 0, 11, EditorConfig.scaleWidth(250F), EditorConfig.scaleHeight(210F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, 0, 0);
                break;
            case 26:
                addTextLayer(finalName, "font4.otf", -16777039, 177, 0, 0, 0, 3, EditorConfig.scaleWidth(280F), EditorConfig.scaleHeight(220F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, 0, 0);
                break;
            case 27:
                addTextLayer(finalName, "font27.ttf", -16776979, 237, 0, 0, 1, 26, EditorConfig.scaleWidth(240F), EditorConfig.scaleHeight(220F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, -4, 6);
                break;
            case 28:
                addTextLayer(finalName, "font19.otf", -4830646, 950, 0, 0, 0, 18, EditorConfig.scaleWidth(260F), EditorConfig.scaleHeight(230F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, 0, 0);
                break;
            case 29:
                addTextLayer(finalName, "font12.otf", -21, 1771, 0, 0, 1, 11, EditorConfig.scaleWidth(230F), EditorConfig.scaleHeight(210F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, -4, 6);
                break;
            case 30:
                addTextLayer(finalName, "font12.otf", -21, 1771, 0, 0, 1, 11, EditorConfig.scaleWidth(240F), EditorConfig.scaleHeight(210F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, -4, 6);
                break;
            case 31:
                addTextLayer(finalName, "font12.otf", -21, 1771, 0, 0, 0, 11, EditorConfig.scaleWidth(250F), EditorConfig.scaleHeight(270F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, 0, 0);
                break;
            case 32:
                addTextLayer(finalName, "font12.otf", -6005668, 932, 0, 0, 0, 11, EditorConfig.scaleWidth(240F), EditorConfig.scaleHeight(230F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, 0, 0);
                break;
            case 33:
                addTextLayer(finalName, "font12.otf", -7180690, 914, 0, 0, 0, 11, EditorConfig.scaleWidth(250F), EditorConfig.scaleHeight(230F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, 0, 0);
                break;
            case 34:
                addTextLayer(finalName, "font21.ttf", -21, 1771, 0, 0, 1, 20, EditorConfig.scaleWidth(240F), EditorConfig.scaleHeight(210F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, -4, 6);
                break;
            case 35:
                addTextLayer(finalName, "font15.ttf", -226, 1566, 0, 0, 0, 14, EditorConfig.scaleWidth(380F), EditorConfig.scaleHeight(260F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, 0, 0);
                break;
            case 36:
                addTextLayer(finalName, "font20.otf", -244, 1548, 0, 0, 0, 19, EditorConfig.scaleWidth(190F), EditorConfig.scaleHeight(190F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, 0, 0);
                break;
            case 37:
                addTextLayer(finalName, "font20.otf", -16777126, 90, 0, 0, 0, 19, EditorConfig.scaleWidth(240F), EditorConfig.scaleHeight(180F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, 0, 0);
                break;
            case 38:
                addTextLayer(finalName, "font12.otf", -5355, 1515, 0, 0, 0, 11, EditorConfig.scaleWidth(250F), EditorConfig.scaleHeight(200F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, 0, 0);
                break;
            case 39:
                addTextLayer(finalName, "font12.otf", -250, 1542, 0, 0, 0, 11, EditorConfig.scaleWidth(240F), EditorConfig.scaleHeight(190F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, 0, 0);
                break;
            case 40:
                addTextLayer(finalName, "font12.otf", -16776991, 225, -4, 1788, 1, 11, EditorConfig.scaleWidth(240F), EditorConfig.scaleHeight(200F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, -4, 6);
                break;
            case 41:
                addTextLayer(finalName, "font13.ttf", -2872276, 980, 0, 0, 0, 12, EditorConfig.scaleWidth(260F), EditorConfig.scaleHeight(230F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, 0, 0);
                break;
            case 42:
                addTextLayer(finalName, "font13.ttf", -16777216, 0, 0, 0, 0, 12, EditorConfig.scaleWidth(240F), EditorConfig.scaleHeight(230F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, 0, 0);
                break;
            case 43:
                addTextLayer(finalName, "font12.otf", -16755540, 340, 0, 0, 0, 11, EditorConfig.scaleWidth(240F), EditorConfig.scaleHeight(200F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, 0, 0);
                break;
            case 44:
                addTextLayer(finalName, "font12.otf", -16777186, 30, 0, 0, 1, 11, EditorConfig.scaleWidth(240F), EditorConfig.scaleHeight(200F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, -4, 6);
                break;
            case 45:
                addTextLayer(finalName, "font12.otf", -65529, 1031, -4, 1788, 1, 11, EditorConfig.scaleWidth(240F), EditorConfig.scaleHeight(220F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, -4, 6);
                break;
            case 46:
                addTextLayer(finalName, "font21.ttf", -214, 1578, 0, 0, 1, 20, EditorConfig.scaleWidth(290F), EditorConfig.scaleHeight(350F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, -4, 6);
                break;
            case 47:
                addTextLayer(finalName, "font8.ttf", -214, 1578, 0, 0, 0, 7, EditorConfig.scaleWidth(240F), EditorConfig.scaleHeight(250F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, 0, 0);
                break;
            case 48:
                addTextLayer(finalName, "font9.ttf", -1109743, 1007, 0, 0, 0, 8, EditorConfig.scaleWidth(240F), EditorConfig.scaleHeight(290F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, 0, 0);
                break;
            case 49:
                addTextLayer(finalName, "font23.ttf", -2676439, 983, 0, 0, 1, 22, EditorConfig.scaleWidth(250F), EditorConfig.scaleHeight(260F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, -4, 6);
                break;
            case 50:
                addTextLayer(finalName, "font5.ttf", -16777186, 30, 0, 0, 1, 11, EditorConfig.scaleWidth(240F), EditorConfig.scaleHeight(200F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, -4, 6);
                break;
            case 51:
                addTextLayer(finalName, "font19.otf", -1, 1791, 0, 0, 1, 0, EditorConfig.scaleWidth(240F), EditorConfig.scaleHeight(270F), EditorConfig.scaleToHeightPixels(500.0F), EditorConfig.scaleToHeightInt(600.0F), 0.0F, 0, -4, 6);
                break;
        }
        // Finishes a flow interrupted by recreation: either adds the restored shape sticker or
        // shows the crop or skip choice again.
        if (isFromActivityResult) {
            if (fromMask) {
                addSticker(0, stickerBitmap, "Shape_Sticker");
                fromMask = false;
            } else {
                // On the non-mask path, the skip/mask dialog is shown instead. maskDialog must
                // already be created whenever isFromActivityResult can be true, or this call fails
                // with a null reference.
                maskDialog.show();
            }
            isFromActivityResult = false;
        }
    }

    /**
     * Brings the font grid, gradient list and colour bars in line with the touched layer; the
     * colour and shadow bars only move for layers without a gradient.
     */
    private void applyTextStyle(View view) {
        EditableStickerView editableStickerView = (EditableStickerView) view;
        this.currentItemIndex = editableStickerView.getTextFontPosition();
        if (this.fontAdapter != null) {
            this.fontAdapter.notifyItemChanged(this.currentItemIndex);
            this.fontAdapter.notifyDataSetChanged();
        }
        if (this.adapter != null) {
            this.gradientPosition = editableStickerView.getGradientPosition();
            this.adapter.notifyItemChanged(this.gradientPosition);
            this.adapter.notifyDataSetChanged();
        }
        if (!editableStickerView.getGradient()) {
            this.colorSeekBar1.setProgress(this.colorSeekProgress);
            this.colorSeekBar2.setProgress(this.lastSelectedIndex);
            // savedOpacity 3.5 moves the bar to 35.
            this.opacitySeekBar2.setProgress((int) (this.savedOpacity * 10));
        }
    }

    /**
     * Asks the input method to show the keyboard for editText.
     */
    private void showKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(this.editText, 0);
        }
    }

    /**
     * io-thread step of loadShapeSticker: decodes the crop result at framePath and ignores its
     * argument; the returned string is unused.
     */
    private String loadSourceBitmap(String framePath) {
        try {
            this.stickerBitmap = BitmapLoader.decodeFile(this.framePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * io-thread step of loadTextSticker: decodes imagePath at the default size, retries at 400
     * after running out of memory, and turns the bitmap upright from its EXIF angle.
     */
    private Bitmap loadBitmap(String imagePath) {
        try {
            baseBitmap = BitmapLoader.decodeUri(getApplicationContext(), Uri.parse(this.imagePath));
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            // retry with a smaller decode size
            BitmapLoader.maxSize = 400;
            try {
                baseBitmap = BitmapLoader.decodeUri(getApplicationContext(), Uri.parse(this.imagePath));
            } catch (OutOfMemoryError e2) {
                BitmapLoader.maxSize = 800;
                e2.printStackTrace();
            }
        }
        // BitmapLoader.maxSize is static, so it is set back to 800 whatever happened above.
        BitmapLoader.maxSize = 800;
        if (baseBitmap != null) {
            // rotate the image upright according to its stored orientation
            int readOrientation = BitmapLoader.getExifRotation(getApplicationContext(), Uri.parse(this.imagePath));
            // Only quarter turns are applied; any other value leaves the bitmap as decoded.
            if (readOrientation == 270 || readOrientation == 180 || readOrientation == 90) {
                Matrix matrix = new Matrix();
                matrix.setRotate((float) readOrientation);
                try {
                    baseBitmap = Bitmap.createBitmap(baseBitmap, 0, 0, baseBitmap.getWidth(), baseBitmap.getHeight(), matrix, true);
                } catch (OutOfMemoryError e3) {
                    e3.printStackTrace();
                    try {
                        // When rotation runs out of memory, it is retried on the top-left quarter
                        // of the bitmap, half its width and height.
                        baseBitmap = Bitmap.createBitmap(baseBitmap, 0, 0, baseBitmap.getWidth() / 2, baseBitmap.getHeight() / 2, matrix, true);
                    } catch (OutOfMemoryError e4) {
                        e4.printStackTrace();
                    }
                } catch (Exception e5) {
                    e5.printStackTrace();
                }
            }
        }
        return baseBitmap;
    }

    /**
     * The decoded photo goes to DpMakerSegmentationCallback, which receives this activity.
     */
    private void loadTextSticker() {
        compositeDisposable.add((Disposable) createLoadObservable().map(source -> loadBitmap((String) source))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DpMakerSegmentationCallback(this)));
    }

    /**
     * The shape sticker is added in onComplete, after the decode has run; the onNext handler does
     * nothing.
     */
    private void loadShapeSticker() {
        try {
            compositeDisposable.add((Disposable) createLoadObservable().map(source -> loadSourceBitmap((String) source))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver() {
                @Override
                public void onComplete() {
                    try {
                        DpMakerActivity dpMakerActivity = DpMakerActivity.this;
                        dpMakerActivity.addSticker(0, dpMakerActivity.stickerBitmap, "Shape_Sticker");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onNext(Object result) {
                    handleResult((String) result);
                }

                @Override
                protected void onStart() {
                    super.onStart();
                }

                public void handleResult(String str) {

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
     * Filename filter that accepts ".png" names.
     */
    private static boolean acceptPngName(File file, String str) {
        return str.endsWith(".png");
    }

    private static boolean acceptPngFile(File file, String str) {
        return str.endsWith(".png");
    }

    /**
     * Downloads a remote frame, saves it as PNG in downloadDir2, shows it and refreshes row i. The
     * item's path becomes the local file, so the next pick of that frame loads from disk.
     */
    private void downloadAndShowImage(final ArtItem artItem, final int i) {
        try {
            if (this.pendingLoad == null) {
                if (this.progressDialog != null && !this.progressDialog.isShowing()) {
                    this.progressDialog.setMessage(context.getResources().getString(StringRes.loadingMessage));
                    this.progressDialog.setCancelable(false);
                    this.progressDialog.setCanceledOnTouchOutside(false);
                    this.progressDialog.show();
                }
                this.pendingLoad = new DownloadTaskHelper.DownloadCallback() {
                    @Override
                    public Pair doInBackground() {
                        Bitmap bitmap = null;
                        try {
                            bitmap = BitmapLoader.decodeStream(new URL(ContentServer.url(artItem.getPath())).openStream(), artItem.getPath());
                            if (!downloadDir2.exists())
                                downloadDir2.mkdirs();
                            // Saved under the last path segment, replacing any older copy.
                            File fileCheck = new File(downloadDir2, artItem.getPath().substring(artItem.getPath().lastIndexOf("/") + 1));
                            if (fileCheck.exists())
                                fileCheck.delete();
                            // store the downloaded image as PNG
                            FileOutputStream out = null;
                            try {
                                out = new FileOutputStream(fileCheck);
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            } finally {
                                try {
                                    if (out != null) {
                                        out.close();
                                    }
                                } catch (IOException e3) {
                                    e3.printStackTrace();
                                }
                            }
                            // The bitmap shown is decoded back from the saved file.
                            Bitmap backBitmap = BitmapLoader.decodeFile(fileCheck.getAbsolutePath());
                            frameDownloadedPath = fileCheck.getAbsolutePath();
                            if (fileCheck.getAbsolutePath() != null) {
                                artItem.setDownloading(false);
                                artItem.setDownloaded(true);
                                artItem.setPath(fileCheck.getAbsolutePath());
                            }
                            return new Pair(fileCheck.getAbsolutePath(), backBitmap);
                        } catch (Exception e32) {
                            e32.printStackTrace();
                            return null;
                        }
                    }

                    public void finish(Pair pair) {
                        try {
                            // pendingLoad is cleared first, so a new frame download can start even
                            // if the rest fails.
                            pendingLoad = null;
                            if (pair != null && pair.second != null) {
                                backgroundImage.setImageBitmap((Bitmap) pair.second);
                            }
                            framesAdapter.notifyItemChanged(i);
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onPostExecute(Object result) {
                        finish((Pair) result);
                    }
                };
                DownloadTaskHelper.execute(this.pendingLoad);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the category list only while packs remain, because the list tab is removed once
     * layerItems is empty.
     */
    private void refreshCurrentFragment() {
        if (this.layerItems.size() != 0) {
            ((StickerCategoryFragment) getFragment(currentIndex2)).refreshSelection();
        }
    }

    /**
     * Deselects every layer and records the chosen dot option in selectedMode.
     */
    @Override
    public void onDotChosen(int position) {
        clearEditState();
        hideStickerBorders();
        selectedMode = position;
    }

    /**
     * Draws v into a new ARGB bitmap of its current size after hiding borders and edit handles.
     * Returns null for a null view or when drawing fails, for example with a view of zero width.
     */
    public Bitmap captureScreenshot(View v) {
        clearEditState();
        hideStickerBorders();
        Bitmap returnedBitmap = null;
        if (v != null) {
            try {
                returnedBitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(returnedBitmap);
                v.draw(canvas);
            } catch (Exception e) {
                Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
            }
        }
        System.gc();
        return returnedBitmap;
    }

    /**
     * Starts a template download: records the row's loading card, checks whether its font already
     * sits in cacheFile, and runs ImageDownloadTask.
     */
    public void loadImageToCard(ArtItem artItem, int position, CardView downloadingCard) {
        try {
            loadingView = downloadingCard;
            String tempFileName = artItem.getFontPath().substring(artItem.getFontPath().lastIndexOf("/") + 1);
            boolean found = false;
            // When the font folder cannot be listed, the loop throws, the exception is logged and
            // no download starts.
            for (File file4 : cacheFile.listFiles())
            {
                String fileName = file4.getAbsolutePath().substring(file4.getAbsolutePath().lastIndexOf("/") + 1);
                if (fileName.equals(tempFileName))
                    found = true;
            }
            fileExists = found;
            File folder = new File(EditorConfig.resolveFilesDir(getApplicationContext()) + File.separator + EditorConfig.appName);
            if (!folder.exists())
                folder.mkdirs();
            new ImageDownloadTask(artItem, position).execute(new String[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a StickerView2 from a drawable id, where 0 means none, or from a bitmap, and adds it
     * above every other layer; a text sticker under edit is replaced in place.
     */
    public void addSticker(int drawableId, Bitmap bitmap, String type) {
        hideStickerBorders();
        StickerView2 stickerView = new StickerView2(DpMakerActivity.this, type);
        if (drawableId != 0) {
            stickerView.setImageResource(drawableId);
        }
        if (bitmap != null) {
            stickerView.setBitmap(bitmap);
        }
        stickerView.setStickerType(type);
        stickerView.setOperationListener(new StickerView2.StickerOperationListener() {
            // A touched sticker becomes the one in edit, and a text sticker gets back the
            // transform saved in onEdit.
            @Override
            public void onTop(StickerView2 sticker) {
                if (secondaryStickerView != null) {
                    secondaryStickerView.setInEdit(false);
                }
                activeSticker = sticker;
                secondaryStickerView = sticker;
                secondaryStickerView.setInEdit(true);
                if (activeSticker != null && activeSticker.inEdit) {
                    if (activeSticker.getStickerType().equals("text_sticker")) { // if it is text sticker
                        sticker.stickerMatrix = savedMatrix;
                    }
                }
                inTextEdit = false;
            }

            @Override
            public void onEdit(StickerView2 sticker) {
                hideStickerBorders();
                if (bottomPanel2.getVisibility() == View.VISIBLE) {
                    bottomPanel2.startAnimation(slideOutAnimation);
                    bottomPanel2.setVisibility(View.INVISIBLE);
                }
                bottomBar.setVisibility(View.VISIBLE);
                if (secondaryStickerView != null) {
                    secondaryStickerView.setInEdit(false);
                }
                activeSticker = sticker;
                if (activeSticker.getStickerType().equals("text_sticker")) {
                    savedMatrix = activeSticker.stickerMatrix; // save matrix in onSelected
                }
                secondaryStickerView = sticker;
                secondaryStickerView.setInEdit(true);
            }

            @Override
            public void onFlip(Bitmap flippedBitmap) {
                stickerView.setFlipBitmap(flipHorizontal(flippedBitmap));
            }

            // removeView is called on both containers; the one that does not hold the sticker
            // ignores it.
            @Override
            public void onDelete() {
                activeSticker.inEdit = false;
                canvasLayout3.removeView(activeSticker);
                editorLayout.removeView(activeSticker);
            }

            // A text sticker asks for editing: it is remembered as activeSticker and the text
            // dialog opens.
            @Override
            public void onTextEdit(StickerView2 sticker) {
                inTextEdit = true;
                activeSticker = sticker;
                showTextEditor();
            }
        });
        // -1 is MATCH_PARENT for both sides, so each sticker view covers the whole container.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1,
                -1);
        // A sticker replacing one under text edit keeps its position through savedMatrix.
        if (inTextEdit) {
            stickerView.stickerMatrix = savedMatrix;
            canvasLayout3.removeView(activeSticker);
            canvasLayout3.addView(stickerView, layoutParams);
            activeSticker = stickerView;
            inTextEdit = false;
        } else if (activeSticker != null && activeSticker.inEdit
                && activeSticker.getStickerType().equals("text_sticker")) { // if it is text sticker
            canvasLayout3.removeView(activeSticker);
            canvasLayout3.addView(stickerView, layoutParams);
            activeSticker = stickerView;
        } else {
            canvasLayout3.addView(stickerView, layoutParams);
            activeSticker = stickerView;
        }
        setActiveEditView(stickerView);
        stickerView.invalidate();
        stickerView.bringToFront();
        canvasLayout3.invalidate();
    }

    /**
     * Crops the middle of the bitmap to requiredWidth by requiredHeight. With 1 by 1, an 800 x 600
     * bitmap gives a target width of 600, so the crop starts at x 100 and is 600 x 600; a 600 x
     * 800 one is cut from y 100.
     */
    public Bitmap cropBitmapCenter(Bitmap bitmap, int requiredWidth, int requiredHeight) {
        Bitmap croppedBitmap = bitmap;
        Bitmap bitmap2 = null;
        if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            float originalWidth = (float) bitmap.getWidth();
            float originalHeight = (float) bitmap.getHeight();
            float aspectRatioHeight = getScaledHeight(requiredWidth, requiredHeight, originalWidth);
            float aspectRatioWidth = getScaledWidth(requiredWidth, requiredHeight, originalHeight);
            if (aspectRatioWidth < originalWidth) {
                bitmap2 = Bitmap.createBitmap(bitmap, (int) ((originalWidth - aspectRatioWidth) / 2.0f), 0, (int) aspectRatioWidth, (int) originalHeight);
            }
            if (aspectRatioHeight < originalHeight) {
                bitmap2 = Bitmap.createBitmap(bitmap, 0, (int) ((originalHeight - aspectRatioHeight) / 2.0f), (int) originalWidth, (int) aspectRatioHeight);
            }
            // A bitmap already at the target ratio is returned unchanged rather than copied.
            if (!(aspectRatioWidth == originalWidth && aspectRatioHeight == originalHeight)) {
                croppedBitmap = bitmap2;
            }
        }
        return croppedBitmap;
    }

    /**
     * Only text layers and FontPickerDialog layers have borders to hide; clearEditState takes
     * StickerView2 layers out of edit mode.
     */
    public void hideStickerBorders() {
        try {
            int childCount = canvasLayout3.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = canvasLayout3.getChildAt(i);
                if (view instanceof EditableStickerView) {
                    ((EditableStickerView) view).setBorderVisibility(false);
                }
                if (view instanceof FontPickerDialog) {
                    ((FontPickerDialog) view).setBorderVisibility(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the picked sticker and decodes it in the background through loadSmileySticker.
     */
    @Override
    public void onStickerSelected(String mediaPath,int mediaType,String imagePath2) {
        try {
            this.mediaPath = mediaPath;
            this.mediaType = mediaType;
            this.imagePath2 = imagePath2;
            loadSmileySticker();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Stack blur on a scaled copy of the bitmap; returns null when the radius is below 1.
    public Bitmap blurBitmap(Bitmap bitmap, float scale, int radius) {
        int red;
        int green;
        int blue;
        int pixelIndex;
        // With scale 0.3, a 1000 x 1000 bitmap is blurred at 300 x 300, about one eleventh of the
        // pixels.
        Bitmap copiedBitmap = Bitmap.createScaledBitmap(bitmap, Math.round((float) bitmap.getWidth() * scale), Math.round((float) bitmap.getHeight() * scale), false);
        Bitmap modifiedBitmap = copiedBitmap.copy(copiedBitmap.getConfig(), true);
        if (radius < 1) {
            return null;
        }
        int bitmapWidth = modifiedBitmap.getWidth();
        int bitmapHeight = modifiedBitmap.getHeight();
        int totalPixels = bitmapWidth * bitmapHeight;
        int[] pixels = new int[totalPixels];
        Log.e("pix", bitmapWidth + " " + bitmapHeight + " " + totalPixels);
        modifiedBitmap.getPixels(pixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
        // Last valid column and row, used to clamp reads at the edges.
        int widthMask = bitmapWidth - 1;
        int heightMask = bitmapHeight - 1;
        // Window size and divisor: radius 3 gives a window of 7 with weights 1,2,3,4,3,2,1 summing
        // to 16; dividerDimension is (7 + 1) >> 1 = 4 and divisor 4 * 4 = 16.
        int dimension = radius + radius + 1;
        int[] redValues = new int[totalPixels];
        int[] greenValues = new int[totalPixels];
        int[] blueValues = new int[totalPixels];
        int[] rowMin = new int[Math.max(bitmapWidth, bitmapHeight)];
        int dividerDimension = dimension + 1 >> 1;
        int divisor = dividerDimension * dividerDimension;
        int divisorDimension = divisor * 256;
        // Lookup table turning a weighted sum into its average: with divisor 16 it has 4096
        // entries, and the largest sum, 255 * 16 = 4080, fits.
        int[] dividerArray = new int[divisorDimension];
        for (pixelIndex = 0; pixelIndex < divisorDimension; ++pixelIndex) {
            dividerArray[pixelIndex] = pixelIndex / divisor;
        }
        // Ring buffer of the window's pixels, one RGB triple per slot.
        int[][] stackValues = new int[dimension][3];
        int radiusPlusOne = radius + 1;
        int stackIndex = 0;
        int pixel = 0;
        // Horizontal pass: each row is blurred into redValues, greenValues and blueValues.
        for (int y = 0; y < bitmapHeight; ++y) {
            int averageRed = 0;
            int averageGreen = 0;
            int averageBlue = 0;
            int totalRed = 0;
            int totalGreen = 0;
            int totalBlue = 0;
            int radiusRed = 0;
            int radiusGreen = 0;
            int radiusBlue = 0;
            // Primes the window for the row's first pixel; left of the row, column 0 is repeated.
            for (int i = -radius; i <= radius; ++i) {
                int neighbor = pixels[pixel + Math.min(widthMask, Math.max(i, 0))];
                int[] stackValue = stackValues[i + radius];
                stackValue[0] = (neighbor & 16711680) >> 16;
                stackValue[1] = (neighbor & 65280) >> 8;
                stackValue[2] = neighbor & 255;
                // Weight falls off linearly from the centre: radius + 1 at i = 0, down to 1 at the
                // edges.
                int stackPlusOne = radiusPlusOne - Math.abs(i);
                averageRed += stackValue[0] * stackPlusOne;
                averageGreen += stackValue[1] * stackPlusOne;
                averageBlue += stackValue[2] * stackPlusOne;
                // Sums for the incoming half (i > 0) and for the centre and outgoing half are kept
                // apart, so the window can slide in constant time.
                if (i > 0) {
                    radiusRed += stackValue[0];
                    radiusGreen += stackValue[1];
                    radiusBlue += stackValue[2];
                } else {
                    totalRed += stackValue[0];
                    totalGreen += stackValue[1];
                    totalBlue += stackValue[2];
                }
            }
            int stackCursor = radius;
            for (int x = 0; x < bitmapWidth; ++x) {
                // Each step writes the average, drops the outgoing half's sum, swaps the oldest
                // slot for the next pixel and moves the centre one slot on.
                redValues[pixel] = dividerArray[averageRed];
                greenValues[pixel] = dividerArray[averageGreen];
                blueValues[pixel] = dividerArray[averageBlue];
                averageRed -= totalRed;
                averageGreen -= totalGreen;
                averageBlue -= totalBlue;
                int[] exitingStackValue = stackValues[(stackCursor - radius + dimension) % dimension];
                totalRed -= exitingStackValue[0];
                totalGreen -= exitingStackValue[1];
                totalBlue -= exitingStackValue[2];
                if (y == 0) {
                    // Clamped column of the pixel entering the window, computed on the first row
                    // and reused for every other row.
                    rowMin[x] = Math.min(x + radiusPlusOne, widthMask);
                }
                int enteringPixel = pixels[stackIndex + rowMin[x]];
                red = exitingStackValue[0] = (enteringPixel & 16711680) >> 16;
                green = exitingStackValue[1] = (enteringPixel & 65280) >> 8;
                blue = exitingStackValue[2] = enteringPixel & 255;
                radiusRed += red;
                radiusGreen += green;
                radiusBlue += blue;
                averageRed += radiusRed;
                averageGreen += radiusGreen;
                averageBlue += radiusBlue;
                stackCursor = (stackCursor + 1) % dimension;
                exitingStackValue = stackValues[stackCursor % dimension];
                totalRed += exitingStackValue[0];
                totalGreen += exitingStackValue[1];
                totalBlue += exitingStackValue[2];
                radiusRed -= exitingStackValue[0];
                radiusGreen -= exitingStackValue[1];
                radiusBlue -= exitingStackValue[2];
                ++pixel;
            }
            stackIndex += bitmapWidth;
        }
        // Vertical pass over the row-blurred channels; the results go back into pixels.
        for (int x = 0; x < bitmapWidth; ++x) {
            int i = -radius;
            int averageRed = 0;
            int averageGreen = 0;
            int averageBlue = 0;
            int totalRed = 0;
            int totalGreen = 0;
            int totalBlue = 0;
            int radiusRed = 0;
            int radiusGreen = 0;
            int radiusBlue = 0;
            for (pixel = i * bitmapWidth; i <= radius; ++i) {
                stackIndex = Math.max(0, pixel) + x;
                int[] stackValue = stackValues[i + radius];
                stackValue[0] = redValues[stackIndex];
                stackValue[1] = greenValues[stackIndex];
                stackValue[2] = blueValues[stackIndex];
                red = radiusPlusOne - Math.abs(i);
                averageRed += redValues[stackIndex] * red;
                averageGreen += greenValues[stackIndex] * red;
                averageBlue += blueValues[stackIndex] * red;
                if (i > 0) {
                    radiusRed += stackValue[0];
                    radiusGreen += stackValue[1];
                    radiusBlue += stackValue[2];
                } else {
                    totalRed += stackValue[0];
                    totalGreen += stackValue[1];
                    totalBlue += stackValue[2];
                }
                // Stops advancing at the last row, so reads past the bottom repeat it.
                if (i < heightMask) {
                    pixel += bitmapWidth;
                }
            }
            int stackCursor = radius;
            stackIndex = x;
            for (int y = 0; y < bitmapHeight; ++y) {
                red = averageRed;
                green = averageGreen;
                blue = averageBlue;
                // Keeps each pixel's alpha bits and replaces its colour bits.
                pixels[stackIndex] = (pixels[stackIndex] & ~0xFFFFFF) | (dividerArray[red] << 16) | (dividerArray[green] << 8) | dividerArray[blue];
                averageRed -= totalRed;
                averageGreen -= totalGreen;
                averageBlue -= totalBlue;
                int[] exitingStackValue = stackValues[(stackCursor - radius + dimension) % dimension];
                totalRed -= exitingStackValue[0];
                totalGreen -= exitingStackValue[1];
                totalBlue -= exitingStackValue[2];
                if (x == 0) {
                    // Row offset of the entering pixel, clamped to the last row, computed on
                    // column 0 and reused.
                    rowMin[y] = Math.min(y + radiusPlusOne, heightMask) * bitmapWidth;
                }
                pixel = rowMin[y] + x;
                red = exitingStackValue[0] = redValues[pixel];
                green = exitingStackValue[1] = greenValues[pixel];
                blue = exitingStackValue[2] = blueValues[pixel];
                radiusRed += red;
                radiusGreen += green;
                radiusBlue += blue;
                averageRed += radiusRed;
                averageGreen += radiusGreen;
                averageBlue += radiusBlue;
                stackCursor = (stackCursor + 1) % dimension;
                exitingStackValue = stackValues[stackCursor];
                totalRed += exitingStackValue[0];
                totalGreen += exitingStackValue[1];
                totalBlue += exitingStackValue[2];
                radiusRed -= exitingStackValue[0];
                radiusGreen -= exitingStackValue[1];
                radiusBlue -= exitingStackValue[2];
                stackIndex += bitmapWidth;
            }
        }
        Log.e("pix", bitmapWidth + " " + bitmapHeight + " " + totalPixels);
        modifiedBitmap.setPixels(pixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
        return modifiedBitmap;
    }

    /**
     * Mirrors left to right with a -1 x scale; createBitmap returns a new bitmap.
     */
    public Bitmap flipHorizontal(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1.0f, 1.0f); // Flip horizontally
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Handles the main menu: 0 toggles the template grid, 1 opens the gallery, 2 the new-text
     * dialog, 3 colorPanelLayout, 4 the drawing toolbar and 5 the frame list. Before opening, it
     * closes a tool that is already open.
     */
    @Override
    public void onItemChosen(int position) {
        switch (position) {
            case 0:
                clearEditState();
                hideStickerBorders();
                try {
                    if (toolbarLayout.getVisibility()== View.VISIBLE){
                        Bitmap img0=captureScreenshot(canvasLayout2);
                        Bitmap img1=captureScreenshot(anchorImage);
                        Bitmap combinedBitmap = Bitmap.createBitmap(anchorImage.getWidth(), anchorImage.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(combinedBitmap);
                        canvas.drawBitmap(img1, 0f, 0f, null);
                        canvas.drawBitmap(img0, 0f, 0f, null);
                        anchorImage.setImageBitmap(combinedBitmap);
                        canvasLayout2.removeAllViews();
                        toolbarLayout.startAnimation(slideOutAnimation);
                        toolbarLayout.setVisibility(View.INVISIBLE);
                    } else if (colorRecycler.getVisibility()== View.VISIBLE){
                        colorRecycler.startAnimation(slideOutAnimation);
                        colorRecycler.setVisibility(View.INVISIBLE);
                    } else if (colorPanelLayout.getVisibility()== View.VISIBLE){
                        colorPanelLayout.startAnimation(slideOutAnimation);
                        colorPanelLayout.setVisibility(View.INVISIBLE);
                    }
                    // The template grid toggles: shown when hidden, hidden when shown.
                    if (categoryListView.getVisibility()==View.INVISIBLE){
                        categoryListView.startAnimation(showAnimation);
                        categoryListView.setVisibility(View.VISIBLE);
                    }else {
                        categoryListView.startAnimation(slideOutAnimation);
                        categoryListView.setVisibility(View.INVISIBLE);
                    }
                }catch (Exception ignored){
                    ignored.printStackTrace();
                }
                break;

            case 1:
                try {
                    clearEditState();
                    hideStickerBorders();
                    openGallery();
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
                break;

            case 2:
                try {
                    clearEditState();
                    hideStickerBorders();
                    // A menu-driven text dialog always creates a new layer.
                    editingText = false;
                    showTextEditor();
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
                break;

            case 3:
                try {
                    if (toolbarLayout.getVisibility()== View.VISIBLE){
                        Bitmap img0=captureScreenshot(canvasLayout2);
                        Bitmap img1=captureScreenshot(anchorImage);
                        Bitmap combinedBitmap = Bitmap.createBitmap(anchorImage.getWidth(), anchorImage.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(combinedBitmap);
                        canvas.drawBitmap(img1, 0f, 0f, null);
                        canvas.drawBitmap(img0, 0f, 0f, null);
                        anchorImage.setImageBitmap(combinedBitmap);
                        canvasLayout2.removeAllViews();
                        toolbarLayout.startAnimation(slideOutAnimation);
                        toolbarLayout.setVisibility(View.INVISIBLE);
                    } else if (colorRecycler.getVisibility()== View.VISIBLE){
                        colorRecycler.startAnimation(slideOutAnimation);
                        colorRecycler.setVisibility(View.INVISIBLE);
                    } else if (colorPanelLayout.getVisibility()== View.VISIBLE){
                        colorPanelLayout.startAnimation(slideOutAnimation);
                        colorPanelLayout.setVisibility(View.INVISIBLE);
                    }else if (categoryListView.getVisibility()== View.VISIBLE){
                        categoryListView.startAnimation(slideOutAnimation);
                        categoryListView.setVisibility(View.INVISIBLE);
                    }
                    try {
                        clearEditState();
                        hideStickerBorders();
                        if (colorPanelLayout.getVisibility()==View.INVISIBLE){
                            colorPanelLayout.startAnimation(showAnimation);
                            colorPanelLayout.setVisibility(View.VISIBLE);
                        }else {
                            colorPanelLayout.startAnimation(slideOutAnimation);
                            colorPanelLayout.setVisibility(View.INVISIBLE);
                        }
                    }catch (Exception ignored){
                        ignored.printStackTrace();
                    }
                }catch (Exception ignored){
                    ignored.printStackTrace();
                }
                break;

            case 4:
                try {
                    if (colorRecycler.getVisibility()== View.VISIBLE){
                        colorRecycler.startAnimation(slideOutAnimation);
                        colorRecycler.setVisibility(View.INVISIBLE);
                    } else if (colorPanelLayout.getVisibility()== View.VISIBLE){
                        colorPanelLayout.startAnimation(slideOutAnimation);
                        colorPanelLayout.setVisibility(View.INVISIBLE);
                    } else if (categoryListView.getVisibility()== View.VISIBLE){
                        categoryListView.startAnimation(slideOutAnimation);
                        categoryListView.setVisibility(View.INVISIBLE);
                    }
                    try {
                        clearEditState();
                        hideStickerBorders();
                        // Opening the toolbar puts the drawing surface into canvasLayout2; closing
                        // it merges the drawing into anchorImage, as hideActivePanel does.
                        if (toolbarLayout.getVisibility()==View.INVISIBLE){
                            toolbarLayout.startAnimation(showAnimation);
                            toolbarLayout.setVisibility(View.VISIBLE);
                            isPanelOpen = true;
                            hideStickerBorders();
                            clearEditState();
                            if (imageRefresher == null) {
                                // The surface is sized from the display metrics and created once,
                                // then cleared each time the toolbar opens.
                                imageRefresher = new ParticleView(getApplicationContext(), overlayWidth, overlayHeight);
                            }
                            ParticleView particleView = imageRefresher;
                            particleView.setInterfaceContext((Context) contextRef3.get());
                            particleView.clearParticles();
                            canvasLayout2.addView(imageRefresher);
                        }else {
                            Bitmap img0=captureScreenshot(canvasLayout2);
                            Bitmap img1=captureScreenshot(anchorImage);
                            Bitmap combinedBitmap = Bitmap.createBitmap(anchorImage.getWidth(), anchorImage.getHeight(), Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(combinedBitmap);
                            canvas.drawBitmap(img1, 0f, 0f, null);
                            canvas.drawBitmap(img0, 0f, 0f, null);
                            anchorImage.setImageBitmap(combinedBitmap);
                            canvasLayout2.removeAllViews();
                            toolbarLayout.startAnimation(slideOutAnimation);
                            toolbarLayout.setVisibility(View.INVISIBLE);
                        }
                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                    }
            }catch (Exception ignored){
                    ignored.printStackTrace();
                }

                break;

            case 5:
                try {
                    if (toolbarLayout.getVisibility()== View.VISIBLE){
                        Bitmap img0=captureScreenshot(canvasLayout2);
                        Bitmap img1=captureScreenshot(anchorImage);
                        Bitmap combinedBitmap = Bitmap.createBitmap(anchorImage.getWidth(), anchorImage.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(combinedBitmap);
                        canvas.drawBitmap(img1, 0f, 0f, null);
                        canvas.drawBitmap(img0, 0f, 0f, null);
                        anchorImage.setImageBitmap(combinedBitmap);
                        canvasLayout2.removeAllViews();
                        toolbarLayout.startAnimation(slideOutAnimation);
                        toolbarLayout.setVisibility(View.INVISIBLE);
                    } else if (categoryListView.getVisibility()== View.VISIBLE){
                        categoryListView.startAnimation(slideOutAnimation);
                        categoryListView.setVisibility(View.INVISIBLE);
                    }
                    clearEditState();
                    hideStickerBorders();
                    try {
                        if (colorRecycler.getVisibility()==View.INVISIBLE){
                            colorRecycler.startAnimation(showAnimation);
                            colorRecycler.setVisibility(View.VISIBLE);
                        }else {
                            colorRecycler.startAnimation(slideOutAnimation);
                            colorRecycler.setVisibility(View.INVISIBLE);
                        }
                    }catch (Exception ignored){
                        ignored.printStackTrace();
                    }
                }catch (Exception ignored){
                    ignored.printStackTrace();
                }
                break;
        }
    }

    /**
     * Starts a pack download from the category list: records the pack, points downloadDir at its
     * folder, lists its missing files, and 300 ms later runs loadLayerItems.
     */
    @Override
    public void onStickerClick(int position, FontItem item, String key) {
        try {
            currentItem = item;
            fontKey = key;
            downloadFailed = false;
            // Pack key to index; an unknown key leaves k at -1, collects nothing, and downloadUrls
            // keeps its last contents.
            int k = -1;

            switch (key) {
                case "birthday1": k = 0; break;
                case "birthday2": k = 1; break;
                case "character1": k = 2; break;
                case "character2": k = 3; break;
                case "expression1": k = 4; break;
                case "expression2": k = 5; break;
                case "flower1": k = 6; break;
                case "flower2": k = 7; break;
                case "love1": k = 8; break;
                case "love2": k = 9; break;
                case "smiley1": k = 10; break;
                case "smiley2": k = 11; break;
                case "animal1": k = 12; break;
                case "animal2": k = 13; break;
                case "bird1": k = 14; break;
                case "bird2": k = 15; break;
                case "funny1": k = 16; break;
                case "funny2": k = 17; break;
                case "car1": k = 18; break;
                case "car2": k = 19; break;
                case "feather1": k = 20; break;
                case "feather2": k = 21; break;
                case "food1": k = 22; break;
                case "food2": k = 23; break;
                default: break;
            }

            switch (k) {
                case 0:
                    downloadDir = new File(birthdayDir);
                    if (!downloadDir.exists()) downloadDir.mkdirs();
                    // Every missing file of the pack is listed here, unlike
                    // collectMissingStickers, which stops at the first.
                    collectMissingFiles(birthdayDir, birthdayFiles1);
                    break;
                case 1:
                    downloadDir = new File(birthdayDir);
                    if (!downloadDir.exists()) downloadDir.mkdirs();
                    collectMissingFiles(birthdayDir, birthdayFiles2);
                    break;
                case 2:
                    downloadDir = new File(characterDir);
                    if (!downloadDir.exists()) downloadDir.mkdirs();
                    collectMissingFiles(characterDir, characterFiles1);
                    break;
                case 3:
                    downloadDir = new File(characterDir);
                    if (!downloadDir.exists()) downloadDir.mkdirs();
                    collectMissingFiles(characterDir, characterFiles2);
                    break;
                case 4:
                    downloadDir = new File(expressionDir);
                    if (!downloadDir.exists()) downloadDir.mkdirs();
                    collectMissingFiles(expressionDir, expressionFiles1);
                    break;
                case 5:
                    downloadDir = new File(expressionDir);
                    if (!downloadDir.exists()) downloadDir.mkdirs();
                    collectMissingFiles(expressionDir, expressionFiles2);
                    break;
                case 6:
                    downloadDir = new File(flowerDir);
                    if (!downloadDir.exists()) downloadDir.mkdirs();
                    collectMissingFiles(flowerDir, flowerFiles1);
                    break;
                case 7:
                    downloadDir = new File(flowerDir);
                    if (!downloadDir.exists()) downloadDir.mkdirs();
                    collectMissingFiles(flowerDir, flowerFiles2);
                    break;

                case 8:
                    downloadDir = new File(loveDir);
                    if (!downloadDir.exists()) downloadDir.mkdirs();
                    collectMissingFiles(loveDir, loveFiles1);
                    break;
                case 9:
                    downloadDir = new File(loveDir);
                    if (!downloadDir.exists()) downloadDir.mkdirs();
                    collectMissingFiles(loveDir, loveFiles2);
                    break;
                case 10:
                    downloadDir = new File(smileyDir);
                    if (!downloadDir.exists()) downloadDir.mkdirs();
                    collectMissingFiles(smileyDir, smileyFiles1);
                    break;
                case 11:
                    downloadDir = new File(smileyDir);
                    if (!downloadDir.exists()) downloadDir.mkdirs();
                    collectMissingFiles(smileyDir, smileyFiles2);
                    break;
                case 12:
                    downloadDir = new File(animalDir);
                    if (!downloadDir.exists()) downloadDir.mkdirs();
                    collectMissingFiles(animalDir, animalFiles1);
                    break;
                case 13:
                    downloadDir = new File(animalDir);
                    if (!downloadDir.exists()) downloadDir.mkdirs();
                    collectMissingFiles(animalDir, animalFiles2);
                    break;
                case 14:
                    downloadDir = new File(birdDir);
                    if (!downloadDir.exists()) downloadDir.mkdirs();
                    collectMissingFiles(birdDir, birdFiles1);
                    break;

                case 15:
                    downloadDir = new File(birdDir);
                    if (!downloadDir.exists()) downloadDir.mkdirs();
                    collectMissingFiles(birdDir, birdFiles2);
                    break;

                case 16:
                    downloadDir = new File(funnyDir);
                    if (!downloadDir.exists()) downloadDir.mkdirs();
                    collectMissingFiles(funnyDir, funnyFiles1);
                    break;
                case 17:
                    downloadDir = new File(funnyDir);
                    if (!downloadDir.exists()) downloadDir.mkdirs();
                    collectMissingFiles(funnyDir, funnyFiles2);
                    break;

                case 18:
                    downloadDir = new File(carDir);
                    if (!downloadDir.exists()) downloadDir.mkdirs();
                    collectMissingFiles(carDir, carFiles1);
                    break;
                case 19:
                    downloadDir = new File(carDir);
                    if (!downloadDir.exists()) downloadDir.mkdirs();
                    collectMissingFiles(carDir, carFiles2);
                    break;

                case 20:
                    downloadDir = new File(featherDir);
                    if (!downloadDir.exists()) downloadDir.mkdirs();
                    collectMissingFiles(featherDir, featherFiles1);
                    break;

                case 21:
                    downloadDir = new File(featherDir);
                    if (!downloadDir.exists()) downloadDir.mkdirs();
                    collectMissingFiles(featherDir, featherFiles2);
                    break;
                case 22:
                    downloadDir = new File(foodDir);
                    if (!downloadDir.exists()) downloadDir.mkdirs();
                    collectMissingFiles(foodDir, foodFiles1);
                    break;
                case 23:
                    downloadDir = new File(foodDir);
                    if (!downloadDir.exists()) downloadDir.mkdirs();
                    collectMissingFiles(foodDir, foodFiles2);
                    break;
                default: break;
            }

            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(this::loadLayerItems, 300);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deselects every layer and shows the chosen frame; position 0 clears the frame image.
     */
    @Override
    public void onFrameChosen(int position) {
        clearEditState();
        hideStickerBorders();
        currentTab = position;
           if (position==0){
               backgroundImage.setImageResource(0);
           }else {
               loadPreviewImage2();
           }
    }

    /**
     * Back closes one thing at a time: template grid, text style panel, frame list,
     * colorPanelLayout, then the drawing toolbar after merging it. Only with all of them closed
     * does it leave the screen.
     */
    @Override
    public void onBackPressed() {
        clearEditState();
        hideStickerBorders();
        try {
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
                Bitmap bitmap = captureScreenshot(canvasLayout2);
                Bitmap bitmap2 = captureScreenshot(anchorImage);
                Bitmap mergedBitmap;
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
                // Templates downloaded in this visit are returned with RESULT_OK under
                // "download_item_list".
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

            // 52 content descriptions, one per template, read by template position in
            // onTemplateClicked.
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
            // The blur bar starts at defaultLevel * 10, the inverse of the listener's division by
            // ten.
            opacitySeekBar.setProgress(defaultLevel * 10);
            loaderHelper = new OverlayManager();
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
            fragmentManagerRef = new WeakReference<>(getSupportFragmentManager());
            listenerRef = new WeakReference<>(this);
            callbackRef = new WeakReference<>(this);
            colorPanelLayout = findViewById(ViewIds.color_panel_layout);
            bottomCard = findViewById(ViewIds.bottom_card);
            layerPager = findViewById(ViewIds.layer_pager);
            // Swiping is disabled; pages change through the tabs and the code.
            layerPager.setUserInputEnabled(false);
            tabLayout = findViewById(ViewIds.tab_layout);

            fontNames2 = new String[]{context.getResources().getString(StringRes.font_name_1), context.getResources().getString(StringRes.font_name_2), context.getResources().getString(StringRes.font_name_3), context.getResources().getString(StringRes.font_name_4), context.getResources().getString(StringRes.font_name_5), context.getResources().getString(StringRes.font_name_6)};
            overlayLayout = findViewById(ViewIds.overlay_layout);
            bottomLinear = findViewById(ViewIds.bottom_linear);
            bottomPanel2 = findViewById(ViewIds.bottom_tool_panel);
            sliderIndicator = findViewById(ViewIds.slider_panel);
            backgroundIndicator = findViewById(ViewIds.color_panel);
            effectIndicator = findViewById(ViewIds.font_panel);
            stickerIndicator = findViewById(ViewIds.shape_panel);
            frameIndicator = findViewById(ViewIds.frame_panel);
            tabContainerF = findViewById(ViewIds.tab_container);
            sliderToolLayout = findViewById(ViewIds.frame_tool_layout);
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

            // A fresh start reads the name, template and background path from the intent; a
            // restore takes them and the pending-result flags from the saved bundle.
            if (savedInstanceState == null) {
                hasBackground = false;
                currentIndex = getIntent().getIntExtra("position", 0);
                finalNameCopy = finalName = getIntent().getStringExtra("final_name");
                selectedPath = getIntent().getStringExtra("downloadImage");
            } else {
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

    /**
     * Request code 100 is the gallery and 341 the shape crop; results are only handled with
     * RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                if (data != null) {
                    try {
                        Bundle b = data.getExtras();
                        if (b != null) {
                            imagePath = b.getString("img_uri");
                            // When the activity was recreated while the other screen was open, the
                            // mask dialog is not shown here and the shape sticker is not added
                            // yet; restored state handles that path instead.
                            if (!isFromActivityResult) {
                                if (maskDialog != null && !maskDialog.isShowing()) {
                                    maskDialog.show();
                                }
                            }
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
                            framePath = b.getString("final_result");
                            if (!isFromActivityResult) {
                                // When the activity was recreated, addFontPreset adds the sticker
                                // instead.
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

    /**
     * Deselects every layer when drawing starts.
     */
    @Override
    public void onParticleDraw() {
        clearEditState();
        hideStickerBorders();
    }

    public void onCancel() {
        resetState();
    }

    /**
     * A touch on a layer selects it through onViewSelected.
     */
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

    /**
     * The edit control of a text layer reopens textDialog in edit mode.
     */
    @Override
    public void onEdit(View view) {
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

    /**
     * Keyboard back in editText only drops focus and cursor.
     */
    @Override
    public void onBack(boolean isEdit) {
        clearEditTextFocus();
    }

    /**
     * Saves what onCreate restores; "isActivityResult" is only written while another screen is
     * open, and then as true.
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        try {
            savedInstanceState.putBoolean("isResultProcessStarted", galleryOpened);
            if (galleryOpened) {
                savedInstanceState.putBoolean("isActivityResult", true);
            }
            savedInstanceState.putBoolean("isShapeActivity", fromMask);
            savedInstanceState.putInt("selectPosition", currentIndex);
            savedInstanceState.putString("bgDownloadPath", selectedPath);
            savedInstanceState.putString("final_name", finalNameCopy);
            savedInstanceState.putInt("framePosition", currentTab);
            savedInstanceState.putString("frameDownloadedPath", frameDownloadedPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a position with no registered fragment.
     */
    public Fragment getFragment(int position) {
        return bitmapCache.get(position);
    }

    /**
     * io-thread step of saveAndShareImage; its argument is ignored, and a null Uri ends in
     * onError.
     */
    private Uri saveSnapshot(String value) {
        return MediaStoreUtils.saveBitmap(getApplicationContext(), snapshot, downloadId, compositeDisposable);
    }

    /**
     * Smaller of the two sizes, used for the square canvas side.
     */
    private int getSmaller(int first, int second) {
        return Math.min(first, second);
    }

    private void onTouchRelease() {
    }

    private void resetState() {
    }

    // Height that keeps the aspect ratio when the width becomes newWidth
    private float getScaledHeight(int width, int height, float newWidth) {
        return height * newWidth / width;
    }

    // Width that keeps the aspect ratio when the height becomes newHeight
    private float getScaledWidth(int width, int height, float newHeight) {
        return width * newHeight / height;
    }

    private String getFileName(String value) {
        return createFileName();
    }

    // The name a saved image is shared under (see saveAndShareImage).
    private String createFileName() {
        return downloadId + ".jpg";
    }


    /**
     * Font grid over itemList; a tap restyles the selected text layers, downloading the font first
     * when it is not local.
     */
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
            return itemList.size();
        }

        public void bindThumb(ThumbHolder holder, final int position) {
            try {
                ArtItem item;
                item = itemList.get(position);
                Glide.with(getApplicationContext()).load(item.getPreviewRes()).into(holder.thumbnail);
                holder.thumbnail.setOnClickListener(v -> onThumbClick(holder, position, v));
                // The row at currentItemIndex gets the selected border and every other row the
                // plain background.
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
                // Taps are refused with a toast while a font download runs.
                if (isFontDownloading) {
                    Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.font_downloading), Toast.LENGTH_SHORT).show();
                } else {
                    int count = canvasLayout3.getChildCount();
                    previousItemIndex = currentItemIndex;
                    currentItemIndex = holder.getAdapterPosition();
                    notifyItemChanged(previousItemIndex);
                    notifyItemChanged(holder.getAdapterPosition());
                    View subView = null;
                    ArtItem item;
                    item = itemList.get(holder.getAdapterPosition());
                    // subView ends as the last child of canvasLayout3, the layer FontDownloadTask
                    // will restyle.
                    for (int i = 0; i < count; i++) {
                        subView = canvasLayout3.getChildAt(i);
                    }
                    if (item.getFontPath().equals("offline")) {
                        for (int i = 0; i < count; i++) {
                            View view = canvasLayout3.getChildAt(i);
                            if (view instanceof EditableStickerView && ((EditableStickerView) view).getBorderVisibility()) {
                                // Positions 0 and 1 use the two bundled fonts; from 2 on, the font
                                // file is found in cacheFile by number, so position 5 matches a
                                // file containing "font6.".
                                if (position < 2) {
                                    ((EditableStickerView) view).setTextFont(fontNames[position]);
                                    ((EditableStickerView) view).setTextFontPosition(currentItemIndex);
                                } else {
                                    for (File file : cacheFile.listFiles()) {
                                        String fileName = file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf("/") + 1);
                                        if (fileName.contains("font" + (position + 1) + ".")) {
                                            ((EditableStickerView) view).setTextFont(fileName);
                                            ((EditableStickerView) view).setTextFontPosition(currentItemIndex);
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        new FontDownloadTask(item, subView, currentItemIndex, holder.cardView).execute(new String[0]);
                    }
                }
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

    /**
     * Template grid over categoryItems; a tap applies the template's background and text preset,
     * downloading the template first when needed.
     */
    public class TemplateAdapter extends RecyclerView.Adapter {
        private void onTemplateClicked(TemplateViewHolder templateViewHolder, int i, View view) {
            try {
                // Each template starts from the original name, discarding text typed earlier.
                DpMakerActivity.this.finalName = DpMakerActivity.this.finalNameCopy;
                templateViewHolder.borderView.setContentDescription(DpMakerActivity.this.descriptions[templateViewHolder.getAdapterPosition()]);
                if (DpMakerActivity.this.isDownloading) {
                    Toast.makeText(DpMakerActivity.this.getApplicationContext(), DpMakerActivity.this.context.getResources().getString(StringRes.downloadInProgress), 0).show();
                    return;
                }
                ArtItem artItem = (ArtItem) DpMakerActivity.this.categoryItems.get(templateViewHolder.getAdapterPosition());
                DpMakerActivity.this.selectedPosition = i;
                DpMakerActivity.this.currentIndex = DpMakerActivity.this.selectedPosition;
                // Three cases: a bundled template, one still remote, and one already downloaded,
                // whose zipUrl holds the local background path.
                if (artItem.getZipUrl().equals("offline")) {
                    DpMakerActivity.this.artName = "name_art" + (DpMakerActivity.this.selectedPosition + 1);
                    DpMakerActivity.this.setPageIndex(DpMakerActivity.this.selectedPosition);
                    DpMakerActivity.this.applyFontPreset(DpMakerActivity.this.selectedPosition);
                    DpMakerActivity.this.setArtName(DpMakerActivity.this.selectedPosition);
                } else if (artItem.isDownloadRequired()) {
                    if (NetworkUtils.isNetworkConnected(DpMakerActivity.this.getApplicationContext())) {
                        DpMakerActivity.this.loadImageToCard(artItem, templateViewHolder.getAdapterPosition(), templateViewHolder.cardView);
                    } else {
                        Toast.makeText(DpMakerActivity.this.getApplicationContext(), DpMakerActivity.this.context.getResources().getString(StringRes.noInternet), 0).show();
                    }
                } else {
                    DpMakerActivity.this.artName = "name_art" + (DpMakerActivity.this.selectedPosition + 1);
                    DpMakerActivity.this.selectedPath = artItem.getZipUrl();
                    DpMakerActivity.this.setPageIndex(DpMakerActivity.this.selectedPosition);
                    DpMakerActivity.this.applyFontPreset(DpMakerActivity.this.selectedPosition);
                    DpMakerActivity.this.setArtName(DpMakerActivity.this.selectedPosition);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            try {
                TemplateViewHolder templateViewHolder = (TemplateViewHolder) viewHolder;
                int i3 = templateViewHolder.getAdapterPosition();
                ArtItem artItem = (ArtItem) DpMakerActivity.this.categoryItems.get(templateViewHolder.getAdapterPosition());
                // A thumbnail without a path separator is a drawable resource id
                if (!artItem.getPath().contains("/")) {
                    Glide.with(DpMakerActivity.this.getApplicationContext()).load(Integer.parseInt(artItem.getPath())).into(templateViewHolder.thumbnail);
                } else {
                    Glide.with(DpMakerActivity.this.getApplicationContext()).load(ContentServer.url(artItem.getPath())).into(templateViewHolder.thumbnail);
                }
                templateViewHolder.borderView.setOnClickListener(view -> onTemplateClicked(templateViewHolder, i3, view));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup view, int i) {
            return new TemplateViewHolder(LayoutInflater.from(view.getContext()).inflate(LayoutIds.itemTemplate, view, false));
        }

        TemplateAdapter() {}

        @Override
        public int getItemCount() {
            return DpMakerActivity.this.categoryItems.size();
        }

        class TemplateViewHolder extends RecyclerView.ViewHolder {
            private final CardView cardView;
            private final CardView borderView;
            private final ImageView thumbnail;

            TemplateViewHolder(View view) {
                super(view);
                cardView = (CardView) view.findViewById(ViewIds.loadingCard);
                borderView = (CardView) view.findViewById(ViewIds.templateCard);
                thumbnail = (ImageView) view.findViewById(ViewIds.templateImage);
            }
        }
    }

    /**
     * Downloads a template on a background thread: its font unless already present, then the full
     * background and the thumbnail. On success, onDownloadFinished switches the item to the local
     * files and applies it.
     */
    private class ImageDownloadTask extends AsyncTask {
        private final ArtItem item;
        int position;

        ImageDownloadTask(ArtItem item, int i) {
            this.item = item;
            this.position = i;
        }

        // Downloads the art image and its thumbnail; returns the saved thumbnail path, or null on failure
        public String downloadImages(String... strArr) {
            Bitmap loadBitmap;
            Bitmap loadBitmap2;
            File file2;
            HttpURLConnection httpURLConnection = null;
            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            File file = null;
            try {
                ((HttpURLConnection) new URL(ContentServer.url(this.item.getZipUrl())).openConnection()).connect();
                if (!DpMakerActivity.this.fileExists) {
                    httpURLConnection = (HttpURLConnection) new URL(ContentServer.url(this.item.getFontPath())).openConnection();
                    httpURLConnection.connect();
                    inputStream = httpURLConnection.getInputStream();
                    // downloadedImageFile is shared with FontDownloadTask; onDownloadFinished
                    // reads it as the font path.
                    file = DpMakerActivity.this.downloadedImageFile = new File(DpMakerActivity.this.cacheFile, this.item.getFontPath().substring(this.item.getFontPath().lastIndexOf("/") + 1));
                    if (DpMakerActivity.this.downloadedImageFile.exists()) {
                        DpMakerActivity.this.downloadedImageFile.delete();
                    }
                    fileOutputStream = new FileOutputStream(DpMakerActivity.this.downloadedImageFile);
                    byte[] bArr = new byte[1024];
                    while (true) {
                        int read = inputStream.read(bArr);
                        if (read == -1) {
                            break;
                        }
                        fileOutputStream.write(bArr, 0, read);
                    }
                }
                // Both bitmaps are decoded before any of them is written.
                loadBitmap = BitmapLoader.decodeStream(new URL(ContentServer.url(this.item.getZipUrl())).openStream(), this.item.getZipUrl());
                DpMakerActivity.this.outputFile = new File(DpMakerActivity.this.dpDir, this.item.getZipUrl().substring(this.item.getZipUrl().lastIndexOf("/") + 1));
                if (DpMakerActivity.this.outputFile.exists()) {
                    DpMakerActivity.this.outputFile.delete();
                }
                loadBitmap2 = BitmapLoader.decodeStream(new URL(ContentServer.url(this.item.getPath())).openStream(), this.item.getPath());
                file2 = new File(DpMakerActivity.this.cacheDir, this.item.getPath().substring(this.item.getPath().lastIndexOf("/") + 1));
                if (file2.exists()) {
                    file2.delete();
                }
            } catch (Exception e5) {
                e5.printStackTrace();
                if (file != null && file.exists())
                    file.delete();
                return null;
            } finally {
                try { if (fileOutputStream != null) fileOutputStream.close(); } catch (IOException e) { e.printStackTrace(); }
                try { if (inputStream != null) inputStream.close(); } catch (IOException e) { e.printStackTrace(); }
                if (httpURLConnection != null) httpURLConnection.disconnect();
            }
            // Writing happens outside the first try so that file2 and both bitmaps are known to be
            // assigned; a write failure deletes both files and returns null.
            FileOutputStream fileOutputStream2 = null;
            try {
                fileOutputStream2 = new FileOutputStream(file2);
                if (!loadBitmap2.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream2)) {
                    throw new IOException("PNG encode failed");
                }
                FileOutputStream fileOutputStream3 = new FileOutputStream(DpMakerActivity.this.outputFile);
                if (!loadBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream3)) {
                    throw new IOException("PNG encode failed");
                }
            } catch (Exception e4) {
                e4.printStackTrace();
                file2.delete();
                DpMakerActivity.this.outputFile.delete();
                return null;
            } finally {
                if (fileOutputStream2 != null) {
                    try {
                        fileOutputStream2.close();
                    } catch (IOException e3) {
                        e3.printStackTrace();
                    }
                }
            }
            // The thumbnail path is the result that onDownloadFinished receives.
            return file2.getAbsolutePath();
        }

        protected void onDownloadFinished(String str) {
            super.onPostExecute(str);
            try {
                DpMakerActivity.this.isDownloading = false;
                DpMakerActivity.this.loadingView.setVisibility(View.GONE);
                // isDownloading is cleared before this branch, so a failed download (null path)
                // does not keep later template taps showing the download-in-progress toast.
                if (str != null && DpMakerActivity.this.stickerAdapter != null) {
                    this.item.setDownloaded(true);
                    this.item.setDownloadRequired(false);
                    this.item.setPath(str);
                    this.item.setZipUrl(DpMakerActivity.this.outputFile.getAbsolutePath());
                    this.item.setFontPath(DpMakerActivity.this.downloadedImageFile.getAbsolutePath());
                    ArtItem artItem = new ArtItem();
                    artItem.setPath(str);
                    artItem.setFontPath(DpMakerActivity.this.downloadedImageFile.getAbsolutePath());
                    artItem.setZipUrl(DpMakerActivity.this.outputFile.getAbsolutePath());
                    artItem.setCategory(this.item.getCategory());
                    artItem.setDownloadRequired(false);
                    String[] split = str.split("/");
                    String str2 = split[split.length - 1];
                    // Entry format: the thumbnail's file name, its path and the background path,
                    // joined by "@".
                    DpMakerActivity.this.downloadedItems.add(str2 + "@" + str + "@" + DpMakerActivity.this.outputFile.getAbsolutePath());
                    DpMakerActivity.this.stickerAdapter.notifyItemChanged(this.position);
                    DpMakerActivity.this.artName = "name_art" + (this.position + 1);
                    DpMakerActivity.this.selectedPath = DpMakerActivity.this.outputFile.getAbsolutePath();
                    DpMakerActivity.this.currentIndex = this.position;
                    DpMakerActivity.this.setPageIndex(this.position);
                    // The preset applied is selectedPosition, which onTemplateClicked set to this
                    // row.
                    DpMakerActivity.this.applyFontPreset(DpMakerActivity.this.selectedPosition);
                    DpMakerActivity.this.setArtName(this.position);
                    DpMakerActivity.this.isDownloading = false;
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            try {
                super.onPreExecute();
                DpMakerActivity.this.isDownloading = true;
                DpMakerActivity.this.loadingView.setVisibility(View.VISIBLE);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        @Override
        public Object doInBackground(Object[] objArr) {
            return downloadImages((String[]) objArr);
        }

        @Override
        protected void onPostExecute(Object obj) {
            onDownloadFinished((String) obj);
        }
    }

    /**
     * Downloads a catalog font into cacheFile and applies it to view when done.
     */
    private class FontDownloadTask extends AsyncTask {
        private final ArtItem item;
        int position;
        private final View view;

        FontDownloadTask(ArtItem item, View view, int i, CardView cardView) {
            DpMakerActivity.this.loadingView = cardView;
            this.item = item;
            this.position = i;
            this.view = view;
        }

        public String downloadFont(String... strArr) {
            HttpURLConnection httpURLConnection = null;
            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            File file = null;
            try {
                httpURLConnection = (HttpURLConnection) new URL(ContentServer.url(this.item.getFontPath())).openConnection();
                httpURLConnection.connect();
                inputStream = httpURLConnection.getInputStream();
                file = DpMakerActivity.this.downloadedImageFile = new File(DpMakerActivity.this.cacheFile, this.item.getFontPath().substring(this.item.getFontPath().lastIndexOf("/") + 1));
                if (DpMakerActivity.this.downloadedImageFile.exists()) {
                    DpMakerActivity.this.downloadedImageFile.delete();
                }
                fileOutputStream = new FileOutputStream(DpMakerActivity.this.downloadedImageFile);
                byte[] bArr = new byte[1024];
                while (true) {
                    int read = inputStream.read(bArr);
                    if (read == -1) {
                        // Returns at end of stream; the finally block still closes the stream and
                        // the connection.
                        return DpMakerActivity.this.downloadedImageFile.getAbsolutePath();
                    }
                    fileOutputStream.write(bArr, 0, read);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                if (file != null && file.exists())
                    file.delete();
                return null;
            } finally {
                try { if (fileOutputStream != null) fileOutputStream.close(); } catch (IOException e) { e.printStackTrace(); }
                try { if (inputStream != null) inputStream.close(); } catch (IOException e) { e.printStackTrace(); }
                if (httpURLConnection != null) httpURLConnection.disconnect();
            }
        }

        protected void onFontDownloaded(String str) {
            super.onPostExecute(str);
            try {
                DpMakerActivity.this.isFontDownloading = false;
                DpMakerActivity.this.loadingView.setVisibility(View.GONE);
                if (str != null) {
                    // Catalog fonts follow the bundled ones in itemList, so position minus
                    // integerIdsTenth.length indexes integerIdsEleventh: with N bundled fonts,
                    // position N maps to 0.
                    this.item.setPreviewRes(AssetCatalog.integerIdsEleventh[this.position - AssetCatalog.integerIdsTenth.length]);
                    this.item.setFontPath("offline");
                    this.item.setDownloadRequired(false);
                    DpMakerActivity.this.fontAdapter.notifyItemChanged(this.position);
                    String substring = str.substring(str.lastIndexOf("/") + 1);
                    ((EditableStickerView) this.view).setTextFont(substring);
                    ((EditableStickerView) this.view).setTextFontPosition(this.position);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            try {
                super.onPreExecute();
                DpMakerActivity.this.isFontDownloading = true;
                DpMakerActivity.this.loadingView.setVisibility(View.VISIBLE);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        @Override
        public Object doInBackground(Object[] objArr) {
            return downloadFont((String[]) objArr);
        }

        @Override
        protected void onPostExecute(Object obj) {
            onFontDownloaded((String) obj);
        }
    }

    /**
     * Gradient list: each row previews the selected layer's text painted with one colorPalette1
     * and colorPalette2 pair, and a tap applies that gradient.
     */
    public class StickerAdapter extends RecyclerView.Adapter {
        private final Context context;

        StickerAdapter(Context context) {
            this.context = context;
        }

        private void onStyleClicked(TextStyleViewHolder textStyleViewHolder, int i, View view) {
            DpMakerActivity dpMakerActivity = DpMakerActivity.this;
            dpMakerActivity.previousItemIndex = dpMakerActivity.gradientPosition;
            DpMakerActivity.this.gradientPosition = textStyleViewHolder.getAdapterPosition();
            notifyItemChanged(DpMakerActivity.this.previousItemIndex);
            notifyItemChanged(textStyleViewHolder.getAdapterPosition());
            int childCount = DpMakerActivity.this.canvasLayout3.getChildCount();
            for (int i2 = 0; i2 < childCount; i2++) {
                View childAt = DpMakerActivity.this.canvasLayout3.getChildAt(i2);
                if (childAt instanceof EditableStickerView) {
                    EditableStickerView editableStickerView = (EditableStickerView) childAt;
                    if (editableStickerView.getBorderVisibility()) {
                        // Colours come from the clicked row's palette pair, and the fill switches
                        // to "gradient".
                        editableStickerView.setGradientColors(EditorConfig.colorPalette1[i], EditorConfig.colorPalette2[i]);
                        editableStickerView.setGradientPosition(i);
                        editableStickerView.setFillType("gradient");
                    }
                }
            }
            textStyleViewHolder.label.setContentDescription(DpMakerActivity.this.context.getResources().getString(StringRes.gradientDescription) + (DpMakerActivity.this.gradientPosition + 1));
        }

        public void bindStyleItem(TextStyleViewHolder textStyleViewHolder, int i) {
            int i3 = textStyleViewHolder.getAdapterPosition();
            try {
                int[] iArr = {EditorConfig.colorPalette1[i3], EditorConfig.colorPalette2[i3]};
                float[] fArr = {0.0f, 1.0f};
                TextPaint textPaint = new TextPaint(1);
                textPaint.setTextSize(80.0f);
                textPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/designfont1.otf"));
                // Vertical gradient across the first 50 px, mirrored beyond that, in designfont1
                // at 80 px.
                textPaint.setShader(new LinearGradient(0.0f, 0.0f, 0.0f, 50.0f, iArr, fArr, Shader.TileMode.MIRROR));
                textStyleViewHolder.label.getPaint().set(textPaint);
                int childCount = DpMakerActivity.this.canvasLayout3.getChildCount();
                String str = null;
                // Preview text is taken from the currently selected sticker
                for (int i4 = 0; i4 < childCount; i4++) {
                    View childAt = DpMakerActivity.this.canvasLayout3.getChildAt(i4);
                    // With several bordered layers the last one's text wins; with none the label
                    // is set to null and shows nothing.
                    if ((childAt instanceof EditableStickerView) && ((EditableStickerView) childAt).getBorderVisibility()) {
                        str = ((EditableStickerView) childAt).getText();
                    }
                }
                textStyleViewHolder.label.setText(str);
                textStyleViewHolder.label.setOnClickListener(view -> onStyleClicked(textStyleViewHolder, i3, view));
                if (DpMakerActivity.this.gradientPosition == i3) {
                    textStyleViewHolder.label.setBackgroundResource(ResourceIds.selectedBackground);
                } else {
                    textStyleViewHolder.label.setBackgroundResource(ColorRes.unselectedBackground);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        @Override
        public TextStyleViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new TextStyleViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.itemGradientText, viewGroup, false));
        }

        @Override
        public int getItemCount() {
            return EditorConfig.colorPalette1.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            bindStyleItem((TextStyleViewHolder) viewHolder, i);
        }

        class TextStyleViewHolder extends RecyclerView.ViewHolder {
            private final TextView label;
            private final RelativeLayout container;

            TextStyleViewHolder(View view) {
                super(view);
                label = (TextView) view.findViewById(ViewIds.gradientText);
                container = (RelativeLayout) view.findViewById(ViewIds.gradientContainer);
                label.setTextColor(context.getResources().getColor(ColorRes.textColor));
            }
        }
    }

    /**
     * Computes the background off the main thread and sets it on canvasLayout.
     */
    class ApplyBlurTask extends AsyncTask {
        private final int blurRadius;

        ApplyBlurTask(int i) {
            blurRadius = i;
        }

        protected Bitmap loadBackground(String... strArr) {
            // Radius 0 uses mainBitmap as it is, since blurBitmap returns null below 1.
            if (blurRadius == 0) {
                backgroundBitmap = mainBitmap;
                return null;
            }
            backgroundBitmap = blurBitmap(mainBitmap, 0.3f, blurRadius);
            return null;
        }

        protected void onBackgroundLoaded(Bitmap bitmap) {
            // Reads backgroundBitmap rather than the task's null result.
            canvasLayout.setBackgroundDrawable(new BitmapDrawable(backgroundBitmap));
        }

        protected void onProgress(String... strArr) {
        }

        @Override
        protected Object doInBackground(Object[] objArr) {
            return loadBackground((String[]) objArr);
        }

        @Override
        protected void onPostExecute(Object obj) {
            onBackgroundLoaded((Bitmap) obj);
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Object[] objArr) {
            onProgress((String[]) objArr);
        }
    }
}

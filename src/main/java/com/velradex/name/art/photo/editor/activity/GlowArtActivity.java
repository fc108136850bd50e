/*
 * Runs an editor screen where the user composes one picture on a square canvas: a solid colour or
 * bitmap background, an optional frame overlay, finger-drawn strokes, a glow particle layer,
 * editable text layers and image stickers, which it then saves to the media store and hands to a
 * share screen. onCreate binds the views and calls loadContent. loadContent runs loadResources on
 * an io thread to build the font, frame, swatch and sticker-pack catalogues, then wires adapters,
 * tabs, dialogs and click handlers on the main thread. Sticker packs are fetched on demand:
 * onStickerClick lists the absent files in downloadUrls, and loadEffects downloads them and
 * creates or extends that category's tab, keeping tabPosition, effectsByPosition and the
 * per-category index fields in step. Panels open one at a time, and closing the finger or glow
 * panel flattens its drawing into the image beneath it. onSaveInstanceState and onCreate carry the
 * background, frame and any pending gallery result across recreation.
 */
package com.velradex.name.art.photo.editor.activity;

import android.animation.Animator;
import android.annotation.SuppressLint;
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
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;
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
import java.util.HashMap;
import java.util.Objects;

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

import adapter.BrushType;
import adapter.EditorOptionAdapter;
import adapter.FragmentTabAdapter;
import adapter.LayerPagerAdapter;
import app.effects.ParticleView;
import app.network.ContentServer;
import app.photo.backgrounds.BackgroundPickerFragment;
import app.resources.ActivityCallback;
import app.resources.AnimRes;
import app.resources.ArtItem;
import app.resources.AssetCatalog;
import app.resources.ColorRes;
import app.resources.DownloadTaskHelper;
import app.resources.EditorCallback;
import app.resources.FingerListener;
import app.resources.FingerView;
import app.resources.FontItem;
import app.resources.LayoutIds;
import app.resources.MediaStoreUtils;
import app.resources.ResourceIds;
import app.resources.StickerView2;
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
import imaging.BitmapLoader;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import util.FileComparator;
import views.EditableStickerView;
import views.FontPickerDialog;
import views.OverlayManager;

/**
 * Implements the callbacks of the option adapters, the text and sticker views, the finger and
 * particle views, the background picker, the sticker category fragments and the text box's back
 * key, so each child component reports to this one activity and shares its fields.
 */
public class GlowArtActivity extends BaseActivity implements EditorOptionAdapter.OnMainItemListener, EditorOptionAdapter.OnFrameListener, EditorOptionAdapter.OnDotListener, EditableStickerView.StickerListener, EditorCallback, FingerListener, BackgroundPickerFragment.Listener, ActivityCallback, StickerCategoryFragment.OnStickerClickListener, EditTextBackEvent.BackListener {
    /**
     * Static, so every instance shares it. onItemChosen(5) sets it to true when the glow panel
     * opens, and onBackPressed sets it to false just before the activity finishes.
     */
    public static boolean isResultSaved;
    HashMap cacheMap;
    /**
     * Receives a copy of the text model's shadow colour each time addTextLayer builds a layer.
     */
    int boundsWidth;
    /**
     * Labels for the main option list, filled in onCreate from seven string resources. They are
     * read by position together with colorValues and colorList2, so all three arrays need the same
     * length and order.
     */
    private String[] colorNames;
    /**
     * Sent back to the caller under the extra "download_item_list" when back finishes the
     * activity.
     */
    ArrayList downloadItems;
    /**
     * Maps a pager position of viewPager2 to the fragment shown there. getFragment reads it,
     * loadResources clears it, and setupViewPager, addLayer and the load methods fill it. It must
     * stay in step with the order in which fragments were added to effectAdapter.
     */
    private final SparseArray effectsByPosition = new SparseArray();
    /**
     * False on a fresh start and true after recreation. Only when it is true do loadResources and
     * loadContent's onComplete decode and show the saved frame again.
     */
    private boolean hasImageResource;
    /**
     * Weak reference to this activity, handed to each new FingerView and to the ParticleView as
     * their interface context.
     */
    private WeakReference activityRef;
    private DisplayMetrics displayMetrics;
    /**
     * Solid background colour, used while busy is true. It is saved under "selectedColor" and
     * restored from there.
     */
    private int backgroundColor;
    /**
     * The square editing canvas. Its background holds either the solid colour or the bitmap,
     * onComplete sizes it, and the slide animation captures it for saving and sharing.
     */
    RelativeLayout canvasLayout;
    /**
     * Host for the ParticleView while the glow panel is open. When the panel closes, its contents
     * are captured and drawn over fontPreviewView.
     */
    private RelativeLayout canvasLayout2;
    /**
     * Indicator view of the sticker tab button; onStickerTabClick shows it and each of the other
     * tab buttons hides it.
     */
    private View panel4;
    RelativeLayout mainLayer;
    ImageView backImage;
    ImageView doneImage;
    LinearLayout categoryBar;
    private CardView cardView2;
    /**
     * Horizontal list that shows fontAdapter, the font catalogue. showBorderPanel makes it the
     * visible panel.
     */
    private RecyclerView backgroundList;
    /**
     * Image that receives the flattened finger drawing each time the finger panel closes.
     */
    private ImageView bottomImage;
    /**
     * The main option icons and their tints, in the order of colorNames.
     */
    private final int[] colorValues = {ResourceIds.iconFirst, ResourceIds.iconSecond, ResourceIds.iconThird,
            ResourceIds.iconFourth, ResourceIds.iconFifth, ResourceIds.iconSixth, ResourceIds.iconSeventh};
    /**
     * Seek bar for the solid text colour. onComplete sets its maximum to 1791 and gives it a
     * listener that recolours the bordered text layer.
     */
    private ColorPickerSeekBar colorSeekBar;
    /**
     * Host of the current FingerView. Capturing it gives the finger strokes alone, which are then
     * drawn over bottomImage.
     */
    private RelativeLayout bottomPanel;
    /**
     * Frame list, bound to colorAdapterFrame; the main option at position 6 toggles it.
     */
    private RecyclerView colorRecycler;
    public ImageView previewImage;
    /**
     * Frame overlay image. setImageResource(0) clears it, and refreshFramePreview or
     * saveImageAndShow fill it.
     */
    private ImageView previewImage2;
    /**
     * Container of the sticker tab pager. Its height is derived from the screen width in
     * onComplete, and option 4 toggles it.
     */
    private ConstraintLayout canvasContainer;
    /**
     * Tab strip for viewPager2. A TabLayoutMediator titles its tabs from effectAdapter.titles.
     */
    private TabLayout tabs;
    /**
     * Panel shown while an image sticker or a FontPickerDialog view is being edited, and again
     * when back closes the text tool panel.
     */
    private RelativeLayout borderPanel;
    /**
     * Titles of the background picker tabs, filled in onCreate. onComplete reads one title for
     * each entry of categoryNames, so it must hold at least six.
     */
    private String[] fontFileNames;
    private LinearLayout actionLayout2;
    private LinearLayout actionLayout3;
    private LinearLayout actionLayout4;
    private LinearLayout actionLayout1;
    /**
     * Bottom sheet of main options. Option 1 toggles it, back closes it first, and onComplete sets
     * its height.
     */
    private LinearLayout bottomPanel2;
    private LinearLayout colorOptionLayout;
    /**
     * Panel of the glow effect. Its visibility tells whether a ParticleView is currently attached
     * to canvasLayout2.
     */
    private LinearLayout glowPanel;
    /**
     * List bound to colorAdapterSecondary, the DOTS section, whose choice reaches onDotChosen.
     */
    private RecyclerView frameRecycler;
    /**
     * Snapshot of canvasLayout taken when the slide animation ends. saveResultStep writes it to
     * the media store.
     */
    private Bitmap maskBitmap;
    /**
     * Index into frameItems of the chosen frame, where 0 means no frame. It is saved under
     * "framePosition".
     */
    private int framePosition;
    /**
     * Seven tint colours for the main option icons, one per entry of colorValues; all seven hold
     * the same colour.
     */
    private final int[] colorList2 = {Color.parseColor("#0968A8"), Color.parseColor("#0968A8"), Color.parseColor("#0968A8"),
            Color.parseColor("#0968A8"), Color.parseColor("#0968A8"), Color.parseColor("#0968A8"), Color.parseColor("#0968A8")};
    /**
     * Text tool panel. It is shown when a text layer is touched and hidden, without losing its
     * layout space, by hideToolbarPanel and back.
     */
    private LinearLayout fontSelectPanel;
    /**
     * Pager of sticker category tabs. Its adapter is effectAdapter, and user swiping is turned off
     * in onCreate.
     */
    private ViewPager2 viewPager2;
    /**
     * Main option list, bound to colorAdapter2, whose taps reach onItemChosen.
     */
    private RecyclerView backgroundRecycler;
    /**
     * Pager of background picker pages, bound to itemAdapter and shown through the SmartTabLayout
     * tabLayout.
     */
    private ViewPager viewPager;
    private SmartTabLayout tabLayout;
    /**
     * Weak reference to the support fragment manager; setupViewPager passes it to the
     * LayerPagerAdapter.
     */
    private WeakReference fragmentManagerRef;
    /**
     * Weak reference to this activity, used as the context for toasts, the download dialog and
     * fragment removal.
     */
    private WeakReference contextRef2;
    /**
     * Weak reference to this activity as an ActivityCallback; each category fragment gets it as
     * its listener.
     */
    private WeakReference callbackRef;
    /**
     * Weak reference to this activity as the sticker click listener; the categories fragment gets
     * it in addLayer and setupViewPager.
     */
    private WeakReference listenerRef;
    /**
     * Labels for the brush presets, read by position in PresetAdapter. It must have at least as
     * many entries as AssetCatalog.swatchColorIds.
     */
    private String[] colorNames2;
    private RelativeLayout bottomLayout;
    /**
     * Discrete seek bar for the text shadow size. Its progress is stored divided by ten in
     * textShadowProgress.
     */
    private DiscreteSeekBar sizeSeekBar;
    /**
     * Button that plays slideAnimation; when the animation ends, the canvas is captured and
     * shared.
     */
    private ImageButton animateButton;
    /**
     * Brush colour panel. While it is VISIBLE, finger drawing is on and the FingerView sits in
     * bottomPanel.
     */
    private LinearLayout fingerPanel;
    private LinearLayout bottomLayout2;
    /**
     * Brush colour list. showOptionsForCategory swaps its adapter and layout manager for each
     * palette.
     */
    RecyclerView fontRecycler;
    /**
     * List bound to stickerAdapter, the brush presets built from the swatch bitmaps.
     */
    private RecyclerView brushRecycler;
    /**
     * Image that receives the flattened glow layer when the glow panel closes.
     */
    private ImageView fontPreviewView;
    private LinearLayout brushPanel;
    /**
     * Source of the background bitmap. It holds either a numeric resource id as text or a file
     * path, comes from the picker or the gallery, and is saved under "backgroundPath".
     */
    private String savedPath;
    /**
     * Parent of every text layer and image sticker. Child order is drawing order, and text editing
     * treats the last child as the layer being edited.
     */
    private RelativeLayout stickerContainer;
    private LinearLayout toolbarLayout;
    /**
     * One of the five text-tool panels that showOnlyPanel and its variants switch between;
     * showToolPanel brings it up.
     */
    private RelativeLayout textPanel;
    /**
     * Seek bar for the text shadow colour; the same maximum of 1791 applies.
     */
    private ColorPickerSeekBar secondColorSeekBar;
    ConstraintLayout containerLayout;
    /**
     * Single text model shared by every text operation. addTextLayer and applyTextModel overwrite
     * all of its properties before handing it to a layer.
     */
    private OverlayManager imageLoader;
    /**
     * Seek bars for the X and Y rotation of the bordered text layer. Progress 180 means no
     * rotation.
     */
    private SeekBar rotationXSeekBar;
    private SeekBar rotationYSeekBar;
    /**
     * Panel made visible by showCategoryPanel and hidden by the other panel switches.
     */
    private RelativeLayout bottomBar;
    FrameLayout firstFrame;
    private LinearLayout controlPanel;
    private LinearLayout opacityPanel;
    private ImageView iconImage;
    private ImageView closeIcon;
    private View dividerView;
    private View panel2;
    private View bottomView;
    /**
     * Reset confirmation dialog. showConfirmDialog creates it; onDialogKey, onDialogCancelClick
     * and resetFingerView cancel it.
     */
    private Dialog dialog;
    /**
     * Animations loaded once in onCreate and shared by every panel. The same fadeOutAnimation
     * instance may run on several views at once.
     */
    private Animation slideAnimation;
    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;
    private View overlayView;
    FrameLayout overlayFrame;
    /**
     * Gradient sample grid, bound to listAdapter. It starts GONE so that hideEditPanels can fade
     * it in.
     */
    private RecyclerView effectList;
    LinearLayoutManager linearLayoutManager;
    /**
     * Path of the downloaded frame png. It is saved under "frameDownloadedPath" and decoded into
     * cachedBitmap.
     */
    private String frameDownloadedPath;
    /**
     * True when a photo has been picked and its options dialog still has to be shown. It is saved
     * under "isGoGallery".
     */
    private boolean dialogPending;
    /**
     * Restored flag meaning a child activity's result arrived during recreation. loadContent's
     * onComplete then shows alertDialog if dialogPending is set.
     */
    private boolean isActivityResult;
    /**
     * True when savedPath is a file path; applyLoadedBackground sets it when savedPath contains
     * "/". After recreation, loadResources decodes the file.
     */
    private boolean isGallery;
    /**
     * True while the background is the solid backgroundColor rather than backgroundBitmap. A fresh
     * start, and setBackgroundColor, set it; applyLoadedBackground clears it; it is saved under
     * "isColor".
     */
    private boolean busy;
    private ImageView closeImage;
    private ProgressDialog progressDialog;
    /**
     * Set when a child activity is started for a result and cleared once the result is handled.
     * onSaveInstanceState stores it and also marks isActivityResult.
     */
    private boolean isPendingResult;
    /**
     * Rotation read from the touched layer and converted to seek bar progress by
     * rotateSelectedView; the Y listener then writes the applied rotation back.
     */
    private int rotationYValue;
    /**
     * Preferences file. onCreate opens "MyPref", then showZoomDialog replaces it with
     * "MyPreference", which saveZoomDialogPref writes.
     */
    private SharedPreferences preferences;
    /**
     * Time of the last save in milliseconds. It names the media store entry and the shared file.
     */
    private long lastSaveTime;
    /**
     * Passed unchanged to MediaStoreUtils.saveBitmap on every save.
     */
    private final CompositeDisposable cancelChecker = new CompositeDisposable();
    /**
     * Shadow colour seek bar progress of the selected layer, restored to the slider by
     * syncSliders.
     */
    private int textShadowColorProgress;
    /**
     * Decoded background picture; null while a solid colour is used.
     */
    private Bitmap backgroundBitmap;
    /**
     * Text spacing that applyTextModel gives an edited layer, in place of the spacing of its old
     * model.
     */
    float defaultTextSize;
    /**
     * True while an existing text layer is being edited; onEdit sets it. Submit then updates the
     * last layer instead of adding one, and applyTextModel clears it afterwards.
     */
    private boolean hasSavedText;
    /**
     * Index of the chosen brush colour. It lives on the activity, so after switching palettes the
     * same index is selected in the new list.
     */
    private int lastSelected;
    /**
     * Each loaded flag turns true once that category's tab exists, whether setupViewPager or a
     * load method created it. A later result then appends to the tab instead of creating another.
     */
    private boolean smileyLoaded;
    /**
     * Set by resolveAssetPath when any file of the current download fails, and reset by
     * onStickerClick before the next one.
     */
    private boolean hasError;
    /**
     * Holds the pack download subscriptions started by loadEffects.
     */
    private final CompositeDisposable disposables3 = new CompositeDisposable();
    private boolean loveLoaded;
    private boolean carLoaded;


    /**
     * Paths saved by the latest resolveAssetPath run. handleResult hands them to the category
     * fragment so that only the new files are appended.
     */
    private final ArrayList downloadedPaths = new ArrayList();
    private boolean animalLoaded;
    private boolean expressionLoaded;
    private boolean birthdayLoaded;
    private boolean characterLoaded;
    private boolean flowerLoaded;
    private boolean featherLoaded;
    private boolean funnyLoaded;


    /**
     * These are the pending items. When the list becomes empty, the tab at tabPosition is removed.
     */
    private final ArrayList activeEffects = new ArrayList<>();
    /**
     * Key of the pack being downloaded, such as "birthday1". It selects the branch in
     * handleResult.
     */
    private String currentEffectName;
    /**
     * Non-cancelable full-screen dialog. It is shown when a pack download starts and dismissed
     * when it ends or fails.
     */
    private Dialog fullscreenDialog;
    private boolean foodLoaded;
    private boolean birdLoaded;
    /**
     * Dialog offered after a photo is picked, with two choices: draw on it or crop it to a shape.
     */
    private Dialog alertDialog;
    /**
     * The pending pack entry last tapped. A successful download removes it from activeEffects.
     */
    private FontItem currentItem;
    /**
     * Adapter of viewPager2. Fragments are added and removed here in the same order as
     * effectsByPosition is keyed.
     */
    private LayerPagerAdapter effectAdapter;
    private LinearLayout opacityContainer;
    /**
     * Pager position of each category's tab, written when that tab is created. The append branch
     * of handleResult reads it back to find the fragment.
     */
    private int characterIndex;
    private int funnyIndex;
    private int foodIndex;
    private int carIndex;
    private int featherIndex;
    private int animalIndex;
    private int birdIndex;
    private int loveIndex;
    private int smileyIndex;
    private int birthdayIndex;
    private int flowerIndex;
    private int expressionIndex;


    /**
     * Pager position of the categories tab, the one listing pending packs. setupViewPager sets it,
     * and each addLayer moves it one step further on.
     */
    private int tabPosition;
    /**
     * Window metrics read in loadResources, giving scaleY and scaleX.
     */
    private DisplayMetrics densityMetrics;
    private DisplayMetrics displayMetrics2;
    /**
     * Uri string of the photo picked in the gallery under request 100. It is passed to
     * ShapeCropActivity and decoded by loadBitmapFromUri.
     */
    private String imagePath2;
    private RecyclerView fontColorRecycler;
    private CardView doneCard;
    private CardView textCard;
    /**
     * Trimmed text from the text box, kept by the watcher. New text layers use it, and editing an
     * existing layer prefills the box with it.
     */
    private String currentFontName;
    /**
     * Set together in onStickerSelected. fontName holds the tab name, fontSize the sticker index
     * and fontColor the file path that loadSelectedBitmap reads.
     */
    private String fontName;
    private int fontSize;
    private String fontColor;
    /**
     * Bitmap of the last sticker decoded by loadSelectedBitmap, added by loadSmileyStickers.
     */
    private Bitmap currentBitmap;
    private CardView cardView;
    /**
     * Text input dialog holding textInput, textCard and the done, cancel and clear buttons.
     */
    private Dialog dialog2;
    private EditTextBackEvent textInput;
    /**
     * Root storage folder of the app, set in loadResources; scanStickerCategories lists its sub
     * folders.
     */
    private String colorHex;
    /**
     * Holds the subscriptions of content loading, background, frame, sticker and photo decoding.
     */
    private final CompositeDisposable disposables2 = new CompositeDisposable();
    /**
     * Receives a copy of the outline style in addTextLayer.
     */
    int colorAlpha;
    /**
     * URLs to download for one pack. collectMissingStickers and addMissingFiles each clear and
     * refill it, and loadStickerCategory and resolveAssetPath read it, so it only holds the result
     * of the latest call.
     */
    private final ArrayList downloadUrls = new ArrayList<>();
    /**
     * Sticker category folder names found on storage, sorted by FileComparator.INSTANCE;
     * setupViewPager builds one tab per known name.
     */
    private final ArrayList categoryNames2 = new ArrayList();
    /**
     * Static toggle shown by the toggleIcon image. onToggleAnimationClick flips it, and the
     * drawing view reads it.
     */
    public static boolean sFirstRun = true;
    private int defaultImageRes;
    /**
     * Bundled frame decoded from AssetCatalog.frameIds.
     */
    private Bitmap defaultBitmap;
    /**
     * Downloaded frame decoded from frameDownloadedPath.
     */
    private Bitmap cachedBitmap;
    /**
     * Adapter of colorRecycler in the FRAMES section; its taps reach onFrameChosen.
     */
    EditorOptionAdapter colorAdapterFrame;
    /**
     * Adapter of the gradient samples in effectList.
     */
    private ColorAdapter2 listAdapter;
    /**
     * Layout parameters reused each time a new FingerView is added to bottomPanel.
     */
    private FrameLayout.LayoutParams fingerLayoutParams;
    /**
     * Adapter of the background picker pager, with one BackgroundPickerFragment per entry of
     * categoryNames.
     */
    private FragmentTabAdapter itemAdapter;
    /**
     * Current finger drawing view. It is replaced by a new instance when the finger panel reopens
     * or the drawing is reset.
     */
    FingerView effectController;
    /**
     * Glow particle view, created once on first use and then reused.
     */
    private ParticleView colorSelector;
    /**
     * Adapter of the brush preset list.
     */
    private PresetAdapter stickerAdapter;
    ImageView selectedImage;
    private int currentPosition;
    /**
     * Shadow size as progress divided by ten; syncSliders multiplies it back by ten.
     */
    private float textShadowProgress;
    RecyclerView optionRecycler;
    /**
     * Adapter of the main option list (MAINLAYOUT section).
     */
    private EditorOptionAdapter colorAdapter2;
    private int rotationXValue;
    /**
     * Adapter of the DOTS section in frameRecycler.
     */
    private EditorOptionAdapter colorAdapterSecondary;
    /**
     * Text colour seek bar progress of the selected layer, restored to the slider by syncSliders.
     */
    private int textColorProgress;
    /**
     * Untrimmed text of the input box at the last change; submit checks it for being empty.
     */
    private String inputText;
    /**
     * Photo decoded from imagePath2 and turned upright by loadBitmapFromUri.
     */
    Bitmap bitmap;
    /**
     * Holds text, not a path: the edited text with line breaks folded into spaces, or the touched
     * layer's text.
     */
    private String fontPath;
    /**
     * Font catalogue read by FontAdapter: bundled offline fonts first, then one entry per
     * downloadable font, either offline or carrying its URL.
     */
    private final ArrayList colorList = new ArrayList();
    ArrayList bitmapArray;
    /**
     * Gradient index of the selected layer; -1 means no gradient is selected.
     */
    private int gradientPosition;
    /**
     * Keys of the background picker pages, each passed to its fragment under "from". Their count
     * sets how many tab strip views are styled.
     */
    private final String[] categoryNames = {"Color", "Concept", "Flower", "Love", "Paint", "Pattern"};
    /**
     * Brush palette number given to showOptionsForCategory, from 0 to 9.
     */
    private int fingerMode;
    /**
     * Frame catalogue: bundled frames first, in AssetCatalog.frameIds order, then one entry per
     * frame URL. framePosition indexes it.
     */
    private final ArrayList frameItems = new ArrayList();
    /**
     * Static flag set to true in loadResources.
     */
    public static boolean isAnimationEnabled = true;
    /**
     * Holds the save-and-share subscription.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * The icons folder under the app folder, created if absent.
     */
    private File outputFile;
    /**
     * Folder that resolveAssetPath writes into, chosen per pack by onStickerClick.
     */
    private File cacheDir;
    /**
     * Folder of downloaded fonts. It is scanned in loadResources and by FontAdapter, and written
     * by FontDownloadTask.
     */
    private File fontsDir;
    /**
     * Folder of downloaded frames, written by saveImageAndShow.
     */
    private File downloadDir;
    /**
     * Path of the cropped image returned under "final_result" by request 26.
     */
    private String finalPath;
    /**
     * One placeholder per colour of the current brush palette; the size of this list sets
     * ColorAdapter's item count.
     */
    ArrayList filterList = new ArrayList();
    /**
     * Solid swatch bitmaps, one per entry of swatchColorIds, shown by PresetAdapter.
     */
    private ArrayList imageList;
    /**
     * Names of the .png files already present in the frames folder.
     */
    private String[] fontNames;
    /**
     * Receives the screen width and height in loadResources; both are passed to the ParticleView
     * constructor.
     */
    private int glowRadius;
    private int glowColorIndex;
    /**
     * Cropped image decoded from finalPath and added as a shape sticker.
     */
    private Bitmap resultBitmap;
    /**
     * Adapter of the font list.
     */
    private FontAdapter fontAdapter;
    /**
     * Selected font position, read and written by FontAdapter and by text layer selection.
     */
    private int currentSlot;
    /**
     * Request code of the plain gallery pick for a background, compared in onActivityResult.
     */
    private int requestCode;
    /**
     * loadResources sets scaleY to the window width and scaleX to the window height less 104 dp.
     */
    float scaleX;
    float scaleY;
    /**
     * Path of the icons folder under the app folder.
     */
    String currentLabel;
    /**
     * Current brush colour adapter, replaced by showOptionsForCategory.
     */
    ColorAdapter itemListAdapter;
    int colorIndex;
    /**
     * The one StickerView2 in edit mode, switched by setEditingText.
     */
    private StickerView2 editingSticker;
    String fontName2;
    /**
     * Equal-width manager shared by brush palettes 1 to 9.
     */
    SpanningLinearLayoutManager layoutManager;
    /**
     * These fields receive copies of a new text layer's default values in addTextLayer.
     */
    int layerId;
    int columns;
    int offsetX;
    int alphaValue;
    int boundsHeight;
    /**
     * Non-null while a frame download runs. saveImageAndShow starts no second download until
     * onPostExecute clears it.
     */
    private DownloadTaskHelper.DownloadCallback downloadListener;


    /** Last value chosen through {@link #onDotChosen(int)}. */
    public static int currentMode = 1;

    /** Matrix kept for a text sticker while it is being replaced. */
    private Matrix imageMatrix;
    /**
     * Last background path chosen in the picker; savedPath receives the same value.
     */
    private String imagePath;
    /**
     * Sticker last added, edited or touched. addSticker replaces it when it is an active text
     * sticker or a replacement is pending.
     */
    private StickerView2 activeSticker;
    private View toolView;
    /**
     * Sticker currently in edit mode, switched off when another one is edited or touched.
     */
    private StickerView2 activeSticker2;

    /** True while a sticker is being moved and its replacement should take its place. */
    private boolean isMasked;
    /**
     * Colour ints resolved from AssetCatalog.swatchColorIds; PresetAdapter tints each label with
     * the matching entry.
     */
    public int[] colorPalette;
    /**
     * The two bundled fonts applied for font positions 0 and 1.
     */
    private final String[] fontAssetNames = {"designfont1.otf", "designfont2.otf"};
    private int maxItems;
    Animator animator;
    /**
     * True while a FontDownloadTask runs; any font tap during that time only shows a busy toast.
     */
    private boolean fontDownloading;
    /**
     * Selection state of the preset list: the old and new positions are rebound on a tap.
     */
    private int previousPresetIndex;
    private int selectedPresetIndex;
    /**
     * Previous selection, shared by the gradient and font adapters for rebinding the old item.
     */
    private int previousIndex;
    /**
     * Progress card of the font item being downloaded. FontDownloadTask's constructor sets it,
     * onPreExecute shows it and applyDownloadedFont hides it.
     */
    private CardView progressCard;


    /**
     * Downloads the pack chosen in onStickerClick and updates the sticker tabs with it. The URLs
     * come from downloadUrls and the target folder from cacheDir, both prepared by onStickerClick.
     */
    private void loadEffects() {
        try {
            // createTask emits one empty string, so resolveAssetPath runs once on an io thread and
            // the observer works on the main thread. When no file at all is saved,
            // resolveAssetPath returns null, which RxJava's map turns into an error, so onError
            // shows the retry toast.
            disposables3.add((Disposable) createTask()
                    .map(name -> resolveAssetPath((String) name))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver() {

                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onNext(Object o) {
                            // onNext receives the last saved path from resolveAssetPath.
                            handleResult((String) o);
                        }

                        public void handleResult(String o) {
                            try {
                                // The download dialog is closed first, whatever the outcome.
                                if (fullscreenDialog != null && fullscreenDialog.isShowing())
                                    fullscreenDialog.dismiss();

                                // o is non-null here only when at least one file of the pack was
                                // saved.
                                if (o != null) {
                                    if (!hasError) {
                                        // A clean download removes the tapped pack from the
                                        // pending list. With a partial failure the pack stays
                                        // listed for another try, and the files that did arrive
                                        // are still appended below.
                                        activeEffects.remove(currentItem);
                                    } else {
                                        Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.image_remote_retry), Toast.LENGTH_SHORT).show();
                                    }

                                    // Once nothing is pending, the fragment at position tabPosition
                                    // is taken out of both the position map and the pager adapter.
                                    // It is looked up before removal because removeFragment needs
                                    // the instance.
                                    if (activeEffects.size() == 0) {
                                        try {
                      StickerCategoryFragment mainFragment =(StickerCategoryFragment) getFragment(tabPosition);
                       effectsByPosition.remove(tabPosition);
                        effectAdapter.removeFragment((Context) contextRef2.get(), mainFragment);
                  } catch (Exception e) {
                     e.printStackTrace();
                     }
                                    }

                                    // The first result of a category creates its tab; later ones are appended to it.
                                    switch (currentEffectName) {
                                        // Both packs of a category feed the same tab.
                                        case "birthday1":
                                        case "birthday2":
                                            // First result for this category: no birthday tab
                                            // exists yet, so one is created.
                                            if (!birthdayLoaded) {
                                                try {
                            // The categories fragment is taken out so the new tab can take its
                            // position; loadBirthday puts it back after the new tab through
                            // addLayer. When the block above has already removed it, because
                            // nothing is pending any more, this returns null and it is not added
                            // back.
                            StickerCategoryFragment mainFragment =removeCurrentLayer();
                                                    // The new tab is built 200 ms later on the main
                                                    // looper, with the fragment removed just now.
                                                    new Handler(Looper.getMainLooper()).postDelayed(() -> loadBirthday(mainFragment), 200);
                                                }catch (Exception e)
                                                {
                                                    e.printStackTrace();
                                                }
                                            } else {
                          // Later results show the existing birthday tab and add the new files to
                          // it.
                          if (birthdayIndex != -1) {
                             try {
                            viewPager2.setCurrentItem(birthdayIndex);
                           BirthdayStickerFragment birthdayStickerFragment =(BirthdayStickerFragment) getFragment(birthdayIndex);
                                                        // downloadedPaths holds only the files saved by this
                                                        // download, so the tab gets just the new items.
                                                        birthdayStickerFragment.appendStickers(downloadedPaths);
                           // The categories tab, if it still exists, redraws its selection after
                           // the pack finished.
                           refreshCurrentLayer();
                                                    } catch (Exception e) {
                             e.printStackTrace();
                             }
                       }
                                            }
                                            break;
                                        case "flower1":
                                        case "flower2":

                                            // False until loadFlower or setupViewPager has created
                                            // the flower tab.
                                            if (!flowerLoaded) {
                                                try {
                            StickerCategoryFragment mainFragment =removeCurrentLayer();
                                                    new Handler(Looper.getMainLooper()).postDelayed(() -> loadFlower(mainFragment), 200);
                                                }catch (Exception e)
                                                {
                                                    e.printStackTrace();
                                                }

                                            } else {
                          if (flowerIndex != -1) {
                             try {
                            viewPager2.setCurrentItem(flowerIndex);
                           // The cast follows the fragment type that loadFlower or setupViewPager
                           // stored under flowerIndex.
                           FlowerStickersFragment mainFragment =(FlowerStickersFragment) getFragment(flowerIndex);
                                                        mainFragment.appendImages(downloadedPaths);
                           refreshCurrentLayer();
                                                    } catch (Exception e) {
                             e.printStackTrace();
                             }
                       }
                                            }
                                            break;
                                        case "character1":
                                        case "character2":
                                            // Same two-way choice for characters: create the tab
                                            // on the first result, append to it afterwards.
                                            if (!characterLoaded) {
                                                try {
                            StickerCategoryFragment mainFragment =removeCurrentLayer();
                                                    new Handler(Looper.getMainLooper()).postDelayed(() -> loadCharacter(mainFragment), 200);
                                                }catch (Exception e)
                                                {
                                                    e.printStackTrace();
                                                }
                                            } else {
                          // For the character category, the tab position is kept in characterIndex;
                          // loadCharacter writes it.
                          if (characterIndex != -1) {
                             try {
                            viewPager2.setCurrentItem(characterIndex);
                           CharacterStickerFragment mainFragment =(CharacterStickerFragment) getFragment(characterIndex);
                                                        mainFragment.appendStickers(downloadedPaths);
                           refreshCurrentLayer();
                                                    } catch (Exception e) {
                             e.printStackTrace();
                             }
                       }
                                            }
                                            break;
                                        case "expression1":
                                        case "expression2":
                                            if (!expressionLoaded) {
                                                try {
                            StickerCategoryFragment mainFragment =removeCurrentLayer();
                                                    new Handler(Looper.getMainLooper()).postDelayed(() -> loadExpression(mainFragment), 200);
                                                }catch (Exception e)
                                                {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                // For the expression category, the tab position is
                                                // kept in expressionIndex; loadExpression writes it.
                                                if (expressionIndex != -1) {
                                                    try {
                            viewPager2.setCurrentItem(expressionIndex);
                           ExpressionStickerFragment mainFragment =(ExpressionStickerFragment) getFragment(expressionIndex);
                                                        mainFragment.appendStickers(downloadedPaths);
                           refreshCurrentLayer();
                                                    } catch (Exception e) {
                             e.printStackTrace();
                             }
                                                }
                                            }
                                            break;
                                        case "love1":
                                        case "love2":
                                            // Love packs go to LoveStickersFragment, which takes
                                            // new paths through appendImages.
                                            if (!loveLoaded) {
                                                try {
                            StickerCategoryFragment mainFragment =removeCurrentLayer();
                                                    new Handler(Looper.getMainLooper()).postDelayed(() -> loadLove(mainFragment), 200);
                                                }catch (Exception e)
                                                {
                                                    e.printStackTrace();
                                                }

                                            } else {
                          if (loveIndex != -1) {
                             try {
                            viewPager2.setCurrentItem(loveIndex);
                           LoveStickersFragment mainFragment =(LoveStickersFragment) getFragment(loveIndex);
                                                        mainFragment.appendImages(downloadedPaths);
                           refreshCurrentLayer();
                                                    } catch (Exception e) {
                             e.printStackTrace();
                             }
                       }
                                            }
                                            break;
                                        case "smiley1":
                                        case "smiley2":
                                            // Smiley tabs are SmileyEffect fragments and take new
                                            // paths through appendStickers.
                                            if (!smileyLoaded) {
                                                try {
                            StickerCategoryFragment mainFragment =removeCurrentLayer();
                                                    new Handler(Looper.getMainLooper()).postDelayed(() -> loadSmiley(mainFragment), 200);
                                                }catch (Exception e)
                                                {
                                                    e.printStackTrace();
                                                }

                                            } else {
                          if (smileyIndex != -1) {
                             try {
                            viewPager2.setCurrentItem(smileyIndex);
                           SmileyEffect mainFragment =(SmileyEffect) getFragment(smileyIndex);
                                                        mainFragment.appendStickers(downloadedPaths);
                           refreshCurrentLayer();
                                                    } catch (Exception e) {
                             e.printStackTrace();
                             }
                       }
                                            }
                                            break;
                                        case "funny1":
                                        case "funny2":
                                            if (!funnyLoaded) {
                                                try {
                            StickerCategoryFragment mainFragment =removeCurrentLayer();
                                                    new Handler(Looper.getMainLooper()).postDelayed(() -> loadFunny(mainFragment), 200);
                                                }catch (Exception e)
                                                {
                                                    e.printStackTrace();
                                                }

                                            } else {
                          // For the funny category, the tab position is kept in funnyIndex;
                          // loadFunny writes it.
                          if (funnyIndex != -1) {
                             try {
                            viewPager2.setCurrentItem(funnyIndex);
                           FunnyStickersFragment mainFragment =(FunnyStickersFragment) getFragment(funnyIndex);
                                                        // Funny, feather, food, flower and love fragments take
                                                        // new paths through appendImages. The other categories
                                                        // use appendStickers.
                                                        mainFragment.appendImages(downloadedPaths);
                           refreshCurrentLayer();
                                                    } catch (Exception e) {
                             e.printStackTrace();
                             }
                       }
                                            }
                                            break;
                                        case "animal1":
                                        case "animal2":
                                            // The animal tab uses AnimalEffect, whose
                                            // appendStickers receives the paths.
                                            if (!animalLoaded) {
                                                try {
                            StickerCategoryFragment mainFragment =removeCurrentLayer();
                                                    new Handler(Looper.getMainLooper()).postDelayed(() -> loadAnimal(mainFragment), 200);
                                                }catch (Exception e)
                                                {
                                                    e.printStackTrace();
                                                }

                                            } else {
                          if (animalIndex != -1) {
                             try {
                            viewPager2.setCurrentItem(animalIndex);
                           AnimalEffect mainFragment =(AnimalEffect) getFragment(animalIndex);
                                                        mainFragment.appendStickers(downloadedPaths);
                           refreshCurrentLayer();
                                                    } catch (Exception e) {
                             e.printStackTrace();
                             }
                       }
                                            }
                                            break;
                                        case "bird1":
                                        case "bird2":
                                            // Bird packs use BirdEffect in the same way.
                                            if (!birdLoaded) {
                                                try {
                            StickerCategoryFragment mainFragment =removeCurrentLayer();
                                                    new Handler(Looper.getMainLooper()).postDelayed(() -> loadBird(mainFragment), 200);
                                                }catch (Exception e)
                                                {
                                                    e.printStackTrace();
                                                }

                                            } else {
                          if (birdIndex != -1) {
                             try {
                            viewPager2.setCurrentItem(birdIndex);
                           BirdEffect mainFragment =(BirdEffect) getFragment(birdIndex);
                                                        mainFragment.appendStickers(downloadedPaths);
                           refreshCurrentLayer();
                                                    } catch (Exception e) {
                             e.printStackTrace();
                             }
                       }
                                            }
                                            break;
                                        case "car1":
                                        case "car2":
                                            // Car packs create or extend a CarStickerFragment tab.
                                            if (!carLoaded) {
                                                try {
                            StickerCategoryFragment mainFragment =removeCurrentLayer();
                                                    new Handler(Looper.getMainLooper()).postDelayed(() -> loadCar(mainFragment), 200);
                                                }catch (Exception e)
                                                {
                                                    e.printStackTrace();
                                                }

                                            } else {
                          if (carIndex != -1) {
                             try {
                            viewPager2.setCurrentItem(carIndex);
                           CarStickerFragment mainFragment =(CarStickerFragment) getFragment(carIndex);
                                                        mainFragment.appendStickers(downloadedPaths);
                           refreshCurrentLayer();
                                                    } catch (Exception e) {
                             e.printStackTrace();
                             }
                       }
                                            }
                                            break;
                                        case "feather1":
                                        case "feather2":
                                            // Feather packs go to FeatherStickersFragment through
                                            // appendImages.
                                            if (!featherLoaded) {
                                                try {
                            StickerCategoryFragment mainFragment =removeCurrentLayer();
                                                    new Handler(Looper.getMainLooper()).postDelayed(() -> loadFeather(mainFragment), 200);
                                                }catch (Exception e)
                                                {
                                                    e.printStackTrace();
                                                }

                                            } else {
                          if (featherIndex != -1) {
                             try {
                            viewPager2.setCurrentItem(featherIndex);
                           FeatherStickersFragment mainFragment =(FeatherStickersFragment) getFragment(featherIndex);
                                                        mainFragment.appendImages(downloadedPaths);
                           refreshCurrentLayer();
                                                    } catch (Exception e) {
                             e.printStackTrace();
                             }
                       }
                                            }
                                            break;
                                        case "food1":
                                        case "food2":
                                            // The food category follows the same steps as the
                                            // others.
                                            if (!foodLoaded) {
                                                try {
                            StickerCategoryFragment mainFragment =removeCurrentLayer();
                                                    new Handler(Looper.getMainLooper()).postDelayed(() -> loadFood(mainFragment), 200);
                                                }catch (Exception e)
                                                {
                                                    e.printStackTrace();
                                                }
                                            } else {
                          // For the food category, the tab position is kept in foodIndex; loadFood
                          // writes it.
                          if (foodIndex != -1) {
                             try {
                            viewPager2.setCurrentItem(foodIndex);
                           FoodStickersFragment mainFragment =(FoodStickersFragment) getFragment(foodIndex);
                                                        mainFragment.appendImages(downloadedPaths);
                           refreshCurrentLayer();
                                                    } catch (Exception e) {
                             e.printStackTrace();
                             }
                       }
                                            }
                                            break;
                                    }
                                } else {
                                    Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.image_remote_retry), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Each load method has the same steps and order. It sets the loaded flag,
                        // adds the new fragment with its titled tab, records it under position
                        // tabPosition in effectsByPosition and in the category's index field, shows
                        // that page, wires the listener, then re-adds the layer removed earlier.
                        private void loadFunny(StickerCategoryFragment mainFragment) {
                            // The call arrives 200 ms after the download ended, so nothing is
                            // added once the activity has begun finishing.
                            if(!isFinishing()) {
                                try {
                                    funnyLoaded = true;
                   FunnyStickersFragment funnyStickersFragment =FunnyStickersFragment.newInstance();
                                    effectAdapter.addFragment(
                                            funnyStickersFragment,
                                            context.getResources().getString(StringRes.sticker_funny)
                                    );
                                    // tabPosition is used as the new tab's position. The index field
                                    // copies it, so the append branch can find this tab again.
                                    effectsByPosition.put(tabPosition, funnyStickersFragment);
                                    // The funny tab position is stored in funnyIndex, which the
                                    // append branch reads back.
                                    funnyIndex = tabPosition;
                                    viewPager2.setCurrentItem(tabPosition);
                     funnyStickersFragment.setListener((ActivityCallback) callbackRef.get());

                                    // With tabPosition 3, the funny tab takes key 3, the
                                    // categories fragment moves to key 4 through addLayer, and
                                    // tabPosition becomes 4.
                                    addLayer(mainFragment);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Same steps as loadFunny, for the love category with loveIndex.
                        private void loadLove(StickerCategoryFragment mainFragment) {
                            if(!isFinishing()) {
                                try {
                                    loveLoaded = true;
                   LoveStickersFragment loveStickersFragment =LoveStickersFragment.newInstance();
                                    effectAdapter.addFragment(
                                            loveStickersFragment,
                                            context.getResources().getString(StringRes.sticker_love)
                                    );
                                    effectsByPosition.put(tabPosition,loveStickersFragment);
                                    loveIndex = tabPosition;
                                    viewPager2.setCurrentItem(tabPosition);
                     loveStickersFragment.setListener((ActivityCallback) callbackRef.get());

                                    addLayer(mainFragment);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Same steps for smileys; smileyIndex records the tab.
                        private void loadSmiley(StickerCategoryFragment mainFragment) {
                            if(!isFinishing()) {
                                try {
                                    smileyLoaded = true;
                   SmileyEffect smileyEffect =SmileyEffect.newInstance();
                                    effectAdapter.addFragment(
                                            smileyEffect,
                                            context.getResources().getString(StringRes.sticker_smiley)
                                    );
                                    effectsByPosition.put(tabPosition,smileyEffect);
                                    smileyIndex = tabPosition;
                                    viewPager2.setCurrentItem(tabPosition);
                     smileyEffect.setListener((ActivityCallback) callbackRef.get());

                                    addLayer(mainFragment);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Same steps for characters; characterIndex records the tab.
                        private void loadCharacter(StickerCategoryFragment mainFragment) {
                            if(!isFinishing()) {
                                try {
                                    characterLoaded = true;
                   CharacterStickerFragment characterStickerFragment =CharacterStickerFragment.newInstance();
                                    effectAdapter.addFragment(
                                            characterStickerFragment,
                                            context.getResources().getString(StringRes.sticker_character)
                                    );
                                    effectsByPosition.put(tabPosition, characterStickerFragment);
                                    // The character tab position is stored in characterIndex, which
                                    // the append branch reads back.
                                    characterIndex = tabPosition;
                                    viewPager2.setCurrentItem(tabPosition);
                     characterStickerFragment.setListener((ActivityCallback) callbackRef.get());

                                    addLayer(mainFragment);

                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Same steps for expressions; expressionIndex records the tab.
                        private void loadExpression(StickerCategoryFragment mainFragment) {
                            if(!isFinishing()) {
                                try {
                                    expressionLoaded = true;
                   ExpressionStickerFragment expressionStickerFragment =ExpressionStickerFragment.newInstance();
                                    effectAdapter.addFragment(
                                            expressionStickerFragment,
                                            context.getResources().getString(StringRes.sticker_expression)
                                    );
                                    effectsByPosition.put(tabPosition, expressionStickerFragment);
                                    // The expression tab position is stored in expressionIndex, which
                                    // the append branch reads back.
                                    expressionIndex = tabPosition;
                                    viewPager2.setCurrentItem(tabPosition);

                     expressionStickerFragment.setListener((ActivityCallback) callbackRef.get());

                                    addLayer(mainFragment);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                            }
                        }

                        // Same steps for birds; birdIndex records the tab.
                        private void loadBird(StickerCategoryFragment mainFragment) {
                            if(!isFinishing()) {
                                try {
                                    birdLoaded = true;
                   BirdEffect birdEffect =BirdEffect.newInstance();
                                    effectAdapter.addFragment(
                                            birdEffect,
                                            context.getResources().getString(StringRes.sticker_bird)
                                    );
                                    effectsByPosition.put(tabPosition,birdEffect);
                                    birdIndex = tabPosition;
                                    viewPager2.setCurrentItem(tabPosition);
                     birdEffect.setListener((ActivityCallback) callbackRef.get());

                                    addLayer(mainFragment);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Same steps for birthdays; birthdayIndex records the tab.
                        private void loadBirthday(StickerCategoryFragment mainFragment) {
                            if(!isFinishing()){
                                try {
                                    birthdayLoaded = true;
                   BirthdayStickerFragment birthdayStickerFragment =BirthdayStickerFragment.newInstance();
                                    effectAdapter.addFragment(
                                            birthdayStickerFragment,
                                            context.getResources().getString(StringRes.sticker_birthday)
                                    );
                                    effectsByPosition.put(tabPosition, birthdayStickerFragment);
                                    birthdayIndex = tabPosition;
                                    viewPager2.setCurrentItem(tabPosition);
                     birthdayStickerFragment.setListener((ActivityCallback) callbackRef.get());

                                    addLayer(mainFragment);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Same steps for flowers; flowerIndex records the tab.
                        private void loadFlower(StickerCategoryFragment mainFragment) {
                            if(!isFinishing()) {
                                try {
                                    flowerLoaded = true;
                   FlowerStickersFragment flowerStickersFragment =FlowerStickersFragment.newInstance();
                                    effectAdapter.addFragment(
                                            flowerStickersFragment,
                                            context.getResources().getString(StringRes.sticker_flower)
                                    );
                                    effectsByPosition.put(tabPosition, flowerStickersFragment);
                                    flowerIndex = tabPosition;
                                    viewPager2.setCurrentItem(tabPosition);
                     flowerStickersFragment.setListener((ActivityCallback) callbackRef.get());

                                    addLayer(mainFragment);

                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Same steps for feathers; featherIndex records the tab.
                        private void loadFeather(StickerCategoryFragment mainFragment) {
                            if(!isFinishing()) {
                                try {
                                    featherLoaded = true;
                   FeatherStickersFragment featherStickersFragment =FeatherStickersFragment.newInstance();
                                    effectAdapter.addFragment(
                                            featherStickersFragment,
                                            context.getResources().getString(StringRes.sticker_feather)
                                    );
                                    effectsByPosition.put(tabPosition, featherStickersFragment);
                                    featherIndex = tabPosition;
                                    viewPager2.setCurrentItem(tabPosition);
                     featherStickersFragment.setListener((ActivityCallback) callbackRef.get());

                                    addLayer(mainFragment);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Same steps for food; foodIndex records the tab.
                        private void loadFood(StickerCategoryFragment mainFragment) {
                            if(!isFinishing()) {
                                try {
                                    foodLoaded = true;

                   FoodStickersFragment foodStickersFragment =FoodStickersFragment.newInstance();
                                    effectAdapter.addFragment(
                                            foodStickersFragment,
                                            context.getResources().getString(StringRes.sticker_food)
                                    );
                                    effectsByPosition.put(tabPosition, foodStickersFragment);
                                    // The food tab position is stored in foodIndex, which the append
                                    // branch reads back.
                                    foodIndex = tabPosition;
                                    viewPager2.setCurrentItem(tabPosition);
                     foodStickersFragment.setListener((ActivityCallback) callbackRef.get());

                                    addLayer(mainFragment);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Same steps for animals; animalIndex records the tab.
                        private void loadAnimal(StickerCategoryFragment mainFragment) {
                            if(!isFinishing()) {
                                try {
                                    animalLoaded = true;

                   AnimalEffect animalEffect =AnimalEffect.newInstance();
                                    effectAdapter.addFragment(
                                            animalEffect,
                                            context.getResources().getString(StringRes.sticker_animal)
                                    );
                                    effectsByPosition.put(tabPosition, animalEffect);
                                    animalIndex = tabPosition;
                                    viewPager2.setCurrentItem(tabPosition);
                     animalEffect.setListener((ActivityCallback) callbackRef.get());

                                    addLayer(mainFragment);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Same steps for cars; carIndex records the tab.
                        private void loadCar(StickerCategoryFragment mainFragment) {
                            if(!isFinishing()) {
                                try {
                                    carLoaded = true;

                   CarStickerFragment carStickerFragment =CarStickerFragment.newInstance();
                                    effectAdapter.addFragment(
                                            carStickerFragment,
                                            context.getResources().getString(StringRes.sticker_car)
                                    );
                                    effectsByPosition.put(tabPosition, carStickerFragment);
                                    carIndex = tabPosition;
                                    viewPager2.setCurrentItem(tabPosition);
                     carStickerFragment.setListener((ActivityCallback) callbackRef.get());

                                    addLayer(mainFragment);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        protected void onStart() {
                            // DisposableObserver calls onStart once the subscription is set up,
                            // before any result arrives. The download dialog therefore shows for
                            // the whole transfer.
                            super.onStart();
                            try {
                                showFullscreenDialog();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }

                        // On an error from the chain, the dialog is closed and the retry message
                        // is shown.
                        @Override
                        public void onError(Throwable d) {
                            try {
                                if (fullscreenDialog != null && fullscreenDialog.isShowing())
                                    fullscreenDialog.dismiss();
                                Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.image_remote_retry), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }));
        }catch(Exception e){
            e.printStackTrace();
        }
    }



    /**
     * LOAD THE SMILEY STICKER
     **/
    private void loadSmileyStickers() {
        // Decodes the sticker chosen in a category tab off the main thread, then adds it to the
        // canvas. loadSelectedBitmap's result string is ignored; its real output is currentBitmap.
        try {
            disposables2.add((Disposable) createTask().map(value -> loadSelectedBitmap((String) value))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver() {
                public void onResult(String str) {
                    try {
                        // Every sticker added here is typed "smileyStickers", whichever tab it
                        // came from.
                        if (currentBitmap != null) {
                            addSticker(0, currentBitmap, "smileyStickers");
                        } else {
                            // A null bitmap, meaning decoding failed or nothing was selected,
                            // gives a load error toast instead of a sticker.
                            Toast.makeText((Context) contextRef2.get(), getString(StringRes.imageLoadError), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onComplete() {
                }

                @Override
                public void onError(Throwable th) {
                }

                @Override
                protected void onStart() {
                    super.onStart();
                }

                @Override
                public void onNext(Object obj) {
                    onResult((String) obj);
                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * HIDE THE TOOLBAR PANEL
     **/
    private void hideToolbarPanel() {
        try {
            // The panel is made INVISIBLE rather than GONE, so it keeps its place in the layout.
            if (fontSelectPanel.getVisibility() == View.VISIBLE) {
                fontSelectPanel.startAnimation(fadeOutAnimation);
                fontSelectPanel.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs on the io thread inside loadSmileyStickers. The argument is ignored, and an empty
     * string is returned so that map always has a value to pass on.
     */
    private String loadSelectedBitmap(String str) {
        // Both fields come from onStickerSelected; before any selection nothing is decoded and
        // currentBitmap keeps its old value.
        if (fontColor != null && fontName != null) {
            // For "stickerTab" the bitmap comes from a bundled resource and fontSize is used as
            // the index into AssetCatalog.loveStickerIds, so it must lie within that array's bounds.
            // Any other tab reads the file at the path held in fontColor.
            if (fontName.equals("stickerTab")) {
                currentBitmap = BitmapLoader.decodeResource(getApplicationContext(), AssetCatalog.loveStickerIds[fontSize]);
            } else {
                try {
                    currentBitmap = BitmapLoader.decodeFile(fontColor);
                } catch (OutOfMemoryError e1) {
                    e1.printStackTrace();
                    // Retry once with a smaller size limit, then restore the default
                    try {
                        BitmapLoader.maxSize = 400;
                        currentBitmap = BitmapLoader.decodeFile(fontColor);
                    } catch (OutOfMemoryError | Exception e2) {
                        e2.printStackTrace();
                    }
                    BitmapLoader.maxSize = 512;
                }
            }
        }
        return "";
    }


    /**
     * Has the same effect as showOnlyPanel(bottomBar): the other four text-tool panels are hidden
     * with GONE and faded out, and bottomBar fades in. A bottomBar left INVISIBLE is not revealed,
     * since only GONE is checked.
     */
    private void showCategoryPanel() {
        try {
            if (categoryBar.getVisibility() == View.VISIBLE) {
                categoryBar.setVisibility(View.GONE);
                categoryBar.startAnimation(fadeOutAnimation);
            }
            if (backgroundList.getVisibility() == View.VISIBLE) {
                backgroundList.setVisibility(View.GONE);
                backgroundList.startAnimation(fadeOutAnimation);
            }
            if (textPanel.getVisibility() == View.VISIBLE) {
                textPanel.setVisibility(View.GONE);
                textPanel.startAnimation(fadeOutAnimation);
            }
            if (effectList.getVisibility() == View.VISIBLE) {
                effectList.setVisibility(View.GONE);
                effectList.startAnimation(fadeOutAnimation);
            }
            if (bottomBar.getVisibility() == View.GONE) {
                bottomBar.setVisibility(View.VISIBLE);
                bottomBar.startAnimation(fadeInAnimation);
            }
        } catch (Exception e1145) {
            e1145.printStackTrace();
        }
    }


    /**
     * Has the same effect as showOnlyPanel(textPanel), revealing the text panel only from GONE.
     */
    private void showToolPanel() {
        try {
            if (categoryBar.getVisibility() == View.VISIBLE) {
                categoryBar.setVisibility(View.GONE);
                categoryBar.startAnimation(fadeOutAnimation);
            }
            if (backgroundList.getVisibility() == View.VISIBLE) {
                backgroundList.setVisibility(View.GONE);
                backgroundList.startAnimation(fadeOutAnimation);
            }
            if (bottomBar.getVisibility() == View.VISIBLE) {
                bottomBar.setVisibility(View.GONE);
                bottomBar.startAnimation(fadeOutAnimation);
            }
            if (effectList.getVisibility() == View.VISIBLE) {
                effectList.setVisibility(View.GONE);
                effectList.startAnimation(fadeOutAnimation);
            }
            if (textPanel.getVisibility() == View.GONE) {
                textPanel.setVisibility(View.VISIBLE);
                textPanel.startAnimation(fadeInAnimation);
            }
        } catch (Exception e1145) {
            e1145.printStackTrace();
        }
    }


    /**
     * Called from onTouchDown for any touched layer. A text layer loads its values into the
     * sliders and opens the text tool panel; a FontPickerDialog view opens the border panel
     * instead.
     */
    private void onViewSelected(View view) {
        try {
            // All borders are cleared and typing is ended first, so at most one layer shows as
            // selected.
            hideAllBorders();
            clearEditing();
            if (view instanceof EditableStickerView) {
                // Copies the touched layer's font, gradient, colour, shadow and rotation values
                // into the fields and seek bars.
                rotateSelectedView(view);

                // categoryBar becomes the visible one of the five text-tool panels.
                showDefaultPanel();

                if (fontSelectPanel.getVisibility() == View.INVISIBLE) {
                    fontSelectPanel.startAnimation(fadeInAnimation);
                    fontSelectPanel.setVisibility(View.VISIBLE);
                }
                // Brush options are hidden while text is being edited; the FingerView itself stays
                // in bottomPanel.
                if (fingerPanel.getVisibility() == View.VISIBLE) {
                    fingerPanel.startAnimation(fadeOutAnimation);
                    fingerPanel.setVisibility(View.INVISIBLE);
                }
                if (textPanel.getVisibility() == View.VISIBLE) {
                    categoryBar.setVisibility(View.GONE);
                }
                if (backgroundList.getVisibility() == View.VISIBLE) {
                    categoryBar.setVisibility(View.GONE);
                }
                if (bottomBar.getVisibility() == View.VISIBLE) {
                    categoryBar.setVisibility(View.GONE);
                }
                if (effectList.getVisibility() == View.VISIBLE) {
                    categoryBar.setVisibility(View.GONE);
                }
                borderPanel.setVisibility(View.INVISIBLE);
                // After the panels above (their captures hide every border), the touched text takes the
                // border and comes to the front; the others lost theirs at the start.
                ((EditableStickerView) view).setBorderVisibility(true);
                view.bringToFront();
            }
            // Shows its border and swaps the text tool panel for the border panel.
            if (view instanceof FontPickerDialog) {
                if (fontSelectPanel.getVisibility() == View.VISIBLE) {
                    fontSelectPanel.startAnimation(fadeOutAnimation);
                    fontSelectPanel.setVisibility(View.INVISIBLE);
                }
                ((FontPickerDialog) view).setBorderVisibility(true);
                borderPanel.setVisibility(View.VISIBLE);
            }
        } catch (Exception e1145) {
            e1145.printStackTrace();
        }
    }


    /**
     * Only the exact names listed below are handled, including the leading dot;
     * any other name leaves activeEffects unchanged. Each category checks two URL sets in turn and
     * adds at most two tabs.
     */
    private void loadStickerCategory(String str) {
        try {
            switch (str) {
                // Keys match the folder names that scanStickerCategories returns, leading dot
                // included, or the entries of categoryKeys.
                case ".BirthdayStickers":
                    // collectMissingStickers refills downloadUrls, so the size check below reads
                    // only the result for the first birthday pack.
                    collectMissingStickers(birthdayDir, birthdayFiles1);
                    if (downloadUrls.size() > 0) {
                        try {
                            // The entry describes a pending pack for the categories tab. Its name
                            // is the key that onStickerClick turns into a folder and file list,
                            // and that handleResult uses to pick the tab.
                            final FontItem emojiItem = new FontItem();
                            emojiItem.setIcon(ResourceIds.birthday1Icon);
                            emojiItem.setName("birthday1");
                            emojiItem.setTitle(context.getResources().getString(StringRes.birthday1Title));
                            activeEffects.add(emojiItem);
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }
                    }
                    // The second pack is checked on its own. When the folder held no files, both
                    // calls list every URL, so both packs are added.
                    collectMissingStickers(birthdayDir, birthdayFiles2);
                    if (downloadUrls.size() > 0) {
                        try {
                            final FontItem emojiItem = new FontItem();
                            emojiItem.setIcon(ResourceIds.birthday2Icon);
                            emojiItem.setName("birthday2");
                            emojiItem.setTitle(context.getResources().getString(StringRes.birthday2Title));
                            activeEffects.add(emojiItem);
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }
                    }
                    break;
                // Characters use the same two checks, with characterFiles1 and characterFiles2.
                case ".CharacterStickers":
                    collectMissingStickers(characterDir, characterFiles1);
                    if (downloadUrls.size() > 0) {
                        try {
                            final FontItem emojiItem = new FontItem();
                            emojiItem.setIcon(ResourceIds.character1Icon);
                            emojiItem.setName("character1");
                            emojiItem.setTitle(context.getResources().getString(StringRes.character1Title));
                            activeEffects.add(emojiItem);
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }
                    }
                    collectMissingStickers(characterDir, characterFiles2);
                    if (downloadUrls.size() > 0) {
                        try {
                            final FontItem emojiItem = new FontItem();
                            emojiItem.setIcon(ResourceIds.character2Icon);
                            emojiItem.setName("character2");
                            emojiItem.setTitle(context.getResources().getString(StringRes.character2Title));
                            activeEffects.add(emojiItem);
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }
                    }
                    break;
                case ".ExpressionStickers":
                    collectMissingStickers(expressionDir, expressionFiles1);
                    if (downloadUrls.size() > 0) {
                        try {
                            final FontItem emojiItem = new FontItem();
                            emojiItem.setIcon(ResourceIds.expression1Icon);
                            emojiItem.setName("expression1");
                            emojiItem.setTitle(context.getResources().getString(StringRes.expression1Title));
                            activeEffects.add(emojiItem);
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }
                    }
                    collectMissingStickers(expressionDir, expressionFiles2);
                    if (downloadUrls.size() > 0) {
                        try {
                            final FontItem emojiItem = new FontItem();
                            emojiItem.setIcon(ResourceIds.expression2Icon);
                            emojiItem.setName("expression2");
                            emojiItem.setTitle(context.getResources().getString(StringRes.expression2Title));
                            activeEffects.add(emojiItem);
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }
                    }
                    break;
                // Flower packs share flowerDir; each file list is checked in turn.
                case ".FlowerStickers":
                    collectMissingStickers(flowerDir, flowerFiles1);
                    if (downloadUrls.size() > 0) {
                        try {
                            final FontItem emojiItem = new FontItem();
                            emojiItem.setIcon(ResourceIds.flower1Icon);
                            emojiItem.setName("flower1");
                            emojiItem.setTitle(context.getResources().getString(StringRes.flower1Title));
                            activeEffects.add(emojiItem);
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }
                    }
                    collectMissingStickers(flowerDir, flowerFiles2);
                    if (downloadUrls.size() > 0) {
                        try {
                            final FontItem emojiItem = new FontItem();
                            emojiItem.setIcon(ResourceIds.flower2Icon);
                            emojiItem.setName("flower2");
                            emojiItem.setTitle(context.getResources().getString(StringRes.flower2Title));
                            activeEffects.add(emojiItem);
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }
                    }
                    break;
                case ".LoveStickers":
                    collectMissingStickers(loveDir, loveFiles1);
                    if (downloadUrls.size() > 0) {
                        try {
                            final FontItem emojiItem = new FontItem();
                            emojiItem.setIcon(ResourceIds.love1Icon);
                            emojiItem.setName("love1");
                            emojiItem.setTitle(context.getResources().getString(StringRes.love1Title));
                            activeEffects.add(emojiItem);
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }
                    }
                    collectMissingStickers(loveDir, loveFiles2);
                    if (downloadUrls.size() > 0) {
                        try {
                            final FontItem emojiItem = new FontItem();
                            emojiItem.setIcon(ResourceIds.love2Icon);
                            emojiItem.setName("love2");
                            emojiItem.setTitle(context.getResources().getString(StringRes.love2Title));
                            activeEffects.add(emojiItem);
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }
                    }
                    break;
                case ".SmileyStickers":
                    collectMissingStickers(smileyDir, smileyFiles1);
                    if (downloadUrls.size() > 0) {
                        try {
                            final FontItem emojiItem = new FontItem();
                            emojiItem.setIcon(ResourceIds.smiley1Icon);
                            emojiItem.setName("smiley1");
                            emojiItem.setTitle(context.getResources().getString(StringRes.smiley1Title));
                            activeEffects.add(emojiItem);
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }
                    }
                    collectMissingStickers(smileyDir, smileyFiles2);
                    if (downloadUrls.size() > 0) {
                        try {
                            final FontItem emojiItem = new FontItem();
                            emojiItem.setIcon(ResourceIds.smiley2Icon);
                            emojiItem.setName("smiley2");
                            emojiItem.setTitle(context.getResources().getString(StringRes.smiley2Title));
                            activeEffects.add(emojiItem);
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }
                    }
                    break;
                case ".AnimalStickers":
                    collectMissingStickers(animalDir, animalFiles1);
                    if (downloadUrls.size() > 0) {
                        try {
                            final FontItem emojiItem = new FontItem();
                            emojiItem.setIcon(ResourceIds.animal1Icon);
                            emojiItem.setName("animal1");
                            emojiItem.setTitle(context.getResources().getString(StringRes.animal1Title));
                            activeEffects.add(emojiItem);
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }
                    }
                    collectMissingStickers(animalDir, animalFiles2);
                    if (downloadUrls.size() > 0) {
                        try {
                            final FontItem emojiItem = new FontItem();
                            emojiItem.setIcon(ResourceIds.animal2Icon);
                            emojiItem.setName("animal2");
                            emojiItem.setTitle(context.getResources().getString(StringRes.animal2Title));
                            activeEffects.add(emojiItem);
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }
                    }
                    break;
                // The bird case names its local tabItem, but the steps are the same.
                case ".BirdStickers":
                    collectMissingStickers(birdDir, birdFiles1);
                    if (downloadUrls.size() > 0) {
                        try {
                            final FontItem tabItem = new FontItem();
                            tabItem.setIcon(ResourceIds.bird1Icon);
                            tabItem.setName("bird1");
                            tabItem.setTitle(context.getResources().getString(StringRes.bird1Title));
                            activeEffects.add(tabItem);
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }
                    }
                    collectMissingStickers(birdDir, birdFiles2);
                    if (downloadUrls.size() > 0) {
                        try {
                            final FontItem tabItem = new FontItem();
                            tabItem.setIcon(ResourceIds.bird2Icon);
                            tabItem.setName("bird2");
                            tabItem.setTitle(context.getResources().getString(StringRes.bird2Title));
                            activeEffects.add(tabItem);
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }
                    }
                    break;
                case ".FunnyStickers":
                    collectMissingStickers(funnyDir, funnyFiles1);
                    if (downloadUrls.size() > 0) {
                        try {
                            final FontItem emojiItem = new FontItem();
                            emojiItem.setIcon(ResourceIds.funny1Icon);
                            emojiItem.setName("funny1");
                            emojiItem.setTitle(context.getResources().getString(StringRes.funny1Title));
                            activeEffects.add(emojiItem);
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }
                    }
                    collectMissingStickers(funnyDir, funnyFiles2);
                    if (downloadUrls.size() > 0) {
                        try {
                            final FontItem emojiItem = new FontItem();
                            emojiItem.setIcon(ResourceIds.funny2Icon);
                            emojiItem.setName("funny2");
                            emojiItem.setTitle(context.getResources().getString(StringRes.funny2Title));
                            activeEffects.add(emojiItem);
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }
                    }
                    break;
                case ".CarStickers":
                    collectMissingStickers(carDir, carFiles1);
                    if (downloadUrls.size() > 0) {
                        try {
                            final FontItem emojiItem = new FontItem();
                            emojiItem.setIcon(ResourceIds.car1Icon);
                            emojiItem.setName("car1");
                            emojiItem.setTitle(context.getResources().getString(StringRes.car1Title));
                            activeEffects.add(emojiItem);
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }
                    }
                    collectMissingStickers(carDir, carFiles2);
                    if (downloadUrls.size() > 0) {
                        try {
                            final FontItem emojiItem = new FontItem();
                            emojiItem.setIcon(ResourceIds.car2Icon);
                            emojiItem.setName("car2");
                            emojiItem.setTitle(context.getResources().getString(StringRes.car2Title));
                            activeEffects.add(emojiItem);
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }
                    }
                    break;
                case ".FeatherStickers":
                    collectMissingStickers(featherDir, featherFiles1);
                    if (downloadUrls.size() > 0) {
                        try {
                            final FontItem emojiItem = new FontItem();
                            emojiItem.setIcon(ResourceIds.feather1Icon);
                            emojiItem.setName("feather1");
                            emojiItem.setTitle(context.getResources().getString(StringRes.feather1Title));
                            activeEffects.add(emojiItem);
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }
                    }
                    collectMissingStickers(featherDir, featherFiles2);
                    if (downloadUrls.size() > 0) {
                        try {
                            final FontItem emojiItem = new FontItem();
                            emojiItem.setIcon(ResourceIds.feather2Icon);
                            emojiItem.setName("feather2");
                            emojiItem.setTitle(context.getResources().getString(StringRes.feather2Title));
                            activeEffects.add(emojiItem);
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }
                    }
                    break;
                case ".FoodStickers":
                    collectMissingStickers(foodDir, foodFiles1);
                    if (downloadUrls.size() > 0) {
                        try {
                            final FontItem emojiItem = new FontItem();
                            emojiItem.setIcon(ResourceIds.food1Icon);
                            emojiItem.setName("food1");
                            emojiItem.setTitle(context.getResources().getString(StringRes.food1Title));
                            activeEffects.add(emojiItem);
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }
                    }
                    collectMissingStickers(foodDir, foodFiles2);
                    if (downloadUrls.size() > 0) {
                        try {
                            final FontItem emojiItem = new FontItem();
                            emojiItem.setIcon(ResourceIds.food2Icon);
                            emojiItem.setName("food2");
                            emojiItem.setTitle(context.getResources().getString(StringRes.food2Title));
                            activeEffects.add(emojiItem);
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }
                    }
                    break;
                // Any other folder name adds nothing.
                default:
                    break;
            }
        } catch (Exception e5) {
            e5.printStackTrace();
        }
    }


    // Fills downloadUrls with every entry when the folder is empty, otherwise with the first entry
    // whose file name is not present in the folder.
    private void collectMissingStickers(String str, String[] strArr) {
        boolean z;
        try {
            downloadUrls.clear();
            File file = new File(str);
            // The folder is created if absent, so the listing below can read it.
            if (!file.exists()) {
                file.mkdirs();
            }
            File[] listFiles = file.listFiles();
            // listFiles returns null for a path that cannot be listed; that counts as empty here.
            if ((listFiles != null ? listFiles.length : 0) == 0) {
                // An empty folder is deleted again, and every URL of the pack is listed.
                file.delete();
                Collections.addAll(downloadUrls, strArr);
                return;
            }
            try {
                for (String str2 : strArr) {
                    // The file name is the text after the last slash: a URL ending in "/a.png" is
                    // compared as "a.png".
                    String substring = str2.substring(str2.lastIndexOf("/") + 1);
                    int length = listFiles.length;
                    int i = 0;
                    while (true) {
                        if (i >= length) {
                            z = false;
                            break;
                        }
                        if (listFiles[i].getName().equals(substring)) {
                            z = true;
                            break;
                        }
                        i++;
                    }
                    // The early return stops at the first absent file, so downloadUrls then holds
                    // a single URL. That is enough for the size check in loadStickerCategory.
                    if (!z) {
                        downloadUrls.add(str2);
                        return;
                    }
                }
            } catch (Exception e14) {
                e14.printStackTrace();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }


    // Lists the sub folders whose name ends with "Stickers".
    private void scanStickerCategories() {
        try {
            categoryNames2.clear();
            // colorHex is set to the app's storage folder in loadResources just before this call.
            File file = new File(colorHex);
            if (!file.exists()) {
                file.mkdirs();
            }
            File[] listFiles = file.listFiles();
            if (listFiles != null && listFiles.length > 0) {
                // Sorting happens before filtering, so the kept names come out in
                // FileComparator.INSTANCE order.
                Arrays.sort(listFiles, FileComparator.INSTANCE);
                for (File file2 : listFiles) {
                    String name = file2.getName();
                    // The length test needs more than eight characters, so a folder named exactly
                    // "Stickers" is skipped while ".FoodStickers" is kept.
                    if (name.length() > 8 && name.substring(name.length() - 8).equals("Stickers")) {
                        categoryNames2.add(file2.getName());
                    }
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }


    /**
     * SHOW THE ENTERED TEXT DIALOG
     **/
    private void showTextInput() {
        // Prepares the text box for a new layer or an edit, asks for the keyboard, and shows the
        // dialog.
        try {
            textInput.requestFocus();
            if (hasSavedText) {
                // When editing, the box is prefilled with currentFontName, the last text typed,
                // and the cursor goes to its end. This only happens if the shared model holds some
                // text.
                if (!imageLoader.getText().equals("")) {
                    textInput.setText(currentFontName);
                    textInput.setSelection(currentFontName.length());
                }
            } else {
                // A new layer starts from an empty box. The watcher ignores empty text, so
                // currentFontName keeps its last value.
                textInput.setText("");
            }
            textInput.setCursorVisible(true);
            // textCard is made non-focusable while the dialog is open; hideTextInput makes it
            // focusable again.
            textCard.setFocusable(false);
            textCard.setFocusableInTouchMode(false);
            // The keyboard is requested 400 ms later through postRefresh.
            postRefresh();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        try {
            // Showing the dialog has its own try, so a failure in the setup above still opens it.
            dialog2.show();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }


    /**
     * HIDE THE ENTERED TEXT DIALOG
     **/
    private void hideTextInput() {
        // Ends typing: focus and cursor are dropped and the keyboard is toggled.
        try {
            textCard.setFocusable(true);
            textCard.setFocusableInTouchMode(true);
            textInput.clearFocus();
            textInput.setCursorVisible(false);
            // toggleSoftInput flips the keyboard's state rather than always hiding it.
            toggleSoftKeyboard();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }


    // Loads the editor content in the background, then builds the panels, tabs,
    // dialogs and listeners on the main thread.
    private void loadContent() {
        try {
            // The progress dialog is shown only when it exists and is not showing already.
            if (!(progressDialog == null || progressDialog.isShowing())) {
                progressDialog.setMessage(context.getResources().getString(StringRes.loadingMessage));
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }
            // loadResources fills the catalogues on an io thread, and onComplete builds the screen
            // from them on the main thread. The private methods of this observer are the click
            // handlers of the whole screen.
            disposables2.add((Disposable) createTask().map(item -> loadResources((String) item)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver() {

                private void dismissProgress() {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                private void configureTab(TabLayout.Tab tab, int position) {
                    // Titles come from effectAdapter.titles in the order fragments were added, so
                    // each tab's text matches the fragment at that position.
                    tab.setText((CharSequence) effectAdapter.titles.get(position));
                    tab.setContentDescription((CharSequence) effectAdapter.titles.get(position));
                }

                // Click handler of closeImage: empties the glow particle layer.
                private void clearParticles(View view) {
                    colorSelector.clearParticles();
                }

                // Second choice of the options dialog: crops the picked photo in
                // ShapeCropActivity. Its result comes back under request code 26 and is added as a
                // shape sticker.
                private void onMaskClick(View view) {
                    try {
                        alertDialog.dismiss();
                        Intent intent = new Intent(getApplicationContext(), ShapeCropActivity.class);
                        intent.putExtra("img_uri", imagePath2);
                        startActivityForResult(intent, 26);
                        // Saved by onSaveInstanceState, so a recreated activity knows that a
                        // result is still due.
                        isPendingResult = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Typing and borders are cleared before the FingerView steps back one stroke.
                private void onUndoClick(View view) {
                    try {
                        clearEditing();
                        hideAllBorders();
                        effectController.undo();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Closes the text dialog without applying anything; the typed text is discarded.
                private void onTextCancelClick(View view) {
                    try {
                        if (dialog2.isShowing()) {
                            dialog2.dismiss();
                        }
                        if (textInput.hasFocus() || textInput.isCursorVisible()) {
                            hideTextInput();
                        }
                        textInput.setText("");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Same as cancel, but also forgets currentFontName, the last text typed.
                private void onTextClearClick(View view) {
                    try {
                        if (dialog2.isShowing()) {
                            dialog2.dismiss();
                        }
                        if (textInput.hasFocus() || textInput.isCursorVisible()) {
                            hideTextInput();
                        }
                        textInput.setText("");
                        currentFontName = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The five tab buttons share one pattern: the tapped one gets the selectedTab
                // colour, the others unselectedTab, and one of five indicator views becomes
                // visible. Visibility 4 is View.INVISIBLE and 0 is View.VISIBLE. This one shows
                // panel2 and the categoryBar panel.
                private void onDefaultTabClick(View view) {
                    try {
                        brushPanel.setBackgroundColor(getResources().getColor(ColorRes.unselectedTab));
                        controlPanel.setBackgroundColor(getResources().getColor(ColorRes.unselectedTab));
                        colorOptionLayout.setBackgroundColor(getResources().getColor(ColorRes.unselectedTab));
                        toolbarLayout.setBackgroundColor(getResources().getColor(ColorRes.unselectedTab));
                        opacityPanel.setBackgroundColor(getResources().getColor(ColorRes.selectedTab));
                        bottomView.setVisibility(4);
                        dividerView.setVisibility(4);
                        panel2.setVisibility(0);
                        overlayView.setVisibility(4);
                        panel4.setVisibility(4);
                        showDefaultPanel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                private void onAnimateClick(View view) {
                    try {
                        // Only starts the animation; its end listener, set in onComplete, captures
                        // and shares the canvas.
                        animateButton.startAnimation(slideAnimation);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // First choice of the options dialog: mainLayer is shown and canvasLayout hidden
                // (8 is View.GONE), and the picked photo is decoded through startSegmentation.
                private void onCloseDialogClick(View view) {
                    try {
                        alertDialog.dismiss();
                        mainLayer.setVisibility(0);
                        canvasLayout.setVisibility(8);
                        startSegmentation();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Sets the X and Y rotation of every bordered text layer back to zero.
                private void onResetRotationClick(View view) {
                    try {
                        int childCount = stickerContainer.getChildCount();
                        for (int s = 0; s < childCount; s++) {
                            View v = stickerContainer.getChildAt(s);
                            if ((v instanceof EditableStickerView) &&
                                    ((EditableStickerView) v).getBorderVisibility()) {
                                ((EditableStickerView) v).setRotationX(0);
                                ((EditableStickerView) v).setRotationY(0);
                                // 180 is the seek bar value that the rotation listeners map to no
                                // rotation.
                                rotationXSeekBar.setProgress(180);
                                rotationYSeekBar.setProgress(180);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Sticker tab button: shows panel4 and brings up bottomBar through
                // showCategoryPanel.
                private void onStickerTabClick(View view) {
                    try {
                        brushPanel.setBackgroundColor(getResources().getColor(ColorRes.unselectedTab));
                        controlPanel.setBackgroundColor(getResources().getColor(ColorRes.unselectedTab));
                        colorOptionLayout.setBackgroundColor(getResources().getColor(ColorRes.selectedTab));
                        toolbarLayout.setBackgroundColor(getResources().getColor(ColorRes.unselectedTab));
                        opacityPanel.setBackgroundColor(getResources().getColor(ColorRes.unselectedTab));
                        bottomView.setVisibility(4);
                        dividerView.setVisibility(4);
                        panel2.setVisibility(4);
                        overlayView.setVisibility(4);
                        panel4.setVisibility(0);
                        showCategoryPanel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Overlay tab button: shows overlayView and brings up the gradient grid through
                // hideEditPanels.
                private void onOverlayTabClick(View view) {
                    try {
                        brushPanel.setBackgroundColor(getResources().getColor(ColorRes.unselectedTab));
                        controlPanel.setBackgroundColor(getResources().getColor(ColorRes.unselectedTab));
                        colorOptionLayout.setBackgroundColor(getResources().getColor(ColorRes.unselectedTab));
                        toolbarLayout.setBackgroundColor(getResources().getColor(ColorRes.selectedTab));
                        opacityPanel.setBackgroundColor(getResources().getColor(ColorRes.unselectedTab));
                        bottomView.setVisibility(4);
                        dividerView.setVisibility(4);
                        panel2.setVisibility(4);
                        overlayView.setVisibility(0);
                        panel4.setVisibility(4);
                        hideEditPanels();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Tool tab button: shows bottomView and brings up textPanel through showToolPanel.
                private void onToolTabClick(View view) {
                    try {
                        controlPanel.setBackgroundColor(getResources().getColor(ColorRes.selectedTab));
                        brushPanel.setBackgroundColor(getResources().getColor(ColorRes.unselectedTab));
                        colorOptionLayout.setBackgroundColor(getResources().getColor(ColorRes.unselectedTab));
                        toolbarLayout.setBackgroundColor(getResources().getColor(ColorRes.unselectedTab));
                        opacityPanel.setBackgroundColor(getResources().getColor(ColorRes.unselectedTab));
                        bottomView.setVisibility(0);
                        dividerView.setVisibility(4);
                        panel2.setVisibility(4);
                        overlayView.setVisibility(4);
                        panel4.setVisibility(4);
                        showToolPanel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                private void onTextSubmitClick(View view) {
                    try {
                        // inputText is the box's content at the last change. Text that is empty or
                        // only whitespace is refused with a toast.
                        if (inputText.trim().length() == 0) {
                            Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.enterText), Toast.LENGTH_SHORT).show();
                        } else {
                            if (dialog2.isShowing()) {
                                dialog2.dismiss();
                            }

                            // Editing: the last child of stickerContainer is taken as the edited
                            // layer, and its model is copied with the new text by applyTextModel.
                            if (hasSavedText) {
                                OverlayManager stickerChildViewCount = ((EditableStickerView) stickerContainer.getChildAt(stickerContainer.getChildCount() - 1)).getTextInfo();
                                hideAllBorders();
                                fontPath = ((Editable) Objects.requireNonNull(textInput.getText())).toString().replace("\n", " ");
                                applyTextModel(stickerChildViewCount, fontPath);
                                textInput.setText("");
                            } else {
                                // A new layer gets fixed design values passed through the
                                // EditorConfig scale helpers: x from 220, y from 400, text size
                                // from 550 and shadow opacity from 270.
                                addTextLayer(currentFontName, (EditorConfig.scaleWidth(220.0f)), (EditorConfig.scaleHeight(400.0f)), (EditorConfig.scaleToHeightPixels(550.0f)), (EditorConfig.scaleToHeightInt(270.0f)));
                                textInput.setText("");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Close icon: behaves like back after clearing borders and typing.
                private void onCloseClick(View view) {
                    try {
                        hideAllBorders();
                        clearEditing();
                        onBackPressed();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                private void onToggleAnimationClick(ImageView imageView, View view) {
                    clearEditing();
                    hideAllBorders();
                    try {
                        // The flag is flipped and the toggle icon shows its new state.
                        sFirstRun = !sFirstRun;
                        if (sFirstRun) {
                            imageView.setImageResource(ResourceIds.toggleOn);
                        } else {
                            imageView.setImageResource(ResourceIds.toggleOff);
                        }
                        // The drawing view reads the flag as it draws: it starts or stops its glow pulse.
                        effectController.invalidate();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Tapping the canvas closes the text tool panel, shows bottomPanel, and slides the
                // canvas back to translationY 0.
                private void onPanelToggleClick(View view) {
                    try {
                        hideAllBorders();
                        clearEditing();
                        if (fontSelectPanel.getVisibility() == 0) {
                            fontSelectPanel.startAnimation(fadeOutAnimation);
                            fontSelectPanel.setVisibility(4);
                            bottomPanel.setVisibility(0);
                            bottomPanel.startAnimation(fadeInAnimation);
                        }

                        canvasLayout.animate().translationY(0.0f);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                private void onBackClick(View view) {
                    try {
                        hideAllBorders();
                        clearEditing();
                        onBackPressed();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Grid tab button: shows dividerView and brings up the font list through
                // showBorderPanel.
                private void onGridTabClick(View view) {
                    try {
                        brushPanel.setBackgroundColor(getResources().getColor(ColorRes.selectedTab));
                        controlPanel.setBackgroundColor(getResources().getColor(ColorRes.unselectedTab));
                        colorOptionLayout.setBackgroundColor(getResources().getColor(ColorRes.unselectedTab));
                        toolbarLayout.setBackgroundColor(getResources().getColor(ColorRes.unselectedTab));
                        opacityPanel.setBackgroundColor(getResources().getColor(ColorRes.unselectedTab));
                        bottomView.setVisibility(4);
                        dividerView.setVisibility(0);
                        panel2.setVisibility(4);
                        overlayView.setVisibility(4);
                        panel4.setVisibility(4);
                        showBorderPanel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                private void onRedoClick(View view) {
                    try {
                        clearEditing();
                        hideAllBorders();
                        effectController.redo();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                private void onResetClick(View view) {
                    try {
                        clearEditing();
                        hideAllBorders();
                        // Confirmation is asked for only when the FingerView reports changes;
                        // otherwise a toast says there is nothing to reset (0 is
                        // Toast.LENGTH_SHORT).
                        if (effectController.hasChanges) {
                            showConfirmDialog();
                        } else {
                            Toast.makeText(getApplicationContext(), "No Work Done To Reset", 0).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Runs on the main thread after loadResources has filled colorList, frameItems,
                // imageList, categoryNames2 and activeEffects. Every adapter, dialog and listener
                // of the screen is created here, so none of them exists before loading completes.
                @Override
                public void onComplete() {
                    try {
                        // Restored state: the saved frame is shown again. Position 0 passes
                        // defaultImageRes, set to 0 by loadResources, which clears the image.
                        // Otherwise a path containing "/" means the downloaded frame in
                        // cachedBitmap, and anything else the bundled one in defaultBitmap.
                        if (hasImageResource) {
                            try {
                                if (framePosition == 0) previewImage2.setImageResource(defaultImageRes);
                                else
                                    previewImage2.setImageBitmap(((ArtItem) frameItems.get(framePosition)).getPath().contains("/") ? cachedBitmap : defaultBitmap);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        itemAdapter = new FragmentTabAdapter(getSupportFragmentManager());
                        for (String title : categoryNames) {
                            // One picker page per entry of categoryNames, each told its key under
                            // "from" and given this activity as listener.
                            BackgroundPickerFragment fragment = new BackgroundPickerFragment();
                            fragment.setListener(GlowArtActivity.this);
                            Bundle arguments = new Bundle();
                            arguments.putString("from", title);
                            fragment.setArguments(arguments);
                            itemAdapter.addFragment(fragment, title);
                        }

                        // The equal-width manager gives each colour item an equal share of the row
                        // and cannot scroll; brush palettes 1 to 9 use it.
                        layoutManager = new SpanningLinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                        stickerAdapter = new PresetAdapter(getApplicationContext(), AssetCatalog.swatchColorIds, colorNames2);
                        // Main options: seven icons, seven tints and seven labels, read in the
                        // same order.
                        colorAdapter2 = new EditorOptionAdapter(GlowArtActivity.this, colorValues, colorList2, EditorConfig.LayoutSection.MAINLAYOUT, colorNames, null, false, true);
                        colorAdapterSecondary = new EditorOptionAdapter(GlowArtActivity.this, AssetCatalog.intIdsSecond, EditorConfig.LayoutSection.DOTS, null, null, false);
                        colorAdapterFrame = new EditorOptionAdapter(GlowArtActivity.this, null, EditorConfig.LayoutSection.FRAMES, null, frameItems, true);
                        listAdapter = new ColorAdapter2(GlowArtActivity.this);
                        // Gradient samples are laid out four to a row.
                        GridLayoutManager linearLayoutManager = new GridLayoutManager(getApplicationContext(), 4, GridLayoutManager.VERTICAL, false);
                        effectList.setLayoutManager(linearLayoutManager);
                        listAdapter = new ColorAdapter2(GlowArtActivity.this);
                        effectList.setAdapter(listAdapter);
                        // The font list: bundled and downloadable fonts of colorList.
                        fontAdapter = new FontAdapter();
                        backgroundList.setLayoutManager(new LinearLayoutManager(GlowArtActivity.this, LinearLayoutManager.HORIZONTAL, false));
                        backgroundList.setAdapter(fontAdapter);
                        // The tabs depend on categoryNames2 and activeEffects, so this must run
                        // after loadResources.
                        setupViewPager(viewPager2);
                        new TabLayoutMediator(tabs, viewPager2, (tab, position) -> configureTab(tab, position)).attach();
                        // Options dialog shown after a photo pick. The back key cancels it, and
                        // outside taps do nothing.
                        alertDialog = null;
                        alertDialog = new Dialog(GlowArtActivity.this);
                        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.dialogOptions, null);
                        alertDialog.setContentView(view);
                        if (alertDialog.getWindow() != null) {
                            alertDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
                            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        }
                        alertDialog.setCancelable(false);
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.setOnKeyListener((dialog, keyCode, event) -> onAlertKey(dialog, keyCode, event));
                        // drawOption leads to drawing on the photo, maskOption to cropping it.
                        doneCard = (CardView) view.findViewById(ViewIds.drawOption);
                        cardView = (CardView) view.findViewById(ViewIds.maskOption);
                        // The zoom hint appears unless the user turned it off before.
                        showZoomDialog();
                        // Finger drawing is on when the screen opens.
                        if (fingerPanel.getVisibility() == View.INVISIBLE) {
                            fingerPanel.startAnimation(fadeInAnimation);
                            fingerPanel.setVisibility(View.VISIBLE);
                        }
                        backgroundRecycler.setLayoutManager(new LinearLayoutManager(GlowArtActivity.this, LinearLayoutManager.HORIZONTAL, false));
                        backgroundRecycler.setAdapter(colorAdapter2);
                        colorRecycler.setLayoutManager(new LinearLayoutManager(GlowArtActivity.this, LinearLayoutManager.HORIZONTAL, false));
                        LinearLayoutManager layoutManager = new LinearLayoutManager(GlowArtActivity.this, LinearLayoutManager.HORIZONTAL, false);
                        frameRecycler.setLayoutManager(layoutManager);
                        frameRecycler.setAdapter(colorAdapterSecondary);
                        closeIcon.setOnClickListener(v -> onBackClick(v));
                        iconImage.setOnClickListener(v -> onCloseClick(v));
                        colorRecycler.setAdapter(colorAdapterFrame);
                        brushRecycler.setAdapter(stickerAdapter);
                        try {
                            // The canvas is a square whose side is the smaller of the screen width
                            // and the height left after bottomPanel and fontSelectPanel. For
                            // example, 1080 wide, 2340 high with 900 taken gives min(1080, 1440) =
                            // 1080.
                            DisplayMetrics metrics = getResources().getDisplayMetrics();
                            int canvasWidth = metrics.widthPixels;
                            int layoutHeight = bottomPanel.getMeasuredHeight() + fontSelectPanel.getMeasuredHeight();
                            int heightPx = metrics.heightPixels - layoutHeight;
                            int canvasSize = minOf(canvasWidth, heightPx);
                            RelativeLayout.LayoutParams canvasParams = new RelativeLayout.LayoutParams(canvasSize, canvasSize);
                            canvasParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                            canvasLayout.setLayoutParams(canvasParams);
                            mainLayer.setLayoutParams(canvasParams);
                            // The first FingerView is created here only once. It fills
                            // bottomPanel: -1 is MATCH_PARENT and 17 is Gravity.CENTER.
                            if (effectController == null) {
                                effectController = new FingerView(getApplicationContext());
                                effectController.setInterfaceFingerContext((Context) activityRef.get());
                                effectController.setup();
                                fingerLayoutParams = new FrameLayout.LayoutParams(-1, -1, 17);
                                bottomPanel.addView(effectController, fingerLayoutParams);
                                showOptionsForCategory(fingerMode);
                            }
                            // busy selects the solid colour; otherwise the bitmap decoded in
                            // loadResources is used.
                            if (busy) {
                                canvasLayout.setBackgroundColor(backgroundColor);
                            } else {
                                canvasLayout.setBackgroundDrawable(new BitmapDrawable(backgroundBitmap));
                            }
                            canvasLayout.postInvalidate();
                            canvasLayout.requestLayout();
                            int[] location = new int[2];
                            bottomImage.getLocationInWindow(location);
                            backImage.getLocationInWindow(location);
                            // The text tool panel keeps its measured height, capped at the room
                            // left below the canvas: 500 measured with 400 free gives 400.
                            int toolbarH = fontSelectPanel.getMeasuredHeight();
                            int maxH = bottomLayout.getMeasuredHeight() - canvasSize;
                            int textPanelH = (toolbarH > maxH) ? maxH : toolbarH;
                            // A 1080 px wide screen gives 1080 / 5.5 * 4 = 785 px.
                            bottomPanel2.getLayoutParams().height = (int) (displayMetrics.widthPixels / 5.5 * 4.0);
                            fontSelectPanel.getLayoutParams().height = textPanelH;
                            // Two pages on each side of the current one stay alive.
                            viewPager.setOffscreenPageLimit(2);
                            viewPager.setAdapter(itemAdapter);
                            tabLayout.setViewPager(viewPager);
                            // Tabs alternate between even and odd backgrounds; their titles come
                            // from fontFileNames at the same index.
                            for (int i = 0; i < categoryNames.length; i++) {
                                View tab = tabLayout.getTabAt(i);
                                if (i % 2 == 0) {
                                    tab.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), ResourceIds.tabBackgroundEven, null));
                                } else {
                                    tab.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), ResourceIds.tabBackgroundOdd, null));
                                }
                                TextView textView = (TextView) tab.findViewById(ViewIds.tabTitle);
                                textView.setText(fontFileNames[i]);
                                textView.setContentDescription(fontFileNames[i]);
                                textView.setTextColor(ContextCompat.getColor(getApplicationContext(), ColorRes.tabText));
                            }
                            // The progress dialog closes 200 ms after this layout pass.
                            new Handler(Looper.getMainLooper()).postDelayed(() -> dismissProgress(), 200L);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The sticker tab area gets the same 785 px for a 1080 px screen. The
                        // pager gets what remains after closeIcon and cardView2: with 150 px for
                        // those, 635 px.
                        canvasContainer.getLayoutParams().height = (int) (displayMetrics.widthPixels / 5.5 * 4.0);
                        int fontPanelHeight = closeIcon.getMeasuredHeight() + cardView2.getMeasuredHeight();
                        viewPager2.getLayoutParams().height = canvasContainer.getLayoutParams().height - fontPanelHeight;
                        canvasLayout.setOnClickListener(v -> onPanelToggleClick(v));
                        doneCard.setOnClickListener(v -> onCloseDialogClick(v));
                        // Both colour bars use a scale of 0 to 1791; addTextLayer starts the text
                        // colour at the top of it.
                        colorSeekBar.setMax(1791);
                        secondColorSeekBar.setMax(1791);
                        colorSeekBar.setOnColorSeekBarChangeListener(new ColorPickerSeekBar.OnColorSeekBarChangeListener() {

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar2) {
                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar2) {
                            }

                            @Override
                            public void onColorChanged(SeekBar seekBar2, int i2, boolean z) {
                                try {
                                    int childCount = stickerContainer.getChildCount();
                                    for (int i4 = 0; i4 < childCount; i4++) {
                                        View stikerChildView11 = stickerContainer.getChildAt(i4);
                                        if ((stikerChildView11 instanceof EditableStickerView) && ((EditableStickerView) stikerChildView11).getBorderVisibility()) {
                                            ((EditableStickerView) stikerChildView11).setFillType("color");
                                            ((EditableStickerView) stikerChildView11).setGradientPosition(gradientPosition);
                                            ((EditableStickerView) stikerChildView11).setTextColor(i2);
                                            ((EditableStickerView) stikerChildView11).setTextColorSeekBarProgress(seekBar2.getProgress());
                                            textColorProgress = seekBar2.getProgress();
                                            gradientPosition = -1;
                                            listAdapter.setSelectedPosition(gradientPosition);
                                            listAdapter.notifyDataSetChanged();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        secondColorSeekBar.setOnColorSeekBarChangeListener(new ColorPickerSeekBar.OnColorSeekBarChangeListener() {
                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar2) {
                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar2) {
                            }

                            @Override
                            public void onColorChanged(SeekBar seekBar2, int i2, boolean z) {
                                try {
                                    int childCount = stickerContainer.getChildCount();
                                    for (int i4 = 0; i4 < childCount; i4++) {
                                        View stikerChildView12 = stickerContainer.getChildAt(i4);
                                        if ((stikerChildView12 instanceof EditableStickerView) && ((EditableStickerView) stikerChildView12).getBorderVisibility()) {
                                            ((EditableStickerView) stikerChildView12).setTextShadowColor(i2);
                                            ((EditableStickerView) stikerChildView12).setTextShadowColorSeekBarProgress(seekBar2.getProgress());
                                            textShadowColorProgress = seekBar2.getProgress();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        rotationYSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar2) {
                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar2) {
                            }

                            @Override
                            public void onProgressChanged(SeekBar seekBar2, int progress, boolean fromUser) {
                                try {
                                    int rotation;
                                    if (progress == 180) {
                                        rotation = 0;
                                    } else {
                                        rotation = progress - 180;
                                    }
                                    int childCount = stickerContainer.getChildCount();
                                    for (int i6 = 0; i6 < childCount; i6++) {
                                        View stikerChildView = stickerContainer.getChildAt(i6);
                                        if ((stikerChildView instanceof EditableStickerView) && ((EditableStickerView) stikerChildView).getBorderVisibility()) {
                                            rotationYValue = rotation;
                                            ((EditableStickerView) stikerChildView).setRotationY(rotation);

                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });


                        rotationXSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar2) {
                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar2) {
                            }

                            @Override
                            public void onProgressChanged(SeekBar seekBar2, int progress, boolean fromUser) {
                                int rotation;
                                if (progress == 180) {
                                    rotation = 0;
                                } else {
                                    rotation = progress - 180;
                                }
                                int childCount = stickerContainer.getChildCount();
                                for (int i6 = 0; i6 < childCount; i6++) {
                                    View stikerChildView = stickerContainer.getChildAt(i6);
                                    if ((stikerChildView instanceof EditableStickerView) && ((EditableStickerView) stikerChildView).getBorderVisibility()) {
                                        rotationXValue = rotation;
                                        ((EditableStickerView) stikerChildView).setRotationX(rotation);
                                    }
                                }
                            }
                        });

                        sizeSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                            @Override
                            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
                            }

                            @Override
                            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
                            }

                            @Override
                            public void onProgressChanged(DiscreteSeekBar seekBar, int progress, boolean fromUser) {
                                try {
                                    int childCount = stickerContainer.getChildCount();
                                    for (int i6 = 0; i6 < childCount; i6++) {
                                        View stikerChildView = stickerContainer.getChildAt(i6);
                                        if ((stikerChildView instanceof EditableStickerView) && ((EditableStickerView) stikerChildView).getBorderVisibility()) {
                                            textShadowProgress = progress / 10.0f;
                                            ((EditableStickerView) stikerChildView).setTextShadowProg((int) textShadowProgress);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        // Each tab button and action area gets its handler from this observer.
                        colorOptionLayout.setOnClickListener(v -> onStickerTabClick(v));
                        brushPanel.setOnClickListener(v -> onGridTabClick(v));
                        toolbarLayout.setOnClickListener(v -> onOverlayTabClick(v));
                        opacityPanel.setOnClickListener(v -> onDefaultTabClick(v));
                        controlPanel.setOnClickListener(v -> onToolTabClick(v));
                        bottomLayout2.setOnClickListener(v -> onResetRotationClick(v));
                        cardView.setOnClickListener(v -> onMaskClick(v));
                        animateButton.setOnClickListener(v -> onAnimateClick(v));
                        slideAnimation.setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                try {
                                    hideAllBorders();
                                    clearEditing();
                                    maskBitmap = captureView(canvasLayout);
                                    if (maskBitmap != null) {
                                        try {
                                            // lastSaveTime names both the media store entry and
                                            // the shared media.
                                            lastSaveTime = System.currentTimeMillis();
                                            shareImage();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                        });

                        closeImage.setOnClickListener(v -> clearParticles(v));
                        // Download dialog: the user cannot dismiss it; the pack download closes
                        // it.
                        fullscreenDialog = new Dialog((Context) contextRef2.get(), StyleRes.fullScreenDialog);
                        fullscreenDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        fullscreenDialog.setCancelable(false);
                        fullscreenDialog.setCanceledOnTouchOutside(false);
                        // Text input dialog: back cancels it, and its buttons are wired below.
                        dialog2 = new Dialog(GlowArtActivity.this);
                        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog2.setContentView(LayoutIds.dialogTextInput);
                        dialog2.setCancelable(false);
                        dialog2.setOnKeyListener((dialog, keyCode, event) -> onTextKey(dialog, keyCode, event));
                        Objects.requireNonNull(dialog2.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog2.getWindow().setGravity(Gravity.CENTER);
                        textInput = (EditTextBackEvent) dialog2.findViewById(ViewIds.textInput);
                        CardView doneView = dialog2.findViewById(ViewIds.textDone);
                        CardView cancelView = dialog2.findViewById(ViewIds.textCancel);
                        AppCompatImageView clearView = dialog2.findViewById(ViewIds.textClose);
                        textCard = dialog2.findViewById(ViewIds.textCard);
                        // The text box reports its back key to onBack, which ends typing.
                        textInput.setKeyEvent(GlowArtActivity.this);
                        textInput.setCursorVisible(false);
                        textInput.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                try {
                                    inputText = ((Editable) Objects.requireNonNull(textInput.getText())).toString();
                                    if (TextUtils.isEmpty(inputText)) {
                                        return;
                                    }
                                    currentFontName = inputText.trim();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                            }
                        });
                        doneView.setOnClickListener(v -> onTextSubmitClick(v));
                        cancelView.setOnClickListener(v -> onTextCancelClick(v));
                        clearView.setOnClickListener(v -> onTextClearClick(v));
                        actionLayout1.setOnClickListener(v -> onUndoClick(v));
                        actionLayout2.setOnClickListener(v -> onRedoClick(v));
                        actionLayout3.setOnClickListener(v -> onResetClick(v));

                        ImageView imageView = (ImageView) findViewById(ViewIds.toggleIcon);
                        // The toggle icon starts in the state held by sFirstRun.
                        imageView.setImageResource(sFirstRun ? ResourceIds.toggleOn : ResourceIds.toggleOff);
                        actionLayout4.setOnClickListener(v -> onToggleAnimationClick(imageView, v));
                        // After recreation with a photo pick still waiting, the options dialog is
                        // shown once here and both flags are cleared.
                        if (isActivityResult) {
                            if (dialogPending) {
                                alertDialog.show();
                                dialogPending = false;
                            }
                            isActivityResult = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Only the back key is consumed; it cancels the text dialog.
                private boolean onTextKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode != KeyEvent.KEYCODE_BACK) {
                        return false;
                    }
                    dialog2.cancel();
                    return true;
                }

                // Only the back key is consumed; it cancels the options dialog.
                private boolean onAlertKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode != KeyEvent.KEYCODE_BACK) {
                        return false;
                    }
                    alertDialog.cancel();
                    return true;
                }

                public void onResult(String ignored) {
                }

                @Override
                public void onNext(Object value) {
                    onResult((String) value);
                }

                @Override
                public void onError(Throwable throwable) {
                }

                @Override
                protected void onStart() {
                    super.onStart();
                }
            }));
        } catch (
                Exception e2) {
            e2.printStackTrace();
        }
    }



    /**
     * Runs on an io thread inside loadContent. It sets the shared editor size, builds the font
     * catalogue, the pending sticker packs, the frame catalogue and the brush swatches, and
     * decodes the frame and background to restore. It returns an empty string in every case, and
     * failures are only logged.
     */
    private String loadResources(String paramString) {
        Throwable failure;
        try {
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            this.displayMetrics2 = displayMetrics;
            // Screen width and height, later passed to the ParticleView constructor.
            this.glowRadius = displayMetrics.widthPixels;
            this.glowColorIndex = displayMetrics.heightPixels;
            this.densityMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(this.densityMetrics);
            DisplayMetrics metrics = this.densityMetrics;
            // Window width into scaleY, and height less 104 dp into scaleX.
            this.scaleY = metrics.widthPixels;
            this.scaleX = metrics.heightPixels - EditorConfig.dpToPixels(this, 104);
            isAnimationEnabled = true;
            DisplayMetrics screenMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(screenMetrics);
            // Sets the shared editor size from the same 104 dp reduction, at a scale of one.
            EditorConfig.targetWidth = screenMetrics.widthPixels;
            EditorConfig.targetHeight = screenMetrics.heightPixels - EditorConfig.dpToPixels(this, 104);
            EditorConfig.ratioWidth = 1;
            EditorConfig.ratioHeight = 1;
            // Both folders sit under the storage path and EditorConfig.appName and are created if
            // absent.
            String fontsPath = EditorConfig.getStoragePath(getApplicationContext()) + "/" + EditorConfig.appName + "/" + ".nameArtPresetFonts";
            this.currentLabel = EditorConfig.getStoragePath(getApplicationContext()) + "/" + EditorConfig.appName + "/" + ".nameArtIcons";
            this.outputFile = new File(this.currentLabel);
            if (!this.outputFile.exists()) {
                this.outputFile.mkdirs();
            }
            this.fontsDir = new File(fontsPath);
            if (!this.fontsDir.exists()) {
                this.fontsDir.mkdirs();
            }
            // Bundled fonts come first, one offline item per entry of integerIdsTenth. FontAdapter
            // maps positions 0 and 1 to fontAssetNames, and FontDownloadTask subtracts this count
            // to index integerIdsEleventh.
            this.colorList.clear();
            for (Integer integer : AssetCatalog.integerIdsTenth) {
                ArtItem artItem = new ArtItem();
                artItem.setPreviewRes(integer);
                artItem.setPath("offline");
                artItem.setDownloadRequired(false);
                this.colorList.add(artItem);
            }
            File[] fontFiles = this.fontsDir.listFiles();
            // requireNonNull throws when the fonts folder cannot be listed. The catch below only
            // logs it, and the stickers and frames in the second block are still built.
            Objects.requireNonNull(fontFiles);
            // An empty fonts folder means every catalogue font must be downloaded.
            if (fontFiles.length == 0) {

                for (int i = 0; i < AssetCatalog.fontCatalogUrls.length; i++) {
                    ArtItem remoteItem = new ArtItem();
                    remoteItem.setPreviewRes(AssetCatalog.integerIdsEleventh[i]);
                    remoteItem.setPath(AssetCatalog.fontCatalogUrls[i]);
                    remoteItem.setDownloadRequired(true);
                    this.colorList.add(remoteItem);
                }
            } else {
                File[] downloadedFonts = this.fontsDir.listFiles();
                boolean found = false;

                // Fonts already present on disk are listed as offline, the rest keep their download URL
                for (int i = 0; i < AssetCatalog.fontCatalogUrls.length; i++) {
                    if (downloadedFonts != null) {
                        for (File file : downloadedFonts) {
                            String fontUrl = AssetCatalog.fontCatalogUrls[i];
                            String fileName = fontUrl.substring(fontUrl.lastIndexOf("/") + 1);
                            // The file name after the last slash is compared with the URL's last
                            // segment.
                            if (file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf("/") + 1).equals(fileName)) {
                                ArtItem offlineItem = new ArtItem();
                                offlineItem.setPreviewRes(AssetCatalog.integerIdsEleventh[i]);
                                offlineItem.setPath("offline");
                                offlineItem.setDownloadRequired(false);
                                this.colorList.add(offlineItem);
                                found = true;
                                break;
                            }
                        }
                    }

                    if (!found) {
                        ArtItem remoteItem = new ArtItem();
                        remoteItem.setPreviewRes(AssetCatalog.integerIdsEleventh[i]);
                        remoteItem.setPath(AssetCatalog.fontCatalogUrls[i]);
                        remoteItem.setDownloadRequired(true);
                        this.colorList.add(remoteItem);
                    } else {
                        // found is reset so the next font starts unmatched.
                        found = false;
                    }
                }
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e3) {
                failure = e3;
                failure.printStackTrace();
                return "";
            }
        }
        try {

            this.colorHex = EditorConfig.getStoragePath(getApplicationContext()) + "/" + EditorConfig.appName;
            scanStickerCategories();
            if (this.categoryNames2.size() > 0) {
                try {
                    // Each key of categoryKeys goes through loadStickerCategory, which adds a
                    // pending entry for each pack that has absent files.
                    String[] categories = this.categoryKeys;
                    for (String category : categories) {
                        boolean found = false;
                        int j = 0;
                        while (true) {
                            if (j < this.categoryNames2.size()) {
                                if (category.equals(this.categoryNames2.get(j))) {
                                    loadStickerCategory((String) this.categoryNames2.get(j));
                                    found = true;
                                    break;
                                }
                                j++;
                            } else {
                                break;
                            }
                        }
                        if (!found) {
                            loadStickerCategory(category);
                        }
                    }
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
            } else {
                // With no categories on storage, each pack of every category is listed under its
                // own key ("birthday1"...), which onStickerClick maps to the pack's folder and files.
                for (String category : this.categoryKeys) {
                    loadStickerCategory(category);
                }
            }
            // Frames use their own folder under the app folder.
            String framesPath = EditorConfig.getStoragePath(getApplicationContext()) + "/" + EditorConfig.appName + "/" + ".nameArtFrames";
            this.downloadDir = new File(framesPath);
            if (!this.downloadDir.exists()) {
                this.downloadDir.mkdirs();
            }
            // Names of the .png files already saved; list returns null when the folder cannot be
            // read.
            this.fontNames = this.downloadDir.list((dir, str) -> isPngFile(dir, str));
            // Bundled frames come first. Their path is the resource id as text, so it contains no
            // "/", and that is how onComplete and prepareDefaultFrame tell them apart.
            for (Integer integer2 : AssetCatalog.frameIds) {
                ArtItem frameItem = new ArtItem();
                frameItem.setPath(String.valueOf(integer2));
                frameItem.setDownloadRequired(false);
                frameItem.setBundled(true);
                this.frameItems.add(frameItem);
            }
            // With no saved png, every frame URL is listed for download.
            if (this.fontNames == null || this.fontNames.length == 0) {
                for (String frameUrl : AssetCatalog.frameUrls) {
                    ArtItem remoteFrame = new ArtItem();
                    remoteFrame.setPath(frameUrl);
                    remoteFrame.setDownloadRequired(true);
                    remoteFrame.setBundled(false);
                    this.frameItems.add(remoteFrame);
                }
            } else {
                // Frames already saved as png files are taken from disk, the rest keep their download URL
                String[] frameUrls = AssetCatalog.frameUrls;
                int length = frameUrls.length;
                for (int i = 0; i < length; i++) {
                    String frameUrl = frameUrls[i];
                    String[] pngNames = this.fontNames;
                    int pngCount = pngNames.length;
                    boolean found = false;

                    int j = 0;
                    while (true) {
                        if (j < pngCount) {
                            String pngName = pngNames[j];
                            // The sixth segment of the URL split on "/" (index 5) must end with a
                            // saved png name; a match points the item at the local file.
                            if (frameUrl.split("/")[5].endsWith(pngName)) {
                                ArtItem savedFrame = new ArtItem();
                                savedFrame.setPath(this.downloadDir.getAbsolutePath() + "/" + pngName);
                                savedFrame.setDownloadRequired(false);
                                this.frameItems.add(savedFrame);
                                found = true;
                                break;
                            }
                            j++;
                        } else {
                            break;
                        }
                    }
                    if (!found) {
                        ArtItem remoteFrame = new ArtItem();
                        remoteFrame.setPath(frameUrl);
                        remoteFrame.setDownloadRequired(true);
                        remoteFrame.setBundled(false);
                        this.frameItems.add(remoteFrame);
                    }
                }
            }
            // One placeholder per rainbow colour, the size of the first brush palette.
            for (int i = 0; i < AssetCatalog.rainbowColorHexes.length; i++) {
                this.filterList.add(Integer.valueOf(ResourceIds.DEFAULT_FILTER_ID));
            }

            this.imageList = new ArrayList();
            // One solid swatch bitmap is made per colour id, in the same order as swatchColorIds.
            colorPalette = new int[AssetCatalog.swatchColorIds.length];
            for (int i = 0; i < AssetCatalog.swatchColorIds.length; i++) {
                colorPalette[i] = ContextCompat.getColor(getApplicationContext(), AssetCatalog.swatchColorIds[i]);
                Bitmap bitmap = createColorSwatch(colorPalette[i]);
                this.imageList.add(bitmap);
            }
            // Cleared before setupViewPager rebuilds the tab map.
            this.effectsByPosition.clear();

            // Restored state only: the saved frame is decoded now so that onComplete can show it.
            if (this.hasImageResource) {
                if (this.framePosition == 0) {
                    this.defaultImageRes = 0;
                } else {
                    ArtItem selectedFrame = (ArtItem) this.frameItems.get(this.framePosition);
                    if (!selectedFrame.getPath().contains("/")) {
                        // Bundled frames fill the first frameIds.length positions of frameItems,
                        // so framePosition indexes frameIds directly.
                        this.defaultBitmap = BitmapLoader.decodeResource(getApplicationContext(), AssetCatalog.frameIds[this.framePosition]);
                    } else if (!selectedFrame.isDownloadRequired()) {
                        this.frameDownloadedPath = selectedFrame.getPath();
                        this.cachedBitmap = BitmapLoader.decodeFile(this.frameDownloadedPath);
                    }
                }
            }

            // With a bitmap background (busy false), gallery paths and paths containing
            // ASSET_MARKER are decoded as files, and anything else is parsed as a resource id. A
            // fresh start sets busy, so nothing is decoded here.
            if (!this.busy) {
                if (this.isGallery) {
                    this.backgroundBitmap = BitmapLoader.decodeFile(this.savedPath);
                } else if (this.savedPath.contains(getString(StringRes.ASSET_MARKER))) {

                    this.backgroundBitmap = BitmapLoader.decodeFile(this.savedPath);
                } else {

                    this.backgroundBitmap = BitmapLoader.decodeResource(getApplicationContext(), Integer.parseInt(this.savedPath));
                }

            }
            // tabs is made visible on the main thread through post.
            this.tabs.post(() -> this.tabs.setVisibility(0));
            return "";

        } catch (Exception e) {
            failure = e;
        }
        // Reached only when the second block threw.
        failure.printStackTrace();
        return "";
    }


    /**
     * Decodes the chosen frame off the main thread and then shows it. A remote frame that still
     * needs downloading is fetched through saveImageAndShow instead.
     */
    private void refreshFramePreview() {
        try {
            this.disposables2.add((Disposable) createTask().map(input -> prepareDefaultFrame((String) input))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver() {
                        public void onResult(String str) {
                            try {
                                // framePosition was set by onFrameChosen before this chain
                                // started.
                                ArtItem selectedFrame = (ArtItem) frameItems.get(framePosition);
                                if (!selectedFrame.getPath().contains("/")) {
                                    previewImage2.setImageBitmap(defaultBitmap);
                                } else if (selectedFrame.isDownloadRequired()) {
                                    saveImageAndShow(selectedFrame, framePosition);
                                } else {
                                    previewImage2.setImageBitmap(cachedBitmap);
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
                        public void onError(Throwable th) {
                        }
                    }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Decodes a bundled frame into defaultBitmap or a saved one into cachedBitmap. A frame that
     * still needs downloading is left for saveImageAndShow.
     */
    private String prepareDefaultFrame(String str) {
        ArtItem selectedFrame = (ArtItem) this.frameItems.get(this.framePosition);
        if (!selectedFrame.getPath().contains("/")) {
            this.defaultBitmap = BitmapLoader.decodeResource(getApplicationContext(), AssetCatalog.frameIds[this.framePosition]);
        } else if (!selectedFrame.isDownloadRequired()) {
            this.frameDownloadedPath = selectedFrame.getPath();
            this.cachedBitmap = BitmapLoader.decodeFile(this.frameDownloadedPath);
        }
        return "";
    }


    /**
     * The input is ignored. A path without "/" is a bundled background's resource id, as in
     * loadResources. On failure the old backgroundBitmap is kept.
     */
    private String loadSavedBackground(String str) {
        try {
            this.backgroundBitmap = this.savedPath.contains(getString(StringRes.ASSET_MARKER)) ? BitmapLoader.decodeFile(this.savedPath) : BitmapLoader.decodeResource(getApplicationContext(), Integer.parseInt(this.savedPath));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Decodes savedPath off the main thread, then makes it the canvas background.
     */
    private void applyLoadedBackground() {
        try {
            this.disposables2.add((Disposable) createTask().map(input -> loadSavedBackground((String) input))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver() {
                        @Override
                        public void onComplete() {
                            try {
                                // Clearing busy switches to the bitmap. isGallery records whether
                                // savedPath is a file path, so that loadResources decodes it as a
                                // file after recreation.
                                busy = false;
                                isGallery = savedPath.contains("/");
                                canvasLayout.setBackgroundDrawable(new BitmapDrawable(backgroundBitmap));
                                canvasLayout.postInvalidate();
                                canvasLayout.requestLayout();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onNext(Object result) {
                            onResult((String) result);
                        }

                        @Override
                        protected void onStart() {
                            super.onStart();
                        }

                        public void onResult(String str) {
                        }

                        @Override
                        public void onError(Throwable th) {
                        }
                    }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A one-item source: each chain built on it runs its map step exactly once, and every mapper
     * here ignores the empty string.
     */
    private Observable createTask() {
        return Observable.just("");
    }


    /**
     * Shows the animated zoom hint unless the "zoom_dialog1" preference has been set to false. The
     * OK button stores the checkbox choice.
     */
    private void showZoomDialog() {
        this.preferences = getSharedPreferences("MyPreference", 0);
        if (this.preferences.getBoolean("zoom_dialog1", true)) {
            Dialog dialog = new Dialog(this, StyleRes.dialogTheme);
            // Feature 1 is Window.FEATURE_NO_TITLE, and colour 0 below is fully transparent.
            dialog.getWindow().requestFeature(1);
            dialog.setContentView(LayoutIds.zoomDialog);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            AnimationDrawable animationDrawable = (AnimationDrawable) ((ImageView) dialog.findViewById(ViewIds.zoomHint)).getBackground();
            animationDrawable.start();
            CheckBox checkBox = (CheckBox) dialog.findViewById(ViewIds.dontShowAgain);
            GlowArtActivity glowArtActivity = this;
            ((Button) dialog.findViewById(ViewIds.okButton)).setOnClickListener(v -> glowArtActivity.saveZoomDialogPref(checkBox, dialog, v));
            dialog.show();
        }
        this.preferences.edit().apply();
    }


    /**
     * Opens the gallery in plain mode to pick a background. The result returns under requestCode
     * with a "save_path" extra. A failure here is rethrown unchecked instead of being logged.
     */
    @Override
    public void onPickRequested() {
        try {
            Intent intent = new Intent(getApplicationContext(), GalleryActivity.class);
            intent.putExtra("fancy", false);
            startActivityForResult(intent, this.requestCode);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * Opens the gallery in fancy mode for a photo to edit. Request code 100 brings back "img_uri",
     * which leads to the options dialog.
     */
    private void openFancyGallery() {
        try {
            Intent intent = new Intent(getApplicationContext(), GalleryActivity.class);
            intent.putExtra("fancy", true);
            startActivityForResult(intent, 100);
            this.isPendingResult = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Has the same effect as showOnlyPanel(effectList): the other four panels go GONE, and the
     * gradient grid fades in from GONE.
     */
    private void hideEditPanels() {
        try {
            if (this.categoryBar.getVisibility() == 0) {
                this.categoryBar.setVisibility(8);
                this.categoryBar.startAnimation(this.fadeOutAnimation);
            }
            if (this.backgroundList.getVisibility() == 0) {
                this.backgroundList.setVisibility(8);
                this.backgroundList.startAnimation(this.fadeOutAnimation);
            }
            if (this.textPanel.getVisibility() == 0) {
                this.textPanel.setVisibility(8);
                this.textPanel.startAnimation(this.fadeOutAnimation);
            }
            if (this.bottomBar.getVisibility() == 0) {
                this.bottomBar.setVisibility(8);
                this.bottomBar.startAnimation(this.fadeOutAnimation);
            }
            if (this.effectList.getVisibility() == 8) {
                this.effectList.setVisibility(0);
                this.effectList.startAnimation(this.fadeInAnimation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Used as a FilenameFilter. The test is case sensitive, so a name ending in ".PNG" is not
     * listed.
     */
    private static boolean isPngFile(File dir, String name) {
        return name.endsWith(".png");
    }


    private void saveZoomDialogPref(CheckBox checkBox, Dialog dialog, View view) {
        try {
            // A checked box stores false, so the hint never shows again; unchecked keeps it on.
            // Either way the dialog closes.
            if (checkBox.isChecked()) {
                SharedPreferences.Editor edit = this.preferences.edit();
                edit.putBoolean("zoom_dialog1", false);
                edit.apply();
                dialog.dismiss();
            } else {
                SharedPreferences.Editor edit2 = this.preferences.edit();
                edit2.putBoolean("zoom_dialog1", true);
                edit2.apply();
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs 50 ms after rotateSelectedView. It selects the layer's font and gradient in their lists
     * and, for layers without a gradient, moves the colour, shadow colour and shadow size bars to
     * the stored values.
     */
    private void syncSliders(View view) {
        if (this.fontAdapter != null) {
            this.currentSlot = ((EditableStickerView) view).getTextFontPosition();
            this.fontAdapter.setSelectedPosition(this.currentSlot);
            this.fontAdapter.refresh();
        }
        if (this.listAdapter != null) {
            this.gradientPosition = ((EditableStickerView) view).getGradientPosition();
            this.listAdapter.setSelectedPosition(this.gradientPosition);
            this.listAdapter.refresh();
        }
        if (!((EditableStickerView) view).getGradient()) {
            this.colorSeekBar.setProgress(this.textColorProgress);
            this.secondColorSeekBar.setProgress(this.textShadowColorProgress);
            // textShadowProgress holds progress divided by ten, so multiplying by ten gives back
            // the slider value.
            this.sizeSeekBar.setProgress((int) (this.textShadowProgress * 10.0f));
        }
    }



    /**
     * Confirmed reset: the dialog closes, the old FingerView is reset and everything in
     * bottomPanel is removed. A fresh FingerView is added with the current palette's brush
     * options.
     */
    private void resetFingerView(View view) {
        try {
            this.dialog.cancel();
            this.effectController.reset();
            this.bottomPanel.removeAllViews();
            this.effectController = new FingerView(getApplicationContext());
            this.effectController.setInterfaceFingerContext((Context) this.activityRef.get());
            this.effectController.setup();
            this.bottomPanel.addView(this.effectController, this.fingerLayoutParams);
            showOptionsForCategory(this.fingerMode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void showKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(this.textInput, 0);
        }
    }



    /**
     * Decodes the picked photo from imagePath2 on an io thread and turns it upright. After an
     * out-of-memory error the size limit drops to 400 for one retry; it ends at 800 either way.
     */
    private Bitmap loadBitmapFromUri(String str) {
        try {
            this.bitmap = BitmapLoader.decodeUri(getApplicationContext(), Uri.parse(this.imagePath2));
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            BitmapLoader.maxSize = 400;
            try {
                this.bitmap = BitmapLoader.decodeUri(getApplicationContext(), Uri.parse(this.imagePath2));
            } catch (OutOfMemoryError e2) {
                BitmapLoader.maxSize = 800;
                e2.printStackTrace();
            }
        }
        BitmapLoader.maxSize = 800;
        if (this.bitmap != null) {
            // Turn the photo upright according to its stored orientation
            int readOrientation = BitmapLoader.getExifRotation(getApplicationContext(), Uri.parse(this.imagePath2));
            // Only quarter turns are applied; any other value, such as 0, leaves the bitmap as
            // decoded.
            if (readOrientation == 270 || readOrientation == 180 || readOrientation == 90) {
                Matrix matrix = new Matrix();
                matrix.setRotate((float) readOrientation);
                try {
                    Bitmap source = this.bitmap;
                    this.bitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), this.bitmap.getHeight(), matrix, true);
                } catch (OutOfMemoryError e3) {
                    e3.printStackTrace();
                    try {
                        Bitmap source = this.bitmap;
                        this.bitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth() / 2, this.bitmap.getHeight() / 2, matrix, true);
                    } catch (OutOfMemoryError e4) {
                        e4.printStackTrace();
                    }
                } catch (Exception e5) {
                    e5.printStackTrace();
                }
            }
        }
        return this.bitmap;
    }


    /**
     * Runs on an io thread; decodes the cropped image whose path came back from request 26.
     */
    private String loadFinalImage(String str) {
        try {
            this.resultBitmap = BitmapLoader.decodeFile(this.finalPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Adds the cropped image as a "Shape_Sticker". onComplete follows the single onNext, so
     * resultBitmap has been written by then.
     */
    private void loadShapeSticker() {
        try {
            this.disposables2.add((Disposable) createTask().map(input -> loadFinalImage((String) input))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver() {
                        @Override
                        public void onComplete() {
                            try {
                                addSticker(0, resultBitmap, "Shape_Sticker");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onNext(Object result) {
                            onResult((String) result);
                        }

                        @Override
                        protected void onStart() {
                            super.onStart();
                        }

                        public void onResult(String str) {
                        }

                        @Override
                        public void onError(Throwable th) {
                        }
                    }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Decodes and turns the picked photo off the main thread; GlowArtSegmentationCallback, built
     * with this activity, receives the bitmap.
     */
    private void startSegmentation() {
        try {
            this.disposables2.add((Disposable) createTask().map(input -> loadBitmapFromUri((String) input))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new GlowArtSegmentationCallback(this)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Downloads a remote frame once, stores it as a PNG in the frames folder, marks its item as
     * local and shows it. While downloadListener is set, further calls do nothing.
     */
    private void saveImageAndShow(ArtItem artItem, int position) {
        try {
            if (downloadListener == null) {
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.setMessage(context.getResources().getString(StringRes.default_title));
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                }
                downloadListener = new DownloadTaskHelper.DownloadCallback<Pair<String, Bitmap>>() {
                    @Override
                    public Pair<String, Bitmap> doInBackground() {
                        Bitmap bitmap;
                        try {
                            // The URL is resolved through ContentServer.url and decoded straight
                            // from the stream.
                            bitmap = BitmapLoader.decodeStream(new URL(ContentServer.url(artItem.getPath())).openStream(), artItem.getPath());
                            if (!downloadDir.exists()) {
                                downloadDir.mkdirs();
                            }
                            // The file takes the URL's last segment as its name, so that
                            // loadResources can match it against the catalogue later.
                            File imageFile = new File(downloadDir, artItem.getPath().substring(artItem.getPath().lastIndexOf("/") + 1));
                            // An older copy of the same frame is replaced.
                            if (imageFile.exists()) {
                                imageFile.delete();
                            }
                            FileOutputStream fileOutputStream = null;
                            try {
                                fileOutputStream = new FileOutputStream(imageFile);
                                // PNG is lossless, so the quality value of 100 has no effect.
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                if (fileOutputStream != null) {
                                    try {
                                        fileOutputStream.close();
                                    } catch (IOException e2) {
                                        e2.printStackTrace();
                                    }
                                }
                            }
                            // The written file is decoded again, so the preview shows what was
                            // actually saved.
                            Bitmap bitmap2 = BitmapLoader.decodeFile(imageFile.getAbsolutePath());
                            frameDownloadedPath = imageFile.getAbsolutePath();
                            // The item is updated from the background thread; later taps treat it
                            // as a local frame.
                            artItem.setDownloadRequired(false);
                            artItem.setDownloaded(true);
                            artItem.setPath(imageFile.getAbsolutePath());
                            return new Pair<>(imageFile.getAbsolutePath(), bitmap2);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any failure in download, write or decode yields null. onFinished
                            // then skips the preview and still closes the dialog.
                            return null;
                        }
                    }

                    @Override
                    public void onPostExecute(Object value) {
                        Pair<String, Bitmap> result = (Pair<String, Bitmap>) value;
                        try {
                            // Cleared first, so a failed or null result still lets a new download
                            // start later. The dialog is dismissed below in that case too.
                            downloadListener = null;
                            if (result != null && result.second != null) {
                                previewImage2.setImageBitmap(result.second);
                            }
                            // The frame list highlights position even when the download failed.
                            colorAdapterFrame.setSelected(position);
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                DownloadTaskHelper.execute(downloadListener);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Only while packs are still pending is the categories tab keyed by tabPosition; it then
     * redraws its selection.
     */
    private void refreshCurrentLayer() {
        try {
            if (activeEffects.size() != 0) {
                ((StickerCategoryFragment) getFragment(tabPosition)).refreshSelection();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Removes the layer keyed by tabPosition from both the position map and the pager adapter, and
     * returns it to the caller.
     */
    private StickerCategoryFragment removeCurrentLayer() {
        StickerCategoryFragment stickerCategoryFragment = (StickerCategoryFragment) getFragment(tabPosition);
        // null when nothing is keyed by tabPosition, for example after the last pending pack
        // removed the categories tab.
        if (stickerCategoryFragment == null) {
            return null;
        }
        effectsByPosition.remove(tabPosition);
        effectAdapter.removeFragment((Context) contextRef2.get(), stickerCategoryFragment);
        return stickerCategoryFragment;
    }


    /**
     * Ends typing in the text box: it loses focus and its cursor is hidden. Most actions call this
     * first.
     */
    void clearEditing() {
        try {
            if (textInput.hasFocus() || textInput.isCursorVisible()) {
                View view = textInput;
                if (view != null) {
                    view.clearFocus();
                    textInput.setCursorVisible(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Collects the URLs whose file name is not yet present in the folder.
    private void addMissingFiles(String folder, String[] arr) {
        // Unlike collectMissingStickers, it keeps every absent URL and leaves an empty folder in
        // place. With a.png and c.png present and URLs for a, b and c, only b is collected.
        try {
            downloadUrls.clear();
            File dir = new File(folder);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File[] listFiles = dir.listFiles();
            if (listFiles == null || listFiles.length == 0) {
                Collections.addAll(downloadUrls, arr);
                return;
            }
            boolean found = false;
            for (String str : arr) {
                String substring = str.substring(str.lastIndexOf("/") + 1);
                int length = listFiles.length;
                int i = 0;
                while (true) {
                    if (i >= length) {
                        break;
                    } else if (listFiles[i].getName().equals(substring)) {
                        found = true;
                        break;
                    } else {
                        i++;
                    }
                }
                if (!found) {
                    downloadUrls.add(str);
                }
                // found is reset so the next URL starts unmatched.
                found = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * The output path from createTask is mapped to a share Uri, and the result is delivered to
     * the subscriber below. The subscription is held in disposables. Errors are ignored silently.
     */
    private void shareImage() {
        try {
            disposables.add((Disposable) createTask().map(outputPath -> saveResultStep((String) outputPath)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<Uri>() {
                @Override
                public void onComplete() {
                }

                @Override
                public void onError(Throwable th) {
                    // A save that returns no Uri ends here, as map passes no null on.
                    onNext(null);
                }

                @Override
                public void onNext(Uri uri) {
                    try {
                        if (uri != null) {
                            // With a Uri, the share screen is opened through the application's
                            // task runner.
                            NameArtApplication.getInstance().getTaskRunner().run(() -> openShareActivity(uri), 1);
                        } else {
                            Toast.makeText((Context) contextRef2.get(), getString(StringRes.share_error), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onStart() {
                    super.onStart();
                }

                private void openShareActivity(Uri uri) {
                    try {
                        // The Media item carries the saved Uri and a name built from lastSaveTime:
                        // a value of 1234 gives "1234.jpg".
                        Media media = new Media();
                        media.setPath(uri.toString());
                        media.setName(lastSaveTime + ".jpg");
                        media.setDateAdded(12L);
                        Intent intent = new Intent(getApplicationContext(), ShareActivityMain.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("media_object", media);
                        intent.putExtra("isFromCreations", false);
                        intent.putExtras(bundle);
                        startActivity(intent);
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
     * Fills the brush colour list with one palette: 0 is the rainbow list with a scrolling
     * manager, and 1 to 9 are red, green, blue, orange, brown, pink, yellow, grey and cyan with
     * the equal-width manager. filterList gets one placeholder per colour, which sets the item
     * count. Any other value leaves the list as it was.
     */
    private void showOptionsForCategory(final int position) {
        switch (position) {
            case 0:
                filterList.clear();
                for (int i = 0; i < AssetCatalog.rainbowColorHexes.length; i++) {
                    filterList.add(Integer.valueOf(ResourceIds.placeholder));
                }
                fontRecycler.setLayoutManager(linearLayoutManager);
                // Each palette gets a new ColorAdapter bound to the current FingerView, so the
                // brush colour reaches that view.
                itemListAdapter = new ColorAdapter(getApplicationContext(), filterList, BrushType.PENSILS, AssetCatalog.rainbowColorHexes, effectController);
                fontRecycler.setAdapter(itemListAdapter);
                return;
            case 1:
                filterList.clear();
                for (int i2 = 0; i2 < AssetCatalog.redColorHexes.length; i2++) {
                    filterList.add(Integer.valueOf(ResourceIds.placeholder));
                }
                fontRecycler.setLayoutManager(layoutManager);
                itemListAdapter = new ColorAdapter(getApplicationContext(), filterList, BrushType.PENSILS, AssetCatalog.redColorHexes, effectController);
                fontRecycler.setAdapter(itemListAdapter);
                return;
            case 2:
                filterList.clear();
                for (int i3 = 0; i3 < AssetCatalog.greenColorHexes.length; i3++) {
                    filterList.add(Integer.valueOf(ResourceIds.placeholder));
                }
                fontRecycler.setLayoutManager(layoutManager);
                itemListAdapter = new ColorAdapter(getApplicationContext(), filterList, BrushType.PENSILS, AssetCatalog.greenColorHexes, effectController);
                fontRecycler.setAdapter(itemListAdapter);
                return;
            case 3:
                filterList.clear();
                for (int i4 = 0; i4 < AssetCatalog.blueColorHexes.length; i4++) {
                    filterList.add(Integer.valueOf(ResourceIds.placeholder));
                }
                fontRecycler.setLayoutManager(layoutManager);
                itemListAdapter = new ColorAdapter(getApplicationContext(), filterList, BrushType.PENSILS, AssetCatalog.blueColorHexes, effectController);
                fontRecycler.setAdapter(itemListAdapter);
                return;
            case 4:
                filterList.clear();
                for (int i5 = 0; i5 < AssetCatalog.orangeColorHexes.length; i5++) {
                    filterList.add(Integer.valueOf(ResourceIds.placeholder));
                }
                fontRecycler.setLayoutManager(layoutManager);
                itemListAdapter = new ColorAdapter(getApplicationContext(), filterList, BrushType.PENSILS, AssetCatalog.orangeColorHexes, effectController);
                fontRecycler.setAdapter(itemListAdapter);
                return;
            case 5:
                filterList.clear();
                for (int i6 = 0; i6 < AssetCatalog.brownColorHexes.length; i6++) {
                    filterList.add(ResourceIds.placeholder);
                }
                fontRecycler.setLayoutManager(layoutManager);
                itemListAdapter = new ColorAdapter(getApplicationContext(), filterList, BrushType.PENSILS, AssetCatalog.brownColorHexes, effectController);
                fontRecycler.setAdapter(itemListAdapter);
                return;
            case 6:
                filterList.clear();
                for (int i7 = 0; i7 < AssetCatalog.pinkColorHexes.length; i7++) {
                    filterList.add(ResourceIds.placeholder);
                }
                fontRecycler.setLayoutManager(layoutManager);
                itemListAdapter = new ColorAdapter(getApplicationContext(), filterList, BrushType.PENSILS, AssetCatalog.pinkColorHexes, effectController);
                fontRecycler.setAdapter(itemListAdapter);
                return;
            case 7:
                filterList.clear();
                for (int i8 = 0; i8 < AssetCatalog.yellowColorHexes.length; i8++) {
                    filterList.add(Integer.valueOf(ResourceIds.placeholder));
                }
                fontRecycler.setLayoutManager(layoutManager);
                fontRecycler.setLayoutManager(layoutManager);
                itemListAdapter = new ColorAdapter(getApplicationContext(), filterList, BrushType.PENSILS, AssetCatalog.yellowColorHexes, effectController);
                fontRecycler.setAdapter(itemListAdapter);
                return;
            case 8:
                filterList.clear();
                for (int i9 = 0; i9 < AssetCatalog.greyColorHexes.length; i9++) {
                    filterList.add(Integer.valueOf(ResourceIds.placeholder));
                }
                fontRecycler.setLayoutManager(layoutManager);
                itemListAdapter = new ColorAdapter(getApplicationContext(), filterList, BrushType.PENSILS, AssetCatalog.greyColorHexes, effectController);
                fontRecycler.setAdapter(itemListAdapter);
                return;
            case 9:
                filterList.clear();
                for (int i10 = 0; i10 < AssetCatalog.cyanColorHexes.length; i10++) {
                    filterList.add(Integer.valueOf(ResourceIds.placeholder));
                }
                fontRecycler.setLayoutManager(layoutManager);
                itemListAdapter = new ColorAdapter(getApplicationContext(), filterList, BrushType.PENSILS, AssetCatalog.cyanColorHexes, effectController);
                fontRecycler.setAdapter(itemListAdapter);
                return;
            default:
        }
    }


    /**
     * The fragment is stored under tabPosition + 1 before the counter is incremented. tabPosition
     * therefore always keys the most recently added layer, which is what removeCurrentLayer and
     * refreshCurrentLayer read.
     */
    private void addLayer(final StickerCategoryFragment stickerCategoryFragment) {
        try {
            if (stickerCategoryFragment == null) {
                return;
            }
            effectAdapter.addFragment(stickerCategoryFragment, context.getResources().getString(StringRes.default_title));
            effectsByPosition.put(tabPosition + 1, stickerCategoryFragment);
            tabPosition++;
            // The categories fragment reports pack taps to this activity through onStickerClick.
            stickerCategoryFragment.setOnStickerClickListener((StickerCategoryFragment.OnStickerClickListener) listenerRef.get());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Keeps a single StickerView2 in edit mode: the previous one is switched off before the new
     * one is switched on.
     */
    private void setEditingText(StickerView2 stickerView2) {
        try {
            if (editingSticker != null) {
                editingSticker.setInEdit(false);
            }
            editingSticker = stickerView2;
            editingSticker.setInEdit(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Copies every property of the edited layer's model into the shared imageLoader, changing only
     * the text. Text spacing comes from defaultTextSize instead of the old model.
     */
    private void applyTextModel(final OverlayManager overlayManager, String text) {
        try {
            imageLoader.setText(text);
            imageLoader.setFontName(overlayManager.getFontName());
            imageLoader.setTextColor(overlayManager.getTextColor());
            imageLoader.setTextColorProgress(overlayManager.getTextColorProgress());
            imageLoader.setTextAlpha(overlayManager.getTextAlpha());
            imageLoader.setShadowColor(overlayManager.getShadowColor());
            imageLoader.setShadowProgress(overlayManager.getShadowProgress());
            imageLoader.setShadowColorProgress(overlayManager.getShadowColorProgress());
            imageLoader.setTextureName(overlayManager.getTextureName());
            imageLoader.setOutlineStyle(overlayManager.getOutlineStyle());
            imageLoader.setShadowStyle(overlayManager.getShadowStyle());
            imageLoader.setXPos(overlayManager.getXPos());
            imageLoader.setYPos(overlayManager.getYPos());
            imageLoader.setOffsetY(overlayManager.getOffsetY());
            imageLoader.setOffsetX(overlayManager.getOffsetX());
            currentSlot = overlayManager.getFontPosition();
            gradientPosition = overlayManager.getGradientPosition();
            imageLoader.setTextSize(overlayManager.getTextSize());
            imageLoader.setFontPosition(currentSlot);
            imageLoader.setGradientPosition(gradientPosition);
            imageLoader.setShadowOpacity(overlayManager.getShadowOpacity());
            imageLoader.setTextSpacing(defaultTextSize);
            imageLoader.setType(overlayManager.getType());
            imageLoader.setLineCount(overlayManager.getLineCount());
            imageLoader.setRotationXValue(overlayManager.getRotationXValue());
            imageLoader.setRotationYValue(overlayManager.getRotationYValue());
            imageLoader.setRotationZValue(overlayManager.getRotationZValue());
            imageLoader.setTextAngle(overlayManager.getTextAngle());
            imageLoader.setStrokeWidth(overlayManager.getStrokeWidth());
            imageLoader.setImagePath(overlayManager.getImagePath());
            imageLoader.setMaskPath(overlayManager.getMaskPath());
            imageLoader.setFramePath(overlayManager.getFramePath());
            // When editing, the rebuilt model goes to the last child of stickerContainer, which
            // must be an EditableStickerView for the cast. That layer also gets its border back.
            if (hasSavedText) {
                ((EditableStickerView) stickerContainer.getChildAt(stickerContainer.getChildCount() - 1)).setTextInfo(imageLoader, false);
                ((EditableStickerView) stickerContainer.getChildAt(stickerContainer.getChildCount() - 1)).setBorderVisibility(true);
                hasSavedText = false;
            }
            // Every text layer then reapplies its own model, so all of them redraw.
            int childCount = stickerContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = stickerContainer.getChildAt(i);
                if (childAt instanceof EditableStickerView) {
                    ((EditableStickerView) childAt).setTextInfo(((EditableStickerView) childAt).getTextInfo(), false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads the touched text layer's font, gradient, colour, shadow and rotation values into
     * fields, sets the rotation bars and shows categoryBar.
     */
    private void rotateSelectedView(final View view) {
        try {
            categoryBar.setVisibility(View.VISIBLE);
            currentSlot = ((EditableStickerView) view).getTextFontPosition();
            gradientPosition = ((EditableStickerView) view).getGradientPosition();
            textColorProgress = ((EditableStickerView) view).getTextColorSeekBarProgress();
            textShadowColorProgress = ((EditableStickerView) view).getTextShadowColorSeekBarProgress();
            textShadowProgress = ((EditableStickerView) view).getTextShadowProg();
            rotationYValue = ((EditableStickerView) view).getRotationYValue();
            rotationXValue = ((EditableStickerView) view).getRotationXValue();
            fontPath = ((EditableStickerView) view).getText();
            // The rotation seek bars are offset by 180 so that 180 means no rotation.
            if (rotationYValue == 0) {
                rotationYValue = 180;
            } else {
                // For example, a layer rotated by -30 gives progress 150, which the listener maps
                // back to -30.
                rotationYValue += 180;
            }
            if (rotationXValue == 0) {
                rotationXValue = 180;
            } else {
                rotationXValue += 180;
            }
            rotationYSeekBar.setProgress(rotationYValue);
            rotationXSeekBar.setProgress(rotationXValue);
            // The lists and colour bars are synced 50 ms later, on the main looper.
            new Handler(Looper.getMainLooper()).postDelayed(() -> syncSliders(view), 50L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds a new text layer from fixed defaults in the shared model, then adds it on top of
     * stickerContainer. The arguments set the text, the x and y position, the text size and the
     * shadow opacity.
     */
    private void addTextLayer(final String text, final float f, final float f2, final int fontSize, final int opacity) {
        try {
            int childCount = stickerContainer.getChildCount();
            imageLoader.setText(text);
            imageLoader.setFontName("designfont1.otf");
            // -1 is Color.WHITE at full alpha 255, with colour progress 1791 and shadow colour
            // progress 107, matching the bars set below.
            imageLoader.setTextColor(-1);
            imageLoader.setTextColorProgress(1791);
            imageLoader.setTextAlpha(255);
            imageLoader.setShadowColor(-16777109);
            imageLoader.setShadowProgress(1);
            imageLoader.setShadowColorProgress(107);
            imageLoader.setTextureName("0");
            imageLoader.setOutlineStyle(0);
            imageLoader.setShadowStyle(0);
            imageLoader.setXPos((int) f);
            imageLoader.setYPos((int) f2);
            imageLoader.setOffsetY(2);
            imageLoader.setOffsetX(2);
            // Font slot 0 is designfont1.otf, and gradient -1 means a solid fill.
            currentSlot = 0;
            gradientPosition = -1;
            imageLoader.setTextSize(fontSize);
            imageLoader.setFontPosition(currentSlot);
            imageLoader.setGradientPosition(gradientPosition);
            imageLoader.setShadowOpacity(opacity);
            imageLoader.setTextSpacing(0.0f);
            imageLoader.setType("TEXT");
            imageLoader.setLineCount(4);
            imageLoader.setRotationXValue(0);
            imageLoader.setRotationYValue(0);
            imageLoader.setRotationZValue(0);
            imageLoader.setTextAngle(0);
            imageLoader.setStrokeWidth(0);
            imageLoader.setImagePath("");
            imageLoader.setMaskPath("");
            imageLoader.setFramePath("");
            EditableStickerView editableStickerView = new EditableStickerView(getApplicationContext());
            if (imageLoader != null) {
                editableStickerView.setTextInfo(imageLoader, false);
            }
            // A generated id keeps the new view's id unique within the hierarchy.
            editableStickerView.setId(View.generateViewId());
            editableStickerView.setScale(1.0f, 1.0f);
            editableStickerView.setStickerListener(this);
            // The layer is added without a border; onViewSelected shows it when touched.
            editableStickerView.setBorderVisibility(false);
            // Added last, so it becomes the child that a later edit with hasSavedText updates.
            stickerContainer.addView(editableStickerView);
            // These copies keep the defaults just applied in the activity's fields.
            layerId = imageLoader.getTextColor();
            boundsWidth = imageLoader.getShadowColor();
            boundsHeight = imageLoader.getShadowProgress();
            offsetX = imageLoader.getOffsetX();
            columns = imageLoader.getOffsetY();
            alphaValue = imageLoader.getTextAlpha();
            fontName2 = imageLoader.getTextureName();
            colorIndex = imageLoader.getShadowStyle();
            colorAlpha = imageLoader.getOutlineStyle();
            // The sliders are set to match the defaults: shadow size 1, text colour 1791 and
            // shadow colour 107.
            sizeSeekBar.setProgress(1);
            rotationXSeekBar.setProgress(0);
            rotationYSeekBar.setProgress(0);
            colorSeekBar.setProgress(1791);
            secondColorSeekBar.setProgress(107);
            for (int i = 0; i < childCount; i++) {
                editableStickerView.setTextFontPosition(currentSlot);
                editableStickerView.setGradientPosition(gradientPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the sticker tabs: a default tab, one tab per listed category that is not loaded yet,
     * and a category tab when not every category is listed.
     */
    private void setupViewPager(ViewPager2 pager) {
        try {
            effectAdapter = new LayerPagerAdapter((FragmentManager) fragmentManagerRef.get(), getLifecycle());
            // No category folders on storage: the default tab takes key 0 and the categories tab
            // key 1, with tabPosition 1.
            if (categoryNames2.size() == 0) {
                try {
                    ImageRequestBuilder defaultFragment = ImageRequestBuilder.newInstance();
                    defaultFragment.setListener(this);
                    effectAdapter.addFragment(defaultFragment, context.getResources().getString(StringRes.defaultTab));
                    effectsByPosition.put(0, defaultFragment);
                    StickerCategoryFragment categoryFragment = StickerCategoryFragment.newInstance(activeEffects);
                    effectAdapter.addFragment(categoryFragment, context.getResources().getString(StringRes.categoriesTab));
                    effectsByPosition.put(1, categoryFragment);
                    tabPosition = 1;
                    categoryFragment.setOnStickerClickListener((StickerCategoryFragment.OnStickerClickListener) listenerRef.get());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    ImageRequestBuilder defaultFragment = ImageRequestBuilder.newInstance();
                    defaultFragment.setListener(this);
                    effectAdapter.addFragment(defaultFragment, context.getResources().getString(StringRes.defaultTab));
                    effectsByPosition.put(0, defaultFragment);
                    // Folder i of categoryNames2 goes to key i + 1, behind the default tab. With
                    // [".BirdStickers", ".FoodStickers"], bird is key 1 and food key 2.
                    for (int i = 0; i < categoryNames2.size(); i++) {
                        switch ((String) categoryNames2.get(i)) {
                            case ".BirthdayStickers":
                                if (!birthdayLoaded) {
                                    try {
                                        birthdayLoaded = true;
                                        BirthdayStickerFragment fragment = BirthdayStickerFragment.newInstance();
                                        effectAdapter.addFragment(fragment, context.getResources().getString(StringRes.birthdayTab));
                                        int position = i + 1;
                                        effectsByPosition.put(position, fragment);
                                        fragment.setListener((ActivityCallback) callbackRef.get());
                                        birthdayIndex = position;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case ".CharacterStickers":
                                if (!characterLoaded) {
                                    try {
                                        characterLoaded = true;
                                        CharacterStickerFragment fragment = CharacterStickerFragment.newInstance();
                                        effectAdapter.addFragment(fragment, context.getResources().getString(StringRes.characterTab));
                                        int position = i + 1;
                                        effectsByPosition.put(position, fragment);
                                        fragment.setListener((ActivityCallback) callbackRef.get());
                                        characterIndex = position;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case ".ExpressionStickers":
                                if (!expressionLoaded) {
                                    try {
                                        expressionLoaded = true;
                                        ExpressionStickerFragment fragment = ExpressionStickerFragment.newInstance();
                                        effectAdapter.addFragment(fragment, context.getResources().getString(StringRes.expressionTab));
                                        int position = i + 1;
                                        effectsByPosition.put(position, fragment);
                                        fragment.setListener((ActivityCallback) callbackRef.get());
                                        expressionIndex = position;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case ".FlowerStickers":
                                if (!flowerLoaded) {
                                    try {
                                        flowerLoaded = true;
                                        FlowerStickersFragment fragment = FlowerStickersFragment.newInstance();
                                        effectAdapter.addFragment(fragment, context.getResources().getString(StringRes.flowerTab));
                                        int position = i + 1;
                                        effectsByPosition.put(position, fragment);
                                        fragment.setListener((ActivityCallback) callbackRef.get());
                                        flowerIndex = position;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case ".LoveStickers":
                                if (!loveLoaded) {
                                    try {
                                        loveLoaded = true;
                                        LoveStickersFragment fragment = LoveStickersFragment.newInstance();
                                        effectAdapter.addFragment(fragment, context.getResources().getString(StringRes.loveTab));
                                        int position = i + 1;
                                        effectsByPosition.put(position, fragment);
                                        fragment.setListener((ActivityCallback) callbackRef.get());
                                        loveIndex = position;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case ".SmileyStickers":
                                if (!smileyLoaded) {
                                    try {
                                        smileyLoaded = true;
                                        SmileyEffect fragment = SmileyEffect.newInstance();
                                        effectAdapter.addFragment(fragment, context.getResources().getString(StringRes.smileyTab));
                                        int position = i + 1;
                                        effectsByPosition.put(position, fragment);
                                        fragment.setListener((ActivityCallback) callbackRef.get());
                                        smileyIndex = position;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case ".AnimalStickers":
                                if (!animalLoaded) {
                                    try {
                                        animalLoaded = true;
                                        AnimalEffect fragment = AnimalEffect.newInstance();
                                        effectAdapter.addFragment(fragment, context.getResources().getString(StringRes.animalTab));
                                        int position = i + 1;
                                        effectsByPosition.put(position, fragment);
                                        fragment.setListener((ActivityCallback) callbackRef.get());
                                        animalIndex = position;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case ".BirdStickers":
                                if (!birdLoaded) {
                                    try {
                                        birdLoaded = true;
                                        BirdEffect fragment = BirdEffect.newInstance();
                                        effectAdapter.addFragment(fragment, context.getResources().getString(StringRes.birdTab));
                                        int position = i + 1;
                                        effectsByPosition.put(position, fragment);
                                        fragment.setListener((ActivityCallback) callbackRef.get());
                                        birdIndex = position;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case ".FunnyStickers":
                                if (!funnyLoaded) {
                                    try {
                                        funnyLoaded = true;
                                        FunnyStickersFragment fragment = FunnyStickersFragment.newInstance();
                                        effectAdapter.addFragment(fragment, context.getResources().getString(StringRes.funnyTab));
                                        int position = i + 1;
                                        effectsByPosition.put(position, fragment);
                                        fragment.setListener((ActivityCallback) callbackRef.get());
                                        funnyIndex = position;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case ".CarStickers":
                                if (!carLoaded) {
                                    try {
                                        carLoaded = true;
                                        CarStickerFragment fragment = CarStickerFragment.newInstance();
                                        effectAdapter.addFragment(fragment, context.getResources().getString(StringRes.carTab));
                                        int position = i + 1;
                                        effectsByPosition.put(position, fragment);
                                        fragment.setListener((ActivityCallback) callbackRef.get());
                                        carIndex = position;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case ".FeatherStickers":
                                if (!featherLoaded) {
                                    try {
                                        featherLoaded = true;
                                        FeatherStickersFragment fragment = FeatherStickersFragment.newInstance();
                                        effectAdapter.addFragment(fragment, context.getResources().getString(StringRes.featherTab));
                                        int position = i + 1;
                                        effectsByPosition.put(position, fragment);
                                        fragment.setListener((ActivityCallback) callbackRef.get());
                                        featherIndex = position;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case ".FoodStickers":
                                if (!foodLoaded) {
                                    try {
                                        foodLoaded = true;
                                        FoodStickersFragment fragment = FoodStickersFragment.newInstance();
                                        effectAdapter.addFragment(fragment, context.getResources().getString(StringRes.foodTab));
                                        int position = i + 1;
                                        effectsByPosition.put(position, fragment);
                                        fragment.setListener((ActivityCallback) callbackRef.get());
                                        foodIndex = position;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    // When not every key of categoryKeys has a folder, the categories tab follows
                    // the folder tabs: with 3 folders it is keyed 4 and tabPosition becomes 4.
                    if (categoryNames2.size() != categoryKeys.length) {
                        try {
                            StickerCategoryFragment categoryFragment = StickerCategoryFragment.newInstance(activeEffects);
                            effectAdapter.addFragment(categoryFragment, context.getResources().getString(StringRes.categoriesTab));
                            effectsByPosition.put(categoryNames2.size() + 1, categoryFragment);
                            tabPosition = categoryNames2.size() + 1;
                            categoryFragment.setOnStickerClickListener((StickerCategoryFragment.OnStickerClickListener) listenerRef.get());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The adapter is attached only after every fragment has been added.
            pager.setAdapter(effectAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onColorPickerDismissed() {
        // The picker was closed: borders and typing are cleared, and any tint on the canvas
        // background is removed.
        try {
            hideAllBorders();
            clearEditing();
            View view = canvasLayout;
            if (view != null) {
                view.setBackgroundTintList(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBackgroundSelected(String selectedPhoto) {
        try {
            hideAllBorders();
            clearEditing();
            imagePath = selectedPhoto;
            savedPath = selectedPhoto;
            applyLoadedBackground();
        } catch (OutOfMemoryError | NumberFormatException e) {
            throw new RuntimeException(e);
        }
    }


    /** Renders the given view into a new bitmap; returns null if the view is null or drawing fails. */
    public Bitmap captureView(View view) {
        clearEditing();

        Bitmap screenShotBitmap = null;
        if (view != null) {
            try {
                // createBitmap throws for a view that has not been laid out (width or height
                // zero); that is caught, and null is returned.
                screenShotBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(screenShotBitmap);
                view.draw(canvas);

            } catch (Exception e) {
                Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
            }
        }
        System.gc();
        return screenShotBitmap;
    }


    /**
     * Adds an image sticker to stickerContainer. stickerResId 0 means no resource, and a non-null
     * bitmap is set after it. The new sticker replaces activeSticker when a replacement is pending
     * or activeSticker is an active text sticker; otherwise it goes on top.
     */
    public void addSticker(int stickerResId, Bitmap stickerBitmap, String stickerType) {
        try {
            hideToolbarPanel();
            final StickerView2 stickerView = new StickerView2(this, stickerType);
            if (stickerResId != 0) {
                stickerView.setImageResource(stickerResId);
            }
            if (stickerBitmap != null) {
                stickerView.setBitmap(stickerBitmap);
            }
            stickerView.setStickerType(stickerType);

            stickerView.setOperationListener(new StickerView2.StickerOperationListener() {
                @Override
                public void onDelete() {
                    // Marks activeSticker inactive and removes it, so addSticker no longer treats
                    // it as replaceable.
                    activeSticker.isActive = false;
                    stickerContainer.removeView(activeSticker);
                }

                @Override
                public void onEdit(StickerView2 stickerView) {
                    try {
                        hideToolbarPanel();
                        stickerView.bringToFront();
                        stickerContainer.bringToFront();
                        hideAllBorders();
                        if (fontSelectPanel.getVisibility() == 0) {
                            fontSelectPanel.startAnimation(fadeOutAnimation);
                            fontSelectPanel.setVisibility(4);
                        }
                        borderPanel.setVisibility(0);
                        if (activeSticker2 != null) {
                            activeSticker2.setInEdit(false);
                        }
                        activeSticker = stickerView;
                        // For a text sticker, its matrix is kept in imageMatrix so that a
                        // replacement can take the same place.
                        if (activeSticker.getStickerType().equals("text_sticker")) {
                            imageMatrix = activeSticker.stickerMatrix;
                        }
                        activeSticker2 = stickerView;
                        activeSticker2.setInEdit(true);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }

                @Override
                public void onTop(StickerView2 stickerView) {
                    hideToolbarPanel();
                    if (activeSticker2 != null) {
                        activeSticker2.setInEdit(false);
                    }

                    activeSticker = stickerView;
                    activeSticker2 = stickerView;
                    activeSticker2.setInEdit(true);
                    // The touched sticker gets imageMatrix back when it is an active text sticker;
                    // any pending replacement is then dropped.
                    if (!(activeSticker == null || !activeSticker.isActive
                            || !activeSticker.getStickerType().equals("text_sticker"))) {
                        stickerView.stickerMatrix = imageMatrix;
                    }
                    isMasked = false;
                }

                @Override
                public void onTextEdit(StickerView2 stickerView) {
                    // Marks a replacement as pending and opens the text dialog; the next sticker
                    // added takes this one's matrix and place.
                    isMasked = true;
                    activeSticker = stickerView;
                    showTextInput();
                }

                @Override
                public void onFlip(Bitmap bitmap) {
                    // The flipped copy is set on the sticker this listener was created for.
                    stickerView.setFlipBitmap(flipBitmap(bitmap));
                }
            });
            // -1 is MATCH_PARENT for both sides, so each sticker view covers the container.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
            if (isMasked) {
                stickerView.stickerMatrix = imageMatrix;
                stickerContainer.removeView(activeSticker);
                stickerContainer.addView(stickerView, layoutParams);
                activeSticker = stickerView;
                isMasked = false;
            } else if (activeSticker == null || !activeSticker.isActive
                    || !activeSticker.getStickerType().equals("text_sticker")) {
                stickerContainer.addView(stickerView, layoutParams);
                activeSticker = stickerView;
            } else {
                stickerContainer.removeView(activeSticker);
                stickerContainer.addView(stickerView, layoutParams);
                activeSticker = stickerView;
            }
            // The new sticker becomes the one in edit mode and is drawn above everything else.
            setEditingText(stickerView);
            stickerView.invalidate();
            stickerView.bringToFront();
            stickerContainer.bringToFront();
            stickerContainer.invalidate();
        } catch (Exception e22) {
            e22.printStackTrace();
        }
    }


    @Override
    public void onDotChosen(int index) {
        clearEditing();
        hideAllBorders();
        currentMode = index;
    }


    /**
     * Ends typing and clears all borders when editing is cancelled.
     */
    public void onEditingCancelled() {
        clearEditing();
        hideAllBorders();
    }


    /** Hides the selection border of every sticker in the container. */
    public void hideAllBorders() {
        try {
            int count = stickerContainer.getChildCount();
            for (int index = 0; index < count; index++) {
                View view = stickerContainer.getChildAt(index);
                if (view instanceof EditableStickerView) {
                    ((EditableStickerView) view).setBorderVisibility(false);
                }
                if (view instanceof EditableStickerView) {
                    ((EditableStickerView) view).setBorderVisibility(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Mirrors a bitmap horizontally: preScale(-1, 1) flips the x axis, and createBitmap returns a
     * new bitmap of the same size.
     */
    public Bitmap flipBitmap(Bitmap sourceBitmap) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1.0f, 1.0f);
        return Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
    }


    @Override
    public void onStickerSelected(String str, int size, String hexColor) {
        try {
            fontName = str;
            fontSize = size;
            fontColor = hexColor;
            loadSmileyStickers();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onItemChosen(int id) {
        switch (id) {
            case 0:
                try {
                    // Flatten the glow overlay into the preview image before closing its panel
                    if (this.glowPanel.getVisibility() == View.VISIBLE) {
                        // The preview is drawn first and the glow layer over it, on a bitmap the
                        // size of fontPreviewView.
                        Bitmap bM = captureView(this.canvasLayout2);
                        Bitmap bM2 = captureView(this.fontPreviewView);
                        Bitmap bitmapCreateBitmap = Bitmap.createBitmap(this.fontPreviewView.getWidth(), this.fontPreviewView.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmapCreateBitmap);
                        canvas.drawBitmap(bM2, 0.0f, 0.0f, null);
                        canvas.drawBitmap(bM, 0.0f, 0.0f, null);
                        this.fontPreviewView.setImageBitmap(bitmapCreateBitmap);
                        // Once the ParticleView is removed, the flattened image is the only record
                        // of the glow.
                        this.canvasLayout2.removeAllViews();
                        this.glowPanel.startAnimation(this.fadeOutAnimation);
                        this.glowPanel.setVisibility(View.INVISIBLE);
                    } else if (this.colorRecycler.getVisibility() == View.VISIBLE) {
                        this.colorRecycler.startAnimation(this.fadeOutAnimation);
                        this.colorRecycler.setVisibility(View.INVISIBLE);
                    } else if (this.canvasContainer.getVisibility() == View.VISIBLE) {
                        this.canvasContainer.startAnimation(this.fadeOutAnimation);
                        this.canvasContainer.setVisibility(View.INVISIBLE);
                    }
                    try {
                        hideToolbarPanel();
                        hideAllBorders();
                        clearEditing();
                        // This branch acts as a toggle. INVISIBLE means finger mode is off, so a
                        // fresh FingerView is created and added. Any other state flattens the
                        // drawing and closes the panel. A GONE panel would therefore take the
                        // closing branch.
                        if (this.fingerPanel.getVisibility() == View.INVISIBLE) {
                            this.effectController = new FingerView(getApplicationContext());
                            this.effectController.setInterfaceFingerContext((Context) this.activityRef.get());
                            this.effectController.setup();
                            this.fingerLayoutParams = new FrameLayout.LayoutParams(-1, -1, 17);
                            this.bottomPanel.addView(this.effectController, this.fingerLayoutParams);
                            this.fingerPanel.startAnimation(this.fadeInAnimation);
                            this.fingerPanel.setVisibility(View.VISIBLE);
                            showOptionsForCategory(this.fingerMode);
                        } else {
                            // Flatten the finger drawing into the bottom image
                            Bitmap bM3 = captureView(this.bottomPanel);
                            // The image is drawn first and the strokes over it, on a bitmap the
                            // size of bottomImage.
                            Bitmap bM4 = captureView(this.bottomImage);
                            Bitmap bitmapCreateBitmap2 = Bitmap.createBitmap(this.bottomImage.getWidth(), this.bottomImage.getHeight(), Bitmap.Config.ARGB_8888);
                            Canvas canvas2 = new Canvas(bitmapCreateBitmap2);
                            canvas2.drawBitmap(bM4, 0.0f, 0.0f, null);
                            canvas2.drawBitmap(bM3, 0.0f, 0.0f, null);
                            this.bottomImage.setImageBitmap(bitmapCreateBitmap2);
                            this.bottomPanel.removeAllViews();
                            this.fingerPanel.startAnimation(this.fadeOutAnimation);
                            this.fingerPanel.setVisibility(View.INVISIBLE);
                        }
                        if (this.bottomPanel2.getVisibility() == View.VISIBLE) {
                            this.bottomPanel2.startAnimation(this.fadeOutAnimation);
                            this.bottomPanel2.setVisibility(View.INVISIBLE);
                            return;
                        }
                        return;
                    } catch (Exception e11) {
                        e11.printStackTrace();
                        return;
                    }
                } catch (Exception e10) {
                    e10.printStackTrace();
                    return;
                }
            case 1:
                try {
                    hideAllBorders();
                    clearEditing();
                    // Closes at most one other open panel, the first match in this order, before
                    // toggling bottomPanel2.
                    if (this.glowPanel.getVisibility() == View.VISIBLE) {
                        Bitmap bM5 = captureView(this.canvasLayout2);
                        Bitmap bM6 = captureView(this.fontPreviewView);
                        Bitmap bitmapCreateBitmap3 = Bitmap.createBitmap(this.fontPreviewView.getWidth(), this.fontPreviewView.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas3 = new Canvas(bitmapCreateBitmap3);
                        canvas3.drawBitmap(bM6, 0.0f, 0.0f, null);
                        canvas3.drawBitmap(bM5, 0.0f, 0.0f, null);
                        this.fontPreviewView.setImageBitmap(bitmapCreateBitmap3);
                        this.canvasLayout2.removeAllViews();
                        this.glowPanel.startAnimation(this.fadeOutAnimation);
                        this.glowPanel.setVisibility(View.INVISIBLE);
                    } else if (this.colorRecycler.getVisibility() == View.VISIBLE) {
                        this.colorRecycler.startAnimation(this.fadeOutAnimation);
                        this.colorRecycler.setVisibility(View.INVISIBLE);
                    } else if (this.canvasContainer.getVisibility() == View.VISIBLE) {
                        this.canvasContainer.startAnimation(this.fadeOutAnimation);
                        this.canvasContainer.setVisibility(View.INVISIBLE);
                    } else if (this.fingerPanel.getVisibility() == View.VISIBLE) {
                        Bitmap bM7 = captureView(this.bottomPanel);
                        Bitmap bM8 = captureView(this.bottomImage);
                        Bitmap bitmapCreateBitmap4 = Bitmap.createBitmap(this.bottomImage.getWidth(), this.bottomImage.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas4 = new Canvas(bitmapCreateBitmap4);
                        canvas4.drawBitmap(bM8, 0.0f, 0.0f, null);
                        canvas4.drawBitmap(bM7, 0.0f, 0.0f, null);
                        this.bottomImage.setImageBitmap(bitmapCreateBitmap4);
                        this.bottomPanel.removeAllViews();
                        this.fingerPanel.startAnimation(this.fadeOutAnimation);
                        this.fingerPanel.setVisibility(View.INVISIBLE);
                    }
                    try {
                        hideToolbarPanel();
                        if (this.bottomPanel2.getVisibility() == View.INVISIBLE) {
                            this.bottomPanel2.startAnimation(this.fadeInAnimation);
                            this.bottomPanel2.setVisibility(View.VISIBLE);
                            return;
                        } else {
                            this.bottomPanel2.startAnimation(this.fadeOutAnimation);
                            this.bottomPanel2.setVisibility(View.INVISIBLE);
                            return;
                        }
                    } catch (Exception e12) {
                        e12.printStackTrace();
                        return;
                    }
                } catch (Exception e13) {
                    e13.printStackTrace();
                    return;
                }
            case 2:
                try {
                    hideAllBorders();
                    clearEditing();
                    // Picking a photo goes through openFancyGallery and request code 100.
                    openFancyGallery();
                    return;
                } catch (Exception e14) {
                    try {
                        e14.printStackTrace();
                        return;
                    } catch (Exception e15) {
                        e15.printStackTrace();
                        return;
                    }
                }
            case 3:
                try {
                    clearEditing();
                    hideAllBorders();
                    // A new layer is wanted, so submit must add rather than edit.
                    this.hasSavedText = false;
                    showTextInput();
                    return;
                } catch (Exception e16) {
                    e16.printStackTrace();
                    return;
                }
            case 4:
                try {
                    // Option 4 toggles the sticker tab area after closing the first other open
                    // panel it finds.
                    if (this.glowPanel.getVisibility() == View.VISIBLE) {
                        Bitmap bM9 = captureView(this.canvasLayout2);
                        Bitmap bM10 = captureView(this.fontPreviewView);
                        Bitmap bitmapCreateBitmap5 = Bitmap.createBitmap(this.fontPreviewView.getWidth(), this.fontPreviewView.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas5 = new Canvas(bitmapCreateBitmap5);
                        canvas5.drawBitmap(bM10, 0.0f, 0.0f, null);
                        canvas5.drawBitmap(bM9, 0.0f, 0.0f, null);
                        this.fontPreviewView.setImageBitmap(bitmapCreateBitmap5);
                        this.canvasLayout2.removeAllViews();
                        this.glowPanel.startAnimation(this.fadeOutAnimation);
                        this.glowPanel.setVisibility(View.INVISIBLE);
                    } else if (this.colorRecycler.getVisibility() == View.VISIBLE) {
                        this.colorRecycler.startAnimation(this.fadeOutAnimation);
                        this.colorRecycler.setVisibility(View.INVISIBLE);
                    } else if (this.canvasContainer.getVisibility() == View.VISIBLE) {
                        this.canvasContainer.startAnimation(this.fadeOutAnimation);
                        this.canvasContainer.setVisibility(View.INVISIBLE);
                    } else if (this.bottomPanel2.getVisibility() == View.VISIBLE) {
                        this.bottomPanel2.startAnimation(this.fadeOutAnimation);
                        this.bottomPanel2.setVisibility(View.INVISIBLE);
                    } else if (this.fingerPanel.getVisibility() == View.VISIBLE) {
                        Bitmap bM11 = captureView(this.bottomPanel);
                        Bitmap bM12 = captureView(this.bottomImage);
                        Bitmap bitmapCreateBitmap6 = Bitmap.createBitmap(this.bottomImage.getWidth(), this.bottomImage.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas6 = new Canvas(bitmapCreateBitmap6);
                        canvas6.drawBitmap(bM12, 0.0f, 0.0f, null);
                        canvas6.drawBitmap(bM11, 0.0f, 0.0f, null);
                        this.bottomImage.setImageBitmap(bitmapCreateBitmap6);
                        this.bottomPanel.removeAllViews();
                        this.fingerPanel.startAnimation(this.fadeOutAnimation);
                        this.fingerPanel.setVisibility(View.INVISIBLE);
                    }
                    try {
                        hideToolbarPanel();
                        clearEditing();
                        if (this.canvasContainer.getVisibility() == View.INVISIBLE) {
                            this.canvasContainer.startAnimation(this.fadeInAnimation);
                            this.canvasContainer.setVisibility(View.VISIBLE);
                            return;
                        } else {
                            this.canvasContainer.startAnimation(this.fadeOutAnimation);
                            this.canvasContainer.setVisibility(View.INVISIBLE);
                            return;
                        }
                    } catch (Exception e17) {
                        e17.printStackTrace();
                        return;
                    }
                } catch (Exception e18) {
                    e18.printStackTrace();
                    return;
                }
            case 5:
                try {
                    // Option 5 toggles the glow panel. The glow panel is not in the list of panels
                    // to close first, since the toggle below handles it.
                    if (this.colorRecycler.getVisibility() == View.VISIBLE) {
                        this.colorRecycler.startAnimation(this.fadeOutAnimation);
                        this.colorRecycler.setVisibility(View.INVISIBLE);
                    } else if (this.canvasContainer.getVisibility() == View.VISIBLE) {
                        this.canvasContainer.startAnimation(this.fadeOutAnimation);
                        this.canvasContainer.setVisibility(View.INVISIBLE);
                    } else if (this.bottomPanel2.getVisibility() == View.VISIBLE) {
                        this.bottomPanel2.startAnimation(this.fadeOutAnimation);
                        this.bottomPanel2.setVisibility(View.INVISIBLE);
                    } else if (this.fingerPanel.getVisibility() == View.VISIBLE) {
                        Bitmap bM13 = captureView(this.bottomPanel);
                        Bitmap bM14 = captureView(this.bottomImage);
                        Bitmap bitmapCreateBitmap7 = Bitmap.createBitmap(this.bottomImage.getWidth(), this.bottomImage.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas7 = new Canvas(bitmapCreateBitmap7);
                        canvas7.drawBitmap(bM14, 0.0f, 0.0f, null);
                        canvas7.drawBitmap(bM13, 0.0f, 0.0f, null);
                        this.bottomImage.setImageBitmap(bitmapCreateBitmap7);
                        this.bottomPanel.removeAllViews();
                        this.fingerPanel.startAnimation(this.fadeOutAnimation);
                        this.fingerPanel.setVisibility(View.INVISIBLE);
                    }
                    try {
                        hideToolbarPanel();
                        clearEditing();
                        if (this.glowPanel.getVisibility() == View.INVISIBLE) {
                            this.glowPanel.startAnimation(this.fadeInAnimation);
                            this.glowPanel.setVisibility(View.VISIBLE);
                            // Set when the glow panel opens.
                            isResultSaved = true;
                            hideAllBorders();
                            clearEditing();
                            // The ParticleView is created once with the stored screen size; it is
                            // cleared and attached again each time the panel opens.
                            if (this.colorSelector == null) {
                                this.colorSelector = new ParticleView(getApplicationContext(), this.glowRadius, this.glowColorIndex);
                            }
                            this.colorSelector.setInterfaceContext((Context) this.activityRef.get());
                            this.colorSelector.clearParticles();
                            this.canvasLayout2.addView(this.colorSelector);
                            return;
                        }
                        // Closing the glow panel flattens it in the same way as the other options
                        // do.
                        Bitmap bM15 = captureView(this.canvasLayout2);
                        Bitmap bM16 = captureView(this.fontPreviewView);
                        Bitmap bitmapCreateBitmap8 = Bitmap.createBitmap(this.fontPreviewView.getWidth(), this.fontPreviewView.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas8 = new Canvas(bitmapCreateBitmap8);
                        canvas8.drawBitmap(bM16, 0.0f, 0.0f, null);
                        canvas8.drawBitmap(bM15, 0.0f, 0.0f, null);
                        this.fontPreviewView.setImageBitmap(bitmapCreateBitmap8);
                        this.canvasLayout2.removeAllViews();
                        this.glowPanel.startAnimation(this.fadeOutAnimation);
                        this.glowPanel.setVisibility(View.INVISIBLE);
                        return;
                    } catch (Exception e19) {
                        e19.printStackTrace();
                        return;
                    }
                } catch (Exception e20) {
                    e20.printStackTrace();
                    return;
                }
            case 6:
                try {
                    // Option 6 toggles the frame list after closing the first other open panel it
                    // finds.
                    if (this.glowPanel.getVisibility() == View.VISIBLE) {
                        Bitmap bM17 = captureView(this.canvasLayout2);
                        Bitmap bM18 = captureView(this.fontPreviewView);
                        Bitmap bitmapCreateBitmap9 = Bitmap.createBitmap(this.fontPreviewView.getWidth(), this.fontPreviewView.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas9 = new Canvas(bitmapCreateBitmap9);
                        canvas9.drawBitmap(bM18, 0.0f, 0.0f, null);
                        canvas9.drawBitmap(bM17, 0.0f, 0.0f, null);
                        this.fontPreviewView.setImageBitmap(bitmapCreateBitmap9);
                        this.canvasLayout2.removeAllViews();
                        this.glowPanel.startAnimation(this.fadeOutAnimation);
                        this.glowPanel.setVisibility(View.INVISIBLE);
                    } else if (this.bottomPanel2.getVisibility() == View.VISIBLE) {
                        this.bottomPanel2.startAnimation(this.fadeOutAnimation);
                        this.bottomPanel2.setVisibility(View.INVISIBLE);
                    } else if (this.fingerPanel.getVisibility() == View.VISIBLE) {
                        Bitmap bM19 = captureView(this.bottomPanel);
                        Bitmap bM20 = captureView(this.bottomImage);
                        Bitmap bitmapCreateBitmap10 = Bitmap.createBitmap(this.bottomImage.getWidth(), this.bottomImage.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas10 = new Canvas(bitmapCreateBitmap10);
                        canvas10.drawBitmap(bM20, 0.0f, 0.0f, null);
                        canvas10.drawBitmap(bM19, 0.0f, 0.0f, null);
                        this.bottomImage.setImageBitmap(bitmapCreateBitmap10);
                        this.bottomPanel.removeAllViews();
                        this.fingerPanel.startAnimation(this.fadeOutAnimation);
                        this.fingerPanel.setVisibility(View.INVISIBLE);
                    }
                    hideToolbarPanel();
                    hideAllBorders();
                    clearEditing();
                    try {
                        if (this.colorRecycler.getVisibility() == View.INVISIBLE) {
                            this.colorRecycler.startAnimation(this.fadeInAnimation);
                            this.colorRecycler.setVisibility(View.VISIBLE);
                            return;
                        } else {
                            this.colorRecycler.startAnimation(this.fadeOutAnimation);
                            this.colorRecycler.setVisibility(View.INVISIBLE);
                            return;
                        }
                    } catch (Exception e21) {
                        e21.printStackTrace();
                        return;
                    }
                } catch (Exception e22) {
                    e22.printStackTrace();
                    return;
                }
            default:
                return;
        }
    }


    @Override
    public void onStickerClick(int id, FontItem item, String name) {
        try {
            this.currentItem = item;
            this.currentEffectName = name;
            // Only failures of this download will count.
            this.hasError = false;
            // Map the sticker category name to its asset folder and file list
            int typeId = -1;
            // Names outside this list leave typeId at -1, and the second switch then does nothing.
            switch (name) {
                case "feather1":
                    typeId = 20;
                    break;
                case "feather2":
                    typeId = 21;
                    break;
                case "birthday1":
                    typeId = 0;
                    break;
                case "birthday2":
                    typeId = 1;
                    break;
                case "character1":
                    typeId = 2;
                    break;
                case "character2":
                    typeId = 3;
                    break;
                case "expression1":
                    typeId = 4;
                    break;
                case "expression2":
                    typeId = 5;
                    break;
                case "flower1":
                    typeId = 6;
                    break;
                case "flower2":
                    typeId = 7;
                    break;
                case "love1":
                    typeId = 8;
                    break;
                case "love2":
                    typeId = 9;
                    break;
                case "smiley1":
                    typeId = 10;
                    break;
                case "smiley2":
                    typeId = 11;
                    break;
                case "animal1":
                    typeId = 12;
                    break;
                case "animal2":
                    typeId = 13;
                    break;
                case "bird1":
                    typeId = 14;
                    break;
                case "bird2":
                    typeId = 15;
                    break;
                case "funny1":
                    typeId = 16;
                    break;
                case "funny2":
                    typeId = 17;
                    break;
                case "car1":
                    typeId = 18;
                    break;
                case "car2":
                    typeId = 19;
                    break;
                case "food1":
                    typeId = 22;
                    break;
                case "food2":
                    typeId = 23;
                    break;
            }
            switch (typeId) {
                case 0:
                    // Each pair of packs shares its category folder; only the file list differs.
                    this.cacheDir = new File(birthdayDir);
                    if (!this.cacheDir.exists()) {
                        this.cacheDir.mkdirs();
                    }
                    addMissingFiles(birthdayDir, birthdayFiles1);
                    break;
                case 1:
                    this.cacheDir = new File(birthdayDir);
                    if (!this.cacheDir.exists()) {
                        this.cacheDir.mkdirs();
                    }
                    addMissingFiles(birthdayDir, birthdayFiles2);
                    break;
                case 2:
                    this.cacheDir = new File(characterDir);
                    if (!this.cacheDir.exists()) {
                        this.cacheDir.mkdirs();
                    }
                    addMissingFiles(characterDir, characterFiles1);
                    break;
                case 3:
                    this.cacheDir = new File(characterDir);
                    if (!this.cacheDir.exists()) {
                        this.cacheDir.mkdirs();
                    }
                    addMissingFiles(characterDir, characterFiles2);
                    break;
                case 4:
                    this.cacheDir = new File(expressionDir);
                    if (!this.cacheDir.exists()) {
                        this.cacheDir.mkdirs();
                    }
                    addMissingFiles(expressionDir, expressionFiles1);
                    break;
                case 5:
                    this.cacheDir = new File(expressionDir);
                    if (!this.cacheDir.exists()) {
                        this.cacheDir.mkdirs();
                    }
                    addMissingFiles(expressionDir, expressionFiles2);
                    break;
                case 6:
                    this.cacheDir = new File(flowerDir);
                    if (!this.cacheDir.exists()) {
                        this.cacheDir.mkdirs();
                    }
                    addMissingFiles(flowerDir, flowerFiles1);
                    break;
                case 7:
                    this.cacheDir = new File(flowerDir);
                    if (!this.cacheDir.exists()) {
                        this.cacheDir.mkdirs();
                    }
                    addMissingFiles(flowerDir, flowerFiles2);
                    break;
                case 8:
                    this.cacheDir = new File(loveDir);
                    if (!this.cacheDir.exists()) {
                        this.cacheDir.mkdirs();
                    }
                    addMissingFiles(loveDir, loveFiles1);
                    break;
                case 9:
                    this.cacheDir = new File(loveDir);
                    if (!this.cacheDir.exists()) {
                        this.cacheDir.mkdirs();
                    }
                    addMissingFiles(loveDir, loveFiles2);
                    break;
                case 10:
                    this.cacheDir = new File(smileyDir);
                    if (!this.cacheDir.exists()) {
                        this.cacheDir.mkdirs();
                    }
                    addMissingFiles(smileyDir, smileyFiles1);
                    break;
                case 11:
                    this.cacheDir = new File(smileyDir);
                    if (!this.cacheDir.exists()) {
                        this.cacheDir.mkdirs();
                    }
                    addMissingFiles(smileyDir, smileyFiles2);
                    break;
                case 12:
                    this.cacheDir = new File(animalDir);
                    if (!this.cacheDir.exists()) {
                        this.cacheDir.mkdirs();
                    }
                    addMissingFiles(animalDir, animalFiles1);
                    break;
                case 13:
                    this.cacheDir = new File(animalDir);
                    if (!this.cacheDir.exists()) {
                        this.cacheDir.mkdirs();
                    }
                    addMissingFiles(animalDir, animalFiles2);
                    break;
                case 14:
                    this.cacheDir = new File(birdDir);
                    if (!this.cacheDir.exists()) {
                        this.cacheDir.mkdirs();
                    }
                    addMissingFiles(birdDir, birdFiles1);
                    break;
                case 15:
                    this.cacheDir = new File(birdDir);
                    if (!this.cacheDir.exists()) {
                        this.cacheDir.mkdirs();
                    }
                    addMissingFiles(birdDir, birdFiles2);
                    break;
                case 16:
                    this.cacheDir = new File(funnyDir);
                    if (!this.cacheDir.exists()) {
                        this.cacheDir.mkdirs();
                    }
                    addMissingFiles(funnyDir, funnyFiles1);
                    break;
                case 17:
                    this.cacheDir = new File(funnyDir);
                    if (!this.cacheDir.exists()) {
                        this.cacheDir.mkdirs();
                    }
                    addMissingFiles(funnyDir, funnyFiles2);
                    break;
                case 18:
                    this.cacheDir = new File(carDir);
                    if (!this.cacheDir.exists()) {
                        this.cacheDir.mkdirs();
                    }
                    addMissingFiles(carDir, carFiles1);
                    break;
                case 19:
                    this.cacheDir = new File(carDir);
                    if (!this.cacheDir.exists()) {
                        this.cacheDir.mkdirs();
                    }
                    addMissingFiles(carDir, carFiles2);
                    break;
                case 20:
                    this.cacheDir = new File(featherDir);
                    if (!this.cacheDir.exists()) {
                        this.cacheDir.mkdirs();
                    }
                    addMissingFiles(featherDir, featherFiles1);
                    break;
                case 21:
                    this.cacheDir = new File(featherDir);
                    if (!this.cacheDir.exists()) {
                        this.cacheDir.mkdirs();
                    }
                    addMissingFiles(featherDir, featherFiles2);
                    break;
                case 22:
                    this.cacheDir = new File(foodDir);
                    if (!this.cacheDir.exists()) {
                        this.cacheDir.mkdirs();
                    }
                    addMissingFiles(foodDir, foodFiles1);
                    break;
                case 23:
                    this.cacheDir = new File(foodDir);
                    if (!this.cacheDir.exists()) {
                        this.cacheDir.mkdirs();
                    }
                    addMissingFiles(foodDir, foodFiles2);
                    break;
            }
            // The download starts on the main looper after 300 ms.
            new Handler(Looper.getMainLooper()).postDelayed(() -> GlowArtActivity.this.loadEffects(), 300L);
        } catch (Exception e10) {
            e10.printStackTrace();
        }
    }


    @Override
    public void onFrameChosen(int frame) {
        clearEditing();
        hideAllBorders();
        this.framePosition = frame;
        // Frame 0 means no frame: setImageResource(0) clears the overlay image. Any other position
        // is applied through refreshFramePreview, which uses framePosition. That field is therefore set
        // first.
        if (frame == 0) {
            this.previewImage2.setImageResource(0);
        } else {
            refreshFramePreview();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == -1) {
            if (requestCode == this.requestCode) {
                try {
                    // Here data is not checked for null. Any exception is caught and logged, and
                    // applyLoadedBackground is then skipped.
                    this.savedPath = data.getStringExtra("save_path");
                    applyLoadedBackground();
                    return;
                } catch (Exception e10) {
                    e10.printStackTrace();
                    return;
                }
            } else if (requestCode == 100) {
                if (data != null) {
                    try {
                        BaseBundle extras = data.getExtras();
                        if (extras != null) {
                            // The photo waits for the options dialog; dialogPending is saved if
                            // the activity is recreated first.
                            this.dialogPending = true;
                            this.imagePath2 = extras.getString("img_uri");
                            // After recreation, alertDialog does not exist yet, so the dialog is
                            // left to loadContent's onComplete.
                            if (!this.isActivityResult) {
                                Dialog dialog = this.alertDialog;
                                if (dialog != null && !dialog.isShowing()) {
                                    this.alertDialog.show();
                                }
                            }
                            this.isPendingResult = false;
                        } else {
                            Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.pickImageError), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e11) {
                        e11.printStackTrace();
                    }
                }
            } else {
                try {
                    // Request code 26 carries the final image path in the "final" extra.
                    // isPendingResult is cleared only after loadShapeSticker returns without an
                    // exception.
                    if (requestCode == 26 && data != null) {
                        BaseBundle extras2 = data.getExtras();
                        if (extras2 != null) {
                            this.finalPath = extras2.getString("final_result");
                            loadShapeSticker();
                            this.isPendingResult = false;
                        }
                    }
                } catch (Exception e12) {
                    e12.printStackTrace();
                }
            }
        }
    }


    @Override
    public void onBackPressed() {
        try {
            hideAllBorders();
            clearEditing();
            if (bottomPanel2.getVisibility() == View.VISIBLE) {
                bottomPanel2.startAnimation(fadeOutAnimation);
                bottomPanel2.setVisibility(View.INVISIBLE);
            } else if (fontSelectPanel.getVisibility() == View.VISIBLE) {
                fontSelectPanel.startAnimation(fadeOutAnimation);
                fontSelectPanel.setVisibility(View.INVISIBLE);
                borderPanel.setVisibility(View.VISIBLE);
                borderPanel.startAnimation(fadeInAnimation);
            } else if (colorRecycler.getVisibility() == View.VISIBLE) {
                colorRecycler.startAnimation(fadeOutAnimation);
                colorRecycler.setVisibility(View.INVISIBLE);
            } else if (fingerPanel.getVisibility() == View.VISIBLE) {
                // flatten the drawn layer onto the image below it
                Bitmap bitmap = captureView(bottomPanel);
                Bitmap bitmap2 = captureView(bottomImage);
                Bitmap overlay = Bitmap.createBitmap(bottomImage.getWidth(), bottomImage.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(overlay);
                canvas.drawBitmap(bitmap2, 0, 0, null);
                canvas.drawBitmap(bitmap, 0, 0, null);
                bottomImage.setImageBitmap(overlay);
                bottomPanel.removeAllViews();
                fingerPanel.startAnimation(fadeOutAnimation);
                fingerPanel.setVisibility(View.INVISIBLE);
            } else if (canvasContainer.getVisibility() == View.VISIBLE) {
                canvasContainer.startAnimation(fadeOutAnimation);
                canvasContainer.setVisibility(View.INVISIBLE);
            } else if (glowPanel.getVisibility() == View.VISIBLE) {
                // The glow panel closes by flattening its layer into fontPreviewView.
                Bitmap bitmap = captureView(canvasLayout2);
                Bitmap bitmap2 = captureView(fontPreviewView);
                Bitmap overlay = Bitmap.createBitmap(fontPreviewView.getWidth(), fontPreviewView.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(overlay);
                canvas.drawBitmap(bitmap2, 0, 0, null);
                canvas.drawBitmap(bitmap, 0, 0, null);
                fontPreviewView.setImageBitmap(overlay);
                canvasLayout2.removeAllViews();
                glowPanel.startAnimation(fadeOutAnimation);
                glowPanel.setVisibility(View.INVISIBLE);
            } else {
                // The static flag is cleared before leaving the editor.
                isResultSaved = false;
                Intent intent = new Intent();
                intent.putExtra("download_item_list", downloadItems);
                setResult(RESULT_OK, intent);
                finish();
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityGlowArt);
        try {
            cacheMap = new HashMap();
            preferences = getSharedPreferences("MyPref", 0);
            // -1 clears the shared selected index for this editor session.
            EditorConfig.selectedIndex = -1;
            displayMetrics = getResources().getDisplayMetrics();
            progressDialog = new ProgressDialog(this);
            // Preset labels, read by position in PresetAdapter.
            colorNames2= new String[]{context.getResources().getString(StringRes.colorLabelFirst), context.getResources().getString(StringRes.colorLabelSecond), context.getResources().getString(StringRes.colorLabelThird), context.getResources().getString(StringRes.colorLabelFourth), context.getResources().getString(StringRes.colorLabelFifth), context.getResources().getString(StringRes.colorLabelSixth), context.getResources().getString(StringRes.colorLabelSeventh), context.getResources().getString(StringRes.colorLabelEighth), context.getResources().getString(StringRes.colorLabelNinth), context.getResources().getString(StringRes.colorLabelTenth), context.getResources().getString(StringRes.colorLabelSixth)};
            fontFileNames=new String[]{context.getResources().getString(StringRes.fontNameFirst),context.getResources().getString(StringRes.fontNameSecond),context.getResources().getString(StringRes.fontNameThird),context.getResources().getString(StringRes.fontNameFourth),context.getResources().getString(StringRes.fontNameFifth),context.getResources().getString(StringRes.fontNameSixth)};
            progressDialog.setMessage(context.getResources().getString(StringRes.progressMessage));
            colorNames= new String[]{context.getResources().getString(StringRes.colorNameFirst), context.getResources().getString(StringRes.colorNameSecond), context.getResources().getString(StringRes.colorNameThird), context.getResources().getString(StringRes.colorNameFourth), context.getResources().getString(StringRes.colorNameFifth), context.getResources().getString(StringRes.colorNameSixth), context.getResources().getString(StringRes.colorNameSeventh)};
            previewImage2 = findViewById(ViewIds.previewImage2);
            glowPanel = findViewById(ViewIds.glowPanel);
            animateButton = findViewById(ViewIds.animateButton);
            canvasLayout2=findViewById(ViewIds.canvasLayout2);
            fontPreviewView=findViewById(ViewIds.fontPreviewView);
            bottomImage = findViewById(ViewIds.bottomImage);
            imageLoader = new OverlayManager();
            stickerContainer =  findViewById(ViewIds.stickerContainer);
            closeImage = findViewById(ViewIds.closeImage);
            canvasLayout = findViewById(ViewIds.canvasLayout);
            bottomPanel = findViewById(ViewIds.bottomPanel);
            previewImage = findViewById(ViewIds.previewImage);
            actionLayout1 = findViewById(ViewIds.actionLayout1);
            actionLayout2 = findViewById(ViewIds.actionLayout2);
            actionLayout3 = findViewById(ViewIds.actionLayout3);
            actionLayout4 = findViewById(ViewIds.actionLayout4);
            activityRef = new WeakReference<>(this);
            colorRecycler = findViewById(ViewIds.colorRecycler);
            frameRecycler = findViewById(ViewIds.frameRecycler);
            // The shared slide and fade animations are loaded once here.
            slideAnimation = AnimationUtils.loadAnimation(getApplicationContext(), AnimRes.slide);
            fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), AnimRes.fadeIn);
            fadeOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), AnimRes.fadeOut);
            borderPanel = (RelativeLayout)findViewById(ViewIds.borderPanel);
            iconImage = (ImageView) findViewById(ViewIds.iconImage);
            closeIcon = (ImageView)findViewById(ViewIds.closeIcon);
            backgroundRecycler = (RecyclerView)findViewById(ViewIds.backgroundRecycler);
            canvasContainer = (ConstraintLayout)findViewById(ViewIds.canvasContainer);
            cardView2 = findViewById(ViewIds.cardView2);
            tabLayout = (SmartTabLayout)findViewById(ViewIds.tabLayout);
            viewPager = (ViewPager)findViewById(ViewIds.viewPager);
            // All these weak references point at this activity or its fragment manager; fragments
            // and views get them through get().
            contextRef2 = new WeakReference<>(this);
            fragmentManagerRef = new WeakReference<>(getSupportFragmentManager());
            callbackRef = new WeakReference<>(this);
            listenerRef = new WeakReference<>(this);
            viewPager2 = (ViewPager2) findViewById(ViewIds.viewPager2);
            // Tabs change only by code or through the tab strip, never by swiping.
            viewPager2.setUserInputEnabled(false);
            tabs = (TabLayout) findViewById(ViewIds.tabs);
            bottomLayout = (RelativeLayout) findViewById(ViewIds.bottomLayout);
            bottomPanel2 = (LinearLayout) findViewById(ViewIds.bottomPanel2);
            fingerPanel = (LinearLayout) findViewById(ViewIds.fingerPanel);
            fontRecycler = (RecyclerView) findViewById(ViewIds.fontRecycler);
            linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
            fontRecycler.setLayoutManager(linearLayoutManager);
            brushRecycler = (RecyclerView) findViewById(ViewIds.brushRecycler);
            LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
            brushRecycler.setLayoutManager(linearLayoutManager2);
            fontSelectPanel = (LinearLayout) findViewById(ViewIds.fontSelectPanel);
            controlPanel = (LinearLayout) findViewById(ViewIds.controlPanel);
            dividerView = findViewById(ViewIds.dividerView);
            panel2 = findViewById(ViewIds.panel2);
            overlayView = findViewById(ViewIds.overlayView2);
            panel4 = findViewById(ViewIds.panel4);
            bottomView = findViewById(ViewIds.bottomView);
            brushPanel = (LinearLayout) findViewById(ViewIds.brushPanel);
            colorOptionLayout = (LinearLayout) findViewById(ViewIds.colorOptionLayout);
            toolbarLayout = findViewById(ViewIds.toolbarLayout);
            opacityPanel = findViewById(ViewIds.opacityPanel);
            bottomBar = (RelativeLayout) findViewById(ViewIds.bottomBar);
            backgroundList = findViewById(ViewIds.backgroundList);
            effectList = findViewById(ViewIds.effectList);
            // effectList starts GONE, which hideEditPanels expects before it fades the list in.
            effectList.setVisibility(View.GONE);
            categoryBar = findViewById(ViewIds.categoryBar);
            textPanel = findViewById(ViewIds.textPanel);
            bottomLayout2 = findViewById(ViewIds.bottomLayout2);
            colorSeekBar = findViewById(ViewIds.colorSeekBar);
            sizeSeekBar = findViewById(ViewIds.sizeSeekBar);
            secondColorSeekBar = findViewById(ViewIds.secondColorSeekBar);
            rotationXSeekBar = findViewById(ViewIds.rotationXSeekBar);
            rotationYSeekBar = findViewById(ViewIds.rotationYSeekBar);
            firstFrame = findViewById(ViewIds.firstFrame);
            overlayFrame = findViewById(ViewIds.overlayFrame);
            backImage = findViewById(ViewIds.backImage);
            doneImage = findViewById(ViewIds.doneImage);
            mainLayer = findViewById(ViewIds.mainLayer);
            containerLayout = (ConstraintLayout) findViewById(ViewIds.containerLayout);
            // Fresh start: a solid default colour (busy true) and no frame to restore. After
            // recreation the flags and paths come back under the keys that onSaveInstanceState
            // writes.
            if (savedInstanceState == null) {
                hasImageResource = false;
                busy = true;
                backgroundColor = getResources().getColor(ColorRes.defaultBackground);
            } else {
                hasImageResource = true;
                isPendingResult = savedInstanceState.getBoolean("isResultProcessStarted", false);
                isActivityResult = savedInstanceState.getBoolean("isActivityResult", false);
                busy = savedInstanceState.getBoolean("isColor", false);
                backgroundColor = savedInstanceState.getInt("selectedColor", 0);
                savedPath = savedInstanceState.getString("backgroundPath");
                framePosition = savedInstanceState.getInt("framePosition", 0);
                frameDownloadedPath = savedInstanceState.getString("frameDownloadedPath");
                dialogPending = savedInstanceState.getBoolean("isGoGallery");
                isGallery = savedInstanceState.getBoolean("isGallery");
            }
            loadContent();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onEdit(View view) {
        hasSavedText = true;
        showTextInput();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            outState.putBoolean("isResultProcessStarted", isPendingResult);
            // A pending child result also sets "isActivityResult", so the recreated activity
            // leaves the options dialog to loadContent.
            if (isPendingResult) {
                outState.putBoolean("isActivityResult", true);
            }
            outState.putBoolean("isColor", busy);
            outState.putInt("selectedColor", backgroundColor);
            outState.putString("backgroundPath", savedPath);
            outState.putInt("framePosition", framePosition);
            outState.putString("frameDownloadedPath", frameDownloadedPath);
            outState.putBoolean("isGoGallery", dialogPending);
            outState.putBoolean("isGallery", isGallery);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void setBackgroundColor(int backgroundColor) {
        try {
            hideAllBorders();
            clearEditing();
            backgroundBitmap = null;
            busy = true;
            this.backgroundColor = backgroundColor;
            canvasLayout.setBackgroundColor(backgroundColor);
            canvasLayout.postInvalidate();
            canvasLayout.requestLayout();
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onParticleDraw() {
        clearEditing();
        hideAllBorders();
    }


    /**
     * Resets the finger drawing without asking for confirmation.
     */
    public void onResetRequested() {
        try {
            clearEditing();
            resetFingerView(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private int minOf(int first, int second) {
        return Math.min(first, second);
    }


    private void handleStateReset() {}


    private void onViewReleased() {}


    /**
     * Key 4 is KeyEvent.KEYCODE_BACK; other keys are passed on.
     */
    private boolean onDialogKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        // back key closes the dialog
        if (keyCode == 4) {
            dialog.cancel();
            return true;
        }
        return false;
    }


    private void onDialogCancelClick(View view) {
        dialog.cancel();
    }



    /**
     * Runs on an io thread: writes maskBitmap to the media store under lastSaveTime and returns
     * its Uri, with cancelChecker passed along.
     */
    private Uri saveResultStep(String s) {
        return MediaStoreUtils.saveBitmap(getApplicationContext(), maskBitmap, lastSaveTime, cancelChecker);
    }


    /**
     * Returns null for a position with no entry; callers cast the result to the fragment type they
     * expect.
     */
    public Fragment getFragment(int position) {
        return (Fragment) effectsByPosition.get(position);
    }


    @Override
    public void onDelete(View view) {}


    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onRotateDown(View view) {}


    @Override
    public void onRotateMove(View view) {}


    @Override
    public void onRotateUp(View view) {}


    @Override
    public void onScaleDown(View view) {}


    @Override
    public void onScaleMove(View view) {}


    @Override
    public void onScaleUp(View view) {}


    @Override
    public void onTouchDown(View view) {
        onViewSelected(view);
    }


    @Override
    public void onTouchMove(View view) {}


    @Override
    public void onTouchUp(View view) {
        onViewReleased();
    }


    @Override
    public void onStateChanged(boolean changed) {
        refreshState();
    }


    @Override
    public void onStateReset() {
        handleStateReset();
    }


    @Override
    public void onBack(boolean isBack) {
        clearEditing();
    }

    // Shows only the given one of the five text-tool panels, as showCategoryPanel and showToolPanel do.
    private void showOnlyPanel(View shown) {
        for (View panel : new View[]{categoryBar, backgroundList, textPanel, effectList, bottomBar}) {
            // Each other visible panel is set GONE and faded out; INVISIBLE panels are left alone.
            if (panel != shown && panel.getVisibility() == View.VISIBLE) {
                panel.setVisibility(View.GONE);
                panel.startAnimation(fadeOutAnimation);
            }
        }
        // shown is revealed only from GONE; an INVISIBLE one stays hidden.
        if (shown.getVisibility() == View.GONE) {
            shown.setVisibility(View.VISIBLE);
            shown.startAnimation(fadeInAnimation);
        }
    }

    /**
     * Makes categoryBar the visible text-tool panel.
     */
    private void showDefaultPanel() {
        showOnlyPanel(categoryBar);
    }

    /**
     * Makes the font list the visible text-tool panel.
     */
    private void showBorderPanel() {
        showOnlyPanel(backgroundList);
    }

    private void toggleSoftKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }

    private void postRefresh() {
        // The keyboard request runs 400 ms after showTextInput, which has called dialog2.show by
        // then.
        textInput.postDelayed(this::showKeyboard, 400L);
    }

    private void showFullscreenDialog() {
        // Shown only once the dialog exists and is not already showing.
        if (fullscreenDialog != null && !fullscreenDialog.isShowing()) {
            fullscreenDialog.show();
        }
    }

    // Asks before the finger drawing is cleared: yes resets it, no or back closes the dialog.
    private void showConfirmDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(LayoutIds.dialogReset);
        dialog.setOnKeyListener(this::onDialogKey);
        // Yes runs resetFingerView with the button view; no only cancels.
        dialog.findViewById(ViewIds.resetYes).setOnClickListener(this::resetFingerView);
        dialog.findViewById(ViewIds.resetNo).setOnClickListener(this::onDialogCancelClick);
        dialog.show();
    }

    private void refreshState() {}

    // A solid square of the given colour, shown as a brush preset thumbnail.
    private Bitmap createColorSwatch(int color) {
        // Each swatch is a 100 by 100 bitmap filled with one colour.
        Bitmap swatch = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        swatch.eraseColor(color);
        return swatch;
    }

    // Downloads every URL of downloadUrls into cacheDir; downloadedPaths lists the files saved and
    // hasError tells that one failed. Returns the last saved path, or null when none was saved.
    private String resolveAssetPath(String name) {
        String saved = null;
        downloadedPaths.clear();
        for (Object url : downloadUrls) {
            // Each file goes into cacheDir, the folder chosen by onStickerClick, named after the
            // URL's last segment.
            File file = new File(cacheDir, ((String) url).substring(((String) url).lastIndexOf('/') + 1));
            // try-with-resources closes both streams, whether the copy finishes or throws.
            try (InputStream in = new URL(ContentServer.url((String) url)).openStream();
                 FileOutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[2048];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                saved = file.getAbsolutePath();
                downloadedPaths.add(saved);
            } catch (Exception e) {
                // A partly written file is deleted so that the next name check does not count it
                // as present.
                file.delete();
                hasError = true;
                e.printStackTrace();
            }
        }
        return saved;
    }

    /**
     * Rethrows any Throwable without declaring it: the unchecked cast to T lets the compiler
     * accept a checked exception.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


    /**
     * Brush colour swatches for the FingerView: one item per entry of items, tinted with colors at
     * the same index. A tap makes that index lastSelected, and rebinding that item sets the brush
     * colour.
     */
    public class ColorAdapter extends RecyclerView.Adapter {
        private LayoutInflater inflater;
        private final String[] colors;
        private Context context;
        private BrushType listener;
        private Animation animation;
        private final FingerView brushView;
        private boolean isSelectedItem;
        private final ArrayList items;

        public ColorAdapter(Context context, ArrayList data, BrushType emptyStatePolicy, String[] colors, FingerView brushView) {
            this.items = data;
            this.setup(context, emptyStatePolicy);
            this.colors = colors;
            this.brushView = brushView;
            this.animation = AnimationUtils.loadAnimation(context, AnimRes.itemSelected);
        }

        private void setup(Context context, BrushType listener) {
            this.listener = listener;
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        // onClick Listener for view
        private void onItemClick(ColorViewHolder colorHolder, int position, View view) {
            try {
                // The content description numbers items from 1.
                colorHolder.colorImage.setContentDescription(GlowArtActivity.this.context.getResources().getString(StringRes.colorContentDescription)+(colorHolder.getAdapterPosition()+1));
                hideAllBorders();
                clearEditing();
                isSelectedItem = true;
                lastSelected = position;
                // notifyDataSetChanged rebinds every item, and bindItem then applies the new
                // lastSelected to the brush.
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void bindItem(@NonNull ColorViewHolder colorHolder, @SuppressLint("RecyclerView") int position) {
            try {
                int color2;
                // Only PENSILS adapters drive the brush; showOptionsForCategory passes PENSILS for
                // every palette.
                if (listener ==BrushType.PENSILS) {
                    // The selected swatch sets EditorConfig.colorValue and the brush colour, and
                    // is drawn 1.2 times larger; the others are at scale 1.
                    if (lastSelected == position) {
                        EditorConfig.colorValue = 0;
                        EditorConfig.colorValue = Color.parseColor(colors[position]);
                        EditorConfig.colorValue = Color.parseColor(colors[position]);
                        if (brushView != null)
                            brushView.setBrushColor(Color.parseColor(colors[position]));
                        colorHolder.colorImage.setScaleX(1.2f);
                        colorHolder.colorImage.setScaleY(1.2f);
                        colorHolder.borderImage.setScaleX(1.2f);
                        colorHolder.borderImage.setScaleY(1.2f);
                    } else {
                        colorHolder.colorImage.setScaleX(1);
                        colorHolder.colorImage.setScaleY(1);
                        colorHolder.borderImage.setScaleX(1);
                        colorHolder.borderImage.setScaleY(1);
                    }
                }
                for (int i = 0; i < items.size(); i++) {
                    if (position == i) {
                        animation = AnimationUtils.loadAnimation(context, AnimRes.itemSelected);
                        colorHolder.selectedOverlay.setVisibility(View.VISIBLE);
                        if (!isSelectedItem) {
                            colorHolder.selectedOverlay.startAnimation(animation);
                        }
                    }
                }
                DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                // Each swatch is a ninth of the screen width wide and a quarter of it tall: 1080
                // gives 120 by 270.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(metrics.widthPixels / 9, (metrics.widthPixels / 4));
                colorHolder.colorImage.setLayoutParams(params);
                colorHolder.borderImage.setLayoutParams(params);
                // The swatch is tinted with colors[position].
                for (color2 = 0; color2 < colors.length; color2++) {
                    if ((position == color2)) {
                        colorHolder.colorImage.setColorFilter(Color.parseColor(colors[color2]));
                    }
                }
                colorHolder.colorImage.setOnClickListener(view -> onItemClick(colorHolder, position, view));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @NonNull
        @Override
        public ColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = inflater.inflate(LayoutIds.colorItem, null);
            return new ColorViewHolder(view);
        }

        /**
         * The count comes from items, so colors must be at least as long.
         */
        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItem((ColorViewHolder) holder, position);
        }

        class ColorViewHolder extends RecyclerView.ViewHolder {
            private final RelativeLayout selectedOverlay;
            private final ImageView colorImage, borderImage;

            ColorViewHolder(View itemView) {
                super(itemView);
                colorImage = (ImageView) itemView.findViewById(ViewIds.colorImage);
                borderImage = (ImageView)itemView.findViewById(ViewIds.borderImage);
                selectedOverlay = (RelativeLayout)itemView.findViewById(ViewIds.selectedOverlay);
            }
        }
    }


    /**
     * Gradient samples: each item draws the selected layer's text with a vertical gradient from
     * colorPalette1 to colorPalette2 at its index. A tap applies that gradient to every bordered
     * text layer.
     */
    public class ColorAdapter2 extends RecyclerView.Adapter {
        private final Context context;
        ColorAdapter2(Context context) {
            this.context = context;
        }
        class ColorViewHolder extends RecyclerView.ViewHolder {
            private final TextView previewText;
            private final RelativeLayout selectionFrame;

            ColorViewHolder(View view) {
                super(view);
                previewText = (TextView) view.findViewById(ViewIds.primaryViewId);
                selectionFrame = view.findViewById(ViewIds.secondaryViewId);
                previewText.setTextColor(context.getResources().getColor(ColorRes.colorText));
            }
        }

        private void onColorItemClick(final ColorViewHolder holder, final int position, View view) {
            // Only the old and the new item are rebound.
            previousIndex = gradientPosition;
            gradientPosition = holder.getAdapterPosition();
            notifyItemChanged(previousIndex);
            notifyItemChanged(holder.getAdapterPosition());
            int childCount = stickerContainer.getChildCount();
            for (int k = 0; k < childCount; k++) {
                View childAt = stickerContainer.getChildAt(k);
                if ((childAt instanceof EditableStickerView)) {
                    EditableStickerView sticker = (EditableStickerView) childAt;
                    if (sticker.getBorderVisibility()) {
                        // The gradient is applied by position, which must lie within both palette
                        // arrays.
                        sticker.setGradientColors(EditorConfig.colorPalette1[position], EditorConfig.colorPalette2[position]);
                        sticker.setGradientPosition(position);
                        sticker.setFillType("gradient");
                    }
                }
            }
            holder.previewText.setContentDescription(GlowArtActivity.this.context.getResources().getString(StringRes.gradientDescPrefix) + (gradientPosition + 1));
        }

        public void bindColor(ColorViewHolder holder, int position) {
            int index = holder.getAdapterPosition();
            try {
                int[] colors = new int[]{EditorConfig.colorPalette1[index], EditorConfig.colorPalette2[index]};
                float[] positions = new float[]{0.0f, 1.0f};
                TextPaint textPaint = new TextPaint(1);
                // Text size 80 with a gradient from y 0 to 50, mirrored beyond that, so taller
                // glyphs repeat the colours in reverse.
                textPaint.setTextSize(80.0f);
                textPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/designfont1.otf"));
                textPaint.setShader(new LinearGradient(0.0f, 0.0f, 0.0f, 50.0f, colors, positions, Shader.TileMode.MIRROR));
                holder.previewText.getPaint().set(textPaint);
                // The sample shows the text of the last bordered text layer; with none,
                // setText(null) leaves it empty.
                String text = null;
                int childCount = stickerContainer.getChildCount();
                for (int l = 0; l < childCount; l++) {
                    View childAt = stickerContainer.getChildAt(l);
                    if ((childAt instanceof EditableStickerView) && ((EditableStickerView) childAt).getBorderVisibility()) {
                        text = ((EditableStickerView) childAt).getText();
                    }
                }
                holder.previewText.setText(text);
                holder.previewText.setOnClickListener(view -> onColorItemClick(holder, index, view));
                if (gradientPosition == index) {
                    holder.previewText.setBackgroundResource(ResourceIds.selectedBackground);
                } else {
                    holder.previewText.setBackgroundResource(ColorRes.colorUnselected);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.colorItemLayout, parent, false);
            return new ColorViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // The count comes from colorPalette1, so colorPalette2 must be at least as long.
            return EditorConfig.colorPalette1.length;
        }

        void setSelectedPosition(int position) {
            gradientPosition = position;
        }

        void refresh() {
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindColor((ColorViewHolder) holder, position);
        }
    }


    /**
     * Font choices from colorList. A local font applies at once to every bordered text layer; a
     * font that is still remote is downloaded by FontDownloadTask and applied to the last layer.
     */
    public class FontAdapter extends RecyclerView.Adapter {
        class FontViewHolder extends RecyclerView.ViewHolder {
            private final ImageView thumbImage;
            private final RelativeLayout selectionFrame;
            private final CardView progressCard;

            FontViewHolder(View view) {
                super(view);
                thumbImage = (ImageView) view.findViewById(ViewIds.primaryViewId);
                selectionFrame = view.findViewById(ViewIds.secondaryViewId);
                progressCard = view.findViewById(ViewIds.cardViewId);
            }
        }

        FontAdapter() {}

        private void onFontItemClick(final FontViewHolder holder, final int position, View view) {
            try {
                // Taps are refused while a font download runs.
                if (fontDownloading) {
                    Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.busyMessage), Toast.LENGTH_SHORT).show();
                } else {
                    previousIndex = currentSlot;
                    currentSlot = holder.getAdapterPosition();
                    notifyItemChanged(previousIndex);
                    notifyItemChanged(holder.getAdapterPosition());
                    ArtItem item = (ArtItem) colorList.get(holder.getAdapterPosition());
                    int childCount = stickerContainer.getChildCount();
                    // Items whose path is not "offline" hold a URL in getPath(), which
                    // FontDownloadTask opens directly.
                    if (item.getPath().equals("offline")) {
                        for (int i = 0; i < childCount; i++) {
                            View childAt = stickerContainer.getChildAt(i);
                            if ((childAt instanceof EditableStickerView) && ((EditableStickerView) childAt).getBorderVisibility()) {
                                // Positions 0 and 1 are the bundled asset fonts.
                                if (position < 2) {
                                    ((EditableStickerView) childAt).setTextFont(fontAssetNames[position]);
                                    ((EditableStickerView) childAt).setTextFontPosition(currentSlot);
                                } else {
                                    // Every file whose name contains "font" plus the 1-based
                                    // position and a dot is applied, so the last match in
                                    // listFiles() order wins. Position 2 matches "font3.", not
                                    // "font30".
                                    for (File file : fontsDir.listFiles()) {
                                        String fontName = file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf("/") + 1);
                                        if (fontName.contains("font" + (position + 1) + ".")) {
                                            ((EditableStickerView) childAt).setTextFont(fontName);
                                            ((EditableStickerView) childAt).setTextFontPosition(currentSlot);
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // The font is not on the device yet: download it and apply it to the last child view
                        View latestView = null;
                        // The loop leaves latestView at the last child of stickerContainer.
                        for (int m = 0; m < childCount; m++) {
                            latestView = stickerContainer.getChildAt(m);
                        }
                        // No URLs are passed; the task reads the item's path itself.
                        new FontDownloadTask(item, latestView, currentSlot, holder.progressCard).execute(new String[0]);
                    }
                }
                holder.thumbImage.setContentDescription(context.getResources().getString(StringRes.fontDescPrefix) + (currentSlot + 1));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void bindFont(FontViewHolder holder, int position) {
            try {
                ArtItem item = (ArtItem) colorList.get(position);
                // Glide loads the preview resource into the thumbnail.
                Glide.with(getApplicationContext()).load(item.getPreviewRes()).into(holder.thumbImage);
                holder.thumbImage.setOnClickListener(view -> onFontItemClick(holder, position, view));
                // The item at currentSlot gets the selected background.
                if (currentSlot == position) {
                    holder.selectionFrame.setBackgroundResource(ResourceIds.selectedBackground);
                } else {
                    holder.selectionFrame.setBackgroundResource(ColorRes.colorUnselected);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.fontItemLayout, parent, false);
            return new FontViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return colorList.size();
        }

        void setSelectedPosition(int position) {
            currentSlot = position;
        }

        void refresh() {
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindFont((FontViewHolder) holder, position);
        }
    }


    /**
     * Downloads one font file into fontsDir on AsyncTask's background thread. Back on the main
     * thread, it marks the catalogue entry offline and applies the font to targetView.
     */
    private class FontDownloadTask extends AsyncTask {
        private final ArtItem fontItem;
        private final View targetView;
        int position;

        FontDownloadTask(ArtItem item, View target, int pos, final CardView cardView) {
            // The card goes into the activity field progressCard, which onPreExecute shows and
            // applyDownloadedFont hides.
            progressCard = cardView;
            fontItem = item;
            position = pos;
            targetView = target;
        }

        public String downloadFont(String... urls) {
            HttpURLConnection connection = null;
            InputStream inputStream = null;
            FileOutputStream fileOutput = null;
            File fontFile = null;
            try {
                connection = (HttpURLConnection) new URL(ContentServer.url(fontItem.getPath())).openConnection();
                connection.connect();
                inputStream = connection.getInputStream();
                fontFile = new File(fontsDir,fontItem.getPath().substring(fontItem.getPath().lastIndexOf("/") + 1));
                // An older copy of the same font is replaced.
                if (fontFile.exists()) {
                    fontFile.delete();
                }
                fileOutput = new FileOutputStream(fontFile);
                byte[] buffer = new byte[1024];
                while (true) {
                    int bytesRead = inputStream.read(buffer);
                    if (bytesRead == -1) {
                        // The end of the stream returns the saved path; the finally block then
                        // closes the streams and disconnects.
                        return fontFile.getAbsolutePath();
                    }
                    fileOutput.write(buffer, 0, bytesRead);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A partly written file is removed, and null reports the failure.
                if (fontFile != null && fontFile.exists())
                    fontFile.delete();
                return null;
            } finally {
                try { if (fileOutput != null) fileOutput.close(); } catch (IOException e) { e.printStackTrace(); }
                try { if (inputStream != null) inputStream.close(); } catch (IOException e) { e.printStackTrace(); }
                if (connection != null) connection.disconnect();
            }
        }

        protected void applyDownloadedFont(String fontPath) {
            super.onPostExecute(fontPath);
            try {
                // Taps on the font list are accepted again, whatever the outcome.
                fontDownloading = false;
                progressCard.setVisibility(View.GONE);
                if (fontPath != null) {
                    // position counts from the start of colorList, which begins with
                    // integerIdsTenth.length bundled fonts. With 10 bundled fonts, position 12
                    // uses entry 2 of integerIdsEleventh.
                    fontItem.setPreviewRes(AssetCatalog.integerIdsEleventh[position - AssetCatalog.integerIdsTenth.length]);
                    fontItem.setPath("offline");
                    fontItem.setDownloadRequired(false);
                    fontAdapter.notifyItemChanged(position);
                    // The layer receives the file name, not the full path.
                    String fontFileName = fontPath.substring(fontPath.lastIndexOf("/") + 1);
                    ((EditableStickerView) targetView).setTextFont(fontFileName);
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
                progressCard.setVisibility(View.VISIBLE);
                fontDownloading = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public Object doInBackground(Object[] urls) {
            return downloadFont((String[]) urls);
        }

        @Override
        protected void onPostExecute(Object result) {
            applyDownloadedFont((String) result);
        }
    }


    /**
     * Brush presets: item 0 shows the none icon, and the others show the swatch bitmaps from
     * imageList with labels tinted in their colour. A tap starts a fade, and
     * StyleAnimationListener receives the tapped position.
     */
    public class PresetAdapter extends RecyclerView.Adapter {
        final GlowArtActivity activity = GlowArtActivity.this;
        private final Context context;
        private final int[] colors;
        private final String[] labels;
        private Animation fadeAnimation;
        private LayoutInflater inflater;
        int itemLayoutId;

        PresetAdapter(Context context, int[] colors, String[] labels) {
            this.context = context;
            this.colors = colors;
            this.labels = labels;
            fadeAnimation = AnimationUtils.loadAnimation(context, AnimRes.fadeIn);
            initInflater();
        }

        private void initInflater() {
            inflater = LayoutInflater.from(context);
            fadeAnimation = AnimationUtils.loadAnimation(context, AnimRes.fadeIn);
            itemLayoutId = LayoutIds.presetItemLayout;
        }

        public class PresetViewHolder extends RecyclerView.ViewHolder {
            private final ImageView thumbImage;
            private final ImageView selectedMark;
            private final TextView labelText;

            public PresetViewHolder(View view) {
                super(view);
                thumbImage = view.findViewById(ViewIds.thumbViewId);
                selectedMark = (ImageView) view.findViewById(ViewIds.selectedMarkViewId);
                labelText = view.findViewById(ViewIds.labelViewId);
            }
        }

        private void onPresetItemClick(final PresetViewHolder holder, final int position, View view) {
            try {
                // The selection indices live on the activity and survive a rebuild of this
                // adapter.
                previousPresetIndex = selectedPresetIndex;
                selectedPresetIndex = holder.getAdapterPosition();
                notifyItemChanged(previousPresetIndex);
                notifyItemChanged(holder.getAdapterPosition());
                holder.thumbImage.startAnimation(fadeAnimation);
                holder.thumbImage.setContentDescription(labels[position]);
                fadeAnimation.setAnimationListener(new StyleAnimationListener(this, position));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void bindPreset(PresetViewHolder holder, int position) {
            int index = holder.getAdapterPosition();
            // Item 0 is the none entry; any other index reads imageList and colorPalette at that
            // index.
            if (index == 0) {
                holder.thumbImage.setImageResource(ResourceIds.noneIcon);
                holder.labelText.setText(labels[index]);
                holder.labelText.setTextColor(getResources().getColor(ColorRes.labelColor));
            } else {
                holder.thumbImage.setImageBitmap((Bitmap) imageList.get(index));
                holder.labelText.setText(labels[index]);
                holder.labelText.setTextColor(colorPalette[index]);
            }
            holder.thumbImage.setOnClickListener(view -> onPresetItemClick(holder, index, view));
            // The selected item shows its mark; the none entry resets its icon either way.
            if (selectedPresetIndex == index) {
                if (index == 0) {
                    holder.thumbImage.setImageResource(0);
                    holder.selectedMark.setVisibility(View.VISIBLE);
                    holder.thumbImage.setImageResource(ResourceIds.noneIcon);
                } else {
                    holder.selectedMark.setVisibility(View.VISIBLE);
                }
            } else {
                holder.selectedMark.setVisibility(View.INVISIBLE);
                if (index == 0) {
                    holder.thumbImage.setImageResource(ResourceIds.noneIcon);
                }
            }
        }

        @Override
        public PresetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(itemLayoutId, parent, false);
            return new PresetViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // The count comes from colors, so imageList, colorPalette and labels must be at least
            // as long.
            return colors.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindPreset((PresetViewHolder) holder, position);
        }
    }


    // Sizes every item so that all items share the available width or height equally
    public static class SpanningLinearLayoutManager extends LinearLayoutManager {
        /**
         * Splits the space inside the padding equally among all items: 1000 px across 8 items
         * gives 125 px each.
         */
        private RecyclerView.LayoutParams applyItemSize(RecyclerView.LayoutParams params) {
            if (getOrientation() == LinearLayoutManager.HORIZONTAL) {
                params.width = (int) Math.round(((double) getHorizontalSpace()) / ((double) getItemCount()));
            } else if (getOrientation() == LinearLayoutManager.VERTICAL) {
                params.height = (int) Math.round(((double) getVerticalSpace()) / ((double) getItemCount()));
            }
            return params;
        }

        public SpanningLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public boolean canScrollHorizontally() {
            // Scrolling is off in both directions, since the items are sized to fit.
            return false;
        }

        @Override
        public boolean canScrollVertically() {
            return false;
        }

        private int getHorizontalSpace() {
            // Width between the left and right padding.
            return getWidth() - getPaddingRight() - getPaddingLeft();
        }

        private int getVerticalSpace() {
            return getHeight() - getPaddingBottom() - getPaddingTop();
        }

        @Override
        public RecyclerView.LayoutParams generateDefaultLayoutParams() {
            return applyItemSize(super.generateDefaultLayoutParams());
        }

        @Override
        public RecyclerView.LayoutParams generateLayoutParams(Context context, AttributeSet attrs) {
            return applyItemSize(super.generateLayoutParams(context, attrs));
        }

        @Override
        public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
            return applyItemSize(super.generateLayoutParams(params));
        }

        @Override
        public boolean checkLayoutParams(RecyclerView.LayoutParams layoutParams) {
            return super.checkLayoutParams(layoutParams);
        }
    }
}

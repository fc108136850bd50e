/*
 * Runs the profile-picture editor. The user's photo sits in a square container under a mask and an
 * art overlay, and can be dragged, pinch-zoomed and rotated. The user can add image and text
 * stickers and a freehand drawing layer, and the result is captured, saved and opened in
 * SetProfileActivity. onCreate binds the views and reads its start values from the Intent or the
 * saved Bundle, then loadProfileImage runs loadAssets on a background thread and builds the
 * adapters, dialogs and listeners on the main thread. Most background steps follow one pattern:
 * createSource emits a single empty string, map does the real work on Schedulers.io, and the
 * result is handled on the main thread. The static fields configHelper, currentEditView, the two
 * fade animations and mainMenuLayout are shared by every method and callback that changes the
 * selection.
 */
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
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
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
import android.util.SparseArray;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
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

import adapter.EditorOptionAdapter;
import adapter.LayerPagerAdapter;

import app.network.ContentServer;
import app.network.NetworkUtils;
import app.photo.backgrounds.BackgroundPickerFragment;
import app.resources.ActivityCallback;
import app.resources.AnimRes;
import app.resources.ArtItem;
import app.resources.AssetCatalog;
import app.resources.ColorRes;
import app.resources.EditorCallback;
import app.resources.FingerView;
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
import imaging.BitmapLoader;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import util.FileComparator;
import views.EditableStickerView;
import views.FontPickerDialog;
import views.OverlayManager;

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

public class ProfilePicEditActivity extends BaseActivity implements EditorOptionAdapter.OnMainItemListener, EditorOptionAdapter.OnFrameListener, EditableStickerView.StickerListener, EditorOptionAdapter.OnDotListener, FontPickerDialog.ItemListener, EditorCallback, BackgroundPickerFragment.Listener, ActivityCallback, StickerCategoryFragment.OnStickerClickListener, EditTextBackEvent.BackListener {

    /**
     * The StickerView2 currently in edit mode. setCurrentSticker, onEdit and onTop each take the
     * previous one out of edit before storing the new one. clearEditStates switches it off but
     * keeps the reference. Being static, it is shared by every instance of the activity.
     */
    private static StickerView2 configHelper;
    /**
     * The StickerView2 most recently added, touched or opened for text editing. addSticker
     * replaces it in canvasLayout while a text sticker is being re-made, and the delete callback
     * removes it from both canvasLayout and overlayLayout.
     */
    public static StickerView2 currentEditView;
    /**
     * The fade animations are loaded by loadAssets on a background thread. They are static and
     * stay null until that first load finishes, so the panel methods that start them only work
     * after loadProfileImage has reached its main-thread setup.
     */
    private static Animation fadeInAnimation;
    private static Animation fadeOutAnimation;
    /**
     * Set when the drawing panel opens from the main menu, and cleared when the last back press
     * leaves the activity.
     */
    public static boolean isPanelOpen;
    /**
     * The main tool menu. It is hidden while a text sticker is being edited and shown again when
     * editing ends. Like the animations it is static, so every instance shares it.
     */
    private static RelativeLayout mainMenuLayout;
    /**
     * The gallery entry whose pack is being downloaded. onStickerClick stores it, and a download
     * that fully succeeds removes it from galleryPaths.
     */
    private FontItem pendingItem;
    /**
     * Square, centred layout params for imageContainer. They are rebuilt with the current canvas
     * size each time the photo or the art changes.
     */
    private RelativeLayout.LayoutParams canvasLayoutParams;
    private String artResourceName;
    /**
     * The folder the next sticker download writes into. onStickerClick points it at the clicked
     * category's folder before downloadFiles runs.
     */
    private File downloadDir;
    Animator revealAnimator;
    /**
     * The default mask resource, decoded by loadAssets and by prepareDecodedBitmaps. invertMask
     * turns it into originalBitmap.
     */
    private Bitmap defaultBitmap;
    /**
     * The photo decoded from finalGalleryPath after a gallery result. onSaveResult shows it only
     * when it is not null.
     */
    private Bitmap decodedBitmap;
    ConstraintLayout bottomToolbar;
    /**
     * True while a FontDownloadTask runs. During that time a font tap shows a toast instead of
     * starting a second download.
     */
    private boolean isFontDownloading;
    ImageView backButtonIcon2;
    FrameLayout leftPanelFrame;
    ImageView undoIcon;
    /**
     * Shows the user's photo and carries the ImageTouchListener. Its width and height also decide
     * the side of the square container.
     */
    private ImageView maskedImageView;
    FrameLayout rightPanelFrame;
    ImageView redoIcon;
    /**
     * Shows shapeOverlayBitmap, the art chosen in the art grid, above the photo.
     */
    private ImageView maskOverlayView;
    /**
     * The drag, zoom and rotate handler for maskedImageView. A fresh instance is installed each
     * time a new photo or art is applied, and the old one's matrix state is dropped with it.
     */
    private ImageTouchListener touchListener;
    /**
     * Blocks input while loadProfileImage prepares the editor. Its main-thread setup dismisses it.
     */
    private ProgressDialog progressDialog;
    private RecyclerView shapeList;
    /**
     * The text entry dialog, built in loadProfileImage. showTextInput opens it, and its buttons
     * either add a text sticker or update the one being edited.
     */
    private Dialog textDialog;
    /**
     * The adapter for the main menu strip, built from the six icons, colours and titles.
     */
    private EditorOptionAdapter toolsAdapter;
    private EditTextBackEvent textInput;
    /**
     * Holds every sticker and text view. Edits from the sliders and grids apply to the text
     * children whose border is visible, which is how the selected text is found.
     */
    RelativeLayout canvasLayout;
    private LinearLayout artPanel;
    private RelativeLayout overlayLayout;
    /**
     * File path of the sticker picked in a category page. onStickerSelected sets it and loadBitmap
     * reads it.
     */
    private String imagePath;
    /**
     * True while an ArtDownloadTask runs. During that time an art tap shows a toast instead of
     * starting a download.
     */
    private boolean isDownloading;
    private ImageView closeIcon;
    private RelativeLayout bottomLayout;
    /**
     * The folder of downloaded fonts, created by loadAssets. Which catalogue fonts count as
     * offline depends on the files in this folder.
     */
    private File fontDir;
    /**
     * Set by downloadFiles when any file of the current pack fails, and reset on each pack click.
     * When it is true the pack stays in the gallery list and a toast reports the failure.
     */
    private boolean downloadFailed;
    /**
     * The sticker pager. Swiping is disabled, so pages change only through the tabs or
     * setCurrentItem.
     */
    private ViewPager2 pager;
    /**
     * The background file of the art being downloaded. It is set on the task's worker thread and
     * read by onArtDownloaded after the task finishes.
     */
    private File artFile;
    /**
     * True from starting ShapeCropActivity until the cropped shape is added as a sticker. It is
     * kept across recreation through the saved Bundle.
     */
    private boolean isShapeActivity;
    /**
     * Weak reference to this activity. When gallery pages are created it is cast to the sticker
     * click listener.
     */
    private WeakReference listenerRef;
    /**
     * A shared result slot. loadBitmap and loadRotatedBitmap both write their decoded picture here
     * for their main-thread handlers to read.
     */
    private Bitmap loadedBitmap;
    /**
     * The progress indicator of the item being downloaded. Both download tasks show it when they
     * start and hide it when they finish, and each new download overwrites it.
     */
    private CardView progressCard;
    /**
     * The inverted default mask, shown in backButtonIcon2.
     */
    Bitmap originalBitmap;
    /**
     * Time stamp taken when the capture succeeds. It is the saved image's id and part of the Media
     * name.
     */
    private long imageId;
    /**
     * The photo decoded from finalGalleryPath and shown in maskedImageView.
     */
    private Bitmap maskBitmap;
    private ArtAdapter artAdapter;
    /**
     * Shadow amount of the selected text: the discrete slider's progress divided by ten.
     * restoreTextState multiplies it back by ten to move the slider.
     */
    private float shadowProgress;
    /**
     * The art overlay drawn over the photo. Bundled art is read from resources and downloaded art
     * from the file at profileBackground.
     */
    private Bitmap shapeOverlayBitmap;
    private CardView confirmButton;
    /**
     * Text of the selected sticker as last seen by the gradient grid, used to label each gradient
     * preview. The text dialog's close button sets it to null.
     */
    String currentText;
    /**
     * The save button. A click starts clickAnimation, and the capture runs when that animation
     * ends.
     */
    private ImageButton animatedButton;
    private CardView cancelButton;
    /**
     * The image option dialog shown after a photo is picked. It offers the shape crop or the
     * full-photo path.
     */
    private Dialog mainDialog;
    /**
     * The text colour slider. Its maximum of 1791 is set in loadProfileImage.
     */
    private ColorPickerSeekBar colorPickerSeekBar;
    private Animation clickAnimation;
    private AppCompatImageView textDoneButton;
    /**
     * A card in the text dialog. It is made non-focusable while the user types so that focus stays
     * in textInput.
     */
    private CardView fontCard;
    private RelativeLayout fontLayout;
    /**
     * Text colour slider progress of the selected sticker. beginStickerEdit copies it from the
     * sticker, and the colour listener writes it back.
     */
    private int textShadowSeekProgress;
    private int screenWidth;
    private View firstTouchView;
    /**
     * Shadow colour slider progress of the selected sticker, copied and written back in the same
     * way.
     */
    private int shadowSeekProgress;
    private int screenHeight;
    private CardView artCard;
    private DisplayMetrics displayMetrics;
    /**
     * Background URLs, read by the same index as artIconUrls.
     */
    private String[] artNames;
    /**
     * The gradient grid, backed by fontAdapter.
     */
    private RecyclerView colorListView;
    private TabLayout tabLayout;
    /**
     * The main menu strip, backed by toolsAdapter.
     */
    private RecyclerView horizontalToolRecycler;
    /**
     * The font grid, backed by adapter. showStickerGrid gives it a four-column layout.
     */
    private RecyclerView fontList;
    /**
     * Adapter for bottomShapeList, built from AssetCatalog.intIdsSecond in the DOTS section.
     */
    private EditorOptionAdapter toolAdapter;
    /**
     * Y rotation of the selected text. beginStickerEdit keeps it in slider units (the angle plus
     * 180), while the slider listener stores the plain angle.
     */
    private int rotationYProgress;
    private View secondTouchView;
    private RecyclerView bottomShapeList;
    /**
     * X rotation of the selected text, kept with the same two meanings as the Y value.
     */
    private int rotationXProgress;
    /**
     * Each ...Loaded flag records that the pager already has that category's page.
     * onDownloadResult reads the flag to choose between creating the page and appending to it.
     */
    private boolean expressionLoaded;
    private View fourthTouchView;
    String profileBackground;
    LinearLayout bottomBar;
    private boolean characterLoaded;
    private View fifthTouchView;
    private boolean funnyLoaded;
    private GradientAdapter fontAdapter;
    private boolean carLoaded;
    private LinearLayout bgLayout;
    private SeekBar alphaSeekBar;
    private boolean smileyLoaded;
    private LinearLayout shadowLayout;
    private SeekBar rotationYSeekBar;
    private boolean foodLoaded;
    private LinearLayout alignLayout;
    private String stickerDirPath;
    private boolean animalLoaded;
    private LinearLayout sizeTab;
    private boolean birdLoaded;
    private LinearLayout blendLayout;
    private boolean featherLoaded;
    private ConstraintLayout bottomPanel;
    private LinearLayout compositePanel;
    private boolean loveLoaded;
    private boolean flowerLoaded;
    private DiscreteSeekBar discreteSeekBar;
    private boolean birthdayLoaded;
    /**
     * Index of the chosen art. prepareDecodedBitmaps reads both artItems and
     * EditorConfig.dotTabIcons at this index, so it must be valid for both.
     */
    private int selectedArtPosition;
    /**
     * Pager position of the gallery page. Each new category page takes this position, and the
     * gallery page then moves one place later.
     */
    private int lastPageIndex;
    /**
     * Side of the square photo container: the smaller of maskedImageView's width and height.
     */
    private int canvasSize;
    /**
     * Each ...Index field holds the pager position of its category's page. getFragment uses it to
     * find the page when new stickers are appended.
     */
    private int expressionIndex;
    private int characterIndex;
    private int funnyIndex;
    /**
     * The cropped shape picture from ShapeCropActivity, decoded from finalImagePath.
     */
    private Bitmap shapeBitmap;
    private int carIndex;
    /**
     * The path ShapeCropActivity returns under "final_result".
     */
    private String finalImagePath;
    private int smileyIndex;
    /**
     * Text of the sticker being edited. It is prefilled into textInput when editing starts, and on
     * confirm it is replaced by the new text with line breaks turned into spaces.
     */
    private String lastInputText;
    private int foodIndex;
    private WeakReference<Context> contextRef;
    private int animalIndex;
    RelativeLayout imageContainer;
    private int birdIndex;
    private int featherIndex;
    private LayerPagerAdapter pagerAdapter;
    private int loveIndex;
    private int flowerIndex;
    /**
     * Weak reference to the support FragmentManager, used to build the pager adapter.
     */
    private WeakReference fragmentManagerRef;
    /**
     * Path of the photo placed under the mask. It comes from the Intent, the saved Bundle or a
     * gallery result.
     */
    String finalGalleryPath;
    private int birthdayIndex;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Font entries for FontAdapter: bundled fonts first, then one per catalogue URL. A font's
     * position in this list minus the number of bundled fonts gives its catalogue index.
     */
    private final ArrayList fontItems = new ArrayList<>();
    /**
     * Holds the text alpha of the last text added by addNewText.
     */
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
    /**
     * The style record reused for every new or edited text. addNewText and applyTextModel
     * overwrite its fields before handing it to a text view.
     */
    private OverlayManager frameSettings = null;
    /**
     * The highlighted row in the font grid. The default 0 is the first font.
     */
    private int selectedFontPosition = 0;
    /**
     * The highlighted gradient row. -1 highlights none, which is the value after a solid colour is
     * picked.
     */
    private int gradientPosition = -1;
    /**
     * The previously highlighted row, redrawn when a new row is chosen. The font grid and the
     * gradient grid both write this field.
     */
    private int previousFontPosition = 0;
    /**
     * One entry per downloaded art, in the form name@icon path@background path. It goes back to
     * the caller with RESULT_OK when the user leaves.
     */
    private final ArrayList downloadItems;
    /**
     * Maps pager positions to fragments for getFragment. Its keys are kept in step with the
     * adapter by hand as pages are added and removed.
     */
    private final SparseArray pageFragments;
    /**
     * Gallery entries for sticker sets that still have files to fetch. The gallery fragment
     * receives this same list, and a set is removed once its download fully succeeds.
     */
    private final ArrayList galleryPaths;
    /**
     * URLs waiting to be downloaded. collectMissingDownloads and collectMissingStickers rebuild
     * it, and downloadFiles consumes it.
     */
    private final ArrayList downloadUrls;
    private final CompositeDisposable compositeDisposable;
    /**
     * Names of folders ending in "Stickers" under the app folder, sorted by FileComparator. They
     * decide which category pages exist at start.
     */
    private final ArrayList stickerCategories;
    /**
     * Files written by the last downloadFiles run. They are appended to the category page
     * afterwards.
     */
    private final ArrayList downloadedPaths;
    /**
     * Art entries for ArtAdapter: bundled art first, then one per remote URL.
     */
    private final ArrayList artItems;
    /**
     * Six colours, one per main menu item, read by the same index as tabIcons and tabTitles.
     */
    private final int[] tabColors;
    private final int[] tabIcons;
    /**
     * Font file names applied when one of the first two font rows is chosen.
     */
    private final String[] designFonts;
    private WeakReference<ActivityCallback> listenerRef2;
    /**
     * The art index shown at start. It comes from the Intent or the saved Bundle and is updated by
     * each art choice.
     */
    private int lastSelectedArt;
    /**
     * True when this instance was rebuilt while a gallery or crop result was pending. The setup at
     * the end of loadProfileImage then completes that step.
     */
    private boolean isActivityResult;
    private ImageView applyButton;
    /**
     * True from starting the gallery or the shape crop until its result is handled.
     * onSaveInstanceState turns it into isActivityResult for the next instance.
     */
    private boolean isResultProcessStarted;
    /**
     * The capture of imageContainer that createShareUri saves.
     */
    private Bitmap profileBitmap;
    /**
     * The shadow colour slider. Its maximum is 1791.
     */
    private ColorPickerSeekBar colorSeekBar;
    /**
     * The text edit tools. They are visible while a text sticker is selected, and the main menu is
     * hidden meanwhile.
     */
    private LinearLayout editToolsLayout;
    /**
     * The back icon in the sticker panel. Its measured height is subtracted when the pager height
     * is worked out.
     */
    private ImageView artPreviewIcon;
    private String[] tabTitles;
    private View rotatePanel;
    private WeakReference listenerRef3;
    /**
     * Holds the FingerView while the drawing panel is open. When the panel closes, a capture of
     * this layout is merged into closeIcon.
     */
    RelativeLayout canvasLayout2;
    /**
     * Passed to MediaStoreUtils.saveBitmap together with the capture.
     */
    private final CompositeDisposable outputOptions = new CompositeDisposable();
    /**
     * The download progress dialog. loadStickers shows it when its work starts and dismisses it
     * when the result arrives.
     */
    private Dialog dialog;
    /**
     * The font grid adapter shown in fontList.
     */
    private FontAdapter adapter;
    String currentText2;
    /**
     * Source tag of the picked sticker. "stickerTab" means a bundled sticker chosen by
     * selectedIndex.
     */
    private String selectedPath;
    /**
     * Pack name of the last gallery click, such as "bird1". onDownloadResult maps it to a
     * category.
     */
    private String selectedPath2;
    private int selectedIndex;
    RelativeLayout mainLayout;
    private CardView closeDialogButton;
    private CardView saveButton;
    /**
     * The live text of textInput, kept up to date by its TextWatcher and read on confirm.
     */
    private String currentText3;
    private View dialogView;
    /**
     * Uri string of the photo picked in the gallery. It is passed to ShapeCropActivity and decoded
     * by loadRotatedBitmap.
     */
    private String imagePath2;
    /**
     * Screen size from the default display, and its width divided by its height. All three are set
     * in loadAssets.
     */
    public static int displayWidth, displayHeight;
    public static float displayRatio;
    public static int editorStep = 1;
    /**
     * Bundled art resource ids, taken from EditorConfig.frameTabIcons.
     */
    private Integer[] stickerIds;
    String profileIconsPath, profileBgPath;
    private String[] artFileNames, artIconUrls;
    private File thumbDir, bitmapDir;
    /**
     * Matrix of the text sticker being edited. It is copied to the replacement sticker so the text
     * keeps its place.
     */
    private Matrix textMatrix;
    /**
     * True after a text sticker asks for text editing. The next addSticker then replaces
     * currentEditView instead of adding a sticker beside it.
     */
    private boolean isEditingText;
    /**
     * Created the first time the drawing panel opens, and reused on later openings.
     */
    private FingerView drawingView;
    private String[] fontNames;
    private int[] fontIcons;
    private ArrayList fontPaths;

    /**
     * Only the final collections and fixed arrays are set here. Views and everything that depends
     * on the display are set up in onCreate and loadAssets.
     */
    public ProfilePicEditActivity() {
        this.downloadItems = new ArrayList<>();
        this.pageFragments = new SparseArray<>();
        this.galleryPaths = new ArrayList<>();
        this.downloadUrls = new ArrayList<>();
        this.compositeDisposable = new CompositeDisposable();
        this.stickerCategories = new ArrayList<>();
        this.downloadedPaths = new ArrayList<>();
        this.artItems = new ArrayList<>();
        // Six equal colours, one per main menu item.
        this.tabColors = new int[]{Color.parseColor("#0968A8"), Color.parseColor("#0968A8"), Color.parseColor("#0968A8"), Color.parseColor("#0968A8"), Color.parseColor("#0968A8"), Color.parseColor("#0968A8")};
        this.tabIcons = new int[]{ResourceIds.ic_tool_first, ResourceIds.ic_tool_second, ResourceIds.ic_tool_third, ResourceIds.ic_tool_fourth, ResourceIds.ic_tool_fifth, ResourceIds.ic_tool_sixth};
        this.designFonts = new String[]{"designfont1.otf", "designfont2.otf"};
    }

    /**
     * The argument is ignored; the shape is always read from finalImagePath. The empty return
     * value exists because RxJava's map cannot pass null on. A decoding failure is logged and
     * shapeBitmap keeps its previous value.
     */
    private String loadShapeBitmap(String path) {
        try {
            shapeBitmap = BitmapLoader.decodeFile(finalImagePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private void loadShapeSticker() {
        // Decodes the cropped shape off the main thread and adds it as a sticker on the main
        // thread. createSource emits one item and completes, so onNext runs once and onComplete
        // follows it.
        try {
            compositeDisposable.add(createSource()
                    .map(path -> loadShapeBitmap((String) path))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver() {
                        @Override
                        public void onComplete() {
                            try {
                                // A resId of 0 skips the resource step in addSticker, so the
                                // sticker shows only shapeBitmap; a null bitmap leaves it empty.
                                // "Shape_Sticker" is stored as its type.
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

                        // An error ends the chain without adding a sticker, and nothing is shown
                        // to the user.
                        @Override
                        public void onError(Throwable e) {
                        }
                    }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void segmentProfileImage() {
        // Loads the photo from imagePath2 with its EXIF rotation applied and hands the Bitmap to
        // ProfilePicSegmentListener on the main thread. If loadRotatedBitmap returns null, RxJava
        // reports a NullPointerException through onError instead of calling onNext.
        this.compositeDisposable.add(
                createSource()
                        .map(path -> loadRotatedBitmap((String) path))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new ProfilePicSegmentListener(this))
        );
    }

    private void refreshStickerSelection() {
        // The gallery page exists only while galleryPaths has entries, so an empty list skips the
        // refresh.
        if (galleryPaths.size() != 0) {
            StickerCategoryFragment fragment = (StickerCategoryFragment) getFragment(lastPageIndex);
            fragment.refreshSelection();
        }
    }

    private StickerCategoryFragment detachStickerCategory() {
        // Takes the gallery page out of both pageFragments and the adapter and returns it, so the
        // caller can append it again after a new category page. It returns null when no page sits
        // at lastPageIndex. That happens once onDownloadResult has already removed an emptied
        // gallery page.
        StickerCategoryFragment fragment = (StickerCategoryFragment) getFragment(lastPageIndex);
        if (fragment == null) {
            return null;
        }
        pageFragments.remove(lastPageIndex);
        pagerAdapter.removeFragment((Context) contextRef.get(), fragment);
        return fragment;
    }

    private void clearTextFocus() {
        try {
            // Runs when the text field reports the back key. It drops focus and hides the cursor
            // but leaves the text in place.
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

    private void collectMissingDownloads(String dirPath, String[] urls) {
        // Collects every absent URL, unlike collectMissingStickers, which stops at the first. A
        // URL matches a file when the part after its last '/' equals the file name; for example,
        // "packs/bird/b3.png" matches a file named b3.png. A missing or empty folder means every
        // URL is queued.
        try {
            // Cleared first so that URLs from an earlier pack are never carried into this
            // download.
            downloadUrls.clear();
            File dir = new File(dirPath);
            if (!dir.exists())
                dir.mkdirs();
            File[] files = dir.listFiles();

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
        // Saves profileBitmap through createShareUri on a background thread, then opens
        // SetProfileActivity with the resulting Uri on the main thread. imageId must be set before
        // this call, because both the save and the Media name use it.
        try {
            disposables.add(createSource()
                    .map(path -> createShareUri((String) path))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver() {
                        private void launchSetProfile(Uri uri) {
                            try {
                                // The Media object carries the Uri string as its path, the image
                                // id with a .jpg ending as its name, and a fixed date value. It
                                // travels to SetProfileActivity as a Parcelable under
                                // "media_object".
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
                                    // The launch is handed to the application's task runner rather
                                    // than started here. A null Uri only shows the save-failed
                                    // toast.
                                    NameArtApplication.getInstance().getTaskRunner().run(() -> launchSetProfile(uri), 1);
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
                            // A save that returns no Uri ends here, as map passes no null on.
                            handleSavedUri(null);
                        }
                    }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyProfileBitmaps() {
        // Decodes the photo, mask and art for the current choice off the main thread, then sizes
        // the container and assigns every image on the main thread. prepareDecodedBitmaps fills
        // the fields this observer reads, so the two steps must stay in this order.
        try {
            this.compositeDisposable.add(this.createSource()
                    .map(path -> prepareDecodedBitmaps((String) path))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver() {
                        public void applyBitmapsToViews(String path) {
                            try {
                                // The container becomes a centred square with canvasSize on each
                                // side. The width and height are then written into its params once
                                // more.
                                canvasLayoutParams = new RelativeLayout.LayoutParams(canvasSize, canvasSize);
                                canvasLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                                imageContainer.setLayoutParams(canvasLayoutParams);
                                imageContainer.getLayoutParams().height = canvasSize;
                                imageContainer.getLayoutParams().width = canvasSize;
                                backButtonIcon2.setImageBitmap(originalBitmap);
                                maskedImageView.setImageBitmap(maskBitmap);
                                // A fresh listener with isTouchActive false makes the next touch
                                // start from the CENTER_CROP placement set below, so any earlier
                                // drag or zoom is dropped.
                                touchListener = new ImageTouchListener();
                                maskedImageView.setOnTouchListener(touchListener);
                                maskedImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                touchListener.isTouchActive = false;
                                imageContainer.postInvalidate();
                                imageContainer.requestLayout();
                                // If the overlay failed to decode, the previous overlay stays on
                                // screen.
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
        // The square side is the smaller view dimension; for example, a 1080 by 1300 view gives
        // 1080.
        canvasSize = minValue(maskedImageView.getWidth(), maskedImageView.getHeight());
        // maskBitmap is the photo itself, read again from finalGalleryPath each time the art
        // changes.
        maskBitmap = BitmapLoader.decodeFile(finalGalleryPath);
        defaultBitmap = BitmapLoader.decodeResource(getApplicationContext(), ResourceIds.defaultMask);
        originalBitmap = invertMask(defaultBitmap);

        // An art path with no "/" is treated as a bundled item and decoded from the resource table
        // at the same index; any other path is decoded from profileBackground. selectedArtPosition
        // must be a valid index into both artItems and EditorConfig.dotTabIcons.
        if (!((ArtItem) artItems.get(selectedArtPosition)).getPath().contains("/")) {
            shapeOverlayBitmap = BitmapLoader.decodeResource(getApplicationContext(),
                    EditorConfig.dotTabIcons[selectedArtPosition]);
        } else {
            shapeOverlayBitmap = BitmapLoader.decodeFile(profileBackground);
        }
        return "";
    }

    private void setSelectedArt(int pos) {
        // The index is stored first because prepareDecodedBitmaps reads it during the background
        // step.
        selectedArtPosition = pos;
        applyProfileBitmaps();
    }

    /**
     * Only one sticker is in edit at a time: the previous active sticker leaves edit mode before
     * the new one enters it. A null sticker throws inside the try and is only logged, by which
     * point configHelper has already been set to null.
     */
    private void setCurrentSticker(StickerView2 sticker) {
        try {
            StickerView2 previous = configHelper;
            if (previous != null) {
                previous.setInEdit(false);
            }
            configHelper = sticker;
            sticker.setInEdit(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void beginStickerEdit(View view) {
        // Copies the touched text sticker's stored styles into the fields and sliders, so the
        // panels show that sticker's values. onViewSelected calls this after hiding every border.
        // The slider listeners act only on bordered stickers, so setting the sliders here changes
        // no sticker.
        try {
            bottomBar.setVisibility(View.VISIBLE);
            gradientPosition = ((EditableStickerView) view).getGradientPosition();
            textShadowSeekProgress = ((EditableStickerView) view).getTextColorSeekBarProgress();
            shadowSeekProgress = ((EditableStickerView) view).getTextShadowColorSeekBarProgress();
            shadowProgress = ((EditableStickerView) view).getTextShadowProg();
            rotationYProgress = ((EditableStickerView) view).getRotationYValue();
            rotationXProgress = ((EditableStickerView) view).getRotationXValue();
            lastInputText = ((EditableStickerView) view).getText();

            // Stored angles become slider positions by adding 180: -30 becomes 150 and 45 becomes
            // 225. A stored 0 takes the first branch and gives 180, the same result as the sum.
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

            // alphaSeekBar is the X rotation slider, so it receives the X value.
            rotationYSeekBar.setProgress(rotationYProgress);
            alphaSeekBar.setProgress(rotationXProgress);
            // Delayed by 50 ms so that it runs after onViewSelected has given the touched sticker
            // its border. restoreTextState then updates the font and gradient highlights and the
            // colour and shadow sliders.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                restoreTextState(view);
            }, 50);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void setupViewPager(ViewPager2 viewPager2) {
        // Builds the sticker pager. Page 0 is always ImageRequestBuilder. With no sticker folders,
        // page 1 is the gallery page. Otherwise each known folder name gets a page at 1 plus its
        // place in stickerCategories, and the gallery page follows the last of them.
        try {
            // A new adapter is made on each call, and every page is added again below.
            this.pagerAdapter = new LayerPagerAdapter((FragmentManager) this.fragmentManagerRef.get(), getLifecycle());
            if (this.stickerCategories.size() == 0) {
                try {
                    ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newInstance();
                    imageRequestBuilder.setListener(this);
                    this.pagerAdapter.addFragment(imageRequestBuilder,
                            this.context.getResources().getString(StringRes.images));
                    // pageFragments mirrors the adapter's positions so that getFragment can find a
                    // page by its position.
                    this.pageFragments.put(0, imageRequestBuilder);
                    StickerCategoryFragment sticerCatFrag = StickerCategoryFragment.newInstance(this.galleryPaths);
                    this.pagerAdapter.addFragment(sticerCatFrag,
                            this.context.getResources().getString(StringRes.gallery));
                    this.pageFragments.put(1, sticerCatFrag);
                    // The gallery page's position is remembered because later category pages are
                    // inserted at it.
                    this.lastPageIndex = 1;
                    sticerCatFrag.setOnStickerClickListener((StickerCategoryFragment.OnStickerClickListener) this.listenerRef.get());
                } catch (Exception e2) {
                    e2.printStackTrace();
                }

            } else {
                try {
                    ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newInstance();
                    imageRequestBuilder.setListener(this);
                    this.pagerAdapter.addFragment(imageRequestBuilder,
                            this.context.getResources().getString(StringRes.images));
                    this.pageFragments.put(0, imageRequestBuilder);
                    StickerCategoryFragment sticerCatFrag;
                    // Example: stickerCategories [".BirdStickers", ".CarStickers"] puts the bird
                    // page at 1 and the car page at 2, and the gallery page then goes to 3.
                    for (int i2 = 0; i2 < this.stickerCategories.size(); i2++) {
                        switch ((String) this.stickerCategories.get(i2)) {
                            case ".BirdStickers":
                                // The flag is set as the page is added. A later download of a bird
                                // pack then appends to this page instead of creating another.
                                if (!this.birdLoaded) {
                                    try {
                                        this.birdLoaded = true;
                                        BirdEffect birdFragment = BirdEffect.newInstance();
                                        this.pagerAdapter.addFragment(birdFragment,
                                                this.context.getResources().getString(StringRes.bird));
                                        this.pageFragments.put(1 + i2, birdFragment);
                                        birdFragment.setListener((ActivityCallback) this.listenerRef2.get());
                                        // The position stored here is what onDownloadResult uses
                                        // to jump to this page and append new stickers.
                                        this.birdIndex = 1 + i2;
                                    } catch (Exception e2) {
                                        e2.printStackTrace();
                                    }
                                }
                                break;
                            case ".CharacterStickers":
                                if (!this.characterLoaded) {
                                    try {
                                        this.characterLoaded = true;
                                        CharacterStickerFragment sticerCatFrag2 = CharacterStickerFragment.newInstance();
                                        this.pagerAdapter.addFragment(sticerCatFrag2,
                                                this.context.getResources().getString(StringRes.character));
                                        this.pageFragments.put(1 + i2, sticerCatFrag2);
                                        sticerCatFrag2.setListener((ActivityCallback) this.listenerRef2.get());
                                        this.characterIndex = 1 + i2;
                                    } catch (Exception e3) {
                                        e3.printStackTrace();
                                    }
                                }
                                break;
                            case ".LoveStickers":
                                if (!this.loveLoaded) {
                                    try {
                                        this.loveLoaded = true;
                                        LoveStickersFragment loveFragment = LoveStickersFragment.newInstance();
                                        pagerAdapter.addFragment(loveFragment, this.context.getResources().getString(StringRes.love));
                                        this.pageFragments.put(1 + i2, loveFragment);
                                        loveFragment.setListener((ActivityCallback) this.listenerRef2.get());
                                        this.loveIndex = 1 + i2;
                                    } catch (Exception e3) {
                                        e3.printStackTrace();
                                    }
                                }
                                break;
                            case ".FoodStickers":
                                if (!this.foodLoaded) {
                                    try {
                                        this.foodLoaded = true;
                                        FoodStickersFragment foodFragment = FoodStickersFragment.newInstance();
                                        pagerAdapter.addFragment(foodFragment, this.context.getResources().getString(StringRes.food));
                                        this.pageFragments.put(1 + i2, foodFragment);
                                        foodFragment.setListener((ActivityCallback) this.listenerRef2.get());
                                        this.foodIndex = 1 + i2;
                                    } catch (Exception e3) {
                                        e3.printStackTrace();
                                    }
                                }
                                break;
                            case ".CarStickers":
                                if (!this.carLoaded) {
                                    try {
                                        this.carLoaded = true;
                                        CarStickerFragment carFragment = CarStickerFragment.newInstance();
                                        pagerAdapter.addFragment(carFragment, this.context.getResources().getString(StringRes.car));
                                        this.pageFragments.put(1 + i2, carFragment);
                                        carFragment.setListener((ActivityCallback) this.listenerRef2.get());
                                        this.carIndex = 1 + i2;
                                    } catch (Exception e3) {
                                        e3.printStackTrace();
                                    }
                                }
                                break;
                            case ".SmileyStickers":
                                if (!this.smileyLoaded) {
                                    try {
                                        this.smileyLoaded = true;
                                        SmileyEffect smileyFragment = SmileyEffect.newInstance();
                                        pagerAdapter.addFragment(smileyFragment, this.context.getResources().getString(StringRes.smiley));
                                        this.pageFragments.put(1 + i2, smileyFragment);
                                        smileyFragment.setListener((ActivityCallback) this.listenerRef2.get());
                                        this.smileyIndex = 1 + i2;
                                    } catch (Exception e3) {
                                        e3.printStackTrace();
                                    }
                                }
                                break;
                            case ".ExpressionStickers":
                                if (!this.expressionLoaded) {
                                    try {
                                        this.expressionLoaded = true;
                                        ExpressionStickerFragment expressionFragment = ExpressionStickerFragment.newInstance();
                                        pagerAdapter.addFragment(expressionFragment, this.context.getResources().getString(StringRes.expression));
                                        this.pageFragments.put(1 + i2, expressionFragment);
                                        expressionFragment.setListener((ActivityCallback) this.listenerRef2.get());
                                        this.expressionIndex = 1 + i2;
                                    } catch (Exception e3) {
                                        e3.printStackTrace();
                                    }
                                }
                                break;
                            case ".FunnyStickers":
                                if (!this.funnyLoaded) {
                                    try {
                                        this.funnyLoaded = true;
                                        FunnyStickersFragment funnyFragment = FunnyStickersFragment.newInstance();
                                        pagerAdapter.addFragment(funnyFragment, this.context.getResources().getString(StringRes.funny));
                                        this.pageFragments.put(1 + i2, funnyFragment);
                                        funnyFragment.setListener((ActivityCallback) this.listenerRef2.get());
                                        this.funnyIndex = 1 + i2;
                                    } catch (Exception e3) {
                                        e3.printStackTrace();
                                    }
                                }
                                break;
                            case ".FeatherStickers":
                                if (!this.featherLoaded) {
                                    try {
                                        this.featherLoaded = true;
                                        FeatherStickersFragment featherFragment = FeatherStickersFragment.newInstance();
                                        pagerAdapter.addFragment(featherFragment, this.context.getResources().getString(StringRes.feather));
                                        this.pageFragments.put(1 + i2, featherFragment);
                                        featherFragment.setListener((ActivityCallback) this.listenerRef2.get());
                                        this.featherIndex = 1 + i2;
                                    } catch (Exception e3) {
                                        e3.printStackTrace();
                                    }
                                }
                                break;
                            case ".FlowerStickers":
                                if (!this.flowerLoaded) {
                                    try {
                                        this.flowerLoaded = true;
                                        FlowerStickersFragment flowerFragment = FlowerStickersFragment.newInstance();
                                        pagerAdapter.addFragment(flowerFragment, this.context.getResources().getString(StringRes.flower));
                                        this.pageFragments.put(1 + i2, flowerFragment);
                                        flowerFragment.setListener((ActivityCallback) this.listenerRef2.get());
                                        this.flowerIndex = 1 + i2;
                                    } catch (Exception e3) {
                                        e3.printStackTrace();
                                    }
                                }
                                break;
                            case ".AnimalStickers":
                                if (!this.animalLoaded) {
                                    try {
                                        this.animalLoaded = true;
                                        AnimalEffect animalFragment = AnimalEffect.newInstance();
                                        pagerAdapter.addFragment(animalFragment, this.context.getResources().getString(StringRes.animal));
                                        this.pageFragments.put(1 + i2, animalFragment);
                                        animalFragment.setListener((ActivityCallback) this.listenerRef2.get());
                                        this.animalIndex = 1 + i2;
                                    } catch (Exception e3) {
                                        e3.printStackTrace();
                                    }
                                }
                                break;
                            case ".BirthdayStickers":
                                if (!this.birthdayLoaded) {
                                    try {
                                        this.birthdayLoaded = true;
                                        BirthdayStickerFragment birthdayFragment = BirthdayStickerFragment.newInstance();
                                        pagerAdapter.addFragment(birthdayFragment, this.context.getResources().getString(StringRes.birthday));
                                        this.pageFragments.put(1 + i2, birthdayFragment);
                                        birthdayFragment.setListener((ActivityCallback) this.listenerRef2.get());
                                        this.birthdayIndex = 1 + i2;
                                    } catch (Exception e4) {
                                        e4.printStackTrace();
                                    }
                                }
                                break;
                        }
                    }
                    // the gallery page is only added while not every sticker category is present
                    if (this.stickerCategories.size() != categoryKeys.length) {
                        try {
                            sticerCatFrag = StickerCategoryFragment.newInstance(this.galleryPaths);
                            this.pagerAdapter.addFragment(sticerCatFrag,
                                    this.context.getResources().getString(StringRes.gallery));
                            // The gallery page goes right after the category pages; with two
                            // categories it lands at 3, which becomes lastPageIndex.
                            this.pageFragments.put(this.stickerCategories.size() + 1, sticerCatFrag);
                            this.lastPageIndex = 1 + this.stickerCategories.size();
                            sticerCatFrag.setOnStickerClickListener((StickerCategoryFragment.OnStickerClickListener) this.listenerRef.get());
                        } catch (Exception e5) {
                            e5.printStackTrace();
                        }

                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
            // The adapter is attached after every page is in place. The TabLayoutMediator in
            // loadProfileImage reads the tab titles by position.
            viewPager2.setAdapter(this.pagerAdapter);
        } catch (Exception e6) {
            e6.printStackTrace();
        }
    }


    private void showStickerGrid() {
        // One of five panel switches: showStickerGrid, showBottomMenu, showTopMenu, showSecondMenu
        // and showColorPanel. Each hides the other four panels and shows its own, animating only a
        // panel whose visibility actually changes. This one shows fontList.
        try {
            if (this.fontLayout.getVisibility() == View.VISIBLE) {
                this.fontLayout.setVisibility(View.GONE);
                this.fontLayout.startAnimation(fadeOutAnimation);

            }
            if (this.bottomBar.getVisibility() == View.VISIBLE) {
                this.bottomBar.setVisibility(View.GONE);
                this.bottomBar.startAnimation(fadeOutAnimation);

            }
            if (this.colorListView.getVisibility() == View.VISIBLE) {
                this.colorListView.setVisibility(View.GONE);
                this.colorListView.startAnimation(fadeOutAnimation);

            }
            if (this.bottomLayout.getVisibility() == View.VISIBLE) {
                this.bottomLayout.setVisibility(View.GONE);
                this.bottomLayout.startAnimation(fadeOutAnimation);


            }
            if (this.fontList.getVisibility() == View.GONE) {
                this.fontList.setVisibility(View.VISIBLE);
                this.fontList.startAnimation(fadeInAnimation);

            }
            // Four columns laid out vertically (1 is RecyclerView.VERTICAL). The font adapter is
            // set again on every call.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4, 1, false);

            this.fontList.setLayoutManager(gridLayoutManager);
            this.fontList.setAdapter(this.adapter);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    private void scheduleRefresh() {
        // Shows the keyboard 400 ms after the text field got focus, posted on the text field
        // itself. Any failure while posting is rethrown as a RuntimeException.
        try {
            this.textInput.postDelayed(() -> ProfilePicEditActivity.this.showKeyboard(), 400);
        } catch (Exception e2) {
            throw new RuntimeException(e2);
        }
    }

    private void showDialogLayout() {
        // Sizes and shows the download progress dialog. The dialog takes 90 percent of the screen
        // width, for example 972 px on a 1080 px screen, and gravity 17 (Gravity.CENTER) centres
        // it.
        try {
            int width = this.getResources().getDisplayMetrics().widthPixels;
            if (this.dialog.getWindow() != null) {
                this.dialog.getWindow().setBackgroundDrawableResource(ColorRes.dialogBackground);
                // When StorageModeCheck.isScopedStorage is true, the status bars are hidden
                // through the activity window's insets controller. Otherwise the dialog window
                // gets the full-screen flag.
                if (StorageModeCheck.isScopedStorage()) {
                    final WindowInsetsController insetsController = this.getWindow().getInsetsController();
                    if (insetsController != null)
                        insetsController.hide(WindowInsets.Type.statusBars());
                } else {
                    this.dialog.getWindow().setFlags(
                            WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN
                    );
                }
            }
            // The layout is inflated and set on every call, so the dialog starts with a fresh view
            // each time.
            View view = this.getLayoutInflater().inflate(LayoutIds.dialogLayout, null, false);
            this.dialog.setContentView(view);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(this.dialog.getWindow().getAttributes());
            lp.width = (int) (width * 0.9f);
            lp.gravity = 17;
            this.dialog.getWindow().setAttributes(lp);
            // The dialog is shown only when it is not already showing and the activity is not
            // finishing.
            if (this.dialog != null && !this.dialog.isShowing() && !this.isFinishing()) {
                this.dialog.show();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    private static void clearEditStates() {
        // Takes both static stickers out of edit mode and marks them inactive. It does not touch
        // the borders of text views; deselectAllStickers handles those, and most selection changes
        // call both methods.
        try {
            if (ProfilePicEditActivity.currentEditView != null) {
                ProfilePicEditActivity.currentEditView.isActive = false;
                ProfilePicEditActivity.currentEditView.setInEdit(false);
            }
            if (ProfilePicEditActivity.configHelper != null) {
                ProfilePicEditActivity.configHelper.setInEdit(false);
                ProfilePicEditActivity.configHelper.isActive = false;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    private void addPage(StickerCategoryFragment stickerCategoryFragment) {
        // A null fragment adds nothing and leaves lastPageIndex unchanged. detachStickerCategory
        // returns null when the gallery page was already gone.
        if (stickerCategoryFragment == null) {
            return;
        }
        this.pagerAdapter.addFragment(stickerCategoryFragment
                , this.context.getResources().getString(StringRes.gallery));
        // The gallery page goes one place after lastPageIndex, which the caller has just given to
        // the new category page, and lastPageIndex then moves onto the gallery page.
        this.pageFragments.put(this.lastPageIndex + 1, stickerCategoryFragment);
        this.lastPageIndex++;
        stickerCategoryFragment.setOnStickerClickListener((StickerCategoryFragment.OnStickerClickListener) this.listenerRef.get());
    }

    private void applyTextModel(OverlayManager textModel, String msg) {
        // Builds the style for an edited text from that sticker's own record, replacing only the
        // text and the spacing, which comes from currentRotation. The font and gradient positions
        // are also copied into the activity fields so the grids highlight them.
        try {
            this.frameSettings.setText(msg);
            this.frameSettings.setFontName(textModel.getFontName());
            this.frameSettings.setTextColor(textModel.getTextColor());
            this.frameSettings.setTextColorProgress(textModel.getTextColorProgress());
            this.frameSettings.setTextAlpha(textModel.getTextAlpha());
            this.frameSettings.setShadowColor(textModel.getShadowColor());
            this.frameSettings.setShadowProgress(textModel.getShadowProgress());
            this.frameSettings.setShadowColorProgress(textModel.getShadowColorProgress());
            this.frameSettings.setBackgroundName(textModel.getBackgroundName());
            this.frameSettings.setBackgroundColor(textModel.getBackgroundColor());
            this.frameSettings.setShadowStyle(textModel.getShadowStyle());
            this.frameSettings.setWidth(textModel.getWidth());
            this.frameSettings.setHeight(textModel.getHeight());
            this.frameSettings.setOffsetY(textModel.getOffsetY());
            this.frameSettings.setOffsetX(textModel.getOffsetX());
            this.selectedFontPosition = textModel.getFontPosition();
            this.gradientPosition = textModel.getGradientPosition();
            this.frameSettings.setXPos(textModel.getXPos());
            this.frameSettings.setFontPosition(this.selectedFontPosition);
            this.frameSettings.setGradientPosition(this.gradientPosition);
            this.frameSettings.setYPos(textModel.getYPos());
            this.frameSettings.setTextSpacing(this.currentRotation);
            this.frameSettings.setType(textModel.getType());
            this.frameSettings.setStrokeWidth(textModel.getStrokeWidth());
            this.frameSettings.setRotationXValue(textModel.getRotationXValue());
            this.frameSettings.setRotationYValue(textModel.getRotationYValue());
            this.frameSettings.setRotationZValue(textModel.getRotationZValue());
            this.frameSettings.setShadowOpacity(textModel.getShadowOpacity());
            this.frameSettings.setStrokeColor(textModel.getStrokeColor());
            this.frameSettings.setImagePath(textModel.getImagePath());
            this.frameSettings.setMaskPath(textModel.getMaskPath());
            this.frameSettings.setFramePath(textModel.getFramePath());
            // In text mode the edited sticker is the last child of canvasLayout, because
            // onViewSelected brought it to the front when it was touched. It receives the new
            // record with its border on, and text mode ends.
            if (this.isTextMode) {
                ((EditableStickerView) this.canvasLayout.getChildAt(this.canvasLayout.getChildCount() - 1)).setTextInfo(this.frameSettings, false);
                ((EditableStickerView) this.canvasLayout.getChildAt(this.canvasLayout.getChildCount() - 1)).setBorderVisibility(true);
                this.isTextMode = false;
            }


            // Each text sticker's border is set to the value it already has.
            for (int i2 = 0; i2 < this.canvasLayout.getChildCount(); i2++) {
                View childAt = this.canvasLayout.getChildAt(i2);
                if (childAt instanceof EditableStickerView) {
                    ((EditableStickerView) childAt).setBorderVisibility(((EditableStickerView) childAt).getBorderVisibility());
                }
            }

        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    private String downloadFiles() {
        // Runs on a background thread as the map step of loadStickers. It downloads every URL in
        // downloadUrls into downloadDir and lists the written files in downloadedPaths. It returns
        // the last path written, or null when nothing was written; a null makes RxJava send the
        // chain to onError.
        try {
            this.downloadedPaths.clear();


            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            HttpURLConnection urlConnection = null;
            String absPath = null;

            // Each file is handled on its own. A failure deletes that file, sets downloadFailed
            // and moves on to the next URL.
            for (int i2 = 0; i2 < this.downloadUrls.size(); i2++) {
                File file = null;
                try {
                    urlConnection = (HttpURLConnection) new URL(ContentServer.url((String) this.downloadUrls.get(i2))).openConnection();
                    inputStream = urlConnection.getInputStream();
                    // The file name is cut from the URL at its last separator and placed in
                    // downloadDir, replacing any existing file of that name.
                    String name = ((String) this.downloadUrls.get(i2)).substring(((String) this.downloadUrls.get(i2)).lastIndexOf(47));
                    file = new File(this.downloadDir, name);
                    // mkdirs also recreates downloadDir if it was removed, which
                    // collectMissingStickers does to empty folders.
                    Objects.requireNonNull(file.getParentFile()).mkdirs();
                    if (file.exists()) {
                        file.delete();
                    }
                    fileOutputStream = new FileOutputStream(file);
                    // The body is copied in 2048-byte blocks until read returns -1 at the end of
                    // the stream.
                    byte[] buffer = new byte[2048];
                    while (true) {
                        int len = inputStream.read(buffer);
                        if (len == -1) {
                            break;
                        }
                        fileOutputStream.write(buffer, 0, len);
                    }
                    fileOutputStream.flush();
                    String absolutePath = file.getAbsolutePath();
                    absPath = absolutePath;
                    this.downloadedPaths.add(absolutePath);
                } catch (Exception e2) {
                    // a failed download leaves no partial file behind
                    if (file != null && file.exists()) {
                        file.delete();
                    }
                    this.downloadFailed = true;
                    e2.printStackTrace();
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e3) {
                            e3.printStackTrace();
                        }
                    }
                    if (urlConnection != null) {
                        try {
                            urlConnection.disconnect();
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                    }
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e3) {
                            e3.printStackTrace();
                        }
                    }
                    continue;
                } catch (Throwable th2) {
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e3) {
                            e3.printStackTrace();
                        }
                    }
                    if (urlConnection != null) {
                        try {
                            urlConnection.disconnect();
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                    }
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e3) {
                            e3.printStackTrace();
                        }
                    }
                    throw th2;
                }
                // After a successful copy, the output stream, the connection and the input stream
                // are closed here, outside the catch blocks.
                try {
                    fileOutputStream.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
                try {
                    urlConnection.disconnect();
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
                try {
                    inputStream.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
            return absPath;
        } catch (Throwable th3) {
            // sneakyThrow rethrows without wrapping. Inside the RxJava map step, the error then
            // reaches onError.
            throw sneakyThrow(th3);
        }
    }

    /**
     * Adds a new text sticker with fixed default styling on top of canvasLayout. Only the text and
     * four values come from the caller; as in the other editors' text calls, textWidth and
     * textHeigth are the x and y position. childcount is read before the new view is added.
     */
    private void addNewText(String textInput, float textWidth, float textHeigth, int selectedFont, int selectedColor) {
        try {
            // childcount is the number of children before the new text is added.
            int childcount = this.canvasLayout.getChildCount();
            this.frameSettings.setText(textInput);
            this.frameSettings.setFontName("designfont1.otf");
            this.frameSettings.setTextColor(-1);
            // 1791 equals the colour sliders' maximum set in loadProfileImage, so a new text
            // starts with the colour slider at its end. colorPickerSeekBar is set to the same
            // value further down.
            this.frameSettings.setTextColorProgress(1791);
            this.frameSettings.setTextAlpha(255);
            this.frameSettings.setShadowColor(-16777109);
            this.frameSettings.setShadowProgress(1);
            // 107 is also used below as the shadow colour slider's position, so the two values
            // must change together.
            this.frameSettings.setShadowColorProgress(107);
            this.frameSettings.setBackgroundName("0");
            this.frameSettings.setBackgroundColor(0);
            this.frameSettings.setShadowStyle(0);
            this.frameSettings.setXPos((int) textWidth);
            this.frameSettings.setYPos((int) textHeigth);
            this.frameSettings.setOffsetY(2);
            this.frameSettings.setOffsetX(2);
            this.selectedFontPosition = 0;
            this.gradientPosition = -1;
            // From onTextConfirmClicked, selectedFont is EditorConfig.scaleToHeightPixels(550f)
            // and goes to setFontStyle. selectedColor is EditorConfig.scaleToHeightInt(270f) and
            // goes to setHeight.
            this.frameSettings.setFontStyle(selectedFont);
            this.frameSettings.setFontPosition(this.selectedFontPosition);
            this.frameSettings.setGradientPosition(this.gradientPosition);
            this.frameSettings.setHeight(selectedColor);
            this.frameSettings.setTextSpacing(0.0f);
            this.frameSettings.setType("TEXT");
            this.frameSettings.setStrokeWidth(4);
            this.frameSettings.setRotationXValue(0);
            this.frameSettings.setRotationYValue(0);
            this.frameSettings.setRotationZValue(0);
            this.frameSettings.setShadowOpacity(0);
            this.frameSettings.setStrokeColor(0);
            this.frameSettings.setImagePath("");
            this.frameSettings.setMaskPath("");
            this.frameSettings.setFramePath("");
            // Built from the application context, not the activity. It keeps its own copy of
            // frameSettings, so later changes to frameSettings do not reach this sticker.
            EditableStickerView editableStickerView = new EditableStickerView(this.getApplicationContext());
            OverlayManager overlayManager = frameSettings;
            if (overlayManager != null) {
                editableStickerView.setTextInfo(overlayManager, false);
            }

            // A generated id keeps each text view distinct. The listener is this activity, so a
            // touch-down on the text reaches onViewSelected.
            editableStickerView.setId(View.generateViewId());
            editableStickerView.setScale(1.0f, 1.0f);
            editableStickerView.setStickerListener(this);
            editableStickerView.setBorderVisibility(false);
            // Added last, so it becomes the top child, the one text mode later edits.
            this.canvasLayout.addView(editableStickerView);

            // These fields receive the new sticker's values as they stand. posX and posY hold the
            // shadow colour and size, currentMode and currentScale hold the shadow offsets, and
            // defaultTextSize holds the text alpha.
            this.currentText2 = this.frameSettings.getFontName();
            this.currentStrokeColor = this.frameSettings.getTextColor();
            this.posX = this.frameSettings.getShadowColor();
            this.posY = this.frameSettings.getShadowProgress();
            this.currentMode = this.frameSettings.getOffsetX();
            this.currentScale = this.frameSettings.getOffsetY();
            this.defaultTextSize = this.frameSettings.getTextAlpha();
            this.currentCategory = this.frameSettings.getBackgroundName();
            this.currentAlignment = this.frameSettings.getShadowStyle();
            this.artIndex = this.frameSettings.getBackgroundColor();
            // The sliders move to the values the new text carries: shadow 1, both rotation sliders
            // 0, and the two colour sliders to the progress values set above.
            this.discreteSeekBar.setProgress(1);
            this.alphaSeekBar.setProgress(0);
            this.rotationYSeekBar.setProgress(0);
            this.colorPickerSeekBar.setProgress(1791);
            this.colorSeekBar.setProgress(107);
            // Runs once per child that existed before the add, so these setters are skipped on an
            // empty canvas. Otherwise each pass sets the same two values.
            for (int i2 = 0; i2 < childcount; i2++) {
                editableStickerView.setTextFontPosition(this.selectedFontPosition);
                editableStickerView.setGradientPosition(this.gradientPosition);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }


    /**
     * Pipes each path from createSource() through buildSource on the Schedulers.io() scheduler,
     * then delivers results on the AndroidSchedulers.mainThread() scheduler, where the subscriber below touches views.
     * The subscription is added to disposables, so its lifetime is tied to that container. Any
     * exception thrown while building or subscribing is caught and printed, so this method never
     * throws to its caller.
     */
    private void loadStickers() {
        try {
            // The source emits paths as Objects, and each one is cast to String before
            // buildSource. A non-String item would throw ClassCastException inside the stream,
            // which reaches onError rather than the catch block here.
            disposables.add(
createSource()
                    .map(path -> resolveDefaultPath((String) path))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver() {
                        @Override public void onComplete() {}

                        @Override
                        protected void onStart() {
                            super.onStart();
                            // onStart runs on the subscribing thread when the chain is subscribed.
                            // That is the main thread, because onStickerClick posts loadStickers
                            // through a main-looper Handler, so the progress dialog is visible
                            // before the background download begins.
                            try { showDialogLayout(); } catch (Exception e) { e.printStackTrace(); }
                        }

                        @Override
                        public void onNext(Object path) {
                            onDownloadResult((String) path);
                        }

                        // downloadFiles returns null when nothing was written, and RxJava's map
                        // turns that null into an error. This path then shows the download-failed
                        // toast.
                        @Override
                        public void onError(Throwable e) { onDownloadResult(null); }

                        // Runs on the main thread after the download. It dismisses the progress
                        // dialog and updates the gallery list. It then either creates the category
                        // page or appends the new files to the existing page.
                        public void onDownloadResult(String result) {
                            try {
                                if (dialog != null && dialog.isShowing()) dialog.dismiss();
                                if (result != null) {
                                    if (!downloadFailed) {
                                        // Only a pack that downloaded completely leaves the
                                        // gallery list. After a partial failure the entry stays so
                                        // the pack can be tried again, while the files that did
                                        // arrive are still shown below.
                                        galleryPaths.remove(pendingItem);
                                    } else {
                                        Toast.makeText(getApplicationContext(),
                                                context.getResources().getString(StringRes.download_failed),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                    // An empty gallery list removes the gallery page.
                                    // detachStickerCategory below then finds no page and returns
                                    // null.
                                    if (galleryPaths.size() == 0) {
                                        try {
                                            StickerCategoryFragment fragmentToRemove = (StickerCategoryFragment)
                                                    getFragment(lastPageIndex);
                                            pageFragments.remove(lastPageIndex);
                                            pagerAdapter.removeFragment(contextRef.get(), fragmentToRemove);
                                        } catch (Exception e) { e.printStackTrace(); }
                                    }

                                    // Each category has two pack names, mapped to a pair of tab types
                                    int tabType = -1;
                                    // onStickerClick sets selectedPath2 before it posts
                                    // loadStickers. The numbers here use the same pairs as in
                                    // onStickerClick, so the two switches must be edited together.
                                    // A name not listed keeps -1, which matches no case below.
                                    switch (selectedPath2) {
                                        case "birthday1":   tabType = 0; break;
                                        case "birthday2":   tabType = 1; break;
                                        case "character1":  tabType = 2; break;
                                        case "character2":  tabType = 3; break;
                                        case "expression1": tabType = 4; break;
                                        case "expression2": tabType = 5; break;
                                        case "flower1":     tabType = 6; break;
                                        case "flower2":     tabType = 7; break;
                                        case "love1":       tabType = 8; break;
                                        case "love2":       tabType = 9; break;
                                        case "smiley1":     tabType = 10; break;
                                        case "smiley2":     tabType = 11; break;
                                        case "animal1":     tabType = 12; break;
                                        case "animal2":     tabType = 13; break;
                                        case "bird1":       tabType = 14; break;
                                        case "bird2":       tabType = 15; break;
                                        case "funny1":      tabType = 16; break;
                                        case "funny2":      tabType = 17; break;
                                        case "car1":        tabType = 18; break;
                                        case "car2":        tabType = 19; break;
                                        case "feather1":    tabType = 20; break;
                                        case "feather2":    tabType = 21; break;
                                        case "food1":       tabType = 22; break;
                                        case "food2":       tabType = 23; break;
                                    }

                                    switch (tabType) {
                                        // First download of a category: the gallery page is taken
                                        // out now. 200 ms later the new category page is added
                                        // where the gallery page was, and the gallery page is
                                        // added back after it. For a category that already has a
                                        // page, the pager moves to it, the new files are appended,
                                        // and the gallery selection is refreshed.
                                        case 0: case 1: {
                                            if (!birthdayLoaded) {
                                                try {
                                                    StickerCategoryFragment frag = detachStickerCategory();
                                                    // The 200 ms delay runs addBirthdayPage on the main
                                                    // looper. That method checks isFinishing before it
                                                    // touches the pager.
                                                    new Handler(Looper.getMainLooper()).postDelayed(() -> addBirthdayPage(frag), 200L);
                                                } catch (Exception e) { e.printStackTrace(); }
                                            } else {
                                                try {
                                                    int idx = birthdayIndex;
                                                    if (idx != -1) {
                                                        pager.setCurrentItem(idx);
                                                        ((BirthdayStickerFragment) getFragment(idx)).appendStickers(downloadedPaths);
                                                        refreshStickerSelection();
                                                    }
                                                } catch (Exception e) { e.printStackTrace(); }
                                            }
                                            break;
                                        }
                                        case 2: case 3: {
                                            if (!characterLoaded) {
                                                try {
                                                    StickerCategoryFragment frag = detachStickerCategory();
                                                    new Handler(Looper.getMainLooper()).postDelayed(() -> addCharacterPage(frag), 200L);
                                                } catch (Exception e) { e.printStackTrace(); }
                                            } else {
                                                try {
                                                    int idx = characterIndex;
                                                    if (idx != -1) {
                                                        pager.setCurrentItem(idx);
                                                        ((CharacterStickerFragment) getFragment(idx)).appendStickers(downloadedPaths);
                                                        refreshStickerSelection();
                                                    }
                                                } catch (Exception e) { e.printStackTrace(); }
                                            }
                                            break;
                                        }
                                        case 4: case 5: {
                                            if (!expressionLoaded) {
                                                try {
                                                    StickerCategoryFragment frag = detachStickerCategory();
                                                    new Handler(Looper.getMainLooper()).postDelayed(() -> addExpressionPage(frag), 200L);
                                                } catch (Exception e) { e.printStackTrace(); }
                                            } else {
                                                try {
                                                    int idx = expressionIndex;
                                                    if (idx != -1) {
                                                        pager.setCurrentItem(idx);
                                                        ((ExpressionStickerFragment) getFragment(idx)).appendStickers(downloadedPaths);
                                                        refreshStickerSelection();
                                                    }
                                                } catch (Exception e) { e.printStackTrace(); }
                                            }
                                            break;
                                        }
                                        case 6: case 7: {
                                            if (!flowerLoaded) {
                                                try {
                                                    StickerCategoryFragment frag = detachStickerCategory();
                                                    new Handler(Looper.getMainLooper()).postDelayed(() -> addFlowerPage(frag), 200L);
                                                } catch (Exception e) { e.printStackTrace(); }
                                            } else {
                                                try {
                                                    int idx = flowerIndex;
                                                    if (idx != -1) {
                                                        // Flower, love, funny, feather and food pages
                                                        // receive the files through appendImages; the other
                                                        // categories use appendStickers.
                                                        pager.setCurrentItem(idx);
                                                        ((FlowerStickersFragment) getFragment(idx)).appendImages(downloadedPaths);
                                                        refreshStickerSelection();
                                                    }
                                                } catch (Exception e) { e.printStackTrace(); }
                                            }
                                            break;
                                        }
                                        case 8: case 9: {
                                            if (!loveLoaded) {
                                                try {
                                                    StickerCategoryFragment frag = detachStickerCategory();
                                                    new Handler(Looper.getMainLooper()).postDelayed(() -> addLovePage(frag), 200L);
                                                } catch (Exception e) { e.printStackTrace(); }
                                            } else {
                                                try {
                                                    int idx = loveIndex;
                                                    if (idx != -1) {
                                                        pager.setCurrentItem(idx);
                                                        ((LoveStickersFragment) getFragment(idx)).appendImages(downloadedPaths);
                                                        refreshStickerSelection();
                                                    }
                                                } catch (Exception e) { e.printStackTrace(); }
                                            }
                                            break;
                                        }
                                        case 10: case 11: {
                                            if (!smileyLoaded) {
                                                try {
                                                    StickerCategoryFragment frag = detachStickerCategory();
                                                    new Handler(Looper.getMainLooper()).postDelayed(() -> addSmileyPage(frag), 200L);
                                                } catch (Exception e) { e.printStackTrace(); }
                                            } else {
                                                try {
                                                    int idx = smileyIndex;
                                                    if (idx != -1) {
                                                        pager.setCurrentItem(idx);
                                                        ((SmileyEffect) getFragment(idx)).appendStickers(downloadedPaths);
                                                        refreshStickerSelection();
                                                    }
                                                } catch (Exception e) { e.printStackTrace(); }
                                            }
                                            break;
                                        }
                                        case 12: case 13: {
                                            if (!animalLoaded) {
                                                try {
                                                    StickerCategoryFragment frag = detachStickerCategory();
                                                    new Handler(Looper.getMainLooper()).postDelayed(() -> addAnimalPage(frag), 200L);
                                                } catch (Exception e) { e.printStackTrace(); }
                                            } else {
                                                try {
                                                    int idx = animalIndex;
                                                    if (idx != -1) {
                                                        pager.setCurrentItem(idx);
                                                        ((AnimalEffect) getFragment(idx)).appendStickers(downloadedPaths);
                                                        refreshStickerSelection();
                                                    }
                                                } catch (Exception e) { e.printStackTrace(); }
                                            }
                                            break;
                                        }
                                        case 14: case 15: {
                                            if (!birdLoaded) {
                                                try {
                                                    StickerCategoryFragment frag = detachStickerCategory();
                                                    new Handler(Looper.getMainLooper()).postDelayed(() -> addBirdPage(frag), 200L);
                                                } catch (Exception e) { e.printStackTrace(); }
                                            } else {
                                                try {
                                                    int idx = birdIndex;
                                                    if (idx != -1) {
                                                        pager.setCurrentItem(idx);
                                                        ((BirdEffect) getFragment(idx)).appendStickers(downloadedPaths);
                                                        refreshStickerSelection();
                                                    }
                                                } catch (Exception e) { e.printStackTrace(); }
                                            }
                                            break;
                                        }
                                        case 16: case 17: {
                                            if (!funnyLoaded) {
                                                try {
                                                    StickerCategoryFragment frag = detachStickerCategory();
                                                    new Handler(Looper.getMainLooper()).postDelayed(() -> addFunnyPage(frag), 200L);
                                                } catch (Exception e) { e.printStackTrace(); }
                                            } else {
                                                try {
                                                    int idx = funnyIndex;
                                                    if (idx != -1) {
                                                        pager.setCurrentItem(idx);
                                                        ((FunnyStickersFragment) getFragment(idx)).appendImages(downloadedPaths);
                                                        refreshStickerSelection();
                                                    }
                                                } catch (Exception e) { e.printStackTrace(); }
                                            }
                                            break;
                                        }
                                        case 18: case 19: {
                                            if (!carLoaded) {
                                                try {
                                                    StickerCategoryFragment frag = detachStickerCategory();
                                                    new Handler(Looper.getMainLooper()).postDelayed(() -> addCarPage(frag), 200L);
                                                } catch (Exception e) { e.printStackTrace(); }
                                            } else {
                                                try {
                                                    int idx = carIndex;
                                                    if (idx != -1) {
                                                        pager.setCurrentItem(idx);
                                                        ((CarStickerFragment) getFragment(idx)).appendStickers(downloadedPaths);
                                                        refreshStickerSelection();
                                                    }
                                                } catch (Exception e) { e.printStackTrace(); }
                                            }
                                            break;
                                        }
                                        case 20: case 21: {
                                            if (!featherLoaded) {
                                                try {
                                                    StickerCategoryFragment frag = detachStickerCategory();
                                                    new Handler(Looper.getMainLooper()).postDelayed(() -> addFeatherPage(frag), 200L);
                                                } catch (Exception e) { e.printStackTrace(); }
                                            } else {
                                                try {
                                                    int idx = featherIndex;
                                                    if (idx != -1) {
                                                        pager.setCurrentItem(idx);
                                                        ((FeatherStickersFragment) getFragment(idx)).appendImages(downloadedPaths);
                                                        refreshStickerSelection();
                                                    }
                                                } catch (Exception e) { e.printStackTrace(); }
                                            }
                                            break;
                                        }
                                        case 22: case 23: {
                                            if (!foodLoaded) {
                                                try {
                                                    StickerCategoryFragment frag = detachStickerCategory();
                                                    new Handler(Looper.getMainLooper()).postDelayed(() -> addFoodPage(frag), 200L);
                                                } catch (Exception e) { e.printStackTrace(); }
                                            } else {
                                                try {
                                                    int idx = foodIndex;
                                                    if (idx != -1) {
                                                        pager.setCurrentItem(idx);
                                                        ((FoodStickersFragment) getFragment(idx)).appendImages(downloadedPaths);
                                                        refreshStickerSelection();
                                                    }
                                                } catch (Exception e) { e.printStackTrace(); }
                                            }
                                            break;
                                        }
                                    }

                                } else {
                                    Toast.makeText(getApplicationContext(),
                                            context.getResources().getString(StringRes.download_failed),
                                            Toast.LENGTH_SHORT).show();
                                }
                            }  catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // ── Load ViewPager2 pages ─────────────────────────────────
                        private void addBirthdayPage(StickerCategoryFragment firstFrag) {
                            // Posted 200 ms after detachStickerCategory, so the activity may be
                            // finishing by now. The new page is appended to the adapter, which
                            // puts it at lastPageIndex because the gallery page was removed, and
                            // addPage then puts the gallery page back after it. Example: a gallery
                            // page at 3 becomes the birthday page at 3 and the gallery page at 4.
                            if (isFinishing()) return;
                            try {
                                birthdayLoaded = true;
                                BirthdayStickerFragment newFrag = BirthdayStickerFragment.newInstance();
                                pagerAdapter.addFragment(newFrag, context.getResources().getString(StringRes.birthday));
                                pageFragments.put(lastPageIndex, newFrag);
                                // birthdayIndex records the page so that later birthday downloads
                                // append to it.
                                birthdayIndex = lastPageIndex;
                                pager.setCurrentItem(lastPageIndex);
                                // The page reports picks to this activity through listenerRef2.
                                newFrag.setListener(listenerRef2.get());
                                addPage(firstFrag);
                            } catch (Exception e) { e.printStackTrace(); }
                        }
                        // Same steps as addBirthdayPage for the character category, with its own
                        // flag, index and title.
                        private void addCharacterPage(StickerCategoryFragment firstFrag) {
                            if (isFinishing()) return;
                            try {
                                characterLoaded = true;
                                CharacterStickerFragment newFrag = CharacterStickerFragment.newInstance();
                                pagerAdapter.addFragment(newFrag, context.getResources().getString(StringRes.character));
                                pageFragments.put(lastPageIndex, newFrag);
                                characterIndex = lastPageIndex;
                                pager.setCurrentItem(lastPageIndex);
                                newFrag.setListener(listenerRef2.get());
                                addPage(firstFrag);
                            } catch (Exception e) { e.printStackTrace(); }
                        }
                        // Same steps for the expression category.
                        private void addExpressionPage(StickerCategoryFragment firstFrag) {
                            if (isFinishing()) return;
                            try {
                                expressionLoaded = true;
                                ExpressionStickerFragment newFrag = ExpressionStickerFragment.newInstance();
                                pagerAdapter.addFragment(newFrag, context.getResources().getString(StringRes.expression));
                                pageFragments.put(lastPageIndex, newFrag);
                                expressionIndex = lastPageIndex;
                                pager.setCurrentItem(lastPageIndex);
                                newFrag.setListener(listenerRef2.get());
                                addPage(firstFrag);
                            } catch (Exception e) { e.printStackTrace(); }
                        }
                        // Same steps for the flower category; its page later receives files
                        // through appendImages.
                        private void addFlowerPage(StickerCategoryFragment firstFrag) {
                            if (isFinishing()) return;
                            try {
                                flowerLoaded = true;
                                FlowerStickersFragment newFrag = FlowerStickersFragment.newInstance();
                                pagerAdapter.addFragment(newFrag, context.getResources().getString(StringRes.flower));
                                pageFragments.put(lastPageIndex, newFrag);
                                flowerIndex = lastPageIndex;
                                pager.setCurrentItem(lastPageIndex);
                                newFrag.setListener(listenerRef2.get());
                                addPage(firstFrag);
                            } catch (Exception e) { e.printStackTrace(); }
                        }

                        // Same steps for the love category.
                        private void addLovePage(StickerCategoryFragment firstFrag) {
                            if (isFinishing()) return;
                            try {
                                loveLoaded = true;
                                LoveStickersFragment newFrag = LoveStickersFragment.newInstance();
                                pagerAdapter.addFragment(newFrag, context.getResources().getString(StringRes.love));
                                pageFragments.put(lastPageIndex, newFrag);
                                loveIndex = lastPageIndex;
                                pager.setCurrentItem(lastPageIndex);
                                newFrag.setListener(listenerRef2.get());
                                addPage(firstFrag);
                            } catch (Exception e) { e.printStackTrace(); }
                        }

                        // Same steps for the smiley category, whose page type is SmileyEffect.
                        private void addSmileyPage(StickerCategoryFragment firstFrag) {
                            if (isFinishing()) return;
                            try {
                                smileyLoaded = true;
                                SmileyEffect newFrag = SmileyEffect.newInstance();
                                pagerAdapter.addFragment(newFrag, context.getResources().getString(StringRes.smiley));
                                pageFragments.put(lastPageIndex, newFrag);
                                smileyIndex = lastPageIndex;
                                pager.setCurrentItem(lastPageIndex);
                                newFrag.setListener(listenerRef2.get());
                                addPage(firstFrag);
                            } catch (Exception e) { e.printStackTrace(); }
                        }

                        // Same steps for the animal category, whose page type is AnimalEffect.
                        private void addAnimalPage(StickerCategoryFragment firstFrag) {
                            if (isFinishing()) return;
                            try {
                                animalLoaded = true;
                                AnimalEffect newFrag = AnimalEffect.newInstance();
                                pagerAdapter.addFragment(newFrag, context.getResources().getString(StringRes.animal));
                                pageFragments.put(lastPageIndex, newFrag);
                                animalIndex = lastPageIndex;
                                pager.setCurrentItem(lastPageIndex);
                                newFrag.setListener(listenerRef2.get());
                                addPage(firstFrag);
                            } catch (Exception e) { e.printStackTrace(); }
                        }

                        // Same steps for the bird category, whose page type is BirdEffect.
                        private void addBirdPage(StickerCategoryFragment firstFrag) {
                            if (isFinishing()) return;
                            try {
                                birdLoaded = true;
                                BirdEffect newFrag = BirdEffect.newInstance();
                                pagerAdapter.addFragment(newFrag, context.getResources().getString(StringRes.bird));
                                pageFragments.put(lastPageIndex, newFrag);
                                birdIndex = lastPageIndex;
                                pager.setCurrentItem(lastPageIndex);
                                newFrag.setListener(listenerRef2.get());
                                addPage(firstFrag);
                            } catch (Exception e) { e.printStackTrace(); }
                        }

                        // Same steps for the funny category.
                        private void addFunnyPage(StickerCategoryFragment firstFrag) {
                            if (isFinishing()) return;
                            try {
                                funnyLoaded = true;
                                FunnyStickersFragment newFrag = FunnyStickersFragment.newInstance();
                                pagerAdapter.addFragment(newFrag, context.getResources().getString(StringRes.funny));
                                pageFragments.put(lastPageIndex, newFrag);
                                funnyIndex = lastPageIndex;
                                pager.setCurrentItem(lastPageIndex);
                                newFrag.setListener(listenerRef2.get());
                                addPage(firstFrag);
                            } catch (Exception e) { e.printStackTrace(); }
                        }

                        // Same steps for the car category.
                        private void addCarPage(StickerCategoryFragment firstFrag) {
                            if (isFinishing()) return;
                            try {
                                carLoaded = true;
                                CarStickerFragment newFrag = CarStickerFragment.newInstance();
                                pagerAdapter.addFragment(newFrag, context.getResources().getString(StringRes.car));
                                pageFragments.put(lastPageIndex, newFrag);
                                carIndex = lastPageIndex;
                                pager.setCurrentItem(lastPageIndex);
                                newFrag.setListener(listenerRef2.get());
                                addPage(firstFrag);
                            } catch (Exception e) { e.printStackTrace(); }
                        }

                        // Same steps for the feather category.
                        private void addFeatherPage(StickerCategoryFragment firstFrag) {
                            if (isFinishing()) return;
                            try {
                                featherLoaded = true;
                                FeatherStickersFragment newFrag = FeatherStickersFragment.newInstance();
                                pagerAdapter.addFragment(newFrag, context.getResources().getString(StringRes.feather));
                                pageFragments.put(lastPageIndex, newFrag);
                                featherIndex = lastPageIndex;
                                pager.setCurrentItem(lastPageIndex);
                                newFrag.setListener(listenerRef2.get());
                                addPage(firstFrag);
                            } catch (Exception e) { e.printStackTrace(); }
                        }

                        // Same steps for the food category.
                        private void addFoodPage(StickerCategoryFragment firstFrag) {
                            if (isFinishing()) return;
                            try {
                                foodLoaded = true;
                                FoodStickersFragment newFrag = FoodStickersFragment.newInstance();
                                pagerAdapter.addFragment(newFrag, context.getResources().getString(StringRes.food));
                                pageFragments.put(lastPageIndex, newFrag);
                                foodIndex = lastPageIndex;
                                pager.setCurrentItem(lastPageIndex);
                                newFrag.setListener(listenerRef2.get());
                                addPage(firstFrag);
                            } catch (Exception e) { e.printStackTrace(); }
                        }

                    }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Flattens the overlay layer onto the image, or hides whichever panel is open
    private void commitOverlay() {
        try {
            if (this.compositePanel.getVisibility() == View.VISIBLE) {
                // closeIcon is drawn first and the drawing layer on top of it, into a bitmap the
                // size of closeIcon, and the result replaces closeIcon's image. captureView clears
                // borders and edit states before each capture.
                Bitmap bmp = captureView(canvasLayout2);
                Bitmap bmp2 = captureView(closeIcon);
                Bitmap combin = Bitmap.createBitmap(closeIcon.getWidth(), closeIcon.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(combin);
                canvas.drawBitmap(bmp2, 0f, 0f, null);
                canvas.drawBitmap(bmp, 0f, 0f, null);
                closeIcon.setImageBitmap(combin);
                // Removing the views detaches the FingerView. drawingView keeps the object, so the
                // next opening can add it again.
                canvasLayout2.removeAllViews();
                this.compositePanel.startAnimation(fadeOutAnimation);
                this.compositePanel.setVisibility(View.INVISIBLE);
            } else if (this.bottomPanel.getVisibility() == View.VISIBLE) {
                this.bottomPanel.startAnimation(fadeOutAnimation);
                this.bottomPanel.setVisibility(View.INVISIBLE);
            } else if (this.shapeList.getVisibility() == View.VISIBLE) {
                this.shapeList.startAnimation(fadeOutAnimation);
                this.shapeList.setVisibility(View.INVISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showBottomMenu() {
        // Shows bottomLayout, the size tab's panel, and hides the other four.
        try {

            if (this.bottomBar.getVisibility() == View.VISIBLE){
                this.bottomBar.setVisibility(View.GONE);
                this.bottomBar.startAnimation(fadeOutAnimation);
            }
            if (this.fontList.getVisibility() == View.VISIBLE) {
                this.fontList.setVisibility(View.GONE);
                this.fontList.startAnimation(fadeOutAnimation);
            }
            if (this.fontLayout.getVisibility() == View.VISIBLE) {
                this.fontLayout.setVisibility(View.GONE);
                this.fontLayout.startAnimation(fadeOutAnimation);
            }
            if (this.colorListView.getVisibility() == View.VISIBLE) {
                this.colorListView.setVisibility(View.GONE);
                this.colorListView.startAnimation(fadeOutAnimation);
            }
            if (this.bottomLayout.getVisibility() == View.GONE) {
                this.bottomLayout.setVisibility(View.VISIBLE);
                this.bottomLayout.startAnimation(fadeInAnimation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showTopMenu() {
        // Shows fontLayout, the font tab's panel, and hides the other four.
        try {

            if (this.bottomBar.getVisibility() == View.VISIBLE){
                this.bottomBar.setVisibility(View.GONE);
                this.bottomBar.startAnimation(fadeOutAnimation);
            }
            if (this.fontList.getVisibility() == View.VISIBLE) {
                this.fontList.setVisibility(View.GONE);
                this.fontList.startAnimation(fadeOutAnimation);
            }
            if (this.bottomLayout.getVisibility() == View.VISIBLE) {
                this.bottomLayout.setVisibility(View.GONE);
                this.bottomLayout.startAnimation(fadeOutAnimation);
            }
            if (this.colorListView.getVisibility() == View.VISIBLE) {
                this.colorListView.setVisibility(View.GONE);
                this.colorListView.startAnimation(fadeOutAnimation);
            }
            if (this.fontLayout.getVisibility() == View.GONE) {
                this.fontLayout.setVisibility(View.VISIBLE);
                this.fontLayout.startAnimation(fadeInAnimation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onViewSelected(View currentView) {
        // Called on a touch-down on a canvas view. Every border is hidden and both static stickers
        // leave edit mode first, so only the touched view ends up selected.
        try {
            deselectAllStickers();
            clearEditStates();
            if (currentView instanceof EditableStickerView) {
                // beginStickerEdit makes bottomBar visible. The checks below hide it again when
                // any of the other four tool panels is open, so bottomBar stays only when none of
                // them is showing.
                beginStickerEdit(currentView);
                // commitOverlay closes whichever of the drawing panel, the bottom panel or the art
                // grid is open, merging the drawing first if there is one.
                commitOverlay();
                if (this.editToolsLayout.getVisibility() == View.INVISIBLE) {
                    this.editToolsLayout.startAnimation(fadeInAnimation);
                    this.editToolsLayout.setVisibility(View.VISIBLE);
                }
                if (this.shapeList.getVisibility() == View.VISIBLE) {
                    this.shapeList.startAnimation(fadeOutAnimation);
                    this.shapeList.setVisibility(View.INVISIBLE);
                }
                if (this.fontLayout.getVisibility() == View.VISIBLE) {
                    this.bottomBar.setVisibility(View.GONE);
                }
                if (this.fontList.getVisibility() == View.VISIBLE) {
                    this.bottomBar.setVisibility(View.GONE);
                }
                if (this.bottomLayout.getVisibility() == View.VISIBLE) {
                    this.bottomBar.setVisibility(View.GONE);
                }
                if (this.colorListView.getVisibility() == View.VISIBLE) {
                    this.bottomBar.setVisibility(View.GONE);
                }

                // The main menu is hidden while the edit tools are shown.
                mainMenuLayout.setVisibility(View.INVISIBLE);
                // After the panels above (their captures hide every border), the touched text takes the
                // border and comes to the front; the others lost theirs at the start.
                ((EditableStickerView) currentView).setBorderVisibility(true);
                currentView.bringToFront();
            }
            // A FontPickerDialog view gets the border, but the edit tools close and the main menu
            // returns.
            if (currentView instanceof FontPickerDialog) {
                if (this.editToolsLayout.getVisibility() == View.VISIBLE) {
                    this.editToolsLayout.startAnimation(fadeOutAnimation);
                    this.editToolsLayout.setVisibility(View.INVISIBLE);
                }
                ((FontPickerDialog) currentView).setBorderVisibility(true);
                mainMenuLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void toggleKeyboard() {
        // Flips the soft keyboard's current state rather than hiding it outright. hideTextInput
        // calls it after showKeyboard has opened the keyboard.
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showSecondMenu() {
        // Shows bottomBar, the spacing tab's panel, and hides the other four.
        try {
            if (this.fontLayout.getVisibility() == View.VISIBLE) {
                this.fontLayout.setVisibility(View.GONE);
                this.fontLayout.startAnimation(fadeOutAnimation);
            }
            if (this.fontList.getVisibility() == View.VISIBLE) {
                this.fontList.setVisibility(View.GONE);
                this.fontList.startAnimation(fadeOutAnimation);
            }
            if (this.bottomLayout.getVisibility() == View.VISIBLE) {
                this.bottomLayout.setVisibility(View.GONE);
                this.bottomLayout.startAnimation(fadeOutAnimation);
            }
            if (this.colorListView.getVisibility() == View.VISIBLE) {
                this.colorListView.setVisibility(View.GONE);
                this.colorListView.startAnimation(fadeOutAnimation);
            }
            if (this.bottomBar.getVisibility() == View.GONE) {
                this.bottomBar.setVisibility(View.VISIBLE);
                this.bottomBar.startAnimation(fadeInAnimation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addSmileyStickerAsync() {
        // Decodes the picked sticker off the main thread and adds it on the main thread with the
        // type "smileyStickers", whatever category it came from. If no bitmap was decoded, a toast
        // reports the failure.
        try {
            this.compositeDisposable.add(createSource().map(given -> loadBitmap((String) given)).subscribeOn(
                    Schedulers.io()).observeOn(
                    AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver() {
                public void onSuccess(String result) {
                    try {
                        if (ProfilePicEditActivity.this.loadedBitmap != null) {
                            ProfilePicEditActivity activity = ProfilePicEditActivity.this;
                            activity.addSticker(0, activity.loadedBitmap, "smileyStickers");
                        } else {
                            Toast.makeText(
                                    (Context) ProfilePicEditActivity.this.contextRef.get(),
                                    ProfilePicEditActivity.this.getString(StringRes.stickerLoadFailed),
                                    Toast.LENGTH_SHORT
                            ).show();
                        }
                    } catch (Exception e4) {
                        e4.printStackTrace();
                    }

                }

                @Override
                public void onComplete() {
                }

                @Override
                public void onNext(Object obj) {
                    onSuccess((String) obj);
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

    private String loadBitmap(String str) {
        // Both imagePath and selectedPath are needed. If either is null nothing is decoded and
        // loadedBitmap keeps its previous value.
        if (this.imagePath != null && this.selectedPath != null) {
            // "stickerTab" selects a bundled sticker from AssetCatalog.loveStickerIds at
            // selectedIndex. Any other tag decodes imagePath from storage.
            if (this.selectedPath.equals("stickerTab")) {
                this.loadedBitmap = BitmapLoader.decodeResource(getApplicationContext(),
                        AssetCatalog.loveStickerIds[this.selectedIndex]);
                return "";
            }
            try {
                this.loadedBitmap = BitmapLoader.decodeFile(this.imagePath);
            } catch (OutOfMemoryError outOfMemory) {
                outOfMemory.printStackTrace();
                // Retry once with a smaller decode size
                try {
                    BitmapLoader.maxSize = 400;
                    this.loadedBitmap = BitmapLoader.decodeFile(this.imagePath);
                } catch (OutOfMemoryError | Exception e) {
                    e.printStackTrace();
                }
                // BitmapLoader.maxSize is shared static state. After this retry it is left at 512,
                // while loadRotatedBitmap always leaves it at 800.
                BitmapLoader.maxSize = 512;
            }
        }
        return "";
    }

    /**
     * Each category checks two sticker sets and adds a picker entry for every set that still has
     * files to fetch. An unknown category name matches no case and leaves galleryPaths unchanged.
     * Every key starts with a dot, as in categoryKeys; the switch compares exact strings, so
     * callers must pass the names in the same form.
     */
    private void loadStickerCategory(String category) {
        try {
            switch (category) {
                case ".BirthdayStickers":
                    // collectMissingStickers clears downloadUrls on each call, so each check below
                    // reflects only the set just examined. A non-empty list means at least one
                    // file of that set is absent. The set then gets a gallery entry whose name,
                    // such as "birthday1", later drives onStickerClick.
                    collectMissingStickers(birthdayDir, birthdayFiles1);
                    if (this.downloadUrls.size() > 0) {
                        try {
                            FontItem stickerItem = new FontItem();
                            stickerItem.setIcon(ResourceIds.birthdayIcon1);
                            stickerItem.setName("birthday1");
                            stickerItem.setTitle(this.context.getResources().getString(StringRes.birthdayLabel1));
                            this.galleryPaths.add(stickerItem);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                    // The second set of the same category, in the same folder.
                    collectMissingStickers(birthdayDir, birthdayFiles2);
                    if (this.downloadUrls.size() > 0) {
                        try {
                            FontItem stickerItem = new FontItem();
                            stickerItem.setIcon(ResourceIds.birthdayIcon2);
                            stickerItem.setName("birthday2");
                            stickerItem.setTitle(this.context.getResources().getString(StringRes.birthdayLabel2));
                            this.galleryPaths.add(stickerItem);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                    break;
                case ".CharacterStickers":
                    collectMissingStickers(characterDir, characterFiles1);
                    if (this.downloadUrls.size() > 0) {
                        try {
                            FontItem stickerItem = new FontItem();
                            stickerItem.setIcon(ResourceIds.characterIcon1);
                            stickerItem.setName("character1");
                            stickerItem.setTitle(this.context.getResources().getString(StringRes.characterLabel1));
                            this.galleryPaths.add(stickerItem);
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                    }
                    collectMissingStickers(characterDir, characterFiles2);
                    if (this.downloadUrls.size() > 0) {
                        try {
                            FontItem stickerItem = new FontItem();
                            stickerItem.setIcon(ResourceIds.characterIcon2);
                            stickerItem.setName("character2");
                            stickerItem.setTitle(this.context.getResources().getString(StringRes.characterLabel2));
                            this.galleryPaths.add(stickerItem);
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }
                    }
                    break;
                case ".ExpressionStickers":
                    collectMissingStickers(expressionDir, expressionFiles1);
                    if (this.downloadUrls.size() > 0) {
                        try {
                            FontItem stickerItem = new FontItem();
                            stickerItem.setIcon(ResourceIds.expressionIcon1);
                            stickerItem.setName("expression1");
                            stickerItem.setTitle(this.context.getResources().getString(StringRes.expressionLabel1));
                            this.galleryPaths.add(stickerItem);
                        } catch (Exception e5) {
                            e5.printStackTrace();
                        }
                    }
                    collectMissingStickers(expressionDir, expressionFiles2);
                    if (this.downloadUrls.size() > 0) {
                        try {
                            FontItem stickerItem = new FontItem();
                            stickerItem.setIcon(ResourceIds.expressionIcon2);
                            stickerItem.setName("expression2");
                            stickerItem.setTitle(this.context.getResources().getString(StringRes.expressionLabel2));
                            this.galleryPaths.add(stickerItem);
                        } catch (Exception e6) {
                            e6.printStackTrace();
                        }
                    }
                    break;
                case ".FlowerStickers":
                    collectMissingStickers(flowerDir, flowerFiles1);
                    if (this.downloadUrls.size() > 0) {
                        try {
                            FontItem stickerItem = new FontItem();
                            stickerItem.setIcon(ResourceIds.flowerIcon1);
                            stickerItem.setName("flower1");
                            stickerItem.setTitle(this.context.getResources().getString(StringRes.flowerLabel1));
                            this.galleryPaths.add(stickerItem);
                        } catch (Exception e7) {
                            e7.printStackTrace();
                        }
                    }
                    collectMissingStickers(flowerDir, flowerFiles2);
                    if (this.downloadUrls.size() > 0) {
                        try {
                            FontItem stickerItem = new FontItem();
                            stickerItem.setIcon(ResourceIds.flowerIcon2);
                            stickerItem.setName("flower2");
                            stickerItem.setTitle(this.context.getResources().getString(StringRes.flowerLabel2));
                            this.galleryPaths.add(stickerItem);
                        } catch (Exception e8) {
                            e8.printStackTrace();
                        }
                    }
                    break;
                case ".LoveStickers":
                    collectMissingStickers(loveDir, loveFiles1);
                    if (this.downloadUrls.size() > 0) {
                        try {
                            FontItem stickerItem = new FontItem();
                            stickerItem.setIcon(ResourceIds.loveIcon1);
                            stickerItem.setName("love1");
                            stickerItem.setTitle(this.context.getResources().getString(StringRes.loveLabel1));
                            this.galleryPaths.add(stickerItem);
                        } catch (Exception e9) {
                            e9.printStackTrace();
                        }
                    }
                    collectMissingStickers(loveDir, loveFiles2);
                    if (this.downloadUrls.size() > 0) {
                        try {
                            FontItem stickerItem = new FontItem();
                            stickerItem.setIcon(ResourceIds.loveIcon2);
                            stickerItem.setName("love2");
                            stickerItem.setTitle(this.context.getResources().getString(StringRes.loveLabel2));
                            this.galleryPaths.add(stickerItem);
                        } catch (Exception e10) {
                            e10.printStackTrace();
                        }
                    }
                    break;
                case ".SmileyStickers":
                    collectMissingStickers(smileyDir, smileyFiles1);
                    if (this.downloadUrls.size() > 0) {
                        try {
                            FontItem stickerItem = new FontItem();
                            stickerItem.setIcon(ResourceIds.smileyIcon1);
                            stickerItem.setName("smiley1");
                            stickerItem.setTitle(this.context.getResources().getString(StringRes.smileyLabel1));
                            this.galleryPaths.add(stickerItem);
                        } catch (Exception e11) {
                            e11.printStackTrace();
                        }
                    }
                    collectMissingStickers(smileyDir, smileyFiles2);
                    if (this.downloadUrls.size() > 0) {
                        try {
                            FontItem stickerItem = new FontItem();
                            stickerItem.setIcon(ResourceIds.smileyIcon2);
                            stickerItem.setName("smiley2");
                            stickerItem.setTitle(this.context.getResources().getString(StringRes.smileyLabel2));
                            this.galleryPaths.add(stickerItem);
                        } catch (Exception e12) {
                            e12.printStackTrace();
                        }
                    }
                    break;
                case ".AnimalStickers":
                    collectMissingStickers(animalDir, animalFiles1);
                    if (this.downloadUrls.size() > 0) {
                        try {
                            FontItem stickerItem = new FontItem();
                            stickerItem.setIcon(ResourceIds.animalIcon1);
                            stickerItem.setName("animal1");
                            stickerItem.setTitle(this.context.getResources().getString(StringRes.animalLabel1));
                            this.galleryPaths.add(stickerItem);
                        } catch (Exception e13) {
                            e13.printStackTrace();
                        }
                    }
                    collectMissingStickers(animalDir, animalFiles2);
                    if (this.downloadUrls.size() > 0) {
                        try {
                            FontItem stickerItem = new FontItem();
                            stickerItem.setIcon(ResourceIds.animalIcon2);
                            stickerItem.setName("animal2");
                            stickerItem.setTitle(this.context.getResources().getString(StringRes.animalLabel2));
                            this.galleryPaths.add(stickerItem);
                        } catch (Exception e14) {
                            e14.printStackTrace();
                        }
                    }
                    break;
                case ".BirdStickers":
                    collectMissingStickers(birdDir, birdFiles1);
                    if (this.downloadUrls.size() > 0) {
                        try {
                            FontItem stickerItem = new FontItem();
                            stickerItem.setIcon(ResourceIds.birdIcon1);
                            stickerItem.setName("bird1");
                            stickerItem.setTitle(this.context.getResources().getString(StringRes.birdLabel1));
                            this.galleryPaths.add(stickerItem);
                        } catch (Exception e15) {
                            e15.printStackTrace();
                        }
                    }
                    collectMissingStickers(birdDir, birdFiles2);
                    if (this.downloadUrls.size() > 0) {
                        try {
                            FontItem stickerItem = new FontItem();
                            stickerItem.setIcon(ResourceIds.birdIcon2);
                            stickerItem.setName("bird2");
                            stickerItem.setTitle(this.context.getResources().getString(StringRes.birdLabel2));
                            this.galleryPaths.add(stickerItem);
                        } catch (Exception e16) {
                            e16.printStackTrace();
                        }
                    }
                    break;
                case ".FunnyStickers":
                    collectMissingStickers(funnyDir, funnyFiles1);
                    if (this.downloadUrls.size() > 0) {
                        try {
                            FontItem stickerItem = new FontItem();
                            stickerItem.setIcon(ResourceIds.funnyIcon1);
                            stickerItem.setName("funny1");
                            stickerItem.setTitle(this.context.getResources().getString(StringRes.funnyLabel1));
                            this.galleryPaths.add(stickerItem);
                        } catch (Exception e17) {
                            e17.printStackTrace();
                        }
                    }
                    collectMissingStickers(funnyDir, funnyFiles2);
                    if (this.downloadUrls.size() > 0) {
                        try {
                            FontItem stickerItem = new FontItem();
                            stickerItem.setIcon(ResourceIds.funnyIcon2);
                            stickerItem.setName("funny2");
                            stickerItem.setTitle(this.context.getResources().getString(StringRes.funnyLabel2));
                            this.galleryPaths.add(stickerItem);
                        } catch (Exception e18) {
                            e18.printStackTrace();
                        }
                    }
                    break;
                case ".CarStickers":
                    collectMissingStickers(carDir, carFiles1);
                    if (this.downloadUrls.size() > 0) {
                        try {
                            FontItem stickerItem = new FontItem();
                            stickerItem.setIcon(ResourceIds.carIcon1);
                            stickerItem.setName("car1");
                            stickerItem.setTitle(this.context.getResources().getString(StringRes.carLabel1));
                            this.galleryPaths.add(stickerItem);
                        } catch (Exception e19) {
                            e19.printStackTrace();
                        }
                    }
                    collectMissingStickers(carDir, carFiles2);
                    if (this.downloadUrls.size() > 0) {
                        try {
                            FontItem stickerItem = new FontItem();
                            stickerItem.setIcon(ResourceIds.carIcon2);
                            stickerItem.setName("car2");
                            stickerItem.setTitle(this.context.getResources().getString(StringRes.carLabel2));
                            this.galleryPaths.add(stickerItem);
                        } catch (Exception e20) {
                            e20.printStackTrace();
                        }
                    }
                    break;
                case ".FeatherStickers":
                    collectMissingStickers(featherDir, featherFiles1);
                    if (this.downloadUrls.size() > 0) {
                        try {
                            FontItem stickerItem = new FontItem();
                            stickerItem.setIcon(ResourceIds.featherIcon1);
                            stickerItem.setName("feather1");
                            stickerItem.setTitle(this.context.getResources().getString(StringRes.featherLabel1));
                            this.galleryPaths.add(stickerItem);
                        } catch (Exception e21) {
                            e21.printStackTrace();
                        }
                    }
                    collectMissingStickers(featherDir, featherFiles2);
                    if (this.downloadUrls.size() > 0) {
                        try {
                            FontItem stickerItem = new FontItem();
                            stickerItem.setIcon(ResourceIds.featherIcon2);
                            stickerItem.setName("feather2");
                            stickerItem.setTitle(this.context.getResources().getString(StringRes.featherLabel2));
                            this.galleryPaths.add(stickerItem);
                        } catch (Exception e22) {
                            e22.printStackTrace();
                        }
                    }
                    break;
                case ".FoodStickers":
                    collectMissingStickers(foodDir, foodFiles1);
                    if (this.downloadUrls.size() > 0) {
                        try {
                            FontItem stickerItem = new FontItem();
                            stickerItem.setIcon(ResourceIds.foodIcon1);
                            stickerItem.setName("food1");
                            stickerItem.setTitle(this.context.getResources().getString(StringRes.foodLabel1));
                            this.galleryPaths.add(stickerItem);
                        } catch (Exception e23) {
                            e23.printStackTrace();
                        }
                    }
                    collectMissingStickers(foodDir, foodFiles2);
                    if (this.downloadUrls.size() > 0) {
                        try {
                            FontItem stickerItem = new FontItem();
                            stickerItem.setIcon(ResourceIds.foodIcon2);
                            stickerItem.setName("food2");
                            stickerItem.setTitle(this.context.getResources().getString(StringRes.foodLabel2));
                            this.galleryPaths.add(stickerItem);
                        } catch (Exception e24) {
                            e24.printStackTrace();
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Adds all stickers when the folder is empty, otherwise the first one not yet present in it
    private void collectMissingStickers(String str, String[] strArr) {
        try {
            // Cleared so that the caller sees only this set's result.
            this.downloadUrls.clear();
            File file = new File(str);
            if (!file.exists()) {
                file.mkdirs();
            }
            File[] listFiles = file.listFiles();
            int length = listFiles != null ? listFiles.length : 0;
            // An empty or unreadable folder is deleted and every URL is queued. onStickerClick
            // creates the folder again with mkdirs before downloading.
            if (length == 0) {
                file.delete();
                Collections.addAll(this.downloadUrls, strArr);
                return;
            }
            try {
                for (String str2 : strArr) {
                    // The file name is the part after the last '/', for example "c4.png" from
                    // "set/c4.png".
                    String substring = str2.substring(str2.lastIndexOf("/") + 1);
                    int i2 = 0;
                    boolean z = false;
                    while (true) {
                        if (i2 >= length) {
                            break;
                        } else if (listFiles[i2].getName().equals(substring)) {
                            z = true;
                            break;
                        } else {
                            i2++;
                        }
                    }
                    if (!z) {
                        this.downloadUrls.add(str2);
                        // Stopping at the first absent file leaves one URL, which is enough for
                        // loadStickerCategory to list the set. collectMissingDownloads builds the
                        // full list when the pack is clicked.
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

    private void loadStickerFolders() {
        try {
            // Rebuilt from disk on each call. A missing folder is created, and the list stays
            // empty.
            this.stickerCategories.clear();
            File file = new File(this.stickerDirPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            File[] listFiles = file.listFiles();
            if (listFiles == null || listFiles.length <= 0) {
                return;
            }
            // Sorted with FileComparator.INSTANCE, so the category pages in setupViewPager follow
            // that comparator's order.
            Arrays.sort(listFiles, FileComparator.INSTANCE);
            for (File file2 : listFiles) {
                String name = file2.getName();
                // Keeps folders whose names end in "Stickers" with at least one character before
                // it; a folder named exactly "Stickers" has length 8 and is skipped. The list
                // follows the order set by FileComparator.INSTANCE.
                if (name.length() > 8 && name.substring(name.length() - 8).equals("Stickers")) {
                    this.stickerCategories.add(file2.getName());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showTextInput() {
        // Opens the text dialog. In text mode with an existing text, the field is prefilled with
        // lastInputText and the cursor placed at its end; otherwise the field starts empty.
        // fontCard is made non-focusable so focus stays in the text field, and the keyboard
        // appears 400 ms later.
        try {
            this.textInput.requestFocus();
            if (this.isTextMode) {
                if (!this.frameSettings.getText().equals("")) {
                    this.textInput.setText(this.lastInputText);
                    EditTextBackEvent editTextBackEvent = this.textInput;
                    editTextBackEvent.setSelection(this.lastInputText.length());
                }
            } else {
                this.textInput.setText("");
            }
            this.textInput.setCursorVisible(true);
            this.fontCard.setFocusable(false);
            this.fontCard.setFocusableInTouchMode(false);
            scheduleRefresh();
        } catch (Exception e) {
            // If the setup above fails, the error is logged and the dialog is still shown below.
            try {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
                return;
            }
        }
        try {
            this.textDialog.show();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    private void hideTextInput() {
        // Undoes showTextInput: fontCard can take focus again, the field loses its focus and
        // cursor, and the keyboard is toggled closed.
        try {
            this.fontCard.setFocusable(true);
            this.fontCard.setFocusableInTouchMode(true);
            this.textInput.clearFocus();
            this.textInput.setCursorVisible(false);
            toggleKeyboard();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Loads the picture in the background, then builds the editor views and dialogs on the main thread.
    private void loadProfileImage() {
        try {
            // Back and outside taps cannot cancel the progress dialog while the background load
            // runs. The setup below dismisses it.
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.setMessage(context.getResources().getString(StringRes.progressMessage));
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }
            // loadAssets runs on a background thread and its single value goes to applyText. The
            // setup below runs in onComplete, which follows onNext because createSource emits
            // exactly one item.
            compositeDisposable.add(
createSource()
                    .map(path -> loadAssets((String) path))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver() {
                        // A load error still runs the setup in onComplete. The emitted result goes
                        // to applyText, which does nothing.
                        @Override
                        public void onError(Throwable th) {
                            th.printStackTrace();
                            onComplete();
                        }

                        public void applyText(String str) {}

                        @Override
                        public void onNext(Object result) {
                            applyText((String) result);
                        }

                        @Override
                        protected void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onComplete() {
                            try {
                                // Everything below relies on loadAssets: the animations, the art
                                // and font lists, the sticker folders and the decoded bitmaps.
                                artAdapter = new ArtAdapter();
                                toolAdapter = new EditorOptionAdapter(ProfilePicEditActivity.this, AssetCatalog.intIdsSecond, EditorConfig.LayoutSection.DOTS, null, null, false);
                                // setupViewPager reads stickerCategories, which loadAssets filled,
                                // and pageFragments, which loadAssets cleared.
                                setupViewPager(pager);
                                // Each tab takes the adapter's title at its position as its text
                                // and content description.
                                new TabLayoutMediator(tabLayout, pager, (tab, position) -> configureTab(tab, position)).attach();
                                textDialog = new Dialog(ProfilePicEditActivity.this);
                                textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                textDialog.setContentView(LayoutIds.textDialog);
                                textDialog.setCancelable(false);
                                // The back key cancels the text dialog; other keys pass through.
                                textDialog.setOnKeyListener((dialog, keyCode, event) -> onTextDialogKey(dialog, keyCode, event));
                                Objects.requireNonNull(textDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                textDialog.getWindow().setGravity(Gravity.CENTER);
                                textInput = textDialog.findViewById(ViewIds.editText);
                                confirmButton = textDialog.findViewById(ViewIds.confirmButton);
                                cancelButton = textDialog.findViewById(ViewIds.cancelButton);
                                textDoneButton = textDialog.findViewById(ViewIds.closeButton);
                                // mainDialog offers the mask choice after a photo is picked.
                                // Touches outside do not close it, and back cancels it through
                                // onMainDialogKey.
                                mainDialog = new Dialog(ProfilePicEditActivity.this);
                                mainDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                dialogView = inflater.inflate(LayoutIds.imageOptionDialog, null);
                                mainDialog.setContentView(dialogView);
                                if (mainDialog.getWindow() != null) {
                                    mainDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
                                    mainDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                }
                                mainDialog.setCancelable(false);
                                mainDialog.setCanceledOnTouchOutside(false);
                                mainDialog.setOnKeyListener((dialog, keyCode, event) -> onMainDialogKey(dialog, keyCode, event));
                                // The download progress dialog uses StyleRes.dialogTheme.
                                // showDialogLayout gives it its content each time it opens.
                                dialog = new Dialog((Context) contextRef.get(), StyleRes.dialogTheme);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setCancelable(false);
                                dialog.setCanceledOnTouchOutside(false);
                                // adapter holds the FontAdapter and fontAdapter holds the
                                // GradientAdapter. The gradient grid is shown in colorListView in
                                // four columns.
                                adapter = new FontAdapter();
                                fontAdapter = new GradientAdapter(ProfilePicEditActivity.this);
                                GridLayoutManager gridLayoutManager = new GridLayoutManager(ProfilePicEditActivity.this, 4, RecyclerView.VERTICAL, false);
                                colorListView.setLayoutManager(gridLayoutManager);
                                colorListView.setAdapter(fontAdapter);
                                // The main menu adapter, built from the six icons, colours and
                                // titles.
                                toolsAdapter = new EditorOptionAdapter(ProfilePicEditActivity.this, tabIcons, tabColors, EditorConfig.LayoutSection.MAINLAYOUT, tabTitles, null, false, true);
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                // Same square sizing as applyProfileBitmaps, using the smaller
                                // side of maskedImageView.
                                int minValue = minValue(maskedImageView.getWidth(), maskedImageView.getHeight());
                                canvasLayoutParams = new RelativeLayout.LayoutParams(minValue, minValue);
                                canvasLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                                imageContainer.setLayoutParams(canvasLayoutParams);
                                imageContainer.getLayoutParams().height = minValue;
                                imageContainer.getLayoutParams().width = minValue;
                                imageContainer.postInvalidate();
                                imageContainer.requestLayout();
                                backButtonIcon2.setImageBitmap(originalBitmap);
                                maskedImageView.setImageBitmap(maskBitmap);
                                touchListener = new ImageTouchListener();
                                maskedImageView.setOnTouchListener(touchListener);
                                maskedImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                touchListener.isTouchActive = false;
                                maskOverlayView.setImageBitmap(shapeOverlayBitmap);
                                int[] location = new int[2];
                                closeIcon.getLocationInWindow(location);
                                // The sticker panel's height is the screen width divided by 5.5
                                // and multiplied by 4; a 1080 px width gives 785 px. The pager
                                // gets what remains after the measured heights of the back icon
                                // and the art card.
                                bottomPanel.getLayoutParams().height = (int) (displayMetrics.widthPixels / 5.5 * 4.0);
                                int i = artPreviewIcon.getMeasuredHeight() + artCard.getMeasuredHeight();
                                pager.getLayoutParams().height = bottomPanel.getLayoutParams().height - i;
                                artPreviewIcon.setOnClickListener(view -> onBackClicked(view));
                                applyButton.setOnClickListener(view -> onApplyClicked(view));
                                confirmButton.setOnClickListener(view -> onTextConfirmClicked(view));
                                cancelButton.setOnClickListener(view -> onTextCancelClicked(view));
                                // The close button dismisses the dialog, hides the keyboard if the
                                // field still has focus, then clears the field and currentText.
                                textDoneButton.setOnClickListener((View view) -> {
                                    try {
                                        if (textDialog.isShowing()) {
                                            textDialog.dismiss();
                                        }
                                        if (textInput.hasFocus() || textInput.isCursorVisible()) {
                                            hideTextInput();
                                        }
                                        textInput.setText("");
                                        currentText = null;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                });
                                imageContainer.setOnClickListener(view -> onPanelCloseClicked(view));
                                horizontalToolRecycler.setLayoutManager(new LinearLayoutManager(ProfilePicEditActivity.this, RecyclerView.HORIZONTAL, false));
                                horizontalToolRecycler.setAdapter(toolsAdapter);
                                shapeList.setLayoutManager(new GridLayoutManager(ProfilePicEditActivity.this, 4, RecyclerView.VERTICAL, false));
                                LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(ProfilePicEditActivity.this, RecyclerView.HORIZONTAL, false);
                                bottomShapeList.setLayoutManager(horizontalLayoutManager);
                                shapeList.setAdapter(artAdapter);
                                bottomShapeList.setAdapter(toolAdapter);
                                fontCard = textDialog.findViewById(ViewIds.fontCard);
                                closeDialogButton = dialogView.findViewById(ViewIds.closeDialogButton);
                                closeDialogButton.setOnClickListener(view -> onMainDialogCancel(view));
                                saveButton = dialogView.findViewById(ViewIds.maskButton);
                                saveButton.setOnClickListener(view -> onMaskPickClicked(view));
                                animatedButton.setOnClickListener(view -> onAnimatedButtonClicked(view));
                                // The capture and save run when the click animation ends, so the
                                // press animation finishes before imageContainer is drawn to a
                                // bitmap. A null capture skips the save.
                                clickAnimation.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        try {
                                            profileBitmap = captureView(imageContainer);
                                            if (profileBitmap != null) {
                                                try {
                                                    imageId = System.currentTimeMillis();
                                                    saveAndOpenProfile();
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
                                // Both colour sliders range from 0 to 1791, and addNewText starts
                                // the text colour at 1791.
                                colorPickerSeekBar.setMax(1791);
                                colorSeekBar.setMax(1791);
                                colorPickerSeekBar.setOnColorSeekBarChangeListener(new ColorPickerSeekBar.OnColorSeekBarChangeListener() {
                                    @Override
                                    public void onStartTrackingTouch(SeekBar seekBar) {
                                    }

                                    @Override
                                    public void onStopTrackingTouch(SeekBar seekBar) {
                                    }

                                    @Override
                                    public void onColorChanged(SeekBar seekBar, int i, boolean z) {
                                        // Applies the picked colour as a solid fill to each
                                        // bordered text and stores the slider progress on it.
                                        // gradientPosition then becomes -1, so the redrawn
                                        // gradient grid highlights no gradient.
                                        try {
                                            int childCount = canvasLayout.getChildCount();
                                            for (int i2 = 0; i2 < childCount; i2++) {
                                                View childAt = canvasLayout.getChildAt(i2);
                                                if ((childAt instanceof EditableStickerView) && ((EditableStickerView) childAt).getBorderVisibility()) {
                                                    ((EditableStickerView) childAt).setFillType("color");
                                                    ((EditableStickerView) childAt).setGradientPosition(gradientPosition);
                                                    ((EditableStickerView) childAt).setTextColor(i);
                                                    ((EditableStickerView) childAt).setTextColorSeekBarProgress(seekBar.getProgress());
                                                    textShadowSeekProgress = seekBar.getProgress();
                                                    gradientPosition = -1;
                                                    fontAdapter.notifyItemChanged(gradientPosition);
                                                    fontAdapter.notifyDataSetChanged();
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                colorSeekBar.setOnColorSeekBarChangeListener(new ColorPickerSeekBar.OnColorSeekBarChangeListener() {
                                    @Override
                                    public void onStartTrackingTouch(SeekBar seekBar) {
                                    }

                                    @Override
                                    public void onStopTrackingTouch(SeekBar seekBar) {
                                    }

                                    @Override
                                    public void onColorChanged(SeekBar seekBar, int i, boolean z) {
                                        // Sets the shadow colour of each bordered text and stores
                                        // the slider progress on it.
                                        try {
                                            int childCount = canvasLayout.getChildCount();
                                            for (int i2 = 0; i2 < childCount; i2++) {
                                                View childAt = canvasLayout.getChildAt(i2);
                                                if ((childAt instanceof EditableStickerView) && ((EditableStickerView) childAt).getBorderVisibility()) {
                                                    ((EditableStickerView) childAt).setTextShadowColor(i);
                                                    ((EditableStickerView) childAt).setTextShadowColorSeekBarProgress(seekBar.getProgress());
                                                    shadowSeekProgress = seekBar.getProgress();
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                rotationYSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                    @Override
                                    public void onStartTrackingTouch(SeekBar seekBar) {
                                    }

                                    @Override
                                    public void onStopTrackingTouch(SeekBar seekBar) {
                                    }

                                    @Override
                                    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                                        try {
                                            // Slider progress p becomes the angle p - 180: 300
                                            // gives 120, 60 gives -120, and 180 gives 0 through
                                            // the first branch. The angle is applied to each
                                            // bordered text.
                                            int i2 = i == 180 ? 0 : i - 180;
                                            int childCount = canvasLayout.getChildCount();
                                            for (int i3 = 0; i3 < childCount; i3++) {
                                                View childAt = canvasLayout.getChildAt(i3);
                                                if ((childAt instanceof EditableStickerView) && ((EditableStickerView) childAt).getBorderVisibility()) {
                                                    rotationYProgress = i2;
                                                    ((EditableStickerView) childAt).setRotationY((float) i2);
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                    @Override
                                    public void onStartTrackingTouch(SeekBar seekBar) {
                                    }

                                    @Override
                                    public void onStopTrackingTouch(SeekBar seekBar) {
                                    }

                                    @Override
                                    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                                        // Uses the same midpoint mapping as the Y slider (for
                                        // example, progress 90 gives -90). The angle goes to
                                        // rotationX and is stored in rotationXProgress.
                                        int i2 = i == 180 ? 0 : i - 180;
                                        int childCount = canvasLayout.getChildCount();
                                        for (int i3 = 0; i3 < childCount; i3++) {
                                            View childAt = canvasLayout.getChildAt(i3);
                                            if ((childAt instanceof EditableStickerView) && ((EditableStickerView) childAt).getBorderVisibility()) {
                                                rotationXProgress = i2;
                                                ((EditableStickerView) childAt).setRotationX((float) i2);
                                            }
                                        }
                                    }
                                });
                                discreteSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                                    @Override
                                    public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {
                                    }

                                    @Override
                                    public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {
                                    }

                                    @Override
                                    public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int i, boolean z) {
                                        // The shadow amount is the progress divided by ten,
                                        // truncated when applied: progress 25 stores 2.5 and
                                        // applies 2.
                                        try {
                                            int childCount = canvasLayout.getChildCount();
                                            for (int i2 = 0; i2 < childCount; i2++) {
                                                View childAt = canvasLayout.getChildAt(i2);
                                                if ((childAt instanceof EditableStickerView) && ((EditableStickerView) childAt).getBorderVisibility()) {
                                                    float f = (float) i;
                                                    shadowProgress = f / 10.0f;
                                                    ((EditableStickerView) childAt).setTextShadowProg((int) shadowProgress);
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                // Each tab highlights its own label, shows its own indicator view
                                // and opens its panel through the matching show method. bgLayout
                                // instead resets the rotation of the selected text.
                                sizeTab.setOnClickListener(view -> onSizeTabClicked(view));
                                blendLayout.setOnClickListener(view -> onColorTabClicked(view));
                                shadowLayout.setOnClickListener(view -> onShadowTabClicked(view));
                                alignLayout.setOnClickListener(view -> onSpacingTabClicked(view));
                                artPanel.setOnClickListener(view -> onFontTabClicked(view));
                                bgLayout.setOnClickListener(view -> resetRotationClicked(view));
                                textInput.setKeyEvent(ProfilePicEditActivity.this);
                                textInput.setCursorVisible(false);
                                // Keeps currentText3 equal to the field's text, so the confirm
                                // button reads exactly what was typed.
                                textInput.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                                    }

                                    @Override
                                    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                                        Editable text = textInput.getText();
                                        Objects.requireNonNull(text);
                                        currentText3 = text.toString();
                                    }

                                    @Override
                                    public void afterTextChanged(Editable editable) {
                                    }
                                });
                                // Runs when this instance was rebuilt with a result pending. After
                                // a shape crop, the shape decoded in loadAssets is added as a
                                // sticker; after a photo pick, the option dialog is shown again.
                                // Both flags are then cleared.
                                if (isActivityResult) {
                                    if (isShapeActivity) {
                                        addSticker(0, shapeBitmap, "Shape_Sticker");
                                        isShapeActivity = false;
                                    } else {
                                        mainDialog.show();
                                    }
                                    isActivityResult = false;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        private void configureTab(TabLayout.Tab tab, int i) {
                            // Titles come from the pager adapter, so the tabs match the pages only
                            // after setupViewPager has run.
                            tab.setText((CharSequence) pagerAdapter.titles.get(i));
                            tab.setContentDescription((CharSequence) pagerAdapter.titles.get(i));
                        }

                        private boolean onTextDialogKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                            // Only the back key is consumed; it cancels the dialog.
                            if (i != KeyEvent.KEYCODE_BACK) {
                                return false;
                            }
                            textDialog.cancel();
                            return true;
                        }

                        private boolean onMainDialogKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                            if (i != KeyEvent.KEYCODE_BACK) {
                                return false;
                            }
                            mainDialog.cancel();
                            return true;
                        }

                        private void onBackClicked(View view) {
                            // Clears every selection, then hands over to the normal back handling,
                            // which closes the top panel or leaves the activity.
                            try {
                                deselectAllStickers();
                                clearEditStates();
                                onBackPressed();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        private void onApplyClicked(View view) {
                            // Clears the drawing. drawingView exists only after the drawing panel
                            // has been opened at least once.
                            drawingView.reset();
                        }

                        private void onTextConfirmClicked(View view) {
                            // Adds a new text, or updates the one being edited. Empty or blank
                            // text shows a warning and keeps the dialog open.
                            try {
                                if (currentText3.trim().length() == 0) {
                                    Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.emptyTextWarning), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                if (textDialog.isShowing()) {
                                    textDialog.dismiss();
                                }
                                // In text mode the edited sticker is the last child, and its
                                // current record is the starting point. Line breaks in the new
                                // text become spaces, so "Hi\nthere" becomes "Hi there".
                                if (isTextMode) {
                                    OverlayManager overlayManager = ((EditableStickerView) canvasLayout.getChildAt(canvasLayout.getChildCount() - 1)).getTextInfo();
                                    deselectAllStickers();
                                    Editable text = textInput.getText();
                                    Objects.requireNonNull(text);
                                    lastInputText = text.toString().replace("\n", " ");
                                    applyTextModel(overlayManager, lastInputText);
                                    textInput.setText("");
                                    return;
                                }
                                // A new text is placed using scaled constants: 220 and 400 pass
                                // through scaleWidth and scaleHeight for the position, and 550 and
                                // 270 through scaleToHeightPixels and scaleToHeightInt for the
                                // other two arguments. The typed text is used as entered.
                                addNewText(currentText3, EditorConfig.scaleWidth(220.0f), EditorConfig.scaleHeight(400.0f), EditorConfig.scaleToHeightPixels(550.0f), EditorConfig.scaleToHeightInt(270.0f));
                                textInput.setText("");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        private void onTextCancelClicked(View view) {
                            try {
                                if (textDialog.isShowing()) {
                                    textDialog.dismiss();
                                }
                                if (textInput.hasFocus() || textInput.isCursorVisible()) {
                                    hideTextInput();
                                }
                                textInput.setText("");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        private void onPanelCloseClicked(View view) {
                            // Tapping the photo container clears every selection and swaps the
                            // text tools back for the main menu.
                            try {
                                deselectAllStickers();
                                clearEditStates();
                                if (editToolsLayout.getVisibility() == View.VISIBLE) {
                                    editToolsLayout.startAnimation(fadeOutAnimation);
                                    editToolsLayout.setVisibility(View.INVISIBLE);
                                    mainMenuLayout.setVisibility(View.VISIBLE);
                                    mainMenuLayout.startAnimation(fadeInAnimation);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        private void onMainDialogCancel(View view) {
                            // The user chose not to crop: the dialog closes, mainLayout shows, the
                            // photo container is hidden, and the whole photo goes to
                            // segmentProfileImage.
                            try {
                                mainDialog.dismiss();
                                mainLayout.setVisibility(View.VISIBLE);
                                imageContainer.setVisibility(View.GONE);
                                isShapeActivity = false;
                                segmentProfileImage();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        private void onMaskPickClicked(View view) {
                            // Starts ShapeCropActivity with the picked photo under request code
                            // 15. The two flags let a rebuilt instance complete the step, and
                            // onActivityResult handles the result.
                            try {
                                mainDialog.dismiss();
                                Intent intent = new Intent(getApplicationContext(), ShapeCropActivity.class);
                                intent.putExtra("img_uri", imagePath2);
                                startActivityForResult(intent, 15);
                                isShapeActivity = true;
                                isResultProcessStarted = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        private void onAnimatedButtonClicked(View view) {
                            // Only starts the animation; its end listener does the capture and
                            // save.
                            try {
                                animatedButton.startAnimation(clickAnimation);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        private void onSizeTabClicked(View view) {
                            // Size tab: shows fourthTouchView as its indicator and bottomLayout as
                            // its panel.
                            try {
                                blendLayout.setBackgroundColor(getResources().getColor(ColorRes.unselectedTab));
                                artPanel.setBackgroundColor(getResources().getColor(ColorRes.unselectedTab));
                                sizeTab.setBackgroundColor(getResources().getColor(ColorRes.selectedTab));
                                shadowLayout.setBackgroundColor(getResources().getColor(ColorRes.unselectedTab));
                                alignLayout.setBackgroundColor(getResources().getColor(ColorRes.unselectedTab));
                                fifthTouchView.setVisibility(View.INVISIBLE);
                                firstTouchView.setVisibility(View.INVISIBLE);
                                secondTouchView.setVisibility(View.INVISIBLE);
                                rotatePanel.setVisibility(View.INVISIBLE);
                                fourthTouchView.setVisibility(View.VISIBLE);
                                showBottomMenu();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        private void onColorTabClicked(View view) {
                            // Colour tab: shows firstTouchView and the gradient grid.
                            try {
                                blendLayout.setBackgroundColor(getResources().getColor(ColorRes.selectedTab));
                                artPanel.setBackgroundColor(getResources().getColor(ColorRes.unselectedTab));
                                sizeTab.setBackgroundColor(getResources().getColor(ColorRes.unselectedTab));
                                shadowLayout.setBackgroundColor(getResources().getColor(ColorRes.unselectedTab));
                                alignLayout.setBackgroundColor(getResources().getColor(ColorRes.unselectedTab));
                                fifthTouchView.setVisibility(View.INVISIBLE);
                                firstTouchView.setVisibility(View.VISIBLE);
                                secondTouchView.setVisibility(View.INVISIBLE);
                                rotatePanel.setVisibility(View.INVISIBLE);
                                fourthTouchView.setVisibility(View.INVISIBLE);
                                showColorPanel();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        private void onShadowTabClicked(View view) {
                            // Shadow tab: shows rotatePanel, and fontList through showStickerGrid.
                            try {
                                blendLayout.setBackgroundColor(getResources().getColor(ColorRes.unselectedTab));
                                artPanel.setBackgroundColor(getResources().getColor(ColorRes.unselectedTab));
                                sizeTab.setBackgroundColor(getResources().getColor(ColorRes.unselectedTab));
                                shadowLayout.setBackgroundColor(getResources().getColor(ColorRes.selectedTab));
                                alignLayout.setBackgroundColor(getResources().getColor(ColorRes.unselectedTab));
                                fifthTouchView.setVisibility(View.INVISIBLE);
                                firstTouchView.setVisibility(View.INVISIBLE);
                                secondTouchView.setVisibility(View.INVISIBLE);
                                rotatePanel.setVisibility(View.VISIBLE);
                                fourthTouchView.setVisibility(View.INVISIBLE);
                                showStickerGrid();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        private void onSpacingTabClicked(View view) {
                            // Spacing tab: shows secondTouchView and bottomBar.
                            try {
                                blendLayout.setBackgroundColor(getResources().getColor(ColorRes.unselectedTab));
                                artPanel.setBackgroundColor(getResources().getColor(ColorRes.unselectedTab));
                                sizeTab.setBackgroundColor(getResources().getColor(ColorRes.unselectedTab));
                                shadowLayout.setBackgroundColor(getResources().getColor(ColorRes.unselectedTab));
                                alignLayout.setBackgroundColor(getResources().getColor(ColorRes.selectedTab));
                                fifthTouchView.setVisibility(View.INVISIBLE);
                                firstTouchView.setVisibility(View.INVISIBLE);
                                secondTouchView.setVisibility(View.VISIBLE);
                                rotatePanel.setVisibility(View.INVISIBLE);
                                fourthTouchView.setVisibility(View.INVISIBLE);
                                showSecondMenu();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        private void onFontTabClicked(View view) {
                            // Font tab: shows fifthTouchView and fontLayout.
                            try {
                                artPanel.setBackgroundColor(getResources().getColor(ColorRes.selectedTab));
                                blendLayout.setBackgroundColor(getResources().getColor(ColorRes.unselectedTab));
                                sizeTab.setBackgroundColor(getResources().getColor(ColorRes.unselectedTab));
                                shadowLayout.setBackgroundColor(getResources().getColor(ColorRes.unselectedTab));
                                alignLayout.setBackgroundColor(getResources().getColor(ColorRes.unselectedTab));
                                fifthTouchView.setVisibility(View.VISIBLE);
                                firstTouchView.setVisibility(View.INVISIBLE);
                                secondTouchView.setVisibility(View.INVISIBLE);
                                rotatePanel.setVisibility(View.INVISIBLE);
                                fourthTouchView.setVisibility(View.INVISIBLE);
                                showTopMenu();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        private void resetRotationClicked(View view) {
                            // Puts each bordered text back to 0 degrees on both axes and moves
                            // both rotation sliders to 180, which the slider listeners read as 0.
                            try {
                                int childCount = canvasLayout.getChildCount();
                                for (int i = 0; i < childCount; i++) {
                                    View childAt = canvasLayout.getChildAt(i);
                                    if ((childAt instanceof EditableStickerView) && ((EditableStickerView) childAt).getBorderVisibility()) {
                                        ((EditableStickerView) childAt).setRotationX(0.0f);
                                        ((EditableStickerView) childAt).setRotationY(0.0f);
                                        alphaSeekBar.setProgress(180);
                                        rotationYSeekBar.setProgress(180);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDotChosen(int editorStep) {
        clearEditStates();
        deselectAllStickers();
        ProfilePicEditActivity.editorStep = editorStep;
    }

    private void onSaveResult() {
        // Runs after a new photo arrives from the gallery under request code 125. It decodes
        // finalGalleryPath off the main thread, shows the result, and installs a fresh touch
        // listener so the photo starts at CENTER_CROP. A null decode keeps the old picture but
        // still resets the listener.
        try {
            compositeDisposable.add(
createSource()
                    .map(s -> decodeFinalImage((String) s))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver() {
                        public void onResult(String result) {
                            try {
                                if (decodedBitmap != null)
                                    maskedImageView.setImageBitmap(decodedBitmap);

                                touchListener = new ImageTouchListener();
                                maskedImageView.setOnTouchListener(touchListener);
                                maskedImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                touchListener.isTouchActive = false;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onNext(Object o) {
                            onResult((String) o);
                        }

                        @Override
                        protected void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onError(Throwable t) {

                        }
                    }));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Builds an inverted mask: opaque white where the input is transparent.
    private Bitmap invertMask(Bitmap input) {
        // The result's alpha is the inverse of the input's. A fully opaque pixel becomes
        // transparent and a transparent one becomes opaque white; a pixel with alpha 64 ends with
        // about 191.
        Bitmap maskInverted;

        try {
            maskInverted = Bitmap.createBitmap(input.getWidth(), input.getHeight(), Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            // After an OutOfMemoryError the bitmap is made as RGB_565, which has no alpha channel,
            // so in that case the result holds no transparency.
            maskInverted = Bitmap.createBitmap(input.getWidth(), input.getHeight(), Bitmap.Config.RGB_565);
            e.printStackTrace();
        }

        Canvas maskCanvas = new Canvas(maskInverted);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        maskCanvas.drawColor(Color.WHITE);
        // DST_OUT keeps the white fill only where the input is transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        maskCanvas.drawBitmap(input, 0f, 0f, paint);
        paint.setXfermode(null);

        Bitmap invertedResult;
        try {
            invertedResult = Bitmap.createBitmap(input.getWidth(), input.getHeight(), Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            invertedResult = Bitmap.createBitmap(input.getWidth(), input.getHeight(), Bitmap.Config.RGB_565);
            e.printStackTrace();
        }

        // The masked bitmap is copied into a second bitmap. The paint's transfer mode was cleared
        // above, so this is a plain draw.
        Canvas invertedCanvas = new Canvas(invertedResult);
        invertedCanvas.drawBitmap(maskInverted, 0f, 0f, paint);

        Bitmap finalMask = invertedResult;

        return finalMask;
    }

    private Observable<String> createSource() {
        // Emits one empty string and completes. Every background chain maps this value to its real
        // work, so each chain runs its map step exactly once.
        return Observable.just("");
    }

    private void openGallery() {
        // Opens the in-app gallery with request code 101 and the "fancy" extra. onActivityResult
        // reads the picked photo's Uri from "img_uri".
        try {
            Intent intent = new Intent(getApplicationContext(), GalleryActivity.class);
            intent.putExtra("fancy", true);
            startActivityForResult(intent, 101);
            isResultProcessStarted = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showColorPanel() {
        // Shows colorListView, the gradient grid, for the colour tab.
        try {
            if (bottomBar.getVisibility() == View.VISIBLE) {
                bottomBar.setVisibility(View.GONE);
                bottomBar.startAnimation(fadeOutAnimation);
            }

            if (fontList.getVisibility() == View.VISIBLE) {
                fontList.setVisibility(View.GONE);
                fontList.startAnimation(fadeOutAnimation);
            }
            if (fontLayout.getVisibility() == View.VISIBLE) {
                fontLayout.setVisibility(View.GONE);
                fontLayout.startAnimation(fadeOutAnimation);
            }

            if (bottomLayout.getVisibility() == View.VISIBLE) {
                bottomLayout.setVisibility(View.GONE);
                bottomLayout.startAnimation(fadeOutAnimation);
            }
            if (colorListView.getVisibility() == View.GONE) {
                colorListView.setVisibility(View.VISIBLE);
                colorListView.startAnimation(fadeInAnimation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean isPngFile(File dir, String filename) {
        // Filter for the icon folder. The directory is ignored and the test is case-sensitive, so
        // "a.PNG" is not listed.
        return filename.endsWith(".png");
    }

    private Bitmap loadRotatedBitmap(String imagePath) {
        try {
            // The path is always read from imagePath2; the imagePath argument is not used.
            loadedBitmap = BitmapLoader.decodeUri(getApplicationContext(), Uri.parse(imagePath2));
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            // After an OutOfMemoryError the decode is retried once with maxSize 400. Whatever the
            // outcome, maxSize is set to 800 afterwards.
            BitmapLoader.maxSize = 400;
            try {
                loadedBitmap = BitmapLoader.decodeUri(getApplicationContext(), Uri.parse(imagePath2));
            } catch (OutOfMemoryError e1) {
                BitmapLoader.maxSize = 800;
                e1.printStackTrace();
            }
        }
        BitmapLoader.maxSize = 800;

        if (loadedBitmap != null) {
            // Only EXIF angles of 90, 180 and 270 rotate the picture; any other value keeps it as
            // decoded.
            int rotationAngle = BitmapLoader.getExifRotation(getApplicationContext(), Uri.parse(imagePath2));
            if (rotationAngle == 270 || rotationAngle == 180 || rotationAngle == 90) {
                Matrix matrix = new Matrix();
                matrix.setRotate(rotationAngle);

                try {
                    // createBitmap with the rotation matrix makes a new, turned bitmap. For 90 and
                    // 270 its width and height swap.
                    loadedBitmap = Bitmap.createBitmap(loadedBitmap, 0, 0, loadedBitmap.getWidth(), loadedBitmap.getHeight(), matrix, true);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    try {
                        loadedBitmap = Bitmap.createBitmap(loadedBitmap, 0, 0, loadedBitmap.getWidth() / 2, loadedBitmap.getHeight() / 2, matrix, true);
                    } catch (OutOfMemoryError e1) {
                        e1.printStackTrace();
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        return loadedBitmap;
    }

    private void restoreTextState(View view) {
        // Runs 50 ms after a text is touched. It highlights that text's font and gradient in the
        // two grids. For a solid-colour text it also moves the colour, shadow colour and shadow
        // sliders to the values beginStickerEdit copied.
        EditableStickerView stickerView = (EditableStickerView) view;
        selectedFontPosition = stickerView.getTextFontPosition();
        if (adapter != null) {
            adapter.notifyItemChanged(selectedFontPosition);
            adapter.notifyDataSetChanged();
        }

        if (fontAdapter != null) {
            gradientPosition = stickerView.getGradientPosition();
            fontAdapter.notifyItemChanged(gradientPosition);
            fontAdapter.notifyDataSetChanged();
        }

        if (!stickerView.getGradient()) {
            colorPickerSeekBar.setProgress(textShadowSeekProgress);
            colorSeekBar.setProgress(shadowSeekProgress);
            // The shadow amount goes back to slider units by multiplying by ten, the reverse of
            // the discrete slider's listener.
            discreteSeekBar.setProgress((int) (shadowProgress * 10));
        }
    }

    private void showKeyboard() {
        // "input_method" is the service name that Context.INPUT_METHOD_SERVICE holds.
        InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService("input_method");
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(textInput, 0);
        }
    }

    private String loadAssets(String fileName) {
        // Runs on a background thread as the map step of loadProfileImage. It loads the
        // animations, display sizes, font and art lists, sticker folders and bitmaps that the
        // main-thread setup uses afterwards.
        try {
            // The animations are static, so all instances share them and each load replaces them.
            fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), AnimRes.fadeIn);
            fadeOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), AnimRes.fadeOut);
            clickAnimation = AnimationUtils.loadAnimation(getApplicationContext(), AnimRes.click);

            displayMetrics = getResources().getDisplayMetrics();
            screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;

            displayMetrics = getResources().getDisplayMetrics();

            // Downloaded fonts go to a folder under the app's storage path whose name starts with
            // a dot.
            fontDir = new File(EditorConfig.getStoragePath(getApplicationContext()) + "/"
                    + EditorConfig.appName+"/."
                    +
                    "nameArtPresetFonts");
            if (!(fontDir.exists())) {
                fontDir.mkdirs();
            }

            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            displayWidth = size.x;
            displayHeight = size.y;
            // displayRatio is width over height; 1080 by 2340 gives about 0.46.
            displayRatio = (float) displayWidth / displayHeight;

            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            EditorConfig.targetWidth = displayMetrics.widthPixels;
            // The target height leaves out 104 dp of the screen height, converted to pixels by
            // EditorConfig.dpToPixels.
            EditorConfig.targetHeight = displayMetrics.heightPixels - EditorConfig.dpToPixels(this, 104);
            EditorConfig.ratioWidth = 1;
            EditorConfig.ratioHeight = 1;
            // The font list is rebuilt with the bundled fonts first, all marked offline.
            fontItems.clear();
            for (Integer localResId : AssetCatalog.integerIdsTenth) {
                ArtItem localFont = new ArtItem();
                localFont.setPreviewRes(localResId);
                localFont.setFontPath("offline");
                localFont.setDownloadRequired(false);
                fontItems.add(localFont);
            }
            File downloadedFonts[] = fontDir.listFiles();
            // listFiles returns null when the folder cannot be read. requireNonNull then throws,
            // and the catch at the end of this block skips the rest of the font and art setup.
            Objects.requireNonNull(downloadedFonts);
            // An empty folder means every catalogue font needs a download.
            if (downloadedFonts.length == 0) {
                for (int q = 0; q < AssetCatalog.fontCatalogUrls.length; q++) {
                    ArtItem font = new ArtItem();
                    font.setPreviewRes(AssetCatalog.integerIdsEleventh[q]);
                    font.setFontPath(AssetCatalog.fontCatalogUrls[q]);
                    font.setDownloadRequired(true);
                    fontItems.add(font);
                }
            } else {
                File files1[] = fontDir.listFiles();
                boolean isFontAvailable = false;

                // Otherwise a catalogue font is offline when fontDir holds a file named like the
                // part after the URL's last '/', and needs a download when it does not.
                // isFontAvailable is reset after a match, so each catalogue entry is judged on its
                // own.
                for (int q = 0; q < AssetCatalog.fontCatalogUrls.length; q++) {
                    if (files1 != null) {
                        for (File file1 : files1) {
                            String fileName1 = AssetCatalog.fontCatalogUrls[q].substring(AssetCatalog.fontCatalogUrls[q].lastIndexOf("/") + 1, AssetCatalog.fontCatalogUrls[q].length());
                            String getFileName = file1.getAbsolutePath();
                            String realFileName = getFileName.substring(getFileName.lastIndexOf("/") + 1, getFileName.length());

                            if (realFileName.equals(fileName1)) {
                                ArtItem font = new ArtItem();
                                font.setPreviewRes(AssetCatalog.integerIdsEleventh[q]);
                                font.setFontPath("offline");
                                font.setDownloadRequired(false);
                                fontItems.add(font);
                                isFontAvailable = true;
                                break;
                            }
                        }
                    }
                    if (!isFontAvailable) {
                        ArtItem font = new ArtItem();
                        font.setPreviewRes(AssetCatalog.integerIdsEleventh[q]);
                        font.setFontPath(AssetCatalog.fontCatalogUrls[q]);
                        font.setDownloadRequired(true);
                        fontItems.add(font);
                    } else {
                        isFontAvailable = false;
                    }
                }
            }

            // The category name given to every art entry built below.
            artResourceName = "NameArt";

            stickerIds = EditorConfig.frameTabIcons;
            artIconUrls = AssetCatalog.profilePicIconUrls;
            artNames = AssetCatalog.profilePicUrls;

            profileIconsPath = EditorConfig.getStoragePath(getApplicationContext()) + "/"
                    + EditorConfig.appName+"/."+
                    "nameArtProfileIcons";
            profileBgPath = EditorConfig.getStoragePath(getApplicationContext()) + "/"
                    + EditorConfig.appName+"/."+
                    "nameArtProfileBg";

            thumbDir = new File(profileIconsPath);

            if (!(thumbDir.exists()))
                thumbDir.mkdirs();

            bitmapDir = new File(profileBgPath);

            if (!(bitmapDir.exists()))
                bitmapDir.mkdirs();

            // File names of saved art icons; only names ending in .png are listed.
            artFileNames = thumbDir.list((dir, filename) -> isPngFile(dir, filename));

            artItems.clear();

            // Bundled art comes first. Its thumbnail is the resource id written as a string, which
            // ArtAdapter recognises because it contains no '/'.
            for (Integer id : stickerIds) {
                ArtItem artItemLocal = new ArtItem();
                artItemLocal.setThumbnail(String.valueOf(id));
                artItemLocal.setCategory(artResourceName);
                artItemLocal.setPath("offline");
                artItemLocal.setDownloadRequired(false);
                artItems.add(artItemLocal);
            }

            if (artFileNames != null && artFileNames.length != 0) {
                boolean notDownloaded = false;

                // For each remote art, the seventh '/'-separated piece of its icon URL is compared
                // with the saved icon names; in "a/b/c/d/e/f/g.png" that piece is "g.png".
                // artNames is read by the same index, so it needs an entry for every icon URL.
                for (int u = 0; u < artIconUrls.length; u++) {
                    for (String d : artFileNames) {
                        if (artIconUrls[u].split("/")[6].endsWith(d)) {
                            ArtItem artItemLocal1 = new ArtItem();
                            artItemLocal1.setThumbnail(thumbDir.getAbsolutePath() + "/" + d);

                            String str2[] = artNames[u].split("/");

                            String fullPath = bitmapDir.getAbsolutePath() + "/" + str2[6];

                            File checkIfExist = new File(fullPath);
                            // A saved icon whose background is also saved gives a local entry. A
                            // saved icon without its background still needs a download.
                            if (checkIfExist.exists()) {
                                artItemLocal1.setPath(fullPath);
                                artItemLocal1.setCategory(artResourceName);
                                artItemLocal1.setDownloadRequired(false);
                                artItems.add(artItemLocal1);
                            } else {
                                ArtItem artItemLocal111 = new ArtItem();
                                artItemLocal111.setThumbnail(artIconUrls[u]);
                                artItemLocal111.setCategory(artResourceName);
                                artItemLocal111.setPath(artNames[u]);
                                artItemLocal111.setDownloadRequired(true);

                                artItems.add(artItemLocal111);
                            }

                            notDownloaded = true;
                            break;
                        }
                    }
                    // notDownloaded is true only after a match. Without a match a remote entry is
                    // added; after a match the flag is reset for the next URL.
                    if (!notDownloaded) {
                        ArtItem artItemLocal11 = new ArtItem();
                        artItemLocal11.setThumbnail(artIconUrls[u]);
                        artItemLocal11.setCategory(artResourceName);
                        artItemLocal11.setPath(artNames[u]);
                        artItemLocal11.setDownloadRequired(true);

                        artItems.add(artItemLocal11);
                    } else {
                        notDownloaded = false;
                    }
                }
            } else {
                // With no saved icons at all, every remote art needs a download.
                for (int p = 0; p < artIconUrls.length; p++) {
                    ArtItem artItemLocal11 = new ArtItem();
                    artItemLocal11.setThumbnail(artIconUrls[p]);
                    artItemLocal11.setCategory(artResourceName);
                    artItemLocal11.setPath(artNames[p]);
                    artItemLocal11.setDownloadRequired(true);
                    artItems.add(artItemLocal11);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sticker folders sit directly inside the app folder under the storage path.
        stickerDirPath = EditorConfig.getStoragePath(getApplicationContext()) + "/" + EditorConfig.appName;
        loadStickerFolders();

        // Every name in categoryKeys is loaded exactly once, whether or not it appears in
        // stickerCategories. The matched and unmatched branches both call loadStickerCategory with
        // the same string, since a match means equality.
        if (stickerCategories.size() > 0) {
            try {
                boolean isCompared = false;

                for (String v : categoryKeys) {
                    for (int t = 0; t < stickerCategories.size(); t++) {
                        if (v.equals(stickerCategories.get(t))) {
                            loadStickerCategory((String)stickerCategories.get(t));

                            isCompared = true;
                            break;
                        }
                    }
                    if (!isCompared) {
                        loadStickerCategory(v);
                    } else {
                        isCompared = false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // This runs only when no sticker folders were found. stickerCategoryTitles, stickerCategoryIcons and
            // categoryKeys are read by the same index.
            for (int i = 0; i < stickerCategoryTitles.size(); i++) {
                try {
                    FontItem item = new FontItem();
                    try {
                        // If setting the icon fails with an OutOfMemoryError, the entry is still
                        // added, just without its icon.
                        item.setIcon(stickerCategoryIcons[i]);
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                    item.setName(stickerCategoryTitles.get(i));
                    item.setPath(categoryKeys[i]);
                    galleryPaths.add(item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The default mask and the art overlay are decoded as in prepareDecodedBitmaps, but for
        // lastSelectedArt, the index from the Intent or the saved Bundle.
        defaultBitmap = BitmapLoader.decodeResource(
                getApplicationContext(), ResourceIds.defaultMask);

        if(!((ArtItem) artItems.get(lastSelectedArt)).getPath().contains("/"))
            shapeOverlayBitmap = BitmapLoader.decodeResource(
                    getApplicationContext(),
                    EditorConfig.dotTabIcons[lastSelectedArt]
            );
        else{
            shapeOverlayBitmap = BitmapLoader.decodeFile(profileBackground);
        }

        // Cleared so that setupViewPager, which runs next on the main thread, fills it from
        // scratch.
        pageFragments.clear();
        // This method runs on a background thread, so the visibility change is posted to the tab
        // layout instead of made directly.
        tabLayout.post(() -> tabLayout.setVisibility(View.VISIBLE));

        originalBitmap = invertMask(defaultBitmap);

        // The photo for the mask. finalGalleryPath comes from the Intent, the saved Bundle or a
        // gallery result.
        maskBitmap = BitmapLoader.decodeFile(finalGalleryPath);

        // Only for an instance rebuilt after a shape crop: the cropped shape is decoded here, and
        // the setup that follows adds it as a sticker.
        if(isActivityResult && isShapeActivity){
            shapeBitmap = BitmapLoader.decodeFile(finalImagePath);
        }

        // The return value carries no data; it only feeds the flowable chain in onSaveResult.
        return "";
    }


    public void addSticker(int resId, Bitmap bitmap, String stickerType) {
        // Adds an image sticker to canvasLayout and makes it the one in edit. A non-zero resId
        // sets a resource image and a non-null bitmap sets a bitmap; when both are given, the
        // bitmap is applied after the resource.
        deselectAllStickers();
        StickerView2 sticker = new StickerView2(this, stickerType);
        if (resId != 0) {
            sticker.setImageResource(resId);
        }
        if (bitmap != null) {
            sticker.setBitmap(bitmap);
        }
        sticker.setStickerType(stickerType);
        sticker.setOperationListener(new StickerView2.StickerOperationListener() {
            @Override
            public void onDelete() {
                // Deletes the sticker stored in currentEditView from whichever of the two layouts
                // holds it.
                ProfilePicEditActivity.currentEditView.isActive = false;
                ProfilePicEditActivity.this.canvasLayout.removeView(ProfilePicEditActivity.currentEditView);
                ProfilePicEditActivity.this.overlayLayout.removeView(ProfilePicEditActivity.currentEditView);
            }

            @Override
            public void onEdit(StickerView2 view) {
                ProfilePicEditActivity.this.deselectAllStickers();
                if (ProfilePicEditActivity.this.editToolsLayout.getVisibility() == 0) {
                    ProfilePicEditActivity.this.editToolsLayout.startAnimation(ProfilePicEditActivity.fadeOutAnimation);
                    ProfilePicEditActivity.this.editToolsLayout.setVisibility(4);
                }
                ProfilePicEditActivity.mainMenuLayout.setVisibility(0);
                if (ProfilePicEditActivity.configHelper != null) {
                    ProfilePicEditActivity.configHelper.setInEdit(false);
                }
                ProfilePicEditActivity.currentEditView = view;
                if (view.getStickerType().equals("text_sticker")) {
                    // remember the matrix so a re-edited text sticker keeps its position
                    ProfilePicEditActivity.this.textMatrix = ProfilePicEditActivity.currentEditView.stickerMatrix;
                }
                ProfilePicEditActivity.configHelper = view;
                ProfilePicEditActivity.configHelper.setInEdit(true);
            }

            @Override
            public void onTop(StickerView2 view) {
                if (ProfilePicEditActivity.configHelper != null) {
                    ProfilePicEditActivity.configHelper.setInEdit(false);
                }
                ProfilePicEditActivity.currentEditView = view;
                ProfilePicEditActivity.configHelper = view;
                ProfilePicEditActivity.configHelper.setInEdit(true);
                StickerView2 current = ProfilePicEditActivity.currentEditView;
                if (current != null && current.isActive && current.getStickerType().equals("text_sticker")) {
                    view.stickerMatrix = ProfilePicEditActivity.this.textMatrix;
                }
                ProfilePicEditActivity.this.isEditingText = false;
            }

            @Override
            public void onTextEdit(StickerView2 view) {
                ProfilePicEditActivity.this.isEditingText = true;
                ProfilePicEditActivity.currentEditView = view;
                ProfilePicEditActivity.this.showTextInput();
            }

            @Override
            public void onFlip(Bitmap source) {
                sticker.setFlipBitmap(ProfilePicEditActivity.this.flipBitmap(source));
            }
        });
        // -1 on both sides is ViewGroup.LayoutParams.MATCH_PARENT, so every sticker view covers
        // the whole canvas.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        // Placement follows three cases. While a text sticker is being re-made, or when the
        // current sticker is an active text sticker, the current one is removed and the new one
        // takes its place; otherwise the new sticker is simply added. In every case it becomes
        // currentEditView.
        if (isEditingText) {
            // the edited text sticker replaces the previous one with the same matrix
            sticker.stickerMatrix = textMatrix;
            canvasLayout.removeView(ProfilePicEditActivity.currentEditView);
            canvasLayout.addView(sticker, params);
            ProfilePicEditActivity.currentEditView = sticker;
        } else {
            StickerView2 previous = ProfilePicEditActivity.currentEditView;
            if (previous != null && previous.isActive && previous.getStickerType().equals("text_sticker")) {
                canvasLayout.removeView(ProfilePicEditActivity.currentEditView);
                canvasLayout.addView(sticker, params);
                ProfilePicEditActivity.currentEditView = sticker;
            } else {
                canvasLayout.addView(sticker, params);
                ProfilePicEditActivity.currentEditView = sticker;
            }
        }
        // setCurrentSticker moves edit mode from configHelper to the new sticker, which is then
        // redrawn and raised above the others.
        setCurrentSticker(sticker);
        sticker.invalidate();
        sticker.bringToFront();
        canvasLayout.invalidate();
    }

    public Bitmap captureView(View view) {
        // Clears edit modes and borders first so the capture shows no selection frames. A view
        // with zero width or height makes createBitmap throw; the error is logged and null is
        // returned.
        clearEditStates();
        deselectAllStickers();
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

    public void startItemDownload(ArtItem item, int position, CardView card) {
        // progressCard is overwritten with this item's card, so the task shows and hides this card
        // when it starts and finishes.
        try {
            progressCard = card;
            new ArtDownloadTask(item, position).execute(new String[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStickerSelected(String name, int position, String extra) {
        try {
            selectedPath = name;
            selectedIndex = position;
            imagePath = extra;
            addSmileyStickerAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemChosen(int item) {
        switch (item) {
            case 0:
                try {
                    clearEditStates();
                    deselectAllStickers();
                    // 4 is View.INVISIBLE and 0 is View.VISIBLE; the art grid switches between
                    // them, and an open drawing panel is hidden.
                    if (shapeList.getVisibility() == 4) {
                        shapeList.startAnimation(fadeInAnimation);
                        shapeList.setVisibility(0);
                    } else {
                        shapeList.startAnimation(fadeOutAnimation);
                        shapeList.setVisibility(4);
                    }
                    if (compositePanel.getVisibility() == 0) {
                        compositePanel.startAnimation(fadeOutAnimation);
                        compositePanel.setVisibility(4);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    clearEditStates();
                    deselectAllStickers();
                    openGallery();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    clearEditStates();
                    deselectAllStickers();
                    Intent intent = new Intent(getApplicationContext(), GalleryActivity.class);
                    intent.putExtra("fromProfile", true);
                    startActivityForResult(intent, 125);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    clearEditStates();
                    deselectAllStickers();
                    // A new text, so text mode is switched off before the dialog opens.
                    isTextMode = false;
                    showTextInput();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                // The art grid and the drawing panel are hidden before the sticker panel toggles.
                if (shapeList.getVisibility() == 0) {
                    shapeList.startAnimation(fadeOutAnimation);
                    shapeList.setVisibility(4);
                }
                if (compositePanel.getVisibility() == 0) {
                    compositePanel.startAnimation(fadeOutAnimation);
                    compositePanel.setVisibility(4);
                }
                try {
                    clearEditStates();
                    deselectAllStickers();
                    if (bottomPanel.getVisibility() == 4) {
                        bottomPanel.startAnimation(fadeInAnimation);
                        bottomPanel.setVisibility(0);
                    } else {
                        bottomPanel.startAnimation(fadeOutAnimation);
                        bottomPanel.setVisibility(4);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 5:
                // Before the drawing panel toggles, at most one of the sticker panel and the art
                // grid is hidden, checked in that order.
                if (bottomPanel.getVisibility() == 0) {
                    bottomPanel.startAnimation(fadeOutAnimation);
                    bottomPanel.setVisibility(4);
                } else if (shapeList.getVisibility() == 0) {
                    shapeList.startAnimation(fadeOutAnimation);
                    shapeList.setVisibility(4);
                }
                try {
                    clearEditStates();
                    deselectAllStickers();
                    if (compositePanel.getVisibility() == 4) {
                        compositePanel.startAnimation(fadeInAnimation);
                        compositePanel.setVisibility(0);
                        isPanelOpen = true;
                        deselectAllStickers();
                        clearEditStates();
                        // The FingerView is created only once, sized to canvasWidth by
                        // canvasHeight as they stand at that moment. Later openings reuse it, and
                        // only call setInterfaceContext and init again.
                        if (drawingView == null) {
                            drawingView = new FingerView(getApplicationContext());
                        }
                        // On every opening, the FingerView gets the activity as its interface
                        // context, is set up again, and is added to canvasLayout2.
                        drawingView.setInterfaceFingerContext((Context) contextRef.get());
                        drawingView.setup();
                        canvasLayout2.addView(drawingView);
                    } else {
                        // merge the drawing layer into the image before closing the panel
                        Bitmap bitmap = captureView(canvasLayout2);
                        Bitmap overlayImgBitmap = captureView(closeIcon);
                        Bitmap background = Bitmap.createBitmap(closeIcon.getWidth(), closeIcon.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(background);
                        canvas.drawBitmap(overlayImgBitmap, 0f, 0f, null);
                        canvas.drawBitmap(bitmap, 0f, 0f, null);
                        closeIcon.setImageBitmap(background);
                        canvasLayout2.removeAllViews();
                        compositePanel.startAnimation(fadeOutAnimation);
                        compositePanel.setVisibility(4);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    public void deselectAllStickers() {
        // Hides the border of every text and FontPickerDialog child; image stickers are handled by
        // clearEditStates. The slider and grid listeners act only on bordered texts, so after this
        // call they change nothing.
        try {
            int childCount = canvasLayout.getChildCount();
            for (int index = 0; index < childCount; index++) {
                View childAt = canvasLayout.getChildAt(index);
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

    public Bitmap flipBitmap(Bitmap bitmap) {
        // preScale(-1, 1) mirrors the picture left to right; the result is a new bitmap of the
        // same size.
        Matrix matrix = new Matrix();
        matrix.preScale(-1.0f, 1.0f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    @Override
    public void onStickerClick(int i, FontItem fontItem, String str) {
        try {
            int iCounter;
            // Kept so that a fully successful download can remove this entry from galleryPaths.
            pendingItem = fontItem;
            selectedPath2 = str;
            iCounter = 0;
            // Reset for this download; downloadFiles sets it again on any failed file.
            downloadFailed = false;
            // The numbers assigned here are not in the order of the case labels. For example,
            // "smiley1" becomes 10, which selects smileyDir and smileyFiles1. Editing one mapping without
            // the other sends the click to a different set of items.
            switch (str) {
                case "smiley1":
                    iCounter = 10;
                    break;
                case "smiley2":
                    iCounter = 11;
                    break;
                case "funny1":
                    iCounter = 16;
                    break;
                case "funny2":
                    iCounter = 17;
                    break;
                case "birthday1":
                    iCounter = 0;
                    break;
                case "birthday2":
                    iCounter = 1;
                    break;
                case "animal1":
                    iCounter = 12;
                    break;
                case "animal2":
                    iCounter = 13;
                    break;
                case "flower1":
                    iCounter = 6;
                    break;
                case "flower2":
                    iCounter = 7;
                    break;
                case "feather1":
                    iCounter = 20;
                    break;
                case "feather2":
                    iCounter = 21;
                    break;
                case "car1":
                    iCounter = 18;
                    break;
                case "car2":
                    iCounter = 19;
                    break;
                case "bird1":
                    iCounter = 14;
                    break;
                case "bird2":
                    iCounter = 15;
                    break;
                case "food1":
                    iCounter = 22;
                    break;
                case "food2":
                    iCounter = 23;
                    break;
                case "love1":
                    iCounter = 8;
                    break;
                case "love2":
                    iCounter = 9;
                    break;
                case "expression1":
                    iCounter = 4;
                    break;
                case "expression2":
                    iCounter = 5;
                    break;
                case "character1":
                    iCounter = 2;
                    break;
                case "character2":
                    iCounter = 3;
                    break;
                default:
                    iCounter = -1;
                    break;
            }

            // The first switch turns the category name into an index from 0 to 23. This switch
            // then maps each index to a directory and item list. Consecutive index pairs share one
            // directory: 0 and 1 use birthdayDir, 2 and 3 use characterDir, and so on up to 22 and 23, which use
            // foodDir. An unknown name yields -1, which starts no download.
            switch (iCounter) {
                case 0:
                    File file = new File(birthdayDir);
                    downloadDir = file;
                    if (!file.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingDownloads(birthdayDir, birthdayFiles1);
                    break;
                case 1:
                    File file2 = new File(birthdayDir);
                    downloadDir = file2;
                    if (!file2.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingDownloads(birthdayDir, birthdayFiles2);
                    break;
                case 2:
                    File file3 = new File(characterDir);
                    downloadDir = file3;
                    if (!file3.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingDownloads(characterDir, characterFiles1);
                    break;
                case 3:
                    File file4 = new File(characterDir);
                    downloadDir = file4;
                    if (!file4.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingDownloads(characterDir, characterFiles2);
                    break;
                case 4:
                    File file5 = new File(expressionDir);
                    downloadDir = file5;
                    if (!file5.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingDownloads(expressionDir, expressionFiles1);
                    break;
                case 5:

                    File file6 = new File(expressionDir);
                    downloadDir = file6;
                    if (!file6.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingDownloads(expressionDir, expressionFiles2);
                    break;
                case 6:
                    File file7 = new File(flowerDir);
                    downloadDir = file7;
                    if (!file7.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingDownloads(flowerDir, flowerFiles1);
                    break;
                case 7:
                    File file8 = new File(flowerDir);
                    downloadDir = file8;
                    if (!file8.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingDownloads(flowerDir, flowerFiles2);
                    break;
                case 8:
                    File file9 = new File(loveDir);
                    downloadDir = file9;
                    if (!file9.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingDownloads(loveDir, loveFiles1);
                    break;
                case 9:

                    File file10 = new File(loveDir);
                    downloadDir = file10;
                    if (!file10.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingDownloads(loveDir, loveFiles2);
                    break;
                case 10:
                    File file11 = new File(smileyDir);
                    downloadDir = file11;
                    if (!file11.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingDownloads(smileyDir, smileyFiles1);
                    break;
                case 11:

                    File file12 = new File(smileyDir);
                    downloadDir = file12;
                    if (!file12.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingDownloads(smileyDir, smileyFiles2);
                    break;
                case 12:
                    File file13 = new File(animalDir);
                    downloadDir = file13;
                    if (!file13.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingDownloads(animalDir, animalFiles1);
                    break;
                case 13:

                    File file14 = new File(animalDir);
                    downloadDir = file14;
                    if (!file14.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingDownloads(animalDir, animalFiles2);
                    break;
                case 14:
                    File file15 = new File(birdDir);
                    downloadDir = file15;
                    if (!file15.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingDownloads(birdDir, birdFiles1);
                    break;
                case 15:

                    File file16 = new File(birdDir);
                    downloadDir = file16;
                    if (!file16.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingDownloads(birdDir, birdFiles2);
                    break;

                case 16:
                    File file17 = new File(funnyDir);
                    downloadDir = file17;
                    if (!file17.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingDownloads(funnyDir, funnyFiles1);
                    break;
                case 17:

                    File file18 = new File(funnyDir);
                    downloadDir = file18;
                    if (!file18.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingDownloads(funnyDir, funnyFiles2);
                    break;
                case 18:
                    File file19 = new File(carDir);
                    downloadDir = file19;
                    if (!file19.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingDownloads(carDir, carFiles1);
                    break;
                case 19:

                    File file20 = new File(carDir);
                    downloadDir = file20;
                    if (!file20.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingDownloads(carDir, carFiles2);
                    break;
                case 20:
                    File file21 = new File(featherDir);
                    downloadDir = file21;
                    if (!file21.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingDownloads(featherDir, featherFiles1);
                    break;
                case 21:

                    File file22 = new File(featherDir);
                    downloadDir = file22;
                    if (!file22.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingDownloads(featherDir, featherFiles2);
                    break;
                case 22:
                    File file23 = new File(foodDir);
                    downloadDir = file23;
                    if (!file23.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingDownloads(foodDir, foodFiles1);
                    break;
                case 23:

                    File file24 = new File(foodDir);
                    downloadDir = file24;
                    if (!file24.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingDownloads(foodDir, foodFiles2);
                    break;
                default:
                    break;
            }
            // With nothing left to fetch, downloadFiles writes no file and returns null, which
            // ends in the download-failed toast.
            new Handler(Looper.getMainLooper()).postDelayed(this::loadStickers, 300);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // -1 is the value of Activity.RESULT_OK. A cancelled result only ends the pending result
        // process, so a later recreation does not reopen the image option dialog without a photo.
        if (resultCode != -1) isResultProcessStarted = isActivityResult = false;
        if (resultCode == -1) {
            // 101 is the gallery opened by openGallery, and its "img_uri" becomes imagePath2.
            if (requestCode == 101) {
                if (intent != null) {
                    try {
                        Bundle extras = intent.getExtras();
                        if (extras != null) {
                            imagePath2 = extras.getString("img_uri");
                            // A running instance shows the option dialog now. A rebuilt instance
                            // leaves that to the setup at the end of loadProfileImage.
                            if (!isActivityResult) {
                                Dialog dialog = mainDialog;
                                if (dialog != null && !dialog.isShowing()) {
                                    mainDialog.show();
                                }
                            }

                            isResultProcessStarted = false;
                        } else {
                            Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.imageLoadError), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (requestCode == 15) {
                // Request 15 is the ShapeCropActivity result, and its "final_result" is the
                // cropped shape. A running instance decodes and adds the shape now. A rebuilt
                // instance skips loadShapeSticker: loadAssets decodes the shape and the setup adds
                // it.
                try {
                    Bundle extras2 = intent != null ? intent.getExtras() : null;
                    if (extras2 != null) {
                        finalImagePath = intent.getExtras().getString("final_result");
                        if (!isActivityResult) loadShapeSticker();
                        isResultProcessStarted = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 125) {
                // Request 125 is the gallery opened by menu item 2, and its "save_path" becomes
                // the new photo. The Intent and its extras must be present.
                finalGalleryPath = intent.getExtras().getString("save_path");
                onSaveResult();
            }
        }
    }

    @Override
    public void onBackPressed() {
        clearEditStates();
        deselectAllStickers();
        if (shapeList.getVisibility() == 0) {
            shapeList.startAnimation(fadeOutAnimation);
            shapeList.setVisibility(4);
        } else if (editToolsLayout.getVisibility() == 0) {
            editToolsLayout.startAnimation(fadeOutAnimation);
            editToolsLayout.setVisibility(4);
            mainMenuLayout.setVisibility(0);
            mainMenuLayout.startAnimation(fadeInAnimation);
        } else if (bottomPanel.getVisibility() == 0) {
            bottomPanel.startAnimation(fadeOutAnimation);
            bottomPanel.setVisibility(4);
        } else if (compositePanel.getVisibility() == 0) {

            // This mirrors the panel-closing branch of onItemChosen case 5: the drawing layer
            // is flattened into closeIcon and the drawing views are removed. If the two copies
            // drift apart, back-press and the menu toggle will produce different results.
            Bitmap bitmap = captureView(canvasLayout2);
            Bitmap overlayImgBitmap = captureView(closeIcon);
            Bitmap background = Bitmap.createBitmap(closeIcon.getWidth(), closeIcon.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(background);
            canvas.drawBitmap(overlayImgBitmap, 0f, 0f, null);
            canvas.drawBitmap(bitmap, 0f, 0f, null);
            closeIcon.setImageBitmap(background);
            canvasLayout2.removeAllViews();
            compositePanel.startAnimation(fadeOutAnimation);
            compositePanel.setVisibility(4);
        }
        else {
            isPanelOpen = false;
            if (downloadItems != null && downloadItems.size() > 0) {
                Intent intent = new Intent();
                intent.putStringArrayListExtra("download_item_list", downloadItems);
                setResult(RESULT_OK, intent);
                // The result is set before finish so the caller receives the list of downloaded
                // art.
                finish();
            } else {
                super.onBackPressed();
                finish();
            }
        }


    }


    @Override
    protected void onCreate(Bundle bundle) {
        // Binds every view, reads the start state, and calls loadProfileImage last, because its
        // background step and setup use the views bound here.
        super.onCreate(bundle);
        setContentView(LayoutIds.activityProfilePicEdit);
        try {
            imageContainer = (RelativeLayout) findViewById(ViewIds.imageContainer);
            maskedImageView = (ImageView) findViewById(ViewIds.maskedImageView);
            maskOverlayView = (ImageView) findViewById(ViewIds.maskOverlayView);
            backButtonIcon2 = (ImageView) findViewById(ViewIds.backButtonIcon2);
            horizontalToolRecycler = (RecyclerView) findViewById(ViewIds.horizontalToolRecycler);
            bottomShapeList = (RecyclerView) findViewById(ViewIds.bottomShapeList);
            bottomPanel = (ConstraintLayout) findViewById(ViewIds.shapeFrame);
            artCard = (CardView) findViewById(ViewIds.artCard);
            compositePanel = (LinearLayout) findViewById(ViewIds.compositePanel);
            applyButton = (ImageView) findViewById(ViewIds.applyButton);
            pager = (ViewPager2) findViewById(ViewIds.pager);
            canvasLayout2 = (RelativeLayout) findViewById(ViewIds.canvasLayout2);
            contextRef = new WeakReference<>(this);
            // Swiping is off; pages change only through the tabs and setCurrentItem.
            pager.setUserInputEnabled(false);
            progressDialog = new ProgressDialog(this);
            listenerRef = new WeakReference<>(this);
            listenerRef2 = new WeakReference<>(this);
            fragmentManagerRef = new WeakReference<>(getSupportFragmentManager());
            tabLayout = (TabLayout) findViewById(ViewIds.tabLayout);
            // Six titles, one per main menu item, read by index together with tabIcons and
            // tabColors.
            tabTitles = new String[]{context.getResources().getString(StringRes.firstTabTitle), context.getResources().getString(StringRes.secondTabTitle),
                    context.getResources().getString(StringRes.thirdTabTitle), context.getResources().getString(StringRes.fourthTabTitle),
                    context.getResources().getString(StringRes.fifthTabTitle), context.getResources().getString(StringRes.sixthTabTitle)};
            mainMenuLayout = (RelativeLayout) findViewById(ViewIds.mainMenuLayout);
            mainLayout = (RelativeLayout) findViewById(ViewIds.mainLayout2);
            undoIcon = (ImageView) findViewById(ViewIds.undoIcon);
            redoIcon = (ImageView) findViewById(ViewIds.redoIcon);
            bottomToolbar = (ConstraintLayout) findViewById(ViewIds.bottomToolbar);
            leftPanelFrame = (FrameLayout) findViewById(ViewIds.leftPanelFrame);
            rightPanelFrame = (FrameLayout) findViewById(ViewIds.rightPanelFrame);
            overlayLayout = (RelativeLayout) findViewById(ViewIds.overlayLayout);
            canvasLayout = (RelativeLayout) findViewById(ViewIds.canvasLayout);
            editToolsLayout = (LinearLayout) findViewById(ViewIds.editToolsLayout);
            animatedButton = (ImageButton) findViewById(ViewIds.animatedButton);
            closeIcon = (ImageView) findViewById(ViewIds.closeIcon);
            frameSettings = new OverlayManager();
            displayMetrics = getResources().getDisplayMetrics();
            bgLayout = (LinearLayout) findViewById(ViewIds.bottomPanel);
            listenerRef3 = new WeakReference<>(this);
            discreteSeekBar = (DiscreteSeekBar) findViewById(ViewIds.discreteSeekBar);
            colorSeekBar = (ColorPickerSeekBar) findViewById(ViewIds.colorSeekBar);
            alphaSeekBar = (SeekBar) findViewById(ViewIds.alphaSeekBar);
            rotationYSeekBar = (SeekBar) findViewById(ViewIds.rotationYSeekBar);
            rotatePanel = findViewById(ViewIds.rotatePanel);
            firstTouchView = findViewById(ViewIds.firstTouchView);
            secondTouchView = findViewById(ViewIds.secondTouchView);
            fourthTouchView = findViewById(ViewIds.fourthTouchView);
            fifthTouchView = findViewById(ViewIds.fifthTouchView);
            shadowLayout = (LinearLayout) findViewById(ViewIds.shadowLayout);
            alignLayout = (LinearLayout) findViewById(ViewIds.alignLayout);
            sizeTab = (LinearLayout) findViewById(ViewIds.sizeTab);
            artPreviewIcon = (ImageView) findViewById(ViewIds.artPreviewIcon);
            artPanel = (LinearLayout) findViewById(ViewIds.artPanel);
            // blendLayout is bound to the alignLayout2 id and serves as the colour tab.
            blendLayout = (LinearLayout) findViewById(ViewIds.alignLayout2);
            fontList = (RecyclerView) findViewById(ViewIds.fontList);
            colorListView = (RecyclerView) findViewById(ViewIds.colorListView);
            bottomBar = (LinearLayout) findViewById(ViewIds.bottomBar);
            bottomLayout = (RelativeLayout) findViewById(ViewIds.bottomLayout);
            fontLayout = (RelativeLayout) findViewById(ViewIds.fontLayout);
            alphaSeekBar = (SeekBar) findViewById(ViewIds.alphaSeekBar);
            rotationYSeekBar = (SeekBar) findViewById(ViewIds.rotationYSeekBar);
            colorPickerSeekBar = (ColorPickerSeekBar) findViewById(ViewIds.colorPickerSeekBar);
            // A fresh start reads the photo path, art index and art background from the Intent. A
            // rebuilt instance reads the same keys from the Bundle, together with the
            // pending-result flags.
            if (bundle == null) {
                Intent intent = getIntent();
                finalGalleryPath = intent.getStringExtra("FinalGalleryPath");
                lastSelectedArt = intent.getIntExtra("selectedProfilePosition", 0);
                profileBackground = intent.getStringExtra("ProfilePicBg");
            } else {
                finalGalleryPath = bundle.getString("FinalGalleryPath");
                lastSelectedArt = bundle.getInt("selectedProfilePosition", 0);
                profileBackground = bundle.getString("ProfilePicBg");
                isResultProcessStarted = bundle.getBoolean("isResultProcessStarted", false);
                isActivityResult = bundle.getBoolean("isActivityResult", false);
                isShapeActivity = bundle.getBoolean("isShapeActivity", false);
            }
            // The private preferences file "MyPref" (mode 0 is MODE_PRIVATE) gets newFrame set to
            // false on every start.
            SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("MyPref", 0);
            shapeList = (RecyclerView) findViewById(ViewIds.shapeList);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("newFrame", false);
            editor.apply();
            loadProfileImage();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Rethrows any Throwable without declaring it: T is inferred as RuntimeException at the call
     * site, so checked exceptions pass through unchecked. The RuntimeException return type lets
     * callers write throw sneakyThrow(t), although the method never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            outState.putBoolean("isResultProcessStarted", this.isResultProcessStarted);
            if (this.isResultProcessStarted) {
                outState.putBoolean("isActivityResult", true);
            }
            outState.putBoolean("isShapeActivity", this.isShapeActivity);
            outState.putInt("selectedProfilePosition", this.lastSelectedArt);
            outState.putString("ProfilePicBg", this.profileBackground);
            outState.putString("FinalGalleryPath", this.finalGalleryPath);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onEdit(View v) {
        isTextMode = true;
        showTextInput();
    }

    @Override
    public void onParticleDraw() {
        clearEditStates();
        deselectAllStickers();
    }

    @Override
    public void onColorPickerDismissed() {
    }

    @Override
    public void onBackgroundSelected(String pkg) {
    }

    @Override
    public void onFrameChosen(int frameRes) {
    }

    /**
     * Delete, rotate, scale and move events take no action here. Of the touch callbacks, only
     * touch-down does anything, through onViewSelected.
     */
    @Override
    public void onDelete(View view) {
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
    public void onTouchDown(View view) {
        onViewSelected(view);
    }

    @Override
    public void onTouchMove(View view) {
    }

    @Override
    public void onTouchUp(View view) {
        onTouchReleased();
    }

    private int minValue(int first, int second) {
        // Returns the smaller value; when the two are equal, either one is correct.
        if (first < second) {
            return first;
        }
        return second;
    }

    private Uri createShareUri(String filePath) {
        // The argument is ignored; profileBitmap is saved under imageId together with
        // outputOptions.
        return MediaStoreUtils.saveBitmap(getApplicationContext(), profileBitmap, imageId, outputOptions);
    }

    private void onTouchReleased() {
    }

    @Override
    public void onBack(boolean shouldExit) {
        clearTextFocus();
    }

    @Override
    public void setBackgroundColor(int color) {
    }

    @Override
    public void onPickRequested() {
    }

    public void onReleaseRequested() {
        releaseResources();
    }

    private void releaseResources() {
    }

    public Fragment getFragment(int position) {
        // Returns the page stored at that pager position, or null when none is stored there.
        return (Fragment) this.pageFragments.get(position);
    }

    private String decodeFinalImage(String placeholder) {
        // Fills decodedBitmap from finalGalleryPath for onSaveResult; the empty return value is
        // only there for map.
        decodedBitmap = BitmapLoader.decodeFile(finalGalleryPath);
        return "";
    }

    private String resolveDefaultPath(String path) {
        // Runs downloadFiles as the map step of loadStickers; its path, or null, becomes the
        // chain's value.
        return downloadFiles();
    }

    /**
     * Gradient grid with one row per entry of EditorConfig.colorPalette1, each drawn as the
     * selected text in a two-colour gradient. EditorConfig.colorPalette2 is read at the same
     * index, so it must be at least as long.
     */
    public class GradientAdapter extends RecyclerView.Adapter {
        private final Context context;

        GradientAdapter(Context context) {
            this.context = context;
        }

        private void onGradientClick(GradientViewHolder viewHolder, int position, View view) {
            // Moves the highlight and applies this row's gradient pair to every bordered text,
            // switching its fill type to gradient. previousFontPosition is the same field the font
            // grid uses.
            previousFontPosition = gradientPosition;
            gradientPosition = viewHolder.getAdapterPosition();
            notifyItemChanged(previousFontPosition);
            notifyItemChanged(viewHolder.getAdapterPosition());
            int stickerCount = canvasLayout.getChildCount();
            for (int i = 0; i < stickerCount; i++) {
                View child = canvasLayout.getChildAt(i);
                if (child instanceof EditableStickerView) {
                    EditableStickerView sticker = (EditableStickerView) child;
                    if (sticker.getBorderVisibility()) {
                        sticker.setGradientColors(EditorConfig.colorPalette1[position], EditorConfig.colorPalette2[position]);
                        sticker.setGradientPosition(position);
                        sticker.setFillType("gradient");
                    }
                }
            }
            // The content description numbers rows from 1.
            viewHolder.titleView.setContentDescription(context.getResources().getString(StringRes.gradientDescription) + (gradientPosition + 1));
        }

        public void bindGradient(GradientViewHolder viewHolder, int position) {
            // The row index is taken from the holder, not from the position argument.
            final int pos = viewHolder.getAdapterPosition();
            try {
                int[] colorStops = {EditorConfig.colorPalette1[pos], EditorConfig.colorPalette2[pos]};
                float[] positions = {0.0f, 1.0f};
                // 1 is Paint.ANTI_ALIAS_FLAG. The preview uses 80 px text in the bundled design
                // font.
                TextPaint textPaint = new TextPaint(1);
                textPaint.setTextSize(80.0f);
                Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/designfont1.otf");
                textPaint.setTypeface(typeface);
                // A vertical gradient between the two colours from y 0 to 50; MIRROR repeats it
                // back and forth beyond that band.
                Shader shader = new LinearGradient(0.0f, 0.0f, 0.0f, 50.0f, colorStops, positions, Shader.TileMode.MIRROR);
                textPaint.setShader(shader);
                viewHolder.titleView.getPaint().set(textPaint);
                // The preview shows the text of the last bordered text view. With none bordered,
                // currentText keeps its earlier value.
                int childCount = canvasLayout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childView = canvasLayout.getChildAt(i);
                    if (childView instanceof EditableStickerView && ((EditableStickerView) childView).getBorderVisibility()) {
                        currentText = ((EditableStickerView) childView).getText();
                    }
                }
                viewHolder.titleView.setText(currentText);
                viewHolder.titleView.setOnClickListener(v -> onGradientClick(viewHolder, pos, v));
                // Only the row equal to gradientPosition is highlighted, so -1 highlights none.
                if (gradientPosition == pos) {
                    viewHolder.titleView.setBackgroundResource(ResourceIds.selectedItemBackground);
                } else {
                    viewHolder.titleView.setBackgroundResource(ColorRes.unselectedItemBackground);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        @Override
        public GradientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.gradientItem, parent, false);
            return new GradientViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return EditorConfig.colorPalette1.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindGradient((GradientViewHolder) holder, position);
        }

        class GradientViewHolder extends RecyclerView.ViewHolder {
            private final TextView titleView;
            private final RelativeLayout itemContainer;

            GradientViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(ViewIds.gradientText);
                itemContainer = (RelativeLayout) itemView.findViewById(ViewIds.gradientItemContainer);
                titleView.setTextColor(context.getResources().getColor(ColorRes.itemText));
            }
        }
    }

    // Drag, pinch-zoom and two-finger rotation of the image via its matrix
    public class ImageTouchListener implements View.OnTouchListener {
        /**
         * Touch modes: NONE between gestures, DRAG with one finger down, and ZOOM from the second
         * finger down until a finger lifts.
         */
        private static final int NONE = 0;
        private static final int DRAG = 1;
        private static final int ZOOM = 2;
        /**
         * False until the first touch. That touch copies the image's current matrix and switches
         * to MATRIX scaling, so the gesture starts from the CENTER_CROP placement.
         */
        boolean isTouchActive;
        /**
         * Tap tracking: two downs within 300 ms of each other reset the counters, and no other
         * action follows.
         */
        private int tapCount;
        private long lastTapTime;
        private long previousTapTime;
        /**
         * savedMatrix is the matrix shown on screen, and matrix holds its value at the start of
         * the current gesture. Each move rebuilds savedMatrix from matrix.
         */
        private final Matrix savedMatrix = new Matrix();
        private final Matrix matrix = new Matrix();
        private int touchMode = NONE;
        private float oldRotation = 0.0f;
        private final PointF startPoint = new PointF();
        private final PointF midPoint = new PointF();
        private float oldDistance = 1.0f;
        /**
         * Coordinates of both fingers at the moment the second finger went down. While this is
         * non-null, rotation is applied during ZOOM.
         */
        private float[] lastEventCoords = null;

        ImageTouchListener() {
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Any touch on the photo drops every selection and closes the text tools.
            deselectAllStickers();
            clearEditStates();
            if (editToolsLayout.getVisibility() == View.VISIBLE) {
                editToolsLayout.startAnimation(fadeOutAnimation);
                editToolsLayout.setVisibility(View.INVISIBLE);
                mainMenuLayout.setVisibility(View.VISIBLE);
                mainMenuLayout.startAnimation(fadeInAnimation);
            }

            ImageView imageView = (ImageView) view;
            logEvent(event);

            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // The first down stores lastTapTime and the second stores previousTapTime;
                    // after two downs the count wraps back to 0.
                    if (tapCount == 0) {
                        lastTapTime = System.currentTimeMillis();
                    }
                    if (tapCount == 1) {
                        previousTapTime = System.currentTimeMillis();
                    }
                    tapCount++;
                    if (tapCount > 1) {
                        tapCount = 0;
                    }
                    if (!isTouchActive) {
                        savedMatrix.set(imageView.getImageMatrix());
                        imageView.setScaleType(ImageView.ScaleType.MATRIX);
                        isTouchActive = true;
                    }
                    // previousTapTime is 0 until a second tap happens, so until then the
                    // difference stays large.
                    if (Math.abs(previousTapTime - lastTapTime) < 300) {
                        try {
                            previousTapTime = 0L;
                            lastTapTime = 0L;
                            tapCount = 0;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Gesture start: matrix takes a snapshot of the current matrix and startPoint
                    // records the finger.
                    matrix.set(savedMatrix);
                    startPoint.set(event.getX(), event.getY());
                    touchMode = DRAG;
                    lastEventCoords = null;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // Zoom start: the finger distance, midpoint and angle are stored for the moves
                    // that follow.
                    oldDistance = computeSpacing(event);
                    matrix.set(savedMatrix);
                    computeMidPoint(midPoint, event);
                    touchMode = ZOOM;
                    lastEventCoords = new float[4];
                    lastEventCoords[0] = event.getX(0);
                    lastEventCoords[1] = event.getX(1);
                    lastEventCoords[2] = event.getY(0);
                    lastEventCoords[3] = event.getY(1);
                    oldRotation = computeRotation(event);
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // Lifting one of two fingers ends the gesture; the remaining finger moves
                    // nothing until a new down.
                    touchMode = NONE;
                    lastEventCoords = null;
                    break;
                case MotionEvent.ACTION_UP:
                    touchMode = NONE;
                    lastEventCoords = null;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (touchMode == DRAG) {
                        // A drag rebuilds from the start matrix using the total offset since the
                        // down. A finger moving from (100, 100) to (130, 90) shifts the image by
                        // (30, -10).
                        savedMatrix.set(matrix);
                        savedMatrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
                    } else if (touchMode == ZOOM && event.getPointerCount() == 2) {
                        float newDistance = computeSpacing(event);
                        savedMatrix.set(matrix);
                        // Distances of 10 px or less skip scaling. Otherwise the scale is the
                        // ratio of the distances, around the starting midpoint: fingers 200 px
                        // apart that move to 300 px give 1.5.
                        if (newDistance > 10.0f) {
                            float scale = newDistance / oldDistance;
                            savedMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                        }
                        if (lastEventCoords != null) {
                            // Rotation adds the change in angle since the second finger went down,
                            // around the view's centre.
                            float rotation = computeRotation(event);
                            savedMatrix.postRotate(rotation - oldRotation, imageView.getMeasuredWidth() / 2, imageView.getMeasuredHeight() / 2);
                        }
                    }
                    break;
            }

            // The matrix is applied after every event, including the ones that only end a gesture.
            imageView.setImageMatrix(savedMatrix);
            return true;
        }

        private void logEvent(MotionEvent event) {
            String[] names = {"DOWN", "UP", "MOVE", "CANCEL", "OUTSIDE", "POINTER_DOWN", "POINTER_UP", "7?", "8?", "9?"};
            String actionName = names[event.getAction() & MotionEvent.ACTION_MASK];
            for (int i = 0; i < event.getPointerCount(); i++) {
                event.getPointerId(i);
                event.getX(i);
                event.getY(i);
            }
        }

        private void computeMidPoint(PointF point, MotionEvent event) {
            // Midpoint of the first two pointers: (100, 200) and (300, 400) give (200, 300).
            float x = event.getX(0) + event.getX(1);
            float y = event.getY(0) + event.getY(1);
            point.set(x / 2, y / 2);
        }

        private float computeRotation(MotionEvent event) {
            // Angle in degrees of the line from pointer 1 to pointer 0, between -180 and 180.
            // Pointers at (0, 0) and (10, 10) give -135.
            double deltaX = event.getX(0) - event.getX(1);
            double deltaY = event.getY(0) - event.getY(1);
            return (float) Math.toDegrees(Math.atan2(deltaY, deltaX));
        }

        private float computeSpacing(MotionEvent event) {
            // Distance between the first two pointers: offsets of 30 and 40 give 50.
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return (float) Math.sqrt(x * x + y * y);
        }
    }


    /**
     * Downloads one catalogue font into fontDir, then applies it to fontView. position is the
     * font's row in fontItems. The constructor also points progressCard at that row's card.
     */
    private class FontDownloadTask extends AsyncTask {
        private final View fontView;
        private final ArtItem item;
        int position;

        FontDownloadTask(ArtItem artItem, View textView, int position, CardView cardView) {
            progressCard = cardView;
            item = artItem;
            this.position = position;
            fontView = textView;
        }

        public String downloadFont(String... strArr) {
            // Streams the font in 1024-byte blocks to a file named after the URL's last '/' piece,
            // replacing any older copy. The path is returned at the end of the stream, and the
            // finally block still closes the streams and the connection. A failure deletes the
            // partial file and returns null.
            HttpURLConnection httpURLConnection = null;
            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            File file = null;
            try {
                httpURLConnection = (HttpURLConnection) new URL(ContentServer.url(item.getFontPath())).openConnection();
                httpURLConnection.connect();
                inputStream = httpURLConnection.getInputStream();
                file = new File(fontDir, item.getFontPath().substring(item.getFontPath().lastIndexOf("/") + 1));
                if (file.exists())
                    file.delete();

                fileOutputStream = new FileOutputStream(file);
                byte[] bArr = new byte[1024];
                while (true) {
                    int read = inputStream.read(bArr);
                    if (read == -1)
                        return file.getAbsolutePath();

                    fileOutputStream.write(bArr, 0, read);
                }
            } catch (Exception e) {
                e.printStackTrace();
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
                // Runs on the main thread. It clears the download flag and hides the progress card
                // whether or not the download worked.
                isFontDownloading = false;
                progressCard.setVisibility(View.GONE);
                if (str != null) {
                    // Turns the row into an offline font. The row index minus the number of
                    // bundled fonts gives the catalogue index: with 5 bundled fonts, row 7 uses
                    // integerIdsEleventh[2].
                    item.setPreviewRes(AssetCatalog.integerIdsEleventh[position - AssetCatalog.integerIdsTenth.length]);
                    item.setFontPath("offline");
                    item.setDownloadRequired(false);
                    adapter.notifyItemChanged(position);
                    // The file name after the last '/' is applied as the text's font, together
                    // with its row.
                    String substring = str.substring(str.lastIndexOf("/") + 1);
                    ((EditableStickerView) fontView).setTextFont(substring);
                    ((EditableStickerView) fontView).setTextFontPosition(position);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            try {
                super.onPreExecute();
                // Set before the download starts, so further font taps are refused until it ends.
                isFontDownloading = true;
                progressCard.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public Object doInBackground(Object[] params) {
            return downloadFont((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onFontDownloaded((String) result);
        }
    }

    /**
     * Downloads a remote art's background and icon, saves both as PNG files, then selects that
     * art.
     */
    private class ArtDownloadTask extends AsyncTask {
        int position;
        private final ArtItem item;

        ArtDownloadTask(ArtItem artItem, int position) {
            item = artItem;
            this.position = position;
        }

        /**
         * Both pictures are decoded from ContentServer URLs before anything is written. The
         * background goes to bitmapDir and the icon to thumbDir, each named after its URL's last
         * '/' piece and replacing any older copy. Any failure before writing returns null.
         */
        public String downloadArt(String... strings) {
            Bitmap bitmap;
            Bitmap bitmap2;
            File file;
            try {
                ((HttpURLConnection) new URL(ContentServer.url(item.getPath())).openConnection()).connect();
                bitmap = BitmapLoader.decodeStream(new URL(ContentServer.url(item.getPath())).openStream(), item.getPath());
                artFile = new File(bitmapDir, item.getPath().substring(item.getPath().lastIndexOf("/") + 1));
                if (artFile.exists())
                    artFile.delete();

                bitmap2 = BitmapLoader.decodeStream(new URL(ContentServer.url(item.getThumbnail())).openStream(), item.getThumbnail());
                file = new File(thumbDir, item.getThumbnail().substring(item.getThumbnail().lastIndexOf("/") + 1));
                if (file.exists())
                    file.delete();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(file);
                // The icon is written first, then the background. PNG is lossless, so the quality
                // value 100 has no effect. A failed encode deletes both files and returns null.
                if (!bitmap2.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)) {
                    throw new IOException("PNG encode failed");
                }
                FileOutputStream fileOutputStream2 = new FileOutputStream(artFile);
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream2)) {
                    throw new IOException("PNG encode failed");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                file.delete();
                artFile.delete();
                return null;
            } finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The thumbnail path is returned only when both files were written
            return file.getAbsolutePath();
        }

        protected void onArtDownloaded(String str) {
            // Runs on the main thread. When an icon path came back and the art grid exists, the
            // item becomes local, an entry is recorded for the caller, and the art is selected as
            // the new background. isDownloading is cleared whatever the outcome.
            super.onPostExecute(str);
            try {
                progressCard.setVisibility(View.GONE);
                if (str != null && artAdapter != null) {
                    item.setDownloaded(true);
                    item.setDownloadRequired(false);
                    item.setThumbnail(str);
                    item.setPath(artFile.getAbsolutePath());
                    ArtItem artItem = new ArtItem();
                    artItem.setThumbnail(str);
                    artItem.setPath(artFile.getAbsolutePath());
                    artItem.setCategory(item.getCategory());
                    artItem.setDownloadRequired(false);
                    String[] split = str.split("/");
                    String str4 = split[split.length - 1];
                    // Entry format name@icon@background: an icon at /x/icons/7.png gives
                    // "7.png@/x/icons/7.png@" followed by the background path.
                    downloadItems.add(str4 + "@" + str + "@" + artFile.getAbsolutePath());
                    artAdapter.notifyItemChanged(position);
                    // profileBackground and lastSelectedArt are set before setSelectedArt, so the
                    // overlay is read from the new file and the choice survives recreation.
                    artResourceName = "name_art" + (position + 1);
                    profileBackground = artFile.getAbsolutePath();
                    lastSelectedArt = position;
                    setSelectedArt(position);
                }
                isDownloading = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            try {
                super.onPreExecute();
                progressCard.setVisibility(View.VISIBLE);
                // Refuses further art taps until this task ends.
                isDownloading = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public Object doInBackground(Object[] params) {
            return downloadArt((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onArtDownloaded((String) result);
        }
    }

    /**
     * Font grid over fontItems. Each row shows a preview and either applies a saved font or
     * downloads the font first.
     */
    public class FontAdapter extends RecyclerView.Adapter {

        FontAdapter() {
        }

        @Override
        public int getItemCount() {
            return fontItems.size();
        }

        @Override
        public FontViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new FontViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.fontItem, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            bindFontItem((FontViewHolder) holder, position);
        }

        private void onFontClick(FontViewHolder holder, int position, View view) {
            // A tap while a font is downloading only shows a toast. Otherwise the highlight moves
            // to this row, and the font is applied to every bordered text, or downloaded first
            // when the row is not offline.
            try {
                if (isFontDownloading) {
                    Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.downloadInProgress), Toast.LENGTH_SHORT).show();
                } else {
                    previousFontPosition = selectedFontPosition;
                    selectedFontPosition = holder.getAdapterPosition();
                    notifyItemChanged(previousFontPosition);
                    notifyItemChanged(holder.getAdapterPosition());
                    ArtItem item = (ArtItem) fontItems.get(holder.getAdapterPosition());

                    int childCount = canvasLayout.getChildCount();
                    View currentChild = null;
                    if (item.getFontPath().equals("offline")) {
                        for (int j = 0; j < childCount; j++) {
                            currentChild = canvasLayout.getChildAt(j);
                            if (currentChild instanceof EditableStickerView && ((EditableStickerView) currentChild).getBorderVisibility()) {
                                // The first two fonts are applied by name from designFonts; the
                                // others are looked up among the downloaded files in fontDir.
                                if (position < 2) {
                                    ((EditableStickerView) currentChild).setTextFont(designFonts[position]);
                                    ((EditableStickerView) currentChild).setTextFontPosition(selectedFontPosition);
                                } else {
                                    // fontDir is searched for a file whose name contains "font",
                                    // the row number counted from 1, and a dot; row 4 looks for
                                    // "font5.".
                                    for (File file : fontDir.listFiles()) {
                                        String substring = file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf("/") + 1);
                                        // The dot after the number keeps "font1." from matching
                                        // "font10" and "font11".
                                        if (substring.contains("font" + (position + 1) + ".")) {
                                            ((EditableStickerView) currentChild).setTextFont(substring);
                                            ((EditableStickerView) currentChild).setTextFontPosition(selectedFontPosition);
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // The downloaded font goes to the last child of the canvas
                        for (int j = 0; j < childCount; j++) {
                            currentChild = canvasLayout.getChildAt(j);
                        }
                        // The task receives the last child the loop above reached; on an empty
                        // canvas that is null.
                        new FontDownloadTask(item, currentChild, selectedFontPosition, holder.card).execute(new String[0]);
                    }
                }
                // The content description numbers fonts from 1.
                holder.image.setContentDescription(context.getResources().getString(StringRes.fontDescription) + (selectedFontPosition + 1));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void bindFontItem(FontViewHolder holder, int position) {
            // Glide loads the preview resource. The row is highlighted when it equals
            // selectedFontPosition.
            try {
                ArtItem item = (ArtItem) fontItems.get(position);
                Glide.with(getApplicationContext()).load(item.getPreviewRes()).into(holder.image);
                holder.image.setOnClickListener(v -> onFontClick(holder, position, v));
                if (selectedFontPosition == position) {
                    holder.background.setBackgroundResource(ResourceIds.selectedFontBackground);
                } else {
                    holder.background.setBackgroundResource(ColorRes.unselectedFont);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        class FontViewHolder extends RecyclerView.ViewHolder {
            private final RelativeLayout background;
            private final CardView card;
            private final ImageView image;

            FontViewHolder(View itemView) {
                super(itemView);
                image = (ImageView) itemView.findViewById(ViewIds.fontImage);
                background = (RelativeLayout) itemView.findViewById(ViewIds.fontBackground);
                card = (CardView) itemView.findViewById(ViewIds.progressCard);
            }
        }
    }

    /**
     * Art grid over artItems. Bundled art shows its resource, and other art shows its icon.
     */
    public class ArtAdapter extends RecyclerView.Adapter {
        private void onArtClick(ArtViewHolder holder, int position, View view) {
            // A running download refuses taps. Otherwise there are three kinds of art. "offline"
            // bundled art is applied at once. Art that needs a download starts an ArtDownloadTask
            // when a network is present. Art already saved sets profileBackground to its file and
            // is applied.
            try {
                if (isDownloading) {
                    Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.downloadInProgress), Toast.LENGTH_SHORT).show();
                } else {
                    ArtItem artItem = (ArtItem) artItems.get(holder.getAdapterPosition());
                    // position is the value captured at bind time, while the item is read at the
                    // holder's current position.
                    selectedArtPosition = position;
                    lastSelectedArt = selectedArtPosition;

                    if (artItem.getPath().equals("offline")) {
                        // artResourceName takes the row counted from 1, so row 2 gives name_art3.
                        artResourceName = "name_art" + (selectedArtPosition + 1);
                        setSelectedArt(selectedArtPosition);
                    } else if (artItem.isDownloadRequired()) {
                        if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
                            startItemDownload(artItem, holder.getAdapterPosition(), holder.card);
                        } else {
                            Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.noInternet), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        artResourceName = "name_art" + (selectedArtPosition + 1);
                        profileBackground = artItem.getPath();
                        setSelectedArt(selectedArtPosition);
                    }
                }
                holder.thumbCard.setContentDescription(context.getResources().getString(StringRes.artDescription) + (holder.getAdapterPosition() + 1));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ArtViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.artItem, parent, false));
        }

        ArtAdapter() {
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int a2) {
            try {
                ArtViewHolder artViewHolder = (ArtViewHolder) holder;
                int position = artViewHolder.getAdapterPosition();
                ArtItem artItem = (ArtItem) artItems.get(artViewHolder.getAdapterPosition());
                // A thumbnail with no '/' is a resource id stored as text, as loadAssets writes
                // for bundled art. Any other thumbnail is passed through ContentServer.url.
                if (!artItem.getThumbnail().contains("/")) {
                    Glide.with(getApplicationContext()).load(Integer.parseInt(artItem.getThumbnail())).into(artViewHolder.image);
                } else {
                    Glide.with(getApplicationContext()).load(ContentServer.url(artItem.getThumbnail())).into(artViewHolder.image);
                }
                artViewHolder.thumbCard.setOnClickListener(v -> onArtClick(artViewHolder, position, v));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return artItems.size();
        }

        class ArtViewHolder extends RecyclerView.ViewHolder {

            private final CardView card;
            private final CardView thumbCard;
            private final ImageView image;

            /**
             * card is the row's progress card handed to startItemDownload, and thumbCard receives
             * the clicks.
             */
            ArtViewHolder(View itemView) {
                super(itemView);
                card = (CardView)itemView.findViewById(ViewIds.progressCard);
                thumbCard = (CardView)itemView.findViewById(ViewIds.artThumbCard);
                image = (ImageView)itemView.findViewById(ViewIds.artImage);
            }
        }
    }
}

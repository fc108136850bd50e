package com.velradex.name.art.photo.editor.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.velradex.name.art.photo.editor.EditTextBackEvent;
import com.velradex.name.art.photo.editor.EditorConfig;
import com.velradex.name.art.photo.editor.custom_gallery.GalleryActivity;
import com.velradex.name.art.photo.editor.exitpage_new.AdSyncThread;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import permissions.PermissionManager;
import app.resources.ArtItem;
import app.resources.AssetCatalog;
import app.resources.DownloadTaskHelper;
import app.resources.StringRes;
import app.resources.TemplateItem;
import adapter.ImageTextAdapter;
import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import androidx.core.content.ContextCompat;
import com.velradex.name.art.photo.editor.application.NameArtApplication;
import java.util.Arrays;
import java.util.List;
import app.resources.ColorRes;
import app.resources.ResourceIds;
import android.view.Display;
import com.google.android.gms.ads.AdSize;
import app.resources.LanguageItem;
import app.resources.ViewIds;
import android.content.Context;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.velradex.name.art.photo.editor.exitpage_new.ExitActivity;
import java.util.Objects;
import app.resources.AnimRes;
import androidx.core.graphics.drawable.DrawableCompat;
import com.google.android.ump.FormError;
import prefs.PreferenceHelper;
import consent.ConsentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import app.network.NetworkUtils;
import app.network.ContentServer;
import app.resources.LayoutIds;
import zip.ZipExtractor;
import callback.AdSyncCallback;
import imaging.BitmapLoader;
import com.bumptech.glide.Glide;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * Implements EditTextBackEvent.BackListener so that callback clears focus and cursor from both
 * text fields. It implements OnItemSelectedListener to track whether the first spinner entry is
 * selected.
 */
public class LauncherActivity extends BaseActivity implements
        EditTextBackEvent.BackListener, AdapterView.OnItemSelectedListener {

    /**
     * Static, so the exit-ad callback of one instance marks it for every later LauncherActivity in
     * the process. isPremiumActive returns it, and nothing in this class sets it back to false.
     */
    static boolean adShown;
    /**
     * Directory .nameArtDp under the app folder, created by loadDesignFonts. loadDesignFonts looks
     * for saved covers here and ThumbnailTask writes covers here, so both must name files after
     * the same URL segment.
     */
    private File dpDir;
    Chip chipAll;
    protected TextView fontLabel;
    private boolean isResultProcessStarted;
    /**
     * Directory .nameArtSmoke, created in loadItemLists. FullImageTask saves full images here, and
     * loadItemLists treats a catalog entry as local only when its background file exists here.
     */
    private File backgroundsDir;
    Chip chipBackgrounds;
    protected TextView colorLabel;
    /**
     * Adapter over categoryList, rebuilt by loadDesignFonts on each list load. ThumbnailTask and
     * the 45876 result branch notify it by position.
     */
    TemplateAdapter categoryAdapter;
    Chip shadowChip;
    protected TextView colorLabel2;
    EditTextBackEvent nameEditText;
    /**
     * ProfileAdapter over itemList. It is created at the end of loadItemLists in its own try, so
     * the adapter exists even when list building threw.
     */
    ProfileAdapter fancyAdapter;
    Chip glowChip;
    protected TextView glowLabel;
    /**
     * Adapter position of the last tapped categoryList item, used to redraw that item after its
     * recently-downloaded mark is cleared.
     */
    int downloadCountA;
    Chip strokeChip;
    protected TextView fontLabel2;
    private SharedPreferences preferences;
    /**
     * Position of the visiting card opened last, sent to VisitingCardActivity as the
     * frame_selected_position extra.
     */
    private int pendingRequestCode;
    Chip gradientChip;
    protected TextView backgroundLabel;
    /**
     * Adapter position of the last tapped itemList entry, kept for the same redraw that
     * downloadCountA serves in TemplateAdapter.
     */
    int downloadCountB;
    Chip backgroundChip;
    protected TextView backgroundLabel2;
    /**
     * Set to 1, 2, 3 or 4 by selectModeOne, selectModeTwo, openSearchTab and selectModeFour just
     * before the search dialog opens.
     */
    int currentTab;
    Chip textureChip;
    protected TextView frameLabel;
    /**
     * Target directory for ZipExtractor.unzip. prepareFontDownload points it at a per-position
     * font folder and prepareDpDownload at the app folder, so it must be set before the matching
     * download starts.
     */
    private File exportFile;
    Chip frameChip;
    protected TextView rotationLabel;
    /**
     * Directory .nameArtDpIcons. loadDesignFonts lists its .png files to decide which catalog
     * icons are local, and ThumbnailTask writes icons into it.
     */
    private File cacheDir;
    Chip stickerChip;
    protected TextView effectLabel;
    String currentTitle;
    Chip effectChip;
    protected TextView exposureLabel;
    /**
     * Receives the coloured per-language title built by the set...Title methods and setTitleSpans.
     */
    private TextView titleView;
    Chip alignChip;
    protected TextView sizeLabel;
    /**
     * Callback handed to AdSyncThread. It is kept in a field so onDestroy can drop the reference.
     */
    private AdSyncCallback adController;
    TextView headerTextView;
    Chip sizeChip;
    protected TextView italicLabel;
    /**
     * Background sync started by startExitPageTask. onDestroy releases and cancels it, then clears
     * the field.
     */
    private AdSyncThread exitPageHelper;
    /**
     * Shown by fetchData while the lists are built, made non-cancelable there so a tap cannot
     * dismiss it.
     */
    ProgressDialog progressDialog;
    CardView frameCard;
    protected TextView boldLabel;
    private CardView cardOne;
    CardView stickerCard;
    protected TextView alignLabel2;
    /**
     * Background path of the chosen itemList entry. ProfileAdapter clicks and FullImageTask set it
     * before showOnlineTabWithPermission runs.
     */
    String coverPath;
    private CardView cardTwo;
    CardView effectCard;
    protected TextView lineLabel;
    private CardView cardThree;
    protected TextView rotationLabel2;
    private CardView cardFour;
    protected TextView opacityLabel;
    /**
     * Cover path of the chosen categoryList entry. TemplateAdapter clicks and ThumbnailTask set it
     * before pendingAction 12 is followed.
     */
    String secondCoverPath;
    private CardView cardFive;
    protected TextView sharpnessLabel;
    /**
     * BackgroundAdapter over backgroundItems, created in loadProfileIcons.
     */
    BackgroundAdapter artAdapter;
    private CardView backgroundCard;
    LinearLayout toolbarLayout;
    protected TextView subtitleLabel;
    /**
     * Screen metrics captured in onCreate. The gallery, template and local image view holders size
     * their cards from widthPixels.
     */
    private DisplayMetrics displayMetrics;
    int selectedTabIndex;
    protected TextView hintLabel;
    /**
     * Position of the tapped backgroundItems entry. It is forwarded to ProfilePicEditActivity and
     * saved in the instance state, so it survives recreation.
     */
    private int selectedProfilePosition;
    /**
     * Parent whose children rebuildLayout removes and re-adds in a fixed order.
     */
    private LinearLayout bottomBarLayout;
    /**
     * Font file for the current categoryList or itemList download. startThumbnailDownload or
     * startFullImageDownload set it when the font already exists in presetFontsDir; otherwise the
     * download task sets it after writing the file.
     */
    private File cacheDir2;
    protected TextView doneLabel;
    /**
     * Dialog that showSearchDialog shows after preparing searchInput.
     */
    Dialog dialogB;
    LinearLayout listLayout;
    protected TextView cancelLabel;
    RelativeLayout fontLayout;
    protected TextView headerText;
    /**
     * Font path of the chosen item, set before the search dialog opens. It may be a catalog URL or
     * a saved file path, depending on whether the item was local.
     */
    String downloadPath;
    RelativeLayout colorLayout;
    protected TextView shareLabel;
    /**
     * Text field prepared by showSearchDialog. resetEditFocus and clearAllFocus remove its focus
     * and cursor.
     */
    EditTextBackEvent searchInput;
    RelativeLayout rowThree;
    protected TextView resetLabel;
    /**
     * Language code that applyLocalizedStrings reads to choose a title and updateChipSelection
     * reads to choose a chip.
     */
    String languageCode;
    RelativeLayout contentLayout;
    protected TextView aspectLabel;
    private RelativeLayout rowFive;
    protected TextView backLabel;
    String currentFileName;
    private RelativeLayout backgroundLayout;
    /**
     * Labels for the items list, indexed by adapter position in TemplateAdapter2. It holds 24
     * entries, and the same resource appears at positions 4 and 21.
     */
    private String[] firstLabels;
    protected TextView cornerLabel;
    private RelativeLayout dpLayout;
    /**
     * Content descriptions indexed by categoryList position in TemplateAdapter. It holds 52
     * entries, so categoryList has to stay within that many items.
     */
    private String[] templateDescriptions;
    protected TextView dropLabel;
    /**
     * Full image that FullImageTask writes in the background and its onPostExecute reads back.
     */
    private File cacheImageFile;
    private RelativeLayout fontLayout4;
    /**
     * Labels for fontItems, indexed by GalleryAdapter position. It holds 12 entries.
     */
    private String[] fileNames;
    protected TextView edgeLabel;
    protected TextView fadeLabel;
    TextView statusLabel;
    protected TextView colorValueLabel;
    /**
     * True while a download runs. Each adapter click then shows a wait toast instead of acting,
     * which keeps clickedIndex, progressCard and exportFile unchanged until the running task
     * finishes.
     */
    private boolean isLoading;
    TextView hintTextView;
    ScrollView scrollContainer;
    protected TextView hueLabel;
    private File cacheFile;
    DrawerLayout drawerLayout;
    protected TextView footerText;
    protected TextView jitterLabel;
    /**
     * Optional extra image saved by FullImageTask when the item has a zip URL, and null otherwise.
     * onPostExecute copies its path into the item's zip URL.
     */
    private File bannerFile;
    LinearLayout fontPanel;
    String selectedFontName;
    protected TextView kernLabel;
    LinearLayout bottomBar;
    private View dividerOne;
    protected TextView labelFive;
    LinearLayout shadowPanel;
    private View dividerTwo;
    protected TextView labelSix;
    LinearLayout glowPanel;
    private View dividerThree;
    protected TextView labelSeven;
    String selectedBackgroundName;
    LinearLayout strokePanel;
    private View dividerFour;
    /**
     * Shimmer container whose animation onPause and onResume stop.
     */
    private ShimmerFrameLayout shimmerLayout;
    /**
     * Path of .nameArtProfileIcons, built in loadProfileIcons; fileA wraps it.
     */
    String pathA;
    LinearLayout backgroundPanel;
    private View dividerFive;
    /**
     * True when presetFontsDir already holds the chosen item's font file. ThumbnailTask and
     * FullImageTask then skip the font download, and each resets the flag to false after a
     * successful run.
     */
    private boolean isPermissionRequested;
    /**
     * Path of .nameArtProfileBg, built in loadProfileIcons; fileB wraps it.
     */
    String pathB;
    RelativeLayout effectLayout;
    private View dividerSix;
    AppCompatImageView proBadgeImageView;
    RelativeLayout alignLayout;
    private View dividerSeven;
    /**
     * Item sent to VisitingCardActivity as the visiting_data extra. LocalImageAdapter clicks and
     * ImageDownloadTask set it.
     */
    private ArtItem nativeAdView;
    RelativeLayout bottomLayout;
    private View dividerEight;
    RelativeLayout italicLayout;
    ChipGroup chipGroupView;
    TextView emptyTextView;
    RecyclerView recyclerView;
    RelativeLayout boldLayout;
    RecyclerView templateRecycler;
    AppCompatImageView menuImageView;
    protected TextView brightnessLabel;
    /**
     * Container made visible while the consent request is pending and hidden when the consent
     * listener fires.
     */
    private FrameLayout bannerContainer;
    RecyclerView stickerRecycler;
    ImageView previewImageView;
    protected TextView warningLabel;
    /**
     * Holds the banner AdView. adjustHeaderHeight sets its height from the adaptive banner size,
     * and loadBannerAd hides it when offline or when no size is stored.
     */
    private FrameLayout adContainer;
    RecyclerView textureRecycler;
    DisplayMetrics displayMetrics2;
    protected TextView captionLabel;
    /**
     * Banner created in loadBannerAd and destroyed in onDestroy.
     */
    private AdView bannerAdView;
    RecyclerView frameRecycler;
    DrawerLayout.LayoutParams drawerToggle;
    protected TextView contrastLabel;
    /**
     * Background path chosen from backgroundItems. It is sent to ProfilePicEditActivity as
     * ProfilePicBg and kept in the saved instance state.
     */
    private String selectedBackgroundResource;
    RecyclerView effectRecycler;
    Chip italicChip;
    protected TextView helpLabel;
    /**
     * Restored from the isActivityResult key. When true, the 45276 result does not merge its
     * download list into backgroundItems.
     */
    private boolean isActivityResultPending;
    /**
     * Source list for GalleryAdapter. Position 0 is the default offline entry that loadFontList
     * adds first, which shifts every preview index by one.
     */
    private final ArrayList fontItems = new ArrayList<>();

    /**
     * Dialog shown by showInfoDialog after an offline fontItems entry is chosen.
     */
    Dialog infoDialog;
    CardView nameCard;
    int screenWidth;
    private File photoDir;
    private CardView thirdOptionCard;
    private File profileDir;
    /**
     * Spinner filled with the two entries built in applyLocalizedStrings.
     */
    Spinner languageSpinner;
    int itemWidth;
    /**
     * Code of the action to resume once storage permission is granted. onRequestPermissionsResult
     * switches on it, and openGallery reads 17 to choose its extra.
     */
    int pendingAction;
    CardView searchCard;
    /**
     * Card used as the progress indicator of the running download. Each start method replaces it
     * with the tapped item's card, and isLoading stops a second download from replacing it
     * mid-run.
     */
    private CardView progressCard;
    private RelativeLayout.LayoutParams bannerLayoutParams;
    /**
     * Category written into each visiting card ArtItem.
     */
    private String categoryName;
    String visitingCardPath;
    /**
     * Directory .visitingCard. loadVisitingCards lists its .jpg files and ImageDownloadTask saves
     * cards into it.
     */
    private File visitingCardDir;
    private File framesDir;
    private RelativeLayout eighthSection;
    private String[] effectNames;
    protected TextView thirtySixthLabel;
    private File stickersDir;
    private File effectsDir;
    /**
     * Label view bound most recently by GalleryAdapter.
     */
    TextView galleryLabel;
    /**
     * Adapter position of the last tapped fontItems or items entry. The download callbacks read it
     * to pick the URL, the target folder and the preview id.
     */
    int clickedIndex;
    private File previewDir;
    private TextView versionLabel;
    /**
     * When true, the back key closes the drawer instead of opening the exit screen.
     */
    boolean isDrawerOpen;
    private String[] visitingCardFiles;
    TextView onlineLabel;
    String selectedLanguage;
    TextView downloadLabel;
    private File baseDir;
    boolean isFirstResume = true;
    /**
     * These six request codes equal the literals passed to startActivityForResult and compared in
     * onActivityResult. A change here has to be made at those call sites as well.
     */
    private final int fancyDownloadRequestCode;
    private final int extraDownloadRequestCode;
    private final int photoInTextRequestCode;
    private final int smokeArtRequestCode;
    private final int profileBackgroundRequestCode;
    private final int visitingCardRequestCode;
    /**
     * Holds the Rx subscriptions from fetchData and openCreationsAfterLoad.
     */
    private final CompositeDisposable disposables;
    /**
     * Source list for TemplateAdapter2. The bundled entries from integerIdsTwelfth come first,
     * then one entry per designFontPreviewIds index.
     */
    private final ArrayList items;
    /**
     * Source list for TemplateAdapter, filled by loadDesignFonts. Bundled entries store a resource
     * id string as the thumbnail.
     */
    private final ArrayList categoryList;
    /**
     * Source list for BackgroundAdapter, filled by loadProfileIcons.
     */
    private final ArrayList backgroundItems;
    /**
     * Source list for ProfileAdapter, filled by loadItemLists.
     */
    private final ArrayList itemList;
    /**
     * Source list for LocalImageAdapter, filled by loadVisitingCards. Bundled entries store a
     * resource id string as the path.
     */
    private final ArrayList localItems;
    /**
     * Collects copies of items downloaded in this activity and the visiting cards returned by the
     * 45234 result. This class appends to it and does not clear it.
     */
    private final ArrayList downloadedItems;
    /**
     * Card background colours, chosen by adapter position modulo the array length. It has six
     * entries, so position 7 uses index 1.
     */
    private final int[] cardColors;
    /**
     * Label background colours, paired by index with cardColors. The last two use eight hex
     * digits, which Color.parseColor reads as alpha followed by RGB.
     */
    private final int[] cardColorsAlt;
    /**
     * Card made non-focusable while nameEditText is being edited and made focusable again when
     * editing ends.
     */
    CardView bannerCard;
    /**
     * Plays the same role as bannerCard, but for searchInput.
     */
    CardView cardThree2;

    /**
     * Directory .nameArtPresetFonts, created by loadDesignFonts. ThumbnailTask and FullImageTask
     * save fonts into it.
     */
    private File downloadDir3;
    /**
     * Names of the .png files that loadProfileIcons found in fileA.
     */
    private String[] profileIconNames;
    private String[] itemNames;
    /**
     * Category written into the ArtItems built by the list loaders.
     */
    private String folderName;
    /**
     * Directory .nameArtProfileIcons. CoverImageTask writes thumbnails here and loadProfileIcons
     * lists them.
     */
    private File fileA;
    /**
     * Directory .nameArtProfileBg. CoverImageTask writes covers here and loadProfileIcons checks
     * for them.
     */
    private File fileB;
    /**
     * Language code whose chip updateChipSelection last highlighted. It is null until the first
     * call.
     */
    String previousFontName;
    /**
     * Adapter over items, created by loadItems.
     */
    TemplateAdapter2 firstAdapter;
    /**
     * GalleryAdapter over fontItems, created by loadFontList.
     */
    GalleryAdapter fontAdapter;
    /**
     * LocalImageAdapter over localItems, created by loadVisitingCards.
     */
    LocalImageAdapter dpAdapter;
    /**
     * Spinner adapter built in applyLocalizedStrings.
     */
    ImageTextAdapter languageAdapter;
    TextView subtitleText;
    protected TextView alignLabel;
    /**
     * Label view bound most recently by TemplateAdapter2.
     */
    private TextView firstHeader;
    protected TextView labelEight;
    protected TextView quaternaryLabel;
    private File iconsDownloadDir;         // <storage>/<app>/.nameArtSmokeIcons
    private File foregroundDownloadDir;    // <storage>/<app>/.nameArtSmokeFg
    private File presetFontsDir;           // <storage>/<app>/.nameArtPresetFonts
    private File imagesDir;
    /**
     * Set when ProfilePicEditActivity is started from the gallery result and cleared when its
     * 45276 result arrives. onSaveInstanceState stores it, so a recreated activity knows that
     * result is still due.
     */
    private boolean isLoadingMore;
    /**
     * Extra image path of the chosen itemList entry, or null when the entry has none.
     */
    String bannerPath;
    CardView secondEffectCard;
    /**
     * True while spinner position 0 is selected. It starts true before any selection arrives.
     */
    boolean isDefaultSelection = true;
    /**
     * Cover files that CoverImageTask and ThumbnailTask write in the background and read back in
     * their onPostExecute.
     */
    private File pageCoverFile, secondCoverFile;



    /**
     * Sets the request codes and creates the empty lists, so the loaders and adapters can use them
     * before any data arrives.
     */
    public LauncherActivity() {
        fancyDownloadRequestCode = 45656;
        extraDownloadRequestCode = 45876;
        photoInTextRequestCode = 45834;
        smokeArtRequestCode = 45976;
        profileBackgroundRequestCode = 45276;
        visitingCardRequestCode = 45234;
        categoryList = new ArrayList<>();
        backgroundItems = new ArrayList<>();
        itemList = new ArrayList<>();
        localItems = new ArrayList<>();
        disposables = new CompositeDisposable();
        downloadedItems = new ArrayList<>();
        items = new ArrayList<>();
        // Six colours. The adapters cycle through them by position, so their count sets the cycle
        // length.
        cardColors = new int[]{
                Color.parseColor("#e6f4f7"),
                Color.parseColor("#fbf1e7"),
                Color.parseColor("#fcf1ef"),

                Color.parseColor("#f0e8f7"),
                Color.parseColor("#f5e6ed"),
                Color.parseColor("#e6f2ee")
        };
        // Must hold at least as many entries as cardColors, because the adapters index both arrays
        // with the same value.
        cardColorsAlt = new int[]{
                Color.parseColor("#9FE6F5"),
                Color.parseColor("#F5CEA6"),
                Color.parseColor("#F5CFC8"),

                Color.parseColor("#DFC5F6"),
                Color.parseColor("#CEF8AFD1"),
                Color.parseColor("#B99EE8D0")
        };
    }

    /**
     * Shows infoDialog first. About 100 ms later clearSearchInput focuses and empties nameEditText
     * and schedules its keyboard, so that work runs after the show call has returned.
     */
    private void showInfoDialog() {
        try {
            new Handler(Looper.getMainLooper()).postDelayed(this::clearSearchInput, 100L);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            infoDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Downloads the selected online template zip and extracts it into the export folder
    private void downloadTemplate() {
        DownloadTaskHelper.execute(new DownloadTaskHelper.DownloadCallback() {
            // Streams the selected template zip to a fixed file and extracts it. It returns ':'
            // plus clickedIndex on success and null on any failure.
            @Override
            public String doInBackground() {
                HttpURLConnection connection = null;
                try {
                    // clickedIndex is read when the download runs. isLoading blocks further taps,
                    // so the index stays the one that started this download.
                    connection = (HttpURLConnection) new URL(ContentServer.url(((TemplateItem) LauncherActivity.this.items
                            .get(LauncherActivity.this.clickedIndex)).getUrl())).openConnection();
                    connection.connect();
                    InputStream inputStream = connection.getInputStream();
                    // Each download writes the same downloadedFile.zip under the storage path, so
                    // a new download overwrites the previous archive.
                    File outputFile = new File(EditorConfig.getStoragePath(LauncherActivity.this.getApplicationContext()),
                            "/downloadedFile.zip");
                    try {
                        FileOutputStream fileOutputStream = new FileOutputStream(outputFile);
                        byte[] buffer = new byte[1024];
                        while (true) {
                            int bytesRead = inputStream.read(buffer);
                            if (bytesRead == -1) {
                                break;
                            }
                            fileOutputStream.write(buffer, 0, bytesRead);
                        }
                        // Extraction targets exportFile, which prepareFontDownload set to the font
                        // folder for this position just before the download started.
                        ZipExtractor.unzip(outputFile.getAbsolutePath(), LauncherActivity.this.exportFile.getAbsolutePath(), "");
                        // Encodes the position as ':' plus the index, for example ':14'.
                        // onDownloadResult splits on ':' and parses part 1 back to 14.
                        return ":" + LauncherActivity.this.clickedIndex;
                    } catch (IOException e) {
                        e.printStackTrace();
                        return null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                // Reached after a connection or read failure. onDownloadResult then only hides the
                // progress card and clears isLoading.
                return null;
            }

            // Handles the value from doInBackground. It releases the progress state first and
            // updates the list only when a position came back.
            public void onDownloadResult(String result) {
                try {
                    // Runs for success and failure alike, so the progress card and the isLoading
                    // guard are released before the result is checked.
                    LauncherActivity.this.progressCard.setVisibility(View.GONE);
                    LauncherActivity.this.isLoading = false;
                    if (result != null) {
                        try {
                            // split(':') on ':14' gives an empty first part and '14', so index 1
                            // holds the position.
                            int index = Integer.parseInt(result.split(":")[1]);
                            TemplateItem updatedItem = (TemplateItem) LauncherActivity.this.items.get(index);
                            // items starts with the bundled entries from integerIdsTwelfth, so the
                            // preview id index is clickedIndex minus that count. With 12 bundled
                            // entries, position 14 uses preview 2.
                            updatedItem.setImageRes(AssetCatalog.designFontPreviewIds[LauncherActivity.this.clickedIndex - AssetCatalog.integerIdsTwelfth.length]);
                            // Marking the entry offline makes the next tap on it take the offline
                            // branch in onTemplateClick instead of downloading again.
                            updatedItem.setUrl("offline");
                            updatedItem.setStatus("null");
                            LauncherActivity.this.firstAdapter.notifyItemChanged(index);
                            // pendingAction 11 lets onRequestPermissionsResult resume
                            // showFancyTabWithPermission if the storage request has to ask the
                            // user first.
                            LauncherActivity.this.pendingAction = 11;
                            LauncherActivity.this.showFancyTabWithPermission();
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
                onDownloadResult((String) result);
            }
        });
    }

    /**
     * Opens AlphabetsFancyDownloadActivity for request 45656. The download_item_list it returns is
     * merged into items by onActivityResult.
     */
    private void openFancyDownload() {
        try {
            startActivityForResult(new Intent(getApplicationContext(), AlphabetsFancyDownloadActivity.class), 45656);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            // Shown when no activity handles the intent; any other exception is only logged.
            Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.noAppFound), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Downloads the selected online font zip and extracts it into the export folder
    private void downloadFont() {
        DownloadTaskHelper.execute(new DownloadTaskHelper.DownloadCallback() {
            // Same download and extract sequence as downloadTemplate, but it reads the URL from
            // fontItems.
            @Override
            public String doInBackground() {
                HttpURLConnection connection = null;
                try {
                    // prepareDpDownload set isLoading before this runs, so clickedIndex cannot
                    // change during the download.
                    connection = (HttpURLConnection) new URL(ContentServer.url(((TemplateItem) LauncherActivity.this.fontItems
                            .get(LauncherActivity.this.clickedIndex)).getUrl())).openConnection();
                    connection.connect();
                    InputStream inputStream = connection.getInputStream();
                    // Same archive path as downloadTemplate, so the two downloads overwrite each
                    // other's archive. isLoading keeps them from running together.
                    File outputFile = new File(EditorConfig.getStoragePath(LauncherActivity.this.getApplicationContext()),
                            "/downloadedFile.zip");
                    try {
                        FileOutputStream fileOutputStream = new FileOutputStream(outputFile);
                        byte[] buffer = new byte[1024];
                        while (true) {
                            int bytesRead = inputStream.read(buffer);
                            if (bytesRead == -1) {
                                break;
                            }
                            fileOutputStream.write(buffer, 0, bytesRead);
                        }
                        // exportFile here is the app folder itself, as set by prepareDpDownload.
                        ZipExtractor.unzip(outputFile.getAbsolutePath(), LauncherActivity.this.exportFile.getAbsolutePath(), "");
                        return ":" + LauncherActivity.this.clickedIndex;
                    } catch (IOException e) {
                        e.printStackTrace();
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

            // Mirrors onDownloadResult in downloadTemplate for fontItems and fontAdapter,
            // continuing with pendingAction 14.
            public void onDownloadResult(String result) {
                try {
                    LauncherActivity.this.isLoading = false;
                    LauncherActivity.this.progressCard.setVisibility(View.GONE);
                    if (result != null) {
                        try {
                            int index = Integer.parseInt(result.split(":")[1]);
                            TemplateItem updatedItem = (TemplateItem) LauncherActivity.this.fontItems.get(index);
                            // fontItems[0] is the default entry added by loadFontList, so the
                            // preview index is clickedIndex minus 1. Position 3 maps to preview 2.
                            updatedItem.setImageRes(AssetCatalog.photoTextPreviewIds[LauncherActivity.this.clickedIndex - 1]);
                            updatedItem.setUrl("offline");
                            updatedItem.setStatus("null");
                            LauncherActivity.this.fontAdapter.notifyItemChanged(index);
                            // pendingAction 14 lets a later permission grant resume
                            // showInfoDialogWithPermission.
                            LauncherActivity.this.pendingAction = 14;
                            LauncherActivity.this.showInfoDialogWithPermission();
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
                onDownloadResult((String) result);
            }
        });
    }

    /**
     * Reached through showFancyTabWithPermission after an offline items entry is chosen or
     * downloaded; it opens the search dialog as tab 2.
     */
    private void selectModeTwo() {
        try {
            currentTab = 2;
            showSearchDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts GlowArtActivity without a request code, so nothing comes back to onActivityResult.
     */
    private void openGlowArt() {
        try {
            startActivity(new Intent(getApplicationContext(), GlowArtActivity.class));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.noAppFound), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the picker with request 123. The namePhoto extra is sent when pendingAction is 17 and
     * fromProfile otherwise, which covers pendingAction 15 set by background selections.
     */
    private void openGallery() {
        try {
            Intent intent = new Intent(getApplicationContext(), GalleryActivity.class);
            if (pendingAction == 17) {
                intent.putExtra("namePhoto", true);
            } else {
                intent.putExtra("fromProfile", true);
            }
            // onActivityResult reads save_path from this result and opens ProfilePicEditActivity
            // with it.
            startActivityForResult(intent, 123);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Builds the visiting card list: local ids first, then downloaded cards or their online urls
    private void loadVisitingCards() {
        try {
            categoryName = "NameArt";
            // stickerTabIcons supplies the bundled cards, which come first in localItems.
            Integer[] cardIds = EditorConfig.stickerTabIcons;
            String[] cardUrls = AssetCatalog.visitingCardUrls;
            visitingCardPath = EditorConfig.getStoragePath(getApplicationContext()) + "/"
                    + EditorConfig.appName + "/.visitingCard";
            if (!(visitingCardDir = new File(visitingCardPath)).exists()) {
                visitingCardDir.mkdirs();
            }
            // Only .jpg names count as saved cards. ImageDownloadTask saves cards as JPEG under
            // the last segment of their URL.
            visitingCardFiles = visitingCardDir.list(LauncherActivity::isJpgFile);
            localItems.clear();
            for (Integer cardId : cardIds) {
                ArtItem item = new ArtItem();
                // A bare resource id string. LocalImageAdapter tells it apart from a path by the
                // absence of '/'.
                item.setPath(String.valueOf(cardId));
                item.setCategory(categoryName);
                item.setDownloadRequired(false);
                localItems.add(item);
            }
            // Each catalog URL yields one entry, in catalog order: a local file when a saved name
            // matches, otherwise the URL with download required. Files on disk that match no URL
            // are not listed.
            if (visitingCardFiles != null && visitingCardFiles.length != 0) {
                for (String url : cardUrls) {
                    boolean found = false;
                    for (String fileName : visitingCardFiles) {
                        if (!url.split("/")[5].endsWith(fileName)) {
                            continue;
                        }
                        ArtItem item = new ArtItem();
                        item.setPath(visitingCardDir.getAbsolutePath() + "/" + fileName);
                        item.setCategory(categoryName);
                        item.setDownloadRequired(false);
                        localItems.add(item);
                        found = true;
                        break;
                    }
                    if (!found) {
                        ArtItem item = new ArtItem();
                        item.setPath(url);
                        item.setCategory(categoryName);
                        item.setDownloadRequired(true);
                        localItems.add(item);
                    }
                }
            } else {
                // With no saved cards, every catalog URL is listed as needing a download.
                for (String url : cardUrls) {
                    ArtItem item = new ArtItem();
                    item.setPath(url);
                    item.setCategory(categoryName);
                    item.setDownloadRequired(true);
                    localItems.add(item);
                }
            }
            // The adapter is created after the list is filled. initViews calls this loader on the
            // io thread.
            dpAdapter = new LocalImageAdapter();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestVisitingCard() {
        try {
            PermissionManager.requestStorage(this, this::openVisitingCard);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Started without a request code, so no list is merged back afterwards.
     */
    private void openBackgroundsDownload() {
        try {
            startActivity(new Intent(getApplicationContext(), BackgroundsDownloadActivity.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openBackgroundsDownloadOnUiThread() {
        try {
            // runOnUiThread runs the start at once when already on the main thread and posts it
            // otherwise.
            runOnUiThread(this::openBackgroundsDownload);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void tryContinueLaunch() {
        try {
            checkPermissionAndStart();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens PhotoInTextDownloadActivity for request 45834; onActivityResult merges the returned
     * positions into fontItems.
     */
    private void openPhotoInTextDownload() {
        try {
            startActivityForResult(new Intent(getApplicationContext(), PhotoInTextDownloadActivity.class), 45834);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.noAppFound), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openProfileBackgroundDownload() {
        try {
            // Opens ProfileBackgroundDownloadActivity for request 45276. onActivityResult merges
            // its list into backgroundItems unless isActivityResultPending is set.
            startActivityForResult(new Intent(getApplicationContext(), ProfileBackgroundDownloadActivity.class), 45276);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.noAppFound), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Filename filter for cacheDir. The directory argument is ignored and the match is
     * case-sensitive.
     */
    private static boolean isPngName(File file, String name) {
        return name.endsWith(".png");
    }

    /**
     * Runs 400 ms after showSearchDialog through scheduleSearchKeyboard. The null check covers a
     * missing input method service.
     */
    private void showSearchKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService("input_method");
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(searchInput, 0);
        }
    }

    private void loadOnlineContentIfConnected() {
        if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
            loadLists();
        }
    }

    /**
     * Counterpart of showSearchKeyboard for nameEditText, scheduled by scheduleKeyboardForDialog.
     */
    private void showNameKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService("input_method");
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(nameEditText, 0);
        }
    }

    /**
     * Filename filter for fileA in loadProfileIcons.
     */
    private static boolean isPngFile(File file, String name) {
        return name.endsWith(".png");
    }

    private void openSmokeArtDownload() {
        try {
            // Opens SmokeArtBackgroundsDownloadActivity for request 45976; onActivityResult copies
            // the returned paths into itemList.
            startActivityForResult(new Intent(getApplicationContext(), SmokeArtBackgroundsDownloadActivity.class),
                    45976);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.noAppFound), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached after an itemList choice through showOnlineTabWithPermission; it opens the search
     * dialog as tab 4.
     */
    private void selectModeFour() {
        try {
            currentTab = 4;
            showSearchDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached through showOfflineTabWithPermission; it opens the search dialog as tab 1.
     */
    private void selectModeOne() {
        try {
            currentTab = 1;
            showSearchDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * toggleSoftInput hides the keyboard when it is shown and shows it otherwise. resetSearchFocus
     * calls this after clearing focus so the keyboard closes.
     */
    final void toggleKeyboard() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext()
                    .getSystemService("input_method");
            if (inputMethodManager != null) {
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Filename filter for visitingCardDir in loadVisitingCards.
     */
    private static boolean isJpgFile(File file, String name) {
        return name.endsWith(".jpg");
    }

    /**
     * Same toggle for the search field's keyboard, used by resetEditFocus.
     */
    final void toggleSearchKeyboard() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext()
                    .getSystemService("input_method");
            if (inputMethodManager != null) {
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the card position and item, both set by the caller just before. Request 45234 is
     * handled in onActivityResult by merging download_item_list into localItems.
     */
    private void openVisitingCard() {
        try {
            Intent intent = new Intent(getApplicationContext(), VisitingCardActivity.class);
            intent.putExtra("frame_selected_position", pendingRequestCode);
            intent.putExtra("visiting_data", nativeAdView);
            startActivityForResult(intent, 45234);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Shrinks the view's height to zero and then hides it
    final void collapseView(View view) {
        try {
            // Uses the height measured by the last layout pass, so the view must already have been
            // laid out.
            int initialHeight = view.getMeasuredHeight();
            Animation animation = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation transformation) {
                    try {
                        // At the end the view is hidden rather than left at zero height. Its
                        // layout height stays at the last frame's value until something sets it
                        // again.
                        if (interpolatedTime == 1.0F) {
                            view.setVisibility(View.GONE);
                        } else {
                            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                            // For a 300 px view at interpolatedTime 0.25 the height is 300 - 75 =
                            // 225.
                            layoutParams.height = initialHeight - (int) (initialHeight * interpolatedTime);
                            view.requestLayout();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public boolean willChangeBounds() {
                    return true;
                }
            };
            // The duration is the height in dp, read as milliseconds. 300 px at density 2 gives
            // 150 ms.
            animation.setDuration((int) (initialHeight / view.getContext().getResources().getDisplayMetrics().density));
            view.startAnimation(animation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


  private void openVisitingCardDownload() {
    try {
      Intent visitingDownload =
              new Intent(getApplicationContext(), VisitingCardDownloadActivity.class);
      // Shares request code 45234 with openVisitingCard, so onActivityResult handles both results
      // the same way.
      startActivityForResult(visitingDownload, 45234);
    } catch (ActivityNotFoundException e) {
      e.printStackTrace();
      Toast.makeText(
          getApplicationContext(),
          context.getResources().getString(StringRes.activityNotFound),
          Toast.LENGTH_SHORT)
          .show();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }



  /**
   * Only onExitAdsUpdated has an effect. It sets the static adShown flag, which therefore holds for the
   * whole process and not just this activity instance.
   */
  private void startExitPageTask() {
    // Each call builds a new callback and thread and overwrites the previous references.
    // checkPermissionAndStart calls this after each storage grant as well as from onCreate.
    adController =
        new AdSyncCallback() {

          @Override
          public void onExitAdsUpdated() {
            LauncherActivity.adShown = true;
          }

          @Override
          public void onMainAdsUpdated() {}
        };
    exitPageHelper = new AdSyncThread(getApplicationContext(), adController);
    exitPageHelper.start();
  }


  private void openCreationsAfterLoad() {
    try {
      // emptyTextResult emits one empty string. hasSavedImages runs on the io thread and its
      // boolean is delivered on the main thread.
      disposables.add((Disposable) emptyTextResult()
          .map(folder -> hasSavedImages((String) folder))
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribeWith(
              new DisposableObserver() {
                @Override
                protected void onStart() {
                  super.onStart();
                }

                @Override
                public void onComplete() {}

                @Override
                public void onNext(Object result) {
                  onResult((Boolean) result);
                }

                // An error leaves the screen unchanged, since this handler is empty.
                @Override
                public void onError(Throwable e) {}

                // Both outcomes ask for storage and then start CreationsDisplay. The boolean only
                // chooses which of the two private starters the permission callback runs.
                public void onResult(Boolean availabel) {
                  if (availabel) {
                    PermissionManager.requestStorage(LauncherActivity.this, () -> openCreations());
                  } else {
                    PermissionManager.requestStorage(LauncherActivity.this, () -> openCreationsFallback());
                  }
                }

                private void openCreations() {
                  try {
                    Intent toCreations =
                            new Intent(LauncherActivity.this.getApplicationContext(), CreationsDisplay.class);
                    LauncherActivity.this.startActivity(toCreations);
                  } catch (Exception e) {
                    e.printStackTrace();
                  }
                }

                private void openCreationsFallback() {
                  try {
                    Intent toCreations =
                            new Intent(LauncherActivity.this.getApplicationContext(), CreationsDisplay.class);
                    LauncherActivity.this.startActivity(toCreations);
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
   * Clears the chip of the previous language and highlights the chip at
   * getLanguagePosition(languageCode), so the chip order in the group must follow that mapping.
   * For example, previous 'fr' clears child 2, current 'de' marks child 4, and 'de' becomes the
   * previous code.
   */
  final void updateChipSelection(ChipGroup chipGroup) {
    try {
      // Null on the first call, when no chip has been marked yet, so only the current chip is
      // changed.
      if (previousFontName != null) {
        Chip previousChip = (Chip) chipGroup.getChildAt(getLanguagePosition(previousFontName));
        previousChip.setChecked(false);
        previousChip.setChipStrokeWidth(0.2f);
        previousChip.setChipStrokeColor(
                ColorStateList.valueOf(getResources().getColor(ColorRes.chipUnselected)));
        previousChip.setTextColor(
                ContextCompat.getColor(getApplicationContext(), ColorRes.chipUnselected));
      }

      Chip currentChip = (Chip) chipGroup.getChildAt(getLanguagePosition(languageCode));
      currentChip.setChecked(true);
      currentChip.setChipStrokeWidth(2.0f);
      currentChip.setChipStrokeColor(ColorStateList.valueOf(Color.RED));
      currentChip.setTextColor(
              ContextCompat.getColor(getApplicationContext(), ColorRes.chipSelectedText));

      // Remembered so the next call can clear this chip.
      previousFontName = languageCode;
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }


  /**
   * Queries MediaStore for images whose bucket display name is 'Name Art Photo Editor'. It returns
   * TRUE when at least one row exists; a null cursor, zero rows or any exception yields FALSE.
   */
  private Boolean hasSavedImages(String folderName) {
    try {
      String[] projection = new String[] {MediaStore.Images.ImageColumns._ID,
          MediaStore.Images.ImageColumns.DISPLAY_NAME};
      String selection = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "=? ";
      String[] selectionArgs = new String[] {
        "Name Art Photo Editor"
      };
      String sortOrder = MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC";
      Cursor videoCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
          selection, selectionArgs, sortOrder);
      if (videoCursor != null) {
        try {
          if (videoCursor.getCount() > 0) {
            return Boolean.TRUE;
          }
          videoCursor.close();
        } catch (Exception e) {

          e.printStackTrace();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return Boolean.FALSE;
  }


  /**
   * Builds the target folder name from the tapped position, so clickedIndex 14 gives 'font15'
   * under the app folder. It sets isLoading and shows the tapped card's progress view before
   * downloadTemplate starts, so further taps are refused.
   */
  private void prepareFontDownload(CardView progressBar) {
    try {
      progressCard = progressBar;
      String index = "font" + (clickedIndex + 1);
      File sdDirectory = new File(EditorConfig.resolveFilesDir(getApplicationContext()) + File.separator + EditorConfig.appName);
      exportFile = new File(sdDirectory, index);
      if (!sdDirectory.exists()) {
        sdDirectory.mkdirs();
        if (!exportFile.exists()) {
          exportFile.mkdirs();
        }
      }

      // The caller has already checked the network. This second check shows the no-internet toast
      // if the connection dropped in between, and then no download starts.
      if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
        isLoading = true;
        progressCard.setVisibility(View.VISIBLE);
        downloadTemplate();
      } else {
        Toast.makeText(getApplicationContext(),
                context.getResources().getString(StringRes.noInternet),
                Toast.LENGTH_SHORT)
            .show();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * Extraction goes straight into the app folder. downloadFont then reads fontItems at
   * clickedIndex, which GalleryAdapter set just before calling this.
   */
  private void prepareDpDownload(CardView progressBar) {
    try {
      progressCard = progressBar;
      exportFile = new File(EditorConfig.resolveFilesDir(getApplicationContext()) + File.separator + EditorConfig.appName);
      if (!exportFile.exists()) {
        exportFile.mkdirs();
      }

      if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
        isLoading = true;
        progressCard.setVisibility(View.VISIBLE);
        downloadFont();
      } else {
        Toast.makeText(getApplicationContext(),
                context.getResources().getString(StringRes.noInternet),
                Toast.LENGTH_SHORT)
            .show();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * Builds fontItems: a default offline entry, then one entry per catalog preview id, each either
   * offline or marked Download.
   */
  @SuppressLint("SuspiciousIndentation")
  private void loadFontList() {
    try {

      // Cleared first so a reload does not duplicate entries. The default entry is added right
      // after, at index 0.
      fontItems.clear();
      TemplateItem category = new TemplateItem();
      category.setImageRes(ResourceIds.defaultFontThumb);
      category.setUrl("offline");
      category.setStatus("null");
      fontItems.add(category);
      File sdPath = new File(EditorConfig.resolveFilesDir(getApplicationContext()) + File.separator + EditorConfig.appName);
      if (!sdPath.exists()) {
        sdPath.mkdirs();
      }
      // listFiles returns null when the path is not a readable directory. Null and empty both list
      // every catalog font as needing a download.
      File[] fontFiles = sdPath.listFiles();
      if (fontFiles == null || fontFiles.length == 0) {
        for (int i = 0; i < AssetCatalog.photoTextPreviewIds.length; i++) {
          TemplateItem category2 = new TemplateItem();
          category2.setImageRes(AssetCatalog.photoTextPreviewIds[i]);
          category2.setUrl(AssetCatalog.photoTextUrls[i]);
          category2.setStatus("Download");

          fontItems.add(category2);
        }
      } else {
        // A font counts as offline when a directory entry has the zip file's base name. The base
        // name is the last URL segment with ".zip" removed, so ".../font3.zip" matches an entry
        // named "font3". AssetCatalog.photoTextPreviewIds and fontZipUrls are read by the same index and
        // must have equal length.
        if (AssetCatalog.photoTextUrls.length > 0) {
          // a font whose extracted folder is already on disk is listed as offline
          boolean isOffline = false;
          // With files present and a non-empty URL array, one entry per preview id follows the
          // default entry, in catalog order. Both arrays are indexed by this loop.
          for (int index = 0; index < AssetCatalog.photoTextPreviewIds.length; index++) {
            String posterUrl = AssetCatalog.photoTextUrls[index];
            int lastIndex = posterUrl.lastIndexOf("/");
            String fontName = posterUrl.substring(lastIndex + 1);
            for (File file : fontFiles) {
              String fileName = file.getName();
              // split takes a regular expression, so the '.' in '.zip' matches any character; for
              // 'font3.zip' the result is still 'font3'.
              String posterUrl2 = fontName.split(".zip")[0];
              int lastIndex2 = posterUrl2.lastIndexOf("/");
              String fontName2 = posterUrl2.substring(lastIndex2 + 1);
              if (fontName2.equals(fileName)) {
                TemplateItem countItemModel1 = new TemplateItem();
                countItemModel1.setImageRes(AssetCatalog.photoTextPreviewIds[index]);
                countItemModel1.setUrl("offline");
                countItemModel1.setStatus("null");
                fontItems.add(countItemModel1);
                isOffline = true;
                break;
              }
            }
            if (!isOffline) {
              TemplateItem countItemModel2 = new TemplateItem();
              countItemModel2.setImageRes(AssetCatalog.photoTextPreviewIds[index]);
              countItemModel2.setUrl(AssetCatalog.photoTextUrls[index]);
              countItemModel2.setStatus("Download");
              fontItems.add(countItemModel2);
            } else
              isOffline = false;
          }
        }
      }
      // The adapter is created after fontItems is complete.
      this.fontAdapter = new GalleryAdapter();
    } catch (Exception e) {

      e.printStackTrace();
    }
  }



  /**
   * Builds categoryList. Bundled entries from lineTabIcons come first, with font names
   * designfont1.otf, designfont2.otf and so on. One entry per catalog icon URL follows; it is
   * local only when both its icon in cacheDir and its cover in dpDir exist, and otherwise it keeps
   * the URLs and needs a download.
   */
  private void loadDesignFonts() {
    try {
      folderName = "NameArt";


      // The three catalog arrays are read by the same index, so each must have at least as many
      // entries as iconUrls.
      Integer[] imagesResources = EditorConfig.lineTabIcons;
      String[] iconUrls = AssetCatalog.nameArtDpIconUrls;
      String[] colorList = AssetCatalog.nameArtFontUrls;
      String[] coverList = AssetCatalog.nameArtDpBgUrls;
      @SuppressLint("SdCardPath") String directory1 =
          EditorConfig.getStoragePath(getApplicationContext())
              + "/"
              + EditorConfig.appName
              + "/"
              + ".nameArtDpIcons";
      @SuppressLint("SdCardPath") String directory2 =
          EditorConfig.getStoragePath(getApplicationContext())
              + "/"
              + EditorConfig.appName
              + "/"
              + ".nameArtPresetFonts";
        String directory3=EditorConfig.getStoragePath(getApplicationContext())
                +"/"
                +EditorConfig.appName+"/"+".nameArtDp";
        // All three directories are created when absent, so the listing below and the download
        // tasks can use them.
        cacheDir=new File(directory1);
        if(!cacheDir.exists())
        {
            cacheDir.mkdirs();
        }
        dpDir=new File(directory3);
        if(!dpDir.exists())
        {
            dpDir.mkdirs();
        }
        downloadDir3=new File(directory2);
        if(!downloadDir3.exists())
        {
            downloadDir3.mkdirs();
        }
        // Only .png names in the icon folder are candidates for saved icons.
        String[] fileNames=cacheDir.list(((dir, name) -> isPngName(dir,name)));
      categoryList.clear();
      for (int i = 0; i < imagesResources.length; i++) {
        ArtItem category = new ArtItem();
        category.setThumbnail(String.valueOf(imagesResources[i]));
        // Position i maps to font file designfont(i+1).otf, so i = 0 gives designfont1.otf.
        int no=i+1;
        category.setFontPath("designfont"+no+".otf");
        category.setCategory(folderName);
        // 'offline' marks the bundled entry's path. The thumbnail holds the resource id string,
        // which TemplateAdapter loads as a drawable.
        category.setPath("offline");
        category.setDownloadRequired(false);
        categoryList.add(category);
      }

      // With no saved icons, every catalog entry is listed with its URLs and marked for download.
      if (fileNames == null || fileNames.length == 0) {
        for (int i = 0; i < iconUrls.length; i++) {
          ArtItem photo = new ArtItem();
          photo.setThumbnail(iconUrls[i]);
          photo.setFontPath(colorList[i]);
          photo.setCategory(folderName);
          photo.setPath(coverList[i]);
          photo.setDownloadRequired(true);
          categoryList.add(photo);
        }
      } else {
          List<String> fileList=Arrays.asList(fileNames);
          boolean isAdded=false;
        for (int i = 0; i < iconUrls.length; i++) {
        String location1=iconUrls[i];
        String[] locationName1 =location1.split("/");
        // Segment 5 of the icon URL is compared with each saved name by endsWith, the same
        // position loadVisitingCards uses.
        String name1=locationName1[5];
                for (String fileName:fileList)
                {
                    if(name1.endsWith(fileName))
                    {
                        ArtItem photo=new ArtItem();
                        photo.setThumbnail(cacheDir.getAbsolutePath()+"/"+fileName);
                        String location2=coverList[i];
                        String[] locationName2 =location2.split("/");
                        String name2=locationName2[5];
                        // The cover file name is segment 5 of the cover URL, joined to dpDir.
                        String destCoverPath=dpDir.getAbsolutePath()+"/"+name2;
                        File coverImg=new File(destCoverPath);
                        // An icon without its cover still counts as remote, so the entry downloads
                        // both again.
                        if(coverImg.exists())
                        {
                            photo.setPath(destCoverPath);
                            photo.setCategory(folderName);
                            // The font path stays the catalog URL even for a local entry.
                            // startThumbnailDownload looks the font up in presetFontsDir by its
                            // last segment.
                            photo.setFontPath(colorList[i]);
                            photo.setDownloadRequired(false);
                            categoryList.add(photo);
                        }
                        else
                        {
                            ArtItem photoTwo=new ArtItem();
                            photoTwo.setThumbnail(iconUrls[i]);
                            photoTwo.setFontPath(colorList[i]);
                            photoTwo.setCategory(folderName);
                            photoTwo.setPath(coverList[i]);
                            photoTwo.setDownloadRequired(true);
                            categoryList.add(photoTwo);
                        }
                        isAdded=true;
                        break;
                    }
                }
                if(!isAdded)
                {
                    ArtItem photo=new ArtItem();
                    photo.setThumbnail(iconUrls[i]);
                    photo.setFontPath(colorList[i]);
                    photo.setCategory(folderName);
                    photo.setPath(coverList[i]);
                    photo.setDownloadRequired(true);
                    categoryList.add(photo);
                }
                // Reset so the next URL starts unmatched.
                isAdded=false;
            }
      }
      // The adapter is built once categoryList is complete.
      categoryAdapter = new TemplateAdapter();

    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
     NetworkUtils.isNetworkConnected(getApplicationContext());
    }
    catch (Exception e)
    {
        e.printStackTrace();
    }
  }

  /**
   * Callers set pendingAction 12 first, so a grant handled in onRequestPermissionsResult calls
   * this again. The search dialog opens as tab 3.
   */
  private void refreshAfterLoad() {
    try {

      // openSearchTab runs only through the permission request callback.
      PermissionManager.requestStorage(this, this::openSearchTab);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


    /**
     * Builds backgroundItems the way loadDesignFonts builds categoryList, but from frameTabIcons,
     * with icons in fileA, covers in fileB and file names at segment 6 of each URL. No font path
     * is set.
     */
    private void loadProfileIcons() {
        try
        {
            folderName="NameArt";
            Integer[] imagesResources = EditorConfig.frameTabIcons;
            String[] iconUrls = AssetCatalog.profilePicIconUrls;
            String[] coverList = AssetCatalog.profilePicUrls;
            pathA = EditorConfig.getStoragePath(getApplicationContext())
                    + "/" + EditorConfig.appName + "/" + ".nameArtProfileIcons";
            pathB = EditorConfig.getStoragePath(getApplicationContext())
                    + "/" + EditorConfig.appName + "/" + ".nameArtProfileBg";
            fileA = new File(pathA);
            if (!fileA.exists()) {
                fileA.mkdirs();
            }
            fileB = new File(pathB);
            if (!fileB.exists()) {
                fileB.mkdirs();
            }
            // Only .png names in the icon folder count as saved icons.
            profileIconNames = fileA.list(((dir, name) -> isPngFile(dir, name)));
            backgroundItems.clear();
            for (Integer icon : imagesResources) {
                ArtItem photo = new ArtItem();
                photo.setThumbnail(String.valueOf(icon));
                photo.setCategory(folderName);
                photo.setPath("offline");
                photo.setDownloadRequired(false);
                backgroundItems.add(photo);
            }
            if (profileIconNames == null || profileIconNames.length == 0) {
                for (int i = 0; i < iconUrls.length; i++) {
                    ArtItem photo = new ArtItem();
                    photo.setThumbnail(iconUrls[i]);
                    photo.setCategory(folderName);
                    photo.setPath(coverList[i]);
                    photo.setDownloadRequired(true);
                    backgroundItems.add(photo);
                }
            } else {
                List<String> fileList = Arrays.asList(profileIconNames);
                boolean isAdded = false;
                for (int i = 0; i < iconUrls.length; i++) {
                    String location = iconUrls[i];
                    String[] locationName = location.split("/");
                    String name = locationName[6];
                    for (String fileName : fileList) {
                        if (name.endsWith(fileName)) {
                            ArtItem photo = new ArtItem();
                            photo.setThumbnail(fileA.getAbsolutePath() + "/" + fileName);
                            String location2 = coverList[i];
                            String[] locationName2 = location2.split("/");
                            String name2 = locationName2[6];
                            // Covers are looked up in fileB under segment 6 of the cover URL.
                            // CoverImageTask saves covers under the URL's last segment, so the two
                            // agree when segment 6 is the last one.
                            String destCoverPath = fileB.getAbsolutePath() + "/" + name2;
                            File coverImg = new File(destCoverPath);
                            if (coverImg.exists()) {
                                photo.setPath(destCoverPath);
                                photo.setCategory(folderName);
                                photo.setDownloadRequired(false);
                                backgroundItems.add(photo);
                            } else {
                                ArtItem photoTwo = new ArtItem();
                                photoTwo.setThumbnail(iconUrls[i]);
                                photoTwo.setCategory(folderName);
                                photoTwo.setPath(coverList[i]);
                                photoTwo.setDownloadRequired(true);
                                backgroundItems.add(photoTwo);
                            }
                            isAdded = true;
                            break;
                        }
                    }
                    if(!isAdded)
                    {
                        ArtItem photo=new ArtItem();
                        photo.setThumbnail(iconUrls[i]);
                        photo.setCategory(folderName);
                        photo.setPath(coverList[i]);
                        photo.setDownloadRequired(true);
                        backgroundItems.add(photo);
                    }
                    isAdded=false;
                }
            }
            // The adapter is built after the list is complete.
            artAdapter=new BackgroundAdapter();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

  /**
   * Ends search editing. It makes cardThree2 focusable so focus can leave searchInput, hides the
   * cursor and toggles the keyboard closed, undoing what showSearchDialog set up.
   */
  final void resetEditFocus() {
    try {
      cardThree2.setFocusable(true);
      cardThree2.setFocusableInTouchMode(true);
      searchInput.clearFocus();
      searchInput.setCursorVisible(false);
      toggleSearchKeyboard();
    } catch (Exception e) {

      e.printStackTrace();

    }
  }

  /**
   * Clears focus and cursor from whichever text field is active. The name field is handled in its
   * own try, so a failure on the search field does not stop it.
   */
  private void clearAllFocus() {
    try {
      if (searchInput.hasFocus() || searchInput.isCursorVisible()) {
        if (searchInput != null) {
          searchInput.clearFocus();
          searchInput.setCursorVisible(false);
        }
      }
      try {
        if (nameEditText.hasFocus() || nameEditText.isCursorVisible()) {
          if (nameEditText != null) {
            nameEditText.clearFocus();
            nameEditText.setCursorVisible(false);
          }
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * Counterpart of resetEditFocus for nameEditText and bannerCard. It undoes clearSearchInput.
   */
  final void resetSearchFocus() {
    try {
      bannerCard.setFocusable(true);
      bannerCard.setFocusableInTouchMode(true);
      nameEditText.clearFocus();
      nameEditText.setCursorVisible(false);
      toggleKeyboard();
    } catch (Exception e) {
      e.printStackTrace();

    }
  }

  /**
   * Title for language code 'bn': four pieces, each coloured over its full length with its own
   * colour resource and appended in order. The index check passes for any non-empty literal, so
   * the else branch only logs.
   */
  final void setTitleSpans() {
    try {
      SpannableStringBuilder builder = new SpannableStringBuilder();
      SpannableString redSpannable = new SpannableString("নাম ");
      int start1 = 0;
      int end1 = redSpannable.length();
      if (start1 <= redSpannable.length() && end1 > 0) {
        redSpannable.setSpan (
                new ForegroundColorSpan(getResources().getColor(ColorRes.titleName) ), start1, end1, 0);
        builder.append(redSpannable);
      } else {
        Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + start1 + ", end=" + end1);
      }

      SpannableString blueSpannable = new SpannableString("আ");
      int start= 0;
      int end= blueSpannable.length();
      if (start<= blueSpannable.length() && end> 0) {
        blueSpannable.setSpan (
                new ForegroundColorSpan(getResources().getColor(ColorRes.titleLetterA)), start, end, 0);
        builder.append(blueSpannable);
      } else {
        Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + start + ", end=" + end);
      }

      SpannableString yellowSpannable = new SpannableString("র্");
      int start2= 0;
      int end2 = yellowSpannable.length();
      if (start2 <= yellowSpannable.length() && end2 > 0) {
        yellowSpannable.setSpan ( new ForegroundColorSpan(getResources().getColor(ColorRes.titleLetterR)), start2, end2, 0);
        builder.append(yellowSpannable);
      } else  {
        Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + start2 + ", end=" + end2);
      }

      SpannableString greenSpannable = new SpannableString("ট");
      int start3= 0;
      int end3 = greenSpannable.length();
      if (start3 <= greenSpannable.length() && end3 > 0) {
        greenSpannable.setSpan ( new ForegroundColorSpan(getResources().getColor(ColorRes.titleLetterT)), start3, end3, 0);
        builder.append(greenSpannable);
      } else  {
        Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + start3 + ", end=" + end3);
      }

      // BufferType.SPANNABLE keeps the spans in the stored text.
      titleView.setText(builder, TextView.BufferType.SPANNABLE);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Prepares searchInput for a new entry and shows dialogB. cardThree2 is made non-focusable so
   * the input keeps focus, and the keyboard is requested 400 ms later.
   */
  private void showSearchDialog() {
    try {

      searchInput.requestFocus();
      if (searchInput.getText() != null) {
        searchInput.getText().clear();
      }
      searchInput.setCursorVisible(true);
      cardThree2.setFocusable(false);
      cardThree2.setFocusableInTouchMode(false);
      scheduleSearchKeyboard();
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Outside the try, so a failure to show reaches the caller. The selectMode methods and
    // openSearchTab catch it.
    dialogB.show();
  }


  /**
   * Sets adContainer to the adaptive banner's pixel height, so space is reserved before an ad
   * loads. It needs the size stored by setupBannerAd, which onCreate calls first; with no size
   * stored nothing changes.
   */
  private void adjustHeaderHeight() {
    if (NameArtApplication.getInstance().getAdsManager().getBannerAdSize() != null) {
      ViewGroup.LayoutParams params = adContainer.getLayoutParams();
      params.height =
          NameArtApplication
              .getInstance()
              .getAdsManager()
              .getBannerAdSize()
              .getHeightInPixels(getApplicationContext());
      adContainer.setLayoutParams(params);
      adContainer.setBackgroundColor(getResources().getColor(ColorRes.adBackground));
    }
  }


        /**
         * Title for 'zh': the first span covers both characters (0 to 2), then two
         * single-character pieces in their accent colours.
         */
        final void setChineseTitle() {
            try {
                final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                final SpannableString first = new SpannableString("名字");
                int i = 0, j = 2;
                int spanStart = 0, spanEnd = first.length();
                if (spanStart <= first.length() && spanEnd > 0) {
                    first.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleWordColor)), i, j, 0); // 0 is default (no flags)
                    spannableStringBuilder.append(first);
                } else {
                    Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + spanStart + ", end=" + spanEnd);
                }

                final SpannableString second = new SpannableString("艺");
                int spanStart_1 = 0, spanEnd_1 = second.length();
                if (spanStart_1 <= second.length() && spanEnd_1 > 0) {
                    second.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleAccentOne)), spanStart_1, spanEnd_1, 0); // 0 is default (no flags)
                    spannableStringBuilder.append(second);
                } else {
                    Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + spanStart_1 + ", end=" + spanEnd_1);
                }

                final SpannableString third = new SpannableString("术");
                int spanStart_2 = 0, spanEnd_2 = third.length();
                if (spanStart_2 <= third.length() && spanEnd_2 > 0) {
                    third.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleAccentTwo)), spanStart_2, spanEnd_2, 0); // 0 is default (no flags)
                    spannableStringBuilder.append(third);
                } else {
                    Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + spanStart_2 + ", end=" + spanEnd_2);
                }

                titleView.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Expands a hidden view from 1 px to its natural height, then switches to WRAP_CONTENT. It
         * measures with the parent's current width, so the parent must already be laid out or the
         * height is measured for a zero width.
         */
        private void animateExpand(final View view) {
            try {
                final View v = view;
                // An EXACTLY width and an UNSPECIFIED height give the full height the content
                // needs at that width.
                view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                final int targetHeight = view.getMeasuredHeight();


                // Starting at 1 px and VISIBLE lets the animation grow the view from almost
                // nothing.
                view.getLayoutParams().height = 1;
                view.setVisibility(View.VISIBLE);
                Animation a = new Animation() {
                    @Override
                    protected void applyTransformation(float interpolatedTime, Transformation t) {

                        try {
                            // WRAP_CONTENT at the end lets the view follow later content changes
                            // instead of staying at the measured height. At t = 0.5 a 400 px
                            // target is 200 px.
                            v.getLayoutParams().height = interpolatedTime == 1 ?
                                    ViewGroup.LayoutParams.WRAP_CONTENT : (int) (targetHeight * interpolatedTime);
                            v.requestLayout();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public boolean willChangeBounds() {
                        return true;
                    }
                };

                // Set the duration
                a.setDuration((int) (targetHeight / v.getContext().getResources()
                        .getDisplayMetrics().density));
                // The duration set above is the target height in dp, read as milliseconds: 400 px
                // at density 2 runs for 200 ms.
                view.startAnimation(a);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Title for 'en': 'Name ' spanned 0 to 5, then 'A', 'r' and 't' in three accent colours.
         */
        final void setEnglishTitle() {
            try {
                final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                final SpannableString first = new SpannableString("Name ");
                int i = 0, j = 5;
                int spanStart = 0, spanEnd = first.length();
                if (spanStart <= first.length() && spanEnd > 0) {
                    first.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleWordColor)), i, j, 0); // 0 is default (no flags)
                    spannableStringBuilder.append(first);
                } else {
                    Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + spanStart + ", end=" + spanEnd);
                }

                final SpannableString second = new SpannableString("A");
                int spanStart_1 = 0, spanEnd_1 = second.length();
                if (spanStart_1 <= second.length() && spanEnd_1 > 0) {
                    second.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleAccentOne)), spanStart_1, spanEnd_1, 0); // 0 is default (no flags)
                    spannableStringBuilder.append(second);
                } else {
                    Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + spanStart_1 + ", end=" + spanEnd_1);
                }

                final SpannableString third = new SpannableString("r");
                int spanStart_2 = 0, spanEnd_2 = third.length();
                if (spanStart_2 <= third.length() && spanEnd_2 > 0) {
                    third.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleAccentTwo)), spanStart_2, spanEnd_2, 0); // 0 is default (no flags)
                    spannableStringBuilder.append(third);
                } else {
                    Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + spanStart_2 + ", end=" + spanEnd_2);
                }

                final SpannableString fourth = new SpannableString("t");
                int spanStart_3 = 0, spanEnd_3 = fourth.length();
                if (spanStart_3 <= fourth.length() && spanEnd_3 > 0) {
                    fourth.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleAccentThree)), spanStart_3, spanEnd_3, 0); // 0 is default (no flags)
                    spannableStringBuilder.append(fourth);
                } else {
                    Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + spanStart_3 + ", end=" + spanEnd_3);
                }

                titleView.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Clears bottomBarLayout and re-adds its rows in a fixed order. colorLayout and
         * dividerThree are inserted only when the application enables the colour layout, giving 24
         * children instead of 22. addView at an index needs every lower index filled, so the
         * indices must stay consecutive, and each view must have no other parent when added.
         */
        final void rebuildLayout() {
            bottomBarLayout.removeAllViews();
            // listLayout is re-added hidden; expandListLayout can animate it open later.
            listLayout.setVisibility(View.GONE);

            // When enabled, dividerThree goes at index 3 and colorLayout at index 4, pushing every
            // later view down by two.
            if (NameArtApplication.getInstance().isColorLayoutEnabled()) {
                bottomBarLayout.addView(fontLayout, 0);

                bottomBarLayout.addView(dividerOne, 1);

                final LinearLayout listContainer = listLayout;
                bottomBarLayout.addView(listContainer, 2);

                bottomBarLayout.addView(dividerThree, 3);

                final RelativeLayout colorContainer = colorLayout;
                bottomBarLayout.addView(colorContainer, 4);

                bottomBarLayout.addView(dividerTwo, 5);

                final RelativeLayout nameRow = rowThree;
                bottomBarLayout.addView(nameRow, 6);

                bottomBarLayout.addView(dividerFive, 7);

                final RelativeLayout contentContainer = contentLayout;
                bottomBarLayout.addView(contentContainer, 8);

                bottomBarLayout.addView(dividerFour, 9);

                final RelativeLayout buttonRow = rowFive;
                bottomBarLayout.addView(buttonRow, 10);

                bottomBarLayout.addView(dividerSix, 11);

                final RelativeLayout backgroundContainer = backgroundLayout;
                bottomBarLayout.addView(backgroundContainer, 12);

                bottomBarLayout.addView(dividerSeven, 13);

                final RelativeLayout dpContainer = dpLayout;
                bottomBarLayout.addView(dpContainer, 14);

                bottomBarLayout.addView(dividerEight, 15);

                final RelativeLayout fontContainer = fontLayout4;
                bottomBarLayout.addView(fontContainer, 16);

                final TextView aspectView = aspectLabel;
                bottomBarLayout.addView(aspectView, 17);

                final CardView firstCard = cardOne;
                bottomBarLayout.addView(firstCard, 18);

                final CardView secondCard = cardTwo;
                bottomBarLayout.addView(secondCard, 19);

                final CardView thirdCard = cardThree;
                bottomBarLayout.addView(thirdCard, 20);

                final CardView fourthCard = cardFour;
                bottomBarLayout.addView(fourthCard, 21);

                final CardView fifthCard = cardFive;
                bottomBarLayout.addView(fifthCard, 22);

                final CardView sixthCard = backgroundCard;
                bottomBarLayout.addView(sixthCard, 23);
            }
            else {

            // Without the colour layout, dividerTwo follows listLayout directly and every later
            // index is two lower.
            bottomBarLayout.addView(fontLayout, 0);
            bottomBarLayout.addView(dividerOne, 1);
            final LinearLayout listContainer = listLayout;
            bottomBarLayout.addView(listContainer, 2);
            bottomBarLayout.addView(dividerTwo, 3);

            final RelativeLayout nameRow = rowThree;
            bottomBarLayout.addView(nameRow, 4);
            bottomBarLayout.addView(dividerFive, 5);

            final RelativeLayout contentContainer = contentLayout;
            bottomBarLayout.addView(contentContainer, 6);
            bottomBarLayout.addView(dividerFour, 7);

            final RelativeLayout buttonRow = rowFive;
            bottomBarLayout.addView(buttonRow, 8);
            bottomBarLayout.addView(dividerSix, 9);

            final RelativeLayout backgroundContainer = backgroundLayout;
            bottomBarLayout.addView(backgroundContainer, 10);
            bottomBarLayout.addView(dividerSeven, 11);

            final RelativeLayout dpContainer = dpLayout;
            bottomBarLayout.addView(dpContainer, 12);
            bottomBarLayout.addView(dividerEight, 13);

            final RelativeLayout fontContainer = fontLayout4;
            bottomBarLayout.addView(fontContainer, 14);

            final TextView aspectView = aspectLabel;
            bottomBarLayout.addView(aspectView, 15);

            final CardView firstCard = cardOne;
            bottomBarLayout.addView(firstCard, 16);

            final CardView secondCard = cardTwo;
            bottomBarLayout.addView(secondCard, 17);

            final CardView thirdCard = cardThree;
            bottomBarLayout.addView(thirdCard, 18);

            final CardView fourthCard = cardFour;
            bottomBarLayout.addView(fourthCard, 19);

            final CardView fifthCard = cardFive;
            bottomBarLayout.addView(fifthCard, 20);

            final CardView sixthCard = backgroundCard;
            bottomBarLayout.addView(sixthCard, 21);
        }

            // An extra layout request runs 100 ms later, after the re-added children are attached.
            new Handler(Looper.getMainLooper()).postDelayed(() -> bottomBarLayout.requestLayout(), 100);
        }

        /**
         * Title for 'fr': 'A', 'r' and 't' in accent colours, then ' du nom ' spanned 0 to 8, its
         * full length.
         */
        final void setFrenchTitle() {
            try {
                final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                final SpannableString first = new SpannableString("A");
                int i = 0, j = 1;
                int spanStart = 0, spanEnd = first.length();
                if (spanStart <= first.length() && spanEnd > 0) {
                    first.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleAccentOne)), i, j, 0); // 0 is default (no flags)
                    spannableStringBuilder.append(first);
                } else {
                    Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + spanStart + ", end=" + spanEnd);
                }

                final SpannableString second = new SpannableString("r");
                int spanStart_1 = 0, spanEnd_1 = second.length();
                if (spanStart_1 <= second.length() && spanEnd_1 > 0) {
                    second.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleAccentTwo)), spanStart_1, spanEnd_1, 0); // 0 is default (no flags)
                    spannableStringBuilder.append(second);
                } else {
                    Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + spanStart_1 + ", end=" + spanEnd_1);
                }

                final SpannableString third = new SpannableString("t");
                int spanStart_2 = 0, spanEnd_2 = third.length();
                if (spanStart_2 <= third.length() && spanEnd_2 > 0) {
                    third.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleAccentThree)), spanStart_2, spanEnd_2, 0); // 0 is default (no flags)
                    spannableStringBuilder.append(third);
                } else {
                    Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + spanStart_2 + ", end=" + spanEnd_2);
                }

                final SpannableString fourth = new SpannableString(" du nom ");
                int i_3 = 0, j_3 = 8;
                int spanEnd_3 = fourth.length();
                if (spanStart <= fourth.length() && spanEnd_3 > 0) {
                    fourth.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleWordColor)), i_3, j_3, 0); // 0 is default (no flags)
                    spannableStringBuilder.append(fourth);
                } else {
                    Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + spanStart + ", end=" + spanEnd_3);
                }
                titleView.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        /**
         * Builds items: the integerIdsTwelfth bundled entries first, then one entry per
         * designFontPreviewIds index. A catalog entry is offline when the app folder holds an
         * entry named after its zip's base name, and needs a download otherwise. The bundled count
         * in front is what onDownloadResult and the 45656 result subtract to reach a preview
         * index.
         */
        private void loadItems() {
            try {
                items.clear();

                Integer[] offlineIds = AssetCatalog.integerIdsTwelfth;
                int offlineCount = offlineIds.length;

                int i;
                for (i = 0; i < offlineCount; ++i) {
                    Integer id = offlineIds[i];
                    TemplateItem item = new TemplateItem();
                    item.setImageRes(id);
                    item.setUrl("offline");
                    item.setStatus("null");
                    items.add(item);
                }

                File templatesDir = new File(EditorConfig.getStoragePath(getApplicationContext()) + File.separator + EditorConfig.appName);
                if (!templatesDir.exists()) {
                    templatesDir.mkdirs();
                }

                File[] existingFiles = templatesDir.listFiles();
                // A missing or empty folder lists every catalog entry as needing a download.
                if (existingFiles != null && existingFiles.length != 0) {
                    if (AssetCatalog.designFontUrls.length > 0) {
                        boolean isFound = false;
                        // index and position advance together, so designFontPreviewIds[index] is
                        // the same entry as designFontPreviewIds[position].
                        int index = 0;

                        int position;
                        for (position = 0; position < AssetCatalog.designFontPreviewIds.length; ++position) {
                            String fileName = AssetCatalog.designFontUrls[position];
                            fileName = fileName.substring(fileName.lastIndexOf("/") + 1);
                            File[] candidates = existingFiles;
                            int fileCount = existingFiles.length;

                            // An already extracted template is offline, the rest still have to be downloaded
                            for (int j = 0; j < fileCount; ++j) {
                                File existingFile = candidates[j];
                                String existingFileName = existingFile.getName();
                                // For '.../font3.zip' the base name is 'font3', which equals a
                                // directory entry named font3.
                                String zipFileName = fileName.split(".zip")[0];
                                zipFileName = zipFileName.substring(zipFileName.lastIndexOf("/") + 1);
                                if (zipFileName.equals(existingFileName)) {
                                    TemplateItem templateItem = new TemplateItem();
                                    templateItem.setImageRes(AssetCatalog.designFontPreviewIds[index]);
                                    templateItem.setUrl("offline");
                                    templateItem.setStatus("null");
                                    items.add(templateItem);
                                    isFound = true;
                                    break;
                                }

                                // Cleared after each non-matching file; a match breaks out with
                                // the flag still true.
                                isFound = false;
                            }

                            if (!isFound) {
                                TemplateItem templateItem = new TemplateItem();
                                templateItem.setImageRes(AssetCatalog.designFontPreviewIds[position]);
                                templateItem.setUrl(AssetCatalog.designFontUrls[position]);
                                templateItem.setStatus("Download");
                                items.add(templateItem);
                            } else {
                                isFound = false;
                            }

                            ++index;
                        }
                    }
                } else {
                    int k = 0;

                    for (int count = AssetCatalog.designFontPreviewIds.length; k < count; ++k) {
                        TemplateItem item = new TemplateItem();
                        item.setImageRes(AssetCatalog.designFontPreviewIds[k]);
                        item.setUrl(AssetCatalog.designFontUrls[k]);
                        item.setStatus("Download");
                        items.add(item);
                    }
                }

                // The adapter is built once items is complete.
                firstAdapter = new TemplateAdapter2();


            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Title for 'de': 'Name ' spanned 0 to 5, then five single letters in five accent colours.
         */
        final void setGermanTitle() {
            try {
                final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                final SpannableString first = new SpannableString("Name ");
                int i = 0, j = 5;
                int spanStart = 0, spanEnd = first.length();
                if (spanStart <= first.length() && spanEnd > 0) {
                    first.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleWordColor)), i, j, 0); // 0 is default (no flags)
                    spannableStringBuilder.append(first);
                } else {
                    Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + spanStart + ", end=" + spanEnd);
                }

                final SpannableString second = new SpannableString("K");
                int spanStart_1 = 0, spanEnd_1 = second.length();
                if (spanStart_1 <= second.length() && spanEnd_1 > 0) {
                    second.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleAccentOne)), spanStart_1, spanEnd_1, 0); // 0 is default (no flags)
                    spannableStringBuilder.append(second);
                } else {
                    Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + spanStart_1 + ", end=" + spanEnd_1);
                }

                final SpannableString third = new SpannableString("u");
                int spanStart_2 = 0, spanEnd_2 = third.length();
                if (spanStart_2 <= third.length() && spanEnd_2 > 0) {
                    third.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleAccentTwo)), spanStart_2, spanEnd_2, 0); // 0 is default (no flags)
                    spannableStringBuilder.append(third);
                } else {
                    Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + spanStart_2 + ", end=" + spanEnd_2);
                }

                final SpannableString fourth = new SpannableString("n");
                int spanStart_3 = 0, spanEnd_3 = fourth.length();
                if (spanStart_3 <= fourth.length() && spanEnd_3 > 0) {
                    fourth.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleAccentFour)), spanStart_3, spanEnd_3, 0); // 0 is default (no flags)
                    spannableStringBuilder.append(fourth);
                } else {
                    Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + spanStart_3 + ", end=" + spanEnd_3);
                }

                final SpannableString fifth = new SpannableString("s");
                int spanStart_4 = 0, spanEnd_4 = fifth.length();
                if (spanStart_4 <= fifth.length() && spanEnd_4 > 0) {
                    fifth.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleAccentFive)), spanStart_4, spanEnd_4, 0); // 0 is default (no flags)
                    spannableStringBuilder.append(fifth);
                } else {
                    Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + spanStart_4 + ", end=" + spanEnd_4);
                }

                final SpannableString sixth = new SpannableString("t");
                int spanStart_5 = 0, spanEnd_5 = sixth.length();
                if (spanStart_5 <= sixth.length() && spanEnd_5 > 0) {
                    sixth.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleAccentThree)), spanStart_5, spanEnd_5, 0); // 0 is default (no flags)
                    spannableStringBuilder.append(sixth);
                } else {
                    Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + spanStart_5 + ", end=" + spanEnd_5);
                }

                titleView.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Title for 'hi': the first four-character piece spanned 0 to 4, then two pieces in accent
         * colours.
         */
        final void setHindiTitle() {
            try {
                final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                final SpannableString first = new SpannableString("नाम ");
                int i = 0, j = 4;
                int spanStart = 0, spanEnd = first.length();
                if (spanStart <= first.length() && spanEnd > 0) {
                    first.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleWordColor)), i, j, 0); // 0 is default (no flags)
                    spannableStringBuilder.append(first);
                } else {
                    Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + spanStart + ", end=" + spanEnd);
                }

                final SpannableString second = new SpannableString("क");
                int spanStart_1 = 0, spanEnd_1 = second.length();
                if (spanStart_1 <= second.length() && spanEnd_1 > 0) {
                    second.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleAccentOne)), spanStart_1, spanEnd_1, 0); // 0 is default (no flags)
                    spannableStringBuilder.append(second);
                } else {
                    Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + spanStart_1 + ", end=" + spanEnd_1);
                }

                final SpannableString third = new SpannableString("ला");
                int spanStart_2 = 0, spanEnd_2 = third.length();
                if (spanStart_2 <= third.length() && spanEnd_2 > 0) {
                    third.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleAccentTwo)), spanStart_2, spanEnd_2, 0); // 0 is default (no flags)
                    spannableStringBuilder.append(third);
                } else {
                    Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + spanStart_2 + ", end=" + spanEnd_2);
                }

                titleView.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Title for 'in': 'Nama ' spanned 0 to 5, then four single letters in accent colours.
         */
        final void setIndonesianTitle() {
            try {
                final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                final SpannableString first = new SpannableString("Nama ");
                int i = 0, j = 5;
                int spanStart = 0, spanEnd = first.length();
                if (spanStart <= first.length() && spanEnd > 0) {
                    first.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleWordColor)), i, j, 0); // 0 is default (no flags)
                    spannableStringBuilder.append(first);
                } else {
                    Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + spanStart + ", end=" + spanEnd);
                }

                final SpannableString second = new SpannableString("S");
                int spanStart_1 = 0, spanEnd_1 = second.length();
                if (spanStart_1 <= second.length() && spanEnd_1 > 0) {
                    second.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleAccentOne)), spanStart_1, spanEnd_1, 0); // 0 is default (no flags)
                    spannableStringBuilder.append(second);
                } else {
                    Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + spanStart_1 + ", end=" + spanEnd_1);
                }

                final SpannableString third = new SpannableString("e");
                int spanStart_2 = 0, spanEnd_2 = third.length();
                if (spanStart_2 <= third.length() && spanEnd_2 > 0) {
                    third.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleAccentTwo)), spanStart_2, spanEnd_2, 0); // 0 is default (no flags)
                    spannableStringBuilder.append(third);
                } else {
                    Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + spanStart_2 + ", end=" + spanEnd_2);
                }

                final SpannableString fourth = new SpannableString("n");
                int spanStart_3 = 0, spanEnd_3 = fourth.length();
                if (spanStart_3 <= fourth.length() && spanEnd_3 > 0) {
                    fourth.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleAccentFour)), spanStart_3, spanEnd_3, 0); // 0 is default (no flags)
                    spannableStringBuilder.append(fourth);
                } else {
                    Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + spanStart_3 + ", end=" + spanEnd_3);
                }

                final SpannableString fifth = new SpannableString("i");
                int spanStart_4 = 0, spanEnd_4 = fifth.length();
                if (spanStart_4 <= fifth.length() && spanEnd_4 > 0) {
                    fifth.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleAccentFive)), spanStart_4, spanEnd_4, 0); // 0 is default (no flags)
                    spannableStringBuilder.append(fifth);
                } else {
                    Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + spanStart_4 + ", end=" + spanEnd_4);
                }

                titleView.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Shows the progress dialog, then runs initViews through Rx. subscribeOn(io) makes the
         * single value, and so initViews with all six loaders and adapter constructions, run on an
         * io thread; only LauncherInitializer's handling is moved to the main thread.
         */
        private void fetchData() {
            try {
                // Shown only when not already showing, so a repeated load does not show it twice.
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                }

                // The subscription is kept in disposables so it can be released together with the
                // others. Each emitted value is passed through initViews before
                // LauncherInitializer receives it.
                disposables.add((Disposable) emptyTextResult()
                        .map(value -> initViews((String) value))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new LauncherInitializer(this)));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Title for 'pt', also used for 'it': 'Nome ' spanned 0 to 5, then five single letters.
         */
        final void setPortugueseTitle() {
            try {
                final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                final SpannableString first = new SpannableString("Nome ");
                int i = 0, j = 5;
                int spanStart = 0, spanEnd = first.length();
                if (spanStart <= first.length() && spanEnd > 0) {
                    first.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleWordColor)), i, j, 0); // 0 is default (no flags)
                    spannableStringBuilder.append(first);
                } else {
                    Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + spanStart + ", end=" + spanEnd);
                }

                final SpannableString second = new SpannableString("A");
                int spanStart_1 = 0, spanEnd_1 = second.length();
                if (spanStart_1 <= second.length() && spanEnd_1 > 0) {
                    second.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleAccentOne)), spanStart_1, spanEnd_1, 0); // 0 is default (no flags)
                    spannableStringBuilder.append(second);
                } else {
                    Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + spanStart_1 + ", end=" + spanEnd_1);
                }

                final SpannableString third = new SpannableString("r");
                int spanStart_2 = 0, spanEnd_2 = third.length();
                if (spanStart_2 <= third.length() && spanEnd_2 > 0) {
                    third.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleAccentTwo)), spanStart_2, spanEnd_2, 0); // 0 is default (no flags)
                    spannableStringBuilder.append(third);
                } else {
                    Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + spanStart_2 + ", end=" + spanEnd_2);
                }

                final SpannableString fourth = new SpannableString("t");
                int spanStart_3 = 0, spanEnd_3 = fourth.length();
                if (spanStart_3 <= fourth.length() && spanEnd_3 > 0) {
                    fourth.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleAccentThree)), spanStart_3, spanEnd_3, 0); // 0 is default (no flags)
                    spannableStringBuilder.append(fourth);
                } else {
                    Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + spanStart_3 + ", end=" + spanEnd_3);
                }

                final SpannableString fifth = new SpannableString("e");
                int spanStart_4 = 0, spanEnd_4 = fifth.length();
                if (spanStart_4 <= fifth.length() && spanEnd_4 > 0) {
                    fifth.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleAccentFive)), spanStart_4, spanEnd_4, 0); // 0 is default (no flags)
                    spannableStringBuilder.append(fifth);
                } else {
                    Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + spanStart_4 + ", end=" + spanEnd_4);
                }

                titleView.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);


            } catch (Exception e) {
                e.printStackTrace();
            }

        }


    /**
     * Runs the six list loaders in order and returns an empty string; the argument is not read.
     * Each loader catches its own exceptions, so a failure in one still lets the later ones build
     * their lists and adapters.
     */
    private String initViews(String languageCode) {
        String languageData = "";
        try {
            loadDesignFonts();
            loadVisitingCards();
            loadFontList();
            loadItems();
            loadItemLists();
            loadProfileIcons();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // This empty value is what LauncherInitializer receives.
        return languageData;
    }

    /**
     * Title for 'ja': a two-character piece spanned 0 to 2, then three single characters.
     */
    final void setJapaneseTitle() {
        try {
            SpannableStringBuilder text = new SpannableStringBuilder();
            SpannableString nameText = new SpannableString("名前");
            int start = 0;
            int end = nameText.length();
            if (start <= nameText.length() && end > start) {
                nameText.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleWordColor)), start, 2, 0);
                text.append(nameText);
            } else {
                Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + start + ", end=" + end);
            }
            SpannableString textArtText = new SpannableString("ア");
            start = 0;
            end = textArtText.length();
            if (start <= textArtText.length() && end > start) {
                textArtText.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleAccentOne)), start, 1, 0);
                text.append(textArtText);
            } else {
                Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + start + ", end=" + end);
            }
            SpannableString makerText = new SpannableString("ー");
            start = 0;
            end = makerText.length();
            if (start <= makerText.length() && end > start) {
                makerText.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleAccentTwo)), start, 1, 0);
                text.append(makerText);
            } else {
                Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + start + ", end=" + end);
            }
            SpannableString makerText2 = new SpannableString("ト");
            start = 0;
            end = makerText2.length();
            if (start <= makerText2.length() && end > start) {
                makerText2.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleAccentFour)), start, 1, 0);
                text.append(makerText2);
            } else {
                Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + start + ", end=" + end);
            }
            titleView.setText(text, TextView.BufferType.SPANNABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Computes the screen width in dp and stores an anchored adaptive banner size for it in the
     * ads manager. adjustHeaderHeight and loadBannerAd read that stored size.
     */
    private void setupBannerAd() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        // Screen width in dp for the adaptive banner
        int density = (int) (widthPixels / outMetrics.density);
        // For a 1080 px wide screen at density 2.625 the width passed here is 411 dp.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getApplicationContext(), density);

        NameArtApplication.getInstance().getAdsManager().setBannerAdSize(adSize);
    }

    /**
     * Title for 'ko': a three-character piece spanned 0 to 3, then two single characters.
     */
    final void setKoreanTitle() {
        try {
            SpannableStringBuilder text = new SpannableStringBuilder();
            SpannableString nameText = new SpannableString("이름 ");
            int start = 0;
            int end = nameText.length();
            if (start <= nameText.length() && end > start) {
                nameText.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleWordColor)), start, 3, 0);
                text.append(nameText);
            } else {
                Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + start + ", end=" + end);
            }
            SpannableString textArtText = new SpannableString("예");
            start = 0;
            end = textArtText.length();
            if (start <= textArtText.length() && end > start) {
                textArtText.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleAccentOne)), start, 1, 0);
                text.append(textArtText);
            } else {
                Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + start + ", end=" + end);
            }
            SpannableString makerText = new SpannableString("술");
            start = 0;
            end = makerText.length();
            if (start <= makerText.length() && end > start) {
                makerText.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleAccentTwo)), start, 1, 0);
                text.append(makerText);
            } else {
                Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + start + ", end=" + end);
            }
            titleView.setText(text, TextView.BufferType.SPANNABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Title for 'es': 'Nombre ' spanned 0 to 7, then 'A', 'r', 't' and 'e'.
     */
    final void setSpanishTitle() {
        try {
            SpannableStringBuilder text = new SpannableStringBuilder();
            SpannableString spannable = new SpannableString("Nombre ");
            int start = 0;
            int end = spannable.length();
            if (start <= spannable.length() && end > start) {
                spannable.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleWordColor)), start, 7, 0);
                text.append(spannable);
            } else {
                Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + start + ", end=" + end);
            }
            SpannableString textArtText = new SpannableString("A");
            start = 0;
            end = textArtText.length();
            if (start <= textArtText.length() && end > start) {
                textArtText.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleAccentOne)), start, 1, 0);
                text.append(textArtText);
            } else {
                Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + start + ", end=" + end);
            }
            SpannableString makerText = new SpannableString("r");
            start = 0;
            end = makerText.length();
            if (start <= makerText.length() && end > start) {
                makerText.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleAccentTwo)), start, 1, 0);
                text.append(makerText);
            } else {
                Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + start + ", end=" + end);
            }
            SpannableString tText = new SpannableString("t");
            start = 0;
            end = tText.length();
            if (start <= tText.length() && end > start) {
                tText.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleAccentThree)), start, 1, 0);
                text.append(tText);
            } else {
                Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + start + ", end=" + end);
            }
            SpannableString eText = new SpannableString("e");
            start = 0;
            end = eText.length();
            if (start <= eText.length() && end > start) {
                eText.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleAccentFive)), start, 1, 0);
                text.append(eText);
            } else {
                Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + start + ", end=" + end);
            }
            titleView.setText(text, TextView.BufferType.SPANNABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A single-value Observable used as a trigger, so fetchData and openCreationsAfterLoad can run
     * their mapped work on a scheduler.
     */
    private static Observable<String> emptyTextResult() {
        return Observable.just("");
    }

    /**
     * Re-reads label arrays and view texts from resources, rebuilds the two-entry spinner,
     * refreshes the items and fontItems adapters and sets the title for languageCode. Everything
     * sits in one try, so an exception, such as a null adapter before initViews has finished,
     * skips all later labels and the title.
     */
    final void applyLocalizedStrings() {
        try {
            firstLabels = new String[]{context.getResources().getString(StringRes.firstLabel1), context.getResources().getString(StringRes.firstLabel2), context.getResources().getString(StringRes.firstLabel3), context.getResources().getString(StringRes.firstLabel4), context.getResources().getString(StringRes.firstLabel5), context.getResources().getString(StringRes.firstLabel6), context.getResources().getString(StringRes.firstLabel7), context.getResources().getString(StringRes.firstLabel8), context.getResources().getString(StringRes.firstLabel9), context.getResources().getString(StringRes.firstLabel10), context.getResources().getString(StringRes.firstLabel11), context.getResources().getString(StringRes.firstLabel12), context.getResources().getString(StringRes.firstLabel13), context.getResources().getString(StringRes.firstLabel14), context.getResources().getString(StringRes.firstLabel15), context.getResources().getString(StringRes.firstLabel16), context.getResources().getString(StringRes.firstLabel17), context.getResources().getString(StringRes.firstLabel18), context.getResources().getString(StringRes.firstLabel19), context.getResources().getString(StringRes.firstLabel20), context.getResources().getString(StringRes.firstLabel21), context.getResources().getString(StringRes.firstLabel5), context.getResources().getString(StringRes.firstLabel22), context.getResources().getString(StringRes.firstLabel23)};
            fileNames = new String[]{context.getResources().getString(StringRes.fileName1), context.getResources().getString(StringRes.fileName2), context.getResources().getString(StringRes.fileName3), context.getResources().getString(StringRes.fileName4), context.getResources().getString(StringRes.firstLabel13), context.getResources().getString(StringRes.fileName6), context.getResources().getString(StringRes.firstLabel10), context.getResources().getString(StringRes.fileName8), context.getResources().getString(StringRes.firstLabel22), context.getResources().getString(StringRes.fileName10), context.getResources().getString(StringRes.fileName11), context.getResources().getString(StringRes.firstLabel12)};

            for (String label : firstLabels) {
                firstHeader.setText(label);
            }

            for (String fileName : fileNames) {
                galleryLabel.setText(fileName);
            }

            // Position 0 is the horizontal entry, which onItemSelected treats as the default.
            ArrayList<LanguageItem> languageItems = new ArrayList<>();
            languageItems.add(new LanguageItem(context.getString(StringRes.horizontalLabel), ResourceIds.horizontalIcon));
            languageItems.add(new LanguageItem(context.getString(StringRes.verticalLabel), ResourceIds.verticalIcon));

            languageAdapter = new ImageTextAdapter(this, LayoutIds.spinnerItem, ViewIds.spinnerText, languageItems, ColorRes.itemColor);

            languageSpinner.setAdapter(languageAdapter);
            // Rebinding makes the adapters read the new firstLabels and fileNames arrays.
            firstAdapter.notifyDataSetChanged();
            fontAdapter.notifyDataSetChanged();
            searchInput.setHint(context.getString(StringRes.enterName));
            nameEditText.setHint(context.getString(StringRes.enterName));
            subtitleText.setText(context.getString(StringRes.dialogSubtitle));
            headerTextView.setText(context.getString(StringRes.dialogHeader));
            emptyTextView.setText(context.getString(StringRes.dialogHeader));
            hintTextView.setText(context.getString(StringRes.hintText));
            quaternaryLabel.setText(context.getString(StringRes.hintText));
            statusLabel.setText(context.getString(StringRes.statusText));
            glowLabel.setText(context.getString(StringRes.glowLabel));
            fontLabel2.setText(context.getString(StringRes.fontLabel));
            backgroundLabel.setText(context.getString(StringRes.backgroundLabel));
            rotationLabel2.setText(context.getString(StringRes.backLabel));
            backLabel.setText(context.getString(StringRes.backLabel));
            sharpnessLabel.setText(context.getString(StringRes.sharpnessLabel));
            lineLabel.setText(context.getString(StringRes.lineLabel));
            boldLabel.setText(context.getString(StringRes.boldLabel));
            alignLabel2.setText(context.getString(StringRes.alignmentLabel));
            italicLabel.setText(context.getString(StringRes.italicLabel));
            labelSeven.setText(context.getString(StringRes.boldLabel));
            rotationLabel.setText(context.getString(StringRes.rotationLabel));
            backgroundLabel2.setText(context.getString(StringRes.backgroundsLabel));
            effectLabel.setText(context.getString(StringRes.boldLabel));
            alignLabel.setText(context.getString(StringRes.alignLabel));
            frameLabel.setText(context.getString(StringRes.lineLabel));
            colorLabel.setText(context.getString(StringRes.boldLabel));
            brightnessLabel.setText(context.getString(StringRes.brightnessLabel));
            opacityLabel.setText(context.getString(StringRes.opacityLabel));
            subtitleLabel.setText(context.getString(StringRes.subtitleLabel));
            hintLabel.setText(context.getString(StringRes.hintLabel));
            doneLabel.setText(context.getString(StringRes.doneLabel));
            colorLabel2.setText(context.getString(StringRes.colorLabel));
            fontLabel.setText(context.getString(StringRes.boldLabel));
            exposureLabel.setText(context.getString(StringRes.exposureLabel));
            contrastLabel.setText(context.getString(StringRes.contrastLabel));
            warningLabel.setText(context.getString(StringRes.boldLabel));
            helpLabel.setText(context.getString(StringRes.helpLabel));
            cancelLabel.setText(context.getString(StringRes.cancel));
            headerText.setText(context.getString(StringRes.headerLabel));
            shareLabel.setText(context.getString(StringRes.shareLabel));
            resetLabel.setText(context.getString(StringRes.resetLabel));
            aspectLabel.setText(context.getString(StringRes.resetLabel));
            cornerLabel.setText(context.getString(StringRes.cornerLabel));
            dropLabel.setText(context.getString(StringRes.dropLabel));
            edgeLabel.setText(context.getString(StringRes.edgeLabel));
            colorValueLabel.setText(context.getString(StringRes.colorValueLabel));
            hueLabel.setText(context.getString(StringRes.hueLabel));
            jitterLabel.setText(context.getString(StringRes.jitterLabel));
            kernLabel.setText(context.getString(StringRes.firstLabel19));
            labelFive.setText(context.getString(StringRes.styleLabel));
            labelSix.setText(context.getString(StringRes.effectsLabel));
            labelEight.setText(context.getString(StringRes.textLabel));
            fadeLabel.setText(context.getString(StringRes.fadeLabel));
            footerText.setText(context.getString(StringRes.footerLabel));
            // Colour the title for the current language
            switch (languageCode) {
                // A null languageCode makes the switch throw, which the catch logs. Codes not
                // listed leave the title unchanged.
                case "en":
                    setEnglishTitle();
                    break;
                case "es":
                    setSpanishTitle();
                    break;
                case "fr":
                    setFrenchTitle();
                    break;
                case "hi":
                    setHindiTitle();
                    break;
                case "de":
                    setGermanTitle();
                    break;
                // 'it' falls through to the same title as 'pt'.
                case "it":
                case "pt":
                    setPortugueseTitle();
                    break;
                case "bn":
                    setTitleSpans();
                    break;
                case "zh":
                    setChineseTitle();
                    break;
                case "ko":
                    setKoreanTitle();
                    break;
                case "in":
                    setIndonesianTitle();
                    break;
                case "ja":
                    setJapaneseTitle();
                    break;
                case "th":
                    setThaiTitle();
                    break;
                case "tr":
                    setTurkishTitle();
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Title for 'th': a five-character piece spanned 0 to 5, then four pieces. The fourth is two
     * characters long and is spanned 0 to 2.
     */
    final void setThaiTitle() {
        try {
            SpannableStringBuilder spannableBuilder = new SpannableStringBuilder();
            SpannableString spannable = new SpannableString("ชื่อ ");
            int start = 0;
            int end = spannable.length();
            if (start <= spannable.length() && end > start) {
                spannable.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleWordColor)), start, 5, 0);
                spannableBuilder.append(spannable);
            } else {
                Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + start + ", end=" + end);
            }
            SpannableString textArtText = new SpannableString("อ");
            start = 0;
            end = textArtText.length();
            if (start <= textArtText.length() && end > start) {
                textArtText.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleAccentOne)), start, 1, 0);
                spannableBuilder.append(textArtText);
            } else {
                Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + start + ", end=" + end);
            }
            SpannableString rText = new SpannableString("า");
            start = 0;
            end = rText.length();
            if (start <= rText.length() && end > start) {
                rText.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleAccentTwo)), start, 1, 0);
                spannableBuilder.append(rText);
            } else {
                Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + start + ", end=" + end);
            }
            SpannableString rText2 = new SpannableString("\u0e23\u0e4c");
            start = 0;
            end = rText2.length();
            if (start <= rText2.length() && end > start) {
                rText2.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleAccentFour)), start, 2, 0);
                spannableBuilder.append(rText2);
            } else {
                Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + start + ", end=" + end);
            }
            SpannableString tText = new SpannableString("ต");
            start = 0;
            end = tText.length();
            if (start <= tText.length() && end > start) {
                tText.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleAccentThree)), start, 1, 0);
                spannableBuilder.append(tText);
            } else {
                Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + start + ", end=" + end);
            }
            titleView.setText(spannableBuilder, TextView.BufferType.SPANNABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for storage permission through PermissionManager. checkPermissionAndStart runs only when
     * the callback fires. If the request throws, the exception is printed and no callback follows.
     */
    final void requestStoragePermission() {

        try {
            LauncherActivity activity = this;
            PermissionManager.requestStorage(this, () -> activity.checkPermissionAndStart());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Title for 'tr': 'İsim ' spanned 0 to 5, then six single characters, the last two coloured
     * with titleLetterT and titleWordColor.
     */
    final void setTurkishTitle() {
        try {
            SpannableStringBuilder spannableBuilder = new SpannableStringBuilder();
            SpannableString spannable = new SpannableString("İsim ");
            int start = 0;
            int end = spannable.length();
            if (start <= spannable.length() && end > start) {
                spannable.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleWordColor)), start, 5, 0);
                spannableBuilder.append(spannable);
            } else {
                Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + start + ", end=" + end);
            }
            SpannableString sArtText = new SpannableString("S");
            start = 0;
            end = sArtText.length();
            if (start <= sArtText.length() && end > start) {
                sArtText.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleAccentOne)), start, 1, 0);
                spannableBuilder.append(sArtText);
            } else {
                Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + start + ", end=" + end);
            }
            SpannableString aText = new SpannableString("a");
            start = 0;
            end = aText.length();
            if (start <= aText.length() && end > start) {
                aText.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleAccentTwo)), start, 1, 0);
                spannableBuilder.append(aText);
            } else {
                Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + start + ", end=" + end);
            }
            SpannableString nText = new SpannableString("n");
            start = 0;
            end = nText.length();
            if (start <= nText.length() && end > start) {
                nText.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleAccentFour)), start, 1, 0);
                spannableBuilder.append(nText);
            } else {
                Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + start + ", end=" + end);
            }
            SpannableString aText2 = new SpannableString("a");
            start = 0;
            end = aText2.length();
            if (start <= aText2.length() && end > start) {
                aText2.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleAccentThree)), start, 1, 0);
                spannableBuilder.append(aText2);
            } else {
                Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + start + ", end=" + end);
            }
            SpannableString tText = new SpannableString("t");
            start = 0;
            end = tText.length();
            if (start <= tText.length() && end > start) {
                tText.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleLetterT)), start, 1, 0);
                spannableBuilder.append(tText);
            } else {
                Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + start + ", end=" + end);
            }
            SpannableString iText = new SpannableString("ı");
            start = 0;
            end = iText.length();
            if (start <= iText.length() && end > start) {
                iText.setSpan(new ForegroundColorSpan(getResources().getColor(ColorRes.titleWordColor)), start, 1, 0);
                spannableBuilder.append(iText);
            } else {
                Log.e("SpannableError", "Invalid start or end index for setSpan: start=" + start + ", end=" + end);
            }
            titleView.setText(spannableBuilder, TextView.BufferType.SPANNABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * Posts the banner setup to adContainer, so it runs on the main thread after pending layout
     * work. Without network, or without a stored banner size, the container is hidden and no ad is
     * requested.
     */
    final void loadBannerAd() {
        if (NetworkUtils.isNetworkConnected(this.getApplicationContext())) {
            this.adContainer.post(new Runnable() {
                public void run() {
                    if (NameArtApplication.getInstance().getAdsManager().getBannerAdSize() != null) {
                        bannerAdView = new AdView(LauncherActivity.this);
                        bannerAdView.setAdUnitId(LauncherActivity.this.getString(StringRes.bannerAdUnitId));
                        bannerAdView.setAdSize(NameArtApplication.getInstance().getAdsManager().getBannerAdSize());
                        bannerAdView.setDescendantFocusability(393216);
                        bannerAdView.setAdListener(new AdListener() {
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                // A banner that finishes loading after the activity started
                                // closing or recreating is not attached.
                                if (!LauncherActivity.this.isFinishing() && !LauncherActivity.this.isChangingConfigurations() && !LauncherActivity.this.isDestroyed()) {
                                    // Clears earlier views so the container holds a single AdView.
                                    adContainer.removeAllViews();
                                    // The view is added hidden, then shown with the enter
                                    // animation.
                                    bannerAdView.setVisibility(View.GONE);
                                    adContainer.addView(bannerAdView);
                                    Animation animation1 = AnimationUtils.loadAnimation(LauncherActivity.this.getBaseContext(), AnimRes.adEnter);
                                    animation1.setStartOffset(0L);
                                    bannerAdView.startAnimation(animation1);
                                    bannerAdView.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                        AdRequest adRequest = (new AdRequest.Builder()).build();
                        bannerAdView.loadAd(adRequest);
                    } else {
                        adContainer.setVisibility(View.GONE);
                    }

                }
            });

        } else {
            adContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Wraps openCreationsAfterLoad. openTemplateDownloadWithPermission reaches it after storage is
     * granted.
     */
    private void openCreationsSafely() {
        try {
            openCreationsAfterLoad();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Delays the search keyboard by 400 ms. A failure to post is rethrown and caught by
     * showSearchDialog.
     */
    private void scheduleSearchKeyboard() {
        try {
            searchInput.postDelayed(this::showSearchKeyboard, 400);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Builds itemList. Bundled logoTabIcons entries are marked offline in every path field, then
     * one entry follows per smoke icon URL. A catalog entry is local when its icon exists in
     * iconsDownloadDir and its background in backgroundsDir; a saved foreground then becomes its
     * zip URL. Otherwise the entry keeps the URLs and needs a download.
     */
    private void loadItemLists() {
        try {
            folderName = "NameArt";
            Integer[] resourceIds = EditorConfig.logoTabIcons;
            // All catalog arrays are read with the icon URL's index, so each must be at least as
            // long as smokeIconUrls, smokeForegroundUrls too when it is non-empty.
            String[] smokeIconUrls = AssetCatalog.smokeArtIconUrls;
            String[] fontUrls = AssetCatalog.nameArtFontUrlsAlt;
            String[] smokeBgUrls = AssetCatalog.smokeArtBgUrls;
            String[] smokeForegroundUrls = AssetCatalog.smokeArtForegroundUrls;
            String smokeIconsPath = EditorConfig.getStoragePath(getApplicationContext()) + "/" + EditorConfig.appName + "/.nameArtSmokeIcons";
            String presetFontsPath = EditorConfig.getStoragePath(getApplicationContext()) + "/" + EditorConfig.appName + "/.nameArtPresetFonts";
            String smokePath = EditorConfig.getStoragePath(getApplicationContext()) + "/" + EditorConfig.appName + "/.nameArtSmoke";
            foregroundDownloadDir = new File(EditorConfig.getStoragePath(getApplicationContext()) + "/" + EditorConfig.appName + "/.nameArtSmokeFg");
            iconsDownloadDir = new File(smokeIconsPath);
            if (!foregroundDownloadDir.exists()) {
                foregroundDownloadDir.mkdirs();
            }
            if (!iconsDownloadDir.exists()) {
                iconsDownloadDir.mkdirs();
            }
            backgroundsDir = new File(smokePath);
            if (!backgroundsDir.exists()) {
                backgroundsDir.mkdirs();
            }
            presetFontsDir = new File(presetFontsPath);
            if (!presetFontsDir.exists()) {
                presetFontsDir.mkdirs();
            }
            // Only .png names in the icon folder count as saved icons.
            String[] smokeFiles = iconsDownloadDir.list((dir, filename) -> isPngFileFilter(dir, filename));


            itemList.clear();
            for (Integer ids : resourceIds) {
                ArtItem artItem = new ArtItem();
                artItem.setThumbnail(String.valueOf(ids));
                artItem.setFontPath("offline");
                artItem.setCategory(folderName);
                artItem.setPath("offline");
                artItem.setZipUrl("offline");
                artItem.setDownloadRequired(false);
                itemList.add(artItem);
            }
            boolean cd = false;
            if (smokeFiles != null && smokeFiles.length != 0) {
                for (int i = 0; i < smokeIconUrls.length; i++) {
                    for (String localFile : smokeFiles) {
                        // Segment 6 of the icon URL, as in loadProfileIcons, is compared with the
                        // saved name by endsWith.
                        String name2222 = smokeIconUrls[i].split("/")[6];
                        if (name2222.endsWith(localFile)) {
                            ArtItem artItem = new ArtItem();
                            artItem.setThumbnail(iconsDownloadDir.getAbsolutePath() + "/" + localFile);
                            String[] urlSplit = smokeBgUrls[i].split("/");
                            String bgName = backgroundsDir.getAbsolutePath() + "/" + urlSplit[6];
                            File bgFile = new File(bgName);
                            if (bgFile.exists()) {
                                artItem.setPath(bgName);
                                if (foregroundDownloadDir != null && smokeForegroundUrls != null && smokeForegroundUrls.length > 0) {
                                    // A foreground whose URL lacks 'https' is not attached, and
                                    // one whose file is missing leaves the entry local without a
                                    // zip URL.
                                    if (smokeForegroundUrls[i].contains("https")) {
                                        String[] fgSplit = smokeForegroundUrls[i].split("/");
                                        String fgName = foregroundDownloadDir.getAbsolutePath() + "/" + fgSplit[6];
                                        File fgFile = new File(fgName);
                                        if (fgFile.exists()) {
                                            artItem.setZipUrl(fgName);
                                        }
                                    }
                                }
                                artItem.setCategory(folderName);
                                // The font path stays the catalog URL. startFullImageDownload
                                // looks the font up in presetFontsDir by its last segment.
                                artItem.setFontPath(fontUrls[i]);
                                artItem.setDownloadRequired(false);
                                itemList.add(artItem);


                            } else {
                                ArtItem art1 = new ArtItem();
                                art1.setThumbnail(smokeIconUrls[i]);
                                art1.setFontPath(fontUrls[i]);
                                art1.setCategory(folderName);
                                art1.setPath(smokeBgUrls[i]);
                                if (smokeForegroundUrls != null && smokeForegroundUrls.length > 0 && smokeForegroundUrls[i].contains("https")) {
                                    art1.setZipUrl(smokeForegroundUrls[i]);
                                }

                                art1.setDownloadRequired(true);
                                itemList.add(art1);
                            }
                            // Marks the URL as matched so the fallback below is skipped; it is
                            // reset after each URL.
                            cd = true;
                            break;
                        }
                    }
                    if (!cd) {
                        ArtItem art1 = new ArtItem();
                        art1.setThumbnail(smokeIconUrls[i]);
                        art1.setFontPath(fontUrls[i]);
                        art1.setCategory(folderName);
                        art1.setPath(smokeBgUrls[i]);
                        if (smokeForegroundUrls != null && smokeForegroundUrls.length > 0 && smokeForegroundUrls[i].contains("https")) {
                            art1.setZipUrl(smokeForegroundUrls[i]);
                        }

                        art1.setDownloadRequired(true);
                        itemList.add(art1);
                    }
                    cd = false;
                }
            } else {
                for (int i = 0; i < smokeIconUrls.length; i++) {
                    ArtItem artItem = new ArtItem();
                    artItem.setThumbnail(smokeIconUrls[i]);
                    artItem.setFontPath(fontUrls[i]);
                    artItem.setCategory(folderName);
                    artItem.setPath(smokeBgUrls[i]);
                    if (smokeForegroundUrls != null && smokeForegroundUrls.length > 0 && smokeForegroundUrls[i].contains("https")) {
                        artItem.setZipUrl(smokeForegroundUrls[i]);
                    }
                    artItem.setDownloadRequired(true);
                    itemList.add(artItem);
                }
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }

        // In its own try, so the adapter exists even when list building threw.
        try {
            fancyAdapter = new ProfileAdapter();
        } catch (Exception e4) {
            e4.printStackTrace();
        }
    }

    private static boolean isPngFileFilter(File dir, String filename) {
        return filename.endsWith(".png");
    }

    /**
     * Prepares nameEditText for a new entry by giving it focus, empty text and a visible cursor.
     * bannerCard is made non-focusable so the field keeps focus, and the keyboard follows 400 ms
     * later. showInfoDialog runs this 100 ms after showing its dialog.
     */
    private void clearSearchInput() {
        nameEditText.requestFocus();
        if (nameEditText.getText() != null) {
            nameEditText.getText().clear();
        }
        nameEditText.setCursorVisible(true);
        bannerCard.setFocusable(false);
        bannerCard.setFocusableInTouchMode(false);
        scheduleKeyboardForDialog();
    }

    /**
     * A 400 ms delay before showNameKeyboard; a failure to post is rethrown to the caller.
     */
    private void scheduleKeyboardForDialog() {
        try {
            nameEditText.postDelayed(this::showNameKeyboard, 400);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Opens DpBackgroundsDownloadActivity for request 45876. The name@first@second strings it
     * returns are applied to categoryList in onActivityResult.
     */
    private void openDpBackgroundsDownload() {
        try {
            startActivityForResult(new Intent(getApplicationContext(), DpBackgroundsDownloadActivity.class), 45876);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
            Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.activityNotFoundMessage), Toast.LENGTH_SHORT).show();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Points progressCard at the tapped card and starts CoverImageTask for a backgroundItems
     * entry. The task toggles isLoading around the download.
     */
    public void startCoverDownload(ArtItem coverItem, int i, CardView coverBg) {
        progressCard = coverBg;
        new CoverImageTask(coverItem, i).execute(new String[0]);
    }

    /**
     * Same start sequence for a localItems visiting card, through ImageDownloadTask.
     */
    public void startImageDownload(ArtItem item, int i, CardView paddingLay) {
        progressCard = paddingLay;
        new ImageDownloadTask(item, i).execute(new String[0]);
    }

    /**
     * Before a categoryList download, looks for the item's font in presetFontsDir by the font
     * URL's last segment, for example 'abc.ttf' from '.../fonts/abc.ttf'. On a match
     * isPermissionRequested is true and cacheDir2 points at the file, so ThumbnailTask skips the
     * font download.
     */
    public void startThumbnailDownload(ArtItem item, int i, CardView paddingLay) {
        progressCard = paddingLay;
        String fileName = item.getFontPath().substring(item.getFontPath().lastIndexOf("/") + 1);
        for (File files : presetFontsDir.listFiles()) {
            // Rewritten for each file, so it ends false unless the loop breaks on a match. With an
            // empty folder the loop does not run and the flag keeps its earlier value.
            isPermissionRequested = files.getAbsolutePath().substring(files.getAbsolutePath().lastIndexOf("/") + 1).equals(fileName);
            if (isPermissionRequested) {
                cacheDir2 = files;
                break;
            }
        }

        new ThumbnailTask(item, i).execute(new String[0]);
    }

    /**
     * Same font lookup before a FullImageTask for an itemList entry.
     */
    public void startFullImageDownload(ArtItem item, int i, CardView paddingLay) {
        progressCard = paddingLay;
        String fileName = item.getFontPath().substring(item.getFontPath().lastIndexOf("/") + 1);
        for (File files : presetFontsDir.listFiles()) {
            isPermissionRequested = files.getAbsolutePath().substring(files.getAbsolutePath().lastIndexOf("/") + 1).equals(fileName);
            if (isPermissionRequested) {
                cacheDir2 = files;
                break;
            }
        }
        new FullImageTask(item, i).execute(new String[0]);
    }

    /**
     * Converts dp to px with densityDpi / 160. 15 dp at 480 dpi is 15 * 3 = 45 px.
     */
    public int dpToPx(float f, Context context) {
        return (int) (f * (context.getResources().getDisplayMetrics().densityDpi / 160.0f));
    }

    /**
     * The first parameter is the request code and the second the result code. Lists are merged
     * only when the result code is 0xFFFFFFFF, that is -1, the value of Activity.RESULT_OK.
     * Request 40 finishes the activity whatever the result code.
     */
    @Override
    protected void onActivityResult(int result, int coverImageType, Intent resultData) {
        super.onActivityResult(result, coverImageType, resultData);
        if (coverImageType == 0xFFFFFFFF) {


            // 45656 comes from AlphabetsFancyDownloadActivity. Each returned TemplateItem's
            // position is an index into items, and a matched entry becomes offline with the
            // preview id at that position minus the bundled count.
            if (result == 45656) {
                if (resultData != null) {
                    ArrayList itemList = (ArrayList) resultData.getSerializableExtra("download_item_list");
                    if (itemList != null && itemList.size() > 0) {
                        for (int i = 0; i < this.items.size(); i++) {
                            int j = 0;
                            while (true) {
                                if (j < itemList.size()) {
                                    // The inner loop stops at the first returned item with this
                                    // position.
                                    if (i == ((TemplateItem) itemList.get(j)).getPosition()) {
                                        ((TemplateItem) this.items.get(i)).setImageRes(AssetCatalog.designFontPreviewIds[i - AssetCatalog.integerIdsTwelfth.length]);
                                        ((TemplateItem) this.items.get(i)).setUrl("offline");
                                        ((TemplateItem) this.items.get(i)).setStatus("null");
                                        // Only this row is redrawn, so positions elsewhere keep
                                        // their bindings.
                                        firstAdapter.notifyItemChanged(i);
                                        break;
                                    }
                                    j++;
                                } else
                                    break;
                            }
                        }
                    }
                }
            }

            // 45834 uses the same scheme for fontItems, with preview index i - 1 because of the
            // default entry at 0. It starts a separate if, so it is also tested after the 45656
            // block.
            if (result == 45834) {
                if (resultData != null) {
                    ArrayList itemList2 = (ArrayList) resultData.getSerializableExtra("download_item_list");
                    if (itemList2 != null && itemList2.size() > 0) {

                        for (int i = 0; i < this.fontItems.size(); i++) {
                            int j = 0;
                            while (true) {
                                if (j < itemList2.size()) {
                                    if (i == ((TemplateItem) itemList2.get(j)).getPosition()) {
                                        ((TemplateItem) this.fontItems.get(i)).setImageRes(AssetCatalog.photoTextPreviewIds[i - 1]);
                                        ((TemplateItem) this.fontItems.get(i)).setUrl("offline");
                                        ((TemplateItem) this.fontItems.get(i)).setStatus("null");
                                        this.fontAdapter.notifyItemChanged(i);
                                        break;
                                    }
                                    j++;
                                } else
                                    break;
                            }
                        }
                    }
                }
            } else if (result == 45234) {
                // 45234 returns visiting cards. Each localItems path is reduced to its base name
                // before '.jpg' and compared with the returned paths: '/x/.visitingCard/card7.jpg'
                // and '.../card7.jpg' both give 'card7', and the local entry takes the returned
                // path.
                if (resultData != null) {
                    ArrayList<ArtItem> itemList3 = (ArrayList) resultData.getSerializableExtra("download_item_list");
                    if (itemList3 != null && itemList3.size() > 0) {
                        // Returned cards are also kept in downloadedItems.
                        this.downloadedItems.addAll(itemList3);
                    }
                    try {
                        // With a null returned list the inner loop throws and the catch logs it,
                        // leaving localItems unchanged.
                        for (int i = 0; i < localItems.size(); i++) {
                            if (((ArtItem) localItems.get(i)).getPath() != null) {
                                String ext1 = ((ArtItem) localItems.get(i)).getPath().split(".jpg")[0];
                                String name1 = ext1.substring(ext1.lastIndexOf("/") + 1);

                                for (int k = 0; k < itemList3.size(); k++) {

                                    String s = itemList3.get(k).getPath();
                                    String ext2 = s.split(".jpg")[0];
                                    String name2 = ext2.substring(ext2.lastIndexOf("/") + 1);
                                    if (name1.equals(name2)) {
                                        ((ArtItem) localItems.get(i)).setPath(s);
                                        ((ArtItem) localItems.get(i)).setDownloadRequired(false);
                                        dpAdapter.notifyItemChanged(i);
                                        break;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (result == 45876) {
                // 45876 returns strings of the form name@first@second. An entry applies when it
                // splits into exactly three parts and its name equals the last '/' segment of the
                // item's current thumbnail; first becomes the thumbnail and second the path.
                // counter ends the scan once every returned string has matched.
                if (resultData != null) {
                    ArrayList<String> ArrayList = resultData.getStringArrayListExtra("download_item_list");
                    if (ArrayList != null && ArrayList.size() > 0) {
                        int counter = 0;
                        for (int i = 0; i < categoryList.size(); i++) {
                            String[] se = ((ArtItem) categoryList.get(i)).getThumbnail().split("/");
                            String imgName = se[se.length - 1];
                            for (String path : ArrayList) {
                                String[] pathSplit = path.split("@");
                                // Strings with more or fewer than three '@' parts are skipped.
                                if (pathSplit.length == 3) {
                                    String imgName2 = pathSplit[0];
                                    if (Objects.equals(imgName, imgName2)) {
                                        String pathToSeT = pathSplit[1];
                                        String thumbPathToSeT = pathSplit[2];
                                        ((ArtItem) categoryList.get(i)).setThumbnail(pathToSeT);
                                        ((ArtItem) categoryList.get(i)).setPath(thumbPathToSeT);
                                        ((ArtItem) categoryList.get(i)).setDownloadRequired(false);
                                        categoryAdapter.notifyItemChanged(i);
                                        counter++;
                                        break;
                                    }
                                }
                            }
                            if (counter == ArrayList.size()) {
                                break;
                            }
                        }
                    }

                }
            } else if (result == 45976) {
                // 45976 matches itemList thumbnails with returned thumbnails by base name before
                // '.png', copies thumbnail, path and zip URL, and marks the font offline. The
                // inner loop does not break, so every matching returned item is applied in order.
                if (resultData != null) {
                    ArrayList<ArtItem> itemList4 = (ArrayList) resultData.getSerializableExtra("download_item_list");
                    try {
                        if (itemList4 != null && itemList4.size() > 0) {
                            for (int i = 0; i < this.itemList.size(); i++) {
                                String ext1 = ((ArtItem) this.itemList.get(i)).getThumbnail().split(".png")[0];
                                String imgName = ext1.substring(ext1.lastIndexOf("/") + 1);
                                for (int k = 0; k < itemList4.size(); k++) {
                                    String s = itemList4.get(k).getThumbnail();
                                    String s2 = itemList4.get(k).getPath();
                                    String s3 = itemList4.get(k).getZipUrl();
                                    String ext2 = s.split(".png")[0];
                                    String imgName2 = ext2.substring(ext2.lastIndexOf("/") + 1);
                                    if (imgName.equals(imgName2)) {
                                        ((ArtItem) this.itemList.get(i)).setThumbnail(s);
                                        ((ArtItem) this.itemList.get(i)).setFontPath("offline");
                                        ((ArtItem) this.itemList.get(i)).setPath(s2);
                                        ((ArtItem) this.itemList.get(i)).setZipUrl(s3);
                                        ((ArtItem) this.itemList.get(i)).setDownloadRequired(false);
                                        fancyAdapter.notifyItemChanged(i);
                                    }
                                }
                                if (itemList4.size() == 0) {
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            } else if (result == 123) {
                if (resultData != null) {
                    String path = resultData.getStringExtra("save_path");
                    Intent i = new Intent(getApplicationContext(), ProfilePicEditActivity.class);
                    i.putExtra("FinalGalleryPath", path);
                    i.putExtra("selectedProfilePosition", selectedProfilePosition);
                    i.putExtra("ProfilePicBg", selectedBackgroundResource);
                    startActivityForResult(i, 45276);
                    isLoadingMore = true;
                }
            } else if (result == 45276) {

                if (resultData != null) {
                    if (!isActivityResultPending) {
                        ArrayList<String> ArrayList = resultData.getStringArrayListExtra("download_item_list");
                        if (ArrayList != null && ArrayList.size() > 0) {
                            int counter = 0;
                            for (int i = 0; i < backgroundItems.size(); i++) {
                                String[] se = ((ArtItem) backgroundItems.get(i)).getThumbnail().split("/");
                                String imgName = se[se.length - 1];
                                for (String path : ArrayList) {
                                    String[] pathSplit = path.split("@");
                                    if (pathSplit.length == 3) {
                                        String imgName2 = pathSplit[0];
                                        if (Objects.equals(imgName, imgName2)) {
                                            String pathToSeT = pathSplit[1];
                                            String thumbPathToSeT = pathSplit[2];
                                            ((ArtItem) backgroundItems.get(i)).setThumbnail(pathToSeT);
                                            ((ArtItem) backgroundItems.get(i)).setPath(thumbPathToSeT);
                                            ((ArtItem) backgroundItems.get(i)).setDownloadRequired(false);
                                            artAdapter.notifyItemChanged(i);
                                            counter++;
                                            break;
                                        }
                                    }
                                }
                                if (counter == ArrayList.size()) {
                                    break;
                                }
                            }
                        }

                    }
                    isLoadingMore = false;
                }
            }
        }
        // Request 40 is the exit screen started from onBackPressed.
        if (result == 40) {
            finish();
        }
    }

    /**
     * Reached through refreshAfterLoad after a categoryList choice; it opens the search dialog as
     * tab 3.
     */
    private void openSearchTab() {
        try {
            currentTab = 3;
            showSearchDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows bannerContainer with a tinted progress bar while the consent update runs. When consent
     * allows ads and the can_request_ads preference is still false, it stores true, initialises
     * ads and loads the banner, so later runs skip that setup. When ads are enabled and consent is
     * required, colorLayout and dividerThree are shown.
     */
    private void requestAdConsent() {
        try {
            bannerContainer.setVisibility(View.VISIBLE);
            ProgressBar progressBar = (ProgressBar) findViewById(ViewIds.consentProgress);
            DrawableCompat.setTint(progressBar.getIndeterminateDrawable(), getResources().getColor(ColorRes.progressTint));
            NameArtApplication.getInstance().getConsent().requestConsentUpdate(LauncherActivity.this, new ConsentManager.ConsentListener() {
                @Override
                public void onConsentUpdated(FormError consentInfo) {
                    // The FormError argument is not read, so the container hides whether or not
                    // the form failed.
                    bannerContainer.setVisibility(View.GONE);
                    if (NameArtApplication.getInstance().getConsent().canRequestAds()) {
                        // The preference persists across launches, so a stored true skips ad
                        // initialisation here on every later run.
                        SharedPreferences preferences = PreferenceHelper.getPreferences(getApplicationContext());
                        if (!preferences.getBoolean("can_request_ads", false)) {
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putBoolean("can_request_ads", true);
                            editor.apply();
                            NameArtApplication.getInstance().getAdsManager().initializeAds();
                            loadBannerAd();
                        }
                    }
                    if (NameArtApplication.getInstance().isAdsEnabled() && NameArtApplication.getInstance().getConsent().isConsentRequired()) {
                        colorLayout.setVisibility(View.VISIBLE);
                        dividerThree.setVisibility(View.VISIBLE);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With the drawer open the back key closes it. Otherwise the ads manager is told an exit is
     * pending and ExitActivity opens with request 40, whose return finishes this activity.
     */
    @Override
    public void onBackPressed() {
        try {
            if (isDrawerOpen) {
                drawerLayout.closeDrawer(scrollContainer);
            } else {
                NameArtApplication.getInstance().getAdsManager().setExitPending(true);
                startActivityForResult(new Intent(getApplicationContext(), ExitActivity.class), 40);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Binds views, resets the static flags of the editor activities, restores saved fields, posts
     * the list load and starts the consent request. Everything after super runs in one try, so an
     * exception stops the remaining setup and is only logged.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // PermissionManager is set up before the permission check below uses it.
            PermissionManager.initialize(this, context.getResources().getString(StringRes.permissionMessage));
            setContentView(LayoutIds.activityLauncher);

            this.adContainer = findViewById(ViewIds.adContainer);
            // With permission already granted the exit-page sync starts now; otherwise it starts
            // from onRequestPermissionsResult after a grant.
            if (PermissionManager.hasPermissions(this)) {
                checkPermissionAndStart();
            }

            // Must run before adjustHeaderHeight, which reads the stored banner size.
            setupBannerAd();
            bannerContainer = findViewById(ViewIds.bannerContainer);
            this.recyclerView = findViewById(ViewIds.recyclerView);
            this.toolbarLayout = findViewById(ViewIds.toolbarLayout);
            this.templateRecycler = findViewById(ViewIds.templateRecycler);
            this.preferences = getSharedPreferences("MySharedPref", MODE_PRIVATE);
            this.fontLayout = findViewById(ViewIds.fontLayout);
            this.previewImageView = findViewById(ViewIds.previewImageView);
            this.rowThree = findViewById(ViewIds.rowThree);
            this.colorLayout = findViewById(ViewIds.colorLayout);
            this.contentLayout = findViewById(ViewIds.contentLayout);
            this.rowFive = findViewById(ViewIds.rowFive);
            this.backgroundLayout = findViewById(ViewIds.backgroundLayout);
            this.dpLayout = findViewById(ViewIds.dpLayout);
            this.fontLayout4 = findViewById(ViewIds.fontLayout4);
            this.aspectLabel = findViewById(ViewIds.aspectLabel);
            this.backLabel = findViewById(ViewIds.backLabel);
            this.fontPanel = findViewById(ViewIds.fontPanel);
            this.bottomBar = findViewById(ViewIds.bottomBar);
            this.shadowPanel = findViewById(ViewIds.shadowPanel);
            this.glowPanel = findViewById(ViewIds.glowPanel);
            this.strokePanel = findViewById(ViewIds.strokePanel);
            this.backgroundPanel = findViewById(ViewIds.backgroundPanel);
            this.effectLayout = findViewById(ViewIds.effectLayout);
            this.alignLayout = findViewById(ViewIds.alignLayout);
            this.bottomLayout = findViewById(ViewIds.bottomLayout);
            this.italicLayout = findViewById(ViewIds.italicLayout);
            this.boldLayout = findViewById(ViewIds.boldLayout);
            this.titleView = findViewById(ViewIds.titleView);
            this.listLayout = findViewById(ViewIds.listLayout);
            this.shimmerLayout = findViewById(ViewIds.shimmerLayout);

            // Created here; fetchData shows it while the lists load.
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(context.getResources().getString(StringRes.progressMessage));

            this.bottomBarLayout = findViewById(ViewIds.bottomBarLayout);
            this.dividerOne = findViewById(ViewIds.dividerOne);
            this.dividerTwo = findViewById(ViewIds.dividerTwo);
            this.dividerThree = findViewById(ViewIds.dividerThree);
            this.dividerFour = findViewById(ViewIds.dividerFour);
            this.dividerFive = findViewById(ViewIds.dividerFive);
            this.dividerSix = findViewById(ViewIds.dividerSix);
            this.dividerSeven = findViewById(ViewIds.dividerSeven);
            this.dividerEight = findViewById(ViewIds.dividerEight);

            this.cardOne = findViewById(ViewIds.cardOne);
            this.cardTwo = findViewById(ViewIds.cardTwo);
            this.cardThree = findViewById(ViewIds.cardThree);
            this.cardFour = findViewById(ViewIds.cardFour);
            this.cardFive = findViewById(ViewIds.cardFive);
            this.backgroundCard = findViewById(ViewIds.backgroundCard);

            // Same arrays that applyLocalizedStrings rebuilds, so the adapters have labels before
            // any language refresh.
            this.firstLabels = new String[]{
                    context.getResources().getString(StringRes.firstLabel1),
                    context.getResources().getString(StringRes.firstLabel2),
                    context.getResources().getString(StringRes.firstLabel3),
                    context.getResources().getString(StringRes.firstLabel4),
                    context.getResources().getString(StringRes.firstLabel5),
                    context.getResources().getString(StringRes.firstLabel6),
                    context.getResources().getString(StringRes.firstLabel7),
                    context.getResources().getString(StringRes.firstLabel8),
                    context.getResources().getString(StringRes.firstLabel9),
                    context.getResources().getString(StringRes.firstLabel10),
                    context.getResources().getString(StringRes.firstLabel11),
                    context.getResources().getString(StringRes.firstLabel12),
                    context.getResources().getString(StringRes.firstLabel13),
                    context.getResources().getString(StringRes.firstLabel14),
                    context.getResources().getString(StringRes.firstLabel15),
                    context.getResources().getString(StringRes.firstLabel16),
                    context.getResources().getString(StringRes.firstLabel17),
                    context.getResources().getString(StringRes.firstLabel18),
                    context.getResources().getString(StringRes.firstLabel19),
                    context.getResources().getString(StringRes.firstLabel20),
                    context.getResources().getString(StringRes.firstLabel21),
                    context.getResources().getString(StringRes.firstLabel5),
                    context.getResources().getString(StringRes.firstLabel22),
                    context.getResources().getString(StringRes.firstLabel23)
            };

            // 52 descriptions; TemplateAdapter indexes them by categoryList position.
            this.templateDescriptions = new String[]{
                    context.getResources().getString(StringRes.templateDescription1),
                    context.getResources().getString(StringRes.templateDescription2),
                    context.getResources().getString(StringRes.templateDescription3),
                    context.getResources().getString(StringRes.templateDescription4),
                    context.getResources().getString(StringRes.templateDescription5),
                    context.getResources().getString(StringRes.templateDescription6),
                    context.getResources().getString(StringRes.templateDescription7),
                    context.getResources().getString(StringRes.templateDescription8),
                    context.getResources().getString(StringRes.templateDescription9),
                    context.getResources().getString(StringRes.templateDescription10),
                    context.getResources().getString(StringRes.templateDescription11),
                    context.getResources().getString(StringRes.templateDescription12),
                    context.getResources().getString(StringRes.templateDescription13),
                    context.getResources().getString(StringRes.templateDescription14),
                    context.getResources().getString(StringRes.templateDescription15),
                    context.getResources().getString(StringRes.templateDescription16),
                    context.getResources().getString(StringRes.templateDescription17),
                    context.getResources().getString(StringRes.templateDescription18),
                    context.getResources().getString(StringRes.templateDescription19),
                    context.getResources().getString(StringRes.templateDescription20),
                    context.getResources().getString(StringRes.templateDescription21),
                    context.getResources().getString(StringRes.templateDescription22),
                    context.getResources().getString(StringRes.templateDescription23),
                    context.getResources().getString(StringRes.templateDescription24),
                    context.getResources().getString(StringRes.templateDescription25),
                    context.getResources().getString(StringRes.templateDescription26),
                    context.getResources().getString(StringRes.templateDescription27),
                    context.getResources().getString(StringRes.templateDescription28),
                    context.getResources().getString(StringRes.templateDescription29),
                    context.getResources().getString(StringRes.templateDescription30),
                    context.getResources().getString(StringRes.templateDescription31),
                    context.getResources().getString(StringRes.templateDescription32),
                    context.getResources().getString(StringRes.templateDescription33),
                    context.getResources().getString(StringRes.templateDescription34),
                    context.getResources().getString(StringRes.templateDescription35),
                    context.getResources().getString(StringRes.templateDescription36),
                    context.getResources().getString(StringRes.templateDescription37),
                    context.getResources().getString(StringRes.templateDescription38),
                    context.getResources().getString(StringRes.templateDescription39),
                    context.getResources().getString(StringRes.templateDescription40),
                    context.getResources().getString(StringRes.templateDescription41),
                    context.getResources().getString(StringRes.templateDescription42),
                    context.getResources().getString(StringRes.templateDescription43),
                    context.getResources().getString(StringRes.templateDescription44),
                    context.getResources().getString(StringRes.templateDescription45),
                    context.getResources().getString(StringRes.templateDescription46),
                    context.getResources().getString(StringRes.templateDescription47),
                    context.getResources().getString(StringRes.templateDescription48),
                    context.getResources().getString(StringRes.templateDescription49),
                    context.getResources().getString(StringRes.templateDescription50),
                    context.getResources().getString(StringRes.templateDescription51),
                    context.getResources().getString(StringRes.templateDescription52)
            };

            this.fileNames = new String[]{
                    context.getResources().getString(StringRes.fileName1),
                    context.getResources().getString(StringRes.fileName2),
                    context.getResources().getString(StringRes.fileName3),
                    context.getResources().getString(StringRes.fileName4),
                    context.getResources().getString(StringRes.firstLabel13),
                    context.getResources().getString(StringRes.fileName6),
                    context.getResources().getString(StringRes.firstLabel10),
                    context.getResources().getString(StringRes.fileName8),
                    context.getResources().getString(StringRes.firstLabel22),
                    context.getResources().getString(StringRes.fileName10),
                    context.getResources().getString(StringRes.fileName11),
                    context.getResources().getString(StringRes.firstLabel12)
            };

            stickerRecycler = findViewById(ViewIds.stickerRecycler);
            textureRecycler = findViewById(ViewIds.textureRecycler);
            frameRecycler = findViewById(ViewIds.frameRecycler);
            effectRecycler = findViewById(ViewIds.effectRecycler);

            // Read by the view holders to size their cards.
            displayMetrics = getResources().getDisplayMetrics();

            menuImageView = findViewById(ViewIds.menuImageView);
            drawerLayout = findViewById(ViewIds.drawerLayout);
            scrollContainer = findViewById(ViewIds.scrollContainer);
            backgroundChip = findViewById(ViewIds.backgroundChip);
            gradientChip = findViewById(ViewIds.gradientChip);
            strokeChip = findViewById(ViewIds.strokeChip);
            glowChip = findViewById(ViewIds.glowChip);
            shadowChip = findViewById(ViewIds.shadowChip);
            italicChip = findViewById(ViewIds.italicChip);
            chipAll = findViewById(ViewIds.chipAll);
            chipBackgrounds = findViewById(ViewIds.chipBackgrounds);
            textureChip = findViewById(ViewIds.textureChip);
            frameChip = findViewById(ViewIds.frameChip);
            stickerChip = findViewById(ViewIds.stickerChip);
            effectChip = findViewById(ViewIds.effectChip);
            alignChip = findViewById(ViewIds.alignChip);
            sizeChip = findViewById(ViewIds.sizeChip);
            chipGroupView = findViewById(ViewIds.chipGroupView);

            glowLabel = findViewById(ViewIds.glowLabel);
            fontLabel2 = findViewById(ViewIds.fontLabel2);
            backgroundLabel = findViewById(ViewIds.backgroundLabel);
            helpLabel = findViewById(ViewIds.helpLabel);
            cancelLabel = findViewById(ViewIds.cancelLabel);
            rotationLabel2 = findViewById(ViewIds.rotationLabel2);
            sharpnessLabel = findViewById(ViewIds.sharpnessLabel);
            lineLabel = findViewById(ViewIds.lineLabel);
            boldLabel = findViewById(ViewIds.boldLabel);
            exposureLabel = findViewById(ViewIds.exposureLabel);
            frameLabel = findViewById(ViewIds.frameLabel);
            colorLabel = findViewById(ViewIds.colorLabel);
            alignLabel2 = findViewById(ViewIds.alignLabel2);
            alignLabel = findViewById(ViewIds.alignLabel);
            italicLabel = findViewById(ViewIds.italicLabel);
            sizeLabel = findViewById(ViewIds.sizeLabel);
            rotationLabel = findViewById(ViewIds.rotationLabel);
            backgroundLabel2 = findViewById(ViewIds.backgroundLabel2);
            effectLabel = findViewById(ViewIds.effectLabel);
            brightnessLabel = findViewById(ViewIds.brightnessLabel);
            opacityLabel = findViewById(ViewIds.opacityLabel);
            subtitleLabel = findViewById(ViewIds.subtitleLabel);
            hintLabel = findViewById(ViewIds.hintLabel);
            doneLabel = findViewById(ViewIds.doneLabel);
            colorLabel2 = findViewById(ViewIds.colorLabel2);
            fontLabel = findViewById(ViewIds.fontLabel);
            captionLabel = findViewById(ViewIds.captionLabel);
            contrastLabel = findViewById(ViewIds.contrastLabel);
            warningLabel = findViewById(ViewIds.warningLabel);
            headerText = findViewById(ViewIds.headerText);
            shareLabel = findViewById(ViewIds.shareLabel);
            resetLabel = findViewById(ViewIds.resetLabel);
            cornerLabel = findViewById(ViewIds.cornerLabel);
            dropLabel = findViewById(ViewIds.dropLabel);
            colorValueLabel = findViewById(ViewIds.colorValueLabel);
            jitterLabel = findViewById(ViewIds.jitterLabel);
            footerText = findViewById(ViewIds.footerText);
            labelFive = findViewById(ViewIds.labelFive);
            labelSeven = findViewById(ViewIds.labelSeven);
            edgeLabel = findViewById(ViewIds.edgeLabel);
            fadeLabel = findViewById(ViewIds.fadeLabel);
            hueLabel = findViewById(ViewIds.hueLabel);
            kernLabel = findViewById(ViewIds.kernLabel);
            labelSix = findViewById(ViewIds.labelSix);
            labelEight = findViewById(ViewIds.labelEight);

            // Reset the shared static state of the editor screens
            NameArtActivity.isLocked = false;
            NameArtActivity.defaultScale = 1;
            GlowArtActivity.isResultSaved = false;
            GlowArtActivity.currentMode = 1;
            Nameart3DActivity.isResultPending = false;
            Nameart3DActivity.selectedTab = 1;
            PhotoInTextActivity.isDrawModeActive = false;
            PhotoInTextActivity.currentStyle = 1;
            FancyActivity.blendPanelOpen = false;
            FancyActivity.currentMode = 1;
            DpMakerActivity.isPanelOpen = false;
            DpMakerActivity.selectedMode = 1;
            SmokeArtActivity.isEditing2 = false;
            SmokeArtActivity.editMode = 1;
            ProfilePicEditActivity.isPanelOpen = false;
            ProfilePicEditActivity.editorStep = 1;

            // Restore the state saved before the activity was recreated
            if (savedInstanceState != null) {
                // Keys mirror onSaveInstanceState: isResultProcessStarted restores isLoadingMore,
                // and isActivityResult is true only when a ProfilePicEditActivity result was due.
                isLoadingMore = savedInstanceState.getBoolean("isResultProcessStarted", false);
                isActivityResultPending = savedInstanceState.getBoolean("isActivityResult", false);
                selectedBackgroundResource = savedInstanceState.getString("selectedBackgroundResource");
                selectedProfilePosition = savedInstanceState.getInt("selectedProfilePosition", 0);
            }
            // Posted to recyclerView, so the list load starts after the view hierarchy is
            // attached; loadLists runs fetchData.
            recyclerView.post(() -> loadLists());

            adjustHeaderHeight();
            // initContent starts the consent request; initListeners has an empty body here.
            initContent();
            initListeners();
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Releases the ads manager, stops the exit sync and destroys the banner after super.onDestroy.
     * Each step is null-checked and the whole block only logs failures.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            NameArtApplication.getInstance().getAdsManager().release();
            if (this.exitPageHelper != null) {
                try {
                    // release runs before cancel; both are inside a try so the field is still
                    // cleared if either throws.
                    this.exitPageHelper.release();
                    this.exitPageHelper.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.exitPageHelper = null;
            }
            if (adController != null) {
                adController = null;
            }
            if (adContainer != null) {
                this.adContainer.removeAllViews();
            }
            if (bannerAdView != null) {
                // destroy frees the AdView's resources, then the field is cleared.
                bannerAdView.destroy();
                bannerAdView = null;
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Stops the shimmer while the screen is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (shimmerLayout != null) {
            shimmerLayout.stopShimmer();
        }
    }


    /**
     * Stops the shimmer again when the screen returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ShimmerFrameLayout shimmerFrameLayout2 = this.shimmerLayout;
        if (shimmerFrameLayout2 != null) {
            shimmerFrameLayout2.stopShimmer();
        }
    }

    /**
     * PermissionManager.handleResult sorts the result into the callbacks below. A write or read
     * grant resumes the action in pendingAction and then restarts the exit-page sync; the listed
     * storage types only restart the sync; camera grants do nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handleResult(this, requestCode, permissions, grantResults, new PermissionManager.ResultCallback() {
            @Override
            public void onWriteGranted() {
                try {
                    // Resume the action that was waiting for the permission
                    switch (pendingAction) {
                        // pendingAction is not reset after dispatch, so a later grant resumes the
                        // same action again. The initial value 0 reaches the default branch, where
                        // only the sync restart below runs.
                        case 1 -> openBackgroundsWithPermission();
                        case 2 -> openGlowArtWithPermission();
                        case 3 -> showOfflineTabWithPermission();
                        case 4 -> openTemplateDownloadWithPermission();
                        case 5 -> openAlphabetsFancyWithPermission();
                        case 6 -> openCoverDownloadWithPermission();
                        case 7 -> openPhotoInTextDownloadWithPermission();
                        case 8 -> openSmokeArtDownloadWithPermission();
                        case 9 -> openProfileBackgroundDownloadWithPermission();
                        case 10 -> openVisitingCardDownloadWithPermission();
                        case 11 -> showFancyTabWithPermission();
                        case 12 -> refreshAfterLoad();
                        case 13 -> showOnlineTabWithPermission();
                        case 14 -> showInfoDialogWithPermission();
                        // 15 and 17 both open the gallery; openGallery tells them apart by reading
                        // pendingAction.
                        case 15 -> runDeferredUpdate();
                        case 16 -> openVisitingCard();
                        case 17 -> runDeferredUpdate();
                        default -> {
                        }
                    }
                    // Runs after every dispatched action, so each grant starts a fresh exit-page
                    // sync.
                    checkPermissionAndStart();
                } catch (Exception exception2) {
                    try {
                        exception2.printStackTrace();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }

            @Override
            public void onReadGranted() {
                try {
                    // A read grant is handled exactly like a write grant.
                    onWriteGranted();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            @Override
            public void onPermissionGranted(PermissionManager.PermissionType type) {
                // READ_14, READ_13, WRITE and READ grants restart the sync without resuming
                // pendingAction.
                if (type == PermissionManager.PermissionType.READ_14 || type == PermissionManager.PermissionType.READ_13 || type == PermissionManager.PermissionType.WRITE || type == PermissionManager.PermissionType.READ) {
                    try {
                        checkPermissionAndStart();
                    } catch (Exception exception2) {
                        exception2.printStackTrace();
                    }
                }
            }

            @Override
            public void onCameraGranted() {

            }
        });
    }

    /**
     * pendingAction 4: after storage is granted, opens CreationsDisplay through
     * openCreationsSafely.
     */
    final void openTemplateDownloadWithPermission() {
        PermissionManager.requestStorage(this, () -> LauncherActivity.this.openCreationsSafely());
    }

    /**
     * pendingAction 1: opens BackgroundsDownloadActivity on the UI thread.
     */
    final void openBackgroundsWithPermission() {
        PermissionManager.requestStorage(this, () -> LauncherActivity.this.openBackgroundsDownloadOnUiThread());
    }

    /**
     * pendingAction 7: opens PhotoInTextDownloadActivity with request 45834.
     */
    final void openPhotoInTextDownloadWithPermission() {
        PermissionManager.requestStorage(this, () -> LauncherActivity.this.openPhotoInTextDownload());
    }

    /**
     * pendingAction 6: opens DpBackgroundsDownloadActivity with request 45876.
     */
    final void openCoverDownloadWithPermission() {
        PermissionManager.requestStorage(this, () -> LauncherActivity.this.openDpBackgroundsDownload());
    }

    /**
     * pendingAction 9: opens ProfileBackgroundDownloadActivity with request 45276.
     */
    final void openProfileBackgroundDownloadWithPermission() {
        PermissionManager.requestStorage(this, () -> LauncherActivity.this.openProfileBackgroundDownload());
    }

    /**
     * pendingAction 14: shows infoDialog after an offline fontItems choice.
     */
    private void showInfoDialogWithPermission() {
        PermissionManager.requestStorage(this, () -> LauncherActivity.this.showInfoDialog());
    }

    /**
     * pendingAction 5: opens AlphabetsFancyDownloadActivity with request 45656.
     */
    final void openAlphabetsFancyWithPermission() {
        PermissionManager.requestStorage(this, () -> LauncherActivity.this.openFancyDownload());
    }

    /**
     * pendingAction 3: opens the search dialog as tab 1.
     */
    final void showOfflineTabWithPermission() {
        PermissionManager.requestStorage(this, () -> LauncherActivity.this.selectModeOne());
    }

    /**
     * pendingAction 11: opens the search dialog as tab 2 after an offline items choice.
     */
    private void showFancyTabWithPermission() {
        PermissionManager.requestStorage(this, () -> LauncherActivity.this.selectModeTwo());
    }

    /**
     * pendingAction 2: opens GlowArtActivity.
     */
    final void openGlowArtWithPermission() {
        PermissionManager.requestStorage(this, () -> LauncherActivity.this.openGlowArt());
    }

    /**
     * pendingAction 8: opens SmokeArtBackgroundsDownloadActivity with request 45976.
     */
    final void openSmokeArtDownloadWithPermission() {
        PermissionManager.requestStorage(this, () -> LauncherActivity.this.openSmokeArtDownload());
    }

    /**
     * pendingAction 13: opens the search dialog as tab 4 after an itemList choice.
     */
    private void showOnlineTabWithPermission() {
        PermissionManager.requestStorage(this, () -> LauncherActivity.this.selectModeFour());
    }

    /**
     * pendingAction 10: opens VisitingCardDownloadActivity with request 45234.
     */
    final void openVisitingCardDownloadWithPermission() {
        PermissionManager.requestStorage(this, () -> LauncherActivity.this.openVisitingCardDownload());
    }

    // Called again after every storage grant; the exit-page sync needs storage.
    private void checkPermissionAndStart() {
        startExitPageTask();
    }

    /**
     * Entry point for building every list, posted from onCreate.
     */
    private void loadLists() {
        fetchData();
    }

    private void initContent() {
        requestAdConsent();
    }

    // The click listeners are set by LauncherInitializer once the lists are loaded.
    private void initListeners() {
    }

    /**
     * Used for pendingAction 15 and 17. It asks for storage, then opens the gallery through the
     * task runner.
     */
    void runDeferredUpdate() {
        PermissionManager.requestStorage(this, () -> LauncherActivity.this.startGallery());
    }

    /**
     * Animates listLayout open with animateExpand; rebuildLayout hides it again.
     */
    void expandListLayout() {
        animateExpand(listLayout);
    }

    private void openSearch() {
        showSearchDialog();
    }

    /**
     * openGallery is handed to the application's task runner rather than called directly.
     */
    private void startGallery() {
        NameArtApplication.getInstance().getTaskRunner().run(() -> LauncherActivity.this.openGallery(), 1);
    }

    // Maps a language code to its position in the language list
    private int getLanguagePosition(String languageCode) {
        // updateChipSelection uses the result as a child index in the chip group. 'es' gives 1 and
        // 'tr' gives 13; 'en' and any unlisted code fall to 0, and a null code throws.
        switch (languageCode) {
            case "bn":
                return 6;
            case "de":
                return 4;
            case "es":
                return 1;
            case "fr":
                return 2;
            case "hi":
                return 3;
            case "in":
                return 10;
            case "it":
                return 5;
            case "ja":
                return 11;
            case "ko":
                return 9;
            case "pt":
                return 7;
            case "th":
                return 12;
            case "tr":
                return 13;
            case "zh":
                return 8;
            default:
                return 0;
        }
    }

    /**
     * Returns the static adShown flag, which the exit-ad callback sets to true.
     */
    public static boolean isPremiumActive() {
        return adShown;
    }

    /**
     * BackListener callback; clears focus and cursor from both text fields.
     */
    @Override
    public void onBack(boolean userInteractionOnly) {
        clearAllFocus();
    }

    /**
     * Position 0 is the first spinner entry built in applyLocalizedStrings.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        this.isDefaultSelection = position == 0;
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * isActivityResult is written only while a ProfilePicEditActivity result is awaited. After
     * recreation, onActivityResult then skips that result's list merge.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isResultProcessStarted", this.isLoadingMore);
        if (this.isLoadingMore) {
            outState.putBoolean("isActivityResult", true);
        }
        outState.putString("selectedBackgroundResource", this.selectedBackgroundResource);
        outState.putInt("selectedProfilePosition", this.selectedProfilePosition);
    }

    /**
     * Grid adapter over categoryList. A tap on a local item stores its cover and font paths and
     * continues with pendingAction 12 into the search dialog; a tap on a remote item downloads it
     * with ThumbnailTask, whose success continues the same way.
     */
    public class TemplateAdapter extends RecyclerView.Adapter {
        private void onTemplateItemClicked(TemplateHolder holder, ArtItem item, View v2) {
            // templateDescriptions has 52 entries, so positions beyond 51 would throw here.
            holder.imageCard.setContentDescription(LauncherActivity.this.templateDescriptions[holder.getAdapterPosition()]);
            if (LauncherActivity.this.isLoading) {
                Toast.makeText(LauncherActivity.this.getApplicationContext(), LauncherActivity.this.context.getResources().getString(StringRes.loadingMessage), Toast.LENGTH_SHORT).show();
            } else {
                // Remembered so the redraw below targets this item.
                LauncherActivity.this.downloadCountA = holder.getAdapterPosition();
                if (item.isDownloadRequired()) {
                    if (NetworkUtils.isNetworkConnected(LauncherActivity.this.getApplicationContext())) {
                        startThumbnailDownload(item, holder.getAdapterPosition(), holder.cardFrame);
                    } else {
                        Toast.makeText(LauncherActivity.this.getApplicationContext(), LauncherActivity.this.context.getResources().getString(StringRes.networkError), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    LauncherActivity.this.secondCoverPath = item.getPath();
                    LauncherActivity.this.downloadPath = item.getFontPath();
                    LauncherActivity.this.pendingAction = 12;
                    LauncherActivity.this.refreshAfterLoad();
                }
            }
            // The recently-downloaded mark set by ThumbnailTask is cleared on the next tap and the
            // item is redrawn.
            if (item.isRecentlyDownloaded()) {
                item.setRecentlyDownloaded(false);
                notifyItemChanged(LauncherActivity.this.downloadCountA);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder2, int position) {
            TemplateHolder holder = (TemplateHolder) holder2;
            ArtItem item = (ArtItem) LauncherActivity.this.categoryList.get(position);
            // A thumbnail without '/' is a bundled resource id and is loaded as a drawable. A path
            // or URL goes through ContentServer.url.
            if (!item.getThumbnail().contains("/")) {
                Glide.with(LauncherActivity.this.getApplicationContext()).load(Integer.parseInt(item.getThumbnail())).placeholder(ColorRes.placeholder).into(holder.thumbnail);
            } else {
                Glide.with(LauncherActivity.this.getApplicationContext()).load(ContentServer.url(item.getThumbnail())).placeholder(ColorRes.placeholder).into(holder.thumbnail);
            }
            // The listener captures the item bound at this time.
            holder.imageCard.setOnClickListener(v2 -> onTemplateItemClicked(holder, item, v2));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TemplateHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.gridItem, parent, false));
        }

        TemplateAdapter() {}

        @Override
        public int getItemCount() {
            return LauncherActivity.this.categoryList.size();
        }

        class TemplateHolder extends RecyclerView.ViewHolder {
            private final CardView cardFrame;
            private final CardView imageCard;
            private final ImageView thumbnail;

            TemplateHolder(View v2) {
                super(v2);
                this.cardFrame = v2.findViewById(ViewIds.cardFrame);
                this.imageCard = v2.findViewById(ViewIds.imageCard);
                this.thumbnail = v2.findViewById(ViewIds.thumbnail);
                // Three cards per row minus 15 dp. On a 1080 px screen at 480 dpi the width is 360
                // - 45 = 315 px, and the height equals it because 600 / 600 is 1.
                int screenWidth = (LauncherActivity.this.getResources().getDisplayMetrics().widthPixels / 3) - LauncherActivity.this.dpToPx(15.0f, LauncherActivity.this.getApplicationContext());
                int margin = LauncherActivity.this.dpToPx(15.0f, LauncherActivity.this.getApplicationContext());
                int topMargin = LauncherActivity.this.dpToPx(8.0f, LauncherActivity.this.getApplicationContext());
                ViewGroup.MarginLayoutParams l2 = new RelativeLayout.LayoutParams(screenWidth, (int) ((((float) screenWidth) * 600.0f) / 600.0f));
                // The left margin is -0.3 of 15 dp, pulling the card 13 px left at 480 dpi. The
                // top margin is 8 dp / 1.25, which is 19 px there.
                l2.setMargins((int) (((float) margin) * -0.3f), (int) (((float) topMargin) / 1.25f), 0, 0);
                this.imageCard.setLayoutParams(l2);
            }
        }
    }

    /**
     * Grid adapter over backgroundItems. A local tap stores the background path and continues with
     * pendingAction 15 into the gallery; a remote tap downloads with CoverImageTask, whose success
     * continues the same way.
     */
    public class BackgroundAdapter extends RecyclerView.Adapter {
        private void onBackgroundItemClicked(int position, BackgroundHolder holder, ArtItem item, View v2) {
            try {
                ArtItem item2 = (ArtItem) LauncherActivity.this.backgroundItems.get(position);
                if (LauncherActivity.this.isLoading) {
                    Toast.makeText(LauncherActivity.this.getApplicationContext(), LauncherActivity.this.context.getResources().getString(StringRes.loadingMessage), Toast.LENGTH_SHORT).show();
                } else {
                    // Saved before branching; ProfilePicEditActivity later receives it as
                    // selectedProfilePosition.
                    LauncherActivity.this.selectedProfilePosition = holder.getAdapterPosition();
                    if (item2.isDownloadRequired()) {
                        if (NetworkUtils.isNetworkConnected(LauncherActivity.this.getApplicationContext())) {
                            LauncherActivity.this.startCoverDownload(item2, holder.getAdapterPosition(), holder.cardFrame);
                        } else {
                            Toast.makeText(LauncherActivity.this.getApplicationContext(), LauncherActivity.this.context.getResources().getString(StringRes.networkError), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        LauncherActivity.this.pendingAction = 15;
                        LauncherActivity.this.selectedBackgroundResource = item2.getPath();
                        LauncherActivity.this.runDeferredUpdate();
                    }
                }
                // The description is the resource text followed by the 1-based position, so
                // position 0 gets suffix 1.
                holder.imageCard.setContentDescription(LauncherActivity.this.context.getResources().getString(StringRes.backgroundDescription) + (holder.getAdapterPosition() + 1));
                if (item.isRecentlyDownloaded()) {
                    item.setRecentlyDownloaded(false);
                    notifyItemChanged(LauncherActivity.this.selectedProfilePosition);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder2, int position) {
            BackgroundHolder holder = (BackgroundHolder) holder2;
            ArtItem item = (ArtItem) LauncherActivity.this.backgroundItems.get(position);
            if (!item.getThumbnail().contains("/")) {
                Glide.with(LauncherActivity.this.getApplicationContext()).load(Integer.parseInt(item.getThumbnail())).placeholder(ColorRes.placeholder).into(holder.thumbnail);
            } else {
                Glide.with(LauncherActivity.this.getApplicationContext()).load(ContentServer.url(item.getThumbnail())).placeholder(ColorRes.placeholder).into(holder.thumbnail);
            }
            holder.imageCard.setOnClickListener(v2 -> onBackgroundItemClicked(position, holder, item, v2));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BackgroundHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.gridItem, parent, false));
        }

        BackgroundAdapter() {}

        @Override
        public int getItemCount() {
            return LauncherActivity.this.backgroundItems.size();
        }

        class BackgroundHolder extends RecyclerView.ViewHolder {
            private final CardView cardFrame;
            private final CardView imageCard;
            private final ImageView thumbnail;

            BackgroundHolder(View v2) {
                super(v2);
                this.cardFrame = v2.findViewById(ViewIds.cardFrame);
                this.imageCard = v2.findViewById(ViewIds.imageCard);
                this.thumbnail = v2.findViewById(ViewIds.thumbnail);
                // Sized like TemplateHolder: a third of the width minus 15 dp, square.
                int screenWidth = (LauncherActivity.this.getResources().getDisplayMetrics().widthPixels / 3) - LauncherActivity.this.dpToPx(15.0f, LauncherActivity.this.getApplicationContext());
                int margin = LauncherActivity.this.dpToPx(15.0f, LauncherActivity.this.getApplicationContext());
                int topMargin = LauncherActivity.this.dpToPx(8.0f, LauncherActivity.this.getApplicationContext());
                ViewGroup.MarginLayoutParams l2 = new RelativeLayout.LayoutParams(screenWidth, (int) ((((float) screenWidth) * 600.0f) / 600.0f));
                l2.setMargins((int) (((float) margin) * -0.3f), (int) (((float) topMargin) / 1.25f), 0, 0);
                this.imageCard.setLayoutParams(l2);
            }
        }
    }

    /**
     * Grid adapter over itemList. A local tap stores the cover, extra image and font paths and
     * continues with pendingAction 13 into the search dialog as tab 4; a remote tap downloads with
     * FullImageTask, whose success continues the same way.
     */
    public class ProfileAdapter extends RecyclerView.Adapter {
        private void onProfileItemClicked(ProfileHolder holder, ArtItem item, View v2) {
            try {
                LauncherActivity.this.downloadCountB = holder.getAdapterPosition();
                // The description is the resource text followed by the 1-based position.
                holder.imageCard.setContentDescription(LauncherActivity.this.context.getResources().getString(StringRes.profileDescription) + (holder.getAdapterPosition() + 1));
                if (LauncherActivity.this.isLoading) {
                    Toast.makeText(LauncherActivity.this.getApplicationContext(), LauncherActivity.this.context.getResources().getString(StringRes.loadingMessage), Toast.LENGTH_SHORT).show();
                } else if (item.isDownloadRequired()) {
                    if (NetworkUtils.isNetworkConnected(LauncherActivity.this.getApplicationContext())) {
                        LauncherActivity.this.startFullImageDownload(item, holder.getAdapterPosition(), holder.cardFrame);
                    } else {
                        Toast.makeText(LauncherActivity.this.getApplicationContext(), LauncherActivity.this.context.getResources().getString(StringRes.networkError), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    LauncherActivity.this.coverPath = item.getPath();
                    LauncherActivity.this.bannerPath = item.getZipUrl();
                    LauncherActivity.this.downloadPath = item.getFontPath();
                    LauncherActivity.this.pendingAction = 13;
                    LauncherActivity.this.showOnlineTabWithPermission();
                }
                if (item.isRecentlyDownloaded()) {
                    item.setRecentlyDownloaded(false);
                    // Redraws the row whose recently-downloaded mark was just cleared.
                    notifyItemChanged(LauncherActivity.this.downloadCountB);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder2, int position) {
            ProfileHolder holder = (ProfileHolder) holder2;
            ArtItem item = (ArtItem) LauncherActivity.this.itemList.get(position);
            if (!item.getThumbnail().contains("/")) {
                Glide.with(LauncherActivity.this.getApplicationContext()).load(Integer.parseInt(item.getThumbnail())).placeholder(ColorRes.placeholder).into(holder.thumbnail);
            } else {
                Glide.with(LauncherActivity.this.getApplicationContext()).load(ContentServer.url(item.getThumbnail())).placeholder(ColorRes.placeholder).into(holder.thumbnail);
            }
            holder.imageCard.setOnClickListener(v2 -> onProfileItemClicked(holder, item, v2));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ProfileHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.gridItem, parent, false));
        }

        ProfileAdapter() {}

        @Override
        public int getItemCount() {
            return LauncherActivity.this.itemList.size();
        }

        class ProfileHolder extends RecyclerView.ViewHolder {
            private final CardView cardFrame;
            private final CardView imageCard;
            private final ImageView thumbnail;

            ProfileHolder(View v2) {
                super(v2);
                this.cardFrame = v2.findViewById(ViewIds.cardFrame);
                this.imageCard = v2.findViewById(ViewIds.imageCard);
                this.thumbnail = v2.findViewById(ViewIds.thumbnail);
                int screenWidth = (LauncherActivity.this.getResources().getDisplayMetrics().widthPixels / 3) - LauncherActivity.this.dpToPx(15.0f, LauncherActivity.this.getApplicationContext());
                int margin = LauncherActivity.this.dpToPx(15.0f, LauncherActivity.this.getApplicationContext());
                int topMargin = LauncherActivity.this.dpToPx(8.0f, LauncherActivity.this.getApplicationContext());
                ViewGroup.MarginLayoutParams l2 = new RelativeLayout.LayoutParams(screenWidth, (int) ((((float) screenWidth) * 600.0f) / 600.0f));
                l2.setMargins((int) (((float) margin) * -0.3f), (int) (((float) topMargin) / 1.25f), 0, 0);
                this.imageCard.setLayoutParams(l2);
            }
        }
    }


    /**
     * Two-column card adapter over fontItems with a text label per card. Offline entries continue
     * with pendingAction 14 to infoDialog; the others download through prepareDpDownload and
     * downloadFont.
     */
    public class GalleryAdapter extends RecyclerView.Adapter {

        GalleryAdapter() {
        }

        private void onGalleryClick(final GalleryViewHolder holder, final int position, View v) {
            try {
                final TemplateItem a3 = (TemplateItem) fontItems.get(holder.getAdapterPosition());
                // fileNames has 12 entries, so fontItems positions must stay below 12 for this
                // line and for the bind below.
                holder.outerCard.setContentDescription(fileNames[holder.getAdapterPosition()]);
                if (isLoading) {
                    Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.please_wait), Toast.LENGTH_SHORT).show();
                } else {
                    // Set before the download, so downloadFont and its result handler read this
                    // position.
                    clickedIndex = position;
                    if (a3.getUrl().equals("offline")) {
                        pendingAction = 14;
                        showInfoDialogWithPermission();
                    } else if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
                        try {
                            prepareDpDownload(holder.innerCard);
                        } catch (Exception of) {
                            of.printStackTrace();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.no_internet), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
            // The listener captures adapterPos from bind time and passes it on as the clicked
            // position.
            int adapterPos = viewHolder.getAdapterPosition();
            final GalleryViewHolder galleryHolder = (GalleryViewHolder) viewHolder;
            final TemplateItem item = (TemplateItem) fontItems.get(adapterPos);
            // Colours cycle every six cards: position 7 uses cardColors[1] and cardColorsAlt[1].
            int colorIdx = adapterPos % cardColors.length;
            galleryHolder.outerCard.setCardBackgroundColor(cardColors[colorIdx]);
            galleryHolder.labelView.setBackgroundColor(cardColorsAlt[colorIdx]);
            galleryHolder.labelView.setText(fileNames[adapterPos]);
            // galleryLabel ends up as the label of the most recently bound card.
            galleryLabel = galleryHolder.labelView;
            Glide.with(getApplicationContext()).load(item.getImageRes()).placeholder(ColorRes.placeholder).into(galleryHolder.imageView);
            galleryHolder.outerCard.setOnClickListener(v -> onGalleryClick(galleryHolder, adapterPos, v));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View galleryLayout = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.item_labeled_card, viewGroup, false);
            return new GalleryViewHolder(galleryLayout);
        }

        @Override
        public int getItemCount() {
            return fontItems.size();
        }

        class GalleryViewHolder extends RecyclerView.ViewHolder {
            private final ImageView imageView;
            private final TextView labelView;
            private final CardView outerCard;
            private final CardView innerCard;

            GalleryViewHolder(View galleryItem) {
                super(galleryItem);
                innerCard = galleryItem.findViewById(ViewIds.inner_card);
                outerCard = galleryItem.findViewById(ViewIds.outer_card);
                imageView = galleryItem.findViewById(ViewIds.item_image);
                labelView = galleryItem.findViewById(ViewIds.item_label);
                // Every card here is width/2 by width/2.5. For a 1080 px wide screen that is 540 x
                // 432.
                outerCard.setLayoutParams(new RelativeLayout.LayoutParams(displayMetrics.widthPixels / 2, (int) ((double) displayMetrics.widthPixels / 2.5)));
            }
        }
    }

    /**
     * Four-column card adapter over items, labelled from firstLabels. Offline entries continue
     * with pendingAction 11 into the search dialog as tab 2; the others download through
     * prepareFontDownload and downloadTemplate.
     */
    public class TemplateAdapter2 extends RecyclerView.Adapter {
        TemplateAdapter2() {
        }

        private void onTemplateClick(final TemplateViewHolder holder, final int position, View v) {
            try {
                // firstLabels has 24 entries, so items has to stay within 24 positions.
                holder.outerCard.setContentDescription(firstLabels[holder.getAdapterPosition()]);
                if (isLoading) {
                    Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.please_wait), Toast.LENGTH_SHORT).show();
                } else {
                    TemplateItem item = (TemplateItem) items.get(holder.getAdapterPosition());
                    // Must be set before prepareFontDownload, which names the target folder from
                    // it.
                    clickedIndex = position;
                    if (item.getUrl().equals("offline")) {
                        pendingAction = 11;
                        showFancyTabWithPermission();
                    } else if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
                        try {
                            prepareFontDownload(holder.innerCard);
                        } catch (Exception fb) {
                            fb.printStackTrace();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.no_internet), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception w) {
                w.printStackTrace();
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            int adapterPos = viewHolder.getAdapterPosition();
            final TemplateViewHolder templateHolder = (TemplateViewHolder) viewHolder;
            TemplateItem item = (TemplateItem) items.get(adapterPos);
            int colorIdx = adapterPos % cardColors.length;
            templateHolder.outerCard.setCardBackgroundColor(cardColors[colorIdx]);
            templateHolder.labelView.setBackgroundColor(cardColorsAlt[colorIdx]);
            templateHolder.labelView.setText(firstLabels[adapterPos]);
            // firstHeader ends up as the label of the most recently bound card.
            firstHeader = templateHolder.labelView;
            Glide.with(getApplicationContext()).load(item.getImageRes()).placeholder(ColorRes.placeholder).into(templateHolder.imageView);
            templateHolder.outerCard.setOnClickListener(v -> onTemplateClick(templateHolder, adapterPos, v));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View templateLayout = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.item_labeled_card, viewGroup, false);
            return new TemplateViewHolder(templateLayout);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class TemplateViewHolder extends RecyclerView.ViewHolder {
            private final ImageView imageView;
            private final TextView labelView;
            private final CardView outerCard;
            private final CardView innerCard;

            TemplateViewHolder(View templateItem) {
                super(templateItem);
                innerCard = templateItem.findViewById(ViewIds.inner_card);
                outerCard = templateItem.findViewById(ViewIds.outer_card);
                imageView = templateItem.findViewById(ViewIds.item_image);
                labelView = templateItem.findViewById(ViewIds.item_label);
                // Square cards a quarter of the screen width. On a 1080 px screen that is 270 x 270.
                outerCard.setLayoutParams(new RelativeLayout.LayoutParams((int) (displayMetrics.widthPixels / 4.0), (int) (displayMetrics.widthPixels / 4.0)));
            }
        }
    }

    /**
     * Adapter over localItems, the visiting cards. A saved card opens VisitingCardActivity
     * directly; a remote card downloads through ImageDownloadTask, which opens the card on
     * success.
     */
    public class LocalImageAdapter extends RecyclerView.Adapter {

        LocalImageAdapter() {
        }

        private void onLocalImageClick(final LocalImageViewHolder holder, final ArtItem item, View v) {
            holder.outerCard.setContentDescription(context.getResources().getString(StringRes.item_description) + (holder.getAdapterPosition() + 1));
            // exportFile is reset to the app folder on each tap and the folder is created if
            // absent.
            exportFile = new File(EditorConfig.resolveFilesDir(getApplicationContext()) + File.separator + EditorConfig.appName);
            if (!exportFile.exists())
                exportFile.mkdirs();
            if (isLoading) {
                Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.please_wait), Toast.LENGTH_SHORT).show();
            } else if (item.isDownloadRequired()) {
                if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
                    startImageDownload(item, holder.getAdapterPosition(), holder.innerCard);
                } else {
                    Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.no_internet), Toast.LENGTH_SHORT).show();
                }
            } else {
                // Stores the position and item that openVisitingCard sends as extras.
                pendingRequestCode = holder.getAdapterPosition();
                pendingAction = 16;
                nativeAdView = item;
                // Opened directly, without a storage request.
                openVisitingCard();
            }
            if (item.isRecentlyDownloaded()) {
                item.setRecentlyDownloaded(false);
                notifyItemChanged(pendingRequestCode);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            LocalImageViewHolder localHolder = (LocalImageViewHolder) viewHolder;
            ArtItem item = (ArtItem) localItems.get(position);

            // A path without a separator holds a bundled resource id
            if (!item.getPath().contains("/")) {
                Glide.with(getApplicationContext()).load(Integer.parseInt(item.getPath())).placeholder(ColorRes.placeholder).into(localHolder.imageView);
            } else {
                Glide.with(getApplicationContext()).load(ContentServer.url(item.getPath())).placeholder(ColorRes.placeholder).into(localHolder.imageView);
            }
            localHolder.outerCard.setOnClickListener(v -> onLocalImageClick(localHolder, item, v));
        }

        @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
                return new LocalImageViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.item_image_card, viewGroup, false));
            }


            @Override
            public int getItemCount() {
                return localItems.size();
            }

            class LocalImageViewHolder extends RecyclerView.ViewHolder {
                private final ImageView imageView;
                private final CardView outerCard;
                private final CardView innerCard;

                LocalImageViewHolder(View templateItem) {
                    super(templateItem);
                    innerCard = templateItem.findViewById(ViewIds.inner_card);
                    outerCard = templateItem.findViewById(ViewIds.outer_card);
                    imageView = templateItem.findViewById(ViewIds.item_image);
                    int imageMarginLeft = dpToPx(15.0f, getApplicationContext());
                    int imageMarginTop = dpToPx(8.0f, getApplicationContext());
                    int right = (displayMetrics.widthPixels / 3) - imageMarginLeft;
                    // Cards are a third of the width minus 15 dp, with a 400:700 height ratio: 315
                    // px wide gives 315 * 400 / 700 = 180 px.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(right, (right * 400) / 700);
                    layoutParams.setMargins((int) (((float) imageMarginLeft) * -0.3f), (int) (((float) imageMarginTop) / 1.25f), 0, 0);
                    outerCard.setLayoutParams(layoutParams);
                }
            }
        }

    /**
     * Downloads one visiting card image, saves it as JPEG in visitingCardDir and opens it in
     * VisitingCardActivity. onPreExecute and onPostExecute run on the main thread and toggle
     * isLoading and progressCard around the background work.
     */
    private class ImageDownloadTask extends AsyncTask {

        private final ArtItem item;
        int position;

        ImageDownloadTask(ArtItem item, int i) {
            this.item = item;
            position = i;
        }

        /**
         * Returns the saved file's absolute path, or null when fetching, decoding or writing
         * failed.
         */
        public String saveImage(String... strArr) {
            Bitmap bitmap;
            try {
                File absoluteFile;
                // Fetches the URL produced by ContentServer.url and decodes it through
                // BitmapLoader.
                bitmap = BitmapLoader.decodeStream(new URL(ContentServer.url(item.getPath())).openStream(), item.getPath());
                // The file is named after the last URL segment, so two URLs ending in the same
                // name share one file in visitingCardDir. Any existing file is deleted first, so the
                // newest download replaces it.
                File file = new File(visitingCardDir, item.getPath().substring(item.getPath().lastIndexOf("/") + 1));

                if (file.exists()) {
                    file.delete();
                }
                FileOutputStream fileOutputStream = null;
                try {
                    fileOutputStream = new FileOutputStream(file);
                    // Quality 100 is the highest JPEG quality.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    try {
                        fileOutputStream.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e4) {
                            e4.printStackTrace();
                        }
                    }
                } catch (Throwable th) {
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e5) {
                            e5.printStackTrace();
                        }
                    }
                    throw th;
                }
                absoluteFile = file.getAbsoluteFile();
                return absoluteFile.getAbsolutePath();
            } catch (Exception e7) {
                e7.printStackTrace();
                return null;
            }

        }

        /**
         * On success the item becomes local, a copy goes to downloadedItems, the card is redrawn
         * and openVisitingCard starts with the new copy as its visiting_data item. On null only
         * the progress state is reset.
         */
        protected void onDownloadFinished(String s2) {
            super.onPostExecute(s2);
            try {
                isLoading = false;
                progressCard.setVisibility(View.GONE);
                if (s2 != null && dpAdapter != null) {
                    item.setRecentlyDownloaded(true);
                    item.setDownloadRequired(false);
                    item.setPath(s2);
                    ArtItem newItem = new ArtItem();
                    newItem.setPath(s2);
                    newItem.setCategory(item.getCategory());
                    newItem.setDownloadRequired(false);
                    downloadedItems.add(newItem);
                    dpAdapter.notifyItemChanged(position);
                    // pendingAction 16 maps to openVisitingCard if a later grant replays it.
                    pendingAction = 16;
                    nativeAdView = newItem;
                    openVisitingCard();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            try {
                super.onPreExecute();
                isLoading = true;
                progressCard.setVisibility(View.VISIBLE);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        /**
         * AsyncTask passes the execute arguments here; startImageDownload calls execute with an
         * empty String array.
         */
        @Override
        public Object doInBackground(Object[] objArr) {
            return saveImage((String[]) objArr);
        }

        @Override
        protected void onPostExecute(Object obj) {
            String str = (String) obj;
            onDownloadFinished(str);
        }
    }


   /**
    * Downloads a backgroundItems entry: the thumbnail into fileA and the cover into fileB, both as
    * PNG. It then continues into the gallery with pendingAction 15. The thumbnail path is the
    * result, and pageCoverFile carries the cover path to onPostExecute.
    */
   private class CoverImageTask extends AsyncTask<String, Integer, String> {
      int position;
      private final ArtItem item;
      CoverImageTask(ArtItem artItem, int position) {
         this.item = artItem;
         this.position = position;
      }

      @Override
      public String doInBackground(String... strings) {
         FileOutputStream fileOutputStream2 = null;
         try {
            // Fails early when the image URL can't be reached
            ((HttpURLConnection) new URL(ContentServer.url(item.getPath())).openConnection()).connect();
            Bitmap decodeStream = BitmapLoader.decodeStream(new URL(ContentServer.url(item.getThumbnail())).openStream(), item.getThumbnail());
            // Existing files with the same names are deleted before the new ones are written, so a
            // newer download replaces them.
            File file2 = new File(fileA, item.getThumbnail().substring(item.getThumbnail().lastIndexOf("/") + 1));
            if (file2.exists()) {
               file2.delete();
            }
            Bitmap decodeStream2 = BitmapLoader.decodeStream(new URL(ContentServer.url(item.getPath())).openStream(), item.getPath());
            pageCoverFile = new File(fileB, item.getPath().substring(item.getPath().lastIndexOf("/") + 1));
            if (pageCoverFile.exists()) {
               pageCoverFile.delete();
            }
            try {
               fileOutputStream2 = new FileOutputStream(file2);
               // PNG is lossless and ignores the quality value.
               decodeStream.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream2);
               FileOutputStream coverStream = new FileOutputStream(pageCoverFile);
               decodeStream2.compress(Bitmap.CompressFormat.PNG, 100, coverStream);
               try {
                  fileOutputStream2.close();
               } catch (IOException e) {
                  e.printStackTrace();
               }
            } catch (Exception e2) {
               e2.printStackTrace();
               if (fileOutputStream2 != null) {
                  try {
                     fileOutputStream2.close();
                  } catch (IOException e3) {
                     e3.printStackTrace();
                  }
               }
               // A write failure deletes both files, so no half-saved pair remains.
               file2.delete();
               pageCoverFile.delete();
               return null;
            } catch (Throwable th) {
               if (fileOutputStream2 != null) {
                  try {
                     fileOutputStream2.close();
                  } catch (IOException e4) {
                     e4.printStackTrace();
                  }
               }
               throw th;
            }

            // This path is returned only when the writes above succeeded; a failed write deletes
            // both files and returns null above.
            return file2.getAbsolutePath();
         } catch (Exception e5) {
            e5.printStackTrace();
            return null;
         }
      }

      @Override
      protected void onPreExecute() {
         try {
            super.onPreExecute();
            isLoading = true;
            progressCard.setVisibility(View.VISIBLE);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      @Override
      protected void onPostExecute(String image) {
         super.onPostExecute(image);
         try {
            isLoading = false;
            progressCard.setVisibility(View.GONE);
            // Needs artAdapter for the redraw. On a null result only the progress state is reset.
            if (image != null && artAdapter != null) {
               item.setRecentlyDownloaded(true);
               item.setDownloadRequired(false);
               item.setThumbnail(image);
               item.setPath(pageCoverFile.getAbsolutePath());
               ArtItem item = new ArtItem();
               item.setThumbnail(image);
               item.setCategory(this.item.getCategory());
               item.setDownloadRequired(false);
               item.setPath(pageCoverFile.getAbsolutePath());
               downloadedItems.add(item);
               artAdapter.notifyItemChanged(position);
               pendingAction = 15;
               // item.getPath() now returns the saved cover path set above, so the gallery flow
               // receives the local file.
               selectedBackgroundResource = this.item.getPath();
               runDeferredUpdate();
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
   }

   /**
    * Downloads a profile item. When isPermissionRequested is false it also streams the raw file
    * from getFileUrl into downloadDir3. It saves the preview into iconsDownloadDir, the full image
    * into backgroundsDir, and an optional extra image into foregroundDownloadDir.
    */
   private class FullImageTask extends AsyncTask<String, Integer, String> {
      int position;
      private final ArtItem item;
      FullImageTask(ArtItem artItem, int position) {
         item = artItem;
         this.position = position;
      }

      @Override
      public String doInBackground(String... strs) {
         FileOutputStream fileOutputStream3 = null;
         try {
            // Fails early when the image URL can't be reached
            ((HttpURLConnection) new URL(ContentServer.url(item.getPath())).openConnection()).connect();
            // When the font is already on disk, startFullImageDownload has pointed cacheDir2 at it.
            if (!isPermissionRequested) {
               // The font is streamed unchanged into downloadDir3 under the URL's last segment,
               // replacing any file with that name.
               final String url = item.getFontPath();
               HttpURLConnection conn = (HttpURLConnection) new URL(ContentServer.url(url)).openConnection();
               conn.connect();
               InputStream input = conn.getInputStream();
               cacheDir2 = new File(downloadDir3, url.substring(url.lastIndexOf("/") + 1));
               // deleting previously save image
               if (cacheDir2.exists()) {
                  cacheDir2.delete();
               }
               // Output stream
               FileOutputStream output = new FileOutputStream(cacheDir2);
               byte[] data = new byte[1024];

               int count;
               while ((count = input.read(data)) != -1) {
                  output.write(data, 0, count);
               }
            }
            // The thumbnail goes to iconsDownloadDir and the full image to backgroundsDir, the
            // folders loadItemLists checks. A later list load therefore finds the entry local when
            // segment 6 of each URL is its file name.
            Bitmap decodeStream = BitmapLoader.decodeStream(new URL(ContentServer.url(item.getThumbnail())).openStream(), item.getThumbnail());
            File file4 = new File(iconsDownloadDir, item.getThumbnail().substring(item.getThumbnail().lastIndexOf("/") + 1));
            if (file4.exists()) {
               file4.delete();
            }
            Bitmap decodeStream2 = BitmapLoader.decodeStream(new URL(ContentServer.url(item.getPath())).openStream(), item.getPath());
            cacheImageFile = new File(backgroundsDir, item.getPath().substring(item.getPath().lastIndexOf("/") + 1));
            if (cacheImageFile.exists()) {
               cacheImageFile.delete();
            }
            try {
               fileOutputStream3 = new FileOutputStream(file4);
               decodeStream.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream3);
               FileOutputStream coverStream = new FileOutputStream(cacheImageFile);
               decodeStream2.compress(Bitmap.CompressFormat.PNG, 100, coverStream);
               try {
                  fileOutputStream3.close();
               } catch (IOException e) {
                  e.printStackTrace();
               }
            } catch (Exception e2) {
               e2.printStackTrace();
               if (fileOutputStream3 != null) {
                  try {
                     fileOutputStream3.close();
                  } catch (IOException e3) {
                     e3.printStackTrace();
                  }
               }
               // A failure writing the two images deletes both and reports failure.
               file4.delete();
               cacheImageFile.delete();
               return null;
            } catch (Throwable th) {
               if (fileOutputStream3 != null) {
                  try {
                     fileOutputStream3.close();
                  } catch (IOException e4) {
                     e4.printStackTrace();
                  }
               }
               throw th;
            }

            // Without a zip URL there is no extra image, and bannerFile is cleared so
            // onPostExecute stores null.
            if (item.getZipUrl() == null) {
               bannerFile = null;
            } else {
               Bitmap decodeStream3 = BitmapLoader.decodeStream(new URL(ContentServer.url(item.getZipUrl())).openStream(), item.getZipUrl());
               // The extra image folder is created on demand.
               foregroundDownloadDir.mkdirs();
               bannerFile = new File(foregroundDownloadDir, item.getZipUrl().substring(item.getZipUrl().lastIndexOf("/") + 1));
               if (bannerFile.exists()) {
                  bannerFile.delete();
               }
               FileOutputStream fileOutputStream4 = null;
               try {
                  fileOutputStream4 = new FileOutputStream(bannerFile);
                  decodeStream3.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream4);
                  try {
                     fileOutputStream4.close();
                  } catch (IOException e5) {
                     e5.printStackTrace();
                  }
               } catch (Exception e6) {
                  e6.printStackTrace();
                  bannerFile.exists();
                  if (fileOutputStream4 != null) {
                     try {
                        fileOutputStream4.close();
                     } catch (IOException e7) {
                        e7.printStackTrace();
                     }
                  }
                  // A failure on the extra image deletes it and both images written above, and the
                  // task reports failure.
                  bannerFile.delete();
                  file4.delete();
                  cacheImageFile.delete();
                  return null;
               } catch (Throwable th2) {
                  if (fileOutputStream4 != null) {
                     try {
                        fileOutputStream4.close();
                     } catch (IOException e8) {
                        e8.printStackTrace();
                     }
                  }
                  throw th2;
               }
            }

            // The thumbnail path is the result; the other paths travel through cacheImageFile,
            // bannerFile and cacheDir2.
            return file4.getAbsolutePath();
         } catch (Exception e9) {
            e9.printStackTrace();
            return null;
         }
      }

      @Override
      protected void onPreExecute() {
         try {
            super.onPreExecute();
            isLoading = true;
            progressCard.setVisibility(View.VISIBLE);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      @Override
      protected void onPostExecute(String image) {
         super.onPostExecute(image);
         try {
            isLoading = false;
            progressCard.setVisibility(View.GONE);
            // Needs fancyAdapter. isPermissionRequested is reset so the next download looks up its
            // font again.
            if (image != null && fancyAdapter != null) {
               isPermissionRequested = false;
               item.setRecentlyDownloaded(true);
               item.setDownloadRequired(false);
               item.setThumbnail(image);
               item.setPath(cacheImageFile.getAbsolutePath());
               if (bannerFile != null) {
                  item.setZipUrl(bannerFile.getAbsolutePath());
               } else {
                  item.setZipUrl(null);
               }
               item.setFontPath(cacheDir2.getAbsolutePath());
               // A copy of the now local entry is added to downloadedItems.
               ArtItem item = new ArtItem();
               item.setThumbnail(image);
               item.setFontPath(cacheDir2.getAbsolutePath());
               item.setCategory(this.item.getCategory());
               item.setDownloadRequired(false);
               item.setPath(cacheImageFile.getAbsolutePath());
               if (bannerFile != null) {
                  item.setZipUrl(bannerFile.getAbsolutePath());
               } else {
                  item.setZipUrl(null);
               }
               downloadedItems.add(item);
               fancyAdapter.notifyItemChanged(position);
               // These fields carry the local cover, extra image and font into the search flow, as
               // a tap on a local item does.
               coverPath = cacheImageFile.getAbsolutePath();
               if (bannerFile != null) {
                  bannerPath = bannerFile.getAbsolutePath();
               } else {
                  bannerPath = null;
               }
               downloadPath = cacheDir2.getAbsolutePath();

               // The action code 13 must be set before showOnlineTabWithPermission, which runs next.
               pendingAction = 13;
               showOnlineTabWithPermission();
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
   }

   /**
    * Downloads a categoryList entry: the font into downloadDir3 unless startThumbnailDownload
    * found it, the thumbnail into cacheDir and the cover into dpDir, the folders loadDesignFonts
    * checks. On success it continues with pendingAction 12 into the search dialog.
    */
   private class ThumbnailTask extends AsyncTask<String, Integer, String> {
      int position;
      private final ArtItem item;
      ThumbnailTask(ArtItem artItem, int position) {
         item = artItem;
         this.position = position;
      }

      @Override
      public String doInBackground(String... strings) {
         FileOutputStream fileOutputStream3 = null;
         try {
            // Fails early when the image URL can't be reached
            ((HttpURLConnection) new URL(ContentServer.url(item.getPath())).openConnection()).connect();
            // Skipped when the font already exists, in which case cacheDir2 already points at it.
            if (!isPermissionRequested) {
               final String url = item.getFontPath();
               HttpURLConnection conn = (HttpURLConnection) new URL(ContentServer.url(url)).openConnection();
               conn.connect();
               InputStream input = conn.getInputStream();
               cacheDir2 = new File(downloadDir3, url.substring(url.lastIndexOf("/") + 1));
               if (cacheDir2.exists()) {
                  cacheDir2.delete();
               }
               FileOutputStream output = new FileOutputStream(cacheDir2);
               byte[] data = new byte[1024];

               int count;
               while ((count = input.read(data)) != -1) {
                  output.write(data, 0, count);
               }
            }
            Bitmap decodeStream = BitmapLoader.decodeStream(new URL(ContentServer.url(item.getThumbnail())).openStream(), item.getThumbnail());
            // Saved under the URL's last segment. loadDesignFonts matches segment 5 of the URL, so
            // the entry is found local later when that segment is the last one.
            File file5 = new File(cacheDir, item.getThumbnail().substring(item.getThumbnail().lastIndexOf("/") + 1));
            if (file5.exists()) {
               file5.delete();
            }
            Bitmap decodeStream2 = BitmapLoader.decodeStream(new URL(ContentServer.url(item.getPath())).openStream(), item.getPath());
            secondCoverFile = new File(dpDir,
                    item.getPath().substring(item.getPath().lastIndexOf("/") + 1));
            if (secondCoverFile.exists()) {
               secondCoverFile.delete();
            }

            try {
               fileOutputStream3 = new FileOutputStream(file5);
               decodeStream.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream3);
               FileOutputStream coverStream = new FileOutputStream(secondCoverFile);
               decodeStream2.compress(Bitmap.CompressFormat.PNG, 100, coverStream);
               try {
                  fileOutputStream3.close();
               } catch (IOException e) {
                  e.printStackTrace();
               }
            } catch (Exception e2) {
               e2.printStackTrace();
               if (fileOutputStream3 != null) {
                  try {
                     fileOutputStream3.close();
                  } catch (IOException e3) {
                     e3.printStackTrace();
                  }
               }
               // A write failure deletes both image files and reports failure.
               file5.delete();
               secondCoverFile.delete();
               return null;
            } catch (Throwable th) {
               if (fileOutputStream3 != null) {
                  try {
                     fileOutputStream3.close();
                  } catch (IOException e4) {
                     e4.printStackTrace();
                  }
               }
               throw th;
            }

            return file5.getAbsolutePath();
         } catch (Exception e5) {
            e5.printStackTrace();
            return null;
         }
      }

      @Override
      protected void onPreExecute() {
         try {
            super.onPreExecute();
            isLoading = true;
            progressCard.setVisibility(View.VISIBLE);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      @Override
      protected void onPostExecute(String image) {
         super.onPostExecute(image);
         try {
            isLoading = false;
            progressCard.setVisibility(View.GONE);
            // Needs categoryAdapter. On a null result only the progress state is reset.
            if (image != null && categoryAdapter != null) {
               isPermissionRequested = false;
               item.setRecentlyDownloaded(true);
               item.setDownloadRequired(false);
               item.setThumbnail(image);
               item.setPath(secondCoverFile.getAbsolutePath());
               item.setFontPath(cacheDir2.getAbsolutePath());
               ArtItem item = new ArtItem();
               item.setThumbnail(image);
               item.setFontPath(cacheDir2.getAbsolutePath());
               item.setCategory(this.item.getCategory());
               item.setDownloadRequired(false);
               item.setPath(secondCoverFile.getAbsolutePath());
               downloadedItems.add(item);
               categoryAdapter.notifyItemChanged(position);
               // secondCoverPath and downloadPath carry the local cover and font into the search
               // flow, as a tap on a local item does.
               secondCoverPath = secondCoverFile.getAbsolutePath();
               downloadPath = cacheDir2.getAbsolutePath();

               pendingAction = 12;
               refreshAfterLoad();
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
   }

}

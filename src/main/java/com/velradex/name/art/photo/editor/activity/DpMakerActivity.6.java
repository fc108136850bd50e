package com.velradex.name.art.photo.editor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import com.velradex.name.art.photo.editor.EditTextBackEvent;
import com.velradex.name.art.photo.editor.EditorConfig;
import com.velradex.name.art.photo.editor.custom_gallery.GalleryActivity;

import adapter.EditorOptionAdapter;

import app.resources.ActivityCallback;
import app.resources.ArtItem;
import app.resources.AssetCatalog;
import app.resources.EditorCallback;
import app.resources.FontItem;
import app.resources.StringRes;

import disposables.CancelChecker;
import disposables.TaskHandle;
import mainthread.MainThreadScheduler;
import observers.ResultObserver;
import schedulers.IoScheduler;
import app.sticker.ui.StickerCategoryFragment;
import streams.ValueStream;
import utils.BitmapLoader;
import utils.DimenUtils;
import views.EditableStickerView;
import views.FontPickerDialog;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

public class DpMakerActivity extends BaseActivity implements EditorOptionAdapter.OnMainItemListener, EditorOptionAdapter.OnFrameListener, EditableStickerView.StickerListener, EditorCallback, EditorOptionAdapter.OnDotListener, FontPickerDialog.ItemListener, ActivityCallback, StickerCategoryFragment.OnStickerClickListener, EditTextBackEvent.OnBackListener, Serializable {

    public static int displayHeight;
    public static float displayRatio;
    public static int displayWidth;
    private boolean isFromActivityResult;
    LinearLayout mainMenuLayout;
    private boolean galleryOpened;
    private int currentIndex;
    private String artName;
    private String baseFolderPath;
    float availableHeight;
    float availableWidth;
    private String[] iconFileNames;
    private String[] frameFileNames;
    EditorOptionAdapter framesAdapter;
    private String selectedPath;
    String dpIconPath;
    private RecyclerView bottomRecycler;
    private RecyclerView frameListView;
    private Integer[] designFontIds;
    private String[] dpIconUrls;
    private int currentTab;
    private String[] dpIconNames;
    private Bitmap loadedBitmap;
    private Bitmap placeholderBitmap;
    private File cacheDir;
    private File dpDir;
    private File cacheFile;
    private StickerAdapter adapter;
    private Bitmap cachedBitmap;
    private boolean fromMask;
    private String framePath;
    private String[] dpIconLocalPaths;
    private Bitmap stickerBitmap;
    ImageView previewImage;
    private String currentFont;
    private boolean hasBackground;
    private boolean flowerAdded;
    private File downloadDir2;
    private int defaultIcon;
    private String frameDownloadedPath;
    private String[] designFontNames;
    private Animation showAnimation;
    private DisplayMetrics displayMetrics2;
    private RelativeLayout optionsPanel;
    private Animation slideOutAnimation;
    private RelativeLayout bottomPanel;
    private LinearLayout toolbarLayout;
    private Button actionButton;
    private int overlayWidth;
    private int selectedPosition;
    String dpIconsDirPath;
    private int overlayHeight;
    private DisplayMetrics windowMetrics;
    private ImageView backgroundImage;
    private Bitmap mainBitmap;
    private final ArrayList frameItems;
    private final ArrayList categoryItems;
    private final ArrayList itemList;
    private final CancelChecker compositeDisposable;
    private final SparseArray bitmapCache;
    private final ArrayList layerItems;
    private final ArrayList categoryNames;


    /**
     * Builds every list the editor shows (fonts, art icons, stickers and frames) and loads the
     * starting bitmaps. It always returns "". Each try block stops at its first exception, so a
     * failure leaves its lists only partly filled.
     */
    private String loadResourceLists(String titleText) {

        try {


            windowMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(windowMetrics);
            availableWidth = windowMetrics.widthPixels;
            // Usable height is the screen height minus 104dp. The same reservation is written to
            // EditorConfig.targetHeight further down.
            availableHeight = windowMetrics.heightPixels - DimenUtils.dpToPx(this, 104);
            this.displayMetrics2 = getResources().getDisplayMetrics();
            overlayWidth = displayMetrics2.widthPixels;
            overlayHeight = displayMetrics2.heightPixels;

            designFontIds = EditorConfig.designFontIds;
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

            // list() returns null if the folder cannot be read. The check further down treats null
            // the same as an empty folder.
            this.iconFileNames = this.cacheDir.list((dir, name) -> acceptPngFile(dir, name));

            categoryItems.clear();

            Display display1 = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display1.getSize(size);
            displayWidth = size.x;
            displayHeight = size.y;
            // Width over height, e.g. 1080 / 2340 ≈ 0.46. Float division, so a zero height gives
            // Infinity rather than an exception.
            displayRatio = (float) displayWidth / displayHeight;

            final DisplayMetrics displayMetrics1 = new DisplayMetrics();


            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics1);
            EditorConfig.targetWidth = displayMetrics1.widthPixels;
            EditorConfig.targetHeight = displayMetrics1.heightPixels - DimenUtils.dpToPx(this, 104);
            EditorConfig.ratioWidth = 1;
            EditorConfig.ratioHeight = 1;

            // Replaces the "NameArt" set above before any item is built, so the categories below
            // get "name_art" plus the 1-based index.
            setArtName(currentIndex);

            // Built-in items always come first, ahead of the downloadable ones.
            itemList.clear();
            for (int i : AssetCatalog.offlineItemIds) {
                ArtItem f = new ArtItem();
                f.setResId(i);
                f.setSource("offline");
                f.setDownloadNeeded(false);
                itemList.add(f);
            }

            File[] presetFiles = this.cacheFile.listFiles();
            // Throws if the folder listing failed. The catch at the end of this block then skips
            // every list built after this point.
            Objects.requireNonNull(presetFiles);
            if (presetFiles.length == 0) {
                for (int i = 0; i < AssetCatalog.downloadItemUrls.length; i++) {
                    ArtItem f = new ArtItem();
                    f.setResId(AssetCatalog.downloadItemIds[i]);
                    f.setSource(AssetCatalog.downloadItemUrls[i]);
                    f.setDownloadNeeded(true);
                    itemList.add(f);
                }
            } else {
                File[] fontFiles = this.cacheFile.listFiles();
                // Reset after each hit so every URL starts out unmatched. Exactly one item is
                // added per URL, whether it is local or still to be downloaded.
                boolean matched = false;

                for (int a = 0; a < AssetCatalog.downloadItemUrls.length; a++) {
                    if (fontFiles != null) {
                        for (File file : fontFiles) {
                            // The expected name is the text after the last "/", e.g.
                            // ".../fonts/a.ttf" gives "a.ttf".
                            String expectedFileName = AssetCatalog.downloadItemUrls[a]
                                    .substring(AssetCatalog.downloadItemUrls[a].lastIndexOf("/") + 1);
                            String existingFileName = file.getAbsolutePath()
                                    .substring(file.getAbsolutePath().lastIndexOf("/") + 1);

                            // Already downloaded: use the local copy
                            if (existingFileName.equals(expectedFileName)) {
                                ArtItem f = new ArtItem();
                                f.setResId(AssetCatalog.downloadItemIds[a]);
                                f.setSource("offline");
                                f.setDownloadNeeded(false);
                                itemList.add(f);
                                matched = true;
                                break;
                            }
                        }
                    }

                    if (!matched) {
                        ArtItem f = new ArtItem();
                        f.setResId(AssetCatalog.downloadItemIds[a]);
                        f.setSource(AssetCatalog.downloadItemUrls[a]);
                        f.setDownloadNeeded(true);
                        itemList.add(f);


                    } else {
                        matched = false;
                    }
                }
            }


            for (int f = 0; f < designFontIds.length; f++) {

                ArtItem artItem = new ArtItem();
                artItem.setLocation(String.valueOf(designFontIds[f]));
                // Names are 1-based: index 0 becomes "designfont1.otf".
                artItem.setFileName("designfont" + (f + 1) + ".otf");
                artItem.setCategory(artName);
                artItem.setLocalPath("offline");
                artItem.setDownloadNeeded(false);
                categoryItems.add(artItem);


            }


            // No cached icons means every entry needs a download. dpIconUrls, dpIconNames and
            // dpIconLocalPaths are read with the same index, so they must be the same length.
            if (iconFileNames == null || iconFileNames.length == 0) {

                for (int dpIndex = 0; dpIndex < dpIconUrls.length; dpIndex++) {

                    ArtItem item = new ArtItem();
                    item.setLocation(dpIconUrls[dpIndex]);
                    item.setFileName(dpIconNames[dpIndex]);
                    item.setCategory(artName);
                    item.setLocalPath(dpIconLocalPaths[dpIndex]);
                    item.setDownloadNeeded(true);
                    categoryItems.add(item);

                }

            } else {

                boolean foundMatch = false;
                for (int urlIndex = 0; urlIndex < dpIconUrls.length; urlIndex++) {
                    for (String iconFile : iconFileNames) {
                        // Segment 5 of the split counts the empty string between "https:" and the
                        // host. A URL with fewer than six segments throws, and the outer catch
                        // then ends this whole block. endsWith lets a cached file name match the
                        // end of that segment.
                        String iconName = dpIconUrls[urlIndex].split("/")[5];


                        if (iconName.endsWith(iconFile)) {
                            ArtItem item = new ArtItem();
                            item.setLocation(cacheDir.getAbsolutePath() + "/" + iconFile);

                            // Only the background file is checked here. The icon match alone does
                            // not make the item offline.
                            dpIconPath = dpDir.getAbsolutePath() + "/" + dpIconLocalPaths[urlIndex].split("/")[5];

                            // The icon is local; the background still needs a download if missing
                            if (new File(dpIconPath).exists()) {

                                item.setLocalPath(dpIconPath);
                                item.setCategory(artName);
                                item.setFileName(dpIconNames[urlIndex]);
                                item.setDownloadNeeded(false);
                                categoryItems.add(item);

                            } else {

                                ArtItem downloadItem = new ArtItem();
                                downloadItem.setLocation(dpIconUrls[urlIndex]);
                                downloadItem.setFileName(dpIconNames[urlIndex]);
                                downloadItem.setCategory(artName);
                                downloadItem.setLocalPath(dpIconLocalPaths[urlIndex]);
                                downloadItem.setDownloadNeeded(true);
                                categoryItems.add(downloadItem);

                            }
                            // One item per URL. The flag is cleared in the else below before the
                            // next URL is checked.
                            foundMatch = true;
                            break;
                        }
                    }
                    if (!foundMatch) {
                        ArtItem item = new ArtItem();
                        item.setLocation(dpIconUrls[urlIndex]);
                        item.setFileName(dpIconNames[urlIndex]);
                        item.setCategory(artName);
                        item.setLocalPath(dpIconLocalPaths[urlIndex]);
                        item.setDownloadNeeded(true);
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

            loadStickerFolders();

            // Both branches below call loadStickerCategories with a string equal to the tab title.
            // Titles are handled in stickerFolderNames order.
            if (this.categoryNames.size() > 0) {

                try {

                    String[] tabTitles = stickerFolderNames;

                    for (String tabTitle : tabTitles) {

                        boolean foundMatch = false;
                        for (int i = 0; i < categoryNames.size(); i++) {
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

                // stickerCategoryTitles, stickerCategoryIcons and stickerCategoryPaths are read
                // with the same index.
                for (int i = 0; i < stickerCategoryTitles.length; i++) {

                    try {
                        FontItem fontItem = new FontItem();

                        try {
                            fontItem.setPreviewPath(stickerCategoryIcons[i]);

                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        }

                        fontItem.setName(stickerCategoryTitles[i]);
                        fontItem.setFontPath((String) stickerCategoryPaths.get(i));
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


            this.frameFileNames = this.downloadDir2.list((dir, name) -> acceptPngName(dir, name));

            // Built-in frames come first, so for indices below AssetCatalog.frameIds.length the
            // index in frameItems equals the index in frameIds. Later code relies on this when it
            // reads frameIds[currentTab].
            for (int i : AssetCatalog.frameIds) {
                ArtItem item = new ArtItem();
                item.setLocation(String.valueOf(i));
                item.setDownloadNeeded(false);
                item.setFrame(true);
                frameItems.add(item);
            }

            // Same matching rule as the icons: URL segment 5 is compared with the cached file
            // names, giving one item per URL.
            if (frameFileNames == null || frameFileNames.length == 0) {
                for (String url : AssetCatalog.frameUrls) {
                    ArtItem item = new ArtItem();
                    item.setLocation(url);
                    item.setDownloadNeeded(true);
                    item.setFrame(false);
                    frameItems.add(item);

                }

            } else {

                boolean matchFound = false;
                for (String frameUrl : AssetCatalog.frameUrls) {
                    for (String fileName : frameFileNames) {

                        String extractedName = frameUrl.split("/")[5];
                        if (extractedName.endsWith(fileName)) {
                            ArtItem item = new ArtItem();
                            item.setLocation(this.downloadDir2.getAbsolutePath() + "/" + fileName);
                            item.setDownloadNeeded(false);
                            frameItems.add(item);
                            matchFound = true;
                            break;
                        }
                    }
                    if (!matchFound) {
                        ArtItem item = new ArtItem();
                        item.setLocation(frameUrl);
                        item.setDownloadNeeded(true);
                        item.setFrame(false);
                        frameItems.add(item);

                    } else {
                        matchFound = false;
                    }
                }
            }
            // Dropped here so bitmaps from an earlier load are not reused against the rebuilt
            // lists.
            bitmapCache.clear();

            // A location with no "/" is a resource id, so the bundled image is used. Otherwise the
            // bitmap comes from the user's selected path.
            if (!((ArtItem) categoryItems.get(currentIndex)).getLocation().contains("/")) {
                mainBitmap = cropBitmapCenter(BitmapLoader.loadFromResource(this.getApplicationContext(),
                        EditorConfig.effectTabIcons[currentIndex]), 1, 1);
            } else {
                if (this.selectedPath != null) {
                    mainBitmap = cropBitmapCenter(BitmapLoader.loadFromPath(this.selectedPath), 1, 1);
                } else {
                    // With no selected path mainBitmap keeps its previous value, and the user only
                    // sees the toast.
                    Toast.makeText(activityContext, activityContext.getString(StringRes.image_load_failed), Toast.LENGTH_SHORT)
                            .show();


                }
            }

            if (hasBackground) {
                // Tab 0 means no frame, so no frame bitmap is loaded.
                if (currentTab == 0) {
                    defaultIcon = 0;
                } else {

                    ArtItem item = (ArtItem) this.frameItems.get(currentTab);

                    if (!item.getLocation().contains("/")) {

                        placeholderBitmap = BitmapLoader.loadFromResource(this.getApplicationContext(),
                                AssetCatalog.frameIds[currentTab]);

                    } else {
                        // A frame that still needs a download is not loaded here; loadedBitmap
                        // keeps its old value.
                        if (!item.isDownloadNeeded()) {

                            frameDownloadedPath = item.getLocation();
                            loadedBitmap = BitmapLoader.loadFromPath(frameDownloadedPath);
                        }
                    }
                }
            }

            // Only when returning from an activity result that came from the mask flow.
            if (this.isFromActivityResult && fromMask) {
                stickerBitmap = BitmapLoader.loadFromPath(this.framePath);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


        return "";
    }


    private void loadPreviewImage2() {
        try {
            // loadAndPrepare runs on the IO scheduler and the observer runs on the main thread, so
            // the views can be set inside onResult. The handle is added to compositeDisposable so
            // it can be cancelled with the others.
            this.compositeDisposable.add((TaskHandle) this.createLoadObservable()
                    .map(imagePath -> loadAndPrepare(this, (String) imagePath))
                    .subscribeOn(IoScheduler.io()).
                    observeOn(MainThreadScheduler.mainThread()).
                    subscribeWith(new ResultObserver() {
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

                                // currentTab is read when the result arrives, not when the load
                                // starts.
                                ArtItem item = (ArtItem) frameItems.get(currentTab);

                                if (!item.getLocation().contains("/")) {
                                    backgroundImage.setImageBitmap(placeholderBitmap);

                                } else {

                                    // Items not yet on disk are fetched first. Local ones show the
                                    // bitmap already decoded into loadedBitmap.
                                    if (item.isDownloadNeeded()) {
                                        downloadAndShowImage(item, currentTab);
                                    } else {
                                        backgroundImage.setImageBitmap(loadedBitmap);
                                    }
                                }

                                // Clears the pending mark once and refreshes only that row, so the
                                // list redraws that frame without its pending state.
                                if (item.isPending()) {
                                    item.setPending(false);
                                    framesAdapter.refreshItem(currentTab);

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
     * Same frame lookup as at the end of loadResourceLists, without the other setup. Always
     * returns "".
     */
    private String updateSelectedBitmap(String result) {

        ArtItem item = (ArtItem) frameItems.get(currentTab);

        if (!item.getLocation().contains("/")) {

            placeholderBitmap = BitmapLoader.loadFromResource(this.getApplicationContext(),
                    AssetCatalog.frameIds[currentTab]);

        } else {
            if (!item.isDownloadNeeded()) {

                frameDownloadedPath = item.getLocation();
                loadedBitmap = BitmapLoader.loadFromPath(frameDownloadedPath);
            }
        }

        return "";
    }

    private ValueStream createLoadObservable() {
        // One-item stream, so the chain in loadPreviewImage2 runs once per call.
        return ValueStream.just("");
    }

    private void openGallery() {
        try {

            Intent intent = new Intent(getApplicationContext(), GalleryActivity.class);
            intent.putExtra("fancy", true);
            // Request code 100 is what the result callback must check for. The flag is set only if
            // starting the gallery did not throw.
            startActivityForResult(intent, 100);
            galleryOpened = true;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides every open panel and shows only the frame list. Visibility is set before each
     * animation starts, so a view that is already in its target state is neither changed nor
     * animated.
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
     * The parameter hides the currentTab field; the index passed in is what is used. The 1-based
     * name means index 0 gives "name_art1". Creates the app folder under the files directory if it
     * does not exist.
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
}

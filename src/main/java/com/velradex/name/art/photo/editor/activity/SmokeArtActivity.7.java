package com.velradex.name.art.photo.editor.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.velradex.name.art.photo.editor.EditTextBackEvent;
import com.velradex.name.art.photo.editor.EditorConfig;
import com.velradex.name.art.photo.editor.custom_gallery.GalleryActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

import app.resources.ActivityCallback;
import app.resources.ArtItem;
import app.resources.EditorCallback;
import resources.PresetItem;
import resources.ResourceLists;
import app.resources.StringRes;

import app.sticker.ui.StickerCategoryFragment;
import adapter.EditorOptionAdapter;

import views.EditableStickerView;
import views.ShapeView;

public class SmokeArtActivity extends BaseActivity implements EditorOptionAdapter.OnMainItemListener, EditorOptionAdapter.OnFrameListener,
        EditableStickerView.StickerListener, ActivityCallback, EditorOptionAdapter.OnItemClickListener, ShapeView.OnShapeListener,
        EditorCallback, StickerCategoryFragment.OnStickerClickListener, EditTextBackEvent.OnBackListener, Serializable {

    public static int screenHeight;
    public static float globalScale;
    public static int globalIndex;
    private String[] assetUrls;
    private int canvasWidth;
    private int canvasHeight;
    private ImageView previewImage2;
    private Bitmap sourceBitmap;
    private DisplayMetrics screenMetrics;
    LinearLayout bottomPanel;
    private int currentPosition;
    float maxHeight;
    float maxWidth;
    private boolean hasCustomImage;
    private boolean galleryOpened;
    EditorOptionAdapter itemAdapter;
    private String artName;
    private String appDirPath;
    String smokePath;
    private String[] colorNames;
    private String[] fileNames;
    private String artPath;
    private String currentKey;
    private boolean hasForeground;
    private Integer[] colorPalette;
    private String[] fontNamesList;
    private boolean hasOverlay;
    private String[] fontNames;
    private CardView previewCard;
    private RecyclerView fontRecycler2;
    private RecyclerView effectList;
    private File bgDir;
    private Bitmap fileBitmap;
    private File tempFile;
    private SeekBar seekBar;
    private int pendingIndex;
    private ConstraintLayout rootLayout;
    private File downloadDir;
    private int editMode2;
    private String frameDownloadedPath;
    private int frameIndex;
    private Bitmap cropBitmap;
    private Bitmap networkBitmap;
    ImageView previewImage;
    private int columnCount;
    private Bitmap fgOverlayBitmap;
    private String[] shapeAssets;
    private String fgSource;
    private String savedPath;
    private boolean isAnimating;
    private String[] colorNames2;
    private File cacheDirectory;
    private Animation slideInAnimation;
    private Animation slideOutAnimation;
    private RelativeLayout layerPanel;
    String fontName;
    private DisplayMetrics displayMetrics;
    private RelativeLayout bottomPanel2;
    private File fgDir;
    private final ArrayList items;
    private final ArrayList artItems;
    private final ArrayList categories;
    private final int[] iconResIds;
    private int currentTab;
    private final disposable.DisposableBag disposables;
    private final SparseArray fragmentCache;
    private final ArrayList fragmentList;
    private final ArrayList enabledCategories;

    private String initSmokeData(String s) {
        try {
            float width = (float) screenMetrics.widthPixels;
            maxWidth = width;
            // Same 104 dp reservation as the target height below, so both limits agree on the
            // drawable area.
            maxHeight = ((float) screenMetrics.heightPixels) - utils.DimenUtils.dpToPx(SmokeArtActivity.this, 104);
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
            fontNamesList = ResourceLists.SMOKE_BG_URLS;
            fontNames = ResourceLists.SMOKE_NAMES;
            shapeAssets = ResourceLists.SMOKE_FILE_PATHS;
            assetUrls = ResourceLists.FOREGROUND_URLS;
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
            EditorConfig.targetHeight = screenHeight2 - utils.DimenUtils.dpToPx(SmokeArtActivity.this, 104);
            EditorConfig.ratioWidth = 1;
            EditorConfig.ratioHeight = 1;
            updatePresetName(currentPosition);
            int artIndex = 0;
            int frameIndexTmp = 0;
            int fontIndexTmp = 0;
            boolean matchFound = false;
            categories.clear();
            for (Integer resId : ResourceLists.OFFLINE_FONT_IDS) {
                ArtItem item = new ArtItem();
                item.setResId(resId);
                item.setSource("offline");
                item.setDownloadable(false);
                categories.add(item);
            }
            File[] downloadedFiles = downloadDir.listFiles();
            // listFiles returns null when the directory cannot be listed; requireNonNull turns
            // that into an exception, which the outer catch swallows before artItems is filled.
            Objects.requireNonNull(downloadedFiles);
            // An empty preset folder means nothing is downloaded, so every font path becomes a
            // downloadable item without scanning files.
            if (downloadedFiles.length == 0) {
                while (frameIndexTmp < ResourceLists.FONT_PATHS.length) {
                    ArtItem item = new ArtItem();
                    item.setResId(ResourceLists.FONT_RES_IDS[frameIndexTmp]);
                    item.setSource(ResourceLists.FONT_PATHS[frameIndexTmp]);
                    item.setDownloadable(true);
                    categories.add(item);
                    frameIndexTmp++;
                }
            } else {
                // A preset is offline once a file with its name has been downloaded
                File[] fileList = downloadDir.listFiles();
                while (fontIndexTmp < ResourceLists.FONT_PATHS.length) {
                    if (fileList != null) {
                        for (File file : fileList) {
                            String fontPath = ResourceLists.FONT_PATHS[fontIndexTmp];
                            String fontFileName = fontPath.substring(fontPath.lastIndexOf("/") + 1);
                            if (file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf("/") + 1).equals(fontFileName)) {
                                ArtItem item = new ArtItem();
                                item.setResId(ResourceLists.FONT_RES_IDS[fontIndexTmp]);
                                item.setSource("offline");
                                item.setDownloadable(false);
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
                        item.setResId(ResourceLists.FONT_RES_IDS[fontIndexTmp]);
                        item.setSource(ResourceLists.FONT_PATHS[fontIndexTmp]);
                        item.setDownloadable(true);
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
                artItem.setLocation(String.valueOf(colorPalette[artIndex]));
                artIndex++;
                artItem.setFileName("designfont" + artIndex + ".otf");
                artItem.setGroup(artName);
                artItem.setLocalPath("offline");
                artItem.setPreviewPath("offline");
                artItem.setDownloadable(false);
                artItems.add(artItem);
            }
            if (colorNames == null || colorNames.length == 0) {
                // fontNamesList, fontNames and shapeAssets are parallel arrays indexed together;
                // they must have equal length or this loop throws.
                for (int idx = 0; idx < fontNamesList.length; idx++) {
                    ArtItem artItem = new ArtItem();
                    artItem.setLocation(fontNamesList[idx]);
                    artItem.setFileName(fontNames[idx]);
                    artItem.setGroup(artName);
                    artItem.setLocalPath(shapeAssets[idx]);
                    // assetUrls is indexed by the same idx as fontNamesList, so it must be at
                    // least as long whenever it is non-empty; entries without "https" leave the
                    // preview path unset.
                    if (assetUrls != null && assetUrls.length > 0 && assetUrls[idx].contains("https")) {
                        artItem.setPreviewPath(assetUrls[idx]);
                    }
                    artItem.setDownloadable(true);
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
                            artItem.setLocation(bgDir.getAbsolutePath() + "/" + colorName);
                            String[] fileParts = shapeAssets[idx].split("/");
                            smokePath = tempFile.getAbsolutePath() + "/" + fileParts[6];
                            // An item is offline only when both its icon and its smoke file exist;
                            // an icon alone still yields a downloadable online item.
                            boolean exists = new File(smokePath).exists();
                            if (exists) {
                                artItem.setLocalPath(smokePath);
                                if (fgDir != null && assetUrls != null && assetUrls.length > 0 && assetUrls[idx].contains("https")) {
                                    String[] urlParts = assetUrls[idx].split("/");
                                    String fgFilePath = fgDir.getAbsolutePath() + "/" + urlParts[6];
                                    boolean fgExists = new File(fgFilePath).exists();
                                    if (fgExists) {
                                        artItem.setPreviewPath(fgFilePath);
                                    }
                                }
                                artItem.setGroup(artName);
                                artItem.setFileName(fontNames[idx]);
                                artItem.setDownloadable(false);
                                artItems.add(artItem);
                            } else {
                                ArtItem onlineItem = new ArtItem();
                                onlineItem.setLocation(fontNamesList[idx]);
                                onlineItem.setFileName(fontNames[idx]);
                                onlineItem.setGroup(artName);
                                onlineItem.setLocalPath(shapeAssets[idx]);
                                if (assetUrls != null && assetUrls.length > 0 && assetUrls[idx].contains("https")) {
                                    onlineItem.setPreviewPath(assetUrls[idx]);
                                }
                                onlineItem.setDownloadable(true);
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
                        onlineItem.setLocation(fontNamesList[idx]);
                        onlineItem.setFileName(fontNames[idx]);
                        onlineItem.setGroup(artName);
                        onlineItem.setLocalPath(shapeAssets[idx]);
                        if (assetUrls != null && assetUrls.length > 0 && assetUrls[idx].contains("https")) {
                            onlineItem.setPreviewPath(assetUrls[idx]);
                        }
                        onlineItem.setDownloadable(true);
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
                // itemResIds, itemUrls and itemNames are read by the same index and must be the
                // same length.
                for (int pi = 0; pi < itemResIds.length; pi++) {
                    try {
                        PresetItem presetItem = new PresetItem();
                        try {
                            presetItem.setUrl(itemUrls[pi]);
                        } catch (OutOfMemoryError oom) {
                            oom.printStackTrace();
                        }
                        presetItem.setResId(itemResIds[pi]);
                        presetItem.setName((String) itemNames.get(pi));
                        fragmentList.add(presetItem);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            File frameCacheDir = new File(EditorConfig.getStoragePath(getApplicationContext()) + "/" + EditorConfig.appName + "/.nameArtFrames");
            cacheDirectory = frameCacheDir;
            if (!frameCacheDir.exists()) {
                cacheDirectory.mkdirs();
            }
            fileNames = cacheDirectory.list((dir, name) -> matchesPngFilter(dir, name));
            for (Integer frameRes : ResourceLists.FRAME_RES_IDS) {
                ArtItem frameItem = new ArtItem();
                frameItem.setLocation(String.valueOf(frameRes));
                frameItem.setDownloadable(false);
                frameItem.setFrame(true);
                items.add(frameItem);
            }
            if (fileNames == null || fileNames.length == 0) {
                for (String framePath : ResourceLists.FRAME_PATHS) {
                    ArtItem framePathItem = new ArtItem();
                    framePathItem.setLocation(framePath);
                    framePathItem.setDownloadable(true);
                    framePathItem.setFrame(false);
                    items.add(framePathItem);
                }
            } else {
                boolean frameFound = false;
                for (String basePath : ResourceLists.FRAME_PATHS) {
                    for (String cachedFile : fileNames) {
                        String[] pathParts = basePath.split("/");
                        // Segment 5 of each frame URL is compared by suffix with cached file
                        // names, so a cached name that is a suffix of a longer URL segment also
                        // counts as a match.
                        if (pathParts[5].endsWith(cachedFile)) {
                            ArtItem cachedItem = new ArtItem();
                            cachedItem.setLocation(cacheDirectory.getAbsolutePath() + "/" + cachedFile);
                            cachedItem.setDownloadable(false);
                            items.add(cachedItem);
                            frameFound = true;
                            break;
                        }
                    }

                    // frameFound is reset after each base path so that one cached frame does not
                    // suppress the download fallback for the frames after it.
                    if (!frameFound) {
                        ArtItem fallbackItem = new ArtItem();
                        fallbackItem.setLocation(basePath);
                        fallbackItem.setDownloadable(true);
                        fallbackItem.setFrame(false);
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
                    sourceBitmap = cropBitmapToSize(utils.BitmapLoader.loadFile(artPath), 1, 1);
                }
                if (currentKey != null) {
                    fileBitmap = cropBitmapToSize(utils.BitmapLoader.loadFile(currentKey), 1, 1);
                } else {
                    columnCount = 0;
                }
            } else {
                // This branch indexes EditorConfig.smokeBackgroundIds and colorTabIcons with
                // currentPosition, so both arrays must be at least as long as the bundled entries
                // in artItems.
                sourceBitmap = cropBitmapToSize(utils.BitmapLoader.loadResource(getApplicationContext(), EditorConfig.smokeBackgroundIds[currentPosition]), 1, 1);
                fileBitmap = cropBitmapToSize(utils.BitmapLoader.loadResource(getApplicationContext(), EditorConfig.colorTabIcons[currentPosition]), 1, 1);
            }
            fragmentCache.clear();
            // The overlay frame is loaded only when one is active; index 0 means no frame and only
            // resets frameIndex.
            if (hasOverlay) {
                if (editMode2 == 0) {
                    frameIndex = 0;
                } else if (!((ArtItem) items.get(editMode2)).getPath().contains("/")) {
                    cropBitmap = utils.BitmapLoader.loadResource(getApplicationContext(), ResourceLists.FRAME_RES_IDS[editMode2]);
                } else if (!((ArtItem) items.get(editMode2)).isDownloadable()) {
                    frameDownloadedPath = ((ArtItem) items.get(editMode2)).getPath();
                    networkBitmap = utils.BitmapLoader.loadFile(frameDownloadedPath);
                }
            }
            if (hasCustomImage && hasForeground) {
                fgOverlayBitmap = utils.BitmapLoader.loadFile(fgSource);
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
            disposables.add((disposable.Subscription) createFilterSource().map(value -> prepareFrameBitmaps(this, (String) value))
                    .subscribeOn(scheduler.IoScheduler.io()).observeOn(mainthread.MainThreadScheduler.mainThread())
                    .subscribe(new observer.ResultObserver() {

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
                        } else if (currentItem.isDownloadable()) {
                            downloadImage(currentItem, editMode2);
                        } else {
                            previewImage2.setImageBitmap(networkBitmap);
                        }
                        // The adapter row is refreshed once, after which the flag is cleared so
                        // later results do not redraw it again.
                        if (currentItem.needsRefresh()) {
                            currentItem.setNeedsRefresh(false);
                            itemAdapter.refreshItem(editMode2);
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
            cropBitmap = utils.BitmapLoader.loadResource(getApplicationContext(), ResourceLists.FRAME_RES_IDS[editMode2]);
        } else if (!currentItem.isDownloadable()) {
            frameDownloadedPath = currentItem.getPath();
            networkBitmap = utils.BitmapLoader.loadFile(frameDownloadedPath);
        }
        return "";
    }

    /**
     * Emits a single empty value so the map step runs exactly once per subscription.
     */
    private stream.Stream createFilterSource() {
        return stream.Stream.of("");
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

}

package com.velradex.name.art.photo.editor.activity;

import adapter.EditorOptionAdapter;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.cardview.widget.CardView;
import app.photo.backgrounds.BackgroundPickerFragment;
import app.resources.ActivityCallback;
import app.resources.ArtItem;
import app.resources.AssetCatalog;
import app.resources.EditorCallback;
import app.resources.FontItem;
import app.resources.ResourceIds;
import app.resources.StringRes;
import app.resources.TemplateItem;
import app.sticker.ui.StickerCategoryFragment;
import com.velradex.name.art.photo.editor.EditTextBackEvent;
import com.velradex.name.art.photo.editor.EditorConfig;
import com.velradex.name.art.photo.editor.seekBar.ColorPickerSeekBar;
import sticker.EditableStickerView;
import utils.BitmapLoader;
import utils.DimenUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

public class PhotoInTextActivity extends BaseActivity implements EditorOptionAdapter.OnMainItemListener, EditorOptionAdapter.OnFrameListener,
        EditableStickerView.StickerListener, EditorOptionAdapter.OnDotListener, EditorCallback,
        BackgroundPickerFragment.Listener, ActivityCallback, StickerCategoryFragment.OnStickerClickListener,
        AdapterView.OnItemSelectedListener, EditTextBackEvent.OnBackListener {
    /**
     * Static and mutable, so its value carries across instances of this activity.
     */
    public static int currentStyle = 1;

    private DisplayMetrics displayMetrics2;

    private int canvasWidth;
    private int canvasHeight;

    private String[] colorNames;

    private String selectedText;
    private String currentText2;
    private int initialSelection;

    private final ArrayList fragmentList = new ArrayList<>();
    private final ArrayList fragmentStack;
    private final ArrayList categoryItems;
    private final ArrayList fontItemList;

    private View borderView;

    private ImageView previewImage;
    private Bitmap backgroundBitmap;

    private ColorPickerSeekBar colorSeekBar;
    private int framePosition;
    private int alignValue;
    private Bitmap frameBitmap;
    private Bitmap remoteFrameBitmap;
    private String frameDownloadedPath;
    private boolean alignLeft;
    private final u7.a_2 subscriptions;
    RelativeLayout backgroundLayout;

    ArrayList itemList;
    private CardView toolCard;
    private String imagePath;
    private String imagePath2;
    private String glowName;
    private String[] categoryNames;
    private String backgroundPath;
    private int animalTabIndex;
    ImageView previewImage2;
    private boolean fromGallery;
    private boolean defaultBackground;
    private boolean colorMode;
    private boolean hasFilePath;
    private String finalPath;
    private boolean activityResultPending;
    private boolean hasKeyFrame;
    private Bitmap resultBitmap;

    private final SparseArray bitmapCache;
    private final ArrayList downloadedNames;
    private String cacheDirPath;
    private File framesDir;
    private File fontDir;


    // Builds the template, preset, frame and font lists and loads the bitmaps needed for the preview.
    private String loadResources(String s1) {
        try {
        try {
            File atleast_one = new File(EditorConfig.resolveFilesDir(getApplicationContext()) + File.separator + EditorConfig.STORAGE_FOLDER);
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
            EditorConfig.SCREEN_WIDTH = displayMetrics.widthPixels;
            EditorConfig.SCREEN_HEIGHT = displayMetrics.heightPixels - DimenUtils.dpToPixels(
                    this.getApplicationContext(), 104);
            EditorConfig.ROW_COUNT = 1;
            EditorConfig.GRID_COLUMNS = 1;

            categoryItems.clear();
            TemplateItem item = new TemplateItem();
            item.setTitleId(ResourceIds.builtInTemplate);
            item.setUrl("offline");
            item.setLabel("null");

            // The built-in template is always entry 0, ahead of any catalog entry.
            categoryItems.add(item);
            File flyer = new File(EditorConfig.getStoragePath(getApplicationContext()) + File.separator + EditorConfig.STORAGE_FOLDER);

            if (!flyer.exists()) flyer.mkdirs();
            File[] zipfile = flyer.listFiles();
            // With no stored entries, or an unreadable folder, every catalog template is offered
            // for download.
            if (zipfile == null || zipfile.length == 0) {
                for (int i = 0; i < AssetCatalog.templateTitleIds.length; i++) {

                    item = new TemplateItem();
                    item.setTitleId(AssetCatalog.templateTitleIds[i]);
                    item.setUrl(AssetCatalog.photoTextUrls[i]);
                    item.setLabel("Download");

                    categoryItems.add(item);
                }
            } else {
                if (AssetCatalog.photoTextUrls.length > 0) {
                    boolean advancePosition;


                    // templateTitleIds and photoTextUrls are read at the same index, so
                    // photoTextUrls must be at least as long as templateTitleIds.
                    for (int j = 0; j < AssetCatalog.templateTitleIds.length; j++) {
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
                                item.setTitleId(AssetCatalog.templateTitleIds[j]);
                                item.setUrl("offline");
                                item.setLabel("null");

                                categoryItems.add(item);

                                advancePosition = false;
                                break;
                            }
                        }
                        if (advancePosition) {
                            item = new TemplateItem();
                            item.setTitleId(AssetCatalog.templateTitleIds[j]);
                            item.setUrl(AssetCatalog.photoTextUrls[j]);
                            item.setLabel("Download");

                            categoryItems.add(item);

                        }

                    }

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            cacheDirPath = EditorConfig.getStoragePath(getApplicationContext()) + "/" + EditorConfig.STORAGE_FOLDER;

            boolean shouldInitializeFonts;
            int i;
            this.loadFontItems();
            if (downloadedNames.size() <= 0) {

                // presetIcons, presetResIds and presetNames are read at the same index, so they
                // must be at least as long as presetResIds. A failing entry is skipped and does
                // not stop the loop.
                for (i = 0; i < presetResIds.length; i++) {
                    try {
                        FontItem thai = new FontItem();
                        try {
                            thai.setPreviewRes(presetIcons[i]);
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        }
                        thai.setResId(presetResIds[i]);
                        thai.setName((String) presetNames.get(i));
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
                    for (String name : selectedNames) {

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

            String departing = EditorConfig.getStoragePath(this.getApplicationContext()) + "/" + EditorConfig.STORAGE_FOLDER
                    + "/.nameArtFrames";
            this.framesDir = new File(departing);
            if (!this.framesDir.exists()) {
                this.framesDir.mkdirs();
            }
            this.colorNames = framesDir.list(PhotoInTextActivity::acceptPngFilter);


            // Built-in frames are added first, so position i in fragmentList matches
            // frameResIds[i]. Frame loading below relies on this order when it looks up
            // frameResIds[framePosition].
            for (i = 0; i < AssetCatalog.frameResIds.length; i++) {
                ArtItem thai = new ArtItem();
                thai.setPath(String.valueOf(AssetCatalog.frameResIds[i]));
                thai.setBuiltIn(false);
                thai.setEnabled(true);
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

                        thai.setBuiltIn(false);
                        this.fragmentList.add(thai);

                        foundDownloaded = true;
                        break;
                    }
                    // A frame with no downloaded file keeps its URL as path and is added disabled.
                    if (!foundDownloaded) {

                        ArtItem thai = new ArtItem();
                        thai.setPath(designFile);
                        thai.setBuiltIn(true);
                        thai.setEnabled(false);
                        this.fragmentList.add(thai);
                    }
                }


            } else {
                for (String designFile : AssetCatalog.frameUrls) {
                    ArtItem thai = new ArtItem();
                    thai.setPath(designFile);
                    thai.setBuiltIn(true);
                    thai.setEnabled(false);
                    this.fragmentList.add(thai);
                }
            }
            String s3 = EditorConfig.getStoragePath(this.getApplicationContext()) + "/" + EditorConfig.STORAGE_FOLDER
                    + "/.nameArtPresetFonts";
            this.fontDir = new File(s3);
            if (!fontDir.exists()) {
                this.fontDir.mkdirs();
            }
            fontItemList.clear();

            // Offline fonts come first, then one entry per fontUrls index, in catalog order.
            for (i = 0; i < AssetCatalog.integerIdsTenth.length; i++) {

                ArtItem tamil = new ArtItem();
                tamil.setResId(AssetCatalog.integerIdsTenth[i]);
                tamil.setUrl("offline");
                tamil.setBuiltIn(false);
                fontItemList.add(tamil);
            }

            shouldInitializeFonts = false;
            // requireNonNull throws if listFiles returns null, for example when fontDir could not
            // be created. The catch below then skips the rest, including background loading.
            if (Objects.requireNonNull(fontDir.listFiles()).length == 0) {
                for (i = 0; i < AssetCatalog.fontUrls.length; i++) {


                    ArtItem thai2 = new ArtItem();
                    // integerIdsEleventh is read at the same index as fontUrls.
                    thai2.setResId(AssetCatalog.integerIdsEleventh[i]);
                    thai2.setUrl(AssetCatalog.fontUrls[i]);
                    thai2.setBuiltIn(true);
                    fontItemList.add(thai2);
                }

            } else {
                File[] alphabet = fontDir.listFiles();

                for (i = 0; i < AssetCatalog.fontUrls.length; i++) {

                    if (alphabet != null) {

                        for (File file : alphabet) {
                            String fontPath = AssetCatalog.fontUrls[i];
                            String fontName = fontPath.substring(fontPath.lastIndexOf("/") + 1);

                            if (file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf("/") + 1).equals(fontName)) {
                                ArtItem tamil2 = new ArtItem();
                                tamil2.setResId(AssetCatalog.integerIdsEleventh[i]);
                                tamil2.setUrl("offline");
                                tamil2.setBuiltIn(false);
                                fontItemList.add(tamil2);
                                shouldInitializeFonts = true;
                                break;
                            }
                        }
                    }
                    if (!shouldInitializeFonts) {

                        ArtItem tamil3 = new ArtItem();
                        tamil3.setResId(AssetCatalog.integerIdsEleventh[i]);
                        tamil3.setUrl(AssetCatalog.fontUrls[i]);
                        tamil3.setBuiltIn(true);
                        fontItemList.add(tamil3);

                    } else {
                        shouldInitializeFonts = false;
                    }
                }

            }
            backgroundBitmap = BitmapLoader.loadFromResource(getApplicationContext(), ResourceIds.defaultBackground);
            // Scaling to a fixed 400x400 ignores the source aspect ratio.
            backgroundBitmap = Bitmap.createScaledBitmap(backgroundBitmap, 400, 400, true);

            bitmapCache.clear();

            if (hasKeyFrame) {
                if (framePosition != 0) {

                    // framePosition indexes fragmentList. A path without "/" marks a built-in
                    // entry, and that index is reused directly into frameResIds.
                    ArtItem thai3 = (ArtItem) fragmentList.get(framePosition);
                    if (!(thai3.getPath().contains("/"))) {
                        frameBitmap = BitmapLoader.loadFromResource(this.getApplicationContext(), AssetCatalog.frameResIds[framePosition]);

                    } else if (!thai3.isDownloaded())
                    {
                        frameDownloadedPath = thai3.getPath();

                        Bitmap tamil = BitmapLoader.loadFromPath(frameDownloadedPath);
                        remoteFrameBitmap = tamil;
                    }

                } else {
                    // Position 0 resets alignValue instead of loading a frame bitmap.
                    alignValue = 0;

                }
            }

            // resultBitmap is loaded only when a result is pending and a file path was recorded.
            if (activityResultPending && hasFilePath) {
                resultBitmap = BitmapLoader.loadFromPath(finalPath);
            }
            if (defaultBackground) {
                backgroundBitmap = BitmapLoader.loadFromResource(this.getApplicationContext(), ResourceIds.defaultBackground);
                backgroundBitmap = Bitmap.createScaledBitmap(backgroundBitmap, 400, 400, true);


            } else if (!colorMode) {
                if (fromGallery) {

                    backgroundBitmap = BitmapLoader.loadFromPath(backgroundPath);

                } else {

                    // A path containing the file-path marker is loaded from storage. Any other
                    // value must be a resource id in decimal text, because it is passed to
                    // Integer.parseInt. A NumberFormatException there is caught by the handler
                    // below, which leaves backgroundBitmap at the default scaled image.
                    if (backgroundPath.contains(getString(StringRes.filePathMarker))) {
                        backgroundBitmap = BitmapLoader.loadFromPath(backgroundPath);
                        return "";
                    }
                    backgroundBitmap = BitmapLoader.loadFromResource(this.getApplicationContext(), Integer.parseInt(backgroundPath));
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
            // loadResources runs inside l(...), and d(...) receives its result. d(...) reads
            // frameBitmap, remoteFrameBitmap and fragmentList, so it must only run after
            // loadResources has filled them. The returned subscription is kept in subscriptions.
            subscriptions.d((u7.b_2) createPreviewObservable().l(s1 -> loadResources((String) s1))

                    .r(h8.a_2.b())

                    .m(t7.a_2.a())

                    .s(new f8.a_2<String>() {
                        @Override
                        public void d(String result) {

                            try {
                                // This mirrors the branching in loadResources. A path without "/"
                                // shows frameBitmap, a downloaded item goes through applyFrame,
                                // and otherwise remoteFrameBitmap is shown.
                                ArtItem artItem = (ArtItem) fragmentList.get(framePosition);
                                if (!artItem.getPath().contains("/")) {
                                    previewImage.setImageBitmap(frameBitmap);
                                } else if (artItem.isDownloaded()) {
                                    applyFrame(artItem, framePosition);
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
                        public void a() {
                        }

                        @Override
                        protected void e() {
                            super.e();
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
            frameBitmap = BitmapLoader.loadFromResource(this.getApplicationContext(), AssetCatalog.frameResIds[framePosition]);
        } else if (!artItem.isDownloaded()) {
            frameDownloadedPath = artItem.getPath();

            Bitmap tamil = BitmapLoader.loadFromPath(frameDownloadedPath);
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
    public void onTextChosen(String replacement, int alignment, String fontPath) {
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

}

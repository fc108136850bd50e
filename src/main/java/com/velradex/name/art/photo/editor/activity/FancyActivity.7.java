package com.velradex.name.art.photo.editor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import com.velradex.name.art.photo.editor.EditTextBackEvent;
import com.velradex.name.art.photo.editor.EditorConfig;
import com.velradex.name.art.photo.editor.custom_gallery.GalleryActivity;
import com.velradex.name.art.photo.editor.seekBar.ColorPickerSeekBar;
import com.velradex.name.art.photo.editor.seekBar.DiscreteSeekBar;
import adapter.EditorOptionAdapter;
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
import utils.BitmapLoader;
import utils.DimenUtils;
import views.EditableStickerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

public class FancyActivity extends BaseActivity
        implements EditorOptionAdapter.OnMainItemListener,
        EditorOptionAdapter.OnFrameListener,
        EditableStickerView.StickerListener,
        EditorOptionAdapter.OnDotListener,
        EditorCallback,
        BackgroundPickerFragment.Listener,
        ActivityCallback,
        StickerCategoryFragment.OnStickerClickListener,
        EditTextBackEvent.BackListener {

    public static int currentMode = 1;
    Bitmap loadedBitmap;
    RelativeLayout backgroundLayout;
    LinearLayout toolbarLayout;
    private Animation slideInAnimation;
    private Animation slideOutAnimation;
    private String[] frameFiles;
    private ImageView previewImage;
    private RelativeLayout overlayLayout2;
    private final ArrayList frameEntries;
    private File framesDir;
    private String frameFilePath;
    private ImageView overlayImage;
    private Bitmap framePreviewBitmap;
    private RecyclerView fontRecycler;
    private CardView cardContainer;
    private ColorPickerSeekBar colorSeekBar;
    private ColorPickerSeekBar colorPickerSeekBar;
    private DiscreteSeekBar opacitySeekBar;
    private EditTextBackEvent textInput;
    private DisplayMetrics displayMetrics2;
    private final ArrayList stickerCategories;
    private int[] colorValues;
    private String backgroundPath;
    private String backgroundPath2;
    private String imagePath2;
    private int effectWidth;
    private int effectHeight;
    private RelativeLayout fontPanel;
    private RecyclerView stickerRecycler;
    private File presetFontsDir;
    private final ArrayList fontEntries;
    private FontAdapter fontAdapter;
    private Bitmap defaultFrameBitmap;
    private int fontPosition = 0;
    private RelativeLayout colorPanel;
    private GradientAdapter colorAdapter;
    private int gradientPosition = -1;
    private int savedSaturation;
    private int savedHue;
    private float shadowProgress;
    private boolean hasGradient;
    private String downloadedImageUri;
    private Bitmap backgroundBitmap2;
    private Bitmap backgroundBitmap;
    private boolean isColorBackground;
    private final SparseArray frameCache;
    private String cacheRoot;
    private int frameIndex;
    private boolean isCustomImage;
    private DiscreteSeekBar blurSeekBar;
    private int progressValue;
    private Bitmap blurredBitmap;
    private int blurLevel;
    private final ArrayList downloadedNames;
    private final ArrayList items;
    private final u7.a_2 disposables2;
    private View overlayView;
    private boolean isApplying;
    private boolean isLoading;
    private boolean hasSelectedFrame;
    private int selectedIndex;
    private boolean hasBackground;
    private boolean fancyGalleryOpened;
    private boolean hasError;
    private int pageIndex;

    int defaultMode = 1;
    int defaultStyle = 0;

    private void updatePreview() {

        try {
            // Runs buildStickerSource off the main thread, then hands the result back to the main
            // thread, where the frame overlay is updated. The subscription is held in disposables2
            // so it can be disposed together with the others.
            disposables2.d((u7.b_2) createObservable().l(value -> buildStickerSource(this, (String) value)).r(h8.a_2.b()).m(t7.a_2.a()).s(new f8.a_2() {
                @Override
                public void a() {
                }

                @Override
                protected void e() {
                    super.e();
                }

                @Override
                public void d(Object t) {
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
                                if (frame.needsDownload()) {
                                    // A frame that is still remote has no preview bitmap yet, so
                                    // it goes through the normal selection path instead.
                                    applySelectedItem(frame, selectedIndex);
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

            EditorConfig.SCREEN_WIDTH = effectWidth;
            // The usable editor height leaves out 104 dp of fixed chrome. On a 1920 px tall screen
            // at density 3.0 that is 1920 - 312 = 1608 px.
            EditorConfig.SCREEN_HEIGHT = effectHeight - DimenUtils.toPixels(this, 104);
            EditorConfig.ROW_COUNT =1;
            EditorConfig.GRID_COLUMNS = 1;

            // Cleared first so a repeated load does not duplicate the built-in templates. The
            // frame and sticker lists are not cleared here, so they grow on every call.
            items.clear();
            for (Integer integer : AssetCatalog.builtInDesignFontIds) {
                TemplateItem ids = new TemplateItem();
                ids.setId(integer);
                ids.setSource("offline");
                ids.setLabel("null");
                items.add(ids);
            }

            File templateStorage = new File(EditorConfig.getStoragePath(getApplicationContext()) + File.separator + EditorConfig.STORAGE_FOLDER);
            if (!templateStorage.exists()) {
                templateStorage.mkdirs();
            }

            File[] availableTemplates = templateStorage.listFiles();
            // listFiles returns null when the folder cannot be read. In that case every remote
            // template is offered as "Download".
            if(availableTemplates == null || availableTemplates.length == 0) {
                for (int i = 0; i < AssetCatalog.designFontIds.length; i++) {
                    TemplateItem id = new TemplateItem();
                    id.setId(AssetCatalog.designFontIds[i]);
                    id.setSource(AssetCatalog.designFontUrls[i]);
                    id.setLabel("Download");
                    items.add(id);
                }
            } else {
                if(AssetCatalog.designFontUrls.length > 0) {
                    // skipped resets at the end of each outer pass, so a match for one template
                    // never marks the next one as downloaded.
                    boolean skipped = false;
                    for (int i = 0; i < AssetCatalog.designFontIds.length; i++) {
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
                               id.setId(AssetCatalog.designFontIds[i]);
                               id.setSource("offline");
                               id.setLabel("null");
                               items.add(id);
                               skipped = true;

                               break;
                           }
                       }
                       if(!skipped) {
                           TemplateItem ids = new TemplateItem();
                           ids.setId(AssetCatalog.designFontIds[i]);
                           ids.setSource(AssetCatalog.designFontUrls[i]);
                           ids.setLabel("Download");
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
            cacheRoot = EditorConfig.getStoragePath(getApplicationContext()) + "/" + EditorConfig.STORAGE_FOLDER;

            refreshLists();

            // When some sticker categories are already on disk, every key in categoryKeys is still
            // loaded once, whether or not it matched. With no downloads, the bundled categories
            // are listed from categoryPaths, categoryPreviews and categoryNames, and these three
            // are expected to line up index by index.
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
                    for (int j = 0; j < categoryPaths.length; j++) {
                        try {
                            FontItem folder = new FontItem();

                            // A preview that runs out of memory only loses its thumbnail. The
                            // category is still added.
                            try {
                                folder.setPreview(categoryPreviews[j]);
                            } catch (OutOfMemoryError e) {
                                e.printStackTrace();
                            }

                            folder.setPath(categoryPaths[j]);
                            folder.setName((String) categoryNames.get(j));
                            stickerCategories.add(folder);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
            }

            String frameStoragePath = EditorConfig.getStoragePath(getApplicationContext()) + "/" + EditorConfig.STORAGE_FOLDER + "/.nameArtFrames";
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
                for (Integer ids : AssetCatalog.builtInFrameIds) {
                    ArtItem frame = new ArtItem();
                    frame.setPath(String.valueOf(ids));
                    frame.setNeedsDownload(false);
                    frame.setBuiltIn(true);
                    frameEntries.add(frame);
                }


                if (frameFiles == null || frameFiles.length == 0) {
                    for (String url : AssetCatalog.frameUrls) {
                        ArtItem frames = new ArtItem();
                        frames.setPath(url);
                        frames.setNeedsDownload(true);
                        frames.setBuiltIn(false);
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
                                frames.setNeedsDownload(false);
                                frameEntries.add(frames);
                                skip = true;
                                break;
                            }
                        }
                        if (!skip) {
                            ArtItem frames = new ArtItem();
                            frames.setPath(url);
                            frames.setNeedsDownload(true);
                            frames.setBuiltIn(false);
                            frameEntries.add(frames);
                        }

                        skip = false;
                    }

                }

            String presetFontPath = EditorConfig.getStoragePath(getApplicationContext()) + "/" + EditorConfig.STORAGE_FOLDER + "/.nameArtPresetFonts";
            presetFontsDir = new File(presetFontPath);

            if (!presetFontsDir.exists()) {
                presetFontsDir.mkdirs();
            }

            fontEntries.clear();
            for (Integer id : AssetCatalog.builtInFontIds) {
                ArtItem glideId = new ArtItem();
                glideId.setId(id);
                glideId.setSource("offline");
                glideId.setNeedsDownload(false);
                fontEntries.add(glideId);
            }

            File[] localFiles = presetFontsDir.listFiles();
           // requireNonNull throws if the fonts folder cannot be listed. That exception skips
           // every later step of this method, including the frame and background preloading.
           if(Objects.requireNonNull(localFiles).length == 0){
               for (int k = 0; k < AssetCatalog.fontUrls.length; k++) {
                   ArtItem fonts = new ArtItem();
                   fonts.setId(AssetCatalog.fontIds[k]);
                   fonts.setSource(AssetCatalog.fontUrls[k]);
                   fonts.setNeedsDownload(true);
                   fontEntries.add(fonts);
               }
           } else {
               // The folder is listed a second time here. The files array is the one used for
               // matching.
               File[] files = presetFontsDir.listFiles();
               boolean skipped = false;

                   for (int l = 0; l < AssetCatalog.fontUrls.length; l++) {
                       if(files != null) {
                           for (File file : files) {
                               String url = AssetCatalog.fontUrls[l];
                               String filename = url.substring(url.lastIndexOf("/")+1);
                               // A font counts as downloaded when some file in the folder has
                               // exactly the last path segment of its URL as its name.
                               if(file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf("/")+1).equals(filename)){
                                   ArtItem fonts = new ArtItem();
                                   fonts.setId(AssetCatalog.fontIds[l]);
                                   fonts.setSource("offline");
                                   fonts.setNeedsDownload(false);
                                   fontEntries.add(fonts);
                                   skipped = true;
                                   break;

                               }
                           }

                       }
                       if(!skipped) {
                           ArtItem fonts = new ArtItem();
                           fonts.setId(AssetCatalog.fontIds[l]);
                           fonts.setSource(AssetCatalog.fontUrls[l]);
                           fonts.setNeedsDownload(true);
                           fontEntries.add(fonts);
                       }
                       // Reset for each font URL, so a match only applies to the URL being
                       // checked.
                       skipped = false;

                   }

               }


            loadFrameLists();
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
                            defaultFrameBitmap = BitmapLoader.loadResource(getApplicationContext(), AssetCatalog.builtInFrameIds[selectedIndex]);
                        } else if (!frame.needsDownload()) {
                            frameFilePath = frame.getPath();
                            framePreviewBitmap = BitmapLoader.loadFromPath(frameFilePath);
                        }

                }
            }

           if(isLoading) {
               if (hasBackground) {
                    backgroundBitmap2 = BitmapLoader.loadFromPath(backgroundPath2);
               }
           }
            if(isCustomImage) {
               backgroundBitmap = BitmapLoader.loadResource(getApplicationContext(), ResourceIds.defaultBackground);
               // The default background is scaled to 400x400 whatever its original size.
               backgroundBitmap = Bitmap.createScaledBitmap(backgroundBitmap, 400, 400, true);
            } else if(!isColorBackground) {
                if(hasGradient) {
                    backgroundBitmap = BitmapLoader.loadFromPath(backgroundPath);
                } else if(backgroundPath.contains(this.getString(StringRes.customLabel))) {
                    backgroundBitmap = BitmapLoader.loadFromPath(backgroundPath);
                } else {
                    backgroundBitmap = BitmapLoader.loadResource(getApplicationContext(), Integer.parseInt(backgroundPath));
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
            defaultFrameBitmap = BitmapLoader.loadResource(getApplicationContext(), AssetCatalog.builtInFrameIds[selectedIndex]);
        } else if (!frame.needsDownload()) {
            frameFilePath = frame.getPath();
            framePreviewBitmap = BitmapLoader.loadFromPath(frameFilePath);
        }
        return "";
    }

    private String loadSelectedBackground(String task) {
        try {
            backgroundBitmap = BitmapLoader.loadFromPath(backgroundPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private void applyBlurBackground2() {
        try {
            // Background counterpart of updatePreview. The source is built off the main thread,
            // and the completion callback a() applies the background on the main thread.
            disposables2.d((u7.b_2) createObservable().l(value -> buildBackgroundSource(this, (String) value)).r(h8.a_2.b()).m(t7.a_2.a()).s(new f8.a_2() {
                @Override
                public void a() {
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

                            // The 0.3 passed to blurBitmap comes before blurLevel. Progress 0
                            // skips blurring and shows the bitmap as it is.
                            backgroundLayout.setBackgroundDrawable(new BitmapDrawable(blurBitmap(backgroundBitmap, 0.3f, blurLevel)));

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                protected void e() {
                    super.e();
                }

                @Override
                public void d(Object t) {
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

    private r7.b_2 createObservable() {
        // A single empty-string emission used only to start a chain on a background thread. The
        // value itself is ignored by the task methods.
        return r7.b_2.k("");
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
            fontAdapter.k(fontPosition);
            this.fontAdapter.j();
        }

        if (colorAdapter != null) {
            gradientPosition = sticker.getGradientPosition();
            colorAdapter.k(gradientPosition);
            colorAdapter.j();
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
            loadedBitmap = BitmapLoader.loadUri(getApplicationContext(), Uri.parse(downloadedImageUri));
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            // On OutOfMemoryError the load is retried once with maxSize set to 400. maxSize is
            // shared static state, so it is put back to 800 on every path before any other load
            // runs.
            BitmapLoader.maxSize = 400;
            try {
                loadedBitmap = BitmapLoader.loadUri(getApplicationContext(), Uri.parse(downloadedImageUri));
            } catch (OutOfMemoryError error) {
                BitmapLoader.maxSize = 800;
                error.printStackTrace();
            }
        }
        BitmapLoader.maxSize = 800;


        if (loadedBitmap != null) {
            int rotation = BitmapLoader.readOrientation(getApplicationContext(), Uri.parse(downloadedImageUri));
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
            backgroundBitmap2 = BitmapLoader.loadFromPath(backgroundPath2);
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

}

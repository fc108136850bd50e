package com.velradex.name.art.photo.editor.activity;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.velradex.name.art.photo.editor.EditTextBackEvent;
import com.velradex.name.art.photo.editor.EditorConfig;
import com.velradex.name.art.photo.editor.custom_gallery.GalleryActivity;
import com.velradex.name.art.photo.editor.seekBar.ColorPickerSeekBar;
import com.velradex.name.art.photo.editor.seekBar.DiscreteSeekBar;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Objects;

import adapter.EditorOptionAdapter;
import app.resources.ActivityCallback;
import app.resources.ArtItem;
import app.resources.AssetCatalog;
import app.resources.EditorCallback;
import common.StickerCategory;
import app.resources.StringRes;
import disposables.Subscription;
import disposables.SubscriptionGroup;
import mainthread.MainThreadSchedulers;
import observers.ResultObserver;
import schedulers.BackgroundSchedulers;
import app.sticker.ui.StickerCategoryFragment;
import stream.ValueStream;
import text.ColorController;
import text.FontPickerDialog;
import text.TextController;
import text.TextStickerView;
import utils.BitmapLoader;
import utils.DimenUtils;

public class NameArtActivity extends BaseActivity implements EditorOptionAdapter.OnMainItemListener, EditorOptionAdapter.OnFrameListener, TextStickerView.StickerListener, EditorOptionAdapter.OnDotListener, FontPickerDialog.ItemListener, EditorCallback, ActivityCallback, StickerCategoryFragment.OnStickerClickListener, EditTextBackEvent.BackListener {
    /**
     * Static and shared by every instance, so a new activity sees the last scale that was chosen.
     */
    public static int defaultScale = 1;
    public static int displayHeight;
    public static float screenRatio;
    public static int displayWidth;
    private ArrayList fileList;
    private WeakReference contextRef;
    private String baseDir;
    private CardView fontCard;
    private int selectedArtIndex;
    private EditTextBackEvent editText;
    private boolean hasFrame;
    private boolean hasCustomImage;
    private String[] frameFiles;
    private boolean galleryOpened;
    private File framesDir;
    private boolean customImageLoaded;
    private int appliedFrame;
    private String artName;
    private String[] iconFiles;
    private ColorPickerSeekBar colorSeekBar;
    private String backgroundPath;
    private ColorPickerSeekBar secondColorSeekBar;
    private File artDir;
    private int fontPosition2;
    private Integer[] presetThumbIds;
    private String frameDownloadedPath;
    private String[] iconUrls;
    private RecyclerView colorRecyclerView;
    private Bitmap localThumb;
    private String[] presetFontUrls;
    private RecyclerView colorRecycler;
    private Bitmap remoteThumb;
    private String customImagePath;
    private Bitmap customImage;
    private File iconsDir;
    private int textColorProgress;
    private File fontDir;
    private int alphaProgress;
    private boolean fileExists;
    private FontAdapter fontAdapter;
    private float textShadowProgress;
    Animator revealAnimator;
    private EffectAdapter gradientAdapter;
    private RelativeLayout colorPanel2;
    ImageView previewImage;
    private RelativeLayout colorPanel3;
    private DiscreteSeekBar sizeSeekBar;
    ConstraintLayout rootLayout;
    private RecyclerView stickerRecycler;
    private int selectedTool;
    private Animation slideInAnimation;
    private Animation slideOutAnimation;
    private Typeface designFont;
    private LinearLayout textOptionsLayout;
    private File cacheDir2;
    String iconsPath;
    private LinearLayout frameOptionsLayout;
    private CardView selectedCard;
    private int stickerCount;
    private ImageView backgroundImage;
    LinearLayout bottomToolbar;
    private Bitmap sourceBitmap1;
    private String imageUri;
    Bitmap imageToBitmap;
    private TextController textController;
    private ColorController effectController;
    private final ArrayList presetItems;
    private final ArrayList fontItems;
    private int fontPosition;
    private int gradientPosition;
    private final SubscriptionGroup compositeDisposable;
    float textSize;
    private final SparseArray bitmapCache;
    private final ArrayList stickerCategories;
    private final ArrayList downloadedCategories;
    private final ArrayList frameItems;

    class BackgroundBlurTask extends AsyncTask<String, String, Bitmap> {
        private final int blurLevel;

        BackgroundBlurTask(int i3) {
            this.blurLevel = i3;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Bitmap doInBackground(String... strArr) {
            // Level 0 uses the source bitmap itself, with no blur pass and no copy.
            if (this.blurLevel == 0) {
                NameArtActivity.this.blurredBackground = NameArtActivity.this.sourceBitmap1;
            } else {
                // The 0.3 factor and the blur level are handed to blurBitmap; a higher level asks
                // for a stronger blur.
                NameArtActivity.this.blurredBackground = NameArtActivity.this.blurBitmap(NameArtActivity.this.sourceBitmap1, 0.3f, this.blurLevel);
            }
            // The result is passed through the field, not the return value, so onPostExecute reads
            // blurredBackground and ignores its argument.
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            NameArtActivity.this.canvasLayout.setBackgroundDrawable(new BitmapDrawable(NameArtActivity.this.blurredBackground));
        }

        @Override
        protected void onProgressUpdate(String... strArr) {
        }
    }

    private String prepareFontFiles(String str) {
        try {
            this.designFont = Typeface.createFromAsset(getAssets(), "fonts/designfont1.otf");
            File storageDir = new File(EditorConfig.resolveFilesDir(getApplicationContext()) + File.separator + EditorConfig.STORAGE_FOLDER);
            File subDir = new File(storageDir, EditorConfig.SUB_FOLDER);
            // The sub folder is only created when the storage folder was missing. If the storage
            // folder exists without it, nothing creates it here.
            if (!storageDir.exists()) {
                storageDir.mkdirs();
                if (!subDir.exists()) {
                    subDir.mkdirs();
                }
            }
            this.textController = new TextController();
            this.effectController = new ColorController();
            this.artName = "NameArt";
            this.presetThumbIds = EditorConfig.presetThumbResIds;
            this.iconUrls = AssetCatalog.presetIconUrls;
            this.presetFontUrls = AssetCatalog.presetFontUrls;
            String presetFontsPath = EditorConfig.resolveDataDir(getApplicationContext()) + "/" + EditorConfig.STORAGE_FOLDER + "/.nameArtPresetFonts";
            this.iconsPath = EditorConfig.resolveDataDir(getApplicationContext()) + "/" + EditorConfig.STORAGE_FOLDER + "/.nameArtIcons";
            if (!(this.iconsDir = new File(this.iconsPath)).exists()) {
                this.iconsDir.mkdirs();
            }
            if (!(this.fontDir = new File(presetFontsPath)).exists()) {
                this.fontDir.mkdirs();
            }
            this.iconFiles = this.iconsDir.list((dir, name) -> isIconFile(dir, name));
            this.presetItems.clear();
            Display defaultDisplay = getWindowManager().getDefaultDisplay();
            Point point = new Point();
            defaultDisplay.getSize(point);
            // Width is divided by height. For example, 1080 by 1920 gives 0.5625. These statics
            // are shared by every instance.
            screenRatio = (float) (displayWidth = point.x) / (displayHeight = point.y);
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            EditorConfig.screenWidth = metrics.widthPixels;
            // The canvas height is the screen height minus 104 dp kept for the toolbars. At a
            // density of 3 that is 312 px, so 1920 gives 1608.
            EditorConfig.canvasHeight = metrics.heightPixels - DimenUtils.dpToPx(this, 104);
            EditorConfig.widthScale = 1;
            EditorConfig.heightScale = 1;
            prepareOutputFile(this.selectedArtIndex);
            this.fontItems.clear();
            for (Integer previewId : AssetCatalog.fontPreviewIds) {
                ArtItem item = new ArtItem();
                item.setPreviewRes(previewId);
                item.setFontSource("offline");
                item.setDownloadRequired(false);
                this.fontItems.add(item);
            }
            File[] fontFiles = this.fontDir.listFiles();
            // listFiles returns null when the folder cannot be read. The exception lands in the
            // catch below, so presets and icons are then never filled for this run.
            Objects.requireNonNull(fontFiles);
            if (fontFiles.length == 0) {
                for (int i = 0; i < AssetCatalog.fontUrls.length; i++) {
                    ArtItem item = new ArtItem();
                    item.setPreviewRes(AssetCatalog.remoteFontPreviewIds[i]);
                    item.setFontSource(AssetCatalog.fontUrls[i]);
                    item.setDownloadRequired(true);
                    this.fontItems.add(item);
                }
            } else {
                File[] savedFonts = this.fontDir.listFiles();
                // Same one-item-per-URL rule as the icons: each font URL adds either an offline
                // entry, if a file with the same name is saved, or a download entry. The list
                // stays in the order of AssetCatalog.fontUrls after the bundled fonts.
                boolean found = false;
                for (int i = 0; i < AssetCatalog.fontUrls.length; i++) {
                    if (savedFonts != null) {
                        for (File savedFont : savedFonts) {
                            String url = AssetCatalog.fontUrls[i];
                            String fileName = url.substring(url.lastIndexOf("/") + 1);
                            if (savedFont.getAbsolutePath().substring(savedFont.getAbsolutePath().lastIndexOf("/") + 1).equals(fileName)) {
                                ArtItem item = new ArtItem();
                                item.setPreviewRes(AssetCatalog.remoteFontPreviewIds[i]);
                                item.setFontSource("offline");
                                item.setDownloadRequired(false);
                                this.fontItems.add(item);
                                found = true;
                                break;
                            }
                        }
                    }
                    if (!found) {
                        ArtItem item = new ArtItem();
                        item.setPreviewRes(AssetCatalog.remoteFontPreviewIds[i]);
                        item.setFontSource(AssetCatalog.fontUrls[i]);
                        item.setDownloadRequired(true);
                        this.fontItems.add(item);
                    } else {
                        found = false;
                    }
                }
            }
            for (Integer thumbId : this.presetThumbIds) {
                ArtItem item = new ArtItem();
                item.setThumbPath(String.valueOf(thumbId));
                item.setFontPath("offline");
                item.setCategory(this.artName);
                item.setDownloadUrl("offline");
                item.setDownloadRequired(false);
                this.presetItems.add(item);
            }
            String[] savedIcons = this.iconFiles;
            if (savedIcons != null && savedIcons.length != 0) {
                // The flag is reset after each URL, so each URL adds exactly one item, either the
                // local copy or the remote entry. This keeps the preset list in the same order as
                // iconUrls, presetFontUrls and presetSourceUrls.
                boolean found = false;
                for (int i = 0; i < this.iconUrls.length; i++) {
                    for (String iconName : this.iconFiles) {
                        if (!this.iconUrls[i].split("/")[5].endsWith(iconName)) {
                            continue;
                        }
                        ArtItem item = new ArtItem();
                        item.setThumbPath(this.iconsDir.getAbsolutePath() + "/" + iconName);
                        item.setFontPath(this.fontDir.getAbsolutePath() + "/" + iconName);
                        item.setCategory(this.artName);
                        item.setDownloadUrl("offline");
                        item.setDownloadRequired(false);
                        this.presetItems.add(item);
                        found = true;
                        break;
                    }
                    if (!found) {
                        ArtItem item = new ArtItem();
                        item.setThumbPath(this.iconUrls[i]);
                        item.setFontPath(this.presetFontUrls[i]);
                        item.setCategory(this.artName);
                        item.setDownloadUrl(AssetCatalog.presetSourceUrls[i]);
                        item.setDownloadRequired(true);
                        this.presetItems.add(item);
                    } else {
                        found = false;
                    }
                }
            } else {
                for (int i = 0; i < this.iconUrls.length; i++) {
                    ArtItem item = new ArtItem();
                    item.setThumbPath(this.iconUrls[i]);
                    item.setFontPath(this.presetFontUrls[i]);
                    item.setCategory(this.artName);
                    item.setDownloadUrl(AssetCatalog.presetSourceUrls[i]);
                    item.setDownloadRequired(true);
                    this.presetItems.add(item);
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        try {
            this.baseDir = EditorConfig.resolveDataDir(getApplicationContext()) + "/" + EditorConfig.STORAGE_FOLDER;
            loadStickerFolders();
            // When sticker folders were downloaded, categories are added in categoryKeys order,
            // using the downloaded name when it matches and the key otherwise. Each key adds one
            // category.
            if (this.downloadedCategories.size() > 0) {
                try {
                    boolean found = false;
                    for (String key : this.categoryKeys) {
                        for (int i = 0; i < this.downloadedCategories.size(); i++) {
                            if (key.equals(this.downloadedCategories.get(i))) {
                                addCategoryStickers((String) this.downloadedCategories.get(i));
                                found = true;
                                break;
                            }
                        }
                        if (!found) {
                            addCategoryStickers(key);
                        } else {
                            found = false;
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } else {
                for (int i = 0; i < this.categoryTitles.length; i++) {
                    try {
                        StickerCategory category = new StickerCategory();
                        // An OutOfMemoryError while loading the icon is caught on its own, so the
                        // category is still added without an icon.
                        try {
                            category.setIcon(this.categoryIcons[i]);
                        } catch (OutOfMemoryError e2) {
                            e2.printStackTrace();
                        }
                        category.setTitle(this.categoryTitles[i]);
                        category.setLink((String) this.categoryLinks.get(i));
                        this.stickerCategories.add(category);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
            String framesPath = EditorConfig.resolveDataDir(getApplicationContext()) + "/" + EditorConfig.STORAGE_FOLDER + "/.nameArtFrames";
            if (!(this.framesDir = new File(framesPath)).exists()) {
                this.framesDir.mkdirs();
            }
            this.frameFiles = this.framesDir.list((dir, name) -> isFrameFile(dir, name));
            for (Integer frameId : AssetCatalog.frameResIds) {
                ArtItem item = new ArtItem();
                item.setThumbPath(String.valueOf(frameId));
                item.setDownloadRequired(false);
                item.setBundled(true);
                this.frameItems.add(item);
            }
            String[] savedFrames = this.frameFiles;
            if (savedFrames != null && savedFrames.length != 0) {
                // Frames follow the same matching rule as the icons. Bundled frames come first, so
                // a frame position indexes frameResIds only while it is inside the bundled range.
                boolean found = false;
                for (String frameUrl : AssetCatalog.frameUrls) {
                    for (String frameName : this.frameFiles) {
                        if (!frameUrl.split("/")[5].endsWith(frameName)) {
                            continue;
                        }
                        ArtItem item = new ArtItem();
                        item.setThumbPath(this.framesDir.getAbsolutePath() + "/" + frameName);
                        item.setDownloadRequired(false);
                        this.frameItems.add(item);
                        found = true;
                        break;
                    }
                    if (!found) {
                        ArtItem item = new ArtItem();
                        item.setThumbPath(frameUrl);
                        item.setDownloadRequired(true);
                        item.setBundled(false);
                        this.frameItems.add(item);
                    } else {
                        found = false;
                    }
                }
            } else {
                for (String frameUrl : AssetCatalog.frameUrls) {
                    ArtItem item = new ArtItem();
                    item.setThumbPath(frameUrl);
                    item.setDownloadRequired(true);
                    item.setBundled(false);
                    this.frameItems.add(item);
                }
            }
            // A thumb path with no "/" holds a bundled resource id as a string, so
            // selectedArtIndex is then also used as an index into presetBackgroundIds. Any other
            // path needs backgroundPath to be set first.
            if (!((ArtItem) this.presetItems.get(this.selectedArtIndex)).getThumbPath().contains("/")) {
                this.sourceBitmap1 = cropBitmap(BitmapLoader.decodeResource(getApplicationContext(), EditorConfig.presetBackgroundIds[this.selectedArtIndex]), 1, 1);
            } else {
                String path = this.backgroundPath;
                if (path != null) {
                    this.sourceBitmap1 = cropBitmap(BitmapLoader.decodeFile(path), 1, 1);
                } else {
                    // Duration 0 is the short toast length. contextRef must already hold a context
                    // here.
                    Toast.makeText((Context) this.contextRef.get(), getString(StringRes.imageLoadFailed), 0).show();
                }
            }
            this.bitmapCache.clear();
            if (this.hasFrame) {
                int position = this.fontPosition2;
                // Position 0 means no frame is applied, so no thumbnail is decoded.
                if (position == 0) {
                    this.appliedFrame = 0;
                } else {
                    ArtItem item = (ArtItem) this.frameItems.get(position);
                    // The bitmap is decoded here, off the UI thread, and the subscriber below only
                    // puts it on the view. The two steps must use the same fontPosition2.
                    if (!item.getThumbPath().contains("/")) {
                        this.localThumb = BitmapLoader.decodeResource(getApplicationContext(), AssetCatalog.frameResIds[this.fontPosition2]);
                    } else if (!item.isDownloadRequired()) {
                        this.remoteThumb = BitmapLoader.decodeFile(this.frameDownloadedPath = item.getThumbPath());
                    }
                }
            }
            if (this.hasCustomImage && this.customImageLoaded) {
                this.customImage = BitmapLoader.decodeFile(this.customImagePath);
            }
            // Both paths return an empty string, so the value only signals that the work has
            // finished.
            return "";
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return "";
    }

    private void subscribeThumbnails() {
        try {
            // processThumbnail runs on the io scheduler and the result is delivered on the main
            // thread. onResult touches views, so the observeOn step must stay in place.
            this.compositeDisposable.add((Subscription) createRequest().map(value -> processThumbnail(this, (String) value)).subscribeOn(BackgroundSchedulers.io()).observeOn(MainThreadSchedulers.mainThread()).subscribeWith(new ResultObserver() {
                // Errors are caught here because onError does nothing, and a throw would otherwise
                // go unreported.
                public void onResult(String result) {
                    try {
                        ArtItem item = (ArtItem) NameArtActivity.this.frameItems.get(NameArtActivity.this.fontPosition2);
                        if (!item.getThumbPath().contains("/")) {
                            NameArtActivity.this.backgroundImage.setImageBitmap(NameArtActivity.this.localThumb);
                        } else if (item.isDownloadRequired()) {
                            NameArtActivity.this.downloadImageAsync(item, NameArtActivity.this.fontPosition2);
                        } else {
                            NameArtActivity.this.backgroundImage.setImageBitmap(NameArtActivity.this.remoteThumb);
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }

                @Override
                public void onNext(Object value) {
                    onResult((String) value);
                }

                @Override
                protected void onStart() {
                    super.onStart();
                }

                @Override
                public void onComplete() {
                }

                @Override
                public void onError(Throwable th) {
                }
            }));
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    private String loadSelectedThumb(String str) {
        ArtItem item = (ArtItem) this.frameItems.get(this.fontPosition2);
        if (!item.getThumbPath().contains("/")) {
            this.localThumb = BitmapLoader.decodeResource(getApplicationContext(), AssetCatalog.frameResIds[this.fontPosition2]);
        } else if (!item.isDownloadRequired()) {
            this.frameDownloadedPath = item.getThumbPath();
            this.remoteThumb = BitmapLoader.decodeFile(this.frameDownloadedPath);
        }
        return "";
    }

    private ValueStream createRequest() {
        // The single empty value makes the chain emit exactly once, which runs the thumbnail step
        // one time.
        return ValueStream.of("");
    }

    private void openGallery() {
        try {
            Intent galleryIntent = new Intent(getApplicationContext(), GalleryActivity.class);
            galleryIntent.putExtra("fancy", true);
            // Request code 100 must match the code checked when the gallery result returns. The
            // flag is set only after the start call succeeds.
            startActivityForResult(galleryIntent, 100);
            this.galleryOpened = true;
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    private void hidePanels() {
        try {
            // A visibility of 0 is View.VISIBLE. Each panel slides out only when shown, and the
            // color list slides in only when hidden, so the animations do not run twice.
            if (this.bottomToolbar.getVisibility() == 0) {
                this.bottomToolbar.setVisibility(View.GONE);
                this.bottomToolbar.startAnimation(this.slideOutAnimation);
            }
            if (this.colorRecyclerView.getVisibility() == 0) {
                this.colorRecyclerView.setVisibility(View.GONE);
                this.colorRecyclerView.startAnimation(this.slideOutAnimation);
            }
            if (this.colorPanel2.getVisibility() == 0) {
                this.colorPanel2.setVisibility(View.GONE);
                this.colorPanel2.startAnimation(this.slideOutAnimation);
            }
            if (this.colorPanel3.getVisibility() == 0) {
                this.colorPanel3.setVisibility(View.GONE);
                this.colorPanel3.startAnimation(this.slideOutAnimation);
            }
            if (this.colorRecycler.getVisibility() == View.GONE) {
                this.colorRecycler.setVisibility(View.VISIBLE);
                this.colorRecycler.startAnimation(this.slideInAnimation);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    private void prepareOutputFile(int i3) {
        try {
            this.fileList = new ArrayList();
            this.artDir = new File(EditorConfig.resolveFilesDir(getApplicationContext()) + File.separator + EditorConfig.STORAGE_FOLDER);
            if (!this.artDir.exists()) {
                this.artDir.mkdirs();
            }
            // The art name is 1-based, so index 0 gives "name_art1", the folder then scanned for
            // backgrounds.
            this.artName = "name_art" + (i3 + 1);
            scanBackgroundDirectory(new File(this.artDir, this.artName));
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    private static boolean isIconFile(File file, String str) {
        return str.endsWith(".png");
    }

    private static boolean isFrameFile(File file, String str) {
        return str.endsWith(".png");
    }

    private void syncSliders(View view) {
        if (this.fontAdapter != null) {
            // The view passed in must be a TextStickerView, or the cast throws.
            this.fontPosition = ((TextStickerView) view).getTextFontPosition();
            this.fontAdapter.setSelectedPosition(this.fontPosition);
            this.fontAdapter.j();
        }
        if (this.gradientAdapter != null) {
            this.gradientPosition = ((TextStickerView) view).getGradientPosition();
            this.gradientAdapter.setSelectedPosition(this.gradientPosition);
            this.gradientAdapter.j();
        }
        // The color and size bars are only restored for plain text. Gradient text keeps the
        // current bar values.
        if (!((TextStickerView) view).getGradient()) {
            this.colorSeekBar.setProgress(this.textColorProgress);
            this.secondColorSeekBar.setProgress(this.alphaProgress);
            // Shadow progress is stored as a float and the bar works in tenths. For example, 1.5
            // becomes 15.
            this.sizeSeekBar.setProgress((int) (this.textShadowProgress * 10.0f));
        }
    }

    private void showKeyboard() {
        // "input_method" is the input method service name. The manager can be null, so it is
        // checked before use.
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService("input_method");
        if (imm != null) {
            imm.showSoftInput(this.editText, 0);
        }
    }

    private Bitmap loadRotatedBitmap(String str) {
        try {
            this.imageToBitmap = BitmapLoader.decodeUri(getApplicationContext(), Uri.parse(this.imageUri));
        } catch (OutOfMemoryError e2) {
            e2.printStackTrace();
            // After an OutOfMemoryError the decode is tried again with a 400 pixel cap. This cap
            // is a shared static value, so it is set back to 800 on every path below.
            BitmapLoader.maxDimension = 400;
            try {
                this.imageToBitmap = BitmapLoader.decodeUri(getApplicationContext(), Uri.parse(this.imageUri));
            } catch (OutOfMemoryError e3) {
                BitmapLoader.maxDimension = 800;
                e3.printStackTrace();
            }
        }
        // This reset runs after success or failure, so later decodes elsewhere use the normal cap
        // again.
        BitmapLoader.maxDimension = 800;
        if (this.imageToBitmap != null) {
            int rotation = BitmapLoader.getExifRotation(getApplicationContext(), Uri.parse(this.imageUri));
            // Only right-angle EXIF rotations are applied; 0 and any other value leave the bitmap
            // as decoded.
            if (rotation == 270 || rotation == 180 || rotation == 90) {
                Matrix rotateMatrix = new Matrix();
                rotateMatrix.setRotate(rotation);
                try {
                    this.imageToBitmap = Bitmap.createBitmap(this.imageToBitmap, 0, 0, this.imageToBitmap.getWidth(), this.imageToBitmap.getHeight(), rotateMatrix, true);
                } catch (OutOfMemoryError e4) {
                    e4.printStackTrace();
                    try {
                        // The retry uses a region of half the width and half the height, which
                        // cuts the pixel count to about a quarter. If that also fails, the
                        // unrotated bitmap is kept.
                        this.imageToBitmap = Bitmap.createBitmap(this.imageToBitmap, 0, 0, this.imageToBitmap.getWidth() / 2, this.imageToBitmap.getHeight() / 2, rotateMatrix, true);
                    } catch (OutOfMemoryError e5) {
                        e5.printStackTrace();
                    }
                } catch (Exception e6) {
                    e6.printStackTrace();
                }
            }
        }
        return this.imageToBitmap;
    }

    @Override
    public void onScaleSelected(int i3) {
        // Edit state and borders are cleared before the scale changes so no outline stays on the
        // old layout.
        clearEditState();
        clearBorders();
        defaultScale = i3;
    }

    public Bitmap captureView(View view) {
        Bitmap bitmap = null;
        // Edit state and borders are cleared first so the selection outlines are not drawn into
        // the captured image.
        clearEditState();
        clearBorders();
        if (view != null) {
            try {
                // A view that is not laid out has width or height 0, and createBitmap then throws.
                // The catch logs this and the method returns null, so callers must handle null.
                bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
            } catch (Exception e2) {
                Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e2.getMessage());
            }
        }
        // This only hints to the runtime that it should reclaim the large bitmaps made here.
        System.gc();
        return bitmap;
    }

    public void startDownload(ArtItem fontItem, int i3, CardView cardView) {
        try {
            this.fontCard = cardView;
            // The file name is the part after the last "/". For ".../fonts/abc.ttf" this gives
            // "abc.ttf", the same rule used when fonts are listed.
            String name = fontItem.getFontPath().substring(fontItem.getFontPath().lastIndexOf("/") + 1);
            File[] files = this.fontDir.listFiles();
            // listFiles can return null, which throws here and is caught. fileExists holds the
            // result of the last compare, which is true only when a saved font name matches.
            for (File file : files) {
                this.fileExists = file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf("/") + 1).equals(name);
                if (this.fileExists) {
                    break;
                }
            }
            this.cacheDir2 = new File(EditorConfig.resolveFilesDir(getApplicationContext()) + File.separator + EditorConfig.STORAGE_FOLDER);
            if (!this.cacheDir2.exists()) {
                this.cacheDir2.mkdirs();
            }
            new ZipDownloadTask(fontItem, i3).execute();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}

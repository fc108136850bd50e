package com.velradex.name.art.photo.editor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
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
import app.photo.backgrounds.BackgroundPickerFragment;
import app.resources.ActivityCallback;
import app.resources.ArtItem;
import app.resources.AssetCatalog;
import app.resources.EditorCallback;
import resources.FingerView;
import app.resources.FontItem;
import resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.StringRes;
import app.resources.StyleRes;
import resources.ViewCallback;
import app.resources.ViewIds;

import app.sticker.ui.StickerCategoryFragment;
import stickerview.EditableStickerView;
import utils.BitmapLoader;
import utils.DimenUtils;

public class GlowArtActivity extends BaseActivity implements EditorOptionAdapter.OnMainItemListener, EditorOptionAdapter.OnFrameListener, EditorOptionAdapter.OnDotListener, EditableStickerView.StickerListener, EditorCallback, ViewCallback, BackgroundPickerFragment.Listener, ActivityCallback, StickerCategoryFragment.OnStickerClickListener, EditTextBackEvent.BackListener {
    public static boolean isAnimationEnabled = true;
    Bitmap bitmap;
    RecyclerView fontRecycler;
    private final int[] colorList2;
    private final SparseArray effectsByPosition;
    private final ArrayList activeEffects;
    private final u7.a_2 disposables2;
    private final ArrayList frameItems;
    private final ArrayList colorList;
    private final ArrayList categoryNames2;
    private final u7.a_2 disposables;
    private SharedPreferences preferences;
    private boolean isGallery, hasImageResource, busy, isPendingResult;
    private int defaultImageRes;
    private DisplayMetrics displayMetrics2, densityMetrics;
    private View overlayView;
    private LinearLayout toolbarLayout;
    private RelativeLayout bottomPanel;
    RelativeLayout canvasLayout;
    private EditTextBackEvent textInput;
    private RelativeLayout textPanel, bottomBar;
    private File outputFile, cacheDir, fontsDir, downloadDir;
    private RecyclerView effectList, backgroundList;
    LinearLayout categoryBar;
    private Dialog dialog;
    private DiscreteSeekBar sizeSeekBar;
    private ColorPickerSeekBar colorSeekBar, secondColorSeekBar;
    private TabLayout tabs;
    private ImageView previewImage2;
    private String savedPath, finalPath;
    private WeakReference activityRef;
    private String frameDownloadedPath, colorHex;
    ArrayList filterList;
    private ArrayList imageList;
    private String[] fontNames;
    private Bitmap cachedBitmap;
    private Bitmap defaultBitmap;
    private Animation fadeInAnimation, fadeOutAnimation;
    private int textShadowColorProgress, textColorProgress, smileyIndex, glowRadius, glowColorIndex, fingerMode;
    private CardView cardView;
    int boundsWidth, colorAlpha;
    private float textShadowProgress;
    private FrameLayout.LayoutParams fingerLayoutParams;
    FingerView effectController;
    private String imagePath2;
    private RecyclerView backgroundList2;
    private Bitmap backgroundBitmap, resultBitmap;
    private ColorAdapter2 listAdapter;
    private FontAdapter fontAdapter;
    private int framePosition, gradientPosition, currentSlot, requestCode;
    float scaleX, scaleY;
    String currentLabel;


    private String loadResources(String paramString) {
        Throwable failure;
        try {
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            this.displayMetrics2 = displayMetrics;
            // These receive the display width and height in pixels from the resources' metrics.
            this.glowRadius = displayMetrics.widthPixels;
            this.glowColorIndex = displayMetrics.heightPixels;
            this.densityMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(this.densityMetrics);
            DisplayMetrics metrics = this.densityMetrics;
            this.scaleY = metrics.widthPixels;
            // Usable canvas height is the display height less 104 dp. For example, 2000 px tall at
            // density 3 gives 2000 - 312 = 1688. scaleY holds the width and scaleX this height.
            this.scaleX = metrics.heightPixels - DimenUtils.toPixels(this, 104);
            isAnimationEnabled = true;
            DisplayMetrics screenMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(screenMetrics);
            // Sets the shared editor size from the same 104 dp reduction, with one row and one
            // column.
            EditorConfig.SCREEN_WIDTH = screenMetrics.widthPixels;
            EditorConfig.SCREEN_HEIGHT = screenMetrics.heightPixels - DimenUtils.toPixels(this, 104);
            EditorConfig.ROW_COUNT = 1;
            EditorConfig.GRID_COLUMNS = 1;
            String fontsPath = EditorConfig.getStoragePath(getApplicationContext()) + "/" + EditorConfig.STORAGE_FOLDER + "/" + ".nameArtPresetFonts";
            this.currentLabel = EditorConfig.getStoragePath(getApplicationContext()) + "/" + EditorConfig.STORAGE_FOLDER + "/" + ".nameArtIcons";
            this.outputFile = new File(this.currentLabel);
            if (!this.outputFile.exists()) {
                this.outputFile.mkdirs();
            }
            this.fontsDir = new File(fontsPath);
            if (!this.fontsDir.exists()) {
                this.fontsDir.mkdirs();
            }
            this.colorList.clear();
            // Built-in items come first in colorList, so the downloadable fonts always follow them
            // in index order.
            for (Integer integer : AssetCatalog.integerIdsTenth) {
                ArtItem artItem = new ArtItem();
                artItem.setResId(integer);
                artItem.setSource("offline");
                artItem.setNeedsDownload(false);
                this.colorList.add(artItem);
            }
            File[] fontFiles = this.fontsDir.listFiles();
            // Throws when the fonts folder cannot be listed. The first catch only prints the
            // error, so the sticker, frame and background steps below still run.
            Objects.requireNonNull(fontFiles);
            // An empty fonts folder means no font was saved yet, so every font URL is listed as
            // needing a download.
            if (fontFiles.length == 0) {

                for (int i = 0; i < AssetCatalog.fontUrlsJ.length; i++) {
                    ArtItem remoteItem = new ArtItem();
                    remoteItem.setResId(AssetCatalog.integerIdsEleventh[i]);
                    remoteItem.setSource(AssetCatalog.fontUrlsJ[i]);
                    remoteItem.setNeedsDownload(true);
                    this.colorList.add(remoteItem);
                }
            } else {
                File[] downloadedFonts = this.fontsDir.listFiles();
                boolean found = false;

                // Fonts already present on disk are listed as offline, the rest keep their download URL
                for (int i = 0; i < AssetCatalog.fontUrlsJ.length; i++) {
                    if (downloadedFonts != null) {
                        for (File file : downloadedFonts) {
                            String fontUrl = AssetCatalog.fontUrlsJ[i];
                            // The file name is the text after the last "/" of the URL. It must
                            // equal the name of a file in the fonts folder for that font to count
                            // as offline.
                            String fileName = fontUrl.substring(fontUrl.lastIndexOf("/") + 1);
                            if (file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf("/") + 1).equals(fileName)) {
                                ArtItem offlineItem = new ArtItem();
                                offlineItem.setResId(AssetCatalog.integerIdsEleventh[i]);
                                offlineItem.setSource("offline");
                                offlineItem.setNeedsDownload(false);
                                this.colorList.add(offlineItem);
                                found = true;
                                break;
                            }
                        }
                    }

                    if (!found) {
                        ArtItem remoteItem = new ArtItem();
                        remoteItem.setResId(AssetCatalog.integerIdsEleventh[i]);
                        remoteItem.setSource(AssetCatalog.fontUrlsJ[i]);
                        remoteItem.setNeedsDownload(true);
                        this.colorList.add(remoteItem);
                    } else {
                        // Reset the flag so the next font URL starts out as not found. Otherwise
                        // one match would mark every later font as offline too.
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

            this.colorHex = EditorConfig.getStoragePath(getApplicationContext()) + "/" + EditorConfig.STORAGE_FOLDER;
            scanStickerCategories();
            // When categories were found on storage, every default category is loaded exactly once
            // and in the defaults' order. The same name is passed whether or not it matched, so a
            // missing category is still requested.
            if (this.categoryNames2.size() > 0) {
                try {
                    String[] categories = this.defaultCategories;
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
                // With no categories on storage, the built-in presets are used. presetColors,
                // presetIcons and presetLabels must have at least presetIcons.length entries.
                for (int i = 0; i < presetIcons.length; i++) {
                    try {
                        FontItem fontItem = new FontItem();
                        try {
                            // Running out of memory here only skips the colour. The item is still
                            // added with its icon and label.
                            fontItem.setColor(presetColors[i]);
                        } catch (OutOfMemoryError e5) {
                            e5.printStackTrace();
                        }
                        fontItem.setIcon(presetIcons[i]);
                        fontItem.setLabel((String) presetLabels.get(i));
                        this.activeEffects.add(fontItem);
                    } catch (Exception e6) {
                        e6.printStackTrace();
                    }
                }
            }
            String framesPath = EditorConfig.getStoragePath(getApplicationContext()) + "/" + EditorConfig.STORAGE_FOLDER + "/" + ".nameArtFrames";
            this.downloadDir = new File(framesPath);
            if (!this.downloadDir.exists()) {
                this.downloadDir.mkdirs();
            }
            // Only names ending in ".png" count as saved frames. list() returns null if the folder
            // cannot be read, and that case is handled below.
            this.fontNames = this.downloadDir.list((dir, str) -> isPngFile(dir, str));
            // Resource frames are added first, so a frame position also indexes frameIdsE for
            // these entries. Lines 326 and 401 rely on this.
            for (Integer integer2 : AssetCatalog.frameIdsE) {
                ArtItem frameItem = new ArtItem();
                frameItem.setPath(String.valueOf(integer2));
                frameItem.setNeedsDownload(false);
                frameItem.setIsResource(true);
                this.frameItems.add(frameItem);
            }
            // With no saved png files, every frame URL is listed as needing a download.
            if (this.fontNames == null || this.fontNames.length == 0) {
                for (String frameUrl : AssetCatalog.frameUrls) {
                    ArtItem remoteFrame = new ArtItem();
                    remoteFrame.setPath(frameUrl);
                    remoteFrame.setNeedsDownload(true);
                    remoteFrame.setIsResource(false);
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
                            // Only the sixth "/"-separated piece of each frame URL is compared
                            // with the saved png names. A URL with fewer pieces throws here, and
                            // the outer catch then ends the rest of the load.
                            if (frameUrl.split("/")[5].endsWith(pngName)) {
                                ArtItem savedFrame = new ArtItem();
                                savedFrame.setPath(this.downloadDir.getAbsolutePath() + "/" + pngName);
                                savedFrame.setNeedsDownload(false);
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
                        remoteFrame.setNeedsDownload(true);
                        remoteFrame.setIsResource(false);
                        this.frameItems.add(remoteFrame);
                    }
                }
            }
            // One default filter entry is added per rainbow colour, so the two lists keep the same
            // length.
            for (int i = 0; i < AssetCatalog.rainbowColorHexes.length; i++) {
                this.filterList.add(Integer.valueOf(ResourceIds.DEFAULT_FILTER_ID));
            }

            this.imageList = new ArrayList();
            // One solid swatch bitmap is made per colour id, in the same order as colorIdsR.
            for (int i = 0; i < AssetCatalog.colorIdsR.length; i++) {
                Bitmap bitmap = createColorSwatch(ContextCompat.getColor(getApplicationContext(), AssetCatalog.colorIdsR[i]));
                this.imageList.add(bitmap);
            }
            this.effectsByPosition.clear();

            if (this.hasImageResource) {
                // Position 0 means no frame, so no frame bitmap is loaded.
                if (this.framePosition == 0) {
                    this.defaultImageRes = 0;
                } else {
                    ArtItem selectedFrame = (ArtItem) this.frameItems.get(this.framePosition);
                    // A path without "/" is a resource id string. Otherwise it is a file path or a
                    // URL, and only a file that is already saved gets decoded.
                    if (!selectedFrame.getPath().contains("/")) {
                        this.defaultBitmap = BitmapLoader.loadFromResource(getApplicationContext(), AssetCatalog.frameIdsE[this.framePosition]);
                    } else if (!selectedFrame.needsDownload()) {
                        this.frameDownloadedPath = selectedFrame.getPath();
                        this.cachedBitmap = BitmapLoader.loadFromPath(this.frameDownloadedPath);
                    }
                }
            }

            // While busy is set, the background is left as it is.
            if (!this.busy) {
                if (this.isGallery) {
                    this.backgroundBitmap = BitmapLoader.loadFromPath(this.savedPath);
                } else if (this.savedPath.contains(getString(StringRes.ASSET_MARKER))) {

                    this.backgroundBitmap = BitmapLoader.loadFromPath(this.savedPath);
                } else {

                    // Any other savedPath is taken as a resource id. A value that is not a number
                    // throws NumberFormatException; the catch below prints it and the tabs stay
                    // hidden.
                    this.backgroundBitmap = BitmapLoader.loadFromResource(getApplicationContext(), Integer.parseInt(this.savedPath));
                }

            }
            // The tabs are shown only when every step above finished without an exception.
            this.tabs.setVisibility(0);
            return "";

        } catch (Exception e) {
            failure = e;
        }
        failure.printStackTrace();
        return "";
    }

    private void refreshFramePreview() {
        try {
            // prepareDefaultFrame loads the bitmaps first. The result handler then shows whichever
            // one fits the selected frame, and a frame that still needs downloading goes to
            // saveImageAndShow.
            this.disposables2.d((u7.b_2) createTask().l(input -> prepareDefaultFrame((String) input))
                    .r(h8.a_2.b()).m(t7.a_2.a()).s(new f8.a_2() {
                        public void onResult(String str) {
                            try {
                                ArtItem selectedFrame = (ArtItem) frameItems.get(framePosition);
                                if (!selectedFrame.getPath().contains("/")) {
                                    previewImage2.setImageBitmap(defaultBitmap);
                                } else if (selectedFrame.needsDownload()) {
                                    saveImageAndShow(selectedFrame, framePosition);
                                } else {
                                    previewImage2.setImageBitmap(cachedBitmap);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void a() {
                        }

                        @Override
                        public void d(Object result) {
                            onResult((String) result);
                        }

                        @Override
                        protected void e() {
                            super.e();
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
     * This repeats the frame loading of lines 325-330 for the current position. The input string
     * is ignored.
     */
    private String prepareDefaultFrame(String str) {
        ArtItem selectedFrame = (ArtItem) this.frameItems.get(this.framePosition);
        if (!selectedFrame.getPath().contains("/")) {
            this.defaultBitmap = BitmapLoader.loadFromResource(getApplicationContext(), AssetCatalog.frameIdsE[this.framePosition]);
        } else if (!selectedFrame.needsDownload()) {
            this.frameDownloadedPath = selectedFrame.getPath();
            this.cachedBitmap = BitmapLoader.loadFromPath(this.frameDownloadedPath);
        }
        return "";
    }

    /**
     * The input is ignored. On failure the old backgroundBitmap is kept.
     */
    private String loadSavedBackground(String str) {
        try {
            this.backgroundBitmap = BitmapLoader.loadFromPath(this.savedPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private void applyLoadedBackground() {
        try {
            this.disposables2.d((u7.b_2) createTask().l(input -> loadSavedBackground((String) input))
                    .r(h8.a_2.b()).m(t7.a_2.a()).s(new f8.a_2() {
                        @Override
                        public void a() {
                            try {
                                // The flags change only once loading has finished. The background
                                // is then taken from backgroundBitmap, even if decoding failed.
                                busy = false;
                                isGallery = true;
                                canvasLayout.setBackgroundDrawable(new BitmapDrawable(backgroundBitmap));
                                canvasLayout.postInvalidate();
                                canvasLayout.requestLayout();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void d(Object result) {
                            onResult((String) result);
                        }

                        @Override
                        protected void e() {
                            super.e();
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
     * Every task starts from a single empty string, which the mapped methods ignore.
     */
    private r7.b_2 createTask() {
        return r7.b_2.k("");
    }

    private void showZoomDialog() {
        // Mode 0 is private mode.
        this.preferences = getSharedPreferences("MyPreference", 0);
        // The flag defaults to true, so the hint appears until the user ticks the box.
        if (this.preferences.getBoolean("zoom_dialog1", true)) {
            Dialog dialog = new Dialog(this, StyleRes.dialogTheme);
            dialog.getWindow().requestFeature(1);
            dialog.setContentView(LayoutIds.zoomDialog);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            // The hint view's background must be an AnimationDrawable, or this cast throws.
            AnimationDrawable animationDrawable = (AnimationDrawable) ((ImageView) dialog.findViewById(ViewIds.zoomHint)).getBackground();
            animationDrawable.start();
            CheckBox checkBox = (CheckBox) dialog.findViewById(ViewIds.dontShowAgain);
            GlowArtActivity glowArtActivity = this;
            ((Button) dialog.findViewById(ViewIds.okButton)).setOnClickListener(v -> glowArtActivity.saveZoomDialogPref(checkBox, dialog, v));
            dialog.show();
        }
        // This commits an empty edit and changes no preference.
        this.preferences.edit().apply();
    }

    private void openGallery() {
        try {
            Intent intent = new Intent(getApplicationContext(), GalleryActivity.class);
            intent.putExtra("fancy", false);
            // Normal picks use the requestCode field, while the fancy pick uses 100 and sets
            // isPendingResult.
            startActivityForResult(intent, this.requestCode);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private void openFancyGallery() {
        try {
            Intent intent = new Intent(getApplicationContext(), GalleryActivity.class);
            intent.putExtra("fancy", true);
            startActivityForResult(intent, 100);
            // The flag is set only after the activity was started without an exception.
            this.isPendingResult = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideEditPanels() {
        try {
            // 0 is VISIBLE and 8 is GONE. Each panel is hidden first and then plays the fade-out
            // animation, and the effect list is shown again.
            if (this.categoryBar.getVisibility() == 0) {
                this.categoryBar.setVisibility(8);
                this.categoryBar.startAnimation(this.fadeOutAnimation);
            }
            if (this.backgroundList2.getVisibility() == 0) {
                this.backgroundList2.setVisibility(8);
                this.backgroundList2.startAnimation(this.fadeOutAnimation);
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

    private static boolean isPngFile(File dir, String name) {
        return name.endsWith(".png");
    }

    private void saveZoomDialogPref(CheckBox checkBox, Dialog dialog, View view) {
        try {
            // Ticking the box stores false so the dialog no longer appears. Leaving it unticked
            // stores true. Both paths dismiss the dialog.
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
     * The view must be an EditableStickerView, or the casts throw.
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
        // Colour and shadow sliders are restored only for stickers without a gradient. Shadow
        // progress is scaled by 10, so 1.5 becomes 15.
        if (!((EditableStickerView) view).getGradient()) {
            this.colorSeekBar.setProgress(this.textColorProgress);
            this.secondColorSeekBar.setProgress(this.textShadowColorProgress);
            this.sizeSeekBar.setProgress((int) (this.textShadowProgress * 10.0f));
        }
    }


    private void resetFingerView(View view) {
        try {
            // The old finger view is reset and removed, and a fresh one takes its place with the
            // same layout params. The options are then shown again for fingerMode.
            this.dialog.cancel();
            this.effectController.reset();
            this.bottomPanel.removeAllViews();
            this.effectController = new FingerView(getApplicationContext());
            this.effectController.setInterfaceFingerContext((Context) this.activityRef.get());
            this.bottomPanel.addView(this.effectController, this.fingerLayoutParams);
            showOptionsForCategory(this.fingerMode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showKeyboard() {
        // showSoftInput is skipped when the service is unavailable.
        InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(this.textInput, 0);
        }
    }


    private Bitmap loadBitmapFromUri(String str) {
        try {
            this.bitmap = BitmapLoader.loadFromUri(getApplicationContext(), Uri.parse(this.imagePath2));
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            // After running out of memory, decoding is retried with sampleSize 400. Line 603
            // always restores 800, because the value is shared and static.
            BitmapLoader.sampleSize = 400;
            try {
                this.bitmap = BitmapLoader.loadFromUri(getApplicationContext(), Uri.parse(this.imagePath2));
            } catch (OutOfMemoryError e2) {
                BitmapLoader.sampleSize = 800;
                e2.printStackTrace();
            }
        }
        BitmapLoader.sampleSize = 800;
        if (this.bitmap != null) {
            // Turn the photo upright according to its stored orientation
            int readOrientation = BitmapLoader.readOrientation(getApplicationContext(), Uri.parse(this.imagePath2));
            // Only right-angle orientations are rotated; other values leave the bitmap as decoded.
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
                        // If the full rotation runs out of memory, only the top-left quarter (half
                        // width, half height) is rotated. If that also fails, the unrotated bitmap
                        // is kept.
                        this.bitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth() / 2, this.bitmap.getHeight() / 2, matrix, true);
                    } catch (OutOfMemoryError e4) {
                        e4.printStackTrace();
                    }
                } catch (Exception e5) {
                    e5.printStackTrace();
                }
            }
        }
        // This may return null when both decode attempts ran out of memory.
        return this.bitmap;
    }

    private String loadFinalImage(String str) {
        try {
            this.resultBitmap = BitmapLoader.loadFromPath(this.finalPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private void loadShapeSticker() {
        try {
            this.disposables2.d((u7.b_2) createTask().l(input -> loadFinalImage((String) input))
                    .r(h8.a_2.b()).m(t7.a_2.a()).s(new f8.a_2() {
                        @Override
                        public void a() {
                            try {
                                // The sticker is added once loading completes, using whatever
                                // resultBitmap holds, with tag "Shape_Sticker".
                                addSticker(0, resultBitmap, "Shape_Sticker");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void d(Object result) {
                            onResult((String) result);
                        }

                        @Override
                        protected void e() {
                            super.e();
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
     * The photo at imagePath2 is loaded and turned upright by loadBitmapFromUri. The result goes
     * to GlowArtSegmentationCallback.
     */
    private void startSegmentation() {
        try {
            this.disposables2.d((u7.b_2) createTask().l(input -> loadBitmapFromUri((String) input))
                    .r(h8.a_2.b()).m(t7.a_2.a()).s(new GlowArtSegmentationCallback(this)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

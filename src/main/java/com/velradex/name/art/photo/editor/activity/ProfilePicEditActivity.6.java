package com.velradex.name.art.photo.editor.activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.velradex.name.art.photo.editor.EditTextBackEvent;
import com.velradex.name.art.photo.editor.EditorConfig;
import com.velradex.name.art.photo.editor.custom_gallery.GalleryActivity;
import com.velradex.name.art.photo.editor.seekBar.ColorPickerSeekBar;
import com.velradex.name.art.photo.editor.seekBar.DiscreteSeekBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

import adapter.EditorOptionAdapter;
import app.photo.backgrounds.BackgroundPickerFragment;
import app.resources.ActivityCallback;
import app.resources.AnimRes;
import app.resources.ArtItem;
import app.resources.AssetCatalog;
import app.resources.EditorCallback;
import app.resources.FontItem;
import app.resources.ResourceIds;
import app.resources.StickerView2;

import stickerview.EditableStickerView;
import stickerview.FontPickerDialog;

import app.sticker.ui.StickerCategoryFragment;

import util.BitmapLoader;
import util.DimenUtils;

public class ProfilePicEditActivity extends BaseActivity implements EditorOptionAdapter.OnMainItemListener,
        EditorOptionAdapter.OnSubItemListener, EditableStickerView.Listener, EditorOptionAdapter.OnItemSelectedListener,
        FontPickerDialog.Listener, EditorCallback, BackgroundPickerFragment.Listener, ActivityCallback,
        StickerCategoryFragment.OnStickerClickListener, EditTextBackEvent.OnBackListener {

    private static StickerView2 stickerView;
    private final SparseArray bitmapCache;
    private TabLayout tabLayout;
    private RecyclerView colorListView, fontList;
    private LinearLayout artPanel;
    private LinearLayout alignLayout;
    LinearLayout bottomBar;
    private RelativeLayout fontLayout, bottomLayout;
    private CardView artCard;
    private FontAdapter adapter;
    private EditTextBackEvent textInput;
    private final ArrayList fontItems = new ArrayList<>();
    private File fontDir;

    private ImageView maskedImageView;
    public static int displayWidth, displayHeight;
    public static float displayRatio;
    private Bitmap defaultBitmap;
    private Bitmap shapeOverlayBitmap;
    private Bitmap shapeBitmap;
    private Bitmap decodedBitmap;
    private Bitmap originalBitmap;
    Bitmap loadedBitmap;
    private DisplayMetrics displayMetrics;
    private ImageTouchListener touchListener;
    private SeekBar alphaSeekBar;
    private Bitmap maskBitmap;
    private String stickerDirPath;
    private final ArrayList galleryPaths;
    public static int editorStep = 1;
    private static Animation fadeInAnimation, fadeOutAnimation;
    private String artResourceName;
    private Integer[] stickerIds;
    String profileIconsPath, profileBgPath, profileBackground;
    private String[] artFileNames, artIconUrls, artNames;
    private File thumbDir, bitmapDir;
    private int lastSelectedArt;
    private final ArrayList artItems;
    private DiscreteSeekBar discreteSeekBar;
    private float shadowProgress;
    private boolean isActivityResult, isShapeActivity;
    private int screenWidth, screenHeight;
    private Animation clickAnimation;
    private int shadowSeekProgress, textShadowSeekProgress;
    private GradientAdapter fontAdapter;
    private ColorPickerSeekBar colorSeekBar, colorPickerSeekBar;

    private final ArrayList stickerCategories;
    private boolean featherLoaded, birdLoaded, flowerLoaded;
    private int flowerIndex;

    private String selectedImagePath;
    private String shapeImagePath;
    String finalGalleryPath;
    private boolean isResultProcessStarted;
    private final u7.a_2 compositeDisposable;
    String currentCategory = "0";
    int artIndex = 0;
    int currentMode = 1;
    private boolean isPopupOpenedOnClick = false;
    private int selectedFontPosition = 0;
    private int gradientPosition = -1;

    @Override
    public void onEditorStepSelected(int editorStep) {
        clearEditStates();
        deselectAllStickers();
        // Clears edit states and deselects stickers before the static step changes, so nothing
        // stays selected across steps.
        ProfilePicEditActivity.editorStep = editorStep;
    }

    private void loadProfileImage() {
        try {
            // The prepareProfilePath step runs on the h8 scheduler and the result is delivered on
            // the t7 scheduler. The subscriber views are touched in onResult, and the subscription
            // is held by compositeDisposable.
            compositeDisposable.d((u7.b_2) emptyFlowable()
                    .l(s -> prepareProfilePath(this, (String) s))
                    .r(h8.a_2.b())
                    .m(t7.a_2.a())
                    .s(new f8.a_2() {
                        public void onResult(String result) {
                            try {
                                if (decodedBitmap != null)
                                    maskedImageView.setImageBitmap(decodedBitmap);

                                touchListener = new ImageTouchListener();
                                maskedImageView.setOnTouchListener(touchListener);
                                maskedImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                // The listener is replaced on each load and begins inactive until
                                // touched.
                                touchListener.isTouchActive = false;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void a() {

                        }

                        @Override
                        public void d(Object o) {
                            onResult((String) o);
                        }

                        @Override
                        protected void e() {
                            super.e();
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
        Bitmap maskInverted;

        try {
            // ARGB_8888 keeps the alpha channel the mask depends on. The RGB_565 fallback on
            // OutOfMemoryError has no alpha, so in that case the result comes out opaque.
            maskInverted = Bitmap.createBitmap(input.getWidth(), input.getHeight(), Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            maskInverted = Bitmap.createBitmap(input.getWidth(), input.getHeight(), Bitmap.Config.RGB_565);
            e.printStackTrace();
        }

        Canvas maskCanvas = new Canvas(maskInverted);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        maskCanvas.drawColor(Color.WHITE);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        maskCanvas.drawBitmap(input, 0f, 0f, paint);
        // The xfermode is cleared so the copy into the second bitmap below is a plain SRC_OVER
        // draw.
        paint.setXfermode(null);

        Bitmap invertedResult;
        try {
            // Same fallback as above: under memory pressure the returned mask may be RGB_565 and
            // lose its transparency.
            invertedResult = Bitmap.createBitmap(input.getWidth(), input.getHeight(), Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            invertedResult = Bitmap.createBitmap(input.getWidth(), input.getHeight(), Bitmap.Config.RGB_565);
            e.printStackTrace();
        }

        Canvas invertedCanvas = new Canvas(invertedResult);
        invertedCanvas.drawBitmap(maskInverted, 0f, 0f, paint);

        Bitmap finalMask = invertedResult;

        return finalMask;
    }

    private r7.b_2 emptyFlowable() {
        return r7.b_2.k("");
    }

    private void openGallery() {
        try {
            Intent intent = new Intent(getApplicationContext(), GalleryActivity.class);
            intent.putExtra("fancy", true);
            startActivityForResult(intent, 101);
            // The flag is set only after startActivityForResult returns without throwing. Request
            // code 101 must match the result handler.
            isResultProcessStarted = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showColorPanel() {
        try {
            // Each visible panel is hidden before colorListView is shown, so only one bottom panel
            // is visible at a time.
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
        return filename.endsWith(".png");
    }

    private Bitmap loadRotatedBitmap(String imagePath) {
        try {
            // The path is always read from selectedImagePath; the imagePath argument is not used.
            loadedBitmap = BitmapLoader.loadUriBitmap(getApplicationContext(), Uri.parse(selectedImagePath));
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            // Retries once with a smaller limit after running out of memory. maxSize is static, so
            // it is set back to 800 on every path, including when the retry also fails.
            BitmapLoader.maxSize = 400;
            try {
                loadedBitmap = BitmapLoader.loadUriBitmap(getApplicationContext(), Uri.parse(selectedImagePath));
            } catch (OutOfMemoryError e1) {
                BitmapLoader.maxSize = 800;
                e1.printStackTrace();
            }
        }
        BitmapLoader.maxSize = 800;

        if (loadedBitmap != null) {
            int rotationAngle = BitmapLoader.getExifRotation(getApplicationContext(), Uri.parse(selectedImagePath));
            // Only right-angle EXIF rotations are applied; any other value leaves the bitmap as
            // decoded.
            if (rotationAngle == 270 || rotationAngle == 180 || rotationAngle == 90) {
                Matrix matrix = new Matrix();
                matrix.setRotate(rotationAngle);

                try {
                    loadedBitmap = Bitmap.createBitmap(loadedBitmap, 0, 0, loadedBitmap.getWidth(), loadedBitmap.getHeight(), matrix, true);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    try {
                        // The fallback rotates only the top-left quarter (half width and half
                        // height) of the source, not a downscaled copy of the full image. If this
                        // also fails, the unrotated bitmap is kept.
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
        EditableStickerView stickerView = (EditableStickerView) view;
        selectedFontPosition = stickerView.getTextFontPosition();
        if (adapter != null) {
            adapter.k(selectedFontPosition);
            adapter.j();
        }

        if (fontAdapter != null) {
            gradientPosition = stickerView.getGradientPosition();
            fontAdapter.k(gradientPosition);
            fontAdapter.j();
        }

        // Shadow and colour seek bars are restored only for non-gradient text.
        if (!stickerView.getGradient()) {
            colorPickerSeekBar.setProgress(textShadowSeekProgress);
            colorSeekBar.setProgress(shadowSeekProgress);
            // The seek bar works in tenths: shadowProgress 1.5 is shown as progress 15.
            discreteSeekBar.setProgress((int) (shadowProgress * 10));
        }
    }

    private void showKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService("input_method");
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(textInput, 0);
        }
    }

    private String loadAssets(String fileName) {
        try {
            // These animations are static and shared across instances; they are reassigned every
            // time this runs.
            fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), AnimRes.fadeIn);
            fadeOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), AnimRes.fadeOut);
            clickAnimation = AnimationUtils.loadAnimation(getApplicationContext(), AnimRes.click);

            displayMetrics = getResources().getDisplayMetrics();
            screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;

            displayMetrics = getResources().getDisplayMetrics();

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
            // Width over height, e.g. 1080 / 1920 = 0.5625. The cast to float prevents integer
            // division, which would yield 0 in portrait.
            displayRatio = (float) displayWidth / displayHeight;

            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            EditorConfig.targetWidth = displayMetrics.widthPixels;
            // The editing area is the screen height minus a 104 dp strip for the bars. For
            // example, 1920 px at density 3 gives 1920 − 312 = 1608.
            EditorConfig.targetHeight = displayMetrics.heightPixels - DimenUtils.dpToPixels(this, 104);
            EditorConfig.ratioWidth = 1;
            EditorConfig.ratioHeight = 1;
            fontItems.clear();
            // Bundled fonts always come first in fontItems, ahead of the catalog fonts.
            for (Integer localResId : AssetCatalog.integerIdsTenth) {
                ArtItem localFont = new ArtItem();
                localFont.setResId(localResId);
                localFont.setSourceType("offline");
                localFont.setDownloadable(false);
                fontItems.add(localFont);
            }
            File downloadedFonts[] = fontDir.listFiles();
            // listFiles returns null when fontDir is not a readable directory, for example if
            // mkdirs failed. The resulting exception skips the rest of this try block, including
            // the art list setup.
            Objects.requireNonNull(downloadedFonts);
            if (downloadedFonts.length == 0) {
                for (int q = 0; q < AssetCatalog.fontUrlsJ.length; q++) {
                    ArtItem font = new ArtItem();
                    font.setResId(AssetCatalog.integerIdsEleventh[q]);
                    font.setSourceType(AssetCatalog.fontUrlsJ[q]);
                    font.setDownloadable(true);
                    fontItems.add(font);
                }
            } else {
                File files1[] = fontDir.listFiles();
                boolean isFontAvailable = false;

                for (int q = 0; q < AssetCatalog.fontUrlsJ.length; q++) {
                    if (files1 != null) {
                        for (File file1 : files1) {
                            // The comparison uses only the final path segment. A local font file
                            // counts as present when its name equals the URL's last segment,
                            // regardless of directory.
                            String fileName1 = AssetCatalog.fontUrlsJ[q].substring(AssetCatalog.fontUrlsJ[q].lastIndexOf("/") + 1, AssetCatalog.fontUrlsJ[q].length());
                            String getFileName = file1.getAbsolutePath();
                            String realFileName = getFileName.substring(getFileName.lastIndexOf("/") + 1, getFileName.length());

                            if (realFileName.equals(fileName1)) {
                                ArtItem font = new ArtItem();
                                font.setResId(AssetCatalog.integerIdsEleventh[q]);
                                font.setSourceType("offline");
                                font.setDownloadable(false);
                                fontItems.add(font);
                                isFontAvailable = true;
                                break;
                            }
                        }
                    }
                    // Each catalog font gets exactly one entry, offline if a matching file was
                    // found and downloadable otherwise, so fontItems keeps catalog order after the
                    // bundled fonts.
                    if (!isFontAvailable) {
                        ArtItem font = new ArtItem();
                        font.setResId(AssetCatalog.integerIdsEleventh[q]);
                        font.setSourceType(AssetCatalog.fontUrlsJ[q]);
                        font.setDownloadable(true);
                        fontItems.add(font);
                    } else {
                        isFontAvailable = false;
                    }
                }
            }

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

            // Only ".png" names count; the directory argument is ignored by isPngFile.
            artFileNames = thumbDir.list((dir, filename) -> isPngFile(dir, filename));

            artItems.clear();

            for (Integer id : stickerIds) {
                ArtItem artItemLocal = new ArtItem();
                artItemLocal.setThumbPath(String.valueOf(id));
                artItemLocal.setGroup(artResourceName);
                artItemLocal.setFilePath("offline");
                artItemLocal.setDownloadable(false);
                artItems.add(artItemLocal);
            }

            if (artFileNames != null && artFileNames.length != 0) {
                boolean notDownloaded = false;

                for (int u = 0; u < artIconUrls.length; u++) {
                    for (String d : artFileNames) {
                        if (artIconUrls[u].split("/")[6].endsWith(d)) {
                            ArtItem artItemLocal1 = new ArtItem();
                            artItemLocal1.setThumbPath(thumbDir.getAbsolutePath() + "/" + d);

                            String str2[] = artNames[u].split("/");

                            String fullPath = bitmapDir.getAbsolutePath() + "/" + str2[6];

                            File checkIfExist = new File(fullPath);
                            if (checkIfExist.exists()) {
                                artItemLocal1.setFilePath(fullPath);
                                artItemLocal1.setGroup(artResourceName);
                                artItemLocal1.setDownloadable(false);
                                artItems.add(artItemLocal1);
                            } else {
                                ArtItem artItemLocal111 = new ArtItem();
                                artItemLocal111.setThumbPath(artIconUrls[u]);
                                artItemLocal111.setGroup(artResourceName);
                                artItemLocal111.setFilePath(artNames[u]);
                                artItemLocal111.setDownloadable(true);

                                artItems.add(artItemLocal111);
                            }

                            // The flag records a match for this URL, whether or not its full
                            // bitmap exists. It is reset after each URL so the next one starts
                            // unmatched.
                            notDownloaded = true;
                            break;
                        }
                    }
                    // No local thumbnail matched this URL, so it is listed as downloadable with
                    // remote thumb and file paths.
                    if (!notDownloaded) {
                        ArtItem artItemLocal11 = new ArtItem();
                        artItemLocal11.setThumbPath(artIconUrls[u]);
                        artItemLocal11.setGroup(artResourceName);
                        artItemLocal11.setFilePath(artNames[u]);
                        artItemLocal11.setDownloadable(true);

                        artItems.add(artItemLocal11);
                    } else {
                        notDownloaded = false;
                    }
                }
            } else {
                for (int p = 0; p < artIconUrls.length; p++) {
                    ArtItem artItemLocal11 = new ArtItem();
                    artItemLocal11.setThumbPath(artIconUrls[p]);
                    artItemLocal11.setGroup(artResourceName);
                    artItemLocal11.setFilePath(artNames[p]);
                    artItemLocal11.setDownloadable(true);
                    artItems.add(artItemLocal11);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        stickerDirPath = EditorConfig.getStoragePath(getApplicationContext()) + "/" + EditorConfig.appName;
        loadStickerFolders();

        // Every name in categoryNames is loaded exactly once, whether or not it appears in
        // stickerCategories. The matched and unmatched branches both call loadStickerCategory with
        // the same string, since a match means equality.
        if (stickerCategories.size() > 0) {
            try {
                boolean isCompared = false;

                for (String v : categoryNames) {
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
            // This runs only when no sticker folders were found. fontNames, fontIcons and
            // fontPaths are read by the same index, so they must be at least as long as fontNames.
            for (int i = 0; i < fontNames.length; i++) {
                try {
                    FontItem item = new FontItem();
                    try {
                        item.setIconRes(fontIcons[i]);
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                    item.setName(fontNames[i]);
                    item.setPath((String)fontPaths.get(i));
                    galleryPaths.add(item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        defaultBitmap = BitmapLoader.loadResourceBitmap(
                getApplicationContext(), ResourceIds.defaultMask);

        if(!((ArtItem) artItems.get(lastSelectedArt)).getPath().contains("/"))
            shapeOverlayBitmap = BitmapLoader.loadResourceBitmap(
                    getApplicationContext(),
                    EditorConfig.dotTabIcons[lastSelectedArt]
            );
        else{
            shapeOverlayBitmap = BitmapLoader.loadBitmap(profileBackground);
        }

        bitmapCache.clear();
        tabLayout.setVisibility(View.VISIBLE);

        // originalBitmap is the inverse of the default mask: opaque where defaultMask is
        // transparent.
        originalBitmap = invertMask(defaultBitmap);

        maskBitmap = BitmapLoader.loadBitmap(finalGalleryPath);

        if(isActivityResult && isShapeActivity){
            shapeBitmap = BitmapLoader.loadBitmap(shapeImagePath);
        }

        // The return value carries no data; it only feeds the flowable chain in loadProfileImage.
        return "";
    }

}

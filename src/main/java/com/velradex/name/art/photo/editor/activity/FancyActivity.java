package com.velradex.name.art.photo.editor.activity;

import android.animation.Animator;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.velradex.name.art.photo.editor.EditorConfig;
import com.velradex.name.art.photo.editor.EditTextBackEvent;
import com.velradex.name.art.photo.editor.application.NameArtApplication;
import com.velradex.name.art.photo.editor.media.Media;
import com.velradex.name.art.photo.editor.seekBar.ColorPickerSeekBar;
import com.velradex.name.art.photo.editor.seekBar.DiscreteSeekBar;

import app.effects.ParticleView;
import overlay.EditableStickerView;
import overlay.OverlayManager;
import app.photo.backgrounds.BackgroundPickerFragment;
import app.resources.ActivityCallback;
import app.resources.ArtItem;
import resources.ColorRes;
import app.resources.DownloadTaskHelper;
import app.resources.EditorCallback;
import app.resources.FontItem;
import resources.LetterImages;
import app.resources.ResourceIds;
import app.resources.StickerView2;
import app.resources.StringRes;
import app.sticker.ui.StickerCategoryFragment;
import util.BitmapLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

import adapter.EditorOptionAdapter;
import adapter.FragmentTabAdapter;
import adapter.LayerPagerAdapter;

public class FancyActivity extends BaseActivity implements EditorOptionAdapter.OnMainItemListener, EditorOptionAdapter.OnFrameListener,
        EditableStickerView.StickerListener, EditorOptionAdapter.OnDotListener, EditorCallback, BackgroundPickerFragment.Listener,
        ActivityCallback, StickerCategoryFragment.OnStickerClickListener, EditTextBackEvent.OnBackListener {

    public static boolean blendPanelOpen;
    public static int currentMode = 1;
    ImageView backgroundImage;
    private CardView cardContainer;
    private Matrix imageMatrix;
    EditorOptionAdapter frameAdapter;
    ImageView rotateImageView;
    private LinearLayout frameToolsLayout;
    private StickerView2 editView;
    RelativeLayout canvasLayout;
    private LinearLayout fontToolsLayout;
    private File fontFile;
    private boolean hasSelectedFrame;
    ConstraintLayout rootConstraintLayout;
    private LinearLayout textToolsLayout;
    private DiscreteSeekBar opacitySeekBar;
    private LinearLayout stickerToolsLayout;
    private String[] frameFiles;
    private int rotationX;
    private LinearLayout shapeToolsLayout;
    private DisplayMetrics displayMetrics;
    private File framesDir;
    private String[] fontNames;
    private LinearLayout colorToolsLayout;
    private ViewPager stickerPager;
    private ProgressDialog loadingDialog;
    private String imagePath;
    private Animation slideInAnimation;
    private View colorIndicatorView;
    private ViewPager2 fontPager;
    private boolean isLoading;
    private int rotationY;
    private Animation slideOutAnimation;
    private View frameIndicatorView;
    private SmartTabLayout smartTabLayout;
    private boolean isTextEditable;
    private String currentTabType;
    private Animation fadeInAnimation;
    private View borderIndicatorView;
    private WeakReference contextRef;
    private boolean hasBackEvent;
    private Bitmap snapshotBitmap;
    private LinearLayout blendLayout;
    private View shadowIndicatorView;
    private WeakReference navigationListener;
    private boolean fancyGalleryOpened;
    String cacheRoot;
    private LinearLayout menuLayout;
    private View blurIndicatorView;
    private WeakReference rewardListener;
    private boolean hasError;
    private SeekBar rotationXSeekBar;
    private File downloadDir;
    private AppCompatImageView toolIcon;
    private ConstraintLayout adjustPanel;
    private DownloadTaskHelper.DownloadCallback downloadCallback;
    private SeekBar rotationYSeekBar;
    private LinearLayout filterPanel;
    private String[] assetNames;
    private RecyclerView shapeRecycler;
    private CardView previewCard;
    private SharedPreferences preferences;
    private RecyclerView textureRecycler;
    private ImageView overlayImage;
    private Bitmap framePreviewBitmap;
    private StickerAdapter colorAdapter;
    private Bitmap frameBitmap;
    private long lastSnapshotTime;
    private String enteredText;
    private GridAdapter gridAdapter;
    private int savedHue;
    private int savedSaturation;
    private boolean hasBackground;
    private int textColorIndex;
    private int pageIndex;
    private boolean hasGradient;
    LinearLayout animationLayout;
    private String frameFilePath;
    private boolean isColorBackground;
    private RelativeLayout bgColorLayout;
    private String editingText;
    private boolean hasSavedText;
    private boolean isBlendMode;
    private RelativeLayout backgroundLayout;
    Bitmap loadedBitmap;
    private boolean hasDownloaded;
    private boolean isFontMode;
    private int defaultPosition;
    private Bitmap maskBitmap;
    private boolean isShapeMode;
    private ArrayList fontPaths;
    private Bitmap sourceBitmap;
    private boolean isColorMode;
    private FontListHolder fontListAdapter;
    private String rawText;
    private boolean isStickerMode;
    private RelativeLayout colorPanel;
    private int flowerPageIndex;
    private boolean isTextureMode;
    private int effectWidth;
    private String savedText;
    private boolean isFilterMode;
    private DiscreteSeekBar blurSeekBar;
    private String categoryName;
    private boolean isEffectMode;
    private CardView textCard;
    private Bitmap backgroundBitmap2;
    private boolean isDrawMode;
    private boolean isBgBlurred;
    private String stickerName;
    private int currentPosition;
    private CardView fontCard;
    private int selectedFrameIndex;
    private boolean isRotated;
    private Bitmap blendedBitmap;
    private int selectedFontIndex;
    private String fontName;
    private ParticleView particleView;
    private int selectedColorIndex;
    private ColorPickerSeekBar colorPickerSeekBar;
    private FragmentTabAdapter tabAdapter;
    private RelativeLayout fontPanel;
    private int selectedShapeIndex;
    private ColorPickerSeekBar shadowColorSeekBar;
    private Bitmap blurredBitmap;
    private int fontIconWidth;
    private int selectedTextureIndex;
    private int hueValue;
    private int pendingIndex;
    private int selectedStickerIndex;
    private int saturationValue;
    private String[] patternNames;
    private ImageView blurredImageView;
    private int selectedFilterIndex;
    private float scaleFactor;
    private TabLayout tabLayout;
    private WeakReference listenerRef;
    private int selectedEffectIndex;
    private boolean isTabSelected;
    private StickerView2 activeSticker;
    private int selectedGradientIndex;
    RelativeLayout stickerContainer;
    private DisplayMetrics screenMetrics;
    private RelativeLayout overlayLayout;
    private int selectedPatternIndex;
    private RelativeLayout textContainer;
    private CheckBox imageCheckBox;
    private RelativeLayout stickerLayout;
    private int selectedBorderIndex;
    private LinearLayout toolbarLayout;
    private Button confirmButton;
    private ImageButton backButton;
    private int selectedShadowIndex;
    private Dialog helpDialog;
    private Typeface customTypeface;
    private WeakReference contextRef3;
    private FontItem selectedFont;
    private RecyclerView colorList;
    private Dialog mainDialog;
    private String editedText;
    private File presetFontsDir;
    private ImageView editPreviewImage;
    private View panelView;
    private int[] colorValues;
    private boolean isSaving;
    private ImageView blendedImage;
    private RecyclerView stickerRecycler;
    private RecyclerView colorListView;
    private RecyclerView fontRecycler;
    private Dialog textDialog;
    private EditorOptionAdapter shapeAdapter;
    private Dialog waitDialog;
    FrameLayout topFrame;
    private EditorOptionAdapter textureAdapter;
    private String inputText;
    FrameLayout bottomFrame;
    private View overlayView;
    private EditTextBackEvent textInput;
    private LayerPagerAdapter pagerAdapter;
    private ImageView closeImage;
    private String currentText;
    private String pendingUrl;
    Animator animator;
    private CardView frameCard;
    private boolean isKeyboardShown;
    private boolean inEditMode = false;
    private final u7.a_2 disposables = new u7.a_2();
    private OverlayManager fontState = null;
    private int fontPosition = 0;
    private int gradientPosition = -1;
    private int selectedTab = 0;
    int shadowAlpha = 100;
    String textSpacing = "0";
    int textStrokeWidth = 0;
    float textScaleFactor = 0.0F;
    int activeTab = 0;
    int textShadowColor = Color.WHITE;
    int textStyle = 1;
    int defaultMode = 1;
    int defaultStyle = 0;
    int textBorderWidth = 0;
    private final int maxSize;
    private final ArrayList items;
    private final int[] blueColors;
    private final int[] iconIds;
    private final int defaultTextSize;
    private int defaultBlur;
    private int progressValue;
    ArrayList downloadItems;
    private final String[] stickerTabs;
    private final u7.a_2 disposables2;
    private final ArrayList glyphBitmaps;
    private int fancyPosition;
    private boolean isFromGallery;
    private int stickerOffset;
    private final SparseArray frameCache;
    private final ArrayList stickerCategories;
    private final ArrayList missingStickers;
    private final u7.a_2 subscriptions;
    private final ArrayList stickerEntries;
    private final ArrayList patternEntries;
    private final String[] defaultFontFiles;
    private final ArrayList frameEntries;
    private final ArrayList fontEntries;

    public FancyActivity() {
        maxSize = 100;
        items = new ArrayList<>();
        blueColors = new int[]{Color.parseColor("#0968A8"), Color.parseColor("#0968A8"), Color.parseColor("#0968A8"),
                Color.parseColor("#0968A8"), Color.parseColor("#0968A8"), Color.parseColor("#0968A8"),
                Color.parseColor("#0968A8"), Color.parseColor("#0968A8"), Color.parseColor("#0968A8")};
        iconIds = new int[]{
                ResourceIds.FRAME_ONE, ResourceIds.FRAME_TWO, ResourceIds.FRAME_THREE,
                ResourceIds.FRAME_FOUR, ResourceIds.FRAME_FIVE, ResourceIds.FRAME_TWO,
                ResourceIds.FRAME_SIX, ResourceIds.FRAME_SEVEN, ResourceIds.FRAME_EIGHT};
        defaultTextSize = 72;
        defaultBlur = 0;
        progressValue = 0;
        downloadItems = new ArrayList<>();
        stickerTabs = new String[]{"Color", "Concept", "Flower", "Love", "Paint", "Pattern"};
        disposables2 = new u7.a_2();
        glyphBitmaps = new ArrayList<>();
        fancyPosition = 0;
        isFromGallery = false;
        stickerOffset = 0;
        frameCache = new SparseArray<>();
        stickerCategories = new ArrayList<>();
        missingStickers = new ArrayList<>();
        subscriptions = new u7.a_2();
        stickerEntries = new ArrayList<>();
        patternEntries = new ArrayList<>();
        defaultFontFiles = new String[]{"designfont1.otf", "designfont2.otf"};
        frameEntries = new ArrayList<>();
        fontEntries = new ArrayList<>();
    }

    private void loadShapeSticker() {
        try {
            // Name building runs on a background scheduler and the result is observed on the main
            // thread; the subscription is kept in disposables2 so it can be disposed together with
            // the rest.
            disposables2.d((u7.b_2) createObservable()
                    .l(result -> buildStickerName(this, (String) result))
                    .r(h8.a_2.b())
                    .m(t7.a_2.a())
                    .s(new f8.a_2() {
                        @Override
                        public void a() {
                            // The sticker is added in the completion callback, so
                            // backgroundBitmap2 is read only after the background step has
                            // finished.
                            try {
                                FancyActivity activity = FancyActivity.this;
                                activity.addSticker(0, activity.backgroundBitmap2, "Shape_Sticker");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void d(Object result) {
                            onNameReady((String) result);
                        }

                        @Override
                        protected void e() {
                            super.e();
                        }

                        public void onNameReady(String name) {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }
                    }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadStickerBitmap() {
        disposables2.d((u7.b_2) createObservable().l(result -> renderStickerBitmap(this, (String) result)).r(h8.a_2.b()).m(t7.a_2.a()).s(new StickerSubscriber(this)));
    }

    /**
     * Returns a copy of source drawn at alpha 3 of 255 onto a transparent bitmap of the same size.
     */
    private static Bitmap fadeBitmap(Bitmap source) {
        Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);

        Paint paint = new Paint();
        paint.setAlpha(3); //0 is completely invisible and 255 is completely opaque.
        canvas.drawBitmap(source, 0f, 0f, paint);
        return out;
    }

    private void buildTextBitmap() {
        try {
            // Reset on every call so glyph paths from an earlier font set never mix with the
            // current one.
            fontPaths = new ArrayList();
            File fontBaseDir = new File(EditorConfig.resolveFilesDir(getApplicationContext()) + File.separator + EditorConfig.STORAGE_FOLDER);
            if (!fontBaseDir.exists()) {
                fontBaseDir.mkdirs();
            }

            // Positions 0 and 1 use bundled letter sets and clear fontPaths; every other listed
            // position clears colorValues and reads letters from a folder named font(position +
            // 1). Any other position leaves an empty fontPaths list and keeps the previous
            // colorValues.
            switch (defaultPosition) {
                case 0:
                    fontPaths = null;
                    this.colorValues = LetterImages.FIRST_SET;
                    break;
                case 1:
                    fontPaths = null;
                    this.colorValues = LetterImages.SECOND_SET;
                    break;
                case 2:
                    colorValues = null;
                    addFontFiles(new File(fontBaseDir, "font3"));
                    break;
                case 3:
                    colorValues = null;
                    addFontFiles(new File(fontBaseDir, "font4"));
                    break;
                case 4:
                    colorValues = null;
                    addFontFiles(new File(fontBaseDir, "font5"));
                    break;
                case 5:
                    colorValues = null;
                    addFontFiles(new File(fontBaseDir, "font6"));
                    break;
                case 6:
                    colorValues = null;
                    addFontFiles(new File(fontBaseDir, "font7"));
                    break;
                case 7:
                    colorValues = null;
                    addFontFiles(new File(fontBaseDir, "font8"));
                    break;
                case 8:
                    colorValues = null;
                    addFontFiles(new File(fontBaseDir, "font9"));
                    break;
                case 9:
                    colorValues = null;
                    addFontFiles(new File(fontBaseDir, "font10"));
                    break;
                case 10:
                    colorValues = null;
                    addFontFiles(new File(fontBaseDir, "font11"));
                    break;
                case 11:
                    colorValues = null;
                    addFontFiles(new File(fontBaseDir, "font12"));
                    break;
                case 12:
                    colorValues = null;
                    addFontFiles(new File(fontBaseDir, "font13"));
                    break;
                case 13:
                    colorValues = null;
                    addFontFiles(new File(fontBaseDir, "font14"));
                    break;
                case 14:
                    colorValues = null;
                    addFontFiles(new File(fontBaseDir, "font15"));
                    break;
                case 15:
                    colorValues = null;
                    addFontFiles(new File(fontBaseDir, "font16"));
                    break;
                case 16:
                    colorValues = null;
                    addFontFiles(new File(fontBaseDir, "font17"));
                    break;
                case 17:
                    colorValues = null;
                    addFontFiles(new File(fontBaseDir, "font18"));
                    break;
                case 18:
                    colorValues = null;
                    addFontFiles(new File(fontBaseDir, "font19"));
                    break;
                case 19:
                    colorValues = null;
                    addFontFiles(new File(fontBaseDir, "font20"));
                    break;
                case 20:
                    colorValues = null;
                    addFontFiles(new File(fontBaseDir, "font21"));
                    break;
                case 21:
                    colorValues = null;
                    addFontFiles(new File(fontBaseDir, "font22"));
                    break;
                case 22:
                    colorValues = null;
                    addFontFiles(new File(fontBaseDir, "font23"));
                    break;
                case 23:
                    colorValues = null;
                    addFontFiles(new File(fontBaseDir, "font24"));
                    break;
                default:
                    break;
            }
            Paint paint = new Paint();
            glyphBitmaps.clear();
            int totalWidth = 0;
            Bitmap b;
            Bitmap fadedEmptyBitmap;
            int totalHeight = 0;
            // Each letter image is found by its offset from 'A'; a space gets a nearly transparent placeholder
            for (int i = 0; i < editedText.length(); i++) {
                // Maps a character to its offset from 'A' (65), so 'A' gives 0 and 'Z' gives 25;
                // this offset indexes both fontPaths and colorValues, so any character outside
                // 'A'..'Z' other than a space lands outside the table and is caught by the outer
                // catch, leaving blurredBitmap unbuilt.
                int farr = editedText.charAt(i) - 65;
                // A space (32) gives -33, so -33 is the space case; 32 is what '`' + 33 would
                // give, i.e. the offset of 'a' (97 - 65). Both take the placeholder branch instead
                // of indexing a table.
                if (farr != 32 && farr != -33) {
                    ArrayList arrayList = fontPaths;
                    if (arrayList != null) {
                        // fontPaths is non-null only for positions 2..23, where addFontFiles
                        // filled it from a downloaded folder; its order must match the letter
                        // order for the offset to pick the right glyph.
                        b = BitmapFactory.decodeFile((String) arrayList.get(farr));
                    } else {
                        // For positions 0 and 1 fontPaths is set to null, so glyphs come from the
                        // bundled resource ids in colorValues.
                        b = BitmapFactory.decodeResource(getResources(), colorValues[farr]);
                    }
                } else {
                    // The placeholder is drawn at alpha 3 so a space keeps a letter-sized width in
                    // the row while staying almost invisible.
                    fadedEmptyBitmap = fadeBitmap(createColorCircle(ColorRes.PRIMARY));
                    b = fadedEmptyBitmap;
                }
                glyphBitmaps.add(b);
                totalWidth += b.getWidth();
                // Height is taken from the last glyph only, so all glyphs in a set are expected to
                // share one height; a taller earlier glyph would be cut off.
                totalHeight = b.getHeight();
            }
            // Letters are laid out in one row with a 20 px gap between them
            int totalWidth2 = totalWidth + ((editedText.length() - 1) * 20);
            this.blurredBitmap = Bitmap.createBitmap(totalWidth2, totalHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(this.blurredBitmap);
            int x = 0;
            for (int i = 0; i < editedText.length(); i++) {
                canvas.drawBitmap((Bitmap) glyphBitmaps.get(i), x, 0, paint);
                // Advances by the glyph width plus the same 20 px gap used to size the bitmap
                // above, so the last glyph ends exactly at the right edge.
                x += ((Bitmap) glyphBitmaps.get(i)).getWidth() + 20;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void downloadImage(ArtItem item, int position) {
        try {
            // A non-null callback means a download is already running, so a second tap is ignored
            // until handleResult clears it.
            if (downloadCallback == null) {
                // The dialog is shown only if it exists and is not already visible, which prevents
                // stacking a second show on the same dialog.
                if (loadingDialog != null && !loadingDialog.isShowing()) {
                    loadingDialog.setMessage(activityContext.getResources().getString(StringRes.LOADING));
                    loadingDialog.setCancelable(false);
                    loadingDialog.setCanceledOnTouchOutside(false);
                    loadingDialog.show();
                }
                downloadCallback = new DownloadTaskHelper.DownloadCallback() {
                    @Override
                    public Pair loadInBackground() {
                        Bitmap bitmap = null;
                        try {
                            bitmap = BitmapLoader.decodeStream(new URL(item.getUrl()).openStream(), item.getUrl());
                            if (!framesDir.exists()) {
                                framesDir.mkdirs();
                            }
                            // The local file name is the last URL path segment, so two items whose
                            // URLs end the same way overwrite one another in framesDir.
                            File file = new File(framesDir, item.getUrl().substring(item.getUrl().lastIndexOf("/") + 1));
                            // An existing file is deleted first so the freshly decoded bitmap
                            // fully replaces it.
                            if (file.exists()) {
                                file.delete();
                            }
                            FileOutputStream fos = null;
                            try {
                                fos = new FileOutputStream(file);
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            } finally {
                                if (fos != null) {
                                    try {
                                        fos.close();
                                    } catch (IOException e4) {
                                        e4.printStackTrace();
                                    }
                                }
                            }
                            // The frame is decoded back from the written PNG, so the preview
                            // matches what is stored on disk.
                            Bitmap bitmap2 = BitmapLoader.decodeFile(file.getAbsolutePath());
                            frameFilePath = file.getAbsolutePath();
                            if (file.getAbsolutePath() != null) {
                                item.setDownloading(false);
                                item.setDownloaded(true);
                                item.setFilePath(file.getAbsolutePath());
                            }
                            return new Pair(file.getAbsolutePath(), bitmap2);
                        } catch (Exception e5) {
                            e5.printStackTrace();
                            // A failed download returns null; handleResult then skips the image
                            // but still selects the position and dismisses the dialog.
                            return null;
                        }
                    }

                    public void handleResult(Pair pair) {
                        try {
                            // Cleared before anything else so a later download can start even if
                            // the rest of this method throws.
                            downloadCallback = null;
                            if (pair != null && pair.second != null) {
                                overlayImage.setImageBitmap((Bitmap) pair.second);
                            }
                            frameAdapter.setSelected(position);
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        } catch (Exception e6) {
                            e6.printStackTrace();
                        }
                    }

                    @Override
                    public void onLoadFinished(Object result) {
                        handleResult((Pair) result);
                    }
                };
                DownloadTaskHelper.execute(downloadCallback);
            }
        } catch (Exception e7) {
            e7.printStackTrace();
        }
    }

    private void refreshCurrentCategory() {
        // With no categories there is no page at currentPosition to refresh.
        if (stickerCategories.size() != 0) {
            ((StickerCategoryFragment) getPageFragment(currentPosition)).refreshSelection();
        }
    }

    private StickerCategoryFragment detachCategory() {
        StickerCategoryFragment category = (StickerCategoryFragment) getPageFragment(currentPosition);
        // The cached entry is dropped before the fragment is removed from the adapter, so the
        // cache never points at a detached page.
        frameCache.remove(currentPosition);
        pagerAdapter.removeFragment((Context) contextRef3.get(), category);
        return category;
    }

    private void clearTextFocus() {
        try {
            // Focus and cursor are cleared together so the text field stops showing a caret once
            // editing ends.
            if (textInput.hasFocus() || textInput.isCursorVisible()) {
                View editText = textInput;
                if (editText != null) {
                    editText.clearFocus();
                    textInput.setCursorVisible(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void collectMissingStickers(String category, String[] assets) {
        try {
            missingStickers.clear();
            File folder = new File(category);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            File[] files = folder.listFiles();
            // An empty or unreadable folder means every asset is missing, so all paths are queued
            // without comparing names.
            if (files == null || files.length == 0) {
                Collections.addAll(missingStickers, assets);
                return;
            }
            // This flag is reset after each found asset so the next asset is checked from a clean
            // state.
            boolean exists = false;
            for (String assetPath : assets) {
                // Only the file name part of the asset path is compared with names on disk, so
                // assets in different folders but with the same name count as the same sticker.
                String assetName = assetPath.substring(assetPath.lastIndexOf("/") + 1);
                for (File file : files) {
                    if (file.getName().equals(assetName)) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    missingStickers.add(assetPath);
                } else {
                    exists = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void shareCreatedImage() {
        try {
            disposables.d((u7.b_2) createObservable()
                    .l(result -> createShareUri(this, (String) result))
                    .r(h8.a_2.b())
                    .m(t7.a_2.a())
                    .s(new f8.a_2() {
                        private void openShareScreen(Uri uri) {
                            try {
                                Media media = new Media();
                                media.setPath(uri.toString());
                                // The shared file name is the snapshot time with a .jpg suffix, so
                                // each saved image gets its own name.
                                media.setName(FancyActivity.this.lastSnapshotTime + ".jpg");
                                media.setDateAdded(12L);
                                Intent intent = new Intent(FancyActivity.this.getApplicationContext(), ShareActivityMain.class);
                                Bundle args = new Bundle();
                                args.putParcelable("media_object", media);
                                intent.putExtra("isFromCreations", false);
                                intent.putExtras(args);
                                FancyActivity.this.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        public void onUriReady(Uri uri) {
                            try {
                                if (uri != null) {
                                    // Opening the share screen is posted with a 1 ms delay instead
                                    // of starting the activity directly inside the subscriber
                                    // callback.
                                    NameArtApplication.getInstance().getAppComponent().runDelayed(() -> openShareScreen(uri), 1);
                                } else {
                                    // A null uri means the image could not be saved, so the user
                                    // gets a toast instead of the share screen.
                                    Toast.makeText((Context) FancyActivity.this.contextRef3.get(), FancyActivity.this.getString(StringRes.SAVE_FAILED), Toast.LENGTH_SHORT).show();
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
                            onUriReady((Uri) result);
                        }

                        @Override
                        protected void e() {
                            super.e();
                        }

                        @Override
                        public void onError(Throwable e) {
                        }
                    }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setActiveSticker(StickerView2 stickerView) {
        try {
            // The earlier sticker leaves edit mode first, so at most one sticker shows edit
            // controls at a time.
            StickerView2 stickerView2 = activeSticker;
            if (stickerView2 != null) {
                stickerView2.setInEdit(false);
            }
            activeSticker = stickerView;
            stickerView.setInEdit(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addFontFiles(File dir) {
        try {
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File[] files = dir.listFiles();
            // dir.listFiles() is called a second time here and wrapped in a one-element list, so
            // the reverse acts on that wrapper and leaves the files array used below in its
            // original order.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Collections.reverse(Collections.singletonList(dir.listFiles()));
            }
            // listFiles() returns null when dir is not a readable directory; the loop then throws
            // and the catch leaves fontPaths as it was.
            for (File file : files) {
                fontPaths.add(file.getAbsolutePath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

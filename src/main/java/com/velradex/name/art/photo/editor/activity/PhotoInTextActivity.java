package com.velradex.name.art.photo.editor.activity;

import android.animation.Animator;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.velradex.name.art.photo.editor.EditTextBackEvent;
import com.velradex.name.art.photo.editor.custom_gallery.GalleryActivity;
import com.velradex.name.art.photo.editor.seekBar.ColorPickerSeekBar;
import com.velradex.name.art.photo.editor.seekBar.DiscreteSeekBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import app.resources.ActivityCallback;
import app.resources.ResourceIds;
import app.resources.StringRes;
import app.resources.EditorCallback;
import app.resources.FontItem;
import app.resources.StickerView2;
import app.resources.DownloadTaskHelper;
import app.resources.ArtItem;
import app.sticker.ui.StickerCategoryFragment;
import app.photo.backgrounds.BackgroundPickerFragment;

import adapter.EditorOptionAdapter;
import adapter.FragmentTabAdapter;
import adapter.ImageTextAdapter;
import adapter.LayerPagerAdapter;
import sticker.OverlayManager;
import sticker.TextStickerView;
import tools.EditorState;
import utils.BitmapUtils;

public class PhotoInTextActivity extends BaseActivity implements EditorOptionAdapter.OnMainItemListener,
        EditorOptionAdapter.OnFrameListener, TextStickerView.StickerListener, EditorOptionAdapter.OnDotListener,
        EditorCallback, BackgroundPickerFragment.Listener, ActivityCallback,
        StickerCategoryFragment.OnStickerClickListener, AdapterView.OnItemSelectedListener,
        EditTextBackEvent.OnBackListener {
    /**
     * Static, so the value is shared by every instance and outlives this activity.
     */
    public static boolean isDrawModeActive;
    public static int currentStyle = 1;
    private Dialog exitDialog;
    private ImageButton applyButton;
    private boolean isTextChanged;
    private Bitmap originalBitmap;
    private CheckBox shadowCheckBox;
    /**
     * A weak reference does not keep its target alive, so get() can return null once the target
     * has been collected.
     */
    private WeakReference contextRef;
    private long lastClickTime;
    private boolean isFontLoaded;
    private View dialogView;
    private Dialog saveDialog;
    private boolean isSaved;
    private Dialog deleteDialog;
    RelativeLayout backgroundLayout;
    private int textColor;
    private Button doneButton;
    private String inputText;
    private RelativeLayout mainLayout;
    private Typeface designTypeface;
    private String stickerText;
    private RelativeLayout editorLayout;
    String currentText;
    private TextView previewTextView;
    private EditTextBackEvent stickerEditText;
    private String fontPath;
    private Dialog fontDialog;
    private SeekBar alphaSeekBar;
    private RecyclerView colorRecyclerView;
    private boolean isKeyboardShown;
    private ProgressDialog progressDialog;
    private RecyclerView frameRecyclerView;
    private SeekBar rotationSeekBar;
    private RecyclerView patternRecyclerView;
    private Matrix textMatrix;
    private DownloadTaskHelper.DownloadCallback downloadTask;
    EditorOptionAdapter frameAdapter;
    private LinearLayout sizeLayout;
    private String[] patternNames;
    private StickerView2 currentStickerView;
    private boolean loadingBackground;
    private RecyclerView mainRecyclerView;
    private RecyclerView fontRecyclerView;
    private EditorOptionAdapter mainAdapter;
    private int stickerCount;
    private RecyclerView optionsRecyclerView;
    private EditorOptionAdapter dotsAdapter;
    private DiscreteSeekBar blurSeekBar;
    private boolean isDownloading;
    private LayerPagerAdapter pagerAdapter;
    private GradientAdapter gradientAdapter;
    private CardView fontCard;
    private boolean colorBackgroundSet;
    private FontAdapter fontAdapter;
    private CardView colorCard;
    private DisplayMetrics displayMetrics;
    private boolean imageBackgroundSet;
    private int selectedColor;
    private Spinner fontSpinner;
    private ViewPager galleryPager;
    private boolean isFrameApplied;
    LinearLayout colorPanel;
    private ImageTextAdapter fontSpinnerAdapter;
    private ViewPager2 viewPager2;
    private boolean isStickerSelected;
    private Animation slideInAnimation;
    private RelativeLayout opacityLayout;
    private View contentView;
    private SmartTabLayout smartTabs;
    private boolean isGalleryOpened;
    private Animation slideOutAnimation;
    private RelativeLayout shadowLayout;
    private CardView backgroundCard;
    private WeakReference fontRecyclerRef;
    private Animation fadeInAnimation;
    private CardView opacityCard;
    private WeakReference colorRecyclerRef;
    private LinearLayout bottomToolLayout;
    private AppCompatImageView closeIcon;
    private WeakReference stickerViewRef;
    private LinearLayout bottomLayout;
    private LinearLayout fontSizeLayout;
    private ConstraintLayout bottomPanelLayout;
    private String framePath;
    private LinearLayout opacityButtonLayout;
    private File cacheDir;
    private LinearLayout alignLayout;
    private SharedPreferences preferences;
    private LinearLayout textOptionsLayout;
    private DiscreteSeekBar shadowSeekBar;
    private LinearLayout shadowButtonLayout;
    private LinearLayout rotateLayout;
    private String savedImagePath;
    private ImageView frameImageView;
    private LinearLayout alignButtonLayout;
    private boolean hasStickerText;
    private Bitmap backgroundBitmap;
    private View fontTabIndicator;
    private boolean fragSkip;
    private int blurLevel;
    private View colorTabIndicator;
    private boolean hasFilePath;
    private View backgroundTabIndicator;
    private boolean birthdayStickersAdded;
    private ColorPickerSeekBar textColorSeekBar;
    private View opacityTabIndicator;
    private boolean flowerStickersAdded;
    private String selectedImageUri;
    private ColorPickerSeekBar shadowColorSeekBar;
    private View shadowTabIndicator;
    private boolean expressionStickersAdded;
    Bitmap selectedBitmap;
    private int textColorProgress;
    private String[] fontFileNames;
    private boolean characterStickersAdded;
    private BackgroundAdapter backgroundAdapter;
    private int shadowColorProgress;
    private String currentStickerKey;
    private boolean shapeStickersAdded;
    private RelativeLayout stickerContainer;
    private float shadowRadius;
    private int fontSize;
    private boolean emojiStickersAdded;
    private String rawInputText;
    private boolean customFlag;
    private boolean frameStickersAdded;
    private CardView cropFragmentContainer;
    private EditTextBackEvent inputEditText;
    private CardView sizeCard;
    private boolean activityResultPending;
    private boolean colorMode;
    private CardView gradientCard;
    private int canvasWidth;
    private boolean downloading;
    FrameLayout stickerFrame;
    private String secondaryInputText;
    private int canvasHeight;
    private int currentPage;
    FrameLayout previewFrame;
    private String styleText;
    private Bitmap cachedBitmap;
    private int rotationX;
    Animator revealAnimator;
    private int styleColor;
    private Bitmap stickerBitmap;
    private int rotationY;
    ImageView previewImage;
    private String styleFont;
    private String backgroundPath;
    private int alphaValue;
    ImageView overlayImage;
    private Bitmap blurredBitmap;
    private String stickerPath;
    private int leftMargin;
    ConstraintLayout rootLayout;
    private FragmentTabAdapter fragmentTabAdapter;
    private Bitmap shapeBitmap;
    private int topMargin;
    RelativeLayout borderLayout;
    private String shapePath;
    private int angleValue;
    private CardView inputCancelCard;
    private String[] effectNames;
    private int historyIndex;
    private String[] stickerNames;
    private TabLayout tabLayout;
    private Bitmap fontBitmap;
    private int historyIndexValue;
    private File framesCacheDir;
    private ImageView fontImageView;
    private EditorState editorState;
    private int minValue;
    private ImageView colorImageView;
    private RelativeLayout fontLayout;
    private int opacity;
    private File framesDir;
    private ImageView backgroundImageView;
    private int dragOffsetX;
    private int dragOffsetY;
    private WeakReference activityRef;
    private CardView shadowCard;
    private int dragOffsetXValue;
    private int dragOffsetYValue;
    private Dialog loadingDialog;
    private CardView alphaCard;
    private ImageView backButtonImage;
    private FontItem fontItem;
    private DisplayMetrics screenMetrics;
    private StickerView2 activeStickerView;
    private File outputFile;
    private final ArrayList fontItemList = new ArrayList<>();
    private final int maxProgress;
    private final u7.a_2 compositeDisposable;
    private final ArrayList itemList;
    private final String[] builtInFontNames;
    private final int[] colors;
    private final int[] iconResIds;
    private final int requestCode;
    private int selectedIndex;
    private int blurProgress;
    ArrayList frameList;
    private final ArrayList imageFiles;
    private boolean isGradientEnabled;
    private OverlayManager activeSticker;
    private int fontPosition;
    private int gradientPosition;
    private int textStyleIndex;
    int opacityValue;
    String defaultValue;
    int backgroundColor;
    float textScale;
    int borderColor;
    int currentAlignPosition;
    int textAlign;
    int textDirection;
    int shadowX;
    int shadowY;
    private final String[] categoryNames;
    private final u7.a_2 disposables;
    private int resourceId;
    private boolean isRecycle;
    private int currentFragmentId;
    private final SparseArray fragmentCache;
    private final ArrayList fragmentList;
    private final ArrayList missingFiles;
    private final u7.a_2 downloadDisposables;
    private final ArrayList downloadedNames;
    private final ArrayList downloadedPaths;

    public PhotoInTextActivity() {
        maxProgress = 100;
        compositeDisposable = new u7.a_2();
        itemList = new ArrayList<>();
        builtInFontNames = new String[]{"designfont1.otf", "designfont2.otf"};
        // colors and iconResIds both have eight entries.
        colors = new int[]{Color.parseColor("#0968A8"), Color.parseColor("#0968A8"), Color.parseColor("#0968A8"),
                Color.parseColor("#0968A8"), Color.parseColor("#0968A8"), Color.parseColor("#0968A8"),
                Color.parseColor("#0968A8"), Color.parseColor("#0968A8")};
        iconResIds = new int[]{ResourceIds.iconText, ResourceIds.iconFont, ResourceIds.iconColor,
                ResourceIds.iconShadow, ResourceIds.iconOpacity, ResourceIds.iconBackground,
                ResourceIds.iconSticker, ResourceIds.iconFrame};
        requestCode = 2321;
        selectedIndex = 0;
        blurProgress = 0;
        frameList = new ArrayList<>();
        imageFiles = new ArrayList<>();
        isGradientEnabled = false;
        activeSticker = null;
        fontPosition = 0;
        // -1 lies outside every adapter position; syncStickerControls replaces it with the
        // sticker's gradient position.
        gradientPosition = -1;
        textStyleIndex = 0;
        opacityValue = 100;
        defaultValue = "0";
        backgroundColor = 0;
        textScale = 0.0F;
        borderColor = 0;
        currentAlignPosition = -1;
        textAlign = 1;
        textDirection = 1;
        shadowX = 0;
        shadowY = 0;
        categoryNames = new String[]{"Color", "Concept", "Flower", "Love", "Paint", "Pattern"};
        disposables = new u7.a_2();
        resourceId = 0;
        isRecycle = false;
        currentFragmentId = 0;
        fragmentCache = new SparseArray<>();
        fragmentList = new ArrayList<>();
        missingFiles = new ArrayList<>();
        downloadDisposables = new u7.a_2();
        downloadedNames = new ArrayList<>();
        downloadedPaths = new ArrayList<>();
    }

    /**
     * Decodes backgroundPath into backgroundBitmap and always returns an empty string. If decoding
     * throws, backgroundBitmap keeps its previous bitmap.
     */
    private String loadBackgroundBitmap(String s) {
        try {
            backgroundBitmap = BitmapUtils.decodeFile(backgroundPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private void applyBackgroundAsync() {
        try {
            disposables.d((u7.b_2) emptySource().l(value -> loadBackgroundTask(this, (String) value))
                    .r(h8.a_2.b()).m(t7.a_2.a())
                    .s(new f8.a_2() {
                @Override
                public void a() {
                    try {
                        // Image and color backgrounds exclude each other, so setting the image
                        // clears the color flag.
                        PhotoInTextActivity.this.loadingBackground = false;
                        PhotoInTextActivity.this.colorBackgroundSet = false;
                        PhotoInTextActivity.this.imageBackgroundSet = true;
                        // Only a zero bar shows the decoded bitmap as is. Any other progress goes
                        // through blurBitmap, even progress that rounds down to level 0.
                        if (PhotoInTextActivity.this.blurSeekBar.getProgress() == 0) {
                            PhotoInTextActivity.this.backgroundLayout.setBackgroundDrawable(
                                    new BitmapDrawable(PhotoInTextActivity.this.backgroundBitmap));
                        } else {
                            PhotoInTextActivity activity = PhotoInTextActivity.this;
                            // Example: progress 47 gives blurLevel 4, the bar moves to 40, and
                            // blurBitmap gets level 4 with 0.3.
                            activity.blurProgress = activity.blurSeekBar.getProgress();
                            // the seek bar snaps to steps of ten
                            activity.blurLevel = activity.blurProgress / 10;
                            activity.blurSeekBar.setProgress(activity.blurLevel * 10);
                            activity.backgroundLayout.setBackgroundDrawable(new BitmapDrawable(
                                    activity.blurBitmap(activity.backgroundBitmap, 0.3F, activity.blurLevel)));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void d(Object value) {
                    onValue((String) value);
                }

                @Override
                protected void e() {
                    super.e();
                }

                public void onValue(String s) {}

                @Override
                public void onError(Throwable e) {}
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each background chain here starts from this one empty-string value.
     */
    private r7.b_2 emptySource() {
        return r7.b_2.k("");
    }

    /**
     * Uses request code 1 with "fancy" off. A failure to start the gallery is rethrown, whereas
     * openFancyGallery only logs it.
     */
    private void openGallery() {
        try {
            Intent intent = new Intent(getApplicationContext(), GalleryActivity.class);
            intent.putExtra("fancy", false);
            startActivityForResult(intent, 1);
            return;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private void openFancyGallery() {
        try {
            Intent intent = new Intent(getApplicationContext(), GalleryActivity.class);
            intent.putExtra("fancy", true);
            startActivityForResult(intent, 100);
            // Set only after startActivityForResult returns without throwing.
            isGalleryOpened = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes whichever tool panel is open and brings the options list back. A view is animated
     * only when its visibility actually changes, so repeated calls replay no animation. A list
     * that is INVISIBLE rather than GONE stays hidden.
     */
    private void showOptionsList() {
        try {
            if (colorPanel.getVisibility() == View.VISIBLE) {
                colorPanel.setVisibility(View.GONE);
                colorPanel.startAnimation(slideOutAnimation);
            }
            if (fontRecyclerView.getVisibility() == View.VISIBLE) {
                fontRecyclerView.setVisibility(View.GONE);
                fontRecyclerView.startAnimation(slideOutAnimation);
            }
            if (shadowLayout.getVisibility() == View.VISIBLE) {
                shadowLayout.setVisibility(View.GONE);
                shadowLayout.startAnimation(slideOutAnimation);
            }
            if (opacityLayout.getVisibility() == View.VISIBLE) {
                opacityLayout.setVisibility(View.GONE);
                opacityLayout.startAnimation(slideOutAnimation);
            }
            if (optionsRecyclerView.getVisibility() == View.GONE) {
                optionsRecyclerView.setVisibility(View.VISIBLE);
                optionsRecyclerView.startAnimation(slideInAnimation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the name decides, and the test is case-sensitive, so "a.PNG" gives false.
     */
    private static boolean isPngFile(File file, String name) {
        return name.endsWith(".png");
    }

    /**
     * The view must be a TextStickerView; any other view fails the cast.
     */
    private void syncStickerControls(View view) {
        TextStickerView stickerView = (TextStickerView) view;
        // fontPosition is updated even when no font adapter exists yet.
        int position = fontPosition = stickerView.getTextFontPosition();
        RecyclerView.Adapter adapter = fontAdapter;
        if (adapter != null) {
            adapter.k(position);
            fontAdapter.j();
        }
        if (gradientAdapter != null) {
            int gradient = gradientPosition = stickerView.getGradientPosition();
            gradientAdapter.k(gradient);
            gradientAdapter.j();
        }
        // Colour and shadow bars are restored only for non-gradient stickers. They take the
        // activity's stored values, not values read from the sticker.
        if (!stickerView.getGradient()) {
            textColorSeekBar.setProgress(textColorProgress);
            shadowColorSeekBar.setProgress(shadowColorProgress);
            // The bar holds ten times the radius: a radius of 2.5 sets progress 25, and digits
            // past the first decimal are dropped.
            shadowSeekBar.setProgress((int) (shadowRadius * 10.0F));
        }
    }

    private void showStickerKeyboard() {
        // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
        InputMethodManager inputManager = (InputMethodManager) getApplicationContext().getSystemService("input_method");
        if (inputManager != null) {
            inputManager.showSoftInput(stickerEditText, 0);
        }
    }

    private void showInputKeyboard() {
        // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
        InputMethodManager inputManager = (InputMethodManager) getApplicationContext().getSystemService("input_method");
        if (inputManager != null) {
            inputManager.showSoftInput(inputEditText, 0);
        }
    }

    /**
     * Decodes the image at selectedImageUri into selectedBitmap and rotates it upright from its
     * recorded rotation.
     */
    private Bitmap loadSelectedImage(String s) {
        try {
            this.selectedBitmap = BitmapUtils.decodeUri(getApplicationContext(), Uri.parse(this.selectedImageUri));
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            // retry with a smaller decode size
            BitmapUtils.maxSize = 400;
            try {
                this.selectedBitmap = BitmapUtils.decodeUri(getApplicationContext(), Uri.parse(this.selectedImageUri));
            } catch (OutOfMemoryError e2) {
                BitmapUtils.maxSize = 800;
                e2.printStackTrace();
            }
        }
        // maxSize is shared through the class, so it goes back to 800 on every path before any
        // later decode runs, including after a failed retry.
        BitmapUtils.maxSize = 800;
        // If both decodes ran out of memory, selectedBitmap still holds whatever it held before
        // this call.
        if (this.selectedBitmap != null) {
            int rotation = BitmapUtils.getRotation(getApplicationContext(), Uri.parse(this.selectedImageUri));
            // Only quarter turns are corrected. A rotation of 0, or any other value, leaves the
            // bitmap as decoded.
            if (rotation == 270 || rotation == 180 || rotation == 90) {
                Matrix matrix = new Matrix();
                matrix.setRotate(rotation);
                try {
                    Bitmap source = this.selectedBitmap;
                    this.selectedBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(),
                            this.selectedBitmap.getHeight(), matrix, true);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    try {
                        Bitmap source = this.selectedBitmap;
                        this.selectedBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth() / 2,
                                this.selectedBitmap.getHeight() / 2, matrix, true);
                    } catch (OutOfMemoryError e2) {
                        e2.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return this.selectedBitmap;
    }

    /**
     * Decodes shapePath into shapeBitmap and always returns an empty string. If decoding throws,
     * shapeBitmap keeps its previous bitmap.
     */
    private String loadShapeBitmap(String s) {
        try {
            shapeBitmap = BitmapUtils.decodeFile(shapePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private void addShapeStickerAsync() {
        try {
            disposables.d((u7.b_2) emptySource().l(value -> loadShapeTask(this, (String) value))
                    .r(h8.a_2.b()).m(t7.a_2.a())
                    .s(new f8.a_2() {
                @Override
                public void a() {
                    try {
                        PhotoInTextActivity activity = PhotoInTextActivity.this;
                        activity.addSticker(0, activity.shapeBitmap, "Shape_Sticker");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void d(Object value) {
                    onValue((String) value);
                }

                @Override
                protected void e() {
                    super.e();
                }

                public void onValue(String s) {}

                @Override
                public void onError(Throwable e) {}
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadImageAsync() {
        disposables.d((u7.b_2) emptySource().l(value -> loadImageTask(this, (String) value))
                .r(h8.a_2.b()).m(t7.a_2.a())
                .s(new ImageLoadObserver(this)));
    }

    private void downloadFrame(ArtItem item, int position) {
        try {
            // downloadTask doubles as a busy flag: while one frame download is in flight, further
            // calls do nothing until onDownloaded clears it.
            if (downloadTask == null) {
                Dialog dialog = progressDialog;
                if (dialog != null && !dialog.isShowing()) {
                    progressDialog.setMessage(context.getResources().getString(StringRes.pleaseWait));
                    // Not cancelable, so the user cannot dismiss it while the frame is
                    // downloading; only onDownloaded dismisses it.
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                }
                DownloadTaskHelper.execute(downloadTask = new DownloadTaskHelper.DownloadCallback() {
                    @Override
                    public Pair doInBackground() {
                        Bitmap bitmap;
                        File file;
                        try {
                            bitmap = BitmapUtils.decodeStream(new URL(item.getUrl()).openStream(), item.getUrl());
                            if (!PhotoInTextActivity.this.framesDir.exists()) {
                                PhotoInTextActivity.this.framesDir.mkdirs();
                            }
                            // The local name is the URL's last path segment, so
                            // ".../frames/f12.png" becomes "f12.png". An older file with that name
                            // is deleted and written again.
                            file = new File(PhotoInTextActivity.this.framesDir,
                                    item.getUrl().substring(item.getUrl().lastIndexOf("/") + 1));
                            if (file.exists()) {
                                file.delete();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any failure while fetching the image or preparing the file ends the
                            // download with a null result.
                            return null;
                        }
                        try {
                            FileOutputStream stream = null;
                            try {
                                stream = new FileOutputStream(file);
                                // Always saved as PNG, whatever the source format. PNG is
                                // lossless, so the quality value of 100 is ignored.
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                if (stream != null) {
                                    try {
                                        stream.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // The returned bitmap is read back from the saved file, not taken from
                            // the downloaded bitmap.
                            Bitmap frameBitmap = BitmapUtils.decodeFile(file.getAbsolutePath());
                            PhotoInTextActivity.this.framePath = file.getAbsolutePath();
                            // From here on, the item points at its local copy instead of the URL.
                            item.setRemote(false);
                            item.setDownloaded(true);
                            item.setLocalPath(file.getAbsolutePath());
                            return new Pair<>(file.getAbsolutePath(), frameBitmap);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return null;
                        }
                    }

                    public void onDownloaded(Pair pair) {
                        try {
                            // Cleared first, so a later tap can start a new download even if the
                            // steps below throw.
                            PhotoInTextActivity.this.downloadTask = null;
                            if (pair.second != null) {
                                PhotoInTextActivity.this.frameImageView.setImageBitmap((Bitmap) pair.second);
                            }
                            // The tapped position is selected only after the download has
                            // returned.
                            PhotoInTextActivity.this.frameAdapter.setSelection(position);
                            if (PhotoInTextActivity.this.progressDialog != null
                                    && PhotoInTextActivity.this.progressDialog.isShowing()) {
                                PhotoInTextActivity.this.progressDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onPostExecute(Object result) {
                        onDownloaded((Pair) result);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshCurrentFragment() {
        // With no pages there is no fragment at currentPage to refresh.
        if (fragmentList.size() != 0) {
            ((StickerCategoryFragment) getPageFragment(currentPage)).refreshStickers();
        }
    }

    /**
     * Removes the page at currentPage from both fragmentCache and the pager adapter, and returns
     * the removed fragment.
     */
    private StickerCategoryFragment removeCurrentFragment() {
        StickerCategoryFragment fragment = (StickerCategoryFragment) getPageFragment(currentPage);
        fragmentCache.remove(currentPage);
        pagerAdapter.removeFragment((Context) contextRef.get(), fragment);
        return fragment;
    }

    private void clearEditTextFocus() {
        try {
            // Acts only when the field shows focus or a cursor. Both are cleared so no caret stays
            // drawn.
            if (stickerEditText.hasFocus() || stickerEditText.isCursorVisible()) {
                View view = stickerEditText;
                if (view != null) {
                    view.clearFocus();
                    stickerEditText.setCursorVisible(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // collects the entries of paths whose file name is not yet present in the directory
    private void collectMissingFiles(String directoryPath, String[] paths) {
        try {
            // Cleared first, so missingFiles holds only the result of this call.
            missingFiles.clear();
            File directory = new File(directoryPath);
            if (!directory.exists()) {
                directory.mkdirs();
            }
            // listFiles returns null when the directory cannot be listed. That case and an empty
            // directory both mark every path as missing.
            File[] files = directory.listFiles();
            if (files != null && files.length != 0) {
                int length = paths.length;
                int found = 0;
                for (int i = 0; i < length; i++) {
                    String path = paths[i];
                    // Paths are matched only by their last segment, case-sensitively. With
                    // "a/x.png" and "a/y.png" and only x.png on disk, missingFiles ends as
                    // ["a/y.png"]. Input order and duplicates are kept.
                    String name = path.substring(path.lastIndexOf("/") + 1);
                    for (File existing : files) {
                        if (existing.getName().equals(name)) {
                            found = 1;
                            break;
                        }
                    }
                    if (found == 0) {
                        missingFiles.add(path);
                    } else {
                        // Reset after a match so the next path starts unmatched.
                        found = 0;
                    }
                }
            } else {
                Collections.addAll(missingFiles, paths);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

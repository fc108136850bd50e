package com.velradex.name.art.photo.editor.activity;

import adapter.EditorOptionAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import app.photo.backgrounds.BackgroundPickerFragment;
import app.resources.ActivityCallback;
import app.resources.AnimRes;
import app.resources.EditorCallback;
import resources.LayoutIds;
import app.resources.StringRes;
import app.resources.ViewIds;
import app.sticker.ui.StickerCategoryFragment;
import textsticker.EditableStickerView;
import textsticker.OverlayManager;

import com.google.android.material.tabs.TabLayout;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.velradex.name.art.photo.editor.EditTextBackEvent;
import com.velradex.name.art.photo.editor.seekBar.ColorPickerSeekBar;
import com.velradex.name.art.photo.editor.seekBar.DiscreteSeekBar;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class PhotoInTextActivity extends BaseActivity implements EditorOptionAdapter.OnMainItemListener, EditorOptionAdapter.OnFrameListener, EditableStickerView.StickerListener, EditorOptionAdapter.OnDotListener,EditorCallback, BackgroundPickerFragment.Listener, ActivityCallback, StickerCategoryFragment.OnStickerClickListener, AdapterView.OnItemSelectedListener, EditTextBackEvent.BackListener {

    /**
     * Static, so it is shared by every instance and outlives the activity; onBackPressed resets it
     * to false before finishing.
     */
    public static boolean isDrawModeActive =false;
    ImageView imageTwo;
    private View glowView;
    ArrayList itemList;

    private WeakReference contextRef2;
    private WeakReference fragmentManagerRef;
    private WeakReference contextRef;
    private ImageView backButtonImage;
    private SharedPreferences preferences;
    private int currentFragmentId;
    private WeakReference callbackRef;
    private WeakReference listenerRef;
    private Bitmap backgroundBitmap;
    RelativeLayout maskLayout;
    private boolean fromGallery;
    private int blurRadius;
    private DiscreteSeekBar sizeSeekBar;
    private RecyclerView colorRecycler;
    private Animation slideInAnimation;
    private Animation slideOutAnimation;
    private boolean isGalleryOpened;
    private String frameDownloadedPath;
    private ViewPager galleryPager;

    @Override
    public void onFrameChosen(int position) {
        clearEditState();
        hideAllBorders();
        this.framePosition = position;
        // Position 0 means no frame: the preview image is cleared instead of loaded. Borders and
        // edit state are cleared first so a sticker being edited is not left selected under the
        // new frame.
        if (position == 0) {
            previewImage.setImageResource(0);
        } else {
            loadPreviewImage();
        }
    }

    private boolean defaultBackground;

    private ConstraintLayout bottomPanelLayout;
    private TabLayout tabLayout;
    private ViewPager2 viewPager2;
    private ColorPickerSeekBar colorSeekBar;
    private RelativeLayout borderLayout;
    private LinearLayout bottomToolLayout;
    private String[] colorNames;
    private String[] fontFileNames;

    private DiscreteSeekBar blurSeekBar;
    private LinearLayout alignButtonLayout;
    private boolean customFlag;
    private DisplayMetrics displayMetrics;
    private LinearLayout bottomLayout;
    private int blurLevel;
    private boolean hasKeyFrame;
    private RelativeLayout bottomPanel2;
    RelativeLayout backgroundLayout;
    private ImageView previewImage;
    private ColorPickerSeekBar textColorSeekBar;


    private SmartTabLayout smartTabs;
    ImageView previewImage2;
    private String[] shapeNames;
    private SeekBar alphaSeekBar;
    private LinearLayout bottomPanel;
    private ProgressDialog progressDialog2;
    private OverlayManager activeSticker;
    private boolean fromGalleryFlag;
    private boolean colorMode;


    private String[] categoryNames;
    FrameLayout contentFrame;
    private ImageButton actionButton;
    private CardView alignCard;

    private LinearLayout bottomLayout2;
    private ImageView backButton;
    private ImageView cancelButton;

    private RecyclerView dotsRecyclerView;
    private LinearLayout fontSizeLayout;

    private LinearLayout shadowLayout;
    LinearLayout colorPanel;
    private RecyclerView effectRecycler;
    private boolean hasFilePath;
    private boolean activityResultPending;
    FrameLayout bottomFrameLayout;
    private LinearLayout rotateLayout;
    private RelativeLayout containerLayout;
    private Dialog fontDialog;
    private RecyclerView fontRecycler;
    private RecyclerView colorListView;
    private SeekBar rotationYSeekBar;
    private RecyclerView colorPanelRecycler;
    private RelativeLayout fontLayout;
    private RelativeLayout fontLayout2;
    private Animation fadeInAnimation;
    private LinearLayout opacityLayout;
    private LinearLayout alignLayout;
    private View strokeView;
    private View opacityTabIndicator;
    private View colorPreviewView;
    private String imagePath;
    private View borderView;
    private RelativeLayout headerLayout;
    private int framePosition;
    private String cachedPath;
    private String backgroundPath;
    ConstraintLayout constraintPanel;
    private String finalPath;
    private ImageView anchorView;

    @Override
    protected void onActivityResult(final int n, final int n2, Intent data) {
        super.onActivityResult(n, n2, data);
        // -1 is Activity.RESULT_OK. Request codes 1, 3, 100 and 2321 each lead to their own
        // branch; any other code is ignored.
        if (n2 == -1) {
            if (n == 1) {
                // The flags are set before the blur call so a background picked from the gallery
                // replaces colour and default mode. onSaveInstanceState writes them out under
                // isFromGallery, isColor, isDefaultBackground and isGallery.
                this.fromGalleryFlag = true;
                colorMode = false;
                defaultBackground = false;
                this.fromGallery = true;
                backgroundPath = data.getStringExtra("save_path");
                applyBlurredBackground();
            } else if (n == 3) {
                try {
                    // Request 3 passes its bitmap through the static TextActivity.finalBitmap, not
                    // through the Intent, so the field is read only after an OK result.
                    final Bitmap finalBitmap = TextActivity.finalBitmap;
                    if (finalBitmap != null) {
                        this.addStickerView(0, finalBitmap, "Photo_Sticker");
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (n == 100) {
                if (data != null) {
                    try {
                        final Bundle extras = data.getExtras();
                        if (extras != null) {
                            this.imagePath = extras.getString("img_uri");
                            // activityResultPending is true only when this activity was rebuilt
                            // from saved state while a picker was open. In that case the dialog is
                            // not shown, and applyShapeSticker is not called for request 2321.
                            if (!this.activityResultPending) {
                                final Dialog dialog2 = this.fontDialog;
                                if (dialog2 != null && !dialog2.isShowing()) {
                                    this.fontDialog.show();
                                }
                            }
                            this.isGalleryOpened = false;
                        } else {
                            Toast.makeText(this.getApplicationContext(), activityContext.getResources().getString(StringRes.imageLoadFailed), 0).show();
                        }
                    }
                    catch (Exception ex2) {
                        ex2.printStackTrace();
                    }
                }
            } else {
                try {
                    if (n == 2321 && (data != null ? data.getExtras() : null) != null) {
                        finalPath = data.getExtras().getString("final");
                        if (!this.activityResultPending) {
                            this.applyShapeSticker();
                        }
                        this.isGalleryOpened = false;
                    }
                }
                catch (Exception ex3) {
                    ex3.printStackTrace();
                }
            }
        } else if (n == 3 && TextActivity.finalBitmap == null) {
            this.finish();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            this.hideAllBorders();
            this.clearEditState();
            // Each back press closes only the first open panel in this order; 0 is View.VISIBLE
            // and 4 is View.INVISIBLE. The activity finishes only when every listed panel is
            // closed.
            if (this.bottomLayout2.getVisibility() == 0) {
                this.bottomLayout2.startAnimation(this.slideOutAnimation);
                this.bottomLayout2.setVisibility(4);
            } else if (colorRecycler.getVisibility() == View.VISIBLE) {
                colorRecycler.startAnimation(slideOutAnimation);
                colorRecycler.setVisibility(View.INVISIBLE);
            } else if (bottomPanel.getVisibility() == View.VISIBLE) {
                bottomPanel.startAnimation(slideOutAnimation);
                bottomPanel.setVisibility(View.INVISIBLE);
            } else if (colorListView.getVisibility() == View.VISIBLE) {
                colorListView.startAnimation(slideOutAnimation);
                colorListView.setVisibility(View.INVISIBLE);
            } else if (bottomPanelLayout.getVisibility() == View.VISIBLE) {
                bottomPanelLayout.startAnimation(slideOutAnimation);
                bottomPanelLayout.setVisibility(View.INVISIBLE);
            } else if (bottomToolLayout.getVisibility() == View.VISIBLE) {
                bottomToolLayout.startAnimation(slideOutAnimation);
                bottomToolLayout.setVisibility(View.INVISIBLE);
                borderLayout.setVisibility(View.VISIBLE);
                borderLayout.startAnimation(slideInAnimation);
            } else if (bottomLayout.getVisibility() == View.VISIBLE) {
                // Both views are captured before removeAllViews clears the drawing layer. The
                // layer is drawn at the origin over the anchor image and the result is cropped to
                // the anchor's size, so leaving drawing mode merges the strokes into anchorView.
                Bitmap bottomPanelBitmap = captureView(bottomPanel2);
                Bitmap anchorBitmap = captureView(anchorView);
                Bitmap finalBitmap = Bitmap.createBitmap(anchorView.getWidth(), anchorView.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(finalBitmap);
                canvas.drawBitmap(anchorBitmap, 0, 0, null);
                canvas.drawBitmap(bottomPanelBitmap, 0, 0, null);
                anchorView.setImageBitmap(finalBitmap);
                bottomPanel2.removeAllViews();
                bottomLayout.startAnimation(slideOutAnimation);
                bottomLayout.setVisibility(View.INVISIBLE);
            } else {
                // These statics outlive the activity, so they are cleared before finishing and a
                // later launch does not start with an old draw mode or bitmap.
                isDrawModeActive = false;
                TextActivity.finalBitmap =null;
                final Intent intent = new Intent();
                // The caller receives itemList under "download_item_list" with RESULT_OK (-1).
                intent.putExtra("download_item_list", this.itemList);
                this.setResult(-1, intent);
                this.finish();
                super.onBackPressed();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(LayoutIds.activityPhotoInText);
        try {
            this.preferences = this.getSharedPreferences("MyPref", 0);
            // Clears a static selection left over from an earlier session.
            com.velradex.name.art.photo.editor.EditorState.selectedIndex = -1;
            this.displayMetrics = this.getResources().getDisplayMetrics();
            this.backButtonImage = (ImageView)this.findViewById(ViewIds.backButtonImage);
            this.bottomLayout = (LinearLayout)this.findViewById(ViewIds.bottomLayout);
            this.headerLayout = (RelativeLayout)this.findViewById(ViewIds.headerLayout);
            (this.progressDialog2 = new ProgressDialog(this)).setMessage((CharSequence)activityContext.getResources().getString(StringRes.progressMessage));
            this.shapeNames = new String[] { activityContext.getResources().getString(StringRes.shapeTitleFirst), activityContext.getResources().getString(StringRes.shapeTitleSecond), activityContext.getResources().getString(StringRes.sharedTitleFirst), activityContext.getResources().getString(StringRes.shapeTitleFourth), activityContext.getResources().getString(StringRes.sharedTitleSecond), activityContext.getResources().getString(StringRes.shapeTitleSixth) };
            this.categoryNames = new String[] { activityContext.getResources().getString(StringRes.sharedTitleFirst), activityContext.getResources().getString(StringRes.categoryTitleSecond), activityContext.getResources().getString(StringRes.categoryTitleThird), activityContext.getResources().getString(StringRes.categoryTitleFourth), activityContext.getResources().getString(StringRes.categoryTitleFifth), activityContext.getResources().getString(StringRes.categoryTitleSixth), activityContext.getResources().getString(StringRes.categoryTitleSeventh), activityContext.getResources().getString(StringRes.categoryTitleEighth), activityContext.getResources().getString(StringRes.categoryTitleNinth), activityContext.getResources().getString(StringRes.categoryTitleTenth), activityContext.getResources().getString(StringRes.sharedTitleSecond), activityContext.getResources().getString(StringRes.categoryTitleTwelfth) };
            this.fontFileNames = new String[] { activityContext.getResources().getString(StringRes.fontTitleFirst), activityContext.getResources().getString(StringRes.fontTitleSecond), activityContext.getResources().getString(StringRes.fontTitleThird), activityContext.getResources().getString(StringRes.fontTitleFourth), activityContext.getResources().getString(StringRes.fontTitleFifth), activityContext.getResources().getString(StringRes.fontTitleSixth), activityContext.getResources().getString(StringRes.fontTitleSeventh), activityContext.getResources().getString(StringRes.fontTitleEighth) };
            this.activeSticker = new OverlayManager();
            Activity obj = this;
            this.contextRef2 = new WeakReference(obj);
            this.bottomPanel = (LinearLayout)this.findViewById(ViewIds.bottomPanel);
            this.actionButton = (ImageButton)this.findViewById(ViewIds.actionButton);
            this.bottomPanel2 = (RelativeLayout)this.findViewById(ViewIds.bottomPanel2);
            this.anchorView = (ImageView)this.findViewById(ViewIds.anchorView);
            this.containerLayout = (RelativeLayout)this.findViewById(ViewIds.containerLayout);
            this.sizeSeekBar = (DiscreteSeekBar)this.findViewById(ViewIds.sizeSeekBar);
            this.colorSeekBar = (ColorPickerSeekBar)this.findViewById(ViewIds.colorSeekBar);
            this.alphaSeekBar = (SeekBar)this.findViewById(ViewIds.alphaSeekBar);
            this.rotationYSeekBar = (SeekBar)this.findViewById(ViewIds.rotationYSeekBar);
            this.strokeView = this.findViewById(ViewIds.strokeView);
            this.glowView = this.findViewById(ViewIds.glowView);
            this.opacityTabIndicator = this.findViewById(ViewIds.opacityTabIndicator);
            this.colorPreviewView = this.findViewById(ViewIds.colorPreviewView);
            this.borderView = this.findViewById(ViewIds.borderView);
            this.alignButtonLayout = (LinearLayout)this.findViewById(ViewIds.alignButtonLayout);
            this.rotateLayout = (LinearLayout)this.findViewById(ViewIds.rotateLayout);
            this.opacityLayout = (LinearLayout)this.findViewById(ViewIds.opacityLayout);
            this.alignLayout = (LinearLayout)this.findViewById(ViewIds.alignLayout);
            this.shadowLayout = (LinearLayout)this.findViewById(ViewIds.shadowLayout);
            this.fontSizeLayout = (LinearLayout)this.findViewById(ViewIds.fontSizeLayout);
            this.bottomToolLayout = (LinearLayout)this.findViewById(ViewIds.bottomToolLayout);
            this.colorPanelRecycler = (RecyclerView)this.findViewById(ViewIds.colorPanelRecycler);
            this.effectRecycler = (RecyclerView)this.findViewById(ViewIds.effectRecycler);
            this.colorPanel = (LinearLayout)this.findViewById(ViewIds.colorPanel);
            this.fontLayout2 = (RelativeLayout)this.findViewById(ViewIds.fontLayout2);
            this.fontLayout = (RelativeLayout)this.findViewById(ViewIds.fontLayout);
            this.alphaSeekBar = (SeekBar)this.findViewById(ViewIds.alphaSeekBar);
            this.rotationYSeekBar = (SeekBar)this.findViewById(ViewIds.rotationYSeekBar);
            this.textColorSeekBar = (ColorPickerSeekBar)this.findViewById(ViewIds.textColorSeekBar);
            this.blurSeekBar = this.findViewById(ViewIds.blurSeekBar);
            this.previewImage = (ImageView)this.findViewById(ViewIds.previewImage);
            this.backgroundLayout = (RelativeLayout)this.findViewById(ViewIds.backgroundLayout);
            this.contentFrame = (FrameLayout)this.findViewById(ViewIds.contentFrame);
            this.bottomFrameLayout = (FrameLayout)this.findViewById(ViewIds.bottomFrameLayout);
            this.previewImage2 = (ImageView)this.findViewById(ViewIds.previewImage2);

            this.imageTwo = (ImageView)this.findViewById(ViewIds.imageTwo);
            this.maskLayout = (RelativeLayout)this.findViewById(ViewIds.maskLayout);
            this.constraintPanel = (ConstraintLayout)this.findViewById(ViewIds.constraintPanel);
            // The seek bar runs at ten times the blur level; level 2 shows as 20.
            this.blurSeekBar.setProgress(this.blurLevel * 10);
            this.blurRadius = this.blurLevel;
            this.colorListView = (RecyclerView)this.findViewById(ViewIds.colorListView);
            this.dotsRecyclerView = (RecyclerView)this.findViewById(ViewIds.dotsRecyclerView);
            this.fadeInAnimation = AnimationUtils.loadAnimation(this.getApplicationContext(), AnimRes.fadeIn);
            this.slideInAnimation = AnimationUtils.loadAnimation(this.getApplicationContext(), AnimRes.slideIn);
            this.slideOutAnimation = AnimationUtils.loadAnimation(this.getApplicationContext(), AnimRes.slideOut);
            this.borderLayout = (RelativeLayout)this.findViewById(ViewIds.borderLayout);

            this.fontRecycler = (RecyclerView)this.findViewById(ViewIds.fontRecycler);
            this.bottomPanelLayout = (ConstraintLayout)this.findViewById(ViewIds.bottomPanelLayout);
            this.alignCard = (CardView)this.findViewById(ViewIds.alignCard);
            this.smartTabs = (SmartTabLayout)this.findViewById(ViewIds.smartTabs);
            this.galleryPager = (ViewPager)this.findViewById(ViewIds.galleryPager);
            this.contextRef = new WeakReference(this);
            // Weak references let other objects hold this activity and its fragment manager
            // without keeping them alive after the activity is destroyed.
            this.fragmentManagerRef = new WeakReference(this.getSupportFragmentManager());
            Activity obj2 = this;
            this.listenerRef = new WeakReference(obj2);
            Activity obj3 = this;
            this.callbackRef = new WeakReference(obj3);
            this.viewPager2 = (ViewPager2)this.findViewById(ViewIds.viewPager2);
            // Swipes are disabled, so the pages of viewPager2 change only from code.
            this.viewPager2.setUserInputEnabled(false);
            this.tabLayout = (TabLayout)this.findViewById(ViewIds.tabLayout);
            this.bottomLayout2 = (LinearLayout)this.findViewById(ViewIds.bottomLayout2);
            this.backButton = (ImageView)this.findViewById(ViewIds.backButton);
            this.cancelButton = (ImageView)this.findViewById(ViewIds.cancelButton);
            this.colorRecycler = (RecyclerView)this.findViewById(ViewIds.colorRecycler);
            // A null bundle means a fresh start with the default background. Otherwise every field
            // is restored under the same keys that onSaveInstanceState writes. Several keys differ
            // from the field names, so both methods must be changed together.
            if (bundle == null) {
                this.hasKeyFrame = false;
                this.defaultBackground = true;
            } else {
                this.hasKeyFrame = true;
                this.isGalleryOpened = bundle.getBoolean("isResultProcessStarted", false);
                this.activityResultPending = bundle.getBoolean("isActivityResult", false);
                this.hasFilePath = bundle.getBoolean("isShapeActivity", false);
                this.defaultBackground = bundle.getBoolean("isDefaultBackground", false);
                this.colorMode = bundle.getBoolean("isColor", false);
                this.currentFragmentId = bundle.getInt("selectedColor", 0);
                this.backgroundPath = bundle.getString("backgroundPath");
                this.framePosition = bundle.getInt("framePosition", 0);
                this.frameDownloadedPath = bundle.getString("frameDownloadedPath");
                this.fromGallery = bundle.getBoolean("isGallery");
                this.blurRadius = bundle.getInt("blurValue", 0);
                this.fromGalleryFlag = bundle.getBoolean("isFromGallery", false);
            }
            // loadContent runs after the fields are restored, so it sees the restored background,
            // frame and blur state.
            this.loadContent();
        }
        catch (Exception ex2) {
            ex2.printStackTrace();
        }

    }

    @Override
    public void onEdit(final View view) {
        this.customFlag = true;
        // The view must be an EditableStickerView, otherwise the cast throws. customFlag marks
        // that the text dialog edits an existing sticker, and cachedPath holds its current text.
        final EditableStickerView sticker = (EditableStickerView)view;
        this.cachedPath = sticker.getText();
        this.showTextInputDialog();
    }

    @Override
    protected void onSaveInstanceState(final Bundle bundle) {
        super.onSaveInstanceState(bundle);
        try {
            bundle.putBoolean("isResultProcessStarted", this.isGalleryOpened);
            // isActivityResult is written only when a picker is open. Otherwise it is absent and
            // reads back as false.
            if (this.isGalleryOpened) {
                bundle.putBoolean("isActivityResult", true);
            }
            bundle.putBoolean("isShapeActivity", this.hasFilePath);
            bundle.putBoolean("isDefaultBackground", this.defaultBackground);
            bundle.putBoolean("isColor", this.colorMode);
            // currentFragmentId holds the chosen background colour, which is why it is saved under
            // "selectedColor".
            bundle.putInt("selectedColor", this.currentFragmentId);
            bundle.putString("backgroundPath", this.backgroundPath);
            bundle.putInt("framePosition", this.framePosition);
            bundle.putString("frameDownloadedPath", this.frameDownloadedPath);
            bundle.putBoolean("isGallery", this.fromGallery);
            // The saved blur value is blurRadius, not blurLevel.
            bundle.putInt("blurValue", this.blurRadius);
            bundle.putBoolean("isFromGallery", this.fromGalleryFlag);
        }
        catch (final Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void setBackgroundColor(final int selectedColor) {
            try {
                this.hideAllBorders();
                this.clearEditState();
                // Choosing a colour drops any background bitmap and leaves default mode, so the
                // colour is what gets saved and restored.
                this.backgroundBitmap = null;
                this.colorMode = true;
                this.defaultBackground = false;
                this.currentFragmentId = selectedColor;
                this.backgroundLayout.setBackgroundColor(selectedColor);

            } catch (Exception ex) {
                ex.printStackTrace();
            }

    }

    /**
     * Box-weighted stack blur: scales the bitmap by factor n, then blurs with radius n2, first
     * along rows and then along columns. The result is a new mutable bitmap at the scaled size,
     * not at the input size; for example 1000x800 at n = 0.25 gives 250x200. It returns null when
     * the radius is below 1, so callers must handle null.
     */
    public Bitmap stackBlur(final Bitmap bitmap, final float n, final int n2) {
        // Determine scale dimensions based on the scale factor
        int w = Math.round(bitmap.getWidth() * n);
        int h = Math.round(bitmap.getHeight() * n);

        // Scale the bitmap to smaller dimensions
        Bitmap bitmap2 = Bitmap.createScaledBitmap(bitmap, w, h, false);

        // Copy the scaled bitmap and enable mutability for modifications
        Bitmap bitmap3used = bitmap2.copy(bitmap2.getConfig(), true);

        // Return null if the radius is less than 1
        int n3 = n2;
        // The check comes after scaling and copying, so those bitmaps are still made even when
        // null is returned.
        if (n3 < 1) {
            return null;
        }

        // Get the dimensions of the new bitmap
        int w3 = bitmap3used.getWidth();
        int h3 = bitmap3used.getHeight();

        // Prepare arrays to store pixel data
        int[] pix = new int[w3 * h3];
        Log.e("pix", w3 + " " + h3 + " " + pix.length);
        bitmap3used.getPixels(pix, 0, w3, 0, 0, w3, h3);

        // Compute boundaries for the processing window
        int wm = w3 - 1;
        int hm = h3 - 1;
        int wh = w3 * h3;
        // Radius 2 gives div = 5 and stack weights 1, 2, 3, 2, 1, so divsum below is (5 + 1) / 2 =
        // 3, squared to 9, which equals the sum of those weights.
        int div = n3 + n3 + 1;

        // Initialize arrays to store color channel values
        int[] r = new int[wh];
        int[] g = new int[wh];
        int[] b = new int[wh];
        int[] vmin = new int[Math.max(w3, h3)];

        // Compute divisor for weighted average calculations
        int divsum = (div + 1) >> 1;
        divsum *= divsum;

        // Create a lookup table for color values
        int[] dv = new int[256 * divsum];
        for (int i = 0; i < 256 * divsum; i++) {
            dv[i] = i / divsum;
        }

        // Define a stack to store pixel color values
        int[][] stack = new int[div][3];

        int stackIndex;
        int stackStart;
        int[] sir;
        int rbs;
        int r1 = n3 + 1;
        int routsum;
        int goutsum;
        int boutsum;
        int rinsum;
        int ginsum;
        int binsum;
        int rsum;
        int gsum;
        int bsum;
        int x;
        int y;
        int p;
        int yp;
        int yi = 0;
        int yw = 0;

        // Process the pixels horizontally
        for (y = 0; y < h3; ++y) {
            rinsum = ginsum = binsum = routsum = goutsum = boutsum = rsum = gsum = bsum = 0;

            for (int i = -n3; i <= n3; ++i) {
                // Indices left of column 0 or right of the last column are clamped, so edge pixels
                // are repeated to fill the window instead of reading into the neighbouring row.
                p = pix[yi + Math.min(wm, Math.max(i, 0))];
                sir = stack[i + n3];
                // Only red, green and blue are split out. Alpha is dropped in this pass and taken
                // back from pix in the vertical pass.
                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0x00ff00) >> 8;
                sir[2] = (p & 0x0000ff);
                // A pixel's weight falls off linearly with its distance from the centre: the
                // centre gets radius + 1 and the window ends get 1.
                rbs = r1 - Math.abs(i);
                rsum += sir[0] * rbs;
                gsum += sir[1] * rbs;
                bsum += sir[2] * rbs;
                // The in-sums hold the centre and left half of the window and the out-sums hold
                // the right half. Each step moves one column's worth of weight between them, so
                // the next weighted sum comes from subtraction and addition instead of a full
                // rescan.
                if (i > 0) {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                } else {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                }
            }
            stackIndex = n3;
            for (x = 0; x < w3; ++x) {
                r[yi] = dv[rsum];
                g[yi] = dv[gsum];
                b[yi] = dv[bsum];
                rsum -= rinsum;
                gsum -= ginsum;
                bsum -= binsum;
                // Adding div before the modulo keeps the index non-negative. This slot holds the
                // oldest entry, which leaves the window and is overwritten by the incoming pixel
                // in the same circular buffer.
                stackStart = stackIndex - n3 + div;
                sir = stack[stackStart % div];
                rinsum -= sir[0];
                ginsum -= sir[1];
                binsum -= sir[2];
                // vmin depends only on the column, so it is filled on the first row and reused for
                // every later row. The value is clamped to the last column so the right edge
                // repeats.
                if (y == 0) {
                    vmin[x] = Math.min(x + n3 + 1, wm);
                }
                p = pix[yw + vmin[x]];
                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0x00ff00) >> 8;
                sir[2] = (p & 0x0000ff);
                routsum += sir[0];
                goutsum += sir[1];
                boutsum += sir[2];
                rsum += routsum;
                gsum += goutsum;
                bsum += boutsum;
                stackIndex = (stackIndex + 1) % div;
                sir = stack[stackIndex % div];
                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];
                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];
                yi++;
            }
            yw += w3;
        }
        // Process the pixels vertically
        for (x = 0; x < w3; x++) {
            rinsum = ginsum = binsum = routsum = goutsum = boutsum = rsum = gsum = bsum = 0;
            // yp is a row offset in pixels, starting radius rows above the top. max(0, yp) clamps
            // those rows to row 0, like the horizontal edge clamp.
            yp = -n3 * w3;
            for (p = -n3; p <= n3; p++) {
                yi = Math.max(0, yp) + x;
                sir = stack[p + n3];
                sir[0] = r[yi];
                sir[1] = g[yi];
                sir[2] = b[yi];
                rbs = r1 - Math.abs(p);
                rsum += r[yi] * rbs;
                gsum += g[yi] * rbs;
                bsum += b[yi] * rbs;
                if (p > 0) {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                } else {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                }
                // Once the last row is reached yp stops growing, so window rows below the bottom
                // reuse the last row.
                if (p < hm) {
                    yp += w3;
                }
            }
            yi = x;
            stackIndex = n3;
            for (y = 0; y < h3; y++) {
                // The alpha byte of the source pixel is kept as is; only the colour channels come
                // from the blurred sums.
                pix[yi] = (0xff000000 & pix[yi]) | (dv[rsum] << 16) | (dv[gsum] << 8) | dv[bsum];
                rsum -= rinsum;
                gsum -= ginsum;
                bsum -= binsum;
                stackStart = stackIndex - n3 + div;
                sir = stack[stackStart % div];
                rinsum -= sir[0];
                ginsum -= sir[1];
                binsum -= sir[2];
                // Here vmin stores row offsets already multiplied by the width, filled on the
                // first column only and clamped to the last row.
                if (x == 0) {
                    vmin[y] = Math.min(y + r1, hm) * w3;
                }
                p = x + vmin[y];

                sir[0] = r[p];
                sir[1] = g[p];
                sir[2] = b[p];

                routsum += sir[0];
                goutsum += sir[1];
                boutsum += sir[2];

                rsum += routsum;
                gsum += goutsum;
                bsum += boutsum;

                stackIndex = (stackIndex + 1) % div;
                sir = stack[stackIndex];

                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];

                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];

                yi += w3;

            }
        }
        Log.e("pix", w3 + " " + h3 + " " + pix.length);
        bitmap3used.setPixels(pix, 0, w3, 0, 0, w3, h3);
        return bitmap3used;
    }

}

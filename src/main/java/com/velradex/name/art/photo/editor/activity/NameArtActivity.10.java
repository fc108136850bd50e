package com.velradex.name.art.photo.editor.activity;

import adapter.EditorOptionAdapter;

import android.animation.Animator;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.velradex.name.art.photo.editor.EditTextBackEvent;
import com.velradex.name.art.photo.editor.EditorConfig;
import com.velradex.name.art.photo.editor.seekBar.ColorPickerSeekBar;
import com.velradex.name.art.photo.editor.seekBar.DiscreteSeekBar;

import app.resources.ActivityCallback;
import app.resources.AnimRes;
import app.resources.EditorCallback;
import app.resources.FontItem;
import common.LayoutIds;
import app.resources.MediaStoreUtils;
import app.resources.StringRes;
import app.resources.ViewIds;

import schedulers.BackgroundScheduler;
import app.sticker.ui.StickerCategoryFragment;
import streams.RequestFlow;
import subscriptions.CancelChecker;
import subscriptions.TaskHandle;
import threading.MainThreadScheduler;
import widgets.EditableStickerView;
import widgets.FontPickerDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class NameArtActivity extends BaseActivity implements EditorOptionAdapter.OnMainItemListener, EditorOptionAdapter.OnFrameListener, EditableStickerView.StickerListener, EditorOptionAdapter.OnDotListener, FontPickerDialog.ItemListener, EditorCallback, ActivityCallback, StickerCategoryFragment.OnStickerClickListener, EditTextBackEvent.OnBackListener {
    public static boolean effectApplied;
    private LinearLayout bottomPanel;
    public ImageView previewImage;
    private View filterPanel;
    private View secondaryBarView;
    private ImageButton undoButton;
    private View gridPanel;
    private WeakReference contextRef;
    private View colorPanel;
    private View shapePanel;
    private int currentIndex;
    private boolean frameSelected;
    RelativeLayout canvasLayout;
    private boolean dialogPending;
    private String[] categoryNames2;
    private RelativeLayout borderLayout;
    private boolean galleryOpened;
    private RelativeLayout contentLayout;
    private boolean editingMode;
    private ProgressDialog progressDialog;
    private Dialog confirmDialog;
    private String currentFontPath;
    private DiscreteSeekBar alphaSeekBar;
    private DisplayMetrics displayMetrics;
    private RecyclerView fontRecycler;
    private CardView cardContainer;
    private ViewPager2 stylePager;
    private RecyclerView colorList;
    private Bitmap sourceBitmap;
    private WeakReference contextRef2;
    private ColorPickerSeekBar colorSeekBar;
    private long saveTimestamp;
    private WeakReference listenerRef;
    private ColorPickerSeekBar secondColorSeekBar;
    private WeakReference callbackRef;
    private ConstraintLayout rootLayout;
    private int fontPosition2;
    private String frameDownloadedPath;
    private SharedPreferences prefs;
    private RecyclerView colorRecyclerView;
    private RecyclerView colorRecycler;
    private String selectedStickerName;
    FrameLayout frameContainer;
    private SeekBar rotationXSeekBar;
    private String customImagePath;
    FrameLayout bottomFrame;
    private SeekBar opacitySeekBar;
    private WeakReference contextRef3;
    private RelativeLayout blendContainer;
    Animator panelAnimator;
    private RelativeLayout colorPanel2;
    ImageView logoImage;
    private RelativeLayout colorPanel3;
    ImageView iconImage;
    private DiscreteSeekBar sizeSeekBar;
    RelativeLayout menuLayer;
    private TabLayout tabLayout;
    ConstraintLayout rootLayout2;
    private RecyclerView colorList2;
    private RecyclerView frameRecycler;
    private ImageView resultImage;
    private boolean hasShownTutorial;
    private Animation slideInAnimation;
    private RelativeLayout effectLayer;
    private Animation slideOutAnimation;
    private RelativeLayout stickerContainer;
    private Animation fadeInAnim;
    private RelativeLayout borderContainer;
    private LinearLayout blendPanel;
    private ImageView backButton;
    private LinearLayout actionPanel;
    private ImageView eraseImage;
    private LinearLayout bottomBar;
    private ImageView backgroundImage;
    private ImageView backdropImage;
    LinearLayout bottomToolbar;
    private LinearLayout effectsRow;
    private int blurLevel;
    private LinearLayout leftPanel;
    private FontItem currentItem;
    private LinearLayout buttonRow;
    private File downloadDir;
    private String imageUri;
    private LinearLayout centerPanel;
    private boolean downloadFailed;
    private LinearLayout headerPanel;
    private boolean borderPending;
    private int defaultPosition;
    ArrayList downloadItems;
    private final CancelChecker saveSubscriptions;
    private final CancelChecker compositeDisposable;
    private final SparseArray layerMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_name_art);
        // Any exception in this block is only printed. Views found after the failing line stay
        // null, and loadEditorAsync is not called.
        try {
            this.prefs = this.getSharedPreferences("MyPref", MODE_PRIVATE);
            // Resets the shared selection on every creation, so no index from an earlier editor
            // session carries over.
            EditorConfig.selectedIndex = -1;
            this.displayMetrics = getResources().getDisplayMetrics();
            this.backdropImage = (ImageView) findViewById(ViewIds.backdrop_image);
            this.blendPanel = (LinearLayout) findViewById(ViewIds.blend_panel);
            this.undoButton = (ImageButton) findViewById(ViewIds.undo_button);
            this.blendContainer = (RelativeLayout) findViewById(ViewIds.blend_container);
            this.resultImage = (ImageView) findViewById(ViewIds.result_image);
            this.effectLayer = (RelativeLayout) findViewById(ViewIds.effect_layer);
            this.stickerContainer = findViewById(ViewIds.sticker_container);
            this.borderContainer = (RelativeLayout) findViewById(ViewIds.border_container);
            this.alphaSeekBar = (DiscreteSeekBar) findViewById(ViewIds.alpha_seek_bar);
            this.backgroundImage = (ImageView) findViewById(ViewIds.background_image);
            this.canvasLayout = (RelativeLayout) findViewById(ViewIds.canvas_layout);
            this.previewImage = (ImageView) findViewById(ViewIds.preview_image);
            this.contextRef3 = new WeakReference(this);
            // Copies defaultPosition as it stands when onCreate runs. An int field is 0 unless it
            // was set before this point.
            this.blurLevel = defaultPosition;

            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(appContext.getResources().getString(StringRes.progress_message));

            categoryNames2 = new String[]{appContext.getResources().getString(StringRes.first_category_title),
                    appContext.getResources().getString(StringRes.second_category_title),
                    appContext.getResources().getString(StringRes.third_category_title),
                    appContext.getResources().getString(StringRes.fourth_category_title),
                    appContext.getResources().getString(StringRes.fifth_category_title),
                    appContext.getResources().getString(StringRes.sixth_category_title)};

            fontRecycler = findViewById(ViewIds.font_recycler);
            frameRecycler = findViewById(ViewIds.frame_recycler);


            fadeInAnim = AnimationUtils.loadAnimation(this.getApplicationContext(), AnimRes.fade_in);
            slideInAnimation = AnimationUtils.loadAnimation(this.getApplicationContext(), AnimRes.slide_in);
            slideOutAnimation = AnimationUtils.loadAnimation(this.getApplicationContext(), AnimRes.slide_out);
            borderLayout = (RelativeLayout) findViewById(ViewIds.border_layout);

            this.colorList2 = (RecyclerView) findViewById(ViewIds.color_list_2);
            this.rootLayout = (ConstraintLayout) findViewById(ViewIds.root_layout);
            this.cardContainer =  (CardView) findViewById(ViewIds.card_container);

            this.contextRef = new WeakReference(this);
            this.contextRef2 = new WeakReference(this.getHostContext());
            this.listenerRef = new WeakReference(this);
            this.callbackRef = new WeakReference(this);

            this.stylePager = (ViewPager2) findViewById(ViewIds.style_pager);
            // Swiping is turned off, so the style pages change only when the code selects them.
            this.stylePager.setUserInputEnabled(false);
            this.tabLayout = (TabLayout) findViewById(ViewIds.tab_layout);
            this.contentLayout = (RelativeLayout) findViewById(ViewIds.content_layout);
            this.actionPanel = (LinearLayout) findViewById(ViewIds.action_panel);
            this.bottomBar = (LinearLayout) findViewById(ViewIds.bottom_bar);
            this.headerPanel = (LinearLayout) findViewById(ViewIds.header_panel);
            this.bottomPanel = (LinearLayout) findViewById(ViewIds.bottom_panel);
            this.filterPanel = findViewById(ViewIds.filter_panel);
            this.secondaryBarView = findViewById(ViewIds.secondary_bar);
            this.gridPanel = findViewById(ViewIds.grid_panel);
            this.colorPanel = findViewById(ViewIds.color_panel);
            this.shapePanel = findViewById(ViewIds.shape_panel);
            this.leftPanel = (LinearLayout) findViewById(ViewIds.left_panel);
            this.buttonRow = (LinearLayout) findViewById(ViewIds.button_row);
            this.centerPanel = (LinearLayout) findViewById(ViewIds.center_panel);
            this.eraseImage = (ImageView) findViewById(ViewIds.erase_image);
            this.backButton = (ImageView) findViewById(ViewIds.back_button);
            this.colorRecyclerView = (RecyclerView) findViewById(ViewIds.color_recycler_view);
            this.colorRecycler = (RecyclerView) findViewById(ViewIds.color_recycler);
            this.bottomToolbar = (LinearLayout) findViewById(ViewIds.bottom_toolbar);
            this.colorPanel2 = (RelativeLayout) findViewById(ViewIds.color_panel_2);
            this.colorPanel3 = (RelativeLayout) findViewById(ViewIds.color_panel_3);
            this.rotationXSeekBar = (SeekBar) findViewById(ViewIds.rotation_x_seek_bar);
            this.opacitySeekBar = (SeekBar) findViewById(ViewIds.opacity_seek_bar);
            this.effectsRow = (LinearLayout) findViewById(ViewIds.effects_row);
            this.colorList = (RecyclerView) findViewById(ViewIds.color_list);
            this.colorSeekBar = (ColorPickerSeekBar) findViewById(ViewIds.color_seek_bar);
            this.sizeSeekBar = (DiscreteSeekBar) findViewById(ViewIds.size_seek_bar);
            this.secondColorSeekBar = (ColorPickerSeekBar) findViewById(ViewIds.second_color_seek_bar);
            this.frameContainer = (FrameLayout) findViewById(ViewIds.frame_container);
            this.bottomFrame = (FrameLayout) findViewById(ViewIds.bottom_frame);
            this.logoImage = (ImageView) findViewById(ViewIds.logo_image);
            this.iconImage = (ImageView) findViewById(ViewIds.icon_image);
            this.menuLayer = (RelativeLayout) findViewById(ViewIds.menu_layer);
            this.rootLayout2 = (ConstraintLayout) findViewById(ViewIds.root_layout_2);

            this.hasShownTutorial = this.prefs.getBoolean("checkBoxChecked", false);
            // A fresh launch takes the position and name from the launching Intent. A recreated
            // activity takes them from the saved Bundle and marks frameSelected, so the two paths
            // must read the same keys that onSaveInstanceState writes.
            if (savedInstanceState == null) {
                this.frameSelected = false;
                this.currentIndex = this.getIntent().getIntExtra("position", 0);
                this.currentFontPath = this.getIntent().getStringExtra("final_name");
            } else {
                this.frameSelected = true;
                this.currentIndex = savedInstanceState.getInt("selectPosition", 0);
                this.currentFontPath = savedInstanceState.getString("final_name");
                // These keys match the ones in onSaveInstanceState. A missing boolean defaults to
                // false, and a missing frame position defaults to 0.
                this.galleryOpened = savedInstanceState.getBoolean("isResultProcessStarted", false);
                this.dialogPending = savedInstanceState.getBoolean("isActivityResult", false);
                this.editingMode = savedInstanceState.getBoolean("isShapeActivity", false);
                this.fontPosition2 = savedInstanceState.getInt("framePosition", 0);
                this.frameDownloadedPath = savedInstanceState.getString("frameDownloadedPath");
            }
            // Starts only after all views and restored state above are assigned.
            this.loadEditorAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveImageAsync() {
        // Loading and rotating the image runs on the background scheduler, and SaveSubscriber gets
        // the result on the main thread. The handle is added to compositeDisposable so that it can
        // be cancelled with the others.
        compositeDisposable.add((TaskHandle) createRequest().map(s -> loadRotatedBitmap((String) s)).subscribeOn(BackgroundScheduler.get()).observeOn(MainThreadScheduler.get()).subscribeWith(new SaveSubscriber(this)));
    }

    private Uri buildFileUri(String p4) {
        // The path argument is not used. The bitmap, the timestamp and the subscriptions come from
        // fields.
        return MediaStoreUtils.saveBitmap(getApplicationContext(), sourceBitmap, saveTimestamp, saveSubscriptions);
    }

    @Override
    public void onStickerClick(int index, FontItem item, String stickerName) {
        try {
            currentItem = item;

            selectedStickerName = stickerName;
            downloadFailed = false;

            // -1 matches no case in the second switch, so it means "do nothing" there.
            int dIndex = -1; // unknown category name

            // Each category name selects a download folder and one of its two file lists
            switch (selectedStickerName) {
                // Each category name maps to one of 24 slots: even slots take the first file list
                // of a folder and odd slots the second, so "birthday1" and "birthday2" share one
                // folder but check different lists. A name not listed here leaves dIndex at -1, no
                // folder is touched, and loading still starts below. A null name makes the String
                // switch throw NullPointerException, which the outer catch only prints.
                case "birthday1":
                    dIndex = 0;
                    break;
                case "birthday2":
                    dIndex = 1;
                    break;
                case "character1":
                    dIndex = 2;
                    break;
                case "character2":
                    dIndex = 3;
                    break;
                case "expression1":
                    dIndex = 4;
                    break;
                case "expression2":
                    dIndex = 5;
                    break;
                case "flower1":
                    dIndex = 6;
                    break;
                case "flower2":
                    dIndex = 7;
                    break;
                case "love1":
                    dIndex = 8;
                    break;
                case "love2":
                    dIndex = 9;
                    break;
                case "smiley1":
                    dIndex = 10;
                    break;
                case "smiley2":
                    dIndex = 11;
                    break;
                case "animal1":
                    dIndex = 12;
                    break;
                case "animal2":
                    dIndex = 13;
                    break;
                case "bird1":
                    dIndex = 14;
                    break;
                case "bird2":
                    dIndex = 15;
                    break;
                case "funny1":
                    dIndex = 16;
                    break;
                case "funny2":
                    dIndex = 17;
                    break;
                case "car1":
                    dIndex = 18;
                    break;
                case "car2":
                    dIndex = 19;
                    break;
                case "feather1":
                    dIndex = 20;
                    break;
                case "feather2":
                    dIndex = 21;
                    break;
                case "food1":
                    dIndex = 22;
                    break;
                case "food2":
                    dIndex = 23;
                    break;
            }

            // Every case follows the same steps: create the category folder if it does not exist
            // yet, then collect the files of the chosen list. Keep the folder and the list in the
            // same category when adding a case, or files are checked against the wrong folder.
            switch (dIndex) {
                case 0:
                    downloadDir = new File(birthdayPath); // path
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingFiles(birthdayPath, birthdayFiles1);
                    break;
                case 1:
                    downloadDir = new File(birthdayPath); // path
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingFiles(birthdayPath, birthdayFiles2);
                    break;
                case 2:
                    downloadDir = new File(characterPath); // path
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingFiles(characterPath, characterFiles1);
                    break;
                case 3:
                    downloadDir = new File(characterPath); // path
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingFiles(characterPath, characterFiles2);
                    break;
                case 4:
                    downloadDir = new File(expressionPath); // path
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingFiles(expressionPath, expressionFiles1);
                    break;
                case 5:
                    downloadDir = new File(expressionPath); // path
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingFiles(expressionPath, expressionFiles2);
                    break;
                case 6:
                    downloadDir = new File(flowerPath); // path
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingFiles(flowerPath, flowerFiles1);
                    break;
                case 7:
                    downloadDir = new File(flowerPath); // path
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingFiles(flowerPath, flowerFiles2);
                    break;
                case 8:
                    downloadDir = new File(lovePath); // path
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingFiles(lovePath, loveFiles1);
                    break;
                case 9:
                    downloadDir = new File(lovePath); // path
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingFiles(lovePath, loveFiles2);
                    break;
                case 10:
                    downloadDir = new File(smileyPath); // path
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingFiles(smileyPath, smileyFiles1);
                    break;
                case 11:
                    downloadDir = new File(smileyPath); // path
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingFiles(smileyPath, smileyFiles2);
                    break;
                case 12:
                    downloadDir = new File(animalPath); // path
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingFiles(animalPath, animalFiles1);
                    break;
                case 13:
                    downloadDir = new File(animalPath); // path
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingFiles(animalPath, animalFiles2);
                    break;
                case 14:
                    downloadDir = new File(birdPath); // path
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingFiles(birdPath, birdFiles1);
                    break;
                case 15:
                    downloadDir = new File(birdPath); // path
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingFiles(birdPath, birdFiles2);
                    break;
                case 16:
                    downloadDir = new File(funnyPath); // path
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingFiles(funnyPath, funnyFiles1);
                    break;
                case 17:
                    downloadDir = new File(funnyPath); // path
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingFiles(funnyPath, funnyFiles2);
                    break;
                case 18:
                    downloadDir = new File(carPath); // path
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingFiles(carPath, carFiles1);
                    break;
                case 19:
                    downloadDir = new File(carPath); // path
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingFiles(carPath, carFiles2);
                    break;
                case 20:
                    downloadDir = new File(featherPath); // path
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingFiles(featherPath, featherFiles1);
                    break;
                case 21:
                    downloadDir = new File(featherPath); // path
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingFiles(featherPath, featherFiles2);
                    break;
                case 22:
                    downloadDir = new File(foodPath); // path
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingFiles(foodPath, foodFiles1);
                    break;
                case 23:
                    downloadDir = new File(foodPath); // path
                    if (!downloadDir.exists()) {
                        downloadDir.mkdirs();
                    }
                    collectMissingFiles(foodPath, foodFiles2);
                    break;
            }
            // Layer loading always runs 300 ms later on the main thread, whether or not a case
            // above matched.
            new Handler(Looper.getMainLooper()).postDelayed(() -> startLoadingLayers(), 300L);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFrameChosen(int pos) {
        // Earlier edits and borders are cleared before the frame position changes.
        clearEditState();
        clearBorders();
        fontPosition2 = pos;
        // Position 0 means no frame: a resource id of 0 clears the background image. Any other
        // position loads thumbnails.
        if (pos == 0) {
            backgroundImage.setImageResource(0);
        } else {

            subscribeThumbnails();
        }
    }

    @Override
    public void onDialogStateChanged(boolean dialog) {
        clearTextFocus();
    }

    private void clearTouchState() {
    }


    @Override
    public void onTouchDown(View view) {
        onViewSelected(view);
    }

    @Override
    public void onTouchMove(View view) {

    }

    @Override
    public void onTouchUp(View view) {
        clearTouchState();
    }

    @Override
    public void onScaleUp(View view) {

    }

    @Override
    public void onScaleDown(View view) {

    }

    @Override
    public void onScaleMove(View view) {

    }

    @Override
    public void onRotateUp(View view) {

    }

    @Override
    public void onRotateDown(View view) {

    }

    @Override
    public void onRotateMove(View view) {

    }

    @Override
    public void onDelete(View view) {

    }

    @Override
    public void onEdit(View view) {
        // The flag is set before the editor opens, so the editor already sees the pending border.
        borderPending = true;
        showNameEditor();
    }

    private String loadSelectedThumb(String value) {
        // The given value is not used. The result comes from downloadImages alone.
        return downloadImages();
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);
        if (responseCode == RESULT_OK) {
            // Request 100 returns an image URI, and request 211 returns a final shape path. Any
            // other code, or a result that is not RESULT_OK, is ignored.
            if (requestCode != 100) {
                try {
                    if (requestCode == 211) {
                        Bundle extras;
                        if (intent == null) {
                            extras = null;
                        } else {
                            extras = intent.getExtras();
                        }

                        if (extras != null) {
                            // The path is kept even while a dialog is pending. Only the sticker
                            // load waits.
                            String finalPath = intent.getExtras().getString("final");
                            customImagePath = finalPath;
                            if (!dialogPending) {
                                loadShapeSticker();
                            }
                            galleryOpened = false;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {

                try {


                    if (intent != null) {
                        Bundle extras = intent.getExtras();
                        // Throws if the Intent carries no extras. The catch below only prints it,
                        // so imageUri keeps its old value.
                        String uri = extras.getString("img_uri");
                        imageUri = uri;
                        // The dialog is shown only when it exists, is not already showing, and no
                        // restored result is pending.
                        if (!dialogPending && confirmDialog != null && !confirmDialog.isShowing()) {
                            confirmDialog.show();

                        }
                        // The result is now consumed, so the next save writes
                        // isResultProcessStarted as false.
                        galleryOpened = false;
                    } else {
                        // A null Intent on RESULT_OK is shown to the user as a missing image.
                        Toast.makeText(getApplicationContext(), appContext.getResources().getString(StringRes.image_not_found), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Edit state and borders are cleared on every back press, even when the press only closes
        // a panel.
        clearEditState();
        clearBorders();
        try {
            // One back press closes one panel, checked in this order. Only when none is open does
            // the activity finish with a result.
            if (colorList.getVisibility() == View.VISIBLE) {
                colorList.startAnimation(slideOutAnimation);
                colorList.setVisibility(View.INVISIBLE);

                return;
            } else if (bottomBar.getVisibility() == View.VISIBLE) {
                bottomBar.startAnimation(slideOutAnimation);
                bottomBar.setVisibility(View.INVISIBLE);

                // Closing the bottom bar brings the border layout back in its place.
                borderLayout.setVisibility(View.VISIBLE);
                borderLayout.startAnimation(slideInAnimation);
                return;
            } else if (fontRecycler.getVisibility() == View.VISIBLE) {
                fontRecycler.startAnimation(slideOutAnimation);
                fontRecycler.setVisibility(View.INVISIBLE);

                return;
            } else if (rootLayout.getVisibility() == View.VISIBLE) {
                rootLayout.startAnimation(slideOutAnimation);
                rootLayout.setVisibility(View.INVISIBLE);

                return;
            } else if (blendPanel.getVisibility() == View.VISIBLE) {
                // Merge the blend layer onto the result image before closing the panel
                Bitmap overlayBitmap = this.captureView(blendContainer);
                Bitmap baseBitmap = this.captureView(resultImage);
                Bitmap mergedBitmap = Bitmap.createBitmap(resultImage.getWidth(), resultImage.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(mergedBitmap);
                canvas.drawBitmap(baseBitmap, 0.0f, 0.0f, null);
                canvas.drawBitmap(overlayBitmap, 0.0f, 0.0f, null);
                resultImage.setImageBitmap(mergedBitmap);
                // The blend views are removed after merging, so the overlay is not drawn again
                // over the merged bitmap.
                blendContainer.removeAllViews();
                blendPanel.startAnimation(slideOutAnimation);
                blendPanel.setVisibility(View.INVISIBLE);

                return;
            } else {
                // Reached only when no panel was open. The static flag is cleared before leaving.
                effectApplied = false;

            }

            Intent returnIntent = new Intent();
            // Returns downloadItems to the caller under "download_item_list" before the activity
            // finishes.
            returnIntent.putExtra("download_item_list",     downloadItems);
            setResult(RESULT_OK, returnIntent);
            finish();
            super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            // "isActivityResult" is written only while a gallery or shape result is outstanding.
            // After recreation it is read back as dialogPending, and onActivityResult then skips
            // showing the confirm dialog and loading the shape sticker.
            outState.putBoolean("isResultProcessStarted", this.galleryOpened);
            if (this.galleryOpened) {
                outState.putBoolean("isActivityResult", true);
            }

            outState.putBoolean("isShapeActivity", this.editingMode);
            outState.putInt("selectPosition", this.currentIndex);
            outState.putString("final_name", this.currentFontPath);
            outState.putInt("framePosition", this.fontPosition2);
            outState.putString("frameDownloadedPath", this.frameDownloadedPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReset() {
        clearEditState();
        clearBorders();
    }

    @Override
    public void onKeyPreIme() {
        handleImeBack();
    }

    private void handleImeBack() {
    }

    private int smallerOf(int first, int second) {
        return Math.min(first, second);
    }

    public Fragment getFragmentAt(int tabIndex) {
        // SparseArray.get returns null for a tab that has no fragment stored.
        return (Fragment) this.layerMap.get(tabIndex);
    }

    /**
     * Scales by target/source. For example, viewWidth 200, target 1080 and source 540 give 400. A
     * source of 0 gives Infinity or NaN as float results, not an exception.
     */
    private float scaleWidthRatio(int sourceWidth, int targetWidth, float viewWidth) {
        return viewWidth * ((float) targetWidth) / ((float) sourceWidth);
    }

    /**
     * This ratio is source/target, the inverse of the width helper. For example, viewHeight 200,
     * source 540 and target 1080 give 100.
     */
    private float scaleHeightRatio(int sourceHeight, int targetHeight, float viewHeight) {
        return viewHeight * ((float) sourceHeight) / ((float) targetHeight);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // Blurs the source bitmap off the UI thread and sets it as the canvas background
    class BackgroundBlurTask extends AsyncTask {
        private final int blurLevel;

        protected Bitmap computeBlur(String... paramArrayOfString) {
            // Level 0 reuses the source bitmap as it is, with no copy and no blur. Other levels
            // blur at scale 0.3.
            if (BackgroundBlurTask.this.blurLevel == 0) {
                blurredBackground = sourceBitmap2;
            } else {
                blurredBackground = blurBitmap(sourceBitmap2, 0.3f, BackgroundBlurTask.this.blurLevel);
            }
            // The result travels through the blurredBackground field, not the return value, so
            // onPostExecute receives null.
            return null;
        }

        BackgroundBlurTask(int blurLevel) {
            this.blurLevel = blurLevel;
        }

        protected void applyBackground(Bitmap blurredBackground) {
            // Runs on the UI thread after doInBackground. It reads the field, not the null
            // argument it was given.
            canvasLayout.setBackgroundDrawable(new BitmapDrawable(NameArtActivity.this.blurredBackground));
        }

        protected void reportProgress(String... paramVarArgs) {
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Object doInBackground(Object[] paramArrayOfObject) {
            return computeBlur((String[]) paramArrayOfObject);
        }

        @Override
        protected void onPostExecute(Object result) {
            applyBackground((Bitmap) result);
        }

        @Override
        protected void onProgressUpdate(Object[] progress) {
            reportProgress((String[]) progress);
        }
    }
}

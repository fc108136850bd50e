package com.velradex.name.art.photo.editor.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.velradex.name.art.photo.editor.EditTextBackEvent;
import com.velradex.name.art.photo.editor.EditorConfig;
import com.velradex.name.art.photo.editor.seekBar.ColorPickerSeekBar;
import com.velradex.name.art.photo.editor.seekBar.DiscreteSeekBar;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import app.resources.ActivityCallback;
import app.resources.AnimRes;
import resources.BrushTarget;
import resources.ColorRes;
import app.resources.EditorCallback;
import resources.ImageSaver;
import resources.LayoutIds;
import resources.ResourceLists;
import resources.StickerTouchListener;
import app.resources.StringRes;
import app.resources.ViewIds;

import overlay.EditableStickerView;
import overlay.OverlayManager;

import app.sticker.ui.StickerCategoryFragment;

import app.photo.backgrounds.BackgroundPickerFragment;
import util.CancelChecker;
import adapter.EditorOptionAdapter;
import adapter.BrushType;
import colors.ColorSettings;

public class GlowArtActivity extends BaseActivity implements EditorOptionAdapter.OnMainItemListener, EditorOptionAdapter.OnFrameListener, EditorOptionAdapter.OnDotListener, EditableStickerView.StickerListener, EditorCallback, StickerTouchListener, BackgroundPickerFragment.Listener, ActivityCallback, StickerCategoryFragment.OnStickerClickListener, EditTextBackEvent.BackListener {
    public static boolean isResultSaved;
    HashMap cacheMap;
    int boundsWidth;
    private String[] colorNames;
    ArrayList downloadItems;
    private final SparseArray effectsByPosition;
    private boolean hasImageResource;
    private WeakReference activityRef;
    private DisplayMetrics displayMetrics;
    private int backgroundColor;
    RelativeLayout canvasLayout;
    private RelativeLayout canvasLayout2;
    private View panel4;
    RelativeLayout mainLayer;
    ImageView backImage;
    ImageView doneImage;
    LinearLayout categoryBar;
    private CardView cardView2;
    private RecyclerView backgroundList;
    private ImageView bottomImage;
    private final int[] colorValues;
    private ColorPickerSeekBar colorSeekBar;
    private RelativeLayout bottomPanel;
    private RecyclerView colorRecycler;
    public ImageView previewImage;
    private ImageView previewImage2;
    private ConstraintLayout canvasContainer;
    private TabLayout tabs;
    private RelativeLayout borderPanel;
    private String[] fontFileNames;
    private LinearLayout actionLayout2;
    private LinearLayout actionLayout3;
    private LinearLayout actionLayout4;
    private LinearLayout actionLayout1;
    private LinearLayout bottomPanel2;
    private LinearLayout colorOptionLayout;
    private LinearLayout glowPanel;
    private RecyclerView frameRecycler;
    private Bitmap maskBitmap;
    private int framePosition;
    private final int[] colorList2;
    private LinearLayout fontSelectPanel;
    private ViewPager2 viewPager2;
    private RecyclerView backgroundRecycler;
    private ViewPager viewPager;
    private SmartTabLayout tabLayout;
    private WeakReference contextRef;
    private WeakReference contextRef2;
    private WeakReference callbackRef;
    private WeakReference listenerRef;
    private String[] colorNames2;
    private RelativeLayout bottomLayout;
    private DiscreteSeekBar sizeSeekBar;
    private ImageButton animateButton;
    private LinearLayout fingerPanel;
    private LinearLayout bottomLayout2;
    RecyclerView fontRecycler;
    private RecyclerView brushRecycler;
    private ImageView fontPreviewView;
    private LinearLayout brushPanel;
    private String savedPath;
    private RelativeLayout stickerContainer;
    private LinearLayout toolbarLayout;
    private RelativeLayout textPanel;
    private ColorPickerSeekBar secondColorSeekBar;
    ConstraintLayout containerLayout;
    private OverlayManager overlayManager;
    private SeekBar rotationXSeekBar;
    private SeekBar rotationYSeekBar;
    private RelativeLayout bottomBar;
    FrameLayout firstFrame;
    private LinearLayout controlPanel;
    private LinearLayout opacityPanel;
    private ImageView iconImage;
    private ImageView closeIcon;
    private View dividerView;
    private View panel2;
    private View bottomView;
    private Dialog dialog;
    private Animation slideAnimation;
    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;
    private View overlayView2;
    FrameLayout overlayFrame;
    private RecyclerView effectList;
    LinearLayoutManager linearLayoutManager;
    private String frameDownloadedPath;
    private boolean dialogPending;
    private boolean isActivityResult;
    private boolean isGallery;
    private boolean busy;
    private ImageView closeImage;
    private ProgressDialog progressDialog;
    private boolean isPendingResult;
    private int rotationYValue;
    private SharedPreferences preferences;
    private long lastSaveTime;
    private final CancelChecker cancelChecker;
    private int textShadowColorProgress;
    private Bitmap backgroundBitmap;
    float defaultTextSize;
    private boolean hasSavedText;
    private int lastSelected;

    @Override
    public void onBackPressed() {
        // Back is handled one layer at a time: only the first visible panel in this chain is
        // closed, and the activity finishes only when none of the panels is visible. Any exception
        // is printed and swallowed, so a failing step leaves the screen as it was rather than
        // crashing.
        try {
            // Borders and editing state are cleared before any panel test, so every back press
            // drops the current sticker selection even when it only closes a panel.
            hideAllBorders();
            clearEditing();
            if (bottomPanel2.getVisibility() == View.VISIBLE) {
                bottomPanel2.startAnimation(fadeOutAnimation);
                bottomPanel2.setVisibility(View.INVISIBLE);
            } else if (fontSelectPanel.getVisibility() == View.VISIBLE) {
                fontSelectPanel.startAnimation(fadeOutAnimation);
                fontSelectPanel.setVisibility(View.INVISIBLE);
                borderPanel.setVisibility(View.VISIBLE);
                borderPanel.startAnimation(fadeInAnimation);
            } else if (colorRecycler.getVisibility() == View.VISIBLE) {
                colorRecycler.startAnimation(fadeOutAnimation);
                colorRecycler.setVisibility(View.INVISIBLE);
            } else if (fingerPanel.getVisibility() == View.VISIBLE) {
                // flatten the drawn layer onto the image below it
                Bitmap bitmap = captureView(bottomPanel);
                Bitmap bitmap2 = captureView(bottomImage);
                // The result bitmap takes the size of bottomImage, so the captured drawing layer
                // is clipped to that size if bottomPanel is larger. ARGB_8888 keeps transparent
                // areas of the drawn layer.
                Bitmap overlay = Bitmap.createBitmap(bottomImage.getWidth(), bottomImage.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(overlay);
                // Draw order matters: the existing image goes down first and the drawn layer
                // second, so strokes end up on top.
                canvas.drawBitmap(bitmap2, 0, 0, null);
                canvas.drawBitmap(bitmap, 0, 0, null);
                bottomImage.setImageBitmap(overlay);
                // The drawn views are removed only after they were captured into the merged
                // bitmap; removing them first would capture an empty layer.
                bottomPanel.removeAllViews();
                fingerPanel.startAnimation(fadeOutAnimation);
                fingerPanel.setVisibility(View.INVISIBLE);
            } else if (canvasContainer.getVisibility() == View.VISIBLE) {
                canvasContainer.startAnimation(fadeOutAnimation);
                canvasContainer.setVisibility(View.INVISIBLE);
            } else if (glowPanel.getVisibility() == View.VISIBLE) {
                // Same flattening as the finger panel: canvasLayout2 is captured over
                // fontPreviewView and then cleared.
                Bitmap bitmap = captureView(canvasLayout2);
                Bitmap bitmap2 = captureView(fontPreviewView);
                Bitmap overlay = Bitmap.createBitmap(fontPreviewView.getWidth(), fontPreviewView.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(overlay);
                canvas.drawBitmap(bitmap2, 0, 0, null);
                canvas.drawBitmap(bitmap, 0, 0, null);
                fontPreviewView.setImageBitmap(overlay);
                canvasLayout2.removeAllViews();
                glowPanel.startAnimation(fadeOutAnimation);
                glowPanel.setVisibility(View.INVISIBLE);
            } else {
                // Reached only when no panel is open. The download list goes back to the caller
                // with RESULT_OK before finish.
                isResultSaved = false;
                Intent intent = new Intent();
                intent.putExtra("download_item_list", downloadItems);
                setResult(RESULT_OK, intent);
                finish();
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set outside the try block, so a layout inflation failure is not
        // swallowed like the setup errors below.
        setContentView(LayoutIds.activityGlowArt);
        try {
            cacheMap = new HashMap();
            preferences = getSharedPreferences("MyPref", 0);
            // Resets the shared selection index to -1 on every creation, so no item starts out
            // selected.
            EditorConfig.selectedIndex = -1;
            displayMetrics = getResources().getDisplayMetrics();
            progressDialog = new ProgressDialog(this);
            // This list has eleven entries, and the last one reuses the sixth label. Code that
            // indexes it by color position relies on that length.
            colorNames2= new String[]{context.getResources().getString(StringRes.colorLabelFirst), context.getResources().getString(StringRes.colorLabelSecond), context.getResources().getString(StringRes.colorLabelThird), context.getResources().getString(StringRes.colorLabelFourth), context.getResources().getString(StringRes.colorLabelFifth), context.getResources().getString(StringRes.colorLabelSixth), context.getResources().getString(StringRes.colorLabelSeventh), context.getResources().getString(StringRes.colorLabelEighth), context.getResources().getString(StringRes.colorLabelNinth), context.getResources().getString(StringRes.colorLabelTenth), context.getResources().getString(StringRes.colorLabelSixth)};
            fontFileNames=new String[]{context.getResources().getString(StringRes.fontNameFirst),context.getResources().getString(StringRes.fontNameSecond),context.getResources().getString(StringRes.fontNameThird),context.getResources().getString(StringRes.fontNameFourth),context.getResources().getString(StringRes.fontNameFifth),context.getResources().getString(StringRes.fontNameSixth)};
            progressDialog.setMessage(context.getResources().getString(StringRes.progressMessage));
            colorNames= new String[]{context.getResources().getString(StringRes.colorNameFirst), context.getResources().getString(StringRes.colorNameSecond), context.getResources().getString(StringRes.colorNameThird), context.getResources().getString(StringRes.colorNameFourth), context.getResources().getString(StringRes.colorNameFifth), context.getResources().getString(StringRes.colorNameSixth), context.getResources().getString(StringRes.colorNameSeventh)};
            previewImage2 = findViewById(ViewIds.previewImage2);
            glowPanel = findViewById(ViewIds.glowPanel);
            animateButton = findViewById(ViewIds.animateButton);
            canvasLayout2=findViewById(ViewIds.canvasLayout2);
            fontPreviewView=findViewById(ViewIds.fontPreviewView);
            bottomImage = findViewById(ViewIds.bottomImage);
            overlayManager = new OverlayManager();
            stickerContainer =  findViewById(ViewIds.stickerContainer);
            closeImage = findViewById(ViewIds.closeImage);
            canvasLayout = findViewById(ViewIds.canvasLayout);
            bottomPanel = findViewById(ViewIds.bottomPanel);
            previewImage = findViewById(ViewIds.previewImage);
            actionLayout1 = findViewById(ViewIds.actionLayout1);
            actionLayout2 = findViewById(ViewIds.actionLayout2);
            actionLayout3 = findViewById(ViewIds.actionLayout3);
            actionLayout4 = findViewById(ViewIds.actionLayout4);
            // The several weak references to this activity let other objects reach it without
            // keeping it alive after it is destroyed.
            activityRef = new WeakReference<>(this);
            colorRecycler = findViewById(ViewIds.colorRecycler);
            frameRecycler = findViewById(ViewIds.frameRecycler);
            slideAnimation = AnimationUtils.loadAnimation(getApplicationContext(), AnimRes.slide);
            fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), AnimRes.fadeIn);
            fadeOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), AnimRes.fadeOut);
            borderPanel = (RelativeLayout)findViewById(ViewIds.borderPanel);
            iconImage = (ImageView) findViewById(ViewIds.iconImage);
            closeIcon = (ImageView)findViewById(ViewIds.closeIcon);
            backgroundRecycler = (RecyclerView)findViewById(ViewIds.backgroundRecycler);
            canvasContainer = (ConstraintLayout)findViewById(ViewIds.canvasContainer);
            cardView2 = findViewById(ViewIds.cardView2);
            tabLayout = (SmartTabLayout)findViewById(ViewIds.tabLayout);
            viewPager = (ViewPager)findViewById(ViewIds.viewPager);
            contextRef2 = new WeakReference<>(this);
            contextRef = new WeakReference<>(X());
            callbackRef = new WeakReference<>(this);
            listenerRef = new WeakReference<>(this);
            viewPager2 = (ViewPager2) findViewById(ViewIds.viewPager2);
            // Swiping is turned off, so the pager changes pages only through code.
            viewPager2.setUserInputEnabled(false);
            tabs = (TabLayout) findViewById(ViewIds.tabs);
            bottomLayout = (RelativeLayout) findViewById(ViewIds.bottomLayout);
            bottomPanel2 = (LinearLayout) findViewById(ViewIds.bottomPanel2);
            fingerPanel = (LinearLayout) findViewById(ViewIds.fingerPanel);
            fontRecycler = (RecyclerView) findViewById(ViewIds.fontRecycler);
            linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
            fontRecycler.setLayoutManager(linearLayoutManager);
            brushRecycler = (RecyclerView) findViewById(ViewIds.brushRecycler);
            LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
            brushRecycler.setLayoutManager(linearLayoutManager2);
            fontSelectPanel = (LinearLayout) findViewById(ViewIds.fontSelectPanel);
            controlPanel = (LinearLayout) findViewById(ViewIds.controlPanel);
            dividerView = findViewById(ViewIds.dividerView);
            panel2 = findViewById(ViewIds.panel2);
            overlayView2 = findViewById(ViewIds.overlayView2);
            panel4 = findViewById(ViewIds.panel4);
            bottomView = findViewById(ViewIds.bottomView);
            brushPanel = (LinearLayout) findViewById(ViewIds.brushPanel);
            colorOptionLayout = (LinearLayout) findViewById(ViewIds.colorOptionLayout);
            toolbarLayout = findViewById(ViewIds.toolbarLayout);
            opacityPanel = findViewById(ViewIds.opacityPanel);
            bottomBar = (RelativeLayout) findViewById(ViewIds.bottomBar);
            backgroundList = findViewById(ViewIds.backgroundList);
            effectList = findViewById(ViewIds.effectList);
            // The effect list starts hidden whatever the layout declares.
            effectList.setVisibility(View.GONE);
            categoryBar = findViewById(ViewIds.categoryBar);
            textPanel = findViewById(ViewIds.textPanel);
            bottomLayout2 = findViewById(ViewIds.bottomLayout2);
            colorSeekBar = findViewById(ViewIds.colorSeekBar);
            sizeSeekBar = findViewById(ViewIds.sizeSeekBar);
            secondColorSeekBar = findViewById(ViewIds.secondColorSeekBar);
            rotationXSeekBar = findViewById(ViewIds.rotationXSeekBar);
            rotationYSeekBar = findViewById(ViewIds.rotationYSeekBar);
            firstFrame = findViewById(ViewIds.firstFrame);
            overlayFrame = findViewById(ViewIds.overlayFrame);
            backImage = findViewById(ViewIds.backImage);
            doneImage = findViewById(ViewIds.doneImage);
            mainLayer = findViewById(ViewIds.mainLayer);
            containerLayout = (ConstraintLayout) findViewById(ViewIds.containerLayout);
            // A null bundle means a fresh start: the default background color is used and busy is
            // set true, which is the value stored under "isColor". Otherwise the fields are
            // restored from the keys written in onSaveInstanceState, and those key strings must
            // stay in sync.
            if (savedInstanceState == null) {
                hasImageResource = false;
                busy = true;
                backgroundColor = getResources().getColor(ColorRes.defaultBackground);
            } else {
                hasImageResource = true;
                isPendingResult = savedInstanceState.getBoolean("isResultProcessStarted", false);
                isActivityResult = savedInstanceState.getBoolean("isActivityResult", false);
                busy = savedInstanceState.getBoolean("isColor", false);
                // A missing key gives 0, which is a fully transparent color rather than the
                // default background.
                backgroundColor = savedInstanceState.getInt("selectedColor", 0);
                savedPath = savedInstanceState.getString("backgroundPath");
                framePosition = savedInstanceState.getInt("framePosition", 0);
                frameDownloadedPath = savedInstanceState.getString("frameDownloadedPath");
                dialogPending = savedInstanceState.getBoolean("isGoGallery");
                isGallery = savedInstanceState.getBoolean("isGallery");
            }
            // loadContent runs after every view lookup and after the restore, so it can rely on
            // both.
            loadContent();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEdit(View view) {
        hasSavedText = true;
        showTextInput();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            outState.putBoolean("isResultProcessStarted", isPendingResult);
            // "isActivityResult" is written only while a result is pending. When it is absent, the
            // restore falls back to false.
            if (isPendingResult) {
                outState.putBoolean("isActivityResult", true);
            }
            outState.putBoolean("isColor", busy);
            outState.putInt("selectedColor", backgroundColor);
            outState.putString("backgroundPath", savedPath);
            outState.putInt("framePosition", framePosition);
            outState.putString("frameDownloadedPath", frameDownloadedPath);
            outState.putBoolean("isGoGallery", dialogPending);
            outState.putBoolean("isGallery", isGallery);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        try {
            hideAllBorders();
            clearEditing();
            backgroundBitmap = null;
            busy = true;
            this.backgroundColor = backgroundColor;
            canvasLayout.setBackgroundColor(backgroundColor);
            canvasLayout.postInvalidate();
            canvasLayout.requestLayout();
            // Requests a collection after the old background bitmap has been released.
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClearRequested() {
        clearEditing();
        hideAllBorders();
    }

    @Override
    public void onResetRequested() {
        try {
            clearEditing();
            resetPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the smaller value; for example, minOf(1080, 1920) gives 1080.
     */
    private int minOf(int first, int second) {
        return Math.min(first, second);
    }

    private void handleStateReset() {}

    private void onViewReleased() {}

    /**
     * Key code 4 is KeyEvent.KEYCODE_BACK. Returning true consumes the event so the dialog does
     * not handle it a second time.
     */
    private boolean onDialogKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        // back key closes the dialog
        if (keyCode == 4) {
            dialog.cancel();
            return true;
        }
        return false;
    }

    private void onDialogCancelClick(View view) {
        dialog.cancel();
    }

    private String prepareOutputStep(String s) {
        return prepareOutput();
    }

    /**
     * The string argument is ignored. The saved image is always maskBitmap, stamped with
     * lastSaveTime, and cancelChecker can stop the save.
     */
    private Uri saveResultStep(String s) {
        return ImageSaver.saveBitmap(getApplicationContext(), maskBitmap, lastSaveTime, cancelChecker);
    }

    /**
     * Returns null for a position that has no stored fragment.
     */
    public Fragment getFragment(int position) {
        return (Fragment) effectsByPosition.get(position);
    }

    @Override
    public void onDelete(View view) {}

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onRotateDown(View view) {}

    @Override
    public void onRotateMove(View view) {}

    @Override
    public void onRotateUp(View view) {}

    @Override
    public void onScaleDown(View view) {}

    @Override
    public void onScaleMove(View view) {}

    @Override
    public void onScaleUp(View view) {}

    @Override
    public void onTouchDown(View view) {
        onViewSelected(view);
    }

    @Override
    public void onTouchMove(View view) {}

    @Override
    public void onTouchUp(View view) {
        onViewReleased();
    }

    @Override
    public void onStateChanged(boolean changed) {
        refreshState();
    }

    @Override
    public void onStateReset() {
        handleStateReset();
    }

    /**
     * Uses an unchecked generic cast so a checked exception can be thrown without being declared.
     * The declared return type is never reached.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Colors are drawn from the colors array by position, while the item count comes from items.
     * Positions past the end of colors get no tint.
     */
    public class ColorAdapter extends RecyclerView.Adapter {
        private LayoutInflater inflater;
        private final String[] colors;
        private Context context;
        private BrushType listener;
        private Animation animation;
        private final BrushTarget brushView;
        private boolean isSelectedItem;
        private final ArrayList items;

        /**
         * The selection animation is loaded here, before any item is bound.
         */
        public ColorAdapter(Context context, ArrayList data, BrushType emptyStatePolicy, String[] colors, BrushTarget brushView) {
            this.items = data;
            this.setup(context, emptyStatePolicy);
            this.colors = colors;
            this.brushView = brushView;
            this.animation = AnimationUtils.loadAnimation(context, AnimRes.itemSelected);
        }

        private void setup(Context context, BrushType listener) {
            this.listener = listener;
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        // onClick Listener for view
        private void onItemClick(ColorViewHolder colorHolder, int position, View view) {
            try {
                // The content description is one-based; the holder at index 0 is labeled with the
                // base string followed by 1.
                colorHolder.colorImage.setContentDescription(GlowArtActivity.this.context.getResources().getString(StringRes.colorContentDescription)+(colorHolder.j()+1));
                hideAllBorders();
                clearEditing();
                // Once an item has been tapped, isSelectedItem stays true, so the selection
                // animation no longer plays when items are rebound. Redrawing every item lets the
                // old selection shrink and the new one grow.
                isSelectedItem = true;
                lastSelected = position;
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void bindItem(@NonNull ColorViewHolder colorHolder, @SuppressLint("RecyclerView") int position) {
            try {
                int color2;
                // Only the PENSILS type pushes the chosen color into the shared color values and
                // the brush, and only while binding the item at lastSelected. The color is applied
                // when the list redraws, not directly in the click handler.
                if (listener ==BrushType.PENSILS) {
                    if (lastSelected == position) {
                        ResourceLists.colorValue = 0;
                        // Color.parseColor throws IllegalArgumentException for an unknown color
                        // string. The catch below then skips the rest of this bind, including the
                        // click listener.
                        ResourceLists.colorValue = Color.parseColor(colors[position]);
                        ColorSettings.colorValue = Color.parseColor(colors[position]);
                        if (brushView != null)
                            brushView.setBrushColor(Color.parseColor(colors[position]));
                        // The selected item is scaled up 20 percent, and every other item is reset
                        // to 1. Holders are reused, so the reset is needed to keep old scaling
                        // from showing up on other items.
                        colorHolder.colorImage.setScaleX(1.2f);
                        colorHolder.colorImage.setScaleY(1.2f);
                        colorHolder.borderImage.setScaleX(1.2f);
                        colorHolder.borderImage.setScaleY(1.2f);
                    } else {
                        colorHolder.colorImage.setScaleX(1);
                        colorHolder.colorImage.setScaleY(1);
                        colorHolder.borderImage.setScaleX(1);
                        colorHolder.borderImage.setScaleY(1);
                    }
                }
                // This loop only acts when i equals position, so it is the same as checking that
                // position is below items.size().
                for (int i = 0; i < items.size(); i++) {
                    if (position == i) {
                        animation = AnimationUtils.loadAnimation(context, AnimRes.itemSelected);
                        // The overlay is only ever set to visible here, never hidden again, so a
                        // reused holder keeps it showing.
                        colorHolder.selectedOverlay.setVisibility(View.VISIBLE);
                        if (!isSelectedItem) {
                            colorHolder.selectedOverlay.startAnimation(animation);
                        }
                    }
                }
                DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                // The size comes from the screen width: on a 1080-pixel-wide screen, each swatch
                // is 120 by 270 pixels.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(metrics.widthPixels / 9, (metrics.widthPixels / 4));
                colorHolder.colorImage.setLayoutParams(params);
                colorHolder.borderImage.setLayoutParams(params);
                for (color2 = 0; color2 < colors.length; color2++) {
                    if ((position == color2)) {
                        colorHolder.colorImage.setColorFilter(Color.parseColor(colors[color2]));
                    }
                }
                colorHolder.colorImage.setOnClickListener(view -> onItemClick(colorHolder, position, view));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @NonNull
        @Override
        public ColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflating with a null parent means the item's root layout parameters are ignored.
            View view = inflater.inflate(LayoutIds.colorItem, null);
            return new ColorViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItem((ColorViewHolder) holder, position);
        }

        class ColorViewHolder extends RecyclerView.ViewHolder {
            private final RelativeLayout selectedOverlay;
            private final ImageView colorImage, borderImage;

            ColorViewHolder(View itemView) {
                super(itemView);
                colorImage = (ImageView) itemView.findViewById(ViewIds.colorImage);
                borderImage = (ImageView)itemView.findViewById(ViewIds.borderImage);
                selectedOverlay = (RelativeLayout)itemView.findViewById(ViewIds.selectedOverlay);
            }
        }
    }
}

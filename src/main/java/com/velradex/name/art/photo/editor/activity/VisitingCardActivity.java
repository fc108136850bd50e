/*
 * Runs the visiting-card editor screen. A card-shaped container shows a background image, and a
 * layer above it holds draggable text stickers, image stickers (symbols, lines, logos, text logos)
 * and a canvas that carries a cropped photo. onCreate only binds views; initEditor then runs
 * loadEditorData on an RxJava io thread to build the background and font lists, and its onComplete
 * on the main thread creates the text dialog, animations, adapters and seek bar listeners, so
 * calls that arrive earlier meet null fields and end in catch blocks. Category taps route through
 * onToolSelected, and sticker touches route through onViewSelected, selectSticker and the canvas
 * listener. The selected text sticker is whichever has its border visible, and fields such as
 * fontPosition, gradientPosition and the cached progress values mirror it for the option panels,
 * while backgrounds and fonts missing from disk are fetched by AsyncTasks and the save button
 * captures the card and hands it to the share screen.
 */
package com.velradex.name.art.photo.editor.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.velradex.name.art.photo.editor.EditTextBackEvent;
import com.velradex.name.art.photo.editor.EditorConfig;
import com.velradex.name.art.photo.editor.application.NameArtApplication;
import com.velradex.name.art.photo.editor.custom_gallery.GalleryActivity;
import com.velradex.name.art.photo.editor.layoutManager.GridLayoutManagerWrapper;
import com.velradex.name.art.photo.editor.media.Media;
import com.velradex.name.art.photo.editor.seekBar.ColorPickerSeekBar;
import com.velradex.name.art.photo.editor.seekBar.DiscreteSeekBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import com.bumptech.glide.Glide;
import app.photo.backgrounds.TextLogoFragment;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import app.resources.AnimRes;
import app.resources.ArtItem;
import app.resources.AssetCatalog;
import app.resources.ColorRes;
import app.resources.LayoutIds;
import app.resources.MediaStoreUtils;
import app.resources.ResourceIds;
import app.resources.StickerView;
import app.resources.StringRes;
import app.resources.ViewIds;
import app.sticker.canvas.BitmapSticker;
import views.EditableStickerView;
import views.OverlayManager;
import app.sticker.canvas.StickerCanvasView;
import app.sticker.canvas.StickerItem;
import adapter.ResourceGridAdapter;
import imaging.BitmapLoader;
import app.network.ContentServer;
import app.network.NetworkUtils;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Acts as the listener for the symbol, line, logo and text-logo selections, each of which becomes
 * an image sticker through addSticker, for the back event of the text editor (onBack), and for
 * text sticker events, of which onTouchDown and onEdit are the only ones with a body.
 */
public class VisitingCardActivity extends BaseActivity implements ResourceGridAdapter.StickerListener, ResourceGridAdapter.LineListener, ResourceGridAdapter.LogoListener, ResourceGridAdapter.TextLogoListener, EditTextBackEvent.BackListener, EditableStickerView.StickerListener {
    /**
     * Holds the background and sticker lists; setupRecyclers sizes it to three panel heights. Code
     * hides it as INVISIBLE, and onToolSelected reopens it only from INVISIBLE, so setting it GONE
     * elsewhere would stop those branches from showing it again.
     */
    private RelativeLayout panelContainer;
    String textFontName;
    /**
     * Index of the highlighted category in the bottom bar, in categoryIcons order (0 backgrounds,
     * 1 photo, 2 text, 3 symbols, 4 lines, 5 logos, 6 text logos). CategoryAdapter writes it on a
     * tap, and selectSticker or showStickerTypePanel write 3 to 6 when an image sticker is picked,
     * so the bar follows the sticker's type.
     */
    private int activeToolType;
    /**
     * True from onPreExecute to finishDownload of a background download; onBackgroundClick only
     * shows a toast while it is set, so a tap during a download starts no second one.
     */
    private boolean isDownloading;
    /**
     * Decoded background, written by loadBackgroundBitmap on the io thread and read by the
     * observer on the main thread. A failed decode leaves the previous bitmap here, so the
     * observer applies that one again.
     */
    private Bitmap backgroundBitmap;
    private LinearLayout toolPanel;
    /**
     * Background item that loadBackgroundBitmap decodes; both the click path and the download path
     * set it right before loadBackgroundImage, because the io work reads it only after
     * subscribing.
     */
    private ArtItem selectedBackground;
    /**
     * Captured card image that saveCardImage writes; shareTimestamp is taken just before the save,
     * passed to MediaStoreUtils.saveBitmap and used for the shared file's name.
     */
    private Bitmap shareBitmap;
    /**
     * File path of the cropped photo returned by the crop screen under final_result;
     * decodeCroppedBitmap reads it on the io thread.
     */
    private String croppedImagePath;
    private long shareTimestamp;
    /**
     * Cropped photo decoded by decodeCroppedBitmap and handed to setupEditorBitmap in the
     * onComplete of the same stream.
     */
    private Bitmap croppedBitmap;
    /**
     * Slide animations loaded in initEditor's onComplete; every panel toggle passes one of them to
     * startAnimation.
     */
    private Animation slideInAnimation;
    /**
     * Photo canvas, built in onCreate with setInteractive(false) and added to stickerLayer as a
     * full-size child in initEditor, so it takes part in every child scan of that layer.
     */
    private StickerCanvasView editorCanvas;
    private Animation slideOutAnimation;
    private ProgressDialog progressDialog;
    /**
     * Width-to-height ratio of the card, fixed at 1.75: initEditor multiplies or divides by it to
     * fit the card on screen, and divides a third of the screen width by it to get the panel
     * height.
     */
    private float density;
    /**
     * Folder under the app storage where downloaded backgrounds are saved; loadEditorData lists
     * its .jpg files to decide which catalog backgrounds need no download.
     */
    private File backgroundDir;
    /**
     * Parent of every text sticker, image sticker and the photo canvas. The selected text sticker
     * is found by scanning its children for a visible border, and bringToFront moves a touched
     * child to the end of its child list, which confirmText and FontAdapter rely on.
     */
    private RelativeLayout stickerLayer;
    private File appFilesDir;
    /**
     * Scale and alpha controls for selectedSticker; selectSticker and onChanged write the
     * sticker's values into them, and their listeners write changes back.
     */
    private SeekBar stickerScaleSeekBar;
    private BackgroundAdapter backgroundAdapter;
    private SeekBar stickerAlphaSeekBar;
    String backgroundDirPath;
    private LinearLayout textOptionsPanel;
    /**
     * Image sticker currently in edit, assigned by selectSticker and by the onChanged callback;
     * resetEditState takes it out of edit mode.
     */
    private StickerView selectedSticker;
    /**
     * Resource ids of the bundled backgrounds, taken from EditorConfig.stickerTabIcons in
     * loadEditorData; each becomes a grid entry whose path is the id written as text.
     */
    private Integer[] bundledBackgrounds;
    /**
     * True while a FontDownloadTask runs; onFontClick only shows a toast while it is set.
     */
    private boolean isFontDownloading;
    /**
     * Background entries from AssetCatalog.visitingCardUrls; each becomes a grid entry after the
     * bundled ones, pointing at the local copy when backgroundFiles holds a matching name.
     */
    private String[] defaultBackgrounds;
    /**
     * Names of the .jpg files already in backgroundDir, or null when the folder cannot be listed.
     */
    private String[] backgroundFiles;
    private RecyclerView fontList;
    private RecyclerView gradientList;
    /**
     * Category labels in the same order as categoryIcons; CategoryAdapter indexes both with one
     * position.
     */
    private String[] categoryNames;
    /**
     * Panel with the text color and shadow color bars; loadTextInfo makes it visible first, and
     * onViewSelected hides it again when another text option panel is already open.
     */
    LinearLayout colorPanel;
    /**
     * Current background item: read from the intent or saved state on start, replaced by each
     * chosen background, decoded into defaultBitmap by loadEditorData and written back by
     * onSaveInstanceState.
     */
    private ArtItem visitingData;
    private SeekBar rotateXSeekBar;
    private RecyclerView backgroundList;
    private SeekBar rotateYSeekBar;
    private RecyclerView symbolList;
    /**
     * Color bar for the text fill, with max 1791 set in initEditor; its position is stored on the
     * sticker so loadTextInfo and restoreTextState can put it back.
     */
    private ColorPickerSeekBar textColorSeekBar;
    private RecyclerView lineList;
    /**
     * Color bar for image stickers; the type routing shows it for Symbols and hides it for lines,
     * logos and text logos.
     */
    private ColorPickerSeekBar stickerColorSeekBar;
    private RecyclerView logoList;
    /**
     * Shadow bar; its value divided by 10 is kept in shadowProgress, and restoreTextState
     * multiplies by 10 to set it back.
     */
    private DiscreteSeekBar shadowSeekBar;
    private String backgroundTitle;
    private ColorPickerSeekBar shadowColorSeekBar;
    /**
     * Tab strip for the four text-logo pages, linked to tabPager in initEditor.
     */
    private TabLayout textLogoTabs;
    private RelativeLayout rotatePanel;
    private RelativeLayout shadowPanel;
    /**
     * Progress values read from the touched text sticker in loadTextInfo and pushed back into the
     * bars by restoreTextState; the color listeners also update them while the user drags.
     */
    private int textColorProgress;
    private CardView progressCard;
    private int shadowColorProgress;
    private RelativeLayout stickerPanel;
    /**
     * Replaced with a new instance each time the font tab opens, and null until then, which
     * restoreTextState checks before using it.
     */
    private FontAdapter fontAdapter;
    private LinearLayout textLogoPanel;
    private float shadowProgress;
    private ImageButton saveButton;
    /**
     * Text of the touched sticker from loadTextInfo, or the edited text after confirmText;
     * showTextEditor pre-fills the editor with it when editing.
     */
    private String currentText;
    private Animation saveAnimation;
    /**
     * Created in initEditor's onComplete; restoreTextState and the text color listener rebind it
     * to move the selection mark.
     */
    private GradientAdapter gradientAdapter;
    /**
     * Rotation values in bar scale: loadTextInfo stores the sticker's rotation plus 180, while the
     * rotation listeners store the rotation itself (progress minus 180).
     */
    private int rotationY;
    /**
     * Bitmap of visitingData decoded on the io thread and set as the card background when
     * onComplete runs.
     */
    private Bitmap defaultBitmap;
    private int rotationX;
    /**
     * MATCH_PARENT in both directions (-1), built on the io thread and applied to editorCanvas in
     * onComplete.
     */
    private RelativeLayout.LayoutParams canvasLayoutParams;
    /**
     * Folder where downloaded fonts are saved; FontDownloadTask writes into it and onFontClick
     * searches it for offline fonts past the first two.
     */
    private File presetFontDir;
    private CardView doneButton;
    /**
     * Grids for symbols, lines and logos, each built from the same AssetCatalog array that the
     * matching on...Selected method indexes with the reported position.
     */
    private ResourceGridAdapter symbolAdapter;
    private CardView cancelButton;
    private ResourceGridAdapter lineAdapter;
    private RecyclerView categoryList;
    private ResourceGridAdapter logoAdapter;
    private CategoryAdapter categoryAdapter;
    /**
     * Edit field inside textDialog, bound in onComplete; its TextWatcher mirrors the text into
     * textInput.
     */
    private EditTextBackEvent textEditor;
    private LinearLayout resetRotationButton;
    /**
     * Card inside the dialog; showTextEditor makes it unfocusable while typing, and hideTextEditor
     * makes it focusable again so focus can move off the editor.
     */
    private CardView textCard;
    private LinearLayout rotateTabButton;
    /**
     * Dialog for typing text, built in onComplete with setCancelable(false), so onDialogKey and
     * the three buttons are what close it.
     */
    private Dialog textDialog;
    private LinearLayout gradientTabButton;
    /**
     * Mirror of the editor text kept by the TextWatcher; confirmText tests it for blank input. It
     * stays null until the first text change.
     */
    private String textInput;
    private LinearLayout shadowTabButton;
    private ViewPager tabPager;
    private LinearLayout fontTabButton;
    /**
     * Options panel for image stickers (scale, alpha, color); hidden as INVISIBLE and shown only
     * from INVISIBLE.
     */
    private LinearLayout stickerOptionsPanel;
    private LinearLayout colorTabButton;
    /**
     * True when the dialog edits an existing sticker (onEdit) and false for new text (category 2);
     * confirmText branches on it, and applyTextInfo clears it after applying the edit.
     */
    private boolean isEditingText;
    /**
     * Marks under the five text option tabs; each tab handler shows its own mark and sets the
     * other four INVISIBLE.
     */
    private View gradientSelector, colorSelector, fontSelector, shadowSelector, rotateSelector;
    /**
     * Card area sized in initEditor; its background carries the chosen image, its taps open
     * showCategoryPanel, and it is the view captureView draws when saving.
     */
    private RelativeLayout canvasContainer;
    private AppCompatImageView closeButton;
    /**
     * Disposables of the save stream, also handed to MediaStoreUtils.saveBitmap.
     */
    private final CompositeDisposable shareDisposables = new CompositeDisposable();
    /**
     * Font and gradient grid selections shared by both adapters and the text sticker code; -1 for
     * gradientPosition marks no swatch. previousPosition holds the row to rebind after a tap and
     * is shared by both grids.
     */
    private int fontPosition = 0;
    private int gradientPosition = -1;
    private int previousPosition = 0;
    /**
     * One OverlayManager created in onComplete and reused: addTextSticker fills it for each new
     * text, and applyTextInfo fills it from an edited sticker before passing it back.
     */
    private OverlayManager textInfo = null;
    /**
     * applyTextInfo sets the edited text's spacing from this field rather than from the sticker.
     */
    float spacing = 0.0f;
    /**
     * addTextSticker copies the new text's attributes into these fields after adding it.
     */
    int shadowAlpha = 0;
    int textColor = -1;
    int textScale = 1;
    int textAlpha = 100;
    String backgroundName = "0";
    int shadowColor = 0;
    int textShadowAlpha = 1;
    int backgroundColor = 0;
    int shadowPosition = 0;
    /**
     * Asset font names for font grid positions 0 and 1; onFontClick applies them by name, and
     * designfont1.otf is also the font for new text and the gradient previews.
     */
    private final String[] presetFontFiles = new String[]{"designfont1.otf", "designfont2.otf"};
    /**
     * Label colors for the category bar, picked at position modulo the length; all nine entries
     * hold the same color, so every label shows it.
     */
    private final int[] textColors = {Color.parseColor("#0968A8"), Color.parseColor("#0968A8"), Color.parseColor("#0968A8"), Color.parseColor("#0968A8"), Color.parseColor("#0968A8"), Color.parseColor("#0968A8"), Color.parseColor("#0968A8"), Color.parseColor("#0968A8"), Color.parseColor("#0968A8")};
    /**
     * Seven category icons; their order fixes the tool index that onToolSelected switches on and
     * that categoryNames must follow.
     */
    private final int[] categoryIcons = new int[]{ResourceIds.iconBackgrounds, ResourceIds.iconPhoto, ResourceIds.iconText, ResourceIds.iconSymbols, ResourceIds.iconLines, ResourceIds.iconLogos, ResourceIds.iconTextLogos};
    /**
     * Font grid items: the bundled thumbnails from AssetCatalog.integerIdsTenth first, marked
     * offline, then one per AssetCatalog.fontCatalogUrls entry, either offline or needing a
     * download. FontDownloadTask relies on this order to pick a downloaded font's thumbnail.
     */
    private final ArrayList presetFonts = new ArrayList();
    /**
     * Background grid items: the bundled resource ids first, then one per catalog background; a
     * path without a slash is a resource id written as text.
     */
    private final ArrayList backgroundItems = new ArrayList();
    /**
     * Backgrounds downloaded during this visit, returned to the caller by onBackPressed under
     * download_item_list.
     */
    ArrayList downloadedItems = new ArrayList();
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Turns the bottom area over to the text option panels when a text sticker is touched: the
     * background list and every image-sticker list slide out, the text options slide in if they
     * were INVISIBLE, and the panel container and tool panel become INVISIBLE. INVISIBLE rather
     * than GONE matters, because showCategoryPanel, onBackPressed and the canvas listeners restore
     * the tool panel from that state and onToolSelected reopens the container only from INVISIBLE.
     */
    private void hideEditPanels() {
        try {
            // Visibility 0 is View.VISIBLE and 4 is View.INVISIBLE, the raw values used in several
            // checks of this class.
            if (this.backgroundList.getVisibility() == 0) {
                this.backgroundList.startAnimation(this.slideOutAnimation);
                this.backgroundList.setVisibility(View.GONE);
            }
            if (this.symbolList.getVisibility() == View.VISIBLE) {
                this.symbolList.startAnimation(this.slideOutAnimation);
                this.symbolList.setVisibility(View.GONE);
            }
            if (this.logoList.getVisibility() == View.VISIBLE) {
                this.logoList.startAnimation(this.slideOutAnimation);
                this.logoList.setVisibility(View.GONE);
            }
            if (this.textLogoPanel.getVisibility() == View.VISIBLE) {
                this.textLogoPanel.startAnimation(this.slideOutAnimation);
                this.textLogoPanel.setVisibility(View.GONE);
            }
            if (this.lineList.getVisibility() == View.VISIBLE) {
                this.lineList.startAnimation(this.slideOutAnimation);
                this.lineList.setVisibility(View.GONE);
            }
            if (this.textOptionsPanel.getVisibility() == 4) {
                this.textOptionsPanel.startAnimation(this.slideInAnimation);
                this.textOptionsPanel.setVisibility(View.VISIBLE);
            }
            if (this.panelContainer.getVisibility() == 0) {
                this.panelContainer.startAnimation(this.slideOutAnimation);
                this.panelContainer.setVisibility(View.INVISIBLE);
            }
            if (this.stickerPanel.getVisibility() == 0) {
                this.stickerPanel.startAnimation(this.slideOutAnimation);
                this.stickerPanel.setVisibility(View.GONE);
            }
            if (this.backgroundList.getVisibility() == 0) {
                this.backgroundList.startAnimation(this.slideOutAnimation);
                this.backgroundList.setVisibility(View.GONE);
            }
            if (this.toolPanel.getVisibility() == 0) {
                this.toolPanel.startAnimation(this.slideOutAnimation);
                this.toolPanel.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Horizontal bottom bar of seven tools; a tap moves the highlight by rebinding the old and the
     * new row and then calls onToolSelected with the tapped position.
     */
    public class CategoryAdapter extends RecyclerView.Adapter {
        private EditorConfig.LayoutSection section;
        private Context context;
        private LayoutInflater inflater;
        private int itemLayout;
        private int previousSelected = 0;
        private final int[] iconIds;
        private boolean clicked;
        private final String[] labels;
        private final int[] colors;

        /**
         * listener2 and categoryEnabled are not stored; normalMode seeds the clicked flag.
         */
        public CategoryAdapter(Context ctx, int[] iconIds, int[] colors, EditorConfig.LayoutSection sec, String[] labels2, Object listener2, boolean categoryEnabled, boolean normalMode) {
            this.iconIds = iconIds;
            this.clicked = normalMode;
            this.labels = labels2;
            this.colors = colors;
            init(ctx, sec);
        }

        private void init(Context ctx, EditorConfig.LayoutSection sec) {
            this.inflater = LayoutInflater.from(ctx);
            this.context = ctx;
            setSection(sec);
        }

        /**
         * Every section uses the same item layout; only bindItem looks at the section.
         */
        private void setSection(EditorConfig.LayoutSection sec) {
            this.section = sec;
            this.itemLayout = LayoutIds.categoryItem;
        }

        /**
         * Saves the old activeToolType before overwriting it so both rows can be rebound: moving
         * from 0 to 3 rebinds rows 0 and 3. The label is also set as the content description for
         * accessibility services.
         */
        private void onItemClick(CategoryViewHolder holder, int position, View view) {
            holder.itemLayout.setContentDescription(this.labels[position]);
            if (!this.clicked) {
                this.clicked = true;
            }
            this.previousSelected = VisitingCardActivity.this.activeToolType;
            VisitingCardActivity.this.activeToolType = holder.getAdapterPosition();
            notifyItemChanged(this.previousSelected);
            notifyItemChanged(holder.getAdapterPosition());
            VisitingCardActivity.this.onToolSelected(position);
        }

        /**
         * Icon, label and label color are filled only for the MAINLAYOUT section, the one section
         * the activity creates. The color index wraps: with nine colors, position 6 takes entry 6
         * and a tenth item would take entry 0.
         */
        public void bindItem(CategoryViewHolder holder, int position) {
            EditorConfig.LayoutSection sec = this.section;
            EditorConfig.LayoutSection sec2 = EditorConfig.LayoutSection.MAINLAYOUT;
            if (sec == sec2) {
                holder.iconView.setImageResource(this.iconIds[position]);
                int colorIndex = position % this.colors.length;
                holder.labelView.setTextColor(this.colors[colorIndex]);
                holder.labelView.setText(this.labels[position]);
            }
            // The click listener keeps the bound position for onToolSelected, while the highlight
            // compares the live adapter position with activeToolType.
            holder.itemLayout.setOnClickListener(view -> onItemClick(holder, position, view));
            if (this.section == sec2) {
                // The highlighted row shows its selector mark and the selected tab background;
                // other rows hide the mark with INVISIBLE, which keeps its space in the layout.
                if (VisitingCardActivity.this.activeToolType == holder.getAdapterPosition()) {
                    holder.selectorView.setVisibility(View.VISIBLE);
                    holder.itemLayout.setBackgroundResource(ColorRes.tabSelectedBackground);
                } else {
                    holder.selectorView.setVisibility(View.INVISIBLE);
                    holder.itemLayout.setBackgroundResource(ColorRes.tabBackground);
                }
            }
        }

        @Override
        public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = this.inflater.inflate(this.itemLayout, parent, false);
            return new CategoryViewHolder(view);
        }

        class CategoryViewHolder extends RecyclerView.ViewHolder {

            private final ImageView iconView;
            CardView cardView;

            private final TextView labelView;
            LinearLayout itemLayout;
            View selectorView;

            CategoryViewHolder(View view) {
                super(view);
                iconView = (ImageView) view.findViewById(ViewIds.categoryIcon);
                cardView = (CardView) view.findViewById(ViewIds.categoryCard);

                labelView = (TextView) view.findViewById(ViewIds.categoryLabel);
                itemLayout = (LinearLayout) view.findViewById(ViewIds.categoryItem);
                selectorView = view.findViewById(ViewIds.categorySelector);
            }
        }

        @Override
        public int getItemCount() {
            // One row per icon, so labels must have at least as many entries as iconIds.
            return this.iconIds.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((CategoryViewHolder) holder, position);
        }
    }

    /**
     * Grid of gradient swatches, one per EditorConfig.colorPalette1 entry with the end color from
     * colorPalette2 at the same index, each drawn as the selected sticker's text in that gradient.
     */
    public class GradientAdapter extends RecyclerView.Adapter {
        private final Context context;

        GradientAdapter(Context ctx) {
            this.context = ctx;
        }

        /**
         * Marks the tapped swatch and applies its two colors to every text sticker whose border is
         * visible, switching its fill type to gradient and saving the index on the sticker so
         * loadTextInfo can restore the mark later.
         */
        private void onGradientClick(GradientViewHolder holder, int position, View view) {
            VisitingCardActivity.this.previousPosition = VisitingCardActivity.this.gradientPosition;
            VisitingCardActivity.this.gradientPosition = holder.getAdapterPosition();
            notifyItemChanged(VisitingCardActivity.this.previousPosition);
            notifyItemChanged(holder.getAdapterPosition());
            int childCount = VisitingCardActivity.this.stickerLayer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = VisitingCardActivity.this.stickerLayer.getChildAt(i);
                if (childAt instanceof EditableStickerView) {
                    EditableStickerView editableStickerView = (EditableStickerView) childAt;
                    if (editableStickerView.getBorderVisibility()) {
                        editableStickerView.setGradientColors(EditorConfig.colorPalette1[position], EditorConfig.colorPalette2[position]);
                        editableStickerView.setGradientPosition(position);
                        editableStickerView.setFillType("gradient");
                    }
                }
            }
            // The content description is 1-based: the first swatch reads as the label followed by
            // 1.
            holder.textView.setContentDescription(VisitingCardActivity.this.context.getResources().getString(StringRes.gradientLabel) + (VisitingCardActivity.this.gradientPosition + 1));
        }

        /**
         * Builds the preview paint: anti-aliased (TextPaint flag 1), 80 px, designfont1.otf, with
         * a vertical gradient from y 0 to y 50 that MIRROR tiling repeats back and forth below
         * that, so taller text fades out and in again.
         */
        public void bindGradient(GradientViewHolder holder, int position) {
            int itemIndex = holder.getAdapterPosition();
            try {
                int[] gradientColors = new int[]{EditorConfig.colorPalette1[itemIndex], EditorConfig.colorPalette2[itemIndex]};
                float[] positions = {0.0f, 1.0f};
                TextPaint textPaint = new TextPaint(1);
                textPaint.setTextSize(80.0f);
                textPaint.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "fonts/designfont1.otf"));
                LinearGradient linearGradient = new LinearGradient(0.0f, 0.0f, 0.0f, 50.0f, gradientColors, positions, Shader.TileMode.MIRROR);
                textPaint.setShader(linearGradient);
                // Paint.set copies the whole paint, shader and typeface included, into the
                // TextView's own paint.
                holder.textView.getPaint().set(textPaint);
                // The preview shows the text of the last bordered sticker in child order; with no
                // bordered sticker it is null and the swatch shows no text.
                int childCount = VisitingCardActivity.this.stickerLayer.getChildCount();
                String stickerText = null;
                for (int i = 0; i < childCount; i++) {
                    View childAt = VisitingCardActivity.this.stickerLayer.getChildAt(i);
                    if ((childAt instanceof EditableStickerView) && ((EditableStickerView) childAt).getBorderVisibility()) {
                        stickerText = ((EditableStickerView) childAt).getText();
                    }
                }
                holder.textView.setText(stickerText);
                holder.textView.setOnClickListener(view -> onGradientClick(holder, itemIndex, view));

                // Only the swatch matching gradientPosition gets the selected background; with -1
                // none is marked.
                if (VisitingCardActivity.this.gradientPosition == itemIndex) {
                    holder.textView.setBackgroundResource(ResourceIds.selectedItemBackground);
                } else {
                    holder.textView.setBackgroundResource(ColorRes.itemBackground);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public GradientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.gradientItem, parent, false);
            return new GradientViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // colorPalette2 must be at least as long as colorPalette1, or binding a later swatch
            // throws inside the try and leaves that row unstyled.
            return EditorConfig.colorPalette1.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindGradient((GradientViewHolder) holder, position);
        }

        class GradientViewHolder extends RecyclerView.ViewHolder {
            private final TextView textView;

            GradientViewHolder(View view) {
                super(view);
                this.textView = (TextView) view.findViewById(ViewIds.itemPreview);
                this.textView.setTextColor(GradientAdapter.this.context.getResources().getColor(ColorRes.gradientPreviewText));
            }
        }
    }

    /**
     * Stores the tapped row's progress card in the shared progressCard field, which onPreExecute
     * shows and finishDownload hides; FontDownloadTask writes the same field, so both kinds of
     * download use this one reference.
     */
    public void startBackgroundDownload(ArtItem background, int position, CardView cardView) {
        this.progressCard = cardView;
        // execute runs doInBackground off the main thread and onPostExecute back on it; the empty
        // String array is never read.
        new BackgroundDownloadTask(background, position).execute(new String[0]);
    }

    /**
     * Downloads one background, saves it as a JPEG in backgroundDir and, on success, turns its
     * grid item into a local one and applies it as the card background.
     */
    private class BackgroundDownloadTask extends AsyncTask {
        private final ArtItem item;
        int position;

        BackgroundDownloadTask(ArtItem item, int pos) {
            this.item = item;
            this.position = pos;
        }

        /**
         * Returns the absolute path of the saved file, or null on any failure. The file name is
         * the part of the item path after its last slash, so a/b/card.jpg is saved as card.jpg,
         * the name loadEditorData later compares against the catalog entry.
         */
        public String download(String... params) {
            Bitmap downloadedBitmap;
            File outputFile;
            try {
                downloadedBitmap = BitmapLoader.decodeStream(new URL(ContentServer.url(this.item.getPath())).openStream(), this.item.getPath());
                outputFile = new File(VisitingCardActivity.this.backgroundDir, this.item.getPath().substring(this.item.getPath().lastIndexOf("/") + 1));
                // A leftover file with the same name is deleted first so the new image replaces
                // it.
                if (outputFile.exists()) {
                    outputFile.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            FileOutputStream output = null;
            try {
                output = new FileOutputStream(outputFile);
                // The image is re-encoded as JPEG at quality 100 whatever format arrived; a false
                // return from compress is treated like an exception.
                if (!downloadedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, output)) {
                    throw new IOException("JPEG encode failed");
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The partial file is deleted so a later loadEditorData scan does not take it for
                // a finished download.
                outputFile.delete();
                return null;
            } finally {
                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException e3) {
                        e3.printStackTrace();
                    }
                }
            }
            return outputFile.getAbsolutePath();
        }

        /**
         * Runs on the main thread. On success the clicked item is updated in place (recently
         * downloaded, no download needed, local path), a separate copy goes into downloadedItems
         * for the caller, and the item becomes the selected background through
         * loadBackgroundImage.
         */
        protected void finishDownload(String result) {
            super.onPostExecute(result);
            try {
                VisitingCardActivity.this.isDownloading = false;
                VisitingCardActivity.this.progressCard.setVisibility(View.GONE);
                // A failed download (null) shows its message and leaves the item marked for
                // download, so a later click tries again.
                if (result == null) {
                    Toast.makeText(VisitingCardActivity.this.getApplicationContext(), StringRes.download_error, Toast.LENGTH_SHORT).show();
                }
                if (result != null && VisitingCardActivity.this.backgroundAdapter != null) {
                    this.item.setRecentlyDownloaded(true);
                    this.item.setDownloadRequired(false);
                    this.item.setPath(result);
                    ArtItem downloadedItem = new ArtItem();
                    downloadedItem.setPath(result);
                    downloadedItem.setCategory(this.item.getCategory());
                    downloadedItem.setDownloadRequired(false);
                    VisitingCardActivity.this.downloadedItems.add(downloadedItem);
                    VisitingCardActivity.this.backgroundAdapter.notifyItemChanged(this.position);
                    // The background is looked up again by the row position captured at click
                    // time, which is the same item as long as the list has not changed meanwhile.
                    VisitingCardActivity.this.visitingData = (ArtItem) VisitingCardActivity.this.backgroundItems.get(this.position);
                    VisitingCardActivity.this.selectedBackground = VisitingCardActivity.this.visitingData;
                    VisitingCardActivity.this.loadBackgroundImage();
                    VisitingCardActivity.this.backgroundAdapter.notifyItemChanged(this.position);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            try {
                super.onPreExecute();
                VisitingCardActivity.this.isDownloading = true;
                VisitingCardActivity.this.progressCard.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public Object doInBackground(Object[] params) {
            // AsyncTask's raw Object[] params are cast back to the String[] that execute received.
            return download((String[]) params);
        }


        @Override
        protected void onPostExecute(Object result) {
            finishDownload((String) result);
        }
    }

    /**
     * Copies every attribute of the edited sticker's OverlayManager into the shared textInfo, with
     * the new text and with spacing taken from the spacing field, then pushes the result to the
     * edited sticker. The parameter has the field's name, so the this. writes go to the shared
     * instance and the plain reads come from the parameter.
     */
    private void applyTextInfo(OverlayManager textInfo, String text) {
        try {
            this.textInfo.setText(text);
            this.textInfo.setFontName(textInfo.getFontName());
            this.textInfo.setTextColor(textInfo.getTextColor());
            this.textInfo.setTextColorProgress(textInfo.getTextColorProgress());
            this.textInfo.setTextAlpha(textInfo.getTextAlpha());
            this.textInfo.setBackgroundColor(textInfo.getBackgroundColor());
            this.textInfo.setShadowPosition(textInfo.getShadowPosition());
            this.textInfo.setTextAngle(textInfo.getTextAngle());
            this.textInfo.setBackgroundName(textInfo.getBackgroundName());
            this.textInfo.setShadowAlpha(textInfo.getShadowAlpha());
            this.textInfo.setShadowColor(textInfo.getShadowColor());
            this.textInfo.setShadowColorProgress(textInfo.getShadowColorProgress());
            this.textInfo.setShadowProgress(textInfo.getShadowProgress());
            this.textInfo.setWidth(textInfo.getWidth());
            this.textInfo.setHeight(textInfo.getHeight());
            // The edited text stays where it is.
            this.textInfo.setXPos(textInfo.getXPos());
            this.textInfo.setYPos(textInfo.getYPos());
            this.textInfo.setTextShadowAlpha(textInfo.getTextShadowAlpha());
            this.textInfo.setTextScale(textInfo.getTextScale());
            // The font and gradient selection follow the edited sticker, so the grids mark its
            // choice the next time they bind.
            this.fontPosition = textInfo.getFontPosition();
            this.gradientPosition = textInfo.getGradientPosition();
            this.textInfo.setMaxWidth(textInfo.getMaxWidth());
            this.textInfo.setFontPosition(this.fontPosition);
            this.textInfo.setGradientPosition(this.gradientPosition);
            this.textInfo.setTextSize(textInfo.getTextSize());
            this.textInfo.setSpacing(this.spacing);
            this.textInfo.setType(textInfo.getType());
            this.textInfo.setLineCount(textInfo.getLineCount());
            this.textInfo.setRotationXValue(textInfo.getRotationXValue());
            this.textInfo.setRotationYValue(textInfo.getRotationYValue());
            this.textInfo.setRotationZValue(textInfo.getRotationZValue());
            this.textInfo.setOffsetX(textInfo.getOffsetX());
            this.textInfo.setOffsetY(textInfo.getOffsetY());
            this.textInfo.setTagOne(textInfo.getTagOne());
            this.textInfo.setTagTwo(textInfo.getTagTwo());
            this.textInfo.setTagThree(textInfo.getTagThree());
            // The edited sticker is the last child of stickerLayer, the same child confirmText
            // read its info from. It gets its border back after the update, and the flag is
            // cleared so the next dialog adds new text unless onEdit sets it again.
            if (this.isEditingText) {
                RelativeLayout relativeLayout = this.stickerLayer;
                ((EditableStickerView) relativeLayout.getChildAt(relativeLayout.getChildCount() - 1)).setTextInfo(this.textInfo, false);
                RelativeLayout relativeLayout2 = this.stickerLayer;
                ((EditableStickerView) relativeLayout2.getChildAt(relativeLayout2.getChildCount() - 1)).setBorderVisibility(true);
                this.isEditingText = false;
            }
            // Passes each text sticker's current border state through setBorderVisibility again,
            // leaving the state itself unchanged.
            int childCount = this.stickerLayer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = this.stickerLayer.getChildAt(i);
                if (childAt instanceof EditableStickerView) {
                    ((EditableStickerView) childAt).setBorderVisibility(((EditableStickerView) childAt).getBorderVisibility());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The back key closes the text dialog
    private boolean onDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != 4) {
            return false;
        }
        this.textDialog.cancel();
        return true;
    }

    /**
     * Grid of backgrounds from backgroundItems; a tap applies a local item or starts the download
     * of a remote one.
     */
    public class BackgroundAdapter extends RecyclerView.Adapter {
        BackgroundAdapter() {
        }

        /**
         * Clears text and image selection first, then makes sure the app files folder exists.
         * While a download runs a tap only shows a toast. Otherwise an item that needs a download
         * starts one when a network is connected, and a local item becomes visitingData and
         * selectedBackground before loadBackgroundImage decodes it off the main thread.
         */
        private void onBackgroundClick(ArtItem item, BackgroundViewHolder holder, int position, View view) {
            VisitingCardActivity.this.clearStickerBorders();
            VisitingCardActivity.this.resetEditState();
            VisitingCardActivity.this.appFilesDir = new File(EditorConfig.resolveFilesDir(VisitingCardActivity.this.getApplicationContext()) + File.separator + EditorConfig.appName);
            if (!VisitingCardActivity.this.appFilesDir.exists()) {
                VisitingCardActivity.this.appFilesDir.mkdirs();
            }
            if (VisitingCardActivity.this.isDownloading) {
                Toast.makeText(VisitingCardActivity.this.getApplicationContext(), VisitingCardActivity.this.context.getResources().getString(StringRes.downloadInProgress), 0).show();
            } else {
                if (item.isDownloadRequired()) {
                    if (NetworkUtils.isNetworkConnected(VisitingCardActivity.this.getApplicationContext())) {
                        VisitingCardActivity.this.startBackgroundDownload(item, holder.getAdapterPosition(), holder.loadingCard);
                    } else {
                        Toast.makeText(VisitingCardActivity.this.getApplicationContext(), VisitingCardActivity.this.context.getResources().getString(StringRes.noInternetConnection), 0).show();
                    }
                } else {
                    VisitingCardActivity.this.visitingData = (ArtItem) VisitingCardActivity.this.backgroundItems.get(position);
                    VisitingCardActivity.this.selectedBackground = VisitingCardActivity.this.visitingData;
                    VisitingCardActivity.this.loadBackgroundImage();
                }
                // The recently-downloaded flag set by finishDownload is cleared on the next tap of
                // that item, and its row is rebound.
                if (item.isRecentlyDownloaded()) {
                    item.setRecentlyDownloaded(false);
                    notifyItemChanged(position);
                }
            }
            // The content description uses the 1-based row number.
            holder.itemCard.setContentDescription(VisitingCardActivity.this.context.getResources().getString(StringRes.backgroundLabel) + (holder.getAdapterPosition() + 1));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // A path without a slash is a resource id stored as text by loadEditorData, so it is
            // parsed back to an int for Glide; any other path goes through ContentServer.url
            // first.
            BackgroundViewHolder bindHolder = (BackgroundViewHolder) holder;
            ArtItem item = (ArtItem) VisitingCardActivity.this.backgroundItems.get(position);
            if (!item.getPath().contains("/")) {
                Glide.with(VisitingCardActivity.this.getApplicationContext()).load(Integer.parseInt(item.getPath())).into(bindHolder.imageView);
            } else {
                Glide.with(VisitingCardActivity.this.getApplicationContext()).load(ContentServer.url(item.getPath())).into(bindHolder.imageView);
            }
            // The listener keeps the bound position, which onBackgroundClick uses to index
            // backgroundItems.
            bindHolder.itemCard.setOnClickListener(view -> onBackgroundClick(item, bindHolder, position, view));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.backgroundItem, parent, false);
            return new BackgroundViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return VisitingCardActivity.this.backgroundItems.size();
        }

        class BackgroundViewHolder extends RecyclerView.ViewHolder {
            private final CardView loadingCard;
            private final CardView itemCard;
            private final ImageView imageView;

            BackgroundViewHolder(View view) {
                super(view);
                this.loadingCard = (CardView) view.findViewById(ViewIds.progressCard);
                this.itemCard = (CardView) view.findViewById(ViewIds.backgroundCard);
                this.imageView = (ImageView) view.findViewById(ViewIds.backgroundImage);

                // Three cards per row with a 7:4 aspect ratio
                int horizontalMargin = dpToPx(15.0f, getApplicationContext());
                int verticalMargin = dpToPx(8.0f, getApplicationContext());
                // On a 1080 px wide screen at 480 dpi the margins are 45 px and 24 px, the card is
                // 360 minus 45 = 315 px wide and 315 times 400 / 700 = 180 px tall, with integer
                // division.
                int width = getResources().getDisplayMetrics().widthPixels / 3 - horizontalMargin;
                int height = width * 400 / 700;
                ViewGroup.MarginLayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
                // The left margin is negative, 45 times -0.3 truncated to -13 px, shifting each
                // card left, and the top margin is 24 / 1.25 truncated to 19 px.
                layoutParams.setMargins((int) (horizontalMargin * -0.3f), (int) (verticalMargin / 1.25f), 0, 0);
                this.itemCard.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Grid of font thumbnails from presetFonts; a tap applies an offline font to the bordered text
     * stickers or downloads a missing one.
     */
    public class FontAdapter extends RecyclerView.Adapter {

        FontAdapter() {
        }

        /**
         * While a font downloads a tap only shows a toast. Otherwise the highlight moves, and an
         * offline font is applied to every bordered text sticker: positions below 2 by asset name,
         * later positions by searching presetFontDir. A font still on the server is downloaded for
         * the last child of stickerLayer.
         */
        private void onFontClick(FontViewHolder holder, int position, View view) {
            try {
                if (VisitingCardActivity.this.isFontDownloading) {
                    Toast.makeText(VisitingCardActivity.this.getApplicationContext(), VisitingCardActivity.this.context.getResources().getString(StringRes.downloadInProgress), 0).show();
                } else {
                    VisitingCardActivity.this.previousPosition = VisitingCardActivity.this.fontPosition;
                    VisitingCardActivity.this.fontPosition = holder.getAdapterPosition();
                    notifyItemChanged(VisitingCardActivity.this.previousPosition);
                    notifyItemChanged(holder.getAdapterPosition());
                    ArtItem font = (ArtItem) VisitingCardActivity.this.presetFonts.get(holder.getAdapterPosition());
                    int childCount = VisitingCardActivity.this.stickerLayer.getChildCount();
                    if (font.getFontPath().equals("offline")) {
                        for (int i = 0; i < childCount; i++) {
                            View childAt = VisitingCardActivity.this.stickerLayer.getChildAt(i);
                            if ((childAt instanceof EditableStickerView) && ((EditableStickerView) childAt).getBorderVisibility()) {
                                EditableStickerView editableStickerView = (EditableStickerView) childAt;
                                // The first two positions use the bundled font files by name.
                                // Later offline fonts are found on disk by a name containing
                                // "font" plus the 1-based position. For example, position 4 looks
                                // for "font5.", so that "font3." does not also match "font30".
                                if (position < 2) {
                                    editableStickerView.setTextFont(VisitingCardActivity.this.presetFontFiles[position]);
                                    editableStickerView.setTextFontPosition(VisitingCardActivity.this.fontPosition);
                                } else {
                                    // When several file names match, the last one listed wins,
                                    // since each match calls the setters again.
                                    for (File file : VisitingCardActivity.this.presetFontDir.listFiles()) {
                                        String fileName = file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf("/") + 1);
                                        if (fileName.contains("font" + (position + 1) + ".")) {
                                            editableStickerView.setTextFont(fileName);
                                            editableStickerView.setTextFontPosition(VisitingCardActivity.this.fontPosition);
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // The loop leaves targetView at the last child of stickerLayer, or null
                        // when the layer has no children; finishDownload casts it to
                        // EditableStickerView.
                        View targetView = null;
                        for (int i = 0; i < childCount; i++) {
                            targetView = VisitingCardActivity.this.stickerLayer.getChildAt(i);
                        }
                        new FontDownloadTask(font, targetView, VisitingCardActivity.this.fontPosition, holder.cardView).execute(new String[0]);
                    }
                }
                // The content description uses fontPosition plus 1.
                holder.imageView.setContentDescription(VisitingCardActivity.this.context.getResources().getString(StringRes.fontLabel) + (VisitingCardActivity.this.fontPosition + 1));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Loads the thumbnail with Glide and marks the row matching fontPosition; the click
         * listener keeps the bound position.
         */
        public void bindFont(FontViewHolder holder, final int position) {
            try {
                ArtItem font = (ArtItem) VisitingCardActivity.this.presetFonts.get(position);
                Glide.with(VisitingCardActivity.this.getApplicationContext()).load(font.getPreviewRes()).into(holder.imageView);
                holder.imageView.setOnClickListener(view -> onFontClick(holder, position, view));
                if (VisitingCardActivity.this.fontPosition == position) {
                    holder.container.setBackgroundResource(ResourceIds.selectedItemBackground);
                } else {
                    holder.container.setBackgroundResource(ColorRes.itemBackground);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.fontItem, parent, false);
            return new FontViewHolder(view);
        }

        class FontViewHolder extends RecyclerView.ViewHolder {
            private final ImageView imageView;
            private final RelativeLayout container;
            private final CardView cardView;

            FontViewHolder(View view) {
                super(view);
                this.imageView = view.findViewById(ViewIds.itemPreview);
                this.container = view.findViewById(ViewIds.itemContainer);
                this.cardView = view.findViewById(ViewIds.progressCard);
            }
        }

        @Override
        public int getItemCount() {
            return VisitingCardActivity.this.presetFonts.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindFont((FontViewHolder) holder, position);
        }
    }

    /**
     * Downloads one font file into presetFontDir and, on success, switches its grid item to
     * offline and applies the font to the view chosen at click time.
     */
    private class FontDownloadTask extends AsyncTask {
        private final ArtItem item;
        int position;
        private final View targetView;

        /**
         * progressCard is set here in the constructor instead of in onPreExecute, which then only
         * shows it.
         */
        FontDownloadTask(ArtItem item, View view, int pos, CardView cardView) {
            VisitingCardActivity.this.progressCard = cardView;
            this.item = item;
            this.position = pos;
            this.targetView = view;
        }

        /**
         * Copies the response in 1 KB chunks until read returns -1. The return inside the loop
         * still passes through finally, so the file stream is closed before the path reaches
         * finishDownload. Any failure deletes the partial file and returns null.
         */
        public String download(String... params) {
            HttpURLConnection connection = null;
            InputStream inputStream = null;
            FileOutputStream outputStream = null;
            File outputFile = null;
            try {
                connection = (HttpURLConnection) new URL(ContentServer.url(this.item.getFontPath())).openConnection();
                connection.connect();
                inputStream = connection.getInputStream();
                // The saved name is the URL's last path segment, the same name loadEditorData
                // compares against fontCatalogUrls on a later start.
                outputFile = new File(VisitingCardActivity.this.presetFontDir, this.item.getFontPath().substring(this.item.getFontPath().lastIndexOf("/") + 1));
                if (outputFile.exists()) {
                    outputFile.delete();
                }
                outputStream = new FileOutputStream(outputFile);
                byte[] buffer = new byte[1024];
                while (true) {
                    int bytesRead = inputStream.read(buffer);
                    if (bytesRead == -1) {
                        return outputFile.getAbsolutePath();
                    }
                    outputStream.write(buffer, 0, bytesRead);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (outputFile != null && outputFile.exists())
                    outputFile.delete();
                return null;
            } finally {
                try { if (outputStream != null) outputStream.close(); } catch (IOException e) { e.printStackTrace(); }
                try { if (inputStream != null) inputStream.close(); } catch (IOException e) { e.printStackTrace(); }
                if (connection != null) connection.disconnect();
            }
        }

        /**
         * On success the thumbnail comes from integerIdsEleventh at the position minus the number
         * of bundled fonts, matching the order in loadEditorData: with 10 bundled fonts, position
         * 12 takes entry 2. The path becomes offline so the next tap takes the on-disk branch,
         * which looks for a name containing font followed by the position plus 1. A null result
         * leaves the item unchanged and shows no message.
         */
        protected void finishDownload(String result) {
            super.onPostExecute(result);
            try {
                VisitingCardActivity.this.isFontDownloading = false;
                VisitingCardActivity.this.progressCard.setVisibility(View.GONE);
                if (result != null) {
                    this.item.setPreviewRes(AssetCatalog.integerIdsEleventh[this.position - AssetCatalog.integerIdsTenth.length]);
                    this.item.setFontPath("offline");
                    this.item.setDownloadRequired(false);
                    VisitingCardActivity.this.fontAdapter.notifyItemChanged(this.position);
                    // The font is applied to the click-time view by file name; a null view or one
                    // that is not an EditableStickerView ends in the catch.
                    String fileName = result.substring(result.lastIndexOf("/") + 1);
                    ((EditableStickerView) this.targetView).setTextFont(fileName);
                    ((EditableStickerView) this.targetView).setTextFontPosition(this.position);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            try {
                super.onPreExecute();
                VisitingCardActivity.this.isFontDownloading = true;
                VisitingCardActivity.this.progressCard.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public Object doInBackground(Object[] params) {
            return download((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            finishDownload((String) result);
        }
    }

    /**
     * Pager adapter over a fixed list of fragments; titles are stored but getPageTitle returns
     * null, so the tab labels come from initTabTitles.
     */
    private static class TabPagerAdapter extends FragmentPagerAdapter {
        private final List fragments = new ArrayList<>();
        private final List titles = new ArrayList<>();

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }


        TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Fragments and titles are appended together, so index i of each list belongs to page i.
         */
        private void addFragment(Fragment fragment, String title) {
            this.fragments.add(fragment);
            this.titles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return (Fragment) this.fragments.get(position);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }
    }

    /**
     * Sets icon and text on the four tabs that the TabLayout built from the pager adapter, so it
     * must run after setupViewPager. requireNonNull throws if a tab is missing, and that exception
     * reaches the catch in onComplete.
     */
    private void initTabTitles() {
        int[] tabIcons = new int[]{ResourceIds.tabIconOne, ResourceIds.tabIconTwo, ResourceIds.tabIconThree, ResourceIds.tabIconFour};
        TabLayout tabLayout = this.textLogoTabs;
        if (tabLayout != null) {
            TabLayout.Tab tabOne = tabLayout.getTabAt(0);
            Objects.requireNonNull(tabOne);
            tabOne.setIcon(tabIcons[0]).setText(this.context.getResources().getString(StringRes.logoTabOne));
            TabLayout.Tab tabTwo = this.textLogoTabs.getTabAt(1);
            Objects.requireNonNull(tabTwo);
            tabTwo.setIcon(tabIcons[1]).setText(this.context.getResources().getString(StringRes.logoTabTwo));
            TabLayout.Tab tabThree = this.textLogoTabs.getTabAt(2);
            Objects.requireNonNull(tabThree);
            tabThree.setIcon(tabIcons[2]).setText(this.context.getResources().getString(StringRes.logoTabThree));
            TabLayout.Tab tabFour = this.textLogoTabs.getTabAt(3);
            Objects.requireNonNull(tabFour);
            tabFour.setIcon(tabIcons[3]).setText(this.context.getResources().getString(StringRes.logoTabFour));
        }
    }

    /**
     * Builds four text-logo pages, each a TextLogoFragment whose txt argument is 1 to 4, the same
     * values onTextLogoSelected switches on to pick a logo array.
     */
    private void setupViewPager(ViewPager viewPager) {
        try {
            TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
            Fragment firstFragment = new TextLogoFragment();
            Bundle firstBundle = new Bundle();
            firstBundle.putInt("txt", 1);
            firstFragment.setArguments(firstBundle);
            Fragment secondFragment = new TextLogoFragment();
            Bundle secondBundle = new Bundle();
            secondBundle.putInt("txt", 2);
            secondFragment.setArguments(secondBundle);
            Fragment thirdFragment = new TextLogoFragment();
            Bundle thirdBundle = new Bundle();
            thirdBundle.putInt("txt", 3);
            thirdFragment.setArguments(thirdBundle);
            Fragment fourthFragment = new TextLogoFragment();
            Bundle fourthBundle = new Bundle();
            fourthBundle.putInt("txt", 4);
            fourthFragment.setArguments(fourthBundle);
            adapter.addFragment(firstFragment, "Logos-1");
            adapter.addFragment(secondFragment, "Logos-2");
            adapter.addFragment(thirdFragment, "Logos-3");
            adapter.addFragment(fourthFragment, "Logos-4");
            viewPager.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the other four text option panels and shows the font grid if it was GONE. Each call
     * installs a fresh adapter, so fontAdapter always points at the grid on screen, which
     * finishDownload and restoreTextState refresh.
     */
    private void showFontPanel() {
        try {
            if (this.rotatePanel.getVisibility() == View.VISIBLE) {
                this.rotatePanel.setVisibility(View.GONE);
                this.rotatePanel.startAnimation(this.slideOutAnimation);
            }
            if (this.colorPanel.getVisibility() == View.VISIBLE) {
                this.colorPanel.setVisibility(View.GONE);
                this.colorPanel.startAnimation(this.slideOutAnimation);
            }
            if (this.gradientList.getVisibility() == View.VISIBLE) {
                this.gradientList.setVisibility(View.GONE);
                this.gradientList.startAnimation(this.slideOutAnimation);
            }
            if (this.shadowPanel.getVisibility() == View.VISIBLE) {
                this.shadowPanel.setVisibility(View.GONE);
                this.shadowPanel.startAnimation(this.slideOutAnimation);
            }

            if (this.fontList.getVisibility() == View.GONE) {
                this.fontList.setVisibility(View.VISIBLE);
                this.fontList.startAnimation(this.slideInAnimation);
            }
            // Four columns, orientation 1 (VERTICAL), not reversed.
            GridLayoutManager layoutManager = new GridLayoutManager(this, 4, 1, false);
            this.fontList.setLayoutManager(layoutManager);
            this.fontAdapter = new FontAdapter();
            this.fontList.setAdapter(this.fontAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the keyboard request 400 ms later on the editor; showTextEditor calls this before
     * textDialog.show(), so the request arrives once the dialog is showing. A failure here is
     * rethrown, caught in showTextEditor, and the dialog still opens.
     */
    private void showKeyboardDelayed() {
        try {
            this.textEditor.postDelayed(() -> showSoftKeyboard(), 400L);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Tap on the card area: clears all selections and, if the text options are open, swaps them
     * back for the tool panel.
     */
    private void showCategoryPanel(View view) {
        try {
            clearStickerBorders();
            resetEditState();
            if (this.textOptionsPanel.getVisibility() == View.VISIBLE) {
                this.textOptionsPanel.startAnimation(this.slideOutAnimation);
                this.textOptionsPanel.setVisibility(View.INVISIBLE);
                this.toolPanel.setVisibility(View.VISIBLE);
                this.toolPanel.startAnimation(this.slideInAnimation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only starts the press animation; the capture and save run in its onAnimationEnd listener set
     * in initEditor, so they wait until the animation ends.
     */
    private void animateSaveButton(View view) {
        try {
            this.saveButton.startAnimation(this.saveAnimation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Close-icon handler, with the same steps as cancelText: dismisses the dialog, hides the
     * keyboard if the editor is active, and empties the editor so the next opening starts blank.
     */
    private void onEditCancel(View view) {
        try {
            if (this.textDialog.isShowing()) {
                this.textDialog.dismiss();
            }
            if (this.textEditor.hasFocus() || this.textEditor.isCursorVisible()) {
                hideTextEditor();
            }
            this.textEditor.setText("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancel-card handler; stickerLayer is left untouched, so a cancelled edit keeps the old text.
     */
    private void cancelText(View view) {
        try {
            if (this.textDialog.isShowing()) {
                this.textDialog.dismiss();
            }
            if (this.textEditor.hasFocus() || this.textEditor.isCursorVisible()) {
                hideTextEditor();
            }
            this.textEditor.setText("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs 50 ms after loadTextInfo. It marks the sticker's font and gradient in whichever grids
     * exist and, for a sticker without a gradient, restores the three color and shadow bars from
     * the values loadTextInfo cached. The shadow bar gets shadowProgress times 10, so a stored 3
     * sets it to 30.
     */
    private void restoreTextState(View viewStickerView) {
        if (this.fontAdapter != null) {
            this.fontPosition = ((EditableStickerView) viewStickerView).getTextFontPosition();
            this.fontAdapter.notifyItemChanged(this.fontPosition);
            this.fontAdapter.notifyDataSetChanged();
        }
        if (this.gradientAdapter != null) {
            this.gradientPosition = ((EditableStickerView) viewStickerView).getGradientPosition();
            this.gradientAdapter.notifyItemChanged(this.gradientPosition);
            this.gradientAdapter.notifyDataSetChanged();
        }
        if (!((EditableStickerView) viewStickerView).getGradient()) {
            this.textColorSeekBar.setProgress(this.textColorProgress);
            this.shadowColorSeekBar.setProgress(this.shadowColorProgress);
            this.shadowSeekBar.setProgress((int) (this.shadowProgress * 10.0f));
        }
    }

    /**
     * Makes stickerView the edited image sticker: loads its scale, alpha and color into the
     * sticker bars, highlights its category (3 symbols, 4 lines, 5 logos, 6 text logos), shows
     * only the matching list, and slides in the sticker options if they were INVISIBLE.
     */
    private void selectSticker(StickerView stickerView) {
        try {
            StickerView previousSticker = this.selectedSticker;
            if (previousSticker != null) {
                previousSticker.setInEdit(false);
            }
            // selectedSticker is assigned before the bars move, so the listeners fired by
            // setProgress act on the new sticker; setProgress fires them only when the value
            // changes.
            this.selectedSticker = stickerView;
            stickerView.setInEdit(true);
            this.editorCanvas.clearSelection();
            this.editorCanvas.invalidate();
            // The scale bar runs 0 to 50, so a scale of 0.4 becomes progress 20; applying it to
            // the sticker directly also covers a bar that already held 20 and fired nothing.
            float scale = stickerView.getScaleValues();
            int scaleProgress = (int) (scale * 50.0f);
            this.stickerScaleSeekBar.setProgress(scaleProgress);
            stickerView.applyScale(scaleProgress);
            this.stickerAlphaSeekBar.setProgress(stickerView.alpha);
            this.stickerColorSeekBar.setProgress(stickerView.paintFlags);
            // The branches below follow showStickerTypePanel; only symbols show the color bar.
            if (stickerView.getStickerType().equals("Symbols")) {
                this.activeToolType = 3;
                this.categoryAdapter.notifyDataSetChanged();
                this.stickerColorSeekBar.setVisibility(View.VISIBLE);
                if (this.symbolList.getVisibility() == View.GONE) {
                    this.symbolList.startAnimation(this.slideInAnimation);
                    this.symbolList.setVisibility(View.VISIBLE);
                }
                if (this.lineList.getVisibility() == View.VISIBLE) {
                    this.lineList.startAnimation(this.slideOutAnimation);
                    this.lineList.setVisibility(View.GONE);
                }
                if (this.logoList.getVisibility() == View.VISIBLE) {
                    this.logoList.startAnimation(this.slideOutAnimation);
                    this.logoList.setVisibility(View.GONE);
                }
                if (this.textLogoPanel.getVisibility() == View.VISIBLE) {
                    this.textLogoPanel.startAnimation(this.slideOutAnimation);
                    this.textLogoPanel.setVisibility(View.GONE);
                }
            } else if (stickerView.getStickerType().equals("Lines")) {
                this.activeToolType = 4;
                this.categoryAdapter.notifyDataSetChanged();
                this.stickerColorSeekBar.setVisibility(View.INVISIBLE);
                if (this.symbolList.getVisibility() == View.VISIBLE) {
                    this.symbolList.startAnimation(this.slideOutAnimation);
                    this.symbolList.setVisibility(View.GONE);
                }
                if (this.lineList.getVisibility() == View.GONE) {
                    this.lineList.startAnimation(this.slideInAnimation);
                    this.lineList.setVisibility(View.VISIBLE);
                }
                if (this.logoList.getVisibility() == View.VISIBLE) {
                    this.logoList.startAnimation(this.slideOutAnimation);
                    this.logoList.setVisibility(View.GONE);
                }
                if (this.textLogoPanel.getVisibility() == View.VISIBLE) {
                    this.textLogoPanel.startAnimation(this.slideOutAnimation);
                    this.textLogoPanel.setVisibility(View.GONE);
                }
            } else if (stickerView.getStickerType().equals("Logos")) {
                this.activeToolType = 5;
                this.categoryAdapter.notifyDataSetChanged();
                this.stickerColorSeekBar.setVisibility(View.INVISIBLE);
                if (this.symbolList.getVisibility() == View.VISIBLE) {
                    this.symbolList.startAnimation(this.slideOutAnimation);
                    this.symbolList.setVisibility(View.GONE);
                }
                if (this.lineList.getVisibility() == View.VISIBLE) {
                    this.lineList.startAnimation(this.slideOutAnimation);
                    this.lineList.setVisibility(View.GONE);
                }
                if (this.logoList.getVisibility() == View.GONE) {
                    this.logoList.startAnimation(this.slideInAnimation);
                    this.logoList.setVisibility(View.VISIBLE);
                }
                if (this.textLogoPanel.getVisibility() == View.VISIBLE) {
                    this.textLogoPanel.startAnimation(this.slideOutAnimation);
                    this.textLogoPanel.setVisibility(View.GONE);
                }

            } else if (stickerView.getStickerType().equals("TextLogos")) {
                this.activeToolType = 6;
                this.categoryAdapter.notifyDataSetChanged();
                this.stickerColorSeekBar.setVisibility(View.INVISIBLE);
                if (this.symbolList.getVisibility() == View.VISIBLE) {
                    this.symbolList.startAnimation(this.slideOutAnimation);
                    this.symbolList.setVisibility(View.GONE);
                }
                if (this.lineList.getVisibility() == View.VISIBLE) {
                    this.lineList.startAnimation(this.slideOutAnimation);
                    this.lineList.setVisibility(View.GONE);
                }
                if (this.logoList.getVisibility() == View.VISIBLE) {
                    this.logoList.startAnimation(this.slideOutAnimation);
                    this.logoList.setVisibility(View.GONE);
                }
                if (this.textLogoPanel.getVisibility() == View.GONE) {
                    this.textLogoPanel.startAnimation(this.slideInAnimation);
                    this.textLogoPanel.setVisibility(View.VISIBLE);
                }
            }
            if (this.stickerOptionsPanel.getVisibility() == 4) {
                this.stickerOptionsPanel.startAnimation(this.slideInAnimation);
                this.stickerOptionsPanel.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles touch-down on a text sticker: clears image and text selection, loads the sticker's
     * settings into the text panels, turns the bottom area over to the text options and keeps at
     * most one option panel open.
     */
    private void onViewSelected(View view) {
        try {
            resetEditState();
            clearStickerBorders();
            if (view instanceof EditableStickerView) {
                loadTextInfo(view);
                hideEditPanels();
                // loadTextInfo just made the color panel visible; when another option panel is
                // already open it is hidden again so the two do not stack.
                if (this.rotatePanel.getVisibility() == View.VISIBLE) {
                    this.colorPanel.setVisibility(View.GONE);
                }
                if (this.fontList.getVisibility() == View.VISIBLE) {
                    this.colorPanel.setVisibility(View.GONE);
                }
                if (this.shadowPanel.getVisibility() == View.VISIBLE) {
                    this.colorPanel.setVisibility(View.GONE);
                }
                if (this.gradientList.getVisibility() == View.VISIBLE) {
                    this.colorPanel.setVisibility(View.GONE);
                }
                // 4 is View.INVISIBLE, the state showCategoryPanel and onBackPressed restore the
                // tool panel from.
                this.toolPanel.setVisibility(4);
                // After the panels above (their captures hide every border), the touched text takes the
                // border and comes to the front; the others lost theirs at the start.
                ((EditableStickerView) view).setBorderVisibility(true);
                view.bringToFront();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Caches the sticker's font, gradient, color, shadow and rotation state in fields, shows the
     * color panel and sets the rotation bars at once; the grids and color bars are refreshed 50 ms
     * later in restoreTextState.
     */
    private void loadTextInfo(View view) {
        try {
            this.colorPanel.setVisibility(View.VISIBLE);
            this.fontPosition = ((EditableStickerView) view).getTextFontPosition();
            this.gradientPosition = ((EditableStickerView) view).getGradientPosition();
            this.textColorProgress = ((EditableStickerView) view).getTextColorSeekBarProgress();
            this.shadowColorProgress = ((EditableStickerView) view).getTextShadowColorSeekBarProgress();
            this.shadowProgress = ((EditableStickerView) view).getTextShadowProg();
            this.rotationY = ((EditableStickerView) view).getRotationYValue();
            this.rotationX = ((EditableStickerView) view).getRotationXValue();
            this.currentText = ((EditableStickerView) view).getText();
            // Seek bars are centred at 180, which means no rotation
            if (this.rotationY == 0) {
                this.rotationY = 180;
            } else {
                int i = this.rotationY;
                this.rotationY = i + 180;
            }
            // Both branches add 180, so a stored 0 gives 180 and a stored -30 gives 150; the
            // rotation listeners subtract 180 again.
            if (this.rotationX == 0) {
                this.rotationX = 180;
            } else {
                int i2 = this.rotationX;
                this.rotationX = i2 + 180;
            }
            // These setProgress calls fire the rotation listeners, but onViewSelected cleared
            // every border before calling here, so they find no bordered sticker to change.
            this.rotateYSeekBar.setProgress(this.rotationY);
            this.rotateXSeekBar.setProgress(this.rotationX);
            // The Handler uses the main looper, so the delayed restore runs on the UI thread after
            // the current touch handling.
            new Handler(Looper.getMainLooper()).postDelayed(() -> restoreTextState(view), 50L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the shadow panel and hides the other four text option panels; a panel is shown only
     * from GONE, so one left INVISIBLE stays hidden. The three show methods below follow the same
     * pattern for their own panel.
     */
    private void showShadowPanel() {
        try {
            if (this.colorPanel.getVisibility() == View.VISIBLE) {
                this.colorPanel.setVisibility(View.GONE);
                this.colorPanel.startAnimation(this.slideOutAnimation);
            }
            if (this.fontList.getVisibility() == View.VISIBLE) {
                this.fontList.setVisibility(View.GONE);
                this.fontList.startAnimation(this.slideOutAnimation);
            }
            if (this.rotatePanel.getVisibility() == View.VISIBLE) {
                this.rotatePanel.setVisibility(View.GONE);
                this.rotatePanel.startAnimation(this.slideOutAnimation);
            }
            if (this.gradientList.getVisibility() == View.VISIBLE) {
                this.gradientList.setVisibility(View.GONE);
                this.gradientList.startAnimation(this.slideOutAnimation);
            }
            if (this.shadowPanel.getVisibility() == View.GONE) {
                this.shadowPanel.setVisibility(View.VISIBLE);
                this.shadowPanel.startAnimation(this.slideInAnimation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern with the rotation panel as the target.
     */
    private void showRotatePanel() {
        try {
            if (this.colorPanel.getVisibility() == View.VISIBLE) {
                this.colorPanel.setVisibility(View.GONE);
                this.colorPanel.startAnimation(this.slideOutAnimation);
            }
            if (this.fontList.getVisibility() == View.VISIBLE) {
                this.fontList.setVisibility(View.GONE);
                this.fontList.startAnimation(this.slideOutAnimation);
            }
            if (this.shadowPanel.getVisibility() == View.VISIBLE) {
                this.shadowPanel.setVisibility(View.GONE);
                this.shadowPanel.startAnimation(this.slideOutAnimation);
            }
            if (this.gradientList.getVisibility() == View.VISIBLE) {
                this.gradientList.setVisibility(View.GONE);
                this.gradientList.startAnimation(this.slideOutAnimation);
            }
            if (this.rotatePanel.getVisibility() == View.GONE) {
                this.rotatePanel.setVisibility(View.VISIBLE);
                this.rotatePanel.startAnimation(this.slideInAnimation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern with the color panel as the target.
     */
    private void showColorPanel() {
        try {
            if (this.rotatePanel.getVisibility() == View.VISIBLE) {
                this.rotatePanel.setVisibility(View.GONE);
                this.rotatePanel.startAnimation(this.slideOutAnimation);
            }
            if (this.fontList.getVisibility() == View.VISIBLE) {
                this.fontList.setVisibility(View.GONE);
                this.fontList.startAnimation(this.slideOutAnimation);
            }
            if (this.shadowPanel.getVisibility() == View.VISIBLE) {
                this.shadowPanel.setVisibility(View.GONE);
                this.shadowPanel.startAnimation(this.slideOutAnimation);
            }
            if (this.gradientList.getVisibility() == View.VISIBLE) {
                this.gradientList.setVisibility(View.GONE);
                this.gradientList.startAnimation(this.slideOutAnimation);
            }
            if (this.colorPanel.getVisibility() == View.GONE) {
                this.colorPanel.setVisibility(View.VISIBLE);
                this.colorPanel.startAnimation(this.slideInAnimation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern with the gradient grid as the target.
     */
    private void showGradientPanel() {
        try {
            if (this.colorPanel.getVisibility() == View.VISIBLE) {
                this.colorPanel.setVisibility(View.GONE);
                this.colorPanel.startAnimation(this.slideOutAnimation);
            }
            if (this.fontList.getVisibility() == View.VISIBLE) {
                this.fontList.setVisibility(View.GONE);
                this.fontList.startAnimation(this.slideOutAnimation);
            }
            if (this.rotatePanel.getVisibility() == View.VISIBLE) {
                this.rotatePanel.setVisibility(View.GONE);
                this.rotatePanel.startAnimation(this.slideOutAnimation);
            }
            if (this.shadowPanel.getVisibility() == View.VISIBLE) {
                this.shadowPanel.setVisibility(View.GONE);
                this.shadowPanel.startAnimation(this.slideOutAnimation);
            }
            if (this.gradientList.getVisibility() == View.GONE) {
                this.gradientList.setVisibility(View.VISIBLE);
                this.gradientList.startAnimation(this.slideInAnimation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns focus handling to the dialog card, drops the editor's focus and cursor, and flips
     * the keyboard; toggleKeyboard toggles rather than hides, and callers reach this only when the
     * editor has focus or a visible cursor.
     */
    private void hideTextEditor() {
        try {
            this.textCard.setFocusable(true);
            this.textCard.setFocusableInTouchMode(true);
            this.textEditor.clearFocus();
            this.textEditor.setCursorVisible(false);
            toggleKeyboard();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flag 0 asks for the keyboard without forcing it; when no InputMethodManager is returned
     * nothing happens.
     */
    private void showSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(this.textEditor, 0);
        }
    }

    /**
     * toggleSoftInput(1, 0) flips the keyboard: it is shown implicitly (1) when hidden and hidden
     * when shown.
     */
    private void toggleKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.toggleSoftInput(1, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches a category tap by position, in categoryIcons order; each case first clears text
     * and image selection. Background and sticker cases toggle their list, photo starts the
     * gallery, and text opens the dialog for a new sticker.
     */
    public void onToolSelected(int position) {
        switch (position) {
            case 0:
                try {
                    clearStickerBorders();
                    resetEditState();
                    // Opening shows the panel container if it was INVISIBLE; closing hides only
                    // the list and leaves the container visible.
                    if (this.backgroundList.getVisibility() == View.GONE) {
                        if (this.panelContainer.getVisibility() == View.INVISIBLE) {
                            this.panelContainer.startAnimation(this.slideInAnimation);
                            this.panelContainer.setVisibility(View.VISIBLE);
                        }
                        this.backgroundList.startAnimation(this.slideInAnimation);
                        this.backgroundList.setVisibility(View.VISIBLE);
                    } else {
                        if (this.backgroundList.getVisibility() == View.VISIBLE) {
                            this.backgroundList.startAnimation(this.slideOutAnimation);
                            this.backgroundList.setVisibility(View.GONE);
                        }
                    }
                    if (this.stickerPanel.getVisibility() == View.VISIBLE) {
                        this.stickerPanel.startAnimation(this.slideOutAnimation);
                        this.stickerPanel.setVisibility(View.GONE);
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 1:
                try {
                    clearStickerBorders();
                    resetEditState();
                    // Gallery request 13; onActivityResult sends the chosen image to the crop
                    // screen with request 14 and then loads the crop into editorCanvas.
                    Intent intent = new Intent(this, GalleryActivity.class);
                    intent.putExtra("visiting", true);
                    startActivityForResult(intent, 13);
                    return;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
            case 2:
                clearStickerBorders();
                resetEditState();
                resetEditState();
                // isEditingText is cleared so confirmText adds a new sticker instead of changing
                // the last one.
                this.isEditingText = false;
                showTextEditor();
                return;
            case 3:
                clearStickerBorders();
                resetEditState();
                // The other lists close first so the symbol list is the only one left in the
                // sticker panel.
                if (this.backgroundList.getVisibility() == View.VISIBLE) {
                    this.backgroundList.startAnimation(this.slideOutAnimation);
                    this.backgroundList.setVisibility(View.GONE);
                }
                if (this.lineList.getVisibility() == View.VISIBLE) {
                    this.lineList.startAnimation(this.slideOutAnimation);
                    this.lineList.setVisibility(View.GONE);
                }
                if (this.logoList.getVisibility() == View.VISIBLE) {
                    this.logoList.startAnimation(this.slideOutAnimation);
                    this.logoList.setVisibility(View.GONE);
                }
                if (this.textLogoPanel.getVisibility() == View.VISIBLE) {
                    this.textLogoPanel.startAnimation(this.slideOutAnimation);
                    this.textLogoPanel.setVisibility(View.GONE);
                }
                if (this.symbolList.getVisibility() == View.GONE) {
                    if (this.panelContainer.getVisibility() == View.INVISIBLE) {
                        this.panelContainer.startAnimation(this.slideInAnimation);
                        this.panelContainer.setVisibility(View.VISIBLE);
                    }
                    if (this.stickerPanel.getVisibility() == View.GONE) {
                        this.stickerPanel.startAnimation(this.slideInAnimation);
                        this.stickerPanel.setVisibility(View.VISIBLE);
                    }
                    this.symbolList.startAnimation(this.slideInAnimation);
                    this.symbolList.setVisibility(View.VISIBLE);
                    return;
                }
                // Second tap on symbols: the sticker panel and the list close together; when the
                // sticker panel was already closed the list keeps its state.
                if (this.stickerPanel.getVisibility() == View.VISIBLE) {
                    this.stickerPanel.startAnimation(this.slideOutAnimation);
                    this.stickerPanel.setVisibility(View.GONE);
                    this.symbolList.setVisibility(View.GONE);
                }
                return;
            case 4:
                clearStickerBorders();
                resetEditState();
                // Same as the symbols case with the lines list as the target.
                if (this.backgroundList.getVisibility() == View.VISIBLE) {
                    this.backgroundList.startAnimation(this.slideOutAnimation);
                    this.backgroundList.setVisibility(View.GONE);
                }
                if (this.symbolList.getVisibility() == View.VISIBLE) {
                    this.symbolList.startAnimation(this.slideOutAnimation);
                    this.symbolList.setVisibility(View.GONE);
                }
                if (this.logoList.getVisibility() == View.VISIBLE) {
                    this.logoList.startAnimation(this.slideOutAnimation);
                    this.logoList.setVisibility(View.GONE);
                }
                if (this.textLogoPanel.getVisibility() == View.VISIBLE) {
                    this.textLogoPanel.startAnimation(this.slideOutAnimation);
                    this.textLogoPanel.setVisibility(View.GONE);
                }
                if (this.lineList.getVisibility() == View.GONE) {
                    if (this.panelContainer.getVisibility() == View.INVISIBLE) {
                        this.panelContainer.startAnimation(this.slideInAnimation);
                        this.panelContainer.setVisibility(View.VISIBLE);
                    }
                    if (this.stickerPanel.getVisibility() == View.GONE) {
                        this.stickerPanel.startAnimation(this.slideInAnimation);
                        this.stickerPanel.setVisibility(View.VISIBLE);
                    }
                    this.lineList.startAnimation(this.slideInAnimation);
                    this.lineList.setVisibility(View.VISIBLE);
                    return;
                }
                if (this.stickerPanel.getVisibility() == View.VISIBLE) {
                    this.stickerPanel.startAnimation(this.slideOutAnimation);
                    this.stickerPanel.setVisibility(View.GONE);
                    this.lineList.setVisibility(View.GONE);
                }
                return;
            case 5:
                clearStickerBorders();
                resetEditState();
                // Same as the symbols case with the logo list as the target.
                if (this.backgroundList.getVisibility() == View.VISIBLE) {
                    this.backgroundList.startAnimation(this.slideOutAnimation);
                    this.backgroundList.setVisibility(View.GONE);
                }
                if (this.symbolList.getVisibility() == View.VISIBLE) {
                    this.symbolList.startAnimation(this.slideOutAnimation);
                    this.symbolList.setVisibility(View.GONE);
                }
                if (this.lineList.getVisibility() == View.VISIBLE) {
                    this.lineList.startAnimation(this.slideOutAnimation);
                    this.lineList.setVisibility(View.GONE);
                }
                if (this.textLogoPanel.getVisibility() == View.VISIBLE) {
                    this.textLogoPanel.startAnimation(this.slideOutAnimation);
                    this.textLogoPanel.setVisibility(View.GONE);
                }
                if (this.logoList.getVisibility() == View.GONE) {
                    if (this.panelContainer.getVisibility() == View.INVISIBLE) {
                        this.panelContainer.startAnimation(this.slideInAnimation);
                        this.panelContainer.setVisibility(View.VISIBLE);
                    }
                    if (this.stickerPanel.getVisibility() == View.GONE) {
                        this.stickerPanel.startAnimation(this.slideInAnimation);
                        this.stickerPanel.setVisibility(View.VISIBLE);
                    }
                    this.logoList.startAnimation(this.slideInAnimation);
                    this.logoList.setVisibility(View.VISIBLE);
                    return;
                }
                if (this.stickerPanel.getVisibility() == View.VISIBLE) {
                    this.stickerPanel.startAnimation(this.slideOutAnimation);
                    this.stickerPanel.setVisibility(View.GONE);
                    this.logoList.setVisibility(View.GONE);
                }
                return;
            case 6:
                clearStickerBorders();
                resetEditState();
                // Same as the symbols case with the text-logo pager as the target.
                if (this.backgroundList.getVisibility() == View.VISIBLE) {
                    this.backgroundList.startAnimation(this.slideOutAnimation);
                    this.backgroundList.setVisibility(View.GONE);
                }
                if (this.symbolList.getVisibility() == View.VISIBLE) {
                    this.symbolList.startAnimation(this.slideOutAnimation);
                    this.symbolList.setVisibility(View.GONE);
                }
                if (this.lineList.getVisibility() == View.VISIBLE) {
                    this.lineList.startAnimation(this.slideOutAnimation);
                    this.lineList.setVisibility(View.GONE);
                }
                if (this.logoList.getVisibility() == View.VISIBLE) {
                    this.logoList.startAnimation(this.slideOutAnimation);
                    this.logoList.setVisibility(View.GONE);
                }
                if (this.textLogoPanel.getVisibility() == View.GONE) {
                    if (this.panelContainer.getVisibility() == View.INVISIBLE) {
                        this.panelContainer.startAnimation(this.slideInAnimation);
                        this.panelContainer.setVisibility(View.VISIBLE);
                    }
                    if (this.stickerPanel.getVisibility() == View.GONE) {
                        this.stickerPanel.startAnimation(this.slideInAnimation);
                        this.stickerPanel.setVisibility(View.VISIBLE);
                    }
                    this.textLogoPanel.startAnimation(this.slideInAnimation);
                    this.textLogoPanel.setVisibility(View.VISIBLE);
                    return;
                }
                if (this.stickerPanel.getVisibility() == View.VISIBLE) {
                    this.stickerPanel.startAnimation(this.slideOutAnimation);
                    this.stickerPanel.setVisibility(View.GONE);
                    this.textLogoPanel.setVisibility(View.GONE);
                }
                return;
            default:
                return;
        }
    }

    /**
     * Highlights the shadow tab, shows only its selector mark (4 is View.INVISIBLE) and opens the
     * shadow panel; the four tab handlers below do the same for their own tab.
     */
    private void onShadowTab(View view) {
        try {
            this.gradientTabButton.setBackgroundColor(getResources().getColor(ColorRes.tabBackground));
            this.rotateTabButton.setBackgroundColor(getResources().getColor(ColorRes.tabBackground));
            this.shadowTabButton.setBackgroundColor(getResources().getColor(ColorRes.tabSelectedBackground));
            this.fontTabButton.setBackgroundColor(getResources().getColor(ColorRes.tabBackground));
            this.colorTabButton.setBackgroundColor(getResources().getColor(ColorRes.tabBackground));
            this.rotateSelector.setVisibility(4);
            this.gradientSelector.setVisibility(4);
            this.colorSelector.setVisibility(4);
            this.fontSelector.setVisibility(4);
            this.shadowSelector.setVisibility(View.VISIBLE);
            showShadowPanel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gradient tab: highlight, mark and showGradientPanel.
     */
    private void onGradientTab(View view) {
        try {
            this.gradientTabButton.setBackgroundColor(getResources().getColor(ColorRes.tabSelectedBackground));
            this.rotateTabButton.setBackgroundColor(getResources().getColor(ColorRes.tabBackground));
            this.shadowTabButton.setBackgroundColor(getResources().getColor(ColorRes.tabBackground));
            this.fontTabButton.setBackgroundColor(getResources().getColor(ColorRes.tabBackground));
            this.colorTabButton.setBackgroundColor(getResources().getColor(ColorRes.tabBackground));
            this.rotateSelector.setVisibility(4);
            this.gradientSelector.setVisibility(View.VISIBLE);
            this.colorSelector.setVisibility(4);
            this.fontSelector.setVisibility(4);
            this.shadowSelector.setVisibility(4);
            showGradientPanel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Font tab: highlight, mark and showFontPanel, which also rebuilds the font grid.
     */
    private void onFontTab(View view) {
        try {
            this.gradientTabButton.setBackgroundColor(getResources().getColor(ColorRes.tabBackground));
            this.rotateTabButton.setBackgroundColor(getResources().getColor(ColorRes.tabBackground));
            this.shadowTabButton.setBackgroundColor(getResources().getColor(ColorRes.tabBackground));
            this.fontTabButton.setBackgroundColor(getResources().getColor(ColorRes.tabSelectedBackground));
            this.colorTabButton.setBackgroundColor(getResources().getColor(ColorRes.tabBackground));
            this.rotateSelector.setVisibility(4);
            this.gradientSelector.setVisibility(4);
            this.colorSelector.setVisibility(4);
            this.fontSelector.setVisibility(View.VISIBLE);
            this.shadowSelector.setVisibility(4);
            showFontPanel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Color tab: highlight, mark and showColorPanel.
     */
    private void onColorTab(View view) {
        try {
            this.gradientTabButton.setBackgroundColor(getResources().getColor(ColorRes.tabBackground));
            this.rotateTabButton.setBackgroundColor(getResources().getColor(ColorRes.tabBackground));
            this.shadowTabButton.setBackgroundColor(getResources().getColor(ColorRes.tabBackground));
            this.fontTabButton.setBackgroundColor(getResources().getColor(ColorRes.tabBackground));
            this.colorTabButton.setBackgroundColor(getResources().getColor(ColorRes.tabSelectedBackground));
            this.rotateSelector.setVisibility(4);
            this.gradientSelector.setVisibility(4);
            this.colorSelector.setVisibility(View.VISIBLE);
            this.fontSelector.setVisibility(4);
            this.shadowSelector.setVisibility(4);
            showColorPanel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rotation tab: highlight, mark and showRotatePanel.
     */
    private void onRotateTab(View view) {
        try {
            this.rotateTabButton.setBackgroundColor(getResources().getColor(ColorRes.tabSelectedBackground));
            this.gradientTabButton.setBackgroundColor(getResources().getColor(ColorRes.tabBackground));
            this.shadowTabButton.setBackgroundColor(getResources().getColor(ColorRes.tabBackground));
            this.fontTabButton.setBackgroundColor(getResources().getColor(ColorRes.tabBackground));
            this.colorTabButton.setBackgroundColor(getResources().getColor(ColorRes.tabBackground));
            this.rotateSelector.setVisibility(View.VISIBLE);
            this.gradientSelector.setVisibility(4);
            this.colorSelector.setVisibility(4);
            this.fontSelector.setVisibility(4);
            this.shadowSelector.setVisibility(4);
            showRotatePanel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets X and Y rotation of the bordered text sticker to 0 and puts both bars at 180, which
     * their listeners read as no rotation, so the listeners fired by setProgress apply 0 again.
     */
    private void resetRotation(View view) {
        try {
            int childCount = this.stickerLayer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = this.stickerLayer.getChildAt(i);
                if ((childAt instanceof EditableStickerView) && ((EditableStickerView) childAt).getBorderVisibility()) {
                    ((EditableStickerView) childAt).setRotationX(0);
                    ((EditableStickerView) childAt).setRotationY(0);
                    this.rotateXSeekBar.setProgress(180);
                    this.rotateYSeekBar.setProgress(180);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Done button. Blank input, such as only spaces, gets a toast and keeps the dialog open. When
     * editing, the last child's OverlayManager is read before selections are cleared, line breaks
     * become spaces (Hello, line break, World becomes Hello World), and applyTextInfo writes the
     * change back; new text is added as typed, line breaks kept.
     */
    private void confirmText(View view) {
        try {
            if (this.textInput.trim().length() == 0) {
                Toast.makeText(getApplicationContext(), this.context.getResources().getString(StringRes.enterText), 0).show();
            } else {
                if (this.textDialog.isShowing()) {
                    this.textDialog.dismiss();
                }
                if (this.isEditingText) {
                    RelativeLayout relativeLayout = this.stickerLayer;
                    OverlayManager textInfo = ((EditableStickerView) relativeLayout.getChildAt(relativeLayout.getChildCount() - 1)).getTextInfo();
                    resetEditState();
                    clearStickerBorders();
                    Editable text = this.textEditor.getText();
                    Objects.requireNonNull(text);
                    this.currentText = text.toString().replace("\n", " ");
                    applyTextInfo(textInfo, this.currentText);
                    this.textEditor.setText("");
                } else {
                    Editable text = this.textEditor.getText();
                    Objects.requireNonNull(text);
                    addTextSticker(text.toString());
                    this.textEditor.setText("");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the border of every text sticker, so afterwards no text sticker counts as selected;
     * image stickers and the photo canvas are left to resetEditState.
     */
    public void clearStickerBorders() {
        try {
            int childCount = this.stickerLayer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = this.stickerLayer.getChildAt(i);
                if (childAt instanceof EditableStickerView) {
                    ((EditableStickerView) childAt).setBorderVisibility(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the shared textInfo with the defaults for a new text, builds an EditableStickerView
     * from it, adds it on top of stickerLayer without a border, and then copies the defaults into
     * the activity's text fields and bars.
     */
    private void addTextSticker(String textString) {
        try {
            int childCount = this.stickerLayer.getChildCount();
            this.textInfo.setText(textString);
            this.textInfo.setFontName("designfont1.otf");
            this.textInfo.setTextColor(-1);
            this.textInfo.setTextColorProgress(1791);
            this.textInfo.setTextAlpha(255);
            this.textInfo.setBackgroundColor(-16777109);
            this.textInfo.setShadowPosition(1);
            this.textInfo.setTextAngle(107);
            this.textInfo.setBackgroundName("0");
            this.textInfo.setShadowAlpha(0);
            this.textInfo.setShadowColor(0);
            this.textInfo.setWidth(180.0f);
            this.textInfo.setHeight(80.0f);
            // A new text starts where the other editors start theirs, scaled to the card.
            this.textInfo.setXPos((int) EditorConfig.scaleWidth(220.0f));
            this.textInfo.setYPos((int) EditorConfig.scaleHeight(400.0f));
            this.textInfo.setTextShadowAlpha(2);
            this.textInfo.setTextScale(2);
            // Font position 0 is designfont1.otf, the name set above, and -1 marks no gradient.
            this.fontPosition = 0;
            this.gradientPosition = -1;
            this.textInfo.setMaxWidth(250);
            this.textInfo.setFontPosition(this.fontPosition);
            this.textInfo.setGradientPosition(this.gradientPosition);
            this.textInfo.setTextSize(250);
            this.textInfo.setSpacing(0.0f);
            this.textInfo.setType("TEXT");
            this.textInfo.setLineCount(4);
            this.textInfo.setRotationXValue(0);
            this.textInfo.setRotationYValue(0);
            this.textInfo.setRotationZValue(0);
            this.textInfo.setOffsetX(0);
            this.textInfo.setOffsetY(0);
            this.textInfo.setTagOne("");
            this.textInfo.setTagTwo("");
            this.textInfo.setTagThree("");
            EditableStickerView stickerView = new EditableStickerView(getApplicationContext());
            OverlayManager overlayManager = this.textInfo;
            if (overlayManager != null) {
                stickerView.setTextInfo(overlayManager, false);
            }
            stickerView.setId(View.generateViewId());
            stickerView.setScale(1.0f, 1.0f);
            stickerView.setStickerListener(this);
            // The new text starts unselected; touching it later selects it through onTouchDown.
            stickerView.setBorderVisibility(false);
            // Added last, so it is drawn above the earlier stickers and the photo canvas.
            this.stickerLayer.addView(stickerView);
            this.stickerLayer.bringToFront();
            this.textFontName = this.textInfo.getFontName();
            this.textColor = this.textInfo.getTextColor();
            this.backgroundColor = this.textInfo.getBackgroundColor();
            this.shadowPosition = this.textInfo.getShadowPosition();
            this.textScale = this.textInfo.getTextScale();
            this.textShadowAlpha = this.textInfo.getTextShadowAlpha();
            this.textAlpha = this.textInfo.getTextAlpha();
            this.backgroundName = this.textInfo.getBackgroundName();
            this.shadowColor = this.textInfo.getShadowColor();
            this.shadowAlpha = this.textInfo.getShadowAlpha();
            // When reached from the text tool every border was cleared first and the new sticker
            // has none, so the rotation listeners fired here find no sticker to change.
            this.shadowSeekBar.setProgress(1);
            this.rotateXSeekBar.setProgress(0);
            this.rotateYSeekBar.setProgress(0);
            this.textColorSeekBar.setProgress(1791);
            this.shadowColorSeekBar.setProgress(107);
            // childCount was taken before the add, so the two setters run once per earlier child
            // with the same values each time, and not at all on an empty layer.
            for (int i = 0; i < childCount; i++) {
                stickerView.setTextFontPosition(this.fontPosition);
                stickerView.setGradientPosition(this.gradientPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the image sticker out of edit mode and slides its options away, then clears the canvas
     * selection whether or not an image sticker was selected.
     */
    private void resetEditState() {
        try {
            StickerView stickerView = this.selectedSticker;
            if (stickerView != null) {
                stickerView.setInEdit(false);
                if (this.stickerOptionsPanel.getVisibility() == View.VISIBLE) {
                    this.stickerOptionsPanel.startAnimation(this.slideOutAnimation);
                    this.stickerOptionsPanel.setVisibility(View.INVISIBLE);
                    this.stickerColorSeekBar.setVisibility(View.INVISIBLE);
                }
            }
            this.editorCanvas.clearSelection();
            this.editorCanvas.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prepares the editor and shows the dialog. When editing, the editor is pre-filled with
     * currentText and the cursor placed at its end, provided the shared textInfo holds non-empty
     * text. The card is made unfocusable so focus stays in the editor. The dialog is shown in its
     * own try, so a failure in the preparation still opens it.
     */
    private void showTextEditor() {
        try {
            this.textEditor.requestFocus();
            if (this.isEditingText) {
                if (!this.textInfo.getText().equals("")) {
                    this.textEditor.setText(this.currentText);
                    this.textEditor.setSelection(this.currentText.length());
                }
            } else {
                this.textEditor.setText("");
            }
            this.textEditor.setCursorVisible(true);
            this.textCard.setFocusable(false);
            this.textCard.setFocusableInTouchMode(false);
            showKeyboardDelayed();
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
                return;
            }
        }
        try {
            this.textDialog.show();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    /**
     * Text stickers are found by scanning stickerLayer, so their deletion, moves, scaling and
     * rotation need no bookkeeping in the callbacks below.
     */
    @Override
    public void onDelete(View view) {
    }

    @Override
    public void onTouchMove(View view) {
    }

    @Override
    public void onScaleDown(View view) {
    }

    @Override
    public void onRotateMove(View view) {
    }

    /**
     * Touch-down on a text sticker selects it through onViewSelected.
     */
    @Override
    public void onTouchDown(View view) {
        onViewSelected(view);
    }

    @Override
    public void onTouchUp(View view) {
    }

    @Override
    public void onRotateDown(View view) {
    }

    @Override
    public void onScaleUp(View view) {
    }

    @Override
    public void onRotateUp(View view) {
    }

    /**
     * The sticker's edit control opens the dialog in edit mode; confirmText then updates the last
     * child of stickerLayer.
     */
    @Override
    public void onEdit(View view) {
        this.isEditingText = true;
        showTextEditor();
    }

    @Override
    public void onScaleMove(View view) {
    }

    public void onCanvasDismiss() {
    }

    /**
     * Symbol grid tap: adds the resource at that index of AssetCatalog.symbols as an unflipped
     * Symbols sticker.
     */
    @Override
    public void onStickerSelected(int position) {
        try {
            addSticker(AssetCatalog.symbols[position], null, false, "Symbols");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates an image sticker the size of the card and loads a resource when resId is not 0 or a
     * bitmap when one is given, the bitmap winning since it is set second. It tags the type, wires
     * the callbacks, adds the sticker over the whole layer and selects it; the type string decides
     * which list opens.
     */
    public void addSticker(int resId, Bitmap bitmap, boolean isFlipped, String stickerType) {
        try {
            final StickerView stickerView = new StickerView(this, this.canvasContainer.getWidth(), this.canvasContainer.getHeight());
            if (resId != 0) {
                stickerView.setImage(BitmapFactory.decodeResource(getResources(), resId), isFlipped);
            }
            if (bitmap != null) {
                stickerView.setImage(bitmap, isFlipped);
            }
            stickerView.setStickerType(stickerType);
            // The callbacks below capture this sticker, so onDelete and onFlip always act on the
            // sticker they were created for.
            stickerView.setOperationListener(new StickerView.StickerListener() {
                // Removes the sticker from the layer and slides its options panel away.
                @Override
                public void onDelete() {
                    try {
                        VisitingCardActivity.this.stickerLayer.removeView(stickerView);
                        if (VisitingCardActivity.this.stickerOptionsPanel.getVisibility() == View.VISIBLE) {
                            VisitingCardActivity.this.stickerOptionsPanel.startAnimation(VisitingCardActivity.this.slideOutAnimation);
                            VisitingCardActivity.this.stickerOptionsPanel.setVisibility(View.INVISIBLE);
                            VisitingCardActivity.this.stickerColorSeekBar.setVisibility(View.INVISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Tap on an image sticker: clears text selection, swaps the text options back for
                // the tool panel and clears the canvas selection. The switch happens only when a
                // sticker was selected before, which holds after the first addSticker since it
                // selects the new sticker. The scale bar is set from scalePercent here, not from
                // scale times 50.
                @Override
                public void onChanged(StickerView viewStickerView) {
                    try {
                        VisitingCardActivity.this.clearStickerBorders();
                        if (VisitingCardActivity.this.textOptionsPanel.getVisibility() == View.VISIBLE) {
                            VisitingCardActivity.this.textOptionsPanel.startAnimation(VisitingCardActivity.this.slideOutAnimation);
                            VisitingCardActivity.this.textOptionsPanel.setVisibility(4);
                            VisitingCardActivity.this.toolPanel.setVisibility(View.VISIBLE);
                            VisitingCardActivity.this.toolPanel.startAnimation(VisitingCardActivity.this.slideInAnimation);
                        }
                        VisitingCardActivity.this.editorCanvas.clearSelection();
                        VisitingCardActivity.this.editorCanvas.invalidate();
                        if (VisitingCardActivity.this.selectedSticker != null) {
                            VisitingCardActivity.this.selectedSticker.setInEdit(false);
                            VisitingCardActivity.this.selectedSticker = viewStickerView;
                            VisitingCardActivity.this.selectedSticker.setInEdit(true);
                            VisitingCardActivity.this.stickerAlphaSeekBar.setProgress(viewStickerView.alpha);
                            VisitingCardActivity.this.stickerColorSeekBar.setProgress(viewStickerView.paintFlags);
                            VisitingCardActivity.this.stickerScaleSeekBar.setProgress(viewStickerView.scalePercent);
                            int typeIndex;
                            // Types map to 0 to 3 for showStickerTypePanel; an unknown type gives
                            // -1, which opens nothing.
                            switch (viewStickerView.getStickerType()) {
                                case "Symbols":
                                    typeIndex = 0;
                                    break;
                                case "Lines":
                                    typeIndex = 1;
                                    break;
                                case "Logos":
                                    typeIndex = 2;
                                    break;
                                case "TextLogos":
                                    typeIndex = 3;
                                    break;
                                default:
                                    typeIndex = -1;
                                    break;
                            }
                            VisitingCardActivity.this.showStickerTypePanel(typeIndex);
                            if (VisitingCardActivity.this.stickerOptionsPanel.getVisibility() == View.INVISIBLE) {
                                VisitingCardActivity.this.stickerOptionsPanel.startAnimation(VisitingCardActivity.this.slideInAnimation);
                                VisitingCardActivity.this.stickerOptionsPanel.setVisibility(View.VISIBLE);
                            }
                            // bringToFront moves the tapped sticker to the end of stickerLayer,
                            // drawn above the other children.
                            viewStickerView.bringToFront();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Mirrors the sticker's bitmap left to right through flipBitmap and hands the
                // result back to the same sticker.
                @Override
                public void onFlip(Bitmap viewBitmap) {
                    try {
                        Bitmap flippedBitmap = VisitingCardActivity.this.flipBitmap(viewBitmap);
                        stickerView.setFlipBitmap(flippedBitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // After a copy the current sticker leaves edit mode and the list for the copy's
                // type opens; selectedSticker stays as it was.
                @Override
                public void onCopy(StickerView viewStickerView) {
                    try {
                        if (VisitingCardActivity.this.selectedSticker != null) {
                            VisitingCardActivity.this.selectedSticker.setInEdit(false);
                        }
                        int typeIndex;
                        switch (viewStickerView.getStickerType()) {
                            case "Symbols":
                                typeIndex = 0;
                                break;
                            case "Lines":
                                typeIndex = 1;
                                break;
                            case "Logos":
                                typeIndex = 2;
                                break;
                            case "TextLogos":
                                typeIndex = 3;
                                break;
                            default:
                                typeIndex = -1;
                                break;
                        }
                        VisitingCardActivity.this.showStickerTypePanel(typeIndex);
                        if (VisitingCardActivity.this.stickerOptionsPanel.getVisibility() == View.INVISIBLE) {
                            VisitingCardActivity.this.stickerOptionsPanel.startAnimation(VisitingCardActivity.this.slideInAnimation);
                            VisitingCardActivity.this.stickerOptionsPanel.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // MATCH_PARENT both ways (-1) with rule 13, CENTER_IN_PARENT, so each sticker view
            // covers the whole layer and draws its image inside it.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
            layoutParams.addRule(13);
            stickerView.setLayoutParams(layoutParams);
            // The layer comes to the front, and the new sticker, added after it, is drawn over
            // every earlier child.
            this.stickerLayer.bringToFront();
            this.stickerLayer.addView(stickerView);
            this.stickerLayer.invalidate();
            selectSticker(stickerView);
            stickerView.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Shows the list for the sticker type: 0 symbols, 1 lines, 2 logos, 3 text logos
    private void showStickerTypePanel(int typeIndex) {
        // Maps a type index to its category (0 to 3 become 3 to 6), refreshes the bar highlight
        // and shows only the matching list; -1 or any other value changes nothing.
        switch (typeIndex) {
            case 0:
                this.activeToolType = 3;
                this.categoryAdapter.notifyDataSetChanged();
                this.stickerColorSeekBar.setVisibility(View.VISIBLE);
                if (this.symbolList.getVisibility() == View.GONE) {
                    this.symbolList.startAnimation(this.slideInAnimation);
                    this.symbolList.setVisibility(View.VISIBLE);
                }
                if (this.lineList.getVisibility() == View.VISIBLE) {
                    this.lineList.startAnimation(this.slideOutAnimation);
                    this.lineList.setVisibility(View.GONE);
                }
                if (this.logoList.getVisibility() == View.VISIBLE) {
                    this.logoList.startAnimation(this.slideOutAnimation);
                    this.logoList.setVisibility(View.GONE);
                }
                if (this.textLogoPanel.getVisibility() == View.VISIBLE) {
                    this.textLogoPanel.startAnimation(this.slideOutAnimation);
                    this.textLogoPanel.setVisibility(View.GONE);
                }
                break;
            case 1:
                this.activeToolType = 4;
                this.categoryAdapter.notifyDataSetChanged();
                this.stickerColorSeekBar.setVisibility(View.INVISIBLE);
                if (this.symbolList.getVisibility() == View.VISIBLE) {
                    this.symbolList.startAnimation(this.slideOutAnimation);
                    this.symbolList.setVisibility(View.GONE);
                }
                if (this.lineList.getVisibility() == View.GONE) {
                    this.lineList.startAnimation(this.slideInAnimation);
                    this.lineList.setVisibility(View.VISIBLE);
                }
                if (this.logoList.getVisibility() == View.VISIBLE) {
                    this.logoList.startAnimation(this.slideOutAnimation);
                    this.logoList.setVisibility(View.GONE);
                }
                if (this.textLogoPanel.getVisibility() == View.VISIBLE) {
                    this.textLogoPanel.startAnimation(this.slideOutAnimation);
                    this.textLogoPanel.setVisibility(View.GONE);
                }
                break;
            case 2:
                this.activeToolType = 5;
                this.categoryAdapter.notifyDataSetChanged();
                this.stickerColorSeekBar.setVisibility(View.INVISIBLE);
                if (this.symbolList.getVisibility() == View.VISIBLE) {
                    this.symbolList.startAnimation(this.slideOutAnimation);
                    this.symbolList.setVisibility(View.GONE);
                }
                if (this.lineList.getVisibility() == View.VISIBLE) {
                    this.lineList.startAnimation(this.slideOutAnimation);
                    this.lineList.setVisibility(View.GONE);
                }
                if (this.logoList.getVisibility() == View.GONE) {
                    this.logoList.startAnimation(this.slideInAnimation);
                    this.logoList.setVisibility(View.VISIBLE);
                }
                if (this.textLogoPanel.getVisibility() == View.VISIBLE) {
                    this.textLogoPanel.startAnimation(this.slideOutAnimation);
                    this.textLogoPanel.setVisibility(View.GONE);
                }
                break;
            case 3:
                this.activeToolType = 6;
                this.categoryAdapter.notifyDataSetChanged();
                this.stickerColorSeekBar.setVisibility(View.INVISIBLE);
                if (this.symbolList.getVisibility() == View.VISIBLE) {
                    this.symbolList.startAnimation(this.slideOutAnimation);
                    this.symbolList.setVisibility(View.GONE);
                }
                if (this.lineList.getVisibility() == View.VISIBLE) {
                    this.lineList.startAnimation(this.slideOutAnimation);
                    this.lineList.setVisibility(View.GONE);
                }
                if (this.logoList.getVisibility() == View.VISIBLE) {
                    this.logoList.startAnimation(this.slideOutAnimation);
                    this.logoList.setVisibility(View.GONE);
                }
                if (this.textLogoPanel.getVisibility() == View.GONE) {
                    this.textLogoPanel.startAnimation(this.slideInAnimation);
                    this.textLogoPanel.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns a mirrored copy of viewBitmap, or null when it cannot be made; the source bitmap is
     * left as it was.
     */
    public Bitmap flipBitmap(Bitmap viewBitmap) {
        Bitmap bpFlipped;
        try {
            Matrix matrix = new Matrix();
            // preScale(-1, 1) flips along x only: in a 100 px wide bitmap the column at x 0 ends
            // up at x 99. createBitmap with filter true smooths the copy.
            matrix.preScale(-1.0f, 1.0f);
            bpFlipped = Bitmap.createBitmap(viewBitmap, 0, 0, viewBitmap.getWidth(), viewBitmap.getHeight(), matrix, true);
        } catch (Exception e) {
            e.printStackTrace();
            // On failure this returns null, and onFlip passes that null on to the sticker.
            bpFlipped = null;
        }
        return bpFlipped;
    }

    /**
     * Logo grid tap: adds the resource at that index of AssetCatalog.logos as an unflipped Logos
     * sticker.
     */
    @Override
    public void onLogoSelected(int position) {
        try {
            addSticker(AssetCatalog.logos[position], null, false, "Logos");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Line grid tap; lines are the only type passed true for isFlipped.
     */
    @Override
    public void onLineSelected(int position) {
        try {
            addSticker(AssetCatalog.lines[position], null, true, "Lines");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * textCategory 1 to 4 picks the logo array of the page with that txt argument; any other value
     * gives resource 0, and addSticker then adds a sticker without an image. A position past the
     * array end throws and the catch skips the add.
     */
    @Override
    public void onTextLogoSelected(int position, int textCategory) {
        try {
            int resId;
            switch (textCategory) {
                case 1:
                    resId = AssetCatalog.textLogosOne[position].intValue();
                    break;
                case 2:
                    resId = AssetCatalog.textLogosTwo[position].intValue();
                    break;
                case 3:
                    resId = AssetCatalog.textLogosThree[position].intValue();
                    break;
                case 4:
                    resId = AssetCatalog.textLogosFour[position].intValue();
                    break;
                default:
                    resId = 0;
                    break;
            }
            addSticker(resId, null, false, "TextLogos");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears both kinds of selection first so no border or edit handle is drawn into the image,
     * then draws the view into an ARGB_8888 bitmap of its size. A null view or a failed capture,
     * such as a zero width or height, returns null, and the caller then skips the save.
     */
    public Bitmap captureView(View view) {
        resetEditState();
        clearStickerBorders();
        Bitmap bitmap = null;
        if (view != null) {
            try {
                bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
            } catch (Exception e) {
                Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
            }
        }
        // System.gc() only requests a collection after the full-size bitmap has been allocated.
        System.gc();
        return bitmap;
    }

    /**
     * Decodes selectedBackground on an io thread and sets it as the card background on the main
     * thread. The empty string from createSource only drives map; onError is empty, so a failed
     * stream leaves the old background.
     */
    private void loadBackgroundImage() {
        try {
            this.disposables.add((Disposable) createSource().map(s -> loadBackgroundBitmap((String) s)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver() {

                // Reads the bitmap field written by loadBackgroundBitmap; the string argument
                // carries nothing.
                public void onBackgroundLoaded(String str) {
                    try {
                        VisitingCardActivity.this.canvasContainer.setBackgroundDrawable(new BitmapDrawable(VisitingCardActivity.this.backgroundBitmap));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onComplete() {
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                protected void onStart() {
                    super.onStart();
                }

                @Override
                public void onNext(Object result) {
                    onBackgroundLoaded((String) result);
                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A path without a slash is a resource id written as text; anything else is a file path. A
     * failed decode leaves backgroundBitmap unchanged, and the empty string return keeps the
     * stream from carrying null, which RxJava 2 rejects.
     */
    private String loadBackgroundBitmap(String string) {
        try {
            if (!this.selectedBackground.getPath().contains("/")) {
                this.backgroundBitmap = BitmapLoader.decodeResource(getApplicationContext(), Integer.parseInt(this.selectedBackground.getPath()));
            } else {
                this.backgroundBitmap = BitmapLoader.decodeFile(this.selectedBackground.getPath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Runs on the io thread: builds backgroundItems, builds presetFonts and decodes the starting
     * background. Each part has its own try, so a failure in the background list still lets fonts
     * load, but a failure in the font part also skips canvasLayoutParams and defaultBitmap. Every
     * path returns an empty string, so the stream reaches onComplete.
     */
    private String loadEditorData(String string) {
        try {
            this.backgroundTitle = "NameArt";
            this.bundledBackgrounds = EditorConfig.stickerTabIcons;
            this.defaultBackgrounds = AssetCatalog.visitingCardUrls;
            // Downloaded backgrounds live in a hidden .visitingCard folder under the app's storage
            // folder.
            this.backgroundDirPath = EditorConfig.getStoragePath(getApplicationContext()) + "/" + EditorConfig.appName + "/.visitingCard";
            this.backgroundDir = new File(this.backgroundDirPath);
            if (!this.backgroundDir.exists()) {
                this.backgroundDir.mkdirs();
            }
            // Only names ending in .jpg are listed; list returns null when the folder cannot be
            // read, and the check below treats that like an empty folder.
            this.backgroundFiles = this.backgroundDir.list((dir, name) -> VisitingCardActivity.isJpgFile(dir, name));
            this.backgroundItems.clear();

            // Bundled backgrounds come first, their resource ids stored as text paths with no
            // download needed.
            for (Integer resId : this.bundledBackgrounds) {
                ArtItem item = new ArtItem();
                item.setPath(String.valueOf(resId));
                item.setCategory(this.backgroundTitle);
                item.setDownloadRequired(false);
                this.backgroundItems.add(item);
            }
            String[] strArr = this.backgroundFiles;
            // With no local files every catalog background needs a download.
            if (strArr == null || strArr.length == 0) {
                for (String str : this.defaultBackgrounds) {
                    ArtItem item2 = new ArtItem();
                    item2.setPath(str);
                    item2.setCategory(this.backgroundTitle);
                    item2.setDownloadRequired(true);
                    this.backgroundItems.add(item2);
                }
            } else {
                // A background that is already on disk is used from there instead of being downloaded
                boolean isFound = false;
                for (String str2 : this.defaultBackgrounds) {
                    for (String str3 : this.backgroundFiles) {
                        // Takes the sixth slash-separated segment (index 5) of the catalog entry
                        // and checks whether it ends with a local file name: for
                        // a/b/c/d/e/card.jpg the segment is card.jpg, which matches a local
                        // card.jpg. An entry with fewer than six segments throws, and the catch
                        // ends the list there.
                        if (str2.split("/")[5].endsWith(str3)) {
                            ArtItem item3 = new ArtItem();
                            item3.setPath(this.backgroundDir.getAbsolutePath() + "/" + str3);
                            item3.setCategory(this.backgroundTitle);
                            item3.setDownloadRequired(false);
                            this.backgroundItems.add(item3);
                            isFound = true;
                            break;
                        }
                    }
                    // Unmatched entries are added as remote, and isFound is reset after each
                    // catalog entry so the next one starts unmatched.
                    if (!isFound) {
                        ArtItem item4 = new ArtItem();
                        item4.setPath(str2);
                        item4.setCategory(this.backgroundTitle);
                        item4.setDownloadRequired(true);
                        this.backgroundItems.add(item4);
                    } else {
                        isFound = false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The font list is rebuilt from scratch from a hidden .nameArtPresetFonts folder.
            this.presetFonts.clear();
            String fontDirPath = EditorConfig.getStoragePath(getApplicationContext()) + "/" + EditorConfig.appName + "/.nameArtPresetFonts";

            this.presetFontDir = new File(fontDirPath);
            if (!this.presetFontDir.exists()) {
                this.presetFontDir.mkdirs();
            }

            // Bundled fonts come first, marked offline; their positions line up with
            // presetFontFiles for 0 and 1 and with the on-disk names for later ones.
            for (Integer thumbnail : AssetCatalog.integerIdsTenth) {
                ArtItem fontItem = new ArtItem();
                fontItem.setPreviewRes(thumbnail);
                fontItem.setFontPath("offline");
                fontItem.setDownloadRequired(false);
                this.presetFonts.add(fontItem);
            }
            File[] fontFiles = this.presetFontDir.listFiles();
            // listFiles returns null when the folder cannot be listed; requireNonNull turns that
            // into an exception that skips the rest of this block, including defaultBitmap.
            Objects.requireNonNull(fontFiles);
            if (fontFiles.length == 0) {
                for (int i = 0; i < AssetCatalog.fontCatalogUrls.length; i++) {
                    ArtItem item6 = new ArtItem();
                    item6.setPreviewRes(AssetCatalog.integerIdsEleventh[i]);
                    item6.setFontPath(AssetCatalog.fontCatalogUrls[i]);
                    item6.setDownloadRequired(true);
                    this.presetFonts.add(item6);
                }
            } else {
                File[] fonts = this.presetFontDir.listFiles();
                boolean isFound = false;
                // Each catalog font is matched against local files by exact name, the URL's last
                // segment, which is the name FontDownloadTask saves under; unmatched fonts are
                // added as needing a download.
                for (int i = 0; i < AssetCatalog.fontCatalogUrls.length; i++) {
                    if (fonts != null) {
                        for (File font : fonts) {
                            String fontUrl = AssetCatalog.fontCatalogUrls[i];
                            String fontFileName = fontUrl.substring(fontUrl.lastIndexOf("/") + 1);
                            if (font.getAbsolutePath().substring(font.getAbsolutePath().lastIndexOf("/") + 1).equals(fontFileName)) {
                                ArtItem item7 = new ArtItem();
                                item7.setPreviewRes(AssetCatalog.integerIdsEleventh[i]);
                                item7.setFontPath("offline");
                                item7.setDownloadRequired(false);
                                this.presetFonts.add(item7);
                                isFound = true;
                                break;
                            }
                        }
                    }
                    if (!isFound) {
                        ArtItem item8 = new ArtItem();
                        item8.setPreviewRes(AssetCatalog.integerIdsEleventh[i]);
                        item8.setFontPath(AssetCatalog.fontCatalogUrls[i]);
                        item8.setDownloadRequired(true);
                        this.presetFonts.add(item8);
                    } else {
                        isFound = false;
                    }
                }
            }

            this.canvasLayoutParams = new RelativeLayout.LayoutParams(-1, -1);

            // visitingData follows the same rule as the background list: no slash means a resource
            // id as text.
            if (!this.visitingData.getPath().contains("/")) {
                this.defaultBitmap = BitmapLoader.decodeResource(getApplicationContext(), Integer.parseInt(this.visitingData.getPath()));
                return "";
            }
            this.defaultBitmap = BitmapLoader.decodeFile(this.visitingData.getPath());
            return "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * A one-item stream of an empty string; each loader maps that item to its work, so the work
     * runs once per subscription on the scheduler given to subscribeOn.
     */
    private Observable createSource() {
        return Observable.just("");
    }

    /**
     * Decodes the cropped photo on an io thread and adds it to the canvas in onComplete, which
     * comes after onNext on the main thread; an error is dropped and nothing is added.
     */
    private void loadCroppedBitmap() {
        try {
            this.disposables.add((Disposable) createSource().map(s -> decodeCroppedBitmap((String) s)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver() {

                @Override
                public void onComplete() {
                    try {
                        VisitingCardActivity.this.setupEditorBitmap(VisitingCardActivity.this.croppedBitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                protected void onStart() {
                    super.onStart();
                }

                public void onPathLoaded(String str) {
                }

                @Override
                public void onNext(Object result) {
                    onPathLoaded((String) result);
                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String decodeCroppedBitmap(String string) {
        try {
            this.croppedBitmap = BitmapLoader.decodeFile(this.croppedImagePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Adds the photo as a BitmapSticker to editorCanvas and installs its listener; each new crop
     * adds one more item and installs a new listener with the same behavior. A deselect on the
     * canvas takes the image sticker out of edit mode, and a tap on a canvas item clears text and
     * image selection.
     */
    private void setupEditorBitmap(Bitmap inputBitmap) {
        try {
            BitmapSticker defaultSticker = new BitmapSticker(inputBitmap);
            this.editorCanvas.addItem(defaultSticker);
            this.editorCanvas.setOnCanvasListener(new StickerCanvasView.OnCanvasListener() {
                @Override
                public void onStickerAdded(StickerItem sticker) {
                }

                @Override
                public void onStickerDeselected(StickerItem sticker) {
                    if (VisitingCardActivity.this.selectedSticker != null) {
                        VisitingCardActivity.this.selectedSticker.setInEdit(false);
                    }
                    if (VisitingCardActivity.this.stickerOptionsPanel.getVisibility() == View.VISIBLE) {
                        VisitingCardActivity.this.stickerOptionsPanel.startAnimation(VisitingCardActivity.this.slideOutAnimation);
                        VisitingCardActivity.this.stickerOptionsPanel.setVisibility(View.INVISIBLE);
                        VisitingCardActivity.this.stickerColorSeekBar.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onCanvasReset() {
                }

                @Override
                public void onDragEnd(StickerItem sticker) {
                }

                @Override
                public void onRotateStart(StickerItem sticker) {
                }

                @Override
                public void onRotateEnd(StickerItem sticker) {
                }

                @Override
                public void onScaleStart(StickerItem sticker) {
                }

                @Override
                public void onScaleEnd(StickerItem sticker) {
                }

                @Override
                public void onStickerTapped(StickerItem sticker) {
                    VisitingCardActivity.this.clearStickerBorders();
                    if (VisitingCardActivity.this.textOptionsPanel.getVisibility() == View.VISIBLE) {
                        VisitingCardActivity.this.textOptionsPanel.startAnimation(VisitingCardActivity.this.slideOutAnimation);
                        VisitingCardActivity.this.textOptionsPanel.setVisibility(4);
                        VisitingCardActivity.this.toolPanel.setVisibility(View.VISIBLE);
                        VisitingCardActivity.this.toolPanel.startAnimation(VisitingCardActivity.this.slideInAnimation);
                    }
                    if (VisitingCardActivity.this.selectedSticker != null) {
                        VisitingCardActivity.this.selectedSticker.setInEdit(false);
                    }
                    if (VisitingCardActivity.this.stickerOptionsPanel.getVisibility() == View.VISIBLE) {
                        VisitingCardActivity.this.stickerOptionsPanel.startAnimation(VisitingCardActivity.this.slideOutAnimation);
                        VisitingCardActivity.this.stickerOptionsPanel.setVisibility(View.INVISIBLE);
                        VisitingCardActivity.this.stickerColorSeekBar.setVisibility(View.INVISIBLE);
                    }
                    // bringToFront puts the canvas last in stickerLayer, drawn above the other
                    // stickers; a later onViewSelected or onChanged moves its own sticker in front
                    // again.
                    VisitingCardActivity.this.editorCanvas.bringToFront();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the symbol, line, logo and background lists four-column grids and attaches the three
     * sticker adapters; the background adapter is attached by the caller right after. The
     * container gets three panel heights: on a 1080 px wide screen panelHeight is (int)(360 /
     * 1.75) = 205, so it is 615 px tall.
     */
    private void setupRecyclers(int panelHeight) {
        GridLayoutManagerWrapper gridLayoutManager = new GridLayoutManagerWrapper(getApplicationContext(), 4);
        GridLayoutManagerWrapper gridLayoutManager1 = new GridLayoutManagerWrapper(getApplicationContext(), 4);
        GridLayoutManagerWrapper gridLayoutManager2 = new GridLayoutManagerWrapper(getApplicationContext(), 4);
        GridLayoutManagerWrapper gridLayoutManager3 = new GridLayoutManagerWrapper(getApplicationContext(), 4);
        this.backgroundList.setHasFixedSize(true);
        this.backgroundList.setLayoutManager(gridLayoutManager);
        this.symbolList.setHasFixedSize(true);
        this.symbolList.setLayoutManager(gridLayoutManager1);
        this.symbolList.setAdapter(this.symbolAdapter);
        this.lineList.setHasFixedSize(true);
        this.lineList.setLayoutManager(gridLayoutManager2);
        this.lineList.setAdapter(this.lineAdapter);
        this.logoList.setHasFixedSize(true);
        this.logoList.setLayoutManager(gridLayoutManager3);
        this.logoList.setAdapter(this.logoAdapter);
        this.panelContainer.getLayoutParams().height = panelHeight * 3;
    }

    /**
     * Each back press clears selections and closes one layer, checked in order: the background
     * list, then the sticker panel, then the text options, bringing back the tool panel. When none
     * is open it finishes with RESULT_OK (-1) and downloadedItems under download_item_list.
     */
    @Override
    public void onBackPressed() {
        clearStickerBorders();
        resetEditState();
        if (this.backgroundList.getVisibility() == 0) {
            this.backgroundList.startAnimation(this.slideOutAnimation);
            this.backgroundList.setVisibility(View.GONE);
        } else if (this.stickerPanel.getVisibility() == View.VISIBLE) {
            this.stickerPanel.startAnimation(this.slideOutAnimation);
            this.stickerPanel.setVisibility(View.GONE);
        } else if (this.textOptionsPanel.getVisibility() == View.VISIBLE) {
            this.textOptionsPanel.startAnimation(this.slideOutAnimation);
            this.textOptionsPanel.setVisibility(4);
            this.toolPanel.setVisibility(View.VISIBLE);
            this.toolPanel.startAnimation(this.slideInAnimation);
        } else {
            Intent intent = new Intent();
            intent.putExtra("download_item_list", this.downloadedItems);
            setResult(-1, intent);
            finish();
        }
    }

    /**
     * Binds the views by id and reads visitingData, then hands all loading and wiring to
     * initEditor; fields set in initEditor's onComplete are still null when onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityVisitingCard);
        try {
            this.canvasContainer = (RelativeLayout) findViewById(ViewIds.canvasContainer);
            this.panelContainer = (RelativeLayout) findViewById(ViewIds.panelContainer);
            this.backgroundList = (RecyclerView) findViewById(ViewIds.backgroundList);
            this.symbolList = (RecyclerView) findViewById(ViewIds.symbolList);
            this.lineList = (RecyclerView) findViewById(ViewIds.lineList);
            this.logoList = (RecyclerView) findViewById(ViewIds.logoList);
            this.stickerScaleSeekBar = (SeekBar) findViewById(ViewIds.scaleSeekBar);
            this.stickerAlphaSeekBar = (SeekBar) findViewById(ViewIds.alphaSeekBar);
            this.stickerPanel = (RelativeLayout) findViewById(ViewIds.stickerPanel);
            this.textLogoPanel = (LinearLayout) findViewById(ViewIds.textLogoPanel);
            this.saveButton = (ImageButton) findViewById(ViewIds.saveButton);
            this.progressDialog = new ProgressDialog(this);
            this.toolPanel = (LinearLayout) findViewById(ViewIds.toolPanel);
            this.tabPager = (ViewPager) findViewById(ViewIds.logoPager);
            this.textLogoTabs = (TabLayout) findViewById(ViewIds.logoTabs);
            this.stickerLayer = (RelativeLayout) findViewById(ViewIds.stickerLayer);
            this.stickerOptionsPanel = (LinearLayout) findViewById(ViewIds.stickerOptionsPanel);
            // The photo canvas is created here but joins stickerLayer only in onComplete.
            this.editorCanvas = new StickerCanvasView(this);
            this.editorCanvas.setInteractive(false);
            this.editorCanvas.setContext(this);
            this.categoryList = (RecyclerView) findViewById(ViewIds.categoryList);
            this.categoryNames = new String[]{this.context.getResources().getString(StringRes.labelBackgrounds), this.context.getResources().getString(StringRes.labelPhoto), this.context.getResources().getString(StringRes.labelText), this.context.getResources().getString(StringRes.labelSymbols), this.context.getResources().getString(StringRes.labelLines), this.context.getResources().getString(StringRes.labelLogos), this.context.getResources().getString(StringRes.labelTextLogos)};

            // The card's width-to-height ratio, used by initEditor to size the card and the
            // panels.
            this.density = 1.75f;

            // A saved state wins after recreation, so the background chosen last, written by
            // onSaveInstanceState, is restored instead of the one in the intent.
            if (savedInstanceState == null) {
                this.visitingData = (ArtItem) getIntent().getSerializableExtra("visiting_data");
            } else {
                this.visitingData = (ArtItem) savedInstanceState.getSerializable("visiting_data");
            }

            this.textOptionsPanel = (LinearLayout) findViewById(ViewIds.textOptionsPanel);
            this.gradientSelector = findViewById(ViewIds.gradientSelector);
            this.colorSelector = findViewById(ViewIds.colorSelector);
            this.fontSelector = findViewById(ViewIds.fontSelector);
            this.shadowSelector = findViewById(ViewIds.shadowSelector);
            this.rotateSelector = findViewById(ViewIds.rotateSelector);
            this.rotateTabButton = (LinearLayout) findViewById(ViewIds.rotateTab);
            this.gradientTabButton = (LinearLayout) findViewById(ViewIds.gradientTab);
            this.shadowTabButton = (LinearLayout) findViewById(ViewIds.shadowTab);
            this.fontTabButton = (LinearLayout) findViewById(ViewIds.fontTab);
            this.colorTabButton = (LinearLayout) findViewById(ViewIds.colorTab);
            this.fontList = (RecyclerView) findViewById(ViewIds.fontList);
            this.gradientList = (RecyclerView) findViewById(ViewIds.gradientList);
            this.colorPanel = (LinearLayout) findViewById(ViewIds.colorPanel);
            this.rotatePanel = (RelativeLayout) findViewById(ViewIds.rotatePanel);
            this.shadowPanel = (RelativeLayout) findViewById(ViewIds.shadowPanel);
            this.rotateXSeekBar = (SeekBar) findViewById(ViewIds.rotateXSeekBar);
            this.rotateYSeekBar = (SeekBar) findViewById(ViewIds.rotateYSeekBar);
            this.resetRotationButton = (LinearLayout) findViewById(ViewIds.resetRotation);
            this.textColorSeekBar = (ColorPickerSeekBar) findViewById(ViewIds.textColorSeekBar);
            this.stickerColorSeekBar = (ColorPickerSeekBar) findViewById(ViewIds.stickerColorSeekBar);
            this.shadowSeekBar = (DiscreteSeekBar) findViewById(ViewIds.shadowSeekBar);
            this.shadowColorSeekBar = (ColorPickerSeekBar) findViewById(ViewIds.shadowColorSeekBar);
            initEditor();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a non-cancelable progress dialog, runs loadEditorData on an io thread and, in
     * onComplete on the main thread, builds the rest of the screen and dismisses the dialog.
     */
    private void initEditor() {
        try {
            Dialog dialog = this.progressDialog;
            if (dialog != null && !dialog.isShowing()) {
                this.progressDialog.setMessage(this.context.getResources().getString(StringRes.pleaseWait));
                this.progressDialog.setCancelable(false);
                this.progressDialog.setCanceledOnTouchOutside(false);
                this.progressDialog.show();
            }
            // The map step does all the loading; onNext and onLoaded carry only the empty string,
            // and all set-up waits for onComplete.
            this.disposables.add((Disposable) createSource().map(s -> loadEditorData((String) s)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver() {

                public void onLoaded(String str) {
                }

                @Override
                public void onComplete() {
                    try {
                        // Four columns, orientation 1 (VERTICAL), not reversed.
                        GridLayoutManager layoutManager = new GridLayoutManager(VisitingCardActivity.this, 4, 1, false);
                        VisitingCardActivity.this.gradientList.setLayoutManager(layoutManager);
                        VisitingCardActivity.this.gradientAdapter = VisitingCardActivity.this.new GradientAdapter(VisitingCardActivity.this);
                        VisitingCardActivity.this.gradientList.setAdapter(VisitingCardActivity.this.gradientAdapter);
                        // requestWindowFeature(1) is FEATURE_NO_TITLE, ColorDrawable(0) makes the
                        // window background transparent and gravity 17 is CENTER;
                        // setCancelable(false) is why onDialogKey handles the back key.
                        VisitingCardActivity.this.textDialog = new Dialog(VisitingCardActivity.this);
                        VisitingCardActivity.this.textDialog.requestWindowFeature(1);
                        VisitingCardActivity.this.textDialog.setContentView(LayoutIds.textDialog);
                        VisitingCardActivity.this.textDialog.setCancelable(false);
                        VisitingCardActivity.this.textDialog.setOnKeyListener((dialog, keyCode, event) -> VisitingCardActivity.this.onDialogKey(dialog, keyCode, event));
                        Window window = VisitingCardActivity.this.textDialog.getWindow();
                        Objects.requireNonNull(window);
                        window.setBackgroundDrawable(new ColorDrawable(0));
                        VisitingCardActivity.this.textDialog.getWindow().setGravity(17);
                        // These views exist only inside the dialog layout, so they are looked up
                        // on the dialog, not the activity.
                        VisitingCardActivity.this.textEditor = (EditTextBackEvent) VisitingCardActivity.this.textDialog.findViewById(ViewIds.editText);
                        VisitingCardActivity.this.doneButton = (CardView) VisitingCardActivity.this.textDialog.findViewById(ViewIds.doneCard);
                        VisitingCardActivity.this.cancelButton = (CardView) VisitingCardActivity.this.textDialog.findViewById(ViewIds.cancelCard);
                        VisitingCardActivity.this.closeButton = (AppCompatImageView) VisitingCardActivity.this.textDialog.findViewById(ViewIds.closeImage);
                        // The one shared OverlayManager that addTextSticker and applyTextInfo
                        // fill.
                        VisitingCardActivity.this.textInfo = new OverlayManager();
                        VisitingCardActivity.this.slideInAnimation = AnimationUtils.loadAnimation(VisitingCardActivity.this.getApplicationContext(), AnimRes.slideIn);
                        VisitingCardActivity.this.slideOutAnimation = AnimationUtils.loadAnimation(VisitingCardActivity.this.getApplicationContext(), AnimRes.slideOut);
                        VisitingCardActivity.this.backgroundAdapter = VisitingCardActivity.this.new BackgroundAdapter();
                        // Once linked, the TabLayout follows the pager's adapter, so the four tabs
                        // exist after setupViewPager sets it and initTabTitles can label them.
                        VisitingCardActivity.this.textLogoTabs.setupWithViewPager(VisitingCardActivity.this.tabPager);
                        VisitingCardActivity.this.setupViewPager(VisitingCardActivity.this.tabPager);
                        VisitingCardActivity.this.initTabTitles();
                        VisitingCardActivity.this.symbolAdapter = new ResourceGridAdapter(VisitingCardActivity.this, EditorConfig.MenuTab.STICKERS, AssetCatalog.symbols);
                        VisitingCardActivity.this.lineAdapter = new ResourceGridAdapter(VisitingCardActivity.this, EditorConfig.MenuTab.LINES, AssetCatalog.lines);
                        VisitingCardActivity.this.logoAdapter = new ResourceGridAdapter(VisitingCardActivity.this, EditorConfig.MenuTab.LOGOS, AssetCatalog.logos);
                        // The listener argument is null and the two flags are false and true; the
                        // category bar gets the shared colors and labels.
                        VisitingCardActivity.this.categoryAdapter = VisitingCardActivity.this.new CategoryAdapter(VisitingCardActivity.this, VisitingCardActivity.this.categoryIcons, VisitingCardActivity.this.textColors, EditorConfig.LayoutSection.MAINLAYOUT, VisitingCardActivity.this.categoryNames, null, false, true);
                        if (VisitingCardActivity.this.progressDialog != null && VisitingCardActivity.this.progressDialog.isShowing()) {
                            VisitingCardActivity.this.progressDialog.dismiss();
                        }
                        // editorCanvas joins stickerLayer as a full-size child only now, after
                        // canvasLayoutParams was built on the io thread.
                        VisitingCardActivity.this.editorCanvas.setLayoutParams(VisitingCardActivity.this.canvasLayoutParams);
                        VisitingCardActivity.this.stickerLayer.addView(VisitingCardActivity.this.editorCanvas);
                        DisplayMetrics displayMetrics = VisitingCardActivity.this.getResources().getDisplayMetrics();
                        // widthPixels / 3 is integer division before dividing by the ratio: 1080
                        // gives 360 and then 205.
                        int panelHeight = (int) (displayMetrics.widthPixels / 3 / VisitingCardActivity.this.density);
                        // The card keeps its aspect ratio and fits into the space above the tool panel
                        int canvasHeight = displayMetrics.heightPixels - VisitingCardActivity.this.toolPanel.getMeasuredHeight();
                        int canvasWidth = displayMetrics.widthPixels;
                        int convertWidth = (int) (canvasHeight * VisitingCardActivity.this.density);
                        // For a 1080 by 2340 screen with a 200 px tool panel the height is 2140
                        // and the width at 1.75 would be 3745, above 1080, so the card becomes
                        // 1080 wide and (int)(1080 / 1.75) = 617 tall.
                        if (convertWidth > canvasWidth) {
                            convertWidth = canvasWidth;
                            canvasHeight = (int) (canvasWidth / VisitingCardActivity.this.density);
                        }
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(convertWidth, canvasHeight);
                        lp.addRule(13);
                        VisitingCardActivity.this.canvasContainer.setLayoutParams(lp);
                        // The card is the editing area that new texts are placed in.
                        EditorConfig.targetWidth = convertWidth;
                        EditorConfig.targetHeight = canvasHeight;
                        // Both ratios are set to 1 next to the card size.
                        EditorConfig.ratioWidth = 1;
                        EditorConfig.ratioHeight = 1;
                        // The background adapter is attached after setupRecyclers has given the
                        // list its layout manager.
                        VisitingCardActivity.this.setupRecyclers(panelHeight);
                        VisitingCardActivity.this.backgroundList.setAdapter(VisitingCardActivity.this.backgroundAdapter);
                        VisitingCardActivity.this.canvasContainer.setBackgroundColor(VisitingCardActivity.this.getResources().getColor(ColorRes.canvasBackground));
                        // defaultBitmap, decoded from visitingData on the io thread, becomes the
                        // starting background.
                        VisitingCardActivity.this.canvasContainer.setBackgroundDrawable(new BitmapDrawable(VisitingCardActivity.this.defaultBitmap));
                        // Orientation 0 is HORIZONTAL, so the category bar scrolls sideways.
                        VisitingCardActivity.this.categoryList.setLayoutManager(new LinearLayoutManager(VisitingCardActivity.this, 0, false));
                        VisitingCardActivity.this.categoryList.setAdapter(VisitingCardActivity.this.categoryAdapter);
                        // A tap on the card outside any sticker clears selection and brings back
                        // the tool panel.
                        VisitingCardActivity.this.canvasContainer.setOnClickListener(v -> VisitingCardActivity.this.showCategoryPanel(v));
                        // Scale bar 0 to 50, the range selectSticker maps a sticker's scale into
                        // by multiplying by 50.
                        VisitingCardActivity.this.stickerScaleSeekBar.setMax(50);
                        VisitingCardActivity.this.stickerScaleSeekBar.setProgress(0);
                        VisitingCardActivity.this.stickerScaleSeekBar.invalidate();
                        VisitingCardActivity.this.stickerScaleSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {
                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                            }

                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                try {
                                    // Moving the bar before any image sticker is selected does
                                    // nothing.
                                    if (VisitingCardActivity.this.selectedSticker != null) {
                                        VisitingCardActivity.this.selectedSticker.applyScale(progress);
                                        VisitingCardActivity.this.selectedSticker.invalidate();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        // Alpha bar 0 to 255, starting fully opaque; its listener writes the bar's
                        // value into the selected sticker's alpha field.
                        VisitingCardActivity.this.stickerAlphaSeekBar.setMax(255);
                        VisitingCardActivity.this.stickerAlphaSeekBar.setProgress(255);
                        VisitingCardActivity.this.stickerAlphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {
                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                            }

                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                try {
                                    VisitingCardActivity.this.selectedSticker.alpha = VisitingCardActivity.this.stickerAlphaSeekBar.getProgress();
                                    VisitingCardActivity.this.selectedSticker.invalidate();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        // Sticker color bar with max 1791 and the same starting value; its
                        // listener stores the picked color as the sticker's color filter and the
                        // bar position in paintFlags, which selectSticker and onChanged read back
                        // into the bar.
                        VisitingCardActivity.this.stickerColorSeekBar.setMax(1791);
                        VisitingCardActivity.this.stickerColorSeekBar.setProgress(1791);
                        VisitingCardActivity.this.stickerColorSeekBar.setOnColorSeekBarChangeListener(new ColorPickerSeekBar.OnColorSeekBarChangeListener() {
                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {
                            }


                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                            }

                            @Override
                            public void onColorChanged(SeekBar seekBar, int color, boolean fromUser) {
                                try {
                                    VisitingCardActivity.this.selectedSticker.colorFilterColor = color;
                                    VisitingCardActivity.this.selectedSticker.paintFlags = seekBar.getProgress();
                                    VisitingCardActivity.this.selectedSticker.invalidate();
                                } catch (Exception e) {
                                    try {
                                        e.printStackTrace();
                                    } catch (Exception e2) {
                                        e2.printStackTrace();
                                    }
                                }
                            }
                        });
                        VisitingCardActivity.this.textCard = (CardView) VisitingCardActivity.this.textDialog.findViewById(ViewIds.textCard);
                        // The activity receives the editor's back events through onBack.
                        VisitingCardActivity.this.textEditor.setKeyEvent(VisitingCardActivity.this);
                        VisitingCardActivity.this.textEditor.setCursorVisible(false);
                        VisitingCardActivity.this.textEditor.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                // Keeps textInput equal to the editor content after every change,
                                // for the blank check in confirmText.
                                VisitingCardActivity visitingCardActivity = VisitingCardActivity.this;
                                Editable text = visitingCardActivity.textEditor.getText();
                                Objects.requireNonNull(text);
                                visitingCardActivity.textInput = text.toString();
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                            }
                        });
                        // Both text color bars get max 1791, the same range as the sticker color
                        // bar.
                        VisitingCardActivity.this.textColorSeekBar.setMax(1791);
                        VisitingCardActivity.this.shadowColorSeekBar.setMax(1791);
                        VisitingCardActivity.this.textColorSeekBar.setOnColorSeekBarChangeListener(new ColorPickerSeekBar.OnColorSeekBarChangeListener() {
                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {
                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                            }

                            @Override
                            public void onColorChanged(SeekBar seekBar, int color, boolean fromUser) {
                                try {
                                    // Switches each bordered text sticker to a solid color fill
                                    // and records the bar position on it and in textColorProgress.
                                    int childCount = VisitingCardActivity.this.stickerLayer.getChildCount();
                                    for (int i = 0; i < childCount; i++) {
                                        View childAt = VisitingCardActivity.this.stickerLayer.getChildAt(i);
                                        if ((childAt instanceof EditableStickerView) && ((EditableStickerView) childAt).getBorderVisibility()) {
                                            ((EditableStickerView) childAt).setFillType("color");
                                            ((EditableStickerView) childAt).setGradientPosition(VisitingCardActivity.this.gradientPosition);
                                            ((EditableStickerView) childAt).setTextColor(color);
                                            ((EditableStickerView) childAt).setTextColorSeekBarProgress(seekBar.getProgress());
                                            VisitingCardActivity.this.textColorProgress = seekBar.getProgress();
                                            // The sticker received the current gradientPosition
                                            // before the field is reset to -1, and the grid is
                                            // rebound so no swatch stays marked.
                                            VisitingCardActivity.this.gradientPosition = -1;
                                            VisitingCardActivity.this.gradientAdapter.notifyItemChanged(VisitingCardActivity.this.gradientPosition);
                                            VisitingCardActivity.this.gradientAdapter.notifyDataSetChanged();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        VisitingCardActivity.this.shadowColorSeekBar.setOnColorSeekBarChangeListener(new ColorPickerSeekBar.OnColorSeekBarChangeListener() {
                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {
                            }


                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                            }

                            @Override
                            public void onColorChanged(SeekBar seekBar, int color, boolean fromUser) {
                                try {
                                    // Applies the picked shadow color to each bordered text
                                    // sticker and records the bar position on it and in
                                    // shadowColorProgress for restoreTextState.
                                    int childCount = VisitingCardActivity.this.stickerLayer.getChildCount();
                                    for (int i = 0; i < childCount; i++) {
                                        View childAt = VisitingCardActivity.this.stickerLayer.getChildAt(i);
                                        if ((childAt instanceof EditableStickerView) && ((EditableStickerView) childAt).getBorderVisibility()) {
                                            ((EditableStickerView) childAt).setTextShadowColor(color);
                                            ((EditableStickerView) childAt).setTextShadowColorSeekBarProgress(seekBar.getProgress());
                                            VisitingCardActivity.this.shadowColorProgress = seekBar.getProgress();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        VisitingCardActivity.this.rotateYSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {
                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                            }

                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                try {
                                    // Progress 180 maps to 0 and any other p to p minus 180, so 90
                                    // gives -90 and 300 gives 120; the value goes to every
                                    // bordered text sticker and into rotationY.
                                    int rotation = progress == 180 ? 0 : progress - 180;
                                    int childCount = VisitingCardActivity.this.stickerLayer.getChildCount();
                                    for (int i = 0; i < childCount; i++) {
                                        View childAt = VisitingCardActivity.this.stickerLayer.getChildAt(i);
                                        if ((childAt instanceof EditableStickerView) && ((EditableStickerView) childAt).getBorderVisibility()) {
                                            VisitingCardActivity.this.rotationY = rotation;
                                            ((EditableStickerView) childAt).setRotationY(rotation);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        VisitingCardActivity.this.rotateXSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {
                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                            }

                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                // Same mapping as the Y bar, applied to rotationX and the bordered
                                // stickers' X rotation.
                                int rotation = progress == 180 ? 0 : progress - 180;
                                int childCount = VisitingCardActivity.this.stickerLayer.getChildCount();
                                for (int i = 0; i < childCount; i++) {
                                    View childAt = VisitingCardActivity.this.stickerLayer.getChildAt(i);
                                    if (childAt instanceof EditableStickerView) {
                                        final EditableStickerView stickerView = (EditableStickerView) childAt;
                                        if (stickerView.getBorderVisibility()) {
                                            VisitingCardActivity.this.rotationX = rotation;
                                            stickerView.setRotationX(rotation);
                                        }
                                    }
                                }
                            }
                        });
                        VisitingCardActivity.this.shadowSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                            @Override
                            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
                            }

                            @Override
                            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                                try {
                                    int childCount = VisitingCardActivity.this.stickerLayer.getChildCount();
                                    for (int i = 0; i < childCount; i++) {
                                        View childAt = VisitingCardActivity.this.stickerLayer.getChildAt(i);
                                        if ((childAt instanceof EditableStickerView) && ((EditableStickerView) childAt).getBorderVisibility()) {
                                            // The bar value divided by 10 is kept in
                                            // shadowProgress and the sticker gets its integer
                                            // part: 37 keeps 3.7 and applies 3.
                                            VisitingCardActivity.this.shadowProgress = value / 10.0f;
                                            ((EditableStickerView) childAt).setTextShadowProg((int) VisitingCardActivity.this.shadowProgress);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
                            }
                        });
                        // The five text option tabs and the rotation reset button are wired only
                        // here, after the panels and bars they touch have been set up.
                        VisitingCardActivity.this.shadowTabButton.setOnClickListener(v -> VisitingCardActivity.this.onShadowTab(v));
                        VisitingCardActivity.this.gradientTabButton.setOnClickListener(v -> VisitingCardActivity.this.onGradientTab(v));
                        VisitingCardActivity.this.fontTabButton.setOnClickListener(v -> VisitingCardActivity.this.onFontTab(v));
                        VisitingCardActivity.this.colorTabButton.setOnClickListener(v -> VisitingCardActivity.this.onColorTab(v));
                        VisitingCardActivity.this.rotateTabButton.setOnClickListener(v -> VisitingCardActivity.this.onRotateTab(v));
                        VisitingCardActivity.this.resetRotationButton.setOnClickListener(v -> VisitingCardActivity.this.resetRotation(v));
                        // The press animation whose end triggers the capture and save.
                        VisitingCardActivity.this.saveAnimation = AnimationUtils.loadAnimation(VisitingCardActivity.this.getApplicationContext(), AnimRes.buttonPress);
                        VisitingCardActivity.this.doneButton.setOnClickListener(v -> VisitingCardActivity.this.confirmText(v));
                        VisitingCardActivity.this.cancelButton.setOnClickListener(v -> VisitingCardActivity.this.cancelText(v));
                        VisitingCardActivity.this.closeButton.setOnClickListener(v -> VisitingCardActivity.this.onEditCancel(v));
                        VisitingCardActivity.this.saveButton.setOnClickListener(v -> VisitingCardActivity.this.animateSaveButton(v));
                        VisitingCardActivity.this.saveAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                try {
                                    // Captures the card container when the press animation ends; a
                                    // null capture skips the save, otherwise the timestamp is
                                    // taken and shareCard writes and shares the image.
                                    VisitingCardActivity.this.shareBitmap = VisitingCardActivity.this.captureView(VisitingCardActivity.this.canvasContainer);
                                    if (VisitingCardActivity.this.shareBitmap != null) {
                                        try {
                                            VisitingCardActivity.this.shareTimestamp = System.currentTimeMillis();
                                            VisitingCardActivity.this.shareCard();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e3) {
                        try {
                            e3.printStackTrace();
                        } catch (Exception e32) {
                            e32.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                protected void onStart() {
                    super.onStart();
                }

                @Override
                public void onNext(Object result) {
                    onLoaded((String) result);
                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Case-sensitive: names ending in .JPG or .jpeg are not listed, so such files count as not
     * downloaded.
     */
    private static boolean isJpgFile(File file, String fileName) {
        return fileName.endsWith(".jpg");
    }

    /**
     * Back or enter from the editor, whichever isEnterPressed reports, only drops focus and
     * cursor; the dialog stays open and the keyboard is not toggled.
     */
    @Override
    public void onBack(boolean isEnterPressed) {
        clearEditFocus();
    }

    /**
     * Clears focus and hides the cursor only when the editor is active, leaving its text in place.
     */
    private void clearEditFocus() {
        try {
            if (this.textEditor.hasFocus() || this.textEditor.isCursorVisible()) {
                View editor = this.textEditor;
                if (editor != null) {
                    editor.clearFocus();
                    this.textEditor.setCursorVisible(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes shareBitmap through saveCardImage on an io thread, then on the main thread hands a
     * non-null Uri to the app's task runner to open the share screen, or shows a save-failed
     * toast.
     */
    private void shareCard() {
        try {
            this.shareDisposables.add((Disposable) createSource().map(s -> saveCardImage((String) s)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver() {

                // A null Uri, passed in by onError, shows the save-failed toast.
                public void onUriReady(Uri uri) {
                    try {
                        if (uri != null) {
                            NameArtApplication.getInstance().getTaskRunner().run(() -> shareMedia(uri), 1);
                        } else {
                            Toast.makeText(VisitingCardActivity.this.getApplicationContext(), VisitingCardActivity.this.getString(StringRes.saveFailed), 0).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Wraps the Uri in a Media object named after shareTimestamp with .jpg appended
                // and opens ShareActivityMain with isFromCreations false.
                private void shareMedia(Uri uri) {
                    try {
                        Media media = new Media();
                        media.setPath(uri.toString());
                        media.setName(VisitingCardActivity.this.shareTimestamp + ".jpg");
                        media.setDateAdded(12L);
                        Intent intent = new Intent(VisitingCardActivity.this.getApplicationContext(), ShareActivityMain.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("media_object", media);
                        intent.putExtra("isFromCreations", false);
                        intent.putExtras(bundle);
                        VisitingCardActivity.this.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onComplete() {
                }

                @Override
                public void onError(Throwable e) {
                    // A save that returns no Uri ends here, as map passes no null on.
                    onUriReady(null);
                }

                @Override
                protected void onStart() {
                    super.onStart();
                }

                @Override
                public void onNext(Object result) {
                    onUriReady((Uri) result);
                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads shareBitmap and shareTimestamp on the io thread; both are set on the main thread
     * before shareCard subscribes, so this save sees the values of its own capture.
     */
    private Uri saveCardImage(String s) {
        return MediaStoreUtils.saveBitmap(getApplicationContext(), this.shareBitmap, this.shareTimestamp, this.shareDisposables);
    }

    /**
     * visitingData follows the last chosen background, so after recreation onCreate starts from
     * that background.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            outState.putSerializable("visiting_data", this.visitingData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * densityDpi / 160 gives pixels per dp and the product is truncated: 15 dp at 420 dpi is 15
     * times 2.625 = 39.375, which becomes 39.
     */
    public int dpToPx(float dp, Context context) {
        return (int) (dp * (context.getResources().getDisplayMetrics().densityDpi / 160.0f));
    }

    /**
     * Only RESULT_OK (-1) results are handled. Request 13 (gallery) passes image_uri on to
     * ShapeCropActivity as img_uri with request 14; request 14 (crop) stores final_result as
     * croppedImagePath and loads it into editorCanvas. A null data intent ends in the catch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == -1) {
            if (requestCode == 13) {
                try {
                    String imageUri = data.getStringExtra("image_uri");
                    Intent cropIntent = new Intent(this, ShapeCropActivity.class);
                    cropIntent.putExtra("img_uri", imageUri);
                    startActivityForResult(cropIntent, 14);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 14) {
                try {
                    this.croppedImagePath = data.getStringExtra("final_result");
                    loadCroppedBitmap();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

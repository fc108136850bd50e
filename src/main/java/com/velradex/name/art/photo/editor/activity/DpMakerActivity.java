package com.velradex.name.art.photo.editor.activity;

import android.animation.Animator;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.velradex.name.art.photo.editor.EditTextBackEvent;
import com.velradex.name.art.photo.editor.application.NameArtApplication;
import com.velradex.name.art.photo.editor.media.Media;
import com.velradex.name.art.photo.editor.seekBar.ColorPickerSeekBar;
import com.velradex.name.art.photo.editor.seekBar.DiscreteSeekBar;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

import adapter.EditorOptionAdapter;
import adapter.LayerPagerAdapter;
import app.resources.ActivityCallback;
import common.ColorListAdapter;
import common.DesignItem;
import app.resources.EditorCallback;
import app.resources.ResourceIds;
import app.resources.StickerView2;
import app.resources.StringRes;
import imaging.ImageHelper;
import mainthread.MainThreadScheduler;
import observer.ResultObserver;
import schedulers.BackgroundSchedulers;
import app.sticker.ui.StickerCategoryFragment;
import tasks.CancelChecker;
import tasks.CancelableTask;
import textsticker.EditableStickerView;
import textsticker.FontPickerDialog;
import textsticker.OverlayManager;

public class DpMakerActivity extends BaseActivity implements EditorOptionAdapter.OnMainItemListener, EditorOptionAdapter.OnFrameListener, EditableStickerView.StickerListener, EditorCallback, EditorOptionAdapter.OnDotListener, FontPickerDialog.ItemListener, ActivityCallback, StickerCategoryFragment.OnStickerClickListener, EditTextBackEvent.OnBackListener, Serializable {

    public static boolean isImageSaved;
    public static int frameNumber = 1;
    public static int selectedTemplate;
    public static float densityScale;
    public static int screenWidth;
    private int backgroundColor;
    private CardView textOptionsCard;
    private int frameIndex;
    private ColorListAdapter.SelectionListener colorListener;
    private View shadowPanel;
    private int frameCount;
    private ProgressDialog progressDialog;
    private CardView fontOptionsCard;
    private int stickerIndex;
    private boolean isLoading;
    private String selectedFontName;
    private CardView colorOptionsCard;
    LinearLayout mainMenuLayout;
    private int patternIndex;
    private boolean isBackPressed;
    Bitmap editedBitmap;
    private CardView rotationOptionsCard;
    private DesignItem selectedDesign;
    private CategoryAdapter categoryAdapter;
    private ImageView previewImage;
    private File outputFile;
    public ImageView mainImage;
    private File cacheFolder;
    private View fontPanel;
    private boolean isTextAdded;
    private int imageWidth;
    private View colorPanel;
    private View rotationPanel;
    private Dialog exitDialog;
    RelativeLayout rootLayout;
    private CardView textCard;
    private View opacityPanel;
    private ImageButton closeButton;
    private RelativeLayout bottomLinear;
    private int imageHeight;
    private View spacingPanel;
    private WeakReference contextRef;
    private RelativeLayout topLayout;
    private String selectedImagePath;
    private LinearLayout colorLayout;
    private Dialog downloadDialog;
    private Dialog textDialog;
    private String backgroundImagePath;
    private LinearLayout fontLayout;
    private String folderPath;
    private String savedFileName;
    float touchX;
    private boolean fromGallery;
    private LinearLayout shadowLayout;
    private EditTextBackEvent editText;
    float touchY;
    private String[] fontPaths;
    private LinearLayout rotationLayout;
    private boolean isKeyboardOpen;
    private RecyclerView colorRecycler;
    private String[] stickerPaths;
    private LinearLayout opacityLayout;
    private CardView doneCard;
    EditorOptionAdapter optionAdapter;
    private String fontFolderPath;
    private LinearLayout spacingLayout;
    private Matrix imageMatrix;
    String nameText;
    private AppCompatImageView selectedColorView;
    private StickerView2 currentSticker;
    private RecyclerView categoryListView;
    private boolean stickersLoaded;
    private String stickerFolderPath;
    private ColorPickerSeekBar colorSeekBar1;
    private String[] backgroundPaths;
    private DiscreteSeekBar sizeSeekBar;
    private ColorPickerSeekBar colorSeekBar2;
    private CardView backgroundCard;
    private RecyclerView fontRecycler;
    private Bitmap frameBitmap;
    private DisplayMetrics displayMetrics;
    private RecyclerView stickerRecycler;
    private long downloadId;
    private ViewPager2 stickerPager;
    private Integer[] colorList;
    private SeekBar brightnessSeekBar;
    private int pageIndex;
    private WeakReference activityRef;
    private String[] categoryTitles;
    private SeekBar contrastSeekBar;
    private int textureIndex;
    private WeakReference listenerRef;
    private String[] categoryIcons;
    private int colorSeekProgress;
    private Bitmap maskBitmap;
    private WeakReference callbackRef;
    FrameLayout frameContainer;
    private int lastSelectedIndex;
    private Bitmap stickerBitmap;
    private ConstraintLayout colorPanelLayout;
    FrameLayout imageContainer;
    private TemplateAdapter myTemplateAdapter;
    private String selectedCategory;
    private File stickerFolder;
    private float savedOpacity;
    private int categoryPosition;
    private SharedPreferences preferences;
    private File fontFolder;
    private String textValue;
    private String categoryName;
    private File backgroundFolder;
    private ThumbnailAdapter animalTabAdapter;
    private Bitmap croppedBitmap;
    private String selectedItemName;
    private boolean isFrameSelected;
    private int rotationY;
    private boolean isCropped;
    private boolean isFontDownloaded;
    private LayerPagerAdapter pagerAdapter;
    private int rotationX;
    private String templateUrl;
    private boolean isStickerDownloaded;
    Animator revealAnimator;
    private String[] framePaths;
    private Bitmap blurredBitmap;
    private boolean isBackgroundDownloaded;
    ImageView backgroundImage;
    private String frameFolderPath;
    private boolean hasBackground;
    private boolean isFrameDownloaded;
    ImageView frameImage;
    private File frameFolder;
    private int maskIndex;
    private boolean isPatternDownloaded;
    RelativeLayout containerLayout;
    private String patternFolderPath;
    private boolean maskLoaded;
    ConstraintLayout editorLayout;
    private TabLayout stickerTabs;
    private Bitmap originalBitmap;
    private boolean cloudLoaded;
    private RecyclerView patternRecycler;
    private ImageHelper imageHelper;
    private boolean birdAdded;
    private ImageView undoButton;
    private WeakReference viewRef;
    private boolean isSaving;
    private String[] patternPaths;
    private ImageView redoButton;
    private RelativeLayout canvasLayout2;
    private boolean isShareClicked;
    private Animation slideInAnimation;
    private DisplayMetrics displayMetrics2;
    private RelativeLayout overlayLayout;
    private boolean isPatternApplied;
    private Animation slideOutAnimation;
    private Dialog loadingDialog;
    private RelativeLayout stickerLayout;
    private boolean isFrameApplied;
    private Animation fadeAnimation;
    private CheckBox applyAllCheckBox;
    private DiscreteSeekBar opacitySeekBar2;
    private int currentIndex2;
    private LinearLayout toolbarLayout;
    private Button doneButton;
    private int stickerCount;
    private int tabPosition;
    String imagePath;
    private Typeface designFont;
    private int selectedColor;
    private int frameColor;
    private File outputFolder;
    private TextView titleText;
    private ImageView anchorImage;
    private int patternColor;
    private LinearLayout fontOptionsLayout;
    private boolean isTextSelected;
    private StickerView2 secondaryStickerView;
    private int borderWidth;
    private LinearLayout stickerOptionsLayout;
    private DisplayMetrics metrics;
    private RelativeLayout workLayout;
    private int borderColor;
    private RecyclerView thumbnailRecycler;
    private RelativeLayout canvasLayout3;
    private int shadowColor;
    private ImageView deleteButton;
    private EditorOptionAdapter frameAdapter;
    private int outlineColor;
    private Bitmap backgroundBitmap;
    private EditorOptionAdapter stickerAdapter;
    private int glowColor;

    private final int maxCount = 100;
    private final ArrayList imageList = new ArrayList<>();
    private boolean editingText = false;
    private OverlayManager loaderHelper = null;
    private final CancelChecker compositeDisposable = new CancelChecker();
    private final ArrayList fontList = new ArrayList<>();
    private final ArrayList stickerList = new ArrayList<>();
    private final int[] toolIcons = {ResourceIds.ic_menu_background, ResourceIds.ic_menu_text, ResourceIds.ic_menu_sticker,
            ResourceIds.ic_menu_frame, ResourceIds.ic_menu_effect, ResourceIds.ic_menu_border};
    private final int[] toolColors = {Color.parseColor("#0968A8"), Color.parseColor("#0968A8"), Color.parseColor("#0968A8"),
            Color.parseColor("#0968A8"), Color.parseColor("#0968A8"), Color.parseColor("#0968A8")};
    private final int pickImageRequestCode = 341;
    private int selectedFrameIndex = 0;
    private int selectedBackgroundIndex = 0;
    private final ArrayList undoList = new ArrayList<>();
    private int currentItemIndex = 0;
    private int gradientPosition = -1;
    private int previousItemIndex = 0;
    private final CancelChecker downloadDisposables = new CancelChecker();
    int defaultProgress = 100;
    String defaultValue = "0";
    int shadowStyle = 0;
    float textSpacing = 0.0F;
    int outlineStyle = 0;
    int selectedStickerId = -1;
    int stickerScale = 1;
    int stickerRotation = 1;
    int textX = 0;
    int textY = 0;
    private boolean isDownloading = false;
    private int cloudIndex = 0;
    private final SparseArray fragmentMap = new SparseArray<StickerCategoryFragment>();
    private final ArrayList categoryNames = new ArrayList<>();
    private final ArrayList<String> downloadUrls = new ArrayList<>();
    private final CancelChecker stickerDisposables = new CancelChecker();
    private final ArrayList downloadedPaths = new ArrayList<>();
    private final ArrayList iconList = new ArrayList<>();
    private final String[] fontNames = {"designfont1.otf", "designfont2.otf"};

    private StickerCategoryFragment removeLastFragment() {
        // Takes the fragment at the highest index and clears its entry from fragmentMap before the
        // pager adapter drops it, so the map never keeps a fragment the pager no longer shows; the
        // caller receives the removed fragment.
        StickerCategoryFragment stickerCategoryFragment = (StickerCategoryFragment) getFragment(currentIndex2);
        fragmentMap.remove(currentIndex2);
        pagerAdapter.removeFragment((Context) contextRef.get(), stickerCategoryFragment);
        return stickerCategoryFragment;
    }


    private void clearEditTextFocus() {
        try {
            // If editText is null, the hasFocus call throws before the later null check runs, and
            // the catch block swallows the exception.
            if (editText.hasFocus() || editText.isCursorVisible()) {
                if (editText != null) {
                    editText.clearFocus();
                    editText.setCursorVisible(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Collects the entries of fileNames whose file is not yet present in the folder at path.
    private void collectMissingFiles(String path, String[] fileNames) {
        // Rebuilds downloadUrls from scratch on every call; callers read the list afterwards to
        // learn what still has to be fetched.
        try {
            downloadUrls.clear();
            File folder = new File(path);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            File[] localFiles = folder.listFiles();
            boolean exists;
            // An empty or unreadable folder means nothing is cached, so every entry is queued
            // without the per-name comparison.
            if (localFiles == null || localFiles.length == 0) {
                Collections.addAll(downloadUrls, fileNames);
                return;
            }
            for (String fileName : fileNames) {
                // Entries may be full URLs or paths; only the part after the last slash is
                // compared with local file names, so "a/b/x.png" matches a local "x.png". An entry
                // with no slash is compared whole.
                String fileNameOnly = fileName.substring(fileName.lastIndexOf("/") + 1);
                exists = false;
                for (File localFile : localFiles) {
                    if (localFile.getName().equals(fileNameOnly)) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    downloadUrls.add(fileName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void saveAndShareImage() {
        try {
            // The image is produced and turned into a share URI on the io scheduler, and the
            // result is delivered on the main thread, because handleUri touches Toast and starts
            // an activity. The subscription is tracked in compositeDisposable so it can be
            // cancelled together with the other work in that group.
            compositeDisposable.add((CancelableTask) createLoadObservable().map(x22 -> DpMakerActivity.createShareUri(DpMakerActivity.this, (String) x22)).subscribeOn(BackgroundSchedulers.io()).observeOn(MainThreadScheduler.get()).subscribeWith(new ResultObserver() {
                @Override
                protected void onStart() {
                    super.onStart();
                }

                @Override
                public void onComplete() {
                }

                @Override
                public void onNext(Object obj) {
                    handleUri((Uri) obj);
                }


                @Override
                public void onError(Throwable th) {
                }

                private void shareMedia(Uri uri) {
                    try {
                        Media media = new Media();
                        media.setPath(uri.toString());
                        // The shared file name is built from downloadId, so two shares with the
                        // same id get the same name.
                        media.setName(downloadId + ".jpg");
                        media.setDateAdded(12L);
                        Intent intent = new Intent(getApplicationContext(), ShareActivityMain.class);
                        Bundle bundle = new Bundle();
                        // ShareActivityMain reads the media under the key "media_object";
                        // isFromCreations is false because this image comes straight from the
                        // editor.
                        bundle.putParcelable("media_object", media);
                        intent.putExtra("isFromCreations", false);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } catch (Exception e9) {
                        e9.printStackTrace();
                    }
                }

                // A null URI means saving failed and the user gets a toast; otherwise the hand-off
                // to the share screen runs through the application's task executor.
                public void handleUri(Uri uri) {
                    try {
                        if (uri != null) {
                            NameArtApplication.getInstance().getTaskExecutor().execute(() -> shareMedia(uri)

                                    , 1);
                        } else {
                            Toast.makeText((Context) contextRef.get(), getString(StringRes.image_save_failed), 0).show();
                        }
                    } catch (Exception e10) {
                        e10.printStackTrace();
                    }
                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addFragment(StickerCategoryFragment stickerCategoryFragment) {
        pagerAdapter.addFragment(stickerCategoryFragment, context.getResources().getString(StringRes.sticker_tab_title));
        // Fragments are keyed from one upward: the map entry uses currentIndex2 + 1 before the
        // counter moves, so after adding a first fragment to a counter of 0 the key and
        // currentIndex2 are both 1, which is the index removeLastFragment later looks up.
        fragmentMap.put(currentIndex2 + 1, stickerCategoryFragment);
        currentIndex2++;
        // The listener comes from a weak reference, so a fragment added after the referent has
        // been collected gets a null listener.
        stickerCategoryFragment.setOnStickerClickListener((StickerCategoryFragment.OnStickerClickListener) callbackRef.get());
    }

    private void setPageIndex(int pageIdx) {
        try {
            // The index is stored before the preview reloads so that loadPreviewImage sees the new
            // page.
            pageIndex = pageIdx;
            loadPreviewImage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void restoreTextState(OverlayManager savedState, String backgroundPath) {
        try {
            // Copies every field of the saved state into the shared loaderHelper, but uses
            // backgroundPath as the text and the current textSpacing field rather than the saved
            // value. currentItemIndex and gradientPosition are updated as well, so later text
            // edits start from the restored font and gradient.
            loaderHelper.setText(backgroundPath);
            loaderHelper.setFontName(savedState.getFontName());
            loaderHelper.setTextColor(savedState.getTextColor());
            loaderHelper.setTextColorProgress(savedState.getTextColorProgress());
            loaderHelper.setTextAlpha(savedState.getTextAlpha());
            loaderHelper.setXPos(savedState.getXPos());
            loaderHelper.setYPos(savedState.getYPos());
            loaderHelper.setShadowColorProgress(savedState.getShadowColorProgress());
            loaderHelper.setTextureName(savedState.getTextureName());
            loaderHelper.setOutlineStyle(savedState.getOutlineStyle());
            loaderHelper.setShadowStyle(savedState.getShadowStyle());
            loaderHelper.setSpacing(savedState.getSpacing());
            loaderHelper.setLineSpacing(savedState.getLineSpacing());
            loaderHelper.setOffsetY(savedState.getOffsetY());
            loaderHelper.setOffsetX(savedState.getOffsetX());
            currentItemIndex = savedState.getFontPosition();
            gradientPosition = savedState.getGradientPosition();
            loaderHelper.setFontStyle(savedState.getFontStyle());
            loaderHelper.setFontPosition(currentItemIndex);
            loaderHelper.setGradientPosition(gradientPosition);
            loaderHelper.setShadowProgress(savedState.getShadowProgress());
            loaderHelper.setTextSpacing(textSpacing);
            loaderHelper.setType(savedState.getType());
            loaderHelper.setShadowOpacity(savedState.getShadowOpacity());
            loaderHelper.setRotationXValue(savedState.getRotationXValue());
            loaderHelper.setRotationYValue(savedState.getRotationYValue());
            loaderHelper.setRotationZValue(savedState.getRotationZValue());
            loaderHelper.setStrokeWidth(savedState.getStrokeWidth());
            loaderHelper.setStrokeColor(savedState.getStrokeColor());
            loaderHelper.setImagePath(savedState.getImagePath());
            loaderHelper.setMaskPath(savedState.getMaskPath());
            loaderHelper.setFramePath(savedState.getFramePath());

            // When a text layer is being edited, its view is the last child of canvasLayout3, and
            // the restored state is pushed into it. The editing flag is cleared so the next
            // restore does not overwrite that layer again.
            if (editingText) {
                ((EditableStickerView) canvasLayout3.getChildAt(canvasLayout3.getChildCount() - 1)).setTextInfo(loaderHelper, false);
                ((EditableStickerView) canvasLayout3.getChildAt(canvasLayout3.getChildCount() - 1)).setBorderVisibility(true);
                editingText = false;
            }



            // Every text layer redraws its border with the state it already has, so borders stay
            // consistent after a restore.
            int childCount = canvasLayout3.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = canvasLayout3.getChildAt(i);
                if (child instanceof EditableStickerView) {
                    EditableStickerView stickerView = (EditableStickerView) child;
                    stickerView.refreshBorder(stickerView.borderState);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void setActiveEditView(StickerView2 textLayer) {
        try {
            // Only one layer is in edit mode at a time: the previous one is switched off before
            // the new one is recorded and switched on.
            StickerView2 secondaryStickerView1 = secondaryStickerView;
            if (secondaryStickerView1 != null) {
                secondaryStickerView1.setInEdit(false);
            }
            secondaryStickerView = textLayer;
            textLayer.setInEdit(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addTextLayer(String typedText, String str2, int leftMargin, int topMargin, int rotation, int stickerStickId, int sticker_opacity, int i6, float spacing, float spacing2, int fontStyle, int shadowSeek, float letterSpacingSeek, int shadowPrSeek, int offsetX, int offsetY) {

        try {

            // The child count is read before the new layer is added, so the loop further down runs
            // once for each layer that already existed.
            int childCount = canvasLayout3.getChildCount();
            loaderHelper.setText(typedText);
            loaderHelper.setFontName(str2);
            // The parameter names do not match their use: leftMargin becomes the text colour,
            // rotation the x position, sticker_opacity the y position and stickerStickId the
            // shadow colour progress.
            loaderHelper.setTextColor(leftMargin);
            loaderHelper.setTextColorProgress(topMargin);
            // A new layer always starts fully opaque, with no outline, shadow style, rotation,
            // stroke or texture, and with empty image, mask and frame paths.
            loaderHelper.setTextAlpha(255);
            loaderHelper.setXPos(rotation);
            loaderHelper.setYPos(sticker_opacity);
            loaderHelper.setShadowColorProgress(stickerStickId);
            loaderHelper.setTextureName("0");
            loaderHelper.setOutlineStyle(0);
            loaderHelper.setShadowStyle(0);
            loaderHelper.setSpacing(spacing);
            loaderHelper.setLineSpacing(spacing2);
            loaderHelper.setOffsetY(offsetY);
            loaderHelper.setOffsetX(offsetX);
            currentItemIndex = i6;
            // A gradient position of -1 means no gradient is selected, and the same value is
            // pushed to the helper and to the view.
            gradientPosition = -1;
            loaderHelper.setFontStyle(fontStyle);
            loaderHelper.setFontPosition(currentItemIndex);
            loaderHelper.setGradientPosition(gradientPosition);
            loaderHelper.setShadowProgress(shadowSeek);
            loaderHelper.setTextSpacing(letterSpacingSeek);
            loaderHelper.setType("TEXT");
            loaderHelper.setShadowOpacity(shadowPrSeek);
            loaderHelper.setRotationXValue(0);
            loaderHelper.setRotationYValue(0);
            loaderHelper.setRotationZValue(0);
            loaderHelper.setStrokeWidth(0);
            loaderHelper.setStrokeColor(0);
            loaderHelper.setImagePath("");
            loaderHelper.setMaskPath("");
            loaderHelper.setFramePath("");

            // The view takes a copy of the loaderHelper state, and its border stays hidden until
            // the layer is selected.
            EditableStickerView textLayerView =  new EditableStickerView(getApplicationContext());
            if (loaderHelper != null) {
                textLayerView.setTextInfo(loaderHelper, false);
            }
            textLayerView.setId(View.generateViewId());
            textLayerView.setScale(1.0f, 1.0f);
            textLayerView.setStickerListener(this);
            textLayerView.setBorderVisibility(false);


            canvasLayout3.addView(textLayerView);

            // The activity's editing fields are mirrored from the helper so that the seek bars and
            // later edits start from the new layer's values.
            selectedStickerId = loaderHelper.getTextColor();
            textX = loaderHelper.getXPos();
            textY = loaderHelper.getYPos();
            stickerScale = loaderHelper.getOffsetX();
            stickerRotation = loaderHelper.getOffsetY();
            defaultProgress = loaderHelper.getTextAlpha();
            defaultValue = loaderHelper.getTextureName();
            shadowStyle = loaderHelper.getShadowStyle();
            outlineStyle = loaderHelper.getOutlineStyle();
            opacitySeekBar2.setProgress(sticker_opacity);
            brightnessSeekBar.setProgress(0);
            contrastSeekBar.setProgress(0);
            colorSeekBar1.setProgress(topMargin);
            colorSeekBar2.setProgress(stickerStickId);

            // The loop sets the same values on the new view once for each layer that already
            // existed; with an empty canvas the body never runs.
            for (int i = 0; i < childCount; i++) {
                textLayerView.setTextFontPosition(currentItemIndex);
                textLayerView.setGradientPosition(gradientPosition);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    private void flipTextSticker(View view) {
        try {
            mainMenuLayout.setVisibility(View.VISIBLE);
            EditableStickerView editableStickerView = (EditableStickerView) view;
            gradientPosition = editableStickerView.getGradientPosition();
            colorSeekProgress = editableStickerView.getTextColorSeekBarProgress();
            lastSelectedIndex = editableStickerView.getTextShadowColorSeekBarProgress();
            savedOpacity = editableStickerView.getTextShadowProg();
            this.rotationY = editableStickerView.getRotationYValue();
            this.rotationX = editableStickerView.getRotationXValue();
            this.textValue = editableStickerView.getText();
            // Each axis is turned half a turn: a stored 0 becomes 180, and a stored 30 becomes
            // 210. The value is not wrapped, so an axis already at 180 becomes 360.
            int i = this.rotationY;
            if (i == 0) {
                this.rotationY = 180;
            } else {
                this.rotationY = i + 180;
            }
            int i2 = this.rotationX;
            if (i2 == 0) {
                this.rotationX = 180;
            } else {
                this.rotationX = i2 + 180;
            }
            // The seek bars carry the new rotation, with contrast holding Y and brightness holding
            // X. applyTextStyle reads these values, so they must be set before it runs.
            this.contrastSeekBar.setProgress(this.rotationY);
            this.brightnessSeekBar.setProgress(this.rotationX);
            // The style is applied 50 ms later on the main looper, giving the seek bar updates
            // time to take effect first.
            new Handler(Looper.getMainLooper()).postDelayed(() -> applyTextStyle(view), 50L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideActivePanel() {
        try {
            // Only the first visible panel in this order is hidden on each call: toolbar, colour
            // list, colour panel, then category list.
            if (toolbarLayout.getVisibility() == View.VISIBLE) {
                // Merge the drawn overlay onto the anchor image before hiding the toolbar.
                Bitmap canvasBitmap = captureScreenshot(canvasLayout2);
                Bitmap anchorBitmap = captureScreenshot(anchorImage);
                int findId = anchorImage.getWidth();
                int id = anchorImage.getHeight();
                Bitmap bitmap3 = Bitmap.createBitmap(findId, id, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap3);
                canvas.drawBitmap(anchorBitmap, 0.0f, 0.0f, null);
                canvas.drawBitmap(canvasBitmap, 0.0f, 0.0f, null);
                anchorImage.setImageBitmap(bitmap3);
                canvasLayout2.removeAllViews();

                toolbarLayout.startAnimation(slideOutAnimation);
                toolbarLayout.setVisibility(View.INVISIBLE);
            } else if (colorRecycler.getVisibility() == View.VISIBLE) {
                colorRecycler.startAnimation(slideOutAnimation);
                colorRecycler.setVisibility(View.INVISIBLE);
            } else if (colorPanelLayout.getVisibility() == View.VISIBLE) {
                colorPanelLayout.startAnimation(slideOutAnimation);
                colorPanelLayout.setVisibility(View.INVISIBLE);
            } else if (categoryListView.getVisibility() == View.VISIBLE) {
                categoryListView.startAnimation(slideOutAnimation);
                categoryListView.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

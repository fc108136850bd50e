package com.velradex.name.art.photo.editor.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import com.velradex.name.art.photo.editor.EditTextBackEvent;
import com.velradex.name.art.photo.editor.EditorConfig;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import adapter.EditorOptionAdapter;
import app.resources.ActivityCallback;
import app.resources.ArtItem;
import app.resources.AssetCatalog;
import app.resources.EditorCallback;
import app.resources.FontItem;
import app.resources.ResourceIds;
import app.resources.StringRes;
import app.sticker.ui.StickerCategoryFragment;

import views.EditableStickerView;
import views.FontPickerDialog;
import views.OverlayManager;
import bitmaps.BitmapLoader;
import comparators.FileComparator;
import disposal.CancelChecker;
import disposal.TaskHandle;
import workers.WorkerSchedulers;
import mainthread.MainThreadScheduler;
import observers.ResultObserver;

public class SmokeArtActivity extends BaseActivity implements EditorOptionAdapter.OnMainItemListener, EditorOptionAdapter.OnFrameListener, EditableStickerView.StickerListener, EditorCallback, EditorOptionAdapter.OnDotListener, FontPickerDialog.ItemListener, ActivityCallback, StickerCategoryFragment.OnStickerClickListener, EditTextBackEvent.OnBackListener, Serializable {
    LinearLayout bottomPanel;
    RelativeLayout backgroundLayout;
    ImageView imageView;

    private final ArrayList artItems;
    private final ArrayList fragmentList;
    private final ArrayList missingFiles;
    private final ArrayList enabledCategories;
    private final CancelChecker disposables;
    private final int[] colorLabels;
    private int count;
    private String imagePath;
    public ImageView mainImageView;
    private Bitmap backgroundBitmap;
    private int drawableCount;

    private RecyclerView categoryList;
    private RecyclerView effectList;
    private RecyclerView fontRecycler2;

    private LinearLayout bottomLayout;
    private WeakReference contextRef2;
    private Dialog loadingDialog3;

    private RelativeLayout layerPanel;
    private RelativeLayout bottomBar;
    private RelativeLayout bottomPanel2;
    private EditTextBackEvent editText;
    private SeekBar opacitySeekBar3;
    private CardView bottomCard;
    private CardView cardSix;
    private Bitmap sourceBitmap;
    public ImageView leftImage;
    private String categoryPath;
    private String currentKey;

    private String fontPath;
    private OverlayManager currentTextModel;

    private boolean isEditing;
    private String[] smileyCategories;

    private Animation slideInAnimation;

    private int pendingIndex;
    private int columnCount;
    private ArtItem currentItem;
    private String currentTab;
    private Bitmap fileBitmap;


    private File tempFile;
    private String savedPath;

    private String appDirPath;
    private Animation slideOutAnimation;

    /**
     * Builds the two preview bitmaps off the main thread, then shows them. The chain runs
     * decodePreview on the io scheduler and switches to the main scheduler before touching any
     * view.
     */
    private void refreshPreviewImages() {
        try {
            this.disposables.add((TaskHandle) createFilterSource()
                    .map(given0 -> decodePreview(this, (String) given0))
                    .subscribeOn(WorkerSchedulers.io())
                    .observeOn(MainThreadScheduler.main())
                    .subscribeWith(new ResultObserver() {
                        @Override
                        protected void onStart() {
                            super.onStart();
                        }

                        public void showPreview(String s) {
                            try {
                                // A path with no "/" marks a bundled resource item, and its
                                // fileBitmap was always loaded from resources. A path item shows
                                // fileBitmap only when currentKey was set. Otherwise it shows the
                                // resource id in columnCount, which loadPreviewBitmaps leaves at 0
                                // in that case.
                                if (!currentItem.getPath().contains("/")) {
                                    mainImageView.setImageBitmap(fileBitmap);
                                } else if (currentKey != null) {
                                    mainImageView.setImageBitmap(fileBitmap);
                                } else {
                                    mainImageView.setImageResource(columnCount);
                                }

                                // The layout is invalidated before leftImage changes so the new
                                // bitmap is measured and drawn in place. A missing sourceBitmap
                                // shows a toast instead.
                                if (sourceBitmap != null) {
                                    backgroundLayout.postInvalidate();
                                    backgroundLayout.requestLayout();
                                    leftImage.setImageBitmap(sourceBitmap);
                                } else {
                                    Toast.makeText((Context) contextRef2.get(), getString(StringRes.imageLoadFailed), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onNext(Object value) {
                            showPreview((String) value);
                        }

                        // Errors from the stream are dropped here, so a failed decode shows
                        // nothing to the user.
                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides every other bottom panel with the slide-out animation and slides in bottomPanel2. Each
     * view is only animated when its visibility actually changes, so calling this twice does not
     * replay the animations.
     */
    private void showAlignPanel() {
        try {
            if (bottomPanel.getVisibility() == View.VISIBLE) {
                bottomPanel.setVisibility(View.GONE);
                bottomPanel.startAnimation(slideOutAnimation);
            }
            if (fontRecycler2.getVisibility() == View.VISIBLE) {
                fontRecycler2.setVisibility(View.GONE);
                fontRecycler2.startAnimation(slideOutAnimation);
            }
            if (layerPanel.getVisibility() == View.VISIBLE) {
                layerPanel.setVisibility(View.GONE);
                layerPanel.startAnimation(slideOutAnimation);
            }
            if (effectList.getVisibility() == View.VISIBLE) {
                effectList.setVisibility(View.GONE);
                effectList.startAnimation(slideOutAnimation);
            }
            if (bottomPanel2.getVisibility() == View.GONE) {
                bottomPanel2.setVisibility(View.VISIBLE);
                bottomPanel2.startAnimation(slideInAnimation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes a smiley bitmap on the io worker and adds it to the canvas on the main thread. The
     * task handle goes into disposables so it can be cancelled with the others.
     */
    private void addSmileyStickerToCanvas() {
        try {
            // The mapped value is only a signal. decodeSmiley is expected to fill backgroundBitmap
            // as a side effect, so showSticker reads that field rather than the emitted string.
            this.disposables.add((TaskHandle) createFilterSource()
                    .map(given0 -> decodeSmiley(this, (String) given0))
                    .subscribeOn(WorkerSchedulers.io())
                    .observeOn(MainThreadScheduler.main())
                    .subscribeWith(new ResultObserver() {
                        public void showSticker(String s) {
                            try {
                                // A null bitmap means decoding failed, so the user sees a toast
                                // and no empty sticker is added.
                                if (backgroundBitmap != null) {
                                    SmokeArtActivity.this.addStickerView(0, backgroundBitmap, "smileyStickers");
                                } else {
                                    Toast.makeText((Context) contextRef2.get(), getString(StringRes.imageLoadFailed), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onNext(Object value) {
                            showSticker((String) value);
                        }

                        @Override
                        protected void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as showAlignPanel, but layerPanel is the one panel left showing.
     */
    private void showStickerPanel() {
        try {
            if (bottomPanel.getVisibility() == View.VISIBLE) {
                bottomPanel.setVisibility(View.GONE);
                bottomPanel.startAnimation(slideOutAnimation);
            }
            if (fontRecycler2.getVisibility() == View.VISIBLE) {
                fontRecycler2.setVisibility(View.GONE);
                fontRecycler2.startAnimation(slideOutAnimation);
            }
            if (bottomPanel2.getVisibility() == View.VISIBLE) {
                bottomPanel2.setVisibility(View.GONE);
                bottomPanel2.startAnimation(slideOutAnimation);
            }
            if (effectList.getVisibility() == View.VISIBLE) {
                effectList.setVisibility(View.GONE);
                effectList.startAnimation(slideOutAnimation);
            }
            if (layerPanel.getVisibility() == View.GONE) {
                layerPanel.setVisibility(View.VISIBLE);
                layerPanel.startAnimation(slideInAnimation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills backgroundBitmap for a sticker and returns "" only so it can serve as a stream map
     * step. Nothing loads unless both imagePath and currentTab are set.
     */
    private String loadStickerBitmap(String key) {
        if (imagePath != null && currentTab != null) {
            if (currentTab.equals("stickerTab")) {
                // On the sticker tab the bitmap comes from a bundled drawable picked by
                // drawableCount, which must be a valid index into colorIdsM.
                backgroundBitmap = BitmapLoader.loadResource(getApplicationContext(), AssetCatalog.colorIdsM[drawableCount]);
            } else {
                try {
                    backgroundBitmap = BitmapLoader.loadFile(imagePath);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();

                    // After an out-of-memory error the load is retried once with a smaller maximum
                    // size of 400. If that also fails, backgroundBitmap keeps its old value.
                    try {
                        BitmapLoader.maxSize = 400;
                        backgroundBitmap = BitmapLoader.loadFile(imagePath);
                    } catch (OutOfMemoryError err) {
                        err.printStackTrace();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }

                    // The shared maximum size goes back to 512 after the retry path, so later
                    // loads do not stay at the reduced size. It is only set on this path.
                    BitmapLoader.maxSize = 512;
                }
            }
        }
        return "";
    }

    /**
     * Clears all borders and edit state first, then sets up the panels for the kind of view that
     * was tapped.
     */
    private void onStickerViewSelected(View view) {
        try {
            clearBorders();
            clearEditState();

            if (view instanceof EditableStickerView) {
                flipSelectedView(view);
                hidePanels();

                if (bottomLayout.getVisibility() == View.INVISIBLE) {
                    bottomLayout.startAnimation(slideInAnimation);
                    bottomLayout.setVisibility(View.VISIBLE);
                }

                if (categoryList.getVisibility() == View.VISIBLE) {
                    categoryList.startAnimation(slideOutAnimation);
                    categoryList.setVisibility(View.INVISIBLE);
                }

                // bottomPanel is hidden whenever any of the other bottom panels is showing, so two
                // panels never stack.
                if (layerPanel.getVisibility() == View.VISIBLE) {
                    bottomPanel.setVisibility(View.GONE);
                }
                if (fontRecycler2.getVisibility() == View.VISIBLE) {
                    bottomPanel.setVisibility(View.GONE);
                }
                if (bottomPanel2.getVisibility() == View.VISIBLE) {
                    bottomPanel.setVisibility(View.GONE);
                }
                if (effectList.getVisibility() == View.VISIBLE) {
                    bottomPanel.setVisibility(View.GONE);
                }

                // bottomBar belongs to the other view kind, so it is hidden here and shown again
                // in the FontPickerDialog branch.
                bottomBar.setVisibility(View.INVISIBLE);
            }

            // This check is not an else branch. A view matching both types would run both blocks,
            // and the later one sets bottomBar visible.
            if (view instanceof FontPickerDialog) {
                if (bottomLayout.getVisibility() == View.VISIBLE) {
                    bottomLayout.startAnimation(slideOutAnimation);
                    bottomLayout.setVisibility(View.INVISIBLE);
                }
                ((FontPickerDialog) view).setBorderVisibility(true);
                bottomBar.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the source and file bitmaps for the item at pendingIndex, each cropped through
     * cropBitmapToSize with 1, 1. It returns "" for the stream. pendingIndex must be valid for
     * artItems and, for resource items, for both icon tables.
     */
    private String loadPreviewBitmaps(String key) {
        currentItem = (ArtItem) artItems.get(pendingIndex);
        if (!currentItem.getPath().contains("/")) {
            sourceBitmap = cropBitmapToSize(BitmapLoader.loadResource(getApplicationContext(), EditorConfig.textTabIcons[pendingIndex]), 1, 1);
            fileBitmap = cropBitmapToSize(BitmapLoader.loadResource(getApplicationContext(), EditorConfig.colorTabIcons[pendingIndex]), 1, 1);
        } else {
            // With no categoryPath, sourceBitmap keeps any earlier value and only a toast is
            // shown.
            if (categoryPath != null) {
                sourceBitmap = cropBitmapToSize(BitmapLoader.loadFile(this.categoryPath), 1, 1);
            } else {
                Toast.makeText((Context) this.contextRef2.get(), getString(StringRes.imageLoadFailed), Toast.LENGTH_SHORT).show();
            }

            if (currentKey != null) {
                fileBitmap = cropBitmapToSize(BitmapLoader.loadFile(this.currentKey), 1, 1);
            } else {
                // Without currentKey, fileBitmap is not reloaded and columnCount is zeroed.
                // showPreview then passes 0 to setImageResource.
                columnCount = 0;
            }
        }
        return "";
    }

    /**
     * Adds a download tab for each sticker pack of the category that still lacks files on disk.
     * Each category has two packs that share one folder. collectMissingStickers refills
     * missingFiles before each check, so the second check never sees the first pack's result.
     */
    private void populateCategoryTabs(String category) {
        try {
            // Some case labels begin with a dot and some do not. The argument must match exactly,
            // or the default case adds nothing.
            switch (category) {
                case ".BirthdayStickers":
                    collectMissingStickers(birthdayFolder, birthdayA);
                    // A non-empty missingFiles means this pack is not fully present, so its tab is
                    // offered. A complete pack adds no tab.
                    if (missingFiles.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.birthday1Icon);
                            item.setName("birthday1");
                            // If the title lookup throws, the item is not added, and the other
                            // pack is still checked.
                            item.setTitle(context.getResources().getString(StringRes.birthday1Title));
                            fragmentList.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    collectMissingStickers(birthdayFolder, birthdayB);
                    if (missingFiles.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.birthday2Icon);
                            item.setName("birthday2");
                            item.setTitle(context.getResources().getString(StringRes.birthday2Title));
                            fragmentList.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case ".CharacterStickers":
                    collectMissingStickers(characterFolder, characterA);
                    if (missingFiles.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.character1Icon);
                            item.setName("character1");
                            item.setTitle(context.getResources().getString(StringRes.character1Title));
                            fragmentList.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    collectMissingStickers(characterFolder, characterB);
                    if (missingFiles.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.character2Icon);
                            item.setName("character2");
                            item.setTitle(context.getResources().getString(StringRes.character2Title));
                            fragmentList.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case ".ExpressionStickers":
                    collectMissingStickers(expressionFolder, expressionA);
                    if (missingFiles.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.expression1Icon);
                            item.setName("expression1");
                            item.setTitle(context.getResources().getString(StringRes.expression1Title));
                            fragmentList.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    collectMissingStickers(expressionFolder, expressionB);
                    if (missingFiles.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.expression2Icon);
                            item.setName("expression2");
                            item.setTitle(context.getResources().getString(StringRes.expression2Title));
                            fragmentList.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case ".FlowerStickers":
                    collectMissingStickers(flowerFolder, flowerA);
                    if (missingFiles.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.flower1Icon);
                            item.setName("flower1");
                            item.setTitle(context.getResources().getString(StringRes.flower1Title));
                            fragmentList.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    collectMissingStickers(flowerFolder, flowerB);
                    if (missingFiles.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.flower2Icon);
                            item.setName("flower2");
                            item.setTitle(context.getResources().getString(StringRes.flower2Title));
                            fragmentList.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case ".LoveStickers":
                    collectMissingStickers(loveFolder, loveA);
                    if (missingFiles.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.love1Icon);
                            item.setName("love1");
                            item.setTitle(context.getResources().getString(StringRes.love1Title));
                            fragmentList.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    collectMissingStickers(loveFolder, loveB);
                    if (missingFiles.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.love2Icon);
                            item.setName("love2");
                            item.setTitle(context.getResources().getString(StringRes.love2Title));
                            fragmentList.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case ".SmileyStickers":
                    collectMissingStickers(smileyFolder, smileyA);
                    if (missingFiles.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.smiley1Icon);
                            item.setName("smiley1");
                            item.setTitle(context.getResources().getString(StringRes.smiley1Title));
                            fragmentList.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    collectMissingStickers(smileyFolder, smileyB);
                    if (missingFiles.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.smiley2Icon);
                            item.setName("smiley2");
                            item.setTitle(context.getResources().getString(StringRes.smiley2Title));
                            fragmentList.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case "AnimalStickers":
                    collectMissingStickers(animalFolder, animalA);
                    if (missingFiles.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.animal1Icon);
                            item.setName("animal1");
                            item.setTitle(context.getResources().getString(StringRes.animal1Title));
                            fragmentList.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    collectMissingStickers(animalFolder, animalB);
                    if (missingFiles.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.animal2Icon);
                            item.setName("animal2");
                            item.setTitle(context.getResources().getString(StringRes.animal2Title));
                            fragmentList.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case "BirdStickers":
                    collectMissingStickers(birdFolder, birdA);
                    if (missingFiles.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.bird1Icon);
                            item.setName("bird1");
                            item.setTitle(context.getResources().getString(StringRes.bird1Title));
                            fragmentList.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    collectMissingStickers(birdFolder, birdB);
                    if (missingFiles.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.bird2Icon);
                            item.setName("bird2");
                            item.setTitle(context.getResources().getString(StringRes.bird2Title));
                            fragmentList.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case "FunnyStickers":
                    collectMissingStickers(funnyFolder, funnyA);
                    if (missingFiles.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.funny1Icon);
                            item.setName("funny1");
                            item.setTitle(context.getResources().getString(StringRes.funny1Title));
                            fragmentList.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    collectMissingStickers(funnyFolder, funnyB);
                    if (missingFiles.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.funny2Icon);
                            item.setName("funny2");
                            item.setTitle(context.getResources().getString(StringRes.funny2Title));
                            fragmentList.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case "CarStickers":
                    collectMissingStickers(carFolder, carA);
                    if (missingFiles.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.car1Icon);
                            item.setName("car1");
                            item.setTitle(context.getResources().getString(StringRes.car1Title));
                            fragmentList.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    collectMissingStickers(carFolder, carB);
                    if (missingFiles.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.car2Icon);
                            item.setName("car2");
                            item.setTitle(context.getResources().getString(StringRes.car2Title));
                            fragmentList.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case "FeatherStickers":
                    collectMissingStickers(featherFolder, featherA);
                    if (missingFiles.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.feather1Icon);
                            item.setName("feather1");
                            item.setTitle(context.getResources().getString(StringRes.feather1Title));
                            fragmentList.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    collectMissingStickers(featherFolder, featherB);
                    if (missingFiles.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.feather2Icon);
                            item.setName("feather2");
                            item.setTitle(context.getResources().getString(StringRes.feather2Title));
                            fragmentList.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case "FoodStickers":
                    collectMissingStickers(foodFolder, foodA);
                    if (missingFiles.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.food1Icon);
                            item.setName("food1");
                            item.setTitle(context.getResources().getString(StringRes.food1Title));
                            fragmentList.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    collectMissingStickers(foodFolder, foodB);
                    if (missingFiles.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.food2Icon);
                            item.setName("food2");
                            item.setTitle(context.getResources().getString(StringRes.food2Title));
                            fragmentList.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refills missingFiles with the entries of names that are absent from folder. Matching uses
     * only the part after the last "/" in each name, compared with the file names in the folder.
     */
    private void collectMissingStickers(String folder, String[] names) {
        try {
            missingFiles.clear();
            File file = new File(folder);
            // The folder is created first, so listFiles can run on a fresh install.
            if (!file.exists()) {
                file.mkdirs();
            }

            File[] files = file.listFiles();
            // An empty folder, or one that cannot be listed, counts as nothing downloaded. The
            // empty folder is removed again and every name is recorded as missing.
            if ((files != null ? files.length : 0) == 0) {
                file.delete();
                Collections.addAll(missingFiles, names);
            } else {
                try {
                    // Only the first sticker not yet present in the folder is recorded.
                    for (String stickerPath : names) {
                        int lastIndexOf = stickerPath.lastIndexOf("/");
                        boolean found = false;
                        String fileName = stickerPath.substring(lastIndexOf + 1);
                        for (File value : files) {
                            if (value.getName().equals(fileName)) {
                                found = true;
                                break;
                            }
                        }
                        if (!found) {
                            missingFiles.add(stickerPath);
                            // Returning at the first gap keeps missingFiles at one entry. Callers
                            // only test whether it is non-empty.
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds enabledCategories from the subfolders of appDirPath, in the order set by
     * FileComparator.
     */
    private void listStickerCategories() {
        try {
            this.enabledCategories.clear();
            File file = new File(appDirPath);
            if (!file.exists()) {
                file.mkdirs();
            }

            File[] listFiles = file.listFiles();
            if (listFiles != null && listFiles.length > 0) {
                Arrays.sort(listFiles, FileComparator.INSTANCE);
                for (File entry : listFiles) {
                    String name = entry.getName();
                    // Only names longer than 8 characters that end in "Stickers" count. For
                    // example "FoodStickers" (12 characters) is kept, while a folder named exactly
                    // "Stickers" is skipped.
                    if (name.length() > 8 && name.substring(name.length() - 8).equals("Stickers")) {
                        this.enabledCategories.add(entry.getName());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the text editor. When editing existing text, the stored fontPath is restored and the
     * cursor moves to its end. New text starts empty.
     */
    private void showTextEditor() {
        try {
            this.editText.requestFocus();
            if (this.isEditing) {
                // An empty model text leaves the field as it was instead of loading fontPath.
                if (!this.currentTextModel.getText().equals("")) {
                    this.editText.setText(this.fontPath);
                    this.editText.setSelection(this.fontPath.length());
                }
            } else {
                this.editText.setText("");
            }

            this.editText.setCursorVisible(true);
            // cardSix gives up focus so the edit field keeps it while typing. hideKeyboard hands
            // focus back.
            this.cardSix.setFocusable(false);
            this.cardSix.setFocusableInTouchMode(false);
            this.postDelayedLoad();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The dialog is shown in its own try block, so it still opens if the setup above throws.
        try {
            this.loadingDialog3.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reverses showTextEditor. cardSix takes focus back before the field clears its own focus, and
     * the keyboard is toggled last.
     */
    private void hideKeyboard() {
        try {
            this.cardSix.setFocusable(true);
            this.cardSix.setFocusableInTouchMode(true);
            this.editText.clearFocus();
            this.editText.setCursorVisible(false);
            this.toggleKeyboard();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

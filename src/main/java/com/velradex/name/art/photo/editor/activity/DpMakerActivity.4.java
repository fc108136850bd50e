package com.velradex.name.art.photo.editor.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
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

import app.resources.ActivityCallback;
import app.resources.ArtItem;
import app.resources.AssetCatalog;
import app.resources.EditorCallback;
import app.resources.FontItem;
import app.resources.ResourceIds;
import app.resources.StringRes;

import adapter.EditorOptionAdapter;
import app.sticker.ui.StickerCategoryFragment;

import views.EditableStickerView;
import views.FontPickerDialog;
import views.TextStickerData;

import util.BitmapLoader;
import comparator.FileNameComparator;

public class DpMakerActivity extends BaseActivity implements EditorOptionAdapter.OnMainItemListener, EditorOptionAdapter.OnFrameListener, EditableStickerView.StickerListener, EditorCallback, EditorOptionAdapter.OnDotListener, FontPickerDialog.ItemListener, ActivityCallback, StickerCategoryFragment.OnStickerClickListener, EditTextBackEvent.BackListener, Serializable {

    LinearLayout mainMenuLayout;
    public ImageView previewImage;
    RelativeLayout canvasLayout;
    private RelativeLayout bottomBar;
    private WeakReference<Context> contextRef;
    private Dialog textDialog;
    private String stickerFolderPath;
    private EditTextBackEvent editText;
    private CardView saveCard;
    private String selectedPath;
    private RecyclerView categoryListView;
    private RecyclerView bottomRecycler;
    private RecyclerView frameListView;
    private int pageIndex;
    private SeekBar seekBar;
    private String mediaPath;
    private int mediaType;
    private String textValue;
    private String imagePath2;
    private File cacheFile;
    private StickerAdapter adapter;
    private Bitmap cachedBitmap;
    ImageView previewImage2;
    private String currentFont;
    private String[] fileNames;
    private Animation showAnimation;
    private RelativeLayout optionsPanel;
    private Animation slideOutAnimation;
    private RelativeLayout bottomPanel;
    private LinearLayout toolbarLayout;
    private Button actionButton;
    private LinearLayout bottomPanel2;
    private Bitmap mainBitmap;
    private boolean editingText;
    private TextStickerData loaderHelper;
    private final ArrayList<ArtItem> categoryItems;
    private final u7.a_2 compositeDisposable;
    private final ArrayList<FontItem> layerItems;
    private final ArrayList<String> downloadUrls;
    private final ArrayList<String> categoryNames;

    private void loadPreviewImage() {
        try {
            // The mapping step fills mainBitmap as a side effect, and the result callback reads
            // that field. The callback must stay after the mapping step in the chain. The
            // subscription is added to compositeDisposable so it can be disposed along with the
            // others.
            compositeDisposable.d((u7.b_2) createLoadObservable()
                    .l(s -> DpMakerActivity.buildPreviewBitmap(DpMakerActivity.this, (String) s))
                    .r(h8.a_2.b())
                    .m(t7.a_2.a())
                    .s(new f8.a_2() {
                        public void showResult(String result) {
                            try {
                                // A null mainBitmap means the load produced nothing, so the user
                                // sees an error instead of a blank preview.
                                if (mainBitmap != null) {
                                    // The layout is invalidated and re-measured before the new
                                    // bitmap is set, so the canvas picks up the new image size.
                                    canvasLayout.postInvalidate();
                                    canvasLayout.requestLayout();
                                    previewImage.setImageBitmap(mainBitmap);
                                } else {
                                    Toast.makeText(contextRef.get(), getString(StringRes.errorMessage), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void a() {
                        }

                        @Override
                        public void d(Object value) {
                            showResult((String) value);
                        }

                        @Override
                        protected void e() {
                            super.e();
                        }

                        // Errors from the chain end here without a message to the user. Only the
                        // null-bitmap path in showResult reports failure.
                        @Override
                        public void onError(Throwable e) {
                        }
                    }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only one bottom panel is shown at a time. All others are hidden first, then bottomPanel is
     * revealed.
     */
    private void showMainPanel() {
        try {
            // Each panel is animated only when its visibility actually changes, so calling this
            // repeatedly does not replay the animations.
            if (mainMenuLayout.getVisibility() == View.VISIBLE) {
                mainMenuLayout.setVisibility(View.GONE);
                mainMenuLayout.startAnimation(slideOutAnimation);
            }

            if (bottomRecycler.getVisibility() == View.VISIBLE) {
                bottomRecycler.setVisibility(View.GONE);
                bottomRecycler.startAnimation(slideOutAnimation);
            }
            if (optionsPanel.getVisibility() == View.VISIBLE) {
                optionsPanel.setVisibility(View.GONE);
                optionsPanel.startAnimation(slideOutAnimation);
            }
            if (frameListView.getVisibility() == View.VISIBLE) {
                frameListView.setVisibility(View.GONE);
                frameListView.startAnimation(slideOutAnimation);
            }


            // The show animation runs only from GONE. A panel left INVISIBLE elsewhere is not
            // brought back by this method.
            if (bottomPanel.getVisibility() == View.GONE) {
                bottomPanel.setVisibility(View.VISIBLE);
                bottomPanel.startAnimation(showAnimation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadSmileySticker() {
        try {
            // This follows the same pattern as the preview load, but the mapping step fills
            // cachedBitmap, which the callback turns into a sticker.
            compositeDisposable.d((u7.b_2) createLoadObservable()
                    .l(s -> DpMakerActivity.buildSmileyBitmap(DpMakerActivity.this, (String) s))
                    .r(h8.a_2.b())
                    .m(t7.a_2.a())
                    .s(new f8.a_2() {
                        public void showResult(String result) {
                            try {
                                if (cachedBitmap != null) {
                                    // The sticker is tagged "smileyStickers" with index 0. Any
                                    // code that looks stickers up by this tag and index depends on
                                    // these values.
                                    addSticker(0, cachedBitmap, "smileyStickers");
                                } else {
                                    Toast.makeText(contextRef.get(), getString(StringRes.errorMessage), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void a() {
                        }

                        @Override
                        public void d(Object value) {
                            showResult((String) value);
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

    /**
     * This mirrors showMainPanel, with optionsPanel as the one panel left visible.
     */
    private void showFramePanel() {
        try {
            if (mainMenuLayout.getVisibility() == View.VISIBLE) {
                mainMenuLayout.setVisibility(View.GONE);
                mainMenuLayout.startAnimation(slideOutAnimation);
            }

            if (bottomRecycler.getVisibility() == View.VISIBLE) {
                bottomRecycler.setVisibility(View.GONE);
                bottomRecycler.startAnimation(slideOutAnimation);
            }
            if (bottomPanel.getVisibility() == View.VISIBLE) {
                bottomPanel.setVisibility(View.GONE);
                bottomPanel.startAnimation(slideOutAnimation);
            }
            if (frameListView.getVisibility() == View.VISIBLE) {
                frameListView.setVisibility(View.GONE);
                frameListView.startAnimation(slideOutAnimation);
            }

            if (optionsPanel.getVisibility() == View.GONE) {
                optionsPanel.setVisibility(View.VISIBLE);
                optionsPanel.startAnimation(showAnimation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String loadStickerBitmap(String name) {
        // When either path is null, nothing is loaded and cachedBitmap keeps its previous value.
        // The caller's null check then decides whether an error is shown.
        if (imagePath2 != null && mediaPath != null) {
            // Items from the sticker tab come from built-in resources picked by mediaType.
            // Everything else is decoded from imagePath2.
            if (mediaPath.equals("stickerTab")) {
                cachedBitmap = BitmapLoader.loadResource(getApplicationContext(), AssetCatalog.colorIdsM[mediaType]);
            } else {
                try {
                    cachedBitmap = BitmapLoader.loadFile(imagePath2);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    // Retry at a smaller size when memory runs out, then restore the default
                    try {
                        // maxSize is a static on BitmapLoader shared by every caller. It is
                        // lowered only for this single retry.
                        BitmapLoader.maxSize = 400;
                        cachedBitmap = BitmapLoader.loadFile(imagePath2);
                    } catch (OutOfMemoryError | Exception memoryError) {
                        memoryError.printStackTrace();
                    }
                    // This reset runs whether the retry succeeded or failed, so later loads go
                    // back to 512. If the retry also fails, cachedBitmap keeps whatever value it
                    // held before this call.
                    BitmapLoader.maxSize = 512;
                }
            }
        }

        // The return value is always empty. The loaded image is handed back only through
        // cachedBitmap.
        return "";
    }

    /**
     * Borders and edit state are cleared before the new selection is handled, so only the selected
     * view ends up highlighted.
     */
    private void onViewSelected(View view) {

        try {

            hideStickerBorders();

            clearEditState();

            // Selecting an editable sticker swaps the bottom bar for the sticker tools in
            // bottomPanel2. bottomBar becomes INVISIBLE rather than GONE, so the layout keeps its
            // space.
            if (view instanceof EditableStickerView) {
                flipTextSticker(view);

                hideActivePanel();
                if (bottomPanel2.getVisibility() == View.INVISIBLE) {
                    bottomPanel2.startAnimation(showAnimation);
                    bottomPanel2.setVisibility(View.VISIBLE);
                }
                if (categoryListView.getVisibility() == View.VISIBLE) {
                    categoryListView.startAnimation(slideOutAnimation);
                    categoryListView.setVisibility(View.INVISIBLE);
                }
                // If any bottom panel is still open, the main menu is hidden so the two do not
                // overlap.
                if (optionsPanel.getVisibility() == View.VISIBLE) {
                    mainMenuLayout.setVisibility(View.GONE);
                }
                if (bottomRecycler.getVisibility() == View.VISIBLE) {
                    mainMenuLayout.setVisibility(View.GONE);
                }
                if (bottomPanel.getVisibility() == View.VISIBLE) {
                    mainMenuLayout.setVisibility(View.GONE);
                }
                if (frameListView.getVisibility() == View.VISIBLE) {
                    mainMenuLayout.setVisibility(View.GONE);
                }
                bottomBar.setVisibility(View.INVISIBLE);

            }
            // A FontPickerDialog selection does the reverse: it hides the sticker tools, shows its
            // own border, and brings bottomBar back.
            if (view instanceof FontPickerDialog) {
                if (bottomPanel2.getVisibility() == View.VISIBLE) {
                    bottomPanel2.startAnimation(slideOutAnimation);
                    bottomPanel2.setVisibility(View.INVISIBLE);
                }

                ((FontPickerDialog) view).setBorderVisibility(true);
                bottomBar.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private String loadBackgroundBitmap(String name) {
        // A page path without "/" marks a built-in background, loaded from resources by pageIndex.
        // pageIndex must therefore be a valid index into both categoryItems and effectTabIcons.
        if (!categoryItems.get(pageIndex).getPath().contains("/")) {
            mainBitmap = cropBitmapCenter(BitmapLoader.loadResource(getApplicationContext(), EditorConfig.effectTabIcons[pageIndex]), 1, 1);
        } else if (selectedPath != null) {
            mainBitmap = cropBitmapCenter(BitmapLoader.loadFile(selectedPath), 1, 1);

        } else {
            // When the image is neither built-in nor backed by a selected file, mainBitmap is left
            // unchanged. The preview callback then shows its error only if mainBitmap is still
            // null.
            Toast.makeText(contextRef.get(), getString(StringRes.errorMessage), Toast.LENGTH_SHORT).show();
        }
        // As with the sticker loader, the result travels through mainBitmap, not through the
        // returned string.
        return "";
    }

    /**
     * For each category, two item sets are checked in turn. A layer entry is added for every set
     * that still has a missing file, so a category adds zero, one or two entries to layerItems.
     * Case labels must match the folder names exactly, including the leading dot some of them
     * carry. An unknown name adds nothing.
     */
    private void loadStickerCategories(String name) {
        try {
            switch (name) {
                case ".BirthdayStickers":
                    collectMissingStickers(birthdayFolder, birthdayStickers1);
                    if (downloadUrls.size() > 0) {
                        try {
                            FontItem fontItem = new FontItem();
                            fontItem.setIcon(ResourceIds.birthdayOneIcon);
                            fontItem.setKey("birthday1");
                            fontItem.setLabel(context.getResources().getString(StringRes.birthdayOneLabel));
                            layerItems.add(fontItem);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    // This runs after the first set's entry was added. It refills downloadUrls for
                    // the second set only, so the next size check does not see the first set's
                    // result.
                    collectMissingStickers(birthdayFolder, birthdayStickers2);
                    if (downloadUrls.size() > 0) {
                        try {
                            FontItem fontItem = new FontItem();
                            fontItem.setIcon(ResourceIds.birthdayTwoIcon);
                            fontItem.setKey("birthday2");
                            fontItem.setLabel(context.getResources().getString(StringRes.birthdayTwoLabel));
                            layerItems.add(fontItem);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    break;

                case ".CharacterStickers":
                    collectMissingStickers(characterFolder, characterStickers1);
                    if (downloadUrls.size() > 0) {
                        try {
                            FontItem fontItem = new FontItem();
                            fontItem.setIcon(ResourceIds.characterOneIcon);
                            fontItem.setKey("character1");
                            fontItem.setLabel(context.getResources().getString(StringRes.characterOneLabel));
                            layerItems.add(fontItem);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    collectMissingStickers(characterFolder, characterStickers2);
                    if (downloadUrls.size() > 0) {
                        try {
                            FontItem fontItem = new FontItem();
                            fontItem.setIcon(ResourceIds.characterTwoIcon);
                            fontItem.setKey("character2");
                            fontItem.setLabel(context.getResources().getString(StringRes.characterTwoLabel));
                            layerItems.add(fontItem);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                case ".ExpressionStickers":
                    collectMissingStickers(expressionFolder, expressionStickers1);
                    if (downloadUrls.size() > 0) {
                        try {
                            FontItem fontItem = new FontItem();
                            fontItem.setIcon(ResourceIds.expressionOneIcon);
                            fontItem.setKey("expression1");
                            fontItem.setLabel(context.getResources().getString(StringRes.expressionOneLabel));
                            layerItems.add(fontItem);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    collectMissingStickers(expressionFolder, expressionStickers2);
                    if (downloadUrls.size() > 0) {
                        try {
                            FontItem fontItem = new FontItem();
                            fontItem.setIcon(ResourceIds.expressionTwoIcon);
                            fontItem.setKey("expression2");
                            fontItem.setLabel(context.getResources().getString(StringRes.expressionTwoLabel));
                            layerItems.add(fontItem);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    break;

                case ".FlowerStickers":
                    collectMissingStickers(flowerFolder, flowerStickers1);
                    if (downloadUrls.size() > 0) {
                        try {
                            FontItem fontItem = new FontItem();
                            fontItem.setIcon(ResourceIds.flowerOneIcon);
                            fontItem.setKey("flower1");
                            fontItem.setLabel(context.getResources().getString(StringRes.flowerOneLabel));
                            layerItems.add(fontItem);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    collectMissingStickers(flowerFolder, flowerStickers2);
                    if (downloadUrls.size() > 0) {
                        try {
                            FontItem fontItem = new FontItem();
                            fontItem.setIcon(ResourceIds.flowerTwoIcon);
                            fontItem.setKey("flower2");
                            fontItem.setLabel(context.getResources().getString(StringRes.flowerTwoLabel));
                            layerItems.add(fontItem);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    break;

                case ".LoveStickers":
                    collectMissingStickers(loveFolder, loveStickers1);
                    if (downloadUrls.size() > 0) {
                        try {
                            FontItem fontItem = new FontItem();
                            fontItem.setIcon(ResourceIds.loveOneIcon);
                            fontItem.setKey("love1");
                            fontItem.setLabel(context.getResources().getString(StringRes.loveOneLabel));
                            layerItems.add(fontItem);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    collectMissingStickers(loveFolder, loveStickers2);
                    if (downloadUrls.size() > 0) {
                        try {
                            FontItem fontItem = new FontItem();
                            fontItem.setIcon(ResourceIds.loveTwoIcon);
                            fontItem.setKey("love2");
                            fontItem.setLabel(context.getResources().getString(StringRes.loveTwoLabel));
                            layerItems.add(fontItem);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    break;

                case ".SmileyStickers":
                    collectMissingStickers(smileyFolder, smileyStickers1);
                    if (downloadUrls.size() > 0) {
                        try {
                            FontItem fontItem = new FontItem();
                            fontItem.setIcon(ResourceIds.smileyOneIcon);
                            fontItem.setKey("smiley1");
                            fontItem.setLabel(context.getResources().getString(StringRes.smileyOneLabel));
                            layerItems.add(fontItem);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    collectMissingStickers(smileyFolder, smileyStickers2);
                    if (downloadUrls.size() > 0) {
                        try {
                            FontItem fontItem = new FontItem();
                            fontItem.setIcon(ResourceIds.smileyTwoIcon);
                            fontItem.setKey("smiley2");
                            fontItem.setLabel(context.getResources().getString(StringRes.smileyTwoLabel));
                            layerItems.add(fontItem);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    break;

                case "AnimalStickers":
                    collectMissingStickers(animalFolder, animalStickers1);
                    if (downloadUrls.size() > 0) {
                        try {
                            FontItem fontItem = new FontItem();
                            fontItem.setIcon(ResourceIds.animalOneIcon);
                            fontItem.setKey("animal1");
                            fontItem.setLabel(context.getResources().getString(StringRes.animalOneLabel));
                            layerItems.add(fontItem);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    collectMissingStickers(animalFolder, animalStickers2);
                    if (downloadUrls.size() > 0) {
                        try {
                            FontItem fontItem = new FontItem();
                            fontItem.setIcon(ResourceIds.animalTwoIcon);
                            fontItem.setKey("animal2");
                            fontItem.setLabel(context.getResources().getString(StringRes.animalTwoLabel));
                            layerItems.add(fontItem);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    break;

                case "BirdStickers":
                    collectMissingStickers(birdFolder, birdStickers1);
                    if (downloadUrls.size() > 0) {
                        try {
                            FontItem fontItem = new FontItem();
                            fontItem.setIcon(ResourceIds.birdOneIcon);
                            fontItem.setKey("bird1");
                            fontItem.setLabel(context.getResources().getString(StringRes.birdOneLabel));
                            layerItems.add(fontItem);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    collectMissingStickers(birdFolder, birdStickers2);
                    if (downloadUrls.size() > 0) {
                        try {
                            FontItem fontItem = new FontItem();
                            fontItem.setIcon(ResourceIds.birdTwoIcon);
                            fontItem.setKey("bird2");
                            fontItem.setLabel(context.getResources().getString(StringRes.birdTwoLabel));
                            layerItems.add(fontItem);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    break;

                case "FunnyStickers":
                    collectMissingStickers(funnyFolder, funnyStickers1);
                    if (downloadUrls.size() > 0) {
                        try {
                            FontItem fontItem = new FontItem();
                            fontItem.setIcon(ResourceIds.funnyOneIcon);
                            fontItem.setKey("funny1");
                            fontItem.setLabel(context.getResources().getString(StringRes.funnyOneLabel));
                            layerItems.add(fontItem);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    collectMissingStickers(funnyFolder, funnyStickers2);
                    if (downloadUrls.size() > 0) {
                        try {
                            FontItem fontItem = new FontItem();
                            fontItem.setIcon(ResourceIds.funnyTwoIcon);
                            fontItem.setKey("funny2");
                            fontItem.setLabel(context.getResources().getString(StringRes.funnyTwoLabel));
                            layerItems.add(fontItem);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    break;

                case "CarStickers":
                    collectMissingStickers(carFolder, carStickers1);
                    if (downloadUrls.size() > 0) {
                        try {
                            FontItem fontItem = new FontItem();
                            fontItem.setIcon(ResourceIds.carOneIcon);
                            fontItem.setKey("car1");
                            fontItem.setLabel(context.getResources().getString(StringRes.carOneLabel));
                            layerItems.add(fontItem);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    collectMissingStickers(carFolder, carStickers2);
                    if (downloadUrls.size() > 0) {
                        try {
                            FontItem fontItem = new FontItem();
                            fontItem.setIcon(ResourceIds.carTwoIcon);
                            fontItem.setKey("car2");
                            fontItem.setLabel(context.getResources().getString(StringRes.carTwoLabel));
                            layerItems.add(fontItem);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    break;

                case "FeatherStickers":
                    collectMissingStickers(featherFolder, featherStickers1);
                    if (downloadUrls.size() > 0) {
                        try {
                            FontItem fontItem = new FontItem();
                            fontItem.setIcon(ResourceIds.featherOneIcon);
                            fontItem.setKey("feather1");
                            fontItem.setLabel(context.getResources().getString(StringRes.featherOneLabel));
                            layerItems.add(fontItem);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    collectMissingStickers(featherFolder, featherStickers2);
                    if (downloadUrls.size() > 0) {
                        try {
                            FontItem fontItem = new FontItem();
                            fontItem.setIcon(ResourceIds.featherTwoIcon);
                            fontItem.setKey("feather2");
                            fontItem.setLabel(context.getResources().getString(StringRes.featherTwoLabel));
                            layerItems.add(fontItem);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    break;

                case "FoodStickers":
                    collectMissingStickers(foodFolder, foodStickers1);
                    if (downloadUrls.size() > 0) {
                        try {
                            FontItem fontItem = new FontItem();
                            fontItem.setIcon(ResourceIds.foodOneIcon);
                            fontItem.setKey("food1");
                            fontItem.setLabel(context.getResources().getString(StringRes.foodOneLabel));
                            layerItems.add(fontItem);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    collectMissingStickers(foodFolder, foodStickers2);
                    if (downloadUrls.size() > 0) {
                        try {
                            FontItem fontItem = new FontItem();
                            fontItem.setIcon(ResourceIds.foodTwoIcon);
                            fontItem.setKey("food2");
                            fontItem.setLabel(context.getResources().getString(StringRes.foodTwoLabel));
                            layerItems.add(fontItem);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Collects all items when the folder is empty, otherwise only the first item
    // whose file is not yet in the folder.
    private void collectMissingStickers(String folder, String[] items) {
        try {
            // The list is cleared on every call, so after this method returns it holds only the
            // result for this folder and item set. Callers read its size right after each call.
            downloadUrls.clear();
            File file = new File(folder);
            if (!file.exists()) {
                file.mkdirs();
            }
            File[] listFiles = file.listFiles();
            // listFiles can return null, for example when mkdirs failed. That case is treated the
            // same as an empty folder.
            int length = listFiles != null ? listFiles.length : 0;
            // An empty or unreadable folder counts as having nothing downloaded. The folder is
            // removed again and every item is queued.
            if (length == 0) {
                file.delete();
                Collections.addAll(downloadUrls, items);
                return;
            }
            try {
                for (String item : items) {
                    // Items are matched against files by the text after the last "/", so an item
                    // given as a path or URL matches a file of that bare name.
                    String name = item.substring(item.lastIndexOf("/") + 1);
                    int fileCount = listFiles.length;
                    boolean flag = false;
                    int i2 = 0;
                    while (true) {
                        if (i2 >= fileCount) {
                            break;
                        }
                        if (listFiles[i2].getName().equals(name)) {
                            flag = true;
                            break;
                        }
                        i2++;
                    }
                    // Only the first missing item is queued, and the method stops there. A
                    // non-empty list therefore means "at least one item is missing", not "these
                    // are all the missing items".
                    if (!flag) {
                        downloadUrls.add(item);
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void loadStickerFolders() {
        try {
            // The list is rebuilt from scratch on each call, so removed folders disappear and
            // folders are never listed twice.
            categoryNames.clear();
            File file = new File(stickerFolderPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            File[] listFiles = file.listFiles();
            if (listFiles != null && listFiles.length > 0) {
                // Sorting first keeps categoryNames in the comparator's order, not the file
                // system's arbitrary listing order.
                Arrays.sort(listFiles, FileNameComparator.ORDER);
                for (File file2 : listFiles) {
                    String name = file2.getName();
                    // A name only qualifies if it is longer than the 8-character suffix
                    // "Stickers". For example, "FoodStickers" (12 characters) is kept, while a
                    // folder named just "Stickers" is skipped.
                    if (name.length() > 8 && name.substring(name.length() - 8).equals("Stickers")) {
                        categoryNames.add(file2.getName());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When editing existing text with a non-empty value, that text is restored with the cursor at
     * its end. Otherwise the field starts empty.
     */
    private void showTextEditor() {
        try {
            editText.requestFocus();
            if (editingText) {
                if (!loaderHelper.getText().equals("")) {
                    editText.setText(textValue);
                    editText.setSelection(textValue.length());
                }
            } else {
                editText.setText("");
            }

            editText.setCursorVisible(true);
            // saveCard gives up focus while the editor is open, so editText keeps focus and input.
            // hideTextEditor gives it back.
            saveCard.setFocusable(false);
            saveCard.setFocusableInTouchMode(false);
            scheduleDelayedUpdate();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The dialog is shown in its own try block, so it still opens even if preparing the field
        // above failed.
        try {
            textDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This undoes showTextEditor's focus changes in reverse order, then toggles the keyboard.
     */
    private void hideTextEditor() {
        try {
            saveCard.setFocusable(true);
            saveCard.setFocusableInTouchMode(true);
            editText.clearFocus();
            editText.setCursorVisible(false);
            toggleKeyboard();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

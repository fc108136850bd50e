package com.velradex.name.art.photo.editor.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import com.velradex.name.art.photo.editor.EditTextBackEvent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import adapter.EditorOptionAdapter;

import app.photo.backgrounds.BackgroundPickerFragment;
import comparators.FileComparator;
import app.resources.ActivityCallback;
import app.resources.AssetCatalog;
import app.resources.EditorCallback;
import app.resources.FontItem;
import resources.ItemSelectionListener;
import app.resources.ResourceIds;
import app.resources.StringRes;

import app.sticker.ui.StickerCategoryFragment;

import utils.BitmapLoader;

import views.EditableStickerView;
import views.FontPickerDialog;
import views.OverlayManager;

/**
 * Editor screen for glow name art: switches between the text, background, effect and sticker
 * panels, loads sticker bitmaps and builds download tabs for sticker sets whose files are not all
 * on disk.
 */
public class GlowArtActivity extends BaseActivity implements EditorOptionAdapter.OnMainItemListener,
        EditorOptionAdapter.OnFrameListener, EditorOptionAdapter.OnDotListener, EditableStickerView.StickerListener,
        EditorCallback, ItemSelectionListener, BackgroundPickerFragment.Listener, ActivityCallback,
        StickerCategoryFragment.OnStickerClickListener, EditTextBackEvent.BackListener {

    private CardView textCard;
    private String currentFontName;
    private RecyclerView backgroundList;
    private RecyclerView effectList;
    private String fontName;
    private RelativeLayout borderPanel;
    private int fontSize;
    private String fontColor;
    private Bitmap currentBitmap;
    private RelativeLayout textPanel;
    private RelativeLayout bottomBar;
    private DisplayMetrics displayMetrics2;
    private boolean busy;
    private LinearLayout toolbarLayout;
    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;
    private View overlayView;
    private LinearLayout fingerPanel;
    RecyclerView fontRecycler;
    private RecyclerView brushRecycler;
    private CardView cardView;
    LinearLayout categoryBar;
    private LinearLayout fontSelectPanel;
    private WeakReference contextRef2;
    private Dialog dialog2;
    private EditTextBackEvent textInput;
    private String colorHex;
    private final u7.a_2 disposables2;
    private OverlayManager imageLoader;
    int colorAlpha;
    private boolean hasSavedText;
    private final ArrayList activeEffects;
    private final ArrayList downloadUrls;
    private final ArrayList categoryNames2;


    /**
     * LOAD THE SMILEY STICKER
     **/
    private void loadSmileyStickers() {
        try {
            disposables2.d((u7.b_2) createStickerObservable().l(value -> prepareStickerBitmap(this, (String) value))
                    .r(h8.a_2.b()).m(t7.a_2.a()).s(new f8.a_2() {
                public void onResult(String str) {
                    try {
                        // currentBitmap is the hand-off between the loading step and this
                        // callback. A null here means the load failed, so the user sees an error
                        // toast and no sticker is added.
                        if (currentBitmap != null) {
                            addSticker(0, currentBitmap, "smileyStickers");
                        } else {
                            // The toast uses the context held in contextRef2; it is read from the
                            // WeakReference at the moment the toast is shown.
                            Toast.makeText((Context) contextRef2.get(), getString(StringRes.imageLoadError), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void a() {
                }

                @Override
                public void onError(Throwable th) {
                }

                @Override
                protected void e() {
                    super.e();
                }

                @Override
                public void d(Object obj) {
                    // Emitted values arrive here and are handed to onResult as strings, which
                    // matches what loadSelectedBitmap returns.
                    onResult((String) obj);
                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * HIDE THE TOOLBAR PANEL
     **/
    private void hideToolbarPanel() {
        // The fade-out starts before the panel is set to INVISIBLE; nothing happens when the panel
        // is already hidden.
        try {
            if (fontSelectPanel.getVisibility() == View.VISIBLE) {
                fontSelectPanel.startAnimation(fadeOutAnimation);
                fontSelectPanel.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills currentBitmap as a side effect and always returns an empty string; the return value
     * only carries the step forward in the sticker chain. If fontColor or fontName is null,
     * currentBitmap keeps its previous value.
     */
    private String loadSelectedBitmap(String str) {
        if (fontColor != null && fontName != null) {
            // For "stickerTab" the bitmap comes from a bundled resource and fontSize is used as
            // the index into AssetCatalog.colorIdsM, so it must lie within that array's bounds.
            // Any other tab reads the file at the path held in fontColor.
            if (fontName.equals("stickerTab")) {
                currentBitmap = BitmapLoader.loadFromResource(getApplicationContext(), AssetCatalog.colorIdsM[fontSize]);
            } else {
                try {
                    currentBitmap = BitmapLoader.loadFromPath(fontColor);
                } catch (OutOfMemoryError e1) {
                    e1.printStackTrace();
                    // Retry once with a smaller size limit, then restore the default
                    try {
                        // On OutOfMemoryError the load is retried once with maxSize 400 instead of
                        // 512. If the retry also fails, currentBitmap is left unchanged.
                        BitmapLoader.maxSize = 400;
                        currentBitmap = BitmapLoader.loadFromPath(fontColor);
                    } catch (OutOfMemoryError | Exception e2) {
                        e2.printStackTrace();
                    }
                    // This line sits after the inner try/catch, so maxSize goes back to 512
                    // whether the retry worked or failed; later loads are not stuck at the smaller
                    // limit.
                    BitmapLoader.maxSize = 512;
                }
            }
        }
        return "";
    }

    /**
     * Shows only the bottom bar and hides the category bar, background list, text panel and effect
     * list. Each panel changes only when it is not already in the target state, so repeat calls do
     * not replay the animations.
     */
    private void showCategoryPanel() {
        try {
            if (categoryBar.getVisibility() == View.VISIBLE) {
                categoryBar.setVisibility(View.GONE);
                categoryBar.startAnimation(fadeOutAnimation);
            }
            if (backgroundList.getVisibility() == View.VISIBLE) {
                backgroundList.setVisibility(View.GONE);
                backgroundList.startAnimation(fadeOutAnimation);
            }
            if (textPanel.getVisibility() == View.VISIBLE) {
                textPanel.setVisibility(View.GONE);
                textPanel.startAnimation(fadeOutAnimation);
            }
            if (effectList.getVisibility() == View.VISIBLE) {
                effectList.setVisibility(View.GONE);
                effectList.startAnimation(fadeOutAnimation);
            }
            if (bottomBar.getVisibility() == View.GONE) {
                bottomBar.setVisibility(View.VISIBLE);
                bottomBar.startAnimation(fadeInAnimation);
            }
        } catch (Exception e1145) {
            e1145.printStackTrace();
        }
    }

    /**
     * Mirror of showCategoryPanel, with the text panel as the one left visible and the bottom bar
     * hidden instead.
     */
    private void showToolPanel() {
        try {
            if (categoryBar.getVisibility() == View.VISIBLE) {
                categoryBar.setVisibility(View.GONE);
                categoryBar.startAnimation(fadeOutAnimation);
            }
            if (backgroundList.getVisibility() == View.VISIBLE) {
                backgroundList.setVisibility(View.GONE);
                backgroundList.startAnimation(fadeOutAnimation);
            }
            if (bottomBar.getVisibility() == View.VISIBLE) {
                bottomBar.setVisibility(View.GONE);
                bottomBar.startAnimation(fadeOutAnimation);
            }
            if (effectList.getVisibility() == View.VISIBLE) {
                effectList.setVisibility(View.GONE);
                effectList.startAnimation(fadeOutAnimation);
            }
            if (textPanel.getVisibility() == View.GONE) {
                textPanel.setVisibility(View.VISIBLE);
                textPanel.startAnimation(fadeInAnimation);
            }
        } catch (Exception e1145) {
            e1145.printStackTrace();
        }
    }

    /**
     * Borders and editing state are cleared first so that only the view passed in ends up
     * selected.
     */
    private void onViewSelected(View view) {
        try {
            hideAllBorders();
            clearEditing();
            // Selecting a sticker view opens the font select panel, hides the finger panel and the
            // border panel, and hides the category bar when any other panel is open.
            if (view instanceof EditableStickerView) {
                rotateSelectedView(view);

                hideCurrentPanel();

                if (fontSelectPanel.getVisibility() == View.INVISIBLE) {
                    fontSelectPanel.startAnimation(fadeInAnimation);
                    fontSelectPanel.setVisibility(View.VISIBLE);
                }
                if (fingerPanel.getVisibility() == View.VISIBLE) {
                    fingerPanel.startAnimation(fadeOutAnimation);
                    fingerPanel.setVisibility(View.INVISIBLE);
                }
                if (textPanel.getVisibility() == View.VISIBLE) {
                    categoryBar.setVisibility(View.GONE);
                }
                if (backgroundList.getVisibility() == View.VISIBLE) {
                    categoryBar.setVisibility(View.GONE);
                }
                if (bottomBar.getVisibility() == View.VISIBLE) {
                    categoryBar.setVisibility(View.GONE);
                }
                if (effectList.getVisibility() == View.VISIBLE) {
                    categoryBar.setVisibility(View.GONE);
                }
                borderPanel.setVisibility(View.INVISIBLE);
            }
            // This check is separate from the sticker branch, so the border panel is turned on
            // only for a FontPickerDialog.
            if (view instanceof FontPickerDialog) {
                if (fontSelectPanel.getVisibility() == View.VISIBLE) {
                    fontSelectPanel.startAnimation(fadeOutAnimation);
                    fontSelectPanel.setVisibility(View.INVISIBLE);
                }
                ((FontPickerDialog) view).setBorderVisibility(true);
                borderPanel.setVisibility(View.VISIBLE);
            }
        } catch (Exception e1145) {
            e1145.printStackTrace();
        }
    }

    /**
     * Only the exact names listed below are handled, with or without the leading dot as written;
     * any other name leaves activeEffects unchanged. Each category checks two URL sets in turn and
     * adds at most two tabs.
     */
    private void loadStickerCategory(String str) {
        try {
            switch (str) {
                case ".BirthdayStickers":
                    // The size check must come straight after this call, because the next
                    // collectMissingStickers call clears downloadUrls.
                    collectMissingStickers(birthdayStickerPath, birthdayStickerUrls1);
                    // A tab is added only when this set still has a file missing on disk. When
                    // every file of both sets is already present, the category adds nothing.
                    if (downloadUrls.size() > 0) {
                        try {
                            final FontItem emojiItem = new FontItem();
                            emojiItem.setIcon(ResourceIds.birthday1Icon);
                            emojiItem.setName("birthday1");
                            emojiItem.setTitle(activityContext.getResources().getString(StringRes.birthday1Title));
                            activeEffects.add(emojiItem);
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }
                    }
                    collectMissingStickers(birthdayStickerPath, birthdayStickerUrls2);
                    if (downloadUrls.size() > 0) {
                        try {
                            final FontItem emojiItem = new FontItem();
                            emojiItem.setIcon(ResourceIds.birthday2Icon);
                            emojiItem.setName("birthday2");
                            emojiItem.setTitle(activityContext.getResources().getString(StringRes.birthday2Title));
                            activeEffects.add(emojiItem);
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }
                    }
                    break;
                case ".CharacterStickers":
                    collectMissingStickers(characterStickerPath, characterStickerUrls1);
                    if (downloadUrls.size() > 0) {
                        try {
                            final FontItem emojiItem = new FontItem();
                            emojiItem.setIcon(ResourceIds.character1Icon);
                            emojiItem.setName("character1");
                            emojiItem.setTitle(activityContext.getResources().getString(StringRes.character1Title));
                            activeEffects.add(emojiItem);
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }
                    }
                    collectMissingStickers(characterStickerPath, characterStickerUrls2);
                    if (downloadUrls.size() > 0) {
                        try {
                            final FontItem emojiItem = new FontItem();
                            emojiItem.setIcon(ResourceIds.character2Icon);
                            emojiItem.setName("character2");
                            emojiItem.setTitle(activityContext.getResources().getString(StringRes.character2Title));
                            activeEffects.add(emojiItem);
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }
                    }
                    break;
                case ".ExpressionStickers":
                    collectMissingStickers(expressionStickerPath, expressionStickerUrls1);
                    if (downloadUrls.size() > 0) {
                        try {
                            final FontItem emojiItem = new FontItem();
                            emojiItem.setIcon(ResourceIds.expression1Icon);
                            emojiItem.setName("expression1");
                            emojiItem.setTitle(activityContext.getResources().getString(StringRes.expression1Title));
                            activeEffects.add(emojiItem);
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }
                    }
                    collectMissingStickers(expressionStickerPath, expressionStickerUrls2);
                    if (downloadUrls.size() > 0) {
                        try {
                            final FontItem emojiItem = new FontItem();
                            emojiItem.setIcon(ResourceIds.expression2Icon);
                            emojiItem.setName("expression2");
                            emojiItem.setTitle(activityContext.getResources().getString(StringRes.expression2Title));
                            activeEffects.add(emojiItem);
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }
                    }
                    break;
                case ".FlowerStickers":
                    collectMissingStickers(flowerStickerPath, flowerStickerUrls1);
                    if (downloadUrls.size() > 0) {
                        try {
                            final FontItem emojiItem = new FontItem();
                            emojiItem.setIcon(ResourceIds.flower1Icon);
                            emojiItem.setName("flower1");
                            emojiItem.setTitle(activityContext.getResources().getString(StringRes.flower1Title));
                            activeEffects.add(emojiItem);
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }
                    }
                    collectMissingStickers(flowerStickerPath, flowerStickerUrls2);
                    if (downloadUrls.size() > 0) {
                        try {
                            final FontItem emojiItem = new FontItem();
                            emojiItem.setIcon(ResourceIds.flower2Icon);
                            emojiItem.setName("flower2");
                            emojiItem.setTitle(activityContext.getResources().getString(StringRes.flower2Title));
                            activeEffects.add(emojiItem);
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }
                    }
                    break;
                case ".LoveStickers":
                    collectMissingStickers(loveStickerPath, loveStickerUrls1);
                    if (downloadUrls.size() > 0) {
                        try {
                            final FontItem emojiItem = new FontItem();
                            emojiItem.setIcon(ResourceIds.love1Icon);
                            emojiItem.setName("love1");
                            emojiItem.setTitle(activityContext.getResources().getString(StringRes.love1Title));
                            activeEffects.add(emojiItem);
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }
                    }
                    collectMissingStickers(loveStickerPath, loveStickerUrls2);
                    if (downloadUrls.size() > 0) {
                        try {
                            final FontItem emojiItem = new FontItem();
                            emojiItem.setIcon(ResourceIds.love2Icon);
                            emojiItem.setName("love2");
                            emojiItem.setTitle(activityContext.getResources().getString(StringRes.love2Title));
                            activeEffects.add(emojiItem);
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }
                    }
                    break;
                case ".SmileyStickers":
                    collectMissingStickers(smileyStickerPath, smileyStickerUrls1);
                    if (downloadUrls.size() > 0) {
                        try {
                            final FontItem emojiItem = new FontItem();
                            emojiItem.setIcon(ResourceIds.smiley1Icon);
                            emojiItem.setName("smiley1");
                            emojiItem.setTitle(activityContext.getResources().getString(StringRes.smiley1Title));
                            activeEffects.add(emojiItem);
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }
                    }
                    collectMissingStickers(smileyStickerPath, smileyStickerUrls2);
                    if (downloadUrls.size() > 0) {
                        try {
                            final FontItem emojiItem = new FontItem();
                            emojiItem.setIcon(ResourceIds.smiley2Icon);
                            emojiItem.setName("smiley2");
                            emojiItem.setTitle(activityContext.getResources().getString(StringRes.smiley2Title));
                            activeEffects.add(emojiItem);
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }
                    }
                    break;
                // These names have no leading dot, unlike the cases above, so the caller has to
                // pass them in exactly this form.
                case "AnimalStickers":
                    collectMissingStickers(animalStickerPath, animalStickerUrls1);
                    if (downloadUrls.size() > 0) {
                        try {
                            final FontItem emojiItem = new FontItem();
                            emojiItem.setIcon(ResourceIds.animal1Icon);
                            emojiItem.setName("animal1");
                            emojiItem.setTitle(activityContext.getResources().getString(StringRes.animal1Title));
                            activeEffects.add(emojiItem);
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }
                    }
                    collectMissingStickers(animalStickerPath, animalStickerUrls2);
                    if (downloadUrls.size() > 0) {
                        try {
                            final FontItem emojiItem = new FontItem();
                            emojiItem.setIcon(ResourceIds.animal2Icon);
                            emojiItem.setName("animal2");
                            emojiItem.setTitle(activityContext.getResources().getString(StringRes.animal2Title));
                            activeEffects.add(emojiItem);
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }
                    }
                    break;
                case "BirdStickers":
                    collectMissingStickers(birdStickerPath, birdStickerUrls1);
                    if (downloadUrls.size() > 0) {
                        try {
                            final FontItem tabItem = new FontItem();
                            tabItem.setIcon(ResourceIds.bird1Icon);
                            tabItem.setName("bird1");
                            tabItem.setTitle(activityContext.getResources().getString(StringRes.bird1Title));
                            activeEffects.add(tabItem);
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }
                    }
                    collectMissingStickers(birdStickerPath, birdStickerUrls2);
                    if (downloadUrls.size() > 0) {
                        try {
                            final FontItem tabItem = new FontItem();
                            tabItem.setIcon(ResourceIds.bird2Icon);
                            tabItem.setName("bird2");
                            tabItem.setTitle(activityContext.getResources().getString(StringRes.bird2Title));
                            activeEffects.add(tabItem);
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }
                    }
                    break;
                case "FunnyStickers":
                    collectMissingStickers(funnyStickerPath, funnyStickerUrls1);
                    if (downloadUrls.size() > 0) {
                        try {
                            final FontItem emojiItem = new FontItem();
                            emojiItem.setIcon(ResourceIds.funny1Icon);
                            emojiItem.setName("funny1");
                            emojiItem.setTitle(activityContext.getResources().getString(StringRes.funny1Title));
                            activeEffects.add(emojiItem);
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }
                    }
                    collectMissingStickers(funnyStickerPath, funnyStickerUrls2);
                    if (downloadUrls.size() > 0) {
                        try {
                            final FontItem emojiItem = new FontItem();
                            emojiItem.setIcon(ResourceIds.funny2Icon);
                            emojiItem.setName("funny2");
                            emojiItem.setTitle(activityContext.getResources().getString(StringRes.funny2Title));
                            activeEffects.add(emojiItem);
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }
                    }
                    break;
                case "CarStickers":
                    collectMissingStickers(carStickerPath, carStickerUrls1);
                    if (downloadUrls.size() > 0) {
                        try {
                            final FontItem emojiItem = new FontItem();
                            emojiItem.setIcon(ResourceIds.car1Icon);
                            emojiItem.setName("car1");
                            emojiItem.setTitle(activityContext.getResources().getString(StringRes.car1Title));
                            activeEffects.add(emojiItem);
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }
                    }
                    collectMissingStickers(carStickerPath, carStickerUrls2);
                    if (downloadUrls.size() > 0) {
                        try {
                            final FontItem emojiItem = new FontItem();
                            emojiItem.setIcon(ResourceIds.car2Icon);
                            emojiItem.setName("car2");
                            emojiItem.setTitle(activityContext.getResources().getString(StringRes.car2Title));
                            activeEffects.add(emojiItem);
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }
                    }
                    break;
                case "FeatherStickers":
                    collectMissingStickers(featherStickerPath, featherStickerUrls1);
                    if (downloadUrls.size() > 0) {
                        try {
                            final FontItem emojiItem = new FontItem();
                            emojiItem.setIcon(ResourceIds.feather1Icon);
                            emojiItem.setName("feather1");
                            emojiItem.setTitle(activityContext.getResources().getString(StringRes.feather1Title));
                            activeEffects.add(emojiItem);
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }
                    }
                    collectMissingStickers(featherStickerPath, featherStickerUrls2);
                    if (downloadUrls.size() > 0) {
                        try {
                            final FontItem emojiItem = new FontItem();
                            emojiItem.setIcon(ResourceIds.feather2Icon);
                            emojiItem.setName("feather2");
                            emojiItem.setTitle(activityContext.getResources().getString(StringRes.feather2Title));
                            activeEffects.add(emojiItem);
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }
                    }
                    break;
                case "FoodStickers":
                    collectMissingStickers(foodStickerPath, foodStickerUrls1);
                    if (downloadUrls.size() > 0) {
                        try {
                            final FontItem emojiItem = new FontItem();
                            emojiItem.setIcon(ResourceIds.food1Icon);
                            emojiItem.setName("food1");
                            emojiItem.setTitle(activityContext.getResources().getString(StringRes.food1Title));
                            activeEffects.add(emojiItem);
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }
                    }
                    collectMissingStickers(foodStickerPath, foodStickerUrls2);
                    if (downloadUrls.size() > 0) {
                        try {
                            final FontItem emojiItem = new FontItem();
                            emojiItem.setIcon(ResourceIds.food2Icon);
                            emojiItem.setName("food2");
                            emojiItem.setTitle(activityContext.getResources().getString(StringRes.food2Title));
                            activeEffects.add(emojiItem);
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e5) {
            e5.printStackTrace();
        }
    }

    // Fills downloadUrls with every entry when the folder is empty, otherwise with the first entry
    // whose file name is not present in the folder.
    private void collectMissingStickers(String str, String[] strArr) {
        boolean z;
        try {
            downloadUrls.clear();
            File file = new File(str);
            if (!file.exists()) {
                file.mkdirs();
            }
            File[] listFiles = file.listFiles();
            // A missing or empty folder counts as "nothing downloaded": the empty folder is
            // removed and every entry of strArr is queued, so the list ends up the same length as
            // strArr.
            if ((listFiles != null ? listFiles.length : 0) == 0) {
                // Only an empty folder is deleted here, so sticker files already saved are never
                // touched by this step.
                file.delete();
                Collections.addAll(downloadUrls, strArr);
                return;
            }
            try {
                for (String str2 : strArr) {
                    // The file name is the part after the last "/"; an entry with no "/" is
                    // compared whole, because lastIndexOf gives -1 and substring starts at 0. For
                    // example ".../love/heart3.png" is matched against "heart3.png".
                    String substring = str2.substring(str2.lastIndexOf("/") + 1);
                    int length = listFiles.length;
                    int i = 0;
                    while (true) {
                        if (i >= length) {
                            z = false;
                            break;
                        }
                        // Matching is by exact, case-sensitive file name only; a file with the
                        // right name but partial content still counts as present.
                        if (listFiles[i].getName().equals(substring)) {
                            z = true;
                            break;
                        }
                        i++;
                    }
                    if (!z) {
                        downloadUrls.add(str2);
                        // Stops at the first entry not found on disk, so downloadUrls holds at
                        // most one URL on this path; callers only need to know whether it is
                        // empty.
                        return;
                    }
                }
            } catch (Exception e14) {
                e14.printStackTrace();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    // Lists the sub folders whose name ends with "Stickers".
    private void scanStickerCategories() {
        try {
            categoryNames2.clear();
            File file = new File(colorHex);
            if (!file.exists()) {
                file.mkdirs();
            }
            File[] listFiles = file.listFiles();
            if (listFiles != null && listFiles.length > 0) {
                // Sorting happens before filtering, so the kept names come out in
                // FileComparator.ORDER order.
                Arrays.sort(listFiles, FileComparator.ORDER);
                for (File file2 : listFiles) {
                    String name = file2.getName();
                    // The length must be greater than 8, so a folder named exactly "Stickers" is
                    // skipped. For "LoveStickers" (12 characters) substring(4) is "Stickers", so
                    // it is kept; the check is case-sensitive.
                    if (name.length() > 8 && name.substring(name.length() - 8).equals("Stickers")) {
                        categoryNames2.add(file2.getName());
                    }
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * SHOW THE ENTERED TEXT DIALOG
     **/
    private void showTextInput() {
        // With hasSavedText set and text already on the overlay, the input is refilled with
        // currentFontName and the cursor goes to its end. Without hasSavedText the input is
        // cleared. If hasSavedText is set but the overlay text is empty, the input keeps whatever
        // it held before.
        try {
            textInput.requestFocus();
            if (hasSavedText) {
                if (!imageLoader.getText().equals("")) {
                    textInput.setText(currentFontName);
                    textInput.setSelection(currentFontName.length());
                }
            } else {
                textInput.setText("");
            }
            textInput.setCursorVisible(true);
            // The card gives up focus while the input is open, so keystrokes go to textInput;
            // hideTextInput gives the focus back.
            textCard.setFocusable(false);
            textCard.setFocusableInTouchMode(false);
            postRefresh();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // This has its own try block, so the dialog is still shown even if the setup above throws.
        try {
            dialog2.show();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * HIDE THE ENTERED TEXT DIALOG
     **/
    private void hideTextInput() {
        // Reverses the focus changes made in showTextInput and then toggles the soft keyboard.
        try {
            textCard.setFocusable(true);
            textCard.setFocusableInTouchMode(true);
            textInput.clearFocus();
            textInput.setCursorVisible(false);
            toggleSoftKeyboard();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
}

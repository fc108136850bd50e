package com.velradex.name.art.photo.editor.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import com.velradex.name.art.photo.editor.EditTextBackEvent;
import com.velradex.name.art.photo.editor.seekBar.ColorPickerSeekBar;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import app.resources.ActivityCallback;
import app.resources.ResourceIds;
import app.resources.StringRes;
import app.resources.EditorCallback;
import app.resources.AssetCatalog;
import app.resources.FontItem;

import adapter.EditorOptionAdapter;
import app.network.NetworkUtils;
import app.photo.backgrounds.BackgroundPickerFragment;
import stickers.StickerDownloadHelper;
import views.EditableStickerView;
import views.FontPickerDialog;
import views.OverlayManager;
import mainthread.MainThreadScheduler;
import schedulers.IoScheduler;
import observers.ResultObserver;
import disposables.CancelChecker;
import bitmaps.BitmapLoader;
import sorting.FileComparator;

public class PhotoInTextActivity extends BaseActivity implements EditorOptionAdapter.OnMainItemListener, EditorOptionAdapter.OnFrameListener, EditableStickerView.StickerListener, EditorOptionAdapter.OnDotListener, EditorCallback, BackgroundPickerFragment.Listener, ActivityCallback, StickerDownloadHelper.OnStickerListener, AdapterView.OnItemSelectedListener, EditTextBackEvent.BackListener {
    /**
     * Held weakly so this reference alone does not keep the context alive. Read sites must expect
     * get() to return null.
     */
    private WeakReference contextRef;
    private Dialog dialog;
    private RelativeLayout borderLayout;
    private EditTextBackEvent editText;
    private String cacheDirPath;
    private boolean hasStickerText;
    private RecyclerView colorListView;
    private LinearLayout bottomToolLayout;
    private RecyclerView colorRecycler;
    private RecyclerView colorPanelRecycler;
    private RecyclerView effectRecycler;
    LinearLayout colorPanel;
    private Animation slideInAnimation;
    private RelativeLayout fontLayout;
    private Animation slideOutAnimation;
    private RelativeLayout fontLayout2;
    private File offlineDir;
    private LinearLayout bottomLayout2;
    private String currentText;
    private ColorPickerSeekBar colorSeekBar;
    private View borderView;
    private String fancyText;
    private String currentText2;
    private CardView downloadCard;
    private EditTextBackEvent secondEditText;
    private CardView secondaryCancelCard;
    private String cachedPath;
    private String selectedText;
    private int initialSelection;
    ImageView previewImage;
    private String imagePath2;
    private Bitmap cachedBitmap2;
    private CardView toolCard;
    private String[] categoryNames;
    private Dialog dialog2;
    ArrayList itemList;
    private boolean customFlag;
    private OverlayManager activeSticker;
    int dragOffsetX;
    /**
     * Holds the running async subscriptions so they can be disposed together.
     */
    private final CancelChecker subscriptions;
    private int editingIndex;
    /**
     * Collects one FontItem per sticker pack that still has files missing, filled by applyPreset.
     */
    private final ArrayList fragmentStack;
    /**
     * Scratch list rewritten by every collectMissingStickers call. It is valid only until the next
     * call.
     */
    private final ArrayList imageFiles;
    /**
     * Names of cached folders ending in "Stickers", rebuilt by loadFontItems.
     */
    private final ArrayList downloadedNames;

    /**
     * The mapping step runs on the IO scheduler and the result is handled on the main thread,
     * where views may be touched. The subscription is added to subscriptions so it can be disposed
     * together with the others. Errors and completion are ignored, so a failed load shows nothing.
     */
    private void addSmileyStickerAsync() {
        try {
            subscriptions.add(
                createPreviewObservable().map(path -> processPreviewPath(this, (String) path)).subscribeOn(IoScheduler.io()).observeOn(MainThreadScheduler.mainThread()).subscribeWith(new ResultObserver() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable t) {
                    }

					@Override
                    public void onNext(final Object o) {
                        addSmileyToCanvas((String) o);
                    }

                    // The string it receives is not used. It adds whatever cachedBitmap2 holds at
                    // the time onNext runs. When that is null, the user gets a toast instead of a
                    // sticker.
                    public void addSmileyToCanvas(String o) {
                        try {
                            if (cachedBitmap2 != null) {
                                addStickerView(0, cachedBitmap2, "smileyStickers");
                            } else {
                                // contextRef is a WeakReference, so get() returns null once the
                                // referenced context has been collected.
                                Toast.makeText((Context) contextRef.get(), getString(StringRes.imageNotLoaded), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only one of the bottom panels is shown at a time. Every other panel that is visible is
     * hidden, then fontLayout slides in. fontLayout is only shown when it is GONE, so an INVISIBLE
     * fontLayout stays as it is.
     */
    private void showFontLayout() {
        try {
            if (colorPanel.getVisibility() == View.VISIBLE) {
                colorPanel.setVisibility(View.GONE);
                colorPanel.startAnimation(slideOutAnimation);
            }
            if (colorPanelRecycler.getVisibility() == View.VISIBLE) {
                colorPanelRecycler.setVisibility(View.GONE);
                colorPanelRecycler.startAnimation(slideOutAnimation);
            }
            if (fontLayout2.getVisibility() == View.VISIBLE) {
                fontLayout2.setVisibility(View.GONE);
                fontLayout2.startAnimation(slideOutAnimation);
            }
            if (effectRecycler.getVisibility() == View.VISIBLE) {
                effectRecycler.setVisibility(View.GONE);
                effectRecycler.startAnimation(slideOutAnimation);
            }
            if (fontLayout.getVisibility() == View.GONE) {
                fontLayout.setVisibility(View.VISIBLE);
                fontLayout.startAnimation(slideInAnimation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The result is always an empty string. The real output is cachedBitmap2, which stays as it
     * was when imagePath2 or selectedText is null.
     */
    private String loadStickerBitmap(String imagePath) {
        if (imagePath2 != null && selectedText != null) {
            if (selectedText.equals("stickerTab")) {
                // initialSelection indexes stickerResIds directly, so it must be within that
                // array's bounds when the "stickerTab" tab is selected.
                cachedBitmap2 = BitmapLoader.fromResource(getApplicationContext(), AssetCatalog.stickerResIds[initialSelection]);
            } else {
                try {
                    cachedBitmap2 = BitmapLoader.fromPath(imagePath2);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    // retry once with a smaller size
                    try {
                        // maxSize is a static field on BitmapLoader, so this lowered limit applies
                        // to every load until it is set back below.
                        BitmapLoader.maxSize = 400;
                        cachedBitmap2 = BitmapLoader.fromPath(imagePath2);
                    } catch (OutOfMemoryError | Exception error) {
                        error.printStackTrace();
                    }
                    // This runs whether the smaller retry worked or not. BitmapLoader ends at 512
                    // after any out-of-memory failure here. If the retry also fails, cachedBitmap2
                    // keeps its previous value.
                    BitmapLoader.maxSize = 512;
                }
            }
        }
        return "";
    }

    /**
     * This mirrors showFontLayout with fontLayout2 as the target. fontLayout is hidden in its
     * place, and the other panels are hidden in the same way.
     */
    private void showFontLayout2() {
        try {
            if (colorPanel.getVisibility() == View.VISIBLE) {
                colorPanel.setVisibility(View.GONE);
                colorPanel.startAnimation(slideOutAnimation);
            }
            if (colorPanelRecycler.getVisibility() == View.VISIBLE) {
                colorPanelRecycler.setVisibility(View.GONE);
                colorPanelRecycler.startAnimation(slideOutAnimation);
            }
            if (fontLayout.getVisibility() == View.VISIBLE) {
                fontLayout.setVisibility(View.GONE);
                fontLayout.startAnimation(slideOutAnimation);
            }
            if (effectRecycler.getVisibility() == View.VISIBLE) {
                effectRecycler.setVisibility(View.GONE);
                effectRecycler.startAnimation(slideOutAnimation);
            }
            if (fontLayout2.getVisibility() == View.GONE) {
                fontLayout2.setVisibility(View.VISIBLE);
                fontLayout2.startAnimation(slideInAnimation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Borders and edit state are reset before the new selection is applied, so only the tapped
     * view ends up marked. The two instanceof branches are independent. A view matching neither
     * type just leaves everything cleared.
     */
    private void onViewSelected(View v) {
        try {
            hideAllBorders();
            clearEditState();

            if (v instanceof EditableStickerView) {
                editTextView(v);
                hideActivePanel();
                // The tool bar is brought back only from INVISIBLE. A GONE bar is not shown here.
                if (bottomToolLayout.getVisibility() == View.INVISIBLE) {
                    bottomToolLayout.startAnimation(slideInAnimation);
                    bottomToolLayout.setVisibility(View.VISIBLE);
                }
                if (colorRecycler.getVisibility() == View.VISIBLE) {
                    colorRecycler.startAnimation(slideOutAnimation);
                    colorRecycler.setVisibility(View.INVISIBLE);
                }
                // colorPanel is hidden whenever any of the other option panels is open, so it
                // never shows at the same time as them.
                if (fontLayout2.getVisibility() == View.VISIBLE) {
                    colorPanel.setVisibility(View.GONE);
                }
                if (colorPanelRecycler.getVisibility() == View.VISIBLE) {
                    colorPanel.setVisibility(View.GONE);
                }
                if (fontLayout.getVisibility() == View.VISIBLE) {
                    colorPanel.setVisibility(View.GONE);
                }
                if (effectRecycler.getVisibility() == View.VISIBLE) {
                    colorPanel.setVisibility(View.GONE);
                }
                // colorListView takes priority here. bottomLayout2 is only slid out when
                // colorListView was not visible.
                if (colorListView.getVisibility() == View.VISIBLE) {
                    colorListView.startAnimation(slideOutAnimation);
                    colorListView.setVisibility(View.INVISIBLE);
                } else if (bottomLayout2.getVisibility() == View.VISIBLE) {
                    bottomLayout2.startAnimation(slideOutAnimation);
                    bottomLayout2.setVisibility(View.INVISIBLE);
                }
                borderLayout.setVisibility(View.INVISIBLE);
            }

            // Selecting a FontPickerDialog view hides the tool bar and shows the border layer, the
            // reverse of the sticker branch above.
            if (v instanceof FontPickerDialog) {
                if (bottomToolLayout.getVisibility() == View.VISIBLE) {
                    bottomToolLayout.startAnimation(slideOutAnimation);
                    bottomToolLayout.setVisibility(View.INVISIBLE);
                }
                ((FontPickerDialog) v).setBorderVisibility(true);
                borderLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a FontItem to fragmentStack for each of the two packs in the chosen category that still
     * has a missing file. Each size check depends on the collectMissingStickers call just before
     * it, so they must stay paired and in this order. The case labels must match the preset string
     * exactly, leading dot or not. Any other string adds nothing.
     */
    private void applyPreset(final String s) {
        try {
            switch (s) {
                case ".FlowerStickers": {
                    collectMissingStickers(flowerStickerDir, flowerStickers1);
                    if (imageFiles.size() > 0) {
                        try {
                            FontItem bGStickerModel = new FontItem();
                            bGStickerModel.setImage(ResourceIds.flowerIcon1);
                            bGStickerModel.setName("flower1");
                            bGStickerModel.setTitle(context.getResources().getString(StringRes.flowerTitle1));
                            fragmentStack.add(bGStickerModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    collectMissingStickers(flowerStickerDir, flowerStickers2);
                    if (imageFiles.size() > 0) {
                        try {
                            FontItem bGStickerModel = new FontItem();
                            bGStickerModel.setImage(ResourceIds.flowerIcon2);
                            bGStickerModel.setName("flower2");
                            bGStickerModel.setTitle(context.getResources().getString(StringRes.flowerTitle2));
                            fragmentStack.add(bGStickerModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                case ".CharacterStickers": {
                    collectMissingStickers(characterStickerDir, characterStickers1);
                    if (imageFiles.size() > 0) {
                        try {
                            FontItem bGStickerModel = new FontItem();
                            bGStickerModel.setImage(ResourceIds.characterIcon1);
                            bGStickerModel.setName("character1");
                            bGStickerModel.setTitle(context.getResources().getString(StringRes.characterTitle1));
                            fragmentStack.add(bGStickerModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    collectMissingStickers(characterStickerDir, characterStickers2);
                    if (imageFiles.size() > 0) {
                        try {
                            FontItem bGStickerModel = new FontItem();
                            bGStickerModel.setImage(ResourceIds.characterIcon2);
                            bGStickerModel.setName("character2");
                            bGStickerModel.setTitle(context.getResources().getString(StringRes.characterTitle2));
                            fragmentStack.add(bGStickerModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                case ".LoveStickers": {
                    collectMissingStickers(loveStickerDir, loveStickers1);
                    if (imageFiles.size() > 0) {
                        try {
                            FontItem bGStickerModel = new FontItem();
                            bGStickerModel.setImage(ResourceIds.loveIcon1);
                            bGStickerModel.setName("love1");
                            bGStickerModel.setTitle(context.getResources().getString(StringRes.loveTitle1));
                            fragmentStack.add(bGStickerModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    collectMissingStickers(loveStickerDir, loveStickers2);
                    if (imageFiles.size() > 0) {
                        try {
                            FontItem bGStickerModel = new FontItem();
                            bGStickerModel.setImage(ResourceIds.loveIcon2);
                            bGStickerModel.setName("love2");
                            bGStickerModel.setTitle(context.getResources().getString(StringRes.loveTitle2));
                            fragmentStack.add(bGStickerModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                case ".ExpressionStickers": {
                    collectMissingStickers(expressionStickerDir, expressionStickers1);
                    if (imageFiles.size() > 0) {
                        try {
                            FontItem bGStickerModel = new FontItem();
                            bGStickerModel.setImage(ResourceIds.expressionIcon1);
                            bGStickerModel.setName("expression1");
                            bGStickerModel.setTitle(context.getResources().getString(StringRes.expressionTitle1));
                            fragmentStack.add(bGStickerModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    collectMissingStickers(expressionStickerDir, expressionStickers2);
                    if (imageFiles.size() > 0) {
                        try {
                            FontItem bGStickerModel = new FontItem();
                            bGStickerModel.setImage(ResourceIds.expressionIcon2);
                            bGStickerModel.setName("expression2");
                            bGStickerModel.setTitle(context.getResources().getString(StringRes.expressionTitle2));
                            fragmentStack.add(bGStickerModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                case ".BirthdayStickers": {
                    collectMissingStickers(birthdayStickerDir, birthdayStickers1);
                    if (imageFiles.size() > 0) {
                        try {
                            FontItem bGStickerModel = new FontItem();
                            bGStickerModel.setImage(ResourceIds.birthdayIcon1);
                            bGStickerModel.setName("birthday1");
                            bGStickerModel.setTitle(context.getResources().getString(StringRes.birthdayTitle1));
                            fragmentStack.add(bGStickerModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    collectMissingStickers(birthdayStickerDir, birthdayStickers2);
                    if (imageFiles.size() > 0) {
                        try {
                            FontItem bGStickerModel = new FontItem();
                            bGStickerModel.setImage(ResourceIds.birthdayIcon2);
                            bGStickerModel.setName("birthday2");
                            bGStickerModel.setTitle(context.getResources().getString(StringRes.birthdayTitle2));
                            fragmentStack.add(bGStickerModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                case ".SmileyStickers": {
                    collectMissingStickers(smileyStickerDir, smileyStickers1);
                    if (imageFiles.size() > 0) {
                        try {
                            FontItem bGStickerModel = new FontItem();
                            bGStickerModel.setImage(ResourceIds.smileyIcon1);
                            bGStickerModel.setName("smiley1");
                            bGStickerModel.setTitle(context.getResources().getString(StringRes.smileyTitle1));
                            fragmentStack.add(bGStickerModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    collectMissingStickers(smileyStickerDir, smileyStickers2);
                    if (imageFiles.size() > 0) {
                        try {
                            FontItem bGStickerModel = new FontItem();
                            bGStickerModel.setImage(ResourceIds.smileyIcon2);
                            bGStickerModel.setName("smiley2");
                            bGStickerModel.setTitle(context.getResources().getString(StringRes.smileyTitle2));
                            fragmentStack.add(bGStickerModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                case "AnimalStickers": {
                    collectMissingStickers(animalStickerDir, animalStickers1);
                    if (imageFiles.size() > 0) {
                        try {
                            FontItem bGStickerModel = new FontItem();
                            bGStickerModel.setImage(ResourceIds.animalIcon1);
                            bGStickerModel.setName("animal1");
                            bGStickerModel.setTitle(context.getResources().getString(StringRes.animalTitle1));
                            fragmentStack.add(bGStickerModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    collectMissingStickers(animalStickerDir, animalStickers2);
                    if (imageFiles.size() > 0) {
                        try {
                            FontItem bGStickerModel = new FontItem();
                            bGStickerModel.setImage(ResourceIds.animalIcon2);
                            bGStickerModel.setName("animal2");
                            bGStickerModel.setTitle(context.getResources().getString(StringRes.animalTitle2));
                            fragmentStack.add(bGStickerModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                case "BirdStickers": {
                    collectMissingStickers(birdStickerDir, birdStickers1);
                    if (imageFiles.size() > 0) {
                        try {
                            FontItem bGStickerModel = new FontItem();
                            bGStickerModel.setImage(ResourceIds.birdIcon1);
                            bGStickerModel.setName("bird1");
                            bGStickerModel.setTitle(context.getResources().getString(StringRes.birdTitle1));
                            fragmentStack.add(bGStickerModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    collectMissingStickers(birdStickerDir, birdStickers2);
                    if (imageFiles.size() > 0) {
                        try {
                            FontItem bGStickerModel = new FontItem();
                            bGStickerModel.setImage(ResourceIds.birdIcon2);
                            bGStickerModel.setName("bird2");
                            bGStickerModel.setTitle(context.getResources().getString(StringRes.birdTitle2));
                            fragmentStack.add(bGStickerModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                case "FunnyStickers": {
                    collectMissingStickers(funnyStickerDir, funnyStickers1);
                    if (imageFiles.size() > 0) {
                        try {
                            FontItem bGStickerModel = new FontItem();
                            bGStickerModel.setImage(ResourceIds.funnyIcon1);
                            bGStickerModel.setName("funny1");
                            bGStickerModel.setTitle(context.getResources().getString(StringRes.funnyTitle1));
                            fragmentStack.add(bGStickerModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    collectMissingStickers(funnyStickerDir, funnyStickers2);
                    if (imageFiles.size() > 0) {
                        try {
                            FontItem bGStickerModel = new FontItem();
                            bGStickerModel.setImage(ResourceIds.funnyIcon2);
                            bGStickerModel.setName("funny2");
                            bGStickerModel.setTitle(context.getResources().getString(StringRes.funnyTitle2));
                            fragmentStack.add(bGStickerModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                case "CarStickers": {
                    collectMissingStickers(carStickerDir, carStickers1);
                    if (imageFiles.size() > 0) {
                        try {
                            FontItem bGStickerModel = new FontItem();
                            bGStickerModel.setImage(ResourceIds.carIcon1);
                            bGStickerModel.setName("car1");
                            bGStickerModel.setTitle(context.getResources().getString(StringRes.carTitle1));
                            fragmentStack.add(bGStickerModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    collectMissingStickers(carStickerDir, carStickers2);
                    if (imageFiles.size() > 0) {
                        try {
                            FontItem bGStickerModel = new FontItem();
                            bGStickerModel.setImage(ResourceIds.carIcon2);
                            bGStickerModel.setName("car2");
                            bGStickerModel.setTitle(context.getResources().getString(StringRes.carTitle2));
                            fragmentStack.add(bGStickerModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                case "FeatherStickers": {
                    collectMissingStickers(featherStickerDir, featherStickers1);
                    if (imageFiles.size() > 0) {
                        try {
                            FontItem bGStickerModel = new FontItem();
                            bGStickerModel.setImage(ResourceIds.featherIcon1);
                            bGStickerModel.setName("feather1");
                            bGStickerModel.setTitle(context.getResources().getString(StringRes.featherTitle1));
                            fragmentStack.add(bGStickerModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    collectMissingStickers(featherStickerDir, featherStickers2);
                    if (imageFiles.size() > 0) {
                        try {
                            FontItem bGStickerModel = new FontItem();
                            bGStickerModel.setImage(ResourceIds.featherIcon2);
                            bGStickerModel.setName("feather2");
                            bGStickerModel.setTitle(context.getResources().getString(StringRes.featherTitle2));
                            fragmentStack.add(bGStickerModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                case "FoodStickers": {
                    collectMissingStickers(foodStickerDir, foodStickers1);
                    if (imageFiles.size() > 0) {
                        try {
                            FontItem bGStickerModel = new FontItem();
                            bGStickerModel.setImage(ResourceIds.foodIcon1);
                            bGStickerModel.setName("food1");
                            bGStickerModel.setTitle(context.getResources().getString(StringRes.foodTitle1));
                            fragmentStack.add(bGStickerModel);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    collectMissingStickers(foodStickerDir, foodStickers2);
                    if (imageFiles.size() > 0) {
                        try {
                            FontItem bGStickerModel = new FontItem();
                            bGStickerModel.setImage(ResourceIds.foodIcon2);
                            bGStickerModel.setName("food2");
                            bGStickerModel.setTitle(context.getResources().getString(StringRes.foodTitle2));
                            fragmentStack.add(bGStickerModel);
                            // This break leaves the switch on success, the same as the break after
                            // the if. Only the second food pack has it inside the try.
                            break;
                        } catch (Exception e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds imageFiles for one sticker pack. If the folder is empty or cannot be listed, every
     * path in the array counts as missing. Otherwise the list holds only the first path whose file
     * name is not in the folder. So imageFiles is non-empty exactly when at least one file of the
     * pack is absent. For example, with array {"a/x.png", "a/y.png"} and a folder holding only
     * x.png, imageFiles becomes ["a/y.png"]. An empty array always leaves it empty.
     */
    private void collectMissingStickers(final String s, final String[] array) {
        try {
            // imageFiles is shared scratch state, so it is cleared first. Callers read it right
            // after this call, before the next call overwrites it.
            this.imageFiles.clear();
            final File file = new File(s);
            if (!file.exists()) {
                file.mkdirs();
            }
            final File[] listFiles = file.listFiles();
            int length;
            if (listFiles != null) {
                length = listFiles.length;
            } else {
                length = 0;
            }
            // The folder was created just above if it was missing. When it holds nothing, it is
            // deleted again and the whole pack is treated as not downloaded.
            if (length == 0) {
                file.delete();
                Collections.addAll(this.imageFiles, (Object[]) array);
                return;
            }
            try {
                // stops at the first sticker whose file is not in the folder yet
                for (final String s2 : array) {
                    // Files are matched by the part after the last "/". A path with no "/" gives
                    // -1 here, so the whole string is used as the name.
                    final int lastIndex = s2.lastIndexOf("/");
                    boolean folderExists = false;
                    final String substring = s2.substring(lastIndex + 1);
                    final int length2 = listFiles.length;
                    int index = 0;
                    while (true) {
                        if (index < length2) {
                            if (listFiles[index].getName().equals(substring)) {
                                folderExists = true;
                                break;
                            }
                            ++index;
                        }
                        else {
                            break;
                        }
                    }
                    // Returning on the first miss keeps at most one entry. Callers only test for a
                    // non-empty list, not how many files are missing.
                    if (!folderExists) {
                        this.imageFiles.add(s2);
                        return;
                    }
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
                return;
            }
        }
        catch (Exception ex2) {
            ex2.printStackTrace();
        }
        return;
    }

    /**
     * The card passed in is stored in the field before use, so later code in the download flow
     * reads it from there.
     */
    private void showStickerCard(CardView downloadCard) {
        try {
            downloadCard = (this.downloadCard = downloadCard);
            // The offline folder is created before the network check, so it exists even when no
            // download starts.
            final File offlineDir = new File(com.velradex.name.art.photo.editor.EditorConfig.resolveFilesDir(this.getApplicationContext()) + File.separator + com.velradex.name.art.photo.editor.EditorConfig.STORAGE_FOLDER);
            this.offlineDir = offlineDir;
            if (!offlineDir.exists()) {
                offlineDir.mkdirs();
            }
            // The download card is shown and the zip download starts only while a network
            // connection is reported. Otherwise only a toast appears and the card's visibility is
            // left unchanged.
            if (NetworkUtils.isNetworkConnected(this.getApplicationContext())) {
                this.downloadCard.setVisibility(View.VISIBLE);
                downloadOfflineZip();
            } else {
                Toast.makeText(this.getApplicationContext(), this.context.getResources().getString(StringRes.noInternetConnection), Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Refills downloadedNames from cacheDirPath in the order set by FileComparator. The list is
     * cleared first, so an exception part way through leaves it partly filled.
     */
    private void loadFontItems() {
        try {
            this.downloadedNames.clear();
            final File file = new File(this.cacheDirPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            final File[] listFiles = file.listFiles();
            if (listFiles != null && listFiles.length > 0) {
                Arrays.sort(listFiles, FileComparator.INSTANCE);
                for (final File file2 : listFiles) {
                    String name = file2.getName();
                    // Only names longer than 8 characters that end in "Stickers" are kept.
                    // "FoodStickers" (12 chars) is kept, while a file named just "Stickers" is
                    // skipped. The match is case-sensitive.
                    if (name.length() > 8 && name.substring(name.length() - 8).equals("Stickers")) {
                        name = file2.getName();
                        this.downloadedNames.add(name);
                    }
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Prepares the second text box and then shows dialog2. When customFlag is false the box is
     * cleared. When it is true and the active sticker has text, the box is prefilled with
     * cachedPath and the cursor is placed at its end. When it is true and the text is empty, the
     * previous contents stay.
     */
    private void showTextInputDialog() {
        try {
            this.secondEditText.requestFocus();
            if (!this.customFlag) {
                this.secondEditText.setText((CharSequence) "");
            } else if (!this.activeSticker.getText().equals((Object) "")) {
                this.secondEditText.setText((CharSequence) this.cachedPath);
                this.secondEditText.setSelection(this.cachedPath.length());
            }
            this.secondEditText.setCursorVisible(true);
            // The card is made non-focusable so that the edit text keeps focus while the dialog is
            // open. unfocusTextInput turns this back on.
            this.secondaryCancelCard.setFocusable(false);
            this.secondaryCancelCard.setFocusableInTouchMode(false);
            showSecondInputDelayed();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The dialog is shown in its own try, so it still appears if the setup above threw.
        try {
            this.dialog2.show();
        } catch (Exception ex2) {
            ex2.printStackTrace();
        }
    }

    /**
     * Records which item is being edited, then opens dialog with an empty box. The box is refilled
     * with fancyText only when hasStickerText is set.
     */
    private void showStickerTextDialog(final int editingIndex) {
        try {
            this.editingIndex = editingIndex;
            this.editText.requestFocus();
            if (this.editText.getText() != null) {
                this.editText.getText().clear();
            }
            this.editText.setCursorVisible(true);
            // toolCard gives up focus so the edit text can hold it. unfocusStickerText restores
            // it.
            this.toolCard.setFocusable(false);
            this.toolCard.setFocusableInTouchMode(false);
            showKeyboardDelayed();
            if (this.hasStickerText) {
                this.editText.setText(fancyText);
                // The cursor goes to the trimmed length, for example 2 for "hi  ", placing it
                // right after "hi". A trimmed length can never exceed the full length, so the
                // index stays in range.
                this.editText.setSelection(fancyText.trim().length());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // This is kept separate from the setup try for the same reason as in showTextInputDialog:
        // the dialog opens even if the setup failed.
        try {
            this.dialog.show();
        } catch (Exception ex2) {
            ex2.printStackTrace();
        }
    }

    /**
     * Returns focus to toolCard and hides the cursor. This undoes the focus changes made in
     * showStickerTextDialog.
     */
    private void unfocusStickerText() {
        try {
            this.toolCard.setFocusable(true);
            this.toolCard.setFocusableInTouchMode(true);
            this.editText.clearFocus();
            this.editText.setCursorVisible(false);
            toggleKeyboard();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Counterpart to showTextInputDialog. It makes secondaryCancelCard focusable again and removes
     * focus and the cursor from the second text box.
     */
    private void unfocusTextInput() {
        try {
            secondaryCancelCard.setFocusable(true);
            secondaryCancelCard.setFocusableInTouchMode(true);
            secondEditText.clearFocus();
            secondEditText.setCursorVisible(false);
            toggleKeyboard();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}

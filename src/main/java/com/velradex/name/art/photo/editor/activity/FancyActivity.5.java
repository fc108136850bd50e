package com.velradex.name.art.photo.editor.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import com.velradex.name.art.photo.editor.EditTextBackEvent;
import com.velradex.name.art.photo.editor.EditorConfig;
import com.velradex.name.art.photo.editor.seekBar.ColorPickerSeekBar;

import views.EditableStickerView;
import views.FontPickerDialog;
import views.OverlayManager;
import image.BitmapLoader;
import app.photo.backgrounds.BackgroundPickerFragment;
import app.resources.ActivityCallback;
import app.resources.AssetCatalog;
import app.resources.EditorCallback;
import app.resources.FontItem;
import app.resources.ResourceIds;
import app.resources.StringRes;
import app.sticker.ui.StickerCategoryFragment;
import util.FileSorter;
import network.NetworkUtils;
import adapter.EditorOptionAdapter;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Editor screen for placing text and sticker overlays on an image. It switches between the tool
 * panels, loads the image or sticker bitmap, lists sticker sets that still need files on disk, and
 * drives the text-entry dialog.
 */
public class FancyActivity extends BaseActivity implements EditorOptionAdapter.OnMainItemListener,
        EditorOptionAdapter.OnFrameListener
        ,  EditableStickerView.StickerListener, EditorOptionAdapter.OnDotListener, EditorCallback, BackgroundPickerFragment.Listener,
        ActivityCallback, StickerCategoryFragment.OnStickerClickListener, EditTextBackEvent.BackListener {

    private EditTextBackEvent textInput;

    private FontListHolder adapter;
    private boolean hasSavedText;



    private OverlayManager fontState = null;

    private Dialog textDialog;

    private String editedText;

    private int pendingIndex;
    private RelativeLayout overlayLayout2;
    int defaultMode = 1;


    private boolean inEditMode = false;
    private LinearLayout filterPanel;
    private LinearLayout animationLayout;
    private RecyclerView colorListView;
    private RecyclerView colorList;
    private RecyclerView stickerRecycler;
    private RelativeLayout fontPanel;
    private RecyclerView fontRecycler;
    private String currentTabType;
    private ColorPickerSeekBar colorSeekBar;
    private Animation slideInAnimation;
    private Animation slideOutAnimation;

    LinearLayout toolbarLayout;
    private CardView fontCard;
    private RelativeLayout colorPanel;


    private final u7.a_2 disposables2;
    private View overlayView;
    private String cacheRoot;
    private CardView cardContainer;
    private int fancyPosition;

    private Bitmap currentBitmap;
    private String imagePath;
    private int selectedIndex2;
    private File fontFile;
    private ImageView previewImage;



    private Bitmap blurredBitmap;

    private WeakReference contextRef3;

    private final ArrayList<FontItem> stickerCategories;
    private final ArrayList<String> missingStickers;
    private final ArrayList<String> downloadedNames;

    /**
     * Shows only the color panel: every other tool panel that is visible (0) is hidden with the
     * slide-out animation.
     */
    private void showPrimaryTabPanel() {
        try {
            if (this.toolbarLayout.getVisibility() == 0) {
                this.toolbarLayout.setVisibility(View.GONE);
                this.toolbarLayout.startAnimation(this.slideOutAnimation);
            }

            if (this.stickerRecycler.getVisibility() == 0) {
                this.stickerRecycler.setVisibility(View.GONE);
                this.stickerRecycler.startAnimation(this.slideOutAnimation);
            }

            if (this.fontPanel.getVisibility() == 0) {
                this.fontPanel.setVisibility(View.GONE);
                this.fontPanel.startAnimation(this.slideOutAnimation);
            }

            if (this.fontRecycler.getVisibility() == 0) {
                this.fontRecycler.setVisibility(View.GONE);
                this.fontRecycler.startAnimation(this.slideOutAnimation);
            }

            // The panel is shown only when it is GONE. An INVISIBLE color panel stays hidden.
            if (this.colorPanel.getVisibility() == View.GONE) {
                this.colorPanel.setVisibility(0);
                this.colorPanel.startAnimation(this.slideInAnimation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void addSmileySticker() {
        try {
            this.disposables2.d((u7.b_2) this.createObservable().l(value -> loadStickerBitmap(this, (String) value))
                    .r(h8.a_2.b()).m(t7.a_2.a()).s(new f8.a_2() {
                // The emitted string is not used. The sticker is built from currentBitmap, and a
                // null bitmap shows a message instead.
                public void onStickerReady(String result) {
                    try {
                        if (currentBitmap != null) {
                            addSticker(0, currentBitmap, "smileyStickers");

                        } else {
                            // The context comes from a weak reference and may already be cleared
                            // by the time this runs.
                            Toast.makeText((Context) contextRef3.get(), getString(StringRes.image_not_loaded), Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void a() {
                }

                @Override
                public void d(Object result) {
                    this.onStickerReady((String) result);
                }

                @Override
                protected void e() {
                    super.e();
                }

                // Errors from the chain are dropped, so a failed load neither adds a sticker nor
                // shows a message.
                @Override
                public void onError(Throwable t) {
                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Counterpart of showPrimaryTabPanel that leaves only the font panel on screen.
     */
    private void showSecondaryTabPanel() {
        try {
            if (this.toolbarLayout.getVisibility() == 0) {
                this.toolbarLayout.setVisibility(View.GONE);
                this.toolbarLayout.startAnimation(this.slideOutAnimation);
            }

            if (this.stickerRecycler.getVisibility() == 0) {
                this.stickerRecycler.setVisibility(View.GONE);
                this.stickerRecycler.startAnimation(this.slideOutAnimation);
            }

            if (this.colorPanel.getVisibility() == 0) {
                this.colorPanel.setVisibility(View.GONE);
                this.colorPanel.startAnimation(this.slideOutAnimation);
            }

            if (this.fontRecycler.getVisibility() == 0) {
                this.fontRecycler.setVisibility(View.GONE);
                this.fontRecycler.startAnimation(this.slideOutAnimation);
            }

            // As above, only a GONE font panel is brought back. INVISIBLE stays as it is.
            if (this.fontPanel.getVisibility() == View.GONE) {
                this.fontPanel.setVisibility(0);
                this.fontPanel.startAnimation(this.slideInAnimation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private String loadSelectedImage(String value) {
        // Nothing is loaded when imagePath or currentTabType is null. This applies to the sticker
        // tab too, even though that branch does not read imagePath.
        if (this.imagePath != null && this.currentTabType != null) {
            if (this.currentTabType.equals("stickerTab")) {
                // pendingIndex must be a valid index into AssetCatalog.STICKER_ASSETS when the
                // sticker tab is active.
                this.currentBitmap = BitmapLoader.loadAsset(this.getApplicationContext(), AssetCatalog.STICKER_ASSETS[this.pendingIndex]);
            } else {
                try {
                    this.currentBitmap = BitmapLoader.loadFile(this.imagePath);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();

                    // retry once with a smaller size limit, then restore the default
                    try {
                        // maxSize is a static setting, so the lower limit applies to every load
                        // made until the reset below.
                        BitmapLoader.maxSize = 400;
                        this.currentBitmap = BitmapLoader.loadFile(this.imagePath);
                    } catch (OutOfMemoryError | Exception retryError) {
                        retryError.printStackTrace();
                    }

                    // The default of 512 is restored whether or not the retry succeeded. If both
                    // attempts fail, currentBitmap keeps its previous value.
                    BitmapLoader.maxSize = 512;
                }
            }
        }

        // The result is always the empty string and the argument is ignored. The loaded bitmap is
        // passed on through currentBitmap, not through the return value.
        return "";
    }

    /**
     * Borders and edit state are reset first, so at most the tapped view ends up selected. A view
     * of neither type is simply deselected.
     */
    private void updateSelectionViews(View view) {
        try {
            this.hideAllBorders();
            this.clearEditState();
            if (view instanceof EditableStickerView) {
                this.loadTextSticker(view);
                this.hideActivePanel();
                if (this.filterPanel.getVisibility() == 0) {
                    this.filterPanel.startAnimation(this.slideOutAnimation);
                    this.filterPanel.setVisibility(View.INVISIBLE);
                }

                if (this.colorList.getVisibility() == 0) {
                    this.colorList.startAnimation(this.slideOutAnimation);
                    this.colorList.setVisibility(View.INVISIBLE);
                }

                // The animation panel is slid in only from INVISIBLE. A GONE panel is not shown
                // here.
                if (this.animationLayout.getVisibility() == View.INVISIBLE) {
                    this.animationLayout.startAnimation(this.slideInAnimation);
                    this.animationLayout.setVisibility(0);
                }

                if (this.colorListView.getVisibility() == 0) {
                    this.colorListView.startAnimation(this.slideOutAnimation);
                    this.colorListView.setVisibility(View.INVISIBLE);
                }

                // The toolbar is hidden whenever any tool panel is already open, so it never
                // overlaps one.
                if (this.fontPanel.getVisibility() == 0) {
                    this.toolbarLayout.setVisibility(View.GONE);
                }

                if (this.stickerRecycler.getVisibility() == 0) {
                    this.toolbarLayout.setVisibility(View.GONE);
                }

                if (this.colorPanel.getVisibility() == 0) {
                    this.toolbarLayout.setVisibility(View.GONE);
                }

                if (this.fontRecycler.getVisibility() == 0) {
                    this.toolbarLayout.setVisibility(View.GONE);
                }

                // The second overlay layer is hidden while a text sticker is selected and shown
                // again for a FontPickerDialog.
                this.overlayLayout2.setVisibility(View.INVISIBLE);
            }

            if (view instanceof FontPickerDialog) {
                if (this.animationLayout.getVisibility() == 0) {
                    this.animationLayout.startAnimation(this.slideOutAnimation);
                    this.animationLayout.setVisibility(View.INVISIBLE);
                }

                ((FontPickerDialog) view).setBorderVisibility(true);
                this.overlayLayout2.setVisibility(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /* Adds a category entry for each sticker set of the folder that still has files missing on disk */
    private void loadStickerCategory(String category) {
        try {
            // Folder names must match these cases exactly, including whether they start with a
            // dot. Unknown names fall through to default and add nothing.
            switch (category) {
                case ".BirthdayStickers":
                    // Each case checks two sticker arrays against the same folder, so one folder
                    // can add zero, one or two category entries.
                    this.collectMissingStickers(this.birthdayDir, this.birthdayStickers1);
                    if (this.missingStickers.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.birthday1);
                            item.setName("birthday1");
                            item.setTitle(this.context.getResources().getString(StringRes.birthday1));
                            // stickerCategories is not cleared in this method, so repeated calls
                            // append further entries.
                            this.stickerCategories.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    this.collectMissingStickers(this.birthdayDir, this.birthdayStickers2);
                    if (this.missingStickers.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.birthday2);
                            item.setName("birthday2");
                            item.setTitle(this.context.getResources().getString(StringRes.birthday2));
                            this.stickerCategories.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case ".CharacterStickers":
                    this.collectMissingStickers(this.characterDir, this.characterStickers1);
                    if (this.missingStickers.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.character1);
                            item.setName("character1");
                            item.setTitle(this.context.getResources().getString(StringRes.character1));
                            this.stickerCategories.add(item);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    this.collectMissingStickers(this.characterDir, this.characterStickers2);
                    if (this.missingStickers.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.character2);
                            item.setName("character2");
                            item.setTitle(this.context.getResources().getString(StringRes.character2));
                            this.stickerCategories.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case ".ExpressionStickers":
                    this.collectMissingStickers(this.expressionDir, this.expressionStickers1);
                    if (this.missingStickers.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.expression1);
                            item.setName("expression1");
                            item.setTitle(this.context.getResources().getString(StringRes.expression1));
                            this.stickerCategories.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    this.collectMissingStickers(this.expressionDir, this.expressionStickers2);
                    if (this.missingStickers.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.expression2);
                            item.setName("expression2");
                            item.setTitle(this.context.getResources().getString(StringRes.expression2));
                            this.stickerCategories.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case ".FlowerStickers":
                    this.collectMissingStickers(this.flowerDir, this.flowerStickers1);
                    if (this.missingStickers.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.flower1);
                            item.setName("flower1");
                            item.setTitle(this.context.getResources().getString(StringRes.flower1));
                            this.stickerCategories.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    this.collectMissingStickers(this.flowerDir, this.flowerStickers2);
                    if (this.missingStickers.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.flower2);
                            item.setName("flower2");
                            item.setTitle(this.context.getResources().getString(StringRes.flower2));
                            this.stickerCategories.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case ".LoveStickers":
                    this.collectMissingStickers(this.loveDir, this.loveStickers1);
                    if (this.missingStickers.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.love1);
                            item.setName("love1");
                            item.setTitle(this.context.getResources().getString(StringRes.love1));
                            this.stickerCategories.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    this.collectMissingStickers(this.loveDir, this.loveStickers2);
                    if (this.missingStickers.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.love2);
                            item.setName("love2");
                            item.setTitle(this.context.getResources().getString(StringRes.love2));
                            this.stickerCategories.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case ".SmileyStickers":
                    this.collectMissingStickers(this.smileyDir, this.smileyStickers1);
                    if (this.missingStickers.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.smiley1);
                            item.setName("smiley1");
                            item.setTitle(this.context.getResources().getString(StringRes.smiley1));
                            this.stickerCategories.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    this.collectMissingStickers(this.smileyDir, this.smileyStickers2);
                    if (this.missingStickers.size() > 0) {

                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.smiley2);
                            item.setName("smiley2");
                            item.setTitle(this.context.getResources().getString(StringRes.smiley2));
                            this.stickerCategories.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case "AnimalStickers":
                    this.collectMissingStickers(this.animalDir, this.animalStickers1);
                    if (this.missingStickers.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.animal1);
                            item.setName("animal1");
                            item.setTitle(this.context.getResources().getString(StringRes.animal1));
                            this.stickerCategories.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }

                    this.collectMissingStickers(this.animalDir, this.animalStickers2);
                    if (this.missingStickers.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.animal2);
                            item.setName("animal2");
                            item.setTitle(this.context.getResources().getString(StringRes.animal2));
                            this.stickerCategories.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case "BirdStickers":
                    this.collectMissingStickers(this.birdDir, this.birdStickers1);
                    if (this.missingStickers.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.bird1);
                            item.setName("bird1");
                            item.setTitle(this.context.getResources().getString(StringRes.bird1));
                            this.stickerCategories.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    this.collectMissingStickers(this.birdDir, this.birdStickers2);
                    if (this.missingStickers.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.bird2);
                            item.setName("bird2");
                            item.setTitle(this.context.getResources().getString(StringRes.bird2));
                            this.stickerCategories.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case "FunnyStickers":
                    this.collectMissingStickers(this.funnyDir, this.funnyStickers1);
                    if (this.missingStickers.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.funny1);
                            item.setName("funny1");
                            item.setTitle(this.context.getResources().getString(StringRes.funny1));
                            this.stickerCategories.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    this.collectMissingStickers(this.funnyDir, this.funnyStickers2);
                    if (this.missingStickers.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.funny2);
                            item.setName("funny2");
                            item.setTitle(this.context.getResources().getString(StringRes.funny2));
                            this.stickerCategories.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case "CarStickers":
                    this.collectMissingStickers(this.carDir, this.carStickers1);
                    if (this.missingStickers.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.car1);
                            item.setName("car1");
                            item.setTitle(this.context.getResources().getString(StringRes.car1));
                            this.stickerCategories.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    this.collectMissingStickers(this.carDir, this.carStickers2);
                    if (this.missingStickers.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.car2);
                            item.setName("car2");
                            item.setTitle(this.context.getResources().getString(StringRes.car2));
                            this.stickerCategories.add(item);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case "FeatherStickers":
                    this.collectMissingStickers(this.featherDir, this.featherStickers1);
                    if (this.missingStickers.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.feather1);
                            item.setName("feather1");
                            item.setTitle(this.context.getResources().getString(StringRes.feather1));
                            this.stickerCategories.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }

                    this.collectMissingStickers(this.featherDir, this.featherStickers2);
                    if (this.missingStickers.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.feather2);
                            item.setName("feather2");
                            item.setTitle(this.context.getResources().getString(StringRes.feather2));
                            this.stickerCategories.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                    break;
                case "FoodStickers":
                    this.collectMissingStickers(this.foodDir, this.foodStickers1);
                    if (this.missingStickers.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.food1);
                            item.setName("food1");
                            item.setTitle(this.context.getResources().getString(StringRes.food1));
                            this.stickerCategories.add(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    this.collectMissingStickers(this.foodDir, this.foodStickers2);
                    if (this.missingStickers.size() > 0) {
                        try {
                            FontItem item = new FontItem();
                            item.setIcon(ResourceIds.food2);
                            item.setName("food2");
                            item.setTitle(this.context.getResources().getString(StringRes.food2));
                            this.stickerCategories.add(item);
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


    /* Puts all stickers in the list when the folder is empty, else only the first one not found on disk */
    private void collectMissingStickers(String folderPath, String[] stickers) {
        try {
            // The list is cleared first so that size() reflects only this call's set. Otherwise
            // the second set of a case would see entries left by the first set.
            this.missingStickers.clear();
            File folder = new File(folderPath);
            if (!folder.exists()) {
                folder.mkdirs();
            }

            File[] files = folder.listFiles();
            int count;
            if (files != null) {
                count = files.length;
            } else {
                count = 0;
            }

            // An empty or unreadable folder counts as having nothing downloaded. The folder is
            // removed again and every sticker of the set is listed, so the caller's size check
            // adds the category.
            if (count == 0) {
                folder.delete();
                Collections.addAll(this.missingStickers, stickers);
            } else {
                try {
                    int stickerCount = stickers.length;

                    for (int i = 0; i < stickerCount; ++i) {
                        String sticker = stickers[i];
                        // Only the last path segment is compared with the file names on disk. For
                        // example, "stickers/love/heart3.png" is matched against a file named
                        // "heart3.png".
                        String fileName = sticker.substring(sticker.lastIndexOf("/") + 1);
                        int fileCount = files.length;

                        boolean found = false;
                        for (int j = 0; j < fileCount; ++j) {
                            if (files[j].getName().equals(fileName)) {
                                found = true;
                                break;
                            }
                        }

                        // The method stops at the first sticker not found, so the list never holds
                        // more than one entry in this branch. Callers only test size() > 0, so one
                        // entry is enough to mark the set as incomplete.
                        if (!found) {
                            this.missingStickers.add(sticker);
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

    private void setupFontCard(CardView card) {
        try {
            this.fontCard = card;
            // Font folders are numbered from 1, so selectedIndex2 = 0 gives "font1".
            String fontName = "font" + (selectedIndex2 + 1);
            File folder = new File(EditorConfig.getBasePath(this.getApplicationContext()) + File.separator + EditorConfig.STORAGE_FOLDER);
            fontFile = new File(folder, fontName);
            // The font's own folder is created only when the parent storage folder did not exist
            // yet.
            if (!folder.exists()) {
                folder.mkdirs();
                if (!fontFile.exists()) {
                    fontFile.mkdirs();
                }
            }

            // The card is shown and the download starts only when online. Offline, a message is
            // shown and the card is left unchanged.
            if (NetworkUtils.isOnline(this.getApplicationContext())) {
                this.fontCard.setVisibility(0);
                this.downloadZipPack();
            } else {
                Toast.makeText(this.getApplicationContext(), this.context.getResources().getString(StringRes.no_internet), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /* This Function Will Access Sticker Folders */

    private void loadStickerFolders() {
        try {
            // The list is rebuilt from scratch on each call. A missing root folder is created and
            // yields an empty list.
            this.downloadedNames.clear();
            File folder = new File(this.cacheRoot);
            if (!folder.exists()) {
                folder.mkdirs();
            }

            File[] files = folder.listFiles();
            if (files != null && files.length > 0) {
                // The names are added in the order FileSorter.COMPARATOR gives, not in the order
                // listFiles returns.
                Arrays.sort(files, FileSorter.COMPARATOR);
                int fileCount = files.length;

                for (int i = 0; i < fileCount; ++i) {
                    File file = files[i];
                    String name = file.getName();
                    // A folder is kept only if its name ends in the 8 letters "Stickers". For
                    // "LoveStickers" (length 12), substring(4) gives "Stickers". A folder named
                    // exactly "Stickers" fails the > 8 test and is skipped.
                    if (name.length() > 8 && name.substring(name.length() - 8).equals("Stickers")) {
                        this.downloadedNames.add(file.getName());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showTextInputDialog() {
        try {
            this.textInput.requestFocus();
            if (this.inEditMode) {
                // In edit mode, the previous text is restored only if the overlay still has
                // non-empty text, with the cursor placed at the end.
                if (!this.fontState.getText().equals("")) {
                    this.textInput.setText(this.editedText);
                    this.textInput.setSelection(this.editedText.length());
                }
            } else {
                // A new entry always starts from an empty field.
                this.textInput.setText("");
            }

            this.textInput.setCursorVisible(true);
            // The card gives up focus while the dialog is open, so the input field keeps it.
            // hideTextInput gives it back.
            this.cardContainer.setFocusable(false);
            this.cardContainer.setFocusableInTouchMode(false);
            this.scheduleDeferredUpdate();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The dialog is shown in its own try block, so a failure while preparing the field does
        // not stop it from opening.
        try {
            this.textDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showTextInputForIndex(int position) {
        try {
            this.fancyPosition = position;
            this.textInput.requestFocus();
            // The current text is cleared before any saved text is applied, so earlier input is
            // not mixed with the restored text.
            if (this.textInput.getText() != null) {
                this.textInput.getText().clear();
            }

            this.textInput.setCursorVisible(true);
            this.cardContainer.setFocusable(false);
            this.cardContainer.setFocusableInTouchMode(false);
            this.textInput.requestFocus();
            this.scheduleDeferredUpdate();
            if (this.hasSavedText) {
                this.textInput.setText(this.editedText);
                // The cursor goes to the trimmed length, so it lands before trailing spaces. "ab
                // " (length 4) puts it at 2.
                this.textInput.setSelection(this.editedText.trim().length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Shown separately for the same reason as in showTextInputDialog.
            this.textDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Undoes the focus changes made when the dialog opened and then toggles the keyboard.
     */
    private void hideTextInput() {
        try {
            this.cardContainer.setFocusable(true);
            this.cardContainer.setFocusableInTouchMode(true);
            this.textInput.clearFocus();
            this.textInput.setCursorVisible(false);
            this.toggleKeyboard();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}

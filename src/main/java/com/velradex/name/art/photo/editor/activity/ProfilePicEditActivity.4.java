package com.velradex.name.art.photo.editor.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.velradex.name.art.photo.editor.EditTextBackEvent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import app.photo.backgrounds.BackgroundPickerFragment;
import f8.ResultObserver;
import h8.IoScheduler;
import app.resources.AssetCatalog;
import app.resources.EditorCallback;
import app.resources.FontItem;
import app.resources.ItemClickCallback;
import app.resources.ResourceIds;
import app.resources.StringRes;
import n7.EditableStickerView;
import n7.FontPickerDialog;
import n7.OverlayManager;
import app.sticker.ui.StickerCategoryFragment;
import adapter.EditorOptionAdapter;
import p7.BitmapLoader;
import s6.FileSorting;
import t7.MainThreadScheduler;
import u7.CancelChecker;
import u7.Disposable;

public class ProfilePicEditActivity extends BaseActivity implements EditorOptionAdapter.OnMainItemListener,
        EditorOptionAdapter.OnFrameListener, EditableStickerView.StickerListener, EditorOptionAdapter.OnOptionListener,
        FontPickerDialog.ItemListener, EditorCallback, BackgroundPickerFragment.Listener, ItemClickCallback,
        StickerCategoryFragment.OnStickerClickListener, EditTextBackEvent.BackListener {
    private static Animation fadeInAnimation;
    private static Animation fadeOutAnimation;
    private static RelativeLayout mainMenuLayout;
    private String selectedPath;
    private int selectedIndex;
    private String imagePath;
    private Bitmap loadedBitmap;
    private String stickerDirPath;
    private RecyclerView shapeList;
    private ConstraintLayout bottomPanel;
    private EditTextBackEvent textInput;
    private LinearLayout compositePanel;
    private RelativeLayout bottomLayout;
    private ImageView closeIcon;
    private RelativeLayout fontLayout;
    private Dialog textDialog;
    private LinearLayout editToolsLayout;
    private RecyclerView fontList;
    private RecyclerView colorListView;
    private final ArrayList downloadUrls;
    private final ArrayList galleryPaths;
    private final SparseArray pageFragments;
    private int flowerIndex;
    private String lastInputText;
    private WeakReference contextRef2;
    private CardView fontCard;
    LinearLayout bottomBar;
    private ItemListAdapter adapter;
    private boolean flowerLoaded;
    private LinearLayout artPanel;
    private boolean birdLoaded;
    String currentCategory = "0";
    int currentMode = 1;
    private boolean isTextMode = false;
    private OverlayManager frameSettings = null;
    RelativeLayout canvasLayout2;
    private final CancelChecker compositeDisposable;
    private final ArrayList stickerCategories;

    // Flattens the overlay layer onto the image, or hides whichever panel is open
    private void commitOverlay() {
        // Only the first visible panel in this chain is handled; the overlay panel has priority
        // over bottomPanel, which has priority over shapeList.
        try {
            if (this.compositePanel.getVisibility() == View.VISIBLE) {
                Bitmap bmp = captureView(canvasLayout2);
                Bitmap bmp2 = captureView(closeIcon);
                // The result is sized to closeIcon, so any part of the overlay capture beyond
                // closeIcon's width or height is cut off.
                Bitmap combin = Bitmap.createBitmap(closeIcon.getWidth(), closeIcon.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(combin);
                // Order matters: the current image is drawn first and the overlay capture second,
                // so the overlay ends up on top.
                canvas.drawBitmap(bmp2, 0f, 0f, null);
                canvas.drawBitmap(bmp, 0f, 0f, null);
                closeIcon.setImageBitmap(combin);
                // The overlay views are removed once baked into the image; leaving them would show
                // them twice and bake them again on the next commit.
                canvasLayout2.removeAllViews();
                this.compositePanel.startAnimation(fadeOutAnimation);
                this.compositePanel.setVisibility(View.INVISIBLE);
            } else if (this.bottomPanel.getVisibility() == View.VISIBLE) {
                this.bottomPanel.startAnimation(fadeOutAnimation);
                this.bottomPanel.setVisibility(View.INVISIBLE);
            } else if (this.shapeList.getVisibility() == View.VISIBLE) {
                this.shapeList.startAnimation(fadeOutAnimation);
                this.shapeList.setVisibility(View.INVISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows bottomLayout and hides the other menu panels, so at most one of them is open after the
     * call.
     */
    private void showBottomMenu() {
        try {

            if (this.bottomBar.getVisibility() == View.VISIBLE){
                this.bottomBar.setVisibility(View.GONE);
                this.bottomBar.startAnimation(fadeOutAnimation);
            }
            if (this.fontList.getVisibility() == View.VISIBLE) {
                this.fontList.setVisibility(View.GONE);
                this.fontList.startAnimation(fadeOutAnimation);
            }
            if (this.fontLayout.getVisibility() == View.VISIBLE) {
                this.fontLayout.setVisibility(View.GONE);
                this.fontLayout.startAnimation(fadeOutAnimation);
            }
            if (this.colorListView.getVisibility() == View.VISIBLE) {
                this.colorListView.setVisibility(View.GONE);
                this.colorListView.startAnimation(fadeOutAnimation);
            }
            // bottomLayout is only brought back from GONE; if it is INVISIBLE it stays hidden.
            if (this.bottomLayout.getVisibility() == View.GONE) {
                this.bottomLayout.setVisibility(View.VISIBLE);
                this.bottomLayout.startAnimation(fadeInAnimation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same as showBottomMenu but leaves fontLayout as the one open panel.
     */
    private void showTopMenu() {
        try {

            if (this.bottomBar.getVisibility() == View.VISIBLE){
                this.bottomBar.setVisibility(View.GONE);
                this.bottomBar.startAnimation(fadeOutAnimation);
            }
            if (this.fontList.getVisibility() == View.VISIBLE) {
                this.fontList.setVisibility(View.GONE);
                this.fontList.startAnimation(fadeOutAnimation);
            }
            if (this.bottomLayout.getVisibility() == View.VISIBLE) {
                this.bottomLayout.setVisibility(View.GONE);
                this.bottomLayout.startAnimation(fadeOutAnimation);
            }
            if (this.colorListView.getVisibility() == View.VISIBLE) {
                this.colorListView.setVisibility(View.GONE);
                this.colorListView.startAnimation(fadeOutAnimation);
            }
            // fontLayout is only shown again from GONE, not from INVISIBLE.
            if (this.fontLayout.getVisibility() == View.GONE) {
                this.fontLayout.setVisibility(View.VISIBLE);
                this.fontLayout.startAnimation(fadeInAnimation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every sticker is deselected before the touched view is selected, so only one sticker shows
     * as selected at a time.
     */
    private void onViewSelected(View currentView) {
        try {
            deselectAllStickers();
            clearEditStates();
            if (currentView instanceof EditableStickerView) {
                selectSticker(currentView);
                // Pending overlay work is flattened or its panel closed before the sticker tools
                // appear.
                commitOverlay();
                if (this.editToolsLayout.getVisibility() == View.INVISIBLE) {
                    this.editToolsLayout.startAnimation(fadeInAnimation);
                    this.editToolsLayout.setVisibility(View.VISIBLE);
                }
                if (this.shapeList.getVisibility() == View.VISIBLE) {
                    this.shapeList.startAnimation(fadeOutAnimation);
                    this.shapeList.setVisibility(View.INVISIBLE);
                }
                // bottomBar is hidden whenever any of the other menu panels is open, so two menus
                // do not show at once while a sticker is selected.
                if (this.fontLayout.getVisibility() == View.VISIBLE) {
                    this.bottomBar.setVisibility(View.GONE);
                }
                if (this.fontList.getVisibility() == View.VISIBLE) {
                    this.bottomBar.setVisibility(View.GONE);
                }
                if (this.bottomLayout.getVisibility() == View.VISIBLE) {
                    this.bottomBar.setVisibility(View.GONE);
                }
                if (this.colorListView.getVisibility() == View.VISIBLE) {
                    this.bottomBar.setVisibility(View.GONE);
                }

                mainMenuLayout.setVisibility(View.INVISIBLE);
            }
            // A view can match both this and the sticker branch above; if so, the edit tools open
            // there are closed again here.
            if (currentView instanceof FontPickerDialog) {
                if (this.editToolsLayout.getVisibility() == View.VISIBLE) {
                    this.editToolsLayout.startAnimation(fadeOutAnimation);
                    this.editToolsLayout.setVisibility(View.INVISIBLE);
                }
                ((FontPickerDialog) currentView).setBorderVisibility(true);
                mainMenuLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * toggleSoftInput flips the keyboard state, so this opens it when it is closed and closes it
     * when it is open.
     */
    private void toggleKeyboard() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves bottomBar as the only visible menu panel.
     */
    private void showSecondMenu() {
        try {
            if (this.fontLayout.getVisibility() == View.VISIBLE) {
                this.fontLayout.setVisibility(View.GONE);
                this.fontLayout.startAnimation(fadeOutAnimation);
            }
            if (this.fontList.getVisibility() == View.VISIBLE) {
                this.fontList.setVisibility(View.GONE);
                this.fontList.startAnimation(fadeOutAnimation);
            }
            if (this.bottomLayout.getVisibility() == View.VISIBLE) {
                this.bottomLayout.setVisibility(View.GONE);
                this.bottomLayout.startAnimation(fadeOutAnimation);
            }
            if (this.colorListView.getVisibility() == View.VISIBLE) {
                this.colorListView.setVisibility(View.GONE);
                this.colorListView.startAnimation(fadeOutAnimation);
            }
            // bottomBar is only shown again from GONE, not from INVISIBLE.
            if (this.bottomBar.getVisibility() == View.GONE) {
                this.bottomBar.setVisibility(View.VISIBLE);
                this.bottomBar.startAnimation(fadeInAnimation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * prepareBitmap runs on the IO scheduler and the result is handled on the main thread, so the
     * views touched in onSuccess are only used on the UI thread. The subscription is kept in
     * compositeDisposable.
     */
    private void addSmileyStickerAsync() {
        try {
            this.compositeDisposable.add((Disposable) createSource().map(given -> prepareBitmap(this, (String) given)).subscribeOn(
                    IoScheduler.io()).observeOn(
                    MainThreadScheduler.mainThread()).subscribe(new ResultObserver() {
                public void onSuccess(String result) {
                    try {
                        // The stream item itself is ignored; success is judged only by whether
                        // loadBitmap managed to fill loadedBitmap.
                        if (ProfilePicEditActivity.this.loadedBitmap != null) {
                            ProfilePicEditActivity activity = ProfilePicEditActivity.this;
                            activity.addSticker(0, activity.loadedBitmap, "smileyStickers");
                        } else {
                            Toast.makeText(
                                    (Context) ProfilePicEditActivity.this.contextRef2.get(),
                                    ProfilePicEditActivity.this.getString(StringRes.stickerLoadFailed),
                                    Toast.LENGTH_SHORT
                            ).show();
                        }
                    } catch (Exception e4) {
                        e4.printStackTrace();
                    }

                }

                @Override
                public void onSubscribe() {
                }

                @Override
                public void onNext(Object obj) {
                    // Each emitted item is routed to onSuccess, so a stream that emits more than
                    // once adds one sticker per item.
                    onSuccess((String) obj);
                }

                @Override
                protected void onStart() {
                    super.onStart();
                }

                @Override
                public void onError(Throwable th) {
                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Decodes the chosen image into loadedBitmap as a side effect and always returns "", so the
     * value only serves as the stream item. Nothing is loaded unless both imagePath and
     * selectedPath are set, including for the "stickerTab" case, which reads a resource by
     * selectedIndex rather than the path.
     */
    private String loadBitmap(String str) {
        if (this.imagePath != null && this.selectedPath != null) {
            if (this.selectedPath.equals("stickerTab")) {
                this.loadedBitmap = BitmapLoader.loadResource(getApplicationContext(),
                        AssetCatalog.colorIdsM[this.selectedIndex]);
                return "";
            }
            try {
                this.loadedBitmap = BitmapLoader.loadFromPath(this.imagePath);
            } catch (OutOfMemoryError outOfMemory) {
                outOfMemory.printStackTrace();
                // Retry once with a smaller decode size
                try {
                    // BitmapLoader.maxSize is static and shared, so this smaller limit applies to
                    // every load until it is put back below. If the retry also fails, loadedBitmap
                    // keeps whatever it held before this call.
                    BitmapLoader.maxSize = 400;
                    this.loadedBitmap = BitmapLoader.loadFromPath(this.imagePath);
                } catch (OutOfMemoryError | Exception e) {
                    e.printStackTrace();
                }
                // Runs whether or not the retry succeeded, so the limit is always back to 512
                // after an out-of-memory case.
                BitmapLoader.maxSize = 512;
            }
        }
        return "";
    }

    /**
     * Each category checks two sticker sets and adds a picker entry for every set that still has
     * files to fetch. An unknown category name matches no case and leaves galleryPaths unchanged.
     * Some keys start with a dot and some do not; the switch compares exact strings, so callers
     * must pass the names in the same form.
     */
    private void loadStickerCategory(String category) {
        try {
            switch (category) {
                case ".BirthdayStickers":
                    collectMissingStickers(birthdayStickerDir, birthdayStickers1);
                    // downloadUrls was just rebuilt by collectMissingStickers for set 1 only, so
                    // this check concerns set 1.
                    if (this.downloadUrls.size() > 0) {
                        try {
                            FontItem stickerItem = new FontItem();
                            stickerItem.setIconId(ResourceIds.birthdayIcon1);
                            stickerItem.setKey("birthday1");
                            stickerItem.setLabel(this.context.getResources().getString(StringRes.birthdayLabel1));
                            this.galleryPaths.add(stickerItem);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                    collectMissingStickers(birthdayStickerDir, birthdayStickers2);
                    // The second call cleared downloadUrls again, so this check concerns set 2
                    // alone and ignores what set 1 found.
                    if (this.downloadUrls.size() > 0) {
                        try {
                            FontItem stickerItem = new FontItem();
                            stickerItem.setIconId(ResourceIds.birthdayIcon2);
                            stickerItem.setKey("birthday2");
                            stickerItem.setLabel(this.context.getResources().getString(StringRes.birthdayLabel2));
                            this.galleryPaths.add(stickerItem);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                    break;
                case ".CharacterStickers":
                    collectMissingStickers(characterStickerDir, characterStickers1);
                    if (this.downloadUrls.size() > 0) {
                        try {
                            FontItem stickerItem = new FontItem();
                            stickerItem.setIconId(ResourceIds.characterIcon1);
                            stickerItem.setKey("character1");
                            stickerItem.setLabel(this.context.getResources().getString(StringRes.characterLabel1));
                            this.galleryPaths.add(stickerItem);
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                    }
                    collectMissingStickers(characterStickerDir, characterStickers2);
                    if (this.downloadUrls.size() > 0) {
                        try {
                            FontItem stickerItem = new FontItem();
                            stickerItem.setIconId(ResourceIds.characterIcon2);
                            stickerItem.setKey("character2");
                            stickerItem.setLabel(this.context.getResources().getString(StringRes.characterLabel2));
                            this.galleryPaths.add(stickerItem);
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }
                    }
                    break;
                case ".ExpressionStickers":
                    collectMissingStickers(expressionStickerDir, expressionStickers1);
                    if (this.downloadUrls.size() > 0) {
                        try {
                            FontItem stickerItem = new FontItem();
                            stickerItem.setIconId(ResourceIds.expressionIcon1);
                            stickerItem.setKey("expression1");
                            stickerItem.setLabel(this.context.getResources().getString(StringRes.expressionLabel1));
                            this.galleryPaths.add(stickerItem);
                        } catch (Exception e5) {
                            e5.printStackTrace();
                        }
                    }
                    collectMissingStickers(expressionStickerDir, expressionStickers2);
                    if (this.downloadUrls.size() > 0) {
                        try {
                            FontItem stickerItem = new FontItem();
                            stickerItem.setIconId(ResourceIds.expressionIcon2);
                            stickerItem.setKey("expression2");
                            stickerItem.setLabel(this.context.getResources().getString(StringRes.expressionLabel2));
                            this.galleryPaths.add(stickerItem);
                        } catch (Exception e6) {
                            e6.printStackTrace();
                        }
                    }
                    break;
                case ".FlowerStickers":
                    collectMissingStickers(flowerStickerDir, flowerStickers1);
                    if (this.downloadUrls.size() > 0) {
                        try {
                            FontItem stickerItem = new FontItem();
                            stickerItem.setIconId(ResourceIds.flowerIcon1);
                            stickerItem.setKey("flower1");
                            stickerItem.setLabel(this.context.getResources().getString(StringRes.flowerLabel1));
                            this.galleryPaths.add(stickerItem);
                        } catch (Exception e7) {
                            e7.printStackTrace();
                        }
                    }
                    collectMissingStickers(flowerStickerDir, flowerStickers2);
                    if (this.downloadUrls.size() > 0) {
                        try {
                            FontItem stickerItem = new FontItem();
                            stickerItem.setIconId(ResourceIds.flowerIcon2);
                            stickerItem.setKey("flower2");
                            stickerItem.setLabel(this.context.getResources().getString(StringRes.flowerLabel2));
                            this.galleryPaths.add(stickerItem);
                        } catch (Exception e8) {
                            e8.printStackTrace();
                        }
                    }
                    break;
                case ".LoveStickers":
                    collectMissingStickers(loveStickerDir, loveStickers1);
                    if (this.downloadUrls.size() > 0) {
                        try {
                            FontItem stickerItem = new FontItem();
                            stickerItem.setIconId(ResourceIds.loveIcon1);
                            stickerItem.setKey("love1");
                            stickerItem.setLabel(this.context.getResources().getString(StringRes.loveLabel1));
                            this.galleryPaths.add(stickerItem);
                        } catch (Exception e9) {
                            e9.printStackTrace();
                        }
                    }
                    collectMissingStickers(loveStickerDir, loveStickers2);
                    if (this.downloadUrls.size() > 0) {
                        try {
                            FontItem stickerItem = new FontItem();
                            stickerItem.setIconId(ResourceIds.loveIcon2);
                            stickerItem.setKey("love2");
                            stickerItem.setLabel(this.context.getResources().getString(StringRes.loveLabel2));
                            this.galleryPaths.add(stickerItem);
                        } catch (Exception e10) {
                            e10.printStackTrace();
                        }
                    }
                    break;
                case ".SmileyStickers":
                    collectMissingStickers(smileyStickerDir, smileyStickers1);
                    if (this.downloadUrls.size() > 0) {
                        try {
                            FontItem stickerItem = new FontItem();
                            stickerItem.setIconId(ResourceIds.smileyIcon1);
                            stickerItem.setKey("smiley1");
                            stickerItem.setLabel(this.context.getResources().getString(StringRes.smileyLabel1));
                            this.galleryPaths.add(stickerItem);
                        } catch (Exception e11) {
                            e11.printStackTrace();
                        }
                    }
                    collectMissingStickers(smileyStickerDir, smileyStickers2);
                    if (this.downloadUrls.size() > 0) {
                        try {
                            FontItem stickerItem = new FontItem();
                            stickerItem.setIconId(ResourceIds.smileyIcon2);
                            stickerItem.setKey("smiley2");
                            stickerItem.setLabel(this.context.getResources().getString(StringRes.smileyLabel2));
                            this.galleryPaths.add(stickerItem);
                        } catch (Exception e12) {
                            e12.printStackTrace();
                        }
                    }
                    break;
                case "AnimalStickers":
                    collectMissingStickers(animalStickerDir, animalStickers1);
                    if (this.downloadUrls.size() > 0) {
                        try {
                            FontItem stickerItem = new FontItem();
                            stickerItem.setIconId(ResourceIds.animalIcon1);
                            stickerItem.setKey("animal1");
                            stickerItem.setLabel(this.context.getResources().getString(StringRes.animalLabel1));
                            this.galleryPaths.add(stickerItem);
                        } catch (Exception e13) {
                            e13.printStackTrace();
                        }
                    }
                    collectMissingStickers(animalStickerDir, animalStickers2);
                    if (this.downloadUrls.size() > 0) {
                        try {
                            FontItem stickerItem = new FontItem();
                            stickerItem.setIconId(ResourceIds.animalIcon2);
                            stickerItem.setKey("animal2");
                            stickerItem.setLabel(this.context.getResources().getString(StringRes.animalLabel2));
                            this.galleryPaths.add(stickerItem);
                        } catch (Exception e14) {
                            e14.printStackTrace();
                        }
                    }
                    break;
                case "BirdStickers":
                    collectMissingStickers(birdStickerDir, birdStickers1);
                    if (this.downloadUrls.size() > 0) {
                        try {
                            FontItem stickerItem = new FontItem();
                            stickerItem.setIconId(ResourceIds.birdIcon1);
                            stickerItem.setKey("bird1");
                            stickerItem.setLabel(this.context.getResources().getString(StringRes.birdLabel1));
                            this.galleryPaths.add(stickerItem);
                        } catch (Exception e15) {
                            e15.printStackTrace();
                        }
                    }
                    collectMissingStickers(birdStickerDir, birdStickers2);
                    if (this.downloadUrls.size() > 0) {
                        try {
                            FontItem stickerItem = new FontItem();
                            stickerItem.setIconId(ResourceIds.birdIcon2);
                            stickerItem.setKey("bird2");
                            stickerItem.setLabel(this.context.getResources().getString(StringRes.birdLabel2));
                            this.galleryPaths.add(stickerItem);
                        } catch (Exception e16) {
                            e16.printStackTrace();
                        }
                    }
                    break;
                case "FunnyStickers":
                    collectMissingStickers(funnyStickerDir, funnyStickers1);
                    if (this.downloadUrls.size() > 0) {
                        try {
                            FontItem stickerItem = new FontItem();
                            stickerItem.setIconId(ResourceIds.funnyIcon1);
                            stickerItem.setKey("funny1");
                            stickerItem.setLabel(this.context.getResources().getString(StringRes.funnyLabel1));
                            this.galleryPaths.add(stickerItem);
                        } catch (Exception e17) {
                            e17.printStackTrace();
                        }
                    }
                    collectMissingStickers(funnyStickerDir, funnyStickers2);
                    if (this.downloadUrls.size() > 0) {
                        try {
                            FontItem stickerItem = new FontItem();
                            stickerItem.setIconId(ResourceIds.funnyIcon2);
                            stickerItem.setKey("funny2");
                            stickerItem.setLabel(this.context.getResources().getString(StringRes.funnyLabel2));
                            this.galleryPaths.add(stickerItem);
                        } catch (Exception e18) {
                            e18.printStackTrace();
                        }
                    }
                    break;
                case "CarStickers":
                    collectMissingStickers(carStickerDir, carStickers1);
                    if (this.downloadUrls.size() > 0) {
                        try {
                            FontItem stickerItem = new FontItem();
                            stickerItem.setIconId(ResourceIds.carIcon1);
                            stickerItem.setKey("car1");
                            stickerItem.setLabel(this.context.getResources().getString(StringRes.carLabel1));
                            this.galleryPaths.add(stickerItem);
                        } catch (Exception e19) {
                            e19.printStackTrace();
                        }
                    }
                    collectMissingStickers(carStickerDir, carStickers2);
                    if (this.downloadUrls.size() > 0) {
                        try {
                            FontItem stickerItem = new FontItem();
                            stickerItem.setIconId(ResourceIds.carIcon2);
                            stickerItem.setKey("car2");
                            stickerItem.setLabel(this.context.getResources().getString(StringRes.carLabel2));
                            this.galleryPaths.add(stickerItem);
                        } catch (Exception e20) {
                            e20.printStackTrace();
                        }
                    }
                    break;
                case "FeatherStickers":
                    collectMissingStickers(featherStickerDir, featherStickers1);
                    if (this.downloadUrls.size() > 0) {
                        try {
                            FontItem stickerItem = new FontItem();
                            stickerItem.setIconId(ResourceIds.featherIcon1);
                            stickerItem.setKey("feather1");
                            stickerItem.setLabel(this.context.getResources().getString(StringRes.featherLabel1));
                            this.galleryPaths.add(stickerItem);
                        } catch (Exception e21) {
                            e21.printStackTrace();
                        }
                    }
                    collectMissingStickers(featherStickerDir, featherStickers2);
                    if (this.downloadUrls.size() > 0) {
                        try {
                            FontItem stickerItem = new FontItem();
                            stickerItem.setIconId(ResourceIds.featherIcon2);
                            stickerItem.setKey("feather2");
                            stickerItem.setLabel(this.context.getResources().getString(StringRes.featherLabel2));
                            this.galleryPaths.add(stickerItem);
                        } catch (Exception e22) {
                            e22.printStackTrace();
                        }
                    }
                    break;
                case "FoodStickers":
                    collectMissingStickers(foodStickerDir, foodStickers1);
                    if (this.downloadUrls.size() > 0) {
                        try {
                            FontItem stickerItem = new FontItem();
                            stickerItem.setIconId(ResourceIds.foodIcon1);
                            stickerItem.setKey("food1");
                            stickerItem.setLabel(this.context.getResources().getString(StringRes.foodLabel1));
                            this.galleryPaths.add(stickerItem);
                        } catch (Exception e23) {
                            e23.printStackTrace();
                        }
                    }
                    collectMissingStickers(foodStickerDir, foodStickers2);
                    if (this.downloadUrls.size() > 0) {
                        try {
                            FontItem stickerItem = new FontItem();
                            stickerItem.setIconId(ResourceIds.foodIcon2);
                            stickerItem.setKey("food2");
                            stickerItem.setLabel(this.context.getResources().getString(StringRes.foodLabel2));
                            this.galleryPaths.add(stickerItem);
                        } catch (Exception e24) {
                            e24.printStackTrace();
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Adds all stickers when the folder is empty, otherwise the first one not yet present in it
    private void collectMissingStickers(String str, String[] strArr) {
        try {
            this.downloadUrls.clear();
            File file = new File(str);
            if (!file.exists()) {
                file.mkdirs();
            }
            File[] listFiles = file.listFiles();
            int length = listFiles != null ? listFiles.length : 0;
            if (length == 0) {
                // The freshly made empty folder is removed again; a later call recreates it
                // through mkdirs().
                file.delete();
                Collections.addAll(this.downloadUrls, strArr);
                return;
            }
            try {
                for (String str2 : strArr) {
                    // Entries are matched by the text after the last '/', so "a/b/c.png" is looked
                    // for as a file named "c.png" in the folder. Without a '/', lastIndexOf gives
                    // -1 and the whole string is used.
                    String substring = str2.substring(str2.lastIndexOf("/") + 1);
                    int i2 = 0;
                    boolean z = false;
                    while (true) {
                        if (i2 >= length) {
                            break;
                        } else if (listFiles[i2].getName().equals(substring)) {
                            z = true;
                            break;
                        } else {
                            i2++;
                        }
                    }
                    if (!z) {
                        this.downloadUrls.add(str2);
                        // Returning here means at most one entry is added once the folder holds
                        // any files, even if several are missing.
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
            this.stickerCategories.clear();
            File file = new File(this.stickerDirPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            File[] listFiles = file.listFiles();
            // A folder that is empty or cannot be listed leaves stickerCategories empty, since it
            // was cleared above.
            if (listFiles == null || listFiles.length <= 0) {
                return;
            }
            Arrays.sort(listFiles, FileSorting.comparator);
            for (File file2 : listFiles) {
                String name = file2.getName();
                // Keeps folders whose names end in "Stickers" with at least one character before
                // it; a folder named exactly "Stickers" has length 8 and is skipped. The list
                // follows the order set by FileSorting.comparator.
                if (name.length() > 8 && name.substring(name.length() - 8).equals("Stickers")) {
                    this.stickerCategories.add(file2.getName());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * In text mode the previous text is restored, with the cursor at its end, only when
     * frameSettings already holds non-empty text; otherwise the input is left as it was. Outside
     * text mode the input is cleared.
     */
    private void showTextInput() {
        try {
            this.textInput.requestFocus();
            if (this.isTextMode) {
                if (!this.frameSettings.getText().equals("")) {
                    this.textInput.setText(this.lastInputText);
                    EditTextBackEvent editTextBackEvent = this.textInput;
                    editTextBackEvent.setSelection(this.lastInputText.length());
                }
            } else {
                this.textInput.setText("");
            }
            this.textInput.setCursorVisible(true);
            // fontCard stops taking focus so the text field keeps it while typing.
            this.fontCard.setFocusable(false);
            this.fontCard.setFocusableInTouchMode(false);
            scheduleRefresh();
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
                return;
            }
        }
        try {
            // Runs even when the setup above threw, unless printing that stack trace itself
            // failed.
            this.textDialog.show();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    /**
     * Undoes showTextInput: fontCard can take focus again, and the text field loses focus and
     * cursor.
     */
    private void hideTextInput() {
        try {
            this.fontCard.setFocusable(true);
            this.fontCard.setFocusableInTouchMode(true);
            this.textInput.clearFocus();
            this.textInput.setCursorVisible(false);
            // This toggles the keyboard rather than only hiding it, so it assumes the keyboard is
            // open when this is called.
            toggleKeyboard();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

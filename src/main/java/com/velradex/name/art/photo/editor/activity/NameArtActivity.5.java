package com.velradex.name.art.photo.editor.activity;

import android.animation.Animator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.velradex.name.art.photo.editor.EditTextBackEvent;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import adapter.EditorOptionAdapter;
import adapter.LayerPagerAdapter;

import app.resources.ActivityCallback;
import app.resources.EditorCallback;
import app.resources.FontItem;
import app.resources.StringRes;

import disposables.CancelChecker;
import disposables.Disposable;
import app.sticker.ui.AnimalEffect;
import app.sticker.ui.BirdEffect;
import app.sticker.ui.BirthdayStickerFragment;
import app.sticker.ui.CarStickerFragment;
import app.sticker.ui.CharacterStickerFragment;
import app.sticker.ui.ExpressionStickerFragment;
import app.sticker.ui.FeatherStickersFragment;
import app.sticker.ui.FlowerStickersFragment;
import app.sticker.ui.FoodStickersFragment;
import app.sticker.ui.FunnyStickersFragment;
import app.sticker.ui.LoveStickersFragment;
import app.sticker.ui.SmileyEffect;
import app.sticker.ui.StickerCategoryFragment;
import mainthread.MainThreadScheduler;
import observers.ResultObserver;
import schedulers.IoScheduler;
import views.EditableStickerView;
import views.FontPickerDialog;

public class NameArtActivity extends BaseActivity implements EditorOptionAdapter.OnMainItemListener,
        EditorOptionAdapter.OnFrameListener, EditableStickerView.StickerListener,
        EditorOptionAdapter.OnDotListener, FontPickerDialog.ItemListener,
        EditorCallback, ActivityCallback,
        StickerCategoryFragment.OnStickerClickListener, EditTextBackEvent.OnBackListener {

    private Dialog loadingDialog;
    private WeakReference contextRef;
    private String imageUri;
    private RelativeLayout contentLayout;
    private RecyclerView colorRecyclerView;
    private ViewPager2 stylePager;
    private long saveTimestamp;
    private WeakReference listenerRef;
    private RecyclerView fontRecycler;
    private String selectedStickerName;
    private SeekBar rotationXSeekBar;
    private boolean birthdayLoaded;
    private SeekBar opacitySeekBar;
    private boolean borderAdded;
    private int alphaProgress;
    private boolean expressionLoaded;
    private int borderOpacity;
    private boolean flowerLoaded;
    private boolean isTextured;
    private boolean borderPending;
    private boolean isLocked;
    private LayerPagerAdapter layerAdapter;
    private boolean animalLoaded;
    Animator animator;
    private EffectAdapter gradientAdapter;
    private boolean birdLoaded;
    private boolean funnyLoaded;
    private boolean carLoaded;
    private boolean featherLoaded;
    ConstraintLayout rootLayout2;
    private RecyclerView colorList2;
    private boolean foodLoaded;
    private int layerIndex;
    private int birthdayPosition;
    private int borderIndex;
    private int letterIndex;
    private Dialog removeLayerDialog;
    private int colorCount;
    private LinearLayout blendPanel;
    private int flowerPosition;
    private int lovePosition;
    private int alignment;
    private int birdPosition;
    private LinearLayout bottomBar;
    private int funnyPosition;
    private int carPosition;
    private int blendMode;
    private int foodPosition;
    private FontItem currentItem;
    private String backgroundPath;
    private boolean downloadFailed;
    private boolean isBusy;
    private final SparseArray layerMap;
    private final ArrayList colorItems;
    private final CancelChecker downloadSubscriptions;
    private final ArrayList downloadedPaths;

    private void startLoadingLayers() {
        try {
            // The path is resolved on the IO scheduler and delivered on the main thread, because
            // handleResult touches views and the pager adapter. The subscription is held in
            // downloadSubscriptions so it can be cancelled along with the others.
            downloadSubscriptions.add((Disposable) createRequest().map(path -> resolvePath(this, (String) path)).subscribeOn(IoScheduler.io()).observeOn(MainThreadScheduler.mainThread()).subscribe(new ResultObserver() {
                // Errors from the request or from resolvePath end the stream silently. The loading
                // dialog is not dismissed here.
                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onComplete() {
                }

                @Override
                public void onNext(Object o) {
                    String resultImagePath = (String) o;
                    handleResult(resultImagePath);
                }

                // Runs on the main thread for each path emitted. Every step is wrapped in
                // try/catch, so a bad cast or a missing fragment only prints a stack trace and
                // leaves the UI as it was.
                public void handleResult(String resultImagePath) {
                    try {
                        // The dialog is dismissed before any branching. This means it closes on
                        // both a null path and a real path.
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }

                        // A null path counts as a failed download: only the error toast is shown
                        // and no page changes.
                        if (resultImagePath != null) {

                            // The error toast is shown but the pack is still processed below. Only
                            // a successful result removes currentItem from colorItems.
                            if (downloadFailed) {
                                Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.downloadError),
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                // Removes the pack the user just picked, so it is not offered
                                // again. An empty list then drops the whole page below.
                                colorItems.remove(currentItem);
                            }

                            // Once every pack in the current list has been consumed, the page at
                            // layerIndex is removed from both layerMap and the pager adapter. Any
                            // failure is only printed, so the page can stay visible.
                            if (colorItems.size() == 0) {
                                try {
                                    final StickerCategoryFragment layer = (StickerCategoryFragment) getFragmentAt(layerIndex);
                                    layerMap.remove(layerIndex);
                                    layerAdapter.removePage((Context) contextRef.get(), layer);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // Map the sticker pack name to its category index
                            int n = -1;
                            // Throws a NullPointerException if selectedStickerName is null; the
                            // outer catch then swallows it and no page is created or updated. A
                            // name not listed leaves n at -1, which falls to the default case and
                            // does nothing.
                            switch (selectedStickerName) {
                                case "smiley1":
                                    n = 10;
                                    break;
                                case "smiley2":
                                    n = 11;
                                    break;
                                case "funny1":
                                    n = 16;
                                    break;
                                case "funny2":
                                    n = 17;
                                    break;
                                case "birthday1":
                                    n = 0;
                                    break;
                                case "birthday2":
                                    n = 1;
                                    break;
                                case "animal1":
                                    n = 12;
                                    break;
                                case "animal2":
                                    n = 13;
                                    break;
                                case "flower1":
                                    n = 6;
                                    break;
                                case "flower2":
                                    n = 7;
                                    break;
                                case "feather1":
                                    n = 20;
                                    break;
                                case "feather2":
                                    n = 21;
                                    break;
                                case "car1":
                                    n = 18;
                                    break;
                                case "car2":
                                    n = 19;
                                    break;
                                case "bird1":
                                    n = 14;
                                    break;
                                case "bird2":
                                    n = 15;
                                    break;
                                case "food1":
                                    n = 22;
                                    break;
                                case "food2":
                                    n = 23;
                                    break;
                                case "love1":
                                    n = 8;
                                    break;
                                case "love2":
                                    n = 9;
                                    break;
                                case "expression1":
                                    n = 4;
                                    break;
                                case "expression2":
                                    n = 5;
                                    break;
                                case "character1":
                                    n = 2;
                                    break;
                                case "character2":
                                    n = 3;
                                    break;
                            }
                            // Create the category page on first use, otherwise append to the existing page
                            switch (n) {
                                case 20:
                                case 21:
                                    if (!featherLoaded) {

                                        try {
                                            final StickerCategoryFragment layer2 = removeCurrentLayer();

                                            // The placeholder page is removed now and the new page
                                            // is added 200 ms later on the main looper. The
                                            // delayed lambda keeps layer2 and the activity alive
                                            // until it runs, so the target method checks
                                            // isFinishing() first.
                                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                                addShadowLayer(layer2);
                                            }, 200L);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        // Returns so the append path below does not run for this
                                        // result. The new page is filled by the delayed call
                                        // instead.
                                        return;
                                    }
                                    // -1 means no feather page position is stored yet, so nothing
                                    // is appended. The stored position is only set when the
                                    // first-use path runs addShadowLayer.
                                    if (blendMode != -1) {
                                        try {
                                            stylePager.setCurrentItem(blendMode);
                                            final FeatherStickersFragment fragment = (FeatherStickersFragment) getFragmentAt(blendMode);
                                            fragment.appendImages(downloadedPaths);
                                            commitLayer();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    break;
                                case 22:
                                case 23:
                                    if (!foodLoaded) {

                                        try {
                                            final StickerCategoryFragment layer2 = removeCurrentLayer();

                                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                                addGlowLayer(layer2);
                                            }, 200L);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        return;
                                    }
                                    if (foodPosition != -1) {
                                        try {
                                            stylePager.setCurrentItem(foodPosition);
                                            final FoodStickersFragment fragment = (FoodStickersFragment) getFragmentAt(foodPosition);
                                            fragment.appendImages(downloadedPaths);
                                            commitLayer();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    break;
                                case 18:
                                case 19:
                                    if (!carLoaded) {

                                        try {
                                            final StickerCategoryFragment layer2 = removeCurrentLayer();

                                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                                addFrameLayer(layer2);
                                            }, 200L);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        return;
                                    }
                                    if (carPosition != -1) {
                                        try {
                                            stylePager.setCurrentItem(carPosition);
                                            final CarStickerFragment fragment = (CarStickerFragment) getFragmentAt(carPosition);
                                            fragment.appendStickers(downloadedPaths);
                                            commitLayer();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    break;
                                case 14:
                                case 15:
                                    if (!birdLoaded) {

                                        try {
                                            final StickerCategoryFragment layer2 = removeCurrentLayer();

                                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                                addMaskLayer(layer2);
                                            }, 200L);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        return;
                                    }
                                    if (birdPosition != -1) {
                                        try {
                                            stylePager.setCurrentItem(birdPosition);
                                            final BirdEffect fragment = (BirdEffect) getFragmentAt(birdPosition);
                                            fragment.appendStickers(downloadedPaths);
                                            commitLayer();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    break;
                                case 12:
                                case 13:
                                    if (!animalLoaded) {

                                        try {
                                            final StickerCategoryFragment layer2 = removeCurrentLayer();

                                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                                addLetterLayer(layer2);
                                            }, 200L);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        return;
                                    }
                                    if (alignment != -1) {
                                        try {
                                            stylePager.setCurrentItem(alignment);
                                            final AnimalEffect fragment = (AnimalEffect) getFragmentAt(alignment);
                                            fragment.appendStickers(downloadedPaths);
                                            commitLayer();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    break;
                                case 10:
                                case 11:
                                    if (!isLocked) {

                                        try {
                                            final StickerCategoryFragment layer2 = removeCurrentLayer();

                                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                                addBrushLayer(layer2);
                                            }, 200L);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        return;
                                    }
                                    if (letterIndex != -1) {
                                        try {
                                            stylePager.setCurrentItem(letterIndex);
                                            final SmileyEffect fragment = (SmileyEffect) getFragmentAt(letterIndex);
                                            fragment.appendStickers(downloadedPaths);
                                            commitLayer();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    break;
                                case 8:
                                case 9:
                                    if (!isTextured) {

                                        try {
                                            final StickerCategoryFragment layer2 = removeCurrentLayer();

                                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                                addSymbolLayer(layer2);
                                            }, 200L);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        return;
                                    }
                                    if (lovePosition != -1) {
                                        try {
                                            stylePager.setCurrentItem(lovePosition);
                                            final LoveStickersFragment fragment = (LoveStickersFragment) getFragmentAt(lovePosition);
                                            fragment.appendImages(downloadedPaths);
                                            commitLayer();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    break;
                                case 6:
                                case 7:
                                    if (!flowerLoaded) {

                                        try {
                                            final StickerCategoryFragment layer2 = removeCurrentLayer();

                                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                                addGradientLayer(layer2);
                                            }, 200L);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        return;
                                    }
                                    if (flowerPosition != -1) {
                                        try {
                                            stylePager.setCurrentItem(flowerPosition);
                                            final FlowerStickersFragment fragment = (FlowerStickersFragment) getFragmentAt(flowerPosition);
                                            fragment.appendImages(downloadedPaths);
                                            commitLayer();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    break;
                                case 4:
                                case 5:
                                    if (!expressionLoaded) {

                                        try {
                                            final StickerCategoryFragment layer2 = removeCurrentLayer();

                                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                                addTextureLayer(layer2);
                                            }, 200L);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        return;
                                    }
                                    if (colorCount != -1) {
                                        try {
                                            stylePager.setCurrentItem(colorCount);
                                            final ExpressionStickerFragment fragment = (ExpressionStickerFragment) getFragmentAt(colorCount);
                                            fragment.appendStickers(downloadedPaths);
                                            commitLayer();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    break;
                                case 2:
                                case 3:
                                    if (!borderAdded) {

                                        try {
                                            final StickerCategoryFragment layer2 = removeCurrentLayer();

                                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                                addBorderLayer(layer2);
                                            }, 200L);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        return;
                                    }
                                    if (borderIndex != -1) {
                                        try {
                                            stylePager.setCurrentItem(borderIndex);
                                            final CharacterStickerFragment fragment = (CharacterStickerFragment) getFragmentAt(borderIndex);
                                            fragment.appendStickers(downloadedPaths);
                                            commitLayer();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    break;
                                case 0:
                                case 1:
                                    if (!birthdayLoaded) {

                                        try {
                                            final StickerCategoryFragment layer2 = removeCurrentLayer();

                                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                                addStickerLayer(layer2);
                                            }, 200L);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        return;
                                    }
                                    if (birthdayPosition != -1) {
                                        try {
                                            stylePager.setCurrentItem(birthdayPosition);
                                            final BirthdayStickerFragment fragment = (BirthdayStickerFragment) getFragmentAt(birthdayPosition);
                                            fragment.appendStickers(downloadedPaths);
                                            commitLayer();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    break;
                                case 16:
                                case 17:
                                    if (!funnyLoaded) {

                                        try {
                                            final StickerCategoryFragment layer2 = removeCurrentLayer();

                                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                                addOverlayLayer(layer2);
                                            }, 200L);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        return;
                                    }
                                    if (funnyPosition != -1) {
                                        try {
                                            stylePager.setCurrentItem(funnyPosition);
                                            final FunnyStickersFragment fragment = (FunnyStickersFragment) getFragmentAt(funnyPosition);
                                            fragment.appendImages(downloadedPaths);
                                            commitLayer();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    break;


                                default:
                                    break;
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.downloadError),
                                    Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Every add*Layer method follows one order. First it sets the category's loaded
                // flag, so the next result appends instead of creating a page. Then it adds the
                // page, records it in layerMap, and stores layerIndex as that category's position.
                // Finally it shows the page, wires the callback, and hands the old layer to
                // addLayer.
                private void addStickerLayer(StickerCategoryFragment layer2) {
                    // Skips the work if the activity is finishing when the 200 ms delay ends.
                    // Adding a page at that point would touch a pager that is being torn down.
                    if (NameArtActivity.this.isFinishing()) return;
                    try {
                        birthdayLoaded = true;
                        BirthdayStickerFragment birthdayStickerFragment = BirthdayStickerFragment.newInstance();
                        // The page title comes from string resources through context, so context
                        // must be set before any download result arrives.
                        layerAdapter.addPage(birthdayStickerFragment, context.getResources().getString(StringRes.birthdayTitle));
                        // layerIndex is used both as the layerMap key and as the pager position.
                        // This holds only while pages are added and removed at matching indices.
                        layerMap.put(layerIndex, birthdayStickerFragment);
                        birthdayPosition = layerIndex;
                        stylePager.setCurrentItem(layerIndex);
                        // listenerRef is a WeakReference, so get() may return null once the
                        // referent has been collected. The fragment then gets a null callback.
                        birthdayStickerFragment.setCallback((ActivityCallback) listenerRef.get());
                        addLayer(layer2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Same sequence as addStickerLayer. It uses the character page, with borderAdded
                // as the loaded flag and borderIndex as the stored position.
                private void addBorderLayer(StickerCategoryFragment layer2) {
                    if (NameArtActivity.this.isFinishing()) return;
                    try {
                        borderAdded = true;
                        CharacterStickerFragment characterStickerFragment = CharacterStickerFragment.newInstance();
                        layerAdapter.addPage(characterStickerFragment, context.getResources().getString(StringRes.characterTitle));
                        layerMap.put(layerIndex, characterStickerFragment);
                        borderIndex = layerIndex;
                        stylePager.setCurrentItem(layerIndex);
                        characterStickerFragment.setCallback((ActivityCallback) listenerRef.get());
                        addLayer(layer2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Same sequence for the expression page. Here the flag is expressionLoaded and the
                // stored position is colorCount.
                private void addTextureLayer(StickerCategoryFragment layer2) {
                    if (NameArtActivity.this.isFinishing()) return;
                    try {
                        expressionLoaded = true;
                        ExpressionStickerFragment expressionStickerFragment = ExpressionStickerFragment.newInstance();
                        layerAdapter.addPage(expressionStickerFragment, context.getResources().getString(StringRes.expressionTitle));
                        layerMap.put(layerIndex, expressionStickerFragment);
                        colorCount = layerIndex;
                        stylePager.setCurrentItem(layerIndex);
                        expressionStickerFragment.setCallback((ActivityCallback) listenerRef.get());
                        addLayer(layer2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Same sequence for the flower page, with flowerLoaded and flowerPosition. This
                // fragment type takes setListener instead of setCallback.
                private void addGradientLayer(StickerCategoryFragment layer2) {
                    if (NameArtActivity.this.isFinishing()) return;
                    try {
                        flowerLoaded = true;
                        FlowerStickersFragment flowerStickersFragment = FlowerStickersFragment.newInstance();
                        layerAdapter.addPage(flowerStickersFragment, context.getResources().getString(StringRes.flowerTitle));
                        layerMap.put(layerIndex, flowerStickersFragment);
                        flowerPosition = layerIndex;
                        stylePager.setCurrentItem(layerIndex);
                        flowerStickersFragment.setListener((ActivityCallback) listenerRef.get());
                        addLayer(layer2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Same sequence for the feather page. Here the flag is featherLoaded and the
                // stored position is blendMode.
                private void addShadowLayer(StickerCategoryFragment layer2) {
                    if (NameArtActivity.this.isFinishing()) return;
                    try {
                        featherLoaded = true;
                        FeatherStickersFragment featherStickersFragment = FeatherStickersFragment.newInstance();
                        layerAdapter.addPage(featherStickersFragment, context.getResources().getString(StringRes.featherTitle));
                        layerMap.put(layerIndex, featherStickersFragment);
                        blendMode = layerIndex;
                        stylePager.setCurrentItem(layerIndex);
                        featherStickersFragment.setListener((ActivityCallback) listenerRef.get());
                        addLayer(layer2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Same sequence for the love page. Here the flag is isTextured and the stored
                // position is lovePosition.
                private void addSymbolLayer(StickerCategoryFragment layer2) {
                    if (NameArtActivity.this.isFinishing()) return;
                    try {
                        isTextured = true;
                        LoveStickersFragment loveStickersFragment = LoveStickersFragment.newInstance();
                        layerAdapter.addPage(loveStickersFragment, context.getResources().getString(StringRes.loveTitle));
                        layerMap.put(layerIndex, loveStickersFragment);
                        lovePosition = layerIndex;
                        stylePager.setCurrentItem(layerIndex);
                        loveStickersFragment.setListener((ActivityCallback) listenerRef.get());
                        addLayer(layer2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Same sequence for the smiley page. Here the flag is isLocked and the stored
                // position is letterIndex.
                private void addBrushLayer(StickerCategoryFragment layer2) {
                    if (NameArtActivity.this.isFinishing()) return;
                    try {
                        isLocked = true;
                        SmileyEffect smileyEffect = SmileyEffect.newInstance();
                        layerAdapter.addPage(smileyEffect, context.getResources().getString(StringRes.smileyTitle));
                        layerMap.put(layerIndex, smileyEffect);
                        letterIndex = layerIndex;
                        stylePager.setCurrentItem(layerIndex);
                        smileyEffect.setCallback((ActivityCallback) listenerRef.get());
                        addLayer(layer2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Same sequence for the animal page. Here the flag is animalLoaded and the stored
                // position is alignment.
                private void addLetterLayer(StickerCategoryFragment layer2) {
                    if (NameArtActivity.this.isFinishing()) return;
                    try {
                        animalLoaded = true;
                        AnimalEffect animalEffect = AnimalEffect.newInstance();
                        layerAdapter.addPage(animalEffect, context.getResources().getString(StringRes.animalTitle));
                        layerMap.put(layerIndex, animalEffect);
                        alignment = layerIndex;
                        stylePager.setCurrentItem(layerIndex);
                        animalEffect.setCallback((ActivityCallback) listenerRef.get());
                        addLayer(layer2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Same sequence for the car page, with carLoaded and carPosition.
                private void addFrameLayer(StickerCategoryFragment layer2) {
                    if (NameArtActivity.this.isFinishing()) return;
                    try {
                        carLoaded = true;
                        CarStickerFragment carStickerFragment = CarStickerFragment.newInstance();
                        layerAdapter.addPage(carStickerFragment, context.getResources().getString(StringRes.carTitle));
                        layerMap.put(layerIndex, carStickerFragment);
                        carPosition = layerIndex;
                        stylePager.setCurrentItem(layerIndex);
                        carStickerFragment.setCallback((ActivityCallback) listenerRef.get());
                        addLayer(layer2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Same sequence for the food page, with foodLoaded and foodPosition.
                private void addGlowLayer(StickerCategoryFragment layer2) {
                    if (NameArtActivity.this.isFinishing()) return;
                    try {
                        foodLoaded = true;
                        FoodStickersFragment foodStickersFragment = FoodStickersFragment.newInstance();
                        layerAdapter.addPage(foodStickersFragment, context.getResources().getString(StringRes.foodTitle));
                        layerMap.put(layerIndex, foodStickersFragment);
                        foodPosition = layerIndex;
                        stylePager.setCurrentItem(layerIndex);
                        foodStickersFragment.setListener((ActivityCallback) listenerRef.get());
                        addLayer(layer2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Same sequence for the bird page, with birdLoaded and birdPosition.
                private void addMaskLayer(StickerCategoryFragment layer2) {
                    if (NameArtActivity.this.isFinishing()) return;
                    try {
                        birdLoaded = true;
                        BirdEffect birdEffect = BirdEffect.newInstance();
                        layerAdapter.addPage(birdEffect, context.getResources().getString(StringRes.birdTitle));
                        layerMap.put(layerIndex, birdEffect);
                        birdPosition = layerIndex;
                        stylePager.setCurrentItem(layerIndex);
                        birdEffect.setCallback((ActivityCallback) listenerRef.get());
                        addLayer(layer2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Same sequence for the funny page, with funnyLoaded and funnyPosition.
                private void addOverlayLayer(StickerCategoryFragment layer2) {
                    if (NameArtActivity.this.isFinishing()) return;
                    try {
                        funnyLoaded = true;
                        FunnyStickersFragment funnyStickersFragment = FunnyStickersFragment.newInstance();
                        layerAdapter.addPage(funnyStickersFragment, context.getResources().getString(StringRes.funnyTitle));
                        layerMap.put(layerIndex, funnyStickersFragment);
                        funnyPosition = layerIndex;
                        stylePager.setCurrentItem(layerIndex);
                        funnyStickersFragment.setListener((ActivityCallback) listenerRef.get());
                        addLayer(layer2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onStart() {
                    super.onStart();
                    try {
                        setupDialogWindow();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Blurs sourceBitmap2 off the main thread and sets the result as the canvasLayout background
     * on the main thread. The result is passed through the blurredBackground field, not through
     * the task's return value.
     */
    class BackgroundBlurTask extends AsyncTask {

        private final int radius;

        /**
         * The radius is fixed per task. To change the blur, start a new task.
         */
        BackgroundBlurTask(int i) {
            this.radius = i;
        }

        // A radius of 0 keeps the source bitmap without blur
        protected Bitmap computeBlur(String... strArr) {
            if (radius == 0) {
                blurredBackground = sourceBitmap2;
            } else {
                // Calls blurBitmap with a fixed 0.3f argument and the radius set on this task.
                blurredBackground = blurBitmap(sourceBitmap2, 0.3f, radius);
            }
            // Returns null on purpose, because onPostExecute reads blurredBackground instead of
            // this value.
            return null;
        }

        protected void reportProgress(String... strArr) {
        }

        protected void applyBackground(Bitmap bitmap) {
            // Ignores the bitmap argument, which is always null here, and uses the field set in
            // doInBackground. If blurredBackground is replaced between the two steps, the newer
            // bitmap is shown.
            canvasLayout.setBackgroundDrawable(new BitmapDrawable(blurredBackground));
        }

        @Override
        protected Object doInBackground(Object[] objArr) {
            // AsyncTask passes the varargs array as it was given to execute. The String[] cast
            // fails unless the task was started with String arguments or none.
            return computeBlur((String[]) objArr);
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Object[] objArr) {
            // Only runs if publishProgress is called, and reportProgress does nothing.
            reportProgress((String[]) objArr);
        }

        @Override
        protected void onPostExecute(Object bitmap) {
            applyBackground((Bitmap) bitmap);
        }
    }

}

package com.velradex.name.art.photo.editor.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;
import androidx.viewpager2.widget.ViewPager2;
import com.velradex.name.art.photo.editor.EditTextBackEvent;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import adapter.EditorOptionAdapter;
import adapter.LayerPagerAdapter;

import dialog.ColorPickerDialog;
import dialog.FontPickerDialog;

import app.resources.ActivityCallback;
import app.resources.EditorCallback;
import app.resources.FontItem;
import app.resources.StringRes;

import disposable.CancelChecker;
import disposable.Disposable;
import mainthread.MainThreadScheduler;
import observer.ResultObserver;
import schedule.IoScheduler;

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

public class SmokeArtActivity extends BaseActivity implements EditorOptionAdapter.OnMainItemListener, EditorOptionAdapter.OnFrameListener, ColorPickerDialog.OnColorPickedListener, EditorCallback, EditorOptionAdapter.OnDotListener, FontPickerDialog.ItemListener, ActivityCallback, StickerCategoryFragment.OnStickerClickListener, EditTextBackEvent.BackListener, Serializable {
    private final int[] colorLabels;
    private final SparseArray fragmentCache;
    private final ArrayList fragmentList;
    private final ArrayList savedPaths;
    private final CancelChecker compositeDisposable;
    private boolean animalLoaded, birdLoaded, funnyLoaded, expressionLoaded, characterLoaded, cardLoaded, borderLoaded, foodLoaded, badgeLoaded, featherLoaded, isEnabled, birthdayLoaded;
    private boolean isLoadingData, downloadFailed, hasForeground;
    public ImageView mainImageView;
    ImageView imageView;
    String fontName;
    private ViewPager2 viewPager;
    private RelativeLayout bottomBar;
    private SeekBar opacitySeekBar3;
    private LayerPagerAdapter pageManager;
    private int count;
    private String[] fileNames;
    private WeakReference contextRef2, callbackRef;
    private String currentKey;
    private Dialog loadingDialog2;
    private ProgressDialog loadingDialog;
    private int currentPosition2, optionsPanel, cardSlot, animalStickerIndex, birdStickerIndex, alphaLevel, loveStickerIndex, expressionStickerIndex, characterStickerIndex, badgeSlot, blurRadius, birthdayStickerIndex, foodStickerIndex;
    private String currentTab, currentSticker;
    private String artPath;
    private String fontPath;
    private String[] fontNames;
    private File tempFile;
    private FontItem filterEffect;
    private View fontPanel;

    private void loadTemplate() {
        try {
            // buildResult runs on the IO scheduler and the result is handled on the main thread;
            // the subscription is added to compositeDisposable so it can be cancelled together
            // with the activity's other subscriptions.
            compositeDisposable.add((Disposable) this.createFilterSource().map(obj -> buildResult(SmokeArtActivity.this, (String) obj))
                    .subscribeOn(IoScheduler.io()).observeOn(MainThreadScheduler.mainThread()).subscribe(new ResultObserver() {
                @Override
                public void onComplete() {
                }

                @Override
                public void onError(final Throwable th) {
                }

                @Override
                protected void onStart() {
                    super.onStart();
                    try {
                        // Runs when the subscription starts, before any result arrives. A failure
                        // here is only logged, so the download still goes ahead without its
                        // dialog.
                        setupDialogWindow();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onNext(Object result) {
                    handleResult((String) result);
                }

                // Handles one finished sticker download. A null path means it failed: only a toast
                // is shown and no page changes. A non-null path removes the placeholder entry and
                // then adds or fills the category page chosen by currentKey.
                public void handleResult(String result_path) {
                    try {
                        // The dialog is dismissed only if it exists and is showing, so a result
                        // that arrives without a visible dialog does not fail here.
                        if (loadingDialog2 != null && loadingDialog2.isShowing()) {
                            loadingDialog2.dismiss();
                        }
                        // -1 means currentKey matched no case below; the second switch then hits
                        // default and changes nothing. A null currentKey makes the string switch
                        // throw, and the outer catch only logs it.
                        int currentStickerIndex = -1;
                        if (result_path != null) {
                            // downloadFailed is checked separately from a null path. When it is
                            // set, the toast is shown but the page handling below still runs with
                            // the non-null path.
                            if (!downloadFailed) {
                                // The placeholder entry is removed only after a successful
                                // download, so a failed one keeps its entry in fragmentList.
                                fragmentList.remove(filterEffect);
                            } else {
                                Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.download_error), Toast.LENGTH_SHORT).show();
                            }
                            // When the last entry leaves fragmentList, the page at
                            // currentPosition2 is dropped from both fragmentCache and the adapter.
                            // Removing it from only one would leave the cache pointing at a page
                            // the pager no longer has.
                            if(fragmentList.size()==0) {
                                try {
                                    // The cast assumes the page at currentPosition2 is a
                                    // StickerCategoryFragment; any other type throws and is only
                                    // logged, and the page is not removed.
                                    var mFragment = (StickerCategoryFragment) getFragmentAt(currentPosition2);
                                    fragmentCache.remove(currentPosition2);
                                    // contextRef2 is a weak reference; if it has been cleared,
                                    // removeFragment receives null.
                                    pageManager.removeFragment((Context) contextRef2.get(), mFragment);
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            }
                            // Each sticker category has two keys that share one page
                            switch (currentKey) {
                                case "feather1":
                                    currentStickerIndex = 20;
                                    break;
                                case "feather2":
                                    currentStickerIndex = 21;
                                    break;
                                case "bird1":
                                    currentStickerIndex = 14;
                                    break;
                                case "bird2":
                                    currentStickerIndex = 15;
                                    break;
                                case "love1":
                                    currentStickerIndex = 8;
                                    break;
                                case "love2":
                                    currentStickerIndex = 9;
                                    break;
                                case "funny1":
                                    currentStickerIndex = 16;
                                    break;
                                case "funny2":
                                    currentStickerIndex = 17;
                                    break;
                                case "food1":
                                    currentStickerIndex = 22;
                                    break;
                                case "food2":
                                    currentStickerIndex = 23;
                                    break;
                                case "smiley1":
                                    currentStickerIndex = 10;
                                    break;
                                case "smiley2":
                                    currentStickerIndex = 11;
                                    break;
                                case "flower1":
                                    currentStickerIndex = 6;
                                    break;
                                case "flower2":
                                    currentStickerIndex = 7;
                                    break;
                                case "animal1":
                                    currentStickerIndex = 12;
                                    break;
                                case "birthday1":
                                    currentStickerIndex = 0;
                                    break;
                                case "birthday2":
                                    currentStickerIndex = 1;
                                    break;
                                case "animal2":
                                    currentStickerIndex = 13;
                                    break;

                                case "expression1":
                                    currentStickerIndex = 4;
                                    break;
                                case "expression2":
                                    currentStickerIndex = 5;
                                    break;
                                case "character1":
                                    currentStickerIndex = 2;
                                    break;
                                case "character2":
                                    currentStickerIndex = 3;
                                    break;
                                case "car1":
                                    currentStickerIndex = 18;
                                    break;
                                case "car2":
                                    currentStickerIndex = 19;
                                    break;

                            }
                            AnimalEffect animalEffect;
                            FunnyStickersFragment funnyStickersFargment;
                            // A category page not yet shown is added after a short delay; otherwise the new stickers go into its existing page
                            switch (currentStickerIndex) {
                                case 0:
                                case 1:
                                    if(!birthdayLoaded){
                                        try {
                                            // The current page is taken out first and handed to
                                            // the delayed add, so the new category page can take
                                            // its position.
                                            var removedFragment = removeCurrentPage();
                                            Handler handle = new Handler(Looper.getMainLooper());
                                            // The 200 ms delay posts the add as a later
                                            // main-thread message, after the removal. The add runs
                                            // only if the activity is not finishing by then.
                                            handle.postDelayed(() -> addFramePage(removedFragment), 200);
                                        } catch (Exception e2) {
                                            e2.printStackTrace();
                                        }
                                    } else {

                                        // -1 means the birthday page's position was never
                                        // recorded, so nothing is appended and the downloaded
                                        // paths are not shown.
                                        if(birthdayStickerIndex != -1){
                                            try {
                                                // The page is selected before the stickers are
                                                // appended, so refreshCurrentPage acts on the page
                                                // that just changed.
                                                viewPager.setCurrentItem(birthdayStickerIndex);
                                                var holderFragment = getFragmentAt(birthdayStickerIndex);
                                                var nowReloadFragment = ((BirthdayStickerFragment) holderFragment);
                                                // savedPaths is passed as the shared list, not a
                                                // copy made here, so later changes to savedPaths may
                                                // also reach the fragment.
                                                nowReloadFragment.appendStickers(savedPaths);
                                                refreshCurrentPage();
                                            } catch (Exception e2) {
                                                e2.printStackTrace();
                                            }
                                        }


                                    }
                                    break;
                                case 2:
                                case 3:
                                    if(!characterLoaded){
                                        try {
                                            var removedFragment = removeCurrentPage();
                                            Handler handle = new Handler(Looper.getMainLooper());
                                            handle.postDelayed(() -> addStripPage(removedFragment), 200);
                                        } catch (Exception e2) {
                                            e2.printStackTrace();
                                        }
                                    } else {

                                        if(characterStickerIndex != -1){
                                            try {
                                                viewPager.setCurrentItem(characterStickerIndex);
                                                var holderFragment = getFragmentAt(characterStickerIndex);
                                                var nowReloadFragment = ((CharacterStickerFragment) holderFragment);
                                                nowReloadFragment.appendStickers(savedPaths);
                                                refreshCurrentPage();
                                            } catch (Exception e2) {
                                                e2.printStackTrace();
                                            }
                                        }

                                    }
                                    break;
                                case 4:
                                case 5:
                                    if(!expressionLoaded){
                                        try {
                                            var removedFragment = removeCurrentPage();
                                            Handler handle = new Handler(Looper.getMainLooper());
                                            handle.postDelayed(() -> addRibbonPage(removedFragment), 200);
                                        } catch (Exception e2) {
                                            e2.printStackTrace();
                                        }
                                    } else {

                                        if(expressionStickerIndex != -1){
                                            try {
                                                viewPager.setCurrentItem(expressionStickerIndex);
                                                var holderFragment = getFragmentAt(expressionStickerIndex);
                                                var nowReloadFragment = ((ExpressionStickerFragment) holderFragment);
                                                nowReloadFragment.appendStickers(savedPaths);
                                                refreshCurrentPage();
                                            } catch (Exception e2) {
                                                e2.printStackTrace();
                                            }
                                        }

                                    }
                                    break;
                                case 6:
                                case 7:
                                    // borderLoaded is the flag for the flower page (cases 6 and
                                    // 7), and alphaLevel holds that page's position.
                                    if(!borderLoaded){
                                        try {
                                            var removedFragment = removeCurrentPage();
                                            Handler handle = new Handler(Looper.getMainLooper());
                                            handle.postDelayed(() -> addStickerPage(removedFragment), 200);
                                        } catch (Exception e2) {
                                            e2.printStackTrace();
                                        }
                                    } else {

                                        if(alphaLevel != -1){
                                            try {
                                                viewPager.setCurrentItem(alphaLevel);
                                                var holderFragment = getFragmentAt(alphaLevel);
                                                var nowReloadFragment = ((FlowerStickersFragment) holderFragment);
                                                // Flower, love, funny, feather and food pages take
                                                // new items through appendImages; the other
                                                // categories use appendStickers.
                                                nowReloadFragment.appendImages(savedPaths);
                                                refreshCurrentPage();
                                            } catch (Exception e2) {
                                                e2.printStackTrace();
                                            }
                                        }

                                    }
                                    break;
                                case 8:
                                case 9:
                                    // isEnabled is the flag for the love page (cases 8 and 9), and
                                    // loveStickerIndex holds its position.
                                    if(!isEnabled){
                                        try {
                                            var removedFragment = removeCurrentPage();
                                            Handler handle = new Handler(Looper.getMainLooper());
                                            handle.postDelayed(() -> addCardPage(removedFragment), 200);
                                        } catch (Exception e2) {
                                            e2.printStackTrace();
                                        }
                                    } else {

                                        if(loveStickerIndex != -1){
                                            try {
                                                viewPager.setCurrentItem(loveStickerIndex);
                                                var holderFragment = getFragmentAt(loveStickerIndex);
                                                var nowReloadFragment = ((LoveStickersFragment) holderFragment);
                                                nowReloadFragment.appendImages(savedPaths);
                                                refreshCurrentPage();
                                            } catch (Exception e2) {
                                                e2.printStackTrace();
                                            }
                                        }



                                    }
                                    break;
                                case 10:
                                case 11:
                                    // cardLoaded is the flag for the smiley page (cases 10 and
                                    // 11), and cardSlot holds its position.
                                    if(!cardLoaded){
                                        try {
                                            var removedFragment = removeCurrentPage();
                                            Handler handle = new Handler(Looper.getMainLooper());
                                            handle.postDelayed(() -> addAccentPage(removedFragment), 200);
                                        } catch (Exception e2) {
                                            e2.printStackTrace();
                                        }
                                    } else {

                                        if(cardSlot != -1){
                                            try {
                                                viewPager.setCurrentItem(cardSlot);
                                                var holderFragment = getFragmentAt(cardSlot);
                                                // The cast must match the type that addAccentPage
                                                // stored at cardSlot. A mismatch throws
                                                // ClassCastException, which is logged, and the
                                                // stickers are not appended.
                                                var nowReloadFragment = ((SmileyEffect) holderFragment);
                                                nowReloadFragment.appendStickers(savedPaths);
                                                refreshCurrentPage();
                                            } catch (Exception e2) {
                                                e2.printStackTrace();
                                            }
                                        }


                                    }
                                    break;
                                case 12:
                                case 13:
                                    if(!animalLoaded){
                                        try {
                                            var removedFragment = removeCurrentPage();
                                            Handler handle = new Handler(Looper.getMainLooper());
                                            handle.postDelayed(() -> addBubblePage(removedFragment), 200);
                                        } catch (Exception e2) {
                                            e2.printStackTrace();
                                        }
                                    } else {

                                        if(animalStickerIndex != -1){
                                            try {
                                                viewPager.setCurrentItem(animalStickerIndex);
                                                var holderFragment = getFragmentAt(animalStickerIndex);
                                                animalEffect = (AnimalEffect) holderFragment;
                                                animalEffect.appendStickers(savedPaths);
                                                refreshCurrentPage();
                                            } catch (Exception e2) {
                                                e2.printStackTrace();
                                            }
                                        }


                                    }
                                    break;
                                case 14:
                                case 15:
                                    if(!birdLoaded){
                                        try {
                                            var removedFragment = removeCurrentPage();
                                            Handler handle = new Handler(Looper.getMainLooper());
                                            handle.postDelayed(() -> addDrawingPage(removedFragment), 200);
                                        } catch (Exception e2) {
                                            e2.printStackTrace();
                                        }
                                    } else {

                                        if(birdStickerIndex != -1){
                                            try {
                                                viewPager.setCurrentItem(birdStickerIndex);
                                                var holderFragment = getFragmentAt(birdStickerIndex);
                                                var nowReloadFragment = ((BirdEffect) holderFragment);
                                                nowReloadFragment.appendStickers(savedPaths);
                                                refreshCurrentPage();
                                            } catch (Exception e2) {
                                                e2.printStackTrace();
                                            }
                                        }


                                    }
                                    break;
                                case 16:
                                case 17:
                                    if(!funnyLoaded){
                                        try {
                                            // Only the funny and car branches cast the removed
                                            // page explicitly before it is captured by the delayed
                                            // call.
                                            var removedFragment = (StickerCategoryFragment)removeCurrentPage();
                                            Handler handle = new Handler(Looper.getMainLooper());
                                            handle.postDelayed(() -> addVectorPage(removedFragment), 200);
                                        } catch (Exception e2) {
                                            e2.printStackTrace();
                                        }
                                    } else {

                                        // optionsPanel holds the funny page's position, set in
                                        // addVectorPage.
                                        if(optionsPanel != -1){
                                            try {
                                                viewPager.setCurrentItem(optionsPanel);
                                                var holderFragment = getFragmentAt(optionsPanel);
                                                funnyStickersFargment = (FunnyStickersFragment) holderFragment;
                                                funnyStickersFargment.appendImages(savedPaths);
                                                refreshCurrentPage();
                                            } catch (Exception e2) {
                                                e2.printStackTrace();
                                            }
                                        }


                                    }
                                    break;
                                case 18:
                                case 19:
                                    // badgeLoaded is the flag for the car page (cases 18 and 19),
                                    // and badgeSlot holds its position.
                                    if(!badgeLoaded){
                                        try {
                                            var removedFragment = (StickerCategoryFragment)removeCurrentPage();
                                            Handler handle = new Handler(Looper.getMainLooper());
                                            handle.postDelayed(() -> addSymbolPage(removedFragment), 200);
                                        } catch (Exception e2) {
                                            e2.printStackTrace();
                                        }
                                    } else {

                                        if(badgeSlot != -1){
                                            try {
                                                viewPager.setCurrentItem(badgeSlot);
                                                var holderFragment = getFragmentAt(badgeSlot);
                                                var nowReloadFragment = ((CarStickerFragment) holderFragment);
                                                nowReloadFragment.appendStickers(savedPaths);
                                                refreshCurrentPage();
                                            } catch (Exception e2) {
                                                e2.printStackTrace();
                                            }
                                        }


                                    }
                                    break;
                                case 20:
                                case 21:
                                    if(!featherLoaded){
                                        try {
                                            var removedFragment = removeCurrentPage();
                                            Handler handle = new Handler(Looper.getMainLooper());
                                            handle.postDelayed(() -> addPatternPage(removedFragment), 200);
                                        } catch (Exception e2) {
                                            e2.printStackTrace();
                                        }
                                    } else {

                                        // blurRadius holds the feather page's position, set in
                                        // addPatternPage.
                                        if(blurRadius != -1){
                                            try {
                                                viewPager.setCurrentItem(blurRadius);
                                                var holderFragment = getFragmentAt(blurRadius);
                                                var nowReloadFragment = ((FeatherStickersFragment) holderFragment);
                                                nowReloadFragment.appendImages(savedPaths);
                                                refreshCurrentPage();
                                            } catch (Exception e2) {
                                                e2.printStackTrace();
                                            }
                                        }


                                    }
                                    break;

                                case 22:
                                case 23:
                                    if(!foodLoaded){
                                        try {

                                            var removedFragment = removeCurrentPage();
                                            Handler handle = new Handler(Looper.getMainLooper());
                                            handle.postDelayed(() -> addLabelPage(removedFragment), 200);


                                        } catch (Exception e2) {
                                            e2.printStackTrace();
                                        }
                                    } else {

                                        if(foodStickerIndex != -1){
                                            try {
                                                viewPager.setCurrentItem(foodStickerIndex);
                                                var holderFragment = getFragmentAt(foodStickerIndex);
                                                var nowReloadFragment = ((FoodStickersFragment) holderFragment);
                                                nowReloadFragment.appendImages(savedPaths);
                                                refreshCurrentPage();
                                            } catch (Exception e2) {
                                                e2.printStackTrace();
                                            }
                                        }


                                    }
                                    break;


                                default:
                                    break;
                            }
                        } else {
                            // A null path is treated as a failed download; no page or flag
                            // changes.
                            Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.download_error), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                // Adds the bird page at currentPosition2 and records that position so later bird
                // downloads are appended instead of adding another page.
                private void addDrawingPage(StickerCategoryFragment removedFragment) {
                    // This runs from a delayed post, so the activity may already be finishing. In
                    // that case nothing is added and birdLoaded stays false.
                    if(!isFinishing()){
                        try {
                            // The flag is set before the page is built, so it stays true even if a
                            // later step throws. Later downloads then go to the append branch,
                            // which checks birdStickerIndex for -1.
                            birdLoaded = true;
                            var fragment = BirdEffect.newInstance();
                            pageManager.addFragment(fragment, context.getResources().getString(StringRes.bird));
                            // The new page is cached under the same position the placeholder page
                            // occupied, so getFragmentAt(currentPosition2) returns it.
                            fragmentCache.put(currentPosition2, fragment);
                            // This position is what the append branch selects and casts later; it
                            // must stay in step with the cache entry above.
                            birdStickerIndex = currentPosition2;
                            viewPager.setCurrentItem(currentPosition2);
                            // callbackRef is weak; if the referent has been collected, the
                            // fragment receives a null callback.
                            fragment.setCallback((ActivityCallback) callbackRef.get());
                            // The page removed before the delay is passed back to addPage after
                            // the new page is in place, keeping the order removal, category page,
                            // then addPage.
                            addPage(removedFragment);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Funny page version of the same steps; its position is kept in optionsPanel.
                private void addVectorPage(StickerCategoryFragment removedFragment) {
                    if(!isFinishing()) {
                        try {
                            funnyLoaded = true;
                            var fragment = FunnyStickersFragment.newInstance();
                            pageManager.addFragment(fragment, context.getResources().getString(StringRes.funny));
                            fragmentCache.put(currentPosition2, fragment);
                            optionsPanel = currentPosition2;
                            viewPager.setCurrentItem(currentPosition2);
                            fragment.setCallback((ActivityCallback) callbackRef.get());
                            addPage(removedFragment);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Car page version; its flag is badgeLoaded and its position is badgeSlot.
                private void addSymbolPage(StickerCategoryFragment removedFragment) {
                    if(!isFinishing()) {
                        try {
                            badgeLoaded = true;
                            var fragment = CarStickerFragment.newInstance();
                            pageManager.addFragment(fragment, context.getResources().getString(StringRes.car));
                            fragmentCache.put(currentPosition2, fragment);
                            badgeSlot = currentPosition2;
                            viewPager.setCurrentItem(currentPosition2);
                            fragment.setCallback((ActivityCallback) callbackRef.get());
                            addPage(removedFragment);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Birthday page version; its position is kept in birthdayStickerIndex.
                private void addFramePage(StickerCategoryFragment removedFragment) {
                    if(!isFinishing()) {
                        try {
                            birthdayLoaded = true;
                            var fragment = BirthdayStickerFragment.newInstance();
                            pageManager.addFragment(fragment, context.getResources().getString(StringRes.birthday));
                            fragmentCache.put(currentPosition2, fragment);
                            birthdayStickerIndex = currentPosition2;
                            viewPager.setCurrentItem(currentPosition2);
                            fragment.setCallback((ActivityCallback) callbackRef.get());
                            addPage(removedFragment);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Character page version; its position is kept in characterStickerIndex.
                private void addStripPage(StickerCategoryFragment removedFragment) {
                    if(!isFinishing()) {
                        try {
                            characterLoaded = true;
                            var fragment = CharacterStickerFragment.newInstance();
                            pageManager.addFragment(fragment, context.getResources().getString(StringRes.character));
                            fragmentCache.put(currentPosition2, fragment);
                            characterStickerIndex = currentPosition2;
                            viewPager.setCurrentItem(currentPosition2);
                            fragment.setCallback((ActivityCallback) callbackRef.get());
                            addPage(removedFragment);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Feather page version; its position is kept in blurRadius.
                private void addPatternPage(StickerCategoryFragment removedFragment) {
                    if(!isFinishing()) {
                        try {
                            featherLoaded = true;
                            var fragment = FeatherStickersFragment.newInstance();
                            pageManager.addFragment(fragment, context.getResources().getString(StringRes.feather));
                            fragmentCache.put(currentPosition2, fragment);
                            blurRadius = currentPosition2;
                            viewPager.setCurrentItem(currentPosition2);
                            // Feather, food and flower pages take the callback through setListener
                            // rather than setCallback.
                            fragment.setListener((ActivityCallback) callbackRef.get());
                            addPage(removedFragment);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Food page version; its position is kept in foodStickerIndex.
                private void addLabelPage(StickerCategoryFragment removedFragment) {

                    if(!isFinishing()) {
                        try {
                            foodLoaded = true;
                            var fragment = FoodStickersFragment.newInstance();
                            pageManager.addFragment(fragment, context.getResources().getString(StringRes.food));
                            fragmentCache.put(currentPosition2, fragment);
                            foodStickerIndex = currentPosition2;
                            viewPager.setCurrentItem(currentPosition2);
                            fragment.setListener((ActivityCallback) callbackRef.get());
                            addPage(removedFragment);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Expression page version; its position is kept in expressionStickerIndex.
                private void addRibbonPage(StickerCategoryFragment removedFragment) {

                    if(!isFinishing()) {
                        try {
                            expressionLoaded = true;
                            var fragment = ExpressionStickerFragment.newInstance();
                            pageManager.addFragment(fragment, context.getResources().getString(StringRes.expression));
                            fragmentCache.put(currentPosition2, fragment);
                            expressionStickerIndex = currentPosition2;
                            viewPager.setCurrentItem(currentPosition2);
                            fragment.setCallback((ActivityCallback) callbackRef.get());
                            addPage(removedFragment);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Flower page version; its flag is borderLoaded and its position is alphaLevel.
                private void addStickerPage(StickerCategoryFragment removedFragment) {
                    if(!isFinishing()) {
                        try {
                            borderLoaded = true;
                            var fragment = FlowerStickersFragment.newInstance();
                            pageManager.addFragment(fragment, context.getResources().getString(StringRes.flower));
                            fragmentCache.put(currentPosition2, fragment);
                            alphaLevel = currentPosition2;
                            viewPager.setCurrentItem(currentPosition2);
                            fragment.setListener((ActivityCallback) callbackRef.get());
                            addPage(removedFragment);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Love page version; its flag is isEnabled and its position is loveStickerIndex.
                private void addCardPage(StickerCategoryFragment removedFragment) {
                    if(!isFinishing()) {
                        try {
                            isEnabled = true;
                            var fragment = LoveStickersFragment.newInstance();
                            pageManager.addFragment(fragment, context.getResources().getString(StringRes.love));
                            fragmentCache.put(currentPosition2, fragment);
                            loveStickerIndex = currentPosition2;
                            viewPager.setCurrentItem(currentPosition2);
                            fragment.setCallback((ActivityCallback) callbackRef.get());
                            addPage(removedFragment);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Smiley page version; its flag is cardLoaded and its position is cardSlot.
                private void addAccentPage(StickerCategoryFragment removedFragment) {
                    if(!isFinishing()) {
                        try {
                            cardLoaded = true;
                            var fragment = SmileyEffect.newInstance();
                            pageManager.addFragment(fragment, context.getResources().getString(StringRes.smiley));
                            fragmentCache.put(currentPosition2, fragment);
                            cardSlot = currentPosition2;
                            viewPager.setCurrentItem(currentPosition2);
                            fragment.setCallback((ActivityCallback) callbackRef.get());
                            addPage(removedFragment);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Animal page version; its position is kept in animalStickerIndex.
                private void addBubblePage(StickerCategoryFragment removedFragment) {
                    if(!isFinishing()) {
                        try {
                            animalLoaded = true;
                            var fragment = AnimalEffect.newInstance();
                            pageManager.addFragment(fragment, context.getResources().getString(StringRes.animal));
                            fragmentCache.put(currentPosition2, fragment);
                            animalStickerIndex = currentPosition2;
                            viewPager.setCurrentItem(currentPosition2);
                            fragment.setCallback((ActivityCallback) callbackRef.get());
                            addPage(removedFragment);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }));
        } catch (Exception e) {
            // This catch covers failures while building or subscribing the stream; results
            // delivered later are handled by the catch inside handleResult.
            e.printStackTrace();
        }
    }

}

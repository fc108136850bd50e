package com.velradex.name.art.photo.editor.activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.cardview.widget.CardView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.velradex.name.art.photo.editor.EditTextBackEvent;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import adapter.EditorOptionAdapter;
import adapter.LayerPagerAdapter;
import app.photo.backgrounds.BackgroundPickerFragment;
import dialogs.ColorPickerDialog;
import dialogs.FontPickerDialog;
import app.resources.ActivityCallback;
import app.resources.EditorCallback;
import app.resources.FontItem;
import app.resources.StringRes;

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

public class ProfilePicEditActivity extends BaseActivity
        implements EditorOptionAdapter.OnMainItemListener, EditorOptionAdapter.OnFrameListener,
        ColorPickerDialog.OnColorPickedListener, EditorOptionAdapter.OnDotListener,
        FontPickerDialog.ItemListener, EditorCallback, BackgroundPickerFragment.Listener,
        ActivityCallback, StickerCategoryFragment.OnStickerClickListener, EditTextBackEvent.BackListener {

    private TabLayout tabLayout;
    private RelativeLayout overlayLayout;
    private RelativeLayout bottomLayout;
    private CardView cardView;
    private ViewPager2 pager;
    private LayerPagerAdapter pagerAdapter;
    private ItemListAdapter adapter;
    private String selectedPath;
    private String selectedPath2;
    private boolean downloadFailed;
    private long imageId;
    // ── ViewPager2 sticker-tab pages ──────────────────────────────────────────
    private boolean loveLoaded;
    private boolean smileyLoaded;
    private boolean animalLoaded;
    private boolean birdLoaded;
    private boolean funnyLoaded;
    private boolean carLoaded;
    private boolean featherLoaded;
    private boolean foodLoaded;

    private boolean birthdayLoaded;
    private boolean characterLoaded;
    private boolean expressionLoaded;
    private boolean flowerLoaded;
    private Dialog dialog;
    private int screenHeight;
    private WeakReference<Context> contextRef2;
    private WeakReference<ActivityCallback> listenerRef2;
    private int previousFontPosition = 0;
    private int lastPageIndex;
    private int birthdayIndex;
    private int characterIndex;
    private int smileyIndex;
    private int expressionIndex;
    private int flowerIndex;
    private int loveIndex;
    private int animalIndex;


    private int birdIndex;
    private int funnyIndex;
    private int carIndex;


    private int featherIndex;
    private int foodIndex;


    private FontItem pendingItem;

    private int lastFontPosition;

    private boolean isTextMode = false;

    String selectedValue = "0";
    int selectedCount = 1;
    private final SparseArray pageFragments;
    private final ArrayList galleryPaths;
    private final u7.a_2 disposables;
    private final ArrayList downloadedPaths;

    /**
     * Pipes each path from createSourceFlow() through buildSource on the h8.a_2.b() scheduler,
     * then delivers results on the t7.a_2.a() scheduler, where the subscriber below touches views.
     * The subscription is added to disposables, so its lifetime is tied to that container. Any
     * exception thrown while building or subscribing is caught and printed, so this method never
     * throws to its caller.
     */
    private void loadStickers() {
        try {
            // The source emits paths as Objects, and each one is cast to String before
            // buildSource. A non-String item would throw ClassCastException inside the stream,
            // which reaches the empty onError rather than the catch block here.
            disposables.d((u7.b_2) createSourceFlow()
                    .l(path -> buildSource(this, (String) path))
                    .r(h8.a_2.b())
                    .m(t7.a_2.a())
                    .s(new f8.a_2() {
                        @Override public void a() {}

                        // Runs when the subscription starts, before any item arrives, and shows
                        // the progress dialog. onDownloadResult dismisses that dialog on every
                        // result, including a null one.
                        @Override
                        protected void e() {
                            super.e();
                            try { showDialogLayout(); } catch (Exception e) { e.printStackTrace(); }
                        }

                        @Override
                        public void d(Object path) {
                            onDownloadResult((String) path);
                        }

                        @Override
                        public void onError(Throwable e) {}

                        // Handles one finished download on the observe-on thread. A null result
                        // means failure and only shows the download_failed toast. Otherwise it
                        // dismisses the dialog, updates galleryPaths, may remove the source tab,
                        // and then opens or fills the matching category tab. All failures are
                        // caught and printed, so one bad result does not end the stream.
                        public void onDownloadResult(String result) {
                            try {
                                // The dialog is dismissed before the null check, so it closes
                                // whether or not the result is usable.
                                if (dialog != null && dialog.isShowing()) dialog.dismiss();
                                if (result != null) {
                                    // When downloadFailed is false, pendingItem is removed from
                                    // galleryPaths. When it is true, the item stays in the list
                                    // and the user sees the failure toast instead. Either way,
                                    // processing continues with the tab handling below.
                                    if (!downloadFailed) {
                                        galleryPaths.remove(pendingItem);
                                    } else {
                                        Toast.makeText(getApplicationContext(),
                                                context.getResources().getString(StringRes.download_failed),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                    // Once galleryPaths is empty, the page at lastPageIndex is
                                    // taken out of both pageFragments and the pager adapter, so
                                    // the two collections stay in step. If getFragment returns a
                                    // fragment of another type, the cast throws and is caught, and
                                    // no removal happens.
                                    if (galleryPaths.size() == 0) {
                                        try {
                                            StickerCategoryFragment fragmentToRemove = (StickerCategoryFragment)
                                                    getFragment(lastPageIndex);
                                            pageFragments.remove(lastPageIndex);
                                            pagerAdapter.removeFragment(contextRef2.get(), fragmentToRemove);
                                        } catch (Exception e) { e.printStackTrace(); }
                                    }

                                    // Each category has two pack names, mapped to a pair of tab types
                                    int tabType = -1;
                                    // The pack names come in pairs, "<category>1" and
                                    // "<category>2", and both members of a pair open the same tab.
                                    // A name that matches no case leaves tabType at -1. The second
                                    // switch has no case for -1, so that download only dismisses
                                    // the dialog, updates galleryPaths and possibly removes the
                                    // tab.
                                    switch (selectedPath2) {
                                        case "birthday1":   tabType = 0; break;
                                        case "birthday2":   tabType = 1; break;
                                        case "character1":  tabType = 2; break;
                                        case "character2":  tabType = 3; break;
                                        case "expression1": tabType = 4; break;
                                        case "expression2": tabType = 5; break;
                                        case "flower1":     tabType = 6; break;
                                        case "flower2":     tabType = 7; break;
                                        case "love1":       tabType = 8; break;
                                        case "love2":       tabType = 9; break;
                                        case "smiley1":     tabType = 10; break;
                                        case "smiley2":     tabType = 11; break;
                                        case "animal1":     tabType = 12; break;
                                        case "animal2":     tabType = 13; break;
                                        case "bird1":       tabType = 14; break;
                                        case "bird2":       tabType = 15; break;
                                        case "funny1":      tabType = 16; break;
                                        case "funny2":      tabType = 17; break;
                                        case "car1":        tabType = 18; break;
                                        case "car2":        tabType = 19; break;
                                        case "feather1":    tabType = 20; break;
                                        case "feather2":    tabType = 21; break;
                                        case "food1":       tabType = 22; break;
                                        case "food2":       tabType = 23; break;
                                    }

                                    // Each category follows one rule. On its first download it
                                    // creates the tab after a delay. On later downloads it jumps
                                    // to the existing tab and appends downloadedPaths to it. The
                                    // loaded flag for a category is set only inside its add...Page
                                    // method, so it stays false until the delayed post runs.
                                    switch (tabType) {
                                        case 0: case 1: {
                                            if (!birthdayLoaded) {
                                                try {
                                                    StickerCategoryFragment frag = createCategoryFragment();
                                                    // The 200 ms delay runs addBirthdayPage on the main
                                                    // looper after this callback has returned. While
                                                    // that post is pending, birthdayLoaded is still
                                                    // false, so a second birthday result in that window
                                                    // would post another add. The same holds for every
                                                    // category below.
                                                    new Handler(Looper.getMainLooper()).postDelayed(() -> addBirthdayPage(frag), 200L);
                                                } catch (Exception e) { e.printStackTrace(); }
                                            } else {
                                                try {
                                                    int idx = birthdayIndex;
                                                    // A value of -1 marks a tab with no page index. In
                                                    // that case nothing is selected or appended. The
                                                    // cast assumes the page at birthdayIndex is still a
                                                    // BirthdayStickerFragment. If it is not, the
                                                    // ClassCastException is caught and printed.
                                                    if (idx != -1) {
                                                        // Selecting the tab first means the appended
                                                        // stickers show up on the visible page before
                                                        // updateStickerViews refreshes the views.
                                                        pager.setCurrentItem(idx);
                                                        ((BirthdayStickerFragment) getFragment(idx)).appendStickers(downloadedPaths);
                                                        updateStickerViews();
                                                    }
                                                } catch (Exception e) { e.printStackTrace(); }
                                            }
                                            break;
                                        }
                                        case 2: case 3: {
                                            if (!characterLoaded) {
                                                try {
                                                    StickerCategoryFragment frag = createCategoryFragment();
                                                    new Handler(Looper.getMainLooper()).postDelayed(() -> addCharacterPage(frag), 200L);
                                                } catch (Exception e) { e.printStackTrace(); }
                                            } else {
                                                try {
                                                    int idx = characterIndex;
                                                    if (idx != -1) {
                                                        pager.setCurrentItem(idx);
                                                        ((CharacterStickerFragment) getFragment(idx)).appendStickers(downloadedPaths);
                                                        updateStickerViews();
                                                    }
                                                } catch (Exception e) { e.printStackTrace(); }
                                            }
                                            break;
                                        }
                                        case 4: case 5: {
                                            if (!expressionLoaded) {
                                                try {
                                                    StickerCategoryFragment frag = createCategoryFragment();
                                                    new Handler(Looper.getMainLooper()).postDelayed(() -> addExpressionPage(frag), 200L);
                                                } catch (Exception e) { e.printStackTrace(); }
                                            } else {
                                                try {
                                                    int idx = expressionIndex;
                                                    if (idx != -1) {
                                                        pager.setCurrentItem(idx);
                                                        ((ExpressionStickerFragment) getFragment(idx)).appendStickers(downloadedPaths);
                                                        updateStickerViews();
                                                    }
                                                } catch (Exception e) { e.printStackTrace(); }
                                            }
                                            break;
                                        }
                                        case 6: case 7: {
                                            if (!flowerLoaded) {
                                                try {
                                                    StickerCategoryFragment frag = createCategoryFragment();
                                                    new Handler(Looper.getMainLooper()).postDelayed(() -> addFlowerPage(frag), 200L);
                                                } catch (Exception e) { e.printStackTrace(); }
                                            } else {
                                                try {
                                                    int idx = flowerIndex;
                                                    if (idx != -1) {
                                                        pager.setCurrentItem(idx);
                                                        ((FlowerStickersFragment) getFragment(idx)).appendImages(downloadedPaths);
                                                        updateStickerViews();
                                                    }
                                                } catch (Exception e) { e.printStackTrace(); }
                                            }
                                            break;
                                        }
                                        case 8: case 9: {
                                            if (!loveLoaded) {
                                                try {
                                                    StickerCategoryFragment frag = createCategoryFragment();
                                                    new Handler(Looper.getMainLooper()).postDelayed(() -> addLovePage(frag), 200L);
                                                } catch (Exception e) { e.printStackTrace(); }
                                            } else {
                                                try {
                                                    int idx = loveIndex;
                                                    if (idx != -1) {
                                                        pager.setCurrentItem(idx);
                                                        ((LoveStickersFragment) getFragment(idx)).appendImages(downloadedPaths);
                                                        updateStickerViews();
                                                    }
                                                } catch (Exception e) { e.printStackTrace(); }
                                            }
                                            break;
                                        }
                                        case 10: case 11: {
                                            if (!smileyLoaded) {
                                                try {
                                                    StickerCategoryFragment frag = createCategoryFragment();
                                                    new Handler(Looper.getMainLooper()).postDelayed(() -> addSmileyPage(frag), 200L);
                                                } catch (Exception e) { e.printStackTrace(); }
                                            } else {
                                                try {
                                                    int idx = smileyIndex;
                                                    if (idx != -1) {
                                                        pager.setCurrentItem(idx);
                                                        ((SmileyEffect) getFragment(idx)).appendStickers(downloadedPaths);
                                                        updateStickerViews();
                                                    }
                                                } catch (Exception e) { e.printStackTrace(); }
                                            }
                                            break;
                                        }
                                        case 12: case 13: {
                                            if (!animalLoaded) {
                                                try {
                                                    StickerCategoryFragment frag = createCategoryFragment();
                                                    new Handler(Looper.getMainLooper()).postDelayed(() -> addAnimalPage(frag), 200L);
                                                } catch (Exception e) { e.printStackTrace(); }
                                            } else {
                                                try {
                                                    int idx = animalIndex;
                                                    if (idx != -1) {
                                                        pager.setCurrentItem(idx);
                                                        ((AnimalEffect) getFragment(idx)).appendStickers(downloadedPaths);
                                                        updateStickerViews();
                                                    }
                                                } catch (Exception e) { e.printStackTrace(); }
                                            }
                                            break;
                                        }
                                        case 14: case 15: {
                                            if (!birdLoaded) {
                                                try {
                                                    StickerCategoryFragment frag = createCategoryFragment();
                                                    new Handler(Looper.getMainLooper()).postDelayed(() -> addBirdPage(frag), 200L);
                                                } catch (Exception e) { e.printStackTrace(); }
                                            } else {
                                                try {
                                                    int idx = birdIndex;
                                                    if (idx != -1) {
                                                        pager.setCurrentItem(idx);
                                                        ((BirdEffect) getFragment(idx)).appendStickers(downloadedPaths);
                                                        updateStickerViews();
                                                    }
                                                } catch (Exception e) { e.printStackTrace(); }
                                            }
                                            break;
                                        }
                                        case 16: case 17: {
                                            if (!funnyLoaded) {
                                                try {
                                                    StickerCategoryFragment frag = createCategoryFragment();
                                                    new Handler(Looper.getMainLooper()).postDelayed(() -> addFunnyPage(frag), 200L);
                                                } catch (Exception e) { e.printStackTrace(); }
                                            } else {
                                                try {
                                                    int idx = funnyIndex;
                                                    if (idx != -1) {
                                                        pager.setCurrentItem(idx);
                                                        ((FunnyStickersFragment) getFragment(idx)).appendImages(downloadedPaths);
                                                        updateStickerViews();
                                                    }
                                                } catch (Exception e) { e.printStackTrace(); }
                                            }
                                            break;
                                        }
                                        case 18: case 19: {
                                            if (!carLoaded) {
                                                try {
                                                    StickerCategoryFragment frag = createCategoryFragment();
                                                    new Handler(Looper.getMainLooper()).postDelayed(() -> addCarPage(frag), 200L);
                                                } catch (Exception e) { e.printStackTrace(); }
                                            } else {
                                                try {
                                                    int idx = carIndex;
                                                    if (idx != -1) {
                                                        pager.setCurrentItem(idx);
                                                        ((CarStickerFragment) getFragment(idx)).appendStickers(downloadedPaths);
                                                        updateStickerViews();
                                                    }
                                                } catch (Exception e) { e.printStackTrace(); }
                                            }
                                            break;
                                        }
                                        case 20: case 21: {
                                            if (!featherLoaded) {
                                                try {
                                                    StickerCategoryFragment frag = createCategoryFragment();
                                                    new Handler(Looper.getMainLooper()).postDelayed(() -> addFeatherPage(frag), 200L);
                                                } catch (Exception e) { e.printStackTrace(); }
                                            } else {
                                                try {
                                                    int idx = featherIndex;
                                                    if (idx != -1) {
                                                        pager.setCurrentItem(idx);
                                                        ((FeatherStickersFragment) getFragment(idx)).appendImages(downloadedPaths);
                                                        updateStickerViews();
                                                    }
                                                } catch (Exception e) { e.printStackTrace(); }
                                            }
                                            break;
                                        }
                                        case 22: case 23: {
                                            if (!foodLoaded) {
                                                try {
                                                    StickerCategoryFragment frag = createCategoryFragment();
                                                    new Handler(Looper.getMainLooper()).postDelayed(() -> addFoodPage(frag), 200L);
                                                } catch (Exception e) { e.printStackTrace(); }
                                            } else {
                                                try {
                                                    int idx = foodIndex;
                                                    if (idx != -1) {
                                                        pager.setCurrentItem(idx);
                                                        ((FoodStickersFragment) getFragment(idx)).appendImages(downloadedPaths);
                                                        updateStickerViews();
                                                    }
                                                } catch (Exception e) { e.printStackTrace(); }
                                            }
                                            break;
                                        }
                                    }

                                } else {
                                    Toast.makeText(getApplicationContext(),
                                            context.getResources().getString(StringRes.download_failed),
                                            Toast.LENGTH_SHORT).show();
                                }
                            }  catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // ── Load ViewPager2 pages ─────────────────────────────────
                        private void addBirthdayPage(StickerCategoryFragment firstFrag) {
                            // Returns early if the activity is finishing, because this runs from a
                            // delayed post that can fire after the user has left the screen.
                            if (isFinishing()) return;
                            try {
                                // The flag is set before any call that might throw. If the adapter
                                // or pager call fails, the category still counts as loaded, and
                                // later downloads go down the append branch instead.
                                birthdayLoaded = true;
                                BirthdayStickerFragment newFrag = BirthdayStickerFragment.newInstance();
                                pagerAdapter.addFragment(newFrag, context.getResources().getString(StringRes.birthday));
                                // The order here matters. The new fragment is put into
                                // pageFragments under the current lastPageIndex, and birthdayIndex
                                // records that same key. It is only correct if lastPageIndex
                                // equals the adapter position the new page just took.
                                // addPage(firstFrag) runs last, after the tab is selected.
                                pageFragments.put(lastPageIndex, newFrag);
                                birthdayIndex = lastPageIndex;
                                pager.setCurrentItem(lastPageIndex);
                                // listenerRef2 is a WeakReference, so get() may return null if the
                                // callback has been collected. That null is passed to setCallback
                                // as is.
                                newFrag.setCallback(listenerRef2.get());
                                addPage(firstFrag);
                            } catch (Exception e) { e.printStackTrace(); }
                        }
                        private void addCharacterPage(StickerCategoryFragment firstFrag) {
                            if (isFinishing()) return;
                            try {
                                characterLoaded = true;
                                CharacterStickerFragment newFrag = CharacterStickerFragment.newInstance();
                                pagerAdapter.addFragment(newFrag, context.getResources().getString(StringRes.character));
                                pageFragments.put(lastPageIndex, newFrag);
                                characterIndex = lastPageIndex;
                                pager.setCurrentItem(lastPageIndex);
                                newFrag.setCallback(listenerRef2.get());
                                addPage(firstFrag);
                            } catch (Exception e) { e.printStackTrace(); }
                        }
                        private void addExpressionPage(StickerCategoryFragment firstFrag) {
                            if (isFinishing()) return;
                            try {
                                expressionLoaded = true;
                                ExpressionStickerFragment newFrag = ExpressionStickerFragment.newInstance();
                                pagerAdapter.addFragment(newFrag, context.getResources().getString(StringRes.expression));
                                pageFragments.put(lastPageIndex, newFrag);
                                expressionIndex = lastPageIndex;
                                pager.setCurrentItem(lastPageIndex);
                                newFrag.setCallback(listenerRef2.get());
                                addPage(firstFrag);
                            } catch (Exception e) { e.printStackTrace(); }
                        }
                        private void addFlowerPage(StickerCategoryFragment firstFrag) {
                            if (isFinishing()) return;
                            try {
                                flowerLoaded = true;
                                FlowerStickersFragment newFrag = FlowerStickersFragment.newInstance();
                                pagerAdapter.addFragment(newFrag, context.getResources().getString(StringRes.flower));
                                pageFragments.put(lastPageIndex, newFrag);
                                flowerIndex = lastPageIndex;
                                pager.setCurrentItem(lastPageIndex);
                                // The flower, love, funny, feather and food fragments are wired
                                // with setListener, while the other categories use setCallback. In
                                // both cases the value passed is listenerRef2.get().
                                newFrag.setListener(listenerRef2.get());
                                addPage(firstFrag);
                            } catch (Exception e) { e.printStackTrace(); }
                        }

                        private void addLovePage(StickerCategoryFragment firstFrag) {
                            if (isFinishing()) return;
                            try {
                                loveLoaded = true;
                                LoveStickersFragment newFrag = LoveStickersFragment.newInstance();
                                pagerAdapter.addFragment(newFrag, context.getResources().getString(StringRes.love));
                                pageFragments.put(lastPageIndex, newFrag);
                                loveIndex = lastPageIndex;
                                pager.setCurrentItem(lastPageIndex);
                                newFrag.setListener(listenerRef2.get());
                                addPage(firstFrag);
                            } catch (Exception e) { e.printStackTrace(); }
                        }

                        private void addSmileyPage(StickerCategoryFragment firstFrag) {
                            if (isFinishing()) return;
                            try {
                                smileyLoaded = true;
                                SmileyEffect newFrag = SmileyEffect.newInstance();
                                pagerAdapter.addFragment(newFrag, context.getResources().getString(StringRes.smiley));
                                pageFragments.put(lastPageIndex, newFrag);
                                smileyIndex = lastPageIndex;
                                pager.setCurrentItem(lastPageIndex);
                                newFrag.setCallback(listenerRef2.get());
                                addPage(firstFrag);
                            } catch (Exception e) { e.printStackTrace(); }
                        }

                        private void addAnimalPage(StickerCategoryFragment firstFrag) {
                            if (isFinishing()) return;
                            try {
                                animalLoaded = true;
                                AnimalEffect newFrag = AnimalEffect.newInstance();
                                pagerAdapter.addFragment(newFrag, context.getResources().getString(StringRes.animal));
                                pageFragments.put(lastPageIndex, newFrag);
                                animalIndex = lastPageIndex;
                                pager.setCurrentItem(lastPageIndex);
                                newFrag.setCallback(listenerRef2.get());
                                addPage(firstFrag);
                            } catch (Exception e) { e.printStackTrace(); }
                        }

                        private void addBirdPage(StickerCategoryFragment firstFrag) {
                            if (isFinishing()) return;
                            try {
                                birdLoaded = true;
                                BirdEffect newFrag = BirdEffect.newInstance();
                                pagerAdapter.addFragment(newFrag, context.getResources().getString(StringRes.bird));
                                pageFragments.put(lastPageIndex, newFrag);
                                birdIndex = lastPageIndex;
                                pager.setCurrentItem(lastPageIndex);
                                newFrag.setCallback(listenerRef2.get());
                                addPage(firstFrag);
                            } catch (Exception e) { e.printStackTrace(); }
                        }

                        private void addFunnyPage(StickerCategoryFragment firstFrag) {
                            if (isFinishing()) return;
                            try {
                                funnyLoaded = true;
                                FunnyStickersFragment newFrag = FunnyStickersFragment.newInstance();
                                pagerAdapter.addFragment(newFrag, context.getResources().getString(StringRes.funny));
                                pageFragments.put(lastPageIndex, newFrag);
                                funnyIndex = lastPageIndex;
                                pager.setCurrentItem(lastPageIndex);
                                newFrag.setListener(listenerRef2.get());
                                addPage(firstFrag);
                            } catch (Exception e) { e.printStackTrace(); }
                        }

                        private void addCarPage(StickerCategoryFragment firstFrag) {
                            if (isFinishing()) return;
                            try {
                                carLoaded = true;
                                CarStickerFragment newFrag = CarStickerFragment.newInstance();
                                pagerAdapter.addFragment(newFrag, context.getResources().getString(StringRes.car));
                                pageFragments.put(lastPageIndex, newFrag);
                                carIndex = lastPageIndex;
                                pager.setCurrentItem(lastPageIndex);
                                newFrag.setCallback(listenerRef2.get());
                                addPage(firstFrag);
                            } catch (Exception e) { e.printStackTrace(); }
                        }

                        private void addFeatherPage(StickerCategoryFragment firstFrag) {
                            if (isFinishing()) return;
                            try {
                                featherLoaded = true;
                                FeatherStickersFragment newFrag = FeatherStickersFragment.newInstance();
                                pagerAdapter.addFragment(newFrag, context.getResources().getString(StringRes.feather));
                                pageFragments.put(lastPageIndex, newFrag);
                                featherIndex = lastPageIndex;
                                pager.setCurrentItem(lastPageIndex);
                                newFrag.setListener(listenerRef2.get());
                                addPage(firstFrag);
                            } catch (Exception e) { e.printStackTrace(); }
                        }

                        private void addFoodPage(StickerCategoryFragment firstFrag) {
                            if (isFinishing()) return;
                            try {
                                foodLoaded = true;
                                FoodStickersFragment newFrag = FoodStickersFragment.newInstance();
                                pagerAdapter.addFragment(newFrag, context.getResources().getString(StringRes.food));
                                pageFragments.put(lastPageIndex, newFrag);
                                foodIndex = lastPageIndex;
                                pager.setCurrentItem(lastPageIndex);
                                newFrag.setListener(listenerRef2.get());
                                addPage(firstFrag);
                            } catch (Exception e) { e.printStackTrace(); }
                        }

                    }));
        } catch (Exception e) {
            // Only exceptions thrown while the chain is built or subscribed reach this catch.
            // Errors that happen later during emission go to onError inside the subscriber.
            e.printStackTrace();
        }
    }


}

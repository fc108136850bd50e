package com.velradex.name.art.photo.editor.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import app.photo.backgrounds.BackgroundPickerFragment;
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
import adapter.EditorOptionAdapter;
import adapter.FragmentTabAdapter;
import views.EditableStickerView;
import com.velradex.name.art.photo.editor.EditTextBackEvent;
import com.velradex.name.art.photo.editor.seekBar.ColorPickerSeekBar;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class FancyActivity extends BaseActivity implements EditorOptionAdapter.OnMainItemListener,EditorOptionAdapter.OnFrameListener, EditableStickerView.StickerListener, EditorOptionAdapter.OnDotListener, EditorCallback, BackgroundPickerFragment.Listener, ActivityCallback, StickerCategoryFragment.OnStickerClickListener, EditTextBackEvent.OnBackListener  {

    private Dialog loadingDialog2;
    private long lastSnapshotTime;

    private final ArrayList localPaths;

    private final u7.a_2 subscriptions;

    private final u7.a_2 disposables = new u7.a_2();

    private WeakReference contextRef3;

    private WeakReference listenerRef;


    private boolean featherLoaded,foodLoaded, flowerLoaded,funnyLoaded,birdLoaded,carLoaded ,animalLoaded,birthdayLoaded,
            characterLoaded, expressionLoaded, loveLoaded, smileyLoaded;

    private int featherPageIndex,foodPageIndex,flowerPageIndex, funnyPageIndex,
                birdPageIndex,carPageIndex,animalPageIndex, birthdayPageIndex, characterPageIndex,
            expressionPageIndex,
            lovePageIndex,
            smileyPageIndex
            ;

    private Bitmap currentBitmap;
    Bitmap sourceBitmap;
    private Bitmap editedBitmap;

    private ViewPager2 fontPager;
    private FragmentTabAdapter pagerAdapter;
    private RecyclerView optionRecycler;
    private ItemAdapter itemAdapter;
    private RelativeLayout rootLayout;
    private RelativeLayout editorLayout;
    private CardView previewCard;
    private ColorPickerSeekBar colorSeekBar;
    private ImageView previewImage;
    private DisplayMetrics displayMetrics;
    private int selectedPosition;
    private int clickCount = 0;
    int textIndex = 1;

    private boolean hasError;
    private final ArrayList stickerCategories;
    private FontItem pendingSticker;

    private final SparseArray frameCache;

    private int currentPosition;
    private String currentStickerName;

    private ArrayList fontPaths;

    /**
     * Starts the sticker-pack preparation chain and registers its subscription in subscriptions so
     * it can be tracked with the others. Each emitted path goes through prepareSticker, and the
     * result arrives at ResultObserver.d. Any exception thrown while building the chain is printed
     * and swallowed, so no dialog or toast appears in that case.
     */
    private void loadStickerPack() {
        try {
            subscriptions.d((u7.b_2)
                    createObservable().l(path -> prepareSticker(this,(String) path)).r(h8.a_2.b()).m(t7.a_2.a()).s(new ResultObserver()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Receives the prepared sticker path and routes it to the matching category page in fontPager.
     * It either creates that page on first use or appends to the page that already exists.
     */
    private class ResultObserver extends f8.a_2 {

        /**
         * Runs once per emitted path. The loading dialog is dismissed first, so it closes even
         * when the path is null or a later step throws. Every failure inside ends in a printed
         * stack trace rather than a crash.
         */
        public void applySticker(String path) {
            try {
                // The isShowing check keeps dismiss from being called on a dialog that was never
                // shown or is already closed.
                if (loadingDialog2 != null && loadingDialog2.isShowing()) {
                    loadingDialog2.dismiss();
                }
                // A null path means preparation produced nothing usable. That case skips all page
                // handling and only shows the load-error toast at the bottom.
                if (path != null) {
                    int selected;
                    // The pending sticker is dropped from stickerCategories only on success. When
                    // hasError is set it stays in the list, so the page that offers it is not
                    // removed below.
                    if (!hasError) {
                        stickerCategories.remove(pendingSticker);
                    } else {
                        Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.loadError), Toast.LENGTH_SHORT).show();
                    }
                    // Once every entry in stickerCategories has been consumed, the page at
                    // currentPosition is removed. Its frameCache entry is cleared before the
                    // adapter drops the fragment, so the cache never points at a removed page.
                    if (stickerCategories.size() == 0) {
                        try {
                            // This cast assumes the page at currentPosition is a
                            // StickerCategoryFragment. Any other page type throws here and is
                            // caught, leaving both the page and its cache entry in place.
                            StickerCategoryFragment pendingFragment = (StickerCategoryFragment) getPageFragment(currentPosition);
                            frameCache.remove(currentPosition);
                            // contextRef3 is a weak reference, so get() may return null if the
                            // context has been released. The resulting exception is caught by the
                            // surrounding try.
                            pagerAdapter.removePage((Context) contextRef3.get(), pendingFragment);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    // Maps each pack name to a category slot from 0 to 11, and each category
                    // accepts two names (for example "car1" and "car2" both give 9). This switch
                    // throws a NullPointerException if currentStickerName is null, which the outer
                    // catch absorbs.
                    switch (currentStickerName) {
                        case "birthday1":
                        case "birthday2":
                            selected = 0;
                            break;
                        case "character1":
                        case "character2":
                            selected = 1;
                            break;
                        case "expression1":
                        case "expression2":
                            selected = 2;
                            break;
                        case "flower1":
                        case "flower2":
                            selected = 3;
                            break;
                        case "love1":
                        case "love2":
                            selected = 4;
                            break;
                        case "smiley1":
                        case "smiley2":
                            selected = 5;
                            break;
                        case "animal1":
                        case "animal2":
                            selected = 6;
                            break;
                        case "bird1":
                        case "bird2":
                            selected = 7;
                            break;
                        case "funny1":
                        case "funny2":
                            selected = 8;
                            break;
                        case "car1":
                        case "car2":
                            selected = 9;
                            break;
                        case "feather1":
                        case "feather2":
                            selected = 10;
                            break;
                        case "food1":
                        case "food2":
                            selected = 11;
                            break;
                        // Any name not listed gives -1, which matches no case below, so the path
                        // is silently ignored apart from the earlier list and page updates.
                        default:
                            selected = -1;
                            break;
                    }

                    // Each case follows one pattern. On first use it creates the category page
                    // after a short delay. Once the page exists it jumps to it and appends
                    // localPaths. The loaded flag and page index for each category must be kept in
                    // step by the matching load method.
                    switch (selected) {

                        case 0: // birthday
                            if (!birthdayLoaded) {
                                try {
                                    // createCategory runs now, on the caller's thread, and its
                                    // result is handed to the delayed loader. The new category
                                    // page is added only after the sticker page itself is in
                                    // place.
                                    StickerCategoryFragment category = createCategory();

                                    // The 200 ms post on the main looper defers page creation past
                                    // the current callback. The load method checks isFinishing
                                    // because the activity may be closing by the time it runs.
                                    new Handler(Looper.getMainLooper())
                                            .postDelayed(() -> loadBirthday(category), 200);

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } else {

                                // A page index of -1 means there is no page to reuse, and the
                                // sticker is then dropped without feedback.
                                if (birthdayPageIndex != -1) {

                                    try {

                                        // The pager is moved to the page before the fragment is
                                        // fetched, so the user sees the page that receives the new
                                        // stickers.
                                        fontPager.setCurrentItem(birthdayPageIndex);

                                        // The cast must match the fragment type that loadBirthday
                                        // stored at this index. If the page list has shifted since
                                        // then, for example because the page above was removed,
                                        // the cast fails and the exception is only printed.
                                        BirthdayStickerFragment fragment =
                                                (BirthdayStickerFragment) getPageFragment(birthdayPageIndex);

                                        // clearPendingState runs only after the append succeeds. A
                                        // failed cast or append leaves the pending state as it
                                        // was.
                                        fragment.appendStickers(localPaths);
                                        clearPendingState();

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                            break;

                        case 1: // character
                            if (!characterLoaded) {
                                try {
                                    StickerCategoryFragment category = createCategory();

                                    new Handler(Looper.getMainLooper())
                                            .postDelayed(() -> loadCharacter(category), 200);

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } else {

                                if (characterPageIndex != -1) {

                                    try {

                                        fontPager.setCurrentItem(characterPageIndex);

                                        CharacterStickerFragment fragment =
                                                (CharacterStickerFragment) getPageFragment(characterPageIndex);

                                        fragment.appendStickers(localPaths);
                                        clearPendingState();

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                            break;

                        case 2: // expression
                            if (!expressionLoaded) {
                                try {
                                    StickerCategoryFragment category = createCategory();

                                    new Handler(Looper.getMainLooper())
                                            .postDelayed(() -> loadExpression(category), 200);

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } else {

                                if (expressionPageIndex != -1) {

                                    try {

                                        fontPager.setCurrentItem(expressionPageIndex);

                                        ExpressionStickerFragment fragment =
                                                (ExpressionStickerFragment) getPageFragment(expressionPageIndex);

                                        fragment.appendStickers(localPaths);
                                        clearPendingState();

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                            break;

                        case 3: // flower
                            if (!flowerLoaded) {
                                try {
                                    StickerCategoryFragment category = createCategory();

                                    new Handler(Looper.getMainLooper())
                                            .postDelayed(() -> loadFlower(category), 200);

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } else {

                                if (flowerPageIndex != -1) {

                                    try {

                                        // Flower, love, funny, feather and food pages take new
                                        // paths through appendImages, while the other categories
                                        // use appendStickers.
                                        fontPager.setCurrentItem(flowerPageIndex);

                                        FlowerStickersFragment fragment =
                                                (FlowerStickersFragment) getPageFragment(flowerPageIndex);

                                        fragment.appendImages(localPaths);
                                        clearPendingState();

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                            break;

                        case 4: // love
                            if (!loveLoaded) {
                                try {
                                    StickerCategoryFragment category = createCategory();

                                    new Handler(Looper.getMainLooper())
                                            .postDelayed(() -> loadLove(category), 200);

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } else {

                                if (lovePageIndex != -1) {

                                    try {

                                        fontPager.setCurrentItem(lovePageIndex);

                                        LoveStickersFragment fragment =
                                                (LoveStickersFragment) getPageFragment(lovePageIndex);

                                        fragment.appendImages(localPaths);
                                        clearPendingState();

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                            break;

                        case 5: // smiley
                            if (!smileyLoaded) {
                                try {
                                    StickerCategoryFragment category = createCategory();

                                    new Handler(Looper.getMainLooper())
                                            .postDelayed(() -> loadSmiley(category), 200);

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } else {

                                if (smileyPageIndex != -1) {

                                    try {

                                        fontPager.setCurrentItem(smileyPageIndex);

                                        SmileyEffect fragment =
                                                (SmileyEffect) getPageFragment(smileyPageIndex);

                                        fragment.appendStickers(localPaths);
                                        clearPendingState();

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                            break;

                        case 6: // animal
                            if (!animalLoaded) {
                                try {
                                    StickerCategoryFragment category = createCategory();

                                    new Handler(Looper.getMainLooper())
                                            .postDelayed(() -> loadAnimal(category), 200);

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } else {

                                if (animalPageIndex != -1) {

                                    try {

                                        fontPager.setCurrentItem(animalPageIndex);

                                        AnimalEffect fragment =
                                                (AnimalEffect) getPageFragment(animalPageIndex);

                                        fragment.appendStickers(localPaths);
                                        clearPendingState();

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                            break;

                        case 7: // bird
                            if (!birdLoaded) {
                                try {
                                    StickerCategoryFragment category = createCategory();

                                    new Handler(Looper.getMainLooper())
                                            .postDelayed(() -> loadBird(category), 200);

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } else {

                                if (birdPageIndex != -1) {

                                    try {

                                        fontPager.setCurrentItem(birdPageIndex);

                                        BirdEffect fragment =
                                                (BirdEffect) getPageFragment(birdPageIndex);

                                        fragment.appendStickers(localPaths);
                                        clearPendingState();

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                            break;

                        case 8: // funny
                            if (!funnyLoaded) {
                                try {
                                    StickerCategoryFragment category = createCategory();

                                    new Handler(Looper.getMainLooper())
                                            .postDelayed(() -> loadFunny(category), 200);

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } else {

                                if (funnyPageIndex != -1) {

                                    try {

                                        fontPager.setCurrentItem(funnyPageIndex);

                                        FunnyStickersFragment fragment =
                                                (FunnyStickersFragment) getPageFragment(funnyPageIndex);

                                        fragment.appendImages(localPaths);
                                        clearPendingState();

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                            break;

                        case 9: // car
                            if (!carLoaded) {
                                try {
                                    StickerCategoryFragment category = createCategory();

                                    new Handler(Looper.getMainLooper())
                                            .postDelayed(() -> loadCar(category), 200);

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } else {

                                if (carPageIndex != -1) {

                                    try {

                                        fontPager.setCurrentItem(carPageIndex);

                                        CarStickerFragment fragment =
                                                (CarStickerFragment) getPageFragment(carPageIndex);

                                        fragment.appendStickers(localPaths);
                                        clearPendingState();

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                            break;

                        case 10: // feather
                            if (!featherLoaded) {
                                try {
                                    StickerCategoryFragment category = createCategory();

                                    new Handler(Looper.getMainLooper())
                                            .postDelayed(() -> loadFeather(category), 200);

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } else {

                                if (featherPageIndex != -1) {

                                    try {

                                        fontPager.setCurrentItem(featherPageIndex);

                                        FeatherStickersFragment fragment =
                                                (FeatherStickersFragment) getPageFragment(featherPageIndex);

                                        fragment.appendImages(localPaths);
                                        clearPendingState();

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                            break;

                        case 11: // food
                            if (!foodLoaded) {
                                try {
                                    StickerCategoryFragment category = createCategory();

                                    new Handler(Looper.getMainLooper())
                                            .postDelayed(() -> loadFood(category), 200);

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } else {

                                if (foodPageIndex != -1) {

                                    try {

                                        fontPager.setCurrentItem(foodPageIndex);

                                        FoodStickersFragment fragment =
                                                (FoodStickersFragment) getPageFragment(foodPageIndex);

                                        fragment.appendImages(localPaths);
                                        clearPendingState();

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                            break;
                    }
                } else {
                    // Shown for a null path. Unlike the hasError toast above, this branch changes
                    // no list or page state.
                    Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.loadError), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * e() shows the loading dialog before any result is delivered, which pairs with the
         * dismiss at the top of applySticker.
         */
        @Override
        protected void e() {
            super.e();
            try {
                showLoadingDialog();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void a() {

        }

        /**
         * The cast assumes the chain emits Strings, matching the String path returned by
         * prepareSticker. Any other type throws a ClassCastException from this call.
         */
        @Override
        public void d(Object path) {
            applySticker((String) path);

        }

        /**
         * Errors from the chain are ignored. If one occurs, applySticker never runs, and nothing
         * in this class dismisses the loading dialog.
         */
        @Override
        public void onError(Throwable e) {
        }

    }


    /**
     * Adds the bird page at the end of the pager and records its position. loadBird and the other
     * loaders run only from the delayed post, so isFinishing guards against touching views after
     * the activity starts to close.
     */
    private void loadBird(StickerCategoryFragment category) {

        if (!isFinishing()) {
            try {
                // The flag is set before the page is added. If addPage throws, the category still
                // counts as loaded, and later stickers take the reuse branch with whatever
                // birdPageIndex holds.
                birdLoaded = true;

                BirdEffect fragment = BirdEffect.newInstance();
                pagerAdapter.addPage(
                        fragment,
                        context.getResources().getString(StringRes.bird)
                );
                // currentPosition is taken as the index of the newly added page. frameCache and
                // birdPageIndex both depend on it matching the adapter's position for this
                // fragment.
                frameCache.put(currentPosition, fragment);
                birdPageIndex = currentPosition;
                // The page must be added before setCurrentItem, or the pager would have no item at
                // that position to show.
                fontPager.setCurrentItem(currentPosition);
                // listenerRef is weak, so the callback passed here may be null if the referent has
                // been released.
                fragment.setCallback((ActivityCallback) listenerRef.get());
                // The category page is added only after the sticker page has been inserted and
                // selected, which keeps currentPosition pointing at the sticker page for the steps
                // above.
                addStickerPage(category);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same sequence as loadBird for the funny category. This fragment type takes its callback
     * through setListener instead of setCallback.
     */
    private void loadFunny(StickerCategoryFragment category) {

        if (!isFinishing()) {
            try {
                funnyLoaded = true;

                FunnyStickersFragment fragment = FunnyStickersFragment.newInstance();
                pagerAdapter.addPage(
                        fragment,
                        context.getResources().getString(StringRes.funny)
                );
                frameCache.put(currentPosition, fragment);
                funnyPageIndex = currentPosition;
                fontPager.setCurrentItem(currentPosition);
                fragment.setListener((ActivityCallback) listenerRef.get());
                addStickerPage(category);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same sequence as loadBird for the car category, wiring the callback through setCallback.
     */
    private void loadCar(StickerCategoryFragment category) {
        if (!isFinishing()) {
            try {
                carLoaded = true;

                CarStickerFragment fragment = CarStickerFragment.newInstance();
                pagerAdapter.addPage(
                        fragment,
                        context.getResources().getString(StringRes.car)
                );
                frameCache.put(currentPosition, fragment);
                carPageIndex = currentPosition;
                fontPager.setCurrentItem(currentPosition);
                fragment.setCallback((ActivityCallback) listenerRef.get());
                addStickerPage(category);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same sequence as loadBird for the birthday category. The page index recorded here is the one
     * that case 0 reads back and casts to BirthdayStickerFragment.
     */
    private void loadBirthday(StickerCategoryFragment category) {
        if (!isFinishing()) {
            try {
                birthdayLoaded = true;

                BirthdayStickerFragment fragment = BirthdayStickerFragment.newInstance();
                pagerAdapter.addPage(
                        fragment,
                        context.getResources().getString(StringRes.birthday)
                );
                frameCache.put(currentPosition, fragment);
                birthdayPageIndex = currentPosition;
                fontPager.setCurrentItem(currentPosition);
                fragment.setCallback((ActivityCallback) listenerRef.get());
                addStickerPage(category);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same sequence as loadBird for the character category.
     */
    private void loadCharacter(StickerCategoryFragment category) {
        if (!isFinishing()) {
            try {
                characterLoaded = true;

                CharacterStickerFragment fragment = CharacterStickerFragment.newInstance();
                pagerAdapter.addPage(
                        fragment,
                        context.getResources().getString(StringRes.character)
                );
                frameCache.put(currentPosition, fragment);
                characterPageIndex = currentPosition;
                fontPager.setCurrentItem(currentPosition);
                fragment.setCallback((ActivityCallback) listenerRef.get());
                addStickerPage(category);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same sequence as loadBird for the feather category, wiring the callback through setListener.
     */
    private void loadFeather(StickerCategoryFragment category) {
        if (!isFinishing()) {
            try {
                featherLoaded = true;

                FeatherStickersFragment fragment = FeatherStickersFragment.newInstance();
                pagerAdapter.addPage(
                        fragment,
                        context.getResources().getString(StringRes.feather)
                );
                frameCache.put(currentPosition, fragment);
                featherPageIndex = currentPosition;
                fontPager.setCurrentItem(currentPosition);
                fragment.setListener((ActivityCallback) listenerRef.get());

                addStickerPage(category);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Same sequence as loadBird for the food category, wiring the callback through setListener.
     */
    private void loadFood(StickerCategoryFragment category) {
        if (!isFinishing()) {
            try {
                foodLoaded = true;

                FoodStickersFragment fragment = FoodStickersFragment.newInstance();
                pagerAdapter.addPage(fragment, context.getResources().getString(StringRes.food));
                frameCache.put(currentPosition, fragment);
                foodPageIndex = currentPosition;
                fontPager.setCurrentItem(currentPosition);
                fragment.setListener((ActivityCallback) listenerRef.get());

                addStickerPage(category);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Same sequence as loadBird for the expression category.
     */
    private void loadExpression(StickerCategoryFragment category) {
        if (!isFinishing()) {
            try {
                expressionLoaded = true;

                ExpressionStickerFragment fragment = ExpressionStickerFragment.newInstance();
                pagerAdapter.addPage(
                        fragment,
                        context.getResources().getString(StringRes.expression)
                );
                frameCache.put(currentPosition, fragment);
                expressionPageIndex = currentPosition;
                fontPager.setCurrentItem(currentPosition);
                fragment.setCallback((ActivityCallback) listenerRef.get());

                addStickerPage(category);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same sequence as loadBird for the flower category, wiring the callback through setListener.
     */
    private void loadFlower(StickerCategoryFragment category) {
        if (!isFinishing()) {
            try {
                flowerLoaded = true;

                FlowerStickersFragment fragment = FlowerStickersFragment.newInstance();
                pagerAdapter.addPage(
                        fragment,
                        context.getResources().getString(StringRes.flower)
                );
                frameCache.put(currentPosition, fragment);
                flowerPageIndex = currentPosition;
                fontPager.setCurrentItem(currentPosition);
                fragment.setListener((ActivityCallback) listenerRef.get());
                addStickerPage(category);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same sequence as loadBird for the love category, wiring the callback through setListener.
     */
    private void loadLove(StickerCategoryFragment category) {
        if (!isFinishing()) {
            try {
                loveLoaded = true;

                LoveStickersFragment fragment = LoveStickersFragment.newInstance();
                pagerAdapter.addPage(
                        fragment,
                        context.getResources().getString(StringRes.love)
                );
                frameCache.put(currentPosition, fragment);
                lovePageIndex = currentPosition;
                fontPager.setCurrentItem(currentPosition);
                fragment.setListener((ActivityCallback) listenerRef.get());

                addStickerPage(category);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same sequence as loadBird for the smiley category. The SmileyEffect stored here must stay at
     * smileyPageIndex for case 5's cast to succeed.
     */
    private void loadSmiley(StickerCategoryFragment category) {
        if (!isFinishing()) {
            try {
                smileyLoaded = true;

                SmileyEffect fragment = SmileyEffect.newInstance();
                pagerAdapter.addPage(
                        fragment,
                        context.getResources().getString(StringRes.smiley)
                );
                frameCache.put(currentPosition, fragment);
                smileyPageIndex = currentPosition;
                fontPager.setCurrentItem(currentPosition);
                fragment.setCallback((ActivityCallback) listenerRef.get());
                addStickerPage(category);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same sequence as loadBird for the animal category. The AnimalEffect stored here must stay at
     * animalPageIndex for case 6's cast to succeed.
     */
    private void loadAnimal(StickerCategoryFragment category) {
        if (!isFinishing()) {
            try {
                animalLoaded = true;

                AnimalEffect fragment = AnimalEffect.newInstance();
                pagerAdapter.addPage(
                        fragment,
                        context.getResources().getString(StringRes.animal)
                );
                frameCache.put(currentPosition, fragment);
                animalPageIndex = currentPosition;
                fontPager.setCurrentItem(currentPosition);
                fragment.setCallback((ActivityCallback) listenerRef.get());
                addStickerPage(category);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

package com.velradex.name.art.photo.editor.activity;

import adapter.EditorOptionAdapter;
import adapter.FragmentTabAdapter;
import android.app.Dialog;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import app.photo.backgrounds.BackgroundPickerFragment;
import app.resources.ActivityCallback;
import app.resources.ArtItem;
import app.resources.EditorCallback;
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
import views.EditableStickerView;
import com.velradex.name.art.photo.editor.EditTextBackEvent;
import com.velradex.name.art.photo.editor.seekBar.ColorPickerSeekBar;
import com.velradex.name.art.photo.editor.seekBar.DiscreteSeekBar;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * This activity hosts sticker category pages in a ViewPager2. The first result for a category adds
 * that category's page. Later results update the existing page with downloadedPaths.
 */
public class PhotoInTextActivity extends BaseActivity implements EditorOptionAdapter.OnMainItemListener, EditorOptionAdapter.OnFrameListener, EditableStickerView.StickerListener, EditorOptionAdapter.OnDotListener, EditorCallback, BackgroundPickerFragment.Listener, ActivityCallback, StickerCategoryFragment.OnStickerClickListener, AdapterView.OnItemSelectedListener, EditTextBackEvent.BackListener {
    /**
     * This is read through get(), which yields null once the context has been collected.
     */
    private WeakReference contextRef;
    private Dialog progressDialog;
    private RelativeLayout mainLayout;
    private RecyclerView recyclerView;
    private FragmentTabAdapter pagerAdapter;
    private ViewPager2 viewPager2;
    private View contentView;
    /**
     * Its target is given to every new category fragment as its ActivityCallback.
     */
    private WeakReference listenerRef;
    private DiscreteSeekBar discreteSeekBar;
    /**
     * This chooses the category in onResult, and both keys of a pair lead to the same tab.
     */
    private String currentStickerKey;
    /**
     * Each category flag turns true once an add for it has started, and from then on results for
     * that category update the existing page.
     */
    private boolean birthdayStickersAdded;
    private boolean characterStickersAdded;
    private boolean expressionStickersAdded;
    private boolean flowerStickersAdded;
    private ColorPickerSeekBar colorSeekBar;
    private boolean loveStickersAdded;
    private String inputText;
    private ColorPickerSeekBar secondColorSeekBar;
    private boolean smileyStickersAdded;
    private boolean animalStickersAdded;
    private boolean birdStickersAdded;
    private boolean funnyStickersAdded;
    private String selectedPath;
    private boolean carStickersAdded;
    private boolean featherStickersAdded;
    private boolean foodStickersAdded;
    /**
     * This page index decides both which page is removed when pendingItems empties and where a
     * newly added category page is recorded.
     */
    private int currentPageIndex;
    /**
     * Each category tab index is the page where that category was added. A value of -1 means the
     * category has no page to update.
     */
    private int birthdayTabIndex;
    private int selectedOption;
    private int characterTabIndex;
    ImageView imageView;
    private int smileyTabIndex;
    private int expressionTabIndex;
    private int flowerTabIndex;
    private int loveTabIndex;
    private CardView cardView;
    private int animalTabIndex;
    private int birdTabIndex;
    private int funnyTabIndex;
    private int carTabIndex;
    private int featherTabIndex;
    private int foodTabIndex;
    private Dialog dialog;
    /**
     * On a successful result this item is removed from pendingItems, and an empty list triggers
     * removal of the current page.
     */
    private ArtItem pendingItem;
    private final int maxLayers;
    /**
     * This maps a page index to its fragment and must mirror pagerAdapter. Removals and adds below
     * change both together.
     */
    private final SparseArray pageFragments;
    private final ArrayList pendingItems;
    private final u7.a_2 disposables;
    private final int[] colors;
    /**
     * The whole list is passed to the category fragment each time its existing page is updated.
     */
    private final ArrayList downloadedPaths;
    ArrayList itemList;
    int dragOffsetX;
    int dragOffsetY;
    float scaleFactor;
    int currentStyle2;

    /**
     * When true, results keep pendingItem and show the error toast, but they still switch or add
     * the category tab.
     */
    private boolean hasFailed;

    // Runs the preview task off the main thread and, once it finishes, shows the tab of the
    // selected sticker category, creating that tab the first time it is needed.
    private void subscribePreview() {
        try {
            // The object returned by s is cast to u7.b_2 and handed to disposables.d. The mapping
            // step passes every input, as a String, through lambda$made$3 with this activity.
            disposables.d((u7.b_2) createPreviewObservable().l(input -> lambda$made$3(this, (String) input)).r(h8.a_2.b()).m(t7.a_2.a()).s(new f8.a_2() {
                @Override
                public void d(Object value) {
                    // Each value is cast to String before reaching onResult, and a null value
                    // passes through the cast as null.
                    onResult((String) value);
                }

                @Override
                protected void e() {
                    // The parent's e() runs before the dialog is shown. A failure while showing
                    // the dialog is only printed.
                    super.e();
                    try {
                        showFullscreenDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                public void onResult(String result) {
                    try {
                        // This dismisses the progress dialog only when it exists and is still
                        // showing.
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                        // A null result counts as failure: only the error toast shows, and pending
                        // items and tabs are left as they are.
                        if (result != null) {
                            // A failed run still goes on to the category switch below. It only
                            // differs by keeping pendingItem in the list and showing the error
                            // toast.
                            if (!hasFailed) {
                                // ArrayList.remove(Object) drops the first element equal to
                                // pendingItem. If it is not in the list, nothing changes.
                                pendingItems.remove(pendingItem);
                            } else {
                                // The failed item is not removed, so pendingItems keeps it and the
                                // list does not empty from this result.
                                Toast.makeText(getApplicationContext(), activityContext.getResources().getString(StringRes.errorMessage), Toast.LENGTH_SHORT).show();
                            }
                            // Once no pending items remain, the page at currentPageIndex is
                            // dropped from both pageFragments and the adapter, so the two stay in
                            // step. If that page is not a StickerCategoryFragment, the cast throws
                            // before either removal, and both keep it.
                            if (pendingItems.size() == 0) {
                                try {
                                    StickerCategoryFragment fragmentToRemove = (StickerCategoryFragment) getFragment(currentPageIndex);
                                    pageFragments.remove(currentPageIndex);
                                    // contextRef is weak, so get() yields null once the context is
                                    // gone. Any exception here is printed and the category switch
                                    // still runs.
                                    pagerAdapter.removeFragment((Context) contextRef.get(), fragmentToRemove);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Keys come in pairs such as "smiley1" and "smiley2", and both lead to
                            // the same category. The match uses String.equals, and a key outside
                            // these cases changes no tab.
                            switch (currentStickerKey) {
                                case "smiley1", "smiley2": {
                                    // The added flag only turns true inside the delayed add below,
                                    // so until that runs, another result for the same category
                                    // takes this branch again and schedules another add.
                                    if (!smileyStickersAdded) {
                                        try {
                                            // The current page's fragment is taken off before the
                                            // delay and given back to addFragmentTab once the new
                                            // category page exists.
                                            StickerCategoryFragment fragment = detachCurrentFragment();
                                            // Posting to the main looper makes the new tab get
                                            // built on the main thread, at least 200 ms later. By
                                            // then detachCurrentFragment has already run. The add
                                            // method reads currentPageIndex when it runs, not when
                                            // this line posts it.
                                            new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(() -> {
                                                addSmileyFragment(fragment);
                                            }, 200);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        // A tab index of -1 means the category has no page to
                                        // update, so nothing is shown or changed.
                                        if (smileyTabIndex != -1) {
                                            try {
                                                // The page is switched first, then the downloaded
                                                // paths are pushed into that page's fragment, then
                                                // it is refreshed. If the fragment at that index is
                                                // of another type, the cast throws after the switch,
                                                // and the update and refresh are skipped.
                                                viewPager2.setCurrentItem(smileyTabIndex);
                                                ((SmileyEffect) getFragment(smileyTabIndex)).updateStickers(downloadedPaths);
                                                // The refresh follows the sticker update so the
                                                // selected page shows the new paths.
                                                refreshCurrentFragment();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    break;
                                }
                                case "animal1", "animal2": {
                                    if (!animalStickersAdded) {
                                        try {
                                            StickerCategoryFragment fragment = detachCurrentFragment();
                                            new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(() -> {
                                                addAnimalFragment(fragment);
                                            }, 200);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        if (animalTabIndex != -1) {
                                            try {
                                                viewPager2.setCurrentItem(animalTabIndex);
                                                ((AnimalEffect) getFragment(animalTabIndex)).updateStickers(downloadedPaths);
                                                refreshCurrentFragment();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    break;
                                }
                                case "bird1", "bird2": {
                                    if (!birdStickersAdded) {
                                        try {
                                            StickerCategoryFragment fragment = detachCurrentFragment();
                                            new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(() -> {
                                                addBirdFragment(fragment);
                                            }, 200);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        if (birdTabIndex != -1) {
                                            try {
                                                viewPager2.setCurrentItem(birdTabIndex);
                                                ((BirdEffect) getFragment(birdTabIndex)).updateStickers(downloadedPaths);
                                                refreshCurrentFragment();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    break;
                                }
                                case "funny1", "funny2": {
                                    if (!funnyStickersAdded) {
                                        try {
                                            StickerCategoryFragment fragment = detachCurrentFragment();
                                            new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(() -> {
                                                addFunnyFragment(fragment);
                                            }, 200);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        if (funnyTabIndex != -1) {
                                            try {
                                                viewPager2.setCurrentItem(funnyTabIndex);
                                                ((FunnyStickersFragment) getFragment(funnyTabIndex)).updateStickers(downloadedPaths);
                                                refreshCurrentFragment();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    break;
                                }
                                case "birthday1", "birthday2": {
                                    if (!birthdayStickersAdded) {
                                        try {
                                            StickerCategoryFragment fragment = detachCurrentFragment();
                                            new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(() -> {
                                                addBirthdayFragment(fragment);
                                            }, 200);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        if (birthdayTabIndex != -1) {
                                            try {
                                                viewPager2.setCurrentItem(birthdayTabIndex);
                                                ((BirthdayStickerFragment) getFragment(birthdayTabIndex)).updateStickers(downloadedPaths);
                                                refreshCurrentFragment();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    break;
                                }
                                case "love1", "love2": {
                                    if (!loveStickersAdded) {
                                        try {
                                            StickerCategoryFragment fragment = detachCurrentFragment();
                                            new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(() -> {
                                                addLoveFragment(fragment);
                                            }, 200);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        if (loveTabIndex != -1) {
                                            try {
                                                viewPager2.setCurrentItem(loveTabIndex);
                                                ((LoveStickersFragment) getFragment(loveTabIndex)).updateStickers(downloadedPaths);
                                                refreshCurrentFragment();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    break;
                                }
                                case "car1", "car2": {
                                    if (!carStickersAdded) {
                                        try {
                                            StickerCategoryFragment fragment = detachCurrentFragment();
                                            new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(() -> {
                                                addCarFragment(fragment);
                                            }, 200);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        if (carTabIndex != -1) {
                                            try {
                                                viewPager2.setCurrentItem(carTabIndex);
                                                ((CarStickerFragment) getFragment(carTabIndex)).updateStickers(downloadedPaths);
                                                refreshCurrentFragment();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    break;
                                }
                                case "character1", "character2": {
                                    if (!characterStickersAdded) {
                                        try {
                                            StickerCategoryFragment fragment = detachCurrentFragment();
                                            new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(() -> {
                                                addCharacterFragment(fragment);
                                            }, 200);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        if (characterTabIndex != -1) {
                                            try {
                                                viewPager2.setCurrentItem(characterTabIndex);
                                                ((CharacterStickerFragment) getFragment(characterTabIndex)).updateStickers(downloadedPaths);
                                                refreshCurrentFragment();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    break;
                                }
                                case "feather1", "feather2": {
                                    if (!featherStickersAdded) {
                                        try {
                                            StickerCategoryFragment fragment = detachCurrentFragment();
                                            new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(() -> {
                                                addFeatherFragment(fragment);
                                            }, 200);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        if (featherTabIndex != -1) {
                                            try {
                                                viewPager2.setCurrentItem(featherTabIndex);
                                                ((FeatherStickersFragment) getFragment(featherTabIndex)).updateStickers(downloadedPaths);
                                                refreshCurrentFragment();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    break;
                                }
                                case "flower1", "flower2": {
                                    if (!flowerStickersAdded) {
                                        try {
                                            StickerCategoryFragment fragment = detachCurrentFragment();
                                            new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(() -> {
                                                addFlowerFragment(fragment);
                                            }, 200);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        if (flowerTabIndex != -1) {
                                            try {
                                                viewPager2.setCurrentItem(flowerTabIndex);
                                                ((FlowerStickersFragment) getFragment(flowerTabIndex)).updateStickers(downloadedPaths);
                                                refreshCurrentFragment();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    break;
                                }
                                case "food1", "food2": {
                                    if (!foodStickersAdded) {
                                        try {
                                            StickerCategoryFragment fragment = detachCurrentFragment();
                                            new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(() -> {
                                                addFoodFragment(fragment);
                                            }, 200);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        if (foodTabIndex != -1) {
                                            try {
                                                viewPager2.setCurrentItem(foodTabIndex);
                                                ((FoodStickersFragment) getFragment(foodTabIndex)).updateStickers(downloadedPaths);
                                                refreshCurrentFragment();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    break;
                                }
                                case "expression1", "expression2": {
                                    if (!expressionStickersAdded) {
                                        try {
                                            StickerCategoryFragment fragment = detachCurrentFragment();
                                            new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(() -> {
                                                addExpressionFragment(fragment);
                                            }, 200);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        if (expressionTabIndex != -1) {
                                            try {
                                                viewPager2.setCurrentItem(expressionTabIndex);
                                                ((ExpressionStickerFragment) getFragment(expressionTabIndex)).updateStickers(downloadedPaths);
                                                refreshCurrentFragment();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    break;
                                }
                            }
                        } else {
                            // This is the same toast as the failed-run branch above, shown here
                            // because the result was null.
                            Toast.makeText(getApplicationContext(), activityContext.getResources().getString(StringRes.errorMessage), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable t) {
                }

                @Override
                public void a() {

                }

                // This adds the smiley page once, at currentPageIndex, selects it, and then
                // re-adds the detached fragment. Any exception is printed, and the steps already
                // done stay in place.
                private void addSmileyFragment(StickerCategoryFragment fragment) {
                    // The add runs from a delayed post, so it may fire after the activity began
                    // finishing. In that case no page is added and the flag stays false.
                    if (!isFinishing()) {
                        try {
                            // The flag is set before the fragment is created. If creating or
                            // adding it throws, the flag stays true and the tab index keeps its
                            // old value. Later results for this category then go to the update
                            // branch, which does nothing while the index is -1.
                            smileyStickersAdded = true;
                            SmileyEffect smileyFragment = SmileyEffect.newInstance();
                            pagerAdapter.addFragment(smileyFragment, activityContext.getResources().getString(StringRes.smiley));
                            // The new page is stored in pageFragments under currentPageIndex, and
                            // that same index becomes the category's tab index.
                            // getFragment(tabIndex) in the update branch only finds this page if
                            // the adapter really placed it at that position.
                            pageFragments.put(currentPageIndex, smileyFragment);
                            smileyTabIndex = currentPageIndex;
                            viewPager2.setCurrentItem(currentPageIndex);
                            // listenerRef is weak. If its target has been collected, get() yields
                            // null and the fragment receives a null listener.
                            smileyFragment.setListener((ActivityCallback) listenerRef.get());
                            // addFragmentTab receives the fragment detached before the delay, and
                            // it is called only after the new category page has been added and
                            // selected.
                            addFragmentTab(fragment);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // This follows the same steps as the smiley add. The animal flag and tab index are
                // set, and the page is recorded and selected at currentPageIndex.
                private void addAnimalFragment(StickerCategoryFragment fragment) {
                    if (!isFinishing()) {
                        try {
                            animalStickersAdded = true;
                            AnimalEffect animalEffectFragment = AnimalEffect.newInstance();
                            pagerAdapter.addFragment(animalEffectFragment, activityContext.getResources().getString(StringRes.animal));
                            pageFragments.put(currentPageIndex, animalEffectFragment);
                            animalTabIndex = currentPageIndex;
                            viewPager2.setCurrentItem(currentPageIndex);
                            animalEffectFragment.setListener((ActivityCallback) listenerRef.get());
                            addFragmentTab(fragment);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // This follows the smiley add steps for birds, with the page stored at
                // currentPageIndex.
                private void addBirdFragment(StickerCategoryFragment fragment) {
                    if (!isFinishing()) {
                        try {
                            birdStickersAdded = true;
                            BirdEffect birdFragment = BirdEffect.newInstance();
                            pagerAdapter.addFragment(birdFragment, activityContext.getResources().getString(StringRes.bird));
                            pageFragments.put(currentPageIndex, birdFragment);
                            birdTabIndex = currentPageIndex;
                            viewPager2.setCurrentItem(currentPageIndex);
                            birdFragment.setListener((ActivityCallback) listenerRef.get());
                            addFragmentTab(fragment);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // This follows the smiley add steps for the funny category.
                private void addFunnyFragment(StickerCategoryFragment fragment) {
                    if (!isFinishing()) {
                        try {
                            funnyStickersAdded = true;
                            FunnyStickersFragment funnyStickersFragment = FunnyStickersFragment.newInstance();
                            pagerAdapter.addFragment(funnyStickersFragment, activityContext.getResources().getString(StringRes.funny));
                            pageFragments.put(currentPageIndex, funnyStickersFragment);
                            funnyTabIndex = currentPageIndex;
                            viewPager2.setCurrentItem(currentPageIndex);
                            funnyStickersFragment.setListener((ActivityCallback) listenerRef.get());
                            addFragmentTab(fragment);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // This follows the smiley add steps, but the listener is passed through
                // setCallback.
                private void addBirthdayFragment(StickerCategoryFragment fragment) {
                    if (!isFinishing()) {
                        try {
                            birthdayStickersAdded = true;
                            BirthdayStickerFragment birthdayStickerFragment = BirthdayStickerFragment.newInstance();
                            pagerAdapter.addFragment(birthdayStickerFragment, activityContext.getResources().getString(StringRes.birthday));
                            pageFragments.put(currentPageIndex, birthdayStickerFragment);
                            birthdayTabIndex = currentPageIndex;
                            viewPager2.setCurrentItem(currentPageIndex);
                            birthdayStickerFragment.setCallback((ActivityCallback) listenerRef.get());
                            addFragmentTab(fragment);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // This follows the smiley add steps for the love category.
                private void addLoveFragment(StickerCategoryFragment fragment) {
                    if (!isFinishing()) {
                        try {
                            loveStickersAdded = true;
                            LoveStickersFragment loveStickersFragment = LoveStickersFragment.newInstance();
                            pagerAdapter.addFragment(loveStickersFragment, activityContext.getResources().getString(StringRes.love));
                            pageFragments.put(currentPageIndex, loveStickersFragment);
                            loveTabIndex = currentPageIndex;
                            viewPager2.setCurrentItem(currentPageIndex);
                            loveStickersFragment.setListener((ActivityCallback) listenerRef.get());
                            addFragmentTab(fragment);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // This follows the smiley add steps, with the listener passed through setCallback.
                private void addCarFragment(StickerCategoryFragment fragment) {
                    if (!isFinishing()) {
                        try {
                            carStickersAdded = true;
                            CarStickerFragment carStickerFragment = CarStickerFragment.newInstance();
                            pagerAdapter.addFragment(carStickerFragment, activityContext.getResources().getString(StringRes.car));
                            pageFragments.put(currentPageIndex, carStickerFragment);
                            carTabIndex = currentPageIndex;
                            viewPager2.setCurrentItem(currentPageIndex);
                            carStickerFragment.setCallback((ActivityCallback) listenerRef.get());
                            addFragmentTab(fragment);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // This follows the smiley add steps, with the listener passed through setCallback.
                private void addCharacterFragment(StickerCategoryFragment fragment) {
                    if (!isFinishing()) {
                        try {
                            characterStickersAdded = true;
                            CharacterStickerFragment characterStickerFragment = CharacterStickerFragment.newInstance();
                            pagerAdapter.addFragment(characterStickerFragment, activityContext.getResources().getString(StringRes.character));
                            pageFragments.put(currentPageIndex, characterStickerFragment);
                            characterTabIndex = currentPageIndex;
                            viewPager2.setCurrentItem(currentPageIndex);
                            characterStickerFragment.setCallback((ActivityCallback) listenerRef.get());
                            addFragmentTab(fragment);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // This follows the smiley add steps for the feather category.
                private void addFeatherFragment(StickerCategoryFragment fragment) {
                    if (!isFinishing()) {
                        try {
                            featherStickersAdded = true;
                            FeatherStickersFragment featherStickersFragment = FeatherStickersFragment.newInstance();
                            pagerAdapter.addFragment(featherStickersFragment, activityContext.getResources().getString(StringRes.feather));
                            pageFragments.put(currentPageIndex, featherStickersFragment);
                            featherTabIndex = currentPageIndex;
                            viewPager2.setCurrentItem(currentPageIndex);
                            featherStickersFragment.setListener((ActivityCallback) listenerRef.get());
                            addFragmentTab(fragment);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // This follows the smiley add steps for the flower category.
                private void addFlowerFragment(StickerCategoryFragment fragment) {
                    if (!isFinishing()) {
                        try {
                            flowerStickersAdded = true;
                            FlowerStickersFragment flowerStickersFragment = FlowerStickersFragment.newInstance();
                            pagerAdapter.addFragment(flowerStickersFragment, activityContext.getResources().getString(StringRes.flower));
                            pageFragments.put(currentPageIndex, flowerStickersFragment);
                            flowerTabIndex = currentPageIndex;
                            viewPager2.setCurrentItem(currentPageIndex);
                            flowerStickersFragment.setListener((ActivityCallback) listenerRef.get());
                            addFragmentTab(fragment);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // This follows the smiley add steps for the food category.
                private void addFoodFragment(StickerCategoryFragment fragment) {
                    if (!isFinishing()) {
                        try {
                            foodStickersAdded = true;
                            FoodStickersFragment foodStickersFragment = FoodStickersFragment.newInstance();
                            pagerAdapter.addFragment(foodStickersFragment, activityContext.getResources().getString(StringRes.food));
                            pageFragments.put(currentPageIndex, foodStickersFragment);
                            foodTabIndex = currentPageIndex;
                            viewPager2.setCurrentItem(currentPageIndex);
                            foodStickersFragment.setListener((ActivityCallback) listenerRef.get());
                            addFragmentTab(fragment);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // This follows the smiley add steps, with the listener passed through setCallback.
                private void addExpressionFragment(StickerCategoryFragment fragment) {
                    if (!isFinishing()) {
                        try {
                            expressionStickersAdded = true;
                            ExpressionStickerFragment expressionStickerFragment = ExpressionStickerFragment.newInstance();
                            pagerAdapter.addFragment(expressionStickerFragment, activityContext.getResources().getString(StringRes.expression));
                            pageFragments.put(currentPageIndex, expressionStickerFragment);
                            expressionTabIndex = currentPageIndex;
                            viewPager2.setCurrentItem(currentPageIndex);
                            expressionStickerFragment.setCallback((ActivityCallback) listenerRef.get());
                            addFragmentTab(fragment);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }));
        } catch (Exception e) {
            // If building or subscribing the chain throws, it is only printed, and no result will
            // ever reach onResult.
            e.printStackTrace();
        }
    }
}

package com.velradex.name.art.photo.editor.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.velradex.name.art.photo.editor.EditTextBackEvent;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.resources.ActivityCallback;
import app.resources.EditorCallback;
import app.resources.FontItem;
import app.resources.StringRes;

import adapter.EditorOptionAdapter;
import adapter.LayerPagerAdapter;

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
import views.FontPickerDialog;

public class DpMakerActivity extends BaseActivity implements EditorOptionAdapter.OnMainItemListener, EditorOptionAdapter.OnFrameListener ,
        EditableStickerView.StickerListener, EditorCallback, EditorOptionAdapter.OnDotListener, FontPickerDialog.ItemListener, ActivityCallback, StickerCategoryFragment.OnStickerClickListener, EditTextBackEvent.BackListener, Serializable {

    public ImageView previewImage;
    ImageView previewImage2;
    /**
     * This is read through get when tabs are attached again, so it can return null once the
     * referenced object has been collected.
     */
    private WeakReference contextRef;
    private WeakReference listenerRef;
    /**
     * This is keyed by pager position and holds the category fragments put there by the add
     * methods, not bitmaps.
     */
    private final SparseArray bitmapCache = new SparseArray();
    private LayerPagerAdapter pagerAdapter;

    private ImageView backgroundImage, backButton;
    private ViewPager2 layerPager;
    private SeekBar colorSeekBar, contrastSeekBar;

    private final ArrayList frameItems = new ArrayList();
    private LinearLayout toolbarLayout, adjustToolLayout;
    private RelativeLayout bottomBar;
    private RecyclerView bottomRecycler;

    private final ArrayList layerItems = new ArrayList();
    private GridAdapter adapter;
    private boolean downloadFailed;
    private final ArrayList downloadedPaths = new ArrayList();
    private FontItem currentItem;
    private String fontKey;
    private String selectedValue;
    private Dialog loadingDialog;

    private final u7.a_2 disposables = new u7.a_2();
    private String[] fontNames2;
    float availableWidth;

    private int lastSelectedIndex;
    private int selectedPosition;
    private int currentIndex2;
    /**
     * One flag per category records whether its tab has been created. Each flag is set only in the
     * matching add method.
     */
    private boolean birthdayAdded, featherAdded, characterAdded, flowerAdded, cloudLoaded, expressionAdded, animalAdded,
            birdAdded, funnyAdded, carAdded, foodAdded, maskLoaded;
    /**
     * These hold the pager position of each category tab once created. The append branches skip
     * the update when the value is -1.
     */
    private int birthdayTabIndex, featherTabIndex, characterTabIndex, flowerTabIndex, cloudIndex, expressionTabIndex, animalTabIndex,
            maskIndex, birdTabIndex, funnyTabIndex, carTabIndex, foodTabIndex;
    private File cacheFile;

    private void loadLayerItems() {
        try {
            // The subscription is registered with disposables. Each input is passed to
            // prepareTemplate together with this activity, and the returned String goes to
            // applyTemplate.
            disposables.d((u7.b_2) createLoadObservable()
                    .l(input -> prepareTemplate(this, (String) input))
                    .r(h8.a_2.b())
                    .m(t7.a_2.a())
                    .s(new f8.a_2() {
                        public void applyTemplate(String result) {
                            try {
                                // The dialog is dismissed only if it still exists and is showing,
                                // which covers the case where it was never shown or was already
                                // closed.
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }

                                int index = 0;
                                // A null result means preparation produced nothing. The else
                                // branch only shows the download error toast and leaves the
                                // pending items and tabs unchanged.
                                if (result != null) {
                                    if (!downloadFailed) {
                                        // A successful download removes the pending item from
                                        // layerItems. A failed download keeps it and shows a
                                        // toast, but the code still goes on to the tab handling
                                        // below with whatever is in downloadedPaths.
                                        layerItems.remove(currentItem);
                                    } else {
                                        Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.file_download_error_please_check_your_internet_connection), Toast.LENGTH_SHORT).show();
                                    }
                                    // Once no pending items remain, the fragment at currentIndex2
                                    // is taken out of bitmapCache and attached again through the
                                    // pager adapter, so that slot no longer points at the old
                                    // fragment.
                                    if (layerItems.size() == 0) {
                                        try {
                                            StickerCategoryFragment loadingFragment = (StickerCategoryFragment) getFragment(currentIndex2);
                                            bitmapCache.remove(currentIndex2);
                                            pagerAdapter.attach((Context) contextRef.get(), loadingFragment);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // Map the sticker key to its category, then add that category's tab or append the new stickers to it
                                    switch (fontKey) {
                                        case "smiley1": index = 10; break;
                                        case "smiley2": index = 11; break;
                                        case "funny1": index = 16; break;
                                        case "funny2": index = 17; break;
                                        case "birthday1": break;
                                        case "birthday2": index = 1; break;
                                        case "animal1": index = 12; break;
                                        case "animal2": index = 13; break;
                                        case "flower1": index = 6; break;
                                        case "flower2": index = 7; break;
                                        case "feather1": index = 20; break;
                                        case "feather2": index = 21; break;
                                        case "car1": index = 18; break;
                                        case "car2": index = 19; break;
                                        case "bird1": index = 14; break;
                                        case "bird2": index = 15; break;
                                        case "food1": index = 22; break;
                                        case "food2": index = 23; break;
                                        case "love1": index = 8; break;
                                        case "love2": index = 9; break;
                                        case "expression1": index = 4; break;
                                        case "expression2": index = 5; break;
                                        case "character1": index = 2; break;
                                        case "character2": index = 3; break;
                                        default: index = -1; break;
                                    }

                                    switch (index) {
                                        // Every category follows the same pattern. The first
                                        // download for a category takes the loading fragment off
                                        // the end of the pager and creates the category tab 200 ms
                                        // later. Later downloads switch to the recorded tab and
                                        // append the new paths to it. A recorded tab index of -1
                                        // skips the append.
                                        case 0:
                                        case 1:
                                            if (!birthdayAdded) {
                                                try {
                                                    StickerCategoryFragment loadingFragment = removeLastFragment();
                                                    // The tab is built in a posted task on the main
                                                    // looper, so it runs after this callback returns.
                                                    // The 200 ms delay separates removing the loading
                                                    // fragment from adding the new page.
                                                    new Handler(Looper.getMainLooper()).postDelayed(() -> addBirthdayLayer(loadingFragment), 200);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (birthdayTabIndex != -1) {
                                                try {
                                                    layerPager.setCurrentItem(birthdayTabIndex);
                                                    // The cast relies on the fragment stored at
                                                    // birthdayTabIndex being the one addBirthdayLayer
                                                    // created. If anything else is stored there, the
                                                    // ClassCastException is caught and printed, and no
                                                    // stickers are appended.
                                                    BirthdayStickerFragment frameFragment = (BirthdayStickerFragment) getFragment(birthdayTabIndex);
                                                    frameFragment.appendStickers(downloadedPaths);
                                                    refreshCurrentFragment();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            break;
                                        case 2:
                                        case 3:
                                            if (!characterAdded) {
                                                try {
                                                    StickerCategoryFragment loadingFragment = removeLastFragment();
                                                    new Handler(Looper.getMainLooper()).postDelayed(() -> addStickerLayer(loadingFragment), 200);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (characterTabIndex != -1) {
                                                try {
                                                    layerPager.setCurrentItem(characterTabIndex);
                                                    CharacterStickerFragment characterFragment = (CharacterStickerFragment) getFragment(characterTabIndex);
                                                    characterFragment.appendStickers(downloadedPaths);
                                                    refreshCurrentFragment();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            break;
                                        case 4:
                                        case 5:
                                            if (!expressionAdded) {
                                                try {
                                                    StickerCategoryFragment loadingFragment = removeLastFragment();
                                                    new Handler(Looper.getMainLooper()).postDelayed(() -> addNeonLayer(loadingFragment), 200);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (expressionTabIndex != -1) {
                                                try {
                                                    layerPager.setCurrentItem(expressionTabIndex);
                                                    ExpressionStickerFragment expressionFragment = (ExpressionStickerFragment) getFragment(expressionTabIndex);
                                                    expressionFragment.appendStickers(downloadedPaths);
                                                    refreshCurrentFragment();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            break;
                                        case 6:
                                        case 7:
                                            if (!flowerAdded) {
                                                try {
                                                    StickerCategoryFragment loadingFragment = removeLastFragment();
                                                    new Handler(Looper.getMainLooper()).postDelayed(() -> addGraphicLayer(loadingFragment), 200);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (flowerTabIndex != -1) {
                                                try {
                                                    layerPager.setCurrentItem(flowerTabIndex);
                                                    FlowerStickersFragment flowerFragment = (FlowerStickersFragment) getFragment(flowerTabIndex);
                                                    flowerFragment.appendImages(downloadedPaths);
                                                    refreshCurrentFragment();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            break;
                                        case 8:
                                        case 9:
                                            if (!cloudLoaded) {
                                                try {
                                                    StickerCategoryFragment loadingFragment = removeLastFragment();
                                                    new Handler(Looper.getMainLooper()).postDelayed(() -> addCloudLayer(loadingFragment), 200);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (cloudIndex != -1) {
                                                try {
                                                    layerPager.setCurrentItem(cloudIndex);
                                                    LoveStickersFragment loveFragment = (LoveStickersFragment) getFragment(cloudIndex);
                                                    loveFragment.appendImages(downloadedPaths);
                                                    refreshCurrentFragment();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            break;
                                        case 10:
                                        case 11:
                                            if (!maskLoaded) {
                                                try {
                                                    StickerCategoryFragment loadingFragment = removeLastFragment();
                                                    new Handler(Looper.getMainLooper()).postDelayed(() -> addMaskLayer(loadingFragment), 200);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (maskIndex != -1) {
                                                try {
                                                    layerPager.setCurrentItem(maskIndex);
                                                    SmileyEffect maskFragment = (SmileyEffect) getFragment(maskIndex);
                                                    maskFragment.appendStickers(downloadedPaths);
                                                    refreshCurrentFragment();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            break;
                                        case 12:
                                        case 13:
                                            if (!animalAdded) {
                                                try {
                                                    StickerCategoryFragment loadingFragment = removeLastFragment();
                                                    new Handler(Looper.getMainLooper()).postDelayed(() -> addBrushLayer(loadingFragment), 200);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (animalTabIndex != -1) {
                                                try {
                                                    layerPager.setCurrentItem(animalTabIndex);
                                                    AnimalEffect brushFragment = (AnimalEffect) getFragment(animalTabIndex);
                                                    brushFragment.appendStickers(downloadedPaths);
                                                    refreshCurrentFragment();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            break;
                                        case 14:
                                        case 15:
                                            if (!birdAdded) {
                                                try {
                                                    StickerCategoryFragment loadingFragment = removeLastFragment();
                                                    new Handler(Looper.getMainLooper()).postDelayed(() -> addFrameLayer(loadingFragment), 200);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (birdTabIndex != -1) {
                                                try {
                                                    layerPager.setCurrentItem(birdTabIndex);
                                                    BirdEffect drawFragment = (BirdEffect) getFragment(birdTabIndex);
                                                    drawFragment.appendStickers(downloadedPaths);
                                                    refreshCurrentFragment();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            break;
                                        case 16:
                                        case 17:
                                            if (!funnyAdded) {
                                                try {
                                                    StickerCategoryFragment loadingFragment = removeLastFragment();
                                                    new Handler(Looper.getMainLooper()).postDelayed(() -> addVectorLayer(loadingFragment), 200);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (funnyTabIndex != -1) {
                                                try {
                                                    layerPager.setCurrentItem(funnyTabIndex);
                                                    FunnyStickersFragment vectorFragment = (FunnyStickersFragment) getFragment(funnyTabIndex);
                                                    vectorFragment.appendImages(downloadedPaths);
                                                    refreshCurrentFragment();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            break;
                                        case 18:
                                        case 19:
                                            if (!carAdded) {
                                                try {
                                                    StickerCategoryFragment loadingFragment = removeLastFragment();
                                                    new Handler(Looper.getMainLooper()).postDelayed(() -> addHeartLayer(loadingFragment), 200);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (carTabIndex != -1) {
                                                try {
                                                    layerPager.setCurrentItem(carTabIndex);
                                                    CarStickerFragment heartFragment = (CarStickerFragment) getFragment(carTabIndex);
                                                    heartFragment.appendStickers(downloadedPaths);
                                                    refreshCurrentFragment();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            break;
                                        case 20:
                                        case 21:
                                            if (!featherAdded) {
                                                try {
                                                    StickerCategoryFragment loadingFragment = removeLastFragment();
                                                    new Handler(Looper.getMainLooper()).postDelayed(() -> addPaintLayer(loadingFragment), 200);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (featherTabIndex != -1) {
                                                try {
                                                    layerPager.setCurrentItem(featherTabIndex);
                                                    FeatherStickersFragment paintFragment = (FeatherStickersFragment) getFragment(featherTabIndex);
                                                    paintFragment.appendImages(downloadedPaths);
                                                    refreshCurrentFragment();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            break;
                                        case 22:
                                        case 23:
                                            if (!foodAdded) {
                                                try {
                                                    StickerCategoryFragment loadingFragment = removeLastFragment();
                                                    new Handler(Looper.getMainLooper()).postDelayed(() -> addTextLayer(loadingFragment), 200);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (foodTabIndex != -1) {
                                                try {
                                                    layerPager.setCurrentItem(foodTabIndex);
                                                    FoodStickersFragment textFragment = (FoodStickersFragment) getFragment(foodTabIndex);
                                                    textFragment.appendImages(downloadedPaths);
                                                    refreshCurrentFragment();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                } else {
                                    // Shown when the prepared result is null. No tab is added or
                                    // changed in this case.
                                    Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.file_download_error_please_check_your_internet_connection), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        private void addFrameLayer(StickerCategoryFragment loadingFragment) {
                            // The delayed task can run after the activity has started finishing,
                            // so it stops here instead of touching the pager. The added flag then
                            // stays false, and the next download for this category tries to create
                            // the tab again.
                            if (!isFinishing()) {
                                try {
                                    // The flag is set before the page is built. If addPage or a
                                    // later step throws, the category still counts as added, and
                                    // later downloads take the append branch.
                                    birdAdded = true;
                                    BirdEffect drawFragment = BirdEffect.newInstance();
                                    pagerAdapter.addPage(drawFragment, context.getResources().getString(StringRes.bird));
                                    // The new page takes the slot at currentIndex2. That same
                                    // value becomes the category's tab index, so a later append
                                    // looks up exactly this fragment. For example, if
                                    // currentIndex2 is 5, birdTabIndex becomes 5 and bitmapCache
                                    // holds the BirdEffect at key 5.
                                    bitmapCache.put(currentIndex2, drawFragment);
                                    birdTabIndex = currentIndex2;
                                    layerPager.setCurrentItem(currentIndex2);
                                    // listenerRef is a WeakReference. If its target has been
                                    // collected, get returns null, and the fragment receives a
                                    // null callback.
                                    drawFragment.setCallback((ActivityCallback) listenerRef.get());
                                    // The loading fragment that was removed before the delay is
                                    // added back after the new category page, which keeps it at
                                    // the end of the pager.
                                    addFragment(loadingFragment);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        private void addVectorLayer(StickerCategoryFragment loadingFragment) {
                            if (!isFinishing()) {
                                try {
                                    // This follows the same order as addFrameLayer: set the flag,
                                    // add the page, store the fragment at currentIndex2, record
                                    // the tab index, select the tab, set the listener, then add
                                    // the loading fragment back.
                                    funnyAdded = true;
                                    FunnyStickersFragment vectorFragment = FunnyStickersFragment.newInstance();
                                    pagerAdapter.addPage(vectorFragment, context.getResources().getString(StringRes.funny));
                                    bitmapCache.put(currentIndex2, vectorFragment);
                                    funnyTabIndex = currentIndex2;
                                    layerPager.setCurrentItem(currentIndex2);
                                    vectorFragment.setListener((ActivityCallback) listenerRef.get());
                                    addFragment(loadingFragment);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        private void addHeartLayer(StickerCategoryFragment loadingFragment) {
                            if (!isFinishing()) {
                                try {
                                    // This follows the same order as addFrameLayer. The recorded
                                    // carTabIndex is what the append branch for keys "car1" and
                                    // "car2" uses.
                                    carAdded = true;
                                    CarStickerFragment heartFragment = CarStickerFragment.newInstance();
                                    pagerAdapter.addPage(heartFragment, context.getResources().getString(StringRes.car));
                                    bitmapCache.put(currentIndex2, heartFragment);
                                    carTabIndex = currentIndex2;
                                    layerPager.setCurrentItem(currentIndex2);
                                    heartFragment.setCallback((ActivityCallback) listenerRef.get());
                                    addFragment(loadingFragment);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        private void addBirthdayLayer(StickerCategoryFragment loadingFragment) {
                            if (!isFinishing()) {
                                try {
                                    // This follows the same order as addFrameLayer. Both
                                    // "birthday1" (index 0) and "birthday2" (index 1) lead here on
                                    // first use.
                                    birthdayAdded = true;
                                    BirthdayStickerFragment birthdayFragment = BirthdayStickerFragment.newInstance();
                                    pagerAdapter.addPage(birthdayFragment, context.getResources().getString(StringRes.birthday));
                                    bitmapCache.put(currentIndex2, birthdayFragment);
                                    birthdayTabIndex = currentIndex2;
                                    layerPager.setCurrentItem(currentIndex2);
                                    birthdayFragment.setCallback((ActivityCallback) listenerRef.get());
                                    addFragment(loadingFragment);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        private void addStickerLayer(StickerCategoryFragment loadingFragment) {
                            if (!isFinishing()) {
                                try {
                                    // This follows the same order as addFrameLayer, for the
                                    // character category.
                                    characterAdded = true;
                                    CharacterStickerFragment characterFragment = CharacterStickerFragment.newInstance();
                                    pagerAdapter.addPage(characterFragment, context.getResources().getString(StringRes.character));
                                    bitmapCache.put(currentIndex2, characterFragment);
                                    characterTabIndex = currentIndex2;
                                    layerPager.setCurrentItem(currentIndex2);
                                    characterFragment.setCallback((ActivityCallback) listenerRef.get());
                                    addFragment(loadingFragment);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        private void addPaintLayer(StickerCategoryFragment loadingFragment) {
                            if (!isFinishing()) {
                                try {
                                    // This follows the same order as addFrameLayer, for the
                                    // feather category.
                                    featherAdded = true;
                                    FeatherStickersFragment paintFragment = FeatherStickersFragment.newInstance();
                                    pagerAdapter.addPage(paintFragment, context.getResources().getString(StringRes.feather));
                                    bitmapCache.put(currentIndex2, paintFragment);
                                    featherTabIndex = currentIndex2;
                                    layerPager.setCurrentItem(currentIndex2);
                                    paintFragment.setListener((ActivityCallback) listenerRef.get());
                                    addFragment(loadingFragment);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        private void addTextLayer(StickerCategoryFragment loadingFragment) {
                            if (!isFinishing()) {
                                try {
                                    // This follows the same order as addFrameLayer, for the food
                                    // category.
                                    foodAdded = true;
                                    FoodStickersFragment foodFragment = FoodStickersFragment.newInstance();
                                    pagerAdapter.addPage(foodFragment, context.getResources().getString(StringRes.food));
                                    bitmapCache.put(currentIndex2, foodFragment);
                                    foodTabIndex = currentIndex2;
                                    layerPager.setCurrentItem(currentIndex2);
                                    foodFragment.setListener((ActivityCallback) listenerRef.get());
                                    addFragment(loadingFragment);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        private void addNeonLayer(StickerCategoryFragment loadingFragment) {
                            if (!isFinishing()) {
                                try {
                                    // This follows the same order as addFrameLayer, for the
                                    // expression category.
                                    expressionAdded = true;
                                    ExpressionStickerFragment expressionFragment = ExpressionStickerFragment.newInstance();
                                    pagerAdapter.addPage(expressionFragment, context.getResources().getString(StringRes.expression));
                                    bitmapCache.put(currentIndex2, expressionFragment);
                                    expressionTabIndex = currentIndex2;
                                    layerPager.setCurrentItem(currentIndex2);
                                    expressionFragment.setCallback((ActivityCallback) listenerRef.get());
                                    addFragment(loadingFragment);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        private void addGraphicLayer(StickerCategoryFragment loadingFragment) {
                            if (!isFinishing()) {
                                try {
                                    // This follows the same order as addFrameLayer, for the flower
                                    // category.
                                    flowerAdded = true;
                                    FlowerStickersFragment flowerFragment = FlowerStickersFragment.newInstance();
                                    pagerAdapter.addPage(flowerFragment, context.getResources().getString(StringRes.flower));
                                    bitmapCache.put(currentIndex2, flowerFragment);
                                    flowerTabIndex = currentIndex2;
                                    layerPager.setCurrentItem(currentIndex2);
                                    flowerFragment.setListener((ActivityCallback) listenerRef.get());
                                    addFragment(loadingFragment);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        private void addCloudLayer(StickerCategoryFragment loadingFragment) {
                            if (!isFinishing()) {
                                try {
                                    // This follows the same order as addFrameLayer. It sets
                                    // cloudLoaded and cloudIndex, which the "love" keys check in
                                    // the switch above.
                                    cloudLoaded = true;
                                    LoveStickersFragment loveFragment = LoveStickersFragment.newInstance();
                                    pagerAdapter.addPage(loveFragment, context.getResources().getString(StringRes.love));
                                    bitmapCache.put(currentIndex2, loveFragment);
                                    cloudIndex = currentIndex2;
                                    layerPager.setCurrentItem(currentIndex2);
                                    loveFragment.setListener((ActivityCallback) listenerRef.get());
                                    addFragment(loadingFragment);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        private void addMaskLayer(StickerCategoryFragment loadingFragment) {
                            if (!isFinishing()) {
                                try {
                                    // This follows the same order as addFrameLayer. It sets
                                    // maskLoaded and maskIndex, which the "smiley" keys check in
                                    // the switch above.
                                    maskLoaded = true;
                                    SmileyEffect maskFragment = SmileyEffect.newInstance();
                                    pagerAdapter.addPage(maskFragment, context.getResources().getString(StringRes.smiley));
                                    bitmapCache.put(currentIndex2, maskFragment);
                                    maskIndex = currentIndex2;
                                    layerPager.setCurrentItem(currentIndex2);
                                    maskFragment.setCallback((ActivityCallback) listenerRef.get());
                                    addFragment(loadingFragment);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        private void addBrushLayer(StickerCategoryFragment loadingFragment) {
                            if (!isFinishing()) {
                                try {
                                    // This follows the same order as addFrameLayer, for the animal
                                    // category.
                                    animalAdded = true;
                                    AnimalEffect brushFragment = AnimalEffect.newInstance();
                                    pagerAdapter.addPage(brushFragment, context.getResources().getString(StringRes.animal));
                                    bitmapCache.put(currentIndex2, brushFragment);
                                    animalTabIndex = currentIndex2;
                                    layerPager.setCurrentItem(currentIndex2);
                                    brushFragment.setCallback((ActivityCallback) listenerRef.get());
                                    addFragment(loadingFragment);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void a() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        // Runs when the subscription starts and shows the loading dialog.
                        // applyTemplate dismisses it once a result arrives.
                        @Override
                        protected void e() {
                            super.e();
                            try {
                                showLoadingDialog();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void d(Object t) {
                            // Each emitted value is cast to String, so the chain must deliver the
                            // result of prepareTemplate as a String or a null.
                            applyTemplate((String) t);

                        }

                    }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

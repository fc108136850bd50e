package com.velradex.name.art.photo.editor.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.velradex.name.art.photo.editor.EditTextBackEvent;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import adapter.EditorOptionAdapter;
import adapter.LayerPagerAdapter;
import app.photo.backgrounds.BackgroundPickerFragment;
import app.resources.ActivityCallback;
import app.resources.EditorCallback;
import resources.EditorListener;
import app.resources.FontItem;
import app.resources.StringRes;

import views.EditableStickerView;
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

public class GlowArtActivity extends BaseActivity
        implements EditorOptionAdapter.OnMainItemListener, EditorOptionAdapter.OnFrameListener, EditorOptionAdapter.OnDotListener, EditableStickerView.StickerListener, EditorCallback, EditorListener, BackgroundPickerFragment.Listener, ActivityCallback, StickerCategoryFragment.OnStickerClickListener, EditTextBackEvent.BackListener {

    private boolean smileyLoaded;

    private boolean hasError;
    private final u7.a_2 disposables3;

    private boolean loveLoaded;

    private boolean carLoaded;

    /**
     * This holds the paths that the append branches pass to an existing category fragment.
     */
    private final ArrayList downloadedPaths;

    private boolean animalLoaded;

    private boolean expressionLoaded;

    private boolean birthdayLoaded;

    private boolean characterLoaded;

    private boolean flowerLoaded;

    private boolean featherLoaded;

    private boolean funnyLoaded;

    /**
     * These are the pending items. When the list becomes empty, the tab at brushSize is removed.
     */
    private final ArrayList activeEffects;

    RecyclerView fontRecycler;

    private String currentEffectName;

    private Dialog fullscreenDialog;

    private boolean foodLoaded;

    private boolean birdLoaded;

    private WeakReference contextRef2;

    /**
     * This maps a pager position to the category fragment added there, filled by each load method.
     */
    private final SparseArray effectsByPosition;

    private Dialog alertDialog;

    private FontItem currentItem;

    private void loadEffects() {
        try {
            disposables3.d(createStickerObservable()
                    .l(name -> resolveAssetPath(GlowArtActivity.this, (String) name))
                    .r(h8.a_2.b())
                    .m(t7.a_2.a())
                    .s(new f8.a_2() {

                        @Override
                        public void a() {
                        }

                        @Override
                        public void d(Object o) {
                            handleResult((String) o);
                        }

                        // Runs for each value the chain emits, after the name has been mapped
                        // through resolveAssetPath. Any exception is caught and printed below, so
                        // a failure here never reaches onError.
                        public void handleResult(String o) {
                            try {
                                // The progress dialog is closed before anything else, so it goes
                                // away on both the success path and the retry-toast path.
                                if (fullscreenDialog != null && fullscreenDialog.isShowing())
                                    fullscreenDialog.dismiss();

                                if (o != null) {
                                    // On a clean result the item is dropped from the pending list.
                                    // When hasError is set, the item stays and the user is asked
                                    // to retry.
                                    if (!hasError) {
                                        activeEffects.remove(currentItem);
                                    } else {
                                        Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.image_remote_retry), Toast.LENGTH_SHORT).show();
                                    }

                                    // Once nothing is pending, the fragment at position brushSize
                                    // is taken out of both the position map and the pager adapter.
                                    // It is looked up before removal because removeFragment needs
                                    // the instance.
                                    if (activeEffects.size() == 0) {
                                        try {
                      StickerCategoryFragment mainFragment =(StickerCategoryFragment) getFragment(brushSize);
                       effectsByPosition.remove(brushSize);
                        // contextRef2 is a weak reference. If its context has been collected,
                        // get() yields null here, and any exception this raises is only printed.
                        effectAdapter.removeFragment((Context) contextRef2.get(), mainFragment);
                  } catch (Exception e) {
                     e.printStackTrace();
                     }
                                    }

                                    // The first result of a category creates its tab; later ones are appended to it.
                                    switch (currentEffectName) {
                                        // Both variant names of a category share one tab and one
                                        // loaded flag.
                                        case "birthday1":
                                        case "birthday2":
                                            if (!birthdayLoaded) {
                                                try {
                            // The current layer is removed now. Its fragment is handed to the
                            // delayed loader, which adds it back with addLayer after the new
                            // category tab exists, so the new tab is inserted ahead of it.
                            StickerCategoryFragment mainFragment =removeCurrentLayer();
                                                    // The 200 ms delay lets the removal settle in the
                                                    // pager before the new tab is added. Because it is
                                                    // posted to the main looper, the loader always runs
                                                    // on the UI thread.
                                                    new Handler(Looper.getMainLooper()).postDelayed(() -> loadBirthday(mainFragment), 200);
                                                }catch (Exception e)
                                                {
                                                    e.printStackTrace();
                                                }
                                            } else {
                          // -1 means no tab position was recorded for this category, so there is
                          // nothing to append to.
                          if (birthdayIndex != -1) {
                             try {
                            // The pager is moved to the category's tab before appending. The
                            // fragment is then fetched by that same position, and
                            // refreshCurrentLayer runs on the page now shown.
                            viewPager2.setCurrentItem(birthdayIndex);
                           // The cast assumes the fragment at this position is of the category's
                           // class. If it is not, the ClassCastException is caught and printed,
                           // and nothing is appended.
                           BirthdayStickerFragment birthdayStickerFragment =(BirthdayStickerFragment) getFragment(birthdayIndex);
                                                        birthdayStickerFragment.appendStickers(downloadedPaths);
                           refreshCurrentLayer();
                                                    } catch (Exception e) {
                             e.printStackTrace();
                             }
                       }
                                            }
                                            break;
                                        case "flower1":
                                        case "flower2":

                                            if (!flowerLoaded) {
                                                try {
                            StickerCategoryFragment mainFragment =removeCurrentLayer();
                                                    new Handler(Looper.getMainLooper()).postDelayed(() -> loadFlower(mainFragment), 200);
                                                }catch (Exception e)
                                                {
                                                    e.printStackTrace();
                                                }

                                            } else {
                          if (flowerIndex != -1) {
                             try {
                            viewPager2.setCurrentItem(flowerIndex);
                           FlowerStickersFragment mainFragment =(FlowerStickersFragment) getFragment(flowerIndex);
                                                        mainFragment.appendStickers(downloadedPaths);
                           refreshCurrentLayer();
                                                    } catch (Exception e) {
                             e.printStackTrace();
                             }
                       }
                                            }
                                            break;
                                        case "character1":
                                        case "character2":
                                            if (!characterLoaded) {
                                                try {
                            StickerCategoryFragment mainFragment =removeCurrentLayer();
                                                    new Handler(Looper.getMainLooper()).postDelayed(() -> loadCharacter(mainFragment), 200);
                                                }catch (Exception e)
                                                {
                                                    e.printStackTrace();
                                                }
                                            } else {
                          // For the character category, the tab position is kept in blurRadius;
                          // loadCharacter writes it.
                          if (blurRadius != -1) {
                             try {
                            viewPager2.setCurrentItem(blurRadius);
                           CharacterStickerFragment mainFragment =(CharacterStickerFragment) getFragment(blurRadius);
                                                        mainFragment.appendStickers(downloadedPaths);
                           refreshCurrentLayer();
                                                    } catch (Exception e) {
                             e.printStackTrace();
                             }
                       }
                                            }
                                            break;
                                        case "expression1":
                                        case "expression2":
                                            if (!expressionLoaded) {
                                                try {
                            StickerCategoryFragment mainFragment =removeCurrentLayer();
                                                    new Handler(Looper.getMainLooper()).postDelayed(() -> loadExpression(mainFragment), 200);
                                                }catch (Exception e)
                                                {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                // For the expression category, the tab position is
                                                // kept in cachedCount; loadExpression writes it.
                                                if (cachedCount != -1) {
                                                    try {
                            viewPager2.setCurrentItem(cachedCount);
                           ExpressionStickerFragment mainFragment =(ExpressionStickerFragment) getFragment(cachedCount);
                                                        mainFragment.appendStickers(downloadedPaths);
                           refreshCurrentLayer();
                                                    } catch (Exception e) {
                             e.printStackTrace();
                             }
                                                }
                                            }
                                            break;
                                        case "love1":
                                        case "love2":
                                            if (!loveLoaded) {
                                                try {
                            StickerCategoryFragment mainFragment =removeCurrentLayer();
                                                    new Handler(Looper.getMainLooper()).postDelayed(() -> loadLove(mainFragment), 200);
                                                }catch (Exception e)
                                                {
                                                    e.printStackTrace();
                                                }

                                            } else {
                          if (loveIndex != -1) {
                             try {
                            viewPager2.setCurrentItem(loveIndex);
                           LoveStickersFragment mainFragment =(LoveStickersFragment) getFragment(loveIndex);
                                                        mainFragment.appendStickers(downloadedPaths);
                           refreshCurrentLayer();
                                                    } catch (Exception e) {
                             e.printStackTrace();
                             }
                       }
                                            }
                                            break;
                                        case "smiley1":
                                        case "smiley2":
                                            if (!smileyLoaded) {
                                                try {
                            StickerCategoryFragment mainFragment =removeCurrentLayer();
                                                    new Handler(Looper.getMainLooper()).postDelayed(() -> loadSmiley(mainFragment), 200);
                                                }catch (Exception e)
                                                {
                                                    e.printStackTrace();
                                                }

                                            } else {
                          if (smileyIndex != -1) {
                             try {
                            viewPager2.setCurrentItem(smileyIndex);
                           SmileyEffect mainFragment =(SmileyEffect) getFragment(smileyIndex);
                                                        mainFragment.appendStickers(downloadedPaths);
                           refreshCurrentLayer();
                                                    } catch (Exception e) {
                             e.printStackTrace();
                             }
                       }
                                            }
                                            break;
                                        case "funny1":
                                        case "funny2":
                                            if (!funnyLoaded) {
                                                try {
                            StickerCategoryFragment mainFragment =removeCurrentLayer();
                                                    new Handler(Looper.getMainLooper()).postDelayed(() -> loadFunny(mainFragment), 200);
                                                }catch (Exception e)
                                                {
                                                    e.printStackTrace();
                                                }

                                            } else {
                          // For the funny category, the tab position is kept in contrastValue;
                          // loadFunny writes it.
                          if (contrastValue != -1) {
                             try {
                            viewPager2.setCurrentItem(contrastValue);
                           FunnyStickersFragment mainFragment =(FunnyStickersFragment) getFragment(contrastValue);
                                                        // Funny, feather and food fragments take new paths
                                                        // through appendImages. The other categories use
                                                        // appendStickers.
                                                        mainFragment.appendImages(downloadedPaths);
                           refreshCurrentLayer();
                                                    } catch (Exception e) {
                             e.printStackTrace();
                             }
                       }
                                            }
                                            break;
                                        case "animal1":
                                        case "animal2":
                                            if (!animalLoaded) {
                                                try {
                            StickerCategoryFragment mainFragment =removeCurrentLayer();
                                                    new Handler(Looper.getMainLooper()).postDelayed(() -> loadAnimal(mainFragment), 200);
                                                }catch (Exception e)
                                                {
                                                    e.printStackTrace();
                                                }

                                            } else {
                          if (animalIndex != -1) {
                             try {
                            viewPager2.setCurrentItem(animalIndex);
                           AnimalEffect mainFragment =(AnimalEffect) getFragment(animalIndex);
                                                        mainFragment.appendStickers(downloadedPaths);
                           refreshCurrentLayer();
                                                    } catch (Exception e) {
                             e.printStackTrace();
                             }
                       }
                                            }
                                            break;
                                        case "bird1":
                                        case "bird2":
                                            if (!birdLoaded) {
                                                try {
                            StickerCategoryFragment mainFragment =removeCurrentLayer();
                                                    new Handler(Looper.getMainLooper()).postDelayed(() -> loadBird(mainFragment), 200);
                                                }catch (Exception e)
                                                {
                                                    e.printStackTrace();
                                                }

                                            } else {
                          if (birdIndex != -1) {
                             try {
                            viewPager2.setCurrentItem(birdIndex);
                           BirdEffect mainFragment =(BirdEffect) getFragment(birdIndex);
                                                        mainFragment.appendStickers(downloadedPaths);
                           refreshCurrentLayer();
                                                    } catch (Exception e) {
                             e.printStackTrace();
                             }
                       }
                                            }
                                            break;
                                        case "car1":
                                        case "car2":
                                            if (!carLoaded) {
                                                try {
                            StickerCategoryFragment mainFragment =removeCurrentLayer();
                                                    new Handler(Looper.getMainLooper()).postDelayed(() -> loadCar(mainFragment), 200);
                                                }catch (Exception e)
                                                {
                                                    e.printStackTrace();
                                                }

                                            } else {
                          if (carIndex != -1) {
                             try {
                            viewPager2.setCurrentItem(carIndex);
                           CarStickerFragment mainFragment =(CarStickerFragment) getFragment(carIndex);
                                                        mainFragment.appendStickers(downloadedPaths);
                           refreshCurrentLayer();
                                                    } catch (Exception e) {
                             e.printStackTrace();
                             }
                       }
                                            }
                                            break;
                                        case "feather1":
                                        case "feather2":
                                            if (!featherLoaded) {
                                                try {
                            StickerCategoryFragment mainFragment =removeCurrentLayer();
                                                    new Handler(Looper.getMainLooper()).postDelayed(() -> loadFeather(mainFragment), 200);
                                                }catch (Exception e)
                                                {
                                                    e.printStackTrace();
                                                }

                                            } else {
                          if (featherIndex != -1) {
                             try {
                            viewPager2.setCurrentItem(featherIndex);
                           FeatherStickersFragment mainFragment =(FeatherStickersFragment) getFragment(featherIndex);
                                                        mainFragment.appendImages(downloadedPaths);
                           refreshCurrentLayer();
                                                    } catch (Exception e) {
                             e.printStackTrace();
                             }
                       }
                                            }
                                            break;
                                        case "food1":
                                        case "food2":
                                            if (!foodLoaded) {
                                                try {
                            StickerCategoryFragment mainFragment =removeCurrentLayer();
                                                    new Handler(Looper.getMainLooper()).postDelayed(() -> loadFood(mainFragment), 200);
                                                }catch (Exception e)
                                                {
                                                    e.printStackTrace();
                                                }
                                            } else {
                          // For the food category, the tab position is kept in endY; loadFood
                          // writes it.
                          if (endY != -1) {
                             try {
                            viewPager2.setCurrentItem(endY);
                           FoodStickersFragment mainFragment =(FoodStickersFragment) getFragment(endY);
                                                        mainFragment.appendImages(downloadedPaths);
                           refreshCurrentLayer();
                                                    } catch (Exception e) {
                             e.printStackTrace();
                             }
                       }
                                            }
                                            break;
                                    }
                                } else {
                                    // A null result is treated as a failed fetch. The same retry
                                    // message is shown, and no tab is changed.
                                    Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.image_remote_retry), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Each load method has the same steps and order. It sets the loaded flag,
                        // adds the new fragment with its titled tab, records it under position
                        // brushSize in effectsByPosition and in the category's index field, shows
                        // that page, wires the listener, then re-adds the layer removed earlier.
                        private void loadFunny(StickerCategoryFragment mainFragment) {
                            // The call arrives 200 ms after it was posted. If the activity is
                            // finishing by then, nothing is added, and the loaded flag stays
                            // false.
                            if(!isFinishing()) {
                                try {
                                    // The flag is set before the fragment is built. If a later
                                    // step throws, the category still counts as loaded, and later
                                    // results take the append branch.
                                    funnyLoaded = true;
                   FunnyStickersFragment funnyStickersFragment =FunnyStickersFragment.newInstance();
                                    effectAdapter.addFragment(
                                            funnyStickersFragment,
                                            context.getResources().getString(StringRes.sticker_funny)
                                    );
                                    // brushSize is used as the new tab's position. The index field
                                    // copies it, so the append branch can find this tab again.
                                    effectsByPosition.put(brushSize, funnyStickersFragment);
                                    // The funny tab position is stored in contrastValue, which the
                                    // append branch reads back.
                                    contrastValue = brushSize;
                                    viewPager2.setCurrentItem(brushSize);
                     // callbackRef is a weak reference, so the listener set here is null if the
                     // referent has been collected.
                     funnyStickersFragment.setListener((ActivityCallback) callbackRef.get());

                                    // addLayer runs last, so the re-added layer's page comes after
                                    // the category tab just inserted.
                                    addLayer(mainFragment);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }

                        private void loadLove(StickerCategoryFragment mainFragment) {
                            if(!isFinishing()) {
                                try {
                                    loveLoaded = true;
                   LoveStickersFragment loveStickersFragment =LoveStickersFragment.newInstance();
                                    effectAdapter.addFragment(
                                            loveStickersFragment,
                                            context.getResources().getString(StringRes.sticker_love)
                                    );
                                    effectsByPosition.put(brushSize,loveStickersFragment);
                                    loveIndex = brushSize;
                                    viewPager2.setCurrentItem(brushSize);
                     loveStickersFragment.setListener((ActivityCallback) callbackRef.get());

                                    addLayer(mainFragment);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }

                        private void loadSmiley(StickerCategoryFragment mainFragment) {
                            if(!isFinishing()) {
                                try {
                                    smileyLoaded = true;
                   SmileyEffect smileyEffect =SmileyEffect.newInstance();
                                    effectAdapter.addFragment(
                                            smileyEffect,
                                            context.getResources().getString(StringRes.sticker_smiley)
                                    );
                                    effectsByPosition.put(brushSize,smileyEffect);
                                    smileyIndex = brushSize;
                                    viewPager2.setCurrentItem(brushSize);
                     smileyEffect.setListener((ActivityCallback) callbackRef.get());

                                    addLayer(mainFragment);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }

                        private void loadCharacter(StickerCategoryFragment mainFragment) {
                            if(!isFinishing()) {
                                try {
                                    characterLoaded = true;
                   CharacterStickerFragment characterStickerFragment =CharacterStickerFragment.newInstance();
                                    effectAdapter.addFragment(
                                            characterStickerFragment,
                                            context.getResources().getString(StringRes.sticker_character)
                                    );
                                    effectsByPosition.put(brushSize, characterStickerFragment);
                                    // The character tab position is stored in blurRadius, which
                                    // the append branch reads back.
                                    blurRadius = brushSize;
                                    viewPager2.setCurrentItem(brushSize);
                     characterStickerFragment.setListener((ActivityCallback) callbackRef.get());

                                    addLayer(mainFragment);

                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }

                        private void loadExpression(StickerCategoryFragment mainFragment) {
                            if(!isFinishing()) {
                                try {
                                    expressionLoaded = true;
                   ExpressionStickerFragment expressionStickerFragment =ExpressionStickerFragment.newInstance();
                                    effectAdapter.addFragment(
                                            expressionStickerFragment,
                                            context.getResources().getString(StringRes.sticker_expression)
                                    );
                                    effectsByPosition.put(brushSize, expressionStickerFragment);
                                    // The expression tab position is stored in cachedCount, which
                                    // the append branch reads back.
                                    cachedCount = brushSize;
                                    viewPager2.setCurrentItem(brushSize);

                     expressionStickerFragment.setListener((ActivityCallback) callbackRef.get());

                                    addLayer(mainFragment);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                            }
                        }

                        private void loadBird(StickerCategoryFragment mainFragment) {
                            if(!isFinishing()) {
                                try {
                                    birdLoaded = true;
                   BirdEffect birdEffect =BirdEffect.newInstance();
                                    effectAdapter.addFragment(
                                            birdEffect,
                                            context.getResources().getString(StringRes.sticker_bird)
                                    );
                                    effectsByPosition.put(brushSize,birdEffect);
                                    birdIndex = brushSize;
                                    viewPager2.setCurrentItem(brushSize);
                     birdEffect.setListener((ActivityCallback) callbackRef.get());

                                    addLayer(mainFragment);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }

                        private void loadBirthday(StickerCategoryFragment mainFragment) {
                            if(!isFinishing()){
                                try {
                                    birthdayLoaded = true;
                   BirthdayStickerFragment birthdayStickerFragment =BirthdayStickerFragment.newInstance();
                                    effectAdapter.addFragment(
                                            birthdayStickerFragment,
                                            context.getResources().getString(StringRes.sticker_birthday)
                                    );
                                    effectsByPosition.put(brushSize, birthdayStickerFragment);
                                    birthdayIndex = brushSize;
                                    viewPager2.setCurrentItem(brushSize);
                     birthdayStickerFragment.setListener((ActivityCallback) callbackRef.get());

                                    addLayer(mainFragment);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }

                        private void loadFlower(StickerCategoryFragment mainFragment) {
                            if(!isFinishing()) {
                                try {
                                    flowerLoaded = true;
                   FlowerStickersFragment flowerStickersFragment =FlowerStickersFragment.newInstance();
                                    effectAdapter.addFragment(
                                            flowerStickersFragment,
                                            context.getResources().getString(StringRes.sticker_flower)
                                    );
                                    effectsByPosition.put(brushSize, flowerStickersFragment);
                                    flowerIndex = brushSize;
                                    viewPager2.setCurrentItem(brushSize);
                     flowerStickersFragment.setListener((ActivityCallback) callbackRef.get());

                                    addLayer(mainFragment);

                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }

                        private void loadFeather(StickerCategoryFragment mainFragment) {
                            if(!isFinishing()) {
                                try {
                                    featherLoaded = true;
                   FeatherStickersFragment featherStickersFragment =FeatherStickersFragment.newInstance();
                                    effectAdapter.addFragment(
                                            featherStickersFragment,
                                            context.getResources().getString(StringRes.sticker_feather)
                                    );
                                    effectsByPosition.put(brushSize, featherStickersFragment);
                                    featherIndex = brushSize;
                                    viewPager2.setCurrentItem(brushSize);
                     featherStickersFragment.setListener((ActivityCallback) callbackRef.get());

                                    addLayer(mainFragment);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }

                        private void loadFood(StickerCategoryFragment mainFragment) {
                            if(!isFinishing()) {
                                try {
                                    foodLoaded = true;

                   FoodStickersFragment foodStickersFragment =FoodStickersFragment.newInstance();
                                    effectAdapter.addFragment(
                                            foodStickersFragment,
                                            context.getResources().getString(StringRes.sticker_food)
                                    );
                                    effectsByPosition.put(brushSize, foodStickersFragment);
                                    // The food tab position is stored in endY, which the append
                                    // branch reads back.
                                    endY = brushSize;
                                    viewPager2.setCurrentItem(brushSize);
                     foodStickersFragment.setListener((ActivityCallback) callbackRef.get());

                                    addLayer(mainFragment);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }

                        private void loadAnimal(StickerCategoryFragment mainFragment) {
                            if(!isFinishing()) {
                                try {
                                    animalLoaded = true;

                   AnimalEffect animalEffect =AnimalEffect.newInstance();
                                    effectAdapter.addFragment(
                                            animalEffect,
                                            context.getResources().getString(StringRes.sticker_animal)
                                    );
                                    effectsByPosition.put(brushSize, animalEffect);
                                    animalIndex = brushSize;
                                    viewPager2.setCurrentItem(brushSize);
                     animalEffect.setListener((ActivityCallback) callbackRef.get());

                                    addLayer(mainFragment);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }

                        private void loadCar(StickerCategoryFragment mainFragment) {
                            if(!isFinishing()) {
                                try {
                                    carLoaded = true;

                   CarStickerFragment carStickerFragment =CarStickerFragment.newInstance();
                                    effectAdapter.addFragment(
                                            carStickerFragment,
                                            context.getResources().getString(StringRes.sticker_car)
                                    );
                                    effectsByPosition.put(brushSize, carStickerFragment);
                                    carIndex = brushSize;
                                    viewPager2.setCurrentItem(brushSize);
                     carStickerFragment.setListener((ActivityCallback) callbackRef.get());

                                    addLayer(mainFragment);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }

                        // This hook first runs the superclass behaviour, then shows the fullscreen
                        // dialog that handleResult dismisses once a value arrives. A failure to
                        // show it is only printed.
                        @Override
                        protected void e() {
                            super.e();
                            try {
                                showFullscreenDialog();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }

                        // Errors emitted by the chain are ignored here. The dialog shown in e()
                        // stays open, and no retry message appears.
                        @Override
                        public void onError(Throwable d) {
                        }
                    }));
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private LayerPagerAdapter effectAdapter;

    private ViewPager2 viewPager2;

    private RecyclerView brushRecycler;

    private boolean isActivityResult;

    private View overlayView;

    private RelativeLayout bottomLayout;

    private LinearLayout toolbarLayout;

    private WeakReference activityRef;
    private WeakReference callbackRef;

    private LinearLayout opacityContainer;

    private LinearLayout actionLayout2;

    private int blurRadius;

    private int contrastValue;

    private int endY;

    private int carIndex;
    private int featherIndex;
    private int animalIndex;
    private int birdIndex;
    private int loveIndex;
    private int smileyIndex;
    private int birthdayIndex;
    private int flowerIndex;

    private RelativeLayout bottomBar;

    private int cachedCount;

    /**
     * This is the pager position used both to remove the current layer's tab and to insert a new
     * category tab.
     */
    private int brushSize;

    private DisplayMetrics densityMetrics;

    private DisplayMetrics displayMetrics2;

    private String imagePath2;
    private RecyclerView frameRecycler;

    private RecyclerView fontColorRecycler;

    private Animation fadeOutAnimation;

    private boolean busy;

    private CardView doneCard;

}

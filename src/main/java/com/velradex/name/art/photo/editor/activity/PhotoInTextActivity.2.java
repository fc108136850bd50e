package com.velradex.name.art.photo.editor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import adapter.EditorOptionAdapter;
import adapter.LayerPagerAdapter;
import app.photo.backgrounds.BackgroundPickerFragment;
import app.resources.ActivityCallback;
import common.ImageSelectionListener;
import app.resources.StickerView2;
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
import app.sticker.ui.ImageRequestBuilder;
import app.sticker.ui.LoveStickersFragment;
import app.sticker.ui.SmileyEffect;
import app.sticker.ui.StickerCategoryFragment;
import utils.BitmapLoader;
import views.EditableStickerView;
import views.OverlayManager;
import com.velradex.name.art.photo.editor.EditTextBackEvent;
import com.velradex.name.art.photo.editor.application.NameArtApplication;
import com.velradex.name.art.photo.editor.media.Media;
import com.velradex.name.art.photo.editor.seekBar.ColorPickerSeekBar;
import com.velradex.name.art.photo.editor.seekBar.DiscreteSeekBar;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Editor screen that places EditableStickerView text stickers in stickerContainer. It also hosts a
 * pager of sticker packs and shares the finished image.
 */
public class PhotoInTextActivity extends BaseActivity implements EditorOptionAdapter.OnMainItemListener, EditorOptionAdapter.OnFrameListener, EditableStickerView.StickerListener, EditorOptionAdapter.OnDotListener, ImageSelectionListener, BackgroundPickerFragment.Listener, ActivityCallback, StickerCategoryFragment.OnStickerClickListener, AdapterView.OnItemSelectedListener, EditTextBackEvent.OnBackListener {

    private long animationStartTime;
    private int rotationY;
    private RelativeLayout stickerContainer;
    String currentText;
    private EditTextBackEvent editText;
    private SeekBar alphaSeekBar;
    private SeekBar rotationYSeekBar;
    private RecyclerView colorRecycler;
    private RecyclerView colorPanelRecycler;
    private RecyclerView effectRecycler;
    private LayerPagerAdapter fragmentFactory;
    private FontAdapter fontAdapter;
    private int rotationX;
    LinearLayout colorPanel;
    private Animation slideInAnimation;
    private RelativeLayout fontLayout;
    private Animation slideOutAnimation;
    private RelativeLayout fontLayout2;
    /**
     * These weak references supply the fragment manager and the listeners handed to pager
     * fragments. Their get calls can return null once a referent is cleared.
     */
    private WeakReference fragmentManagerRef;
    private WeakReference listenerRef;
    private LinearLayout bottomPanel;
    private WeakReference callbackRef;
    private LinearLayout bottomLayout;
    private ConstraintLayout bottomPanelLayout;
    private DiscreteSeekBar sizeSeekBar;
    /**
     * Each pack has a flag that guards against adding its tab twice and an int that records its
     * pager position.
     */
    private boolean birthdayStickersAdded;
    private Bitmap backgroundBitmap;
    private boolean characterStickersAdded;
    private boolean expressionStickersAdded;
    private boolean flowerStickersAdded;
    private ColorPickerSeekBar textColorSeekBar;
    private boolean loveStickersAdded;
    private String stickerName;
    private ColorPickerSeekBar colorSeekBar;
    private boolean smileyStickersAdded;
    private int textColorProgress;
    private boolean animalStickersAdded;
    private int secondaryColor;
    private boolean birdStickersAdded;
    private float textShadowProg;
    private boolean funnyStickersAdded;
    private String currentText2;
    private boolean alignLeft;
    private boolean carStickersAdded;
    private EditTextBackEvent secondEditText;
    private boolean featherStickersAdded;
    private boolean foodStickersAdded;
    /**
     * Key of the last tab put into bitmapCache.
     */
    private int currentPageIndex;
    private int birthdayTabIndex;
    private int characterTabIndex;
    ImageView previewImage2;
    private int smileyTabIndex;
    private String glowName;
    private int expressionTabIndex;
    private int flowersTabIndex;
    private int loveTabIndex;
    private int animalTabIndex;
    private int birdTabIndex;
    private int funnyTabIndex;
    private RelativeLayout bottomPanel2;
    private int carTabIndex;
    private int featherTabIndex;
    private int foodTabIndex;
    private ImageView anchorView;
    private StickerView2 activeTextInfo;
    private final u7.a_2 disposable;
    ArrayList itemList;
    private boolean customFlag;
    private OverlayManager activeSticker;
    private int fontPosition;
    private int gradientPosition;
    int letterSpacing;
    String defaultValue;
    int opacity;
    float scaleFactor;
    int minValue;
    int dragOffsetX;
    int dragOffsetY;
    int currentStyle2;
    int backgroundColor;
    int borderColor;
    /**
     * Maps a pager position to the fragment shown there. It is filled by setupPagerTabs and
     * addFragmentTab.
     */
    private final SparseArray bitmapCache;
    private final ArrayList fragmentStack;
    private final ArrayList downloadedNames;

    /**
     * Builds the preview, turns its path into a share Uri and opens the share screen. The Uri is
     * handed to onUriReady from d.
     */
    private void shareCreatedImage() {
        try {
            disposable.d((u7.b_2) createPreviewObservable().l(path -> createShareUri(this, (String) path)).r(h8.a_2.b()).m(t7.a_2.a()).s(new f8.a_2() {
                @Override
                public void a() {
                }

                @Override
                public void d(Object uri) {
                    this.onUriReady((Uri) uri);
                }

                @Override
                protected void e() {
                    super.e();
                }

                // An error in the chain ends here with no message to the user. Only a null Uri
                // shows the save-failed toast.
                @Override
                public void onError(Throwable e) {
                }

                public void onUriReady(Uri uri) {
                    try {
                        if (uri != null) {
                            // The share screen opens from the application task executor rather
                            // than directly from this callback.
                            NameArtApplication.getInstance().getTaskExecutor().submit(() -> openShareScreen(uri), 1);
                        } else {
                            Toast.makeText(PhotoInTextActivity.this.getApplicationContext(), PhotoInTextActivity.this.getString(StringRes.imageSaveFailed), 0).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                private void openShareScreen(Uri uri) {
                    try {
                        Media media = new Media();
                        media.setPath(uri.toString());
                        // The file name is the animation start time plus ".jpg", so a start time
                        // of 123456 gives 123456.jpg.
                        media.setName(PhotoInTextActivity.this.animationStartTime + ".jpg");
                        media.setDateAdded(12L);
                        Intent intent = new Intent(PhotoInTextActivity.this.getApplicationContext(), ShareActivityMain.class);
                        Bundle bundle = new Bundle();
                        // ShareActivityMain receives the Media under "media_object" and
                        // isFromCreations set to false. The key names must match what that screen
                        // reads.
                        bundle.putParcelable("media_object", media);
                        intent.putExtra("isFromCreations", false);
                        intent.putExtras(bundle);
                        PhotoInTextActivity.this.startActivity(intent);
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
     * Keeps at most one sticker in edit mode by clearing the previous one before marking the new
     * one. A null sticker leaves activeTextInfo null with the previous one already cleared, since
     * the exception is caught.
     */
    private void selectSticker(StickerView2 sticker) {
        try {
            StickerView2 previous = this.activeTextInfo;
            if (previous != null) {
                previous.setInEdit(false);
            }

            this.activeTextInfo = sticker;
            sticker.setInEdit(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Loads the tapped sticker's settings into the editing controls. view must be an
     * EditableStickerView. Otherwise the cast fails after colorPanel has already been shown, and
     * the exception is only logged.
     */
    private void editTextView(View view) {
        try {
            this.colorPanel.setVisibility(View.VISIBLE);

            gradientPosition = ((EditableStickerView) view).getGradientPosition();
            textColorProgress = ((EditableStickerView) view).getTextColorSeekBarProgress();
            secondaryColor = ((EditableStickerView) view).getTextShadowColorSeekBarProgress();
            textShadowProg = ((EditableStickerView) view).getTextShadowProg();
            rotationY = ((EditableStickerView) view).getRotationYValue();
            rotationX = ((EditableStickerView) view).getRotationXValue();
            currentText2 = ((EditableStickerView) view).getText();

            // Seek bars are centred at 180
            rotationY = (rotationY == 0) ? 180 : rotationY + 180;
            // Both branches add 180. So 0 gives 180, -30 gives 150 and 45 gives 225.
            rotationX = (rotationX == 0) ? 180 : rotationX + 180;

            rotationYSeekBar.setProgress(rotationY);
            // rotationX drives alphaSeekBar, and rotationY drives rotationYSeekBar.
            alphaSeekBar.setProgress(rotationX);

            // Posted to the main looper 50 ms later, so the sync runs only after this method and
            // the seek-bar updates above have finished.
            new Handler(Looper.getMainLooper()).postDelayed(() -> syncSelectedViewState(view), 50L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Appends another category tab at currentPageIndex + 1 and advances currentPageIndex. The
     * field must therefore already hold the last used key, as setupPagerTabs leaves it.
     */
    private void addFragmentTab(StickerCategoryFragment fragment) {
        this.fragmentFactory.addFragment(fragment, this.activityContext.getResources().getString(StringRes.downloadMoreTab));
        this.bitmapCache.put(this.currentPageIndex + 1, fragment);
        this.currentPageIndex++;
        // WeakReference.get returns null once the referent is cleared. In that case the fragment
        // gets a null listener.
        fragment.setOnStickerClickListener((StickerCategoryFragment.OnStickerClickListener) this.callbackRef.get());
    }


    /**
     * Builds the sticker pager with one tab per position. The images tab is always at 0. Each
     * downloaded pack's tab is keyed in bitmapCache at its index in downloadedNames plus one. A
     * download tab goes last when there is one. For example, downloadedNames [".AnimalStickers",
     * ".BirdStickers"] gives images 0, animal 1, bird 2 and download 3, and leaves
     * currentPageIndex at 3.
     */
    private void setupPagerTabs(ViewPager2 pager) {
        try {
            this.fragmentFactory = new LayerPagerAdapter((FragmentManager) this.fragmentManagerRef.get(), this.K());
            // With no downloaded packs the pager holds only the images tab at 0 and the download
            // tab at 1, so currentPageIndex becomes 1.
            if (this.downloadedNames.size() == 0) {
                try {
                    ImageRequestBuilder builder = ImageRequestBuilder.newInstance();
                    builder.setListener(PhotoInTextActivity.this);
                    PhotoInTextActivity.this.fragmentFactory.addFragment(builder, PhotoInTextActivity.this.activityContext.getResources().getString(StringRes.imagesTab));
                    PhotoInTextActivity.this.bitmapCache.put(0, builder);
                    StickerCategoryFragment category = StickerCategoryFragment.newInstance(fragmentStack);
                    fragmentFactory.addFragment(category, this.activityContext.getResources().getString(StringRes.downloadMoreTab));
                    bitmapCache.put(1, category);
                    this.currentPageIndex = 1;
                    category.setOnStickerClickListener((StickerCategoryFragment.OnStickerClickListener) this.callbackRef.get());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    ImageRequestBuilder builder = ImageRequestBuilder.newInstance();
                    builder.setListener(PhotoInTextActivity.this);
                    PhotoInTextActivity.this.fragmentFactory.addFragment(builder, PhotoInTextActivity.this.activityContext.getResources().getString(StringRes.imagesTab));
                    PhotoInTextActivity.this.bitmapCache.put(0, builder);

                    for (int i = 0; i < this.downloadedNames.size(); i++) {
                        switch ((String) this.downloadedNames.get(i)) {
                            case ".AnimalStickers":
                                // Each pack's flag lets a repeated name in downloadedNames add its
                                // tab only once. The later occurrence adds nothing, and its key i
                                // + 1 stays unused.
                                if (!this.animalStickersAdded) {
                                    try {
                                        this.animalStickersAdded = true;
                                        AnimalEffect animalFragment = AnimalEffect.newInstance();
                                        fragmentFactory.addFragment(animalFragment, this.activityContext.getResources().getString(StringRes.animalTab));
                                        this.bitmapCache.put(i + 1, animalFragment);
                                        animalFragment.setListener((ActivityCallback) this.listenerRef.get());
                                        animalTabIndex = i + 1;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case ".BirdStickers":
                                if (!this.birdStickersAdded) {
                                    try {
                                        this.birdStickersAdded = true;
                                        BirdEffect birdFragment = BirdEffect.newInstance();
                                        fragmentFactory.addFragment(birdFragment, this.activityContext.getResources().getString(StringRes.birdTab));
                                        this.bitmapCache.put(i + 1, birdFragment);
                                        birdFragment.setListener((ActivityCallback) this.listenerRef.get());
                                        birdTabIndex = i + 1;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case ".BirthdayStickers":
                                if (!this.birthdayStickersAdded) {
                                    try {
                                        this.birthdayStickersAdded = true;
                                        BirthdayStickerFragment birthdayFragment = BirthdayStickerFragment.newInstance();
                                        fragmentFactory.addFragment(birthdayFragment, this.activityContext.getResources().getString(StringRes.birthdayTab));
                                        this.bitmapCache.put(i + 1, birthdayFragment);
                                        birthdayFragment.setCallback((ActivityCallback) this.listenerRef.get());
                                        birthdayTabIndex = i + 1;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case ".CharacterStickers":
                                if (!this.characterStickersAdded) {
                                    try {
                                        this.characterStickersAdded = true;
                                        CharacterStickerFragment characterFragment = CharacterStickerFragment.newInstance();
                                        fragmentFactory.addFragment(characterFragment, this.activityContext.getResources().getString(StringRes.characterTab));
                                        this.bitmapCache.put(i + 1, characterFragment);
                                        characterFragment.setCallback((ActivityCallback) this.listenerRef.get());
                                        characterTabIndex = i + 1;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case ".CarStickers":
                                if (!this.carStickersAdded) {
                                    try {
                                        this.carStickersAdded = true;
                                        CarStickerFragment carFragment = CarStickerFragment.newInstance();
                                        fragmentFactory.addFragment(carFragment, this.activityContext.getResources().getString(StringRes.carTab));
                                        this.bitmapCache.put(i + 1, carFragment);
                                        carFragment.setCallback((ActivityCallback) this.listenerRef.get());
                                        carTabIndex = i + 1;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case ".ExpressionStickers":
                                if (!this.expressionStickersAdded) {
                                    try {
                                        this.expressionStickersAdded = true;
                                        ExpressionStickerFragment expressionFragment = ExpressionStickerFragment.newInstance();
                                        fragmentFactory.addFragment(expressionFragment, this.activityContext.getResources().getString(StringRes.expressionTab));
                                        this.bitmapCache.put(i + 1, expressionFragment);
                                        expressionFragment.setCallback((ActivityCallback) this.listenerRef.get());
                                        expressionTabIndex = i + 1;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case ".FeatherStickers":
                                if (!this.featherStickersAdded) {
                                    try {
                                        this.featherStickersAdded = true;
                                        FeatherStickersFragment featherFragment = FeatherStickersFragment.newInstance();
                                        fragmentFactory.addFragment(featherFragment, this.activityContext.getResources().getString(StringRes.featherTab));
                                        this.bitmapCache.put(i + 1, featherFragment);
                                        featherFragment.setListener((ActivityCallback) this.listenerRef.get());
                                        featherTabIndex = i + 1;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case ".FlowerStickers":
                                if (!this.flowerStickersAdded) {
                                    try {
                                        this.flowerStickersAdded = true;
                                        FlowerStickersFragment flowerFragment = FlowerStickersFragment.newInstance();
                                        fragmentFactory.addFragment(flowerFragment, this.activityContext.getResources().getString(StringRes.flowerTab));
                                        this.bitmapCache.put(i + 1, flowerFragment);
                                        flowerFragment.setListener((ActivityCallback) this.listenerRef.get());
                                        flowersTabIndex = i + 1;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case ".FoodStickers":
                                if (!this.foodStickersAdded) {
                                    try {
                                        this.foodStickersAdded = true;
                                        FoodStickersFragment foodFragment = FoodStickersFragment.newInstance();
                                        fragmentFactory.addFragment(foodFragment, this.activityContext.getResources().getString(StringRes.foodTab));
                                        this.bitmapCache.put(i + 1, foodFragment);
                                        foodFragment.setListener((ActivityCallback) this.listenerRef.get());
                                        foodTabIndex = i + 1;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case ".FunnyStickers":
                                if (!this.funnyStickersAdded) {
                                    try {
                                        this.funnyStickersAdded = true;
                                        FunnyStickersFragment funnyFragment = FunnyStickersFragment.newInstance();
                                        fragmentFactory.addFragment(funnyFragment, this.activityContext.getResources().getString(StringRes.funnyTab));
                                        this.bitmapCache.put(i + 1, funnyFragment);
                                        funnyFragment.setListener((ActivityCallback) this.listenerRef.get());
                                        funnyTabIndex = i + 1;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case ".LoveStickers":
                                if (!this.loveStickersAdded) {
                                    try {
                                        this.loveStickersAdded = true;
                                        LoveStickersFragment loveFragment = LoveStickersFragment.newInstance();
                                        fragmentFactory.addFragment(loveFragment, this.activityContext.getResources().getString(StringRes.loveTab));
                                        this.bitmapCache.put(i + 1, loveFragment);
                                        loveFragment.setListener((ActivityCallback) this.listenerRef.get());
                                        loveTabIndex = i + 1;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case ".SmileyStickers":
                                if (!this.smileyStickersAdded) {
                                    try {
                                        this.smileyStickersAdded = true;
                                        SmileyEffect smileyFragment = SmileyEffect.newInstance();
                                        fragmentFactory.addFragment(smileyFragment, this.activityContext.getResources().getString(StringRes.smileyTab));
                                        this.bitmapCache.put(i + 1, smileyFragment);
                                        smileyFragment.setListener((ActivityCallback) this.listenerRef.get());
                                        smileyTabIndex = i + 1;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            // A name that matches no case adds no tab and no bitmapCache entry.
                            default:
                                break;
                        }
                    }
                    // Offer the download tab only while some sticker packs are missing
                    if (this.downloadedNames.size() != stickerCategoryNames.length) {
                        try {
                            StickerCategoryFragment category = StickerCategoryFragment.newInstance(fragmentStack);
                            fragmentFactory.addFragment(category, this.activityContext.getResources().getString(StringRes.downloadMoreTab));
                            // The download tab is keyed one past the last pack position, and
                            // currentPageIndex points at it. addFragmentTab relies on this to
                            // append after it.
                            this.bitmapCache.put(this.downloadedNames.size() + 1, category);
                            this.currentPageIndex = this.downloadedNames.size() + 1;
                            category.setOnStickerClickListener((StickerCategoryFragment.OnStickerClickListener) this.callbackRef.get());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            pager.setAdapter(this.fragmentFactory);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Copies every property of overlay onto activeSticker, except three. The text comes from
     * style, the shadow progress from scaleFactor, and fontPosition and gradientPosition are also
     * kept in this activity's fields.
     */
    private void applyTextStyle(OverlayManager overlay, String style) {
        try {
            activeSticker.setText(style);
            activeSticker.setFontName(overlay.getFontName());
            activeSticker.setTextColor(overlay.getTextColor());
            activeSticker.setTextColorProgress(overlay.getTextColorProgress());
            activeSticker.setTextAlpha(overlay.getTextAlpha());
            activeSticker.setOutlineColor(overlay.getOutlineColor());
            activeSticker.setOutlineWidth(overlay.getOutlineWidth());
            activeSticker.setShadowColorProgress(overlay.getShadowColorProgress());
            activeSticker.setBackgroundName(overlay.getBackgroundName());
            activeSticker.setBackgroundColor(overlay.getBackgroundColor());
            activeSticker.setBackgroundAlpha(overlay.getBackgroundAlpha());
            activeSticker.setPosX(overlay.getPosX());
            activeSticker.setPosY(overlay.getPosY());
            activeSticker.setWidthScale(overlay.getWidthScale());
            activeSticker.setHeightScale(overlay.getHeightScale());
            fontPosition = overlay.getFontPosition();
            gradientPosition = overlay.getGradientPosition();
            activeSticker.setFillColor(overlay.getFillColor());
            activeSticker.setFontPosition(fontPosition);
            activeSticker.setGradientPosition(gradientPosition);
            activeSticker.setShadowColor(overlay.getShadowColor());
            activeSticker.setShadowProgress(scaleFactor);

            activeSticker.setType(overlay.getType());
            activeSticker.setTextAlign(overlay.getTextAlign());


            activeSticker.setRotationXValue(overlay.getRotationXValue());
            activeSticker.setRotationYValue(overlay.getRotationYValue());
            activeSticker.setCurveValue(overlay.getCurveValue());
            activeSticker.setPatternIndex(overlay.getPatternIndex());
            activeSticker.setTextureIndex(overlay.getTextureIndex());
            activeSticker.setPatternPath(overlay.getPatternPath());
            activeSticker.setTexturePath(overlay.getTexturePath());
            activeSticker.setFramePath(overlay.getFramePath());

            // customFlag applies the copied style once to the newest child, the one addNewTextView
            // appends last, and then clears itself. The last child must be an EditableStickerView.
            if (customFlag) {
                ((EditableStickerView) stickerContainer.getChildAt(stickerContainer.getChildCount() - 1)).applyProperties(activeSticker, false);
                ((EditableStickerView) stickerContainer.getChildAt(stickerContainer.getChildCount() - 1)).setBorderVisibility(true);
                customFlag = false;
            }

            // Makes every sticker view redraw with its own current editState. Children of other
            // types are skipped.
            int childCount = this.stickerContainer.getChildCount();

            for (int index = 0; index < childCount; ++index) {
                View childAt = this.stickerContainer.getChildAt(index);
                if (childAt instanceof EditableStickerView) {
                    ((EditableStickerView) childAt).updateEditState(((EditableStickerView) childAt).editState);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the font, colour and effect panels and opens the grid in colorPanelRecycler. Each
     * panel animates only if it is actually changing state, so a hidden panel does not replay its
     * slide-out.
     */
    private void showStickerGrid() {
        try {


            if (fontLayout2.getVisibility() == View.VISIBLE) {
                fontLayout2.setVisibility(View.GONE);
                fontLayout2.startAnimation(slideOutAnimation);
            }
            if (colorPanel.getVisibility() == View.VISIBLE) {
                colorPanel.setVisibility(View.GONE);
                colorPanel.startAnimation(slideOutAnimation);
            }

            if (effectRecycler.getVisibility() == View.VISIBLE) {
                effectRecycler.setVisibility(View.GONE);
                effectRecycler.startAnimation(slideOutAnimation);
            }


            if (fontLayout.getVisibility() == View.VISIBLE) {
                fontLayout.setVisibility(View.GONE);
                fontLayout.startAnimation(slideOutAnimation);
            }


            // Only the GONE state triggers the slide-in. A recycler that is already visible keeps
            // its place without animating.
            if (colorPanelRecycler.getVisibility() == View.GONE) {
                colorPanelRecycler.setVisibility(View.VISIBLE);
                colorPanelRecycler.startAnimation(slideInAnimation);
            }




            // Every call installs a new 4-column vertical grid and a new FontAdapter. Any scroll
            // position in the grid is therefore lost.
            GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 4, GridLayoutManager.VERTICAL, false);
            colorPanelRecycler.setLayoutManager(manager);
            fontAdapter = new FontAdapter();
            colorPanelRecycler.setAdapter(fontAdapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Creates a text sticker with fixed defaults at offsetX, offsetY and appends it as the last
     * child of stickerContainer, with its border hidden.
     */
    private void addNewTextView(String text, float offsetX, float offsetY, int fillColor, int shadowColor) {
        try {
            int childCount = stickerContainer.getChildCount();

            activeSticker.setText(text);
            activeSticker.setFontName("designfont1.otf");
            activeSticker.setTextColor(-1);
            // These defaults are matched by textColorSeekBar 1791 and colorSeekBar 107 below.
            // Change both places together so the controls agree with the new sticker.
            activeSticker.setTextColorProgress(1791);
            activeSticker.setTextAlpha(255);
            activeSticker.setOutlineColor(-16777109);
            activeSticker.setOutlineWidth(1);
            activeSticker.setShadowColorProgress(107);
            activeSticker.setBackgroundName("0");
            activeSticker.setBackgroundColor(0);
            activeSticker.setBackgroundAlpha(0);
            activeSticker.setPosX(offsetX);
            activeSticker.setPosY(offsetY);
            activeSticker.setWidthScale(2);
            activeSticker.setHeightScale(2);
            fontPosition = 0;
            // -1 marks no gradient selected. The same value is pushed to activeSticker and to the
            // view.
            gradientPosition = -1;
            activeSticker.setFillColor(fillColor);
            activeSticker.setFontPosition(fontPosition);
            activeSticker.setGradientPosition(gradientPosition);
            activeSticker.setShadowColor(shadowColor);
            activeSticker.setShadowProgress(0.0F);
            activeSticker.setType("TEXT");
            activeSticker.setTextAlign(4);
            activeSticker.setRotationXValue(0);
            activeSticker.setRotationYValue(0);
            activeSticker.setCurveValue(0);
            activeSticker.setPatternIndex(0);
            activeSticker.setTextureIndex(0);
            activeSticker.setPatternPath("");
            activeSticker.setTexturePath("");
            activeSticker.setFramePath("");

            EditableStickerView stickerView = new EditableStickerView(getApplicationContext());

            if (activeSticker != null) {
                stickerView.applyProperties(activeSticker, false);
            }

            // A generated id keeps each new sticker distinct among the children of
            // stickerContainer.
            stickerView.setId(View.generateViewId());
            stickerView.setInitialScale(1.0F, 1.0F);
            stickerView.setStickerListener(this);
            stickerView.setBorderVisibility(false);


            stickerContainer.addView(stickerView);


            // Snapshots the defaults just applied to activeSticker into this activity's fields.
            currentText = activeSticker.getFontName();
            dragOffsetX = activeSticker.getTextColor();
            backgroundColor = activeSticker.getOutlineColor();
            borderColor = activeSticker.getOutlineWidth();
            dragOffsetY = activeSticker.getHeightScale();
            currentStyle2 = activeSticker.getWidthScale();
            letterSpacing = activeSticker.getTextAlpha();
            defaultValue = activeSticker.getBackgroundName();
            opacity = activeSticker.getBackgroundAlpha();
            minValue = activeSticker.getBackgroundColor();
            // Resets the editing controls to the new sticker's starting values.
            sizeSeekBar.setProgress(1);
            alphaSeekBar.setProgress(0);
            rotationYSeekBar.setProgress(0);
            textColorSeekBar.setProgress(1791);
            colorSeekBar.setProgress(107);

            for (int i = 0; i < childCount; ++i) {

                stickerView.setTextFontPosition(fontPosition);
                stickerView.setGradientPosition(gradientPosition);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The keyboard is requested 400 ms after posting, not immediately. Unlike most methods here, a
     * failure to post is rethrown instead of logged.
     */
    private void showKeyboardDelayed() {
        try {
            this.editText.postDelayed(() -> this.showTextKeyboard(), 400L);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * Hides only the first visible panel, in this priority order: bottomLayout, bottomPanelLayout,
     * colorRecycler, bottomPanel. Each call closes one panel. INVISIBLE keeps each panel's layout
     * space.
     */
    private void hideActivePanel() {
        try {
            if (bottomLayout.getVisibility() == View.VISIBLE) {
                // Flatten the overlay layer onto the image before hiding the panel
                Bitmap panelBitmap = captureView(bottomPanel2);
                // Both captures are taken before removeAllViews below. After that call the overlay
                // content exists only in the merged bitmap.
                Bitmap anchorBitmap = captureView(anchorView);
                // The merged bitmap takes anchorView's size, and both layers are drawn from the
                // top-left corner with the panel layer on top. Anything in the panel capture
                // beyond that size is cut off.
                Bitmap merged = Bitmap.createBitmap(anchorView.getWidth(), anchorView.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(merged);
                canvas.drawBitmap(anchorBitmap, 0.0F, 0.0F, null);
                canvas.drawBitmap(panelBitmap, 0.0F, 0.0F, null);
                anchorView.setImageBitmap(merged);
                bottomPanel2.removeAllViews();
                bottomLayout.startAnimation(slideOutAnimation);
                bottomLayout.setVisibility(View.INVISIBLE);
            } else if (bottomPanelLayout.getVisibility() == View.VISIBLE) {
                bottomPanelLayout.startAnimation(slideOutAnimation);
                bottomPanelLayout.setVisibility(View.INVISIBLE);
            } else if (colorRecycler.getVisibility() == View.VISIBLE) {
                colorRecycler.startAnimation(slideOutAnimation);
                colorRecycler.setVisibility(View.INVISIBLE);
            } else if (bottomPanel.getVisibility() == View.VISIBLE) {
                bottomPanel.startAnimation(slideOutAnimation);
                bottomPanel.setVisibility(View.INVISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same 400 ms delay as showKeyboardDelayed, for secondEditText. A failure here is rethrown as
     * well.
     */
    private void showSecondInputDelayed() {
        try {
            this.secondEditText.postDelayed(() -> this.showSecondTextKeyboard(), 400L);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * The result goes to backgroundBitmap, and the method always returns an empty string. Only
     * glowName decides the source.
     */
    private String loadImageBitmap(String path) {
        try {
            // A glowName containing the path marker is decoded as a file path. Any other value is
            // parsed as a resource id.
            if (this.glowName.contains(getString(StringRes.pathMarker))) {
                backgroundBitmap = BitmapLoader.decodeFromPath(glowName);
            } else {
                // A glowName that is not a number throws NumberFormatException, which is caught
                // and logged, so backgroundBitmap keeps its previous value.
                backgroundBitmap = BitmapLoader.decodeFromResource(getApplicationContext(), Integer.parseInt(this.glowName));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}

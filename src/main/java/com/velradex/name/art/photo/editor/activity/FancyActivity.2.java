package com.velradex.name.art.photo.editor.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.velradex.name.art.photo.editor.EditorConfig;
import com.velradex.name.art.photo.editor.EditTextBackEvent;
import com.velradex.name.art.photo.editor.seekBar.ColorPickerSeekBar;
import com.velradex.name.art.photo.editor.seekBar.DiscreteSeekBar;
import loader.BitmapLoader;
import overlay.EditableStickerView;
import overlay.OverlayManager;

import adapter.EditorOptionAdapter;
import adapter.LayerPagerAdapter;

import app.photo.backgrounds.BackgroundPickerFragment;

import app.resources.ActivityCallback;
import app.resources.AssetCatalog;
import resources.ColorRes;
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
import app.sticker.ui.ImageRequestBuilder;
import app.sticker.ui.LoveStickersFragment;
import app.sticker.ui.SmileyEffect;
import app.sticker.ui.StickerCategoryFragment;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Editor screen that places text and image stickers over a background and hosts the sticker
 * category pages. It implements the listener interfaces so that pages, stickers and the text field
 * report back to it.
 */
public class FancyActivity extends BaseActivity implements EditorOptionAdapter.OnMainItemListener, EditorOptionAdapter.OnFrameListener, EditableStickerView.StickerListener, EditorOptionAdapter.OnDotListener, EditorCallback, BackgroundPickerFragment.Listener, ActivityCallback, StickerCategoryFragment.OnStickerClickListener, EditTextBackEvent.BackListener {

    String editingText;
    private String enteredText;
    private String editedText;
    private WeakReference listenerRef;
    private boolean addingNewText = false;
    private OverlayManager overlayManager = null;
    private int rotationX;
    private int rotationY;
    private String imagePath2;
    private boolean birdLoaded;
    private boolean birthdayLoaded;
    int shadowAlpha = 100;
    private boolean characterLoaded;
    private boolean expressionLoaded;
    private boolean animalLoaded;
    private boolean funnyLoaded;
    private boolean featherLoaded;
    private boolean smileyLoaded;
    private boolean foodLoaded;
    private boolean carLoaded;
    private boolean flowerLoaded;
    private boolean loveLoaded;
    private WeakReference contextRef;
    private Bitmap backgroundBitmap;

    private ArrayList fontPaths;
    private int fontPosition = 0;
    private int gradientPosition = -1;
    private int lovePageIndex;
    private int flowerPageIndex;
    private int carPageIndex;
    int textStyle = 1;
    int defaultMode = 1;
    int defaultStyle = 0;

    int textBorderWidth = 0;
    private int birthdayPageIndex;
    private int characterPageIndex;
    private int featherPageIndex;
    private int birdPageIndex;
    private int expressionPageIndex;
    private int animalPageIndex;
    private int funnyPageIndex;
    private int foodPageIndex;
    private int smileyPageIndex;

    private LinearLayout blendLayout;
    LinearLayout toolbarLayout;
    private RelativeLayout blendContainer;
    private ImageView blendedImage;
    private RelativeLayout stickerContainer;
    private EditTextBackEvent textInput;
    private int savedHue;
    private int savedSaturation;
    private float shadowProgress;
    private int selectedIndex;

    /**
     * Reads the selected text sticker's saved settings back into the panel and the seek bars. Any
     * failure, including a view that is not an EditableStickerView, is caught and logged, so the
     * panel may then show only part of the sticker's state.
     */
    private void loadTextSticker(View view) {
        try {
            toolbarLayout.setVisibility(View.VISIBLE);
            gradientPosition = ((EditableStickerView) view).getGradientPosition();
            savedHue = ((EditableStickerView) view).getTextColorSeekBarProgress();
            savedSaturation = ((EditableStickerView) view).getTextShadowColorSeekBarProgress();
            shadowProgress = ((EditableStickerView) view).getTextShadowProg();
            rotationY = ((EditableStickerView) view).getRotationYValue();
            rotationX = ((EditableStickerView) view).getRotationXValue();
            enteredText = ((EditableStickerView) view).getText();
            // The rotation seek bars are offset by 180 so that no rotation sits in the middle
            if (rotationY == 0) {
                rotationY = 180;
            } else {
                rotationY = rotationY + 180;
            }
            if (rotationX == 0) {
                rotationX = 180;
            } else {
                rotationX = rotationX + 180;
            }

            // The bars get the offset values. For example, a stored rotation of -30 becomes
            // progress 150, and 0 becomes 180.
            rotationYSeekBar.setProgress(rotationY);
            rotationXSeekBar.setProgress(rotationX);

            // The picker sync is posted 50 ms later on the main looper rather than run at once. It
            // therefore runs after the progress changes above have been handled.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    syncPickerState(view);
                }
            }, 50);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private Animation slideInAnimation;
    private Animation slideOutAnimation;

    /**
     * Appends a page after the last one recorded in currentPosition and keys it in frameCache at
     * that same index. The adapter order and the cache keys must stay in step, so currentPosition
     * has to point at the current last page before this is called.
     */
    private void addStickerPage(StickerCategoryFragment newInstance) {
        pagerAdapter.addFragment(newInstance, activityContext.getResources().getString(StringRes.stickers));
        frameCache.put(currentPosition + 1, newInstance);
        currentPosition = currentPosition + 1;
        newInstance.setOnStickerClickListener((StickerCategoryFragment.OnStickerClickListener) callbackRef.get());
    }

    /**
     * Builds the pager. Page 0 is always the image page. With nothing downloaded, the generic
     * sticker page follows at index 1. Otherwise each downloaded category takes the index of its
     * name plus one.
     */
    private void setupPager(ViewPager2 viewPager2) {
        try {
            pagerAdapter = new LayerPagerAdapter((FragmentManager) contextRef.get(), getPagerLifecycle());
            // With no downloaded categories, the pager holds exactly two pages, and
            // currentPosition marks the sticker page as the last one.
            if (downloadedNames.size() == 0) {
                try {
                    ImageRequestBuilder newInstance = ImageRequestBuilder.newInstance();
                    newInstance.setListener(this);
                    pagerAdapter.addFragment(newInstance, (String) activityContext.getResources().getString(StringRes.images));
                    frameCache.put(0, newInstance);
                    StickerCategoryFragment newInstance2 = StickerCategoryFragment.newInstance(stickerCategories);
                    pagerAdapter.addFragment(newInstance2, (String) activityContext.getResources().getString(StringRes.stickers));
                    frameCache.put(1, newInstance2);
                    currentPosition = 1;
                    newInstance2.setOnStickerClickListener((StickerCategoryFragment.OnStickerClickListener) callbackRef.get());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    ImageRequestBuilder newInstance3 = ImageRequestBuilder.newInstance();
                    newInstance3.setListener(this);
                    pagerAdapter.addFragment(newInstance3, (String) activityContext.getResources().getString(StringRes.images));
                    frameCache.put(0, newInstance3);
                    // The page index is i + 1 because page 0 is taken by the image page. The index
                    // comes from the name's position in downloadedNames, not from how many pages
                    // were added. A duplicate or unknown name therefore leaves a gap between cache
                    // keys, while the adapter itself has no gap.
                    for (int i = 0; i < downloadedNames.size(); i++) {
                        switch ((String) downloadedNames.get(i)) {
                            case ".BirdStickers":
                                // The loaded flag keeps a name that appears twice from adding a
                                // second page for the same category. Each flag is set before the
                                // page is built, so a page whose creation throws is not retried.
                                if (!birdLoaded) {
                                    try {
                                        birdLoaded = true;
                                        BirdEffect birdStickers = BirdEffect.newInstance();
                                        pagerAdapter.addFragment(birdStickers, (String) activityContext.getResources().getString(StringRes.bird));
                                        frameCache.put(i + 1, birdStickers);
                                        // The callback comes from a weak reference. If its target
                                        // has been collected, get() returns null and the page gets
                                        // a null callback.
                                        birdStickers.setCallback((ActivityCallback) this.listenerRef.get());
                                        birdPageIndex = i + 1;
                                    } catch (Exception e6) {
                                        e6.printStackTrace();
                                    }
                                }
                                break;
                            case ".BirthdayStickers":
                                if (!birthdayLoaded) {
                                    try {
                                        birthdayLoaded = true;
                                        BirthdayStickerFragment newInstance4 = BirthdayStickerFragment.newInstance();
                                        pagerAdapter.addFragment(newInstance4, (String) activityContext.getResources().getString(StringRes.birthday));
                                        frameCache.put(i + 1, newInstance4);
                                        newInstance4.setCallback((ActivityCallback) this.listenerRef.get());
                                        birthdayPageIndex = i + 1;
                                    } catch (Exception e7) {
                                        e7.printStackTrace();
                                    }
                                }
                                break;
                            case ".CarStickers":
                                if (!carLoaded) {
                                    try {
                                        carLoaded = true;
                                        CarStickerFragment newInstance5 = CarStickerFragment.newInstance();
                                        pagerAdapter.addFragment(newInstance5, (String) activityContext.getResources().getString(StringRes.car));
                                        frameCache.put(i + 1, newInstance5);
                                        newInstance5.setCallback((ActivityCallback) this.listenerRef.get());
                                        carPageIndex = i + 1;
                                    } catch (Exception e8) {
                                        e8.printStackTrace();
                                    }
                                }
                                break;
                            case ".CharacterStickers":
                                if (!characterLoaded) {
                                    try {
                                        characterLoaded = true;
                                        CharacterStickerFragment newInstance6 = CharacterStickerFragment.newInstance();
                                        pagerAdapter.addFragment(newInstance6,(String) activityContext.getResources().getString(StringRes.character));
                                        frameCache.put(i + 1, newInstance6);
                                        newInstance6.setCallback((ActivityCallback) this.listenerRef.get());
                                        characterPageIndex = i + 1;
                                    } catch (Exception e9) {
                                        e9.printStackTrace();
                                    }
                                }
                                break;
                            case ".ExpressionStickers":
                                if (!expressionLoaded) {
                                    try {
                                        expressionLoaded = true;
                                        ExpressionStickerFragment newInstance7 = ExpressionStickerFragment.newInstance();
                                        pagerAdapter.addFragment(newInstance7, (String) activityContext.getResources().getString(StringRes.expression));
                                        frameCache.put(i + 1, newInstance7);
                                        newInstance7.setCallback((ActivityCallback) this.listenerRef.get());
                                        expressionPageIndex = i + 1;
                                    } catch (Exception e10) {
                                        e10.printStackTrace();
                                    }
                                }
                                break;
                            case ".FeatherStickers":
                                if (!featherLoaded) {
                                    try {
                                        featherLoaded = true;
                                        FeatherStickersFragment newInstance8 = FeatherStickersFragment.newInstance();
                                        pagerAdapter.addFragment(newInstance8, (String) activityContext.getResources().getString(StringRes.feather));
                                        frameCache.put(i + 1, newInstance8);
                                        newInstance8.setListener((ActivityCallback) this.listenerRef.get());
                                        featherPageIndex = i + 1;
                                    } catch (Exception e11) {
                                        e11.printStackTrace();
                                    }
                                }
                                break;
                            case ".FlowerStickers":
                                if (!flowerLoaded) {
                                    try {
                                        flowerLoaded = true;
                                        FlowerStickersFragment newInstance9 = FlowerStickersFragment.newInstance();
                                        pagerAdapter.addFragment(newInstance9, (String) activityContext.getResources().getString(StringRes.flower));
                                        frameCache.put(i + 1, newInstance9);
                                        newInstance9.setListener((ActivityCallback) this.listenerRef.get());
                                        flowerPageIndex = i + 1;
                                    } catch (Exception e12) {
                                        e12.printStackTrace();
                                    }
                                }
                                break;
                            case ".FoodStickers":
                                if (!foodLoaded) {
                                    try {
                                        foodLoaded = true;
                                        FoodStickersFragment newInstance10 = FoodStickersFragment.newInstance();
                                        pagerAdapter.addFragment(newInstance10, (String) activityContext.getResources().getString(StringRes.food));
                                        frameCache.put(i + 1, newInstance10);
                                        newInstance10.setListener((ActivityCallback) this.listenerRef.get());
                                        foodPageIndex = i + 1;
                                    } catch (Exception e13) {
                                        e13.printStackTrace();
                                    }
                                }
                                break;
                            case ".FunnyStickers":
                                if (!funnyLoaded) {
                                    try {
                                        funnyLoaded = true;
                                        FunnyStickersFragment newInstance11 = FunnyStickersFragment.newInstance();
                                        pagerAdapter.addFragment(newInstance11, (String) activityContext.getResources().getString(StringRes.funny));
                                        frameCache.put(i + 1, newInstance11);
                                        newInstance11.setListener((ActivityCallback) this.listenerRef.get());
                                        funnyPageIndex = i + 1;
                                    } catch (Exception e14) {
                                        e14.printStackTrace();
                                    }
                                }
                                break;
                            case ".LoveStickers":
                                if (!loveLoaded) {
                                    try {
                                        loveLoaded = true;
                                        LoveStickersFragment newInstance12 = LoveStickersFragment.newInstance();
                                        pagerAdapter.addFragment(newInstance12, (String) activityContext.getResources().getString(StringRes.love));
                                        frameCache.put(i + 1, newInstance12);
                                        newInstance12.setCallback((ActivityCallback) this.listenerRef.get());
                                        lovePageIndex = i + 1;
                                    } catch (Exception e15) {
                                        e15.printStackTrace();
                                    }
                                }
                                break;
                            case ".AnimalStickers":
                                if (!animalLoaded) {
                                    try {
                                        animalLoaded = true;
                                        AnimalEffect animalStickers = AnimalEffect.newInstance();
                                        pagerAdapter.addFragment(animalStickers, (String) activityContext.getResources().getString(StringRes.animal));
                                        frameCache.put(i + 1, animalStickers);
                                        animalStickers.setCallback((ActivityCallback) this.listenerRef.get());
                                        animalPageIndex = i + 1;
                                    } catch (Exception e16) {
                                        e16.printStackTrace();
                                    }
                                }
                                break;
                            case ".SmileyStickers":
                                if (!smileyLoaded) {
                                    try {
                                        smileyLoaded = true;
                                        SmileyEffect smileyStickers = SmileyEffect.newInstance();
                                        pagerAdapter.addFragment(smileyStickers, activityContext.getResources().getString(StringRes.smiley));
                                        frameCache.put(i + 1, smileyStickers);
                                        smileyStickers.setCallback((ActivityCallback) this.listenerRef.get());
                                        smileyPageIndex = i + 1;
                                    } catch (Exception e17) {
                                        e17.printStackTrace();
                                    }
                                }
                                break;
                        }
                    }
                    // The generic sticker page is appended only while some categories are still
                    // not downloaded. When every category is present, no such page exists and
                    // currentPosition keeps its previous value.
                    if (downloadedNames.size() != STICKER_CATEGORIES.length) {
                        try {
                            StickerCategoryFragment newInstance13 = StickerCategoryFragment.newInstance(stickerCategories);
                            pagerAdapter.addFragment(newInstance13, (String) activityContext.getResources().getString(StringRes.stickers));
                            // This key assumes the category pages filled indices 1 through size()
                            // exactly. It matches the adapter position only when every name was
                            // distinct and recognised.
                            frameCache.put(downloadedNames.size() + 1, newInstance13);
                            currentPosition = downloadedNames.size() + 1;
                            newInstance13.setOnStickerClickListener((StickerCategoryFragment.OnStickerClickListener) callbackRef.get());
                        } catch (Exception e18) {
                            e18.printStackTrace();
                        }
                    }
                } catch (Exception e19) {
                    e19.printStackTrace();
                }
            }
            // The adapter is set even if building some pages failed, so the pager may show fewer
            // pages than planned.
            viewPager2.setAdapter(pagerAdapter);
        } catch (Exception e20) {
            e20.printStackTrace();
        }
    }

    /**
     * Copies every style field from the given manager into this activity's manager, with str as
     * the new text. The parameter shadows the field, so the bare name is the source and "this." is
     * the target.
     */
    private void applyStickerState(OverlayManager overlayManager, String str) {
        try {
            this.overlayManager.setText(str);
            this.overlayManager.setFontName(overlayManager.getFontName());
            this.overlayManager.setTextShadowColor(overlayManager.getTextShadowColor());
            this.overlayManager.setColorSeekProgress(overlayManager.getColorSeekProgress());
            this.overlayManager.setShadowAlpha(overlayManager.getShadowAlpha());
            this.overlayManager.setDefaultStyle(overlayManager.getDefaultStyle());
            this.overlayManager.setTextBorderWidth(overlayManager.getTextBorderWidth());
            this.overlayManager.setShadowSeekProgress(overlayManager.getShadowSeekProgress());
            this.overlayManager.setTextSpacing(overlayManager.getTextSpacing());
            this.overlayManager.setActiveTab(overlayManager.getActiveTab());
            this.overlayManager.setTextStrokeWidth(overlayManager.getTextStrokeWidth());
            this.overlayManager.setPosX(overlayManager.getPosX());
            this.overlayManager.setPosY(overlayManager.getPosY());
            this.overlayManager.setDefaultMode(overlayManager.getDefaultMode());
            this.overlayManager.setTextStyle(overlayManager.getTextStyle());
            // fontPosition and gradientPosition are also kept on the activity. They are written
            // back from those fields, so the two copies stay equal.
            this.fontPosition = overlayManager.getFontPosition();
            this.gradientPosition = overlayManager.getGradientPosition();
            this.overlayManager.setStrokeColor(overlayManager.getStrokeColor());
            this.overlayManager.setFontPosition(this.fontPosition);
            this.overlayManager.setGradientPosition(this.gradientPosition);
            this.overlayManager.setFontPath(overlayManager.getFontPath());
            // The scale factor comes from this activity's textScaleFactor, not from the source
            // manager.
            this.overlayManager.setTextScaleFactor(this.textScaleFactor);
            this.overlayManager.setStickerType(overlayManager.getStickerType());
            this.overlayManager.setBorderSize(overlayManager.getBorderSize());
            this.overlayManager.setRotationX(overlayManager.getRotationX());
            this.overlayManager.setRotationY(overlayManager.getRotationY());
            this.overlayManager.setRotationZ(overlayManager.getRotationZ());
            this.overlayManager.setBackgroundIndex(overlayManager.getBackgroundIndex());
            this.overlayManager.setTextureIndex(overlayManager.getTextureIndex());
            this.overlayManager.setBackgroundPath(overlayManager.getBackgroundPath());
            this.overlayManager.setTexturePath(overlayManager.getTexturePath());
            this.overlayManager.setPatternPath(overlayManager.getPatternPath());
            // A sticker that was just added is the last child of the container. Only that child
            // receives the copied state, and it is shown with its border. The flag is cleared so a
            // later call does not apply the state to whatever child is last at that time.
            if (this.addingNewText) {
                ((EditableStickerView) this.stickerContainer.getChildAt(this.stickerContainer.getChildCount() - 1)).setTextInfo(this.overlayManager, false);
                ((EditableStickerView) this.stickerContainer.getChildAt(this.stickerContainer.getChildCount() - 1)).setBorderVisibility(true);
                this.addingNewText = false;
            }
            // Every text sticker then reapplies its own stored textState. This restores its look
            // after the shared manager changed.
            int childCount = this.stickerContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = this.stickerContainer.getChildAt(i);
                if (childAt instanceof EditableStickerView) {
                    EditableStickerView editableStickerView = (EditableStickerView) childAt;
                    editableStickerView.applyTextState(editableStickerView.textState);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private Bitmap backgroundImage;
    private SeekBar rotationYSeekBar;
    private SeekBar rotationXSeekBar;
    private final ArrayList glyphBitmaps;
    private int[] colorValues;
    String textSpacing = "0";
    int textStrokeWidth = 0;
    float textScaleFactor = 0.0F;
    private final SparseArray frameCache;
    private int currentPosition;
    private WeakReference callbackRef;
    private final ArrayList downloadedNames;
    private final ArrayList stickerCategories;
    int activeTab = 0;
    private LayerPagerAdapter pagerAdapter;


    int textShadowColor = -1;

    /**
     * Builds an image sticker that spells editedText from one bitmap per letter. Positions 0 and 1
     * use bundled drawable tables. Positions 2 to 23 read files from the folder named "font" plus
     * position + 1, so position 2 maps to font3. The whole method is wrapped in one try, so any
     * failure logs and adds no sticker.
     */
    private void renderTextSticker(int position) {
        try {
            fontPaths = new ArrayList();
            File fontDirectory;
            fontDirectory = new File(EditorConfig.resolveFilesDir(getApplicationContext()) + File.separator + EditorConfig.STORAGE_FOLDER);
            // The storage folder is created on first use. Even then, the font subfolders it needs
            // are read from it, not created here.
            if (!fontDirectory.exists()) {
                fontDirectory.mkdirs();
            }
            switch (position) {
                case 0:
                    // fontPaths must be null for the table-based fonts. The glyph loop below picks
                    // the drawable table only when fontPaths is null.
                    fontPaths = null;
                    colorValues = AssetCatalog.firstFontLetters;
                    break;
                case 1:
                    fontPaths = null;
                    colorValues = AssetCatalog.secondFontLetters;
                    break;
                case 2:
                    colorValues = null;
                    loadFontFiles(new File(fontDirectory, "font3"));
                    break;
                case 3:
                    colorValues = null;
                    loadFontFiles(new File(fontDirectory, "font4"));
                    break;
                case 4:
                    colorValues = null;
                    loadFontFiles(new File(fontDirectory, "font5"));
                    break;
                case 5:
                    colorValues = null;
                    loadFontFiles(new File(fontDirectory, "font6"));
                    break;
                case 6:
                    colorValues = null;
                    loadFontFiles(new File(fontDirectory, "font7"));
                    break;
                case 7:
                    colorValues = null;
                    loadFontFiles(new File(fontDirectory, "font8"));
                    break;
                case 8:
                    colorValues = null;
                    loadFontFiles(new File(fontDirectory, "font9"));
                    break;
                case 9:
                    colorValues = null;
                    loadFontFiles(new File(fontDirectory, "font10"));
                    break;
                case 10:
                    colorValues = null;
                    loadFontFiles(new File(fontDirectory, "font11"));
                    break;
                case 11:
                    colorValues = null;
                    loadFontFiles(new File(fontDirectory, "font12"));
                    break;
                case 12:
                    colorValues = null;
                    loadFontFiles(new File(fontDirectory, "font13"));
                    break;
                case 13:
                    colorValues = null;
                    loadFontFiles(new File(fontDirectory, "font14"));
                    break;
                case 14:
                    colorValues = null;
                    loadFontFiles(new File(fontDirectory, "font15"));
                    break;
                case 15:
                    colorValues = null;
                    loadFontFiles(new File(fontDirectory, "font16"));
                    break;
                case 16:
                    colorValues = null;
                    loadFontFiles(new File(fontDirectory, "font17"));
                    break;
                case 17:
                    colorValues = null;
                    loadFontFiles(new File(fontDirectory, "font18"));
                    break;
                case 18:
                    colorValues = null;
                    loadFontFiles(new File(fontDirectory, "font19"));
                    break;
                case 19:
                    colorValues = null;
                    loadFontFiles(new File(fontDirectory, "font20"));
                    break;
                case 20:
                    colorValues = null;
                    loadFontFiles(new File(fontDirectory, "font21"));
                    break;
                case 21:
                    colorValues = null;
                    loadFontFiles(new File(fontDirectory, "font22"));
                    break;
                case 22:
                    colorValues = null;
                    loadFontFiles(new File(fontDirectory, "font23"));
                    break;
                case 23:
                    colorValues = null;
                    loadFontFiles(new File(fontDirectory, "font24"));
                    break;
                default:
                    break;
            }
            // glyphBitmaps is cleared first, so the drawing loop sees only this text's glyphs.
            Paint paint = new Paint();
            glyphBitmaps.clear();
            int totalWidth = 0;
            int charHeight = 0;
            for (int j = 0; j < editedText.length(); j++) {
                char c = editedText.charAt(j);
                // The letter is turned into a table index counted from 'A', so 'A' is 0 and 'C' is
                // 2. A character outside the table's range makes the lookup throw. The exception
                // is caught, and no sticker is made.
                int glyphIndex = c - 'A';
                Bitmap bitmap;
                // Index -33 is the space character, and index 32 is treated the same way. Both get
                // a coloured circle, scaled to glyph size, as a spacer.
                if (glyphIndex != 32 && glyphIndex != -33) {
                    if (fontPaths != null) {
                        bitmap = BitmapFactory.decodeFile((String) fontPaths.get(glyphIndex));
                    } else {
                        bitmap = BitmapFactory.decodeResource(getResources(), colorValues[glyphIndex]);
                    }
                } else {
                    bitmap = scaleToGlyph(createColorCircle(ColorRes.spaceColor));
                }
                glyphBitmaps.add(bitmap);
                totalWidth += bitmap.getWidth();
                // The row height is taken from the last glyph. A taller glyph earlier in the text
                // would be clipped.
                charHeight = bitmap.getHeight();
            }
            // Glyphs are laid out in one row with a 20 px gap between them
            Bitmap result = Bitmap.createBitmap(totalWidth + ((editedText.length() - 1) * 20), charHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            int xOffset = 0;
            for (int k = 0; k < editedText.length(); k++) {
                canvas.drawBitmap((Bitmap) glyphBitmaps.get(k), xOffset, 0.0F, paint);
                xOffset += ((Bitmap) glyphBitmaps.get(k)).getWidth() + 20;
            }
            addSticker(0, result, "text_sticker");
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }


    /**
     * Resets the shared manager to the default text style and adds a new text sticker with it at
     * posX, posY. It also mirrors those defaults into the activity fields and the seek bars. The
     * child count is read before the view is added, so it counts only the existing stickers.
     */
    private void addTextSticker(String inputText, float posX, float posY, int strokeColor, int fontPath) {
        try {
            int stickers = stickerContainer.getChildCount();
            overlayManager.setText(inputText);
            overlayManager.setFontName("designfont1.otf");
            overlayManager.setTextShadowColor(-1);
            overlayManager.setColorSeekProgress(1791);
            overlayManager.setShadowAlpha(255);
            overlayManager.setDefaultStyle(-16777109);
            overlayManager.setTextBorderWidth(1);
            overlayManager.setShadowSeekProgress(107);
            overlayManager.setTextSpacing("0");
            overlayManager.setActiveTab(0);
            overlayManager.setTextStrokeWidth(0);
            overlayManager.setPosX(posX);
            overlayManager.setPosY(posY);
            overlayManager.setDefaultMode(2);
            overlayManager.setTextStyle(2);
            fontPosition = 0;
            gradientPosition = -1;
            overlayManager.setStrokeColor(strokeColor);
            overlayManager.setFontPosition(fontPosition);
            overlayManager.setGradientPosition(gradientPosition);
            overlayManager.setFontPath(fontPath);
            overlayManager.setTextScaleFactor(0.0F);
            overlayManager.setStickerType("TEXT");
            overlayManager.setBorderSize(4);
            overlayManager.setRotationX(0);
            overlayManager.setRotationY(0);
            overlayManager.setRotationZ(0);
            overlayManager.setBackgroundIndex(0);
            overlayManager.setTextureIndex(0);
            overlayManager.setBackgroundPath("");
            overlayManager.setTexturePath("");
            overlayManager.setPatternPath("");
            EditableStickerView editableStickerView = new EditableStickerView(getApplicationContext());
            // This check runs after many calls on the same manager, so it can only be reached when
            // the manager is non-null.
            if (overlayManager != null) {
                editableStickerView.setTextInfo(overlayManager, false);
            }
            editableStickerView.setId(View.generateViewId());
            editableStickerView.setScale(1.0F, 1.0F);
            editableStickerView.setStickerListener(this);
            editableStickerView.setBorderVisibility(false);
            stickerContainer.addView(editableStickerView);
            this.editingText = overlayManager.getFontName();
            this.textShadowColor = overlayManager.getTextShadowColor();
            this.defaultStyle = overlayManager.getDefaultStyle();
            this.textBorderWidth = overlayManager.getTextBorderWidth();
            this.textStyle = overlayManager.getTextStyle();
            this.defaultMode = overlayManager.getDefaultMode();
            this.shadowAlpha = overlayManager.getShadowAlpha();
            this.textSpacing = overlayManager.getTextSpacing();
            this.textStrokeWidth = overlayManager.getTextStrokeWidth();
            this.activeTab = overlayManager.getActiveTab();
            // The panel controls are reset to match the defaults just written. For example, 1791
            // and 107 are the same values given to setColorSeekProgress and setShadowSeekProgress
            // above.
            opacitySeekBar.setProgress(1);
            rotationXSeekBar.setProgress(0);
            rotationYSeekBar.setProgress(0);
            colorPickerSeekBar.setProgress(1791);
            colorSeekBar.setProgress(107);
            // The loop runs once for each earlier sticker, but it always sets the same values on
            // the new view.
            for (int i = 0; i < stickers; i++) {
                editableStickerView.setTextFontPosition(fontPosition);
                editableStickerView.setGradientPosition(gradientPosition);
            }

        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    private RecyclerView colorListView;
    private DiscreteSeekBar opacitySeekBar;
    private ColorPickerSeekBar colorPickerSeekBar;
    private ColorPickerSeekBar colorSeekBar;

    private RelativeLayout colorPanel;

    private RelativeLayout fontPanel;

    /**
     * Hides the font, toolbar, font list and colour panels, and shows the sticker list if it is
     * hidden. Each panel is checked first, so only a panel that actually changes state gets
     * animated.
     */
    private void showStickerGrid() {
        try {
            if (fontPanel.getVisibility() == View.VISIBLE) {
                fontPanel.setVisibility(View.GONE);
                fontPanel.startAnimation(slideOutAnimation);
            }
            if (toolbarLayout.getVisibility() == View.VISIBLE) {
                toolbarLayout.setVisibility(View.GONE);
                toolbarLayout.startAnimation(slideOutAnimation);
            }
            if (fontRecycler.getVisibility() == View.VISIBLE) {
                fontRecycler.setVisibility(View.GONE);
                fontRecycler.startAnimation(slideOutAnimation);
            }
            if (colorPanel.getVisibility() == View.VISIBLE) {
                colorPanel.setVisibility(View.GONE);
                colorPanel.startAnimation(slideOutAnimation);
            }
            if (stickerRecycler.getVisibility() == View.GONE) {
                stickerRecycler.setVisibility(View.VISIBLE);
                stickerRecycler.startAnimation(slideInAnimation);
            }
            // Four columns, with 1 meaning vertical orientation and false meaning not reversed. A
            // new layout manager and a new adapter are set on every call, so the grid restarts
            // from the top.
            final GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 4, 1, false);
            this.stickerRecycler.setLayoutManager(layoutManager);
            GridAdapter gridAdapter = new GridAdapter();
            this.fontAdapter = gridAdapter;
            stickerRecycler.setAdapter(gridAdapter);
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    /**
     * Closes only the first visible panel, checked in this order: blend, adjust, colour list.
     */
    private void hideActivePanel() {
        try {
            if (blendLayout.getVisibility() == View.VISIBLE) {
                // Before the blend panel closes, its overlay is baked into the image. The image is
                // drawn first and the overlay on top, on a canvas the size of the image. Only then
                // are the overlay views removed, so the capture must come before removeAllViews.
                Bitmap captureView = captureView(blendContainer);
                Bitmap captureView2 = captureView(blendedImage);
                Bitmap createBitmap = Bitmap.createBitmap(blendedImage.getWidth(), blendedImage.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(createBitmap);
                canvas.drawBitmap(captureView2, 0.0f, 0.0f, null);
                canvas.drawBitmap(captureView, 0.0f, 0.0f, null);
                blendedImage.setImageBitmap(createBitmap);
                blendContainer.removeAllViews();
                blendLayout.startAnimation(slideOutAnimation);
                blendLayout.setVisibility(View.INVISIBLE);
            } else if (adjustPanel.getVisibility() == View.VISIBLE) {
                adjustPanel.startAnimation(slideOutAnimation);
                adjustPanel.setVisibility(View.INVISIBLE);
            } else if (colorListView.getVisibility() == View.VISIBLE) {
                colorListView.startAnimation(slideOutAnimation);
                colorListView.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private RecyclerView stickerRecycler;

    private GridAdapter fontAdapter;

    private RecyclerView fontRecycler;

    /**
     * Opens the keyboard 400 ms after the call, by posting on the text field. Unlike the other
     * methods, a failure here is rethrown, not logged.
     */
    private void scheduleDeferredUpdate() {
        try {
            textInput.postDelayed(() -> showKeyboard(), 400L);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return;
    }

    private ConstraintLayout adjustPanel;

    /**
     * A path that contains the path marker is loaded as a file. Anything else is parsed as a
     * resource id. A value that is neither makes parseInt throw, which is logged and leaves
     * backgroundBitmap unchanged. The result is stored in backgroundBitmap, and the returned
     * string is always empty.
     */
    private String loadBackgroundImage(String str) {
        try {
            if (imagePath2.contains(getString(StringRes.pathMarker))) {
                backgroundBitmap = BitmapLoader.fromPath(imagePath2);
            } else {
                backgroundBitmap = BitmapLoader.fromResource(getApplicationContext(), Integer.parseInt(imagePath2));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}

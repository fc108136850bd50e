package com.velradex.name.art.photo.editor.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.velradex.name.art.photo.editor.EditTextBackEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Objects;

import adapter.EditorOptionAdapter;
import adapter.LayerPagerAdapter;

import app.pickers.FontPickerDialog;
import app.pickers.StickerPicker;

import app.resources.ActivityCallback;
import app.resources.ColorRes;
import app.resources.EditorCallback;
import app.resources.LayoutIds;
import app.resources.StickerView2;
import app.resources.StorageModeCheck;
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

public class DpMakerActivity extends BaseActivity implements EditorOptionAdapter.OnMainItemListener, EditorOptionAdapter.OnFrameListener, StickerPicker.StickerListener, EditorCallback, EditorOptionAdapter.OnDotListener, FontPickerDialog.ItemListener, ActivityCallback, StickerCategoryFragment.OnStickerClickListener, EditTextBackEvent.BackListener, Serializable {

    private WeakReference<FragmentManager> fragmentManagerRef;

    private RecyclerView frameListView;
    private RelativeLayout optionsPanel;
    private RelativeLayout bottomPanel;
    private FontListHolder fontAdapter;

    private StickerView2 activeSticker;
    private StickerView2 secondaryStickerView;

    private String currentFont;

    private WeakReference<ActivityCallback> listenerRef;

    ImageView previewImage2;
    private RelativeLayout canvasLayout3;
    LinearLayout mainMenuLayout;
    private Animation slideOutAnimation, showAnimation;
    private LinearLayout toolbarLayout;

    private RecyclerView bottomRecycler;
    private LayerPagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    private final SparseArray<Fragment> bitmapCache = new SparseArray<>();
    private final ArrayList layerItems = new ArrayList<>();
    private final ArrayList<String> categoryNames = new ArrayList<>();
    private final ArrayList<String> downloadUrls = new ArrayList<>();
    private final ArrayList<String> downloadedPaths = new ArrayList<>();

    private Bitmap backgroundBitmap;

    private Dialog loadingDialog;
    private WeakReference<StickerCategoryFragment.OnStickerClickListener> callbackRef;
    private int currentIndex2;

    private boolean maskLoaded;
    private boolean cloudLoaded;
    private boolean animalAdded;
    private boolean birdAdded;
    private boolean funnyAdded;
    private boolean carAdded;
    private boolean featherAdded;
    private boolean foodAdded;
    private boolean birthdayAdded;
    private boolean characterAdded;
    private boolean expressionAdded;
    private boolean flowerAdded;
    private File cacheFile;


    private int maskIndex;
    private int cloudIndex;
    private int animalTabIndex;
    private int birdTabIndex;
    private int funnyTabIndex;
    private int carTabIndex;
    private int foodTabIndex;
    private int featherTabIndex;
    private int birthdayTabIndex;
    private int characterTabIndex;
    private int expressionTabIndex;
    private int flowerTabIndex;
    private File downloadDir;
    private boolean downloadFailed;
    private GridAdapter adapter;

    private Bitmap cachedBitmap;
    private EditTextBackEvent editText;

    private void setupViewPager(final ViewPager2 viewPager) {
        try {
            this.pagerAdapter = new LayerPagerAdapter(this.fragmentManagerRef.get(), DpMakerActivity.this.getLifecycle());

            // With no categories selected, the pager holds only the image tab at 0 and the
            // categories tab at 1.
            if (this.categoryNames.size() == 0) {
                try {
                    ImageRequestBuilder _imageFragment = ImageRequestBuilder.create();
                    _imageFragment.setCallback(this);
                    this.pagerAdapter.addFragment(_imageFragment, context.getResources().getString(StringRes.imageTab));
                    this.bitmapCache.put(0, _imageFragment);

                    final StickerCategoryFragment _fragRef = StickerCategoryFragment.newInstance(this.layerItems);
                    this.pagerAdapter.addFragment(_fragRef, context.getResources().getString(StringRes.categoriesTab));
                    this.bitmapCache.put(1, _fragRef);
                    this.currentIndex2 = 1;
                    // callbackRef and listenerRef are weak references, so get() may return null if
                    // the listener has been collected, and the fragment then gets a null listener.
                    _fragRef.setOnStickerClickListener(this.callbackRef.get());
                } catch (Exception _loopEx) {
                    _loopEx.printStackTrace();
                }

            } else {
                try {
                    ImageRequestBuilder _imageFragment2 = ImageRequestBuilder.create();
                    _imageFragment2.setCallback(this);
                    this.pagerAdapter.addFragment(_imageFragment2, context.getResources().getString(StringRes.imageTab));
                    this.bitmapCache.put(0, _imageFragment2);
                    // Tab positions are index + 1 because position 0 is always the image tab. The
                    // tab index fields are set to that value, so a category that appears twice in
                    // categoryNames keeps its first position, and later positions stay keyed by
                    // list index and not by the number of tabs really added.
                    for (int index = 0; index < this.categoryNames.size(); ++index) {
                        switch (this.categoryNames.get(index)) {
                            case ".CharacterStickers": {
                                // Each category uses an "Added" or "Loaded" flag so that a
                                // repeated name in categoryNames adds only one tab. The flags are
                                // never reset here, so a second call to setupViewPager skips every
                                // category tab that was added before.
                                if (characterAdded) break;
                                try {
                                    characterAdded = true;
                                    CharacterStickerFragment characterSticFragment = CharacterStickerFragment.newInstance();
                                    this.pagerAdapter.addFragment(characterSticFragment, context.getResources().getString(StringRes.characterTab));
                                    this.bitmapCache.put(index + 1, characterSticFragment);
                                    characterSticFragment.setCallback(this.listenerRef.get());
                                    characterTabIndex = index + 1;
                                } catch (Exception exc) {
                                    exc.printStackTrace();
                                }
                                break;
                            }
                            case ".ExpressionStickers": {
                                if (expressionAdded) break;

                                try {
                                    expressionAdded = true;
                                    ExpressionStickerFragment expressionSticqerFragment = ExpressionStickerFragment.newInstance();
                                    this.pagerAdapter.addFragment(expressionSticqerFragment, context.getResources().getString(StringRes.expressionTab));
                                    this.bitmapCache.put(index + 1, expressionSticqerFragment);
                                    expressionSticqerFragment.setCallback(this.listenerRef.get());
                                    expressionTabIndex = index + 1;
                                } catch (Exception exc) {
                                    exc.printStackTrace();
                                }

                                break;
                            }
                            case ".BirthdayStickers": {
                                try {
                                    // Here the guard sits inside the try block, unlike the other
                                    // cases; the break still leaves only the switch, so the loop
                                    // goes on to the next name.
                                    if (birthdayAdded) break;
                                    birthdayAdded = true;
                                    BirthdayStickerFragment _birthdayfrag = BirthdayStickerFragment.newInstance();
                                    this.pagerAdapter.addFragment(_birthdayfrag, context.getResources().getString(StringRes.birthdayTab));
                                    this.bitmapCache.put(index + 1, _birthdayfrag);
                                    _birthdayfrag.setCallback(this.listenerRef.get());
                                    this.birthdayTabIndex = index + 1;
                                } catch (Exception exc) {
                                    exc.printStackTrace();
                                }
                                break;
                            }
                            case ".SmileyStickers": {
                                // The smiley tab is guarded by maskLoaded and its position is kept
                                // in maskIndex, and the love tab below uses cloudLoaded and
                                // cloudIndex; the field names do not follow the category names.
                                if (this.maskLoaded) break;

                                try {
                                    this.maskLoaded = true;
                                    SmileyEffect _smileyfragment = SmileyEffect.newInstance();
                                    this.pagerAdapter.addFragment(_smileyfragment, context.getResources().getString(StringRes.smileyTab));
                                    this.bitmapCache.put(index + 1, _smileyfragment);
                                    _smileyfragment.setCallback(this.listenerRef.get());
                                    this.maskIndex = index + 1;
                                } catch (Exception _smileyfragmentEx) {
                                    _smileyfragmentEx.printStackTrace();
                                }

                                break;
                            }
                            case ".AnimalStickers":
                                if (this.animalAdded) break;
                                try {
                                    this.animalAdded = true;
                                    AnimalEffect _animalfragment = AnimalEffect.newInstance();
                                    this.pagerAdapter.addFragment(_animalfragment, context.getResources().getString(StringRes.animalTab));
                                    this.bitmapCache.put(index + 1, _animalfragment);
                                    _animalfragment.setCallback(this.listenerRef.get());
                                    this.animalTabIndex = index + 1;
                                } catch (Exception _animalfragmentEx) {
                                    _animalfragmentEx.printStackTrace();
                                }
                                break;
                            case ".LoveStickers": {
                                if (cloudLoaded) break;
                                try {
                                    cloudLoaded = true;
                                    LoveStickersFragment _cloudfragment = LoveStickersFragment.newInstance();
                                    this.pagerAdapter.addFragment(_cloudfragment, context.getResources().getString(StringRes.loveTab));
                                    this.bitmapCache.put(index + 1, _cloudfragment);
                                    _cloudfragment.setCallback(this.listenerRef.get());
                                    this.cloudIndex = index + 1;

                                } catch (Exception _cloudEx) {
                                    _cloudEx.printStackTrace();
                                }
                                break;
                            }
                            case ".BirdStickers": {
                                if (this.birdAdded) break;
                                try {
                                    this.birdAdded = true;
                                    BirdEffect _birdEffect = BirdEffect.newInstance();
                                    this.pagerAdapter.addFragment(_birdEffect, context.getResources().getString(StringRes.birdTab));
                                    this.bitmapCache.put(index + 1, _birdEffect);
                                    _birdEffect.setCallback(this.listenerRef.get());
                                    this.birdTabIndex = index + 1;

                                } catch (Exception _cloudEx) {
                                    _cloudEx.printStackTrace();
                                }
                                break;
                            }
                            case ".FunnyStickers": {
                                if (this.funnyAdded) break;

                                try {
                                    this.funnyAdded = true;
                                    FunnyStickersFragment _funnyfragment = FunnyStickersFragment.newInstance();
                                    this.pagerAdapter.addFragment(_funnyfragment, context.getResources().getString(StringRes.funnyTab));
                                    this.bitmapCache.put(index + 1, _funnyfragment);
                                    // Funny, feather, flower and food fragments take the listener
                                    // through setListener, while the other categories use
                                    // setCallback; both receive the same ActivityCallback from
                                    // listenerRef.
                                    _funnyfragment.setListener(this.listenerRef.get());
                                    this.funnyTabIndex = index + 1;
                                } catch (Exception _funnyEx) {
                                    _funnyEx.printStackTrace();
                                }
                                break;
                            }
                            case ".CarStickers": {
                                if (this.carAdded) break;

                                try {
                                    carAdded = true;
                                    CarStickerFragment _carsfragment = CarStickerFragment.newInstance();
                                    this.pagerAdapter.addFragment(_carsfragment, context.getResources().getString(StringRes.carTab));
                                    this.bitmapCache.put(index + 1, _carsfragment);
                                    _carsfragment.setCallback(this.listenerRef.get());
                                    this.carTabIndex = index + 1;
                                } catch (Exception _carsEx) {
                                    _carsEx.printStackTrace();
                                }
                                break;
                            }
                            case ".FeatherStickers": {
                                if (this.featherAdded) break;
                                try {
                                    this.featherAdded = true;
                                    FeatherStickersFragment _showsfragment = FeatherStickersFragment.newInstance();
                                    this.pagerAdapter.addFragment(_showsfragment, context.getResources().getString(StringRes.featherTab));
                                    this.bitmapCache.put(index + 1, _showsfragment);
                                    _showsfragment.setListener(this.listenerRef.get());
                                    this.featherTabIndex = index + 1;
                                } catch (Exception _showsEx) {
                                    _showsEx.printStackTrace();
                                }
                                break;
                            }
                            case ".FlowerStickers": {
                                if (this.flowerAdded) break;
                                try {
                                    this.flowerAdded = true;
                                    FlowerStickersFragment _flowerfragment = FlowerStickersFragment.newInstance();
                                    this.pagerAdapter.addFragment(_flowerfragment, context.getResources().getString(StringRes.flowerTab));
                                    this.bitmapCache.put(index + 1, _flowerfragment);
                                    _flowerfragment.setListener(this.listenerRef.get());
                                    this.flowerTabIndex = index + 1;
                                } catch (Exception _flowerEx) {
                                    _flowerEx.printStackTrace();
                                }
                                break;
                            }
                            case ".FoodStickers": {
                                if (this.foodAdded) break;
                                try {
                                    this.foodAdded = true;
                                    FoodStickersFragment _foodfragment = FoodStickersFragment.newInstance();
                                    this.pagerAdapter.addFragment(_foodfragment, context.getResources().getString(StringRes.foodTab));
                                    this.bitmapCache.put(index + 1, _foodfragment);
                                    _foodfragment.setListener(this.listenerRef.get());
                                    this.foodTabIndex = index + 1;
                                } catch (Exception _foodEx) {
                                    _foodEx.printStackTrace();
                                }
                            }
                            // This break belongs to the food case and stops execution there, since
                            // that case's block has no break of its own.
                            break;
                        }
                    }
                    // The category tab is only added while some categories are still missing
                    if (this.categoryNames.size() != categoryKeys.length) {
                        // The categories fragment is placed after all category positions, at
                        // categoryNames.size() + 1. For example, with 3 names it sits at position
                        // 4, and currentIndex2 records that position.
                        try {
                            final StickerCategoryFragment _fragRef2 = StickerCategoryFragment.newInstance(this.layerItems);
                            this.pagerAdapter.addFragment(_fragRef2, context.getResources().getString(StringRes.categoriesTab));
                            this.bitmapCache.put(this.categoryNames.size() + 1, _fragRef2);
                            this.currentIndex2 = this.categoryNames.size() + 1;
                            _fragRef2.setOnStickerClickListener(this.callbackRef.get());
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }

                    }
                } catch (Exception _outerEx) {
                    _outerEx.printStackTrace();
                }
            }
            // The adapter is set even when some fragment creation failed; each failure is caught
            // and printed, so the pager shows whatever tabs were added.
            viewPager.setAdapter(this.pagerAdapter);
        } catch (Exception _setupEx) {
            _setupEx.printStackTrace();
        }
    }

    private void applyFontPreset(final int fontResId) {
        try {
            this.canvasLayout3.removeAllViews();
            // removeAllViews runs at once, but the preset is added 200 ms later on the main
            // looper, so the canvas stays empty for that short gap.
            new Handler(Looper.getMainLooper()).postDelayed(() -> addFontPreset(fontResId), 200L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This hides every other panel that is visible, using the slide-out animation, and shows the
     * bottom recycler only if it was GONE. A recycler that is INVISIBLE is not brought back.
     */
    private void showGridPanel() {
        try {
            if (this.optionsPanel.getVisibility() == View.VISIBLE) {
                this.optionsPanel.setVisibility(View.GONE);
                this.optionsPanel.startAnimation(this.slideOutAnimation);
            }

            if (mainMenuLayout.getVisibility() == View.VISIBLE) {
                mainMenuLayout.setVisibility(View.GONE);
                mainMenuLayout.startAnimation(this.slideOutAnimation);

            }
            if (this.frameListView.getVisibility() == View.VISIBLE) {
                this.frameListView.setVisibility(View.GONE);
                this.frameListView.startAnimation(this.slideOutAnimation);
            }
            if (this.bottomPanel.getVisibility() == View.VISIBLE) {
                this.bottomPanel.setVisibility(View.GONE);
                this.bottomPanel.startAnimation(this.slideOutAnimation);
            }

            if (this.bottomRecycler.getVisibility() == View.GONE) {
                this.bottomRecycler.setVisibility(View.VISIBLE);
                this.bottomRecycler.startAnimation(this.showAnimation);
            }
            // This sets a 4-column grid; the 1 is the vertical orientation constant and false
            // means no reverse layout. The recycler then shows the font adapter in that grid.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4, 1, false);
            this.bottomRecycler.setLayoutManager(gridLayoutManager);
            this.bottomRecycler.setAdapter(this.fontAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void scheduleEditTextUpdate() {
        try {
            // The EditText is updated after a 400 ms delay. Unlike the other helpers, a failure
            // here is rethrown as a RuntimeException instead of only being printed.
            this.editText.postDelayed(() -> updateEditText(), 400L);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private void showLoadingDialog() {
        try {
            int widthPixels = getResources().getDisplayMetrics().widthPixels;
            if (this.loadingDialog.getWindow() != null) {
                this.loadingDialog.getWindow().setBackgroundDrawableResource(ColorRes.dialogBackground);
                // On systems with an insets controller, the status bar is hidden through the
                // activity window; otherwise FLAG_FULLSCREEN is set on the dialog window.
                if (StorageModeCheck.supportsInsetsController()) {
                    WindowInsetsController insetsController = getWindow().getInsetsController();
                    if (insetsController != null) {
                        insetsController.hide(WindowInsets.Type.statusBars());
                    }
                } else {
                    this.loadingDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            }
            View view = getLayoutInflater().inflate(LayoutIds.dialogLayout, null, false);
            this.loadingDialog.setContentView(view);
            // Centered, 90% of the screen width
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            // Copying the current attributes first keeps the dialog's other window settings; only
            // width and gravity are changed.
            params.copyFrom(this.loadingDialog.getWindow().getAttributes());
            // The width is 90% of the screen width, so on a screen 1080 px wide the dialog is 972
            // px.
            params.width = (int) (widthPixels * 0.9F);
            params.gravity = Gravity.CENTER;
            this.loadingDialog.getWindow().setAttributes(params);
            // The dialog is not shown while the activity is finishing or when it is already
            // showing, so repeated calls do not stack dialogs.
            if (this.loadingDialog != null && !this.loadingDialog.isShowing() && !isFinishing()) {
                this.loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void toggleKeyboard() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                // toggleSoftInput switches the keyboard state, so it hides the keyboard if it is
                // open and shows it if it is closed.
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clearEditState() {
        try {
            // Both sticker views leave edit mode by clearing the editing field and also calling
            // setInEdit(false); either view may be null and is then skipped.
            if (this.activeSticker != null) {
                this.activeSticker.editing = false;
                this.activeSticker.setInEdit(false);
            }
            if (this.secondaryStickerView != null) {
                this.secondaryStickerView.setInEdit(false);
                this.secondaryStickerView.editing = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showBasePanel() {
        try {
            if (this.optionsPanel.getVisibility() == View.VISIBLE) {
                this.optionsPanel.setVisibility(View.GONE);
                this.optionsPanel.startAnimation(this.slideOutAnimation);
            }

            if (this.bottomRecycler.getVisibility() == View.VISIBLE) {
                this.bottomRecycler.setVisibility(View.GONE);
                this.bottomRecycler.startAnimation(this.slideOutAnimation);
            }
            if(this.bottomPanel.getVisibility() == View.VISIBLE) {
                this.bottomPanel.setVisibility(View.GONE);
                this.bottomPanel.startAnimation(this.slideOutAnimation);
            }
            if(this.frameListView.getVisibility() == View.VISIBLE) {
                this.frameListView.setVisibility(View.GONE);
                this.frameListView.startAnimation(this.slideOutAnimation);
            }
            // This is the reverse of showGridPanel: every secondary panel is hidden and the main
            // menu is shown again if it was GONE.
            if (this.mainMenuLayout.getVisibility() == View.GONE) {
                this.mainMenuLayout.setVisibility(View.VISIBLE);
                this.mainMenuLayout.startAnimation(this.showAnimation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This runs blocking network and file I/O and has to be called off the main thread. It returns
     * the path of the last file that downloaded successfully, or null if none did; the paths of
     * all successful downloads go into downloadedPaths in URL order.
     */
    private String downloadFiles() {
        // Clear the previous downloadedPaths
        downloadedPaths.clear();

        String lastDownloadedPath = null; // Variable to store the last downloaded file path
        FileOutputStream outputStream = null;
        InputStream inputStream = null;
        HttpURLConnection urlConnection = null;

        for (int i = 0; i < downloadUrls.size(); i++) {
            File downloadedFile = null;

            try {
                URL url = new URL(downloadUrls.get(i));

                urlConnection = (HttpURLConnection) url.openConnection();
                inputStream = urlConnection.getInputStream();

                // The file name keeps the leading '/' from the URL. For example, "…/a/b.png" gives
                // "/b.png", and File(downloadDir, "/b.png") still resolves inside downloadDir.
                String fileName = downloadUrls.get(i).substring(downloadUrls.get(i).lastIndexOf('/'));
                downloadedFile = new File(downloadDir, fileName);

                // Ensure the parent directory exists
                File parentDir = downloadedFile.getParentFile();

                Objects.requireNonNull(parentDir).mkdirs();

                if (downloadedFile.exists()) {
                    // Any existing file with the same name is removed first, so a new download
                    // replaces the old one instead of adding to it.
                    downloadedFile.delete();
                }

                outputStream = new FileOutputStream(downloadedFile);

                byte[] buffer = new byte[2048];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }

                outputStream.flush();

                // Add the path to the list
                String filePath = downloadedFile.getAbsolutePath();

                downloadedPaths.add(filePath);

                lastDownloadedPath = filePath; // Store the last downloaded file path

            } catch (Exception e) {
                // Only an empty file is deleted when a download fails; a file that was partly
                // written stays on disk but is not added to downloadedPaths.
                if (downloadedFile != null && downloadedFile.exists() && downloadedFile.length() == 0) {
                    downloadedFile.delete();
                }
                // downloadFailed is only set to true here and never cleared, so a single failed
                // URL marks the whole batch as failed.
                downloadFailed = true;
                e.printStackTrace();
            } finally {
                // Clean up resources
                try {
                    // The streams and the connection are shared across loop iterations and are not
                    // reset to null. A later iteration that fails early can therefore close the
                    // earlier objects again; those calls are wrapped in try blocks.
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Return the last downloaded file path
        return lastDownloadedPath;
    }
}

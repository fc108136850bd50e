/*
 * Lists the app's name-art background presets in a two-column grid, lets the user download missing
 * ones, then collects a name and opens NameArtActivity with it. onCreate posts loadItems, which
 * builds the item list and adapter on an io thread through an RxJava chain. On the main thread it
 * then builds the name dialog and, one second later, shows the grid and loads the banner. A tap
 * either starts DownloadTask, which fetches the preset, icon and zip, or opens the name dialog
 * directly; confirming shows an interstitial and then starts the editor for a result. Downloads
 * made here or reported back by the editor collect in downloadedItems and go to the caller when
 * the user leaves.
 */
package com.velradex.name.art.photo.editor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.velradex.name.art.photo.editor.EditTextBackEvent;
import com.velradex.name.art.photo.editor.EditorConfig;
import com.velradex.name.art.photo.editor.application.NameArtApplication;

import app.resources.AnimRes;
import app.resources.ArtItem;
import app.resources.AssetCatalog;
import app.resources.ColorRes;
import app.resources.LayoutIds;
import app.resources.StringRes;
import app.resources.ViewIds;

import views.FontPickerDialog;

import ads.AdLoader;
import app.network.ContentServer;
import app.network.NetworkUtils;
import imaging.BitmapLoader;
import zip.ZipExtractor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Objects;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * Implements the FontPickerDialog item callbacks with empty bodies and the EditTextBackEvent back
 * callback, which drops focus from the name field.
 */
public class BackgroundsDownloadActivity extends BaseActivity implements FontPickerDialog.ItemListener, EditTextBackEvent.BackListener {
    /**
     * Raw list of ArtItem entries behind the adapter: built-in resource items first, then catalog
     * items, with one extra entry holding the native ad inserted at adPosition. It is cleared and
     * refilled on an io thread in loadItemsInBackground and read by the adapter on the main
     * thread.
     */
    private final ArrayList items = new ArrayList();
    /**
     * Request code used when starting NameArtActivity; onActivityResult merges returned downloads
     * only for results carrying this code.
     */
    private final int REQUEST_CODE = 2318;
    private RecyclerView recyclerView;
    private String categoryName;

    /**
     * Directory the downloaded zip is unpacked into; handleItemClick sets it on every tap before
     * any DownloadTask starts, so it is non-null when the task unzips.
     */
    private File outputDir;
    private File presetFontsDir;
    private File iconsDir;
    String iconsPath;
    /**
     * Names of the .png files found in iconsDir; a saved icon marks the matching catalog item as
     * already on disk.
     */
    private String[] presetFileNames;
    private String[] itemPaths;

    //Native Ad
    NativeAd nativeAd;

    //Banner Ad
    private FrameLayout adContainer;
    private AdView adView;

    /**
     * True from DownloadTask.onPreExecute until handleResult; while set, handleItemClick refuses
     * taps with a toast, so one download runs at a time.
     */
    private boolean isLoading;
    private Integer[] itemIds;
    private String[] itemUrls;
    private BackgroundAdapter adapter;

    private Dialog permissionDialog;
    private ShimmerFrameLayout shimmerLayout;

    private Dialog searchDialog;
    private EditTextBackEvent searchEditText;
    private String searchText;
    private CardView searchCard;
    /**
     * Last non-empty text typed in the name field; only the clear and cancel buttons reset it, so
     * erasing the text by hand keeps the old value.
     */
    private String finalName;
    /**
     * Index of the tapped item in the list without the ad row, sent to NameArtActivity as
     * "position".
     */
    int selectedPosition;
    private ImageButton searchButton;
    /**
     * Loading card of the row being downloaded, shown by onPreExecute and hidden by handleResult.
     */
    private CardView progressCard;
    /**
     * ArtItem copies for every preset downloaded here or reported by NameArtActivity; created in
     * onCreate and returned to the caller by onBackPressed when non-empty.
     */
    private ArrayList downloadedItems;
    private RelativeLayout.LayoutParams adLayoutParams;
    private RelativeLayout.LayoutParams bigAdLayoutParams;
    /**
     * Decided per tap by startDownload's scan of presetFontsDir, read by DownloadTask, and reset
     * to false by handleResult after a successful download.
     */
    private boolean alreadyDownloaded;
    /**
     * Preset file of the current download, either found on disk by startDownload or written by
     * DownloadTask; handleResult stores its path in the item.
     */
    private File downloadedFile;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private AdLoader adLoader;

    //Native Ad
    NativeAd adNative;
    /**
     * Fixed list index of the native ad row; getItemViewType, getSpanSize and the position mapping
     * in handleItemClick all depend on it.
     */
    private int adPosition = 12;
    private NativeAdView nativeAdView;

    /**
     * Waits 400 ms before asking for the keyboard; the runnable is queued on the field, so it runs
     * after showSearchDialog has returned and called show().
     */
    private void postShowKeyboard() {
        try {
            searchEditText.postDelayed(BackgroundsDownloadActivity.this::showKeyboardNow, 400L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Swaps the shimmer placeholder for the grid and reveals the banner container; the scroll
     * listener added here only forwards to the base class.
     */
    private void showRecycler() {
        try {
            recyclerView.setVisibility(View.VISIBLE);
            shimmerLayout.stopShimmer();
            shimmerLayout.setVisibility(View.GONE);
            adContainer.setVisibility(View.VISIBLE);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int state) {
                    super.onScrollStateChanged(recyclerView, state);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Two spans per row: type 0 items take one span so they sit two to a row, and the ad row, type
     * 1, takes both spans and fills the width. getItemViewType only returns 0 or 1, so the default
     * branch is not reached. This needs the adapter built by loadItemsInBackground, which
     * setupAfterShow provides by running a second after onComplete.
     */
    private void setupGrid() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(BackgroundsDownloadActivity.this, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (adapter.getItemViewType(position)) {
                    default:
                        return -1;
                    case 0:
                        return 1;
                    case 1:
                        return 2;
                }
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * toggleSoftInput with flag 1, InputMethodManager.SHOW_IMPLICIT, flips the keyboard's current
     * state rather than forcing it open; hideKeyboard also calls it after clearing focus.
     */
    private void showKeyboard() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.toggleSoftInput(1, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes the card focusable so focus can leave the field, clears the field's focus and cursor,
     * then toggles the soft input through showKeyboard.
     */
    private void hideKeyboard() {
        try {
            searchCard.setFocusable(true);
            searchCard.setFocusableInTouchMode(true);
            searchEditText.clearFocus();
            searchEditText.setCursorVisible(false);
            showKeyboard();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the field before each showing: focus it, empty it, show the cursor, and make the card
     * unfocusable so it cannot take focus. Exceptions from these steps are printed and the dialog
     * is still shown; searchDialog has to exist already, which it does once loadItems has
     * completed.
     */
    private void showSearchDialog() {
        try {
            searchEditText.requestFocus();
            if (searchEditText.getText() != null) {
                searchEditText.getText().clear();
            }
            searchEditText.setCursorVisible(true);
            searchCard.setFocusable(false);
            searchCard.setFocusableInTouchMode(false);
            postShowKeyboard();
        } catch (Exception e) {
            e.printStackTrace();
        }
        searchDialog.show();
    }

    /**
     * Runs loadItemsInBackground once on an io thread, since Observable.just emits a single value,
     * and observes the result on the main thread. onNext calls an empty handleLoaded, so all
     * main-thread work happens in onComplete: the native ad request, both dialogs, the name field
     * listeners, and a delayed call that shows and fills the grid.
     */
    private void loadItems() {
        try {
            disposables.add((Disposable) BackgroundsDownloadActivity.createSource().map(any -> this.loadItemsInBackground((String) any)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver() {


                public void handleLoaded(String msg) {

                }

                @Override
                public void onComplete() {
                    try {
                        // The native ad is only requested when online; offline, the ad row keeps
                        // whatever nativeAd held when the list was built.
                        if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
                            loadNativeAd();
                        }

                        // permissionDialog gets no content view here; onActivityResult shows or
                        // dismisses it depending on connectivity.
                        permissionDialog = new Dialog(BackgroundsDownloadActivity.this);
                        permissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        permissionDialog.setCancelable(true);
                        permissionDialog.setCanceledOnTouchOutside(true);
                        searchDialog = new Dialog(BackgroundsDownloadActivity.this);
                        searchDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        searchDialog.setContentView(LayoutIds.dialog_enter_name);
                        searchDialog.setCancelable(false);
                        // With setCancelable(false) the dialog no longer closes on back by itself,
                        // so back presses are routed to onDialogKey.
                        searchDialog.setOnKeyListener((dialogInterface, i, keyEvent) -> onDialogKey(dialogInterface, i, keyEvent));
                        Window window = searchDialog.getWindow();
                        Objects.requireNonNull(window);
                        // A transparent window background and gravity 17, Gravity.CENTER, leave
                        // only the layout's own cards visible, centered on screen.
                        window.setBackgroundDrawable(new ColorDrawable(0));
                        searchDialog.getWindow().setGravity(17);
                        searchEditText = (EditTextBackEvent) searchDialog.findViewById(ViewIds.name_edit_text);
                        searchCard = (CardView) searchDialog.findViewById(ViewIds.name_card);
                        CardView confirmTV = (CardView) searchDialog.findViewById(ViewIds.confirm_card);
                        CardView clearTV = (CardView) searchDialog.findViewById(ViewIds.clear_card);
                        AppCompatImageView cancelTV = (AppCompatImageView) searchDialog.findViewById(ViewIds.cancel_image);
                        searchEditText.setKeyEvent(BackgroundsDownloadActivity.this);
                        searchEditText.setCursorVisible(false);
                        searchEditText.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                // Every edit copies the text into searchText, while finalName
                                // follows it only while it is non-empty. Example: typing "Ann" and
                                // then erasing it leaves searchText "" and finalName "Ann", which
                                // the trim check in onConfirmClick catches.
                                BackgroundsDownloadActivity.this.searchText = Objects.requireNonNull(BackgroundsDownloadActivity.this.searchEditText.getText()).toString();
                                try {
                                    if (!TextUtils.isEmpty(searchText)) {
                                        finalName = searchText;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                            }
                        });
                        confirmTV.setOnClickListener(v -> onConfirmClick(v));
                        clearTV.setOnClickListener(v -> onClearClick(v));
                        cancelTV.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    // Cancel, like clear, closes the dialog, drops the keyboard if
                                    // the field is active, and resets both the text and finalName
                                    // so the next showing starts empty.
                                    if (BackgroundsDownloadActivity.this.searchDialog.isShowing()) {
                                        searchDialog.dismiss();
                                    }
                                    if (BackgroundsDownloadActivity.this.searchEditText.hasFocus() || BackgroundsDownloadActivity.this.searchEditText.isCursorVisible()) {
                                        BackgroundsDownloadActivity.this.hideKeyboard();
                                    }
                                    BackgroundsDownloadActivity.this.searchEditText.setText("");
                                    BackgroundsDownloadActivity.this.finalName = null;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                        // The back button view closes the screen through onBackPressed, which also
                        // hands back any downloads.
                        searchButton.setOnClickListener(v -> onCloseClick(v));

                        // Waits one second on the main looper before showing the grid, loading the
                        // banner and attaching the layout manager and adapter; the shimmer stays
                        // visible until then.
                        new Handler(Looper.getMainLooper()).postDelayed(() -> setupAfterShow(), 1000);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onNext(Object result) {
                    handleLoaded((String) result);
                }

                @Override
                public void onError(Throwable th) {

                }

                @Override
                protected void onStart() {
                    super.onStart();
                }


                // Key code 4 is KeyEvent.KEYCODE_BACK; back cancels the dialog and consumes the
                // event, and every other key is left to the dialog.
                private boolean onDialogKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                    if (i != 4) {
                        return false;
                    }
                    searchDialog.cancel();
                    return true;
                }

                private void setupAfterShow() {
                    try {
                        showRecycler();
                        loadBannerAd();
                        setupGrid();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                private void onCloseClick(View v) {
                    try {
                        onBackPressed();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                private void onClearClick(View v) {
                    try {
                        if (BackgroundsDownloadActivity.this.searchDialog.isShowing()) {
                            searchDialog.dismiss();
                        }
                        if (BackgroundsDownloadActivity.this.searchEditText.hasFocus() || BackgroundsDownloadActivity.this.searchEditText.isCursorVisible()) {
                            BackgroundsDownloadActivity.this.hideKeyboard();
                        }
                        BackgroundsDownloadActivity.this.searchEditText.setText("");
                        BackgroundsDownloadActivity.this.finalName = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Two checks must pass: finalName has been set at least once, and the current text
                // is not blank. Example: typing "  " sets finalName to "  ", but trim() leaves
                // length 0, so the toast shows. Only when both pass is the dialog dismissed and
                // the interstitial requested, with startNameArt passed as the callback that opens
                // the editor.
                private void onConfirmClick(View v) {
                    try {
                        if (BackgroundsDownloadActivity.this.finalName != null) {
                            if (BackgroundsDownloadActivity.this.searchText.trim().length() == 0) {
                                Toast.makeText(BackgroundsDownloadActivity.this.getApplicationContext(), BackgroundsDownloadActivity.this.context.getResources().getString(StringRes.enter_name_toast), 0).show();
                            } else {


                                if (BackgroundsDownloadActivity.this.searchDialog.isShowing()) {
                                    BackgroundsDownloadActivity.this.searchDialog.dismiss();
                                }

                                NameArtApplication.getInstance().getAdsManager().showInterstitialAd(() -> startNameArt(), 1);

                            }
                        } else {
                            Toast.makeText(BackgroundsDownloadActivity.this.getApplicationContext(), BackgroundsDownloadActivity.this.context.getResources().getString(StringRes.enter_name_toast), 0).show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }


                }

                // Sends the preset index and the entered name; the result comes back to
                // onActivityResult under REQUEST_CODE.
                private void startNameArt() {
                    try {
                        Intent intent = new Intent(getApplicationContext(), NameArtActivity.class);
                        intent.putExtra("position", selectedPosition);
                        intent.putExtra("final_name", finalName);
                        startActivityForResult(intent, REQUEST_CODE);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills items from three sources and then creates the adapter; it runs on an io thread and
     * returns an empty string only so the Rx chain has a value. Built-in items come first, one per
     * id in EditorConfig.bgTabIcons, then one per catalog URL, either local when its icon is in
     * iconsDir or marked for download. The ad entry is inserted last. If reading the preloaded
     * native ad throws, it returns before touching the list or the adapter.
     */
    private String loadItemsInBackground(String str) {
        try {
            if (adLoader != null) {
                // May stay null when the loader has no ad yet; the ad row then uses the small
                // layout until onAdLoaded2 supplies one.
                nativeAd = adLoader.getNativeAd();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
        try {
            this.categoryName = "NameArt";
            this.itemIds = EditorConfig.bgTabIcons;
            this.itemUrls = AssetCatalog.nameArtIconUrls;
            this.itemPaths = AssetCatalog.presetFontUrls;
            // Icons and preset files are kept in separate folders with a leading dot under the
            // app's storage path; both are created on first use.
            iconsPath = EditorConfig.getStoragePath(getApplicationContext()) + "/" + EditorConfig.appName + "/.nameArtIcons";
            String presetFontsPath = EditorConfig.getStoragePath(getApplicationContext()) + "/" + EditorConfig.appName + "/.nameArtPresetFonts";
            iconsDir = new File(iconsPath);
            if (!iconsDir.exists()) {
                iconsDir.mkdirs();
            }
            presetFontsDir = new File(presetFontsPath);
            if (!presetFontsDir.exists()) {
                presetFontsDir.mkdirs();
            }
            // Only .png names are listed; File.list returns null when the directory cannot be
            // read, and the branch below treats that like an empty folder.
            presetFileNames = iconsDir.list((dir, filename) -> filename.endsWith(".png"));
            this.items.clear();
            for (Integer intValue : this.itemIds) {
                ArtItem item = new ArtItem();
                // Built-in thumbnails hold a resource id as a decimal string with no "/", which
                // onBindViewHolder parses back to load the resource.
                item.setThumbnail(String.valueOf(intValue.intValue()));
                item.setPath("offline");
                item.setCategory(categoryName);
                item.setZipUrl("offline");
                item.setDownloadRequired(false);
                this.items.add(item);
            }
            if (presetFileNames == null || presetFileNames.length == 0) {
                // With no saved icons every catalog entry needs a download. The arrays are read by
                // the same index i, so nameArtIconUrls, presetFontUrls and nameArtPresetUrls must
                // line up entry for entry, and the last two must be at least as long as the first.
                for (int i = 0; i < itemUrls.length; i++) {
                    ArtItem item = new ArtItem();
                    item.setThumbnail(itemUrls[i]);
                    item.setPath(itemPaths[i]);
                    item.setCategory(categoryName);
                    item.setZipUrl(AssetCatalog.nameArtPresetUrls[i]);
                    item.setDownloadRequired(true);
                    this.items.add(item);
                }
            } else {
                boolean isAdded = false;
                for (int i = 0; i < this.itemUrls.length; i++) {
                    for (String fileName : presetFileNames) {
                        if (this.itemUrls[i].split("/")[5].endsWith(fileName)) {
                            ArtItem item = new ArtItem();
                            item.setThumbnail(iconsDir.getAbsolutePath() + "/" + fileName);
                            item.setPath(presetFontsDir.getAbsolutePath() + "/" + fileName);
                            item.setCategory(categoryName);
                            item.setZipUrl("offline");
                            item.setDownloadRequired(false);
                            this.items.add(item);
                            isAdded = true;
                            break;
                        }
                    }
                    if (!isAdded) {
                        ArtItem item = new ArtItem();
                        item.setThumbnail(this.itemUrls[i]);
                        item.setPath(this.itemPaths[i]);
                        item.setCategory(categoryName);
                        item.setZipUrl(AssetCatalog.nameArtPresetUrls[i]);
                        item.setDownloadRequired(true);
                        this.items.add(item);
                    }
                    // Reset for the next catalog URL so one match does not suppress the download
                    // entry of later URLs.
                    isAdded = false;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            //Add Native Ad
            ArtItem item = new ArtItem();
            item.setNativeAd(nativeAd);
            // Inserting shifts every later item down one index, which is why handleItemClick
            // subtracts one past the ad row. The adapter is created only after this insert
            // succeeds.
            items.add(adPosition, item);
            adapter = new BackgroundAdapter();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return "";
    }

    /**
     * Single empty-string source whose only role is to trigger the map in loadItems once.
     */
    private static Observable createSource() {
        return Observable.just("");
    }

    /**
     * Posted from onCreate; wraps loadItems so an exception while subscribing is printed instead
     * of escaping the posted runnable.
     */
    private void loadItemsSafe() {
        try {
            loadItems();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by the ads manager; if the activity is finishing, destroyed or being recreated the ad
     * is destroyed at once. Otherwise it replaces the ad entry's NativeAd and rebinds that row,
     * which then switches to the large layout. It is kept in adNative so onDestroy can destroy it.
     */
    private void onAdLoaded2(NativeAd nativeAd) {
        try {
            if (isDestroyed() || isFinishing() || isChangingConfigurations()) {
                nativeAd.destroy();
            } else {
                adNative = nativeAd;
                ((ArtItem) items.get(adPosition)).setNativeAd(adNative);
                adapter.notifyItemChanged(adPosition);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Unlike showKeyboard this targets the name field directly; flag 0 requests no special
     * behaviour.
     */
    private void showKeyboardNow() {
        InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(searchEditText, 0);
        }
    }

    /**
     * Requests a native ad with the unit id from resources; the result arrives in onAdLoaded2.
     */
    private void loadNativeAd() {
        try {
            NameArtApplication.getInstance().getAdsManager().loadNativeAd(this.getString(StringRes.native_ad_unit_id), ad -> this.onAdLoaded2(ad));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Called from onBack when the field reports a back press; drops focus and cursor if the field
     * is active and leaves the dialog open.
     */
    private void clearSearchFocus() {
        try {
            if (searchEditText.hasFocus() || searchEditText.isCursorVisible()) {
                if (searchEditText != null) {
                    searchEditText.clearFocus();
                    searchEditText.setCursorVisible(false);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets the container to the banner's height in pixels from the ads manager before any ad
     * loads, so it already has its final height while empty; without a size nothing changes.
     */
    private void setupAdBanner() {
        if (NameArtApplication.getInstance().getAdsManager().getBannerAdSize() != null) {
            ViewGroup.LayoutParams params = adContainer.getLayoutParams();
            params.height = NameArtApplication.getInstance().getAdsManager().getBannerAdSize().getHeightInPixels(getApplicationContext());
            adContainer.setLayoutParams(params);
            adContainer.setBackgroundColor(getResources().getColor(ColorRes.banner_background));
        }
    }

    /**
     * Offline, or without a banner size, the container is hidden. Otherwise the AdView is built
     * inside a post on the container and is added to it only from onAdLoaded.
     */
    private void loadBannerAd() {
        if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
            adContainer.post(new Runnable() {
                @Override
                public void run() {
                    if (NameArtApplication.getInstance().getAdsManager().getBannerAdSize() != null) {

                        // Create an Ad instance
                        adView = new AdView(BackgroundsDownloadActivity.this);
                        adView.setAdUnitId(getString(StringRes.banner_ad_unit_id));
                        adView.setAdSize(NameArtApplication.getInstance().getAdsManager().getBannerAdSize());
                        adView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        adView.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();

                                // Skips attaching when the activity is finishing, being recreated
                                // or destroyed.
                                if (!isFinishing() && !isChangingConfigurations() && !isDestroyed()) {
                                    adContainer.removeAllViews();
                                    // After clearing, the container holds only this AdView; the
                                    // enter animation starts while the view is GONE, and the view
                                    // is then made visible.
                                    adView.setVisibility(View.GONE); // Hide initially
                                    adContainer.addView(adView);

                                    // Set custom animation
                                    Animation anim = AnimationUtils.loadAnimation(getBaseContext(), AnimRes.banner_enter);
                                    anim.setStartOffset(0);
                                    adView.startAnimation(anim);

                                    // Show after animation starts
                                    adView.setVisibility(View.VISIBLE);
                                }
                            }
                        });

                        Bundle extras = new Bundle();
                        // The "collapsible" extra set to "bottom", passed through AdMobAdapter,
                        // requests a collapsible banner anchored at the bottom.
                        extras.putString("collapsible", "bottom");
                        AdRequest adRequest = new AdRequest.Builder()
                                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                                .build();
                        adView.loadAd(adRequest);

                    } else {
                        adContainer.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            adContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Downloads one catalog item off the main thread and updates its row on success. In the
     * background it connects to the zip URL, fetches the preset file unless alreadyDownloaded,
     * saves the thumbnail as PNG in iconsDir, copies the zip to a fixed file and unzips it into
     * outputDir. It returns the saved icon path, or null on any failure.
     */
    private class DownloadTask extends AsyncTask {
        private final ArtItem item;
        /**
         * Adapter position of the tapped row, used for notifyItemChanged.
         */
        int position;

        DownloadTask(ArtItem item, int position) {
            this.item = item;
            this.position = position;
        }

        /**
         * params is not read; all input comes from item and the activity's directory fields.
         */
        protected String downloadFile(String... params) {

            try {
                URLConnection urlConnection = (HttpURLConnection) new URL(ContentServer.url(item.getZipUrl())).openConnection();
                urlConnection.connect();
                InputStream inputStream2 = urlConnection.getInputStream();
                // The zip goes to one fixed file under the storage path, so each download
                // overwrites the previous archive.
                File outputFile = new File(EditorConfig.getStoragePath(getApplicationContext()), "/downloadedFile.zip");
                // When the preset file is already present, startDownload has set downloadedFile.
                if (!alreadyDownloaded) {
                    URLConnection urlConnectionPreset = (HttpURLConnection) new URL(ContentServer.url(item.getPath())).openConnection();
                    urlConnectionPreset.connect();
                    InputStream inputStreamFont = urlConnectionPreset.getInputStream();
                    // Named after the last segment of the preset URL, e.g. "a/b/item7.bin" becomes
                    // "item7.bin"; an existing copy is deleted first.
                    downloadedFile = new File(presetFontsDir, item.getPath().substring(item.getPath().lastIndexOf("/") + 1));
                    if (downloadedFile.exists()) {
                        downloadedFile.delete();
                    }
                    FileOutputStream presetFontsDirOutputStream = new FileOutputStream(downloadedFile);
                    byte[] dataFont = new byte[1024];
                    while (true) {
                        int count = inputStreamFont.read(dataFont);
                        if (count == -1) {
                            break;
                        }
                        presetFontsDirOutputStream.write(dataFont, 0, count);
                    }
                }
                Bitmap bitmap = BitmapLoader.decodeStream(new URL(ContentServer.url(item.getThumbnail())).openStream(), item.getThumbnail());
                // The icon file takes the last segment of the thumbnail URL as its name; an
                // existing file is deleted first.
                File iconsFile = new File(iconsDir, item.getThumbnail().substring(item.getThumbnail().lastIndexOf("/") + 1));
                if (iconsFile.exists()) {
                    iconsFile.delete();
                }
                FileOutputStream iconsDirOutputStream = null;
                try {
                    iconsDirOutputStream = new FileOutputStream(iconsFile);
                    // PNG is lossless, so the quality value 100 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, iconsDirOutputStream);
                    FileOutputStream fos = new FileOutputStream(outputFile);
                    byte[] data = new byte[1024];
                    while (true) {
                        int count = inputStream2.read(data);
                        if (count == -1) {
                            break;
                        }
                        fos.write(data, 0, count);
                    }
                    ZipExtractor.unzip(outputFile.getAbsolutePath(), outputDir.getAbsolutePath(), "");
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure in the icon, zip or unzip step deletes the icon so a later scan of
                    // iconsDir does not treat the item as saved.
                    iconsFile.delete();
                    return null;
                } finally {
                    try {
                        if (iconsDirOutputStream != null) {
                            iconsDirOutputStream.close();
                        }
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
                // The icon path is returned only when the inner block completed; a failed zip
                // write or unzip returns null above, so handleResult treats it as a failure.
                return iconsFile.getAbsolutePath();

            } catch (Exception e3) {
                e3.printStackTrace();
                return null;
            }
        }


        @Override
        protected void onPreExecute() {
            try {
                super.onPreExecute();
                // Runs on the main thread before the download, blocking further taps and showing
                // this row's loading card.
                isLoading = true;
                progressCard.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        protected void handleResult(String path) {
            // Calls super.onPostExecute itself, since the overridden onPostExecute below routes
            // here.
            super.onPostExecute(path);
            try {
                isLoading = false;
                progressCard.setVisibility(View.GONE);
                // On null nothing changes, the item still needs a download, and tapping it again
                // retries. On success the item becomes local with the icon and preset paths, a
                // copy goes into downloadedItems for the caller, the row rebinds and the name
                // dialog opens.
                if (path != null) {
                    if (adapter != null) {
                        alreadyDownloaded = false;
                        item.setRecentlyDownloaded(true);
                        item.setDownloadRequired(false);
                        item.setThumbnail(path);
                        item.setPath(downloadedFile.getAbsolutePath());
                        ArtItem artItem = new ArtItem();
                        artItem.setThumbnail(path);
                        artItem.setPath(downloadedFile.getAbsolutePath());
                        artItem.setZipUrl("offline");
                        artItem.setCategory(item.getCategory());
                        artItem.setDownloadRequired(false);
                        downloadedItems.add(artItem);
                        adapter.notifyItemChanged(position);
                        showSearchDialog();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * The AsyncTask entry points only cast and delegate: doInBackground to downloadFile,
         * onPostExecute to handleResult.
         */
        @Override
        public Object doInBackground(Object[] objArr) {
            return downloadFile((String[]) objArr);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }
    }

    /**
     * Remembers the loading card, then scans presetFontsDir for a file whose name equals the last
     * segment of the item's path, e.g. path "x/y/item7.bin" matches the file "item7.bin". The flag
     * is reassigned for each file and the loop stops at the first match, so a scan over files with
     * no match ends with it false.
     */
    public void startDownload(ArtItem artItem, int position, CardView progressCard) {
        try {
            this.progressCard = progressCard;
            String fileName = artItem.getPath().substring(artItem.getPath().lastIndexOf("/") + 1);
            if (presetFontsDir.exists()) {
                for (File file : presetFontsDir.listFiles()) {
                    String name = file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf("/") + 1);
                    // When this item's preset file is on disk, DownloadTask skips fetching it and
                    // uses that file.
                    alreadyDownloaded = name.equals(fileName);
                    if (alreadyDownloaded) {
                        downloadedFile = file;
                        break;
                    }
                }
            }
            BackgroundsDownloadActivity.DownloadTask downloadTask = new BackgroundsDownloadActivity.DownloadTask(artItem, position);
            downloadTask.execute(new String[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scales dp by densityDpi / 160 and truncates. Example: 15 dp at 440 dpi gives 15 × 2.75 =
     * 41.25, so 41 px.
     */
    public int dpToPx(float paramFloat, Context paramContext) {
        float f = paramContext.getResources().getDisplayMetrics().densityDpi;
        return (int) (paramFloat * (f / 160.0F));
    }

    /**
     * Builds the grid rows from items: view type 1 at adPosition holds the native ad, type 0
     * everywhere else is a preset card.
     */
    public class BackgroundAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            if (i == 1) {
                View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.item_ad_holder, viewGroup, false);
                return new AdViewHolder(inflate);
            }
            View itemForm = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.item_background, viewGroup, false);
            return new ItemViewHolder(itemForm);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int currentPosition = holder.getAdapterPosition();
            // The view type is read from holder.getAdapterPosition() rather than the position parameter, so a
            // holder that has moved still binds the item at its current index.
            if (getItemViewType(currentPosition) == 1) {
                try {
                    LayoutInflater layoutInflater = LayoutInflater.from(BackgroundsDownloadActivity.this.getApplicationContext());
                    AdViewHolder adViewHolder = (AdViewHolder) holder;
                    // A fresh native ad layout is inflated on every bind and filled with the
                    // entry's ad; the shared nativeAd and nativeAdView fields are overwritten each
                    // time.
                    View adView = layoutInflater.inflate(LayoutIds.native_ad_layout, null);
                    nativeAdView = adView.findViewById(ViewIds.native_ad_view);
                    try {
                        nativeAd = ((ArtItem) items.get(currentPosition)).getNativeAd();
                    } catch (ClassCastException c) {
                        c.printStackTrace();
                    }
                    // With an ad the frame takes the 270 dp params with margins; without one it
                    // uses the 100 dp params.
                    if (nativeAd != null) {
                        try {
                            NameArtApplication.getInstance().getAdsManager().populateNativeAdView(nativeAd, nativeAdView);
                            adViewHolder.adFrame.removeAllViews();
                            if (adView.getParent() != null) {
                                ((ViewGroup) adView.getParent()).removeView(adView);
                            }
                            adViewHolder.adFrame.addView(adView);
                            adViewHolder.adFrame.setLayoutParams(bigAdLayoutParams);
                            adViewHolder.adFrame.invalidate();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    } else {
                        adViewHolder.adFrame.setLayoutParams(adLayoutParams);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                final ArtItem item = ((ArtItem) items.get(currentPosition));
                // A thumbnail without "/" is a resource id string from the built-in list and is
                // parsed as an int; any other value, a URL or a local path, goes through
                // ContentServer.url.
                if (!item.getThumbnail().contains("/")) {
                    Glide.with(getApplicationContext()).load(Integer.parseInt(item.getThumbnail())).placeholder(ColorRes.placeholder).into(itemViewHolder.thumbImage);
                } else {
                    Glide.with(getApplicationContext()).load(ContentServer.url(item.getThumbnail())).placeholder(ColorRes.placeholder).into(itemViewHolder.thumbImage);

                }
                // The listener is replaced on each bind and captures this item, while the click
                // itself reads the holder's current adapter position.
                itemViewHolder.itemCard.setOnClickListener(view -> handleItemClick(itemViewHolder, item, view));
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int i) {
            if (i == adPosition) {
                return 1;
            }
            return 0;
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            private final CardView itemCard;
            private final CardView loadingCard;
            private final ImageView thumbImage;

            ItemViewHolder(View view) {
                super(view);
                this.loadingCard = view.findViewById(ViewIds.progress_card);
                this.itemCard = view.findViewById(ViewIds.item_card);
                this.thumbImage = view.findViewById(ViewIds.item_image);
                // Cards are square, half the screen width minus 15 dp. Example: 1080 px wide at
                // 440 dpi gives 540 − 41 = 499 px per side; the left margin is (int)(−41 × 0.3) =
                // −12 and the top margin (int)(22 / 1.25) = 17.
                int width = ((getResources().getDisplayMetrics().widthPixels / 2) - dpToPx(15.0F, getApplicationContext()));
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, (int) ((width * 600) / 600));
                layoutParams.setMargins((int) (((float) (-dpToPx(15.0F, getApplicationContext()))) * 0.3F), (int) (((float) dpToPx(8.0F, getApplicationContext())) / 1.25F), 0, 0);
                this.itemCard.setLayoutParams(layoutParams);
            }
        }

        BackgroundAdapter() {
        }


        /**
         * Refuses taps while a download runs. Otherwise it maps the adapter position to an index
         * without the ad row, e.g. 5 stays 5 and 13 becomes 12, prepares outputDir, and either
         * starts a download when online or opens the name dialog for an item already available.
         */
        private void handleItemClick(ItemViewHolder itemViewHolder, ArtItem artItem, View view) {
            if (BackgroundsDownloadActivity.this.isLoading) {
                Toast.makeText(getApplicationContext(), BackgroundsDownloadActivity.this.context.getResources().getString(StringRes.download_in_progress), 0).show();
            } else {
                int pos = itemViewHolder.getAdapterPosition();
                // Items after the ad slot are shifted by one
                if (pos < adPosition) {
                    selectedPosition = pos;
                } else {
                    BackgroundsDownloadActivity.this.selectedPosition = pos - 1;
                }

                BackgroundsDownloadActivity.this.outputDir = new File(EditorConfig.resolveFilesDir(getApplicationContext()) + File.separator + EditorConfig.appName);
                if (!BackgroundsDownloadActivity.this.outputDir.exists()) {
                    BackgroundsDownloadActivity.this.outputDir.mkdirs();
                }

                if (artItem.isDownloadRequired()) {
                    if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
                        // The adapter position is the row that DownloadTask later notifies.
                        startDownload(artItem, pos, itemViewHolder.loadingCard);
                    } else {
                        Toast.makeText(getApplicationContext(), BackgroundsDownloadActivity.this.context.getResources().getString(StringRes.no_internet), 0).show();
                    }
                } else {
                    BackgroundsDownloadActivity.this.showSearchDialog();
                }
                // Clears the flag set by handleResult and rebinds at selectedPosition.
                if (artItem.isRecentlyDownloaded()) {
                    artItem.setRecentlyDownloaded(false);
                    notifyItemChanged(BackgroundsDownloadActivity.this.selectedPosition);
                }
            }
            // Runs on every tap, including ones refused during a download, and appends the
            // one-based index, e.g. selectedPosition 12 gives the suffix 13.
            itemViewHolder.itemCard.setContentDescription(context.getResources().getString(StringRes.background_description) + (selectedPosition + 1));
        }
    }

    /**
     * For a successful result under REQUEST_CODE, the editor's list is added to downloadedItems
     * and matching items become local. Matching compares base names, the text before ".png" and
     * after the last "/", e.g. "dir/icons/item7.png" gives "item7". A match takes the returned
     * thumbnail, is marked offline and not to be downloaded, and its row rebinds; entries with a
     * null thumbnail are skipped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == -1 && requestCode == REQUEST_CODE && data != null) {
            ArrayList downItems = (ArrayList) data.getSerializableExtra("download_item_list");
            if (downItems != null && downItems.size() > 0) {
                downloadedItems.addAll(downItems);
            }

            //Set Items
            try {
                for (int i = 0; i < items.size(); i++) {
                    if (((ArtItem) items.get(i)).getThumbnail() != null) {
                        String item_url = ((ArtItem) items.get(i)).getThumbnail();
                        if (item_url != null) {
                            item_url = item_url.split(".png")[0];
                            item_url = item_url.substring(item_url.lastIndexOf("/") + 1);
                            if (downItems != null) {
                                for (int j = 0; j < downItems.size(); j++) {
                                    String itemUrl = ((ArtItem) downItems.get(j)).getThumbnail();
                                    itemUrl = itemUrl.split(".png")[0];
                                    itemUrl = itemUrl.substring(itemUrl.lastIndexOf("/") + 1);
                                    if (item_url.equals(itemUrl)) {
                                        String updateUrl = ((ArtItem) downItems.get(j)).getThumbnail();
                                        ((ArtItem) items.get(i)).setThumbnail(updateUrl);
                                        ((ArtItem) items.get(i)).setPath("offline");
                                        ((ArtItem) items.get(i)).setZipUrl("offline");
                                        ((ArtItem) items.get(i)).setDownloadRequired(false);
                                        adapter.notifyItemChanged(i);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
        // Request code 2306 is handled on its own without checking resultCode: online dismisses
        // permissionDialog if it is showing, offline shows it.
        if (requestCode == 2306) {
            if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
                if (permissionDialog != null && permissionDialog.isShowing()) {
                    permissionDialog.dismiss();
                }
            } else {
                if (permissionDialog != null && !permissionDialog.isShowing()) {
                    permissionDialog.show();
                }
            }
        }
    }

    /**
     * These listener callbacks, through onRotateUp, have empty bodies, so touch, scale, rotate,
     * delete and edit events do nothing on this screen.
     */
    @Override
    public void onTouchDown(View view) {

    }

    @Override
    public void onTouchMove(View view) {

    }

    @Override
    public void onTouchUp(View view) {

    }

    @Override
    public void onDelete(View view) {

    }

    public void onEdit(View view) {

    }

    @Override
    public void onScaleDown(View view) {

    }

    @Override
    public void onScaleMove(View view) {

    }

    @Override
    public void onScaleUp(View view) {

    }

    @Override
    public void onRotateDown(View view) {

    }

    @Override
    public void onRotateMove(View view) {

    }

    @Override
    public void onRotateUp(View view) {

    }

    /**
     * When anything was downloaded here or reported back by the editor, finishes with RESULT_OK
     * and the list under "download_item_list"; otherwise it goes through the default back handling
     * and finishes.
     */
    @Override
    public void onBackPressed() {
        try {
            if (downloadedItems != null && downloadedItems.size() > 0) {
                Intent intent = new Intent();
                intent.putExtra("download_item_list", downloadedItems);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                super.onBackPressed();
                finish();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Binds the views and starts the shimmer, then prepares the ad frame sizes and the empty
     * downloadedItems list before posting loadItemsSafe. Posting to the recycler defers the list
     * build to a later message on the main thread, after onCreate returns; setupAdBanner then
     * sizes the banner container.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(LayoutIds.activity_backgrounds_download);
            adContainer = findViewById(ViewIds.banner_container);
            adLoader = NameArtApplication.getInstance().getAdsManager().getAdLoader();
            searchButton = findViewById(ViewIds.back_button);
            shimmerLayout = findViewById(ViewIds.shimmer_layout);
            recyclerView = findViewById(ViewIds.recycler_view);
            recyclerView.setVisibility(View.GONE);
            shimmerLayout.startShimmer();
            adLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(100.0F, getApplicationContext()));
            bigAdLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(270.0F, getApplicationContext()));
            // Margins of 5 dp left, 20 dp top, 15 dp right and 20 dp bottom around the large ad.
            bigAdLayoutParams.setMargins(dpToPx(5.0F, getApplicationContext()), dpToPx(20.0F, getApplicationContext()), dpToPx(15.0F, getApplicationContext()), dpToPx(20.0F, getApplicationContext()));
            downloadedItems = new ArrayList();

            recyclerView.post(() -> loadItemsSafe());

            setupAdBanner();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Destroys the native ad kept by onAdLoaded2 and the banner AdView, empties the banner
     * container and drops the other ad references.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (adNative != null) {
                adNative.destroy();
                adNative = null;
            }
            if (nativeAdView != null) {
                nativeAdView = null;
            }
            if (nativeAd != null) {
                nativeAd = null;
            }
            if (adLoader != null) {
                adLoader = null;
            }
            if (adContainer != null) {
                adContainer.removeAllViews();
            }

            if (adView != null) {
                adView.destroy();
                adView = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBack(boolean data) {
        clearSearchFocus();
    }

    /**
     * Holder for the ad row; adFrame receives the inflated native ad view on each bind.
     */
    private static class AdViewHolder extends RecyclerView.ViewHolder {
        private final FrameLayout adFrame;

        public AdViewHolder(View paramView) {
            super(paramView);
            this.adFrame = paramView.findViewById(ViewIds.ad_frame);
        }
    }

}

package com.velradex.name.art.photo.editor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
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
import com.bumptech.glide.RequestBuilder;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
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

import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import ads.AdLoader;
import views.FontPickerDialog;
import imaging.BitmapLoader;
import app.network.ContentServer;
import app.network.NetworkUtils;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Objects;

public class SmokeArtBackgroundsDownloadActivity extends BaseActivity implements FontPickerDialog.ItemListener, EditTextBackEvent.BackListener, Serializable {

    /**
     * Rows bound by SmokeItemAdapter: bundled items first, then one row per catalogue index, plus
     * an ad entry inserted at nativeAdPosition. From that index on, each adapter position is one
     * greater than the matching catalogue position.
     */
    private final ArrayList items = new ArrayList();
    /**
     * These arrays are filled together in buildItemList and are parallel: index i in each refers
     * to the same catalogue entry. fontNames holds icon URLs, fontFileNames font URLs, fontPaths
     * background URLs, fontUrls foreground URLs and fontResIds bundled drawable ids.
     */
    private String[] fontNames;
    private String[] fontFileNames;
    private String[] fontPaths;
    private String[] fontUrls;
    private Integer[] fontResIds;
    /**
     * Local folders under the app storage path, created in buildItemList. DownloadTask writes the
     * foreground PNGs to foregroundDir, thumbnails to iconDir, backgrounds to smokeDir and fonts
     * to cacheDir.
     */
    private File foregroundDir;
    String smokePath;
    String iconsPath;
    private ImageButton backButton;
    private File iconDir;
    private File smokeDir;
    /**
     * Paths handed to SmokeArtActivity by openEditor. They are set either in onItemClicked for
     * items already on disk or in DownloadTask.onPostExecute after a download.
     */
    private String downloadForegroundImage;
    private File foregroundFile;
    /**
     * Results of the latest download. downloadedFile is the font, whether cached or freshly
     * written; the field downloadedIconFile is the background saved in smokeDir; foregroundFile is
     * null when the item has no foreground.
     */
    private File downloadedFile;
    private File downloadedIconFile;
    /**
     * Holds the single loadItems subscription; it is created in the constructor.
     */
    private final CompositeDisposable disposables;
    String downloadImage;
    private String downloadFont;
    private String appName;
    private String[] offlineFiles;
    private FrameLayout adContainer;
    private AdView bannerAdView;
    /**
     * Last non-empty text typed in the search dialog. It stays null until the user types, and
     * onClearSearch sets it back to null. onSearchConfirm refuses to continue while it is null.
     */
    private String finalName;
    private Dialog permissionDialog;
    private EditTextBackEvent searchEditText;
    private String searchText;
    /**
     * Set by startDownload when the item's font is already in cacheDir, so DownloadTask skips the
     * font request. It is reset to false after a successful download.
     */
    private boolean fileExists;
    private File cacheDir;
    private RecyclerView recyclerView;
    NativeAd loadedNativeAd;
    private SmokeItemAdapter adapter;
    /**
     * Request code for SmokeArtActivity; openEditor and onActivityResult use the same literal
     * 2309.
     */
    private final int requestCode = 2309;
    private ShimmerFrameLayout shimmerLayout;
    private Dialog searchDialog;
    private CardView searchContainer;
    private CardView searchButtonCard;
    private CardView clearCard;
    private AppCompatImageView clearButton;
    /**
     * ArtItems that now exist locally. They come from this screen's downloads and from the
     * editor's result, and onBackPressed returns them to the caller under "download_item_list".
     */
    ArrayList downloadedItems = new ArrayList();
    private RelativeLayout.LayoutParams smallAdParams;
    private RelativeLayout.LayoutParams largeAdParams;
    /**
     * True from DownloadTask.onPreExecute until onPostExecute. While it is set, any tap only shows
     * a toast, so at most one download runs at a time.
     */
    private boolean downloading;
    private CardView progressCard;
    /**
     * Index of the ad entry in items. The adapter uses it to choose the view type, and
     * onItemClicked subtracts one from positions at or beyond it.
     */
    private int nativeAdPosition = 12;
    /**
     * Catalogue index of the tapped row with the ad row excluded, passed to the editor as
     * "position".
     */
    int selectedPosition;
    private AdLoader adHelper;
    NativeAd defaultNativeAd;
    private NativeAdView nativeAdView;

    /**
     * The final disposables field must be assigned here, before any call to loadItems.
     */
    public SmokeArtBackgroundsDownloadActivity() {
        this.disposables = new CompositeDisposable();
    }

    /**
     * Moving focus onto the container lets the edit text give it up. toggleSoftInput flips the
     * keyboard's state, so both callers only reach this when the field has focus or a visible
     * cursor, which is the state showSearchDialog leaves it in.
     */
    private void hideSearchKeyboard() {
        try {
            searchContainer.setFocusable(true);
            searchContainer.setFocusableInTouchMode(true);
            searchEditText.clearFocus();
            searchEditText.setCursorVisible(false);
            toggleKeyboard();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clearing the text fires onTextChanged with an empty string, and that leaves finalName at its
     * earlier value. The container is made unfocusable so the edit text keeps focus. The keyboard
     * request is posted 400 ms ahead, so it runs after searchDialog.show below. searchDialog
     * exists only after loadItems has completed.
     */
    private void showSearchDialog() {
        try {
            searchEditText.requestFocus();
            if (searchEditText.getText() != null)
                searchEditText.getText().clear();
            searchEditText.setCursorVisible(true);
            searchContainer.setFocusable(false);
            searchContainer.setFocusableInTouchMode(false);
            showKeyboardDelayed();
        } catch (Exception e) {
            e.printStackTrace();
        }
        searchDialog.show();
    }

    /**
     * Observable.just("") emits once. map runs buildItemList on an IO thread, and the observer
     * callbacks run on the main thread. onNext ignores the value, so all of the UI setup happens
     * in onComplete.
     */
    private void loadItems() {
        try {
            disposables.add((Disposable) createSource()
                    .map(o ->
                            buildItemList((String) o))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver() {
                        @Override
                        public void onComplete() {
                            try {
                                // When offline, no request is made, and the ad row keeps whatever
                                // buildItemList took from adHelper, or null, which binds as the
                                // small placeholder.
                                if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
                                    loadNativeAd();
                                }

                                // Only the window is configured here. onActivityResult shows or
                                // dismisses this dialog for request code 2306.
                                permissionDialog = new Dialog(SmokeArtBackgroundsDownloadActivity.this);
                                permissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                permissionDialog.setCancelable(true);
                                permissionDialog.setCanceledOnTouchOutside(true);

                                searchDialog = new Dialog(SmokeArtBackgroundsDownloadActivity.this);
                                searchDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                searchDialog.setContentView(LayoutIds.nameDialog);
                                // setCancelable(false) turns off the default back handling. The
                                // key listener below then cancels the dialog itself on the back
                                // key, while touches outside the dialog still do nothing.
                                searchDialog.setCancelable(false);
                                searchDialog.setOnKeyListener((dialog, keyCode, event) -> onDialogKey(dialog, keyCode, event));
                                // The transparent window background leaves only the inflated
                                // layout visible, centred on the screen.
                                Objects.requireNonNull(searchDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                searchDialog.getWindow().setGravity(Gravity.CENTER);

                                searchEditText = (EditTextBackEvent) searchDialog.findViewById(ViewIds.nameEditText);
                                searchContainer = (CardView) searchDialog.findViewById(ViewIds.nameInputContainer);
                                searchButtonCard = (CardView) searchDialog.findViewById(ViewIds.doneButton);
                                clearCard = (CardView) searchDialog.findViewById(ViewIds.cancelButton);
                                clearButton = (AppCompatImageView) searchDialog.findViewById(ViewIds.closeButton);

                                // Registers this activity as the field's BackListener, so onBack
                                // clears focus when back is pressed inside the field.
                                searchEditText.setKeyEvent(SmokeArtBackgroundsDownloadActivity.this);
                                searchEditText.setCursorVisible(false);

                                searchEditText.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                        // searchText follows every edit, including an empty one,
                                        // while finalName is only replaced by non-empty text. For
                                        // example, typing "Ann" and then deleting it leaves
                                        // searchText "" but finalName "Ann".
                                        searchText = Objects.requireNonNull(searchEditText.getText()).toString();
                                        try {
                                            if (!TextUtils.isEmpty(searchText)) {
                                                finalName = searchText;
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {

                                    }
                                });

                                searchButtonCard.setOnClickListener(view -> {
                                    onSearchConfirm(view);
                                });

                                // Does the same as onClearSearch, but leaves finalName as it is.
                                clearButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            if (searchDialog.isShowing()) {
                                                searchDialog.dismiss();
                                            }
                                            if (searchEditText.hasFocus() || searchEditText.isCursorVisible()) {
                                                hideSearchKeyboard();
                                            }
                                            searchEditText.setText("");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });

                                clearCard.setOnClickListener(view -> {
                                    onClearSearch(view);
                                });

                                backButton.setOnClickListener(view -> {
                                    onBackClick(view);
                                });

                                // Showing the grid is delayed by 1000 ms on the main looper, so
                                // the shimmer stays up for at least that long after the list is
                                // built.
                                Handler handler = new Handler(Looper.getMainLooper());

                                handler.postDelayed(() -> {
                                    finishSetup();
                                }, 1000);

                            } catch (Resources.NotFoundException e) {
                                e.printStackTrace();
                            }
                        }

                        private void onBackClick(View view) {
                            try {
                                onBackPressed();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Dismisses the dialog, hides the keyboard if it was opened, and clears
                        // both the text and finalName, so a later confirm shows the enter-name
                        // toast.
                        private void onClearSearch(View view) {
                            try {
                                if (searchDialog.isShowing()) {
                                    searchDialog.dismiss();
                                }
                                if (searchEditText.hasFocus() || searchEditText.isCursorVisible()) {
                                    hideSearchKeyboard();
                                }
                                searchEditText.setText("");
                                finalName = null;

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Both checks must pass. finalName must have been set at some point, and
                        // the current text must not be blank. In the "Ann" example above,
                        // finalName is "Ann" but the trimmed searchText has length 0, so the toast
                        // is shown and the editor is not opened.
                        private void onSearchConfirm(View view) {
                            try {
                                if (finalName != null) {

                                    if ((searchText.trim().length() == 0)) {
                                        Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.enterName), Toast.LENGTH_SHORT).show();

                                    } else {
                                        if (searchDialog.isShowing()) {
                                            searchDialog.dismiss();
                                        }
                                        // openEditor runs only in the callback passed to
                                        // showInterstitialAd, so the editor opens after the ad
                                        // step finishes.
                                        NameArtApplication.getInstance().getAdsManager().showInterstitialAd(() -> {
                                            openEditor();
                                        }, 1);
                                    }

                                } else {

                                    Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.enterName), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Every extra comes from the shared fields set just before the dialog was
                        // shown. The result returns through onActivityResult under request code
                        // 2309.
                        private void openEditor() {
                            try {
                                Intent intent = new Intent(getApplicationContext(), SmokeArtActivity.class);
                                intent.putExtra("position", selectedPosition);
                                intent.putExtra("downloadImage", downloadImage);
                                intent.putExtra("downloadForeGroundImage", downloadForegroundImage);
                                intent.putExtra("final_name", finalName);
                                intent.putExtra("download_font", downloadFont);

                                startActivityForResult(intent, 2309);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // The adapter was created at the end of buildItemList. The grid is made
                        // visible and the banner requested before the adapter and its two-span
                        // layout manager are attached.
                        private void finishSetup() {
                            try {
                                showRecyclerView();
                                loadBannerAd();
                                setupRecyclerView();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        private boolean onDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                searchDialog.cancel();
                                return true;
                            } else {
                                return false;
                            }
                        }

                        // buildItemList catches its own exceptions and always returns a string, so
                        // the map step does not raise an error for this stream.
                        @Override
                        public void onError(Throwable throwable) {

                        }

                        @Override
                        public void onNext(Object o) {
                            result((String) o);
                        }

                        @Override
                        protected void onStart() {
                            super.onStart();
                        }

                        public void result(String result) {

                        }
                    }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the IO thread and always returns "". Its effects are the field changes: ad layout
     * params, catalogue arrays, created folders, the rebuilt items list and a new adapter. A
     * failure in the inner block is printed and the ad entry and adapter are still added.
     */
    private String buildItemList(String o) {

        try {
            // Ad row sizes: 100 dp high when no native ad is bound, 270 dp with margins when one
            // is.
            smallAdParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    dpToPx(100, getApplicationContext())
            );
            largeAdParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    dpToPx(270, getApplicationContext())
            );
            largeAdParams.setMargins(dpToPx(5, getApplicationContext()), dpToPx(20, getApplicationContext()), dpToPx(15, getApplicationContext()), dpToPx(20, getApplicationContext()));

            // Takes the AdLoader's current native ad for the ad entry before loadNativeAd has
            // returned anything; it may be null.
            if (adHelper != null) {
                defaultNativeAd = adHelper.getNativeAd();
            }

            try {
                appName = "NameArt";
                fontResIds = EditorConfig.logoTabIcons;
                fontNames = AssetCatalog.smokeArtIconUrls;
                fontFileNames = AssetCatalog.nameArtFontUrlsAlt;
                fontPaths = AssetCatalog.smokeArtBgUrls;
                fontUrls = AssetCatalog.smokeArtForegroundUrls;

                // Each folder sits under the storage path and EditorConfig.appName. The leading
                // dot in each folder name follows the Unix hidden-file convention.
                iconsPath = EditorConfig.getStoragePath(getApplicationContext()) + "/" + EditorConfig.appName + "/" + ".nameArtSmokeIcons";
                String cachePath = EditorConfig.getStoragePath(getApplicationContext()) + "/" + EditorConfig.appName + "/" + ".nameArtPresetFonts";
                smokePath = EditorConfig.getStoragePath(getApplicationContext()) + "/" + EditorConfig.appName + "/" + ".nameArtSmoke";
                foregroundDir = new File(EditorConfig.getStoragePath(getApplicationContext()) + "/" + EditorConfig.appName + "/" + ".nameArtSmokeFg");

                iconDir = new File(iconsPath);

                if (!foregroundDir.exists())
                    foregroundDir.mkdirs();
                if (!iconDir.exists())
                    iconDir.mkdirs();
                smokeDir = new File(smokePath);
                if (!smokeDir.exists())
                    smokeDir.mkdirs();
                cacheDir = new File(cachePath);
                if (!cacheDir.exists())
                    cacheDir.mkdirs();

                // get all offline files and list it when icons are called
                offlineFiles = iconDir.list((dir, filename) -> isPngFile(dir, filename));
                items.clear();

                // Bundled entries store the drawable id as text, which onBindViewHolder recognises
                // because it has no "/". Font names are numbered from 1: index 0 gets
                // "designfont1.otf".
                for (int i = 0; i < fontResIds.length; i++) {
                    ArtItem item = new ArtItem();
                    item.setThumbnail(String.valueOf(fontResIds[i]));
                    item.setFontPath("designfont" + (i + 1) + ".otf");
                    item.setCategory(appName);
                    item.setPath("offline");
                    item.setZipUrl("offline");
                    item.setDownloadRequired(false);
                    items.add(item);
                }

                if (offlineFiles != null && offlineFiles.length != 0) {
                    boolean fileFound = false;
                    for (int i = 0; i < fontNames.length; i++) {
                        for (String f : offlineFiles) {
                            // The seventh "/"-separated segment of the icon URL is checked with
                            // endsWith against each local PNG name. A local name that is only a
                            // suffix of that segment also counts as a match.
                            if (fontNames[i].split("/")[6].endsWith(f)) {
                                fileFound = true;
                                ArtItem item = new ArtItem();
                                item.setThumbnail(iconDir.getAbsolutePath() + "/" + f);
                                String er = fontPaths[i];
                                String[] splitPath = er.split("/");
                                String fontLocalDir = smokeDir.getAbsolutePath() + "/" + splitPath[6];
                                File fontFile = new File(fontLocalDir);
                                // The item becomes local only if its background file is also in
                                // smokeDir. The foreground path is set only when that file exists;
                                // otherwise zipUrl keeps the ArtItem default.
                                if (fontFile.exists()) {
                                    item.setPath(fontLocalDir);

                                    if (foregroundDir != null && fontUrls != null && fontUrls.length > 0 && fontUrls[i].contains("https")) {
                                        String urlLocalDir = fontUrls[i];
                                        String[] splitUrlPath = urlLocalDir.split("/");
                                        String foregroundFileName = splitUrlPath[6];
                                        String foregroundFilePath = foregroundDir.getAbsolutePath() + "/" + foregroundFileName;
                                        File foregroundFileTest = new File(foregroundFilePath);
                                        if (foregroundFileTest.exists()) {
                                            item.setZipUrl(foregroundFilePath);
                                        }

                                    }

                                    item.setCategory(appName);
                                    item.setFontPath(fontFileNames[i]);
                                    item.setDownloadRequired(false);
                                    items.add(item);
                                } else {
                                    ArtItem offlineItem = new ArtItem();
                                    offlineItem.setThumbnail(fontNames[i]);
                                    offlineItem.setFontPath(fontFileNames[i]);
                                    offlineItem.setCategory(appName);
                                    offlineItem.setPath(fontPaths[i]);
                                    if (fontUrls != null && fontUrls.length > 0 && fontUrls[i].contains("https")) {
                                        offlineItem.setZipUrl(fontUrls[i]);
                                    }
                                    offlineItem.setDownloadRequired(true);
                                    items.add(offlineItem);
                                }
                                // The first local file that matches ends the inner scan for this
                                // catalogue index.
                                break;
                            }
                        }
                        // No local icon matched index i, so a remote, download-required entry is
                        // added. The flag is cleared below for the next index.
                        if (!fileFound) {
                            ArtItem item = new ArtItem();
                            item.setThumbnail(fontNames[i]);
                            item.setFontPath(fontFileNames[i]);
                            item.setCategory(appName);
                            item.setPath(fontPaths[i]);
                            if (fontUrls != null && fontUrls.length > 0 && fontUrls[i].contains("https")) {
                                item.setZipUrl(fontUrls[i]);
                            }
                            item.setDownloadRequired(true);
                            items.add(item);
                        }
                        fileFound = false;
                    }
                } else {
                    // With no local icons at all, every catalogue entry is remote.
                    for (int i = 0; i < fontNames.length; i++) {
                        ArtItem item = new ArtItem();
                        item.setThumbnail(fontNames[i]);
                        item.setFontPath(fontFileNames[i]);
                        item.setCategory(appName);
                        item.setPath(fontPaths[i]);
                        if (fontUrls != null && fontUrls.length > 0 && fontUrls[i].contains("https")) {
                            item.setZipUrl(fontUrls[i]);
                        }
                        item.setDownloadRequired(true);
                        items.add(item);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        try {
            ArtItem item = new ArtItem();
            item.setNativeAd(defaultNativeAd);
            // The ad entry has only a native ad and no thumbnail. The adapter identifies it by
            // position, and onActivityResult skips it because its thumbnail is null.
            items.add(nativeAdPosition, item);
            adapter = new SmokeItemAdapter();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Emits a single empty string and then completes, which is what drives loadItems once.
     */
    private static Observable createSource() {
        return Observable.just("");
    }


    /**
     * Only the name suffix is checked; the directory argument is not used.
     */
    private static boolean isPngFile(File dir, String name) {
        return name.endsWith(".png");
    }

    private void loadData() {
        try {
            loadItems();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An ad that arrives while the activity is finishing, destroyed or changing configuration is
     * destroyed at once instead of being attached. Otherwise it replaces the ad on the ad entry,
     * and only that row is rebound.
     */
    private void onNativeAdLoaded(NativeAd ad) {
        try {
            if (isDestroyed() || isFinishing() || isChangingConfigurations()) {
                ad.destroy();
                return;
            }
            loadedNativeAd = ad;
            ((ArtItem) items.get(nativeAdPosition)).setNativeAd(loadedNativeAd);
            adapter.notifyItemChanged(nativeAdPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the keyboard for searchEditText when the input method service is available.
     */
    private void showSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            android.view.View view = searchEditText;
            imm.showSoftInput(view, 0);
        }
    }


    /**
     * The ads manager calls onNativeAdLoaded with the loaded ad; the ad unit id comes from string
     * resources.
     */
    private void loadNativeAd() {
        try {
            // Load the NativeAd
            NameArtApplication.getInstance().getAdsManager().loadNativeAd(
                    getString(StringRes.nativeAdUnitId),
                    nativeAd -> onNativeAdLoaded(nativeAd)
            );

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from onBack. It removes focus and the cursor but leaves the dialog and its text in
     * place.
     */
    private void clearSearchFocus() {
        try {
            if (searchEditText.hasFocus() || searchEditText.isCursorVisible()) {
                if (searchEditText != null) {
                    searchEditText.clearFocus();
                    searchEditText.setCursorVisible(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reserves the banner's pixel height in the container before any banner is loaded. When the
     * ads manager gives no size, the container is left as laid out.
     */
    private void setupAdContainer() {
        AdSize adSize = NameArtApplication.getInstance().getAdsManager().getBannerAdSize();
        if (adSize != null) {
            ViewGroup.LayoutParams params = adContainer.getLayoutParams();
            params.height = NameArtApplication.getInstance().getAdsManager().getBannerAdSize().getHeightInPixels(getApplicationContext());
            adContainer.setLayoutParams(params);
            adContainer.setBackgroundColor(getResources().getColor(
                    ColorRes.bannerBackground));
        }
    }

    /**
     * The 400 ms delay puts showSoftKeyboard after the dialog has been shown by showSearchDialog.
     * A failure while posting is rethrown, not printed.
     */
    private void showKeyboardDelayed() {
        try {
            searchEditText.postDelayed(() -> showSoftKeyboard(), 400);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * When offline, the container is hidden and no AdView is created. Otherwise the work is posted
     * to the container's message queue, and a null banner size also hides it.
     */
    private void loadBannerAd() {

        if (!NetworkUtils.isNetworkConnected(getApplicationContext())) {
            adContainer.setVisibility(View.GONE);
            return;
        }

        adContainer.post(new Runnable() {
            @Override
            public void run() {
                AdSize adSize = NameArtApplication.getInstance().getAdsManager().getBannerAdSize();

                if (adSize != null) {
                    bannerAdView = new com.google.android.gms.ads.AdView(SmokeArtBackgroundsDownloadActivity.this);
                    bannerAdView.setAdUnitId(getString(StringRes.bannerAdUnitId));
                    bannerAdView.setAdSize(NameArtApplication.getInstance().getAdsManager().getBannerAdSize());
                    bannerAdView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

                    bannerAdView.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            // Code to be executed when an ad finishes loading.
                            super.onAdLoaded();
                            // A banner that loads after the activity has started closing is not
                            // added to the layout.
                            if (!isFinishing() && !isChangingConfigurations() && !isDestroyed()) {
                                adContainer.removeAllViews();
                                // The view is added while hidden and then made visible as the
                                // slide-up animation starts from offset 0.
                                bannerAdView.setVisibility(View.GONE);
                                adContainer.addView(bannerAdView);
                                Animation slideUpAnim = AnimationUtils.loadAnimation(getBaseContext(), AnimRes.slideUp);
                                slideUpAnim.setStartOffset(0);
                                bannerAdView.startAnimation(slideUpAnim);
                                bannerAdView.setVisibility(View.VISIBLE);
                            }
                        }
                    });

                    // Request a collapsible banner anchored at the bottom.
                    Bundle extras = new Bundle();
                    // The "collapsible" extra with value "bottom" is passed to the AdMob adapter
                    // in the request's network extras.
                    extras.putString("collapsible", "bottom");
                    AdRequest adRequest =
                            new AdRequest.Builder()
                                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                                    .build();

                    bannerAdView.loadAd(adRequest);
                } else {
                    adContainer.setVisibility(View.GONE);
                }
            }
        });

    }


    /**
     * The grid stays hidden behind the shimmer until finishSetup. adHelper is read before loadData
     * so that buildItemList can take its native ad. Posting loadData to the RecyclerView runs it
     * from the main thread's queue after onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(LayoutIds.smokeBackgroundsActivity);
            adContainer = (FrameLayout) findViewById(ViewIds.bannerContainer);
            adHelper = NameArtApplication.getInstance().getAdsManager().getAdLoader();
            backButton = (ImageButton) findViewById(ViewIds.backButton);
            shimmerLayout = (ShimmerFrameLayout) findViewById(ViewIds.shimmerLayout);
            recyclerView = (RecyclerView) findViewById(ViewIds.recyclerView);
            recyclerView.setVisibility(View.GONE);
            shimmerLayout.startShimmer();

            recyclerView = (RecyclerView) findViewById(ViewIds.recyclerView);
            recyclerView.post(() -> {
                loadData();
            });
            setupAdContainer();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only an OK result for 2309 that carries an item list is merged. Rows are matched by file
     * name, which is the thumbnail text before the first ".png" and after the last "/". For
     * example, "/a/icons/smoke7.png" on both sides gives "smoke7", and that row is switched to the
     * returned local paths.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 2309 && data != null) {
                // The list is also added to downloadedItems, so onBackPressed passes the editor's
                // downloads on to this screen's caller.
                ArrayList<ArtItem> resId = (ArrayList<ArtItem>) data.getSerializableExtra("download_item_list");
                if (resId != null && resId.size() > 0) {
                    downloadedItems.addAll(resId);
                }

                try {
                    // Get downloadedItems list
                    if (resId != null && resId.size() > 0) {
                        // Loop through existing items
                        for (int i = 0; i < items.size(); i++) {

                            String d1 = ((ArtItem) items.get(i)).getThumbnail();
                            // Entries with a null thumbnail, such as the ad entry, are skipped.
                            if (d1 != null) {
                                String d2 = d1.split(".png")[0];
                                String fileName1 = d2.substring(d2.lastIndexOf("/") + 1);

                                // Compare with each downloaded item
                                for (int j = 0; j < resId.size(); j++) {
                                    String path = resId.get(j).getThumbnail();
                                    String assetPath = resId.get(j).getPath();
                                    String foregroundPath = resId.get(j).getZipUrl();
                                    String p1 = path.split(".png")[0];
                                    String fileName2 = p1.substring(p1.lastIndexOf("/") + 1);
                                    if (fileName1.equals(fileName2)) {
                                        // Update item if the file names match
                                        ((ArtItem) items.get(i)).setThumbnail(path);
                                        ((ArtItem) items.get(i)).setFontPath("offline");
                                        ((ArtItem) items.get(i)).setPath(assetPath);
                                        if (foregroundPath != null) {
                                            ((ArtItem) items.get(i)).setZipUrl(foregroundPath);
                                        } else {
                                            ((ArtItem) items.get(i)).setZipUrl(null);
                                        }
                                        ((ArtItem) items.get(i)).setDownloadRequired(false);
                                        adapter.notifyItemChanged(i);
                                    }
                                }
                            }
                            // if downloadedItems size is zero, no need to update
                            if (resId.size() == 0) {
                                break;
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Checked regardless of resultCode: the permission dialog is dismissed when the network is
        // connected and shown when it is not.
        if (requestCode == 2306) {
            boolean gmsAvailable = NetworkUtils.isNetworkConnected(getApplicationContext());
            // dismiss the dialog once the network is available, show it otherwise
            if (gmsAvailable) {
                if (permissionDialog != null) {
                    if (permissionDialog.isShowing()) {
                        permissionDialog.dismiss();
                    }
                }
            } else {
                if (permissionDialog != null) {
                    if (!permissionDialog.isShowing()) {
                        permissionDialog.show();
                    }
                }
            }

        }
    }


    /**
     * When anything was downloaded, the list is returned as the result with RESULT_OK. Otherwise
     * the default back handling runs, and finish is then called as well.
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The empty callbacks from here to onTouchMove have no effect on this screen.
     */
    @Override
    public void onRotateUp(View view) {

    }

    @Override
    public void onRotateDown(View view) {

    }

    @Override
    public void onRotateMove(View view) {

    }

    @Override
    public void onScaleUp(View view) {

    }

    @Override
    public void onScaleDown(View view) {

    }

    @Override
    public void onScaleMove(View view) {

    }

    public void onEdit(View view) {

    }

    @Override
    public void onDelete(View view) {

    }

    @Override
    public void onTouchUp(View view) {

    }

    @Override
    public void onTouchDown(View view) {

    }

    @Override
    public void onTouchMove(View view) {

    }

    /**
     * Reached through the BackListener registered on searchEditText in loadItems.
     */
    @Override
    public void onBack(boolean backPress) {
        clearSearchFocus();
    }

    /**
     * The native ad from onNativeAdLoaded and the banner are destroyed. For defaultNativeAd and
     * adHelper only the references are dropped.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            if (loadedNativeAd != null) {
                loadedNativeAd.destroy();
                loadedNativeAd = null;
            }
            if (nativeAdView != null) {
                nativeAdView = null;
            }
            if (defaultNativeAd != null) {
                defaultNativeAd = null;
            }
            if (adHelper != null) {
                adHelper = null;
            }
            if (adContainer != null) {
                adContainer.removeAllViews();
            }
            if (bannerAdView != null) {
                bannerAdView.destroy();
                bannerAdView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Swaps the shimmer for the grid and shows the banner container. The scroll listener only
     * calls the base methods.
     */
    private void showRecyclerView() {
        try {
            recyclerView.setVisibility(View.VISIBLE);
            shimmerLayout.stopShimmer();
            shimmerLayout.setVisibility(View.GONE);
            adContainer.setVisibility(View.VISIBLE);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }


            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Regular items take one of the two columns and the ad row takes both. For example, positions
     * 0 to 11 fill six rows, position 12 gets a full row of its own, and pairing resumes at 13.
     * getItemViewType returns only 0 or 1, so the default branch is not reached.
     */
    private void setupRecyclerView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (adapter.getItemViewType(position)) {
                    case 0:
                        return 1; // item, one span
                    case 1:
                        return 2; // native ad, full span
                    default:
                        return -1; // should never be reached
                }
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Flips the keyboard between shown and hidden; hideSearchKeyboard uses it to close the
     * keyboard.
     */
    private void toggleKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the outer items list directly, so changes to items must be followed by notify calls
     * such as those in onNativeAdLoaded and onActivityResult.
     */
    public class SmokeItemAdapter extends RecyclerView.Adapter {

        SmokeItemAdapter() {
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * The view type depends only on the position: 1 is the native-ad row and 0 is an item.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == nativeAdPosition) return 1;
            else return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 1) {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(LayoutIds.adItem, parent, false);
                return new AdViewHolder(itemView);
            } else {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(LayoutIds.smokeItem, parent, false);
                return new ItemViewHolder(itemView);
            }
        }

        /**
         * The ad row inflates a new native-ad layout on every bind. With an ad, it fills the
         * layout and uses the 270 dp params; without one, it keeps the frame empty at 100 dp. This
         * also stores the row's ad in defaultNativeAd.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final int pos = holder.getAdapterPosition();
            int dataItem = getItemViewType(pos);

            if (dataItem == 1) {
                try {
                    LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
                    AdViewHolder adHolder = (AdViewHolder) holder;
                    View root = inflater.inflate(LayoutIds.nativeAdLayout, null);
                    nativeAdView = (NativeAdView) root.findViewById(ViewIds.nativeAdView);
                    try {
                        defaultNativeAd = ((((ArtItem) items.get(pos)).getNativeAd()));
                    } catch (ClassCastException e) {
                        e.printStackTrace();
                    }
                    if (defaultNativeAd != null) {
                        try {
                            NameArtApplication.getInstance().getAdsManager().populateNativeAdView(defaultNativeAd, nativeAdView);
                            adHolder.adFrame.removeAllViews();
                            if (root.getParent() != null) {
                                ((ViewGroup) root.getParent()).removeView(root);
                            }
                            adHolder.adFrame.addView(root);
                            adHolder.adFrame.setLayoutParams(largeAdParams);
                            adHolder.adFrame.invalidate();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        adHolder.adFrame.setLayoutParams(smallAdParams);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ItemViewHolder itemHolder = (ItemViewHolder) holder;
                final ArtItem item = (ArtItem) items.get(pos);

                // A thumbnail with no "/" is a bundled drawable id and is parsed as an int. URLs
                // and absolute local paths both go through ContentServer.url.
                String assetPath = item.getThumbnail();
                if (!assetPath.contains("/")) {
                    ((RequestBuilder) Glide.with(getApplicationContext()).load(Integer.parseInt(assetPath)).placeholder(ColorRes.placeholder)).into(itemHolder.imageView);
                } else {
                    ((RequestBuilder) Glide.with(getApplicationContext()).load(ContentServer.url(assetPath)).placeholder(ColorRes.placeholder)).into(itemHolder.imageView);
                }
                itemHolder.imageCard.setOnClickListener(view -> {
                    onItemClicked(itemHolder, item, view);
                });
            }
        }

        /**
         * Converts the adapter position to a catalogue index: position 5 gives 5, and position 15
         * gives 14 because of the ad row at 12. Items that need a download start one if online.
         * Local items copy their paths into the shared fields and open the name dialog.
         */
        private void onItemClicked(ItemViewHolder itemHolder, ArtItem item, View view) {
            if (downloading) {
                Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.downloadInProgress), Toast.LENGTH_SHORT).show();
            } else {
                int position = itemHolder.getAdapterPosition();
                if (position < nativeAdPosition) {
                    selectedPosition = position;
                } else {
                    selectedPosition = position - 1;
                }

                if (item.isDownloadRequired()) {
                    if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
                        startDownload(item, position, itemHolder.frameCard);
                    } else {
                        Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.noInternet), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    downloadImage = item.getPath();
                    downloadForegroundImage = item.getZipUrl();
                    downloadFont = item.getFontPath();
                    showSearchDialog();
                }
                // The recently-downloaded mark set by onPostExecute is cleared on the next tap,
                // and that row is rebound.
                if (item.isRecentlyDownloaded()) {
                    item.setRecentlyDownloaded(false);
                    notifyItemChanged(selectedPosition);
                }
            }
            itemHolder.imageCard.setContentDescription(context.getResources().getString(StringRes.itemDescription) + (selectedPosition + 1));
        }


        class ItemViewHolder extends RecyclerView.ViewHolder {
            private final CardView frameCard;
            private final ImageView imageView;
            private final CardView imageCard;

            /**
             * Makes each card a square about half the screen wide. For example, at 1080 px width
             * and 420 dpi, 540 − 39 gives 501 px; the left margin is (int)(39 × −0.3) = −11 and
             * the top margin (int)(21 / 1.25) = 16.
             */
            ItemViewHolder(View view) {
                super(view);
                frameCard = (CardView) view.findViewById(ViewIds.progressCard);
                imageCard = (CardView) view.findViewById(ViewIds.imageCard);
                imageView = (ImageView) view.findViewById(ViewIds.imageView);

                int screenWidth = getResources().getDisplayMetrics().widthPixels / 2;
                int size = screenWidth - dpToPx(15, getApplicationContext());
                int margin = dpToPx(15, getApplicationContext());
                int paddingBottom = dpToPx(8, getApplicationContext());
                float aspectRatio = size * 600 / 600f;
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, (int) aspectRatio);

                layoutParams.setMargins((int) ((margin) * -0.3F), (int) ((paddingBottom) / 1.25F), 0, 0);
                imageCard.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Static holder: it only keeps the frame that onBindViewHolder fills with the native-ad
     * layout.
     */
    private static class AdViewHolder extends RecyclerView.ViewHolder {
        private final FrameLayout adFrame;

        public AdViewHolder(View view) {
            super(view);
            adFrame = (FrameLayout) view.findViewById(ViewIds.adFrame);
        }
    }

    /**
     * position is the tapped adapter position, which DownloadTask later passes to
     * notifyItemChanged. The scan compares the text after the last "/" of the item's font URL with
     * each cached file name. Each non-matching file sets fileExists to false until a match stops
     * the loop.
     */
    public void startDownload(ArtItem item, int position, CardView progressCard) {
        this.progressCard = progressCard;
        String fontUrl = item.getFontPath();
        String urlName = fontUrl.substring(fontUrl.lastIndexOf("/") + 1);
        // When the item's own font is in the cache, DownloadTask skips it and uses that file. If
        // the cache folder holds nothing, the previous value of fileExists is kept.
        for (File file : cacheDir.listFiles()) {
            String abs = file.getAbsolutePath();
            String fileName = abs.substring(abs.lastIndexOf("/") + 1);
            if (fileName.equals(urlName)) {
                fileExists = true;
                downloadedFile = file;
                break;
            } else {
                fileExists = false;
            }
        }
        // Remembers the tapped row's progress card for DownloadTask to show and hide.
        new DownloadTask(item, position).execute();
    }

    /**
     * Scales by densityDpi / 160 and truncates the result. For example, 15 dp at 420 dpi is 15 ×
     * 2.625 = 39.375, which gives 39.
     */
    public int dpToPx(float dp, Context context) {
        return (int) (dp * ((float) context.getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Downloads one item's files in the background and reports the saved icon path, or null on
     * failure. onPostExecute then points the item at the local files and opens the name dialog.
     */
    private class DownloadTask extends AsyncTask<String, Void, String> {
        private final ArtItem item;
        int position;

        DownloadTask(ArtItem item, int position) {
            this.item = item;
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            try {
                super.onPreExecute();
                // Set before any network work, so taps during the download are refused by
                // onItemClicked.
                downloading = true;
                progressCard.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            HttpURLConnection connection = null;
            InputStream in = null;
            FileOutputStream fontOut = null;
            File fontFile = null;
            try {
                // Create a URL object with the given URL
                URL url1 = new URL(ContentServer.url(item.getPath()));

                // Open a connection to the URL and cast it to an HttpURLConnection
                HttpURLConnection connection1 = (HttpURLConnection) url1.openConnection();

                // Connect to the URL to establish the connection
                connection1.connect();

                // When this is skipped, startDownload has pointed downloadedFile at the cached font.
                if (!fileExists) {
                    URL url = new URL(ContentServer.url(item.getFontPath()));
                    connection = (HttpURLConnection) url.openConnection();
                    connection.connect();
                    in = connection.getInputStream();
                    // The font is saved in cacheDir under the name after the last "/" of its URL.
                    // Any file of that name is deleted and rewritten, and fontFile records that
                    // this run created it.
                    downloadedFile = fontFile = new File(cacheDir, item.getFontPath().substring(item.getFontPath().lastIndexOf("/") + 1));

                    // Delete
                    if (downloadedFile != null && downloadedFile.exists()) {
                        downloadedFile.delete();
                    }

                    fontOut = new FileOutputStream(downloadedFile);

                    // Copies the stream in 1024-byte chunks until read returns -1.
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        fontOut.write(buf, 0, len);
                    }
                }

                URL urlIcon = new URL(ContentServer.url(item.getThumbnail()));
                // The local downloadedIconFile (the icon in iconDir) shadows the field. The field,
                // written through SmokeArtBackgroundsDownloadActivity.this, is the background in
                // smokeDir, and onPostExecute uses it as the item's path.
                Bitmap iconBitmap = BitmapLoader.decodeStream(urlIcon.openStream(), item.getThumbnail());
                File downloadedIconFile = new File(iconDir, item.getThumbnail().substring(item.getThumbnail().lastIndexOf("/") + 1));

                // If the file already exists, delete it
                if (downloadedIconFile != null && downloadedIconFile.exists()) {
                    downloadedIconFile.delete();
                }

                // Create a new connection (input stream) to another URL
                URL url2 = new URL(ContentServer.url(item.getPath()));
                Bitmap icon2 = BitmapLoader.decodeStream(url2.openStream(), item.getPath());

                // Create a new file object for the second downloaded file
                SmokeArtBackgroundsDownloadActivity.this.downloadedIconFile = new File(smokeDir, item.getPath().substring(item.getPath().lastIndexOf("/") + 1));

                // If the file already exists, delete it
                if (SmokeArtBackgroundsDownloadActivity.this.downloadedIconFile.exists()) {
                    SmokeArtBackgroundsDownloadActivity.this.downloadedIconFile.delete();
                }
                FileOutputStream out1 = null, out2 = null;
                try {
                    // Both bitmaps are re-encoded as PNG at quality 100. If either encode fails,
                    // both target files are deleted and the task returns null.
                    out1 = new FileOutputStream(downloadedIconFile);
                    if (!iconBitmap.compress(Bitmap.CompressFormat.PNG, 100, out1)) {
                        throw new IOException("PNG encode failed");
                    }

                    out2 = new FileOutputStream(SmokeArtBackgroundsDownloadActivity.this.downloadedIconFile);
                    if (!icon2.compress(Bitmap.CompressFormat.PNG, 100, out2)) {
                        throw new IOException("PNG encode failed");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    downloadedIconFile.delete();
                    SmokeArtBackgroundsDownloadActivity.this.downloadedIconFile.delete();
                    return null;
                } finally {
                    try {
                        // Close the icon output stream
                        if (out1 != null) {
                            out1.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }


                // The foreground is fetched only when the item has a zipUrl. Otherwise
                // foregroundFile is set to null, so onPostExecute does not reuse a path from an
                // earlier download.
                if (item.getZipUrl() != null) {

                    URL foregroundUrl = new URL(ContentServer.url(item.getZipUrl()));
                    Bitmap downloadedImage = BitmapLoader.decodeStream(foregroundUrl.openStream(), item.getZipUrl());
                    foregroundDir.mkdirs();
                    foregroundFile = new File(foregroundDir, item.getZipUrl().substring(item.getZipUrl().lastIndexOf("/") + 1));
                    // delete the old file if it exists
                    if (foregroundFile != null && foregroundFile.exists()) {
                        foregroundFile.delete();
                    }
                    FileOutputStream out = null;
                    try {
                        out = new FileOutputStream(foregroundFile);
                        if (!downloadedImage.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                            throw new IOException("PNG encode failed");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failed foreground write also removes the icon and background already
                        // saved by this run, so none of the item's images stay on disk.
                        foregroundFile.delete();
                        downloadedIconFile.delete();
                        SmokeArtBackgroundsDownloadActivity.this.downloadedIconFile.delete();
                        return null;
                    } finally {
                        try {
                            if (out != null) {
                                out.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } else
                    foregroundFile = null;
                // The returned path is the thumbnail written into iconDir. buildItemList later
                // matches names in that folder against AssetCatalog.smokeArtIconUrls to mark the item as
                // already downloaded.
                return downloadedIconFile.getAbsolutePath();
            } catch (Exception e) {
                // On any other failure, the font file is deleted only if this run downloaded it; a
                // cached font is kept.
                e.printStackTrace();
                if (fontFile != null && fontFile.exists()) {
                    fontFile.delete();
                }
            } finally {
                // The font stream, input stream and font connection are closed whether the task
                // succeeded or not.
                try { if (fontOut != null) fontOut.close(); } catch (IOException e) { e.printStackTrace(); }
                try { if (in != null) in.close(); } catch (IOException e) { e.printStackTrace(); }
                if (connection != null) connection.disconnect();
            }
            return null;
        }

        /**
         * Runs on the main thread. The downloading flag and the progress card are always reset
         * first; only a successful download shows the search dialog.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                downloading = false;
                progressCard.setVisibility(View.GONE);
                if (result != null && adapter != null) {
                    // Resetting this covers the case startDownload leaves alone: when cacheDir is
                    // empty, the next tap would otherwise keep a stale true.
                    fileExists = false;
                    // The item now points at the local icon, background, foreground and font, so
                    // the rebind loads the thumbnail from disk and later taps skip the download.
                    item.setRecentlyDownloaded(true);
                    item.setDownloadRequired(false);
                    item.setThumbnail(result);
                    item.setPath(downloadedIconFile.getAbsolutePath());
                    if (foregroundFile != null) {
                        item.setZipUrl(foregroundFile.getAbsolutePath());
                    } else {
                        item.setZipUrl(null);
                    }
                    item.setFontPath(downloadedFile.getAbsolutePath());

                    // A separate copy with the same local paths is added to downloadedItems for
                    // the caller; unlike item, it does not carry the recently-downloaded mark.
                    ArtItem dummyDownloadedItem = new ArtItem();
                    dummyDownloadedItem.setThumbnail(result);
                    dummyDownloadedItem.setFontPath(downloadedFile.getAbsolutePath());
                    dummyDownloadedItem.setCategory(item.getCategory());
                    dummyDownloadedItem.setDownloadRequired(false);
                    dummyDownloadedItem.setPath(downloadedIconFile.getAbsolutePath());
                    if (foregroundFile != null) {
                        dummyDownloadedItem.setZipUrl(foregroundFile.getAbsolutePath());
                    } else {
                        dummyDownloadedItem.setZipUrl(null);
                    }

                    downloadedItems.add(dummyDownloadedItem);

                    String[] f = result.split("/");
                    String finalResult = f[f.length - 1];


                    // position is the adapter position that was tapped.
                    adapter.notifyItemChanged(position);

                    // These are the same shared fields that onItemClicked sets for local items, so
                    // the name dialog and openEditor behave the same after a download.
                    downloadImage = downloadedIconFile.getAbsolutePath();
                    if (foregroundFile != null)
                        downloadForegroundImage = foregroundFile.getAbsolutePath();
                    else
                        downloadForegroundImage = null;
                    downloadFont = downloadedFile.getAbsolutePath();
                    showSearchDialog();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

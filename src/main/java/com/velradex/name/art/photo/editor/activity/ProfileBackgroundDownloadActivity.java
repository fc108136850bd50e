/*
 * Lists name-art profile backgrounds in a two-column grid and downloads any that are not yet on
 * local storage. Picking a background opens the gallery to choose a photo, and the picked photo
 * goes on to the profile editor. onCreate defers the loading work until after layout. The item
 * list is built on an Rx io thread, and the grid and banner are shown about a second later on the
 * main thread. A native ad occupies a full-width row at a fixed index. Downloads run in an
 * AsyncTask that saves an icon PNG and a background PNG. Each saved pair is recorded as
 * "name@iconPath@bgPath", and that list is returned to the caller when the user goes back.
 */
package com.velradex.name.art.photo.editor.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import com.velradex.name.art.photo.editor.EditorConfig;
import com.velradex.name.art.photo.editor.application.NameArtApplication;
import com.velradex.name.art.photo.editor.custom_gallery.GalleryActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Objects;

import app.resources.AnimRes;
import app.resources.ArtItem;
import app.resources.AssetCatalog;
import app.resources.ColorRes;
import app.resources.LayoutIds;
import app.resources.StringRes;
import app.resources.ViewIds;

import views.FontPickerDialog;

import imaging.BitmapLoader;
import app.network.ContentServer;
import app.network.NetworkUtils;
import ads.AdLoader;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

public class ProfileBackgroundDownloadActivity extends BaseActivity implements FontPickerDialog.ItemListener {
    /**
     * Backing list for the adapter: offline resource icons first, then online or local entries,
     * with one ad placeholder inserted at adPosition.
     */
    private final ArrayList<ArtItem> items = new ArrayList<>();
    /**
     * Adapter index of the full-width native-ad row; onItemClick repeats this value as the literal
     * 12, so the two must change together.
     */
    private int adPosition = 12;
    private Dialog loadingDialog;
    private BackgroundAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Entries of the form "fileName@iconPath@backgroundPath", added after each finished download
     * or merged from the editor's result, and handed back to the caller in onBackPressed.
     */
    private final ArrayList<String> downloadedItems = new ArrayList<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * True while the editor started with request code 2000 is open; saved in onSaveInstanceState
     * so that a recreated screen knows a result is pending.
     */
    private boolean isResultProcessStarted;
    /**
     * Restored as true when the screen was recreated while the editor was open, which makes
     * onActivityResult skip merging the 2000 result.
     */
    private boolean isActivityResult;
    private ShimmerFrameLayout shimmerLayout;
    private FrameLayout adContainer;
    private CardView downloadProgressCard;
    /**
     * Set during a DownloadTask; onItemClick refuses new taps while it is true, so only one
     * download runs at a time.
     */
    private boolean isDownloading;
    private AdLoader adLoader;
    private NativeAd headerAd, loadedAd;
    private NativeAdView nativeAdView;
    private AdView bannerAdView;
    private String[] onlineBackgroundUrls;
    private Integer[] offlineIconIds;
    private String[] onlineThumbUrls;
    private String[] localFileNames;
    private File iconsDir;
    private File downloadedBackgroundFile;
    private File backgroundsDir;
    private ImageButton backButton;
    private String iconsPath;
    private String backgroundsPath;
    private String folderName;
    private String selectedBackground;
    private int selectedProfilePosition;
    /**
     * Ad-row sizes: 100dp tall while no native ad is available, and 270dp with margins once one is
     * bound; both are built in buildItems before the adapter exists.
     */
    private RelativeLayout.LayoutParams smallAdParams;
    private RelativeLayout.LayoutParams largeAdParams;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The list starts hidden behind a running shimmer placeholder; showContent reverses this
        // once the items are ready.
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_profile_background_download);
        try {
                adContainer = findViewById(ViewIds.banner_container);
                adLoader = NameArtApplication.getInstance().getAdsManager().getAdLoader();
                backButton = findViewById(ViewIds.back_button);
                shimmerLayout = findViewById(ViewIds.shimmer_layout);
                recyclerView = findViewById(ViewIds.recycler_view);
            recyclerView.setVisibility(View.GONE);
            shimmerLayout.startShimmer();

            recyclerView = findViewById(ViewIds.recycler_view);

            // Restores the result-flow flags and the chosen background and position, so that a
            // result arriving after recreation still has its context.
            if (savedInstanceState != null) {
                isResultProcessStarted = savedInstanceState.getBoolean("isResultProcessStarted", false);
                isActivityResult = savedInstanceState.getBoolean("isActivityResult", false);
                selectedBackground = savedInstanceState.getString("selectedBackgroundResource");
                selectedProfilePosition = savedInstanceState.getInt("selectedProfilePosition", 0);
            }

            // Posting to the RecyclerView defers the item loading until after the view is attached
            // and the first layout pass has run.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    loadBackgroundsSafely();
                }
            });

            // Runs right away, unlike the posted loading, so the banner space is reserved before
            // any ad arrives.
            setupBannerHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after buildItems has created the adapter, because the span lookup queries it for
     * every position.
     */
    private void setupRecyclerView() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // In the 2-span grid, background cells take one span (two per row) and the ad row
                // at adPosition takes both spans, filling the width.
                switch (adapter.getItemViewType(position)) {
                    case 0:
                        return 1;
                    case 1:
                        return 2;
                    default:
                        return -1;
                }
            }
        });

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void loadBackgrounds() {
        try {
            // Emits a single empty string. The map step runs buildItems on the io scheduler, and
            // the callbacks are delivered on the main thread. The item list and adapter are
            // therefore filled as a side effect before onComplete runs.
            disposables.add(createItemsSource()
                    .map(this::buildItems).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver<String>() {

                @Override
                public void onError(Throwable e) {
                }

                // Runs on the main thread after buildItems has finished. It starts the native-ad
                // request only when a network is available, prepares the cancelable loading dialog
                // that onActivityResult toggles for request 2306, and wires the back button.
                @Override
                public void onComplete() {
                    try {

                        if (NetworkUtils.isNetworkConnected(getApplicationContext()))
                            loadNativeAd();

                        loadingDialog = new Dialog(ProfileBackgroundDownloadActivity.this);
                        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        loadingDialog.setCancelable(true);
                        loadingDialog.setCanceledOnTouchOutside(true);

                        backButton.setOnClickListener(this::goBack);

                        Handler handler = new Handler(Looper.getMainLooper());
                        // The grid is revealed one second after completion, so the shimmer
                        // placeholder stays up at least that long.
                        handler.postDelayed(this::refreshUi, 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // Order matters: the views are made visible, the banner request is queued, and
                // then the grid gets its layout manager and the adapter built in buildItems.
                private void refreshUi() {
                    try {
                        showContent();

                        loadBannerAd();

                        setupRecyclerView();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onStart() {
                    super.onStart();
                }

                // The single emitted value carries nothing; the useful work already happened
                // inside buildItems.
                @Override
                public void onNext(String s) {
                    handleResult(s);
                }

                private void goBack(View view) {
                    try {
                        onBackPressed();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                public void handleResult(String s) {

                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A one-item source whose only purpose is to drive buildItems once through the Rx schedulers.
     */
    private static Observable<String> createItemsSource() {
        return Observable.just("");
    }

    /**
     * Runs on the io thread. It prepares the ad-row layout params, takes any preloaded native ad,
     * creates the storage folders, and rebuilds items from scratch. The returned empty string only
     * satisfies the map signature.
     */
    private String buildItems(String string) {
        try {
            // dpToPx converts using densityDpi/160; for example, 100dp on a 320dpi screen gives
            // 200px for the empty ad row.
            smallAdParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(100, getApplicationContext()));
            largeAdParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(270, getApplicationContext()));

            largeAdParams.setMargins(dpToPx(5, getApplicationContext()), dpToPx(20, getApplicationContext()), dpToPx(15, getApplicationContext()), dpToPx(20, getApplicationContext()));
            // Uses a native ad that the shared loader already holds, so the ad row can show
            // content before loadNativeAd returns.
            if (adLoader != null) {
                headerAd = adLoader.getNativeAd();
            }

            try {
                folderName = "NameArt";
                offlineIconIds = EditorConfig.frameTabIcons;
                onlineBackgroundUrls = AssetCatalog.profilePicIconUrls;
                onlineThumbUrls = AssetCatalog.profilePicUrls;

                // Icons and full backgrounds are kept in two sibling folders under the app's
                // storage path; mkdirs creates any missing parent folders.
                iconsPath = EditorConfig.getStoragePath(getApplicationContext()) + "/" + EditorConfig.appName + "/.nameArtProfileIcons";
                backgroundsPath = EditorConfig.getStoragePath(getApplicationContext()) + "/" + EditorConfig.appName + "/.nameArtProfileBg";
                iconsDir = new File(iconsPath);
                if (!iconsDir.exists()) {
                    iconsDir.mkdirs();
                }
                backgroundsDir = new File(backgroundsPath);

                if (!backgroundsDir.exists()) {
                    backgroundsDir.mkdirs();
                }

                // Only names ending in ".png" are returned; the result is null if the folder
                // cannot be listed, which is handled together with the empty case below.
                localFileNames = iconsDir.list(ProfileBackgroundDownloadActivity::isPngFile);

                // Cleared first so that a second run does not append duplicates.
                items.clear();
                // Offline entries store the drawable resource id as a string with no "/", which
                // onBindViewHolder uses to load them as resources; the path "offline" marks them
                // as needing no download.
                for (Integer offlineIconId : offlineIconIds) {
                    ArtItem item = new ArtItem();
                    item.setThumbnail(String.valueOf(offlineIconId));
                    item.setCategory(folderName);
                    item.setPath("offline");
                    item.setDownloadRequired(false);
                    items.add(item);
                }

                // With no local icons at all, every online entry is listed as needing a download.
                // onlineBackgroundUrls[j] gives the thumbnail and onlineThumbUrls[j] the full
                // path, so the two arrays are read by the same index.
                if (localFileNames == null || localFileNames.length == 0) {
                    for (int j = 0; j < onlineBackgroundUrls.length; j++) {
                        ArtItem item = new ArtItem();
                        item.setThumbnail(onlineBackgroundUrls[j]);
                        item.setCategory(folderName);
                        item.setPath(onlineThumbUrls[j]);
                        item.setDownloadRequired(true);
                        items.add(item);
                    }
                } else {

                    // Set when the current URL matched a local icon, so the fallback after the
                    // inner loop is skipped; it is reset for the next index.
                    boolean containsUrl = false;
                    for (int j = 0; j < onlineBackgroundUrls.length; j++) {
                        for (String localFileName : localFileNames) {
                            String str1 = onlineBackgroundUrls[j].split("/")[6];
                            if (str1.endsWith(localFileName)) {
                                ArtItem item = new ArtItem();
                                // A matching local icon is used as the thumbnail, but the entry
                                // counts as downloaded only if the background file, named after
                                // piece 6 of the paired URL, also exists.
                                item.setThumbnail(iconsDir.getAbsolutePath() + "/" + localFileName);
                                String[] split = onlineThumbUrls[j].split("/");
                                String mediaThumb = backgroundsDir.getAbsolutePath() + "/" + split[6];
                                File f = new File(mediaThumb);

                                if (f.exists()) {
                                    item.setPath(mediaThumb);
                                    item.setCategory(folderName);
                                    item.setDownloadRequired(false);
                                    items.add(item);
                                } else {
                                    // Icon found but background missing: the entry falls back to
                                    // the online URLs and is marked for download, so both files
                                    // are fetched again.
                                    ArtItem item1 = new ArtItem();
                                    item1.setThumbnail(onlineBackgroundUrls[j]);
                                    item1.setCategory(folderName);
                                    item1.setPath(onlineThumbUrls[j]);
                                    item1.setDownloadRequired(true);
                                    items.add(item1);
                                }
                                // At most one local file is matched per URL; break moves on to the
                                // next URL index.
                                containsUrl = true;
                                break;
                            }
                        }
                        // No local icon matched this URL, so the online entry is added and marked
                        // for download.
                        if (!containsUrl) {
                            ArtItem item = new ArtItem();
                            item.setThumbnail(onlineBackgroundUrls[j]);
                            item.setCategory(folderName);
                            item.setPath(onlineThumbUrls[j]);
                            item.setDownloadRequired(true);
                            items.add(item);
                        } else {
                            containsUrl = false;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The ad placeholder is inserted even when headerAd is null. add(12, ...) needs at
            // least 12 items already in the list; otherwise it throws, the outer catch swallows
            // the exception, and adapter is never assigned.
            ArtItem adItem = new ArtItem();
            adItem.setNativeAd(headerAd);
            items.add(adPosition, adItem);

            adapter = new BackgroundAdapter();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Filename filter used when listing the icons folder; the match is case-sensitive, so ".PNG"
     * files are excluded.
     */
    private static boolean isPngFile(File dir, String name) {
        return name.endsWith(".png");
    }

    /**
     * Wrapper that keeps an exception thrown while setting up the Rx chain from escaping the
     * posted Runnable.
     */
    private void loadBackgroundsSafely() {
        try {
            loadBackgrounds();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback from the ads manager. If the screen is being torn down, the ad is destroyed instead
     * of kept. Otherwise it replaces the ad row's item and rebinds only that row.
     */
    private void showNativeAd(NativeAd nativeAd) {
        try {
            if (isDestroyed() || isFinishing() || isChangingConfigurations()) {
                nativeAd.destroy();
                return;
            }
            loadedAd = nativeAd;
            items.get(adPosition).setNativeAd(loadedAd);
            adapter.notifyItemChanged(adPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The ad unit id comes from string resources, and the result is delivered to showNativeAd.
     */
    private void loadNativeAd() {
        try {
            NameArtApplication.getInstance().getAdsManager().loadNativeAd(this.getString(StringRes.native_ad_unit_id), this::showNativeAd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Gives the banner container the exact pixel height of the configured ad size ahead of time;
     * if no size is configured, the layout keeps its own height.
     */
    private void setupBannerHeight() {
        if (NameArtApplication.getInstance().getAdsManager().getBannerAdSize() != null) {
            ViewGroup.LayoutParams layoutParams = adContainer.getLayoutParams();
            // The AdSize height converted to pixels for this device.
            layoutParams.height = NameArtApplication.getInstance().getAdsManager().getBannerAdSize().getHeightInPixels(getApplicationContext());
            adContainer.setLayoutParams(layoutParams);
            adContainer.setBackgroundColor(getResources().getColor(ColorRes.banner_background));
        }
    }

    /**
     * Without a network the banner container is hidden immediately; otherwise the ad view is built
     * on a post to the container.
     */
    private void loadBannerAd() {
        if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
            adContainer.post(new Runnable() {
                @SuppressLint("MissingPermission")
                @Override
                public void run() {
                    // With no banner size configured the container is hidden, just as in the
                    // offline case.
                    if (NameArtApplication.getInstance().getAdsManager().getBannerAdSize() != null) {
                        bannerAdView = new AdView(ProfileBackgroundDownloadActivity.this);
                        bannerAdView.setAdUnitId(getString(StringRes.banner_ad_unit_id));
                        bannerAdView.setAdSize(NameArtApplication.getInstance().getAdsManager().getBannerAdSize());
                        bannerAdView.setDescendantFocusability(393216);

                        // The banner joins the container only after an ad has loaded, and only if
                        // the activity is still alive. Old views are removed first, and the view
                        // is made visible together with the enter animation.
                        bannerAdView.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                if (!isFinishing() && !isChangingConfigurations() && !isDestroyed()) {
                                    adContainer.removeAllViews();
                                    bannerAdView.setVisibility(View.GONE);
                                    adContainer.addView(bannerAdView);
                                    Animation anim = AnimationUtils.loadAnimation(getBaseContext(), AnimRes.ad_enter);
                                    anim.setStartOffset(0L);
                                    bannerAdView.startAnimation(anim);
                                    bannerAdView.setVisibility(View.VISIBLE);
                                }
                            }
                        });

                        // The "collapsible"="bottom" network extra asks the AdMob adapter for a
                        // collapsible banner anchored at the bottom.
                        Bundle extras = new Bundle();
                        extras.putString("collapsible", "bottom");
                        AdRequest adRequest = new AdRequest.Builder()
                                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                                .build();
                        bannerAdView.loadAd(adRequest);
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
     * Swaps the shimmer placeholder for the list and shows the banner area; the scroll listener
     * added here only calls the default behavior.
     */
    private void showContent() {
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
     * The card from the tapped cell is stored so that DownloadTask can show and hide the progress
     * indicator on that same cell.
     */
    public void startDownload(ArtItem item, int position, CardView cardView) {
        downloadProgressCard = cardView;
        new DownloadTask(item, position).execute();
    }

    /**
     * Binds items into two view types: type 1 (the ad row) only at adPosition, and type 0 for
     * every background cell.
     */
    public class BackgroundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        BackgroundAdapter() {
        }

        @Override
        public int getItemViewType(int position) {
            return position == adPosition ? 1 : 0;
        }

        /**
         * Uses the holder's adapter position rather than the passed index, and both the item
         * lookup and the click handler use that value.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            int adapterPosition = holder.getAdapterPosition();
            switch (getItemViewType(adapterPosition)) {
                case 1:
                    try {
                        // A fresh ad layout is inflated on every bind. It is populated only when
                        // the item holds a native ad, and the row switches to the large params
                        // when it is.
                        @SuppressLint("InflateParams") 
                        View adLayout = LayoutInflater.from(ProfileBackgroundDownloadActivity.this.getApplicationContext()).inflate(LayoutIds.native_ad_layout, null);

                        AdViewHolder adHolder = (AdViewHolder) holder;
                        nativeAdView = adLayout.findViewById(ViewIds.native_ad_view);

                        // The ad comes from the list entry at this position, so the ad delivered
                        // through showNativeAd replaces the preloaded one here.
                        try {
                            headerAd = items.get(adapterPosition).getNativeAd();
                        } catch (ClassCastException e) {
                            e.printStackTrace();
                        }

                        if (headerAd != null) {
                            try {
                                NameArtApplication.getInstance().getAdsManager().populateNativeAdView(headerAd, nativeAdView);
                                adHolder.adContainer.removeAllViews();
                                if (adLayout.getParent() != null) {
                                    ((ViewGroup) adLayout.getParent()).removeView(adLayout);
                                }
                                // The container is cleared before the new layout is added, so
                                // rebinding does not stack ad views.
                                adHolder.adContainer.addView(adLayout);
                                adHolder.adContainer.setLayoutParams(largeAdParams);
                                adHolder.adContainer.invalidate();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // No ad yet: the row keeps the smaller 100dp height until showNativeAd
                            // triggers a rebind.
                            adHolder.adContainer.setLayoutParams(smallAdParams);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 0:
                    ItemViewHolder itemHolder = (ItemViewHolder) holder;
                    ArtItem item = items.get(adapterPosition);

                    // Thumbnails without "/" are offline resource ids parsed with
                    // Integer.parseInt; every other thumbnail, whether a URL or a stored file
                    // path, goes through ContentServer.url.
                    if (!item.getThumbnail().contains("/")) {
                        Glide.with(ProfileBackgroundDownloadActivity.this.getApplicationContext())
                                .load(Integer.parseInt(item.getThumbnail()))
                                .placeholder(ColorRes.placeholder)
                                .into(itemHolder.thumbnail);
                    } else {
                        Glide.with(ProfileBackgroundDownloadActivity.this.getApplicationContext())
                                .load(ContentServer.url(item.getThumbnail()))
                                .placeholder(ColorRes.placeholder)
                                .into(itemHolder.thumbnail);
                    }

                    // The listener captures the position from bind time; onItemClick reads it for
                    // the item lookup.
                    itemHolder.itemCard.setOnClickListener(view -> onItemClick(adapterPosition, itemHolder, view));
                    break;
            }
        }

        /**
         * Chooses the ad container layout for type 1 and the background cell layout for every
         * other type.
         */
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            switch (viewType) {
                case 1:
                    return new AdViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_ad_container, parent, false));
                case 0:
                default:
                    return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_profile_background, parent, false));
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Ignores taps while a download runs. Otherwise it either starts a download or opens the
         * gallery with request 123, remembering the chosen background path for the editor.
         */
        private void onItemClick(int position, ItemViewHolder holder, View view) {
            try {
                ArtItem item = items.get(position);

                if (isDownloading) {
                    Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.download_in_progress), Toast.LENGTH_SHORT).show();
                } else {
                    // For example, a tap at adapter position 15 stores 14, while position 5 stores
                    // 5; the literal 12 must match adPosition.
                    int adjustedPosition = holder.getAdapterPosition();
                    // Items after the ad slot are shifted by one.
                    if (adjustedPosition < 12) {
                        selectedProfilePosition = adjustedPosition;
                    } else {
                        selectedProfilePosition = adjustedPosition - 1;
                    }

                    // Entries still on the server need a network connection; without one only a
                    // toast is shown and nothing is recorded.
                    if (item.isDownloadRequired()) {
                        if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
                            startDownload(item, adjustedPosition, holder.cardView);
                        } else {
                            Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.no_internet_connection), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Local entries go straight to the gallery, and the result comes back in
                        // onActivityResult under request code 123.
                        selectedBackground = item.getPath();
                        Intent intent = new Intent(getApplicationContext(), GalleryActivity.class);
                        intent.putExtra("fromProfile", true);
                        startActivityForResult(intent, 123);
                    }

                    // The recently-downloaded flag set by DownloadTask is cleared on the next tap,
                    // and that cell is rebound.
                    if (item.isRecentlyDownloaded()) {
                        item.setRecentlyDownloaded(false);
                        notifyItemChanged(selectedProfilePosition);
                    }
                }
                // The accessibility label ends with the 1-based index, counted without the ad row.
                holder.itemCard.setContentDescription(context.getResources().getString(StringRes.profile_background_description) + (selectedProfilePosition + 1));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Holds one background cell; cardView is the per-cell download progress card, and itemCard
         * receives the clicks.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder {
            private final CardView cardView;
            private final CardView itemCard;
            private final ImageView thumbnail;

            ItemViewHolder(View itemView) {
                super(itemView);
                cardView = itemView.findViewById(ViewIds.download_progress_card);
                itemCard = itemView.findViewById(ViewIds.item_card);
                thumbnail = itemView.findViewById(ViewIds.thumbnail);

                // Sizes each cell to half the screen width minus 15dp. The height equals the
                // width, because multiplying by 600 and dividing by 600 keeps the value unchanged.
                int screenWidth = ProfileBackgroundDownloadActivity.this.getResources().getDisplayMetrics().widthPixels;
                int halfScreenWidth = screenWidth / 2;
                int marginPx = dpToPx(15, ProfileBackgroundDownloadActivity.this.getApplicationContext());
                int topMarginPx = dpToPx(8, ProfileBackgroundDownloadActivity.this.getApplicationContext());
                // For example, a 1080px-wide screen at 480dpi gives a margin of 45px and an item
                // width of 540-45=495px, so each cell is 495x495.
                int itemWidth = halfScreenWidth - marginPx;
                ViewGroup.MarginLayoutParams layoutParams = new RelativeLayout.LayoutParams(itemWidth, (int) ((itemWidth * 600) / 600.0f));
                // With the same numbers, the left margin is (int)(-0.3*45) = -13px and the top
                // margin is (int)(24/1.25) = 19px.
                layoutParams.setMargins((int) (-0.3f * marginPx), (int) (topMarginPx / 1.25f), 0, 0);
                itemCard.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Holds the FrameLayout that receives the inflated native-ad layout.
     */
    private static class AdViewHolder extends RecyclerView.ViewHolder {
        private final FrameLayout adContainer;

        public AdViewHolder(View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(ViewIds.ad_frame);
        }
    }

    /**
     * Scales by densityDpi/160 and truncates toward zero; for example, 15dp at 420dpi gives
     * 15*2.625 = 39.375, so 39px.
     */
    public int dpToPx(float dp, Context context) {
        float density = context.getResources().getDisplayMetrics().densityDpi;
        return (int) (dp * (density / 160.0f));
    }

    /**
     * Handles the chain gallery (123), then editor (2000), plus request 2306 for connectivity. A
     * resultCode of -1 is Activity.RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == -1) {
            // The editor returns its own "name@icon@bg" entries; these are merged only when the
            // screen was not recreated while the editor was open.
            if (requestCode == 2000 && data != null) {
                if (!isActivityResult) {
                    ArrayList<String> newDownloadedList = data.getStringArrayListExtra("download_item_list");
                    if (newDownloadedList != null && newDownloadedList.size() > 0) {
                        downloadedItems.addAll(newDownloadedList);

                        int updatedCount = 0;
                        // Matches each item by the last "/" piece of its thumbnail against the
                        // first "@" piece of each entry. For example, "a.png@/x/a.png@/y/b.png"
                        // updates the item whose thumbnail ends in "a.png" to local paths.
                        for (int i = 0; i < items.size(); i++) {
                            String source = items.get(i).getThumbnail();
                            if (source != null) {
                                String[] split = source.split("/");
                                String filename = split[split.length - 1];

                                for (String downloadedFile : newDownloadedList) {
                                    String[] split1 = downloadedFile.split("@");

                                    // Entries that do not split into exactly three parts are
                                    // ignored.
                                    if (split1.length == 3 && Objects.equals(filename, split1[0])) {
                                        items.get(i).setThumbnail(split1[1]);
                                        items.get(i).setPath(split1[2]);
                                        items.get(i).setDownloadRequired(false);
                                        adapter.notifyItemChanged(i);
                                        updatedCount++;
                                        break;
                                    }
                                }

                                // Stops scanning once every returned entry has updated one item.
                                if (updatedCount == newDownloadedList.size()) {
                                    break;
                                }
                            }
                        }
                    }
                }
                // Cleared once the editor result has been handled, including when there was
                // nothing to merge.
                isResultProcessStarted = false;
            } else if (requestCode == 123 && data != null) {
                // The gallery returns the chosen photo under "save_path". The photo, the
                // background path and the position without the ad row are passed to the editor,
                // and the editor's answer comes back as request 2000.
                String mediaPath = data.getStringExtra("save_path");
                Intent editorIntent = new Intent(getApplicationContext(), ProfilePicEditActivity.class);
                editorIntent.putExtra("FinalGalleryPath", mediaPath);
                editorIntent.putExtra("selectedProfilePosition", selectedProfilePosition);
                editorIntent.putExtra("ProfilePicBg", selectedBackground);
                startActivityForResult(editorIntent, 2000);
                isResultProcessStarted = true;
            }
        }

        // Checked whatever the result code: once connected, the loading dialog is dismissed if it
        // is showing; if still offline, it is shown.
        if (requestCode == 2306) {
            if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    return;
                }
                return;
            }
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    /**
     * When anything was downloaded, the list is returned as RESULT_OK so the caller can update;
     * otherwise the default back behavior applies.
     */
    @Override
    public void onBackPressed() {
        try {
            if (downloadedItems != null && downloadedItems.size() > 0) {
                Intent resultIntent = new Intent();
                resultIntent.putStringArrayListExtra("download_item_list", downloadedItems);
                setResult(RESULT_OK, resultIntent);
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
     * Downloads one entry's icon and background, saves both as PNGs, and on success switches the
     * entry to local files and opens the gallery.
     */
    private class DownloadTask extends AsyncTask<String, Void, String> {

        /**
         * Adapter position of the tapped cell, used to rebind that row afterwards.
         */
        int position;
        private final ArtItem item;

        DownloadTask(ArtItem item, int position) {
            this.item = item;
            this.position = position;
        }

        /**
         * Runs on the main thread before the work starts, setting the busy flag that blocks other
         * taps and showing the cell's progress card.
         */
        @Override
        protected void onPreExecute() {
            try {
                super.onPreExecute();
                ProfileBackgroundDownloadActivity.this.isDownloading = true;
                ProfileBackgroundDownloadActivity.this.downloadProgressCard.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Returns the saved icon's absolute path, or null when any network, decode or write step
         * fails.
         */
        @Override
        protected String doInBackground(String... params) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(ContentServer.url(item.getPath())).openConnection();
                connection.connect();

                // The icon file is named after the last "/" piece of the thumbnail URL; an
                // existing file with that name is deleted before it is rewritten.
                InputStream iconInputStream = new URL(ContentServer.url(item.getThumbnail())).openStream();
                Bitmap iconBitmap = BitmapLoader.decodeStream(iconInputStream, item.getThumbnail());
                File iconFile = new File(ProfileBackgroundDownloadActivity.this.iconsDir, item.getThumbnail().substring(item.getThumbnail().lastIndexOf("/") + 1));
                if (iconFile.exists()) {
                    iconFile.delete();
                }

                InputStream bgStream = new URL(ContentServer.url(item.getPath())).openStream();
                Bitmap bgBitmap = BitmapLoader.decodeStream(bgStream, item.getPath());

                // Kept in a field so that onPostExecute can read the background's local path.
                downloadedBackgroundFile = new File(backgroundsDir, item.getPath().substring(item.getPath().lastIndexOf("/") + 1));
                if (downloadedBackgroundFile.exists()) {
                    downloadedBackgroundFile.delete();
                }

                FileOutputStream iconOutputStream = null;

                try {
                    iconOutputStream = new FileOutputStream(iconFile);
                    // PNG is lossless, so the quality value 100 has no effect on the output.
                    boolean iconSaved = iconBitmap.compress(Bitmap.CompressFormat.PNG, 100, iconOutputStream);
                    FileOutputStream bgOutputStreamStandard = new FileOutputStream(downloadedBackgroundFile);
                    boolean bgSaved = bgBitmap.compress(Bitmap.CompressFormat.PNG, 100, bgOutputStreamStandard);
                    bgOutputStreamStandard.close();
                    // A failed encode is treated like any other write error.
                    if (!iconSaved || !bgSaved) {
                        throw new IOException("PNG encode failed");
                    }
                } catch (Exception e) {
                    // On any failure both files are removed, so a half-saved pair is never left
                    // behind to be matched by buildItems later.
                    e.printStackTrace();
                    iconFile.delete();
                    downloadedBackgroundFile.delete();
                    return null;
                } finally {
                    if (iconOutputStream != null) {
                        try {
                            iconOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return iconFile.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Always clears the busy flag and hides the progress card; only a non-null path updates
         * the entry.
         */
        @Override
        protected void onPostExecute(String filePath) {
            try {
                super.onPostExecute(filePath);
                ProfileBackgroundDownloadActivity.this.isDownloading = false;
                ProfileBackgroundDownloadActivity.this.downloadProgressCard.setVisibility(View.GONE);

                if (filePath != null && adapter != null) {
                    item.setRecentlyDownloaded(true);
                    item.setDownloadRequired(false);
                    item.setThumbnail(filePath);
                    item.setPath(downloadedBackgroundFile.getAbsolutePath());

                    // The entry name is the last piece of the saved icon path, which is the key
                    // onActivityResult compares against.
                    String[] split = filePath.split("/");
                    String itemName = split[split.length - 1];

                    downloadedItems.add(itemName + "@" + filePath + "@" + downloadedBackgroundFile.getAbsolutePath());

                    ProfileBackgroundDownloadActivity.this.adapter.notifyItemChanged(position);

                    // A finished download continues straight into the same gallery step as a tap
                    // on a local entry.
                    selectedBackground = item.getPath();
                    Intent intent = new Intent(getApplicationContext(), GalleryActivity.class);
                    intent.putExtra("fromProfile", true);
                    startActivityForResult(intent, 123);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Releases ad objects and clears ad references so that no ad views stay attached after the
     * screen closes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (loadedAd != null) {
                loadedAd.destroy();
                loadedAd = null;
            }
            if (nativeAdView != null) {
                nativeAdView = null;
            }
            if (headerAd != null) {
                headerAd = null;
            }
            if (adLoader != null) {
                adLoader = null;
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
     * isActivityResult is saved as true only while the editor flow is running, so the restored
     * screen will skip the duplicate merge.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            outState.putBoolean("isResultProcessStarted", isResultProcessStarted);
            if (isResultProcessStarted) {
                outState.putBoolean("isActivityResult", true);
            }
            outState.putString("selectedBackgroundResource", selectedBackground);
            outState.putInt("selectedProfilePosition", selectedProfilePosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * FontPickerDialog.ItemListener callbacks; each of them is left empty here.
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

    public void onEdit(View view) {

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
    public void onDelete(View view) {

    }
}

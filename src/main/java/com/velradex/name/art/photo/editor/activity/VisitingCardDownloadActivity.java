/*
 * Lists visiting card templates in a two-column grid, mixing bundled frames, cards already saved
 * to local storage and remote cards that still need downloading, with one native ad cell inserted
 * at a fixed index. onCreate shows a shimmer and posts the load; an RxJava chain builds the item
 * list on the io scheduler, then on the main thread starts ad loading and, after a one-second
 * delay, reveals the grid and attaches the adapter. Tapping a card either downloads it with
 * DownloadTask into the hidden card folder or opens VisitingCardActivity for result. Downloads and
 * edits returned from the editor collect in downloadedItems, which onBackPressed hands back to the
 * caller. The isDownloading flag lets only one download start at a time.
 */
package com.velradex.name.art.photo.editor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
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

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestBuilder;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.velradex.name.art.photo.editor.EditorConfig;
import com.velradex.name.art.photo.editor.application.NameArtApplication;

import app.resources.AnimRes;
import app.resources.ArtItem;
import app.resources.AssetCatalog;
import app.resources.ColorRes;
import app.resources.LayoutIds;
import app.resources.StringRes;
import app.resources.ViewIds;

import imaging.BitmapLoader;
import ads.AdLoader;
import app.network.ContentServer;
import app.network.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import com.bumptech.glide.Glide;

public class VisitingCardDownloadActivity extends BaseActivity {
    /**
     * Backing list for CardAdapter, in this order: bundled frame resource ids, then one entry per
     * remote card (local path if already saved, remote path otherwise), with the native ad entry
     * inserted at nativeAdPosition.
     */
    private final ArrayList<ArtItem> cardItems = new ArrayList<>();
    /**
     * Request code for VisitingCardActivity; onActivityResult matches the same value written as a
     * literal.
     */
    private final int requestCode = 45609;
    private CardAdapter cardAdapter;
    /**
     * Built in onComplete and only shown or dismissed from onActivityResult for request code 2306,
     * depending on connectivity.
     */
    private Dialog loadingDialog;

    //UI Components
    private FrameLayout adContainer;
    private ImageButton backButton;
    private RecyclerView recyclerView;

    //NativeAd Implementation
    NativeAd pendingNativeAd;

    private final CompositeDisposable disposables = new CompositeDisposable();
    private NativeAdView nativeAdView;
    NativeAd nativeAd;

    //Utility Components
    private String[] defaultCardPaths;
    /**
     * Adapter index of the single ad cell; getItemViewType, onNativeAdLoaded and the position
     * shift in onCardClicked all rely on this one value.
     */
    private final int nativeAdPosition;
    /**
     * Index of the tapped card among cards only, with the ad slot removed; passed to
     * VisitingCardActivity as "frame_selected_position".
     */
    int selectedPosition;
    private RelativeLayout.LayoutParams bannerLayoutParams;
    private RelativeLayout.LayoutParams nativeAdLayoutParams;
    private ShimmerFrameLayout shimmerLayout;
    private File cardDir, downloadDir;
    /**
     * Set in DownloadTask.onPreExecute and cleared in onPostExecute; onCardClicked refuses to
     * start another download while it is true.
     */
    private boolean isDownloading;
    String cardPath;
    private Integer[] frameIds;
    private String appName;
    private AdLoader adHelper;
    private CardView loadingCard;
    /**
     * Names of files ending in ".jpg" found in cardDir, used to tell which remote cards are
     * already stored locally.
     */
    private String[] savedFiles;
    private DisplayMetrics displayMetrics;
    private AdView adView;
    /**
     * Items downloaded here or returned by the editor; onBackPressed sends them back as
     * "download_item_list" so the caller can refresh.
     */
    private ArrayList<ArtItem> downloadedItems;


    public VisitingCardDownloadActivity() {
        nativeAdPosition = 22;
    }

    /**
     * Filter for cardDir.list: accepts a name only when it ends with ".jpg", case-sensitive; the
     * directory argument is not used.
     */
    private static boolean isJpgFile(File dir, String name) {
        return name.endsWith(".jpg");
    }

    /**
     * A two-span grid, so each card takes half a row while the ad cell (view type 1) takes the
     * whole row and sits alone between card rows.
     */
    private void setupRecyclerView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);

        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int pos) {
                int viewType = cardAdapter.getItemViewType(pos);
                switch (viewType) {
                    case 0:
                        return 1;
                    case 1:
                        return 2;
                    default:
                        return -1;
                }
            }
        });

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(cardAdapter);
    }

    /**
     * Observable.just emits a single empty string, so buildCardList runs once on an io thread;
     * onComplete then runs on the main thread because of observeOn.
     */
    private void loadCards() {
        try {
            disposables.add((Disposable) createCardObservable()
                    .map(input -> buildCardList((String) input))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver() {
                        // Receives the empty string that buildCardList returns; nothing in it is
                        // used.
                        public void onItem(String output) {
                        }


                        private void onBackClicked(View v) {
                            try {
                                VisitingCardDownloadActivity.this.onBackPressed();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Reveals the grid and starts the banner; the adapter is attached only
                        // here, after buildCardList has created it.
                        private void showCards() {
                            try {
                                showCardList();
                                loadBannerAd();
                                setupRecyclerView();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onComplete() {
                            try {
                                // The native ad is only requested when online; offline, the ad
                                // cell keeps whatever buildCardList put in it.
                                if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
                                    loadNativeAd(); // Loads the new native ad
                                }
                                loadingDialog = new Dialog(VisitingCardDownloadActivity.this);
                                loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                loadingDialog.setCancelable(true);
                                loadingDialog.setCanceledOnTouchOutside(true);
                                // The back button is wired only after loading completes, so taps
                                // during the shimmer phase do nothing through this listener.
                                backButton.setOnClickListener(view -> onBackClicked(view));

                                // Keeps the shimmer visible for one more second after the list is
                                // built before the grid, banner and adapter are set up.
                                new Handler(Looper.getMainLooper()).postDelayed(() -> showCards(), 1000);

                            } catch (Resources.NotFoundException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onNext(Object o) {
                            onItem((String) o);
                        }

                        @Override
                        protected void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onError(Throwable e) {
                        }
                    })
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs on the io scheduler thread; the argument and the returned empty string only carry the
     * Rx chain. Besides the list it fills the layout params and displayMetrics that the adapter
     * and view holders read later, so it must finish before setupRecyclerView.
     */
    private String buildCardList(String unused) {
        try {
            // Fixed heights used by the ad cell: 100dp while no native ad is present, 270dp with
            // margins once one is shown. At 480 dpi dpToPx gives 300 px and 810 px.
            bannerLayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(100.0f, getApplicationContext()));
            nativeAdLayoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(270.0f, getApplicationContext()));
            nativeAdLayoutParams.setMargins(
                    dpToPx(5.0f, getApplicationContext()),
                    dpToPx(20.0f, getApplicationContext()),
                    dpToPx(15.0f, getApplicationContext()),
                    dpToPx(20.0f, getApplicationContext())
            );
            displayMetrics = getResources().getDisplayMetrics();
            // Takes whatever native ad the shared loader already holds, so the ad cell can show it
            // before loadNativeAd returns a new one.
            if (adHelper != null) {
                nativeAd = adHelper.getNativeAd();
            }

            try {
                appName = "NameArt";
                frameIds = EditorConfig.stickerTabIcons;
                defaultCardPaths = AssetCatalog.visitingCardUrls;
                // Downloaded cards live in a hidden ".visitingCard" folder under the app's storage
                // path; it is created on first use.
                cardPath = EditorConfig.getStoragePath(getApplicationContext()) + "/" + EditorConfig.appName + "/.visitingCard";
                cardDir = new File(cardPath);
                if (!cardDir.exists()) {
                    cardDir.mkdirs();
                }

                // Get saved files
                savedFiles = cardDir.list((dir, name) -> isJpgFile(dir, name));

                // Cleared first so a rebuild does not append a second copy of every entry.
                cardItems.clear();

                // Add predefined frames
                for (Integer frameId : frameIds) {
                    ArtItem artItem = new ArtItem();
                    artItem.setPath(String.valueOf(frameId));
                    artItem.setCategory(appName);
                    artItem.setDownloadRequired(false);
                    cardItems.add(artItem);
                }

                // Check if there are saved files
                if (savedFiles != null && savedFiles.length != 0) {
                    boolean isItemAdded;

                    // Following Code is used to set download item tag/icon on specific items
                    for (String defaultPath : defaultCardPaths) {
                        isItemAdded = false;
                        for (String savedFile : savedFiles) {
                            String defaultFileName = defaultPath.split("/")[5];
                            if (defaultFileName.endsWith(savedFile)) {
                                ArtItem artItem = new ArtItem();
                                artItem.setPath(cardDir.getAbsolutePath() + "/" + savedFile);
                                artItem.setCategory(appName);
                                artItem.setDownloadRequired(false);
                                cardItems.add(artItem);
                                isItemAdded = true;
                                break;
                            }
                        }

                        // No saved copy matched, so the remote path is kept and the tile is
                        // flagged for download on tap.
                        if (!isItemAdded) {
                            ArtItem artItem = new ArtItem();
                            artItem.setPath(defaultPath);
                            artItem.setCategory(appName);
                            artItem.setDownloadRequired(true);
                            cardItems.add(artItem);
                        }
                    }
                } else {
                    // Load all default paths as remote items
                    for (String defaultPath : defaultCardPaths) {
                        ArtItem artItem = new ArtItem();
                        artItem.setPath(defaultPath);
                        artItem.setCategory(appName);
                        artItem.setDownloadRequired(true);
                        cardItems.add(artItem);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Native Ad initialization - Sets the Native CardItem in between visiting Cards
            ArtItem nativeAdItem = new ArtItem();
            nativeAdItem.setNativeAd(nativeAd);
            cardItems.add(nativeAdPosition, nativeAdItem);

            cardAdapter = new CardAdapter();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }


    private static Observable createCardObservable() {
        return Observable.just("");
    }

    /**
     * Posted from onCreate so the load starts after the view hierarchy has been attached and laid
     * out.
     */
    private void startLoading() {
        try {
            loadCards();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only stores the ad while the activity is alive; an ad arriving after finish, destroy or a
     * configuration change is destroyed at once. The kept ad is destroyed in onDestroy.
     */
    private void onNativeAdLoaded(NativeAd ad) {
        try {
            if (!isDestroyed() && !isFinishing() && !isChangingConfigurations()) {
                pendingNativeAd = ad;
                // Swaps the ad into the fixed slot and rebinds just that cell, which then switches
                // from the 100dp to the 270dp layout.
                cardItems.get(nativeAdPosition).setNativeAd(pendingNativeAd);
                cardAdapter.notifyItemChanged(nativeAdPosition);
            } else {
                ad.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadNativeAd() {
        try {
            NameArtApplication.getInstance().getAdsManager()
                    .loadNativeAd(getString(StringRes.nativeAdUnitId), ad -> onNativeAdLoaded(ad));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reserves the banner's height in the container before any ad loads, so the grid does not jump
     * when the banner appears; does nothing when no banner size is known.
     */
    private void setupAdContainer() {
        if (NameArtApplication.getInstance().getAdsManager().getBannerAdSize() != null) {
            ViewGroup.LayoutParams params = adContainer.getLayoutParams();
            params.height = NameArtApplication.getInstance().getAdsManager().getBannerAdSize().getHeightInPixels(getApplicationContext());
            adContainer.setLayoutParams(params);
            adContainer.setBackgroundColor(getResources().getColor(ColorRes.adBackgroundColor));
        }
    }

    /**
     * Posted to the container so the AdView is built on the main thread after layout; the
     * container is hidden when offline or when no banner size is available.
     */
    private void loadBannerAd() {
        if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
            adContainer.post(new Runnable() {
                @Override
                public void run() {
                    if (NameArtApplication.getInstance().getAdsManager().getBannerAdSize() != null) {
                        adView = new AdView(VisitingCardDownloadActivity.this);
                        adView.setAdUnitId(getString(StringRes.bannerAdUnitId));
                        adView.setAdSize(NameArtApplication.getInstance().getAdsManager().getBannerAdSize());
                        adView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        adView.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                // The banner is attached only if the activity is still alive, and
                                // starts hidden so the fade-in animation plays from nothing.
                                if (!isFinishing() && !isChangingConfigurations() && !isDestroyed()) {
                                    adContainer.removeAllViews();
                                    adView.setVisibility(View.GONE);
                                    adContainer.addView(adView);
                                    Animation animation = AnimationUtils.loadAnimation(getBaseContext(), AnimRes.fadeIn);
                                    animation.setStartOffset(0);
                                    adView.startAnimation(animation);
                                    adView.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                        Bundle extras = new Bundle();
                        // AdMob's "collapsible" network extra asks for a collapsible banner
                        // anchored to the bottom.
                        extras.putString("collapsible", "bottom");
                        adView.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build());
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
     * Swaps the shimmer placeholder for the grid and shows the ad container; the scroll listener
     * only calls through to the base methods.
     */
    private void showCardList() {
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
     * Stores the tile's loading indicator in a field that DownloadTask shows and hides; the empty
     * argument array is not read by doInBackground.
     */
    public void downloadCard(ArtItem cardInfo, int position, CardView loading) {
        loadingCard = loading;
        new DownloadTask(cardInfo, position).execute(new String[0]);
    }

    /**
     * Converts dp to pixels using densityDpi over the 160 dpi baseline, truncating: 15dp at 480
     * dpi is 15 * 3 = 45 px, at 420 dpi it is 15 * 2.625 = 39.375, so 39.
     */
    public int dpToPx(float f, Context context) {
        return (int) (f * (((float) context.getResources().getDisplayMetrics().densityDpi) / 160.0f));
    }

    @Override
    protected void onActivityResult(int i, int i2, Intent data) {
        super.onActivityResult(i, i2, data);
        // -1 is RESULT_OK and 45609 is this screen's request code for VisitingCardActivity.
        if (i2 == -1 && i == 45609 && data != null) {
            ArrayList downloadedItems = (ArrayList<ArtItem>) data.getSerializableExtra("download_item_list");
            if (downloadedItems.size() > 0) {
                // Items returned by the editor are kept so they are also passed back when this
                // screen closes.
                this.downloadedItems.addAll(downloadedItems);
            }
            try {
                // Matches each tile to returned items by file stem, the text between the last "/"
                // and the first ".jpg": ".../.visitingCard/card3.jpg" gives "card3". On a match
                // the tile takes the returned path and no longer needs a download. split takes a
                // regex, so the "." matches any character.
                for (int i3 = 0; i3 < this.cardItems.size(); i3++) {
                    if (this.cardItems.get(i3).getPath() != null) {
                        String path = this.cardItems.get(i3).getPath();
                        if (path != null) {
                            String[] splitPath = path.split(".jpg");
                            String fileName = splitPath[0].substring(splitPath[0].lastIndexOf("/") + 1);
                            for (int i4 = 0; i4 < downloadedItems.size(); i4++) {
                                String path2 = ((ArtItem) downloadedItems.get(i4)).getPath();
                                String[] splitPath2 = path2.split(".jpg");
                                if (fileName.equals(splitPath2[0].substring(splitPath2[0].lastIndexOf("/") + 1))) {
                                    this.cardItems.get(i3).setPath(path2);
                                    this.cardItems.get(i3).setDownloadRequired(false);
                                    this.cardAdapter.notifyItemChanged(i3);
                                    break;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // For request code 2306 the loading dialog mirrors connectivity: dismissed when online,
        // shown when offline.
        if (i == 2306) {

            if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            } else {
                if (loadingDialog != null && !loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // When anything was downloaded, the list is returned with RESULT_OK (-1) and the
            // activity finishes; otherwise the default back handling runs with no result data.
            if (downloadedItems != null && downloadedItems.size() > 0) {
                Intent intent = new Intent();
                intent.putExtra("download_item_list", downloadedItems);
                setResult(-1, intent);
                finish();
            } else {
                super.onBackPressed();
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(LayoutIds.visitingCardDownloadLayout);
        try {
            adContainer = findViewById(ViewIds.adContainer);
            adHelper = NameArtApplication.getInstance().getAdsManager().getAdLoader();
            backButton = findViewById(ViewIds.backButton);
            shimmerLayout = findViewById(ViewIds.shimmerLayout);
            recyclerView = findViewById(ViewIds.recyclerView);
            // The grid stays hidden under the running shimmer until showCardList runs after the
            // delayed load.
            recyclerView.setVisibility(View.GONE);
            shimmerLayout.startShimmer();
            recyclerView = findViewById(ViewIds.recyclerView);
            // Must exist before any download or editor result arrives, since both add to it.
            downloadedItems = new ArrayList<>();
            recyclerView.post(() -> startLoading());
            setupAdContainer();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Only the native ad delivered by onNativeAdLoaded and the banner are destroyed here;
            // the loader's ad and view references are just dropped.
            if (pendingNativeAd != null) {
                pendingNativeAd.destroy();
                pendingNativeAd = null;
            }
            if (nativeAdView != null) {
                nativeAdView = null;
            }
            if (nativeAd != null) {
                nativeAd = null;
            }
            if (adHelper != null) {
                adHelper = null;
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

    /**
     * Adapter over cardItems with two view types: 1 for the ad slot at nativeAdPosition and 0 for
     * every card.
     */
    public class CardAdapter extends RecyclerView.Adapter {
        CardAdapter() {
        }

        @Override
        public int getItemCount() {
            return cardItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (position == nativeAdPosition) {
                return 1;
            }
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 1) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(LayoutIds.nativeAdHolderLayout, parent, false);
                return new NativeAdViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(LayoutIds.cardItemLayout, parent, false);
                return new CardViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Uses the holder's current adapter position rather than the position argument for
            // both the type check and the list lookup.
            int holderPosition = holder.getAdapterPosition();
            if (getItemViewType(holderPosition) == 1) {
                try {
                    // A fresh native ad layout is inflated on every bind and filled by the ads
                    // manager; it replaces any earlier content of the frame.
                    LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
                    NativeAdViewHolder adHolder = (NativeAdViewHolder) holder;
                    View view = inflater.inflate(LayoutIds.nativeAdLayout, null);
                    nativeAdView = view.findViewById(ViewIds.nativeAdView);
                    try {
                        nativeAd = cardItems.get(holderPosition).getNativeAd();
                    } catch (ClassCastException e) {
                        e.printStackTrace();
                    }

                    // With an ad the frame gets the 270dp params; without one it falls back to the
                    // 100dp params as a placeholder height.
                    if (nativeAd != null) {
                        try {
                            NameArtApplication.getInstance().getAdsManager().populateNativeAdView(nativeAd, nativeAdView);
                            adHolder.adFrame.removeAllViews();
                            if (view.getParent() != null) {
                                ((ViewGroup) view.getParent()).removeView(view);
                            }
                            adHolder.adFrame.addView(view);
                            adHolder.adFrame.setLayoutParams(nativeAdLayoutParams);
                            adHolder.adFrame.invalidate();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        adHolder.adFrame.setLayoutParams(bannerLayoutParams);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                CardViewHolder cardHolder = (CardViewHolder) holder;
                ArtItem cardInfo = cardItems.get(holderPosition);
                // A path with no "/" is a bundled frame stored as a resource id string and is
                // parsed back to an int; any other path is passed through ContentServer.url.
                if (!cardInfo.getPath().contains("/")) {
                    ((RequestBuilder) Glide
                            .with(getApplicationContext())
                            .load(Integer.parseInt(cardInfo.getPath()))
                            .placeholder(ColorRes.placeholderColor))
                            .into(cardHolder.thumbnailImage);
                } else {
                    ((RequestBuilder) Glide.with(getApplicationContext())
                            .load(ContentServer.url(cardInfo.getPath()))
                            .placeholder(ColorRes.placeholderColor))
                            .into(cardHolder.thumbnailImage);
                }
                // The listener captures this bind's ArtItem, so DownloadTask and the editor
                // receive the same object the list holds.
                cardHolder.cardContainer.setOnClickListener(view -> onCardClicked(cardHolder, cardInfo, view));
            }
        }

        /**
         * Chooses between starting a download and opening the editor, and records selectedPosition
         * for either path.
         */
        private void onCardClicked(CardViewHolder cardHolder, ArtItem cardInfo, View view) {
            // Ensures the app's folder under the files directory exists; it is created even when
            // the tap is then rejected.
            downloadDir = new File(EditorConfig.resolveFilesDir(getApplicationContext()) + File.separator + EditorConfig.appName);
            if (!downloadDir.exists()) {
                downloadDir.mkdirs();
            }

            // Only one download may run at a time; further taps show a message and leave
            // selectedPosition at its previous value.
            if (isDownloading) {
                Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.downloadInProgressMessage), Toast.LENGTH_SHORT).show();
            } else {
                int position = cardHolder.getAdapterPosition();
                // Drops the ad slot from the index: with the ad at 22, adapter position 5 stays 5
                // and position 25 becomes 24.
                if (position < nativeAdPosition) {
                    selectedPosition = position;
                } else {
                    selectedPosition = position - 1;
                }

                // Remote cards need a network connection to download; local cards and bundled
                // frames open the editor straight away.
                if (cardInfo.isDownloadRequired()) {
                    if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
                        downloadCard(cardInfo, position, cardHolder.frameCard);
                    } else {
                        Toast.makeText(getApplicationContext(), getResources()
                                .getString(StringRes.noInternetMessage), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Intent intent = new Intent(getApplicationContext(), VisitingCardActivity.class);
                    intent.putExtra("frame_selected_position", selectedPosition);
                    intent.putExtra("visiting_data", cardInfo);
                    startActivityForResult(intent, requestCode);
                }
                // Clears the recently-downloaded mark the first time the tile is tapped after its
                // download.
                if (cardInfo.isRecentlyDownloaded()) {
                    cardInfo.setRecentlyDownloaded(false);
                    notifyItemChanged(selectedPosition);
                }
            }
            // The description is 1-based: selectedPosition 0 gives the prefix followed by 1.
            cardHolder.cardContainer.setContentDescription(context.getResources().getString(StringRes.cardDescriptionPrefix) + (selectedPosition + 1));
        }

        /**
         * Sizes each card from the screen width stored by buildCardList: half the width minus a
         * 15dp margin, with a 400:700 aspect. At 1080 px wide and 480 dpi the margin is 45 px,
         * width 540 - 45 = 495, height 495 * 400 / 700 = 282.
         */
        class CardViewHolder extends RecyclerView.ViewHolder {
            private final CardView cardContainer;
            private final CardView frameCard;
            private final ImageView thumbnailImage;

            CardViewHolder(View v) {
                super(v);
                frameCard = v.findViewById(ViewIds.frameCard);
                cardContainer = v.findViewById(ViewIds.cardContainer);
                thumbnailImage = v.findViewById(ViewIds.thumbnailImage);
                int margin = dpToPx(15, getApplicationContext());
                int padding = dpToPx(8, getApplicationContext());
                int width = ((int) (((float) displayMetrics.widthPixels) / 2.0f)) - (margin);
                int height = (int) (((float) (width * 400)) / 700.0f);
                RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                        width, height);
                // Pulls the card left by 30% of the margin and down by the 8dp padding over 1.25:
                // with 45 px and 24 px that is -13 px and 19 px.
                relativeParams.setMargins((int) (((float) margin) * -0.3f), (int) (((float) padding) / 1.25f), 0, 0);
                cardContainer.setLayoutParams(relativeParams);
            }
        }
    }

    /**
     * Downloads one remote card, saves it into cardDir as a JPEG, then marks the tile local and
     * opens the editor.
     */
    private class DownloadTask extends AsyncTask<String, Void, String> {
        private final ArtItem cardItem;
        int position;

        DownloadTask(ArtItem cardItem, int position) {
            this.cardItem = cardItem;
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            try {
                super.onPreExecute();
                // Sets the single-download flag before the background work starts and shows the
                // tapped tile's loading indicator.
                isDownloading = true;
                loadingCard.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public String doInBackground(String... urls) {
            String imagePath = null;
            try {
                // Opens the remote stream and decodes it with BitmapLoader, passing the card path
                // along.
                Bitmap myBitmap = BitmapLoader.decodeStream(new URL(ContentServer.url(cardItem.getPath())).openStream(), cardItem.getPath());
                // The file is named after the last segment of the card path; an existing file of
                // that name is deleted first.
                File file = new File(cardDir, cardItem.getPath().substring(cardItem.getPath().lastIndexOf("/") + 1));
                if (file.exists()) {
                    file.delete();
                }

                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(file);
                    // Re-encodes at JPEG quality 100; a failed encode is turned into an exception
                    // so the partial file is deleted and null is returned.
                    if (!myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                        throw new IOException("JPEG encode failed");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    file.delete();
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

                // The absolute path is returned only after the stream was written and closed; any
                // earlier failure yields null.
                imagePath = file.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
                imagePath = null;
            }

            return imagePath;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // The flag and indicator are reset whether or not the download succeeded; nothing
                // else changes on a null result.
                isDownloading = false;
                loadingCard.setVisibility(View.GONE);
                if (result != null && cardAdapter != null) {
                    // The tile's own item is switched to the local file and flagged as recently
                    // downloaded, while a separate copy goes into downloadedItems for the caller.
                    cardItem.setRecentlyDownloaded(true);
                    cardItem.setDownloadRequired(false);
                    cardItem.setPath(result);
                    ArtItem cardInfo = new ArtItem();
                    cardInfo.setPath(result);
                    cardInfo.setCategory(cardItem.getCategory());
                    cardInfo.setDownloadRequired(false);

                    downloadedItems.add(cardInfo);

                    // Uses the adapter position captured at tap time, so that cell rebinds from
                    // the local path.
                    cardAdapter.notifyItemChanged(position);
                    Intent intent = new Intent(getApplicationContext(), VisitingCardActivity.class);
                    intent.putExtra("frame_selected_position", selectedPosition);
                    intent.putExtra("visiting_data", cardInfo);
                    startActivityForResult(intent, requestCode);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Holds the frame that each native ad bind fills and resizes.
     */
    private static class NativeAdViewHolder extends RecyclerView.ViewHolder {
        private final FrameLayout adFrame;

        public NativeAdViewHolder(View view) {
            super(view);
            adFrame = view.findViewById(ViewIds.adFrame);
        }
    }
}

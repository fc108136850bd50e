/*
 * The screen works in three phases: onCreate shows a shimmer and builds the name dialog, loadItems
 * builds the item list on an io thread, and a second after that finishes showContent swaps the
 * shimmer for a two-column grid and starts the banner. The list is shared by the builder, the
 * adapter, the download task and onActivityResult, with one ad row at index 12. isDownloading
 * allows one DownloadTask at a time; a finished download fills in local paths, records an entry
 * and opens the name dialog, whose Done shows an interstitial and then starts DpMakerActivity for
 * request 2310.
 */
package com.velradex.name.art.photo.editor.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.velradex.name.art.photo.editor.EditTextBackEvent;
import com.velradex.name.art.photo.editor.EditorConfig;
import com.velradex.name.art.photo.editor.application.NameArtApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Objects;

import ads.AdLoader;
import app.network.ContentServer;
import app.network.NetworkUtils;
import app.resources.AnimRes;
import app.resources.ArtItem;
import app.resources.AssetCatalog;
import app.resources.ColorRes;
import app.resources.LayoutIds;
import app.resources.StringRes;
import app.resources.ViewIds;
import imaging.BitmapLoader;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * See-all screen of the DP maker items (opened by the launcher for request 45876), written the way
 * its sibling download screens are: the bundled items and the online ones (icon, background and
 * font each), a native-ad row and a banner. A tap on an online item downloads it; a tap on a
 * downloaded item asks for a name and opens DpMakerActivity. Back returns the downloads as
 * "name@iconPath@backgroundPath" strings under "download_item_list".
 */
public class DpBackgroundsDownloadActivity extends BaseActivity {
    /**
     * Filled by buildItems in adapter order; the adapter, finished downloads and editor results
     * then change entries in place.
     */
    private final ArrayList<ArtItem> items = new ArrayList<>();
    /**
     * Row index of the ad; buildItems inserts there, so at least 12 items must exist first or the
     * insert throws IndexOutOfBoundsException.
     */
    private final int adPosition = 12;
    /**
     * Grows with each successful download and each list the editor returns; entries are kept as
     * they come, duplicates included.
     */
    private final ArrayList<String> downloadedItems = new ArrayList<>();
    /**
     * Holds the list-building subscription so onDestroy can dispose of it and drop a late result.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private DpAdapter adapter;
    private RecyclerView recyclerView;
    private ShimmerFrameLayout shimmerLayout;
    private FrameLayout adContainer;
    /**
     * The progress card of the row being downloaded; one field serves every row, and isDownloading
     * keeps two downloads from overlapping.
     */
    private CardView downloadProgressCard;
    private boolean isDownloading;
    private AdLoader adLoader;
    /**
     * headerAd is whatever the loader had ready when the list was built; loadedAd is a freshly
     * loaded ad that replaces it in the ad row and is destroyed in onDestroy.
     */
    private NativeAd headerAd, loadedAd;
    private AdView bannerAdView;
    /**
     * The three cache folders are set in buildItems and read by DownloadTask, which can only start
     * from the grid, so after buildItems has run.
     */
    private File iconsDir;
    private File backgroundsDir;
    private File fontsDir;
    private Dialog nameDialog;
    private EditTextBackEvent nameInput;
    /**
     * Catalog index of the tapped item with the ad row taken out, passed to the editor as
     * "position".
     */
    private int selectedPosition;
    /**
     * This and selectedFont are the paths of the item whose name dialog is open, read when the
     * editor is started.
     */
    private String selectedBackground;
    private String selectedFont;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_dp_backgrounds_download);
        // Any failure during setup is printed and swallowed, leaving the screen in whatever state
        // it had reached.
        try {
            adContainer = findViewById(ViewIds.banner_container);
            adLoader = NameArtApplication.getInstance().getAdsManager().getAdLoader();
            ImageButton backButton = findViewById(ViewIds.back_button);
            backButton.setOnClickListener(v -> onBackPressed());
            shimmerLayout = findViewById(ViewIds.shimmer_layout);
            recyclerView = findViewById(ViewIds.recycler_view);
            recyclerView.setVisibility(View.GONE);
            shimmerLayout.startShimmer();
            buildNameDialog();
            // Posting defers the load until the recycler view has been attached and laid out.
            recyclerView.post(this::loadItems);
            // The container gets the banner's height before any ad loads; when no size is known it
            // keeps its layout height.
            if (NameArtApplication.getInstance().getAdsManager().getBannerAdSize() != null) {
                ViewGroup.LayoutParams layoutParams = adContainer.getLayoutParams();
                layoutParams.height = NameArtApplication.getInstance().getAdsManager().getBannerAdSize().getHeightInPixels(getApplicationContext());
                adContainer.setLayoutParams(layoutParams);
                adContainer.setBackgroundColor(getResources().getColor(ColorRes.banner_background));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Builds the list on the io scheduler; the grid and the banner appear a second later. */
    private void loadItems() {
        // Observable.just("") only carries the work: map runs buildItems on the io scheduler and
        // the string it returns is ignored. onError does nothing, so after a failed build
        // onComplete never runs and the grid is never shown.
        disposables.add(Observable.just("").map(this::buildItems)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<String>() {
                    @Override
                    public void onNext(String s) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        // The native ad is requested only when online; its callback updates the ad
                        // row whether or not the grid is attached yet, since the adapter already
                        // exists.
                        if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
                            NameArtApplication.getInstance().getAdsManager().loadNativeAd(getString(StringRes.native_ad_unit_id), DpBackgroundsDownloadActivity.this::showNativeAd);
                        }
                        // The delay starts after the build completes, so the shimmer shows for at
                        // least one second.
                        new Handler(Looper.getMainLooper()).postDelayed(DpBackgroundsDownloadActivity.this::showContent, 1000);
                    }
                }));
    }

    /**
     * The bundled items come first (fonts designfont1.otf, designfont2.otf …), then one per catalog
     * icon; an icon already cached counts as downloaded only when its background is cached too.
     */
    private String buildItems(String unused) {
        // Takes whichever native ad the loader holds now; if that is null the ad row stays empty
        // until showNativeAd fills it.
        if (adLoader != null) {
            headerAd = adLoader.getNativeAd();
        }
        String appDir = EditorConfig.getStoragePath(getApplicationContext()) + "/" + EditorConfig.appName + "/";
        iconsDir = new File(appDir + ".nameArtDpIcons");
        backgroundsDir = new File(appDir + ".nameArtDp");
        fontsDir = new File(appDir + ".nameArtPresetFonts");
        // Created up front so DownloadTask can write into them; the mkdirs results are not
        // checked.
        iconsDir.mkdirs();
        backgroundsDir.mkdirs();
        fontsDir.mkdirs();
        // Clearing first keeps a repeated build from duplicating rows.
        items.clear();
        // Bundled items store a drawable id as text in the thumbnail and the path "offline", and
        // never need a download.
        for (int i = 0; i < EditorConfig.lineTabIcons.length; i++) {
            ArtItem item = new ArtItem();
            item.setThumbnail(String.valueOf(EditorConfig.lineTabIcons[i]));
            item.setFontPath("designfont" + (i + 1) + ".otf");
            item.setPath("offline");
            item.setDownloadRequired(false);
            items.add(item);
        }
        // The three catalog arrays are parallel: entry i of the icon, background and font URLs
        // make one item, so they need equal lengths, and local files are named after each URL's
        // last segment.
        for (int i = 0; i < AssetCatalog.nameArtDpIconUrls.length; i++) {
            ArtItem item = new ArtItem();
            File icon = new File(iconsDir, fileName(AssetCatalog.nameArtDpIconUrls[i]));
            File background = new File(backgroundsDir, fileName(AssetCatalog.nameArtDpBgUrls[i]));
            File font = new File(fontsDir, fileName(AssetCatalog.nameArtFontUrls[i]));
            // Cached needs both icon and background; the font is taken from disk only if it is
            // there too. Example: icon and background on disk but no font gives two local paths
            // and the font URL.
            boolean cached = icon.exists() && background.exists();
            item.setThumbnail(cached ? icon.getAbsolutePath() : AssetCatalog.nameArtDpIconUrls[i]);
            item.setPath(cached ? background.getAbsolutePath() : AssetCatalog.nameArtDpBgUrls[i]);
            item.setFontPath(cached && font.exists() ? font.getAbsolutePath() : AssetCatalog.nameArtFontUrls[i]);
            item.setDownloadRequired(!cached);
            items.add(item);
        }
        ArtItem adItem = new ArtItem();
        adItem.setNativeAd(headerAd);
        // Inserting shifts every later row down by one, which is why onItemClick subtracts 1 after
        // adPosition.
        items.add(adPosition, adItem);
        // Created on the io thread but attached to the RecyclerView only in showContent, on the
        // main thread.
        adapter = new DpAdapter();
        // The return value only satisfies map; nothing reads it.
        return "";
    }

    /**
     * Text after the last "/", or the whole string when there is none; "a/b/c.png" gives "c.png".
     */
    private static String fileName(String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     * Runs on the main thread after the delay; the adapter is attached only now, once the list is
     * complete.
     */
    private void showContent() {
        try {
            recyclerView.setVisibility(View.VISIBLE);
            shimmerLayout.stopShimmer();
            shimmerLayout.setVisibility(View.GONE);
            loadBannerAd();
            GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
            // The ad row spans both columns.
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Example: position 12 is type 1 and spans both columns, while every other row
                    // takes one, so rows 0 to 11 fill six full lines above the ad.
                    return adapter.getItemViewType(position) == 1 ? 2 : 1;
                }
            });
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If the screen is going away the new ad is destroyed at once; otherwise it becomes the ad
     * row's ad and only that row is rebound.
     */
    private void showNativeAd(NativeAd nativeAd) {
        if (isDestroyed() || isFinishing()) {
            nativeAd.destroy();
            return;
        }
        loadedAd = nativeAd;
        items.get(adPosition).setNativeAd(loadedAd);
        if (adapter != null) {
            adapter.notifyItemChanged(adPosition);
        }
    }

    /**
     * The banner is skipped and its container hidden when offline or when the ads manager has no
     * size; otherwise the AdView joins the container only once it has loaded, with an entry
     * animation.
     */
    @SuppressLint("MissingPermission")
    private void loadBannerAd() {
        if (!NetworkUtils.isNetworkConnected(getApplicationContext()) || NameArtApplication.getInstance().getAdsManager().getBannerAdSize() == null) {
            adContainer.setVisibility(View.GONE);
            return;
        }
        bannerAdView = new AdView(this);
        bannerAdView.setAdUnitId(getString(StringRes.banner_ad_unit_id));
        bannerAdView.setAdSize(NameArtApplication.getInstance().getAdsManager().getBannerAdSize());
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (!isFinishing() && !isDestroyed()) {
                    // Clearing the container first keeps a second load from stacking a second
                    // banner.
                    adContainer.removeAllViews();
                    adContainer.addView(bannerAdView);
                    Animation anim = AnimationUtils.loadAnimation(getBaseContext(), AnimRes.ad_enter);
                    bannerAdView.startAnimation(anim);
                }
            }
        });
        bannerAdView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Built once in onCreate and reused; openNameDialog clears the text each time it is shown.
     */
    private void buildNameDialog() {
        nameDialog = new Dialog(this);
        nameDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        nameDialog.setContentView(LayoutIds.nameDialog);
        nameInput = nameDialog.findViewById(ViewIds.nameEditText);
        nameDialog.findViewById(ViewIds.closeButton).setOnClickListener(v -> nameDialog.dismiss());
        nameDialog.findViewById(ViewIds.doneButton).setOnClickListener(v -> onNameDone());
    }

    /**
     * A name that is empty or only whitespace is refused with a toast and the dialog stays open.
     */
    private void onNameDone() {
        String finalName = Objects.requireNonNull(nameInput.getText()).toString();
        if (finalName.trim().length() == 0) {
            Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.enterName), Toast.LENGTH_SHORT).show();
            return;
        }
        nameDialog.dismiss();
        // The editor opens from the interstitial callback, as on the sibling screens.
        NameArtApplication.getInstance().getAdsManager().showInterstitialAd(() -> openEditor(finalName), 1);
    }

    /**
     * Sends the catalog index and the paths captured when the dialog opened; request code 2310
     * ties the result to onActivityResult.
     */
    private void openEditor(String finalName) {
        Intent intent = new Intent(getApplicationContext(), DpMakerActivity.class);
        intent.putExtra("position", selectedPosition);
        intent.putExtra("downloadImage", selectedBackground);
        intent.putExtra("final_name", finalName);
        intent.putExtra("download_font", selectedFont);
        startActivityForResult(intent, 2310);
    }

    /**
     * Records the item's background and font before showing the dialog, since Done reads these
     * fields later, not the item.
     */
    private void openNameDialog(ArtItem item) {
        selectedBackground = item.getPath();
        selectedFont = item.getFontPath();
        nameInput.setText("");
        nameDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The editor returns what it downloaded in the same "name@icon@background" form.
        if (requestCode == 2310 && resultCode == RESULT_OK && data != null) {
            ArrayList<String> editorDownloads = data.getStringArrayListExtra("download_item_list");
            if (editorDownloads != null) {
                downloadedItems.addAll(editorDownloads);
                // Each row is matched by its thumbnail's file name against an entry's first part,
                // and entries without exactly three parts are skipped. Example:
                // "dp_3.png@/x/dp_3.png@/y/bg_3.png" points the row whose thumbnail ends in
                // dp_3.png at those two local files.
                for (int i = 0; i < items.size(); i++) {
                    String thumbnail = items.get(i).getThumbnail();
                    for (String entry : editorDownloads) {
                        String[] parts = entry.split("@");
                        if (thumbnail != null && parts.length == 3 && fileName(thumbnail).equals(parts[0])) {
                            items.get(i).setThumbnail(parts[1]);
                            items.get(i).setPath(parts[2]);
                            items.get(i).setDownloadRequired(false);
                            adapter.notifyItemChanged(i);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With nothing downloaded, back behaves as usual and sets no result; otherwise the whole
        // list, editor entries included, is returned with RESULT_OK.
        if (downloadedItems.size() > 0) {
            Intent resultIntent = new Intent();
            resultIntent.putStringArrayListExtra("download_item_list", downloadedItems);
            setResult(RESULT_OK, resultIntent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing keeps a pending list build from reaching a destroyed screen; the ads are
        // destroyed to release them.
        disposables.dispose();
        if (loadedAd != null) {
            loadedAd.destroy();
        }
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
    }

    /**
     * Two view types over the shared items list: 1 for the ad row at adPosition, 0 for every other
     * row.
     */
    public class DpAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            return position == adPosition ? 1 : 0;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == 1) {
                return new AdViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_ad_container, parent, false));
            }
            return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_profile_background, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ArtItem item = items.get(position);
            if (holder instanceof AdViewHolder) {
                FrameLayout adFrame = ((AdViewHolder) holder).adFrame;
                // An ad row with no ad keeps its empty frame; once an ad is set, a fresh ad layout
                // replaces whatever the frame held.
                if (item.getNativeAd() != null) {
                    View adLayout = LayoutInflater.from(getApplicationContext()).inflate(LayoutIds.native_ad_layout, adFrame, false);
                    NativeAdView nativeAdView = adLayout.findViewById(ViewIds.native_ad_view);
                    NameArtApplication.getInstance().getAdsManager().populateNativeAdView(item.getNativeAd(), nativeAdView);
                    adFrame.removeAllViews();
                    adFrame.addView(adLayout);
                }
                return;
            }
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // Bundled items hold a drawable id as text, with no "/".
            if (!item.getThumbnail().contains("/")) {
                // Integer.parseInt turns the stored text back into the drawable id.
                Glide.with(getApplicationContext()).load(Integer.parseInt(item.getThumbnail())).placeholder(ColorRes.placeholder).into(itemHolder.thumbnail);
            } else {
                // Thumbnails containing "/", either local files after a download or catalog URLs,
                // go through ContentServer.url before Glide loads them.
                Glide.with(getApplicationContext()).load(ContentServer.url(item.getThumbnail())).placeholder(ColorRes.placeholder).into(itemHolder.thumbnail);
            }
            // The listener takes the holder, so the tapped row's position is read at click time
            // rather than at bind time.
            itemHolder.itemCard.setOnClickListener(v -> onItemClick(itemHolder));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        private void onItemClick(ItemViewHolder holder) {
            // While a download runs, any tap, even on an item already downloaded, only shows a
            // toast.
            if (isDownloading) {
                Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.download_in_progress), Toast.LENGTH_SHORT).show();
                return;
            }
            int position = holder.getAdapterPosition();
            ArtItem item = items.get(position);
            // Items after the ad slot are shifted by one.
            selectedPosition = position < adPosition ? position : position - 1;
            if (!item.isDownloadRequired()) {
                openNameDialog(item);
            } else if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
                // The row's progress card is remembered so the task can show and hide it, and the
                // task keeps the adapter position to rebind that row.
                downloadProgressCard = holder.progressCard;
                new DownloadTask(item, position).execute();
            } else {
                Toast.makeText(getApplicationContext(), context.getResources().getString(StringRes.no_internet_connection), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private final CardView progressCard;
        private final CardView itemCard;
        private final ImageView thumbnail;

        ItemViewHolder(View itemView) {
            super(itemView);
            progressCard = itemView.findViewById(ViewIds.download_progress_card);
            itemCard = itemView.findViewById(ViewIds.item_card);
            thumbnail = itemView.findViewById(ViewIds.thumbnail);
        }
    }

    private static class AdViewHolder extends RecyclerView.ViewHolder {
        private final FrameLayout adFrame;

        AdViewHolder(View itemView) {
            super(itemView);
            adFrame = itemView.findViewById(ViewIds.ad_frame);
        }
    }

    /** Fetches the item's icon and background (PNG) and its font; returns the icon path, or null. */
    private class DownloadTask extends AsyncTask<String, Void, String> {
        private final ArtItem item;
        private final int position;
        /**
         * Set in doInBackground and read in onPostExecute only when a path came back, so they are
         * non-null there.
         */
        private File iconFile, backgroundFile, fontFile;

        DownloadTask(ArtItem item, int position) {
            this.item = item;
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            // Set on the main thread before the background work starts, so a second tap is refused
            // at once.
            isDownloading = true;
            downloadProgressCard.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Local names come from the URLs' last segments, the same names buildItems checks,
                // so a later build counts this item as cached.
                iconFile = new File(iconsDir, fileName(item.getThumbnail()));
                backgroundFile = new File(backgroundsDir, fileName(item.getPath()));
                fontFile = new File(fontsDir, fileName(item.getFontPath()));
                // Icon and background are decoded and re-encoded as PNG rather than copied byte
                // for byte; PNG is lossless, so the quality value 100 does not change the result.
                Bitmap icon = BitmapLoader.decodeStream(new URL(ContentServer.url(item.getThumbnail())).openStream(), item.getThumbnail());
                Bitmap background = BitmapLoader.decodeStream(new URL(ContentServer.url(item.getPath())).openStream(), item.getPath());
                // try-with-resources closes both files even when a compress call throws.
                try (FileOutputStream iconOut = new FileOutputStream(iconFile);
                     FileOutputStream backgroundOut = new FileOutputStream(backgroundFile)) {
                    icon.compress(Bitmap.CompressFormat.PNG, 100, iconOut);
                    background.compress(Bitmap.CompressFormat.PNG, 100, backgroundOut);
                }
                // The font is copied raw, in chunks of up to 1024 bytes, until read returns -1 at
                // the end of the stream.
                try (InputStream input = new URL(ContentServer.url(item.getFontPath())).openStream();
                     FileOutputStream output = new FileOutputStream(fontFile)) {
                    byte[] data = new byte[1024];
                    int count;
                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                    }
                }
                // The icon path doubles as the success signal; any exception in the steps above
                // returns null instead.
                return iconFile.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String iconPath) {
            // The flag and the progress card are reset whether or not the download worked.
            isDownloading = false;
            downloadProgressCard.setVisibility(View.GONE);
            // A failed download leaves the item downloadable.
            if (iconPath != null) {
                item.setThumbnail(iconPath);
                item.setPath(backgroundFile.getAbsolutePath());
                item.setFontPath(fontFile.getAbsolutePath());
                item.setDownloadRequired(false);
                item.setRecentlyDownloaded(true);
                // Entry form: icon file name, icon path and background path joined by "@", the
                // same form onActivityResult parses; the font path is not included.
                downloadedItems.add(iconFile.getName() + "@" + iconPath + "@" + backgroundFile.getAbsolutePath());
                adapter.notifyItemChanged(position);
                // The dialog opens only while the screen is still alive, so a download that ends
                // after the user left shows nothing.
                if (!isFinishing() && !isDestroyed()) {
                    openNameDialog(item);
                }
            }
        }
    }
}

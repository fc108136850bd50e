/*
 * Shows the images saved in the app's own gallery folder as a two-column grid, newest first, with
 * the order flipped for right-to-left layouts. A one-shot Rx chain queries MediaStore on an IO
 * thread into the shared mediaList, then, back on the main thread, builds the adapter or shows the
 * empty view. Tapping an image waits briefly, goes through the ads manager's interstitial, and
 * opens the share screen with the whole list and the tapped position under request code 12345.
 * When that screen returns an OK result with a deleted_list, the matching entries are removed from
 * mediaList and the grid. A banner ad is set up only when at least one image was found.
 */
package com.velradex.name.art.photo.editor.activity;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.velradex.name.art.photo.editor.LayoutUtils;
import com.velradex.name.art.photo.editor.R;
import com.velradex.name.art.photo.editor.application.NameArtApplication;
import com.velradex.name.art.photo.editor.media.Media;

import app.network.NetworkUtils;

import java.util.ArrayList;
import java.util.Collections;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class CreationDisplayActivity extends AppCompatActivity {

    /**
     * Filled by queryImages on an IO thread and read afterwards on the main thread by onNext, the
     * adapter and the deletion handler. Its order is the grid's order.
     */
    private final ArrayList<Media> mediaList = new ArrayList<>();
    /**
     * Holds the MediaStore query subscription.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private View noImagesView;
    private ProgressBar progressBar;
    private MediaAdapter adapter;
    private Animation buttonAnim;
    private DisplayMetrics displayMetrics;
    private RecyclerView creationsView;
    private FrameLayout adContainer;
    //BANNER AD
    private AdView adView;

    /**
     * Emits one empty string so that map has an item to run the query on. The value itself is
     * ignored by queryImages.
     */
    private static Observable<String> createStringSource() {
        return Observable.just("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These run before setContentView, which gives a full-screen window with no title bar.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.creation_display);

        try {
            noImagesView = findViewById(R.id.no_images);
            ImageView backButton = findViewById(R.id.back);

            // Kept for onBindViewHolder, which sizes each cell from the screen width.
            displayMetrics = getResources().getDisplayMetrics();

            progressBar = findViewById(R.id.progress_bar);
            creationsView = findViewById(R.id.creations_view);

            buttonAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_anim);

            // Wrapped on its own so that a failure here still lets the back button listener below
            // be set.
            try {
                loadMedia();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Back listener
            backButton.setOnClickListener(view -> animateBackAndExit(backButton, view));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Starts the press animation, then attaches the listener that leaves the screen when it ends.
     * The view argument is not used.
     */
    private void animateBackAndExit(ImageView backButton, View view) {
        try {
            backButton.startAnimation(buttonAnim);
            buttonAnim.setAnimationListener(new BackAnimationListener(this, backButton));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds the chain in three steps: map runs queryImages on Schedulers.io(), results are
     * delivered on the main thread, and the observer updates the views. The query fills mediaList
     * as a side effect, so onNext reads the list rather than the emitted Boolean.
     */
    private void loadMedia() {
        try {
            disposables.add(
                    createStringSource()
                            .map(value -> queryImages(value))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(new DisposableObserver<Boolean>() {
                                // Called when the subscription is made, before the query runs, so
                                // the spinner shows during the query.
                                @Override
                                protected void onStart() {
                                    super.onStart();
                                    try {
                                        // Show the progress bar while the images are queried
                                        if (progressBar.getVisibility() == View.GONE) {
                                            progressBar.setVisibility(View.VISIBLE);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Runs once, after queryImages has filled mediaList.
                                @Override
                                public void onNext(Boolean valid) {
                                    try {
                                        progressBar.setVisibility(View.GONE);
                                        // The query sorts newest first. In a right-to-left layout
                                        // the list is reversed so the oldest comes first, which
                                        // matches the mirrored grid.
                                        if (LayoutUtils.isRightToLeft()) {
                                            Collections.reverse(mediaList);
                                        }

                                        // With images, the grid is built and the banner set up.
                                        // With none, the banner container is hidden and the empty
                                        // view shown, so no ad is requested.
                                        if (mediaList.size() > 0) {
                                            noImagesView.setVisibility(View.GONE);

                                            adapter = new MediaAdapter();
                                            creationsView.setHasFixedSize(true);
                                            GridLayoutManager layoutManager = new GridLayoutManager(CreationDisplayActivity.this, 2);
                                            creationsView.setLayoutManager(layoutManager);
                                            creationsView.setAdapter(adapter);


                                            // Looked up only here, so it stays null when loadMedia
                                            // fails early, which is why onDestroy checks it.
                                            adContainer = findViewById(R.id.ad_view_container);
                                            // Load banner ad
                                            if (NameArtApplication.getInstance().isAdsEnabled()) {
                                                if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
                                                    // Posted so that the container's layout params are
                                                    // in place before its height is changed to the
                                                    // banner height.
                                                    adContainer.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // Same banner setup as the sticker picker but with a
                                                            // different background color. A null size hides the
                                                            // container.
                                                            if (NameArtApplication.getInstance().getAdsManager().getBannerAdSize() != null) {
                                                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adContainer.getLayoutParams();
                                                                params.height = NameArtApplication.getInstance().getAdsManager().getBannerAdSize().getHeightInPixels(getApplicationContext());
                                                                adContainer.setLayoutParams(params);
                                                                adContainer.setBackgroundColor(getResources().getColor(R.color.banner_ad_bg_2));
                                                                adView = new AdView(getApplicationContext());
                                                                adView.setAdUnitId(getString(R.string.banner_id));
                                                                AdRequest adRequest = new AdRequest.Builder().build();
                                                                adView.setAdSize(NameArtApplication.getInstance().getAdsManager().getBannerAdSize());
                                                                adView.loadAd(adRequest);
                                                                adView.setAdListener(new AdListener() {
                                                                    @Override
                                                                    public void onAdLoaded() {
                                                                        super.onAdLoaded();
                                                                        // Skips attaching an ad that finishes loading after
                                                                        // the screen is closing, rotating or destroyed.
                                                                        if (!isFinishing() && !isChangingConfigurations() && !isDestroyed()) {
                                                                            adContainer.removeAllViews();
                                                                            // Added hidden and then revealed by the slide-in
                                                                            // animation.
                                                                            adView.setVisibility(View.GONE);
                                                                            adContainer.addView(adView);
                                                                            Animation anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.slide_bottom_in);
                                                                            anim.setStartOffset(0);
                                                                            adView.startAnimation(anim);
                                                                            adView.setVisibility(View.VISIBLE);
                                                                        }
                                                                    }
                                                                });
                                                            } else {
                                                                adContainer.setVisibility(View.GONE);
                                                            }
                                                        }
                                                    });
                                                } else {
                                                    adContainer.setVisibility(View.GONE);
                                                }
                                            } else {
                                                adContainer.setVisibility(View.GONE);
                                            }
                                        } else {
                                            adContainer = findViewById(R.id.ad_view_container);
                                            adContainer.setVisibility(View.GONE);
                                            noImagesView.setVisibility(View.VISIBLE);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onComplete() {
                                }
                            })
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills mediaList from MediaStore with the images whose bucket name is the app folder, newest
     * first. It returns false in every path, and exceptions are caught here, so the chain always
     * emits a value.
     */
    private Boolean queryImages(String text) {
        try {
            // Cleared first so that a repeated query does not add duplicates.
            mediaList.clear();
            // Project images to return proper data from the cursor
            String PIC_FOLDER = "Name Art Photo Editor";
            // Matches on the folder name only, not a full path, so any bucket with the same
            // display name is included.
            String selection = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "=? ";
            String[] selectionArgs = {PIC_FOLDER};
            String[] selectionArgs2 = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME};
            // Sorting by date taken, descending, puts the newest image at index 0 before any
            // right-to-left reversal.
            String SORT_ORDER = MediaStore.Images.Media.DATE_TAKEN + " DESC";
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selectionArgs2, selection, selectionArgs, SORT_ORDER);
            // A null cursor leaves mediaList empty, and onNext then shows the empty view.
            if (cursor != null) {
                try {
                    // Iterates by index: moveToPosition visits each row from 0 to getCount minus
                    // 1.
                    for (int i = 0; i < cursor.getCount(); i++) {
                        cursor.moveToPosition(i);
                        // Only the ID and display name are projected, so these two columns are all
                        // the cursor holds.
                        String name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                        long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                        // Builds a content URI from the row ID, for example ID 42 gives the
                        // external images URI with /42 appended. Glide loads images from this URI.
                        Uri contentUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                        Media media = new Media();
                        media.setUri(contentUri.toString());
                        media.setName(name);
                        media.setId(id);
                        mediaList.add(media);
                    }
                    // Sits inside the inner try, so it is skipped if a row fails to read.
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 12345 is the request code used by openShare, so this handles only the share screen's
        // result.
        if (requestCode == 12345 && resultCode == RESULT_OK) {
            if (data.getExtras() != null) {
                // The list update is deferred 250 ms on the main looper rather than run inside the
                // result callback.
                new Handler(Looper.getMainLooper()).postDelayed(() -> removeDeletedMedia(data), 250);
            }
        }
    }

    /**
     * For each deleted entry, looks up its ID in mediaList with a linear scan and removes the
     * first match. For example, with IDs [5, 7, 9] and deleted [7], index 1 is removed, leaving
     * [5, 9], and the grid is told item 1 went away.
     */
    private void removeDeletedMedia(Intent data) {
        try {
            ArrayList<Media> deletedMedia = data.getParcelableArrayListExtra("deleted_list");

            // A missing or empty deleted_list leaves the grid unchanged.
            if (deletedMedia != null && deletedMedia.size() > 0) {
                for (int i = 0; i < deletedMedia.size(); i++) {
                    long id = deletedMedia.get(i).getId();
                    // Stays -1 when the ID is not in mediaList, so IDs that are unknown or already
                    // removed are skipped.
                    int index = -1;
                    for (int j = 0; j < mediaList.size(); j++) {
                        if (mediaList.get(j).getId() == id) {
                            index = j;
                            break;
                        }
                    }
                    if (index > -1) {
                        mediaList.remove(index);
                        // Removing from the list and then notifying at the same index keeps the
                        // adapter's count in step with mediaList. The range change rebinds the
                        // cells from index onward.
                        adapter.notifyItemRemoved(index);
                        adapter.notifyItemRangeChanged(index, mediaList.size());
                    }
                }

                // Once every image is gone, the empty view is shown over the grid.
                if (mediaList.size() == 0) {
                    noImagesView.setVisibility(View.VISIBLE);
                    deletedMedia.clear();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both fields are null-checked because the banner is created only when images were found and
     * ads were allowed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (adContainer != null) adContainer.removeAllViews();
            if (adView != null) {
                adView.destroy();
                adView = null;
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * Holds the square image, its card, whose click opens sharing, and the outer layout that
     * onBindViewHolder resizes.
     */
    static class MediaViewHolder extends RecyclerView.ViewHolder {
        private final ImageView squareImage;
        private final CardView cardView;
        private final RelativeLayout itemLayout;

        MediaViewHolder(View view) {
            super(view);
            squareImage = view.findViewById(R.id.square_img_view);
            cardView = view.findViewById(R.id.imageCardView);
            itemLayout = view.findViewById(R.id.item_layout);
        }
    }


    /**
     * Reads the activity's mediaList directly, so every change to that list must be followed by an
     * adapter notification.
     */
    private class MediaAdapter extends RecyclerView.Adapter<MediaViewHolder> {

        /**
         * Sends the whole list and the tapped position to the share screen and waits for its
         * result under code 12345, which onActivityResult handles.
         */
        private void openShare(MediaViewHolder viewHolder) {
            try {
                Intent intent = new Intent(getApplicationContext(), ShareActivityMain.class);
                Bundle args = new Bundle();
                args.putParcelableArrayList("media_object_paths", mediaList);
                intent.putExtra("isFrom", false);
                intent.putExtra("isFromCreations", true);
                // Read at click time, so the position reflects any removals made after the cell
                // was bound.
                intent.putExtra("position", viewHolder.getAdapterPosition());
                intent.putExtras(args);
                startActivityForResult(intent, 12345);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The ads manager is given openShare as the continuation to run after the interstitial
         * step.
         */
        private void showAdThenOpen(MediaViewHolder holder) {
            try {
                NameArtApplication.getInstance().getAdsManager().showInterstitialAd(() -> openShare(holder), 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Defers the ad and share step by 250 ms on a Handler for the current thread's looper.
         */
        private void onItemClick(MediaViewHolder viewHolder, View view) {
            new Handler().postDelayed(() -> showAdThenOpen(viewHolder), 250);
        }

        @SuppressLint("CheckResult")
        @Override
        public void onBindViewHolder(MediaViewHolder viewHolder, int position) {
            try {
                // Each cell is a square half the screen width, for example 540 by 540 pixels on a
                // 1080-pixel-wide screen. This fills the two columns exactly.
                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(displayMetrics.widthPixels / 2, displayMetrics.widthPixels / 2);
                viewHolder.itemLayout.setLayoutParams(params2);
                // Skips Glide's memory cache and center-crops, so each square is filled without
                // distortion.
                BaseRequestOptions<RequestOptions> options = new RequestOptions();
                options.skipMemoryCache(true);
                options.centerCrop();
                Glide.with(getApplicationContext()).load(Uri.parse(mediaList.get(position).getUri()))
                        .apply(options)
                        .into(viewHolder.squareImage);

                // The listener is set on every bind, so a recycled holder does not keep an old
                // listener.
                viewHolder.cardView.setOnClickListener(v -> onItemClick(viewHolder, v));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Always the current size of mediaList, which the deletion handler shrinks.
         */
        @Override
        public int getItemCount() {
            return mediaList.size();
        }

        @Override
        public MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.image_square_creations, parent, false);
            return new MediaViewHolder(view);
        }

    }

}
